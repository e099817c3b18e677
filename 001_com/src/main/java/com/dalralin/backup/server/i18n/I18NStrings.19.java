package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

public interface I18NStrings {
    /**
     * The "e.g. C:" example is part of the message text and is shown to the user as written.
     */
    @I18NMessage("If you are using Windows Software RAID, first restore your System Disk (e.g. C:) while booted from Live CD")
    public static final String IF_YOU_ARE_USING_WINDOWS_SOFTWARE_RAID="Messages.UI.if-you-are-using-windows-software-raid";
    /**
     * This entry and the next are a pair of filter explanations. Both say the alert state is
     * judged at the moment the report runs, so the two wordings should stay parallel.
     */
    @I18NMessage("If you choose to include tasks with alerts, only tasks that had an alert at the time the report was run will be included.")
    public static final String IF_YOU_CHOOSE_TO_INCLUDE_TASKS_WITH_ALERTS_ONLY_TASKS_THAT_HAD_AN_ALERT_AT_THE_TIME_THE_REPORT_WAS_RUN_WILL_BE_INCLUDED = "Messages.UI.if-you-choose-to-include-tasks-with-alerts-only-tasks-that-had-an-alert-at-the-time-the-report-was-run-will-be-included";
    /**
     * This is the counterpart to the entry above. It keeps only tasks that had no alerts when the
     * report ran.
     */
    @I18NMessage("If you choose to include tasks without alerts, only tasks that had no alerts at the time the report was run will be included.")
    public static final String IF_YOU_CHOOSE_TO_INCLUDE_TASKS_WITHOUT_ALERTS_ONLY_TASKS_THAT_HAD_NO_ALERTS_AT_THE_TIME_THE_REPORT_WAS_RUN_WILL_BE_INCLUDED = "Messages.UI.if-you-choose-to-include-tasks-without-alerts-only-tasks-that-had-no-alerts-at-the-time-the-report-was-run-will-be-included";
    /**
     * This key has no area segment ("Messages." directly, not "Messages.UI."). The shorter form
     * must be kept exactly, or the existing lookup breaks.
     */
    @I18NMessage("If you choose to set a quota, there are two types.")
    public static final String IF_YOU_CHOOSE_TO_SET_A_QUOTA_THERE_ARE_TWO_TYPES="Messages.if-you-choose-to-set-a-quota-there-are-two-types";
    @I18NMessage("If you specify the filename, you do not need to specify the extension of the file, it will be appended automatically.")
    public static final String IF_YOU_SPECIFY_THE_FILENAME_YOU_DO_NOT_NEED_TO_SPECIFY_THE_EXTENSION_OF_THE_FILE_IT_WILL_BE_APPENDED_AUTOMATICALLY = "Messages.UI.if-you-specify-the-filename-you-do-not-need-to-specify-the-extension-of-the-file-it-will-be-appended-automatically";
    /**
     * The constant name and key refer to a CDP server administrator, while the default text says
     * Backup Manager administrator. What users see follows the annotation text, not the name.
     */
    @I18NMessage("If you think you are seeing these messages in error, please contact your Backup Manager administrator.")
    public static final String IF_YOU_THINK_YOU_ARE_SEEING_THESE_MESSAGES_IN_ERROR_PLEASE_CONTACT_YOUR_CDP_SERVER_ADMINISTRATOR = "Messages.UI.if-you-think-you-are-seeing-these-messages-in-error-please-contact-your-cdp-server-administrator";
    /**
     * This is a key without an area segment, like the deduplication message below. The text tells
     * the user the choice has to be made at this step.
     */
    @I18NMessage("If you want encrypted backups, you must enable this option now.")
    public static final String IF_YOU_WANT_ENCRYPTED_BACKUPS_YOU_MUST_ENABLE_THIS_OPTION_NOW="Messages.if-you-want-encrypted-backups-you-must-enable-this-option-now";
    /**
     * This uses the same key shape and wording pattern as the encryption message above.
     */
    @I18NMessage("If you want to use deduplication, you must enable this option now.")
    public static final String IF_YOU_WANT_TO_USE_DEDUPLICATION_YOU_MUST_ENABLE_THIS_OPTION_NOW="Messages.if-you-want-to-use-deduplication-you-must-enable-this-option-now";
    /**
     * The constant name is shorter than the text. The key ends at "container", so the part about
     * the Container ID exists only in the annotation text.
     */
    @I18NMessage("If your control panel is installed inside a Virtuozzo container you need to specify the Virtuozzo Container ID")
    public static final String IF_YOUR_CONTROL_PANEL_IS_INSTALLED_INSIDE_A_VIRTUOZZO_CONTAINER = "Messages.UI.if-your-control-panel-is-installed-inside-a-virtuozzo-container";
    /**
     * The one argument {0} is filled in when the message is formatted, and the constant name calls
     * it a date. Any translation must keep the {0} placeholder, or the deadline drops out of the
     * sentence.
     */
    @I18NMessage("If your license is not brought into compliance by {0}, your backups will begin to fail.")
    public static final String IF_YOUR_LICENSE_IS_NOT_BROUGHT_INTO_COMPLIANCE_BY_DATE_YOUR_BACKUPS_WILL_BEGIN_TO_FAIL="Messages.if-your-license-is-not-brought-into-compliance-by-date-your-backups-will-begin-to-fail";
    /**
     * The constant name and key mention agent software, while the default text says only "the
     * software". Display follows the annotation text.
     */
    @I18NMessage("If you're setting up a Windows server, we can try installing the software for you.")
    public static final String IF_YOURE_SETTING_UP_A_WINDOWS_SERVER_WE_CAN_TRY_INSTALLING_THE_AGENT_SOFTWARE_FOR_YOU = "Messages.if-youre-setting-up-a-windows-server-we-can-try-installing-the-agent-software-for-you";
    /**
     * This text ends with a colon, so it reads as a lead-in to something shown right after it.
     */
    @I18NMessage("Images for building a PXE (network) Boot Recovery Using DHCP and TFTP can be found here:")
    public static final String IMAGES_FOR_BUILDING_A_PXE_BOOT_RECOVERY = "Messages.UI.images-for-building-a-pxe-boot-recovery";
    /**
     * The constant and key say implicit excludes, but the displayed default text is "Default
     * Excludes".
     */
    @I18NMessage("Default Excludes")
    public static final String IMPLICIT_EXCLUDES = "Labels.UI.implicit-excludes";
    @I18NMessage("Import")
    public static final String IMPORT = "Labels.UI.import";
    @I18NMessage("Import Existing Volume")
    public static final String IMPORT_EXISTING_VOLUME = "Labels.UI.import-existing-volume";
    /**
     * This key sits under Messages.UI.Tooltips, one level deeper than the other UI messages.
     */
    @I18NMessage("Importing an existing volume will create a volume based on a specified path, and then import all the path's subdirectories as disk safes.")
    public static final String IMPORT_VOLUME_TOOLTIP = "Messages.UI.Tooltips.import-volume-tooltip";
    /**
     * The key has no space around "=" unlike most lines here, which makes no difference to its
     * value.
     */
    @I18NMessage("Importing volume")
    public static final String IMPORTING_VOLUME="Messages.UI.importing-volume";
    /**
     * This single lower-case word reads as a fragment inside a longer phrase rather than as a
     * standalone label.
     */
    @I18NMessage("in")
    public static final String IN = "Labels.UI.in";
    /**
     * The constant name begins "In a different browser window", while the default text begins
     * "Open a different browser window". The key follows the name.
     */
    @I18NMessage("Open a different browser window and navigate to the URL shown below.")
    public static final String IN_A_DIFFERENT_BROWSER_WINDOW_NAVIGATE_TO_THE_URL_SHOWN_BELOW = "Labels.UI.in-a-different-browser-window-navigate-to-the-url-shown-below";
    /**
     * This is one of three "In some environments" messages below. Each has its own key, so they
     * can be reworded independently.
     */
    @I18NMessage("In some environments, the automatic method fails and we are unable to locate the files.")
    public static final String IN_SOME_ENVIRONMENTS_THE_AUTOMATIC_METHOD_FAILS_AND_WE_ARE_UNABLE_TO_LOCATE_THE_FILES = "Messages.UI.in-some-environments-the-automatic-method-fails-and-we-are-unable-to-locate-the-files";
    /**
     * This message concerns a data directory that differs from the discovered path. It is kept
     * separate from the general path message two entries down.
     */
    @I18NMessage("In some environments, the data directory is under a different path than the discovered path.")
    public static final String IN_SOME_ENVIRONMENTS_THE_DATA_DIRECTORY_IS_UNDER_A_DIFFERENT_PATH_THAN_THE_DISCOVERED_PATH = "Messages.UI.in-some-environments-the-data-directory-is-under-a-different-path-than-the-discovered-path";
    /**
     * This message says the path may not match the real filesystem location of the data.
     */
    @I18NMessage("In some environments, this path doesn't point to the actual location on the filesystem for the data.")
    public static final String IN_SOME_ENVIRONMENTS_THIS_PATH_DOESNT_POINT_TO_THE_ACTUAL_LOCATION_ON_THE_FILESYSTEM_FOR_THE_DATA = "Messages.UI.in-some-environments-this-path-doesnt-point-to-the-actual-location-on-the-filesystem-for-the-data";
    /**
     * The text says to paste text copied from the previous screen. It follows on from the
     * browser-window instruction above and assumes that step came first.
     */
    @I18NMessage("In the new window, you will be prompted for your activation info. Paste the text copied from the previous screen.")
    public static final String IN_THE_NEW_WINDOW_YOU_WILL_BE_PROMPTED_FOR_YOUR_ACTIVATION_INFO = "Labels.UI.in-the-new-window-you-will-be-prompted-for-your-activation-info";
    @I18NMessage("Inactive")
    public static final String INACTIVE = "Labels.UI.inactive";
    /**
     * This key uses the bare "Messages." prefix and names a volume, which distinguishes it from
     * the next entry.
     */
    @I18NMessage("Include disk safes that are not assigned to a volume")
    public static final String INCLUDE_DISK_SAFES_THAT_ARE_NOT_ASSIGNED_TO_A_VOLUME="Messages.include-disk-safes-that-are-not-assigned-to-a-volume";
    /**
     * The constant name and key say agent, but the displayed text says server.
     */
    @I18NMessage("Include disk safes that are not assigned to a server")
    public static final String INCLUDE_DISK_SAFES_THAT_ARE_NOT_ASSIGNED_TO_AN_AGENT = "Messages.include-disk-safes-that-are-not-assigned-to-an-agent";
    /**
     * This label pairs with the longer explanation of full alert details further down.
     */
    @I18NMessage("Include Full Alert Details")
    public static final String INCLUDE_FULL_ALERT_DETAILS = "Labels.UI.include-full-alert-details";
    /**
     * This begins a group of "Include …" filter labels for policies and reports. Each condition
     * has its own key.
     */
    @I18NMessage("Include policies that do not have a disk safe assigned")
    public static final String INCLUDE_POLICIES_THAT_DO_NOT_HAVE_A_DISK_SAFE_ASSIGNED = "Labels.UI.include-policies-that-do-not-have-a-disk-safe-assigned";
    /**
     * This label covers policies with no run yet. The entry below covers policies with no next
     * execution time.
     */
    @I18NMessage("Include policies that have not run yet")
    public static final String INCLUDE_POLICIES_THAT_HAVE_NOT_RUN_YET = "Labels.UI.include-policies-that-have-not-run-yet";
    /**
     * This is separate from the "not run yet" label above. A policy can meet one condition without
     * meeting the other.
     */
    @I18NMessage("Include policies without a next execution time")
    public static final String INCLUDE_POLICIES_WITHOUT_A_NEXT_EXECUTION_TIME = "Labels.UI.include-policies-without-a-next-execution-time";
    /**
     * This is the report counterpart to the policy label for items that have not run yet.
     */
    @I18NMessage("Include reports that have not run yet")
    public static final String INCLUDE_REPORTS_THAT_HAVE_NOT_RUN_YET = "Labels.UI.include-reports-that-have-not-run-yet";
    /**
     * This is the report counterpart to the policy label for items without a next execution time.
     */
    @I18NMessage("Include reports without a next execution time")
    public static final String INCLUDE_REPORTS_WITHOUT_A_NEXT_EXECUTION_TIME = "Labels.UI.include-reports-without-a-next-execution-time";
    /**
     * The constant name and key mention associated log messages, while the default text mentions
     * only the full text of the alerts. Display follows the annotation text.
     */
    @I18NMessage("Include the full alert details, which will include the full-text of the alerts.")
    public static final String INCLUDE_THE_FULL_ALERT_DETAILS_WHICH_WILL_INCLUDE_THE_FULL_TEXT_OF_THE_ALERTS_AND_THEIR_ASSOCIATED_LOG_MESSAGES = "Messages.UI.include-the-full-alert-details-which-will-include-the-full-text-of-the-alerts-and-their-associated-log-messages";
    /**
     * This label pairs with the full-alert-details option and its explanation above.
     */
    @I18NMessage("Including Alert Details")
    public static final String INCLUDING_ALERT_DETAILS = "Labels.UI.including-alert-details";
    /**
     * This is a short status label under Labels.UI.
     */
    @I18NMessage("Incomplete")
    public static final String INCOMPLETE = "Labels.UI.incomplete";
    /**
     * This entry is filed under Errors.Main, whereas the password message below sits under
     * Messages.UI, even though both report a rejected credential.
     */
    @I18NMessage("Incorrect challenge response")
    public static final String INCORRECT_CHALLENGE_RESPONSE = "Errors.Main.incorrect-challenge-response";
    /**
     * This key is under Messages.UI, not Errors, and must be looked up with that exact prefix.
     */
    @I18NMessage("Incorrect password")
    public static final String INCORRECT_PASSWORD = "Messages.UI.incorrect-password";
    /**
     * This key is under Messages.Main. The key has no spaces around "=", which does not affect its
     * value.
     */
    @I18NMessage("Independent snapshots will be taken")
    public static final String INDEPENDENT_SNAPSHOTS_WILL_BE_TAKEN="Messages.Main.independent-snapshots-will-be-taken";

