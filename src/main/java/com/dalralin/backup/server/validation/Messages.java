/*
 * Holds validation message keys as string constants, each annotated with its default English text.
 * The validators throw ValidationException with one of these keys. Keys start with either
 * "Messages.VALIDATION." or "Errors.VALIDATION.", so code should use the constant rather than a
 * retyped string. The constant's value, not the field name, is the lookup key.
 */
package com.dalralin.backup.server.validation;

import mazz.i18n.annotation.I18NMessage;

public class Messages {


	/**
	 * Key for rejecting an attempt to change a disk safe id.
	 */
	@I18NMessage(value = "Disksafe ids can not be changed.")
    public static final String DISKSAFE_IDS_CAN_NOT_BE_CHANGED = "Messages.VALIDATION.Disksafe-ids-can-not-be-changed";
	/**
	 * Key for a validator that receives an object of a type it does not handle.
	 */
	@I18NMessage(value = "Validator is passed in object of wrong type.")
	public static final String VALIDATOR_IS_PASSED_IN_OBJECT_OF_WRONG_TYPE = "Messages.VALIDATION.validator-is-passed-in-object-of-wrong-type";
	@I18NMessage(value = "Invalid port number.")
	public static final String INVALID_PORT_NUMBER = "Messages.VALIDATION.invalid-port-number";
	/**
	 * Thrown by PortValidator when the port is null.
	 */
	@I18NMessage(value = "You must specify port number.")
	public static final String YOU_MUST_SPECIFY_PORT_NUMBER = "Messages.VALIDATION.invalid-port-number";
	/**
	 * Thrown by PortValidator for a port below 1 or above 65535, such as 0 or 70000; 1 and 65535
	 * both pass.
	 */
	@I18NMessage(value = "Port number must be between 1 and 65535.")
	public static final String PORT_NUMBER_MUST_BE_BETWEEN_1_AND_65535 = "Messages.VALIDATION.port-number-must-be-between-1-and-65535";
	/**
	 * Empty and in-use hostname keys, in the same pattern as the description, name and path pairs
	 * below.
	 */
	@I18NMessage(value = "Hostname cannot be empty.")
	public static final String HOSTNAME_CANNOT_BE_EMPTY = "Messages.VALIDATION.hostname-cannot-be-empty";
	@I18NMessage(value = "Hostname is in use.")
	public static final String HOSTNAME_IS_IN_USE = "Messages.VALIDATION.hostname-is-in-use";
	@I18NMessage(value = "Invalid hostname.")
	public static final String INVALID_HOSTNAME = "Messages.VALIDATION.invalid-hostname";
	@I18NMessage(value = "Invalid agent description.")
	public static final String INVALID_AGENT_DESCRIPTION = "Messages.VALIDATION.invalid-agent-description";
	/**
	 * The empty and in-use description keys are passed by DisksafePointerDescriptionValidator and
	 * TaskInstanceDescriptionValidator to the duplicate-field check.
	 */
	@I18NMessage(value = "Description cannot be empty.")
	public static final String DESCRIPTION_CANNOT_BE_EMPTY = "Errors.VALIDATION.description-cannot-be-empty";
	@I18NMessage(value = "Description is in use.")
	public static final String DESCRIPTION_IS_IN_USE = "Errors.VALIDATION.description-is-in-use";
	@I18NMessage(value = "Name cannot be empty.")
	public static final String NAME_CANNOT_BE_EMPTY = "Errors.VALIDATION.name-cannot-be-empty";
	@I18NMessage(value = "Name is in use.")
	public static final String NAME_IS_IN_USE = "Errors.VALIDATION.name-is-in-use";
	/**
	 * The empty and in-use path keys are passed by DisksafePointerPathValidator for the
	 * diskSafePath field.
	 */
	@I18NMessage(value = "Path cannot be empty.")
	public static final String PATH_CANNOT_BE_EMPTY = "Errors.VALIDATION.path-cannot-be-empty";
	@I18NMessage(value = "Path is in use.")
	public static final String PATH_IS_IN_USE = "Errors.VALIDATION.path-is-in-use";
	/**
	 * Thrown by AbsolutePathGetterAndValidator when the trimmed path is not absolute, for example
	 * "data/safe".
	 */
	@I18NMessage(value = "Path must be absolute.")
	public static final String PATH_MUST_BE_ABSOLUTE = "Errors.VALIDATION.path-must-be-absolute";
	/**
	 * Keys for directory checks: the path is missing, is not a directory, or is empty or not empty
	 * as a rule requires.
	 */
	@I18NMessage(value = "Path does not exist.")
	public static final String PATH_DOES_NOT_EXIST = "Errors.VALIDATION.path-does-not-exist";
	@I18NMessage(value = "Path is not a directory.")
	public static final String PATH_IS_NOT_A_DIRECTORY = "Messages.VALIDATION.path-is-not-a-directory";
	@I18NMessage(value = "Directory is empty.")
	public static final String DIRECTORY_IS_EMPTY = "Messages.VALIDATION.directory-is-empty";
	@I18NMessage(value = "Directory is not empty.")
	public static final String DIRECTORY_IS_NOT_EMPTY = "Messages.VALIDATION.directory-is-not-empty";
	/**
	 * Key for a path that lies inside a volume the user may not use.
	 */
	@I18NMessage(value = "This path is contained within a volume you do not have permissions to use.")
	public static final String THIS_PATH_IS_CONTAINED_WITHIN_A_VOLUME_YOU_DO_NOT_HAVE_PERMISSIONS_TO_USE = "Messages.VALIDATION.this-path-is-contained-within-a-volume-you-do-not-have-permissions-to-use";
	/**
	 * The text holds one {0} placeholder, so formatting it needs one argument, such as the path
	 * whose canonical form could not be read.
	 */
	@I18NMessage(value = "Failed to get canonical path for {0}.")
	public static final String FAILED_TO_GET_CANONICAL_PATH = "Messages.VALIDATION.failed-to-get-canonical-path";
	/**
	 * Key for a path that must be given relative to its volume's path.
	 */
	@I18NMessage(value = "Path must be relative to the volume path.")
	public static final String PATH_MUST_BE_RELATIVE_TO_THE_VOLUME_PATH = "Errors.VALIDATION.path-must-be-relative-to-the-volume-path";
	@I18NMessage(value = "Password cannot be empty.")
	public static final String PASSWORD_CANNOT_BE_EMPTY = "Messages.VALIDATION.password-cannot-be-empty";

	/**
	 * Keys for rules on which kinds of user may be given sub-users, groups, administrators or
	 * volumes.
	 */
	@I18NMessage(value = "You cannot set sub-users on a super-user or sub-user.")
	public static final String YOU_CAN_NOT_SET_SUBUSERS_ON_A_SUPERUSER_OR_SUBUSER = "Messages.VALIDATION.you-can-not-set-subuser-on-a-superuser-or-subuser";
	@I18NMessage(value = "You cannot set groups on a super-user.")
	public static final String YOU_CAN_NOT_SET_GROUPS_ON_A_SUPERUSER = "Messages.VALIDATION.you-can-not-set-groups-on-a-superuser";
	@I18NMessage(value = "You cannot set administrators on a super-user or power-user.")
	public static final String YOU_CAN_NOT_SET_ADMINISTRATORS_ON_A_SUPERUSER_OR_POWERUSER = "Messages.VALIDATION.you-can-not-set-administrators-on-a-superuser-or-poweruser";
	@I18NMessage(value = "You cannot set volumes on a super-user.")
	public static final String YOU_CAN_NOT_SET_VOLUMES_ON_A_SUPERUSER = "Messages.VALIDATION.you-can-not-set-volumes-on-a-superuser";

}
