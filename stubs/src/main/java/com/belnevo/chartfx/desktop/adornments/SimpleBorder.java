// Stand-in for SimpleBorder of com.belnevo.chartfx, which no registry serves: the border of a chart.
package com.belnevo.chartfx.desktop.adornments;

public class SimpleBorder {
	private final SimpleBorderType type;

	public SimpleBorder(SimpleBorderType type) {
		this.type = type;
	}

	public SimpleBorderType getType() {
		return type;
	}
}
