/*
 * Pairs each component id string of the agent screens with the CDPFeatureCheck that governs it, as
 * ID and CHECK constants declared side by side. Two local checks are built here from product
 * types, presets, product features and user types, in that argument order. The rest reuse shared
 * checks from CDPFeatureCheck. Several constants share one check object, so editing a shared check
 * changes every component that points to it.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPProductFeatures;
import com.dalralin.backup.server.facade.CDPProductFeatures.CDPProductFeature;
import com.dalralin.backup.server.facade.CDPProductFeatures.CDPProductPreset;
import com.dalralin.backup.server.facade.CDPProductFeatures.CDPProductType;
import com.dalralin.backup.server.om.entity.UserType;

/**
 * Interface fields are implicitly public, static and final, and are set once when the interface is
 * initialized. The two ALLOW_ checks must stay above the constants that use them, because Java
 * rejects forward references by simple name in field initializers.
 */
public interface AgentFeatureCheckConstants {
	/**
	 * Passes an empty product-type array, unlike the owner check below, which uses
	 * ENTERPRISE_PRODUCT_TYPES. The users given are SUPER_USER and POWER_USER. Three group
	 * constants further down (select tab, statistics row, detail tab) alias this object.
	 */
	public static final CDPFeatureCheck ALLOW_GROUP_ASSIGNMENT_CHECK = new CDPFeatureCheck(
			new CDPProductType[] {}, new CDPProductPreset[] {
					CDPProductPreset.ENTERPRISE_WITH_GROUPS,
					CDPProductPreset.CUSTOM }, new CDPProductFeature[] { CDPProductFeature.GROUPS },
			new UserType[] { UserType.SUPER_USER, UserType.POWER_USER });
	/**
	 * Lists one more preset family than the group check and names only SUPER_USER as the user
	 * type. Both owner groupbox constants below alias this object.
	 */
	public static final CDPFeatureCheck ALLOW_OWNER_ASSIGNMENT_CHECK = new CDPFeatureCheck(
			CDPFeatureCheck.ENTERPRISE_PRODUCT_TYPES,
			new CDPProductPreset[] { CDPProductPreset.ENTERPRISE_WITH_GROUPS,
					CDPProductPreset.SERVICE_PROVIDER,
					CDPProductPreset.MULTILEVEL_RESELLER,
					CDPProductPreset.CUSTOM },
			new CDPProductFeature[] { CDPProductFeatures.CDPProductFeature.POWER_USERS },
					new UserType[] { UserType.SUPER_USER });

	
	/**
	 * From here on, each id string is followed by its check. Code looking up a component by id
	 * should use the matching CHECK constant.
	 */
	public static final String	
		CREATE_AGENT_ACTION_ITEM_ID = "createAgentActionItem";
	public static final CDPFeatureCheck
		CREATE_ACTION_ACTION_ITEM_CHECK = CDPFeatureCheck.USER_CAN_CREATE_AGENT_CHECK;


	public static final String
		AGENT_SELECT_USERS_TAB_ID = "agentSelectUsersTab";
	/**
	 * The select users tab, the detail statistics users row and the detail users tab all alias
	 * this same shared assignment check.
	 */
	public static final CDPFeatureCheck
		AGENT_SELECT_USERS_TAB_CHECK = CDPFeatureCheck.CAN_ASSIGN_USERS_TO_VOLUMES_OR_AGENTS_CHECK;;
		
	public static final String
		AGENT_SELECT_GROUPS_TAB_ID = "agentSelectGroupsTab";
	public static final CDPFeatureCheck
		AGENT_SELECT_GROUPS_TAB_CHECK = ALLOW_GROUP_ASSIGNMENT_CHECK;;
		
		
	public static final String 
		AGENT_DETAIL_STATISTICS_USERS_ROW_ID  = "agentDetailStatisticsUsersRow";
	public static final CDPFeatureCheck
		AGENT_DETAIL_STATISTICS_USERS_ROW_CHECK = CDPFeatureCheck.CAN_ASSIGN_USERS_TO_VOLUMES_OR_AGENTS_CHECK;
		
