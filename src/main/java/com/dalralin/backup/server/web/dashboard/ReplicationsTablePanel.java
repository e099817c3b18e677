/*
 * Shows a dashboard panel that lists the most recent finished DataProtectionPolicyTask executions
 * that the session user may see, capped at TASK_LIMIT. On compose it loads them from the entity
 * store, keeps those whose agent is allowed, and subscribes to an application-wide task history
 * queue. Create and update events add finished policy tasks that pass an agent permission check,
 * and delete events remove matching entries. Each time a new entry is added the list is re-sorted
 * newest first and trimmed. The detail button opens one shared detail window, and the queue
 * subscription is dropped when the page is detached.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryOrderByType;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.converter.TaskClassConverter;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext;
import com.dalralin.backup.server.web.taskhistory.dpp.DetailWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Panel;

public class ReplicationsTablePanel extends Panel implements DashboardComponent, AfterCompose {
	
	private static final String WINDOW_URL = "/TaskHistory/dpp/detail.zul";
	/**
	 * Used as the query's result cap, as the trim bound in addNewContext and as the number shown
	 * in the panel title.
	 */
	private static final Integer TASK_LIMIT = 10;
	private static final String REPLICATIONS_WINDOW_HEIGHT = "90%";
	private static final String REPLICATIONS_WINDOW_WIDTH = "90%";
	
	/**
	 * Created lazily on the first detail click and reused after that.
	 */
	protected DetailWindow replicationsDetailWindow = null;
	/**
	 * Orders by execution time ascending; addNewContext reverses it so the newest comes first. A
	 * null context throws instead of sorting.
	 */
	protected final static Comparator<TaskExecutionContext> START_TIME_COMP = new Comparator<TaskExecutionContext>() {
		public int compare(TaskExecutionContext o1, TaskExecutionContext o2) {
			if (o1 == null || o2 == null)
				throw new NullPointerException();
			return new CompareToBuilder()
				.append(o1.getExecutionTime(), o2.getExecutionTime())
				.toComparison();
		}
	};
	

	static final long serialVersionUID = 1L;
	/**
	 * Set in afterCompose and used to reach this panel's page when the detail window is reused.
	 */
	protected ReplicationsTablePanel local;
	/**
	 * Starts empty; afterCompose fills it and the event handlers keep it current.
	 */
	protected ListModelList replicationsListModel = new BindingListModelList(new ArrayList<TaskExecutionContext>(), false);
	protected Grid replicationsGrid;
	/**
	 * Dispatches queue events by name, and any other name is ignored. The queue is application
	 * scoped, so events arrive from every session and the handlers must filter them per user.
	 */
	protected EventListener taskHistoryEventListener = new EventListener() {
		public void onEvent(Event event) throws Exception {
			String name = event.getName();
			if(name.equals("onTaskHistoryCreate"))
				onTaskHistoryCreateEvent(event);
			else if(name.equals("onTaskHistoryUpdate"))
				onTaskHistoryUpdateEvent(event);
			else if(name.equals("onTaskHistoryDelete"))
				onTaskHistoryDeleteEvent(event);
		}
		
	};
	
	public void afterCompose() {
		// Wiring binds child components to fields and forwards events such as
		// onClick$replicationDetailButton to this panel's methods.
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		local = this;
		setTitle( ELFunctions.getLabelWithParams("Labels.UI.last-finished-replication-tasks", TASK_LIMIT));
		// Filtering happens after the capped query, so fewer rows can show: 10 fetched with 3 on
		// agents the user may not see leaves 7.
		List<TaskExecutionContext> tasks = getTasks();
		List<Agent> agents = SessionUtil.getAllowedAgents();
		for(TaskExecutionContext task: tasks) {
			if(agents.contains(task.getAgent())) {
				replicationsListModel.add(task);
			}
		}
		// Passing true creates the queue if it is missing. This subscription must be undone in
		// onPageDetached, or the listener would stay registered on the application queue.
		EventQueues.lookup("taskHistoryEventQueue", EventQueues.APPLICATION, true).subscribe(taskHistoryEventListener);
	}
	
	@Override
	public void onPageDetached(Page page) {
		EventQueues.lookup("taskHistoryEventQueue", EventQueues.APPLICATION, true).unsubscribe(taskHistoryEventListener);
		super.onPageDetached(page);
	}
	
	/**
	 * Only finished DataProtectionPolicyTask contexts reach the list; other classes or states
	 * leave the model as it is.
	 */
	private void processTaskExecutionContext( SelectableTaskExecutionContext sctx) {
		if(sctx.getTaskClass().equals(DataProtectionPolicyTask.class)) {
			if(sctx.getState().equals(TaskState.FINISHED)) {
				 addNewContext(sctx.getTaskExecutionContext());
			}
		}
	}
	
	public void onTaskHistoryCreateEvent(Event event) {
		SelectableTaskExecutionContext sctx = (SelectableTaskExecutionContext) event.getData();
		// The agent permission is checked against the wrapper's agent, and events for agents
		// without TASK_HISTORY permission are dropped.
		if(SessionUtil.userHasAgentPermission(sctx.getAgent(), GrantedAgentPermission.TASK_HISTORY) == false)
			return;
		processTaskExecutionContext(sctx);
	}
	
	public void onTaskHistoryUpdateEvent(Event event) {
		SelectableTaskExecutionContext sctx = (SelectableTaskExecutionContext) event.getData();
		if(SessionUtil.userHasAgentPermission(sctx.getAgent(), GrantedAgentPermission.TASK_HISTORY) == false)
			return;
		processTaskExecutionContext(sctx);
	}
	
	public void onTaskHistoryDeleteEvent(Event event) {
		SelectableTaskExecutionContext sctx = (SelectableTaskExecutionContext) event.getData();
		TaskExecutionContext ctx = sctx.getTaskExecutionContext();
		// A wrapper with no context has nothing to match, so the event is ignored.
		if(ctx == null)
			return;
		if(SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY) == false)
			return;
		// Matching uses equals, and nothing is loaded to refill the gap, so the list can shrink
		// below TASK_LIMIT.
		if(replicationsListModel.contains(ctx))
			replicationsListModel.remove(ctx);		
	}

	public ListModelList getReplicationsModel() {
		return this.replicationsListModel;
	}
	
	/**
	 * Adds a {@link TaskExecutionContext} to the internal list of tasks, or replaces it if already present
	 * @param ctx The task that will be added to the internal list
	 */
	protected void addNewContext(TaskExecutionContext ctx) {
		// A context already present is replaced in place and keeps its position, even if its
		// execution time changed.
		if(replicationsListModel.contains(ctx)) {
			replicationsListModel.set(replicationsListModel.indexOf(ctx), ctx);			
		} else {
			// Sorts and trims a copy, then swaps it into the model with clear and addAll. For
			// example, 10 entries plus the new one gives 11; after sorting newest first, the first
			// 10 are kept and the oldest is dropped, which can be the new one itself.
			List<TaskExecutionContext> ctxs = new ArrayList(replicationsListModel.getInnerList());
			ctxs.add(ctx);
			Collections.sort(ctxs, Collections.reverseOrder(START_TIME_COMP));
			// Trim number of entries using TASK_LIMIT
			List<TaskExecutionContext> subList = ctxs.subList(0, Math.min(ctxs.size(), TASK_LIMIT));
			replicationsListModel.clear();
			replicationsListModel.addAll(subList);
		}
	}
	
	/**
	 * Both conditions are ANDed, results are ordered by executionTime descending from offset 0,
	 * and at most TASK_LIMIT rows come back. No agent filtering is done here.
	 */
	public List<TaskExecutionContext> getTasks() {
		List<QueryParameter<?>> parameters = new ArrayList<QueryParameter<?>>();
		parameters.add(new QueryParameter("taskInstance.taskClass", "taskClass", DataProtectionPolicyTask.class, QueryComparisonOperator.EQUAL));
		parameters.add(new QueryParameter("state", "taskState", TaskState.FINISHED, QueryComparisonOperator.EQUAL));
		return EntityManagerFacade.findPOJOByQueryParameters(
				TaskExecutionContext.class,
				QueryLogicalOperator.AND,
				parameters,
				null,
				QueryOrderByType.DESCENDING,
				"executionTime",
				0,
				TASK_LIMIT
				
		);
	}
	
	public void onClick$replicationDetailButton(Event evt) {
		TaskExecutionContext ctx = (TaskExecutionContext) WebUtil.getRowBindingData(evt);
		// The title uses the task instance's name, or the converted task class when the context
		// has no instance.
		String taskIdentifier = ctx.getTaskInstance() == null ? 
				TaskClassConverter.getString(ctx.getTaskClass()) 
				: ctx.getTaskInstance().getName();
		if(replicationsDetailWindow == null) {
			replicationsDetailWindow = (DetailWindow) Executions.createComponents(WINDOW_URL, null, null);
			replicationsDetailWindow.setMaximizable(true);
			replicationsDetailWindow.setClosable(true);
			replicationsDetailWindow.setMinimizable(true);
			replicationsDetailWindow.setSizable(true);
			replicationsDetailWindow.setHeight(REPLICATIONS_WINDOW_HEIGHT);
			replicationsDetailWindow.setWidth(REPLICATIONS_WINDOW_WIDTH);
			replicationsDetailWindow.setBorder("normal");
		} else {
			// Puts the reused window back on this panel's page before showing it again, since it
			// may no longer be attached.
			replicationsDetailWindow.setPage(local.getPage());
		}
		replicationsDetailWindow.setTaskExecutionContext( new SelectableTaskExecutionContext(ctx) );
		replicationsDetailWindow.setTitle( ELFunctions.getLabelWithParams("Labels.UI.details-for", taskIdentifier));
		replicationsDetailWindow.doHighlighted();
	}	

}
