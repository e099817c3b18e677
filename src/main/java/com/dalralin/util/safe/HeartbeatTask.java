/*
 * Runnable that writes a fixed debug message through SafeScheduler's log4j logger;
 * SafeScheduler.start runs it every 4.5 seconds.
 */
package com.dalralin.util.safe;

final class HeartbeatTask implements Runnable {

    private static final String message = "";

    @Override
    public void run() {
        SafeScheduler.logger.debug(message);
    }

}
