package com.dalralin.backup.server.message;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;
import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.exception.SecureSenderException;
import com.dalralin.backup.server.net.AgentProto;
import com.dalralin.backup.server.net.FileBrowserSelectionModelProto;
import com.dalralin.backup.server.net.MapKeyValueProto;
import com.dalralin.backup.server.net.PolicyProto;
import com.dalralin.backup.server.net.UUIDProto;
import com.dalralin.backup.server.om.entity.ArchiveScheduleInfo;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.pojo.FileBrowserSelectionModel;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.om.pojo.MergeSchedule;
import com.dalralin.backup.server.om.task.ExchangeVerifyFrequency;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.GroupAgentPermission;
import com.dalralin.control.dao.pojo.UserAgentPermission;
import com.dalralin.control.facade.AgentFacade;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.util.safe.R1ObfuscateSecureSender;
import com.dalralin.web.dispatcher.pojo.Policy;
import java.security.cert.CertificateException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that send control requests to a CDP server and interpret its replies.
 */
public class ControlMessagingFacade {
    /**
     * Asks the CDP server that owns the agent to remove it. The full agent description, its
     * permissions and the choice to delete its disk safes are sent along. Success is recognised
     * only by an "ACK" reply.
     */
    static public void requestRemoveAgent(Agent agent, boolean deleteDiskSafes)
            throws ControlMessagingException, SecureSenderException,
            CertificateException, RemoteUnrecognizedException, RemoteException {
        try {
            AgentProto.Agent.Builder remote = AgentProto.Agent.newBuilder();
            UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
            // Each UUID travels as its two 64-bit halves. Every id read here, including the CDP's
            // and each group's and user's, must be non-null.
            uuid.setLeastSignificantBits(agent.getId().getLeastSignificantBits());
            uuid.setMostSignificantBits(agent.getId().getMostSignificantBits());
            remote.setUuid(uuid);

            UUIDProto.UUID.Builder cdp = UUIDProto.UUID.newBuilder();
            cdp.setLeastSignificantBits(agent.getCdp().getId().getLeastSignificantBits());
            cdp.setMostSignificantBits(agent.getCdp().getId().getMostSignificantBits());
            remote.setCdpUuid(cdp);

            // Generated protobuf setters reject null, so optional values are set only when
            // present. Hostname, description and the other unguarded fields must therefore be
            // non-null.
            if (agent.getCdp().getServerKey() != null) {
                remote.setCdpKey(agent.getCdp().getServerKey());
            }

            remote.setDeleteFlag(deleteDiskSafes);
            remote.setHostName(agent.getHostname());
            remote.setDescription(agent.getDescription());
            remote.setPortNumber(agent.getPortNumber());
            remote.setAgentType(AgentFacade.convertAgentType(agent.getAgentType()));

            if (agent.getVmDescription() != null) {
                remote.setVmDescription(agent.getVmDescription());
            }
            remote.setAddons(agent.getAddOnFlags());

            // The owner is optional. Without one, no owner permission is sent.
            if (agent.getOwner() != null) {
                AgentProto.AgentPermission.Builder ownerPerm = AgentProto.AgentPermission.newBuilder();
                UUIDProto.UUID.Builder owner = UUIDProto.UUID.newBuilder();
                owner.setLeastSignificantBits(agent.getOwner().getId().getLeastSignificantBits());
                owner.setMostSignificantBits(agent.getOwner().getId().getMostSignificantBits());
                ownerPerm.setObjId(owner);
                ownerPerm.setPermissionBitmask(agent.getOwnerPermissions());
                remote.setOwner(ownerPerm);

            }

            // An empty group or user set simply adds no grants. Each grant pairs the grantee's
            // UUID with its permission bitmask.
            for (GroupAgentPermission groupPerm : agent.getGroups()) {
                AgentProto.AgentPermission.Builder agentPerm = AgentProto.AgentPermission.newBuilder();
                UUIDProto.UUID.Builder group = UUIDProto.UUID.newBuilder();
                group.setLeastSignificantBits(groupPerm.getGroup().getId().getLeastSignificantBits());
                group.setMostSignificantBits(groupPerm.getGroup().getId().getMostSignificantBits());
                agentPerm.setObjId(group);
                agentPerm.setPermissionBitmask(groupPerm.getPermissionsBitmask());
                remote.addGrantedGroups(agentPerm);

            }

            for (UserAgentPermission userPerm : agent.getUsers()) {
                AgentProto.AgentPermission.Builder agentPerm = AgentProto.AgentPermission.newBuilder();
                UUIDProto.UUID.Builder user = UUIDProto.UUID.newBuilder();
                user.setLeastSignificantBits(userPerm.getUser().getId().getLeastSignificantBits());
                user.setMostSignificantBits(userPerm.getUser().getId().getMostSignificantBits());
                agentPerm.setObjId(user);
                agentPerm.setPermissionBitmask(userPerm.getPermissionsBitmask());
                remote.addGrantedUsers(agentPerm);
            }

            // build() throws UninitializedMessageException if a required field of the agent
            // message is unset. That is reported as a send failure below.
            byte[] byteData = remote.build().toByteArray();
            // The serialized agent goes to the CDP's host and SSL com port under message code 27.
            // A null reply counts as a read failure, not as a rejection.
            byte[] response = R1ObfuscateSecureSender.sendComMsg(agent.getCdp().getIpHost(), agent.getCdp().getComSSLPort(), 27, byteData);
            if (response == null) {
                throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
            }
            String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
            // Any reply starting with "ACK" is success, extra text included. An "ERROR:" reply
            // drops its six-character prefix, so "ERROR:disk busy" gives a RemoteException of
            // "disk busy". "NAK" and "UNRECOGNIZED" must match exactly. Anything else becomes a
            // RemoteException carrying the whole reply.
            if (!responseStr.startsWith("ACK")) {
                if (responseStr.startsWith("ERROR:")) {

                    throw new RemoteException(responseStr.substring(6));
                }
                if (responseStr.equals("NAK")) {
                    throw new RemoteUnrecognizedException();
                }
                if (responseStr.equals("UNRECOGNIZED")) {
                    throw new RemoteUnrecognizedException();
                }
                throw new RemoteException(responseStr);
            }
        } catch (UninitializedMessageException ex) {
            throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server", ex);
        } catch (CertificateException ex) {
            throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", ex);
        } catch (SecureSenderException ex) {
            throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server", ex);
        }
    }

