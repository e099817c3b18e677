/*
 * Checked exception whose four constructors pass an optional message and cause unchanged to
 * Exception; it defines no behaviour of its own.
 */
package com.dalralin.backup.server.message;

public class RemoteVolumeException extends Exception {
    static final long serialVersionUID = 1;

    public RemoteVolumeException() {
    }

    public RemoteVolumeException(String gripe) {
        super(gripe);
    }

    public RemoteVolumeException(Throwable throwable) {
        super(throwable);
    }

    public RemoteVolumeException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
