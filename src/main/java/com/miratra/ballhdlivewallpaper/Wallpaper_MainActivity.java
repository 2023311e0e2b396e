/*
 * Runs a live wallpaper that draws a background bitmap and a set of ball bitmaps, moves the balls
 * each frame and bounces them off the surface edges. The engine reads its settings from the shared
 * preferences file that the settings screen also writes, and listens to it, so each change
 * rebuilds the theme, the background and the balls. Drawing runs on a handler: draw() locks the
 * canvas, update() flips directions and then moves the balls, render() paints, and the frame is
 * posted again every 10 ms while the wallpaper is visible. Touches can drag balls, and on release
 * they can flip a ball's direction, vibrate or swap its image.
 */
package com.miratra.ballhdlivewallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.Random;
import java.util.Timer;

public class Wallpaper_MainActivity extends WallpaperService {
	/**
	 * Settings opens its preferences under this same name, so its edits reach the engine's
	 * listener.
	 */
	public final static String SHARED_PREFS_NAME = "wallpapersettings";

	public Wallpaper_MainActivity() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		// Each call builds a fresh engine with its own balls, bitmaps, handler and listener
		// registration.
		return new MyWallpaperEngine();
	}

	private class MyWallpaperEngine extends Engine implements
			SharedPreferences.OnSharedPreferenceChangeListener {
		/**
		 * Created with no looper argument, so it posts to the looper of the thread that builds the
		 * engine, and draw() runs there.
		 */
		private final Handler handler = new Handler();
		private final Runnable drawRunner = new Runnable() {
			@Override
			public void run() {
				draw();
			}
		};
		private Paint paint = new Paint();
		private Paint paint1 = new Paint();
		int height;
		private int width;
		private Random r = new Random();
		/**
		 * Only slots 1 to bubbleNo are used and slot 0 never is, so bubbleNo must stay at or below
		 * 99 or the loops index past the end.
		 */
		private Droid[] bubble = new Droid[100];
		private Rect[] box = new Rect[100];
		MediaPlayer bubbleSound = null;
		private SharedPreferences mPreferences;
		private boolean visible = true;
		private CheckBoxPreference pref;
		private boolean touchEnabled;
		private boolean vibrationEnabled;
		private int bubbleNo;
		private int ballSpeed;
		private int backgroundTheme;
		/**
		 * One typed array of ball drawable ids per theme, numbered 1 to 4; choiceRandomImage picks
		 * one entry from the array it is given.
		 */
		final TypedArray ballImage1 = getResources().obtainTypedArray(
				R.array.background1);
		final TypedArray ballImage2 = getResources().obtainTypedArray(
				R.array.background2);
		final TypedArray ballImage3 = getResources().obtainTypedArray(
				R.array.background3);
		final TypedArray ballImage4 = getResources().obtainTypedArray(
				R.array.background4);
		// loaded once, drawn under the background every frame
		final Drawable shadow = getResources().getDrawable(R.drawable.drop_shadow);
		// get ball resource number then the resource file to a drawable
		TypedArray tempBall = null;
		final Random rand = new Random();
		int randNumber = 0;
		int resId = 0;
		private int getRandomImageValue;
		private Timer myTimer;
		private boolean randomballChangeEnabled;
		/**
		 * The theme chosen at the last settings load; touch release uses it to pick a replacement
		 * image.
		 */
		private int ballTheme;
		Path path1 = new Path();
		Path path2 = new Path();
		Region region1 = new Region();
		Region region2 = new Region();
		private int maxNumber;
		Bitmap background;
		private int ballX;
		private int ballY;
		private int ballSpeedDirectionChange;

		public MyWallpaperEngine() {
			super();
			// the system sends an engine no touches until it asks for them
			setTouchEventsEnabled(true);

			System.gc();

			try {
				background = BitmapFactory.decodeResource(
						Wallpaper_MainActivity.this.getResources(),
						R.drawable.back_1);
			} catch (Exception e) {
			}
			// Speed.speed is static, so it is shared by every engine, and each settings load
			// overwrites it with ballSpeed.
			Speed.speed = 2;

			DisplayMetrics metrics = getResources().getDisplayMetrics();
			ballX = metrics.widthPixels;
			ballY = metrics.heightPixels;

			for (int i = 1; i <= bubbleNo; i++) {

				randNumber = rand.nextInt(ballImage1.length());
				resId = ballImage1.getResourceId(randNumber, 0);

				bubble[i] = new Droid(BitmapFactory.decodeResource(
						getResources(), resId), ballX, ballY);

				ballX = r.nextInt(ballX + 20);
				ballY = r.nextInt(ballY + 20);

			}
			// The first frame only runs after the constructor returns, so the settings load below
			// has already built the balls and the background.
			handler.post(drawRunner);
			mPreferences = Wallpaper_MainActivity.this.getSharedPreferences(
					SHARED_PREFS_NAME, MODE_PRIVATE);
			mPreferences.registerOnSharedPreferenceChangeListener(this);
			// A null key means a full load of every setting on creation.
			onSharedPreferenceChanged(mPreferences, null);
			background.recycle();

		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs,
				String key) {
			// The defaults apply when a key has never been written.
			touchEnabled = prefs.getBoolean("touch", false);
			vibrationEnabled = prefs.getBoolean("vibration", false);
			randomballChangeEnabled = prefs.getBoolean("changeBall", false);
			// List preferences store strings, so they are parsed here; a non-numeric value throws
			// NumberFormatException out of this method.
			ballSpeed = Integer
					.valueOf(prefs.getString("speedOfBalls", "2")).intValue();
			backgroundTheme = Integer.valueOf(
					prefs.getString("prefBackground", "3")).intValue();
			bubbleNo = Integer
					.valueOf(prefs.getString("numberOfBalls", "2")).intValue();
			ballSpeedDirectionChange = Integer.valueOf(
					prefs.getString("changeSpeedDirectionOfBalls", "1"))
					.intValue();
			// Every reload starts ball placement again from the screen's bottom-right corner.
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			ballX = metrics.widthPixels;
			ballY = metrics.heightPixels;
			Speed.speed = ballSpeed;
			background = null;
			
			// width and height are 0 until onSurfaceChanged runs, and 0 > 0 is false, so a load
			// before that picks the portrait background.
			if (backgroundTheme == 1) {
				
				ballTheme = 1;
				try {
					if (width > height) {
						choiceBackground(1);
					} else {
						choiceBackground(5);
					}
				} catch (Exception e) {

				}

				for (int i = 1; i <= bubbleNo; i++) {

					bubble[i] = new Droid(
							BitmapFactory.decodeResource(getResources(),
									choiceRandomImage(ballImage1)), ballX,
							ballY);

					// Each ball after the first is placed at a random value below the previous
					// coordinate plus 20. For a 1080-wide screen, the first x is 1080, the second
					// is in 0 to 1099, and the third is below the second plus 20.
					ballX = r.nextInt(ballX + 20);
					ballY = r.nextInt(ballY + 20);

				}

			} else if (backgroundTheme == 2) {
				ballTheme = 2;
				try {
					if (width > height) {
						choiceBackground(2);
					} else {
						choiceBackground(6);
					}
				} catch (Exception e) {

				}

				for (int i = 1; i <= bubbleNo; i++) {

					bubble[i] = new Droid(
							BitmapFactory.decodeResource(getResources(),
									choiceRandomImage(ballImage2)), ballX,
							ballY);

					ballX = r.nextInt(ballX + 20);
					ballY = r.nextInt(ballY + 20);

				}
			} else if (backgroundTheme == 3) {
				ballTheme = 3;
				try {
					if (width > height) {
						choiceBackground(3);
					} else {
						choiceBackground(7);
					}
				} catch (Exception e) {

				}

				for (int i = 1; i <= bubbleNo; i++) {

					bubble[i] = new Droid(
							BitmapFactory.decodeResource(getResources(),
									choiceRandomImage(ballImage3)), ballX,
							ballY);

					ballX = r.nextInt(ballX + 20);
					ballY = r.nextInt(ballY + 20);

				}
			} else if (backgroundTheme == 4) {
				ballTheme = 4;
				try {
					if (width > height) {
						choiceBackground(4);
					} else {
						choiceBackground(8);
					}
				} catch (Exception e) {

				}

				for (int i = 1; i <= bubbleNo; i++) {

					bubble[i] = new Droid(
							BitmapFactory.decodeResource(getResources(),
									choiceRandomImage(ballImage4)), ballX,
							ballY);

					ballX = r.nextInt(ballX + 20);
					ballY = r.nextInt(ballY + 20);

				}
			}
		}

		/**
		 * Ids 1 to 4 pick the landscape backgrounds and 5 to 8 their portrait versions; any other
		 * id leaves the field unchanged and returns it.
		 */
		public Bitmap choiceBackground(int id) {
			switch (id) {
			case 1:
				background = BitmapFactory.decodeResource(
						Wallpaper_MainActivity.this.getResources(),
						R.drawable.back_1);
				break;
			case 2:
				background = BitmapFactory.decodeResource(
						Wallpaper_MainActivity.this.getResources(),
						R.drawable.back2);
				break;
			case 3:
				background = BitmapFactory.decodeResource(
						Wallpaper_MainActivity.this.getResources(),
						R.drawable.back3);
				break;
			case 4:
				background = BitmapFactory.decodeResource(
						Wallpaper_MainActivity.this.getResources(),
						R.drawable.back4);
				break;
			case 5:
				background = BitmapFactory.decodeResource(
						Wallpaper_MainActivity.this.getResources(),
						R.drawable.back_1_portrait);
				break;
			case 6:
				background = BitmapFactory.decodeResource(
						Wallpaper_MainActivity.this.getResources(),
						R.drawable.back2_portrait);
				break;
			case 7:
				background = BitmapFactory.decodeResource(
						Wallpaper_MainActivity.this.getResources(),
						R.drawable.back3_portrait);
				break;
			case 8:
				background = BitmapFactory.decodeResource(
						Wallpaper_MainActivity.this.getResources(),
						R.drawable.back4_portrait);
				break;
			}

			return background;
		}

		/**
		 * Writes the shared fields tempBall, randNumber and resId; getResourceId returns 0 for an
		 * entry that is not a resource.
		 */
		public int choiceRandomImage(TypedArray ballImage) {
			tempBall = ballImage;
			randNumber = rand.nextInt(tempBall.length());
			resId = tempBall.getResourceId(randNumber, 0);
			return resId;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Without this, the preferences object keeps calling a destroyed engine.
			mPreferences.unregisterOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			// draw() reads this flag to decide whether to post the next frame.
			this.visible = visible;
			if (visible) {
				handler.post(drawRunner);
			} else {
				handler.removeCallbacks(drawRunner);
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			this.visible = false;
			// Stops the frame loop so it does not lock a surface that no longer exists.
			handler.removeCallbacks(drawRunner);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			// update() bounces the balls against these sizes, and render() centres the background
			// with them.
			this.width = width;
			this.height = height;

			// The old bitmap is recycled before the new one is decoded. Exceptions, such as a null
			// background, are swallowed so the surface change still completes.
			if (width > height) {
				if (backgroundTheme == 1) {
					try {
						background.recycle();
						choiceBackground(1);
					} catch (Exception e) {

					}
				} else if (backgroundTheme == 2) {
					try {
						background.recycle();
						choiceBackground(2);
					} catch (Exception e) {

					}

				} else if (backgroundTheme == 3) {
					try {
						background.recycle();
						choiceBackground(3);
					} catch (Exception e) {

					}

				} else if (backgroundTheme == 4) {
					try {
						background.recycle();
						choiceBackground(4);
					} catch (Exception e) {

					}

				}
			} else {
				if (backgroundTheme == 1) {
					try {
						background.recycle();
						choiceBackground(5);
					} catch (Exception e) {

					}
				} else if (backgroundTheme == 2) {
					try {
						background.recycle();
						choiceBackground(6);
					} catch (Exception e) {

					}

				} else if (backgroundTheme == 3) {
					try {
						background.recycle();
						choiceBackground(7);
					} catch (Exception e) {

					}

				} else if (backgroundTheme == 4) {
					try {
						background.recycle();
						choiceBackground(8);
					} catch (Exception e) {

					}

				}
			}
			super.onSurfaceChanged(holder, format, width, height);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {

			// Down marks the touched balls, move drags them to the finger, and up applies the
			// release effects.
			if (touchEnabled) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Every ball receives the down point, and only the balls it marks as touched
					// follow the later moves.
					for (int i = 1; i <= bubbleNo; i++) {
						bubble[i].handleActionDown((int) event.getX(),
								(int) event.getY());
					}
				}

				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					for (int i = 1; i <= bubbleNo; i++) {
						if (bubble[i].isTouched()) {
							bubble[i].setX((int) event.getX());
							bubble[i].setY((int) event.getY());
						}
					}
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					for (int i = 1; i <= bubbleNo; i++) {
						if (bubble[i].isTouched()) {

							// 1 leaves the direction as it is, 2 flips x and 3 flips y; any other
							// value acts like 1.
							if (ballSpeedDirectionChange == 1) {
								// do nothing
							} else if (ballSpeedDirectionChange == 2) {
								bubble[i].getSpeed().toggleXDirection();
								// change x direction only
							} else if (ballSpeedDirectionChange == 3) {
								bubble[i].getSpeed().toggleYDirection();
								// change y direction
							}
							if (vibrationEnabled) {
								// Vibrates for 100 ms, which needs the VIBRATE permission on
								// Android.
								Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
								vibrator.vibrate(100);
							}
							// The new ball is placed at the release point and drawn from the theme
							// stored in ballTheme, not the current preference.
							if (randomballChangeEnabled) {
								// after a touch on a ball, change its
								// image
								if (ballTheme == 1) {

									bubble[i] = new Droid(
											BitmapFactory.decodeResource(
													getResources(),
													choiceRandomImage(ballImage1)),
											(int) event.getX(),
											(int) event.getY());

								} else if (ballTheme == 2) {
									bubble[i] = new Droid(
											BitmapFactory.decodeResource(
													getResources(),
													choiceRandomImage(ballImage2)),
											(int) event.getX(),
											(int) event.getY());

								} else if (ballTheme == 3) {
									bubble[i] = new Droid(
											BitmapFactory.decodeResource(
													getResources(),
													choiceRandomImage(ballImage3)),
											(int) event.getX(),
											(int) event.getY());

								} else if (ballTheme == 4) {
									bubble[i] = new Droid(
											BitmapFactory.decodeResource(
													getResources(),
													choiceRandomImage(ballImage4)),
											(int) event.getX(),
											(int) event.getY());

								}
							}
							// Once a replacement exists, this clears the new ball, so every drag
							// starts with nothing touched.
							bubble[i].setTouched(false);
						} else {
							bubble[i].setTouched(false);
						}
					}
				}
			}
		}

		/*
		 * Draw the screen
		 */
		private void draw() {
			// Runs on the handler thread for each frame.
			SurfaceHolder holder = getSurfaceHolder();
			Canvas canvas = null;
			try {
				canvas = holder.lockCanvas();
				if (canvas != null) {
					update();
					render(canvas);
				}
			} finally {
				if (canvas != null) {
					// In a finally block, so the canvas is released even if update or render
					// throws; a locked surface would block every later frame.
					holder.unlockCanvasAndPost(canvas);
				}
			}
			// Clearing pending runs first means at most one frame stays queued, even when
			// onVisibilityChanged has also posted one.
			handler.removeCallbacks(drawRunner);
			if (visible) {
				handler.postDelayed(drawRunner, 10);
			}
		}

		/*
		 * render the screen
		 */
		private void render(Canvas canvas) {

			// Draw background
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			float screenWidth = metrics.widthPixels;
			float screenHeight = metrics.heightPixels;

			if (canvas != null) {
				shadow.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				shadow.draw(canvas);

				// For a 1080x1920 screen and canvas, the ratio 0.5625 is at most 2, so the scale
				// is 1080/1080 = 1 and the rectangle is 1080x1920 at offset 0. A 2400x1080 screen
				// gives 2.22, so the scale is 1080/400 = 2.7, and the larger rectangle is centred
				// with negative offsets.
				int wantedWidth, wantedHeight;
				float ratio = screenWidth / screenHeight;
				// Scale to the canvas width unless the screen is wider
				// than 2:1, then scale by height (400 is experimental)
				if (ratio <= 2) {
					ratio = screenWidth / canvas.getWidth();
				} else {
					ratio = screenHeight / 400;
				}
				wantedWidth = (int) (canvas.getWidth() * ratio);
				wantedHeight = (int) (canvas.getHeight() * ratio);
				// center the background
				int leftspacing = (width - wantedWidth) / 2;
				int topspacing = (height - wantedHeight) / 2;
				// use final background rectangle to draw the image
				Rect backgroundRect = new Rect(leftspacing, topspacing, leftspacing + wantedWidth,
						topspacing + wantedHeight);

				// A null source rectangle scales the whole bitmap into backgroundRect.
				canvas.drawBitmap(background, null, backgroundRect, null);

				for (int i = 1; i <= bubbleNo; i++) {
					bubble[i].draw(canvas);

				}
			} else {
				((Activity) getApplicationContext()).finish();

			}

		}

		/**
		 * Treats a ball's x and y as its centre and compares the centre plus or minus half the
		 * bitmap to the edges. Moving right at x = 1030 with a 100-wide bitmap on a 1080-wide
		 * surface gives 1030 + 50 >= 1080, so x flips. A flip only happens while the ball moves
		 * toward that edge, so a ball past an edge is not flipped back every frame.
		 */
		private void update() {
			// bounce the balls off the screen edges
			for (int i = 1; i <= bubbleNo; i++) {
				
				if (bubble[i].getSpeed().getxDirection() == 1
						&& (bubble[i].getX() + (bubble[i].getBitmap().getWidth() / 2)) >= width) {

					bubble[i].getSpeed().toggleXDirection();

				}

				if (bubble[i].getSpeed().getxDirection() == -1
						&& (bubble[i].getX() - (bubble[i].getBitmap().getWidth() / 2)) <= 0) {

					bubble[i].getSpeed().toggleXDirection();

				}
				if (bubble[i].getSpeed().getyDirection() == 1
						&& (bubble[i].getY() + (bubble[i].getBitmap().getHeight() / 2)) >= height) {
					bubble[i].getSpeed().toggleYDirection();

				}

				if (bubble[i].getSpeed().getyDirection() == -1
						&& (bubble[i].getY() - (bubble[i].getBitmap().getHeight() / 2)) <= 0) {
					bubble[i].getSpeed().toggleYDirection();

				}

			}
			// Balls move only after all the flips, so each moves in its corrected direction during
			// this frame.
			for (int i = 1; i <= bubbleNo; i++) {
				bubble[i].update();

			}

		}
	}
}
