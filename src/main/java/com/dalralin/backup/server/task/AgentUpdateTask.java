/*
 * Scheduled task that updates one agent's software: setUp reads the agent id, reboot flag and
 * server name from the task instance data, and run loads that agent and hands off to the Windows
 * or Linux updater according to its OS type. Agent exceptions, task exceptions and I/O errors are
 * turned into a failed-update alert instead of being thrown, while InterruptedException is
 * declared to leave run.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;
import java.util.Map;

public class AgentUpdateTask extends BaseTask {
    private static final long serialVersionUID = 1L;

    public static final long TIME_BETWEEN_POLLS_MILLIS = 10000L; // 10 seconds
    /**
     * Keys into the task instance data map; setUp reads the agent id, reboot and server name
     * entries.
     */
    public static final String SERVER_NAME_KEY = "serverName";
    public static final String AGENT_ID_KEY = "agentId";
    public static final String REBOOT_KEY = "reboot";
    public static final String OS_KEY = "os";

    protected String serverName = "";

    protected boolean agentReboot = false;
    protected UUID agentId = null;
    Map<String, Serializable> instData = null;

    public AgentUpdateTask(TaskExecutionContext ctx) {
        super(ctx);
    }

    @Override
    public boolean scheduleable() {
        return true;
    }

    @Override
    public void setUp() throws TaskException {
        super.setUp();
        // The map must hold agentId as a UUID and reboot as a Boolean; a missing reboot entry
        // fails when unboxed into the primitive field.
        this.instData = TaskFacade.make().getTaskInstanceDataMap(this.ctx.getTaskInstance());

        this.agentId = (UUID) this.instData.get(AgentUpdateTask.AGENT_ID_KEY);
        this.agentReboot = (Boolean) this.instData.get(AgentUpdateTask.REBOOT_KEY);
        this.serverName = (String) this.instData.get(AgentUpdateTask.SERVER_NAME_KEY);
    }

    @Override
    public void run() throws InterruptedException {
        final AgentFacade facade = AgentFacade.make();
        try {
            // setUp runs inside the try so that its TaskException is also reported as an alert.
            this.setUp();

            final Agent agent = facade.getAgentById(this.agentId.toString());

            // Any OS type other than WINDOWS or LINUX is rejected with a TaskException, which the
            // catch below reports.
            if (agent.getAgentOSType() == com.dalralin.backup.server.om.entity.Agent.AgentOSType.WINDOWS) {
                final AgentUpdateWindows agentUpdateWindows = new AgentUpdateWindows(agent, this.agentReboot, this.ctx);
                agentUpdateWindows.run();
            } else if (agent.getAgentOSType() == com.dalralin.backup.server.om.entity.Agent.AgentOSType.LINUX) {
                final AgentUpdateLinux agentUpdateLinux = new AgentUpdateLinux(agent, this.agentReboot, this.ctx);
                agentUpdateLinux.run();
            } else {
                throw new TaskException("Messages.UI.could-not-determine-agent-os");
            }
        } catch (AgentException | TaskException e) {
            // For agent and task exceptions the cause, message key and arguments are reused; for
            // I/O errors the exception itself is attached, with its message under the log-activity
            // label.
            this.assureAlertErrorWithException(e.getCause(), "Messages.failed-to-update-agent-software", e.getMsgKey(), e.getVarArgs());
        } catch (java.io.IOException e) {
            this.assureAlertErrorWithException(e, "Messages.failed-to-update-agent-software", "Labels.UI.log-activity", e.getMessage());
        }
    }
}
