/*
 * Streams a checked selection of files from one stored backup increment to a remote agent over a
 * socket. doWork first resolves the source and target hosts, then loads the set, the storage
 * directory, the partition and the increment in that order, because each lookup needs the result
 * of the one before. transferFiles then opens the agent connection, runs the handshake and walks
 * the directory tree from the root, and sendEntry frames each entry with a sequence number. The
 * agent's acknowledgements and errors are matched back to paths through pendingPaths. In dry-run
 * mode every send is skipped but the walk and the logging still run.
 */
package com.dalralin.backup.server.task.worker;

import com.dalralin.backup.server.cluster.client.ControlServerClientFactory;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.partition.PartitionFileLayer;
import com.dalralin.backup.server.filelayer.list.checked.CheckedDirectory;
import com.dalralin.backup.server.filelayer.list.checked.CheckedFileList;
import com.dalralin.backup.server.filelayer.quota.Quota;
import com.dalralin.backup.server.fs.DirectoryEntry;
import com.dalralin.backup.server.fs.FileNode2;
import com.dalralin.backup.server.fs.FileSystemSession;
import com.dalralin.backup.server.fs.FileTypes;
import com.dalralin.backup.server.fs.FsDirectory;
import com.dalralin.backup.server.fs.block.ContentStream;
import com.dalralin.backup.server.net.AgentSocket;
import com.dalralin.backup.server.net.ProtocolStream;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.Incremental;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.Partition;
import com.dalralin.backup.server.om.Set;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.TaskSignal;
import com.dalralin.backup.server.task.UncheckedInterruptedException;
import com.dalralin.backup.server.task.log.TaskLog4JMsg;
import com.dalralin.backup.server.util.KeyValueMap;
import com.dalralin.util.ExceptionFormatter;
import com.dalralin.util.ServerException;
import com.dalralin.util.crypto.CryptoException;
import com.dalralin.util.uuid.UUID;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * One worker serves one transfer, since the sequence counter, the byte totals, the log counters
 * and the last logged error all stay in instance fields for the whole run.
 */
public class FileTransferWorker extends TaskWorker {
	private static Logger logger = Logger.getLogger(FileTransferWorker.class.getName());

	/**
	 * Starting size of readBuffer, which readChunk enlarges on demand.
	 */
	public static final int defaultBufferSize = 1024 * 4;
	public static final int maxChunkSize = 1024 * 32;
	protected long incrementalId;
	protected long setId;
	protected String deviceName;
	protected File storageFile;
	protected Host sourceHost;
	protected Set set;
	protected Partition partition;
	protected Incremental incremental;
	/**
	 * Built in doWork once the set, partition and increment are loaded; transferFiles opens it and
	 * always closes it in its finally block.
	 */
	protected FileSystemSession fileSystemSession = null;

	// A connection to the agent and the protocol stream written over it
	protected AgentSocket agentSocket;
	protected ProtocolStream protocolWriter;

	protected boolean prefixPaths;
	protected String pathPrefix;

	protected boolean useSourceHost;
	protected UUID peerHostId;
	protected String peerHostName;
	protected Host targetHost;
	protected boolean usingPlaceholderHost;
	
	/**
	 * The restartable and extendedAttributes flags are only written into the header for the agent;
	 * this class does not otherwise act on them.
	 */
	protected boolean restartable;

	protected boolean extendedAttributes;

	protected String excludePattern;

	/**
	 * Sum of the content bytes sent for type 32768 entries during one transferFiles call; it is
	 * reset at the start of each call.
	 */
	protected long bytesTransferred;

	/**
	 * Incremented before each entry is sent, so the first entry carries 1; data chunks reuse their
	 * entry's number.
	 */
	protected long sequenceNumber = 0;

	protected boolean verboseLogging = false;

	protected boolean supportsResume = false;

	/**
	 * A value of 0 means every path is logged when verbose logging is on.
	 */
	protected int logLimit = 0;
	/**
	 * Counts the paths logged so far and the paths dropped once logLimit was reached; a warning
	 * reports the dropped count after the transfer.
	 */
	protected int loggedCount = 0;
	protected int suppressedCount = 0;

	/**
	 * Exists only while sendEntry opens a file's content stream; it is null otherwise.
	 */
	private KeepAliveThread keepAliveThread = null;

	/**
	 * Holds the paths of sent entries by sequence number until the agent
	 * acknowledges them.
	 */
	protected TreeMap pendingPaths = null;

	/**
	 * The last exception that logErrorOnce actually logged, used to suppress an identical error
	 * that comes straight after it.
	 */
	protected java.lang.Exception lastError = null;

	/**
	 * Reused for every chunk, so a buffer returned by readChunk is only valid until the next read.
	 */
	private byte[] readBuffer = new byte[defaultBufferSize];

	protected CheckedFileList checkedList = null;

	/**
	 * Read once from a JVM system property in the constructor.
	 */
	protected final boolean dryRun;

	private static final String[] strings;

	static {
		// Message and configuration strings are stored XOR-encoded and
		// decoded once when the class is loaded
		String[] table = new String[74];
		for (int index = 0; index < table.length; index++) {
			table[index] = decode("");
		}
		strings = table;
	}

