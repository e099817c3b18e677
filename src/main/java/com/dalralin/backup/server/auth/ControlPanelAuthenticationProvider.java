/*
 * Authenticates a control panel user by asking the agent behind a control panel instance to check
 * the credentials. The instance ID and session fields come from ControlPanelAuthenticationDetails.
 * The instance must exist and be enabled, and its task's disk safe pointer must lead to an agent.
 * On success it builds a control panel User from the submitted name and password and returns a
 * token carrying the instance ID and the UID and GID the agent reported. Other details types get
 * null so other providers can run.
 */
package com.dalralin.backup.server.auth;

import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.worker.AgentControlPanelAuthWorker;

import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;

public class ControlPanelAuthenticationProvider implements AuthenticationProvider {
	
	public Authentication authenticate(final Authentication authentication) throws AuthenticationException {
		Object details = authentication.getDetails();
		if(details instanceof ControlPanelAuthenticationDetails) {
			Object principal = authentication.getPrincipal();
			Object credentials = authentication.getCredentials();
			
			ControlPanelAuthenticationDetails authDetails = (ControlPanelAuthenticationDetails) details;
			UUID instanceID = authDetails.getControlPanelInstanceID();
			String sessionID = authDetails.getControlPanelSessionID();
			String sessionDir = authDetails.getControlPanelSessionDir();
			String startTime = authDetails.getControlPanelSessionStartTime();
			
			// A missing session ID, start time or directory is sent to the agent as an empty
			// string rather than null.
			if(sessionID == null) {
				sessionID = "";
			}
			if(startTime == null) {
				startTime = "";
			}
			if(sessionDir == null) {
				sessionDir = "";
			}

			// An unknown ID and a disabled instance both end in the same "Invalid control panel
			// instance ID" error in the else branch.
			ControlPanelInstance instance = EntityManagerFacade.findPOJO(ControlPanelInstance.class, instanceID);
			if (instance != null && instance.getEnabled()) {
				DiskSafeTaskInstance task = (DiskSafeTaskInstance) instance.getTaskInstance();
				DiskSafePointer dsp = task.getDiskSafePointer();
				try {
					if (dsp == null) {
						throw new BadCredentialsException("Control panel instance is not associated with a disk safe.");
					}

					Agent agent = dsp.getAgent();
					if (agent == null) {
						throw new BadCredentialsException("Control panel instance is not associated with an agent");
					}
					
					AgentControlPanelAuthWorker authWorker = null;
					try {
						// Agent failures are rewrapped as BadCredentialsException, with the
						// AgentException kept as the cause, so callers see an ordinary
						// authentication failure.
						authWorker = AgentFacade.make().authenticateControlPanelUser(agent, instance, principal.toString(), credentials.toString(), sessionID, startTime, sessionDir);
					}catch(AgentException e) {
						throw new BadCredentialsException("Bad credentials", e);
					}
					
					// The User is built from the request rather than loaded from storage, and is
					// typed CONTROL_PANEL_USER.
					User u = new User(principal.toString(), credentials.toString());
					u.setUserType(UserType.CONTROL_PANEL_USER);
					ControlPanelAuthenticationToken cpat = new ControlPanelAuthenticationToken(u, credentials, u.getAuthorities());
					cpat.setInstanceID(instanceID);
					cpat.setUID(authWorker.getUid());
					cpat.setGID(authWorker.getGid());
					return cpat;
				} catch (BadCredentialsException e) {
					throw e;
				}
			}else{
				throw new BadCredentialsException("Invalid control panel instance ID");
			}
		}else{
			return null;
		}
	}

	@Override
	public boolean supports(Class arg0) {
		return true;
	}

}
