/*
 * Base for the input side of long-term archiving. It binds a task context, a settings container
 * and a stats object, and gives subclasses helpers that forward logging, alerts, context data,
 * running status and interrupt checks to the static BaseTask methods with that context.
 * buildBufferedInputStream wraps the stream in an SbmBufferedInputStream sized by the container's
 * chunk size. Both alertError overloads set hadError, and nothing here resets it, so it stays true
 * for the rest of the stream's life.
 */
package com.dalralin.backup.server.lta;

import com.dalralin.backup.server.io.SbmBufferedInputStream;
import com.dalralin.backup.server.io.SbmInputStream;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.BaseTask;

import java.io.Serializable;

public abstract class LongTermArchivingInputStream<T extends LongTermArchivingContainer> extends SbmInputStream {

    private final TaskExecutionContext ctx;
    private final T container;
    private final LongTermArchivingStats stats;
    /**
     * This flag is only stored and returned here, defaulting to true, and subclasses read it
     * through canSetStats().
     */
    private boolean setStats = true;
    private boolean hadError = false;

    public LongTermArchivingInputStream(TaskExecutionContext ctx, T container) {
        this(ctx, container, null);
    }

    public LongTermArchivingInputStream(TaskExecutionContext ctx, T container, LongTermArchivingStats stats) {
        this.ctx = ctx;
        this.container = container;
        // A null stats argument gets a fresh object, so getStats never returns null. Passing in a
        // shared instance lets the caller watch progress as it happens.
        this.stats = stats == null ? new LongTermArchivingStats() : stats;
    }

    public TaskExecutionContext getTaskExecutionContext() {
        return ctx;
    }

    public T getContainer() {
        return container;
    }

    public LongTermArchivingStats getStats() {
        return stats;
    }

    public boolean canSetStats() {
        return setStats;
    }

    public void canSetStats(boolean toggle) {
        this.setStats = toggle;
    }

    public boolean hadError() {
        return hadError;
    }

    /**
     * The buffer size comes from the container, for example 32768 bytes with the default chunk
     * size.
     */
    public SbmInputStream buildBufferedInputStream() {
        return new SbmBufferedInputStream(this, container.getChunkSize());
    }

    /**
     * With no context the check is skipped entirely. The catch rethrows the same exception
     * unchanged, so an interrupt signalled through the task reaches the caller.
     */
    public void checkInterrupt() throws InterruptedException {
        try {
            if (ctx != null) {
                ctx.getTaskSignal().checkInterrupt();
            }
        } catch (InterruptedException ex) {
            throw ex;
        }
    }

    public void info(String msg, Serializable... p) {
        BaseTask.info(ctx, msg, p);
    }

    public void warn(String msg, Serializable... p) {
        BaseTask.warn(ctx, msg, p);
    }

    public BaseTask.AppendedAlertData alertError(String msg, String message, Serializable... p) {
        hadError = true;
        return BaseTask.alertError(ctx, msg, message, p);
    }

    public BaseTask.AppendedAlertData alertError(Throwable t, String msg, String message, Serializable... p) {
        hadError = true;
        return BaseTask.alertErrorWithException(ctx, t, msg, message, p);
    }

    public void setContextData(String key, Serializable value) {
        BaseTask.setContextData(ctx, key, value);
    }

    public void setRunningStatus(String msg, Serializable... p) {
        BaseTask.setRunningStatus(ctx, msg, p);
    }

    public void setRunningStatusAndLogInfo(String msg, Serializable... p) {
        BaseTask.setRunningStatusAndLogInfo(ctx, msg, p);
    }
}
