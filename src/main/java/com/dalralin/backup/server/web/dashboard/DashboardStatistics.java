/*
 * Keeps five status tallies (ok, warning, error, unknown, disabled) and reports each as a count or
 * as a whole-number share of their sum. Callers raise the counters one at a time or by a given
 * amount, then read counts or percents. Every percent getter divides by getTotalCount(), so each
 * share is taken over all five tallies.
 */
package com.dalralin.backup.server.web.dashboard;

import java.io.Serializable;

public class DashboardStatistics implements Serializable {

	private static final long serialVersionUID = 1L;

	protected Integer ok= 0;
	protected Integer warning= 0;
	protected Integer error= 0;
	protected Integer unknown= 0;
	protected Integer disabled= 0;

	
	public void incrementOkCount() {
		ok++;
	}
	public void incrementOkCount(int increment) {
		ok+=increment;
	}
	
	public Integer getOkCount() {
		return ok;
	}
	public Integer getOkPercent() {
		// The division is done in double and then truncated toward zero. For example, ok=1 out of
		// a total of 3 gives 33.33…, returned as 33, so the five percents can add up to less than
		// 100. With a total of zero, 0.0/0 is NaN and the int cast turns it into 0.
		return (int)(((double)ok / getTotalCount()) * 100);
	}
	public void incrementWarningCount() {
		warning++;
	}
	public void incrementWarningCount(int increment) {
		warning += increment;
	}
	public Integer getWarningPercent() {
		return (int)(((double)warning / getTotalCount()) * 100);
	}
	public Integer getWarningCount() {
		return warning;
	}
	public Integer getErrorCount() {
		return error;
	}
	public Integer getErrorPercent() {
		return (int)(((double)error / getTotalCount()) * 100);
	}
	public void incrementErrorCount() {
		error++;
	}
	public void incrementErrorCount(int increment) {
		error += increment;
	}
	public Integer getUnknownCount() {
		return unknown;
	}
	public void incrementUnknownCount() {
		unknown++;
	}
	public Integer getUnknownPercent() {
		return (int)(((double)unknown / getTotalCount()) * 100);
	}

	public Integer getTotalCount() {
		// Disabled is counted in the total, so enabled statuses never reach 100% while any item is
		// disabled.
		return ok + warning + error + unknown + disabled;
	}
	public void incrementDisabledCount() {
		disabled++;
	}
	public void incrementDisabledCount(int increment) {
		disabled += increment;
	}
	public Integer getDisabledCount() {
		return disabled;
	}
	public Integer getDisabledPercent() {
		return (int)(((double)disabled / getTotalCount()) * 100);
	}

}
