// Stand-in for the ways an inner gauge is placed of com.belnevo.chartfx, which no registry serves.
package com.belnevo.chartfx.gauge.desktop;

public enum LayoutTarget {
	ANCHOR_POINT
}
