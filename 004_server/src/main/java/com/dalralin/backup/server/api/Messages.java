/*
 * Declares the message keys for the server API's errors and notices: each public static final
 * String is a lookup key, and the @I18NMessage annotation on it carries the default English text
 * for that key. The class has no state and no methods, and every member is a compile-time
 * constant, so code that refers to a constant has its string value compiled in directly and must
 * be recompiled when a value changes. Texts with placeholders such as {0} and {1} are written in
 * MessageFormat pattern syntax, where a doubled single quote stands for one literal quote. Keys
 * are grouped loosely by area: agents, disk safes, configuration and certificates, licensing,
 * groups, volumes, users, policies and schedules, file browsing, recovery points, tasks and
 * reports.
 */
package com.dalralin.backup.server.api;

import mazz.i18n.annotation.I18NMessage;

/**
 * The list of valid, internationalized messages for the API.
 * 
 * 
 */
@SuppressWarnings({"JavaDoc", "ConstantNamingConvention"})
public class Messages
{
    // No placeholder, so the default text is used as written; the value is the lookup key, so
    // editing it moves the message to a new key, while renaming the constant changes nothing at
    // run time.
    @I18NMessage("You must be a super-user to access this method.")
    public static final String YOU_MUST_BE_A_SUPER_USER_TO_ACCESS_THIS_METHOD = "Messages.API.you-must-be-a-super-user-to-access-this-method";

    // Distinct from YOU_DO_NOT_HAVE_PERMISSION_TO_CREATE_AGENTS further down: this text names the
    // super-user role, that one names a missing permission, so the two do not say the same thing.
    @I18NMessage("You must be a super-user to create agents.")
    public static final String YOU_MUST_BE_A_SUPER_USER_TO_CREATE_AGENTS = "Messages.API.you-must-be-a-super-user-to-create-agents";
    
    // Role-based counterpart of the two delete-permission messages below, which speak of
    // permission on one agent or on agents in general rather than of super-user status.
    @I18NMessage("You must be a super-user to delete agents.")
    public static final String YOU_MUST_BE_A_SUPER_USER_TO_DELETE_AGENTS = "Messages.API.you-must-be-a-super-user-to-delete-agents";

    // Permission wording rather than existence wording; the case where the agent does not exist
    // has its own constant, which shows the ID as an argument.
    @I18NMessage("You do not have permission to view the specified agent.")
    public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_VIEW_THE_SPECIFIED_AGENT = "Messages.API.you-do-not-have-permission-to-view-the-specified-agent";

    @I18NMessage("You do not have permission to update the specified agent.")
    public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_UPDATE_THE_SPECIFIED_AGENT = "Messages.API.you-do-not-have-permission-to-update-the-specified-agent";

    // The doubled single quotes render as one literal quote, so an argument of 42 gives The
    // specified agent ID ('42') does not exist on this server.
    @I18NMessage("The specified agent ID (''{0}'') does not exist on this server.")
    public static final String THE_SPECIFIED_AGENT_ID_DOES_NOT_EXIST_ON_THIS_SERVER = "Messages.API.the-specified-agent-id-does-not-exist-on-this-server";

    // Takes no argument, as there is no ID to show; contrast with the not-found message above,
    // which quotes the supplied ID.
    @I18NMessage("You must provide an ID for the agent to be updated.")
    public static final String YOU_MUST_PROVIDE_AN_ID_FOR_THE_AGENT_TO_BE_UPDATED = "Messages.API.you-must-provide-an-id-for-the-agent-to-be-updated";
    
    // Refers to the host name and port taken together; HOSTNAME_IS_IN_USE further down covers the
    // host name on its own.
    @I18NMessage("Hostname and port number is in use by another agent")
    public static final String HOSTNAME_AND_PORT_NUMBER_IS_IN_USE_BY_ANOTHER_AGENT = "Messages.API.hostname-and-port-number-is-in-use-by-another-agent";

    // Pairs with the next constant: this text covers a new agent, where the agent ID on
    // permissions must be left unset, the next covers an existing agent, where it must equal that
    // agent's ID.
    @I18NMessage("Agent ID should not be specified when setting permissions on a new agent, it will be auto-filled with the new agent's ID.")
    public static final String AGENT_ID_SHOULD_NOT_BE_SPECIFIED_WHEN_SETTING_PERMISSIONS_ON_A_NEW_AGENT = "Messages.API.agent-id-should-not-be-specified-when-setting-permissions-on-a-new-agent";

    // The rule stated is that every permission entry's agent ID matches the agent being modified;
    // the same pattern recurs for groups and for users further down.
    @I18NMessage("Agent ID on agent permissions should be the same ID as the agent being modified.")
    public static final String AGENT_ID_ON_AGENT_PERMISSIONS_SHOULD_BE_THE_SAME_ID_AS_THE_AGENT_BEING_MODIFIED = "Messages.API.agent-id-on-agent-permissions-should-be-the-same-id-as-the-agent-being-modified";

    // Targets one agent, while the following constant speaks of deleting agents in general.
    @I18NMessage("You do not have permission to delete the specified agent.")
    public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_DELETE_THE_SPECIFIED_AGENT = "Messages.API.you-do-not-have-permission-to-delete-the-specified-agent";

    @I18NMessage("You do not have permission to delete agents.")
    public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_DELETE_AGENTS = "Messages.API.you-do-not-have-permission-to-delete-agents";

    // Names the narrower case where a caller may edit user and group permissions on the agent but
    // nothing else; the next constant covers lacking even that.
    @I18NMessage("You do not have permission on the specified agent to change anything but user and group permissions.")
    public static final String YOU_DO_NOT_HAVE_PERMISSION_ON_THE_SPECIFIED_AGENT_TO_CHANGE_ANYTHING_BUT_USER_AND_GROUP_PERMISSIONS = "Messages.API.you-do-not-have-permission-on-the-specified-agent-to-change-anything-but-user-and-group-permissions";

    @I18NMessage("You do not have permission to edit user and group permissions on the specified agent.")
    public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_EDIT_USER_AND_GROUP_PERMISSIONS_ON_THE_SPECIFIED_AGENT = "Messages.API.you-do-not-have-permission-to-edit-user-and-group-permissions-on-the-specified-agent";

    @I18NMessage("You do not have permission to create agents.")
    public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_CREATE_AGENTS = "Messages.API.you-do-not-have-permission-to-create-agents";
    
    // The field-validation messages from here to INVALID_PORT_NUMBER take no arguments, so none of
    // them repeat the offending value back.
    @I18NMessage("Hostname must be specified.")
    public static final String HOSTNAME_MUST_BE_SPECIFIED = "Messages.API.hostname-must-be-specified";
    
    // Host name alone, without the port; contrast with
    // HOSTNAME_AND_PORT_NUMBER_IS_IN_USE_BY_ANOTHER_AGENT above.
    @I18NMessage("Hostname is in use.")
    public static final String HOSTNAME_IS_IN_USE = "Messages.API.hostname-is-in-use";

    @I18NMessage("Description must be specified.")
    public static final String DESCRIPTION_MUST_BE_SPECIFIED = "Messages.API.description-must-be-specified";

    @I18NMessage("Port number must be specified.")
    public static final String PORT_NUMBER_MUST_BE_SPECIFIED = "Messages.API.port-number-must-be-specified";

    // Kept apart from the missing-port text above, so an absent port and a present but
    // unacceptable one read differently.
    @I18NMessage("Invalid port number.")
    public static final String INVALID_PORT_NUMBER = "Messages.API.invalid-port-number";

    // The key value is not a word-for-word copy of the constant name; only the value is used for
    // lookup, so keep it unchanged when tidying names, or existing translations stop matching.
    @I18NMessage("Only the getDefaultAgentID method is available in the Advanced Edition Agent API.")
    public static final String ONLY_THE_GETDEFAULTAGENTID_METHOD_IS_AVAILABLE_IN_THE_ADVANCED_EDITION_AGENT_API = "Messages.API.only-the-getdefaultagentid-method-is-available-in-the-advanced-edition-api";

    // Edition name is fixed in the text rather than passed in, so the message reads the same
    // wherever it is raised.
    @I18NMessage("The default agent ID is only available in Advanced Edition.")
    public static final String THE_DEFAULT_AGENT_ID_IS_ONLY_AVAILABLE_IN_ADVANCED_EDITION = "Messages.API.the-default-agent-id-is-only-available-in-advanced-edition";

    // Shares its wording with the group variant below and the volume variants further down; each
    // is a separate key, so translations can differ per subject.
    @I18NMessage("Users cannot be assigned to agents in the current product configuration.")
    public static final String USERS_CANNOT_BE_ASSIGNED_TO_AGENTS_IN_THE_CURRENT_PRODUCT_CONFIGURATION = "Messages.API.users-cannot-be-assigned-to-agents-in-the-current-product-configuration";

    @I18NMessage("Groups cannot be assigned to agents in the current product configuration.")
    public static final String GROUPS_CANNOT_BE_ASSIGNED_TO_AGENTS_IN_THE_CURRENT_PRODUCT_CONFIGURATION = "Messages.API.groups-cannot-be-assigned-to-agents-in-the-current-product-configuration";

    // Two arguments: {0} is quoted and {1} sits in parentheses, so arguments 7 and x render as
    // Invalid owner ID '7' (x); the other Invalid ... ID messages below follow the same shape.
    @I18NMessage("Invalid owner ID ''{0}'' ({1})")
    public static final String INVALID_OWNER_ID = "Messages.API.invalid-owner-id";

    @I18NMessage("Only super-users can set or change the owner of an agent.")
    public static final String ONLY_SUPER_USERS_CAN_SET_OR_CHANGE_THE_OWNER_OF_AN_AGENT = "Messages.API.only-super-users-can-set-or-change-the-owner-of-an-agent";

    // Disk safe messages start here; the keys spell disksafe as one word while the texts say disk
    // safe.
    @I18NMessage("Creating a disk safe on a volume is not supported in this product.")
    public static final String CREATING_A_DISKSAFE_ON_VOLUME_IS_NOT_SUPPORTED_IN_THIS_PRODUCT = "Messages.API.creating-a-disksafe-on-volume-is-not-supported-in-this-product";

    @I18NMessage("Volume ID is not provided.")
    public static final String VOLUME_ID_IS_NOT_PROVIDED = "Messages.API.volume-id-is-not-provided";

    @I18NMessage("You do not have permission to update the specified disk safe.")
    public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_UPDATE_THE_SPECIFIED_DISKSAFE = "Messages.API.you-do-not-have-permission-to-update-the-specified-disksafe";

