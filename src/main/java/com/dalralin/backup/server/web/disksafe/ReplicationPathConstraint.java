/*
 * Validates a replication path box. Null and blank values pass, non-strings fail, and any other
 * value must be an absolute or UNC path in the form of the operating system the server runs on.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.util.NativeUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

public class ReplicationPathConstraint implements Constraint {
	@Override
	public void validate(Component comp, Object value)
			throws WrongValueException {
		if( value == null){
			return;
		}
		if(!(value instanceof String)){
			throw new WrongValueException(comp, ELFunctions.getMessage("Messages.VALIDATION.invalid-replication-path"));
		}
		final String path = (String) value;
		if(path.trim().isEmpty()){
			return;
		}
		// Only the check matching the running OS applies; for example, on Windows a Linux-style
		// path fails with the path-must-be-absolute message. When neither OS check holds, every
		// non-blank path fails.
		if(NativeUtil.isLinux() && GlobalUtil.isLinuxOrUNCPath(path)){
			return;
		}
		if(NativeUtil.isWindows() && GlobalUtil.isWindowsOrUNCPath(path)){
			return;
		}
		throw new WrongValueException(comp, ELFunctions.getMessage("Errors.UI.path-must-be-absolute"));
	}
}
