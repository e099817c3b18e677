/*
 * Checked exception that carries an AccessControlFault bean as its web-service fault detail; the
 * @WebFault annotation maps it to the AccessControlFault element in the user namespace.
 */
package com.dalralin.backup.server.api.user;

import javax.xml.ws.WebFault;

@WebFault(name = "AccessControlFault", targetNamespace = "http://user.api.server.backup.dalralin.com/")
public class AccessControlFault_Exception
extends Exception
{

    public final static long serialVersionUID = 20120918145512L;
    /**
     * Stays null when one of the first three constructors is used.
     */
    private AccessControlFault accessControlFault;
    public AccessControlFault_Exception() {
        super();
    }

    public AccessControlFault_Exception(String message) {
        super(message);
    }

    public AccessControlFault_Exception(String message, Throwable cause) {
        super(message, cause);
    }
    
    public AccessControlFault_Exception(String message, AccessControlFault accessControlFault) {
        super(message);
        this.accessControlFault = accessControlFault;
    }

    public AccessControlFault_Exception(String message, AccessControlFault acf, Throwable cause) {
        super(message, cause);
        this.accessControlFault = acf;
    }

    /**
     * Returns the bean passed to a constructor, or null if none was given.
     */
    public AccessControlFault getFaultInfo() {
        return accessControlFault;
    }
}
