/*
 * Publishes event notifications to a service under "/r1cm": registration, maintenance status,
 * policy, task history, protected server agent, seed drive status and email. Every publish method
 * sends its data object with PUT to a RestMethods path and discards the response. Each path ends
 * with the sbmID given to a constructor. That id is held in a static field, so all CMClient
 * instances share the id from the most recent construction. Whether requests are asynchronous is
 * set per instance.
 */
package com.dalralin.rest.cm;

import com.fasterxml.jackson.core.type.TypeReference;
import com.dalralin.rest.RestClient;
import com.dalralin.rest.RestException;
import com.dalralin.rest.reporting.CloudReportingClient;
import com.dalralin.rest.system.SeedDriveAgentEvent;

import java.util.UUID;

import org.apache.log4j.Logger;

public class CMClient extends RestClient {

    protected static final Logger log = Logger.getLogger(CloudReportingClient.class);

    private static final String CM_SERVICES_NAMESPACE = "/r1cm";

    /**
     * Written by every constructor call and read by RestMethods.getMethodName when each path is
     * built.
     */
    private static UUID sbmID;

    /**
     * The initializer never takes effect, because the constructor always overwrites it with its
     * argument.
     */
    private boolean isAsynchronous = true;

   
    /**
     * Values carried by ProtectedServerAgentData.eventType.
     */
    public static enum ActionEventType {
    	CREATE, EDIT, DELETE;
    }
    
    private enum RestMethods {
    	REGISTER_EVENT("/event/registered"),
    	POLICY_EVENT("/event/policy"),
    	TASKHISTORY_EVENT("/event/taskhistory"),
    	PROETCETD_SERVER_AGENT("/event/protectedserveragent"),
    	SEED_DRIVE_STATUS_EVENT("/event/seed/agent"),
    	SEND_EMAIL_EVENT("/email"),
    	SEND_MAINTENANCE_STATUS_EVENT("/event/maintenancestatus");
    	
		String methodName;

		private RestMethods(String methodName) {
			this.methodName = methodName;
		}

		public String getMethodName() {
			// Appends the shared id, so REGISTER_EVENT becomes "/event/registered/" followed by
			// the UUID. Before any constructor runs, or with a null id, the suffix is "/null".
			return methodName + "/" + sbmID;
		}

    }

    @Override
    public boolean isAsynchronous() {
        return isAsynchronous;
    }
    
    public CMClient(final UUID sbmID, final String hostAddress, final boolean isHttps, boolean isAsynchronous) {
        super(hostAddress, isHttps);
        // Assigning through the class name replaces the id seen by every existing instance as
        // well.
        CMClient.sbmID = sbmID;
        this.isAsynchronous = isAsynchronous;
    }

    @Override
    public String getNameSpace() throws RestException {
        return CMClient.CM_SERVICES_NAMESPACE;
    }

    public void publishRegistrationEvent(final RegistrationData data) throws RestException {
        // The response is read as a plain Object and dropped, so failures surface only as
        // RestException. The other publish methods below follow the same pattern.
        put(RestMethods.REGISTER_EVENT.getMethodName(), data, new TypeReference<Object>() {
        });
    }
    
    public void publishMaintenanceStatusEventData(final MaintenanceStatusEventData data) throws RestException {
    	put(RestMethods.SEND_MAINTENANCE_STATUS_EVENT.getMethodName(), data, new TypeReference<Object>() {
		});
	}
    
    public void publishPolicyChangeEventData(final PolicyEventData data)throws RestException{
    	put(RestMethods.POLICY_EVENT.getMethodName(), data, new TypeReference<Object>() {
    	});
    }
    
    public void publishTaskhistoryEvent(final TaskHistoryEventData data) throws RestException{
    	put(RestMethods.TASKHISTORY_EVENT.getMethodName(), data, new TypeReference<Object>() {
    	});
    }
    
    public void publishProtectedServerAgentEvent(final ProtectedServerAgentData data) throws RestException{
    	put(RestMethods.PROETCETD_SERVER_AGENT.getMethodName(), data, new TypeReference<Object>() {
    	});
    }
    
    public void publishSeedDriveStatus(SeedDriveAgentEvent event)throws RestException{
    	put(RestMethods.SEED_DRIVE_STATUS_EVENT.getMethodName(), event, new TypeReference<Object>() {
    	});
    }
    
    public void publishEmail(EmailReport report) throws RestException{
    	put(RestMethods.SEND_EMAIL_EVENT.getMethodName(), report, new TypeReference<Object>() {
    	});
    }
}
