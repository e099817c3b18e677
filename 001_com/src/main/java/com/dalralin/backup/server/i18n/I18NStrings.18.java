package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

public interface I18NStrings {
    @I18NMessage("Block Scan")
    public static final String FULL_BLOCK_SCAN = "Labels.UI.full-block-scan";
    @I18NMessage("Full Control")
    public static final String FULL_CONTROL = "Labels.UI.full-control";
    @I18NMessage("Full control grants all of the below permissions on the agent.")
    public static final String FULL_CONTROL_TOOLTIP = "Messages.UI.Tooltips.full-control-tooltip";
    @I18NMessage("GB")
    public static final String GB = "Labels.UI.gb";
    @I18NMessage("GB/s")
    public static final String GBPS = "Labels.UI.gbps";
    @I18NMessage("Error generating private key file[RSA]")
    public static final String GEN_RSA_ERROR = "Errors.Main.error-gen-rsa-private-key";
    /**
     * {0} is the only argument. Any caller passing more arguments will have the extras ignored by
     * the formatter.
     */
    @I18NMessage("General proxy error: {0}")
    public static final String GENERAL_PROXY_ERROR = "Messages.Main.general-proxy-error";
    @I18NMessage("Generally, users hosted on Linux servers will want a tar file while users hosted on Windows servers will want a zip file.")
    public static final String GENERALLY_USERS_HOSTED_ON_LINUX_SERVERS_WILL_WANT_A_TAR_FILE_WHILE_USERS_HOSTED_ON_WINDOWS_SERVERS_WILL_WANT_A_ZIP_FILE = "Messages.UI.generally-users-hosted-on-linux-servers-will-want-a-tar-file-while-users-hosted-on-windows-servers-will-want-a-zip-file";
    @I18NMessage("Generated Report Contents")
    public static final String GENERATED_REPORT_CONTENTS = "Labels.UI.generated-report-contents";
    @I18NMessage("Generating Report Preview")
    public static final String GENERATING_REPORT_PREVIEW = "Messages.UI.generating-report-preview";
    /**
     * The constant name and the key's last segment differ. Lookups use only the key string, so the
     * name can change freely, but the key cannot.
     */
    @I18NMessage("Servers (Used/Licensed)")
    public static final String GENERIC_AGENTS = "Labels.UI.agents-counts";
    @I18NMessage("Generic failure opening or reading properties file")
    public static final String GENERIC_FAILURE_OPEN_READ_PROPERTIES_FILE = "Errors.generic-open-reading-properties-file";
    @I18NMessage("Generic Task Pool")
    public static final String GENERIC_TASK_POOL = "Labels.UI.generic-task-pool";
    @I18NMessage("Error getting device list")
    public static final String GET_DEVICES_ERROR = "Errors.Main.get-device-list-error";
    @I18NMessage("Get Devices From Agent")
    public static final String GET_DEVICES_FROM_AGENT = "Labels.UI.get-devices-from-agent";
    @I18NMessage("Get devices worker failed")
    public static final String GET_DEVICES_WORKER_FAILED = "Errors.Main.get-device-worker-failed";
    @I18NMessage("Failed to retrieve disksafe encryption key from agent")
    public static final String GET_DISKSAFE_ENCRYPTION_KEY_WORKER_FAILED = "Errors.Main.get-disksafe-encryption-key-worker-failed";
    @I18NMessage("Get file list worker failed")
    public static final String GET_FILE_LIST_WORKER_FAILED = "Errors.Main.get-file-list-worker-failed";
    @I18NMessage("Get More with Server Backup Enterprise!")
    public static final String GET_MORE_WITH_ENTERPRISE_EDITIION = "Messages.get-more-with-enterprise-edition";
    @I18NMessage("Get MySQL table statistics")
    public static final String GET_MYSQL_TABLE_STATS = "Labels.UI.get-mysql-table-stats";
    @I18NMessage("Getting Started")
    public static final String GETTING_STARTED = "Labels.UI.getting-started";
    /**
     * This is a plain label with no placeholders. Apostrophes added here in future would need
     * doubling if the text is ever formatted with arguments.
     */
    @I18NMessage("Congratulations on using Examplesoft Server Backup. To get started quickly, complete the steps below.")
    public static final String GETTING_STARTED_FREE = "Labels.UI.getting-started-free";
    @I18NMessage("To back up this server you must create a Disk Safe to define where your backup data will be stored.")
    public static final String GETTING_STARTED_FREE_DISK_SAFE = "Messages.UI.getting-started-free-disk-safe";
    @I18NMessage("To start backing up this server you must create a policy, which defines when backups occur and what gets backed up.")
    public static final String GETTING_STARTED_FREE_POLICY = "Messages.UI.getting-started-free-policy";
    /**
     * This text contains no placeholders, so it can be shown without formatting. Adding a {0}
     * later would also require every caller to pass an argument.
     */
    @I18NMessage("Last but not least, when the time comes that you need to recover lost data you will need to be sure you know exactly what to do. After your initial replica (backup) has compeleted you should do a simple restore.")
    public static final String GETTING_STARTED_FREE_RESTORE = "Messages.UI.getting-started-free-restore";
    @I18NMessage("GlobalUpdater failed to update properly")
    public static final String GLOBAL_UPDATER_FAILED_TO_UPDATE = "Errors.UI.global-updater-failed-to-update";
    @I18NMessage("Get server properties in GlobalUpdater failed")
    public static final String GLOBAL_UPDATER_GET_SERVER_PROPERTIES_FAILED = "Errors.UI.global-updater-get-server-properties-failed";
    @I18NMessage("Go")
    public static final String GO = "Labels.UI.go";
    @I18NMessage("GPT")
    public static final String GPT_STRING = "Messages.Metadata.gpt";
    /**
     * This text has two arguments: {0} is the expected value and {1} is the one found. The doubled
     * single quotes are the MessageFormat escape that yields one literal quote around each value.
     * A lone quote would open a quoted section, and the {0} or {1} inside it would print verbatim
     * instead of being replaced.
     */
    @I18NMessage("You MySQL user does not have the required grants for backup and restore: expected ''{0}''... found ''{1}''")
    public static final String GRANTS_NOT_CORRECT = "Errors.Main.error-checking-user-grants";
    @I18NMessage("Group")
    public static final String GROUP = "Labels.UI.group";
    @I18NMessage("Assigning agents to this group will grant (or deny) this group specific privileges for that agent.")
    public static final String GROUP_AGENTS_TOOLTIP = "Messages.UI.Tooltips.group-agents-tooltip";
    @I18NMessage("Group-based Administration")
    public static final String GROUP_BASED_ADMINISRATION = "Labels.UI.group-based-administration";
    @I18NMessage("Group-based administration (not recommended for service providers)")
    public static final String GROUP_BASED_ADMINISTRATION_NOT_RECOMMENDED_FOR_SERVICE_PROVIDERS = "Labels.UI.group-based-administration-not-recommended-for-service-providers";
    @I18NMessage("Group cannot be added to agent because the group already exists")
    public static final String GROUP_CANNOT_BE_ADDED_TO_AGENT_BECAUSE_THE_GROUP_ALREADY_EXISTS = "Messages.UI.group-cannot-be-added-to-agent-because-the-group-already-exists";
    @I18NMessage("The group description is a longer string describing the group. It can be empty, but cannot be the same as the description of any other group.")
    public static final String GROUP_DESCRIPTION_TOOLTIP = "Messages.UI.Tooltips.group-description-tooltip";
    /**
     * {0} is filled with the group being shown. Without an argument, MessageFormat leaves the
     * literal {0} in the heading.
     */
    @I18NMessage("Group Details for {0}")
    public static final String GROUP_DETAILS_FOR = "Labels.UI.group-details-for";
    @I18NMessage("Group id cannot be null")
    public static final String GROUP_ID_CANNOT_BE_NULL = "Errors.API.group-id-cannot-be-null";
    @I18NMessage("Group ID not found")
    public static final String GROUP_ID_NOT_FOUND = "Messages.API.group-id-not-found";
    @I18NMessage("Group ID on agent permissions should be the same ID as the group being modified.")
    public static final String GROUP_ID_ON_AGENT_PERMISSIONS_SHOULD_BE_THE_SAME_ID_AS_THE_GROUP_BEING_MODIFIED = "Messages.API.group-id-on-agent-permissions-should-be-the-same-id-as-the-group-being-modified";
    @I18NMessage("Group ID should not be specified when assigning agent permissions to a new group, it will be auto-filled with the new group's ID.")
    public static final String GROUP_ID_SHOULD_NOT_BE_SPECIFIED_WHEN_ASSIGNING_AGENT_PERMISSIONS_TO_A_NEW_GROUP = "Messages.API.group-id-should-not-be-specified-when-assigning-agent-permissions-to-a-new-group";
    @I18NMessage("Group is a Data Center Console group")
    public static final String GROUP_IS_A_DATA_CENTER_CONSOLE_GROUP = "Messages.API.group-is-a-data-center-console-group";
    @I18NMessage("Group name already exits.")
    public static final String GROUP_NAME_ALREADY_EXISTS = "Messages.Main.group-name-already-exits";
    @I18NMessage("Group cannot be empty.")
    public static final String GROUP_NAME_CANNOT_BE_EMPTY = "Messages.Main.group-name-cannot-be-empty";
    @I18NMessage("The group name is a short name identifying the collection of users. It cannot be the same as the name of any other group.")
    public static final String GROUP_NAME_TOOLTIP = "Messages.UI.Tooltips.group-name-tooltip";
    /**
     * The doubled quotes render as one literal quote, so a group named Ops would display as Group
     * ('Ops'). Removing one quote from either pair would stop {0} from being substituted.
     */
    @I18NMessage("Group (''{0}'') no longer exists on this Backup Manager")
    public static final String GROUP_NO_LONGER_EXISTS_ON_THIS_CDP_SERVER = "Warnings.Main.group-no-longer-exists-on-this-cdp-server";
    @I18NMessage("Group not found")
    public static final String GROUP_NOT_FOUND = "Messages.VALIDATION.group-not-found";
    @I18NMessage("Group permission must be set")
    public static final String GROUP_PERMISSION_MUST_BE_SET = "Messages.UI.group-permission-must-be-set";
    @I18NMessage("Assigning users to this group will grant that user all permissions assigned to this group, unless those permissions have been specifically denied at the user-level.")
    public static final String GROUP_USERS_TOOLTIP = "Messages.UI.Tooltips.group-users-tooltip";
    @I18NMessage("Assigning volumes to this group will grant this group permission to view and manage disk safes on that volume.")
    public static final String GROUP_VOLUMES_TOOLTIP = "Messages.UI.Tooltips.group-volumes-tooltip";
    @I18NMessage("Groups")
    public static final String GROUPS = "Labels.UI.groups";
    @I18NMessage("Groups are disabled in the current product configuration.")
    public static final String GROUPS_ARE_DISABLED_IN_THE_CURRENT_PRODUCT_CONFIGURATION = "Messages.UI.groups-are-disabled-in-the-current-product-configuration";
    @I18NMessage("Groups cannot be assigned to agents in the current product configuration.")
    public static final String GROUPS_CANNOT_BE_ASSIGNED_TO_AGENTS_IN_THE_CURRENT_PRODUCT_CONFIGURATION = "Messages.API.groups-cannot-be-assigned-to-agents-in-the-current-product-configuration";
    @I18NMessage("Groups cannot be assigned to volumes in the current product configuration.")
    public static final String GROUPS_CANNOT_BE_ASSIGNED_TO_VOLUMES_IN_THE_CURRENT_PRODUCT_CONFIGURATION = "Messages.API.groups-cannot-be-assigned-to-volumes-in-the-current-product-configuration";
    @I18NMessage("Groups Enabled")
    public static final String GROUPS_ENABLED = "Labels.UI.groups-enabled";
    @I18NMessage("Groups require enabled power-users")
    public static final String GROUPS_REQUIRE_ENABLED_POWER_USERS = "Messages.UI.groups-require-enabled-power-users";
    @I18NMessage("Groups to Add as Recipients")
    public static final String GROUPS_TO_ADD_AS_RECEIPIENTS = "Labels.UI.groups-to-add-as-receipients";
    @I18NMessage("GUID")
    public static final String GUID = "Labels.UI.guid";
    /**
     * {0} is the value printed after the word GUID. The key name ends in product-guid even though
     * the constant is GUID_MESSAGE.
     */
    @I18NMessage("GUID {0}")
    public static final String GUID_MESSAGE = "Messages.Main.product-guid";
    @I18NMessage("Handshaking")
    public static final String HANDSHAKING = "Messages.Main.handshaking";
    @I18NMessage("Hard Limit")
    public static final String HARD_LIMIT = "Labels.UI.hard-limit";
    @I18NMessage("Hard Quota")
    public static final String HARD_QUOTA = "Labels.UI.hard-quota";
    @I18NMessage("Hard quota can not be less than soft quota.")
    public static final String HARD_QUOTA_CAN_NOT_BE_LESS_THAN_SOFT_QUOTA = "Messages.API.hard-quota-can-not-be-less-than-soft-quota";
    /**
     * Together with the entries below, this text is shown for hard quota validation. The zero
     * check and the hard-versus-soft comparison each have their own key.
     */
    @I18NMessage("Hard quota must be greater than zero.")
    public static final String HARD_QUOTA_MUST_BE_GREATER_THAN_ZERO = "Messages.API.hard-quota-must-be-greater-than-zero";
    @I18NMessage("Hard quota must be larger than soft quota")
    public static final String HARD_QUOTA_MUST_BE_LARGER_THAN_SOFT_QUOTA = "Messages.UI.hard-quota-must-be-larger-than-soft-quota";
    @I18NMessage("Hard quota must be smaller than soft quota")
    public static final String HARD_QUOTA_MUST_BE_SMALLER_THAN_SOFT_QUOTA = "Messages.UI.hard-quota-must-be-smaller-than-soft-quota";
    @I18NMessage("Hard quota must be specified.")
    public static final String HARD_QUOTA_MUST_BE_SPECIFIED = "Messages.API.hard-quota-must-be-specified";
    @I18NMessage("Hard quota usage")
    public static final String HARD_QUOTA_USAGE = "Labels.UI.hard-quota-usage";
    /**
     * If {0} is given a number rather than a preformatted string, MessageFormat applies the
     * locale's grouping. For example, 1500 shows as "Limit: 1,500" in an English locale.
     */
    @I18NMessage("Hard quota value exceeds restriction (Limit: {0})")
    public static final String HARD_QUOTA_VALUE_EXCEEDS_RESTRICTION = "Errors.DiskSafe.hard-quota-value-exceeds-restriction";
    /**
     * This entry sits under the Errors.DiskSafe key prefix, unlike the Messages.API and
     * Messages.UI quota entries above. Code looking up disk-safe errors uses this key, not those.
     */
    @I18NMessage("Hard quota values must be greater than soft quota value")
    public static final String HARD_QUOTA_VALUE_MUST_BE_GREATER_THAN_SOFT_QUOTA_VALUE = "Errors.DiskSafe.hard-quota-values-must-be-greater-than-soft-quota-value";
    @I18NMessage("Hard quota value must be greater then zero")
    public static final String HARD_QUOTA_VALUE_MUST_BE_GREATER_THEN_ZERO = "Errors.DiskSafe.hard-quota-value-must-be-greater-then-zero";
    /**
     * {0} follows a literal "0x " in the text, so the caller's argument is printed after that
     * prefix as given.
     */
    @I18NMessage("Your hardware/system configuration appeared to have changed (0x {0}).  License key re-activation required.")
    public static final String HARDWARE_SYSTEM_APPEAR_CHANGED = "Messages.Error.error-mac-hardware-changed";
    @I18NMessage("Your hardware/system configuration has changed (0x {0}).  License key re-activation required.")
    public static final String HARDWARE_SYSTEM_CHANGED = "Messages.Error.error-mac-hardware-changed";
    @I18NMessage("Has Alert")
    public static final String HAS_ALERT = "Labels.UI.has-alert";
    /**
     * {0} carries the detail for the failed key hash. The text has no doubled quotes, so the
     * argument appears unquoted.
     */
    @I18NMessage("Error hashing of key: {0}")
    public static final String HASH_PUBLIC_KEY_ERROR = "Errors.Main.error-hash-of-public-key";
    @I18NMessage("Heap")
    public static final String HEAP = "Labels.UI.heap";
    @I18NMessage("Heartbeat")
    public static final String HEARTBEAT = "Labels.UI.heartbeat";
    @I18NMessage("Heartbeat License")
    public static final String HEARTBEAT_LICENSE = "Labels.UI.heartbeat-license";
    @I18NMessage("Help")
    public static final String HELP = "Labels.UI.help";
    @I18NMessage("The help tips are the small icons next to each action and form field (such as the one you clicked on to view this message).")
    public static final String HELP_TIPS_DESC_1 = "Messages.UI.Tooltips.help-tips-desc-1";
    @I18NMessage("You can disable the help tips once you're comfortable enough with the product to no longer need them.")
    public static final String HELP_TIPS_DESC_2 = "Messages.UI.Tooltips.help-tips-desc-2";
    @I18NMessage("Hibernate not initialized")
    public static final String HIBERNATE_NOT_INITIALIZED = "Hibernate not initialized";
    /**
     * This fill is a fixed run of eight asterisks, not derived from any value. The displayed mask
     * therefore never reflects the real password's length.
     */
    @I18NMessage("********")
    public static final String HIDE_PASSWORD_FILL = "Labels.UI.hide-password-fill";
    @I18NMessage("Hide Remaining")
    public static final String HIDE_REMAINING = "Messages.hide-remaining";
    @I18NMessage("High")
    public static final String HIGH = "Labels.UI.high";
    @I18NMessage("Higher level user can't be in subgroup of lower level user")
    public static final String HIGHER_LEVEL_USER_CANT_BE_IN_SUBUSERGROUP_OF_LOWER_LEVEL_USER = "Messages.UI.higher-level-user-cant-be-in-subusergroup-of-lower-level-user";
    @I18NMessage("Highlight all of the text with your mouse")
    public static final String HIGHLIGHT_ALL_OF_THE_TEXT_WITH_YOUR_MOUSE = "Messages.UI.highlight-all-of-the-text-with-your-mouse";
    @I18NMessage("Historical Tasks")
    public static final String HISTORICAL_TASKS = "Messages.historical-tasks";
    @I18NMessage("Host")
    public static final String HOST = "Labels.UI.host";
    @I18NMessage("Host Address")
    public static final String HOST_ADDRESS = "Labels.Main.host-address";
    /**
     * {0} is the hostname that failed to resolve. It is placed mid-sentence, so translations must
     * keep it inside the message.
     */
    @I18NMessage("Hostname {0} could not be resolved")
    public static final String HOST_UNRESOLVED = "Messages.Errors.Main.agent-host-unresolved";
    @I18NMessage("Hosting Control Panels")
    public static final String HOSTING_CONTROL_PANELS = "Labels.UI.hosting-control-panels";
    @I18NMessage("Host Name/IP")
    public static final String HOSTNAME = "Labels.UI.hostname";
    @I18NMessage("Hostname and port are in use")
    public static final String HOSTNAME_AND_PORT_ARE_IN_USE = "Messages.Main.hostname-and-port-are-in-use";
    @I18NMessage("Hostname and port combination is already registered")
    public static final String HOSTNAME_AND_PORT_COMBINATION_IS_ALREADY_REGISTERED = "Messages.UI.hostname-and-port-combination-is-already-registered";
    @I18NMessage("Hostname and port number is in use by another agent")
    public static final String HOSTNAME_AND_PORT_NUMBER_IS_IN_USE_BY_ANOTHER_AGENT = "Messages.UI.hostname-and-port-number-is-in-use-by-another-agent";
    @I18NMessage("Hostname cannot be empty")
    public static final String HOSTNAME_CANNOT_BE_EMPTY = "Messages.UI.hostname-cannot-be-empty";
    @I18NMessage("Hostname is in use")
    public static final String HOSTNAME_IS_IN_USE= "Messages.UI.hostname-is-in-use";
    @I18NMessage("Hostname must be specified")
    public static final String HOSTNAME_MUST_BE_SPECIFIED= "Messages.Main.hostname-must-be-specified";
    @I18NMessage("Agent hostname is null")
    public static final String HOSTNAME_NULL= "Messages.Errors.Main.agent-hostname-null";
    @I18NMessage("Hourly")
    public static final String HOURLY = "Labels.UI.hourly";
    @I18NMessage("Hourly Archiving")
    public static final String HOURLY_ARCHIVING = "Labels.UI.hourly-archiving";
    /**
     * {0} is substituted into the middle of the sentence, so translations may move it but must
     * keep the placeholder. For example, an argument of 15 renders "Hourly, 15 minutes after the
     * hour".
     */
    @I18NMessage("Hourly, {0} minutes after the hour")
    public static final String HOURLY_X_MINUTES_AFTER_THE_HOUR = "Messages.UI.hourly-x-minutes-after-the-hour";
    @I18NMessage("hours")
    public static final String HOURS = "Labels.UI.hours";
    /**
     * This is the short form of HOURS, meant to sit directly after a number, as in 3h.
     * Translations should stay equally compact where the UI has little room.
     */
    @I18NMessage("h")
    public static final String HOURS_ABBRV = "Labels.UI.hours-abbrv";
    @I18NMessage("Hours of Day")
    public static final String HOURS_OF_DAY = "Labels.UI.hours-of-day";
    @I18NMessage("HTML")
    public static final String HTML = "Labels.UI.html";
    @I18NMessage("HTTP")
    public static final String HTTP= "Labels.UI.http";
    @I18NMessage("HTTP 500 Error")
    public static final String HTTP_500_ERROR = "Labels.UI.http-500-error";
    @I18NMessage("HTTP Options")
    public static final String HTTP_OPTIONS = "Labels.UI.http-options";
    @I18NMessage("HTTPS")
    public static final String HTTPS = "Labels.UI.https";
    @I18NMessage("Hyper V")
    public static final String HYPER_V = "Messages.hyper-v";
    @I18NMessage("Hyper V virtual machines will not be protected")
    public static final String HYPER_V_VIRTUAL_MACHINES_WILL_NOT_BE_PROTECTED = "Errors.Main.hyper-v-virtual-machines-will-not-be-protected";
    /**
     * The trailing space is part of the text, so whatever is appended after this separator follows
     * without its own leading space.
     */
    @I18NMessage("- ")
    public static final String HYPHEN = "Errors.Main.hyphen";
    @I18NMessage("Icon will be green when a background process is active")
    public static final String ICON_WILL_SHOW_GREEN = "Messages.UI.icon-highlights-green-when-processing";
    @I18NMessage("Id")
    public static final String ID = "Labels.UI.id";
    @I18NMessage("Identification")
    public static final String IDENTIFICATION = "Labels.UI.identification";
    /**
     * The label states the unit as seconds, so the value shown next to it must be in seconds for
     * the text to stay accurate.
     */
    @I18NMessage("Idle thread keepalive timeout (seconds)")
    public static final String IDLE_THREAD_KEEP_ALIVE_TIMEOUT = "Labels.UI.idle-thread-keep-alive-timeout";
    @I18NMessage("If an instance is disabled, it will not be discovered during replication, and control panel users will not be able to access their data from any recovery points created while the instance is disabled.")
    public static final String IF_AN_INSTANCE_IS_DISABLED_IT_WILL_NOT_BE_DISCOVERED_DURING_REPLICATION = "Messages.UI.if-an-instance-is-disabled-it-will-not-be-discovered-during-replication";
    @I18NMessage("If the object was in use, it may be possible to retry the delete.")
    public static final String IF_THE_OBJECT_WAS_IN_USE_IT_MAY_BE_POSSIBLE_TO_RETRY_THE_DELETE = "Messages.if-the-object-was-in-use-it-may-be-possible-to-retry-the-delete";
    @I18NMessage("If there are active software RAID arrays or LVM volume groups, they may prevent software RAID restores from completing.")
    public static final String IF_THERE_ARE_ACTIVE_LVM_VOLUME_GROUPS = "Messages.UI.if-there-are-active-lvm-volume-groups-they-may-prevent-software-raid-restores-from-completing";
    @I18NMessage("If there are active LVM volume groups, they may prevent LVM restores from completing.")
    public static final String IF_THERE_ARE_ACTIVE_LVM_VOLUME_GROUPS_THEY_MAY_PREVENT_LVM_RESTORES_FROM_COMPLETING = "Messages.UI.if-there-are-active-lvm-volume-groups-they-may-prevent-lvm-restores-from-completing";
    @I18NMessage("If there are active software RAID arrays or LVM volume groups, they may prevent partition table restores from completing.")
    public static final String IF_THERE_ARE_ACTIVE_SOFTWARE_RAID_ARRAYS_OR_LVM_VOLUME_GROUPS = "Messages.UI.if-there-are-active-software-raid-arrays-or-lvm-volume-groups-they-may-prevent-partition-table-restores-from-completing";
    /**
     * The wording describes the case where the option is left unselected. The label for the option
     * itself is a separate key.
     */
    @I18NMessage("If this option is not selected, the disk safes will be detached from the Backup Manager, but the data will be left intact.")
    public static final String IF_THIS_OPTION_IS_NOT_SELECTED_THE_DISK_SAFES_WILL_BE_DETACHED_FROM_THE_CDP_SERVER_BUT_THE_DATA_WILL_BE_LEFT_INTACT = "Messages.if-this-option-is-not-selected-the-disk-safes-will-be-detached-from-the-cdp-server-but-the-data-will-be-left-intact";
    /**
     * This entry and the next differ only in the system-disk versus system-partition examples.
     * Each has its own key, so translations must be kept in step separately.
     */
    @I18NMessage("If you are restoring your system disk (e.g. C:) please ensure your physical or virtual machine is booted from one of the available Server Backup disaster recovery media.")
    public static final String IF_YOU_ARE_RESTORING_YOUR_SYSTEM_DISK = "Messages.UI.if-you-are-restoring-your-system-disk";
    @I18NMessage("If you are restoring your system partition (e.g. /, /boot, /bin /lib, etc) please ensure your physical or virtual machine is booted from one of the available Server Backup disaster recovery media.")
    public static final String IF_YOU_ARE_RESTORING_YOUR_SYSTEM_PARTITION = "Messages.UI.if-you-are-restoring-your-system-partition";
    @I18NMessage("If you are the administrator, check the log files for details.")
    public static final String IF_YOU_ARE_THE_ADMINISTRATOR_CHECK_THE_LOG_FILES_FOR_DETAILS = "Messages.if-you-are-the-administrator-check-the-log-files-for-details";
}
