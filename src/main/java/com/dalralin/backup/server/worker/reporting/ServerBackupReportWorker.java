/*
 * Builds an emailed report of backup policy tasks whose latest successful run, or whose run of
 * failures, is older than a configured number of days. `run` asks for task execution context IDs
 * sorted by agent, task name and newest execution first. It walks them once, treating each stretch
 * of rows for one task instance as a group, and feeds every overdue group into a shared
 * `ReportSummary` as a `ReportAgentTask` under its `ReportAgent`. The summary decides whether the
 * report is empty and sets the subject and state. Both Velocity templates are then rendered into
 * `generatedHTML` and `generatedText`.
 */
package com.dalralin.backup.server.worker.reporting;

import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.TaskAlert;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.query.SelectQueryBuilder;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.task.MergeRecoveryPointsTask;
import com.dalralin.backup.server.task.RemoteReplicationReceiveTask;
import com.dalralin.backup.server.task.RemoteReplicationSendTask;
import com.dalralin.backup.server.worker.WorkerException;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;

/**
 * Report worker that groups overdue policy tasks per agent and renders them through the Velocity
 * templates.
 */
@SuppressWarnings("rawtypes")
public class ServerBackupReportWorker extends BaseReportWorker {


	/**
	 * Inner (non-static) class so that its message getters can reach the outer formatters, which
	 * use `reportLocale`.
	 */
	public class ReportAgentTask {
		
		TaskInstance task;
		/**
		 * Execution time of the newest FINISHED run of the task, set only when it is older than
		 * `alertAfterDays`.
		 */
		Date lastSuccessFullBackup;
		/**
		 * Execution time of the oldest ERROR or CANCELLED run counted for the task, set only when
		 * the task had no successful run in the queried rows.
		 */
		Date taskFailingSince;
		/**
		 * Scheduled time of a RUNNING or QUEUED run that was scheduled at least one day ago.
		 */
		Date stuckSince;
		String name;
		UUID policyID;
		/**
		 * Localized alert texts, filled by `run` through the list returned by
		 * `getErrorStringArray`.
		 */
		List<String> errorStringArray = new ArrayList<String>();
		
		public ReportAgentTask(TaskInstance task) {
			
			this.task = task;
			name = this.task.getName();
			// Holds the task instance's own ID, not an ID read from a separate policy object.
			policyID = task.getId();
		}

		public String getName() {
			return name;
		}

		public UUID getPolicyID() {
			return policyID;
		}

		public TaskInstance getTask() {
			return task;
		}
		
		/**
		 * The Date getters and setters copy the value, so callers cannot change the stored time.
		 * Each setter calls `getTime()` on its argument, so passing null throws.
		 */
		public Date getLastSuccessFullBackup() {
			
			if (lastSuccessFullBackup == null)
			{
				return null;
			}
			
			return new Date(lastSuccessFullBackup.getTime());
			
		}
		
		public void setLastSuccessFullBackup(Date date) {
			
			lastSuccessFullBackup = new Date(date.getTime());
		}
		
		public Date getTaskFailingSince() {
			
			if(taskFailingSince == null) {
				return null;
			}
				
			return new Date (taskFailingSince.getTime() );
		}
		
		public void setTaskFailingSince(Date date) {
			
			taskFailingSince = new Date(date.getTime());
		}
		
		public Date getStuckSince() {
			
			if (stuckSince == null)
				return null;
			
			return new Date (stuckSince.getTime());
		}
		
		public void setStuckSince(Date date) {
			
			stuckSince = new Date(date.getTime());
		}
		
		/**
		 * Formats the stuck time with `getStuckSinceMsg`, independently of `getMessage`.
		 */
		public String getStuckMsg() {
			
			return getStuckSinceMsg(stuckSince);
		}
		
		public List<String> getErrorStringArray() {
			
			return errorStringArray;
		}
		
		public void setErrorStringArray(List<String> errorStringArray) {
			
			this.errorStringArray = errorStringArray;
		}
		
