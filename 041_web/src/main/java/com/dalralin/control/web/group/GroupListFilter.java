package com.dalralin.control.web.group;

import com.dalralin.control.web.filter.AbstractListFilter;

/**
 * A filter over SelectableGroup rows; getListClass names that type.
 */
public class GroupListFilter extends AbstractListFilter<Controller.SelectableGroup> {
	@Override
	protected Class<?> getListClass() {
		return Controller.SelectableGroup.class;
	}

}
