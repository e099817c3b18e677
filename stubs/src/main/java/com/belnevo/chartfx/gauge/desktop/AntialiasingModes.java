// Stand-in for the antialiasing modes of a gauge of com.belnevo.chartfx, which no registry serves.
package com.belnevo.chartfx.gauge.desktop;

public enum AntialiasingModes {
	ALL
}
