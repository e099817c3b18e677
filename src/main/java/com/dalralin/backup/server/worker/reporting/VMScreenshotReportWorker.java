/*
 * Collects VM verification task runs into a screenshot report and renders it as HTML. run()
 * queries the ids of matching task execution contexts, loads each one, skips those carrying a
 * linuxNotSupported entry, and turns the rest into ScreenshotDataWrapper rows. Each row holds a
 * display name, recovery point date, screenshot bytes, and a localized state label with inline CSS
 * from TaskStateStyle. getFullHTMLOutput then hands those rows to a Velocity template, so run()
 * has to come first; before it the list is empty and the template gets the no-new-tasks message.
 */
package com.dalralin.backup.server.worker.reporting;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.query.SelectQueryBuilder;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.VmVerificationTask;
import com.dalralin.backup.server.worker.WorkerException;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;

public class VMScreenshotReportWorker extends BaseReportWorker {
	public static final String TEMPLATE_NAME = "vm-screenshot-report.vm";
	private static Map<TaskState, String> stateMap = new HashMap<TaskState, String>();

	/**
	 * Pairs each listed TaskState with an i18n label key and inline CSS for the state badge; ERROR
	 * and FINISHED are the only entries that set a background colour.
	 */
	enum TaskStateStyle {
		CANCELLED(TaskState.CANCELLED, "Labels.UI.cancelled", "font-family: Verdana, Tahoma, Arial, Helvetica, sans-serif; font-size: 14pt; color: #333333; text-align: left; display: inline-block;"), ERROR(
				TaskState.ERROR, "Labels.UI.error",
				"font-family: Verdana, Tahoma, Arial, Helvetica, sans-serif; font-size: 14pt; background-color: #ef4023; color: #333333; display: inline-block;"),
		FINISHED(TaskState.FINISHED, "Labels.UI.success",
				"font-family: Verdana, Tahoma, Arial, Helvetica, sans-serif; font-size: 14pt; background-color: #8cc63e; color: #333333; display: inline-block;"),
		QUEUED(TaskState.QUEUED, "Labels.UI.queued",
				"font-family: Verdana, Tahoma, Arial, Helvetica, sans-serif; font-size: 14pt; color: #333333; text-align: left; display: inline-block;"), RUNNING(
				TaskState.RUNNING, "Labels.UI.running",
				"font-family: Verdana, Tahoma, Arial, Helvetica, sans-serif; font-size: 14pt; color: #333333; text-align: left; display: inline-block;"), DUPLICATE(
				TaskState.DUPLICATE,
				"Labels.UI.duplicate",
				"font-family: Verdana, Tahoma, Arial, Helvetica, sans-serif; font-size: 14pt; color: #333333; text-align: left; display: inline-block;");

		protected TaskState state;
		protected String i18NString;
		protected String css;

		private TaskStateStyle(TaskState state, String i18NString, String css) {
			this.state = state;
			this.i18NString = i18NString;
			this.css = css;
		}

		public TaskState getState() {
			return state;
		}

		public String getCss() {
			return css;
		}

		public String getLocalizedMessage() {
			return I18NUtil.getLocalizedMessage(this.i18NString);
		}

		/**
		 * Scans values() for the entry whose state equals the argument; null, or a state not
		 * listed here, falls back to ERROR, so an unmapped state is shown with the error badge.
		 * Example: TaskState.FINISHED returns the FINISHED entry with its own background colour.
		 */
		public static TaskStateStyle fromTaskState(TaskState state) {
			TaskStateStyle defaultState = TaskStateStyle.ERROR;

			if (state == null) {
				return defaultState;
			}

			for (TaskStateStyle taskStateStyle : TaskStateStyle.values()) {
				if (taskStateStyle.getState().equals(state)) {
					return taskStateStyle;
				}
			}
			return defaultState;
		}
	}

	/**
	 * One report row exposed to the template through its getters. run() fills name, date,
	 * screenshot, state and stateCSS; screenshotbase64 and cid are only set through their setters
	 * and otherwise stay null.
	 */
	public class ScreenshotDataWrapper {

		protected String name;
		protected byte[] screenshot;
		protected String screenshotbase64;
		protected Date date;
		protected String state;
		protected String cid;
		protected String stateCSS;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public byte[] getScreenshot() {
			return screenshot;
		}

