/*
 * Checks that a backup agent can reach a MySQL server and that the server meets its needs: a major
 * version of at least 5, a user grant row covering the required privileges, and, when InnoDB is
 * usable, an agent-side check of the InnoDB data and log file paths. run chooses one of two paths
 * by quickMySQLRestoreSupport. The old path opens its own proxied connection, runs discovery and
 * issues SHOW GRANTS itself, then closes the connection in a finally block. The new path lets the
 * discovery worker collect the version, engines and grants over the agent channel. Both paths
 * store instance and engines in fields that isInnoDBEnabled and testMySQLPaths read, so discovery
 * must run first.
 */
package com.dalralin.backup.server.worker.db.mysql;

import com.dalralin.backup.server.db.DatabaseConnectionInfoFactory;
import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.db.mysql.MySQLDatabaseConnectionInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.RestoreProto;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.BasicAgentWorker;
import com.dalralin.backup.server.worker.IAgentWorker;
import com.dalralin.backup.server.worker.WorkerException;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class MySQLTestConnectionWorker extends BasicAgentWorker {
	private static final Logger debug = Logger.getLogger(MySQLTestConnectionWorker.class); 
	protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(MySQLTestConnectionWorker.class);
	public static final String SHOW_GRANTS_QUERY = "SHOW GRANTS FOR CURRENT_USER";
	
	/**
	 * A grant row starting with this text, compared without regard to case, passes at once without
	 * checking the privileges one by one.
	 */
	public static final String EXPECTED_GRANT_RESULT_BEGINS_WITH = "GRANT ALL PRIVILEGES ON *.*";
	/**
	 * When the all-privileges prefix is absent, each of these must appear as a case-insensitive
	 * substring of the grant row.
	 */
	public static final List<String> PRIVILEGES_FOR_VALID_USER = Arrays.asList("SELECT", "INSERT", "UPDATE", "DELETE", "LOCK TABLES");
	
	/**
	 * Engine keys are compared without case against both names, and a support value of YES or
	 * DEFAULT marks the engine as usable.
	 */
	public static final String INNODB_ENGINE = "InnoDB";
	public static final String INNODB_ENGINE_ALIAS = "INNOBASE";
	public static final String ENGINE_SUPPORT_YES = "YES";
	public static final String ENGINE_SUPPORT_DEFAULT = "DEFAULT";

	protected Agent agent;
	protected DatabaseInstanceSpec spec;
	protected MySQLDatabaseConnectionInfo info;
	protected CommonProto.SystemVersionInfo.OsFlags osFlags;
	protected boolean isWindows;
	protected boolean quickMySQLRestoreSupport = false;
	protected MySQLDatabaseInstance instance;
	/**
	 * Maps each engine name to its support value as reported by the discovery worker; it stays
	 * null until one of the test paths has run discovery.
	 */
	protected Map<String, String> engines;
	/**
	 * Set from the connection info on the old path, or from the spec on the new path when the spec
	 * has one; testMySQLPaths reads the spec itself through a local of the same name.
	 */
	protected String containerID = null;

	public MySQLTestConnectionWorker(Agent agent, DatabaseInstanceSpec spec, AgentChannel ch,
			CommonProto.SystemVersionInfo.OsFlags osFlags, boolean quickMySQLRestoreSupport) {
		super(null, ch);
		this.agent = agent;
		this.spec = spec;
		this.osFlags = osFlags;

		// Decides both the path separator and the absolute-path rules used when building InnoDB
		// file paths.
		isWindows = (osFlags == CommonProto.SystemVersionInfo.OsFlags.Windows);
		this.quickMySQLRestoreSupport = quickMySQLRestoreSupport;
	}

	@Override
	public void fire() throws AgentWorkerException, InterruptedException {

	}

	@Override
	public boolean requiresAuthentication() {
		return true;
	}

	@Override
	public IAgentWorker.WorkerState getWorkerState() {
		return null;
	}

	@Override
	public void acceptMessage(MasterProto.MasterMessage message) throws AgentWorkerException, InterruptedException {
	}

	/**
	 * Used only by the old path: created by connectAndTest on first use, reused after that, and
	 * closed and set to null in doOldConnectionTest's finally block.
	 */
	private ProxiedMysqlConnection conn = null;

	/**
	 * Needs info to be set. On the first call it creates and connects; on later calls it
	 * reconnects only if the link has dropped. On every failure it prefers the first exception
	 * recorded by the connection as the cause, falling back to the SQLException.
	 */
	private void connectAndTest() throws WorkerException {
		try {
			if (conn == null) {
				conn = new ProxiedMysqlConnection(info, ctx, agent);
				conn.connect();
				if (!conn.connected()) {
					if (conn.hasException()) {
						// The first recorded exception becomes the cause.
						WorkerException cause = conn.getExceptions().get(0);
						throw new WorkerException(cause, "Errors.Main.failed-to-connect-to-mysql-server");
					} else {
						throw new WorkerException("Errors.Main.failed-to-connect-to-mysql-server");
					}
				}
			} else {
				if (!conn.connected()) {
					try {
						// Errors from closing a dead connection are swallowed so the reconnect can
						// still be attempted.
						conn.close();
					} catch (Throwable t) {
					}
					conn.connect();
					if (!conn.connected()) {
						if (conn.hasException()) {
							WorkerException cause = conn.getExceptions().get(0);
							throw new WorkerException(cause, "Errors.Main.failed-to-connect-to-mysql-server");
						} else {
							throw new WorkerException("Errors.Main.failed-to-connect-to-mysql-server");
						}
					}
				}
			}
		} catch (SQLException e) {
			if (conn.hasException()) {
				WorkerException cause = conn.getExceptions().get(0);
				throw new WorkerException(cause, "Errors.Main.failed-to-connect-to-mysql-server");
			} else {
				throw new WorkerException(e, "Errors.Main.failed-to-connect-to-mysql-server");
			}
		}
	}
	
	/**
	 * Only the first row of SHOW GRANTS is checked. No row, or any SQLException, is reported as a
	 * grant-check error. The finally block closes the result set before the statement, ignoring
	 * errors from either close.
	 */
	private void testGrants() throws WorkerException {
		
		Statement stmt = null;
		ResultSet rs = null;
		
		try {
			stmt = conn.getConnection().createStatement();
			rs = stmt.executeQuery(SHOW_GRANTS_QUERY);
			if(rs.next()) {
				String grantResult = rs.getString(1);
				if(!isUserGrantedAllRequiredPrivileges(grantResult)){
					throw new WorkerException("Errors.Main.error-checking-user-grants", EXPECTED_GRANT_RESULT_BEGINS_WITH, grantResult);
				}
			} else {
				throw new WorkerException("Errors.Main.error-checking-user-grants");
			}
		} catch (SQLException e) {
			throw new WorkerException("Errors.Main.error-checking-user-grants");
		} finally {
			try {
				if(rs != null) {
					rs.close();
				}
			} catch (SQLException ex) {  /* ignore */ }
			try {
				if(stmt != null) {
					stmt.close();
				}
			} catch (SQLException ex) {  /* ignore */ }
		}
	}

	/**
	 * For example, "GRANT SELECT, INSERT, UPDATE, DELETE ON db.* TO ..." lacks LOCK TABLES, so the
	 * loop stops with index 4 against a size of 5 and the result is false. The loop stops at the
	 * first missing privilege.
	 */
	private boolean isUserGrantedAllRequiredPrivileges(String grantResult) {
		// If the user has 'GRANT ALL PRIVILEGES ON *.*', then they have all the
		// required permissions
		if(grantResult.toLowerCase().startsWith(EXPECTED_GRANT_RESULT_BEGINS_WITH.toLowerCase())) {
			return true;
		} else {
			// If the user doesn't have 'GRANT ALL PRIVILEGES ON *.*', then they will need all the privileges
			// specified in PRIVILEGES_FOR_VALID_USER to be valid
			int index = 0;
			while(index < PRIVILEGES_FOR_VALID_USER.size() && grantResult.toLowerCase().contains(PRIVILEGES_FOR_VALID_USER.get(index).toLowerCase())) {
				index++;
			}
			if(index == PRIVILEGES_FOR_VALID_USER.size()) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * On Windows a path counts as absolute when its second character is a colon (a drive letter)
	 * or when it starts with two backslashes, which also covers the \\?\ form.
	 */
	private boolean isAbsolutePath(String pathname) {
		if (isWindows) {
			// '\\?\C:\stuff\here' is an absolute path
			// 'C:\stuff\here' is an absolute path
			if (pathname.substring(1).startsWith(":") || pathname.startsWith("\\\\?\\")
					|| pathname.startsWith("\\\\")) {
				return true;
			}
		} else {
			if (pathname.startsWith("/")) {
				return true;
			}
		}
		return false;
	}
	

	/**
	 * Builds the list of InnoDB log and data file paths, sends it to the agent and waits for the
	 * verdict.
	 */
	private void testMySQLPaths() throws WorkerException, InterruptedException{
		String separator = isWindows ? "\\" : "/";
		ArrayList<String> list = new ArrayList<String>();
		String relativeDir = isWindows ? ".\\" : "./";
		// A log directory of "./" (".\" on Windows) is replaced by the data directory. For
		// example, a data directory of /var/lib/mysql and a log-file count of "2" yield
		// /var/lib/mysql/ib_logfile0 and /var/lib/mysql/ib_logfile1.
		String ib_logdir = instance.getVarInnodbLogGroupHomeDir().equals(relativeDir) ? instance.getVarDataDir() : instance.getVarInnodbLogGroupHomeDir();
		int ib_logfiles = Integer.parseInt(instance.getVarInnodbLogFilesInGroup());
		for (Integer i = 0; i < ib_logfiles; i++) {
			String filename = ib_logdir + separator + "ib_logfile" + i;
			list.add(filename);
		}
		
		// For example, "ibdata1:10M:autoextend;ibdata2:10M" gives two entries, each cut to the
		// name before its first colon. With no data home directory set, relative names are joined
		// to the data directory and absolute ones are kept as they are; otherwise every name is
		// joined to the home directory.
		List<String> ibdatafiles = Arrays.asList(instance.getVarInnodbDataFilePath().split(";"));
		if(instance.getVarInnodbDataHomeDir().equals("")) {
			for(String filename : ibdatafiles) {
				/* "ibdata1:10M:autoextend" */
				String item = filename.split(":")[0];
				if (isAbsolutePath(item)) {
					list.add(item);
				} else {
					list.add(instance.getVarDataDir() + separator + item);
				}
			}
		} else {
			for(String filename : ibdatafiles) {
				/* "ibdata1:10M:autoextend" */
				String item = filename.split(":")[0];
				list.add(instance.getVarInnodbDataHomeDir() + separator + item);
			}
		}
		
		// Joins the paths with ", " for the debug log and the error message; the flag only
		// suppresses the separator before the first path.
		StringBuffer buf = new StringBuffer();
		boolean first = false;
		for(String s : list) {
			if(!first) {
				first = true;
			} else {
				buf.append(", ");
			}
			buf.append(s);
		}
		if(debug.isDebugEnabled()) {
			debug.debug("MySQL Test Connection on ''"+spec.getName()+" found the following paths used by InnoDB: " + buf);
		}
		
		try {
			RestoreProto.MySQLCheckDataAndLogFilesRequest.Builder b = RestoreProto.MySQLCheckDataAndLogFilesRequest.newBuilder();
			b.addAllPaths(list);
			// A null container id is sent as an empty string.
			String containerID = (spec.getVirtuozzoContainerID() == null ? "" : spec.getVirtuozzoContainerID());
			b.setContainerid(containerID);
			MasterProto.MasterMessage.Builder b2 = MasterProto.MasterMessage.newBuilder();
			b2.setMysqlCheckDataAndLogFilesRequest(b);
			getChannel().write(b2.build());
			// The reply is read right after the write on the same channel and must carry a command
			// response.
			MasterProto.MasterMessage msg = getChannel().read();
			exceptionIfMsgHasNoCommandResponse(msg);
			CommonProto.CommandResponse.eResponse messageResponse = msg.getCommandResponse().getResponse();
			// REFUSED_UNKNOWN ends the check without error. Any other response except REQUEST_OK
			// raises the different-devices error together with the joined path list.
			if(messageResponse == CommonProto.CommandResponse.eResponse.REFUSED_UNKNOWN) {
				return;
			} else if(messageResponse != CommonProto.CommandResponse.eResponse.REQUEST_OK){
				throw new WorkerException("Errors.Main.innodb-data-and-log-files-on-different-devices", buf);
			}
		} catch (IOException e) {
			throw new WorkerException("Errors.Main.error-checking-innodb-data-and-log-files");
		}
	}

	@Override
	public void run() throws WorkerException, InterruptedException {
		checkInterrupt();
		_channel.openIfClosed();
		if(quickMySQLRestoreSupport) {
			doNewConnectionTest();
		} else {
			doOldConnectionTest();
		}
	}

	/**
	 * Runs its steps in this order: build the connection info, connect, discover the instance with
	 * no channel, check the version, check grants, then check InnoDB paths.
	 */
	protected void doOldConnectionTest() throws WorkerException, InterruptedException {
		try {
			info = (MySQLDatabaseConnectionInfo)DatabaseConnectionInfoFactory.getDatabaseConnectionInfo(spec);
			containerID = info.getVirtuozzoContainerID();
			checkInterrupt();
			_channel.openIfClosed();
			connectAndTest();
			MySQLInstanceDiscoveryWorker workerTest = new MySQLInstanceDiscoveryWorker(ctx,null, agent, spec);
			workerTest.run();
			instance = (MySQLDatabaseInstance) workerTest.getDatabaseInstance();
			engines = workerTest.getEngines();
			// A major version below 5 is rejected, and the message carries the found version and
			// the minimum of 5.
			if (instance.getVersionMajor() < 5) {
				throw new WorkerException("Errors.Main.mysql-version-not-supported", instance.getDatabaseVersion(), 5);
			}
			checkInterrupt();
			testGrants();
			checkInterrupt();
			if(isInnoDBEnabled()) {
				testMySQLPaths();
			}
		} finally{
			if (conn != null) {
				conn.close();
				conn = null;
			}			
		}
		
	}
	
	/**
	 * Makes no connection of its own; the discovery worker gets the channel, a true flag and an
	 * OS-specific spool directory.
	 */
	protected void doNewConnectionTest() throws WorkerException, InterruptedException {
		checkInterrupt();
		
		if(spec.getVirtuozzoContainerID() != null) {
			containerID = spec.getVirtuozzoContainerID();
		}
		
		String spoolDirectory = "";
		if(CommonProto.SystemVersionInfo.OsFlags.Windows.equals(osFlags))
			spoolDirectory = "C:\\Windows\\Temp";
		else 
			spoolDirectory = "/var/lib/dalralin/tmp";

		MySQLInstanceDiscoveryWorker workerTest = new MySQLInstanceDiscoveryWorker(ctx, _channel, agent, spec,true,spoolDirectory);
		workerTest.run();
		checkInterrupt();
		instance = (MySQLDatabaseInstance) workerTest.getDatabaseInstance();
		engines = workerTest.getEngines();
		if (instance.getVersionMajor() < 5) {
			throw new WorkerException("Errors.Main.mysql-version-not-supported", instance.getDatabaseVersion(), 5);
		}
		
		// From here on, the connection test has been successful. 
		// Now we test for users' permissions:
		if(workerTest.getShowGrantsForCurrentUser() != null && !workerTest.getShowGrantsForCurrentUser().isEmpty()) {
			String grantResult = workerTest.getShowGrantsForCurrentUser();
			if(!isUserGrantedAllRequiredPrivileges(grantResult)){
				throw new WorkerException("Errors.Main.error-checking-user-grants", EXPECTED_GRANT_RESULT_BEGINS_WITH, grantResult);
			}
		}
		
		if(isInnoDBEnabled()) {
			testMySQLPaths();
		}
		
	}
	
	/**
	 * The first key matching either InnoDB name decides the result, and the break ignores any
	 * later match. For example, {"InnoDB":"NO"} gives false and {"innobase":"DEFAULT"} gives true.
	 * Needs engines to be set by a prior discovery.
	 */
	protected boolean isInnoDBEnabled() {
		for(String key : engines.keySet()) {
			/*
			 * MySQL InnoDB storage engine is both refered to as "InnoDB"
			 * and "INNOBASE" depending on context
			 */
			if(key.equalsIgnoreCase(INNODB_ENGINE) || key.equalsIgnoreCase(INNODB_ENGINE_ALIAS)) {
				/*
				 * Even if the InnoDB engine is present, it may not be used.
				 * So only return true when "YES" and "DEFAULT" set InnoDB 
				 * to be used
				 */
				String support = engines.get(key);
				if(support.equalsIgnoreCase(ENGINE_SUPPORT_YES) || support.equalsIgnoreCase(ENGINE_SUPPORT_DEFAULT)) {
					return true;
				}
				break;
			}
		}
		return false;
	}
}
