/*
 * Treats target-server details as accessible only for a Controller.SelectableVolume that uses
 * remote replication and has a volume with a paired server. Any other object, including null,
 * gives false, and neither the current user nor the component is consulted.
 */
package com.dalralin.backup.server.web.volume;

import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.converter.BaseFeatureCheckConverter;

import org.zkoss.zk.ui.Component;

public class TargetServerDetailsVisibleConverter extends BaseFeatureCheckConverter {
  @Override
  protected boolean isComponentAccessible(User currentUser, Object obj, Component comp) {
    if (obj == null || !(obj instanceof Controller.SelectableVolume)) {
      return false;
    }
    Controller.SelectableVolume volume = (Controller.SelectableVolume) obj;
    return volume.isUsingRemoteReplication() && volume.getVolume() != null && volume.getVolume().getPairedCDPServer() != null;
  }
}
