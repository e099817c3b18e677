/*
 * Converts dashboard statistics into a short status label for ZK data binding, choosing the
 * not-ok, alert or ok label from the error and warning counts; coerceToBean returns null for any
 * input.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.dashboard.DashboardStatistics;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class PoliciesStatusLabelConverter implements TypeConverter
{

   protected static final String ERROR_LABEL_KEY = "Labels.UI.not-ok";
   protected static final String OK_LABEL_KEY = "Labels.UI.ok";
   protected static final String WARN_LABEL_KEY = "Labels.UI.alert";

   public Object coerceToBean(Object value, Component comp)
   {
      return null;
   }

   public Object coerceToUi(Object value, Component comp)
   {
      // A null value shows as an empty string, not as any of the three labels.
      if (value == null) {
         return "";
      }
      if (value instanceof DashboardStatistics) {
         DashboardStatistics stats = (DashboardStatistics) value;
         // Errors take precedence over warnings: 3 errors and 5 warnings give the not-ok label, 0
         // errors and 5 warnings give the alert label, and both zero give the ok label.
         if (stats.getErrorCount() > 0) {
            return ELFunctions.getLabel(ERROR_LABEL_KEY);
         }
         if (stats.getWarningCount() > 0) {
            return ELFunctions.getLabel(WARN_LABEL_KEY);
         }
         return ELFunctions.getLabel(OK_LABEL_KEY);

      }
      // Any type other than DashboardStatistics is rejected, with its class name in the exception
      // message.
      throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
            + "; expected type: " + DashboardStatistics.class.getName());

   }
}
