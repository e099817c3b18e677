/*
 * Pairs an entry name, fixed at construction, with a TriState that setState can change later, so a
 * selection model can update one entry in place; instances are Serializable.
 */
package com.dalralin.backup.server.filebrowser.selection;

import java.io.Serializable;

/**
 * The value of one entry of a FileBrowserSelectionModel: the entry's name within its directory
 * and how far it is selected.
 */
public class FileBrowserSelection implements Serializable {

	static final long serialVersionUID = 1L;

	private String name;
	private TriState state;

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
