/*
 * Runs a command on an agent and keeps its stdout, stderr and exit status in fields that callers
 * read through getters after run. run sends a RunCommandRequest with the command string and the
 * addLibToPath flag, then reads one reply and copies its three results. An I/O failure becomes a
 * WorkerException.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.RunCmdProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;
import java.util.List;

public class AgentRunCommandWorker extends BasicAgentWorker {

	protected String command;
	protected List<String> argv;
	/**
	 * Must be set before run, which copies it into the request.
	 */
	protected boolean addLibToPath=false;
	protected String stdout;
	protected String stderr;
	protected int exitStatus;
	
	protected AgentRunCommandWorker(AgentChannel channel) {
		super(channel);
	}
	
	protected AgentRunCommandWorker(TaskExecutionContext context, AgentChannel channel) {
		super(context, channel);
	}
	
	/**
	 * The only public constructor; it sets the command that run sends.
	 */
	public AgentRunCommandWorker(TaskExecutionContext context, AgentChannel channel,String command) {
		this(context,channel);
		this.command = command;
	}
	
	@Override
	public void fire() throws AgentWorkerException, InterruptedException {
		
	}

	@Override
	public void acceptMessage(MasterProto.MasterMessage msg) throws AgentWorkerException,
			InterruptedException {
		
	}

	@Override
	public boolean requiresAuthentication() {
		return true;
	}

	@Override
	public IAgentWorker.WorkerState getWorkerState() {
		return null;
	}

	public boolean isAddLibToPath() {
		return addLibToPath;
	}

	public void setAddLibToPath(boolean addLibToPath) {
		this.addLibToPath = addLibToPath;
	}

	public String getStdout() {
		return stdout;
	}

	public String getStderr() {
		return stderr;
	}

	public int getExitStatus() {
		return exitStatus;
	}

	@Override
	public void run() throws WorkerException, InterruptedException {
		debug.debug("AgentRunCommandWorker: run: Sending run command request for command: "+command);
		debug.debug("AgentRunCommandWorker: run: Adding lib to path: "+this.addLibToPath);
		
		RunCmdProto.RunCommandRequest.Builder _cmd = RunCmdProto.RunCommandRequest.newBuilder();
		_cmd.setCommand(this.command);
		_cmd.setAddLibToPath(addLibToPath);
		MasterProto.MasterMessage.Builder _msg = MasterProto.MasterMessage.newBuilder();
		_msg.setRunCommandRequest(_cmd);
	
		try{
			this._channel.write(_msg.build());
			// Exactly one reply is read for the request.
			MasterProto.MasterMessage msg = this._channel.read();
			
			// Any other message type is passed to handleUnExpectedCommandResponse.
			if(!msg.hasRunCommandResponse()){
				handleUnExpectedCommandResponse(msg);
			}
			RunCmdProto.RunCommandResponse cmdResponse = msg.getRunCommandResponse();
			// Until run reaches here, the getters return field defaults: null strings and exit
			// status 0, so a status of 0 alone does not show that the command ran.
			this.stdout = cmdResponse.getStrout();
			this.stderr = cmdResponse.getStrerr();
			this.exitStatus = cmdResponse.getStatus();
			debug.debug("AgentRunCommandWorker: run: Exit Status: "+this.exitStatus);
			debug.debug("AgentRunCommandWorker: run: STDOUT: \n"+this.stdout);
			debug.debug("AgentRunCommandWorker: run: STDERR: \n"+this.stderr);
		}catch(IOException e){
			// Covers failures of both the write and the read.
			throw new WorkerException(e,"Messages.Main.io-exception-while-executing-remote-command");
		}
		
	}

}
