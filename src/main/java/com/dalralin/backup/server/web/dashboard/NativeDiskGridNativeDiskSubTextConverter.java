/*
 * Turns disk cache entries into a localized caption that names the disk and says how many servers
 * it stores backups for. It is used as a one-way ZK data-binding converter, and the static
 * overloads let callers build the same text outside binding.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.cache.NativeDiskCacheEntry;
import com.dalralin.backup.server.cache.SigarDiskCacheEntry;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class NativeDiskGridNativeDiskSubTextConverter implements
		TypeConverter {

	public static String getString(NativeDiskCacheEntry nativeDiskEntry) {
		return getString(nativeDiskEntry.getNativeDisk().getVolumeName(), nativeDiskEntry.getServerCount());
	}
	
	public static String getString(SigarDiskCacheEntry sigarDiskEntry) {
		return getString(sigarDiskEntry.getPath(), sigarDiskEntry.getServerCount());
	}
	
	/**
	 * A count of zero or below picks the message without a count. For example, ("Backup1", 0)
	 * gives the no-servers text, while ("Backup1", 3) passes both the name and 3 to the other
	 * message.
	 */
	public static String getString(String nativeDiskName, int serverCount) {
		if (serverCount > 0)
			return ELFunctions.getLabelWithParams("Messages.disk-labeled-x-storing-backups-for-y-servers", nativeDiskName, serverCount);
		else
			return ELFunctions.getLabelWithParams("Messages.disk-labeled-x-storing-backups-for-no-servers", nativeDiskName);
	}
	
	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object obj, Component comp) {
		// Only NativeDiskCacheEntry is converted here, so any other value, including a
		// SigarDiskCacheEntry, shows as an empty string.
		if (obj != null && obj instanceof NativeDiskCacheEntry) {
			return getString((NativeDiskCacheEntry) obj);
		}
		return "";
	}

}
