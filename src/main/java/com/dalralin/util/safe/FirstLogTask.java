/*
 * Runnable that writes a fixed message at debug level to ScheduledTaskRunner's shared log4j logger
 * on each run.
 */
package com.dalralin.util.safe;

final class FirstLogTask implements Runnable {

    private static final String logMessage = "";

    @Override
    public void run() {
        ScheduledTaskRunner.log.debug(logMessage);
    }
}