    /** Index Entry size mismatch. */
    @I18NMessage("Index Entry size mismatch.")
    public static final String INDEX_ENTRY_SIZE_MISMATCH = "Errors.Blockstore.index-entry-size-mismatch";

    /** Invalid index entry type */
    @I18NMessage("Invalid index entry type")
    public static final String INDEX_ENTRY_TYPE_INVALID = "Errors.fs.index-entry-type-invalid";

    /**
     * This is a plain label without a doc comment, unlike the surrounding entries.
     */
    @I18NMessage("Index Type")
    public static final String INDEX_TYPE = "Labels.UI.index-type";

    /**
     * This is the plural label next to the Index Type label above. Each has its own key.
     */
    @I18NMessage("Indexes")
    public static final String INDEXES = "Labels.UI.indexes";

    /** Info */
    @I18NMessage("Info")
    public static final String INFO = "Labels.UI.info";

    /** Information */
    @I18NMessage("Information")
    public static final String INFORMATION = "Labels.UI.information";

    /** Initial */
    @I18NMessage("Initial")
    public static final String INITIAL = "Labels.UI.initial";

    /** Initial Configuration */
    @I18NMessage("Initial Configuration")
    public static final String INITIAL_CONFIGURATION = "Labels.UI.initial-configuration";

    /** 
     * Now that you have installed a Backup Manager you should set up a deployment type, a new volume, and SMTP server settings to get the most out of the software.
     */
    @I18NMessage("Now that you have installed a Backup Manager you should set up a deployment type, a new volume, and SMTP server settings to get the most out of the software.")
    public static final String INITIAL_CONFIGURATION_DETAIL = "Messages.UI.initial-configuration-detail";

