/*
 * Installs the backup agent on a remote host, choosing a Windows or Linux procedure after probing
 * the host. run first calls getOSType, which tries the Windows check and only then a GetShell
 * connection on portNumber, using 22 when it is null. It then runs the matching deployment as a
 * fixed sequence of steps, each preceded by an interrupt check and a status update. Every status
 * update also fires a task history update event, so progress is published step by step. Deployment
 * objects are closed in a finally block, and a DeploymentException from any step is rethrown as a
 * WorkerException.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.deployment.DeploymentException;
import com.dalralin.backup.server.deployment.LinuxDeploymentObject;
import com.dalralin.backup.server.deployment.WindowsDeploymentObject;
import com.dalralin.backup.server.deployment.linux.GetShell;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.web.dispatcher.pojo.Policy;

import java.io.Serializable;

public class RemoteAgentDeploymentWorker extends BaseWorker {
	public static final String WINDOWS_32BIT_IDENTIFIER = "32-bit";
	protected final String host;
	protected final String user;
	protected final String pass;
	/**
	 * Null means getOSType probes port 22; the Linux deployment receives the value unchanged.
	 */
	protected Integer portNumber;
	/**
	 * Stays "no" unless the seven-argument constructor is used, and only the Linux deployment
	 * receives it.
	 */
	protected String strictHostKeyChecking = "no";
	/**
	 * Becomes true only after a Windows deployment returns without throwing.
	 */
	protected boolean isWindows = false;
    /**
     * Null with the first two constructors; it is passed to each deployment's initialize.
     */
    protected String tempFolder;

    public RemoteAgentDeploymentWorker(TaskExecutionContext ctx, String host,
			String user, String pass) {
		super(ctx);
		this.host = host;
		this.user = user;
		this.pass = pass;
	}
	
	public RemoteAgentDeploymentWorker(TaskExecutionContext ctx, String host,
			String user, String pass, Integer portNumber) {
		super(ctx);
		this.host = host;
		this.user = user;
		this.pass = pass;
		this.portNumber = portNumber;
	}

    public RemoteAgentDeploymentWorker(TaskExecutionContext ctx, String host,
			String user, String pass, Integer portNumber, String tempFolder) {
		super(ctx);
		this.host = host;
		this.user = user;
		this.pass = pass;
		this.portNumber = portNumber;
        this.tempFolder = tempFolder;
	}

    public RemoteAgentDeploymentWorker(TaskExecutionContext ctx, String host,
			String user, String pass, Integer portNumber,
			String tempFolder, String strictHostKeyChecking) {
		super(ctx);
		this.host = host;
		this.user = user;
		this.pass = pass;
		this.portNumber = portNumber;
		this.strictHostKeyChecking = strictHostKeyChecking;
        this.tempFolder = tempFolder;
	}

    @Override
	public void run() throws WorkerException, InterruptedException {
		setRunningStatusAndLogInfo("Messages.DB.detecting-operating-system", host);
		
		// UNKNOWN, or any other value, reaches the default branch and fails the task.
		switch(this.getOSType())
		{
			case LINUX:
				setRunningStatusAndLogInfo("Labels.UI.detected-linux-deploying-linux-agent", host);
				processLinuxDeployment();
				break;
			case WINDOWS:
				setRunningStatusAndLogInfo("Labels.UI.detected-windows-deploying-windows-agent", host);
				processWindowsDeployment();
				// Set after the deployment returns, so a failed Windows install leaves it false.
				isWindows = true;
				break;
			default:
				throw new WorkerException("Messages.UI.failed-to-detect-operating-system", host);
		}
	}
	
	@Override
	public void setRunningStatusAndLogInfo(String msg, Serializable...replaceObjects)
	{
		super.setRunningStatusAndLogInfo(msg, replaceObjects);
		// The event needs a context; without one, only the base status and log update happen.
		if(ctx != null)
		{
			EventFacade.make().fireTaskHistoryUpdateTask(ctx);
		}
	}

    protected Policy.AgentOSType getOSType() throws WorkerException {
		GetShell g = new GetShell();
		try {
            if(WindowsDeploymentObject.isWindows(host, user, pass))
			{
				return Policy.AgentOSType.WINDOWS;
			}

            if(g.canConnect(host, user, pass, portNumber == null ? 22 : portNumber))
			{
				return Policy.AgentOSType.LINUX;
			}
	
			// Reached when neither probe succeeds, which makes run throw.
			return Policy.AgentOSType.UNKNOWN;
		} catch (DeploymentException e) {
			throw new WorkerException(e,"Messages.Deployment.failed-to-deploy-agent");
		}
	}
	
	protected void processWindowsDeployment() throws WorkerException, InterruptedException
	{
        WindowsDeploymentObject deploy = new WindowsDeploymentObject(host, user, pass, ctx.getTaskSignal());

		try
		{
			try
			{
				checkInterrupt();
				setRunningStatusAndLogInfo("Messages.Deployment.initializing-agent-privileges", host, user);
				// Windows order: service connectivity check, initialize, binary transfer, key
				// transfer, then installer execution.
				deploy.canConnectToWindowsService();
				
				checkInterrupt();
				setRunningStatusAndLogInfo("Messages.Deployment.initializing-agent-deployment", host, user);
				deploy.initialize(tempFolder);
				
				checkInterrupt();
				setRunningStatusAndLogInfo("Messages.Deployment.transferring-agent-deployment-binaries");
				deploy.transferBinary();

				checkInterrupt();
				setRunningStatusAndLogInfo("Messages.Deployment.transfering-server-key");
				deploy.transferKey();

				checkInterrupt();
                setRunningStatusAndLogInfo("Message.Deployment.executing-agent-installation");
                boolean good = deploy.executeBinary();
                // The cleanup in finally still runs before this exception leaves the method.
                if(!good)
                {
                    throw new WorkerException(
                            "Messages.Deployment.failed-to-deploy-agent");
                }

				setRunningStatusAndLogInfo("Messages.successfully-installed-agent-software");
			}
			finally
			{
				// Runs on success, on failure and on interrupt, so the remote workspace is always
				// closed.
				setRunningStatusAndLogInfo("Messages.Deployment.cleaning-up-agent-deployment-workspace");
				deploy.close();
			}
		}
		catch(DeploymentException e)
		{
			throw new WorkerException(e,
					"Messages.Deployment.failed-to-deploy-agent");
		}
	}
	
	protected void processLinuxDeployment() throws InterruptedException, WorkerException {
        try {
            // The constructor sits inside the outer try, so a DeploymentException from it is
            // wrapped the same way as one from any step.
            LinuxDeploymentObject deploy = new LinuxDeploymentObject(host, user, pass,
                    ctx.getTaskSignal(), portNumber, strictHostKeyChecking);
			try {
				checkInterrupt();

                setRunningStatusAndLogInfo("Messages.Deployment.initializing-agent-deployment", host, user);
                deploy.initialize(tempFolder);
                // Whether sudo is used is only known after initialize.
                if (deploy.getUsingSudo()) {
                    info("Labels.UI.using-sudo-for-installation");
                }
				
				checkInterrupt();
				setRunningStatusAndLogInfo("Messages.Deployment.transferring-agent-deployment-binaries");
				deploy.transferBinary();

                checkInterrupt();
                setRunningStatusAndLogInfo("Message.Deployment.executing-agent-installation");
                // The installer result is kept but checked only after the key transfer, module
                // fetch and restart, so those steps run even when the install reported failure.
                boolean good = deploy.executeBinary();
				
				checkInterrupt();
				setRunningStatusAndLogInfo("Messages.Deployment.transfering-server-key");
				deploy.transferKey();

                checkInterrupt();
				setRunningStatusAndLogInfo("Labels.UI.getting-module-for-the-agent");
                deploy.getModule();

				checkInterrupt();
				setRunningStatusAndLogInfo("Labels.UI.restarting-agent");
				deploy.restartAgent();

                if(!good)
                {
                    throw new WorkerException(
                            "Messages.Deployment.failed-to-deploy-agent");
                }

				setRunningStatusAndLogInfo("Messages.successfully-installed-agent-software");
			}
			finally
			{
				setRunningStatusAndLogInfo("Messages.Deployment.cleaning-up-agent-deployment-workspace");
				deploy.close();
			}
		}
		catch(DeploymentException e)
		{
			throw new WorkerException(e,
					"Messages.Deployment.failed-to-deploy-agent");
		}
	}
	
	public boolean isWindows() {
		return isWindows;
	}
}
