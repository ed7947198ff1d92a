/*
 * Exercises MainMenuActivity under Robolectric. startMenu builds the activity and runs the engine
 * for half a second, and back sends a full down/up back-key pair. The @Before step resets two
 * static Settings flags so each test starts as a plain launch. Tests cover the daily bonus, music
 * and sound toggles that persist, the buttons that open other screens, the exit dialog, the ad
 * close button, the rate prompt after gameplay, the Feedback screen and the coin total in Prefs.
 */
package com.melvomex.maker.popcorn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.melvomex.maker.store.StoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Before
	public void freshStatics() {
		// These static flags change what the menu does at start, so they are cleared before each
		// test.
		Settings.comingFromGamePlay = false;
		Settings.firstTime = false;
	}

	static MainMenuActivity startMenu() {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		Touch.run(0.5);
		return menu;
	}

	private static void back(MainMenuActivity menu) {
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Touch.run(0.1);
	}

	@Test
	public void dailyBonusOncePerCalendarDay() {
		MainMenuActivity menu = startMenu();
		// On the first start of a day the daily bonus is the child scene; accepting it adds 50
		// coins and closes it, and a second start the same day skips it.
		assertSame(menu.dailybonus, menu.scene.getChildScene());
		Touch.tap(menu, menu.dailybonus.positiveButton);
		assertEquals(50, Prefs.getCoins());
		assertNull(menu.scene.getChildScene());

		MainMenuActivity again = startMenu();
		assertNull(again.scene.getChildScene());

		// Setting the stored date to a past day makes the next start offer the bonus again.
		Prefs.setDate("2000/01/01");
		MainMenuActivity nextDay = startMenu();
		assertSame(nextDay.dailybonus, nextDay.scene.getChildScene());
	}

	@Test
	public void musicAndSoundTogglesHoldAtTheNextStart() {
		MainMenuActivity menu = startMenu();
		// The bonus dialog is cleared so taps reach the menu buttons.
		menu.scene.clearChildScene();
		Touch.tap(menu, menu.music);
		// Tile 1 is the off state. The choice is stored, so the next start shows both toggles off
		// and keeps the music silent.
		assertEquals(1, menu.music.getCurrentTileIndex());
		assertFalse(Settings.MusicEnable);
		assertFalse(menu.bgMusic.isPlaying());
		Touch.tap(menu, menu.sound);
		assertEquals(1, menu.sound.getCurrentTileIndex());
		assertFalse(Settings.SoundsEnable);

		MainMenuActivity next = startMenu();
		assertEquals(1, next.music.getCurrentTileIndex());
		assertEquals(1, next.sound.getCurrentTileIndex());
		assertFalse(next.bgMusic.isPlaying());
		next.scene.clearChildScene();
		Touch.tap(next, next.music);
		Touch.tap(next, next.sound);
		// Tapping again restores tile 0, starts the music and sets both Prefs and Settings back to
		// true.
		assertTrue(next.bgMusic.isPlaying());
		assertTrue(Prefs.getMusic() && Prefs.getSounds() && Settings.MusicEnable && Settings.SoundsEnable);
		assertEquals(0, next.sound.getCurrentTileIndex());
	}

	@Test
	public void moreGamesStoreAndPlayOpenTheirScreens() {
		MainMenuActivity menu = startMenu();
		menu.scene.clearChildScene();
		Touch.tap(menu, menu.tenlogix);
		Intent developerPage = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, developerPage.getAction());
		// The more-games button opens a developer page through ACTION_VIEW.
		assertTrue(developerPage.getDataString().contains("/developer?id="));

		Touch.tap(menu, menu.store);
		assertEquals(StoreActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		Touch.tap(menu, menu.play);
		// Play opens PreparationActivity and finishes the menu.
		assertEquals(PreparationActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void backShowsOneExitDialog() {
		MainMenuActivity menu = startMenu();
		menu.scene.clearChildScene();
		// Two back presses still leave one exit dialog as the child scene.
		back(menu);
		back(menu);
		assertSame(menu.exitDialog, menu.scene.getChildScene());

		Touch.tap(menu, menu.exitDialog.negativeButton);
		assertNull(menu.scene.getChildScene());
		assertFalse(menu.isFinishing());

		back(menu);
		// The neutral button opens the market page and finishes; the positive button only
		// finishes.
		Touch.tap(menu, menu.exitDialog.neutralButton);
		assertTrue(shadowOf(menu).getNextStartedActivity().getDataString().startsWith("market://details?id="));
		assertTrue(menu.isFinishing());

		MainMenuActivity other = startMenu();
		other.scene.clearChildScene();
		back(other);
		Touch.tap(other, other.exitDialog.positiveButton);
		assertTrue(other.isFinishing());
	}

	@Test
	public void adCloseButtonHidesTheAdAreaForThreeSeconds() {
		MainMenuActivity menu = startMenu();
		assertSame(menu.adsLayout, menu.adcrossingbtn.getParent());
		// The close button hides the ad area and itself for three seconds: still invisible at 2.9
		// s, visible again at 3.1 s.
		menu.adcrossingbtn.performClick();
		assertEquals(View.INVISIBLE, menu.adsLayout.getVisibility());
		assertEquals(View.INVISIBLE, menu.adcrossingbtn.getVisibility());
		Touch.run(2.9);
		assertEquals(View.INVISIBLE, menu.adsLayout.getVisibility());
		Touch.run(0.2);
		assertEquals(View.VISIBLE, menu.adsLayout.getVisibility());
		assertEquals(View.VISIBLE, menu.adcrossingbtn.getVisibility());
	}

	@Test
	public void ratePromptOnEveryOtherReturnFromGameplay() {
		Settings.comingFromGamePlay = true;
		// comingFromGamePlay stays true across four starts. Each start records 1 if "rate dialog"
		// is logged under TenlogixAds, and the prompt appears on the second and fourth.
		int[] prompts = new int[4];
		for (int i = 0; i < 4; i++) {
			ShadowLog.clear();
			startMenu();
			prompts[i] = ShadowLog.getLogsForTag("TenlogixAds").stream().anyMatch(l -> l.msg.equals("rate dialog")) ? 1 : 0;
		}
		assertEquals("[0, 1, 0, 1]", java.util.Arrays.toString(prompts));
	}

	@Test
	public void feedbackOpensAnEmailComposerAndCloses() {
		Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
		Intent mail = shadowOf(feedback).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Feedback"));
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void coinsAreAddedToTheStoredTotal() {
		Prefs.InitializePrefs(org.robolectric.RuntimeEnvironment.getApplication());
		Prefs.setCoins(50);
		Prefs.setCoins(70);
		// setCoins adds to the stored total rather than replacing it, negative amounts included:
		// 50 + 70 - 100 = 20.
		Prefs.setCoins(-100);
		assertEquals(20, Prefs.getCoins());
	}
}
