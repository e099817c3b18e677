/*
 * Sends the control panel metadata stored for one recovery point over the agent channel as part of
 * replication. The run method loads the recovery point's control panel instances and turns each
 * one, with its advanced options, users and user directories, into protocol builders. It writes
 * one master message per instance. Interrupt checks between instances, between users and before
 * each write let a cancelled task stop partway through. After the loop, including when there are
 * no instances, it sends the request-finished response.
 */
package com.dalralin.backup.server.worker.replication;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserData;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserDataFile;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.net.MapKeyValueProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.ReplicationProto;
import com.dalralin.backup.server.net.UUIDProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

public class RemoteReplicationSendControlPanelsWorker extends BaseRemoteReplicationWorker {
  /**
   * Held so run can query instances by the whole recovery point and users by its id; the
   * constructor also passes that id to the base worker.
   */
  protected RecoveryPoint recoveryPoint;

  public RemoteReplicationSendControlPanelsWorker(TaskExecutionContext context, AgentChannel channel, DiskSafeMetaData dsmd, RecoveryPoint recoveryPoint) {
    super(context, channel, dsmd, recoveryPoint.getId());
    this.recoveryPoint = recoveryPoint;
  }

  @Override
  @SneakyThrows
  public void run() throws AgentWorkerException, InterruptedException {
    // Stops a cancelled task before any metadata is read.
    checkInterrupt();

    List<MetadataControlPanelInstance> instances = this.dsmd.getControlPanelInstances(this.recoveryPoint);

    // With no instances, the status message is skipped, but the finished response at the end is
    // still sent.
    if (!instances.isEmpty()) {
      setRunningStatusAndLogInfo("Messages.sending-metadata-for-control-panels-to-server");

      for (MetadataControlPanelInstance instance : instances) {
        checkInterrupt();
        ReplicationProto.MetadataControlPanelInstance.Builder instanceBuilder = ReplicationProto.MetadataControlPanelInstance.newBuilder();

        if (instance.getId() != null) {
          UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
          uuid.setLeastSignificantBits(instance.getId().getInstanceID().getLeastSignificantBits());
          uuid.setMostSignificantBits(instance.getId().getInstanceID().getMostSignificantBits());
          instanceBuilder.setInstanceId(uuid);
        }
        if (instance.getDescription() != null) {
          instanceBuilder.setDescription(instance.getDescription());
        }
        if (instance.getName() != null) {
          instanceBuilder.setName(instance.getName());
        }
        // The container ID always goes into the latest-ID string field when it is non-empty. It
        // also fills the integer field only when GlobalUtil.isPositiveNumber accepts it, so "101"
        // sets both fields while a non-numeric ID sets only the string.
        if (!GlobalUtil.isNullOrEmpty(instance.getVirtuozzoContainerID())) {
          instanceBuilder.setLatestVirtuozzoContainerId(instance.getVirtuozzoContainerID());
          if (GlobalUtil.isPositiveNumber(instance.getVirtuozzoContainerID())) {
            instanceBuilder.setVirtuozzoContainerId(Integer.parseInt(instance.getVirtuozzoContainerID()));
          }
        }

        if (instance.getType() != null) {
          // The type is mapped by ordinal, so the Java enum and the protocol enum must list their
          // constants in the same order.
          instanceBuilder.setType(ReplicationProto.MetadataControlPanelType.valueOf(instance.getType().ordinal()));
        }

        // The entries are raw, and each key and value is cast to String, so the advanced options
        // map must hold only strings.
        for (Map.Entry advancedOption : instance.getAdvancedOptions().entrySet()) {
          MapKeyValueProto.MapKeyValuePair.Builder subPair = MapKeyValueProto.MapKeyValuePair.newBuilder();
          subPair.setMapKey((String)advancedOption.getKey());
          subPair.setMapValue((String)advancedOption.getValue());
          instanceBuilder.addAdvancedOptions(subPair);
        }
        // Users are fetched separately for each instance, scoped to this recovery point's id.
        List<MetadataControlPanelInstanceUserData> users = this.dsmd.getControlPanelUsers(instance, this.recoveryPoint.getId());
        for (MetadataControlPanelInstanceUserData user : users) {
          checkInterrupt();
          ReplicationProto.MetadataControlPanelInstanceUserData.Builder userDataBuilder = ReplicationProto.MetadataControlPanelInstanceUserData.newBuilder();
          // A null Boolean leaves the field unset rather than sending false.
          if (user.getHasContentsInRecoveryPoint() != null) {
            userDataBuilder.setHasContentsInRecoveryPoint(user.getHasContentsInRecoveryPoint());
          }
          if (user.getId() != null) {
            if (user.getId().getUsername() != null) {
              userDataBuilder.setUsername(user.getId().getUsername());
            }
          }
          for (MetadataControlPanelInstanceUserDataFile file : user.getUserDirs()) {
            ReplicationProto.MetadataControlPanelInstanceUserDataFile.Builder userDirBuilder = ReplicationProto.MetadataControlPanelInstanceUserDataFile.newBuilder();
            if (file.getName() != null) {
              userDirBuilder.setName(file.getName());
            }
            if (file.getPath() != null) {
              userDirBuilder.setPath(file.getPath());
            }
            if (file.getState() != null) {
              // The file state is converted by ordinal in the same way as the instance type, so
              // both enums must keep matching order.
              userDirBuilder.setState(ReplicationProto.MetadataControlPanelInstanceUserDataFileState.valueOf(file.getState().ordinal()));
            }
            userDataBuilder.addDataFiles(userDirBuilder);
          }

          instanceBuilder.addUserData(userDataBuilder);
        }
        // Each instance goes out in its own response message holding a single instance, not in one
        // batch for all instances.
        ReplicationProto.GetMetadataControlPanelsResponse.Builder replicationResp = ReplicationProto.GetMetadataControlPanelsResponse.newBuilder();
        replicationResp.addInstances(instanceBuilder);
        MasterProto.MasterMessage.Builder reply = MasterProto.MasterMessage.newBuilder();
        reply.setGetMetadataControlPanelsResponse(replicationResp);
        // Checked again just before writing, so a task cancelled while its message was being built
        // sends nothing for that instance.
        checkInterrupt();
        try {
          this._channel.write(reply.build());
        } catch (IOException e) {
          // A write failure ends the run, so the remaining instances and the finished response are
          // not sent.
          throw new AgentWorkerException(e, "Errors.Main.io-error-while-sending-data");
        }
      }
    }

    // This is reached only after every instance has been written without interruption or I/O
    // error.
    sendCommandResponseRequestFinished();
  }
}
