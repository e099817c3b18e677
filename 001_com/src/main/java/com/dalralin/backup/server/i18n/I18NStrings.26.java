package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Localized message keys with their default texts. The keys declared here cover
 * policy, port, product, protocol, quota, and reboot-related messages.
 */
public interface I18NStrings {

    // Policy / UI labels and messages.

    /** I18N key Messages.UI.Tooltips.policy-full-block-scan-tooltip. */
    @I18NMessage("If this option is chosen, the policy will perform a full block scan of the agent each time it executes")
    public String POLICY_FULL_BLOCK_SCAN_TOOLTIP = "Messages.UI.Tooltips.policy-full-block-scan-tooltip";

    /** I18N key Labels.UI.policy-has-alerts. */
    @I18NMessage("Policy has alerts")
    public String POLICY_HAS_ALERTS = "Labels.UI.policy-has-alerts";

    /** I18N key Messages.Error.policy-has-invalid-spec. */
    @I18NMessage("Policy (''{0}'') has invalid spec!")
    public String POLICY_HAS_INVALID_SPEC = "Messages.Error.policy-has-invalid-spec";

    /** I18N key Messages.UI.policy-has-run-but-currently-has-no-completed-recovery-points-in-its-disk-safe. */
    @I18NMessage("Policy has run but currently has no completed recovery points in its disk safe")
    public String POLICY_HAS_RUN_BUT_CURRENTLY_HAS_NO_COMPLETED_RECOVERY_POINTS_IN_ITS_DISK_SAFE = "Messages.UI.policy-has-run-but-currently-has-no-completed-recovery-points-in-its-disk-safe";

    /** I18N key Messages.UI.Tooltips.policy-hours-of-day-tooltip. */
    @I18NMessage("The policy will run during these hours of the day. For example, if the starting minute is 15, and the policy runs at 6am and 6pm, it will execute at 6:15a and 6:15p")
    public String POLICY_HOURS_OF_DAY_TOOLTIP = "Messages.UI.Tooltips.policy-hours-of-day-tooltip";

    /** I18N key Messages.UI.policy-is-disabled. */
    @I18NMessage("Policy is disabled")
    public String POLICY_IS_DISABLED = "Messages.UI.policy-is-disabled";

    /** I18N key Labels.UI.policy-is-in-an-unknown-state. */
    @I18NMessage("Policy is in an unknown state")
    public String POLICY_IS_IN_AN_UNKNOWN_STATE = "Labels.UI.policy-is-in-an-unknown-state";

    /** I18N key Labels.UI.policy-is-not-ok. */
    @I18NMessage("Policy is not OK")
    public String POLICY_IS_NOT_OK = "Labels.UI.policy-is-not-ok";

    /** I18N key Labels.UI.policy-is-ok. */
    @I18NMessage("Policy is OK")
    public String POLICY_IS_OK = "Labels.UI.policy-is-ok";

    /** I18N key Messages.UI.policy-last-completed-with-alerts. */
    @I18NMessage("Policy last completed with alerts")
    public String POLICY_LAST_COMPLETED_WITH_ALERTS = "Messages.UI.policy-last-completed-with-alerts";

    /** I18N key Messages.UI.policy-merge-schedule-is-invalid. */
    @I18NMessage("Policy merge schedule is invalid")
    public String POLICY_MERGE_SCHEDULE_IS_INVALID = "Messages.UI.policy-merge-schedule-is-invalid";

    /** I18N key Messages.UI.Tooltips.policy-minutely-tooltip. */
    @I18NMessage("The policy will execute every X minutes. For example, if X is 30, the policy will run every hour at :00 and :30 minutes")
    public String POLICY_MINUTELY_TOOLTIP = "Messages.UI.Tooltips.policy-minutely-tooltip";

    /** I18N key Messages.UI.Tooltips.policy-months-of-year-tooltip. */
    @I18NMessage("The policy will run at the specified start time, on the chosen day of the month, during these months of the year.")
    public String POLICY_MONTHS_OF_YEAR_TOOLTIP = "Messages.UI.Tooltips.policy-months-of-year-tooltip";

    /** I18N key Labels.UI.policy-name. */
    @I18NMessage("Policy Name")
    public String POLICY_NAME = "Labels.UI.policy-name";

