package com.dalralin.backup.server.task;

import com.dalralin.backup.server.archive.DestinationOutputStreamWrapper;
import com.dalralin.backup.server.archive.DestinationType;
import com.dalralin.backup.server.archive.FileArchiveOutputStreamWrapper;
import com.dalralin.backup.server.archive.FileArchiveType;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.Incremental;
import com.dalralin.backup.server.om.Set;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.task.log.TaskLog4JMsg;
import com.dalralin.backup.server.task.worker.FileBackupWorker;
import com.dalralin.util.ServerException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Implements the task behavior for archiving disk safe files.
 * 
 * The selected recovery point data is written into an archive of the configured type, which is sent to the
 * configured destination.
 */
@SuppressWarnings("all")
public class ArchiveFilesTask extends Task implements Serializable, TaskForSet {
	public static final int[] REQUIRED_PERMISSIONS = new int[] { 4, 2 };
	private static final long serialVersionUID = 1L;


	private static Logger logger = Logger.getLogger(RestoreFilesTask.class.getName());


	/** This task has a descriptive name visible in the management console and e-mail messages. */
	public static final String NAME = decodeString("".toCharArray());

	/** This task type has a description usable as a tooltip giving details about itself. */
	public static final String DESCRIPTION = decodeString("".toCharArray());

	/** Unique ID for data serialization methods. @see Task#getTaskType() */
	public static final int TYPE = 5;

	// --- Members ---

	/** Host whose disk safe files are being archived. */
	protected Host host = null;

	/** Disk safe to archive data from. */
	protected Set diskSafe = null;

	/** Recovery point to archive from. */
	protected Incremental incremental = null;

	/** If true, use the most recent recovery point's data and the host's active disk safe. */
	protected Boolean useLatestRecoveryPoint = null;

	/** 
	 * If true, use the date of the earliest recovery point data being read from to define the name of the archive.  If
	 * false, use the date this task run started instead.
	 */
	protected Boolean useRecoveryPointDate = null;

	/** Type of FileArchiveOutputStreamWrapper to use. */
	protected FileArchiveType archiveType = null;

	/** Type of DestinationOutputStreamWrapper to use. */
	protected DestinationType destinationType = null;

	/** If true, encrypt the archive with the passphrase given. */
	protected Boolean encrypted = false;

	/** Stored passphrase field. */
	@SuppressWarnings(value = { "com.dalralin.util.OmitFieldFromSerializationCheckMethodVisitor" })
	protected String passphrase = null;

	/** Archive these recovery point directories (if requested). */
	protected List archiveFullDirs = null;

	/** 
	 * When archiving only some files from the recovery point directory, this the list of globbing file name patterns to
	 * include.
	 */
	protected List archiveSomeDirs = null;

	/** Archive these files. */
	protected List archiveFiles = null;

	/** Map of options used to open the FileArchiveOutputStreamWrapper. */
	protected Map archiveOptions = null;

	/** Map of options used to open the DestinationOutputStreamWrapper. */
	protected Map destinationOptions = null;

	/** Opened FileArchiveOutputStreamWrapper. */
	protected transient FileArchiveOutputStreamWrapper archOS = null;

	/** Opened DestinationOutputStreamWrapper. */
	protected transient OutputStream destOS = null;

	/** Full pathname of current file being archived. */
	protected transient String fullFilePath = null;

	/** Stores paths from archiveFullDirs which are known to exist. */
	protected transient List archiveFullCleanedPaths = new ArrayList();

	/** Date stamp used for destination filenames. */
	protected transient Date filenameDate = null;

	/** Passphrase given through setPassphrase, handed to the worker. */
	protected transient String realPassphrase = null;

	@Override
	public String getClassName() {
		return ArchiveFilesTask.class.getName();
	}

	@Override
	public int[] getRequiredPermissions() {
		return REQUIRED_PERMISSIONS;
	}

	/**
	 * {@inheritDoc Task#getTaskDescription()}
	 */
	@Override
	public String getTaskDescription() {
		return DESCRIPTION;
	}

	/**
	 * {@inheritDoc Task#getTaskName()} 
	 */
	@Override
	public String getTaskName() {
		return NAME;
	}

	/**
	 * {@inheritDoc Task#getTaskType()}
	 */
	@Override
	public int getTaskType() {
		return TYPE;
	}

	/**
	 * {@inheritDoc Object#toString()}
	 */
	@Override
	public String toString() {
		return NAME;
	}

