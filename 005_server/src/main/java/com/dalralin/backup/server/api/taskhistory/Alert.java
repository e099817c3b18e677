/*
 * A serializable task-history alert. It holds an id, the UUID of the task execution context it
 * belongs to, a timestamp, and a message key with string parameters. getAlertString builds the
 * display text lazily by passing the key and parameters to APIUtil.getLocalizedMessage, then
 * stores the result in alertString. A value given through setAlertString takes the place of that
 * lookup.
 */
package com.dalralin.backup.server.api.taskhistory;

import com.dalralin.backup.server.api.APIUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Alert implements Serializable {
	private static final long serialVersionUID = 1L;

	protected Long alertID;
	protected UUID taskExecutionContextID;
	protected Date alertTime;
	protected String alertKey;
	protected List<String> alertKeyParameters;
	protected String alertString;

	public Long getAlertID() {
		return alertID;
	}

	public void setAlertID(Long alertID) {
		this.alertID = alertID;
	}
	
	public UUID getTaskExecutionContextID() {
		return taskExecutionContextID;
	}

	public void setTaskExecutionContextID(UUID taskExecutionContextID) {
		this.taskExecutionContextID = taskExecutionContextID;
	}

	public Date getAlertTime() {
		return alertTime;
	}

	public void setAlertTime(Date alertTime) {
		this.alertTime = alertTime;
	}

	public String getAlertKey() {
		return alertKey;
	}

	public void setAlertKey(String alertKey) {
		this.alertKey = alertKey;
	}

	public List<String> getAlertKeyParameters() {
		return alertKeyParameters;
	}

	public void setAlertKeyParameters(List<String> alertKeyParameters) {
		this.alertKeyParameters = alertKeyParameters;
	}
	
	public String getAlertString() {
		// The text is built only while alertString is null; after that the stored string is
		// returned even if the key or parameters change. If the string was never set,
		// alertKeyParameters must not be null, because toArray would throw.
		if(alertString == null) {
			alertString = APIUtil.getLocalizedMessage(alertKey, alertKeyParameters.toArray());
		}
		return alertString;
	}

	public void setAlertString(String alertString) {
		this.alertString = alertString;
	}
}
