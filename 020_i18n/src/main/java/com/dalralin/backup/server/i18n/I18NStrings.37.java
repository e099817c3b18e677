package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Each constant's value is the lookup key for a message, and the annotation holds the default
 * English text for that key. Lookups go by the key string, not by the constant name, so names and
 * keys may differ without harm. Editing a key detaches it from any translations stored under the
 * old key. Two constants must never share a key value, or one text would shadow the other.
 */
public interface I18NStrings {
	
	/**
	 * The doubled single quote follows java.text.MessageFormat quoting and shows as one apostrophe
	 * ("server's"). The arguments fill {0} and {1} by position, so callers must pass them in that
	 * order. For example, with {0} = 8 the text reads "...maximum of 8 CPUs (...)". The key leaves
	 * out the "1-less-than" wording that the constant name carries; only the key is used for
	 * lookup.
	 */
	@I18NMessage("This value cannot be set beyond 1 less than the server''s maximum of {0} CPUs ({1}).")
	public static final String THIS_VALUE_CANNOT_BE_SET_BEYOND_1_LESS_THAN_THE_SERVERS_MAXIMUM_OF_CPUS = "Messages.this-value-cannot-be-set-beyond-the-servers-maximum-of-cpus";
	
	@I18NMessage("This value cannot be set beyond 1 less than the server''s maximum of {0} MB ({1}).")
	public static final String THIS_VALUE_CANNOT_BE_SET_BEYOND_1_LESS_THAN_THE_SERVERS_MAXIMUM_OF_MB = "Messages.this-value-cannot-be-set-beyond-the-servers-maximum-of-mb";
	
	@I18NMessage("This value is mandatory, and is used to make it easy for users to identify the database instance.") 
	public static final String THIS_VALUE_IS_MANDATORY_AND_IS_USED_TO_MAKE_IT_EASY_FOR_USERS_TO_IDENTIFY_THE_DATABASE_INSTANCE = "Messages.UI.this-value-is-mandatory-and-is-used-to-make-it-easy-for-users-to-identify-the-database-instance";
	
	@I18NMessage("")
	public static final String THIS_VALUE_IS_OPTIONAL_AND_IS_ONLY_USED_TO_MAKE_IT_EASY_FOR_USERS_TO_IDENTIFY_THE_DATABASE_INSTANCE = "Messages.UI.this-value-is-optional-and-is-only-used-to-make-it-easy-for-users-to-identify-the-database-instance";
	
	@I18NMessage("This volume name contains characters that are not valid for a Windows path")
	public static final String THIS_VOLUME_NAME_CONTAINS_CHARACTERS_THAT_ARE_NOT_VALID_FOR_A_WINDOWS_PATH = "Messages.this-volume-name-contains-characters-that-are-not-valid-for-a-windows-path";
	
	@I18NMessage("This will attempt to connect to the database at the specified host and port using the provided authentication credentials and test your configuration.") 
	public static final String THIS_WILL_ATTEMPT_TO_CONNECT_TO_THE_DATABASE = "Messages.UI.this-will-attempt-to-connect-to-the-database";

	@I18NMessage("This will be combined with the hostname to produce the URL used for authentication.")
	public static final String THIS_WILL_BE_COMBINED_WITH_THE_HOSTNAME_TO_PRODUCE_THE_URL_USED_FOR_AUTHENTICATION = "Messages.this-will-be-combined-with-the-hostname-to-produce-the-url-used-for-authentication";

	@I18NMessage("This will be combined with the port number to produce the URL used for authentication.")
	public static final String THIS_WILL_BE_COMBINED_WITH_THE_PORT_NUMBER_TO_PRODUCE_THE_URL_USED_FOR_AUTHENTICATION = "Messages.this-will-be-combined-with-the-port-number-to-produce-the-url-used-for-authentication";
	
	@I18NMessage("This will not interrupt any running tasks") 
	public static final String THIS_WILL_NOT_INTERRUPT_ANY_RUNNING_TASKS = "Messages.UI.this-will-not-interrupt-any-running-tasks";

