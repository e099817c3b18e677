/*
 * Holds the element id of the top bar's try-new-UI link and the feature check paired with it.
 */
package com.dalralin.backup.server.web.topbar;

import com.dalralin.backup.server.facade.CDPFeatureCheck;

public interface TopBarFeatureCheckConstants {
	//try new ui button related
	public final static String TRY_NEW_UI_ID	= "tryNewUILink";
	
	/**
	 * The visibility converter in this package ignores this check and shows the link to any
	 * logged-in user.
	 */
	public final static CDPFeatureCheck TRY_NEW_UI_CHECK = CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK;
}
