/*
 * Each helper passes its arguments unchanged to the matching WebUtil method, so every subclass
 * shares one dialog and logging path.
 */
package com.dalralin.control.web;

import com.dalralin.backup.server.web.component.ErrorMessageWindow;

import java.util.List;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.util.GenericAutowireComposer;

/**
 * Base of the Control server's page controllers: the error dialogs and the localized messages of
 * an exception chain.
 */
public class BaseController extends GenericAutowireComposer<Component> {
	static final long serialVersionUID = 1L;

	/**
	 * Both loggers are static and named after BaseController, so every subclass logs under this
	 * class's category rather than its own.
	 */
	protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(BaseController.class);

	protected final static Logger debug = Logger.getLogger(BaseController.class);

	/**
	 * Static, so it works without a controller instance; a null cause gives an empty list.
	 */
	public static List<String> getLocalizedExceptionStrings(Throwable cause) {
		return WebUtil.getLocalizedExceptionStrings(cause);
	}

	/**
	 * Overloads that omit the exception or the flag get null or false, filled in by the WebUtil
	 * overloads.
	 */
	protected ErrorMessageWindow showErrorBox(String msgKey, Object... varargs) {
		return WebUtil.showErrorBox(msgKey, varargs);
	}

	protected ErrorMessageWindow showErrorBox(boolean suspendExecution, String msgKey, Object... varargs) {
		return WebUtil.showErrorBox(suspendExecution, msgKey, varargs);
	}

	protected ErrorMessageWindow showErrorBox(Throwable ex, String msgKey, Object... varargs) {
		return WebUtil.showErrorBox(ex, msgKey, varargs);
	}

	protected ErrorMessageWindow showErrorBox(boolean suspendExecution, Throwable ex, String msgKey, Object... varargs) {
		return WebUtil.showErrorBox(suspendExecution, ex, msgKey, varargs);
	}
}
