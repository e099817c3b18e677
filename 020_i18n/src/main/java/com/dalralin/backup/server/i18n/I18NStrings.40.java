package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

public interface I18NStrings {


	@I18NMessage("Using alternate credentials")
	public static final String USING_ALTERNATE_CREDENTIALS = "Labels.UI.using-alternate-credentials";

	@I18NMessage("Using alternate hostname")
	public static final String USING_ALTERNATE_HOSTNAME = "Labels.UI.using-alternate-hostname";

	@I18NMessage("Using default temp directory")
	public static final String USING_DEFAULT_TEMP_DIRECTORY = "Labels.UI.using-default-temp-directory";

	@I18NMessage("Using default temporary instance connection")
	public static final String USING_DEFAULT_TEMP_INSTANCE = "Labels.UI.using-default-temp-instance-connection";

	@I18NMessage("Using discovered base directory")
	public static final String USING_DISCOVERED_BASE_DIRECTORY = "Labels.UI.using-discovered-base-directory";

	@I18NMessage("Using discovered data directory")
	public static final String USING_DISCOVERED_DATA_DIRECTORY = "Labels.UI.using-discovered-data-directory";

	@I18NMessage("Using generated filename")
	public static final String USING_GENERATED_FILENAME = "Labels.UI.using-generated-filename";

	@I18NMessage("Using gzip compression on tar file")
	public static final String USING_GZIP_COMPRESSION_ON_TAR_FILE = "Labels.UI.using-gzip-compression-on-tar-file";

	@I18NMessage("Using original credentials")
	public static final String USING_ORIGINAL_CREDENTIALS = "Labels.UI.using-original-credentials";

	@I18NMessage("Using specified base directory")
	public static final String USING_SPECIFIED_BASE_DIRECTORY = "Labels.UI.using-specified-base-directory";

	@I18NMessage("Using specified data directory")
	public static final String USING_SPECIFIED_DATA_DIRECTORY = "Labels.UI.using-specified-data-directory";

	@I18NMessage("Using specified temp directory")
	public static final String USING_SPECIFIED_TEMP_DIRECTORY = "Labels.UI.using-specified-temp-directory";

	@I18NMessage("Using specified temporary instance connection")
	public static final String USING_SPECIFIED_TEMP_INSTANCE = "Labels.UI.using-specified-temp-instance-connection";

	@I18NMessage("Using sudo for installation")
	public static final String USING_SUDO_FOR_INSTALLATION = "Labels.UI.using-sudo-for-installation";

	/**
	 * {0} is the Windows default location and {1} is the Linux default location. Swapping the
	 * arguments would show each OS the other's path.
	 */
	@I18NMessage("Using the default temp directory will create a directory in an OS-specific default location ({0} for Windows, {1} for Linux)")
	public static final String USING_THE_DEFAULT_TEMP_DIRECTORY_WILL_CREATE_A_DIRECTORY_IN_AN_OS_SPECIFIC_DEFAULT_LOCATION = "Messages.UI.using-the-default-temp-directory-will-create-a-directory-in-an-os-specific-default-location";

	@I18NMessage("Using the existing LVM volume groups will use the volume groups already present on the target host (if any)")
	public static final String USING_THE_EXISTING_LVM_VOLUME_GROUPS_WILL_USE_THE_VOLUME_GROUPS_ALREADY_PRESENT_ON_THE_TARGET_HOST = "Messages.UI.using-the-existing-lvm-volume-groups-will-use-the-volume-groups-already-present-on-the-target-host";

	/**
	 * The key says "partition-table-layout" while the constant says "partition layout". Lookups
	 * use the key exactly as written.
	 */
	@I18NMessage("Using the existing partition tables will use the partition layout already present on the target host.")
	public static final String USING_THE_EXISTING_PARTITION_TABLES_WILL_USE_THE_PARTITION_LAYOUT_ALREADY_PRESENT_ON_THE_TARGET_HOST = "Messages.UI.using-the-existing-partition-tables-will-use-the-partition-table-layout-already-present-on-the-target-host";

