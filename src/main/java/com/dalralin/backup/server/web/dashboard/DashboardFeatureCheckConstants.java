/*
 * Pairs each dashboard or add-server wizard component id with the CDPFeatureCheck tied to it,
 * based on product edition and user type. The fields are implicitly public static final, so
 * implementing classes can use them unqualified.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPProductFeatures;
import com.dalralin.backup.server.om.entity.UserType;

public interface DashboardFeatureCheckConstants
{
	final String UPSELL_ACTIONS_VBOX_ID = "dashboardUpsellActionsVbox";
	final CDPFeatureCheck UPSELL_ACTIONS_VBOX_CHECK = CDPFeatureCheck.IS_FREE_EDITION_CHECK;
	
	final String ADD_A_SERVER_ACTION_ID = "dashboardAddAServerActionItem";
	/**
	 * Built directly rather than taken from a preset check: enterprise product types, empty preset
	 * and feature arrays, and SUPER_USER as the only listed user type.
	 */
	final CDPFeatureCheck ADD_A_SERVER_ACTION_CHECK = new CDPFeatureCheck(CDPFeatureCheck.ENTERPRISE_PRODUCT_TYPES, new CDPProductFeatures.CDPProductPreset[]{}, new CDPProductFeatures.CDPProductFeature[]{}, new UserType[]{UserType.SUPER_USER});
	
	final String LICENSED_SERVERS_COUNT_VBOX_ID = "licensedServersCountVbox";
	/**
	 * Licensed and total server counts use IS_BIG_SKY_EDITION_CHECK, while the physical and
	 * virtual counts below use IS_NOT_BIG_SKY_EDITION_CHECK, so the edition check selects between
	 * the two sets.
	 */
	final CDPFeatureCheck LICENSED_SERVERS_COUNT_VBOX_CHECK =  CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK;

	final String TOTAL_SERVERS_COUNT_VBOX_ID = "totalServersCountVbox";
	final CDPFeatureCheck TOTAL_SERVERS_COUNT_VBOX_CHECK = CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK;

	final String PHYSICAL_SERVERS_COUNT_VBOX_ID = "physicalServersCountVbox";
	final CDPFeatureCheck PHYSICAL_SERVERS_COUNT_VBOX_CHECK = CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK;

	final String VIRTUAL_SERVERS_COUNT_VBOX_ID = "virtualServersCountVbox";
	final CDPFeatureCheck VIRTUAL_SERVERS_COUNT_VBOX_CHECK = CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK;
	
	/**
	 * The expanded views are split the same way: total under the big-sky check, physical and
	 * virtual under the not-big-sky check.
	 */
	final String TOTAL_SERVERS_EXPANDED_VBOX_ID = "totalServersExpandedVbox";
	final CDPFeatureCheck TOTAL_SERVERS_EXPANDED_VBOX_CHECK = CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK;

	final String PHYSICAL_SERVERS_EXPANDED_VBOX_ID = "physicalServersExpandedVbox";
	final CDPFeatureCheck PHYSICAL_SERVERS_EXPANDED_VBOX_CHECK = CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK;

	final String VIRTUAL_SERVERS_EXPANDED_VBOX_ID = "virtualServersExpandedVbox";
	final CDPFeatureCheck VIRTUAL_SERVERS_EXPANDED_VBOX_CHECK = CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK;
	
	/**
	 * Both encryption popup labels share the not-big-sky check.
	 */
	final String ENCRYPTION_POPUP_LABEL_1_ID = "encryptionPopupLabel1";
	final CDPFeatureCheck ENCRYPTION_POPUP_LABEL_1_CHECK = CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK;

	final String ENCRYPTION_POPUP_LABEL_2_ID = "encryptionPopupLabel2";
	final CDPFeatureCheck ENCRYPTION_POPUP_LABEL_2_CHECK = CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK;
	
	/**
	 * Separator, label and layout for the wizard's cloud archive points share
	 * IS_NOT_LOCAL_EDITION_CHECK, so the three are checked as one group.
	 */
	final String CLOUD_ARCHIVE_POINTS_SEPARATOR_ID = "addServerWizardCloudArchivePointsSeparator";
	final CDPFeatureCheck CLOUD_ARCHIVE_POINTS_SEPARATOR_CHECK = CDPFeatureCheck.IS_NOT_LOCAL_EDITION_CHECK;
	
	final String CLOUD_ARCHIVE_POINTS_LABEL_ID = "addServerWizardCloudArchivePointsLabel";
	final CDPFeatureCheck CLOUD_ARCHIVE_POINTS_LABEL_CHECK = CDPFeatureCheck.IS_NOT_LOCAL_EDITION_CHECK;
	
	final String CLOUD_ARCHIVE_POINTS_LAYOUT_ID = "addServerWizardCloudArchivePointsLayout";
	final CDPFeatureCheck CLOUD_ARCHIVE_POINTS_LAYOUT_CHECK = CDPFeatureCheck.IS_NOT_LOCAL_EDITION_CHECK;
}
