/*
 * Backs a ZK task-history window. It lists task execution contexts as lightweight
 * ShallowTaskExecutionContext rows, one page at a time, and lets the user filter, sort, select,
 * rerun, cancel, download details and open per-row detail panels. Filter choices become query
 * parameters stored in the session, and updateTaskListModel reads them to fetch the matching IDs
 * in the current column order, then loads only the rows of the current page. Task create, update
 * and delete events arrive on an application-wide queue, and filter and refresh requests on a
 * session queue. Most of them funnel into updateTaskListModelQueued, which folds bursts into one
 * refresh through a Timer that republishes a refresh after the averaged duration of past
 * refreshes. Handlers that start slow work first show a busy message, then echo a follow-up event
 * so the indicator reaches the browser before the work runs.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.facade.ReportingFacade;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.ReportingTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryOrderByType;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.BaseTask;
import com.dalralin.backup.server.task.RemoteAgentDeploymentTask;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractListWindow;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueue;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.A;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Column;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Menuitem;
import org.zkoss.zul.Menupopup;
import org.zkoss.zul.Paging;

/**
 * afterCompose must run before any handler, because it binds the component fields to child
 * components with matching IDs and registers every queue and sort listener.
 */
@SuppressWarnings("unchecked")
public class ListWindow extends GenericAbstractListWindow implements AfterCompose {

	static final long serialVersionUID = 1;

	/**
	 * Key passed to setItemsPerPage, together with the maximum and default page sizes below, when
	 * the user changes the page size.
	 */
	protected static final String RESULTS_PER_PAGE_KEY = "tasksPerPage";
	protected static final int DEFAULT_MAX_ITEMS_PER_PAGE = 100;
	protected static final int DEFAULT_ITEMS_PER_PAGE = 10;

	/**
	 * Attribute name under which each action menu item keeps the row snapshot it acts on; the
	 * item's click listener reads the snapshot back from there.
	 */
	protected static final String TEC_OBJECT = "tec_object";

	/**
	 * Maps a column's sortProperty attribute value to its ascending comparator. DSC_COMP_MAP holds
	 * the descending counterpart under the same keys, and the static block fills both maps.
	 */
	protected static final Map<String, Comparator<ShallowTaskExecutionContext>> ASC_COMP_MAP;

	protected static final Map<String, Comparator<ShallowTaskExecutionContext>> DSC_COMP_MAP;

	/**
	 * Bound by name in afterCompose to the child components whose IDs match.
	 */
	protected Checkbox checkAllCheckbox;
	protected Grid taskHistoryListbox;
	protected Paging listPager;
	protected Intbox itemsPerPage;
	protected Menupopup actionsPopup;
	protected A actionLink;

	/**
	 * Used by the create and update handlers whenever no filter is stored in the session. The
	 * static block configures it from a state list that holds only DUPLICATE.
	 */
	private static final TaskHistoryListFilter DEFAULT_FILTER = new TaskHistoryListFilter();
	/**
	 * Set when a refresh is requested while one is already scheduled or running. doUpdateTaskList
	 * checks it after its refresh and schedules one more refresh to cover those requests.
	 */
	private boolean pendingUpdates = false;
	/**
	 * Delay in milliseconds before the Timer publishes a refresh. It is a running average of past
	 * full refresh durations and starts at 0, so the first queued refresh is published without
	 * delay.
	 */
	private long estimatedUpdateTime = 0;
	/**
	 * Non-null while a refresh is scheduled or in progress, which is how updateTaskListModelQueued
	 * knows to defer. It is transient, so serialization of the window skips it.
	 */
	private transient Timer queueTimer = null;
	/**
	 * Guards queueTimer and pendingUpdates across the request path and the refresh path.
	 */
	private Object timerLock = new Object();

	/**
	 * Holds the rows of the current page only. setTaskHistoryList replaces its contents on each
	 * full refresh, while queued updates and deletions edit single rows in place.
	 */
	protected ListModelList<ShallowTaskExecutionContext> taskHistoryListModel = new BindingListModelList<ShallowTaskExecutionContext>(
			new ArrayList<ShallowTaskExecutionContext>(), false);

	/**
	 * Task-type choices for taskListCombobox. afterCompose replaces this model with one built from
	 * getAllTasks, whose first entry is null and stands for all types.
	 */
	protected ListModelList<Class<? extends Task>> taskListModel = new BindingListModelList<Class<? extends Task>>(
			new ArrayList<Class<? extends Task>>(), false);

	/**
	 * Built in the field initializer from getAllTaskState, so its first entry is null and stands
	 * for any state.
	 */
	protected ListModelList<TaskState> taskStateModel = new BindingListModelList<TaskState>(
			new ArrayList<TaskState>(getAllTaskState()), false);

	/**
	 * Sortable header columns. Each carries a sortProperty attribute whose value serves both as
	 * the query sort property and as the key used to pick a comparator from the maps.
	 */
	protected Column selectStateColumn;
	protected Column selectAlertColumn;
	protected Column selectTypeColumn;
	protected Column selectNameColumn;
	protected Column selectAgentHostnameColumn;
	protected Column selectAgentDescriptionColumn;
	protected Column selectScheduledColumn;
	protected Column selectStartTimeColumn;
	protected Column selectEndTimeColumn;

	protected Combobox taskListCombobox;
	protected Combobox taskStateCombobox;

	protected A advancedFilterLink;
	protected Button clearFilterButton;

	/**
	 * Contexts reported by update events and waiting for the next updateTaskListModel, which then
	 * rewrites just those rows instead of requerying.
	 */
	private Set<Controller.SelectableTaskExecutionContext> queuedContext = new HashSet<Controller.SelectableTaskExecutionContext>();

	/**
	 * Snapshot of one execution context, taken at construction. The fields are copied out so that
	 * rendering and sorting need no entity access; the one exception is the alert count, which is
	 * fetched once through TaskFacade.
	 */
	public static class ShallowTaskExecutionContext {
		protected UUID id;
		protected Boolean selected = false;
		protected TaskState state;
		protected Integer taskAlertCollectionSize;
		protected Class<? extends Task> taskClass;
		protected String agentHostname = "";
		protected String agentDescription = "";
		protected Date scheduledTime;
		protected Date executionTime;
		protected Date completionTime;
		protected String name = "";

		/**
		 * The agent hostname and description stay empty strings when the context has no agent.
		 */
		public ShallowTaskExecutionContext(TaskExecutionContext ctx) {
			this.id = ctx.getId();
			this.state = ctx.getState();
			this.taskAlertCollectionSize = TaskFacade.make().getTaskAlertCount(
					ctx);
			this.taskClass = ctx.getTaskClass();
			if (ctx.getAgent() != null) {
				agentHostname = ctx.getAgent().getHostname();
				agentDescription = ctx.getAgent().getDescription();
			}
			this.scheduledTime = ctx.getScheduledTime();
			this.executionTime = ctx.getExecutionTime();
			this.completionTime = ctx.getCompletionTime();
			this.name = ctx.getTaskName();
		}

		/**
		 * Delegates to the entity held by the selectable wrapper, so both constructors produce the
		 * same snapshot.
		 */
		public ShallowTaskExecutionContext(
				Controller.SelectableTaskExecutionContext ctx) {
			this(ctx.getTaskExecutionContext());
		}

		public UUID getId() {
			return id;
		}

