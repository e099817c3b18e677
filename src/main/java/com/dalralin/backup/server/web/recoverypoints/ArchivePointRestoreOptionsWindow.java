/*
 * Offers restore actions for one archive point. Each button builds a recovery-point info from the
 * archive point, asks SessionUtil for the disk safe password with a named callback event on this
 * window, and detaches. The matching handler then posts a setup event carrying that info. Both
 * database buttons share one callback and so lead to the same setup event.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.facade.ArchivePointInfo;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class ArchivePointRestoreOptionsWindow extends GenericAbstractWindow implements AfterCompose {
	private static final long serialVersionUID = 1L;

	protected ArchivePointInfo archivePointInfo;

	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		// The binder is not stored, so nothing here reloads it later.
		new AnnotateDataBinder(this);
	}

	public void setArchivePointInfo(ArchivePointInfo archivePointInfo) {
		this.archivePointInfo = archivePointInfo;
	}

	public ArchivePointInfo getArchivePointInfo() {
		return archivePointInfo;
	}
	
	/*
	 * Common handler to verify disk safe password. 
	 */
	
	private void rpiEvent(String event, ArchivePointInfo api) {
		// Pairs the archive point's recovery point with its disk safe pointer id.
		RecoveryPointInfo rpi = new RecoveryPointInfo(api.getDiskSafePointerID(), (api.getArchivePoint().getRecoveryPoint()));  
		// Each button passes a different event name, matching one of the handler methods below.
		SessionUtil.retrieveDiskSafePassword(api.getDiskSafePointerID(), rpi, this, event);		
		// the named callback event handles the data after the disk safe password is retrieved
		this.detach();		
	}

	public void onClick$browseButton(Event event) {
		rpiEvent("onBrowseWindowDiskSafePasswordVerified", archivePointInfo);
	}

	/**
	 * The verified RecoveryPointInfo arrives as event data and is forwarded unchanged.
	 */
	public void onBrowseWindowDiskSafePasswordVerified(Event event) {
		RecoveryPointInfo rpi = (RecoveryPointInfo) event.getData();
		Events.postEvent(new Event("onBrowseSetup", null, rpi));
	}

	public void onClick$bareMetalRestoreButton(Event event) {
		rpiEvent("onBareMetalRestoreDiskSafePasswordVerified", archivePointInfo);
	}

	public void onBareMetalRestoreDiskSafePasswordVerified(Event event) {
		RecoveryPointInfo rpi = (RecoveryPointInfo) event.getData();
		Events.postEvent(new Event("onBareMetalRestoreSetup", null, rpi));
	}

	public void onClick$browseSQLServerDatabasesButton(Event event) {		
		rpiEvent("onBrowseDatabasesWindowDiskSafePasswordVerified", archivePointInfo);
	}
	
	/**
	 * Shares the SQL Server button's callback, so MySQL browsing also ends in
	 * onBrowseDatabasesSetup.
	 */
	public void onClick$browseMySQLDatabasesButton(Event event) {		
		rpiEvent("onBrowseDatabasesWindowDiskSafePasswordVerified", archivePointInfo);
	}

	/**
	 * Serves both database buttons; the same setup event is posted whichever one was clicked.
	 */
	public void onBrowseDatabasesWindowDiskSafePasswordVerified(Event event) {
		RecoveryPointInfo rpi = (RecoveryPointInfo) event.getData();
		Events.postEvent(new Event("onBrowseDatabasesSetup", null, rpi));
	}
	
	public void onClick$browseExchangeButton(Event event) {		
		rpiEvent("onExchangeWindowDiskSafePasswordVerified", archivePointInfo);
	}

	public void onExchangeWindowDiskSafePasswordVerified(Event event) {
		RecoveryPointInfo rpi = (RecoveryPointInfo) event.getData();
		Events.postEvent(new Event("onBrowseExchangeSetup", null, rpi));
	}
}