    /** I18N key Labels.UI.policy-name-cannnot-be-empty. */
    @I18NMessage("Policy name cannot be empty")
    public String POLICY_NAME_CANNOT_BE_EMPTY = "Labels.UI.policy-name-cannnot-be-empty";

    /** I18N key Messages.UI.Tooltips.policy-name-tooltip. */
    @I18NMessage("The policy name is a short string identifying the policy. It cannot be empty and cannot be the same as any other policy's name.")
    public String POLICY_NAME_TOOLTIP = "Messages.UI.Tooltips.policy-name-tooltip";

    /** I18N key Messages.UI.policy-publish-status. */
    @I18NMessage("Policy Publish Status - ")
    public String POLICY_PUBLISH_STATUS = "Messages.UI.policy-publish-status";

    /** I18N key Messages.UI.Tooltips.policy-recovery-point-limit-tooltip. */
    @I18NMessage("The recovery point limit specifies how many available recovery points to keep in the disk safe. Any additional recovery points will automatically be merged when the policy executes.")
    public String POLICY_RECOVERY_POINT_LIMIT_TOOLTIP = "Messages.UI.Tooltips.policy-recovery-point-limit-tooltip";

    /** I18N key Messages.UI.policy-schedule-is-invalid. */
    @I18NMessage("Policy schedule is invalid")
    public String POLICY_SCHEDULE_IS_INVALID = "Messages.UI.policy-schedule-is-invalid";

    /** I18N key Labels.UI.policy-settings. */
    @I18NMessage("Policy Settings")
    public String POLICY_SETTINGS = "Labels.UI.policy-settings";

    /** I18N key Messages.UI.Tooltips.policy-start-time-tooltip. */
    @I18NMessage("The policy will execute at this specific time.")
    public String POLICY_START_TIME_TOOLTIP = "Messages.UI.Tooltips.policy-start-time-tooltip";

    /** I18N key Messages.UI.Tooltips.policy-starting-minute-tooltip. */
    @I18NMessage("The policy will begin running at X minutes past the our. For example, if X is 15, the policy will begin at :15")
    public String POLICY_STARTING_MINUTE_TOOLTIP = "Messages.UI.Tooltips.policy-starting-minute-tooltip";

    /** I18N key Labels.UI.policy-successfully-scheduled. */
    @I18NMessage("Policy successfully scheduled")
    public String POLICY_SUCCESSFULLY_SCHEDULED = "Labels.UI.policy-successfully-scheduled";

    /** I18N key Labels.UI.policy-summary. */
    @I18NMessage("Data Protection Policy Summary")
    public String POLICY_SUMMARY = "Labels.UI.policy-summary";

    /** I18N key Labels.UI.policy-task-instance-could-not-be-found. */
    @I18NMessage("Policy Task Instance could not be found")
    public String POLICY_TASK_INSTANCE_COULD_NOT_BE_FOUND = "Labels.UI.policy-task-instance-could-not-be-found";

    /** I18N key Labels.UI.policy-task-pool. */
    @I18NMessage("Disk Safe Task Pool")
    public String POLICY_TASK_POOL = "Labels.UI.policy-task-pool";

    /** I18N key Messages.UI.polling-instance-for-database-details. */
    @I18NMessage("Polling instance for database details")
    public String POLLING_INSTANCE_FOR_DATABASE_DETAILS = "Messages.UI.polling-instance-for-database-details";

    /** I18N key Messages.UI.polling-instance-for-databases. */
    @I18NMessage("Polling instance for databases")
    public String POLLING_INSTANCE_FOR_DATABASES = "Messages.UI.polling-instance-for-databases";

    /** I18N key Labels.UI.pool-size. */
    @I18NMessage("Current threads in pool")
    public String POOL_SIZE = "Labels.UI.pool-size";

    /** I18N key Labels.UI.pooled-license. */
    @I18NMessage("Pooled License")
    public String POOLED_LICENSE = "Labels.UI.pooled-license";

    /** I18N key Labels.UI.port. */
    @I18NMessage("Port")
    public String PORT = "Labels.UI.port";

