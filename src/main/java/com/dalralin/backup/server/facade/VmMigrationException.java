/*
 * Localized exception for VM migration failures. Every constructor forwards its resource string,
 * optional Serializable arguments and optional cause unchanged to LocalizedException.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class VmMigrationException extends LocalizedException
{
    private static final long serialVersionUID = 1L;

    public VmMigrationException()
    {
        super();
    }

    public VmMigrationException(String resource, Serializable... arguments)
    {
        super(resource, arguments);
    }

    /**
     * Combines a wrapped cause with a resource string and its arguments.
     */
    public VmMigrationException(Throwable t, String resource,
            Serializable... arguments)
    {
        super(t, resource, arguments);
    }

    public VmMigrationException(Throwable t, String resource)
    {
        super(t, resource);
    }

    public VmMigrationException(String resource)
    {
        super(resource);
    }

    public VmMigrationException(Throwable t)
    {
        super(t);
    }
}
