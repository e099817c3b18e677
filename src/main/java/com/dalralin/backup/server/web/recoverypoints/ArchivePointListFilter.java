/*
 * Filters the controller's selectable archive point entries, reporting that class as the filtered
 * type.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.web.filter.AbstractListFilter;

public class ArchivePointListFilter extends AbstractListFilter<Controller.SelectableArchivePointInfo> {

    @Override
    protected Class<?> getListClass() {
        return Controller.SelectableArchivePointInfo.class;
    }

}
