package com.miratra.ballhdlivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: Robolectric is the host that binds the wallpaper, gives its engine a surface and
 * opens its settings, as Android does. Run with mvn test -Dtest=WallpaperHost; it writes
 * target/wallpaper.png and target/settings.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperHost {

	/** A bitmap of the display's size, for the surface to draw into. */
	static Bitmap screen() {
		DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources()
				.getDisplayMetrics();
		return Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels,
				Bitmap.Config.ARGB_8888);
	}

	/** Binds the service, takes its engine and attaches it to a surface drawing into frame. */
	static WallpaperService.Engine attach(final Bitmap frame) {
		WallpaperService.Engine engine = Robolectric.setupService(
				Wallpaper_MainActivity.class).onCreateEngine();
		ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
		ReflectionHelpers.setField(engine.getSurfaceHolder(), "mSurface", new Surface() {
			@Override
			public Canvas lockCanvas(Rect dirty) {
				return new Canvas(frame);
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) {
			}
		});
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888,
				frame.getWidth(), frame.getHeight());
		return engine;
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void run() throws Exception {
		Bitmap frame = screen();
		attach(frame).onVisibilityChanged(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		write(frame, "target/wallpaper.png");

		View window = Robolectric.buildActivity(Settings.class).setup().get().getWindow()
				.getDecorView();
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		write(shot, "target/settings.png");
	}

	private static void write(Bitmap bitmap, String path) throws Exception {
		FileOutputStream out = new FileOutputStream(path);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
