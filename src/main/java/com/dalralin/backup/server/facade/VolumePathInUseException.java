/*
 * VolumeException for a volume path that is already in use. The constructors pass through to
 * VolumeException, except the no-argument form, which supplies a fixed resource key.
 */
package com.dalralin.backup.server.facade;

import java.io.Serializable;

public class VolumePathInUseException extends VolumeException
{
    private static final long serialVersionUID = 1L;

    /**
     * Lets callers raise the standard path-in-use error without naming a message key.
     */
    public VolumePathInUseException()
    {
        super("Errors.UI.path-is-in-use");
    }

    public VolumePathInUseException(String message, Serializable... arguments)
    {
        super(message, arguments);
    }

    public VolumePathInUseException(Throwable cause, String message)
    {
        super(cause, message);
    }

    public VolumePathInUseException(Throwable cause, String message, Serializable... arguments)
    {
        super(cause, message, arguments);
    }

    public VolumePathInUseException(Throwable cause)
    {
        super(cause);
    }
}