	@I18NMessage("This will overwrite the existing LVM volume groups on the target devices")
	public static final String THIS_WILL_OVERWRITE_THE_EXISTING_LVM_VOLUME_GROUPS_ON_THE_TARGET_DEVICES = "Messages.UI.this-will-overwrite-the-existing-lvm-volume-groups-on-the-target-devices";
	
	@I18NMessage("This will overwrite the existing partition table layouts on the target devices.")
	public static final String THIS_WILL_OVERWRITE_THE_EXISTING_PARTITION_TABLE_LAYOUTS_ON_THE_TARGET_DEVICES = "Messages.UI.this-will-overwrite-the-existing-partition-table-layouts-on-the-target-devices";
	
	@I18NMessage("This will overwrite the existing software RAID devices on the target devices")
	public static final String THIS_WILL_OVERWRITE_THE_EXISTING_SOFTWARE_RAID_DEVICES_ON_THE_TARGET_DEVICES = "Messages.UI.this-will-overwrite-the-existing-software-raid-devices-on-the-target-devices";
	
	@I18NMessage("This wizard will guide you through the necessary steps to download the data from your backups.")
	public static final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_NECESSARY_STEPS_TO_DOWNLOAD_THE_DATA_FROM_YOUR_BACKUPS = "Messages.UI.this-wizard-will-guide-you-through-the-necessary-steps-to-download-the-data-from-your-backups";
	
	@I18NMessage("This wizard will guide you through the options available for a bare metal restore.")
	public static final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_OPTIONS_AVAILABLE_FOR_A_BARE_METAL_RESTORE = "Messages.UI.this-wizard-will-guide-you-through-the-options-available-for-a-bare-metal-restore";
	
	@I18NMessage("This wizard will guide you through the options available for a database backup.")
	public static final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_OPTIONS_AVAILABLE_FOR_A_DATABASE_BACKUP = "Messages.UI.this-wizard-will-guide-you-through-the-options-available-for-a-database-backup";
	
	@I18NMessage("This wizard will guide you through the options available for a database restore.")
	public static final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_OPTIONS_AVAILABLE_FOR_A_DATABASE_RESTORE = "Messages.UI.this-wizard-will-guide-you-through-the-options-available-for-a-database-restore";
	
	@I18NMessage("This wizard will guide you through the options available for a Exchange restore.")
	public static final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_OPTIONS_AVAILABLE_FOR_A_EXCHANGE_RESTORE = "Messages.UI.this-wizard-will-guide-you-through-the-options-available-for-a-exchange-restore";
	
	@I18NMessage("This wizard will guide you through the options available for configuring a control panel instance.")
	public static final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_OPTIONS_AVAILABLE_FOR_CONFIGURING_A_CONTROL_PANEL_INSTANCE = "Messages.UI.this-wizard-will-guide-you-through-the-options-available-for-configuring-a-control-panel-instance";
	
	@I18NMessage("This wizard will guide you through the options to create an e-mail report containing task history data.")
	public static final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_OPTIONS_TO_CREATE_AN_EMAIL_REPORT = "Messages.UI.this-wizard-will-guide-you-through-the-options-available-to-create-an-email-report";
	
	@I18NMessage("This wizard will guide you through the process of downloading your users' data.")
	public static final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_PROCESS_OF_DOWNLOADING_YOUR_USERS_DATA = "Messages.UI.this-wizard-will-guide-you-through-the-process-of-downloading-your-users-data";
	
@I18NMessage("This wizard will guide you through the process of restoring your control panel users' data to a server agent.")
	public static final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_PROCESS_OF_RESTORING_YOUR_CONTROL_PANEL_USERS_DATA = "Messages.UI.this-wizard-will-guide-you-through-the-process-of-restoring-your-control-panel-users-data";
	
