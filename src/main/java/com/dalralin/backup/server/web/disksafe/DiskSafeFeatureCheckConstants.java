/*
 * Pairs each component ID string with a CDPFeatureCheck for the disk safe pages, as X_ID and
 * X_CHECK constants that share a prefix. Most checks are references to shared checks imported from
 * CDPFeatureCheck, so several IDs point at one check object and a change to that check affects all
 * of them. One check is built here from explicit product-type and user-type arrays, and the vacuum
 * button uses it. As interface fields, every constant is implicitly public, static and final, and
 * a class can implement the interface to use the names unqualified.
 */
package com.dalralin.backup.server.web.disksafe;

import static com.dalralin.backup.server.facade.CDPFeatureCheck.CAN_SEE_VOLUMES_CHECK;
import static com.dalralin.backup.server.facade.CDPFeatureCheck.CONTROL_PANELS_ENABLED_CHECK;
import static com.dalralin.backup.server.facade.CDPFeatureCheck.IS_BIG_SKY_CLOUD_EDITION_CHECK;
import static com.dalralin.backup.server.facade.CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK;
import static com.dalralin.backup.server.facade.CDPFeatureCheck.IS_BIG_SKY_SITE_EDITION_CHECK;
import static com.dalralin.backup.server.facade.CDPFeatureCheck.IS_ENTERPRISE_EDITION_CHECK;
import static com.dalralin.backup.server.facade.CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK;
import static com.dalralin.backup.server.facade.CDPFeatureCheck.IS_NOT_STANDARD_EDITION_CHECK;
import static com.dalralin.backup.server.facade.CDPFeatureCheck.IS_NOT_SUB_USER_CHECK;
import static com.dalralin.backup.server.facade.CDPFeatureCheck.IS_PAID_EDITION_CHECK;
import static com.dalralin.backup.server.facade.CDPFeatureCheck.IS_SUPER_USER_CHECK;
import static com.dalralin.backup.server.facade.CDPFeatureCheck.MULTI_AGENT_CHECK;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPProductFeatures.CDPProductFeature;
import com.dalralin.backup.server.facade.CDPProductFeatures.CDPProductPreset;
import com.dalralin.backup.server.facade.CDPProductFeatures.CDPProductType;
import com.dalralin.backup.server.om.entity.UserType;

public interface DiskSafeFeatureCheckConstants {

	/**
	 * This special constant exists to determine if a user is a Super user and NOT a Big Sky Site,
	 * but every other product.
	 */

	public final static CDPFeatureCheck IS_SUPER_USER_AND_IS_NOT_BIG_SKY_SITE_EDITION_CHECK = new CDPFeatureCheck(
					new CDPProductType[] {
									CDPProductType.ADVANCED,
									CDPProductType.ENTERPRISE,
									CDPProductType.FREE_STANDARD,
									CDPProductType.STANDARD,
									CDPProductType.BIG_SKY_CLOUD,
					}, new CDPProductPreset[] {}, new CDPProductFeature[] {}, new UserType[] {
									UserType.SUPER_USER,
					});

