/*
 * Robolectric tests that play PreparationActivity as a player would, through Touch: picking a
 * flavour in the selection scene, dropping oil, flavour and salt on the bowl in the mixing scene,
 * and popping corn in the making scene before DecorationActivity. start and prepareUpToMaking
 * build the activity up to a given scene for the tests. Time moves only as Touch idles the main
 * looper, so each wait decides what the next assertion sees. Settings.fl_number is static and
 * outlives a test.
 */
package com.melvomex.maker.popcorn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.melvomex.maker.store.StoreActivity;
import com.melvomex.maker.store.StoreTest;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreparationTest {

	static PreparationActivity start() {
		PreparationActivity prep = Robolectric.buildActivity(PreparationActivity.class).setup().get();
		Touch.run(0.5);
		return prep;
	}

	/** Drags a mixing item by its middle onto the bowl's middle and lets go. */
	private static void dropOnBowl(PreparationActivity prep, Sprite item) {
		MixingScene mixing = prep.mixingScene;
		// The end point is the bowl's x and y plus fixed offsets of 100 and 125, so a bowl at 200,
		// 400 gets the drop at 300, 525. Touch.drag sends a press, five moves and a release there.
		Touch.drag(prep, item.getX() + item.getWidth() / 2, item.getY() + item.getHeight() / 2,
				mixing.bowl.getX() + 100, mixing.bowl.getY() + 125);
	}

	/** Picks a flavour and mixes it; returns in the making scene. */
	static PreparationActivity prepareUpToMaking(int flavour) {
		PreparationActivity prep = start();
		// flavoursList is zero-based while flavour counts from 1, so flavour 3 taps index 2.
		Touch.tap(prep, prep.selectionScene.flavoursList.get(flavour - 1));
		Touch.tap(prep, prep.selectionScene.nextbutton);
		MixingScene mixing = prep.mixingScene;
		// Oil, flavour, salt is the order the mixing scene accepts. The 2 s after each drop covers
		// the waits that mixingTakesOilThenFlavourThenSalt needs before the next item goes in: 1.5
		// s after oil and 1.8 s after flavour.
		for (Sprite item : new Sprite[] { mixing.oil, mixing.flavour, mixing.salt }) {
			dropOnBowl(prep, item);
			Touch.run(2);
		}
		Touch.tap(prep, mixing.nextbutton);
		return prep;
	}

	@Test
	public void selectionPicksAFreeFlavourAndLockedOnesOpenTheStore() {
		PreparationActivity prep = start();
		SelectionScene selection = prep.selectionScene;
		assertSame(selection, prep.getEngine().getScene());
		assertFalse(selection.nextbutton.isVisible());

		Touch.tap(prep, selection.flavoursList.get(2));
		assertEquals(3, Settings.fl_number);
		assertTrue(selection.flavour.isVisible());
		assertEquals("gfx/selection/large/3.png", Touch.asset(selection.flavourSprite));
		assertTrue(selection.nextbutton.isVisible());
		Touch.run(0.4);
		// 0.4 s after the next button appears, its scale must lie strictly between 0.8 and 1, so
		// it is expected to be still animating and not at rest.
		assertTrue(selection.nextbutton.getScaleX() > 0.8f && selection.nextbutton.getScaleX() < 1f);

		// Index 3 is flavour 4, which is locked on fresh Prefs. The tap starts StoreActivity
		// instead and leaves the chosen flavour at 3.
		Touch.tap(prep, selection.flavoursList.get(3));
		assertEquals(StoreActivity.class.getName(), shadowOf(prep).getNextStartedActivity().getComponent().getClassName());
		assertEquals(3, Settings.fl_number);

		Touch.tap(prep, selection.nextbutton);
		assertSame(prep.mixingScene, prep.getEngine().getScene());
	}

	@Test
	public void flavoursFromFourAreLockedUntilBoughtInTheStore() throws Exception {
		Prefs.InitializePrefs(RuntimeEnvironment.getApplication());
		assertTrue(Prefs.getFlavours(3));
		assertFalse(Prefs.getFlavours(4));
		MainMenuTest.startMenu();
		PreparationActivity prep = start();
		assertNull(((Flavours) prep.selectionScene.flavoursList.get(2)).myLock);
		Flavours eighth = (Flavours) prep.selectionScene.flavoursList.get(7);
		// Tapping the locked eighth flavour starts the store. buyAndGoBack reads that started
		// intent, so this tap has to come first.
		Touch.tap(prep, eighth);

		Prefs.setCoins(1000);
		StoreTest.buyAndGoBack(prep, "flavours");
		Touch.tap(prep, eighth);
		assertEquals(8, Settings.fl_number);
		assertNull(eighth.myLock);
		// buyAndGoBack has already taken the store intent off the queue. Null here shows that the
		// second tap, on the now unlocked flavour, started nothing.
		assertNull(shadowOf(prep).getNextStartedActivity());
	}

	@Test
	public void mixingTakesOilThenFlavourThenSalt() {
		PreparationActivity prep = start();
		Touch.tap(prep, prep.selectionScene.flavoursList.get(1));
		Touch.tap(prep, prep.selectionScene.nextbutton);
		MixingScene mixing = prep.mixingScene;

		// Salt and flavour dropped before the oil are refused: 1.5 s later the flavour is still
		// not touchable, and neither mixing animation has shown.
		dropOnBowl(prep, mixing.salt);
		dropOnBowl(prep, mixing.flavour);
		Touch.run(1.5);
		assertFalse(mixing.getTouchAreas().contains(mixing.flavour));
		assertFalse(mixing.flavourmixing.isVisible() || mixing.saltmixing.isVisible());

		dropOnBowl(prep, mixing.oil);
		assertTrue(mixing.oilmixing.isVisible());
		assertEquals(250f, mixing.oil.getX(), 0.01f);
		Touch.run(1.5);
		assertFalse(mixing.oilmixing.isVisible());
		assertTrue(mixing.getTouchAreas().contains(mixing.flavour));

		dropOnBowl(prep, mixing.salt);
		assertFalse(mixing.saltmixing.isVisible());
		dropOnBowl(prep, mixing.flavour);
		Touch.run(1.5);
		// 1.5 s after the flavour drop the salt is still not touchable. Another 0.3 s passes
		// before the salt drop below is accepted.
		assertFalse(mixing.getTouchAreas().contains(mixing.salt));
		Touch.run(0.3);
		assertFalse(mixing.nextbutton.isVisible());
		dropOnBowl(prep, mixing.salt);
		Touch.run(1);
		assertTrue(mixing.nextbutton.isVisible());

		Touch.tap(prep, mixing.nextbutton);
		assertSame(prep.makingScene, prep.getEngine().getScene());
	}

	@Test
	public void eachGameMixesItsOwnFlavour() {
		// Each flavour gets a fresh activity. The asset paths are built from its number, so
		// flavour 2 expects gfx/mixing/flavour/1-02.png and gfx/mixing/flavour/2.png.
		for (int flavour = 2; flavour <= 3; flavour++) {
			PreparationActivity prep = start();
			Touch.tap(prep, prep.selectionScene.flavoursList.get(flavour - 1));
			Touch.tap(prep, prep.selectionScene.nextbutton);
			assertEquals("gfx/mixing/flavour/1-0" + flavour + ".png", Touch.asset(prep.mixingScene.flavour));
			assertEquals("gfx/mixing/flavour/" + flavour + ".png", Touch.asset(prep.mixingScene.flavourmixing));
		}
	}

	@Test
	public void makingZoomsPopsAndOpensTheDecoration() {
		// Setting 1 first means the 3.png asset below can only come from the flavour chosen in
		// prepareUpToMaking.
		Settings.fl_number = 1;
		PreparationActivity prep = prepareUpToMaking(3);
		MakingScene making = prep.makingScene;
		assertEquals("gfx/making/3.png", Touch.asset(making.popcornanimate));
		Touch.run(3);
		assertEquals(2.2f, prep.myCamera.getZoomFactor(), 0.01f);

		Touch.back(prep);
		assertNull(making.getChildScene());

		// Each tap adds 0.04 s, from two touches of 0.02 s. After switching on, the popcorn is
		// hidden at 1.9 s and shown again by 2.1 s. The next button is still hidden at 6.3 s and
		// shows by 6.8 s, with the popcorn on tile 2.
		Touch.tap(prep, making.onoffbutton);
		assertEquals(1, making.onoffbutton.getCurrentTileIndex());
		assertTrue(making.flavour1.isVisible());
		Touch.run(1.9);
		assertFalse(making.popcornanimate.isVisible());
		Touch.run(0.2);
		assertTrue(making.popcornanimate.isVisible());
		Touch.run(4.2);
		assertFalse(making.nextbutton.isVisible());
		Touch.run(0.5);
		assertTrue(making.nextbutton.isVisible());
		assertEquals(2, making.popcornanimate.getCurrentTileIndex());
		Touch.run(3);
		assertEquals(1f, prep.myCamera.getZoomFactor(), 0.01f);

		Touch.tap(prep, making.nextbutton);
		assertEquals(DecorationActivity.class.getName(), shadowOf(prep).getNextStartedActivity().getComponent().getClassName());
		assertTrue(prep.isFinishing());
	}

	@Test
	public void backAsksToGoToTheMainMenu() {
		PreparationActivity prep = start();
		Touch.back(prep);
		assertSame(prep.exitDialog, prep.selectionScene.getChildScene());
		Touch.tap(prep, prep.exitDialog.negativeButton);
		assertNull(prep.selectionScene.getChildScene());

		Touch.back(prep);
		Touch.tap(prep, prep.exitDialog.positiveButton);
		assertEquals(MainMenuActivity.class.getName(), shadowOf(prep).getNextStartedActivity().getComponent().getClassName());
		assertTrue(prep.isFinishing());
	}

	@Test
	public void adCloseButtonHidesTheAdAreaForThreeSeconds() {
		PreparationActivity prep = start();
		prep.adcrossingbtn.performClick();
		assertEquals(View.INVISIBLE, prep.adsLayout.getVisibility());
		Touch.run(3.1);
		assertEquals(View.VISIBLE, prep.adsLayout.getVisibility());
		assertEquals(View.VISIBLE, prep.adcrossingbtn.getVisibility());
	}
}