		public void setId(UUID id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Boolean getSelected() {
			return selected;
		}

		public void setSelected(Boolean selected) {
			this.selected = selected;
		}

		public TaskState getState() {
			return state;
		}

		public void setState(TaskState state) {
			this.state = state;
		}

		public Integer getTaskAlertCollectionSize() {
			return taskAlertCollectionSize;
		}

		public void setTaskAlertCollectionSize(Integer taskAlertCollectionSize) {
			this.taskAlertCollectionSize = taskAlertCollectionSize;
		}

		public Class<? extends Task> getTaskClass() {
			return taskClass;
		}

		public void setTaskClass(Class<? extends Task> taskClass) {
			this.taskClass = taskClass;
		}

		public String getAgentHostname() {
			return agentHostname;
		}

		public void setAgentHostname(String agentHostname) {
			this.agentHostname = agentHostname;
		}

		public String getAgentDescription() {
			return agentDescription;
		}

		public void setAgentDescription(String agentDescription) {
			this.agentDescription = agentDescription;
		}

		/**
		 * Each date getter returns a fresh Date and each setter stores a copy, so callers can't
		 * change the stored time through a shared object.
		 */
		public Date getScheduledTime() {
			return scheduledTime != null ? new Date(scheduledTime.getTime())
					: null;
		}

		public void setScheduledTime(Date scheduledTime) {
			this.scheduledTime = scheduledTime != null ? new Date(
					scheduledTime.getTime()) : null;
		}

		public Date getExecutionTime() {
			return executionTime != null ? new Date(executionTime.getTime())
					: null;
		}

		public void setExecutionTime(Date executionTime) {
			this.executionTime = executionTime != null ? new Date(executionTime
					.getTime()) : null;
		}

		public Date getCompletionTime() {
			return completionTime != null ? new Date(completionTime.getTime())
					: null;
		}

		public void setCompletionTime(Date completionTime) {
			this.completionTime = completionTime != null ? new Date(
					completionTime.getTime()) : null;
		}

		/**
		 * Returns milliseconds: 0 if the task never started, the time elapsed so far while it is
		 * still running, and otherwise completion minus start. For example, a task started at 1000
		 * and completed at 4500 gives 3500.
		 */
		public Long getJobRunTime() {
			if (executionTime == null) {
				return 0L;
			} else if (completionTime == null) {
				return (new Date()).getTime() - executionTime.getTime();
			} else {
				return completionTime.getTime() - executionTime.getTime();
			}
		}

		/**
		 * Equality and hash use only id, so a freshly built snapshot matches the list row for the
		 * same context. The contains, indexOf and remove calls on taskHistoryListModel rely on
		 * this.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (obj == this) {
				return true;
			}
			if (obj.getClass() != getClass()) {
				return false;
			}
			ShallowTaskExecutionContext rhs = (ShallowTaskExecutionContext) obj;
			return new EqualsBuilder().append(id, rhs.id).isEquals();
		}

		@Override
		public int hashCode() {
			return new HashCodeBuilder(17, 37).append(id).toHashCode();
		}
	}

	/**
	 * Each comparator rejects null elements with a NullPointerException, and CompareToBuilder
	 * orders a null field before a non-null one. The DSC variants swap the two arguments instead
	 * of negating the result.
	 */
	protected static final Comparator<ShallowTaskExecutionContext> STATE_ASC_COMPARATOR = new Comparator<ShallowTaskExecutionContext>() {
		public int compare(ShallowTaskExecutionContext o1,
				ShallowTaskExecutionContext o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(o1.getState(), o2.getState())
					.toComparison();
		}
	};

	protected static final Comparator<ShallowTaskExecutionContext> STATE_DSC_COMPARATOR = new Comparator<ShallowTaskExecutionContext>() {
		public int compare(ShallowTaskExecutionContext o1,
				ShallowTaskExecutionContext o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(o2.getState(), o1.getState())
					.toComparison();
		}
	};

	/**
	 * Only the presence of alerts matters, not the count. A row with alerts sorts after one
	 * without, and two rows that both have alerts compare equal; for example, counts 3 and 7 give
	 * 0.
	 */
	protected static final Comparator<ShallowTaskExecutionContext> HAS_ALERT_ASC_COMPARATOR = new Comparator<ShallowTaskExecutionContext>() {
		public int compare(ShallowTaskExecutionContext o1,
				ShallowTaskExecutionContext o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			} else {
				if (o1.getTaskAlertCollectionSize() > 0
						&& o2.getTaskAlertCollectionSize() == 0) {
					return 1;
				} else if (o1.getTaskAlertCollectionSize() == 0
						&& o2.getTaskAlertCollectionSize() > 0) {
					return -1;
				} else {
					return 0;
				}
			}
		}
	};

	/**
	 * Mirrors the ascending version, so rows with alerts come first.
	 */
	protected static final Comparator<ShallowTaskExecutionContext> HAS_ALERT_DSC_COMPARATOR = new Comparator<ShallowTaskExecutionContext>() {
		public int compare(ShallowTaskExecutionContext o1,
				ShallowTaskExecutionContext o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			} else {
				if (o2.getTaskAlertCollectionSize() > 0
						&& o1.getTaskAlertCollectionSize() == 0) {
					return 1;
				} else if (o2.getTaskAlertCollectionSize() == 0
						&& o1.getTaskAlertCollectionSize() > 0) {
					return -1;
				} else {
					return 0;
				}
			}
		}
	};

	/**
	 * Compares case-insensitively: both names are lower-cased first, so "Backup" and "backup"
	 * compare equal.
	 */
	protected static final Comparator<ShallowTaskExecutionContext> NAME_ASC_COMPARATOR = new Comparator<ShallowTaskExecutionContext>() {
		public int compare(ShallowTaskExecutionContext o1,
				ShallowTaskExecutionContext o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(
					StringUtils.lowerCase(o1.getName()),
					StringUtils.lowerCase(o2.getName())).toComparison();
		}
	};

	protected static final Comparator<ShallowTaskExecutionContext> NAME_DSC_COMPARATOR = new Comparator<ShallowTaskExecutionContext>() {
		public int compare(ShallowTaskExecutionContext o1,
				ShallowTaskExecutionContext o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(
					StringUtils.lowerCase(o2.getName()),
					StringUtils.lowerCase(o1.getName())).toComparison();
		}
	};

	/**
	 * Orders by fully qualified class name, not by the label shown in the grid.
	 */
	protected static final Comparator<ShallowTaskExecutionContext> TYPE_ASC_COMPARATOR = new Comparator<ShallowTaskExecutionContext>() {
		public int compare(ShallowTaskExecutionContext o1,
				ShallowTaskExecutionContext o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(o1.getTaskClass().getName(),
					o2.getTaskClass().getName()).toComparison();
		}
	};

	protected static final Comparator<ShallowTaskExecutionContext> TYPE_DSC_COMPARATOR = new Comparator<ShallowTaskExecutionContext>() {
		public int compare(ShallowTaskExecutionContext o1,
				ShallowTaskExecutionContext o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(o2.getTaskClass().getName(),
					o1.getTaskClass().getName()).toComparison();
		}
	};

	/**
	 * Compares hostnames case-insensitively. A context without an agent has an empty hostname,
	 * which sorts before any non-empty one.
	 */
	protected static final Comparator<ShallowTaskExecutionContext> AGENT_NAME_ASC_COMPARATOR = new Comparator<ShallowTaskExecutionContext>() {
		public int compare(ShallowTaskExecutionContext o1,
				ShallowTaskExecutionContext o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(
					StringUtils.lowerCase(o1.getAgentHostname()),
					StringUtils.lowerCase(o2.getAgentHostname())).toComparison();
		}
	};

	protected static final Comparator<ShallowTaskExecutionContext> AGENT_NAME_DSC_COMPARATOR = new Comparator<ShallowTaskExecutionContext>() {
		public int compare(ShallowTaskExecutionContext o1,
				ShallowTaskExecutionContext o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(
					StringUtils.lowerCase(o2.getAgentHostname()),
					StringUtils.lowerCase(o1.getAgentHostname())).toComparison();
		}
	};

	/**
	 * Works like the hostname comparators, but on the agent description.
	 */
	protected static final Comparator<ShallowTaskExecutionContext> AGENT_DESC_ASC_COMPARATOR = new Comparator<ShallowTaskExecutionContext>() {
		public int compare(ShallowTaskExecutionContext o1,
				ShallowTaskExecutionContext o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(
					StringUtils.lowerCase(o1.getAgentDescription()),
					StringUtils.lowerCase(o2.getAgentDescription()))
					.toComparison();
		}
	};

	protected static final Comparator<ShallowTaskExecutionContext> AGENT_DESC_DSC_COMPARATOR = new Comparator<ShallowTaskExecutionContext>() {
		public int compare(ShallowTaskExecutionContext o1,
				ShallowTaskExecutionContext o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(
					StringUtils.lowerCase(o2.getAgentDescription()),
					StringUtils.lowerCase(o1.getAgentDescription()))
					.toComparison();
		}
	};

