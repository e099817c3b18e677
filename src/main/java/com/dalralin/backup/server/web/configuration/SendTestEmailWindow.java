/*
 * Dialog that sends a test email with the SMTP settings held by its parent ServerOptionsWindow and
 * shows the mail session's debug output. afterCompose prefills the body from those settings; Enter
 * in the address or subject box, or the send button, runs submit, which validates both fields and
 * then sends. An empty body first asks for confirmation, and the actual send happens in the
 * private overload, which builds a Commons Email message and writes the result into
 * emailLogTextbox.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.mail.Session;

import org.apache.commons.mail.Email;
import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.HtmlEmail;
import org.apache.commons.mail.SimpleEmail;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Textbox;

public class SendTestEmailWindow extends GenericAbstractWindow implements AfterCompose {

	static final long serialVersionUID = 1L;
	
	protected Textbox toAddressTextbox;
	protected Textbox subjectTextbox;
	protected Textbox messageBodyTextbox;
	protected Textbox emailLogTextbox;
	protected Combobox emailTypeCombobox;

	

	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		
		// The cast requires this window to be created as a child of ServerOptionsWindow; the
		// settings are read from its serverProperties field.
		ServerOptionsWindow serverOptionsWindow = (ServerOptionsWindow)getParent();
		ServerProperties sp = serverOptionsWindow.serverProperties;
		
		String smtpHost = sp.getSmtpHost();
		Integer smtpPort = sp.getSmtpPort();
		String smtpUsername = sp.getSmtpUsername();
		String fromAddress = sp.getSmtpDefaultReturnAddress();
		
		StringBuilder msgBodyBuilder = new StringBuilder();
		msgBodyBuilder.append(com.dalralin.backup.server.web.ELFunctions.getMessage("Messages.UI.test-email-from-dalralin-cdp-server")).append("\n");
		msgBodyBuilder.append(com.dalralin.backup.server.web.ELFunctions.getLabel("Labels.UI.smtp-host")).append(" ").append(smtpHost).append("\n");
		msgBodyBuilder.append(com.dalralin.backup.server.web.ELFunctions.getLabel("Labels.UI.smtp-port")).append(" ").append(smtpPort).append("\n");
		msgBodyBuilder.append(com.dalralin.backup.server.web.ELFunctions.getLabel("Labels.UI.from-address")).append(" ").append(fromAddress).append("\n");
		// The username line is added only when it is non-blank, so a setup without login shows
		// just host, port and from address.
		if(smtpUsername != null && !smtpUsername.trim().equals("")){
			msgBodyBuilder.append(com.dalralin.backup.server.web.ELFunctions.getLabel("Labels.UI.smtp-username")).append(" ").append(smtpUsername).append("\n");
		}
		messageBodyTextbox.setValue(msgBodyBuilder.toString());
		
		// Selects the first email type so a type is chosen before the user sends.
		emailTypeCombobox.setSelectedIndex(0);
	}
	

	public void onInitRenderLater$emailTypeCombobox(Event event){
		// Selects the first type again when this event fires, repeating what afterCompose does.
		emailTypeCombobox.setSelectedIndex(0);
	}
	
	public void onOK$toAddressTextbox(Event event){
		this.submit();
	}
	
	public void onOK$subjectTextbox(Event event){
		this.submit();
	}
	
	public void onClick$sendButton(Event event){
		this.submit();
	}
	
	public void onClick$cancelButton(Event event){
		this.detach();
	}
	
	protected void submit(){
		// Validation throws before sendTestEmail is reached, so a blank address or subject never
		// starts a send.
		validate();
		sendTestEmail();
	}
	
	protected void validate(){
		// Each check's error is collected rather than thrown at once, so a blank address and a
		// blank subject are flagged together in one WrongValuesException.
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		try {
			validateToAddress();
		} catch(WrongValueException ex) {
			exs.add(ex);
		}
		
		try {
			validateSubject();
		} catch(WrongValueException ex) {
			exs.add(ex);
		}
		
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}
	
	protected void validateToAddress(){
		String toAddress = toAddressTextbox.getValue();
		if(toAddress == null || toAddress.trim().equals("")){
			throw new WrongValueException(toAddressTextbox, com.dalralin.backup.server.web.ELFunctions.getMessage("Messages.UI.address-cannot-be-empty"));
		}
	}
	
	protected void validateSubject(){
		String subject = subjectTextbox.getValue();
		if(subject == null || subject.trim().equals("")){
			throw new WrongValueException(subjectTextbox, com.dalralin.backup.server.web.ELFunctions.getMessage("Messages.UI.subject-cannot-be-empty"));
		}
	}
	
	protected void sendTestEmail(){
		// Final so the Messagebox listener can still use them when the answer arrives later.
		final String toAddress = toAddressTextbox.getValue();
		final String subject = subjectTextbox.getValue();
		final String msgBody = messageBodyTextbox.getValue();
		
		if(msgBody == null || msgBody.trim().equals("")){
			try {
				Messagebox.show(com.dalralin.backup.server.web.ELFunctions.getMessage("Messages.UI.send-the-test-email-without-a-message-body"), "",Messagebox.YES|Messagebox.NO, Messagebox.QUESTION,new EventListener<Event>() {
					public void onEvent(Event e) {
						// Only the Yes answer sends; No closes the question and nothing is sent.
						if ("onYes".equals(e.getName())) {
							sendTestEmail(toAddress, subject, msgBody);
						}
					}
				});
			} catch (UiException e) {
			}		
		}else{
			sendTestEmail(toAddress, subject, msgBody);
		}
	}
	
	private void sendTestEmail(String toAddress, String subject,String msgBody){
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
	
			// Settings are read again here, at send time, from the parent window's
			// serverProperties.
			ServerOptionsWindow serverOptionsWindow = (ServerOptionsWindow)getParent();
			ServerProperties sp = serverOptionsWindow.serverProperties;

			String smtpHost = sp.getSmtpHost();
			Integer smtpPort = sp.getSmtpPort();
			String smtpUsername = sp.getSmtpUsername();
			String smtpPassword = sp.getSmtpPassword();
			String fromAddress = sp.getSmtpDefaultReturnAddress();
			String smtpLocalHost = sp.getSmtpLocalHost();
			String smtpEncryptionType = sp.getSmtpEncryptionType();
			boolean smtpEncryptedChannel = sp.getSmtpEncryptedChannel();

			
			// System.setProperty is JVM-wide, so this local host name stays set for later mail
			// sends too, even after the setting is cleared.
			if (smtpLocalHost != null && !smtpLocalHost.isEmpty()) {
				// Use the configured SMTP local host name when sending
				System.setProperty("mail.smtp.localhost", smtpLocalHost);
			}
			
			Email email = null;
			// The selected item's value decides the type: "HTML" builds an HtmlEmail, anything
			// else a SimpleEmail.
			if (emailTypeCombobox.getSelectedItem().getValue().equals("HTML")) {
				email = new HtmlEmail();
			} else {
				email = new SimpleEmail();
			}

			email.setStartTLSEnabled(GlobalUtil.isStartTlsEnabled(smtpEncryptionType));
			email.setSSLCheckServerIdentity(true);
			
			if(smtpEncryptedChannel) {
				email.setSSLOnConnect(true);
				email.setSslSmtpPort(smtpPort.toString());
			}
			email.setCharset("UTF-8");
			email.setHostName(smtpHost);
			email.setSmtpPort(smtpPort);

			// Authentication is set whenever a username exists, even an empty one; only a null
			// username sends without login.
			if (smtpUsername != null) {
				email.setAuthentication(smtpUsername, smtpPassword);
			}
			email.addTo(toAddress);
			email.setFrom(fromAddress);
			email.setSubject(subject);

			email.setMsg(msgBody);

			// getMailSession builds the session from the settings made above, so debug output can
			// be routed into out before send.
			Session session = email.getMailSession();
			session.setDebug(true);
			session.setDebugOut(new PrintStream(out));

			email.send();
		} catch (EmailException ex) {
			// On failure the log is replaced by the error message, and the debug output is then
			// appended below it.
			emailLogTextbox.setValue(com.dalralin.backup.server.web.ELFunctions.getMessageWithParams("Messages.Main.smtp-fail-exception", ex.getLocalizedMessage(),ex.getCause()));
		}
		// On success the debug output is appended to whatever the log already held, so repeated
		// sends accumulate.
		emailLogTextbox.setValue(emailLogTextbox.getValue() + out.toString());
	}
	
}