	@I18NMessage("Using the existing software RAID devices will use the RAID devices already present on the target host (if any)")
	public static final String USING_THE_EXISTING_SOFTWARE_RAID_DEVICES_WILL_USE_THE_RAID_DEVICES_ALREADY_PRESENT_ON_THE_TARGET_HOST = "Messages.UI.using-the-existing-software-raid-devices-will-use-the-raid-devices-already-present-on-the-target-host";

	@I18NMessage("Using the original credentials will use the username and password used to connect when the recovery point was created.")
	public static final String USING_THE_ORIGINAL_CREDENTIALS_WILL_USE_THE_USERNAME_AND_PASSWORD_USED_TO_CONNECT_WHEN_THE_RECOVERY_POINT_WAS_CREATED = "Messages.UI.using-the-original-credentials-will-use-the-username-and-password-used-to-connect-when-the-recovery-point-was-created";

	@I18NMessage("Using user-specified filename")
	public static final String USING_USER_SPECIFIED_FILENAME = "Labels.UI.using-user-specified-filename";

	/**
	 * With MessageFormat-style formatting, a numeric argument without a format type is rendered
	 * with the locale's grouping. For example, 1500 threads would appear as "1,500" in a US
	 * locale.
	 */
	@I18NMessage("Using {0} threads for parallel table restores")
	public static final String USING_X_THREADS_FOR_PARALLEL_TABLE_RESTORES = "Messages.Main.using-x-threads-for-parallel-table-restores";

	@I18NMessage("Vacuum")
	public static final String VACUUM = "Labels.UI.vacuum";

	/**
	 * The default text is identical to VALUE_PAREN, but the key is separate, so a translation can
	 * word the received-bytes label differently from the generic parenthesised value.
	 */
	@I18NMessage("{0} ({1})")
	public static final String VACUUM_BYTES_PAGES_DELTAS_RECEIVED = "Labels.UI.vacuum-bytes-pages-deltas-received";

	@I18NMessage("Vacuum completed successfully")
	public static final String VACUUM_COMPLETED_SUCCESSFULLY = "Messages.UI.vacuum-completed-successfully";

	@I18NMessage("Vacuum completed with alerts")
	public static final String VACUUM_COMPLETED_WITH_ALERTS = "Messages.UI.vacuum-completed-with-alerts";

	@I18NMessage("Vacuum Disk Safe")
	public static final String VACUUM_DISK_SAFE = "Labels.UI.vacuum-disk-safe";

	@I18NMessage("Vacuum Disk Safe Summary")
	public static final String VACUUM_DISK_SAFE_SUMMARY = "Labels.UI.vacuum-disk-safe-summary";

	@I18NMessage("Vacuuming will reduce the on-disk size of the disk safe. Vaccuming may also increase internal fragmentation and make the disk safe slower in the future.")
	public static final String VACUUM_DISK_SAFE_WARNING = "Messages.UI.vacuum-disk-safe-warning";

	@I18NMessage("Vacuum Rate")
	public static final String VACUUM_RATE = "Labels.UI.vacuum-rate";

	@I18NMessage("Vacuum scheduled")
	public static final String VACUUM_SCHEDULED = "Messages.UI.vacuum-scheduled";

	@I18NMessage("Vacuum Selected")
	public static final String VACUUM_SELECTED = "Labels.UI.vacuum-selected";

	/**
	 * The default text matches VACUUM, but this key sits under Messages.Main rather than
	 * Labels.UI, so the task name and the UI label can be translated independently.
	 */
	@I18NMessage("Vacuum")
	public static final String VACUUM_TASK = "Messages.Main.vacuum-task";

	@I18NMessage("Vacuuming")
	public static final String VACUUMING = "Labels.UI.vacuuming";

	/**
	 * This takes four positional arguments. The pattern has two spaces before each opening
	 * parenthesis, and translations carry their own spacing.
	 */
	@I18NMessage("Vacuuming device {0}  ({1})  ({2} / {3})")
	public static final String VACUUMING_DEVICE_PAGE = "Errors.Main.vacuuming-device-page";