	/**
	 * Compares the copies returned by the getters. A null date, such as the execution time of a
	 * task that has not started, sorts first when ascending and last when descending.
	 */
	protected static final Comparator<ShallowTaskExecutionContext> SCHEDULED_ASC_COMPARATOR = new Comparator<ShallowTaskExecutionContext>() {
		public int compare(ShallowTaskExecutionContext o1,
				ShallowTaskExecutionContext o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(o1.getScheduledTime(),
					o2.getScheduledTime()).toComparison();
		}
	};

	protected static final Comparator<ShallowTaskExecutionContext> SCHEDULED_DSC_COMPARATOR = new Comparator<ShallowTaskExecutionContext>() {
		public int compare(ShallowTaskExecutionContext o1,
				ShallowTaskExecutionContext o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(o2.getScheduledTime(),
					o1.getScheduledTime()).toComparison();
		}
	};

	protected static final Comparator<ShallowTaskExecutionContext> START_ASC_COMPARATOR = new Comparator<ShallowTaskExecutionContext>() {
		public int compare(ShallowTaskExecutionContext o1,
				ShallowTaskExecutionContext o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(o1.getExecutionTime(),
					o2.getExecutionTime()).toComparison();
		}
	};

	protected static final Comparator<ShallowTaskExecutionContext> START_DSC_COMPARATOR = new Comparator<ShallowTaskExecutionContext>() {
		public int compare(ShallowTaskExecutionContext o1,
				ShallowTaskExecutionContext o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(o2.getExecutionTime(),
					o1.getExecutionTime()).toComparison();
		}
	};

	protected static final Comparator<ShallowTaskExecutionContext> END_ASC_COMPARATOR = new Comparator<ShallowTaskExecutionContext>() {
		public int compare(ShallowTaskExecutionContext o1,
				ShallowTaskExecutionContext o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(o1.getCompletionTime(),
					o2.getCompletionTime()).toComparison();
		}
	};

	protected static final Comparator<ShallowTaskExecutionContext> END_DSC_COMPARATOR = new Comparator<ShallowTaskExecutionContext>() {
		public int compare(ShallowTaskExecutionContext o1,
				ShallowTaskExecutionContext o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(o2.getCompletionTime(),
					o1.getCompletionTime()).toComparison();
		}
	};

	/**
	 * The initial query sorts by execution time, newest first. currentSortComparator, which starts
	 * as DEFAULT_SORT_COMPARATOR, is read only by flushTaskHistoryListbox.
	 */
	protected static final String DEFAULT_SORT_PROPERTY = "executionTime";

	protected static final QueryOrderByType DEFAULT_SORT_ORDER = QueryOrderByType.DESCENDING;

	protected static final Comparator<ShallowTaskExecutionContext> DEFAULT_SORT_COMPARATOR = SCHEDULED_DSC_COMPARATOR;

	/**
	 * Current sort state, changed only by updateSortProperties. The property and order go to the
	 * ID queries; the comparator is used for in-memory sorting.
	 */
	protected String currentSortProperty = DEFAULT_SORT_PROPERTY;

	protected QueryOrderByType currentSortOrder = DEFAULT_SORT_ORDER;

	protected Comparator<ShallowTaskExecutionContext> currentSortComparator = DEFAULT_SORT_COMPARATOR;

	/**
	 * Static, so every ListWindow in the JVM shares it: the last afterCompose to run decides
	 * whether updateTaskListModel toggles clearFilterButton.
	 */
	protected static boolean debugWindow = false;

	static {
		// The default filter is built from a state list that holds only DUPLICATE.
		ArrayList<TaskState> states = new ArrayList<TaskState>();
		states.add(TaskState.DUPLICATE);
		ArrayListFilter filter = new ArrayListFilter();
		filter.setValue(states);
		filter.setAllowNull(false);
		filter.setShouldContain(false);
		DEFAULT_FILTER.addPropertyFilter("state", filter);

		// The keys are the sortProperty values the columns carry. Each key names an entity
		// property for the query and has a comparator in both maps.
		ASC_COMP_MAP = new HashMap<String, Comparator<ShallowTaskExecutionContext>>();
		DSC_COMP_MAP = new HashMap<String, Comparator<ShallowTaskExecutionContext>>();
		ASC_COMP_MAP.put("state", STATE_ASC_COMPARATOR);
		DSC_COMP_MAP.put("state", STATE_DSC_COMPARATOR);
		ASC_COMP_MAP.put("taskAlertCollection.size", HAS_ALERT_ASC_COMPARATOR);
		DSC_COMP_MAP.put("taskAlertCollection.size", HAS_ALERT_DSC_COMPARATOR);
		ASC_COMP_MAP.put("taskClass", TYPE_ASC_COMPARATOR);
		DSC_COMP_MAP.put("taskClass", TYPE_DSC_COMPARATOR);
		ASC_COMP_MAP.put("taskInstance.name", NAME_ASC_COMPARATOR);
		DSC_COMP_MAP.put("taskInstance.name", NAME_DSC_COMPARATOR);
		ASC_COMP_MAP.put("agent.description", AGENT_DESC_ASC_COMPARATOR);
		DSC_COMP_MAP.put("agent.description", AGENT_DESC_DSC_COMPARATOR);
		ASC_COMP_MAP.put("agent.hostname", AGENT_NAME_ASC_COMPARATOR);
		DSC_COMP_MAP.put("agent.hostname", AGENT_NAME_DSC_COMPARATOR);
		ASC_COMP_MAP.put("scheduledTime", SCHEDULED_ASC_COMPARATOR);
		DSC_COMP_MAP.put("scheduledTime", SCHEDULED_DSC_COMPARATOR);
		ASC_COMP_MAP.put("executionTime", START_ASC_COMPARATOR);
		DSC_COMP_MAP.put("executionTime", START_DSC_COMPARATOR);
		ASC_COMP_MAP.put("completionTime", END_ASC_COMPARATOR);
		DSC_COMP_MAP.put("completionTime", END_DSC_COMPARATOR);
	}