	@I18NMessage("This wizard will guide you through the process of restoring your data to your home directory.")
	public static final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_PROCESS_OF_RESTORING_YOUR_DATA_TO_YOUR_HOME_DIRECTORY = "Messages.UI.this-wizard-will-guide-you-through-the-process-of-restoring-your-data-to-your-home-directory";
	
	/**
	 * These three constants are spelled as they stand in the code, and callers refer to that
	 * spelling. The keys themselves are spelled "transfer".
	 */
	@I18NMessage("Throttle Data Transfer") 
	public static final String THROTTLE_DATA_TRASNSFER_TASK = "Labels.UI.throttle-data-transfer-task";

	@I18NMessage("Throttle Data Transfer Summary") 
	public static final String THROTTLE_DATA_TRASNSFER_TASK_SUMMARY = "Labels.UI.throttle-data-transfer-task-summary";

	/**
	 * Each ''{0}'' shows as the argument wrapped in single quotes. For example, it might read:
	 * Throttle Data Transfer 'A' during 'B'. Removing one quote of a pair would make MessageFormat
	 * treat the placeholder as literal text.
	 */
	@I18NMessage("Throttle Data Transfer ''{0}'' during ''{1}''") 
	public static final String THROTTLE_DATA_TRASNSFER_TASK_X_DURING_Y = "Labels.UI.throttle-data-transfer-x-during-y";
	
	@I18NMessage("Throughput") 
	public static final String THROUGHPUT = "Labels.UI.throughput";
	
	@I18NMessage("Thursday")
	public static final String THURSDAY = "Labels.UI.thursday";
	
	
	@I18NMessage("Time")
	public static final String TIME = "Labels.UI.time";
	
	@I18NMessage("Time Created")
	public static final String TIME_CREATED = "Labels.UI.time-created";
	
	@I18NMessage("Time Deleted")
	public static final String TIME_DELETED = "Labels.UI.time-deleted";
	
	@I18NMessage("Time Elapsed")
	public static final String TIME_ELAPSED = "Labels.UI.time-elapsed";
	
	/**
	 * {0} is shown first, then the size-calculation value. For example, "5 min" and "30 s" give "5
	 * min (size calculation 30 s)".
	 */
	@I18NMessage("{0} (size calculation {1})")
	public static final String TIME_ELAPSED_CALCULATION = "Labels.UI.filerestore-time-elapsed-calculation";
	
	@I18NMessage("Time limit check successful. License key is expired.")
	public static final String TIME_LIMIT_CHECK_RESULT_EXPIRED = "Errors.Main.time-limit-check-result-expired";
	
	@I18NMessage("Time limit check successful. License key is not expired.")
	public static final String TIME_LIMIT_CHECK_RESULT_NOT_EXPIRED = "Errors.Main.time-limit-check-result-not-expired";
	
	/**
	 * {0} is the expired flag and {1} the expiry date, filled in that order. MessageFormat formats
	 * a Date argument using the default locale.
	 */
	@I18NMessage("isExpired = {0}; expireDate = {1}")
	public static final String TIME_LIMIT_EXPIRED = "Errors.Main.time-limit-expired";

	@I18NMessage("Time-limited License")
	public static final String TIME_LIMITED_LICENSE = "Labels.UI.time-limited-license";
	
	@I18NMessage("Time Remaining")
	public static final String TIME_REMAINING = "Labels.UI.time-remaining";
	
	@I18NMessage("Remaining")
	public static final String TIME_REMAINING_SHORT = "Labels.UI.time-remaining-short";
	
	@I18NMessage("Timed out waiting for process")
	public static final String TIMED_OUT_WAITING_FOR_PROCESS = "Errors.Deployment.timed-out-waiting-for-process";
	
	@I18NMessage("Timed out waiting for server to reboot") 
	public static final String TIMED_OUT_WAITING_FOR_SERVER_TO_REBOOT = "Messages.timed-out-waiting-for-server-to-reboot";
	
	@I18NMessage("Timing")
	public static final String TIMING = "Labels.UI.timing";
	