	/**
	 * The three bulk list buttons and the three per-row action cells below all share
	 * IS_SUPER_USER_CHECK, so bulk and single-row close, open and remove are held to one
	 * condition.
	 */
	public final static String DISK_SAFE_LIST_BULK_CLOSE_BUTTON_ID = "diskSafeListBulkCloseButton";
	public final static CDPFeatureCheck DISK_SAFE_LIST_BULK_CLOSE_BUTTON_CHECK = IS_SUPER_USER_CHECK;
	public final static String DISK_SAFE_LIST_BULK_OPEN_BUTTON_ID = "diskSafeListBulkOpenButton";
	public final static CDPFeatureCheck DISK_SAFE_LIST_BULK_OPEN_BUTTON_CHECK = IS_SUPER_USER_CHECK;
	public final static String DISK_SAFE_LIST_BULK_REMOVE_BUTTON_ID = "diskSafeListBulkRemoveButton";
	public final static CDPFeatureCheck DISK_SAFE_LIST_BULK_REMOVE_BUTTON_CHECK = IS_SUPER_USER_CHECK;
	/**
	 * The volume column, and further down the detail volume row, the filter volume row and
	 * groupbox, and the location groupbox, all reuse CAN_SEE_VOLUMES_CHECK.
	 */
	public final static String DISK_SAFE_LIST_VOLUME_COLUMN_ID = "diskSafeListVolumeColumn";
	public final static CDPFeatureCheck DISK_SAFE_LIST_VOLUME_COLUMN_CHECK = CAN_SEE_VOLUMES_CHECK;
	/**
	 * The agent name and hostname columns, like the detail agent row, depend on MULTI_AGENT_CHECK.
	 */
	public final static String DISK_SAFE_LIST_AGENT_NAME_COLUMN_ID = "diskSafeListAgentNameColumn";
	public final static CDPFeatureCheck DISK_SAFE_LIST_AGENT_NAME_COLUMN_CHECK = MULTI_AGENT_CHECK;
	public final static String DISK_SAFE_LIST_AGENT_HOSTNAME_COLUMN_ID = "diskSafeListAgentHostnameColumn";
	public final static CDPFeatureCheck DISK_SAFE_LIST_AGENT_HOSTNAME_COLUMN_CHECK = MULTI_AGENT_CHECK;
	/**
	 * The path column and the detail path row are both tied to IS_SUPER_USER_CHECK.
	 */
	public final static String DISK_SAFE_LIST_PATH_COLUMN_ID = "diskSafeListPathColumn";
	public final static CDPFeatureCheck DISK_SAFE_LIST_PATH_COLUMN_CHECK = IS_SUPER_USER_CHECK;
	public final static String DISK_SAFE_LIST_CLOSE_ACTION_CELL_ID = "diskSafeListCloseActionCell";
	public final static CDPFeatureCheck DISK_SAFE_LIST_CLOSE_ACTION_CELL_CHECK = IS_SUPER_USER_CHECK;
	public final static String DISK_SAFE_LIST_OPEN_ACTION_CELL_ID = "diskSafeListOpenActionCell";
	public final static CDPFeatureCheck DISK_SAFE_LIST_OPEN_ACTION_CELL_CHECK = IS_SUPER_USER_CHECK;
	public final static String DISK_SAFE_LIST_REMOVE_ACTION_CELL_ID = "diskSafeListRemoveActionCell";
	public final static CDPFeatureCheck DISK_SAFE_LIST_REMOVE_ACTION_CELL_CHECK = IS_SUPER_USER_CHECK;

	/**
	 * The detail ID row is held to IS_SUPER_USER_CHECK, the same check as the list's path column
	 * and action cells.
	 */
	public final static String DISK_SAFE_DETAIL_ID_ROW_ID = "diskSafeDetailIdRow";
	public final static CDPFeatureCheck DISK_SAFE_DETAIL_ID_ROW_CHECK = IS_SUPER_USER_CHECK;
	public final static String DISK_SAFE_DETAIL_AGENT_ROW_ID = "diskSafeDetailAgentRow";
	public final static CDPFeatureCheck DISK_SAFE_DETAIL_AGENT_ROW_CHECK = MULTI_AGENT_CHECK;
	public final static String DISK_SAFE_DETAIL_VOLUME_ROW_ID = "diskSafeDetailVolumeRow";
	public final static CDPFeatureCheck DISK_SAFE_DETAIL_VOLUME_ROW_CHECK = CAN_SEE_VOLUMES_CHECK;
	public final static String DISK_SAFE_DETAIL_PATH_ROW_ID = "diskSafeDetailPathRow";
	public final static CDPFeatureCheck DISK_SAFE_DETAIL_PATH_ROW_CHECK = IS_SUPER_USER_CHECK;
	/**
	 * The protect storage configuration row is the one place in this interface that uses
	 * IS_NOT_STANDARD_EDITION_CHECK.
	 */
	public final static String DISK_SAFE_DETAIL_PROTECT_STORAGE_CONFIGURATION_ROW_ID = "diskSafeDetailProtectStorageConfigurationRow";
	public final static CDPFeatureCheck DISK_SAFE_DETAIL_PROTECT_STORAGE_CONFIGURATION_ROW_CHECK = IS_NOT_STANDARD_EDITION_CHECK;