	public void afterCompose() {
		// Binds fields to the child components of the same name and forwards child events to the
		// matching onEvent$child methods. Everything below uses these fields.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		// With a parent, the window is embedded: stale session filter state from earlier views is
		// cleared and the advanced filter link is shown. Without a parent, the agent description
		// column is hidden.
		if (getParent() != null) {
			this.setAttribute("taskHistoryListFilter", null, Component.SESSION_SCOPE);
			this.setAttribute("taskHistoryListFilterParams", null, Component.SESSION_SCOPE);
			this.setAttribute("agentUUIDFilter", null, Component.SESSION_SCOPE);

			advancedFilterLink.setVisible(true);
			debugWindow = true;
			this.setClosable(false);
		} else {
			debugWindow = false;
			selectAgentDescriptionColumn.setVisible(false);
		}

		// Built here because getAllTasks depends on getParent(), which is settled only once the
		// window is attached.
		this.taskListModel = new BindingListModelList<Class<? extends Task>>(
				new ArrayList<Class<? extends Task>>(this.getAllTasks()), false);

		/**
		 * Global job reports events
		 */
		this.addGlobalEventQueueListener("taskHistoryEventQueue",
				"application", new EventListener<Event>() {
					public void onEvent(Event event) throws Exception {
						// Creation and update events, with a single context or a list as payload,
						// go through the permission and filter checks in their handlers. The
						// onTaskHistory* names are routed to the same handlers.
						String eventName = event.getName();
						if (eventName.equals("onTaskCreated")) {
							ListWindow.this.onTaskCreated(event);
						} else if (eventName.equals("onTasksCreated")) {
							ListWindow.this.onTasksCreated(event);
						} else if (eventName.equals("onTaskUpdated")) {
							ListWindow.this.onTaskUpdated(event);
						} else if (eventName.equals("onTasksUpdated")) {
							ListWindow.this.onTasksUpdated(event);
						} else if (event.getName().equals(
								"onTaskHistoryCreate")) {
							ListWindow.this.onTaskCreated(event);
						} else if (event.getName().equals(
								"onTaskHistoryUpdate")) {
							ListWindow.this.onTaskUpdated(event);
						} else if (event.getName().equals(
								"onTaskHistoryDelete")) {
							ListWindow.this.onTaskDeleted(event);
						}
					}
				});

		/**
		 * User session job reports events
		 */
		this.addGlobalEventQueueListener("taskHistoryEventQueue",
				"session", new EventListener<Event>() {
					public void onEvent(Event event) throws Exception {
						// A filter change is folded into the queued path. An explicit refresh runs
						// at once, but only in the window that published it, because
						// doUpdateTaskList(Event) checks the target.
						if (event.getName().equals(
								"onTaskHistoryFilterChanged")) {
							ListWindow.this.updateTaskListModelQueued();
						} else if (event.getName().equals(
								"onTaskHistoryRefresh")) {
							ListWindow.this.doUpdateTaskList(event);
						}
					}
				});

		// Each header's sort event updates the sort state and queues a requery. stopPropagation
		// then ends processing of the event after this listener.
		this.selectTypeColumn.addEventListener(Events.ON_SORT,
				new EventListener<Event>() {
					public void onEvent(Event event) throws Exception {
						ListWindow.this
								.updateSortProperties(ListWindow.this.selectTypeColumn);
						ListWindow.this.updateTaskListModelQueued();
						event.stopPropagation();
					}
				});

		this.selectStateColumn.addEventListener(Events.ON_SORT,
				new EventListener<Event>() {
					public void onEvent(Event event) throws Exception {
						ListWindow.this
								.updateSortProperties(ListWindow.this.selectStateColumn);
						ListWindow.this.updateTaskListModelQueued();
						event.stopPropagation();
					}
				});

		this.selectAlertColumn.addEventListener(Events.ON_SORT,
				new EventListener<Event>() {
					public void onEvent(Event event) throws Exception {
						ListWindow.this
								.updateSortProperties(ListWindow.this.selectAlertColumn);
						ListWindow.this.updateTaskListModelQueued();
						event.stopPropagation();
					}
				});

		this.selectNameColumn.addEventListener(Events.ON_SORT,
				new EventListener<Event>() {
					public void onEvent(Event event) throws Exception {
						ListWindow.this
								.updateSortProperties(ListWindow.this.selectNameColumn);
						ListWindow.this.updateTaskListModelQueued();
						event.stopPropagation();
					}
				});

		this.selectAgentHostnameColumn.addEventListener(Events.ON_SORT,
				new EventListener<Event>() {
					public void onEvent(Event event) throws Exception {
						ListWindow.this
								.updateSortProperties(ListWindow.this.selectAgentHostnameColumn);
						ListWindow.this.updateTaskListModelQueued();
						event.stopPropagation();
					}
				});

		this.selectAgentDescriptionColumn.addEventListener(Events.ON_SORT,
				new EventListener<Event>() {
					public void onEvent(Event event) throws Exception {
						ListWindow.this
								.updateSortProperties(ListWindow.this.selectAgentDescriptionColumn);
						ListWindow.this.updateTaskListModelQueued();
						event.stopPropagation();
					}
				});

		this.selectScheduledColumn.addEventListener(Events.ON_SORT,
				new EventListener<Event>() {
					public void onEvent(Event event) throws Exception {
						ListWindow.this
								.updateSortProperties(ListWindow.this.selectScheduledColumn);
						ListWindow.this.updateTaskListModelQueued();
						event.stopPropagation();
					}
				});

		this.selectStartTimeColumn.addEventListener(Events.ON_SORT,
				new EventListener<Event>() {
					public void onEvent(Event event) throws Exception {
						ListWindow.this
								.updateSortProperties(ListWindow.this.selectStartTimeColumn);
						ListWindow.this.updateTaskListModelQueued();
						event.stopPropagation();
					}
				});

		this.selectEndTimeColumn.addEventListener(Events.ON_SORT,
				new EventListener<Event>() {
					public void onEvent(Event event) throws Exception {
						ListWindow.this
								.updateSortProperties(ListWindow.this.selectEndTimeColumn);
						ListWindow.this.updateTaskListModelQueued();
						event.stopPropagation();
					}
				});

		// first get the taskHistoryListModel...
		Events.postEvent("onOK", this.itemsPerPage, null);
	}

	/**
	 * Compares the stored property with the column's by reference. If they are the same and the
	 * column is ascending, the column flips to descending; otherwise it becomes ascending. For
	 * example, three clicks on the name column give ascending, then descending, then ascending
	 * again.
	 */
	protected void updateSortProperties(Column column) {
		String previousSortProperty = this.currentSortProperty;
		this.currentSortProperty = column.getAttribute("sortProperty")
				.toString();
		if (previousSortProperty == this.currentSortProperty
				&& column.getSortDirection().equals("ascending")) {
			column.setSortDirection("descending");
			this.currentSortOrder = QueryOrderByType.DESCENDING;
			this.currentSortComparator = DSC_COMP_MAP
					.get(this.currentSortProperty);
		} else {
			column.setSortDirection("ascending");
			this.currentSortOrder = QueryOrderByType.ASCENDING;
			this.currentSortComparator = ASC_COMP_MAP
					.get(this.currentSortProperty);
		}
	}

	/**
	 * Selects the first entry, the null all-types choice, once the model has rendered.
	 */
	public void onInitRenderLater$taskListCombobox(Event event) {
		if (taskListCombobox.getModel().getSize() > 0) {
			taskListCombobox.setSelectedIndex(0);
		}
	}

	@SuppressWarnings("rawtypes")
	public ListModelList getTaskListModel() {
		return taskListModel;
	}

	@SuppressWarnings("rawtypes")
	public ListModelList getTaskStateModel() {
		return taskStateModel;
	}

	/**
	 * Both combo boxes build the same parameter set, so a state change reuses the type handler;
	 * that handler doesn't read its event argument.
	 */
	public void onChange$taskStateCombobox(Event event) {
		this.onChange$taskListCombobox(null);
	}

	public void onInitRenderLater$taskStateCombobox(Event event) {
		if (taskStateCombobox.getModel().getSize() > 0) {
			taskStateCombobox.setSelectedIndex(0);
		}
	}

	/**
	 * Turns the two combo choices plus the session agent filter into query parameters, stores them
	 * in the session for updateTaskListForSuperUser and updateTaskListForSubUser, and then
	 * refreshes. A null choice in either box adds no condition for that box.
	 */
	public void onChange$taskListCombobox(Event event) {
		Class<? extends Task> selectedClass = (Class<? extends Task>) taskListCombobox
				.getSelectedItem().getValue();
		TaskState taskState = (TaskState) taskStateCombobox.getSelectedItem()
				.getValue();

		List<QueryParameter<?>> params = new ArrayList<QueryParameter<?>>();

		// Stored in the session elsewhere; afterCompose clears it when the window is embedded.
		String agentUUID = (String) this.getAttribute("agentUUIDFilter",
				Component.SESSION_SCOPE);

		ArrayList<TaskState> states = new ArrayList<TaskState>();
		if (taskState != null) {
			states.add(taskState);
			params.add(new QueryParameter<ArrayList<TaskState>>("state",
					"state", states, QueryComparisonOperator.IN));
		}

		// When an agent filter is set, both branches require a non-null agent whose id is in a
		// one-element list. For example, agent X plus type T yields taskClass = T, agent != null
		// and agent.id IN [X], plus the state condition if a state is chosen.
		if (selectedClass == null) {
			ArrayList<UUID> agents = new ArrayList<UUID>();
			if (agentUUID != null) {
				agents.add(UUID.fromString(agentUUID));
				params.add(new QueryParameter<Object>("agent", "agent", null,
						QueryComparisonOperator.NOT_EQUAL));
				params.add(new QueryParameter<ArrayList<UUID>>("agent.id",
						"agentIDs", agents, QueryComparisonOperator.IN));
			}
			this.setAttribute("taskHistoryListFilterParams", params,
					Component.SESSION_SCOPE);
		} else {
			params.add(new QueryParameter<Class<? extends Task>>("taskClass",
					"taskClass", selectedClass, QueryComparisonOperator.EQUAL));

			ArrayList<UUID> agents = new ArrayList<UUID>();
			if (agentUUID != null) {
				agents.add(UUID.fromString(agentUUID));
				params.add(new QueryParameter<Object>("agent", "agent", null,
						QueryComparisonOperator.NOT_EQUAL));
				params.add(new QueryParameter<ArrayList<UUID>>("agent.id",
						"agentIDs", agents, QueryComparisonOperator.IN));
			}

			ArrayList<Class<? extends Task>> types = new ArrayList<Class<? extends Task>>();
			types.add(selectedClass);
			ArrayListFilter classfilter = new ArrayListFilter();
			classfilter.setValue(types);
			this.setAttribute("taskHistoryListFilterParams", params,
					Component.SESSION_SCOPE);
		}

		// Runs directly, without the timer queue.
		this.updateTaskListModel();
	}

