/*
 * Converts groups between the persistence model and the API Group form, and resolves lists of
 * group UUIDs back into model groups. translateFromOm builds the API view from the model group,
 * its users and the volumes VolumeFacade reports for it. translateFromApi and
 * translateUUIDToGroups both look up each id through GroupFacade and stop at the first id that
 * does not resolve. translateUUIDToGroups also runs powerAccessCheck and checks each group against
 * the caller's permissible groups, while translateFromApi does neither.
 */
package com.dalralin.backup.server.api.group;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.api.agent.AgentUtil;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.GroupFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.Volume;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

/**
 * 
 *         Utility methods related to the {@link Group} API.
 */
public class GroupUtil {

    /**
     * 
     * @param group
     *            the {@link com.dalralin.backup.server.om.pojo.Group} object to
     *            translate
     * @return the translated group entity, or NULL if the supplied entity is
     *         null
     */
    public static Group translateFromOm(com.dalralin.backup.server.om.pojo.Group group) {
	// A null model group yields null rather than a fault, so callers must handle a null result.
	if (group == null) {
	    return null;
	} else {
	    Group result = new Group(APIUtil.translateUUID(group.getId()));
	    result.setDescription(group.getDescription());
	    result.setName(group.getName());
	    result.setGroupAgentPermissions(AgentUtil.translateOMGroupAgentPermissions(group.getGroupAgentPermissions()));

	    // User ids are collected in the order the group's user collection iterates.
	    List<UUID> userList = new ArrayList<UUID>();
	    for (User user : group.getUsers()) {
		userList.add(APIUtil.translateUUID(user.getId()));
	    }
	    result.setUserIDs(userList);

	    // Volumes are not read from the group object but fetched through VolumeFacade on every
	    // call, so each translation makes a separate lookup. A null or empty result still sets an
	    // empty id list, never null.
	    List<Volume> tmpVolumeList = VolumeFacade.make().getVolumesForGroup(group);
	    List<UUID> volumeIDs = new ArrayList<UUID>();
	    if (tmpVolumeList != null && !tmpVolumeList.isEmpty()) {
		for (Volume tmp : tmpVolumeList) {
		    volumeIDs.add(APIUtil.translateUUID(tmp.getId()));
		}
	    }
	    result.setVolumeIDs(volumeIDs);
	    return result;
	}
    }

    /**
     * Translates a list of {@link Group} from the provided UUID list.
     * 
     * @param idList
     *            the {@link UUID} to use for the translation
     * @return a {@link List} of {@link com.dalralin.backup.server.om.pojo.Group}
     *         which were resolved from the list of UUID
     * @throws UnknownObjectFault
     *             if any of the listed ids is invalid
     */
    public static List<com.dalralin.backup.server.om.pojo.Group> translateFromApi(List<UUID> idList)
	    throws UnknownObjectFault {
	List<com.dalralin.backup.server.om.pojo.Group> groups = new ArrayList<com.dalralin.backup.server.om.pojo.Group>();
	// The first id that does not resolve throws UnknownObjectFault, so no partial list is ever
	// returned. No edition, feature or permission check runs here, unlike translateUUIDToGroups.
	for (UUID id : idList) {
	    com.dalralin.backup.server.om.pojo.Group group = GroupFacade.make().getGroupById(APIUtil.translateUUID(id));
	    if (group == null) {
		throw new UnknownObjectFault(APIUtil.getLocalizedMessage(
			"Messages.API.the-specified-group-id-does-not-exist-on-this-server", id));
	    }
	    groups.add(group);
	}
	return groups;
    }

    /**
     * Converts a list of {@link com.dalralin.backup.server.om.pojo.Group} to a
     * {@link List} containing {@link UUID} which represent the database ids for
     * the given list of groups.
     * 
     * @param groupListOM
     *            the group collection to convert
     * @return a {@link List} of type {@link UUID}
     */
    public static List<UUID> translateGroupToUUID(Collection<com.dalralin.backup.server.om.pojo.Group> groupListOM) {
	List<UUID> tmpUUID = new ArrayList<UUID>();
	// Null and empty input both return a new empty list, so callers never receive null.
	if (groupListOM != null && !groupListOM.isEmpty()) {
	    for (com.dalralin.backup.server.om.pojo.Group tmpUser : groupListOM) {
		tmpUUID.add(APIUtil.translateUUID(tmpUser.getId()));
	    }
	    return tmpUUID;
	} else {
	    return tmpUUID;
	}
    }

