/*
 * File system entry for a browser list. It copies the base entry's fields and adds a selection
 * flag and a flag for whether the row may be checked.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.facade.FileSystemEntry;

import java.io.Serializable;
import java.util.Date;

public class FileBrowserEntry extends FileSystemEntry implements Serializable {

	static final long serialVersionUID = 1L;
	/**
	 * New entries start unselected and checkable, unless the two-argument constructor says
	 * otherwise.
	 */
	private Boolean selected = false;
	private Boolean canBeChecked = true;
	
	public FileBrowserEntry(FileSystemEntry entry){
		this.accessTime = entry.getAccessTime();
		this.filePath = entry.getFilePath();
		this.fileSize = entry.getFileSize();
		this.isDirectory = entry.getIsDirectory();
		this.modifyTime = entry.getModifyTime();
		this.modeString = entry.getModeString();
	}
	
	public FileBrowserEntry(FileSystemEntry entry, Boolean canBeChecked ){
		this(entry);
		this.canBeChecked = canBeChecked;
	}
	
	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}
		
	public Date getAccessTimeAsDate(){
		// The stored time is read as milliseconds since the epoch; a null time makes longValue
		// throw a NullPointerException.
		return new Date(accessTime.longValue());
	}
	
	public Date getModifyTimeAsDate(){
		return new Date(modifyTime.longValue());
	}
	
	@Override
	public String getModeString(){
		return modeString;
	}

	public Boolean getCanBeChecked() {
		return canBeChecked;
	}

	public void setCanBeChecked(Boolean canBeChecked) {
		this.canBeChecked = canBeChecked;
	}
	
}
