/*
 * Static helpers shared by the API services. They find the logged in user from the Spring Security
 * context, build localized fault exceptions (optionally writing them to a debug or error log), and
 * convert ids between java.util.UUID and the server's own UUID type. They also describe who is
 * calling, as an ActivitySource or TaskExecutedByInformation. Every method that needs the user or
 * the client address reads the context's Authentication again at call time, so the results follow
 * whatever authentication is set for the running request.
 */
package com.dalralin.backup.server.api;

import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivitySourceType;
import com.dalralin.backup.server.om.entity.BaseEntity;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.util.misc.UIInsulator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import mazz.i18n.Logger;
import mazz.i18n.Msg;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.WebAuthenticationDetails;

public class APIUtil {
    /**
     * Gets the currently logged in User. Returns NULL if there's no currently logged in User.
     * 
     * @see UserFacade#getUser(String)
     */
    public static User getCurrentUser() {
        User user = null;
        // The Authentication may be absent, for example when nothing has authenticated the
        // request, and then the method returns null.
        Authentication anAuth = SecurityContextHolder.getContext().getAuthentication();
        if (anAuth != null) {
            Object tmpPrincipal = anAuth.getPrincipal();
            // A principal that is already a User is returned as is. Any other non-null principal
            // is treated as a username: its toString() is looked up through UserFacade, so the
            // result may still be null if no such user exists.
            if (tmpPrincipal instanceof com.dalralin.backup.server.om.pojo.User) {
                user = (com.dalralin.backup.server.om.pojo.User) tmpPrincipal;
            }
            else {
                if (tmpPrincipal != null) {
                    user = UserFacade.make().getUserByUsername(tmpPrincipal.toString());
                }
            }
        }
        return user;
    }

    /**
     * The null cause is cast to Throwable so the call resolves to the cause-taking overload and
     * not to one whose first parameter is a logger or a message key.
     */
    public static AccessControlFault getAccessControlFault(String messageKey, Object... varargs) {
        return getAccessControlFault((Throwable) null, messageKey, varargs);
    }

    public static AccessControlFault getAccessControlFault(Throwable ex, String messageKey, Object... varargs) {
        // The fault's message is the localized text of messageKey filled in with varargs, and ex
        // (possibly null) becomes its cause.
        return new AccessControlFault(getLocalizedMessage(messageKey, varargs), ex);
    }

    public static OperationFailedFault getOperationFailedFault(String messageKey, Object... varargs) {
        return getOperationFailedFault((Throwable) null, messageKey, varargs);
    }

    public static OperationFailedFault getOperationFailedFault(Throwable ex, String messageKey, Object... varargs) {
        return new OperationFailedFault(getLocalizedMessage(messageKey, varargs), ex);
    }

    public static UnknownObjectFault getUnknownObjectFault(String messageKey, Object... varargs) {
        return getUnknownObjectFault((Throwable) null, messageKey, varargs);
    }

    public static UnknownObjectFault getUnknownObjectFault(Throwable ex, String messageKey, Object... varargs) {
        return new UnknownObjectFault(getLocalizedMessage(messageKey, varargs), ex);
    }

    /**
     * The overloads taking a debug logger also write the fault's message to it.
     */
    public static AccessControlFault getAccessControlFault(org.apache.log4j.Logger debug, String messageKey, Object... varargs) {
        // The cast keeps the null from being read as the message key of the (logger, key, args)
        // overload.
        return getAccessControlFault(debug, (Throwable) null, messageKey, varargs);
    }

    public static AccessControlFault getAccessControlFault(org.apache.log4j.Logger debug, Throwable ex, String messageKey, Object... varargs) {
        AccessControlFault fault = getAccessControlFault(ex, messageKey, varargs);
        // The localized text is logged, so the debug line matches the message the client receives.
        debug(debug, fault.getMessage());
        return fault;
    }

    public static OperationFailedFault getOperationFailedFault(org.apache.log4j.Logger debug, String messageKey, Object... varargs) {
        return getOperationFailedFault(debug, (Throwable) null, messageKey, varargs);
    }

    public static OperationFailedFault getOperationFailedFault(org.apache.log4j.Logger debug, Throwable ex, String messageKey, Object... varargs) {
        OperationFailedFault fault = getOperationFailedFault(ex, messageKey, varargs);
        debug(debug, fault.getMessage());
        return fault;
    }

    public static UnknownObjectFault getUnknownObjectFault(org.apache.log4j.Logger debug, String messageKey, Object... varargs) {
        return getUnknownObjectFault(debug, (Throwable) null, messageKey, varargs);
    }

    public static UnknownObjectFault getUnknownObjectFault(org.apache.log4j.Logger debug, Throwable ex, String messageKey, Object... varargs) {
        UnknownObjectFault fault = getUnknownObjectFault(ex, messageKey, varargs);
        debug(debug, fault.getMessage());
        return fault;
    }

    /**
     * The AndLogError overloads log messageKey as an error through logger before returning the fault.
     */
    public static OperationFailedFault getOperationFailedFaultAndLogError(Logger logger, String messageKey, Object... varargs) {
        return getOperationFailedFaultAndLogError(logger, (Throwable) null, messageKey, varargs);
    }

    public static OperationFailedFault getOperationFailedFaultAndLogError(Logger logger, Throwable ex, String messageKey, Object... varargs) {
        // The logger is handed the key and arguments with the cause, which is null in the short
        // overload; the fault is built from the same key and arguments.
        logger.error(ex, messageKey, varargs);
        return getOperationFailedFault(ex, messageKey, varargs);
    }

    public static UnknownObjectFault getUnknownObjectFaultAndLogError(Logger logger, String messageKey, Object... varargs) {
        return getUnknownObjectFaultAndLogError(logger, (Throwable) null, messageKey, varargs);
    }