    /** Initial Replica */
    @I18NMessage("Initial Replica")
    public static final String INITIAL_REPLICA = "Labels.UI.initial-replica";

    /** Initial Replica Completed */
    @I18NMessage("Initial Replica Completed")
    public static final String INITIAL_REPLICA_COMPLETED = "Labels.UI.initial-replica-completed";

    /** Initial replica did not include all allocated blocks - did the agent report errors reading some blocks from disk? */
    @I18NMessage("Initial replica did not include all allocated blocks - did the agent report errors reading some blocks from disk?")
    public static final String INITIAL_REPLICA_DID_NOT_INCLUDE_ALL_ALLOCATED_BLOCKS = "Alerts.Main.initial-replica-did-not-include-all-allocated-blocks";

    /** Initial Replica Time Elapsed */
    @I18NMessage("Initial Replica Time Elapsed")
    public static final String INITIAL_REPLICA_TIME_ELAPSED = "Labels.UI.initial-replica-time-elapsed";

    /** Initializing agent deployment for '{0}' (User: '{1}')... */
    @I18NMessage("Initializing agent deployment for ''{0}'' (User: ''{1}'')...")
    public static final String INITIALIZING_AGENT_DEPLOYMENT = "Messages.Deployment.initializing-agent-deployment";

    /** INSERT REAL TEXT FROM PM HERE */
    @I18NMessage("INSERT REAL TEXT FROM PM HERE")
    public static final String INSERT_REAL_TEXT_FROM_PM_HERE = "Messages.UI.insert-real-text-from-pm-here";

