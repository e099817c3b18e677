/*
 * Builds and checks a file-archive task from web request parameters, and writes its options into
 * the page model. The validate methods read parameters into fields: recovery-point choice, archive
 * and destination types with their option maps, passphrase and checked file lists. They record
 * problems in errors instead of throwing, until validateTask throws once errors is non-empty.
 * getTask copies those fields onto an ArchiveFilesTask, and putTaskOptionsForTask goes the other
 * way, writing a saved task's values back into params. initTemplateForTask fills the model with
 * select boxes, type lists, example filename patterns and encryption flags.
 */
package com.dalralin.backup.server.web.util.taskutil;

import com.dalralin.backup.server.archive.ArchiveOptions;
import com.dalralin.backup.server.archive.DestinationType;
import com.dalralin.backup.server.archive.FileArchiveType;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.User;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.ArchiveFilesTask;
import com.dalralin.backup.server.task.Task;
import com.dalralin.backup.server.util.FilenameTemplateUtil;
import com.dalralin.backup.server.web.BackupScreens.BackupScreenActions;
import com.dalralin.backup.server.web.WebRequest;
import com.dalralin.backup.server.web.browser.util.CheckedFileListPaths;
import com.dalralin.backup.server.web.option.ArchiveInputOption;
import com.dalralin.backup.server.web.option.IntegerUIInputOption;
import com.dalralin.backup.server.web.option.IntegerUISelectOption;
import com.dalralin.backup.server.web.option.UIInputValidationException;
import com.dalralin.util.ServerException;
import com.dalralin.util.web.WebDisplayErrorException;
import com.dalralin.util.web.WebException;
import com.dalralin.util.web.util.SelectBox;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on inherited state (params, errors, data, set, setID, incremental, host, user, webOM),
 * which the load and validate methods fill in before getTask reads it.
 */
public class ArchiveFilesTaskUtil extends CheckedFileListTaskUtil {
	/**
	 * Assigned once in the static block and returned by getTaskOptionTemplateName.
	 */
	public static final String OPTIONS_TEMPLATE_NAME;
	/**
	 * Built on the first getTask call or supplied through setTask; later getTask calls reuse it.
	 */
	protected ArchiveFilesTask task;
	protected String localFSPath;
	/**
	 * Set only by validatePassphrase; getTask unboxes it, so it must be set before getTask runs.
	 */
	protected Boolean isEncrypted;
	/**
	 * Null until validateUseLatestRecoveryPoint or putTaskOptionsForTask assigns it; getTask and
	 * getSet unbox it.
	 */
	protected Boolean useLatestRecoveryPoint;
	protected Boolean useRecoveryPointDate;
	protected String passphrase;
	protected FileArchiveType archiveType;
	protected DestinationType destinationType;
	/**
	 * The three path lists are filled only by convertCheckedFileList, so they stay null unless
	 * validateTask ran with isOverwriteFilesWithSameNames true.
	 */
	protected List archiveFullDirs;
	protected List archiveSomeDirs;
	protected List archiveFiles;
	/**
	 * Keyed by each option's param name, holding the value returned by that option's validate;
	 * validateArchiveOptions replaces it with a new map on each run.
	 */
	protected Map archiveInputOptions;
	protected Map destinationInputOptions;
	/**
	 * Thirty entries read at fixed indexes as param names, model keys, flag values and error
	 * messages; index 12, for example, is both the set-ID param name and its model key.
	 */
	private static final String[] stringTable;
	private static final String examplePattern1;
	private static final String examplePattern2;
	private static final String examplePattern3;

	static {
		examplePattern2 = decode("");
		OPTIONS_TEMPLATE_NAME = decode("");
		examplePattern1 = decode("");
		examplePattern3 = decode("");
		String[] table = new String[30];
		table[0] = decode("");
		table[1] = decode("");
		table[2] = decode("");
		table[3] = decode("");
		table[4] = decode("");
		table[5] = decode("");
		table[6] = decode("");
		table[7] = decode("");
		table[8] = decode("");
		table[9] = decode("");
		table[10] = decode("");
		table[11] = decode("");
		table[12] = decode("");
		table[13] = decode("");
		table[14] = decode("");
		table[15] = decode("");
		table[16] = decode("");
		table[17] = decode("");
		table[18] = decode("");
		table[19] = decode("");
		table[20] = decode("");
		table[21] = decode("");
		table[22] = decode("");
		table[23] = decode("");
		table[24] = decode("");
		table[25] = decode("");
		table[26] = decode("");
		table[27] = decode("");
		table[28] = decode("");
		table[29] = decode("");
		stringTable = table;
	}

