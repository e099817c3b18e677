/*
 * Tells Windows from Linux by the prefix of the lower-cased os.name property, which is read once
 * when the class loads.
 */
package com.dalralin.util;

import java.util.Locale;

/**
 * What the operating system this server runs on is, from the JVM's os.name.
 */
public class NativeUtil {

	/**
	 * Lower-cased in the English locale so the result does not depend on the default locale; a
	 * missing property makes both tests false.
	 */
	private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH);

	private NativeUtil() {
	}

	public static boolean isWindows() {
		return OS_NAME.startsWith("windows");
	}

	public static boolean isLinux() {
		return OS_NAME.startsWith("linux");
	}

}
