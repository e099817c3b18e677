/*
 * Declares the deprecated JAX-WS web service contract for managing Policy objects: creating,
 * reading, listing, updating, deleting, enabling and disabling them. Callers pass either a whole
 * Policy or its fields and IDs, and failures come back as access-control, unknown-object or
 * operation-failed faults.
 */
package com.dalralin.backup.server.api.policy;

import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.api.policy.FileExclusionProperty;
import com.dalralin.backup.server.api.common.FrequencyValues;
import com.dalralin.backup.server.validation.ValidationException;

import java.util.List;
import java.util.UUID;

import javax.jws.WebParam;
import javax.jws.WebService;

@WebService
@Deprecated
public interface PolicyService {

    public Policy createPolicy(@WebParam(name = "enabled") Boolean enabled, @WebParam(name = "name") String name, @WebParam(name = "description") String description, @WebParam(name = "diskSafeID") UUID diskSafeID, @WebParam(name = "frequencyType") FrequencyValues.FrequencyType frequencyType, @WebParam(name = "frequencyValues") FrequencyValues frequencyValues, @WebParam(name = "recoveryPointLimit") Integer recoveryPointLimit, @WebParam(name = "forceFullBlockScan") Boolean forceFullBlockScan) throws AccessControlFault, OperationFailedFault;

    /**
     * Same parameters as createPolicy plus the exclusion list, which is named excludePatternArray
     * on the wire; this is the only method that also declares ValidationException.
     */
    public Policy createPolicyWithAdvanceExcludes(@WebParam(name = "enabled") Boolean enabled, @WebParam(name = "name") String name, @WebParam(name = "description") String description, @WebParam(name = "diskSafeID") UUID diskSafeID, @WebParam(name = "frequencyType") FrequencyValues.FrequencyType frequencyType, @WebParam(name = "frequencyValues") FrequencyValues frequencyValues, @WebParam(name = "recoveryPointLimit") Integer recoveryPointLimit, @WebParam(name = "forceFullBlockScan") Boolean forceFullBlockScan, @WebParam(name = "excludePatternArray") List<FileExclusionProperty> excludePatternList) throws AccessControlFault, OperationFailedFault, ValidationException;

    /**
     * Takes all fields, including the exclude list, in one Policy object.
     */
    public Policy createPolicyFromObject(@WebParam(name = "policy") Policy policy) throws AccessControlFault, OperationFailedFault;

    public Policy getPolicyById(@WebParam(name = "id") UUID id) throws AccessControlFault, UnknownObjectFault;

    /**
     * Declares no checked faults, unlike getPolicyById.
     */
    public List<Policy> getPolicies();

    public List<UUID> getPolicyIDs();

    public void updatePolicy(@WebParam(name = "policy") Policy policy) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    public void deletePolicy(@WebParam(name = "policy") Policy policy) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    /**
     * Deletes by ID alone, where deletePolicy takes a whole Policy; the parameter travels as
     * policyID.
     */
    public void deletePolicyById(@WebParam(name = "policyID") UUID policyID) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    public void enablePolicy(@WebParam(name = "policy") Policy policy) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    public void disablePolicy(@WebParam(name = "policy") Policy policy) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;
}
