/*
 * Serializable settings for backing up one database instance: type, host, port, credentials,
 * optional alternate data and install directories, and either all databases or a named set.
 * Boolean advanced options live in a map, and the table-stats option has typed accessors over it.
 * By default the spec is enabled, backs up all databases and uses no alternates. Identity rests on
 * the name alone, so specs with the same name are equal whatever their connection details.
 */
package com.dalralin.control.dao.pojo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class DatabaseInstanceSpec  implements Serializable {
	static final long serialVersionUID = 1L;
	
	/**
	 * Key under which getDoTableStatsOption and setDoTableStatsOption keep their value in
	 * advancedOptions.
	 */
	public static final String DO_TABLE_STATS_OPTION="doTableStats";
	
	public enum SupportedDatabaseType{
		MYSQL("mysql"),
		SQLSERVER("sqlserver");
		
		private String dataKey;

		private SupportedDatabaseType(String dataKey){
			this.dataKey = dataKey;
		}

		public String getDataKey() {
			return dataKey;
		}
		
		/**
		 * Exact, case-sensitive match on the data key; an unknown key or null gives null.
		 */
		public static SupportedDatabaseType fromString(String attribute) {		
			for (SupportedDatabaseType vol : SupportedDatabaseType.values()) {
				if (vol.getDataKey().equals(attribute)){
					return vol;
				}
			}
			return null;
		}
	}
	
	protected SupportedDatabaseType type;
	protected Boolean enabled = true;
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
	protected Boolean backupAllDatabases = true;
	protected Set<String> includeDatabaseNames = new HashSet<String>();
	protected Map<String, Boolean> advancedOptions = new HashMap<String, Boolean>();

	
	/**
	 * Leaves the field defaults as they are, so type, hostname and port stay null.
	 */
	public DatabaseInstanceSpec(){
		
	}
	
	public DatabaseInstanceSpec(SupportedDatabaseType type, String hostname, Integer portNumber){
		this();
		this.type = type;
		this.hostname = hostname;
		this.portNumber = portNumber;
	}

	/**
	 * Chains to the three-argument constructor, which chains to the no-argument one, so the field
	 * defaults still apply.
	 */
	public DatabaseInstanceSpec(SupportedDatabaseType type, String hostname, Integer portNumber, String username, String password){
		this(type, hostname, portNumber);
		this.username = username;
		this.password = password;
	}
	public SupportedDatabaseType getType() {
		return type;
	}
	public void setType(SupportedDatabaseType type) {
		this.type = type;
	}

	/**
	 * Returns a primitive and treats null as false. getUseAlternateDataDir and
	 * getUseAlternateInstallDir instead return the stored Boolean, which may be null.
	 */
	public boolean getUseAlternateHostname() {
		return useAlternateHostname != null? useAlternateHostname : false;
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
	
	public Boolean getBackupAllDatabases() {
		return backupAllDatabases;
	}

	public void setBackupAllDatabases(Boolean backupAllDatabases) {
		this.backupAllDatabases = backupAllDatabases;
	}

	public Set<String> getIncludeDatabaseNames() {
		return includeDatabaseNames;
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
	 * A null value is replaced with true and stored, so this getter can change the object.
	 */
	public Boolean getEnabled() {
		if(enabled == null){
			enabled = true;
		}
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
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

	/**
	 * Recreates the map if it is null, for example after setAdvancedOptions(null), so the option
	 * accessors below never see a null map.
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
	    Boolean val = getAdvancedOptions().get(DO_TABLE_STATS_OPTION);
	    return val != null? val : false;
	}
	
	/**
	 * A null argument is ignored and leaves any earlier value in place. Passing false stores an
	 * explicit entry.
	 */
	public void setDoTableStatsOption(Boolean val) {
	    if(val != null) {
            getAdvancedOptions().put(DO_TABLE_STATS_OPTION, val);
	    }
	}

	/**
	 * Only the name counts. Two specs with null names are equal to each other and share a hash.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(name).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) return true;
        if (obj == null || obj.getClass() != this.getClass()) {
            return false;
        }
		DatabaseInstanceSpec rhs = (DatabaseInstanceSpec) obj;
		return new EqualsBuilder()
			.append(name, rhs.name)
			.isEquals();
	}
	
	
	
}
