// Stand-in for Needle of com.belnevo.chartfx, which no registry serves: the needle of a radial gauge,
// drawn in its colour.
package com.belnevo.chartfx.gauge.desktop;

import java.awt.Color;

public class Needle extends Indicator {
	Color color;

	public void setStyle(NeedleStyle style) {
	}

	public void setSize(float size) {
	}

	public void setColor(Color color) {
		this.color = color;
	}
}