    // Same shape as the agent not-found text: one quoted argument, so abc renders as The specified
    // disk safe ID ('abc') does not exist on this server.
    @I18NMessage("The specified disk safe ID (''{0}'') does not exist on this server.")
    public static final String THE_SPECIFIED_DISKSAFE_ID_DOES_NOT_EXIST_ON_THIS_SERVER = "Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server";

    // No argument: the text says only that the device is missing from the disk safe, without
    // naming the device.
    @I18NMessage("The specified device does not exist on this disk safe.")
    public static final String THE_SPECIFIED_DEVICE_DOES_NOT_EXIST_ON_THIS_DISKSAFE = "Messages.API.the-specified-device-does-not-exist-on-this-disksafe";

    @I18NMessage("You-must-specify-the-state-of-the-device.")
    public static final String YOU_MUST_SPECIFY_THE_STATE_OF_THE_DEVICE = "Messages.API.you-must-specify-the-state-of-the-device";

    // One quoted argument naming the permission, so X renders as You do not have ('X') permission,
    // with the parentheses and quotes kept around the name.
    @I18NMessage("You do not have (''{0}'') permission.")
    public static final String YOU_DO_NOT_HAVE_SPECIFIED_PERMISSION = "Messages.API.you-do-not-have-specified-permission";

    @I18NMessage("You do not have (''{0}'') permission.")
    public static final String FILE_EXCLUDES_ARE = "Messages.API.you-do-not-have-specified-permission";

    // Plain failure text with no argument and no cause, so the message alone does not say why
    // creation failed.
    @I18NMessage("Failed to create disk safe.")
    public static final String FAILED_TO_CREATE_DISK_SAFE =  "Messages.API.failed-to-create-disk-safe";
    
    // Like the creation failure above, it takes no argument and names neither the agent nor the
    // disk safe.
    @I18NMessage("Failed to create disk safe key on agent.")
    public static final String FAILED_TO_CREATE_DISK_SAFE_KEY_ON_AGENT =  "Messages.API.failed-to-create-disk-safe-key-on-agent";
    
    // Several You must provide ... messages follow; they differ by which part of the argument is
    // missing, and only the key value tells them apart at lookup.
    @I18NMessage("You must provide a valid disk safe ID for this operation.")
    public static final String YOU_MUST_PROVIDE_A_VALID_DISK_SAFE_ID_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-disk-safe-id-for-this-operation";

    // The key value drops the word argument that appears in the constant name; lookup goes by the
    // value alone.
    @I18NMessage("You must provide a disk safe with a UUID argument for this operation.")
    public static final String YOU_MUST_PROVIDE_A_DISK_SAFE_WITH_A_UUID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-disk-safe-with-a-uuid-for-this-operation";

    @I18NMessage("You must provide a agent with a UUID argument for this operation.")
    public static final String YOU_MUST_PROVIDE_A_AGENT_WITH_A_UUID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-agent-with-a-uuid-for-this-operation";
    
    @I18NMessage("The device you are tring to add to the disksafe could not be found. Please check if the device is connected and valid content id or mount point is provided.")
    public static final String THE_DEVICE_YOU_ARE_TRYING_TO_ADD_COULD_NOT_BE_FOUND_CHECK_IF_THE_DEVICE_IS_CONNECTED_AND_A_VALID_ID_MOUNT_POINT_IS_PROVIDED = "Messages.API.the-device-you-are-tring-to-add-to-the-disksafe-could-not-be-found";

    // Add and update each get an empty-list message of their own; neither takes an argument, since
    // there is nothing to list.
    @I18NMessage("There are no devices to be added. The provided device list is empty")
    public static final String THERE_ARE_NO_DEVICES_TO_BE_ADDED_DEVICE_LIST_IS_EMPTY = "Messages.API.there-are-no-devices-to-be-added-device-list-is-empty";
    
    @I18NMessage("There are no devices to be updated. The provided device list is empty")
    public static final String THERE_ARE_NO_DEVICES_TO_BE_UPDATED_DEVICE_LIST_IS_EMPTY = "Messages.API.there-are-no-devices-to-be-updated-device-list-is-empty";
    
    // Either identifier is accepted by the wording; the message covers the case where both are
    // absent.
    @I18NMessage("You must provide a device with either content id or mount point for this operation")
    public static final String YOU_MUST_PROVIDE_A_DEVICE_WITH_EITHER_CONTENTID_OR_MOUNT_POINT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-device-with-either-content-id-or-mount-point-for-this-operation";
    
    // This and the next two single-field messages, plus the combined one after them, let a caller
    // report one missing field or all three at once.
    @I18NMessage("You must provide a disk safe object with a name argument for this operation.")
    public static final String YOU_MUST_PROVIDE_A_DISK_SAFE_OBJECT_WITH_A_NAME_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-disk-safe-object-with-a-name-argument-for-this-operation";

    @I18NMessage("You must provide a disk safe object with a path argument for this operation.")
    public static final String YOU_MUST_PROVIDE_A_DISK_SAFE_OBJECT_WITH_A_PATH_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-disk-safe-object-with-a-path-argument-for-this-operation";

    @I18NMessage("You must provide a disk safe object with agentid argument for this operation.")
    public static final String YOU_MUST_PROVIDE_A_DISK_SAFE_OBJECT_WITH_AGENTID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-disk-safe-object-with-agentid-argument-for-this-operation";

    // Combined form of the three messages above, naming name, path and agent ID together in one
    // text.
    @I18NMessage("You must provide a disk safe object with name, path and agentid argument for this operation.")
    public static final String YOU_MUST_PROVIDE_A_DISK_SAFE_OBJECT_WITH_NAME_PATH__AND_AGENTID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-disk-safe-object-with-name-path-and-agentid-argument-for-this-operation";

    // One quoted argument for the encryption type, so X renders as You must provide a passphrase
    // for 'X' encryption type.
    @I18NMessage("You must provide a passphrase for ''{0}'' encryption type")
    public static final String YOU_MUST_PROVIDE_A_PASSPHRASE_FOR_THIS_ENCRYPTION_TYPE = "Messages.API.you-must-provide-passphrase-for-encryption-type";

    // Configuration and certificate messages start here; the change counterpart of this access
    // text is ONLY_SUPER_USERS_ARE_ALLOWED_TO_CHANGE_CONFIGURATION_PROPERTIES further down.
    @I18NMessage("Only super-users are allowed to access configuration properties.")
    public static final String ONLY_SUPER_USERS_ARE_ALLOWED_TO_ACCESS_CONFIGURATION_PROPERTIES = "Messages.API.only-super-users-are-allowed-to-access-configuration-properties";

    @I18NMessage("Only super-users are allowed to republish objects.")
    public static final String ONLY_SUPER_USERS_ARE_ALLOWED_TO_REPUBLISH_OBJECTS = "Messages.API.only-super-users-are-allowed-to-republish-objects";

    // The certificate error texts carry no cause or argument; each names only the step, decode,
    // create, store, verify or load, that failed.
    @I18NMessage("Error decoding client certificate")
    public static final String ERROR_DECODING_CLIENT_CERTIFICATE = "Messages.API.error-decoding-client-certificate";

    @I18NMessage("Error creating server certificate")
    public static final String ERROR_CREATING_SERVER_CERTIFICATE = "Messages.API.error-creating-server-certificate";

    @I18NMessage("Error storing client certificate")
    public static final String ERROR_STORING_CLIENT_CERTIFICATE = "Messages.API.error-storing-client-certificate";

    @I18NMessage("Error verifying client certificate")
    public static final String ERROR_VERIFYING_CLIENT_CERTIFICATE = "Messages.API.error-verifying-client-certificate";

    // Refers to a registration that is still running, unlike the next constant, which covers a
    // server already registered to a different console.
    @I18NMessage("Error registration already in progress")
    public static final String ERROR_REGISTRATION_ALREADY_IN_PROGRESS = "Messages.API.error-registration-already-in-progress";

    @I18NMessage("CDP server is already registered to a different Data Center Console")
    public static final String CDP_SERVER_IS_ALREADY_REGISTERED_TO_DIFFERENT_DATA_CENTER_CONSOLE= "Messages.API.cdp-server-is-already-registered-to-different-data-center-console";

    @I18NMessage("Error loading server certificate")
    public static final String ERROR_LOADING_SERVER_CERTIFICATE = "Messages.API.error-loading-server-certificate";

    
    @I18NMessage("Error setting Data Center Console URL")
    public static final String ERROR_SETTING_DATA_CENTER_CONSOLE_URL = "Messages.API.error-setting-data-center-console-url";

    // Change counterpart to the access message earlier; the two keys differ only in access versus
    // change.
    @I18NMessage("Only super-users are allowed to change configuration properties.")
    public static final String ONLY_SUPER_USERS_ARE_ALLOWED_TO_CHANGE_CONFIGURATION_PROPERTIES = "Messages.API.only-super-users-are-allowed-to-change-configuration-properties";

    // The key value uses storagedisk as one word while the text says disk storage.
    @I18NMessage("Only super-users are allowed to access disk storage properties.")
    public static final String ONLY_SUPER_USERS_ARE_ALLOWED_TO_ACCESS_STORAGEDISK_PROPERTIES = "Messages.API.only-super-users-are-allowed-to-access-storagedisk-properties";

    // From here the property errors come in accessing and changing pairs for web server, SSL, task
    // limit and disk quota settings, each pair with its own two keys.
    @I18NMessage("Error accessing web server property.")
    public static final String ERROR_ACCESSING_WEB_SERVER_PROPERTY = "Messages.API.error-accessing-web-server-property";

    @I18NMessage("Error changing web server property.")
    public static final String ERROR_CHANGING_WEB_SERVER_PROPERTY = "Messages.API.error-changing-web-server-property";

    @I18NMessage("Error accessing ssl server property.")
    public static final String ERROR_ACCESSING_SSL_SERVER_PROPERTY = "Messages.API.error-accessing-ssl-server-property";
    
    // An extra accessing-only message for the SSL key store path, with no changing message to
    // match it.
    @I18NMessage("Error accessing ssl key store path.")
    public static final String ERROR_ACCESSING_SSL_KEY_STORE_PATH = "Messages.API.error-accessing-ssl-key-store-path";

    @I18NMessage("Error changing ssl server property.")
    public static final String ERROR_CHANGING_SSL_SERVER_PROPERTY = "Messages.API.error-changing-ssl-server-property";

    @I18NMessage("Error accessing task limit property.")
    public static final String ERROR_ACCESSING_TASK_LIMIT_PROPERTY = "Messages.API.error-accessing-task-limit-property";

