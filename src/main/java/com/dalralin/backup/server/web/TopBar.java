/*
 * Drives the top bar of the web UI: a language picker, an alert badge, a status banner with an
 * action link, and menu entries that open setup windows. afterCompose must run first, because it
 * wires the components, creates the data binder that every other method writes into, and fills the
 * locale model. Choosing a language saves the locale to the user's stored data and to a cookie,
 * then clears session settings and reloads the page. Three application-scoped event queues feed
 * two listeners, which recount the badge or rebuild the banner through bindTopBarAlert. Clicking
 * the banner link picks its action using the same restart and scheduler state that chose the
 * banner text.
 */
package com.dalralin.backup.server.web;

import com.dalralin.SbmRestartHandler;
import com.dalralin.SbmRestartThread;
import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.AlertNotification;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.CloudEventException;
import com.dalralin.backup.server.facade.LangProperties;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.component.ClearableErrorMessageWindow;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.configuration.LanguageSettingsWindow;
import com.dalralin.backup.server.web.credentialManager.CredentialManagerWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.usersettings.ChangeUserSettingsWindow;
import com.dalralin.util.LocalizedException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.event.SelectEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Menuitem;
import org.zkoss.zul.Popup;
import org.zkoss.zul.Window;

/**
 * Created from a ZUL page; ZK calls afterCompose once the child components exist.
 */
public class TopBar extends GenericAbstractWindow implements AfterCompose {

    private static final Logger logger = LoggerFactory.getLogger(TopBar.class);

    static final long serialVersionUID = 1L;

    protected static final String CHANGE_USER_SETTINGS_URL = "/change-user-settings.zul";
    public static final String CREDENTIAL_MANAGER_URL = "/CredentialManager/credential-manager.zul";
    public static final String PLAIN_SCLASS = "r1-top-bar";
    /**
     * Keeps the plain class and adds "alert", so the banner keeps its base styling while it is
     * highlighted.
     */
    public static final String ALERT_SCLASS = PLAIN_SCLASS + " alert";

    protected AnnotateDataBinder binder;

    /**
     * Backs the language combobox; afterCompose clears and refills it, so it is empty until then.
     */
    protected ListModelList<Locale> availableLocalesDataModel = new BindingListModelList(new ArrayList(), false);

    protected Combobox selectLanguageCombobox;
    protected ChangeUserSettingsWindow changeUserSettingsWindow;

    protected Popup alertActionsPopup;

    /**
     * Filled only by the restart-failure event; the banner and link read the failure from
     * SbmRestartHandler instead.
     */
    protected Exception restartFailedException = null;

    protected Menuitem credentialManagerMenuItem;

    @Override
    public void afterCompose() {
        //Wire the variables as components in the zul with ids and auto forward events in the window
        ConventionWires.wireVariables(this, this);
        // Wiring must come first: it assigns the id-matched fields such as
        // credentialManagerMenuItem, and it forwards child events to the name$id handlers below.
        ConventionWires.addForwards(this, this);

        // Every later step calls bindBean on this binder, so it has to exist before
        // bindTopBarAlert and updateAlertsData run.
        binder = new AnnotateDataBinder(this);

        if (SessionUtil.isSuperUser()) {
            // Only super users can switch support mode through the URL: "1" enables it, any other
            // value disables it, and a missing parameter leaves it as it was.
            String r1SupportMode = getDesktop().getExecution().getParameter("r1SupportMode");
            if (r1SupportMode != null) {
                boolean enabled = "1".equals(r1SupportMode);
                SessionUtil.setSupportModeEnabled(enabled);
            }
        }

        bindTopBarAlert();

        //Sort available locales
        LinkedList<Locale> al = new LinkedList<Locale>(SessionUtil.getAvailableLocales());
        // The entry with an empty language is added after sorting, so it always sits at the top of
        // the list rather than in sorted order.
        Collections.sort(al, LanguageSettingsWindow.AVAILABLE_LOCALES_COMPARATOR);
        al.addFirst(new Locale(""));

        //Add the locales to the combobox
        availableLocalesDataModel.clear();
        availableLocalesDataModel.addAll(al);

        updateAlertsData();

        //Subscribe to events
        EventQueues.lookup("alertNotificationEventQueue", "application", true).subscribe(taskAlertUpdateEventListener);
        EventQueues.lookup("restartEventQueue", "application", true).subscribe(bindStyleEventListener);
        EventQueues.lookup("maintenanceModeEventQueue", "application", true).subscribe(bindStyleEventListener);

        // The menu item is shown only when the first license check passes and the second fails.
        credentialManagerMenuItem.setVisible(LicenseFacade.make().hasLongTermArchive() && !LicenseFacade.make().isBigSkyBuild());

        // Pushes all the values bound above into the components in one pass.
        binder.loadAll();
    }

