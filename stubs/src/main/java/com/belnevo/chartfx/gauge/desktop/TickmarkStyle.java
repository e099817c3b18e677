// Stand-in for the tick mark styles of a gauge of com.belnevo.chartfx, which no registry serves.
package com.belnevo.chartfx.gauge.desktop;

public enum TickmarkStyle {
	TICKMARK_01_2
}
