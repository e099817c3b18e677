/*
 * Keeps reusable connections to two MySQL instances during a restore, a source side and a target
 * side, each reached through its own agent proxy. start must run first. It launches both proxies
 * and points each connection info at its proxy host and port, so connections made later go through
 * the proxies. Callers borrow with getSrcInstanceConnection or getDstInstanceConnection and hand
 * back with the matching return method, which moves the connection from the used list to the idle
 * queue. stop closes every connection and shuts both proxies.
 */
package com.dalralin.backup.server.worker.db.mysql;

import com.dalralin.backup.server.db.mysql.MySQLDatabaseConnection;
import com.dalralin.backup.server.db.mysql.MySQLDatabaseConnectionInfo;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.BaseTask;
import com.dalralin.backup.server.worker.AgentProxyWorker;
import com.dalralin.backup.server.worker.WorkerException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

public class MySQLRestoreConnectionPool {
	private TaskExecutionContext ctx;
	private Agent agent;
	private String connectionURLOptions;
	private MySQLDatabaseConnectionInfo dstInstanceConnectionInfo;
	private MySQLDatabaseConnectionInfo srcInstanceConnectionInfo;
	private AgentProxyWorker dstProxyWorker = null;
	private AgentProxyWorker srcProxyWorker = null;
	/**
	 * Idle queues hold returned connections for reuse and used lists hold those currently lent
	 * out; a connection sits in at most one of them.
	 */
	private Queue<MySQLDatabaseConnection> idleDstInstanceConnections;
	private Queue<MySQLDatabaseConnection> idleSrcInstanceConnections;
	private List<MySQLDatabaseConnection> usedDstInstanceConnections;
	private List<MySQLDatabaseConnection> usedSrcInstanceConnections;

	public MySQLRestoreConnectionPool(
			TaskExecutionContext ctx,
			Agent agent,
			String connectionURLOptions,
			MySQLDatabaseConnectionInfo dstInstanceConnectionInfo,
			MySQLDatabaseConnectionInfo srcInstanceConnectionInfo) {
		this.idleDstInstanceConnections = new LinkedList<MySQLDatabaseConnection>();
		this.idleSrcInstanceConnections = new LinkedList<MySQLDatabaseConnection>();
		this.usedDstInstanceConnections = new ArrayList<MySQLDatabaseConnection>();
		this.usedSrcInstanceConnections = new ArrayList<MySQLDatabaseConnection>();
		this.ctx = ctx;
		this.agent = agent;
		this.connectionURLOptions = connectionURLOptions;
		this.dstInstanceConnectionInfo = dstInstanceConnectionInfo;
		this.srcInstanceConnectionInfo = srcInstanceConnectionInfo;
	}

	/**
	 * The source proxy starts first. If it is interrupted, the target proxy never runs and the
	 * interruption is reported as a WorkerException.
	 */
	public void start() throws WorkerException {
		this.srcProxyWorker = new AgentProxyWorker(this.ctx, this.agent,srcInstanceConnectionInfo.getHostName(),
				srcInstanceConnectionInfo.getPort(), srcInstanceConnectionInfo.getUseAlternateHost());
		this.dstProxyWorker = new AgentProxyWorker(this.ctx, this.agent, dstInstanceConnectionInfo.getHostName(),
				dstInstanceConnectionInfo.getPort(), dstInstanceConnectionInfo.getUseAlternateHost());

		try {
			this.srcProxyWorker.run();
			this.srcInstanceConnectionInfo.setProxyInfo(this.srcProxyWorker.getProxyHost(), this.srcProxyWorker.getProxyPort());
		} catch (InterruptedException e) {
			throw new WorkerException(
					"Errors.main.error-temporary-instance-priox-interrupted");
		}
		try {
			this.dstProxyWorker.run();
			this.dstInstanceConnectionInfo.setProxyInfo(this.dstProxyWorker.getProxyHost(), this.dstProxyWorker.getProxyPort());
		} catch (InterruptedException e) {
			throw new WorkerException(
					"Errors.main.error-target-instance-priox-interrupted");
		}
	}

