/*
 * ZK input constraint that rejects an empty value and any integer outside 1 to 65535, raising a
 * WrongValueException with a localized message attached to the component.
 */
package com.dalralin.backup.server.web.component;

import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

public class PortNumberConstraint implements Constraint
{
  @Override
  public void validate (Component comp, Object value)
      throws WrongValueException
  {
    if(value == null) {
      throw new WrongValueException (comp, ELFunctions.getMessage("Messages.Main.port-number-must-be-specified"));
    }
      
    // The value must be an Integer. The inclusive test accepts 1 and 65535 and rejects 0 and
    // 65536.
    Integer integer = (Integer)value;
    if(integer >= 1 && integer <=  65535){
      
    } else {
      throw new WrongValueException (comp, ELFunctions.getMessage("Messages.VALIDATION.port-number-must-be-between-1-and-65535"));
    }
  }

}