    /**
     * Converts a list of {@link UUID} to a {@link Collection} of
     * {@link com.dalralin.backup.server.om.pojo.Group}
     * 
     * @param user
     *            the {@link User} user for authorization
     * @param uuidGroupList
     *            the {@link List } to use in the translation
     * @return a {@link Collection} of type
     *         {@link com.dalralin.backup.server.om.pojo.Group}
     * @throws UnknownObjectFault
     *             if any one of the {@link UUID} didn't resolve
     * @throws AccessControlFault
     *             if the user doesn't have permission for the listed groups
     */
    public static Collection<com.dalralin.backup.server.om.pojo.Group> translateUUIDToGroups(User user,
	    List<UUID> uuidGroupList) throws UnknownObjectFault, AccessControlFault {
	Collection<com.dalralin.backup.server.om.pojo.Group> groupList = new ArrayList<com.dalralin.backup.server.om.pojo.Group>();
	// A null or empty id list returns an empty collection before powerAccessCheck runs, so no
	// AccessControlFault is raised even when groups are disabled or the edition forbids them.
	if (uuidGroupList != null && !uuidGroupList.isEmpty()) {
	    // just confirm the user can access groups, the access controls of
	    // the underlying objects will be captured by secondary infrastructure
	    powerAccessCheck(user);
	    com.dalralin.backup.server.om.pojo.Group groupEntry = null;
	    // The permissible groups are fetched once before the loop, and the contains test depends
	    // on how Group defines equality.
	    List<com.dalralin.backup.server.om.pojo.Group> accssibleGroups = GroupFacade.make().getPermissibleGroups(user);
	    for (UUID tmpUUID : uuidGroupList) {
		// Existence is checked before permission. For ids [a, b], where a is accessible and b
		// exists but is not accessible, a is added, then b raises AccessControlFault and nothing
		// is returned. An unknown id raises UnknownObjectFault whether or not the user could see
		// it.
		groupEntry = GroupFacade.make().getGroupById(APIUtil.translateUUID(tmpUUID));
		if (groupEntry == null) {
		    throw APIUtil.getUnknownObjectFault(
			    "Messages.API.the-specified-group-id-does-not-exist-on-this-server", tmpUUID);
		}
		// make sure the user can access the requested group
		if (!accssibleGroups.contains(groupEntry)) {
		    throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-access-to-the-specified-group");
		}
		groupList.add(groupEntry);
	    }
	    return groupList;
	} else {
	    return groupList;
	}
    }

    /**
     * Verifies that the {@link User} has access to manipulate groups. This
     * includes checking the product edition and feature availability on the
     * control server.
     * 
     * @param currentUser
     *            the {@link User} to check access for
     * @throws AccessControlFault
     *             if a current feature which normally allows group-like access
     *             is unavailable
     */
    public static void powerAccessCheck(User currentUser) throws AccessControlFault {
	// 1 - verify we aren't in Advanced Edition
	if (CDPServerFacade.make().userHasFeatureAccess(currentUser, CDPFeatureCheck.IS_ADVANCED_EDITION_CHECK)) {
	    // The edition check runs first. When the advanced-edition check passes, the caller gets
	    // this message even if groups are also disabled.
	    throw APIUtil.getAccessControlFault("Messages.API.the-groups-api-is-unavailable-in-advanced-edition");
	}
	// 2 - ensure groups are enabled
	if (!CDPServerFacade.make().userHasFeatureAccess(currentUser, CDPFeatureCheck.GROUPS_ENABLED_CHECK)) {
	    // Reached only outside advanced edition. Groups must be enabled for this user, or the call
	    // fails with the disabled-configuration message.
	    throw APIUtil.getAccessControlFault("Messages.UI.groups-are-disabled-in-the-current-product-configuration");
	}
    }
}
