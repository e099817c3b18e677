/*
 * Counts the current user's cached volumes into dashboard health buckets and, when a bucket is
 * chosen, sends the user to the volume list with a status filter. getStatistics reads VolumeCache
 * for the user and skips volumes whose CDP server is disabled. It counts volumes on a server
 * cached with ERROR as unknown and otherwise copies each volume's own Status into the matching
 * counter. filterAndRedirect needs no mapping, since volumes use the same Status values as the
 * dashboard, and leaves the filter in the "volumesListFilter" session attribute for the volume
 * page controller.
 */
package com.dalralin.control.web.dashboard;

import com.dalralin.control.DashboardStatistics;
import com.dalralin.control.cache.CDPCache;
import com.dalralin.control.cache.Status;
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

public class VolumesPanel extends DashboardStatisticsPanel {

	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(VolumesPanel.class);
	protected static final Logger debug = Logger.getLogger(VolumesPanel.class);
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
	protected DashboardStatistics getStatistics() {
		User user = SessionUtil.getCurrentUser();
		// No user means null rather than zeroed statistics.
		if(user == null) return null;
		ArrayList<VolumeCachePOJO> volumes = null;
		DashboardStatistics statistics = new DashboardStatistics();
		try{
			
			//first read the user's volumes from the cache
			volumes = VolumeCache.readAll(user);
			if(volumes.size() > 0 ){
				for(VolumeCachePOJO volume: volumes){
					//volumes of disabled servers are not counted
					if(!volume.getCdp().isEnabled()){
						
					}else if(CDPCache.read(volume.getCdp().getId()) != null && CDPCache.read(volume.getCdp().getId()).getStatus().equals(Status.ERROR)){
						// A server error overrides the volume's own status; a server with no
						// CDPCache entry falls through to the switch.
						statistics.incrementUnknownCount();
					}else{
						switch(volume.getStatus()){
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
								// An unexpected status ends the loop through the catch below, and
								// the statistics counted so far are still returned.
								throw new IllegalArgumentException("Invalid volume status");
						}
					}					
				}			
			}
			
			
		}catch (Exception e) {
			logger.error("Volume Publish Status - ",e);
		}
		return statistics;
	}
	
	@Override
	protected void filterAndRedirect(Status statusType){
    	ArrayList<Status> statusList = new ArrayList<Status>();
    	// Only the chosen status is listed, and unlike the policy panel no enabled filter is
    	// added.
    	statusList.add(statusType);
    	//instanciate a volume list filter based on the status
    	ArrayListFilter statusFilter = new ArrayListFilter();
    	statusFilter.setValue(statusList);
    	VolumeListFilter filter = new VolumeListFilter();
    	filter.addPropertyFilter("status", statusFilter);

    	//set the filter in the session so the controller can pick it up after the redirect occurs
    	Executions.getCurrent().getSession().setAttribute("volumesListFilter", filter);
    	//redirect the user to the volume management screen
    	Executions.sendRedirect("/Volume");
	}
	
}