    /** I18N key Messages.Errors.Main.agent-port-invalid. */
    @I18NMessage("Agent port {0} is not valid")
    public String PORT_NOT_VALID = "Messages.Errors.Main.agent-port-invalid";

    /** I18N key Labels.UI.port-number. */
    @I18NMessage("Port Number")
    public String PORT_NUMBER = "Labels.UI.port-number";

    /** I18N key Messages.UI.port-number-change-warning. */
    @I18NMessage("If you changed your port number you will need to manually browse to the new URL")
    public String PORT_NUMBER_CHANGE_WARNING = "Messages.UI.port-number-change-warning";

    /** I18N key Labels.UI.port-number-greater-than. */
    @I18NMessage("Port number greater than")
    public String PORT_NUMBER_GREATER_THAN = "Labels.UI.port-number-greater-than";

    /** I18N key Labels.UI.port-number-less-than. */
    @I18NMessage("Port number less than")
    public String PORT_NUMBER_LESS_THAN = "Labels.UI.port-number-less-than";

    /** I18N key Messages.UI.port-number-must-be-an-integer. */
    @I18NMessage("Port number must be an integer between 1 and 65535")
    public String PORT_NUMBER_MUST_BE_AN_INTEGER = "Messages.UI.port-number-must-be-an-integer";

    /** I18N key Messages.VALIDATION.port-number-must-be-between-1-and-65535. */
    @I18NMessage("Port number must be between 1 and 65535.")
    public String PORT_NUMBER_MUST_BE_BETWEEN_1_AND_65535 = "Messages.VALIDATION.port-number-must-be-between-1-and-65535";

    /** I18N key Messages.Main.port-number-must-be-specified. */
    @I18NMessage("Port number must be specified")
    public String PORT_NUMBER_MUST_BE_SPECIFIED = "Messages.Main.port-number-must-be-specified";

    /** I18N key Labels.UI.power-user. */
    @I18NMessage("Power-User")
    public String POWER_USER = "Labels.UI.power-user";

    /** I18N key Labels.UI.power-users. */
    @I18NMessage("Power-Users")
    public String POWER_USERS = "Labels.UI.power-users";

    /** I18N key Messages.UI.power-users-are-disabled-in-the-current-product-configuration. */
    @I18NMessage("Power-users are disabled in the current product configuration.")
    public String POWER_USERS_ARE_DISABLED_IN_THE_CURRENT_PRODUCT_CONFIGURATION = "Messages.UI.power-users-are-disabled-in-the-current-product-configuration";

    /** I18N key Messages.API.power-users-can-only-alter-a-groups-users-volumes-and-agent-permissions. */
    @I18NMessage("Power-users can only alter a group's users, volumes, and agent permissions.")
    public String POWER_USERS_CAN_ONLY_ALTER_A_GROUPS_USERS_VOLUMES_AND_AGENT_PERMISSIONS = "Messages.API.power-users-can-only-alter-a-groups-users-volumes-and-agent-permissions";

    /** I18N key Messages.API.power-users-can-only-alter-a-volumes-users-and-groups. */
    @I18NMessage("Power-users can only alter a volume's users and groups.")
    public String POWER_USERS_CAN_ONLY_ALTER_A_VOLUMES_USERS_AND_GROUPS = "Messages.API.power-users-can-only-alter-a-volumes-users-and-groups";

    /** I18N key Messages.UI.power-users-require-enabled-volumes. */
    @I18NMessage("Power-users require enabled volumes")
    public String POWER_USERS_REQUIRE_ENABLED_VOLUMES = "Messages.UI.power-users-require-enabled-volumes";

    /** I18N key Labels.UI.preferred-protocol. */
    @I18NMessage("Preferred Protocol")
    public String PREFERRED_PROTOCOL = "Labels.UI.preferred-protocol";

    /** I18N key Labels.UI.preparing-file-download. */
    @I18NMessage("Preparing File Download...")
    public String PREPARING_FILE_DOWNLOAD = "Labels.UI.preparing-file-download";

    /** I18N key Messages.preparing-to-deploy-agent-software. */
    @I18NMessage("Preparing to deploy agent software...")
    public String PREPARING_TO_DEPLOY_AGENT_SOFTWARE = "Messages.preparing-to-deploy-agent-software";

