/*
 * Declares a JAX-WS web service contract for backup policies, covering create, lookup, listing,
 * update, delete and enable/disable, with each failure reported through one of three declared
 * fault types.
 */
package com.dalralin.backup.server.apiV2.policy;

import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;

import java.util.List;
import java.util.UUID;

import javax.jws.WebParam;
import javax.jws.WebService;

/**
 * The WebParam names set the element names that SOAP clients must send.
 */
@WebService
public interface PolicyService {
	public Policy createPolicy(@WebParam(name="policy") Policy policy) throws AccessControlFault, OperationFailedFault;
	public void updatePolicy(@WebParam(name="policy") Policy policy) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;
	public Policy getPolicyById(@WebParam(name="id") UUID policyId) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;
	/**
	 * Neither listing operation declares AccessControlFault, and getPolicyIDs declares no checked
	 * fault at all.
	 */
	public List<Policy> getPolicies() throws OperationFailedFault;
	public List<UUID> getPolicyIDs();
	public void deletePolicy(@WebParam(name="policy") Policy policy) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;
	/**
	 * This element is named policyID, while getPolicyById uses id.
	 */
	public void deletePolicyById(@WebParam(name="policyID") UUID policyID) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;
	public void enablePolicy(@WebParam(name="policy") Policy policy) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;
	public void disablePolicy(@WebParam(name="policy") Policy policy) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;
}
