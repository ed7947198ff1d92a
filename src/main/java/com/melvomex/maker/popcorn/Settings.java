/*
 * Holds global mutable state in static fields: camera size, music and sound switches, selection
 * numbers, ad and analytics identifiers, and flow flags read across activities and scenes.
 * isPackageExists reports whether an app with a given package name is installed.
 */
package com.melvomex.maker.popcorn;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class Settings {

	static String MainBg;

	static String EatingBg;

	public static float cameraWidth;
	public static float cameraHeight;


	/**
	 * Both start false; the code shown plays music or sounds only while they are true.
	 */
	public static boolean MusicEnable;
	public static boolean SoundsEnable;

	public static int selectedCookieNo =5;
	public static int selectedPlateNo =1;
	public static int UnlockValue = 200;

	public static int fl_number=1;

	public static boolean isflavourselect = false;


	public static String admobId = "YOUR_ADMOB_ID";


	public static String chartBoostId ="YOUR_CHARTBOOST_APP_ID";

	public static String chartBoostAppSignature ="YOUR_CHARTBOOST_APP_SIGNATURE";

	public static String inMobiId="YOUR_INMOBI_ID";

	public static String pocketChangeId="YOUR_POCKETCHANGE_ID";

	public static String FaceBookID ="YOUR_FACEBOOK_APP_ID";

	public static String FlurryID = "YOUR_FLURRY_API_KEY";

	public static String metapsExchangerCode ="YOUR_METAPS_EXCHANGER_CODE";

	public static String startAppDeveloperId = "YOUR_STARTAPP_DEVELOPER_ID";
	public static String startAppId = "YOUR_STARTAPP_APP_ID";

	public static boolean comingFromGamePlay = false;

	public static boolean firstTime=false;

	/**
	 * Scans the installed application list with flags 0 and stops at the first exact name match;
	 * it returns false when nothing matches.
	 */
	public static boolean isPackageExists(String targetPackage,Context cxt){
		boolean result = false;

		PackageManager pm=cxt.getPackageManager();

		List<ApplicationInfo> packages = pm.getInstalledApplications(0);

		for (ApplicationInfo packageInfo : packages) {
			if(packageInfo.packageName.equals(targetPackage)){
				result	=true;
				break;
			}
		}

		return result;
	}


}