		/**
		 * The last-success message wins over the failing-since message. Returns an empty string
		 * when neither date is set.
		 */
		public String getMessage() {
			
			StringBuilder builder = new StringBuilder();
			
			if (lastSuccessFullBackup!= null) {
				builder.append(getLastSuccessMsg(lastSuccessFullBackup));
			}
			else if(taskFailingSince != null) {
				builder.append(getFilingSinceMsg(taskFailingSince));
			}
			
			return builder.toString();
		}
	}
	
	/**
	 * Groups the overdue tasks of one agent; the displayed name is the agent's description.
	 */
	public static class ReportAgent {
		
		protected Agent agent;
		protected String name;
		protected List<ReportAgentTask> agentTasks;
		
		public ReportAgent(Agent agent) {
			
			this.agent = agent;
			this.name = agent.getDescription();
			agentTasks = new ArrayList<ReportAgentTask>();
		}

		public Agent getAgent() {
			return agent;
		}

		public String getName() {
			return name;
		}
		
		public List<ReportAgentTask> getAgentTasks() {
			return agentTasks;
		}
		
		/**
		 * `contains` compares by identity here, because `ReportAgentTask` does not override
		 * `equals`, so only the very same instance is skipped.
		 */
		public void setAgentTasks (ReportAgentTask agentTask) {
			
			if (!agentTasks.contains(agentTask)) {
				agentTasks.add(agentTask);
			}
		}
	}
	
	/**
	 * Collects overdue tasks per agent and counts distinct agents and reported policies; both
	 * counts feed the localized summary lines.
	 */
	public class ReportSummary {
		
		protected int outDatedAgent;
		protected int outDatedPolicies;
		
		protected String summaryLabel;
		protected String summaryHeading;
		protected String failedAgents;
		protected String failedPolicies;
		
		protected List<ReportAgent> agents;
		
		/**
		 * Locale for the two count messages only; the heading and label use the outer
		 * `reportLocale`.
		 */
		private Locale locale;
		public ReportSummary(Locale locale) {
			
			this.locale = locale; 
			outDatedAgent = 0;
			outDatedPolicies = 0;
			agents = new ArrayList<ReportAgent>();
		}

		public int getOutDatedAgent() {
			
			return outDatedAgent;
		}
		
		public int getOutDatedPolicies() {
			
			return outDatedPolicies;
		}
		
		public String getSummaryLabel() {
			
			return summaryLabel;
		}
		
		public String getSummaryHeading() {
			
			return summaryHeading;
		}
		
		public String getFailedAgents() {
			
			return failedAgents;
		}
		
		public String getFailedPolicies() {
			
			return failedPolicies;
		}
		
		public List<ReportAgent> getAgents() {
			return agents;
		}
		
		public String getReportSummaryState() {
			
			return getReportState();
		}
		
		/**
		 * Linear scan using `Agent.equals`; returns false for an empty list.
		 */
		private boolean hasReportAgent (Agent agent) {
			
			boolean hasAgent = false;
			for(ReportAgent ra : agents) {
				
				if(agent.equals(ra.getAgent())) {
					
					hasAgent = true;
					break;
				}
			}
			
			return hasAgent;
		}

		/**
		 * Adds the task to the agent's existing entry, or creates a new entry for an unseen agent.
		 * Either way the policy count goes up by one. A null task is ignored and changes no count.
		 */
		public void setAgentTasks(Agent agent, ReportAgentTask agentTask) {
			
			boolean reportFinished = false;
			
			if (agentTask == null) {
				return;
			}
			
			if (hasReportAgent(agent)) {
				
				for(ReportAgent ra : agents) {
					
					if (agent.equals(ra.getAgent())) {
					
						ra.setAgentTasks(agentTask);
						// Counted even if `ReportAgent.setAgentTasks` skipped the task as already
						// present.
						outDatedPolicies++;
						reportFinished = true;
						break;
					}
				}
				
				if(reportFinished) {
					
					return;
				}
				
			}
			
			
			// Reached for an agent not seen before: both counters rise. For example, two tasks for
			// agent A and one for B give 2 agents and 3 policies.
			ReportAgent ra = new ReportAgent(agent);
			ra.setAgentTasks(agentTask);
			
			agents.add(ra);
			outDatedAgent++;
			outDatedPolicies++;			
		}
		
