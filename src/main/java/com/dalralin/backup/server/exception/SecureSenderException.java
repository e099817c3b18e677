/*
 * Declares an exception type whose constructors pass their arguments directly to the matching
 * LocalizedException constructors, adding no state or behaviour of its own.
 */
package com.dalralin.backup.server.exception;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class SecureSenderException extends LocalizedException
{

    public SecureSenderException()
    {
    }

    public SecureSenderException(String key)
    {
        super(key);
    }

    /**
     * Format arguments are typed Serializable because exceptions are serializable and may carry
     * them.
     */
    public SecureSenderException(String key, Serializable... formatArguments)
    {
        super(key, formatArguments);
    }

    public SecureSenderException(Throwable cause)
    {
        super(cause);
    }

    public SecureSenderException(Throwable cause, String key)
    {
        super(cause, key);
    }
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    static final long serialVersionUID = 1L;
}
