/*
 * Asks a remote agent to start a MySQL instance for a restore, using the settings gathered in the
 * nested spec. run opens the agent channel if needed, posts a status, and calls sendRequest.
 * sendRequest copies the spec into a start-restore request, writes it in one master message, then
 * reads one reply. A reply other than REQUEST_OK raises through the inherited check. A reply
 * carrying a restore ident sets the instance ID that getInstanceID exposes. The spec is held by
 * reference, so whatever it holds when sendRequest runs is what gets sent.
 */
package com.dalralin.backup.server.worker.db.mysql;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.MapKeyValueProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.RestoreProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.BasicAgentWorker;
import com.dalralin.backup.server.worker.IAgentWorker;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

public class MySQLInstanceSetupWorker extends BasicAgentWorker {
	/**
	 * Plain mutable holder for the settings sendRequest reads. It does no validation, so callers
	 * must fill the fields that sendRequest copies without a null check.
	 */
	public static class MySQLInstanceSetupSpec {
		protected String hostname;
		protected String password;
		protected String username;
		/**
		 * Boxed here, but unboxed into the request's new port, so it must be set before
		 * sendRequest.
		 */
		protected Integer portNumber;
		protected String baseDir;
		protected String dataDir;
		protected String tempDir;
		protected int innodbLogCount;
		protected long innodbLogFileSize;
		protected String innodbDataFilePath;
		/**
		 * The value OFF leaves this setting out of the request, and any other value is sent as is.
		 * The field must not be null, because sendRequest calls equals on it.
		 */
		protected String innodbFilePerTable;
		protected int majorVersion;
		protected int minorVersion;
		protected int versionRevision;
		/**
		 * Sent as the original port, separate from portNumber, which becomes the new port.
		 */
		protected int originalPort;
		protected String virtuozzoContainerID;
		/**
		 * Optional: included in the request only when non-null, as is the current password.
		 */
		protected String currentUsername;
		protected String currentPassword;
		protected boolean testConnection;
		/**
		 * Optional pid file path, sent only when non-null.
		 */
		protected String mysqldPidFile;
		protected boolean useAlternateHost;
		/**
		 * Each entry becomes one key-value pair in the request; a null or empty map adds no
		 * options.
		 */
		protected Map<String, String> mysqldCommandLineOptions;
		private boolean isMariaDb;

		public boolean getuseAlternateHost() {
			return useAlternateHost;
		}

		public void setuseAlternateHost(boolean useAlternateHost) {
			this.useAlternateHost = useAlternateHost;
		}
		
		public String getHostName() {
			return hostname;
		}

		public void setHostName(String hostname) {
			this.hostname = hostname;
		}

