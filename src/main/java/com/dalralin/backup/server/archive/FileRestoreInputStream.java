/*
 * Streams one file out of a recovery point. The constructor opens, in order, the disk safe, its
 * cipher, the recovery point and then the file, and read calls go straight to the file's data
 * stream. close releases these in reverse: the data stream, then the recovery point, then the disk
 * safe is handed back to DiskSafeManager. The constructor also calls close itself if any step
 * fails.
 */
package com.dalralin.backup.server.archive;

import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.fs.File;
import com.dalralin.backup.server.fs.FsObject;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * The data of one regular file of a recovery point, read straight from the disk safe, for a
 * download that is not packed into an archive. The disk safe stays open until close().
 */
public class FileRestoreInputStream extends InputStream {

	private final DiskSafePointer diskSafePointer;
	private DiskSafeMetaData diskSafeMetaData = null;
	private RecoveryPoint recoveryPoint = null;
	private InputStream data = null;

	/**
	 * Opens the disk safe with the key given, then the recovery point and the file at path
	 * ("/etc/hosts", or "C:\data\a.txt" in a Windows recovery point).
	 * 
	 * @throws IOException when path does not name a regular file
	 */
	public FileRestoreInputStream(DiskSafePointer diskSafePointer, EncryptionKey encryptionKey,
			Long recoveryPointId, String path) throws MetaDataException, IOException {
		this.diskSafePointer = diskSafePointer;
		// opened turns true only after every step has worked. If a step throws, finally calls
		// close(), which releases whatever was already opened; fields for steps not reached are
		// still null and are skipped.
		boolean opened = false;
		try {
			diskSafeMetaData = DiskSafeManager.getInstance().openDiskSafe(diskSafePointer.getDiskSafeFile());
			diskSafeMetaData.setupCipher(encryptionKey);
			recoveryPoint = diskSafeMetaData.openRecoveryPointForReading(recoveryPointId);
			if (RecoveryPoint.OSType.WINDOWS.equals(recoveryPoint.getOsType())) {
				// Backslashes become slashes so that one split on "/" serves both OS types:
				// "C:\data\a.txt" becomes "C:/data/a.txt".
				path = path.replace('\\', '/');
			}
			// Leading slashes are stripped, all of them, so the split does not produce an empty
			// first component: "/etc/hosts" gives ["etc", "hosts"].
			while (path.startsWith("/")) {
				path = path.substring(1);
			}
			FsObject obj = recoveryPoint.openFSObject(new LinkedList<String>(Arrays.asList(path.split("/"))));
			// A directory, or any object that is not a File, fails here; finally then closes the
			// recovery point and returns the disk safe.
			if (!(obj instanceof File)) {
				throw new IOException("Not a regular file: " + path);
			}
			data = ((File) obj).getData();
			opened = true;
		} finally {
			if (!opened) {
				close();
			}
		}
	}

	@Override
	public int read() throws IOException {
		// Both read methods delegate to the file's stream. After close() data is null, so a read
		// then throws NullPointerException.
		return data.read();
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		return data.read(b, off, len);
	}

	/**
	 * Closes the file, the recovery point and hands the disk safe back.
	 */
	@Override
	public void close() throws IOException {
		// The finally block makes sure the recovery point and disk safe are released even if
		// closing the data stream throws. Each field is set to null as it is released, so calling
		// close a second time does nothing.
		try {
			if (data != null) {
				data.close();
			}
		} finally {
			data = null;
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
}
