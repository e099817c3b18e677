/*
 * A ZK dialog collects a host, port, SSL choice, credentials, name and description, validates
 * them, and registers a server through CDPFacade. Submitting takes two steps. onRegisterCDP
 * validates the input, builds the URL and shows a busy message, then echoes onDoRegisterCDP so the
 * registration call runs in a later request, after the client has shown that message. The change
 * handlers reuse the submit validators, and the focus flags keep fields the user has not touched
 * from showing errors early. If the server reports it is bound to a different console, the window
 * switches to a change-registration state, kept in changeRegistrationURL and the label's
 * visibility.
 */
package com.dalralin.control.web.cdp;

import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.facade.CDPException;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.GenericAbstractWindow;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.Label;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Textbox;

public class RegisterCDPServerWindow extends GenericAbstractWindow implements AfterCompose {

    static final long serialVersionUID = 1L;

    protected static final String CDP_URL_FORMAT = "%s://%s:%s";

    protected Textbox hostnameTextbox;
    protected Intbox apiPortIntbox;
    protected Checkbox useSSLCheckbox;
    protected Textbox usernameTextbox;
    protected Textbox passwordTextbox;
    protected Textbox cdpNameTextbox;
    protected Textbox cdpDescTextbox;
    protected Button registerButton;
    /**
     * Set the first time the field gains focus and never reset. Before that, and unless
     * submitting, validateHostnameAndPort skips the empty-hostname check, so a freshly opened
     * window shows no errors.
     */
    protected boolean hostnameFocused = false;
    protected boolean apiPortFocused = false;
    protected Label changeRegistrationLabel;
    /**
     * Holds the URL of the attempt that met the different-console error. A later press forces the
     * update only for this same URL, so changing the host, port or SSL choice after the warning
     * starts an ordinary registration again.
     */
    private String changeRegistrationURL;

    @Override
    public void afterCompose() {
        // Wires the composed components into the fields by id and connects the onX$id handlers.
        // The component fields stay null until this runs.
        Components.wireVariables(this, this);
        Components.addForwards(this, this);
    }

    public void onRegisterCDP(Event event) {
        // Throws WrongValuesException when any field is invalid. That ends the handler and lets ZK
        // mark the fields, so no URL is built from bad input.
        validate(true);
        String hostname = hostnameTextbox.getValue().trim();
        Integer apiPort = apiPortIntbox.getValue();
        String cdpURL = String.format(CDP_URL_FORMAT, useSSLCheckbox.isChecked() ? "https" : "http", hostname, apiPort);
        Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.registering-cdp-server-at", cdpURL));
        // The echo comes back to this window in a separate round trip with the URL as its data, so
        // the busy message is shown before registration starts.
        Events.echoEvent("onDoRegisterCDP", this, cdpURL);
    }

    public void onDoRegisterCDP(Event event) {
        // Cleared before the work begins, so the overlay is gone whether registration succeeds or
        // takes the catch path.
        Clients.clearBusy();

        String cdpURL = event.getData().toString();
        String username = usernameTextbox.getValue();
        String password = passwordTextbox.getValue();
        String cdpName = cdpNameTextbox.getValue();
        String cdpDesc = cdpDescTextbox.getValue();

        try {
            boolean updateFlag = false;
            // A visible label means an earlier attempt found the server bound to a different
            // console. Pressing again for the same URL sends updateFlag true to move the
            // registration here.
            if (this.changeRegistrationLabel.isVisible() && cdpURL.equals(this.changeRegistrationURL)) {
                updateFlag = true;
            }
            CDPFacade.registerCDPServer(cdpURL, username, password, cdpName, cdpDesc, updateFlag);
            Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.successfully-registered-cdp-server-at", cdpURL),
                    ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
            // Registration succeeded, so close this window.
            detach();
        } catch (CDPException ex) {
            // The branch depends on whether the wrapped cause's message contains the
            // different-console message key.
            String exceptionCause = ex.getCause().getLocalizedMessage();
            if (exceptionCause.contains("Messages.API.cdp-server-is-already-registered-to-different-data-center-console")) {
                // show the label and relabel the register button
                this.changeRegistrationURL = cdpURL;
                this.changeRegistrationLabel.setVisible(true);
                this.registerButton.setLabel(ELFunctions.getLabel("Labels.UI.change-registration"));
            } else {
                System.out.println("RegisterCDPServerWindow:registerCDPServer: Exception:"+ex.getCause().getLocalizedMessage());
                // The URL fills the parameter of the error message.
                showErrorBox(ex, "Messages.UI.could-not-register-cdp-server-at", new Object[]{cdpURL});
            }
        }
    }

    /**
     * Overwrites any typed port with the default for the chosen scheme: 9443 with SSL, 9080
     * without.
     */
    public void onCheck$useSSLCheckbox(Event event) {
        if (useSSLCheckbox.isChecked()) {
            apiPortIntbox.setValue(9443);
        } else {
            apiPortIntbox.setValue(9080);
        }
    }

    public void onClick$cancelButton(Event event) {
        detach();
    }

