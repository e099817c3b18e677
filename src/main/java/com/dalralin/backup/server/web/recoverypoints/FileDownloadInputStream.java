/*
 * Streams one file out of a recovery point. The constructor checks the disk safe out of
 * DiskSafeManager, opens the recovery point for reading, resolves the path and keeps the file's
 * data stream. Reads go straight to that stream. close shuts the data stream and then returns the
 * recovery point and the disk safe. The caller owns the stream and must close it, or the disk safe
 * stays checked out.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.fs.File;
import com.dalralin.backup.server.fs.FsObject;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;

import java.io.IOException;
import java.io.InputStream;

/**
 * The content of one file of a recovery point, for a browser download. The disk safe and the
 * recovery point stay open until the stream is closed.
 */
public class FileDownloadInputStream extends InputStream {

	protected final DiskSafePointer diskSafePointer;

	protected DiskSafeMetaData diskSafeMetaData;

	protected RecoveryPoint recoveryPoint;

	protected InputStream data;

	public FileDownloadInputStream(DiskSafePointer diskSafePointer, long recoveryPointId, String fullPath) throws MetaDataException {
		this.diskSafePointer = diskSafePointer;
		// If opening the disk safe fails, nothing is held yet, so the exception leaves before the
		// try and no release is needed.
		diskSafeMetaData = DiskSafeManager.getInstance().openDiskSafe(diskSafePointer.getDiskSafeFile());
		try {
			recoveryPoint = diskSafeMetaData.openRecoveryPointForReading(recoveryPointId);
			FsObject fsObject = recoveryPoint.openFSObject(RecoveryPoint.tokenizePath(fullPath));
			if (!(fsObject instanceof File)) {
				throw new MetaDataException("Errors.Main.specified-path-x-is-not-a-file", fullPath);
			}
			data = ((File) fsObject).getData();
		} catch (MetaDataException e) {
			// A failure after the disk safe was opened gives back whatever was opened before
			// rethrowing, so a failed construction holds nothing.
			release();
			throw e;
		}
	}

	@Override
	public int read() throws IOException {
		return data.read();
	}

	@Override
	public int read(byte[] buf, int off, int len) throws IOException {
		return data.read(buf, off, len);
	}

	@Override
	public void close() throws IOException {
		try {
			if (data != null) {
				data.close();
			}
		} finally {
			// Done in finally, so the recovery point and disk safe are returned even when closing
			// the data stream throws. release clears both fields, so a second call does not return
			// them twice.
			release();
		}
	}

	private void release() {
		if (recoveryPoint != null) {
			recoveryPoint.close();
			recoveryPoint = null;
		}
		if (diskSafeMetaData != null) {
			DiskSafeManager.getInstance().returnDiskSafe(diskSafePointer.getDiskSafeFile(), diskSafeMetaData);
			diskSafeMetaData = null;
		}
	}
}
