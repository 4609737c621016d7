/*
 * Wraps a GameHelper for games sign-in, leaderboards and achievements. init must be called first
 * with the Activity, since it creates the helper and registers this object as its listener. The
 * host then forwards onStart, onStop and onActivityResult so the helper can follow connection and
 * sign-in results. The show methods check connectivity and then sign-in, showing an alert from
 * string resources when either fails, while the submit and unlock methods silently do nothing when
 * the user is not signed in.
 */
package com.obteria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.galridex.dropped.R;
import com.google.android.gms.games.Games;

public class MyPlayServices implements GameHelper.GameHelperListener {

	private GameHelper _gameHelper;
	// this is used for intents.
	final int RC_RESOLVE = 5000, RC_UNUSED = 5001;
	private Context _context = null;

	public void init(Activity pActivity){
		_context = pActivity;
		_gameHelper = new GameHelper(pActivity, 1);
		_gameHelper.setup(this);
	}

	public boolean isSignedInPlayServices(){
		return _gameHelper.isSignedIn();
	}

	public void signInPlayServices(){
		_gameHelper.beginUserInitiatedSignIn();
	}

	public void signOutPlayServices(){
		_gameHelper.signOut();
	}

	public void onStart(){
		// _context holds the Activity given to init, so this cast works only after init.
		_gameHelper.onStart((Activity) _context);
	}

	public void onStop(){
		_gameHelper.onStop();
	}

	public void onActivityResult(int request, int response, Intent data) {
		_gameHelper.onActivityResult(request, response, data);
	}

	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {

	}

	public void showLeaderboard(final Activity activity){
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (!checkNetworkConnection()) {
					_gameHelper.showAlert(activity.getString(R.string.leaderboards_no_connection));
				} else {
					if (isSignedInPlayServices() == true) {
						activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(_gameHelper.getApiClient()), RC_UNUSED);
					} else {
						_gameHelper.showAlert(activity.getString(R.string.leaderboards_not_available));
					}
				}
			}
		});
	}

	public void addRanking(final Activity activity, final int score, final String leaderBoardId){

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (isSignedInPlayServices() == true) {
					Games.Leaderboards.submitScore(_gameHelper.getApiClient(), leaderBoardId, score);
				}
			}
		});
	}

	public void showAchievements(final Activity activity){
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (!checkNetworkConnection()) {
					_gameHelper.showAlert(activity.getString(R.string.achievements_no_connection));
				} else {
					if (isSignedInPlayServices() == true) {
						activity.startActivityForResult(Games.Achievements.getAchievementsIntent(_gameHelper.getApiClient()), RC_UNUSED);
					} else {
						_gameHelper.showAlert(activity.getString(R.string.achievements_not_available));
					}
				}

			}
		});
	}

	public void addAchievement(final Activity activity, final String achievementId){

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (isSignedInPlayServices() == true) {
					Games.Achievements.unlock(_gameHelper.getApiClient(), achievementId);
				}
			}
		});
	}

	public void addAchievementWithPercentage(final Activity activity, final String achievementId, final int percentage){

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (isSignedInPlayServices() == true) {
					// The value goes to setSteps as a step count, so it equals a percentage only
					// for an achievement defined with 100 steps.
					Games.Achievements.setSteps(_gameHelper.getApiClient(), achievementId, percentage);
				}
			}
		});
	}

	private boolean checkNetworkConnection(){
		// True only when an active network exists and is connected or connecting; no active
		// network gives false.
		ConnectivityManager cm = (ConnectivityManager)_context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null &&
				cm.getActiveNetworkInfo().isConnectedOrConnecting();
	}
}
