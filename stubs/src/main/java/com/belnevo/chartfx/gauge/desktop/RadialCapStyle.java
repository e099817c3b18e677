// Stand-in for the cap styles of a radial gauge of com.belnevo.chartfx, which no registry serves.
package com.belnevo.chartfx.gauge.desktop;

public enum RadialCapStyle {
	CAP_03
}
