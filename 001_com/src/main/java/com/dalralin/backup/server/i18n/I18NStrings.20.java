package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/*
 * Interface of i18n message keys; each constant pairs a display message with its resource key.
 */
public interface I18NStrings
{
	/**
	 * Each value is the resource-bundle key that translations are stored under, and the annotation
	 * text is the default message for it. Renaming a constant is safe, but changing a key string
	 * orphans every translation filed under the old key. The values are compile-time constants, so
	 * callers compiled against an old value keep it until they are recompiled.
	 */
	@I18NMessage("Invalid e-mail address")
	public static final String INVALID_EMAIL_ADDRESS = "Messages.UI.invalid-email-address";
	
	@I18NMessage("Invalid encryption key size")
	public static final String INVALID_ENCRYPTION_KEY_SIZE = "Errors.Main.invalid-encryption-key-size";
	
	@I18NMessage("Invalid encryption type specified.")
	public static final String INVALID_ENCRYPTION_TYPE_SPECIFIED = "Errors.Util.invalid-encryption-type-specified";
	
	/**
	 * {0} names the rejected feature. No quotes surround it, so an empty argument leaves a
	 * trailing space.
	 */
	@I18NMessage("Invalid feature {0}")
	public static final String INVALID_FEATURE = "Messages.Main.invalid-feature";
	
	@I18NMessage("Invalid file path.")
	public static final String INVALID_FILE_PATH = "Errors.API.invalid-file-path";
	
	/**
	 * Doubled apostrophes are the MessageFormat escape for one literal quote, so ''{0}'' prints as
	 * '{0}' with the argument substituted. A single apostrophe would start a quoted span and print
	 * {0} verbatim.
	 */
	@I18NMessage("The attribute ''{0}'' can only be type FrequencyType")
	public static final String INVALID_FREQUENCY_LIMIT_VOLUME_ATTRIBUTE = "Errors.Volume.the-attribute-can-only-be-of-FrequencyType";
	
	@I18NMessage("Invalid frequency type")
	public static final String INVALID_FREQUENCY_TYPE = "Messages.API.invalid-frequency-type";
	
	@I18NMessage("Invalid frequency type (''{0}'') for archive schedule frequency.")
	public static final String INVALID_FREQUENCY_TYPE_FOR_ARCHIVE_SCHEDULE_FREQUENCY = "Messages.API.invalid-frequency-type-for-archive-schedule-frequency";
	
	/**
	 * {0} is the quoted ID and {1} is the parenthesised detail. The owner, volume and user ID
	 * messages follow the same two-argument shape.
	 */
	@I18NMessage("Invalid group ID ''{0}'' ({1}).")
	public static final String INVALID_GROUP_ID = "Messages.API.invalid-group-id";
	
	@I18NMessage("Invalid hostname.")
	public static final String INVALID_HOSTNAME = "Messages.VALIDATION.invalid-hostname";
	
	@I18NMessage("Invalid inode pointer string ''{0}''")
	public static final String INVALID_INODE_POINTER_STRING = "Errors.fs.invalid-inode-pointer-string";
	
	@I18NMessage("Invalid key, failed decoding.")
	public static final String INVALID_KEY_FAILED_DECODING = "Errors.Util.invalid-key-failed-decoding";
	
	@I18NMessage("Invalid key, failed decoding. Invalid footer.")
	public static final String INVALID_KEY_FAILED_DECODING_INVALID_FOOTER = "Errors.Util.invalid-key-failed-decoding-invalid-footer";
	
	@I18NMessage("Invalid key, failed decoding. Invalid header.")
	public static final String INVALID_KEY_FAILED_DECODING_INVALID_HEADER = "Errors.Util.invalid-key-failed-decoding-invalid-header";
	
	@I18NMessage("Invalid key, failed PEM decoding.")
	public static final String INVALID_KEY_FAILED_PEM_DECODING = "Errors.Util.invalid-key-failed-pem-decoding";
	
	@I18NMessage("Invalid key, failed pkcs8 decoding.")
	public static final String INVALID_KEY_FAILED_PKCS8_DECODING = "Errors.Util.invalid-key-failed-pkcs8-decoding";
	
