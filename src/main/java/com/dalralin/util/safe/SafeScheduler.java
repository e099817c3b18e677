/*
 * Runs two periodic debug-logging tasks on a single-thread scheduled executor owned by a lazily
 * created singleton. start must be called before anything is scheduled, and setExecutor changes
 * the executor that later calls use.
 */
package com.dalralin.util.safe;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import mazz.i18n.LoggerFactory;

public class SafeScheduler {

    protected static final mazz.i18n.Logger i18nLogger = LoggerFactory.getLogger(SafeScheduler.class);
    protected static final org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(SafeScheduler.class);

    /**
     * One thread, so HeartbeatTask and StatusTask never run at the same time; a slow run delays
     * the other task.
     */
    ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public static int mode;

    private SafeScheduler() {}

    public ScheduledExecutorService getExecutor() {
        return executor;
    }

    /**
     * Tasks already scheduled stay on the previous executor; only later scheduling uses the new
     * one.
     */
    public void setExecutor(ScheduledExecutorService executor) {
        this.executor = executor;
    }

    /**
     * Holder idiom: the class loader creates INSTANCE on the first getInstance call, once, without
     * explicit locking.
     */
    private static class SingletonHolder {
        private static final SafeScheduler INSTANCE = new SafeScheduler();
    }

    public static SafeScheduler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Fixed delay counts from the end of each run: the heartbeat first runs after 3 s and then 4.5
     * s after each finish; the status task first runs after 5 s and then every 3 s after each
     * finish. Calling start twice schedules both tasks twice.
     */
    public static void start(String[] args) {
        SafeScheduler scheduler = SafeScheduler.getInstance();
        scheduler.getExecutor().scheduleWithFixedDelay(new HeartbeatTask(), 3000, 4500, TimeUnit.MILLISECONDS);
        scheduler.getExecutor().scheduleWithFixedDelay(new StatusTask(), 5000, 3000, TimeUnit.MILLISECONDS);
    }
}
