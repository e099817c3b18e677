/*
 * Serializable bean of five int retention limits, one per period, each with a plain getter and
 * setter. A new instance keeps every period without limit.
 */
package com.dalralin.backup.server.apiV2.policy;

import java.io.Serializable;

/**
 * How many archive points of each period a policy keeps (see ArchiveTask.ComplexArchivingSpec;
 * -1 keeps them without limit).
 */
public class RetentionSettings implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * All five limits start at -1, so anything a caller does not set stays unlimited.
	 */
	private int hourlyLimit = -1;

	private int dailyLimit = -1;

	private int weeklyLimit = -1;

	private int monthlyLimit = -1;

	private int yearlyLimit = -1;

	public RetentionSettings() {
	}

	public int getHourlyLimit() {
		return hourlyLimit;
	}

	/**
	 * None of the setters check the value: 0 or a negative other than -1 is stored as given, and
	 * what it means is decided by the code that reads these settings.
	 */
	public void setHourlyLimit(int hourlyLimit) {
		this.hourlyLimit = hourlyLimit;
	}

	public int getDailyLimit() {
		return dailyLimit;
	}

	public void setDailyLimit(int dailyLimit) {
		this.dailyLimit = dailyLimit;
	}

	public int getWeeklyLimit() {
		return weeklyLimit;
	}

	public void setWeeklyLimit(int weeklyLimit) {
		this.weeklyLimit = weeklyLimit;
	}

	public int getMonthlyLimit() {
		return monthlyLimit;
	}

	public void setMonthlyLimit(int monthlyLimit) {
		this.monthlyLimit = monthlyLimit;
	}

	public int getYearlyLimit() {
		return yearlyLimit;
	}

	public void setYearlyLimit(int yearlyLimit) {
		this.yearlyLimit = yearlyLimit;
	}
}
