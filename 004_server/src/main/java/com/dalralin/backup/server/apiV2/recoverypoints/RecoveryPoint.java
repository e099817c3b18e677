package com.dalralin.backup.server.apiV2.recoverypoints;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Container for recovery point information.
 */
public class RecoveryPoint implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * A set of states for the recoveryPoint object
		 */
		public enum RecoveryPointState {
				REPLICATING, AVAILABLE, MERGING, MERGED, LOCKED, REPLICATION_INTERRUPTED, MERGE_INTERRUPTED
		}

		/**
		 * The ID of the agent this object is assigned to
		 */
		protected UUID agentID;

		/**
		 * The ID of the diskSafe object this recovery point belongs to.
		 */
		protected UUID diskSafeID;
		/**
		 * A unique ID for the recovery point
		 */
		protected Long recoveryPointID;
		/**
		 * Timestamp in milliseconds of when this recovery point was created.
		 */
		protected Long createdOnTimestampInMillis;
		/**
		 * The current state of the recovery point.
		 */
		protected RecoveryPointState recoveryPointState;
		/**
		 * A list of device information for each volume represented by the recoveryPoint object.
		 */
		protected List<RecoveryPointDevice> devices;
		/**
		 * Passphrase for decrypting this recovery point
		 */
		protected String passPhrase;

		/**
		 * Getter/Setter for agent ID
		 */
		public UUID getAgentID() {
				return this.agentID;
		}

		public void setAgentID(UUID agentID) {
				this.agentID = agentID;
		}

		/**
		 * Getter/Setter for diskSafeID
		 */
		public UUID getDiskSafeID() {
				return this.diskSafeID;
		}

		public void setDiskSafeID(UUID value) {
				this.diskSafeID = value;
		}

		/**
		 * Getter/Setter for recoveryPointID
		 */
		public Long getRecoveryPointID() {
				return this.recoveryPointID;
		}

		/**
		 * Boxed, so this is null until set, and equals treats two null IDs as equal.
		 */
		public void setRecoveryPointID(Long recoveryPointID) {
				this.recoveryPointID = recoveryPointID;
		}

		/**
		 * Getter/Setter for created on timestamp
		 */
		public Long getCreatedOnTimestampInMillis() {
				return this.createdOnTimestampInMillis;
		}

		public void setCreatedOnTimestampInMillis(Long createdOnTimestampInMillis) {
				this.createdOnTimestampInMillis = createdOnTimestampInMillis;
		}

		/**
		 * Getter/setter for recoveryPointState
		 */
		public RecoveryPointState getRecoveryPointState() {
				return this.recoveryPointState;
		}

		public void setRecoveryPointState(RecoveryPointState recoveryPointState) {
				this.recoveryPointState = recoveryPointState;
		}

		/**
		 * Getter/setter for devices
		 */
		public List<RecoveryPointDevice> getDevices() {
				return this.devices;
		}

		/**
		 * The list is kept by reference; changing it after this object is put in a hashed
		 * collection changes its hash code.
		 */
		public void setDevices(List<RecoveryPointDevice> list) {
				this.devices = list;
		}

		/**
		 * Setter/getter for recoveryPoint passphrase
		 */
		public void setPassPhrase(String value) {
				this.passPhrase = value;
		}

		/**
		 * The passphrase is not transient, so it is part of the serialized form.
		 */
		public String getPassPhrase() {
				return this.passPhrase;
		}

		@Override
		public int hashCode() {
				// passPhrase is left out of both hashCode and equals, so two points that differ
				// only in passphrase are equal. Keep the field lists of the two methods identical.
				return new HashCodeBuilder(17, 37).append(agentID).append(diskSafeID).append(recoveryPointID)
						.append(createdOnTimestampInMillis).append(recoveryPointState).append(devices).toHashCode();

		}

		@Override
		public boolean equals(Object obj) {
				if (obj == null)
						return false;
				if (obj == this)
						return true;
				if (obj.getClass() != getClass()) {
						return false;
				}

				RecoveryPoint rhs = (RecoveryPoint) obj;

				// devices is compared with List.equals, so the same devices in a different order
				// make the points unequal.
				return new EqualsBuilder().append(agentID, rhs.agentID).append(diskSafeID, rhs.diskSafeID)
						.append(recoveryPointID, rhs.recoveryPointID)
						.append(createdOnTimestampInMillis, rhs.createdOnTimestampInMillis)
						.append(recoveryPointState, rhs.recoveryPointState).append(devices, rhs.devices).isEquals();
		}
}
