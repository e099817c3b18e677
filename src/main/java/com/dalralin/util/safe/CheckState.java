/*
 * Tracks when one periodic check is due and whether it has failed too often. A countdown, refilled
 * from initialCount, decides when the check is due. A failure tally, compared against maxFailures,
 * decides whether the limit is exceeded. Callers count down until shouldCheck is true, then either
 * call reset after a success or call recordFailure or markExceeded after a failure.
 */
package com.dalralin.util.safe;

import com.dalralin.backup.server.i18n.I18NUtil;

public class CheckState {
	private final long initialCount;
	private final long maxFailures;
	private boolean enabled;
	
	private final String messageKey;

	public static int instanceCount;

	private long failureCount = 0;
	/**
	 * Starts at 0, so a fresh state reports shouldCheck true on its first call.
	 */
	private long remaining;

	public CheckState(long initialCount, long maxFailures, String messageKey) {
		this.initialCount = initialCount;
		this.maxFailures = maxFailures;
		this.messageKey = messageKey;
		setEnabled(true);
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void resetCounters() {
		remaining = 0;
		// Puts the tally one past maxFailures so that isLimitExceeded is true, and zeroes
		// remaining so the next shouldCheck fires.
		failureCount = maxFailures+1;
	}
	
	public void restoreRemaining() {
		this.remaining = initialCount;
		this.failureCount = 0;
	}

	public void countdown() {
		
		if (enabled) {
			remaining -= 1;
		}
	}

	public boolean shouldCheck() {
		// Due once remaining reaches 1 or below. For example, initialCount 3 takes two countdowns
		// (3 to 2 to 1) before this returns true.
		return enabled && remaining <= 1;
	}

	public void reset() {
		restoreRemaining();

	}

	public void recordFailure() {
		failureCount++;
	
	}

	public void markExceeded() {
		this.failureCount = maxFailures + 1;
	
	}

	public boolean isLimitExceeded() {
		return failureCount > maxFailures;
	}

	public String getMessageKey() {
		return messageKey;
	}

	public String getLocalizedMessage() {
		return I18NUtil.getLocalizedMessage(messageKey);
	}

}
