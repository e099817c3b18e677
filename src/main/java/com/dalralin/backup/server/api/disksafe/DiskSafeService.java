/*
 * JAX-WS service contract for disk safes: creating, fetching, listing, updating, deleting,
 * attaching and detaching them, and managing the devices stored in each. DiskSafe objects travel
 * in both directions, so the request and reply shapes follow that class's fields. Most operations
 * name the disk safe by passing a whole DiskSafe; getDiskSafeByID and deleteDiskSafeById take only
 * its UUID. Most operations declare AccessControlFault, UnknownObjectFault and
 * OperationFailedFault; the listing calls declare fewer.
 */
package com.dalralin.backup.server.api.disksafe;

import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.api.agent.Agent;

import java.util.List;
import java.util.UUID;

import javax.jws.WebParam;
import javax.jws.WebService;

@WebService
public abstract interface DiskSafeService {

    /**
     * Takes the disk safe's settings as separate parameters and places it by path; the two Boolean
     * flags have no field of the same name in DiskSafe.
     */
    @Deprecated
    public abstract DiskSafe createDiskSafe(
            @WebParam(name = "name") String name,
            @WebParam(name = "agentID") UUID agentID,
            @WebParam(name = "path") String path,
            @WebParam(name = "compressionType") DiskSafe.CompressionType compressionType,
            @WebParam(name = "compressionLevel") DiskSafe.CompressionLevel compressionLevel,
            @WebParam(name = "deviceBackupType") DiskSafe.DeviceBackupType deviceBackupType,
            @WebParam(name = "protectStorageConfiguration") Boolean protectStorageConfiguration,
            @WebParam(name = "protectUnmountedDevices") Boolean protectUnmountedDevices) throws AccessControlFault,
            OperationFailedFault, UnknownObjectFault;


    /**
     * Same parameters as createDiskSafe except that a volume UUID replaces the path.
     */
    @Deprecated()
    public abstract DiskSafe createDiskSafeOnVolume(
            @WebParam(name = "name") String name,
            @WebParam(name = "agentID") UUID agentID,
            @WebParam(name = "volumeID") UUID volumeID,
            @WebParam(name = "compressionType") DiskSafe.CompressionType compressionType,
            @WebParam(name = "compressionLevel") DiskSafe.CompressionLevel compressionLevel,
            @WebParam(name = "deviceBackupType") DiskSafe.DeviceBackupType deviceBackupType,
            @WebParam(name = "protectStorageConfiguration") Boolean protectStorageConfiguration,
            @WebParam(name = "protectUnmountedDevices") Boolean protectUnmountedDevices) throws AccessControlFault,
            OperationFailedFault, UnknownObjectFault;

    /**
     * Takes every setting in one DiskSafe object, including the encryption, attribute and device
     * fields the two parameter-based create methods do not accept.
     */
    public abstract DiskSafe createDiskSafeWithObject(
            @WebParam(name = "disksafe") DiskSafe diskSafe) throws AccessControlFault,
            OperationFailedFault, UnknownObjectFault;

    public abstract DiskSafe getDiskSafeByID(@WebParam(name = "id") UUID id)
            throws AccessControlFault, UnknownObjectFault,
            OperationFailedFault;

    /**
     * Declares no AccessControlFault, unlike the single-object lookups.
     */
    public abstract java.util.List<DiskSafe> getDiskSafes()
            throws UnknownObjectFault, OperationFailedFault;

    /**
     * Declares no checked faults at all, so any failure can only reach the caller as an unchecked
     * exception.
     */
    public abstract java.util.List<UUID> getDiskSafeIDs();

    /**
     * Takes a whole Agent object rather than just an agent UUID.
     */
    public abstract java.util.List<DiskSafe> getDiskSafesForAgent(
            @WebParam(name = "agent") Agent agent)
            throws AccessControlFault, UnknownObjectFault,
            OperationFailedFault;

    public abstract void updateDiskSafe(@WebParam(name = "diskSafe") DiskSafe diskSafe)
            throws AccessControlFault, UnknownObjectFault,
            OperationFailedFault;

    /**
     * Takes a full DiskSafe; deleteDiskSafeById below does the same job from the UUID alone.
     */
    public abstract void deleteDiskSafe(@WebParam(name = "diskSafe") DiskSafe diskSafe)
            throws AccessControlFault, UnknownObjectFault,
            OperationFailedFault;

    public abstract void deleteDiskSafeById(@WebParam(name = "diskSafeID") UUID diskSafeID)
            throws AccessControlFault, UnknownObjectFault,
            OperationFailedFault;

    /**
     * Returns the devices stored in the given disk safe as Device objects, the same type
     * DiskSafe.deviceList holds.
     */
    public abstract java.util.List<Device> getStoredDevicesForDiskSafe(
            @WebParam(name = "diskSafe") DiskSafe diskSafe)
            throws AccessControlFault, UnknownObjectFault,
            OperationFailedFault;

    /**
     * The operation name keeps this lowercase "s" while detachDiskSafe uses "S", so clients must
     * use each spelling exactly.
     */
    public abstract void attachDisksafe(@WebParam(name = "diskSafe") DiskSafe diskSafe)
            throws AccessControlFault, UnknownObjectFault,
            OperationFailedFault;

    public abstract void detachDiskSafe(@WebParam(name = "diskSafe") DiskSafe diskSafe)
            throws AccessControlFault, UnknownObjectFault,
            OperationFailedFault;


    /**
     * This and the two device operations below each take the owning DiskSafe first, then one
     * Device or a list of them.
     */
    public abstract void addDevicesToDiskSafe(@WebParam(name = "diskSafe") DiskSafe diskSafe,
                                              @WebParam(name = "deviceList") List<Device> deviceList)
            throws AccessControlFault, UnknownObjectFault,
            OperationFailedFault;


    public abstract void deleteDeviceFromDiskSafe(@WebParam(name = "diskSafe") DiskSafe diskSafe,
                                                  @WebParam(name = "device") Device device)
            throws AccessControlFault, UnknownObjectFault,
            OperationFailedFault;

    public abstract void updateDeviceListForDiskSafe(@WebParam(name = "diskSafe") DiskSafe diskSafe,
                                                     @WebParam(name = "deviceList") List<Device> deviceList)
            throws AccessControlFault, UnknownObjectFault,
            OperationFailedFault;

}
