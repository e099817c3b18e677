// Stand-in for Indicator of com.belnevo.chartfx, which no registry serves: what points at a value on
// a scale of a gauge.
package com.belnevo.chartfx.gauge.desktop;

public class Indicator {
	String value;

	public void setValue(String value) {
		this.value = value;
	}
}