	/**
	 * The create and attach action items share IS_NOT_SUB_USER_CHECK, and no other constant here
	 * uses it.
	 */
	public final static String DISK_SAFE_ACTION_ITEM_CREATE_ID = "createDiskSafeActionItem";
	public final static CDPFeatureCheck DISK_SAFE_ACTION_ITEM_CREATE_CHECK = IS_NOT_SUB_USER_CHECK;
	public final static String DISK_SAFE_ACTION_ITEM_ATTACH_ID = "attachDiskSafeActionItem";
	public final static CDPFeatureCheck DISK_SAFE_ACTION_ITEM_ATTACH_CHECK = IS_NOT_SUB_USER_CHECK;

	/**
	 * The agent filter row and groupbox are tied to IS_ENTERPRISE_EDITION_CHECK. The groupbox's
	 * string value reads "diskSafeFilterAgentsGroupbox", with a plural "Agents" that its constant
	 * name does not have.
	 */
	public final static String DISK_SAFE_FILTER_AGENT_ROW_ID = "diskSafeFilterAgentRow";
	public final static CDPFeatureCheck DISK_SAFE_FILTER_AGENT_ROW_CHECK = IS_ENTERPRISE_EDITION_CHECK;
	public final static String DISK_SAFE_FILTER_AGENT_GROUPBOX_ID = "diskSafeFilterAgentsGroupbox";
	public final static CDPFeatureCheck DISK_SAFE_FILTER_AGENT_GROUPBOX_CHECK = IS_ENTERPRISE_EDITION_CHECK;
	public final static String DISK_SAFE_FILTER_VOLUME_ROW_ID = "diskSafeFilterVolumeRow";
	public final static CDPFeatureCheck DISK_SAFE_FILTER_VOLUME_ROW_CHECK = CAN_SEE_VOLUMES_CHECK;
	public final static String DISK_SAFE_FILTER_VOLUME_GROUPBOX_ID = "diskSafeFilterVolumesGroupbox";
	public final static CDPFeatureCheck DISK_SAFE_FILTER_VOLUME_GROUPBOX_CHECK = CAN_SEE_VOLUMES_CHECK;
	/**
	 * The control-panels row uses CONTROL_PANELS_ENABLED_CHECK and the database backups row uses
	 * IS_PAID_EDITION_CHECK. Each of these two checks appears once in this interface.
	 */
	public final static String DISK_SAFE_ALLOW_CONTROL_PANELS_ROW_ID = "diskSafeAllowControlPanelsRow";
	public final static CDPFeatureCheck DISK_SAFE_ALLOW_CONTROL_PANELS_ROW_CHECK = CONTROL_PANELS_ENABLED_CHECK;
	public final static String DISK_SAFE_DATABASE_BACKUPS_ENABLED_ROW_ID = "diskSafeDatabaseBackupsEnabledRow";
	public final static CDPFeatureCheck DISK_SAFE_DATABASE_BACKUPS_ENABLED_ROW_CHECK = IS_PAID_EDITION_CHECK;
	/**
	 * The replication tab, like the target servers tooltip label and link below, is held to
	 * IS_SUPER_USER_CHECK.
	 */
	public final static String DISK_SAFE_REPLICATION_TAB_ID = "diskSafeReplicationTab";
	public final static CDPFeatureCheck DISK_SAFE_REPLICATION_TAB_CHECK = IS_SUPER_USER_CHECK;

	/**
	 * The encryption type combobox is the sole user of IS_BIG_SKY_SITE_EDITION_CHECK here.
	 */
	public final static String ENCRYPTION_TYPE_COMBOBOX_ID = "encryptionTypeCombobox";
	public final static CDPFeatureCheck ENCRYPTION_TYPE_COMBOBOX_CHECK = IS_BIG_SKY_SITE_EDITION_CHECK;

	/**
	 * The string value of the ID listheader names a UUID column, so its wording differs from its
	 * constant name. It uses IS_BIG_SKY_CLOUD_EDITION_CHECK.
	 */
	public final static String DISK_SAFE_LIST_ID_LISTHEADER_ID = "diskSafeListUUIDColumnListheader";
	public final static CDPFeatureCheck DISK_SAFE_LIST_ID_LISTHEADER_CHECK = IS_BIG_SKY_CLOUD_EDITION_CHECK;

