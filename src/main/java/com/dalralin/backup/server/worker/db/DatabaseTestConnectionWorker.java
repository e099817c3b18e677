/*
 * Base for workers that test a database connection. It holds the connection info in info for
 * subclasses and collects the names and addresses of this machine.
 */
package com.dalralin.backup.server.worker.db;

import com.dalralin.backup.server.db.DatabaseConnectionInfo;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.BaseWorker;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Tests that a database server can be reached with the connection info given, and that the user
 * may do what a backup needs.
 */
public abstract class DatabaseTestConnectionWorker extends BaseWorker {

	protected DatabaseConnectionInfo info;

	protected DatabaseTestConnectionWorker(TaskExecutionContext ctx) {
		super(ctx);
	}

	/**
	 * The addresses of this machine's interfaces and the names they resolve to: the hosts a
	 * database server sees this server connect from. Interfaces that cannot be listed are
	 * skipped.
	 */
	protected Set<String> getLocalHostnamesAndIPs() {
		Set<String> result = new HashSet<String>();
		try {
			// Every address of every interface, loopback included, is added three ways. The set
			// drops repeats, so an address whose name cannot be resolved appears once, as its
			// literal.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					result.add(address.getHostAddress());
					result.add(address.getHostName());
					result.add(address.getCanonicalHostName());
				}
			}
		} catch (SocketException e) {
			// If the interfaces cannot be listed, the addresses gathered so far are returned,
			// possibly none, and the test is not failed.
			debug.debug("DatabaseTestConnectionWorker: could not list the network interfaces", e);
		}
		return result;
	}
}
