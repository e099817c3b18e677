package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskLogMessage;
import com.dalralin.backup.server.om.task.TaskSignal;
import com.dalralin.backup.server.task.BaseTask;
import com.dalralin.backup.server.task.BaseTask.AppendedAlertData;

import java.io.Serializable;
import java.util.Map;

import mazz.i18n.LoggerFactory;

/**
 * Base for workers. Status, logging and alert helpers all pass the current ctx to BaseTask.
 */
public abstract class BaseWorker {
  public abstract void run() throws WorkerException, InterruptedException;
  protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(BaseWorker.class);
  protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(BaseWorker.class);
  /**
   * A separate logger name so verbose status logging can be enabled apart from debug.
   */
  protected static final org.apache.log4j.Logger verboseDebug = org.apache.log4j.Logger.getLogger("verbose.com.dalralin.backup.server.worker.BaseWorker");
  /**
   * Can be null. Signal, interrupt and status methods guard against that, while the logging and
   * alert helpers pass it on unchanged.
   */
  protected TaskExecutionContext ctx = null;
  public BaseWorker(TaskExecutionContext ctx) {
    this.ctx = ctx;
  }
  
  protected TaskSignal getTaskSignal() {
    TaskSignal signal = null;
    // With no ctx there is no signal, and null is returned.
    if(ctx == null) return signal;
    signal = ctx.getTaskSignal();
    return signal;
  }
  
  /**
   * Check to see if the task has been aborted or stopped. Throws an
   * InterruptedException if it has. The interrupt exception should be handled
   * so the task thread returns so it can be freed.
   * 
   * @throws InterruptedException
   */
  public void checkInterrupt() throws InterruptedException {
    // With no ctx the interrupt check is skipped, so this never throws.
    if(ctx == null) return;
    BaseTask.checkInterrupt(ctx);
  }
  /**
   * Sets verbose running status on the task context and logs it as verbose debug
   * 
   * @param key
   * @param args
   */
  public void setVerboseRunningStatus(String key, Serializable... args) {
    // The status is stored only when a ctx exists. It is still logged without one.
    if (ctx != null) {
      ctx.setVerboseRunningStatus(key, args);
    }
    // The guard skips localizing the message when verbose debug is off.
    if(verboseDebug.isDebugEnabled()) {
      verboseDebug.debug("BaseWorker: setVerboseRunningStatus: " + I18NUtil.getLocalizedMessage(key, (Object[])args));
    }
  }
  /**
   * Set the running status on the task context and logs as debug
   * 
   * @param key
   * @param args
   */
  public void setRunningStatus(String key, Serializable... args) {
    if (ctx != null) {
      ctx.setRunningStatus(key, args);
    }
    // Same guard as the verbose variant: no localization unless debug is enabled.
    if(debug.isDebugEnabled()) {
      debug.debug("BaseWorker: setRunningStatus: " + I18NUtil.getLocalizedMessage(key, (Object[])args));
    }
  }
  
  /**
   * set running status and log info
   * 
   * @param key
   * @param args
   */
  public void setRunningStatusAndLogInfo(String key, Serializable... args) {
    // The status is set before the info log entry is written.
    setRunningStatus(key, args);
    info(key, args);
  }
  
  public TaskExecutionContext getTaskExecutionContext() {
    return ctx;
  }
  
  /**
   * Save the task execution context and keep the reference that is returned.
   */
  public void saveTaskExecutionContext() {
    // Every helper afterwards uses the returned context, not the one held before the save.
    this.ctx = BaseTask.saveTaskExecutionContext(ctx);
  }
  
  /* Utility method to log and send to the appended task */
  public TaskLogMessage error(String key, Serializable... args) {
    return BaseTask.error(ctx, key, args);
  }
  
  /* Utility method to log and send to the appended task */
  public TaskLogMessage info(String key, Serializable... args) {
    return BaseTask.info(ctx, key, args);
  }
  
  /* Utility method to log and send to the appended task */
  public TaskLogMessage trace(String key, Serializable... args) {
    return BaseTask.trace(ctx, key, args);
  }
  
  /* Utility method to log and send to the appended task */
  public TaskLogMessage debug(String key, Serializable... args) {
    return BaseTask.debug(ctx, key, args);
  }
  
  /* Utility method to log and send to the appended task */
  public TaskLogMessage warn(String key, Serializable... args) {
    return BaseTask.warn(ctx, key, args);
  }
  
  public void setContextData(String key, Serializable value) {
    BaseTask.setContextData(ctx, key, value);
  }
  
  public void setContextData(Map<String, ?> data) {
    BaseTask.setContextData(ctx, data);
  }
  
  public void logInfo(String key, Serializable... args) {
    BaseTask.logInfo(getTaskExecutionContext(), key, args);
  }
  
  protected void logWarn(String key, Serializable... args) {
    BaseTask.logWarn(getTaskExecutionContext(), key, args);
  }
  
  protected void logDebug(String key, Serializable... args) {
    BaseTask.logDebug(getTaskExecutionContext(), key, args);
  }
  
  public void logError(String key, Serializable... args) {
    BaseTask.logError(getTaskExecutionContext(), key, args);
  }
  
  protected void logErrorException(Throwable e, String key, Serializable... args) {
    BaseTask.logErrorException(getTaskExecutionContext(), e, key, args);
  }
  
  protected void logWarnException(Throwable e, String key, Serializable... args) {
    BaseTask.logWarnException(getTaskExecutionContext(), e, key, args);
  }
  
  /**
   * Quick way to raise an error alert on the current task.
   * 
   * @param key
   * @param detailKey
   * @param args
   */
  public AppendedAlertData alertError(String key, String detailKey,
      Serializable... args) {
    return BaseTask.alertError(ctx, key, detailKey, args);
  }
  
  /**
   * quick way to raise a warning alert on the current task.
   * 
   * @param key
   * @param detailKey
   * @param args
   */
  public AppendedAlertData alertWarn(String key, String detailKey,
      Serializable... args) {
    return BaseTask.alertWarn(ctx, key, detailKey, args);
  }
  
  /**
   * quick way to raise an error alert with an exception on the current task.
   * 
   * @param key
   * @param detailKey
   * @param args
   */
  public AppendedAlertData alertErrorWithException(Throwable e, String key,
      String detailKey, Serializable... args) {
    return BaseTask.alertErrorWithException(ctx, e, key, detailKey, args);
  }
  
  public AppendedAlertData assureAlertErrorWithException(Throwable e, String key,
      String detailKey, Serializable... args) {
    return BaseTask.assureAlertErrorWithException(ctx, e, key, detailKey, args);
  }
  
  public AppendedAlertData assureAlertError(String key,
      String detailKey, Serializable... args) {
    return BaseTask.assureAlertError(ctx, key, detailKey, args);
  }
  
  public AppendedAlertData alertWarnWithException(Throwable e, String key,
      String detailKey, Serializable... args) {
    return BaseTask.alertWarnWithException(ctx, e, key, detailKey, args);
  }
  public AppendedAlertData assureAlertWarnWithException(Throwable e, String key,
      String detailKey, Serializable... args) {
    return BaseTask.assureAlertWarnWithException(ctx, e, key, detailKey, args);
  }
  
  public AppendedAlertData assureAlertWarn(String key,
      String detailKey, Serializable... args) {
    return BaseTask.assureAlertWarn(ctx, key, detailKey, args);
  }
  
}