	protected ArchiveFilesTaskUtil(String taskClientId, User user, Host host, BackupScreenActions screenAction, WebRequest webRequest) {
		super(taskClientId, user, host, screenAction, webRequest);
	}

	protected ArchiveFilesTask newTask() {
		return new ArchiveFilesTask();
	}

	@Override
	public Task getTask() throws WebException, WebDisplayErrorException {
		// The first call loads state IDs, dirs, the checked list and the set, then copies the path
		// lists; the lists are whatever validateTask last stored.
		if (this.task == null) {
			this.loadStateIDs();
			this.loadStateDirs();
			this.loadCheckedFileList();
			this.loadSet();
			this.task = new ArchiveFilesTask();
			this.task.setArchiveFiles(this.archiveFiles);
			this.task.setArchiveFullDirs(this.archiveFullDirs);
			this.task.setArchiveSomeDirs(this.archiveSomeDirs);
			// With the latest recovery point chosen, no disk safe or recovery point is put on the
			// task; putTaskOptionsForTask later treats that null disk safe as the host's active
			// set.
			if (!this.useLatestRecoveryPoint) {
				this.task.setDiskSafe(this.set);
				this.task.setRecoveryPoint(this.incremental);
			}
		}

		// These setters run on every call, so field changes made after the task was first built
		// still reach it.
		this.task.setEncrypted(this.isEncrypted);
		this.task.setUseLatestRecoveryPoint(this.useLatestRecoveryPoint);
		this.task.setUseRecoveryPointDate(this.useRecoveryPointDate);
		this.task.setArchiveType(this.archiveType);
		this.task.setArchiveOptions(this.archiveInputOptions);
		this.task.setDestinationType(this.destinationType);
		this.task.setDestinationOptions(this.destinationInputOptions);
		// The passphrase is copied only for encrypted sets; otherwise the task keeps any
		// passphrase it already had.
		if (this.isEncrypted) {
			System.out.println(stringTable[29]);
			this.task.setPassphrase(this.passphrase);
		}

		return this.task;
	}

	@Override
	public String getTaskOptionTemplateName() {
		return OPTIONS_TEMPLATE_NAME;
	}

	@Override
	public void initTemplateForTask() throws WebException {
		this.putArchiveTypes();
		this.putArchiveTypeSelectBox();
		this.putDestinationTypes();
		this.putDestinationTypeSelectBox();
		this.putExamplePatterns();
		// -1 is the default when the set-ID param is absent, and then no encryption flags go into
		// the model.
		long setID = this.params.getLong(stringTable[12], -1L);
		if (setID != -1L) {
			this.putEncryption(setID);
		}

	}