		/**
		 * Emptiness depends only on the policy count, so a summary with no added tasks is empty.
		 */
		public boolean isEmpty(){
			
			if(outDatedPolicies > 0) {
				return false;
			}
			
			return true;
		}
		
		/**
		 * Must run before the report subject is read: it is the only place `subject` is assigned,
		 * so `getReportSubject` returns null until then.
		 */
		public void buildSummary() {
			
			summaryHeading = I18NUtil.getLocalizedMessage(reportLocale, "Labels.Main.report-summary");
			// `alertAfterDays` is passed as the message argument, so the label states the
			// threshold used for filtering.
			summaryLabel = I18NUtil.getLocalizedMessage(reportLocale, "Labels.Main.all-task-in-report-failing-since",alertAfterDays);
			failedAgents = I18NUtil.getLocalizedMessage(locale, "Messages.outdated-agents", outDatedAgent);
			failedPolicies = I18NUtil.getLocalizedMessage(locale, "Messages.outdated-policies", outDatedPolicies);
			subject = summaryLabel;
		}
	}

	

	/**
	 * Stays true unless `run` finds at least one overdue policy.
	 */
	protected Boolean emptyReport = true;
	protected String reportState;
	
	public static final String ALERT_BACKUP_FAILURE_AFTER_DAYS = "alertBackupFailureAfterDays";
	/**
	 * Twelve-hour clock with AM/PM marker, formatted with `reportLocale`.
	 */
	private static final String DATE_FORMAT = "MMM dd, yyyy hh:mm aa";
	public static final String TASK_FREQUENCY = "taskFrequencyType";
	public static final String TASK_STATE = "state";
	public static final String TASK_CLASS = "taskClass";
	/**
	 * Appended after the generated query text. `run` depends on this order: rows of one task are
	 * contiguous, and the newest execution comes first.
	 */
	public static final String ORDER_BY = " ORDER BY x.agent ASC, x.taskInstance.name ASC, x.executionTime DESC";
	
	public static final String VM_TEMPLATE = "server-backup.vm";
	public static final String VM_TEXT_TEMPLATE = "server-backup-text.vm";
	public static final String REPORT_SUMMARY = "reportSummary";
	public static final String TASK_MESSAGE = "taskMessageString";
	public static final String TASK_NAME_HEADING = "taskNameHeaderString";
	public static final String SERVER_HEADER = "serverHeaderString";
	
	/**
	 * Threshold in days. Set from the `alertBackupFailureAfterDays` option, otherwise left at its
	 * current int value.
	 */
	protected int alertAfterDays;
	protected String subject;
	protected ReportSummary summary = null;

	/**
	 * Creates the summary once per worker, so calling `run` again would add to the same counts.
	 */
	public ServerBackupReportWorker(TaskExecutionContext taskExecutionContext, Date reportDate,
			Map<String, QueryParameter<?>> parameters, Map<String, String> reportOptions, Locale locale) {
		
		super(taskExecutionContext, reportDate, parameters, reportOptions, locale);
		
		if(reportOptions.containsKey(ALERT_BACKUP_FAILURE_AFTER_DAYS))
		{
			try
			{
				// A non-numeric option value throws `NumberFormatException`, which is swallowed,
				// leaving `alertAfterDays` unchanged.
				this.alertAfterDays = Integer.parseInt(reportOptions
								.get(ALERT_BACKUP_FAILURE_AFTER_DAYS));

			} catch (NumberFormatException e) {
				// ignore keep default days
				}

		}
		
		summary = new ReportSummary(locale);
	}

	@Override
	public boolean isReportEmpty() {
		
		return emptyReport;
	}

