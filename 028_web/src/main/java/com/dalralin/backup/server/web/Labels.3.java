package com.dalralin.backup.server.web;

import mazz.i18n.annotation.I18NMessage;

public interface Labels {
	@I18NMessage("No Swap Devices")
	final static String NO_SWAP_DEVICES = "Labels.UI.no-swap-devices";
	@I18NMessage("Swap Device")
	final static String SWAP_DEVICE = "Labels.UI.swap-device";
	
    /**
     * License reconfiguration labels: the choice of method, returning licenses, and the notices
     * shown when no license is free to configure.
     */
    @I18NMessage("Choose License Re-configuration Method")
    String CHOOSE_RECONFIGURATION_METHOD = "Labels.UI.choose-reconfiguration-method";

    @I18NMessage("Return all unused licenses")
    String RETURN_ALL_UNUSED_LICENSES = "Labels.UI.return-all-unused-licenses";

    @I18NMessage("Return licenses selectively")
    String RETURN_LICENSES_SELECTIVELY = "Labels.UI.return-licenses-selectively";

    @I18NMessage("Custom Configuration")
    String CUSTOM_CONFIGURATION_LICENSES = "Labels.UI.custom-configuration-licenses";

    @I18NMessage("Auto Configure Licenses")
    String AUTO_CONFIGURE_LICENSES = "Labels.UI.auto-configure-licenses";

    /**
     * The MySQL and agent notices below carry the same sentence apart from the license kind.
     * Wording changes belong in both.
     */
    @I18NMessage("MYSQL licenses can not be configured, since all the licenses are currently been used. Free some agents and try again.")
    String MYSQL_LICENSES_CAN_NOT_BE_CONFIGURED = "Labels.UI.mysql-licenses-can-not-be-configured";

    @I18NMessage("Agent licenses can not be configured, since all the licenses are currently been used. Free some agents and try again.")
    String AGENT_LICENSES_CAN_NOT_BE_CONFIGURED = "Labels.UI.agent-licenses-can-not-be-configured";

    @I18NMessage("Return Licenses")
    String RETURN_LICENSES = "Labels.UI.return-licenses";

    /**
     * The trailing space is part of the message text and is kept when the label is rendered. The
     * key says "addons" while the constant says ADDON, and only the key is used for lookup.
     */
    @I18NMessage("MYSQL Add-On ")
    String MYSQL_ADDON = "Labels.UI.mysql-addons";

    @I18NMessage("Agent Licenses")
    String AGENT_LICENSES = "Labels.UI.agent-licenses";

    @I18NMessage("MYSQL Add-Ons Licenses")
    String MYSQL_ADDONS_LICENSES = "Labels.UI.mysql-addons-licenses";

    @I18NMessage("Review License Changes")
    String REVIEW_LICENSE_CHANGES = "Labels.UI.review-license-changes";

    @I18NMessage("License Details")
    String LICENSE_DETAILS = "Labels.UI.license-details";

	/**
	 * License activation wizard labels, covering trial, online and manual activation.
	 */
	@I18NMessage("Activate License")
	String ACTIVATE_LICENSE = "Labels.UI.activate-license";

	@I18NMessage("Re-Activate License")
	String REACTIVATE_LICENSE = "Labels.UI.reactivate-license";

	@I18NMessage("License Activation")
	String LICENSE_ACTIVATION = "Labels.UI.license-activation";

	@I18NMessage("Choose License Type")
	String CHOOSE_LICENSE_TYPE = "Labels.UI.choose-license-type";

	@I18NMessage("Activate Your License")
	String ACTIVATE_YOUR_LICENSE = "Labels.UI.activate-your-license";

	@I18NMessage("Use existing license key, no activation required.")
	String USE_EXISTING_LICENSE_KEY = "Labels.UI.use-existing-license-key";

	/**
	 * The "30" appears only in the text. The key spells it out, so changing the trial length means
	 * editing this message, not the key.
	 */
	@I18NMessage("Use 30-day Trial License")
	String THIRTY_DAY_TRIAL_LICENSE = "Labels.UI.thirty-day-trial-license";

	@I18NMessage("Activate License Key")
	String ACTIVATE_LICENSE_KEY = "Labels.UI.activate-license-key";

	@I18NMessage("Choose Activation Method")
	String CHOOSE_ACTIVATION_METHOD = "Labels.UI.choose-activation-method";

