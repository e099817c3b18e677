/*
 * Serves the read-only disk-safe web-service operations. Each one loads stored disk safes through
 * DiskSafeFacade or DiskSafeUtil and applies the current user's permissions. It then converts each
 * stored object to the API DiskSafe with DiskSafeUtil.translate. A null ID is reported as an
 * unknown-object fault, the same fault used for an ID that matches nothing.
 */
package com.dalralin.control.api.disksafe;

import com.dalralin.control.api.APIUtil;
import com.dalralin.control.api.AbstractServiceImpl;
import com.dalralin.control.api.AccessControlFault;
import com.dalralin.control.api.OperationFailedFault;
import com.dalralin.control.api.UnknownObjectFault;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.facade.DiskSafeFacade;
import com.dalralin.control.facade.UserFacade;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.jws.WebService;

@WebService(endpointInterface = "com.dalralin.control.api.disksafe.DiskSafeService", serviceName = "DiskSafe")
public class DiskSafeServiceImpl
        extends
        AbstractServiceImpl
        implements
        DiskSafeService {
    @Override
    public List<DiskSafe> getDiskSafesByCDPID(UUID cdpID)
            throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        // Null is rejected before translation, so the facade lookup never receives a null ID.
        if (cdpID == null) {
            throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-cdp-id-for-this-operation");
        }
        // The API UUID goes through APIUtil.translateUUID before the facade lookup; a null result
        // means no CDP has that ID.
        CDP cdp = CDPFacade.getCDPById(APIUtil.translateUUID(cdpID));
        if (cdp == null) {
            throw APIUtil.getUnknownObjectFault("Messages.API.cdp--with-id-does-not-exist-on-this-server", cdpID);
        }

        User currentUser = APIUtil.getCurrentUser();

        // Access is checked for the whole CDP here, and only disk safes whose agent grants the
        // disk-safe permission are listed below.
        if (!UserFacade.getInstance().canUserAccessCDP(currentUser, cdp)) {
            throw APIUtil.getAccessControlFault("Messages.API.user-does-not-have-permission-to-access-cdp", cdpID);
        }

        //Convert the stored disk safes to API disk safes
        List<DiskSafe> apiDiskSafes = new ArrayList<DiskSafe>();
        // Disk safes whose agent does not grant the user DISK_SAFE are skipped rather than
        // reported, so an empty list can mean either that none exist or that none are permitted.
        for (com.dalralin.control.dao.pojo.DiskSafe diskSafe : DiskSafeFacade.getDiskSafesForCDP(cdp)) {
            if (UserFacade.getInstance().userHasAgentPermission(currentUser, diskSafe.getAgent(), GrantedAgentPermission.DISK_SAFE)) {
                apiDiskSafes.add(DiskSafeUtil.translate(diskSafe));
            }
        }
        return apiDiskSafes;
    }

    @Override
    public List<DiskSafe> getDiskSafes()
            throws UnknownObjectFault, OperationFailedFault {
        List<DiskSafe> diskSafes = new ArrayList<DiskSafe>();
        // No permission check is made here; the list that DiskSafeUtil.getDiskSafesForCurrentUser
        // returns decides what is included.
        for (com.dalralin.control.dao.pojo.DiskSafe diskSafe : DiskSafeUtil.getDiskSafesForCurrentUser()) {
            diskSafes.add(DiskSafeUtil.translate(diskSafe));
        }
        return diskSafes;
    }

    @Override
    public DiskSafe getDiskSafeByID(UUID id)
            throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        if (id == null) {
            throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-disk-safe-id-for-this-operation");
        }
        com.dalralin.control.dao.pojo.DiskSafe omDiskSafe = DiskSafeFacade.getDiskSafeById(APIUtil.translateUUID(id));

        if (omDiskSafe == null) {
            throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", id);
        }

        // Existence is checked before permission, so an unknown ID gets the unknown-object fault
        // whatever the user's rights; the permission is checked on this one disk safe's agent
        // through the inherited helper rather than used as a filter.
        super.checkUserPermissionAvailable(omDiskSafe.getAgent(), GrantedAgentPermission.DISK_SAFE);

        return DiskSafeUtil.translate(omDiskSafe);
    }
}
