/*
 * Drives DecorationActivity end to end under Robolectric. start() mounts external storage,
 * initialises Prefs, builds the activity and runs the engine briefly; each test then taps sprites
 * through Touch and inspects the activity's layers, lists and dialogs. The helpers read the item
 * strip (itemlayer), tap an item by index and read coin texts by field name through reflection.
 * Tests cover paging categories four items at a time, locked items that open the store, placing
 * and undoing items, the finish dialogs and coin rating, and the sharing bar. Its Eat, Share and
 * Wallpaper actions write captures to TempPopCorn on external storage.
 */
package com.melvomex.maker.popcorn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.melvomex.maker.store.StoreActivity;
import com.melvomex.maker.store.StoreTest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DecorationTest {

	/**
	 * Storage is mounted before setup because the activity checks it at start and otherwise shows
	 * "SD Card not found.". Touch.run(0.2) lets the engine finish loading before the first tap.
	 */
	static DecorationActivity start() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Prefs.InitializePrefs(RuntimeEnvironment.getApplication());
		DecorationActivity decoration = Robolectric.buildActivity(DecorationActivity.class).setup().get();
		Touch.run(0.2);
		return decoration;
	}

	static String temp() {
		// Folder where the activity writes its screen captures. The trailing slash lets callers
		// append a file name directly.
		return Environment.getExternalStorageDirectory().getPath() + "/TempPopCorn/";
	}

	private static void removeCaptureFolder() {
		// listFiles returns null when the folder does not exist, so this helper expects an earlier
		// capture to have created it.
		for (File file : new File(temp()).listFiles()) {
			file.delete();
		}
		new File(temp()).delete();
	}

	private static String coins(DecorationActivity d, String text) {
		// text names a Text field such as goldCoinsTextTotal, read by reflection.
		return ((Text) ReflectionHelpers.getField(d, text)).getText().toString();
	}

	private static List<IEntity> shownItems(DecorationActivity d) {
		List<IEntity> shown = new ArrayList<IEntity>();
		// Collects the strip's children in display order so they can be compared with a subList of
		// a category array.
		for (int i = 0; i < d.itemlayer.getChildCount(); i++) {
			shown.add(d.itemlayer.getChildByIndex(i));
		}
		return shown;
	}

	private static void tapItem(DecorationActivity d, int index) {
		Touch.tap(d, (Sprite) d.itemlayer.getChildByIndex(index));
	}

	/** Uses every category once (spices twice) and ends with the three later categories shown. */
	static void decorateWithEveryCategory(DecorationActivity d) {
		// Picks item 1 in buckets, spices, toys and funfaces, then spice item 2. It then switches
		// to the second page of categories and picks item 0 in themes, adons and topings.
		for (Sprite category : new Sprite[] { d.buckets, d.spices, d.toys, d.funfaces }) {
			Touch.tap(d, category);
			tapItem(d, 1);
		}
		Touch.tap(d, d.spices);
		tapItem(d, 2);
		Touch.tap(d, d.shownextbtn);
		for (Sprite category : new Sprite[] { d.themes, d.adons, d.topings }) {
			Touch.tap(d, category);
			tapItem(d, 0);
		}
	}

	@Test
	public void categoriesPageThroughTheirItems() {
		DecorationActivity d = start();
		// The item strip stays hidden until a category is chosen.
		assertFalse(d.strip.isVisible());
		Touch.tap(d, d.buckets);
		assertTrue(d.strip.isVisible() && d.nextbutton.isVisible());
		// The chosen category's button switches to tile 1, and the strip shows the first four
		// items.
		assertEquals(1, d.buckets.getCurrentTileIndex());
		assertEquals(d.bucketsArray.subList(0, 4), shownItems(d));
		Touch.tap(d, d.nextbutton);
		Touch.tap(d, d.nextbutton);
		// Each next tap advances four items: two taps go from 0-4 to 8-12. The third tap leaves
		// 8-12, so paging does not go past this page of bucketsArray.
		assertEquals(d.bucketsArray.subList(8, 12), shownItems(d));
		Touch.tap(d, d.nextbutton);
		assertEquals(d.bucketsArray.subList(8, 12), shownItems(d));

		Touch.tap(d, d.funfaces);
		// Choosing another category returns the buckets button to tile 0.
		assertEquals(0, d.buckets.getCurrentTileIndex());
		Touch.tap(d, d.nextbutton);
		// The new category starts at its first page, so one next tap shows items 4-8.
		assertEquals(d.funfacesArray.subList(4, 8), shownItems(d));
		for (int i = 0; i < 3; i++) {
			Touch.tap(d, d.nextbutton);
		}
		assertEquals(d.funfacesArray.subList(12, 16), shownItems(d));
		Touch.tap(d, d.buckets);
		// Reopening buckets resets its page to 0, and prev does not go below it, so prev then next
		// lands on 4-8 rather than back at 8-12.
		Touch.tap(d, d.prevbutton);
		assertEquals(d.bucketsArray.subList(0, 4), shownItems(d));
		Touch.tap(d, d.nextbutton);
		assertEquals(d.bucketsArray.subList(4, 8), shownItems(d));

		Touch.tap(d, d.spices);
		Touch.tap(d, d.nextbutton);
		assertEquals(d.spicesArray.subList(4, 8), shownItems(d));
		Touch.tap(d, d.prevbutton);
		assertEquals(d.spicesArray.subList(0, 4), shownItems(d));

		Touch.tap(d, d.shownextbtn);
		// shownextbtn swaps the button layer to the three later categories, themes first.
		assertSame(d.themes, d.buttonlayer.getChildByIndex(0));
		assertEquals(3, d.buttonlayer.getChildCount());
		Touch.tap(d, d.nextbutton);
		// With no category chosen on this page, next leaves the strip empty.
		assertEquals(0, d.itemlayer.getChildCount());
		Touch.tap(d, d.topings);
		assertEquals(d.topingsArray.subList(0, 4), shownItems(d));
	}

	@Test
	public void lockedItemsOpenTheStoreUntilTheirCategoryIsBought() throws Exception {
		Prefs.InitializePrefs(RuntimeEnvironment.getApplication());
		// Fresh prefs unlock bucket 4 but not 5, and item 3 but not 4 in every other category, as
		// these true/false pairs show.
		assertTrue(Prefs.getBuckets(4) && Prefs.getSpices(3) && Prefs.getToys(3) && Prefs.getFunfaces(3));
		assertFalse(Prefs.getBuckets(5) || Prefs.getSpices(4) || Prefs.getToys(4) || Prefs.getFunfaces(4));
		assertTrue(Prefs.getTheme(3) && Prefs.getAdons(3) && Prefs.getTopings(3));
		assertFalse(Prefs.getTheme(4) || Prefs.getAdons(4) || Prefs.getTopings(4));
		MainMenuTest.startMenu();
		DecorationActivity d = start();
		Touch.tap(d, d.shownextbtn);
		Touch.tap(d, d.themes);
		Touch.tap(d, d.nextbutton);
		// On the second theme page, slot 3 is themesArray index 7, which is still locked, so the
		// theme sprite keeps its first image. File names count from 1, hence 1.png here and 8.png
		// below.
		tapItem(d, 3);
		assertEquals("gfx/decoration/themes/large/1.png", Touch.asset(d.themessprite));

		Prefs.setCoins(500);
		StoreTest.buyAndGoBack(d, "themes");
		// After themes are bought, the same tap applies the item directly: no activity starts and
		// its lock is gone.
		tapItem(d, 3);
		assertNull(shadowOf(d).getNextStartedActivity());
		assertNull(d.themesArray.get(7).myLock);
		assertEquals("gfx/decoration/themes/large/8.png", Touch.asset(d.themessprite));

		Touch.tap(d, d.adons);
		Touch.tap(d, d.nextbutton);
		tapItem(d, 3);
		// Adons are still locked in that slot, so the tap starts StoreActivity and adds no large
		// item.
		assertEquals(StoreActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, d.largeItems.size());
	}

	@Test
	public void bucketsAndThemesSwapInPlaceOthersAddDraggableItems() {
		DecorationActivity d = start();
		Touch.tap(d, d.buckets);
		tapItem(d, 2);
		// A bucket replaces the bucket sprite's image (index 2 shows 3.png) and adds nothing to
		// largeItems.
		assertEquals("gfx/decoration/buckets/large/3.png", Touch.asset(d.bucketsprite));
		assertEquals(0, d.largeItems.size());

		Touch.tap(d, d.spices);
		tapItem(d, 0);
		Touch.tap(d, d.toys);
		tapItem(d, 1);
		// Spices and toys each add a draggable AddItems entry in tap order, and the entry is
		// attached to the scene.
		assertEquals(2, d.largeItems.size());
		AddItems toy = d.largeItems.get(1);
		assertEquals("gfx/decoration/toys/large/2.png", Touch.asset(toy));
		assertTrue(toy.hasParent());

		// Dragging from a point inside the toy to (100, 600) centres the toy on the finger: its x
		// becomes 100 minus half its width, and y likewise.
		Touch.drag(d, toy.getX() + 10, toy.getY() + 10, 100, 600);
		assertEquals(100 - toy.getWidth() / 2, toy.getX(), 0.01f);
		assertEquals(600 - toy.getHeight() / 2, toy.getY(), 0.01f);

		// Undo removes the last added item from both largeItems and the scene.
		Touch.tap(d, d.undobutton);
		assertEquals(1, d.largeItems.size());
		assertFalse(toy.hasParent());

		Touch.tap(d, d.shownextbtn);
		Touch.tap(d, d.themes);
		tapItem(d, 1);
		assertEquals("gfx/decoration/themes/large/2.png", Touch.asset(d.themessprite));
	}

	@Test
	public void finishingShowsUtilizeOrConfirmThenTheRatingWithCoins() {
		DecorationActivity d = start();
		for (Sprite category : new Sprite[] { d.buckets, d.spices, d.toys, d.funfaces }) {
			Touch.tap(d, category);
			tapItem(d, 1);
		}
		Touch.tap(d, d.shownextbtn);
		Touch.tap(d, d.themes);
		tapItem(d, 0);
		Touch.tap(d, d.shownextbtn);
		// Adons and topings are still unused, so finishing shows the utilize dialog, and item
		// positions stay locked while it is open.
		assertSame(d.utilizeDialog, d.descene.getChildScene());
		assertTrue(d.utilizeDialog.myTexturesLoaded() && d.utilizeDialog.myTexturesLoaded());
		assertTrue(d.largeItems.get(0).isPositionsLocked);

		// Declining closes the dialog and unlocks the items so decorating can go on.
		Touch.tap(d, d.utilizeDialog.negativeButton);
		assertNull(d.descene.getChildScene());
		assertFalse(d.largeItems.get(0).isPositionsLocked);
		Touch.tap(d, d.adons);
		tapItem(d, 0);
		Touch.tap(d, d.topings);
		tapItem(d, 0);
		Touch.tap(d, d.shownextbtn);
		// Once adons and topings are used too, finishing asks for confirmation instead, and
		// declining unlocks the items again.
		assertSame(d.confirmationDialog, d.descene.getChildScene());
		Touch.tap(d, d.confirmationDialog.negativeButton);
		assertNull(d.descene.getChildScene());
		assertFalse(d.largeItems.get(0).isPositionsLocked);
		// Back shows the exit dialog; its negative button dismisses it.
		Touch.back(d);
		assertSame(d.exitDialog, d.descene.getChildScene());
		Touch.tap(d, d.exitDialog.negativeButton);

		Touch.tap(d, d.shownextbtn);
		Touch.tap(d, d.confirmationDialog.positiveButton);
		assertSame(d.ratingDialog, d.descene.getChildScene());
		// The rating total shown, 26, is the stored coin count once the positive button is tapped.
		assertEquals("26", coins(d, "goldCoinsTextTotal"));

		Touch.tap(d, d.ratingDialog.positiveButton);
		assertEquals(26, Prefs.getCoins());
		// Accepting the rating replaces the category buttons and next button with the sharing bar,
		// and Eat becomes a touch area.
		assertTrue(d.SharingBar.hasParent());
		assertFalse(d.buttonlayer.hasParent() || d.shownextbtn.hasParent());
		assertTrue(d.Eat.hasParent() && d.descene.getTouchAreas().contains(d.Eat));
	}

	@Test
	public void ratingScoresFirstUseOfACategoryFourThenOneEach() {
		DecorationActivity few = start();
		Touch.tap(few, few.buckets);
		tapItem(few, 0);
		Touch.tap(few, few.shownextbtn);
		Touch.tap(few, few.shownextbtn);
		Touch.tap(few, few.utilizeDialog.positiveButton);
		assertSame(few.ratingDialog, few.descene.getChildScene());
		// With one bucket item the three ratings are 5, 6 and 8, totalling 19.
		assertEquals("5", coins(few, "goldCoinText1"));
		assertEquals("6", coins(few, "goldCoinText2"));
		assertEquals("8", coins(few, "goldCoinText3"));
		assertEquals("19", coins(few, "goldCoinsTextTotal"));

		DecorationActivity d = start();
		decorateWithEveryCategory(d);
		// Seven categories each count 4 on first use and the second spice adds 1: 7 × 4 + 1 = 29,
		// rated 7, 8 and 11 for a total of 26.
		assertEquals(29, d.addItemCount);
		Touch.tap(d, d.shownextbtn);
		Touch.tap(d, d.confirmationDialog.positiveButton);
		assertEquals("7", coins(d, "goldCoinText1"));
		assertEquals("8", coins(d, "goldCoinText2"));
		assertEquals("11", coins(d, "goldCoinText3"));
		assertEquals("26", coins(d, "goldCoinsTextTotal"));

		DecorationActivity many = start();
		// getRatings can be called with a set count: 60 is lowered to 48 and totals 45, while 50
		// totals 48.
		many.addItemCount = 60;
		many.getRatings();
		assertEquals(48, many.addItemCount);
		assertEquals("45", coins(many, "goldCoinsTextTotal"));
		DecorationActivity most = start();
		most.addItemCount = 50;
		most.getRatings();
		assertEquals("48", coins(most, "goldCoinsTextTotal"));
	}

	/**
	 * Places one spice, moves to the second page, finishes through the utilize dialog and accepts
	 * the rating, leaving the sharing bar on screen.
	 */
	private static DecorationActivity toSharing(DecorationActivity d) {
		Touch.tap(d, d.spices);
		tapItem(d, 0);
		Touch.tap(d, d.shownextbtn);
		Touch.tap(d, d.shownextbtn);
		Touch.tap(d, d.utilizeDialog.positiveButton);
		Touch.tap(d, d.ratingDialog.positiveButton);
		return d;
	}

	@Test
	public void eatTakesTwoCapturesAndOpensEating() throws Exception {
		DecorationActivity d = toSharing(start());
		Touch.tap(d, d.Eat);
		// The first capture, PopCorn plus Settings.EatingBg, is written as soon as Eat is tapped,
		// with the popcorn and items hidden.
		String first = temp() + "PopCorn" + Settings.EatingBg;
		assertTrue(new File(first).isFile());
		assertFalse(d.popcorn.isVisible() || d.largeItems.get(0).isVisible());
		String second = temp() + "PopCorn" + Settings.MainBg;
		assertFalse(new File(second).exists());
		// The second capture (MainBg) only appears after real time passes and the engine runs
		// again. After that, Eating is started and this activity finishes.
		Thread.sleep(1000);
		Touch.run(0.1);
		assertTrue(new File(second).isFile());
		assertEquals(Eating.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		assertTrue(d.isFinishing());
	}

	@Test
	@Config(shadows = WallpaperShadow.class)
	public void sharingBarPagesRestartWallpaperRateAndShare() {
		DecorationActivity d = toSharing(start());
		// Share, Wallpaper and RateUs sit on the second sharing page, so taps on them while hidden
		// start nothing and set no wallpaper.
		for (Sprite hidden : new Sprite[] { d.Share, d.Wallpaper, d.RateUs }) {
			Touch.tap(d, hidden);
		}
		Touch.run(0.1);
		assertNull(shadowOf(d).getNextStartedActivity());
		assertNull(WallpaperShadow.wallpaper);
		// NextShare and PrevShare swap which page is attached: Share on the second, Eat on the
		// first.
		Touch.tap(d, d.NextShare);
		assertTrue(d.Share.hasParent() && !d.Eat.hasParent());
		Touch.tap(d, d.PrevShare);
		assertTrue(d.Eat.hasParent() && !d.Share.hasParent());

		// Restart asks through the exit dialog rather than leaving at once.
		Touch.tap(d, d.Restart);
		Touch.run(0.1);
		assertSame(d.exitDialog, d.descene.getChildScene());
		Touch.tap(d, d.exitDialog.negativeButton);

		Touch.tap(d, d.NextShare);
		Touch.tap(d, d.Wallpaper);
		Touch.run(0.1);
		// WallpaperShadow records the bitmap handed to the wallpaper call. A toast confirms it,
		// and the sharing bar stays visible.
		assertNotNull(WallpaperShadow.wallpaper);
		assertEquals("Wallpaper has been set.", ShadowToast.getTextOfLatestToast());
		assertTrue(d.SharingBar.isVisible());

		Touch.tap(d, d.RateUs);
		assertTrue(shadowOf(d).getNextStartedActivity().getDataString().startsWith("market://details?id="));

		// fileName is read by reflection to build the path the share intent must attach.
		String shared = temp() + ReflectionHelpers.getField(d, "fileName");
		removeCaptureFolder();
		Touch.tap(d, d.Share);
		assertNull(shadowOf(d).getNextStartedActivity());
		assertEquals("Unable to process this time. Please try again later.", ShadowToast.getTextOfLatestToast());
		new File(temp()).mkdirs();
		Touch.tap(d, d.Share);
		Intent chooser = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.parse("file://" + shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(new File(shared).isFile());

		Touch.tap(d, d.PrevShare);
		Touch.tap(d, d.Restart);
		Touch.run(0.1);
		// Confirming the exit dialog after Restart opens MainMenuActivity and finishes this one.
		Touch.tap(d, d.exitDialog.positiveButton);
		assertEquals(MainMenuActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		assertTrue(d.isFinishing());
	}

	@Test
	public void backLocksItemsAndAsksToLeave() {
		DecorationActivity d = start();
		Touch.tap(d, d.spices);
		tapItem(d, 0);
		// On the first page, back locks positions and opens the exit dialog; dismissing it unlocks
		// them.
		Touch.back(d);
		assertTrue(d.largeItems.get(0).isPositionsLocked);
		assertSame(d.exitDialog, d.descene.getChildScene());
		Touch.tap(d, d.exitDialog.negativeButton);
		assertFalse(d.largeItems.get(0).isPositionsLocked);

		Touch.tap(d, d.shownextbtn);
		Touch.tap(d, d.shownextbtn);
		// On the second page, with categories unused, back shows the utilize dialog first. Once
		// that is dismissed, back shows the exit dialog.
		Touch.back(d);
		assertSame(d.utilizeDialog, d.descene.getChildScene());
		Touch.tap(d, d.utilizeDialog.negativeButton);
		Touch.back(d);
		assertSame(d.exitDialog, d.descene.getChildScene());
	}

	private static void assertEatFailedAndCanBeTriedAgain(DecorationActivity d) {
		// A failed Eat leaves the player on the sharing bar with an error toast, bg2 not attached,
		// Eat still touchable and the activity not finishing.
		assertEquals("Unable to process this time. Please try again later.", ShadowToast.getTextOfLatestToast());
		assertFalse(d.bg2.hasParent());
		assertTrue(d.SharingBar.isVisible() && d.descene.getTouchAreas().contains(d.Eat));
		assertFalse(d.isFinishing());
	}

	@Test
	public void withoutExternalStorageThePlayerIsToldAndEatCanBeTriedAgain() throws Exception {
		// With storage removed before setup, the activity reports no SD card at start, and Eat
		// fails the same way later.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Prefs.InitializePrefs(RuntimeEnvironment.getApplication());
		DecorationActivity d = Robolectric.buildActivity(DecorationActivity.class).setup().get();
		Touch.run(0.1);
		assertEquals("SD Card not found.", ShadowToast.getTextOfLatestToast());
		Touch.tap(toSharing(d), d.Eat);
		Touch.run(0.1);
		assertEatFailedAndCanBeTriedAgain(d);

		DecorationActivity lost = toSharing(start());
		Touch.tap(lost, lost.Eat);
		// Deleting the folder between the two captures makes the delayed second write fail. The
		// popcorn and items hidden for the capture must become visible again.
		removeCaptureFolder();
		Thread.sleep(1000);
		Touch.run(0.1);
		assertEatFailedAndCanBeTriedAgain(lost);
		assertTrue(lost.popcorn.isVisible() && lost.largeItems.get(0).isVisible());
	}
}