	@I18NMessage("Invalid key, failed traditional RSA decoding")
	public static final String INVALID_KEY_FAILED_TRADITIONAL_RSA_DECODING = "Errors.Util.invalid-key-failed-traditional-rsa-decoding";
	
	@I18NMessage("Invalid key size ({0}).")
	public static final String INVALID_KEY_SIZE = "Errors.Util.invalid-key-size";
	
	@I18NMessage("Invalid language file name")
	public static final String INVALID_LANGUAGE_FILE_NAME = "Messages.UI.invalid-language-file-name";
	
	@I18NMessage("Invalid log message level specified")
	public static final String INVALID_LOG_LEVEL = "Errors.API.invalid-log-level";
	
	
	@I18NMessage("Invalid magic.")
	public static final String INVALID_MAGIC = "Errors.Blockstore.invalid-magic";
	
	/**
	 * The 0x prefix is part of the pattern, so the argument must already be hex digits. A raw
	 * Number would be formatted in decimal with grouping, for example 4660 giving "0x4,660"
	 * instead of "0x1234".
	 */
	@I18NMessage("Invalid magic on INDX record. (0x{0})")
	public static final String INVALID_MAGIC_ON_INDX_RECORD = "Errors.Blockstore.invalid-magic-on-indx-record";
	
	/**
	 * Like the INDX message, this expects {0} as a ready-made hex string behind the fixed 0x
	 * prefix.
	 */
	@I18NMessage("Invalid magic on MFT record (0x{0})")
	public static final String INVALID_MAGIC_ON_MFT_RECORD = "Errors.Blockstore.invalid-magic-on-mft-record";

	@I18NMessage("Invalid owner ID ''{0}'' ({1})")
	public static final String INVALID_OWNER_ID = "Messages.API.invalid-owner-id";

	
	@I18NMessage("Invalid Path.")
	public static final String INVALID_PATH = "Messages.VALIDATION.invalid-path";
	
	@I18NMessage("Invalid policy")
	public static final String INVALID_POLICY = "Messages.UI.invalid-policy";
	
	@I18NMessage("Invalid policy attribute")
	public static final String INVALID_POLICY_ATTRIBUTE = "Messages.UI.invalid-policy-attribute";
	
	@I18NMessage("Invalid port number")
	public static final String INVALID_PORT_NUMBER = "Messages.UI.invalid-port-number";
	
	@I18NMessage("Invalid product key")
	public static final String INVALID_PRODUCT_KEY = "Messages.UI.invalid-product-key";
	
	/**
	 * {0} is the size in bytes and {1} is the message content, in that order. Swapping them still
	 * formats without error but mislabels the values.
	 */
	@I18NMessage("Read buffer invalid protocol message of size {0} bytes: {1}")
	public static final String INVALID_PROTOCOL_BUFFER = "Messages.Errors.Main.invalid-protocol-buffer";
	
	@I18NMessage("Invalid quota allocation. Hard quota has to be more than soft quota")
	public static final String INVALID_QUOTA_ALLOCATION = "Messages.VALIDATION.invalid-quota-allocation";
	
	@I18NMessage("Invalid quota type.")
	public static final String INVALID_QUOTA_TYPE = "Messages.VALIDATION.invalid-quota-type";
	
	@I18NMessage("Invalid recovery point ID ({0})")
	public static final String INVALID_RECOVERY_POINT_ID = "Errors.Blockstore.invalid-recovery-point-id";
	
	@I18NMessage("Invalid Reiserfs magic {0}")
	public static final String INVALID_REISERFS_MAGIC = "Errors.Blockstore.invalid-reiserfs-magic";
	
	@I18NMessage("Number of returnable servers must an integer and should be less than the number of maximum allowed returnable servers")
	public static final String INVALID_RETURNABLE_AGENT_COUNT = "Messages.UI.invalid-returnable-agent-count";
	
	@I18NMessage("Number of returnable database add-ons must an integer and should be less than the number of maximum allowed returnable database add-ons")
	public static final String INVALID_RETURNABLE_MYSQL_ADDON_COUNT = "Messages.UI.invalid-returnable-mysql-addon-count";
	
