/*
 * Holds one serializable value stored under a task instance and a map key, kept together in a
 * TaskInstanceDataPK. The instance and key accessors read and write through that id. No equals or
 * hashCode is declared here, so two objects are equal only when they are the same object.
 */
package com.dalralin.backup.server.om.pojo;

import java.io.Serializable;

public class TaskInstanceData implements IPOJO<com.dalralin.backup.server.om.entity.TaskInstanceData, com.dalralin.backup.server.om.entity.TaskInstanceDataPK, TaskInstanceDataPK>,
        TaskData {

    private static final long serialVersionUID = 1L;
    protected TaskInstanceDataPK id;
    protected Serializable data;

    /**
     * Leaves id null; the delegating accessors throw until setId is called.
     */
    private TaskInstanceData() {

    }

    /**
     * Creates the key from the instance and map key, then stores the value.
     */
    public TaskInstanceData(TaskInstance taskInstance, String mapKey, Serializable data) {
        this(new TaskInstanceDataPK(taskInstance, mapKey));
        this.data = data;
    }

    public TaskInstanceData(TaskInstanceDataPK id) {
        this.id = id;
    }

    /**
     * @return the id
     */
    @Override
    public TaskInstanceDataPK getId() {
        return this.id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(TaskInstanceDataPK id) {
        this.id = id;
    }

    /**
     * Reads through the id, so id must be non-null.
     */
    public TaskInstance getTaskInstance() {
        return this.id.getTaskInstance();
    }

    public void setTaskInstance(TaskInstance taskInstance) {
        this.id.setTaskInstance(taskInstance);
    }

    public String getMapKey() {
        return this.id.getMapKey();
    }

    public void setMapKey(String mapKey) {
        this.id.setMapKey(mapKey);
    }

    /**
     * @return the data
     */
    @Override
    public Serializable getData() {
        return this.data;
    }

    /**
     * @param data
     *            the data to set
     */
    public void setData(Serializable data) {
        this.data = data;
    }

}
