/*
 * Runs a step-by-step check of a server's settings inside a ZK window. It first resolves the
 * hostname. When deployment credentials are to be validated, it then probes for an agent already
 * listening on the agent default port and tests the username and password over CIFS or, failing
 * that, a shell connection. Each step is a handler reached through chained echoed events, so the
 * browser repaints the status rows between steps, and every handler first checks the cancelled
 * flag set by the cancel button. Results collect in Boolean state fields, which detach packs into
 * a map and sends to the parent in an onClosed event.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.deployment.WindowsDeploymentObject;
import com.dalralin.backup.server.deployment.linux.GetShell;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.SocketWorkerChannel;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import jcifs.CIFSException;
import jcifs.smb.SmbAuthException;
import jcifs.smb.SmbException;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.SuspendNotAllowedException;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.event.CreateEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.A;
import org.zkoss.zul.Button;
import org.zkoss.zul.Label;
import org.zkoss.zul.Window;

@SuppressWarnings("serial")

public class VerifyNewServerSettingsWindow extends GenericAbstractWindow implements AfterCompose {
    final static long serialVersionUID = 1L;
    public final static String WINDOW_URL = "/Dashboard/verify-new-server-settings-window.zul";
    /**
     * Style classes used by setActive, setSuccess and setError respectively; setState pairs each
     * one with the icon of the same state.
     */
    private final static String ACTIVE_CSS_CLASS = "r1-bold";
    private final static String SUCCESS_CSS_CLASS = "r1-bold-green";
    private final static String ERROR_CSS_CLASS = "r1-bold-red";

    /**
     * Icons for the in-progress, passed and failed states, resolved once when the class loads.
     */
    private final static String ACTIVE_IMAGE_URL = ELFunctions.getImageURL("three-dot-active-progress", "small");
    private final static String SUCCESS_IMAGE_URL = ELFunctions.getImageURL("green-check", "small");
    private final static String ERROR_IMAGE_URL = ELFunctions.getImageURL("x-red", "small");

    /**
     * Target and login taken from the creation arguments; username and password are required only
     * when credentials are validated.
     */
    protected String hostname;
    protected String username;
    protected String password;

    // Window Components
    protected Label titleLabel;
    protected A headerCloseLink;

    /**
     * One status row per step; the last two are hidden in onCreate when credentials are not
     * validated.
     */
    protected ImageLabel resolvingHostnameLabel;
    protected ImageLabel checkingForExistingAgentSoftwareLabel;
    protected ImageLabel validatingDeploymentCredentialsLabel;

    /**
     * Hint shown only when the CIFS test fails with an authentication error.
     */
    protected Label checkUsernameAndPasswordLabel;

    /**
     * Cancel is visible while steps run; close and headerCloseLink take its place once
     * onVerifyComplete or onVerifyCancelled runs.
     */
    protected Button cancelButton;
    protected Button closeButton;

    // State Variables
    protected Boolean triedToResolveHostname = false;
    protected Boolean resolvedHostname = false;

    protected Boolean agentSoftwareExists = false;
    protected Boolean installSoftwareAnyway = false;

    protected Boolean triedToValidateCredentials = false;
    protected Boolean validatedCredentials = false;
    protected SmbException smbException = null;
    protected String credentialsErrorMsg = null;

    protected Boolean hadAnyError = false;

    /**
     * Set from the creation argument; when false, only the hostname step runs.
     */
    protected Boolean validateDeploymentCredentials = false;

    /**
     * Set by the cancel button; each step handler checks it before doing work, so a step already
     * running completes and the next one stops.
     */
    protected Boolean cancelled = false;

    /**
     * Opaque value from the creation arguments, handed back untouched in the onClosed map.
     */
    private Object returnParams;
    /**
     * Optional caller identifier from the creation arguments, echoed under the id key in the
     * onClosed map.
     */
    private Integer id;

    public Boolean getTriedToResolveHostname() {
        return triedToResolveHostname;
    }

    public Boolean getResolvedHostname() {
        return resolvedHostname;
    }

    public Boolean getAgentSoftwareExists() {
        return agentSoftwareExists;
    }

    public Boolean getInstallSoftwareAnyway() {
        return installSoftwareAnyway;
    }

    public Boolean getTriedToValidateCredentials() {
        return triedToValidateCredentials;
    }

    public Boolean getValidatedCredentials() {
        return validatedCredentials;
    }

    public String getCredentialsErrorMsg() {
        return credentialsErrorMsg;
    }

    public Boolean getHadAnyError() {
        return hadAnyError;
    }

    public Boolean getCancelled() {
        return cancelled;
    }

    /**
     * Keys of the map built by setupReturnParameters and sent with onClosed; the parent reads the
     * results by these names.
     */
    public static final String TRIED_TO_RESOLVE_HOSTNAME = "triedToResolveHostname";
    public static final String RESOLVED_HOSTNAME = "resolveHostname";
    public static final String TRIED_TO_VALIDATE_CREDENTIALS = "triedToValidateCredentials";
    public static final String VALIDATED_CREDENTIALS = "validatedCredentials";
    public static final String HAD_ANY_ERROR = "hadAnyError";
    public static final String CANCELED = "canceled";
    public static final String AGENT_SOFTWARE_EXISTS = "agentSoftwareExists";
    public static final String INSTALLED_SOFTWARE_ANYWAY = "installedSoftwareAnyway";
    public static final String CREDENTIALS_ERROR_MESSAGE = "credentialsErrorMessage";

    /**
     * Binds the components to the fields by their ids and forwards events such as
     * onClick$cancelButton to this window's handlers.
     */
    public void afterCompose() {
        ConventionWires.wireVariables(this, this);
        ConventionWires.addForwards(this, this);
    }

    /**
     * Reads the creation arguments. Hostname is required, or IllegalArgumentException is thrown.
     * validateDeploymentCredentials defaults to false. When it is true, both username and password
     * must be given; otherwise the two later status rows are hidden.
     */
    public void onCreate(Event event) {
        @SuppressWarnings("unchecked")
        Map<?, ?> args = (Map<?, ?>) ((CreateEvent) event).getArg();

        if (args.containsKey("hostname")) {
            hostname = (String) args.get("hostname");

            if (args.containsKey("validateDeploymentCredentials")) {
                validateDeploymentCredentials = (Boolean) args.get("validateDeploymentCredentials");
            }

            if (validateDeploymentCredentials) {
                if (args.containsKey("username")) {
                    username = (String) args.get("username");
                }

                if (args.containsKey("password")) {
                    password = (String) args.get("password");
                }

                if ((username == null) || (password == null)) {
                    throw new IllegalArgumentException(
                            "Window must be passed both username and password to validate deployment credentials");
                }
            } else {
                checkingForExistingAgentSoftwareLabel.setVisible(false);
                validatingDeploymentCredentialsLabel.setVisible(false);
            }

            if (args.containsKey("returnParams")) {
                returnParams = args.get("returnParams");
            }

            if (args.containsKey("id")) {
                id = (Integer) args.get("id");
            }
        } else {
            throw new IllegalArgumentException("Window must be passed the hostname of the server to verify");
        }
    }

    /**
     * Queues the first step before showing the window; because the event is echoed through the
     * client, the chain starts after the window has been rendered.
     */
    @Override
    @Deprecated
    public void doModal() throws UiException {
        // Start running off the events...
        Events.echoEvent("onResolveHostname", this, null);
        super.doModal();
    }

    /**
     * Starts the chain the same way as doModal.
     */
    @Override
    public void doHighlighted() {
        // Start running off the events...
        Events.echoEvent("onResolveHostname", this, null);
        super.doHighlighted();
    }

    /**
     * Delay step shared by the chain. The event data is the name of the next event, for example
     * onDoResolveInetHostname, which is echoed after a 500 ms pause so the active state stays
     * visible. An interrupt cuts the pause short but still fires the next step.
     */
    public void onDoSleep(Event event) {
        // sleep a bit before firing the next step
        try {
            Thread.sleep(500);
        } catch (InterruptedException ignore) {
        }

        Events.echoEvent(event.getData().toString(), this, null);
    }

    /**
     * Marks the hostname row active, then reaches the lookup through onDoSleep. Each step handler
     * posts onVerifyCancelled with its own row when cancelled, so that row is the one shown as
     * cancelled.
     */
    public void onResolveHostname(Event event) {
        if (cancelled) {
            Events.postEvent("onVerifyCancelled", this, resolvingHostnameLabel);
            return;
        }

        setActive(resolvingHostnameLabel, ELFunctions.getLabel("Labels.UI.resolving-internet-address"));

        Events.echoEvent("onDoSleep", this, "onDoResolveInetHostname");
    }

    /**
     * Resolves the hostname through the facade. A ServerException marks the row failed, sets
     * hadAnyError and ends the run. On success the address is passed on as the event data.
     */
    public void onDoResolveInetHostname(Event event) {
        if (cancelled) {
            Events.postEvent("onVerifyCancelled", this, resolvingHostnameLabel);
            return;
        }

        // Set before the lookup, so the parent knows the lookup was attempted even when it fails.
        triedToResolveHostname = true;

        String ipAddress = null;

        try {
            ipAddress = CDPServerFacade.make().resolveHostname(hostname);
        } catch (ServerException ex) {
            hadAnyError = true;
            setError(resolvingHostnameLabel,
                    ELFunctions.getLabel("Messages.this-server-host-name-could-not-be-resolved"));
            Events.postEvent("onVerifyComplete", this, null);
            return;
        }

        Events.echoEvent("onSetResolveSuccess", this, ipAddress);
    }

    /**
     * Shows the resolved address. Without credential validation the run ends here with the title
     * turned green; otherwise the software check follows.
     */
    public void onSetResolveSuccess(Event event) {
        if (cancelled) {
            Events.postEvent("onVerifyCancelled", this, resolvingHostnameLabel);
            return;
        }

        setSuccess(resolvingHostnameLabel,
                ELFunctions.getLabelWithParams("Messages.UI.resolved-hostname-to", event.getData().toString()));

        resolvedHostname = true;

        if (validateDeploymentCredentials) {
            Events.echoEvent("onCheckExistingSoftware", this, null);
        } else {
            titleLabel.setSclass("r1-bold-green");
            titleLabel.setValue(ELFunctions.getLabel("Messages.server-settings-verified"));
            Events.postEvent("onVerifyComplete", this, null);
        }
    }

    public void onCheckExistingSoftware(Event event) {
        if (cancelled) {
            Events.postEvent("onVerifyCancelled", this, checkingForExistingAgentSoftwareLabel);
            return;
        }

        setActive(checkingForExistingAgentSoftwareLabel,
                ELFunctions.getLabel("Messages.checking-for-existing-agent-software"));

        Events.echoEvent("onDoSleep", this, "onDoCheckExistingSoftware");
    }

    /**
     * A socket channel that opens to the hostname on the agent default port counts as proof that
     * agent software is installed. An AgentWorkerException leaves agentSoftwareExists false. The
     * channel is closed whenever it ended up open.
     */
    public void onDoCheckExistingSoftware() {
        if (cancelled) {
            Events.postEvent("onVerifyCancelled", this, checkingForExistingAgentSoftwareLabel);
            return;
        }

        Agent agent = new Agent(hostname, com.dalralin.backup.server.om.entity.Agent.DEFAULT_PORT);

        SocketWorkerChannel channel = null;

        try {
            channel = new SocketWorkerChannel(agent);

            channel.open();

            // We can connect to the agent, must be installed
            agentSoftwareExists = true;
        } catch (AgentWorkerException ignore) {
        } finally {
            if (channel != null && channel.isOpen()) {
                try {
                    channel.close();
                } catch (IOException ignore) {
                }
            }
        }

        Events.echoEvent("onProcessExistingSoftwareResult", this, null);
    }

    /**
     * If an agent answered, a modal warning asks whether to install anyway: yes continues to
     * credential validation, while no ends the run as verified and hides the credentials row.
     * Without an agent the run goes straight to credential validation.
     */
    public void onProcessExistingSoftwareResult(Event event) {
        if (cancelled) {
            Events.postEvent("onVerifyCancelled", this, checkingForExistingAgentSoftwareLabel);
            return;
        }

        if (agentSoftwareExists) {
            // The onYes and onNo listeners store the answer as the installAnyway attribute before
            // detaching the warning, and the answer is read back after doModal returns.
            final Window serverExistsWarningWindow = (Window) Executions.createComponents(
                    "/Dashboard/agent-already-installed-warning.zul", this, null);
            serverExistsWarningWindow.setPosition("center");
            serverExistsWarningWindow.addEventListener("onYes", new EventListener<Event>() {
                @Override
                public void onEvent(Event event) throws Exception {
                    serverExistsWarningWindow.setAttribute("installAnyway", true);
                    serverExistsWarningWindow.detach();
                }
            });
            serverExistsWarningWindow.addEventListener("onNo", new EventListener<Event>() {
                @Override
                public void onEvent(Event event) throws Exception {
                    serverExistsWarningWindow.setAttribute("installAnyway", false);
                    serverExistsWarningWindow.detach();
                }
            });

            try {
                serverExistsWarningWindow.doModal();
            } catch (SuspendNotAllowedException e) {
                e.printStackTrace();
            } catch (UiException e) {
                e.printStackTrace();
            }

            installSoftwareAnyway = (Boolean) serverExistsWarningWindow.getAttribute("installAnyway");

            if (installSoftwareAnyway) {
                setSuccess(checkingForExistingAgentSoftwareLabel,
                        ELFunctions.getLabel("Messages.agent-software-found-but-ignored"));

                Events.echoEvent("onValidateDeploymentCredentials", this, null);
            } else {
                setSuccess(checkingForExistingAgentSoftwareLabel,
                        ELFunctions.getLabel("Messages.existing-agent-software-detected"));

                validatingDeploymentCredentialsLabel.setVisible(false);
                titleLabel.setSclass("r1-bold-green");
                titleLabel.setValue(ELFunctions.getLabel("Messages.server-settings-verified"));
                Events.echoEvent("onVerifyComplete", this, null);
            }
        } else {
            setSuccess(checkingForExistingAgentSoftwareLabel,
                    ELFunctions.getLabel("Messages.no-existing-agent-software-found"));

            Events.echoEvent("onValidateDeploymentCredentials", this, null);
        }
    }

    /**
     * Marks the credentials row active and reaches the test through onDoSleep.
     */
    public void onValidateDeploymentCredentials(Event event) {
        if (cancelled) {
            Events.postEvent("onVerifyCancelled", this, validatingDeploymentCredentialsLabel);
            return;
        }

        setActive(validatingDeploymentCredentialsLabel,
                ELFunctions.getLabel("Messages.verifying-deployment-credentials"));

        Events.echoEvent("onDoSleep", this, "onDoValidateDeploymentCredentials");
    }

    /**
     * Tests the credentials over CIFS first. A CIFSException triggers a second try through
     * GetShell.canConnect; only if that also fails is hadAnyError set and the CIFS exception
     * passed to onProcessSmbException. If either connection succeeds, the run moves to
     * onSetValidateCredentialsSuccess.
     */
    public void onDoValidateDeploymentCredentials(Event event) {
        if (cancelled) {
            Events.postEvent("onVerifyCancelled", this, validatingDeploymentCredentialsLabel);
            return;
        }

        // Set before the attempt, so a failed test still reports that it was tried.
        triedToValidateCredentials = true;

        try {
            WindowsDeploymentObject.testCIFSCredentials(hostname, username, password);
        } catch (UnknownHostException e) {
            // ignore
        } catch (CIFSException e) {
        	// Try a shell connection instead
        	GetShell shell = new GetShell();
        	if ( shell.canConnect( hostname, username, password ) ){
        		// We have a connection
        		Events.echoEvent("onSetValidateCredentialsSuccess", this, null);
                return;	
        	} else {
        		// Could not connect
        		hadAnyError = true;
        		Events.echoEvent("onProcessSmbException", this, e);
        		return;
        	}
        }

        Events.echoEvent("onSetValidateCredentialsSuccess", this, null);
    }

    /**
     * Marks the credentials row passed, records validatedCredentials and ends the run with a green
     * title.
     */
    public void onSetValidateCredentialsSuccess(Event event) {
        if (cancelled) {
            Events.postEvent("onVerifyCancelled", this, validatingDeploymentCredentialsLabel);
            return;
        }

        setSuccess(validatingDeploymentCredentialsLabel,
                ELFunctions.getLabel("Messages.successfully-verified-deployment-credentials"));

        validatedCredentials = true;

        titleLabel.setSclass("r1-bold-green");
        titleLabel.setValue(ELFunctions.getLabel("Messages.server-settings-verified"));

        Events.postEvent("onVerifyComplete", this, null);
    }

    /**
     * An SmbAuthException shows the authentication failure and reveals
     * checkUsernameAndPasswordLabel. Any other exception has its NT status mapped to a message
     * key, or is shown as an unknown error with the raw status, and that text becomes
     * credentialsErrorMsg. Both paths end the run.
     */
    public void onProcessSmbException(Event event) {
        if (cancelled) {
            Events.postEvent("onVerifyCancelled", this, validatingDeploymentCredentialsLabel);
            return;
        }

        SmbException e = (SmbException) event.getData();

        if (e instanceof SmbAuthException) {
            setError(validatingDeploymentCredentialsLabel, ELFunctions.getLabel(
                    "Messages.a-test-authentication-using-the-specified-credentials-failed"));
            credentialsErrorMsg = ELFunctions.getLabel("Messages.please-check-your-username-and-password-and-make-sure-you-include-your-windows-domain-if-necessary");
            checkUsernameAndPasswordLabel.setVisible(true);
        } else {
            String i18nKey = WindowsDeploymentObject.getNtStatusI18NKey(e.getNtStatus());
            String exceptionMsg = (i18nKey != null) ? ELFunctions.getLabel(i18nKey)
                    : ELFunctions.getLabelWithParams("Messages.unknown-error", e.getNtStatus());

            credentialsErrorMsg = ELFunctions.getLabelWithParams(
                    "Messages.error-encountered-while-attempting-to-check-credentials", exceptionMsg);
            setError(validatingDeploymentCredentialsLabel, credentialsErrorMsg);
        }

        Events.postEvent("onVerifyComplete", this, null);
    }

    /**
     * End of a run: swaps the cancel button for the close controls and focuses close. No state
     * flags change here.
     */
    public void onVerifyComplete(Event event) {
        cancelButton.setVisible(false);

        headerCloseLink.setVisible(true);
        closeButton.setVisible(true);
        closeButton.setFocus(true);
    }

    /**
     * Marks the row passed as event data, the step that saw the flag, as cancelled in red, then
     * shows the close controls as onVerifyComplete does.
     */
    public void onVerifyCancelled(Event event) {
        if ((event.getData() != null) && (event.getData() instanceof ImageLabel)) {
            ImageLabel label = (ImageLabel) event.getData();

            label.setSclass("r1-bold-red");
            label.setValue(ELFunctions.getLabel("Labels.UI.cancelled"));
            label.setImage(ERROR_IMAGE_URL);
        }

        cancelButton.setVisible(false);

        headerCloseLink.setVisible(true);
        closeButton.setVisible(true);
        closeButton.setFocus(true);
    }

    /**
     * Only disables the button and sets the flag; the step in progress still finishes and the next
     * handler stops the run.
     */
    public void onClick$cancelButton(Event event) {
        cancelButton.setDisabled(true);

        cancelled = true;
    }

    /**
     * Both close controls go through the overridden detach, so the parent receives the results
     * map.
     */
    public void onClick$closeButton(Event event) {
        detach();
    }

    public void onClick$headerCloseLink(Event event) {
        detach();
    }

    protected void setActive(ImageLabel label, String newValue) {
        setState(label, newValue, ACTIVE_CSS_CLASS, ACTIVE_IMAGE_URL);
    }

    protected void setError(ImageLabel label, String newValue) {
        setState(label, newValue, ERROR_CSS_CLASS, ERROR_IMAGE_URL);
    }

    protected void setSuccess(ImageLabel label, String newValue) {
        setState(label, newValue, SUCCESS_CSS_CLASS, SUCCESS_IMAGE_URL);
    }

    /**
     * Updates a status row's text, style class and icon together; setActive, setError and
     * setSuccess differ only in the class and icon they pass.
     */
    protected void setState(ImageLabel label, String newValue, String cssClass, String imageURL) {
        label.setValue(newValue);
        label.setSclass(cssClass);
        label.setImage(imageURL);
    }

    /**
     * Sends onClosed to the parent synchronously with the result map, plus source set to this
     * class and the caller's id. This happens before the window is removed, so the parent handles
     * the event while this window is still attached.
     */
    @Override
    public void detach() {
        Map<String, Object> returnParams = setupReturnParameters();

        returnParams.put("source", VerifyNewServerSettingsWindow.class);
        returnParams.put("id", id);

        Events.sendEvent("onClosed", getParent(), returnParams);
        super.detach();
    }

    /**
     * Collects every state flag and credentialsErrorMsg under the public key constants; values
     * never set by a step stay false or null.
     */
    private Map<String, Object> setupReturnParameters() {
        Map<String, Object> returnParams = new HashMap<String, Object>();

        returnParams.put(TRIED_TO_RESOLVE_HOSTNAME, getTriedToResolveHostname());
        returnParams.put(RESOLVED_HOSTNAME, getResolvedHostname());

        returnParams.put(TRIED_TO_VALIDATE_CREDENTIALS, getTriedToValidateCredentials());
        returnParams.put(VALIDATED_CREDENTIALS, getValidatedCredentials());

        returnParams.put(HAD_ANY_ERROR, getHadAnyError());
        returnParams.put(CANCELED, getCancelled());

        returnParams.put(AGENT_SOFTWARE_EXISTS, getAgentSoftwareExists());
        returnParams.put(INSTALLED_SOFTWARE_ANYWAY, getInstallSoftwareAnyway());

        returnParams.put(CREDENTIALS_ERROR_MESSAGE, getCredentialsErrorMsg());

        // pass back the caller's parameters given on creation
        returnParams.put("returnParams", this.returnParams);

        return returnParams;
    }
}
