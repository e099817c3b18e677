/*
 * One-way data-binding converter that shows a sender address inside the localized
 * value-in-parenthesis label for the session's selected locale; writing back to the bean always
 * yields null.
 */
package com.dalralin.backup.server.web.reporting;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class FromAddressDetailLabelConverter implements TypeConverter {
   /**
    * Static so the same formatting is reachable without a converter instance; the address is the
    * label's only parameter.
    */
   public static String getString(String fromAddress, Locale locale) {
      return ELFunctions.getLabelWithParams(locale, "Labels.UI.value-in-parenthesis", new Object[]{fromAddress});
   }

   public Object coerceToBean(Object val, Component comp) {
      return null;
   }

   public Object coerceToUi(Object value, Component comp) {
      if (value == null) {
         return "";
      } else if (value instanceof String) {
         return getString((String)value, SessionUtil.getSelectedLocale());
      } else {
         // Only String or null is accepted; any other type fails with a message naming the value,
         // its class and the expected type.
         throw new IllegalArgumentException(new StringBuilder().append("object:").append(value).append(" of type:").append(value.getClass().getName()).append("; expected type: ").append(String.class).toString());
      }
   }
}
