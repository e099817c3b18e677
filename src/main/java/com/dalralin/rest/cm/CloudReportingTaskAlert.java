/*
 * Jackson binds alertTime and alertString through the annotated private fields, so the JSON names
 * stay fixed although there is only a setter for one and a getter for the other. alertString
 * starts empty, so a body that leaves it out gives an empty list rather than null.
 */
package com.dalralin.rest.cm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The alerts of a task, as English text, and when the last one was raised.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CloudReportingTaskAlert {

	@JsonProperty("alertTime")
	private Date alertTime;

	@JsonProperty("alertString")
	private List<String> alertString = new ArrayList<String>();

	public CloudReportingTaskAlert() {
	}

	public void setAlertTime(Date alertTime) {
		this.alertTime = alertTime;
	}

	public List<String> getAlertString() {
		return alertString;
	}
}
