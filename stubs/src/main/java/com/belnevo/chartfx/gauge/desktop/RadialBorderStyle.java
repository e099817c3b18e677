// Stand-in for the border styles of a radial gauge of com.belnevo.chartfx, which no registry serves.
package com.belnevo.chartfx.gauge.desktop;

public enum RadialBorderStyle {
	CIRCULAR_BORDER_06
}