	/**
	 * Gathers every idle and used connection into a set so a connection listed twice is closed
	 * once, and empties all four collections. It closes each connection, logging a close failure
	 * and carrying on, then stops both proxies, which start must already have created.
	 */
	public void stop() {
		Set<MySQLDatabaseConnection> allConnections = new HashSet<MySQLDatabaseConnection>();
		allConnections.addAll(this.idleDstInstanceConnections);
		this.idleDstInstanceConnections.clear();
		allConnections.addAll(this.idleSrcInstanceConnections);
		this.idleSrcInstanceConnections.clear();
		allConnections.addAll(this.usedDstInstanceConnections);
		this.usedDstInstanceConnections.clear();
		allConnections.addAll(this.usedSrcInstanceConnections);
		this.usedSrcInstanceConnections.clear();
		for (MySQLDatabaseConnection database : allConnections) {
			try {
				database.close();
			} catch (Throwable e) {
				BaseTask.logErrorException(this.ctx, e,
						"Errors.Main.mysql-error-closing-connection");
			}
		}
		this.dstProxyWorker.stop();
		this.srcProxyWorker.stop();
	}

	/**
	 * Returns a connected connection or null. A null argument means the idle queue was empty, so a
	 * new connection is opened with the URL options. An existing connection that has lost its link
	 * is closed, ignoring errors, and reconnected; a connected one is returned as is. A connection
	 * that ends up null here is in neither collection.
	 */
	private synchronized MySQLDatabaseConnection getAndTestConnection(
			MySQLDatabaseConnection connection,
			MySQLDatabaseConnectionInfo connectionInfo)
			throws SQLException {

		if (connection == null) {
			connection = new MySQLDatabaseConnection(connectionInfo);
			try {
				connection.connect(this.connectionURLOptions);
				if (!(connection.connected())) {
					return null;
				}
			} finally {
			}
		} else if (!(connection.connected())) {
			// try to reconnect
			try {
				connection.close();
			} catch (Throwable e) {
			}
			try {
				connection.connect(this.connectionURLOptions);
				if (!(connection.connected())) {
					return null;
				}
			} finally {
			}
		}
		return connection;
	}

	/**
	 * Reuses the oldest idle target connection if there is one, otherwise opens a new one, and
	 * records it as lent. Returns null when no connection could be made.
	 */
	public synchronized MySQLDatabaseConnection getDstInstanceConnection()
			throws SQLException {
		MySQLDatabaseConnection connection = getAndTestConnection(
				this.idleDstInstanceConnections.poll(),this.dstInstanceConnectionInfo);
		if (connection == null) {
			return null;
		}
		this.usedDstInstanceConnections.add(connection);
		return connection;
	}

	/**
	 * Only a connection lent by getDstInstanceConnection may be returned; anything else raises
	 * SQLException. A returned connection joins the tail of the idle queue, so it is reused after
	 * those already waiting.
	 */
	public synchronized void returnDstInstanceConnection(
			MySQLDatabaseConnection connection) throws SQLException {
		if (!(this.usedDstInstanceConnections.contains(connection))) {
			throw new SQLException(
					"Target instance connection not found: " + connection.getId());
		}
		this.usedDstInstanceConnections.remove(connection);
		this.idleDstInstanceConnections.add(connection);
	}

	/**
	 * Same borrowing rules as the target side, applied to the source queue and connection info.
	 */
	public synchronized MySQLDatabaseConnection getSrcInstanceConnection()
			throws SQLException {
		MySQLDatabaseConnection connection = getAndTestConnection(
				this.idleSrcInstanceConnections.poll(),this.srcInstanceConnectionInfo);
		if (connection == null) {
			return null;
		}
		this.usedSrcInstanceConnections.add(connection);
		return connection;
	}

	public synchronized void returnSrcInstanceConnection(
			MySQLDatabaseConnection connection) throws SQLException {
		if (!(this.usedSrcInstanceConnections.contains(connection))) {
			throw new SQLException(
					"Temp instance connection not found: " + connection.getId());
		}
		this.usedSrcInstanceConnections.remove(connection);
		this.idleSrcInstanceConnections.add(connection);
	}
}
