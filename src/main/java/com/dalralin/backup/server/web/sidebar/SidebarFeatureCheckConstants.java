/*
 * Pairs sidebar button ids with the CDPFeatureCheck that gates each one, shared as interface
 * constants. Each check is either a shared instance taken from CDPFeatureCheck or is built from
 * four arrays: allowed product types, product presets, required product features and allowed user
 * types. Configuration and getting-started use the same check, and some ids or checks have no
 * partner.
 */
package com.dalralin.backup.server.web.sidebar;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPProductFeatures.CDPProductFeature;
import com.dalralin.backup.server.facade.CDPProductFeatures.CDPProductPreset;
import com.dalralin.backup.server.om.entity.UserType;

public interface SidebarFeatureCheckConstants {

	public static final String VOLUMES_SIDEBAR_BUTTON_ID = "volumesNav";
	/**
	 * Volumes: enterprise product types, no presets, the VOLUMES feature, and both super users and
	 * power users.
	 */
	public static final CDPFeatureCheck VOLUMES_SIDEBAR_BUTTON_CHECK = new CDPFeatureCheck(
			CDPFeatureCheck.ENTERPRISE_PRODUCT_TYPES, new CDPProductPreset[0],
			new CDPProductFeature[] { CDPProductFeature.VOLUMES },
			new UserType[] { UserType.SUPER_USER, UserType.POWER_USER });

	public static final String AGENTS_SIDEBAR_BUTTON_ID = "serverNav";
	public static final CDPFeatureCheck AGENTS_SIDEBAR_BUTTON_CHECK = CDPFeatureCheck.IS_ENTERPRISE_EDITION_CHECK;

	public static final String GROUPS_SIDEBAR_BUTTON_ID = "groupNav";
	/**
	 * Differs from the volumes check by requiring the GROUPS feature and allowing only super
	 * users.
	 */
	public static final CDPFeatureCheck GROUPS_SIDEBAR_BUTTON_CHECK = new CDPFeatureCheck(CDPFeatureCheck.ENTERPRISE_PRODUCT_TYPES,
			new CDPProductPreset[0], new CDPProductFeature[] { CDPProductFeature.GROUPS }, new UserType[] { UserType.SUPER_USER });

	public static final String USERS_SIDEBAR_BUTTON_ID = "userNav";
	public static final CDPFeatureCheck USERS_SIDEBAR_BUTTON_CHECK = CDPFeatureCheck.USER_CAN_CREATE_AGENT_CHECK;

	public static final String CONFIGURATION_SIDEBAR_BUTTON_ID = "configurationNav";
	public static final CDPFeatureCheck CONFIGURATION_SIDEBAR_BUTTON_CHECK = CDPFeatureCheck.IS_SUPER_USER_CHECK;

	public static final String REPORTING_SIDEBAR_BUTTON_ID = "reportingNav";
	public static final CDPFeatureCheck REPORTING_SIDEBAR_BUTTON_CHECK = CDPFeatureCheck.IS_PAID_EDITION_CHECK;

	public static final String GETTING_STARTED_SIDEBAR_BUTTON_ID = "dashboardNav";
	public static final CDPFeatureCheck GETTING_STARTED_SIDEBAR_BUTTON_CHECK = CDPFeatureCheck.IS_SUPER_USER_CHECK;
	
	/**
	 * These two item ids have no paired check here.
	 */
	public static final String VIRTUALIZATION_SIDEBAR_ITEM_ID = "virtualizationNav";
	
	public static final String FILE_EXPORT_SIDEBAR_ITEM_ID = "fileExportNav";
	
	/**
	 * A check with no matching id: BIG_SKY_PRODUCT_TYPES, no presets, no required features, and
	 * super users only.
	 */
	public static final CDPFeatureCheck BIG_SKY_BUILD_SIDEBAR_ITEM_CHECK = new CDPFeatureCheck(CDPFeatureCheck.BIG_SKY_PRODUCT_TYPES,
			new CDPProductPreset[0], new CDPProductFeature[0], new UserType[] { UserType.SUPER_USER });

}