    /**
     * Transient, so the listener is not written out if the window is serialized; it ignores every
     * event on its queue except alertNotificationUpdated.
     */
    protected transient EventListener<Event> taskAlertUpdateEventListener = new EventListener<Event>() {
        @Override
        public void onEvent(Event event) throws Exception {
            if (event.getName().equals("alertNotificationUpdated")) {
                updateAlertsData();
            }
        }
    };

    /*
     * Update the style if a restart is in progress
     */
    protected transient EventListener<Event> bindStyleEventListener = new EventListener<Event>() {
        @Override
        public void onEvent(Event event) {
            // On a failed restart, the status text is cleared and the exception from the event
            // data is kept; every event on these queues, known or not, ends by rebuilding the
            // banner.
            if (event.getName().equals("restartServiceRestartFailed")) {
                binder.bindBean("alertStatusMessage", null);
                restartFailedException = (Exception) event.getData();
            } else if (event.getName().equals("restartUpdate")) {
                // Restart updates carry either a RestartUpdate holding a message key and
                // arguments, or a plain label key as a String, and each is resolved differently.
                if (event.getData() instanceof SbmRestartThread.RestartUpdate) {
                    SbmRestartThread.RestartUpdate update = (SbmRestartThread.RestartUpdate) event.getData();
                    binder.bindBean("alertStatusMessage", ELFunctions.getLabelWithParams(update.getMsgKey(), (Object[]) update.getVarargs()));
                } else {
                    binder.bindBean("alertStatusMessage", ELFunctions.getLabel((String) event.getData()));
                }
            }
            bindTopBarAlert();
        }
    };

    public ListModelList<Locale> getAvailableLocalesDataModel() {
        return availableLocalesDataModel;
    }

    /**
     * Runs after the combobox has rendered its model items, so the items exist to be scanned; when
     * no item equals the user's locale, the selection is left as it is.
     */
    public void onInitRenderLater$selectLanguageCombobox(Event event) {
        Locale selectedLocale = SessionUtil.getSelectedLocaleForUser(SessionUtil.getCurrentUser());

        //Select the language in the selection box
        for (int x = 0; x < selectLanguageCombobox.getItemCount(); x++) {
            if (selectedLocale.equals(selectLanguageCombobox.getItemAtIndex(x).getValue())) {
                selectLanguageCombobox.setSelectedIndex(x);
                break;
            }
        }
    }

    public void onSelect$selectLanguageCombobox(Event event) {
        if (event instanceof ForwardEvent) {
            // Because afterCompose added forwards, the event may arrive wrapped, so the original
            // SelectEvent is unwrapped first.
            event = ((ForwardEvent) event).getOrigin();
        }

        if (!(event instanceof SelectEvent)) {
            return;
        }

        Set<Comboitem> selectedItems = ((SelectEvent) event).getSelectedItems();

        // Any event that is not a single, non-null Locale selection is ignored without changing
        // anything.
        if (selectedItems.size() != 1) {
            return;
        }

        Comboitem selectedItem = selectedItems.toArray(new Comboitem[0])[0];

        if (selectedItem == null) {
            return;
        }

        Locale selectedLocale = (Locale) selectedItem.getValue();

        if (selectedLocale == null) {
            return;
        }

        User user = SessionUtil.getCurrentUser();

        if (user != null) {
            // Store the new value for this user into the database
            try {
                // A failure to save is only logged; the cookie is still written and the page still
                // reloads.
                UserFacade.make().setUserData(user, UserFacade.UserAttributes.SELECTED_LOCALE.getDataKey(), selectedLocale.toString());
            } catch (PersistenceException ex) {
                logger.warn(ex, "Messages.failed-to-save-language-selection-for-user");
            }
        }

        //Set the cookie for requests made before logging in if remember me is checked.
        boolean rememberMeEnabled = false;
        try {
            // If the language properties cannot be read, rememberMe stays false, so the cookie
            // keeps only the locale.
            LangProperties langProperties = ServerFacade.getLangProperties();
            rememberMeEnabled = langProperties.getRememberMeEnabled();
        } catch (ServerException ex) {
            logger.warn(ex, "Messages.not-setting-cookie-for-user", user != null ? user.getUsername() : "null");
        }
        Cookie cookie = WebUtil.getCookieByName((HttpServletRequest) Executions.getCurrent().getNativeRequest(), "dalralin-cdp-server");
        String cookieUsername = "";
        String cookieDomain = "";

        // A new cookie is created as version 1; an existing one supplies the saved username and
        // login domain, which are reused when no user is logged in.
        if (cookie == null) {
            cookie = new Cookie("dalralin-cdp-server", null);
            cookie.setVersion(1);
        } else {
            Map<String, String> keyValuePairs = getKeyValuePairsFromCookieValue(cookie.getValue());

            if (keyValuePairs.containsKey("username")) {
                cookieUsername = keyValuePairs.get("username");
            }

            if (keyValuePairs.containsKey("loginDomain")) {
                cookieDomain = keyValuePairs.get("loginDomain");
            }
        }

        StringBuilder cookieValueBuilder = new StringBuilder();

        if (rememberMeEnabled) {
            if (user != null) {
                cookieValueBuilder.append("username").append("=").append(user.getUsername()).append(":");
                // Local users are written with domain CDP and all others with CONTROL.
                cookieValueBuilder.append("loginDomain").append("=").append(user.isLocalUser() ? "CDP" : "CONTROL");
            } else {
                cookieValueBuilder.append("username").append("=").append(cookieUsername).append(":");
                cookieValueBuilder.append("loginDomain").append("=").append(cookieDomain);
            }
        }

        // The separator is always added, so without rememberMe the value is ":selectedLocale=fr",
        // and parsing it later gives an extra entry under the empty key with a null value.
        cookieValueBuilder.append(":");
        cookieValueBuilder.append("selectedLocale").append("=").append(selectedLocale.toString());

        // Written to the native response so the choice also reaches requests made before login;
        // clearing session settings and redirecting to "" then reloads the current page in the new
        // locale.
        cookie.setValue(cookieValueBuilder.toString());
        ((HttpServletResponse) Executions.getCurrent().getNativeResponse()).addCookie(cookie);

        //Clear the user's session settings
        SessionUtil.clearUserSessionSettings();
        //Reload the page
        Executions.getCurrent().sendRedirect("");
    }