	@Override
	public void putTaskOptionsForTask(Task task) throws WebException {
		// When TaskUtil.controlFlag is false, both loops below visit every option; when it is
		// true, each stops after its first option.
		boolean flag = TaskUtil.controlFlag;
		ArchiveFilesTask archiveFilesTask = (ArchiveFilesTask) task;
		this.params.setString(stringTable[6], stringTable[2]);
		// Concatenating with "" turns the boolean into the string "true" or "false".
		this.params.setString(stringTable[3], "" + archiveFilesTask.getEncrypted());
		// Enum types are stored as ordinals, and validateArchiveType and validateDestinationType
		// map them back, so reordering the enum constants changes what a saved value means.
		this.params.setInt(stringTable[5], archiveFilesTask.getArchiveType().ordinal());
		this.params.setInt(stringTable[7], archiveFilesTask.getDestinationType().ordinal());
		this.params.setObject(stringTable[4], archiveFilesTask.getUseLatestRecoveryPoint());
		this.params.setObject(stringTable[1], archiveFilesTask.getUseRecoveryPointDate());

		for (ArchiveInputOption option : (List<ArchiveInputOption>) archiveFilesTask.getArchiveType().getInputOptions()) {
			this.putUIOptionValue(option, archiveFilesTask.getArchiveOptions());
			if (flag) {
				break;
			}
		}

		for (ArchiveInputOption option : (List<ArchiveInputOption>) archiveFilesTask.getDestinationType().getInputOptions()) {
			this.putUIOptionValue(option, archiveFilesTask.getDestinationOptions());
			if (flag) {
				break;
			}
		}

		// Must be assigned before getSet, which branches on it.
		this.useLatestRecoveryPoint = archiveFilesTask.getUseLatestRecoveryPoint();
		this.getSet();
		long setIDToUse = -1L;
		// A task without a disk safe falls back to the host's active set; either lookup exception
		// becomes a WebException naming the host.
		if (archiveFilesTask.getDiskSafe() == null) {
			try {
				setIDToUse = this.host.getActiveSet().getSetID();
			} catch (OMException e) {
				throw new WebException(stringTable[0] + this.host.getHostName() + "", e);
			} catch (OMNotFoundException e) {
				throw new WebException(stringTable[0] + this.host.getHostName() + "", e);
			}
		} else {
			setIDToUse = archiveFilesTask.getDiskSafe().getSetID();
		}

		this.putEncryption(setIDToUse);
	}

	protected void putUIOptionValue(ArchiveInputOption option, Map options) {
		boolean flag = TaskUtil.controlFlag;
		// Integer options are stored as Integer and return early, so they are not overwritten by
		// the string form; every other option needs a non-null entry in options, since toString is
		// called on it.
		if (option instanceof IntegerUIInputOption || option instanceof IntegerUISelectOption) {
			this.params.setInteger(option.getParamName(), (Integer) options.get(option.getParamName()));
			if (!flag) {
				return;
			}
		}

		this.params.setString(option.getParamName(), options.get(option.getParamName()).toString());
	}

	@Override
	public void validateTask(boolean isOverwriteFilesWithSameNames) throws WebException, WebDisplayErrorException {
		this.validateUseLatestRecoveryPoint();
		this.validateUseRecoveryPointDate();
		// Partition, incremental and set are checked whenever the file list is being converted or
		// a specific recovery point is chosen; otherwise only access to the host's active set is
		// checked.
		if (isOverwriteFilesWithSameNames || !this.useLatestRecoveryPoint) {
			this.validatePartitionDevicePath(false);
			this.validateIncremental(false);
			this.validateSet(false);
			if (TaskUtil.controlFlag) {
				this.webOM.validateSetAccess(this.host.getActiveSetID());
			}
		} else {
			this.webOM.validateSetAccess(this.host.getActiveSetID());
		}

		// validateArchiveOptions and validateDestinationOptions read archiveType and
		// destinationType, so each must run after the matching type check.
		this.validateArchiveType();
		this.validateArchiveOptions();
		this.validateDestinationType();
		this.validateDestinationOptions();
		// Only errors recorded by the steps above are checked here; validatePassphrase and the
		// file-list checks run afterwards.
		if (!this.errors.isEmpty()) {
			throw new WebDisplayErrorException(stringTable[21]);
		}

		try {
			this.loadSet();
			this.validatePassphrase();
		} catch (WebException e) {
		}

		if (isOverwriteFilesWithSameNames) {
			this.validateCheckedFileList();
			this.validateStateLists();

			try {
				// The set, partition and incremental must be loaded before convertCheckedFileList,
				// which passes them to the worker server together with the passphrase and checked
				// list.
				this.loadSet();
				this.loadPartition();
				this.loadIncremental();
				this.loadStateIDs();
				this.loadStateDirs();
				this.loadCheckedFileList();
				this.convertCheckedFileList();
			} catch (ServerException e) {
				throw new WebException(e);
			}
		}
	}

	@Override
	public void validateTaskIsPossible() throws WebException {
		// Both failures are recorded under the same error key; a disabled archiving module
		// normally returns before the isCPUser check.
		if (!this.host.isArchivingModuleEnabled()) {
			this.errors.addError(stringTable[23], stringTable[22]);
			if (!TaskUtil.controlFlag) {
				return;
			}
		}

		if (this.user.isCPUser()) {
			this.errors.addError(stringTable[23], stringTable[24]);
		}

	}

