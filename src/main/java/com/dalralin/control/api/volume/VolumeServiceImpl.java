package com.dalralin.control.api.volume;

import com.dalralin.control.api.APIUtil;
import com.dalralin.control.api.AbstractServiceImpl;
import com.dalralin.control.api.AccessControlFault;
import com.dalralin.control.api.OperationFailedFault;
import com.dalralin.control.api.UnknownObjectFault;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.facade.VolumeFacade;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.jws.WebService;

/**
 * Implementation of the VolumeService interface
 */
@WebService(endpointInterface = "com.dalralin.control.api.volume.VolumeService",
        serviceName = "Volume")
public class VolumeServiceImpl extends AbstractServiceImpl implements VolumeService {

    /**
     * Get the volume with the specified id.
     * @param id uuid of the volume to find
     * @return volume - whatever volume is found
     * @throws com.dalralin.control.api.AccessControlFault under privileged
     * @throws com.dalralin.control.api.OperationFailedFault operation failed
     * @throws com.dalralin.control.api.UnknownObjectFault volume not found
     */
    @Override
    public Volume getVolumeById(UUID id) throws AccessControlFault, OperationFailedFault, UnknownObjectFault {
        // A null id is reported as an OperationFailedFault here, while getVolumesByCDPID reports a
        // null id as an UnknownObjectFault.
        if (id == null) {
            throw APIUtil.getOperationFailedFault("Messages.API.you-must-provide-a-valid-volume-id-for-this-operation");
        }

        // Existence is checked before access, so a missing volume gives UnknownObjectFault
        // whatever the caller's rights; only existing volumes reach the access check.
        com.dalralin.control.dao.pojo.Volume omVolume = VolumeFacade.getVolumeById(APIUtil.translateUUID(id));
        if (omVolume == null) {
            throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-volume-id-does-not-exist-on-this-server", id);
        }

        // Access means the id appears in the current user's set of volume ids, compared in
        // internal id form.
        if (!UserFacade.getInstance().getVolumeIDsForUser(APIUtil.getCurrentUser()).contains(APIUtil.translateUUID(id))) {
            throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-access-permission-for-the-specified-volume-id", id);
        }

        return VolumeUtil.translateFromOm(VolumeFacade.getVolumeById(APIUtil.translateUUID(id)));

    }

    /**
     * Get list of all volumes that can be accessed by the current logged in user
     * @return list of volumes
     * @throws com.dalralin.control.api.OperationFailedFault operation failed
     */
    @Override
    public List<Volume> getVolumes() throws OperationFailedFault {
        // Gives an empty list, not null, when the user has no volumes.
        List<Volume> apiVolumes = new ArrayList<Volume>();

        for (com.dalralin.control.dao.pojo.Volume volume : UserFacade.getInstance().getVolumesForUser(APIUtil.getCurrentUser())) {
            apiVolumes.add(VolumeUtil.translateFromOm(volume));
        }

        return apiVolumes;
    }

    /**
     * Get a list of volumes associated with the passed agent
     * @param cdpID id of cdp to get volumes for
     * @return list of volumes that use the agent
     * @throws com.dalralin.control.api.AccessControlFault under privileged
     * @throws com.dalralin.control.api.OperationFailedFault operation failed
     * @throws com.dalralin.control.api.UnknownObjectFault cdp not found
     */
    @Override
    public List<Volume> getVolumesByCDPID(UUID cdpID) throws AccessControlFault, OperationFailedFault, UnknownObjectFault {
        // The current user is fetched before the id is validated, so it is read even for calls
        // that then fail on a null id.
        User currentUser = APIUtil.getCurrentUser();
        // Validate the CDP id
        if (cdpID == null) {
            throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-cdp-id-for-this-operation");
        }

        CDP cdp = CDPFacade.getCDPById(APIUtil.translateUUID(cdpID));
        if (cdp == null) {
            throw APIUtil.getUnknownObjectFault("Messages.API.cdp--with-id-does-not-exist-on-this-server", cdpID);
        }

        // Access is decided once for the whole CDP; every volume on an accessible CDP is returned
        // without a check on each volume.
        if (!UserFacade.getInstance().canUserAccessCDP(currentUser, cdp)) {
            throw APIUtil.getAccessControlFault("Messages.API.user-does-not-have-permission-to-access-cdp", cdpID);
        }

        List<Volume> apiVolumes = new ArrayList<Volume>();

        for (com.dalralin.control.dao.pojo.Volume volume : VolumeFacade.getVolumesForCDP(cdp)) {
            apiVolumes.add(VolumeUtil.translateFromOm(volume));
        }

        return apiVolumes;


    }
}
