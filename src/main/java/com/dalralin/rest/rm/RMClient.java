/*
 * Wraps calls to a registration and management REST service under the "/r1rm" namespace:
 * registering and deleting sites and agents, changing a passphrase, and reading agent, server,
 * snapshot and task details. Each method picks a relative path, sends a body by POST or fetches by
 * GET through the inherited RestClient helpers, and returns the deserialized result object. Calls
 * are forced to be synchronous whatever flag the constructor receives. Two methods retry a failing
 * request, making up to four attempts in total before rethrowing.
 */
package com.dalralin.rest.rm;

import com.fasterxml.jackson.core.type.TypeReference;
import com.dalralin.rest.RestClient;
import com.dalralin.rest.RestException;
import com.dalralin.rest.cm.RegistrationData;
import com.dalralin.rest.reporting.CloudReportingClient;

import java.util.UUID;

import org.apache.log4j.Logger;

public class RMClient extends RestClient {
    
    protected static final Logger log = Logger.getLogger(CloudReportingClient.class);
    
    private static final String REGISTRATION_NAMESPACE = "/r1rm";
    private static final String REGISTER_SITE_SBMSBM = "/register/sbm";
    private static final String REGISTER_CLOUD_AGENT = "/register/agent";
    private static final String DELETE_AGENT = "/delete/agent";
    private static final String CHANGE_DISKSAFE_PASSPHRASE = "/disksafe/passphrase";
    
    public RMClient(String baseURL, boolean asynchronous) {
        super(baseURL, asynchronous);
    }
    
    @Override
    public String getNameSpace() throws RestException {
        return REGISTRATION_NAMESPACE;
    }
    
    /**
     * Returns false whatever asynchronous value was passed to the constructor.
     */
    @Override
    public boolean isAsynchronous() {
        return false;
    }
    
    public RegistrationData registerSiteSBMWithR1RM(String reqBody) throws RestException {
        // Created up front so that a 304 response still yields an object, flagged as already
        // registered, instead of an exception. Any other response code is rethrown.
        RegistrationData regData = new RegistrationData();
        try {
            regData = post(REGISTER_SITE_SBMSBM, reqBody, new TypeReference<RegistrationData>() {
            }).getResultObject();
        } catch (RestException e) {
            if (e.getResposnseCode() == 304) {
                regData.setAlreadyRegistered(true);
            } else {
                throw e;
            }
        }
        return regData;
    }
    
    public RegistrationData registerProtectedServerWithR1RM(UUID reqBody) throws RestException {
        
        return post(REGISTER_CLOUD_AGENT, reqBody, new TypeReference<RegistrationData>() {
        }).getResultObject();
    }
    
    public RegistrationData deleteProtectedServerOnR1RM(UUID reqBody) throws RestException {
        return deleteProtectedServerOnR1RM(reqBody, false);
    }
    
    /**
     * With preserveAgent true the path becomes "/delete/agent?preserveAgent=true"; otherwise the
     * plain path is used.
     */
    public RegistrationData deleteProtectedServerOnR1RM(UUID reqBody, boolean preserveAgent) throws RestException {
        String url = DELETE_AGENT;
        
        if (preserveAgent) {
            url += "?preserveAgent=true";
        }
        return post(url, reqBody, new TypeReference<RegistrationData>() {
        }).getResultObject();
    }
    
    public String changeCloudDisksafePassphrase(ChangePassphraseObject reqBody) throws RestException {
        return post(CHANGE_DISKSAFE_PASSPHRASE, reqBody, new TypeReference<String>() {
        }).getResultObject();
    }
    
    public CloudAgentsInfoWrapper getCloudAgentInfo(UUID reqBody) throws RestException {
        // The UUID is placed in the path rather than sent as a body.
        return get("/sbm/" + reqBody + "/cloudStats", new TypeReference<CloudAgentsInfoWrapper>() {
        }).getResultObject();
    }
    
    public String startGetRecoveryPointTask(UUID reqBody) throws RestException {
        return get("/server/" + reqBody + "/snapshots", new TypeReference<String>() {
        }).getResultObject();
    }
    
    /**
     * Sends a ChainRequest carrying the recovery point and the caller's id as a string.
     * callingSBMID must be non-null because toString is called on it.
     */
    public String ChainReplicate(UUID callingSBMID, UUID reqBody, Long recoveryPoint) throws RestException {
        ChainRequest req = new ChainRequest();
        req.setRecoveryPoint(recoveryPoint);
        req.setCallingSBMID(callingSBMID.toString());
        String url = "/server/" + reqBody.toString() + "/chainreplicate";
        int retryCount = 0;
        String resp = "";
        // Attempts run with retryCount from 0 to 3. Failures at 0, 1 and 2 increment the count and
        // retry, and a failure at 3 rethrows. So at most four POSTs are made, and the loop ends
        // only on success or an exception.
        while (retryCount < 4) {
            try {
                resp = post(url, req, new TypeReference<String>() {
                }).getResultObject();
                break;
            } catch (RestException re) {
                if (retryCount >= 3) {
                    throw re;
                }
                retryCount++;
            }
        }
        return resp;
    }
    
    public TaskInfo getTaskInfo(String reqBody) throws RestException {
        String url = "/task/" + reqBody + "/info";
        TaskInfo info = null;
        int retryCount = 0;
        // Uses the same four-attempt scheme as ChainReplicate, applied to the GET of the task
        // info.
        while (retryCount < 4) {
            try {
                info = get(url, new TypeReference<TaskInfo>() {
                }).getResultObject();
                break;
            } catch (RestException re) {
                if (retryCount >= 3) {
                    throw re;
                }
                retryCount++;
            }
        }
        return info;
    }
    
    public ServerStats getServerDetails(UUID reqBody) throws RestException {
        return get("/server/" + reqBody, new TypeReference<ServerStats>() {
        }).getResultObject();
    }
}