    @I18NMessage("Error changing task limit property.")
    public static final String ERROR_CHANGING_TASK_LIMIT_PROPERTY = "Messages.API.error-changing-task-limit-property";

    @I18NMessage("Error accessing disk quota property.")
    public static final String ERROR_ACCESSING_DISK_QUOTA_PROPERTY = "Messages.API.error-accessing-disk-quota-property";

    // Sits between the disk quota pair; the position has no effect, since each constant is found
    // only by its value.
    @I18NMessage("Error republishing objects.")
    public static final String ERROR_REPUBLISHING_OBJECTS = "Messages.API.error-republishing-objects";

    @I18NMessage("Error changing disk quota property.")
    public static final String ERROR_CHANGING_DISK_QUOTA_PROPERTY = "Messages.API.error-changing-disk-quota-property";

    // The rule in the text rejects only negative quotas and so allows zero, unlike the volume
    // quota messages further down, which require values above zero.
    @I18NMessage("Disk quota can not be negative.")
    public static final String DISK_QUOTA_CAN_NOT_BE_NEGATIVE = "Messages.API.disk-quota-can-not-be-negative";

    // States an ordering rule between the two quotas: hard 100 with soft 100 satisfies it, while
    // hard 90 with soft 100 does not.
    @I18NMessage("Hard quota can not be less than soft quota.")
    public static final String HARD_QUOTA_CAN_NOT_BE_LESS_THAN_SOFT_QUOTA = "Messages.API.hard-quota-can-not-be-less-than-soft-quota";

    // Lower bound of 1 stated in the text: 1 is allowed and 0 is not.
    @I18NMessage("Max connection can not be less than 1.")
    public static final String MAX_CONNECTION_CAN_NOT_BE_LESS_THAN_ONE = "Messages.API.max-connection-can-not-be-less-than-one";

    // Same lower bound of 1 as the connection limit above, applied to the task limit in days.
    @I18NMessage("Task limit day can not be less than 1.")
    public static final String TASK_LIMIT_DAY_CAN_NOT_BE_LESS_THAN_ONE = "Messages.API.task-limit-day-can-not-be-less-than-one";
    
    // Licensing messages start here and run to FAILED_TO_ACTIVATE_THE_PRODUCT; none before that
    // one take arguments.
    @I18NMessage("Could not retrive server license information.")
    public static final String COULD_NOT_RETRIVE_SERVER_LICENSE_INFORMATION = "Messages.API.could-not-retrive-server-license-information";
    
    @I18NMessage("No component found for returning.")
    public static final String NO_COMPONENT_FOUND_FOR_RETURNING = "Messages.API.no-component-found-for-returning";
    
    // Null and empty are covered by one text, so the message does not tell the two cases apart.
    @I18NMessage("License key is null or empty.")
    public static final String LICENSE_KEY_IS_NULL_OR_EMPTY = "Messages.API.license-key-is-null-or-empty";
    
    @I18NMessage("Server name is null or empty.")
    public static final String SERVER_NAME_IS_NULL_OR_EMPTY = "Messages.API.server-name-is-null-or-empty";
    
    @I18NMessage("Server license cannot be null.")
    public static final String SERVER_LICENSE_INFORMATION_CANNOT_BE_NULL = "Messages.API.server-license-information-cannot-be-null";
    
    // Takes two arguments: {0} follows the lead sentence unquoted and {1} is wrapped in quotes
    // after Cause:, so a message and its cause are shown together.
    @I18NMessage("Failed to activate the product.\\n{0} \\nCause: ''{1}''")
    public static final String FAILED_TO_ACTIVATE_THE_PRODUCT= "Messages.API.failed-to-activate-the-product";
    
    // Group messages start here.
    @I18NMessage("You must be a super-user to access the group service.")
    public static final String YOU_MUST_BE_A_SUPER_USER_TO_ACCESS_THE_GROUP_SERVICE = "Messages.API.you-must-be-a-super-user-to-access-the-group-service";

    
    // One quoted argument, so 5 renders as The specified group ID ('5') does not exist on this
    // server.
    @I18NMessage("The specified group ID (''{0}'') does not exist on this server.")
    public static final String THE_SPECIFIED_GROUP_ID_DOES_NOT_EXIST_ON_THIS_SERVER = "Messages.API.the-specified-group-id-does-not-exist-on-this-server";
    
    
    // Overlaps in meaning with ONLY_A_SUPER_USER_CAN_DELETE_A_GROUP below, but the two keys are
    // separate and may be translated differently.
    @I18NMessage("You must be a super-user to delete group.")
    public static final String YOU_MUST_BE_A_SUPER_USER_TO_DELETE_GROUP = "Messages.API.you-must-be-a-super-user-to-delete-group";

    
    // Covers both a missing group and one the caller cannot reach, so the text does not reveal
    // which of the two applied.
    @I18NMessage("The specified group ID (''{0}'') is not a valid group ID (non-existent or no access).")
    public static final String THE_SPECIFIED_GROUP_ID_IS_NOT_VALID_GROUP_ID = "Messages.API.the-specified-group-id-is-not-a-valid-group-id";
    
    
    @I18NMessage("Only a super-user can delete a group.")
    public static final String ONLY_A_SUPER_USER_CAN_DELETE_A_GROUP = "Messages.API.only-a-super-user-can-delete-a-group";
    
    @I18NMessage("Only a super-user can create a group.")
    public static final String ONLY_A_SUPER_USER_CAN_CREATE_A_GROUP = "Messages.API.only-a-super-user-can-create-a-group";

    
    // Lists exactly three things a power-user may change on a group: users, volumes and agent
    // permissions.
    @I18NMessage("Power-users can only alter a group's users, volumes, and agent permissions.")
    public static final String POWER_USERS_CAN_ONLY_ALTER_A_GROUPS_USERS_VOLUMES_AND_AGENT_PERMISSIONS = "Messages.API.power-users-can-only-alter-a-groups-users-volumes-and-agent-permissions";
    
    
    // Short not-found text with no argument, next to the longer volume-ID texts further down that
    // quote the ID.
    @I18NMessage("Volume ID not found")
    public static final String VOLUME_ID_NOT_FOUND = "Messages.API.volume-id-not-found";
    

    // Same new-versus-existing pair as for agents: for a new group the group ID on permissions
    // must be unset, for an existing one it must match the group.
    @I18NMessage("Group ID should not be specified when assigning agent permissions to a new group, it will be auto-filled with the new group's ID.")
    public static final String GROUP_ID_SHOULD_NOT_BE_SPECIFIED_WHEN_ASSIGNING_AGENT_PERMISSIONS_TO_A_NEW_GROUP = "Messages.API.group-id-should-not-be-specified-when-assigning-agent-permissions-to-a-new-group";

    
    @I18NMessage("Group ID on agent permissions should be the same ID as the group being modified.")
    public static final String GROUP_ID_ON_AGENT_PERMISSIONS_SHOULD_BE_THE_SAME_ID_AS_THE_GROUP_BEING_MODIFIED = "Messages.API.group-id-on-agent-permissions-should-be-the-same-id-as-the-group-being-modified";
    

    @I18NMessage("The Groups API is unavailable in Advanced Edition.")
    public static final String THE_GROUPS_API_IS_UNAVAILABLE_IN_ADVANCED_EDITION = "Messages.API.the-groups-api-is-unavailable-in-advanced-edition";
    
    // Messages.UI. prefix rather than Messages.API.; {0} is not wrapped in quotes, so 255 renders
    // as Description must be 255 characters or less.
    @I18NMessage("Description must be {0} characters or less")
    public static final String DESCRIPTION_MUST_BE_X_CHARACTERS_OR_LESS = "Messages.UI.description-must-be-x-characters-or-less";
    
    // Same form as the description limit: 64 renders as Name must be 64 characters or less.
    @I18NMessage("Name must be {0} characters or less")
    public static final String NAME_MUST_BE_X_CHARACTERS_OR_LESS = "Messages.UI.name-must-be-x-characters-or-less";
    
    @I18NMessage("Groups are disabled in the current product configuration.")
    public static final String GROUPS_ARE_DISABLED_IN_THE_CURRENT_PRODUCT_CONFIGURATION = "Messages.UI.groups-are-disabled-in-the-current-product-configuration";
    
    // No argument names the volume, so the volume is known only from where the message is raised.
    @I18NMessage("File excludes are not enabled on this volume")
    public static final String FILE_EXCLUDES_ARE_NOT_ENABLED_ON_THIS_VOLUME = "Messages.UI.file-excludes-are-not-enabled-on-this-volume";
    
    // Unquoted {0} again: 10 renders as Maximum allowed replication limit on this volume is 10.
    @I18NMessage("Maximum allowed replication limit on this volume is {0}")
    public static final String MAX_ALLOWED_REPLICATION_LIMIT_ON_THIS_VOLUME = "Messages.UI.max-allowed-replication-limit-on-this-volume";
    
    // {0} is inserted unquoted, so the argument's own text sets how the interval reads; 15 minutes
    // renders as Replication schedule cannot be more frequent than 15 minutes.
    @I18NMessage("Replication schedule cannot be more frequent than {0}")
    public static final String REPLICATION_SCHEDULE_CANNOT_BE_MORE_THAN = "Messages.UI.replication-schedule-cannot-be-more-than";
    
    
    
    // Back to Messages.API. keys; the argument is quoted, so foo renders as Unknown or invalid
    // value of attribute ('foo').
    @I18NMessage("Unknown or invalid value of attribute (''{0}'').")
    public static final String UNKNOWN_OR_INVALID_VALUE_OF_ATTRIBUTE = "Messages.API.unknown-or-invalid-value-of-attribute";
    
    @I18NMessage("Attribute key cannot be null")
    public static final String ATTRIBUTE_KEY_CANNOT_BE_NULL = "Messages.API.attribute-key-cannot-be-null";
    
    // One quoted argument, so size renders as The specified volume attribute ('size') does not
    // exist.
    @I18NMessage("The specified volume attribute (''{0}'') does not exist.")
    public static final String THE_SPECIFIED_VOLUME_ATTRIBUTE_DOES_NOT_EXIST = "Messages.API.the-specified-volume-attribute-does-not-exist";
    
    // Volume messages start here and run to
    // VOLUMES_ARE_DISABLED_IN_THE_CURRENT_PRODUCT_CONFIGURATION.
    @I18NMessage("You must be a super-user to access volume service.")
    public static final String YOU_MUST_BE_A_SUPERUSER_TO_ACCESS_VOLUME_SERVICE = "Messages.API.you-must-be-a-super-user-to-access-volume-service";


