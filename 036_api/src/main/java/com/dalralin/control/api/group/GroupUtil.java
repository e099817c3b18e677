package com.dalralin.control.api.group;

import com.dalralin.control.api.APIUtil;
import com.dalralin.control.api.AccessControlFault;
import com.dalralin.control.api.UnknownObjectFault;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.Volume;
import com.dalralin.control.facade.GroupFacade;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Converts group entities to API groups and resolves API group IDs into entities for the current
 * user.
 */
public class GroupUtil {

    /**
     * A null entity gives an empty API group instead of null. User ids are copied into a new list
     * rather than shared with the entity.
     */
    public static Group translate(com.dalralin.control.dao.pojo.Group omGroup) {
        Group apiGroup = new Group();
        if (omGroup == null) {
            return apiGroup;
        }
        apiGroup.setDescription(omGroup.getDescription());
        apiGroup.setId(APIUtil.translateUUID(omGroup.getId()));
        apiGroup.setName(omGroup.getName());
        List<UUID> tmpIDlist = new ArrayList<UUID>();
        for (User tmpUser : omGroup.getUsers()) {
            tmpIDlist.add(APIUtil.translateUUID(tmpUser.getId()));
        }
        apiGroup.setUserIDs(tmpIDlist);
        tmpIDlist = new ArrayList<UUID>();
        for (Volume tmpVolume : omGroup.getVolumes()) {
            tmpIDlist.add(APIUtil.translateUUID(tmpVolume.getId()));
        }
        return apiGroup;
    }

    /**
     * A null or empty input gives an empty list. Otherwise there is one API group per entity, in
     * input order.
     */
    public static List<Group> translate(List<com.dalralin.control.dao.pojo.Group> omGroups) {
        List<Group> apiGroup = new ArrayList<Group>();
        if (omGroups == null || omGroups.isEmpty()) {
            return apiGroup;
        }
        for (com.dalralin.control.dao.pojo.Group tmpGroup : omGroups) {
            apiGroup.add(translate(tmpGroup));
        }
        return apiGroup;
    }

    /**
     * This will return the list of groups that the user has access to which are
     * the same as the list of ID's passed. It will return an exception if one
     * of the groups cannot be found or if the user is not a super user and do
     * not have access to one of the groups.
     *
     * @param groupIDs
     * @return
     * @throws AccessControlFault
     * @throws UnknownObjectFault
     */
    public static List<com.dalralin.control.dao.pojo.Group> getGroupsFromID(List<UUID> groupIDs) throws AccessControlFault, UnknownObjectFault {
        List<com.dalralin.control.dao.pojo.Group> adminList = new ArrayList<com.dalralin.control.dao.pojo.Group>();
        if (groupIDs == null || groupIDs.isEmpty()) {
            return adminList;
        }
        User currentUser = APIUtil.getCurrentUser();
        // A null list means the caller is a super user and no filtering applies. The assignable
        // set is fetched once, before the loop.
        List<com.dalralin.control.dao.pojo.Group> accessibleGroups = null;
        if (!currentUser.isSuperUser()) {
            accessibleGroups = GroupFacade.getAssignableGroups(currentUser);
        }

        // The first unknown or inaccessible id aborts the whole call. Duplicate ids give duplicate
        // entries in the result.
        for (UUID tmpID : groupIDs) {
            com.dalralin.control.dao.pojo.Group tmpGroup = GroupFacade.getGroupById(APIUtil.translateUUID(tmpID));
            if (tmpGroup == null) {
                throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-group-id-does-not-exist-on-this-server", tmpID);
            }
            if (accessibleGroups != null && !accessibleGroups.contains(tmpGroup)) {
                // A group the caller cannot assign is reported as an unknown-object fault, the
                // same fault type used for a missing group.
                throw APIUtil.getUnknownObjectFault("Messages.API.you-do-not-have-access-to-the-specified-group-id", tmpID);
            }
            adminList.add(tmpGroup);

        }

        return adminList;
    }
}