    /** Inserted {0} out of {1} rows */
    @I18NMessage("Inserted {0} out of {1} rows")
    public static final String INSERTED_X_OUT_OF_Y_ROWS = "Messages.Main.inserted-x-out-of-y-rows";

    /** Inserting new agent information rows */
    @I18NMessage("Inserting new agent information rows")
    public static final String INSERTING_NEW_AGENT_INFORMATION_ROWS = "Messages.Main.inserting-new-agent-information-rows";

    /** Inserting new database restore information rows */
    @I18NMessage("Inserting new database restore information rows")
    public static final String INSERTING_NEW_DATABASE_RESTORE_INFORMATION_ROWS = "Messages.Main.inserting-new-database-restore-information-rows";

    /** Inserting new disk safe information rows */
    @I18NMessage("Inserting new disk safe information rows")
    public static final String INSERTING_NEW_DISK_SAFE_INFORMATION_ROWS = "Messages.Main.inserting-new-disk-safe-information-rows";

    /** Inserting new e-mail reporting stat rows */
    @I18NMessage("Inserting new e-mail reporting stat rows")
    public static final String INSERTING_NEW_EMAIL_REPORTING_STAT_ROWS = "Messages.Main.inserting-new-email-reporting-stat-rows";

    /** Inserting new file restore information rows */
    @I18NMessage("Inserting new file restore information rows")
    public static final String INSERTING_NEW_FILE_RESTORE_INFORMATION_ROWS = "Messages.Main.inserting-new-file-restore-information-rows";

