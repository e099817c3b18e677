/*
 * Serializable description of one control panel installation: id, type, name, login, plugin,
 * scripts and a map of string options. Two nested enums map lowercase data keys to constants. The
 * type lookup is exact and gives null for an unknown key, while the log-level lookup ignores case
 * and falls back to ALERT. Identity rests on the id alone.
 */
package com.dalralin.control.dao.pojo;

import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ControlPanelInstance implements Serializable {
	static final long serialVersionUID = 1L;
	
	public static final String FIND_CONTROL_PANEL_INSTANCES_BY_TASK_INSTANCE_QUERY = "findControlPanelInstancesByTaskInstance"; 
	public static final String TASK_INSTANCE_QUERY_PARAM = "taskInstance";

	public enum ControlPanelInstanceType{
		CPANEL("cpanel"),
		PLESK("plesk"),
		VIRTUOZZO("virtuozzo"),
		PARALLELSPRO("parallelspro"),
		INTERWORX("interworx"),
		DIRECTADMIN("directadmin"),
		PARALLELS_H_SPHERE("parallelshsphere"),
		LINUX("linux"),
		CUSTOM("custom");
		
		private String dataKey;

		private ControlPanelInstanceType(String dataKey){
			this.dataKey = dataKey;
		}

		public String getDataKey() {
			return dataKey;
		}
		
		/**
		 * Matching is case-sensitive: "cpanel" gives CPANEL, but "CPanel", an unknown key or null
		 * gives null.
		 */
		public static ControlPanelInstanceType fromString(String attribute) {		
			for (ControlPanelInstanceType vol : ControlPanelInstanceType.values()) {
				if (vol.getDataKey().equals(attribute)){
					return vol;
				}
			}
			return null;
		}
	}

    public static String CP_LOG_LEVEL_MSG_KEY = "verification-log-level";

	public enum ControlPanelVerificationLogLevel{
		ALERT("alert"),
		WARNING("warning"),
		NONE("none");

		protected String dataKey;

		private ControlPanelVerificationLogLevel(String dataKey){
			this.dataKey = dataKey;
		}

		public String getDataKey() {
			return dataKey;
		}

		/**
		 * Example: "Warning" gives WARNING, while "verbose" or null gives ALERT.
		 */
		public static ControlPanelVerificationLogLevel fromString(String attribute) {
			if (attribute == null) {
				// Unknown value, ALERT == default value
				return ALERT;
			}
			for (ControlPanelVerificationLogLevel logLevel : ControlPanelVerificationLogLevel.values()) {
				if (logLevel.getDataKey().equalsIgnoreCase(attribute)) {
					return logLevel;
				}
			}
			// Unknown value, ALERT == default value
			return ALERT;
		}
	}



	protected UUID id;
	protected Boolean enabled;
	protected ControlPanelInstanceType type;
	protected String name;
	protected String description;
	protected String virtuozzoContainerID;
	/**
	 * Created once and never replaced. getAdvancedOptions hands out this same map, so changes made
	 * through it change this instance. setAdvancedOption overwrites any earlier value for the same
	 * key.
	 */
	protected final Map<String,String> advancedOptions = new HashMap<String,String>();
	protected String login;
	protected String plugin;
	protected String authScript;
	protected String listUsersScript;

	
	/**
	 * Every instance starts with a random id.
	 */
	public ControlPanelInstance() {
		this.id = UUID.randomUUID();
	}

	/**
	 * Calls the no-argument constructor first, so a null argument keeps the random id.
	 */
	public ControlPanelInstance(UUID id) {
		this();
		if(id != null) {
			this.id = id;
		}
	}


	public UUID getId() {
		return id;
	}


	public void setId(UUID id) {
		this.id = id;
	}


	public Boolean getEnabled() {
		return enabled;
	}


	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}


	public ControlPanelInstanceType getType() {
		return type;
	}


	public void setType(ControlPanelInstanceType type) {
		this.type = type;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
	}

	public String getVirtuozzoContainerID() {
		return virtuozzoContainerID;
	}

	public void setVirtuozzoContainerID(String virtuozzoContainerID) {
		this.virtuozzoContainerID = virtuozzoContainerID;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPlugin() {
		return plugin;
	}

	public void setPlugin(String plugin) {
		this.plugin = plugin;
	}

	public String getAuthScript() {
		return authScript;
	}

	public void setAuthScript(String authScript) {
		this.authScript = authScript;
	}

	public String getListUsersScript() {
		return listUsersScript;
	}

	public void setListUsersScript(String listUsersScript) {
		this.listUsersScript = listUsersScript;
	}

	public Map<String, String> getAdvancedOptions() {
		return advancedOptions;
	}

	public void setAdvancedOption(String key, String val){
		advancedOptions.put(key, val);
	}

	public void removeAdvancedOption(String key){
		advancedOptions.remove(key);
	}

	/**
	 * Only the id counts. For a null id the result is 31 * 1 + 0 = 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	/**
	 * Two instances whose ids are both null are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ControlPanelInstance other = (ControlPanelInstance) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
}
