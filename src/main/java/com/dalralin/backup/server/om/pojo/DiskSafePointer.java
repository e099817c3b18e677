/*
 * Holds a disk safe record keyed by a UUID, linked to an agent and a volume, with open, enabled
 * and deleted flags, a description and replication settings. The path methods combine the volume
 * path with the stored disk safe path, then derive the replica and long-term archive locations
 * from that result. Equality, hashing and the text form all rest on the id, so it must not be null
 * when they are called.
 */
package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.entity.Volume.ReplicationAction;
import com.dalralin.backup.server.om.entity.Volume.ReplicationType;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.File;

public class DiskSafePointer implements IPOJO<com.dalralin.backup.server.om.entity.DiskSafePointer,UUID,UUID> {
	private static final long serialVersionUID = 1L;	
	/**
	 * Infix placed between the trimmed disk safe path and a recovery point id to name a long-term
	 * archive location.
	 */
	private static final String LTA_PATH = "-lta-";
	
	protected UUID id;	
	protected Agent agent;
	protected Volume volume;
	
	protected String diskSafePath; // relative to volume
	
	
	public DiskSafePointer() {
		this((UUID) null);
	}
	
	/**
	 * A null id is replaced with a random UUID, so objects built through either constructor start
	 * with a non-null id.
	 */
	public DiskSafePointer(UUID uuid) {
        if (uuid == null) {
        	uuid = UUID.randomUUID();
        }
        this.id = uuid;
    }
		
	/**
	 * New pointers start open, enabled and not deleted; the flags are Boolean wrappers, so a
	 * setter can still store null.
	 */
	protected Boolean open = true;
	protected Boolean enabled = true;
	protected String description;
	protected Boolean deleted = false;
	
	protected String replicationPath;
	protected String replicationCommand;
	/**
	 * Replication starts disabled, with both action and type set to NONE.
	 */
	protected Boolean replicationEnabled = false;
	protected ReplicationAction replicationAction = ReplicationAction.NONE;
	protected String amazonGlacierVault;
	protected String amazonGlacierEndPoint;
	protected String amazonGlacierAccessKey;
	protected String amazonGlacierSecretKey;	
	protected ReplicationType replicationType = ReplicationType.NONE;
	
	protected PairedCDPServer pairedCDPServer;
	protected UUID targetDiskSafeId;	
	
	public UUID getId() {
		return id;
	}
	public void setId(UUID id) {
		this.id = id;
	}
	
	public Boolean hasAgent() {
		if(this.agent != null)
			return true;
		return false;
	}
	public Agent getAgent() {
		return agent;
	}
	public void setAgent(Agent agent) {
		this.agent = agent;
	}
	public UUID getAgentId() {
		return (this.agent != null ? this.agent.getId() : null);
	}
	
	public Boolean isOpen() {
		return getOpen();
	}
	public Boolean getOpen() {
		return open;
	}
	public void setOpen(Boolean open) {
		this.open = open;
	}

