/*
 * Request body that carries a protected server's agent id with its old and new passphrases.
 * Callers fill it through setters, and Jackson writes the annotated private fields, since there
 * are no getters.
 */
package com.dalralin.rest.rm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

/**
 * Body of POST /r1rm/disksafe/passphrase: change the passphrase of a protected server's cloud disk safe.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChangePassphraseObject {

	/**
	 * Jackson writes the UUID in its standard hyphenated text form.
	 */
	@JsonProperty("agentID")
	private UUID agentID;

	@JsonProperty("oldPassphrase")
	private String oldPassphrase;

	@JsonProperty("newPassphrase")
	private String newPassphrase;

	public ChangePassphraseObject() {
	}

	public void setAgentID(UUID agentID) {
		this.agentID = agentID;
	}

	public void setOldPassphrase(String oldPassphrase) {
		this.oldPassphrase = oldPassphrase;
	}

	public void setNewPassphrase(String newPassphrase) {
		this.newPassphrase = newPassphrase;
	}
}
