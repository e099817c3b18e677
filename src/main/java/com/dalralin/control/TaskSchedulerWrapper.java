/*
 * Singleton service around the shared TaskScheduler. start registers an OMTaskSource, starts the
 * scheduler and sets the generic execution pool to four threads; shutdown stops the scheduler. The
 * started flag turns a repeated start or shutdown into a no-op.
 */
package com.dalralin.control;

import com.dalralin.Wrapper;
import com.dalralin.backup.server.exception.ShutdownException;
import com.dalralin.backup.server.exception.StartupException;
import com.dalralin.control.task.scheduler.OMTaskSource;
import com.dalralin.control.task.scheduler.TaskScheduler;

public class TaskSchedulerWrapper
  implements Wrapper
{
  private static final String NAME = "Task Scheduler Service";
  protected Boolean started = Boolean.valueOf(false);

  /**
   * Fetched once when the wrapper is built; getTaskScheduler returns this same scheduler.
   */
  protected TaskScheduler taskScheduler = TaskScheduler.getInstance();
  private static TaskSchedulerWrapper instance = null;

  public static synchronized TaskSchedulerWrapper getInstance() {
    if (instance == null) {
      instance = new TaskSchedulerWrapper();
    }
    return instance;
  }

  public TaskScheduler getTaskScheduler() {
    return this.taskScheduler;
  }

  public String getName()
  {
    return "Task Scheduler Service";
  }

  public Boolean isStarted()
  {
    return this.started;
  }

  public void start() throws StartupException
  {
    if (this.started.booleanValue()) {
      return;
    }
    initializeTaskScheduler();
    // Set only after initialization returns, so a StartupException leaves the service marked
    // stopped.
    this.started = Boolean.valueOf(true);
  }

  public void shutdown() throws ShutdownException
  {
    if (!this.started.booleanValue()) {
      return;
    }
    this.taskScheduler.shutdown();
    this.started = Boolean.valueOf(false);
  }

  protected synchronized void initializeTaskScheduler()
    throws StartupException
  {
    this.taskScheduler.addTaskSource(new OMTaskSource());
    this.taskScheduler.start();

    // The thread count is set after the scheduler has started.
    this.taskScheduler.getGenericTaskExecutionPool().setThreadCount(4);
  }

  private TaskSchedulerWrapper() {
  }
}
