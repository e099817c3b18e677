/*
 * load does its work once: the synchronized method and the loaded flag make later calls return at
 * once. A readable mount table is required only when os.name begins with "linux"; on other systems
 * the first call just sets the flag.
 */
package com.dalralin.nat;

import java.io.File;

/**
 * Readies the disk and volume calls of this package. They read the machine's tables (on Linux
 * /proc/self/mounts and /sys/class/block) in Java, so loading checks that those can be read.
 */
public class NativeLibManager
{
	private static boolean loaded = false;

	private NativeLibManager()
	{
	}

	/**
	 * @throws NativeException when the volume table of this Linux machine cannot be read
	 */
	public static synchronized void load() throws NativeException
	{
		if (loaded) {
			return;
		}
		File mounts = new File(LinuxVolumeUtil.MOUNTS_FILE);
		if (System.getProperty("os.name", "").toLowerCase().startsWith("linux") && !mounts.canRead()) {
			throw new NativeException("Messages.Main.could-not-load-native-library");
		}
		loaded = true;
	}
}
