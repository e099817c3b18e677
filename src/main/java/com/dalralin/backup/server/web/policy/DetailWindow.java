/*
 * Tabbed detail view for one selected policy. Each tab's content is built from its own ZUL page
 * the first time the tab is selected, is given the same SelectablePolicy, and is never rebuilt
 * while the tab panel still has children. The policy tab is loaded in onCreate. afterCompose wires
 * fields and forwards, finds or creates the data binder, and subscribes to two application-wide
 * event queues. Updates from those queues replace the held policy or its info only when they refer
 * to this policy and the user holds policy permission on its agent. A deletion replaces the
 * window's contents with a notice.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.facade.policy.info.PolicyInfo;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Iterator;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Tabpanel;

public class DetailWindow extends BaseDetailWindow {
    private static final long serialVersionUID = 1L;
    /**
     * Returned by getModalHeight and getModalWidth, giving a 450 by 450 modal.
     */
    private static final Integer MODAL_HEIGHT = 450;
    private static final Integer MODAL_WIDTH = 450;

    /**
     * Page paths passed to Executions.createComponents; each page's root must be the window class
     * its tab handler casts to.
     */
    protected static final String POLICY_DETAIL_URL = "/Policy/policy-detail.zul";
    protected static final String ADVANCED_POLICY_DETAIL_URL = "/Policy/advanced-policy-detail.zul";
    protected static final String EXCLUDES_LIST_URL = "/Policy/excludes-list.zul";
    protected static final String DATABASES_DETAIL_URL = "/Policy/databases-detail.zul";
    protected static final String SQL_SERVER_DATABASES_DETAIL_URL = "/Policy/sql-server-database-detail.zul";

    protected static final String MS_EXCHANGE_DETAIL_URL = "/Policy/ms-exchange-detail.zul";

    protected static final String CP_INSTANCE_LIST_URL = "/Policy/cp-instance-list.zul";

    /**
     * Shared with every tab window created below and bound as "dppInfo"; the update handlers
     * replace its contents in place.
     */
    protected Controller.SelectablePolicy selectablePolicy;
    protected Tabpanel excludesTabPanel;
    protected Tabpanel controlPanelsTabPanel;

    /**
     * Created or looked up in afterCompose, so setSelectablePolicy must not run before
     * afterCompose.
     */
    protected AnnotateDataBinder binder = null;

    public Controller.SelectablePolicy getSelectablePolicy() {
        return selectablePolicy;
    }

    public void setSelectablePolicy(final Controller.SelectablePolicy selectablePolicy) {
        this.selectablePolicy = selectablePolicy;
        // A null policy skips the tab disabling but is still bound and loaded.
        if (null != selectablePolicy) {
            if (!selectablePolicy.isControlPanelsEnabled()) {
                controlPanelsTabPanel.getLinkedTab().setDisabled(true);
            }
            if (!selectablePolicy.isFileExcludesEnabled()) {
                excludesTabPanel.getLinkedTab().setDisabled(true);
            }
        }
        binder.bindBean("dppInfo", selectablePolicy);
        binder.loadAll();
    }

    public void afterCompose() {

        // Fills fields such as excludesTabPanel from fellow components with matching ids and
        // connects forwarded events to the onSelect$ handlers; setSelectablePolicy relies on these
        // fields.
        ConventionWires.wireVariables(this, this);
        ConventionWires.addForwards(this, this);

        // A binder the page already declares is reused, so the window does not end up with two
        // binders.
        binder = (AnnotateDataBinder) getAttributeOrFellow("binder", false);
        if (binder == null) {
            binder = new AnnotateDataBinder(this);
        }

        // Listen for policy events
        addGlobalEventQueueListener("policyEventQueue", "application", new EventListener<Event>() {
            public void onEvent(final Event event) throws Exception {
                String eventName = event.getName();
                // Other event names on the queue are ignored.
                if (eventName.equals("onPolicyUpdated")) {
                    onPolicyUpdate(event);
                } else if (eventName.equals("onPolicyDeleted")) {
                    onPolicyDelete(event);
                }

            }
        });

        addGlobalEventQueueListener("policyInfoEventQueue", "application", new EventListener<Event>() {
            public void onEvent(final Event event) throws Exception {
                String eventName = event.getName();
                if (eventName.equals("policyInfoUpdated")) {
                    onPolicyInfoUpdate(event);
                }
            }
        });
    }

    /**
     * The create event is not a ForwardEvent, so getTabPanelByID takes the first Tabpanel under
     * the event target rather than searching by id.
     */
    public void onCreate(final Event event) {
        // Load the first tab panel
        onSelect$policyTab(event);

        // Check if we can fetch and display control panel information here
        if (selectablePolicy != null) {
            DiskSafePointer dpp = selectablePolicy.getPointer();
            if (dpp == null) {
                return;
            }

            // This can re-enable a tab that setSelectablePolicy disabled, because the facade's
            // answer replaces the earlier state in both directions.
            controlPanelsTabPanel.getLinkedTab().setDisabled(
                    !DiskSafeFacade.make().isControlPanelsEnabled(dpp));
        }

    }

    /**
     * Returns the panel to populate, or null when it already has children, so each tab loads once.
     * For a forwarded select event it searches the Tabpanels under the target by id, ignoring
     * case; for any other event it takes the first Tabpanel child.
     */
    protected Tabpanel getTabPanelByID(final String tabPanelID, final Event event) {
        Component comp = null;

        if (event instanceof ForwardEvent) {
            Iterator<?> it = WebUtil.getChildrenByClass(event.getTarget(), Tabpanel.class).iterator();
            while (it.hasNext()) {
                Component tmpComp = (Component) it.next();
                if (tmpComp.getId().equalsIgnoreCase(tabPanelID)) {
                    // Already populated, nothing to load
                    if (tmpComp.getChildren() != null && !tmpComp.getChildren().isEmpty()) {
                        return null;
                    }
                    comp = tmpComp;
                    break;
                }
            }
        } else {
            comp = WebUtil.getFirstChildByClass(event.getTarget(), Tabpanel.class);
        }

        if (comp instanceof Tabpanel) {
            return (Tabpanel) comp;
        }

        // Also reached when no Tabpanel matches the id or none exists, because a null comp fails
        // the instanceof test.
        throw new IllegalArgumentException(tabPanelID + " is not a Tabpanel component");
    }

    public void onSelect$policyTab(final Event event) {
        Component tabpanel = getTabPanelByID("policyTabPanel", event);
        if (tabpanel != null) {
            // The page is created as a child of the tab panel, which gives the panel children and
            // prevents a second load.
            PolicyDetailWindow policyDetailWindow = (PolicyDetailWindow) Executions.createComponents(POLICY_DETAIL_URL, tabpanel, null);
            policyDetailWindow.setSelectablePolicy(selectablePolicy);
        }
    }

    public void onSelect$advancedPolicyTab(final Event event) {
        Component tabpanel = getTabPanelByID("advancedPolicyTabPanel", event);
        if (tabpanel != null) {
            AdvancedPolicyDetailWindow advancedPolicyDetailWindow = (AdvancedPolicyDetailWindow) Executions.createComponents(ADVANCED_POLICY_DETAIL_URL, tabpanel, null);
            advancedPolicyDetailWindow.setSelectablePolicy(selectablePolicy);
        }
    }

    public void onSelect$excludesTab(final Event event) {
        Component tabpanel = getTabPanelByID("excludesTabPanel", event);
        if (tabpanel != null) {
            ExcludesListWindow excludesListWindow = (ExcludesListWindow) Executions.createComponents(EXCLUDES_LIST_URL, tabpanel, null);
            excludesListWindow.setSelectablePolicy(selectablePolicy);
        }
    }

    public void onSelect$databasesTab(final Event event) {
        Component tabpanel = getTabPanelByID("databasesTabPanel", event);
        if (tabpanel != null) {
            DatabasesDetailWindow databasesDetailWindow = (DatabasesDetailWindow) Executions.createComponents(DATABASES_DETAIL_URL, tabpanel, null);
            databasesDetailWindow.setSelectablePolicy(selectablePolicy);
        }
    }

    public void onSelect$sqlServerDatabasesTab(final Event event) {
        Component tabpanel = getTabPanelByID("sqlServerDatabaseTabPanel", event);
        if (tabpanel != null) {
            SQLServerDatabaseDetailWindow sqlServerDatabaseDetailWindow = (SQLServerDatabaseDetailWindow) Executions.createComponents(SQL_SERVER_DATABASES_DETAIL_URL, tabpanel, null);
            sqlServerDatabaseDetailWindow.setSelectablePolicy(selectablePolicy);
        }
    }

    public void onSelect$msExchangeTab(final Event event) {
        Component tabpanel = getTabPanelByID("msExchangeTabPanel", event);
        if (tabpanel != null) {
            MSExchangeDetailWindow msExchangeDetailWindow = (MSExchangeDetailWindow) Executions.createComponents(MS_EXCHANGE_DETAIL_URL, tabpanel, null);
            msExchangeDetailWindow.setSelectablePolicy(selectablePolicy);
        }
    }

    public void onSelect$controlPanelsTab(final Event event) {
        // The panel id must match the Tabpanel's id, ignoring case, or getTabPanelByID throws for
        // forwarded events.
        Component tabpanel = getTabPanelByID("controlPanelsTabPanel", event);
        if (tabpanel != null) {
            ControlPanelsListWindow controlPanelsListWindow = (ControlPanelsListWindow) Executions.createComponents(CP_INSTANCE_LIST_URL, tabpanel, null);
            controlPanelsListWindow.setSelectablePolicy(selectablePolicy);
        }
    }

    @Override
    public Integer getModalHeight() {
        return MODAL_HEIGHT;
    }

    @Override
    public Integer getModalWidth() {
        return MODAL_WIDTH;
    }

    /**
     * Permission is checked against the agent named in the event, and the policy must equal the
     * held one before it replaces it.
     */
    private void onPolicyUpdate(final Event event) {
        final DataProtectionPolicy dpp = (DataProtectionPolicy) event.getData();
        if (!SessionUtil.userHasAgentPermission(dpp.getAgentUuid(), GrantedAgentPermission.POLICY)) {
            return;
        }

        if (!dpp.equals(selectablePolicy.getDataProtectionPolicy())) {
            return;
        }

        selectablePolicy.setDataProtectionPolicy(dpp);
    }

    /**
     * The disk safe is matched first; permission is then checked against the held policy's agent
     * rather than anything in the event.
     */
    private void onPolicyInfoUpdate(final Event event) {
        final PolicyInfo policyInfo = (PolicyInfo) event.getData();

        if (!policyInfo.getDiskSafeUuid().equals(selectablePolicy.getDiskSafeUuid())) {
            return;
        }

        if (!SessionUtil.userHasAgentPermission(selectablePolicy.getAgentUuid(), GrantedAgentPermission.POLICY)) {
            return;
        }

        selectablePolicy.setPolicyInfo(policyInfo);
    }

    private void onPolicyDelete(final Event event) {
        DataProtectionPolicy dpp = (DataProtectionPolicy) event.getData();
        if (!SessionUtil.userHasAgentPermission(dpp.getAgentUuid(), GrantedAgentPermission.POLICY)) {
            return;
        }

        if (!dpp.equals(selectablePolicy.getDataProtectionPolicy())) {
            return;
        }

        // Deleted.
        this.getChildren().clear();

        if (getCaption() != null) {
            getCaption().detach();
        }

        // The notice uses the small error image next to the localized removal message.
        final ImageLabel deletedLabel = new ImageLabel();
        deletedLabel.setLabel(ELFunctions.getMessage("Messages.UI.the-policy-you-were-viewing-has-been-removed"));
        deletedLabel.setImage(ELFunctions.getImageURL("error", "small"));
        this.appendChild(deletedLabel);
    }
}
