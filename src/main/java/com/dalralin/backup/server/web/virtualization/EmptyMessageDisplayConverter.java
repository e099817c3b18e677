/*
 * Turns a VM disk value into display text for data binding, falling back to a localized "empty" or
 * "unknown" label. Conversion back to the bean always yields null.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.backup.server.facade.VirtualizationFacade;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class EmptyMessageDisplayConverter implements TypeConverter {
    @Override
    public Object coerceToBean(Object val, Component comp) {
        return null;
    }

    @Override
    public Object coerceToUi(Object value, Component comp) {
        if (value == null) {
            return ELFunctions.getLabel("Messages.empty");
        } else if (value instanceof VirtualizationFacade.VmDisk) {
            VirtualizationFacade.VmDisk disk = (VirtualizationFacade.VmDisk)value;
            // Prefers a non-empty mount point, then the disk image UUID, and uses the disk image
            // path as the last resort.
            if ((disk).getMountPoint() != null && !(disk).getMountPoint().isEmpty()) {
                return (disk).getMountPoint();
            } else if ((disk).getDiskImageUUID() != null) {
                return (disk).getDiskImageUUID();
            } else {
                return (disk).getDiskImagePath();
            }
        }
        return ELFunctions.getLabel("Labels.UI.unknown");
    }

}
