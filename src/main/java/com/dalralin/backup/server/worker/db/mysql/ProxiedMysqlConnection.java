/*
 * A MySQL connection that starts an agent-side proxy before connecting and stops it on close.
 * connect starts the proxy at most once per open/close cycle and stores the proxy host and port in
 * the connection info before calling the parent connect. A proxy startup failure is kept and
 * reported as an SQLException from connect. Exceptions gathered by the proxy worker are exposed
 * through hasException and getExceptions.
 */
package com.dalralin.backup.server.worker.db.mysql;

import com.dalralin.backup.server.db.mysql.MySQLDatabaseConnection;
import com.dalralin.backup.server.db.mysql.MySQLDatabaseConnectionInfo;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.AgentProxyWorker;
import com.dalralin.backup.server.worker.WorkerException;

import java.sql.SQLException;
import java.util.ArrayList;

public class  ProxiedMysqlConnection extends MySQLDatabaseConnection {
	
	AgentProxyWorker agentProxyWoker = null;
	Agent agent;
	TaskExecutionContext ctx;
	
	/**
	 * Set even when startup fails, so later connect calls do not retry; they rethrow the kept
	 * proxyFailure instead.
	 */
	boolean proxyStarted = false;
	private Exception proxyFailure = null;
	public ProxiedMysqlConnection(MySQLDatabaseConnectionInfo connInfo, TaskExecutionContext ctx, Agent agent) {
		super(connInfo);
		this.ctx = ctx;
		this.agent = agent;
	}
	
	public boolean hasException(){
		if(agentProxyWoker != null && agentProxyWoker.getExceptions().size() > 0){
			return true;
		}
		
		return false;
	}
	
	public ArrayList<WorkerException> getExceptions(){
		if(agentProxyWoker != null){
			return agentProxyWoker.getExceptions();
		}
		// When no proxy worker has been created yet, a new empty list is returned.
		return new ArrayList<WorkerException>();
	}
	
	private void startProxy() {
		if(proxyStarted){
			return;
		}
		proxyFailure = null;
		agentProxyWoker = new AgentProxyWorker(ctx, agent, getConnectionInfo().getHostName(), getConnectionInfo().getPort(), getConnectionInfo().getUseAlternateHost());
		try {
			agentProxyWoker.run();
			// Only reached if run succeeds; it records the proxy address in the connection info
			// before super.connect runs.
			getConnectionInfo().setProxyInfo(agentProxyWoker.getProxyHost(), agentProxyWoker.getProxyPort());
		} catch (WorkerException e) {
			proxyFailure = e;
		} catch (InterruptedException e) {
			proxyFailure = e;
			// The interrupt is absorbed into proxyFailure, so the thread's interrupt flag is set
			// again for callers.
			Thread.currentThread().interrupt();
		}
		proxyStarted = true;
	}

	private void stopProxy() {
		if(!proxyStarted){
			return;
		}
		if(agentProxyWoker == null)
			return;
		
		// Clearing proxyStarted makes the next connect build a new proxy worker.
		agentProxyWoker.stop();
		proxyStarted = false;
	}

	@Override
	public void connect() throws SQLException {
		connect(null);
	}

	@Override
	public void connect(String db) throws SQLException {
		startProxy();
		if(proxyFailure != null){
			throw new SQLException("Agent proxy could not be started", proxyFailure);
		}
		super.connect(db);
	}
	
	@Override
	public void close() {
		stopProxy();
		super.close();
	}
}
