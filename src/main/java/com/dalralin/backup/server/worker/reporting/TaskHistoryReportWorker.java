/*
 * Builds a task history report for a report owner: it queries task execution context IDs, wraps
 * each permitted context in locale-aware view objects, and merges them into an HTML and a
 * plain-text Velocity template. run drives the flow. It first calls getContextIDs, which calls
 * getParameterMap and then getQueryString, and getQueryString fills permittedAgents and the header
 * context data, so the per-task agent check in run depends on that call order. For each task, run
 * records its state image, alert and warning flags, image attachments and summary count. It then
 * builds a state legend in STATE_LEGEND_ORDER and a ReportSummary that also sets the worker's
 * reportState, and merges both templates into generatedHTML and generatedText. The static
 * getTaskHistoryQueryString assembles the ID-only query text from the filter parameters, plus
 * subqueries for log levels, alerts and the since-last-run window.
 */
package com.dalralin.backup.server.worker.reporting;

import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.TaskLogMessage;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.facade.TaskExecutionContextFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.TaskAlert;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.query.SelectQueryBuilder;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.worker.WorkerException;
import com.dalralin.util.DateAndTimeFormatConverter;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.apache.log4j.Logger;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;

/**
 * Generates the task history report as HTML and plain text.
 * 
 * Each task is counted in exactly one summary category, checked in this
 * order: ERROR, ALERT, WARN, FINISHED. Tasks are ordered by execution time.
 */
@SuppressWarnings("serial")
public class TaskHistoryReportWorker extends BaseReportWorker{

	/**
	 * Log4j logger used only for debug tracing of the report build; the java.util.logging Level
	 * import is a separate type, used for log message levels.
	 */
	private static final Logger debug = Logger.getLogger(TaskHistoryReportWorker.class);

    /**
     * Set from the includeAlertDetails extended option in the constructor; when true, run loads
     * each task's alerts into a ReportingTaskAlert list, otherwise it only asks for an alert
     * count.
     */
    protected Boolean includeAlertDetail = false;
    /**
     * Starts true and is cleared by run once at least one task passes the agent check, so
     * isReportEmpty answers true before run and after a run that listed no tasks.
     */
    protected Boolean emptyReport = true;
    /**
     * Localized overall state text; it is null until run builds a ReportSummary, whose
     * buildSummary writes it through setReportState.
     */
    protected String reportState;

    /*
     * Agents the report owner may see task history for, set when the report
     * is filtered by agent.
     */
    private List<Agent> permittedAgents;

    /**
     * Keys into the parameters map that getQueryString inspects; each maps to a QueryParameter
     * whose value is cast there to agent IDs, task classes, task states, log levels or a Boolean
     * alert flag.
     */
    public static final String AGENT_FILTER_KEY = "agent";
    public static final String TASK_CLASS_FILTER_KEY = "taskClass";
    public static final String TASK_STATE_FILTER_KEY = "state";
    public static final String LOG_MESSAGE_LEVEL_FILTER_KEY = "logMessageLevels";
    public static final String TASK_ALERT_FILTER_KEY = "taskAlert";

    /**
     * Keys under which getQueryString stores display values in the context data handed to
     * setContextData, kept apart from the query bindings.
     */
    public static final String AGENT_DESCRIPTIONS_KEY = "emailReportingAgentDescriptions";
    public static final String TASK_CLASSES_KEY = "emailReportingTaskClasses";
    public static final String TASK_STATES_KEY = "emailReportingTaskStates";
    public static final String TASK_ALERT_TYPE_KEY = "emailReportingTaskAlertType";
    public static final String LOG_MESSAGE_LEVELS_KEY = "emailReportingLogMessageLevels";

    /*
     * Query segments appended to the WHERE clause so that tasks which were
     * running or queued since the last run, or completed since then, are
     * also returned.
     */
    protected static final String RUNNING_OR_QUEUED_TASK_SUBQUERY = " OR ( x.state IN (:runningOrQueued) AND (x.executionTime IS NULL OR x.executionTime <= :lastRunTime) ) ";
    /**
     * Used inside the parenthesised window clause built by getTaskHistoryQueryString; :lastRunTime
     * and :runningOrQueued are bound by getParameterMap only when a last run time exists, which is
     * also the only case in which the window is appended.
     */
    protected static final String STATE_CHANGED_AFTER_THE_LAST_EXECUTION_TIME_SUBQUERY = " OR ( x.completionTime >= :lastRunTime ) ";
    /**
     * Both alert subqueries count TaskAlert rows whose key points at the outer row x; the Boolean
     * taskAlert filter picks HAS (more than zero) or NO (exactly zero), and with no such filter
     * neither is appended.
     */
    protected static final String HAS_TASK_ALERT_SUBQUERY = "(SELECT COUNT(y.id.index) FROM TaskAlert AS y WHERE y.id.taskExecutionContext = x) > 0";
    protected static final String NO_TASK_ALERT_SUBQUERY = "(SELECT COUNT(y.id.index) FROM TaskAlert AS y WHERE y.id.taskExecutionContext = x) = 0";
    /**
     * Keeps contexts with at least one log message whose level is in the :logMessageLevels
     * binding; appended only when the log-level filter holds a non-empty collection.
     */
    protected static final String LOG_MESSAGE_LEVELS_SUBQUERY = "(SELECT COUNT(z.id.index) FROM TaskLogMessage AS z WHERE z.id.taskExecutionContext = x AND z.messageLevel IN ( :logMessageLevels )) > 0";

    /**
     * Extended option key read by the constructor; its string value goes through
     * Boolean.parseBoolean, so only a case-insensitive "true" turns alert detail on.
     */
    public static final String INCLUDE_ALERT_DETAILS_EXTENDED_OPTION = "includeAlertDetails";

    /*
     * Order in which the states present in the report are shown in the
     * legend.
     */
    protected static final TaskState[] STATE_LEGEND_ORDER = new TaskState[] {
        TaskState.QUEUED,
        TaskState.RUNNING,
        TaskState.DUPLICATE,
        TaskState.CANCELLED,
        TaskState.FINISHED,
        TaskState.ERROR
    };

    /*
     * Order in which message levels are shown in the legend.
     */
    protected static final Level[] LEVEL_LEGEND_ORDER = new Level[] {
        Level.INFO,
        Level.WARNING,
        Level.SEVERE
    };

    /*
     * Order in which message sources are shown in the legend.
     */
    protected static final TaskLogMessage.LogMessageSource[] SOURCE_LEGEND_ORDER = new TaskLogMessage.LogMessageSource[] {
        TaskLogMessage.LogMessageSource.AGENT,
        TaskLogMessage.LogMessageSource.SERVER
    };

    /**
     * Content IDs for inline images: run uses them as keys in attachments, and the same strings
     * reach the templates through getStateImageCID, LegendItem, ReportSummary and
     * getGenericContext.
     */
    public static final String CANCELLED_TASK_STATE_IMAGE_CID = "task_state_cancelled";
    public static final String ERROR_TASK_STATE_IMAGE_CID = "task_state_error";
    public static final String FINISHED_TASK_STATE_IMAGE_CID = "task_state_finished";
    public static final String QUEUED_TASK_STATE_IMAGE_CID = "task_state_queued";
    public static final String RUNNING_TASK_STATE_IMAGE_CID = "task_state_running";
    public static final String DUPLICATE_TASK_STATE_IMAGE_CID = "task_state_duplicate";
    public static final String ALERT_IMAGE_CID = "alert";
    public static final String WARN_IMAGE_CID = "flag";
    public static final String UNKNOWN_IMAGE_CID = "unknown";
    public static final String INFO_LEVEL_IMAGE_CID = "level_info";
    public static final String WARN_LEVEL_IMAGE_CID = "level_warn";
    public static final String ERROR_LEVEL_IMAGE_CID = "level_error";
    public static final String AGENT_SOURCE_IMAGE_CID = "msg_source_agent";
    public static final String SERVER_SOURCE_IMAGE_CID = "msg_source_server";

