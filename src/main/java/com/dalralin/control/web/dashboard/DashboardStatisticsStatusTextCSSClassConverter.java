/*
 * Maps a DashboardStatistics bean to the CSS class for its summary text: red when any error is
 * counted, yellow for warnings with no errors, and green otherwise. The UI never writes back.
 */
package com.dalralin.control.web.dashboard;

import com.dalralin.control.DashboardStatistics;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DashboardStatisticsStatusTextCSSClassConverter implements TypeConverter {
  
  protected static final String ERROR_CSS_CLASS = "r1-bold-red";
  protected static final String OK_CSS_CLASS = "r1-bold-green";
  protected static final String WARN_CSS_CLASS = "r1-bold-yellow";

  @Override
  public Object coerceToBean(Object arg0, Component arg1) {
    return null;
  }

  @Override
  public Object coerceToUi(Object val, Component comp) {
    if(val == null) {
      return "";
    }
    
    if(val instanceof DashboardStatistics) {
      DashboardStatistics stats = (DashboardStatistics)val;
      
      if(stats.getErrorCount() > 0) {
        return ERROR_CSS_CLASS;
      }
      
      if(stats.getWarningCount() > 0) {
        return WARN_CSS_CLASS;
      }
      
      // Unknown counts are ignored here as well, so 0 errors, 0 warnings and 4 unknown still give
      // the green class.
      return OK_CSS_CLASS;
    }else {
      throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName() + "; " +
          "expected type: " + DashboardStatistics.class.getName());
    }
  }
}
