package com.dalralin.backup.server.db.restore.mysql;

import com.dalralin.backup.server.db.DatabaseConnectionInfo;
import com.dalralin.backup.server.db.SupportedDatabaseType;

/**
 * The connection string of a FEDERATED table: the server, account and database its rows are sent
 * to, in the form mysql://user:password@host:port/database/table.
 */
public class FederatedConnectionInfo extends DatabaseConnectionInfo {
	static final long serialVersionUID = 1L;

	public FederatedConnectionInfo() {
		setDatabaseType(SupportedDatabaseType.MYSQL);
	}

	/**
	 * The server part up to the database; an unset host is this machine, as for
	 * MySQLDatabaseConnectionInfo.
	 */
	@Override
	public String getDatabaseURL() {
		StringBuilder url = new StringBuilder("mysql://");
		if (getUserName() != null) {
			url.append(getUserName());
			if (getPassword() != null) {
				url.append(':').append(getPassword());
			}
			url.append('@');
		}
		url.append(getHostName() == null ? "127.0.0.1" : getHostName());
		if (getPort() != null) {
			url.append(':').append(getPort());
		}
		url.append('/');
		if (getDatabaseName() != null) {
			url.append(getDatabaseName());
		}
		return url.toString();
	}

	/**
	 * @param tableName the table of the database that the federated table stands for
	 */
	public String getDatabaseURL(String tableName) {
		return getDatabaseURL() + "/" + tableName;
	}
}
