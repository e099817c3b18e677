package com.dalralin.control.facade;

import com.dalralin.backup.server.fs.InodeUtil;
import com.dalralin.backup.server.net.RestoreProto;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * File system browse entry.
 */
public class FileSystemEntry implements Comparable<FileSystemEntry> {

    /**
     * Offset between Windows time (same as used by NTFS) and Java time, in hundreds of nanoseconds.
     */
    public static final long NTFS_TIME_OFFSET = 116444736000000000L;
    
    /**
     * File path.
     */
    protected String filePath;
    
    /**
     * Access time.
     */
    protected Long accessTime;

    /**
     * Modify time.
     */
    protected Long modifyTime;

    /**
     * Is directory?
     */
    protected Boolean isDirectory;

    /**
     * File size.
     */
    protected Long fileSize;

    /**
     * Symbolic mode from InodeUtil for Linux entries, empty for Windows ones, and null when
     * neither detail is present. It is not part of equals or hashCode.
     */
    protected String modeString;

    /**
     * Convert POSIX time to Java time.
     * @param posixTime POSIX time stamp in seconds
     * @return Java timestamp in milliseconds
     */
    public static Long convertPOSIXTime2JavaTime(long posixTime) {
        // Example: 1,500 seconds gives 1,500,000 milliseconds.
        return posixTime * 1000;
    }

    /**
     * Convert Windows/NTFS time to Java time.
     * @param windowsTime Windows/NTFS timestamp in hundreds of nanoseconds (signed 64-bit value)
     * @return Java timestamp in milliseconds
     */
    public static Long convertWindowsTime2JavaTime(long windowsTime) {
        // Example: NTFS_TIME_OFFSET + 10,000 gives 1 ms, and the offset itself gives 0. The
        // division truncates toward zero.
        return (windowsTime - NTFS_TIME_OFFSET) / 10000;
    }

    /**
     * Leaves every field null.
     */
    protected FileSystemEntry() {
    }

    public FileSystemEntry(String filePath, Boolean isDirectory) {
        this();
        this.filePath = filePath;
        this.isDirectory = isDirectory;
    }

    public FileSystemEntry(RestoreProto.FileInfo fileInfo) {
        this.filePath = fileInfo.getFilePath();

        // Windows details take precedence when both kinds are present.
        if (fileInfo.hasWindowsDetails()) {
            accessTime = convertWindowsTime2JavaTime(fileInfo.getWindowsDetails().getAccessTimeNt());
            modifyTime = convertWindowsTime2JavaTime(fileInfo.getWindowsDetails().getModifyTimeNt());
            modeString = "";
        } else if (fileInfo.hasLinuxDetails()) {
            accessTime = convertPOSIXTime2JavaTime(fileInfo.getLinuxDetails().getAccessTime());
            modifyTime = convertPOSIXTime2JavaTime(fileInfo.getLinuxDetails().getModifyTime());
            modeString = InodeUtil.printMode(fileInfo.getLinuxDetails().getMode());
        } else {
            // Without platform details, both times are 0 and modeString stays null.
            accessTime = modifyTime = 0L;
        }

        // True only for FT_DIRECTORY; other file types count as non-directories.
        this.isDirectory = fileInfo.getFileType() == RestoreProto.FileInfo.FileType.FT_DIRECTORY;
        this.fileSize = fileInfo.getFileSize();
    }

    /**
     * @return the accessTime
     */
    public Long getAccessTime() {
        return accessTime;
    }

    /**
     * @param accessTime the accessTime to set
     */
    public void setAccessTime(Long accessTime) {
        this.accessTime = accessTime;
    }

    /**
     * @return the modifyTime
     */
    public Long getModifyTime() {
        return modifyTime;
    }

    /**
     * @param modifyTime the modifyTime to set
     */
    public void setModifyTime(Long modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * @return the filePath
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * @param filePath the filePath to set
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * @return the isDirectory
     */
    public Boolean getIsDirectory() {
        return isDirectory;
    }

    /**
     * @param isDirectory the isDirectory to set
     */
    public void setIsDirectory(Boolean isDirectory) {
        this.isDirectory = isDirectory;
    }

    /**
     * @return the fileSize
     */
    public Long getFileSize() {
        return fileSize;
    }

    /**
     * @param fileSize the fileSize to set
     */
    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public String getModeString() {
        return modeString;
    }

    public void setModeString(String modeString) {
        this.modeString = modeString;
    }

    /**
     * Compares the other path against this one, so sorting gives descending path order. A null
     * argument ranks below this entry.
     */
    public int compareTo(FileSystemEntry o) {
        if (o == null) {
            return 1;
        }
        return o.getFilePath().compareTo(filePath);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Requires the exact same class, so a subclass instance is never equal to a base instance.
        if ((obj == null) || (obj.getClass() != this.getClass())) {
            return false;
        }

        FileSystemEntry rhs = (FileSystemEntry) obj;
        return new EqualsBuilder().append(filePath, rhs.filePath).append(accessTime, rhs.accessTime).append(modifyTime,
                rhs.modifyTime).append(isDirectory, rhs.isDirectory).append(fileSize, rhs.fileSize).isEquals();
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, which keeps equal entries at equal hashes.
        return new HashCodeBuilder(17, 37).append(filePath).append(accessTime).append(modifyTime)
                .append(isDirectory).append(fileSize).toHashCode();
    }

}
