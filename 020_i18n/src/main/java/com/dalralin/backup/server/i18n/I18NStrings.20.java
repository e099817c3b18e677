package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Each constant's string value is the lookup key; the annotation above it holds the default
 * English text for that key. Fields in an interface are implicitly public static final, so callers
 * can use these keys as compile-time constants. Renaming a field leaves the key alone, but
 * changing a value breaks any locale file entry that was written for the old key.
 */
public interface I18NStrings {

    @I18NMessage("Installed Locales")
    String INSTALLED_LOCALES = "Labels.UI.installed-locales";

    @I18NMessage("Installed MySql backups exceed allowed count.")
    String INSTALLED_MYSQL_BACKUPS_EXCEEDS_ALLOWED_COUNT_MSG = "Errors.Main.key-installed-mysql-backups-exceeds-allowed-count";

    @I18NMessage("Installed virtual servers exceeds allowed count.")
    String INSTALLED_VIRTUAL_AGENTS_EXCEEDS_ALLOWED_COUNT_MSG = "Errors.Main.key-installed-virtual-agents-exceeds-allowed-count";

    @I18NMessage("http://wiki.vendor.example/x/acVSAQ")
    String INSTALLING_BACKUP_AGENT_ON_LINUX_URL = "Messages.installing-backup-agent-on-linux-url";

    @I18NMessage("http://wiki.vendor.example/x/g8VSAQ")
    String INSTALLING_BACKUP_AGENT_ON_WINDOWS_URL = "Messages.installing-backup-agent-on-windows-url";

    @I18NMessage("Installing the Agent Software")
    String INSTALLING_THE_AGENT_SOFTWARE = "Messages.installing-the-agent-software";

    @I18NMessage("Installing the Software on Linux")
    String INSTALLING_THE_SOFTWARE_ON_LINUX = "Messages.installing-the-software-on-linux";

    @I18NMessage("Instance Details")
    String INSTANCE_DETAILS = "Labels.UI.instance-details";

    @I18NMessage("Database instance discovery error")
    String INSTANCE_DISCOVERY_ERROR = "Errors.DB.instance-discovery-error";

    @I18NMessage("Instance Name")
    String INSTANCE_NAME = "Labels.UI.instance-name";

    @I18NMessage("Instances")
    String INSTANCES = "Labels.UI.instances";

    /**
     * This default text matches INSUFFICIENT_BUFFER_TO_LOAD_SUPERBLOCK below, but the two keys
     * differ. A locale file has to supply a translation under each key for both to be translated.
     */
    @I18NMessage("Insufficient buffer to load super-block")
    String INSUFFICIENT_BUFFER_TO_LOAD_SUPER_BLOCK = "Errors.Blockstore.insufficient-buffer-to-load-super-block";

    /**
     * This has the same text as the SUPER_BLOCK constant above, but under a separate key.
     */
    @I18NMessage("Insufficient buffer to load super-block")
    String INSUFFICIENT_BUFFER_TO_LOAD_SUPERBLOCK = "Errors.Blockstore.insufficient-buffer-to-load-superblock";

    @I18NMessage("Interface")
    String INTERFACE = "Messages.interface";

    @I18NMessage("Internal error decoding key.")
    String INTERNAL_ERROR_DECODING_KEY = "Errors.Util.internal-error-decoding-key";

    @I18NMessage("Internal error decrypting bytes.")
    String INTERNAL_ERROR_DECRYPTING_BYTES = "Errors.Util.internal-error-decrypting-bytes";

    @I18NMessage("Internal error decrypting session key.")
    String INTERNAL_ERROR_DECRYPTING_SESSION_KEY = "Errors.Util.internal-error-decrypting-session-key";

    @I18NMessage("Internal error encoding key.")
    String INTERNAL_ERROR_ENCODING_KEY = "Errors.Util.internal-error-encoding-key";

    @I18NMessage("Internal error encrypting bytes.")
    String INTERNAL_ERROR_ENCRYPTING_BYTES = "Errors.Util.internal-error-encrypting-bytes";