	@I18NMessage("Scheduling task to vacuum disk safe")
	public static final String VACUUMING_DISK_SAFE = "Messages.UI.vacuuming-disk-safe";

	@I18NMessage("Scheduling task to Vacuum disk safes")
	public static final String VACUUMING_DISK_SAFES = "Messages.UI.vacuuming-disk-safes";

	/**
	 * The key differs from VACUUMING's key only in its Messages/Labels prefix. That prefix is part
	 * of the key and must be kept for each to resolve to its own entry.
	 */
	@I18NMessage("Vacuuming {0}")
	public static final String VACUUMING_VALUE = "Messages.UI.vacuuming";

	@I18NMessage("Valid")
	public static final String VALID = "Labels.UI.valid";

	/**
	 * There are two spaces after the colon before the {0} date or value. Translations keep their
	 * own spacing.
	 */
	@I18NMessage("Valid until:  {0}")
	public static final String VALID_UNTIL_MESSAGE = "Messages.Main.valid-until";

	@I18NMessage("Validating")
	public static final String VALIDATING = "Messages.validating";

	@I18NMessage("Validator is passed in object of wrong type.")
	public static final String VALIDATOR_IS_PASSED_IN_OBJECT_OF_WRONG_TYPE = "Messages.VALIDATION.validator-is-passed-in-object-of-wrong-type";

	@I18NMessage("Value")
	public static final String VALUE = "Labels.UI.value";

	@I18NMessage("Value cannot be empty")
	public static final String VALUE_CANNOT_BE_EMPTY = "Messages.UI.value-cannot-be-empty";

	/**
	 * The key names a task-history device speed label, while the constant describes the generic
	 * "{0}: {1}" pattern. Only the key string decides the lookup, so translators see this text
	 * under the speed-label key.
	 */
	@I18NMessage("{0}: {1}")
	public static final String VALUE_COLON_VALUE = "Labels.UI.taskhistory-dpp-device-speed-label";

	@I18NMessage("({0})")
	public static final String VALUE_IN_PARENTHESIS = "Labels.UI.value-in-parenthesis";

	@I18NMessage("Value must be greater then zero")
	public static final String VALUE_MUST_BE_GREATER_THEN_ZERO = "Messages.UI.value_must_be_greater_then_zero";

	/**
	 * The key belongs to file-restore progress, but the pattern is a generic ratio, for example
	 * "512 / 2048". If it is used for any other ratio, that text shares the same translation.
	 */
	@I18NMessage("{0} / {1}")
	public static final String VALUE_OVER_VALUE = "Labels.UI.filerestore-bytes-restored";

	@I18NMessage("{0} ({1})")
	public static final String VALUE_PAREN = "Labels.UI.value-paren";

	/**
	 * The key names a replication run time, so {0} is shown first and the file-exclude value
	 * follows in parentheses. Callers reusing this constant for other values still share that
	 * key's translation.
	 */
	@I18NMessage("{0} (File Excludes {1})")
	public static final String VALUE_PAREN_FILE_EXCLUDES = "Labels.UI.dpp-replication-run-time";

	/**
	 * {0} is the number of physical licenses. The sentence is plural-only, so a count of 1 still
	 * reads "licenses have".
	 */
	@I18NMessage("{0} physical licenses have been applied to virtual servers.")
	public static final String VALUE_PHYSICAL_LICENSES_HAVE_BEEN_APPLIED_TO_VIRTUAL_SERVERS = "Messages.value-physical-licenses-have-been-applied-to-virtual-servers";

	/**
	 * This takes three positional arguments in order: the main value, then the snapshot value,
	 * then the file-excludes value. The key names elapsed time, not the constant's wording.
	 */
	@I18NMessage("{0} (Snapshot: {1} File Excludes: {2})")
	public static final String VALUE_SNAPSHOT_FILE_EXCLUDES = "Labels.UI.dpp-time-elapsed";

	@I18NMessage("Vault")
	public static final String VAULT = "Labels.UI.vault";

