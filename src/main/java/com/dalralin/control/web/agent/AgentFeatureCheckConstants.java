/*
 * Collects the feature checks that gate agent-related screen elements, each paired by name with a
 * string ID. Two checks are built here from preset, feature, product-type and user-type arrays.
 * The rest reuse those two or shared checks on CDPFeatureCheck, so several IDs share one check
 * instance.
 */
package com.dalralin.control.web.agent;

import com.dalralin.control.dao.UserType;
import com.dalralin.control.dao.hibernate.entity.CDP;
import com.dalralin.control.facade.CDPFeatureCheck;
import com.dalralin.control.facade.CDPProductFeatures;

public interface AgentFeatureCheckConstants {

	
	/**
	 * Leaves the product-type and user-type arrays empty, so only the two presets and the GROUPS
	 * feature are given; CDPFeatureCheck decides how empty arrays are treated.
	 */
	public static final CDPFeatureCheck ALLOW_GROUP_ASSIGNMENT_CHECK = new CDPFeatureCheck(
			new CDP.CDPProductType[] {
					
			},
			
			new CDPProductFeatures.CDPProductPreset[] {
					CDPProductFeatures.CDPProductPreset.ENTERPRISE_WITH_GROUPS,
					CDPProductFeatures.CDPProductPreset.CUSTOM
			},
			
			new CDPProductFeatures.CDPProductFeature[] {
					CDPProductFeatures.CDPProductFeature.GROUPS	
			},
			
			new UserType[] {
					
			}
	);
	/**
	 * Unlike the group check, this one fills all four arrays: the ENTERPRISE product type, four
	 * presets, the POWER_USERS feature and the SUPER_USER user type.
	 */
	public static final CDPFeatureCheck ALLOW_OWNER_ASSIGNMENT_CHECK = new CDPFeatureCheck(
			new CDP.CDPProductType[] {
					CDP.CDPProductType.ENTERPRISE
			},
			
			new CDPProductFeatures.CDPProductPreset[] {
					CDPProductFeatures.CDPProductPreset.ENTERPRISE_WITH_GROUPS,
					CDPProductFeatures.CDPProductPreset.SERVICE_PROVIDER,
					CDPProductFeatures.CDPProductPreset.MULTILEVEL_RESELLER,
					CDPProductFeatures.CDPProductPreset.CUSTOM
			},
			new CDPProductFeatures.CDPProductFeature[] {
					CDPProductFeatures.CDPProductFeature.POWER_USERS	
			},
			
			new UserType[] {
					UserType.SUPER_USER
			}
	);
	
	/**
	 * Each ID sits beside a check with the same prefix. The link is by naming only, so renaming
	 * one side means renaming the other.
	 */
	public static final String CREATE_AGENT_ACTION_ITEM_ID = "createAgentActionItem";
	public static final CDPFeatureCheck CREATE_ACTION_ACTION_ITEM_CHECK = CDPFeatureCheck.USER_CAN_CREATE_AGENT_CHECK;
	

	public static final String AGENT_SELECT_USERS_GROUPBOX_ID = "agentSelectUsersGroupbox";
	public static final CDPFeatureCheck AGENT_SELECT_USERS_GROUPBOX_CHECK = CDPFeatureCheck.CAN_ASSIGN_USERS_TO_VOLUMES_OR_AGENTS_CHECK;

	public static final String AGENT_SELECT_GROUPS_GROUPBOX_ID = "agentSelectGroupsGroupbox";
	/**
	 * Must stay below ALLOW_GROUP_ASSIGNMENT_CHECK, because Java rejects a forward reference by
	 * simple name in a static field initializer; the owner aliases below follow the same rule.
	 */
	public static final CDPFeatureCheck AGENT_SELECT_GROUPS_GROUPBOX_CHECK = ALLOW_GROUP_ASSIGNMENT_CHECK;

	
	
	public static final String AGENT_DETAIL_STATISTICS_USERS_ROW_ID = "agentDetailStatisticsUsersRow";
	public static final CDPFeatureCheck AGENT_DETAIL_STATISTICS_USERS_ROW_CHECK = CDPFeatureCheck.CAN_ASSIGN_USERS_TO_VOLUMES_OR_AGENTS_CHECK;
	
	public static final String AGENT_DETAIL_STATISTICS_GROUPS_ROW_ID = "agentDetailStatisticsGroupsRow";
	public static final CDPFeatureCheck AGENT_DETAIL_STATISTICS_GROUPS_ROW_CHECK = ALLOW_GROUP_ASSIGNMENT_CHECK;
	
	

	public static final String AGENT_DETAIL_USERS_TAB_ID = "agentDetailUsersTab";
	public static final CDPFeatureCheck AGENT_DETAIL_USERS_TAB_CHECK = CDPFeatureCheck.CAN_ASSIGN_USERS_TO_VOLUMES_OR_AGENTS_CHECK;
	
	
	public static final String AGENT_DETAIL_GROUPS_TAB_ID = "agentDetailGroupsTab";
	public static final CDPFeatureCheck AGENT_DETAIL_GROUPS_TAB_CHECK = ALLOW_GROUP_ASSIGNMENT_CHECK;
	
	
	public static final String AGENT_SELECT_OWNER_GROUPBOX_ID = "agentSelectOwnerGroupbox";
	public static final CDPFeatureCheck AGENT_SELECT_OWNER_GROUPBOX_CHECK = ALLOW_OWNER_ASSIGNMENT_CHECK;
	
	public static final String AGENT_DETAIL_OWNER_GROUPBOX_ID = "agentDetailOwnerGroupbox";
	public static final CDPFeatureCheck AGENT_DETAIL_OWNER_GROUPBOX_CHECK = ALLOW_OWNER_ASSIGNMENT_CHECK;
}