    /**
     * Resource path prefix, written with slashes because getResource resolves it through the
     * context class loader as a resource path.
     */
    public static final String BASE_PACKAGE_NAME = "com/dalralin/backup/server/worker/reporting/img";

    public static final String CANCELLED_TASK_STATE_IMAGE_PATH = BASE_PACKAGE_NAME + "/cancel.png";
    public static final String ERROR_TASK_STATE_IMAGE_PATH = BASE_PACKAGE_NAME + "/error.png";
    public static final String FINISHED_TASK_STATE_IMAGE_PATH = BASE_PACKAGE_NAME + "/check2.png";
    public static final String QUEUED_TASK_STATE_IMAGE_PATH = BASE_PACKAGE_NAME + "/queued.png";
    public static final String RUNNING_TASK_STATE_IMAGE_PATH = BASE_PACKAGE_NAME + "/process.png";
    public static final String DUPLICATE_TASK_STATE_IMAGE_PATH = BASE_PACKAGE_NAME + "/duplicate.png";
    public static final String UNKNOWN_IMAGE_PATH = BASE_PACKAGE_NAME + "/unknown.png";
    public static final String ALERT_IMAGE_PATH = BASE_PACKAGE_NAME + "/warning.png";
    public static final String INFO_LEVEL_IMAGE_PATH = BASE_PACKAGE_NAME + "/flag-blue.png";
    public static final String WARN_LEVEL_IMAGE_PATH = BASE_PACKAGE_NAME + "/flag-yellow.png";
    public static final String ERROR_LEVEL_IMAGE_PATH = BASE_PACKAGE_NAME + "/flag-red.png";
    public static final String AGENT_SOURCE_IMAGE_PATH = BASE_PACKAGE_NAME + "/agent.png";
    public static final String SERVER_SOURCE_IMAGE_PATH = BASE_PACKAGE_NAME + "/server.png";

    /**
     * Holds the same six states as STATE_LEGEND_ORDER; run resolves each task's state image
     * through it.
     */
    protected static final Map<TaskState, String> STATE_IMAGE_PATH_MAP = new HashMap<TaskState, String>();
    /**
     * The level and source maps pair each message level and each message source with an image path
     * in the same way; run itself resolves only state, alert and warning images.
     */
    protected static final Map<Level, String> LEVEL_IMAGE_PATH_MAP = new HashMap<Level, String>();
    protected static final Map<TaskLogMessage.LogMessageSource, String> SOURCE_IMAGE_PATH_MAP = new HashMap<TaskLogMessage.LogMessageSource, String>();

    static {
        STATE_IMAGE_PATH_MAP.put(TaskState.CANCELLED, CANCELLED_TASK_STATE_IMAGE_PATH);
        STATE_IMAGE_PATH_MAP.put(TaskState.ERROR, ERROR_TASK_STATE_IMAGE_PATH);
        STATE_IMAGE_PATH_MAP.put(TaskState.FINISHED, FINISHED_TASK_STATE_IMAGE_PATH);
        STATE_IMAGE_PATH_MAP.put(TaskState.QUEUED, QUEUED_TASK_STATE_IMAGE_PATH);
        STATE_IMAGE_PATH_MAP.put(TaskState.RUNNING, RUNNING_TASK_STATE_IMAGE_PATH);
        STATE_IMAGE_PATH_MAP.put(TaskState.DUPLICATE, DUPLICATE_TASK_STATE_IMAGE_PATH);

        LEVEL_IMAGE_PATH_MAP.put(Level.SEVERE, ERROR_LEVEL_IMAGE_PATH);
        LEVEL_IMAGE_PATH_MAP.put(Level.INFO, INFO_LEVEL_IMAGE_PATH);
        LEVEL_IMAGE_PATH_MAP.put(Level.WARNING, WARN_LEVEL_IMAGE_PATH);

        SOURCE_IMAGE_PATH_MAP.put(TaskLogMessage.LogMessageSource.AGENT, AGENT_SOURCE_IMAGE_PATH);
        SOURCE_IMAGE_PATH_MAP.put(TaskLogMessage.LogMessageSource.SERVER, SERVER_SOURCE_IMAGE_PATH);
    }

    /*
     * This inner class allows us to ensure that all of string presentations
     * of values are translated correctly to the user's locale.
     */
    public static class ReportingTaskExecutionContext extends TaskExecutionContext {

        private static final long serialVersionUID = 1L;

        /**
         * STATE_LABEL_MAP gives the I18N key for each state's label and STATE_CID_MAP gives its
         * image content ID; getStateString, getStateImageCID and run's legend loop all read these
         * two maps, which cover the same six states.
         */
        protected static final Map<TaskState, String> STATE_LABEL_MAP = new HashMap<TaskState, String>();
        protected static final Map<TaskState, String> STATE_CID_MAP = new HashMap<TaskState, String>();

        /*
         * These fields hold a copy of the parent's data; the getters and
         * setters below are overridden to use them.
         */
        protected UUID id;
        protected Agent agent;
        protected Class<? extends Task> taskClass;
        protected Date queueTime;
        protected Date scheduledTime;
        protected Date completionTime;
        /**
         * Run time as given by the core context; getJobRunTimeString formats it through
         * DateAndTimeFormatConverter.getElapsedTimeString with the report locale.
         */
        protected long jobRunTime;
        protected TaskState state;

        /*
         * These fields are supplemental and exposed via public get methods.
         */
        protected Boolean hasAlert = false;
        /**
         * hasAlert is only the fallback of getHasAlert, used when no non-empty alerts list is
         * attached; hasWarning is set by run from the warning count.
         */
        protected Boolean hasWarning = false;
        /**
         * name comes from the core task name or, when that is null, from the localized task type
         * string; type has a setter only and is not filled by the constructor.
         */
        protected String name;
        protected String type;

        /*
         * Header information a localized perspective to the report.
         */
        protected Locale reportLocale = Locale.ENGLISH;

        /**
         * Stays null unless run is in alert-detail mode, in which case it becomes a possibly empty
         * list of localized alerts.
         */
        protected Collection<ReportingTaskAlert> alerts;

        static {
            STATE_LABEL_MAP.put(TaskState.CANCELLED, "Labels.UI.cancelled");
            STATE_LABEL_MAP.put(TaskState.ERROR, "Labels.UI.error");
            STATE_LABEL_MAP.put(TaskState.FINISHED, "Labels.UI.finished");
            STATE_LABEL_MAP.put(TaskState.QUEUED, "Labels.UI.queued");
            STATE_LABEL_MAP.put(TaskState.RUNNING, "Labels.UI.running");
            STATE_LABEL_MAP.put(TaskState.DUPLICATE, "Labels.UI.duplicate");

            STATE_CID_MAP.put(TaskState.CANCELLED, CANCELLED_TASK_STATE_IMAGE_CID);
            STATE_CID_MAP.put(TaskState.ERROR, ERROR_TASK_STATE_IMAGE_CID);
            STATE_CID_MAP.put(TaskState.FINISHED, FINISHED_TASK_STATE_IMAGE_CID);
            STATE_CID_MAP.put(TaskState.QUEUED, QUEUED_TASK_STATE_IMAGE_CID);
            STATE_CID_MAP.put(TaskState.RUNNING, RUNNING_TASK_STATE_IMAGE_CID);
            STATE_CID_MAP.put(TaskState.DUPLICATE, DUPLICATE_TASK_STATE_IMAGE_CID);
        }

