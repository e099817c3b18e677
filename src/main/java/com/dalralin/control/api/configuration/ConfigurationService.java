/*
 * Declares the one web service operation that registers a backup server (CDP) with this Control
 * server. The CDP is identified by its host, API port, credentials, name and description, and the
 * Control server by its host and port. Failures come back as AccessControlFault_Exception or
 * OperationFailedFault_Exception.
 */
package com.dalralin.control.api.configuration;

import com.dalralin.backup.server.api.configuration.AccessControlFault_Exception;
import com.dalralin.backup.server.api.configuration.OperationFailedFault_Exception;

import javax.jws.WebParam;
import javax.jws.WebService;

/**
 * The Control server's configuration service: registers a backup server (CDP) with this Control
 * server. The WebParam names are what the published web service uses as its parameter names.
 */
@WebService
public abstract interface ConfigurationService {
	/**
	 * The Boolean and Integer parameters are boxed types, so a web service call can leave them
	 * null.
	 */
	public abstract void registerCDP(@WebParam(name = "cdpHost") String cdpHost, @WebParam(name = "cdpAPIPort") Integer cdpAPIPort,
			@WebParam(name = "ctlHost") String ctlHost, @WebParam(name = "ctlPort") Integer ctlPort,
			@WebParam(name = "cdpUsername") String cdpUsername, @WebParam(name = "cdpPassword") String cdpPassword,
			@WebParam(name = "cdpName") String cdpName, @WebParam(name = "cdpDescription") String cdpDescription,
			@WebParam(name = "modifyRegistrationFlag") Boolean modifyRegistrationFlag, @WebParam(name = "useSSL") Boolean useSSL)
			throws AccessControlFault_Exception, OperationFailedFault_Exception;
}