	/**
	 * Each character is XORed with a key chosen by its position modulo 5, and the result is
	 * interned so equal strings share one instance.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int pos = 0;
		do {
			int key;
			switch (pos % 5) {
			case 0:
				key = 101;
				break;
			case 1:
				key = 42;
				break;
			case 2:
				key = 17;
				break;
			default:
				key = 70;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
			pos++;
		} while (pos < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Copies the set, increment and device identifiers from the checked list and sets defaults.
	 * The verbose flag and the log limit are each fetched from the control server, so building a
	 * worker makes two configuration requests.
	 */
	public FileTransferWorker(final TaskSignal signal,
			final TaskRun taskRun, final CheckedFileList checkedList) {
		super(signal, taskRun);

		this.checkedList = checkedList;
		setId = checkedList.getSetID();
		incrementalId = checkedList.getIncrementalID();
		deviceName = checkedList.getDevice();
		prefixPaths = true;
		useSourceHost = true;
		restartable = false;
		extendedAttributes = false;
		usingPlaceholderHost = false;
		dryRun = Boolean.getBoolean(strings[70]);
		// If the control server cannot be reached, the verbose flag falls back to false.
		verboseLogging = loadVerboseOption();
		supportsResume = checkResumeSupport();
		logLimit = loadLogLimit();
		pendingPaths = new TreeMap();
	}

	public FileTransferWorker(TaskSignal aSignal, TaskRun aRun) {
		this(aSignal, aRun, (CheckedFileList) null);
	}

	private boolean loadVerboseOption() {
		try {
			// \todo This should be loaded once and stored in a static synced
			// variable

			// Load log mode
			String logMode = ControlServerClientFactory
					.getControlServerClient()
					.getConfigOption(strings[28], strings[30]).getValue();

			// Any value other than a case-insensitive "true" disables verbose logging.
			return Boolean.parseBoolean(logMode);

		} catch (ServerException se) {
			logger.error(strings[29]);
		}

		return false;
	}

	private boolean checkResumeSupport() {
		return true;
	}

	/**
	 * Falls back to 100 when the control server call fails with a ServerException.
	 */
	private int loadLogLimit() {
		// \todo This should be loaded once and stored in a static synced
		// variable
		try {
			String logLimitStr = ControlServerClientFactory
					.getControlServerClient()
					.getConfigOption(strings[28], strings[36]).getValue();

			return Integer.parseInt(logLimitStr);
		} catch (ServerException se) {
			logger.error(strings[37]);
		}
		// Default to limit of 100
		return 100;
	}

	/**
	 * Picks the target in one of three ways. It reuses the source host, looks up a peer by id, or,
	 * when only a name is known, builds an unsaved placeholder host with a null id, -1 and a quota
	 * of -1. With neither an id nor a name, resolution fails.
	 */
	protected void resolveHosts() throws ServerException {
		sourceHost = run.getHost();

		if (useSourceHost) {
			targetHost = sourceHost;
		} else {
			if (peerHostId != null) {
				try {
					targetHost = PeerClientFactory.getPeerClientFactory()
							.getHostPeerClient().doGetByPK((peerHostId));
				} catch (OMException omEx) {
					throw new ServerException(
							strings[11] + peerHostId
									+ strings[7], omEx);
				} catch (OMNotFoundException omEx) {
					throw new ServerException(strings[9]
							+ (peerHostId) + strings[14], omEx);
				}
			} else if (peerHostName != null) {
				// The placeholder flag is later passed to the AgentSocket constructor, so the
				// connection knows the host has no stored record.
				targetHost = new Host(null, peerHostName,
						-1, new Quota(
								-1L));

				usingPlaceholderHost = true;
			} else {
				throw new ServerException(
						strings[10]);
			}
		}

		logger.info(new TaskLog4JMsg(run.getTaskRunID(),
				strings[13] + sourceHost.getHostName()
						+ strings[12]
						+ targetHost.getHostName() + strings[7]));
	}

	/**
	 * Needs sourceHost, so it must run after resolveHosts. Both lookup failures are logged with
	 * the task run id before they are rethrown.
	 */
	protected void loadSet() throws ServerException {
		try {
		set = PeerClientFactory.getPeerClientFactory().getSetPeerClient()
				.doGetByPK(setId, sourceHost);
		} catch (OMException omEx) {
			ServerException se = new ServerException(
					strings[32], omEx);
			logger.error(new TaskLog4JMsg(run.getTaskRunID(), se.getMessage()));
			throw se;
		} catch (OMNotFoundException omEx) {
			ServerException se = new ServerException(strings[31]
					+ setId + strings[5], omEx);
			logger.error(new TaskLog4JMsg(run.getTaskRunID(), se.getMessage()));
			throw se;
		}

		logger.info(new TaskLog4JMsg(run.getTaskRunID(), strings[33]
				+ setId + strings[34] + incrementalId
				+ strings[7]));
	}

	/**
	 * Creates the set's storage directory if it is missing. A failure logs the set id and the root
	 * cause here, and the caller logs the full error.
	 */
	protected void openFileLayer() throws ServerException {
		try {
			storageFile = PartitionFileLayer.getSetDirectoryCreating(
					sourceHost, set, set.getStorageDisk(), true);
		} catch (FileLayerException fle) {
			logger.error(new TaskLog4JMsg(run.getTaskRunID(),
					strings[51] + setId + strings[7]));

			// Log the root cause but let the caller log full error
			logger.error(new TaskLog4JMsg(run.getTaskRunID(), fle.getMessage()));

			throw fle;
		}
	}


