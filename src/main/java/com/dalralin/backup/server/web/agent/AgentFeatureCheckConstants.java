/*
 * Declares agent-page component ID strings next to CDPFeatureCheck constants named to match them
 * (X_ID with X_CHECK). It also builds four local checks that several of those constants share.
 * Each local check is built from four arrays: product types, presets, features and user types.
 * Most of the other checks alias shared constants on CDPFeatureCheck, so editing a local check
 * changes every constant that aliases it.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPProductFeatures.CDPProductFeature;
import com.dalralin.backup.server.facade.CDPProductFeatures.CDPProductPreset;
import com.dalralin.backup.server.facade.CDPProductFeatures.CDPProductType;
import com.dalralin.backup.server.om.entity.UserType;

public interface AgentFeatureCheckConstants {
	/**
	 * Two product types, no presets or features, super users. The seed-drive, recovery-drive
	 * import and wipe action items all reuse this check.
	 */
	static final CDPFeatureCheck SUPER_USER_ROUND_TRIP_CHECK = new CDPFeatureCheck(new CDPProductType[] {
			CDPProductType.BIG_SKY_CLOUD, CDPProductType.BIG_SKY_SITE }, new CDPProductPreset[] {}, new CDPProductFeature[] {},
			new UserType[] { UserType.SUPER_USER });
	/**
	 * No product types, the ENTERPRISE_WITH_GROUPS and CUSTOM presets, the GROUPS feature, and
	 * super and power users. The select-groups tab, the statistics groups row and the detail
	 * groups tab all use it.
	 */
	static final CDPFeatureCheck ALLOW_GROUP_ASSIGNMENT_CHECK = new CDPFeatureCheck(new CDPProductType[] {},
			new CDPProductPreset[] { CDPProductPreset.ENTERPRISE_WITH_GROUPS, CDPProductPreset.CUSTOM },
			new CDPProductFeature[] { CDPProductFeature.GROUPS }, new UserType[] { UserType.SUPER_USER, UserType.POWER_USER });

	/**
	 * Takes its product types from CDPFeatureCheck.ENTERPRISE_PRODUCT_TYPES instead of a literal
	 * list. Both owner groupboxes use it, and it admits super users only.
	 */
	static final CDPFeatureCheck ALLOW_OWNER_ASSIGNMENT_CHECK = new CDPFeatureCheck(CDPFeatureCheck.ENTERPRISE_PRODUCT_TYPES, new CDPProductPreset[] {
			CDPProductPreset.ENTERPRISE_WITH_GROUPS, CDPProductPreset.SERVICE_PROVIDER, CDPProductPreset.MULTILEVEL_RESELLER,
			CDPProductPreset.CUSTOM }, new CDPProductFeature[] { CDPProductFeature.POWER_USERS },
			new UserType[] { UserType.SUPER_USER });
	/**
	 * Lists four product types, with super users only. Here it backs the bulk-edit button.
	 */
	static final CDPFeatureCheck ALLOW_SUPER_USER_FOR_NOT_BIG_SKY_EDITION_CHECK = new CDPFeatureCheck(new CDPProductType[] {
			CDPProductType.ADVANCED, CDPProductType.ENTERPRISE, CDPProductType.FREE_STANDARD, CDPProductType.STANDARD },
			new CDPProductPreset[] {}, new CDPProductFeature[] { }, new UserType[] { UserType.SUPER_USER }); 
	static final String CREATE_AGENT_ACTION_ITEM_ID = "createAgentActionItem";
	/**
	 * The create-agent item uses a check shared from CDPFeatureCheck, not one of the local ones.
	 */
	static final CDPFeatureCheck CREATE_ACTION_ACTION_ITEM_CHECK = CDPFeatureCheck.USER_CAN_CREATE_AGENT_CHECK;

	static final String AGENT_SELECT_USERS_TAB_ID = "agentSelectUsersTab";
	/**
	 * The select-users tab, the statistics users row and the detail users tab all alias
	 * CAN_ASSIGN_USERS_TO_VOLUMES_OR_AGENTS_CHECK.
	 */
	static final CDPFeatureCheck AGENT_SELECT_USERS_TAB_CHECK = CDPFeatureCheck.CAN_ASSIGN_USERS_TO_VOLUMES_OR_AGENTS_CHECK;

	static final String AGENT_SELECT_GROUPS_TAB_ID = "agentSelectGroupsTab";
	static final CDPFeatureCheck AGENT_SELECT_GROUPS_TAB_CHECK = ALLOW_GROUP_ASSIGNMENT_CHECK;

	static final String AGENT_DETAIL_STATISTICS_USERS_ROW_ID = "agentDetailStatisticsUsersRow";
	static final CDPFeatureCheck AGENT_DETAIL_STATISTICS_USERS_ROW_CHECK = CDPFeatureCheck.CAN_ASSIGN_USERS_TO_VOLUMES_OR_AGENTS_CHECK;

	static final String AGENT_DETAIL_STATISTICS_GROUPS_ROW_ID = "agentDetailStatisticsGroupsRow";
	static final CDPFeatureCheck AGENT_DETAIL_STATISTICS_GROUPS_ROW_CHECK = ALLOW_GROUP_ASSIGNMENT_CHECK;

	static final String AGENT_DETAIL_USERS_TAB_ID = "agentDetailUsersTab";
	static final CDPFeatureCheck AGENT_DETAIL_USERS_TAB_CHECK = CDPFeatureCheck.CAN_ASSIGN_USERS_TO_VOLUMES_OR_AGENTS_CHECK;

	static final String AGENT_DETAIL_GROUPS_TAB_ID = "agentDetailGroupsTab";
	static final CDPFeatureCheck AGENT_DETAIL_GROUPS_TAB_CHECK = ALLOW_GROUP_ASSIGNMENT_CHECK;

	static final String AGENT_SELECT_OWNER_GROUPBOX_ID = "agentSelectOwnerGroupbox";
	static final CDPFeatureCheck AGENT_SELECT_OWNER_GROUPBOX_CHECK = ALLOW_OWNER_ASSIGNMENT_CHECK;

	static final String AGENT_DETAIL_OWNER_GROUPBOX_ID = "agentDetailOwnerGroupbox";
	static final CDPFeatureCheck AGENT_DETAIL_OWNER_GROUPBOX_CHECK = ALLOW_OWNER_ASSIGNMENT_CHECK;
	
	static final String AGENT_DEPLOYMENT_CELL_ID = "agentDeploymentCell";
	/**
	 * The deployment cell and the remote-agent options cell share IS_ENTERPRISE_EDITION_CHECK.
	 */
	static final CDPFeatureCheck AGENT_DEPLOYMENT_CELL_CHECK = CDPFeatureCheck.IS_ENTERPRISE_EDITION_CHECK;

	static final String AGENT_CONFIGURE_REMOTE_AGENT_OPTIONS_CELL_ID = "configureRemoteAgentOptionsCell";
	static final CDPFeatureCheck AGENT_CONFIGURE_REMOTE_AGENT_OPTIONS_CELL_CHECK = CDPFeatureCheck.IS_ENTERPRISE_EDITION_CHECK;

	static final String AGENT_DELETE_OFFSITE_DISK_SAFES_ROW_ID = "deleteOffsiteDiskSafesRow";
	/**
	 * Offsite disk-safe deletion uses IS_NOT_BIG_SKY_EDITION_CHECK.
	 */
	static final CDPFeatureCheck AGENT_DELETE_OFFSITE_DISK_SAFES_ROW_CHECK = CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK;

	static final String AGENT_LIST_UUID_LISTHEADER_ID = "agentListUUIDColumnListheader";
	/**
	 * The UUID column uses IS_BIG_SKY_CLOUD_EDITION_CHECK. The cloud backup header and size column
	 * below use IS_BIG_SKY_EDITION_CHECK instead.
	 */
	static final CDPFeatureCheck AGENT_LIST_UUID_LISTHEADER_CHECK = CDPFeatureCheck.IS_BIG_SKY_CLOUD_EDITION_CHECK;
	
	static final String AGENT_LIST_BULK_EDIT_BUTTON_ID = "agentListBulkEditButton";
	static final CDPFeatureCheck AGENT_LIST_BULK_EDIT_BUTTON_CHECK = ALLOW_SUPER_USER_FOR_NOT_BIG_SKY_EDITION_CHECK;
	
	static final String AGENT_CLOUD_BACKUP_MENU_HEADER_ID = "agentCloudBackupStatusMenuHeader";
	static final CDPFeatureCheck AGENT_CLOUD_BACKUP_MENU_HEADER_CHECK = CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK;
	
	static final String AGENT_CLOUD_BACKUP_SIZE_COLOUMN_HEADER_ID = "agentCloudBackupSizeColumnHeader";
	static final CDPFeatureCheck AGENT_CLOUD_BACKUP_SIZE_COLOUMN_HEADER_CHECK = CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK;
	
	static final String CREATE_SEED_DRIVE_ID = "createSeedDriveActionItem";
	static final CDPFeatureCheck CREATE_SEED_DRIVE_CHECK = SUPER_USER_ROUND_TRIP_CHECK;
	
	static final String IMPORT_RECOVERY_DRIVE_ID = "importRecoveryDriveActionItem";
	static final CDPFeatureCheck IMPORT_RECOVERY_DRIVE_CHECK = SUPER_USER_ROUND_TRIP_CHECK;
	
	static final String DISK_SAFE_WIPE_RECOVERY_DRIVE_ACTION_ITEM_ID = "wipeRecoveryDriveActionItem";
	static final CDPFeatureCheck DISK_SAFE_WIPE_RECOVERY_DRIVE_ACTION_ITEM_CHECK = SUPER_USER_ROUND_TRIP_CHECK;
	
	static final String BROWSE_IMAGE_FILES_ID = "browseImageFiles";
	/**
	 * Browsing image files shares IS_BIG_SKY_EDITION_CHECK with the cloud backup headers.
	 */
	static final CDPFeatureCheck BROWSE_IMAGE_FILES_CHECK = CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK;

}
