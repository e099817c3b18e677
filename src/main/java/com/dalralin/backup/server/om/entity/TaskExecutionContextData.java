package com.dalralin.backup.server.om.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * A map entry object represents an entry in the TaskExecutionContext's internal map, keyed by the context and a map key.
 */
@Entity
@NamedQueries( {
	// The context id and map key together form the primary key, so this removes at most one row.
	// As a bulk JPQL delete, it does not update entities already loaded in the persistence
	// context.
	@NamedQuery(name = TaskExecutionContextData.REMOVE_BY_PRIMARY_KEY_QUERY, 
				query = "DELETE FROM TaskExecutionContextData AS x " +
				    	"WHERE " +
				    	   "x.id.taskExecutionContext.id = :" + TaskExecutionContextData.TASK_EXECUTION_CONTEXT_ID_PARAM + " AND " +
				    	   "x.id.mapKey = :" + TaskExecutionContextData.MAP_KEY_PARAM
	)
} )
@Table(name="TASKEXECUTIONCONTEXTDATA", schema="R1DERBYUSER")
public class TaskExecutionContextData implements BaseEntity<TaskExecutionContextDataID> {

	private static final long serialVersionUID = 1L;
	
	// These parameter names must match the placeholders built into the query string above.
	public static final String REMOVE_BY_PRIMARY_KEY_QUERY = "taskExecutionContextDataRemoveByPrimaryKey";
	public static final String TASK_EXECUTION_CONTEXT_ID_PARAM = "taskExecutionContextId";
	public static final String MAP_KEY_PARAM = "mapKey";

	//Primary key
	@EmbeddedId
	protected TaskExecutionContextDataID id; 

	// Serialized into a BLOB of up to 2147483647 bytes; the column rejects null data.
	@Lob()
	@Column(name="DATA", columnDefinition="BLOB(2147483647) NOT NULL")
	private Serializable data;
	

	/**
	 * Constructor for JPA and internal use only. Consider using {@link TaskExecutionContextData#TaskExecutionContextData(TaskExecutionContext, String, Serializable)}
	 * if you require a custom version.
	 */
	private TaskExecutionContextData() { }
	
	/**
	 * Constructor.
	 * 
	 * @param id the primary key.
	 * @param data the data to store.
	 */
	public  TaskExecutionContextData(TaskExecutionContextDataID id, Serializable data) {
		this();
		this.id = id;
		this.data = data;
	}
	
	/**
	 * Constructor.
	 * 
	 * @param taskExecutionContext the task execution context to associate with.
	 * @param mapKey the map key associated with this piece of state.
	 * @param data the data to store.
	 */
	public TaskExecutionContextData(TaskExecutionContext taskExecutionContext, String mapKey, Serializable data) {
		this();
		this.id = new TaskExecutionContextDataID(taskExecutionContext, mapKey);
		this.data = data;
	}
	
	public Serializable getData() { return this.data; }
	public void setData(Serializable data) { this.data = data; }

	// These accessors dereference id, so they throw a NullPointerException while id is null.
	public String getMapKey() { return this.id.mapKey; }
	public void setMapKey(String mapKey) { id.mapKey = mapKey; }

	public TaskExecutionContext getTaskExecutionContext() { return this.id.taskExecutionContext; }
	public void setTaskExecutionContext(TaskExecutionContext taskExecutionContext) { id.taskExecutionContext = taskExecutionContext; }

	@Override
	public TaskExecutionContextDataID getId() { return this.id; }
	public void setId(TaskExecutionContextDataID id) { this.id = id; }
	
	@Override
    public boolean equals(Object obj) {
		// Unlike TaskExecutionContext, this equality also compares data and accepts subclasses;
		// two entries with the same key but different data are unequal. Requires a non-null id.
		if (null == obj) {
			return false;
		} else if (!(obj instanceof TaskExecutionContextData)) {
			return false;
		}
		
		TaskExecutionContextData rhs = (TaskExecutionContextData) obj;
		
		return (	(id.equals(rhs.id)) &&
					(data == null ? rhs.data == null : data.equals(rhs.data))
		);
	}
	
	@Override
	public int hashCode() {
		// Combines the id and data hashes, so replacing the data through setData changes the hash
		// code.
		int result = 1;
		result = 31 * result + id.hashCode();
		result = 31 * result + ( (data == null) ? 0 : data.hashCode() );
		return result;
	}
}
