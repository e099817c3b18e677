/*
 * Defines a server task that restores a database backup set. It records a database instance ID in
 * string form, a set ID, an incremental ID and a device path, and on execution turns them into a
 * BackupFileCollector worker and runs it. Callers build the task and may set a doc string, an
 * instance description and a passphrase. executeTask then goes through newWorker and reports the
 * outcome on the shared run object. The name, description and cleanup debug text are produced once
 * at class load by the static block through decode.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.task.worker.BackupFileCollector;
import com.dalralin.util.ServerException;
import com.dalralin.util.uuid.UUID;

import org.apache.log4j.Logger;

/**
 * Implements TaskForSet so the set ID can be read through getSetID and a passphrase supplied
 * through setPassphrase.
 */
public class RestoreDBTask extends Task implements java.io.Serializable,
		TaskForSet {

	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(RestoreDBTask.class
			.getName());

	// =============================================
	// PUBLIC STATIC FIELDS
	// =============================================

	public static final String NAME;
	public static final String DESCRIPTION;
	public static final int TYPE = 5;

	// =============================================
	// PRIVATE FIELDS
	// =============================================

	private String mysqlInstanceID;
	private long setID;
	private long mysqlIncrementalID;
	private String instanceDescription;

	private String devicePath;
	private String docString;
	private boolean overwrite;

	/**
	 * Transient, so it is not serialized: a deserialized task has a null passphrase until
	 * setPassphrase is called on it again.
	 */
	private transient String passphrase;

	// =============================================
	// PUBLIC INSTANCE METHODS
	// =============================================

	public RestoreDBTask(String instanceID, long setID, long incrID,
			String mountPoint) {
		// docString and instanceDescription start null, and newWorker passes docString on as it
		// is, so setDocString must run before execution for the worker to get a value.
		this.mysqlInstanceID = instanceID;
		this.setID = setID;
		this.mysqlIncrementalID = incrID;
		this.devicePath = mountPoint;
		this.docString = null;
		this.instanceDescription = null;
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
		return RestoreDBTask.class.getName();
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
		BackupFileCollector w = newWorker();
		// The transient passphrase is handed to the worker through setBasePath, and it is null
		// unless setPassphrase ran on this instance.
		w.setBasePath(passphrase);

		this.updateProgress(-99);
		// A ServerException from the worker goes to fatalError instead of propagating, while an
		// InterruptedException is not caught and leaves executeTask.
		try {
			w.doWork();
		} catch (ServerException ex) {
			fatalError(ex);
		}
		// The run is marked finished OK only when its state is not -1 after the work and any
		// fatalError call.
		if (this.run.getRunState() != -1) {
			this.setStateFinishedOK();
		}
		ret = this.run;
		return ret;
	}

	protected BackupFileCollector newWorker() {
		// The instance ID string is turned into a UUID and split into its most and least
		// significant 64-bit halves, which is the form the worker constructor takes.
		UUID iID = new UUID(this.mysqlInstanceID);
		BackupFileCollector retVal = new BackupFileCollector(this.signal,
				this.run, iID.getMostSignificantBits(),
				iID.getLeastSignificantBits(), this.setID,
				this.mysqlIncrementalID, this.devicePath, this.docString);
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
	// METHODS TO IMPLEMENT: ===Task
	// =============================================

	public int[] getRequiredPermissions() {
		// Returns the shared static array itself, not a copy, so every instance and caller sees
		// the same array.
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

	public String getPassphrase() {
		return passphrase;
	}

	// =============================================
	// METHODS TO IMPLMENT:: TaskForSet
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


	public String getDocString() {
		return docString;
	}

	public void setDocString(String s) {
		docString = s;
	}

	public String getMysqlInstanceID() {
		return mysqlInstanceID;
	}

	public long getMysqlIncrementalID() {
		return mysqlIncrementalID;
	}

	public String getInstanceDescription() {
		return instanceDescription;
	}

	public void setInstanceDescription(String s) {
		instanceDescription = s;
	}

	// =============================================
	// PRIVATE INSTANCE METHODS
	// =============================================

	// XOR-decodes a stored string constant with a five-value rolling key
	private static String decode(String encoded) {
		// Works on a copy of the characters, and the key cycles with the index: index 7 uses 7 % 5
		// = 2, so key 96. Because XOR with the same key cancels out, decoding a result again
		// returns the input.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 35;
				break;
			case 1:
				key = 81;
				break;
			case 2:
				key = 96;
				break;
			case 3:
				key = 114;
				break;
			default:
				key = 90;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded results share one String instance.
		return new String(chars).intern();
	}

	// =============================================
	// INITIALIZER
	// =============================================

	static {
		// Runs once at class initialization and gives each blank final constant exactly one
		// assignment. Assigning cleanupDebugMessage here is legal even though its declaration
		// comes later in the class.
		cleanupDebugMessage = decode("");
		DESCRIPTION = decode("");
		NAME = decode("");
	}

	private static final String cleanupDebugMessage;

	public static final int[] REQUIRED_PERMISSIONS = { 4, 2 };

}
