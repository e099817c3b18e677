/*
 * Reads the major, minor and revision numbers from a MySQL version string such as 8.0.34-log. The
 * three number fields start empty and are filled together by one parse, which the getters run on
 * demand. Any failure while reading the numbers surfaces as a DatabaseInstanceException carrying
 * the version string.
 */
package com.dalralin.backup.server.db.mysql.info;

import com.dalralin.backup.server.db.DatabaseInstanceException;
import com.dalralin.backup.server.db.info.DatabaseVersion;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MySQLDatabaseVersion extends DatabaseVersion {
	/**
	 * Takes the leading digits of the third part and allows a suffix that starts with a letter or
	 * hyphen, so 34-log gives 34 and 5a gives 5.
	 */
	static final Pattern REV_PATTERN = Pattern.compile("^([0-9]+?)(?:[a-zA-Z\\-].*)?$");
	private Integer versionRev;

	public MySQLDatabaseVersion() {
	}

	public MySQLDatabaseVersion(String versionString) {
		super(versionString);
	}

	/**
	 * Major and minor come from the first two dot-separated parts; the getters call this lazily on
	 * first use. A version that is unset or does not have that form cannot be read.
	 */
	protected void parseVersionString() throws DatabaseInstanceException {
		if (getVersionString() == null) {
			throw new DatabaseInstanceException(VERSION_NOT_READABLE, "");
		}

		// The dot is escaped because split takes a regular expression; 8.0.34-log becomes 8, 0 and
		// 34-log.
		String[] v = getVersionString().split("\\.");
		if (v == null || v.length == 0) {
			throw new IllegalArgumentException("Invalid version string");
		}

		// A string with fewer than three parts, or a non-numeric major or minor, throws here, and
		// the RuntimeException is rewrapped with the version string.
		try {
			this.versionMajor = Integer.parseInt(v[0]);
			this.versionMinor = Integer.parseInt(v[1]);
			Matcher m = REV_PATTERN.matcher(v[2]);
			if (m.matches()) {
				this.versionRev = Integer.parseInt(m.group(1));
			}
		} catch (RuntimeException e) {
			throw new DatabaseInstanceException(e, VERSION_NOT_READABLE, getVersionString());
		}
	}

	@Override
	public int getVersionMajor() throws DatabaseInstanceException {

		// Null means not yet parsed; one parse fills every field it can read.
		if (versionMajor == null) {
			parseVersionString();
		}
		return versionMajor;
	}

	@Override
	public int getVersionMinor() throws DatabaseInstanceException {

		if (versionMinor == null) {
			parseVersionString();
		}
		return versionMinor;
	}

	public int getVersionRevision() throws DatabaseInstanceException {
		if (versionRev == null) {
			parseVersionString();
		}
		return versionRev;
	}
}
