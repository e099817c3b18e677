/*
 * Counts the current user's enabled CDP servers by cached health status for a dashboard panel. On
 * a status click it stores a status filter in the session and redirects to the CDP list. Refreshes
 * arrive on the CDP health queue, which the disk usage panel also listens to under the same event
 * name.
 */
package com.dalralin.control.web.dashboard;

import com.dalralin.control.DashboardStatistics;
import com.dalralin.control.cache.CDPCache;
import com.dalralin.control.cache.CDPCachePOJO;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.web.cdp.CDPListFilter;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.control.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.List;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.zkoss.zk.ui.Executions;

public class CDPsPortlet extends DashboardStatisticsPortlet {
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(CDPsPortlet.class);
	protected static final Logger debug = Logger
			.getLogger(CDPsPortlet.class);

	private static final long serialVersionUID = 1L;

	@Override
	public DashboardStatistics getStatistics() {
		User user = SessionUtil.getCurrentUser();
		// Without a logged-in user there is nothing to count, so the panel is bound to null.
		if (user == null) {
			return null;
		}
		
		DashboardStatistics stats = new DashboardStatistics();
		try {
			List<CDP> cdpList = CDPFacade.getByUser(user);
			for (CDP pojo : cdpList) {
				if(pojo == null){
					continue;
				}
				CDPCachePOJO cdp = CDPCache.read(pojo.getId());
				// Servers with no cache entry are skipped, as are disabled ones, so they appear in
				// no count.
				if (cdp != null) {
					if(!cdp.isEnabled()){
						continue;
					}
					switch (cdp.getStatus()) {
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
					// A sync error has no bucket of its own and is counted as an error.
					case SYNC_ERROR:
						stats.incrementErrorCount();
						break;
					default:
						throw new IllegalArgumentException(
								"Invalid CDP server status");
					}
				}
			}

		} catch (Exception ex) {
			// Any failure, including the default branch, ends the loop; it is logged and the
			// counts gathered so far are still returned.
			logger.error("Labels.UI.cdp-publish-status", ex);
		}
		return stats;
	}

	@Override
	protected String getUpdateEventQueueName() {
		return "cdpHealthIndicationQueue";
	}

	@Override
	protected String getUpdateEventName() {
		return "cdpHealthUpdate";
	}

	@Override
	protected String getPanelTitleI18NKey() {
		return "Messages.Main.cdp-servers";
	}

	@Override
	protected void filterAndRedirect(Status status) {
		
		ArrayList<com.dalralin.control.cache.Status> statusList = new ArrayList<com.dalralin.control.cache.Status>();
		// The cache status is looked up from the panel constant's name, for example the string
		// ERROR for Status.ERROR.
		statusList.add(com.dalralin.control.cache.Status.fromString(status.name()));
		
		ArrayListFilter statusFilter = new ArrayListFilter();
		statusFilter.setValue(statusList);

		CDPListFilter filter = new CDPListFilter();
		filter.addPropertyFilter("status", statusFilter);

		// The filter is stored in the session under cdpListFilter before redirecting, so it is in
		// place when /CDP is requested.
		Executions.getCurrent().getSession()
				.setAttribute("cdpListFilter", filter);
		Executions.sendRedirect("/CDP");
	}
}
