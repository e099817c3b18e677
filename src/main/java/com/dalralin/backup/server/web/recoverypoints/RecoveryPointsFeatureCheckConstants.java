/*
 * Groups constant pairs, each a UI component ID string followed by the CDPFeatureCheck that goes
 * with that component. Some checks reuse shared CDPFeatureCheck constants, while others are built
 * here from product features, product types and user types.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPProductFeatures;
import com.dalralin.backup.server.om.entity.UserType;

public interface RecoveryPointsFeatureCheckConstants {
	
	public static final String RECOVERY_POINTS_LIST_BROWSE_CONTROL_PANELS_BUTTON_CELL_ID = "recoveryPointsListBrowseControlPanelsButtonCell";
	/**
	 * Reuses the control panel check that also widens the recovery point actions column.
	 */
	public static final CDPFeatureCheck RECOVERY_POINTS_LIST_BROWSE_CONTROL_PANELS_BUTTON_CELL_CHECK = CDPFeatureCheck.CONTROL_PANELS_ENABLED_CHECK;
	
	public static final String RECOVERY_POINTS_EXCHANGE_RESTORE_ALTERNATE_AGENT_COMBOBOX_ID = "alternateAgentComboboxRow";
	/**
	 * The alternate agent combobox row and the alternate agent radio both use the enterprise
	 * edition check.
	 */
	public static final CDPFeatureCheck RECOVERY_POINTS_EXCHANGE_RESTORE_ALTERNATE_AGENT_COMBOBOX_CHECK = CDPFeatureCheck.IS_ENTERPRISE_EDITION_CHECK;
	
	public static final String RECOVERY_POINTS_EXCHANGE_RESTORE_ALTERNATE_AGENT_RADIO_ID = "restoreToAlternateAgentRadio";
	public static final CDPFeatureCheck RECOVERY_POINTS_EXCHANGE_RESTORE_ALTERNATE_AGENT_RADIO_CHECK = CDPFeatureCheck.IS_ENTERPRISE_EDITION_CHECK;

	public static final String CONTROL_PANEL_USER_RESTORE_DATABASES_BUTTON_ID = "restoreDatabasesButton";
	/**
	 * Built from two product features: control panels and control panel database restores.
	 */
	public static final CDPFeatureCheck CONTROL_PANEL_USER_RESTORE_DATABASES_BUTTON_CHECK = new CDPFeatureCheck(
			new CDPProductFeatures.CDPProductFeature[] {
					CDPProductFeatures.CDPProductFeature.CONTROL_PANELS,
					CDPProductFeatures.CDPProductFeature.CONTROL_PANEL_DATABASE_RESTORES
			}
	);
	
	public static final String EXPORT_TO_VM_BUTTON_ID = "exportToVMButton";
	/**
	 * Combines the big sky product types, empty preset and feature arrays, and the super user
	 * type.
	 */
	public static final CDPFeatureCheck EXPORT_TO_VM_BUTTON_CHECK = new CDPFeatureCheck(
			CDPFeatureCheck.BIG_SKY_PRODUCT_TYPES,
			new CDPProductFeatures.CDPProductPreset[] { },
			new CDPProductFeatures.CDPProductFeature[] { },
			new UserType[] {
					UserType.SUPER_USER
			}
	);
	
	public static final String RECOVERY_POINTS_TABS_ID = "recoveryPointsTabs";
	/**
	 * Uses the shared not-big-sky edition check.
	 */
	public static final CDPFeatureCheck RECOVERY_POINTS_TABS_CHECK = CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK;

}