	public static final String
		AGENT_DETAIL_STATISTICS_GROUPS_ROW_ID = "agentDetailStatisticsGroupsRow";
	public static final CDPFeatureCheck
		AGENT_DETAIL_STATISTICS_GROUPS_ROW_CHECK = ALLOW_GROUP_ASSIGNMENT_CHECK;
		
		
	public static final String
		AGENT_DETAIL_USERS_TAB_ID = "agentDetailUsersTab";
	public static final CDPFeatureCheck
		AGENT_DETAIL_USERS_TAB_CHECK = CDPFeatureCheck.CAN_ASSIGN_USERS_TO_VOLUMES_OR_AGENTS_CHECK;

	public static final String
		AGENT_DETAIL_GROUPS_TAB_ID = "agentDetailGroupsTab";
	public static final CDPFeatureCheck
		AGENT_DETAIL_GROUPS_TAB_CHECK = ALLOW_GROUP_ASSIGNMENT_CHECK;
	
	
	public static final String
		AGENT_SELECT_OWNER_GROUPBOX_ID = "agentSelectOwnerGroupbox";
	public static final CDPFeatureCheck
		AGENT_SELECT_OWNER_GROUPBOX_CHECK = ALLOW_OWNER_ASSIGNMENT_CHECK;
	
	
	public static final String
		AGENT_DETAIL_OWNER_GROUPBOX_ID = "agentDetailOwnerGroupbox";
	public static final CDPFeatureCheck
		AGENT_DETAIL_OWNER_GROUPBOX_CHECK = ALLOW_OWNER_ASSIGNMENT_CHECK;

		
	public static final String
		AGENT_DEPLOYMENT_CELL_ID = "agentDeploymentCell";
	/**
	 * The deployment cell and the remote agent options cell both gate on the same
	 * enterprise-edition check.
	 */
	public static final CDPFeatureCheck
		AGENT_DEPLOYMENT_CELL_CHECK = CDPFeatureCheck.IS_ENTERPRISE_EDITION_CHECK;
	
	public static final String
		AGENT_CONFIGURE_REMOTE_AGENT_OPTIONS_CELL_ID = "configureRemoteAgentOptionsCell";
	public static final CDPFeatureCheck
		AGENT_CONFIGURE_REMOTE_AGENT_OPTIONS_CELL_CHECK = CDPFeatureCheck.IS_ENTERPRISE_EDITION_CHECK;
	
	public static final String
		AGENT_DELETE_OFFSITE_DISK_SAFES_ROW_ID = "deleteOffsiteDiskSafesRow";
	/**
	 * The offsite disk safe delete row and the three bulk-editing controls below share
	 * IS_NOT_BIG_SKY_EDITION_CHECK.
	 */
	public static final CDPFeatureCheck 
		AGENT_DELETE_OFFSITE_DISK_SAFES_ROW_CHECK = CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK;
	
	public static final String
		AGENT_LIST_UUID_LISTHEADER_ID = "agentListUUIDColumnListheader";
	/**
	 * Unlike the bulk controls, the UUID column header uses a separate cloud-edition check rather
	 * than the not-edition check.
	 */
	public static final CDPFeatureCheck 
		AGENT_LIST_UUID_LISTHEADER_CHECK = CDPFeatureCheck.IS_BIG_SKY_CLOUD_EDITION_CHECK;
	
	public static final String
		AGENT_LIST_BULK_EDIT_BUTTON_ID = "agentListBulkEditButton";
	public static final CDPFeatureCheck
		AGENT_LIST_BULK_EDIT_BUTTON_CHECK = CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK;
	
	public static final String
		AGENT_LIST_BULK_MENU_BAR_ID = "agentListBulkMenuBar";
	public static final CDPFeatureCheck
		AGENT_LIST_BULK_MENU_BAR_CHECK = CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK;
	
	public static final String
		AGENT_LIST_BULK_MENU_HEADER_ID = "agentListBulkMenuHeader";
	public static final CDPFeatureCheck
		AGENT_LIST_BULK_MENU_HEADER_CHECK = CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK;
}