    @I18NMessage("Internal error encrypting session key.")
    String INTERNAL_ERROR_ENCRYPTING_SESSION_KEY = "Errors.Util.internal-error-encrypting-session-key";

    @I18NMessage("Internal error generating key.")
    String INTERNAL_ERROR_GENERATING_KEY = "Errors.Util.internal-error-generating-key";

    @I18NMessage("Internal error generating new key.")
    String INTERNAL_ERROR_GENERATING_NEW_KEY = "Errors.Util.internal-error-generating-new-key";

    @I18NMessage("Internal error generating new key pair.")
    String INTERNAL_ERROR_GENERATING_NEW_KEY_PAIR = "Errors.Util.internal-error-generating-new-key-pair";

    @I18NMessage("Internal error getting RSA key.")
    String INTERNAL_ERROR_GETTING_RSA_KEY = "Errors.Util.internal-error-getting-rsa-key";

    @I18NMessage("Internal error initializing blowfish cipher.")
    String INTERNAL_ERROR_INITIALIZING_BLOWFISH_CIPHER = "Errors.Util.internal-error-initializing-blowfish-cipher";

    @I18NMessage("Internal error reading session key.")
    String INTERNAL_ERROR_READING_SESSION_KEY = "Errors.Util.internal-error-reading-session-key";

    @I18NMessage("Internal error writing session key.")
    String INTERNAL_ERROR_WRITING_SESSION_KEY = "Errors.Util.internal-error-writing-session-key";

    @I18NMessage("Interrupted")
    String INTERRUPTED = "Errors.Main.interrupted";

    /**
     * The field name and its key differ in wording. Lookups use only the key string, so the field
     * name can change without touching locale files.
     */
    @I18NMessage("Internal Server Error, try logging in again or contact System Administrator")
    String INTERVAL_SYSTEM_ERROR_CONTACT_SYSTEM_ADMINISTRATOR = "Labels.UI.internal-system-error-contact-system-administrator";

    @I18NMessage("Interworx")
    String INTERWORX = "Labels.UI.interworx";

    @I18NMessage("Introduction")
    String INTRODUCTION = "Labels.UI.introduction";

    @I18NMessage("Invalid")
    String INVALID = "Labels.UI.invalid";

    /**
     * The default text is a MessageFormat pattern, where a doubled apostrophe prints as one quote
     * mark. For example, arguments ("7", "not found") give: Invalid administrator ID '7' (not
     * found). A single apostrophe would instead start a quoted section and suppress the {0}
     * placeholder, so translated text must double its apostrophes too.
     */
    @I18NMessage("Invalid administrator ID ''{0}'' ({1})")
    String INVALID_ADMINISTRATOR_ID = "Messages.API.invalid-administrator-id";

    @I18NMessage("Invalid server")
    String INVALID_AGENT = "Messages.UI.invalid-agent";

    @I18NMessage("Invalid agent description.")
    String INVALID_AGENT_DESCRIPTION = "Messages.VALIDATION.invalid-agent-description";

    /**
     * The agent ID is quoted, and {1} appears in parentheses after it.
     */
    @I18NMessage("Invalid agent ID ''{0}'' ({1})")
    String INVALID_AGENT_ID = "Messages.API.invalid-agent-id";

    @I18NMessage("Invalid agent specified")
    String INVALID_AGENT_SPECIFIED = "Errors.DiskSafe.invalid-agent-specified";

    @I18NMessage("Invalid Amazon Glacier Access Key")
    String INVALID_AMAZON_GLACIER_ACCESS_KEY = "Messages.Errors.invalid-amazon-glacier-access-key";

    @I18NMessage("Invalid Amazon Glacier End Point")
    String INVALID_AMAZON_GLACIER_END_POINT = "Messages.Errors.invalid-amazon-glacier-end-point";

    @I18NMessage("Invalid Amazon Glacier Secret Key")
    String INVALID_AMAZON_GLACIER_SECRET_KEY = "Messages.Errors.invalid-amazon-glacier-secret-key";

