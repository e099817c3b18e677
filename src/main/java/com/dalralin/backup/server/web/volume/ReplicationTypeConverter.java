/*
 * Shows a Volume.ReplicationType as its localized label; null or a value of another type shows the
 * unknown label instead of raising an error. REMOTE is a special case: a LicenseFacade build check
 * picks the cloud-replication or the remote-replication label in place of the type's own key.
 * coerceToBean returns null.
 */
package com.dalralin.backup.server.web.volume;

import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.om.entity.Volume;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ReplicationTypeConverter implements TypeConverter {

  @Override
  public Object coerceToBean(Object value, Component comp) {
    return null;
  }

  @Override
  public Object coerceToUi(Object value, Component comp) {
    if (value == null || !(value instanceof Volume.ReplicationType))
      return ELFunctions.getLabel("Labels.UI.unknown");
    else if (Volume.ReplicationType.REMOTE.equals(value))
      return ELFunctions.getLabel(LicenseFacade.make().isBigSkyBuild() ? "Messages.cloud-replication" : "Messages.remote-replication");
    else
      return ELFunctions.getLabel(((Volume.ReplicationType) value).getMsgKey());
  }
}