	/**
	 * The key is the generic "transferred x out of y", but the default text says Restoring. For
	 * example, {0}=a.txt, {1}=3, {2}=10 gives "Restoring a.txt (3 out of 10)".
	 */
	@I18NMessage("Restoring {0} ({1} out of {2})")
	public static final String VERBOSE_FILE_TRANSFER_RUNNING_STATUS = "Messages.Main.transferred-x-out-of-y";

	@I18NMessage("Verbose Status:")
	public static final String VERBOSE_RUNNING_STATUS = "Labels.UI.verbose-running-status";

	@I18NMessage("Verification found block checksum mismatch")
	public static final String VERIFICATION_BLOCK_CHECKSUM_MISMATCH = "Errors.Main.verification-block-checksum-mismatch";

	@I18NMessage("Verification Frequency")
	public static final String VERIFICATION_FREQUENCY = "Labels.UI.verification-frequency";

	@I18NMessage("Verification Log Level")
	public static final String VERIFICATION_LOG_LEVEL = "Labels.UI.verification-log-level";

	@I18NMessage("Verification Task Pool")
	public static final String VERIFICATION_TASK_POOL = "Labels.UI.verification-task-pool";

	@I18NMessage("Verified")
	public static final String VERIFIED = "Labels.UI.verified";

	/**
	 * {0} is the count verified so far and {1} is the total. For example, 40 and 120 give
	 * "Verified 40 out of 120 control panel users".
	 */
	@I18NMessage("Verified {0} out of {1} control panel users")
	public static final String VERIFIED_X_OUT_OF_Y_CONTROL_PANEL_USERS = "Messages.Main.verified-x-out-of-y-control-panel-users";

	@I18NMessage("Verify")
	public static final String VERIFY = "Labels.UI.verify";

	@I18NMessage("Verify checksums server side")
	public static final String VERIFY_CHECKSUMS_SERVER_SIDE = "Labels.UI.verify-checksums-server-side";

	@I18NMessage("Verify Control Panel Instance")
	public static final String VERIFY_CONTROL_PANEL_INSTANCE = "Labels.UI.verify-control-panel-instance";

	@I18NMessage("Verifying a control panel instance will connect to and attempt to verify that the instance actually exists on the specified agent.")
	public static final String VERIFY_CONTROL_PANEL_INSTANCE_MESSAGE = "Messages.UI.verify-control-panel-instance-message";

	@I18NMessage("Verify deployment credentials")
	public static final String VERIFY_DEPLOYMENT_CREDENTIALS = "Messages.verify-deployment-credentials";

	@I18NMessage("Verify Disk Safe Now")
	public static final String VERIFY_DISKSAFE_NOW = "Labels.UI.verify-disk-safe-now";

	@I18NMessage("Verify Exchange")
	public static final String VERIFY_EXCHANGE = "Messages.Main.verify-exchange";

	@I18NMessage("Verify Exchange Frequency")
	public static final String VERIFY_EXCHANGE_FREQUENCY = "Messages.Main.verify-exchange-frequency";

	@I18NMessage("Verify Exchange Status")
	public static final String VERIFY_EXCHANGE_STATUS = "Messages.Main.verify-exchange-status";

	@I18NMessage("Verify functionality is not yet implemented")
	public static final String VERIFY_FUNCTIONALITY_IS_NOT_YET_IMPLEMENTED = "Messages.Main.verify-functionality-is-not-yet-implemented";

	@I18NMessage("Verify Instance")
	public static final String VERIFY_INSTANCE = "Labels.UI.verify-instance";

	@I18NMessage("Verify r1ctl service is running")
	public static final String VERIFY_R1CTL_SERVICE_IS_RUNNING = "Labels.UI.verify-r1ctl-service-is-running";

	@I18NMessage("Verifying Control Panel Instance...")
	public static final String VERIFYING_CONTROL_PANEL_INSTANCE = "Messages.UI.verifying-control-panel-instance";

	@I18NMessage("Verifying control panel user data")
	public static final String VERIFYING_CONTROL_PANEL_USER_DATA = "Messages.Main.verifying-control-panel-user-data";

