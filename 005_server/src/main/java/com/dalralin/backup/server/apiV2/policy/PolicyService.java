/*
 * Declares the web-service contract for backup policies. Clients can create, update, look up,
 * list, delete, enable or disable policies, and can start policy runs or disk-safe verifications,
 * which return a TaskExecutionContext. Several operations come in pairs: one takes a Policy or
 * DiskSafe object and the other takes a UUID.
 */
package com.dalralin.backup.server.apiV2.policy;

import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.api.disksafe.DiskSafe;
import com.dalralin.backup.server.api.taskhistory.TaskExecutionContext;

import java.util.List;
import java.util.UUID;

import javax.jws.WebParam;
import javax.jws.WebService;

@WebService
public interface PolicyService {
	public  Policy createPolicy(@WebParam(name="policy") Policy policy) throws AccessControlFault,OperationFailedFault,UnknownObjectFault;
	public  void updatePolicy(@WebParam(name="policy") Policy policy) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;
	
	public  Policy getPolicyById(@WebParam(name="id")UUID id) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;
	public  Policy getPolicyByDiskSafe(@WebParam(name="disksafe") DiskSafe diskSafe) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;
	public  Policy getPolicyByDiskSafeId(@WebParam(name="id") UUID id) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;
	public  List<Policy> getPolicies() throws OperationFailedFault;
	/**
	 * This is the only operation that declares no fault, so an implementation cannot pass a
	 * checked failure back to the caller here.
	 */
	public  List<UUID> getPolicyIDs();
	
  
	
	public void deletePolicy(@WebParam(name="policy") Policy policy) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;
	public void deletePolicyById(@WebParam(name="policyID")UUID policyID) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

	
	
	public void enablePolicy(@WebParam(name="policy") Policy policy) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;
	public void disablePolicy(@WebParam(name="policy") Policy policy) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;
	public TaskExecutionContext runPolicy(@WebParam(name="policy") Policy policy) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;
	
	
	

	public TaskExecutionContext runPolicyByID(@WebParam(name="policyID") UUID policyID) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;
	/**
	 * The password travels as a separate plain String argument beside the policy, and the
	 * ByPolicyID variant below takes the same argument with a UUID instead.
	 */
	public TaskExecutionContext runDiskSafeVerification(@WebParam(name="policy") Policy policy,@WebParam(name="password") String password) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;
	public TaskExecutionContext runDiskSafeVerificationByPolicyID(@WebParam(name="policyID") UUID policyID,@WebParam(name="password") String password) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;
	public void refreshPolicyFromDiskSafe(@WebParam(name="diskSafeID") UUID diskSafeID) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;
	
}
