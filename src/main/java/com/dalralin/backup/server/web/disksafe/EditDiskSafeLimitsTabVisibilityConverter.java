/*
 * Decides, for one-way ZK binding, whether the disk safe limits tab is visible, given either a
 * selected cache entry or a CreateWindow.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.web.FeatureUtil;
import com.dalralin.backup.server.web.disksafe.Controller.SelectableDiskSafeCacheEntry;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class EditDiskSafeLimitsTabVisibilityConverter implements TypeConverter {

	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return false;
		}

		// The edition check runs before any type check. Outside Enterprise Edition, every non-null
		// value yields false instead of throwing, even one of an unexpected type.
		if (!FeatureUtil.isEnterpriseEdition()) {
			return false;
		}

		if (value instanceof SelectableDiskSafeCacheEntry) {
			final SelectableDiskSafeCacheEntry diskSafeCacheEntry = (SelectableDiskSafeCacheEntry) value;
			// An existing entry shows the tab if the current user holds the DISK_SAFE permission
			// on its agent or if the entry has a volume. A CreateWindow instead needs a super user
			// or a chosen volume.
			return UserFacade.make().userHasAgentPermission(SessionUtil.getCurrentUser(), diskSafeCacheEntry.getAgent(), GrantedAgentPermission.DISK_SAFE)
					|| diskSafeCacheEntry.getVolume() != null;
		} else if (value instanceof CreateWindow) {
			boolean hasVolume = ((CreateWindow) value).getVolume() != null;
			return SessionUtil.getCurrentUser().isSuperUser() || hasVolume;
		} else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: "
					+ SelectableDiskSafeCacheEntry.class.getName());
		}
	}
}
