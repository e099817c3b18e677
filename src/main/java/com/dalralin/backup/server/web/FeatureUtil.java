/*
 * Answers edition, licence and feature questions for the web layer through static methods. Most of
 * them call CDPServerFacade.make() on each call and pass a predefined CDPFeatureCheck with null as
 * the user, whereas supportsVolumesAndIsSuperUser passes the session's current user. Several
 * methods derive their answer from isStandardEdition or isAdvancedEdition. The rest map the
 * current product type to key and help-link strings, or read licence counts and session data.
 */
package com.dalralin.backup.server.web;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPProductFeatures.CDPProductFeature;
import com.dalralin.backup.server.facade.CDPProductFeatures.CDPProductPreset;
import com.dalralin.backup.server.facade.CDPProductFeatures.CDPProductType;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.util.misc.UIInsulator;

public class FeatureUtil {

	public static Boolean isStandardEdition() {
		return CDPServerFacade.make().userHasFeatureAccess(null, CDPFeatureCheck.STANDARD_OR_FREE_CHECK);
	}

	public static Boolean isAdvancedEdition() {
		return CDPServerFacade.make().userHasFeatureAccess(null, CDPFeatureCheck.IS_ADVANCED_EDITION_CHECK);
	}

	public static Boolean isEnterpriseEdition() {
		return CDPServerFacade.make().userHasFeatureAccess(null, CDPFeatureCheck.IS_ENTERPRISE_EDITION_CHECK);
	}

	public static Boolean hasSingleAgent() {
		return CDPServerFacade.make().userHasFeatureAccess(null, CDPFeatureCheck.SINGLE_AGENT_CHECK);
	}

	public static Boolean hasMultipleAgents() {
		return CDPServerFacade.make().userHasFeatureAccess(null, CDPFeatureCheck.MULTI_AGENT_CHECK);
	}

	public static Boolean hasMultipleUsers() {
		return CDPServerFacade.make().userHasFeatureAccess(null, CDPFeatureCheck.MULTI_USER_CHECK);
	}

	public static Boolean hasGroups() {
		return CDPServerFacade.make().userHasFeatureAccess(null, CDPFeatureCheck.GROUPS_ENABLED_CHECK);
	}

	public static Boolean isSSBM() {
		return CDPServerFacade.make().userHasFeatureAccess(null, CDPFeatureCheck.IS_BIG_SKY_SITE_EDITION_CHECK);
	}

	public static Boolean isC247() {
		return CDPServerFacade.make().userHasFeatureAccess(null, CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK);
	}

	/**
	 * Returns true once the agent count reaches the licensed count. For example, max 5 and curr 5
	 * gives true, and a max of 0 gives true even with no agents.
	 */
	public static Boolean hasReachedMaxAgents() {
		int max = UIInsulator.getInstance().getLicenseAgentCount();
		int curr = EntityManagerFacade.getAgentCount();
		return (curr >= max);
	}

	public static Boolean hasAnyAddOns() {
		return UIInsulator.getInstance().hasAnyAddOns();
	}

	public static Boolean hasDatabaseAddOns() {
		// This is the inverse of isStandardEdition. If that method returns null, the comparison
		// unboxes it and throws NullPointerException.
		return isStandardEdition() == false;
	}

	public static Boolean hasReachedMaxDatabaseAddOns() {
		return false;
	}

	public static Boolean supportsBareMetalRestore() {
		return (isStandardEdition() == false);
	}

	public static Boolean supportsVolumes() {
		return CDPServerFacade.make().userHasFeatureAccess(null, CDPFeatureCheck.VOLUMES_ENABLED_CHECK);
	}

	public static Boolean supportsVolumesAndIsSuperUser() {
		// Builds a check from empty product-type and preset arrays, the VOLUMES feature and the
		// SUPER_USER type.
		CDPFeatureCheck featureCheck = new CDPFeatureCheck(new CDPProductType[] {},
				new CDPProductPreset[] {}, new CDPProductFeature[] { CDPProductFeature.VOLUMES },
				new UserType[] { UserType.SUPER_USER });

		return CDPServerFacade.make().userHasFeatureAccess(SessionUtil.getCurrentUser(), featureCheck);
	}

	public static Boolean supportsMultipleUserTypes() {
		// Returns true only when both checks return false. Because && short-circuits, the second
		// facade call is skipped when the first check is true.
		return isStandardEdition() == false && isAdvancedEdition() == false;
	}

	public static String productHeaderString() {
		return CDPServerFacade.make().getProductHeaderString();
	}

	public static boolean navBarOpenBoolean() {
		// A stored value of a type other than String throws ClassCastException here.
		String westNavbarPanelOpen = (String) SessionUtil.getUserData("west.navbar.panel.open.key");
		if (westNavbarPanelOpen == null) {
			westNavbarPanelOpen = "true";
		}
		// An absent value defaults to open. parseBoolean accepts "true" in any letter case and
		// treats every other text as false.
		return Boolean.parseBoolean(westNavbarPanelOpen);
	}

	public static boolean hasLTA() {
		return LicenseFacade.make().hasLongTermArchive();
	}

	/***
	 * 
	 * Get marketing product type key
	 * 
	 * @return the key naming the current product type, or an empty string for
	 *         unknown types
	 */
	public static String getMarketingProductTypeKey() {
		CDPProductType productType = CDPServerFacade.make().getCDPProductType();

		// Switching on a null product type throws NullPointerException. Three types share the
		// enterprise key, and any other constant falls through to the empty string.
		switch (productType) {
		case FREE_STANDARD:
			return "free";

		case STANDARD:
			return "standard";

		case ADVANCED:
			return "advanced";

		case ENTERPRISE:
		case BIG_SKY_SITE:
		case BIG_SKY_CLOUD:
			return "enterprise";

		default:
			return "";
		}
	}

	public static String vendorCopyrightString() {
		return "&copy; Copyright 2006-2016 Example Vendor Inc.";
	}

	public static String vendorWebsiteString() {

		if (CDPProductType.FREE_STANDARD.equals(CDPServerFacade.make().getCDPProductType())) {
			return "http://www.vendor.example";
		}

		return "http://www.vendor.example";
	}

	public static String helpWebsiteURL() {
		CDPProductType productType = CDPServerFacade.make().getCDPProductType();

		// Free and standard share one help page, and the two BIG_SKY types share another. Any
		// other type gets the general page, which is also what happens if a new enum constant is
		// added.
		switch (productType) {
		case FREE_STANDARD:
		case STANDARD:
			return "http://wiki.vendor.example/display/ServerBackup/Server+Backup+Free";

		case ADVANCED:
			return "http://wiki.vendor.example/display/ServerBackup/Server+Backup+Advanced";

		case ENTERPRISE:
			return "http://wiki.vendor.example/display/ServerBackup/Server+Backup+Manager";

		case BIG_SKY_SITE:
		case BIG_SKY_CLOUD:
			return "https://doccenter.partner.example/#continuity_doc_center.htm";

		default:
			return "http://wiki.vendor.example/display/ServerBackup/";
		}
	}

	public static String downloadsWebsiteURL() {
		return "https://dist.vendor.example/download/";
	}

	public static Boolean hasAnyControlUsers() {
		// Returns true for any control-user count above zero.
		return (UserFacade.make().getControlUserCount() > 0L);
	}
}