	@I18NMessage("It only takes a few seconds to activate your license over the Internet.")
	String IT_ONLY_TAKES_A_FEW_SECONDS_TO_ACTIVATE_YOUR_LICENSE = "Labels.UI.it-only-takes-a-few-seconds-to-activate-your-license-over-the-internet";

	@I18NMessage("You may need to re-activate your license if your hardware configuration has changed.")
	String YOU_MAY_NEED_TO_REACTIVATE_YOUR_LICENSE = "Labels.UI.you-may-need-to-reactivate-your-license-if-your-hardware-configuration-has-changed";

	@I18NMessage("Online Activation")
	String ONLINE_ACTIVATION = "Labels.UI.online-activation";

	@I18NMessage("Manual Activation")
	String MANUAL_ACTIVATION = "Labels.UI.manual-activation";

	/**
	 * The activation host and port appear here and in the subscription text below. A change of
	 * endpoint has to be made in both messages.
	 */
	@I18NMessage("Online activation is immediate, but requires the CDP server to be able to connect directly to https://activation.vendor.example:443")
	String ONLINE_ACTIVATION_DESCRIPTION = "Labels.UI.online-activation-description";

	@I18NMessage("Manual activation requires pasting a coded message to a web site form, downloading a license key file, and uploading the key to this CDP server.")
	String MANUAL_ACTIVATION_DESCRIPTION = "Labels.UI.manual-activation-description";

	/**
	 * The trailing colon and space are part of the message. Trimming them would join this text
	 * directly onto whatever is shown after it.
	 */
	@I18NMessage("Additional licenses may be purchased at: ")
	String ADDITIONAL_LICENSES_MAY_BE_PURCHASED_AT = "Labels.UI.additional-licenses-may-be-purchased-at";

	/**
	 * Keeps the same trailing ": " as the text above, for the same reason.
	 */
	@I18NMessage("Licenses may be purchased at: ")
	String LICENSES_MAY_BE_PURCHASED_AT = "Labels.UI.licenses-may-be-purchased-at";
	
	/**
	 * The link lives in the bundle rather than in code, so a translation may replace it.
	 */
	@I18NMessage("http://www.vendor.example")
	String PURCHASE_LICENSE_URL = "Labels.UI.purchase-license-url";

	@I18NMessage("Only perpetual licenses can be activated manually.")
	String ONLY_PERPETUAL_LICENSES_CAN_BE_ACTIVATED_MANUALLY = "Labels.UI.only-perpetual-licenses-can-be-activated-manually";

	/**
	 * Repeats the activation endpoint from the online-activation description, so the two must be
	 * kept in step.
	 */
	@I18NMessage("Subscription and pooled licenses require internet connectivity to https://activation.vendor.example:443 for the product to operate.")
	String SUBSCRIPTION_AND_POOLED_LICENSES_REQUIRE_INTERNET_CONNECTIVITY = "Labels.UI.subscription-and-pooled-licenses-require-internet-connectivity";

	@I18NMessage("Product Key")
	String PRODUCT_KEY = "Labels.UI.product-key";

	@I18NMessage("Server Description")
	String SERVER_DESCRIPTION = "Labels.UI.server-description";

	/**
	 * The URL is stored as message text, so a bundle can point each locale elsewhere. It holds no
	 * quote or brace characters, so MessageFormat passes it through unchanged. A URL that had them
	 * would need escaping here.
	 */
	@I18NMessage("https://dist.vendor.example/s/?action=AnonymousLoginAction&nextAction=ActivationAction")
	String MANUAL_ACTIVATION_URL = "Labels.UI.manual-activation-url";

	/**
	 * Step titles for manual activation, listed in the order the steps run: enter details, copy
	 * the string, retrieve the key file, upload it.
	 */
	@I18NMessage("Enter license details")
	String ENTER_LICENSE_DETAILS = "Labels.UI.enter-license-details";

	@I18NMessage("Copy encoded activation string")
	String COPY_ENCODED_ACTIVATION_STRING = "Labels.UI.copy-encoded-activation-string";

	@I18NMessage("Retrieve product key file")
	String RETRIEVE_PRODUCT_KEY_FILE = "Labels.UI.retrieve-product-key-file";

	@I18NMessage("Upload product key file")
	String UPLOAD_PRODUCT_KEY_FILE = "Labels.UI.upload-product-key-file";

	@I18NMessage("Upload the product key file you downloaded (dalralin.key or righteous.key)")
	String UPLOAD_THE_PRODUCT_KEY_FILE_YOU_DOWNLOADED = "Labels.UI.upload-the-product-key-file-you-downloaded";

