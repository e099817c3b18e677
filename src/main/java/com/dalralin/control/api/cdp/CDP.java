/*
 * API-side serializable description of a CDP server: host, ports, SSL flag, OS and product type,
 * license details, driver state and a Status. Both nested enums mirror the Hibernate entity enums.
 * Each constant wraps its entity counterpart and offers a reverse lookup by linear scan, which
 * CDPUtil uses when filling instances from DAO objects.
 */
package com.dalralin.control.api.cdp;

import com.dalralin.control.api.Status;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

public class CDP implements Serializable {
	static final long serialVersionUID = 1;
	
	/**
	 * Each constant stores the entity OSType it maps to, so converting in either direction needs
	 * no switch.
	 */
	public enum OSType {
		LINUX(com.dalralin.control.dao.hibernate.entity.OSType.LINUX),
		WINDOWS(com.dalralin.control.dao.hibernate.entity.OSType.WINDOWS),
		UNKNOWN(com.dalralin.control.dao.hibernate.entity.OSType.UNKNOWN);
		
		protected com.dalralin.control.dao.hibernate.entity.OSType osType;
		
		private OSType(com.dalralin.control.dao.hibernate.entity.OSType osType) {
			this.osType = osType;
		}
		
		public com.dalralin.control.dao.hibernate.entity.OSType getOSType() {
			return osType;
		}
		
		/**
		 * Scans every constant and compares its stored entity value with equals on the argument. A
		 * null or unmatched argument falls through to UNKNOWN rather than null.
		 */
		public static OSType fromOSType(com.dalralin.control.dao.hibernate.entity.OSType osType) {
			for(OSType ost : OSType.values()) {
				if(ost.getOSType().equals(osType)) {
					return ost;
				}
			}
			return UNKNOWN;
		}
	}
	
	public enum CDPProductType {
		STANDARD(com.dalralin.control.dao.hibernate.entity.CDP.CDPProductType.STANDARD),
		ADVANCED(com.dalralin.control.dao.hibernate.entity.CDP.CDPProductType.ADVANCED),
		ENTERPRISE(com.dalralin.control.dao.hibernate.entity.CDP.CDPProductType.ENTERPRISE);
		
		protected com.dalralin.control.dao.hibernate.entity.CDP.CDPProductType productType;
		
		private CDPProductType(com.dalralin.control.dao.hibernate.entity.CDP.CDPProductType productType) {
			this.productType = productType;
		}
		
		public com.dalralin.control.dao.hibernate.entity.CDP.CDPProductType getProductType() {
			return productType;
		}
		
		/**
		 * Same scan as OSType.fromOSType, but with no default: an unmatched or null argument
		 * returns null, so callers must cope with a null product type.
		 */
		public static CDPProductType fromCDPProductType(com.dalralin.control.dao.hibernate.entity.CDP.CDPProductType productType) {
			for(CDPProductType pt : CDPProductType.values()) {
				if(pt.getProductType().equals(productType)) {
					return pt;
				}
			}
			return null;
		}
	}
	
	protected UUID id;
	protected String name;
	protected String ipHost;
	protected String description;
	/**
	 * The four port fields are primitive ints, so a port that was never set reads as 0, not null.
	 */
	protected int webPort;
	protected int webSSLPort;
	protected int apiPort;
	protected int apiSSLPort;
	protected boolean isSSL;
	
	protected OSType osType;
	protected CDPProductType productType;
	protected String productVersion;
	
	protected boolean licenseValid;
	/**
	 * enabled defaults to true while licenseValid, isSSL and mysqlDriverLoaded default to false,
	 * so a freshly built CDP counts as enabled but unlicensed.
	 */
	protected boolean enabled=true;
	protected String licenseType;
	protected Date licenseExpires;
	
	protected boolean mysqlDriverLoaded;
	/**
	 * Not copied from the DAO object; CDPUtil fills it from the cache entry for this id.
	 */
	protected Status status;
	
	
	public UUID getId() {
		return id;
	}
	public void setId(UUID id) {
		this.id = id;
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
	/**
	 * Named getIsSSL rather than isSSL; bean-style tools pair it with setIsSSL as a property
	 * called isSSL, so renaming one without the other changes that property.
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
	public boolean getLicenseValid() {
		return licenseValid;
	}
	public void setLicenseValid(boolean licenseValid) {
		this.licenseValid = licenseValid;
	}
	public boolean getEnabled() {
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
	public boolean getMysqlDriverLoaded() {
		return mysqlDriverLoaded;
	}
	public void setMysqlDriverLoaded(boolean mysqlDriverLoaded) {
		this.mysqlDriverLoaded = mysqlDriverLoaded;
	}
	public Status getStatus() {
		return status;
	}
	public void setStatus(Status status) {
		this.status = status;
	}
		
}
