// Stand-in for the sides a legend docks to of com.belnevo.chartfx, which no registry serves.
package com.belnevo.chartfx.desktop;

public enum DockArea {
	BOTTOM
}
