/*
 * Pairs string identifiers for configuration page elements with CDPFeatureCheck constants that set
 * the editions, product types or users each element belongs to. Each pair shares a name prefix,
 * with _ID on the string and _CHECK on the check. Most entries reuse a shared check from
 * CDPFeatureCheck, and the two built here are created once when the interface is initialised.
 * Being interface fields, all of these are implicitly public, static and final.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPProductFeatures;
import com.dalralin.backup.server.om.entity.UserType;

/**
 * Holds only constants, so a class can implement it to use the names without qualifying them.
 */
public interface ConfigurationFeatureCheckConstants {

	
	public final static String AGENT_OPTIONS_ACTION_ITEM_ID = "agentOptionsActionItem";
	/**
	 * A check built here that lists only the STANDARD and ADVANCED product types, unlike the
	 * shared checks used below.
	 */
	public final static CDPFeatureCheck AGENT_OPTIONS_ACTION_ITEM_CHECK = new CDPFeatureCheck
		(new CDPProductFeatures.CDPProductType[] {
			CDPProductFeatures.CDPProductType.STANDARD,
			CDPProductFeatures.CDPProductType.ADVANCED
		});

	public final static String USER_OPTIONS_ACTION_ITEM_ID = "userOptionsActionItem";
	/**
	 * Shared check, so any change to STANDARD_OR_FREE_CHECK also changes what this item follows.
	 */
	public final static CDPFeatureCheck USER_OPTIONS_ACTION_ITEM_CHECK = CDPFeatureCheck.STANDARD_OR_FREE_CHECK;

	public final static String API_SERVER_OPTIONS_ACTION_ITEM_ID = "apiServerOptionsActionItem";
	/**
	 * API server options, product features, the communication group and the agent count rows below
	 * all share this enterprise-or-advanced check, so they move together.
	 */
	public final static CDPFeatureCheck API_SERVER_OPTIONS_ACTION_ITEM_CHECK = CDPFeatureCheck.IS_ENTERPRISE_OR_ADVANCED_EDITION_CHECK;

	public final static String PRODUCT_FEATURES_ACTION_ITEM_ID = "productFeaturesActionItem";
	public final static CDPFeatureCheck PRODUCT_FEATURES_ACTION_ITEM_CHECK = CDPFeatureCheck.IS_ENTERPRISE_OR_ADVANCED_EDITION_CHECK;
	
	public final static String PRODUCT_FEATURES_RADIO_GROUP_ID = "configurationPresetRadiogroup";
	/**
	 * The preset radio group is limited to enterprise, which is narrower than the product features
	 * item it sits under.
	 */
	public final static CDPFeatureCheck PRODUCT_FEATURES_RADIO_GROUP_CHECK = CDPFeatureCheck.IS_ENTERPRISE_EDITION_CHECK;
	
	public final static String SERVER_OPTIONS_COM_GROUP_ID = "comGroupbox";
	public final static CDPFeatureCheck SERVER_OPTIONS_COM_GROUP_CHECK = CDPFeatureCheck.IS_ENTERPRISE_OR_ADVANCED_EDITION_CHECK;

	public final static String AGENT_COUNT_ROW_ID = "configurationLicenseInfoAgentCountRow";
	public final static CDPFeatureCheck AGENT_COUNT_ROW_CHECK = CDPFeatureCheck.IS_ENTERPRISE_OR_ADVANCED_EDITION_CHECK;

	public final static String VIRTUAL_AGENT_COUNT_ROW_ID = "configurationLicenseInfoVirtualAgentCountRow";
	public final static CDPFeatureCheck VIRTUAL_AGENT_COUNT_ROW_CHECK = CDPFeatureCheck.IS_ENTERPRISE_OR_ADVANCED_EDITION_CHECK;

	public final static String DB_ADDON_ROW_ID = "configurationLicenseInfoDBAddonCountRow";
	/**
	 * The DB add-on row and the database drivers item share this check, so they appear or hide
	 * together.
	 */
	public final static CDPFeatureCheck DB_ADDON_ROW_CHECK = CDPFeatureCheck.IS_NOT_STANDARD_EDITION_CHECK;
	
	public final static String SMTP_GROUPBOX_ID = "configurationServerOptionsSmtpGroupBox";
	/**
	 * The SMTP group box and its test-email button use the same check, so the button is never
	 * offered without its group.
	 */
	public final static CDPFeatureCheck SMTP_GROUPBOX_CHECK = CDPFeatureCheck.IS_PAID_EDITION_CHECK;

	public final static String SMTP_TEST_EMAIL_BUTTON_ID = "configurationServerOptionsSmtpTestEmailButton";
	public final static CDPFeatureCheck SMTP_TEST_EMAIL_BUTTON_CHECK = CDPFeatureCheck.IS_PAID_EDITION_CHECK;

	public final static String DATABASE_DRIVER_ACTION_ITEM_ID = "databaseDriversActionItem";
	public final static CDPFeatureCheck DATABASE_DRIVER_ACTION_ITEM_CHECK = CDPFeatureCheck.IS_NOT_STANDARD_EDITION_CHECK;

