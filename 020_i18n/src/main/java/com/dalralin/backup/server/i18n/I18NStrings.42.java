package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

public interface I18NStrings {
	/**
	 * The text ends with a colon and has no placeholder, so the three options it introduces must
	 * be shown by the caller after this message.
	 */
	@I18NMessage("When performing a control panel restore, you have three options for selecting the host:")
	public static final String WHEN_PERFORMING_A_CONTROL_PANEL_RESTORE_YOU_HAVE_THREE_OPTIONS_FOR_SELECTING_THE_HOST= "Messages.UI.when-performing-a-control-panel-restore-you-have-three-options-for-selecting-the-host";
	@I18NMessage("When restoring databases, you have three options for selecting the host to restore to.")
	public static final String WHEN_RESTORING_DATABASES_YOU_HAVE_THREE_OPTIONS_FOR_SELECTING_THE_HOST= "Messages.UI.when-restoring-databases-you-have-three-options-for-selecting-the-host";
	@I18NMessage("When restoring Exchange, you have two options for selecting the host to restore to.")
	public static final String WHEN_RESTORING_EXCHANGE_YOU_HAVE_TWO_OPTIONS_FOR_SELECTING_THE_HOST= "Messages.UI.when-restoring-exchange-you-have-two-options-for-selecting-the-host";
	@I18NMessage("When restoring SQL Server databases, you have two options for selecting the host to restore to.")
	public static final String WHEN_RESTORING_SQLSERVER_DATABASES_YOU_HAVE_TWO_OPTIONS_FOR_SELECTING_THE_HOST= "Messages.UI.when-restoring-sql-server-databases-you-have-two-options-for-selecting-the-host";
	@I18NMessage("When restoring tables, we need to create a temporary MySQL instance on the target agent for the restore. These are the advanced options. The defaults should be used when possible.")
	public static final String WHEN_RESTORING_TABLES_WE_NEED_TO_CREATE_A_TEMPORARY_INSTANCE= "Messages.UI.when-restoring-tables-we-need-to-create-a-temporary-instance";
	@I18NMessage("When restoring to an alternate host, the running MySQL server must be the same version or a newer version than the one running at backup.")
	public static final String WHEN_RESTORING_TO_ALTERNATE_HOST_MYSQL_VERSIONS_MUST_MATCH= "Messages.UI.when-restoring-to-alternate-host-mysql-versions-must-match";
	@I18NMessage("When restoring to alternate location you will be required to map the selected Exchange databases from the recovery point to an existing target Exchange database.")
	public static final String WHEN_RESTORING_TO_ALTERNATE_LOCATION_YOU_WILL_BE_REQUIRED_TO_MAP_SELECTED_EXCHANGE_DATABASES_FROM_THE_RECOVERY_POINT_TO_AN_EXISTING_EXCHANGE_DATABASE= "Labels.UI.when-restoring-to-alternate-location-you-will-be-required-to-map-the-selected-exchange-databases-from-the-recovery-point-to-an-existing-target-exchange-database";
	@I18NMessage("When restoring to the original location the current database files will be overwritten during the restore.")
	public static final String WHEN_RESTORING_TO_THE_ORIGINAL_LOCATION_THE_CURRENT_DATABASE_FILES_WILL_BE_OVERWRITTEN_DURING_THE_RESTORE= "Labels.UI.when-restoring-to-the-original-location-the-current-database-files-will-be-overwritten-during-the-restore";
	@I18NMessage("When specifying an alternate hostname or IP, the database must still reside on the server the policy is for.")
	public static final String WHEN_SPECIFYING_AN_ALTERNATE_HOSTNAME_OR_IP_THE_DATABASE_MUST_STILL_RESIDE_ON_THE_SERVER_THE_POLICY_IS_FOR= "Messages.when-specifying-an-alternate-hostname-or-ip-the-database-must-still-reside-on-the-server-the-policy-is-for";
	@I18NMessage("Whether or not to use SSL/TLS to encrypt the communication with the LDAP server.")
	public static final String WHETHER_OR_NOT_TO_USE_SSL_TLS_TO_ENCRYPT_THE_COMMUNICATION_WITH_THE_LDAP_SERVER= "Messages.whether-or-not-to-use-ssl-tls-to-encrypt-the-communication-with-the-ldap-server";
	@I18NMessage("Windows")
	public static final String WINDOWS= "Labels.UI.windows";
	@I18NMessage("Windows agent software installation is a typical Windows software install.")
	public static final String WINDOWS_AGENT_SOFTWARE_INSTALLATION_IS_A_TYPICAL_WINDOWS_SOFTWARE_INSTALL= "Messages.windows-agent-software-installation-is-a-typical-windows-software-install";
	@I18NMessage("Windows architectue could not be determined")
	public static final String WINDOWS_ARCHITECTURE_COULD_NOT_BE_DETERMINED= "Errors.Deployment.windows-architecture-could-not-be-determined";
	/**
	 * These four Windows deployment keys start with "Label.UI." rather than "Labels.UI."; since
	 * keys match as whole strings, keep that prefix exactly as it stands when adding translations
	 * or sibling keys.
	 */
	@I18NMessage("The temporary path is where we store installers during deployment. The path should be absolute and already exist. If there is not enough space available to store the installers, the deployment will fail.")
	public static final String WINDOWS_DEPLOYMENT_CUSTOM_CONFIG_POP_UP_MESSAGE1= "Label.UI.windows-deployment-custom-config-pop-up-message1";
	@I18NMessage("The port number is not required for Windows deployments. If specified, it will be ignored.")
	public static final String WINDOWS_DEPLOYMENT_CUSTOM_CONFIG_POP_UP_MESSAGE2= "Label.UI.windows-deployment-custom-config-pop-up-message2";
	/**
	 * This text contains apostrophes. If a message with an apostrophe is ever passed through
	 * java.text.MessageFormat, a single quote is treated as an escape and is dropped unless
	 * doubled, so take care when adding a placeholder to such a message.
	 */
	@I18NMessage("Windows deployments don't require a port number, and the user's temp directory is used to store installers by default.")
	public static final String WINDOWS_DEPLOYMENT_DEFAULTS= "Label.UI.windows-deployment-defaults";
	@I18NMessage("On Windows, the user's temp directory is used to stored the installers by default.")
	public static final String WINDOWS_DEPLOYMENT_DEFAULTS_POP_UP_MESSAGE1= "Label.UI.windows-deployment-defaults-pop-up-message1";
	@I18NMessage("Windows installation directory could not be located")
	public static final String WINDOWS_INSTALLATION_DIRECTORY_COULD_NOT_BE_LOCATED= "Errors.Deployment.windows-installation-directory-could-not-be-located";
	@I18NMessage("Windows installation drive could not be located")
	public static final String WINDOWS_INSTALLATION_DRIVE_COULD_NOT_BE_LOCATED= "Errors.Deployment.windows-installation-drive-could-not-be-located";
	@I18NMessage("Windows servers must be rebooted after agent software deployment before backups can begin.")
	public static final String WINDOWS_SERVERS_MUST_BE_REBOOTED_AFTER_AGENT_SOFTWARE_DEPLOYMENT= "Messages.windows-servers-must-be-rebooted-after-agent-software-deployment";
	@I18NMessage("Windows-specific Options")
	public static final String WINDOWS_SPECIFIC_OPTIONS= "Messages.windows-specific-options";
	@I18NMessage("Windows storage configuration includes your partition tables and master boot records.")
	public static final String WINDOWS_STORAGE_CONFIGURATION_INCLUDES_YOUR_PARTITION_TABLES_AND_MASTER_BOOT_RECORDS= "Messages.UI.windows-storage-configuration-includes-your-partition-tables-and-master-boot-records";
	@I18NMessage("Wipe Recovery Drive")
	public static final String WIPE_RECOVERY_DRIVE= "Labels.UI.wipe-recovery-drive";
	@I18NMessage("Would you like to manually set the OS type?")
	public static final String WOULD_YOU_LIKE_TO_MANUALLY_SET_THE_OS_TYPE= "Messages.UI.would-you-like-to-manually-set-the-os-type";
	/**
	 * The three WRAPPER_ messages each take one argument, {0}, and share that shape, so a caller
	 * can pass the same value to the starting, started and shut down messages.
	 */
	@I18NMessage("{0} shut down")
	public static final String WRAPPER_SHUT_DOWN= "Messages.Main.wrapper-shut-down";
	@I18NMessage("{0} started")
	public static final String WRAPPER_STARTED= "Messages.Main.wrapper-started";
	@I18NMessage("{0} starting")
	public static final String WRAPPER_STARTING= "Messages.Main.wrapper-starting";
	@I18NMessage("Writing Encrypted File System")
	public static final String WRITING_ENCRYPTED_FILE_SYSTEM= "Labels.UI.writing-encrypted-file-system";
	@I18NMessage("Error during task details download")
	public static final String WRITING_TASK_DETAIL_FAILED= "Errors.Main.writing-task-detail-failed";
	@I18NMessage("Wrote Encrypted File System")
	public static final String WROTE_ENCRYPTED_FILE_SYSTEM= "Labels.UI.wrote-encrypted-file-system";
	@I18NMessage("Working")
	public static final String WORKING= "Labels.UI.working";
	/**
	 * The text already supplies "minutes after", so {0} should be a bare number; for example, 15
	 * renders as "15 minutes after, every hour".
	 */
	@I18NMessage("{0} minutes after, every hour")
	public static final String X_MINUTES_AFTER_EVERY_HOUR= "Labels.UI.x-minutes-after-every-hour";
	/**
	 * The row-count messages take the count as their only argument. The plural wording is fixed,
	 * so a count of 1 still renders as "1 rows to delete".
	 */
	@I18NMessage("{0} rows to delete")
	public static final String X_ROWS_TO_DELETE= "Messages.Main.x-rows-to-delete";
	@I18NMessage("{0} rows to insert")
	public static final String X_ROWS_TO_INSERT= "Messages.Main.x-rows-to-insert";
	@I18NMessage("{0} rows to update")
	public static final String X_ROWS_TO_UPDATE= "Messages.Main.x-rows-to-update";
	@I18NMessage("Xen")
	public static final String XEN= "Messages.xen";
	@I18NMessage("XFS")
	public static final String XFS= "Labels.UI.xfs";
	/**
	 * XFS and XFS_STRING carry identical text under separate keys, so each can be translated on
	 * its own. Pointing one constant at the other's key would drop the translations filed under
	 * the dropped key.
	 */
	@I18NMessage("XFS")
	public static final String XFS_STRING= "Messages.Metadata.xfs";
	@I18NMessage("Exception occurred while contacting DalraLin Server")
	public static final String XML_RPC_ERROR= "Errors.xmlrpc.client-exception";
	/**
	 * This key uses underscores where most keys use hyphens. Matching is exact, so translations
	 * must be filed under this spelling.
	 */
	@I18NMessage("XTS-AES 256-Bit")
	public static final String XTS_AES_256= "Labels.UI.XTS_AES_256";
	@I18NMessage("YB")
	public static final String YB= "Labels.UI.yb";
	@I18NMessage("YB/s")
	public static final String YBPS= "Labels.UI.ybps";
	@I18NMessage("Yearly")
	public static final String YEARLY= "Labels.UI.yearly";
	@I18NMessage("Yearly Archiving")
	public static final String YEARLY_ARCHIVING= "Messages.yearly-archiving";
	/**
	 * Three arguments are filled in positional order: {0} after "at", {1} after "on day", {2}
	 * after "in". For example, ("02:00", 15, "March") renders as "Yearly at 02:00 on day 15 in
	 * March". A translation may move the placeholders around, but the caller's argument order must
	 * stay the same.
	 */
	@I18NMessage("Yearly at {0} on day {1} in {2}")
	public static final String YEARLY_AT_X_ON_DAY_Y_IN_Z= "Messages.UI.yearly-at-x-on-day-y-in-z";
	@I18NMessage("Years")
	public static final String YEARS= "Messages.years";
	@I18NMessage("Yes")
	public static final String YES= "Labels.UI.yes";
	@I18NMessage("Yes Cancel Task")
	public static final String YES_CANCEL_TASK= "Labels.UI.yes-cancel-task";
	@I18NMessage("You also have the option to check if the specified user can FLUSH and LOCK tables.")
	public static final String YOU_ALSO_HAVE_THE_OPTION_TO_CHECK_TO_MAKE_SURE_THE_SPECIFIED_USER_CAN_FLUSH_AND_LOCK_TABLES= "Messages.UI.you-also-have-the-option-to-check-if-the-specified-user-can-flush-and-lock-tables";
	@I18NMessage("You are a power-user, a power-user cannot create super-users or power-users.")
	public static final String YOU_ARE_A_POWERUSER_CANNOT_CREATE_SUPER_USER_OR_POWER_USER= "Messages.API.you-are-a-poweruser-cannot-create-super-user-or-power-user";
	@I18NMessage("You are a sub-user, a sub-user cannot create super-users or power-users.")
	public static final String YOU_ARE_A_SUBUSER_CANNOT_CREATE_SUPER_USER_OR_POWER_USER= "Messages.API.you-are-a-subuser-cannot-create-super-user-or-power-user";
	@I18NMessage("You are about to disable a power user.")
	public static final String YOU_ARE_ABOUT_TO_DISABLE_A_POWER_USER= "Messages.UI.you-are-about-to-disable-a-power-user";
	@I18NMessage("You are about to reboot the Backup Manager appliance.")
	public static final String YOU_ARE_ABOUT_TO_REBOOT_THE_BACKUP_MANAGER_APPLIANCE= "Messages.you-are-about-to-reboot-the-backup-manager-appliance";
	@I18NMessage("You are about to restart the Backup Manager service.")
	public static final String YOU_ARE_ABOUT_TO_RESTART_THE_BACKUP_MANAGER_SERVICE= "Messages.you-are-about-to-restart-the-backup-manager-service";
	/**
	 * Two arguments: {0} names what the backups belong to and {1} names where the login comes
	 * from, following the text's wording. Both must be supplied in that order.
	 */
	@I18NMessage("You are attempting to log into your {0} backups from {1}.")
	public static final String YOU_ARE_ATTEMPTING_TO_LOG_INTO_YOUR_CONTROL_PANEL_BACKUPS= "Messages.UI.you-are-attempting-to-log-into-your-control-panel-backups";
	@I18NMessage("You are using an unsupported browser")
	public static final String YOU_ARE_USING_AN_UNSUPPORTED_BROWSER= "Messages.UI.you-are-using-an-unsupported-browser";
	@I18NMessage("You can also choose to specify only the databases you want backed up")
	public static final String YOU_CAN_ALSO_CHOOSE_TO_SPECIFY_ONLY_THE_DATABASES_YOU_WANT_BACKED_UP= "Messages.UI.you-can-also-choose-to-specify-only-the-databases-you-want-backed-up";
	@I18NMessage("You can also define a specific hostname or IP address to connect to.")
	public static final String YOU_CAN_ALSO_DEFINE_A_SPECIFIC_HOSTNAME_OR_IP_ADDRESS_TO_CONNECT_TO= "Messages.UI.you-can-also-define-a-specific-hostname-or-ip-address-to-connect-to";
	@I18NMessage("You can also enable or disable the database instance.")
	public static final String YOU_CAN_ALSO_ENABLE_OR_DISABLE_THE_DATABASE_INSTANCE= "Messages.UI.you-can-also-enable-or-disable-the-database-instance";
	@I18NMessage("You can choose from a minutely, hourly, daily, weekly, or monthly schedule, or you can choose the on-demand option.")
	public static final String YOU_CAN_CHOOSE_FROM_A_MINUTELY_HOURLY_DAILY_WEEKLY_OR_MONTHLY_SCHEDULE_OR_YOU_CAN_CHOOSE_THE_ON_DEMAND_OPTIONS= "Messages.UI.you-can-choose-from-a-minutely-hourly-daily-weekly-or-monthly-schedule-or-you-can-choose-the-on-demand-option";
	/**
	 * The constant name and key mention a CDP server, while the text says Backup Manager. Only the
	 * key drives lookup, so the text can change without touching the key or the constant.
	 */
	@I18NMessage("You can choose from users and groups on the Backup Manager, or specify e-mail addresses to deliver the report to.")
	public static final String YOU_CAN_CHOOSE_FROM_USERS_AND_GROUPS_ON_THE_CDP_SERVER_OR_SPECIFY_EMAIL_ADDRESSES_TO_DELIVER_THE_REPORT_TO= "Messages.UI.you-can-choose-from-users-and-groups-on-the-cdp-server-or-specify-email-addresses-to-deliver-the-report-to";
	@I18NMessage("You can choose not to set a quota, which will allow as much data to be backed up as the disk will hold.")
	public static final String YOU_CAN_CHOOSE_NOT_TO_SET_A_QUOTA_WHICH_WILL_ALLOW_AS_MUCH_DATA_TO_BE_BACKED_UP_AS_THE_DISK_WILL_HOLD= "Messages.you-can-choose-not-to-set-a-quota-which-will-allow-as-much-data-to-be-backed-up-as-the-disk-will-hold";
	@I18NMessage("You can choose to remove those objects along with the power-user.")
	public static final String YOU_CAN_CHOOSE_TO_REMOVE_THOSE_OBJECTS_ALONG_WITH_THE_POWER_USER= "Messages.you-can-choose-to-remove-those-objects-along-with-the-power-user";
	@I18NMessage("You can choose to use a generated filename for the download, or to specify a custom filename to use.")
	public static final String YOU_CAN_CHOOSE_TO_USE_A_GENERATED_FILENAME_FOR_THE_DOWNLOAD_OR_TO_SPECIFY_A_CUSTOM_FILENAME_TO_USE= "Messages.UI.you-can-choose-to-use-a-generated-filename-for-the-download-or-to-specify-a-custom-filename-to-use";
	@I18NMessage("You can choose to use a generated filename for the file, or to specify a custom filename to use.")
	public static final String YOU_CAN_CHOOSE_TO_USE_A_GENERATED_FILENAME_FOR_THE_FILE_OR_TO_SPECIFY_A_CUSTOM_FILENAME_TO_USE= "Messages.UI.you-can-choose-to-use-a-generated-filename-for-the-file-or-to-specify-a-custom-filename-to-use";
	@I18NMessage("You can define a name for the database instance.")
	public static final String YOU_CAN_DEFINE_A_NAME_FOR_THE_DATABASE_INSTANCE= "Messages.UI.you-can-define-a-name-for-the-database-instance";
	@I18NMessage("You can download your data as either a tar or a zip file.")
	public static final String YOU_CAN_DOWNLOAD_YOUR_DATA_AS_EITHER_A_TAR_OR_A_ZIP_FILE= "Messages.UI.you-can-download-your-data-as-either-a-tar-or-a-zip-file";
	@I18NMessage("You can download your users' data as either a tar or a zip file.")
	public static final String YOU_CAN_DOWNLOAD_YOUR_USERS_DATA_AS_EITHER_A_TAR_OR_A_ZIP_FILE= "Messages.UI.you-can-download-your-users-data-as-either-a-tar-or-a-zip-file";
	@I18NMessage("You can either purchase additional agent licenses or remove agents to bring your license into compliance.")
	public static final String YOU_CAN_EITHER_PURCHASE_ADDITIONAL_AGENT_LICENSES_OR_REMOVE_AGENTS_TO_BRING_YOUR_LICENSE_INTO_COMPLIANCE= "Messages.you-can-either-purchase-additional-agent-licenses-or-remove-agents-to-bring-your-license-into-compliance";
	@I18NMessage("You can either put the disk safe in one of your existing volumes, or create a new volume to put them in.")
	public static final String YOU_CAN_EITHER_PUT_THE_DISK_SAFE_IN_ONE_OF_THE_EXISTING_VOLUMES_OR_CREATE_A_NEW_VOLUME_TO_PUT_THEM_IN= "Messages.you-can-either-put-the-disk-safe-in-one-of-your-existing-volumes-or-create-a-new-volume-to-put-them-in";
	@I18NMessage("You cannot set administrators on a super-user or power-user.")
	public static final String YOU_CAN_NOT_SET_ADMINISTRATORS_ON_A_SUPERUSER_OR_POWERUSER= "Messages.VALIDATION.you-can-not-set-administrators-on-a-superuser-or-poweruser";
	@I18NMessage("You cannot set groups on a super-user.")
	public static final String YOU_CAN_NOT_SET_GROUPS_ON_A_SUPERUSER= "Messages.VALIDATION.you-can-not-set-groups-on-a-superuser";
	@I18NMessage("You cannot set sub-users on a super-user or sub-user.")
	public static final String YOU_CAN_NOT_SET_SUBUSERS_ON_A_SUPERUSER_OR_SUBUSER= "Messages.VALIDATION.you-can-not-set-subuser-on-a-superuser-or-subuser";
	@I18NMessage("You cannot set volumes on a super-user.")
	public static final String YOU_CAN_NOT_SET_VOLUMES_ON_A_SUPERUSER= "Messages.VALIDATION.you-can-not-set-volumes-on-a-superuser";
	@I18NMessage("You can optimize for speed, or for the most disk space saved.")
	public static final String YOU_CAN_OPTIMIZE_FOR_SPEED_OR_FOR_THE_MOST_DISK_SPACE_SAVED= "Messages.you-can-optimize-for-speed-or-for-the-most-disk-space-saved";
	@I18NMessage("You can pick one of two modes for selecting the databases to backup.")
	public static final String YOU_CAN_PICK_ONE_OF_TWO_MODES_FOR_SELECTING_THE_DATABASES_TO_BACKUP= "Messages.UI.you-can-pick-one-of-two-modes-for-selecting-the-databases-to-backup";
	@I18NMessage("You can restore the files as either a zip or a tar file.")
	public static final String YOU_CAN_RESTORE_THE_FILES_AS_EITHER_A_ZIP_OR_A_TAR_FILE= "Messages.UI.you-can-restore-the-files-as-either-a-zip-or-a-tar-file";
	@I18NMessage("You can restore your control panel users' data as either a tar or a zip file.")
	public static final String YOU_CAN_RESTORE_YOUR_CONTROL_PANEL_USERS_DATA_AS_EITHER_A_TAR_OR_A_ZIP_FILE= "Messages.UI.you-can-restore-your-control-panel-users-data-as-either-a-tar-or-a-zip-file";
	@I18NMessage("You can restore your data as either a tar or a zip file.")
	public static final String YOU_CAN_RESTORE_YOUR_DATA_AS_EITHER_A_TAR_OR_A_ZIP_FILE= "Messages.UI.you-can-restore-your-data-as-either-a-tar-or-a-zip-file";
	/**
	 * The constant name omits "directly" but the key includes it. Translations must be filed under
	 * the "you-can-directly-specify..." key, because that string is what callers of this constant
	 * look up.
	 */
	@I18NMessage("For these cases, you can specify the exact path to the database's data directory to compensate.")
	public static final String YOU_CAN_SPECIFY_THE_EXACT_PATH_TO_THE_DATABASES_DATA_DIRECTORY= "Messages.UI.you-can-directly-specify-the-exact-path-to-the-databases-data-directory";
	@I18NMessage("You can wait for your backups to start at their regular time, or we can kick them off now.")
	public static final String YOU_CAN_WAIT_FOR_YOUR_BACKUPS_TO_START_AT_THEIR_REGULAR_TIME_OR_WE_CAN_KICK_THEM_OFF_NOW= "Messages.you-can-wait-for-your-backups-to-start-at-their-regular-time-or-we-can-kick-them-off-now";
	@I18NMessage("You cannot add encryption for backups after creating the disk safe.")
	public static final String YOU_CANNOT_ADD_ENCRYPTION_FOR_BACKUPS_AFTER_CREATING_THE_DISK_SAFE= "Messages.you-cannot-add-encryption-for-backups-after-creating-the-disk-safe";
	@I18NMessage("You cannot change a user's type.")
	public static final String YOU_CANNOT_CHANGE_A_USERS_TYPE= "Messages.API.you-cannot-change-a-users-type";
	@I18NMessage("You cannot change the users assigned to a data-center group")
	public static final String YOU_CANNOT_CHANGE_THE_USERS_ASSIGNED_TO_A_DATA_CENTER_GROUP= "Messages.API.you-cannot-change-the-users-assigned-to-a-data-center-group";
	/**
	 * This and the two "following reason:" messages below end with a colon and have no
	 * placeholder, so the reason itself has to be shown by the caller after the text.
	 */
	@I18NMessage("You cannot disable this option because of the following reason:")
	public static final String YOU_CANNOT_DISABLE_THIS_OPTION_BECAUSE_OF_THE_FOLLOWING_REASON= "Messages.UI.you-cannot-disable-this-option-because-of-the-following-reason";
	@I18NMessage("You cannot disable yourself.")
	public static final String YOU_CANNOT_DISABLE_YOURSELF= "Messages.UI.you-cannot-disable-yourself";
	@I18NMessage("You cannot enable deduplication after creating the disk safe.")
	public static final String YOU_CANNOT_ENABLE_DEDUPLICATION_AFTER_CREATING_THE_DISK_SAFE= "Messages.you-cannot-enable-deduplication-after-creating-the-disk-safe";
	@I18NMessage("You cannot restore LVM volume groups because of the following reason:")
	public static final String YOU_CANNOT_RESTORE_LVM_VOLUME_GROUPS_BECAUSE_OF_THE_FOLLOWING_REASON= "Messages.UI.you-cannot-restore-lvm-volume-groups-because-of-the-following-reason";
	@I18NMessage("You cannot restore software RAID devices because of the following reason:")
	public static final String YOU_CANNOT_RESTORE_SOFTWARE_RAID_DEVICES_BECAUSE_OF_THE_FOLLOWING_REASON= "Messages.UI.you-cannot-restore-software-raid-devices-because-of-the-following-reason";
}
