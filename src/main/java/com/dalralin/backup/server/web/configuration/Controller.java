/*
 * Drives the Configuration pages of the web UI as a ZK event controller. Each on...Setup handler
 * empties the center panel. It then builds its page window from a zul file on first use, or
 * re-attaches the window cached in a field, so a page keeps its component state across visits.
 * Long saves show a busy overlay and echo an onDo... event, so the overlay reaches the browser
 * before the work runs. Web and API server saves validate, open a restart prompt, and pass the
 * chosen restart flag as "true" or "false" event data to their onDo...Save handler.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.APIServerProperties;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserException;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.WebServerProperties;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.BaseController;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.FeatureUtil;
import com.dalralin.backup.server.web.FrequencyUtil;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.io.IOException;
import java.util.List;

import mazz.i18n.annotation.I18NMessage;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Bandbox;
import org.zkoss.zul.Center;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Window;

public class Controller extends BaseController {
    static final long serialVersionUID = 1L;

    /**
     * The annotation carries the default message text, and the constant holds the lookup key
     * passed to ELFunctions.getMessage and showErrorBox.
     */
    @I18NMessage("Failed to update Task History Clean-up schedule")
    public static final String FAILED_TO_UPDATE_TASK_HISTORY_CLEANUP_SCHEDULE = "Messages.UI.failed-to-update-task-history-cleanup-schedule";
    @I18NMessage("The address must be one of this server's network interfaces")
    public static final String ADDRESS_MUST_BE_A_NETWORK_INTERFACE = "Messages.UI.address-must-be-a-network-interface";

    /**
     * An empty address binds to every interface; any other must be the address of one of the
     * server's network interfaces, else the bandbox is marked with the error.
     */
    public static void validateNetworkInterface(Bandbox bandbox, List<CDPServerFacade.NetworkInterface> networkInterfaces, String address) {
        // A null address is accepted without consulting the interfaces, and so is a blank one such
        // as "   ".
        if (address == null || address.trim().isEmpty()) {
            return;
        }
        for (CDPServerFacade.NetworkInterface networkInterface : networkInterfaces) {
            if (address.trim().equals(networkInterface.getAddress())) {
                return;
            }
        }
        // The exception names the bandbox, so ZK shows the message on that component.
        throw new WrongValueException(bandbox, ELFunctions.getMessage(ADDRESS_MUST_BE_A_NETWORK_INTERFACE));
    }
    protected static final Integer PUSH_REFRESH_MILLIS = 1000;
    /**
     * These are page paths for Executions.createComponents. The options pages are loaded once per
     * controller and then reused, while the two restart prompts are loaded anew on each save.
     */
    protected static final String USER_OPTIONS_URL = "/Configuration/user-options.zul";
    protected static final String AGENT_OPTIONS_URL = "/Configuration/agent-options.zul";
    protected static final String SERVER_OPTIONS_URL = "/Configuration/server-options.zul";
    protected static final String TASK_SCHEDULER_URL = "/Configuration/task-scheduler.zul";
    protected static final String WEB_SERVER_OPTIONS_URL = "/Configuration/web-server-options.zul";
    protected static final String API_SERVER_OPTIONS_URL = "/Configuration/api-server-options.zul";
    protected static final String SERVER_INFO_URL = "/Configuration/server-info.zul";
    protected static final String LICENSE_INFO_URL = "/Configuration/license-info.zul";
    protected static final String RESTART_PROMPT_URL = "/Configuration/restart-prompt.zul";
    protected static final String API_RESTART_PROMPT_URL = "/Configuration/api-restart-prompt.zul";
    protected static final String ACTIVATION_URL = "/Configuration/activation-wizard.zul";
    protected static final String DATABASE_DRIVERS_URL = "/Configuration/database-drivers.zul";
    protected static final String PRODUCT_FEATURES_URL  = "/Configuration/product-features.zul";

    /**
     * Each cached page window is null until its setup handler first runs. None of these is cleared
     * in this class once set, so later visits re-attach the same instance with whatever the user
     * left in it.
     */
    protected UserOptionsWindow userOptionsWindow;
    protected Window agentOptionsWindow;
    protected ServerOptionsWindow serverOptionsWindow;
    protected TaskSchedulerWindow taskSchedulerWindow;
    protected WebServerOptionsWindow webServerOptionsWindow;
    protected APIServerOptionsWindow apiServerOptionsWindow;
    protected ServerInfoWindow serverInfoWindow;
    protected LicenseInfoWindow licenseInfoWindow;
    /**
     * Holds the open web or API restart prompt between the save handler that opens it and the
     * without-restart handler that detaches and clears it.
     */
    protected Window restartPrompt;
    protected ActivationWizardWindow activationWindow;
    protected DatabaseDriversWindow databaseDriversWindow;
    protected ProductFeaturesWindow productFeaturesWindow;


    public void onUserOptionsSetup(org.zkoss.zk.ui.event.Event next) {
        // With multiple user accounts the single-user options page is not
        // loaded
        if (FeatureUtil.hasMultipleUsers()) {
            return;
        }
        // Clearing detaches whatever page was shown. Its field still references it, so it can be
        // re-attached later rather than rebuilt.
        Center center = getCenterPanel();
        center.getChildren().clear();
        if (this.userOptionsWindow == null) {
            userOptionsWindow = (UserOptionsWindow) Executions.createComponents(USER_OPTIONS_URL, center, null);
        } else {
            center.getChildren().add(userOptionsWindow);
        }

        // load the default user options
        User user = EntityManagerFacade.getDefaultUserPOJO();
        // The username is re-read from the default user on every visit, which overwrites any
        // unsaved edit in that field.
        userOptionsWindow.setUsername(user.getUsername());

    }

    public void onUserOptionsSave(org.zkoss.zk.ui.event.Event next) {
        if (userOptionsWindow == null) {
            throw new IllegalStateException("UserOptionsWindow object is not available");
        }
        // Validation runs first, so the busy overlay and the echoed save follow only when it
        // returns normally.
        userOptionsWindow.validate();
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.saving-changes"));
        // echoEvent sends the event to the browser and back, letting the busy message render
        // before onDoUserOptionsSave performs the save.
        Events.echoEvent("onDoUserOptionsSave", userOptionsWindow, null);
    }

    public void onDoUserOptionsSave(org.zkoss.zk.ui.event.Event next) {
        if (userOptionsWindow == null) {
            throw new IllegalStateException("UserOptionsWindow object is not available");
        }
        // The default user is updated with the form's name and new password. Busy is cleared on
        // both the success path and the UserException path.
        User user = EntityManagerFacade.getDefaultUserPOJO();
        String username = userOptionsWindow.getUsername();
        String password = userOptionsWindow.getNewPassword();
        try {
            UserFacade.setUserProperties(user, username, password);
            Clients.clearBusy();
            Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.successfully-updated-user"), ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
            // Running setup again reloads the username from the saved user.
            Events.echoEvent("onUserOptionsSetup", userOptionsWindow, null);
        } catch (UserException ex) {
            Clients.clearBusy();
            showErrorBox(ex, "Messages.UI.could-not-save-user");
        }
    }

    public void onAgentOptionsSetup(org.zkoss.zk.ui.event.Event next) {
        Center center = getCenterPanel();
        center.getChildren().clear();
        if (this.agentOptionsWindow == null) {
            agentOptionsWindow = (Window) Executions.createComponents(AGENT_OPTIONS_URL, center, null);
        } else {
            center.getChildren().add(agentOptionsWindow);
        }
    }

    public void onResetPublicKey(ForwardEvent next) {
        // Outside the standard edition the request is ignored without any feedback.
        if (!FeatureUtil.isStandardEdition()) {
            return;
        }
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.resetting-public-key"));
        Events.echoEvent("onDoResetPublicKey", agentOptionsWindow, null);
    }

    public void onDoResetPublicKey(org.zkoss.zk.ui.event.Event next) {
        // The edition check is repeated here, so the reset itself never runs outside the standard
        // edition even when this event arrives directly.
        if (!FeatureUtil.isStandardEdition()) {
            return;
        }
        // Only the default agent's key is reset. The activity source is built from the current
        // session and passed with the call.
        Agent agent = EntityManagerFacade.getDefaultAgentPOJO();
        try {
            AgentFacade.make().resetPublicKey(SessionUtil.buildActivitySource(), agent);
            Clients.clearBusy();
            Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.successfully-reset-agents-public-key"), ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
        } catch (AgentException ex) {
            Clients.clearBusy();
            showErrorBox(ex, "Messages.UI.could-not-reset-agents-public-key");
        }
    }

    public void onDatabaseDriversSetup(org.zkoss.zk.ui.event.Event next) {
        // Without the database add-on feature, the handler returns before clearing, so the center
        // panel keeps its current page.
        if(!FeatureUtil.hasDatabaseAddOns()) {
            return;
        }
        Center center = getCenterPanel();
        center.getChildren().clear();
        if(this.databaseDriversWindow == null) {
            databaseDriversWindow = (DatabaseDriversWindow) Executions.createComponents(DATABASE_DRIVERS_URL, center, null);
        } else {
            center.getChildren().add(databaseDriversWindow);
        }
    }

    public void onTaskSchedulerSetup(org.zkoss.zk.ui.event.Event next) {
        Center center = getCenterPanel();
        center.getChildren().clear();
        if (this.taskSchedulerWindow == null) {
            taskSchedulerWindow = (TaskSchedulerWindow) Executions.createComponents(TASK_SCHEDULER_URL, center, null);
        } else {
            center.getChildren().add(taskSchedulerWindow);
        }
    }

    public void onServerOptionsSetup(org.zkoss.zk.ui.event.Event next) {
        Center center = getCenterPanel();
        center.getChildren().clear();
        if (this.serverOptionsWindow == null) {
            serverOptionsWindow = (ServerOptionsWindow) Executions.createComponents(SERVER_OPTIONS_URL, center, null);
        } else {
            center.getChildren().add(serverOptionsWindow);
        }
    }

    public void onServerOptionsSave(org.zkoss.zk.ui.event.Event evt) {
        if (serverOptionsWindow == null) {
            throw new IllegalStateException("ServerOptionsWindow object is not available");
        }
        // The new settings arrive as the event data and must be a ServerProperties instance, or
        // the cast fails.
        ServerProperties properties = (ServerProperties) evt.getData();
        try {
            // Server properties are saved first. If the clean-up schedule then fails, they stay
            // saved, and only the error box appears, not the success box.
            CDPServerFacade.make().setServerProperties(SessionUtil.buildActivitySource(), properties);
            try {
                // Save Task History Clean-up Schedule
                if (serverOptionsWindow.getCleanupCrontabEntry() != null) {
                    // A schedule is written only when the window has a crontab entry. With null,
                    // no schedule call is made.
                    TaskSchedule taskSchedule = new TaskSchedule();
                    taskSchedule.setFrequencyType(serverOptionsWindow.getCleanupFrequencyType());
                    taskSchedule.setCrontabEntry(serverOptionsWindow.getCleanupCrontabEntry());
                    TaskFacade.setTaskHistoryCleanUpSchedule(taskSchedule);
                }
            } catch (TaskException ex) {
                showErrorBox(ex, FAILED_TO_UPDATE_TASK_HISTORY_CLEANUP_SCHEDULE);
                return;
            }

            Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.successfully-updated-server-options"), ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
        } catch (IOException ex) {
            showErrorBox(ex, "Messages.UI.could-not-save-changes-to-server-options");
        } finally {
            // The finally block clears the busy overlay on every exit. This includes the early
            // return after a schedule failure and any unchecked exception.
            Clients.clearBusy();
        }
    }

    public void onWebServerOptionsSetup(org.zkoss.zk.ui.event.Event next) {
        Center center = getCenterPanel();
        center.getChildren().clear();
        if (this.webServerOptionsWindow == null) {
            webServerOptionsWindow = (WebServerOptionsWindow) Executions.createComponents(WEB_SERVER_OPTIONS_URL, center, null);
        } else {
            center.getChildren().add(webServerOptionsWindow);
        }
    }

    public void onWebServerOptionsSave(org.zkoss.zk.ui.event.Event evt) {
        if (this.webServerOptionsWindow == null) {
            throw new IllegalStateException("Web server options window is not available");
        }

        // Validation comes first, and the restart prompt is built as a top-level component only
        // after it returns.
        webServerOptionsWindow.validate();
        this.restartPrompt = (Window) Executions.createComponents(RESTART_PROMPT_URL, null, null);
        // Highlighted mode shows the prompt above the page. restartPrompt keeps a reference so the
        // without-restart path can detach it.
        restartPrompt.setMaximizable(true);
        restartPrompt.doHighlighted();
    }

    public void onWebOptionsSaveWithRestart(org.zkoss.zk.ui.event.Event evt) {
        // The "true" data string is parsed back into the restart flag by onDoWebOptionsSave.
        Events.echoEvent("onDoWebOptionsSave", webServerOptionsWindow, "true");

    }

    public void onWebOptionsSaveWithoutRestart(org.zkoss.zk.ui.event.Event evt) {
        // The prompt is detached and forgotten, and busy is cleared, before the save is queued
        // with "false".
        restartPrompt.detach();
        restartPrompt = null;
        Clients.clearBusy();
        Events.echoEvent("onDoWebOptionsSave", webServerOptionsWindow, "false");
    }

    public void onDoWebOptionsSave(org.zkoss.zk.ui.event.Event evt) {
        // Boolean.parseBoolean ignores case, so "true" or "TRUE" gives true and any other text
        // gives false.
        Boolean restart = Boolean.parseBoolean(evt.getData().toString());

        WebServerProperties properties = getWebPropertiesFromWindow();
        try {
            // On an IOException busy is cleared, the error is shown and the redirect or reload
            // below is skipped.
            ServerFacade.changeWebServerProperties(properties, restart);
        } catch (IOException e) {
            e.printStackTrace();
            Clients.clearBusy();
            showErrorBox(e, "Messages.UI.could-not-save-changes-to-server-options");
            return;
        }
        // On success busy is cleared. A restart then sends the browser to /restart.zul, while a
        // plain save echoes setup on the same target to re-show the options page.
        Clients.clearBusy();
        if (restart) {
            Executions.sendRedirect("/restart.zul");
        } else {
            Events.echoEvent("onWebServerOptionsSetup", evt.getTarget(), null);
        }
    }

    /**
     * Copies the seven HTTP and SSL fields into a fresh WebServerProperties. The window must
     * already exist, since only onWebServerOptionsSetup builds it.
     */
    protected WebServerProperties getWebPropertiesFromWindow() {
        if (webServerOptionsWindow == null) {
            throw new IllegalStateException("Web server options window is not available");
        }
        WebServerProperties properties = new WebServerProperties();

        properties.setHttpEnabled(webServerOptionsWindow.getHttpEnabled());
        properties.setHttpPort(webServerOptionsWindow.getHttpPort());
        properties.setHttpMaxConnections(webServerOptionsWindow.getHttpMaxConnections());
        properties.setSslEnabled(webServerOptionsWindow.getSslEnabled());
        properties.setSslPort(webServerOptionsWindow.getSslPort());
        properties.setSslMaxConnections(webServerOptionsWindow.getSslMaxConnections());
        properties.setSslKeystorePath(webServerOptionsWindow.getSslKeystore());
        return properties;
    }

    public void onAPIServerOptionsSetup(org.zkoss.zk.ui.event.Event next) {
        Center center = getCenterPanel();
        center.getChildren().clear();
        if (this.apiServerOptionsWindow == null) {
            apiServerOptionsWindow = (APIServerOptionsWindow) Executions.createComponents(API_SERVER_OPTIONS_URL, center, null);
        } else {
            center.getChildren().add(apiServerOptionsWindow);
        }
    }

    public void onAPIServerOptionsSave(org.zkoss.zk.ui.event.Event evt) {
        if (this.apiServerOptionsWindow == null) {
            throw new IllegalStateException("API server options window is not available");
        }

        // Mirrors the web server save: validate first, then open the API restart prompt and hold
        // it in restartPrompt.
        apiServerOptionsWindow.validate();
        this.restartPrompt = (Window) Executions.createComponents(API_RESTART_PROMPT_URL, null, null);
        restartPrompt.setMaximizable(true);
        restartPrompt.doHighlighted();
    }

    public void onRestartZul(org.zkoss.zk.ui.event.Event event) {
        // Releases the desktop activation and marks the current execution voided, so it sends no
        // UI update of its own. Only the redirect to the restart page remains.
        Executions.deactivate(desktop);
        Executions.getCurrent().setVoided(true);
        Executions.sendRedirect("/restart.zul");
    }

    public void onAPIOptionsSaveWithRestart(org.zkoss.zk.ui.event.Event evt) {
        // The save redirects to the restart page itself, and only when it succeeds.
        Events.echoEvent("onDoAPIOptionsSave", apiServerOptionsWindow, "true");
    }

    public void onAPIOptionsSaveWithoutRestart(org.zkoss.zk.ui.event.Event evt) {
        // Same cleanup as the web path: the prompt is detached and cleared, and busy is cleared,
        // before the "false" save is queued.
        restartPrompt.detach();
        restartPrompt = null;
        Clients.clearBusy();
        Events.echoEvent("onDoAPIOptionsSave", apiServerOptionsWindow, "false");
    }

    public void onDoAPIOptionsSave(org.zkoss.zk.ui.event.Event evt) {
        // The flag is parsed as in onDoWebOptionsSave. On IOException, busy is cleared, the error
        // is shown and no redirect or reload follows.
        Boolean restart = Boolean.parseBoolean(evt.getData().toString());
        APIServerProperties properties = getAPIPropertiesFromWindow();
        try {
            ServerFacade.changeAPIServerProperties(properties, restart);
        } catch (IOException e) {
            e.printStackTrace();
            Clients.clearBusy();
            showErrorBox(e, "Messages.UI.could-not-save-changes-to-server-options");
            return;
        }
        Clients.clearBusy();
        // A restart redirects to /restart.zul; otherwise setup is echoed to re-show the API
        // options page.
        if (restart) {
            Executions.sendRedirect("/restart.zul");
        } else {
            Events.echoEvent("onAPIServerOptionsSetup", evt.getTarget(), null);
        }
    }

    protected APIServerProperties getAPIPropertiesFromWindow() {
        if (apiServerOptionsWindow == null) {
            throw new IllegalStateException("API server options window is not available");
        }
        // Builds a fresh APIServerProperties from the same seven fields the web version reads. It
        // fails if the API window was never created.
        APIServerProperties properties = new APIServerProperties();

        properties.setHttpEnabled(apiServerOptionsWindow.getHttpEnabled());
        properties.setHttpPort(apiServerOptionsWindow.getHttpPort());
        properties.setHttpMaxConnections(apiServerOptionsWindow.getHttpMaxConnections());
        properties.setSslEnabled(apiServerOptionsWindow.getSslEnabled());
        properties.setSslPort(apiServerOptionsWindow.getSslPort());
        properties.setSslMaxConnections(apiServerOptionsWindow.getSslMaxConnections());
        properties.setSslKeystorePath(apiServerOptionsWindow.getSslKeystore());
        return properties;
    }

    public void onServerInfoSetup(org.zkoss.zk.ui.event.Event next) {
        Center center = getCenterPanel();
        center.getChildren().clear();
        if (this.serverInfoWindow == null) {
            serverInfoWindow = (ServerInfoWindow) Executions.createComponents(SERVER_INFO_URL, center, null);
        } else {
            center.getChildren().add(serverInfoWindow);
        }
    }

    public void onLicenseInfoSetup(org.zkoss.zk.ui.event.Event next) {
        Center center = getCenterPanel();
        center.getChildren().clear();
        if (this.licenseInfoWindow == null) {
            licenseInfoWindow = (LicenseInfoWindow) Executions.createComponents(LICENSE_INFO_URL, center, null);
        } else {
            center.getChildren().add(licenseInfoWindow);
        }
    }

    public void onProductFeaturesSetup(Event event) {
        Center center = getCenterPanel();
        center.getChildren().clear();
        if(this.productFeaturesWindow == null) {
            productFeaturesWindow = (ProductFeaturesWindow) Executions.createComponents(PRODUCT_FEATURES_URL, center, null);
        } else {
            center.getChildren().add(productFeaturesWindow);
        }
    }

    @SuppressWarnings("deprecation")
    public Center getCenterPanel() {
        // Looks the panel up by the id "centerPanel" on this controller's desktop. Every setup
        // handler depends on the result being a Center.
        return (Center) WebUtil.getComponentById(desktop, "centerPanel");
    }

    public ListModel getFrequencyTypes() {
        // A new model is built on each call. The true flag makes it wrap FrequencyUtil's values
        // instead of copying them.
        return new ListModelList(FrequencyUtil.getFrequencyTypes(), true);
    }

    /**
     * This getter and the ones below it return FrequencyUtil's value lists unchanged.
     */
    public List<Integer> getMinutelyValues() {
        return FrequencyUtil.getMinutelyValues();
    }

    public List<Integer> getMinutesOfHour() {
        return FrequencyUtil.getMinutesOfHour();
    }

    public List<Integer> getHoursOfDay() {
        return FrequencyUtil.getHoursOfDay();
    }

    public List<FrequencyUtil.StringInteger> getDaysOfWeek() {
        return FrequencyUtil.getDaysOfWeek();
    }

    public List<FrequencyUtil.StringInteger> getDaysOfMonth() {
        return FrequencyUtil.getDaysOfMonth();
    }
}
