/*
 * Converts a disk safe entry into the checked state of its auto-add indicator. It accepts
 * ListWindow.ShallowDiskSafeEntry and Controller.SelectableDiskSafeCacheEntry, and any other type
 * throws IllegalArgumentException.
 */
package com.dalralin.backup.server.web.disksafe;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class AutoAddDevicesBooleanConverter
    implements TypeConverter {

  @Override
  public Object coerceToBean(Object object, Component component) {
    return null;
  }

  @Override
  public Object coerceToUi(Object object, Component component) {
    if (object == null) {
      return false;
    } else if (object instanceof ListWindow.ShallowDiskSafeEntry) {
      ListWindow.ShallowDiskSafeEntry e = (ListWindow.ShallowDiskSafeEntry) object;
      // Shows true only for an open, loaded entry without a load error whose auto-add flag is set;
      // a null entry shows false.
      return e.getOpen() && e.getLoaded() && e.getLoadException() == null && e.getAutoAddDevices();
    } else if (object instanceof Controller.SelectableDiskSafeCacheEntry) {
      Controller.SelectableDiskSafeCacheEntry e = (Controller.SelectableDiskSafeCacheEntry) object;
      return e.getOpen() && e.getLoaded() && !e.hasLoadException() && e.getAutoAddDevices();
    } else {
      throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; "
          + "expected type: " + Controller.SelectableDiskSafeCacheEntry.class.getName());
    }
  }

}
