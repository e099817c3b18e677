/*
 * Persists the record of one control panel instance protected during a task, keyed by the task
 * execution context together with a UUID. Each record holds a name, a description, a type, a
 * container id, a map of advanced options and a processing state that starts as QUEUED. It can
 * also link to an alert and to error log messages, and both links are read through join tables
 * keyed on all four key columns. A named query loads every record for a given context, and
 * equality and hash code depend only on the key.
 */
package com.dalralin.backup.server.om.entity;

import com.dalralin.backup.server.om.uuid.UUID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Entity
@Table(name="PROTECTEDCONTROLPANELINSTANCE", schema="R1DERBYUSER")
@NamedQueries({
	// The parameter is compared with the context's id rather than the context entity, so callers
	// bind the context's identifier value.
	@NamedQuery(name="findProtectedCPInstancesByContext", query="SELECT x FROM ProtectedControlPanelInstance AS x WHERE x.id.taskExecutionContext.id = :taskExecutionContext")
})
public class ProtectedControlPanelInstance implements BaseEntity<ProtectedControlPanelInstancePK> {
	static final long serialVersionUID = 1L;
	@EmbeddedId
    protected ProtectedControlPanelInstancePK id;
	// The field name maps to the INSTANCENAME column.
	@Column(name="INSTANCENAME")
	protected String name;
	@Column(name="DESCRIPTION")
	protected String description;
	@Column(name="TYPE")
	protected ControlPanelInstance.ControlPanelInstanceType type;
	// The container id is a plain string and may be null.
	@Column(name="VIRTUOZZOCONTAINERID")
	protected String virtuozzoContainerID;
	// The map is final and created empty, so it is never null and has no setter. Callers change it
	// in place through the getter, and it is mapped as a single column rather than as a collection
	// table.
	@Column(name="ADVANCEDOPTIONS")
    protected final HashMap<String, String> advancedOptions = new HashMap<String, String>();
	// A new instance starts as QUEUED, and loading a row overwrites this with the stored value.
	@Column(name="STATE")
	protected ProtectedControlPanelInstanceState state = ProtectedControlPanelInstanceState.QUEUED;
	// Every join column is marked insertable=false, updatable=false, so this mapping reads the
	// link table but does not write it. NotFound IGNORE makes a link to a missing alert load as
	// null instead of failing.
	@ManyToOne(optional=true)
    @NotFound(action=NotFoundAction.IGNORE)
    @JoinTable(name="PROTECTEDCONTROLPANELINSTANCE_TASKALERT", schema="R1DERBYUSER", joinColumns={
    	@JoinColumn(name="PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDLEAST", referencedColumnName="TASKEXECUTIONCONTEXTIDLEAST", insertable=false, updatable=false),
    	@JoinColumn(name="PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDMOST", referencedColumnName="TASKEXECUTIONCONTEXTIDMOST", insertable=false, updatable=false),
    	@JoinColumn(name="PROTECTEDCPINSTANCEIDLEAST", referencedColumnName="PROTECTEDCPINSTANCEIDLEAST", insertable=false, updatable=false),
    	@JoinColumn(name="PROTECTEDCPINSTANCEIDMOST", referencedColumnName="PROTECTEDCPINSTANCEIDMOST", insertable=false, updatable=false)
    }, inverseJoinColumns={
    	@JoinColumn(name="TASKALERTID", referencedColumnName="ID", insertable=false, updatable=false, nullable=true),
    	@JoinColumn(name="TASKALERT_TASKEXECUTIONCONTEXTIDLEAST", referencedColumnName="TASKEXECUTIONCONTEXTIDLEAST", insertable=false, updatable=false, nullable=true),
    	@JoinColumn(name="TASKALERT_TASKEXECUTIONCONTEXTIDMOST", referencedColumnName="TASKEXECUTIONCONTEXTIDMOST", insertable=false, updatable=false, nullable=true)
    })
	protected TaskAlert alert = null;
    // The error messages are read through a second join table whose columns are likewise neither
    // inserted nor updated by this mapping. The list starts empty, so the getter returns an empty
    // list rather than null until setErrorLogMessages replaces it.
    @OneToMany
    @JoinTable(name="PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE", schema="R1DERBYUSER", joinColumns={
    	@JoinColumn(name="PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDLEAST", referencedColumnName="TASKEXECUTIONCONTEXTIDLEAST", insertable=false, updatable=false),
    	@JoinColumn(name="PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDMOST", referencedColumnName="TASKEXECUTIONCONTEXTIDMOST", insertable=false, updatable=false),
    	@JoinColumn(name="PROTECTEDCPINSTANCEIDLEAST", referencedColumnName="PROTECTEDCPINSTANCEIDLEAST", insertable=false, updatable=false),
    	@JoinColumn(name="PROTECTEDCPINSTANCEIDMOST", referencedColumnName="PROTECTEDCPINSTANCEIDMOST", insertable=false, updatable=false)
    }, inverseJoinColumns={
    	@JoinColumn(name="TASKLOGMESSAGEID", referencedColumnName="ID", insertable=false, updatable=false),
    	@JoinColumn(name="TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST", referencedColumnName="TASKEXECUTIONCONTEXTIDLEAST", insertable=false, updatable=false, nullable=false),
    	@JoinColumn(name="TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST", referencedColumnName="TASKEXECUTIONCONTEXTIDMOST", insertable=false, updatable=false, nullable=false)
    })
	protected Collection<TaskLogMessage> errorLogMessages = new ArrayList<TaskLogMessage>();

    // The enum has no Enumerated annotation, so JPA stores it by ordinal. Reordering or inserting
    // constants would therefore change the meaning of stored rows; for example, a stored 2 reads
    // as COMPLETED.
    public enum ProtectedControlPanelInstanceState {
		QUEUED, PROCESSING, COMPLETED, ERRORED
	}
    
    // This constructor is protected: JPA can use it, but application code must supply a context
    // and a UUID.
    protected ProtectedControlPanelInstance() {    	
    }
    
    public ProtectedControlPanelInstance(TaskExecutionContext taskExecutionContext, UUID id) {
    	// Only the key is set here, so the other fields keep their defaults: state QUEUED, an
    	// empty map and list, and a null alert.
    	this.id = new ProtectedControlPanelInstancePK(taskExecutionContext, id);
    }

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

	public ControlPanelInstance.ControlPanelInstanceType getType() {
		return type;
	}

	public void setType(ControlPanelInstance.ControlPanelInstanceType type) {
		this.type = type;
	}

	public String getVirtuozzoContainerID() {
		return virtuozzoContainerID;
	}

	public void setVirtuozzoContainerID(String virtuozzoContainerID) {
		this.virtuozzoContainerID = virtuozzoContainerID;
	}

	public HashMap<String, String> getAdvancedOptions() {
		// The getter returns the live map, not a copy.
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

	public void setErrorLogMessages(Collection<TaskLogMessage> errorLogMessages) {
		// This replaces the whole collection, so passing null makes the getter return null.
		this.errorLogMessages = errorLogMessages;
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(this.id).toHashCode();
	}
	
	@Override
	public boolean equals(Object object) {
		if (object == this) {
			return true;
		}
		// A non-null object of exactly the same class is compared by key alone, and anything else
		// is unequal.
		if ((object != null) && (object.getClass() == this.getClass())) {
			ProtectedControlPanelInstance protectedControlPanelInstance = (ProtectedControlPanelInstance)object;
			return new EqualsBuilder().append(this.id, protectedControlPanelInstance.id).isEquals();
		}
		return false;
	}
}
