/* Stand-in for the billing helper's IabResult: a response code (0 is success) and a message. */
package com.tls.inAppV3;

public class IabResult {
	private final int mResponse;
	private final String mMessage;

	public IabResult(final int response, final String message) {
		mResponse = response;
		mMessage = message;
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + mMessage + " (response: " + mResponse + ")";
	}
}
