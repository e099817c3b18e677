/*
 * Checked exception for the unknown-object fault declared by several GroupService operations. It
 * wraps an UnknownObjectFault bean, which @WebFault links to the UnknownObjectFault element in the
 * group namespace.
 */
package com.dalralin.backup.server.api.group;

import javax.xml.ws.WebFault;

@WebFault(name = "UnknownObjectFault", targetNamespace = "http://group.api.server.backup.dalralin.com/")
public class UnknownObjectFault_Exception
    extends Exception
{
    public static final long serialVersionUID = 20120918145506L;

    private UnknownObjectFault unknownObjectFault;

    public UnknownObjectFault_Exception() {
        super();
    }

    public UnknownObjectFault_Exception(String message) {
        super(message);
    }

    public UnknownObjectFault_Exception(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The first three constructors leave unknownObjectFault null, so getFaultInfo returns null
     * unless one of these two bean-taking constructors was used.
     */
    public UnknownObjectFault_Exception(String message, UnknownObjectFault unknownObjectFault) {
        super(message);
        this.unknownObjectFault = unknownObjectFault;
    }

    public UnknownObjectFault_Exception(String message, UnknownObjectFault unknownObjectFault, Throwable cause) {
        super(message, cause);
        this.unknownObjectFault = unknownObjectFault;
    }

    /**
     * 
     * @return
     *     returns fault bean: com.dalralin.backup.server.api.group.UnknownObjectFault
     */
    public UnknownObjectFault getFaultInfo() {
        return unknownObjectFault;
    }

}
