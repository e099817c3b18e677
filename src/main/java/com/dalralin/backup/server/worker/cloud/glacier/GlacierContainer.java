package com.dalralin.backup.server.worker.cloud.glacier;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;

/**
 * Where an upload to Glacier goes and what it sends: the local path zipped into the archive, the
 * vault, the archive description, the credentials and endpoint of the account, and the size of
 * each part of the multipart upload.
 */
public class GlacierContainer {
	protected String path;
	protected String vault;
	protected String archive;
	protected AWSCredentials credentials;
	protected String endpoint;
	protected Integer partSize;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getVault() {
		return vault;
	}

	public void setVault(String vault) {
		this.vault = vault;
	}

	public String getArchive() {
		return archive;
	}

	public void setArchive(String archive) {
		this.archive = archive;
	}

	public AWSCredentials getCredentials() {
		return credentials;
	}

	public void setCredentials(String accessKey, String secretKey) {
		this.credentials = new BasicAWSCredentials(accessKey, secretKey);
	}

	public String getEndpoint() {
		return endpoint;
	}

	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}

	public Integer getPartSize() {
		return partSize;
	}

	public void setPartSize(Integer partSize) {
		this.partSize = partSize;
	}
}