		public String getPassword() {
			return this.password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public String getUsername() {
			return this.username;
		}

		public void setUsername(String userName) {
			this.username = userName;
		}

		public Integer getPortNumber() {
			return this.portNumber;
		}

		public void setPortNumber(Integer port) {
			this.portNumber = port;
		}

		public String getBaseDir() {
			return this.baseDir;
		}

		public void setBaseDir(String baseDir) {
			this.baseDir = baseDir;
		}

		public String getDataDir() {
			return this.dataDir;
		}

		public void setDataDir(String dataDir) {
			this.dataDir = dataDir;
		}

		public String getTempDir() {
			return this.tempDir;
		}

		public void setTempDir(String tmpDir) {
			this.tempDir = tmpDir;
		}

		public int getInnodbLogCount() {
			return this.innodbLogCount;
		}

		public void setInnodbLogCount(int innodbLogCount) {
			this.innodbLogCount = innodbLogCount;
		}

		public long getInnodbLogFileSize() {
			return this.innodbLogFileSize;
		}

		public void setInnodbLogFileSize(long innodbLogFileSize) {
			this.innodbLogFileSize = innodbLogFileSize;
		}

		public String getInnodbDataFilePath() {
			return innodbDataFilePath;
		}

		public void setInnodbDataFilePath(String innodbDataFilePath) {
			this.innodbDataFilePath = innodbDataFilePath;
		}

		public String getInnodbFilePerTable() {
			return innodbFilePerTable;
		}

		public void setInnodbFilePerTable(String innodbFilePerTable) {
			this.innodbFilePerTable = innodbFilePerTable;
		}

		public int getMajorVersion() {
			return majorVersion;
		}

		public void setMajorVersion(int majorVersion) {
			this.majorVersion = majorVersion;
		}

		public int getMinorVersion() {
			return minorVersion;
		}

		public void setMinorVersion(int minorVersion) {
			this.minorVersion = minorVersion;
		}

		public int getVersionRevision() {
			return versionRevision;
		}

		public void setVersionRevision(int versionRevision) {
			this.versionRevision = versionRevision;
		}

		public int getOriginalPort() {
			return originalPort;
		}

		public void setOriginalPort(int originalPort) {
			this.originalPort = originalPort;
		}
		
		public String getVirtuozzoContainerID() {
			return virtuozzoContainerID;
		}

		public void setVirtuozzoContainerID(String virtuozzoContainerID) {
			this.virtuozzoContainerID = virtuozzoContainerID;
		}

		public String getCurrentUsername() {
			return currentUsername;
		}

		public void setCurrentUsername(String currentUsername) {
			this.currentUsername = currentUsername;
		}

		public String getCurrentPassword() {
			return currentPassword;
		}

		public void setCurrentPassword(String currentPassword) {
			this.currentPassword = currentPassword;
		}

		public boolean isTestConnection() {
			return testConnection;
		}

		public void setTestConnection(boolean testConnection) {
			this.testConnection = testConnection;
		}

		public String getMysqlPidFile() {
			return mysqldPidFile;
		}

		public void setMysqldPidFile(String mysqldPidFile) {
			this.mysqldPidFile = mysqldPidFile;
		}

		public Map<String, String> getMysqldCommandLineOptions() {
			return mysqldCommandLineOptions;
		}

		public void setMysqldCommandLineOptions(
				Map<String, String> mysqldCommandLineOptions) {
			this.mysqldCommandLineOptions = mysqldCommandLineOptions;
		}

		public final boolean isMariaDb() {
			return isMariaDb;
		}

		public final void setMariaDb(boolean isMariaDb) {
			this.isMariaDb = isMariaDb;
		}

	}

	/**
	 * java.util.UUID of the started instance; stays null until a reply carrying a restore ident is
	 * read.
	 */
	protected UUID instanceID;
	protected MySQLInstanceSetupSpec spec;

	public MySQLInstanceSetupWorker(AgentChannel agentChannel,
			MySQLInstanceSetupSpec spec) {
		super(agentChannel);
		this.spec = spec;
	}

	public MySQLInstanceSetupWorker(TaskExecutionContext ctx,
			AgentChannel agentChannel, MySQLInstanceSetupSpec spec) {
		super(ctx, agentChannel);
		this.spec = spec;
	}

	public UUID getInstanceID() {
		return instanceID;
	}

	@Override
	public void acceptMessage(MasterProto.MasterMessage msg)
			throws AgentWorkerException, InterruptedException {
	}

	@Override
	public void fire() throws AgentWorkerException, InterruptedException {
	}

	@Override
	public IAgentWorker.WorkerState getWorkerState() {
		return null;
	}

	@Override
	public boolean requiresAuthentication() {
		return true;
	}

