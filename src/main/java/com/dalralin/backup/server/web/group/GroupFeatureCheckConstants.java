/*
 * Pairs the component id of each gated UI element with the feature check that decides whether it
 * is available, across the group list, the group detail view and the create and edit dialogs.
 * Creating, bulk-deleting and the list's checkbox and actions columns use the super-user check.
 * Agent-related columns, rows and tabs use the agent-assignment check, and volume-related ones use
 * the volume-assignment check.
 */
package com.dalralin.backup.server.web.group;

import com.dalralin.backup.server.facade.CDPFeatureCheck;

public interface GroupFeatureCheckConstants
{
	/**
	 * Creating a group is limited to super users, as are bulk delete and the actions column.
	 */
	public static final String CREATE_GROUP_ACTION_ITEM_ID = "createGroupActionItem"; 
	public static final CDPFeatureCheck CREATE_GROUP_ACTION_ITEM_CHECK = CDPFeatureCheck.IS_SUPER_USER_CHECK;
	
	public static final String GROUP_BULK_DELETE_BUTTON_ID = "groupBulkDeleteButton";
	public static final CDPFeatureCheck GROUP_BULK_DELETE_BUTTON_CHECK = CDPFeatureCheck.IS_SUPER_USER_CHECK;
	
	public static final String GROUP_LIST_CHECKBOX_COLUMN_ID = "groupListCheckboxColumn";
	public static final CDPFeatureCheck GROUP_LIST_CHECKBOX_COLUMN_CHECK = CDPFeatureCheck.IS_SUPER_USER_CHECK;
	
	public static final String GROUP_LIST_AGENTS_COLUMN_ID = "groupListAgentsColumn";
	public static final CDPFeatureCheck GROUP_LIST_AGENTS_COLUMN_CHECK = CDPFeatureCheck.CAN_ASSIGN_GROUPS_TO_AGENTS_CHECK;
	
	public static final String GROUP_LIST_VOLUMES_COLUMN_ID = "groupListVolumesColumn";
	public static final CDPFeatureCheck GROUP_LIST_VOLUMES_COLUMN_CHECK = CDPFeatureCheck.CAN_ASSIGN_GROUPS_TO_VOLUMES_CHECK;
	
	public static final String GROUP_LIST_ACTIONS_COLUMN_ID = "groupListActionsColumn";
	public static final CDPFeatureCheck GROUP_LIST_ACTIONS_COLUMN_CHECK = CDPFeatureCheck.IS_SUPER_USER_CHECK;
	
	public static final String GROUP_DETAIL_STATISTICS_AGENTS_ROW_ID = "groupDetailStatisticsAgentsRow";
	public static final CDPFeatureCheck GROUP_DETAIL_STATISTICS_AGENTS_ROW_CHECK = CDPFeatureCheck.CAN_ASSIGN_GROUPS_TO_AGENTS_CHECK;
	
	public static final String GROUP_DETAIL_STATISTICS_VOLUMES_ROW_ID = "groupDetailStatisticsVolumesRow";
	public static final CDPFeatureCheck GROUP_DETAIL_STATISTICS_VOLUMES_ROW_CHECK = CDPFeatureCheck.CAN_ASSIGN_GROUPS_TO_VOLUMES_CHECK;
	
	public static final String GROUP_DETAIL_AGENTS_TAB_ID = "groupDetailAgentsTab";
	public static final CDPFeatureCheck GROUP_DETAIL_AGENTS_TAB_CHECK = CDPFeatureCheck.CAN_ASSIGN_GROUPS_TO_AGENTS_CHECK;
	
	public static final String GROUP_DETAIL_VOLUMES_TAB_ID = "groupDetailVolumesTab";
	public static final CDPFeatureCheck GROUP_DETAIL_VOLUMES_TAB_CHECK = CDPFeatureCheck.CAN_ASSIGN_GROUPS_TO_VOLUMES_CHECK;
	
	/**
	 * Unlike the other ids, this one has no group prefix; it names the volumes tab in the create
	 * and edit dialogs.
	 */
	public static final String GROUP_CREATE_EDIT_VOLUMES_TAB_ID = "volumesTab";
	public static final CDPFeatureCheck GROUP_CREATE_EDIT_VOLUMES_TAB_CHECK = CDPFeatureCheck.CAN_ASSIGN_GROUPS_TO_VOLUMES_CHECK;
}
