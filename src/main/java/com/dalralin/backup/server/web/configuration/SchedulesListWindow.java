/*
 * Lists every task schedule for superusers and opens the selected one in a detail panel.
 * afterCompose fills the list model from TaskFacade and creates the binder; selecting a row
 * replaces the contents of the schedulesCenterPanel with a new SchedulesDetailWindow. The static
 * comparators order schedules by id, name or task instance id in either direction, and each
 * rejects null schedules with NullPointerException.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractListWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Comparator;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Execution;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Center;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;

public class SchedulesListWindow extends GenericAbstractListWindow implements AfterCompose {
	private static final long serialVersionUID = 1L;

	protected Listbox schedulesListbox;
	/**
	 * Backing model returned by getSchedulesModel; it starts empty and only afterCompose adds
	 * rows.
	 */
	protected ListModelList<TaskSchedule> schedulesListModel = new BindingListModelList<TaskSchedule>(new ArrayList<TaskSchedule>(), false);
	protected AnnotateDataBinder binder;

	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		// Non-superusers return before any schedules are loaded or the binder is built, so they
		// see an empty list and binder stays null.
		if (!SessionUtil.getCurrentUser().isSuperUser()) {
			return;
		}

		schedulesListModel.addAll(TaskFacade.make().getAllTaskSchedules());
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
	}

	public ListModelList<TaskSchedule> getSchedulesModel() {
		return this.schedulesListModel;
	}

	public void onSelect$schedulesListbox(Event event) {
		TaskSchedule schedule = (TaskSchedule) WebUtil.<TaskSchedule> getRowBindingData(event);

		Execution execution = Executions.getCurrent();
		Desktop desktop = execution.getDesktop();
		// The panel is looked up by id on the whole desktop, so it need not be a child of this
		// window; if it is absent, selection fails with IllegalArgumentException.
		Component parent = WebUtil.getComponentById(desktop, "schedulesCenterPanel");
		if (parent == null) {
			throw new IllegalArgumentException("Could not identify schedules center panel");
		}
		Center center = (org.zkoss.zul.Center) parent;
		// Clearing first keeps only one detail window in the panel; without it each selection
		// would add another window.
		center.getChildren().clear();
		SchedulesDetailWindow scheduleDetailWindow = (SchedulesDetailWindow)Executions.createComponents(SchedulesDetailWindow.DETAILS_URL, center, null);
		// The schedule is handed over only after createComponents returns the built window, whose
		// binder setTaskSchedule then reloads.
		scheduleDetailWindow.setTaskSchedule(schedule);
	}

	
	/**
	 * Compare {@link TaskSchedule} by id in ascending order
	 */
	public static final Comparator<TaskSchedule> ID_ASC_COMP = new Comparator<TaskSchedule>() {
		public int compare(TaskSchedule o1, TaskSchedule o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			// CompareToBuilder compares the ids in their natural order; for ids 3 and 7 it gives a
			// negative result, so 3 sorts first.
			return new CompareToBuilder().append(o1.getId(), o2.getId()).toComparison();
		}
	};
	/**
	 * Compare {@link TaskSchedule} by id in descending order
	 */
	public static final Comparator<TaskSchedule> ID_DESC_COMP = new Comparator<TaskSchedule>() {
		public int compare(TaskSchedule o1, TaskSchedule o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			// Arguments are swapped relative to ID_ASC_COMP, so with ids 7 and 3 the 7 now comes
			// first.
			return new CompareToBuilder().append(o2.getId(), o1.getId()).toComparison();
		}
	};


	/**
	 * Compare {@link TaskSchedule} by name in ascending order
	 */
	public static final Comparator<TaskSchedule> NAME_ASC_COMP = new Comparator<TaskSchedule>() {
		public int compare(TaskSchedule o1, TaskSchedule o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(o1.getName(), o2.getName()).toComparison();
		}
	};
	/**
	 * Compare {@link TaskSchedule} by name in descending order
	 */
	public static final Comparator<TaskSchedule> NAME_DESC_COMP = new Comparator<TaskSchedule>() {
		public int compare(TaskSchedule o1, TaskSchedule o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			// Swapping o2 and o1 reverses the order given by NAME_ASC_COMP.
			return new CompareToBuilder().append(o2.getName(), o1.getName()).toComparison();
		}
	};


	
	/**
	 * Compare {@link TaskSchedule} by task instance id in ascending order
	 */
	public static final Comparator<TaskSchedule> INSTANCE_ID_ASC_COMP = new Comparator<TaskSchedule>() {
		public int compare(TaskSchedule o1, TaskSchedule o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			// A schedule without a task instance sorts before one that has one; because o1 is
			// tested first, two schedules without one give -1.
			if(o1.getTaskInstance() == null){
				return -1;
			}else if(o2.getTaskInstance() == null){
				return 1;
			}
			return new CompareToBuilder().append(o1.getTaskInstance().getId(), o2.getTaskInstance().getId()).toComparison();
		}
	};
	/**
	 * Compare {@link TaskSchedule} by task instance id in descending order
	 */
	public static final Comparator<TaskSchedule> INSTANCE_ID_DESC_COMP = new Comparator<TaskSchedule>() {
		public int compare(TaskSchedule o1, TaskSchedule o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			// This null handling is not reversed, so schedules without a task instance also come
			// first in descending order.
			if(o1.getTaskInstance() == null){
				return -1;
			}else if(o2.getTaskInstance() == null){
				return 1;
			}
			return new CompareToBuilder().append(o2.getTaskInstance().getId(), o1.getTaskInstance().getId()).toComparison();
		}
	};

}