	@Override
	public void setTask(Task aTask) {
		// Any task that is not an ArchiveFilesTask fails with ClassCastException; null passes
		// through.
		this.task = ArchiveFilesTask.class.cast(aTask);
	}

	@Override
	protected int[] getRequiredPermissions() {
		return ArchiveFilesTask.REQUIRED_PERMISSIONS;
	}

	@Override
	protected boolean isDefaultSave() {
		return true;
	}

	protected void getSet() throws WebException {
		// With the latest recovery point, the host's active set is used and its ID put in the
		// model; if there is no active set, set keeps its earlier value.
		if (this.useLatestRecoveryPoint) {
			try {
				this.set = this.host.getActiveSet();
				this.data.getModel().put(stringTable[12], this.set.getSetID());
				return;
			} catch (OMException e) {
				throw new WebException(stringTable[0] + this.host.getHostName() + "");
			} catch (OMNotFoundException e) {
				if (!TaskUtil.controlFlag) {
					return;
				}
			}
		}

		this.setID = this.params.getLong(stringTable[12]);

		// Otherwise the set is fetched by the ID from params; a missing set becomes a form error,
		// not an exception.
		try {
			this.set = PeerClientFactory.getPeerClientFactory().getSetPeerClient().doGetByPK(this.setID, this.host);
			this.data.getModel().put(stringTable[12], this.setID);
		} catch (OMException e) {
			throw new WebException(stringTable[0] + this.host.getHostName() + "");
		} catch (OMNotFoundException e) {
			this.errors.addError(stringTable[13], stringTable[11]);
		}
	}

	protected void putArchiveTypeSelectBox() {
		SelectBox selectBox = ArchiveOptions.fileArchiveSelectBox();
		this.data.getModel().put(selectBox.getName(), selectBox);
	}

	protected void putDestinationTypeSelectBox() {
		// The box depends on the user, while the archive-type box built above does not.
		SelectBox selectBox = ArchiveOptions.destinationSelectBox(this.user);
		this.data.getModel().put(selectBox.getName(), selectBox);
	}

	protected void putArchiveTypes() {
		this.data.getModel().put(stringTable[8], FileArchiveType.values());
	}

	protected void putDestinationTypes() {
		boolean flag = TaskUtil.controlFlag;
		List destTypes = new ArrayList();
		DestinationType[] types = DestinationType.values();
		int length = types.length;

		// The model gets the remaining types in enum order; a non-super user sees every value
		// except LOCAL.
		for (int i = 0; i < length; ++i) {
			DestinationType t = types[i];
			// local destinations are only offered to super users
			if (t != DestinationType.LOCAL || this.user.isSuperUser()) {
				destTypes.add(t);
			}

			if (flag) {
				break;
			}
		}

		this.data.getModel().put(stringTable[25], destTypes.toArray());
	}

	protected void putExamplePatterns() {
		// Each pattern goes into the model both raw and formatted at the same instant, so the page
		// can show a template beside sample output.
		Date now = Calendar.getInstance().getTime();
		this.data.getModel().put(stringTable[14], examplePattern1);
		this.data.getModel().put(stringTable[17], FilenameTemplateUtil.format(examplePattern1, now));
		this.data.getModel().put(stringTable[19], examplePattern2);
		this.data.getModel().put(stringTable[16], FilenameTemplateUtil.format(examplePattern2, now));
		this.data.getModel().put(stringTable[15], examplePattern3);
		this.data.getModel().put(stringTable[18], FilenameTemplateUtil.format(examplePattern3, now));
	}

	protected void validateUseLatestRecoveryPoint() throws WebException {
		this.useLatestRecoveryPoint = this.params.getBoolean(stringTable[4]);
	}

	protected void validateUseRecoveryPointDate() throws WebException {
		this.useRecoveryPointDate = this.params.getBoolean(stringTable[1]);
	}

	protected void validateArchiveType() throws WebException {
		Integer archiveTypeInt = this.params.getInteger(stringTable[5]);

		try {
			// An unknown integer records an error under the same param key and leaves archiveType
			// unchanged.
			this.archiveType = ArchiveOptions.fileArchiveTypeOf(archiveTypeInt);
		} catch (ServerException e) {
			this.errors.addError(stringTable[5], stringTable[20]);
		}

	}

