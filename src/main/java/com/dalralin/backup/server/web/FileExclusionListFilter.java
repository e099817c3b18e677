/*
 * Ties the generic list filter to FileExclusion elements by handing their class to the base
 * filter.
 */
package com.dalralin.backup.server.web;

import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.web.filter.AbstractListFilter;

/**
 * The list class tells the filter which element type it works on.
 */
public class FileExclusionListFilter extends AbstractListFilter<FileExclusion> {

	static final long serialVersionUID = 1L;

	@Override
	protected Class<?> getListClass() {
		return FileExclusion.class;
	}
}
