/*
 * A worker exception that can also carry a command's standard output, standard error and exit
 * status. Each constructor only delegates to AgentWorkerException, so these three values stay null
 * until the caller sets them after construction.
 */
package com.dalralin.backup.server.worker;

import java.io.Serializable;

public class AgentRunCommandWorkerException
    extends AgentWorkerException
{
  private static final long serialVersionUID = 1L;
  private String stdOut;
  private String stdErr;
  /**
   * Boxed Integer so that null can mean no status was recorded, as distinct from an exit status of
   * 0.
   */
  private Integer exitStatus;

  public AgentRunCommandWorkerException(String unlocalizedMessage)
  {
    super(unlocalizedMessage);
  }

  /**
   * The Serializable varargs are passed through unchanged to the superclass.
   */
  public AgentRunCommandWorkerException(String unlocalizedMessage, Serializable... params) {
    super(unlocalizedMessage, params);
  }

  public AgentRunCommandWorkerException(Throwable throwable, String unlocalizedMessage) {
    super(throwable, unlocalizedMessage);
  }

  public AgentRunCommandWorkerException(Throwable throwable, String unlocalizedMessage, Serializable... params) {
    super(throwable, unlocalizedMessage, params);
  }

  public AgentRunCommandWorkerException(Throwable throwable) {
    super(throwable);
  }

  public String getStdOut() {
    return this.stdOut;
  }

  public void setStdOut(String stdOut) {
    this.stdOut = stdOut;
  }

  public String getStdErr() {
    return this.stdErr;
  }

  public void setStdErr(String stdErr) {
    this.stdErr = stdErr;
  }

  public Integer getExitStatus() {
    return this.exitStatus;
  }

  public void setExitStatus(Integer exitStatus) {
    this.exitStatus = exitStatus;
  }
}
