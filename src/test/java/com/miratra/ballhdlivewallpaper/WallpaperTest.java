/*
 * Tests run the wallpaper engine through WallpaperHost.attach, which renders every frame into the
 * display-sized bitmap frame. frames() steps the main looper so the engine's scheduled redraws
 * run. The tests read the engine's "bubble" array and "background" bitmap by reflection, and
 * change settings by committing to the shared "wallpapersettings" file; a commit takes effect on a
 * running engine with no further call. Speed.speed is static and shared by every ball, so tests
 * read it only after the engine has set it from the preference. Touch tests pass MotionEvents
 * straight to onTouchEvent and check position, direction flips, vibration time and the replaced
 * ball image.
 */
package com.miratra.ballhdlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.Vibrator;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
	/**
	 * Expected colour of the default background; any frame pixel that differs is counted as ball.
	 */
	static final int PURPLE = Color.rgb(90, 40, 130);
	/**
	 * Expected colour at the corner of the background chosen by prefBackground "1".
	 */
	static final int BLUE = Color.rgb(30, 60, 160);

	/**
	 * JUnit makes a new instance per test, so each test starts with an empty frame.
	 */
	final Context context = RuntimeEnvironment.getApplication();
	final Bitmap frame = WallpaperHost.screen();

	/**
	 * commit() writes synchronously, so assertions right after it see the engine's reaction.
	 */
	SharedPreferences.Editor prefs() {
		return context.getSharedPreferences("wallpapersettings", Context.MODE_PRIVATE).edit();
	}

	/**
	 * With default settings, slots 0 to 2 hold balls and slot 3 is null.
	 */
	static Droid[] balls(WallpaperService.Engine engine) {
		return ReflectionHelpers.getField(engine, "bubble");
	}

	static Bitmap background(WallpaperService.Engine engine) {
		return ReflectionHelpers.getField(engine, "background");
	}

	/**
	 * Runs every task due within millis; frames(0) runs only the tasks already due.
	 */
	static void frames(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void touch(WallpaperService.Engine engine, int action, int x, int y) {
		// The arguments are down time 0, event time 0, the action, x, y and meta state 0.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void pickerFindsWallpaperWhoseEngineDrawsTheDefaults() throws Exception {
		PackageManager pm = context.getPackageManager();
		WallpaperInfo info = new WallpaperInfo(context, pm.queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0));
		assertEquals(Settings.class.getName(), info.getSettingsActivity());
		assertNotNull(info.loadThumbnail(pm));

		WallpaperService.Engine engine = WallpaperHost.attach(frame);
		frames(0);
		assertNotNull(balls(engine)[2]);
		assertEquals(null, balls(engine)[3]);
		assertEquals(2, Speed.speed);
		int ball = 0;
		for (int x = 0; x < frame.getWidth(); x++) {
			for (int y = 0; y < frame.getHeight(); y++) {
				ball += frame.getPixel(x, y) == PURPLE ? 0 : 1;
			}
		}
		// Something other than background must be drawn, but it must cover less than a quarter of
		// the screen.
		assertTrue(ball > 0 && ball < frame.getWidth() * frame.getHeight() / 4);
	}

	@Test
	public void visibleEngineMovesBallsBySpeedEveryTenMillis() {
		prefs().putString("speedOfBalls", "4").commit();
		WallpaperService.Engine engine = WallpaperHost.attach(frame);
		// Speed 4: the ball starts at (width, height), and the first frame brings it to width-4
		// and height-4. Ten ms later it is at width-8 and height-8.
		Droid ball = balls(engine)[1];
		// ball 1 starts at the far corner: the first frame bounces it back in
		frames(0);
		assertEquals(frame.getWidth() - 4, ball.getX());
		assertEquals(frame.getHeight() - 4, ball.getY());
		frames(10);
		assertEquals(frame.getWidth() - 8, ball.getX());
		assertEquals(frame.getHeight() - 8, ball.getY());
	}

	@Test
	public void ballsBounceOffEachEdge() {
		WallpaperService.Engine engine = WallpaperHost.attach(frame);
		frames(0);
		Droid ball = balls(engine)[1];
		// With its centre at half, the ball's left and top edges sit at 0. Moving right and down,
		// it keeps both directions at 1.
		int half = ball.getBitmap().getWidth() / 2;
		ball.setX(half);
		ball.setY(half);
		frames(10);
		assertEquals(1, ball.getSpeed().getxDirection());
		assertEquals(1, ball.getSpeed().getyDirection());
		// The right edge now touches the screen edge, so only x flips to -1.
		ball.setX(frame.getWidth() - half);
		frames(10);
		assertEquals(-1, ball.getSpeed().getxDirection());
		assertEquals(1, ball.getSpeed().getyDirection());
		ball.setY(frame.getHeight() - half);
		frames(10);
		assertEquals(-1, ball.getSpeed().getyDirection());
	}

	@Test
	@Config(qualifiers = "w800dp-h360dp")
	public void screenWiderThanTwoToOneCentresTheScaledBackground() {
		// A single ball keeps the sampled points clear of balls.
		prefs().putString("numberOfBalls", "1").commit();
		WallpaperHost.attach(frame);
		frames(0);
		// 800x360 scales by 360 / 400 to 720x324, 40 px in from each side
		assertEquals(PURPLE, frame.getPixel(750, 100));
		// Centred vertically, the 324 px image spans y 18 to 342, so y 335 is still background.
		assertEquals(PURPLE, frame.getPixel(400, 335));
		// x 780 lies past 760, where the scaled image ends.
		assertTrue(frame.getPixel(780, 100) != PURPLE);
	}

	@Test
	public void surfaceOrientationPicksThemeBackground() {
		// The surface is given landscape size first, then portrait size at 439, and the background
		// must follow each.
		WallpaperService.Engine engine = WallpaperHost.attach(Bitmap.createBitmap(
				frame.getHeight(), frame.getWidth(), Bitmap.Config.ARGB_8888));
		assertTrue(background(engine).getWidth() > background(engine).getHeight());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, frame.getWidth(), frame.getHeight());
		assertTrue(background(engine).getWidth() < background(engine).getHeight());
		assertEquals(PURPLE, background(engine).getPixel(0, 0));
	}

	@Test
	public void hiddenOrDestroyedEngineDrawsNoFrames() {
		WallpaperService.Engine engine = WallpaperHost.attach(frame);
		frames(0);
		Droid ball = balls(engine)[1];
		int x = ball.getX();
		// While hidden, frames are not expected to move the ball.
		engine.onVisibilityChanged(false);
		frames(100);
		assertEquals(x, ball.getX());
		engine.onVisibilityChanged(true);
		frames(100);
		assertTrue(ball.getX() < x);
		x = ball.getX();
		// After the surface is destroyed, the position must stay fixed again.
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		frames(100);
		assertEquals(x, ball.getX());
	}

	@Test
	public void changedSettingsRebuildAtOnce() {
		WallpaperService.Engine engine = WallpaperHost.attach(frame);
		// One commit changes three settings; slot 5 existing shows the ball array was rebuilt
		// larger.
		prefs().putString("prefBackground", "1").putString("numberOfBalls", "5")
				.putString("speedOfBalls", "8").commit();
		assertEquals(BLUE, background(engine).getPixel(0, 0));
		assertNotNull(balls(engine)[5]);
		assertEquals(8, Speed.speed);
		assertTrue(ofTheme(balls(engine)[5], R.array.background1));
	}

	@Test
	public void releasedBallFollowedFingerBuzzesAndChangesImage() {
		prefs().putBoolean("touch", true).putBoolean("vibration", true)
				.putBoolean("changeBall", true).commit();
		WallpaperService.Engine engine = WallpaperHost.attach(frame);
		// the system sends touches only to an engine whose window asks for them
		assertEquals(0, (int) ReflectionHelpers.getField(engine, "mWindowFlags")
				& WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		Droid ball = balls(engine)[1];
		// Pressing at the ball's centre grabs it. The move drags it, and update() leaves a touched
		// ball in place.
		touch(engine, MotionEvent.ACTION_DOWN, ball.getX(), ball.getY());
		touch(engine, MotionEvent.ACTION_MOVE, 100, 120);
		frames(0);
		assertEquals(100, ball.getX());
		assertEquals(120, ball.getY());
		touch(engine, MotionEvent.ACTION_UP, 100, 120);
		// direction rule 1 by default: no change
		assertEquals(1, ball.getSpeed().getxDirection());
		// The release buzzes for 100 ms and puts a new Droid in the same slot, at the release
		// point and not touched.
		assertEquals(100, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE))
				.getMilliseconds());
		assertNotSame(ball, balls(engine)[1]);
		assertEquals(100, balls(engine)[1].getX());
		assertEquals(120, balls(engine)[1].getY());
		assertTrue(ofTheme(balls(engine)[1], R.array.background3));
		assertFalse(balls(engine)[1].isTouched());
	}

	@Test
	public void releaseAppliesDirectionRule() {
		// Rule 2 flips only x.
		prefs().putBoolean("touch", true).putString("changeSpeedDirectionOfBalls", "2").commit();
		WallpaperService.Engine engine = WallpaperHost.attach(frame);
		Droid ball = balls(engine)[1];
		touch(engine, MotionEvent.ACTION_DOWN, ball.getX(), ball.getY());
		touch(engine, MotionEvent.ACTION_UP, ball.getX(), ball.getY());
		assertEquals(-1, ball.getSpeed().getxDirection());
		assertEquals(1, ball.getSpeed().getyDirection());
		prefs().putString("changeSpeedDirectionOfBalls", "3").commit();
		// The commit rebuilds the balls, so this is a fresh ball with both directions 1; rule 3
		// then flips only y.
		ball = balls(engine)[1];
		touch(engine, MotionEvent.ACTION_DOWN, ball.getX(), ball.getY());
		touch(engine, MotionEvent.ACTION_UP, ball.getX(), ball.getY());
		assertEquals(1, ball.getSpeed().getxDirection());
		assertEquals(-1, ball.getSpeed().getyDirection());
	}

	@Test
	public void touchOffIgnoresPressAndRelease() {
		// Touch is off by default, so vibration alone must not react.
		prefs().putBoolean("vibration", true).commit();
		WallpaperService.Engine engine = WallpaperHost.attach(frame);
		Droid ball = balls(engine)[1];
		touch(engine, MotionEvent.ACTION_DOWN, ball.getX(), ball.getY());
		assertFalse(ball.isTouched());
		// The flag is forced on to show that the release leaves it alone and gives zero ms of
		// vibration.
		ball.setTouched(true);
		touch(engine, MotionEvent.ACTION_UP, ball.getX(), ball.getY());
		assertTrue(ball.isTouched());
		assertEquals(0, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE))
				.getMilliseconds());
	}

	/**
	 * Compares the ball's bitmap pixel for pixel against each image in the theme's array, decoding
	 * them one by one.
	 */
	boolean ofTheme(Droid ball, int theme) {
		TypedArray images = context.getResources().obtainTypedArray(theme);
		for (int i = 0; i < images.length(); i++) {
			if (ball.getBitmap().sameAs(BitmapFactory.decodeResource(context.getResources(),
					images.getResourceId(i, 0)))) {
				return true;
			}
		}
		return false;
	}
}
