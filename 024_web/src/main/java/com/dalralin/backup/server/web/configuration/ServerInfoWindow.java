/*
 * Backs a ZK configuration window that shows server details, the data center console URL and a
 * public key. It also offers tech-support downloads, clearing of console registration, a service
 * restart and an appliance reboot. afterCompose wires components and handlers by naming
 * convention, binds the first data through one shared data binder, and subscribes to an
 * application-wide event queue so that later server-info updates redraw the page. Long actions
 * follow a sequence of confirm, show busy, echo an event, then act, so the busy overlay reaches
 * the browser before the server call blocks. A successful restart or reboot ends with a redirect
 * to a status page.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.backup.server.facade.ServerInfoSpec;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.om.facade.CDPServerDataOMFacade;
import com.dalralin.backup.server.om.facade.TransactionFacade;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.util.misc.UIInsulator;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.SuspendNotAllowedException;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkmax.zul.Filedownload;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Button;
import org.zkoss.zul.Groupbox;
import org.zkoss.zul.Label;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Window;

public class ServerInfoWindow extends GenericAbstractWindow implements AfterCompose {
	static final long serialVersionUID = 1L;

	public static final String REBOOT_SBM_APPLIANCE_WARNING_URL = "/Configuration/reboot-sbm-warning.zul";
	public static final String RESTART_SBM_SERVICE_WARNING_URL = "/Configuration/restart-sbm-warning.zul";
	
	protected AnnotateDataBinder binder;
	/**
	 * Reference to this window, set in afterCompose and used by the queue listener to call
	 * refreshSystemDetails.
	 */
	protected ServerInfoWindow local;
	
	protected Groupbox dccGroupbox;
	protected Label dccUrl;

	protected Button dumpFilesButton;
	
	public ServerInfoWindow() {
	}

	@Override
	public void afterCompose() {
		// Wiring fills the protected component fields by matching ids, and addForwards connects
		// the onClick$id style methods; both must run before any field such as dccGroupbox is
		// used.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		local = this;
		// The first render uses a freshly fetched spec; the queue listener below reuses the same
		// method with pushed data.
		refreshSystemDetails(CDPServerFacade.make().getServerInfoSpec(), TransactionFacade.getInstance().getLastTransactionsID(), CDPServerDataOMFacade.getInstance().getLastDCCTransactionID());

		AnnotateDataBinder binder = getBinder();
		try {
			String key = UIInsulator.getInstance().getPublicKeyString();
			binder.bindBean("key", key);
			// The key is bound as a plain bean named key, and loadAll pushes it and the beans
			// bound earlier into their components.
			binder.loadAll();
			ServerProperties props = CDPServerFacade.make().getServerProperties();
			String controlServerAPIURL = props.getDataCenterConsoleAPIURL();
			// Without a console API URL the whole console group is hidden, so no empty label is
			// shown.
			if(controlServerAPIURL == null)
			{
				dccGroupbox.setVisible(false);
			}
			else
			{
				if(controlServerAPIURL.contains("https"))
				{
					controlServerAPIURL = controlServerAPIURL.replace("https", "http");
				}
				dccUrl.setValue(controlServerAPIURL);
			}
		} catch (UIInsulator.UIInsulatorException e) {

		} catch (IOException e) {

		}
		
		// The queue is requested with application scope, which in ZK is shared by all sessions.
		// Only events named onServerInfoUpdated cause a refresh, and their data must be a
		// ServerInfoSpec. The two transaction IDs are fetched again for each event.
		addGlobalEventQueueListener("serverInfoEventQueue", "application", new EventListener<Event>(){
			@Override
			public void onEvent(Event event) throws Exception {
				if(event.getName().equals("onServerInfoUpdated")) {
					local.refreshSystemDetails((ServerInfoSpec)event.getData(), TransactionFacade.getInstance().getLastTransactionsID(), CDPServerDataOMFacade.getInstance().getLastDCCTransactionID());
				}
			}
			
		});
		
		//Disable the dump files button if we dont find any dump files on this system
		TechSupportDataDownloader downloader = new TechSupportDataDownloader();
		dumpFilesButton.setDisabled(!downloader.detectDumpFiles());
	}
	
	public void onClick$clearDccDataButton(final Event event) 
	{
		try {
			// Messagebox.show returns the pressed button here, so deletion is scheduled only when
			// the user picks OK; Cancel does nothing.
			if(Messagebox.show(ELFunctions.getLabel("Message.UI.deregister-cdp-from-dcc-delete-all-dcc-users-groups"), ELFunctions.getLabel("Labels.UI.delete-dcc-registration"), Messagebox.OK + Messagebox.CANCEL, "z-msgbox z-msgbox-question") == Messagebox.OK)
			{
				// Echoing instead of deleting at once lets the confirmation close first;
				// setupDccDataDelete then shows the busy overlay.
				Events.echoEvent(new Event("setupDccDataDelete", this, null));
			}
		}
		catch(UiException ex) {}
	}
	
	public void setupDccDataDelete(Event event) 
	{
		// The busy overlay and the echo are split across requests so the client can draw the
		// overlay before onDccDataDelete starts the blocking cleanup call.
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.deleting-dcc-registration-data"));
		Events.echoEvent(new Event("onDccDataDelete", this, null));
	}
	
	public void onDccDataDelete(Event event) 
	{
		Clients.clearBusy();
		// The cleanup runs with an activity source built from the current session.
		CDPServerFacade.make().cleanDCCRegistration(SessionUtil.buildActivitySource());
		try 
		{
			Messagebox.show(ELFunctions.getLabel("Labels.UI.dcc-registration-data-successfully-deleted"), ELFunctions.getLabel("Labels.UI.delete-dcc-registration"), Messagebox.OK, "z-msgbox z-msgbox-information");
		}
		catch(UiException ex) {}

		// After cleanup the session's user is read again. With no user the browser is sent to the
		// logout URL; otherwise sendRedirect with null reloads the current page.
		User aUser = SessionUtil.getCurrentUser();
		if(aUser == null) 
		{
			Executions.sendRedirect("/j_spring_security_logout");
		} 
		else
		{
			Executions.sendRedirect(null);
		}
	}	
	
	public void onClick$logFilesButton(Event event) {
		// The constructor argument picks which set of support files goes into the zip. An
		// IOException while opening the stream is reported in an error box, and no download
		// starts.
		TechSupportDataDownloader downloader = new TechSupportDataDownloader("LOG_FILES");

		try {
			InputStream is = downloader.getInputStream();
			Filedownload.save(is, "application/zip", "dalralin-support-log-files.zip");
			return;
		} catch (IOException ex) {
			showErrorBox(ex, "Messages.UI.failed-to-download-log-files-for-tech-support");
		}
		return;
	}
	
	public void onClick$dumpFilesButton(Event event) {
		TechSupportDataDownloader downloader = new TechSupportDataDownloader("DUMP_FILES");

		try {
			InputStream is = downloader.getInputStream();
			Filedownload.save(is, "application/zip", "dalralin-support-dump-files.zip");
			return;
		} catch (IOException ex) {
			showErrorBox(ex, "Messages.UI.failed-to-download-dump-files-for-tech-support");
		}
	}
	
	public void onClick$restartSbmServiceButton(Event event) {
		// The warning dialog is created as a child of this window. Its onYes and onNo handlers
		// record the choice as the restart attribute and then detach the dialog, which ends
		// doModal.
		final Window window = (Window) Executions.createComponents(RESTART_SBM_SERVICE_WARNING_URL, this, null);

		window.addEventListener("onYes", new EventListener<Event>() {
			public void onEvent(Event event) throws Exception {
				window.setAttribute("restart", true);
				window.detach();
			}
		});

		window.addEventListener("onNo", new EventListener<Event>() {
			public void onEvent(Event event) throws Exception {
				window.setAttribute("restart", false);
				window.detach();
			}
		});

		try {
			// doModal blocks this event thread until the dialog is detached, so the attribute read
			// below sees the user's answer; if doModal fails, the attribute stays unset and
			// nothing happens.
			window.doModal();
		} catch (SuspendNotAllowedException e) {
			e.printStackTrace();
		} catch (UiException e) {
			e.printStackTrace();
		}
		// Null means the dialog closed without a Yes or No event. Only true starts the restart,
		// through an echo so that the busy overlay shows first.
		Boolean restart = (Boolean)window.getAttribute("restart");
		if(restart != null) {
			if(restart.booleanValue()) {
				Clients.showBusy(ELFunctions.getLabel("Messages.restarting-backup-manager-service"));
				Events.echoEvent("onRestartSbmService", this, null);
			}
		}

	}
	
	public void onRestartSbmService(Event event) {
		// The overlay is cleared before the call. On success the browser moves to the restart
		// status page; on ServerException an error box appears and the user stays here.
		Clients.clearBusy();
		try {
			CDPServerFacade.make().restartSbmService();
			Executions.sendRedirect("/Configuration/restart-sbm.zul");
		} catch(ServerException e) {
			showErrorBox(e, "Messages.failed-to-restart-sbm-service");
		}
	}
	
	public void onClick$rebootSbmApplianceButton(Event event) {
		// Follows the restart flow, but stores the answer under reboot and echoes
		// onRebootSbmAppliance.
		final Window window = (Window) Executions.createComponents(REBOOT_SBM_APPLIANCE_WARNING_URL, this, null);

		window.addEventListener("onYes", new EventListener<Event>() {
			public void onEvent(Event event) throws Exception {
				window.setAttribute("reboot", true);
				window.detach();
			}
		});

		window.addEventListener("onNo", new EventListener<Event>() {
			public void onEvent(Event event) throws Exception {
				window.setAttribute("reboot", false);
				window.detach();
			}
		});

		try {
			window.doModal();
		} catch (SuspendNotAllowedException e) {
			e.printStackTrace();
		} catch (UiException e) {
			e.printStackTrace();
		}
		Boolean restart = (Boolean)window.getAttribute("reboot");
		if(restart != null) {
			if(restart.booleanValue()) {
				Clients.showBusy(ELFunctions.getLabel("Messages.rebooting-sbm-appliance"));
				Events.echoEvent("onRebootSbmAppliance", this, null);
			}
		}

	}
	
	public void onRebootSbmAppliance(Event event) {
		Clients.clearBusy();
		try {
			CDPServerFacade.make().rebootSbmAppliance();
			Executions.sendRedirect("/Configuration/reboot.zul");
		} catch(ServerException e) {
			showErrorBox(e, "Messages.failed-to-reboot-sbm-appliance");
		}
	}
	
	@Override
	public void refresh(Locale locale) {

	}

	/**
	 * Integer IDs are bound as strings, so 42 becomes "42". loadAll then refreshes every binding,
	 * not only these three.
	 */
	protected void refreshSystemDetails(ServerInfoSpec spec, int lastTransactionID, int lastDCCTransactionID) {
		AnnotateDataBinder binder = getBinder();
		binder.bindBean("spec", spec);
		binder.bindBean("lastTransactionID", Integer.toString(lastTransactionID));
		binder.bindBean("lastDCCTransactionID", Integer.toString(lastDCCTransactionID));
		binder.loadAll();
	}

	/**
	 * Lazily resolves one binder per window: first a variable or fellow named binder, as a page
	 * may declare, otherwise a new binder on this window. The result is cached in the field so
	 * afterCompose and refreshSystemDetails share it.
	 */
	protected AnnotateDataBinder getBinder() {
		if(binder == null) {
			binder = (AnnotateDataBinder) this.getAttributeOrFellow("binder", false);
			if (binder == null) {
				binder = new AnnotateDataBinder(this);
			}
		}
		return binder;
	}
}
