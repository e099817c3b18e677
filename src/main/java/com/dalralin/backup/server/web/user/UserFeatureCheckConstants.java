/*
 * Pairs each user-screen component id string with the CDPFeatureCheck declared for it. Each *_ID
 * constant is followed by its check. Most checks reuse shared instances from CDPFeatureCheck, so
 * one check object can govern many tabs, columns and rows at once. Three are defined here: two are
 * built inline and one reuses an earlier constant in this interface.
 */
package com.dalralin.backup.server.web.user;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPProductFeatures;
import com.dalralin.backup.server.om.entity.UserType;

public interface UserFeatureCheckConstants {

	public static final String USER_TYPE_GRID_ROW_ID = "userUserTypeGridRow";
	/**
	 * Built inline from the enterprise product types, an empty preset array, the POWER_USERS and
	 * SUB_USERS features, the SUPER_USER user type and the ANY check type. Unlike most entries, it
	 * is a new instance and not a shared CDPFeatureCheck constant.
	 */
	public static final CDPFeatureCheck USER_TYPE_GRID_ROW_CHECK = new CDPFeatureCheck(
			CDPFeatureCheck.ENTERPRISE_PRODUCT_TYPES, new CDPProductFeatures.CDPProductPreset[] {},
			new CDPProductFeatures.CDPProductFeature[] { CDPProductFeatures.CDPProductFeature.POWER_USERS,
					CDPProductFeatures.CDPProductFeature.SUB_USERS },
			new UserType[] { UserType.SUPER_USER }, CDPFeatureCheck.CDPProductFeatureCheckType.ANY);

	public static final String USER_SUB_USER_TYPE_RADIO_ID = "userSubUserTypeRadio";
	/**
	 * The same SUB_USERS_ENABLED_CHECK instance also gates the can-create-sub-users checkbox row
	 * and the maximum sub-user count row, so all three follow one setting.
	 */
	public static final CDPFeatureCheck USER_SUB_USER_TYPE_RADIO_CHECK = CDPFeatureCheck.SUB_USERS_ENABLED_CHECK;

	public static final String USER_POWER_USER_SETTINGS_GROUPBOX_ID = "powerUserSettingsGroupbox";
	public static final CDPFeatureCheck USER_POWER_USER_SETTINGS_GROUPBOX_CHECK = CDPFeatureCheck.POWER_USERS_ENABLED_CHECK;

	public static final String USER_CAN_CREATE_AND_ADMIN_SUB_USERS_CHECKBOX_ROW_ID = "userCanCreateAndAdminSubUsersCheckboxRow";
	public static final CDPFeatureCheck USER_CAN_CREATE_AND_ADMIN_SUB_USERS_CHECKBOX_ROW_CHECK = CDPFeatureCheck.SUB_USERS_ENABLED_CHECK;

	public static final String USER_GROUPS_TAB_ID = "userGroupsTab";
	public static final CDPFeatureCheck USER_GROUPS_TAB_CHECK = CDPFeatureCheck.GROUPS_ENABLED_CHECK;

	public static final String USER_ADMINS_TAB_ID = "userAdminsTab";
	/**
	 * Reuses the grid-row check through a qualified name. Interface fields initialize in textual
	 * order, and a qualified reference escapes the compiler's forward-reference error, so moving
	 * this line above that check would leave it null at run time.
	 */
	public static final CDPFeatureCheck USER_ADMINS_TAB_CHECK = UserFeatureCheckConstants.USER_TYPE_GRID_ROW_CHECK;

	public static final String USER_SUBUSERS_TAB_ID = "userSubUsersTab";
	/**
	 * POWER_AND_SUB_USERS_ENABLED_CHECK is shared by the sub-users and admins tabs, list columns
	 * and detail rows. The user-type column and detail row use POWER_OR_SUB_USERS_ENABLED_CHECK
	 * instead, so choose between the two deliberately when adding a component.
	 */
	public static final CDPFeatureCheck USER_SUBUSERS_TAB_CHECK = CDPFeatureCheck.POWER_AND_SUB_USERS_ENABLED_CHECK;

