/*
 * Pairs the IDs of policy UI components with the feature checks that apply to them, so that
 * callers can look up both by name. The three control panel entries share one check object. The
 * archiving, Exchange, SQL Server and MySQL entries use the not-standard-edition check. The list
 * toolbar and the bulk edit button each use a different edition check.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPProductFeatures;
import com.dalralin.backup.server.om.entity.UserType;

import org.apache.commons.lang.ArrayUtils;

public class PolicyFeatureCheckConstants
{

	/* CONTROL PANELS */
	private static final CDPFeatureCheck CONTROL_PANELS_FC = new CDPFeatureCheck(
				(CDPProductFeatures.CDPProductType[]) ArrayUtils.add(CDPFeatureCheck.ENTERPRISE_PRODUCT_TYPES,
							CDPProductFeatures.CDPProductType.ADVANCED),
				new CDPProductFeatures.CDPProductPreset[] {},
				new CDPProductFeatures.CDPProductFeature[] { CDPProductFeatures.CDPProductFeature.CONTROL_PANELS },
				new UserType[] {});

	/**
	 * The three control panel IDs all share CONTROL_PANELS_FC. That check is built from the
	 * enterprise product types with ADVANCED appended, no presets, the CONTROL_PANELS feature and
	 * no user types. ArrayUtils.add returns a new array of the input's component type, so the cast
	 * to CDPProductType[] succeeds and ENTERPRISE_PRODUCT_TYPES itself stays unchanged.
	 */
	public static final String CONTROL_PANELS_ENABLED_ID = "controlPanelsEnabled";
	/**
	 * This check and the tab and row checks below are the same object, so a change to
	 * CONTROL_PANELS_FC affects all three.
	 */
	public static final CDPFeatureCheck CONTROL_PANELS_ENABLED_CHECK = CONTROL_PANELS_FC;

	public static final String CONTROL_PANELS_TAB_ID = "controlPanelsTab";
	public static final CDPFeatureCheck CONTROL_PANELS_TAB_CHECK = CONTROL_PANELS_FC;

	public static final String CONTROL_PANELS_ROW_ID = "controlPanelsRow";
	public static final CDPFeatureCheck CONTROL_PANELS_ROW_CHECK = CONTROL_PANELS_FC;

	/* ARCHIVING */

	public static final String ARCHIVING_ENABLED_ID = "archivingEnabled";
	public static final CDPFeatureCheck ARCHIVING_ENABLED_CHECK = CDPFeatureCheck.IS_NOT_STANDARD_EDITION_CHECK;

	public static final String ARCHIVING_ENABLED_ROW_ID = "archivingEnabledRow";
	public static final CDPFeatureCheck ARCHIVING_ENABLED_ROW_CHECK = CDPFeatureCheck.IS_NOT_STANDARD_EDITION_CHECK;

	public static final String ARCHIVING_LIMIT_ROW_ID = "archivingLimitRow";
	public static final CDPFeatureCheck ARCHIVING_LIMIT_ROW_CHECK = CDPFeatureCheck.IS_NOT_STANDARD_EDITION_CHECK;

	/* MS EXCHANGE */

	public static final String EXCHANGE_TAB_ID = "msExchangeTab";
	public static final CDPFeatureCheck EXCHANGE_TAB_CHECK = CDPFeatureCheck.IS_NOT_STANDARD_EDITION_CHECK;

	/* SQL SERVER */

	public static final String SQLSERVER_TAB_ID = "sqlServerDatabasesTab";
	public static final CDPFeatureCheck SQLSERVER_TAB_CHECK = CDPFeatureCheck.IS_NOT_STANDARD_EDITION_CHECK;

	/* MYSQL */

	public static final String MYSQL_TAB_ID = "databasesTab";
	public static final CDPFeatureCheck MYSQL_TAB_CHECK = CDPFeatureCheck.IS_NOT_STANDARD_EDITION_CHECK;

	/* TOOLBAR */

	public static final String LIST_WINDOW_TOOLBAR_ID = "policyListToolbar";
	/**
	 * The toolbar and the bulk edit button below refer to different edition checks, so changing
	 * one leaves the other as it is.
	 */
	public static final CDPFeatureCheck LIST_WINDOW_TOOLBAR_CHECK = CDPFeatureCheck.IS_NOT_BIG_SKY_CLOUD_EDITION_CHECK;

	/* BULK EDIT */

	public static final String POLICY_LIST_BULK_EDIT_BUTTON_ID = "policyListBulkEditButton";
	public static final CDPFeatureCheck POLICY_LIST_BULK_EDIT_BUTTON_CHECK = CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK;
}
