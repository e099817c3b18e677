/*
 * Collects one or more email addresses for a long-term-archive recovery point retrieval, validates
 * them, stores them on the RecoveryPointInfo given by setRPInfo, and hands that object to the
 * parent component as an onStartLTARetrival event. afterCompose wires the textbox and button
 * handlers, so it must run before either button handler fires.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.ServerConstants;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.ReportingFacade;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Textbox;

public class RetriveLTARPWarnWindow extends GenericAbstractWindow implements
		AfterCompose {
	public static final String URL = "/RecoveryPoints/retrive-lta-rp-warnWindow.zul";
	private static final long serialVersionUID = 1L;
	protected AnnotateDataBinder binder;
	protected RecoveryPointInfo rpInfo = null;
	protected Textbox emailtextbox;

	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		this.binder = new AnnotateDataBinder(this);
		this.binder.loadAll();
	}

	public void setRPInfo(RecoveryPointInfo info) {
		this.rpInfo = info;
	}

	public void validate() {
		String[] emailAddresses = getSanatizedString().split(";");
		for (int i = 0; i < emailAddresses.length; i++) {
			if (!emailAddresses[i].isEmpty()) {
				if (!ServerConstants.EMAIL_ADDRESS_PATTERN.matcher(
						emailAddresses[i]).matches()) {
					throw new WrongValueException(this.emailtextbox,
							ELFunctions
									.getMessage("Messages.UI.invalid-email-address"));
				}
			}
		}
	}

	/**
	 * Because validate runs first and throws on a bad address, nothing is stored or posted for
	 * invalid input and the window stays open. setRPInfo must have been called before the OK
	 * button is clicked.
	 */
	public void onClick$okButton(Event event) {
		validate();
		this.rpInfo.setEmailNotifinationAddresses(getSanatizedString());
		Events.postEvent("onStartLTARetrival", getParent(), this.rpInfo);
		// The retrieval is already posted by this point; the box only warns that notification
		// emails may not be sent because the SMTP check failed.
		if (!ReportingFacade.make().checkSmtpSetting()) {
			WebUtil.showBox(
					"Messages.UI.successfully-scheduled-task-with-email-warning",
					"Labels.UI.warn", Messagebox.OK, Messagebox.NONE);
		}
		detach();
	}

	/**
	 * Normalises the typed list to semicolon separators, which is the form validate splits on and
	 * the form stored on rpInfo.
	 */
	public String getSanatizedString() {
		String emailString = this.emailtextbox.getText();
		emailString = emailString.replace(" ", "");
		emailString = emailString.replace(",", ";");
		return emailString;
	}

	public void onClick$cancelButton(Event event) {
		detach();
	}
}
