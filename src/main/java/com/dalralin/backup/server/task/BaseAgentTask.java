/*
 * Runs the server side of a task that talks to one backup agent over a socket: it picks a target
 * host and port from hostMode, opens a SocketTaskWorkerChannel, and authenticates with an
 * AgentAuthenticationWorker. It then records what the agent reported in the live fields and the
 * task context, and merges any changes back into the stored Agent record. The expected order is
 * setUp (loads agent), then connectAndAuthenticate (initChannel followed by authenticate), with
 * closeConnection at the end. The channel, hostMode and the agent fields are shared by all of
 * these steps. Every alert override drains the severe log messages the agent sent over the channel
 * into the alert being raised.
 */
package com.dalralin.backup.server.task;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.AgentTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskLogMessage;
import com.dalralin.backup.server.om.task.TaskSignal;
import com.dalralin.backup.server.worker.AgentAuthenticationWorker;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.SocketTaskWorkerChannel;
import com.dalralin.backup.server.worker.SocketTimer;
import com.dalralin.backup.server.worker.WorkerException;
import com.dalralin.common.agent.AgentType;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public abstract class BaseAgentTask extends BaseTask implements AgentTask, TaskConstants {

    /**
     * Moves agent log messages buffered on the channel into an alert; a null channel (before
     * initChannel) is a no-op. Only SEVERE messages are saved and appended, and because the buffer
     * is cleared on read, messages of other levels are dropped from it. If saving throws, the loop
     * stops, so the remaining SEVERE messages of that batch are not attached.
     */
    public static void addAgentLogMessagesToAlert(TaskExecutionContext liveCtx, SocketTaskWorkerChannel channel,
            AppendedAlertData appendAlert) {
        if (channel == null) {
            return;
        }
        // Get-and-clear means each buffered message can reach at most one alert, even when several
        // alerts are raised in a row.
        List<TaskLogMessage> msgs = channel.getAndClearAgentTaskLogMessages();
        if (msgs.isEmpty()) {
            return;
        }
        try {
            for (TaskLogMessage msg : msgs) {
                if (msg.getMessageLevel() == Level.SEVERE) {
                    TaskFacade.make().addAlertLogMessage(appendAlert.getAlert(), msg);
                    appendAlert.addNewLogMessage(msg);
                }
            }
        } catch (PersistenceException e) {
            // Logged rather than rethrown, so a failed save never stops the caller from raising
            // its alert.
            BaseTask.logErrorException(liveCtx, e, "Messages.Main.could-not-save-alert-to-om");
        }
    }

    private static final long serialVersionUID = 1L;
    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(BaseAgentTask.class);
    protected static final Logger debug = Logger.getLogger(BaseAgentTask.class);

    /**
     * Chooses which target the connection helpers and authenticate use: the task's own agent,
     * another stored agent, or a bare hostname and port with no stored record.
     */
    public static enum HostMode {
        ORIGINAL, ALTERNATE_AGENT, ALTERNATE_HOSTNAME
    }

    /**
     * Defaults to the agent loaded in setUp; alternateAgent, or alternateHostname and
     * alternatePort, must be set before initChannel when another mode is chosen.
     */
    protected HostMode hostMode = HostMode.ORIGINAL;
    protected Agent agent;
    protected Agent alternateAgent = null;
    protected String alternateHostname = null;
    protected Integer alternatePort = null;
    /**
     * Passed to the authentication worker; authenticate sets it to true in ALTERNATE_HOSTNAME
     * mode.
     */
    protected boolean requireRecoveryMode = false;

    /**
     * Null until authenticate calls setRecoveryMode, so getRecoveryMode, which unboxes it, must
     * not be called earlier.
     */
    protected Boolean inRecoveryMode;
    /**
     * Assigned in initChannel before open() is attempted, so after a failed open it still refers
     * to the unopened channel; closeConnection and checkForTimeout skip work only while it is
     * null.
     */
    protected SocketTaskWorkerChannel channel;

    /**
     * This field and the live* and currentJunoEndpointID fields below hold what the agent reported
     * during authenticate. A null Boolean means the agent did not report that capability, and the
     * stored value is then left as it is.
     */
    protected CommonProto.SystemVersionInfo.OsFlags osFlags;
    protected CommonProto.AgentType agentType;
    Boolean liveMultiVolumeSnapShot;
    Boolean liveComponentSupport;
    Boolean liveVSSXMLDocSupport;
    Boolean liveQuickRestoreSupport;
    Boolean liveRestoreCompressionSupport;
    Boolean liveQuickMySQLRestoreSupport;
    String liveAgentVersion;
    String liveOsVersion;
    String liveDriverVersion;
    String liveVmDescription;
    Long liveRMMAgentID;

    String currentJunoEndpointID;

    /**
     * Keys into the task context data written by setUp, initChannel and authenticate.
     */
    public static final String AGENT_DETAILS_KEY = "agentDetails";
    public static final String AGENT_HOSTNAME_KEY = "agentHostname";

    public static final String AGENT_PORT_KEY = "agentPort";
    public static final String AGENT_OS_KEY = "agentOS";

    public static final String AGENT_NAME_KEY = "agentName";
    public static final String AGENT_TYPE_KEY = "agentType";
    public static final String AGENT_SUPPORTS_QUICK_RESTORE = "agentSupportsQuickRestore";

    public static final String AGENT_SUPPORTS_RESTORE_COMPRESSION = "agentSupportsRestoreCompression";

    public BaseAgentTask(TaskExecutionContext ctx) {
        super(ctx);
    }

    public Agent getAgent() {
        return agent;
    }

    public void setAgent(Agent agent) {
        this.agent = agent;
    }

    public Agent getAlternateAgent() {
        return alternateAgent;
    }

    public void setAlternateAgent(Agent alternateAgent) {
        this.alternateAgent = alternateAgent;
    }

    /**
     * The ORIGINAL case falls through to default, so agent must be non-null unless another mode is
     * set.
     */
    protected String getConnectionHostname() {
        switch (hostMode) {
        case ALTERNATE_AGENT:
            return alternateAgent.getHostname();
        case ALTERNATE_HOSTNAME:
            return alternateHostname;
        case ORIGINAL:
        default:
            return agent.getHostname();
        }
    }

    /**
     * Despite the name, this returns the description of whichever target is active; in ORIGINAL
     * mode that is the task's own agent, and in ALTERNATE_HOSTNAME mode the hostname stands in,
     * since there is no record.
     */
    protected String getAlternateAgentName() {
        switch (hostMode) {
        case ALTERNATE_AGENT:
            return alternateAgent.getDescription();
        case ALTERNATE_HOSTNAME:
            return alternateHostname;
        case ORIGINAL:
        default:
            return agent.getDescription();
        }
    }

    /**
     * In ALTERNATE_HOSTNAME mode this returns alternatePort unchanged; initChannel calls toString
     * on the result, so the port must be set.
     */
    protected Integer getConnectionPort() {
        switch (hostMode) {
        case ALTERNATE_AGENT:
            return alternateAgent.getPortNumber();
        case ALTERNATE_HOSTNAME:
            return alternatePort;
        case ORIGINAL:
        default:
            return agent.getPortNumber();
        }
    }

    /**
     * The four log overrides wrap the resolved message into one template together with the task
     * id, the task description and the stored agent's hostname (empty before setUp sets an agent).
     * The hostname is the agent's, not the alternate host actually connected to.
     */
    @Override
    protected void logInfo(String message, Serializable... args) {
        if (logger != null) {
            logger.info("Messages.Main.base-task-log-message", new Object[] { ctx.getId(),
                    getTaskLogDescription(getTaskExecutionContext()), getAgent() != null ? getAgent().getHostname() : "",
                    logger.getMsgString(message, (Object[]) args) });
        }
    }

    @Override
    protected void logWarn(String message, Serializable... args) {
        if (logger != null) {
            logger.warn("Messages.Main.base-task-log-message", new Object[] { ctx.getId(),
                    getTaskLogDescription(getTaskExecutionContext()), getAgent() != null ? getAgent().getHostname() : "",
                    logger.getMsgString(message, (Object[]) args) });
        }

    }

    @Override
    protected void logError(String message, Serializable... args) {
        if (logger != null) {
            logger.error("Messages.Main.base-task-log-message", new Object[] { ctx.getId(),
                    getTaskLogDescription(getTaskExecutionContext()), getAgent() != null ? getAgent().getHostname() : "",
                    logger.getMsgString(message, (Object[]) args) });
        }
    }

    @Override
    protected void logErrorException(Throwable e, String message, Serializable... args) {
        if (logger != null) {
            logger.error(e, "Messages.Main.base-task-log-message", new Object[] { ctx.getId(),
                    getTaskLogDescription(getTaskExecutionContext()), getAgent() != null ? getAgent().getHostname() : "",
                    logger.getMsgString(message, (Object[]) args) });
        }
    }

    /**
     * Unlike the log overrides, the agent helpers insert the agent's own text, trimmed, instead of
     * resolving it as a message key.
     */
    protected void logAgentInfo(String msg) {
        if (logger != null) {
            logger.info("Messages.Errors.Main.base-agent-task-log-message", new Object[] { ctx.getId(),
                    getTaskLogDescription(getTaskExecutionContext()), getAgent() != null ? getAgent().getHostname() : "", msg.trim() });
        }
    }

    protected void logAgentWarn(String msg) {
        if (logger != null) {
            logger.warn("Messages.Errors.Main.base-agent-task-log-message", new Object[] { ctx.getId(),
                    getTaskLogDescription(getTaskExecutionContext()), getAgent() != null ? getAgent().getHostname() : "", msg.trim() });
        }
    }

    protected void logAgentError(String msg) {
        if (logger != null) {
            logger.error("Messages.Errors.Main.base-agent-task-log-message", new Object[] { ctx.getId(),
                    getTaskLogDescription(getTaskExecutionContext()), getAgent() != null ? getAgent().getHostname() : "", msg.trim() });
        }
    }

    protected void logAgentTrace(String msg) {
        if (logger != null) {
            logger.trace("Messages.Errors.Main.base-agent-task-log-message", new Object[] { ctx.getId(),
                    getTaskLogDescription(getTaskExecutionContext()), getAgent() != null ? getAgent().getHostname() : "", msg.trim() });
        }
    }

    /**
     * Maps agent severity to a java.util.logging level (Error to SEVERE, Warn to WARNING, Trace to
     * CONFIG, anything else to INFO), logs it, and persists every non-trace message. It returns
     * null when ctx is null or the message is a trace, and returns the unsaved message object if
     * persisting fails.
     */
    public TaskLogMessage agentLogMessage(CommonProto.LogMessage lm) {
        TaskLogMessage tm = null;
        if (ctx != null) {
            Level lvl = null;
            switch (lm.getSeverity()) {
            case Error:
                lvl = Level.SEVERE;
                logAgentError(lm.getMessage());
                break;
            case Warn:
                lvl = Level.WARNING;
                logAgentWarn(lm.getMessage());
                break;
            case Trace:
                lvl = Level.CONFIG;
                logAgentTrace(lm.getMessage());
                break;

            default:
                lvl = Level.INFO;
                logAgentInfo(lm.getMessage());
                break;
            }

            // trace messages are only logged, not persisted
            if (lvl != Level.CONFIG) {
                // The timestamp is when the server handles the message, not when the agent
                // produced it.
                tm = TaskFacade.make().newAgentLogMessage(ctx, lvl, new Date(), lm.getMessage().trim());
                try {
                    tm = EntityManagerFacade.persistPOJO(tm);
                } catch (PersistenceException e) {
                    logger.error(e, "Messages.Main.could-not-save-log-message-to-om", new Object[0]);
                }
            }
        }

        return tm;
    }

    @Override
    protected void setUp() throws TaskException {
        super.setUp();
        if (ctx.getTaskInstance() instanceof AgentTaskInstance) {
            agent = ((AgentTaskInstance) ctx.getTaskInstance()).getAgent();
            // initChannel later overwrites this name with the connection target's name.
            this.setContextData(AGENT_NAME_KEY, agent.getDescription());
        }
    }

    /**
     * Records the target in the context data and opens the socket. It returns false only when the
     * open fails with AgentWorkerException, after raising an alert. The checkInterrupt calls
     * before and after let a cancelled task leave with InterruptedException on either side of the
     * blocking connect.
     */
    protected boolean initChannel() throws InterruptedException {
        boolean result = false;
        String connAgentName = getAlternateAgentName();
        String connHostname = getConnectionHostname();
        Integer connPort = getConnectionPort();
        setContextData(AGENT_NAME_KEY, connAgentName);
        setContextData(AGENT_HOSTNAME_KEY, connHostname);
        setContextData(AGENT_PORT_KEY, connPort);

        checkInterrupt();
        setRunningStatusAndLogInfo("Messages.Main.connecting-to-agent-at-port", connHostname, connPort.toString());
        try {
            channel = new SocketTaskWorkerChannel(this, connHostname, connPort);

            channel.open();
            result = true;
            setRunningStatusAndLogInfo("Messages.Main.connecting-to-agent-at-port-successfully", connHostname,
                    connPort.toString());
        } catch (AgentWorkerException cancelEx) {
            // Because this is the overriding alertError, any agent messages already buffered on a
            // channel are attached to the connect alert.
            alertError("Alerts.Main.connect-agent-failed", "Errors.Main.connecting-to-agent-at-port-failed", connHostname,
                    connPort.toString(), cancelEx.getMessage());
        }
        checkInterrupt();
        return result;
    }

    /**
     * Instance form of the static helper, bound to this task's context and current channel.
     */
    protected void addAgentLogMessagesToAlert(AppendedAlertData appendAlert) {
        addAgentLogMessagesToAlert(ctx, channel, appendAlert);
    }

    /**
     * Each of the alert overrides below delegates to BaseTask and then attaches the channel's
     * drained SEVERE agent messages to the alert it returns.
     */
    public AppendedAlertData alertError(String alertSubject, String alertMsg, Serializable... alertMsgArgs) {
        AppendedAlertData newAlert = super.alertError(alertSubject, alertMsg, alertMsgArgs);
        addAgentLogMessagesToAlert(newAlert);
        return newAlert;
    }

    public AppendedAlertData alertWarn(String alertSubject, String alertMsg, Serializable... alertMsgArgs) {
        AppendedAlertData newAlert = super.alertWarn(alertSubject, alertMsg, alertMsgArgs);
        addAgentLogMessagesToAlert(newAlert);
        return newAlert;
    }

    public AppendedAlertData alertErrorWithException(Throwable e, String alertSubject, String alertMsg, Serializable... alertMsgArgs) {
        AppendedAlertData newAlert = super.alertErrorWithException(e, alertSubject, alertMsg, alertMsgArgs);
        addAgentLogMessagesToAlert(newAlert);
        return newAlert;
    }

    public AppendedAlertData assureAlertErrorWithException(Throwable e, String alertSubject, String alertMsg, Serializable... alertMsgArgs) {
        AppendedAlertData newAlert = super.assureAlertErrorWithException(e, alertSubject, alertMsg, alertMsgArgs);
        addAgentLogMessagesToAlert(newAlert);
        return newAlert;
    }

    public AppendedAlertData assureAlertError(String alertSubject, String alertMsg, Serializable... alertMsgArgs) {
        AppendedAlertData newAlert = super.assureAlertError(alertSubject, alertMsg, alertMsgArgs);
        addAgentLogMessagesToAlert(newAlert);
        return newAlert;

    }

    public AppendedAlertData alertWarnWithException(Throwable e, String alertSubject, String alertMsg, Serializable... alertMsgArgs) {
        AppendedAlertData newAlert = super.alertWarnWithException(e, alertSubject, alertMsg, alertMsgArgs);
        addAgentLogMessagesToAlert(newAlert);
        return newAlert;
    }

    public AppendedAlertData assureAlertWarnWithException(Throwable e, String alertSubject, String alertMsg, Serializable... alertMsgArgs) {
        AppendedAlertData newAlert = super.assureAlertWarnWithException(e, alertSubject, alertMsg, alertMsgArgs);
        addAgentLogMessagesToAlert(newAlert);
        return newAlert;
    }

    public AppendedAlertData assureAlertWarn(String alertSubject, String alertMsg, Serializable... alertMsgArgs) {
        AppendedAlertData newAlert = super.assureAlertWarn(alertSubject, alertMsg, alertMsgArgs);
        addAgentLogMessagesToAlert(newAlert);
        return newAlert;

    }

    /**
     * Chooses the public key to verify against from hostMode, runs the authentication worker on
     * the open channel, and copies the reported traits into fields and context data. In
     * non-recovery sessions against a stored record, it then reconciles that record. It returns
     * false only on WorkerException, which raises an alert. A failed merge is only logged, and
     * IllegalStateException propagates.
     */
    protected boolean authenticate() throws InterruptedException {
        boolean result = false;
        Agent retrievedAgent = null;
        checkInterrupt();
        setRunningStatus("Messages.Main.authenticating-agent");
        try {

            BigInteger mod = null;
            Long exponent = null;
            // The stored key may be absent; the hasPublicKey branch below then stores the key the
            // worker retrieved, so later runs have one to pass in.
            if (hostMode == HostMode.ORIGINAL) {
                mod = agent.getModulus();
                exponent = agent.getPublicExponent();
            } else if (hostMode == HostMode.ALTERNATE_AGENT) {
                if (alternateAgent == null) {
                    throw new IllegalStateException("Alternate agent has not been set.");
                }
                mod = alternateAgent.getModulus();
                exponent = alternateAgent.getPublicExponent();
            } else {
                // A bare hostname has no stored key to check against, so recovery mode is demanded
                // and mod and exponent stay null.
                requireRecoveryMode = true;
            }

            AgentAuthenticationWorker authWorker = new AgentAuthenticationWorker(ctx, channel, false, requireRecoveryMode, mod, exponent);

            authWorker.run();

            osFlags = authWorker.getOsType();
            agentType = authWorker.getAgentType();
            com.dalralin.backup.server.om.entity.Agent.AgentOSType currentOSType = AgentFacade.make().convertOSType(osFlags);
            AgentType currentAgentType = AgentFacade.make().convertAgentType(agentType);
            liveMultiVolumeSnapShot = authWorker.getMultiVolumeSnapshot();
            liveComponentSupport = authWorker.getSQLServerSupport();
            liveVSSXMLDocSupport = authWorker.getVSSXMLDocSupport();
            liveQuickRestoreSupport = authWorker.getQuickRestoreSupport();
            liveRestoreCompressionSupport = authWorker.getRestoreCompressionSupport();
            liveQuickMySQLRestoreSupport = authWorker.getQuickMySQLRestoreSupport();
            liveAgentVersion = authWorker.getAgentVersion();
            liveOsVersion = authWorker.getOSVersion();
            liveDriverVersion = authWorker.getDriverVersion();
            liveVmDescription = authWorker.getVmDescription();
            liveRMMAgentID = authWorker.getRMMAgentID();

            currentJunoEndpointID = authWorker.getJunoEndpointID();

            // Set before any return path so getRecoveryMode is usable once authenticate has run
            // without an exception.
            setRecoveryMode(authWorker.getRecoveryMode());
            // Stores the OS type held before reconciliation; if the reported type differs, the
            // record is updated below but this context value keeps the earlier one.
            if (agent != null) {
                this.setContextData(AGENT_OS_KEY, agent.getAgentOSType());
            }
            this.setContextData(AGENT_SUPPORTS_QUICK_RESTORE, liveQuickRestoreSupport);
            this.setContextData(AGENT_SUPPORTS_RESTORE_COMPRESSION, liveRestoreCompressionSupport);
            this.setContextData(AGENT_TYPE_KEY, currentAgentType);
            // Recovery-mode sessions and bare-hostname targets leave stored records untouched.
            if ((!authWorker.getRecoveryMode() && (hostMode == HostMode.ORIGINAL || hostMode == HostMode.ALTERNATE_AGENT))) {

                // authenticatedAgent and retrievedAgent name the same record; every detected
                // difference sets saveAgent so that one merge writes them all.
                Agent authenticatedAgent = hostMode == HostMode.ALTERNATE_AGENT ? alternateAgent : agent;
                boolean saveAgent = false;
                if (authenticatedAgent != null) {
                    retrievedAgent = authenticatedAgent;
                    // A missing or UNKNOWN OS type is filled in silently, while a different known
                    // type raises a task warning before being overwritten with the reported one.
                    if ((authenticatedAgent.getAgentOSType() == null)
                            || (authenticatedAgent.getAgentOSType() == com.dalralin.backup.server.om.entity.Agent.AgentOSType.UNKNOWN)) {
                        authenticatedAgent.setAgentOSType(currentOSType);
                        saveAgent = true;
                    } else if (authenticatedAgent.getAgentOSType() != currentOSType) {
                        warn("Errors.Main.agent-os-type-does-not-match-stored", authenticatedAgent.getAgentOSType(), currentOSType);
                        authenticatedAgent.setAgentOSType(currentOSType);
                        saveAgent = true;
                    }
                    if ((authenticatedAgent.getAgentType() == null) || (!authenticatedAgent.getAgentType().equals(currentAgentType))) {
                        authenticatedAgent.setAgentType(currentAgentType);
                        saveAgent = true;
                    }

                    String agentVMDescription = authenticatedAgent.getVmDescription();

                    // A null live value never clears the stored one; the same rule applies to the
                    // OS and driver version checks below.
                    if ((this.liveVmDescription != null) && (!this.liveVmDescription.equals(agentVMDescription))) {
                        authenticatedAgent.setVmDescription(this.liveVmDescription);
                        saveAgent = true;
                    }

                    if (!authenticatedAgent.hasPublicKey()) {
                        BigInteger b = authWorker.getRetrievedModulus();
                        Long e = authWorker.getRetrievedExponent();
                        authenticatedAgent.setModulus(b);
                        authenticatedAgent.setPublicExponent(e);
                        saveAgent = true;
                    }

                    String agentVersion = authenticatedAgent.getLastKnownAgentVersion();
                    if ((this.liveAgentVersion != null) && (!this.liveAgentVersion.equals(agentVersion))) {
                        authenticatedAgent.setLastKnownAgentVersion(this.liveAgentVersion);
                        saveAgent = true;
                    } else if ((this.liveAgentVersion == null)
                            && ((!"? < 3.16.0".equals(agentVersion)))) {
                        // an agent that reports no version predates 3.16.0
                        authenticatedAgent.setLastKnownAgentVersion("? < 3.16.0");
                        saveAgent = true;
                    }

                    String osVersion = authenticatedAgent.getLastKnownOsVersion();
                    if ((this.liveOsVersion != null) && (!this.liveOsVersion.equals(osVersion))) {
                        authenticatedAgent.setLastKnownOsVersion(this.liveOsVersion);
                        saveAgent = true;
                    }

                    String driverVersion = authenticatedAgent.getLastKnownDriverVersion();
                    if ((this.liveDriverVersion != null) && (!this.liveDriverVersion.equals(driverVersion))) {
                        authenticatedAgent.setLastKnownDriverVersion(this.liveDriverVersion);
                        saveAgent = true;
                    }

                    // Capabilities missing from storage count as false: a live true then differs
                    // and triggers a save, while a live false matches and does not.
                    Boolean savedMultiVolumeSnapShot = Boolean.valueOf(false);
                    Boolean savedComponentSupport = Boolean.valueOf(false);
                    Boolean savedVSSXMLDocSupport = Boolean.valueOf(false);
                    Boolean savedQuickRestoreSupport = Boolean.valueOf(false);
                    Boolean savedRestoreCompressionSupport = Boolean.valueOf(false);
                    Boolean savedQuickMySQLRestoreSupport = Boolean.valueOf(false);
                    // The saved capability values are read from the task's own agent even in
                    // ALTERNATE_AGENT mode, while the merge below targets the alternate record.
                    if (agent != null) {
                        Set keys = new HashSet();
                        keys.add(AgentFacade.AgentAttributes.MULTI_VOLUME_SNAPSHOT.getDataKey());
                        keys.add(AgentFacade.AgentAttributes.COMPONENT_BACKUP_SUPPORT.getDataKey());
                        keys.add(AgentFacade.AgentAttributes.VSS_XML_DOCUMENT_SUPPORT.getDataKey());
                        keys.add(AgentFacade.AgentAttributes.QUICK_RESTORE_SUPPORT.getDataKey());
                        keys.add(AgentFacade.AgentAttributes.RESTORE_COMPRESSION_SUPPORT.getDataKey());
                        keys.add(AgentFacade.AgentAttributes.QUICK_MYSQL_RESTORE_SUPPORT.getDataKey());

                        Map vals = AgentFacade.make().getAllAgentData(agent, keys);
                        if (vals.containsKey(AgentFacade.AgentAttributes.MULTI_VOLUME_SNAPSHOT)) {
                            // Boolean.valueOf treats null or any string other than a
                            // case-insensitive "true" as false.
                            savedMultiVolumeSnapShot = Boolean.valueOf((String) vals.get(AgentFacade.AgentAttributes.MULTI_VOLUME_SNAPSHOT));
                        }
                        if (vals.containsKey(AgentFacade.AgentAttributes.COMPONENT_BACKUP_SUPPORT)) {
                            savedComponentSupport = Boolean.valueOf((String) vals.get(AgentFacade.AgentAttributes.COMPONENT_BACKUP_SUPPORT));
                        }
                        if (vals.containsKey(AgentFacade.AgentAttributes.VSS_XML_DOCUMENT_SUPPORT)) {
                            savedVSSXMLDocSupport = Boolean.valueOf((String) vals.get(AgentFacade.AgentAttributes.VSS_XML_DOCUMENT_SUPPORT));
                        }
                        if (vals.containsKey(AgentFacade.AgentAttributes.QUICK_RESTORE_SUPPORT)) {
                            savedQuickRestoreSupport = Boolean.valueOf((String) vals.get(AgentFacade.AgentAttributes.QUICK_RESTORE_SUPPORT));
                        }
                        if (vals.containsKey(AgentFacade.AgentAttributes.RESTORE_COMPRESSION_SUPPORT)) {
                            savedRestoreCompressionSupport = Boolean.valueOf((String) vals
                                    .get(AgentFacade.AgentAttributes.RESTORE_COMPRESSION_SUPPORT));
                        }
                        if (vals.containsKey(AgentFacade.AgentAttributes.QUICK_MYSQL_RESTORE_SUPPORT)) {
                            savedQuickMySQLRestoreSupport = Boolean.valueOf((String) vals.get(AgentFacade.AgentAttributes.QUICK_MYSQL_RESTORE_SUPPORT));
                        }
                    }
                    // Starts from every attribute stored for retrievedAgent so the merge writes
                    // back the full set. The six capability keys are then set to their saved
                    // values and replaced by live ones that differ. Example: saved quick restore
                    // false, live true, so the map gets "true" and saveAgent becomes true.
                    Map attrsSave = new HashMap();
                    for (AgentFacade.AgentAttributes attr : AgentFacade.AgentAttributes.values()) {
                        String storedVal = AgentFacade.make().getAgentDataValue(retrievedAgent, attr.getDataKey());
                        if (storedVal != null) attrsSave.put(attr.getDataKey(), storedVal);
                    }
                    attrsSave.put(AgentFacade.AgentAttributes.MULTI_VOLUME_SNAPSHOT.getDataKey(), savedMultiVolumeSnapShot.toString());
                    attrsSave.put(AgentFacade.AgentAttributes.COMPONENT_BACKUP_SUPPORT.getDataKey(), savedComponentSupport.toString());
                    attrsSave.put(AgentFacade.AgentAttributes.VSS_XML_DOCUMENT_SUPPORT.getDataKey(), savedVSSXMLDocSupport.toString());
                    attrsSave.put(AgentFacade.AgentAttributes.QUICK_RESTORE_SUPPORT.getDataKey(), savedQuickRestoreSupport.toString());
                    attrsSave.put(AgentFacade.AgentAttributes.RESTORE_COMPRESSION_SUPPORT.getDataKey(), savedRestoreCompressionSupport
                            .toString());
                    attrsSave.put(AgentFacade.AgentAttributes.QUICK_MYSQL_RESTORE_SUPPORT.getDataKey(), savedQuickMySQLRestoreSupport.toString());

                    if ((liveMultiVolumeSnapShot != null) && (!liveMultiVolumeSnapShot.equals(savedMultiVolumeSnapShot))) {
                        attrsSave.put(AgentFacade.AgentAttributes.MULTI_VOLUME_SNAPSHOT.getDataKey(), liveMultiVolumeSnapShot.toString());

                        saveAgent = true;
                    }
                    if ((liveComponentSupport != null) && (!liveComponentSupport.equals(savedComponentSupport))) {
                        attrsSave.put(AgentFacade.AgentAttributes.COMPONENT_BACKUP_SUPPORT.getDataKey(), liveComponentSupport.toString());
                        saveAgent = true;
                    }
                    if ((liveVSSXMLDocSupport != null) && (!liveVSSXMLDocSupport.equals(savedVSSXMLDocSupport))) {
                        attrsSave.put(AgentFacade.AgentAttributes.VSS_XML_DOCUMENT_SUPPORT.getDataKey(), liveVSSXMLDocSupport.toString());
                        saveAgent = true;
                    }
                    if ((liveQuickRestoreSupport != null) && (!liveQuickRestoreSupport.equals(savedQuickRestoreSupport))) {
                        attrsSave.put(AgentFacade.AgentAttributes.QUICK_RESTORE_SUPPORT.getDataKey(), liveQuickRestoreSupport.toString());
                        saveAgent = true;
                    }
                    if ((liveRestoreCompressionSupport != null)
                            && (!liveRestoreCompressionSupport.equals(savedRestoreCompressionSupport))) {
                        attrsSave.put(AgentFacade.AgentAttributes.RESTORE_COMPRESSION_SUPPORT.getDataKey(), liveRestoreCompressionSupport
                                .toString());
                        saveAgent = true;
                    }
                    if ((liveQuickMySQLRestoreSupport != null) && (!liveQuickMySQLRestoreSupport.equals(savedQuickMySQLRestoreSupport))) {
                        attrsSave.put(AgentFacade.AgentAttributes.QUICK_MYSQL_RESTORE_SUPPORT.getDataKey(), liveQuickMySQLRestoreSupport
                                .toString());
                        saveAgent = true;
                    }

                    // liveRMMAgentID must be non-null here, since longValue is called on it.
                    if (retrievedAgent.getRmmAgentID() != liveRMMAgentID.longValue()) {
                        retrievedAgent.setRmmAgentID(liveRMMAgentID);
                        saveAgent = true;
                    }

                    // GlobalUtil.isEqual decides whether the id differs; a change is copied onto
                    // the record and forces a save.
                    if (hasJunoEndpointIDChanged(retrievedAgent.getJunoEndpointID(), currentJunoEndpointID)) {
                        retrievedAgent.setJunoEndpointID(currentJunoEndpointID);
                        saveAgent = true;
                    }
                    // The record and its attributes go in a single mergeAgent call, and only when
                    // at least one difference was found.
                    if (saveAgent) {
                        try {
                            AgentFacade.make().mergeAgent(CDPServerFacade.make().buildActivitySource(), retrievedAgent, attrsSave);
                        } catch (AgentException e) {
                            logger.error(e, "Errors.Main.could-not-save-agent-to-om", new Object[0]);
                        }
                    }
                }
            }

            result = true;
        } catch (WorkerException e) {
            // The alert names the host and port actually used, which can be the alternate target.
            alertError("Alerts.Main.authenticate-agent-failed", "Errors.Main.authenticating-with-agent-failed",
                    getConnectionHostname(), getConnectionPort().toString(), e.getLocalizedMessage());
        }

        return result;
    }

    private boolean hasJunoEndpointIDChanged(String junoEndPointIDStored, String otherJunoEndPointID) {
        return !GlobalUtil.isEqual(junoEndPointIDStored, otherJunoEndPointID);
    }

    /**
     * Runs the two phases in order and skips authentication when the channel fails. The finally
     * blocks mark the task graph for each phase that was attempted, even when it fails or is
     * interrupted.
     */
    protected boolean connectAndAuthenticate() throws InterruptedException {
        try {
            if (!initChannel()) {
                return false;
            }
        } finally {
            markTaskGraph("Initialize Channel");
        }
        try {
            if (!authenticate()) {
                return false;
            }
        } finally {
            markTaskGraph("Authenticate");
        }
        return true;
    }

    /**
     * Checks for a socket timeout first, so a timeout raised while the task ran is turned into an
     * ERROR state and alert before the socket closes. The channel is not cleared afterwards.
     */
    protected void closeConnection() throws InterruptedException {
        if (this.channel == null)
            return;
        checkForTimeout();
        try {
            this.channel.closeClientSide();
        } catch (IOException e) {
            // The assure variant is used for the close failure, which is wrapped in an
            // AgentWorkerException carrying the same message key.
            assureAlertErrorWithException(new AgentWorkerException(e, "Errors.Main.error-closing-socket-channel",
                    e.getLocalizedMessage()), "Alerts.Main.disconnect-agent-failed",
                    "Errors.Main.error-closing-socket-channel", e.getLocalizedMessage());
        }
    }

    public boolean getRecoveryMode() {
        return inRecoveryMode;
    }

    public void setRecoveryMode(boolean recoveryMode) {
        inRecoveryMode = recoveryMode;
    }

    /**
     * Synchronized so that concurrent callers serialize their checks. It does nothing when there
     * is no task signal, the task was already interrupted (so a cancellation is not reported as a
     * timeout), or there is no channel.
     */
    public synchronized void checkForTimeout() {
        TaskSignal taskSignal = getTaskSignal();

        if ((taskSignal != null) && (!taskSignal.hasInterrupt()) && (this.channel != null)) {
            SocketTimer timer = this.channel.getTimer();
            if ((timer != null) && (timer.isError())) {
                this.ctx.setRunningStatus("Messages.socket-timed-out");
                this.ctx.setState(TaskState.ERROR);
                // The timeout is reported in whole seconds by integer division, so 90500 ms is
                // shown as 90.
                alertError("Messages.socket-timed-out", "Messages.Main.socket-timeout-read",
                        Long.valueOf(timer.getNetworkTimeoutMilis() / 1000L));
            }
        }
    }
}
