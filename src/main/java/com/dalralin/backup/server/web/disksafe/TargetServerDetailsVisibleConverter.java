/*
 * Decides whether target server details are shown for a disk safe entry by applying a feature
 * check to the bound object.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.converter.BaseFeatureCheckConverter;

import org.zkoss.zk.ui.Component;

public class TargetServerDetailsVisibleConverter extends BaseFeatureCheckConverter {

	@Override
	protected boolean isComponentAccessible(User user, Object obj, Component comp) {
		// Only a SelectableDiskSafeCacheEntry that uses remote replication and has a disk safe
		// pointer with a paired CDP server is accessible. A null value, any other type, or a
		// missing pointer gives false.
		if(obj != null && obj instanceof Controller.SelectableDiskSafeCacheEntry){
			Controller.SelectableDiskSafeCacheEntry cacheEntry = (Controller.SelectableDiskSafeCacheEntry) obj;
			return (cacheEntry.isUsingRemoteReplication() && cacheEntry.getDiskSafePointer() != null && cacheEntry.getDiskSafePointer().getPairedCDPServer() != null);
		}
		return false;
	}
}