	/**
	 * Looks the partition up by device name on the source host; both failure kinds are wrapped in
	 * a ServerException that names the device.
	 */
	protected void loadPartition() throws ServerException {
		try {
		partition = PeerClientFactory.getPeerClientFactory()
				.getPartitionPeerClient()
				.doGetByPK((deviceName), sourceHost);
		} catch (OMException omEx) {
			throw new ServerException(strings[53]
					+ (deviceName) + strings[7], omEx);
		} catch (OMNotFoundException omEx) {
			throw new ServerException(strings[52]
					+ (deviceName) + strings[5], omEx);
		}
	}

	/**
	 * Needs both set and partition, so it must run after loadSet and loadPartition. An increment
	 * that is still unfinished or is partially deleted is rejected before any transfer starts.
	 */
	protected void loadIncremental() throws ServerException {
		try {
			incremental = PeerClientFactory.getPeerClientFactory()
					.getIncrementalPeerClient()
					.doGetByPK(incrementalId, set, partition);
		} catch (OMException omEx) {
			throw new ServerException(strings[2]
					+ incrementalId + strings[6] + setId + strings[7], omEx);
		} catch (OMNotFoundException omEx) {
			throw new ServerException(strings[3]
					+ incrementalId + strings[6] + setId + strings[5], omEx);
		}

		if (!incremental.isIncrementalFinished()) {
			throw new ServerException(strings[3] + incrementalId + strings[8]
					+ setId + strings[0] + deviceName
					+ strings[1]);
		}

		if (incremental.isPartiallyDeleted()) {
			throw new ServerException(strings[3] + incrementalId + strings[8]
					+ setId + strings[0] + deviceName
					+ strings[4]);
		}

	}

	/**
	 * Clears the placeholder flag before resolveHosts runs, so a flag set by an earlier run does
	 * not carry over when this worker is reused.
	 */
	@Override
	public void doWork() throws ServerException, InterruptedException {
		usingPlaceholderHost = false;

		try {

			resolveHosts();

			loadSet();

			openFileLayer();

			loadPartition();

			loadIncremental();

			// The session combines all four loaded objects, so it can only be built once every
			// lookup above has succeeded.
			fileSystemSession = new FileSystemSession(sourceHost, set, partition,
					incremental);

			if (excludePattern != null) {
				fileSystemSession.setPassword(excludePattern);
			}

			// Checking the interrupt signal before the transfer lets a cancelled task stop before
			// any agent connection is opened.
			signal.checkInterrupt();

			// Perform the actual file transfer
			transferFiles();

			logger.info(new TaskLog4JMsg(run.getTaskRunID(),
					strings[73] + setId + strings[34] + incrementalId
							+ strings[7]));

			signal.checkInterrupt();

		} catch (ServerException se) {
			if (logger.isDebugEnabled()) {
				logger.debug(strings[71]);
			}

			throw se;

		} catch (InterruptedException ie) {
			if (logger.isDebugEnabled()) {
				logger.debug(strings[72]);
			}

			throw ie;
		}
	}

	private void sendBytes(final byte[] bytes) throws ServerException {
		if (dryRun) {
			return;
		}

		assert (agentSocket != null);

		agentSocket.writeFully(ByteBuffer.wrap(bytes));
	}

	private void sendValue(long code) throws ServerException {
		if (dryRun) {
			return;
		}

		assert (agentSocket != null);

		agentSocket.sendCode(code);
	}

	private void sendSequence(long sequence) throws ServerException {
		if (dryRun) {
			return;
		}

		assert (agentSocket != null);

		agentSocket.writeLong(sequence);
	}

	private void sendFlag(int flag) throws ServerException {
		if (dryRun) {
			return;
		}

		assert (agentSocket != null);

		agentSocket.writeShort(flag);
	}

	/**
	 * Runs the whole exchange with the agent and then logs the bytes sent and the rate. When no
	 * entry is checked, nothing is opened and only an informational message is logged.
	 */
	private void transferFiles() throws ServerException, InterruptedException {
		final long startTime = System.currentTimeMillis();
		long endTime;
		double timeDiff = 0.0;
		double bps = 0.0;
		bytesTransferred = 0;

		if (dryRun) {
			logger.warn(new TaskLog4JMsg(run.getTaskRunID(), strings[61]));
		}

		try {
			if (checkedList.hasAnyChecked()) {
				fileSystemSession.open();

				// In dry-run mode agentSocket stays null, and the send helpers return early
				// instead of writing.
				if (!dryRun) {
					// Connect to the agent
					try {
						agentSocket = new AgentSocket(run.getTask(), targetHost, false,
								usingPlaceholderHost);
					} catch (CryptoException ce) {
						throw new ServerException(ce);
					}

					// Start the protocol stream
					protocolWriter = new ProtocolStream(agentSocket);
				} else {
					// There is no socket if dry running the backup
					agentSocket = null;
				}

				signal.checkInterrupt();

				handshake();

				signal.checkInterrupt();

				// This code marks the start of the entry stream and the code after walkRoot marks
				// its end; every entry frame is sent between them.
				sendValue(3790073327L);

				walkRoot();

				sendValue(3790073328L);

				// Only agents at version 65540 or later send a closing reply. Codes are read until
				// the end code 3790073334 arrives, acks and errors are handled along the way, and
				// any other code aborts the transfer.
				if (!dryRun && agentSocket.meetsVersion(65540)) {
					// Wait for the agent to signal the end of the transfer,
					// handling any acknowledgements and errors that arrive
					// before the goodbye.
					long readValue = -1;

					while ((readValue = agentSocket.readCode()) != 3790073334L) {
						if (readValue == 3790073337L) {
							handleAck();

							continue;
						}

						if (readValue == 3790073336L) {
							handleError();

							continue;
						}

						throw new ServerException(
								strings[58]
										+ readValue
										+ "");
					}
				}

				if (suppressedCount > 0) {
					logger.warn(new TaskLog4JMsg(run.getTaskRunID(), strings[60] + suppressedCount + strings[59]
							+ logLimit + ""));
				}
			} else {
				logger.info(new TaskLog4JMsg(run.getTaskRunID(),
						strings[57]));
			}
		} finally {
			// The goodbye is sent whenever a socket was opened, even after a failure. Errors from
			// closing the session are logged, not thrown, so they cannot hide the exception
			// already in flight.
			if (agentSocket != null) {
				agentSocket.sendGoodbye();
			}

			if (fileSystemSession != null) {
				try {
					fileSystemSession.closeAll();
				} catch (Throwable t) {
					logger.error(strings[63], t);
				}
			}
		}

		endTime = System.currentTimeMillis();
		timeDiff = endTime - startTime;
		logger.info(new TaskLog4JMsg(run.getTaskRunID(), strings[62]
				+ Quota.getFriendlyString(bytesTransferred)
				+ strings[56]));
		// Worked example: 10,000,000 bytes over 5,000 ms gives 10,000,000 / 5.0 = 2,000,000 bytes
		// per second.
		bps = bytesTransferred / (timeDiff / 1000.0);

		logger.info(new TaskLog4JMsg(run.getTaskRunID(), strings[55]
				+ Quota.getFriendlyBPSString(bps)));
	}