    // First of three volume-ID texts, each with one quoted argument: not found here, no permission
    // next, and after that the combined case that does not say which.
    @I18NMessage("The specified volume ID (''{0}'') does not exist on this server.")
    public static final String THE_SPECIFIED_VOLUME_ID_DOES_NOT_EXIST_ON_THIS_SERVER = "Messages.API.the-specified-volume-id-does-not-exist-on-this-server";
    
    
    @I18NMessage("You do not have access permission for the specified volume ID (''{0}'').")
    public static final String YOU_DO_NOT_HAVE_ACCESS_PERMISSION_FOR_THE_SPECIFIED_VOLUME_ID = "Messages.API.you-do-not-have-access-permission-for-the-specified-volume-id";
    
    
    // Combined not-found-or-no-access form, so 8 renders as The specified volume ID ('8') is not a
    // valid volume ID (non-existent or no access).
    @I18NMessage("The specified volume ID (''{0}'') is not a valid volume ID (non-existent or no access).")
    public static final String THE_SPECIFIED_VOLUME_ID_IS_NOT_VALID_VOLUME_ID = "Messages.API.the-specified-volume-id-is-not-valid-volume-id";
    
    @I18NMessage("You must provide a valid volume ID for this operation.")
    public static final String YOU_MUST_PROVIDE_A_VALID_VOLUME_ID_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-volume-id-for-this-operation";

    @I18NMessage("You must provide a volume with a UUID argument for this operation.")
    public static final String YOU_MUST_PROVIDE_A_VOLUME_WITH_A_UUID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-volume-with-a-uuid-argument-for-this-operation";

    // Product-level and edition-level refusals are separate keys, with a third, volume-API
    // refusal, THE_VOLUMES_API_IS_UNAVAILABLE_IN_ADVANCED_EDITION, further down.
    @I18NMessage("The volume interface is not supported in this product.")
    public static final String VOLUME_INTERFACE_IS_NOT_SUPPORTED = "Messages.API.volume-interface-is-not-supported";

    @I18NMessage("Volumes are not supported in Advanced Edition.")
    public static final String VOLUMES_ARE_NOT_SUPPORTED_IN_ADVANCED_EDITION = "Messages.API.volumes-are-not-supported-in-advanced-edition";
    
    
    @I18NMessage("Only a super-user can create volumes.")
    public static final String ONLY_A_SUPER_USER_CAN_CREATE_VOLUMES = "Messages.API.only-a-super-user-can-create-volumes";
    
    
    // Uniqueness messages for description, name and path; none include the clashing value.
    @I18NMessage("Description is in use.")
    public static final String DESCRIPTION_IS_IN_USE = "Messages.API.description-is-in-use";
    
    
    @I18NMessage("Name is in use.")
    public static final String NAME_IS_IN_USE = "Messages.API.name-is-in-use";
    
    @I18NMessage("Path is in use.")
    public static final String PATH_IS_IN_USE = "Messages.API.path-is-in-use";

    
    // Two arguments like the Invalid ... ID texts: /data and x render as Invalid path '/data' (x).
    @I18NMessage("Invalid path ''{0}'' ({1}).")
    public static final String INVALID_PATH = "Messages.API.invalid-path";

    
    // Hard and soft quota each get a missing message and an above-zero message; 0 fails this
    // wording, unlike the disk quota text earlier, which allows it.
    @I18NMessage("Hard quota must be specified.")
    public static final String HARD_QUOTA_MUST_BE_SPECIFIED = "Messages.API.hard-quota-must-be-specified";
    
    
    @I18NMessage("Hard quota must be greater than zero.")
    public static final String HARD_QUOTA_MUST_BE_GREATER_THAN_ZERO = "Messages.API.hard-quota-must-be-greater-than-zero";

    
    @I18NMessage("Soft quota must be specified.")
    public static final String SOFT_QUOTA_MUST_BE_SPECIFIED = "Messages.API.soft-quota-must-be-specified";
    
    
    @I18NMessage("Soft quota must be greater than zero.")
    public static final String SOFT_QUOTA_MUST_BE_GREATER_THAN_ZERO = "Messages.API.soft-quota-must-be-greater-than-zero";

    
    // Two arguments; the sub-user, administrator, group, agent and volume variants below share
    // this shape.
    @I18NMessage("Invalid user ID ''{0}'' ({1}).")
    public static final String INVALID_USER_ID = "Messages.API.invalid-user-id";
    

    // Pair with and without the ID: this one names no user, the next quotes the ID as its single
    // argument.
    @I18NMessage("You do not have access to the specified user")
    public static final String YOU_DO_NOT_HAVE_ACCESS_TO_THE_SPECIFIED_USER = "Messages.API.you-do-not-have-access-to-the-specified-user";

    
    @I18NMessage("You do not have access to the specified user ID ''{0}''")
    public static final String YOU_DO_NOT_HAVE_ACCESS_TO_THE_SPECIFIED_USER_ID = "Messages.API.you-do-not-have-access-to-the-specified-user-id";

    // One quoted argument holding the user ID, so 9 renders as Super-users cannot be assigned to
    // volumes. '9' is a super user id.
    @I18NMessage("Super-users cannot be assigned to volumes. ''{0}'' is a super user id")
    public static final String SUPER_USERS_CANNOT_BE_ASSIGNED_TO_VOLUMES = "Messages.API.super-users-cannot-be-assigned-to-volumes";

    
    @I18NMessage("Only a super-user can delete volumes.")
    public static final String ONLY_A_SUPER_USER_CAN_DELETE_VOLUMES = "Messages.API.only-a-super-user-can-delete-volumes";

    
    // Mirrors the group rule above but narrower: a power-user may change only a volume's users and
    // groups.
    @I18NMessage("Power-users can only alter a volume's users and groups.")
    public static final String POWER_USERS_CAN_ONLY_ALTER_A_VOLUMES_USERS_AND_GROUPS = "Messages.API.power-users-can-only-alter-a-volumes-users-and-groups";

    
    @I18NMessage("Volumes can only be updated by super and power-users.")
    public static final String VOLUMES_CAN_ONLY_BE_UPDATED_BY_SUPER_AND_POWER_USERS = "Messages.API.volumes-can-only-be-updated-by-super-and-power-users";
    

    @I18NMessage("The Volumes API is unavailable in Advanced Edition.")
    public static final String THE_VOLUMES_API_IS_UNAVAILABLE_IN_ADVANCED_EDITION = "Messages.API.the-volumes-api-is-unavailable-in-advanced-edition";
    
    // General form covering both quotas at once, alongside the per-quota messages above.
    @I18NMessage("Quota values must be greater than zero")
    public static final String QUOTA_VALUES_MUST_BE_GREATER_THAN_ZERO = "Messages.API.quota-values-must-be-greater-than-zero";
    

    @I18NMessage("Users cannot be assigned to volumes in the current product configuration.")
    public static final String USERS_CANNOT_BE_ASSIGNED_TO_VOLUMES_IN_THE_CURRENT_PRODUCT_CONFIGURATION = "Messages.API.users-cannot-be-assigned-to-volumes-in-the-current-product-configuration";

    // Same rule with and without the ID; the next constant quotes the sub-user ID as its one
    // argument.
    @I18NMessage("Sub-users cannot be assigned to volumes.")
    public static final String SUB_USERS_CANNOT_BE_ASSIGNED_TO_VOLUMES = "Messages.API.sub-users-cannot-be-assigned-to-volumes";

    @I18NMessage("Sub-users cannot be assigned to volumes. ''{0}'' is a sub user id")
    public static final String SUB_USERS_CANNOT_BE_ASSIGNED_TO_VOLUMES_IS_A_SUB_USER_ID = "Messages.API.sub-users-cannot-be-assigned-to-volumes-is-a-sub-user-id";
    

    @I18NMessage("Groups cannot be assigned to volumes in the current product configuration.")
    public static final String GROUPS_CANNOT_BE_ASSIGNED_TO_VOLUMES_IN_THE_CURRENT_PRODUCT_CONFIGURATION = "Messages.API.groups-cannot-be-assigned-to-volumes-in-the-current-product-configuration";
    
    @I18NMessage("Invalid quota type")
    public static final String INVALID_QUOTA_TYPE = "Messages.API.invalid-quota-type";


    // The rule stated is that a volume being created arrives with its ID unset.
    @I18NMessage("Volume ID should not be set for a new volume.")
    public static final String VOLUME_ID_SHOULD_NOT_BE_SET_FOR_A_NEW_VOLUME = "Messages.API.volume-id-should-not-be-set-for-a-new-volume";
    
    @I18NMessage("Volumes are disabled in the current product configuration.")
    public static final String VOLUMES_ARE_DISABLED_IN_THE_CURRENT_PRODUCT_CONFIGURATION = "Messages.API.volumes-are-disabled-in-the-current-product-configuration";
     
    // User-service messages begin here.
    @I18NMessage("Only super-users are allowed to access the IDs of all the users.")
    public static final String ONLY_SUPER_USER_IS_ALLOWED_TO_ACCESS_ID_OF_ALL_USERS= "Messages.API.only-super-user-is-allowed-to-access-id-of-all-users";
    
    // Two limits on what a sub-user may hold: no edit-user permission here, and no full control of
    // an agent in the next constant.
    @I18NMessage("A sub-user can not have edit-user permission.")
    public static final String SUB_USER_CAN_NOT_HAVE_EDIT_USER_PERMISSION = "Messages.API.sub-user-can-not-have-edit-user-permission";
    
    @I18NMessage("A sub-user cannot have full control of an agent.")
    public static final String SUB_USER_CAN_NOT_HAVE_FULL_CONTROL_OF_AN_AGENT = "Messages.API.sub-user-can-not-have-full-control-of-an-agent";
    
    // Rejects an empty permission set: zero agent permissions fails, one or more passes by this
    // wording.
    @I18NMessage("You must define at least one agent permission.")
    public static final String YOU_MUST_DEFINE_AT_LEAST_ONE_AGENT_PERMISSION = "Messages.API.you-must-define-at-least-one-agent-permission";
    
    // One quoted argument, so 11 renders as The specified user ID ('11') does not exist on this
    // server.
    @I18NMessage("The specified user ID (''{0}'') does not exist on this server.")
    public static final String THE_SPECIFIED_USER_ID_DOES_NOT_EXIST_ON_THIS_SERVER = "Messages.API.the-specified-user-id-does-not-exist-on-this-server";
    
    
    // Role-based and permission-based refusals for the user service are separate keys; the key
    // value says invoke where the text says access.
    @I18NMessage("You must be a super-user or power-user to access the user service.")
    public static final String YOU_MUST_BE_A_SUPERUSER_OR_POWER_USER_TO_ACCESS_THIS_SERVICE = "Messages.API.you-must-be-a-superuser-or-poweruser-to-invoke-this-user-service";
      
