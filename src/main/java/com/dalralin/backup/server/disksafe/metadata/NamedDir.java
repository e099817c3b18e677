/*
 * An immutable serializable pair of strings, a name and a directory, set once by the constructor
 * and only read afterwards; neither is checked for null.
 */
package com.dalralin.backup.server.disksafe.metadata;

import java.io.Serializable;

/**
 * A directory of a control panel user as the agent reports it: the name the control panel gives
 * it and its path.
 */
public class NamedDir implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String name;
	private final String dir;

	public NamedDir(String name, String dir) {
		this.name = name;
		this.dir = dir;
	}

	public String getName() {
		return name;
	}

	public String getDir() {
		return dir;
	}
}
