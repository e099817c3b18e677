// Stand-in for SolidBackground of com.belnevo.chartfx, which no registry serves: a background of
// one colour.
package com.belnevo.chartfx.desktop.adornments;

import java.awt.Color;

public class SolidBackground {
	private final Color color;

	public SolidBackground(Color color) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}
}
