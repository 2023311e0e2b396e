package com.miratra.ballhdlivewallpaper;

public class Speed {
	// pixels a ball moves each frame, set from the speed preference
	public static int speed;

	// 1 moves right or down, -1 left or up
	private int xDirection = 1;
	private int yDirection = 1;

	public int getxDirection() {
		return xDirection;
	}

	public int getyDirection() {
		return yDirection;
	}

	public void toggleXDirection() {
		xDirection = xDirection * -1;
	}

	public void toggleYDirection() {
		yDirection = yDirection * -1;
	}
}
