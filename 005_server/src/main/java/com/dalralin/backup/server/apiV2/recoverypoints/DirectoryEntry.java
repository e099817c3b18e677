/*
 * Holds one directory listing entry as a serializable bean: a file name, inode number, type code,
 * offset, parent and object ids, and a file system kind. Equality covers all seven fields, and
 * hashCode folds in the same seven, so two entries that compare equal also hash alike and can
 * serve as keys in hash-based collections.
 */
package com.dalralin.backup.server.apiV2.recoverypoints;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class DirectoryEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	protected String fileName;
	/**
	 * Boxed, unlike the other numeric fields, so it can be null when unset; equals and hashCode
	 * treat two nulls as matching.
	 */
	protected Long inodeNumber;
	protected int type;
	protected long offset;
	protected long parentDirId;
	protected long objectId;
	protected FileSystemType fileSystemType;
	public enum FileSystemType {
		NTFS,FAKE, EXT4, REISER, UNKNOWN, XFS;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setInodeNumber(Long number) {
		this.inodeNumber = number;
	}

	public Long getInodeNumber() {
		return inodeNumber;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	/**
	 * Boxes the primitive offset, so the result is never null and reads 0 until setOffset is
	 * called.
	 */
	public Long getOffset() {
		return offset;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setObjectId(long objectId) {
		this.objectId = objectId;
	}

	public void setParentDirId(long parentDirId) {
		this.parentDirId = parentDirId;
	}

	public long getObjectId() {
		return objectId;
	}

	public long getParentDirId() {
		return parentDirId;
	}

	public FileSystemType getFileSystemType() {
		return fileSystemType;
	}

	public void setFileSystemType(FileSystemType fileSystemType) {
		this.fileSystemType = fileSystemType;
	}

    @Override
    public int hashCode() {
        // Starts at 17, then for each field multiplies the running total by 37 and adds that
        // field's hash, with a null field adding 0; for example, a null fileName after the seed
        // gives 17*37 = 629.
        return new HashCodeBuilder(17,37)
                .append(fileName)
                .append(inodeNumber)
                .append(type)
                .append(offset)
                .append(parentDirId)
                .append(objectId)
                .append(fileSystemType)
                .toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null) { return false; }
        if(obj == this) { return true; }

        // Requires an exact class match rather than instanceof, so a subclass instance never
        // equals a plain DirectoryEntry and equals stays symmetric.
        if(obj.getClass() != getClass()) {
            return false;
        }

        DirectoryEntry rhs = (DirectoryEntry) obj;
        return new EqualsBuilder()
                          .append(fileName, rhs.fileName)
                          .append(inodeNumber, rhs.inodeNumber)
                          .append(type, rhs.type)
                          .append(offset, rhs.offset)
                          .append(parentDirId, rhs.parentDirId)
                          .append(objectId, rhs.objectId)
                          .append(fileSystemType, rhs.fileSystemType)
                          .isEquals();
    }
}
