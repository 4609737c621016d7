// Stand-in for Google Play services' ConnectionResult (not served here): why a connection failed.
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int NETWORK_ERROR = 7;

	private final int mErrorCode;

	public ConnectionResult(int errorCode) {
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}
}
