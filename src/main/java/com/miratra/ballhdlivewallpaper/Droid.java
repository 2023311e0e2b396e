package com.miratra.ballhdlivewallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Droid {

	private Bitmap bitmap;
	// x and y are the ball's centre
	private int x;
	private int y;
	private boolean touched;
	private Speed speed = new Speed();

	public Droid(Bitmap bitmap, int x, int y) {
		this.bitmap = bitmap;
		this.x = x;
		this.y = y;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public Speed getSpeed() {
		return speed;
	}

	public boolean isTouched() {
		return touched;
	}

	public void setTouched(boolean touched) {
		this.touched = touched;
	}

	public void draw(Canvas canvas) {
		canvas.drawBitmap(bitmap, x - (bitmap.getWidth() / 2),
				y - (bitmap.getHeight() / 2), null);
	}

	/**
	 * Marks the ball touched when the point falls on its bitmap, and not touched otherwise.
	 */
	public void handleActionDown(int eventX, int eventY) {
		touched = eventX >= (x - bitmap.getWidth() / 2)
				&& eventX <= (x + bitmap.getWidth() / 2)
				&& eventY >= (y - bitmap.getHeight() / 2)
				&& eventY <= (y + bitmap.getHeight() / 2);
	}

	/**
	 * Moves the ball by the speed in its directions. A ball held by the finger stays put.
	 */
	public void update() {
		if (!touched) {
			x += Speed.speed * speed.getxDirection();
			y += Speed.speed * speed.getyDirection();
		}
	}
}
