/*
 * Pairs a name, fixed at construction, with a TriState selection that can change. There is no
 * equals or hashCode, so instances compare by identity.
 */
package com.dalralin.backup.server.om.pojo;

import java.io.Serializable;

/**
 * The value of one entry of a file browser selection tree: the file or directory name and how
 * much of it is selected.
 */
public class FileBrowserSelection implements Serializable {
	static final long serialVersionUID = 1L;

	protected String name;
	protected TriState state;

	public FileBrowserSelection(String name, TriState state) {
		this.name = name;
		this.state = state;
	}

	public String getName() {
		return name;
	}

	public TriState getState() {
		return state;
	}

	public void setState(TriState state) {
		this.state = state;
	}
}
