/*
 * Defines localizable API messages: each constant is a lookup key, and its annotation holds the
 * default English text that the i18n library pairs with that key.
 */
package com.dalralin.backup.server.api;

import mazz.i18n.annotation.I18NMessage;

public class Messages {
    /**
     * The first four keys use the Messages.API prefix and take no arguments; the rest use
     * Errors.API.
     */
    @I18NMessage("License key is null or empty.")
    public static final String LICENSE_KEY_IS_NULL_OR_EMPTY = "Messages.API.license-key-is-null-or-empty";

    @I18NMessage("Server name is null or empty.")
    public static final String SERVER_NAME_IS_NULL_OR_EMPTY = "Messages.API.server-name-is-null-or-empty";

    @I18NMessage("Sub-users cannot be assigned to volumes.")
    public static final String SUB_USERS_CANNOT_BE_ASSIGNED_TO_VOLUMES = "Messages.API.sub-users-cannot-be-assigned-to-volumes";

    @I18NMessage("A sub-user can not have edit-user permission.")
    public static final String SUB_USER_CAN_NOT_HAVE_EDIT_USER_PERMISSION = "Messages.API.sub-user-can-not-have-edit-user-permission";

    /**
     * When the message is formatted, {0} is filled from the first argument, and each doubled quote
     * prints as one, so the value appears in single quotes.
     */
    @I18NMessage("Could not delete policy (''{0}'').")
    public static final String COULD_NOT_DELETE_POLICY = "Errors.API.could-not-delete-policy";

    @I18NMessage("Could not disable policy (''{0}'').")
    public static final String COULD_NOT_DISABLE_POLICY = "Errors.API.could-not-disable-policy";

    @I18NMessage("Could not load recovery points from disk safe (''{0}'').")
    public static final String COULD_NOT_LOAD_RECOVERY_POINTS_FROM_DISK_SAFE = "Errors.API.could-not-load-recovery-points-from-disk-safe";

    /**
     * Has no placeholder, so it needs no arguments.
     */
    @I18NMessage("At least one recovery point must remain after the merge.")
    public static final String AT_LEAST_ONE_RECOVERY_POINT_MUST_REMAIN = "Errors.API.at-least-one-recovery-point-must-remain";

    @I18NMessage("Could not merge recovery points.")
    public static final String COULD_NOT_MERGE_RECOVERY_POINTS = "Errors.API.could-not-merge-recovery-points";

}
