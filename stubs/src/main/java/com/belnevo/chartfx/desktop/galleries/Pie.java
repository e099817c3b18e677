// Stand-in for Pie of com.belnevo.chartfx, which no registry serves: the settings of a pie chart.
package com.belnevo.chartfx.desktop.galleries;

public class Pie {
	private boolean labelsInside = true;

	public void setLabelsInside(boolean labelsInside) {
		this.labelsInside = labelsInside;
	}

	public boolean isLabelsInside() {
		return labelsInside;
	}
}
