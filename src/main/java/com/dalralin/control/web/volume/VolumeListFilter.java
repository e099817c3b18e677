/*
 * Filter for SelectableVolume rows; ListWindow reads it from a session attribute. Matching comes
 * from the base class, and this class only names the element type.
 */
package com.dalralin.control.web.volume;

import com.dalralin.backup.server.web.filter.AbstractListFilter;
import com.dalralin.control.web.volume.Controller.SelectableVolume;

public class VolumeListFilter extends AbstractListFilter<SelectableVolume> {
    @Override
    protected Class<?> getListClass() {
        return SelectableVolume.class;
    }
}