    @I18NMessage("Invalid Amazon Glacier Vault")
    String INVALID_AMAZON_GLACIER_VAULT = "Messages.Errors.invalid-amazon-glacier-vault";

    @I18NMessage("Operation not permitted. Invalid API called for the operation.")
    String INVALID_API_CALLED = "Errors.API.invalid-api-called";

    @I18NMessage("Invalid Backup Manager")
    String INVALID_CDP = "Messages.UI.invalid-cdp";

    @I18NMessage("Invalid CPU limit")
    String INVALID_CPU_LIMIT = "Messages.invalid-cpu-limit";

    @I18NMessage("Invalid Control Panel Instance")
    String INVALID_CONTROL_PANEL_INSTANCE = "Messages.UI.invalid-control-panel-instance";

    @I18NMessage("Invalid Control Panel Instance attribute")
    String INVALID_CONTROL_PANEL_INSTANCE_ATTRIBUTE = "Messages.UI.invalid-control-panel-instance-attribute";

    @I18NMessage("Invalid Control Panel Instance Type")
    String INVALID_CONTROL_PANEL_INSTANCE_TYPE = "Messages.UI.invalid-control-panel-instance-type";

    @I18NMessage("Invalid crontab string")
    String INVALID_CRONTAB_STRING = "Messages.invalid-crontab-string";

    @I18NMessage("Invalid daily retention limit")
    String INVALID_DAILY_RETENTION_LIMIT = "Messages.invalid-daily-retention-limit";

    @I18NMessage("Invalid data retention settings for this volume")
    String INVALID_DATA_RETENTION_SETTINGS_FOR_THIS_VOLUME = "Messages.UI.invalid-data-retention-settings-for-this-volume";

    @I18NMessage("Invalid Database Instance attribute")
    String INVALID_DATABASE_INSTANCE_ATTRIBUTE = "Messages.UI.invalid-database-instance-attribute";

    @I18NMessage("Invalid disk safe")
    String INVALID_DISK_SAFE = "Errors.UI.invalid-disk-safe";

    @I18NMessage("Invalid disk safe id")
    String INVALID_DISK_SAFE_ID = "Messages.Main.invalid-disk-safe-id";

    @I18NMessage("Invalid e-mail address")
    String INVALID_EMAIL_ADDRESS = "Messages.UI.invalid-email-address";

    /**
     * This is the parameterized form of INVALID_EMAIL_ADDRESS. The address is inserted as {0} with
     * no quote marks around it.
     */
    @I18NMessage("Invalid e-mail address {0}")
    String INVALID_EMAIL_ADDRESS_WITH_PARAMETER = "Messages.UI.invalid-email-address-with-parameter";

    @I18NMessage("Invalid encryption key size")
    String INVALID_ENCRYPTION_KEY_SIZE = "Errors.Main.invalid-encryption-key-size";

    @I18NMessage("Invalid encryption type specified.")
    String INVALID_ENCRYPTION_TYPE_SPECIFIED = "Errors.Util.invalid-encryption-type-specified";

    /**
     * The feature is inserted without quote marks, so an empty argument leaves a trailing space.
     */
    @I18NMessage("Invalid feature {0}")
    String INVALID_FEATURE = "Messages.Main.invalid-feature";

    @I18NMessage("Invalid file path.")
    String INVALID_FILE_PATH = "Errors.API.invalid-file-path";

    /**
     * {0} is the attribute name, and the doubled apostrophes print as quote marks around it. The
     * key string spells FrequencyType with capitals, so the key has to be matched case for case.
     */
    @I18NMessage("The attribute ''{0}'' can only be type FrequencyType")
    String INVALID_FREQUENCY_LIMIT_VOLUME_ATTRIBUTE = "Errors.Volume.the-attribute-can-only-be-of-FrequencyType";

    @I18NMessage("Invalid frequency type")
    String INVALID_FREQUENCY_TYPE = "Messages.API.invalid-frequency-type";

