/*
 * Converts data-layer groups to API groups and resolves lists of group IDs back to stored groups.
 * translate copies the name, description, ID and member user IDs. getGroupsFromID looks up each ID
 * and, for users who are not super users, checks it against the groups GroupFacade reports as
 * assignable to them.
 */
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

public class GroupUtil
{
  /**
   * Null input yields an empty Group instead of null.
   */
  public static Group translate(com.dalralin.control.dao.pojo.Group omGroup)
  {
    Group apiGroup = new Group();
    if (omGroup == null) {
      return apiGroup;
    }
    apiGroup.setDescription(omGroup.getDescription());
    apiGroup.setId(APIUtil.translateUUID(omGroup.getId()));
    apiGroup.setName(omGroup.getName());
    
    List<java.util.UUID> tmpIDlist = new ArrayList();
    // Member users are exposed only as their translated UUIDs.
    for (User tmpUser : omGroup.getUsers()) {
      tmpIDlist.add(APIUtil.translateUUID(tmpUser.getId()));
    }
    apiGroup.setUserIDs(tmpIDlist);
    
    tmpIDlist = new ArrayList();
    for (Volume tmpVolume : omGroup.getVolumes()) {
      tmpIDlist.add(APIUtil.translateUUID(tmpVolume.getId()));
    }
    

    return apiGroup;
  }
  
  /**
   * Returns a new list in input order, empty for null or empty input.
   */
  public static List<Group> translate(List<com.dalralin.control.dao.pojo.Group> omGroups)
  {
    List<Group> apiGroup = new ArrayList();
    if ((omGroups == null) || (omGroups.isEmpty())) {
      return apiGroup;
    }
    for (com.dalralin.control.dao.pojo.Group tmpGroup : omGroups) {
      apiGroup.add(translate(tmpGroup));
    }
    return apiGroup;
  }
  
  /**
   * IDs are handled in order, and the first unknown or inaccessible one throws, so no partial list
   * is returned. Duplicate IDs yield duplicate entries. An inaccessible group raises an unknown
   * object fault, not an access fault.
   */
  public static List<com.dalralin.control.dao.pojo.Group> getGroupsFromID(List<java.util.UUID> groupIDs)
    throws AccessControlFault, UnknownObjectFault
  {
    List<com.dalralin.control.dao.pojo.Group> adminList = new ArrayList();
    if ((groupIDs == null) || (groupIDs.isEmpty())) {
      return adminList;
    }
    User currentUser = APIUtil.getCurrentUser();
    List<com.dalralin.control.dao.pojo.Group> accessibleGroups = null;
    // Super users skip the access check, which leaves accessibleGroups null.
    if (!currentUser.isSuperUser()) {
      accessibleGroups = GroupFacade.getAssignableGroups(currentUser);
    }
    for (java.util.UUID tmpID : groupIDs)
    {
      com.dalralin.control.dao.pojo.Group tmpGroup = GroupFacade.getInstance().findById(APIUtil.translateUUID(tmpID));
      if (tmpGroup == null) {
        throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-group-id-does-not-exist-on-this-server", new Object[] { tmpID });
      }
      
      if ((accessibleGroups != null) && (!accessibleGroups.contains(tmpGroup))) {
        throw APIUtil.getUnknownObjectFault("Messages.API.you-do-not-have-access-to-the-specified-group-id", new Object[] { tmpID });
      }
      
      adminList.add(tmpGroup);
    }
    return adminList;
  }
}
