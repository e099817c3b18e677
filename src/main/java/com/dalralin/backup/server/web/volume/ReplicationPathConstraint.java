package com.dalralin.backup.server.web.volume;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.util.NativeUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

/**
 * Validates the user-selected replication path to determine whether or not it is valid.
 */
public class ReplicationPathConstraint implements Constraint {

  @Override
  public void validate(Component comp, Object value) throws WrongValueException {
    // A null path is accepted. Only a supplied value is checked.
    if (value == null) {
      return;
    }
    if (!(value instanceof String)) {
      throw new WrongValueException(comp, ELFunctions.getMessage("Messages.VALIDATION.invalid-replication-path"));
    }
    String path = (String) value;
    // A whitespace-only path counts as empty. The checks below use the untrimmed path.
    if (path.trim().isEmpty()) {
      throw new WrongValueException(comp, ELFunctions.getMessage("Errors.UI.path-cannot-be-empty"));
    }
    // the path must be an absolute or UNC path for the current platform
    if (NativeUtil.isLinux() && GlobalUtil.isLinuxOrUNCPath(path)) {
      // the replication path is valid
    } else if (NativeUtil.isWindows() && GlobalUtil.isWindowsOrUNCPath(path)) {
      // the replication path is valid
    } else {
      // This path is not absolute or UNC for the running platform. On a platform that is neither
      // Linux nor Windows, every path ends here.
      throw new WrongValueException(comp, ELFunctions.getMessage("Errors.UI.path-must-be-absolute"));
    }
  }

}
