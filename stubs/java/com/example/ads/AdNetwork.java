/*
 * Stand-in for the game's ad network (rewarded video and interstitial ads), which is a service
 * and not rebuilt here: it is always ready, shows nothing, reports a rewarded video as watched
 * and an interstitial as closed.
 */
package com.example.ads;

import android.app.Activity;

public class AdNetwork {
	public interface Listener {
		public void onRewarded();

		public void onClosed();
	}

	public static boolean isRewardedVideoReady() {
		return true;
	}

	public static void showRewardedVideo(final Activity pActivity, final Listener pListener) {
		pListener.onRewarded();
		pListener.onClosed();
	}

	public static void showInterstitial(final Activity pActivity, final Listener pListener) {
		pListener.onClosed();
	}
}
