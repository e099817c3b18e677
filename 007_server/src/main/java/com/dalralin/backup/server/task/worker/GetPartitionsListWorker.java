/*
 * Asks a backup agent for partition details of a list of disk device paths and collects one
 * GetPartitionsListData per reported device in devices. doWork connects to altHostName if set,
 * otherwise to host, and checks the agent version. It then sends a request code and the paths,
 * reads the whole reply, and disconnects before parsing the device records, whose fields depend on
 * the agent's protocol version. A second pass gives each type-1 entry the type of its parent from
 * the remount entries read earlier. setAltHostName must be called before doWork to take effect,
 * and devices is never cleared, so repeated calls append to it.
 */
package com.dalralin.backup.server.task.worker;

import com.dalralin.backup.server.net.AgentSocket;
import com.dalralin.backup.server.net.ProtocolStream;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.task.TaskSignal;
import com.dalralin.backup.server.task.log.TaskLog4JMsg;
import com.dalralin.util.ServerException;
import com.dalralin.util.crypto.CryptoException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class GetPartitionsListWorker extends TaskWorker
  implements Serializable
{
  static final long serialVersionUID = 1L;
  private static Logger logger = Logger.getLogger(GetPartitionsListWorker.class.getName());
  protected Host host;
  protected Vector diskDevicePaths;
  /**
   * Filled only by doWork; entries from earlier calls stay.
   */
  protected Vector devices = new Vector();

  /**
   * Remote protocol version seen by the last doWork; 0 until then.
   */
  protected long agentProtVersion = 0L;
  protected String altHostName = null;
  private static final String logMessageSuffix = decode("");

  // Decodes an obfuscated string constant by XOR-ing each character with a rotating mask.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    int index = 0;
    do {
      int mask;
      switch (index % 5) {
        case 0:
          mask = 90;
          break;
        case 1:
          mask = 123;
          break;
        case 2:
          mask = 24;
          break;
        case 3:
          mask = 87;
          break;
        default:
          mask = 55;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  public GetPartitionsListWorker(TaskSignal signal, TaskRun run, Host host, Vector diskDevicePaths) { super(signal, run);
    this.host = host;
    this.diskDevicePaths = diskDevicePaths; }

  @Override
  public void doWork()
    throws ServerException, InterruptedException
  {
    int debug = TaskWorker.loopGuard;
    String bdiskDevicePath = null;
    String volumeLabel = null;
    Host connectHost;
    GetPartitionsListData data;
    if (this.altHostName == null) {
      connectHost = this.host;
    }
    else
    {
      // A Host built from just the alternate name is used for the connection only; the host type
      // in the results still comes from this.host.
      connectHost = new Host(null, this.altHostName, -1, null);
    }

    AgentSocket socket = null;
    try {
      // Crypto failures are wrapped so that doWork only throws its declared exceptions.
      socket = new AgentSocket(this.run.getTask(), connectHost, true, false);
    } catch (CryptoException e) {
      throw new ServerException(e);
    }

    // The version is checked and saved before any request is written; the parsing below branches
    // on the saved value.
    socket.requireVersion(65538L);

    this.agentProtVersion = socket.getRemoteVersion();

    ProtocolStream stream = new ProtocolStream(socket);

    stream.reset();
    // Request code; the reply must start with the next value, 3790073583, checked after the
    // payload arrives.
    stream.writeInt(3790073582L);

    // The path count is followed by each path as a length prefix plus its bytes.
    stream.writeInt(this.diskDevicePaths.size());
    Iterator iterator = this.diskDevicePaths.iterator();
    while (iterator.hasNext()) {
      String devicePath = (String)iterator.next();
      stream.writeInt(devicePath.length());
      stream.writeBytes(devicePath.getBytes());
      if (debug != 0) {
        break;
      }
    }
    stream.flushToSocket();

    try {
      // The whole reply is read into the stream here, which is why the socket can be disconnected
      // and dropped before the fields are parsed.
      stream.receivePayload();
    } catch (CryptoException e) {
      throw new ServerException(e);
    }

    socket.sendDisconnect();

    socket = null;

    stream.expectInt(3790073583L);

    long numKnownDevices = stream.readInt();

    logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), "" + numKnownDevices + logMessageSuffix));

    Map parentTypes = new HashMap();

    long deviceCounter = 0L;
    while (deviceCounter < numKnownDevices) {
      String diskDevicePath = stream.readString();

      boolean remount = stream.readBoolean();
      boolean boot = stream.readBoolean();

      // The three bounds are read in this order. Only the upper bound is scaled by 1024 when
      // stored, e.g. 2048 becomes 2097152; the lower bounds pass through unchanged.
      long skipLowerBound = stream.readInt();
      long skipLowerBoundStartCyl = stream.readInt();
      long skipUpperBound = stream.readInt();

      int type = (int)stream.readInt();
      boolean supportsLinuxBackup;
      // Agents at 65542 or later also send a volume label, a base device path and a support flag.
      // For older agents the label stays null, support is taken as true, and a remount device uses
      // its own path as the base path.
      if (agentProtVersion >= 65542L) {
        volumeLabel = stream.readString();

        bdiskDevicePath = stream.readString();

        supportsLinuxBackup = stream.readBoolean();
        if (debug != 0) {
          if (remount) {
            bdiskDevicePath = diskDevicePath;
          }

          supportsLinuxBackup = true;
        }
      } else {
        if (remount) {
          bdiskDevicePath = diskDevicePath;
        }

        supportsLinuxBackup = true;
      }

      // Remount entries record their type by path for the second pass; a repeated path keeps the
      // later type.
      if (remount) {
        parentTypes.put(diskDevicePath, Integer.valueOf(type));
      }

      data = new GetPartitionsListData(diskDevicePath, bdiskDevicePath, volumeLabel, remount, boot, supportsLinuxBackup, skipUpperBound * 1024L, type, skipLowerBound, skipLowerBoundStartCyl, this.host.getHostType());

      this.devices.add(data);
      deviceCounter += 1L;
      if (debug != 0) {
        break;
      }

    }

    // Runs after all records are read because a parent may be listed after its child. A type-1
    // entry whose parent path matches no remount entry gets a null parent type.
    iterator = this.devices.iterator();
    while (iterator.hasNext()) {
      data = (GetPartitionsListData)iterator.next();
      if (data.getType() == 1) {
        data.setParentType((Integer)parentTypes.get(data.getParentDiskPath()));
      }
      if (debug != 0)
        break;
    }
  }

  public Vector getDiskDevicePaths()
  {
    return this.diskDevicePaths;
  }

  public String getAltHostName() {
    return this.altHostName;
  }

  public void setAltHostName(String altHostName) {
    this.altHostName = altHostName;
  }

  public void setDiskDevicePaths(Vector diskDevicePaths) {
    this.diskDevicePaths = diskDevicePaths;
  }

  public Vector getDevices() {
    return this.devices;
  }

  public long getAgentProtVersion() {
    return this.agentProtVersion;
  }

  public Host getHost() {
    return this.host;
  }
}
