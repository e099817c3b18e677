/*
 * Publishes reporting data to a REST service by PUT requests under the "/r1cm/report" namespace,
 * with one public method per report type. Each method builds its path from a RestMethods entry,
 * which appends the site identifier held in a static field set by the constructor. A client must
 * therefore be constructed before any path is built. The response body is read as a generic Object
 * and discarded.
 */
package com.dalralin.rest.reporting;

import com.fasterxml.jackson.core.type.TypeReference;
import com.dalralin.rest.RestClient;
import com.dalralin.rest.RestException;

import java.util.List;
import java.util.UUID;

import org.apache.log4j.Logger;

public class CloudReportingClient extends RestClient {
    
    protected static final Logger log = Logger.getLogger(CloudReportingClient.class);
    
    private static final String CLOUD_REPORTING_SERVICES_NAMESPACE = "/r1cm/report";
    
    /**
     * Relative endpoint paths. getMethodName yields, for example, "/quota/" followed by the sbmID,
     * so a null sbmID gives "/quota/null".
     */
    private enum RestMethods {
        
        PUBLISH_POLICY_REPORTS("/policy"),
        PUBLISH_QUOTA_REPORTS("/quota"),
        PUBLISH_SBM_INFORMATION("/sbminfo");
        
        String methodName;
        
        private RestMethods(String methodName) {
            this.methodName = methodName;
        }
        
        public String getMethodName() {
            return methodName + "/" + sbmID;
        }
        
    }
    
    /**
     * Static, so every instance and the enum share it, and each constructor call overwrites it.
     */
    private static UUID sbmID;
    
    public CloudReportingClient(UUID sbmID, String baseURL, boolean asynchronous) {
        super(baseURL, asynchronous);
        CloudReportingClient.sbmID = sbmID;
    }
    
    @Override
    public String getNameSpace() throws RestException {
        return CLOUD_REPORTING_SERVICES_NAMESPACE;
    }
    
    public void publishSBMInformationReportData(SBMInformation sbmInfo) throws RestException {
        
        put(
                        RestMethods.PUBLISH_SBM_INFORMATION.getMethodName(),
                        sbmInfo,
                        new TypeReference<Object>() {}
        );
    }
    
    public void publishPolicyReportData(List<SBMPolicyData> policyData) throws RestException {
        
        put(RestMethods.PUBLISH_POLICY_REPORTS.getMethodName(),
                        policyData,
                        new TypeReference<Object>() {}
        );
    }
    
    public void publishQuotaReportData(SBMQuotaData sbmQuotaData) throws RestException {
        
        put(
                        RestMethods.PUBLISH_QUOTA_REPORTS.getMethodName(),
                        sbmQuotaData,
                        new TypeReference<Object>() {}
        );
    }
}