	public final static String LDAP_AUTHENTICATION_ACTION_ITEM_ID = "ldapAuthenticationActionItem";
	public final static CDPFeatureCheck LDAP_AUTHENTICATION_ACTION_ITEM_CHECK = CDPFeatureCheck.IS_ENTERPRISE_EDITION_CHECK;

	public final static String CPUS_RESERVED_FOR_SERVER_ROW_ID = "cpusReservedForServerRow";
	/**
	 * The server CPU and memory reservation rows and the per-VM limit rows all use the BigSky
	 * edition check.
	 */
	public final static CDPFeatureCheck CPUS_RESERVED_FOR_SERVER_ROW_CHECK = CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK;

	public final static String MEMORY_RESERVED_FOR_SERVER_ROW_ID = "memoryReservedForServerRow";
	public final static CDPFeatureCheck MEMORY_RESERVED_FOR_SERVER_ROW_CHECK = CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK;
	
	public final static String MAX_CPUS_PER_VM_ROW_ID = "maxCpusPerVmRow";
	public final static CDPFeatureCheck MAX_CPUS_PER_VM_ROW_CHECK = CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK;
	
	public final static String MAX_MEMORY_PER_VM_ROW_ID = "maxMemoryPerVmRow";
	public final static CDPFeatureCheck MAX_MEMORY_PER_VM_ROW_CHECK = CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK;
	
	public final static String VIRTUALIZATION_OPTIONS_ACTION_ITEM_ID = "virtualizationOptionsActionItem";
	/**
	 * Passes the BigSky product types, empty preset and feature arrays, and a user-type array
	 * holding only SUPER_USER. This is the only check here that names a user type.
	 */
	public final static CDPFeatureCheck VIRTUALIZATION_OPTIONS_ACTION_ITEM_CHECK = new CDPFeatureCheck
		(
			CDPFeatureCheck.BIG_SKY_PRODUCT_TYPES, 
			new CDPProductFeatures.CDPProductPreset[] {}, 
			new CDPProductFeatures.CDPProductFeature[] {},
			new UserType[] { UserType.SUPER_USER }
		);
	
	public final static String RESTART_SBM_SERVICE_BUTTON_ID = "restartSbmServiceButton";
	/**
	 * The restart and reboot buttons share the BigSky check with the resource rows above.
	 */
	public final static CDPFeatureCheck RESTART_SBM_SERVICE_BUTTON_CHECK = CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK;

	public final static String REBOOT_SBM_APPLIANCE_BUTTON_ID = "rebootSbmApplianceButton";
	public final static CDPFeatureCheck REBOOT_SBM_APPLIANCE_BUTTON_CHECK = CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK;
	
	public final static String WEB_SERVER_OPTIONS_ACTION_ITEM_ID = "webServerOptionsActionItem";
	/**
	 * The web server and remote replication items use the inverse BigSky check, so they cover the
	 * installs the BigSky-only entries leave out.
	 */
	public final static CDPFeatureCheck WEB_SERVER_OPTIONS_ACTION_ITEM_CHECK = CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK;

	public final static String REMOTE_REPLICATION_OPTIONS_ACTION_ITEM_ID = "remoteReplicationOptionsActionItem";
	public final static CDPFeatureCheck REMOTE_REPLICATION_OPTIONS_ACTION_ITEM_CHECK = CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK;
	
	
	public final static String VM_VERIFICATION_ROW_ID = "vmVerificationRow";
	/**
	 * Both VM verification rows use the BigSky site edition check rather than the plain BigSky
	 * check used above.
	 */
	public final static CDPFeatureCheck VM_VERIFICATION_ROW_CHECK = CDPFeatureCheck.IS_BIG_SKY_SITE_EDITION_CHECK;

	public final static String VM_VERIFICATION_TIMEOUT_ROW_ID = "vmVerificationTimeoutRow";
	public final static CDPFeatureCheck VM_VERIFICATION_TIMEOUT_ROW_CHECK = CDPFeatureCheck.IS_BIG_SKY_SITE_EDITION_CHECK;

	public final static String LONG_TERM_ARCHIVE_COUNT_ROW_ID = "configurationLontTermArchiveCountRow";
	public final static CDPFeatureCheck LONG_TERM_ARCHIVE_COUNT_ROW_CHECK = CDPFeatureCheck.IS_ENTERPRISE_OR_ADVANCED_EDITION_CHECK;

	public final static String REMOTE_REPLICATION_ADDON_ON_ROW_ID = "configurationRemoteReplicationCountRow";
	/**
	 * The check's name adds COUNT, which the id constant's name lacks, so a search by the shared
	 * prefix finds only one of the pair.
	 */
	public final static CDPFeatureCheck REMOTE_REPLICATION_ADDON_ON_COUNT_ROW_CHECK = CDPFeatureCheck.IS_ENTERPRISE_OR_ADVANCED_EDITION_CHECK;
	
}
