/*
 * Pairs the string ids of policy screen components with a CDPFeatureCheck constant declared beside
 * each id. Several ids share one check instance: the three control panel ids share a private
 * check, and six archiving and database ids share the not-standard-edition check. The remaining
 * two ids each use their own check from CDPFeatureCheck.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPProductFeatures;
import com.dalralin.backup.server.om.entity.UserType;

import org.apache.commons.lang.ArrayUtils;

public class PolicyFeatureCheckConstants {
	/**
	 * Built from the enterprise product types plus ADVANCED, empty preset and user type arrays,
	 * and the CONTROL_PANELS feature. ArrayUtils.add returns a new array, so
	 * ENTERPRISE_PRODUCT_TYPES itself is left unchanged. The cast is needed because add is
	 * declared to return Object[], though the array it creates has the element type of the input.
	 */
	private static final CDPFeatureCheck CONTROL_PANELS_FC = new CDPFeatureCheck(
		(CDPProductFeatures.CDPProductType[])ArrayUtils.add(CDPFeatureCheck.ENTERPRISE_PRODUCT_TYPES, CDPProductFeatures.CDPProductType.ADVANCED),
		new CDPProductFeatures.CDPProductPreset[0],
		new CDPProductFeatures.CDPProductFeature[] { CDPProductFeatures.CDPProductFeature.CONTROL_PANELS },
		new UserType[0]
	);
	
	public static final String CONTROL_PANELS_ENABLED_ID = "controlPanelsEnabled";
	/**
	 * This is the same instance as the tab and row checks below, so all three control panel
	 * components are decided by one check.
	 */
	public static final CDPFeatureCheck CONTROL_PANELS_ENABLED_CHECK = CONTROL_PANELS_FC;

	public static final String CONTROL_PANELS_TAB_ID = "controlPanelsTab";
	public static final CDPFeatureCheck CONTROL_PANELS_TAB_CHECK = CONTROL_PANELS_FC;
	
	public static final String CONTROL_PANELS_ROW_ID = "controlPanelsRow";
	public static final CDPFeatureCheck CONTROL_PANELS_ROW_CHECK = CONTROL_PANELS_FC;
	
	public static final String ARCHIVING_ENABLED_ID = "archivingEnabled";
	/**
	 * The archiving ids and the Exchange, SQL Server and databases tab ids all reuse this one
	 * shared check.
	 */
	public static final CDPFeatureCheck ARCHIVING_ENABLED_CHECK = CDPFeatureCheck.IS_NOT_STANDARD_EDITION_CHECK;
	
	public static final String ARCHIVING_ENABLED_ROW_ID = "archivingEnabledRow";
	public static final CDPFeatureCheck ARCHIVING_ENABLED_ROW_CHECK = CDPFeatureCheck.IS_NOT_STANDARD_EDITION_CHECK;
	
	public static final String ARCHIVING_LIMIT_ROW_ID = "archivingLimitRow";
	public static final CDPFeatureCheck ARCHIVING_LIMIT_ROW_CHECK = CDPFeatureCheck.IS_NOT_STANDARD_EDITION_CHECK;
	
	public static final String EXCHANGE_TAB_ID = "msExchangeTab";
	public static final CDPFeatureCheck EXCHANGE_TAB_CHECK = CDPFeatureCheck.IS_NOT_STANDARD_EDITION_CHECK;
	
	public static final String SQLSERVER_TAB_ID = "sqlServerDatabasesTab";
	public static final CDPFeatureCheck SQLSERVER_TAB_CHECK = CDPFeatureCheck.IS_NOT_STANDARD_EDITION_CHECK;
	
	public static final String MYSQL_TAB_ID = "databasesTab";
	public static final CDPFeatureCheck MYSQL_TAB_CHECK = CDPFeatureCheck.IS_NOT_STANDARD_EDITION_CHECK;
	
	public static final String DISKSAFE_LOCATION_GROUPBOX_ID = "disksafeLocationGroupBox";
	public static final CDPFeatureCheck DISKSAFE_LOCATION_GROUPBOX_CHECK = CDPFeatureCheck.CAN_SEE_VOLUMES_CHECK;
	
	public static final String LIST_WINDOW_TOOLBAR_ID = "policyListToolbar";
	public static final CDPFeatureCheck LIST_WINDOW_TOOLBAR_CHECK = CDPFeatureCheck.IS_NOT_BIG_SKY_CLOUD_EDITION_CHECK;
}
