/*
 * Exposes the policy operations as a SOAP web service. Creation goes through
 * PolicyUtil.createPolicy, and the two short forms pass an empty exclusion list. Delete, enable,
 * disable and ID listing are handed to one shared version-2 service instance. Reads return every
 * policy to a superuser; other users see policies only through the version-2 lookup or through the
 * POLICY permission on the policy's agent. An update merges the non-null fields of the incoming
 * Policy into a DPPInfo loaded from the stored task instance, checks the schedule and limits, and
 * saves through PolicyUtil.savePolicy.
 */
package com.dalralin.backup.server.api.policy;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AbstractServiceImpl;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.api.policy.FileExclusionProperty;
import com.dalralin.backup.server.api.common.FrequencyUtil;
import com.dalralin.backup.server.api.common.FrequencyValues;
import com.dalralin.backup.server.api.common.FrequencyValues.FrequencyType;
import com.dalralin.backup.server.facade.DPPInfo;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.PolicyException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.filebrowser.selection.FileBrowserSelectionModel;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.validation.FrequencyValidation;
import com.dalralin.backup.server.validation.ValidationException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.jws.WebService;

@Deprecated
@WebService(endpointInterface = "com.dalralin.backup.server.api.policy.PolicyService", serviceName = "Policy")
public class PolicyServiceImpl extends AbstractServiceImpl implements PolicyService {

    /**
     * A single static instance, created when the class loads, serves every call that is delegated
     * to the version-2 service.
     */
    static final com.dalralin.backup.server.apiV2.policy.PolicyServiceImpl VERSION2API = new com.dalralin.backup.server.apiV2.policy.PolicyServiceImpl();

    @Override
    public Policy createPolicy(Boolean enabled, String name, String description, UUID diskSafeID, FrequencyType frequencyType, FrequencyValues frequencyValues, Integer recoveryPointLimit, Boolean forceFullBlockScan) throws AccessControlFault, OperationFailedFault {
        // An empty list is passed, not null, so createPolicy's exclude checks find no patterns.
        return PolicyUtil.createPolicy(enabled, name, description, diskSafeID, frequencyType, frequencyValues, recoveryPointLimit, forceFullBlockScan, new ArrayList<FileExclusionProperty>());
    }

    @Override
    public Policy createPolicyWithAdvanceExcludes(Boolean enabled, String name, String description, UUID diskSafeID, FrequencyType frequencyType, FrequencyValues frequencyValues, Integer recoveryPointLimit, Boolean forceFullBlockScan, List<FileExclusionProperty> excludePatternList) throws AccessControlFault, OperationFailedFault {
        return PolicyUtil.createPolicy(enabled, name, description, diskSafeID, frequencyType, frequencyValues, recoveryPointLimit, forceFullBlockScan, excludePatternList);
    }

    @Override
    public Policy createPolicyFromObject(Policy policy) throws AccessControlFault, OperationFailedFault {
        // Only a non-null Policy whose ID is still unset is accepted. Its exclude list is passed
        // on as given, and createPolicy skips exclude handling when that list is null.
        if (policy == null || policy.getId() != null) {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.API.you-must-provide-a-policy-with-an-unset-uuid-argument-for-this-operation"));
        }

        return PolicyUtil.createPolicy(policy.getEnabled(), policy.getName(), policy.getDescription(), policy.getDiskSafeID(), policy.getFrequencyType(), policy.getFrequencyValues(), policy.getRecoveryPointLimit(), policy.getForceFullBlockScan(), policy.getExcludeList());

    }

