/*
 * Answers edition, license and feature questions for the web layer and maps the installed product
 * type to labels, keys and links. Most feature answers pass a predefined check to the server
 * facade's feature-access test with a null user, so they depend on the installed product rather
 * than on who is logged in. Several answers are derived by negating the standard-edition test
 * instead of running their own check. The class holds only two style-class constants and no
 * mutable state, so every call asks the facade or license source again and reflects its current
 * answer.
 */
package com.dalralin.backup.server.web;

import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPProductFeatures.CDPProductFeature;
import com.dalralin.backup.server.facade.CDPProductFeatures.CDPProductPreset;
import com.dalralin.backup.server.facade.CDPProductFeatures.CDPProductType;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.util.misc.UIInsulator;

public class FeatureUtil {

	/**
	 * Style classes returned by topBarClass: the plain one while the scheduler runs, the alert one
	 * otherwise.
	 */
	public static final String TOP_BAR_SCLASS = "r1-top-bar";
	public static final String TOP_BAR_ALERT_SCLASS = "r1-top-bar-alert";

	public static Boolean isStandardEdition() {
		return CDPServerFacade.make()
				.userHasFeatureAccess(null, CDPFeatureCheck.STANDARD_OR_FREE_CHECK);
	}

	public static Boolean isAdvancedEdition() {

		return CDPServerFacade.make()
				.userHasFeatureAccess(null, CDPFeatureCheck.IS_ADVANCED_EDITION_CHECK);
	}

	public static Boolean isEnterpriseEdition() {

		return CDPServerFacade.make()
				.userHasFeatureAccess(null, CDPFeatureCheck.IS_ENTERPRISE_EDITION_CHECK);
	}

	public static Boolean hasSingleAgent() {

		return CDPServerFacade.make()
				.userHasFeatureAccess(null, CDPFeatureCheck.SINGLE_AGENT_CHECK);
	}

	public static Boolean hasMultipleAgents() {

		return CDPServerFacade.make()
				.userHasFeatureAccess(null, CDPFeatureCheck.MULTI_AGENT_CHECK);
	}

	public static Boolean hasMultipleUsers() {

		return CDPServerFacade.make()
				.userHasFeatureAccess(null, CDPFeatureCheck.MULTI_USER_CHECK);
	}

	public static Boolean hasGroups() {

		return CDPServerFacade.make()
				.userHasFeatureAccess(null, CDPFeatureCheck.GROUPS_ENABLED_CHECK);
	}

	/**
	 * Equal counts already count as reached, e.g. a licensed limit of 5 with 5 agents returns
	 * true, as does any count above the limit.
	 */
	public static Boolean hasReachedMaxAgents() {
		int max = UIInsulator.getInstance().getLicenseAgentCount();
		int curr = EntityManagerFacade.getAgentCount();
		return curr >= max;
	}

	public static Boolean hasAnyAddOns() {

		return UIInsulator.getInstance().hasAnyAddOns();
	}

	public static Boolean hasDatabaseAddOns() {

		// True for any edition that fails the standard-or-free check, so advanced and enterprise
		// types both qualify.
		return !isStandardEdition();
	}

	public static Boolean hasReachedMaxDatabaseAddOns() {
		return false;
	}

	public static Boolean supportsBareMetalRestore() {

		// Shares the same rule as hasDatabaseAddOns: available on every edition except standard or
		// free.
		return !isStandardEdition();
	}

	public static Boolean supportsVolumes() {
		return CDPServerFacade.make()
				.userHasFeatureAccess(null, CDPFeatureCheck.VOLUMES_ENABLED_CHECK);
	}

	/**
	 * Builds a check on the VOLUMES feature plus the SUPER_USER type and, unlike the edition
	 * checks above, tests it against the current session user, so the answer varies per user.
	 */
	public static Boolean supportsVolumesAndIsSuperUser() {
		CDPFeatureCheck featureCheck = new CDPFeatureCheck(new CDPProductType[]{},
				new CDPProductPreset[]{},
				new CDPProductFeature[]{CDPProductFeature.VOLUMES},
				new UserType[]{UserType.SUPER_USER});

		return CDPServerFacade.make()
				.userHasFeatureAccess(SessionUtil.getCurrentUser(), featureCheck);
	}

