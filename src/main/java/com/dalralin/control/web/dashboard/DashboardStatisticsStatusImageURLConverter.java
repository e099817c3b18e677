/*
 * Picks the status icon URL for a DashboardStatistics bean in one-way binding: errors outrank
 * warnings, and every other case shows the OK icon.
 */
package com.dalralin.control.web.dashboard;

import com.dalralin.control.DashboardStatistics;
import com.dalralin.control.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DashboardStatisticsStatusImageURLConverter implements TypeConverter {
  
  /**
   * The URLs are resolved once, when the class loads.
   */
  protected static final String ERROR_IMAGE_URL = ELFunctions.getImageURL("error", "xl");
  protected static final String OK_IMAGE_URL = ELFunctions.getImageURL("check", "xl");
  protected static final String WARN_IMAGE_URL = ELFunctions.getImageURL("warning", "xl");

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
        return ERROR_IMAGE_URL;
      }
      
      if(stats.getWarningCount() > 0) {
        return WARN_IMAGE_URL;
      }
      
      // Unknown counts never change the icon, so 0 errors, 0 warnings and 3 unknown give the OK
      // image, and 1 error with 5 warnings gives the error image.
      return OK_IMAGE_URL;
    }else {
      throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName() + "; " +
          "expected type: " + DashboardStatistics.class.getName());
    }
  }
}