    @Override
    public void deletePolicy(Policy policy) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        deletePolicyById(policy.getId());
    }

    @Override
    public void deletePolicyById(UUID policyID) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        VERSION2API.deletePolicyById(policyID);
    }

    @Override
    public void disablePolicy(Policy policy) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        VERSION2API.disablePolicy(policy.getId());
    }

    @Override
    public void enablePolicy(Policy policy) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        VERSION2API.enablePolicy(policy.getId());
    }

    @Override
    public List<Policy> getPolicies() {
        // Superusers get every policy from TaskFacade. Everyone else gets only the task instances
        // the version-2 service returns for the current user, each wrapped in a DPPInfo before
        // translation.
        if (isLoggedInUserSuperUser()) {
            return PolicyUtil.translatePolicyListFromTaskInstanceListOm(TaskFacade.getAllPolicies());
        }

        List<TaskInstance> taskInstanceList = VERSION2API.getTaskInstanceForCurrentUser();
        List<DPPInfo> dppInfoList = new ArrayList<DPPInfo>();
        for (TaskInstance taskInstance : taskInstanceList) {
            dppInfoList.add(new DPPInfo(taskInstance));
        }
        return PolicyUtil.translatePolicyListFromDppInfoListOm(dppInfoList);
    }

    @Override
    public List<UUID> getPolicyIDs() {
        return VERSION2API.getPolicyIDs();
    }

    @Override
    public Policy getPolicyById(UUID id) throws AccessControlFault, UnknownObjectFault {
        if (id == null) {
            throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Errors.API.you-must-provide-a-non-null-policy-id-to-access-this-policy-service"));
        }

        // The API UUID becomes the entity UUID through its string form. The lookup runs before any
        // permission check, so an unknown ID gives UnknownObjectFault even to a user without
        // access.
        TaskInstance instance = EntityManagerFacade.findPOJO(TaskInstance.class, new com.dalralin.backup.server.om.uuid.UUID(id.toString()));
        if (instance == null) {
            throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.API.the-specified-policy-id-does-not-exist-on-this-server", id));
        }

        if (isLoggedInUserSuperUser()) {
            return PolicyUtil.translatePolicyFromTaskOm(instance);
        }

        // For non-superusers the instance is read as a DiskSafeTaskInstance. A missing pointer or
        // agent falls through to the AccessControlFault below.
        DiskSafePointer dsp = ((DiskSafeTaskInstance) instance).getDiskSafePointer();
        Agent agent = dsp != null ? dsp.getAgent() : null;
        if (agent != null && UserFacade.make().userHasAgentPermission(getLoggedInUser(), agent, GrantedAgentPermission.POLICY)) {
            return PolicyUtil.translatePolicyFromTaskOm(instance);
        }

        throw new AccessControlFault(APIUtil.getLocalizedMessage("Messages.API.you-do-not-have-access-permission-for-the-specified-policy-id", id));
    }

    @Override
    public void updatePolicy(Policy policy) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        try {
            FrequencyType newType = null, oldType = null;
            // When the request carries no frequency type, the stored one is used. For example, an
            // update with neither type nor values passes on a stored ON_DEMAND policy but fails on
            // any other stored type.
            newType = policy.getFrequencyType();
            oldType = VERSION2API.getOldReplicationScheduleFrequencyTypeFromPolicy(policy.getId());
            if (newType == null) {
                newType = oldType;
            }
            if (newType == null) {
                throw new OperationFailedFault(APIUtil.getLocalizedMessage("Messages.API.no-replication-schedule-frequency-type-found-for-the-policy"));
            } else if (policy.getFrequencyValues() == null && newType != FrequencyType.ON_DEMAND) {
                throw new OperationFailedFault(APIUtil.getLocalizedMessage("Messages.API.you-have-to-provide-a-policy-with-valid-replication-schedule-frequency-values"));
            }
            // The match check uses the caller's own type and values, not the fallback type, and
            // runs only when the caller sent at least one of them.
            if (policy.getFrequencyType() != null || policy.getFrequencyValues() != null) {
                FrequencyValidation.validateMatchOfFrequencyTypeAndValues(policy.getFrequencyType(), policy.getFrequencyValues());
            }
        } catch (ValidationException ex) {
            throw new OperationFailedFault(ex.getLocalizedMessage(), ex);
        }
        DiskSafeTaskInstance dppTaskInstance = VERSION2API.getDiskSafeTaskInstanceFromPolicyID(policy.getId());
        // The DPPInfo starts from the stored task instance. Each non-null request field overwrites
        // its stored value, and a null field keeps it.
        DPPInfo info = new DPPInfo(dppTaskInstance);
        if (policy.getEnabled() != null) {
            info.setEnabled(policy.getEnabled());
        }
        if (policy.getForceFullBlockScan() != null) {
            info.setForceMD5(policy.getForceFullBlockScan());
        }
        if (policy.getName() != null) {
            info.setName(policy.getName());
        }
        if (policy.getDescription() != null) {
            info.setDescription(policy.getDescription());
        }
        if (policy.getRecoveryPointLimit() != null) {
            info.setRecoveryPointLimit(policy.getRecoveryPointLimit());
        }
        // Frequency values are stored only together with a type. Values sent without a type are
        // validated above but not applied.
        if (policy.getFrequencyType() != null) {
            info.setDPPScheduleFrequencyType(FrequencyUtil.translateFrequencyTypeFromApi(policy.getFrequencyType()));
            info.setDPPScheduleCrontabEntry(FrequencyUtil.translateFromApi(policy.getFrequencyType(), policy.getFrequencyValues()));
        }

        // Excludes are refused only when the volume has excludes disabled and the list is
        // non-empty. Whatever list is given, even an empty one, replaces the stored advanced
        // excludes at save.
        if (!info.isFileExcludeEnabled() && !policy.getExcludeList().isEmpty()) {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage("Messages.UI.file-excludes-are-not-enabled-on-this-volume"));
        }
        FrequencyLimit repLimit = DiskSafeFacade.make().getReplicationFrequencyLimit(dppTaskInstance.getDiskSafePointer());
        // A NOW schedule skips the limit check. Any other schedule whose limit orders below the
        // disk safe's replication limit is rejected, and the limit is fetched again to build the
        // message.
        if (!com.dalralin.backup.server.om.task.FrequencyType.NOW.equals(info.getDPPScheduleFrequencyType()) && FrequencyLimit.frequencytypeToFrequencyLimit(info.getDPPScheduleFrequencyType()).compareTo(repLimit) < 0) {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage("Messages.UI.replication-schedule-cannot-be-more-than", DiskSafeFacade.make().getReplicationFrequencyLimit(dppTaskInstance.getDiskSafePointer())));
        }
        // The info carries a task instance ID here, so the update rule applies: a null recovery
        // point limit passes, but a given limit must be at least 1.
        PolicyUtil.validateDPPInfo(info);

        try {
            // An empty selection model replaces the stored normal file excludes. Database
            // instances are passed as null, so savePolicy keeps the stored ones.
            PolicyUtil.savePolicy(info, new FileBrowserSelectionModel(), PolicyUtil.translateFileExcludeFromApi(policy.getExcludeList()), null);
        } catch (PolicyException ex) {
            // The fault message is localized from the PolicyException's key and arguments, and the
            // exception is kept as the cause.
            throw new OperationFailedFault(APIUtil.getLocalizedMessage(ex.getMsgKey(), ex.getVarArgs()), ex);
        }
    }
}