	public static final String USER_VOLUMES_TAB_ID = "userVolumesTab";
	/**
	 * Every volume and agent tab, list column, statistics row and detail tab uses this one check,
	 * so volumes and agents always appear or hide together.
	 */
	public static final CDPFeatureCheck USER_VOLUMES_TAB_CHECK = CDPFeatureCheck.CAN_ASSIGN_USERS_TO_VOLUMES_OR_AGENTS_CHECK;

	public static final String USER_AGENTS_TAB_ID = "userAgentsTab";
	public static final CDPFeatureCheck USER_AGENTS_TAB_CHECK = CDPFeatureCheck.CAN_ASSIGN_USERS_TO_VOLUMES_OR_AGENTS_CHECK;

	public static final String USER_LIST_USER_TYPE_COLUMN_ID = "userListUserTypeColumn";
	/**
	 * The user-type column and the user-type detail row share this check.
	 */
	public static final CDPFeatureCheck USER_LIST_USER_TYPE_COLUMN_CHECK = CDPFeatureCheck.POWER_OR_SUB_USERS_ENABLED_CHECK;

	public static final String USER_LIST_GROUPS_COLUMN_ID = "userListGroupsColumn";
	public static final CDPFeatureCheck USER_LIST_GROUPS_COLUMN_CHECK = CDPFeatureCheck.GROUPS_ENABLED_CHECK;

	public static final String USER_LIST_ADMINS_COLUMN_ID = "userListAdminsColumn";
	public static final CDPFeatureCheck USER_LIST_ADMINS_COLUMN_CHECK = CDPFeatureCheck.POWER_AND_SUB_USERS_ENABLED_CHECK;

	public static final String USER_LIST_SUBUSERS_COLUMN_ID = "userListSubUsersColumn";
	public static final CDPFeatureCheck USER_LIST_SUBUSERS_COLUMN_CHECK = CDPFeatureCheck.POWER_AND_SUB_USERS_ENABLED_CHECK;

	public static final String USER_LIST_VOLUMES_COLUMN_ID = "userListVolumesColumn";
	public static final CDPFeatureCheck USER_LIST_VOLUMES_COLUMN_CHECK = CDPFeatureCheck.CAN_ASSIGN_USERS_TO_VOLUMES_OR_AGENTS_CHECK;

	public static final String USER_LIST_AGENTS_COLUMN_ID = "userListAgentsColumn";
	public static final CDPFeatureCheck USER_LIST_AGENTS_COLUMN_CHECK = CDPFeatureCheck.CAN_ASSIGN_USERS_TO_VOLUMES_OR_AGENTS_CHECK;

	public static final String USER_DETAIL_USER_TYPE_ROW_ID = "userDetailUserTypeRow";
	public static final CDPFeatureCheck USER_DETAIL_USER_TYPE_ROW_CHECK = CDPFeatureCheck.POWER_OR_SUB_USERS_ENABLED_CHECK;

	public static final String USER_DETAIL_STATISTICS_GROUPBOX_ID = "userDetailStatisticsGroupbox";
	/**
	 * Built inline like the grid-row check, but it lists four features (GROUPS, POWER_USERS,
	 * SUB_USERS, VOLUMES) and an empty user-type array, where the grid-row check names SUPER_USER.
	 */
	public static final CDPFeatureCheck USER_DETAIL_STATISTICS_GROUPBOX_CHECK = new CDPFeatureCheck(
			CDPFeatureCheck.ENTERPRISE_PRODUCT_TYPES, new CDPProductFeatures.CDPProductPreset[] {},
			new CDPProductFeatures.CDPProductFeature[] { CDPProductFeatures.CDPProductFeature.GROUPS,
					CDPProductFeatures.CDPProductFeature.POWER_USERS, CDPProductFeatures.CDPProductFeature.SUB_USERS,
					CDPProductFeatures.CDPProductFeature.VOLUMES },
			new UserType[] {}, CDPFeatureCheck.CDPProductFeatureCheckType.ANY);

