/*
 * List filter whose items are the report list's selectable report wrappers.
 */
package com.dalralin.backup.server.web.reporting;

import com.dalralin.backup.server.web.filter.AbstractListFilter;

public class ReportListFilter extends AbstractListFilter<Controller.SelectableEmailReportInfo> {

    @Override
    protected Class<?> getListClass() {
        // Tells the base filter which row class the list holds.
        return Controller.SelectableEmailReportInfo.class;
    }
}
