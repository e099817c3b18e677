/*
 * Read-only detail dialog for one email report. setReportInfo binds the report, looks up its
 * reporting task instance, and fills two sorted lists: recipients (users, groups and plain email
 * addresses) and viewers (users and groups). afterCompose subscribes to the application-wide
 * report event queue, so an onReportUpdated event about this same report reloads the dialog. The
 * agent, task type, task state and log level models are only ever cleared here. afterCompose must
 * run before setReportInfo, because setReportInfo uses the binder it creates.
 */
package com.dalralin.control.web.reporting;

import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.ReportingTaskInstance;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.EmailReportInfo;
import com.dalralin.control.facade.ReportingFacade;
import com.dalralin.control.task.TaskException;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.agent.Controller.SelectableAgent;
import com.dalralin.control.web.component.BaseDetailWindow;
import com.dalralin.control.web.reporting.Controller.SelectableEmailReportInfo;
import com.dalralin.control.web.reporting.CreateReportWindow.ReportReceipient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueue;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;

public class DetailWindow extends BaseDetailWindow {
	static final long serialVersionUID = 1L;
	
	static final Integer MODAL_HEIGHT = 450;
	static final Integer MODAL_WIDTH = 450;
	
	protected EmailReportInfo reportInfo;
	protected AnnotateDataBinder binder;
	
	/**
	 * Rows are ReportReceipient wrappers, so users, groups and addresses share one list and one
	 * comparator.
	 */
	protected ListModelList receipientsListModel = new BindingListModelList(new ArrayList<ReportReceipient>(), false);
	protected ListModelList viewersListModel = new BindingListModelList(new ArrayList<ReportReceipient>(), false);
    protected ListModelList agentsListModel = new BindingListModelList(new ArrayList<SelectableAgent>(), false); 
	protected ListModelList taskTypesListModel = new BindingListModelList(new ArrayList<String>(), false); 
	protected ListModelList taskStatesListModel = new BindingListModelList(new ArrayList<String>(), false);
	protected ListModelList logMessageLevelsListModel = new BindingListModelList(new ArrayList<String>(), false); 
	
	
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		
        binder = new AnnotateDataBinder(this);
        
		// The true argument creates the application-scope queue if it does not exist yet, so
		// subscribing never finds it missing.
		EventQueue generalEventQueue = EventQueues.lookup("reportEventQueue", "application", true);
		generalEventQueue.subscribe(new EventListener() {
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				// Other event names on the shared queue are ignored.
				if (eventName.equals("onReportUpdated")) {
					onReportUpdated(event);
				}
			}
		});
		
	}
	
	public ListModel getReceipientsModel() {
		return receipientsListModel;
	}
	public ListModel getViewersModel() {
		return viewersListModel;
	}
	public ListModelList getAgentsModel() {
		return agentsListModel;
	}
	
	public ListModelList getTaskTypesModel() {
		return taskTypesListModel;
	}
	
	public ListModelList getTaskStatesModel() {
		return taskStatesListModel;
	}
	
	public ListModelList getLogMessageLevelsModel() {
		return logMessageLevelsListModel;
	}

	public void setReportInfo(EmailReportInfo reportInfo) {
		this.reportInfo = reportInfo;
		// The bean is bound before the task lookup, so report fields can be bound even if the
		// lookup below fails.
		binder.bindBean("reportInfo", this.reportInfo);
		
		ReportingTaskInstance rti;
		try {
			rti = ReportingFacade.getReportingTaskInstanceByEmailReportInfo(reportInfo);
		} catch (TaskException e) {
			// On lookup failure the method returns early: the recipient and viewer models keep
			// their earlier contents and loadAll is not called.
			e.printStackTrace();
			return;
		}
		
		List<ReportReceipient> receipients  = new ArrayList<ReportReceipient>();
		List<ReportReceipient> viewers  = new ArrayList<ReportReceipient>();
		
		for(User user : rti.getRecipientUsers()) {
			receipients.add(new ReportReceipient(user));
		}
		
		for(Group group : rti.getReceipentGroups()) {
			receipients.add(new ReportReceipient(group));
		}
		
		// Email addresses come from the report info itself, not from the task instance like the
		// users and groups.
		for(String emailAddress : reportInfo.getEmailAddresses()) {
			receipients.add(new ReportReceipient(emailAddress));
		}
		
		// Sorting with CreateReportWindow's comparator gives the same order as the create dialog.
		Collections.sort(receipients, CreateReportWindow.RECEIPIENT_COMPARATOR);
		// Clearing before addAll replaces the rows, so a second call after an update does not
		// duplicate them.
		receipientsListModel.clear();
		receipientsListModel.addAll(receipients);
		
		
		for(User user : rti.getViewUsers()) {
			viewers.add(new ReportReceipient(user));
		}
		
		for(Group group : rti.getViewGroups()) {
			viewers.add(new ReportReceipient(group));
		}
		
		Collections.sort(viewers, CreateReportWindow.RECEIPIENT_COMPARATOR);
		viewersListModel.clear();
		viewersListModel.addAll(viewers);
		
		
		// These four models are emptied on every call and nothing here refills them.
		agentsListModel.clear();
		taskTypesListModel.clear();
		taskStatesListModel.clear();
		logMessageLevelsListModel.clear();
		
		// Loads every binding at the end, after all models are filled, so the dialog shows the new
		// state in one pass.
		binder.loadAll();
	}
	
	public void onClick$viewAgentButton(Event evt) {
		Agent agent = (Agent) WebUtil.getRowBindingData(evt);
		// A null binding, for example a row with no agent, does nothing.
		if (agent == null) {
			return;
		}

		// The agent page is created without a parent; it is given the agent wrapped as a
		// SelectableAgent and passed to doHighlighted.
		com.dalralin.control.web.agent.DetailWindow detailWindow = (com.dalralin.control.web.agent.DetailWindow) Executions.createComponents("/Agent/detail.zul", null,
				null);
		detailWindow.setAgent(new com.dalralin.control.web.agent.Controller.SelectableAgent(agent));
		doHighlighted(detailWindow);
	}
	
    protected void onReportUpdated(Event event) {
        // The event data must be a SelectableEmailReportInfo, or this cast throws.
        EmailReportInfo reportInfo = ((SelectableEmailReportInfo)event.getData()).getReportInfo();
        // Depends on EmailReportInfo.equals: only an update for the report shown here reloads this
        // dialog, and updates for other reports are ignored.
        if(reportInfo.equals(this.reportInfo)) {
            setReportInfo(reportInfo);
        }
    }

	@Override
	protected Integer getModalHeight() {
		// Height and width are both fixed at 450 for the base window's modal sizing.
		return MODAL_HEIGHT;
	}
	
	@Override
	protected Integer getModalWidth() {
		return MODAL_WIDTH;
	}
}
