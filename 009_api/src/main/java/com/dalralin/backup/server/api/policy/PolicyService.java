package com.dalralin.backup.server.api.policy;

import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.validation.ValidationException;

import java.util.List;
import java.util.UUID;

import javax.jws.WebParam;
import javax.jws.WebService;

/**
 * API to interface with Policies associated to DiskSafes
 *
 */
@WebService
public interface PolicyService {

    /**
     * Creates a new policy on the backup server.
     *
     *
     * @param enabled             Whether or not the Policy is enabled.
     * @param name                Name of the Policy.
     * @param description         Optional description of the Policy.
     * @param diskSafeID          The ID of the DiskSafe that the Policy will be affinitized to.
     * @param frequencyType       The type of frequency of operation for the Policy.
     * @param frequencyValues     Values associated to the frequency type to modify the frequency.
     * @param recoveryPointLimit  Max number of recovery points the Policy can keep.
     * @param forceFullBlockScan  Whether to force a full block scan.
     * @return Returns the newly created Policy if there was no error.
     * @throws AccessControlFault
     * @throws OperationFailedFault
     */
    public Policy createPolicy(
            @WebParam(name = "enabled")             Boolean enabled,
            @WebParam(name = "name")                String  name,
            @WebParam(name = "description")         String  description,
            @WebParam(name = "diskSafeID")          UUID    diskSafeID,
            @WebParam(name = "frequencyType")       Policy.FrequencyType frequencyType,
            @WebParam(name = "frequencyValues")     FrequencyValues frequencyValues,
            @WebParam(name = "recoveryPointLimit")  Integer recoveryPointLimit,
            @WebParam(name = "forceFullBlockScan")  Boolean forceFullBlockScan)
            throws AccessControlFault, OperationFailedFault;

    /**
     * Creates a new policy on the backup server with support for advanced exclusion lists
     * @param enabled             Whether or not the Policy is enabled.
     * @param name                Name of the Policy.
     * @param description         Optional description of the Policy.
     * @param diskSafeID          The ID of the DiskSafe that the Policy will be affinitized to.
     * @param frequencyType       The type of frequency of operation for the Policy.
     * @param frequencyValues     Values associated to the frequency type to modify the frequency.
     * @param recoveryPointLimit  Max number of recovery points the Policy can keep.
     * @param forceFullBlockScan  Whether to force a full block scan.
     * @param excludePatternArray Advanced file exclusion items of the Policy.
     * @return Returns the newly created Policy if there was no error.
     * @throws AccessControlFault
     * @throws OperationFailedFault
     * @throws ValidationException
     */
    public Policy createPolicyWithAdvanceExcludes (
            @WebParam(name = "enabled") Boolean enabled,
            @WebParam(name = "name") String name,
            @WebParam(name = "description") String description,
            @WebParam(name = "diskSafeID") UUID diskSafeID,
            @WebParam(name = "frequencyType") Policy.FrequencyType frequencyType,
            @WebParam(name = "frequencyValues") FrequencyValues frequencyValues,
            @WebParam(name = "recoveryPointLimit") Integer recoveryPointLimit,
            @WebParam(name = "forceFullBlockScan") Boolean forceFullBlockScan,
            @WebParam(name = "excludePatternArray") FileExclusionProperty[] excludePatternArray)
            throws AccessControlFault, OperationFailedFault, ValidationException;

    /**
     * Creates a new Policy based on an instance of an existing Policy. An instance of a Policy
     * can be returned (via getPolicyById or similar) and modified before being passed here.
     *
     * @param policy  The policy configuration to be persisted.
     * @return Returns the configured policy.
     * @throws AccessControlFault
     * @throws OperationFailedFault
     */
    public Policy createPolicyFromObject(
            @WebParam(name = "policy") Policy policy)
            throws AccessControlFault, OperationFailedFault;

    /**
     * Retrieves a particular Policy by policyID
     * 
     * @param id The ID of the `Policy` object to lookup
     * @return Returns the configured Policy
     * @throws AccessControlFault
     * @throws UnknownObjectFault
     */
    public Policy getPolicyById(@WebParam(name = "id") UUID id)
            throws AccessControlFault, UnknownObjectFault;

    /**
     * Retrieves a list of all Policies currently existing on the backup server.
     * 
     * @return Returns a list of all configured policies.
     */
    public List<Policy> getPolicies();

    /**
     * Updates a `Policy` object which was returned via `getPolicies()` or
     * `getPolicyById()`. This method persists all changes.
     * 
     * @param policy  The configured policy object
     * @throws AccessControlFault
     * @throws UnknownObjectFault
     * @throws OperationFailedFault
     */
    public void updatePolicy(
            @WebParam(name = "policy") Policy policy)
            throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    /**
     * Deletes a Policy by the Policy object.
     * 
     * @param policy		The policy object
     * @throws AccessControlFault
     * @throws UnknownObjectFault
     * @throws OperationFailedFault
     */
    public void deletePolicy(
            @WebParam(name = "policy") Policy policy)
            throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    /**
     * Deletes a Policy by the Policy ID.
     *
     * @param policyID Unique Policy ID of the Policy to delete.
     * @throws AccessControlFault
     * @throws UnknownObjectFault
     * @throws OperationFailedFault
     */
    public void deletePolicyById(
            @WebParam(name = "policyID") UUID policyID)
            throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    /**
     * Sets the policy to enabled and runs it on its next scheduled time.
     *
     * @param policy The policy object
     * @throws AccessControlFault
     * @throws UnknownObjectFault
     * @throws OperationFailedFault
     */
    public void enablePolicy(
            @WebParam(name = "policy") Policy policy)
            throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    /**
     * Sets the policy to disabled and does not run it on its scheduled time.
     *
     * @param policy The policy object
     * @throws AccessControlFault
     * @throws UnknownObjectFault
     * @throws OperationFailedFault
     */
    public void disablePolicy(
            @WebParam(name = "policy") Policy policy)
            throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

}
