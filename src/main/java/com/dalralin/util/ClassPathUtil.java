/*
 * Appends a file to the system class loader's search path at run time, by reflection. Where that
 * loader is a URLClassLoader it uses addURL; otherwise it uses the loader's
 * appendToClassPathForInstrumentation method. Any reflective failure comes back as an IOException
 * that carries the cause.
 */
package com.dalralin.util;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Adds a jar or a directory (database drivers, language files) to the class path of the running
 * server, through the system class loader, so that Class.forName and resource bundle lookups
 * find what it holds. On Java 9 and later the JVM must open jdk.internal.loader to this code
 * (--add-opens java.base/jdk.internal.loader=ALL-UNNAMED); else the file is refused with an
 * IOException.
 */
public class ClassPathUtil {

	private ClassPathUtil() {
	}

	public static void addFile(File file) throws IOException {
		// Checked first so that a missing file is refused instead of being added quietly as a path
		// that finds nothing.
		if (file == null || !file.exists()) {
			throw new IOException("Cannot add " + file + " to the class path: it does not exist");
		}
		ClassLoader loader = ClassLoader.getSystemClassLoader();
		try {
			// The system loader is a URLClassLoader only on Java 8 and earlier.
			if (loader instanceof URLClassLoader) {
				Method addURL = URLClassLoader.class.getDeclaredMethod("addURL", URL.class);
				// addURL is protected, so it is made accessible before the call.
				addURL.setAccessible(true);
				addURL.invoke(loader, file.toURI().toURL());
			} else {
				Method append = loader.getClass().getDeclaredMethod("appendToClassPathForInstrumentation", String.class);
				append.setAccessible(true);
				append.invoke(loader, file.getAbsolutePath());
			}
		} catch (Exception e) {
			throw new IOException("Cannot add " + file.getAbsolutePath() + " to the class path", e);
		}
	}

}
