/*
 * An exception type for the zip utilities; every constructor passes its cause, message and
 * optional Serializable replacement values unchanged to the matching LocalizedException
 * constructor.
 */
package com.dalralin.util.zip;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class ZipException extends LocalizedException {
	private static final long serialVersionUID = 1L;
	
	@SuppressWarnings("unused")
	ZipException() {
		super();
	}
	
	public ZipException(String message) {
		super(message);
	}
	
	/**
	 * A call with only a String resolves to the single-String constructor, because Java prefers a
	 * non-varargs overload.
	 */
	public ZipException(String message, Serializable... replacements) {
		super(message, replacements);
	}
	
	public ZipException(Throwable throwable) {
		super(throwable);
	}
	
	public ZipException(Throwable throwable, String message) {
		super(throwable, message);
	}
	
	public ZipException(Throwable throwable, String message, Serializable... replacements) {
		super(throwable, message, replacements);
	}
	
}
