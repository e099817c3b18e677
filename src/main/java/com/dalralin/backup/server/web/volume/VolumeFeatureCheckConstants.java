/*
 * Maps the component ids used in volume views to the feature checks that decide whether each
 * component applies for the current edition and user. Each id string is paired with a check that
 * directly follows it. Most checks reuse the shared checks on CDPFeatureCheck, so several
 * components share the same condition. A view looks up a component by the id string and evaluates
 * the paired check.
 */
package com.dalralin.backup.server.web.volume;

import static com.dalralin.backup.server.facade.CDPFeatureCheck.CAN_ASSIGN_USERS_TO_VOLUMES_OR_AGENTS_CHECK;
import static com.dalralin.backup.server.facade.CDPFeatureCheck.CONTROL_PANELS_ENABLED_CHECK;
import static com.dalralin.backup.server.facade.CDPFeatureCheck.GROUPS_ENABLED_CHECK;
import static com.dalralin.backup.server.facade.CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK;
import static com.dalralin.backup.server.facade.CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK;
import static com.dalralin.backup.server.facade.CDPFeatureCheck.IS_PAID_EDITION_CHECK;
import static com.dalralin.backup.server.facade.CDPFeatureCheck.IS_SUPER_USER_CHECK;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPProductFeatures.CDPProductFeature;
import com.dalralin.backup.server.facade.CDPProductFeatures.CDPProductPreset;
import com.dalralin.backup.server.facade.CDPProductFeatures.CDPProductType;
import com.dalralin.backup.server.om.entity.UserType;

/**
 * This interface defines constants for feature checks that occur in any view
 * displaying volume information.
 */
