/*
 * Jackson maps the four annotated private fields to the JSON names emailAddress, subject, html and
 * attachmentMap, and reads and writes them through the fields, so subject and html need no
 * getters. The list and the map start empty, so a body without them gives empty collections.
 * getEmailAddress and getAttachmentMap return the objects held in the fields, so callers can fill
 * them in place.
 */
package com.dalralin.rest.cm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Body of PUT /r1cm/email/{server}: an e-mail the cloud sends for this server, with its attachments
 * (file name to content).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EmailReport {

	@JsonProperty("emailAddress")
	private List<String> emailAddress = new ArrayList<String>();

	@JsonProperty("subject")
	private String subject;

	@JsonProperty("html")
	private String html;

	@JsonProperty("attachmentMap")
	private Map<String, String> attachmentMap = new HashMap<String, String>();

	public EmailReport() {
	}

	public List<String> getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(List<String> emailAddress) {
		this.emailAddress = emailAddress;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public Map<String, String> getAttachmentMap() {
		return attachmentMap;
	}
}