        /**
         * Only constructor allowed. Creates a copy of the given context with
         * the added locale information to be used when creating reports.
         * 
         * @param core the core TaskExecutionContext from which to draw data
         * @param locale Locale that the Report is to be displayed in, or English if null
         */
        public ReportingTaskExecutionContext(TaskExecutionContext core, Locale locale) {
            this.id = core.getId();
            this.agent = core.getAgent();
            this.taskClass = core.getTaskClass();
            this.completionTime = core.getCompletionTime();
            this.queueTime = core.getScheduledTime();    // TaskExecutionContext calls queue time 'scheduled' time.
            this.scheduledTime = core.getExecutionTime();  // TaskExecutionContext calls scheduled time 'execution' time.
            this.jobRunTime = core.getJobRunTime();
            this.state = core.getState();
            this.name = core.getTaskName();

            // A null locale keeps the English default for formatting and labels, but the task name
            // fallback below still receives the locale argument exactly as given.
            if (locale != null)
                this.reportLocale = locale;

            if (this.name==null) {
                // Only when the core context has no task name: the localized task type string
                // becomes the display name, so an unnamed task shows its type label.
                this.name = TaskFacade.make().getTaskTypeString(this.taskClass, locale);
            }
        }

        public UUID getId() {
            return id;
        }

        public void setId(UUID id) {
            this.id = id;
        }

        public Agent getAgent() {
            return agent;
        }

        public void setAgent(Agent agent) {
            this.agent = agent;
        }

        public Class<? extends Task> getTaskClass() {
            return taskClass;
        }

        /**
         * Uses the overload without a locale, unlike the constructor's name fallback.
         */
        public String getTaskType() {
            return TaskFacade.make().getTaskTypeString(this.taskClass);
        }

        public void setTaskClass(Class<? extends Task> taskClass) {
            this.taskClass = taskClass;
        }

        public TaskState getState() {
            return state;
        }

        public String getStateString() {
            // Resolves the state to its label key through STATE_LABEL_MAP and localizes it with
            // the report locale; for example, FINISHED gives the text for Labels.UI.finished.
            return I18NUtil.getLocalizedMessage(this.reportLocale, ReportingTaskExecutionContext.STATE_LABEL_MAP.get(this.state));
        }

        /**
         * Returns the content ID that run uses both as the attachment key and as the legend image
         * for this state.
         */
        public String getStateImageCID() {
            return ReportingTaskExecutionContext.STATE_CID_MAP.get(this.state);
        }

        public void setState(TaskState state) {
            this.state = state;
        }

        /**
         * The Date getters and setters copy through getTime, so callers cannot change the stored
         * Date through a returned or passed reference; null passes through as null.
         */
        public Date getQueueTime() {
            return (queueTime==null) ? null : new Date(queueTime.getTime());
        }

        public void setQueueTime(Date queueTime) {
            this.queueTime = (queueTime==null) ? null : new Date(queueTime.getTime());
        }

        public Date getScheduledTime() {
            return (scheduledTime==null) ? null : new Date(scheduledTime.getTime());
        }

        public void setScheduledTime(Date scheduledTime) {
            this.scheduledTime = (scheduledTime==null) ? null : new Date(scheduledTime.getTime());
        }

        public Date getCompletionTime() {
            return (completionTime==null) ? null : new Date(completionTime.getTime());
        }

        public void setCompletionTime(Date completionTime) {
            this.completionTime = (completionTime==null) ? null : new Date(completionTime.getTime());
        }

        public long getJobRunTime() {
            return jobRunTime;
        }

        public void setJobRunTime(long jobRunTime) {
            this.jobRunTime = jobRunTime;
        }

        public Collection<ReportingTaskAlert> getAlerts() {
            return alerts;
        }

        public void setAlerts(Collection<ReportingTaskAlert> alerts) {
            this.alerts = alerts;
        }

        /**
         * Alert detail wins: a non-empty alerts list means true regardless of the flag, otherwise
         * the flag set from the alert count is returned. In detail mode with no alerts, the flag
         * stays at its false default.
         */
        public Boolean getHasAlert() {
            return (alerts != null && !alerts.isEmpty()) ? true : hasAlert;
        }

        public void setHasAlert(Boolean hasAlert) {
            this.hasAlert = hasAlert;
        }

        public Boolean getHasWarning() {
            return hasWarning;
        }

        public void setHasWarning(Boolean hasWarning) {
            this.hasWarning = hasWarning;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return this.type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * The String getters format the stored fields with the report locale for template display,
         * while the Date getters return raw values.
         */
        public String getQueueTimeString() {
            return DateAndTimeFormatConverter.formatReportingDate(queueTime, reportLocale);
        }

        public String getScheduledTimeString() {
            return DateAndTimeFormatConverter.formatReportingDate(scheduledTime, reportLocale);
        }

        public String getCompletionTimeString() {
            return DateAndTimeFormatConverter.formatReportingDate(completionTime, reportLocale);
        }

        /**
         * jobRunTime is boxed to a Long for the elapsed-time formatter.
         */
        public String getJobRunTimeString() {
            return DateAndTimeFormatConverter.getElapsedTimeString(Long.valueOf(jobRunTime), reportLocale);
        }
    }

    /*
     * This inner class allows us to ensure that all of string presentations
     * of values are translated correctly to the user's locale.
     */
    public static class ReportingTaskAlert {

        /**
         * Copied from a TaskAlert: alertKey is an I18N message key and messageParameters holds its
         * arguments, which getLocalizedString expands with the report locale.
         */
        protected String alertKey;
        protected Date alertTime;
        protected List<Serializable> messageParameters;

        /*
         * Header information a localized perspective to the report.
         */
        protected Locale reportLocale = Locale.ENGLISH;

        /**
         * Not set by the constructor or by run; it stays null unless setLogMessages is called.
         */
        protected Collection<ReportingTaskLogMessage> logMessages;

        /**
         * Only constructor allowed. We can, however drive how the data displays
         * appropriately in a locale appropriate for the report. Simply creates
         * a protected, re-routed copy with the added locale information to be
         * used when creating reports.
         * 
         * @param alert the core TaskAlert from which to draw data
         * @param locale Locale that the Report is to be displayed in, or English if null
         */
        public ReportingTaskAlert(TaskAlert alert, Locale locale) {
            // The alert time and parameter list are stored as returned by the TaskAlert getters.
            this.alertKey = alert.getAlertKey();
            this.alertTime = alert.getAlertTime();
            this.messageParameters = alert.getMessageParameters();

            if (locale != null)
                this.reportLocale = locale;
        }

        public String getAlertTimeString() {
            return DateAndTimeFormatConverter.formatReportingDate(this.alertTime, this.reportLocale);
        }

        public String getAlertKey() {
            return alertKey;
        }

        public void setAlertKey(String alertKey) {
            this.alertKey = alertKey;
        }

        public Date getAlertTime() {
            return (alertTime==null) ? null : new Date(alertTime.getTime());
        }

