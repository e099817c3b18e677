/*
 * A ZK Grid base class whose two methods forward to WebUtil.showErrorBox, with and without a
 * cause, and hand back the window it returns. Subclasses report errors with a message key and its
 * arguments.
 */
package com.dalralin.backup.server.web.recoverypoints.dbbrowser;

import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.ErrorMessageWindow;

import org.zkoss.zul.Grid;

/**
 * A grid of the database, component and restore browsers, with the error dialog of WebUtil.
 */
public abstract class BaseDBBrowserGrid extends Grid {

	static final long serialVersionUID = 1L;

	public ErrorMessageWindow showErrorBox(String msgKey, Object... varargs) {
		return WebUtil.showErrorBox(msgKey, varargs);
	}

	public ErrorMessageWindow showErrorBox(Throwable ex, String msgKey, Object... varargs) {
		return WebUtil.showErrorBox(ex, msgKey, varargs);
	}
}
