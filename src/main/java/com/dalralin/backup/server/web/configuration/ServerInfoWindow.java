/*
 * Builds the server information page and keeps it current. After composition it binds the server
 * info spec, the latest transaction and DCC transaction IDs, a public key string and a restart
 * flag into one data binder. Two application-scope event queues then drive refreshes. Button
 * handlers start tech-support zip downloads, open restart or reboot warning dialogs, and run a
 * three-step DCC registration delete chained through echoed events. The binder field is filled
 * lazily by getBinder and shared by every refresh path, so getBinder must run before
 * flushRestartRebootButtonStates reads the field.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.SbmRestartHandler;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.ServerInfoSpec;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.om.facade.CDPServerDataOMFacade;
import com.dalralin.backup.server.om.facade.TransactionFacade;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.util.misc.UIInsulator;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueue;
import org.zkoss.zk.ui.event.EventQueues;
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

public class ServerInfoWindow extends GenericAbstractWindow implements
		AfterCompose {
	static final long serialVersionUID = 1L;

	public static final String REBOOT_SBM_APPLIANCE_WARNING_URL = "/Configuration/reboot-sbm-warning.zul";
	public static final String RESTART_SBM_SERVICE_WARNING_URL = "/Configuration/restart-sbm-warning.zul";
	/**
	 * Cached by getBinder. flushRestartRebootButtonStates reads this field directly, so it relies
	 * on getBinder having run first.
	 */
	protected AnnotateDataBinder binder;
	
	/**
	 * Points at this window so the server-info queue listener can refresh the page.
	 */
	protected ServerInfoWindow local;
	protected Groupbox dccGroupbox;
	protected Label dccUrl;
	protected Button dumpFilesButton;
	
	@SuppressWarnings("unchecked")
	public void afterCompose() {
		// Compose variables
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		local = this;


		// Compose data
		refreshSystemDetails(
				CDPServerFacade.make().getServerInfoSpec(), TransactionFacade.getInstance().getLastTransactionsID(),
				CDPServerDataOMFacade.getInstance().getLastDCCTransactionID());

		// This local shadows the field, but refreshSystemDetails has already stored the same
		// binder in the field through getBinder.
		AnnotateDataBinder binder = getBinder();

		try {
			String key = UIInsulator.getInstance().getPublicKeyString();
			binder.bindBean("key", key);
			binder.loadAll();
			// Setup DCC URL
			ServerProperties props = CDPServerFacade.make()
					.getServerProperties();
			String controlServerAPIURL = props.getDataCenterConsoleAPIURL();
			// Without a configured console API URL the whole DCC group is hidden.
			if (controlServerAPIURL == null) {
				dccGroupbox.setVisible(false);
			} else {
				if (controlServerAPIURL.contains("https")) {
					controlServerAPIURL = controlServerAPIURL.replace("https",
							"http");
				}
				dccUrl.setValue(controlServerAPIURL);
			}
		} catch (UIInsulator.UIInsulatorException e1) {

		} catch (IOException e1) {

		}
		// Setup incoming event queue
		this.addGlobalEventQueueListener("serverInfoEventQueue",
				"application",
				new EventListener<Event>() {
					public void onEvent(Event event) throws Exception {
						// Other event names on the shared queue are ignored. The event data is
						// cast to the updated spec, while both transaction IDs are fetched fresh.
						if (event.getName().equals("onServerInfoUpdated")) {
							local.refreshSystemDetails(
									(ServerInfoSpec) event.getData(), TransactionFacade.getInstance().getLastTransactionsID(), CDPServerDataOMFacade.getInstance().getLastDCCTransactionID());
						}
					}
				});

		//Enable/disable restart/reboot buttons
		EventQueue<Event> eq = EventQueues.lookup(
				"restartEventQueue", "application", true);
		// Any event on this queue, whatever its name, rereads the restart flag. The true argument
		// to lookup creates the queue if it is absent.
		eq.subscribe(new EventListener<Event>() {
			public void onEvent(Event event) {
				flushRestartRebootButtonStates();
			}
		});
		
		flushRestartRebootButtonStates();
		
		TechSupportDataDownloader downloader = new TechSupportDataDownloader();
		// The dump download is enabled only when dump files are detected at composition time, and
		// this is not rechecked later.
		dumpFilesButton.setDisabled(!downloader.detectDumpFiles());
	}
	
	/**
	 * Binds the current restart flag as restartInitiated and reloads every binding, so the page
	 * reflects whether a restart has begun.
	 */
	protected void flushRestartRebootButtonStates() {
		boolean restartInitiated = SbmRestartHandler.getInstance()
				.restartInitiated();
		binder.bindBean("restartInitiated", restartInitiated);
		binder.loadAll();
	}
	
	/**
	 * Step one of the DCC delete: OK in the confirmation box echoes setupDccDataDelete to start
	 * step two, and Cancel does nothing.
	 */
	public void onClick$clearDccDataButton(Event event) {
		try {
			Messagebox.show(ELFunctions.getLabel("Message.UI.deregister-cdp-from-dcc-delete-all-dcc-users-groups"), ELFunctions.getLabel("Labels.UI.delete-dcc-registration"), (Messagebox.OK | Messagebox.CANCEL), ("z-messagebox-icon z-messagebox-question"), new EventListener<Event>() {
				public void onEvent(Event e) {
					if("onOK".equals(e.getName())) {
						Events.echoEvent(new Event("setupDccDataDelete",  ServerInfoWindow.this, null));
					}
				}
			});
		}catch (UiException e1) {
			
		}
		
	}
	
	/**
	 * Step two shows the busy message and echoes the next event, so the client renders the message
	 * before the slow cleanup runs in a later request.
	 */
	public void setupDccDataDelete(Event event) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.deleting-dcc-registration-data"));
		Events.echoEvent(new Event("onDccDataDelete",  this, null));
	}
	
	/**
	 * Step three clears the busy message and cleans the registration, recorded against the
	 * session's activity source. On OK it then logs out when no user is left in the session, or
	 * reloads the current page otherwise.
	 */
	public void onDccDataDelete(Event event) {
		Clients.clearBusy();
		CDPServerFacade.make().cleanDCCRegistration(SessionUtil.buildActivitySource());
		try {
			Messagebox.show(ELFunctions.getLabel("Labels.UI.dcc-registration-data-successfully-deleted"), ELFunctions.getLabel("Labels.UI.delete-dcc-registration"), (Messagebox.OK), ("z-messagebox-icon z-messagebox-information"), new EventListener<Event>() {
				public void onEvent(Event e) {
					if("onOK".equals(e.getName())) {
						User aUser = SessionUtil.getCurrentUser();
						if(aUser == null) {
							Executions.sendRedirect("/j_spring_security_logout");
						} else {
							Executions.sendRedirect(null);
						}
					}
				}
			});
		}catch (UiException e1) {
			
		}
		
	}

	/**
	 * Streams the log files archive from the downloader to the browser as a zip. An IOException
	 * shows a localized error box instead, and the dump button below follows the same pattern.
	 */
	public void onClick$logFilesButton(Event event) {
		TechSupportDataDownloader downloader = new TechSupportDataDownloader("LOG_FILES");
		try {
			InputStream is = downloader.getInputStream();
			Filedownload.save(is, "application/zip", "dalralin-support-log-files.zip");
		} catch (IOException ex) {
			WebUtil.showErrorBox(ex, "Messages.UI.failed-to-download-log-files-for-tech-support");
		}
	}
	public void onClick$dumpFilesButton(Event event) {
		TechSupportDataDownloader downloader = new TechSupportDataDownloader("DUMP_FILES");
		try {
			InputStream is = downloader.getInputStream();
			Filedownload.save(is, "application/zip", "dalralin-support-dump-files.zip");
		} catch (IOException ex) {
			WebUtil.showErrorBox(ex, "Messages.UI.failed-to-download-dump-files-for-tech-support");
		}
	}
	
	public void onClick$restartSbmServiceButton(Event event) {
		// The warning page becomes a child of this window and is shown highlighted over it.
		Window window = (Window)Executions.createComponents(RESTART_SBM_SERVICE_WARNING_URL, this, null);			
		window.doHighlighted();	
	}
	
	public void onClick$rebootSbmApplianceButton(Event event) {
		Window window = (Window)Executions.createComponents(REBOOT_SBM_APPLIANCE_WARNING_URL, this, null);			
		window.doHighlighted();	
	}
	
	public void refresh(Locale locale) {}


	/**
	 * Both IDs are bound as strings, for example 42 becomes "42". loadAll then refreshes every
	 * binding, not only these three.
	 */
	protected void refreshSystemDetails(ServerInfoSpec spec, int lastTransactionID, int lastDCCTransactionID) {
		AnnotateDataBinder binder = getBinder();

		binder.bindBean("spec", spec);
		binder.bindBean("lastTransactionID", Integer.toString(lastTransactionID));
		binder.bindBean("lastDCCTransactionID", Integer.toString(lastDCCTransactionID));
		
		binder.loadAll();

	}

	/**
	 * Resolves the binder once: the cached field, else a "binder" attribute or fellow looked up
	 * without recursion, else a new binder for this window. Later calls return the cached one.
	 */
	protected AnnotateDataBinder getBinder() {
		if (binder == null) {
			binder = (AnnotateDataBinder) getAttributeOrFellow("binder", false);
			if (binder == null) {
				binder = new AnnotateDataBinder(this);
			}
		}
		return binder;
	}
}
