/*
 * Keeps four components and packs them with Color.argb, which takes alpha first; DrawerItem uses
 * it once for its checked-row tint.
 */
package com.elmezo.tasktriage;

import android.graphics.Color;

/**
 * Builds a packed ARGB colour from 0-255 components.
 */
public class ColorBuilder {

	private final int red;
	private final int green;
	private final int blue;
	private final int alpha;

	public ColorBuilder(int red, int green, int blue, int alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	public int build() {
		return Color.argb(alpha, red, green, blue);
	}
}
