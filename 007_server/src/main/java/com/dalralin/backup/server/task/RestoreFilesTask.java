/*
 * Defines a server task that restores a checked list of files from a backup set, with options for
 * location, host, overwrite and encryption. The constructor stores the set ID and file list with
 * defaults, and callers adjust the options through the setters. executeTask builds a
 * FileBackupWorker2 from the list, passes every option to it, runs it and reports the result on
 * the shared run object. The alternate host is held either as a UUID split into two longs or,
 * after a null ID is set, as a flag that makes getAltHostID return null.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.filelayer.list.checked.CheckedFileList;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.task.worker.FileBackupWorker2;
import com.dalralin.util.ServerException;
import com.dalralin.util.uuid.UUID;

import org.apache.log4j.Logger;

/**
 * Serializable, but passphrase is transient, so an encrypted restore needs setPassphrase again
 * after deserialization and before executeTask.
 */
public class RestoreFilesTask extends Task implements java.io.Serializable,
		TaskForSet {

	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(RestoreFilesTask.class
			.getName());

	// =============================================
	// PUBLIC STATIC FIELDS
	// =============================================

	public static final String NAME;
	public static final String DESCRIPTION;
	public static final int TYPE = 5;

	// =============================================
	// PROTECTED INSTANCE FIELDS
	// =============================================

	protected CheckedFileList checkedFileList = null;
	protected boolean toSameLocation;
	protected String altLocation;
	protected boolean overwrite;
	protected boolean isEncrypted;
	protected long setID;

	// =============================================
	// PRIVATE FIELDS
	// =============================================

	private boolean toSameHost;
	/**
	 * Set by setAltHostID(null); while it is true, getAltHostID returns null and the stored UUID
	 * halves are ignored.
	 */
	private boolean toIPHostName = false;
	/**
	 * Most and least significant halves of the alternate host UUID, stored as two longs and
	 * rebuilt into a UUID by getAltHostID.
	 */
	private long altHostIDMost;
	private long altHostIDLeast;
	private String altHostName;

	private transient String passphrase;

	// =============================================
	// PUBLIC INSTANCE METHODS
	// =============================================

	public RestoreFilesTask(long setID, CheckedFileList files2restore) {
		// Defaults are: restore to the same location and same host, no overwrite, not encrypted;
		// altLocation and altHostName stay null until set.
		this.setID = setID;
		this.checkedFileList = files2restore;
		toSameLocation = true;
		toSameHost = true;
		overwrite = false;
		isEncrypted = false;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(NAME);
		return sb.toString();
	}

	// =============================================
	// START IMPLEMENTATION: Task
	// =============================================

	// =============================================
	// PUBLIC INSTANCE METHODS: Implementation of Task
	// =============================================

	public String getTaskName() {
		return NAME;
	}

	public String getTaskDescription() {
		return DESCRIPTION;
	}

	public int getTaskType() {
		return TYPE;
	}

	public boolean needsTaskLock() {
		return true;
	}

	public String getClassName() {
		return RestoreFilesTask.class.getName();
	}

	// =============================================
	// PROTECTED INSTANCE METHODS: Implementation of Task
	// =============================================

	protected TaskRun cleanupTask() throws ServerException,
			InterruptedException {
		if (logger.isDebugEnabled()) {
			logger.debug(cleanupDebugMessage);
		}
		return null;
	}

	protected TaskRun executeTask() throws ServerException,
			InterruptedException {
		TaskRun ret = null;
		FileBackupWorker2 w = newWorker();
		// Each option goes to the worker before doWork: the location flag with the alternate path,
		// the host flag with the alternate host ID and name, the encryption flag with the
		// passphrase, and then the overwrite flag.
		w.setUseCustomPathAndPath(toSameLocation, altLocation);
		// getAltHostID yields null here when the alternate host was last set with a null ID.
		w.setPeerHost(toSameHost, getAltHostID(), altHostName);
		w.setSendAllAndStartPath(isEncrypted, passphrase);
		w.setSkipDataSend(overwrite);
		this.updateProgress(-99);
		// A ServerException from the worker is passed to fatalError rather than thrown, while an
		// InterruptedException is not caught.
		try {
			w.doWork();
		} catch (ServerException ex) {
			fatalError(ex);
		}
		// The run is marked finished OK only if its state is not -1 once the work and any
		// fatalError call are done.
		if (this.run.getRunState() != -1) {
			this.setStateFinishedOK();
		}
		ret = this.run;
		return ret;
	}

	protected FileBackupWorker2 newWorker() {
		// The worker receives the list reference held at execution time, so replacing it later
		// through setCheckedFileList does not affect a worker already built.
		FileBackupWorker2 retVal = new FileBackupWorker2(this.signal, this.run,
				this.checkedFileList);
		return retVal;
	}

	// =============================================
	// END IMPLEMENTATION: Task
	// =============================================

	// =============================================
	// START IMPLEMENTATION: Cloneable
	// =============================================

	// =============================================
	// PUBLIC INSTANCE METHODS: Implementation of Cloneable
	// =============================================

	public Object clone() throws CloneNotSupportedException {
		Object ret = super.clone();
		return ret;
	}

	// =============================================
	// END IMPLEMENTATION: Cloneable
	// =============================================

	// =============================================
	// START NEW
	// =============================================

	// =============================================
	// PUBLIC INSTANCE METHODS
	// =============================================

	public String getAltLocation() {
		return altLocation;
	}

	public void setAltLocation(String s) {
		altLocation = s;
	}

	public CheckedFileList getCheckedFileList() {
		return checkedFileList;
	}

	public void setCheckedFileList(CheckedFileList files) {
		checkedFileList = files;
	}

	public boolean isEncrypted() {
		return isEncrypted;
	}

	public void setEncrypted(boolean b) {
		isEncrypted = b;
	}

	/**
	 * Sets the flag and passphrase together; the passphrase is stored even when b is false.
	 */
	public void setEncrypted(boolean b, String passphrase) {
		setEncrypted(b);
		setPassphrase(passphrase);
	}

	public boolean isOverwrite() {
		return overwrite;
	}

	public void setOverwrite(boolean b) {
		overwrite = b;
	}

	public boolean isToSameLocation() {
		return toSameLocation;
	}

	public void setToSameLocation(boolean b) {
		toSameLocation = b;
	}

	/**
	 * Sets the flag and alternate location together; loc is stored even when b is true.
	 */
	public void setToSameLocation(boolean b, String loc) {
		setToSameLocation(b);
		setAltLocation(loc);
	}

	// =============================================
	// END NEW
	// =============================================

	// =============================================
	// METHODS TO IMPLEMENT: ===Task
	// =============================================

	public int[] getRequiredPermissions() {
		// Returns the shared static array itself rather than a copy.
		return REQUIRED_PERMISSIONS;
	}

	public boolean supportsRecurrenceWhenEncrypted() {
		return false;
	}

	// =============================================
	// START IMPLEMENTATION: TaskForSet
	// =============================================

	// =============================================
	// PUBLIC INSTANCE METHODS: TaskForSet
	// =============================================

	public void setPassphrase(String s) {
		passphrase = s;
	}

	// =============================================
	// METHODS TO IMPLEMENT: TaskForSet
	// =============================================

	public long getSetID() {
		return setID;
	}

	// =============================================
	// END IMPLEMENTATION: TaskForSet
	// =============================================

	// =============================================
	// PUBLIC INSTANCE METHODS
	// =============================================

	public UUID getAltHostID() {
		// If setAltHostID was never called, the flag is false and the UUID is built from the
		// halves' default zero values.
		if (toIPHostName) {
			return null;
		}
		return new UUID(altHostIDMost, altHostIDLeast);
	}

	public void setAltHostID(UUID uuid) {
		// A null argument only sets the flag and leaves the stored halves unchanged; a later
		// non-null ID overwrites both halves and clears the flag.
		if (uuid != null) {
			altHostIDMost = uuid.getMostSignificantBits();
			altHostIDLeast = uuid.getLeastSignificantBits();
			toIPHostName = false;
		} else {
			toIPHostName = true;
		}
	}

	public String getAltHostName() {
		return altHostName;
	}

	public void setAltHostName(String s) {
		altHostName = s;
	}

	public boolean isToSameHost() {
		return toSameHost;
	}

	public void setToSameHost(boolean b) {
		toSameHost = b;
	}

	/**
	 * A null altID selects host-name mode, so getAltHostID returns null and executeTask hands the
	 * worker a null ID alongside altHostName.
	 */
	public void setToSameHost(boolean b, UUID altID, String altName) {
		setToSameHost(b);
		setAltHostID(altID);
		setAltHostName(altName);
	}

	public String getPassphrase() {
		return passphrase;
	}

	// =============================================
	// PRIVATE INSTANCE METHODS
	// =============================================

	// XOR-decodes a stored string constant with a five-value rolling key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		// The key cycles with the index: index 8 uses 8 % 5 = 3, so key 65. XOR with a fixed key
		// undoes itself, so decoding a result again restores the input.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 105;
				break;
			case 1:
				key = 7;
				break;
			case 2:
				key = 94;
				break;
			case 3:
				key = 65;
				break;
			default:
				key = 93;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded results share one String instance.
		return new String(chars).intern();
	}

	// =============================================
	// INITIALIZERS
	// =============================================

	static {
		// Runs once at class load and gives each blank final constant, including
		// REQUIRED_PERMISSIONS, exactly one assignment. These assignments are legal even though
		// the declarations come after this block.
		cleanupDebugMessage = decode("");
		DESCRIPTION = decode("");
		NAME = decode("");

		REQUIRED_PERMISSIONS = new int[] { 4, 2 };
	};

	private static final String cleanupDebugMessage;
	public static final int[] REQUIRED_PERMISSIONS;

}