    /** Inserting new policy information rows */
    @I18NMessage("Inserting new policy information rows")
    public static final String INSERTING_NEW_POLICY_INFORMATION_ROWS = "Messages.Main.inserting-new-policy-information-rows";

    /**
     * Install a Backup Agent
     */
    @I18NMessage("Install a Backup Agent")
    public static final String INSTALL_A_BACKUP_AGENT = "Labels.UI.install-a-backup-agent";

    /**
     * Learn how to Install a Backup Agent
     */
    @I18NMessage("Learn how to Install a Backup Agent")
    public static final String INSTALL_A_BACKUP_AGENT_CLICK_HERE = "Labels.UI.install-a-backup-agent-click-here";

    /** 
     * \tServer Backup requires a highly intelligent software component known as a Backup Agent that is installed on each server you want to be backed up. This Backup Agent tracks exactly what has changed since the previous backup, compresses, (optionally) encrypts, and transmits that changed data to the Backup Manager.\n\n\tIn order to add a server to the backup process, the first step is to install the Backup Agent on the server. This will require Administrative rights, and because the Backup Agent uses a low-level device driver in order to perform the backups with the highest possible performance and lowest possible overhead on the server, a reboot will be required in order to complete the installation.\n\n\tOnce the Backup Agent is installed and running you can add the server to the Backup Manager.
     */
    @I18NMessage("\\tServer Backup requires a highly intelligent software component known as a Backup Agent that is installed on each server you want to be backed up. This Backup Agent tracks exactly what has changed since the previous backup, compresses, (optionally) encrypts, and transmits that changed data to the Backup Manager.\\n\\n\\tIn order to add a server to the backup process, the first step is to install the Backup Agent on the server. This will require Administrative rights, and because the Backup Agent uses a low-level device driver in order to perform the backups with the highest possible performance and lowest possible overhead on the server, a reboot will be required in order to complete the installation.\\n\\n\\tOnce the Backup Agent is installed and running you can add the server to the Backup Manager.")
    public static final String INSTALL_A_BACKUP_AGENT_LONG_DETAIL = "Messages.UI.install-a-backup-agent-long-detail";

