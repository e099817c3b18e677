/*
 * Wraps an OperationFailedFault bean in a checked exception. The @WebFault annotation ties this
 * class to the OperationFailedFault element in the service namespace, so JAX-WS can map a SOAP
 * fault to this exception and back. Only the two constructors that take a fault bean store one,
 * and callers read it through getFaultInfo.
 */
package com.dalralin.backup.server.api.configuration;

import javax.xml.ws.WebFault;

@WebFault(name = "OperationFailedFault", targetNamespace = "http://configuration.api.server.backup.dalralin.com/")
public class OperationFailedFault_Exception
    extends Exception
{

    public final static long serialVersionUID = 20120918145454L;
    /**
     * Stays null when one of the first three constructors is used.
     */
    private OperationFailedFault operationFailedFault;

    public OperationFailedFault_Exception() {
        super();
    }

    /**
     * 
     * @param message
     */
    public OperationFailedFault_Exception(String message) {
        super(message);
    }

    /**
     * 
     * @param message
     * @param cause
     */
    public OperationFailedFault_Exception(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * 
     * @param message
     * @param operationFailedFault
     */
    public OperationFailedFault_Exception(String message, OperationFailedFault operationFailedFault) {
        super(message);
        this.operationFailedFault = operationFailedFault;
    }

    /**
     * 
     * @param message
     * @param operationFailedFault
     * @param cause
     */
    public OperationFailedFault_Exception(String message, OperationFailedFault operationFailedFault, Throwable cause) {
        super(message, cause);
        this.operationFailedFault = operationFailedFault;
    }

    /**
     * 
     * @return
     *     returns fault bean: com.dalralin.backup.server.api.configuration.OperationFailedFault
     */
    public OperationFailedFault getFaultInfo() {
        // Returns null unless a fault bean was passed at construction.
        return operationFailedFault;
    }

}
