/*
 * Checked exception with the four usual Exception constructors, each passing message and cause
 * straight to the superclass; it adds no state or behaviour of its own.
 */
package com.dalralin.backup.server.message;

public class RemoteException extends Exception {
    static final long serialVersionUID = 1;

    public RemoteException() {
    }

    public RemoteException(String gripe) {
        super(gripe);
    }

    public RemoteException(Throwable throwable) {
        super(throwable);
    }

    public RemoteException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
