/*
 * Confirmation dialog that removes a paired server in two stages. Delete first tries to take this
 * server's replication key off the remote peer. If that works, the local record is deleted; if it
 * fails, a warning window asks whether to delete locally anyway. Each stage shows a busy message
 * and then runs from an echoed event, so the message reaches the browser before the slow call. The
 * paired server must be set through its setter before Delete is clicked, since both facade calls
 * act on it.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.PairedCDPServerException;
import com.dalralin.backup.server.facade.PairedCDPServerFacade;
import com.dalralin.backup.server.om.pojo.PairedCDPServer;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Window;

public class DeletePairedServerWindow extends GenericAbstractWindow implements
		AfterCompose {

	// Serial Version UID
	static final long serialVersionUID = 1L;

	public final static String ZUL_URI = "/Configuration/delete-paired-server.zul";

	public final static String COULD_NOT_REMOVE_REMOTE_URI = "/Configuration/could-not-remove-remote-warning.zul";

	protected PairedCDPServer pairedCDPServer;

	/**
	 * Initializes the comp
	 */
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
	}

	public void setPairedCDPServer(PairedCDPServer pairedCDPServer) {
		this.pairedCDPServer = pairedCDPServer;
	}

	/**
	 * Cancel or close the window
	 * 
	 * @param event
	 */
	public void onClick$cancelButton(Event event) {
		this.detach();
	}

	/**
	 * Deletes the selected Paired Server
	 * 
	 * @param event
	 */
	@SuppressWarnings("unchecked")
	public void onClick$deleteButton(Event event) {
		Clients.showBusy(ELFunctions
				.getLabel("Messages.attempting-to-remove-our-key-from-the-remote-server"));
		// echoEvent queues onDoDeleteRemote as a follow-up request so the busy overlay renders
		// first; that handler clears it.
		Events.echoEvent("onDoDeleteRemote", this, null);
	}

	/**
	 * Performs Actual delete
	 * 
	 * @param event
	 */
	@SuppressWarnings("unused")
	public void onDoDeleteRemote(Event event) {
		Clients.clearBusy();
		try {
			// Delete
			PairedCDPServerFacade.make()
					.deleteReplicationKeyFromRemoteServer(
							SessionUtil.buildActivitySource(),
							this.pairedCDPServer);
			// Key removal succeeded, so continue straight to the local delete.
			startDelete(true);
		} catch (final PairedCDPServerException ex) {
			// Ask if the user would like to delete the paired server anyway
			final Window pairedServerErrorWindow = (Window) Executions
					.createComponents(
							DeletePairedServerWindow.COULD_NOT_REMOVE_REMOTE_URI,
							DeletePairedServerWindow.this, null);

			// Yes deletes locally despite the remote failure; both handlers close the warning
			// window afterwards.
			pairedServerErrorWindow.addEventListener("onYes",
					new EventListener<Event>() {
						@Override
						public void onEvent(final Event event) throws Exception {
							startDelete(true);
							pairedServerErrorWindow.detach();
						}
					});

			pairedServerErrorWindow.addEventListener("onNo",
					new EventListener<Event>() {
						@Override
						public void onEvent(final Event event) throws Exception {
							// With false, startDelete returns at once, so the paired server is
							// kept.
							startDelete(false);
							pairedServerErrorWindow.detach();
						}
					});

			try {
				pairedServerErrorWindow.doHighlighted();
			} catch (UiException e) {
				e.printStackTrace();
			}

		}
	}

	@SuppressWarnings("unchecked")
	private void startDelete(boolean removeAnyway) {
		if (!removeAnyway) {
			return;
		}
		// Uses the same busy-then-echo pattern as the remote stage, this time ending in
		// onDoDelete.
		Clients.showBusy(ELFunctions
				.getMessage("Messages.UI.deleting-agent"));
		Events.echoEvent("onDoDelete", this, null);
	}

	/**
	 * Does the actual deletion of the PairedServer
	 * 
	 * @param event
	 */
	public void onDoDelete(Event event) {
		Clients.clearBusy();
		try {
			PairedCDPServerFacade.make().deletePairedCDPServer(
					SessionUtil.buildActivitySource(), this.pairedCDPServer);
			// The dialog closes only on success; on failure it stays open with the error shown.
			WebUtil.showSuccessBox("Messages.UI.successfully-deleted-agent");
			detach();
		} catch (PairedCDPServerException e) {
			WebUtil.showErrorBox(e, e.getMsgKey(), e.getVarArgs());
		}
	}
}
