package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

public interface I18NStrings {
    /**
     * The constant's name and its key describe different things. Only the key and the default text
     * are what a user or translator sees, so rename freely but leave the key string as it is.
     */
    @I18NMessage("IO error on socket encountered while sending MD restore request")
    String IO_ERROR_ENCOUNTERED_WHILE_SENDING_ARRAY_INFO = "Messages.Main.io-error-encountered-while-sending-md-restore-request";

    @I18NMessage("IO Error encountered while sending blocks")
    String IO_ERROR_ENCOUNTERED_WHILE_SENDING_BLOCKS = "Messages.Main.io-error-encountered-while-sending-bmr-blocks";

    @I18NMessage("IO error encountered while sending clean-up request")
    String IO_ERROR_ENCOUNTERED_WHILE_SENDING_CLEAN_UP_REQUEST = "Messages.Main.io-error-encountered-while-sending-clean-up-request";

    @I18NMessage("IO error encountered while sending setup request")
    String IO_ERROR_ENCOUNTERED_WHILE_SENDING_SETUP_REQUEST = "Messages.Main.io-error-encountered-while-sending-setup-request";

    @I18NMessage("IO error on socket encountered while waiting for Bare Metal Restore response")
    String IO_ERROR_ENCOUNTERED_WHILE_WAITING_FOR_BMR_RESPONSE = "Messages.Main.io-error-encountered-waiting-for-bmr-response";

    @I18NMessage("IO error on socket encountered while waiting for MD backup response")
    String IO_ERROR_ENCOUNTERED_WHILE_WAITING_FOR_MD_BACKUP_RESPONSE = "Messages.Main.io-error-encountered-waiting-for-md-backup-response";

    @I18NMessage("IO error on socket encountered while waiting for LVM backup response")
    String IO_ERROR_ENCOUNTERED_WHILE_WAITING_FOR_RESPONSE = "Messages.Main.io-error-encountered-waiting-for-lvm-backup-response";

    /**
     * Key prefixes are compared exactly, so Messages.main here and Messages.Main elsewhere are
     * different strings. A translation must use the same case as the key to match.
     */
    @I18NMessage("IO Error encountered on socket while waiting to finish a Post-BMR request")
    String IO_ERROR_ENCOUNTERED_WHILE_WAITING_TO_FINISH_A_POST_BMR_REQUEST = "Messages.main.io-error-during-post-bmr-response";

    /**
     * This key also uses the lower-case Messages.main prefix, and a translation only matches if it
     * uses that same case.
     */
    @I18NMessage("IO Error encountered on socket while attempting to send a Post-BMR request")
    String IO_ERROR_ON_SOCKET_WHILE_SENDING_POST_BMR_REQUEST = "Messages.main.io-error-while-sending-post-bmr-request";

    /**
     * A doubled single quote is how MessageFormat emits one literal quote. With a path of
     * /var/data this renders as IO error reading directory '/var/data'. A single quote on each
     * side would instead quote out the placeholder, and {0} would appear as-is.
     */
    @I18NMessage("IO error reading directory ''{0}''")
    String IO_ERROR_READING_DIRECTORY = "Errors.Volume.io-error-reading-directory";

    @I18NMessage("IO error responding to replication request")
    String IO_ERROR_RESPONDING_TO_REPLICATION_REQUEST = "Messages.io-error-responding-to-replication-request";

    @I18NMessage("I/O Error occurred while reading blocks from disk safe: {0}")
    String IO_ERROR_WHILE_READING_FROM_DISKSAFE = "Errors.main.io-error-while-reading-from-disksafe-for-archive";

    @I18NMessage("IO error while sending data: {0}")
    String IO_ERROR_WHILE_SENDING_DATA = "Errors.Main.io-error-while-sending-data";

    @I18NMessage("IO error encountered while sending LVM information to agent")
    String IO_ERROR_WHILE_SENDING_LVM_INFO = "Messages.main.error-while-sending-lvm-info";

    @I18NMessage("Encountered an IO exception while authenticating a control panel user")
    String IO_EXCEPTION_WHILE_AUTHENTICATING_CONTROL_PANEL_USER = "Messages.Main.io-exception-while-authenticating-control-panel-user";

    @I18NMessage("Encountered an IO exception while gathering control panel user list")
    String IO_EXCEPTION_WHILE_CONTROL_PANEL_USER_LIST = "Messages.Main.io-exception-while-control-panel-user-list";

