/*
 * Authentication details that copy four control-panel request parameters into fields when
 * constructed: instance id, session id, session start time and session directory. Getters then
 * expose them read-only, and nothing here validates or changes them after construction.
 */
package com.dalralin.backup.server.auth;

import com.dalralin.backup.server.om.uuid.UUID;

import javax.servlet.http.HttpServletRequest;

public class ControlPanelAuthenticationDetails extends BaseAuthenticationDetails {
	static final long serialVersionUID = 1L;
	
	public static final String SPRING_SECURITY_FORM_CP_INSTANCE_KEY = "cpID";
	public static final String SPRING_SECURITY_FORM_CP_SESSION_KEY =  "cpanelSession";
	public static final String SPRING_SECURITY_FORM_CP_SESSION_START_TIME = "cpanelSessionStartTime";
	public static final String SPRING_SECURITY_FORM_CP_SESSION_DIR = "cpanelSessionDir";
	
	
	protected UUID controlPanelInstanceID;
	protected String controlPanelSessionID;
	protected String controlPanelSessionStartTime;
	protected String controlPanelSessionDir;
	
	public ControlPanelAuthenticationDetails(HttpServletRequest request) {
		super(request);
		// Only the instance id is parsed, by the custom UUID type, at construction. The other
		// three are kept as raw strings, so the start time is not converted to a time value, and
		// each is null when its parameter is absent.
		this.controlPanelInstanceID = UUID.fromString(request.getParameter(SPRING_SECURITY_FORM_CP_INSTANCE_KEY));
		this.controlPanelSessionID = request.getParameter(SPRING_SECURITY_FORM_CP_SESSION_KEY);
		this.controlPanelSessionStartTime = request.getParameter(SPRING_SECURITY_FORM_CP_SESSION_START_TIME);
		this.controlPanelSessionDir = request.getParameter(SPRING_SECURITY_FORM_CP_SESSION_DIR);
	}
	
	public String getControlPanelSessionStartTime() {
		return controlPanelSessionStartTime;
	}

	public UUID getControlPanelInstanceID() {
		return controlPanelInstanceID;
	}

	public String getControlPanelSessionID() {
		return controlPanelSessionID;
	}

	public String getControlPanelSessionDir() {
		return controlPanelSessionDir;
	}
}
