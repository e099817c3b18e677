/*
 * Describes an access rule as four sets (allowed product types, allowed presets, required features
 * and allowed user types) plus an ALL or ANY mode for the features. Every constructor funnels into
 * the five-collection constructor, which copies the given values into its own HashSets. As a
 * result, duplicates collapse, and later changes to the passed array or list do not reach the
 * check. The public static constants are shared, prebuilt rules: the single-array ones fill one
 * dimension and leave the rest empty, while the "varying" ones fill several. getRequiredFeatures
 * returns a Set<CDPProductFeature>, the argument type of CDPProductFeatures.areFeaturesEnabled and
 * isAnyFeatureEnabled.
 */
package com.dalralin.control.facade;

import static com.dalralin.control.dao.UserType.POWER_USER;
import static com.dalralin.control.dao.UserType.SUB_USER;
import static com.dalralin.control.dao.UserType.SUPER_USER;
import static com.dalralin.control.dao.hibernate.entity.CDP.CDPProductType.ADVANCED;
import static com.dalralin.control.dao.hibernate.entity.CDP.CDPProductType.ENTERPRISE;
import static com.dalralin.control.dao.hibernate.entity.CDP.CDPProductType.STANDARD;
import static com.dalralin.control.facade.CDPFeatureCheck.CDPProductFeatureCheckType.ALL;
import static com.dalralin.control.facade.CDPFeatureCheck.CDPProductFeatureCheckType.ANY;
import static com.dalralin.control.facade.CDPProductFeatures.CDPProductFeature.CONTROL_PANELS;
import static com.dalralin.control.facade.CDPProductFeatures.CDPProductFeature.GROUPS;
import static com.dalralin.control.facade.CDPProductFeatures.CDPProductFeature.POWER_USERS;
import static com.dalralin.control.facade.CDPProductFeatures.CDPProductFeature.SUB_USERS;
import static com.dalralin.control.facade.CDPProductFeatures.CDPProductFeature.VOLUMES;
import static com.dalralin.control.facade.CDPProductFeatures.CDPProductPreset.CUSTOM;
import static com.dalralin.control.facade.CDPProductFeatures.CDPProductPreset.ENTERPRISE_WITH_GROUPS;
import static com.dalralin.control.facade.CDPProductFeatures.CDPProductPreset.MULTILEVEL_RESELLER;
import static com.dalralin.control.facade.CDPProductFeatures.CDPProductPreset.SERVICE_PROVIDER;

