/*
 * Names the element class that the inherited list filter works on; the filtering itself lives in
 * AbstractListFilter.
 */
package com.dalralin.control.web.reporting;

import com.dalralin.backup.server.web.filter.AbstractListFilter;

/**
 * Filters lists of Controller.SelectableEmailReportInfo by their properties.
 */
public class ReportListFilter extends AbstractListFilter<Controller.SelectableEmailReportInfo> {
	static final long serialVersionUID = 1L;

	@Override
	protected Class<?> getListClass() {
		return Controller.SelectableEmailReportInfo.class;
	}
}