    /** 
     * Each server you want to back up must have a Backup Agent installed.
     */
    @I18NMessage("Each server you want to back up must have a Backup Agent installed.")
    public static final String INSTALL_A_BACKUP_AGENT_SHORT_DETAIL = "Messages.UI.install-a-backup-agent-short-detail";

    /** Install an Agent */
    @I18NMessage("Install an Agent")
    public static final String INSTALL_AN_AGENT = "Labels.UI.install-an-agent";

    /** Install Software Now */
    @I18NMessage("Install Software Now")
    public static final String INSTALL_SOFTWARE_NOW="Messages.install-software-now";

    /** Installed agents exceed allowed count. */
    @I18NMessage("Installed agents exceed allowed count.")
    public static final String INSTALLED_AGENTS_EXCEEDS_ALLOWED_COUNT_MSG = "Errors.Main.key-installed-agents-exceeds-allowed-count";

    /** Installed Locales */
    @I18NMessage("Installed Locales")
    public static final String INSTALLED_LOCALES = "Labels.UI.installed-locales";

    /** Installed MySql backups exceed allowed count. */
    @I18NMessage("Installed MySql backups exceed allowed count.")
    public static final String INSTALLED_MYSQL_BACKUPS_EXCEEDS_ALLOWED_COUNT_MSG = "Errors.Main.key-installed-mysql-backups-exceeds-allowed-count";

    /** Installed virtual servers exceeds allowed count. */
    @I18NMessage("Installed virtual servers exceeds allowed count.")
    public static final String INSTALLED_VIRTUAL_AGENTS_EXCEEDS_ALLOWED_COUNT_MSG = "Errors.Main.key-installed-virtual-agents-exceeds-allowed-count";

    /**
     * The default text here is a web address rather than a sentence. It is stored and looked up
     * through a key like any other message, so localized files can supply a different address.
     */
    @I18NMessage("http://wiki.backup-vendor.example/x/linux-agent")
    public static final String INSTALLING_BACKUP_AGENT_ON_LINUX_URL = "Messages.installing-backup-agent-on-linux-url";

    /**
     * This is the Windows counterpart to the Linux address above, with its own key. Changing one
     * address leaves the other as it is.
     */
    @I18NMessage("http://wiki.backup-vendor.example/x/windows-agent")
    public static final String INSTALLING_BACKUP_AGENT_ON_WINDOWS_URL = "Messages.installing-backup-agent-on-windows-url";

    /** Installing the Agent Software */
    @I18NMessage("Installing the Agent Software")
    public static final String INSTALLING_THE_AGENT_SOFTWARE = "Messages.installing-the-agent-software";

