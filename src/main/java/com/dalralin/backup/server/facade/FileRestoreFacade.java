/*
 * Keeps a process-wide table of pending file restores, keyed by generated UUID, and streams a
 * registered file to an output stream. registerFile validates the request, stores a
 * FileRestoreInfo and logs the addition. Callers later look it up with getFileRestoreInfo and pass
 * it to writeFileToOutput, which reads either through an archive downloader or through a
 * FileRestoreInputStream on the disk safe. The table is static and every access synchronizes on
 * it, so the new instances returned by make all share it.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.archive.ArchiveFileDownloader;
import com.dalralin.backup.server.archive.ArchiveFileType;
import com.dalralin.backup.server.archive.FileRestoreInfo;
import com.dalralin.backup.server.archive.FileRestoreInputStream;
import com.dalralin.backup.server.archive.StandardArchiveFileDownloader;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.catalina.connector.ClientAbortException;
import org.apache.log4j.Logger;

/**
 * Registers backup files for download and streams their contents
 */
public class FileRestoreFacade {
	protected final static Logger debug = Logger.getLogger(FileRestoreFacade.class);

	/**
	 * Copy chunk size in bytes, 128 KiB; one buffer of this size is allocated per
	 * writeFileToOutput call.
	 */
	public final static Integer READ_BUFFER_SIZE = 131072;

	/**
	 * Registered file downloads, keyed by restore id
	 */
	protected static Map<UUID, FileRestoreInfo> fileDownloadList = new HashMap<UUID, FileRestoreInfo>();

	public FileRestoreFacade() {
	}
	public static FileRestoreFacade make(){
		return new FileRestoreFacade();
	}

	public UUID registerFile(ActivitySource source, RecoveryPointInfo recoveryPointInfo, String basePath, String childpath[], EncryptionKey encryptionKey) {
		// Leaves destination path, archive type, server flag and archive id null, so
		// writeFileToOutput takes the disk safe path rather than the archive downloader.
		return registerFile(source, recoveryPointInfo, basePath, childpath, encryptionKey, null, null, null, null);
	}

	public UUID registerFile(ActivitySource source, RecoveryPointInfo recoveryPointInfo, String sPath, String childpath[], EncryptionKey encryptionKey, String sDestPath, ArchiveFileType _archiveFileType, Boolean serverFlag, Integer archiveFileId) {

		// Invalid input returns null instead of throwing, so callers must check the returned id; a
		// null encryption key is not rejected here.
		if (recoveryPointInfo == null || sPath == null || sPath.isEmpty() || childpath == null || childpath.length == 0) {
			debug.debug("registerFile(): Arguments are invalid");
			return null;
		}

		FileRestoreInfo ri = new FileRestoreInfo(recoveryPointInfo, sPath, Arrays.asList(childpath), encryptionKey, sDestPath, _archiveFileType, serverFlag, archiveFileId);

		synchronized (fileDownloadList) {
			fileDownloadList.put(ri.getId(), ri);
		}
		// The activity log entry is written after the info is already in the table, so a
		// concurrent lookup may find it before it is logged.
		LoggingFacade.getInstance().log(source, ActivityType.ADDED, FileRestoreInfo.class, ri.getId(), "(" + ri.toString() + ")");
		synchronized (fileDownloadList) {

			return ri.getId();
		}
	}

	public FileRestoreInfo getFileRestoreInfo(UUID restoreID) {
		FileRestoreInfo info = null;

		synchronized (fileDownloadList) {
			// Returns null for an unknown id.
			info = fileDownloadList.get(restoreID);
		}

		return info;
	}

	public void writeFileToOutput(FileRestoreInfo restoreInfo, OutputStream os) throws DiskSafeException {
		if ((restoreInfo == null) || (os == null)) {
			throw new DiskSafeException("Errors.invalid-arguments-specified-for-writing-file-output");
		}
		InputStream is = null;
		try {
			// A set archive type selects the archive downloader; otherwise the file is read from
			// the recovery point on the disk safe.
			if (restoreInfo.getArchiveFileType() != null) {
				ArchiveFileDownloader afd = ArchiveFileDownloader.getArchiveFileDownloader(StandardArchiveFileDownloader.class, restoreInfo, null, null, null, null);
				is = afd.getInputStream();
			} else {

				StringBuilder child = new StringBuilder();
				child.append(restoreInfo.getBasePath());
				// A separator is added only when the base path lacks one, so both /home and /home/
				// plus a.txt give /home/a.txt. Only the first child token is used.
				if (!(restoreInfo.getBasePath().endsWith("/")) && !(restoreInfo.getBasePath().endsWith("\\"))) {
					child.append("/");
				}
				child.append(restoreInfo.getChildTokens().get(0));

				is = new FileRestoreInputStream(DiskSafeFacade.make().getDiskSafePointerById(restoreInfo.getRecoveryPointInfo().getDiskSafePointerID()), restoreInfo.getEncryptionKey(), restoreInfo.getRecoveryPointInfo().getId(), child.toString());
			}

			final byte[] buffer = new byte[READ_BUFFER_SIZE];
			int bytesRead = 0;
			// Copies until end of stream; os is written but never flushed or closed here, so the
			// caller owns it.
			while ((bytesRead = is.read(buffer)) != -1) {
				os.write(buffer, 0, bytesRead);
			}
		} catch (ClientAbortException e) {
			// This is caught before IOException because ClientAbortException is a subclass of it;
			// a client that stops the download ends the method normally.
			debug.debug("Remote end canceled download");
		} catch (IOException e) {
			throw new DiskSafeException(e, "Errors.failed-to-read-file-download-input-stream-for-x", restoreInfo.getId().toString());
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.failed-to-open-file-download-input-stream-for-x", restoreInfo.getId().toString());
		} finally {
			if (is != null) {
				try {
					// Close failures are logged, not thrown, so they never replace an exception
					// already propagating.
					is.close();
				} catch (IOException e) {
					debug.error("Failed to close input stream for '" + restoreInfo.getId().toString() + "'");
					e.printStackTrace();
				}

			}
		}

	}

}
