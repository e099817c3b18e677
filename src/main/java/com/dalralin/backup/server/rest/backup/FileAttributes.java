/*
 * JAXB-bound per-file result of the file attributes endpoint, serialized as access time, modify
 * time, directory flag and size in that order.
 */
package com.dalralin.backup.server.rest.backup;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(propOrder={"accessTime", "modifyTime", "directory", "fileSize"})
public class FileAttributes
{
  // Fields start at 0 and false, but BackupService.getFileAttributes sets all four from each
  // FileSystemEntry, so these defaults show only for instances filled elsewhere.
  private Long accessTime = Long.valueOf(0L);
  private Long modifyTime = Long.valueOf(0L);
  private Boolean directory = Boolean.valueOf(false);
  private Long fileSize = Long.valueOf(0L);

  public final Long getAccessTime() {
    return this.accessTime;
  }

  public final void setAccessTime(Long accessTime) {
    this.accessTime = accessTime;
  }

  public final Long getModifyTime() {
    return this.modifyTime;
  }

  public final void setModifyTime(Long modifyTime) {
    this.modifyTime = modifyTime;
  }

  public final Boolean getDirectory() {
    return this.directory;
  }

  public final void setDirectory(Boolean directory) {
    this.directory = directory;
  }

  public final Long getFileSize() {
    return this.fileSize;
  }

  public final void setFileSize(Long fileSize) {
    this.fileSize = fileSize;
  }
}
