/*
 * Shows the details of one email report in a modal window. setReportInfo looks up the report's
 * reporting task instance, rebuilds sorted recipient and viewer lists and the filter lists, binds
 * each to the AnnotateDataBinder and reloads the UI. afterCompose must run first, because it
 * creates the binder that setReportInfo uses. The window also listens on the application-wide
 * "reportEventQueue" and reloads itself when an onReportUpdated event concerns the same task
 * instance. The list models are created once and are cleared and refilled on every reload, so the
 * binder keeps holding the same objects.
 */
package com.dalralin.backup.server.web.reporting;

import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.EmailReportInfo;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.ReportingTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.EmailReportingDataTableSpec;
import com.dalralin.backup.server.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.reporting.Controller.SelectableEmailReportInfo;
import com.dalralin.backup.server.web.reporting.CreateReportWindow.UIReportRecipient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Tab;

public class DetailWindow extends BaseDetailWindow {
	static final long serialVersionUID = 1L;
	/**
	 * Both modal dimensions are fixed at 450 and are returned unchanged by getModalHeight and
	 * getModalWidth.
	 */
	final static Integer MODAL_HEIGHT = 450;
	final static Integer MODAL_WIDTH = 450;
	protected Tab viewersTab;
	protected Tab receipientsTab;
	protected Tab filtersTab;

	
	protected EmailReportInfo reportInfo;
	protected AnnotateDataBinder binder;
	/**
	 * Recipients hold users, groups and plain email addresses, while the viewers model below only
	 * ever receives users and groups.
	 */
	protected ListModelList<UIReportRecipient> receipientsListModel = new BindingListModelList<UIReportRecipient>(new ArrayList<UIReportRecipient>(),false);
	protected ListModelList<UIReportRecipient> viewersListModel = new BindingListModelList<UIReportRecipient>(new ArrayList<UIReportRecipient>(),false);
	protected ListModelList<Agent> agentsListModel = new BindingListModelList<Agent>(new ArrayList<Agent>(), false);
	protected ListModelList<Class<? extends Task>> taskTypesListModel = new BindingListModelList<Class<? extends Task>>(new ArrayList<Class<? extends Task>>(), false);
	protected ListModelList<TaskState> taskStatesListModel = new BindingListModelList<TaskState>(new ArrayList<TaskState>(), false);
	protected ListModelList<Level> logMessageLevelsListModel = new BindingListModelList<Level>(new ArrayList<Level>(), false);
	protected ListModelList<Volume> volumeListModel = new BindingListModelList<Volume>(new ArrayList<Volume>(), false);
	protected ListModelList<DiskSafePointer> diskSafeListModel = new BindingListModelList<DiskSafePointer>(new ArrayList<DiskSafePointer>(), false);

	public DetailWindow() {
		super();
	}

