/*
 * Checked exception that carries an UnknownObjectFault bean. The WebFault annotation maps it to
 * the fault element of the same name in the user API namespace.
 */
package com.dalralin.backup.server.api.user;

import javax.xml.ws.WebFault;

@WebFault(name = "UnknownObjectFault", targetNamespace = "http://user.api.server.backup.dalralin.com/")
public class UnknownObjectFault_Exception
    extends Exception
{
    public static final long serialVersionUID = 20120918145512L;

    public UnknownObjectFault_Exception() {}

    private UnknownObjectFault unknownObjectFault;
    
    public UnknownObjectFault_Exception(String message) {
        super(message);
    }

    public UnknownObjectFault_Exception(String message, Throwable cause) {
        super(message, cause);
    }

    public UnknownObjectFault_Exception(String message, UnknownObjectFault _unknownObjectFault){
    	super(message);
    	this.unknownObjectFault = _unknownObjectFault;
    }

    public UnknownObjectFault_Exception(String message, UnknownObjectFault _unknownObjectFault, Throwable cause){
    	super(message, cause);
    	this.unknownObjectFault = _unknownObjectFault;
    }

    /**
     * Returns null unless one of the two constructors taking an UnknownObjectFault supplied it,
     * and that argument may itself be null.
     */
    public UnknownObjectFault getFaultInfo(){
    	return this.unknownObjectFault;
    }
}