    /** I18N key Messages.preset-policies. */
    @I18NMessage("Preset Policies")
    public String PRESET_POLICIES = "Messages.preset-policies";

    /** I18N key Labels.UI.preview. */
    @I18NMessage("Preview")
    public String PREVIEW = "Labels.UI.preview";

    /** I18N key Messages.UI.previous-association-detected. */
    @I18NMessage("Previous association detected")
    public String PREVIOUS_ASSOCIATION_DETECTED = "Messages.UI.previous-association-detected";

    /** I18N key Labels.UI.price. */
    @I18NMessage("Price")
    public String PRICE = "Labels.UI.price";

    /** I18N key Messages.Main.private-key-file-created. */
    @I18NMessage("Created private key file(encoded): {0}")
    public String PRIVATE_KEY_FILE_CREATED = "Messages.Main.private-key-file-created";

    /** I18N key Errors.Main.private-key-not-a-regular-file. */
    @I18NMessage("Server RSA private key ({0}) found, but not a regular file")
    public String PRIVATE_KEY_NOT_A_REGULAR_FILE = "Errors.Main.private-key-not-a-regular-file";

    /** I18N key Alerts.Main.problem-checking-disk-usage. */
    @I18NMessage("Problem checking disk usage")
    public String PROBLEM_CHECKING_DISK_USAGE = "Alerts.Main.problem-checking-disk-usage";

    /** I18N key Messages.Main.processed-x-out-of-y-control-panel-users. */
    @I18NMessage("Processed {0} out of {1} control panel users")
    public String PROCESSED_X_OUT_OF_Y_CONTROL_PANEL_USERS = "Messages.Main.processed-x-out-of-y-control-panel-users";

    /** I18N key Messages.Main.processed-x-out-of-y-tasks. */
    @I18NMessage("Processed {0} out of {1} tasks ({2} successful, {3} failed)")
    public String PROCESSED_X_OUT_OF_Y_TASKS = "Messages.Main.processed-x-out-of-y-tasks";

    /** I18N key Messages.UI.processing. */
    @I18NMessage("Processing")
    public String PROCESSING = "Messages.UI.processing";

    /** I18N key Errors.Main.processing-x-recovery-points. */
    @I18NMessage("Processing {0} recovery point{1}")
    public String PROCESSING_X_RECOVERY_POINTS = "Errors.Main.processing-x-recovery-points";

    /** I18N key Labels.UI.processors-detected. */
    @I18NMessage("Processors Detected")
    public String PROCESSORS_DETECTED = "Labels.UI.processors-detected";

    /** I18N key Messages.Main.processors-detected-value. */
    @I18NMessage("Processors Detected: {0}")
    public String PROCESSORS_DETECTED_VALUE = "Messages.Main.processors-detected-value";

    /** I18N key Labels.UI.product-details-for. */
    @I18NMessage("Product Details for {0}")
    public String PRODUCT_DETAILS_FOR = "Labels.UI.product-details-for";

    /** I18N key Labels.UI.product-features. */
    @I18NMessage("Product Features")
    public String PRODUCT_FEATURES = "Labels.UI.product-features";

    /** I18N key Labels.UI.product-header-string. */
    @I18NMessage("Northwind Server Backup - Data Center Console")
    public String PRODUCT_HEADER_STRING = "Labels.UI.product-header-string";

    /** I18N key Labels.UI.product-invoices. */
    @I18NMessage("Product Invoices")
    public String PRODUCT_INVOICES = "Labels.UI.product-invoices";

    /** I18N key Labels.UI.product-key. */
    @I18NMessage("Product Key")
    public String PRODUCT_KEY = "Labels.UI.product-key";

    /** I18N key Messages.UI.product-key-cannot-be-empty. */
    @I18NMessage("Product key cannot be empty")
    public String PRODUCT_KEY_CANNOT_BE_EMPTY = "Messages.UI.product-key-cannot-be-empty";

    /** I18N key Errors.main.product-key-is-needed. */
    @I18NMessage("Product Key is needed")
    public String PRODUCT_KEY_IS_NEEDED = "Errors.main.product-key-is-needed";

