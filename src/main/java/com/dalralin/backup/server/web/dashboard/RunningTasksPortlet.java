/*
 * Dashboard window that lists recent and running task executions and shows restore statistics,
 * kept current through two global event queues. afterCompose wires the components, creates the
 * data binder, loads the task list and the cached restore stats, then subscribes both listeners;
 * onPageDetached removes them. Any task event rebuilds the whole list from TaskFacade, and each
 * stats event rebinds the stats bean. Row actions either open a detail window for the row's task
 * or post a cancel request for it.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.cache.StatsCache;
import com.dalralin.backup.server.facade.StatsFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.GlobalUpdater;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.converter.TaskClassConverter;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.DetailWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelList;

public class RunningTasksPortlet extends GenericAbstractWindow implements AfterCompose
{
    static final long serialVersionUID = 1L;
    private static final int MAX_TASK_LIST_SIZE = 10;
    private static final String ALERTS_WINDOW_HEIGHT = "90%";
    private static final String ALERTS_WINDOW_WIDTH = "90%";

    protected AnnotateDataBinder binder;
    protected DetailWindow alertsDetailWindow;
    protected StatsFacade.RestoresWidgetStats stats;
    /**
     * Orders contexts by execution time ascending using CompareToBuilder; a null context on either
     * side throws NullPointerException, so any list sorted with it must hold no nulls.
     */
    protected static final Comparator<TaskExecutionContext> START_TIME_COMP = new Comparator<TaskExecutionContext>()
    {
        @Override
        public int compare(TaskExecutionContext o1, TaskExecutionContext o2)
        {
            if (o1 != null && o2 != null)
            {
                return new CompareToBuilder().append(o1.getExecutionTime(), o2.getExecutionTime()).toComparison();
            } else
            {
                throw new NullPointerException();
            }
        }

    };
    /**
     * Backing model for the grid; it starts empty and is refilled in place by updateTaskList, so
     * the instance bound in the UI stays the same.
     */
    protected ListModelList<TaskExecutionContext> runningTasksListModel = new BindingListModelList<TaskExecutionContext>(new ArrayList<TaskExecutionContext>(), false);

    protected Grid tasksGrid;
    protected RunningTasksPortlet local;

    /**
     * Routes the four task-history event names to their handlers, each of which rebuilds the full
     * list; other names on the queue are ignored.
     */
    protected EventListener<Event> taskHistoryEventListener = new EventListener<Event>()
    {

        @Override
        public void onEvent(Event event) throws Exception
        {
            String name = event.getName();
            if (name.equals("onTaskCreated"))
            {
                onTaskCreateEvent(event);
            } else if (name.equals("onTaskUpdated"))
            {
                onTaskUpdateEvent(event);
            } else if (name.equals("onTasksCreated"))
            {
                onTasksCreateEvent(event);
            } else if (name.equals("onTasksUpdated"))
            {
                onTasksUpdateEvent(event);
            }

        }

    };

    /**
     * Acts only on restoreStatsUpdated events whose data is a RestoresWidgetStats; anything else,
     * including null data, leaves the current stats unchanged.
     */
    protected EventListener<Event> restoresEventListener = new EventListener<Event>()
    {
        public void onEvent(Event event)
        {
            if ("restoreStatsUpdated".equals(event.getName()))
            {
                if (!(event.getData() instanceof StatsFacade.RestoresWidgetStats))
                {
                    return;
                }

                updateStats((StatsFacade.RestoresWidgetStats) event.getData());
            }
        }
    };

    /**
     * Needs binder to be set, so it can only run after afterCompose creates it; loadAll refreshes
     * every bound component, not only those showing stats.
     */
    private void updateStats(StatsFacade.RestoresWidgetStats stats)
    {
        this.stats = stats;
        binder.bindBean("stats", this.stats);
        binder.loadAll();
    }

    public void afterCompose()
    {
        // Wiring has to come before the binder and the list load so that fields such as tasksGrid
        // point at the composed components.
        ConventionWires.wireVariables(this, this);

        ConventionWires.addForwards(this, this);
        binder = new AnnotateDataBinder(this);
        updateTaskList();
        updateStats(StatsCache.getInstance().getRestoreWidgetStats());
        // Subscribing after the binder exists means the stats listener never calls updateStats
        // with a null binder.
        GlobalUpdater.subscribeToEventQueue("statsEventQueue", restoresEventListener);
        binder.bindBean("portlet", this);
        binder.loadAll();
        GlobalUpdater.subscribeToEventQueue("taskHistoryEventQueue", taskHistoryEventListener);
    }

    /**
     * Merges up to MAX_TASK_LIST_SIZE completed executions with every running one, skipping
     * running entries already present by equals, so the list can exceed ten. The reversed
     * comparator puts the newest first: execution times 10, 30, 20 become 30, 20, 10.
     */
    protected void updateTaskList()
    {
        User user = SessionUtil.getCurrentUser();
        TaskFacade taskFacade = TaskFacade.make();
        List<TaskExecutionContext> tasks = taskFacade.getLastXCompletedTaskExecutionContext(user, MAX_TASK_LIST_SIZE);
        List<TaskExecutionContext> runningTasks = taskFacade.getAllRunningTaskExecutionContext(user);
        for (TaskExecutionContext task : runningTasks)
        {
            if (!tasks.contains(task))
            {
                tasks.add(task);
            }
        }
        Collections.sort(tasks, Collections.reverseOrder(START_TIME_COMP));
        // Clearing before adding replaces the whole model contents, so rows from the previous load
        // do not remain.
        runningTasksListModel.clear();
        runningTasksListModel.addAll(tasks);
    }

    /**
     * Removing both listeners stops the application queues from calling back into a window that is
     * no longer on a page.
     */
    @Override
    public void onPageDetached(Page page)
    {
        GlobalUpdater.unsubscribeFromEventQueue("statsEventQueue", restoresEventListener);
        GlobalUpdater.unsubscribeFromEventQueue("taskHistoryEventQueue", taskHistoryEventListener);
        super.onPageDetached(page);
    }

    public void onTaskCreateEvent(Event event)
    {
        updateTaskList();
    }

    public void onTaskUpdateEvent(Event event)
    {
        updateTaskList();
    }

    public void onTasksCreateEvent(Event event)
    {
        updateTaskList();
    }

    public void onTasksUpdateEvent(Event event)
    {
        updateTaskList();

    }

    public ListModelList<TaskExecutionContext> getRunningTasksModel()
    {

        return runningTasksListModel;
    }

    /**
     * Reads the context bound to the clicked grid row, picks the detail page for its task class,
     * and opens it as a highlighted, closable window sized 90% by 90% and titled with the task
     * class label.
     */
    public void onOpenTaskDetail(Event evt)
    {
        TaskExecutionContext ctx = (TaskExecutionContext) WebUtil.getRowBindingData(evt);

        String taskIdentifier = TaskClassConverter.getString(ctx.getTaskClass());
        String detailURL = com.dalralin.backup.server.web.taskhistory.Controller.getDetailURLForTask(ctx.getTaskClass());

        alertsDetailWindow = (DetailWindow) Executions.createComponents(detailURL, null, null);
        alertsDetailWindow.setClosable(true);
        alertsDetailWindow.setHeight(ALERTS_WINDOW_HEIGHT);
        alertsDetailWindow.setWidth(ALERTS_WINDOW_WIDTH);
        alertsDetailWindow.setBorder("normal");
        alertsDetailWindow.setTaskExecutionContext(new com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext(ctx));
        alertsDetailWindow.setTitle(ELFunctions.getLabelWithParams("Labels.UI.details-for", taskIdentifier));
        alertsDetailWindow.doHighlighted();
    }

    /**
     * ZK forwards clicks on the component with id cancelRunningTask here by naming convention; the
     * row's context is wrapped and posted to this window as onCancelTaskSetup, which is queued
     * rather than handled at once.
     */
    public void onClick$cancelRunningTask(Event evt)
    {
        TaskExecutionContext ctx = (TaskExecutionContext) WebUtil.getRowBindingData(evt);
        Events.postEvent("onCancelTaskSetup", this, new com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext(ctx));
    }
}
