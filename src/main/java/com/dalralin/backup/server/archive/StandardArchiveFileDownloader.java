/*
 * Builds each file path for an archive download by joining the request's base path with its child
 * tokens in order, one per call. The constructor gives the base path exactly one trailing
 * separator. Each call strips leading separators from the token and returns null once the tokens
 * run out.
 */
package com.dalralin.backup.server.archive;

import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;

import java.util.Iterator;

public class StandardArchiveFileDownloader extends ArchiveFileDownloader {

	protected final String basePath;
	protected final Iterator<String> iterator;
	
	public StandardArchiveFileDownloader(
			final FileRestoreInfo restoreInfo,
			final EncryptionKey encryptionKey,
			final Integer readBlockSize,
		 	final Object iv,
		 	final Object document) {
		super(restoreInfo, encryptionKey, readBlockSize, iv, document);
		// A backslash anywhere in the base path selects backslash as the separator, so "C:\data"
		// becomes "C:\data\", while "/var/www/" stays as it is.
		String fileSeparator = restoreInfo.getBasePath().contains("\\") ? "\\" : "/";
		basePath = restoreInfo.getBasePath() + (restoreInfo.getBasePath().endsWith(fileSeparator) ? "" : fileSeparator);	
		iterator = restoreInfo.getChildTokens().iterator();
	}

	@Override
	public String getNextFilename(DiskSafeMetaData metadata, RecoveryPoint recoveryPoint) {	
		if (!iterator.hasNext()) {
			return null;
        }
		
		String pathSeparator = recoveryPoint.getPathSeparator();
		String filename = iterator.next();
		
		// Strips every leading separator of the recovery point, so "//etc/hosts" with "/" becomes
		// "etc/hosts" and the join yields a single separator.
		while (filename.startsWith(pathSeparator)) {
			filename = filename.substring(pathSeparator.length());
		}
		
		return basePath + filename;
	}
	
}
