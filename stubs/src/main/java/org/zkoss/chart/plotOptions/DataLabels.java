// Stand-in for DataLabels of ZK Charts, which no registry serves: whether (and in which colour) the
// values show on the bars.
package org.zkoss.chart.plotOptions;

public class DataLabels {
	private boolean enabled;
	private String color;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Only numeric colours like #ff0000 draw here, while Highcharts also takes CSS names and rgba.
	 */
	public void setColor(String color) {
		this.color = color;
	}

	public String getColor() {
		return color;
	}

	/**
	 * Placement, format and style for the client's drawing; the image places JFreeChart's labels.
	 */
	public void setRotation(Number rotation) {
	}

	public void setAlign(String align) {
	}

	public void setFormat(String format) {
	}

	public void setY(Number y) {
	}

	public void setStyle(String style) {
	}
}
