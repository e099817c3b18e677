/*
 * A Spring username/password token extended with an instance id and two integer ids, UID and GID.
 * The integer ids default to 0 rather than null, and all three stay mutable through setters after
 * construction.
 */
package com.dalralin.backup.server.auth;

import com.dalralin.backup.server.om.uuid.UUID;

import java.util.Collection;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

public class ControlPanelAuthenticationToken extends UsernamePasswordAuthenticationToken {
	static final long serialVersionUID = 1L;

	protected UUID instanceID;
	/**
	 * A boxed Integer, so a setter can still store null despite the default of 0.
	 */
	protected Integer UID = 0;
	protected Integer GID = 0;
	
	public ControlPanelAuthenticationToken(Object principal, Object credentials) {
		super(principal, credentials);
	}
	
	public ControlPanelAuthenticationToken(Object principal, Object credentials,  Collection<? extends GrantedAuthority> authorities){
		super(principal, credentials, authorities);
	}
	
	public UUID getInstanceID() {
		return instanceID;
	}
	public void setInstanceID(UUID instanceID) {
		this.instanceID = instanceID;
	}
	public Integer getUID() {
		return UID;
	}
	public void setUID(Integer uID) {
		UID = uID;
	}
	public Integer getGID() {
		return GID;
	}
	public void setGID(Integer gID) {
		GID = gID;
	}
}