	@I18NMessage("To Address") 
	public static final String TO_ADDRESS = "Labels.UI.to-address";
	
	/**
	 * As above, ''{0}'' prints the rejected address inside single quotes rather than leaving the
	 * placeholder unfilled.
	 */
	@I18NMessage("To address is invalid (''{0}'') is invalid")
	public static final String TO_ADDRESS_IS_INVALID = "Errors.Main.to-address-is-invalid";
	
	@I18NMessage("To give control panel users access to their data within old recovery points you must associate the new control panel instance with the old control panel instance. If you choose not to associate, users can only access their data from new recovery points.")
	public static final String TO_GIVE_CONTROL_PANEL_USERS_ACCESS_TO_THEIR_DATA = "Messages.UI.to-give-control-panel-users-access-to-their-data";
	
	@I18NMessage("To keep your existing password, do not enter anything in the new or confirm password fields.")
	public static final String TO_KEEP_YOUR_EXISTING_PASSWORD_DO_NOT_ENTER_ANYTHING_IN_THE_NEW_OR_CONFIRM_PASSWORD_FIELDS = "Messages.to-keep-your-existing-password-do-not-enter-anything-in-the-new-or-confirm-password-fields";
	
	/**
	 * The text ends in a colon and a space, and both are part of the stored message.
	 */
	@I18NMessage("To purchase a license or extend your trial, contact Contoso Sales at: ") 
	public static final String TO_PURCHASE_A_LICENSE_OR_EXTEND_YOUR_TRIAL_CONTACT_IDERA_SALES_AT_PHONE_NUMBER = "Messages.to-purchase-a-license-or-extend-your-trial-contact-idera-sales-at-phone-number";

	/**
	 * Like the purchase-license message, the trailing colon and space are kept as part of the
	 * text.
	 */
	@I18NMessage("To purchase additional licenses, contact Contoso Sales at: ") 
	public static final String TO_PURCHASE_ADDITIONAL_LICENSES_CONTACT_IDERA_SALES_AT_PHONE_NUMBER = "Messages.to-purchase-additional-licenses-contact-idera-sales-at-phone-number";

	@I18NMessage("To remedy this, you can choose to specify the exact path for the base directory. This will ensure that we can locate the necessary files.") 
	public static final String TO_REMEDY_THIS_YOU_CAN_CHOOSE_TO_SPECIFY_THE_EXACT_PATH_FOR_THE_BASE_DIRECTORY = "Messages.UI.to-remedy-this-you-can-choose-to-specify-the-exact-path-for-the-base-directory";
	
	@I18NMessage("To remedy this, you can choose to specify the exact path for the data directory. This will ensure that we can locate the data files for the database during the restore.") 
	public static final String TO_REMEDY_THIS_YOU_CAN_CHOOSE_TO_SPECIFY_THE_EXACT_PATH_FOR_THE_DATA_DIRECTORY = "Messages.UI.to-remedy-this-you-can-choose-to-specify-the-exact-path-for-the-data-directory";
	
	/**
	 * The \" is a Java string escape that puts a plain double quote in the text, and MessageFormat
	 * leaves double quotes alone. If {0} is passed as a Number, MessageFormat formats it with the
	 * locale's grouping, so 1000 shows as "1,000".
	 */
	@I18NMessage("Value for agent count must be be \"unlimited\" or between 0 and {0}")
	public static final String TOO_MANY_AGENTS = "Errors.Main.too-many-agents";

	@I18NMessage("Too many devices for an IDE storage controller ({0})")
	public static final String TOO_MANY_DEVICES_FOR_AN_IDE_STORAGE_CONTROLLER = "Messages.too-many-devices-for-an-ide-storage-controller";

	@I18NMessage("Too many devices for an IDE storage controller ({0}), not creating VM")
	public static final String TOO_MANY_DEVICES_FOR_AN_IDE_STORAGE_CONTROLLER_NOT_CREATING_VM = "Messages.too-many-devices-for-an-ide-storage-controller-not-creating-vm";
		