	/**
	 * Two traces match when they have the same length and each frame has the same line number and
	 * the same class, file and method names. A name that is null on either side is not compared.
	 */
	private boolean sameStackTrace(final StackTraceElement left[],
			final StackTraceElement right[]) {
		if ((left == null && right != null)
				|| (right == null && left != null)) {
			return false;
		}

		if (left == null && right == null) {
			return true;
		}

		if (left.length != right.length) {
			return false;
		}

		for (int i = 0; i < left.length; i++) {
			final StackTraceElement stackTraceLeft = left[i];
			final StackTraceElement stackTraceRight = right[i];

			if ((stackTraceLeft == null && stackTraceRight != null)
					|| (stackTraceRight == null && stackTraceLeft != null)) {
				return false;
			}

			if (stackTraceLeft != null && stackTraceRight != null) {
				// Check className
				final String leftClassName = stackTraceLeft.getClassName();
				final String rightClassName = stackTraceRight.getClassName();

				if (leftClassName != null && rightClassName != null) {
					if (!leftClassName.equals(rightClassName)) {
						return false;
					}
				}

				// Check fileName
				final String leftFilename = stackTraceLeft.getFileName();
				final String rightFilename = stackTraceRight.getFileName();

				if (leftFilename != null && rightFilename != null) {
					if (!leftFilename.equals(rightFilename)) {
						return false;
					}
				}

				// Check lineNumber
				if (stackTraceLeft.getLineNumber() != stackTraceRight
						.getLineNumber()) {
					return false;
				}

				// Check methodName
				final String leftMethodName = stackTraceLeft.getMethodName();
				final String rightMethodName = stackTraceRight.getMethodName();

				if (leftMethodName != null && rightMethodName != null) {
					if (!leftMethodName.equals(rightMethodName)) {
						return false;
					}
				}
			}
		}

		return true;
	}

	/**
	 * Walks both cause chains in step, requiring the same exception class and stack trace at every
	 * level. Messages are not compared.
	 */
	private boolean sameError(final Throwable left, final Throwable right) {
		if ((left == null && right != null) || (right == null && left != null)) {
			return false;
		}

		if (left == null && right == null) {
			return true;
		}

		if (!left.getClass().equals(right.getClass())) {
			return false;
		}

		if (!sameStackTrace(left.getStackTrace(), right.getStackTrace())) {
			return false;
		}

		return sameError(left.getCause(), right.getCause());
	}

	/**
	 * Only an error identical to the one logged last is suppressed. For example, the same failure
	 * for two different paths in a row is logged once, but an error in between lets it be logged
	 * again.
	 */
	protected void logErrorOnce(final String message, final Exception exception) {
		if (sameError(exception, lastError)) {
			return;
		}

		final StringBuilder msgBuffer = new StringBuilder();
		msgBuffer.append(message);
		msgBuffer.append(strings[54]);
		msgBuffer.append(ExceptionFormatter.format(exception));

		this.logger.error(
				new TaskLog4JMsg(run.getTaskRunID(), msgBuffer.toString()),
				exception);

		lastError = exception;
	}

	/**
	 * Failing to resolve the root reference aborts the transfer. The root is walked as the
	 * top-level directory with the list's state for id -1.
	 */
	protected void walkRoot() throws ServerException, InterruptedException {
		FileNode2 rootRef = null;

		try {
			rootRef = fileSystemSession.toRef(fileSystemSession.getRootPath());
		} catch (java.lang.Exception e) {
			throw new ServerException(
					strings[27]
							+ fileSystemSession.getRootPath().getId()
							+ strings[26]
							+ incrementalId + strings[8] + setId
							+ strings[25]
							+ deviceName + strings[7], e);
		}

		// Recursively walk the root directory and transmit all changes
		walkDirectory(fileSystemSession.getRootPath(), "", rootRef,
				checkedList.getDirState(-1L), true);
	}