    /** I18N key Labels.UI.product-key-tooltip. */
    @I18NMessage("This is the 36 character product activation code and looks like xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx  It is best to copy and paste this code into the form.")
    public String PRODUCT_KEY_TOOLTIP = "Labels.UI.product-key-tooltip";

    /** I18N key Messages.Main.product-id. */
    @I18NMessage("Product {0}")
    public String PRODUCT_MESSAGE = "Messages.Main.product-id";

    /** I18N key Labels.UI.product-name. */
    @I18NMessage("Product Name")
    public String PRODUCT_NAME = "Labels.UI.product-name";

    /** I18N key Labels.UI.product-type. */
    @I18NMessage("Product Type")
    public String PRODUCT_TYPE = "Labels.UI.product-type";

    /** I18N key Errors.Main.product-type-does-not-match. */
    @I18NMessage("Installed product does not match product specified in license key. installed = {0};  licensed = {1}")
    public String PRODUCT_TYPE_MISMATCH = "Errors.Main.product-type-does-not-match";

    /** I18N key Labels.UI.product-version. */
    @I18NMessage("Product Version")
    public String PRODUCT_VERSION = "Labels.UI.product-version";

    /** I18N key Labels.UI.products. */
    @I18NMessage("Products")
    public String PRODUCTS = "Labels.UI.products";

    /** I18N key Errors.Main.program-must-be-run-as-a-service. */
    @I18NMessage("Program must be run as a service")
    public String PROGRAM_MUST_BE_RUN_AS_A_SERVICE = "Errors.Main.program-must-be-run-as-a-service";

    /** I18N key Labels.UI.progress. */
    @I18NMessage("Progress")
    public String PROGRESS = "Labels.UI.progress";

    /** I18N key Errors.Main.properties-file-not-found. */
    @I18NMessage("Properties file not found ''{0}''")
    public String PROPERTIES_FILE_NOT_FOUND = "Errors.Main.properties-file-not-found";

    /** I18N key Errors.Main.protect-all-no-eligible-devices. */
    @I18NMessage("Your disk safe is configured to replicate all eligible devices and none were found")
    public String PROTECT_ALL_NO_ELIGIBLE_DEVICES = "Errors.Main.protect-all-no-eligible-devices";

    /** I18N key Errors.Main.protect-specific-no-eligible-devices. */
    @I18NMessage("You disk safe has specific devices selected to replicate and none of them were eligible")
    public String PROTECT_SPECIFIC_NO_ELIGIBLE_DEVICES = "Errors.Main.protect-specific-no-eligible-devices";

    /** I18N key Messages.Main.protecting-control-panel-instance. */
    @I18NMessage("Protecting control panel instance ''{0}'' ({1})")
    public String PROTECTING_CONTROL_PANEL_INSTANCE = "Messages.Main.protecting-control-panel-instance";

    /** I18N key Messages.Main.protecting-control-panel-instances. */
    @I18NMessage("Protecting control panel instances")
    public String PROTECTING_CONTROL_PANEL_INSTANCES = "Messages.Main.protecting-control-panel-instances";

    /** I18N key Messages.UI.protocol-change-warning. */
    @I18NMessage("If you disabled this protocol, you will need to switch to the other protocol manually")
    public String PROTOCOL_CHANGE_WARNING = "Messages.UI.protocol-change-warning";

    /** I18N key Errors.Main.protocol-error-block-data-stream. */
    @I18NMessage("Protocol error, expected block data stream")
    public String PROTOCOL_ERROR_BLOCK_DATA_STREAM = "Errors.Main.protocol-error-block-data-stream";

    /** I18N key Errors.Main.protocol-error-exclude-response. */
    @I18NMessage("Protocol error, expected response containing list of excluded paths")
    public String PROTOCOL_ERROR_EXCLUDE_RESPONSE = "Errors.Main.protocol-error-exclude-response";

    /** I18N key Errors.Main.protocol-error-expected-command-response. */
    @I18NMessage("Protocol error, expected command response from agent")
    public String PROTOCOL_ERROR_EXPECTED_COMMAND_RESPONSE = "Errors.Main.protocol-error-expected-command-response";