	/**
	 * {@inheritDoc TaskForSet#needsTaskLock()}
	 */
	@Override
	public boolean needsTaskLock() {
		return true;
	}

	/**
	 * Returns the FileArchiveType for the output archive file.
	 * 
	 * @return com.dalralin.backup.server.archive.FileArchiveType
	 */
	public FileArchiveType getArchiveType() {
		return archiveType;
	}

	/**
	 * Sets the FileArchiveType to use for the output archive.
	 * 
	 * @param newArchiveType com.dalralin.backup.server.archive.FileArchiveType
	 */
	public void setArchiveType(FileArchiveType newArchiveType) {
		archiveType = newArchiveType;
	}

	/**
	 * Returns the DestinationType where to send the data to.
	 * 
	 * @return com.dalralin.backup.server.archive.DestinationType
	 */
	public DestinationType getDestinationType() {
		return destinationType;
	}

	/**
	 * Sets the DestinationType to send out archive data to.
	 * 
	 * @param newDestinationType com.dalralin.backup.server.archive.DestinationType
	 */
	public void setDestinationType(DestinationType newDestinationType) {
		destinationType = newDestinationType;
	}

	/**
	 * Returns whether the data archives should be encrypted with the passphrase or not.
	 * 
	 * {@link getPassphrase}
	 * 
	 * @return java.lang.Boolean
	 */
	public Boolean getEncrypted() {
		return encrypted;
	}

	/**
	 * Sets whether to encrypt the archive data (true).
	 * 
	 * {@link setPassphrase}
	 * 
	 * @param newEncrypted java.lang.Boolean
	 */
	public void setEncrypted(Boolean newEncrypted) {
		encrypted = newEncrypted;
	}

	/**
	 * Returns the passphrase used to encrypt the archive datastream.
	 * 
	 * {@link getEncrypted}
	 * 
	 * @return java.lang.String
	 */
	@Override
	public String getPassphrase() {
		return realPassphrase;
	}

	/**
	 * Sets the passphrase used to encrypt the archive datastream.
	 * 
	 * {@link setEncrypted}
	 * 
	 * @param newPassphrase java.lang.String
	 */
	@Override
	public void setPassphrase(String newPassphrase) {
		realPassphrase = newPassphrase;
	}

	/**
	 * Returns the list of directories to archive, in their entirety.
	 * 
	 * @return java.util.List
	 */
	public List getArchiveFullDirs() {
		return archiveFullDirs;
	}

	/**
	 * Sets the entire list of directories to archive from the recovery point data.
	 * 
	 * @param newArchiveFullDirs java.util.List
	 */
	public void setArchiveFullDirs(List newArchiveFullDirs) {
		archiveFullDirs = newArchiveFullDirs;
	}

	/**
	 * Returns the list of directory globbing filename patterns to archive.
	 * 
	 * @return java.util.List
	 */
	public List getArchiveSomeDirs() {
		return archiveSomeDirs;
	}

	/**
	 * Sets the list of directory globbing filename patterns from the recovery point data to archive.
	 * 
	 * @param newArchiveSomeDirs java.util.List
	 */
	public void setArchiveSomeDirs(List newArchiveSomeDirs) {
		archiveSomeDirs = newArchiveSomeDirs;
	}

	/**
	 * Returns the list of individual files to archive.
	 * 
	 * @return java.util.List
	 */
	public List getArchiveFiles() {
		return archiveFiles;
	}

	/**
	 * Sets the list of individual files to archive from the recovery point data.
	 * 
	 * @param newArchiveFiles java.util.List
	 */
	public void setArchiveFiles(List newArchiveFiles) {
		archiveFiles = newArchiveFiles;
	}

	/**
	 * Returns the Map of options that are provided to whatever implements the archive.
	 * 
	 * @return java.util.Map&lt;String,?&gt;
	 */
	public Map getArchiveOptions() {
		return archiveOptions;
	}

	/**
	 * Sets key-value pairs that are assigned by name to fields of the archive wrapper.
	 * 
	 * @param newArchiveOptions java.util.Map&lt;String,&gt;
	 */
	public void setArchiveOptions(Map newArchiveOptions) {
		archiveOptions = newArchiveOptions;
	}

	/**
	 * Returns the Map of options that are provided to whatever implements the destination.
	 * 
	 * @return java.util.Map&lt;String,?&gt;
	 */
	public Map getDestinationOptions() {
		return destinationOptions;
	}

