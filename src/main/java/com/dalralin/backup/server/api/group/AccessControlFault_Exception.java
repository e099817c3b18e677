/*
 * Checked exception that JAX-WS maps to the AccessControlFault SOAP fault. The @WebFault name and
 * namespace tie it to the fault element, and getFaultInfo hands the AccessControlFault bean to the
 * runtime as the fault detail.
 */
package com.dalralin.backup.server.api.group;

import javax.xml.ws.WebFault;

@WebFault(name = "AccessControlFault", targetNamespace = "http://group.api.server.backup.dalralin.com/")
public class AccessControlFault_Exception extends Exception {

	public static final long serialVersionUID = 20120918145506L;
	/**
	 * Set only by the last two constructors. After any of the first three, getFaultInfo returns
	 * null.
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

    public AccessControlFault_Exception(String message, AccessControlFault accessControlFault, Throwable cause) {
        super(message, cause);
        this.accessControlFault = accessControlFault;
    }

    public AccessControlFault getFaultInfo() {
        return accessControlFault;
    }

}
