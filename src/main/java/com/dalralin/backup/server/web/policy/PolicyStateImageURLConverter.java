/*
 * Maps a selectable policy to the ZK icon style string shown for its state in one-way data
 * binding. A static table is filled once at class load with the four policy states. Enabled
 * policies look up their state in it, while disabled policies and null values get the
 * question-mark style.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.task.DataProtectionPolicyTask;

import java.util.HashMap;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class PolicyStateImageURLConverter implements TypeConverter
{
   private static final Map<DataProtectionPolicyTask.DataProtectionPolicyState, String> URL_MAP = new HashMap<DataProtectionPolicyTask.DataProtectionPolicyState, String>();

   /**
    * These values are ZK icon style class strings rather than image paths;
    * PolicyStateXLImageURLConverter reuses all four constants.
    */
   public static final String FAILED = "z-icon-times-circle z-icon-lg";
   public static final String ALERTS = "z-icon-exclamation-triangle z-icon-lg";
   public static final String SUCCESS = "z-icon-check z-icon-lg";
   public static final String UNKNOWN = "z-icon-question-circle z-icon-lg";

   static {
      URL_MAP.put(DataProtectionPolicyTask.DataProtectionPolicyState.SUCCESS, SUCCESS);
      URL_MAP.put(DataProtectionPolicyTask.DataProtectionPolicyState.ALERT, ALERTS);
      URL_MAP.put(DataProtectionPolicyTask.DataProtectionPolicyState.FAILED, FAILED);
      URL_MAP.put(DataProtectionPolicyTask.DataProtectionPolicyState.UNKNOWN, UNKNOWN);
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
         // For example, an enabled policy in ALERT state gets the triangle style, and the same
         // policy disabled gets UNKNOWN whatever its state.
         return selectablePolicy.getEnabled() ? URL_MAP.get(selectablePolicy.getState()) : UNKNOWN;

      }
      throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
            + "; expected type: " + Controller.SelectablePolicy.class.getName());
   }

}
