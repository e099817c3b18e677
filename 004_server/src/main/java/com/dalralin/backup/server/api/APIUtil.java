package com.dalralin.backup.server.api;

import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.BaseEntity;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.util.misc.UIInsulator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import mazz.i18n.Msg;

import org.springframework.security.Authentication;
import org.springframework.security.context.SecurityContextHolder;

/**
 * Static helpers shared by the API services for the current user, localized faults and UUID
 * conversion.
 */
public class APIUtil {
    /**
     * Gets the currently logged in User. Returns NULL if there's no currently logged in User.
     * 
     * @see UserFacade#getUser(String)
     */
    public static User getCurrentUser() {
        User user = null;
        // Any principal of the User type is returned as is, with no lookup. Any other non-null
        // principal is looked up by its string form through UserFacade.
        Authentication anAuth = SecurityContextHolder.getContext().getAuthentication();
        if (anAuth != null) {
            Object tmpPrincipal = anAuth.getPrincipal();
            if (tmpPrincipal instanceof com.dalralin.backup.server.om.pojo.User) {
                user = (com.dalralin.backup.server.om.pojo.User) tmpPrincipal;
            }
            else {
                if (tmpPrincipal != null) {
                    user = UserFacade.getUser(tmpPrincipal.toString());
                }
            }
        }
        return user;
    }

    /**
     * The overloads without a Throwable pass null as the cause. The message key and arguments are
     * resolved by getLocalizedMessage.
     */
    public static AccessControlFault getAccessControlFault(String messageKey, Object... varargs) {
        return getAccessControlFault(null, messageKey, varargs);
    }

    public static AccessControlFault getAccessControlFault(Throwable ex, String messageKey, Object... varargs) {
        return new AccessControlFault(getLocalizedMessage(messageKey, varargs), ex);
    }

    public static OperationFailedFault getOperationFailedFault(String messageKey, Object... varargs) {
        return getOperationFailedFault(null, messageKey, varargs);
    }

    public static OperationFailedFault getOperationFailedFault(Throwable ex, String messageKey, Object... varargs) {
        return new OperationFailedFault(getLocalizedMessage(messageKey, varargs), ex);
    }

    public static UnknownObjectFault getUnknownObjectFault(String messageKey, Object... varargs) {
        return getUnknownObjectFault(null, messageKey, varargs);
    }

    public static UnknownObjectFault getUnknownObjectFault(Throwable ex, String messageKey, Object... varargs) {
        return new UnknownObjectFault(getLocalizedMessage(messageKey, varargs), ex);
    }

    /**
     * The varargs are passed to Msg as the message arguments for messageKey.
     */
    public static String getLocalizedMessage(String messageKey, Object... varargs) {
        return Msg.createMsg(messageKey, varargs).toString();
    }

    /**
     * Extract the {@link UUID} values from a collection of {@link BaseEntity} objects. This method will never
     * return <code>null</code>. The UUID objects of the returned List are copies of the source data.
     */
    public static <T extends BaseEntity<?>> List<UUID> retrieveIdListFromObjectList(Collection<T> entityList) {
        List<UUID> idList = new ArrayList<UUID>();
        UUID tmpUUID;
        if (entityList != null) {
            // Null entries and entities with a null id are skipped, so the result can be shorter
            // than the input.
            for (T entity : entityList) {
                if (entity != null) {
                    if (entity.getId() != null) {
                        // The id is rebuilt from its string form, so the result is a
                        // java.util.UUID whatever type the entity id has. An id whose string is
                        // not in UUID form makes fromString throw IllegalArgumentException.
                        tmpUUID = UUID.fromString(entity.getId().toString());
                        idList.add(tmpUUID);
                    }
                }
            }
        }
        return idList;
    }

    /**
     * These role checks expect a logged-in user, because the result of getCurrentUser is
     * dereferenced directly.
     */
    public static boolean isLoggedInUserPowerUser() {
        User user = getCurrentUser();
        return user.isPowerUser();
    }

    public static boolean isLoggedInUserSuperUser() {
        User user = getCurrentUser();
        return user.isSuperUser();
    }

    public static boolean isLoggedInUserSubUser() {
        User user = getCurrentUser();
        return user.isSubUser();
    }

    public static UUID translateUUID(com.dalralin.backup.server.om.uuid.UUID uuid) {
        if (uuid == null) {
            return null;
        }
        // Both 64-bit halves are copied, so the value survives a round trip through either
        // overload unchanged. Null maps to null.
        return new UUID(uuid.getMostSignificantBits(), uuid.getLeastSignificantBits());
    }

    public static com.dalralin.backup.server.om.uuid.UUID translateUUID(UUID uuid) {
        if (uuid == null) {
            return null;
        }

        return new com.dalralin.backup.server.om.uuid.UUID(uuid.getMostSignificantBits(), uuid.getLeastSignificantBits());
    }

    public static boolean isAdvancedEdition() {
        return UIInsulator.getInstance().isAdvancedEdition();
    }
}
