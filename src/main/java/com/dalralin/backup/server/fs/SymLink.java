/*
 * Declares the one accessor for the link's target path.
 */
package com.dalralin.backup.server.fs;

/**
 * A symbolic link and the path it points to.
 */
public interface SymLink extends FsObject {

	public String getLink();

}