    /**
     * The quote marks and the parentheses both surround the argument. For example, "X" prints as:
     * Invalid frequency type for ('X').
     */
    @I18NMessage("Invalid frequency type for (''{0}'').")
    String INVALID_FREQUENCY_TYPE_FOR_X = "Messages.API.invalid-frequency-type-for-x";

    /**
     * {0} is the rejected frequency type, shown in quote marks and parentheses.
     */
    @I18NMessage("Invalid frequency type (''{0}'') for archive schedule frequency.")
    String INVALID_FREQUENCY_TYPE_FOR_ARCHIVE_SCHEDULE_FREQUENCY = "Messages.API.invalid-frequency-type-for-archive-schedule-frequency";

    /**
     * Like the other ID messages, this one takes the ID as {0} and a reason as {1}.
     */
    @I18NMessage("Invalid group ID ''{0}'' ({1}).")
    String INVALID_GROUP_ID = "Messages.API.invalid-group-id";

    @I18NMessage("Invalid hostname.")
    String INVALID_HOSTNAME = "Messages.VALIDATION.invalid-hostname";

    @I18NMessage("Invalid hourly retention limit")
    String INVALID_HOURLY_RETENTION_LIMIT = "Messages.invalid-hourly-retention-limit";

    /**
     * The offending string is quoted in the output because the apostrophes are doubled.
     */
    @I18NMessage("Invalid inode pointer string ''{0}''")
    String INVALID_INODE_POINTER_STRING = "Errors.fs.invalid-inode-pointer-string";

    @I18NMessage("Invalid key, failed decoding.")
    String INVALID_KEY_FAILED_DECODING = "Errors.Util.invalid-key-failed-decoding";

    @I18NMessage("Invalid key, failed decoding. Invalid footer.")
    String INVALID_KEY_FAILED_DECODING_INVALID_FOOTER = "Errors.Util.invalid-key-failed-decoding-invalid-footer";

    @I18NMessage("Invalid key, failed decoding. Invalid header.")
    String INVALID_KEY_FAILED_DECODING_INVALID_HEADER = "Errors.Util.invalid-key-failed-decoding-invalid-header";

    @I18NMessage("Invalid key, failed PEM decoding.")
    String INVALID_KEY_FAILED_PEM_DECODING = "Errors.Util.invalid-key-failed-pem-decoding";

    @I18NMessage("Invalid key, failed pkcs8 decoding.")
    String INVALID_KEY_FAILED_PKCS8_DECODING = "Errors.Util.invalid-key-failed-pkcs8-decoding";

    @I18NMessage("Invalid key, failed traditional RSA decoding")
    String INVALID_KEY_FAILED_TRADITIONAL_RSA_DECODING = "Errors.Util.invalid-key-failed-traditional-rsa-decoding";

    /**
     * If {0} is a Number, MessageFormat applies locale grouping to it, so a size of 2048 prints as
     * "2,048".
     */
    @I18NMessage("Invalid key size ({0}).")
    String INVALID_KEY_SIZE = "Errors.Util.invalid-key-size";

    @I18NMessage("Invalid language file name")
    String INVALID_LANGUAGE_FILE_NAME = "Messages.UI.invalid-language-file-name";

    @I18NMessage("Invalid log message level specified")
    String INVALID_LOG_LEVEL = "Errors.API.invalid-log-level";

    @I18NMessage("Invalid MAC address")
    String INVALID_MAC_ADDRESS = "Messages.invalid-mac-address";

    @I18NMessage("Invalid magic.")
    String INVALID_MAGIC = "Errors.Blockstore.invalid-magic";

    /**
     * Only "0x" is literal text here. A Number passed as {0} is formatted by MessageFormat in
     * decimal with locale grouping, so 4096 would print as "0x4,096". Callers wanting hex digits
     * must pass them already formatted as a string.
     */
    @I18NMessage("Invalid magic on INDX record. (0x{0})")
    String INVALID_MAGIC_ON_INDX_RECORD = "Errors.Blockstore.invalid-magic-on-indx-record";