    @I18NMessage("Encountered an IO exception while executing remote command")
    String IO_EXCEPTION_WHILE_EXECUTING_REMOTE_COMMAND = "Messages.Main.io-exception-while-executing-remote-command";

    @I18NMessage("Encountered an IO exception while verifying the control panel")
    String IO_EXCEPTION_WHILE_VERIFYING_CONTROL_PANEL = "Messages.Main.io-exception-while-verifying-control-panel";

    @I18NMessage("License is pooled license")
    String IS_POOLED_LICENSE = "Messages.Main.is-pooled-license";

    @I18NMessage("ISO")
    String ISO = "Messages.UI.iso";

    @I18NMessage("It only takes a few seconds to activate your license over the Internet.")
    String IT_ONLY_TAKES_A_FEW_SECONDS_TO_ACTIVATE_YOUR_LICENSE = "Labels.UI.it-only-takes-a-few-seconds-to-activate-your-license-over-the-internet";

    @I18NMessage("Items Per Page")
    String ITEMS_PER_PAGE = "Labels.UI.items-per-page";

    /**
     * {0} receives the ivSize value that was read from the key message. Its KEYSIZEBYTES
     * counterpart takes the key size the same way.
     */
    @I18NMessage("({0}) ivSize found in key msg.")
    String IVSIZE_FOUND_IN_KEY_MSG = "Messages.Util.ivsize-found-in-key-msg";

    @I18NMessage("January")
    String JANUARY = "Labels.UI.january";

    @I18NMessage("JDBC driver not found")
    String JDBC_DRIVER_NOT_FOUND = "Errors.Main.jdbc-driver-not-found";

    @I18NMessage("July")
    String JULY = "Labels.UI.july";

    @I18NMessage("June")
    String JUNE = "Labels.UI.june";

    @I18NMessage("KB")
    String KB = "Labels.UI.kb";

    @I18NMessage("KB/s")
    String KBPS = "Labels.UI.kbps";

    @I18NMessage("Keep:")
    String KEEP = "Messages.keep";

    /**
     * The caller supplies the plural suffix as {1}. With 3 and "s" this reads Keeping 3 recovery
     * points, and with 1 and an empty string it reads Keeping 1 recovery point. Translations whose
     * plurals work differently can only follow this two-argument shape.
     */
    @I18NMessage("Keeping {0} recovery point{1}")
    String KEEPING_RECOVERY_POINTS = "Messages.Main.keeping-recovery-points";

    @I18NMessage("Keep the archive point from")
    String KEEP_THE_ARCHIVE_POINT_FROM = "Messages.keep-the-archive-point-from";

    @I18NMessage("Keeps the {0} most recent archive points")
    String KEEPS_THE_X_MOST_RECENT_ARCHIVE_POINTS = "Messages.keeps-the-x-most-recent-archive-points";

    @I18NMessage("Keeps the {0} most recent recovery points")
    String KEEPS_THE_X_MOST_RECENT_RECOVERY_POINTS = "Messages.keeps-the-x-most-recent-recovery-points";

    @I18NMessage("Keeps {0} daily archive points.")
    String KEEPS_DAILY_ARCHIVE_POINTS = "Messages.keeps-daily-archive-points";

    /**
     * The five counts are bound by position in the order hourly, daily, weekly, monthly, yearly. A
     * caller passing 24, 7, 4, 12, 2 gets Keeps 24 hourly, 7 daily, 4 weekly, 12 monthly, and 2
     * yearly archive points. The two variants that follow take the same five arguments in the same
     * order.
     */
    @I18NMessage("Keeps {0} hourly, {1} daily, {2} weekly, {3} monthly, and {4} yearly archive points.")
    String KEEPS_HOURLY_DAILY_WEEKLY_MONTHLY_AND_YEARLY = "Messages.keeps-hourly-daily-weekly-monthly-and-yearly-archive-points";

    @I18NMessage("Keeps {0} hourly, {1} daily, {2} weekly, {3} monthly, and {4} yearly archive points in the cloud.")
    String KEEPS_HOURLY_DAILY_WEEKLY_MONTHLY_AND_YEARLY_IN_THE_CLOUD = "Messages.keeps-hourly-daily-weekly-monthly-and-yearly-archive-points-in-the-cloud";