import com.dalralin.control.dao.UserType;
import com.dalralin.control.dao.hibernate.entity.CDP;
import com.dalralin.control.dao.hibernate.entity.CDP.CDPProductType;
import com.dalralin.control.facade.CDPProductFeatures.CDPProductFeature;
import com.dalralin.control.facade.CDPProductFeatures.CDPProductPreset;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class CDPFeatureCheck {

	/**
	 * Read back through getFeatureCheckType; among the constants only
	 * POWER_OR_SUB_USERS_ENABLED_CHECK uses ANY, and every other one gets ALL from the
	 * constructors.
	 */
	public static enum CDPProductFeatureCheckType {
		ALL, ANY
	}

	/**
	 * Edition checks hold a single product type and leave presets, features and user types empty.
	 */
	public static final CDPFeatureCheck IS_STANDARD_EDITION_CHECK = new CDPFeatureCheck(new CDP.CDPProductType[] { STANDARD });
	public static final CDPFeatureCheck IS_ADVANCED_EDITION_CHECK = new CDPFeatureCheck(new CDP.CDPProductType[] { ADVANCED });
	public static final CDPFeatureCheck IS_ENTERPRISE_EDITION_CHECK = new CDPFeatureCheck(new CDP.CDPProductType[] { ENTERPRISE });

	public static final CDPFeatureCheck IS_SUPER_USER_CHECK = new CDPFeatureCheck(new UserType[] { SUPER_USER });
	public static final CDPFeatureCheck IS_POWER_USER_CHECK = new CDPFeatureCheck(new UserType[] { POWER_USER });
	public static final CDPFeatureCheck IS_SUB_USER_CHECK = new CDPFeatureCheck(new UserType[] { SUB_USER });

	/**
	 * These checks are written as explicit lists rather than by excluding one type, e.g.
	 * IS_NOT_SUPER_USER_CHECK allows {POWER_USER, SUB_USER}, so any UserType not listed is also
	 * outside the set.
	 */
	public static final CDPFeatureCheck IS_NOT_SUPER_USER_CHECK = new CDPFeatureCheck(new UserType[] { POWER_USER, SUB_USER });
	public static final CDPFeatureCheck IS_NOT_POWER_USER_CHECK = new CDPFeatureCheck(new UserType[] { SUPER_USER, SUB_USER });
	public static final CDPFeatureCheck IS_NOT_SUB_USER_CHECK = new CDPFeatureCheck(new UserType[] { SUPER_USER, POWER_USER });

	/**
	 * The preset constants are qualified as CDPProductPreset.X because the unqualified ENTERPRISE
	 * imported above is CDPProductType.ENTERPRISE.
	 */
	public static final CDPFeatureCheck IS_ENTERPRISE_PRESET_CHECK = new CDPFeatureCheck(new CDPProductPreset[] { CDPProductPreset.ENTERPRISE });
	public static final CDPFeatureCheck IS_ENTERPRISE_WITH_GROUPS_PRESET_CHECK = new CDPFeatureCheck(new CDPProductPreset[] { CDPProductPreset.ENTERPRISE_WITH_GROUPS });
	public static final CDPFeatureCheck IS_SERVICE_PROVIDER_PRESET_CHECK = new CDPFeatureCheck(new CDPProductPreset[] { CDPProductPreset.SERVICE_PROVIDER });
	public static final CDPFeatureCheck IS_MULTILEVEL_RESELLER_PRESET_CHECK = new CDPFeatureCheck(new CDPProductPreset[] { CDPProductPreset.MULTILEVEL_RESELLER });
	public static final CDPFeatureCheck IS_CUSTOM_PRESET_CHECK = new CDPFeatureCheck(new CDPProductPreset[] { CDPProductPreset.CUSTOM });

	/**
	 * Each feature check requires one feature under the default ALL mode.
	 */
	public static final CDPFeatureCheck VOLUMES_ENABLED_CHECK = new CDPFeatureCheck(new CDPProductFeature[] { VOLUMES });
	public static final CDPFeatureCheck GROUPS_ENABLED_CHECK = new CDPFeatureCheck(new CDPProductFeature[] { GROUPS });
	public static final CDPFeatureCheck POWER_USERS_ENABLED_CHECK = new CDPFeatureCheck(new CDPProductFeature[] { POWER_USERS });
	public static final CDPFeatureCheck SUB_USERS_ENABLED_CHECK = new CDPFeatureCheck(new CDPProductFeature[] { SUB_USERS });
	public static final CDPFeatureCheck CONTROL_PANELS_ENABLED_CHECK = new CDPFeatureCheck(new CDPProductFeature[] { CONTROL_PANELS });
	// Varying Checks
	public static final CDPFeatureCheck CAN_ASSIGN_GROUPS_TO_VOLUMES_CHECK = new CDPFeatureCheck(new CDP.CDPProductType[] {ENTERPRISE}, new CDPProductFeatures.CDPProductPreset[] { ENTERPRISE_WITH_GROUPS, CUSTOM }, new CDPProductFeatures.CDPProductFeature[] { GROUPS, VOLUMES }, new UserType[] { SUPER_USER });
	/**
	 * Matches CAN_ASSIGN_GROUPS_TO_VOLUMES_CHECK in product type and presets, but needs only
	 * GROUPS and passes an empty user-type array, so its allowed user type set is empty.
	 */
	public static final CDPFeatureCheck CAN_ASSIGN_GROUPS_TO_AGENTS_CHECK = new CDPFeatureCheck(new CDP.CDPProductType[] {ENTERPRISE}, new CDPProductFeatures.CDPProductPreset[] { ENTERPRISE_WITH_GROUPS, CUSTOM }, new CDPProductFeatures.CDPProductFeature[] { GROUPS }, new UserType[] {});
	/**
	 * This and the next check differ only in user types: this one allows SUPER_USER and
	 * POWER_USER, the next only SUPER_USER.
	 */
	public static final CDPFeatureCheck CAN_ASSIGN_USERS_TO_VOLUMES_OR_AGENTS_CHECK = new CDPFeatureCheck(new CDP.CDPProductType[] {ENTERPRISE}, new CDPProductFeatures.CDPProductPreset[] { SERVICE_PROVIDER, MULTILEVEL_RESELLER, CUSTOM }, new CDPProductFeatures.CDPProductFeature[] { POWER_USERS }, new UserType[] { SUPER_USER, POWER_USER });
	public static final CDPFeatureCheck CAN_ASSIGN_USERS_TO_AGENTS_CHECK = new CDPFeatureCheck(new CDP.CDPProductType[] {ENTERPRISE}, new CDPProductFeatures.CDPProductPreset[] { SERVICE_PROVIDER, MULTILEVEL_RESELLER, CUSTOM }, new CDPProductFeatures.CDPProductFeature[] { POWER_USERS }, new UserType[] { SUPER_USER });

	/**
	 * Same user types as IS_NOT_SUB_USER_CHECK listed in the other order; order is lost once they
	 * are stored in a HashSet.
	 */
	public static final CDPFeatureCheck USER_CAN_CREATE_AGENT_CHECK = new CDPFeatureCheck(new UserType[] { POWER_USER, SUPER_USER });

	/**
	 * This and the next check differ only in mode: this one passes ANY explicitly, while the next
	 * uses the four-array constructor and so gets ALL. For features with POWER_USERS enabled and
	 * SUB_USERS disabled, isAnyFeatureEnabled on their shared set gives true and
	 * areFeaturesEnabled gives false.
	 */
	public static final CDPFeatureCheck POWER_OR_SUB_USERS_ENABLED_CHECK = new CDPFeatureCheck(new CDP.CDPProductType[] {ENTERPRISE}, new CDPProductFeatures.CDPProductPreset[] {}, new CDPProductFeatures.CDPProductFeature[] { POWER_USERS, SUB_USERS }, new UserType[] {}, ANY);
	public static final CDPFeatureCheck POWER_AND_SUB_USERS_ENABLED_CHECK = new CDPFeatureCheck(new CDP.CDPProductType[] {ENTERPRISE}, new CDPProductFeatures.CDPProductPreset[] {}, new CDPProductFeatures.CDPProductFeature[] { POWER_USERS, SUB_USERS }, new UserType[] {});
	/**
	 * Uses the product-type constructor with two values, so it holds {ENTERPRISE, ADVANCED} and no
	 * presets, features or user types.
	 */
	public static final CDPFeatureCheck MULTI_USER_CHECK = new CDPFeatureCheck(new CDP.CDPProductType[] { CDP.CDPProductType.ENTERPRISE, CDP.CDPProductType.ADVANCED });

	/**
	 * These start empty at declaration so the main constructor can fill them with addAll; HashSet
	 * keeps no order and no duplicates.
	 */
	protected Set<CDPProductType> allowedProductTypes = new HashSet<CDPProductType>();
	protected Set<CDPProductPreset> allowedProductPresets = new HashSet<CDPProductPreset>();
	protected Set<CDPProductFeature> productFeatureSet = new HashSet<CDPProductFeature>();
	protected Set<UserType> allowedUserTypes = new HashSet<UserType>();
	/**
	 * The initial ALL is always replaced, since every constructor ends in the main one, which
	 * assigns featureCheckType; passing null there stores null.
	 */
	protected CDPProductFeatureCheckType featureCheckType = CDPProductFeatureCheckType.ALL;

	/**
	 * Copies each collection into the matching set; a null collection makes addAll throw
	 * NullPointerException and construction fails.
	 */
	public CDPFeatureCheck(Collection<CDPProductType> allowedProductTypes, Collection<CDPProductPreset> allowedProductPresets, Collection<CDPProductFeature> requiredProductFeatures,
	      Collection<UserType> allowedUserTypes, CDPProductFeatureCheckType featureCheckType) {
		this.allowedProductTypes.addAll(allowedProductTypes);
		this.allowedProductPresets.addAll(allowedProductPresets);
		this.productFeatureSet.addAll(requiredProductFeatures);
		this.allowedUserTypes.addAll(allowedUserTypes);
		this.featureCheckType = featureCheckType;
	}

	/**
	 * Each single-array constructor fills one dimension from the array, passes fresh empty lists
	 * for the other three and fixes the mode at ALL. A null array throws NullPointerException in
	 * Arrays.asList.
	 */
	public CDPFeatureCheck(CDPProductType[] allowedProductTypes) {
		this(Arrays.asList(allowedProductTypes), new ArrayList<CDPProductPreset>(), new ArrayList<CDPProductFeature>(), new ArrayList<UserType>(), ALL);
	}

	public CDPFeatureCheck(CDPProductPreset[] allowedProductPresets) {
		this(new ArrayList<CDPProductType>(), Arrays.asList(allowedProductPresets), new ArrayList<CDPProductFeature>(), new ArrayList<UserType>(), ALL);
	}

	public CDPFeatureCheck(CDPProductFeature[] requiredProductFeatures) {
		this(new ArrayList<CDPProductType>(), new ArrayList<CDPProductPreset>(), Arrays.asList(requiredProductFeatures), new ArrayList<UserType>(), ALL);
	}

	public CDPFeatureCheck(UserType[] allowedUserTypes) {
		this(new ArrayList<CDPProductType>(), new ArrayList<CDPProductPreset>(), new ArrayList<CDPProductFeature>(), Arrays.asList(allowedUserTypes), ALL);
	}

	/**
	 * Four-array form for combined checks, always in ALL mode; the five-argument form below is
	 * needed for ANY.
	 */
	public CDPFeatureCheck(CDPProductType[] allowedProductTypes, CDPProductPreset[] allowedProductPresets, CDPProductFeature[] requiredFeatures, UserType[] allowedUserTypes) {
		this(Arrays.asList(allowedProductTypes), Arrays.asList(allowedProductPresets), Arrays.asList(requiredFeatures), Arrays.asList(allowedUserTypes), ALL);
	}

	public CDPFeatureCheck(CDPProductType[] allowedProductTypes, CDPProductPreset[] allowedProductPresets, CDPProductFeature[] requiredFeatures, UserType[] allowedUserTypes,
	      CDPProductFeatureCheckType featureCheckType) {
		this(Arrays.asList(allowedProductTypes), Arrays.asList(allowedProductPresets), Arrays.asList(requiredFeatures), Arrays.asList(allowedUserTypes), featureCheckType);
	}

	/**
	 * Returns the live set, not a copy, so changes through any getter here alter this check and,
	 * for the shared static constants, every user of them.
	 */
	public Set<CDPProductType> getAllowedProductTypes() {
		return allowedProductTypes;
	}

	public Set<CDPProductPreset> getAllowedProductPresets() {
		return allowedProductPresets;
	}

	public Set<CDPProductFeature> getRequiredFeatures() {
		return productFeatureSet;
	}

	public Set<UserType> getAllowedUserTypes() {
		return allowedUserTypes;
	}

	public CDPProductFeatureCheckType getFeatureCheckType() {
		return featureCheckType;
	}

}
