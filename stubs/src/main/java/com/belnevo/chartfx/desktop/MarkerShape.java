// Stand-in for the shapes that mark points of com.belnevo.chartfx, which no registry serves.
package com.belnevo.chartfx.desktop;

public enum MarkerShape {
	NONE
}
