/*
 * Localized exception for SOAP client failures; each constructor forwards the message key,
 * optional cause and Serializable parameters unchanged to LocalizedException.
 */
package com.dalralin.backup.server.api.client;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class SOAPException extends LocalizedException {

	private static final long serialVersionUID = 1L;

	public SOAPException() {
		super();
	}

	/**
	 * @param message
	 */
	public SOAPException( String message ) {
		super( message );
	}

	/**
	 * @param target
	 */
	public SOAPException( String target, Serializable... params ) {
		super( target, params );
	}

	/**
	 * @param cause
	 * @param target
	 */
	public SOAPException( Throwable cause, String target ) {
		// ConfigurationSOAPClient uses this form, passing the caught fault or WebServiceException
		// as cause and a Messages key as target.
		super( cause, target );
	}

	/**
	 * @param cause
	 * @param target
	 * @param params
	 */
	public SOAPException( Throwable cause, String target, Serializable... params ) {
		super( cause, target, params );
	}

	/**
	 * @param cause
	 */
	public SOAPException( Throwable cause ) {
		super( cause );
	}

}
