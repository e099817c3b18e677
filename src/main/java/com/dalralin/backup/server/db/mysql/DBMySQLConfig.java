package com.dalralin.backup.server.db.mysql;

import com.dalralin.backup.server.db.DBConfig;
import com.dalralin.backup.server.db.DatabaseConnectionInfo;
import com.dalralin.backup.server.db.SupportedDatabaseType;

import java.io.File;

/**
 * Settings of a MySQL server run as an external process of its own: the directory of its
 * programs, and a data directory, socket and port of its own under the temporary directory, so
 * that several can run side by side.
 */
public class DBMySQLConfig extends DBConfig {

	private String binaryDirectory = null;

	public DBMySQLConfig(String UID, String temporaryDirectory, String binaryDirectory) {
		super(UID, temporaryDirectory);
		this.binaryDirectory = binaryDirectory;
	}

	public DBMySQLConfig(String temporaryDirectory, String binaryDirectory) {
		super(temporaryDirectory);
		this.binaryDirectory = binaryDirectory;
	}

	public String getMySQLBinary() {
		return new File(binaryDirectory, "mysqld").getPath();
	}

	public String getMySQLAdminBinary() {
		return new File(binaryDirectory, "mysqladmin").getPath();
	}

	public String getDataDirectory() {
		return new File(getTemporaryDirectory(), "mysql-" + getUID()).getPath();
	}

	/**
	 * The socket option as the MySQL programs take it on their command line.
	 */
	public String getMySQLSocketFile() {
		return "--socket=" + new File(getTemporaryDirectory(), "mysql-" + getUID() + ".sock").getPath();
	}

	/**
	 * The server's command line after the program: no option files, this instance's data
	 * directory, socket and port.
	 */
	public String getMySQLArgs() {
		return "--no-defaults --datadir=" + getDataDirectory() + " " + getMySQLSocketFile() + " --port=" + getDBPortsInfo()
				+ " --bind-address=127.0.0.1";
	}

	@Override
	public DatabaseConnectionInfo getConnectionInfo() {
		MySQLDatabaseConnectionInfo info = new MySQLDatabaseConnectionInfo();
		info.setHostName("127.0.0.1");
		info.setPort(getDBPortsInfo());
		info.setDataDir(getDataDirectory());
		info.setInstallDir(binaryDirectory);
		info.setUserInstanceName(getUID());
		info.setDatabaseType(SupportedDatabaseType.MYSQL);
		return info;
	}
}
