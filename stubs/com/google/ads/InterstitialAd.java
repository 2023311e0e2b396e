// Stand-in for the ad SDK's InterstitialAd (no ad service, no network): a loaded ad arrives on the
// main thread, and show() only writes a log line.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {
	private final String adUnitId;
	private AdListener adListener;
	private boolean stopped;

	public InterstitialAd(Activity activity, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	// The ad arrives later, so a listener set right after loadAd still hears of it.
	public void loadAd(AdRequest adRequest) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!stopped && adListener != null) {
					adListener.onReceiveAd(InterstitialAd.this);
				}
			}
		});
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void show() {
		Log.i("InterstitialAd", "interstitial shown for " + adUnitId);
	}

	public void stopLoading() {
		stopped = true;
	}
}
