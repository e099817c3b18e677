/*
 * Persists one entry of a TaskInstance's keyed map as its own row, with a composite primary key
 * made of the owning instance and a string map key. The two named JPQL queries match on that same
 * pair: one deletes the row, the other selects only the stored data. Callers bind both queries'
 * values through the two parameter-name constants.
 */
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
 * Saves data for the internal map of a TaskInstance object, separately from the TaskInstance itself.
 */
@Entity
@NamedQueries(	{
	// This is a JPQL bulk delete, so it runs against the database directly and does not update
	// TaskInstanceData entities already loaded in the persistence context.
	@NamedQuery(name = TaskInstanceData.REMOVE_BY_PRIMARY_KEY_QUERY, 
			query = "DELETE FROM TaskInstanceData AS x " +
                	"WHERE " +
                	   "x.id.taskInstance.id = :" + TaskInstanceData.TASK_INSTANCE_ID_PARAM + " AND " +
                	   "x.id.mapKey = :" + TaskInstanceData.MAP_KEY_PARAM),
    @NamedQuery(name = TaskInstanceData.GET_DATA_FOR_TASK_INSTANCE_ID_AND_MAP_KEY,
            query = "SELECT tid.data " +
                    "FROM TaskInstanceData AS tid " +
                    "WHERE " +
                       "tid.id.taskInstance.id = :" + TaskInstanceData.TASK_INSTANCE_ID_PARAM + " AND " +
                       "tid.id.mapKey = :" + TaskInstanceData.MAP_KEY_PARAM)
} )
@Table(name="TASKINSTANCEDATA", schema="R1DERBYUSER")
public class TaskInstanceData implements BaseEntity<TaskInstanceDataPK> {

	private static final long serialVersionUID = 1L;
	
	public static final String REMOVE_BY_PRIMARY_KEY_QUERY = "taskInstanceDataRemoveByPrimaryKey";
	public static final String GET_DATA_FOR_TASK_INSTANCE_ID_AND_MAP_KEY = "taskInstanceGetDataForTaskInstanceIdAndMapKey";
	public static final String TASK_INSTANCE_ID_PARAM = "taskInstanceId";
	public static final String MAP_KEY_PARAM = "mapKey";

	//Primary key
	@EmbeddedId
	protected TaskInstanceDataPK id; 

	// The column is declared NOT NULL, so data must be set before the entity is flushed.
	@Lob()
	@Column(name="DATA", columnDefinition="BLOB(2147483647) NOT NULL")
	private Serializable data;
	

	/**
	 * Constructor for JPA and internal use only. Consider using {@link TaskInstanceData#TaskInstanceData(TaskInstanceDataPK)} if 
	 * you require a custom version.
	 */
	private TaskInstanceData() { }

	/**
	 * Constructor.
	 * 
	 * @param id the id to use for this entity.
	 */
	public TaskInstanceData(TaskInstanceDataPK id) {
		// The key object is kept as given, so the map-key and task-instance setters below change
		// that same object in place.
		this.id = id;
	}
	
	public TaskInstanceData(TaskInstance taskInstance, String mapKey, Serializable data) {
		// Chains to the key-only constructor, which leaves data null, and then fills data in.
		this(new TaskInstanceDataPK(taskInstance, mapKey));
		this.data = data;
	}
	
	@Override
	public TaskInstanceDataPK getId() { return this.id; }
	public void setId(TaskInstanceDataPK id) { this.id = id; }
	
	public Serializable getData() { return this.data; }
	public void setData(Serializable data) { this.data = data; }
	
	// These accessors go through id, so they throw NullPointerException when the entity holds a
	// null key.
	public String getMapKey() { return this.id.getMapKey(); }
	public void setMapKey(String mapKey) { this.id.setMapKey(mapKey); }
	
	public TaskInstance getTaskInstance() { return this.id.getTaskInstance(); }
	public void setTaskInstance(TaskInstance taskInstance) { this.id.setTaskInstance(taskInstance); }
	
}
