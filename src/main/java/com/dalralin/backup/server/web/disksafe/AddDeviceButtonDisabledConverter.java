/*
 * Decides whether a device's add button is disabled, for one-way ZK data binding. It finds the
 * enclosing CreateWindow and disables the button when there is no such window or auto-add is on.
 * Otherwise it disables it when the device lacks file-system properties, is already stored in the
 * disk safe, or is not file-system content.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.web.WebUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class AddDeviceButtonDisabledConverter implements TypeConverter {

  @Override
  public Object coerceToBean(Object value, Component component) {
    return null;
  }

  @Override
  public Object coerceToUi(Object value, Component component) {
    // A null value leaves the button enabled, before any window lookup.
    if (value == null) {
      return false;
    }
    CreateWindow createWindow = WebUtil.getParentByClass(component, CreateWindow.class);
    if (createWindow == null || createWindow.getAutoAddDevices()) {
      return true;
    }

    if (value instanceof Controller.LiveDevice) {
      Controller.LiveDevice device = (Controller.LiveDevice) value;
      return
          device.getLastFileSystemProperties() == null
          || device.isStoredInDiskSafe()
          || !device.isFileSystemContentType();

    } else {
      throw new IllegalArgumentException("object:" + value
          + " of type:" + value.getClass().getName()
          + "; expected type: " + Controller.LiveDevice.class.getName());
    }
  }

}