	@Override
	public String getReportState() {
		
		return reportState;
	}

	/**
	 * Makes one pass over the sorted execution contexts. Each time the task instance changes, it
	 * evaluates the finished group, then flushes the last group after the loop. It then sets state
	 * and subject and renders both templates.
	 */
	@Override
	public void run() throws WorkerException, InterruptedException {
		
		
		// Runs first because it throws `WorkerException` when an agent filter leaves no existing
		// permitted agent, stopping before any query.
		setContextDataForFilterPages();

		List<Agent> permittedAgents = UserFacade.make()
				.getAgentsWithTaskHistoryPermissions(this.reportOwner);

		List<QueryParameter<?>> queryParameters = getQueryParameters();
		Map<String, Object> parameterMap = getParameterMap(queryParameters);
		
		String queryString = getQueryString(queryParameters);
		
		// Only IDs are fetched here; each context is loaded one by one inside the loop.
		List<UUID> taskECList = TaskFacade.make().getTaskExecutionContextIdsByQuery(queryString, parameterMap);
		checkInterrupt();
		
		Agent currentAgent = null;
		
		TaskInstance taskInst = null;
		TaskExecutionContext taskExecutionContext = null;
		
		boolean isSuccessformFound = false;
		
		Date lastStuckAt = null;
		Date taskFailingSince = null;
		Date lastSuccessAt = null;
		
		// Group state for the current task: `taskInst`/`taskExecutionContext` point at the group's
		// first (newest) row, and the three dates collect what the rows show.
		for (UUID id : taskECList) {
			
			checkInterrupt();
			TaskExecutionContext taskEC = TaskFacade.make().getTaskExecutionContextByID(id);
			
			if (null == taskEC) {
				
				continue;
			}
			
			TaskInstance task = taskEC.getTaskInstance();

			// Rows without an agent pass this check; rows for agents the owner may not see are
			// dropped.
			if (taskEC.getAgent() != null && !permittedAgents.contains(taskEC.getAgent()))
			{
				continue;
			}

			if (!task.getEnabled())
			{
			
				continue;
			}


			// Rows with no agent are skipped only until the first row with an agent has been seen.
			if (currentAgent != null || taskEC.getAgent() != null) {
				
				if (currentAgent == null ) {
					currentAgent = taskEC.getAgent();
				}
				
				
				// The first accepted row starts the first group.
				if (taskInst == null) {
					taskInst = task;
					taskExecutionContext = taskEC;
				}
				
				
				// Same task as the group: keep accumulating dates. A different task closes the
				// group and evaluates it.
				if (taskInst.equals(task)) {
					
					// still the same task, nothing to report yet
					
				} else {
					
					//TaskHasChanged;
					ReportAgentTask reportAgentTask = new ReportAgentTask(taskInst);
					
					// The stuck date is attached, but the task is added to the summary only if one
					// of the two age checks below holds.
					if(lastStuckAt != null) {
						reportAgentTask.setStuckSince(lastStuckAt);
					}
					
					/* if the last backup was successful.
					 */
					if(lastSuccessAt != null && isOlderThanSpecifiedDays(lastSuccessAt, alertAfterDays)) {
						
						// Example with `alertAfterDays` 3: a newest success four days old is
						// reported, and one two days old is not.
						reportAgentTask.setLastSuccessFullBackup(lastSuccessAt);
					
						summary.setAgentTasks(currentAgent, reportAgentTask);
					} 
					else if (taskFailingSince != null && isOlderThanSpecifiedDays(taskFailingSince, alertAfterDays)) {
						/*
						 * If last backup was not successful.
						 */	
						
						reportAgentTask.setTaskFailingSince(taskFailingSince);
						
						
						// Alerts come from the group's first context, which is its newest
						// execution under the query order.
						List<TaskAlert> taskErrors  =TaskFacade.make().getAlerts(taskExecutionContext);
						for(TaskAlert taskError : taskErrors)
						{
							TaskHistoryReportWorker.ReportingTaskAlert errorObject = new TaskHistoryReportWorker.ReportingTaskAlert(taskError, reportLocale);
							reportAgentTask.getErrorStringArray().add(errorObject.getLocalizedString());
						}
						summary.setAgentTasks(currentAgent, reportAgentTask);
					}

					// Starts the new group with the current row. The resets must come before the
					// switch below, so this row's state counts for the new task.
					taskInst = task;
					taskExecutionContext = taskEC;
					isSuccessformFound = false;
					
					lastStuckAt = null;
					lastSuccessAt = null;
					taskFailingSince = null;
					
				}
				
				// Updated only after the flush above, so a closed group is filed under the agent
				// of its own rows.
				if (! currentAgent.equals(taskEC.getAgent())) {
					
					currentAgent = taskEC.getAgent();
				}
				
				
				// Once the newest FINISHED row is seen, older rows of the same task no longer
				// change any date.
				if (isSuccessformFound == false) {
					
					switch (taskEC.getState())
					{
					case FINISHED:
						
						// Rows are newest first, so the first FINISHED row is the latest success.
						lastSuccessAt = taskEC.getExecutionTime();
						isSuccessformFound = true;
						break;
					case CANCELLED:
					case ERROR:
						
						// Overwritten by each older failure before a success. For example, errors
						// on days 1, 2 and 3 ago leave the day-3 time.
						taskFailingSince = taskEC.getExecutionTime();					
						break;
					case RUNNING:
					case QUEUED:
						
						// Uses the scheduled time, not the execution time, for runs that have not
						// finished.
						Date stuckAt = taskEC.getScheduledTime();
						
						if(isOlderThanSpecifiedDays(stuckAt, 1))
						{
							// stuck for at least a day
							lastStuckAt = stuckAt;
						}
						break;
					}
					
				}
			}
		} // for loop ends here.
		
		checkInterrupt();
		
		// Flushes the last group with the same rules used inside the loop. This is skipped when no
		// row was accepted.
		if (taskInst != null) {
		
			ReportAgentTask reportAgentTask = new ReportAgentTask(taskInst);
			
			if(lastStuckAt != null) {
				
				reportAgentTask.setStuckSince(lastStuckAt);
			}
			
			if (lastSuccessAt != null && isOlderThanSpecifiedDays(lastSuccessAt, alertAfterDays)) {
				
				reportAgentTask.setLastSuccessFullBackup(lastSuccessAt);
				summary.setAgentTasks(currentAgent, reportAgentTask);
				
			}else if (taskFailingSince != null && isOlderThanSpecifiedDays(taskFailingSince, alertAfterDays)) {
				
				reportAgentTask.setTaskFailingSince(taskFailingSince);
				
				List<TaskAlert> taskErrors  =TaskFacade.make().getAlerts(taskExecutionContext);
				
				for(TaskAlert taskError : taskErrors) {
					
					TaskHistoryReportWorker.ReportingTaskAlert errorObject = new TaskHistoryReportWorker.ReportingTaskAlert(taskError, reportLocale);
					reportAgentTask.getErrorStringArray().add(errorObject.getLocalizedString());
				}
				summary.setAgentTasks(currentAgent, reportAgentTask);
			}
			
		}
		

		// The generic context is filled in both cases. The summary and column labels are added
		// only when something is overdue.
		VelocityContext vcContext = getGenericContext();

		// Empty means no policy was counted, so `emptyReport` stays true and the state is OK.
		if (!summary.isEmpty())
		{
			emptyReport =  false;
			
			reportState = I18NUtil.getLocalizedMessage(reportLocale, "Labels.Main.state-not-ok");
			
			// Sets `subject` as a side effect; on the OK branch it remains unset.
			summary.buildSummary();
			
			/* Since we stored the values in summary object,
			 * set the labels in velocity context.
			 */
			vcContext.put(SERVER_HEADER, I18NUtil.getLocalizedMessage(reportLocale, "Labels.UI.server") );
            vcContext.put(TASK_NAME_HEADING, I18NUtil.getLocalizedMessage(reportLocale, "Labels.UI.name") );
			vcContext.put(TASK_MESSAGE, I18NUtil.getLocalizedMessage(reportLocale, "Labels.UI.message") );
            vcContext.put (REPORT_SUMMARY, summary);
		
		}
		else
		{
			reportState = I18NUtil.getLocalizedMessage(reportLocale, "Labels.Main.state-ok");					
			
		}
		checkInterrupt();
		StringWriter htmlWriter = new StringWriter();
		StringWriter textWriter = new StringWriter();
		try
		{
			// Both templates are loaded and merged before either output field is assigned, so a
			// failure leaves the previous output untouched.
			Template htmlTemplate = Velocity.getTemplate(VM_TEMPLATE);
			Template textTemplate = Velocity.getTemplate(VM_TEXT_TEMPLATE);
			
			htmlTemplate.merge(vcContext, htmlWriter);
			textTemplate.merge(vcContext, textWriter);
		}
		catch (ResourceNotFoundException e)
		{
			throw new WorkerException(
					e,
					"Messages.Main.could-not-load-html-template-for-server-backup-data");
		}
		catch (ParseErrorException e)
		{
			throw new WorkerException(
					e,
					"Messages.Main.could-not-load-html-template-for-server-backup-data");
		}
		catch (Exception e)
		{
			// Every failure, including the two specific ones above, is wrapped with the same
			// message key.
			throw new WorkerException(
					e,
					"Messages.Main.could-not-load-html-template-for-server-backup-data");
		}

		// Assigned only after both merges succeed.
		this.generatedHTML = htmlWriter.toString();
		this.generatedText = textWriter.toString();
	}


