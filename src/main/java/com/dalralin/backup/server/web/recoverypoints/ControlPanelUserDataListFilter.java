/*
 * Binds the generic list filter to MetadataControlPanelInstanceUserData by reporting that class as
 * the type of the filtered list.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserData;
import com.dalralin.backup.server.web.filter.AbstractListFilter;

public class ControlPanelUserDataListFilter extends
		AbstractListFilter<MetadataControlPanelInstanceUserData> {

	@Override
	protected Class<?> getListClass() {
		return MetadataControlPanelInstanceUserData.class;
	}
}