    @I18NMessage("Keeps {0} hourly, {1} daily, {2} weekly, {3} monthly, and {4} yearly archive points locally.")
    String KEEPS_HOURLY_DAILY_WEEKLY_MONTHLY_AND_YEARLY_LOCALLY = "Messages.keeps-hourly-daily-weekly-monthly-and-yearly-archive-points-locally";

    @I18NMessage("Keeps {0} hourly archive points.")
    String KEEPS_HOURLY_ARCHIVE_POINTS = "Messages.keeps-hourly-archive-points";

    @I18NMessage("Keeps {0} monthly archive points.")
    String KEEPS_MONTHLY_ARCHIVE_POINTS = "Messages.keeps-monthly-archive-points";

    @I18NMessage("Keeps {0} weekly archive points.")
    String KEEPS_WEEKLY_ARCHIVE_POINTS = "Messages.keeps-weekly-archive-points";

    @I18NMessage("Keeps {0} yearly archive points.")
    String KEEPS_YEARLY_ARCHIVE_POINTS = "Messages.keeps-yearly-archive-points";

    @I18NMessage("Key")
    String KEY = "Labels.UI.key";

    @I18NMessage("Key Expires")
    String KEY_EXPIRES = "Labels.UI.key-expires";

    @I18NMessage("Key must be cloneable")
    String KEY_MUST_BE_CLONEABLE = "Errors.Blockstore.key-must-be-cloneable";

    @I18NMessage("Key path ({0}) not found.")
    String KEY_PATH_NOT_FOUND = "Errors.Util.key-path-not-found";

    @I18NMessage("Key payload checksum does not match checksum sent")
    String KEY_PAYLOAD_CHECKSUM_MISMATCH = "Errors.Main.key-payload-checksum-mismatch";

    /**
     * Shown when a decrypted key payload's size differs from the size that was expected. The
     * checksum counterpart directly above reports the other integrity failure.
     */
    @I18NMessage("Decrypted key payload size does not match expected")
    String KEY_PAYLOAD_SIZE_MISMATCH = "Errors.Main.key-payload-size-mismatch";

    @I18NMessage("Key Status")
    String KEY_STATUS = "Labels.UI.key-status";

    @I18NMessage("({0}) keySizeBytes found in key msg.")
    String KEYSIZEBYTES_FOUND_IN_KEY_MSG = "Messages.Util.keysizebytes-found-in-key-msg";

    @I18NMessage("Keystore cannot be empty")
    String KEYSTORE_CANNOT_BE_EMPTY = "Messages.UI.keystore-cannot-be-empty";

    @I18NMessage("Keystore Password")
    String KEYSTORE_PASSWORD = "Messages.keystore-password";

    @I18NMessage("Keystore password cannot be empty")
    String KEYSTORE_PASSWORD_CANNOT_BE_EMPTY = "Messages.keystore-password-cannot-be-empty";

    @I18NMessage("Keystore Path")
    String KEYSTORE_PATH = "Labels.UI.keystore-path";

    @I18NMessage("KVM")
    String KVM = "Messages.kvm";

    @I18NMessage("Label")
    String LABEL = "Labels.UI.label";

    @I18NMessage("Language")
    String LANGUAGE = "Labels.UI.language";

    @I18NMessage("Language file successfully uploaded")
    String LANGUAGE_FILE_SUCCESSFULLY_UPLOADED = "Messages.UI.language-file-successfully-uploaded";

    /**
     * The text ends in a space. Any translation should keep that space if callers append further
     * text to the message.
     */
    @I18NMessage("Language files path ''{0}'' not found ")
    String LANGUAGE_FILES_PATH_NOT_FOUND = "Messages.Main.language-files-path-not-found";

    @I18NMessage("Language Settings")
    String LANGUAGE_SETTINGS = "Labels.UI.language-settings";

    @I18NMessage("Last")
    String LAST = "Labels.UI.last";

    @I18NMessage("Last Checked Entry")
    String LAST_CHECKED_ENTRY = "Labels.UI.last-checked-entry";

    @I18NMessage("Last checked excluded file {0}")
    String LAST_CHECKED_FILE_EXCLUDE = "Messages.Main.last-checked-file-exclude";

    @I18NMessage("Last Completed Replica")
    String LAST_COMPLETED_SYNCH = "Labels.UI.last-completed-synch";

    @I18NMessage("Last Day")
    String LAST_DAY = "Labels.UI.last-day";

    @I18NMessage("Last day of the month")
    String LAST_DAY_OF_THE_MONTH = "Messages.last-day-of-the-month";