	@I18NMessage("Open a new browser window and navigate to the URL below to continue the activation process.")
	String OPEN_A_NEW_BROWSER_WINDOW_AND_NAVIGATE_TO_THE_URL_BELOW = "Labels.UI.open-a-new-browser-window-and-navigate-to-the-url-below";

	@I18NMessage("This step can be performed from the same computer you are currently using or any other computer with Internet access.")
	String THIS_STEP_CAN_BE_PERFORMED_FROM_ANY_COMPUTER = "Labels.UI.this-step-can-be-performed-from-any-computer";

	@I18NMessage("Open a different browser window and navigate to the URL shown below.")
	String IN_A_DIFFERENT_BROWSER_WINDOW_NAVIGATE_TO_THE_URL_SHOWN_BELOW = "Labels.UI.in-a-different-browser-window-navigate-to-the-url-shown-below";

	@I18NMessage("In the new window, you will be prompted for your activation info. Paste the text copied from the previous screen.")
	String IN_THE_NEW_WINDOW_YOU_WILL_BE_PROMPTED_FOR_YOUR_ACTIVATION_INFO = "Labels.UI.in-the-new-window-you-will-be-prompted-for-your-activation-info";

	@I18NMessage("Download the license key file (righteous.key) to any location on your computer.")
	String DOWNLOAD_THE_LICENSE_KEY_FILE_TO_ANY_LOCATION_ON_YOUR_COMPUTER = "Labels.UI.download-the-license-key-file-to-any-location-on-your-computer";

	/**
	 * Two single quotes are the MessageFormat escape for one literal quote, so this renders as:
	 * click 'Next'. A lone quote would instead start a quoted run and swallow the text after it.
	 */
	@I18NMessage("Once the license key file is downloaded, click ''Next''")
	String ONCE_THE_LICENSE_KEY_FILE_IS_DOWNLOADED_CLICK_NEXT = "Labels.UI.once-the-license-key-file-is-downloaded-click-next";

	@I18NMessage("Browse to this URL:")
	String BROWSE_TO_THIS_URL = "Labels.UI.browse-to-this-url";

	/**
	 * The double space after the first sentence is kept exactly as written, since message text is
	 * not normalised.
	 */
	@I18NMessage("The server description is any text string.  It is recorded with the license only for your records and to help you identify this license activation if you have many licenses.")
	String SERVER_DESCRIPTION_TOOLTIP = "Labels.UI.server-description-tooltip";

	/**
	 * The 36 comes from the shown pattern: 8+4+4+4+12 = 32 characters plus 4 hyphens. If the
	 * pattern text changes, the count has to be changed to match.
	 */
	@I18NMessage("This is the 36 character product activation code and looks like xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx  It is best to copy and paste this code into the form.")
	String PRODUCT_KEY_TOOLTIP = "Labels.UI.product-key-tooltip";

	@I18NMessage("Follow these steps for manual license key activation:")
	String FOLLOW_THESE_STEPS_FOR_MANUAL_LICENSE_KEY_ACTIVATION = "Labels.UI.follow-these-steps-for-manual-license-key-activation";

	/**
	 * Policy labels: creation, retention, advanced settings and the status filters.
	 */
	@I18NMessage("Create New Policy")
	final static String CREATE_NEW_POLICY = "Labels.UI.create-new-policy";

	@I18NMessage("Archive Point Retention")
	final static String ARCHIVE_POINT_RETENTION = "Labels.UI.archive-point-retention";

	@I18NMessage("Recovery Point Retention")
	final static String RECOVERY_POINT_RETENTION = "Labels.UI.recovery-point-retention";

	@I18NMessage("Recovery Point Limit")
	final static String RECOVERY_POINT_LIMIT = "Labels.UI.recovery-point-limit";

	@I18NMessage("Number of Recovery Points to Retain")
	final static String NUMBER_OF_RECOVERY_POINTS_TO_RETAIN = "Labels.UI.number-of-recovery-points-to-retain";

	@I18NMessage("Force Full Block Scan")
	final static String FORCE_FULL_BLOCK_SCAN = "Labels.UI.force-full-block-scan";

	/**
	 * The constant and key use the "skip" wording while the text says "Exclude". Only the text is
	 * shown to users, so it can change without touching callers.
	 */
	@I18NMessage("Exclude All Volume Shadow Copy Writers")
	final static String SKIP_ALL_VSS_WRITERS = "Labels.UI.skip-all-vss-writers";

	@I18NMessage("Exclude Known Disk Safes")
	final static String EXCLUDE_KNOWN_DISK_SAFES = "Labels.UI.exclude-known-disk-safes";

