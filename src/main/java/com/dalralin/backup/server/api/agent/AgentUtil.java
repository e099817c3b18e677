/*
 * Converts between the server's agent and permission objects and the API's Agent,
 * UserAgentPermission and GroupAgentPermission. It also loads agents for a caller after checking
 * the caller's permission. The two enum translate methods map permissions both ways one-to-one.
 * Agent translation reads the current user from APIUtil to decide which permission entries that
 * user may see.
 */
package com.dalralin.backup.server.api.agent;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.GroupFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class AgentUtil {
    /**
     * A null argument makes the switch throw NullPointerException. The trailing return null is
     * reached only for a constant with no case.
     */
    public static Agent.AgentPermission translate(GrantedAgentPermission gap) {
        switch (gap) {
        case FULL:
            return Agent.AgentPermission.FULL_CONTROL;
        case AGENT:
            return Agent.AgentPermission.CAN_EDIT_AGENT;
        case DISK_SAFE:
            return Agent.AgentPermission.CAN_EDIT_DISK_SAFES;
        case POLICY:
            return Agent.AgentPermission.CAN_EDIT_POLICIES;
        case USERS:
            return Agent.AgentPermission.CAN_EDIT_USERS;
        case BROWSE:
            return Agent.AgentPermission.CAN_BROWSE;
        case RESTORE:
            return Agent.AgentPermission.CAN_RESTORE;
        case TASK_HISTORY:
            return Agent.AgentPermission.CAN_VIEW_TASK_HISTORY;
        }

        return null;
    }

    public static GrantedAgentPermission translate(Agent.AgentPermission ap) {
        switch (ap) {
        case FULL_CONTROL:
            return GrantedAgentPermission.FULL;
        case CAN_EDIT_AGENT:
            return GrantedAgentPermission.AGENT;
        case CAN_EDIT_DISK_SAFES:
            return GrantedAgentPermission.DISK_SAFE;
        case CAN_EDIT_POLICIES:
            return GrantedAgentPermission.POLICY;
        case CAN_EDIT_USERS:
            return GrantedAgentPermission.USERS;
        case CAN_BROWSE:
            return GrantedAgentPermission.BROWSE;
        case CAN_RESTORE:
            return GrantedAgentPermission.RESTORE;
        case CAN_VIEW_TASK_HISTORY:
            return GrantedAgentPermission.TASK_HISTORY;
        }

        return null;
    }

    /**
     * gaps must not be null. The list follows the set's iteration order, which a HashSet does not
     * fix.
     */
    public static List<Agent.AgentPermission> translateOMAgentPermissions(Set<GrantedAgentPermission> gaps) {
        List<Agent.AgentPermission> perms = new ArrayList<Agent.AgentPermission>();
        for (GrantedAgentPermission gap : gaps) {
            perms.add(translate(gap));
        }

        return perms;
    }

    /**
     * Duplicates collapse in the set; for example, [CAN_BROWSE, CAN_BROWSE] gives {BROWSE}.
     */
    public static Set<GrantedAgentPermission> translateAPIAgentPermissions(List<Agent.AgentPermission> aps) {
        Set<GrantedAgentPermission> perms = new HashSet<GrantedAgentPermission>();
        for (Agent.AgentPermission ap : aps) {
            perms.add(translate(ap));
        }

        return perms;
    }

    /**
     * The source entry's agent and group must both be present, since their ids are read directly.
     */
    public static GroupAgentPermission translate(com.dalralin.backup.server.om.pojo.GroupAgentPermission gap) {
        GroupAgentPermission perm = new GroupAgentPermission();
        perm.setAgentID(APIUtil.translateUUID(gap.getAgent().getId()));
        perm.setGroupID(APIUtil.translateUUID(gap.getGroup().getId()));
        perm.setPermissions(translateOMAgentPermissions(gap.getPermissions()));
        return perm;
    }

    /**
     * A null collection yields an empty list, so callers always get a list.
     */
    public static List<GroupAgentPermission> translateOMGroupAgentPermissions(
            Collection<com.dalralin.backup.server.om.pojo.GroupAgentPermission> gaps) {
        List<GroupAgentPermission> result = new ArrayList<GroupAgentPermission>();
        if (gaps == null) {
            return result;
        }
        for (com.dalralin.backup.server.om.pojo.GroupAgentPermission tmpPermission : gaps) {
            result.add(translate(tmpPermission));
        }
        return result;
    }

    public static UserAgentPermission translate(com.dalralin.backup.server.om.pojo.UserAgentPermission uap) {
        UserAgentPermission perm = new UserAgentPermission();
        perm.setAgentID(APIUtil.translateUUID(uap.getAgent().getId()));
        perm.setUserID(APIUtil.translateUUID(uap.getUser().getId()));
        perm.setPermissions(translateOMAgentPermissions(uap.getPermissions()));

        return perm;
    }

    public static List<UserAgentPermission> translateOMUserAgentPermissions(Collection<com.dalralin.backup.server.om.pojo.UserAgentPermission> fromOM) {
        List<UserAgentPermission> userAgentPermissions = new ArrayList<UserAgentPermission>();
        if (fromOM == null) {
            return userAgentPermissions;
        }

        for (com.dalralin.backup.server.om.pojo.UserAgentPermission uap : fromOM) {
            userAgentPermissions.add(translate(uap));
        }

        return userAgentPermissions;
    }

    public static Agent translate(com.dalralin.backup.server.om.pojo.Agent fromOM) {
        if (fromOM == null) {
            return null;
        }
        Agent agent = new Agent();
        agent.setId(APIUtil.translateUUID(fromOM.getId()));
        agent.setHostname(fromOM.getHostname());
        agent.setDescription(fromOM.getDescription());
        agent.setPortNumber(fromOM.getPortNumber());
        // The API's database add-on flag is taken from the server agent's MySQL add-on flag.
        agent.setDatabaseAddOnEnabled(fromOM.isMySQLAddOnEnabled());
        // LINUX and WINDOWS map directly; any other server OS type becomes UNKNOWN.
        switch (fromOM.getAgentOSType()) {
        case LINUX:
            agent.setOsType(Agent.OSType.LINUX);
            break;
        case WINDOWS:
            agent.setOsType(Agent.OSType.WINDOWS);
            break;
        default:
            agent.setOsType(Agent.OSType.UNKNOWN);
        }

        User currentUser = APIUtil.getCurrentUser();
        // Super users see every user and group permission entry on the agent.
        if (currentUser.isSuperUser()) {
            agent.setUserAgentPermissions(translateOMUserAgentPermissions(fromOM.getUserAgentPermissions()));
            agent.setGroupAgentPermissions(translateOMGroupAgentPermissions(fromOM.getGroupAgentPermissions()));
        }
        else {
            agent.setUserAgentPermissions(new ArrayList<UserAgentPermission>());
            agent.setGroupAgentPermissions(new ArrayList<GroupAgentPermission>());

            // Filter out the permissions for everything it can't see.
            if (fromOM.getUserAgentPermissions() != null) {
                for (com.dalralin.backup.server.om.pojo.UserAgentPermission uap : fromOM.getUserAgentPermissions()) {
                    if (UserFacade.make().userHasUserPermission(currentUser, uap.getUser())) {
                        if (UserFacade.make().canUserEditAgentUsers(currentUser, uap.getAgent())) {
                            agent.getUserAgentPermissions().add(translate(uap));
                        }
                    }
                }
            }

            // A group entry is kept only when its group is among the groups the current user may
            // see, compared with List.contains, and the user may edit the agent's users.
            List<Group> availableGroups = GroupFacade.make().getPermissibleGroups(currentUser);

            if (fromOM.getGroupAgentPermissions() != null) {
                for (com.dalralin.backup.server.om.pojo.GroupAgentPermission gap : fromOM.getGroupAgentPermissions()) {
                    if (availableGroups.contains(gap.getGroup())) {
                        if (UserFacade.make().canUserEditAgentUsers(currentUser, gap.getAgent())) {
                            agent.getGroupAgentPermissions().add(translate(gap));
                        }
                    }
                }
            }
        }

        if (fromOM.getOwner() != null) {
            agent.setOwnerId(APIUtil.translateUUID(fromOM.getOwner().getId()));
            // The owner's stored permissions are expanded by GrantedAgentPermission.getPermissions
            // and copied into a set before being translated.
            Set<GrantedAgentPermission> permissions = new HashSet<GrantedAgentPermission>();
            permissions.addAll(GrantedAgentPermission.getPermissions(fromOM.getOwnerPermissions()));
            agent.setOwnerPermissions(translateOMAgentPermissions(permissions));
        }

        return agent;
    }

    public static com.dalralin.backup.server.om.pojo.Agent getOMAgent(
            User currentUser, UUID id ) throws AccessControlFault, UnknownObjectFault {
        // The short forms check the AGENT permission; getOMAgentWithRestorePermission checks
        // RESTORE instead.
        return getOMAgent(currentUser, APIUtil.translateUUID(id ), GrantedAgentPermission.AGENT );
    }

    public static com.dalralin.backup.server.om.pojo.Agent getAgent( User currentUser, com.dalralin.backup.server.om.uuid.UUID id ) throws AccessControlFault, UnknownObjectFault {
        return getOMAgent(currentUser, id, GrantedAgentPermission.AGENT );
    }

    public static com.dalralin.backup.server.om.pojo.Agent getOMAgentWithRestorePermission(
            User currentUser, UUID id) throws AccessControlFault, UnknownObjectFault {
        return getOMAgent( currentUser, APIUtil.translateUUID(id), GrantedAgentPermission.RESTORE);
    }

    public static com.dalralin.backup.server.om.pojo.Agent getOMAgent( User currentUser, com.dalralin.backup.server.om.uuid.UUID id,
            GrantedAgentPermission grantedAgentPermission) throws AccessControlFault, UnknownObjectFault {
        // The lookup comes before the permission check. An id that does not exist gives
        // UnknownObjectFault, while an existing agent the user may not use gives
        // AccessControlFault.
        com.dalralin.backup.server.om.pojo.Agent agent = AgentFacade.make().getAgentById(id);
        if( agent == null ){
            throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-agent-id-does-not-exist-on-this-server", id );
        }

        if( !UserFacade.make().userHasAgentPermission(currentUser, agent, grantedAgentPermission )){
            throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-access-to-the-specified-agent-with-param", agent.getId() );
        }
        return agent;
    }
}
