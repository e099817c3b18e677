/*
 * Dashboard panel that counts the current user's enabled CDPs by cached health status and opens
 * the CDP list filtered to a status when its count is clicked. DashboardStatisticsPanel calls
 * getStatistics on creation and on each update event, and it calls filterAndRedirect from the
 * status anchors.
 */
package com.dalralin.control.web.dashboard;

import com.dalralin.control.DashboardStatistics;
import com.dalralin.control.cache.CDPCache;
import com.dalralin.control.cache.CDPCachePOJO;
import com.dalralin.control.cache.Status;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.web.cdp.CDPListFilter;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.control.web.session.SessionUtil;

import java.util.ArrayList;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.zkoss.zk.ui.Executions;

public class CDPsPanel extends DashboardStatisticsPanel {
  
  protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(CDPsPanel.class);
  protected static final Logger debug = Logger.getLogger(CDPsPanel.class);
  
  private static final long serialVersionUID = 1L;
  
  @Override
  public DashboardStatistics getStatistics() {
    User user = SessionUtil.getCurrentUser();
    // With no logged-in user no statistics are built, and the bound converters render the null as
    // empty text.
    if(user == null) {
      return null;
    }
    DashboardStatistics stats = new DashboardStatistics();
    
    try {
      for(CDP pojo : CDPFacade.getByUser(user)) {
        if(pojo != null) {
          // Status is taken from the cache, not the database record, and a CDP that is missing
          // from the cache or is disabled goes into no count.
          CDPCachePOJO cdp = CDPCache.read(pojo.getId());
          if(cdp == null || cdp.isEnabled() == false) {
            continue;
          }
          
          switch(cdp.getStatus()) {
            case OK:
              stats.incrementOkCount();
              break;
            case WARNING:
              stats.incrementWarningCount();
              break;
            case ERROR:
              stats.incrementErrorCount();
              break;
            case UNKNOWN:
              stats.incrementUnknownCount();
              break;
            // This throw happens inside the try, so the catch below logs it and the counts
            // gathered up to that point are returned.
            default:
              throw new IllegalArgumentException("Invalid CDP server status");
          }
        }
      }
    }catch(Exception e) {
      logger.error("Labels.UI.cdp-publish-status", e);
    }
    return stats;
  }

  @Override
  protected String getUpdateEventQueueName() {
    // Uses the same queue and event name as DiskUsagesPanel, so one cdpHealthUpdate event
    // refreshes both panels.
    return "cdpHealthIndicationQueue";
  }

  @Override
  protected String getUpdateEventName() {
    return "cdpHealthUpdate";
  }

  @Override
  protected void filterAndRedirect(Status status) {
    ArrayList<Status> statusList = new ArrayList<Status>();
    statusList.add(status);
    ArrayListFilter statusFilter = new ArrayListFilter();
    statusFilter.setValue(statusList);

    CDPListFilter filter = new CDPListFilter();
    filter.addPropertyFilter("status", statusFilter);
    // The filter holds just the clicked status under the status property and is passed on through
    // the session before the redirect.
    Executions.getCurrent().getSession().setAttribute("cdpListFilter", filter);
    Executions.sendRedirect("/CDP");
  }

}