	@I18NMessage("Invalid size for Stat item {0}")
	public static final String INVALID_SIZE_FOR_STAT_ITEM = "Errors.Blockstore.invalid-size-for-stat-item";
	
	/**
	 * This key is the same one INVALID_USER_ID uses, so both constants resolve to one bundle entry
	 * and a single translation serves both messages, whatever its wording.
	 */
	@I18NMessage("Invalid sub-user ID ''{0}'' ({1})")
	public static final String INVALID_SUBUSER_ID = "Messages.API.invalid-user-id";
	
	@I18NMessage("Invalid task alert specified")
	public static final String INVALID_TASK_ALERT = "Errors.API.invalid-task-alert";

	@I18NMessage("Invalid task execution context id specified")
	public static final String INVALID_TASK_EXECUTION_CONTEXT_ID = "Errors.API.invalid-task-execution-context-id";

	@I18NMessage("Invalid task log message specified")
	public static final String INVALID_TASK_LOG_MESSAGE = "Errors.API.invalid-task-log-message";

	@I18NMessage("Invalid task state specified")
	public static final String INVALID_TASK_STATE = "Errors.API.invalid-task-state";

	@I18NMessage("Invalid task type specified")
	public static final String INVALID_TASK_TYPE = "Errors.API.invalid-task-type";

	@I18NMessage("Invalid trial license detected.")
	public static final String INVALID_TRIAL_LICENSE_DETECTED = "Messages.Main.invalid-trial-license-detected";
	
	@I18NMessage("Invalid url")
	public static final String INVALID_URL = "Errors.Main.invalid-url";
	
	/**
	 * This shares its key with INVALID_SUBUSER_ID, so editing that bundle entry changes the text
	 * shown for both.
	 */
	@I18NMessage("Invalid user ID ''{0}'' ({1}).")
	public static final String INVALID_USER_ID = "Messages.API.invalid-user-id";
	
	/**
	 * {0} is the rejected integer, quoted in the output through the doubled apostrophes.
	 */
	@I18NMessage("Invalid day of week integer value (''{0}'').")
	public static final String INVALID_VALUE_OF_WEEK = "Messages.API.invalid-value-of-week";
	
	@I18NMessage("Invalid volume")
	public static final String INVALID_VOLUME = "Messages.UI.invalid-volume";
	
	@I18NMessage("Attribute ''{0}'' is a invalid volume attribute")
	public static final String INVALID_VOLUME_ATTRIBUTE = "Errors.Volume.invalid-volume-attribute";
	
	@I18NMessage("The attribute ''{0}'' can only be True or False")
	public static final String INVALID_VOLUME_ATTRIBUTE_VALUE = "Errors.Volume.the-attribute-can-only-be-true-or-false";
	
	@I18NMessage("Invalid volume ID ''{0}'' ({1})")
	public static final String INVALID_VOLUME_ID = "Messages.API.invalid-volume-id";
	
	@I18NMessage("Invalid volume specified")
	public static final String INVALID_VOLUME_SPECIFIED = "Errors.DiskSafe.invalid-volume-specified";
	
	@I18NMessage("IO error on socket encountered during Bare Metal Restore Request")
	public static final String IO_ERROR_ENCOUNTERED_DURING_BMR_REQUEST = "Messages.Main.io-error-encountered-during-bmr-request";
	
	@I18NMessage("IO error on socket encountered while sending an LVM backup request")
	public static final String IO_ERROR_ENCOUNTERED_DURING_LVM_BACKUP_REQUEST = "Messages.Main.io-error-encountered-during-lvm-backup-request";
	
	@I18NMessage("IO error on socket encountered while sending an MD backup request")
	public static final String IO_ERROR_ENCOUNTERED_DURING_MD_BACKUP_REQUEST = "Messages.Main.io-error-encountered-during-md-backup-request";
	
	@I18NMessage("IO error on socket encountered while sending MD restore request")
	public static final String IO_ERROR_ENCOUNTERED_WHILE_SENDING_ARRAY_INFO = "Messages.Main.io-error-encountered-while-sending-md-restore-request";
	