	@I18NMessage("Verifying deployment credentials...")
	public static final String VERIFYING_DEPLOYMENT_CREDENTIALS = "Messages.verifying-deployment-credentials";

	@I18NMessage("Verifying Exchange")
	public static final String VERIFYING_EXCHANGE = "Messages.Main.verifying-exchange";

	@I18NMessage("Verifying initial replica received all allocated blocks from agent")
	public static final String VERIFYING_INITIAL_REPLICA_RECEIVED_ALL_BLOCKS = "Messages.Main.verifying-initial-replica-received-all-allocated-blocks-from-agent";

	@I18NMessage("Verifying new server settings")
	public static final String VERIFYING_NEW_SERVER_SETTINGS = "Messages.verifying-new-server-settings";

	@I18NMessage("Version")
	public static final String VERSION = "Labels.UI.version";

	@I18NMessage("Version cannot be empty")
	public static final String VERSION_CANNOT_BE_EMPTY = "Messages.UI.version-cannot-be-empty";

	@I18NMessage("Version parse error {0}")
	public static final String VERSION_PARSE_ERROR = "Messages.DB.Version-parse-error";

	@I18NMessage("View API Service Documentation")
	public static final String VIEW_API_SERVICE_DOCUMENTATION = "Labels.UI.view-api-service-documentation";

	@I18NMessage("View Backup Managers in a warning state")
	public static final String VIEW_CDP_SERVERS_IN_A_WARNING_STATE = "Labels.UI.view-cdp-servers-in-a-warning-state";

	@I18NMessage("View disks that are exceeding their disk space warning threshold")
	public static final String VIEW_DISKS_THAT_ARE_EXCEEDING_THEIR_DISK_SPACE_WARNING_THRESHOLD = "Labels.UI.view-disks-that-are-exceeding-their-disk-space-warning-threshold";

	@I18NMessage("View disks that are in a warning state")
	public static final String VIEW_DISKS_THAT_ARE_IN_A_WARNING_STATE = "Labels.UI.view-disks-that-are-in-a-warning-state";

	@I18NMessage("View disks that are in an unknown state")
	public static final String VIEW_DISKS_THAT_ARE_IN_AN_UNKNOWN_STATE = "Labels.UI.view-disks-that-are-in-an-unknown-state";

	@I18NMessage("View disks that are not OK")
	public static final String VIEW_DISKS_THAT_ARE_NOT_OK = "Labels.UI.view-disks-that-are-not-ok";

	@I18NMessage("View disks that are OK")
	public static final String VIEW_DISKS_THAT_ARE_OK = "Labels.UI.view-disks-that-are-ok";

	@I18NMessage("View disks that have reached their disk space limit")
	public static final String VIEW_DISKS_THAT_HAVE_REACHED_THEIR_DISK_SPACE_LIMIT = "Labels.UI.view-disks-that-have-reached-their-disk-space-limit";

	@I18NMessage("View offline Backup Managers")
	public static final String VIEW_OFFLINE_CDP_SERVERS = "Labels.UI.view-offline-cdp-servers";

	@I18NMessage("View online Backup Managers")
	public static final String VIEW_ONLINE_CDP_SERVERS = "Labels.UI.view-online-cdp-servers";

	@I18NMessage("View policies that are completing with alerts")
	public static final String VIEW_POLICIES_THAT_ARE_COMPLETING_WITH_ALERTS = "Labels.UI.view-policies-that-are-completing-with-alerts";

	@I18NMessage("View policies that are failing")
	public static final String VIEW_POLICIES_THAT_ARE_FAILING = "Labels.UI.view-policies-that-are-failing";

	@I18NMessage("View policies that are in an unknown state")
	public static final String VIEW_POLICIES_THAT_ARE_IN_AN_UNKNOWN_STATE = "Labels.UI.view-policies-that-are-in-an-unknown-state";

	@I18NMessage("View policies that are not OK")
	public static final String VIEW_POLICIES_THAT_ARE_NOT_OK = "Labels.UI.view-policies-that-are-not-ok";

