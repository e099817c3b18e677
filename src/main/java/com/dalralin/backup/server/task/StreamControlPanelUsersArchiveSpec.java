/*
 * Holds a serializable bundle of settings for building an archive from a recovery point. It covers
 * the target path and file name, source paths, users, archive type, tar and zip compression
 * options, an optional encryption key, an optional alternate host, and the file owner's user and
 * group IDs. The constructor sets the defaults. getUid and getGid turn the nullable owner fields
 * into ints, with 0 as the fallback.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.archive.ArchiveFileType;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class StreamControlPanelUsersArchiveSpec implements Serializable {
	static final long serialVersionUID = 1L;
	protected String targetArchivePath;
	/**
	 * Has no default and stays null until setPaths is called, unlike users and groupIDs.
	 */
	protected List<String> paths;
	protected String archiveFilename;
	protected Long recoveryPointId;
	protected List<ControlPanelUserSpec> users;
	protected Boolean overwriteExistingFile;
	/**
	 * Null by default; the constructor picks no archive type.
	 */
	protected ArchiveFileType archiveType;
	/**
	 * Both compression settings are kept regardless of archiveType.
	 */
	protected Boolean tarUseCompression;
	protected Integer zipCompressionLevel;
	protected EncryptionKey encryptionKey;
	protected Boolean useAlternateHost;
	protected UUID alternateAgent;
	protected String alternateHostname;
	protected Integer alternatePort;
	protected Integer userID;
	protected List<Integer> groupIDs;

	/**
	 * Defaults: no overwrite, no tar compression, zip level 1, no key, no alternate host, user ID
	 * 0 and an empty group list.
	 */
	public StreamControlPanelUsersArchiveSpec() {
		this.users = new ArrayList<ControlPanelUserSpec>();
		this.overwriteExistingFile = Boolean.valueOf(false);

		this.tarUseCompression = Boolean.valueOf(false);
		this.zipCompressionLevel = Integer.valueOf(1);
		this.encryptionKey = null;
		this.useAlternateHost = Boolean.valueOf(false);
		this.alternateAgent = null;
		this.alternateHostname = null;
		this.alternatePort = null;
		this.userID = Integer.valueOf(0);
		// The list must stay non-null, because setGroupIDs and addGroupID change it in place.
		this.groupIDs = new LinkedList<Integer>();
	}

	public String getTargetArchivePath() {
		return this.targetArchivePath;
	}

	public void setTargetArchivePath(String targetArchivePath) {
		this.targetArchivePath = targetArchivePath;
	}

	public List<String> getPaths() {
		return this.paths;
	}

	public void setPaths(List<String> paths) {
		this.paths = paths;
	}

	public String getArchiveFilename() {
		return this.archiveFilename;
	}

	public void setArchiveFilename(String archiveFilename) {
		this.archiveFilename = archiveFilename;
	}

	public Long getRecoveryPointId() {
		return this.recoveryPointId;
	}

	public void setRecoveryPointId(Long recoveryPointId) {
		this.recoveryPointId = recoveryPointId;
	}

	public List<ControlPanelUserSpec> getUsers() {
		return this.users;
	}

	public void setUsers(List<ControlPanelUserSpec> users) {
		this.users = users;
	}

	public Boolean getOverwriteExistingFile() {
		return this.overwriteExistingFile;
	}

	public void setOverwriteExistingFile(Boolean overwriteExistingFile) {
		this.overwriteExistingFile = overwriteExistingFile;
	}

	public ArchiveFileType getArchiveType() {
		return this.archiveType;
	}

	public void setArchiveType(ArchiveFileType archiveType) {
		this.archiveType = archiveType;
	}

	public Boolean getTarUseCompression() {
		return this.tarUseCompression;
	}

	public void setTarUseCompression(Boolean tarUseCompression) {
		this.tarUseCompression = tarUseCompression;
	}

	public Integer getZipCompressionLevel() {
		return this.zipCompressionLevel;
	}

	public void setZipCompressionLevel(Integer zipCompressionLevel) {
		this.zipCompressionLevel = zipCompressionLevel;
	}

	public EncryptionKey getEncryptionKey() {
		return this.encryptionKey;
	}

	public void setEncryptionKey(EncryptionKey encryptionKey) {
		this.encryptionKey = encryptionKey;
	}

	public Boolean getUseAlternateHost() {
		return this.useAlternateHost;
	}

	public void setUseAlternateHost(Boolean useAlternateHost) {
		this.useAlternateHost = useAlternateHost;
	}

	public UUID getAlternateAgent() {
		return this.alternateAgent;
	}

	public void setAlternateAgent(UUID alternateAgent) {
		this.alternateAgent = alternateAgent;
	}

	public String getAlternateHostname() {
		return this.alternateHostname;
	}

	public void setAlternateHostname(String alternateHostname) {
		this.alternateHostname = alternateHostname;
	}

	public Integer getAlternatePort() {
		return this.alternatePort;
	}

	public void setAlternatePort(Integer alternatePort) {
		this.alternatePort = alternatePort;
	}

	public Integer getUserID() {
		return this.userID;
	}

	public void setUserID(Integer userID) {
		this.userID = userID;
	}

	/**
	 * Returns the live list, so changes made through it change this spec.
	 */
	public List<Integer> getGroupIDs() {
		return this.groupIDs;
	}

	/**
	 * The owner of the archive file written for the panel user: the user's ID, 0 (root) without
	 * one.
	 */
	public int getUid() {
		// For example, a null userID gives 0 and a userID of 1001 gives 1001.
		return (this.userID == null) ? 0 : this.userID.intValue();
	}

	/**
	 * The group of the archive file: the user's first group ID, 0 without one.
	 */
	public int getGid() {
		// For example, [1001, 20] gives 1001, while [] and [null, 20] both give 0.
		if (this.groupIDs == null || this.groupIDs.isEmpty() || this.groupIDs.get(0) == null) {
			return 0;
		}
		return this.groupIDs.get(0).intValue();
	}

	/**
	 * Copies into the existing list instead of replacing it, so later changes to ids do not reach
	 * the spec. A null ids throws from addAll. Passing the list from getGroupIDs leaves it empty,
	 * because clear runs before the copy.
	 */
	public void setGroupIDs(List<Integer> ids) {
		this.groupIDs.clear();
		this.groupIDs.addAll(ids);
	}

	/**
	 * Appends to the end of the list, allowing duplicates and nulls. Only the first entry becomes
	 * the gid.
	 */
	public void addGroupID(Integer groupID) {
		this.groupIDs.add(groupID);
	}
}
