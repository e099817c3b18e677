/*
 * Dashboard panel that counts the current user's native disks by health and links each count to
 * the filtered disk usage list. Disks on a disabled CDP are skipped. A disk whose CDP is cached in
 * the ERROR state counts as unknown, whatever its own status, and every other disk counts by its
 * own status. It listens on the same queue and event as CDPsPanel.
 */
package com.dalralin.control.web.dashboard;

import com.dalralin.control.DashboardStatistics;
import com.dalralin.control.cache.CDPCache;
import com.dalralin.control.cache.NativeDiskCache;
import com.dalralin.control.cache.NativeDiskCachePOJO;
import com.dalralin.control.cache.Status;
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

public class DiskUsagesPanel extends DashboardStatisticsPanel {

	protected static final mazz.i18n.Logger logger = LoggerFactory
			.getLogger(DiskUsagesPanel.class);
	protected static final Logger debug = Logger.getLogger(DiskUsagesPanel.class);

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
	public DashboardStatistics getStatistics() {
		User user = SessionUtil.getCurrentUser();
		if (user == null) {
			return null;
		}
		DashboardStatistics stats = new DashboardStatistics();
		// The disk list is read before the try, so a failure here propagates to the caller and is
		// not logged.
		List<NativeDiskCachePOJO> nativeDisks = NativeDiskCache.readAll(user);
		try {
			for (NativeDiskCachePOJO nativeDisk : nativeDisks) {
				// Whether a CDP is enabled comes from its record, while the error check below uses
				// its cached status, so a disk with no cached CDP is counted by its own status.
				if (CDPFacade.getCDPById(nativeDisk.getCdpId()).isEnabled() == false) {
					continue;
				} else if (CDPCache.read(nativeDisk.getCdpId()) != null && CDPCache.read(nativeDisk.getCdpId()).getStatus()
						.equals(Status.ERROR)) {
					stats.incrementUnknownCount();
					continue;
				}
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
				// Any exception, this one included, ends the loop in the catch below, and the
				// counts reached so far are returned.
				default:
					throw new IllegalArgumentException(
							"Invalid disk usage status");
				}
			}
		} catch (Exception e) {
			logger.error("Disk Usage Publish Status - ", e);
		}
		return stats;
	}

	@Override
	protected void filterAndRedirect(Status status) {
		ArrayList<Status> statusList = new ArrayList<Status>();
		statusList.add(status);
		ArrayListFilter statusFilter = new ArrayListFilter();
		statusFilter.setValue(statusList);

		NativeDiskListFilter filter = new NativeDiskListFilter();
		filter.addPropertyFilter("status", statusFilter);
		// The single-status filter goes to the session under its own key before the redirect to
		// the disk usage page.
		Executions.getCurrent().getSession()
				.setAttribute("diskUsageListFilter", filter);
		Executions.sendRedirect("/DiskUsage");
	}

}
