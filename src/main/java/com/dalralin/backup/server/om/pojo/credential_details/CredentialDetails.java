package com.dalralin.backup.server.om.pojo.credential_details;

/**
 * Marker interface for the credential details objects.
 */
public interface CredentialDetails {
	
}
