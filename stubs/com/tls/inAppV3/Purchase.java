/* Stand-in for the billing helper's Purchase: the product bought and its developer payload. */
package com.tls.inAppV3;

public class Purchase {
	private final String mSku, mDeveloperPayload;

	public Purchase(final String sku, final String developerPayload) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	@Override
	public String toString() {
		return "Purchase " + mSku;
	}
}
