/*
 * Formats a volume's pending deltas for display as a size and a count, both read from the
 * VolumeCache entry for that volume. coerceToUi takes the pojo Volume directly or unwraps a
 * Controller.SelectableVolume, and it uses the session's selected locale. Null shows as an empty
 * string, and other types raise IllegalArgumentException; coerceToBean returns null.
 */
package com.dalralin.backup.server.web.volume;

import com.dalralin.backup.server.cache.VolumeCache;
import com.dalralin.backup.server.cache.VolumeCacheEntry;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.text.NumberFormat;
import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class VolumeDeltaStringConverter implements TypeConverter {

  public static String getString(Volume volume, Locale locale) {
    // Get the cache entry
    VolumeCacheEntry vce = (VolumeCacheEntry) VolumeCache.getInstance().getCacheEntry(volume);
    String deltaSize = ByteSizeFormatter.getFriendlyString(vce.getTotalDeltaSize(), locale);
    // The count is formatted with NumberFormat.getInstance(), which uses the JVM default locale
    // rather than the locale argument; for example, 1234 becomes "1,234" under an English default.
    String deltaCount = NumberFormat.getInstance().format(vce.getTotalDeltaCount());
    // The size is the label's first parameter and the count its second.
    return ELFunctions.getLabelWithParams(locale, "Labels.UI.value-paren", deltaSize, deltaCount);
  }

  @Override
  public Object coerceToBean(Object value, Component comp) {
    return null;
  }

  @Override
  public Object coerceToUi(Object value, Component comp) {
    if (value == null)
      return "";
    if (value instanceof Volume) {
      return getString((Volume) value, SessionUtil.getSelectedLocale());
    } else if (value instanceof Controller.SelectableVolume) {
      return getString(((Controller.SelectableVolume) value).getVolume(), SessionUtil.getSelectedLocale());
    } else {
      throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + Volume.class.getName() + " or " + Controller.SelectableVolume.class.getName());
    }
  }
}