    public void onChangeUserSettingsSetup(Event event) {
        Window w;
        // The window gets no parent and is shown highlighted at once.
        w = (Window) Executions.createComponents(CHANGE_USER_SETTINGS_URL, null, null);
        w.doHighlighted();
    }

    public void onClickCredentialManagerSetup(Event event) {
        CredentialManagerWindow w;
        w = (CredentialManagerWindow) Executions.createComponents(CREDENTIAL_MANAGER_URL, null, null);
        // Attached to this window and given a fixed width and a visible close button before it is
        // shown.
        w.setParent(this);
        w.setWidth("900px");
        w.setClosable(true);
        w.setCloseButtonVisibility(true);
        w.doHighlighted();
    }

    public Map<String, String> getKeyValuePairsFromCookieValue(String cookieValue) {
        // Splits pairs on ":" and key from value on "=". For example,
        // "username=u1:loginDomain=CDP" maps username to u1 and loginDomain to CDP. A pair without
        // exactly one "=", such as "a=b=c" or "a", maps its first part to null, and a repeated key
        // keeps the last value.
        String keyValuePairArray[] = cookieValue.split(":");
        Map<String, String> keyValuePairs = new HashMap<String, String>();

        for (String keyValuePair : keyValuePairArray) {
            String split[] = keyValuePair.split("=");
            keyValuePairs.put(split[0], split.length == 2 ? split[1] : null);
        }

        return keyValuePairs;
    }

    public void onClick$alertAnchor(Event event) {
        // Set an empty context menu
        alertActionsPopup.getChildren().clear();

        // Create and add a window
        AlertNotificationPopup window = (AlertNotificationPopup) Executions.createComponents("/alert-notification-popup.zul", null, null);
        // Set a width because of the popup
        alertActionsPopup.setWidth("600px");
        // The notification window is created without a parent and placed inside the cleared popup.
        alertActionsPopup.appendChild(window);
    }

    /**
     * Retrieve the alerts data and update the binder
     */
    public void updateAlertsData() {
        int count = 0;
        List<AlertNotification> alertList = AgentFacade.make().getAlertNotificationForUser(SessionUtil.getCurrentUser());
        // Alerts the user chose to be reminded about later are not counted; matching uses list
        // contains, so it follows AlertNotification equality.
        List<AlertNotification> remindLaterList = AlertNotificationPopup.getRemindLaterListFromSession();
        for (AlertNotification tmp : alertList) {
            if (!remindLaterList.contains(tmp)) {
                // For example, 5 alerts with 2 of them in the remind-later list bind a badgeCount
                // of 3.
                count++;
            }
        }

        binder.bindBean("badgeCount", count);
        binder.loadAll();
    }