    @I18NMessage("You do not have permission to access the user service.")
    public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_ACCESS_THE_USER_SERVICE = "Messages.API.you-do-not-have-permission-to-access-the-user-service";
    
    
    // Spells out the rank rule: a power-user may not create users of its own rank or above.
    @I18NMessage("You are a power-user, a power-user cannot create super-users or power-users.")
    public static final String YOU_ARE_A_POWERUSER_CANNOT_CREATE_SUPER_USER_OR_POWER_USER = "Messages.API.you-are-a-poweruser-cannot-create-super-user-or-power-user";
    
    
    @I18NMessage("You must specify the user type.")
    public static final String YOU_MUST_SPECIFY_THE_USER_TYPE = "Messages.API.you-must-specify-user-type";
    
    
    // The text treats type as fixed once set; YOU_MUST_SPECIFY_THE_USER_TYPE above covers the
    // missing case.
    @I18NMessage("You cannot change a user's type.")
    public static final String YOU_CANNOT_CHANGE_A_USERS_TYPE= "Messages.API.you-cannot-change-a-users-type";
    
    // Product-level and edition-level variants of the super-user-only rule, kept as separate keys.
    @I18NMessage("User type must be super-user in this product.")
    public static final String USER_TYPE_MUST_BE_SUPER_USER_IN_THIS_PRODUCT = "Messages.API.user-type-must-be-super-user-in-this-product";

    
    @I18NMessage("Only super-users are allowed in Advanced Edition.")
    public static final String ONLY_SUPER_USERS_ARE_ALLOWED_IN_ADVANCED_EDITION = "Messages.API.only-super-users-are-allowed-in-advanced-edition";
    
    
    @I18NMessage("You do not have permission to retrieve or update the specified user.")
    public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_RETRIEVE_OR_UPDATE_THE_SPECFIED_USER = "Messages.API.you-do-not-have-permission-to-retrieve-or-update-the-specified-user";
       
    
    // Delete, update and generic forms of the same missing-UUID rule follow, so the text can name
    // the operation.
    @I18NMessage("You must provide a user with a UUID argument to delete a user.")
    public static final String YOU_MUST_PROVIDE_A_USER_WITH_A_UUID_ARGUMENT_TO_DELETE_A_USER = "Messages.API.you-must-provide-a-user-with-a-uuid-argument-to-delete-a-user";
    
    
    @I18NMessage("You must provide a user with a UUID argument to update a user.")
    public static final String YOU_MUST_PROVIDE_A_USER_WITH_A_UUID_ARGUMENT_TO_UPDATE_A_USER = "Messages.API.you-must-provide-a-user-with-a-uuid-argument-to-update-a-user";
    
    
    @I18NMessage("You must provide a valid USER ID for this operation.")
    public static final String YOU_MUST_PROVIDE_A_VALID_USER_ID_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-user-id-for-this-operation";


    @I18NMessage("You must provide a user with a UUID argument for this operation.")
    public static final String YOU_MUST_PROVIDE_A_USER_WITH_A_UUID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-user-with-a-uuid-argument-for-this-operation";    

    
    @I18NMessage("You must be a super-user to modify administrators of a sub-user.")
    public static final String YOU_MUST_BE_A_SUPER_USER_TO_MODIFY_ADMINISTRATORS_OF_A_SUB_USER = "Messages.API.you-must-be-a-super-user-to-modify-administrators-of-a-sub-user";    
    
    
    // Sub-user and administrator variants of the combined not-found-or-no-access text, each with
    // the ID as a quoted argument.
    @I18NMessage("The specified user ID (''{0}'') is not a valid sub-user ID (non-existent or no access).")
    public static final String THE_SPECIFIED_USER_ID_IS_NOT_VALID_SUB_USER_ID = "Messages.API.the-specified-user-id-is-not-valid-sub-user-id";      
    
    
    @I18NMessage("The specified user ID (''{0}'') is not a valid administrator ID (non-existent or no access).")
    public static final String THE_SPECIFIED_USER_ID_IS_NOT_VALID_ADMINISTRATOR_USER_ID = "Messages.API.the-specified-user-id-is-not-valid-administrator-user-id";    
        
    @I18NMessage("You do not have permission to set agent permissions for the specified user.")
    public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_SET_AGENT_PERMISSIONS_FOR_THE_SPECIFIED_USER = "Messages.API.you-do-not-have-permission-to-set-agent-permissions-for-the-specified-user";    

    
    // One quoted argument holding the name, so backup1 renders as Username 'backup1' is already in
    // use.
    @I18NMessage("Username ''{0}'' is already in use.")
    public static final String USERNAME_IS_ALREADY_IN_USE = "Messages.API.username-is-already-in-use";

    
    @I18NMessage("You do not have permission to set administrators on users.")
    public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_SET_ADMINISTRATORS_ON_USERS = "Messages.API.you-do-not-have-permission-to-set-administrators-on-users";

    
    // By this and the neighbouring texts, a super-user carries no administrators, sub-users, agent
    // permissions, groups or volumes.
    @I18NMessage("You cannot specify administrators or sub-users for a super-user.")
    public static final String YOU_CANNOT_SPECIFY_ADMINISTRATORS_OR_SUB_USERS_FOR_A_SUPER_USER = "Messages.API.you-cannot-specify-administrators-or-sub-users-for-a-super-user";

    
    @I18NMessage("You cannot specify agent permissions for a super-user.")
    public static final String YOU_CANNOT_SPECIFY_AGENT_PERMISSIONS_FOR_A_SUPER_USER = "Messages.API.you-cannot-specify-agent-permissions-for-a-super-user";

    
    @I18NMessage("Invalid sub-user ID ''{0}'' ({1})")
    public static final String INVALID_SUBUSER_ID = "Messages.API.invalid-user-id";    
    
    
    // Administrator variant of the two-argument Invalid ... ID shape: 4 and x render as Invalid
    // administrator ID '4' (x).
    @I18NMessage("Invalid administrator ID ''{0}'' ({1})")
    public static final String INVALID_ADMINISTRATOR_ID = "Messages.API.invalid-administrator-id";    
    
    
    // Type-check failures with no argument; the user is known only from where the message is
    // raised.
    @I18NMessage("User is not a power-user")
    public static final String USER_IS_NOT_A_POWER_USER = "Messages.API.user-is-not-a-power-user";
    
    
    @I18NMessage("User is not a sub-user")
    public static final String USER_IS_NOT_A_SUB_USER = "Messages.API.user-is-not-a-sub-user";

    
    @I18NMessage("User ID not found")
    public static final String USER_ID_NOT_FOUND = "Messages.API.user-id-not-found";
    
    
    // Ownership texts for a user here and a group further down, with no argument naming either.
    @I18NMessage("User is a Data Center Console user")
    public static final String USER_IS_A_DATA_CENTER_CONSOLE_USER = "Messages.API.user-is-a-data-center-console-user";
    
    
    // Two arguments; 3 and x render as Invalid group ID '3' (x).
    @I18NMessage("Invalid group ID ''{0}'' ({1}).")
    public static final String INVALID_GROUP_ID = "Messages.API.invalid-group-id";


    @I18NMessage("Group ID not found")
    public static final String GROUP_ID_NOT_FOUND = "Messages.API.group-id-not-found";
    
    
    @I18NMessage("Group is a Data Center Console group")
    public static final String GROUP_IS_A_DATA_CENTER_CONSOLE_GROUP = "Messages.API.group-is-a-data-center-console-group";
    
    
    @I18NMessage("You do not have access to the specified group")
    public static final String YOU_DO_NOT_HAVE_ACCESS_TO_THE_SPECIFIED_GROUP = "Messages.API.you-do-not-have-access-to-the-specified-group";

    
    @I18NMessage("You do not have access to the specified group ID ''{0}''")
    public static final String YOU_DO_NOT_HAVE_ACCESS_TO_THE_SPECIFIED_GROUP_ID = "Messages.API.you-do-not-have-access-to-the-specified-group-id";

    
    // Agent variant of the two-argument shape; AGENT_ID_IS_INVALID near the end is a separate
    // one-argument text under an Errors.API. key.
    @I18NMessage("Invalid agent ID ''{0}'' ({1})")
    public static final String INVALID_AGENT_ID = "Messages.API.invalid-agent-id";


