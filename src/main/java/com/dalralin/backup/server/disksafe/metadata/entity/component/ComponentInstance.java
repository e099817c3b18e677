/*
 * Contract for a component instance tied to a recovery point. It exposes a numeric id, a string
 * instance ID, a name, a caption, a writer name, the snapshot IDs the instance spans, a
 * string-to-string configuration map and the component type, each with a getter and, except for
 * the type, a setter.
 */
package com.dalralin.backup.server.disksafe.metadata.entity.component;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;

import java.util.Collection;
import java.util.HashMap;

public abstract interface ComponentInstance
{
  public abstract Long getId();
  
  public abstract void setId(Long id);
  
  public abstract Collection<String> getVSSSnapShotIDs();
  
  public abstract void setVssSnapShotID(Collection<String> vssSnapShotIDs);
  
  public abstract ComponentData.ComponentType getComponentType();
  
  public abstract Long getRecoveryPointID();
  
  public abstract void setRecoveryPoint(RecoveryPoint recoveryPoint);
  
  public abstract void setInstanceID(String instanceID);
  
  public abstract String getInstanceID();
  
  public abstract String getName();
  
  public abstract void setName(String name);
  
  public abstract String getWriterName();
  
  public abstract void setWriterName(String writerName);
  
  public abstract HashMap<String, String> getConfiguration();
  
  public abstract void setConfiguration(HashMap<String, String> configuration);
  
  public abstract void setCaption(String caption);
  
  public abstract String getCaption();
}
