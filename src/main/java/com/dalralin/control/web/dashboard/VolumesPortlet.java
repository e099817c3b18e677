/*
 * Counts the current user's cached volumes by status for a dashboard panel. Volumes on a server in
 * error count as unknown, and those on disabled servers are skipped. A status click stores a
 * volume filter in the session and redirects to the volume list. Refreshes come from the volume
 * health queue.
 */
package com.dalralin.control.web.dashboard;

import com.dalralin.control.DashboardStatistics;
import com.dalralin.control.cache.CDPCache;
import com.dalralin.control.cache.VolumeCache;
import com.dalralin.control.cache.VolumeCachePOJO;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.control.web.session.SessionUtil;
import com.dalralin.control.web.volume.VolumeListFilter;

import java.util.ArrayList;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.zkoss.zk.ui.Executions;

public class VolumesPortlet extends DashboardStatisticsPortlet {

	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(VolumesPortlet.class);
	protected static final Logger debug = Logger
			.getLogger(VolumesPortlet.class);
	
	private static final long serialVersionUID = 1L;

	@Override
	protected String getUpdateEventQueueName() {
		return "volumeHealthIndicationQueue";
	}

	@Override
	protected String getUpdateEventName() {
		return "volumeHealthUpdate";
	}

	@Override
	protected String getPanelTitleI18NKey() {
		return "Labels.UI.volumes";
	}

	@Override
	protected DashboardStatistics getStatistics() {
		User user = SessionUtil.getCurrentUser();
		if (user == null) {
			return null;
		}
		
		ArrayList<VolumeCachePOJO> volumes = null;

		DashboardStatistics statistics = new DashboardStatistics();
		try {
			volumes = VolumeCache.readAll(user);
			// An empty list skips the loop and returns the new statistics untouched.
			if (volumes.size() > 0) {

				for (VolumeCachePOJO volume : volumes) {
					// Volumes on a disabled server are left out of every count.
					if(!volume.getCdp().isEnabled()){
						continue;
					}
					//if the CDP cache is in error then what is our status? - Unknown
					if(CDPCache.read(volume.getCdp().getId()).getStatus().equals(com.dalralin.control.cache.Status.ERROR)){
						statistics.incrementUnknownCount();
						continue;
					}
					// With the server not in error, the volume's own status decides; for example,
					// an ERROR volume adds one error.
					switch (volume.getStatus()) {
					case OK:
						statistics.incrementOkCount();
						break;
					case WARNING:
						statistics.incrementWarningCount();
						break;
					case ERROR:
						statistics.incrementErrorCount();
						break;
					case UNKNOWN:
						statistics.incrementUnknownCount();
						break;
					default:
						throw new IllegalArgumentException("Invalid volume status");
					}
				}
			}
		} catch (Exception e) {
			// Any exception in reading or counting, including the default branch, is logged and
			// the partial statistics are returned.
			logger.error("Volume Publish Status - ", e);
		}

		return statistics;
	}

	@Override
	protected void filterAndRedirect(Status statusType) {
		ArrayList<com.dalralin.control.cache.Status> statusList = new ArrayList<com.dalralin.control.cache.Status>();
		// toString gives the constant name here because the enum does not override it, so this
		// matches the name-based lookup of the other panels.
		statusList.add(com.dalralin.control.cache.Status.fromString(statusType.toString()));
		ArrayListFilter statusFilter = new ArrayListFilter();
		statusFilter.setValue(statusList);
		statusFilter.setAllowNull(false);
		statusFilter.setShouldContain(true);
		
		VolumeListFilter filter = new VolumeListFilter();
		filter.addPropertyFilter("status", statusFilter);
		// The filter is stored under volumesListFilter in the session before the redirect to
		// /Volume.
		Executions.getCurrent().getSession().setAttribute("volumesListFilter", filter);
		Executions.sendRedirect("/Volume");
		
	}
}