    /** I18N key Errors.Main.protocol-error-expected-request-finished. */
    @I18NMessage("Protocol error, expected request finished")
    public String PROTOCOL_ERROR_EXPECTED_REQUEST_FINISHED = "Errors.Main.protocol-error-expected-request-finished";

    /** I18N key Errors.Main.protocol-error-extent-stream. */
    @I18NMessage("Protocol error, expected extent stream")
    public String PROTOCOL_ERROR_EXTENT_STREAM = "Errors.Main.protocol-error-extent-stream";

    /** I18N key Errors.Main.protocol-error-sector-data-stream. */
    @I18NMessage("Protocol error, expected sector data stream")
    public String PROTOCOL_ERROR_SECTOR_DATA_STREAM = "Errors.Main.protocol-error-sector-data-stream";

    /** I18N key Errors.Main.protocol-error-unexpected-command-finished-before-request-end. */
    @I18NMessage("Protocol error, received command finished before end of request")
    public String PROTOCOL_ERROR_UNEXPECTED_COMMAND_FINISHED_BEFORE_REQUEST_END = "Errors.Main.protocol-error-unexpected-command-finished-before-request-end";

    /** I18N key Errors.Main.protocol-error-unrecognized-message-from-agent. */
    @I18NMessage("Protocol error, unrecognized message from agent")
    public String PROTOCOL_ERROR_UNRECOGNIZED_MESSAGE = "Errors.Main.protocol-error-unrecognized-message-from-agent";

    /** I18N key Messages.Main.proxy-server-on-port.stopped.. */
    @I18NMessage("Proxy server on port {0} stopped.")
    public String PROXY_SERVER_ON_PORT_STOPPED = "Messages.Main.proxy-server-on-port.stopped.";

    /** I18N key Labels.UI.public-key. */
    @I18NMessage("Public Key")
    public String PUBLIC_KEY = "Labels.UI.public-key";

    /** I18N key Labels.UI.purchase. */
    @I18NMessage("Purchase")
    public String PURCHASE = "Labels.UI.purchase";

    /** I18N key Labels.UI.purchase-license-url. */
    @I18NMessage("http://shop.example/pricing")
    public String PURCHASE_LICENSE_URL = "Labels.UI.purchase-license-url";

    /** I18N key Labels.UI.pv-count. */
    @I18NMessage("PV Count")
    public String PV_COUNT = "Labels.UI.pv-count";

    /** I18N key Messages.UI.pxe-boot-image. */
    @I18NMessage("PXE Boot Image")
    public String PXE_BOOT_IMAGE = "Messages.UI.pxe-boot-image";

    /** I18N key Messages.qemu. */
    @I18NMessage("QEMU")
    public String QEMU = "Messages.qemu";

    /** I18N key Messages.querying-for-objects-to-remove. */
    @I18NMessage("Querying for objects to remove")
    public String QUERYING_FOR_OBJECTS_TO_REMOVE = "Messages.querying-for-objects-to-remove";

    /** I18N key Labels.UI.question-mark. */
    @I18NMessage("?")
    public String QUESTION_MARK = "Labels.UI.question-mark";

    /** I18N key Labels.UI.queued. */
    @I18NMessage("Queued")
    public String QUEUED = "Labels.UI.queued";

    /** I18N key Messages.Main.queued-task. */
    @I18NMessage("Queued")
    public String QUEUED_TASK = "Messages.Main.queued-task";

    /** I18N key Labels.UI.queued-time. */
    @I18NMessage("Time In Queue")
    public String QUEUED_TIME = "Labels.UI.queued-time";

    /** I18N key Labels.UI.quicklz. */
    @I18NMessage("QuickLZ")
    public String QUICKLZ = "Labels.UI.quicklz";

    /** I18N key Messages.quota. */
    @I18NMessage("Quota")
    public String QUOTA = "Messages.quota";

    /** I18N key Messages.UI.quota-cannot-be-empty. */
    @I18NMessage("Quota cannot be empty")
    public String QUOTA_CANNOT_BE_EMPTY = "Messages.UI.quota-cannot-be-empty";

    /** I18N key Messages.UI.quota-must-be-a-percentage. */
    @I18NMessage("Quota must be a percentage between 0 and 100")
    public String QUOTA_MUST_BE_A_PERCENTAGE = "Messages.UI.quota-must-be-a-percentage";

