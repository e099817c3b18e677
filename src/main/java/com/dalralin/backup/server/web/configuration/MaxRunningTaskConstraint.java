/*
 * Validates the maximum number of concurrent tasks. The value must be present and at least 1. On a
 * server whose reported OS architecture is "x86", it also may not exceed 2.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

public class MaxRunningTaskConstraint implements Constraint {
  @Override
  public void validate(Component comp, Object value)
      throws WrongValueException {
    
    if( value == null ){
      throw new WrongValueException(comp,  ELFunctions.getMessage("Messages.UI.field_cannot_be_empty") );
    }
    Integer v = (Integer) value;
    // Zero and negative values fail here.
    if( v < 1 ){
      throw new WrongValueException(comp,  ELFunctions.getMessage("Messages.UI.maximum-number-of-tasks-must-be-greater-than-zero") );
    }
    CDPServerFacade facade = CDPServerFacade.make();
    
    // Example: a value of 3 fails on an "x86" server but passes on a server reporting any other
    // architecture.
    if( facade.getServerInfoSpec().getOsArchitecture().equals("x86") && v > 2 ){
      throw new WrongValueException(comp,  ELFunctions.getMessage("Messages.UI.thirtytwobit-servers-are-limited-to-a-maximum-of-two-tasks") );
    }
  }

}
