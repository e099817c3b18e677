package com.dalralin.backup.server.db.mysql;

import com.dalralin.backup.server.db.DatabaseVersion;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MySQLDatabaseVersion extends DatabaseVersion {
	/**
	 * Keeps the leading digits of the third part and allows a suffix that starts with a letter or
	 * hyphen; "5.1.73-log" gives revision 73.
	 */
	static final Pattern REV_PATTERN = Pattern.compile("^([0-9]+?)(?:[a-zA-Z\\-].*)?$");
	private Integer versionRev;

	public MySQLDatabaseVersion(String versionString) {
		super(versionString);
	}

	/**
	 * Major and minor come from the first two dot-separated parts; the getters call this lazily on
	 * first use.
	 */
	protected void parseVersionString() {
		if (getVersionString() == null) {
			throw new IllegalStateException("Version has not been set");
		}

		String[] v = getVersionString().split("\\.");
		if (v == null || v.length == 0) {
			throw new IllegalArgumentException("Invalid version string");
		}

		this.versionMajor = Integer.parseInt(v[0]);
		this.versionMinor = Integer.parseInt(v[1]);
		Matcher m = REV_PATTERN.matcher(v[2]);
		// If the third part does not match, versionRev stays null.
		if (m.matches()) {
			this.versionRev = Integer.parseInt(m.group(1));
		}
	}

	@Override
	public int getVersionMajor() {

		if (versionMajor == null) {
			parseVersionString();
		}
		return versionMajor;
	}

	@Override
	public int getVersionMinor() {

		if (versionMinor == null) {
			parseVersionString();
		}
		return versionMinor;
	}

	public int getVersionRevision() {
		if (versionRev == null) {
			parseVersionString();
		}
		return versionRev;
	}
}
