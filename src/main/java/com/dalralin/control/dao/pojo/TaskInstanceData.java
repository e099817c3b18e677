/*
 * Pairs a composite key, made of a task instance and a map key, with a string value returned by
 * getData. The map key and task instance accessors delegate to that key object, so they throw
 * NullPointerException when id is null, as it is after the no-argument constructor. Equality and
 * hashing use the key only, not the data.
 */
package com.dalralin.control.dao.pojo;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Keyed string data belonging to a task instance.
 * 
 */
public class TaskInstanceData
  implements POJO<TaskInstanceDataPK>, TaskData
{
  /**
   * Serialized class
   */
  private static final long serialVersionUID = 1L;
  private TaskInstanceDataPK id;
  private String data;

  public TaskInstanceData()
  {
    super();
  }

  public TaskInstanceData(TaskInstanceDataPK id)
  {
    super();
    this.id = id;
  }

  public TaskInstanceData(TaskInstanceDataPK id, String data)
  {
    super();
    this.id = id;
    this.data = data;
  }

  public TaskInstanceData(TaskInstance taskInstance, String mapKey, String data)
  {
    // Builds a new key from the instance and the map key, so the delegating accessors work
    // straight away.
    this.id = new TaskInstanceDataPK(taskInstance, mapKey);
    this.data = data;
  }

  @Override
  public TaskInstanceDataPK getId()
  {
    return id;
  }

  @Override
  public void setId(TaskInstanceDataPK id)
  {
    this.id = id;
  }

  @Override
  public String getData()
  {
    return this.data;
  }

  public void setData(String data)
  {
    this.data = data;
  }

  public String getMapKey()
  {
    return id.getMapKey();
  }

  public void setMapKey(String mapKey)
  {
    // Changes the key object in place. getId returns that same object, so anyone holding it sees
    // the change.
    id.setMapKey(mapKey);
  }

  public TaskInstance getTaskInstance()
  {
    return id.getTaskInstance();
  }

  public void setTaskInstance(TaskInstance taskInstance)
  {
    id.setTaskInstance(taskInstance);
  }

  @Override
  public int hashCode()
  {
    return new HashCodeBuilder(17, 37).append(id).toHashCode();
  }

  @Override
  public boolean equals(Object obj)
  {
    if ( obj == null )
    {
      return false;
    }
    if ( this == obj )
    {
      return true;
    }
    if ( getClass() != obj.getClass() )
    {
      return false;
    }

    TaskInstanceData rhs = (TaskInstanceData)obj;
    return new EqualsBuilder().append(id, rhs.id).isEquals();
  }

}
