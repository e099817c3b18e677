// Stand-in for the font sizes of a gauge of com.belnevo.chartfx, which no registry serves.
package com.belnevo.chartfx.gauge.desktop;

public enum GaugeFontSize {
	LARGER(14);

	final int points;

	GaugeFontSize(int points) {
		this.points = points;
	}
}
