/*
 * Dialog that offers restore actions for one recovery point and hands the chosen action back by
 * posting an event that carries the RecoveryPointInfo. The recovery point must be set before any
 * button is clicked, because every handler reads it. Browse, bare-metal, database, Exchange and
 * control panel actions first go through SessionUtil.retrieveDiskSafePassword, which receives this
 * window and the name of a callback. That callback then either posts a setup event or opens the
 * next window, and detaches this dialog. Plain restore posts onRestore directly and leaves the
 * window open.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class RecoveryPointRestoreOptionsWindow extends GenericAbstractWindow implements AfterCompose {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Page loaded by the control panel users action. Its root component must be a
	 * ControlPanelUserListWindow, or the cast in controlPanelUsersPasswordVerified fails.
	 */
	protected static final String CONTROL_PANEL_USER_LIST_WINDOW_URL = "/RecoveryPoints/cp-user-list.zul";

	protected RecoveryPointInfo recoveryPointInfo;
	
	/**
	 * Wires child components and onClick$id forwards by naming convention, then attaches a data
	 * binder so that annotated bindings in the page can read recoveryPointInfo.
	 */
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this,this);
		new AnnotateDataBinder(this);
	}
	
	public void setRecoveryPointInfo(RecoveryPointInfo rpi) {
		this.recoveryPointInfo = rpi;
	}
	
	public RecoveryPointInfo getRecoveryPointInfo() {
		return this.recoveryPointInfo;
	}
	
	/**
	 * Posts onRestore with the recovery point as the event data. No disk safe password is
	 * requested, and the dialog stays attached.
	 */
	public void onClick$restoreButton(Event event) {
		Events.postEvent(new Event(
				"onRestore",
				null,
				this.recoveryPointInfo
		));
	}
	
	public void onClick$browseButton(Event event) {
		// The last argument names the method in this class that continues the action after the
		// password is verified, so it must stay equal to that method's name.
		SessionUtil.retrieveDiskSafePassword(
				this.recoveryPointInfo.getDiskSafePointerID(),
				recoveryPointInfo,
				this,
				"onBrowseWindowDiskSafePasswordVerified"
		);
	}
	
	public void onBrowseWindowDiskSafePasswordVerified(Event event) {
		Events.postEvent(new Event(
				"onBrowseSetup",
				null,
				this.recoveryPointInfo
		));
		
		// Detaching after posting closes the dialog; the posted event is queued and is still
		// delivered.
		this.detach();
	}
	
	public void onClick$bareMetalRestoreButton(Event event) {
		SessionUtil.retrieveDiskSafePassword(
				this.recoveryPointInfo.getDiskSafePointerID(),
				recoveryPointInfo,
				this,
				"onBareMetalRestoreDiskSafePasswordVerified"
		);
	}
	
	public void onBareMetalRestoreDiskSafePasswordVerified(Event event) {
		Events.postEvent(new Event(
				"onBareMetalRestoreSetup",
				null,
				this.recoveryPointInfo
		));
		
		this.detach();
	}
	
	public void onClick$browseMySQLDatabasesButton(Event event) {
		SessionUtil.retrieveDiskSafePassword(
				this.recoveryPointInfo.getDiskSafePointerID(),
				recoveryPointInfo,
				this,
				"onBrowseMySQLDatabasesWindowDiskSafePasswordVerified"
		);
	}
	
	public void onClick$browseSQLServerDatabasesButton(Event event) {
		SessionUtil.retrieveDiskSafePassword(
				this.recoveryPointInfo.getDiskSafePointerID(),
				recoveryPointInfo,
				this,
				"onBrowseSQLServerDatabasesWindowDiskSafePasswordVerified"
		);
	}
	
	public void onBrowseMySQLDatabasesWindowDiskSafePasswordVerified(Event event) {
		Events.postEvent(new Event(
				"onBrowseMySQLDatabasesSetup",
				null,
				this.recoveryPointInfo
		));
		
		this.detach();
	}
	
	public void onBrowseSQLServerDatabasesWindowDiskSafePasswordVerified(Event event) {
		Events.postEvent(new Event(
				"onBrowseSQLServerDatabasesSetup",
				null,
				this.recoveryPointInfo
		));
		
		this.detach();
	}
	
	public void onClick$browseExchangeButton(Event event) {
		SessionUtil.retrieveDiskSafePassword(
				this.recoveryPointInfo.getDiskSafePointerID(),
				recoveryPointInfo,
				this,
				"onExchangeWindowDiskSafePasswordVerified"
		);
	}
	
	public void onExchangeWindowDiskSafePasswordVerified(Event event) {
		Events.postEvent(new Event(
				"onBrowseExchangeSetup",
				null,
				this.recoveryPointInfo
		));
		
		this.detach();
	}
	
	public void onClick$controlPanelUsersButton(Event event) {
		
		// The callback name must stay equal to the controlPanelUsersPasswordVerified method below.
		SessionUtil.retrieveDiskSafePassword(
				this.recoveryPointInfo.getDiskSafePointerID(),
				recoveryPointInfo,
				this,
				"controlPanelUsersPasswordVerified"
		);
	}
	
	/**
	 * Unlike the other callbacks, this one opens the next window itself. It loads the disk safe
	 * pointer and passes both it and the recovery point to the control panel user list.
	 */
	public void controlPanelUsersPasswordVerified(Event event) {
        DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(this.recoveryPointInfo.getDiskSafePointerID());
        

      // The new window is created under this dialog's parent, so it stays on the page after this
      // dialog detaches.
      ControlPanelUserListWindow window = (ControlPanelUserListWindow) Executions.createComponents(CONTROL_PANEL_USER_LIST_WINDOW_URL, this.getParent(), null);
      window.setDiskSafePointer(dsp);
      window.setRecoveryPointInfo(this.recoveryPointInfo);
      window.doHighlighted();
      
      this.detach();
	}

}
