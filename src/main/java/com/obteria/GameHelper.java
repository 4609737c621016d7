package com.obteria;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesActivityResultCodes;

/**
 * Signs the player in to Google Play Games through the Games API client and
 * tells its listener how it went.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	static final String TAG = "GameHelper";

	private Activity mActivity;
	private GameHelperListener mListener = null;
	private GoogleApiClient mGoogleApiClient = null;

	// the player signed out: only beginUserInitiatedSignIn connects again
	private boolean mSignedOut = false;

	/** clientsFlags: the clients to use; the games client (1) is the one there is. */
	public GameHelper(Activity activity, int clientsFlags) {
		mActivity = activity;
	}

	public void setup(GameHelperListener listener) {
		mListener = listener;
		mGoogleApiClient = new GoogleApiClient.Builder(mActivity, this, this).build();
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public void onStart(Activity activity) {
		mActivity = activity;
		if (!mSignedOut) {
			mGoogleApiClient.connect();
		}
	}

	public void onStop() {
		mGoogleApiClient.disconnect();
	}

	public boolean isSignedIn() {
		return mGoogleApiClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		mSignedOut = false;
		if (mGoogleApiClient.isConnected()) {
			mListener.onSignInSucceeded();
		} else {
			mGoogleApiClient.connect();
		}
	}

	public void signOut() {
		mSignedOut = true;
		mGoogleApiClient.disconnect();
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		// the player signed out inside a games screen
		if (responseCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
			signOut();
		}
	}

	public void showAlert(String message) {
		new AlertDialog.Builder(mActivity).setMessage(message)
				.setNeutralButton(android.R.string.ok, null).create().show();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		mListener.onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.d(TAG, "sign-in failed, error " + result.getErrorCode());
		mListener.onSignInFailed();
	}
}