    @I18NMessage("Agent not found")
    public static final String AGENT_NOT_FOUND = "Messages.API.agent-not-found";

    
    @I18NMessage("You do not have access to the specified agent")
    public static final String YOU_DO_NOT_HAVE_ACCESS_TO_THE_SPECIFIED_AGENT = "Messages.API.you-do-not-have-access-to-the-specified-agent";
    
    
    @I18NMessage("You cannot specify sub-users for a sub-user.")
    public static final String YOU_CANNOT_SPECIFY_SUB_USERS_FOR_A_SUB_USER = "Messages.API.you-cannot-specify-sub-users-for-a-sub-user.";
    
    
    // The rule stated is that a power-user has no administrators.
    @I18NMessage("You cannot specify administrators for a power-user.")
    public static final String YOU_CANNOT_SPECIFY_ADMINISTRATORS_FOR_A_POWER_USER = "Messages.API.you-cannot-specify-administrators-for-a-power-user";
    
    
    @I18NMessage("You cannot specify groups for a super-user.")
    public static final String YOU_CANNOT_SPECIFY_GROUPS_FOR_A_SUPER_USER = "Messages.API.you-cannot-specify-groups-for-a-super-user";

    
    @I18NMessage("You do not have permission to delete the specified user.")
    public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_DELETE_THE_SPECIFIED_USER = "Messages.API.you-do-not-have-permission-to-delete-the-specified-user";

    
    // Empty-field checks for login credentials; neither repeats the value back.
    @I18NMessage("Username cannot be empty.")
    public static final String USERNAME_CANNOT_BE_EMPTY = "Messages.API.username-cannot-be-empty";

    
    @I18NMessage("Password cannot be empty.")
    public static final String PASSWORD_CANNOT_BE_EMPTY = "Messages.API.password-cannot-be-empty";

    
    @I18NMessage("You cannot specify volumes for a super-user.")
    public static final String YOU_CANNOT_SPECIFY_VOLUMES_FOR_A_SUPER_USER = "Messages.API.you-cannot-specify-volumes-for-super-user";
    
    
    // Volume variant of the two-argument ID shape.
    @I18NMessage("Invalid volume ID ''{0}'' ({1})")
    public static final String INVALID_VOLUME_ID = "Messages.API.invalid-volume-id";

    
    @I18NMessage("You do not have access to the specified volume")
    public static final String YOU_DO_NOT_HAVE_ACCESS_TO_THE_SPECIFIED_VOLUME = "Messages.API.you-do-not-have-access-to-the-specified-volume";

    
    @I18NMessage("Volume not found")
    public static final String VOLUME_NOT_FOUND = "Messages.API.volume-not-found";

    
    // User version of the new-versus-existing rule already seen for agents and groups.
    @I18NMessage("User ID should not be specified when assigning agent permissions to a new user, it will be auto-filled with the new user's ID.")
    public static final String USER_ID_SHOULD_NOT_BE_SPECIFIED_WHEN_ASSIGNING_AGENT_PERMISSIONS_TO_A_NEW_USER = "Messages.API.user-id-should-not-be-specified-when-assigning-agent-permissions-to-a-new-user";

    
    @I18NMessage("User ID on agent permissions should be the same ID as the user being modified.")
    public static final String USER_ID_ON_AGENT_PERMISSIONS_SHOULD_BE_THE_SAME_ID_AS_THE_USER_BEING_MODIFIED = "Messages.API.user-id-on-agent-permissions-should-be-the-same-id-as-the-user-being-modified";
    
    
    @I18NMessage("You cannot change the users assigned to a data-center group")
    public static final String YOU_CANNOT_CHANGE_THE_USERS_ASSIGNED_TO_A_DATA_CENTER_GROUP = "Messages.API.you-cannot-change-the-users-assigned-to-a-data-center-group";
    
    
    // Messages.UI. key with no argument, so the rejected address is not repeated back.
    @I18NMessage("Invalid e-mail address")
    public static final String INVALID_EMAIL_ADDRESS = "Messages.UI.invalid-email-address";
    
    
    @I18NMessage("Power-users are disabled in the current product configuration.")
    public static final String POWER_USERS_ARE_DISABLED_IN_THE_CURRENT_PRODUCT_CONFIGURATION = "Messages.UI.power-users-are-disabled-in-the-current-product-configuration";
    
    
    @I18NMessage("Sub-users are disabled in the current product configuration.")
    public static final String SUB_USERS_ARE_DISABLED_IN_THE_CURRENT_PRODUCT_CONFIGURATION = "Messages.UI.sub-users-are-disabled-in-the-current-product-configuration";
    
    
    // States a count rule: a sub-user has at most one administrator, so two or more fails.
    @I18NMessage("Sub-users may only have one administrator.")
    public static final String SUB_USERS_MAY_ONLY_HAVE_ONE_ADMINISTRATOR = "Messages.UI.sub-users-may-only-have-one-administrator";
    
    
    @I18NMessage("Sub-users cannot be assigned to groups.")
    public static final String SUB_USERS_CANNOT_BE_ASSIGNED_TO_GROUPS = "Messages.UI.sub-users-cannot-be-assigned-to-groups";
    
    
    // Attributes are limited to power-users by this text; each max-count message below depends on
    // that power-user being able to create agents.
    @I18NMessage("User attributes may only be specified for power-users.")
    public static final String USER_ATTRIBUTES_MAY_ONLY_BE_SPECIFIED_FOR_POWER_USERS = "Messages.API.user-attributes-may-only-be-specified-for-power-users";

    
    @I18NMessage("Max sub-user count cannot be set if the power-user cannot create agents.")
    public static final String MAX_SUB_USER_COUNT_CANNOT_BE_SET_IF_THE_POWER_USER_CANNOT_CREATE_AGENTS = "Messages.API.max-sub-user-count-cannot-be-set-if-the-power-user-cannot-create-agents";
    
    
    @I18NMessage("Max agent count cannot be set if the power-user cannot create agents.")
    public static final String MAX_AGENT_COUNT_CANNOT_BE_SET_IF_THE_POWER_USER_CANNOT_CREATE_AGENTS = "Messages.API.max-agent-count-cannot-be-set-if-the-power-user-cannot-create-agents";

    
    @I18NMessage("Max MySQL add-on count cannot be set if the power-user cannot create agents.")
    public static final String MAX_MYSQL_ADD_ON_COUNT_CANNOT_BE_SET_IF_THE_POWER_USER_CANNOT_CREATE_AGENTS = "Messages.API.max-mysql-add-on-count-cannot-be-set-if-the-power-user-cannot-create-agents";

    
    // Doubled quotes around the literals too, so the attribute name X renders as Attribute 'X'
    // should be specified as 'true' or 'false'.
    @I18NMessage("Attribute ''{0}'' should be specified as ''true'' or ''false''")
    public static final String ATTRIBUTE_SHOULD_BE_SPECIFIED_AS_TRUE_OR_FALSE = "Messages.API.attribute-should-be-specified-as-true-or-false";

    // By its wording the text 5 or -1 passes, while 0 is not positive and falls outside it.
    @I18NMessage("Attribute ''{0}'' should be specified as a positive integer string or ''-1''")
    public static final String ATTRIBUTE_SHOULD_BE_SPECIFIED_AS_A_POSITIVE_INTEGER_STRING_OR_NEGATIVE_ONE = "Messages.API.attribute-should-be-specified-as-a-positive-string-or-negative-one";
    
    
    @I18NMessage("Backing file path can only be defined for linux.")
    public static final String BACKING_FILE_PATH_CAN_ONLY_BE_DEFINED_FOR_LINUX = "Messages.API.backing-file-path-can-only-be-defined-for-linux";
    
    
    @I18NMessage("MySQL add-on not enabled on associated agent.")
    public static final String MYSQL_ADDON_NOT_ENABLED_ON_ASSOCIATED_AGENT = "Messages.API.mysql-add-on-not-enabled-on-associated-agent";
    
    
    // Two parsing messages: this one names the parameter but not the text, the next quotes the
    // text, so 1,x,3 renders as Error parsing list of integers from string ('1,x,3').
    @I18NMessage("The FrequencyValues parameter caused a parsing error.")
    public static final String THE_FREQUENCYVALUES_PARAMETER_CAUSED_A_PARSING_ERROR = "Messages.API.the-frequencyvalues-parameter-caused-a-parsing-error";

    @I18NMessage("Error parsing list of integers from string (''{0}'').")
    public static final String ERROR_PARSING_LIST_OF_INTEGERS_FROM_STRING = "Messages.API.error-parsing-list-of-integers-from-string";
    
    // Policy messages start here; some use Errors.API. keys and others in the same group use
    // Messages.API., so the prefix cannot be derived from the topic.
    @I18NMessage("You must provide a disk safe UUID when creating a policy.")
    public static final String YOU_MUST_PROVIDE_DISKSAFE_UUID_WHEN_CREATING_POLICY = "Messages.API.you-must-provide-disksafe-id-when-creating-policy";
    
    // One quoted argument, so ds1 renders as The specified disk safe ('ds1') is not associated
    // with an agent.
    @I18NMessage("The specified disk safe (''{0}'') is not associated with an agent.")
    public static final String THE_SPECIFIED_DISK_SAFE_IS_NOT_ASSOCIATED_WITH_AN_AGENT = "Messages.API.the-specified-disk-safe-is-not-associated-with-an-agent";
     
    // Errors.API. key with one quoted argument, so p1 renders as Could not delete policy ('p1').
    @I18NMessage("Could not delete policy (''{0}'').")
    public static final String COULD_NOT_DELETE_POLICY = "Errors.API.could-not-delete-policy";
    
    @I18NMessage("You must provide a policy with a UUID argument for this operation.")
    public static final String YOU_MUST_PROVIDE_A_POLICY_WITH_A_UUID_ARGUMENT_FOR_THIS_OPERATION = "Errors.API.you-must-provide-a-policy-with-a-uuid-argument-for-this-operation";

    @I18NMessage("You must provide a valid POLICY ID for this operation.")
    public static final String YOU_MUST_PROVIDE_A_VALID_POLICY_ID_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-policy-id-for-this-operation";

    // Opposite of the UUID-required message above: here the UUID must be absent.
    @I18NMessage("You must provide a policy with an unset UUID argument for this operation.")
    public static final String YOU_MUST_PROVIDE_A_POLICY_WITH_AN_UNSET_UUID_ARGUMENT_FOR_THIS_OPERATION = "Errors.API.you-must-provide-a-policy-with-an-unset-uuid-argument-for-this-operation";
    
    // Storage disk path messages sit within the policy group: one for an invalid path given, one
    // for a path whose information was not found.
    @I18NMessage("You must provide a vaild storage disk path.")
    public static final String YOU_MUST_PROVIDE_A_VALID_STORAGE_DISK_PATH = "Messages.API.you-must-provide-a-valid-storage-disk-path";
    
    @I18NMessage("Could not find the storage disk path information.")
    public static final String COULD_NOT_FIND_THE_STORAGE_DISK = "Messages.API.could-not-find-the-storage-disk";
    
    // Enable and disable failures each quote the policy, like the delete failure above.
    @I18NMessage("Could not enable policy (''{0}'').")
    public static final String COULD_NOT_ENABLE_POLICY = "Errors.API.could-not-enable-policy";
    
    @I18NMessage("Could not disable policy (''{0}'').")
    public static final String COULD_NOT_DISABLE_POLICY = "Errors.API.could-not-disable-policy";
    
    // Separate replication and merge texts, each with the policy quoted as one argument.
    @I18NMessage("No replication schedule found for policy (''{0}'').")
    public static final String NO_REPLICATION_SCHEDULE_FOUND_FOR_POLICY = "Errors.API.no-replication-schedule-found-for-policy";
    
    @I18NMessage("No merge schedule found for policy (''{0}'').")
    public static final String NO_MERGE_SCHEDULE_FOUND_FOR_POLICY = "Errors.API.no-merge-schedule-found-for-policy";
    
    @I18NMessage("You must provide a non-null policy ID to access this policy service.")
    public static final String YOU_MUST_PROVIDE_A_NON_NULL_POLICY_ID_TO_ACCESS_THIS_POLICY_SERVICE = "Errors.API.you-must-provide-a-non-null-policy-id-to-access-this-policy-service";
    
    // Not-found and no-permission forms for a policy ID, matching the volume pair earlier.
    @I18NMessage("The specified policy ID (''{0}'') does not exist on this server.")
    public static final String THE_SPECIFIED_POLICY_ID_DOES_NOT_EXIST_ON_THIS_SERVER = "Messages.API.the-specified-policy-id-does-not-exist-on-this-server";
    
