// Stand-in for ConditionalAttributes of com.belnevo.chartfx, which no registry serves: the colour
// (and whether labels show) of the points whose value lies in a range, in one series or in all.
package com.belnevo.chartfx.desktop;

import java.awt.Color;

public class ConditionalAttributes {
	public static class PointLabels {
		private boolean visible;

		public void setVisible(boolean visible) {
			this.visible = visible;
		}
	}

	private final double from;
	private final double to;
	private final Color color;
	private final PointLabels pointLabels = new PointLabels();
	private int seriesToAffect = -1;

	public ConditionalAttributes(double from, double to, Color color) {
		this.from = from;
		this.to = to;
		this.color = color;
	}

	public PointLabels getPointLabels() {
		return pointLabels;
	}

	/**
	 * The one series these attributes are for; all series until set.
	 */
	public void setSeriesToAffect(int series) {
		this.seriesToAffect = series;
	}

	boolean appliesTo(int series, double value) {
		return (seriesToAffect < 0 || seriesToAffect == series) && from <= value && value <= to;
	}

	Color getColor() {
		return color;
	}

	boolean isLabelVisible() {
		return pointLabels.visible;
	}
}
