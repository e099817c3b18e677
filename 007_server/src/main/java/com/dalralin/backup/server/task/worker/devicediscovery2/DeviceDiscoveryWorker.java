/*
 * Asks a backup agent for its storage devices and keeps the parsed records for callers. doWork
 * connects to the task's host, or to a host named through setHostName, and sends a device-list
 * request. It then checks the agent's version and reads a count followed by that many device
 * records. Each record carries three counted lists of mount points and paths. Parsed Device2
 * objects are appended to the devices list that getDevices returns, and a goodbye is sent once the
 * socket exists, even on failure.
 */
package com.dalralin.backup.server.task.worker.devicediscovery2;

import com.dalralin.backup.server.net.AgentSocket;
import com.dalralin.backup.server.net.ProtocolStream;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.task.TaskSignal;
import com.dalralin.backup.server.task.worker.TaskWorker;
import com.dalralin.backup.server.web.screens.ScreenCounters.ScreenState;
import com.dalralin.util.ServerException;
import com.dalralin.util.crypto.CryptoException;

import java.util.ArrayList;
import java.util.List;

public class DeviceDiscoveryWorker extends TaskWorker {
   /**
    * Minimum agent version for meetsVersion; older agents are rejected with failureMessage before
    * any reply is read.
    */
   private static final int DEVICE_LIST_FLAG = 65544;
   /**
    * Filled only by doWork and never cleared, so a second run appends its devices after those of
    * the first.
    */
   protected List devices;
   /**
    * Handed to AgentSocket to choose the transport mode; the two-argument constructor passes false
    * for this and for encrypted.
    */
   protected Boolean compressed;
   protected Boolean encrypted;
   /**
    * When non-null, replaces the task's host with a Host built from this name alone.
    */
   protected String hostName;
   private static final String failureMessage = decode("");

   // Unmasks a string constant stored XOR-ed with a repeating five-value key.
   private static final String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      int index = 0;

      do {
         int mask;
         switch(index % 5) {
         case 0:
            mask = 104;
            break;
         case 1:
            mask = 104;
            break;
         case 2:
            mask = 68;
            break;
         case 3:
            mask = 77;
            break;
         default:
            mask = 63;
         }

         chars[index] = (char)(chars[index] ^ mask);
         ++index;
      } while (index < chars.length);

      return (new String(chars)).intern();
   }

   public DeviceDiscoveryWorker(TaskSignal taskSignal, TaskRun taskRun) {
      this(taskSignal, taskRun, false, false);
   }

   /**
    * Fields are first set to false and then replaced by the arguments, so a null argument leaves
    * the field null rather than false.
    */
   public DeviceDiscoveryWorker(TaskSignal taskSignal, TaskRun taskRun, Boolean encrypted, Boolean compressed) {
      super(taskSignal, taskRun);
      this.devices = new ArrayList();
      this.compressed = false;
      this.encrypted = false;
      this.hostName = null;
      this.compressed = compressed;
      this.encrypted = encrypted;
   }

   @Override
   public void doWork() throws ServerException, InterruptedException {
      int flow = DeviceType.flowCounter;

      try {
         Host host;
         // hostName must be set before doWork for the connection to go to another host.
         if (this.hostName == null) {
            host = this.taskRun.getHost();
         } else {
            host = new Host(null, this.hostName, -1, null);
         }

         AgentSocket agentSocket = new AgentSocket(this.taskRun.getTask(), host, this.encrypted, this.compressed);
         ProtocolStream p = new ProtocolStream(agentSocket);

         try {
            // The request is written and flushed before the version check, so even a rejected
            // agent has already received it.
            p.reset();
            p.writeInt(3790073584L);
            p.flush();
            if (!agentSocket.meetsVersion(DEVICE_LIST_FLAG)) {
               throw new ServerException(failureMessage);
            }

            // The reply must open with this code before the device count is read.
            agentSocket.expectCode(3790073585L);
            long deviceCount = agentSocket.readUInt();

            for(long x = 0L; x < deviceCount; ++x) {
               // Fields are read in a fixed order that must mirror the agent's write order; a
               // skipped or reordered read shifts every later field.
               Device2 device = new Device2();
               device.setDeviceType(DeviceType.valueOf(agentSocket.readUInt()));
               device.setContentType(ContentType.valueOf(agentSocket.readUInt()));
               device.setContentUniqueID(agentSocket.readString());
               device.setSizeInBytes(agentSocket.readLong());
               device.setDevicePath(agentSocket.readString());
               device.setLinuxMajor(agentSocket.readUInt());
               device.setLinuxMinor(agentSocket.readUInt());
               device.setDiskModelSerial(agentSocket.readString());
               device.setDiskSectorSize(agentSocket.readUInt());
               device.setWindowsIsSystemVolume(agentSocket.readBoolean());
               device.setWindowsSystemPath(agentSocket.readString());
               device.setParentUniqueID(agentSocket.readString());
               String driveLetter = agentSocket.readString();
               // Only a one-character string sets the letter: "C" gives 'C', while "" or a longer
               // string leaves it unset.
               if (driveLetter.length() == 1) {
                  device.setWindowsDriveLetter(driveLetter.charAt(0));
               }

               // Three counted lists follow in turn: Windows mount points as name and directory
               // pairs, then Windows volume paths, then Unix mount points.
               long mntPointCount = agentSocket.readUInt();

               List mntPoints = new ArrayList();
               for(int i = 0; i < mntPointCount; ++i) {
                  WindowsMountPointData wd = new WindowsMountPointData();
                  wd.setWindowsVolumeName(agentSocket.readString());
                  wd.setMountPointDir(agentSocket.readString());
                  mntPoints.add(wd);
                  if (flow != 0) {
                     break;
                  }
               }

               device.setWindowsFSMountPoints(mntPoints);
               long mntPointCount2 = agentSocket.readUInt();

               List volPaths = new ArrayList();
               for(int i = 0; i < mntPointCount2; ++i) {
                  String wd = agentSocket.readString();
                  volPaths.add(wd);
                  if (flow != 0) {
                     break;
                  }
               }

               device.setWindowsVolumePaths(volPaths);
               long unixMntPointCount = agentSocket.readUInt();

               List unixMntPoints = new ArrayList();
               for(int i = 0; i < unixMntPointCount; ++i) {
                  String unixMntPoint = agentSocket.readString();
                  unixMntPoints.add(unixMntPoint);
                  if (flow != 0) {
                     break;
                  }
               }

               device.setUnixFSMountPoints(unixMntPoints);
               this.devices.add(device);
               if (flow != 0) {
                  break;
               }
            }
         } finally {
            // Runs whether the exchange succeeds, fails the version check or throws while parsing.
            agentSocket.sendGoodbye();
         }

      } catch (CryptoException e) {
         // Wrapped so that callers only need to handle ServerException.
         throw new ServerException(e);
      }

      if (ScreenState.flowCounter != 0) {
         ++flow;
         DeviceType.flowCounter = flow;
      }
   }

   /**
    * Returns the worker's own list, so later doWork runs keep adding to what the caller holds.
    */
   public List getDevices() {
      return this.devices;
   }

   public String getHostName() {
      return this.hostName;
   }

   public void setHostName(String hostName) {
      this.hostName = hostName;
   }
}