    /**
     * The same rule applies as for the INDX message above. The hex digits must arrive as a
     * preformatted string, or MessageFormat prints a grouped decimal after the literal "0x".
     */
    @I18NMessage("Invalid magic on MFT record (0x{0})")
    String INVALID_MAGIC_ON_MFT_RECORD = "Errors.Blockstore.invalid-magic-on-mft-record";

    @I18NMessage("Invalid memory limit")
    String INVALID_MEMORY_LIMIT = "Messages.invalid-memory-limit";

    @I18NMessage("Invalid monthly retention limit")
    String INVALID_MONTHLY_RETENTION_LIMIT = "Messages.invalid-monthly-retention-limit";

    /**
     * {0} is the owner ID and {1} is the detail shown in parentheses.
     */
    @I18NMessage("Invalid owner ID ''{0}'' ({1})")
    String INVALID_OWNER_ID = "Messages.API.invalid-owner-id";

    @I18NMessage("Invalid Path.")
    String INVALID_PATH = "Messages.VALIDATION.invalid-path";

    @I18NMessage("Invalid policy")
    String INVALID_POLICY = "Messages.UI.invalid-policy";

    @I18NMessage("Invalid policy attribute")
    String INVALID_POLICY_ATTRIBUTE = "Messages.UI.invalid-policy-attribute";

    @I18NMessage("Invalid port number")
    String INVALID_PORT_NUMBER = "Messages.UI.invalid-port-number";

    /**
     * The key ends in "using-default-port" while the field name says "switching". Locale files
     * must match the key string exactly.
     */
    @I18NMessage("Invalid port number, switching to default port")
    String INVALID_PORT_NUMBER_SWITCHING_TO_DEFAULT_PORT = "Messages.UI.invalid-port-number-using-default-port";

    @I18NMessage("Invalid product key")
    String INVALID_PRODUCT_KEY = "Messages.UI.invalid-product-key";

    /**
     * This pattern takes four arguments in order: file, property, value, default. For example,
     * ("a.properties", "port", "x", "8080") gives: Invalid property value found in file
     * a.properties (property: port; value: x). Using default value of '8080'. Translations may
     * reorder the placeholders but must keep all four indices.
     */
    @I18NMessage("Invalid property value found in file {0} (property: {1}; value: {2}). Using default value of ''{3}''.")
    String INVALID_PROPERTY_FOUND_IN_FILE_PROPERTY_VALUE_USING_DEFAULT_VALUE_OF = "Messages.invalid-property-found-in-file-property-value-using-default-value-of";

    /**
     * If {0} is passed as a Number, MessageFormat applies locale grouping to it, so 70000 prints
     * as "70,000 bytes" in an English locale. {1} is inserted as given.
     */
    @I18NMessage("Read buffer invalid protocol message of size {0} bytes: {1}")
    String INVALID_PROTOCOL_BUFFER = "Messages.Errors.Main.invalid-protocol-buffer";

    @I18NMessage("Invalid quota allocation. Hard quota has to be more than soft quota")
    String INVALID_QUOTA_ALLOCATION = "Messages.VALIDATION.invalid-quota-allocation";

    @I18NMessage("Invalid quota type.")
    String INVALID_QUOTA_TYPE = "Messages.VALIDATION.invalid-quota-type";

    /**
     * The recovery point ID is shown inside parentheses. A numeric ID gets locale grouping from
     * MessageFormat.
     */
    @I18NMessage("Invalid recovery point ID ({0})")
    String INVALID_RECOVERY_POINT_ID = "Errors.Blockstore.invalid-recovery-point-id";

    @I18NMessage("Invalid registration data.")
    String INVALID_REGISTRATION_DATA = "Messages.invalid-registration-data";

    /**
     * The magic value is inserted as given. A Number argument is printed in grouped decimal, not
     * hex.
     */
    @I18NMessage("Invalid Reiserfs magic {0}")
    String INVALID_REISERFS_MAGIC = "Errors.Blockstore.invalid-reiserfs-magic";

    @I18NMessage("Invalid Replication Path.")
    String INVALID_REPLICATION_PATH = "Messages.VALIDATION.invalid-replication-path";

