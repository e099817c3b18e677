/*
 * Chooses the localized status label for a DashboardStatistics bean in one-way binding, using the
 * same order as the icon and CSS converters: error first, then warning, and OK otherwise.
 */
package com.dalralin.control.web.dashboard;

import com.dalralin.control.DashboardStatistics;
import com.dalralin.control.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DashboardStatisticsStatusLabelConverter implements TypeConverter {
  
  protected static final String ERROR_LABEL_KEY = "Labels.UI.error";
  protected static final String OK_LABEL_KEY = "Labels.UI.ok";
  protected static final String WARN_LABEL_KEY = "Labels.UI.warning";

  @Override
  public Object coerceToBean(Object arg0, Component arg1) {
    return null;
  }

  @Override
  public Object coerceToUi(Object val, Component comp) {
    if(val == null) {
      // A null bean, which is bound when no user is logged in, renders as empty text.
      return "";
    }
    
    if(val instanceof DashboardStatistics) {
      DashboardStatistics stats = (DashboardStatistics)val;
      
      if(stats.getErrorCount() > 0) {
        // The label is looked up on every call and is not cached, unlike the icon URLs.
        return ELFunctions.getLabel(ERROR_LABEL_KEY);
      }
      
      if(stats.getWarningCount() > 0) {
        return ELFunctions.getLabel(WARN_LABEL_KEY);
      }
      
      return ELFunctions.getLabel(OK_LABEL_KEY);
    }else {
      throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName() + "; " +
          "expected type: " + DashboardStatistics.class.getName());
    }
  }
}
