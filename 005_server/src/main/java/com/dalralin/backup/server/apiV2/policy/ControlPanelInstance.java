/*
 * Describes one control panel entry as a plain bean: its id, enabled flag, panel type, name,
 * description, container ID and a string map of advanced options. Three nested enums each wrap a
 * constant from the entity-side ControlPanelInstance. Each enum offers a static lookup that maps a
 * stored data key back to the API constant, returning null when nothing matches.
 * ControlPanelAdvanceOptions has a second lookup by its own constant name.
 */
package com.dalralin.backup.server.apiV2.policy;

import com.dalralin.backup.server.om.entity.ControlPanelInstance.AdvanceOptions;
import com.dalralin.backup.server.om.entity.ControlPanelInstance.ControlPanelInstanceType;
import com.dalralin.backup.server.om.entity.ControlPanelInstance.ControlPanelVerificationLogLevel;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ControlPanelInstance {

	/**
	 * Wraps the ControlPanelInstanceType of the same name; getControlPanelType() returns that
	 * wrapped entity type, not this enum.
	 */
	public static enum ControlPanelType{
		CPANEL(ControlPanelInstanceType.CPANEL),
		PLESK(ControlPanelInstanceType.PLESK),
		VIRTUOZZO(ControlPanelInstanceType.VIRTUOZZO),
		PARALLELSPRO(ControlPanelInstanceType.PARALLELSPRO),
		INTERWORX(ControlPanelInstanceType.INTERWORX),
		DIRECTADMIN(ControlPanelInstanceType.DIRECTADMIN),
		PARALLELS_H_SPHERE(ControlPanelInstanceType.PARALLELS_H_SPHERE),
		LINUX(ControlPanelInstanceType.LINUX),
		CUSTOM(ControlPanelInstanceType.CUSTOM);
		
		private ControlPanelInstanceType controlPanelInstanceType;
		
		private ControlPanelType(ControlPanelInstanceType controlPanelInstanceType){
			this.controlPanelInstanceType = controlPanelInstanceType;
		}
		
		public ControlPanelInstanceType getControlPanelType(){
			return this.controlPanelInstanceType;
		}
		
		/**
		 * Linear scan over the nine constants that compares each wrapped type's data key; the
		 * first match wins, and an unknown key returns null.
		 */
		public static ControlPanelType getByDataKey(String dataKey){
			for(ControlPanelType panelType : values()){
				if(panelType.getControlPanelType().getDataKey().equals(dataKey)){
					return panelType;
				}
			}
			return null;
		}
	}
	
	/**
	 * The constant LOG_LEVEL wraps AdvanceOptions.CP_LOG_LEVEL_MSG_KEY, so its API name and its
	 * entity name differ.
	 */
	public static enum ControlPanelAdvanceOptions{
		LOG_LEVEL(AdvanceOptions.CP_LOG_LEVEL_MSG_KEY),
		ALLOW_ROOT_RESTORE(AdvanceOptions.ALLOW_ROOT_RESTORE);
		private AdvanceOptions advanceOptions;
		
		private ControlPanelAdvanceOptions(AdvanceOptions advanceOptions) {
			this.advanceOptions = advanceOptions;
		}
		
		public AdvanceOptions getAdvancedOptionType(){
			return advanceOptions;
		}
		
		/**
		 * Matches on toString(), which this enum does not override, so it accepts the constant
		 * names LOG_LEVEL or ALLOW_ROOT_RESTORE exactly, case included; getByDataKey below matches
		 * the wrapped AdvanceOptions data key instead.
		 */
		public static ControlPanelAdvanceOptions fromUserString(String dataKey){
			for(ControlPanelAdvanceOptions advanceOptions : values()){
				if(advanceOptions.toString().equals(dataKey)){
					return advanceOptions;
				}
			}
			return null;
		}
		
		public static ControlPanelAdvanceOptions getByDataKey(String dataKey){
			for(ControlPanelAdvanceOptions advanceOptions : values()){
				if(advanceOptions.getAdvancedOptionType().getDataKey().equals(dataKey)){
					return advanceOptions;
				}
			}
			return null;
		}
		
	}
	
	/**
	 * Three levels, each wrapping the ControlPanelVerificationLogLevel of the same name;
	 * getByDataKey resolves a stored key back to one of them, or to null.
	 */
	public static enum LogLevel{
		ALERT(ControlPanelVerificationLogLevel.ALERT),
		WARNING(ControlPanelVerificationLogLevel.WARNING),
		NONE(ControlPanelVerificationLogLevel.NONE);
		
		private ControlPanelVerificationLogLevel controlPanelVerificationLogLevel;
		
		private LogLevel(ControlPanelVerificationLogLevel controlPanelVerificationLogLevel){
			this.controlPanelVerificationLogLevel = controlPanelVerificationLogLevel;
		}
		
		public ControlPanelVerificationLogLevel getLogLevelType(){
			return this.controlPanelVerificationLogLevel;
		}
		
		public static LogLevel getByDataKey(String dataKey){
			for(LogLevel logLevel: values()){
				if(logLevel.getLogLevelType().getDataKey().equals(dataKey)){
					return logLevel;
				}
			}
			return null;
		}
	}
	
	protected UUID id;
	protected Boolean enabled;
	protected ControlPanelType controlPanelType;
	protected String name;
	protected String description;
	protected String virtuozzoContainerID;
	/**
	 * Starts as an empty HashMap, so a new instance's getter returns a map that can be filled. The
	 * setter stores the caller's map reference as it is, so later changes by either side are
	 * shared, and passing null makes the getter return null.
	 */
	protected Map<String, String> advancedOptions = new HashMap<String, String>();
	
	public UUID getId() {
		return id;
	}
	public void setId(UUID id) {
		this.id = id;
	}
	public Boolean getEnabled() {
		return enabled;
	}
	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}
	public ControlPanelType getControlPanelType() {
		return controlPanelType;
	}
	public void setControlPanelType(ControlPanelType controlPanelType) {
		this.controlPanelType = controlPanelType;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getVirtuozzoContainerID() {
		return virtuozzoContainerID;
	}
	public void setVirtuozzoContainerID(String virtuozzoContainerID) {
		this.virtuozzoContainerID = virtuozzoContainerID;
	}
	public Map<String, String> getAdvancedOptions() {
		return advancedOptions;
	}
	public void setAdvancedOptions(Map<String, String> advancedOptions) {
		this.advancedOptions = advancedOptions;
	}
}