    /**
     * Fetches the current settings of a policy from its CDP server under message code 38. Only the
     * policy id is sent. The returned Policy is rebuilt from the reply's fields, and any field the
     * reply omits keeps the Policy default.
     */
    static public Policy requestPolicy(Policy policy)
            throws ControlMessagingException {
        // The result is returned only when every step succeeds. Any failure surfaces as a
        // ControlMessagingException.
        Policy results = new Policy();
        try {
            UUIDProto.UUID.Builder Uuid = UUIDProto.UUID.newBuilder();
            Uuid.setLeastSignificantBits(policy.getId().getLeastSignificantBits());
            Uuid.setMostSignificantBits(policy.getId().getMostSignificantBits());
            // The CDP to contact is looked up from the policy's CDP id and must exist.
            CDP cdp = CDPFacade.getCDPById(policy.getCdpId());
            PolicyProto.PolicyRequest.Builder request = PolicyProto.PolicyRequest.newBuilder();
            request.setTaskInstanceID(Uuid);
            byte[] byteData = request.build().toByteArray();
            byte[] response = R1ObfuscateSecureSender.sendComMsg(cdp.getIpHost(), cdp.getComSSLPort(), 38, byteData);
            if (response == null) {
                throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
            }
            String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
            // Here the remote error text becomes the exception message itself, after dropping the
            // "ERROR:" prefix.
            if (responseStr.startsWith("ERROR:")) {
                throw new ControlMessagingException(responseStr.substring(6));
            }
            if (responseStr.equals("UNRECOGNIZED")) {
                throw new ControlMessagingException("Messages.ControlMain.cdp-server-does-not-support-this-request");

            }
            // Replies that are neither "ERROR:" nor "UNRECOGNIZED" are parsed as Policy bytes from
            // the raw response, not from the decoded string. Bytes that do not parse become
            // error-reading-request.
            PolicyProto.Policy responseProto = PolicyProto.Policy.parseFrom(response);
            UUID policyUuid = null;
            // A reply without a UUID means the CDP server does not know the policy.
            if (!responseProto.hasUuid()) {
                throw new ControlMessagingException("Labels.UI.policy-cannot-be-found-on-cdp-server");
            }
            // This UUID constructor takes the most significant half first.
            policyUuid = new UUID(responseProto.getUuid().getMostSignificantBits(), responseProto.getUuid().getLeastSignificantBits());
            results.setUUID(policyUuid);
            results.setCdpId(cdp.getId());

            if (responseProto.hasName()) {
                results.setName(responseProto.getName());
            }
            if (responseProto.hasEnabled()) {
                results.setEnabled(responseProto.getEnabled());
            }
            if (responseProto.hasFrequencyType()) {
                // Enums are mapped by ordinal, so the protobuf enum and FrequencyType must list
                // their constants in the same order. An absent type defaults to NOW.
                results.setFrequencyType(FrequencyType.values()[responseProto.getFrequencyType().ordinal()]);
            } else {
                results.setFrequencyType(FrequencyType.NOW);
            }
            if (responseProto.hasCrontabEntry()) {
                // A crontab string that fails to parse leaves the entry unset instead of failing
                // the whole request.
                try {
                    results.setCrontabEntry(new CrontabEntry(responseProto.getCrontabEntry()));
                } catch (ParseException ex) {
                }
            }
            if (responseProto.hasMergeFrequencyType()) {
                results.setMergeFrequencyType(FrequencyType.values()[responseProto.getMergeFrequencyType().ordinal()]);
            } else {
                results.setMergeFrequencyType(FrequencyType.NOW);
            }
            if (responseProto.hasMergeCrontabEntry()) {
                try {
                    results.setMergeCrontabEntry(new CrontabEntry(responseProto.getMergeCrontabEntry()));
                } catch (ParseException ex) {
                }
            }
            if (responseProto.hasRecoveryPointLimit()) {
                results.setRecoveryPointLimit(responseProto.getRecoveryPointLimit());
            }
            List<ArchiveScheduleInfo> schedules = new ArrayList<ArchiveScheduleInfo>();

            if (responseProto.getArchiveSchedulesCount() > 0) {
                // One schedule with an unparsable cron entry ends the loop. Schedules read before
                // it are kept and the ones after it are dropped.
                try {
                    for (PolicyProto.ArchiveSchedule schedule : responseProto.getArchiveSchedulesList()) {
                        ArchiveScheduleInfo archiveSchedule = new ArchiveScheduleInfo();
                        archiveSchedule.setId(new UUID(schedule.getId().getMostSignificantBits(), schedule.getId().getLeastSignificantBits()));
                        archiveSchedule.setRetentionCount(schedule.getPointLimit());
                        archiveSchedule.setReplicate(schedule.getReplicate());
                        //frequency in schedule is corresponding to the archive type, not frequency type
                        archiveSchedule.setArchiveType(ArchiveScheduleInfo.convertFrequencyTypeToArchiveType(FrequencyType.parseFrequencyType(schedule.getFrequency())));
                        archiveSchedule.setCrontabEntry(new CrontabEntry(schedule.getCronEntry()));
                        schedules.add(archiveSchedule);
                    }
                } catch (ParseException ex) {
                }

            }

            // Archive schedules are always set, as an empty list when the reply has none.
            results.setArchiveSchedules(schedules);
            if (responseProto.hasForceMD5()) {
                results.setForceMD5(responseProto.getForceMD5());
            }
            if (responseProto.hasVerifyChecksums()) {
                results.setVerifyChecksums(responseProto.getVerifyChecksums());
            }
            if (responseProto.hasMultiVolumeSnapshot()) {
                results.setMultiVolumeSnapshot(responseProto.getMultiVolumeSnapshot());
            }
            if (responseProto.hasBackupALLSQLServerInstances()) {
                results.setBackupALLSQLServerInstances(responseProto.getBackupALLSQLServerInstances());
            }
            if (responseProto.hasAgentOSType()) {
                results.setAgentOSType(Policy.AgentOSType.values()[responseProto.getAgentOSType().ordinal()]);
            }
            if (responseProto.hasSkipAllVSSWriters()) {
                results.setSkipAllVSSWriters(responseProto.getSkipAllVSSWriters());
            }
            if (responseProto.hasBackingFileLocation()) {
                results.setBackingFileLocation(responseProto.getBackingFileLocation());
            }

            if (responseProto.hasMergeSchedule()) {
                MergeSchedule mergeSchedule = new MergeSchedule();
                if (responseProto.getMergeSchedule().hasMergeTaskInstanceID()) {
                    // The merge task id is built through setters, taking the least and most
                    // significant halves in that order.
                    UUID mergeUuid = new UUID();
                    mergeUuid.setLeastSignificantBits(responseProto.getMergeSchedule().getMergeTaskInstanceID().getLeastSignificantBits());
                    mergeUuid.setMostSignificantBits(responseProto.getMergeSchedule().getMergeTaskInstanceID().getMostSignificantBits());
                    mergeSchedule.setTaskInstanceId(mergeUuid);
                }
                if (responseProto.getMergeSchedule().hasMergeCrontabEntry()) {
                    try {
                        mergeSchedule.setMergeCrontabEntry(new CrontabEntry(responseProto.getMergeSchedule().getMergeCrontabEntry()));
                    } catch (ParseException ex) {
                    }
                }
                if (responseProto.getMergeSchedule().hasMergeFrequencyType()) {
                    mergeSchedule.setMergeFrequencyType(FrequencyType.values()[responseProto.getMergeSchedule().getMergeFrequencyType().ordinal()]);
                }
                if (responseProto.getMergeSchedule().hasMergeNextExecutionTime()) {
                    // Execution times arrive as epoch milliseconds.
                    mergeSchedule.setMergeNextExecutionTime(new Date(responseProto.getMergeSchedule().getMergeNextExecutionTime()));
                }
                if (responseProto.getMergeSchedule().hasMergeLastExecutionTime()) {
                    mergeSchedule.setMergeLastExecutionTime(new Date(responseProto.getMergeSchedule().getMergeLastExecutionTime()));
                }
                results.setMergeSchedule(mergeSchedule);
            }

            if (responseProto.getControlPanelsCount() > 0) {
                for (PolicyProto.ControlPanelInstance from : responseProto.getControlPanelsList()) {
                    // Control panel and database instances are inner classes, so each is created
                    // bound to this Policy.
                    Policy.ControlPanelInstance to = results.new ControlPanelInstance();
                    if (from.hasCPId()) {
                        to.setUUID(new UUID(from.getCPId().getMostSignificantBits(), from.getCPId().getLeastSignificantBits()));
                    }
                    if (from.hasEnabled()) {
                        to.setEnabled(from.getEnabled());
                    }
                    if (from.hasName()) {
                        to.setName(from.getName());
                    }
                    if (from.hasDescription()) {
                        to.setDescription(from.getDescription());
                    }
                    if (from.hasType()) {
                        to.setType(Policy.ControlPanelInstanceType.values()[from.getType().ordinal()]);
                    }
                    if (from.getOptionsCount() > 0) {
                        Map<String, String> options = new HashMap<String, String>();
                        for (MapKeyValueProto.MapKeyValuePair map : from.getOptionsList()) {
                            // If a key repeats, the later pair overwrites the earlier one.
                            options.put(map.getMapKey(), map.getMapValue());
                        }
                        to.setOptions(options);
                    }
                    results.getControlPanelInstances().add(to);
                }
            }

            if (responseProto.getDatabasesCount() > 0) {
                for (PolicyProto.DatabaseInstance from : responseProto.getDatabasesList()) {
                    Policy.DatabaseInstance to = results.new DatabaseInstance();
                    if (from.hasEnabled()) {
                        to.setEnabled(from.getEnabled());
                    }
                    if (from.hasName()) {
                        to.setName(from.getName());
                    }
                    // Copied without a presence check, so an absent flag reads as the protobuf
                    // default of false.
                    to.setUseAlternateHostName(from.getUseAlternateHostName());
                    if (from.hasHostName()) {
                        to.setHostName(from.getHostName());
                    }
                    if (from.hasPortNumber()) {
                        to.setPortNumber(from.getPortNumber());
                    }
                    if (from.hasUserName()) {
                        to.setUserName(from.getUserName());
                    }
                    if (from.hasPassword()) {
                        to.setPassword(from.getPassword());
                    }
                    if (from.hasUseAlternateBaseDirectory()) {
                        to.setUseAlternateBaseDirectory(from.getUseAlternateBaseDirectory());
                    }
                    if (from.hasBaseDirectory()) {
                        to.setBaseDirectory(from.getBaseDirectory());
                    }
                    if (from.hasUseAlternateDataDirectory()) {
                        to.setUseAlternateDataDirectory(from.getUseAlternateDataDirectory());
                    }
                    if (from.hasDataDirectory()) {
                        to.setDataDirectory(from.getDataDirectory());
                    }
                    if (from.hasType()) {
                        to.setType(Policy.DatabaseInstanceType.values()[from.getType().ordinal()]);
                    }
                    if (from.getOptionsCount() > 0) {
                        Map<String, Boolean> options = new HashMap<String, Boolean>();
                        for (MapKeyValueProto.MapKeyValuePair map : from.getOptionsList()) {
                            // Boolean.valueOf is true only for "true", in any case. Every other
                            // value, including an empty one, becomes false.
                            options.put(map.getMapKey(), Boolean.valueOf(map.getMapValue()));
                        }
                        to.setOptions(options);
                    }
                    // The string container id is preferred when present and non-empty. Otherwise
                    // the numeric id is used, converted to text.
                    if(from.hasLatestVirtuozzoContainerId() && !GlobalUtil.isNullOrEmpty(from.getLatestVirtuozzoContainerId())){
                        to.setVirtuozzoContainerId(from.getLatestVirtuozzoContainerId());
                    }else if(from.hasVirtuozzoContainerId()) {
                        to.setVirtuozzoContainerId(String.valueOf(from.getVirtuozzoContainerId()));
                    }
                    results.getDatabaseInstances().add(to);
                }
            }

            if (responseProto.hasFileBrowserSelectionModel()) {
                FileBrowserSelectionModel model = new FileBrowserSelectionModel();
                FileBrowserSelectionModelProto.FileBrowserSelectionModel childProto = null;
                // Each child of the reply's root selection model becomes a child tree of the new
                // model.
                for (FileBrowserSelectionModelProto.FileBrowserSelectionModel tree : responseProto.getFileBrowserSelectionModel().getChildrenList()) {
                    childProto = tree;
                    model.addChildTree(setChild(model, childProto.getParent(), childProto));
                }
                results.setFileBrowserSelectionModel(model);
            }
            if (responseProto.getAdvancedFileExcludesCount() > 0) {
                List<FileExclusion> exclusions = new ArrayList<FileExclusion>();
                for (PolicyProto.FileExclusion from : responseProto.getAdvancedFileExcludesList()) {
                    // Exclusions missing the pattern, the recursive flag or the advanced flag are
                    // skipped.
                    if (from.hasPattern() && from.hasIsRecursive() && from.hasIsAdvanced()) {
                        FileExclusion exclusion = new FileExclusion(from.getPattern(), from.getIsRecursive(), from.getIsAdvanced());
                        exclusions.add(exclusion);
                    }
                }
                results.setAdvancedFileExcludes(exclusions);
            }
            // Only a true value is copied, so false leaves the Policy default in place.
            if (responseProto.getBackupALLExchangeInstances()) {
                results.setBackUpAllExchangeInstances(responseProto.getBackupALLExchangeInstances());
            }
            // The wire value is an index into ExchangeVerifyFrequency.values(). For example, 2
            // selects the third constant, so the value must be below the number of constants.
            results.setExchangeVerifyFrequency(ExchangeVerifyFrequency.values()[responseProto.getExchangeVerifyFrequency()]);
            results.setVerifyAllFrequency(responseProto.getVerifyAllFrequency());
            if (responseProto.getTruncateExchangeLogs()) {
                results.setTruncateExchangeLogs(responseProto.getTruncateExchangeLogs());
            }
            return results;

        } catch (CertificateException ex) {
            throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", ex);
        } catch (SecureSenderException ex) {
            throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server", ex);
        } catch (InvalidProtocolBufferException ie) {
            throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
        }

    }


}