	public static final String USER_DETAIL_STATISTICS_GROUPS_ROW_ID = "userDetailStatisticsGroupsRow";
	/**
	 * The rows and tabs inside the statistics groupbox carry their own narrower checks, separate
	 * from the groupbox check above.
	 */
	public static final CDPFeatureCheck USER_DETAIL_STATISTICS_GROUPS_ROW_CHECK = CDPFeatureCheck.GROUPS_ENABLED_CHECK;

	public static final String USER_DETAIL_GROUPS_TAB_ID = "userDetailGroupsTab";
	public static final CDPFeatureCheck USER_DETAIL_GROUPS_TAB_CHECK = CDPFeatureCheck.GROUPS_ENABLED_CHECK;

	public static final String USER_DETAIL_STATISTICS_SUB_USERS_ROW_ID = "userDetailStatisticsSubUsersRow";
	public static final CDPFeatureCheck USER_DETAIL_STATISTICS_SUB_USERS_ROW_CHECK = CDPFeatureCheck.POWER_AND_SUB_USERS_ENABLED_CHECK;

	public static final String USER_DETAIL_SUB_USERS_TAB_ID = "userDetailSubUsersTab";
	public static final CDPFeatureCheck USER_DETAIL_SUB_USERS_TAB_CHECK = CDPFeatureCheck.POWER_AND_SUB_USERS_ENABLED_CHECK;

	public static final String USER_DETAIL_STATISTICS_ADMINISTRATORS_ROW_ID = "userDetailStatisticsAdminsRow";
	public static final CDPFeatureCheck USER_DETAIL_STATISTICS_ADMINISTRATORS_ROW_CHECK = CDPFeatureCheck.POWER_AND_SUB_USERS_ENABLED_CHECK;

	public static final String USER_DETAIL_ADMINISTRATORS_TAB_ID = "userDetailAdminsTab";
	/**
	 * The check for the detail administrators tab whose id is declared on the line above.
	 */
	public static final CDPFeatureCheck USER_DETAIL_ADMINISTRATORS_ROW_TAB = CDPFeatureCheck.POWER_AND_SUB_USERS_ENABLED_CHECK;

	public static final String USER_DETAIL_STATISTICS_VOLUMES_ROW_ID = "userDetailStatisticsVolumesRow";
	public static final CDPFeatureCheck USER_DETAIL_STATISTICS_VOLUMES_ROW_CHECK = CDPFeatureCheck.CAN_ASSIGN_USERS_TO_VOLUMES_OR_AGENTS_CHECK;

	public static final String USER_DETAIL_VOLUMES_TAB_ID = "userDetailVolumesTab";
	public static final CDPFeatureCheck USER_DETAIL_VOLUMES_TAB_CHECK = CDPFeatureCheck.CAN_ASSIGN_USERS_TO_VOLUMES_OR_AGENTS_CHECK;

	public static final String USER_DETAIL_STATISTICS_AGENTS_ROW_ID = "userDetailStatisticsAgentsRow";
	public static final CDPFeatureCheck USER_DETAIL_STATISTICS_AGENTS_ROW_CHECK = CDPFeatureCheck.CAN_ASSIGN_USERS_TO_VOLUMES_OR_AGENTS_CHECK;

	public static final String USER_DETAIL_AGENTS_TAB_ID = "userDetailAgentsTab";
	public static final CDPFeatureCheck USER_DETAIL_AGENTS_TAB_CHECK = CDPFeatureCheck.CAN_ASSIGN_USERS_TO_VOLUMES_OR_AGENTS_CHECK;

	public static final String MAXIMUM_SUB_USER_COUNT_ROW_ID = "maximumSubUserCountRow";
	public static final CDPFeatureCheck MAXIMUM_SUB_USER_COUNT_ROW_CHECK = CDPFeatureCheck.SUB_USERS_ENABLED_CHECK;

	public static final String FILTER_BY_USER_TYPE_ROW_ID = "filterByUserTypeRow";
	/**
	 * The user-type filter row depends only on the power-users check, not on sub users.
	 */
	public static final CDPFeatureCheck FILTER_BY_USER_TYPE_ROW_CHECK = CDPFeatureCheck.POWER_USERS_ENABLED_CHECK;

}
