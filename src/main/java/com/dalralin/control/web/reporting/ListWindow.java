/*
 * Drives a ZK list window of e-mail reports. afterCompose wires the components, restores the page
 * size, fills reportsListModel with the reports the current user may see, and subscribes to report
 * events. updateReportsListModel rebuilds the model whole when the filter or the page size
 * changes. onReportCreated, onReportUpdated and onReportDeleted patch it row by row when report
 * events arrive on the application-wide queue. Row and bulk actions either post setup events for
 * other handlers or enable tasks directly, and setButtonStates runs after changes so the bulk
 * buttons match the selected rows. Slow steps show a busy message first and do their work in an
 * echoed event.
 */
package com.dalralin.control.web.reporting;

import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.ReportingTaskInstance;
import com.dalralin.control.dao.pojo.TaskSchedule;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.ReportingFacade;
import com.dalralin.control.facade.TaskFacade;
import com.dalralin.control.task.TaskException;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.GenericAbstractListWindow;
import com.dalralin.control.web.reporting.Controller.SelectableEmailReportInfo;
import com.dalralin.control.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import mazz.i18n.LoggerFactory;
import mazz.i18n.annotation.I18NMessage;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.log4j.Logger;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.A;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Paging;

public class ListWindow extends GenericAbstractListWindow implements
        AfterCompose {

    static final long serialVersionUID = 1L;
    protected final static mazz.i18n.Logger logger = LoggerFactory
            .getLogger(ListWindow.class);
    protected final static Logger debug = Logger.getLogger(ListWindow.class);
    /**
     * Message key used for the TaskException that getFullReportInfoList throws when a report has
     * no matching reporting instance.
     */
    @I18NMessage("Could not run e-mail report, no report owner found")
    public static final String COULD_NOT_FIND_REPORTING_INSTANCE = "Errors.Main.could-not-find-reporting-instance";
    /**
     * Key passed to loadItemsPerPage and setItemsPerPage for this list's page size setting.
     */
    protected final static String RESULTS_PER_PAGE_KEY = "reportsPerPage";
    @I18NMessage("Successfully enabled report")
    public static final String COULD_NOT_UPDATE_THE_LIST = "Messages.UI.could-not-update-the-list";
    private Listbox reportingListbox;
    private Paging listPager;
    private Intbox itemsPerPage;
    /**
     * Upper bound and starting value for the page size, passed with the key to loadItemsPerPage
     * and setItemsPerPage.
     */
    private static final int DEFAULT_MAX_ITEMS_PER_PAGE = 25;
    private static final int DEFAULT_ITEMS_PER_PAGE = 10;
    /**
     * Backs the report listbox through getReportsModel. Rebuilds and row patches all go through
     * this one model, and the selected and enabled flags of its rows drive setButtonStates.
     */
    protected BindingListModelList reportsListModel = new BindingListModelList(
            new ArrayList(), false);
    protected Checkbox checkAllCheckbox;
    protected Button bulkDisableButton;
    protected Button bulkEnableButton;
    protected Button bulkDeleteButton;
    protected A deleteReport;
    protected A editReport;

    @Override
    public void afterCompose() {
        // Wiring must come first: it fills the component fields by id and hooks up the onX$id
        // handlers, and every later step here reads those fields.
        Components.wireVariables(this, this);
        Components.addForwards(this, this);
        loadItemsPerPage(RESULTS_PER_PAGE_KEY, this.itemsPerPage, this.listPager,
                DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
        // A failed load leaves the list empty and shows an error dialog, so the window still
        // opens.
        try {
            updateReportsListModel();
        } catch (TaskException ex) {
            Messagebox
                    .show(ELFunctions.getMessageWithParams(COULD_NOT_UPDATE_THE_LIST),
                            ELFunctions.getLabel("Labels.UI.error"),
                            Messagebox.OK, Messagebox.NONE);
            logger.error(COULD_NOT_UPDATE_THE_LIST, ex);
        }
        reportingListbox = (Listbox) this.getFellow("reportingListbox");
        /**
         * app-wide event queue for the report events
         */
        EventQueues.lookup("reportEventQueue", EventQueues.APPLICATION, true)
                .subscribe(new EventListener() {
                    @Override
                    public void onEvent(Event event) throws Exception {
                        // Created, updated and deleted events go to the application queue, so
                        // every open list window receives them; any other event name is ignored.
                        String name = event.getName();

                        if (name.equals("onReportCreated")) {
                            onReportCreated(event);
                        } else if (name.equals("onReportUpdated")) {
                            onReportUpdated(event);
                        } else if (name.equals("onReportDeleted")) {
                            onReportDeleted(event);
                        }
                    }
                });
        /**
         * session-wide event queue for report filter changes
         */
        EventQueues.lookup("reportEventQueue", EventQueues.SESSION, true)
                .subscribe(new EventListener() {
                    public void onEvent(Event event) throws Exception {
                        String name = event.getName();
                        // A filter change in this session rebuilds the whole model through the
                        // filter now stored in the session.
                        if (name.equals("onReportFilterChanged")) {
                            updateReportsListModel();
                        }
                    }
                });
        // Runs after the model is filled, so the bulk buttons start out matching the loaded rows.
        setButtonStates();
    }

    public ListModelList getReportsModel() {
        return reportsListModel;
    }

    /**
     * Row actions read the report bound to the clicked row. Edit, delete and disable only post a
     * setup event carrying it and leave the work to whatever handles that event.
     */
    public void onClick$editReport(Event evt) {
        SelectableEmailReportInfo emailReportInfo = (SelectableEmailReportInfo) WebUtil
                .getRowBindingData(evt);
        Events.postEvent(new Event("onEditSetup", null, emailReportInfo));
    }

    public void onClick$deleteReport(Event evt) {
        SelectableEmailReportInfo emailReportInfo = (SelectableEmailReportInfo) WebUtil
                .getRowBindingData(evt);
        Events.postEvent(new Event("onDeleteSetup", null, emailReportInfo));
    }

    public void onClick$previewReport(Event evt) {
        SelectableEmailReportInfo emailReportInfo = (SelectableEmailReportInfo) WebUtil
                .getRowBindingData(evt);
        // The busy message is shown before echoEvent so the browser draws it; the preview itself
        // runs when the echoed onPreview comes back.
        Clients.showBusy(ELFunctions
                .getMessage("Messages.UI.generating-report-preview"));
        Events.echoEvent(new Event("onPreview", evt.getTarget(),
                emailReportInfo));
    }

    public void onClick$runReport(Event evt) {
        SelectableEmailReportInfo emailReportInfo = (SelectableEmailReportInfo) WebUtil
                .getRowBindingData(evt);
        Clients.showBusy(ELFunctions
                .getMessage("Messages.UI.processing"));
        Events.echoEvent(new Event("onRunNow", evt.getTarget(),
                emailReportInfo));
    }

    /**
     * Enables one report at once, with no setup step. It publishes onReportUpdated to the
     * application queue, so every open list, this one included, swaps in a freshly loaded row.
     */
    public void onClick$enableReport(Event evt) throws TaskException {
        SelectableEmailReportInfo emailReportInfo = (SelectableEmailReportInfo) WebUtil
                .getRowBindingData(evt);
        TaskSchedule schedule = TaskFacade.getTaskScheduleById(emailReportInfo
                .getTaskScheduleID());
        TaskFacade.enableTask(schedule);
        logger.info("Messages.UI.successfully-enabled-report", schedule
                .getTaskInstance().getName());
        // The flag is set on the event data so listeners receive the report as enabled.
        emailReportInfo.setEnabled(true);
        EventQueues.lookup("reportEventQueue", EventQueues.APPLICATION, true)
                .publish(
                        new Event("onReportUpdated", null, emailReportInfo));
        Clients.clearBusy();
        Messagebox
                .show(ELFunctions
                        .getMessageWithParams("Messages.UI.successfully-enabled-report",
                                schedule.getTaskInstance().getName()),
                        ELFunctions.getLabel("Labels.UI.success"),
                        Messagebox.OK, Messagebox.NONE);
        Clients.clearBusy();
    }

    public void onClick$disableReport(Event evt) {
        SelectableEmailReportInfo emailReportInfo = (SelectableEmailReportInfo) WebUtil
                .getRowBindingData(evt);
        Events.postEvent(new Event("onDisableSetup", null, emailReportInfo));
    }

    public void onClick$bulkEnableButton(Event evt) {
        // getSelectedReports returns a LinkedList, which the bulk enable loop relies on for
        // element and pop. setButtonStates disables this button when nothing is selected.
        Events.echoEvent("onBulkEnable", this, getSelectedReports());
    }

    /**
     * One half of a loop with onDoBulkEnable: it shows a busy message naming the head of the list,
     * then echoes so the message is drawn before the work starts. For selected reports A, B and C,
     * it shows A, enables A, then repeats with [B, C] and then [C] until the list is empty.
     */
    public void onBulkEnable(Event evt) {
        SelectableEmailReportInfo emailReportInfo = (SelectableEmailReportInfo) ((LinkedList) evt
                .getData()).element();
        Clients.showBusy(ELFunctions.getMessageWithParams(
                "Messages.UI.enabling", emailReportInfo.getName()));
        Events.echoEvent("onDoBulkEnable", this, evt.getData());
    }

    public void onDoBulkEnable(Event evt) throws TaskException {
        LinkedList<SelectableEmailReportInfo> policies = (LinkedList<SelectableEmailReportInfo>) evt
                .getData();
        // pop removes the head, so the same list object shrinks by one on each round.
        SelectableEmailReportInfo emailReportInfo = policies.pop();
        TaskSchedule schedule = TaskFacade.getTaskScheduleById(emailReportInfo
                .getTaskScheduleID());
        TaskFacade.enableTask(schedule);
        logger.info("Messages.UI.successfully-enabled-report", schedule
                .getTaskInstance().getName());
        emailReportInfo.setEnabled(true);
        EventQueues.lookup("reportEventQueue", EventQueues.APPLICATION, true)
                .publish(
                        new Event("onReportUpdated", null, emailReportInfo));
        // Busy is cleared only after the last report; otherwise control returns to onBulkEnable to
        // show the next name.
        if (policies.isEmpty()) {
            Clients.clearBusy();
        } else {
            Events.echoEvent("onBulkEnable", this, policies);
        }
    }

    public void onClick$bulkDisableButton(Event evt) {
        // Disable and delete only post a setup event carrying the selected reports; the
        // confirmation and the work happen in whatever handles it.
        Events.postEvent(new Event("onBulkDisableSetup", null,
                getSelectedReports()));
    }

    public void onClick$bulkDeleteButton(Event evt) {
        Events.postEvent(new Event("onBulkDeleteSetup", null,
                getSelectedReports()));
    }

    public void onCheck$reportCheckbox(Event evt) {
        setButtonStates();
    }

    public void onCheck$checkAllCheckbox(Event evt) {
        // Checking all can touch many rows, so the work runs in the echoed onDoCheckAll after the
        // busy message is shown.
        Clients.showBusy(ELFunctions
                .getMessage("Messages.UI.processing"));
        Events.echoEvent("onDoCheckAll", this, null);
    }

    public void onDoCheckAll(Event evt) {
        for (int x = 0; x < reportsListModel.getSize(); x++) {
            // Only reports the current user owns are (de)selected
            if (GrantedReportingPermissionBooleanConverter
                    .isReportOwner((SelectableEmailReportInfo) reportsListModel
                            .get(x))) {
                SelectableEmailReportInfo policy = (SelectableEmailReportInfo) reportsListModel
                        .get(x);
                policy.setSelected(checkAllCheckbox.isChecked());
                // Setting the element back tells the model that the row changed, so the bound
                // listbox redraws its checkbox.
                reportsListModel.set(x, policy);
            }
        }
        setButtonStates();
        Clients.clearBusy();
    }

    public void onSelect$reportingListbox(Event evt) {
        SelectableEmailReportInfo emailReportInfo = (SelectableEmailReportInfo) WebUtil
                .getRowBindingData(evt);
        /**
         * onReportSelected is a custom event being posted by this class, and
         * listened for by the parent window
         */
        Events.postEvent(new Event("onReportSelected", null, emailReportInfo));
    }

    public void onOK$itemsPerPage(Event evt) {
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
        Events.echoEvent("onItemsPerPageChanged", this, null);
    }

    public void onChange$itemsPerPage(Event evt) {
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
        Events.echoEvent("onItemsPerPageChanged", this, null);
    }

    /**
     * onOK and onChange both end up here. The page size is stored and applied to the pager, and
     * the model is rebuilt. Busy is then cleared in one more echoed event, so it happens after the
     * redraw.
     */
    public void onItemsPerPageChanged(Event evt) throws TaskException {
        this.setItemsPerPage(RESULTS_PER_PAGE_KEY, this.itemsPerPage,
                this.listPager, DEFAULT_MAX_ITEMS_PER_PAGE,
                DEFAULT_ITEMS_PER_PAGE);
        this.updateReportsListModel();
        Events.echoEvent("onClearBusy", this, null);
    }

    public void onClearBusy(Event evt) {
        Clients.clearBusy();
    }

    /**
     * Rebuilds the user's visible list and returns the element equal to report, which is a freshly
     * built copy. It returns null when the report is not visible or the load fails. A failure is
     * logged and not rethrown, because this runs from the queue listeners.
     */
    private SelectableEmailReportInfo findVisibleReport(SelectableEmailReportInfo report) {
        try {
            List<SelectableEmailReportInfo> visible = getFullReportInfoList();
            int index = visible.indexOf(report);
            return index >= 0 ? visible.get(index) : null;
        } catch (TaskException ex) {
            logger.error(COULD_NOT_UPDATE_THE_LIST, ex);
            return null;
        }
    }

    protected void onReportCreated(Event event) {
        SelectableEmailReportInfo emailReportInfo = (SelectableEmailReportInfo) event
                .getData();
        // The contains check stops a duplicate row if the report is already listed, and only a
        // report visible to this user is added.
        if (!reportsListModel.contains(emailReportInfo)) {
            SelectableEmailReportInfo visible = findVisibleReport(emailReportInfo);
            if (visible != null) {
                reportsListModel.add(visible);
            }
        }
    }

    protected void onReportUpdated(Event event) {
        SelectableEmailReportInfo emailReportInfo = (SelectableEmailReportInfo) event
                .getData();
        // Reports not in this list, for example those filtered out or not visible to this user,
        // are ignored. Otherwise the matching row is replaced by a freshly loaded copy that keeps
        // this list's selection.
        if (this.reportsListModel.contains(emailReportInfo)) {
            int index = reportsListModel.indexOf(emailReportInfo);
            SelectableEmailReportInfo current = (SelectableEmailReportInfo) reportsListModel
                    .get(index);
            SelectableEmailReportInfo fresh = findVisibleReport(emailReportInfo);
            if (fresh != null) {
                // The fresh copy carries the newly loaded state, while the selected flag comes
                // from the old row so a pending bulk selection survives.
                fresh.setSelected(current.getSelected());
                this.reportsListModel.set(index, fresh);
            }
            // Recomputed because the row's enabled flag may have changed.
            setButtonStates();
        }
    }

    protected void onReportDeleted(Event event) {
        SelectableEmailReportInfo emailReportInfo = (SelectableEmailReportInfo) event
                .getData();
        if (reportsListModel.contains(emailReportInfo)) {
            // Removing a row can drop a selected report, so the bulk buttons are recomputed.
            reportsListModel.remove(emailReportInfo);
            setButtonStates();
        }
    }

    /**
     * rebuilds the model through the session's report filter, if any,
     * keeping the current selection
     *
     */
    protected void updateReportsListModel() throws TaskException {
        ReportListFilter reportsListFilter = (ReportListFilter) getAttribute(
                "reportsListFilter", Component.SESSION_SCOPE);
        // The listbox selection is read before clear drops it. It is restored by index only if an
        // equal report is still in the new list.
        Listitem li = this.reportingListbox.getSelectedItem();
        SelectableEmailReportInfo selected = null;
        if (li != null) {
            selected = (SelectableEmailReportInfo) li.getValue();
        }
        this.reportsListModel.clear();
        // With no filter in session scope, every visible report is listed.
        if (reportsListFilter != null) {
            this.reportsListModel.addAll(reportsListFilter
                    .filter(getFullReportInfoList()));
        } else {
            this.reportsListModel.addAll(getFullReportInfoList());
        }
        if (selected != null && reportsListModel.contains(selected)) {
            reportingListbox.setSelectedIndex(reportsListModel
                    .indexOf(selected));
        }
        // Sort the list according to the listbox's sorted header
        WebUtil.sortHeaderAndSetDirection(reportingListbox, reportsListModel);
    }

    /**
     * Builds a new SelectableEmailReportInfo for each visible report on every call. Super users
     * get every report. Other users skip reports with no owner, and they see a report if they are
     * a view user, own it, are among its owner's administrators, or share a group with its view
     * groups. A report with no reporting instance aborts the whole load with a TaskException.
     */
    protected List<SelectableEmailReportInfo> getFullReportInfoList()
            throws TaskException {
        List<SelectableEmailReportInfo> emailReportList = new ArrayList<SelectableEmailReportInfo>();

        User authUser = SessionUtil.getCurrentUser();
        /* Super users can view all reports */
        if (authUser.isSuperUser()) {
            for (ReportingTaskInstance reportInstance : ReportingFacade
                    .getAllReports()) {
                emailReportList.add(new SelectableEmailReportInfo(
                        reportInstance));
            }
        } else {
            for (ReportingTaskInstance reportInstance : ReportingFacade
                    .getAllReports()) {
                if (reportInstance.getReportOwner() == null) {
                    continue;
                }
                ReportingTaskInstance emailReportingInstance = ReportingFacade
                        .getReportingTaskInstanceByTaskInstance(reportInstance);
                if (emailReportingInstance == null) {
                    throw new TaskException(COULD_NOT_FIND_REPORTING_INSTANCE);
                }
                List<Group> viewGroup = new ArrayList(emailReportingInstance
                        .getViewGroups());
                List<User> viewUser = new ArrayList(emailReportingInstance
                        .getViewUsers());
                SelectableEmailReportInfo selectableEmailReportInfo = new SelectableEmailReportInfo(
                        reportInstance);
                /* Filter by user */
                if (viewUser.contains(authUser)
                        || authUser.equals(emailReportingInstance
                        .getReportOwner())
                        || (emailReportingInstance.getReportOwner()
                        .getAdministrators()
                        .contains(SessionUtil.getCurrentUser()) && !emailReportList
                        .contains(selectableEmailReportInfo))) {
                    emailReportList.add(selectableEmailReportInfo);
                }
                /* Filter by group */
                if (!authUser.getGroups().isEmpty() && !viewGroup.isEmpty()
                        && !emailReportList.contains(selectableEmailReportInfo)) {
                    for (Group tmpGroup : authUser.getGroups()) {
                        if (viewGroup.contains(tmpGroup)) {
                            emailReportList.add(selectableEmailReportInfo);
                            break;
                        }
                    }
                }
            }
        }
        return emailReportList;
    }

    /**
     * Scans the selected rows, and stops early once it has found both an enabled and a disabled
     * one, since the result can no longer change.
     */
    protected void setButtonStates() {
        boolean hasDisabled = false;
        boolean hasEnabled = false;
        boolean hasSelected = false;
        for (int x = 0; x < reportsListModel.size(); x++) {
            SelectableEmailReportInfo policy = (SelectableEmailReportInfo) reportsListModel
                    .get(x);
            if (policy.getSelected()) {
                hasSelected = true;
                if (policy.getEnabled()) {
                    hasEnabled = true;
                } else {
                    hasDisabled = true;
                }
                if (hasDisabled && hasEnabled) {
                    break;
                }
            }
        }
        // Enable is active only when the selection holds no enabled report, and disable only when
        // it holds no disabled one. Delete is active whenever anything is selected. For example,
        // with one enabled and one disabled report selected, enable and disable are both off and
        // delete is on.
        bulkEnableButton.setDisabled(hasSelected ? hasEnabled : true);
        bulkDisableButton.setDisabled(hasSelected ? hasDisabled : true);
        bulkDeleteButton.setDisabled(hasSelected ? false : true);
        // With nothing selected, the check-all box is cleared too.
        if (!hasSelected) {
            checkAllCheckbox.setChecked(false);
        }
    }

    /**
     * Returns a LinkedList in model order; the bulk enable loop casts the event data to
     * LinkedList, so the type must stay.
     */
    public List<SelectableEmailReportInfo> getSelectedReports() {
        List<SelectableEmailReportInfo> policies = new LinkedList<SelectableEmailReportInfo>();
        for (int x = 0; x < reportsListModel.getSize(); x++) {
            SelectableEmailReportInfo policy = (SelectableEmailReportInfo) reportsListModel
                    .getElementAt(x);
            if (policy.getSelected()) {
                policies.add(policy);
            }
        }
        return policies;
    }

    /**
     * Sort comparators for the listbox headers. Each ASC/DSC pair compares the same field with the
     * arguments swapped, so DSC is the exact reverse of ASC. Where a field is an object,
     * CompareToBuilder orders null before non-null.
     */
    public static final Comparator<SelectableEmailReportInfo> ENABLED_ASC_COMPARATOR = new Comparator<SelectableEmailReportInfo>() {
        @Override
        public int compare(SelectableEmailReportInfo o1,
                           SelectableEmailReportInfo o2) {
            return new CompareToBuilder().append(o1.getEnabled(),
                    o2.getEnabled()).toComparison();
        }
    };
    public static final Comparator<SelectableEmailReportInfo> ENABLED_DSC_COMPARATOR = new Comparator<SelectableEmailReportInfo>() {
        @Override
        public int compare(SelectableEmailReportInfo o1,
                           SelectableEmailReportInfo o2) {
            return new CompareToBuilder().append(o2.getEnabled(),
                    o1.getEnabled()).toComparison();
        }
    };
    public static final Comparator<SelectableEmailReportInfo> REPORT_NAME_ASC_COMPARATOR = new Comparator<SelectableEmailReportInfo>() {
        @Override
        public int compare(SelectableEmailReportInfo o1,
                           SelectableEmailReportInfo o2) {
            // Names are lowercased so the order ignores case: "alpha" sorts before "Beta", though
            // by raw character codes "B" comes before "a".
            return new CompareToBuilder().append(o1.getName().toLowerCase(),
                    o2.getName().toLowerCase()).toComparison();
        }
    };
    public static final Comparator<SelectableEmailReportInfo> REPORT_NAME_DSC_COMPARATOR = new Comparator<SelectableEmailReportInfo>() {
        @Override
        public int compare(SelectableEmailReportInfo o1,
                           SelectableEmailReportInfo o2) {
            return new CompareToBuilder().append(o2.getName().toLowerCase(),
                    o1.getName().toLowerCase()).toComparison();
        }
    };
    public static final Comparator<SelectableEmailReportInfo> REPORT_OWNER_NAME_ASC_COMPARATOR = new Comparator<SelectableEmailReportInfo>() {
        @Override
        public int compare(SelectableEmailReportInfo o1,
                           SelectableEmailReportInfo o2) {
            // Orders by the owner's username, ignoring case.
            return new CompareToBuilder().append(
                    o1.getOwner().getUsername().toLowerCase(),
                    o2.getOwner().getUsername().toLowerCase()).toComparison();
        }
    };
    public static final Comparator<SelectableEmailReportInfo> REPORT_OWNER_NAME_DSC_COMPARATOR = new Comparator<SelectableEmailReportInfo>() {
        @Override
        public int compare(SelectableEmailReportInfo o1,
                           SelectableEmailReportInfo o2) {
            return new CompareToBuilder().append(
                    o2.getOwner().getUsername().toLowerCase(),
                    o1.getOwner().getUsername().toLowerCase()).toComparison();
        }
    };
    public static final Comparator<SelectableEmailReportInfo> FREQUENCY_TYPE_ASC_COMPARATOR = new Comparator<SelectableEmailReportInfo>() {
        @Override
        public int compare(SelectableEmailReportInfo o1,
                           SelectableEmailReportInfo o2) {
            return new CompareToBuilder().append(o1.getFrequencyType(),
                    o2.getFrequencyType()).toComparison();
        }
    };
    public static final Comparator<SelectableEmailReportInfo> FREQUENCY_TYPE_DSC_COMPARATOR = new Comparator<SelectableEmailReportInfo>() {
        @Override
        public int compare(SelectableEmailReportInfo o1,
                           SelectableEmailReportInfo o2) {
            return new CompareToBuilder().append(o2.getFrequencyType(),
                    o1.getFrequencyType()).toComparison();
        }
    };
    public static final Comparator<SelectableEmailReportInfo> LAST_EXECUTION_TIME_ASC_COMPARATOR = new Comparator<SelectableEmailReportInfo>() {
        @Override
        public int compare(SelectableEmailReportInfo o1,
                           SelectableEmailReportInfo o2) {
            return new CompareToBuilder().append(o1.getLastExecutionTime(),
                    o2.getLastExecutionTime()).toComparison();
        }
    };
    public static final Comparator<SelectableEmailReportInfo> LAST_EXECUTION_TIME_DSC_COMPARATOR = new Comparator<SelectableEmailReportInfo>() {
        @Override
        public int compare(SelectableEmailReportInfo o1,
                           SelectableEmailReportInfo o2) {
            return new CompareToBuilder().append(o2.getLastExecutionTime(),
                    o1.getLastExecutionTime()).toComparison();
        }
    };
    public static final Comparator<SelectableEmailReportInfo> NEXT_EXECUTION_TIME_ASC_COMPARATOR = new Comparator<SelectableEmailReportInfo>() {
        @Override
        public int compare(SelectableEmailReportInfo o1,
                           SelectableEmailReportInfo o2) {
            return new CompareToBuilder().append(o1.getNextExecutionTime(),
                    o2.getNextExecutionTime()).toComparison();
        }
    };
    public static final Comparator<SelectableEmailReportInfo> NEXT_EXECUTION_TIME_DSC_COMPARATOR = new Comparator<SelectableEmailReportInfo>() {
        @Override
        public int compare(SelectableEmailReportInfo o1,
                           SelectableEmailReportInfo o2) {
            return new CompareToBuilder().append(o2.getNextExecutionTime(),
                    o1.getNextExecutionTime()).toComparison();
        }
    };
}
