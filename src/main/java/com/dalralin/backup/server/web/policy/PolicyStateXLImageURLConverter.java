/*
 * Chooses the icon style string for a selectable policy's state, drawing all four values from
 * PolicyStateImageURLConverter's constants. For every input it returns the same string as that
 * converter: null and disabled policies get the unknown style, and enabled policies get the style
 * for their state.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.task.DataProtectionPolicyTask;

import java.util.HashMap;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class PolicyStateXLImageURLConverter implements TypeConverter
{
   private static final Map<DataProtectionPolicyTask.DataProtectionPolicyState, String> URL_MAP = new HashMap<DataProtectionPolicyTask.DataProtectionPolicyState, String>();

   static {
      // These are compile-time constant strings, so reading them does not depend on
      // PolicyStateImageURLConverter having been initialized.
      URL_MAP.put(DataProtectionPolicyTask.DataProtectionPolicyState.SUCCESS, PolicyStateImageURLConverter.SUCCESS);
      URL_MAP.put(DataProtectionPolicyTask.DataProtectionPolicyState.ALERT, PolicyStateImageURLConverter.ALERTS);
      URL_MAP.put(DataProtectionPolicyTask.DataProtectionPolicyState.FAILED, PolicyStateImageURLConverter.FAILED);
      URL_MAP.put(DataProtectionPolicyTask.DataProtectionPolicyState.UNKNOWN, PolicyStateImageURLConverter.UNKNOWN);
   }

   public Object coerceToBean(Object value, Component comp)
   {
      return null;
   }

   public Object coerceToUi(Object value, Component comp)
   {
      if (value == null) {
         return URL_MAP.get(DataProtectionPolicyTask.DataProtectionPolicyState.UNKNOWN);
      }
      if (value instanceof Controller.SelectablePolicy) {
         Controller.SelectablePolicy selectablePolicy = (Controller.SelectablePolicy) value;
         // A disabled policy resolves through the table's UNKNOWN entry, which holds the same
         // string as PolicyStateImageURLConverter.UNKNOWN.
         return selectablePolicy.getEnabled() ? URL_MAP.get(selectablePolicy.getState())
                  : URL_MAP.get(DataProtectionPolicyTask.DataProtectionPolicyState.UNKNOWN);

      }
      throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
            + "; expected type: " + Controller.SelectablePolicy.class.getName());
   }

}
