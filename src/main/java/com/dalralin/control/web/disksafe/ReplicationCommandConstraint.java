/*
 * Validates replication command text. Null or blank text passes, values that are not strings fail,
 * and a command that trims to "." or ".." or that contains "/" or "\" fails with a localized
 * message.
 */
package com.dalralin.control.web.disksafe;

import com.dalralin.backup.server.i18n.I18NUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

/**
 * Rejects replication commands that are "." or ".." or contain a path separator.
 */
public class ReplicationCommandConstraint implements Constraint {

  @Override
  public void validate(Component comp, Object value) throws WrongValueException {
    if (value == null) {
      return;
    }
    if (!(value instanceof String)) {
      throw new WrongValueException(comp, I18NUtil.getLocalizedMessage("Messages.VALIDATION.invalid-replication-command"));
    }
    String command = (String)value;
    if (command.trim().isEmpty()) {
      return;
    }
    // The separator checks use the untrimmed text; for example, " .. " trims to ".." and is
    // rejected.
    if (command.trim().equals(".") || command.trim().equals("..") || command.contains("/") || command.contains("\\")) {
      throw new WrongValueException(
          comp,
          I18NUtil.getLocalizedMessage("Messages.VALIDATION.invalid-replication-command")
          );
    }

  }

}