	@I18NMessage("IO Error encountered while sending blocks")
	public static final String IO_ERROR_ENCOUNTERED_WHILE_SENDING_BLOCKS = "Messages.Main.io-error-encountered-while-sending-bmr-blocks";
	
	@I18NMessage("IO error encountered while sending clean-up request")
	public static final String IO_ERROR_ENCOUNTERED_WHILE_SENDING_CLEAN_UP_REQUEST = "Messages.Main.io-error-encountered-while-sending-clean-up-request";
	
	@I18NMessage("IO error encountered while sending setup request")
	public static final String IO_ERROR_ENCOUNTERED_WHILE_SENDING_SETUP_REQUEST = "Messages.Main.io-error-encountered-while-sending-setup-request";
	
	@I18NMessage("IO error on socket encountered while waiting for Bare Metal Restore response")
	public static final String IO_ERROR_ENCOUNTERED_WHILE_WAITING_FOR_BMR_RESPONSE = "Messages.Main.io-error-encountered-waiting-for-bmr-response";
	
	@I18NMessage("IO error on socket encountered while waiting for MD backup response")
	public static final String IO_ERROR_ENCOUNTERED_WHILE_WAITING_FOR_MD_BACKUP_RESPONSE = "Messages.Main.io-error-encountered-waiting-for-md-backup-response";
	
	@I18NMessage("IO error on socket encountered while waiting for LVM backup response")
	public static final String IO_ERROR_ENCOUNTERED_WHILE_WAITING_FOR_RESPONSE = "Messages.Main.io-error-encountered-waiting-for-lvm-backup-response";
	
	@I18NMessage("IO Error encountered on socket while waiting to finish a Post-BMR request")
	public static final String IO_ERROR_ENCOUNTERED_WHILE_WAITING_TO_FINISH_A_POST_BMR_REQUEST = "Messages.main.io-error-during-post-bmr-response";
	
	@I18NMessage("IO Error encountered on socket while attempting to send a Post-BMR request")
	public static final String IO_ERROR_ON_SOCKET_WHILE_SENDING_POST_BMR_REQUEST = "Messages.main.io-error-while-sending-post-bmr-request";
	
	@I18NMessage("IO error reading directory ''{0}''")
	public static final String IO_ERROR_READING_DIRECTORY = "Errors.Volume.io-error-reading-directory";
	
	@I18NMessage("I/O Error occurred while reading blocks from disk safe: {0}")
	public static final String IO_ERROR_WHILE_READING_FROM_DISKSAFE = "Errors.main.io-error-while-reading-from-disksafe-for-archive";
	
	@I18NMessage("IO error while sending data: {0}")
	public static final String IO_ERROR_WHILE_SENDING_DATA = "Errors.Main.io-error-while-sending-data";
	
	@I18NMessage("IO error encountered while sending LVM information to agent")
	public static final String IO_ERROR_WHILE_SENDING_LVM_INFO = "Messages.main.error-while-sending-lvm-info";
	
	@I18NMessage("Encountered an IO exception while authenticating a control panel user")
	public static final String IO_EXCEPTION_WHILE_AUTHENTICATING_CONTROL_PANEL_USER = "Messages.Main.io-exception-while-authenticating-control-panel-user";
	
	@I18NMessage("Encountered an IO exception while gathering control panel user list")
	public static final String IO_EXCEPTION_WHILE_CONTROL_PANEL_USER_LIST = "Messages.Main.io-exception-while-control-panel-user-list";
	
	@I18NMessage("Encountered an IO exception while executing remote command")
	public static final String IO_EXCEPTION_WHILE_EXECUTING_REMOTE_COMMAND = "Messages.Main.io-exception-while-executing-remote-command";
	
	@I18NMessage("Encountered an IO exception while verifying the control panel")
	public static final String IO_EXCEPTION_WHILE_VERIFYING_CONTROL_PANEL = "Messages.Main.io-exception-while-verifying-control-panel";
	
	@I18NMessage("License is pooled license")
	public static final String IS_POOLED_LICENSE = "Messages.Main.is-pooled-license";

	@I18NMessage("ISO")
	public static final String ISO = "Messages.UI.iso";
	