    /** I18N key Messages.UI.quota-must-be-greater-than-zero. */
    @I18NMessage("Quota must be greater than 0")
    public String QUOTA_MUST_BE_GREATER_THAN_ZERO = "Messages.UI.quota-must-be-greater-than-zero";

    /** I18N key Labels.UI.quota-type. */
    @I18NMessage("Quota Type")
    public String QUOTA_TYPE = "Labels.UI.quota-type";

    /** I18N key Errors.DiskSafe.qutoa-type-is-unknown. */
    @I18NMessage("Unknown quota type specified")
    public String QUOTA_TYPE_IS_UNKNOWN = "Errors.DiskSafe.qutoa-type-is-unknown";

    /** I18N key Errors.DiskSafe.quota-type-must-be-same-as-volume-quota-type. */
    @I18NMessage("Quota type must be same as volume quota type")
    public String QUOTA_TYPE_MUST_BE_SAME_AS_VOLUME_QUOTA_TYPE = "Errors.DiskSafe.quota-type-must-be-same-as-volume-quota-type";

    /** I18N key Messages.Volume.quota-type-must-be-specified. */
    @I18NMessage("Quota type must be specified")
    public String QUOTA_TYPE_MUST_BE_SPECIFIED = "Messages.Volume.quota-type-must-be-specified";

    /** I18N key Errors.DiskSafe.quota-type-none-cannot-have-soft-or-hard-quota-values. */
    @I18NMessage("Quota type 'NONE' cannot have soft or hard quota values")
    public String QUOTA_TYPE_NONE_CANNOT_HAVE_SOFT_OR_HARD_QUOTA_VALUES = "Errors.DiskSafe.quota-type-none-cannot-have-soft-or-hard-quota-values";

    /** I18N key Messages.VALIDATION.quota-values-must-be-greater-than-zero. */
    @I18NMessage("Quota values must be greater than zero")
    public String QUOTA_VALUES_MUST_BE_GREATER_THAN_ZERO = "Messages.VALIDATION.quota-values-must-be-greater-than-zero";

    /** I18N key Labels.UI.quotas. */
    @I18NMessage("Quotas")
    public String QUOTAS = "Labels.UI.quotas";

    /** I18N key Debug.Blockstore.r1db-version. */
    @I18NMessage("R1DB Version {0}")
    public String R1DB_VERSION = "Debug.Blockstore.r1db-version";

    /** I18N key Labels.UI.dalralin-cdp. */
    @I18NMessage("Northwind Server Backup Manager")
    public String DALRALIN_CDP = "Labels.UI.dalralin-cdp";

    /** I18N key Labels.UI.dalralin-cdp-advanced-edition. */
    @I18NMessage("Northwind Server Backup Advanced - Backup Manager")
    public String DALRALIN_CDP_ADVANCED_EDITION = "Labels.UI.dalralin-cdp-advanced-edition";

    /** I18N key Labels.UI.dalralin-cdp-data-center-edition. */
    @I18NMessage("Northwind Server Backup - Data Center Console")
    public String DALRALIN_CDP_DATA_CENTER_EDITION = "Labels.UI.dalralin-cdp-data-center-edition";

    /** I18N key Labels.UI.dalralin-cdp-enterprise-edition. */
    @I18NMessage("Northwind Server Backup Enterprise - Backup Manager")
    public String DALRALIN_CDP_ENTERPRISE_EDITION = "Labels.UI.dalralin-cdp-enterprise-edition";

    /** I18N key Labels.UI.dalralin-cdp-free-edition. */
    @I18NMessage("Northwind Server Backup Free - Backup Manager")
    public String DALRALIN_CDP_FREE_EDITION = "Labels.UI.dalralin-cdp-free-edition";

    /** I18N key Labels.UI.dalralin-cdp-standard-edition. */
    @I18NMessage("Northwind Server Backup Standard - Backup Manager")
    public String DALRALIN_CDP_STANDARD_EDITION = "Labels.UI.dalralin-cdp-standard-edition";

    /** I18N key Labels.UI.raid-level. */
    @I18NMessage("RAID Level")
    public String RAID_LEVEL = "Labels.UI.raid-level";

