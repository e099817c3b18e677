/*
 * Lists every task instance for super users and opens a detail view for the selected row.
 * Composition fills the model and binder only when the session user is a super user; others get an
 * empty list and no binder. Selecting a row replaces the content of the tasksCenterPanel component
 * with a new detail window and hands it the task. The static comparators order tasks by ID, name,
 * description, task class or parent ID, each in ascending and descending form.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractListWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Comparator;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Center;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;

public class TasksListWindow extends GenericAbstractListWindow implements AfterCompose {
	private static final long serialVersionUID = 1L;
	
	protected Listbox tasksListbox;
	protected ListModelList<TaskInstance> tasksListModel = new BindingListModelList<TaskInstance>(new ArrayList<TaskInstance>(), false);
	protected AnnotateDataBinder binder;
	
	public void afterCompose() {
		//Compose variables
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		
		// Non-super users return here, so the model stays empty and the binder field stays null.
		if(!SessionUtil.getCurrentUser().isSuperUser()) {
			return;
		}				
		// Loads all task instances in one call, with no paging or filtering here.
		this.tasksListModel.addAll(TaskFacade.make().getAllTaskInstances());
		
		this.binder = new AnnotateDataBinder(this);
		this.binder.loadAll();
	}

	public ListModelList<TaskInstance> getTasksModel() {
		return tasksListModel;
	}	
	
	/**
	 * Takes the task bound to the selected row. Any earlier detail window in the center panel is
	 * removed before the new one is created.
	 */
	public void onSelect$tasksListbox(Event event) {
		TaskInstance taskInstance = (TaskInstance) WebUtil.getRowBindingData(event);
		Component parent = WebUtil.getComponentById(Executions.getCurrent().getDesktop(), "tasksCenterPanel");
		if(parent == null) {
			// The page must contain a component with this ID, and its absence is reported here
			// before the cast.
			throw new IllegalArgumentException("Could not identify tasks center panel");
		}
		Center center = (Center) parent;
		center.getChildren().clear();
		// The task is set only after the window is created, because setTaskInstance uses that
		// window's wired groupbox and binder.
		TasksDetailWindow taskDetailWindow =  (TasksDetailWindow) Executions.createComponents(TasksDetailWindow.DETAILS_URL, center, null);
		taskDetailWindow.setTaskInstance(taskInstance);

	}
	
	/**
	 * Both arguments must be non-null, but null IDs are allowed: CompareToBuilder orders a null
	 * before any non-null value.
	 */
	public static final Comparator<TaskInstance> ID_ASC_COMP = new Comparator<TaskInstance>() {
		public int compare(TaskInstance o1, TaskInstance o2) {			
			if(o1 == null || o2 == null) {
				throw new NullPointerException();
			}			
			return new CompareToBuilder().append(o1.getId(), o2.getId()).toComparison();
		}
		
	};
	
	/**
	 * Swaps the arguments of the ascending form, so IDs 3 and 7 give a positive result and 7 comes
	 * first.
	 */
	public static final Comparator<TaskInstance> ID_DESC_COMP = new Comparator<TaskInstance>() {
		public int compare(TaskInstance o1, TaskInstance o2) {			
			if(o1 == null || o2 == null) {
				throw new NullPointerException();
			}			
			return new CompareToBuilder().append(o2.getId(), o1.getId()).toComparison();
		}
		
	};
	/**
	 * Same null rules as the ID comparators, applied to names.
	 */
	public static final Comparator<TaskInstance> NAME_ASC_COMP = new Comparator<TaskInstance>() {
		public int compare(TaskInstance o1, TaskInstance o2) {			
			if(o1 == null || o2 == null) {
				throw new NullPointerException();
			}			
			return new CompareToBuilder().append(o1.getName(), o2.getName()).toComparison();
		}
		
	};
	
	public static final Comparator<TaskInstance> NAME_DESC_COMP = new Comparator<TaskInstance>() {
		public int compare(TaskInstance o1, TaskInstance o2) {			
			if(o1 == null || o2 == null) {
				throw new NullPointerException();
			}			
			return new CompareToBuilder().append(o2.getName(), o1.getName()).toComparison();
		}
		
	};
	
	/**
	 * Same rules applied to descriptions, and the descending form below again swaps the arguments.
	 */
	public static final Comparator<TaskInstance> DESCRIPTION_ASC_COMP = new Comparator<TaskInstance>() {
		public int compare(TaskInstance o1, TaskInstance o2) {			
			if(o1 == null || o2 == null) {
				throw new NullPointerException();
			}			
			return new CompareToBuilder().append(o1.getDescription(), o2.getDescription()).toComparison();
		}
		
	};
	
	public static final Comparator<TaskInstance> DESCRIPTION_DESC_COMP = new Comparator<TaskInstance>() {
		public int compare(TaskInstance o1, TaskInstance o2) {			
			if(o1 == null || o2 == null) {
				throw new NullPointerException();
			}			
			return new CompareToBuilder().append(o2.getDescription(), o1.getDescription()).toComparison();
		}
		
	};
	
	/**
	 * Compares the task class by its string form, so the order is textual. A null task class
	 * throws NullPointerException from toString.
	 */
	public static final Comparator<TaskInstance> TASK_CLASS_ASC_COMP = new Comparator<TaskInstance>() {
		public int compare(TaskInstance o1, TaskInstance o2) {			
			if(o1 == null || o2 == null) {
				throw new NullPointerException();
			}			
			return new CompareToBuilder().append(o1.getTaskClass().toString(), o2.getTaskClass().toString()).toComparison();
		}
		
	};
	
	public static final Comparator<TaskInstance> TASK_CLASS_DESC_COMP = new Comparator<TaskInstance>() {
		public int compare(TaskInstance o1, TaskInstance o2) {			
			if(o1 == null || o2 == null) {
				throw new NullPointerException();
			}			
			return new CompareToBuilder().append(o2.getTaskClass().toString(), o1.getTaskClass().toString()).toComparison();
		}
		
	};
	
	/**
	 * Same rules applied to parent IDs, so tasks with a null parent ID sort first here.
	 */
	public static final Comparator<TaskInstance> PARENT_ID_ASC_COMP = new Comparator<TaskInstance>() {
		public int compare(TaskInstance o1, TaskInstance o2) {			
			if(o1 == null || o2 == null) {
				throw new NullPointerException();
			}			
			return new CompareToBuilder().append(o1.getParentId(), o2.getParentId()).toComparison();
		}
		
	};
	
	/**
	 * Reversed, so tasks with a null parent ID sort last.
	 */
	public static final Comparator<TaskInstance> PARENT_ID_DESC_COMP = new Comparator<TaskInstance>() {
		public int compare(TaskInstance o1, TaskInstance o2) {			
			if(o1 == null || o2 == null) {
				throw new NullPointerException();
			}			
			return new CompareToBuilder().append(o2.getParentId(), o1.getParentId()).toComparison();
		}
		
	};

}
