/*
 * Models a JSON document that names a recovery agent and lists volume mappings, each pairing a
 * source id with a target path. Jackson maps the capitalised JSON keys onto these fields and skips
 * any key it does not know.
 */
package com.dalralin.rest.ctl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class VmMigrationLastRequest {
	@JsonProperty("RecoveryAgent")
	private String recoveryAgent;
	@JsonProperty("Volumes")
	private List<VolumeMapping> volumes = new ArrayList<VmMigrationLastRequest.VolumeMapping>();

    public String getRecoveryAgent() {
        return recoveryAgent;
    }

    public void setRecoveryAgent(String recoveryAgent) {
        this.recoveryAgent = recoveryAgent;
    }

    public List<VolumeMapping> getVolumes() {
        return volumes;
    }

    public void setVolumes(List<VolumeMapping> volumes) {
        this.volumes = volumes;
    }

    /**
     * A separate nested type with the same two keys as VmMigrationRequest.VolumeMapping; Java does
     * not treat the two as interchangeable.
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
