/*
 * Implements the policy web service by validating the request, loading persistence-layer policies
 * through PolicyFacade, checking access through UserFacade or the inherited permission check, and
 * converting each result with PolicyUtil.translatePolicyFromOm. The checks run in a fixed order:
 * missing id, then missing object, then access, so an unknown id is reported before a forbidden
 * one.
 */
package com.dalralin.control.api.policy;

import com.dalralin.control.api.APIUtil;
import com.dalralin.control.api.AbstractServiceImpl;
import com.dalralin.control.api.AccessControlFault;
import com.dalralin.control.api.OperationFailedFault;
import com.dalralin.control.api.UnknownObjectFault;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.facade.PolicyFacade;
import com.dalralin.control.facade.UserFacade;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.jws.WebService;

/**
 * endpointInterface ties the published WSDL to PolicyService rather than to this class's public
 * methods; serviceName gives the endpoint its name.
 */
@WebService(endpointInterface = "com.dalralin.control.api.policy.PolicyService", serviceName = "Policy")
public class PolicyServiceImpl extends AbstractServiceImpl implements PolicyService
{
    
    public PolicyServiceImpl(){
        super();
    }

    @Override
    public List<Policy> getPolicyByCDPID(UUID cdpID) throws AccessControlFault, UnknownObjectFault, OperationFailedFault
    {
    	if(cdpID == null){
    		throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-cdp-id-for-this-operation");
    	}
    	// The API UUID is converted to the persistence id form before the lookup; the reverse
    	// conversion is used when results are built.
    	CDP cdp = CDPFacade.getCDPById(APIUtil.translateUUID(cdpID));
    	
    	if(cdp == null){
    		throw APIUtil.getUnknownObjectFault("Messages.API.cdp--with-id-does-not-exist-on-this-server",cdpID);
    	}
    	User currentUser  = APIUtil.getCurrentUser();
    	if(!UserFacade.getInstance().canUserAccessCDP(currentUser, cdp)){
    		throw APIUtil.getAccessControlFault("Messages.API.user-does-not-have-permission-to-access-cdp",cdpID);
    	}
    	
    	List<Policy> policies = new ArrayList<Policy>();
        // The result keeps the order PolicyFacade returns; a server with no policies yields an
        // empty list, not a fault.
        for (com.dalralin.control.dao.pojo.Policy tmpOMPolicy : PolicyFacade.getInstance().getPoliciesForCDP(cdp) ){
            policies.add(PolicyUtil.translatePolicyFromOm(tmpOMPolicy));
        }
    	return policies;
    }

    

    @Override
    public Policy getPolicyById(UUID id) throws AccessControlFault, UnknownObjectFault, OperationFailedFault
    {
        if (id == null)
        {
            throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-policy-id-for-this-operation");
        }

        com.dalralin.control.dao.pojo.Policy omPolicy = PolicyFacade.getInstance().findById(APIUtil.translateUUID(id));
        if (omPolicy == null)
        {
            throw APIUtil.getUnknownObjectFault("Labels.UI.policy-cannot-be-found-on-cdp-server");
        }

        // Super users skip all per-policy checks; others need the policy to be bound to a disk
        // safe on an agent, because permission is checked per agent.
        if (!APIUtil.getCurrentUser().isSuperUser())
        {

            if (omPolicy.getDiskSafe() == null || omPolicy.getDiskSafe().getAgent() == null)
            {
                // A policy with no disk safe or agent has nothing to check permission against, so
                // for non-super users it is reported as inaccessible.
                throw APIUtil.getUnknownObjectFault("Messages.API.you-do-not-have-access-permission-for-the-specified-policy-id", id);
            }
            super.checkUserPermissionAvailable(omPolicy.getDiskSafe().getAgent(), GrantedAgentPermission.POLICY);
        }
        return PolicyUtil.translatePolicyFromOm(omPolicy);
    }
    
    @Override
    public List<Policy> getPolicies() throws OperationFailedFault
    {

        User currentUser = APIUtil.getCurrentUser();
        List<Policy> policies = new ArrayList<Policy>();
        // No explicit access check here: the list is whatever PolicyFacade returns for the current
        // user.
        for (com.dalralin.control.dao.pojo.Policy tmpOMPolicy : PolicyFacade.getInstance().getPoliciesForUser(currentUser) ){
        	policies.add(PolicyUtil.translatePolicyFromOm(tmpOMPolicy));
        }
        return policies;
    }
    

}
