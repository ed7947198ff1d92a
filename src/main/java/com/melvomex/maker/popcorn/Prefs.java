/*
 * Persists the game's settings, counters and unlock flags in one private SharedPreferences file
 * through static methods, so every caller shares the same store and editor. InitializePrefs must
 * run first with a Context; until then the static fields are null and the other methods would
 * throw, which isNull lets callers check. Most setters write one key and commit at once. Each item
 * family pairs a per-index key with a family-wide unlock-all key, and every family getter also
 * honours the global "setunlockAll" flag. Counters such as the file name, main menu and
 * cross-button counts are read, raised by one and written back.
 */
package com.melvomex.maker.popcorn;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Random;

public class Prefs {

	static SharedPreferences myPref;
	/**
	 * Created once in InitializePrefs and reused by every setter, rather than calling edit() for
	 * each write.
	 */
	static SharedPreferences.Editor myprefEdit;
	/**
	 * Kept for isInternetOn, which needs it to reach the connectivity service.
	 */
	static Context myCxt;
	static Random rand;

	/**
	 * Must be called before any getter or setter. Calling it again replaces the store, editor and
	 * context for the whole process.
	 */
	public static void InitializePrefs(Context cxt) {
		myPref = cxt.getSharedPreferences("R.values.prefs",
				Context.MODE_PRIVATE);
		myprefEdit = myPref.edit();
		myCxt = cxt;
		rand = new Random();
	}

