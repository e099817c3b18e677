/*
 * Turns a FileRestoreInfo payload into full paths by joining its base path with each of its child
 * tokens in turn, one per call, and returns null once the tokens run out. The separator is picked
 * from the base path, and the token iterator is created on the first call and kept, so an instance
 * yields its list only once.
 */
package com.dalralin.backup.server.web.archive;

import com.dalralin.backup.server.archive.ArchiveFileType;
import com.dalralin.backup.server.archive.FileRestoreInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;

import java.util.Iterator;

public class StandardArchiveFileDownloader extends ArchiveFileDownloader {
	
	protected FileRestoreInfo fileRestoreInfo = null;
	protected Iterator<String> iterator = null;
	protected String pathSeperator = null;
	
	public StandardArchiveFileDownloader(DiskSafePointer diskSafePointer,
			Long recoveryPointID, ArchiveFileType archiveType, Object compression, Object payload, Object encryptionKey) {
		super(diskSafePointer, recoveryPointID, archiveType, compression, payload, encryptionKey);
	}
	
	public String getNextFilename(DiskSafeMetaData dsmd, RecoveryPoint recoveryPoint) {
		if (payload == null) {
			return null;
		}
		if (fileRestoreInfo == null) {
			if (!(payload instanceof FileRestoreInfo)) {
				throw new IllegalStateException("Payload is not a FileRestoreInfo object");
			}
			fileRestoreInfo = (FileRestoreInfo) payload;
		}
		// A base path containing any backslash is treated as Windows-style; otherwise '/' is used.
		if (pathSeperator == null && fileRestoreInfo.getBasePath() != null) {
			pathSeperator = fileRestoreInfo.getBasePath().contains("\\") ? "\\" : "/";
		}
		
		if (iterator == null) {
			iterator = fileRestoreInfo.getChildTokens().iterator();
		}
		return iterator.hasNext() ? appendToken(fileRestoreInfo.getBasePath(), iterator.next()) : null;
	}

	private String appendToken(String path, String token) {
		StringBuffer sb = new StringBuffer(path);
		// A separator is added only when the base path lacks a trailing one: "C:\data" with
		// "a.txt" gives "C:\data\a.txt", while "/home/" with "x" gives "/home/x".
		if (pathSeperator != null && !path.endsWith(pathSeperator)) {
			sb.append(pathSeperator);
		}
		sb.append(token);
		return sb.toString();
	}

}
