/*
 * Abstract base for schedulable tasks that holds a TaskExecutionContext and gives every other Task
 * method a default, mostly no-ops or fixed values. run and finish both stamp the current time as
 * the last execution time on the context's task schedule and persist that schedule through
 * TaskFacade.save; finish also asks the schedule for its next execution time first. The context
 * must be set, through the one-argument constructor or setTaskExecutionContext, before either
 * method is called.
 */
package com.dalralin.control.task;

import com.dalralin.control.dao.Task;
import com.dalralin.control.dao.pojo.TaskExecutionContext;
import com.dalralin.control.facade.TaskFacade;

import java.util.Date;

public abstract class BaseTask implements Task {
    private static final long serialVersionUID = 1L;
    public final static String PREVIOUS_EXECUTION_TIME_KEY = "previousExecutionTime";
    public final static String TASK_INSTANCE_DETAILS_KEY = "taskInstanceDetails";

    public enum TaskState {
        FINISHED("FINISHED"),
        RUNNING("RUNNING"),
        QUEUED("QUEUED"),
        CANCELLED("CANCELLED"),
        ERROR("ERROR"),
        DUPLICATE("DUPLICATE");

        private String label;
        TaskState(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    protected BaseTask() {

    }

    public BaseTask(TaskExecutionContext ctx) {
        this();
        this.ctx = ctx;
    }

    protected void setUp() throws TaskException {
    }

    /**
     * Shared with subclasses and null until set, so run or finish would then throw
     * NullPointerException.
     */
    protected TaskExecutionContext ctx;

    public TaskExecutionContext getTaskExecutionContext() {
        return ctx;
    }

    public void setTaskExecutionContext(TaskExecutionContext ctx) {
        this.ctx = ctx;
    }

    public void cancel() {

    }

    public void kill(String reason) {

    }

    public void stop(String reason) {

    }

    /**
     * Null here means no priority is given; callers must allow for null from this method and from
     * hasInterruptSignal.
     */
    public Integer getPriority() {
        return null;
    }

    public void run() throws InterruptedException {
        // Only the last execution time is written here; the stored next execution time is left as
        // it was, unlike in finish.
        ctx.getTaskSchedule().setLastExecutionTime(new Date());
        TaskFacade.save(ctx.getTaskSchedule());
    }

    public Boolean hasInterruptSignal() {
        return null;
    }

    public boolean scheduleable() {
        return true;
    }

    public boolean isErrorDuringExecution() {
        return false;
    }

    public void setErrorDuringExecution(boolean hasError) {


    }

    /**
     * The next run is worked out by the schedule's own rule from this run (none for an on-demand
     * or disabled schedule). Both times are written and then saved in one call.
     */
    public void finish() {
        ctx.getTaskSchedule().setLastExecutionTime(new Date());
        ctx.getTaskSchedule().getNextExecutionTime(true);
        TaskFacade.save(ctx.getTaskSchedule());
    }
}
