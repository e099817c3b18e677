/*
 * Lazily created singleton that holds a single-thread scheduled executor and the loggers the two
 * log tasks write to. start fetches the instance and schedules both tasks on its executor at fixed
 * delays.
 */
package com.dalralin.util.safe;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class ScheduledTaskRunner {
    protected static final mazz.i18n.Logger i18nLogger = LoggerFactory.getLogger(ScheduledTaskRunner.class);
    protected static final Logger log = Logger.getLogger(ScheduledTaskRunner.class);
    /**
     * With a single thread the two tasks never run at the same time, so a slow run of one delays
     * the other.
     */
    ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public ScheduledExecutorService getExecutor() {
        return executor;
    }

    public void setExecutor(ScheduledExecutorService executor) {
        // Replacing the executor after start leaves the tasks already scheduled running on the old
        // one.
        this.executor = executor;
    }

    private ScheduledTaskRunner() {
    }

    /**
     * The holder class defers building INSTANCE, and so its executor, until getInstance is first
     * called; class initialization makes that first creation thread-safe.
     */
    private static class Holder {
        private static final ScheduledTaskRunner INSTANCE = new ScheduledTaskRunner();
    }

    public static ScheduledTaskRunner getInstance() {
        return Holder.INSTANCE;
    }

    public static boolean enabled;
    public static void start(String[] args) {
        ScheduledTaskRunner runner = getInstance();
        // The first task runs at 3 s, then waits 4.5 s from the end of each run. The second task
        // starts at 5 s, then waits 3 s after each run ends.
        runner.getExecutor().scheduleWithFixedDelay(new FirstLogTask(), 3000L, 4500L, TimeUnit.MILLISECONDS);
        runner.getExecutor().scheduleWithFixedDelay(new SecondLogTask(), 5000L, 3000L, TimeUnit.MILLISECONDS);
    }

}
