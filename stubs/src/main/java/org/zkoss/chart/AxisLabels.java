// Stand-in for AxisLabels of ZK Charts, which no registry serves: the labels along an axis.
package org.zkoss.chart;

public class AxisLabels {
	private Number rotation;

	/**
	 * Degrees, negative turning the labels up.
	 */
	public void setRotation(Number rotation) {
		this.rotation = rotation;
	}

	public Number getRotation() {
		return rotation;
	}

	/**
	 * A CSS style for the client's drawing; the image keeps JFreeChart's font.
	 */
	public void setStyle(String style) {
	}
}
