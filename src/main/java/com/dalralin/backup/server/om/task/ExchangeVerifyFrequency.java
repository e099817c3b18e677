/*
 * Defines three verification frequency choices; getExchangeVerifyTypes returns all of them as a
 * fixed-size list in declaration order.
 */
package com.dalralin.backup.server.om.task;

import java.util.Arrays;
import java.util.List;

public enum ExchangeVerifyFrequency {
	NEVER_VERIFY, ALWAYS_VERIFY, AFTER_EVERY_X_SUCCESSFUL_BACKUP;

	public static List<ExchangeVerifyFrequency> getExchangeVerifyTypes() {

		return (Arrays.asList(ExchangeVerifyFrequency.values()));
	}
}
