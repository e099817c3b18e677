/*
 * Keeps the product preset and which features are switched on, and converts both to and from a
 * flat string map. Each feature has its own data key. An entry in the feature map overrides that
 * feature's default, and a feature with no entry falls back to its default. The map constructor
 * and getFeatureDataMap handle the same keys, so stored data reads back into the same state. The
 * preset is kept and exported with the features, but isFeatureEnabled never reads it.
 */
package com.dalralin.backup.server.facade;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CDPProductFeatures implements Serializable 
{
	static final long serialVersionUID = 1L;
	
	public static final String PRODUCT_PRESET_DATA_KEY = "productPreset";
	public static final String CONTROL_PANELS_ENABLED_DATA_KEY = "controlPanelsEnabled";
	public static final String GROUPS_ENABLED_DATA_KEY = "groupsEnabled";
	public static final String POWER_USERS_ENABLED_DATA_KEY = "powerUsersEnabled";
	public static final String SUB_USERS_ENABLED_DATA_KEY = "subUsersEnabled";
	public static final String VOLUMES_ENABLED_DATA_KEY = "volumesEnabled";
	public static final String CONTROL_PANEL_DATABASE_RESTORES_ENABLED_KEY = "controlPanelDatabaseRestoresEnabled";
	public static final String VIRTUALIZATION_KEY = "virtualization";
	
	public static enum CDPProductType {
		STANDARD, ADVANCED, ENTERPRISE, FREE_STANDARD, BIG_SKY_SITE, BIG_SKY_CLOUD
	}
	
	public static enum CDPProductPreset {
		ENTERPRISE(new CDPProductFeature[]{CDPProductFeature.VOLUMES}), 
		ENTERPRISE_WITH_GROUPS(new CDPProductFeature[]{CDPProductFeature.VOLUMES, CDPProductFeature.GROUPS, CDPProductFeature.POWER_USERS}), 
		SERVICE_PROVIDER(new CDPProductFeature[]{CDPProductFeature.VOLUMES, CDPProductFeature.POWER_USERS}), 
		MULTILEVEL_RESELLER(new CDPProductFeature[]{CDPProductFeature.VOLUMES, CDPProductFeature.POWER_USERS, CDPProductFeature.SUB_USERS}), 
		CUSTOM(new CDPProductFeature[]{});
		
		private List<CDPProductFeatures.CDPProductFeature> supportedFeatures;
		
		private CDPProductPreset(CDPProductFeatures.CDPProductFeature[] supportedFeatures) {
			// Arrays.asList gives a fixed-size list backed by the constant's array, so adding or
			// removing through getSupportedFeatures throws UnsupportedOperationException, and
			// every caller gets the same list.
			this.supportedFeatures = Arrays.asList(supportedFeatures);
		}
		
		public List<CDPProductFeatures.CDPProductFeature> getSupportedFeatures() {
			return this.supportedFeatures;
		}
	}
	
	public static enum CDPProductFeature {
		CONTROL_PANELS(CONTROL_PANELS_ENABLED_DATA_KEY, true), 
		GROUPS(GROUPS_ENABLED_DATA_KEY, true), 
		POWER_USERS(POWER_USERS_ENABLED_DATA_KEY, true), 
		SUB_USERS(SUB_USERS_ENABLED_DATA_KEY, true), 
		VOLUMES(VOLUMES_ENABLED_DATA_KEY, true), 
		CONTROL_PANEL_DATABASE_RESTORES(CONTROL_PANEL_DATABASE_RESTORES_ENABLED_KEY, true);
		
		private String dataKey;
		/**
		 * isFeatureEnabled uses this only when the feature map has no entry for the feature; every
		 * constant here sets it to true.
		 */
		private boolean defaultEnabledState;
		
		private CDPProductFeature(String dataKey, boolean defaultEnabledState) {
			this.dataKey = dataKey;
			this.defaultEnabledState = defaultEnabledState;
		}
		
		public String getDataKey() {
			return this.dataKey;
		}
		
		public boolean getDefaultEnabledState() {
			return this.defaultEnabledState;
		}
	}
	
	protected CDPProductPreset preset = CDPProductPreset.CUSTOM;
	/**
	 * Holds only features set explicitly, by the map constructor or setFeatureEnabled; a feature
	 * with no entry takes its default.
	 */
	protected Map<CDPProductFeature, Boolean> featureMap = new HashMap();
	
	public CDPProductFeatures() {}
	
	public CDPProductFeatures(Map<String, String> featureDataMap)
	{
		this();
		String presetData = featureDataMap.get("productPreset");
		if (presetData != null) {
			// valueOf needs the exact constant name, such as "SERVICE_PROVIDER", and throws
			// IllegalArgumentException for any other text.
			this.preset = CDPProductPreset.valueOf(presetData);
		}
		for (CDPProductFeature feature : CDPProductFeature.values())
		{
			String featureData = featureDataMap.get(feature.getDataKey());
			if (featureData != null) {
				// parseBoolean yields true only for "true" in any letter case, so "yes" or "1"
				// store false, which overrides the default of true.
				this.featureMap.put(feature, Boolean.valueOf(Boolean.parseBoolean(featureData)));
			}
		}
	}
	
	public Map<String, String> getFeatureDataMap()
	{
		Map<String, String> rtn = new HashMap();
		rtn.put("productPreset", this.preset.toString());
		for (Map.Entry<CDPProductFeature, Boolean> entry : this.featureMap.entrySet()) {
			// Only explicit entries are written, so a map holding just GROUPS=false exports as
			// productPreset=CUSTOM and groupsEnabled=false, and reading that back restores the
			// same state.
			rtn.put(entry.getKey().getDataKey(), entry.getValue().toString());
		}
		return rtn;
	}
	
	public boolean isFeatureEnabled(CDPProductFeature feature)
	{
		if (this.featureMap.containsKey(feature)) {
			return this.featureMap.get(feature).booleanValue();
		}
		return feature.getDefaultEnabledState();
	}
	
	public boolean areFeaturesEnabled(Set<CDPProductFeature> featureSet)
	{
		// An empty set returns true.
		for (CDPProductFeature feature : featureSet) {
			if (!isFeatureEnabled(feature)) {
				return false;
			}
		}
		return true;
	}
	
	public boolean isAnyFeatureEnabled(Set<CDPProductFeature> featureSet)
	{
		// An empty set returns false, the opposite of areFeaturesEnabled.
		for (CDPProductFeature feature : featureSet) {
			if (isFeatureEnabled(feature)) {
				return true;
			}
		}
		return false;
	}
	
	public void setFeatureEnabled(CDPProductFeature feature, boolean enabled)
	{
		this.featureMap.put(feature, Boolean.valueOf(enabled));
	}
	
	public CDPProductPreset getPreset()
	{
		return this.preset;
	}
	
	public void setPreset(CDPProductPreset preset)
	{
		this.preset = preset;
	}

}
