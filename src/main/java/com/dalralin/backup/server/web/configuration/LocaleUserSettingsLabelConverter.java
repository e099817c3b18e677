/*
 * Builds the display label for a Locale. The label is the locale's name in its own language,
 * paired with its name in the session's selected locale when the two locales differ. Conversion is
 * one-way, and coerceToBean returns null.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class LocaleUserSettingsLabelConverter implements TypeConverter {

  private static final String PAIRED_DISPLAY_FORMAT = "%s (%s)";
  
  @Override
  public Object coerceToBean(Object component, Component comp) {
    return null;
  }

  @Override
  public Object coerceToUi(Object obj, Component comp) {
    if (obj == null) return "";

    if (obj instanceof Locale) {

      Locale locale = (Locale) obj;
      Locale currentLocale = SessionUtil.getSelectedLocale();
      
      String localeName = locale.getDisplayName(locale);      
      // Example: with English selected, French shows as "français (French)". With French selected,
      // it shows just "français".
      if (currentLocale.equals(locale)) {
        return localeName;
      }
      else {
        String displayName = locale.getDisplayName(currentLocale);
        // A locale with an empty display name, such as Locale.ROOT, is shown as the
        // server's-default-language message instead.
        if (displayName.equals("")) {
          return ELFunctions.getMessage("Messages.use-servers-default-language");
        }
        else {
          return String.format(PAIRED_DISPLAY_FORMAT,localeName,displayName);
        }
      }
    } else {
      // Any non-Locale value is rejected rather than displayed.
      throw new IllegalArgumentException("object:" + obj + " of type:" + obj.getClass().getName() + "; expected type: " + Locale.class.getName());
    }
  }
}
