/*
 * Declares only the two class loggers, an i18n one and a log4j one, with no methods or other
 * state.
 */
package com.dalralin.backup.server.web.servlet;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class BasicAuthenticationProcessingFilterEntryPoint {
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(BasicAuthenticationProcessingFilterEntryPoint.class);
	protected static final Logger debug = Logger.getLogger(BasicAuthenticationProcessingFilterEntryPoint.class);

}
