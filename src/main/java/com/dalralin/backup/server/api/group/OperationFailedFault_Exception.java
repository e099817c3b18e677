/*
 * Checked exception that GroupService methods throw to report a failed operation. It carries an
 * OperationFailedFault bean, which @WebFault ties to the OperationFailedFault element in the group
 * namespace.
 */
package com.dalralin.backup.server.api.group;

import javax.xml.ws.WebFault;

@WebFault(name = "OperationFailedFault", targetNamespace = "http://group.api.server.backup.dalralin.com/")
public class OperationFailedFault_Exception
    extends Exception
{
    public static final long serialVersionUID = 20120918145506L;

    private OperationFailedFault operationFailedFault;

    public OperationFailedFault_Exception() {
        super();
    }

    public OperationFailedFault_Exception(String message) {
        super(message);
    }

    public OperationFailedFault_Exception(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Only the two constructors that take a bean set it. The other three leave the field null, so
     * getFaultInfo then returns null and callers must check it before reading the fault code.
     */
    public OperationFailedFault_Exception(String message, OperationFailedFault operationFailedFault) {
        super(message);
        this.operationFailedFault = operationFailedFault;
    }

    public OperationFailedFault_Exception(String message, OperationFailedFault operationFailedFault, Throwable cause) {
        super(message, cause);
        this.operationFailedFault = operationFailedFault;
    }

    /**
     * 
     * @return
     *     returns fault bean: com.dalralin.backup.server.api.group.OperationFailedFault
     */
    public OperationFailedFault getFaultInfo() {
        return operationFailedFault;
    }

}
