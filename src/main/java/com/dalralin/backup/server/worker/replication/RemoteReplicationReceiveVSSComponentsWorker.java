/*
 * Fetches the VSS component metadata for one recovery point from the server over the agent channel
 * and stores it through dsmd. run sends a single request, then reads messages until
 * checkForCommandResponse ends the loop. Each components response becomes VSSComponentInstance
 * records tied to the recovery point, and each record is followed by the VSSComponentData entries
 * built against it. An instance is persisted before its data entries, and an interrupt check runs
 * between components.
 */
package com.dalralin.backup.server.worker.replication;

import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentInstance;
import com.dalralin.backup.server.net.MapKeyValueProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.ReplicationProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;
import lombok.SneakyThrows;

import java.io.IOException;
import java.util.HashMap;

public class RemoteReplicationReceiveVSSComponentsWorker extends BaseRemoteReplicationWorker {

        /**
         * The whole recovery point is kept, not just the id given to the base class, because every
         * component instance is linked to it.
         */
        protected RecoveryPoint recoveryPoint;

        public RemoteReplicationReceiveVSSComponentsWorker(TaskExecutionContext ctx, AgentChannel channel, DiskSafeMetaData dsmd, RecoveryPoint rp) {
                super(ctx, channel, dsmd, rp.getId());
                recoveryPoint = rp;
        }

        @Override
        @SneakyThrows
        public void run() throws AgentWorkerException, InterruptedException {
                checkInterrupt();
                setRunningStatusAndLogInfo("Messages.requesting-any-vss-components-from-server");
                MasterProto.MasterMessage.Builder mmb = MasterProto.MasterMessage.newBuilder();
                // This is an empty request, built from the default instance.
                mmb.setGetMetadataVssComponentsRequest(ReplicationProto.GetMetadataVSSComponentsRequest.getDefaultInstance());
                try {
                        _channel.write(mmb.build());
                } catch (IOException e) {
                        throw new AgentWorkerException(e, "Errors.Main.io-error-while-sending-data");
                }

                MasterProto.MasterMessage mm;
                // Unlike the policy worker, each response adds further persisted records instead
                // of replacing earlier ones, so repeated responses accumulate components.
                while (true) {
                        checkInterrupt();
                        try {
                                mm = _channel.readSingleMessage();
                        } catch (IOException e) {
                                throw new AgentWorkerException(e);
                        }
                        if (checkForCommandResponse(mm)) {
                                return;
                        } else if (!mm.hasGetMetadataVssComponentsResponse()) {
                                unrecognizedMessageException();
                        }
                        ReplicationProto.GetMetadataVSSComponentsResponse rComponents = mm.getGetMetadataVssComponentsResponse();
                        for (ReplicationProto.MetadataVSSComponent mvc : rComponents.getVssComponentsList()) {
                                // Checking here lets a cancel take effect between the components
                                // of a large response, not only between messages.
                                checkInterrupt();
                                VSSComponentInstance ci = new VSSComponentInstance();
                                ci.setCaption(mvc.getCaption());
                                ci.setInstanceID(mvc.getInstanceID());
                                ci.setName(mvc.getInstanceName());
                                ci.setRecoveryPoint(recoveryPoint);
                                ci.setVssSnapShotID(mvc.getVssSnapShotIDsList());
                                ci.setWriterName(mvc.getWriterName());

                                HashMap<String, String> configuration = new HashMap<String, String>();
                                for (MapKeyValueProto.MapKeyValuePair mkvp : mvc.getConfigurationList()) {
                                        // A repeated key keeps its last value. Pairs "a"="1" then
                                        // "a"="2" leave "a"="2" in the HashMap.
                                        configuration.put(mkvp.getMapKey(), mkvp.getMapValue());
                                }
                                ci.setConfiguration(configuration);

                                // The instance is persisted before its data entries, which are
                                // each constructed with a reference to it.
                                dsmd.persistObject(ci);

                                for (ReplicationProto.MetadataVSSComponentData mvcd : mvc.getComponentDataList()) {
                                        // The component data's name is fixed at construction, and
                                        // the remaining fields are copied through setters.
                                        VSSComponentData cd = new VSSComponentData(ci, mvcd.getName());
                                        cd.setBackupPathList(mvcd.getBackupPathListList());
                                        cd.setCaption(mvcd.getCaption());
                                        cd.setComponentID(mvcd.getComponentID());
                                        cd.setFullPath(mvcd.getFullPath());
                                        cd.setIsSelectable(mvcd.getSelectable());
                                        cd.setIsTopLevel(mvcd.getTopLevel());
                                        cd.setLogicalPath(mvcd.getLogicalPath());
                                        cd.setRealName(mvcd.getRealName());
                                        cd.setType(mvcd.getType());
                                        cd.setVSSSnapshotIDs(mvcd.getVssSnapshotID());
                                        cd.setWriterId(mvcd.getWriterId());
                                        cd.setWriterName(mvcd.getWriterName());
                                        dsmd.persistObject(cd);
                                }
                        }
                }
        }
}
