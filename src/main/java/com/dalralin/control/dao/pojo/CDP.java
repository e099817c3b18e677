/*
 * Holds a backup server's connection settings and its last reported product and licence facts as
 * plain fields, with no persistence annotations. Every constructor path leaves an id set, because
 * a null id is replaced by a random UUID. The port fields start at fixed defaults, and the OS type
 * starts as UNKNOWN. Hash and equality use only the id, so two objects for the same server compare
 * equal even when their ports or licence fields differ.
 */
package com.dalralin.control.dao.pojo;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.hibernate.entity.CDP.CDPProductType;
import com.dalralin.control.dao.hibernate.entity.OSType;

import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A backup server (CDP) the Control server manages: where to reach it, its product and licence as
 * last reported. Equality is the id.
 */
public class CDP implements POJO<UUID> {
	/**
	 * Serialisation version of this plain object.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The only field hash and equality read.
	 */
	private UUID id;
	/**
	 * Kept apart from id; nothing here relates the two.
	 */
	private String serverKey;
	private String name;
	private String ipHost;
	private String description;
	/**
	 * Defaults: web 80 and 443, API 9080 and 9443, com 5443. The setters take any int, with no
	 * range check.
	 */
	private int webPort = 80;
	private int webSSLPort = 443;
	private int apiPort = 9080;
	private int apiSSLPort = 9443;
	private int comSSLPort = 5443;
	/**
	 * A primitive, so it starts false.
	 */
	private boolean isSSL;
	/**
	 * Starts as UNKNOWN rather than null.
	 */
	private OSType osType = OSType.UNKNOWN;
	/**
	 * Has no default, so it is null until set.
	 */
	private CDPProductType productType;
	private String productVersion;
	/**
	 * A Boolean, so it starts null, which is kept apart from false.
	 */
	private Boolean licenseValid;
	/**
	 * New servers start enabled.
	 */
	private boolean enabled = true;
	private String licenseType;
	private Date licenseExpires;
	/**
	 * A primitive int that starts at 0 until set.
	 */
	private int lastCDPTransactionID;
	/**
	 * A Boolean that starts null, like licenseValid.
	 */
	private Boolean mysqlDriverLoaded;

	/**
	 * Passes null on, so the no-argument path also gets a random id.
	 */
	public CDP() {
		this(null);
	}

	/**
	 * A null id gets a random one.
	 */
	public CDP(UUID id) {
		this.id = id != null ? id : UUID.randomUUID();
	}

	@Override
	public UUID getId() {
		return id;
	}

	@Override
	public void setId(UUID id) {
		this.id = id;
	}

	public String getServerKey() {
		return serverKey;
	}

	public void setServerKey(String serverKey) {
		this.serverKey = serverKey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIpHost() {
		return ipHost;
	}

	public void setIpHost(String ipHost) {
		this.ipHost = ipHost;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getWebPort() {
		return webPort;
	}

	public void setWebPort(int webPort) {
		this.webPort = webPort;
	}

	public int getWebSSLPort() {
		return webSSLPort;
	}

	public void setWebSSLPort(int webSSLPort) {
		this.webSSLPort = webSSLPort;
	}

	public int getApiPort() {
		return apiPort;
	}

	public void setApiPort(int apiPort) {
		this.apiPort = apiPort;
	}

	public int getApiSSLPort() {
		return apiSSLPort;
	}

	public void setApiSSLPort(int apiSSLPort) {
		this.apiSSLPort = apiSSLPort;
	}

	public int getComSSLPort() {
		return comSSLPort;
	}

	public void setComSSLPort(int comSSLPort) {
		this.comSSLPort = comSSLPort;
	}

	/**
	 * The accessor pair getIsSSL and setIsSSL names the property isSSL.
	 */
	public boolean getIsSSL() {
		return isSSL;
	}

	public void setIsSSL(boolean isSSL) {
		this.isSSL = isSSL;
	}

	public OSType getOsType() {
		return osType;
	}

	public void setOsType(OSType osType) {
		this.osType = osType;
	}

	public CDPProductType getProductType() {
		return productType;
	}

	public void setProductType(CDPProductType productType) {
		this.productType = productType;
	}

	public String getProductVersion() {
		return productVersion;
	}

	public void setProductVersion(String productVersion) {
		this.productVersion = productVersion;
	}

	public Boolean getLicenseValid() {
		return licenseValid;
	}

	public void setLicenseValid(Boolean licenseValid) {
		this.licenseValid = licenseValid;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getLicenseType() {
		return licenseType;
	}

	public void setLicenseType(String licenseType) {
		this.licenseType = licenseType;
	}

	public Date getLicenseExpires() {
		return licenseExpires;
	}

	public void setLicenseExpires(Date licenseExpires) {
		this.licenseExpires = licenseExpires;
	}

	public int getLastCDPTransactionID() {
		return lastCDPTransactionID;
	}

	public void setLastCDPTransactionID(int lastCDPTransactionID) {
		this.lastCDPTransactionID = lastCDPTransactionID;
	}

	public Boolean getMysqlDriverLoaded() {
		return mysqlDriverLoaded;
	}

	public void setMysqlDriverLoaded(Boolean mysqlDriverLoaded) {
		this.mysqlDriverLoaded = mysqlDriverLoaded;
	}

	@Override
	public int hashCode() {
		// Only the id feeds the hash, so changing ports or licence fields keeps it stable in
		// hash-based collections.
		return new HashCodeBuilder(17, 37).append(this.id).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// An exact class match, so a subclass instance never equals a plain CDP with the same id.
		if (getClass() != obj.getClass()) {
			return false;
		}
		CDP rhs = (CDP) obj;
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	}
}
