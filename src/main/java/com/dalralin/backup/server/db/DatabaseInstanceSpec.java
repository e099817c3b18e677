/*
 * Holds the settings for backing up one database instance: the database type, host and port,
 * credentials, directory and container overrides, which databases to include, and a map of boolean
 * advanced options. Equality and hashing use only the name. Two specs with the same name but
 * different hosts are therefore equal and replace each other in sets and map keys. Several getters
 * swap a null for a default, so partly filled or deserialized objects still answer without null
 * checks by callers.
 */
package com.dalralin.backup.server.db;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class DatabaseInstanceSpec implements Serializable {
    static final long serialVersionUID = 1L;

    /**
     * Map key under which getDoTableStatsOption and setDoTableStatsOption store their flag in
     * advancedOptions.
     */
    public static final String DO_TABLE_STATS_OPTION = "doTableStats";

    protected SupportedDatabaseType type;
    /**
     * Defaults to TRUE; a null set later is turned back into TRUE by getEnabled.
     */
    protected Boolean enabled = Boolean.TRUE;
    protected String name;
    protected Boolean useAlternateHostname = false;
    protected String hostname;
    protected Integer portNumber;
    protected String username;
    protected String password;
    protected Boolean useAlternateDataDir = false;
    protected String dataDir;
    protected Boolean useAlternateInstallDir = false;
    protected String installDir;
    protected String virtuozzoContainerID;
    /**
     * The field initializers run for every constructor, including the one-argument constructor
     * that does not chain to this().
     */
    protected Boolean backupAllDatabases = true;
    protected Set<String> includeDatabaseNames = new HashSet<String>();
    protected Map<String, Boolean> advancedOptions = new HashMap<String, Boolean>();

    public DatabaseInstanceSpec() {
    }

    public DatabaseInstanceSpec(SupportedDatabaseType type,
                                String hostname,
                                Integer portNumber) {
        this();
        this.type = type;
        this.hostname = hostname;
        this.portNumber = portNumber;
    }

    public DatabaseInstanceSpec(SupportedDatabaseType type,
                                String hostname,
                                Integer portNumber,
                                String username,
                                String password) {
        this(type, hostname, portNumber);
        this.username = username;
        this.password = password;
    }

    public DatabaseInstanceSpec(SupportedDatabaseType type) {
        this.type = type;
    }

    public SupportedDatabaseType getType() {
        return type;
    }

    public void setType(SupportedDatabaseType type) {
        this.type = type;
    }

    /**
     * Returns a primitive and maps a stored null to false, though the setter accepts null.
     */
    public boolean getUseAlternateHostname() {
        return ((this.useAlternateHostname != null) ? this.useAlternateHostname : false);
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

    public Integer getPortNumber() {
        return portNumber;
    }

    public void setPortNumber(Integer portNumber) {
        this.portNumber = portNumber;
    }

    /**
     * Returns the stored Boolean as is, so the result can be null after
     * setBackupAllDatabases(null).
     */
    public Boolean getBackupAllDatabases() {
        return this.backupAllDatabases;
    }

    public void setBackupAllDatabases(Boolean backupAllDatabases) {
        this.backupAllDatabases = backupAllDatabases;
    }

    /**
     * Returns the stored set itself, not a copy, so changes by the caller alter this spec; it is
     * null after setIncludeDatabaseNames(null).
     */
    public Set<String> getIncludeDatabaseNames() {
        return this.includeDatabaseNames;
    }

    public void setIncludeDatabaseNames(Set<String> includeDatabaseNames) {
        this.includeDatabaseNames = includeDatabaseNames;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Writes TRUE back into the field when it is null, so this getter can change the object's
     * state.
     */
    public Boolean getEnabled() {
        if (this.enabled == null) {
            this.enabled = Boolean.TRUE;
        }
        return this.enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Unlike getUseAlternateHostname, this and getUseAlternateInstallDir return the Boolean as
     * stored, which may be null.
     */
    public Boolean getUseAlternateDataDir() {
        return this.useAlternateDataDir;
    }

    public void setUseAlternateDataDir(Boolean useAlternateDataDir) {
        this.useAlternateDataDir = useAlternateDataDir;
    }

    public String getDataDir() {
        return this.dataDir;
    }

    public void setDataDir(String dataDir) {
        this.dataDir = dataDir;
    }

    public Boolean getUseAlternateInstallDir() {
        return this.useAlternateInstallDir;
    }

    public void setUseAlternateInstallDir(Boolean useAlternateInstallDir) {
        this.useAlternateInstallDir = useAlternateInstallDir;
    }

    public String getInstallDir() {
        return this.installDir;
    }

    public void setInstallDir(String installDir) {
        this.installDir = installDir;
    }

    public String getVirtuozzoContainerID() {
        return this.virtuozzoContainerID;
    }

    public void setVirtuozzoContainerID(String virtuozzoContainerID) {
        this.virtuozzoContainerID = virtuozzoContainerID;
    }

    /**
     * Recreates an empty map if a null was set, and returns the live map, so puts by callers are
     * kept.
     */
    public Map<String, Boolean> getAdvancedOptions() {
        if (advancedOptions == null) {
            advancedOptions = new HashMap<String, Boolean>();
        }
        return advancedOptions;
    }

    public void setAdvancedOptions(Map<String, Boolean> advancedOptions) {
        this.advancedOptions = advancedOptions;
    }

    /**
     * A missing or null entry reads as false.
     */
    public Boolean getDoTableStatsOption() {
        Boolean doTableStats = getAdvancedOptions().get(DO_TABLE_STATS_OPTION);
        return (doTableStats != null ? doTableStats : false);
    }

    /**
     * A null argument is ignored, so this method cannot clear the flag: after
     * setDoTableStatsOption(true), calling setDoTableStatsOption(null) still leaves true.
     */
    public void setDoTableStatsOption(Boolean doTableStats) {
        if (doTableStats != null) {
            getAdvancedOptions().put(DO_TABLE_STATS_OPTION, doTableStats);
        }
    }

    @Override
    public int hashCode() {
        // Hashes only the name, which matches equals; a null name gives a fixed hash shared by all
        // unnamed specs.
        return new HashCodeBuilder(17, 37).append(this.name).toHashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Requires the exact same class, so a subclass instance never equals a base instance, even
        // when the names match.
        if ((o == null) || (o.getClass() != getClass())) {
            return false;
        }
        DatabaseInstanceSpec spec = (DatabaseInstanceSpec) o;
        return new EqualsBuilder()
                .append(this.name, spec.name)
                .isEquals();
    }
}