	/**
	 * A non-directory entry counts as selected when its directory is wholly selected (state 1),
	 * when the checked directory selects all of its files, or when that directory names this file.
	 */
	protected boolean isEntryChecked(String name, final int dirState,
			final CheckedDirectory checkedDir) {
		if (dirState == 1) {
			return true;
		} else if (checkedDir != null) {
			if (checkedDir.isAllFilesChecked()) {
				return true;
			} else if (checkedDir.isFileChecked(name)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * A subdirectory is walked when its parent is wholly selected or when its own state in the
	 * checked list is not 0.
	 */
	protected boolean isDirStateChecked(final int dirState, final long entryId) {
		if (dirState == 1) {
			return true;
		}

		final int currentDirState = checkedList.getDirState(entryId);

		if (currentDirState != 0) {
			return true;
		}

		return false;
	}

	/**
	 * Visits a directory depth first. The directory's own entry is sent before its children, and a
	 * child's path is the parent path with the child's name appended. A directory that cannot be
	 * listed or sent is logged once and its subtree is skipped, while a single failed file send
	 * does not stop the walk.
	 */
	protected void walkDirectory(final DirectoryEntry dirPath, String path,
			final FileNode2 dirRef, int dirState, boolean topLevelDir)
			throws ServerException, InterruptedException {

		Map entries = null;
		CheckedDirectory checkedDir = null;

		// A selected directory stays selected and the top level directory
		// keeps the state passed in; otherwise look up the directory's state
		if (dirState == 1) {
			dirState = 1;
		} else if (!topLevelDir) {
			dirState = checkedList.getDirState(dirPath.getId());
		}

		// State 0 means nothing at or below this directory was selected, so the directory is
		// neither listed nor sent.
		if (dirState == 0) {
			// No point in continuing
			return;
		}

		// Only a partially selected directory needs its CheckedDirectory; the top level looks it
		// up under id -1 instead of its own id.
		if (dirState != 1) {
			if (topLevelDir) {
				checkedDir = this.checkedList
						.getDirectory(-1L);
			} else {
				checkedDir = this.checkedList.getDirectory(dirPath.getId());
			}
		}

		signal.checkInterrupt();

		try {
			FsDirectory fsDir = null;

			fsDir = fileSystemSession.getDirectoryByRef(dirRef);

			// The top-level directory is registered on the session before any entry is read
			// through it.
			if (topLevelDir) {
				fileSystemSession.setDirectory(fsDir);
			}

			entries = fsDir.getEntries();
		} catch (java.lang.Exception e) {
			final StringBuilder msgBuffer = new StringBuilder();
			msgBuffer.append(strings[22]
					+ path + strings[15]);
			msgBuffer.append(
					strings[19]);

			logErrorOnce(msgBuffer.toString(), e);

			return;
		}

		// The directory entry goes out before its children, so the agent receives the parent
		// first.
		try {
			sendEntry(dirRef, path);
		} catch (Exception e) {
			final StringBuilder msgBuffer = new StringBuilder();
			msgBuffer.append(strings[17] + path
					+ strings[18]);

			logErrorOnce(msgBuffer.toString(), e);

			return;
		}

		signal.checkInterrupt();

		// Iterate through each entry in the directory
		final Iterator iter = entries.keySet().iterator();
		while (iter.hasNext()) {
			signal.checkInterrupt();
			final String fileName = (String) iter.next();

			// Empty names and one reserved name are skipped, so they are never sent or recursed
			// into.
			if (fileName.equals("") || fileName.equals(strings[21])) {
				continue;
			}

			final StringBuilder tmpPathBuffer = new StringBuilder();
			tmpPathBuffer.append(path);
			tmpPathBuffer.append(fileName);

			String tmpPath = tmpPathBuffer.toString();

			final DirectoryEntry dirEntry = (DirectoryEntry) entries
					.get(fileName);
			FileNode2 ref = null;

			try {
				ref = fileSystemSession.toRef(dirEntry);
			} catch (java.lang.Exception e) {
				final StringBuilder msgBuffer = new StringBuilder();
				msgBuffer.append(strings[20]
						+ tmpPath
						+ strings[15]);
				msgBuffer.append(strings[19]);

				logErrorOnce(msgBuffer.toString(), e);

				continue;
			}

			// Check if the entry or one of its parents was selected for backup.
			if (FileTypes.getType(ref) != 16384) {
				// Type 16384 entries are treated as directories. Other types are filtered by file
				// name, while directories are filtered by their id in the checked list.
				if (!isEntryChecked(fileName, dirState, checkedDir)) {
					continue;
				}
			} else {
				if (!isDirStateChecked(dirState, dirEntry.getId())) {
					continue;
				}
			}

			// If the entry is a directory then it should be walked
			if (FileTypes.getType(ref) != 16384) {
				try {
					sendEntry(ref, tmpPath);
				} catch (java.lang.Exception e) {
					final StringBuilder msgBuffer = new StringBuilder();
					msgBuffer.append(strings[16]
							+ tmpPath + strings[18]);

					logErrorOnce(msgBuffer.toString(), e);
				}
			} else {
				final StringBuilder dirPathBuffer = new StringBuilder(
						tmpPath);
				dirPathBuffer.append("");
				tmpPath = dirPathBuffer.toString();

				// The current state is passed down, so a wholly selected directory (state 1)
				// selects everything beneath it without further lookups.
				walkDirectory(dirEntry, tmpPath, ref, dirState,
						false);
			}

		}
	}

	/**
	 * Removes the acknowledged sequence from pendingPaths and logs its path. An unknown or
	 * repeated sequence finds no path and is ignored.
	 */
	private void handleAck() throws ServerException {
		final long sequence = agentSocket.readLong();
		final String path = (String) pendingPaths.remove(new Long(sequence));

		if (path != null) {
			logPath(path);
		}
	}

	/**
	 * Reads the sequence and the agent's message, and logs the message only when the sequence is
	 * still pending. The sequence is returned so that sendEntry can stop streaming an entry the
	 * agent rejected.
	 */
	private long handleError() throws ServerException {
		final long sequence = agentSocket.readLong();

		final String msg = agentSocket.readString();

		final String path = (String) pendingPaths.remove(new Long(sequence));

		if (path != null) {
			logger.warn(new TaskLog4JMsg(run.getTaskRunID(), msg));
		}

		return sequence;
	}

	/**
	 * Fills up to nBytes, looping because one read may return fewer bytes, and stops early at end
	 * of stream. The result wraps the shared readBuffer, so it must be written out before the next
	 * call.
	 */
	private ByteBuffer readChunk(final int nBytes, ContentStream io)
			throws java.io.IOException {
		int totalBytesRead = 0;
		int willRead = nBytes;

		if (readBuffer.length < willRead) {
			readBuffer = new byte[willRead];
		}

		while (willRead > 0) {
			final int bytesRead = io.read(readBuffer, totalBytesRead, willRead);

			// At end of stream the buffer holds only the bytes read so far, which may be none;
			// sendEntry treats an empty chunk as a short file.
			if (bytesRead == -1) {
				break;
			}

			totalBytesRead += bytesRead;
			willRead -= bytesRead;
		}

		return ByteBuffer.wrap(readBuffer, 0, totalBytesRead);
	}

	/**
	 * Logs the transferred path if verbose logging is enabled and the log
	 * limit has not been reached; otherwise counts it as suppressed once the
	 * limit is reached.
	 */
	private void logPath(final String path) {

		// Return immediately if verbose logging is disabled
		if (!verboseLogging) {
			return;
		}

		// With a limit of 100, paths 1 to 100 are logged and every later path only increments
		// suppressedCount.
		if (logLimit == 0 || loggedCount < logLimit) {
			final StringBuilder logBuffer = new StringBuilder();
			logBuffer.append(strings[24]);

			if (prefixPaths) {
				logBuffer.append(path);
			} else {
				logBuffer.append(pathPrefix);
				logBuffer.append(path);
			}

			logBuffer.append(strings[23]);

			logger.info(new TaskLog4JMsg(run.getTaskRunID(), logBuffer.toString()));
			loggedCount++;
			return;
		}

		if (loggedCount >= logLimit) {
			suppressedCount++;
		}
	}

	/**
	 * While sendEntry opens a file's content stream, sends a keep-alive code every 10 seconds so
	 * the agent does not wait without traffic.
	 */
	private class KeepAliveThread extends Thread {
		private AgentSocket socket;
		private boolean stopped;

		public KeepAliveThread(AgentSocket socket) {
			this.socket = socket;
			this.stopped = false;
		}

		/**
		 * The synchronized run holds the monitor, and wait releases it, which lets requestStop and
		 * the notify in stopKeepAlive get in. A failed send ends the thread silently.
		 */
		@Override
		public synchronized void run() {
			try {
				while (!this.stopped) {
					try {
						// An interrupt is treated like a timeout: the loop rechecks the stop flag
						// before sending.
						this.wait(10000);
					} catch (InterruptedException ie) {
						// Stop waiting
					}

					if (!this.stopped) {
						this.socket.sendCode(3790071289L);

					}
				}
			} catch (ServerException se) {
				// Stop sending keep-alives once the socket can no longer be
				// written to
			}
		}

		public synchronized void requestStop() {
			stopped = true;
		}
	}

	/**
	 * Uses the current agentSocket, so it must only be called after the connection is open.
	 */
	private void startKeepAlive() {
		keepAliveThread = new KeepAliveThread(agentSocket);
		keepAliveThread.start();
	}

	/**
	 * Sets the flag and notifies under the thread's monitor so a waiting thread wakes at once,
	 * then joins so no keep-alive is written after this returns.
	 */
	private void stopKeepAlive() {
		if (keepAliveThread != null) {
			synchronized (keepAliveThread) {
				keepAliveThread.requestStop();
				keepAliveThread.notify();
			}

			try {
				keepAliveThread.join();
			} catch (InterruptedException ie) {
				// Don't care, we're leaving
			}

			keepAliveThread = null;
		}
	}

	/**
	 * Reads only the replies already waiting and does not block for more. It returns the sequence
	 * of the last error seen, or -1 if none arrived, and an unexpected code ends the transfer with
	 * an exception.
	 */
	private long drainAcks() throws ServerException {
		long lastACKed = -1;
		long readValue;

		while (agentSocket.isDataAvailable()) {
			readValue = agentSocket.readCode();

			if (readValue == 3790073337L) {
				handleAck();

				continue;
			}

			if (readValue == 3790073336L) {
				lastACKed = handleError();

				continue;
			}

			throw new ServerException(
					strings[35]
							+ readValue
							+ "");

		}

		return lastACKed;
	}

	/**
	 * Writes one entry frame. The frame holds the entry code, the serialized attribute length and
	 * bytes, the end-entry mark, and the sequence number. Type 32768 entries then send content
	 * chunks, and type 40960 entries send their link target. Two closing codes finish the frame.
	 * Any failure is wrapped in a ServerException naming the path.
	 */
	private void sendEntry(final FileNode2 ref, final String path)
			throws ServerException, InterruptedException {

		signal.checkInterrupt();

		sequenceNumber++;

		if (logger.isDebugEnabled()) {
			logger.debug(strings[43]
					+ path);
		}

		try {
			ContentStream is = null;
			ByteBuffer byteBuffer = null;
			int entryType = 0;
			long sequenceAcked = -1;

			// Every 1000th entry drains waiting replies so that acks do not pile up on the agent's
			// side of the connection.
			if (sequenceNumber % 1000 == 0) {
				sequenceAcked = this.drainAcks();
			}

			entryType = FileTypes.getType(ref);

			if (!dryRun) {
				// Send the entry code
				agentSocket.sendCode(3790073329L);
			}

			// The visitor fills the key-value map from the node, and its serialized form is what
			// the agent receives as the entry's attributes.
			final KeyValueMap entry = new KeyValueMap();

			ref.accept(new KeyValueEntryVisitor(path, entry,
					fileSystemSession));

			// Send the serialized entry
			final int entryLength = entry.serializedLength();

			sendValue(entryLength);

			// The buffer is sized to exactly serializedLength, so the length sent just before
			// matches the bytes that follow.
			byteBuffer = ByteBuffer.wrap(new byte[entryLength]);
			entry.serialize(byteBuffer, 0);

			if (!dryRun) {
				agentSocket.writeFully(byteBuffer);
			}

			// Send the end entry mark
			sendValue(3790073331L);

			// Send the sequence number
			sendSequence(sequenceNumber);

			// Save this to the map so we can log the filename when an ack
			// for it is received.
			pendingPaths.put(new Long(sequenceNumber), path);

			if (entryType == 32768) {
				long totalBytesTransferred = 0;
				long toTransfer = 0;
				boolean timedOut = false;

				long chunkCount = 0;
				// Checking every 3200 chunks of up to 32,768 bytes means replies are drained about
				// once per 104,857,600 bytes (100 MiB) of content.
				long ackInterval = 3200;

				toTransfer = ref.getSize();

				// Opening the content stream can take a while, so keep-alives run only around that
				// call; empty files skip it and send no chunks.
				if (toTransfer > 0) {
					// Start keep alive thread
					startKeepAlive();

					is = fileSystemSession.getFileInfo(ref);

					// Stop keep alive thread
					stopKeepAlive();
				}

				while (toTransfer > 0) {
					signal.checkInterrupt();

					chunkCount++;

					// If the agent has reported an error for the current sequence, the rest of the
					// content is not sent and the size check below is skipped.
					if (chunkCount % ackInterval == 0) {
						// Check if data available on the agentSocket
						sequenceAcked = this.drainAcks();

						// The agent reported an error for this entry, stop
						// sending its data
						if (sequenceAcked == sequenceNumber) {
							timedOut = true;
							break;
						}
					}

					// Worked example: a 70,000-byte file is read as 32,768, 32,768 and 4,464
					// bytes.
					byteBuffer = readChunk((int) Math.min(toTransfer, 32768),
							is);
					final int actualBufSize = byteBuffer.remaining();

					if (logger.isDebugEnabled()) {
						logger.debug(strings[40]
								+ actualBufSize
								+ strings[44]
								+ path
								+ "");
					}

					// An empty read means the stream ended before the expected size. The loop
					// stops, and the size check below then raises the mismatch.
					if (actualBufSize <= 0) {
						logger.warn(new TaskLog4JMsg(run.getTaskRunID(),
								strings[38] + toTransfer
										+ strings[42]
										+ readBuffer.length
										+ strings[47]
										+ 32768
										+ strings[49]
										+ actualBufSize));
						break;
					}

					// Send data chunk code
					sendValue(3790073335L);

					// Send the sequence number
					sendSequence(sequenceNumber);

					// Send the actual record size
					sendValue(actualBufSize);

					// Send the data from the readBuffer.
					if (!dryRun) {
						agentSocket.writeFully(byteBuffer);
					}

					totalBytesTransferred += actualBufSize;
					toTransfer -= actualBufSize;
				}

				// Bytes already sent are counted even when the entry ends early.
				bytesTransferred += totalBytesTransferred;

				if (!timedOut && totalBytesTransferred != ref.getSize()) {
					throw new ServerException(strings[41]
							+ path + strings[50] + totalBytesTransferred
							+ strings[46] + ref.getSize()
							+ "");
				}
			}

			// Symbolic links also send their target
			if (entryType == 40960) {
				// The link target is read from the node's attribute and sent as raw bytes with no
				// length prefix.
				final String linkPath = fileSystemSession.getAttrNodeByRef(ref)
						.getValue();

				sendBytes(linkPath.getBytes(strings[39]));
			}

			// Send the closing values of the entry.
			sendValue(3790073332L);

			// This is the last code of the entry frame, sent after the end-of-data code.
			sendValue(3790073330L);
		} catch (UncheckedInterruptedException uie) {
			logger.warn(new TaskLog4JMsg(run.getTaskRunID(), strings[45]
					+ path + strings[7])
					.toString());
			// The unchecked interrupt is rethrown as is so that it is not wrapped by the general
			// handler below.
			throw uie;
		} catch (java.lang.Exception e) {
			throw new ServerException(
					strings[48] + path + strings[7], e);
		}
	}

	/**
	 * Logs the set, increment and creation time, then sends the header and waits for a single
	 * 4-byte reply. Only code 3790071281 lets the transfer continue. Two known codes and any other
	 * value each raise a different error. In dry-run mode nothing is sent.
	 */
	private void handshake() throws ServerException {
		// Log out metadata
		logger.info(new TaskLog4JMsg(run.getTaskRunID(), strings[64]
				+ set.getSetID() + strings[34] + incremental.getIncrementalID()
				+ strings[69]
				+ (incremental.getTimeIncrementalCreated()) + strings[7]));

		if (dryRun) {
			return;
		}

		sendHeader();

		// The header is buffered in the protocol stream, so it must be flushed before a reply can
		// arrive.
		protocolWriter.flush();

		// Receive response
		try {
			protocolWriter.receive();
		} catch (CryptoException ce) {
			throw new ServerException(ce);
		}

		// The reply must be exactly one int; any other payload length is treated as a failed
		// handshake.
		if (protocolWriter.available() != 4) {
			throw new ServerException(
					strings[67]);
		}

		long responseCode = protocolWriter.readInt();

		if (responseCode == 3790071286L) {
			throw new ServerException(
					strings[68]);
		} else if (responseCode == 3790071280L) {
			throw new ServerException(
					strings[66]);
		} else if (responseCode != 3790071281L) {
			throw new ServerException(strings[65]
					+ responseCode + strings[7]);
		} else {
			return;
		}
	}

	/**
	 * Fields are written in a fixed order that the agent reads back: version, set id, increment id
	 * and file system type. Next come the prefix flag, the prefix length and bytes, the device
	 * path, and the creation time string, each length-prefixed. The header ends with the chunk
	 * size and the two flags.
	 */
	protected void sendHeader() throws ServerException {
		// Start the metadata buffer

		protocolWriter.reset();

		// Version
		protocolWriter.writeInt(getProtocolVersion());

		// Write the set metadata
		protocolWriter.writeInt(set.getSetID());
		protocolWriter.writeInt(incremental.getIncrementalID());

		// Write the partition metadata
		protocolWriter.writeInt(partition.getFSType());

		// Write the prefix rules
		protocolWriter.writeBoolean(prefixPaths);

		// If we're using a prefix then send it
		if (!prefixPaths && pathPrefix != null) {
			// The prefix is only sent when prefixPaths is false and a prefix is set; otherwise a
			// zero length is sent with no bytes.
			protocolWriter.writeInt(pathPrefix.getBytes().length);
			protocolWriter.write(pathPrefix.getBytes());
		} else {
			// This is the length
			protocolWriter.writeInt(0L);
		}

		// Write the device info
		protocolWriter
				.writeInt(incremental.getDevice().getDevicePath().length());
		protocolWriter.write(incremental.getDevice().getDevicePath().getBytes());

		// Write the time incremental created as a string
		protocolWriter.writeInt(incremental.getTimeIncrementalCreated()
				.toString().length());
		protocolWriter.write(incremental.getTimeIncrementalCreated().toString()
				.getBytes());

		// Max chunk size
		protocolWriter.writeInt(32768L);

		// Write the extended attributes flag
		protocolWriter.writeBoolean(this.extendedAttributes);

		// Write the restartable flag
		protocolWriter.writeBoolean(this.restartable);
	}

	/**
	 * Subclasses can override this to announce a different protocol version in the header.
	 */
	protected long getProtocolVersion() {
		return 3790073326L;
	}

	public UUID getPeerHostId() {
		return peerHostId;
	}

	public void setPeerHostId(UUID peerHostId) {
		this.peerHostId = peerHostId;
	}

	public String getPeerHostName() {
		return peerHostName;
	}

	public void setPeerHostName(String peerHostName) {
		this.peerHostName = peerHostName;
	}

	public boolean isUseSourceHost() {
		return useSourceHost;
	}

	public void setUseSourceHost(boolean useSourceHost) {
		this.useSourceHost = useSourceHost;
	}

	/**
	 * Takes effect on the next doWork, where resolveHosts reads all three values.
	 */
	public void configurePeer(boolean useSourceHost, UUID peerHostId,
			String peerHostName) {
		this.setUseSourceHost(useSourceHost);
		this.setPeerHostId(peerHostId);
		this.setPeerHostName(peerHostName);
	}

	public void setExcludePattern(String excludePattern) {
		this.excludePattern = excludePattern;
	}

	public boolean isExtendedAttributes() {
		return extendedAttributes;
	}

	public void setExtendedAttributes(boolean extendedAttributes) {
		this.extendedAttributes = extendedAttributes;
	}

	/**
	 * The exclude pattern is passed to the file system session in doWork when it is not null.
	 */
	public void configureAttributes(boolean useExtendedAttributes,
			String excludePattern) {
		this.setExtendedAttributes(useExtendedAttributes);
		this.setExcludePattern(excludePattern);
	}

	public boolean isRestartable() {
		return restartable;
	}

	public void setRestartable(boolean restartable) {
		this.restartable = restartable;
	}

	public boolean isPrefixPaths() {
		return prefixPaths;
	}

	public void setPrefixPaths(boolean prefixPaths) {
		this.prefixPaths = prefixPaths;
	}

	/**
	 * With prefixPaths false, a non-null prefix is sent in the header and also placed before each
	 * path that logPath writes.
	 */
	public void configurePrefix(boolean prefixPaths, String pathPrefix) {
		this.setPrefixPaths(prefixPaths);
		this.setPathPrefix(pathPrefix);
	}

	public String getPathPrefix() {
		return pathPrefix;
	}

	public void setPathPrefix(String pathPrefix) {
		this.pathPrefix = pathPrefix;
	}
}
