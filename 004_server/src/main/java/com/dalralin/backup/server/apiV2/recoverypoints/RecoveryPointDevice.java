package com.dalralin.backup.server.apiV2.recoverypoints;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Information on devices participating in a recovery point. Devices can be physical disks, or file systems.
 */
public class RecoveryPointDevice implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * Possible states of devices used to assemble higher level recovery points
		 */
		public enum State {
				/**
				 * Serialized enums are written by constant name, so renaming a constant breaks
				 * reading previously serialized data; reordering does not.
				 */
				INCOMPLETE, COMPLETE, ERROR, DELETED, DELETING, REMOVED
		};

		/**
		 * The types of backups associated with this device.
		 */
		public enum BackupType {
				INITIAL_REPLICA, CDP_REPLICATION, BLOCK_SCAN
		};

		/**
		 * The type of file system the data stored on this device contains.
		 */
		public enum ContentType {
				UNKNOWN, EXT3, REISERFS, NTFS, MBR, GPT, SWAP
		};

		/**
		 * A flag describing the state of the device.
		 */
		protected State state;
		/**
		 * BackupType set for this device representing the way it was created.
		 */
		protected BackupType backupType;
		/**
		 * Describes the filesystem contained on the device
		 */
		protected ContentType contentType;
		/**
		 * Pathname of device used in /dev/DEVICE format.
		 */
		protected String devicePath;
		/**
		 * Size of the device in bytes
		 */
		protected Long size;

		/**
		 * The size of blocks found on the device.
		 */
		protected Long blockSize;

		/**
		 * Getter/setter for state
		 */
		public State getState() {
				return this.state;
		}

		public void setState(State state) {
				this.state = state;
		}

		/**
		 * Getter/setter for backupType
		 */
		public BackupType getBackupType() {
				return this.backupType;
		}

		public void setBackupType(BackupType value) {
				this.backupType = value;
		}

		/**
		 * Getter/setter for contentType
		 */
		public ContentType getContentType() {
				return this.contentType;
		}

		public void setContentType(ContentType value) {
				this.contentType = value;
		}

		/**
		 * Getter/setter for devicePath
		 */
		public String getDevicePath() {
				return this.devicePath;
		}

		public void setDevicePath(String value) {
				this.devicePath = value;
		}

		/**
		 * Getter/setter for size
		 */
		public Long getSize() {
				return this.size;
		}

		/**
		 * Size and block size are independent; nothing checks that size is a multiple of blockSize
		 * or that either is positive.
		 */
		public void setSize(Long l) {
				this.size = l;
		}

		public Long getBlockSize() {
				return this.blockSize;
		}

		public void setBlockSize(Long l) {
				this.blockSize = l;
		}

		@Override
		public int hashCode() {
				// state is part of the hash, so changing it while the device sits in a hashed
				// collection makes it unfindable there.
				return new HashCodeBuilder(17, 37).append(state).append(backupType).append(contentType)
						.append(devicePath).append(size).append(blockSize).toHashCode();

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

				RecoveryPointDevice rhs = (RecoveryPointDevice) obj;

				// All six fields must match; two devices at the same path with different sizes or
				// states are not equal.
				return new EqualsBuilder().append(state, rhs.state).append(backupType, rhs.backupType)
						.append(contentType, rhs.contentType).append(devicePath, rhs.devicePath).append(size, rhs.size)
						.append(blockSize, rhs.blockSize).isEquals();
		}
}