    /**
     * Handle the maintenance top bar link click event
     */
    public void onClick$alertLink(Event event) {
        // The branches follow the banner's order, so the link does whatever its text offered:
        // cancel a pending restart, show the last restart error, or turn maintenance mode off.
        boolean schedulerActive = TaskSchedulerWrapper.getInstance().isSchedulerActive();
        boolean restartInitiated = SbmRestartHandler.getInstance().restartInitiated();
        Exception lastRestartException = SbmRestartHandler.getInstance().getLastRestartException();

        if (restartInitiated) {
            SbmRestartHandler.getInstance().cancelRestart(SessionUtil.buildActivitySource());
        } else if (lastRestartException != null) {
            LocalizedException ex = SbmRestartHandler.getInstance().getLastRestartException();
            if (ex != null) {
                String msg = ex.getLocalizedMessage(SessionUtil.getSelectedLocale());
                // The error window is a child of this bar; its clear event, onClearRestartError,
                // is left for the page to handle.
                ClearableErrorMessageWindow window = (ClearableErrorMessageWindow) Executions.createComponents("/clearable-error-msg.zul", this, null);

                window.setPrimaryCause(msg);
                List<String> exStrings = WebUtil.getLocalizedExceptionStrings(ex);
                window.setErrorMessages(new ListModelList(exStrings));

                window.setClosable(true);
                window.setClearEventName("onClearRestartError");
                window.doHighlighted();
            }
        } else if (!schedulerActive) {
            try {
                // Disabling maintenance mode is recorded with the current session as the activity
                // source; a failure is shown in an error box using the exception's message key and
                // arguments.
                CDPServerFacade.make().setMaintenanceMode(SessionUtil.buildActivitySource(), false);
            } catch (ServerException | CloudEventException e) {
                WebUtil.showErrorBox(e, e.getMsgKey(), e.getVarArgs());
            }
        }
    }

    /**
     * Update data bindings based on:
     * <p>
     * The current maintenance status The current scheduler mode The current restart status (pending, complete, etc) The current restart exception (if one is found)
     */
    protected void bindTopBarAlert() {
        // All state is read fresh from the license, scheduler and restart singletons on every call
        // rather than cached.
        boolean maintCurrent = LicenseFacade.make().getLicenseMaintenanceCurrent();
        boolean schedulerActive = TaskSchedulerWrapper.getInstance().isSchedulerActive();
        boolean restartInitiated = SbmRestartHandler.getInstance().restartInitiated();
        boolean restartCancelable = SbmRestartHandler.getInstance().isCancelable();
        Exception lastRestartException = SbmRestartHandler.getInstance().getLastRestartException();

        String alertMessage = null;
        String alertLinkMessage = null;
        String sclass = PLAIN_SCLASS;

        // Only one message is chosen, in priority order: expired maintenance, then a restart in
        // progress, then a failed restart, then an inactive scheduler. For example, a restart with
        // an inactive scheduler shows the restart text. Any of these switches the bar to the alert
        // style.
        if (!maintCurrent || !schedulerActive || restartInitiated || lastRestartException != null) {
            // The expired-maintenance case sets no link text, so the link stays hidden for it.
            if (!maintCurrent) {
                binder.bindBean("alertMessage", ELFunctions.getMessage("Messages.your-maintenance-has-expired-please-contact-support"));
            } else if (restartInitiated) {
                String alertKey = SbmRestartHandler.getInstance().isRebooting() ? "Messages.sbm-reboot-has-been-initiated" : "Messages.sbm-restart-has-been-initiated";
                alertMessage = ELFunctions.getMessage(alertKey);
                // The cancel link appears only while SbmRestartHandler reports the restart as
                // cancelable.
                if (restartCancelable) {
                    alertLinkMessage = ELFunctions.getMessage("Messages.click-here-to-cancel");
                }
            } else if (lastRestartException != null) {
                alertMessage = ELFunctions.getMessage("Messages.sbm-restart-failed");
                alertLinkMessage = ELFunctions.getMessage("Messages.click-here-for-the-error");
            } else if (!schedulerActive) {
                alertMessage = ELFunctions.getMessage("Labels.Error.maintenance-mode-is-enabled");
                alertLinkMessage = ELFunctions.getMessage("Messages.click-here-to-disable");
            }
            sclass = ALERT_SCLASS;

        }

        binder.bindBean("sclass", sclass);
        binder.bindBean("alertMessage", alertMessage);
        binder.bindBean("alertLinkMessage", alertLinkMessage);

        User currentUser = SessionUtil.getCurrentUser();

        // Turn off the alertLink if the user is not a super user.
        binder.bindBean("alertLinkVisible", currentUser != null ? (alertLinkMessage != null && currentUser.isSuperUser()) :
                false);

        binder.loadAll();
    }
}
