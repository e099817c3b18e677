/*
 * Accepts a replication script only as a bare, non-empty file name. Null and whitespace-only
 * values ask the user to choose a script or change the action, while non-string values are
 * reported as invalid.
 */
package com.dalralin.backup.server.web.volume;

import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

/**
 * Validates the user-selected replication script to determine whether or not it is valid.
 */
public class ReplicationCommandConstraint implements Constraint {

  @Override
  public void validate(Component comp, Object value) throws WrongValueException {
    if (value == null)
      throw new WrongValueException(comp, ELFunctions.getMessage("Messages.you-must-either-choose-a-replication-script-or-change-the-replication-action"));
    else if (!(value instanceof String))
      throw new WrongValueException(comp, ELFunctions.getMessage("Messages.VALIDATION.invalid-replication-script"));
    else  {
      String command = ((String) value).trim();
      if (command.isEmpty())
        throw new WrongValueException(comp, ELFunctions.getMessage("Messages.you-must-either-choose-a-replication-script-or-change-the-replication-action"));
      // These checks run on the trimmed text. For example "backup.sh" passes, while
      // "scripts/backup.sh", "..\\x" and " .. " fail, so the name can carry no directory part.
      if (command.equals(".") || command.equals("..") || command.contains("/") || command.contains("\\"))
        throw new WrongValueException(comp, ELFunctions.getMessage("Messages.VALIDATION.invalid-replication-script"));
    }
  }
}
