// Stand-in for DimensionFloat of com.belnevo.chartfx, which no registry serves: a width and a height
// as fractions.
package com.belnevo;

public class DimensionFloat {
	private final float width;
	private final float height;

	public DimensionFloat(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