	protected void validateArchiveOptions() {
		this.archiveInputOptions = new HashMap();
		this.validateInputOptions(this.archiveType.getInputOptions(), this.archiveInputOptions);
	}

	protected void validateDestinationOptions() {
		this.destinationInputOptions = new HashMap();
		this.validateInputOptions(this.destinationType.getInputOptions(), this.destinationInputOptions);
	}

	protected void validateInputOptions(List opts, Map results) {
		boolean flag = TaskUtil.controlFlag;

		// Each option validates its raw string (null when the param is missing); a failure is
		// recorded under that option's param name with its localized message, and the remaining
		// options are still checked.
		for (ArchiveInputOption option : (List<ArchiveInputOption>) opts) {
			try {
				Object value = option.validate(this.params.getString(option.getParamName(), (String) null));
				// Values are keyed by param name, the same keys putUIOptionValue reads back when a
				// saved task is edited.
				results.put(option.getParamName(), value);
			} catch (UIInputValidationException e) {
				this.errors.addError(option.getParamName(), e.getLocalizedMessage());
			}

			if (flag) {
				break;
			}
		}

	}

	protected void validateDestinationType() throws WebException {
		Integer destTypeInt = this.params.getInteger(stringTable[7]);

		try {
			// An unknown value and a LOCAL choice by a non-super user both record the same error.
			this.destinationType = ArchiveOptions.destinationTypeOf(destTypeInt);
			// local destinations are only available to super users
			if (this.destinationType == DestinationType.LOCAL && !this.user.isSuperUser()) {
				this.errors.addError(stringTable[7], stringTable[26]);
			}
		} catch (ServerException e) {
			this.errors.addError(stringTable[7], stringTable[26]);
		}

	}

	protected void validatePassphrase() {
		// Needs set loaded first. An encrypted set needs a passphrase that is not blank after
		// trimming, so "  " trims to length 0 and records an error.
		if (this.set.isUsingEncryption()) {
			this.isEncrypted = true;
			this.passphrase = this.params.getString(stringTable[28], (String) null);
			if (this.passphrase != null && this.passphrase.trim().length() >= 1) {
				return;
			}

			this.errors.addError(stringTable[28], stringTable[27]);
			if (!TaskUtil.controlFlag) {
				return;
			}
		}

		// Reached for unencrypted sets; passphrase is left as it was.
		this.isEncrypted = false;
	}

	protected void convertCheckedFileList() throws ServerException {
		// The worker server turns the checked file list into the three path lists that getTask
		// copies onto the task.
		CheckedFileListPaths paths = this.getWorkerServerClient().getCheckedFileListPaths(this.host, this.set, this.partition, this.incremental, this.passphrase, this.checkedFileList);
		this.archiveFullDirs = paths.getArchiveFullDirs();
		this.archiveSomeDirs = paths.getArchiveSomeDirs();
		this.archiveFiles = paths.getArchiveFiles();
	}

	private void putEncryption(long setID) throws WebException {
		try {
			// Both model flags get the same value, and only for encrypted sets; a missing set adds
			// no flags and no error.
			if (PeerClientFactory.getPeerClientFactory().getSetPeerClient().doGetByPK(setID, this.host).isUsingEncryption()) {
				this.data.getModel().put(stringTable[10], stringTable[2]);
				this.data.getModel().put(stringTable[9], stringTable[2]);
			}
		} catch (OMException e) {
			throw new WebException(stringTable[0] + this.host.getHostName() + "");
		} catch (OMNotFoundException e) {
		}
	}

	// Strings are stored XOR-obfuscated and decoded when the class is loaded.
	private static String decode(String encoded) {
		// Each character is XORed with one of five keys picked by its position modulo 5, e.g.
		// position 7 gives 7 % 5 = 2 and key 122; applying the same XOR twice restores the input,
		// and the result is interned.
		char[] chars = encoded.toCharArray();

		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 23;
					break;
				case 1:
					key = 75;
					break;
				case 2:
					key = 122;
					break;
				case 3:
					key = 114;
					break;
				default:
					key = 49;
					break;
			}

			chars[i] = (char) (chars[i] ^ key);
		}

		return new String(chars).intern();
	}
}
