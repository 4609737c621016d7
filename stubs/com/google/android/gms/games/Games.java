// Stand-in for Google Play Games services' Games (not served here; a sign-in service):
// keeps in memory the best score per leaderboard, the unlocked achievements and their steps.
// Each screen's intent carries what that screen would show as extras.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.LinkedHashSet;
import java.util.Set;

public final class Games {

	public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
	public static final AchievementsApi Achievements = new AchievementsApi();

	public static final class LeaderboardsApi {
		public static final String ACTION = "com.google.android.gms.games.SHOW_LEADERBOARDS";

		// leaderboard id -> best score
		private final Bundle mBest = new Bundle();

		public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent(ACTION).putExtras(mBest);
		}

		public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			if (!mBest.containsKey(leaderboardId) || mBest.getLong(leaderboardId) < score) {
				mBest.putLong(leaderboardId, score);
			}
		}
	}

	public static final class AchievementsApi {
		public static final String ACTION = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
		public static final String EXTRA_UNLOCKED = "unlocked";
		public static final String EXTRA_STEPS = "steps";

		private final Set<String> mUnlocked = new LinkedHashSet<String>();
		// achievement id -> steps
		private final Bundle mSteps = new Bundle();

		public Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent(ACTION).putExtra(EXTRA_UNLOCKED, mUnlocked.toArray(new String[0]))
					.putExtra(EXTRA_STEPS, new Bundle(mSteps));
		}

		public void unlock(GoogleApiClient client, String achievementId) {
			mUnlocked.add(achievementId);
		}

		public void setSteps(GoogleApiClient client, String achievementId, int steps) {
			mSteps.putInt(achievementId, steps);
		}
	}
}
