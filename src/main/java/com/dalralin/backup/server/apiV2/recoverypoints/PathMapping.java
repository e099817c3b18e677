/*
 * Pairs a source path with a target path as a serializable bean; neither value is checked, and
 * both stay null until set.
 */
package com.dalralin.backup.server.apiV2.recoverypoints;

import java.io.Serializable;

public class PathMapping implements Serializable {
  
  private static final long serialVersionUID = 1L;

  private String sourcePath;
  private String targetPath;

  public PathMapping(){}

  public void setSourcePath(String path){
    this.sourcePath = path;
  }

  public String getSourcePath(){
    return this.sourcePath;
  }

  public void setTargetPath(String path){
    this.targetPath = path;
  }

  public String getTargetPath(){
    return this.targetPath;
  }
}