	public Boolean getEnabled() {
		return enabled;
	}
	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}
	
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDiskSafePath() {
		return diskSafePath;
	}
		
	public void setDiskSafePath(String diskSafePath) {
		this.diskSafePath = diskSafePath;
	}
	
	/**
	 * Appends a separator to the volume path if it lacks one, then prefixes the stored path unless
	 * that path already begins with it. For example, volume "/data" and path "ds1" give
	 * "/data/ds1", while a stored "/data/ds1" is returned unchanged. With no volume the prefix is
	 * "", which every non-null path starts with, so the stored path comes back as is. A null
	 * stored path returns null, and a set volume must have a non-null volume path.
	 */
	public String getFullDiskSafePath() {
		String fullPath = "";
		if(this.volume != null) {
			fullPath = this.volume.getVolumePath();
			if(!fullPath.endsWith(File.separator)) {
				fullPath = fullPath + File.separator;
			}
		}
		if(this.diskSafePath != null && !this.diskSafePath.startsWith(fullPath)) {
			fullPath = fullPath + this.diskSafePath;
		} else {
			return this.diskSafePath;
		}		
		return fullPath;
	}

	
	/**
	 * new File throws NullPointerException when the full path is null.
	 */
	public File getDiskSafeFile() {
		return new File(getFullDiskSafePath());
	}
	
	/**
	 * Needs a non-null full path. One trailing separator is removed so the suffix names a sibling,
	 * not a child: "/data/ds1/" becomes "/data/ds1-replica".
	 */
	public String getFullDiskSafeReplicaPath () {
		String diskSafePath = getFullDiskSafePath();
		// Both slash kinds are checked rather than only File.separator, so paths written in either
		// style are trimmed.
		if(diskSafePath.endsWith("/") || diskSafePath.endsWith("\\")) {
			diskSafePath = diskSafePath.substring(0,diskSafePath.length() - 1);
		}
		return diskSafePath + "-replica";
	}
	
	public File getDiskSafeReplicaFile() {
		return new File(getFullDiskSafeReplicaPath());
	}
	
	/**
	 * Trims one trailing separator the same way as the replica path, then appends the infix and
	 * the id: "/data/ds1" with recovery point 42 gives "/data/ds1-lta-42".
	 */
	public String getFullDiskSafeLTAPath(long recoveryPointID) {
		String diskSafePath = getFullDiskSafePath();
		if(diskSafePath.endsWith("/") || diskSafePath.endsWith("\\")) {
			diskSafePath = diskSafePath.substring(0,diskSafePath.length() - 1);
		}
		return  diskSafePath +  DiskSafePointer.LTA_PATH + String.valueOf(recoveryPointID);
	}
	
	public File getDiskSafeLTAFile(long recoveryPointID) {
		return new File(getFullDiskSafeLTAPath(recoveryPointID));
	}
	
	public Boolean isDeleted() {
		return deleted;
	}
	public Boolean getDeleted() {
		return deleted;
	}	
	public void setDeleted(Boolean deleted) {
		this.deleted = deleted;
	}
		
	public Volume getVolume() {
		return volume;
	}

	public void setVolume(Volume volume) {
		this.volume = volume;
	}
	
	/**
	 * True when a volume is set, which is the case where getFullDiskSafePath prefixes the volume
	 * path.
	 */
	public Boolean usingVolume() {
		return (volume != null);
	}

	public String getReplicationPath() {
		return replicationPath;
	}
	public void setReplicationPath(String replicationPath) {
		this.replicationPath = replicationPath;
	}

	public String getReplicationCommand() {
		return replicationCommand;
	}

	public void setReplicationCommand(String replicationCommand) {
		this.replicationCommand = replicationCommand;
	}

	public Boolean getReplicationEnabled() {
		return replicationEnabled;
	}

	public void setReplicationEnabled(Boolean replicationEnabled) {
		this.replicationEnabled = replicationEnabled;
	}
	public ReplicationAction getReplicationAction() {
		return replicationAction;
	}

	public void setReplicationAction(ReplicationAction replicationAction) {
		this.replicationAction = replicationAction;
	}
	
	public String getAmazonGlacierVault() {
		return amazonGlacierVault;
	}

	public void setAmazonGlacierVault(String amazonGlacierVault) {
		this.amazonGlacierVault = amazonGlacierVault;
	}

	public String getAmazonGlacierEndPoint() {
		return amazonGlacierEndPoint;
	}

	public void setAmazonGlacierEndPoint(String amazonGlacierEndPoint) {
		this.amazonGlacierEndPoint = amazonGlacierEndPoint;
	}

	public String getAmazonGlacierAccessKey() {
		return amazonGlacierAccessKey;
	}

	public void setAmazonGlacierAccessKey(String amazonGlacierAccessKey) {
		this.amazonGlacierAccessKey = amazonGlacierAccessKey;
	}

	public String getAmazonGlacierSecretKey() {
		return amazonGlacierSecretKey;
	}

	public void setAmazonGlacierSecretKey(String amazonGlacierSecretKey) {
		this.amazonGlacierSecretKey = amazonGlacierSecretKey;
	}
	
	public ReplicationType getReplicationType() {
		return replicationType;
	}
	public void setReplicationType(ReplicationType replicaType) {
		this.replicationType = replicaType;
	}
	
	public PairedCDPServer getPairedCDPServer() {
		return pairedCDPServer;
	}
	public void setPairedCDPServer(PairedCDPServer pairedCDPServer) {
		this.pairedCDPServer = pairedCDPServer;
	}	
	public UUID getTargetDiskSafeId() {
		return targetDiskSafeId;
	}
	public void setTargetDiskSafeId(UUID targetDiskSafeId) {
		this.targetDiskSafeId = targetDiskSafeId;
	}
	/**
	 * Only ids are compared, so two pointers with different fields are equal if they share an id;
	 * this matches hashCode.
	 */
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof DiskSafePointer)) {
			return false;
		}
		return this.id.equals(((DiskSafePointer) obj).getId());
	}
	public int hashCode() {
		return this.id.hashCode();
	}
	
	
	/**
	 * Builds the localized disk safe label, then the description in single quotes if it is
	 * non-empty, then the id in brackets, such as "<label> 'Nightly' [id]".
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(I18NUtil.getLocalizedMessage("Labels.UI.disk-safe"));
		sb.append(" ");
		
		if(this.description != null && !this.description.isEmpty()) {
			sb.append("'");
			sb.append(this.description);
			sb.append("' ");
		}
		
		sb.append("[");
		sb.append(this.id.toString());
		sb.append("]");
		return sb.toString();
	}
}
