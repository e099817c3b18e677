/*
 * Base for the output side of long-term archiving, built like the input base: a task context, a
 * settings container and a stats object, plus helpers that forward to BaseTask with that context.
 * Subclasses must say through isMultiStream whether they write several streams, and
 * buildBufferedOutputStream passes that answer and the chunk size to SbmBufferedOutputStream.
 * Unlike the input side, alertError records no error flag, and there are no running-status
 * helpers.
 */
package com.dalralin.backup.server.lta;

import com.dalralin.backup.server.io.SbmBufferedOutputStream;
import com.dalralin.backup.server.io.SbmOutputStream;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.BaseTask;

import java.io.Serializable;

public abstract class LongTermArchivingOutputStream<T extends LongTermArchivingContainer> extends SbmOutputStream {

    private TaskExecutionContext ctx;
    private final T container;
    private final LongTermArchivingStats stats;
    private boolean setStats = true;

    public LongTermArchivingOutputStream(TaskExecutionContext ctx, T container) {
        this(ctx, container, null);
    }

    public LongTermArchivingOutputStream(TaskExecutionContext ctx, T container, LongTermArchivingStats stats) {
        this.ctx = ctx;
        this.container = container;
        // A null stats argument is replaced by a new object, so getStats never returns null.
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

    /**
     * Its only use here is as the third argument when the buffered output stream is built.
     */
    public abstract boolean isMultiStream();

    public SbmOutputStream buildBufferedOutputStream() {
        return new SbmBufferedOutputStream(this, container.getChunkSize(), isMultiStream());
    }

    /**
     * With no context nothing is checked. An InterruptedException from the task signal is rethrown
     * as is.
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
        return BaseTask.alertError(ctx, msg, message, p);
    }

    public BaseTask.AppendedAlertData alertError(Throwable t, String msg, String message, Serializable... p) {
        return BaseTask.alertErrorWithException(ctx, t, msg, message, p);
    }

    public void setContextData(String key, Serializable value) {
        BaseTask.setContextData(ctx, key, value);
    }
}
