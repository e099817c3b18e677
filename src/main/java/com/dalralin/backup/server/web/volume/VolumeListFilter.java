/*
 * Specializes AbstractListFilter for Controller.SelectableVolume rows; its only addition is
 * returning that same row class from getListClass.
 */
package com.dalralin.backup.server.web.volume;

import com.dalralin.backup.server.web.filter.AbstractListFilter;

public class VolumeListFilter extends AbstractListFilter<Controller.SelectableVolume> {

	static final long serialVersionUID = 1L;

	@Override
	protected Class<?> getListClass() {
		return Controller.SelectableVolume.class;
	}
}
