/*
 * Socket worker channel tied to a BaseAgentTask, which forwards agent log messages to that task
 * and keeps error and warning entries so they can be collected later. The task can be given with
 * the agent's own host and port, with an explicit host and port, or with an existing
 * SocketChannel, and may be replaced through setTask.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.om.pojo.TaskLogMessage;
import com.dalralin.backup.server.task.BaseAgentTask;

import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.List;

public class SocketTaskWorkerChannel extends BaseSocketWorkerChannel
{

	private BaseAgentTask _task;
	
	List<TaskLogMessage> _agentMessageList = new ArrayList<TaskLogMessage>();
	
	public SocketTaskWorkerChannel(BaseAgentTask task)
	{
		super(task.getAgent().getHostname(), task.getAgent().getPortNumber());
		
		_task = task;
	}
	
	public SocketTaskWorkerChannel(BaseAgentTask task, String hostname, Integer portNumber)
	{
		super(hostname, portNumber);
		_task = task;
	}
	
	public SocketTaskWorkerChannel(BaseAgentTask task, SocketChannel channel)
	{
		super(channel);
		
		_task = task;
	}
	
	@Override
	public void open() throws AgentWorkerException
	{
			// When _task is null the timer is left as the base open set it up.
			super.open();
		
			// now that we have a task set up our custom timeout handler
			if (_task != null)
			{
			    timer.setTaskSignal(_task.getTaskExecutionContext().getTaskSignal());
			}
	}
	
	public BaseAgentTask getTask()
	{
		return _task;
	}
	
	public void setTask(BaseAgentTask task)
	{
		_task = task;
	}
	
	@Override
	void logAgentMessage(CommonProto.LogMessage logMsg)
	{
		// Without a task, messages are neither forwarded nor kept.
		if (_task == null)
		{
			return;
		}
		
		// Every message is logged through the task, but only Error and Warn entries are retained
		// below.
		TaskLogMessage tlm = _task.agentLogMessage(logMsg);
		
		if (
				logMsg.getSeverity() == com.dalralin.backup.server.net.CommonProto.LogMessage.eSeverity.Error
				|| logMsg.getSeverity() == com.dalralin.backup.server.net.CommonProto.LogMessage.eSeverity.Warn
		)
		{
			// add for future retrieval by task -- to ensure that important messages are included 
			// do not add more than 100
			if (_agentMessageList.size() < MAX_AGENT_LOG_MESSAGES_TO_KEEP_FOR_ALERTS)
			{
				_agentMessageList.add(tlm);
			}
		}
	}

	public List<TaskLogMessage> getAndClearAgentTaskLogMessages()
	{
		// Copying before clearing gives the caller a list that later messages do not change.
		List<TaskLogMessage> tlm = new ArrayList<TaskLogMessage>(_agentMessageList);
		
		_agentMessageList.clear();
		
		return tlm;
	}
}
