// Stand-in for the kinds of chart of com.belnevo.chartfx, which no registry serves.
package com.belnevo.chartfx.desktop;

public enum Gallery {
	PIE, LINES, AREA
}