	/**
	 * The three replication tooltip labels split by edition: local and remote take
	 * IS_NOT_BIG_SKY_EDITION_CHECK, and cloud takes IS_BIG_SKY_EDITION_CHECK.
	 */
	public final static String DISK_SAFE_LOCAL_REPLICATION_TOOLTIP_LABEL_ID = "diskSafeLocalReplicationTooltipLabel";
	public final static CDPFeatureCheck DISK_SAFE_LOCAL_REPLICATION_TOOLTIP_LABEL_CHECK = IS_NOT_BIG_SKY_EDITION_CHECK;

	public final static String DISK_SAFE_CLOUD_REPLICATION_TOOLTIP_LABEL_ID = "diskSafeCloudReplicationTooltipLabel";
	public final static CDPFeatureCheck DISK_SAFE_CLOUD_REPLICATION_TOOLTIP_LABEL_CHECK = IS_BIG_SKY_EDITION_CHECK;

	public final static String DISK_SAFE_REMOTE_REPLICATION_TOOLTIP_LABEL_ID = "diskSafeRemoteReplicationTooltipLabel";
	public final static CDPFeatureCheck DISK_SAFE_REMOTE_REPLICATION_TOOLTIP_LABEL_CHECK = IS_NOT_BIG_SKY_EDITION_CHECK;

	public final static String DISK_SAFE_TARGET_SERVERS_TOOLTIP_LABEL_ID = "diskSafeTargetServersTooltipLabel";
	public final static CDPFeatureCheck DISK_SAFE_TARGET_SERVERS_TOOLTIP_LABEL_CHECK = IS_SUPER_USER_CHECK;

	public final static String DISK_SAFE_TARGET_SERVERS_TOOLTIP_LINK_ID = "diskSafeTargetServersTooltipLink";
	public final static CDPFeatureCheck DISK_SAFE_TARGET_SERVERS_TOOLTIP_LINK_CHECK = IS_SUPER_USER_CHECK;

	/**
	 * The target server details groupbox, like the bulk edit button further down, uses
	 * IS_NOT_BIG_SKY_EDITION_CHECK.
	 */
	public final static String DISK_SAFE_DETAIL_TARGET_SERVER_DETAILS_GROUPBOX_ID = "diskSafeDetailTargetServerDetailsGroupbox";
	public final static CDPFeatureCheck DISK_SAFE_DETAIL_TARGET_SERVER_DETAILS_GROUPBOX_CHECK = IS_NOT_BIG_SKY_EDITION_CHECK;

	/** Vacuum. */
	public static final String VACUUM_BUTTON_ID = "vacuumDiskSafe";
	/**
	 * The vacuum button is the one control here that uses the locally built check. That check
	 * lists five product types (ADVANCED, ENTERPRISE, FREE_STANDARD, STANDARD, BIG_SKY_CLOUD),
	 * passes empty preset and feature arrays, and names SUPER_USER as the sole user type. Editing
	 * those arrays changes this check and nothing else in the file.
	 */
	public static final CDPFeatureCheck VACUUM_BUTTON_CHECK = IS_SUPER_USER_AND_IS_NOT_BIG_SKY_SITE_EDITION_CHECK;

	public final static String DISK_SAFE_LIST_BULK_EDIT_BUTTON_ID = "diskSafeListBulkEditButton";
	public final static CDPFeatureCheck DISK_SAFE_LIST_BULK_EDIT_BUTTON_CHECK = IS_NOT_BIG_SKY_EDITION_CHECK;

	/**
	 * The location groupbox ID string spells "GroupBox" with a capital B, unlike the other
	 * groupbox IDs in this interface.
	 */
	public final static String DISKSAFE_LOCATION_GROUPBOX_ID = "disksafeLocationGroupBox";
	public final static CDPFeatureCheck DISKSAFE_LOCATION_GROUPBOX_CHECK = CAN_SEE_VOLUMES_CHECK;

}
