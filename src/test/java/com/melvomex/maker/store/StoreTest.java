/*
 * Robolectric tests of StoreActivity: buying categories with coins, scrolling the list, the offers
 * scene with its billing flows and Facebook reward, and back handling. The store's scenes are
 * private fields read by name through ReflectionHelpers, so a renamed field fails only when these
 * tests run. open, fling and scrollTo drive the store, and buyAndGoBack lets game tests finish a
 * purchase that their game started. Purchase flows answer unpaid here, so paid results are fed
 * straight into the store's listener.
 */
package com.melvomex.maker.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.melvomex.maker.popcorn.DecorationActivity;
import com.melvomex.maker.popcorn.PreparationActivity;
import com.melvomex.maker.popcorn.Prefs;
import com.melvomex.maker.popcorn.Settings;
import com.melvomex.maker.popcorn.Touch;
import com.tls.inAppV3.IabHelper;
import com.tls.inAppV3.IabResult;
import com.tls.inAppV3.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	private static final String NOT_ENOUGH = "You dont have enough Coins to Purchase these Items. Get More Coins.";

	/** The store is reached from the menu, which has set the camera size and Prefs. */
	@Before
	public void asFromTheMenu() {
		// Touch points below are given for this 540 by 960 camera. x 270 is the middle of the
		// width, and the 900 in scrollTo lies near the bottom.
		Settings.cameraWidth = 540;
		Settings.cameraHeight = 960;
		Prefs.InitializePrefs(RuntimeEnvironment.getApplication());
	}

	static StoreActivity open() {
		StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
		Touch.run(0.2);
		return store;
	}

	static StoreScene storeScene(StoreActivity store) {
		return ReflectionHelpers.getField(store, "mStoreScene");
	}

	static inAppScene offers(StoreActivity store) {
		return ReflectionHelpers.getField(store, "inappScene");
	}

	/** A quick upward (or downward) finger drag over the list, starting on whatever is there. */
	static void fling(StoreActivity store, float fromY, float toY) throws InterruptedException {
		Touch.at(store, MotionEvent.ACTION_DOWN, 270, fromY);
		for (int i = 1; i <= 5; i++) {
			Thread.sleep(5);
			Touch.at(store, MotionEvent.ACTION_MOVE, 270, fromY + (toY - fromY) * i / 5);
		}
		Touch.at(store, MotionEvent.ACTION_UP, 270, toY);
		Touch.run(1.5);
	}

	/** Scrolls until the item's middle is on the screen below the header. */
	static void scrollTo(StoreActivity store, Sprite item) throws InterruptedException {
		// This makes ten flings at most. If the item's middle is still below 900, the loop stops
		// without failing, and the caller's tap and assertions show it.
		for (int i = 0; i < 10 && item.getScenePosition()[1] + item.getHeight() / 2 > 900; i++) {
			fling(store, 850, 450);
		}
	}

	/** Opens the store that the game has just started, buys one category there and goes back. */
	public static void buyAndGoBack(Activity game, String category) throws InterruptedException {
		// getNextStartedActivity takes the intent off Robolectric's queue, so a later call in the
		// game test sees only what was started after this one.
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(StoreActivity.class.getName(), started.getComponent().getClassName());
		// The store is built from the game's intent rather than a blank one, so whatever that
		// intent carries reaches the store.
		StoreActivity store = Robolectric.buildActivity(StoreActivity.class, started).setup().get();
		Touch.run(0.2);
		AnimatedSprite item = ReflectionHelpers.getField(storeScene(store), category);
		scrollTo(store, item);
		Touch.tap(store, item);
		assertEquals(2, item.getCurrentTileIndex());
		store.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		store.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(store.isFinishing());
	}

	private static Object lockOf(Object owner, String list, int index) {
		Object item = ((List<?>) ReflectionHelpers.getField(owner, list)).get(index);
		return ReflectionHelpers.getField(item, "myLock");
	}

	static void setNetwork(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		// Types 0 and 1 are ConnectivityManager.TYPE_MOBILE and TYPE_WIFI, and both get the same
		// state. DetailedState.valueOf works because CONNECTED and DISCONNECTED exist in both
		// enums.
		for (int type = 0; type <= 1; type++) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()), type, 0, true, state));
		}
	}

	@Test
	public void storeShowsCoinsAndUnlocksCategoriesForCoins() {
		// Worked prices: buckets take 1100 down to 500, so they cost 600, and funFaces take the
		// last 500. Tapping owned buckets again charges nothing and shows no toast, even at 0
		// coins. Spices at 0 coins show NOT_ENOUGH and stay on tile 0.
		Prefs.setCoins(1100);
		StoreActivity store = open();
		StoreScene scene = storeScene(store);
		assertSame(scene, store.getEngine().getScene());
		assertEquals("1100", scene.coinsText.getText().toString());

		Touch.tap(store, scene.buckets);
		assertEquals(2, scene.buckets.getCurrentTileIndex());
		assertEquals(500, Prefs.getCoins());
		assertEquals("500", scene.coinsText.getText().toString());
		assertTrue(Prefs.getUnlockAllBuckets());

		Touch.tap(store, scene.buckets);
		assertEquals(500, Prefs.getCoins());

		Touch.tap(store, scene.funFaces);
		assertEquals(0, Prefs.getCoins());
		assertTrue(Prefs.getUnlockAllFunfaces());
		Touch.tap(store, scene.buckets);
		Touch.run(0.1);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(0, Prefs.getCoins());
		Touch.tap(store, scene.spices);
		Touch.run(0.1);
		assertEquals(NOT_ENOUGH, ShadowToast.getTextOfLatestToast());
		assertEquals(0, scene.spices.getCurrentTileIndex());
	}

	@Test
	public void categoriesBoughtInTheStoreAreUnlockedInTheGame() throws Exception {
		// The 2000 coins are exactly spent on themes, adOns and flavours, as the 0 below checks.
		Prefs.setCoins(2000);
		StoreActivity store = open();
		StoreScene scene = storeScene(store);
		for (AnimatedSprite category : new AnimatedSprite[] { scene.themes, scene.adOns, scene.flavours }) {
			scrollTo(store, category);
			Touch.tap(store, category);
			assertEquals(2, category.getCurrentTileIndex());
		}
		assertEquals(0, Prefs.getCoins());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DecorationActivity decoration = Robolectric.buildActivity(DecorationActivity.class).setup().get();
		// Index 7 is each list's eighth item. Bought themes and add-ons are unlocked in
		// DecorationActivity, while toys, which were not bought, keep their lock.
		assertNull(lockOf(decoration, "themesArray", 7));
		assertNull(lockOf(decoration, "adonsArray", 7));
		assertNotNull(lockOf(decoration, "toysArray", 7));
		PreparationActivity preparation = Robolectric.buildActivity(PreparationActivity.class).setup().get();
		Touch.run(0.2);
		assertNull(lockOf(ReflectionHelpers.getField(preparation, "selectionScene"), "flavoursList", 7));

		// A new store instance reads the purchases back: bought categories sit on tile 2 and toys
		// on 0.
		StoreScene again = storeScene(open());
		assertEquals(2, again.themes.getCurrentTileIndex());
		assertEquals(2, again.adOns.getCurrentTileIndex());
		assertEquals(0, again.toys.getCurrentTileIndex());
	}

	@Test
	public void everythingUnlockedShowsTheOwnedUnlockAllTile() {
		Prefs.setunlockAll();
		StoreScene scene = storeScene(open());
		// With everything unlocked, the unlock-all sprite shows tile 1 and is taken out of the
		// touch areas, so it cannot be bought again.
		assertEquals(1, scene.UnlockAll.getCurrentTileIndex());
		assertFalse(scene.getTouchAreas().contains(scene.UnlockAll));
		assertEquals(2, scene.themes.getCurrentTileIndex());
	}

	@Test
	public void draggingScrollsWithMomentumWithinBoundsAndBuysNothing() throws Exception {
		Prefs.setCoins(5000);
		StoreActivity store = open();
		StoreScene scene = storeScene(store);
		float top = scene.buckets.getParent().getY();
		// The list's container sits at y 290 when scrolled to the top.
		assertEquals(290f, top, 0.01f);

		// This is a drag from 800 up to 400 in 80-pixel steps. The list goes on gliding up after
		// the release and is at rest 2.2 s later, when another 0.5 s no longer moves it.
		Touch.at(store, MotionEvent.ACTION_DOWN, 270, 800);
		for (int i = 1; i <= 5; i++) {
			Thread.sleep(5);
			Touch.at(store, MotionEvent.ACTION_MOVE, 270, 800 - 80 * i);
		}
		Touch.at(store, MotionEvent.ACTION_UP, 270, 400);
		float released = scene.buckets.getParent().getY();
		Touch.run(0.2);
		float gliding = scene.buckets.getParent().getY();
		assertTrue(released < top && gliding < released);
		Touch.run(2);
		float rest = scene.buckets.getParent().getY();
		Touch.run(0.5);
		assertEquals(rest, scene.buckets.getParent().getY(), 0.01f);
		// The drag buys nothing: coins stay at 5000 and buckets stay on tile 0.
		assertEquals(5000, Prefs.getCoins());
		assertEquals(0, scene.buckets.getCurrentTileIndex());

		for (int i = 0; i < 8; i++) {
			fling(store, 850, 300);
		}
		// Eight flings bottom out at y -1600, so the container travels between 290 and -1600, 1890
		// in all.
		assertEquals(-1600f, scene.buckets.getParent().getY(), 0.01f);
		Touch.tap(store, 400, 60);
		Touch.tap(store, 150, 200);
		// Neither tap, made with the list at its lowest, may buy themes or toppings.
		assertEquals(0, scene.themes.getCurrentTileIndex() + scene.toppings.getCurrentTileIndex());
		for (int i = 0; i < 8; i++) {
			fling(store, 300, 850);
		}
		// Eight flings back clamp at the top, 290, and the whole test spends no coins.
		assertEquals(290f, scene.buckets.getParent().getY(), 0.01f);
		assertEquals(5000, Prefs.getCoins());
	}

	@Test
	public void offersStartTheBillingFlowAndAnswerUnpaid() throws Exception {
		Prefs.setCoins(30);
		StoreActivity store = open();
		final List<String> launched = new ArrayList<String>();
		// The helper is swapped for a subclass that records each sku before the base call, which
		// answers unpaid at once.
		store.mHelper = new IabHelper(store, "") {
			@Override
			public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
				launched.add(sku);
				super.launchPurchaseFlow(act, sku, requestCode, listener, extraData);
			}
		};
		Touch.tap(store, storeScene(store).GetMore);
		inAppScene offers = offers(store);
		assertSame(offers, store.getEngine().getScene());

		AnimatedSprite[] all = { offers.Offer1, offers.Offer2, offers.Offer3, offers.Offer4, offers.Offer5, offers.Offer6 };
		for (AnimatedSprite offer : all) {
			scrollTo(store, offer);
			Touch.tap(store, offer);
		}
		// Offer1 to Offer6 start the skus pop_corn_offer2 to pop_corn_offer7, in order.
		assertEquals("[pop_corn_offer2, pop_corn_offer3, pop_corn_offer4, pop_corn_offer5, pop_corn_offer6, pop_corn_offer7]",
				launched.toString());
		setNetwork(true);
		scrollTo(store, offers.facebook);
		Touch.tap(store, offers.facebook);
		// With a network, the Facebook offer adds 10 coins, taking 30 to 40.
		assertEquals(40, Prefs.getCoins());
		Touch.tap(store, offers.Offer6);
		// An offer can be launched again, and the unpaid answers leave unlock-all off.
		assertEquals(7, launched.size());
		assertFalse(Prefs.getunlockAll());

		// Paid results are sent straight to the listener, where response 0 is success.
		// pop_corn_offer3 adds 500 coins, taking 40 to 540, and pop_corn_offer1 turns on
		// unlock-all.
		store.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "paid"), new Purchase("pop_corn_offer3", ""));
		assertEquals(540, Prefs.getCoins());
		store.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "paid"), new Purchase("pop_corn_offer1", ""));
		assertTrue(Prefs.getunlockAll());
	}

	/** Opens the store, goes to the offers and taps the Facebook offer. */
	private static StoreActivity tapFacebook() throws InterruptedException {
		// Each call builds a new store. The test expects the coins and the reward's taken state to
		// carry over from one call to the next.
		StoreActivity store = open();
		Touch.tap(store, storeScene(store).GetMore);
		scrollTo(store, offers(store).facebook);
		Touch.tap(store, offers(store).facebook);
		Touch.run(0.1);
		return store;
	}

	@Test
	public void facebookRewardIsGivenOnceWithANetwork() throws Exception {
		setNetwork(false);
		tapFacebook();
		// Without a network the offer only shows a toast and gives no coins.
		assertEquals("No Internet Connection.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Prefs.getCoins());

		setNetwork(true);
		StoreActivity store = tapFacebook();
		assertEquals(10, Prefs.getCoins());
		// With a network it pays 10 coins once and starts an ACTION_VIEW intent. The third try
		// shows that the offer was already taken and pays nothing.
		assertEquals(Intent.ACTION_VIEW, shadowOf(store).getNextStartedActivity().getAction());

		tapFacebook();
		assertEquals("Offer Already Availed.", ShadowToast.getTextOfLatestToast());
		assertEquals(10, Prefs.getCoins());
	}

	@Test
	public void backLeavesTheOffersThenTheStoreAndAReturnShowsTheBalance() {
		ActivityController<StoreActivity> controller = Robolectric.buildActivity(StoreActivity.class).setup();
		StoreActivity store = controller.get();
		Touch.run(0.2);
		Touch.tap(store, storeScene(store).GetMore);
		store.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		store.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertSame(storeScene(store), store.getEngine().getScene());
		assertFalse(store.isFinishing());

		controller.pause().stop();
		Prefs.setCoins(100000);
		controller.restart().resume();
		assertEquals("100000", storeScene(store).coinsText.getText().toString());

		store.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		store.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(store.isFinishing());
		assertNull(shadowOf(store).getNextStartedActivity());
	}
}