	@I18NMessage("Too many levels of consecutive symbolic links") 
	public static final String TOO_MANY_LEVELS_OF_CONSECUTIVE_SYMLINKS = "Errors.Blockstore.too-many-levels-of-consecutive-symlinks";
	
	@I18NMessage("Too many levels of recursive symbolic links") 
	public static final String TOO_MANY_LEVELS_OF_RECURSIVE_SYMLINKS = "Errors.Metadata.too-many-levels-of-recursive-symlinks";
	
	/**
	 * Same shape as the agent-count message, with its own key. {0} is the upper bound, formatted
	 * the same way.
	 */
	@I18NMessage("Value for mysql  count must be be \"unlimited\" or between 0 and {0}")
	public static final String TOO_MANY_MYSQL_AGENTS = "Errors.Main.too-many-mysql-agents";
	
	/**
	 * This key uses dots instead of dashes. It is still matched character for character, just like
	 * the other keys.
	 */
	@I18NMessage("Tough link not available at this time.")
	public static final String TOUGH_LINK_NOT_AVAILABLE_AT_THIS_TIME = "Messages.tough.link.not.available.at.this.time";
	
	@I18NMessage("Tools")
	public static final String TOOLS = "Labels.UI.tools";
	
	@I18NMessage("Total")
	public static final String TOTAL = "Labels.UI.total";
	
	/**
	 * This key shows the same text as TOTAL_DELTAS but is a separate key. Each one is translated
	 * on its own, so changing one text does not change the other.
	 */
	@I18NMessage("Total Deltas")
	public static final String TOTAL_BLOCK_BYTES = "Labels.UI.total-block-bytes";
	
	@I18NMessage("Total Bytes")
	public static final String TOTAL_BYTES = "Labels.UI.total-bytes";
	
	@I18NMessage("Total Compressed Size")
	public static final String TOTAL_COMPRESSED_DELTAS = "Labels.UI.total-compressed-deltas";
	
	/**
	 * There are three positional arguments. For example, {0} = "10 GB", {1} = "4 GB" and {2} =
	 * "2.5" give "10 GB -> 4 GB (ratio 2.5)". The "->" has no meaning to MessageFormat and prints
	 * as written.
	 */
	@I18NMessage("{0} -> {1} (ratio {2})")
	public static final String TOTAL_COMPRESSED_SIZE = "Labels.UI.dpp-total-compressed-size";
	
	@I18NMessage("Total Deltas")
	public static final String TOTAL_DELTAS = "Labels.UI.total-deltas";
	
	/**
	 * The text shown is "Total Deltas Deleted", whatever the constant name says. Callers get this
	 * wording.
	 */
	@I18NMessage("Total Deltas Deleted")
	public static final String TOTAL_DELTAS_MERGED = "Labels.UI.total-deltas-merged";
	
	@I18NMessage("Total execution time {0}")
	public static final String TOTAL_EXEC_TIME = "Messages.Main.total-exec-time";
	
	@I18NMessage("Total Files")
	public static final String TOTAL_FILES = "Labels.UI.total-files";
	
	@I18NMessage("Total Physical Memory")
	public static final String TOTAL_PHYSICAL_MEMORY = "Labels.UI.total-physical-memory";

	/**
	 * {0} is the memory value, shown after the colon and a space.
	 */
	@I18NMessage("Total Physical Memory: {0}")
	public static final String TOTAL_PHYSICAL_MEMORY_VALUE = "Messages.Main.total-physical-memory-value";
	
	@I18NMessage("Total Rows")
	public static final String TOTAL_ROWS = "Labels.UI.total-rows";
	
	@I18NMessage("Total Space")
	public static final String TOTAL_SPACE = "Labels.UI.total-space";
	
	@I18NMessage("Total Transfer Time")
	public static final String TOTAL_TRANSFER_TIME = "Labels.UI.total-transfer-time";
	
	@I18NMessage("Transfer")
	public static final String TRANSFER = "Labels.UI.transfer";
	
