/*
 * Gives window subclasses short calls for showing error boxes and for turning an exception chain
 * into localized strings. Each method passes its arguments unchanged to the WebUtil method of the
 * same name and returns that result, so all behaviour lives in WebUtil.
 */
package com.dalralin.control.web.component;

import com.dalralin.backup.server.web.component.ErrorMessageWindow;
import com.dalralin.control.web.WebUtil;

import java.util.List;

import mazz.i18n.LoggerFactory;

import org.zkoss.zul.Window;

/**
 * Base of the Control server's windows: the error dialogs and the localized messages of an
 * exception chain.
 */
public abstract class GenericAbstractWindow extends Window {
	static final long serialVersionUID = 1L;

	/**
	 * Static and created for this base class, so every subclass shares one logger under this
	 * class's name.
	 */
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(GenericAbstractWindow.class);

	public List<String> getLocalizedExceptionStrings(Throwable cause) {
		return WebUtil.getLocalizedExceptionStrings(cause);
	}

	public ErrorMessageWindow showErrorBox(String msgKey, Object... varargs) {
		return WebUtil.showErrorBox(msgKey, varargs);
	}

	public ErrorMessageWindow showErrorBox(boolean suspendExecution, String msgKey, Object... varargs) {
		return WebUtil.showErrorBox(suspendExecution, msgKey, varargs);
	}

	public ErrorMessageWindow showErrorBox(Throwable ex, String msgKey, Object... varargs) {
		return WebUtil.showErrorBox(ex, msgKey, varargs);
	}

	/**
	 * The suspendExecution flag is passed through as is; what it changes is decided inside
	 * WebUtil.
	 */
	public ErrorMessageWindow showErrorBox(boolean suspendExecution, Throwable ex, String msgKey, Object... varargs) {
		return WebUtil.showErrorBox(suspendExecution, ex, msgKey, varargs);
	}
}
