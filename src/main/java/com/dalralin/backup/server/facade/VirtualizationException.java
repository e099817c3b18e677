/*
 * Localized exception for virtualization failures. Each constructor passes its resource string,
 * optional Serializable arguments and optional cause straight to LocalizedException.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class VirtualizationException extends LocalizedException
{
    private static final long serialVersionUID = 1L;

    public VirtualizationException()
    {
        super();
    }

    /**
     * The arguments are typed Serializable, which keeps them in line with the exception's own
     * serializability.
     */
    public VirtualizationException(String resource, Serializable... arguments)
    {
        super(resource, arguments);
    }

    public VirtualizationException(Throwable t, String resource, Serializable... arguments)
    {
        super(t, resource, arguments);
    }

    public VirtualizationException(Throwable t, String resource)
    {
        super(t, resource);
    }

    public VirtualizationException(String resource)
    {
        super(resource);
    }

    public VirtualizationException(Throwable t)
    {
        super(t);
    }
}
