package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/*
 * Localized message keys: UI, API and status message constants, each tagged
 * with its default English text.
 */
public interface I18NStrings {
    /**
     * Each constant's value, not its name, is the resource-bundle key, and the annotation holds
     * the default English text for that key. Renaming a constant only touches Java callers.
     * Editing a value string orphans every translation stored under the old key. So keys stay
     * exactly as written, even where their wording differs from the constant name or the text.
     */
    @I18NMessage("The host you specified already has agent software listening.")
    String THE_HOST_YOU_SPECIFIED_ALREADY_HAS_AGENT_SOFTWARE_LISTENING = "Messages.the-host-you-specified-already-has-agent-software-listening";
    @I18NMessage("The hostname of the server used when authenticating LDAP users.")
    String THE_HOSTNAME_OF_THE_SERVER_USED_TO_AUTHENTICATE_LDAP_USERS = "Messages.the-hostname-of-the-server-used-to-authenticate-ldap-users";
    @I18NMessage("The hostname you specified is already configured as a server in this Backup Manager")
    String THE_HOSTNAME_YOU_SPECIFIED_IS_ALREADY_CONFIGURED_AS_A_SERVER_IN_THIS_BACKUP_MANAGER = "Messages.the-hostname-you-specified-is-already-configured-as-a-server-in-this-backup-manager";
    @I18NMessage("The hostname you specified is already configured as a server in this Backup Manager and has a disk safe associated with it already.")
    String THE_HOSTNAME_YOU_SPECIFIED_IS_ALREADY_CONFIGURED_AS_A_SERVER_IN_THIS_BACKUP_MANAGER_AND_HAS_A_DISK_SAFE_ASSOCIATED_WITH_IT_ALREADY = "Messages.the-hostname-you-specified-is-already-configured-as-a-server-in-this-backup-manager-and-has-a-disk-safe-associated-with-it-already";
    @I18NMessage("The interface will now refresh to apply any changes")
    String THE_INTERFACE_WILL_NOW_REFRESH_TO_APPLY_ANY_CHANGES = "Messages.the-interface-will-now-refresh-to-apply-any-changes";
    @I18NMessage("The last week of the month")
    String THE_LAST_WEEK_OF_THE_MONTH = "Messages.the-last-week-of-the-month";
    /**
     * This run of messages describes virtual machine execution states, one sentence per state,
     * covering running, saving, saved, powered off, teleporting, migrating and abnormal
     * termination.
     */
    @I18NMessage("The machine is about to be teleported to a different host or process.")
    String THE_MACHINE_IS_ABOUT_TO_BE_TELEPORTED_TO_A_DIFFERENT_HOST_OR_PROCESS = "Messages.the-machine-is-about-to-be-teleport-to-a-different-host-or-process";
    @I18NMessage("The machine is being started after powering it on from a zero execution state.")
    String THE_MACHINE_IS_BEING_STARTED_AFTER_POWERING_IT_ON_FROM_A_ZERO_EXECUTION_STATE = "Messages.the-machine-is-being-started-after-powering-it-on-from-a-zero-execution-state";
    @I18NMessage("The machine is being synced with a fault tolerant VM running elsewhere.")
    String THE_MACHINE_IS_BEING_SYNCED_WITH_A_FAULT_TOLERANT_VM_RUNNING_ELSEWHERE = "Messages.the-machine-is-being-synced-with-a-fault-tolerant-vm-running-elsewhere";
    @I18NMessage("The machine is being normally stopped powering it off, or after the guest OS has initiated a shutdown sequence.")
    String THE_MACHINE_IS_BEING_NORMALLY_STOPPED_POWERING_IT_OFF_OR_AFTER_THE_GUEST_OS_HAS_INITIATED_A_SHUTDOWN_SEQUENCE = "Messages.the-machine-is-being-normally-stopped-powering-it-off-or-after-the-gues-os-has-initiated-a-shutdown-sequence";
    @I18NMessage("The machine is being teleported to another host or process, but it is not running.")
    String THE_MACHINE_IS_BEING_TELEPORTED_TO_ANOTHER_HOST_OR_PROCESS_BUT_IT_IS_NOT_RUNNING = "Messages.the-machine-is-being-teleported-to-another-host-or-process-but-it-is-not-running";
    @I18NMessage("The machine is currently being executed.")
    String THE_MACHINE_IS_CURRENTLY_BEING_EXECUTED = "Messages.the-machine-is-currently-being-executed";
    @I18NMessage("The machine is not currently running, but the execution state of the machine has been saved to an external file when it was running, from where it can be resumed.")
    String THE_MACHINE_IS_NOT_CURRENTLY_RUNNING_BUT_THE_EXECUTION_STATE_OF_THE_MACHINE_HAS_BEEN_SAVED_TO_AN_EXTERNAL_FILE_WHEN_IT_WAS_RUNNING_FROM_WHERE_IT_CAN_BE_RESUMED = "Messages.the-machine-is-not-currently-running-but-the-execution-state-of-the-machine-has-been-saved-to-an-external-file-when-it-was-running-from-where-it-can-be-resumed";
    @I18NMessage("The machine is not running and has no saved execution state; it has either never been started or been shut down successfully.")
    String THE_MACHINE_IS_NOT_RUNNING_AND_HAS_NO_SAVED_EXECUTION_STATE_IT_HAS_EITHER_NEVER_BEEN_STARTED_OR_BEEN_SHUT_DOWN_SUCCESSFULLY = "Messages.the-machine-is-not-running-and-has-no-saved-execution-state-it-has-either-never-been-started-or-been-shut-down-successfully";
    @I18NMessage("The machine is saving its execution state to a file, or an online snapshot of the machine is being taken.")
    String THE_MACHINE_IS_SAVING_ITS_EXECUTION_STATE_TO_A_FILE_OR_AN_ONLINE_SNAPSHOT_OF_THE_MACHINE_IS_BEING_TAKEN = "Messages.the-machine-is-saving-its-execution-state-to-a-file-or-an-online-snapshot-of-the-machine-is-being-taken";
    @I18NMessage("The machine state is being migrated from another host or process.")
    String THE_MACHINE_STATE_IS_BEING_MIGRATED_FROM_ANOTHER_HOST_OR_PROCESS = "Messages.the-machine-state-is-being-migrated-from-another-host-or-process";
    @I18NMessage("The machine was teleported to a different host (or process) and then powered off.")
    String THE_MACHINE_WAS_TELEPORTED_TO_A_DIFFERENT_HOST_OR_PROCESS_AND_THEN_POWERED_OFF = "Messages.the-machine-was-teleported-to-a-different-host-or-process-and-then-powered-off";
    @I18NMessage("The port number used when authenticating LDAP users.")
    String THE_PORT_NUMBER_USED_WHEN_AUTHENTICATING_LDAP_USERS = "Messages.the-port-number-used-when-authenticating-ldap-users";
    @I18NMessage("The process running the machine has terminated abnormally. This may indicate a crash of the VM process in host execution context, or the VM process has been terminated externally.")
    String THE_PROCESS_RUNNING_THE_MACHINE_HAS_TERMINATED_ABNORMALLY_THIS_MAY_INDICATE_A_CRASH_OF_THE_VM_PROCESS_IN_HOST_EXECUTION_CONTEXT_OR_THE_VM_PROCESS_HAS_BEEN_TERMINATED_EXTERNALLY = "Messages.the-process-running-the-machine-has-terminated-abnormally-this-may-indicate-a-crash-of-the-vm-process-in-host-execution-context-or-the-vm-process-has-been-terminated-externally";
    @I18NMessage("The replication listener host and port settings were invalid, resetting to original configuration.")
    String THE_REPLICATION_LISTENER_HOST_AND_PORT_SETTINGS_WERE_INVALID_RESETTING_TO_ORIGINAL_CONFIGURATION = "Messages.the-replication-listener-host-and-port-settings-were-invalid-resetting-to-original-configuration";
    @I18NMessage("The second week of the month")
    String THE_SECOND_WEEK_OF_THE_MONTH = "Messages.the-second-week-of-the-month";
    @I18NMessage("The server has offsite disk safes on other backup managers")
    String THE_SERVER_HAS_OFFSITE_DISK_SAFES_ON_OTHER_BACKUP_MANAGERS = "Messages.the-server-has-offsite-disk-safes-on-other-backup-managers";
    @I18NMessage("The server must be restarted for this change to take effect.")
    String THE_SERVER_MUST_BE_RESTARTED_FOR_THIS_CHANGE_TO_TAKE_EFFECT = "Messages.the-server-must-be-restarted-for-this-change-to-take-effect";
    @I18NMessage("The server will run in the timezone provided by the OS")
    String THE_SERVER_WILL_RUN_IN_THE_TIMEZONE_PROVIDED_BY_THE_OS = "Messages.the-server-will-run-in-the-timezone-provided-by-the-os";
    /**
     * The prefix is part of the key and must match the bundle entry exactly. The missing agent,
     * database instance and disk safe messages sit under Messages.Main, while most others are
     * under Messages, Messages.UI or Messages.API.
     */
    @I18NMessage("The specified agent no longer exists")
    String THE_SPECIFIED_AGENT_NO_LONGER_EXISTS = "Messages.Main.the-specified-agent-no-longer-exists";
    @I18NMessage("The specified alias does not exist in the keystore")
    String THE_SPECIFIED_ALIAS_DOES_NOT_EXIST_IN_THE_KEYSTORE = "Messages.the-specified-alias-does-not-exist-in-the-keystore";
    @I18NMessage("The specified database instance no longer exists")
    String THE_SPECIFIED_DATABASE_INSTANCE_NO_LONGER_EXISTS = "Messages.Main.the-specified-database-instance-no-longer-exists";
    @I18NMessage("The specified disk safe no longer exists")
    String THE_SPECIFIED_DISK_SAFE_NO_LONGER_EXISTS = "Messages.Main.the-specified-disk-safe-no-longer-exists";
    /**
     * This key sits under Labels.UI rather than Messages. The parentheses belong to the text
     * itself, so a translation should keep them.
     */
    @I18NMessage("( The original Exchange database location and identifier cannot be found on the target Exchange server. Use Restore to Alternate Database. )")
    String THE_ORIGINAL_EXCHANGE_DATABASE_LOACTION_AND_IDENTIFIER_CANNOT_BE_FOUND_ON_THE_TARGET_EXCHANGE_SERVER = "Labels.UI.the-original-exchange-database-location-and-identifier-cannot-be-found-on-the-target-exchange-server";
    @I18NMessage("The product you were viewing has been removed.")
    String THE_PRODUCT_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-product-you-were-viewing-has-been-removed";
    /**
     * 389 and 636 are fixed in the text as the usual LDAP and LDAP-over-SSL ports. They are not
     * read from any setting, so changing a default port elsewhere leaves this hint unchanged.
     */
    @I18NMessage("The port number is typically 389, unless the LDAP server is using SSL, in which case it is typically 636.")
    String THE_PORT_NUMBER_IS_TYPICALLY_389_UNLESS_THE_LDAP_SERVER_IS_USING_SSL_IN_WHICH_CASE_IT_IS_TYPICALLY_636 = "Messages.the-port-number-is-typically-389-unless-the-ldap-server-is-using-ssl-in-which-case-it-is-typically-636";
    @I18NMessage("The port number must be specified, but we set it to the database's standard port by default.")
    String THE_PORT_NUMBER_MUST_BE_SPECIFIED_BUT_WE_SET_IT_TO_THE_DATABASES_STANDARD_PORT_BY_DEFAULT = "Messages.UI.the-port-number-must-be-defined-but-we-set-it-to-the-databases-standard-port-by-default";
    @I18NMessage("The port number provided will be used to connect to the SOAP API on the target server to exchange the keys required for SSL communication.")
    String THE_PORT_NUMBER_PROVIDED_WILL_BE_USED_TO_CONNECT_TO_THE_SOAP_API_ON_THE_TARGET_SERVER_TO_EXCHANGE_THE_KEYS_REQUIRED_FOR_SSL_COMMUNICATION = "Messages.the-port-number-provided-will-be-used-to-connect-to-the-soap-api-on-the-target-server-to-exchange-the-keys-required-for-ssl-communication";
    /**
     * The doubled apostrophes follow the same MessageFormat quoting, so when formatted the text
     * shows 'Listen on Port' with single apostrophes.
     */
    @I18NMessage("The port number should match the value the target server has specified for the ''Listen on Port'' in the remote replication listener options.")
    String THE_PORT_NUMBER_SHOULD_MATCH_THE_VALUE_THE_TARGET_SERVER_HAS_SPECIFIED_FOR_THE_LISTEN_ON_PORT_IN_THE_REMOTE_REPLICATION_LISTENER_OPTIONS = "Messages.the-address-should-match-the-value-the-target-server-has-specified-for-the-listen-on-port-in-the-remote-replication-listener-options";
    @I18NMessage("The recovery point you were using has been merged and is no longer available.")
    String THE_RECOVERY_POINT_YOU_WERE_USING_HAS_BEEN_MERGED_AND_IS_NO_LONGER_AVAILABLE = "Messages.UI.the-recovery-point-you-were-using-has-been-merged-and-is-no-longer-available";
    @I18NMessage("The selected object no longer exists")
    String THE_SELECTED_OBJECT_NO_LONGER_EXISTS = "Messages.UI.the-selected-object-no-longer-exists";
    @I18NMessage("The selected recovery point does not contain any LVM volume groups")
    String THE_SELECTED_RECOVERY_POINT_DOES_NOT_CONTAIN_ANY_LVM_VOLUME_GROUPS = "Messages.UI.the-selected-recovery-point-does-not-contain-any-lvm-volume-groups";
    @I18NMessage("The selected recovery point does not contain any software RAID devices")
    String THE_SELECTED_RECOVERY_POINT_DOES_NOT_CONTAIN_ANY_SOFTWARE_RAID_DEVICES = "Messages.UI.the-selected-recovery-point-does-not-contain-any-software-raid-devices";
    @I18NMessage("The selected recovery point does not contain any storage configuration data.")
    String THE_SELECTED_RECOVERY_POINT_DOES_NOT_CONTAIN_ANY_STORAGE_CONFIGURATION_DATA = "Messages.UI.the-selected-recovery-point-does-not-contain-any-storage-configuration-data";
    @I18NMessage("The pattern contains a syntax error")
    String THE_PATTERN_CONTAINS_A_SYNTAX_ERROR = "Messages.UI.the-pattern-contains-a-syntax-error";
    @I18NMessage("The selected recovery point does not contain any swap devices")
    String THE_SELECTED_RECOVERY_POINT_DOES_NOT_CONTAIN_ANY_SWAP_DEVICES = "Messages.UI.the-selected-recovery-point-does-not-contain-any-swap-devices";
    @I18NMessage("The selected storage group must have equal number of databases.")
    String THE_SELECTED_STORAGE_GROUP_MUST_HAVE_EQUAL_NUMBER_OF_DATABASES = "Messages.UI.the-selected-storage-group-must-have-equal-number-of-databases";
    @I18NMessage("The selected target device does not have enough capacity for the filesystem data")
    String THE_SELECTED_TARGET_DEVICE_DOES_NOT_HAVE_ENOUGH_CAPACITY_FOR_THE_FILESYSTEM_DATA = "Messages.UI.the-selected-target-device-does-not-have-enough-capacity-for-the-filesystem-data";
    @I18NMessage("The selected target device does not have enough capacity for the physical volume")
    String THE_SELECTED_TARGET_DEVICE_DOES_NOT_HAVE_ENOUGH_CAPACITY_FOR_THE_PHYSICAL_VOLUME = "Messages.UI.the-selected-target-device-does-not-have-enough-capacity-for-the-physical-volume";
    @I18NMessage("The selected target device does not have enough capacity for the RAID member")
    String THE_SELECTED_TARGET_DEVICE_DOES_NOT_HAVE_ENOUGH_CAPACITY_FOR_THE_RAID_MEMBER = "Messages.UI.the-selected-target-device-does-not-have-enough-capacity-for-the-raid-member";
    @I18NMessage("The selected target device does not have enough capacity for the swap device")
    String THE_SELECTED_TARGET_DEVICE_DOES_NOT_HAVE_ENOUGH_CAPACITY_FOR_THE_SWAP_DEVICE = "Messages.UI.the-selected-target-device-does-not-have-enough-capacity-for-the-swap-device";
    @I18NMessage("The selected target disk does not have enough capacity for the partition layout")
    String THE_SELECTED_TARGET_DISK_DOES_NOT_HAVE_ENOUGH_CAPACITY_FOR_THE_PARTITION_LAYOUT = "Messages.UI.the-selected-target-disk-does-not-have-enough-capacity-for-the-partition-layout";
    @I18NMessage("The selected volume is associated with one or more groups, deleting this volume will potentially disable tasks for those group users")
    String THE_SELECTED_VOLUME_IS_ASSOCIATED_WITH_OTHER_GROUPS = "Messages.UI.the-selected-volume-is-associated-with-other-groups";
    @I18NMessage("The selected volume is associated with other users, deleting this volume will potentially disable tasks for those users")
    String THE_SELECTED_VOLUME_IS_ASSOCIATED_WITH_OTHER_USERS = "Messages.UI.the-selected-volume-is-associated-with-other-users";
    /**
     * Constants named AGENT in this block carry text that says "server", so search by text or key
     * rather than by constant name when looking for a message. The trailing colon makes this text
     * a heading for the reasons that follow it.
     */
    @I18NMessage("The selected server cannot be deleted because of the following reason(s):")
    String THE_SELECTED_AGENT_CANNOT_BE_DELETED_BECAUSE_OF_THE_FOLLOWING_REASONS = "Messages.UI.the-selected-agent-cannot-be-deleted-because-of-the-following-reasons";
    @I18NMessage("The selected server is associated with one or more groups, deleting this server will potentially disable tasks for those group users")
    String THE_SELECTED_AGENT_IS_ASSOCIATED_WITH_OTHER_GROUPS = "Messages.UI.the-selected-agent-is-associated-with-other-groups";
    @I18NMessage("The server being exported has too many devices to fit on an IDE controller, please choose another storage controller.")
    String THE_SERVER_BEING_EXPORTED_HAS_TOO_MANY_DEVICES_TO_FIT_ON_AN_IDE_CONTROLLER_PLEASE_CHOOSE_ANOTHER_STORAGE_CONTROLLER = "Messages.the-server-being-exported-has-too-many-devices-to-fit-on-an-IDE-controller-please-choose-another-storage-controller";
    /**
     * Two arguments in a fixed order: {0} is the origin's id and {1} the target's. Passing them
     * swapped still formats without error but labels the two ids the wrong way round.
     */
    @I18NMessage("The server associated with the target disk safe has a different id than the origin (origin: {0}, target: {1})")
    String THE_SERVER_ASSOCIATED_WITH_THE_TARGET_DISK_SAFE_HAS_A_DIFFERENT_ID_THAN_THE_ORIGIN = "Messages.the-server-associated-with-the-target-disk-safe-has-a-different-id-than-the-origin";
    /**
     * Ends with a colon like the delete-reasons heading, so it reads as the lead-in to a list of
     * associations.
     */
    @I18NMessage("The selected server has the following associations:")
    String THE_SELECTED_AGENT_HAS_THE_FOLLOWING_ASSOCIATIONS = "Messages.UI.the-selected-agent-has-the-following-associations";
    @I18NMessage("The selected server is associated with other users, deleting this server will potentially disable tasks for those users")
    String THE_SELECTED_AGENT_IS_ASSOCIATED_WITH_OTHER_USERS = "Messages.UI.the-selected-agent-is-associated-with-other-users";
    @I18NMessage("The selected device is mapped multiple times")
    String THE_SELECTED_DEVICE_IS_MAPPED_MULTIPLE_TIMES = "Messages.UI.the-selected-device-is-mapped-multiple-times";
    /**
     * The text is a MessageFormat pattern: a doubled apostrophe prints as one, and {0} takes the
     * first argument. With an agent ID of 42 this renders as: The specified agent ID ('42') does
     * not exist on this server. A single apostrophe would open a quoted section and print {0}
     * literally instead of the argument.
     */
    @I18NMessage("The specified agent ID (''{0}'') does not exist on this server.")
    String THE_SPECIFIED_AGENT_ID_DOES_NOT_EXIST_ON_THIS_SERVER = "Messages.API.the-specified-agent-id-does-not-exist-on-this-server";
    @I18NMessage("The server is currently in maintenance mode and not accepting new tasks.")
    String THE_SERVER_IS_CURRENTLY_IN_MAINTENANCE_MODE = "Messages.API.the-server-is-currently-in-maintenance-mode";
    @I18NMessage("The specified device does not exist on this disk safe.")
    String THE_SPECIFIED_DEVICE_DOES_NOT_EXIST_ON_THIS_DISKSAFE = "Messages.API.the-specified-device-does-not-exist-on-this-disksafe";
    /**
     * The same quoting applies, so once formatted the argument appears wrapped in single
     * apostrophes, for example a quota named daily shows as 'daily'.
     */
    @I18NMessage("The specified disk safe has no quota ''{0}''")
    String THE_SPECIFIED_DISK_SAFE_HAS_NO_QUOTA = "Messages.API.the-specified-disk-safe-has-no-quota";
    @I18NMessage("The specified disk safe (''{0}'') is not associated with an agent.")
    String THE_SPECIFIED_DISK_SAFE_IS_NOT_ASSOCIATED_WITH_AN_AGENT = "Messages.API.the-specified-disk-safe-is-not-associated-with-an-agent";
    @I18NMessage("The specified disk safe ID (''{0}'') does not exist on this server.")
    String THE_SPECIFIED_DISKSAFE_ID_DOES_NOT_EXIST_ON_THIS_SERVER = "Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server";
    @I18NMessage("The specified group ID (''{0}'') does not exist on this server.")
    String THE_SPECIFIED_GROUP_ID_DOES_NOT_EXIST_ON_THIS_SERVER = "Messages.API.the-specified-group-id-does-not-exist-on-this-server";
    @I18NMessage("The specified group ID (''{0}'') is not a valid group ID (non-existent or no access).")
    String THE_SPECIFIED_GROUP_ID_IS_NOT_VALID_GROUP_ID = "Messages.API.the-specified-group-id-is-not-a-valid-group-id";
    @I18NMessage("The specified Disk Safe does not have a target Disk Safe id for replication")
    String THE_SPECIFIED_DISK_SAFE_DOES_NOT_HAVE_A_TARGET_DISK_SAFE_ID_FOR_REPLICATION = "Messages.the-specified-disk-safe-does-not-have-a-target-disk-safe-id-for-replication";
    @I18NMessage("The specified Disk Safe is not associated with a target server for replication")
    String THE_SPECIFIED_DISK_SAFE_IS_NOT_ASSOCIATED_WITH_A_TARGET_SERVER_FOR_REPLICATION = "Messages.the-specified-disk-safe-is-not-associated-with-a-target-server-for-replication";
    /**
     * The edition name appears only in the text, while the constant and key say advanced edition.
     * Renaming the edition therefore means editing the annotation text, not the key.
     */
    @I18NMessage("The Groups API is unavailable in Server Backup Advanced.")
    String THE_GROUPS_API_IS_UNAVAILABLE_IN_ADVANCED_EDITION = "Messages.API.the-groups-api-is-unavailable-in-advanced-edition";
    @I18NMessage("The group you are editing is a Data Center Console group.")
    String THE_GROUP_YOU_ARE_EDITING_IS_A_DATA_CENTER_CONSOLE_GROUP = "Messages.UI.the-group-you-are-editing-is-a-data-center-console-group";
    @I18NMessage("The group you were viewing has been removed")
    String THE_GROUP_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-group-you-were-viewing-has-been-removed";
    @I18NMessage("The host address for remote console access must be an address bound to the Backup Manager appliance.")
    String THE_HOST_ADDRESS_FOR_REMOTE_CONSOLE_ACCESS_MUST_BE_AN_ADDRESS_BOUND_TO_THE_BACKUP_MANAGER_APPLIANCE = "Messages.the-host-address-for-remote-console-access-must-be-an-address-bound-to-the-backup-manager-appliance";
    @I18NMessage("The name will be used as part of the path for the volume, and also to identify the volume in the Backup Manager.")
    String THE_NAME_WILL_BE_USED_AS_PART_OF_THE_PATH_FOR_THE_VOLUME_AND_ALSO_TO_IDENTIFY_THE_VOLUME_IN_THE_BACKUP_MANAGER = "Messages.the-name-will-be-used-as-part-of-the-path-for-the-volume-and-also-to-identify-the-volume-in-the-backup-manager";
    @I18NMessage("The policy you were viewing has been removed")
    String THE_POLICY_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-policy-you-were-viewing-has-been-removed";
}
