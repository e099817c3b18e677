/*
 * Persistent record of the local server's state: its UUID key, OM version, last upgraded version,
 * cloud registration and backup flags, and two external identifiers. Each named query reads one
 * column from CDPSERVER and has no WHERE clause, so it returns that column for every row. Callers
 * look the queries up through the string constants, and equality and hashing depend only on the
 * id.
 */
package com.dalralin.backup.server.om.entity;

import com.dalralin.backup.server.om.uuid.UUID;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * {@link CDPServer} keeps track of necessary state pertaining to the local instance of CDP. 
 * 
 */
@Entity
@Table(name = "CDPSERVER", schema = "R1DERBYUSER")
@NamedQueries({
	// With no filter, the result holds one value per stored row.
	@NamedQuery(name="selectCDPUUID", query="SELECT x.id FROM CDPServer AS x"),
	@NamedQuery(name="selectRegisterToCloud", query="SELECT x.registeredToCloud FROM CDPServer AS x"),
	@NamedQuery(name="selectBackupToCloud", query="SELECT x.cloudBackupEnabled FROM CDPServer AS x"),
	@NamedQuery(name="selectRMMAgentID", query="SELECT x.rmmAgentID FROM CDPServer AS x"),
	@NamedQuery(name="selectJunoEndpointID", query="SELECT x.junoEndpointID FROM CDPServer AS x")
})
public class CDPServer implements BaseEntity<UUID> {

	static final long serialVersionUID = 1L;
	
	// Each constant must match the name given in the NamedQuery annotation above. If one is
	// renamed without the other, lookup by name fails.
	public static final String SELECT_CDP_UUID_QUERY = "selectCDPUUID";
	public static final String SELECT_REGISTERED_TO_CLOUD_QUERY = "selectRegisterToCloud";
	public static final String SELECT_BACKUP_TO_CLOUD_QUERY = "selectBackupToCloud";
	public static final String SELECT_RMM_AGENTID_QUERY = "selectRMMAgentID";
	public static final String SELECT_JUNO_ENDPOINTID_QUERY = "selectJunoEndpointID";
	
	@EmbeddedId
	@AttributeOverrides({
		  // Maps the two long halves of the embedded UUID onto the CDPSERVERIDLEAST and
		  // CDPSERVERIDMOST columns.
		  @AttributeOverride(name="leastSignificantBits",column=@Column(name="CDPSERVERIDLEAST")),
		  @AttributeOverride(name="mostSignificantBits",column=@Column(name="CDPSERVERIDMOST"))
	}) 
	private UUID id;
	
	/**
	 * The version of this instance of the CDP OM
	 */
	@Column(name="OMVERSION", nullable=false, columnDefinition="INT NOT NULL DEFAULT 0")
	private Integer omVersion;
	

	@Column(name="LASTUPGRADEDCDPVERSION")
	private String lastUpgradedCDPVersion;
	
	// The Java initializer means a new instance reports false instead of null before anything is
	// set.
	@Column(name="REGISTEREDTOCLOUD", columnDefinition="BOOLEAN NOT NULL DEFAULT FALSE")
	private Boolean registeredToCloud = false;

	@Column(name="CLOUDBACKUPENABLED", columnDefinition="BOOLEAN NOT NULL DEFAULT FALSE")
	private Boolean cloudBackupEnabled = false;
	
	// This field has no Java initializer, so getRmmAgentID returns null on a new instance until it
	// is set.
	@Column(name="RMMAGENTID", columnDefinition="BIGINT NOT NULL DEFAULT 0")
	private Long rmmAgentID;
	
	// The column is nullable, so callers of getJunoEndpointID must handle null.
	@Column(name="JUNOENDPOINTID", nullable=true, columnDefinition="VARCHAR(255)")
	private String junoEndpointID;

	@Override
	public UUID getId() {
		return id;
	}

	public void setId(UUID id) {
		this.id = id;
	}

	/**
	 * The version of this instance of the CDP OM
	 * 
	 * @return
	 */
	public Integer getOmVersion() {
		return omVersion;
	}

	/**
	 * The version of this instance of the CDP OM
	 */
	public void setOmVersion(Integer omVersion) {
		this.omVersion = omVersion;
	}

	public String getLastUpgradedCDPVersion() {
		return lastUpgradedCDPVersion;
	}

	public void setLastUpgradedCDPVersion(String lastUpgradedCDPVersion) {
		this.lastUpgradedCDPVersion = lastUpgradedCDPVersion;
	}

	public Boolean getRegisteredToCloud() {
		return registeredToCloud;
	}

	public void setRegisteredToCloud(Boolean registeredToCloud) {
		this.registeredToCloud = registeredToCloud;
	}

	public Boolean getCloudBackupEnabled() {
		return cloudBackupEnabled;
	}

	public void setCloudBackupEnabled(Boolean cloudBackupEnabled) {
		this.cloudBackupEnabled = cloudBackupEnabled;
	}

	public Long getRmmAgentID() {
		return rmmAgentID;
	}

	public void setRmmAgentID(Long rmmAgentID) {
		this.rmmAgentID = rmmAgentID;
	}

	public String getJunoEndpointID() {
		return junoEndpointID;
	}

	public void setJunoEndpointID(String junoEndpointID) {
		this.junoEndpointID = junoEndpointID;
	}

	// Two instances with the same id are equal even when omVersion or the flags differ. Because
	// the check uses instanceof, a subclass instance can equal a CDPServer. EqualsBuilder treats
	// two null ids as equal.
	@Override
	public boolean equals(Object other) {
		if(other == null) {
			return false;
		}

		if (other == this) {
			return true;
		}

		if (!(other instanceof CDPServer)) {
			return false;
		}

		CDPServer rhs = (CDPServer) other;
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	}

	// Hashes only the id, which keeps it consistent with equals. If the id changes while the
	// instance is in a hash-based collection, the entry can no longer be found.
	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(this.id).toHashCode();
	}
}
