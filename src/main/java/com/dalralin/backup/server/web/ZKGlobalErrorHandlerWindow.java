/*
 * Backs a ZK error page. After the page composes, it wires its components, reads the servlet error
 * attributes from the current execution, logs any exception found there, and shows the details
 * section only when a failing request URI was recorded. The URI is held in the inner
 * ExceptionDetails object, which the page can bind to.
 */
package com.dalralin.backup.server.web;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Vlayout;

public class ZKGlobalErrorHandlerWindow extends GenericAbstractWindow implements AfterCompose {
	protected static final Logger logger = LoggerFactory.getLogger(ZKGlobalErrorHandlerWindow.class);
	private static final long serialVersionUID = 1L;
	/**
	 * These keys are the standard servlet error-page request attributes that the container sets
	 * when it forwards to an error page.
	 */
	protected static final String URI = "javax.servlet.error.request_uri";
	protected static final String STATUS_CODE = "javax.servlet.error.status_code";
	protected static final String EXCEPTION_TYPE = "javax.servlet.error.exception_type";
	protected static final String EXCEPTION_CLASS = "javax.servlet.error.exception";
	protected static final String EXCEPTION_MESSAGE = "javax.servlet.error.message";
	protected static final String FILE_NAME = "errordump.txt";

	public ExceptionDetails exceptionDetails = new ExceptionDetails();

	public Vlayout detailsSection;

	protected class ExceptionDetails {
		String url = "";

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		@Override
		public String toString() {
			return "ExceptionDetails [url=" + url + ", getUrl()=" + getUrl() + "]";
		}
	}

	@Override
	public void afterCompose() {
		// Wiring must run first so that detailsSection is assigned before it is used at the end of
		// this method.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		String urlString = (String)Executions.getCurrent().getAttribute(URI);
		// A missing URI becomes "", so getUrl never returns null.
		exceptionDetails.setUrl(urlString == null ? "" : urlString);
		Object exObject = Executions.getCurrent().getAttribute(EXCEPTION_CLASS);
		// Only Exception instances are logged. Any other Throwable stored under this key, such as
		// an Error, is ignored.
		if (exObject != null && exObject instanceof Exception) {
			Exception exception = (Exception) exObject;
			logger.error(exception, "Messages.exception-caught-by-default-error-page");
		}
		// With no recorded URI (for example, when the page is opened directly), the details
		// section is hidden.
		detailsSection.setVisible(!GlobalUtil.isNullOrEmpty(exceptionDetails.getUrl()));
	}

}
