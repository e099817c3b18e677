// Stand-in for the needle styles of a gauge of com.belnevo.chartfx, which no registry serves.
package com.belnevo.chartfx.gauge.desktop;

public enum NeedleStyle {
	NEEDLE_05
}