		public void setScreenshot(byte[] screenshot) {
			this.screenshot = screenshot;
		}

		public Date getDate() {
			return date;
		}

		public void setDate(Date date) {
			this.date = date;
		}

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public String getCid() {
			return cid;
		}

		public void setCid(String cid) {
			this.cid = cid;
		}

		public String getScreenshotbase64() {
			return screenshotbase64;
		}

		public void setScreenshotbase64(String screenshotbase64) {
			this.screenshotbase64 = screenshotbase64;
		}

		public String getStateCSS() {
			return stateCSS;
		}

		public void setStateCSS(String stateCSS) {
			this.stateCSS = stateCSS;
		}

	}
	
	/**
	 * Rows are appended by run() and never cleared there, so a second run() on the same worker
	 * adds a second copy of each row.
	 */
	protected List<ScreenshotDataWrapper> reportData = new ArrayList<ScreenshotDataWrapper>();
	/**
	 * Stays false until run() finishes and sets it.
	 */
	protected boolean reportEmpty;
	protected TaskExecutionContext ctx;

	public VMScreenshotReportWorker(final TaskExecutionContext ctx, 
			final Date lastRunTime, final Map<String, QueryParameter<?>> parameters, 
			final Map<String, String> reportOptions, final Locale reportLocale)  {
		super(ctx, lastRunTime, parameters, reportOptions, reportLocale);
	}
	
	

	@Override
	public boolean isReportEmpty() {
		return this.reportEmpty;
	}

	@Override
	public String getReportSubject() {
		return I18NUtil.getLocalizedMessage(this.reportLocale, "Labels.UI.screenshot-verification-report");
	}

	@Override
	public String getReportState() {
		return "";
	}

	@Override
	public void run() throws WorkerException, InterruptedException {

		// Ids come back ordered by ascending execution time, which fixes the row order of the
		// report.
		List<UUID> contextIDs = this.getContextIDs();
		TaskFacade taskFacade = TaskFacade.make();
		for (UUID id : contextIDs) {
			TaskExecutionContext execCtx = taskFacade.getTaskExecutionContextByID(id);
			
			// Skip tasks flagged as running on an unsupported Linux version
			if (TaskFacade.make().hasTaskExecutionContextData(execCtx, "linuxNotSupported")) {
				continue;
			}
			ScreenshotDataWrapper wrapper = new ScreenshotDataWrapper();
			// The recovery point is stored as epoch milliseconds; when it is absent the row's date
			// stays null.
			Long recoveryPointInMilliseconds = (Long) TaskFacade.make().getTaskExecutionContextData(execCtx,
					"recoveryPointTime");
			if (recoveryPointInMilliseconds != null) {
				wrapper.setDate(new Date(recoveryPointInMilliseconds));
			}
			
			// Prefer the agent description, fall back to its hostname
			wrapper.setName(execCtx.getAgent().getDescription() != null
					&& !execCtx.getAgent().getDescription().isEmpty()
					? execCtx.getAgent().getDescription()
					: execCtx.getAgent().getHostname());
			// An empty array counts as no screenshot, leaving the field null just like a missing
			// entry.
			byte[] screenshotBytes = (byte[]) TaskFacade.make().getUpdatedTaskExecutionContextData(execCtx, "vmvScreenshotKey");
			if(screenshotBytes != null && screenshotBytes.length > 0 ) {
				wrapper.setScreenshot(screenshotBytes);
			}
			// The label and CSS come from the same style entry, so an unmapped state gets both the
			// error text and the error styling.
			TaskStateStyle style = TaskStateStyle.fromTaskState(execCtx.getState());
			wrapper.setState(style.getLocalizedMessage());
			wrapper.setStateCSS(style.getCss());
			this.reportData.add(wrapper);
		}

		// True when no context matched or every match was skipped.
		this.reportEmpty = this.reportData.isEmpty();

	}
	
	

	public List<ScreenshotDataWrapper> getReportData() {
		return reportData;
	}

	public void setReportData(List<ScreenshotDataWrapper> reportData) {
		this.reportData = reportData;
	}
	
	