    @I18NMessage("Invalid Replication Script.")
    String INVALID_REPLICATION_SCRIPT = "Messages.VALIDATION.invalid-replication-script";

    @I18NMessage("Invalid reserved CPU count")
    String INVALID_RESERVED_CPU_COUNT = "Messages.invalid-reserved-cpu-count";

    @I18NMessage("Invalid reserved memory amount")
    String INVALID_RESERVED_MEMORY_AMOUNT = "Messages.invalid-reserved-memory-amount";

    /**
     * This message has no placeholders. The limits it describes are not filled in at run time, so
     * translators should not add arguments to it.
     */
    @I18NMessage("Number of returnable servers must an integer and should be less than the number of maximum allowed returnable servers")
    String INVALID_RETURNABLE_AGENT_COUNT = "Messages.UI.invalid-returnable-agent-count";

    /**
     * As with the returnable servers message, this text takes no arguments.
     */
    @I18NMessage("Number of returnable database add-ons must an integer and should be less than the number of maximum allowed returnable database add-ons")
    String INVALID_RETURNABLE_MYSQL_ADDON_COUNT = "Messages.UI.invalid-returnable-mysql-addon-count";

    /**
     * {0} names the stat item. No quote marks are added around it.
     */
    @I18NMessage("Invalid size for Stat item {0}")
    String INVALID_SIZE_FOR_STAT_ITEM = "Errors.Blockstore.invalid-size-for-stat-item";

    /**
     * This constant's value is the same key as INVALID_USER_ID below, although the two default
     * texts differ. Any translation entered under that key is therefore used for both constants.
     */
    @I18NMessage("Invalid sub-user ID ''{0}'' ({1})")
    String INVALID_SUBUSER_ID = "Messages.API.invalid-user-id";

    @I18NMessage("Invalid task alert specified")
    String INVALID_TASK_ALERT = "Errors.API.invalid-task-alert";

    @I18NMessage("Invalid task execution context id specified")
    String INVALID_TASK_EXECUTION_CONTEXT_ID = "Errors.API.invalid-task-execution-context-id";

    @I18NMessage("Invalid task instance")
    String INVALID_TASK_INSTANCE = "Errors.Main.invalid-task-instance";

    @I18NMessage("Invalid task log message specified")
    String INVALID_TASK_LOG_MESSAGE = "Errors.API.invalid-task-log-message";

    @I18NMessage("Invalid task state specified")
    String INVALID_TASK_STATE = "Errors.API.invalid-task-state";

    @I18NMessage("Invalid task type specified")
    String INVALID_TASK_TYPE = "Errors.API.invalid-task-type";

    @I18NMessage("Invalid trial license detected.")
    String INVALID_TRIAL_LICENSE_DETECTED = "Messages.Main.invalid-trial-license-detected";

    @I18NMessage("Invalid url")
    String INVALID_URL = "Errors.Main.invalid-url";

    @I18NMessage("Invalid user")
    String INVALID_USER = "Messages.API.invalid-user";

    /**
     * This key is shared with INVALID_SUBUSER_ID. Changing this value separates the two lookups,
     * and changing that one has the same effect.
     */
    @I18NMessage("Invalid user ID ''{0}'' ({1}).")
    String INVALID_USER_ID = "Messages.API.invalid-user-id";

    /**
     * {0} is shown in quote marks. This lets an empty or whitespace-only string still appear
     * visibly in the message.
     */
    @I18NMessage("Invalid UUID string encountered while parsing VM id: ''{0}''")
    String INVALID_UUID_STRING_ENCOUNTERED_WHILE_PARSING_VM_ID = "Messages.invalid-uuid-string-encountered-while-parsing-vm-id";

    /**
     * The argument is shown inside quote marks and parentheses. If a Number is passed, it gets
     * locale number formatting.
     */
    @I18NMessage("Invalid day of week integer value (''{0}'').")
    String INVALID_VALUE_OF_WEEK = "Messages.API.invalid-value-of-week";