	/**
	 * The leading null is the any-state entry; the remaining entries follow the order of
	 * TaskState.values().
	 */
	protected List<TaskState> getAllTaskState() {
		List<TaskState> returnList = new ArrayList<TaskState>();
		returnList.add(null);
		for (TaskState tmp : TaskState.values()) {
			returnList.add(tmp);
		}
		return returnList;
	}

	/**
	 * Starts with null for all types, then adds the task classes TaskFacade returns for the
	 * current user. The second argument is true only when the window has no parent.
	 */
	protected List<Class<? extends Task>> getAllTasks() {
		List<Class<? extends Task>> returnList = new ArrayList<Class<? extends Task>>();
		returnList.add(null);
		returnList.addAll(TaskFacade.make().getFilteredTaskClasses(
				SessionUtil.getCurrentUser(), this.getParent() == null));
		return returnList;
	}

	/**
	 * Ignores events for agents whose task history the user may not see. Otherwise it queues a
	 * full requery, but only if the new context passes the session filter, or DEFAULT_FILTER when
	 * none is stored.
	 */
	public void onTaskCreated(Event event) {
		Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event
				.getData();
		if (!SessionUtil.userHasAgentPermission(ctx.getAgent(),
				GrantedAgentPermission.TASK_HISTORY)) {
			return;
		}
		TaskHistoryListFilter filter = (TaskHistoryListFilter) this
				.getAttribute("taskHistoryListFilter", Component.SESSION_SCOPE);
		if (filter == null) {
			filter = ListWindow.DEFAULT_FILTER;
		}
		if (filter.matches(ctx)) {
			this.updateTaskListModelQueued();
		}
	}