	@I18NMessage("View policies that are OK")
	public static final String VIEW_POLICIES_THAT_ARE_OK = "Labels.UI.view-policies-that-are-ok";

	@I18NMessage("View policies that have alerts")
	public static final String VIEW_POLICIES_THAT_HAVE_ALERTS = "Labels.UI.view-policies-that-have-alerts";

	@I18NMessage("View Recovery Points")
	public static final String VIEW_RECOVERY_POINTS = "Labels.UI.view-recovery-points";

	@I18NMessage("View volumes over hard quota")
	public static final String VIEW_VOLUMES_OVER_HARD_QUOTA = "Labels.UI.view-volumes-over-hard-quota";

	@I18NMessage("View volumes over soft quota")
	public static final String VIEW_VOLUMES_OVER_SOFT_QUOTA = "Labels.UI.view-volumes-over-soft-quota";

	@I18NMessage("View volumes that are in an unknown state")
	public static final String VIEW_VOLUMES_THAT_ARE_IN_AN_UNKNOWN_STATE = "Labels.UI.view-volumes-that-are-in-an-unknown-state";

	@I18NMessage("View volumes with no problems")
	public static final String VIEW_VOLUMES_WITH_NO_PROBLEMS = "Labels.UI.view-volumes-with-no-problems";

	@I18NMessage("Viewers")
	public static final String VIEWERS = "Labels.UI.viewers";

	@I18NMessage("Views")
	public static final String VIEWS = "Labels.UI.views";

	@I18NMessage("Virtual")
	public static final String VIRTUAL = "Messages.virtual";

	@I18NMessage("Virtual Server")
	public static final String VIRTUAL_AGENT = "Messages.virtual-agent";

	@I18NMessage("Virtual server licenses cannot be configured, since all the licenses are currently been used. Free some virtual servers and try again.")
	public static final String VIRTUAL_AGENT_LICENSES_CANNOT_BE_CONFIGURED = "Labels.UI.virtual-agent-licenses-cannot-be-configured";

	/**
	 * This has the same default text as VIRTUAL_SERVERS but is a different key, so the two labels
	 * can diverge in translation.
	 */
	@I18NMessage("Virtual Servers")
	public static final String VIRTUAL_AGENTS = "Messages.virtual-agents";

	/**
	 * The parenthesised "Used/Licensed" sets the order of any numbers shown beside this label:
	 * used first, licensed second.
	 */
	@I18NMessage("Virtual Servers (Used/Licensed)")
	public static final String VIRTUAL_AGENTS_COUNTS = "Messages.virtual-agents-counts";

	@I18NMessage("Virtual machine export command failed")
	public static final String VIRTUAL_MACHINE_EXPORT_COMMAND_FAILED = "Messages.virtual-machine-export-command-failed";

	@I18NMessage("Virtual System")
	public static final String VIRTUAL_SYSTEM = "Messages.virtual-system";

	@I18NMessage("VirtualBox Id")
	public static final String VIRTUALBOX_ID = "Messages.virtualbox-id";

	@I18NMessage("Virtualization")
	public static final String VIRTUALIZATION = "Messages.virtualization";

	@I18NMessage("Virtualization Options")
	public static final String VIRTUALIZATION_OPTIONS = "Messages.virtualization-options";

	@I18NMessage("Virtual machine controls are not enabled on this server")
	public static final String VIRTUAL_MACHINE_CONTROLS_ARE_NOT_ENABLED_ON_THIS_SERVER = "Messages.virtual-machine-controls-are-not-enabled-on-this-server";

	/**
	 * {0} is the virtual machine's name, which is shown inside single straight quotes. These are
	 * written as single apostrophes here; with MessageFormat quoting rules each would start a
	 * quoted section, as described for VOLUME_ATTRIBUTE.
	 */
	@I18NMessage("Virtual machine '{0}' could not be added to the policy")
	public static final String VIRTUAL_MACHINE_COULD_NOT_BE_ADDED_TO_THE_POLICY = "Error.Main.virtual-machine-could-not-be-added-to-the-policy";