    @I18NMessage("You do not have access permission for the specified policy ID (''{0}'').")
    public static final String YOU_DO_NOT_HAVE_ACCESS_PERMISSION_FOR_THE_SPECIFIED_POLICY_ID = "Messages.API.you-do-not-have-access-permission-for-the-specified-policy-id";
    
    @I18NMessage("Error retrieving scheduling information.")
    public static final String ERROR_RETRIEVING_SCHEDULING_INFORMATION = "Messages.API.error-retrieving-scheduling-information";
    
    // Positive by the text, so 1 is the smallest accepted limit and 0 fails.
    @I18NMessage("Recovery point limit must be a positive integer.")
    public static final String RECOVERY_POINT_LIMIT_MUST_BE_A_POSITIVE_INTEGER = "Messages.API.recovery-point-limit-must-be-a-positive-integer";
    
    @I18NMessage("You have to provide a policy with valid replication schedule frequency values.")
    public static final String YOU_HAVE_TO_PROVIDE_A_POLICY_WITH_VALID_REPLICATION_SCHEDULE_FREQUENCY_VALUES_FIELD = "Messages.API.you-have-to-provide-a-policy-with-valid-replication-schedule-frequency-values";
    
    @I18NMessage("You have to provide a policy with valid merge schedule frequency values.")
    public static final String YOU_HAVE_TO_PROVIDE_A_POLICY_WITH_VALID_MERGE_SCHEDULE_FREQUENCY_VALUES_FIELD = "Messages.API.you-have-to-provide-a-policy-with-valid-merge-schedule-frequency-values";
    
    @I18NMessage("You must provide a frequency type to set the frequency values")
    public static final String YOU_MUST_PROVIDE_A_FREQUENCY_TYPE_TO_SET_THE_FREQUENCY_VALUES = "Messages.API.you-must-provide-a-frequency-type-to-set-the-frequency-values";
    
    // {0} is unquoted, so a type named MINUTELY renders as Merge frequency cannot be of type
    // MINUTELY.
    @I18NMessage("Merge frequency cannot be of type {0}")
    public static final String MERGE_FREQUENCY_CANNOT_BE_OF_TYPE = "Messages.API.merge-frequency-cannot-be-of-type";
    
    @I18NMessage("Invalid frequency type")
    public static final String INVALID_FREQUENCY_TYPE = "Messages.API.invalid-frequency-type";
    
    @I18NMessage("Frequency type cannot be null ")
    public static final String FREQUENCY_TYPE_CANNOT_BE_NULL = "Messages.API.frequency-type-cannot-be-null";
    
    // Quoted argument: DAILY renders as Frequency values must be specified for the 'DAILY'
    // frequency type.
    @I18NMessage("Frequency values must be specified for the ''{0}'' frequency type.")
    public static final String FREQUENCY_VALUES_MUST_BE_SPECIFIED_FOR_THE_X_FREQUENCY_TYPE = "Messages.API.frequency-values-must-be-specified-for-the-x-frequency-type";
    
    @I18NMessage("You must provide valid frequency type and frequency values to check if they match.")
    public static final String YOU_MUST_PROVIDE_VALID_FREQUENCY_TYPE_AND_FREQUENCY_VALUES_TO_CHECK_IF_THEY_MATCH = "Messages.API.you-must-provide-valid-frequency-type-and-frequency-values-to-check-if-they-match";
    
    // One message per frequency type follows; each lists the fields that type needs and requires
    // every other field unset, for example DAILY takes a starting minute and hours of the day.
    @I18NMessage("You must provide frequency values with a valid starting minute and list of hours of the day for the DAILY frequency type. All other fields should be unset.")
    public static final String YOU_MUST_PROVIDE_FREQUENCYVALUES_WITH_A_VALID_STARTINGMINUTE_AND_LIST_OF_HOURS_OF_DAY_FOR_DAILY_FREQUENCY_TYPE_ALL_OTHER_FIELDS_SHOULD_BE_UNSET = "Messages.API.you-must-provide-frequencyvalues-with-a-valid-starting-minute-and-list-of-hours-of-day-for-daily-frequency-type-all-other-fields-should-be-unset";
    
    // HOURLY needs only a starting minute, fewer fields than DAILY above.
    @I18NMessage("You must provide frequency values with a valid starting minute for the HOURLY frequency type. All other fields should be unset.")
    public static final String YOU_MUST_PROVIDE_FREQUENCYVALUES_WITH_A_VALID_STARTINGMINUTE_FOR_HOURLY_FREQUENCY_TYPE_ALL_OTHER_FIELDS_SHOULD_BE_UNSET = "Messages.API.you-must-provide-frequencyvalues-with-valid-startingminute-for-hourly-frequency-type-all-other-fields-should-be-unset";
    
    @I18NMessage("You must provide frequency values with a valid minutely value for the MINUTELY frequency type. All other fields should be unset.")
    public static final String YOU_MUST_PROVIDE_FREQUENCYVALUES_WITH_A_VALID_MINUTELY_VALUE_FOR_MINUTELY_FREQUENCY_TYPE_ALL_OTHER_FIELDS_SHOULD_BE_UNSET = "Messages.API.you-must-provide-frequencyvalues-with-valid-minutely-value-for-minutely-frequency-type-all-other-fields-of-frequency-values-should-be-unset";
    
    // MONTHLY and WEEKLY both need a minute and an hour plus a list of days, of the month here and
    // of the week next.
    @I18NMessage("You must provide frequency values with a valid starting minute, starting hour, and list of days of the month for the MONTHLY frequency type. All other fields should be unset.")
    public static final String YOU_MUST_PROVIDE_FREQUENCYVALUES_WITH_A_VALID_STARTING_MINUTE_STARTING_HOUR_AND_LIST_OF_DAYS_OF_MONTH_FOR_MONTHLY_FREQUENCY_TYPE_ALL_OTHER_FIELDS_SHOULD_BE_UNSET = "Messages.API.you-must-provide-frequencyvalues-with-a-valid-starting-minute-starting-hour-list-of-days-of-month-for-monthly-frequency-type-all-other-fields-should-be-unset";
    
    @I18NMessage("You must provide frequency values with a valid starting minute, starting hour, and list of days of the week for the WEEKLY frequency type. All other fields should be unset.")
    public static final String YOU_MUST_PROVIDE_FREQUENCYVALUES_WITH_A_VALID_STARTING_MINUTE_STARTING_HOUR_AND_LIST_OF_DAYS_OF_WEEK_FOR_WEEKLY_FREQUENCY_TYPE_ALL_OTHER_FIELDS_SHOULD_BE_UNSET = "Messages.API.you-must-provide-frequencyvalues-with-a-valid-starting-minute-starting-hour-list-of-days-of-week-for-weekly-frequency-type-all-other-fields-should-be-unset";
    
    // YEARLY alone needs a single day of the month plus a list of months, on top of minute and
    // hour.
    @I18NMessage("You must provide frequency values with a valid starting minute, starting hour, day of the month, and list of months of the year for the YEARLY frequency type. All other fields should be unset.")
    public static final String YOU_MUST_PROVIDE_FREQUENCY_VALUES_WITH_A_VALID_STARTING_MINUTE_STARTING_HOUR_DAY_OF_THE_MONTH_AND_LIST_OF_MONTHS_OF_THE_YEAR_FOR_THE_YEARLY_FREQUENCY_TYPE_ALL_OTHER_FIELDS_SHOULD_BE_UNSET = "Messages.API.you-must-provide-frequency-values-with-a-valid-starting-minute-starting-hour-day-of-the-month-and-list-of-months-of-the-year-for-the-yearly-frequency-type-all-other-fields-should-be-unset";
    
    @I18NMessage("No replication schedule frequency type found for the policy.")
    public static final String NO_REPLICATION_SCHEDULE_FREQUENCY_TYPE_FOUND_FOR_THE_POLICY = "Messages.API.no-replication-schedule-frequency-type-found-for-the-policy";
    
    @I18NMessage("No merge schedule frequency type found for the policy.")
    public static final String NO_MERGE_SCHEDULE_FREQUENCY_TYPE_FOUND_FOR_THE_POLICY = "Messages.API.no-merge-schedule-frequency-type-found-for-the-policy";
    
    // Conversion failures each quote the input that would not convert; 13 renders as Could not
    // convert ('13') to month of the year.
    @I18NMessage("Could not convert (''{0}'') to month of the year.")
    public static final String COULD_NOT_CONVERT_MONTH_OF_THE_YEAR = "Messages.API.could-not-convert-month-of-the-year";
    
    // Integer check for a day of the week; the range written into
    // COULD_NOT_CONVERT_DAY_OF_THE_WEEK below is 1 to 7, which leaves out 0 and 8.
    @I18NMessage("Invalid day of week integer value (''{0}'').")
    public static final String INVALID_VALUE_OF_WEEK = "Messages.API.invalid-value-of-week";
    
    @I18NMessage("Could not convert (''{0}'') to week.")
    public static final String COULD_NOT_CONVERT_TO_WEEK = "Messages.API.could-not-convert-to-week";
    
    @I18NMessage("Could not convert (''{0}'') to month.")
    public static final String COULD_NOT_CONVERT_TO_MONTH = "Messages.API.could-not-convert-to-month";
    
    // The range 1 to 7 is fixed in the text, not passed in, so 0 renders as Could not convert
    // ('0') to day of the week. Valid values are 1-7.
    @I18NMessage("Could not convert (''{0}'') to day of the week. Valid values are 1-7.")
    public static final String COULD_NOT_CONVERT_DAY_OF_THE_WEEK = "Messages.API.could-not-convert-day-of-the-week";
    
    @I18NMessage("Could not convert (''{0}'') to frequency type.")
    public static final String COULD_NOT_CONVERT_FREQUENCY_TYPE = "Messages.API.could-not-convert-the-frequency-type";
    
    // Quoted type argument; applies to the archive schedule rather than replication or merge.
    @I18NMessage("Invalid frequency type (''{0}'') for archive schedule frequency.")
    public static final String INVALID_FREQUENCY_TYPE_FOR_ARCHIVE_SCHEDULE_FREQUENCY = "Messages.API.invalid-frequency-type-for-archive-schedule-frequency";
    
    // Rule: one frequency type per policy; a second entry of the same type, such as two DAILY
    // entries, is the case the text names.
    @I18NMessage("Duplicate frequency type (''{0}''). Only one frequency type per policy is allowed.")
    public static final String DUPLICATE_FREQUENCY_TYPE_ONLY_ONE_FREQUENCY_TYPE_ALLOWED_PER_POLICY = "Messages.API.duplicate-frequency-type-only-one-frequency-type-allowed-per-policy";
    
