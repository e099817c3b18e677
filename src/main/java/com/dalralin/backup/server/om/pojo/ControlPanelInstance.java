/*
 * Mutable holder for one control panel instance's settings, with identity resting only on its id.
 * Construction always yields a non-null random id unless a non-null id is given, and equals and
 * hashCode compare ids alone. The advanced options map is created once and then only edited in
 * place, so a map returned by getAdvancedOptions reflects later changes.
 */
package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.om.uuid.UUID;

import java.util.HashMap;
import java.util.Map;

public class ControlPanelInstance implements IPOJO<com.dalralin.backup.server.om.entity.ControlPanelInstance, UUID, UUID> { 

	static final long serialVersionUID = 1L;

	/**
	 * Name of a query and of the parameter it takes, kept here as shared strings; this class does
	 * not use them itself.
	 */
	public static final String FIND_CONTROL_PANEL_INSTANCES_BY_TASK_INSTANCE_QUERY = "findControlPanelInstancesByTaskInstance";
	public static final String TASK_INSTANCE_QUERY_PARAM = "taskInstance";
	
	protected UUID id;
	/**
	 * Starts as false rather than null, though setEnabled still accepts null.
	 */
	protected Boolean enabled = false;
	protected com.dalralin.backup.server.om.entity.ControlPanelInstance.ControlPanelInstanceType type;
	protected String name;
	protected String description;
	protected String virtuozzoContainerID;
	/**
	 * Final and never replaced, so getAdvancedOptions hands out this live map and callers' edits
	 * change the instance directly.
	 */
	protected final Map<String, String> advancedOptions = new HashMap<String, String>();
	protected TaskInstance taskInstance;
	protected String authScript;
	protected String listUsersScript;
	
	
	public ControlPanelInstance() {
		this.id = UUID.randomUUID();
	}
	
	/**
	 * Runs the no-arg constructor first so a random id is always set, then overrides it only when
	 * id is non-null; passing null gives a fresh random id.
	 */
	public ControlPanelInstance(UUID id) {
		this();
		if (id != null) {
			this.id = id;
		}
	}
	
	@Override
	public UUID getId() {
		return id;
	}

	/**
	 * Because equals and hashCode depend on id, changing it while the instance sits in a hash set
	 * or map key makes it unfindable there.
	 */
	public void setId(UUID id) {
		this.id = id;
	}
	
	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public com.dalralin.backup.server.om.entity.ControlPanelInstance.ControlPanelInstanceType getType() {
		return type;
	}

	public void setType(com.dalralin.backup.server.om.entity.ControlPanelInstance.ControlPanelInstanceType type) {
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
	
	public TaskInstance getTaskInstance() {
		return taskInstance;
	}
	
	public void setTaskInstance(TaskInstance instance) {
		this.taskInstance = instance;
	}

	public Map<String, String> getAdvancedOptions() {
		return advancedOptions;
	}
	
	/**
	 * Clears before copying: if map is the very object from getAdvancedOptions, the clear empties
	 * it and the result is an empty map; a null map fails in putAll after the clear, leaving no
	 * options.
	 */
	public void setAdvancedOptions(final Map<String, String> map) {
		advancedOptions.clear();
		advancedOptions.putAll(map);
	}
	
	public void setAdvancedOption(final String name, final String value) {
		advancedOptions.put(name, value);
	}
	
	public void removeAdvancedOption(final String name) {
		advancedOptions.remove(name);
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

	/**
	 * Hash uses id only, matching equals; a null id gives 31 * 1 + 0 = 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	/**
	 * Requires the exact same runtime class, so a subclass instance never equals a plain instance
	 * with the same id.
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
