/*
 * A ZK constraint for a memory spinner given in MB. A null value passes. An Integer must lie
 * between 1024 and the machine's total memory minus the server's reserved memory, both inclusive.
 * Failures are reported as WrongValueException on the component.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.VirtualizationProperties;
import com.dalralin.backup.server.web.ELFunctions;

import java.io.IOException;

import org.hyperic.sigar.Mem;
import org.hyperic.sigar.Sigar;
import org.hyperic.sigar.SigarException;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

public class VmVerificationMemoryConstraint implements Constraint {

    @Override
    public void validate(Component comp, Object value) throws WrongValueException {
        // An empty spinner gives null and is accepted without any memory lookup.
        if (value == null) {
            return;
        }
        // Value will be an Integer for the amount of memory specified on the spin edit.
        if (value instanceof Integer) {
            Integer integer = (Integer) value;

            Sigar sigar = new Sigar();
            long systemTotalMemory = -1;
            long availableMemory = -1;
            try {
                Mem mem = sigar.getMem();
                // Dividing the byte total twice by 1024 puts it in whole MB, the same unit as the
                // spinner value.
                systemTotalMemory = mem.getTotal() / 1024 / 1024;

                VirtualizationProperties virtualizationProperties = CDPServerFacade.make().getVirtualizationProperties();
                // For example, 16384 MB total with 2048 reserved leaves 14336 available.
                availableMemory = systemTotalMemory - virtualizationProperties.getMemoryReservedForServer();
            } catch (SigarException e) {
                e.printStackTrace();
                // If either lookup fails, the value is rejected and the failure message is shown
                // on the component instead of the value being accepted unchecked.
                throw new WrongValueException(comp, e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                throw new WrongValueException(comp, e.getMessage());
            }
            // Memory must be at least 1G 
            if (integer >= 1024 && integer <= availableMemory) {
                return;
            } else {
                throw new WrongValueException(comp, ELFunctions.getMessage("Messages.UI.tru-verify-vm-memory-must-be-at-least-1024-mb-and-less-than-the-total-ram-available"));
            }

        } else {
            // Something was passed into this constraint that should not be (it is not an integer).
            // this is a developer error.
            throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + Integer.class.getName());
        }
    }
}
