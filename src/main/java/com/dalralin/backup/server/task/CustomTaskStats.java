/*
 * Stats whose progress is set as an integer percent and is also reported as a fraction, e.g. 45
 * gives 0.45.
 */
package com.dalralin.backup.server.task;

public class CustomTaskStats extends SystemTask.SystemTaskStats {

	private static final long serialVersionUID = 1L;

	private int progressInt;

	@Override
	public Integer getProgressIntPercent() {
		return progressInt;
	}

	public void setProgressIntPercent(Integer progressPercent) {
		this.progressInt = progressPercent;
	}

	@Override
	public Double getProgressDoublePercent() {
		return new Double(progressInt) / 100.0;
	}
}
