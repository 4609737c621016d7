/*
 * Tests MyPlayServices inside a running AppActivity: sign-in follows the player's sign-out and
 * sign-in across the activity lifecycle. The leaderboard and achievement screens open with the
 * stored scores and unlocks, or an alert says why when signed out or offline.
 */
package com.obteria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.galridex.dropped.AppActivity;
import com.galridex.dropped.R;
import com.google.android.gms.games.GamesActivityResultCodes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MyPlayServicesTest {
	private ActivityController<AppActivity> controller;
	private AppActivity activity;
	private MyPlayServices services;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
		services = activity.playServices;
		// Lets GoogleApiClient's posted connect answer run, so each test starts signed in.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Clears the active network, so the next screen request meets no connection.
	 */
	private void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	@Test
	public void signInFollowsThePlayerAndTheLifecycle() {
		assertTrue(services.isSignedInPlayServices());

		services.signOutPlayServices();
		// A full stop and restart after sign-out brings no reconnect; signInPlayServices below
		// does reconnect.
		controller.pause().stop().restart().start().resume();
		idle();
		assertFalse(services.isSignedInPlayServices());

		services.signInPlayServices();
		idle();
		assertTrue(services.isSignedInPlayServices());

		services.showLeaderboard(activity);
		IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		// Answering the leaderboard screen with RESULT_RECONNECT_REQUIRED reaches the services
		// through the activity's onActivityResult and signs out at once, with no looper idle
		// needed.
		shadowOf(activity).receiveResult(screen.intent, GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null);
		assertFalse(services.isSignedInPlayServices());
	}

	@Test
	public void leaderboardsShowTheBestScore() {
		services.addRanking(activity, 120, "board");
		// Only the best score per board is kept, so after 120 then 80 the intent extra reads 120.
		services.addRanking(activity, 80, "board");
		services.showLeaderboard(activity);
		IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(services.RC_UNUSED, screen.requestCode);
		assertEquals(120L, screen.intent.getLongExtra("board", 0));

		services.signOutPlayServices();
		services.showLeaderboard(activity);
		assertEquals(activity.getString(R.string.leaderboards_not_available), alert());

		goOffline();
		// Still signed out here, yet the alert names the lost connection, so the network check is
		// made first.
		services.showLeaderboard(activity);
		assertEquals(activity.getString(R.string.leaderboards_no_connection), alert());
	}

	@Test
	public void achievementsShowWhatWasUnlocked() {
		services.addAchievement(activity, "first");
		services.addAchievementWithPercentage(activity, "half", 50);
		services.showAchievements(activity);
		IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(services.RC_UNUSED, screen.requestCode);
		assertArrayEquals(new String[] {"first"}, screen.intent.getStringArrayExtra("unlocked"));
		// A percentage only sets steps: "half" gets 50 steps but is not in the unlocked list.
		assertEquals(50, screen.intent.getBundleExtra("steps").getInt("half"));

		services.signOutPlayServices();
		services.showAchievements(activity);
		assertEquals(activity.getString(R.string.achievements_not_available), alert());

		goOffline();
		services.showAchievements(activity);
		assertEquals(activity.getString(R.string.achievements_no_connection), alert());
	}
}
