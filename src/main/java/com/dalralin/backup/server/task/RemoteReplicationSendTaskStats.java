/*
 * Holds the serializable progress record for sending blocks to a target server. It keeps network
 * and ds block counters and rates, a state, the device, and timestamps. addNetworkBlocksSent adds
 * to the totals and recomputes the network rates over the span opened by startNetworkRead and
 * closed by finishNetworkRead. setState and addNetworkBlocksSent refresh lastUpdateTime; the plain
 * setters do not. Only addNetworkBlocksSent is synchronized.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;
import java.util.Date;

public class RemoteReplicationSendTaskStats
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  /**
   * Filled from the context by the second constructor; null otherwise.
   */
  protected UUID ctxID = null;
  
  protected UUID agentID = null;
  
  /**
   * Epoch milliseconds, set at construction, in setState and in addNetworkBlocksSent.
   */
  protected long lastUpdateTime = 0L;

  /**
   * Blocks sent and both network rates are written by addNetworkBlocksSent. The totals and the ds
   * fields change only through their setters.
   */
  protected long networkBlocksSent;
  protected long networkTotalBlocks;
  protected long networkBytesPerSecond;
  protected long networkBlocksPerSecond;
  protected long dsBlocksRead;
  protected long dsTotalBlocks;
  protected long dsBlocksPerSecond;
  protected long dsBytesPerSecond;
  protected String runningStatus = "";

  /**
   * STARTED while block data goes out to the target server, FINISHED once the send has ended.
   */
  public static enum RemoteReplicationState { STARTED, FINISHED }

  /**
   * Null until setState is first called.
   */
  protected RemoteReplicationState state = null;
  /**
   * Epoch milliseconds of the start and end of the network send; the rates run over this span.
   */
  protected long networkReadStartTime = 0L;
  protected long networkReadFinishTime = 0L;
  /**
   * Has no getter; it is accumulated only to feed the bytes-per-second rate.
   */
  protected long networkBytesSent;
  /**
   * The device whose blocks are being sent.
   */
  protected Device device = null;
  
  /**
   * Leaves ctxID and agentID null.
   */
  public RemoteReplicationSendTaskStats()
  {
    this.lastUpdateTime = new Date().getTime();
  }
  
  public RemoteReplicationSendTaskStats(TaskExecutionContext ctx)
  {
    if (ctx != null)
    {
      this.ctxID = ctx.getId();

      // A context without an agent leaves agentID null.
      this.agentID = (ctx.getAgent() != null ? ctx.getAgent().getId() : null);
    }
    this.lastUpdateTime = new Date().getTime();
  }
  
  public String getRunningStatus() { return this.runningStatus; }


  
  public void setRunningStatus(String runningStatus) { this.runningStatus = runningStatus; }


  
  public UUID getCtxID() { return this.ctxID; }


  
  public void setCtxID(UUID ctxID) { this.ctxID = ctxID; }


  
  public UUID getAgentID() { return this.agentID; }


  
  public void setAgentID(UUID agentID) { this.agentID = agentID; }


  
  public long getLastUpdateTime() { return this.lastUpdateTime; }


  
  public void setLastUpdateTime(long lastUpdateTime) { this.lastUpdateTime = lastUpdateTime; }

  public long getNetworkBlocksSent()
  {
    return this.networkBlocksSent;
  }
  
  public void setNetworkBlocksSent(long networkBlocksSent) { this.networkBlocksSent = networkBlocksSent; }


  
  public long getNetworkTotalBlocks() { return this.networkTotalBlocks; }


  
  public void setNetworkTotalBlocks(long networkTotalBlocks) { this.networkTotalBlocks = networkTotalBlocks; }


  
  public long getNetworkBytesPerSecond() { return this.networkBytesPerSecond; }


  
  public void setNetworkBytesPerSecond(long networkBytesPerSecond) { this.networkBytesPerSecond = networkBytesPerSecond; }


  
  public long getNetworkBlocksPerSecond() { return this.networkBlocksPerSecond; }


  
  public void setNetworkBlocksPerSecond(long networkBlocksPerSecond) { this.networkBlocksPerSecond = networkBlocksPerSecond; }


  
  public long getDsBlocksRead() { return this.dsBlocksRead; }


  
  public void setDsBlocksRead(long dsBlocksRead) { this.dsBlocksRead = dsBlocksRead; }


  
  public long getDsTotalBlocks() { return this.dsTotalBlocks; }


  
  public void setDsTotalBlocks(long dsTotalBlocks) { this.dsTotalBlocks = dsTotalBlocks; }


  
  public long getDsBlocksPerSecond() { return this.dsBlocksPerSecond; }


  
  public void setDsBlocksPerSecond(long dsBlocksPerSecond) { this.dsBlocksPerSecond = dsBlocksPerSecond; }


  
  public long getDsBytesPerSecond() { return this.dsBytesPerSecond; }


  
  public void setDsBytesPerSecond(long dsBytesPerSecond) { this.dsBytesPerSecond = dsBytesPerSecond; }


  
  /**
   * Returns 0 when the total is 0, which avoids dividing by zero. Multiplying before dividing
   * keeps the integer result exact up to truncation: 250 of 1000 gives 25, and 999 of 1000 gives
   * 99.
   */
  public int getProgressPercent() { return this.networkTotalBlocks == 0L ? 0 : (int)(this.networkBlocksSent * 100L / this.networkTotalBlocks); }

  public void setState(RemoteReplicationState state)
  {
    this.state = state;
    this.lastUpdateTime = new Date().getTime();
  }

  /**
   * Clears the finish time so the rates run up to the current time again. The sent counters are
   * not reset here.
   */
  public void startNetworkRead()
  {
    this.networkReadStartTime = new Date().getTime();
    this.networkReadFinishTime = 0L;
  }

  /**
   * After this call, the rates divide by the fixed start-to-finish span instead of by the time up
   * to now.
   */
  public void finishNetworkRead()
  {
    this.networkReadFinishTime = new Date().getTime();
  }

  public Device getDevice() { return this.device; }

  public void setDevice(Device device) { this.device = device; }

  /**
   * Counts blocks and bytes sent and works the network rates out over the time since
   * startNetworkRead (up to finishNetworkRead once called).
   */
  public synchronized void addNetworkBlocksSent(long blocks, long bytes)
  {
    this.networkBlocksSent += blocks;
    this.networkBytesSent += bytes;
    long now = new Date().getTime();
    long end = (this.networkReadFinishTime > 0L) ? this.networkReadFinishTime : now;
    long elapsed = end - this.networkReadStartTime;
    // Rates are recomputed only when a start time exists and the span is positive; otherwise the
    // previous rates remain. For example, 500 blocks and 2,048,000 bytes over 4000 ms give 125
    // blocks/s and 512,000 bytes/s.
    if ((this.networkReadStartTime > 0L) && (elapsed > 0L))
    {
      this.networkBlocksPerSecond = this.networkBlocksSent * 1000L / elapsed;
      this.networkBytesPerSecond = this.networkBytesSent * 1000L / elapsed;
    }
    this.lastUpdateTime = now;
  }

  /**
   * Returns the same value as getNetworkBlocksPerSecond, boxed as a Long.
   */
  public Long getProgressBlocksPerSecond() { return this.networkBlocksPerSecond; }

}
