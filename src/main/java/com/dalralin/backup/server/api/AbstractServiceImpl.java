package com.dalralin.backup.server.api;

import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.BaseEntity;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.util.misc.UIInsulator;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the API service implementations. It checks the logged in user, which it gets from
 * APIUtil on each call, and throws AccessControlFault with a localized message when a check fails.
 * It also has helpers that find an entity by id and validate the ids a caller sent.
 */
public abstract class AbstractServiceImpl {
    /**
     * No logged in user and a user who is not a super user both get the same fault and message.
     */
    protected void checkUserIsSuperUser(String msgKey) throws AccessControlFault {
        User user = APIUtil.getCurrentUser();
        if (user != null) {
            if (!user.isSuperUser()) {
                throw new AccessControlFault(APIUtil.getLocalizedMessage(msgKey));
            }
        }
        else {
            throw new AccessControlFault(APIUtil.getLocalizedMessage(msgKey));
        }
    }

    protected boolean isLoggedInUserSuperUser() {
        return APIUtil.isLoggedInUserSuperUser();
    }

    protected boolean isLoggedInUserSubUser() {
        return APIUtil.isLoggedInUserSubUser();
    }

    protected boolean isLoggedInUserPowerUser() {
        return APIUtil.isLoggedInUserPowerUser();
    }

    /**
     * Same rule as checkUserIsSuperUser, applied to the power user flag.
     */
    protected void checkUserIsPowerUser(String msgKey) throws AccessControlFault {
        User user = APIUtil.getCurrentUser();
        if (user != null) {
            if (!user.isPowerUser()) {
                throw new AccessControlFault(APIUtil.getLocalizedMessage(msgKey));
            }
        }
        else {
            throw new AccessControlFault(APIUtil.getLocalizedMessage(msgKey));
        }
    }

    protected void checkUserPermissionAvailable(Agent agent, GrantedAgentPermission perm) throws AccessControlFault {
        User user = APIUtil.getCurrentUser();
        // The current user is passed to UserFacade as APIUtil returns it; the fault message names
        // the missing permission.
        if (!UserFacade.make().userHasAgentPermission(user, agent, perm)) {
            throw new AccessControlFault(APIUtil.getLocalizedMessage("Messages.API.you-do-not-have-specified-permission", perm.name()));
        }
    }

    protected User getLoggedInUser() {
        return APIUtil.getCurrentUser();
    }

    protected boolean isUserPermissionAvailable(Agent agent, GrantedAgentPermission perm) {
        User user = APIUtil.getCurrentUser();
        return UserFacade.make().userHasAgentPermission(user, agent, perm);
    }

    protected void checkVolumeSupport(String msgKey) throws OperationFailedFault {
        if ((!UIInsulator.getInstance().isStandardEdition()) && (!UIInsulator.getInstance().isAdvancedEdition())) {
            return;
        }

        throw new OperationFailedFault(APIUtil.getLocalizedMessage(msgKey));
    }

    /**
     * Traverses a list of {@link BaseEntity} type objects searching for the {@link BaseEntity#getId()} equal to the
     * specified {@link UUID}
     */
    public static <T extends BaseEntity<U>, U> T getEntityFromListById(com.dalralin.backup.server.om.uuid.UUID id, List<T> entityList) {
        // Linear search returning the first entity whose id equals the given id; a null id or list
        // gives null, as does no match.
        if (id == null || entityList == null) {
            return null;
        }
        for (T entity : entityList) {
            // Null entries and entries without an id are skipped rather than compared.
            if (entity == null) {
                continue;
            }
            if (entity.getId() == null) {
                continue;
            }
            if (entity.getId().equals(id)) {
                return entity;
            }
        }
        return null;
    }

    protected void checkInputUUIDs(List<java.util.UUID> inputValues, List<java.util.UUID> acceptableValues, String msgKey)
            throws OperationFailedFault {
        // A null input list passes every check. A null list of acceptable values is treated as
        // empty, so any input value then fails.
        if (inputValues == null) {
            return;
        }

        if (acceptableValues == null) {
            acceptableValues = new ArrayList<java.util.UUID>();
        }

        // The first value not in the accepted list raises the fault, and that value fills in the
        // message. For example, input [a, b] against [a] fails on b; an empty input passes.
        for (java.util.UUID tmpUUID : inputValues) {
            if (!acceptableValues.contains(tmpUUID)) {
                throw new OperationFailedFault(APIUtil.getLocalizedMessage(msgKey, tmpUUID));
            }
        }
    }
}