	@I18NMessage("Advanced Policy Settings")
	final static String ADVANCED_POLICY_SETTINGS = "Labels.UI.advanced-policy-settings";

	@I18NMessage("Selected Disk Safe")
	final static String SELECTED_DISK_SAFE = "Labels.UI.selected-disk-safe";

	@I18NMessage("Select an agent")
	final static String SELECT_AN_AGENT = "Labels.UI.select-an-agent";

	@I18NMessage("Select a disk safe")
	final static String SELECT_A_DISK_SAFE = "Labels.UI.select-a-disk-safe";

	@I18NMessage("Select a volume")
	final static String SELECT_A_VOLUME = "Labels.UI.select-a-volume";

	@I18NMessage("Choose an agent to get available Disk Safes")
	final static String CHOOSE_AN_AGENT_TO_GET_AVAILABLE_DISK_SAFES = "Labels.UI.choose-an-agent-to-get-available-disk-safes";

	@I18NMessage("Edit Policy")
	final static String EDIT_POLICY = "Labels.UI.edit-policy";

	@I18NMessage("Delete Policy")
	final static String DELETE_POLICY = "Labels.UI.delete-policy";

	@I18NMessage("Include policies that have not run yet")
	final static String INCLUDE_POLICIES_THAT_HAVE_NOT_RUN_YET = "Labels.UI.include-policies-that-have-not-run-yet";

	@I18NMessage("Include policies without a next execution time")
	final static String INCLUDE_POLICIES_WITHOUT_A_NEXT_EXECUTION_TIME = "Labels.UI.include-policies-without-a-next-execution-time";

	@I18NMessage("Include policies that do not have a disk safe assigned")
	final static String INCLUDE_POLICIES_THAT_DO_NOT_HAVE_A_DISK_SAFE_ASSIGNED = "Labels.UI.include-policies-that-do-not-have-a-disk-safe-assigned";

	@I18NMessage("Run immediately after saving")
	final static String RUN_IMMEDIATELY_AFTER_SAVING = "Labels.UI.run-immediately-after-saving";

	@I18NMessage("Disable Policy")
	final static String DISABLE_POLICY = "Labels.UI.disable-policy";

	/**
	 * The "View policies..." texts, the "Policies that..." texts and the "Policy..." texts each
	 * cover the same four states: OK, alerts, not OK and unknown. A new state needs an entry in
	 * each set.
	 */
	@I18NMessage("View policies that are OK")
	final static String VIEW_POLICIES_THAT_ARE_OK = "Labels.UI.view-policies-that-are-ok";

	@I18NMessage("View policies that have alerts")
	final static String VIEW_POLICIES_THAT_HAVE_ALERTS = "Labels.UI.view-policies-that-have-alerts";

	@I18NMessage("View policies that are not OK")
	final static String VIEW_POLICIES_THAT_ARE_NOT_OK = "Labels.UI.view-policies-that-are-not-ok";

	@I18NMessage("View policies that are in an unknown state")
	final static String VIEW_POLICIES_THAT_ARE_IN_AN_UNKNOWN_STATE = "Labels.UI.view-policies-that-are-in-an-unknown-state";

	@I18NMessage("Policies that are OK")
	final static String POLICIES_THAT_ARE_OK = "Labels.UI.policies-that-are-ok";

	@I18NMessage("Policies that are not OK")
	final static String POLICIES_THAT_ARE_NOT_OK = "Labels.UI.policies-that-are-not-ok";

	@I18NMessage("Policies that have alerts")
	final static String POLICIES_THAT_HAVE_ALERTS = "Labels.UI.policies-that-have-alerts";

	@I18NMessage("Policies that are in an unknown state")
	final static String POLICIES_THAT_ARE_IN_AN_UNKNOWN_STATE = "Labels.UI.policies-that-are-in-an-unknown-state";

	@I18NMessage("Policy is OK")
	final static String POLICY_IS_OK = "Labels.UI.policy-is-ok";

	@I18NMessage("Policy has alerts")
	final static String POLICY_HAS_ALERTS = "Labels.UI.policy-has-alerts";

	@I18NMessage("Policy is not OK")
	final static String POLICY_IS_NOT_OK = "Labels.UI.policy-is-not-ok";

	@I18NMessage("Policy is in an unknown state")
	final static String POLICY_IS_IN_AN_UNKNOWN_STATE = "Labels.UI.policy-is-in-an-unknown-state";

