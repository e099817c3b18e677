/*
 * Declares the SOAP web service contract for reading backup policies: by CDP server id, by policy
 * id, or all policies visible to the caller. Parameters are named with @WebParam, so the WSDL part
 * names stay fixed even if the Java parameter names change.
 */
package com.dalralin.control.api.policy;

import com.dalralin.control.api.AccessControlFault;
import com.dalralin.control.api.OperationFailedFault;
import com.dalralin.control.api.UnknownObjectFault;

import java.util.List;
import java.util.UUID;

import javax.jws.WebParam;
import javax.jws.WebService;

@WebService
public interface PolicyService
{

    /**
     * Returns every policy on the given CDP server as API objects; a null or unknown id, or a
     * caller without access to that server, raises the declared faults.
     */
    public List<Policy> getPolicyByCDPID(@WebParam(name="cdpID") UUID cdpID) throws AccessControlFault,UnknownObjectFault,OperationFailedFault;
    
    /**
     * This method will simply return the policy associated to the specified id. The user must have access to the policy
     * or a fault will be thrown.
     * 
     * @param id the id of the policy to return
     * @return the Policy
     * @throws AccessControlFault Thrown if the current user does not have access
     * @throws UnknownObjectFault Thrown if the specified id is invalid or the policy cannot be found
     * @throws OperationFailedFault Thrown if the operation fails
     */
    Policy getPolicyById(@WebParam(name="id") UUID id) throws AccessControlFault, UnknownObjectFault,
    OperationFailedFault;
    
    
    /**
     * This method will simply return all the policies a user has available
     * 
     * @return a List of Policy objects
     * @throws OperationFailedFault Thrown if the operation fails
     */
    List<Policy> getPolicies() throws  OperationFailedFault;
    
}