    /** Installing the Software on Linux */
    @I18NMessage("Installing the Software on Linux")
    public static final String INSTALLING_THE_SOFTWARE_ON_LINUX = "Messages.installing-the-software-on-linux";

    /** Instance Details */
    @I18NMessage("Instance Details")
    public static final String INSTANCE_DETAILS = "Labels.UI.instance-details";

    /** Database instance discovery error */
    @I18NMessage("Database instance discovery error")
    public static final String INSTANCE_DISCOVERY_ERROR = "Errors.DB.instance-discovery-error";

    /** Instance Name */
    @I18NMessage("Instance Name")
    public static final String INSTANCE_NAME = "Labels.UI.instance-name";

    /** Instances */
    @I18NMessage("Instances")
    public static final String INSTANCES = "Labels.UI.instances";

    /** Insufficient buffer to load super-block */
    @I18NMessage("Insufficient buffer to load super-block")
    public static final String INSUFFICIENT_BUFFER_TO_LOAD_SUPER_BLOCK = "Errors.Blockstore.insufficient-buffer-to-load-super-block";

    /** Insufficient buffer to load super-block */
    @I18NMessage("Insufficient buffer to load super-block")
    public static final String INSUFFICIENT_BUFFER_TO_LOAD_SUPERBLOCK = "Errors.Blockstore.insufficient-buffer-to-load-superblock";

    /** Internal error decoding key. */
    @I18NMessage("Internal error decoding key.")
    public static final String INTERNAL_ERROR_DECODING_KEY = "Errors.Util.internal-error-decoding-key";

   /** Internal error decrypting bytes. */
    @I18NMessage("Internal error decrypting bytes.")
    public static final String INTERNAL_ERROR_DECRYPTING_BYTES = "Errors.Util.internal-error-decrypting-bytes";

    /** Internal error decrypting session key. */
    @I18NMessage("Internal error decrypting session key.")
    public static final String INTERNAL_ERROR_DECRYPTING_SESSION_KEY = "Errors.Util.internal-error-decrypting-session-key";

    /** Internal error encoding key. */
    @I18NMessage("Internal error encoding key.")
    public static final String INTERNAL_ERROR_ENCODING_KEY = "Errors.Util.internal-error-encoding-key";

    /** Internal error encrypting bytes. */
    @I18NMessage("Internal error encrypting bytes.")
    public static final String INTERNAL_ERROR_ENCRYPTING_BYTES = "Errors.Util.internal-error-encrypting-bytes";

    /** Internal error encrypting session key. */
    @I18NMessage("Internal error encrypting session key.")
    public static final String INTERNAL_ERROR_ENCRYPTING_SESSION_KEY = "Errors.Util.internal-error-encrypting-session-key";

    /** Internal error generating key. */
    @I18NMessage("Internal error generating key.")
    public static final String INTERNAL_ERROR_GENERATING_KEY = "Errors.Util.internal-error-generating-key";

    /** Internal error generating new key. */
    @I18NMessage("Internal error generating new key.")
    public static final String INTERNAL_ERROR_GENERATING_NEW_KEY = "Errors.Util.internal-error-generating-new-key";

    /** Internal error generating new key pair. */
    @I18NMessage("Internal error generating new key pair.")
    public static final String INTERNAL_ERROR_GENERATING_NEW_KEY_PAIR = "Errors.Util.internal-error-generating-new-key-pair";

    /** Internal error getting RSA key. */
    @I18NMessage("Internal error getting RSA key.")
    public static final String INTERNAL_ERROR_GETTING_RSA_KEY = "Errors.Util.internal-error-getting-rsa-key";

    /** Internal error initializing blowfish cipher. */
    @I18NMessage("Internal error initializing blowfish cipher.")
    public static final String INTERNAL_ERROR_INITIALIZING_BLOWFISH_CIPHER = "Errors.Util.internal-error-initializing-blowfish-cipher";

    /** Internal error reading session key. */
    @I18NMessage("Internal error reading session key.")
    public static final String INTERNAL_ERROR_READING_SESSION_KEY = "Errors.Util.internal-error-reading-session-key";