	/**
	 * One matching, permitted context is enough: the first match queues a single full refresh and
	 * stops the scan.
	 */
	public void onTasksCreated(Event event) {
		@SuppressWarnings("unchecked")
		List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>) event
				.getData();
		TaskHistoryListFilter filter = (TaskHistoryListFilter) this
				.getAttribute("taskHistoryListFilter", Component.SESSION_SCOPE);
		if (filter == null) {
			filter = ListWindow.DEFAULT_FILTER;
		}
		for (Controller.SelectableTaskExecutionContext ctx : contexts) {
			if (SessionUtil.userHasAgentPermission(ctx.getAgent(),
					GrantedAgentPermission.TASK_HISTORY)) {
				if (filter.matches(ctx)) {
					this.updateTaskListModelQueued();
					return;
				}
			}
		}
	}

	/**
	 * A row already on the page is queued even if it no longer matches the filter, and a matching
	 * context is queued as well. Both paths pass ctx, so the next updateTaskListModel rewrites
	 * only rows already shown and does not requery.
	 */
	public void onTaskUpdated(Event event) {
		Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event
				.getData();
		if (!SessionUtil.userHasAgentPermission(ctx.getAgent(),
				GrantedAgentPermission.TASK_HISTORY)) {
			return;
		}
		// Built only to look up, by id, whether the context is on the current page.
		ShallowTaskExecutionContext sctx = new ShallowTaskExecutionContext(ctx);
		TaskHistoryListFilter filter = (TaskHistoryListFilter) this
				.getAttribute("taskHistoryListFilter", Component.SESSION_SCOPE);
		if (filter == null) {
			filter = ListWindow.DEFAULT_FILTER;
		}
		if (taskHistoryListModel.contains(sctx)) {
			this.updateTaskListModelQueued(ctx);
		} else if (filter.matches(ctx)) {
			this.updateTaskListModelQueued(ctx);
		}
	}

	/**
	 * One-shot publish from the Timer thread; cancelling its timer then ends that thread.
	 */
	private static class PublishEventTimerTask extends TimerTask {
		EventQueue<Event> eventQueue;
		Event event;
		Timer timer;

		public PublishEventTimerTask(EventQueue<Event> eventQueue, Event event, Timer timer) {
			this.eventQueue = eventQueue;
			this.event = event;
			this.timer = timer;
		}

		public void run() {
			eventQueue.publish(event);
			timer.cancel();
		}
	}

	/**
	 * Stops at the first permitted context that is on the page or matches the filter and queues
	 * only that one; later contexts in the list are not queued.
	 */
	public void onTasksUpdated(Event event) {
		@SuppressWarnings("unchecked")
		List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>) event
				.getData();
		TaskHistoryListFilter filter = (TaskHistoryListFilter) this
				.getAttribute("taskHistoryListFilter", Component.SESSION_SCOPE);
		if (filter == null) {
			filter = ListWindow.DEFAULT_FILTER;
		}
		for (Controller.SelectableTaskExecutionContext ctx : contexts) {
			if (SessionUtil.userHasAgentPermission(ctx.getAgent(),
					GrantedAgentPermission.TASK_HISTORY)) {
				ShallowTaskExecutionContext sctx = new ShallowTaskExecutionContext(
						ctx);
				if (taskHistoryListModel.contains(sctx)
						|| filter.matches(ctx)) {
					this.updateTaskListModelQueued(ctx);
					return;
				}
			}
		}
	}

	/**
	 * Removes the row directly and lowers the pager total by one, so the page count stays in step
	 * without a requery. A context that is not on this page leaves both the model and the pager
	 * untouched.
	 */
	public void onTaskDeleted(Event event) {
		Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event
				.getData();
		if (!SessionUtil.userHasAgentPermission(ctx.getAgent(),
				GrantedAgentPermission.TASK_HISTORY)) {
			return;
		}
		ShallowTaskExecutionContext sctx = new ShallowTaskExecutionContext(ctx);
		if (taskHistoryListModel.contains(sctx)) {
			int pagerSize = listPager.getTotalSize();
			taskHistoryListModel.remove(sctx);
			listPager.setTotalSize(pagerSize - 1);
		}
	}

	public ListModel<ShallowTaskExecutionContext> getTaskHistoryModel() {
		return taskHistoryListModel;
	}

	/**
	 * Uses the first selected row, reloads its entity by id and posts onTaskSelected without a
	 * target.
	 */
	public void onSelect$taskHistoryListbox(Event event) {
		ShallowTaskExecutionContext sctx;
		Set<?> selected = taskHistoryListModel.getSelection();
		try {
			sctx = !selected.isEmpty() ? (ShallowTaskExecutionContext) selected
					.iterator().next() : null;
		} catch (NoSuchElementException e) {
			return;
		}
		if (sctx == null) {
			return;
		}
		// Reloaded through EntityManagerFacade because the snapshot holds no entity.
		Controller.SelectableTaskExecutionContext ctx = new Controller.SelectableTaskExecutionContext(
				EntityManagerFacade.findPOJO(
						TaskExecutionContext.class, sctx.getId()));
		Events.postEvent(new Event("onTaskSelected", null, ctx));
	}

	public void onCheck$taskCheckbox(Event event) {
		this.setButtonStates();
	}

	/**
	 * Showing the busy message and then echoing makes the browser display the indicator before
	 * onDoCheckAll runs the loop in a later request.
	 */
	public void onCheck$checkAllCheckbox(Event evt) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onDoCheckAll", this, null);
	}

	/**
	 * Writing each row back with set(x, info), even though it is the same object, makes the model
	 * notify the grid, so each row's checkbox redraws.
	 */
	public void onDoCheckAll(Event evt) {
		boolean isChecked = this.checkAllCheckbox.isChecked();
		for (int x = 0; x < taskHistoryListModel.size(); x++) {
			ShallowTaskExecutionContext info = taskHistoryListModel.get(x);
			info.setSelected(isChecked);
			taskHistoryListModel.set(x, info);
		}
		this.setButtonStates();
		Clients.clearBusy();
	}

	/**
	 * The event data is the row snapshot placed there by the action menu. The rebuilt selectable
	 * context is posted to this window as onCancelTaskSetup.
	 */
	public void onClickCancelTaskButton(Event event) {
		ShallowTaskExecutionContext sctx = (ShallowTaskExecutionContext) event
				.getData();
		if (sctx == null) {
			return;
		}

		Controller.SelectableTaskExecutionContext ctx = new Controller.SelectableTaskExecutionContext(
				EntityManagerFacade.findPOJO(
						TaskExecutionContext.class, sctx.getId()));
		Events.postEvent("onCancelTaskSetup", this, ctx);
	}

	/**
	 * The row data comes from the grid row that holds the button, and onDeleteTaskSetup is posted
	 * without a target.
	 */
	public void onClick$deleteTaskButton(Event event) {
		ShallowTaskExecutionContext sctx = (ShallowTaskExecutionContext) WebUtil
				.getRowBindingData(event);
		if (sctx == null) {
			return;
		}
		Controller.SelectableTaskExecutionContext ctx = new Controller.SelectableTaskExecutionContext(
				EntityManagerFacade.findPOJO(
						TaskExecutionContext.class, sctx.getId()));
		Events.postEvent(new Event("onDeleteTaskSetup", null, ctx));

	}

	/**
	 * Only the id travels in the echo, so onSaveTaskDetails works from the stored context rather
	 * than the snapshot.
	 */
	public void onClickSaveDetailsButton(Event event) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		ShallowTaskExecutionContext sctx = (ShallowTaskExecutionContext) event
				.getData();
		Events.echoEvent("onSaveTaskDetails", this, sctx.getId());
	}

	/**
	 * Returns before any busy message is shown when denyDemoUser reports true.
	 */
	public void onClickRerunTaskButton(Event event) {
		if (this.denyDemoUser()) {
			return;
		}

		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		ShallowTaskExecutionContext sctx = (ShallowTaskExecutionContext) event
				.getData();
		Events.echoEvent("onRerunTask", this, sctx.getId());
	}

	/**
	 * Clears the busy message shown by onClickRerunTaskButton. Disk safe tasks first fetch the
	 * disk safe password, with onSetEncryptionKey as the callback; other task types go straight to
	 * onDoReRunTask. A context without a task instance, or a disk safe task without a disk safe
	 * pointer, shows an error instead.
	 */
	public void onRerunTask(Event event) {
		Clients.clearBusy();
		TaskExecutionContext ctx = TaskFacade.make()
				.getTaskExecutionContextByID((UUID) event.getData());
		if (ctx.getTaskInstance() != null) {
			TaskInstance taskInstance = ctx.getTaskInstance();
			if (taskInstance instanceof DiskSafeTaskInstance) {
				// make sure disk safe exists
				DiskSafeTaskInstance dsTaskInst = (DiskSafeTaskInstance) taskInstance;
				DiskSafePointer diskSafePointer = dsTaskInst
						.getDiskSafePointer();
				if (diskSafePointer != null) {
					SessionUtil.retrieveDiskSafePassword(
							diskSafePointer.getId(), ctx.getId(), this,
							"onSetEncryptionKey");
				} else {
					WebUtil.showErrorBox("Errors.Main.could-not-rerun-task");
				}
			} else {
				Clients.showBusy(ELFunctions
						.getMessage("Messages.UI.processing"));
				// Shows busy again because the echo runs onDoReRunTask in a later request.
				Events.echoEvent("onDoReRunTask", this, ctx.getId());
			}
		} else {
			WebUtil.showErrorBox("Errors.Main.could-not-rerun-task");
		}
	}

	/**
	 * Stores the session's encryption key for the disk safe on the task instance, when one is
	 * available, before the rerun. A PersistenceException is dropped and the rerun still goes
	 * ahead.
	 */
	public void onSetEncryptionKey(Event event) {
		TaskExecutionContext ctx = TaskFacade.make()
				.getTaskExecutionContextByID((UUID) event.getData());
		DiskSafeTaskInstance taskInstance = (DiskSafeTaskInstance) ctx
				.getTaskInstance();

		EncryptionKey encKey = SessionUtil.getDiskSafeEncryptionKey(this,
				taskInstance.getDiskSafePointer().getId());
		if (encKey != null) {
			try {
				TaskFacade.make().setTaskInstanceData(taskInstance,
						"encryptionKey", encKey);
			} catch (PersistenceException e) {
			}
		}
		Events.echoEvent("onDoReRunTask", this, event.getData());
	}

	/**
	 * Schedules a rerun recorded as executed by a CDP_USER. The success message includes the task
	 * name only when the context has one, and a TaskException is reported with its own message key
	 * and arguments.
	 */
	public void onDoReRunTask(Event event) {
		Clients.clearBusy();
		TaskExecutionContext ctx = TaskFacade.make()
				.getTaskExecutionContextByID((UUID) event.getData());
		try {
			TaskFacade.make()
					.rerunTask(
							ctx,
							SessionUtil
									.buildExecutedByInformation(com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType.CDP_USER));

			if (ctx.getTaskName() == null) {
				WebUtil.showSuccessBox(
						"Messages.UI.successfully-scheduled-task", ELFunctions
								.getMessage(BaseTask
										.getTaskClassNameMsgKey(ctx
												.getTaskClass())));
			} else {
				WebUtil.showSuccessBox(
						"Messages.UI.successfully-scheduled-task-type",
						ELFunctions.getMessage(BaseTask
								.getTaskClassNameMsgKey(ctx.getTaskClass())),
						ctx.getTaskName());
			}
		} catch (TaskException ex) {
			WebUtil.showErrorBox(ex.getMsgKey(), (Object[]) ex.getVarArgs());
		}
	}

	/**
	 * Change and Enter both defer to onItemsPerPageChanged through an echo so the loading message
	 * shows first. The onOK posted at the end of afterCompose also lands in onOK$itemsPerPage.
	 */
	public void onChange$itemsPerPage(Event event) {
		Clients.showBusy(ELFunctions
				.getMessage("Messages.UI.loading-task-list"));
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}

	public void onOK$itemsPerPage(Event event) {
		Clients.showBusy(ELFunctions
				.getMessage("Messages.UI.loading-task-list"));
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}

	/**
	 * Reloads only when the box value differs from the stored page size. For example, with 10
	 * stored and 25 entered, setItemsPerPage saves the new size and the list is requeried;
	 * entering 10 again only clears the busy message.
	 */
	public void onItemsPerPageChanged(Event event) {
		if (this.getItemsPerPage() != this.itemsPerPage.getValue().intValue()) {
			this.setItemsPerPage(RESULTS_PER_PAGE_KEY, this.itemsPerPage,
					this.listPager, DEFAULT_MAX_ITEMS_PER_PAGE,
					DEFAULT_ITEMS_PER_PAGE);
			this.doUpdateTaskList();
		}
		Clients.clearBusy();
	}

	/**
	 * A page change requeries through an echo: doUpdateTaskList fetches all matching IDs and loads
	 * only the rows of the new page.
	 */
	public void onPaging$listPager(Event evt) {
		Clients.showBusy(ELFunctions
				.getMessage("Messages.UI.loading-task-list"));
		Events.echoEvent("onListPagerPaging", this, null);
	}

	public void onListPagerPaging(Event event) {
		this.doUpdateTaskList();
		Clients.clearBusy();
	}

	public void onClearBusy(Event event) {
		Clients.clearBusy();
	}

	/**
	 * Both callers hold timerLock and have just created queueTimer. After estimatedUpdateTime
	 * milliseconds, the task publishes onTaskHistoryRefresh, with this window as target, to the
	 * session queue.
	 */
	private void submitDelayedUpdate() {
		EventQueue<Event> eventQueue = EventQueues
				.lookup("taskHistoryEventQueue", EventQueues.SESSION, true);
		Event newEvent = new Event("onTaskHistoryRefresh", this,
				null);
		queueTimer.schedule(new PublishEventTimerTask(eventQueue, newEvent, queueTimer),
				estimatedUpdateTime);
	}

	/**
	 * Entry point for a full requery, with no single row to rewrite.
	 */
	protected void updateTaskListModelQueued() {
		this.updateTaskListModelQueued(null);
	}

	/**
	 * When ctx is given, it is remembered so the next refresh rewrites that row only. If no
	 * refresh is scheduled, a new Timer schedules one; otherwise the request only sets
	 * pendingUpdates. For example, with three requests within one delay, the first schedules a
	 * refresh, the other two set the flag, and one follow-up refresh runs after it.
	 */
	protected void updateTaskListModelQueued(
			Controller.SelectableTaskExecutionContext ctx) {

		if (ctx != null) {
			queuedContext.add(ctx);
		}

		synchronized (this.timerLock) {
			if (queueTimer == null) {
				queueTimer = new Timer();
				this.submitDelayedUpdate();
			} else {
				pendingUpdates = true;
			}
		}
	}

	/**
	 * Every window in the session receives the refresh, but only the window named as target acts
	 * on it.
	 */
	protected void doUpdateTaskList(Event event) {
		if (event.getTarget() != null && event.getTarget().equals(this)) {
			this.doUpdateTaskList();
		}
	}

	/**
	 * Runs the refresh with queueTimer non-null, so requests arriving meanwhile set pendingUpdates
	 * instead of starting another timer. Afterwards it either schedules one more refresh or clears
	 * queueTimer to reopen scheduling.
	 */
	protected void doUpdateTaskList() {
		synchronized (this.timerLock) {
			// Requests recorded before this point are covered by this refresh.
			pendingUpdates = false;
			if (queueTimer == null) {
				// A marker only: it schedules nothing, so its thread is ended at once.
				queueTimer = new Timer();
				queueTimer.cancel();
			}
		}

		this.updateTaskListModel();

		synchronized (this.timerLock) {
			if (pendingUpdates) {
				pendingUpdates = false;
				// A new Timer is needed because the previous one was cancelled, and a cancelled
				// java.util.Timer cannot schedule again.
				queueTimer = new Timer();
				this.submitDelayedUpdate();
			} else {
				// Setting null lets the next request start a new timer.
				queueTimer = null;
			}
		}
	}

	/**
	 * Scans the current page linearly by id.
	 */
	private boolean hasExecutionContext(UUID id) {
		for (ShallowTaskExecutionContext sctx : taskHistoryListModel) {
			if (id.equals(sctx.getId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Works in two modes. With queued contexts, it rewrites only those rows already on the page
	 * and returns, skipping the query, the timing and the filter button. Otherwise it requeries
	 * according to the user type, updates the timing average and sets the clear-filter button.
	 */
	protected void updateTaskListModel() {
		this.durationTimer.start();

		long startTime = System.currentTimeMillis();

		// Queued contexts that are not on the page are dropped when the queue is cleared.
		if (!queuedContext.isEmpty()) {
			for (Controller.SelectableTaskExecutionContext ctx : queuedContext) {
				if (this.hasExecutionContext(ctx.getId())) {
					ShallowTaskExecutionContext sctx = new ShallowTaskExecutionContext(
							ctx);
					this.setRemoteAgentDeploymentFields(sctx,
							ctx.getTaskExecutionContext());
					// indexOf finds the old row through the id-only equality.
					int index = taskHistoryListModel.indexOf(sctx);
					taskHistoryListModel.set(index, sctx);
				}
			}
			queuedContext.clear();
			return;
		}

		if (SessionUtil.isSuperUser()) {
			this.updateTaskListForSuperUser();
		} else {
			this.updateTaskListForSubUser();
		}

		long endTime = System.currentTimeMillis();
		// Averages with the previous estimate instead of replacing it. For example, an estimate of
		// 200 and a run of 600 ms give 400, which becomes the delay before the next queued
		// refresh.
		estimatedUpdateTime = (estimatedUpdateTime + (endTime - startTime)) / 2L;

		if (debugWindow) {
			TaskHistoryListFilter filter = (TaskHistoryListFilter) this
					.getAttribute("taskHistoryListFilter",
							Component.SESSION_SCOPE);
			// Visible only while a filter object is stored in the session.
			clearFilterButton.setVisible(filter != null);
		}

		if (this.displayPageViewTimes) {
			pageViewTime
					.setValue(this.durationTimer
							.getMillisDifferenceString("Labels.UI.page-view-time"));
		}
	}

	/**
	 * Without stored parameters, the default excludes DUPLICATE contexts. The query returns all
	 * matching primary keys in the current sort, and setTaskHistoryList cuts out the page.
	 */
	protected void updateTaskListForSuperUser() {
		List<QueryParameter<?>> params = (List<QueryParameter<?>>) this
				.getAttribute("taskHistoryListFilterParams",
						Component.SESSION_SCOPE);
		if (params == null) {
			params = new ArrayList<QueryParameter<?>>();
			params.add(new QueryParameter<Object>("state", "state",
					TaskState.DUPLICATE, QueryComparisonOperator.NOT_EQUAL));
		}

		List<UUID> contextIDs = EntityManagerFacade
				.getPrimaryKeysForPOJO(TaskExecutionContext.class,
						QueryLogicalOperator.AND, params, currentSortOrder,
						currentSortProperty);

		this.setTaskHistoryList(contextIDs);
	}

	/**
	 * Restricts the query to agents whose task history the user may see. It also passes the user's
	 * report instance IDs to getTaskExecutionContextIds as an extra OR parameter.
	 */
	protected void updateTaskListForSubUser() {
		User user = SessionUtil.getCurrentUser();
		user = UserFacade.make().getUserById(user.getId());

		List<QueryParameter<?>> params = (List<QueryParameter<?>>) this
				.getAttribute("taskHistoryListFilterParams",
						Component.SESSION_SCOPE);
		if (params == null) {
			params = new ArrayList<QueryParameter<?>>();
			params.add(new QueryParameter<Object>("state", "state",
					TaskState.DUPLICATE, QueryComparisonOperator.NOT_EQUAL));
		}

		List<UUID> reportIDs = new ArrayList<UUID>();
		// A TaskException leaves the report list empty, so no OR parameter is built.
		try {
			for (ReportingTaskInstance reportingInstance : ReportingFacade
					.make().getReportsForUser(user)) {
				reportIDs.add(reportingInstance.getId());
			}
		} catch (TaskException e) {
		}

		QueryParameter<?> orParameter = null;
		if (!reportIDs.isEmpty()) {
			orParameter = new QueryParameter<ArrayList<UUID>>("taskID",
					"reportIDs", new ArrayList<UUID>(reportIDs),
					QueryComparisonOperator.IN);
		}

		List<UUID> allowedAgentIDs = new ArrayList<UUID>();
		for (Agent agent : UserFacade.make().getAgentsWithTaskHistoryPermissions(user)) {
			allowedAgentIDs.add(agent.getId());
		}

		// test for sub-setting
		QueryParameter<ArrayList<UUID>> agentIDsParam = null;
		// params may be the list held in the session, so an "agents" parameter added by an earlier
		// run is found here and narrowed.
		for (QueryParameter<?> param : params) {
			if (param.getParameterName().equals("agents")) {
				agentIDsParam = (QueryParameter<ArrayList<UUID>>) param;
				break;
			}
		}

		// For example, stored [A, B, C] and allowed [B, C, D] leave [B, C]. setValue changes the
		// stored parameter object itself.
		if (agentIDsParam != null) {// sub-set specified - take intersection 
			// Copied before retainAll so that the parameter's current list object is not changed
			// in place.
			ArrayList<UUID> specified = new ArrayList<UUID>(agentIDsParam.getValue());
			specified.retainAll(allowedAgentIDs);
			agentIDsParam.setValue(specified);
		} else { // add allowed agents only
			agentIDsParam = new QueryParameter<ArrayList<UUID>>("agent.id", "agents",
					new ArrayList<UUID>(allowedAgentIDs),
					QueryComparisonOperator.IN);
			params.add(agentIDsParam);
		}
		// update model: if no agents, return empty history
		if (agentIDsParam.getValue().isEmpty()) {
			this.setTaskHistoryList(new ArrayList<UUID>());
			return;
		}

		List<UUID> contextIDs = new ArrayList<UUID>();
		if (!allowedAgentIDs.isEmpty()) {
			contextIDs.addAll(TaskFacade.make().getTaskExecutionContextIds(
					params, currentSortOrder, currentSortProperty,
					orParameter));
		}

		this.setTaskHistoryList(contextIDs);
	}

	/**
	 * Takes the page slice of the full ID list through getSubListForPage, loads each entity and
	 * replaces the model contents. IDs whose entity is no longer found are skipped, so a page can
	 * hold fewer rows than the page size.
	 */
	protected void setTaskHistoryList(List<UUID> contextIDs) {
		ShallowTaskExecutionContext selContext;

		Set<?> selected = taskHistoryListModel.getSelection();
		try {
			selContext = !selected.isEmpty() ? (ShallowTaskExecutionContext) selected
					.iterator().next() : null;
		} catch (NoSuchElementException e) {
			selContext = null;
		}

		List<UUID> visibleRowIDs = getSubListForPage(listPager,
				itemsPerPage.getValue(), contextIDs);
		List<ShallowTaskExecutionContext> visibleRows = new ArrayList<ShallowTaskExecutionContext>(
				visibleRowIDs.size());
		for (UUID id : visibleRowIDs) {
			TaskExecutionContext row = EntityManagerFacade
					.findPOJO(TaskExecutionContext.class, id);
			if (row != null) {
				ShallowTaskExecutionContext selectable = new ShallowTaskExecutionContext(
						row);
				setRemoteAgentDeploymentFields(selectable, row);
				visibleRows.add(selectable);
			}
		}
		// The model is replaced wholesale, and new snapshots start unselected, so checkbox states
		// from before the refresh are not carried over.
		taskHistoryListModel.clear();
		taskHistoryListModel.addAll(visibleRows);
	}

	protected void setButtonStates() {
	}

	/**
	 * Sorts only the rows currently in the model. ascending stays true because the chosen
	 * comparator already encodes the direction, and the pager total is read before the sort and
	 * written back after it.
	 */
	protected void flushTaskHistoryListbox() {
		boolean ascending = true;
		ShallowTaskExecutionContext selContext;
		Set<?> selected = taskHistoryListModel.getSelection();
		try {
			selContext = !selected.isEmpty() ? (ShallowTaskExecutionContext) selected
					.iterator().next() : null;
		} catch (NoSuchElementException e) {
			selContext = null;
		}

		if (currentSortComparator != null) {
			int pagerSize = listPager.getTotalSize();
			taskHistoryListModel.sort(currentSortComparator, ascending);
			listPager.setTotalSize(pagerSize);
		}
	}

	/**
	 * Changes only RemoteAgentDeploymentTask rows: the hostname and description shown come from
	 * the context's "agentHost" and "serverName" data where present; otherwise the agent values
	 * stay.
	 */
	protected void setRemoteAgentDeploymentFields(
			ShallowTaskExecutionContext sctx, TaskExecutionContext ctx) {
		if (!RemoteAgentDeploymentTask.class.equals(sctx.getTaskClass())) {
			return;
		}
		String hostname = (String) TaskFacade.make()
				.getTaskExecutionContextData(ctx, "agentHost");
		if (hostname != null) {
			sctx.setAgentHostname(hostname);
		}

		String description = (String) TaskFacade.make()
				.getTaskExecutionContextData(ctx, "serverName");
		if (description != null) {
			sctx.setAgentDescription(description);
		}
	}

	/**
	 * Rebuilds the popup on every click for the clicked row. The download item is built with true,
	 * the rerun item with canRerun (TaskFacade allows it and the scheduler is active), and the
	 * cancel item with canCancel (queued or running only). Each item carries the snapshot under
	 * TEC_OBJECT and posts the matching onClick... event to this window.
	 */
	public void onClick$actionLink(Event event) {
		// Captured for the listeners, where this would refer to the anonymous class.
		final Component currentComponent = this;
		actionsPopup.getChildren().clear();
		ShallowTaskExecutionContext sTEC = (ShallowTaskExecutionContext) WebUtil
				.getRowBindingData(event);
		if (sTEC == null) {
			return;
		}
		boolean canCancel = TaskState.QUEUED == sTEC.getState()
				|| TaskState.RUNNING == sTEC.getState();
		boolean canRerun = TaskFacade.make().canReRunTask(sTEC.getId())
				&& TaskSchedulerWrapper.getInstance().isSchedulerActive();

		Menuitem download = WebUtil.getFormatedMenuItem(
				"Labels.UI.download-task-details", ListWindow.TEC_OBJECT,
				sTEC, true);
		download.addEventListener(Events.ON_CLICK, new EventListener<Event>() {
			public void onEvent(Event event) throws Exception {
				final Menuitem mi = (Menuitem) event.getTarget();
				ShallowTaskExecutionContext sTEC = (ShallowTaskExecutionContext) mi
						.getAttribute(ListWindow.TEC_OBJECT);
				if (sTEC == null) {
					return;
				}
				Events.postEvent(new Event("onClickSaveDetailsButton",
						currentComponent, sTEC));
			}
		});
		actionsPopup.appendChild(download);

		Menuitem rerunTask = WebUtil.getFormatedMenuItem(
				"Labels.UI.rerun-task", ListWindow.TEC_OBJECT, sTEC, canRerun);
		rerunTask.addEventListener(Events.ON_CLICK, new EventListener<Event>() {
			public void onEvent(Event event) throws Exception {
				final Menuitem mi = (Menuitem) event.getTarget();
				ShallowTaskExecutionContext sTEC = (ShallowTaskExecutionContext) mi
						.getAttribute(ListWindow.TEC_OBJECT);
				if (sTEC == null) {
					return;
				}
				Events.postEvent(new Event("onClickRerunTaskButton",
						currentComponent, sTEC));
			}
		});
		actionsPopup.appendChild(rerunTask);

		Menuitem cancelTask = WebUtil.getFormatedMenuItem(
				"Labels.UI.cancel-task", ListWindow.TEC_OBJECT, sTEC,
				canCancel);
		cancelTask.addEventListener(Events.ON_CLICK, new EventListener<Event>() {
			public void onEvent(Event event) throws Exception {
				final Menuitem mi = (Menuitem) event.getTarget();
				ShallowTaskExecutionContext sTEC = (ShallowTaskExecutionContext) mi
						.getAttribute(ListWindow.TEC_OBJECT);
				if (sTEC == null) {
					return;
				}
				Events.postEvent(new Event("onClickCancelTaskButton",
						currentComponent, sTEC));
			}
		});
		actionsPopup.appendChild(cancelTask);
	}

	/**
	 * Acts only on forwarded events, whose origin carries the Detail. The panel's children are
	 * cleared and refilled each time it opens. A running task opens in a separate task window and
	 * the panel closes; otherwise a DetailWindow is created from the task class's detail URL. When
	 * no URL exists, the panel stays empty.
	 */
	public void onOpen$ctxDetails(Event event) {
		if (!(event instanceof ForwardEvent)) {
			return;
		}
		ShallowTaskExecutionContext sTEC = (ShallowTaskExecutionContext) WebUtil
				.getRowBindingData(event);
		if (sTEC == null) {
			return;
		}
		TaskExecutionContext ctx = TaskFacade.make()
				.getTaskExecutionContextByID(sTEC.getId());
		if (ctx == null) {
			return;
		}

		ForwardEvent fwEvent = (ForwardEvent) event;
		Event tmpEvent = fwEvent.getOrigin();

		if (tmpEvent == null) {
			return;
		}

		// The origin's target is the Detail component that was opened.
		Detail detail = (Detail) tmpEvent.getTarget();
		detail.getChildren().clear();

		if (ctx.isRunning()) {
			// running tasks open in a separate task window
			String detailURL = Controller.getDetailURLForTask(ctx
					.getTaskClass());
			WebUtil.displayTaskWindow(ctx, detailURL);
			detail.setOpen(false);
			return;
		}

		Controller.SelectableTaskExecutionContext sctx = new Controller.SelectableTaskExecutionContext(
				ctx);
		// The detail window gets the context returned by getUpdatedTaskExecutionContext, not the
		// one fetched above.
		TaskExecutionContext updatedContext = TaskFacade.make()
				.getUpdatedTaskExecutionContext(
						sctx.getTaskExecutionContext());

		String taskURL = Controller.getDetailURLForTask(ctx.getTaskClass());
		if (taskURL == null) {
			return;
		}
		DetailWindow detailWindow = (DetailWindow) Executions
				.createComponents(taskURL, null, null);

		detailWindow
				.setTaskExecutionContext(new Controller.SelectableTaskExecutionContext(
						updatedContext));

		detail.getChildren().add(detailWindow);

	}

	/**
	 * Both handlers post with no target and leave the filter work to whatever listens for these
	 * event names.
	 */
	public void onClick$advancedFilterLink(Event event) {
		Events.postEvent(new Event("onAdvancedFilterSetup", null,
				null));
	}

	public void onClick$clearFilterButton(Event event) {
		Events.postEvent(new Event("onClearFilter", null, null));
	}
}
