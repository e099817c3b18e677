/*
 * Window that lists the per-instance Exchange backup stats of a task; each row can be expanded to
 * build an ExchangeInstanceDetail grid. afterCompose creates the binder and subscribes to the
 * application-scoped "taskHistoryEventQueue". An update whose context equals the one shown is
 * passed to setTaskExecutionContext. That call rebuilds the list from TaskFacade and reloads only
 * the grid. afterCompose has to run before any context is set, because updateDatabasesModel uses
 * the binder.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext;
import com.dalralin.backup.server.worker.exchange.ExchangeInstanceBackupStats;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;

public class ExchangeWindow extends BaseDetailWindow {

	static final long serialVersionUID = 1L;
	protected static final String WINDOW_URL = "/TaskHistory/dpp/exchange.zul";
	final static Integer MODAL_HEIGHT = 600;
	final static Integer MODAL_WIDTH = 600;

	protected SelectableTaskExecutionContext taskExecutionContext;
	protected AnnotateDataBinder binder;
	protected ExchangeWindow local;
	
	protected ListModelList<ExchangeInstanceBackupStats> exchangeListModel = new BindingListModelList<ExchangeInstanceBackupStats>(new ArrayList<ExchangeInstanceBackupStats>(),false);

	protected Grid exchangeGrid;
	public void afterCompose(){
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		binder = new AnnotateDataBinder(this);
		local = this;
		this.addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>(){

			public void onEvent(Event event) throws Exception {
				// Events with any other name are ignored.
				if(event.getName().equals("onTaskUpdated")){
					onTaskUpdate(event);
				}
				else if(event.getName().equals("onTasksUpdated")){
					onTasksUpdate(event);
				}
			}
			
		});
	}
		
	private void onTaskUpdate(Event event){
		SelectableTaskExecutionContext sctx = (SelectableTaskExecutionContext) event.getData();
		// Only a context equal to the one shown triggers a reload; the stored instance is replaced
		// with the newer one.
		if(sctx.equals(local.getTaskExecutionContext())){
			this.setTaskExecutionContext(sctx);
		}
	}
	private void onTasksUpdate(Event event){
		// The event data must be a list of contexts; the cast is not checked.
		List<SelectableTaskExecutionContext> contexts = (List<SelectableTaskExecutionContext>) event.getData();
		for(SelectableTaskExecutionContext sctx :contexts){
			if(sctx.equals(this.getTaskExecutionContext())){
				this.setTaskExecutionContext(sctx);
				// Stops at the first match, so one event reloads the window at most once.
				break;
			}
		}
	}
	
	public SelectableTaskExecutionContext getTaskExecutionContext() {
		return taskExecutionContext;
	}

	public void setTaskExecutionContext(SelectableTaskExecutionContext taskExecutionContext) {
		// The context must not be null, because updateDatabasesModel reads the task execution
		// context it wraps.
		this.taskExecutionContext = taskExecutionContext;
		this.updateDatabasesModel();
	}

	public ListModel<ExchangeInstanceBackupStats> getExchangeModel() {
		return exchangeListModel;
	}

	/**
	 * Rebuilds the whole list on each call instead of merging rows, so rows that were open show
	 * the new stats after the reload.
	 */
	protected void updateDatabasesModel(){
		exchangeListModel.clear();
		exchangeListModel.addAll(TaskFacade.make().getVSSComponentStats(taskExecutionContext.getTaskExecutionContext()));
		// Only the grid's bindings are reloaded, not the whole window.
		binder.loadComponent(exchangeGrid);
	}

	/**
	 * Called when a row's Detail is expanded; a forwarded event is unwrapped to its origin, so
	 * that getTarget returns the Detail and the row data can be resolved.
	 */
	public void onOpen$exchangeInstanceDetail(Event event){
		if(event instanceof ForwardEvent){
			event = ((ForwardEvent) event).getOrigin();
		}
		ExchangeInstanceBackupStats stats = (ExchangeInstanceBackupStats) WebUtil.getRowBindingData(event);
		Detail detail = (Detail) event.getTarget();
		// Make sure only one child
		detail.getChildren().clear();
		// The grid is created as a child of the Detail; it is composed during creation, so its
		// binder exists before the stats are set.
		ExchangeInstanceDetail detailGrid = (ExchangeInstanceDetail) Executions.createComponents(ExchangeInstanceDetail.DETAIL_URL, detail, null);
		detailGrid.setDatabaseInstanceBackupStats(stats);	
	}
	
	@Override
	public Integer getModalHeight() {
		return MODAL_HEIGHT;
	}
	
	@Override
	public Integer getModalWidth(){
		return MODAL_WIDTH;
	}
}