    /** Internal error writing session key. */
    @I18NMessage("Internal error writing session key.")
    public static final String INTERNAL_ERROR_WRITING_SESSION_KEY = "Errors.Util.internal-error-writing-session-key";

    /** Internal Server Error, try logging in again or contact System Administrator */
    @I18NMessage("Internal Server Error, try logging in again or contact System Administrator")
    public static final String INTERVAL_SYSTEM_ERROR_CONTACT_SYSTEM_ADMINISTRATOR = "Labels.UI.internal-system-error-contact-system-administrator";

    /** Interworx */
    @I18NMessage("Interworx")
    public static final String INTERWORX = "Labels.UI.interworx";

    /** Introduction */
    @I18NMessage("Introduction")
    public static final String INTRODUCTION = "Labels.UI.introduction";

    /** Invalid */
    @I18NMessage("Invalid")
    public static final String INVALID = "Labels.UI.invalid";

    /** Invalid administrator ID '{0}' ({1}) */
    @I18NMessage("Invalid administrator ID ''{0}'' ({1})")
    public static final String INVALID_ADMINISTRATOR_ID = "Messages.API.invalid-administrator-id";

   /** Invalid server */
    @I18NMessage("Invalid server")
    public static final String INVALID_AGENT="Messages.UI.invalid-agent";

    /** Invalid agent description. */
    @I18NMessage("Invalid agent description.")
    public static final String INVALID_AGENT_DESCRIPTION="Messages.VALIDATION.invalid-agent-description";

    /** Invalid agent ID '{0}' ({1}) */
    @I18NMessage("Invalid agent ID ''{0}'' ({1})")
    public static final String INVALID_AGENT_ID = "Messages.API.invalid-agent-id";

    /** Invalid agent specified */
    @I18NMessage("Invalid agent specified")
    public static final String INVALID_AGENT_SPECIFIED = "Errors.DiskSafe.invalid-agent-specified";

    /** Operation not permitted. Invalid API called for the operation. */
    @I18NMessage("Operation not permitted. Invalid API called for the operation.")
    public static final String INVALID_API_CALLED = "Errors.API.invalid-api-called";

    /** Invalid Backup Manager */
    @I18NMessage("Invalid Backup Manager")
    public static final String INVALID_CDP="Messages.UI.invalid-cdp";

    /** Invalid Control Panel Instance */
    @I18NMessage("Invalid Control Panel Instance")
    public static final String INVALID_CONTROL_PANEL_INSTANCE = "Messages.UI.invalid-control-panel-instance";

    /** Invalid Control Panel Instance attribute */
    @I18NMessage("Invalid Control Panel Instance attribute")
    public static final String INVALID_CONTROL_PANEL_INSTANCE_ATTRIBUTE = "Messages.UI.invalid-control-panel-instance-attribute";

    /** Invalid Control Panel Instance Type */
    @I18NMessage("Invalid Control Panel Instance Type")
    public static final String INVALID_CONTROL_PANEL_INSTANCE_TYPE = "Messages.UI.invalid-control-panel-instance-type";

    /** Invalid data retention settings for this volume */
    @I18NMessage("Invalid data retention settings for this volume")
    public static final String INVALID_DATA_RETENTION_SETTINGS_FOR_THIS_VOLUME = "Messages.UI.invalid-data-retention-settings-for-this-volume";

    /** Invalid Database Instance attribute */
    @I18NMessage("Invalid Database Instance attribute")
    public static final String INVALID_DATABASE_INSTANCE_ATTRIBUTE = "Messages.UI.invalid-database-instance-attribute";

    /** Invalid disk safe */
    @I18NMessage("Invalid disk safe")
    public static final String INVALID_DISK_SAFE = "Errors.UI.invalid-disk-safe";

    /** Invalid disk safe id */
    @I18NMessage("Invalid disk safe id")
    public static final String INVALID_DISK_SAFE_ID = "Messages.Main.invalid-disk-safe-id";

}
