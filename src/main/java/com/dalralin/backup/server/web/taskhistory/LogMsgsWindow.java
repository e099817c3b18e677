/*
 * Shows the log messages of one task execution in a paged, sortable list that can be filtered by
 * message source and level checkboxes. A filter change runs three steps in order:
 * updateLogMsgsListFilter builds the query parameters and stores them as an attribute of the
 * window, updateLogMsgsModel fetches only the "id.index" values of every matching message into
 * allRowsMatchingFilter, and updateListModel loads full messages just for the pager's current
 * page. Slow steps are deferred with echoEvent so the busy message reaches the browser first, and
 * a later onClearBusy removes it. Task updates arrive on an application-scoped event queue and
 * reapply the filter when they concern the task shown here.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.TaskLogMessage;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskLogMessagePK;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryOrderByType;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.component.GenericAbstractListWindow;
import com.dalralin.backup.server.web.component.zul.sel.Listbox;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkmax.zul.Filedownload;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Paging;
import org.zkoss.zul.Listheader;

public class LogMsgsWindow extends GenericAbstractListWindow implements AfterCompose {

    static final long serialVersionUID = 1L;

    /**
     * Passed to loadItemsPerPage and setItemsPerPage as the key under which the page size setting
     * is kept.
     */
    protected static final String RESULTS_PER_PAGE_KEY = "taskLogMessagesPerPage";

    public static final String LOG_MSGS_FILTER_KEY = "logMsgsFilter";

    /**
     * Attribute key ("logMsgsFilterParams") under which updateLogMsgsListFilter stores the
     * parameter list that updateLogMsgsModel reads back.
     */
    public static final String LOG_MSGS_FILTER_PARAMS_KEY = LOG_MSGS_FILTER_KEY + "Params";

    protected Checkbox sourceAgent;

    protected Checkbox sourceServer;

    protected Checkbox levelInfo;

    protected Checkbox levelWarn;

    protected Checkbox levelError;

    protected Paging listPager;

    protected Intbox itemsPerPage;

    private static final int DEFAULT_MAX_ITEMS_PER_PAGE = 25;

    private static final int DEFAULT_ITEMS_PER_PAGE = 10;

    /**
     * Starts as an empty model so getLogMsgsModel has a value before afterCompose, which replaces
     * it.
     */
    protected ListModelList logMsgsListModel = new BindingListModelList(new ArrayList<Object>(), false);

    protected Listbox logMsgsGrid;

    protected Controller.SelectableTaskExecutionContext taskExecutionContext;

    /**
     * Index values of all messages that match the current filter, in query sort order; while null,
     * updateListModel does nothing.
     */
    protected List<Long> allRowsMatchingFilter = null;

    @Override
    public void afterCompose() {
        // The fields must be wired and the child events forwarded before any filter runs, because
        // the onCheck$..., onOK$... and onPaging$... handlers and the checkbox reads depend on
        // both.
        Components.wireVariables(this, this);
        Components.addForwards(this, this);

        if (taskExecutionContext != null) {
            // Replaces a context set before composition with a freshly fetched copy, so the filter
            // below works on current task state.
            taskExecutionContext = new Controller.SelectableTaskExecutionContext(TaskFacade.make().getUpdatedTaskExecutionContext(taskExecutionContext.getTaskExecutionContext()));
        }

        // Must precede the next line, which reads the loaded page size as the new model's initial
        // capacity.
        loadItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
        logMsgsListModel = new BindingListModelList(new ArrayList<Object>(itemsPerPage.getValue().intValue()), false);
        if (taskExecutionContext != null) {
            updateLogMsgsListFilter();
        }
        // "onTaskUpdated" carries one context and "onTasksUpdated" a list of them; any other event
        // name on the queue is ignored.
        addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener() {

            @Override
            public void onEvent(Event event) throws Exception {
                String eventName = event.getName();
                if (eventName.equals("onTaskUpdated")) {
                    onTaskUpdate(event);
                }
                else if (eventName.equals("onTasksUpdated")) {
                    onTasksUpdate(event);
                }
            }
        });
        // Goes through onOK$itemsPerPage, so the first page is applied and drawn under the busy
        // indicator.
        Events.postEvent("onOK", itemsPerPage, null);
    }

    private void onTaskUpdate(Event event) {
        final Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event.getData();
        // Check if we should be updating our self.
        if (ctx.equals(getTaskExecutionContext())) {
            setTaskExecutionContext(ctx);
        }
    }
    
    private void onTasksUpdate(Event event) {
        List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>) event.getData();
        for (Controller.SelectableTaskExecutionContext ctx : contexts) {
            if (ctx.equals(getTaskExecutionContext())) {
                setTaskExecutionContext(ctx);
                // Stops at the first match, so at most one requery happens per event.
                break;
            }
        }
    }

    public ListModelList getLogMsgsModel() {
        return logMsgsListModel;
    }

    public Controller.SelectableTaskExecutionContext getTaskExecutionContext() {
        return taskExecutionContext;
    }

    /**
     * Every call, including one from data binding, rebuilds the filter and queries the database
     * again.
     */
    public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext taskExecutionContext) {
        this.taskExecutionContext = taskExecutionContext;
        updateLogMsgsListFilter();
    }

    public void onCheck$sourceAgent(Event evt) {
        updateLogMsgsListFilter();
    }

    public void onCheck$sourceServer(Event evt) {
        updateLogMsgsListFilter();
    }

    public void onCheck$levelInfo(Event evt) {
        updateLogMsgsListFilter();
    }

    public void onCheck$levelWarn(Event evt) {
        updateLogMsgsListFilter();
    }

    public void onCheck$levelError(Event evt) {
        updateLogMsgsListFilter();
    }

    public void onChange$itemsPerPage(Event event) {
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-log-message-list"));
        // The echoed event runs in a later request, so the busy message is rendered before the
        // page size is applied.
        Events.echoEvent("onItemsPerPageChanged", this, null);
    }

    public void onOK$itemsPerPage(Event event) {
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-log-message-list"));
        Events.echoEvent("onItemsPerPageChanged", this, null);
    }

    public void onItemsPerPageChanged(Event event) {
        // Queuing onClearBusy first is harmless: an echoed event only runs after this handler has
        // finished its work.
        Events.echoEvent("onClearBusy", this, null);
        setItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
        updateListModel();
    }

    public void onPaging$listPager(Event evt) {
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-log-message-list"));
        Events.echoEvent("onListPagerPaging", this, null);
    }

    public void onListPagerPaging(Event event) {
        // Redraws only the rows for the pager's new page; allRowsMatchingFilter is reused, so no
        // new query is made.
        updateListModel();
        Events.echoEvent("onClearBusy", this, null);
    }

    public void onClearBusy(Event event) {
        Clients.clearBusy();
    }

    public void onClick$downloadLogMsgsButton(Event evt) {
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
        Events.echoEvent("onDownloadTaskLogMessages", this, null);
    }

    public void onDownloadTaskLogMessages(Event evt) {
        // The busy indicator is cleared directly on both paths here, since no onClearBusy is
        // echoed for downloads.
        TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, taskExecutionContext.getId());
        SaveDetailWriter detailWriter = Controller.getSaveDetailWriter(ctx);
        InputStream is;
        try {
            is = detailWriter.getLogMsgsInputStream();
        }
        catch (IOException ex) {
            // On a read failure an error box is shown in place of the download.
            Clients.clearBusy();
            showErrorBox(ex, "Messages.UI.could-not-load-log-messages-for-task");
            return;
        }
        Filedownload.save(is, "text/plain", detailWriter.getFilename());
        Clients.clearBusy();
    }

    /**
     * Builds one IN parameter per checkbox group, from only the boxes that are checked; with agent
     * and error checked, sources is [AGENT] and levels is [SEVERE].
     */
    protected void updateLogMsgsListFilter() {
        List<QueryParameter<?>> params = new ArrayList<QueryParameter<?>>();

        ArrayList<TaskLogMessage.LogMessageSource> sources = new ArrayList<TaskLogMessage.LogMessageSource>();
        if (sourceAgent.isChecked()) {
            sources.add(TaskLogMessage.LogMessageSource.AGENT);
        }
        if (sourceServer.isChecked()) {
            sources.add(TaskLogMessage.LogMessageSource.SERVER);
        }
        // The first argument names the queried property and the second the parameter name, as the
        // task filter below shows.
        params.add(new QueryParameter("messageSource", "messageSource", sources, QueryComparisonOperator.IN));

        ArrayList<Level> levels = new ArrayList<Level>();
        if (levelInfo.isChecked()) {
            levels.add(Level.INFO);
        }
        if (levelWarn.isChecked()) {
            levels.add(Level.WARNING);
        }
        if (levelError.isChecked()) {
            levels.add(Level.SEVERE);
        }
        params.add(new QueryParameter("messageLevel", "messageLevel", levels, QueryComparisonOperator.IN));

        final TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, taskExecutionContext.getId());
        params.add(new QueryParameter<UUID>("id.taskExecutionContext.id", "taskExecutionContextID", ctx.getId(), QueryComparisonOperator.EQUAL));

        // Stored and read back with the same scope argument, 3, so updateLogMsgsModel finds the
        // list built here.
        setAttribute(LOG_MSGS_FILTER_PARAMS_KEY, params, 3);
        updateLogMsgsModel();
    }

    protected void updateLogMsgsModel() {
        if (taskExecutionContext == null)
            return;

        // If all 3 severity levels and/or 2 sources are unchecked then don't query the database at all.
        if (!(sourceAgent.isChecked() || sourceServer.isChecked()) || !(levelInfo.isChecked() || levelWarn.isChecked() || levelError.isChecked())) {
            allRowsMatchingFilter = new ArrayList<Long>();
            updateListModel();
            return;
        }

        final TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, taskExecutionContext.getId());
        // Null when no filter has been stored yet; the fallback below then filters by task only.
        List<QueryParameter<?>> params = (List<QueryParameter<?>>) getAttribute(LOG_MSGS_FILTER_PARAMS_KEY, 3);

        Listheader listheader = logMsgsGrid.getSortedHeader();

        String sortProperty = null;
        QueryOrderByType orderByType = null;
        if (listheader != null) {
            // The sort comes from the header's "sortProperty" attribute, and any direction other
            // than "ascending" maps to descending.
            sortProperty = (String) listheader.getAttribute("sortProperty");
            orderByType = listheader.getSortDirection().equals("ascending") ? QueryOrderByType.ASCENDING : QueryOrderByType.DESCENDING;
        }
        else {
            // With no sorted header, messages are listed by "id" in ascending order.
            sortProperty = "id";
            orderByType = QueryOrderByType.ASCENDING;
        }

        if (params == null) {
            params = new ArrayList<QueryParameter<?>>();
            params.add(new QueryParameter<UUID>("id.taskExecutionContext.id", "taskExecutionContextID", ctx.getId(), QueryComparisonOperator.EQUAL));
        }

        // Only the index values of matching rows are fetched, so paging never needs a second
        // query, only key lookups for the visible page.
        allRowsMatchingFilter = (List<Long>) EntityManagerFacade.getPropertyForPOJO(com.dalralin.backup.server.om.pojo.TaskLogMessage.class, "id.index", QueryLogicalOperator.AND, params, orderByType, sortProperty);
        updateListModel();
    }

    protected void updateListModel() {
        if (allRowsMatchingFilter == null)
            return;

        // Cuts the slice for the pager's current page out of the full id list.
        List<Long> visibleRowIDs = getSubListForPage(listPager, itemsPerPage.getValue(), allRowsMatchingFilter);

        List<com.dalralin.backup.server.om.pojo.TaskLogMessage> visibleLogMessages = new ArrayList<com.dalralin.backup.server.om.pojo.TaskLogMessage>(visibleRowIDs.size());
        for (Long index : visibleRowIDs) {
            // Each key pairs the shown context with a row index; a message not found is skipped,
            // so a page may hold fewer rows than its size.
            TaskLogMessagePK id = new TaskLogMessagePK(taskExecutionContext.getTaskExecutionContext(), index);
            com.dalralin.backup.server.om.pojo.TaskLogMessage msg = EntityManagerFacade.findPOJO(com.dalralin.backup.server.om.pojo.TaskLogMessage.class, id);
            if (msg != null)
                visibleLogMessages.add(msg);
        }

        // Update the model.
        // First save the currently selected msg, if any.
        Set<?> selected = logMsgsListModel.getSelection();
        // The selection is read before clear() drops it, and only the first selected message is
        // kept.
        com.dalralin.backup.server.om.pojo.TaskLogMessage selMsg = (!selected.isEmpty()) ? (com.dalralin.backup.server.om.pojo.TaskLogMessage) selected.iterator().next() : null;

        logMsgsListModel.clear();
        logMsgsListModel.addAll(visibleLogMessages);

        // The selection is restored only if an equal message is still on the new page; otherwise
        // the list is left with no selection.
        if (selMsg != null && logMsgsListModel.contains(selMsg))
            logMsgsGrid.setSelectedIndex(logMsgsListModel.indexOf(selMsg));
    }
}
