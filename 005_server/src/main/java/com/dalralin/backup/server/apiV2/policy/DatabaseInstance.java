/*
 * Holds the settings for one database instance: its type, connection details, optional alternate
 * host, data and install directories, a container ID and advanced boolean options. DataBaseType
 * has one constant, MYSQL, wrapping SupportedDatabaseType.MYSQL. Options names each switch by an
 * attribute string and gives it a default. Both enums provide static lookups that return null when
 * no constant matches. Fields with initial values start out non-null until a setter overwrites
 * them.
 */
package com.dalralin.backup.server.apiV2.policy;

import com.dalralin.backup.server.db.SupportedDatabaseType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DatabaseInstance {
	
	public static enum DataBaseType{
		MYSQL(SupportedDatabaseType.MYSQL);
		private SupportedDatabaseType supportedDatabaseType;
		
		private DataBaseType(SupportedDatabaseType supportedDatabaseType) {
			this.supportedDatabaseType = supportedDatabaseType;
		}
		
		public SupportedDatabaseType getDataBaseType(){
			return supportedDatabaseType;
		}
		
		/**
		 * Compares each constant's SupportedDatabaseType data key with the argument; with only
		 * MYSQL defined, any other key returns null.
		 */
		public static DataBaseType getByDataKey(String dataKey){
			for(DataBaseType dataBaseType : values()){
				if(dataBaseType.getDataBaseType().getDataKey().equals(dataKey)){
					return dataBaseType;
				}
			}
			return null;
		}
		
	}
	
	/**
	 * Each option pairs an attribute string with a Boolean default; DO_TABLE_STATS_OPTION has
	 * attribute doTableStats and default false, and is marked deprecated.
	 */
	public static enum Options{
		@Deprecated
		DO_TABLE_STATS_OPTION("doTableStats",false);
		private String attribute;
		private Boolean defaultValue;
		private Options(String attribute, Boolean defaultValue){
			this.attribute = attribute;
			this.defaultValue = defaultValue;
		}
		
		public String getAttribute() {
			return attribute;
		}
		
		public Boolean getDefaultValue() {
			return defaultValue;
		}
		
		/**
		 * Looks up by attribute text, not by constant name. So fromString("doTableStats") returns
		 * DO_TABLE_STATS_OPTION, while fromString("DO_TABLE_STATS_OPTION") returns null. A null
		 * argument also yields null, because equals is called on the stored, non-null attribute.
		 */
		public static Options fromString(String attribute){
			for(Options advanceOptions : Options.values()){
				if(advanceOptions.attribute.equals(attribute)){
					return advanceOptions;
				}
			}
			return null;
		}
	}
	
	protected DataBaseType dataBaseType;
	/**
	 * A new instance reads enabled as true and the three useAlternate flags below as false; the
	 * setters accept null, which replaces these defaults.
	 */
	protected Boolean enabled = true;
	protected String name;
	protected Boolean useAlternateHostname = false;
	protected String hostName;
	protected Integer portNumber;
	protected String username;
	protected String password;
	protected Boolean useAlternateDataDirectory = false;
	protected String dataDirectory;
	protected Boolean useAlternateInstallDirectory = false;
	protected String installDirectory;
	protected String virtuozzoContainerID;
	protected Set<String> includeDatabaseNames = new HashSet<String>();
	/**
	 * Keyed by the Options enum rather than by attribute strings, so only declared options can be
	 * stored. An option with no entry has no value here, though its getDefaultValue() can still be
	 * read. The setter stores the caller's map reference, not a copy.
	 */
	protected Map<Options, Boolean> advancedOptions =  new HashMap<DatabaseInstance.Options, Boolean>();
	
	
	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}
	public Boolean getEnabled() {
		return enabled;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}
	public String getHostName() {
		return hostName;
	}
	public void setUseAlternateHostname(Boolean useAlternateHostname) {
		this.useAlternateHostname = useAlternateHostname;
	}
	public Boolean getUseAlternateHostname() {
		return useAlternateHostname;
	}
	public void setPortNumber(Integer portNumber) {
		this.portNumber = portNumber;
	}
	public Integer getPortNumber() {
		return portNumber;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUsername() {
		return username;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getPassword() {
		return password;
	}
	public void setDataDirectory(String dataDirectory) {
		this.dataDirectory = dataDirectory;
	}
	public String getDataDirectory() {
		return dataDirectory;
	}
	public void setUseAlternateDataDirectory(Boolean useAlternateDataDirectory) {
		this.useAlternateDataDirectory = useAlternateDataDirectory;
	}
	public Boolean getUseAlternateDataDirectory() {
		return useAlternateDataDirectory;
	}
	public void setInstallDirectory(String installDirectory) {
		this.installDirectory = installDirectory;
	}
	public String getInstallDirectory() {
		return installDirectory;
	}
	public void setUseAlternateInstallDirectory(
			Boolean useAlternateInstallDirectory) {
		this.useAlternateInstallDirectory = useAlternateInstallDirectory;
	}
	public Boolean getUseAlternateInstallDirectory() {
		return useAlternateInstallDirectory;
	}
	public void setAdvancedOptions(
			Map<Options, Boolean> advancedOptions) {
		this.advancedOptions = advancedOptions;
	}
	public Map<Options, Boolean> getAdvancedOptions() {
		return advancedOptions;
	}
	public void setVirtuozzoContainerID(String virtuozzoContainerID) {
		this.virtuozzoContainerID = virtuozzoContainerID;
	}
	public String getVirtuozzoContainerID() {
		return virtuozzoContainerID;
	}
	public void setDataBaseType(DataBaseType dataBaseType) {
		this.dataBaseType = dataBaseType;
	}
	public DataBaseType getDataBaseType() {
		return dataBaseType;
	}
	
}