	/**
	 * Adds an equality filter on VmVerificationTask into the shared parameters map before the
	 * query text is built, because getQueryString turns every entry of that map into a condition.
	 * The named-parameter map is derived from the same map plus lastRunTime and must supply every
	 * placeholder the text uses, including :lastRunTime and :runningOrQueued when a last run time
	 * is set.
	 */
	protected List<UUID> getContextIDs() throws WorkerException, InterruptedException {
		QueryParameter<?> qp = new QueryParameter<>("taskClass", "taskClass", VmVerificationTask.class, QueryComparisonOperator.EQUAL);
		this.parameters.put("taskClass", qp);
						
		Map namedParameterMap = TaskHistoryReportWorker.getParameterMap(this.parameters, this.lastRunTime);		
		return (List<UUID>) EntityManagerFacade.findByQuery(getQueryString(), namedParameterMap);
	}
	
	/**
	 * Builds the id-only select from every parameter joined with AND. When a last run time exists,
	 * it adds one bracketed condition keeping three kinds of context: those started after that
	 * time, those in the runningOrQueued states with no execution time or an earlier one, and
	 * those completed at or after it. Ordering is cleared on the builder and appended at the very
	 * end, since ORDER BY must follow all conditions.
	 */
	private String getQueryString() {

		StringBuilder queryTextBuilder = new StringBuilder("");
		SelectQueryBuilder builder = new SelectQueryBuilder(com.dalralin.backup.server.om.entity.TaskExecutionContext.class);
		builder.setLogicalOperator(QueryLogicalOperator.AND);
		builder.setSelectIDOnly(true);
		builder.setOrderByProperty(null);
		builder.setOrderByType(null);
		for (QueryParameter<?> parameter : parameters.values()) {
			builder.addQueryParameter(parameter);
		}
		
		queryTextBuilder.append(builder.getQueryText());
		if(lastRunTime != null) {
			// Joins with AND when the builder already emitted a WHERE clause, otherwise opens one;
			// the check looks for the keyword with spaces on both sides.
			queryTextBuilder.append(queryTextBuilder.toString().contains(" WHERE ") ? " AND " : " WHERE ");

			queryTextBuilder.append(" ( ");

			queryTextBuilder.append("x.executionTime > :lastRunTime");

			queryTextBuilder
					.append(" OR ( x.state IN (:runningOrQueued) AND (x.executionTime IS NULL OR x.executionTime <= :lastRunTime) ) ");

			queryTextBuilder.append(" OR ( x.completionTime >= :lastRunTime ) ");

			queryTextBuilder.append(" ) ");
		}
		queryTextBuilder.append(" ORDER BY x.executionTime ASC");
		return queryTextBuilder.toString();
	}

	/**
	 * Fills the generic Velocity context with the title, the caller-supplied header and footer
	 * HTML, the row list and the image-not-available text. noNewTasks is only put when the list is
	 * empty, so its presence signals an empty report. A load failure and the three Velocity merge
	 * failures are rethrown as WorkerException, the merge ones all under one message key.
	 */
	public String getFullHTMLOutput(String headerHTML, String footerHTML) throws WorkerException {
        VelocityContext context = getGenericContext();
        context.put("reportTitle", getReportSubject());
        context.put("headerHTML", headerHTML);
        context.put("screenshotDataList", getReportData());
        context.put("footerHTML", footerHTML);
        context.put("imageNotAvailable", I18NUtil.getLocalizedMessage("Labels.UI.image-not-available"));
        if (getReportData().isEmpty()) {
            context.put("noNewTasks", I18NUtil.getLocalizedMessage("Messages.Main.no-new-tasks-since-the-last-report"));
        }

        Template t = null;
        try {
            t = Velocity.getTemplate(VMScreenshotReportWorker.TEMPLATE_NAME);
        } catch (Exception e) {
            throw new WorkerException(e, "Errors.Main.could-not-load-base-report-template");
        }

        StringWriter writer = new StringWriter();
        try {
            t.merge(context, writer);
        } catch (ResourceNotFoundException e) {
            throw new WorkerException(e, "Errors.Main.failed-to-generate-report-contents");
        } catch (ParseErrorException e) {
            throw new WorkerException(e, "Errors.Main.failed-to-generate-report-contents");
        } catch (MethodInvocationException e) {
            throw new WorkerException(e, "Errors.Main.failed-to-generate-report-contents");
        }

        return writer.toString();
    }

}