	@I18NMessage("Policies")
	final static String POLICIES = "Labels.UI.policies";

	/**
	 * Schedule summaries. Each "NO_" text is the wording used when no schedule is set, and each
	 * "_IS_SET" text takes the schedule name as its argument.
	 */
	@I18NMessage("Replication Schedule")
	final static String REPLICATION_SCHEDULE = "Labels.UI.replication-schedule";

	@I18NMessage("Replication schedule is ON DEMAND, policy must be manually ran.")
	final static String NO_REPLICATION_SCHEDULE = "Labels.UI.no-replication-schedule";

	/**
	 * {0} is a MessageFormat argument, so the caller must pass one value naming the schedule.
	 * Passing "daily" gives "Replication schedule is running on a daily schedule." With no
	 * argument, the braces show up literally.
	 */
	@I18NMessage("Replication schedule is running on a {0} schedule.")
	final static String REPLICATION_SCHEDULE_IS_SET = "Labels.UI.replication-schedule-is-set";

	@I18NMessage("Merge Schedule")
	final static String MERGE_SCHEDULE = "Labels.UI.merge-schedule";

	@I18NMessage("Recovery points are being merged after a successful replication.")
	final static String NO_MERGE_SCHEDULE = "Labels.UI.no-merge-schedule";

	/**
	 * Same single-argument rule as the replication text. Passing "weekly" gives "Recovery points
	 * are being merged on a weekly schedule."
	 */
	@I18NMessage("Recovery points are being merged on a {0} schedule.")
	final static String MERGE_SCHEDULE_IS_SET = "Labels.UI.merge-schedule-is-set";

	@I18NMessage("Edit Replication Schedule")
	final static String EDIT_REPLICATION_SCHEDULE = "Labels.UI.edit-replication-schedule";

	@I18NMessage("Replication Frequency")
	final static String REPLICATION_FREQUENCY = "Labels.UI.replication-frequency";

	@I18NMessage("Edit Merge Schedule")
	final static String EDIT_MERGE_SCHEDULE = "Labels.UI.edit-merge-schedule";

	@I18NMessage("Merge Frequency")
	final static String MERGE_FREQUENCY = "Labels.UI.merge-frequency";

	@I18NMessage("Edit Archive Schedule")
	final static String EDIT_ARCHIVE_SCHEDULE = "Labels.UI.edit-archive-schedule";

	@I18NMessage("Archive Frequency")
	final static String ARCHIVE_FREQUENCY = "Labels.UI.archive-frequency";

	/**
	 * MySQL add-on labels: instances, drivers, and the database object kinds shown when browsing.
	 */
	@I18NMessage("MySQL database Add-on")
	final static String DATABASES_ADD_ON = "Labels.UI.databases-add-on";

	@I18NMessage("Enable MySQL database Add-on")
	final static String ENABLE_DATABASES_ADD_ON = "Labels.UI.enable-databases-add-on";

	@I18NMessage("Databases")
	final static String DATABASES = "Labels.UI.databases";

	@I18NMessage("Database Drivers")
	final static String DATABASE_DRIVERS = "Labels.UI.database-drivers";

	@I18NMessage("Database Instance")
	final static String DATABASE_INSTANCE = "Labels.UI.database-instance";
	
	@I18NMessage("Get MySQL table statistics")
	final static String GET_MYSQL_TABLE_STATS = "Labels.UI.get-mysql-table-stats";

	@I18NMessage("Add New MySQL Instance")
	final static String ADD_NEW_INSTANCE = "Labels.UI.add-new-instance";

	/**
	 * The mask is a fixed run of eight asterisks, the same whatever value it stands in for, so its
	 * length tells nothing about the real value.
	 */
	@I18NMessage("********")
	final static String HIDE_PASSWORD_FILL = "Labels.UI.hide-password-fill";

	@I18NMessage("Use Alternate Host Name/IP")
	final static String USE_ALTERNATE_HOSTNAME = "Labels.UI.use-alternate-hostname";

	@I18NMessage("Tables")
	final static String TABLES = "Labels.UI.tables";

	@I18NMessage("Views")
	final static String VIEWS = "Labels.UI.views";

	@I18NMessage("Stored Procedures")
	final static String STORED_PROCEDURES = "Labels.UI.stored-procedures";

	@I18NMessage("Indexes")
	final static String INDEXES = "Labels.UI.indexes";

	@I18NMessage("Constraints")
	final static String CONSTRAINTS = "Labels.UI.constraints";

