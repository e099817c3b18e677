/*
 * Holds a product type, a preset and per-feature on/off flags, and converts them to and from a
 * string map. The constructor reads the preset name and each feature's flag under that feature's
 * data key. getFeatureDataMap writes back the preset and only the flags actually stored, so a flag
 * absent on input stays absent on output. isFeatureEnabled falls back to each feature's default
 * when no flag was stored. The product type is given separately and never written into the map.
 */
package com.dalralin.control.facade;

import static com.dalralin.control.facade.CDPProductFeatures.CDPProductFeature.GROUPS;
import static com.dalralin.control.facade.CDPProductFeatures.CDPProductFeature.POWER_USERS;
import static com.dalralin.control.facade.CDPProductFeatures.CDPProductFeature.SUB_USERS;
import static com.dalralin.control.facade.CDPProductFeatures.CDPProductFeature.VOLUMES;

import com.dalralin.control.dao.hibernate.entity.CDP.CDPProductType;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CDPProductFeatures implements Serializable {

	static final long serialVersionUID = 1L;

	public static final String PRODUCT_PRESET_DATA_KEY = "productPreset";
	public static final String CONTROL_PANELS_ENABLED_DATA_KEY = "controlPanelsEnabled";
	public static final String GROUPS_ENABLED_DATA_KEY = "groupsEnabled";
	public static final String POWER_USERS_ENABLED_DATA_KEY = "powerUsersEnabled";
	public static final String SUB_USERS_ENABLED_DATA_KEY = "subUsersEnabled";
	public static final String VOLUMES_ENABLED_DATA_KEY = "volumesEnabled";

	/**
	 * Each preset carries a fixed list of features, and ENTERPRISE and CUSTOM carry none; the list
	 * comes from Arrays.asList, so it is fixed-size and getSupportedFeatures returns it as is.
	 */
	public static enum CDPProductPreset {

		ENTERPRISE(new CDPProductFeature[] {}),
		ENTERPRISE_WITH_GROUPS(new CDPProductFeature[] { VOLUMES, GROUPS, POWER_USERS }),

		SERVICE_PROVIDER(new CDPProductFeature[] { VOLUMES, POWER_USERS }),
		MULTILEVEL_RESELLER(new CDPProductFeature[] { VOLUMES, POWER_USERS, SUB_USERS }),

		CUSTOM(new CDPProductFeature[] {}),

		;

		private List<CDPProductFeature> supportedFeatures;

		private CDPProductPreset(CDPProductFeature[] supportedFeatures) {
			this.supportedFeatures = Arrays.asList(supportedFeatures);
		}

		public List<CDPProductFeature> getSupportedFeatures() {
			return this.supportedFeatures;
		}

	}

	public static enum CDPProductFeature {

		CONTROL_PANELS(CONTROL_PANELS_ENABLED_DATA_KEY, true),
		GROUPS(GROUPS_ENABLED_DATA_KEY, true),
		POWER_USERS(POWER_USERS_ENABLED_DATA_KEY, true),
		SUB_USERS(SUB_USERS_ENABLED_DATA_KEY, true),
		VOLUMES(VOLUMES_ENABLED_DATA_KEY, true),

		;

		private String dataKey;
		/**
		 * The initializer is always overwritten by the constructor, and all five constants pass
		 * true.
		 */
		private boolean defaultEnabledState = true;

		private CDPProductFeature(String dataKey, boolean defaultEnabledState) {
			this.dataKey = dataKey;
			this.defaultEnabledState = defaultEnabledState;
		}

		public String getDataKey() {
			return dataKey;
		}

		public boolean getDefaultEnabledState() {
			return this.defaultEnabledState;
		}

	}

	protected CDPProductType productType;
	protected CDPProductPreset preset = CDPProductPreset.CUSTOM;
	protected Map<CDPProductFeature, Boolean> featureMap = new HashMap<CDPProductFeature, Boolean>();

	private CDPProductFeatures() {
		// This is here so we can only configure via other constructor, etc.
	}

	public CDPProductFeatures(CDPProductType productType, Map<String, String> features) {
		this();
		this.productType = productType;

		// A missing preset key leaves the CUSTOM default, while a present but unknown name makes
		// valueOf throw IllegalArgumentException; a null features map throws NullPointerException
		// here.
		String productPresetString = features.get(PRODUCT_PRESET_DATA_KEY);
		if (productPresetString != null) {
			preset = CDPProductPreset.valueOf(productPresetString);
		}

		// Only keys present in the map get an entry. Boolean.parseBoolean returns true only for
		// "true" in any letter case, so "TRUE" enables a feature and "yes" or "1" disables it.
		for (CDPProductFeature productFeature : CDPProductFeature.values()) {
			String featureString = features.get(productFeature.getDataKey());
			if (featureString != null) {
				featureMap.put(productFeature, Boolean.parseBoolean(featureString));
			}
		}
	}

	public Map<String, String> getFeatureDataMap() {
		Map<String, String> returnMap = new HashMap<String, String>();

		// The preset is always written, even when it is still the CUSTOM default.
		returnMap.put(PRODUCT_PRESET_DATA_KEY, preset.toString());

		for (Map.Entry<CDPProductFeature, Boolean> entry : featureMap.entrySet()) {
			returnMap.put(entry.getKey().getDataKey(), entry.getValue().toString());
		}

		return returnMap;
	}

	public boolean isFeatureEnabled(CDPProductFeature productFeature) {
		// A stored flag wins; otherwise the default applies, which is true for every shown
		// feature, so a feature never mentioned counts as enabled.
		return featureMap.containsKey(productFeature) ? featureMap.get(productFeature) : productFeature.getDefaultEnabledState();
	}

	/**
	 * Stops at the first disabled feature; an empty set yields true.
	 */
	public boolean areFeaturesEnabled(Set<CDPProductFeature> productFeatures) {
		for (CDPProductFeature productFeature : productFeatures) {
			if (!isFeatureEnabled(productFeature)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Stops at the first enabled feature; an empty set yields false.
	 */
	public boolean isAnyFeatureEnabled(Set<CDPProductFeature> productFeatures) {
		for (CDPProductFeature productFeature : productFeatures) {
			if (isFeatureEnabled(productFeature)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Stores an explicit flag, which getFeatureDataMap writes out from then on, even when it
	 * equals the default.
	 */
	public void setFeatureEnabled(CDPProductFeature productFeature, boolean enabled) {
		this.featureMap.put(productFeature, enabled);
	}

	public CDPProductPreset getPreset() {
		return preset;
	}

	public void setPreset(CDPProductPreset preset) {
		this.preset = preset;
	}

	public CDPProductType getProductType() {
		return productType;
	}

	public void setProductType(CDPProductType productType) {
		this.productType = productType;
	}

}
