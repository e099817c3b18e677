/*
 * Turns a Volume.ReplicationAction into its localized label for display. Null shows the unknown
 * label, and any other type raises IllegalArgumentException naming both classes. Conversion runs
 * one way only: coerceToBean returns null for every input.
 */
package com.dalralin.backup.server.web.volume;

import com.dalralin.backup.server.om.entity.Volume;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ReplicationActionConverter implements TypeConverter {

  @Override
  public Object coerceToBean(Object value, Component comp) {
    return null;
  }

  @Override
  public Object coerceToUi(Object value, Component comp) {
    if (value == null) {
      return ELFunctions.getLabel("Labels.UI.unknown");
    } else if (value instanceof Volume.ReplicationAction) {
      Volume.ReplicationAction replicationAction = (Volume.ReplicationAction) value;
      return ELFunctions.getLabel(replicationAction.getMsgKey());
    } else {
      throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + Volume.ReplicationAction.class.getName());
    }
  }
}
