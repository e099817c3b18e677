/*
 * Dialog that gathers host credentials and connection options, then schedules deployment of an
 * agent to its host. OK or Enter in the password field runs deployAgent. It validates every field,
 * shows a busy overlay and echoes onDeployAgent with agentUuid. That handler reloads the agent and
 * passes its hostname, id and the form values to TaskFacade.scheduleDeployment. It then opens the
 * task detail window and closes the dialog. The default-configuration radio makes the port and
 * temp path null.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.util.LocalizedException;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.Radio;
import org.zkoss.zul.Textbox;

public class DeploymentWindow extends GenericAbstractWindow implements AfterCompose {

    private static final long serialVersionUID = 1L;

    public static final String DEPLOYMENT_URL = "/Agent/deployment.zul";

    /**
     * Must be set through setAgentUuid before OK, otherwise onDeployAgent receives no UUID and
     * does nothing.
     */
    protected UUID agentUuid;
    protected Textbox username;
    protected Textbox password;
    protected Checkbox reboot;
    protected Intbox connectionPortIntbox;
    protected Textbox tmpPathTextBox;
    protected Radio defaultConfigRadio;
    protected Radio customConfigRadio;


    protected AnnotateDataBinder binder;

    public void afterCompose() {
        ConventionWires.wireVariables(this, this);
        ConventionWires.addForwards(this, this);
        binder = new AnnotateDataBinder(this);
        binder.loadAll();
    }

    public UUID getAgentUuid() {
        return agentUuid;
    }

    public void setAgentUuid(UUID agentUuid) {
        this.agentUuid = agentUuid;
    }

    public String getUsername(){
        return username.getValue();
    }

    public String getPassword(){
        return password.getValue();
    }

    public Boolean rebootHostAfterInstallation(){
        return reboot.isChecked();
    }
    
    public String getTempPath() {
    	// With the default-configuration radio checked the typed path is ignored and null is
    	// passed; getConnectUsingPort below does the same for the port.
    	return defaultConfigRadio.isChecked() ? null : tmpPathTextBox.getValue();
    }
    
    public Integer getConnectUsingPort() {
    	return defaultConfigRadio.isChecked() ? null : connectionPortIntbox.getValue();
    }

    public void onOK$password(Event event) {
        deployAgent();
    }

    public void onClick$okButton(Event event) {
        deployAgent();
    }

    public void deployAgent() {
        // validate throws before the busy overlay is shown, so field errors appear without a stuck
        // overlay.
        validate();
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
        Events.echoEvent("onDeployAgent", this, agentUuid);
    }

    public void onDeployAgent(Event event) {
        Clients.clearBusy();
        // Acts only when the event carries a UUID; otherwise the dialog stays open.
        if (event.getData() != null && event.getData() instanceof UUID) {
            Agent agent = AgentFacade.make().getAgentById((UUID) event.getData());
            // If the agent was deleted meanwhile, the handler returns without scheduling or
            // closing the dialog.
            if (agent == null) {
                return;
            }
            try {
                TaskExecutionContext ctx = TaskFacade.make().scheduleDeployment(
                        agent.getHostname(),
                        getUsername(),
                        getPassword(),
                        rebootHostAfterInstallation(),
                        SessionUtil.buildExecutedByInformation(com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType.CDP_USER),
                        agent.getId(), 
                        getConnectUsingPort(), 
                        getTempPath());

                WebUtil.displayTaskWindow(ctx, "/TaskHistory/deployment/detail.zul", "Messages.Deployment.deployment-scheduled");
            } catch (LocalizedException ex) {
                // Scheduling failures show a localized error, and the dialog still closes below.
                WebUtil.showErrorBox(ex.getMsgKey(), ex.getVarArgs());
            }
            detach();
            return;
        }
    }

    public void onClick$cancelButton(Event event) {
        detach();
    }


    public void validate() {
        List<WrongValueException> exs = new ArrayList<WrongValueException>();

        try {
            // getValue runs the textbox's own constraint and throws WrongValueException when it
            // fails; catching each one lets all field errors be reported together.
            username.getValue();
        } catch (WrongValueException ex) {
            exs.add(ex);
        }

        try {
           password.getValue();
        } catch (WrongValueException ex) {
             exs.add(ex);
        }
        
        // Port and temp path are checked only for the custom configuration.
        if (customConfigRadio.isChecked()) {
	        try {
	        	// An empty port is accepted; otherwise it must be 1 to 65535, so 0 or 70000 are
	        	// rejected and 22 passes.
	        	if (connectionPortIntbox.getValue() != null && (connectionPortIntbox.getValue() > 65535 || connectionPortIntbox.getValue() < 1))
	        		throw new WrongValueException(connectionPortIntbox, ELFunctions.getMessage("Messages.UI.invalid-port-number"));
			} catch (WrongValueException ex) {
				 exs.add(ex);
			}
	        
	        try {
				// The trimmed path must start with "/" or with a drive letter, colon and slash or
				// backslash: "/tmp" and "C:\Temp" pass, while "tmp", "C:" and an empty value fail.
				if (tmpPathTextBox.getValue() == null || tmpPathTextBox.getValue().isEmpty() ||
						!(tmpPathTextBox.getValue().trim().startsWith("/") || 
						tmpPathTextBox.getValue().trim().matches("^[a-zA-Z]:[\\\\/].*")))
					throw new WrongValueException(tmpPathTextBox, ELFunctions.getMessage("Errors.UI.path-must-be-absolute"));
			} catch (WrongValueException ex) {
				 exs.add(ex);
			}
        }

        // All collected errors are thrown at once so each offending field is marked in one pass.
        if (!exs.isEmpty()) {
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }

    }
}
