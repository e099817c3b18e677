/*
 * An exception for FTP archiving failures. Each constructor passes straight to LocalizedException,
 * with a message, optional Serializable parameters for that message, and an optional cause.
 */
package com.dalralin.backup.server.lta.ftp;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class FTPException extends LocalizedException {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * This no-argument constructor is package-private, so only code in this package can throw an
     * exception with no message or cause.
     */
    FTPException() {
        super();
    }

    public FTPException(String msg) {
        super(msg);
    }

    public FTPException(String msg, Serializable... params) {
        super(msg, params);
    }

    public FTPException(Throwable t) {
        super(t);
    }

    public FTPException(Throwable t, String msg) {
        super(t, msg);
    }

    public FTPException(Throwable t, String msg, Serializable... params) {
        super(t, msg, params);
    }

}