	@I18NMessage("Transfer Activity")
	public static final String TRANSFER_ACTIVITY = "Labels.UI.transfer-activity";
	
	/**
	 * The legend text shown is "backup" even though the constant and key say "replication".
	 * Translators work from this text.
	 */
	@I18NMessage("backup")
	public static final String TRANSFER_RATE_PORTLET_LEGEND_REPLICATION = "Labels.UI.transfer-rate-portlet-legend-replication";
	
	@I18NMessage("restore")
	public static final String TRANSFER_RATE_PORTLET_LEGEND_RESTORE = "Labels.UI.transfer-rate-portlet-legend-restore";
	
	@I18NMessage("total")
	public static final String TRANSFER_RATE_PORTLET_LEGEND_TOTAL = "Labels.UI.transfer-rate-portlet-legend-total";
	
	@I18NMessage("Transfer Details")
	public static final String TRANSFER_DETAILS = "Labels.UI.transfer-details";
	
	@I18NMessage("Transfer Run Time")
	public static final String TRANSFER_RUN_TIME = "Labels.UI.transfer-run-time";
	
	@I18NMessage("Transferring agent deployment binaries...")
	public static final String TRANSFERRING_AGENT_DEPLOYMENT_BINARIES = "Messages.Deployment.transferring-agent-deployment-binaries";
	
	@I18NMessage("Transferring agent logs")
	public static final String TRANSFERRING_AGENT_LOGS = "Messages.Deployment.transferring-agent-logs";
	
	/**
	 * The key spells "transfering" with one r. Lookups must use this exact key, so a resource
	 * entry spelled differently would not match it.
	 */
	@I18NMessage("Transferring server key...")
	public static final String TRANSFERRING_SERVER_KEY = "Messages.Deployment.transfering-server-key";
	
	@I18NMessage("Transmitting blocks")
	public static final String TRANSMITTING_BLOCKS = "Messages.Main.transmitting-blocks";
	
	@I18NMessage("Transmitting MD5 sums")
	public static final String TRANSMITTING_MD5_SUMS = "Messages.Main.transmitting-md5-sums";
	
	@I18NMessage("Trial")
	public static final String TRIAL = "Labels.UI.trial";
	
	@I18NMessage("Trial License")
	public static final String TRIAL_LICENSE = "Labels.UI.trial-license";
	
	@I18NMessage("Trial License - YES")
	public static final String TRIAL_LICENSE_MESSAGE = "Messages.Main.trial-license";
	
	@I18NMessage("Trial license removal detected.")
	public static final String TRIAL_LICENSE_REMOVAL_DETECTED = "Messages.Main.trial-license-removal-detected";
	
	@I18NMessage("Trial Time Left")
	public static final String TRIAL_TIME_LEFT = "Messages.trial-time-left";
	
	@I18NMessage("Tried to read non-directory as directory")
	public static final String TRIED_TO_READ_NONDIR_AS_DIR = "Errors.Blockstore.tried-to-read-non-directory-as-directory";
	
	@I18NMessage("Trigger Picker")
	public static final String TRIGGER_PICKER = "Labels.UI.trigger-picker";
	
	@I18NMessage("Trigger Type")
	public static final String TRIGGER_TYPE = "Labels.UI.trigger-type";
	
	@I18NMessage("Triggers")
	public static final String TRIGGERS = "Labels.UI.triggers";
	
	/**
	 * {0} is the host and {1} the port. A Number port is grouped the same way, as "8,080".
	 */
	@I18NMessage("Trying to replicate to server at {0} on port {1}") 
	public static final String TRYING_TO_REPLICATE_TO_SERVER_AT_HOST_ON_PORT = "Messages.trying-to-replicate-to-server-at-host-on-port";
	
	@I18NMessage("True")
	public static final String TRUE = "Labels.UI.true";
	
	@I18NMessage("Truncate Exchange Logs")
	public static final String TRUNCATE_EXCHANGE_LOGS = "Labels.UI.truncate-exchange-logs";
	