	/**
	 * The other methods dereference these fields without checking, so this is the way to test
	 * whether InitializePrefs has run.
	 */
	public static boolean isNull() {

		if (myPref == null || myprefEdit == null) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Updates the live flag in Settings as well as the stored value, so the change applies without
	 * reading prefs back. Both getSounds and getMusic default to true when nothing is stored.
	 */
	public static void setSounds(boolean x) {
		Settings.SoundsEnable = x;
		myprefEdit.putBoolean("Sounds", x).commit();

	}

	public static boolean getSounds() {
		return myPref.getBoolean("Sounds", true);
	}

	public static void setMusic(boolean x) {
		Settings.MusicEnable = x;
		myprefEdit.putBoolean("Music", x).commit();

	}

	public static boolean getMusic() {
		return myPref.getBoolean("Music", true);
	}

	/**
	 * Returns the stored counter and stores counter + 1, so successive calls yield 0, 1, 2 and so
	 * on across launches. Each call uses up a number even if the caller discards it.
	 */
	public static int getFileName() {
		int x = myPref.getInt("FileName", 0);
		myprefEdit.putInt("FileName", x + 1).commit();
		return x;
	}

	public static void setFirstTime() {
		myprefEdit.putBoolean("isFirstTime", false).commit();
	}

	// //////////////////Rating//////////////

	public static void setRating() {
		// The flag is written only when a mobile or Wi-Fi network is connected or connecting.
		// Offline, the call does nothing and getRating stays false.
		if (isInternetOn()) {
			myprefEdit.putBoolean("Rating", true).commit();
		}
	}

	public static boolean getRating() {
		return myPref.getBoolean("Rating", false);
	}

	public static int getCoins() {
		return myPref.getInt("Coinss", 0);
	}

	/**
	 * Adds x to the stored balance rather than replacing it: with 10 stored, setCoins(5) stores 15
	 * and setCoins(-3) then stores 12.
	 */
	public static void setCoins(int x) {
		myprefEdit.putInt("Coinss", getCoins() + x).commit();
	}

	/**
	 * The FB flag reads true until this call, and nothing here sets it back to true.
	 */
	public static void setFB() {
		myprefEdit.putBoolean("FB", false).commit();
	}

	public static boolean getFB() {
		return myPref.getBoolean("FB", true);
	}

	// ////////ChartBoost////////////////////

	public static boolean ShowChartboost() {
		// Returns true when the counter read before the increment is even. With nothing stored the
		// default is 1, so the first call gives false.
		int x = getChartboost();
		setChartboost();
		return x % 2 == 0;
	}

	private static int getChartboost() {
		// The key is spelled "Charboost"; renaming it would reset the counter on existing
		// installs.
		return myPref.getInt("Charboost", 1);
	}

	private static void setChartboost() {
		myprefEdit.putInt("Charboost", (getChartboost() + 1));
	}

	public static String getDate() {
		return myPref.getString("Date", "");
	}

	public static void setDate(String x) {
		myprefEdit.putString("Date", x);
		myprefEdit.commit();
	}

	public static void setShortcut() {
		myprefEdit.putBoolean("isshortcutCreated", true).commit();
	}

	/**
	 * Uses the "Places" key family, which is separate from setTheme/getTheme and their "Themes"
	 * keys. The store and the decoration themes both use the "Themes" family.
	 */
	static void setThemes(int number) {
		myprefEdit.putBoolean("Places" + number, true).commit();
	}

	/**
	 * Indexes below 5, including negative ones, are always unlocked. Above that, a global or
	 * family-wide unlock wins before the per-item "Places" key is read.
	 */
	static boolean getThemes(int x) {
		if (x < 5) {
			return true;
		}
		if (getunlockAllThemes()) {
			return true;
		}
		return myPref.getBoolean("Places" + x, false);
	}

	/**
	 * Checks the global flag first, then "unlockAllPlaces", which setunlockAllThemes writes.
	 */
	public static boolean getunlockAllThemes() {
		if (getunlockAll()) {
			return true;
		}
		return myPref.getBoolean("unlockAllPlaces", false);
	}

	/**
	 * Writes "unlockAllPlaces"; the store unlocks themes with setunlockAllTheme instead.
	 */
	public static void setunlockAllThemes() {
		myprefEdit.putBoolean("unlockAllPlaces", true).commit();
	}

	/**
	 * "AdOns" and "Adons" are distinct keys. The store and the decoration add-ons both use the
	 * "Adons" family of setAdons/getAdons.
	 */
	static void setAdOns(int number) {
		myprefEdit.putBoolean("AdOns" + number, true).commit();
	}

	/**
	 * Indexes below 4 are free. Others need a global unlock, "unlockAllAdOns", or their own
	 * "AdOns" key.
	 */
	static boolean getAdOns(int x) {
		if (x < 4) {
			return true;
		}
		if (getunlockAllAdOns()) {
			return true;
		}
		return myPref.getBoolean("AdOns" + x, false);
	}

	public static boolean getunlockAllAdOns() {
		if (getunlockAll()) {
			return true;
		}
		return myPref.getBoolean("unlockAllAdOns", false);
	}

	public static void setunlockAllAdOns() {
		myprefEdit.putBoolean("unlockAllAdOns", true).commit();
	}

	static void setFruits(int number) {
		myprefEdit.putBoolean("Fruits" + number, true).commit();
	}

	/**
	 * Free below 5, unlike families with a threshold of 4 or 3. For example, getFruits(4) is true
	 * on a fresh install while getSpices(4) is false.
	 */
	static boolean getFruits(int x) {
		if (x < 5) {
			return true;
		}
		return (getUnlockAllFruits() || myPref.getBoolean("Fruits" + x, false));
	}

	static void setBuckets(int number) {
		myprefEdit.putBoolean("Buckets" + number, true).commit();
	}

	public static void setunlockAllBuckets() {
		myprefEdit.putBoolean("unlockAllBuckets", true).commit();
	}

	static boolean getBuckets(int x) {
		if (x < 5) {
			return true;
		}
		return (getUnlockAllBuckets() || myPref.getBoolean("Buckets" + x, false));
	}

	public static boolean getUnlockAllBuckets() {

		if (getunlockAll()) {
			return true;
		}
		return myPref.getBoolean("unlockAllBuckets", false);
	}

	/**
	 * Reads the "setunlockAll" key, which only setunlockAll writes. When it is true, every
	 * family's unlock-all getter returns true, and so every item getter does too.
	 */
	public static boolean getunlockAll() {
		return myPref.getBoolean("setunlockAll", false);
	}

	/**
	 * "Funfaces" and "FunFaces" are distinct keys. The store and the decoration fun faces both use
	 * this "Funfaces" family.
	 */
	static void setFunfaces(int number) {
		myprefEdit.putBoolean("Funfaces" + number, true).commit();
	}

	public static void setunlockAllFunfaces() {
		myprefEdit.putBoolean("unlockAllFunfaces", true).commit();
	}

	static boolean getFunfaces(int x) {
		if (x < 4) {
			return true;
		}
		return (getUnlockAllFunfaces() || myPref
				.getBoolean("Funfaces" + x, false));
	}

	public static boolean getUnlockAllFunfaces() {
		if (getunlockAll()) {
			return true;
		}
		return myPref.getBoolean("unlockAllFunfaces", false);
	}

	static void setAdons(int number) {
		myprefEdit.putBoolean("Adons" + number, true).commit();
	}

	public static void setunlockAllAdons() {
		myprefEdit.putBoolean("unlockAllAdons", true).commit();
	}

	static boolean getAdons(int x) {
		if (x < 4) {
			return true;
		}
		return (getUnlockAllAdons() || myPref.getBoolean("Adons" + x, false));
	}

	public static boolean getUnlockAllAdons() {
		if (getunlockAll()) {
			return true;
		}
		return myPref.getBoolean("unlockAllAdons", false);
	}

	static void setSpices(int number) {
		myprefEdit.putBoolean("Spices" + number, true).commit();
	}

	public static void setunlockAllSpices() {
		myprefEdit.putBoolean("unlockAllSpices", true).commit();
	}

	static boolean getSpices(int x) {
		if (x < 4) {
			return true;
		}
		return (getUnlockAllSpices() || myPref.getBoolean("Spices" + x, false));
	}

	public static boolean getUnlockAllSpices() {
		if (getunlockAll()) {
			return true;
		}
		return myPref.getBoolean("unlockAllSpices", false);
	}

	static void setTheme(int number) {
		myprefEdit.putBoolean("Themes" + number, true).commit();
	}

	public static void setunlockAllTheme() {
		myprefEdit.putBoolean("unlockAllThemes", true).commit();
	}

	static boolean getTheme(int x) {
		if (x < 4) {
			return true;
		}
		// Goes through getUnlockAllThemes and its "unlockAllThemes" key, not the "unlockAllPlaces"
		// key of getunlockAllThemes. The two method names differ only in letter case.
		return (getUnlockAllThemes() || myPref
				.getBoolean("Themes" + x, false));
	}

	public static boolean getUnlockAllThemes() {
		if (getunlockAll()) {
			return true;
		}
		return myPref.getBoolean("unlockAllThemes", false);
	}

	static void setTopings(int number) {
		myprefEdit.putBoolean("Topings" + number, true).commit();
	}

	public static void setunlockAllTopings() {
		myprefEdit.putBoolean("unlockAllTopings", true).commit();
	}

	static boolean getTopings(int x) {
		if (x < 4) {
			return true;
		}
		return (getUnlockAllTopings() || myPref
				.getBoolean("Topings" + x, false));
	}

	public static boolean getUnlockAllTopings() {
		if (getunlockAll()) {
			return true;
		}
		return myPref.getBoolean("unlockAllTopings", false);
	}

	static void setToys(int number) {
		myprefEdit.putBoolean("Toys" + number, true).commit();
	}

	public static void setunlockAllToys() {
		myprefEdit.putBoolean("unlockAllToys", true).commit();
	}

	static boolean getToys(int x) {
		if (x < 4) {
			return true;

		}
		return (getUnlockAllToys() || myPref.getBoolean("Toys" + x, false));
	}

	public static boolean getUnlockAllToys() {
		if (getunlockAll()) {
			return true;
		}
		return myPref.getBoolean("unlockAllToys", false);
	}

	static void setFlavours(int number) {
		myprefEdit.putBoolean("Flavours" + number, true).commit();
	}

	public static void setunlockAllFlavours() {
		myprefEdit.putBoolean("unlockAllFlavours", true).commit();
	}

	static boolean getFlavours(int x) {
		if (x < 4) {
			return true;
		}
		return (getUnlockAllFlavours() || myPref.getBoolean("Flavours" + x,
				false));
	}

	public static boolean getUnlockAllFlavours() {
		if (getunlockAll()) {
			return true;
		}
		return myPref.getBoolean("unlockAllFlavours", false);
	}

	public static boolean getUnlockAllFruits() {
		if (getunlockAll()) {
			return true;
		}
		return myPref.getBoolean("unlockAllFruits", false);
	}

	public static void setUnlockAllFruits() {
		myprefEdit.putBoolean("unlockAllFruits", true).commit();
	}

	static void setFunFaces(int number) {
		myprefEdit.putBoolean("FunFaces" + number, true).commit();
	}

	static boolean getFunFaces(int x) {
		if (x < 4) {
			return true;
		}
		// Reads the capitalised "FunFaces" and "unlockAllFunFaces" keys, so an item stored through
		// setFunfaces under "Funfaces" does not show as unlocked here.
		return (getUnlockAllFunFaces() || myPref.getBoolean("FunFaces" + x,
				false));
	}

	public static boolean getUnlockAllFunFaces() {
		if (getunlockAll()) {
			return true;
		}
		return myPref.getBoolean("unlockAllFunFaces", false);
	}

	public static void setUnlockAllFunFaces() {
		myprefEdit.putBoolean("unlockAllFunFaces", true).commit();
	}

	static void setCandies(int number) {
		myprefEdit.putBoolean("Candies" + number, true).commit();
	}

	static boolean getCandies(int x) {
		if (x < 5) {
			return true;
		}
		return (getUnlockAllCandies() || myPref.getBoolean("Candies" + x,
				false));
	}

	public static boolean getUnlockAllCandies() {
		if (getunlockAll()) {
			return true;
		}
		return myPref.getBoolean("unlockAllCandies", false);

	}

	public static void setUnlockAllCandies() {
		myprefEdit.putBoolean("unlockAllCandies", true).commit();
	}

	static void setCookie(int number) {
		myprefEdit.putBoolean("Cookie" + number, true).commit();
	}

	/**
	 * Only indexes 0 to 2 are free for cookies, the same as for icings.
	 */
	static boolean getCookie(int x) {
		if (x < 3) {
			return true;
		}
		return (getunlockAllCookies() || myPref.getBoolean("Cookie" + x, false));

	}

	public static boolean getunlockAllCookies() {
		if (getunlockAll()) {
			return true;
		}
		return myPref.getBoolean("unlockAllCookies", false);

	}

	public static void setunlockAllCookies() {
		myprefEdit.putBoolean("unlockAllCookies", true).commit();
	}

	static void setPlate(int number) {
		myprefEdit.putBoolean("Plate" + number, true).commit();
	}

	static boolean getPlate(int x) {
		if (x < 4) {
			return true;
		}
		return (getUnlockAllPlates() || myPref.getBoolean("Plate" + x, false));
	}

	public static boolean getUnlockAllPlates() {
		if (getunlockAll()) {
			return true;
		}
		return myPref.getBoolean("unlockAllPlates", false);
	}

	public static void setUnlockAllPlates() {
		myprefEdit.putBoolean("unlockAllPlates", true).commit();
	}

	static void setIcings(int number) {
		myprefEdit.putBoolean("Icings" + number, true).commit();
	}

	static boolean getIcings(int x) {
		if (x < 3) {
			return true;
		}
		return (getUnlockAllIcings() || myPref.getBoolean("Icings" + x, false));
	}

	public static boolean getUnlockAllIcings() {
		if (getunlockAll()) {
			return true;
		}
		return myPref.getBoolean("unlockAllIcings", false);
	}

	public static void setUnlockAllIcings() {
		myprefEdit.putBoolean("unlockAllIcings", true).commit();
	}

	public static void setunlockAll() {
		myprefEdit.putBoolean("setunlockAll", true).commit();
	}

	public static int getMainMenuCount() {
		return myPref.getInt("mainMenuCount", 1);
	}

	/**
	 * Uses the same default of 1 as getMainMenuCount, so the first call stores 2.
	 */
	public static void setMainMenuCount() {
		myprefEdit.putInt("mainMenuCount", myPref.getInt("mainMenuCount", 1) + 1).commit();
	}

	public static boolean isProVersionInstalled() {
		return myPref.getBoolean("isProVersionInstalled", false);
	}

	public static void setProVersionInstalled() {
		myprefEdit.putBoolean("isProVersionInstalled", true).commit();
	}

	public static int getCrossButtonClickCount() {
		return myPref.getInt("crossButtonClickCount", 1);
	}

	public static void setCrossButtonClickCount() {
		// Uses the same default of 1 as getCrossButtonClickCount, so the first call stores 2.
		myprefEdit.putInt("crossButtonClickCount", myPref.getInt("crossButtonClickCount", 1) + 1).commit();
	}

	/**
	 * Returns false and leaves the counter alone while the pro flag is set. Otherwise every call
	 * raises the counter, and the later branches test the value after the raise. Stored 1 and 2
	 * give true outright. From 3 to 9, the raised values 4, 6, 8 and 10 give true and 5, 7 and 9
	 * give false. From 10 on, only raised values divisible by 3, such as 12 and 15, give true.
	 */
	public static boolean checkForProDialog() {
		if (!isProVersionInstalled()) {
			if (getCrossButtonClickCount() <= 2) {
				setCrossButtonClickCount();
				return true;
			} else if (getCrossButtonClickCount() <= 9) {
				setCrossButtonClickCount();
				if (getCrossButtonClickCount() % 2 == 0) {
					return true;
				}
			} else {
				setCrossButtonClickCount();
				if (getCrossButtonClickCount() % 3 == 0) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * isFirstSession reads true by default; this call clears it, and nothing here sets it back.
	 */
	public static void setFirstSession() {
		myprefEdit.putBoolean("setFirstSession", false).commit();
	}

	public static boolean isFirstSession() {
		return myPref.getBoolean("setFirstSession", true);
	}
	/**
	 * A network type the device lacks counts as not connected. Any exception, such as a null
	 * context, gives false. States other than connected or connecting also leave the result
	 * false.
	 */
	private static boolean isInternetOn() {
		boolean connected = false;
		try {

			ConnectivityManager connec = (ConnectivityManager) Prefs.myCxt
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A device may lack one of the two types; its info is then null.
			NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE),
					wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// && binds tighter than ||, so each null check guards only its own network type.
			// Either type being connected or connecting is enough.
			if (mobile != null && (mobile.getState() == NetworkInfo.State.CONNECTED
					|| mobile.getState() == NetworkInfo.State.CONNECTING)
					|| wifi != null && (wifi.getState() == NetworkInfo.State.CONNECTING
					|| wifi.getState() == NetworkInfo.State.CONNECTED)) {
				connected = true;
			} else if (mobile.getState() == NetworkInfo.State.DISCONNECTED
					|| wifi.getState() == NetworkInfo.State.DISCONNECTED) {
				connected = false;
			}

		} catch (Exception e) {
			return false;
		}
		return connected;
	}
}
