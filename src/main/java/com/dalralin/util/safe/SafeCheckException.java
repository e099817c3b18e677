/*
 * Exception type for safe-check errors. Its four constructors pass the message and cause straight
 * to UtilException.
 */
package com.dalralin.util.safe;

import com.dalralin.util.UtilException;

public class SafeCheckException extends UtilException {
	public static boolean debugMode;

	public SafeCheckException(){
		
	}
	public SafeCheckException(String message){
		super(message);
	}
	public SafeCheckException(Throwable cause){
		super(cause);
	}
	public SafeCheckException(String message, Throwable cause){
		super(message,cause);
	}
}
