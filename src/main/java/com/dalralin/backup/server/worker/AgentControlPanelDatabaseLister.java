/*
 * Serves as the base for workers that list the databases of a control panel account on an agent
 * and hold the outcome. Constructors record the account username and, optionally, a Virtuozzo
 * container ID. Subclasses must supply run(), and databaseList, successFlag and errorMessage are
 * left for run() or the setters to fill, so callers can read them afterwards. Unlike the auth and
 * user-list workers, this worker does not require authentication.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.net.MasterProto.MasterMessage;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.util.List;

public abstract class AgentControlPanelDatabaseLister extends BasicAgentWorker {	
	/**
	 * Until set, the list is null rather than empty, the flag is false and the message is
	 * "unknown".
	 */
	protected List<String> databaseList = null;
	protected boolean successFlag = false;
	protected String errorMessage = "unknown";
	protected String username = null;
	/**
	 * This stays null when a constructor without the container ID parameter is used.
	 */
	protected String vitruozzoContainerId = null;

	protected AgentControlPanelDatabaseLister(AgentChannel mChannel) {
		super(mChannel);
	}

	protected AgentControlPanelDatabaseLister(TaskExecutionContext ctx,
			AgentChannel channel) {
		super(ctx, channel);
	}
	
	/**
	 * Constructors without a TaskExecutionContext call the base with the channel only, while those
	 * taking a context pass it on through the protected two-argument form.
	 */
	public AgentControlPanelDatabaseLister(AgentChannel mChannel,
			String username, String vitruozzoContainerId) {
		super(mChannel);

		this.username = username;
		this.vitruozzoContainerId = vitruozzoContainerId;
	}

	public AgentControlPanelDatabaseLister(AgentChannel mChannel, String username) {
		super(mChannel);

		this.username = username;
	}
	
	public AgentControlPanelDatabaseLister(AgentChannel mChannel,
			ControlPanelInstance cpInstance, String username,
			String vitruozzoContainerId) {
		this(null, mChannel);

		this.username = username;
		this.vitruozzoContainerId = vitruozzoContainerId;
	}

	public AgentControlPanelDatabaseLister(AgentChannel mChannel,
			ControlPanelInstance cpInstance, String username) {
		this(null, mChannel);

		this.username = username;
	}

	public AgentControlPanelDatabaseLister(TaskExecutionContext ctx,
			AgentChannel mChannel, String username, String vitruozzoContainerId) {
		this(ctx, mChannel);

		this.username = username;
		this.vitruozzoContainerId = vitruozzoContainerId;
	}

	public AgentControlPanelDatabaseLister(TaskExecutionContext ctx,
			AgentChannel mChannel, String username) {
		this(ctx, mChannel);

		this.username = username;
	}



	/**
	 * Returns the stored list itself, not a copy, so a caller's changes affect this worker's
	 * state.
	 */
	public List<String> getDatabaseList() {
		return databaseList;
	}

	public void setDatabaseList(List<String> databaseList) {
		this.databaseList = databaseList;
	}

	public boolean isSuccessFlag() {
		return successFlag;
	}

	public void setSuccessFlag(boolean successFlag) {
		this.successFlag = successFlag;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	@Override
	public void fire() throws AgentWorkerException, InterruptedException {

	}

	@Override
	public boolean requiresAuthentication() {
		// No authentication is needed before this worker runs, whereas the auth and user-list
		// workers return true here.
		return false;
	}

	@Override
	public IAgentWorker.WorkerState getWorkerState() {
		return null;
	}

	@Override
	public void acceptMessage(MasterMessage msg)
			throws AgentWorkerException, InterruptedException {

	}

	/**
	 * Re-declared abstract so that each concrete subclass must supply its own run().
	 */
	@Override
	public abstract void run() throws WorkerException, InterruptedException;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getVitruozzoContainerId() {
		return vitruozzoContainerId;
	}

	public void setVitruozzoContainerId(String vitruozzoContainerId) {
		this.vitruozzoContainerId = vitruozzoContainerId;
	}
	
	
}
