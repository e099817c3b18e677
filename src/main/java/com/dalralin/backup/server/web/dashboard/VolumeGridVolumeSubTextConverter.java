/*
 * Builds the one-line description shown under a volume in a grid: the disk it lives on, its quota,
 * and how many groups and users it is restricted to. getString does the work and coerceToUi
 * applies it to bound Volume values; conversion back to a bean is not supported.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.cache.CacheUpdateException;
import com.dalralin.backup.server.cache.SigarDiskCache;
import com.dalralin.backup.server.cache.SigarDiskCacheEntry;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.ByteSizeConverter;

import java.io.File;
import java.util.regex.Pattern;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class VolumeGridVolumeSubTextConverter implements TypeConverter {

	/**
	 * A Volume with no id gets a fixed prompt instead. Otherwise the text is picked from eight
	 * message keys by whether a quota applies and whether users, groups, both or neither are set.
	 */
	public static final String getString( Volume volume ) {
		if( volume.getId() == null ) {
			return ELFunctions.getLabel("Messages.store-backups-on-a-separate-disk-or-use-separate-quotas-and-permissions");
		}
		
		Double softQuota = null;
		Double hardQuota = null;

		// Quotas count only when the quota type is not NONE; if both values are still null, the
		// no-quota messages are used.
		if( !com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType.NONE.equals(volume.getVolumeQuotaType() ) ) {
			softQuota = volume.getSoftQuota();
			hardQuota = volume.getHardQuota();
		}
		
		int userCount = volume.getUsers().size();
		int groupCount = volume.getGroups().size();

		SigarDiskCacheEntry cacheEntry = null;
		
		// walk up the path until a cached disk entry is found
		String volumePath = volume.getVolumePath();
		// Looks up the path, then shortens it by its last segment until the disk cache has an
		// entry. With / as separator, /data/backups splits into an empty token, data and backups,
		// so the tries are /data/backups, /data/ and /; the loop stops once the tokens run out. A
		// CacheUpdateException counts as a miss.
		String[] tokens = volumePath.split( Pattern.quote(File.separator) );
		int tokenLength = tokens.length;
		while( !volumePath.isEmpty() ) {
			
			try {
				cacheEntry = (SigarDiskCacheEntry) SigarDiskCache.getInstance().getCacheEntry( volumePath, false );
				if( cacheEntry != null ) {
					break;
				}
			} catch (CacheUpdateException ignore) {}
			
			if( tokenLength == 0 ) {
				break;
			}
			tokenLength--;
			volumePath = volumePath.substring( 0, volumePath.lastIndexOf(tokens[ tokenLength ]));
		}
		// The mount point names the disk; a miss at every level shows ??.
		String diskName = ( cacheEntry != null ) ? cacheEntry.getMountPoint() : "??";
		
		if( ( softQuota == null ) && ( hardQuota == null ) ) { 
			
			if( ( userCount > 0 ) && ( groupCount > 0 ) ) {
				return ELFunctions.getMessageWithParams("Messages.volume-on-x-with-no-quota-and-restricted-to-y-groups-plus-z-users",
				                                        diskName,
				                                        groupCount,
				                                        userCount);
				
			} else if( userCount > 0 ) {
				return ELFunctions.getMessageWithParams("Messages.volume-on-x-with-no-quota-and-restricted-to-y-users",
				                                        diskName,
				                                        userCount);
				
			} else if( groupCount > 0 ) {
				return ELFunctions.getMessageWithParams("Messages.volume-on-x-with-no-quota-and-restricted-to-y-groups",
				                                        diskName,
				                                        groupCount);
			} else {
				return ELFunctions.getMessageWithParams("Messages.volume-on-x-with-no-quota-and-no-restricted-permissions",
				                                        diskName);
			}
		} 
		// A hard quota wins over a soft one, and the number is formatted by ByteSizeConverter.
		String quota = ByteSizeConverter.getString( (hardQuota != null) ? hardQuota : softQuota );
		
		if( ( userCount > 0 ) && ( groupCount > 0 ) ) {
			return ELFunctions.getMessageWithParams("Messages.volume-on-x-with-quota-of-y-and-restricted-to-z-groups-plus-zz-users",
			                                        diskName,
			                                        quota,
			                                        groupCount,
			                                        userCount);
		} else if( userCount > 0 ) {
			return ELFunctions.getMessageWithParams("Messages.volume-on-x-with-quota-of-y-and-restricted-to-z-users",
			                                        diskName,
			                                        quota,
			                                        userCount);
		} else if( groupCount > 0) {
			return ELFunctions.getMessageWithParams("Messages.volume-on-x-with-quota-of-y-and-restricted-to-z-groups",
			                                        diskName,
			                                        quota,
			                                        groupCount);
		} else {
			return ELFunctions.getMessageWithParams("Messages.volume-on-x-with-y-quota-and-no-restricted-permissions",
			                                        diskName,
			                                        quota);
		}
	}
	
	/* (non-Javadoc)
	 * @see org.zkoss.zkplus.databind.TypeConverter#coerceToBean(java.lang.Object, org.zkoss.zk.ui.Component)
	 */
	@Override
	public Object coerceToBean(Object val, Component comp) {
		// One-way converter: nothing is written back.
		return null;
	}

	/* (non-Javadoc)
	 * @see org.zkoss.zkplus.databind.TypeConverter#coerceToUi(java.lang.Object, org.zkoss.zk.ui.Component)
	 */
	@Override
	public Object coerceToUi(Object val, Component comp) {
		// Non-Volume values, including null, show an empty string.
		if( ( val != null ) && ( val instanceof Volume ) ) {
			Volume volume = (Volume) val;
			return getString( volume );
		}
		
		return "";
	}
}
