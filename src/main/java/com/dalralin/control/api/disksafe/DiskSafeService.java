/*
 * Web-service contract for reading disk safes: those on one CDP, those visible to the caller, or
 * one by ID.
 */
package com.dalralin.control.api.disksafe;

import com.dalralin.control.api.AccessControlFault;
import com.dalralin.control.api.OperationFailedFault;
import com.dalralin.control.api.UnknownObjectFault;

import java.util.List;
import java.util.UUID;

import javax.jws.WebParam;
import javax.jws.WebService;

@WebService
public interface DiskSafeService {
    public List<DiskSafe> getDiskSafesByCDPID(@WebParam(name = "cdpID")
            UUID cdpID)
            throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    /**
     * Declares no AccessControlFault, unlike the two operations that take an ID.
     */
    public List<DiskSafe> getDiskSafes() throws UnknownObjectFault, OperationFailedFault;

    public DiskSafe getDiskSafeByID(@WebParam(name = "id")
            UUID id)
            throws AccessControlFault, UnknownObjectFault, OperationFailedFault;
}