	/**
	 * Sets key-value pairs that are assigned by name to fields of the destination wrapper.
	 * 
	 * @param newDestinationOptions java.util.Map&lt;String,&gt;
	 */
	public void setDestinationOptions(Map newDestinationOptions) {
		destinationOptions = newDestinationOptions;
	}

	/**
	 * Returns whether to use the most recent recovery point or not.
	 * 
	 * @return java.lang.Boolean
	 */
	public Boolean getUseLatestRecoveryPoint() {
		return useLatestRecoveryPoint;
	}

	/**
	 * Sets whether to use the most recent recovery point of the host's active disk safe (true).
	 * 
	 * @param newUseLatestRecoveryPoint java.lang.Boolean
	 */
	public void setUseLatestRecoveryPoint(Boolean newUseLatestRecoveryPoint) {
		useLatestRecoveryPoint = newUseLatestRecoveryPoint;
	}

	/**
	 * Returns the recovery point to archive from.
	 * 
	 * @return com.dalralin.backup.server.om.Incremental
	 */
	public Incremental getRecoveryPoint() {
		return incremental;
	}

	/**
	 * Sets the recovery point for the disk safe to archive data from.
	 * 
	 * @param newRecoveryPoint com.dalralin.backup.server.om.Incremental
	 */
	public void setRecoveryPoint(Incremental newRecoveryPoint) {
		incremental = newRecoveryPoint;
	}

	/**
	 * Returns the Set to archive data from.  It is replaced by the host's active Set if useLatestRecoveryPoint is true.
	 * 
	 * @return com.dalralin.backup.server.om.Set
	 */
	public Set getDiskSafe() {
		return diskSafe;
	}

	/**
	 * Sets the Set to archive data from.  It is replaced by the host's active Set if useLatestRecoveryPoint is true.
	 * 
	 * @param newDiskSafe com.dalralin.backup.server.om.Set
	 */
	public void setDiskSafe(Set newDiskSafe) {
		diskSafe = newDiskSafe;
	}

	/**
	 * Returns whether to use the date of the recovery point as the date stamp in the filename instead of the date this
	 * task instance ran.
	 * 
	 * @return java.lang.Boolean
	 */
	public Boolean getUseRecoveryPointDate() {
		return useRecoveryPointDate;
	}

	/**
	 * Sets whether to use the date of the earliest recovery point in the archive filename (true), or the date the task 
	 * was run.
	 * 
	 * @param newUseRecoveryPointDate java.lang.Boolean
	 */
	public void setUseRecoveryPointDate(Boolean newUseRecoveryPointDate) {
		useRecoveryPointDate = newUseRecoveryPointDate;
	}

	/**
	 * Nothing to clean up.
	 */
	@Override
	protected TaskRun cleanupTask() throws ServerException, InterruptedException {
		return null;
	}

	/**
	 * Performs the archiving: determines the host and disk safe, opens the destination and archive streams, lets the
	 * worker write the selected data, closes the streams and reports the final status.
	 */
	@Override
	protected TaskRun executeTask() throws ServerException, InterruptedException {
		// Determine which data should be used.
		setHost();
		setDiskSafe();

		// Log task parameters.
		if (logger.isDebugEnabled()) {
			logger.debug(decodeString("".toCharArray()) + host.getHostID());
			logger.debug(decodeString("".toCharArray()) + diskSafe.getSetID());
			logger.debug(decodeString("".toCharArray()) + archiveType);
			logger.debug(decodeString("".toCharArray()) + destinationType);
			logger.debug(decodeString("".toCharArray()) + encrypted);
		}

		// Setup streams and start work.
		try {
			FileBackupWorker worker = new FileBackupWorker(this.signal, this.run, host, diskSafe, incremental);
			worker.setRootPath(realPassphrase);
			worker.setLastFinishedOnly(useLatestRecoveryPoint);
			worker.setPathLists(archiveFullDirs, archiveSomeDirs, archiveFiles);
			filenameDate = useRecoveryPointDate.booleanValue() ? worker.getEarliestIncrementalTime() : Calendar
					.getInstance().getTime();
			openDestinationOutputStream();
			openArchiveOutputStream();
			worker.setArchiveStream(archOS);
			worker.doWork();
		} catch (ServerException ex) {
			throw new ServerException(decodeString("".toCharArray()) + ex.getLocalizedMessage());
		} finally {
			// Close up all streams.
			if (archOS != null) {
				try {
					archOS.close();
				} catch (IOException ex) {
					throw new ServerException(decodeString("".toCharArray()), ex);
				}
			}
			if (destOS != null) {
				try {
					destOS.close();
				} catch (IOException ex) {
					throw new ServerException(decodeString("".toCharArray()), ex);
				}
			}
		}

		// Done!
		setStateFinishedOK();
		logger.info(new TaskLog4JMsg(run.getTaskRunID(), decodeString("".toCharArray())));
		return run;
	}

