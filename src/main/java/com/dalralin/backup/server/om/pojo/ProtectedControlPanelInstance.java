/*
 * Tracks one control panel instance being protected within a task run, keyed by the execution
 * context plus the instance's UUID. It carries descriptive fields, a processing state, an optional
 * alert and collected error messages. Equality and hashing use only the key.
 */
package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.om.entity.ControlPanelInstance.ControlPanelInstanceType;
import com.dalralin.backup.server.om.entity.ProtectedControlPanelInstance.ProtectedControlPanelInstanceState;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

@SuppressWarnings("serial")
public class ProtectedControlPanelInstance implements IPOJO<com.dalralin.backup.server.om.entity.ProtectedControlPanelInstance, com.dalralin.backup.server.om.entity.ProtectedControlPanelInstancePK,ProtectedControlPanelInstancePK>{
	static final long serialVersionUID = 1L;
	/**
	 * Null after the protected constructor until setId is called; equals and hashCode then treat
	 * two unkeyed instances as equal.
	 */
	protected ProtectedControlPanelInstancePK id;
	protected String name;
	protected String description;
	protected ControlPanelInstanceType type;
	protected String virtuozzoContainerID;
	/**
	 * Final with no setter: callers fill it through the map returned by getAdvancedOptions, which
	 * is this same field.
	 */
	protected final HashMap<String, String> advancedOptions = new HashMap<String, String>();
	/**
	 * Every new instance starts in QUEUED until setState moves it on.
	 */
	protected ProtectedControlPanelInstanceState state = ProtectedControlPanelInstanceState.QUEUED;
	protected TaskAlert alert = null;
	/**
	 * Like advancedOptions, this list is only changed by adding to the collection the getter
	 * returns.
	 */
	protected final Collection<TaskLogMessage> errorLogMessages = new ArrayList<TaskLogMessage>();

	protected ProtectedControlPanelInstance()
	{
		
	}
	public ProtectedControlPanelInstance(final TaskExecutionContext context, final UUID protectedControlPanelInstanceID)
	{
		// The key combines the run's context with the instance UUID, so the same UUID in two
		// contexts gives two distinct keys.
		this.id = new ProtectedControlPanelInstancePK(context, protectedControlPanelInstanceID);
	}

	@Override
	public ProtectedControlPanelInstancePK getId() {
		return id;
	}

	public void setId(ProtectedControlPanelInstancePK id) {
		this.id = id;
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

	public ControlPanelInstanceType getType() {
		return type;
	}
	public void setType(ControlPanelInstanceType type) {
		this.type = type;
	}
	
	
	
	public String getVirtuozzoContainerID() {
		return virtuozzoContainerID;
	}
	public void setVirtuozzoContainerID(String virtuozzoContainerID) {
		this.virtuozzoContainerID = virtuozzoContainerID;
	}
	
	public HashMap<String, String> getAdvancedOptions() {
		return advancedOptions;
	}
	
	public ProtectedControlPanelInstanceState getState() {
		return state;
	}
	public void setState(ProtectedControlPanelInstanceState state) {
		this.state = state;
	}
	
	public TaskAlert getAlert() {
		return alert;
	}
	public void setAlert(TaskAlert alert) {
		this.alert = alert;
	}
	
	public Collection<TaskLogMessage> getErrorLogMessages() {
		return errorLogMessages;
	}
	
	/**
	 * Built from the key alone, so changing name, state or other fields never changes the hash of
	 * a stored instance.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}
	
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ProtectedControlPanelInstance other = (ProtectedControlPanelInstance) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
}
