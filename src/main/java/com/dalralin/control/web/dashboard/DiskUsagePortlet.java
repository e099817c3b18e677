/*
 * Counts disk usage entries visible to the current user by status for a dashboard panel. On a
 * status click it stores a disk usage filter in the session and redirects to the disk usage list.
 * It refreshes on the same CDP health queue and event name as the CDP panel.
 */
package com.dalralin.control.web.dashboard;

import com.dalralin.control.DashboardStatistics;
import com.dalralin.control.cache.CDPCache;
import com.dalralin.control.cache.NativeDiskCache;
import com.dalralin.control.cache.NativeDiskCachePOJO;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.control.web.nativedisk.NativeDiskListFilter;
import com.dalralin.control.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.List;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.zkoss.zk.ui.Executions;

public class DiskUsagePortlet extends DashboardStatisticsPortlet {

	protected static final Logger debug = Logger
			.getLogger(DiskUsagePortlet.class);
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(DiskUsagePortlet.class);

	private static final long serialVersionUID = 1L;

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
		return "Labels.UI.cdp-server-disk-usage";
	}

	@Override
	public DashboardStatistics getStatistics() {

		User user = SessionUtil.getCurrentUser();
		if (user == null) {
			return null;
		}

		DashboardStatistics stats = new DashboardStatistics();
		// This read is outside the try, so a failure here is not caught below and reaches the
		// caller.
		List<NativeDiskCachePOJO> nativeDisks = NativeDiskCache.readAll(user);
		try {

			for (NativeDiskCachePOJO nativeDisk : nativeDisks) {
				// Disks on a disabled CDP server are left out of every count.
				if(!CDPFacade.getCDPById(nativeDisk.getCdpId()).isEnabled()){
					continue;
				}
				//if the CDP cache is in error then what is our status? - Unknown
				if (CDPCache.read(nativeDisk.getCdpId()).getStatus()
						.equals(com.dalralin.control.cache.Status.ERROR)) {
					stats.incrementUnknownCount();
					continue;
				}
				// Only a disk whose server is not in error is counted by its own status; for
				// example, a WARNING disk on an OK server adds one warning.
				switch (nativeDisk.getStatus()) {
				case ERROR:
					stats.incrementErrorCount();
					break;
				case WARNING:
					stats.incrementWarningCount();
					break;
				case OK:
					stats.incrementOkCount();
					break;
				case UNKNOWN:
					stats.incrementUnknownCount();
					break;
				default:
					throw new IllegalArgumentException("Invalid disk usage status");
				}
			}

		} catch (Exception e) {
			// Any exception inside the loop, including the default branch, stops counting; it is
			// logged and the partial counts are returned.
			logger.error("Disk Usage Publish Status - ", e);
		}
		return stats;
	}

	@Override
	protected void filterAndRedirect(Status status) {
		
		ArrayList<com.dalralin.control.cache.Status> statusList = new ArrayList<com.dalralin.control.cache.Status>();
		// This uses the same name-based status lookup as the CDP panel, and the filter goes under
		// diskUsageListFilter before the redirect to /DiskUsage.
		statusList.add(com.dalralin.control.cache.Status.fromString(status.name()));
		
		ArrayListFilter statusFilter = new ArrayListFilter();
		statusFilter.setValue(statusList);

		NativeDiskListFilter filter = new NativeDiskListFilter();
		filter.addPropertyFilter("status", statusFilter);

		Executions.getCurrent().getSession()
				.setAttribute("diskUsageListFilter", filter);
		Executions.sendRedirect("/DiskUsage");
	}
}