    /**
     * Same path as pressing Enter in the host, port, username or password field.
     */
    public void onClick$registerButton(Event event) {
        onRegisterCDP(event);
    }

    public void onFocus$hostnameTextbox(Event event) {
        hostnameFocused = true;
    }

    public void onChange$hostnameTextbox(Event event) {
        validateHostnameAndPort(false);
    }

    public void onOK$hostnameTextbox(Event event) {
        onRegisterCDP(event);
    }

    public void onFocus$apiPortIntbox(Event event) {
        apiPortFocused = true;
    }

    public void onChange$apiPortIntbox(Event event) {
        validateHostnameAndPort(false);
    }

    public void onOK$apiPortIntbox(Event event) {
        onRegisterCDP(event);
    }

    public void onOK$usernameTextbox(Event event) {
        onRegisterCDP(event);
    }

    public void onChange$usernameTextbox(Event event) {
        validateUsername();
    }

    public void onOK$passwordTextbox(Event event) {
        onRegisterCDP(event);
    }

    public void onChange$passwordTextbox(Event event) {
        validatePassword();
    }

    /**
     * Runs all three validators and merges their errors, so a single WrongValuesException marks
     * every bad field at once instead of stopping at the first. For example, an empty username and
     * an empty password give two entries.
     */
    public void validate(boolean submitting) {
        List<WrongValueException> exs = new ArrayList<WrongValueException>();

        try {
            validateHostnameAndPort(submitting);
        } catch (WrongValuesException ex) {
            for (WrongValueException e : ex.getWrongValueExceptions()) {
                exs.add(e);
            }
        }

        try {
            validateUsername();
        } catch (WrongValueException e) {
            exs.add(e);
        }

        try {
            validatePassword();
        } catch (WrongValueException e) {
            exs.add(e);
        }

        if (!exs.isEmpty()) {
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }
    }

    /**
     * With submitting false (the change handlers), a field is checked only once it has been
     * focused, and the range and duplicate checks wait until both fields have been focused.
     */
    protected void validateHostnameAndPort(boolean submitting) {
        // Clears earlier marks first, so a corrected field loses its error; errors that still
        // apply are added again below.
        WebUtil.clearWrongValue(hostnameTextbox);
        WebUtil.clearWrongValue(apiPortIntbox);

        // Uses the raw text rather than getValue, so an empty intbox is seen as empty text.
        String hostname = hostnameTextbox.getRawText();
        String apiPortText = apiPortIntbox.getRawText();

        List<WrongValueException> exs = new ArrayList<WrongValueException>();

        if ((submitting || hostnameFocused)) {
            if (hostname == null || "".equals(hostname.trim())) {
                exs.add(new WrongValueException(hostnameTextbox, ELFunctions.getMessage("Messages.UI.hostname-cannot-be-empty")));
            }
        }

        if ((submitting || apiPortFocused)) {
            if (apiPortText == null || "".equals(apiPortText.trim())) {
                exs.add(new WrongValueException(apiPortIntbox, ELFunctions.getMessage("Messages.UI.port-number-must-be-an-integer")));
            }
        }

        // Reached only when both fields are non-empty. For example, "70000" passes the empty
        // check, then fails the 1 to 65535 range here. The duplicate lookup below still runs after
        // a range error.
        if ((submitting || (hostnameFocused && apiPortFocused)) && exs.isEmpty()) {
            Integer apiPort = Integer.parseInt(apiPortText);

            if (apiPort < 1 || apiPort > 65535) {
                exs.add(new WrongValueException(apiPortIntbox, ELFunctions.getMessage("Messages.UI.port-number-must-be-an-integer")));
            }

            // A host and port pair counts as taken if it matches a stored server's API port or its
            // SSL port. In that case both fields are marked.
            CDP existing = CDPFacade.getCDPByHostnameAndAPIPort(hostname, apiPort);
            if (existing == null) {
                existing = CDPFacade.getCDPByHostnameAndAPISSLPort(hostname, apiPort);
            }
            if (existing != null) {
                exs.add(new WrongValueException(hostnameTextbox, ELFunctions.getMessage("Messages.UI.hostname-and-port-combination-is-already-registered")));
                exs.add(new WrongValueException(apiPortIntbox, ELFunctions.getMessage("Messages.UI.hostname-and-port-combination-is-already-registered")));
            }
        }

        if (!exs.isEmpty()) {
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }
    }

    /**
     * A whitespace-only entry counts as empty, as it does in validatePassword.
     */
    protected void validateUsername() {
        String username = usernameTextbox.getRawText();
        if (username == null || "".equals(username.trim())) {
            throw new WrongValueException(usernameTextbox, ELFunctions.getMessage("Messages.UI.username-cannot-be-empty"));
        }
    }

    protected void validatePassword() {
        String password = passwordTextbox.getRawText();
        if (password == null || "".equals(password.trim())) {
            throw new WrongValueException(passwordTextbox, ELFunctions.getMessage("Messages.UI.password-cannot-be-empty"));
        }
    }
}