    @I18NMessage("Last Device Path")
    String LAST_DEVICE_PATH = "Labels.UI.last-device-path";

    @I18NMessage("Last Edited On")
    String LAST_EDITED_ON = "Labels.UI.last-edited-on";

    /**
     * The same default text is also used by LAST_RUN_TIME, but under a different key, so each can
     * be translated on its own. Merging the two would make both labels share one translation.
     */
    @I18NMessage("Last Run Time")
    String LAST_EXECUTION_TIME = "Labels.UI.last-execution-time";

    @I18NMessage("Last {0} Finished Replications")
    String LAST_FINISHED_REPLICATION_TASKS = "Labels.UI.last-finished-replication-tasks";

    @I18NMessage("Last saved delta for block #{0}")
    String LAST_INSERTED_BLOCK = "Messages.Main.last-inserted-block";

    @I18NMessage("Last Run")
    String LAST_RUN = "Labels.Main.last-run";

    @I18NMessage("Last Run State")
    String LAST_RUN_STATE = "Labels.UI.last-run-state";

    @I18NMessage("Last Run Status")
    String LAST_RUN_STATUS = "Labels.UI.last-run-status";

    @I18NMessage("Last Run Time")
    String LAST_RUN_TIME = "Labels.UI.last-run-time";

    /**
     * Three positional arguments are expected: the first and last block of the range just sent,
     * then the total. With 100, 199, 5000 this reads Last sent blocks 100 through 199 of 5000.
     */
    @I18NMessage("Last sent blocks {0} through {1} of {2}")
    String LAST_SENT_BLOCKS_THROUGH_OF = "Messages.Main.last-sent-block-through-of";

    @I18NMessage("Last Replica Type")
    String LAST_SYNCH_TYPE = "Labels.UI.last-synch-type";

    @I18NMessage("Last Transaction ID")
    String LAST_TRANSACTION_ID = "Labels.UI.last-transaction-id";

    @I18NMessage("Latest Recovery Point")
    String LATEST_RECOVERY_POINT = "Labels.UI.latest-recovery-point";

    @I18NMessage("Latest Recovery Point {0} on disk safe {1} is already verified")
    String LATEST_RECOVERY_POINT_ON_DISK_SAFE_IS_ALREADY_VERIFIED = "Labels.UI.latest-recovery-point-on-disk-safe-is-already-verified";

    @I18NMessage("Layout")
    String LAYOUT = "Labels.UI.layout";

    @I18NMessage("LDAP Authentication")
    String LDAP_AUTHENTICATION = "Messages.ldap-authentication";

    @I18NMessage("LDAP Authentication is not enabled")
    String LDAP_AUTHENTICATION_IS_NOT_ENABLED = "Messages.ldap-authentication-is-not-enabled";

    /**
     * The angle brackets are plain text in MessageFormat and no braces appear, so this pattern
     * takes no arguments and shows the placeholder form literally.
     */
    @I18NMessage("ldap://<hostname>:<port number>")
    String LDAP_HOSTNAME_PORT_NUMBER = "Messages.ldap-hostname-port-number";

    @I18NMessage("LDAP Server Hostname")
    String LDAP_SERVER_HOSTNAME = "Messages.ldap-server-hostname";

    @I18NMessage("LDAP server hostname must be specified")
    String LDAP_SERVER_HOSTNAME_MUST_BE_SPECIFIED = "Messages.ldap-server-hostname-must-be-specified";

    @I18NMessage("LDAP Server Settings")
    String LDAP_SERVER_SETTINGS = "Messages.ldap-server-settings";

    @I18NMessage("Lengthy setup operation is in progress.")
    String LENGTHY_SETUP_OPERATION_IS_IN_PROGRESS = "Messages.lengthy-setup-operation-is-in-progress";

    @I18NMessage("Less")
    String LESS = "Messages.less";

    @I18NMessage("License")
    String LICENSE = "Labels.UI.license";

    @I18NMessage("License Activation")
    String LICENSE_ACTIVATION = "Labels.UI.license-activation";

    @I18NMessage("LicenseActivationDriver")
    String LICENSE_ACTIVATION_DRIVER = "Msgs.main.license-activation-driver";

    /**
     * {0} is the number of agents the license allows, not the number of agents currently in use.
     */
    @I18NMessage("You are over your licensed agent count of {0}")
    String LICENSE_AGENT_OVER_ERROR = "Errors.Main.license-agent-over-error";

