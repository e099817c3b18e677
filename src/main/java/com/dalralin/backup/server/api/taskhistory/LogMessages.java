/*
 * Wraps a list of LogMessage as a JAXB root element. The list is null until it is set.
 */
package com.dalralin.backup.server.api.taskhistory;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class LogMessages {
	protected List<LogMessage> logMessageList;

	public void setLogMessageList(List<LogMessage> logMessageList) {
		this.logMessageList = logMessageList;
	}

	public List<LogMessage> getLogMessageList() {
		return logMessageList;
	}
}