	/**
	 * A new `SimpleDateFormat` is built per call, so no formatter instance is shared between
	 * calls. The message lookup here passes no locale, unlike the date format.
	 */
	private String getLastSuccessMsg (Date date) {
		
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, reportLocale);
		
		return I18NUtil.getLocalizedMessage("Errors.policy-last-successful-backup-on", dateFormat.format(date));
	}
	
	private String getFilingSinceMsg(Date date) {
		
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, reportLocale);
		return I18NUtil.getLocalizedMessage("Errors.policy-failing-since", dateFormat.format(date));
	}
	
	private String getStuckSinceMsg(Date date) {
		
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, reportLocale);
		return I18NUtil.getLocalizedMessage("Messages.Error.policy-has-some-stuck-task-since", dateFormat.format(date));
	}

	
	/**
	 * Turns the parameters into an ID-only select over execution contexts joined by AND. The
	 * builder's own ordering is cleared so that `ORDER_BY` can be appended instead.
	 */
	private String getQueryString(List<QueryParameter<?>> queryParameters) {
		
		StringBuilder querySelectBuilder = new StringBuilder();
		
		SelectQueryBuilder selectQueryBuilder = new SelectQueryBuilder(com.dalralin.backup.server.om.entity.TaskExecutionContext.class);
		selectQueryBuilder.setLogicalOperator(QueryLogicalOperator.AND);
		selectQueryBuilder.setSelectIDOnly(true);
		
		selectQueryBuilder.setOrderByProperty(null);
		selectQueryBuilder.setOrderByType(null);
		
		for (QueryParameter qp : queryParameters)
		{
			selectQueryBuilder.addQueryParameter(qp);
		}
		
		querySelectBuilder.append(selectQueryBuilder.getQueryText());
		querySelectBuilder.append(ORDER_BY);
		
		return querySelectBuilder.toString();
	}


	/**
	 * The agent filter is included only if the caller supplied one. The task-class and state
	 * filters are always added.
	 */
	protected List<QueryParameter<?>> getQueryParameters()
	{
		List<QueryParameter<?>> params = new ArrayList<QueryParameter<?>>();

		if(this.parameters.containsKey("agent"))
		{
			params.add(this.parameters.get("agent"));
		}
		
		
		Set<Class> tcv_filter = new HashSet<Class>();
		tcv_filter.add(DataProtectionPolicyTask.class);
		
		// Cloud reports also cover remote replication send/receive and recovery-point merge tasks.
		if (getIsCloudReport()) {
			
			tcv_filter.add(RemoteReplicationReceiveTask.class);
			tcv_filter.add(RemoteReplicationSendTask.class);
			tcv_filter.add(MergeRecoveryPointsTask.class);

		}
		
		QueryParameter tcp = new QueryParameter(TASK_CLASS, TASK_CLASS, tcv_filter, QueryComparisonOperator.IN);
		params.add(tcp);
		
		// These five states are exactly the cases handled by the switch in `run`.
		Set<TaskState> tfv = new HashSet<TaskState>();
		
		
		tfv.add(TaskState.RUNNING);
		tfv.add(TaskState.QUEUED);
		tfv.add(TaskState.FINISHED);
		tfv.add(TaskState.CANCELLED);
		tfv.add(TaskState.ERROR);

		QueryParameter tfp = new QueryParameter(TASK_STATE, TASK_STATE, tfv, QueryComparisonOperator.IN);
		params.add(tfp);    
	
		return params;
	}

	/**
	 * Maps each parameter name to its value for the query. A repeated name keeps the last value.
	 */
	protected Map<String, Object> getParameterMap(
			List<QueryParameter<?>> queryParameters)
	{
		Map<String, Object> pm = new HashMap<String, Object>();

		for (QueryParameter<?> qp : queryParameters)
		{
			pm.put(qp.getParameterName(), qp.getValue());
		}

		return pm;
	}

	
	/**
	 * Resolves the selected agent IDs into descriptions for the report's filter text, keeping only
	 * agents the owner may see.
	 */
	private void setContextDataForFilterPages() throws WorkerException
	{
		Map<String, Object> contextData = new HashMap<String, Object>();

		List<Agent> agents = UserFacade.make()
				.getAgentsWithTaskHistoryPermissions(this.reportOwner);

		if (this.parameters.containsKey("agent"))
		{
			QueryParameter<?> qp = this.parameters
					.get("agent");
			List<String> descriptions = new ArrayList<String>();

			// Assumes the agent parameter's value is a collection of agent UUIDs.
			for (UUID agentId : (Collection<UUID>) qp.getValue())
			{
				Agent agent = AgentFacade.make().getAgentById(agentId);
				if (agent != null)
				{
					// Existing agents the owner lacks permission for are skipped without a
					// warning.
					if (agents.contains(agent))
					{
						descriptions.add(agent.getDescription());
					}
				}
				else
				{
					this.logWarn(
							"Messages.Main.selected-agent-id-no-longer-exists-on-this-cdp-server",
							agentId);

				}
			}
			// Throws when every selected agent is missing or not permitted.
			if (descriptions.isEmpty())
			{
				throw new WorkerException(
						"Messages.Main.specified-report-filters-would-only-return-data-for-agents-that-no-longer-exist");
			}

			contextData.put("emailReportingAgentDescriptions", descriptions);
		}

		// Called even without an agent filter, in which case the map is empty.
		this.setContextData(contextData);
	}
	
	/*
	 * Check if the given date is older than specified days.
	 */
	private boolean isOlderThanSpecifiedDays(Date date, int days) {
		
		// A future date gives a negative difference and returns false, even when `days` is zero.
		Date current = new Date();
		long timestampDiff = current.getTime() - date.getTime();
		
		// The 24L factor forces long arithmetic, so large day counts do not overflow int. For
		// example, 3 days gives 259,200,000 ms.
		if (timestampDiff >= days * 24L * 60L * 60L * 1000L) {
		
			return true;
		}
		
		return false;
	}

	/**
	 * Null unless `buildSummary` ran during `run`.
	 */
	@Override
	public String getReportSubject() {
		
		return subject;
	}
	
	public ReportSummary getReportSummary() {
		
		return summary;
	}
}
