/*
 * Schedules LicenseCache.refresh(true) on SafeScheduler's executor, first at once and then one day
 * after each run ends. An exception thrown out of refresh stops all later runs.
 */
package com.dalralin.util.safe;

import java.util.concurrent.TimeUnit;

/**
 * Run once the server has started: from then on the server's license is checked with the activation
 * server once a day ({@link LicenseCache}), on the licensing scheduler's thread.
 */
public class StartupHook {

	public static void onStarted() {
		SafeScheduler.getInstance().getExecutor().scheduleWithFixedDelay(new Runnable() {
			@Override
			public void run() {
				LicenseCache.getInstance().refresh(true);
			}
		}, 0L, SecureRpcClients.SECONDS_PER_DAY, TimeUnit.SECONDS);
	}
}