	public void afterCompose() {
		ConventionWires.wireVariables(this,this);
		ConventionWires.addForwards(this,this);
		binder = new AnnotateDataBinder(this);
		// The queue is application scoped, so it is shared beyond this window's own session. Only
		// events named onReportUpdated are acted on, and every other event on the queue is
		// ignored.
		this.addGlobalEventQueueListener("reportEventQueue", "application", new EventListener<Event>() {
			@Override
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if(eventName.equals("onReportUpdated"))
					DetailWindow.this.onReportUpdated(event);
			}			
		});
	}

	public ListModel<UIReportRecipient> getReceipientsModel() {
		return receipientsListModel;
	}

	public ListModel<UIReportRecipient> getViewersModel() {
		return viewersListModel;
	}

	public ListModelList<Agent> getAgentsModel() {
		return agentsListModel;
	}

	public ListModelList<Class<? extends Task>> getTaskTypesModel() {
		return taskTypesListModel;
	}

	public ListModelList<TaskState> getTaskStatesModel() {
		return taskStatesListModel;
	}

	public ListModelList<Level> getLogMessageLevelsModel() {
		return logMessageLevelsListModel;
	}

	public ListModelList<Volume> getVolumeModel() {
		return volumeListModel;
	}
	
	public ListModelList<DiskSafePointer> getDiskSafeModel() {
		return diskSafeListModel;
	}

	public void setReportInfo(EmailReportInfo reportInfo) {
		this.reportInfo = reportInfo;
		// The report bean is bound before the task-instance lookup, so when no instance is found
		// the method returns without rebuilding any list or calling loadAll, and the lists keep
		// their previous contents.
		binder.bindBean("reportInfo", this.reportInfo);
		
		ReportingTaskInstance rti = UserFacade.make().getReportingTaskInstanceByEmailReportInfo(reportInfo);
		if(rti == null) {
			return;
		}
		
		List<UIReportRecipient> receipients = new ArrayList<UIReportRecipient>();
		List<UIReportRecipient> viewers= new ArrayList<UIReportRecipient>();
		
		//Cloud reports hide the viewer, recipient and filter tabs
		if(rti.isCloudReportingEnabled()) {
			viewersTab.setVisible(false);
			receipientsTab.setVisible(false);
			filtersTab.setVisible(false);
		}
		
		for(User user: rti.getRecipientUsers()) {
			receipients.add(new UIReportRecipient(user));
		}
		for(Group group: rti.getRecipientGroups()) {
			receipients.add(new UIReportRecipient(group));
		}
		// Email addresses come from the report info rather than the task instance and go only into
		// recipients; sorting afterwards makes the insertion order irrelevant.
		for(String email: reportInfo.getEmailAddresses()) {			
			receipients.add(new UIReportRecipient(email));
		}
		Collections.sort(receipients, CreateReportWindow.RECEIPIENT_COMPARATOR);
		receipientsListModel.clear();
		receipientsListModel.addAll(receipients);
		binder.bindBean("receipientsModel", receipientsListModel);
		

		for(User user: rti.getViewUsers()) {
			viewers.add(new UIReportRecipient(user));
		}
		for(Group group: rti.getViewGroups()) {
			viewers.add(new UIReportRecipient(group));
		}
		Collections.sort(viewers, CreateReportWindow.RECEIPIENT_COMPARATOR);
		viewersListModel.clear();
		viewersListModel.addAll(viewers);
		binder.bindBean("viewersModel", viewersListModel);
		
		// All six filter lists are cleared once before the loop, so several TaskExecutionContext
		// specs in one report add to the same lists and can repeat entries.
		agentsListModel.clear();
		taskTypesListModel.clear();
		taskStatesListModel.clear();
		logMessageLevelsListModel.clear();
		volumeListModel.clear();
		diskSafeListModel.clear();
		
		if(this.reportInfo.getDataTableSpecs()!=null) {
			for(EmailReportingDataTableSpec dtSpec: this.reportInfo.getDataTableSpecs()) {
				// Only specs for the TaskExecutionContext table feed the filter lists; specs for
				// other tables are skipped.
				if(dtSpec.getDataTableClass().equals(TaskExecutionContext.class)) {
					Map<String, QueryParameter<?>> parameters = dtSpec.getParameterMap();
					if(parameters.containsKey("agent")) {
						// Agent ids are resolved one at a time through the facade, and ids that no
						// longer resolve to an agent are dropped without notice; volumes and disk
						// safes below follow the same rule.
						for(UUID agentID: (Collection<UUID>)parameters.get("agent").getValue()) {
							Agent agent = AgentFacade.make().getAgentById(agentID);
							if(agent != null) {
								agentsListModel.add(agent);
							}
						}
					}
					if(parameters.containsKey("taskClass")) {
						// Task classes, states and log levels are stored as the values themselves
						// and are added without any lookup.
						taskTypesListModel.addAll((Collection<Class<? extends Task>>)parameters.get("taskClass").getValue());
					}
					if(parameters.containsKey("state")) {
						taskStatesListModel.addAll((Collection<TaskState>)parameters.get("state").getValue());
					}
					if(parameters.containsKey("logMessageLevels")) {
						logMessageLevelsListModel.addAll((Collection<Level>)parameters.get("logMessageLevels").getValue());
					}
					if(parameters.containsKey("volume")) {
						for(UUID volumeID: (Collection<UUID>)parameters.get("volume").getValue()) {
							Volume volume = VolumeFacade.make().getVolumeById(volumeID);
							if(volume != null) {
								volumeListModel.add(volume);
							}
						}
					}
					if(parameters.containsKey("diskSafe")) {
						for(UUID diskSafeID: (Collection<UUID>)parameters.get("diskSafe").getValue()) {
							DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(diskSafeID);
							if(dsp != null) {
								diskSafeListModel.add(dsp);
							}
						}
					}					
				}
			}
		}
		
		// Rebinding every model and then calling loadAll pushes all refilled lists to their
		// components in one pass.
		binder.bindBean("agentsModel", agentsListModel);
		binder.bindBean("taskTypesModel", taskTypesListModel);
		binder.bindBean("taskStatesModel", taskStatesListModel);
		binder.bindBean("logMessageLevelsModel", logMessageLevelsListModel);
		binder.bindBean("volumeModel", volumeListModel);
		binder.bindBean("diskSafeModel", diskSafeListModel);
		binder.loadAll();
	}
	
	public void onClick$viewAgentButton(Event evt) {
		
	}
	
	protected void onReportUpdated(Event event) {
		// The event data must be a SelectableEmailReportInfo. The reload runs only when its task
		// instance id equals the one shown, so updates to other reports leave this window
		// untouched.
		EmailReportInfo reportInfo = ((SelectableEmailReportInfo)event.getData()).getReportInfo();
		if(reportInfo.getTaskInstanceID().equals(this.reportInfo.getTaskInstanceID())) {
			setReportInfo(reportInfo);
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

}
