/*
 * Sends the devices that belong to one recovery point. Each membership's device is converted
 * through DiskSafeFacade into a device proto, all of them are collected into one DeviceList, and a
 * single MasterMessage is written to the agent channel, with IO failures rethrown as
 * AgentWorkerException.
 */
package com.dalralin.backup.server.worker.replication;

import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.net.DeviceProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;

import java.io.IOException;

public class RemoteReplicationSendDevicesWorker extends BaseRemoteReplicationWorker
{
  public RemoteReplicationSendDevicesWorker(TaskExecutionContext context, AgentChannel channel, DiskSafeMetaData data, Long recoveryPointId)
  {
    super(context, channel, data, recoveryPointId);
  }

  public void run() throws AgentWorkerException, InterruptedException
  {
    checkInterrupt();
    setRunningStatusAndLogInfo("Messages.sending-device-list-to-server");
    MasterProto.MasterMessage.Builder masterMessageBuilder = MasterProto.MasterMessage.newBuilder();
    DeviceProto.DeviceList.Builder deviceListBuilder = DeviceProto.DeviceList.newBuilder();
    // Unlike the database worker, everything goes into one message; an empty membership list still
    // writes an empty DeviceList.
    for (RecoveryPointMembership membership : this.dsmd.getRecoveryPointMemberships(this.recoveryPointId))
      deviceListBuilder.addDevices(DiskSafeFacade.make().convertDevice(membership.getDevice()));
    masterMessageBuilder.setDeviceList(deviceListBuilder);
    try {
      this._channel.write(masterMessageBuilder.build());
    } catch (IOException e) {
      throw new AgentWorkerException(e, "Errors.Main.io-error-while-sending-data");
    }
  }
}
