/*
 * Restores Microsoft Exchange writer components, expanding wildcard file paths against the
 * directory listing stored in the recovery point. run sends the start request, the VSS XML file
 * and the components, and warns if the send worker reports updated components. It then rebuilds
 * each selected wrapper's file map: each value is cut to its parent directory, and each key with a
 * '*' in its last segment is replaced by every matching file. A wrapper whose map cannot be
 * rebuilt is marked failed while the others continue. After that it restores the files and sends
 * the finish request and a final component send.
 */
package com.dalralin.backup.server.worker.exchange;

import com.dalralin.backup.server.disksafe.filepathlayer.FastInodeHandle;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.component.ComponentData;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.FileSystemEntry;
import com.dalralin.backup.server.fs.Directory;
import com.dalralin.backup.server.fs.FsObject;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.fs.InodePtr;
import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.FileRestoreSpec;
import com.dalralin.backup.server.task.VSSComponentRestoreStats;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.component.AgentSendVSSComponentsWorker;
import com.dalralin.backup.server.worker.component.ComponentRestoreWorker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangeComponentsRestoreWorker extends ComponentRestoreWorker {
	protected VSSComponentRestoreStats _vssComponentRestoreStats;

	public ExchangeComponentsRestoreWorker(AgentChannel channel,
			DiskSafeMetaData dsmd, RecoveryPoint recoveryPoint,
			List<AgentSendVSSComponentsWorker.RestoreWrapper> selectedDatabase, String vssSnapshotID,
			CommonProto.SystemVersionInfo.OsFlags osFlags, VSSComponentRestoreStats vssComponentRestoreStats,
			FileRestoreSpec _fileRestoreSpec) {
		this(null, channel, dsmd, recoveryPoint, selectedDatabase,
				vssSnapshotID, osFlags, vssComponentRestoreStats,
				_fileRestoreSpec);
	}

	public ExchangeComponentsRestoreWorker(
			TaskExecutionContext taskExecutionContext, AgentChannel channel,
			DiskSafeMetaData dsmd, RecoveryPoint recoveryPoint,
			List<AgentSendVSSComponentsWorker.RestoreWrapper> selectedDatabase, String vssSnapshotID,
			CommonProto.SystemVersionInfo.OsFlags osFlags, VSSComponentRestoreStats vssComponentRestoreStats,
			FileRestoreSpec _fileRestoreSpec) {
		super(taskExecutionContext, channel, dsmd, recoveryPoint,
				selectedDatabase, vssSnapshotID, osFlags, _fileRestoreSpec);
		// Writes the recovery point ID into the stats object, so a null vssComponentRestoreStats
		// throws here.
		this._vssComponentRestoreStats = vssComponentRestoreStats;
		this._vssComponentRestoreStats.setRecoveryPointID(this._recoveryPoint
				.getId());

	}

	protected final ComponentData.SupportedWriters WRITER_NAME = ComponentData.SupportedWriters.MICROSOFT_EXCHANGE_WRITER;

	@Override
	public String getWriterName() {
		return WRITER_NAME.getValue();
	}

	/**
	 * Lists a directory inside the recovery point. Entries whose inode cannot be read are logged
	 * and skipped, so the result can be shorter than the directory's entry map.
	 */
	protected List<FileSystemEntry> getFilePathInodeMap(String dirPath)
			throws DiskSafeException {
		List<FileSystemEntry> files;
		String dirPathName = dirPath;
		List<String> parsedDirPathName = null;
		parsedDirPathName = RecoveryPoint.tokenizePath(dirPath);
		// The string form of the token list is used only in the error message below.
		dirPathName = parsedDirPathName.toString();
		FsObject fso = null;

		try {
			fso = this._recoveryPoint.openFSObject(parsedDirPathName, false);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-get-filesystem");
		}

		// A missing path or a path that is a file both end here with a DiskSafeException.
		if (!(fso instanceof Directory)) {
			throw new DiskSafeException("Messages.UI.path-is-not-a-directory",
					dirPath);
		}

		Directory dir = (Directory) fso;
		files = new ArrayList<FileSystemEntry>(dir.getInodePtrMap().size());

		FastInodeHandle fih = null;
		try {
			fih = this._recoveryPoint.createFastInodeHandle(parsedDirPathName);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-read-directory", dirPathName);
		}

		for (Map.Entry<String, InodePtr> inodeHandleEntry : dir.getInodePtrMap()
				.entrySet()) {
			try {
				Inode inode = fih.getInode(inodeHandleEntry.getValue());
				FileSystemEntry fse = new FileSystemEntry(
						inodeHandleEntry.getKey(), inode);
				files.add(fse);
			} catch (MetaDataException e) {
				this.logger.error(e, "Errors.Main.could-not-read-inode-for-file-in-directory",
						inodeHandleEntry.getKey(), dirPath);
			}
		}

		return files;
	}

	/**
	 * Maps each file in dirPath whose name matches the wildcard in leafName to oldPath. The text
	 * before the last '*' must be a prefix and the text after it a suffix. For example, "E00*.log"
	 * gives front "E00" and back ".log", so "E0000001.log" matches. leafName must contain '*'.
	 * Keys are dirPath plus the name, so dirPath must end with a separator.
	 */
	protected Map<String, String> getFilePath(String dirPath, String leafName,
			String oldPath) throws DiskSafeException {
		List<FileSystemEntry> files = getFilePathInodeMap(dirPath);

		Map<String, String> dict = new HashMap<String, String>();
		// removing *
		String front = leafName.substring(0, leafName.lastIndexOf('*'));
		String back = leafName.substring(leafName.lastIndexOf('*') + 1,
				leafName.length());

		for (FileSystemEntry file : files) {
			// Subdirectories are never matched, even if their names fit the pattern.
			if (file.getIsDirectory()) {
				continue;
			}

			if (file.getFilePath().startsWith(front)
					&& file.getFilePath().endsWith(back)) {
				dict.put(dirPath + file.getFilePath(), oldPath);
			}
		}
		return dict;
	}

	@Override
	public void run() throws AgentWorkerException {
		setUp();
		sendComponentStartRestoreRequestWrapper();
		this.sendVSSXMLFile();
		AgentSendExchangeComponentsWorker worker = new AgentSendExchangeComponentsWorker(
				ctx, this._channel, this._selectedDatabase,
				this._dsmd, this._vssComponentRestoreStats, false);
		sendComponents(worker);

		// The updated-components flag is read from the first send worker, before any files are
		// restored.
		if (worker.getComponentsUpdated()) {
			this.assureAlertWarn(
					"Alerts.Main.one-or-more-exchange-databases-have-been-moved-to-a-different-location-after-this-recovery-point-was-created",
					"Alerts.Main.this-task-will-restore-the-databases-to-the-new-location");
		}

		for (AgentSendVSSComponentsWorker.RestoreWrapper wrapper : this._selectedDatabase) {
			Map<String, String> copyOfFileMap = new HashMap<String, String>();
			try {
				for (Map.Entry<String, String> entry : wrapper.getFileMap()
						.entrySet()) {
					// Keeps only the parent directory of the mapped value, for example
					// "D:\Old\db.edb" becomes "D:\Old". A null or empty value becomes "".
					String oldPath = "";
					if (entry.getValue() == null || entry.getValue().isEmpty()) {
						oldPath = "";
					} else {
						oldPath = entry.getValue().substring(0, entry.getValue().lastIndexOf("\\"));
					}

					if (entry.getKey().contains("*")) {
						// Cuts the key up to and including its last backslash, so the directory
						// keeps a trailing separator that getFilePath concatenates onto.
						String dirPath = entry.getKey().substring(0,
								entry.getKey().lastIndexOf("\\") + 1);
						// Removes extra trailing backslashes so exactly one is left. For example,
						// "C:\Logs\\" loses its last character, then stops at "C:\Logs\" because
						// the character before that backslash is 's'.
						for (int x = dirPath.length() - 1; x > 0; x--) {
							if (dirPath.charAt(x) == '\\') {
								char nextChar = dirPath.charAt(x - 1);
								if (nextChar == '\\') {
									dirPath = dirPath.substring(0,
											dirPath.length() - 1); // remove
																	// last
																	// slash
								} else {
									break;
								}
							} else {
								break;
							}
						}
						String leafName = entry.getKey().substring(
								entry.getKey().lastIndexOf("\\") + 1,
								entry.getKey().length());
						// A '*' in a directory segment rather than the file name is rejected. For
						// example, "C:\Lo*\E00.log" has leaf "E00.log", which has no '*'.
						if (!leafName.contains("*")) {
							throw new DiskSafeException(
									"Errors.Main.an-error-occured-while-parsing-path-cannot-have-wild-cards",
									entry.getKey());
						}
						// Every file that matches the expanded pattern gets the same old parent
						// directory.
						copyOfFileMap.putAll(getFilePath(dirPath, leafName,
								oldPath));
					} else {
						copyOfFileMap.put(entry.getKey(), oldPath);
					}
					wrapper.setFileMap(copyOfFileMap);
				}
			} catch (DiskSafeException e) {
				// Set database as failed
				wrapper.setState(false);
				// The failed wrapper is marked false at its own index. Later wrappers are still
				// processed, and restoreFiles receives the whole list.
				_selectedDatabase.set(_selectedDatabase.indexOf(wrapper),
						wrapper);
			}
		}

		// As in the expansion step, a restore failure is alerted and saved rather than thrown, so
		// the finish steps still run.
		try {
			restoreFiles(this._selectedDatabase);
		} catch (Exception e) {
			assureAlertErrorWithException(e,
					"Alerts.Main.could-not-restore-exchange",
					"Errors.Main.failed-to-restore-files-for-exchange");
			saveTaskExecutionContext();
		}
		this.sendComponentFinishRestoreRequestWrapper();
		// The closing component send builds its worker with true and uses the file maps rebuilt
		// above.
		sendComponents(new AgentSendExchangeComponentsWorker(ctx,
				this._channel, this._selectedDatabase, this._dsmd,
				this._vssComponentRestoreStats, true));
	}

	@Override
	public boolean getSuccess() {
		return success;
	}

	@Override
	public void setSuccess(boolean success) {
		this.success = success;
	}
}