    @I18NMessage("License Details")
    String LICENSE_DETAILS = "Labels.UI.license-details";

    @I18NMessage("License Expired")
    String LICENSE_EXPIRED = "Messages.Main.license-expired";

    @I18NMessage("Your license key expired on {0}")
    String LICENSE_EXPIRED_ERROR = "Errors.Main.license-expired-error";

    @I18NMessage("License expired on:")
    String LICENSE_EXPIRED_ON = "Messages.UI.license-expired-on";

    /**
     * The doubled backslash in Java source leaves a literal backslash followed by n in the text,
     * not a line break. Whatever shows this message is what turns that pair into a new line, so
     * writing a single backslash here would change what reaches it.
     */
    @I18NMessage("License Expired on {0}. \\n\\nWould you like to enter a new license key?")
    String LICENSE_EXPIRED_WITH_MESSAGE = "Messages.UI.license-expired";

    @I18NMessage("License expires on:")
    String LICENSE_EXPIRES_ON = "Messages.UI.license-expires-on";

    @I18NMessage("License expiry date unknown")
    String LICENSE_EXPIRY_DATE_UNKNOWN = "Messages.Main-license-expiry-date-unknown";

    @I18NMessage("License Information")
    String LICENSE_INFORMATION = "Labels.UI.license-information";

    @I18NMessage("License Invalid")
    String LICENSE_INVALID = "Messages.Main.license-invalid";

    @I18NMessage("Your license key is invalid. Please contact Northwind Software.")
    String LICENSE_INVALID_ERROR = "Errors.Main.license-invalid-error";

    @I18NMessage("License is invalid")
    String LICENSE_IS_INVALID = "Labels.UI.license-is-invalid";

    @I18NMessage("License is not time limited")
    String LICENSE_IS_NOT_TIME_LIMITED = "Messages.Main-license-is-not-time-limited";

    @I18NMessage("License is valid")
    String LICENSE_IS_VALID = "Labels.UI.license-is-valid";

    @I18NMessage("License Key")
    String LICENSE_KEY = "Labels.UI.license-key";

    @I18NMessage("License Key file ({0}) found but is not a regular file.")
    String LICENSE_KEY_FILE_IS_NOT_FILE = "Messages.Error.license-key-file-is-not-file";

    @I18NMessage("License key file not found {0}")
    String LICENSE_KEY_FILE_NOT_FOUND = "Messages.Error.error-license-key-file-not-found";

    @I18NMessage("License key invalid.")
    String LICENSE_KEY_INVALID = "Errors.Main.license-key-invalid";

    @I18NMessage("License key is null or empty.")
    String LICENSE_KEY_IS_NULL_OR_EMPTY = "Messages.Main.license-key-is-null-or-empty";

    @I18NMessage("License key validated.")
    String LICENSE_KEY_VALIDATED = "Errors.Main.license-key-validated";

    @I18NMessage("License Now")
    String LICENSE_NOW = "Messages.license-now";

    @I18NMessage("Product Licensing")
    String LICENSE_SERVER_HEADER_STRING = "Label.UI.license-server-header-string";

    @I18NMessage("Could not initialize license server properties")
    String LICENSE_SERVER_PROPERTIES_NOT_FOUND = "Errors.Main.could-not-initialize-license-server-properties";

    @I18NMessage("License Type")
    String LICENSE_TYPE = "Labels.UI.license-type";

    @I18NMessage("License Valid")
    String LICENSE_VALID = "Labels.UI.license-valid";

    @I18NMessage("License Validity")
    String LICENSE_VALIDITY = "Labels.UI.license-validity";

    /**
     * The text tells the reader to expect true or false, so {0} is meant to receive the validity
     * flag itself.
     */
    @I18NMessage("License validity(true/false):  {0}")
    String LICENSE_VALIDITY_MESSAGE = "Messages.Main.is-license-valid";

    @I18NMessage("Licenses")
    String LICENSES = "Messages.licenses";

    /**
     * The trailing space separates this label from whatever the caller appends after it,
     * presumably the purchase location. Dropping the space would run the two together.
     */
    @I18NMessage("Licenses may be purchased at: ")
    String LICENSES_MAY_BE_PURCHASED_AT = "Labels.UI.licenses-may-be-purchased-at";

