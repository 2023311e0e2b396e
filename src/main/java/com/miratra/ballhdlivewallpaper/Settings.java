package com.miratra.ballhdlivewallpaper;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;

public class Settings extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener, AdListener {

	private CheckBoxPreference prefVibrate;
	private CheckBoxPreference prefChangeBallOnTouch;
	private boolean touchEnabled;
	private boolean vibrationEnabled;
	private boolean randomballChangeEnabled;
	private InterstitialAd interstitial;

	Handler h = new Handler();
	private boolean inFront = true;
	ScheduledExecutorService scheduler;
	TimerTask tt;
	Timer timer;
	final int delay = 8000; // Phone: show ad after 8s
	final int tabdelay = 11000; // Tablet (large screen): show ad after 11s

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inFront = true;
		// Only the ad request waits 8000 or 11000 ms. The preferences below load at once.
		h.postDelayed(new Runnable() {
			public void run() {
				requestAd();
			}
		}, checkdelay());

		// The wallpaper's file, so the screen and the wallpaper share one. It is set before
		// addPreferencesFromResource so the inflated preferences bind to it.
		getPreferenceManager().setSharedPreferencesName(
				Wallpaper_MainActivity.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.wallpaper_settings);
		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	public final int checkdelay() {
		// large and extra large screens get the longer delay
		if ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
			return tabdelay;
		} else {
			return delay;
		}
	}

	public void requestAd() {
		interstitial = new InterstitialAd(this, "YOUR_ADMOB_PUBLISHER_ID");
		AdRequest adRequest = new AdRequest();
		interstitial.loadAd(adRequest);

		interstitial.setAdListener(this);

	}

	@Override
	public void onBackPressed() {
		// inFront is cleared and interstitial dropped so an ad arriving after leaving is never
		// shown.
		inFront = false;
		interstitial = null;
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		inFront = true;
	}

	// An ad that arrives while the screen is not in front is not shown.
	@Override
	protected void onPause() {
		inFront = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		inFront = false;
		interstitial = null;
		h.removeCallbacksAndMessages(null);
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	// Untick vibration and ball change when touch is turned off
	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {

		touchEnabled = sharedPreferences.getBoolean("touch", false);
		vibrationEnabled = sharedPreferences.getBoolean("vibration", false);
		randomballChangeEnabled = sharedPreferences.getBoolean("changeBall",
				false);

		// setChecked also stores false, so this listener runs again for those keys. With touch
		// still off it just sets them false again.
		if (!touchEnabled) {
			prefVibrate = (CheckBoxPreference) this
					.findPreference("vibration");
			prefVibrate.setChecked(false);
			prefChangeBallOnTouch = (CheckBoxPreference) this
					.findPreference("changeBall");
			prefChangeBallOnTouch.setChecked(false);
		}

	}

	@Override
	public void onReceiveAd(Ad ad) {
		// Shows only the ad this screen requested, and only while inFront is true.
		if (ad == interstitial) {
			if (inFront) {
				interstitial.show();

			}
		}
	}

	@Override
	public void onDismissScreen(Ad ad) {
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		interstitial.stopLoading();
	}

	@Override
	public void onPresentScreen(Ad ad) {
	}

}
