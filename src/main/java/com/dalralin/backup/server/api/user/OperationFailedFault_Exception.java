/*
 * Wraps an OperationFailedFault bean in a checked exception, so a web-service operation can throw
 * it and the bean travels as the fault detail. Callers read the bean back through getFaultInfo.
 */
package com.dalralin.backup.server.api.user;

import javax.xml.ws.WebFault;

@WebFault(name = "OperationFailedFault", targetNamespace = "http://user.api.server.backup.dalralin.com/")
public class OperationFailedFault_Exception
    extends Exception
{
    public static final long serialVersionUID = 20120918145512L;

    public OperationFailedFault_Exception() {}

    private OperationFailedFault operationFailedFault;
    
    public OperationFailedFault_Exception(String message) {
        super(message);
    }

    public OperationFailedFault_Exception(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Only this constructor and the next one set the bean. The other three leave it null, so
     * getFaultInfo then returns null.
     */
    public OperationFailedFault_Exception(String message, OperationFailedFault _operationFailedFault){
    	super(message);
    	this.operationFailedFault = _operationFailedFault;
    }

    public OperationFailedFault_Exception(String message, OperationFailedFault _operationFailedFault, Throwable cause){
    	super(message, cause);
    	this.operationFailedFault = _operationFailedFault;
    }

    public OperationFailedFault getFaultInfo(){
    	return this.operationFailedFault;
    }
}