	public static Boolean supportsMultipleUserTypes() {

		// True only when both the standard-or-free and the advanced checks fail.
		return !isStandardEdition() && !isAdvancedEdition();
	}


	public static String productHeaderString() {
		// The service provider edition takes precedence, so its label is used whatever the product
		// type is.
		if (CDPServerFacade.make().isServiceProviderEdition()) {
			return ELFunctions
					.getLabel("Messages.idera-server-backup-service-provider-backup-manager");
		}
		CDPProductType productType = CDPServerFacade.make().getCDPProductType();
		// Enterprise and both BIG_SKY types share the enterprise label, and any other type falls
		// back to the generic label; a null product type makes the switch throw
		// NullPointerException.
		switch (productType) {
			case FREE_STANDARD:
				return ELFunctions.getLabel("Labels.UI.dalralin-cdp-free-edition");
			case STANDARD:
				return ELFunctions.getLabel("Labels.UI.dalralin-cdp-standard-edition");
			case ADVANCED:
				return ELFunctions.getLabel("Labels.UI.dalralin-cdp-advanced-edition");
			case ENTERPRISE:
			case BIG_SKY_CLOUD:
			case BIG_SKY_SITE:
				return ELFunctions.getLabel("Labels.UI.dalralin-cdp-enterprise-edition");
			default:
				return ELFunctions.getLabel("Labels.UI.dalralin-cdp");
		}
	}

	public static String getMarketingProductTypeKey() {
		CDPProductType productType = CDPServerFacade.make().getCDPProductType();
		// Uses the same grouping of product types as productHeaderString, with unmatched types
		// yielding an empty key.
		switch (productType) {
			case FREE_STANDARD:
				return "free";
			case STANDARD:
				return "standard";
			case ADVANCED:
				return "advanced";
			case ENTERPRISE:
			case BIG_SKY_CLOUD:
			case BIG_SKY_SITE:
				return "enterprise";
			default:
				return "";
		}
	}

	public static String vendorCopyrightString() {
		return "&copy; Copyright 2006-2015 Example Vendor Inc.";
	}

	public static String vendorWebsiteString() {

		// Calling equals on the constant means a null product type selects the general site rather
		// than throwing.
		return CDPProductType.FREE_STANDARD
				.equals(CDPServerFacade.make().getCDPProductType()) ? "http://www.parent-vendor.example/Free-Tools/CDP-Standard-Edition/?s=TL_SBcdpft_SBcdpft&utm_source=SBcdpft&utm_medium=InProduct&utm_campaign=SBcdpft&utm_content=TL"
				: "http://www.vendor.example";
	}

	public static String topBarClass() {

		return TaskSchedulerWrapper.isSchedulerActive() ? TOP_BAR_SCLASS : TOP_BAR_ALERT_SCLASS;
	}

	public static String helpWebsiteURL() {
		// Free and standard share one help page, while both BIG_SKY types point to an external
		// documentation center instead of the wiki.
		switch (CDPServerFacade.make().getCDPProductType()) {
			case FREE_STANDARD:
			case STANDARD:
				return "http://wiki.vendor.example/display/ServerBackup/Server+Backup+Free";
			case ADVANCED:
				return "http://wiki.vendor.example/display/ServerBackup/Server+Backup+Advanced";
			case ENTERPRISE:
				return "http://wiki.vendor.example/display/ServerBackup/Server+Backup+Manager";
			case BIG_SKY_CLOUD:
			case BIG_SKY_SITE:
				return "https://doccenter.partner.example/#continuity_doc_center.htm";
			default:
				return "http://wiki.vendor.example/display/ServerBackup/";
		}
	}

	public static String downloadsWebsiteURL() {
		return "http://downloads.parent-vendor.example/server-backup-enterprise?utm_source=SBft&utm_medium=InProduct&utm_content=BN&utm_campaign=SBent";
	}

	public static Boolean hasAnyControlUsers() {
		// True when at least one control user exists.
		return UserFacade.make().getControlUserCount() > 0;
	}


}