    /**
     * The ID is appended with no quote marks, so an empty argument leaves the message ending at
     * the colon.
     */
    @I18NMessage("Invalid virtual machine id specified: {0}")
    String INVALID_VIRTUAL_MACHINE_ID_SPECIFIED = "Messages.invalid-virtual-machine-id-specified";

    @I18NMessage("Invalid volume")
    String INVALID_VOLUME = "Messages.UI.invalid-volume";

    /**
     * {0} is the attribute name, shown in quote marks.
     */
    @I18NMessage("Attribute ''{0}'' is a invalid volume attribute")
    String INVALID_VOLUME_ATTRIBUTE = "Errors.Volume.invalid-volume-attribute";

    /**
     * {0} names the attribute being set. The wording limits its value to True or False.
     */
    @I18NMessage("The attribute ''{0}'' can only be True or False")
    String INVALID_VOLUME_ATTRIBUTE_VALUE = "Errors.Volume.the-attribute-can-only-be-true-or-false";

    /**
     * The volume ID is quoted, and {1} appears in parentheses after it.
     */
    @I18NMessage("Invalid volume ID ''{0}'' ({1})")
    String INVALID_VOLUME_ID = "Messages.API.invalid-volume-id";

    @I18NMessage("Invalid volume specified")
    String INVALID_VOLUME_SPECIFIED = "Errors.DiskSafe.invalid-volume-specified";

    @I18NMessage("Invalid weekly retention limit")
    String INVALID_WEEKLY_RETENTION_LIMIT = "Messages.invalid-weekly-retention-limit";

    @I18NMessage("Invalid yearly retention limit")
    String INVALID_YEARLY_RETENTION_LIMIT = "Messages.invalid-yearly-retention-limit";

    @I18NMessage("IO error on socket encountered during Bare Metal Restore Request")
    String IO_ERROR_ENCOUNTERED_DURING_BMR_REQUEST = "Messages.Main.io-error-encountered-during-bmr-request";

    @I18NMessage("IO error on socket encountered while sending an LVM backup request")
    String IO_ERROR_ENCOUNTERED_DURING_LVM_BACKUP_REQUEST = "Messages.Main.io-error-encountered-during-lvm-backup-request";

    @I18NMessage("IO error on socket encountered while sending an MD backup request")
    String IO_ERROR_ENCOUNTERED_DURING_MD_BACKUP_REQUEST = "Messages.Main.io-error-encountered-during-md-backup-request";

    @I18NMessage("IO error encountered while communicating with remote server")
    String IO_ERROR_ENCOUNTERED_WHILE_COMMUNICATING_WITH_REMOTE_SERVER = "Messages.io-error-encountered-while-communicating-with-remote-server";

    @I18NMessage("IO error encountered while setting up tough link")
    String IO_ERROR_ENCOUNTERED_WHILE_SETTING_UP_TOUGH_LINK = "Messages.io-error-encountered-while-setting-up-tough-link";

    @I18NMessage("IO error encountered while closing channel")
    String IO_ERROR_ENCOUNTERED_WHILE_CLOSING_CHANNEL = "Messages.io-error-encountered-while-closing-channel";

    @I18NMessage("IO error encountered while closing input stream")
    String IO_ERROR_ENCOUNTERED_WHILE_CLOSING_INPUT_STREAM = "Messages.io-error-encountered-while-closing-input-stream";

    @I18NMessage("IO error encountered while closing output stream")
    String IO_ERROR_ENCOUNTERED_WHILE_CLOSING_OUTPUT_STREAM = "Messages.io-error-encountered-while-closing-output-stream";

    @I18NMessage("IO error on socket encountered while retrieving remote agent options")
    String IO_ERROR_ENCOUNTERED_WHILE_RETRIEVING_REMOTE_AGENT_OPTIONS = "Messages.io-error-encountered-while-retrieving-remote-agent-options";

    @I18NMessage("IO error on socket encountered while transferring protected server logs")
    String IO_ERROR_ENCOUNTERED_WHILE_TRANSFERRING_PROTECTED_SERVER_LOGS = "Messages.io-error-encountered-while-transferring-protected-server-logs";

}
