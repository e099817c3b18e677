/*
 * Edit variant of the add-paired-server dialog. It binds an existing paired server so the form
 * shows its values, validates name, hostname and port together, and saves through the facade's
 * edit call instead of adding a server.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.PairedCDPServerException;
import com.dalralin.backup.server.facade.PairedCDPServerFacade;
import com.dalralin.backup.server.om.pojo.PairedCDPServer;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;

public class EditPairedServerWindow extends AddPairedServerWindow implements
		AfterCompose {

	// Serial Version UID
	private static final long serialVersionUID = 1L;

	public final static String ZUL_URI = "/Configuration/edit-paired-server.zul";

	protected PairedCDPServer pairedCDPServer;

	public void setPairedCDPServer(PairedCDPServer pairedCDPServer) {
		this.pairedCDPServer = pairedCDPServer;
		// Uses the binder inherited from the add dialog, so this must be called once that binder
		// exists; loadAll fills the form from the server.
		this.binder.bindBean("pairedCDPServer", this.pairedCDPServer);
		this.binder.loadAll();
	}

	@Override
	protected void validate() {
		final List<WrongValueException> exs = new ArrayList<WrongValueException>();

		try {
			validateName();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			validateHostname();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			// Reading the value is enough, because the intbox throws WrongValueException when its
			// content breaks its constraint.
			this.portNumberIntbox.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		if (!exs.isEmpty()) {
			// Throwing all collected errors at once marks every bad field together, not just the
			// first.
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}

	}

	@Override
	public void onDoSave(Event event) {
		Clients.clearBusy();
		try {
			PairedCDPServerFacade.make().editPairedCDPServer(
					SessionUtil.buildActivitySource(), this.pairedCDPServer);
			WebUtil.showSuccessBox("Messages.successfully-updated-paired-server");
			detach();
		} catch (PairedCDPServerException e) {
			// On failure the dialog stays open so the user can correct the values and retry.
			WebUtil.showErrorBox(e, e.getMsgKey(), e.getVarArgs());
		}
	}
}
