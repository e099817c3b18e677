/*
 * Pairs each disk safe UI component ID with the CDPFeatureCheck that governs it, as constants in
 * an interface, which makes them implicitly public static final. Most entries reuse shared checks
 * on CDPFeatureCheck. One, SUPER_USER_ROUND_TRIP_CHECK, is built here from product types and user
 * types with empty preset and feature arrays, and is shared by three seed and recovery drive
 * items. The action item IDs equal the component names in the Actions onClick$ handlers, such as
 * createDiskSafeActionItem, so renaming one side breaks the pairing.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPProductFeatures;
import com.dalralin.backup.server.om.entity.UserType;

public interface DiskSafeFeatureCheckConstants {

    // Super user on a Big Sky Cloud or Big Sky Site product
    CDPFeatureCheck SUPER_USER_ROUND_TRIP_CHECK = new CDPFeatureCheck(
            new CDPProductFeatures.CDPProductType[] {
                    CDPProductFeatures.CDPProductType.BIG_SKY_CLOUD,
                    CDPProductFeatures.CDPProductType.BIG_SKY_SITE
            },
            new CDPProductFeatures.CDPProductPreset[0],
            new CDPProductFeatures.CDPProductFeature[0],
            new UserType[] {
                    UserType.SUPER_USER
            }
    );

    /**
     *
     * Disk Safe List
     *
     */

    // Bulk Buttons

    String DISK_SAFE_LIST_BULK_CLOSE_BUTTON_ID = "diskSafeListBulkCloseButton";
    /**
     * All three bulk buttons use the same super-user check as the matching per-row action cells
     * further down.
     */
    CDPFeatureCheck DISK_SAFE_LIST_BULK_CLOSE_BUTTON_CHECK = CDPFeatureCheck.IS_SUPER_USER_CHECK;

    String DISK_SAFE_LIST_BULK_OPEN_BUTTON_ID = "diskSafeListBulkOpenButton";
    CDPFeatureCheck DISK_SAFE_LIST_BULK_OPEN_BUTTON_CHECK = CDPFeatureCheck.IS_SUPER_USER_CHECK;

    String DISK_SAFE_LIST_BULK_REMOVE_BUTTON_ID = "diskSafeListBulkRemoveButton";
    CDPFeatureCheck DISK_SAFE_LIST_BULK_REMOVE_BUTTON_CHECK = CDPFeatureCheck.IS_SUPER_USER_CHECK;

    // Columns

    String DISK_SAFE_LIST_VOLUME_COLUMN_ID = "diskSafeListVolumeColumn";
    /**
     * The volume column, the volume detail row and the volume filter row and groupbox all use
     * CAN_SEE_VOLUMES_CHECK, so they appear or disappear together.
     */
    CDPFeatureCheck DISK_SAFE_LIST_VOLUME_COLUMN_CHECK = CDPFeatureCheck.CAN_SEE_VOLUMES_CHECK;

    String DISK_SAFE_LIST_AGENT_NAME_COLUMN_ID = "diskSafeListAgentNameColumn";
    /**
     * Both agent columns share MULTI_AGENT_CHECK with the agent detail row. The agent filter row
     * and groupbox use the enterprise edition check instead.
     */
    CDPFeatureCheck DISK_SAFE_LIST_AGENT_NAME_COLUMN_CHECK = CDPFeatureCheck.MULTI_AGENT_CHECK;

    String DISK_SAFE_LIST_AGENT_HOSTNAME_COLUMN_ID = "diskSafeListAgentHostnameColumn";
    CDPFeatureCheck DISK_SAFE_LIST_AGENT_HOSTNAME_COLUMN_CHECK = CDPFeatureCheck.MULTI_AGENT_CHECK;

    String DISK_SAFE_LIST_PATH_COLUMN_ID = "diskSafeListPathColumn";
    CDPFeatureCheck DISK_SAFE_LIST_PATH_COLUMN_CHECK = CDPFeatureCheck.IS_SUPER_USER_CHECK;

    // Cells

    String DISK_SAFE_LIST_CLOSE_ACTION_CELL_ID = "diskSafeListCloseActionCell";
    CDPFeatureCheck DISK_SAFE_LIST_CLOSE_ACTION_CELL_CHECK = CDPFeatureCheck.IS_SUPER_USER_CHECK;

    String DISK_SAFE_LIST_OPEN_ACTION_CELL_ID = "diskSafeListOpenActionCell";
    CDPFeatureCheck DISK_SAFE_LIST_OPEN_ACTION_CELL_CHECK = CDPFeatureCheck.IS_SUPER_USER_CHECK;

    String DISK_SAFE_LIST_REMOVE_ACTION_CELL_ID = "diskSafeListRemoveActionCell";
    CDPFeatureCheck DISK_SAFE_LIST_REMOVE_ACTION_CELL_CHECK = CDPFeatureCheck.IS_SUPER_USER_CHECK;

    /**
     *
     *  Disk Safe Detail
     *
     */

    // Disk Safe Details Rows

    String DISK_SAFE_DETAIL_ID_ROW_ID = "diskSafeDetailIdRow";
    CDPFeatureCheck DISK_SAFE_DETAIL_ID_ROW_CHECK = CDPFeatureCheck.IS_SUPER_USER_CHECK;

    String DISK_SAFE_DETAIL_AGENT_ROW_ID = "diskSafeDetailAgentRow";
    CDPFeatureCheck DISK_SAFE_DETAIL_AGENT_ROW_CHECK = CDPFeatureCheck.MULTI_AGENT_CHECK;

    String DISK_SAFE_DETAIL_VOLUME_ROW_ID = "diskSafeDetailVolumeRow";
    CDPFeatureCheck DISK_SAFE_DETAIL_VOLUME_ROW_CHECK = CDPFeatureCheck.CAN_SEE_VOLUMES_CHECK;

    String DISK_SAFE_DETAIL_PATH_ROW_ID = "diskSafeDetailPathRow";
    CDPFeatureCheck DISK_SAFE_DETAIL_PATH_ROW_CHECK = CDPFeatureCheck.IS_SUPER_USER_CHECK;

    String DISK_SAFE_DETAIL_PROTECT_STORAGE_CONFIGURATION_ROW_ID = "diskSafeDetailProtectStorageConfigurationRow";
    /**
     * Gated by edition, unlike the neighbouring detail rows, which depend on user type or agent
     * count.
     */
    CDPFeatureCheck DISK_SAFE_DETAIL_PROTECT_STORAGE_CONFIGURATION_ROW_CHECK = CDPFeatureCheck.IS_NOT_STANDARD_EDITION_CHECK;

    /**
     *
     *  Disk Safe ActionItems
     *
     */

    String DISK_SAFE_ACTION_ITEM_CREATE_ID = "createDiskSafeActionItem";
    /**
     * Create and attach use IS_NOT_SUB_USER_CHECK rather than the super-user check used for the
     * list's open, close and remove actions.
     */
    CDPFeatureCheck DISK_SAFE_ACTION_ITEM_CREATE_CHECK = CDPFeatureCheck.IS_NOT_SUB_USER_CHECK;

    String DISK_SAFE_ACTION_ITEM_ATTACH_ID = "attachDiskSafeActionItem";
    CDPFeatureCheck DISK_SAFE_ACTION_ITEM_ATTACH_CHECK = CDPFeatureCheck.IS_NOT_SUB_USER_CHECK;

    /**
     *
     *  Disk Safe Filter
     *
     */

    // Rows

    String DISK_SAFE_FILTER_AGENT_ROW_ID = "diskSafeFilterAgentRow";
    /**
     * The agent filter row and its groupbox share one check, so both should change together.
     */
    CDPFeatureCheck DISK_SAFE_FILTER_AGENT_ROW_CHECK = CDPFeatureCheck.IS_ENTERPRISE_EDITION_CHECK;

    String DISK_SAFE_FILTER_AGENT_GROUPBOX_ID = "diskSafeFilterAgentsGroupbox";
    CDPFeatureCheck DISK_SAFE_FILTER_AGENT_GROUPBOX_CHECK = CDPFeatureCheck.IS_ENTERPRISE_EDITION_CHECK;

    String DISK_SAFE_FILTER_VOLUME_ROW_ID = "diskSafeFilterVolumeRow";
    CDPFeatureCheck DISK_SAFE_FILTER_VOLUME_ROW_CHECK = CDPFeatureCheck.CAN_SEE_VOLUMES_CHECK;

    String DISK_SAFE_FILTER_VOLUME_GROUPBOX_ID = "diskSafeFilterVolumesGroupbox";
    CDPFeatureCheck DISK_SAFE_FILTER_VOLUME_GROUPBOX_CHECK = CDPFeatureCheck.CAN_SEE_VOLUMES_CHECK;

    /**
     *
     *  Disk Safe Settings Rows
     *
     */

    String DISK_SAFE_ALLOW_CONTROL_PANELS_ROW_ID = "diskSafeAllowControlPanelsRow";
    /**
     * Uses CONTROL_PANELS_ENABLED_CHECK, while the database backups row below uses the paid
     * edition check.
     */
    CDPFeatureCheck DISK_SAFE_ALLOW_CONTROL_PANELS_ROW_CHECK = CDPFeatureCheck.CONTROL_PANELS_ENABLED_CHECK;

    String DISK_SAFE_DATABASE_BACKUPS_ENABLED_ROW_ID = "diskSafeDatabaseBackupsEnabledRow";
    CDPFeatureCheck DISK_SAFE_DATABASE_BACKUPS_ENABLED_ROW_CHECK = CDPFeatureCheck.IS_PAID_EDITION_CHECK;

    /**
     *
     *  Replication Tab
     *
     */

    String DISK_SAFE_REPLICATION_TAB_ID = "diskSafeReplicationTab";
    /**
     * The replication tab uses the super-user check, while the replication tooltip labels below
     * are chosen by edition.
     */
    CDPFeatureCheck DISK_SAFE_REPLICATION_TAB_CHECK = CDPFeatureCheck.IS_SUPER_USER_CHECK;

    /**
     *
     *  Seeds & Recovery Drives Action Items
     *
     */

    String CREATE_SEED_DRIVE_ID = "createSeedDriveActionItem";
    /**
     * Reuses the round-trip check defined at the top of this interface. Editing that check changes
     * seed drive creation, recovery drive import and wipe together.
     */
    CDPFeatureCheck CREATE_SEED_DRIVE_CHECK = SUPER_USER_ROUND_TRIP_CHECK;

    String IMPORT_RECOVERY_DRIVE_ID = "importRecoveryDriveActionItem";
    CDPFeatureCheck IMPORT_RECOVERY_DRIVE_CHECK = SUPER_USER_ROUND_TRIP_CHECK;

    /**
     *
     *  Encryption Combobox
     *
     */

    String ENCRYPTION_TYPE_COMBOBOX_ID = "encryptionTypeCombobox";
    /**
     * Only this combobox uses the Big Sky Site edition check.
     */
    CDPFeatureCheck ENCRYPTION_TYPE_COMBOBOX_CHECK = CDPFeatureCheck.IS_BIG_SKY_SITE_EDITION_CHECK;

    /**
     *
     *  Disk Safe List UUID Column Listheader
     *
     */
	String DISK_SAFE_LIST_ID_LISTHEADER_ID = "diskSafeListUUIDColumnListheader";
    /**
     * The constant is named for an ID header, but the component ID string refers to a UUID column;
     * the two names must stay as they are to match.
     */
    CDPFeatureCheck DISK_SAFE_LIST_ID_LISTHEADER_CHECK = CDPFeatureCheck.IS_BIG_SKY_CLOUD_EDITION_CHECK;

    /**
     *
     *  Replication ToolTip Labels
     *
     *  Which of these labels is shown depends on the product edition.
     *
     */
    String DISK_SAFE_LOCAL_REPLICATION_TOOLTIP_LABEL_ID = "diskSafeLocalReplicationTooltipLabel";
    CDPFeatureCheck DISK_SAFE_LOCAL_REPLICATION_TOOLTIP_LABEL_CHECK = CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK;

    String DISK_SAFE_CLOUD_REPLICATION_TOOLTIP_LABEL_ID = "diskSafeCloudReplicationTooltipLabel";
    /**
     * Uses IS_BIG_SKY_EDITION_CHECK, while the local and remote labels use
     * IS_NOT_BIG_SKY_EDITION_CHECK.
     */
    CDPFeatureCheck DISK_SAFE_CLOUD_REPLICATION_TOOLTIP_LABEL_CHECK = CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK;

    String DISK_SAFE_REMOTE_REPLICATION_TOOLTIP_LABEL_ID = "diskSafeRemoteReplicationTooltipLabel";
    CDPFeatureCheck DISK_SAFE_REMOTE_REPLICATION_TOOLTIP_LABEL_CHECK = CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK;

    /**
     *
     *  Target Servers Tab
     *
     */

    String DISK_SAFE_TARGET_SERVERS_TOOLTIP_LABEL_ID = "diskSafeTargetServersTooltipLabel";
    /**
     * The target servers tooltip label and link share the super-user check.
     */
    CDPFeatureCheck DISK_SAFE_TARGET_SERVERS_TOOLTIP_LABEL_CHECK = CDPFeatureCheck.IS_SUPER_USER_CHECK;

    String DISK_SAFE_TARGET_SERVERS_TOOLTIP_LINK_ID = "diskSafeTargetServersTooltipLink";
    CDPFeatureCheck DISK_SAFE_TARGET_SERVERS_TOOLTIP_LINK_CHECK = CDPFeatureCheck.IS_SUPER_USER_CHECK;

    String DISK_SAFE_DETAIL_TARGET_SERVER_DETAILS_GROUPBOX_ID = "diskSafeDetailTargetServerDetailsGroupbox";
    /**
     * The target server details groupbox uses the same not-Big-Sky check as the local and remote
     * replication labels.
     */
    CDPFeatureCheck DISK_SAFE_DETAIL_TARGET_SERVER_DETAILS_GROUPBOX_CHECK = CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK;

    /**
     *
     *  Disk Safe Action Items - Wipe Recovery Drive Action Item
     *
     */
    String DISK_SAFE_WIPE_RECOVERY_DRIVE_ACTION_ITEM_ID = "wipeRecoveryDriveActionItem";
    /**
     * The third user of SUPER_USER_ROUND_TRIP_CHECK. Its ID matches the
     * onClick$wipeRecoveryDriveActionItem handler in Actions.
     */
    CDPFeatureCheck DISK_SAFE_WIPE_RECOVERY_DRIVE_ACTION_ITEM_CHECK = SUPER_USER_ROUND_TRIP_CHECK;
}