    public static UnknownObjectFault getUnknownObjectFaultAndLogError(Logger logger, Throwable ex, String messageKey, Object... varargs) {
        logger.error(ex, messageKey, varargs);
        return getUnknownObjectFault(ex, messageKey, varargs);
    }

    /**
     * debug must not be null; the message is written only when debug level is enabled for that
     * logger.
     */
    public static void debug(org.apache.log4j.Logger debug, String message) {
        if (debug.isDebugEnabled()) {
            debug.debug(message);
        }
    }

    /**
     * Logs the calling method with its arguments, names[i]=values[i], then any further values (a
     * stand-in for an argument that must not be logged, for example).
     */
    public static void debugMethodCalled(org.apache.log4j.Logger debug, String[] names, Object[] values, Object... more) {
        // Returns before the stack trace is captured, so nothing is spent when debug logging is
        // off.
        if (!debug.isDebugEnabled()) {
            return;
        }
        // Element 0 of the trace is this method and element 1 is the method that called it, whose
        // class and method name start the line.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        StringBuilder sb = new StringBuilder(caller.getClassName()).append('.').append(caller.getMethodName()).append('(');
        int count = 0;
        if (names != null) {
            // names drive the loop; a missing or too short values array prints null. For example,
            // names {"id","force"} with values {x} gives "id=x, force=null".
            for (int i = 0; i < names.length; i++, count++) {
                sb.append(count > 0 ? ", " : "").append(names[i]).append('=').append(values != null && i < values.length ? values[i] : null);
            }
        }
        // count carries across both loops, so a comma goes before every item but the first. For
        // example, more {"***"} after the two names above appends ", ***", and with no names it
        // appends just "***".
        for (Object value : more) {
            sb.append(count++ > 0 ? ", " : "").append(value);
        }
        debug.debug(sb.append(") called").toString());
    }

    /**
     * Parses an id the caller was given; one that is not a UUID is an unknown object.
     */
    public static com.dalralin.backup.server.om.uuid.UUID convertStringToUuid(String id) throws UnknownObjectFault {
        // Uses the default key with the id and the literal "id" as its arguments, and logs
        // nothing.
        return convertStringToUuid(null, id, "Messages.API.the-specified-value-x-for-y-is-not-a-valid-guid", id, "id");
    }

    public static com.dalralin.backup.server.om.uuid.UUID convertStringToUuid(org.apache.log4j.Logger debug, String id, String messageKey, Object... varargs)
            throws UnknownObjectFault {
        try {
            return new com.dalralin.backup.server.om.uuid.UUID(id);
        } catch (IllegalArgumentException e) {
            // Malformed text is refused with an IllegalArgumentException (UUIDFormatException is one).
            throw debug != null ? getUnknownObjectFault(debug, e, messageKey, varargs) : getUnknownObjectFault(e, messageKey, varargs);
        }
    }

    /**
     * The logged in user and the address the request came from, as the source of what the API does.
     */
    public static ActivitySource buildActivitySource() {
        User user = getCurrentUser();
        // The username is null when nobody is logged in; the address comes from getRemoteAddress.
        return new ActivitySource(ActivitySourceType.API, user != null ? user.getUsername() : null, getRemoteAddress());
    }

    /**
     * The logged in user as the one who started a task through the API.
     */
    public static TaskExecutedByInformation buildExecutedBy() {
        User user = getCurrentUser();
        // Without a user, only the API type is recorded, with no id, user string or address.
        if (user == null) {
            return new TaskExecutedByInformation(TaskExecutedByType.API);
        }
        return new TaskExecutedByInformation(TaskExecutedByType.API, user.getId(),
                TaskFacade.make().buildUserString(TaskExecutedByType.API, user), getRemoteAddress(), null);
    }

    /**
     * The address of the client whose request authenticated the current user, or null.
     */
    private static String getRemoteAddress() {
        Authentication anAuth = SecurityContextHolder.getContext().getAuthentication();
        // Only authentication carrying WebAuthenticationDetails has an address; any other details
        // type, or no authentication, gives null.
        if (anAuth != null && anAuth.getDetails() instanceof WebAuthenticationDetails) {
            return ((WebAuthenticationDetails) anAuth.getDetails()).getRemoteAddress();
        }
        return null;
    }

    public static boolean isBigSkyBuild() {
        return LicenseFacade.make().isBigSkyBuild();
    }

    public static boolean isCloudUser() {
        User user = getCurrentUser();
        return user != null && user.isCloudUser();
    }

    public static String getLocalizedMessage(String messageKey, Object... varargs) {
        return Msg.createMsg(messageKey, varargs).toString();
    }

    /**
     * Extract the {@link UUID} values from a collection of {@link BaseEntity} objects. This method will never
     * return <code>null</code>. The UUID objects of the returned List are copies of the source data.
     */
    public static <T extends BaseEntity<?>> List<UUID> retrieveIdListFromObjectList(Collection<T> entityList) {
        // A null collection, null entities and entities with a null id are all skipped, so the
        // result is an empty list rather than null.
        List<UUID> idList = new ArrayList<UUID>();
        UUID tmpUUID;
        if (entityList != null) {
            for (T entity : entityList) {
                if (entity != null) {
                    if (entity.getId() != null) {
                        // The id is converted through its string form, so its toString() must be
                        // text that UUID.fromString accepts.
                        tmpUUID = UUID.fromString(entity.getId().toString());
                        idList.add(tmpUUID);
                    }
                }
            }
        }
        return idList;
    }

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

    /**
     * Both directions copy the two 64-bit halves, so the value is kept exactly; null maps to null.
     */
    public static UUID translateUUID(com.dalralin.backup.server.om.uuid.UUID uuid) {
        if (uuid == null) {
            return null;
        }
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
