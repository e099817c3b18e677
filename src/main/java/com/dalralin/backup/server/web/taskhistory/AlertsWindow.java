/*
 * Shows the alerts of one task execution in a grid whose rows can expand into a detail. Alerts are
 * copied into lightweight ShallowTaskAlert objects, which are held in a list model that a data
 * binder binds to the grid. Setting the task execution context rebuilds the model, whether the
 * context is set directly or arrives through onTaskUpdated and onTasksUpdated events on the
 * application-scope taskHistoryEventQueue. The rebuild keeps expanded rows open by carrying their
 * state into the new copies.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskAlert;
import com.dalralin.backup.server.om.pojo.TaskAlertPK;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskLogMessage;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Row;

public class AlertsWindow extends GenericAbstractWindow implements AfterCompose {
	static final long serialVersionUID = 1L;

	protected AnnotateDataBinder binder;

	protected SelectableTaskExecutionContext taskExecutionContext;
	
	/**
	 * Copy of a TaskAlert's fields plus an open flag for the grid's detail row; open starts false
	 * on every new copy.
	 */
	public class ShallowTaskAlert {
		protected TaskAlertPK id;
		protected Long index;

		protected TaskExecutionContext taskExecutionContext;
		protected Date alertTime;
		protected String alertKey;
		protected List<Serializable> messageParameters;
		protected Boolean open = false;

		public ShallowTaskAlert(TaskAlert alert) {
			this.id = alert.getId();
			this.index = alert.getIndex();
			this.taskExecutionContext = alert.getTaskExecutionContext();
			this.alertTime = alert.getAlertTime();
			this.alertKey = alert.getAlertKey();
			this.messageParameters = alert.getMessageParameters();
		}

		public TaskAlertPK getId() {
			return id;
		}

		public TaskExecutionContext getTaskExecutionContext() {
			return taskExecutionContext;
		}

		public Date getAlertTime() {
			return alertTime;
		}

		public String getAlertKey() {
			return alertKey;
		}

		public List<Serializable> getMessageParameters() {
			return messageParameters;
		}

		/**
		 * Looks the alert up again by a key built from the context and the index, then asks
		 * TaskFacade for its log messages. Each call therefore goes back to the data source
		 * instead of using copied data.
		 */
		public List<TaskLogMessage> getTaskLogMessages() {
			return TaskFacade.make().getAlertLogMessages(EntityManagerFacade.findPOJO(TaskAlert.class, new TaskAlertPK(taskExecutionContext, id.getIndex())));
		}

		public Boolean getOpen() {
			return open;
		}

		public void setOpen(Boolean open) {
			this.open = open;
		}

		/**
		 * Identity is the owning window, the id and the context; index, time, key, parameters and
		 * open are ignored. Copies held by two different windows are therefore never equal.
		 */
		public int hashCode() {
			return new HashCodeBuilder(17, 37).append(getOuterType()).append(id).append(taskExecutionContext).toHashCode();
		}

		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}

			if ((obj == null) || (getClass() != obj.getClass())) {
				return false;
			}

			ShallowTaskAlert other = (ShallowTaskAlert) obj;

			return new EqualsBuilder().append(getOuterType(), other.getOuterType()).append(id, other.id).append(taskExecutionContext, other.taskExecutionContext).isEquals();
		}

		private AlertsWindow getOuterType() {
			return AlertsWindow.this;
		}
	}

	protected ListModelList<ShallowTaskAlert> alertsListModel = new BindingListModelList<ShallowTaskAlert>(new ArrayList<ShallowTaskAlert>(), false);

	protected Grid alertsGrid;

	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		// The binder must exist before updateAlertsModel runs, because that method binds and loads
		// through it.
		this.binder = new AnnotateDataBinder(this);

		updateAlertsModel();

		addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>() {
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
	}

	private void onTaskUpdate(Event event) {
		SelectableTaskExecutionContext sctx = (SelectableTaskExecutionContext) event.getData();

		// Only an update for the context this window shows replaces it; other updates are ignored.
		if (sctx.equals(getTaskExecutionContext())) {
			setTaskExecutionContext(sctx);
		}
	}

	@SuppressWarnings("unchecked")
	private void onTasksUpdate(Event event) {
		List<SelectableTaskExecutionContext> contexts = (List<SelectableTaskExecutionContext>) event.getData();

		// Stops at the first match, so at most one reload happens per event.
		for (SelectableTaskExecutionContext sctx : contexts) {
			if (sctx.equals(getTaskExecutionContext())) {
				setTaskExecutionContext(sctx);
				break;
			}
		}
	}

	public ListModelList<ShallowTaskAlert> getAlertsModel() {
		return this.alertsListModel;
	}

	public SelectableTaskExecutionContext getTaskExecutionContext() {
		return this.taskExecutionContext;
	}

	public void setTaskExecutionContext(SelectableTaskExecutionContext taskExecutionContext) {
		this.taskExecutionContext = taskExecutionContext;

		updateAlertsModel();
	}

	protected void updateAlertsModel() {
		// With no context, the model and grid are left untouched.
		if (taskExecutionContext == null) {
			return;
		}

		@SuppressWarnings("deprecation")
		Collection<TaskAlert> alerts = taskExecutionContext.getTaskAlertCollection();
		List<ShallowTaskAlert> shallowAlerts = new ArrayList<ShallowTaskAlert>(alerts.size());

		for (TaskAlert alert : alerts) {
			shallowAlerts.add(new ShallowTaskAlert(alert));
		}

		// keep the detail rows that are currently expanded open after the model is reloaded
		int rowID = 0;
		// rowID counts only Row children, since other children skip the increment, so it gives the
		// row's position in the old model. Example: if the first and third rows have open details,
		// the alerts at model positions 0 and 2 supply the ids whose new copies get open set to
		// true.
		for (@SuppressWarnings("rawtypes")
		Iterator rowIterator = alertsGrid.getRows().getChildren().iterator(); rowIterator.hasNext();) {
			Component component = (Component) rowIterator.next();

			if (!(component instanceof Row)) {
				continue;
			}

			Row row = (Row) component;
			for (Iterator<?> childIterator = row.getChildren().iterator(); childIterator.hasNext();) {
				Object o = childIterator.next();

				if ((o instanceof Detail) && (((Detail) o).isOpen())) {
					TaskAlertPK taPK = alertsListModel.get(rowID).getId();

					for (ShallowTaskAlert sta : shallowAlerts) {
						if (sta.getId().equals(taPK)) {
							sta.setOpen(Boolean.valueOf(true));
						}
					}
				}
			}

			rowID++;
		}

		// The old model must be read above before it is cleared here, because open states are
		// found by position in it.
		alertsListModel.clear();
		alertsListModel.addAll(shallowAlerts);

		// Rebinding and loading everything makes the grid redraw from the new copies.
		binder.bindBean("alertsModel", alertsListModel);
		binder.loadAll();
	}
}