	@I18NMessage("It only takes a few seconds to activate your license over the Internet.")
	public static final String IT_ONLY_TAKES_A_FEW_SECONDS_TO_ACTIVATE_YOUR_LICENSE = "Labels.UI.it-only-takes-a-few-seconds-to-activate-your-license-over-the-internet";
	
	@I18NMessage("Items Per Page")
	public static final String ITEMS_PER_PAGE = "Labels.UI.items-per-page";
	
	/**
	 * {0} is the ivSize value read from the key message, shown before the field name.
	 */
	@I18NMessage("({0}) ivSize found in key msg.")
	public static final String IVSIZE_FOUND_IN_KEY_MSG = "Messages.Util.ivsize-found-in-key-msg";
	
	
	@I18NMessage("January")
	public static final String JANUARY = "Labels.UI.january";
	
	@I18NMessage("July")
	public static final String JULY = "Labels.UI.july";
	
	@I18NMessage("June")
	public static final String JUNE = "Labels.UI.june";
	
	@I18NMessage("KB")
	public static final String KB = "Labels.UI.kb";
	
	@I18NMessage("KB/s")
	public static final String KBPS = "Labels.UI.kbps";
	
	@I18NMessage("Keep:")
	public static final String KEEP = "Messages.keep";
	
	/**
	 * {1} sits directly after "point" and supplies the plural suffix. With arguments 3 and "s"
	 * this reads "Keeping 3 recovery points", and with 1 and "" it reads "Keeping 1 recovery
	 * point".
	 */
	@I18NMessage("Keeping {0} recovery point{1}")
	public static final String KEEPING_RECOVERY_POINTS = "Messages.Main.keeping-recovery-points";
	
	@I18NMessage("Keeps the {0} most recent recovery points")
	public static final String KEEPS_THE_X_MOST_RECENT_RECOVERY_POINTS = "Messages.keeps-the-x-most-recent-recovery-points";
	
	@I18NMessage("Key")
	public static final String KEY = "Labels.UI.key";
	
	@I18NMessage("Key Expires")
	public static final String KEY_EXPIRES = "Labels.UI.key-expires";
	
	@I18NMessage("Key must be cloneable")
	public static final String KEY_MUST_BE_CLONEABLE = "Errors.Blockstore.key-must-be-cloneable";
	
	@I18NMessage("Key path ({0}) not found.")
	public static final String KEY_PATH_NOT_FOUND = "Errors.Util.key-path-not-found";
	
	@I18NMessage("Key payload checksum does not match checksum sent")
	public static final String KEY_PAYLOAD_CHECKSUM_MISMATCH = "Errors.Main.key-payload-checksum-mismatch";
	
	@I18NMessage("Decrypted key payload size does not match expected")
	public static final String KEY_PAYLOAD_SIZE_MISMATCH = "Errors.Main.key-payload-size-mismatch";
	
	@I18NMessage("Key Status")
	public static final String KEY_STATUS = "Labels.UI.key-status";
	
	/**
	 * {0} is the keySizeBytes value read from the key message.
	 */
	@I18NMessage("({0}) keySizeBytes found in key msg.")
	public static final String KEYSIZEBYTES_FOUND_IN_KEY_MSG = "Messages.Util.keysizebytes-found-in-key-msg";
	
	@I18NMessage("Keystore cannot be empty")
	public static final String KEYSTORE_CANNOT_BE_EMPTY = "Messages.UI.keystore-cannot-be-empty";
	
	@I18NMessage("Keystore Password")
	public static final String KEYSTORE_PASSWORD = "Messages.keystore-password";
	
	@I18NMessage("Keystore Path")
	public static final String KEYSTORE_PATH = "Labels.UI.keystore-path";
	
	@I18NMessage("KVM")
	public static final String KVM = "Messages.kvm";
	
	@I18NMessage("Label")
	public static final String LABEL = "Labels.UI.label";
	
	@I18NMessage("Language")
	public static final String LANGUAGE = "Labels.UI.language";
	
	@I18NMessage("Language file successfully uploaded")
	public static final String LANGUAGE_FILE_SUCCESSFULLY_UPLOADED = "Messages.UI.language-file-successfully-uploaded";
	
