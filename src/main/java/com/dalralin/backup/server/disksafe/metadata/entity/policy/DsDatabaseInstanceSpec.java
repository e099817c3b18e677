/*
 * Describes one database instance to back up as a JPA entity with a generated key. It holds
 * connection details, an optional alternate hostname, alternate data and install directories, a
 * container id, whether to back up every database, a set of database names and a map of boolean
 * options. Jackson uses the fields only and skips unknown properties. Field initializers give new
 * objects these defaults: enabled, back up all databases, and no alternate hostname or
 * directories. equals and hashCode compare every field except databaseId, so two rows holding the
 * same settings count as equal.
 */
package com.dalralin.backup.server.disksafe.metadata.entity.policy;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;

@Entity
@JsonAutoDetect(
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE,
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE,
    creatorVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DsDatabaseInstanceSpec {

    /**
     * Generated on save and left out of equals and hashCode, so identity here is the settings, not
     * the row.
     */
    @Id
    @GeneratedValue
    protected Integer databaseId;

    protected String type;
    /**
     * These defaults apply to objects built with the implicit no-argument constructor; a setter
     * can still set any of these Boolean fields to null.
     */
    protected Boolean enabled = true;
    protected String name;
    /**
     * Each use flag and its value field are separate, and nothing in this class keeps them in
     * step: a hostname can be stored while useAlternateHostname stays false.
     */
    protected Boolean useAlternateHostname = false;
    protected String hostname;
    protected Integer portNumber;
    protected String username;
    /**
     * Held as plain text in this object and included in equals, hashCode and field-based JSON
     * output.
     */
    protected String password;
    protected Boolean useAlternateDataDir = false;
    protected String dataDir;
    protected Boolean useAlternateInstallDir = false;
    protected String installDir;
    protected String virtuozzoContainerID;
    protected Boolean backupAllDatabases = true;

    /**
     * Both collections load eagerly with the entity and start empty rather than null.
     */
    @ElementCollection
    @LazyCollection(LazyCollectionOption.FALSE)
    protected Set<String> includeDatabaseNames = new HashSet<>();

    @ElementCollection
    @LazyCollection(LazyCollectionOption.FALSE)
    protected Map<String, Boolean> advancedOptions = new HashMap<>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getUseAlternateHostname() {
        return useAlternateHostname;
    }

    public void setUseAlternateHostname(Boolean useAlternateHostname) {
        this.useAlternateHostname = useAlternateHostname;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public Integer getPortNumber() {
        return portNumber;
    }

    public void setPortNumber(Integer portNumber) {
        this.portNumber = portNumber;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Boolean getUseAlternateDataDir() {
        return useAlternateDataDir;
    }

    public void setUseAlternateDataDir(Boolean useAlternateDataDir) {
        this.useAlternateDataDir = useAlternateDataDir;
    }

    public String getDataDir() {
        return dataDir;
    }

    public void setDataDir(String dataDir) {
        this.dataDir = dataDir;
    }

    public Boolean getUseAlternateInstallDir() {
        return useAlternateInstallDir;
    }

    public void setUseAlternateInstallDir(Boolean useAlternateInstallDir) {
        this.useAlternateInstallDir = useAlternateInstallDir;
    }

    public String getInstallDir() {
        return installDir;
    }

    public void setInstallDir(String installDir) {
        this.installDir = installDir;
    }

    public String getVirtuozzoContainerID() {
        return virtuozzoContainerID;
    }

    public void setVirtuozzoContainerID(String virtuozzoContainerID) {
        this.virtuozzoContainerID = virtuozzoContainerID;
    }

    public Boolean getBackupAllDatabases() {
        return backupAllDatabases;
    }

    public void setBackupAllDatabases(Boolean backupAllDatabases) {
        this.backupAllDatabases = backupAllDatabases;
    }

    public Set<String> getIncludeDatabaseNames() {
        return includeDatabaseNames;
    }

    /**
     * Stores the given set itself, not a copy, so later changes by the caller show up here. Null
     * is stored as is and is then returned to getIncludeDatabaseNames callers.
     */
    public void setIncludeDatabaseNames(Set<String> includeDatabaseNames) {
        this.includeDatabaseNames = includeDatabaseNames;
    }

    public Map<String, Boolean> getAdvancedOptions() {
        return advancedOptions;
    }

    /**
     * Like setIncludeDatabaseNames, this keeps the caller's map reference and accepts null.
     */
    public void setAdvancedOptions(Map<String, Boolean> advancedOptions) {
        this.advancedOptions = advancedOptions;
    }

    /**
     * Hashes the same sixteen fields that equals compares, in the same order, so equal objects
     * hash alike. Sets and maps contribute their content-based hashes.
     */
    @Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(type)
				.append(enabled)
				.append(name)
				.append(useAlternateHostname)
				.append(hostname)
				.append(portNumber)
				.append(username)
				.append(password)
				.append(useAlternateDataDir)
				.append(dataDir)
				.append(useAlternateInstallDir)
				.append(installDir)
				.append(virtuozzoContainerID)
				.append(backupAllDatabases)
				.append(includeDatabaseNames)
				.append(advancedOptions)
				.toHashCode();
	}

	/**
	 * Requires the same runtime class. Collection fields compare by content, so sets holding the
	 * same names in any order are equal, and a null field equals only null.
	 */
	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}
		
		if((obj == null) || (obj.getClass() != this.getClass())) {
			return false;
		}

		DsDatabaseInstanceSpec that = (DsDatabaseInstanceSpec) obj;
		
		return new EqualsBuilder()
				.append(type, that.type)
				.append(enabled, that.enabled)
				.append(name, that.name)
				.append(useAlternateHostname, that.useAlternateHostname)
				.append(hostname, that.hostname)
				.append(portNumber, that.portNumber)
				.append(username, that.username)
				.append(password, that.password)
				.append(useAlternateDataDir, that.useAlternateDataDir)
				.append(dataDir, that.dataDir)
				.append(useAlternateInstallDir, that.useAlternateInstallDir)
				.append(installDir, that.installDir)
				.append(virtuozzoContainerID, that.virtuozzoContainerID)
				.append(backupAllDatabases, that.backupAllDatabases)
				.append(includeDatabaseNames, that.includeDatabaseNames)
				.append(advancedOptions, that.advancedOptions)
				.isEquals();
	}
}
