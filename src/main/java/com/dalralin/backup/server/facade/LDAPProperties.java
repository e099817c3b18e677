/*
 * Holds the LDAP connection settings: enabled flag, host, port, base DN, bind attribute,
 * authentication type and SSL flag. The settings are loaded from a java.util.Properties and
 * written back to a properties file by save, and both directions use the same key constants.
 * Missing values fall back to port 389, the "simple" authentication type, and false for the
 * enabled and SSL flags.
 */
package com.dalralin.backup.server.facade;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Properties;

public class LDAPProperties implements Serializable {
	static final long serialVersionUID = 1L;
	/**
	 * These keys are shared by the Properties constructor and by save, so a file written by save
	 * reads back into the same fields.
	 */
	protected static final String LDAP_SERVER_HOSTNAME = "ldap-server-hostname";
	protected static final String LDAP_SERVER_PORT_NUMBER = "ldap-server-port-number";
	protected static final String LDAP_AUTHENTICATION_TYPE = "ldap-authentication-type";
	protected static final String LDAP_BASE_DN = "ldap-base-dn";
	protected static final String LDAP_BIND_ATTRIBUTE = "ldap-bind-attribute";
 	protected static final String LDAP_ENABLED = "ldap-enabled";
 	protected static final String LDAP_USE_SSL = "ldap-use-ssl";	
 	
 	
 	/**
 	 * Used both as the field initialiser and as the constructor's fallback when the port key is
 	 * absent.
 	 */
 	protected static final Integer DEFAULT_PORT_NUMBER = 389;
 	protected static final String DEFAULT_AUTHENTICATION_TYPE = "simple";
 	
 	protected boolean enabled = false;
	protected String serverHostname;
	protected Integer serverPortNumber = DEFAULT_PORT_NUMBER;
	
	protected String baseDN;
	protected String bindAttribute;
	protected String authenticationType = DEFAULT_AUTHENTICATION_TYPE; 
	
	protected boolean usingSSL = false;

	public final static String LDAP_AUTHENTICATION_PASSWORD_TOKEN = "{LDAP:RSih6jBN5zfwoMYU4RIvdpjXCHAYyrTIhVVoqpVWDQd4WhHqtgMKB6n0tSAlbS2EyWwh31Q9sRRUtN5v2bEFkrHkhDtDCT6lXwyW}";
	
	/**
	 * Computed once, when the class is initialised, by passing the token above through
	 * PasswordEncoder with a null second argument.
	 */
	public final static String ENCRYPTED_LDAP_AUTHENTICATION_PASSWORD_TOKEN = new PasswordEncoder().encodePassword(LDAP_AUTHENTICATION_PASSWORD_TOKEN, null);
	
	public LDAPProperties() {
		// Default Constructor
	}
	
	/**
	 * Reads each setting by key. Host, base DN and bind attribute stay null when their key is
	 * absent, while port, authentication type and the two flags get their defaults.
	 */
	public LDAPProperties(Properties props) {
		this();
		this.serverHostname = props.getProperty(LDAPProperties.LDAP_SERVER_HOSTNAME);
		this.baseDN = props.getProperty(LDAPProperties.LDAP_BASE_DN);
		this.bindAttribute = props.getProperty(LDAPProperties.LDAP_BIND_ATTRIBUTE);
		this.authenticationType = props.getProperty(LDAPProperties.LDAP_AUTHENTICATION_TYPE, LDAPProperties.DEFAULT_AUTHENTICATION_TYPE);
		
		String s = props.getProperty(LDAP_SERVER_PORT_NUMBER);
		// Integer.valueOf throws NumberFormatException for a present but non-numeric value such as
		// "ldap", so a malformed port fails construction instead of defaulting to 389.
		this.serverPortNumber = (s != null) ? Integer.valueOf(s) : DEFAULT_PORT_NUMBER;

		s = props.getProperty(LDAP_ENABLED);
		// Boolean.parseBoolean returns true only for "true" in any letter case. "yes" or "1"
		// therefore leave LDAP disabled.
		this.enabled = (s != null) ? Boolean.parseBoolean(s) : false;
		
		s = props.getProperty(LDAP_USE_SSL);
		this.usingSSL = (s != null) ? Boolean.parseBoolean(s) : false;
	}
	
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getServerHostname() {
		return serverHostname;
	}

	public void setServerHostname(String serverHostname) {
		this.serverHostname = serverHostname;
	}

	public Integer getServerPortNumber() {
		return serverPortNumber;
	}

	public void setServerPortNumber(Integer serverPortNumber) {
		this.serverPortNumber = serverPortNumber;
	}

	public String getBaseDN() {
		return baseDN;
	}

	public void setBaseDN(String baseDN) {
		this.baseDN = baseDN;
	}

	public String getBindAttribute() {
		return bindAttribute;
	}

	public void setBindAttribute(String bindAttribute) {
		this.bindAttribute = bindAttribute;
	}

	public String getAuthenticationType() {
		return authenticationType;
	}

	public void setAuthenticationType(String authenticationType) {
		this.authenticationType = authenticationType;
	}

	public boolean isUsingSSL() {
		return usingSSL;
	}

	public void setUsingSSL(boolean usingSSL) {
		this.usingSSL = usingSSL;
	}

	public void save(String filename) throws IOException {
		this.save(new File(filename));
	}
	
	/**
	 * Null fields are left out of the file, and on reload they come back as null or as their
	 * defaults. A null port, for example, reloads as 389. The enabled and SSL flags are always
	 * written.
	 */
	public void save(File f) throws IOException {
		Properties props = new Properties();
		if(this.authenticationType != null) {
			props.setProperty(LDAPProperties.LDAP_AUTHENTICATION_TYPE, this.authenticationType);
		}
		
		if(this.baseDN != null) {
			props.setProperty(LDAPProperties.LDAP_BASE_DN, this.baseDN);
		}
		
		if(this.bindAttribute != null) {
			props.setProperty(LDAPProperties.LDAP_BIND_ATTRIBUTE, this.bindAttribute);
		}
		
		props.setProperty(LDAPProperties.LDAP_ENABLED, Boolean.toString(this.enabled));
		
		if(this.serverHostname != null)
			props.setProperty(LDAPProperties.LDAP_SERVER_HOSTNAME, this.serverHostname);
		if(this.serverPortNumber != null)
			props.setProperty(LDAPProperties.LDAP_SERVER_PORT_NUMBER, Integer.toString(this.serverPortNumber));
		props.setProperty(LDAPProperties.LDAP_USE_SSL, Boolean.toString(this.usingSSL));
		
		// The finally block closes the stream even if store throws. Properties.store writes the
		// empty comment line followed by a timestamp line.
		FileOutputStream fout = new FileOutputStream(f);
		try {
			props.store(fout, "");
		} finally {
			fout.close();
		}
	}
}