	/**
	 * {0} is the path that was searched. The default text ends in a space.
	 */
	@I18NMessage("Language files path ''{0}'' not found ")
	public static final String LANGUAGE_FILES_PATH_NOT_FOUND = "Messages.Main.language-files-path-not-found";
	
	@I18NMessage("Language Settings")
	public static final String LANGUAGE_SETTINGS = "Labels.UI.language-settings";
	
	@I18NMessage("Last")
	public static final String LAST = "Labels.UI.last";
	
	@I18NMessage("Last Checked Entry")
	public static final String LAST_CHECKED_ENTRY = "Labels.UI.last-checked-entry";
	
	@I18NMessage("Last checked excluded file {0}")
	public static final String LAST_CHECKED_FILE_EXCLUDE = "Messages.Main.last-checked-file-exclude";
	
	/**
	 * The key keeps "synch" while the default text says Replica. Lookups match the key, not the
	 * wording.
	 */
	@I18NMessage("Last Completed Replica")
	public static final String LAST_COMPLETED_SYNCH = "Labels.UI.last-completed-synch";
	
	@I18NMessage("Last Day")
	public static final String LAST_DAY = "Labels.UI.last-day";
	
	@I18NMessage("Last Device Path")
	public static final String LAST_DEVICE_PATH = "Labels.UI.last-device-path";
	
	@I18NMessage("Last Edited On")
	public static final String LAST_EDITED_ON = "Labels.UI.last-edited-on";
	
	/**
	 * This has the same default text as LAST_RUN_TIME but its own key, so the two are translated
	 * separately and can drift apart.
	 */
	@I18NMessage("Last Run Time")
	public static final String LAST_EXECUTION_TIME = "Labels.UI.last-execution-time";

	/**
	 * {0} is the number of finished replications listed.
	 */
	@I18NMessage("Last {0} Finished Replications")
	public static final String LAST_FINISHED_REPLICATION_TASKS = "Labels.UI.last-finished-replication-tasks";
	
	/**
	 * {0} is the block number printed after the # sign. A Number argument is grouped, so 12000
	 * reads "#12,000".
	 */
	@I18NMessage("Last saved delta for block #{0}")
	public static final String LAST_INSERTED_BLOCK = "Messages.Main.last-inserted-block";
	
	@I18NMessage("Last Run")
	public static final String LAST_RUN = "Labels.Main.last-run";
	
	@I18NMessage("Last Run State")
	public static final String LAST_RUN_STATE = "Labels.UI.last-run-state";
	
	@I18NMessage("Last Run Status")
	public static final String LAST_RUN_STATUS = "Labels.UI.last-run-status";
	
	@I18NMessage("Last Run Time")
	public static final String LAST_RUN_TIME = "Labels.UI.last-run-time";
	
	/**
	 * The three arguments are the first block, the last block and the total. Passing Numbers gets
	 * locale grouping, so 1000, 1999 and 50000 read "1,000 through 1,999 of 50,000" in English.
	 */
	@I18NMessage("Last sent blocks {0} through {1} of {2}")
	public static final String LAST_SENT_BLOCKS_THROUGH_OF = "Messages.Main.last-sent-block-through-of";
	
	@I18NMessage("Last Replica Type")
	public static final String LAST_SYNCH_TYPE = "Labels.UI.last-synch-type";
	
	@I18NMessage("Last Transaction ID")
	public static final String LAST_TRANSACTION_ID = "Labels.UI.last-transaction-id";
	
	@I18NMessage("Latest Recovery Point")
	public static final String LATEST_RECOVERY_POINT = "Labels.UI.latest-recovery-point";
	
	@I18NMessage("Latest Recovery Point {0} on disk safe {1} is already verified")
	public static final String LATEST_RECOVERY_POINT_ON_DISK_SAFE_IS_ALREADY_VERIFIED = "Labels.UI.latest-recovery-point-on-disk-safe-is-already-verified";
	
	@I18NMessage("Layout")
	public static final String LAYOUT = "Labels.UI.layout";
	
	@I18NMessage("Less")
	public static final String LESS = "Messages.less";
	
