/*
 * A serializable holder for one directory entry: its name, inode number, numeric type code,
 * offset, parent and object ids, and source file system. Setters and getters only store and read
 * fields; equals and hashCode use all seven fields, so two entries match only when every value
 * matches.
 */
package com.dalralin.backup.server.apiV2.recoverypoints;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Stores information about an entry in a directory. Entries include files, directories, links, and other resources.
 */
public class DirectoryEntry implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * List of possible filesystem types
		 */
		public enum FileSystemType {
				NTFS, FAKE, EXT4, REISER, UNKNOWN, XFS
		}

		private String fileName;
		/**
		 * Boxed, so it can be null, unlike the primitive fields, which start at zero.
		 */
		private Long inodeNumber;
		private int type;
		private long offset;
		private long parentDirId;
		private long objectId;
		private FileSystemType fileSystemType;

		public void setFileName(String fileName) {
				this.fileName = fileName;
		}

		public String getFileName() {
				return this.fileName;
		}

		public void setInodeNumber(Long number) {
				this.inodeNumber = number;
		}

		public Long getInodeNumber() {
				return this.inodeNumber;
		}

		public void setOffset(long offset) {
				this.offset = offset;
		}

		/**
		 * Boxes the primitive offset, so this never returns null; an unset offset reads as 0.
		 */
		public Long getOffset() {
				return this.offset;
		}

		public void setType(int type) {
				this.type = type;
		}

		public int getType() {
				return this.type;
		}

		public void setObjectId(long objectId) {
				this.objectId = objectId;
		}

		public void setParentDirId(long parentDirId) {
				this.parentDirId = parentDirId;
		}

		/**
		 * 
		 * @return objectId
		 */
		public long getObjectId() {
				return this.objectId;
		}

		/**
		 * 
		 * @return parentDirId
		 */
		public long getParentDirId() {
				return this.parentDirId;
		}

		public FileSystemType getFileSystemType() {
				return fileSystemType;
		}

		public void setFileSystemType(FileSystemType value) {
				this.fileSystemType = value;
		}

		@Override
		public int hashCode() {
				// Hashes the same seven fields that equals compares, so equal entries get equal
				// hashes.
				return new HashCodeBuilder(17, 37).append(fileName).append(inodeNumber).append(type).append(offset)
						.append(parentDirId).append(objectId).append(fileSystemType).toHashCode();

		}

		@Override
		public boolean equals(Object obj) {
				if (obj == null)
						return false;
				if (obj == this)
						return true;
				// An exact class match, not instanceof, keeps a subclass from equalling a plain
				// entry.
				if (obj.getClass() != getClass()) {
						return false;
				}

				DirectoryEntry rhs = (DirectoryEntry) obj;

				return new EqualsBuilder().append(fileName, rhs.fileName).append(inodeNumber, rhs.inodeNumber)
						.append(type, rhs.type).append(offset, rhs.offset).append(parentDirId, rhs.parentDirId)
						.append(objectId, rhs.objectId).append(fileSystemType, rhs.fileSystemType).isEquals();
		}
}
