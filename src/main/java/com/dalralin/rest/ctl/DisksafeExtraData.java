/*
 * Holds the status, message and deleteAgent flag sent as JSON when
 * CTLClient.markDiskSafeForDeletion updates a disksafe. The four status names are kept as string
 * constants, and unknown keys are ignored on read.
 */
package com.dalralin.rest.ctl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DisksafeExtraData implements Serializable {
	private static final long serialVersionUID = 1L;

	@JsonProperty
	protected String status;

	@JsonProperty
	protected String message;
	
	/**
	 * Boxed, so it stays null when the value is omitted or passed as null.
	 */
	@JsonProperty
	protected Boolean deleteAgent;


	/**
	 * Jackson does not serialize static fields, so only status, message and deleteAgent appear in
	 * the body. markDiskSafeForDeletion puts MARKED_FOR_DELETION in status.
	 */
	public final static transient String MARKED_FOR_DELETION = "MARKED_FOR_DELETION";
	public final static transient String DELETE_CANCELLED = "DELETE_CANCELLED";
	public final static transient String DELETED = "DELETED";
	public final static transient String FORCE_DELETED = "FORCE_DELETED";

	public DisksafeExtraData() {
	}

	public DisksafeExtraData(String status, String message, Boolean deleteAgent) {
		super();
		this.status = status;
		this.message = message;
		this.deleteAgent = deleteAgent;
	}

	public final String getMessage() {
		return message;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final String getStatus() {
		return status;
	}

	public final void setStatus(String status) {
		this.status = status;
	}

	public final Boolean getDeleteAgent() {
		return deleteAgent;
	}

	public final void setDeleteAgent(Boolean deleteAgent) {
		this.deleteAgent = deleteAgent;
	}

}
