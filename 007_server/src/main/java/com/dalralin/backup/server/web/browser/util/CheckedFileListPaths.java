/*
 * Carries the archiveFullDirs, archiveSomeDirs and archiveFiles lists as one Serializable value;
 * the constructor keeps the given list references and each getter returns its reference unchanged,
 * so changes made on either side show on the other. Serializing it succeeds only if the lists and
 * their elements are serializable.
 */
package com.dalralin.backup.server.web.browser.util;

import java.io.Serializable;
import java.util.List;

public class CheckedFileListPaths
  implements Serializable
{
  static final long serialVersionUID = 1L;
  private List archiveFullDirs;
  private List archiveSomeDirs;
  private List archiveFiles;

  public CheckedFileListPaths(List archiveFullDirs, List archiveSomeDirs, List archiveFiles)
  {
    this.archiveFullDirs = archiveFullDirs;
    this.archiveSomeDirs = archiveSomeDirs;
    this.archiveFiles = archiveFiles;
  }

  public List getArchiveFullDirs() {
    return this.archiveFullDirs;
  }
  public List getArchiveSomeDirs() {
    return this.archiveSomeDirs;
  }
  public List getArchiveFiles() {
    return this.archiveFiles;
  }
}