public interface VolumeFeatureCheckConstants {
    String CREATE_VOLUME_ACTION_ITEM_ID = "createVolumeActionItem";
    CDPFeatureCheck CREATE_VOLUME_ACTION_ITEM_CHECK = IS_SUPER_USER_CHECK;
    String IMPORT_VOLUME_ACTION_ITEM_ID = "importVolumeActionItem";
    CDPFeatureCheck IMPORT_VOLUME_ACTION_ITEM_CHECK = IS_SUPER_USER_CHECK;
    String VOLUME_LIST_PATH_COLUMN_ID = "volumeListPathColumn";
    CDPFeatureCheck VOLUME_LIST_PATH_COLUMN_CHECK = IS_SUPER_USER_CHECK;
    String VOLUME_LIST_ACTIONS_COLUMN_ID = "volumeListActionsColumn";
    CDPFeatureCheck VOLUME_LIST_ACTIONS_COLUMN_CHECK = IS_SUPER_USER_CHECK;
    String VOLUME_DETAIL_GROUPS_TAB_ID = "volumeDetailGroupsTab";
    CDPFeatureCheck VOLUME_DETAIL_GROUPS_TAB_CHECK = GROUPS_ENABLED_CHECK;
    String VOLUME_DETAIL_STATISTICS_GROUPS_ROW_ID = "volumeDetailStatisticsGroupsRow";
    CDPFeatureCheck VOLUME_DETAIL_STATISTICS_GROUPS_ROW_CHECK = GROUPS_ENABLED_CHECK;
    String VOLUME_DETAIL_USERS_TAB_ID = "volumeDetailUsersTab";
    CDPFeatureCheck VOLUME_DETAIL_USERS_TAB_CHECK = CAN_ASSIGN_USERS_TO_VOLUMES_OR_AGENTS_CHECK;
    String VOLUME_DETAIL_STATISTICS_USERS_ROW_ID = "volumeDetailStatisticsUsersRow";
    CDPFeatureCheck VOLUME_DETAIL_STATISTICS_USERS_ROW_CHECK = CAN_ASSIGN_USERS_TO_VOLUMES_OR_AGENTS_CHECK;
    String VOLUME_DETAIL_PATH_ROW_ID = "volumeDetailPathRow";
    CDPFeatureCheck VOLUME_DETAIL_PATH_ROW_CHECK = IS_SUPER_USER_CHECK;
    /**
     * The id string is "volumeSelectUsersTab" rather than a value derived from the constant name,
     * so views must use this exact string.
     */
    String VOLUME_ATTRIBUTES_USERS_TAB_ID = "volumeSelectUsersTab";
    CDPFeatureCheck VOLUME_ATTRIBUTES_USERS_TAB_CHECK = CAN_ASSIGN_USERS_TO_VOLUMES_OR_AGENTS_CHECK;
    /**
     * The lowercase "g" in "volumeSelectgroupsTab" is part of the id, and component ids must match
     * it exactly, including case.
     */
    String VOLUME_ATTRIBUTES_GROUPS_TAB_ID = "volumeSelectgroupsTab";
    CDPFeatureCheck VOLUME_ATTRIBUTES_GROUPS_TAB_CHECK = GROUPS_ENABLED_CHECK;
    String VOLUME_CONTROL_PANEL_ROW_ID = "volumeControlPanelRow";
    CDPFeatureCheck VOLUME_CONTROL_PANEL_ROW_CHECK = CONTROL_PANELS_ENABLED_CHECK;
    /**
     * The id value ends in "Row" although the constant name does not.
     */
    String VOLUME_DATABASE_BACKUPS_ENABLED_ID = "volumeDatabaseBackupsEnabledRow";
    /**
     * This row depends on the edition being paid rather than on the user type.
     */
    CDPFeatureCheck VOLUME_DATABASE_BACKUPS_ENABLED_CHECK = IS_PAID_EDITION_CHECK;
    String VOLUME_EDIT_BUTTON_ID = "volumeEditButton";
    CDPFeatureCheck VOLUME_EDIT_BUTTON_CHECK = IS_SUPER_USER_CHECK;
    String VOLUME_REPLICATION_TAB_ID = "volumeReplicationTab";
    /**
     * Unlike the other checks, this one is built inline: the product types hold only ENTERPRISE,
     * the preset and feature arrays are empty, and the user types hold only SUPER_USER.
     */
    CDPFeatureCheck VOLUME_REPLICATION_TAB_CHECK = new CDPFeatureCheck (new CDPProductType[] {CDPProductType.ENTERPRISE}, new CDPProductPreset[] {}, new CDPProductFeature[] {}, new UserType[] {UserType.SUPER_USER});
    String VOLUME_LOCAL_REPLICATION_TOOLTIP_LABEL_ID = "volumeLocalReplicationTooltipLabel";
    /**
     * Paired with the cloud tooltip below, which uses the opposite edition check, so the two
     * labels take opposite results for any given edition.
     */
    CDPFeatureCheck VOLUME_LOCAL_REPLICATION_TOOLTIP_LABEL_CHECK = IS_NOT_BIG_SKY_EDITION_CHECK;
    String VOLUME_CLOUD_REPLICATION_TOOLTIP_LABEL_ID = "volumeCloudReplicationTooltipLabel";
    CDPFeatureCheck VOLUME_CLOUD_REPLICATION_TOOLTIP_LABEL_CHECK = IS_BIG_SKY_EDITION_CHECK;
    
    String VOLUME_REMOTE_REPLICATION_TOOLTIP_LABEL_ID = "volumeRemoteReplicationTooltipLabel";
    CDPFeatureCheck VOLUME_REMOTE_REPLICATION_TOOLTIP_LABEL_CHECK = IS_NOT_BIG_SKY_EDITION_CHECK;
    
    String VOLUME_TARGET_SERVERS_TOOLTIP_LABEL_ID = "volumeTargetServersTooltipLabel";
    /**
     * The tooltip label and its link below use the same check, so they are shown or hidden
     * together.
     */
    CDPFeatureCheck VOLUME_TARGET_SERVERS_TOOLTIP_LABEL_CHECK = IS_SUPER_USER_CHECK;
    String VOLUME_TARGET_SERVERS_TOOLTIP_LINK_ID = "volumeTargetServersTooltipLink";
    CDPFeatureCheck VOLUME_TARGET_SERVERS_TOOLTIP_LINK_CHECK = IS_SUPER_USER_CHECK;
    String VOLUME_DETAIL_TARGET_SERVER_DETAILS_GROUPBOX_ID = "volumeDetailTargetServerDetailsGroupbox";
    /**
     * This check is keyed on the edition, not on the user type as the target server tooltip checks
     * above are.
     */
    CDPFeatureCheck VOLUME_DETAIL_TARGET_SERVER_DETAILS_GROUPBOX_CHECK = IS_NOT_BIG_SKY_EDITION_CHECK;
}
