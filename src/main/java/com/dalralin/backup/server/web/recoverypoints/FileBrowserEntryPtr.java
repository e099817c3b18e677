/*
 * Pairs an inode pointer, fixed at construction, with a selection flag that starts false and is
 * changed only through setSelected.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.fs.InodePtr;

/**
 * A directory entry of the file browser: its inode pointer and whether it is selected, so the
 * selection outlives paging and sorting.
 */
public class FileBrowserEntryPtr {

	protected final InodePtr inodePtr;

	protected boolean selected = false;

	public FileBrowserEntryPtr(InodePtr inodePtr) {
		this.inodePtr = inodePtr;
	}

	public InodePtr getInodePtr() {
		return inodePtr;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
