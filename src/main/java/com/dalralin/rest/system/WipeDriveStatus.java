/*
 * Jackson-bound status of a wipe drive that maps the JSON properties "State", "Status" and
 * "WipeDriveID" onto fields and ignores any others in the response.
 */
package com.dalralin.rest.system;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dalralin.backup.server.i18n.I18NUtil;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WipeDriveStatus {
	@JsonProperty("State")
	protected WipeDriveState state;
	@JsonProperty("Status")
	protected String status;
	@JsonProperty("WipeDriveID")
	protected String seedDriveID;

	/**
	 * Each state carries an i18n key, and getMessage resolves it through I18NUtil at call time.
	 */
	public static enum WipeDriveState {
		WORKING("Labels.UI.working"), READY("Labels.UI.ready"), ERROR("Labels.UI.error");
		private final String msgKey;
		
		WipeDriveState(String msgKey) {
			this.msgKey = msgKey;
		}

		public String getMsgKey() {
			return msgKey;
		}
		public String getMessage() {
			return I18NUtil.getLocalizedMessage(msgKey);
		}
	}
	
	

	public WipeDriveState getState() {
		return state;
	}

	public void setState(WipeDriveState state) {
		this.state = state;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * Comparing from the constant keeps this null-safe: a missing state yields false, not an
	 * exception.
	 */
	public Boolean isReady() {
		return WipeDriveState.READY.equals(state);
	}

	public String getWipeDriveID() {
		return seedDriveID;
	}

	public void setWipeDriveID(String seedDriveID) {
		this.seedDriveID = seedDriveID;
	}

}