        public void setAlertTime(Date alertTime) {
            this.alertTime = (alertTime==null) ? null : new Date(alertTime.getTime());
        }

        public List<Serializable> getMessageParameters() {
            return messageParameters;
        }

        public void setMessageParameters(List<Serializable> messageParameters) {
            this.messageParameters = messageParameters;
        }

        public Collection<ReportingTaskLogMessage> getLogMessages() {
            return logMessages;
        }

        public void setLogMessages(Collection<ReportingTaskLogMessage> logMessages) {
            this.logMessages = logMessages;
        }

        public String getLocalizedString() {
            // messageParameters must be non-null here, because toArray is called on it; the
            // resulting array is passed as the message arguments for alertKey.
            return I18NUtil.getLocalizedMessage(reportLocale, this.alertKey, this.messageParameters.toArray());
        }
    }

    /*
     * This inner class allows us to ensure that all of string presentations
     * of values are translated correctly to the user's locale.
     */
    public static class ReportingTaskLogMessage {

        /**
         * Copied from a pojo TaskLogMessage: id is the index part of the message's composite ID,
         * msgKey and parameters feed getLocalizedString, and level and source hold the
         * java.util.logging level and the agent or server origin.
         */
        protected Long id;
        protected String msgKey;
        protected Level level;
        protected List<Serializable> parameters;
        protected TaskLogMessage.LogMessageSource source;
        protected Date time;

        /*
         * Header information a localized perspective to the report.
         */
        protected Locale reportLocale = Locale.ENGLISH;


        /**
         * Only constructor allowed. We can, however, drive how the data displays
         * appropriately in a locale appropriate for the report. Simply creates
         * a protected, re-routed copy with the added locale information to be
         * used when creating reports.
         * 
         * @param message the core TaskLogMessage from which to draw data
         * @param locale Locale that the Report is to be displayed in, or English if null
         */
        public ReportingTaskLogMessage(com.dalralin.backup.server.om.pojo.TaskLogMessage message, Locale locale) {
            // getId() must be non-null, because its index is read directly.
            this.id = message.getId().getIndex();
            this.msgKey = message.getMessageKey();
            this.level = message.getMessageLevel();
            this.parameters = message.getMessageParameters();
            this.source = message.getMessageSource();
            this.time = message.getMessageTime();

            if (locale != null)
                this.reportLocale = locale;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getMsgKey() {
            return msgKey;
        }

        public void setMsgKey(String msgKey) {
            this.msgKey = msgKey;
        }

        public Level getLevel() {
            return level;
        }

        public void setLevel(Level level) {
            this.level = level;
        }

        public List<Serializable> getParameters() {
            return parameters;
        }

        public void setParameters(List<Serializable> parameters) {
            this.parameters = parameters;
        }

        public TaskLogMessage.LogMessageSource getSource() {
            return source;
        }

        public void setSource(TaskLogMessage.LogMessageSource source) {
            this.source = source;
        }

        public Date getTime() {
            return (time==null) ? null : new Date(time.getTime());
        }

        public void setTime(Date time) {
            this.time = (time==null) ? null : new Date(time.getTime());
        }

        public String getTimeString() {
            return DateAndTimeFormatConverter.formatReportingDate(this.time, this.reportLocale);
        }

        public String getLocalizedString() {
            // parameters must be non-null, because toArray is called on it.
            return I18NUtil.getLocalizedMessage(reportLocale, this.msgKey, this.parameters.toArray());
        }

        /**
         * Builds one line from the raw toString forms of time, level and source, followed by the
         * localized text, each separated by a single space; time, level and source must all be
         * non-null. Unlike getTimeString, the time here is not formatted for the locale.
         */
        public String getFullLogMsgString() {
            StringBuilder buffer = new StringBuilder();
            buffer.append(this.time.toString()).append(" ");
            buffer.append(this.level.toString()).append(" ");
            buffer.append(this.source.toString()).append(" ");
            buffer.append(this.getLocalizedString());
            return buffer.toString();
        }

    }

    /**
     * Pairs an image content ID with a localized label; run builds one for each state present in
     * the report, and these are the entries of the state legend handed to the templates.
     */
    public static class LegendItem implements Serializable {

        static final long serialVersionUID = 1;

        protected String imageCID;
        protected String label;

        public LegendItem(String cid, String label) {
            this.imageCID = cid;
            this.label = label;
        }

        public String getImageCID() {
            return imageCID;
        }