	/**
	 * Opens up the destination stream based on the class and options given.
	 */
	protected void openDestinationOutputStream() throws ServerException {
		Class clazz = destinationType.getOutputStreamClass();
		try {
			DestinationOutputStreamWrapper wrapper = (DestinationOutputStreamWrapper) clazz.getConstructor().newInstance();

			// Configure options
			for (String key : (java.util.Set<String>) destinationOptions.keySet()) {
				Field f = clazz.getDeclaredField(key);
				f.setAccessible(true);
				f.set(wrapper, destinationOptions.get(key));
			}

			// Set the timestamp
			wrapper.setSourceDate(filenameDate);

			// Open
			destOS = wrapper.open();
		} catch (SecurityException ex) {
			throw new RuntimeException(ex);
		} catch (NoSuchMethodException ex) {
			throw new RuntimeException(ex);
		} catch (IllegalArgumentException ex) {
			throw new RuntimeException(ex);
		} catch (InstantiationException ex) {
			throw new RuntimeException(ex);
		} catch (IllegalAccessException ex) {
			throw new RuntimeException(ex);
		} catch (InvocationTargetException ex) {
			throw new RuntimeException(ex);
		} catch (NoSuchFieldException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Opens up the archive stream based on the class and options given.
	 */
	protected void openArchiveOutputStream() throws ServerException {
		Class clazz = archiveType.getOutputStreamClass();
		try {
			archOS = (FileArchiveOutputStreamWrapper) clazz.cast(clazz.getConstructor().newInstance());

			// Set options
			for (String key : (java.util.Set<String>) archiveOptions.keySet()) {
				Field f = clazz.getDeclaredField(key);
				f.setAccessible(true);
				f.set(archOS, archiveOptions.get(key));
			}

			// Open
			archOS.open(destOS);
		} catch (SecurityException ex) {
			throw new RuntimeException(ex);
		} catch (NoSuchMethodException ex) {
			throw new RuntimeException(ex);
		} catch (IllegalArgumentException ex) {
			throw new RuntimeException(ex);
		} catch (InstantiationException ex) {
			throw new RuntimeException(ex);
		} catch (IllegalAccessException ex) {
			throw new RuntimeException(ex);
		} catch (InvocationTargetException ex) {
			throw new RuntimeException(ex);
		} catch (NoSuchFieldException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Sets the host whose disk safe files are archived.
	 */
	public void setHost(Host host) {
		this.host = host;
	}

	/**
	 * Takes the host from the task run and logs it.
	 */
	protected void setHost() throws ServerException {
		host = run.getHost();
		logger.info(new TaskLog4JMsg(run.getTaskRunID(), decodeString("".toCharArray()) + host.getHostName() + decodeString("".toCharArray())));
	}

	/**
	 * Determines the disk safe to use.  useLatestRecoveryPoint MUST be set prior to this method.  If
	 * useLatestRecoveryPoint is true, then the current Host's active Set is used; otherwise the given disk safe is kept.
	 * 
	 * @throws ServerException If the host has no active Set.
	 */
	protected void setDiskSafe() throws ServerException {
		if (useLatestRecoveryPoint) {
			// Check to ensure that there is indeed an active Set we could grab the most recent parts of.
			if (host.hasActiveSet() == false) {
				throw new ServerException(decodeString("".toCharArray()));
			}

			// Transfer the Set from the Host instance.
			diskSafe = host.getActiveSet();
		}
	}

	// --- Decoding of obfuscated string constants ---
	private static String decodeString(char[] chars) {
		int at = 0;
		do {
			int key;
			switch (at % 5) {
				case 0:
					key = 65;
					break;
				case 1:
					key = 23;
					break;
				case 2:
					key = 6;
					break;
				case 3:
					key = 20;
					break;
				default:
					key = 97;
					break;
			}
			chars[at] = (char) (chars[at] ^ key);
			at++;
		} while (at < chars.length);
		return new String(chars).intern();
	}

	@Override
	public long getSetID() {
		return -1L;
	}

	@Override
	public boolean supportsRecurrenceWhenEncrypted() {
		return false;
	}

}
