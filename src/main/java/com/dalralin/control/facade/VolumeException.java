/*
 * Localized exception that VolumeFacade raises for persistence and messaging failures. Each
 * constructor forwards to LocalizedException and pairs a message key with an optional cause and
 * Serializable message arguments.
 */
package com.dalralin.control.facade;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class VolumeException extends LocalizedException {
	private static final long serialVersionUID = 1L;
	public VolumeException(){
	}
	public VolumeException(String msg) {
		super(msg);
	}
	public VolumeException(String msgKey, Serializable... varargs) {
		super(msgKey, varargs);
	}
	public VolumeException(Throwable t, String msgKey) {
		super(t, msgKey);
	}
	public VolumeException(Throwable t, String msgKey, Serializable... arguments) {
		super(t, msgKey, arguments);
	}
	public VolumeException(Throwable t) {
		super(t);
	}
}