	@I18NMessage("Truncate SQL Server Logs") 
	public static final String TRUNCATE_SQL_SERVER_LOGS = "Messages.truncate-sql-server-logs";
	
	@I18NMessage("Tuesday")
	public static final String TUESDAY = "Labels.UI.tuesday";
	
	@I18NMessage("Type")
	public static final String TYPE = "Labels.UI.type";
	
	/**
	 * Only {0} is substituted. The surrounding parentheses print as literal characters.
	 */
	@I18NMessage("({0}) type found in key msg.")
	public static final String TYPE_FOUND_IN_KEY_MSG = "Messages.Util.type-found-in-key-msg";
	
	@I18NMessage("Type the name of an open disk safe") 
	public static final String TYPE_THE_NAME_OF_A_DISK_SAFE = "Messages.UI.type-the-name-of-an-open-disk-safe";
	
	@I18NMessage("Types")
	public static final String TYPES = "Labels.Main.types";
	
	@I18NMessage("UI HTTP Port")
	public static final String UI_HTTP_PORT = "Labels.UI.ui-http-port";

	@I18NMessage("UI SSL Port")
	public static final String UI_SSL_PORT = "Labels.UI.ui-ssl-port";
	
	@I18NMessage("Could not initialize ui web server properties")
	public static final String UI_WEB_SERVER_PROPERTIES_NOT_FOUND = "Errors.Main.could-not-initialize-ui-web-properties";
	
	@I18NMessage("Unable to add server...") 
	public static final String UNABLE_TO_ADD_SERVER = "Messages.unable-to-add-server";
	
	@I18NMessage("Unable to attach all images to report")
	public static final String UNABLE_TO_ATTACH_ALL_IMAGES_TO_REPORT = "Alerts.Main.unable-to-attach-all-images-to-report";
	
	@I18NMessage("Unable to backup partition table")
	public static final String UNABLE_TO_BACKUP_PARTITION_TABLE = "Errors.Main.unable-to-backup-partition-table";
	
	@I18NMessage("Unable to backup vss components")
	public static final String UNABLE_TO_BACKUP_VSS_COMPONENTS = "Errors.Main.unable-to-backup-vss-components";
	
	@I18NMessage("Unable to backup vss document")
	public static final String UNABLE_TO_BACKUP_VSS_DOCUMENT = "Errors.Main.unable-to-backup-vss-document";
	
	@I18NMessage("Unable to connect to database") 
	public static final String UNABLE_TO_CONNECT_TO_DATABASE = "Errors.Main.unable-to-connect-to-database";
	
	@I18NMessage("Unable to connect to remote host {0}")
	public static final String UNABLE_TO_CONNECT_TO_REMOTE_HOST = "Errors.Main.unable-to-connect-to-remote-host";
	
	/**
	 * This takes three arguments in order: host, port, and the failure text. If the port is passed
	 * as a Number, it gets locale grouping, so 8080 shows as "8,080".
	 */
	@I18NMessage("Unable to connect to remote host {0} on port {1} : {2}")
	public static final String UNABLE_TO_CONNECT_TO_REMOTE_HOST_PORT = "Messages.Main.unable-to-connect-to-remote-host-port";
	
	@I18NMessage("Unable to create disksafe encryption key")
	public static final String UNABLE_TO_CREATE_DISKSAFE_ENCRYPTION_KEY = "Errors.Main.unable-to-create-disksafe-encryption-key";
	
	@I18NMessage("Unable to decompress block for verification")
	public static final String UNABLE_TO_DECOMPRESS_BLOCK_FOR_VERIFICATION = "Errors.Main.unable-to-decompress-block-for-verification";
	
	@I18NMessage("Unable to decrypt block for verification")
	public static final String UNABLE_TO_DECRYPT_BLOCK_FOR_VERIFICATION = "Errors.Main.unable-to-decrypt-block-for-verification";

}
