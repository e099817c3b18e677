package com.dalralin.control.api.volume;

import com.dalralin.control.api.AccessControlFault;
import com.dalralin.control.api.OperationFailedFault;
import com.dalralin.control.api.UnknownObjectFault;

import java.util.List;
import java.util.UUID;

import javax.jws.WebParam;
import javax.jws.WebService;

/**
 * Methods for working with volumes
 */
@WebService
public interface VolumeService {

    /**
     * Get the volume with the specified id.
     * @param id uuid of the volume to find
     * @return volume - whatever volume is found
     * @throws AccessControlFault under privileged
     * @throws OperationFailedFault operation failed
     * @throws com.dalralin.control.api.UnknownObjectFault volume not found
     */
    Volume getVolumeById(@WebParam(name = "id") UUID id) throws AccessControlFault, OperationFailedFault, UnknownObjectFault;

    /**
     * Get list of all volumes that can be accessed by the current logged in user
     * @return list of volumes
     * @throws OperationFailedFault operation failed
     */
    List<Volume> getVolumes() throws OperationFailedFault;

    /**
     * Get a list of volumes associated with the passed agent
     * @param cdpID id of cdp to get volumes for
     * @return list of volumes that use the agent
     * @throws AccessControlFault under privileged
     * @throws OperationFailedFault operation failed
     * @throws com.dalralin.control.api.UnknownObjectFault cdp not found
     */
    List<Volume> getVolumesByCDPID(@WebParam(name = "cdpID") UUID cdpID) throws AccessControlFault, OperationFailedFault, UnknownObjectFault;

}
