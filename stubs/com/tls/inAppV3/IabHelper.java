/*
 * Stand-in for the in-app billing helper (no billing service here): setup succeeds, every purchase
 * flow answers unpaid (a failure result and no purchase), consuming a purchase succeeds, and no
 * activity result is ever its own.
 */
package com.tls.inAppV3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	private static final String TAG = "IabHelper";
	private boolean mDebugLog;

	public IabHelper(final Context ctx, final String base64PublicKey) {
	}

	public void enableDebugLogging(final boolean enable) {
		mDebugLog = enable;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void launchPurchaseFlow(final Activity act, final String sku, final int requestCode,
			final OnIabPurchaseFinishedListener listener, final String extraData) {
		if (mDebugLog) {
			Log.d(TAG, "Purchase flow for " + sku + ": not paid");
		}
		// The billing helper this imitates opens the store's purchase screen and reports later
		// through handleActivityResult. This stub instead calls the listener before returning,
		// with a failure and no Purchase.
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Not paid: " + sku), null);
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
	}

	public boolean handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
		return false;
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}
}