	/**
	 * Builds and sends the start request, then waits for the single reply on the channel. An
	 * IOException in either step is rethrown as an AgentWorkerException with a message key.
	 */
	public void sendRequest() throws AgentWorkerException, InterruptedException {
		try {
			RestoreProto.MySQLStartRestoreRequest.Builder request = RestoreProto.MySQLStartRestoreRequest
					.newBuilder();

			// These values are copied without null checks. Generated protobuf builder setters
			// reject null, so the spec must supply each of them.
			request.setBaseDir(spec.getBaseDir());
			request.setDataDir(spec.getDataDir());
			request.setTmpDir(spec.getTempDir());
			request.setPassword(spec.getPassword());
			request.setUsername(spec.getUsername());
			request.setNewPort(spec.getPortNumber());
			request.setInnodbDataFilePath(spec.getInnodbDataFilePath());

			request.setInnodbLogFilesInGroup(spec.getInnodbLogCount());
			request.setInnodbLogFileSize(spec.getInnodbLogFileSize());
			request.setMysqlMajorVer(spec.getMajorVersion());
			request.setMysqlMinorVer(spec.getMinorVersion());
			request.setMysqlBugfixVer(spec.getVersionRevision());
			request.setOrigPort(spec.getOriginalPort());

			// The optional strings are guarded because the builder setters would reject a null.
			if (spec.getCurrentUsername() != null) {
				request.setCurrentUsername(spec.getCurrentUsername());
			}
			if (spec.getCurrentPassword() != null) {
				request.setCurrentPassword(spec.getCurrentPassword());
			}
			// A non-empty container ID is always sent as a string. It is also sent as an int when
			// GlobalUtil judges it a positive number: 101 fills both fields, while a non-numeric
			// ID fills only the string one.
			if ((!(GlobalUtil.isNullOrEmpty(spec.getVirtuozzoContainerID())))) {
				request.setLatestVirtuozzoContainerId(spec
						.getVirtuozzoContainerID());
				if (GlobalUtil.isPositiveNumber(spec.getVirtuozzoContainerID()))
					request.setVirtuozzoContainerId(Integer.parseInt(spec
							.getVirtuozzoContainerID()));
			}
			if (spec.getMysqlPidFile() != null) {
				request.setMysqldPidFile(spec.getMysqlPidFile());
			}
			request.setTestConnection(spec.isTestConnection());
			
			String inodbFilePerTable = spec.getInnodbFilePerTable();
			if(!inodbFilePerTable.equals("OFF")) {
				request.setInnodbFilePerTable(inodbFilePerTable);
			}
			// add in command line options
			if (spec.getMysqldCommandLineOptions() != null
					&& !spec.getMysqldCommandLineOptions().isEmpty()) {
				// Pairs are appended in the map's iteration order.
				for (Map.Entry<String, String> entry : spec
						.getMysqldCommandLineOptions().entrySet()) {
					MapKeyValueProto.MapKeyValuePair.Builder kvPair = MapKeyValueProto.MapKeyValuePair
							.newBuilder();
					kvPair.setMapKey(entry.getKey());
					kvPair.setMapValue(entry.getValue());
					request.addMysqldCommandLineOptions(kvPair.build());
				}
			}
			request.setIsMariadb(spec.isMariaDb());
			// send request
			MasterProto.MasterMessage.Builder msg = MasterProto.MasterMessage.newBuilder();
			msg.setMysqlStartRestoreRequest(request);
			getChannel().write(msg.build());
			// read the response
			MasterProto.MasterMessage resp = this._channel.read();
			// Throws unless the reply is REQUEST_OK, so instanceID is set only after a successful
			// response.
			exceptionIfNotExpectedCommandResponse(resp, CommonProto.CommandResponse.eResponse.REQUEST_OK);
			if (resp.hasMysqlRestoreIdent()) {
				this.instanceID = UUID.fromString(resp
						.getMysqlRestoreIdent().getUuid());
			}
		} catch (IOException e) {
			throw new AgentWorkerException(e,
					"Messages.Main.io-error-encountered-while-sending-setup-request");
		}
	}

	@Override
	public void run() throws AgentWorkerException, InterruptedException {
		// The channel must be open before sendRequest writes to it, so it is opened here when
		// closed.
		this._channel.openIfClosed();
		setRunningStatus("Messages.Main.sending-setup-request");
		sendRequest();
	}
}
