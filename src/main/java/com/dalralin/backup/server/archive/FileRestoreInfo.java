/*
 * Describes one file restore request: the recovery point, a base path, the child tokens to
 * restore, an optional encryption key, and optional archive name, type and compression settings.
 * Each instance gets a random id, and equality compares that id alone. The compression settings
 * fall back to class defaults whenever null is given, in the constructor or in the setters.
 * toString builds a one-line log summary that marks missing parts as N/A.
 */
package com.dalralin.backup.server.archive;

import com.dalralin.backup.server.disksafe.blockstore.ZlibCompressionLevel;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;

public class FileRestoreInfo {

	/**
	 * Defaults used whenever compression settings are null: compression on, at the LOW zlib level.
	 */
	public static final Boolean DEFAULT_COMPRESSION_ENABLED = true;
	public static final Integer DEFAULT_COMPRESSION_LEVEL = ZlibCompressionLevel.LOW.getLevel();
	
	protected final UUID id;
	protected final RecoveryPointInfo recoveryPointInfo;
	protected final List<String> childTokens;
	
	protected String basePath;
	protected final EncryptionKey encryptionKey;
	
	protected String archiveName;
	protected ArchiveFileType archiveFileType;
	protected Boolean archiveCompressionEnabled = DEFAULT_COMPRESSION_ENABLED;
	protected Integer archiveCompressionLevel = DEFAULT_COMPRESSION_LEVEL;
	
	public FileRestoreInfo(
			final RecoveryPointInfo recoveryPointInfo, 
			final String basePath, 
			final List<String> childTokens, 
			final EncryptionKey encryptionKey,
			final String archiveName,
			final ArchiveFileType archiveType,
			final Boolean compressionEnabled,
			final Integer compressionLevel) {
		// Random for each instance, so two infos built from the same arguments are not equal,
		// since equals compares only this id.
		this.id = UUID.randomUUID();
		this.recoveryPointInfo = recoveryPointInfo;
		this.basePath = basePath;
		// Copied into a new LinkedList, so later changes to the caller's list do not reach this
		// one; a null list throws NullPointerException.
		this.childTokens = new LinkedList<String>(childTokens);
		this.encryptionKey = encryptionKey;
		this.archiveName = archiveName;
		this.archiveFileType = archiveType;
		// A null compression argument takes the default, so these two fields hold values after
		// construction, while archive name and type stay null if not given.
		this.archiveCompressionEnabled = (null != compressionEnabled) ? compressionEnabled : DEFAULT_COMPRESSION_ENABLED;
		this.archiveCompressionLevel = (null != compressionLevel) ? compressionLevel : DEFAULT_COMPRESSION_LEVEL;
	}

	public FileRestoreInfo(
			final RecoveryPointInfo recoveryPointInfo, 
			final String basePath, 
			final List<String> childTokens, 
			final EncryptionKey encryptionKey) {
		// Short form: archive name and type stay null and compression takes the defaults.
		this(recoveryPointInfo, basePath, childTokens, encryptionKey, null, null, null, null);
	}
	
	public RecoveryPointInfo getRecoveryPointInfo() {
		return this.recoveryPointInfo;
	}
	
	public UUID getId() {
		return this.id;
	}

	public String getBasePath() {
		return this.basePath;
	}

	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}

	/**
	 * Returns the internal copy, so a caller that changes it changes this request's token list.
	 */
	public List<String> getChildTokens() {
		return this.childTokens;
	}

	public EncryptionKey getEncryptionKey() {
		return this.encryptionKey;
	}

	public String getArchiveName() {
		return archiveName;
	}

	public void setArchiveName(String archiveName) {
		this.archiveName = archiveName;
	}

	public ArchiveFileType getArchiveFileType() {
		return archiveFileType;
	}

	public void setArchiveFileType(ArchiveFileType archiveFileType) {
		this.archiveFileType = archiveFileType;
	}

	public Boolean getArchiveCompressionEnabled() {
		return archiveCompressionEnabled;
	}

	public void setArchiveCompressionEnabled(Boolean archiveCompressionEnabled) {
		this.archiveCompressionEnabled = (null != archiveCompressionEnabled) ? archiveCompressionEnabled : DEFAULT_COMPRESSION_ENABLED;
	}

	public Integer getArchiveCompressionLevel() {
		return archiveCompressionLevel;
	}

	public void setArchiveCompressionLevel(Integer archiveCompressionLevel) {
		this.archiveCompressionLevel = (null != archiveCompressionLevel) ? archiveCompressionLevel : DEFAULT_COMPRESSION_LEVEL;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		// Uses a getClass comparison, so a subclass instance does not equal a FileRestoreInfo even
		// when the ids match.
		if ((obj == null) || (obj.getClass() != this.getClass()))
			return false;
		
		// object must be a FileRestoreInfo at this point
		FileRestoreInfo test = (FileRestoreInfo) obj;
		return new EqualsBuilder()
			.append(id, test.id)
			.isEquals();	
	}
	
	@Override
	public String toString() {
		StringBuilder logMessage = new StringBuilder();
		
		logMessage.append("DSID:");
		// Both recovery point parts print N/A when recoveryPointInfo is null; basePath is appended
		// as it is, so an unset path prints "null".
		logMessage.append((null != this.recoveryPointInfo) ? this.recoveryPointInfo.getDiskSafePointerID().toString() : "N/A");
		
		logMessage.append(",RPID:");
		logMessage.append((null != this.recoveryPointInfo) ? (Object) this.recoveryPointInfo.getId() : "N/A");
		
		logMessage.append(",Path:");
		logMessage.append(this.basePath);
		
		if ((null != this.archiveName) && (!this.archiveName.isEmpty())) {
			logMessage.append(",Name:");
			logMessage.append(this.archiveName); 
		}
		
		// Archive details appear only when a type is set; the extension follows the compression
		// flag, so a compressed TAR prints "tar.gz".
		if (null != this.archiveFileType) {
			logMessage.append(",Extension:");
			logMessage.append(this.archiveFileType.getExtension(this.archiveCompressionEnabled));

			logMessage.append(",Compressed:");
			logMessage.append(this.archiveCompressionEnabled);

			logMessage.append(",Level:");
			logMessage.append(this.archiveCompressionLevel);
		}
		
		logMessage.append(",FC:");
		// FC is the number of child tokens, not their values.
		logMessage.append((null != this.childTokens) ? (Object) this.childTokens.size() : "N/A");
				
		// Logs only that a key is present, never the key.
		if (this.encryptionKey != null) {
			logMessage.append(",encryption:true");
		}
		
		return logMessage.toString();
	}
	
}
