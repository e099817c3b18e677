/*
 * Pairs each sidebar entry's component ID string with a CDPFeatureCheck that decides whether that
 * entry applies. Some checks are built inline from four arrays in a fixed order: product types,
 * presets, product features and user types. Others reuse shared instances defined on
 * CDPFeatureCheck, so changing one of those shared checks changes every entry that points at it.
 */
package com.dalralin.backup.server.web.sidebar;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPProductFeatures;
import com.dalralin.backup.server.om.entity.UserType;

/**
 * Fields of an interface are implicitly public static final, so an implementing class can read
 * these constants without qualifying them.
 */
public interface SidebarFeatureCheckConstants {
	// Volumes button item
	public static final String VOLUMES_SIDEBAR_BUTTON_ID = "volumesSidebarButton";
	/**
	 * Differs from the groups check below in its product-type set and its single feature; the
	 * empty presets and the user types match.
	 */
	public static final CDPFeatureCheck VOLUMES_SIDEBAR_BUTTON_CHECK = new CDPFeatureCheck(
			CDPFeatureCheck.ENTERPRISE_AND_CLOUD_PRODUCT_TYPES,
			new CDPProductFeatures.CDPProductPreset[0],
			new CDPProductFeatures.CDPProductFeature[] { CDPProductFeatures.CDPProductFeature.VOLUMES },
			new UserType[] { UserType.SUPER_USER, UserType.POWER_USER });
	
	// Agents button
	public static final String AGENTS_SIDEBAR_BUTTON_ID = "agentsSidebarButton";
	public static final CDPFeatureCheck AGENTS_SIDEBAR_BUTTON_CHECK = CDPFeatureCheck.IS_ENTERPRISE_EDITION_CHECK;
	
	// Groups button
	public static final String GROUPS_SIDEBAR_BUTTON_ID = "groupsSidebarButton";
	public static final CDPFeatureCheck GROUPS_SIDEBAR_BUTTON_CHECK = new CDPFeatureCheck(
			CDPFeatureCheck.ENTERPRISE_PRODUCT_TYPES,
			new CDPProductFeatures.CDPProductPreset[0],
			new CDPProductFeatures.CDPProductFeature[] { CDPProductFeatures.CDPProductFeature.GROUPS },
			new UserType[] { UserType.SUPER_USER, UserType.POWER_USER });
	
	// Users button item
	public static final String USERS_SIDEBAR_BUTTON_ID = "usersSidebarButton";
	public static final CDPFeatureCheck USERS_SIDEBAR_BUTTON_CHECK = CDPFeatureCheck.MULTI_USER_CHECK;
	
	// Configuration button
	public static final String CONFIGURATION_SIDEBAR_BUTTON_ID = "configurationSidebarButton";
	/**
	 * The same IS_SUPER_USER_CHECK instance also gates the Getting Started entry below.
	 */
	public static final CDPFeatureCheck CONFIGURATION_SIDEBAR_BUTTON_CHECK = CDPFeatureCheck.IS_SUPER_USER_CHECK;
	
	// Reporting button
	public static final String REPORTING_SIDEBAR_BUTTON_ID = "reportingSidebarButton";
	public static final CDPFeatureCheck REPORTING_SIDEBAR_BUTTON_CHECK = CDPFeatureCheck.IS_PAID_EDITION_CHECK;
	
	// Getting Started button
	public static final String GETTING_STARTED_SIDEBAR_BUTTON_ID = "gettingStartedSidebarButton";
	public static final CDPFeatureCheck GETTING_STARTED_SIDEBAR_BUTTON_CHECK = CDPFeatureCheck.IS_SUPER_USER_CHECK;
	
	// Virtualization item
	public static final String VIRTUALIZATION_SIDEBAR_ITEM_ID = "virtualizationSidebarButton";
	/**
	 * Unlike the other inline checks, this one passes an empty feature array and names only
	 * SUPER_USER among the user types.
	 */
	public static final CDPFeatureCheck VIRTUALIZATION_SIDEBAR_ITEM_CHECK = new CDPFeatureCheck(
			CDPFeatureCheck.BIG_SKY_PRODUCT_TYPES,
			new CDPProductFeatures.CDPProductPreset[0],
			new CDPProductFeatures.CDPProductFeature[0],
			new UserType[] { UserType.SUPER_USER });
}