	@I18NMessage("License")
	public static final String LICENSE = "Labels.UI.license";
	
	@I18NMessage("License Activation")
	public static final String LICENSE_ACTIVATION = "Labels.UI.license-activation";
	
	@I18NMessage("LicenseActivationDriver")
	public static final String LICENSE_ACTIVATION_DRIVER = "Msgs.main.license-activation-driver";
	
	/**
	 * {0} is the licensed agent count that the current count exceeds.
	 */
	@I18NMessage("You are over your licensed agent count of {0}")
	public static final String LICENSE_AGENT_OVER_ERROR = "Errors.Main.license-agent-over-error";
	
	@I18NMessage("License Details")
	public static final String LICENSE_DETAILS = "Labels.UI.license-details";
	
	@I18NMessage("License Expired")
	public static final String LICENSE_EXPIRED = "Messages.Main.license-expired";
	
	/**
	 * A Date passed as a plain {0} comes out in MessageFormat's short date-and-time style. Passing
	 * a preformatted string keeps the caller's own format.
	 */
	@I18NMessage("Your license key expired on {0}")
	public static final String LICENSE_EXPIRED_ERROR = "Errors.Main.license-expired-error";
	
	@I18NMessage("License expired on:")
	public static final String LICENSE_EXPIRED_ON = "Messages.UI.license-expired-on";
	
	/**
	 * The doubled backslashes put the two characters backslash and n into the text, not a line
	 * break. A break appears only if the layer that displays the message interprets them.
	 */
	@I18NMessage("License Expired on {0}. \\n\\nWould you like to enter a new license key?")
	public static final String LICENSE_EXPIRED_WITH_MESSAGE = "Messages.UI.license-expired";
	
	@I18NMessage("License expires on:")
	public static final String LICENSE_EXPIRES_ON = "Messages.UI.license-expires-on";
	
	/**
	 * The key joins Main and the rest with a hyphen, not a dot. Bundle entries must use exactly
	 * this spelling to be found. LICENSE_IS_NOT_TIME_LIMITED uses the same form.
	 */
	@I18NMessage("License expiry date unknown")
	public static final String LICENSE_EXPIRY_DATE_UNKNOWN = "Messages.Main-license-expiry-date-unknown";
	
	@I18NMessage("License Information")
	public static final String LICENSE_INFORMATION = "Labels.UI.license-information";
	
	@I18NMessage("License Invalid")
	public static final String LICENSE_INVALID = "Messages.Main.license-invalid";
	
	@I18NMessage("Your license key is invalid. Please contact Examplesoft.")
	public static final String LICENSE_INVALID_ERROR = "Errors.Main.license-invalid-error";
	
	@I18NMessage("License is invalid")
	public static final String LICENSE_IS_INVALID = "Labels.UI.license-is-invalid";
	
	@I18NMessage("License is not time limited")
	public static final String LICENSE_IS_NOT_TIME_LIMITED = "Messages.Main-license-is-not-time-limited";
	
	@I18NMessage("License is valid")
	public static final String LICENSE_IS_VALID = "Labels.UI.license-is-valid";
	
	@I18NMessage("License Key")
	public static final String LICENSE_KEY = "Labels.UI.license-key";
	
	/**
	 * {0} is the path found on disk that exists but is not a regular file.
	 */
	@I18NMessage("License Key file ({0}) found but is not a regular file.")
	public static final String LICENSE_KEY_FILE_IS_NOT_FILE = "Messages.Error.license-key-file-is-not-file";
	
	@I18NMessage("License key file not found {0}")
	public static final String LICENSE_KEY_FILE_NOT_FOUND = "Messages.Error.error-license-key-file-not-found";
	
	@I18NMessage("License key invalid.")
	public static final String LICENSE_KEY_INVALID = "Errors.Main.license-key-invalid";
	
	@I18NMessage("License key is null or empty.")
	public static final String LICENSE_KEY_IS_NULL_OR_EMPTY = "Messages.Main.license-key-is-null-or-empty";
	
	@I18NMessage("License key validated.")
	public static final String LICENSE_KEY_VALIDATED = "Errors.Main.license-key-validated";

}
