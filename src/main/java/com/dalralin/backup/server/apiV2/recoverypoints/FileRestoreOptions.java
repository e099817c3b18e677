/*
 * Describes a file-level restore request: which files to take relative to a base path, whether to
 * restore to the original host or to another agent, whether to write into another directory and
 * overwrite existing files, and flags for compression, size estimation, NTFS access control lists
 * and system files. All state is set through plain setters, starting from the defaults on the
 * fields, and no method checks that the options agree with one another.
 */
package com.dalralin.backup.server.apiV2.recoverypoints;

import java.util.List;
import java.util.UUID;

public class FileRestoreOptions {
	protected String basePath;
	/**
	 * Null until setFileNames is called; the list is held by reference.
	 */
	protected List<String> fileNames;
	// Alternate location restore options
	protected boolean useOriginalHost = true;
	protected UUID alternateAgentID;
	protected String alternateHostname;
	/**
	 * Starts as a boxed 1167 at construction; a caller may later set null.
	 */
	protected Integer alternateHostPort = 1167;

	protected boolean overwriteExistingFiles = false;
	/**
	 * Off by default, and alternateLocationPath stays null until set, even after this flag is
	 * turned on.
	 */
	protected boolean restoreToAlternateLocation = false;
	protected String alternateLocationPath;

	/**
	 * Compression, size estimation and all three NTFS access list flags start on;
	 * restoreSystemFile and restoreAll start off.
	 */
	protected boolean useCompression = true;
	protected boolean estimateRestoreSize = true;
	protected boolean restoreNTFSACLS = true;
	protected boolean restoreNTFSDACLS = true;
	protected boolean restoreNTFSSACLS = true;
	protected boolean restoreSystemFile = false;
	protected boolean restoreAll = false;

	public FileRestoreOptions() {
	}

	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}

	public String getBasePath() {
		return basePath;
	}

	public void setFileNames(List<String> fileNames) {
		this.fileNames = fileNames;
	}

	public List<String> getFileNames() {
		return fileNames;
	}

	public void setUseOriginalHost(boolean useOriginalHost) {
		this.useOriginalHost = useOriginalHost;
	}

	public boolean getUseOriginalHost() {
		return useOriginalHost;
	}

	public void setAlternateAgentID(UUID alternateAgentID) {
		this.alternateAgentID = alternateAgentID;
	}

	public UUID getAlternateAgentID() {
		return alternateAgentID;
	}

	public void setAlternateHostname(String alternateHostname) {
		this.alternateHostname = alternateHostname;
	}

	public String getAlternateHostname() {
		return alternateHostname;
	}

	public void setAlternateHostPort(Integer alternateHostPort) {
		this.alternateHostPort = alternateHostPort;
	}

	public Integer getAlternateHostPort() {
		return alternateHostPort;
	}

	public void setOverwriteExistingFiles(boolean overwriteExistingFiles) {
		this.overwriteExistingFiles = overwriteExistingFiles;
	}

	public boolean getOverwriteExistingFiles() {
		return overwriteExistingFiles;
	}

	public void setRestoreToAlternateLocation(boolean restoreToAlternateLocation) {
		this.restoreToAlternateLocation = restoreToAlternateLocation;
	}

	public boolean getRestoreToAlternateLocation() {
		return restoreToAlternateLocation;
	}

	public void setAlternateLocationPath(String alternateLocationPath) {
		this.alternateLocationPath = alternateLocationPath;
	}

	public String getAlternateLocationPath() {
		return alternateLocationPath;
	}

	public void setUseCompression(boolean useCompression) {
		this.useCompression = useCompression;
	}

	public boolean getUseCompression() {
		return useCompression;
	}

	public void setEstimateRestoreSize(boolean estimateRestoreSize) {
		this.estimateRestoreSize = estimateRestoreSize;
	}

	public boolean getEstimateRestoreSize() {
		return estimateRestoreSize;
	}

	public void setRestoreNTFSACLS(boolean restoreNTFSACLS) {
		this.restoreNTFSACLS = restoreNTFSACLS;
	}

	public boolean getRestoreNTFSACLS() {
		return restoreNTFSACLS;
	}

	/**
	 * This accessor pair ends in a lowercase s, so bean introspection sees the property as
	 * restoreNTFSDACLs rather than restoreNTFSDACLS.
	 */
	public void setRestoreNTFSDACLs(boolean restoreNTFSDACLS) {
		this.restoreNTFSDACLS = restoreNTFSDACLS;
	}

	public boolean getRestoreNTFSDACLs() {
		return restoreNTFSDACLS;
	}

	public void setRestoreNTFSSACLS(boolean restoreNTFSSACLS) {
		this.restoreNTFSSACLS = restoreNTFSSACLS;
	}

	public boolean getRestoreNTFSSACLS() {
		return restoreNTFSSACLS;
	}

	public void setRestoreAll(boolean restoreAll) {
		this.restoreAll = restoreAll;
	}

	public boolean getRestoreAll() {
		return restoreAll;
	}

	public void setRestoreSystemFile(boolean restoreSystemFile) {
		this.restoreSystemFile = restoreSystemFile;
	}

	public boolean getRestoreSystemFile() {
		return restoreSystemFile;
	}

}
