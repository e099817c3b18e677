/*
 * Base class for a database server's version. It holds the raw string and two numbers that
 * subclasses fill from it, and setVersionString resets those numbers. getVersionMajor and
 * getVersionMinor may throw DatabaseInstanceException. VERSION_NOT_READABLE is the message key for
 * a string that cannot be read.
 */
package com.dalralin.backup.server.db.info;

import com.dalralin.backup.server.db.DatabaseInstanceException;

import java.io.Serializable;

import mazz.i18n.annotation.I18NMessage;

/**
 * The version a database server reports, as its raw string; each database type reads major and
 * minor numbers out of it in its own way.
 */
public abstract class DatabaseVersion implements Serializable {
	private static final long serialVersionUID = 1L;

	@I18NMessage("Unable to read the database version \"{0}\"")
	public static final String VERSION_NOT_READABLE = "Errors.DB.version-not-readable";

	private String versionString = null;

	/**
	 * Filled by the subclass when it parses versionString; null until then.
	 */
	protected Integer versionMajor = null;
	protected Integer versionMinor = null;

	public DatabaseVersion() {
	}

	/**
	 * Only the string is set here; both numbers stay null until a subclass parses the string.
	 */
	public DatabaseVersion(String versionString) {
		this.versionString = versionString;
	}

	public String getVersionString() {
		return versionString;
	}

	/**
	 * A new string drops the numbers parsed from the old one.
	 */
	public void setVersionString(String versionString) {
		this.versionString = versionString;
		// Both numbers are reset together, so one cannot come from the old string and the other
		// from the new one.
		this.versionMajor = null;
		this.versionMinor = null;
	}

	public abstract int getVersionMajor() throws DatabaseInstanceException;

	public abstract int getVersionMinor() throws DatabaseInstanceException;

	@Override
	public String toString() {
		// Returns the raw string, or null when none was set.
		return versionString;
	}
}
