/*
 * Holds the JSON body of a migration request: a passphrase, the recovery agent IP, volume mappings
 * from source id to target path, and post-migration operation names. The constructor creates both
 * lists empty so callers can add to them at once. Jackson reads and writes every field under its
 * capitalised key.
 */
package com.dalralin.rest.ctl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class VmMigrationRequest {
	@JsonProperty("Passphrase")
	private String passphrase;
	@JsonProperty("RecoveryAgentIP")
	private String recoveryAgentIP;
	@JsonProperty("Volumes")
	private List<VolumeMapping> volumes;
	@JsonProperty("PostMigrationOps")
	private List<String> postMigrationOps;
	
	/**
	 * Jackson uses this constructor when reading, so a list missing from the JSON stays empty
	 * rather than null.
	 */
	public VmMigrationRequest() {
		volumes = new ArrayList<VmMigrationRequest.VolumeMapping>();
		postMigrationOps = new ArrayList<String>();
	}
	
	public String getPassphrase() {
		return passphrase;
	}
	
	public void setPassphrase(String passphrase) {
		this.passphrase = passphrase;
	}
	
	public String getRecoveryAgentIP() {
		return recoveryAgentIP;
	}
	
	public void setRecoveryAgentIP(String recoveryAgentIP) {
		this.recoveryAgentIP = recoveryAgentIP;
	}

	public List<VolumeMapping> getVolumes() {
		return volumes;
	}

	public void setVolumes(List<VolumeMapping> volumes) {
		this.volumes = volumes;
	}
	
	public List<String> getPostMigrationOps() {
		return postMigrationOps;
	}
	
	public void setPostMigrationOps(List<String> postMigrationOps) {
		this.postMigrationOps = postMigrationOps;
	}


	/**
	 * Has the same keys as the mapping in VmMigrationLastRequest, but is its own type.
	 */
	@JsonIgnoreProperties(ignoreUnknown=true)
	public static class VolumeMapping {
		@JsonProperty("SourceID")
		String sourceID;
		@JsonProperty("TargetPath")
		String targetPath;
		public String getSourceID() {
			return sourceID;
		}
		public void setSourceID(String sourceID) {
			this.sourceID = sourceID;
		}
		public String getTargetPath() {
			return targetPath;
		}
		public void setTargetPath(String targetPath) {
			this.targetPath = targetPath;
		}
		
	}
}
