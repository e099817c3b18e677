/*
 * Converts policy-run records in both directions between the facade's PolicyInfo family and the
 * disk-safe metadata DsPolicyInfo family, using pairs of overloaded static methods. The
 * one-argument translatePolicyInfo picks a per-type method by instanceof. Each per-type method
 * builds the target around the disk safe UUID, converted between the two UUID classes, then calls
 * the two-argument translatePolicyInfo to copy the shared fields. That copier relies on the enum,
 * executed-by, message and UUID helpers. Nothing is cached between calls, and unmatched enum
 * constants or subclasses raise RuntimeException.
 */
package com.dalralin.backup.server.facade.policy.info;

import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsPolicy;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsTaskExecutedByInformation;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsTaskMessage;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.info.DsCompactionPolicyInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.info.DsDppPolicyInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.info.DsMergePolicyInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.info.DsPolicyInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.info.DsReplicationReceivePolicyInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.info.DsReplicationSendPolicyInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.info.DsVerificationPolicyInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.info.DsVmVerificationPolicyInfo;
import com.dalralin.backup.server.facade.policy.TaskMessage;
import com.dalralin.backup.server.om.entity.TaskExecutionContext;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DsPolicyInfoUtil {
    /**
     * Copies the base fields of a facade record onto a metadata record. The executed-by record
     * must be non-null, since translateTEBI reads it without a check; a record built from a UUID
     * alone has none until setTaskExecutedByInformation is called. The state is never null here
     * because getState substitutes QUEUED. Parameters and messages go into new lists, so the
     * output gets no list object belonging to the input, though the parameter objects themselves
     * are shared.
     */
    public static void translatePolicyInfo(PolicyInfo input, DsPolicyInfo output) {
        output.setTaskExecutedByInformation(translateTEBI(input.getTaskExecutedByInformation()));
        output.setScheduledTime(input.getScheduledTime());
        output.setExecutionTime(input.getExecutionTime());
        output.setCompletionTime(input.getCompletionTime());
        output.setState(translateTaskState(input.getState()));
        output.setRunningStatusKey(input.getRunningStatusKey());
        output.setRunningStatusParameters(new ArrayList<Serializable>(input.getRunningStatusParameteres()));
        output.setAlerts(translateTaskMessages(input.getAlerts()));
        output.setWarnings(translateTaskMessages(input.getWarnings()));
    }

    /**
     * Reverse copy onto a facade record, with the same non-null executed-by precondition. Unlike
     * the forward copy, alerts and warnings are appended through addAlerts and addWarnings, so
     * messages the output already holds are kept; the per-type translators pass freshly built
     * outputs, which start empty. A null metadata state arrives as ERROR. The running-status
     * parameters replace the output's current ones, because setRunningStatusParameters clears
     * first.
     */
    public static void translatePolicyInfo(DsPolicyInfo input, PolicyInfo output) {
        output.setTaskExecutedByInformation(translateTEBI(input.getTaskExecutedByInformation()));
        output.setScheduledTime(input.getScheduledTime());
        output.setExecutionTime(input.getExecutionTime());
        output.setCompletionTime(input.getCompletionTime());
        output.setState(translateTaskState(input.getState()));
        output.setRunningStatusKey(input.getRunningStatusKey());
        output.setRunningStatusParameters(new ArrayList<Serializable>(input.getRunningStatusParameteres()));
        output.addAlerts(translateTaskMessagesFromDs(input.getAlerts()));
        output.addWarnings(translateTaskMessagesFromDs(input.getWarnings()));
    }

    /**
     * Maps each executed-by type to the metadata constant of the same name. A constant with no
     * case falls to default and then to the RuntimeException, so a constant added to either enum
     * needs a matching case in both translateTEBT overloads. A null type throws
     * NullPointerException from the switch itself.
     */
    public static DsTaskExecutedByInformation.DsTaskExecutedByType translateTEBT(TaskExecutionContext.TaskExecutedByType inputType) {
        switch (inputType) {
            case CONTROL_PANEL: {
                return DsTaskExecutedByInformation.DsTaskExecutedByType.CONTROL_PANEL;
            }
            case CDP_USER: {
                return DsTaskExecutedByInformation.DsTaskExecutedByType.CDP_USER;
            }
            case CDP_SCHEDULED: {
                return DsTaskExecutedByInformation.DsTaskExecutedByType.CDP_SCHEDULED;
            }
            case DCC: {
                return DsTaskExecutedByInformation.DsTaskExecutedByType.DCC;
            }
            case API: {
                return DsTaskExecutedByInformation.DsTaskExecutedByType.API;
            }
            default:
                break;
        }
        throw new RuntimeException("Unknown type: " + inputType.toString());
    }

    /**
     * Inverse of the mapping above, failing the same way on unlisted constants and on null.
     */
    public static TaskExecutionContext.TaskExecutedByType translateTEBT(DsTaskExecutedByInformation.DsTaskExecutedByType inputType) {
        switch (inputType) {
            case CONTROL_PANEL: {
                return TaskExecutionContext.TaskExecutedByType.CONTROL_PANEL;
            }
            case CDP_USER: {
                return TaskExecutionContext.TaskExecutedByType.CDP_USER;
            }
            case CDP_SCHEDULED: {
                return TaskExecutionContext.TaskExecutedByType.CDP_SCHEDULED;
            }
            case DCC: {
                return TaskExecutionContext.TaskExecutedByType.DCC;
            }
            case API: {
                return TaskExecutionContext.TaskExecutedByType.API;
            }
            default:
                break;
        }
        throw new RuntimeException("Unknown type: " + inputType.toString());
    }

    /**
     * Builds a new metadata executed-by record field by field. The type goes through translateTEBT
     * and the user ID through translateUuid, so a null user ID stays null, while a null input or
     * null type throws.
     */
    public static DsTaskExecutedByInformation translateTEBI(TaskExecutionContext.TaskExecutedByInformation input) {
        DsTaskExecutedByInformation output = new DsTaskExecutedByInformation();
        output.setExecutedByType(DsPolicyInfoUtil.translateTEBT(input.getExecutedByType()));
        output.setExecutedByUserID(DsPolicyInfoUtil.translateUuid(input.getExecutedByUserID()));
        output.setExecutedByUserString(input.getExecutedByUserString());
        output.setExecutedByIP(input.getExecutedByIP());
        output.setExecutedByHostname(input.getExecutedByHostname());
        return output;
    }

    /**
     * The same copy in the other direction, producing a new facade executed-by record.
     */
    public static TaskExecutionContext.TaskExecutedByInformation translateTEBI(DsTaskExecutedByInformation input) {
        TaskExecutionContext.TaskExecutedByInformation output = new TaskExecutionContext.TaskExecutedByInformation();
        output.setExecutedByType(DsPolicyInfoUtil.translateTEBT(input.getExecutedByType()));
        output.setExecutedByUserID(DsPolicyInfoUtil.translateUuid(input.getExecutedByUserID()));
        output.setExecutedByUserString(input.getExecutedByUserString());
        output.setExecutedByIP(input.getExecutedByIP());
        output.setExecutedByHostname(input.getExecutedByHostname());
        return output;
    }

    /**
     * Maps task states by name. A null state becomes ERROR instead of failing, and any constant
     * without a case reaches the RuntimeException.
     */
    public static DsPolicy.DsTaskState translateTaskState(TaskState inputState) {
        if (inputState == null) {
            return DsPolicy.DsTaskState.ERROR;
        }
        switch (inputState) {
            case FINISHED: {
                return DsPolicy.DsTaskState.FINISHED;
            }
            case RUNNING: {
                return DsPolicy.DsTaskState.RUNNING;
            }
            case QUEUED: {
                return DsPolicy.DsTaskState.QUEUED;
            }
            case CANCELLED: {
                return DsPolicy.DsTaskState.CANCELLED;
            }
            case ERROR: {
                return DsPolicy.DsTaskState.ERROR;
            }
            case DUPLICATE: {
                return DsPolicy.DsTaskState.DUPLICATE;
            }
            default:
                break;
        }
        throw new RuntimeException("Unknown State: " + inputState.toString());
    }

    /**
     * Null becomes ERROR here too. For example, a metadata record whose state was never set reads
     * back on the facade side as ERROR, not as the QUEUED default.
     */
    public static TaskState translateTaskState(DsPolicy.DsTaskState inputState) {
        if (inputState == null) {
            return TaskState.ERROR;
        }
        switch (inputState) {
            case FINISHED: {
                return TaskState.FINISHED;
            }
            case RUNNING: {
                return TaskState.RUNNING;
            }
            case QUEUED: {
                return TaskState.QUEUED;
            }
            case CANCELLED: {
                return TaskState.CANCELLED;
            }
            case ERROR: {
                return TaskState.ERROR;
            }
            case DUPLICATE: {
                return TaskState.DUPLICATE;
            }
            default:
                break;
        }
        throw new RuntimeException("Unknown State: " + inputState.toString());
    }

    /**
     * Copies the time, key, arguments and agent flag into a new metadata message. The argument
     * list is copied into a new raw ArrayList, so the two messages share the argument objects but
     * not the list.
     */
    public static DsTaskMessage translateTaskMessage(TaskMessage message) {
        return new DsTaskMessage(message.getMessageTime(), message.getMessageKey(),
                new ArrayList(message.getMessageArgs()), message.isFromAgent());
    }

    /**
     * Translates in order, one output per input. An empty list gives an empty list, and a null
     * list throws NullPointerException from the loop.
     */
    public static List<DsTaskMessage> translateTaskMessages(List<TaskMessage> messages) {
        List<DsTaskMessage> dsTaskMessages = new ArrayList<DsTaskMessage>();
        for (TaskMessage message : messages) {
            dsTaskMessages.add(DsPolicyInfoUtil.translateTaskMessage(message));
        }
        return dsTaskMessages;
    }

    /**
     * Reverse of translateTaskMessage. It reads the agent flag through getFromAgent and copies the
     * argument list the same way.
     */
    public static TaskMessage translateTaskMessageFromDs(DsTaskMessage message) {
        return new TaskMessage(message.getMessageTime(), message.getMessageKey(),
                new ArrayList<>(message.getMessageArgs()), message.getFromAgent());
    }

    /**
     * Same order-preserving loop as translateTaskMessages, in the other direction.
     */
    public static List<TaskMessage> translateTaskMessagesFromDs(List<DsTaskMessage> messages) {
        List<TaskMessage> taskMessages = new ArrayList<TaskMessage>();
        for (DsTaskMessage message : messages) {
            taskMessages.add(DsPolicyInfoUtil.translateTaskMessageFromDs(message));
        }
        return taskMessages;
    }

    /**
     * Tests the runtime class against each facade subclass in turn and hands off to the first
     * match. A null input fails every instanceof test, so it ends in the RuntimeException, as does
     * any subclass not listed. A new policy type needs a branch here, one in the reverse
     * dispatcher and its own pair of per-type methods.
     */
    public static DsPolicyInfo translatePolicyInfo(PolicyInfo inputInfo) {
        if (inputInfo instanceof DppPolicyInfo) {
            return DsPolicyInfoUtil.translateDppPolicyInfo((DppPolicyInfo) inputInfo);
        }
        if (inputInfo instanceof MergePolicyInfo) {
            return DsPolicyInfoUtil.translateMergePolicyInfo((MergePolicyInfo) inputInfo);
        }
        if (inputInfo instanceof VerificationPolicyInfo) {
            return DsPolicyInfoUtil.translateVerificationPolicyInfo((VerificationPolicyInfo) inputInfo);
        }
        if (inputInfo instanceof VmVerificationPolicyInfo) {
            return DsPolicyInfoUtil.translateVmVerificationPolicyInfo((VmVerificationPolicyInfo) inputInfo);
        }
        if (inputInfo instanceof CompactionPolicyInfo) {
            return DsPolicyInfoUtil.translateCompactionPolicyInfo((CompactionPolicyInfo) inputInfo);
        }
        if (inputInfo instanceof ReplicationSendPolicyInfo) {
            return DsPolicyInfoUtil.translateReplicationSendPolicyInfo((ReplicationSendPolicyInfo) inputInfo);
        }
        if (inputInfo instanceof ReplicationReceivePolicyInfo) {
            return DsPolicyInfoUtil.translateReplicationReceivePolicyInfo((ReplicationReceivePolicyInfo) inputInfo);
        }
        throw new RuntimeException("Did not match any policy info classes");
    }

    /**
     * Mirror of the dispatcher above for metadata records, with the same order of checks and the
     * same RuntimeException for null or unlisted types.
     */
    public static PolicyInfo translatePolicyInfo(DsPolicyInfo inputInfo) {
        if (inputInfo instanceof DsDppPolicyInfo) {
            return DsPolicyInfoUtil.translateDppPolicyInfo((DsDppPolicyInfo) inputInfo);
        }
        if (inputInfo instanceof DsMergePolicyInfo) {
            return DsPolicyInfoUtil.translateMergePolicyInfo((DsMergePolicyInfo) inputInfo);
        }
        if (inputInfo instanceof DsVerificationPolicyInfo) {
            return DsPolicyInfoUtil.translateVerificationPolicyInfo((DsVerificationPolicyInfo) inputInfo);
        }
        if (inputInfo instanceof DsVmVerificationPolicyInfo) {
            return DsPolicyInfoUtil.translateVmVerificationPolicyInfo((DsVmVerificationPolicyInfo) inputInfo);
        }
        if (inputInfo instanceof DsCompactionPolicyInfo) {
            return DsPolicyInfoUtil.translateCompactionPolicyInfo((DsCompactionPolicyInfo) inputInfo);
        }
        if (inputInfo instanceof DsReplicationSendPolicyInfo) {
            return DsPolicyInfoUtil.translateReplicationSendPolicyInfo((DsReplicationSendPolicyInfo) inputInfo);
        }
        if (inputInfo instanceof DsReplicationReceivePolicyInfo) {
            return DsPolicyInfoUtil.translateReplicationReceivePolicyInfo((DsReplicationReceivePolicyInfo) inputInfo);
        }
        throw new RuntimeException("Did not match any policy info classes");
    }

    /**
     * Builds the metadata record around the converted disk safe UUID, then fills the shared fields
     * through translatePolicyInfo(input, output). Each per-type pair below follows this same
     * two-step pattern.
     */
    public static DsDppPolicyInfo translateDppPolicyInfo(DppPolicyInfo input) {
        DsDppPolicyInfo output = new DsDppPolicyInfo(DsPolicyInfoUtil.translateUuid(input.getDiskSafeUuid()));
        DsPolicyInfoUtil.translatePolicyInfo(input, output);
        return output;
    }

    /**
     * The facade record is constructed from the UUID alone, so its executed-by record starts
     * unset; the shared copy then fills it from the metadata side.
     */
    public static DppPolicyInfo translateDppPolicyInfo(DsDppPolicyInfo input) {
        DppPolicyInfo output = new DppPolicyInfo(DsPolicyInfoUtil.translateUuid(input.getDiskSafeUuid()));
        DsPolicyInfoUtil.translatePolicyInfo(input, output);
        return output;
    }

    public static DsMergePolicyInfo translateMergePolicyInfo(MergePolicyInfo input) {
        DsMergePolicyInfo output = new DsMergePolicyInfo(DsPolicyInfoUtil.translateUuid(input.getDiskSafeUuid()));
        DsPolicyInfoUtil.translatePolicyInfo(input, output);
        return output;
    }

    public static MergePolicyInfo translateMergePolicyInfo(DsMergePolicyInfo input) {
        MergePolicyInfo output = new MergePolicyInfo(DsPolicyInfoUtil.translateUuid(input.getDiskSafeUuid()));
        DsPolicyInfoUtil.translatePolicyInfo(input, output);
        return output;
    }

    public static DsVerificationPolicyInfo translateVerificationPolicyInfo(VerificationPolicyInfo input) {
        DsVerificationPolicyInfo output = new DsVerificationPolicyInfo(DsPolicyInfoUtil.translateUuid(input.getDiskSafeUuid()));
        DsPolicyInfoUtil.translatePolicyInfo(input, output);
        return output;
    }

    public static VerificationPolicyInfo translateVerificationPolicyInfo(DsVerificationPolicyInfo input) {
        VerificationPolicyInfo output = new VerificationPolicyInfo(DsPolicyInfoUtil.translateUuid(input.getDiskSafeUuid()));
        DsPolicyInfoUtil.translatePolicyInfo(input, output);
        return output;
    }

    public static DsVmVerificationPolicyInfo translateVmVerificationPolicyInfo(VmVerificationPolicyInfo input) {
        DsVmVerificationPolicyInfo output = new DsVmVerificationPolicyInfo(DsPolicyInfoUtil.translateUuid(input.getDiskSafeUuid()));
        DsPolicyInfoUtil.translatePolicyInfo(input, output);
        return output;
    }

    public static VmVerificationPolicyInfo translateVmVerificationPolicyInfo(DsVmVerificationPolicyInfo input) {
        VmVerificationPolicyInfo output = new VmVerificationPolicyInfo(DsPolicyInfoUtil.translateUuid(input.getDiskSafeUuid()));
        DsPolicyInfoUtil.translatePolicyInfo(input, output);
        return output;
    }

    /**
     * Only the UUID and the shared base fields travel, which is complete for compaction because
     * CompactionPolicyInfo declares no fields of its own.
     */
    public static DsCompactionPolicyInfo translateCompactionPolicyInfo(CompactionPolicyInfo input) {
        DsCompactionPolicyInfo output = new DsCompactionPolicyInfo(DsPolicyInfoUtil.translateUuid(input.getDiskSafeUuid()));
        DsPolicyInfoUtil.translatePolicyInfo(input, output);
        return output;
    }

    public static CompactionPolicyInfo translateCompactionPolicyInfo(DsCompactionPolicyInfo input) {
        CompactionPolicyInfo output = new CompactionPolicyInfo(DsPolicyInfoUtil.translateUuid(input.getDiskSafeUuid()));
        DsPolicyInfoUtil.translatePolicyInfo(input, output);
        return output;
    }

    public static DsReplicationSendPolicyInfo translateReplicationSendPolicyInfo(ReplicationSendPolicyInfo input) {
        DsReplicationSendPolicyInfo output = new DsReplicationSendPolicyInfo(DsPolicyInfoUtil.translateUuid(input.getDiskSafeUuid()));
        DsPolicyInfoUtil.translatePolicyInfo(input, output);
        return output;
    }

    public static ReplicationSendPolicyInfo translateReplicationSendPolicyInfo(DsReplicationSendPolicyInfo input) {
        ReplicationSendPolicyInfo output = new ReplicationSendPolicyInfo(DsPolicyInfoUtil.translateUuid(input.getDiskSafeUuid()));
        DsPolicyInfoUtil.translatePolicyInfo(input, output);
        return output;
    }

    public static DsReplicationReceivePolicyInfo translateReplicationReceivePolicyInfo(ReplicationReceivePolicyInfo input) {
        DsReplicationReceivePolicyInfo output = new DsReplicationReceivePolicyInfo(DsPolicyInfoUtil.translateUuid(input.getDiskSafeUuid()));
        DsPolicyInfoUtil.translatePolicyInfo(input, output);
        return output;
    }

    public static ReplicationReceivePolicyInfo translateReplicationReceivePolicyInfo(DsReplicationReceivePolicyInfo input) {
        ReplicationReceivePolicyInfo output = new ReplicationReceivePolicyInfo(DsPolicyInfoUtil.translateUuid(input.getDiskSafeUuid()));
        DsPolicyInfoUtil.translatePolicyInfo(input, output);
        return output;
    }

    /**
     * Copies the 128 bits of a JDK UUID into the project UUID type through its two-long
     * constructor. Null maps to null instead of throwing, so an optional ID such as the
     * executed-by user passes through unset. For example, a value whose high long is 1 and low
     * long is 2 comes out holding 1 and 2.
     */
    public static UUID translateUuid(java.util.UUID input) {
        UUID output = null;
        if (input != null) {
            output = new UUID(input.getMostSignificantBits(), input.getLeastSignificantBits());
        }
        return output;
    }

    /**
     * Inverse conversion to java.util.UUID with the same null handling, so a round trip keeps both
     * longs unchanged.
     */
    public static java.util.UUID translateUuid(UUID input) {
        java.util.UUID output = null;
        if (input != null) {
            output = new java.util.UUID(input.getMostSignificantBits(), input.getLeastSignificantBits());
        }
        return output;
    }

    /**
     * Public no-argument constructor; every member is static, so an instance holds nothing.
     */
    public DsPolicyInfoUtil() {
    }
}
