/*
 * Supplies the add button's tooltip for ZK data binding, chosen by the enclosing CreateWindow's
 * auto-add setting: an explanatory message when auto-add is on, the plain add label otherwise.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class AddDeviceButtonTooltipConverter implements TypeConverter {

  @Override
  public Object coerceToBean(Object value, Component component) {
    return null;
  }

  @Override
  public Object coerceToUi(Object value, Component component) {
    CreateWindow createWindow = WebUtil.getParentByClass(component, CreateWindow.class);
    // Outside a CreateWindow there is no tooltip, so an empty string is returned.
    if (createWindow == null) {
      return "";
    }
    if (createWindow.getAutoAddDevices()) {
      return ELFunctions.getMessage(
          "Messages.devices-cannot-be-manually-added-to-a-disk-safe-if-the-automatically-add-new-devices-option-is-selected");
    } else {
      return ELFunctions.getMessage("Labels.UI.add");
    }
  }

}
