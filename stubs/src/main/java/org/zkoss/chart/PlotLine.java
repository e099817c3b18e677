// Stand-in for PlotLine of ZK Charts, which no registry serves: a line across the chart at a value
// of the axis.
package org.zkoss.chart;

import java.awt.BasicStroke;
import java.awt.Color;

import org.jfree.chart.plot.ValueMarker;

public class PlotLine {
	private Number value = 0;
	private Number width = 1;
	private String color;

	public void setValue(Number value) {
		this.value = value;
	}

	public void setWidth(Number width) {
		this.width = width;
	}

	public void setColor(String color) {
		this.color = color;
	}

	ValueMarker toMarker() {
		// Only numeric colours like #ff0000 decode here, while Highcharts also takes CSS names and
		// rgba.
		return new ValueMarker(value.doubleValue(), (color != null) ? Color.decode(color) : Color.GRAY, new BasicStroke(width.floatValue()));
	}
}
