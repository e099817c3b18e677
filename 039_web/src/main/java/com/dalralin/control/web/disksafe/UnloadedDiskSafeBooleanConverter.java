/*
 * Tells a bound component whether a disk safe entry is open but not yet loaded; the reverse
 * direction always returns null.
 */
package com.dalralin.control.web.disksafe;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class UnloadedDiskSafeBooleanConverter implements TypeConverter {
  @Override
  public Object coerceToBean(Object value, Component comp) {
    return null;
  }

  @Override
  public Object coerceToUi(Object value, Component comp) {
    // A missing entry counts as not pending.
    if (value == null) {
      return false;
    }
    if (value instanceof Controller.SelectableDiskSafe) {
      Controller.SelectableDiskSafe data = (Controller.SelectableDiskSafe) value;
      return data.getOpen() && !data.getLoaded();
    } else {
      // Any other type is rejected.
      throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: "
          + Controller.SelectableDiskSafe.class.getName());
    }}
}
