/*
 * Turns dashboard statistics into a status message about the policies as a whole, using the same
 * order of checks as PoliciesStatusLabelConverter but with sentence-length message keys instead of
 * short labels.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.dashboard.DashboardStatistics;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class PoliciesStatusMessageConverter implements TypeConverter
{

   protected static final String ERROR_LABEL_KEY = "Labels.UI.some-policies-are-not-ok";
   protected static final String OK_LABEL_KEY = "Labels.UI.policies-are-ok";
   protected static final String WARN_LABEL_KEY = "Labels.UI.some-policies-have-alerts";

   public Object coerceToBean(Object value, Component comp)
   {
      return null;
   }

   public Object coerceToUi(Object value, Component comp)
   {
      // Null input shows as an empty string.
      if (value == null) {
         return "";
      }
      if (value instanceof DashboardStatistics) {
         DashboardStatistics stats = (DashboardStatistics) value;
         // Order matters: any error count above zero wins even when warnings exist, so 1 error and
         // 10 warnings give the some-policies-are-not-ok message.
         if (stats.getErrorCount() > 0) {
            return ELFunctions.getLabel(ERROR_LABEL_KEY);
         }
         if (stats.getWarningCount() > 0) {
            return ELFunctions.getLabel(WARN_LABEL_KEY);
         }
         return ELFunctions.getLabel(OK_LABEL_KEY);

      }
      // Non-statistics values are rejected, not shown.
      throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
            + "; expected type: " + DashboardStatistics.class.getName());

   }

}
