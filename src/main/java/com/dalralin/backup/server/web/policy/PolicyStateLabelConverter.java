/*
 * Produces the localized status text for a selectable policy in ZK data binding. A static table,
 * filled once at class load, maps each of the four policy states to a label key that
 * ELFunctions.getLabel resolves.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.web.ELFunctions;

import java.util.HashMap;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class PolicyStateLabelConverter implements TypeConverter
{
   private static final Map<DataProtectionPolicyTask.DataProtectionPolicyState, String> LABEL_MAP = new HashMap<DataProtectionPolicyTask.DataProtectionPolicyState, String>();
   private static final String UNKNOWN_LABEL_KEY = "Labels.UI.unknown";

   static {

      LABEL_MAP.put(DataProtectionPolicyTask.DataProtectionPolicyState.SUCCESS, "Labels.UI.policy-is-ok");
      LABEL_MAP.put(DataProtectionPolicyTask.DataProtectionPolicyState.ALERT, "Labels.UI.policy-has-alerts");
      LABEL_MAP.put(DataProtectionPolicyTask.DataProtectionPolicyState.FAILED, "Labels.UI.policy-is-not-ok");
      LABEL_MAP.put(DataProtectionPolicyTask.DataProtectionPolicyState.UNKNOWN, "Labels.UI.policy-is-in-an-unknown-state");
   }

   public Object coerceToBean(Object value, Component comp)
   {
      return null;
   }

   public Object coerceToUi(Object value, Component comp)
   {
      if (value == null) {
         // Null input shows the unknown-state label, unlike a disabled policy, which shows
         // nothing.
         return ELFunctions.getLabel(UNKNOWN_LABEL_KEY);
      }
      if (value instanceof Controller.SelectablePolicy) {
         Controller.SelectablePolicy selectablePolicy = (Controller.SelectablePolicy) value;
         // Text appears only for an enabled policy whose state is known. Enabled plus FAILED gives
         // the not-ok label, while a disabled policy, or one in UNKNOWN state, gives an empty
         // string.
         boolean ok = selectablePolicy.getEnabled()
                  && selectablePolicy.getState() != DataProtectionPolicyTask.DataProtectionPolicyState.UNKNOWN;
         return ok ? ELFunctions.getLabel(LABEL_MAP.get(selectablePolicy.getState())) : "";

      }
      throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
            + "; expected type: " + Controller.SelectablePolicy.class.getName());
   }

}