    /** I18N key Messages.UI.re-registering-existing-dcc. */
    @I18NMessage("Re-registering existing DCC")
    public String RE_REGISTERING_EXISTING_DCC = "Messages.UI.re-registering-existing-dcc";

    /** I18N key Labels.UI.reactivate-license. */
    @I18NMessage("Re-Activate License")
    public String REACTIVATE_LICENSE = "Labels.UI.reactivate-license";

    /** I18N key Messages.Errors.Main.read-buffer-size-greater-then-max. */
    @I18NMessage("Read buffer size greater then {0} bytes: {1}")
    public String READ_BUFFER_SIZE_GREATER_THEN_MAX = "Messages.Errors.Main.read-buffer-size-greater-then-max";

    /** I18N key Messages.Errors.Main.read-buffer-size-less-than-zero. */
    @I18NMessage("Read buffer size less than zero {0}.")
    public String READ_BUFFER_SIZE_LESS_THAN_ZERO = "Messages.Errors.Main.read-buffer-size-less-than-zero";

    /** I18N key Labels.UI.read-more-about. */
    @I18NMessage("Read more about ")
    public String READ_MORE_ABOUT = "Labels.UI.read-more-about";

    /** I18N key Messages.Main.reading-backup-response. */
    @I18NMessage("Reading replication response from agent")
    public String READING_BACKUP_RESPONSE = "Messages.Main.reading-backup-response";

    /** I18N key Messages.Main.reading-deltas-from-network. */
    @I18NMessage("Reading deltas from network")
    public String READING_DELTAS_FROM_NETWORK = "Messages.Main.reading-deltas-from-network";

    /** I18N key Messages.Main.reading-default-excludes-from-agent. */
    @I18NMessage("Reading default excludes from agent")
    public String READING_IMPLICIT_EXCLUDES_FROM_AGENT = "Messages.Main.reading-default-excludes-from-agent";

    /** I18N key Labels.UI.reboot-after-restore. */
    @I18NMessage("Reboot After Restore")
    public String REBOOT_AFTER_RESTORE = "Labels.UI.reboot-after-restore";

    /** I18N key Messages.UI.reboot-into-windows. */
    @I18NMessage("Reboot into Windows")
    public String REBOOT_INTO_WINDOWS = "Messages.UI.reboot-into-windows";

    /** I18N key Messages.reboot-server-after-deployment. */
    @I18NMessage("Reboot server after deployment")
    public String REBOOT_SERVER_AFTER_DEPLOYMENT = "Messages.reboot-server-after-deployment";

    /** I18N key Messages.reboot-servers-after-deployment. */
    @I18NMessage("Reboot servers after deployment")
    public String REBOOT_SERVERS_AFTER_DEPLOYMENT = "Messages.reboot-servers-after-deployment";

    /** I18N key Messages.UI.reboot-the-target-host-after-the-restore-is-performed. */
    @I18NMessage("Reboot the target host after the restore is performed")
    public String REBOOT_THE_TARGET_HOST_AFTER_THE_RESTORE_IS_PERFORMED = "Messages.UI.reboot-the-target-host-after-the-restore-is-performed";

    /** I18N key Labels.UI.rebooting-after-restore. */
    @I18NMessage("Rebooting After Restore")
    public String REBOOTING_AFTER_RESTORE = "Labels.UI.rebooting-after-restore";

    /** I18N key Labels.UI.rebuild-swap-partitions. */
    @I18NMessage("Rebuild Swap Partitions")
    public String REBUILD_SWAP_PARTITIONS = "Labels.UI.rebuild-swap-partitions";

    /** I18N key Messages.UI.rebuild-the-swap-partitions-on-the-target-host. */
    @I18NMessage("Rebuild the swap partitions on the target host")
    public String REBUILD_THE_SWAP_PARTITIONS_ON_THE_TARGET_HOST = "Messages.UI.rebuild-the-swap-partitions-on-the-target-host";

    /** I18N key Labels.UI.rebuilding-swap-partitions. */
    @I18NMessage("Rebuilding Swap Partitions")
    public String REBUILDING_SWAP_PARTITIONS = "Labels.UI.rebuilding-swap-partitions";
}