	@I18NMessage("Virtual machine discovery failed")
	public static final String VIRTUAL_MACHINE_DISCOVERY_FAILED = "Errors.Main.virtual-machines-discovery-failed";

	@I18NMessage("Virtual Machine Settings")
	public static final String VIRTUAL_MACHINE_SETTINGS = "Messages.virtual-machine-settings";

	@I18NMessage("Virtual machines added after the last successful backup will not be protected")
	public static final String VIRTUAL_MACHINES_ADDED_AFTER_THE_LAST_SUCCESSFUL_BACKUP_WILL_NOT_BE_PROTECTED = "Error.Main.virtual-machines-added-after-the-last-successful-backup-will-not-be-protected";

	@I18NMessage("Virtual Servers")
	public static final String VIRTUAL_SERVERS = "Messages.virtual-servers";

	@I18NMessage("Virtual ({0})")
	public static final String VIRTUAL_WITH_TYPE = "Messages.virtual-with-type";

	@I18NMessage("Virtuozzo")
	public static final String VIRTUOZZO = "Labels.UI.virtuozzo";

	@I18NMessage("Virtuozzo Container ID")
	public static final String VIRTUOZZO_CONTAINER_ID = "Labels.UI.virtuozzo-container-id";

	/**
	 * This message states the ID must be greater than zero. The message that follows states a
	 * minimum of one hundred, because IDs 0 to 99 are reserved. They are separate keys with
	 * different bounds in their text.
	 */
	@I18NMessage("Virtuozzo Container ID cannot be empty and must be greater then zero")
	public static final String VIRTUOZZO_CONTAINER_ID_CANNOT_BE_EMPTY_AND_MUST_BE_GREATER_THEN_ZERO = "Messages.UI.virtuozzo-container-id-cannot-be-empty-and-must-be-greater-then-zero";

	/**
	 * This text tells the user that 100 is the lowest acceptable ID, so 99 is rejected and 100 is
	 * accepted.
	 */
	@I18NMessage("Virtuozzo Container ID cannot be empty and must be equal to or greater then one hundred. The Virtuozzo Containers software reserves the IDs ranging from 0 to 99")
	public static final String VIRTUOZZO_CONTAINER_ID_CANNOT_BE_EMPTY_AND_SHOULD_BE_EQUAL_TO_OR_GREATER_THEN_ONE_HUNDRED = "Messages.UI.virtuozzo-container-id-cannot-be-empty-and-must-be-equal-to-or-greater-then-one-hundred";

	@I18NMessage("Virtuozzo Container ID is in use")
	public static final String VIRTUOZZO_CONTAINER_ID_IS_IN_USE = "Messages.UI.virtuozzo-conainer-id-is-in-use";

	@I18NMessage("VM")
	public static final String VM = "Messages.vm";

	@I18NMessage("VM Details For {0}")
	public static final String VM_DETAILS_FOR = "Messages.vm-details-for";

	@I18NMessage("VM Name")
	public static final String VM_NAME = "Messages.vm-name";

	@I18NMessage("VM ({0})")
	public static final String VM_WITH_TYPE = "Messages.vm-with-type";

	/**
	 * The key "vm-ware" is hyphenated, unlike the constant name. The key must be matched as
	 * written.
	 */
	@I18NMessage("VMware")
	public static final String VMWARE = "Messages.vm-ware";

	@I18NMessage("Volume")
	public static final String VOLUME = "Labels.UI.volume";

	/**
	 * In MessageFormat-style patterns a single apostrophe starts a quoted literal section, and two
	 * apostrophes produce one literal apostrophe. With this pattern, an argument of size renders
	 * as: Attribute 'size' is a invalid volume attribute. With only one apostrophe on each side,
	 * {0} would be quoted text and no argument would be substituted.
	 */
	@I18NMessage("Attribute ''{0}'' is a invalid volume attribute")
	public static final String VOLUME_ATTRIBUTE = "Errors.Volume.invalid-volume-attribute";

	@I18NMessage("Volume cannot be null")
	public static final String VOLUME_CANNOT_BE_NULL = "Errors.Volume.volume-cannot-be-null";

}
