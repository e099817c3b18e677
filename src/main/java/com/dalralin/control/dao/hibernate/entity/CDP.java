/*
 * JPA entity for table CDPS that holds one record's identity, host name, description,
 * web/API/communication ports, SSL flag, OS and product data, license state and a few status
 * fields. The UUID key is split across two columns, and both constructors always assign a key,
 * generating a random one when none is supplied. Equality and hashing use only the key, so other
 * fields never affect set or map membership. Accessors store and return values without validation.
 */
package com.dalralin.control.dao.hibernate.entity;

import com.dalralin.backup.server.om.uuid.UUID;

import java.util.Date;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

@Entity
@Table(name = "CDPS")
public class CDP implements OMEntity<UUID>{
  static final long serialVersionUID = 1L;

  /**
   * These strings equal the names of the ipHost, apiPort and apiSSLPort fields below.
   */
  public static final String HOSTNAME_PARAM="ipHost";
  public static final String API_PORT_PARAM="apiPort";
  public static final String API_SSL_PORT_PARAM="apiSSLPort";

  @Id
  @AttributeOverrides({
	  // The embedded UUID's two bit halves map to separate columns, CDPIDLEAST and CDPIDMOST,
	  // which together form the primary key.
	  @AttributeOverride(name = "leastSignificantBits", column = @Column(name = "CDPIDLEAST")),
	  @AttributeOverride(name = "mostSignificantBits", column = @Column(name = "CDPIDMOST"))
  })
  private UUID id;

  @Column(name="SERVERKEY")
  private String serverKey;
  
  @Column(name="NAME")
  private String name;

  @Column(name="IPHOST")
  private String ipHost;

  @Column(name="DESCRIPTION")
  private String description;

  /**
   * The initializers (80, 443, 9080, 9443 and 5443 below) apply only to newly built objects;
   * loading a row replaces them with stored column values.
   */
  @Column(name="WEBPORT")
  private int webPort = 80;

  @Column(name="WEBSSLPORT")
  private int webSSLPort = 443;

  @Column(name="APIPORT")
  private int apiPort = 9080;

  @Column(name="APISSLPORT")
  private int apiSSLPort = 9443;

  /**
   * The getter and setter for this flag are getIsSSL and setIsSSL, not isSSL.
   */
  @Column(name="ISSSL")
  private boolean isSSL = false;
  
  @Column(name="COMSSLPORT")
  private int comSSLPort = 5443;

  @Column(name="OSTYPE")
  private OSType osType = OSType.UNKNOWN;

  /**
   * Stored by ordinal, so a row holding 1 reads back as ENTERPRISE; reordering or inserting
   * constants in CDPProductType changes the meaning of existing rows.
   */
  @Column(name="PRODUCTTYPE")
  @Enumerated(EnumType.ORDINAL)
  private CDPProductType productType;

  @Column(name="PRODUCTVERSION")
  private String productVersion;
  
  /**
   * Unlike the primitive enabled flag, this wrapper and mysqlDriverLoaded can hold null, so
   * unboxing them without a check can throw NullPointerException.
   */
  @Column(name="LICENSEVALID")
  private Boolean licenseValid;

  @Column(name="ENABLED")
  private boolean enabled = true;

  @Column(name="LICENSETYPE")
  private String licenseType;

  @Column(name="LICENSEEXPIRES")
  private Date licenseExpires;
  
  @Column(name="LASTCDPTRANSACTIONID")
  private int lastCDPTransactionID;
  
  @Column(name="MYSQLDRIVERLOADED")
  private Boolean mysqlDriverLoaded;
  
  /**
   * Delegating with null means a no-argument instance also gets a fresh random key, which a load
   * from the database then overwrites.
   */
  public CDP(){
	  this(null);
  }
  
  public CDP(UUID id){
	  // A null argument yields UUID.randomUUID(); a non-null one is kept as given.
	  this.id = (id != null) ? id : UUID.randomUUID();
  }
  
  @Override
public UUID getId() {
	return this.id;
}

@Override
public void setId(UUID id) {
	this.id = id;
}

public String getServerKey() {
	return this.serverKey;
}

public void setServerKey(String value) {
	this.serverKey = value;
}

public String getName() {
	return name;
}

public void setName(String name) {
	this.name = name;
}

public String getIpHost() {
    return this.ipHost;
  }

  public void setIpHost(String value) {
    this.ipHost = value;
  }

  public String getDescription() {
    return this.description;
  }

  public void setDescription(String value) {
    this.description = value;
  }

  public int getWebPort() {
    return this.webPort;
  }

  public void setWebPort(int value) {
    this.webPort = value;
  }

  public int getWebSSLPort() {
    return this.webSSLPort;
  }

  public void setWebSSLPort(int value) {
    this.webSSLPort = value;
  }

  public int getApiPort() {
    return this.apiPort;
  }

  public void setApiPort(int value) {
    this.apiPort = value;
  }

  public int getApiSSLPort() {
    return this.apiSSLPort;
  }

  public void setApiSSLPort(int value) {
    this.apiSSLPort = value;
  }

  public int getComSSLPort() {
      return comSSLPort;
  }

  public void setComSSLPort(int comSSLPort) {
      this.comSSLPort = comSSLPort;
  }

  public boolean getIsSSL() {
    return this.isSSL;
  }

  public void setIsSSL(boolean value) {
    this.isSSL = value;
  }

  public OSType getOsType() {
    return this.osType;
  }

  public void setOsType(OSType value) {
    this.osType = value;
  }

  public CDPProductType getProductType() {
    return this.productType;
  }

  public void setProductType(CDPProductType value) {
    this.productType = value;
  }

  public String getProductVersion() {
    return this.productVersion;
  }

  public void setProductVersion(String value) {
    this.productVersion = value;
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

  public void setEnabled(boolean value) {
      this.enabled = value;
  }

  public String getLicenseType() {
    return this.licenseType;
  }

  public void setLicenseType(String value) {
    this.licenseType = value;
  }

  public Date getLicenseExpires() {
    return this.licenseExpires;
  }

  public void setLicenseExpires(Date value) {
    this.licenseExpires = value;
  }  
  
  public int getLastCDPTransactionID() {
    return lastCDPTransactionID;
  }

  public void setLastCDPTransactionID(int value) {
    lastCDPTransactionID = value;
  }

  
  public Boolean getMysqlDriverLoaded() {
	return mysqlDriverLoaded;
}

public void setMysqlDriverLoaded(Boolean mysqlDriverLoaded) {
	this.mysqlDriverLoaded = mysqlDriverLoaded;
}

@Override
  public int hashCode() {
	    // The hash is built from the key alone, with 17 as the seed and 37 as the multiplier.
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
	    // Exact class comparison means an instance of any subclass never equals a plain CDP, even
	    // with the same key.
	    if (getClass() != obj.getClass()) {
	      return false;
	    }
	    CDP rhs = (CDP)obj;
	    // Two records with equal keys are equal even if every other column differs.
	    return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	  }
	  
	  //all products
	  public enum CDPProductType{
		  ADVANCED,
		  ENTERPRISE,
		  STANDARD
	  }
}