	@I18NMessage("Triggers")
	final static String TRIGGERS = "Labels.UI.triggers";

	@I18NMessage("Browse Databases")
	final static String BROWSE_DATABASES = "Labels.UI.browse-databases";

	@I18NMessage("Backup All Databases")
	final static String BACKUP_ALL_DATABASES = "Labels.UI.backup-all-databases";

	@I18NMessage("Choose Databases to Backup")
	final static String CHOOSE_DATABASES_TO_BACKUP = "Labels.UI.choose-databases-to-backup";

	@I18NMessage("Stats")
	final static String STATS = "Labels.UI.stats";

	@I18NMessage("MySQL")
	final static String MYSQL = "Labels.UI.mysql";

	@I18NMessage("MySQL Database Driver")
	final static String MYSQL_JDBC_DRIVER = "Labels.UI.mysql-jdbc-driver";

	@I18NMessage("Select a database instance to view details")
	final static String SELECT_A_DATABASE_INSTANCE_TO_VIEW_DETAILS = "Labels.UI.select-a-database-instance-to-view-details";

	@I18NMessage("Key")
	final static String KEY = "Labels.UI.key";

	@I18NMessage("Value")
	final static String VALUE = "Labels.UI.value";

	@I18NMessage("Schema")
	final static String SCHEMA = "Labels.UI.schema";

	@I18NMessage("Column Name")
	final static String COLUMN_NAME = "Labels.UI.column-name";

	@I18NMessage("Unique")
	final static String UNIQUE = "Labels.UI.unique";

	@I18NMessage("Index Type")
	final static String INDEX_TYPE = "Labels.UI.index-type";

	@I18NMessage("Event")
	final static String EVENT = "Labels.UI.event";

	@I18NMessage("Timing")
	final static String TIMING = "Labels.UI.timing";
	
	/**
	 * Database restore wizard labels. The targets, credentials, temp directory and connection
	 * settings each come as a default option and an alternate option.
	 */
	@I18NMessage("Restore Databases")
	final static String RESTORE_DATABASES = "Labels.UI.restore-databases";

	@I18NMessage("Introduction")
	final static String INTRODUCTION = "Labels.UI.introduction";

	@I18NMessage("Authentication")
	final static String AUTHENTICATION = "Labels.UI.authentication";

	@I18NMessage("Temp Directory")
	final static String TEMP_DIRECTORY = "Labels.UI.temp-directory";

	@I18NMessage("Temporary Instance")
	final static String TEMP_INSTANCE = "Labels.UI.temp-instance";

	@I18NMessage("Base Directory")
	final static String BASE_DIRECTORY = "Labels.UI.base-directory";

	@I18NMessage("Restore to Original Host")
	final static String RESTORE_TO_ORIGINAL_HOST = "Labels.UI.restore-to-original-host";

	@I18NMessage("Restore to Alternate Agent")
	final static String RESTORE_TO_ALTERNATE_AGENT = "Labels.UI.restore-to-alternate-agent";

	@I18NMessage("Restore to Alternate Host Name/IP")
	final static String RESTORE_TO_ALTERNATE_HOSTNAME = "Labels.UI.restore-to-alternate-hostname";

	@I18NMessage("Use Original Authentication Credentials")
	final static String USE_ORIGINAL_AUTHENTICATION_CREDENTIALS = "Labels.UI.use-original-authentication-credentials";

	@I18NMessage("Specify Alternate Authentication Credentials")
	final static String SPECIFY_ALTERNATE_AUTHENTICATION_CREDENTIALS = "Labels.UI.specify-alternate-authentication-credentials";

	
	@I18NMessage("Use Default Temp Directory")
	final static String USE_DEFAULT_TEMP_DIRECTORY = "Labels.UI.use-default-temp-directory";

	@I18NMessage("Specify an Alternate Temp Directory")
	final static String SPECIFY_AN_ALTERNATE_TEMP_DIRECTORY = "Labels.UI.specify-an-alternate-temp-directory";

	/**
	 * Bundles are matched on this key string exactly as spelled, not on the constant name.
	 * Renaming the constant is free, but editing the key detaches every existing translation of
	 * this label.
	 */
	@I18NMessage("Use Default Connection Information")
	final static String USE_DEFAULT_TEMP_CONNECTION = "Labels.UI.use-default-defailt-connection-infromation";

	@I18NMessage("Specify a Alternate Connection Information")
	final static String SPECIFY_AN_ALTERNATE_TEMP_CONNECTION = "Labels.UI.specify-an-alternate-temp-connection";
	
}
