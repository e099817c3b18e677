/*
 * Checked exception that only forwards an optional message and cause to Exception through its four
 * constructors; it holds no fields of its own beyond the serial version ID.
 */
package com.dalralin.backup.server.message;

public class RemoteUnrecognizedException extends Exception {
    static final long serialVersionUID = 1;

    public RemoteUnrecognizedException() {
    }

    public RemoteUnrecognizedException(String gripe) {
        super(gripe);
    }

    public RemoteUnrecognizedException(Throwable throwable) {
        super(throwable);
    }

    public RemoteUnrecognizedException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
