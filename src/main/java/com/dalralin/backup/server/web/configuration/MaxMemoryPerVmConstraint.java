/*
 * Validates the per-VM memory limit field in the same way as the CPU limit constraint. ZK passes
 * the field value to validate, and a null value or a non-Integer value fails with a localized
 * label. VirtualizationFacade then decides whether the number is allowed.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.VirtualizationException;
import com.dalralin.backup.server.facade.VirtualizationFacade;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

public class MaxMemoryPerVmConstraint implements Constraint {

  @Override
  public void validate(Component comp, Object value)
      throws WrongValueException {

    if (value == null) {
      throw new WrongValueException(comp,ELFunctions.getLabel("Messages.reserved-memory-amount-must-be-specified"));
    }
    if (!(value instanceof Integer)) {
      throw new WrongValueException(comp,ELFunctions.getLabel("Messages.invalid-memory-limit"));
    }
    
    try {
      
      VirtualizationFacade facade = VirtualizationFacade.make();
      // Any VirtualizationException thrown here is turned into a field error. Its text comes from
      // the exception's message key and varargs.
      facade.validateMaxMemoryPerVm((Integer) value);
    }
    catch(VirtualizationException ex) {
      throw new WrongValueException(comp,ELFunctions.getMessageWithParams(ex.getMsgKey(), (Object[]) ex.getVarArgs()));
    }
    
  }

}
