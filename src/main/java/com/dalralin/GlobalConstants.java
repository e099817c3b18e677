/*
 * Shared constants for the program: the i18n message bundle base name used through mazz.i18n Msg,
 * default agent connection and login values, default directory names with the system property keys
 * for those directories, a version-based download base URL, and a count marker for no limit.
 */
package com.dalralin;

import mazz.i18n.Msg;

public interface GlobalConstants {
	public static final String DEFAULT_MESSAGE_BUNDLE = "messages";
	/**
	 * This wraps the "messages" name once; MESSAGES_BUNDLE and BUNDLE_BASE_NAME refer to this same
	 * object.
	 */
	public static final Msg.BundleBaseName DEFAULT_MESSAGE_BUNDLE_BASE_NAME =
			new Msg.BundleBaseName(DEFAULT_MESSAGE_BUNDLE);
	/**
	 * The bundle of localized exceptions and of the loggers' default: the same "messages" bundle.
	 */
	public static final Msg.BundleBaseName MESSAGES_BUNDLE = DEFAULT_MESSAGE_BUNDLE_BASE_NAME;
	public static final Msg.BundleBaseName BUNDLE_BASE_NAME = DEFAULT_MESSAGE_BUNDLE_BASE_NAME;

	public static final String DEFAULT_AGENT_HOSTNAME = "127.0.0.1";
	public static final String DEFAULT_AGENT_DESCRIPTION = "Default Agent";
	public static final Integer DEFAULT_AGENT_PORT = 1167;
	public static final String DEFAULT_USERNAME = "admin";
	public static final String DEFAULT_PASSWORD = "<DEFAULT_PASSWORD>";
	public static final String DERBY_USER = "r1derbyuser";
	public static final String DERBY_PASS = "<DERBY_PASSWORD>";

	public static final String DEFAULT_CONFIG_DIR = "conf";
	public static final String DEFAULT_BIN_DIR = "bin";
	public static final String DEFAULT_DATA_DIR = "data";
	public static final String DEFAULT_SCRIPTS_DIR = "scripts";

	public static final String CONFIG_DIR_PROPERTY = "config.dir";
	public static final String DATA_DIR_PROPERTY = "data.dir";
	public static final String LOG_DIR_PROPERTY = "log.dir";
	public static final String BIN_DIR_PROPERTY = "bin.dir";
	public static final String SCRIPTS_DIR_PROPERTY = "scripts.dir";

	/**
	 * The version parts are joined with dots and a trailing slash, so major 1, minor 2, maint 3
	 * ends the URL with "1.2.3/".
	 */
	public static final String BOOT_MEDIA_URL =
			"http://download.vendor.example/d/boot-media/" + ServerVersion.SERVER_VERSION_MAJOR + "."
					+ ServerVersion.SERVER_VERSION_MINOR + "." + ServerVersion.SERVER_VERSION_MAINT
					+ "/";

	/**
	 * Negative, so it cannot be mistaken for a real count of zero or more.
	 */
	public static final int UNLIMITED_COUNT_DESIGNATOR = -1;

	/**
	 * Read from the JVM property when the interface is initialized, for example "/" on Unix-like
	 * systems and "\" on Windows.
	 */
	public static final String fileSeperator = System.getProperty("file.separator");

}
