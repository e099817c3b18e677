// Stand-in for the shadows of a 3D chart of com.belnevo.chartfx, which no registry serves.
package com.belnevo.chartfx.desktop;

public enum Shadow {
	REALISTIC
}
