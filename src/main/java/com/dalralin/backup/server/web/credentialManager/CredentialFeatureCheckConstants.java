/*
 * Pairs the ids of a visibility column and a visibility row with the feature check tied to each;
 * both ids use the power-or-sub-users check.
 */
package com.dalralin.backup.server.web.credentialManager;

import com.dalralin.backup.server.facade.CDPFeatureCheck;

public interface CredentialFeatureCheckConstants {

	public static final String VISIBILITY_COLUMN_ID = "visibilityColumn";
	public static final CDPFeatureCheck VISIBILITY_COLUMN_CHECK = CDPFeatureCheck.POWER_OR_SUB_USERS_ENABLED_CHECK;

	public static final String VISIBILITY_ROW_ID = "visibilityRow";
	public static final CDPFeatureCheck VISIBILITY_ROW_CHECK = CDPFeatureCheck.POWER_OR_SUB_USERS_ENABLED_CHECK;
}