    @I18NMessage("Licenses Successfully Returned")
    String LICENSES_SUCCESSFULLY_RETURNED = "Messages.UI.licenses-successfully-returned";

    @I18NMessage("Licensing component start up error")
    String LICENSING_SUBSYSTEM_STARTUP_ERROR = "Errors.Main.licensing-subsystem-startup-error";

    @I18NMessage("Limit")
    String LIMIT = "Labels.UI.limit";

    @I18NMessage("Limit cannot be empty")
    String LIMIT_CAN_NOT_EMPTY = "Messages.UI.limit-can-not-be-empty";

    @I18NMessage("Limit CPUs per VM")
    String LIMIT_CPUS_PER_VM = "Messages.limit-cpus-per-vm";

    @I18NMessage("Limit Memory per VM")
    String LIMIT_MEMORY_PER_VM = "Messages.limit-memory-per-vm";

    @I18NMessage("Limit must be greater than zero")
    String LIMIT_MUST_BE_GREATER_THAN_ZERO = "Messages.UI.limit-must-be-greater-than-zero";

    @I18NMessage("Limits")
    String LIMITS = "Labels.UI.limits";

    @I18NMessage("Linux")
    String LINUX = "Labels.UI.linux";

    @I18NMessage("Linux agent software can be installed using package managers, or by downloading and installing the binary packages.")
    String LINUX_AGENT_SOFTWARE_CAN_BE_INSTALLED_USING_PACKAGE_MANAGERS_OR_BY_DOWNLOADING_AND_INSTALLING_THE_BINARY_PACKAGES = "Messages.linux-agent-software-can-be-installed-using-package-managers-or-by-downloading-and-installing-the-binary-packages";

    @I18NMessage("Linux-based")
    String LINUX_BASED = "Messages.UI.linux-based";

    @I18NMessage("Linux-based {0} for Bare-Metal Disaster Recovery ({1})")
    String LINUX_BASED_FOR_BARE_METAL_DISASTER_RECOVERY = "Messages.UI.linux-based-live-cd-for-bare-metal-disaster-recovery";

    @I18NMessage("This is the port number that will be used to connect to the target machine.")
    String LINUX_DEPLOYMENT_CUSTOM_CONFIG_POP_UP_MESSAGE = "Label.UI.linux-deployment-custom-config-pop-up-message1";

    @I18NMessage("The default port for Linux deployments is port 22 and the /tmp directory is used to store installers by default.")
    String LINUX_DEPLOYMENT_DEFAULTS = "Label.UI.linux-deployment-defaults";

    @I18NMessage("The default port used for connecting to a Linux machine is 22.")
    String LINUX_DEPLOYMENT_DEFAULTS_POP_UP_MESSAGE1 = "Label.UI.linux-deployment-defaults-pop-up-message1";

    @I18NMessage("We use ''/tmp'' to store the installers by default. If the directory doesn't exist or it does not have enough space, the user's home directory will be used to copy the installers.")
    String LINUX_DEPLOYMENT_DEFAULTS_POP_UP_MESSAGE2 = "Label.UI.linux-deployment-defaults-pop-up-message2";

    @I18NMessage("Linux Home Directories")
    String LINUX_HOME_DIRECTORIES = "Labels.UI.linux-home-directories";

    @I18NMessage("Linux-specific Options")
    String LINUX_SPECIFIC_OPTIONS = "Messages.linux-specific-options";

    /**
     * This message ends with a colon and a space because a list of items follows it on screen.
     */
    @I18NMessage("Linux storage configuration may include one or more of the following: ")
    String LINUX_STORAGE_CONFIGURATION_MAY_INCLUDE_ONE_OR_MORE_OF_THE_FOLLOWING = "Messages.UI.linux-storage-configuration-may-include-one-or-more-of-the-following";

    @I18NMessage("Listen on Host")
    String LISTEN_ON_HOST = "Messages.listen-on-host";

    @I18NMessage("Listen on Port")
    String LISTEN_ON_PORT = "Messages.listen-on-port";

    @I18NMessage("Live CD")
    String LIVE_CD = "Messages.UI.live-cd";

    @I18NMessage("Live Snapshotting")
    String LIVE_SNAPSHOTTING = "Messages.live-snapshotting";

    @I18NMessage("Load Error")
    String LOAD_ERROR = "Labels.UI.load-error";

    @I18NMessage("Loading archive points")
    String LOADING_ARCHIVE_POINTS = "Messages.UI.loading-archive-points";
}
