package com.dalralin.util.safe;

import java.lang.reflect.UndeclaredThrowableException;

import mazz.i18n.LoggerFactory;

/**
 * A check of the license that {@link LicenseManager} read, made with the activation server every so
 * many runs; failures are counted, and past their limit the check counts as failed. Run by
 * {@link LicenseClock}.
 */
public abstract class LicenseBase {

	protected static final mazz.i18n.Logger log = LoggerFactory.getLogger(LicenseBase.class);

	private final LicenseConfig config;

	private final CheckState state;

	public LicenseBase(LicenseConfig config, long skipTimes, long maxFailures, String messageKey) {
		this.config = config;
		this.state = new CheckState(skipTimes, maxFailures, messageKey);
	}

	/**
	 * Asks the server; throws when it cannot be asked or answers with a fault.
	 */
	protected abstract void checkExpiration() throws Exception;

	/**
	 * Reports the outcome of a check made after the failures had passed their limit.
	 */
	protected void logResult() {
	}

	/**
	 * Whether the license is subject to this check.
	 */
	public abstract boolean isValid();

	/**
	 * Runs the check when its turn has come, else counts down to it.
	 */
	public void execute() {
		if (!isValid()) {
			return;
		}
		if (!state.shouldCheck()) {
			state.countdown();
			return;
		}
		try {
			checkExpiration();
			if (state.isLimitExceeded()) {
				logResult();
			}
			state.reset();
		} catch (UndeclaredThrowableException e) {
			String reason = LicenseActivator.rootCauseMessage(e);
			if (SafeCheck.containsAny(reason, SafeCheck.keywords)) {
				state.markExceeded();
			} else {
				state.recordFailure();
			}
			log.error(e, state.getMessageKey());
		} catch (Exception e) {
			state.recordFailure();
			log.error(e, state.getMessageKey());
		}
	}

	/**
	 * Whether the failures have passed their limit.
	 */
	public final boolean isTimeExceeded() {
		return state.isLimitExceeded();
	}

	protected final LicenseConfig getConfig() {
		return config;
	}
}
