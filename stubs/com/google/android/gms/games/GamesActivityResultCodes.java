// Stand-in for Google Play Games services' GamesActivityResultCodes (not served here).
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
	// a games screen answers this when the player signed out inside it
	public static final int RESULT_RECONNECT_REQUIRED = 10001;
}
