/*
 * Extends the stored CDP record with runtime health: the epoch-second time of the last message, a
 * Status that starts as UNKNOWN, and a sending flag that starts true. CDPCache sets and reads
 * these on every pass.
 */
package com.dalralin.control.cache;

import com.dalralin.control.dao.pojo.CDP;

public class CDPCachePOJO extends CDP
{
  private static final long serialVersionUID = 1L;
  private long timeInSeconds;
  private Status status = Status.UNKNOWN;

  private boolean sendingStatus = true;

	public long getReceivedTimeInSeconds()
	{
		return timeInSeconds;
	}
	public void setReceivedTimeInSeconds(long currentTimeSeconds)
	{
		this.timeInSeconds = currentTimeSeconds;
	}
	public Status getStatus()
	{
		return status;
	}
	public void setStatus(Status status)
	{
		this.status = status;
	}
	public boolean isSendingToCDP()
	{
		return sendingStatus;
	}
	public void setSendingStatus(boolean aSendingStatus)
	{
		this.sendingStatus = aSendingStatus;
	}
}