        public void setImageCID(String imageCID) {
            this.imageCID = imageCID;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    /*
     * This inner class allows us to ensure that all of string presentations
     * of values are translated correctly to the user's locale.
     */
    public class ReportSummary implements Serializable {

        /**
         * Not static: buildSummary calls setReportState on the enclosing worker, so constructing a
         * summary also sets the worker's report state.
         */
        static final long serialVersionUID = 1;

        protected String imageCID;
        protected String summaryLabel;
        protected String summaryHeading;
        protected String okLabel;
        protected String warnLabel;
        protected String alertLabel;
        protected String errorLabel;
        /**
         * Counts come from run's per-task tally; each must be non-null, since buildSummary unboxes
         * them to compare with 0.
         */
        protected Integer ok;
        protected Integer warn;
        protected Integer alert;
        protected Integer error;

        /*
         * Header information a localized perspective to the report.
         */
        protected Locale reportLocale = Locale.ENGLISH;

        /**
         * Builds all labels immediately, so the setters below change counts without refreshing the
         * labels unless buildSummary is called again.
         */
        public ReportSummary(Integer ok, Integer warn, Integer alert, Integer error, Locale locale) {
            this.ok = ok;
            this.warn = warn;
            this.alert = alert;
            this.error = error;

            if (locale != null)
                this.reportLocale = locale;

            buildSummary();
        }

        public String getImageCID() {
            return imageCID;
        }

        public void setImageCID(String imageCID) {
            this.imageCID = imageCID;
        }

        public String getSummaryLabel() {
            return summaryLabel;
        }

        public void setSummaryLabel(String summaryLabel) {
            this.summaryLabel = summaryLabel;
        }

        public Integer getOk() {
            return ok;
        }

        public void setOk(Integer ok) {
            this.ok = ok;
        }

        public Integer getWarn() {
            return warn;
        }

        public void setWarn(Integer warn) {
            this.warn = warn;
        }

        public int getAlert() {
            // Returns a primitive int by unboxing the stored Integer.
            return alert;
        }

        public void setAlert(Integer alert) {
            this.alert = alert;
        }

        public Integer getError() {
            return error;
        }

        public void setError(Integer error) {
            this.error = error;
        }

        /**
         * @return Returns the errorLabel.
         */
        public String getErrorLabel() {
            return errorLabel;
        }

        /**
         * @return Returns the alertLabel.
         */
        public String getAlertLabel() {
            return alertLabel;
        }

        /**
         * @return Returns the warnLabel.
         */
        public String getWarnLabel() {
            return warnLabel;
        }

        /**
         * @return Returns the okLabel.
         */
        public String getOkLabel() {
            return okLabel;
        }

        /**
         * @return Returns the summaryHeading.
         */
        public String getSummaryHeading() {
            return summaryHeading;
        }

        public String getReportSummaryState() {
            // Exposes the enclosing worker's report state to the templates through the summary
            // object.
            return getReportState();
        }

        /**
         * Chooses one headline by priority: any error, then any alert, then any warning, else all
         * OK. For example, error 0, alert 2, warn 1 and ok 5 pick the alert headline and alert
         * image, then fill the alert, warning and OK sub-labels, while errorLabel stays null. With
         * every count at 0, as in an empty report, the OK headline and finished image are chosen.
         */
        public void buildSummary() {
            // Heading for entire section is always the same...
            this.summaryHeading = I18NUtil.getLocalizedMessage(reportLocale, "Labels.Main.report-summary");

            // The description differs based on the priority of the types of
            // tasks that were reported.
            if (error != 0) {
                // The error branch needs only a non-zero error count; the later branches repeat
                // zero checks that the else-if chain already guarantees.
                summaryLabel = I18NUtil.getLocalizedMessage(reportLocale, "Labels.Main.all-task-in-report-not-ok");
                imageCID = ERROR_TASK_STATE_IMAGE_CID;
                setReportState(I18NUtil.getLocalizedMessage(reportLocale, "Labels.Main.state-not-ok"));
            }else if ((alert != 0) && (error == 0)) {
                summaryLabel = I18NUtil.getLocalizedMessage(reportLocale, "Labels.Main.one-or-more-tasks-in-report-have-alerts");
                imageCID = ALERT_IMAGE_CID;
                setReportState(I18NUtil.getLocalizedMessage(reportLocale, "Labels.Main.state-alert"));
            }else if ((warn != 0) && (alert == 0) && (error == 0)) {
                summaryLabel = I18NUtil.getLocalizedMessage(reportLocale, "Labels.Main.one-or-more-tasks-in-report-have-warnings");
                imageCID = WARN_IMAGE_CID;
                setReportState(I18NUtil.getLocalizedMessage(reportLocale, "Labels.Main.state-warning"));
            }else if ((warn == 0) && (alert == 0) && (error == 0)) {
                summaryLabel = I18NUtil.getLocalizedMessage(reportLocale, "Labels.Main.all-task-in-report-ok");
                this.imageCID =FINISHED_TASK_STATE_IMAGE_CID;
                setReportState(I18NUtil.getLocalizedMessage(reportLocale, "Labels.Main.state-ok"));
            }

            // However, the sub-labels are a one-to-one mapping.
            if (error != 0)
                errorLabel = I18NUtil.getLocalizedMessage(reportLocale, "Labels.Main.task-failed", error);
            // Sub-labels are set only for non-zero counts, so a zero count leaves its label null,
            // or at the value from a previous call, since labels are not reset.
            if (alert != 0)
                alertLabel = I18NUtil.getLocalizedMessage(reportLocale, "Labels.Main.task-with-alerts", alert);
            if (warn != 0)
                warnLabel = I18NUtil.getLocalizedMessage(reportLocale, "Labels.Main.task-with-warnings", warn);
            if (ok != 0)
                okLabel = I18NUtil.getLocalizedMessage(reportLocale, "Labels.Main.task-ok", ok);
        }
    }

    /**
     * Constructor.
     * 
     * @param context The task execution context instance of this worker
     * @param lastRunTime The time of the last report run
     * @param parameters The query parameters used to filter rows from the db
     * @param extendedOptions Additional options that control extended report
     *        behavior
     * @param locale Locale that the Report is to be displayed in
     */
    public TaskHistoryReportWorker(TaskExecutionContext context, Date lastRunTime, Map<String, QueryParameter<?>> parameters, Map<String, String> extendedOptions, Locale locale) {
        // extendedOptions must be non-null, as containsKey is called on it; a missing option
        // leaves includeAlertDetail false.
        super(context, lastRunTime, parameters, extendedOptions, locale);
        if (extendedOptions.containsKey(INCLUDE_ALERT_DETAILS_EXTENDED_OPTION)) {
            includeAlertDetail = Boolean.parseBoolean(extendedOptions.get(INCLUDE_ALERT_DETAILS_EXTENDED_OPTION));
        }
    }

    @Override
    public boolean isReportEmpty() {
        // Only meaningful after run; before that it returns the initial true.
        return emptyReport;
    }

    @Override
    public String getReportState() {
        // Null until run has built its ReportSummary.
        return reportState;
    }

    public void setReportState(String reportState) {
        this.reportState = reportState;
    }

    /**
     * Generate the report
     */
    @SuppressWarnings("unchecked")
	@Override    
    public void run() throws WorkerException, InterruptedException {
        // The getContextIDs call below must come first in this method: it builds the query and,
        // through getQueryString, fills permittedAgents, which the loop reads for every task.
        // dataList keeps tasks in query order, ascending execution time, and stateCIDMap records
        // each distinct state seen, for the legend.
        List<ReportingTaskExecutionContext> dataList = new ArrayList<ReportingTaskExecutionContext>();
        Map<TaskState, String> stateCIDMap = new HashMap<TaskState, String>();

        // One counter per summary category; a QUEUED, RUNNING, CANCELLED or DUPLICATE task with no
        // alert or warning is listed but counted in none of them.
        Integer okCount = 0;
        Integer warnCount = 0;
        Integer alertCount = 0;
        Integer errorCount = 0;

        debug.debug("TaskHistoryReportWorker: [ Generating New Report ]");

        // Each ID is a TaskExecutionContext key returned by the ID-only query; checkInterrupt runs
        // before every task, so a long report can be stopped between tasks.
        for (UUID id: getContextIDs()) {
            checkInterrupt();

            // Loads the full context for the ID; the agent check that follows works on this loaded
            // object.
            TaskExecutionContext core = EntityManagerFacade.findPOJO(TaskExecutionContext.class, id);
            // Tasks without an agent are kept. Membership relies on Agent equality.
            if (core.getAgent() != null && !permittedAgents.contains(core.getAgent())) {
                // Skips tasks on agents that the report owner lacks task history permission for; a
                // skipped task adds nothing to the counts, legend or attachments.
                continue;
            }
            // Wraps the context with the report locale so every string the templates read from it
            // is localized.
            ReportingTaskExecutionContext task = new ReportingTaskExecutionContext(core, reportLocale);
            try {
                debug.debug("TaskHistoryReportWorker: Adding Task ["+core.getId().toString()+"]");

                // Only the first task of each state adds an entry, so each state appears once in
                // the legend.
                if (!stateCIDMap.containsKey(task.getState())) {
                    debug.debug("TaskHistoryReportWorker: .. Adding State ["+task.getState().toString()+","+task.getStateImageCID()+"]");
                    stateCIDMap.put(task.getState(), task.getStateImageCID());
                }
            }catch(ResourceNotFoundException t) {
                throw t;
            }
            try {
                // All tasks attach at least one image by default,
                if (!attachments.containsKey(task.getStateImageCID())) {
                    // Each distinct state image is attached once, keyed by its content ID and
                    // resolved through the context class loader.
                    debug.debug("TaskHistoryReportWorker: .. Adding Attachment ["+task.getStateImageCID()+","+getResource(STATE_IMAGE_PATH_MAP.get(task.getState()))+"]");
                    attachments.put(task.getStateImageCID(), getResource(STATE_IMAGE_PATH_MAP.get(task.getState())));
                }
            }catch(ResourceNotFoundException t) {
                throw t;
            }

            // If there are alerts, we want to know about them...
            if (includeAlertDetail) {
                debug.debug("TaskHistoryReportWorker: .. Including Alert Detail");

                // Detail mode attaches a fresh list even when the task has no alerts; getHasAlert
                // then follows the list's size.
                task.setAlerts(new ArrayList<ReportingTaskAlert>());
                for (TaskAlert coreAlert : TaskFacade.make().getAlerts(task)) {
                    checkInterrupt();
                    ReportingTaskAlert alert = new ReportingTaskAlert(coreAlert, reportLocale);
                    task.getAlerts().add(alert);
                    debug.debug("TaskHistoryReportWorker: .... Adding Alert ["+alert.getAlertKey()+"]");
                }
            } else {
                try {
                    // Without detail mode only the count is fetched, and the flag is true for a
                    // count of one or more.
                    task.setHasAlert(TaskFacade.make().getTaskAlertCount(task).intValue() > 0);
                } catch(ResourceNotFoundException t) {
                    throw t;
                }
            }

            try { 
                debug.debug("TaskHistoryReportWorker: .. Task State ["+task.getState().toString()+"]");
                debug.debug("TaskHistoryReportWorker: .. Has Alert ["+task.getHasAlert()+"]");
                debug.debug("TaskHistoryReportWorker: .. Has Warning ["+task.getHasWarning()+"]");

                // The warning flag must be set before the attachment and counting steps below,
                // which read it.
                task.setHasWarning(TaskExecutionContextFacade.getInstance().getWarningCount(task).intValue() > 0);

                // The alert image is attached once, and only when some task has an alert.
                if (task.getHasAlert()) {
                    try { 
                        if (!attachments.containsKey(ALERT_IMAGE_CID)) {
                            debug.debug("TaskHistoryReportWorker: .. Adding Attachment ["+ALERT_IMAGE_CID+","+getResource(ALERT_IMAGE_PATH)+"]");
                            attachments.put(ALERT_IMAGE_CID, getResource(ALERT_IMAGE_PATH));
                        }
                    } catch(ResourceNotFoundException t) {
                        throw t;
                    }
                }

                if (task.getHasWarning()) {
                    try { 
                        // The warning image is stored under WARN_IMAGE_CID but loaded from the
                        // yellow level-flag path; no separate warning image path exists.
                        if (!attachments.containsKey(WARN_IMAGE_CID)) {
                            debug.debug("TaskHistoryReportWorker: .. Adding Attachment ["+WARN_IMAGE_CID+","+getResource(WARN_LEVEL_IMAGE_PATH)+"]");
                            attachments.put(WARN_IMAGE_CID, getResource(WARN_LEVEL_IMAGE_PATH));
                        }
                    } catch(ResourceNotFoundException t) {
                        throw t;
                    }
                }

                // Each task is counted once, in priority order.
                if (TaskState.ERROR.equals(task.getState()))
                    errorCount++;
                else if (task.getHasAlert())
                    alertCount++;
                else if (task.getHasWarning())
                    warnCount++;
                else if (TaskState.FINISHED.equals(task.getState()))
                    okCount++;

                // Every task that passed the agent check is listed, whether or not it was counted.
                dataList.add(task);
            }catch(ResourceNotFoundException t) {
                throw t;
            }

        }
        try {
            debug.debug("TaskHistoryReportWorker: Task List contains "+dataList.size()+" "+((dataList.size()==1)?"entry":"entries"));
            // Any listed task makes the report non-empty.
            if (dataList.size() > 0)
                emptyReport=false;
        }catch(ResourceNotFoundException t) {
            throw t;
        }

        // With no tasks, the report still shows the finished image.
        if (dataList.isEmpty()) {
            // The empty-report case attaches the finished image, because the summary for all-zero
            // counts refers to it.
            debug.debug("TaskHistoryReportWorker: Adding Attachment ["+FINISHED_TASK_STATE_IMAGE_CID+","+getResource(STATE_IMAGE_PATH_MAP.get(TaskState.FINISHED))+"]");
            attachments.put(FINISHED_TASK_STATE_IMAGE_CID, getResource(STATE_IMAGE_PATH_MAP.get(TaskState.FINISHED)));
        }

        checkInterrupt();

        // Build the state legend in priority order.
        List<LegendItem> legendStates = new ArrayList<LegendItem>();

        // Legend items follow STATE_LEGEND_ORDER, not the order in which tasks arrived; for
        // example, tasks in ERROR and then FINISHED state give a legend of FINISHED, then ERROR.
        debug.debug("TaskHistoryReportWorker: Processing State Legend ["+stateCIDMap.size()+"]");
        if (!stateCIDMap.isEmpty()) {
            for (TaskState state : STATE_LEGEND_ORDER) {
                if (stateCIDMap.containsKey(state)) {
                    // The label is localized per state here rather than taken from a task's
                    // getStateString, because the legend iterates over states, not tasks.
                    String label = I18NUtil.getLocalizedMessage(reportLocale, ReportingTaskExecutionContext.STATE_LABEL_MAP.get(state));
                    debug.debug("TaskHistoryReportWorker: .. Adding State ["+stateCIDMap.get(state)+","+label+"]");
                    legendStates.add(new LegendItem(stateCIDMap.get(state), label));
                }
            }
        }

        checkInterrupt();

        Template htmlTemplate; 
        Template textTemplate; 

        // Load the templates
        try{
            debug.debug("TaskHistoryReportWorker: Loading Template [task-history.vm]");
            // Both templates are loaded by name through the Velocity singleton; any failure,
            // including a missing or unparsable template, becomes a WorkerException with the same
            // message key.
            htmlTemplate = Velocity.getTemplate("task-history.vm");
            debug.debug("TaskHistoryReportWorker: Loading Template [task-history-text.vm]");
            textTemplate = Velocity.getTemplate("task-history-text.vm");
        }catch( ResourceNotFoundException e ){
            throw new WorkerException(e, "Messages.Main.could-not-load-html-template-for-task-history-data");
        }catch(ParseErrorException e ){
            throw new WorkerException(e, "Messages.Main.could-not-load-html-template-for-task-history-data");
        }catch(Exception e ) {
            throw new WorkerException(e, "Messages.Main.could-not-load-html-template-for-task-history-data");
        }

        checkInterrupt();

        // Build template context
        debug.debug("TaskHistoryReportWorker: Creating Context");
        // Starts from this class's getGenericContext, which extends the base context with
        // localized column headers and image IDs.
        VelocityContext context = getGenericContext();
        try {
            // dataList and legendStates are put only when non-empty, so for an empty report the
            // templates find them absent.
            if (!dataList.isEmpty()) {
                debug.debug("TaskHistoryReportWorker: .. Adding to Context [dataList]");
                context.put("dataList", dataList);
            }
        }catch(ResourceNotFoundException t) {
            throw t;
        }
        try {
            if(!legendStates.isEmpty()) {
                debug.debug("TaskHistoryReportWorker: .. Adding to Context [legendStates]");
                context.put("legendStates", legendStates);
            }
        }catch(ResourceNotFoundException t) {
            throw t;
        }
        debug.debug("TaskHistoryReportWorker: .. Adding to Context [reportSummary]");
        // Creating the summary also sets this worker's reportState as a side effect.
        context.put("reportSummary", new ReportSummary(okCount, warnCount, alertCount, errorCount, this.reportLocale));

        debug.debug("TaskHistoryReportWorker: OK["+okCount+"], WARN["+warnCount+"], ALERT["+alertCount+"], ERROR["+errorCount+"]");

        checkInterrupt();

        // Both templates merge the same context, each into its own writer.
        StringWriter htmlResult = new StringWriter();
        StringWriter textResult = new StringWriter();

        // Process the template.
        try {
            debug.debug("TaskHistoryReportWorker: Merging Template [task-history.vm]");
            htmlTemplate.merge(context, htmlResult);
            debug.debug("TaskHistoryReportWorker: Merging Template [task-history-text.vm]");
            textTemplate.merge(context, textResult);
        }catch(ResourceNotFoundException e ){
            throw new WorkerException(e, "Messages.Main.could-not-load-html-template-for-task-history-data");
        }catch(ParseErrorException e ){
            throw new WorkerException(e, "Messages.Main.could-not-load-html-template-for-task-history-data");
        }catch(MethodInvocationException e ){
            // Only a failing method call during the merge gets the output-generation message;
            // template-loading failures keep the template message.
            throw new WorkerException(e, "Messages.Main.failed-to-generate-html-output-for-task-history-data");
        }

        // generatedHTML and generatedText are assigned only after both merges succeed; a merge
        // failure throws before either is written.
        generatedHTML = htmlResult.toString();
        generatedText = textResult.toString();

        debug.debug("TaskHistoryReportWorker: Report Generated");
    }

    protected URL getResource(String resourceName) {
        // Resolves a class-path resource with the current thread's context class loader, which
        // returns null when the resource is not found.
        return Thread.currentThread().getContextClassLoader().getResource(resourceName);
    }

    protected List<UUID> getContextIDs() throws WorkerException, InterruptedException {
        // Bindings are built from the raw parameters before getQueryString runs, so they do not
        // depend on the agent checks made there.
        Map<String, Object> parameterMap = getParameterMap(parameters, lastRunTime);

        // The cast holds because the query built by getTaskHistoryQueryString selects IDs only.
        @SuppressWarnings("unchecked") 
        List<UUID> contextIDs = (List<UUID>)EntityManagerFacade.findByQuery(getQueryString(), parameterMap);
        
        return contextIDs;
    }

    /**
     * Turns the filter parameters into named bindings for the text from getTaskHistoryQueryString.
     * For example, with a state filter and a last run time, the map holds the state parameter's
     * value under its name, lastRunTime, and runningOrQueued as the set of QUEUED and RUNNING.
     */
    protected static Map<String, Object> getParameterMap(Map<String, QueryParameter<?>> parameters, Date lastRunTime) {
        Map<String, Object> returningParameters = new HashMap<String, Object>();

        // Iterates over values, not keys, so the skip check uses each parameter's own name.
        for (QueryParameter<?> rawParameter : parameters.values()) {
            try {
                // The task alert filter is dropped because it only chooses which alert subquery is
                // appended, and that subquery has no placeholder to bind.
                if (rawParameter.getParameterName().equals(TASK_ALERT_FILTER_KEY))
                    continue;
            }catch(ResourceNotFoundException t) {
                throw t;
            }
            // Other parameters are bound under their parameter names, which must match the
            // placeholders the query builder and subqueries use.
            returningParameters.put(rawParameter.getParameterName(), rawParameter.getValue());
        }

        // Both window bindings are added only when there is a last run time, matching
        // getTaskHistoryQueryString, which appends those placeholders only in that case.
        if (lastRunTime != null) {
            returningParameters.put("lastRunTime", lastRunTime);

            Set<TaskState> runningOrQueuedStates = new HashSet<TaskState>();
            runningOrQueuedStates.add(TaskState.QUEUED);
            runningOrQueuedStates.add(TaskState.RUNNING);
            // The QueryParameter is built only to supply the name and value pair that is put
            // below.
            QueryParameter<?> runningOrQueuedStatesParameter =  new QueryParameter<Set<TaskState>>("runningOrQueued", "runningOrQueued", runningOrQueuedStates, QueryComparisonOperator.IN);
            returningParameters.put(runningOrQueuedStatesParameter.getParameterName(), runningOrQueuedStatesParameter.getValue());
        }

        return returningParameters;
    }

    @SuppressWarnings("unchecked")
    protected String getQueryString() throws WorkerException, InterruptedException {
        // Collects display data for the report header while deciding which subqueries the query
        // text needs; it also sets permittedAgents, which run depends on.
        Map<String, Object> contextData = new HashMap<String, Object>();
        Set<Level> logMessageLevels = new HashSet<Level>();
        // Stays null when no alert filter is given, which tells getTaskHistoryQueryString to add
        // no alert subquery at all.
        Boolean includeTaskAlertSubQuery = null;

        if (parameters.containsKey(LOG_MESSAGE_LEVEL_FILTER_KEY)) {
            QueryParameter<?> queryParameter = parameters.get(LOG_MESSAGE_LEVEL_FILTER_KEY);
            // The log-level value is cast to a collection of Level; an empty collection leaves
            // logMessageLevels empty, so no log-level subquery is added.
            logMessageLevels.addAll((Collection<Level>)queryParameter.getValue());
            contextData.put(LOG_MESSAGE_LEVELS_KEY, new ArrayList((Collection<Level>)queryParameter.getValue()));
        }

        if (parameters.containsKey(TASK_ALERT_FILTER_KEY)) {
            QueryParameter<?> queryParameter = parameters.get(TASK_ALERT_FILTER_KEY);
            // The alert filter value must be a Boolean: true keeps only tasks with alerts, false
            // only tasks without.
            includeTaskAlertSubQuery = (Boolean)queryParameter.getValue();
            contextData.put(TASK_ALERT_TYPE_KEY, queryParameter.getValue());
        }

        List<Agent> authorizedAgents = UserFacade.make().getAgentsWithTaskHistoryPermissions(reportOwner);
        // A null answer becomes an empty list, so run then drops every task that has an agent.
        permittedAgents = (authorizedAgents == null) ? new ArrayList<Agent>() : authorizedAgents;
        // The agent filter is optional; without it permittedAgents is still set above, so run's
        // per-task check applies to every report.
        if (parameters.containsKey(AGENT_FILTER_KEY)) {
            QueryParameter<?> queryParameter = parameters.get(AGENT_FILTER_KEY);
            ArrayList<String> agentDescriptions = new ArrayList<String>();

            // The agent filter holds agent IDs; each is resolved here only to build the
            // description list for the header, while the filtering itself stays in the query.
            for (UUID agentID : (Collection<UUID>)queryParameter.getValue()) {
                Agent agent = AgentFacade.make().getAgentById(agentID);
                if (agent == null) {
                    // A deleted agent is logged as a warning and left out instead of failing the
                    // report.
                    logWarn("Messages.Main.selected-agent-id-no-longer-exists-on-this-cdp-server", agentID);
                    continue;
                }
                // Agents the owner may not see are left out of the descriptions.
                if (!authorizedAgents.contains(agent))
                    continue;
                agentDescriptions.add(agent.getDescription());
            }

            try {
                // If no selected agent is both present and permitted, the report fails with a
                // WorkerException instead of running with an empty agent list.
                if (agentDescriptions.isEmpty()) {
                    throw new WorkerException("Messages.Main.specified-report-filters-would-only-return-data-for-agents-that-no-longer-exist");
                }
            }catch(WorkerException t) {
                throw t;
            }

            contextData.put(AGENT_DESCRIPTIONS_KEY, agentDescriptions);
        }

        if (parameters.containsKey(TASK_CLASS_FILTER_KEY)) {
            Collection<Class<? extends Task>> taskClasses = (Collection<Class<? extends Task>>)parameters.get(TASK_CLASS_FILTER_KEY).getValue();
            // Task classes and states are copied into new lists for the header context.
            contextData.put(TASK_CLASSES_KEY, new ArrayList<Class<? extends Task>>(taskClasses));
        }

        if (parameters.containsKey(TASK_STATE_FILTER_KEY)) {
            Collection<TaskState> taskStates = (Collection<TaskState>)parameters.get(TASK_STATE_FILTER_KEY).getValue();
            contextData.put(TASK_STATES_KEY, new ArrayList<TaskState>(taskStates));
        }

        // Hands the collected header values to the base class before the query text is returned.
        setContextData(contextData);
        checkInterrupt();
        // The log-level subquery is requested only for a non-empty level set; the alert flag is
        // passed as is, including null.
        return getTaskHistoryQueryString(parameters, !logMessageLevels.isEmpty(), includeTaskAlertSubQuery, lastRunTime);

    }

    /**
     * Assembles the query text in a fixed order: the base query with the plain filters, then the
     * log-level subquery, the alert subquery, the last-run window and finally the ordering. Each
     * appended part checks for an existing " WHERE " to choose between WHERE and AND. It is
     * static, so it builds the text from its arguments alone, with no worker state.
     */
    public static String getTaskHistoryQueryString(Map<String, QueryParameter<?>> parameters, boolean useLogMessageLevels, Boolean includeTaskAlert, Date lastRunTime) {

        StringBuilder queryTextBuffer = new StringBuilder("");

        // The base query selects only the IDs of TaskExecutionContext entities, joins the plain
        // filters with AND and sets no ordering of its own, since ORDER BY is appended at the end.
        SelectQueryBuilder baseQueryBuilder = new SelectQueryBuilder(com.dalralin.backup.server.om.entity.TaskExecutionContext.class);
        baseQueryBuilder.setLogicalOperator(QueryLogicalOperator.AND);
        baseQueryBuilder.setSelectIDOnly(true);
        baseQueryBuilder.setOrderByProperty(null);
        baseQueryBuilder.setOrderByType(null);

        // The task alert and log message level filters are handled by the
        // subqueries below; all other parameters go to the base query.
        for (QueryParameter<?> queryParameter : parameters.values()) {
            try{
                if (queryParameter.getParameterName().equals(TASK_ALERT_FILTER_KEY))
                    continue;

                if (queryParameter.getParameterName().equals(LOG_MESSAGE_LEVEL_FILTER_KEY))
                    continue;
            }catch(ResourceNotFoundException t) {
                throw t;
            }

            // Every remaining parameter, such as agents, task classes and states, becomes a base
            // query condition.
            baseQueryBuilder.addQueryParameter(queryParameter);
        }

        try{
            queryTextBuffer.append(baseQueryBuilder.getQueryText());

            if (useLogMessageLevels) {
                // For example, if the base text has no WHERE clause because no plain filters were
                // given, the log-level subquery opens one with WHERE, and a later alert subquery
                // joins with AND.
                String separator = (queryTextBuffer.toString().contains(" WHERE ")) ? " AND " : " WHERE ";
                queryTextBuffer.append(separator).append(LOG_MESSAGE_LEVELS_SUBQUERY);
            }

            if (includeTaskAlert != null) {
                String separator = ((queryTextBuffer.toString().contains(" WHERE ")) ? " AND " : " WHERE ");
                // The Boolean selects between the count-greater-than-zero and the
                // count-equals-zero subquery.
                queryTextBuffer.append(separator).append(includeTaskAlert ? HAS_TASK_ALERT_SUBQUERY : NO_TASK_ALERT_SUBQUERY);
            }
            
            // Include tasks executed since the last run, tasks still running or queued,
            // and tasks completed since the last run.
            if (lastRunTime != null) {
                String separator = ((queryTextBuffer.toString().contains(" WHERE ")) ? " AND " : " WHERE ");
                // The brackets keep the three OR branches together so that they combine with the
                // earlier conditions by AND. A row passes if it executed after the last run; or is
                // still queued or running and executed at or before the last run, or has no
                // execution time yet; or completed at or after the last run.
                queryTextBuffer.append(separator).append(" ( ")
                                .append("x.executionTime > :lastRunTime")
                                .append(TaskHistoryReportWorker.RUNNING_OR_QUEUED_TASK_SUBQUERY)
                                .append(TaskHistoryReportWorker.STATE_CHANGED_AFTER_THE_LAST_EXECUTION_TIME_SUBQUERY)
                                .append(" ) ");
            }

            // Ordering is appended last, after every WHERE part, giving ascending execution time.
            queryTextBuffer.append(" ORDER BY x.executionTime ASC");
        }catch(ResourceNotFoundException t) {
            throw t;
        }

        return queryTextBuffer.toString();    
    }

    @Override
    public VelocityContext getGenericContext() {
        // Adds localized column headers, legend titles, the alert and warning image IDs and the
        // no-new-tasks message on top of the base context.
        VelocityContext context = super.getGenericContext();
        context.put("scheduledHeaderString", I18NUtil.getLocalizedMessage(reportLocale, "Labels.UI.scheduled"));
        context.put("stateHeaderString", I18NUtil.getLocalizedMessage(reportLocale, "Labels.UI.state"));
        context.put("alertHeaderString", I18NUtil.getLocalizedMessage(reportLocale, "Labels.UI.alert"));
        context.put("taskTypeHeaderString", I18NUtil.getLocalizedMessage(reportLocale, "Labels.UI.task-type"));
        context.put("taskNameHeaderString", I18NUtil.getLocalizedMessage(reportLocale, "Labels.UI.name"));
        context.put("serverHeaderString", I18NUtil.getLocalizedMessage(reportLocale, "Labels.UI.server"));
        context.put("runTimeHeaderString", I18NUtil.getLocalizedMessage(reportLocale, "Labels.Main.run-time"));
        context.put("alertsHeaderString", I18NUtil.getLocalizedMessage(reportLocale, "Labels.UI.alerts"));
        context.put("alertTimeHeaderString", I18NUtil.getLocalizedMessage(reportLocale, "Labels.UI.alert-time"));
        context.put("alertMessageHeaderString", I18NUtil.getLocalizedMessage(reportLocale, "Labels.Main.alert-message"));
        context.put("logMessagesHeaderString", I18NUtil.getLocalizedMessage(reportLocale, "Labels.Main.log-messages"));

        context.put("hasAlertString", I18NUtil.getLocalizedMessage(reportLocale, "Labels.UI.has-alert"));
        // These image IDs match the attachment keys that run adds for tasks with alerts or
        // warnings.
        context.put("alertImageCID", ALERT_IMAGE_CID);
        context.put("hasWarnString", I18NUtil.getLocalizedMessage(reportLocale, "Labels.UI.warning"));
        context.put("warnImageCID", WARN_IMAGE_CID);
        context.put("stateLegendString", I18NUtil.getLocalizedMessage(reportLocale, "Labels.Main.states"));
        context.put("typeLegendString", I18NUtil.getLocalizedMessage(reportLocale, "Labels.Main.types"));
        context.put("levelLegendString", I18NUtil.getLocalizedMessage(reportLocale, "Labels.Main.msg-levels"));
        context.put("sourceLegendString", I18NUtil.getLocalizedMessage(reportLocale, "Labels.Main.log-msg-sources"));
        
        context.put("noNewTasksString", I18NUtil.getLocalizedMessage(reportLocale, "Messages.Main.no-new-tasks-since-the-last-report"));

        return context;
    }

    @Override
    public String getReportSubject() {
        // This worker supplies no subject of its own.
        return null;
    }
}
