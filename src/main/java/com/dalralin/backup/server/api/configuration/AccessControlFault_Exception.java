/*
 * Wraps an AccessControlFault bean in a checked exception. The @WebFault annotation ties this
 * class to the AccessControlFault element in the service namespace, so JAX-WS can map a SOAP fault
 * to this exception and back. Only the two constructors that take a fault bean store one, and
 * callers read it through getFaultInfo.
 */
package com.dalralin.backup.server.api.configuration;

import javax.xml.ws.WebFault;

@WebFault(name = "AccessControlFault", targetNamespace = "http://configuration.api.server.backup.dalralin.com/")
public class AccessControlFault_Exception
    extends Exception
{

    public final static long serialVersionUID = 20120918145454L;
    /**
     * Stays null when one of the first three constructors is used.
     */
    private AccessControlFault accessControlFault;

    public AccessControlFault_Exception() {
        super();
    }

    /**
     * 
     * @param message
     */
    public AccessControlFault_Exception(String message) {
        super(message);
    }

    /**
     * 
     * @param message
     * @param cause
     */
    public AccessControlFault_Exception(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * 
     * @param message
     * @param accessControlFault
     */
    public AccessControlFault_Exception(String message, AccessControlFault accessControlFault) {
        super(message);
        this.accessControlFault = accessControlFault;
    }

    /**
     * 
     * @param message
     * @param accessControlFault
     * @param cause
     */
    public AccessControlFault_Exception(String message, AccessControlFault accessControlFault, Throwable cause) {
        super(message, cause);
        this.accessControlFault = accessControlFault;
    }

    /**
     * 
     * @return
     *     returns fault bean: com.dalralin.backup.server.api.configuration.AccessControlFault
     */
    public AccessControlFault getFaultInfo() {
        // Returns null unless a fault bean was passed at construction.
        return accessControlFault;
    }

}
