/*
 * Describes one recovery point as an XML-bindable, serializable bean: the agent and disk safe it
 * belongs to, its id, creation timestamp, lifecycle state, the devices captured in it, a
 * passphrase and an archived flag. Equality and hashing cover six fields and leave out passPhrase
 * and archived. Two points that differ only in those two fields therefore compare equal and hash
 * alike.
 */
package com.dalralin.backup.server.apiV2.recoverypoints;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

@XmlRootElement
public class RecoveryPoint implements Serializable {
	private static final long serialVersionUID = 1L;
	@XmlEnum
	public enum RecoveryPointState {
		REPLICATING, AVAILABLE, MERGING, MERGED, LOCKED, REPLICATION_INTERRUPTED, MERGE_INTERRUPTED
	}

	protected UUID agentID;
	protected UUID diskSafeID;
	protected Long recoveryPointID;
	protected Long createdOnTimestampInMillis;
	protected RecoveryPointState recoveryPointState;
	/**
	 * Held by reference and may be null; equals compares it with List.equals, element by element
	 * in order, through RecoveryPointDevice.equals.
	 */
	protected List<RecoveryPointDevice> devices;
	protected String passPhrase;
	protected Boolean archived;

	public UUID getAgentID() {
		return agentID;
	}

	public void setAgentID(UUID agentID) {
		this.agentID = agentID;
	}

	public UUID getDiskSafeID() {
		return diskSafeID;
	}

	public void setDiskSafeID(UUID diskSafeID) {
		this.diskSafeID = diskSafeID;
	}

	public Long getRecoveryPointID() {
		return recoveryPointID;
	}

	public void setRecoveryPointID(Long recoveryPointID) {
		this.recoveryPointID = recoveryPointID;
	}

	public Long getCreatedOnTimestampInMillis() {
		return createdOnTimestampInMillis;
	}

	public void setCreatedOnTimestampInMillis(Long createdOnTimestampInMillis) {
		this.createdOnTimestampInMillis = createdOnTimestampInMillis;
	}

	public RecoveryPointState getRecoveryPointState() {
		return recoveryPointState;
	}

	public void setRecoveryPointState(RecoveryPointState recoveryPointState) {
		this.recoveryPointState = recoveryPointState;
	}

	public List<RecoveryPointDevice> getDevices() {
		return devices;
	}

	public void setDevices(List<RecoveryPointDevice> devices) {
		this.devices = devices;
	}

	public void setPassPhrase(String passPhrase) {
		this.passPhrase = passPhrase;
	}

	public String getPassPhrase() {
		return passPhrase;
	}

	public Boolean getArchived() {
		return archived;
	}

	public void setArchived(Boolean archived) {
		this.archived = archived;
	}

    @Override
    public int hashCode() {
        // Uses the same seed and multiplier as the other beans here; the devices list adds its own
        // hashCode, built from each device's hashCode, so the result stays consistent with the
        // list comparison in equals.
        return new HashCodeBuilder(17,37)
                .append(agentID)
                .append(diskSafeID)
                .append(recoveryPointID)
                .append(createdOnTimestampInMillis)
                .append(recoveryPointState)
                .append(devices)
                .toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null) { return false; }
        if(obj == this) { return true; }

        // Requires an exact class match, so a subclass instance never equals a plain
        // RecoveryPoint.
        if(obj.getClass() != getClass()) {
            return false;
        }

        RecoveryPoint rhs = (RecoveryPoint) obj;
        return new EqualsBuilder()
                          .append(agentID, rhs.agentID)
                          .append(diskSafeID, rhs.diskSafeID)
                          .append(recoveryPointID, rhs.recoveryPointID)
                          .append(createdOnTimestampInMillis, rhs.createdOnTimestampInMillis)
                          .append(recoveryPointState, rhs.recoveryPointState)
                          .append(devices, rhs.devices)
                          .isEquals();
    }

}
