/*
 * Tests drive the Settings screen under Robolectric. open() builds the activity through its full
 * start-up and records the uptime at which that began. waitAfterOpening then advances the paused
 * main looper to a point counted from that moment, whatever time setup() itself used. adShown
 * tells whether the interstitial's show() has logged under its tag. With these, the timing tests
 * pin the ad to exactly 8000 ms (11000 ms on a large screen), and check that no ad appears after
 * Back or while the screen is stopped.
 */
package com.miratra.ballhdlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	long opened;
	ActivityController<Settings> screen;

	Settings open() {
		opened = SystemClock.uptimeMillis();
		screen = Robolectric.buildActivity(Settings.class).setup();
		return screen.get();
	}

	// setup() lets the clock run on from the moment onCreate asks for the ad
	void waitAfterOpening(long millis) {
		// The idle time is counted from now, not from opening. Example: opened at 100, now 103,
		// millis 8000, so it idles 7997 ms and reaches 8100.
		shadowOf(Looper.getMainLooper()).idleFor(
				Duration.ofMillis(opened + millis - SystemClock.uptimeMillis()));
	}

	static boolean adShown() {
		return !ShadowLog.getLogsForTag("InterstitialAd").isEmpty();
	}

	@SuppressWarnings("deprecation")
	@Test
	public void screenSetsSharedSettingsAndTouchOffUnticksItsOptions() {
		Settings settings = open();
		for (String key : new String[] { "prefBackground", "numberOfBalls", "speedOfBalls",
				"changeSpeedDirectionOfBalls" }) {
			assertTrue(settings.findPreference(key) instanceof ListPreference);
		}
		CheckBoxPreference touch = (CheckBoxPreference) settings.findPreference("touch");
		touch.setChecked(true);
		((CheckBoxPreference) settings.findPreference("vibration")).setChecked(true);
		((CheckBoxPreference) settings.findPreference("changeBall")).setChecked(true);
		// The screen's ticks are expected in the same "wallpapersettings" file the wallpaper
		// engine reads.
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(
				"wallpapersettings", Context.MODE_PRIVATE);
		assertTrue(prefs.getBoolean("vibration", false));
		// Unticking touch is expected to untick the two options that depend on it and write false
		// for all three.
		touch.setChecked(false);
		assertFalse(prefs.getBoolean("touch", true));
		assertFalse(prefs.getBoolean("vibration", true));
		assertFalse(prefs.getBoolean("changeBall", true));
	}

	@Test
	public void interstitialIsShownEightSecondsAfterOpening() {
		open();
		waitAfterOpening(7999);
		assertFalse(adShown());
		// Coming after the 7999 call, this advances the clock by only 1 ms.
		waitAfterOpening(8000);
		assertTrue(adShown());
	}

	@Test
	public void lateAdIsNotShownAfterBack() {
		// Back is pressed before the posted ad callback has had a chance to run.
		open().onBackPressed();
		waitAfterOpening(8000);
		assertFalse(adShown());
	}

	@Test
	public void adIsShownOnlyWhileTheScreenIsInFront() {
		// Home before the ad arrives
		open();
		// The screen goes to the background before the 8000 ms mark.
		screen.pause().stop();
		waitAfterOpening(8000);
		assertFalse(adShown());
		// back in front before it arrives
		open();
		// A full return cycle before the mark, after which the ad is still expected on time.
		screen.pause().stop().restart().start().resume();
		waitAfterOpening(8000);
		assertTrue(adShown());
	}

	@Test
	@Config(qualifiers = "large")
	public void largeScreenWaitsElevenSeconds() {
		open();
		waitAfterOpening(10999);
		assertFalse(adShown());
		waitAfterOpening(11000);
		assertTrue(adShown());
	}
}