    @I18NMessage("No archive schedule type defined. Archive schedule must have 'ArchiveScheduleType'.")
    public static final String NO_ARCHIVESCHEDULE_TYPE_DEFINED_ARCHIVE_SCHEDULE_MUST_HAVE_ARCHIVESCHEDULETYPE = "Messages.API.no-arcive-schedule-type-defined-archive-schedule-must-have-archiveScheduleType";
    
    @I18NMessage("Archive schedule frequency cannot be null")
    public static final String ARCHIVE_SCHEDULE_FREQUENCY_CANNOT_BE_NULL = "Messages.API.archive-schedule-frequency-cannot-be-null";
    
    @I18NMessage("You must not provide frequency values when frequency type is ON_DEMAND.")
    public static final String YOU_MUST_NOT_PROVIDE_FREQUENCY_VALUES_WHEN_FREQUENCY_TYPE_IS_ON_DEMAND = "Messages.API.you_must-not-provide-frequency-values-when-frequency-type-is-on-demand";
    
    // Messages.UI. status texts for policies follow; none take arguments, so they read the same
    // for every policy.
    @I18NMessage("Policy has run but currently has no completed recovery points in its disk safe")
    public static final String POLICY_HAS_RUN_BUT_CURRENTLY_HAS_NO_COMPLETED_RECOVERY_POINTS_IN_ITS_DISK_SAFE= "Messages.UI.policy-has-run-but-currently-has-no-completed-recovery-points-in-its-disk-safe";

    @I18NMessage("Policy did not complete the last time it ran")
    public static final String POLICY_DID_NOT_COMPLETE_THE_LAST_TIME_IT_RAN= "Messages.UI.policy-did-not-complete-the-last-time-it-ran";

    // Per-device variants: one here for failures in the last run, one further down for devices
    // lacking completed recovery points.
    @I18NMessage("One or more devices failed last time the policy ran")
    public static final String ONE_OR_MORE_DEVICES_FAILED_LAST_TIME_THE_POLICY_RAN= "Messages.UI.one-or-more-devices-failed-last-time-the-policy-ran";

    @I18NMessage("Policy last completed with alerts")
    public static final String POLICY_LAST_COMPLETED_WITH_ALERTS= "Messages.UI.policy-last-completed-with-alerts";

    @I18NMessage("One or more devices in the policy's disk safe have no completed recovery points")
    public static final String ONE_OR_MORE_DEVICES_IN_THE_POLICYS_DISK_SAFE_HAVE_NO_COMPLETED_RECOVERY_POINTS= "Messages.UI.one-or-more-devices-in-the-policys-disk-safe-have-no-completed-recovery-points";

    // Unsupported-type messages name no type, so the text does not say which database or control
    // panel was refused.
    @I18NMessage("The database is currently unsupported")
    public static final String UNSUPPORTED_DATABASE_TYPE= "Messages.API.unsupported-database-type";

    @I18NMessage("This control panel is currently unsupported")
    public static final String UNSUPPORTED_CONTROL_PANEL_TYPE= "Messages.API.unsupported-control-panel-type";
    
    @I18NMessage("Failed to get file system entries.")
    public static final String FAILED_TO_GET_FILESYSTEM_ENTIRES = "Errors.API.failed-to-get-filesystem-entries.";
    
    @I18NMessage("Failed to get directory entries.")
    public static final String FAILED_TO_GET_DIRECTORY_ENTIRES = "Errors.API.failed-to-get-directory-entries.";
    
    // The 500 is written into the text rather than passed as an argument, so the message shows 500
    // whatever limit is actually enforced.
    @I18NMessage("Operation not permitted. Can not query information for more than 500 files.")
    public static final String MORE_THAN_THE_QUERY_LIMIT = "Errors.API.more-than-the-query-limit";
    
    @I18NMessage("Operation not permitted. Invalid API called for the operation.")
    public static final String INVALID_API_CALLED = "Errors.API.invalid-api-called";
    
    @I18NMessage("Invalid file path.")
    public static final String INVALID_FILE_PATH = "Errors.API.invalid-file-path";
    
    // Errors.API. keys for file browsing; none take arguments.
    @I18NMessage("Null or empty object received.")
    public static final String NULL_OR_EMPTY_VALUE = "Errors.API.null-or-empty-value";
    
    @I18NMessage("Group id cannot be null")
    public static final String GROUP_ID_CANNOT_BE_NULL= "Errors.API.group-id-cannot-be-null";
    
    @I18NMessage("Unknown or unsupported filesystem type.")
    public static final String UNKNOW_FILESYSTEM_TYPE= "Errors.API.unknown-filesystem-type";
    
    // Recovery point messages start here; separate texts mark a bad object, a bad disk safe ID and
    // a bad recovery point ID.
    @I18NMessage("You must pass in a valid disk safe.")
    public static final String YOU_MUST_PASS_IN_A_VALID_DISK_SAFE = "Messages.API.you-must-pass-in-a-valid-disk-safe";
    
    @I18NMessage("You must pass in a valid recovery point.")
    public static final String YOU_MUST_PASS_IN_A_VALID_RECOVERY_POINT = "Messages.API.you-must-pass-in-a-valid-recovery-point";
    
    @I18NMessage("You must pass in a recovery point with a valid disk safe ID for this operation.")
    public static final String YOU_MUST_PASS_IN_A_RECOVERY_POINT_WITH_A_VALID_DISK_SAFE_ID_FOR_THIS_SERVICE = "Messages.API.you-must-pass-in-a-recovery-point-with-a-valid-disk-safe-id-for-this-operation";
    
    @I18NMessage("You must pass in a recovery point with a valid recovery point ID for this operation.")
    public static final String YOU_MUST_PASS_IN_A_RECOVERY_POINT_WITH_A_VALID_RECOVERY_POINT_ID_FOR_THIS_OPERATION = "Messages.API.you-must-pass-in-a-recovery-point-with-a-valid-recovery-point-id-for-this-operation";
    
    @I18NMessage("You must pass in a disk safe with a valid disk safe ID for this operation.")
    public static final String YOU_MUST_PASS_IN_A_DISK_SAFE_WITH_A_VALID_DISK_SAFE_ID_FOR_THIS_SERVICE = "Messages.API.you-must-pass-in-a-disk-safe-with-a-valid-disk-safe-id-for-this-service";
    
    // Quotes the disk safe, so ds1 renders as Could not load recovery points from disk safe
    // ('ds1').
    @I18NMessage("Could not load recovery points from disk safe (''{0}'').")
    public static final String COULD_NOT_LOAD_RECOVERY_POINTS_FROM_DISK_SAFE = "Errors.API.could-not-load-recovery-points-from-disk-safe";
    
    // Lock and unlock failures are separate keys with no argument.
    @I18NMessage("Failed to lock recovery point.")
    public static final String FAILED_TO_LOCK_RECOVERY_POINT = "Errors.API.failed-to-lock-recovery-point";
    
    @I18NMessage("Failed to unlock recovery point.")
    public static final String FAILED_TO_UNLOCK_RECOVERY_POINT = "Errors.API.failed-to-unlock-recovery-point";
    
    // Count rule for merges: at least one point remains afterwards, so merging away all 3 of 3
    // points is the case this names.
    @I18NMessage("At least one recovery point must remain after the merge.")
    public static final String AT_LEAST_ONE_RECOVERY_POINT_MUST_REMAIN = "Errors.API.at-least-one-recovery-point-must-remain";
    
    @I18NMessage("Could not merge recovery points.")
    public static final String COULD_NOT_MERGE_RECOVERY_POINTS = "Errors.API.could-not-merge-recovery-points";
    
    @I18NMessage("You cannot retrieve recovery points from a closed disk safe.")
    public static final String YOU_CANNOT_RETRIEVE_RECOVERY_POINTS_FROM_A_CLOSED_DISK_SAFE = "Errors.API.you-cannot-retrieve-recovery-points-from-a-closed-disk-safe";
    
    @I18NMessage("You must provide a valid data protection policy for this operation.")
    public static final String YOU_MUST_PROVIDE_A_VALID_DATA_PROTECTION_POLICY_FOR_THIS_OPERATION = "Errors.API.you-must-provide-a-valid-data-protection-policy-for-this-operation";
    
    // Task-related validation texts follow, each for one kind of invalid input and none quoting
    // the value.
    @I18NMessage("Invalid log message level specified")
    public static final String INVALID_LOG_LEVEL = "Errors.API.invalid-log-level";
    
    @I18NMessage("Invalid task state specified")
    public static final String INVALID_TASK_STATE = "Errors.API.invalid-task-state";
    
    @I18NMessage("Invalid task type specified")
    public static final String INVALID_TASK_TYPE = "Errors.API.invalid-task-type";
    
    @I18NMessage("Invalid task execution context id specified")
    public static final String INVALID_TASK_EXECUTION_CONTEXT_ID = "Errors.API.invalid-task-execution-context-id";
    
    @I18NMessage("Invalid task alert specified")
    public static final String INVALID_TASK_ALERT = "Errors.API.invalid-task-alert";
    
    @I18NMessage("Invalid task log message specified")
    public static final String INVALID_TASK_LOG_MESSAGE = "Errors.API.invalid-task-log-message";
    
    @I18NMessage("You do not have permission to access task execution contexts")
    public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_ACCESS_TASK_EXECUTION_CONTEXTS = "Errors.API.you-do-not-have-permission-to-access-task-execution-contexts";
    
    // One quoted argument: 12 renders as Agent id '12' is invalid; this is a different key from
    // INVALID_AGENT_ID, which takes two arguments.
    @I18NMessage("Agent id ''{0}'' is invalid.")
    public static final String AGENT_ID_IS_INVALID = "Errors.API.agent-id-is-invalid";
    
    // Report messages close the class: missing ID, invalid ID and invalid report object each have
    // a key of their own.
    @I18NMessage("You must provide a report with a ID argument for this operation.")
    public static final String YOU_MUST_PROVIDE_A_REPORT_WITH_A_ID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-report-with-a-id-argument-for-this-operation";

    @I18NMessage("You must provide a valid report ID argument for this operation.")
    public static final String YOU_MUST_PROVIDE_A_VALID_REPORT_ID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-report-id-argument-for-this-operation";
    
    @I18NMessage("You must provide a valid report argument for this operation.")
    public static final String YOU_MUST_PROVIDE_A_REPORT_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-report-argument-for-this-operation";
}
