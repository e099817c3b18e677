/*
 * Describes one hosting control panel integration as a JPA entity keyed by a caller-supplied
 * string id. It holds a type, an enabled flag, a name, a description, a container id, two script
 * fields and a map of string options. Jackson reads and writes the fields directly and ignores
 * unknown properties. The nested enum ties each panel type to a lowercase data key and can be
 * resolved either from that key or from its position. Identity for equals and hashCode is the id
 * alone.
 */
package com.dalralin.backup.server.disksafe.metadata.entity.policy;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.Id;

import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;

@Entity
@JsonAutoDetect(
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE,
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE,
    creatorVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DsControlPanelInstance {
	 static final long serialVersionUID = 1L;
	 
	 /**
	  * Query and parameter names are kept as constants so every caller uses the same strings.
	  */
	 public static final String FIND_CONTROL_PANEL_INSTANCES_BY_TASK_INSTANCE_QUERY = "findControlPanelInstancesByTaskInstance";
	 public static final String TASK_INSTANCE_QUERY_PARAM = "taskInstance";
	 
     public static enum DsControlPanelInstanceType {
    	 CPANEL("cpanel"), 
    	 PLESK("plesk"),
    	 VIRTUOZZO("virtuozzo"),
    	 PARALLELSPRO("parallelspro"),
    	 INTERWORX("interworx"),
    	 DIRECTADMIN("directadmin"),
    	 PARALLELS_H_SPHERE("parallelshsphere"),
    	 LINUX("linux"),
    	 CUSTOM("custom");
    	 
    	 private String dataKey;
    	 
    	 DsControlPanelInstanceType(String dataKey){
    		 this.dataKey = dataKey;
    	 }
    	 
    	 public String getDataKey() {
    		 return dataKey;
    	 }
    	 
    	 /**
    	  * Matches the data key exactly and case-sensitively, so "cpanel" gives CPANEL. "CPanel",
    	  * an unknown key or null all give null, and callers must handle that null.
    	  */
    	 public static DsControlPanelInstanceType fromString(final String panelType) {
    		 for(DsControlPanelInstanceType panelInstanceType : DsControlPanelInstanceType.values()) {
    			 if(panelInstanceType.getDataKey().equals(panelType)) {
    				 return panelInstanceType;
    			 }
    		 }
    		 return null;
    	 }
    	 /**
    	  * Maps a position in declaration order to a constant: 0 gives CPANEL and 8 gives CUSTOM,
    	  * while any negative value or 9 and above gives null. Reordering or inserting constants
    	  * therefore changes what stored numbers mean.
    	  */
    	 public static DsControlPanelInstanceType valueOf(final int id){
    		 if(id < 0 || id >= DsControlPanelInstanceType.values().length){
    			 return null;
    		 }
    		 return DsControlPanelInstanceType.values()[id];
    	 }
     }
     
     /**
      * The caller assigns this rather than a generator, and it is the only field that equals and
      * hashCode use.
      */
     @Id
     protected String id;
	 protected Boolean enabled;
	 protected DsControlPanelInstanceType type;
	 protected String name;
	 protected String description;
	 
	 protected String virtuozzoContainerID;
	 
	 /**
	  * Loaded eagerly with the owning entity. Because the field is final, the setter below copies
	  * entries into this same map instead of replacing it.
	  */
	 @ElementCollection
	 @LazyCollection(LazyCollectionOption.FALSE)
	 protected final Map<String, String> advancedOptions = new HashMap<String, String>();
	 protected String authScript;
	 protected String listUsersScript;
	 
	 public DsControlPanelInstance() {
	 }
	 
	 public DsControlPanelInstance(String id) {
		 this();
		 
		 if(id != null) {
			 this.id = id;
		 }
	 }
	 
	 public String getId() {
		 return id;
	 }
	 public void setId(String id) {
		 this.id = id;
	 }
	 public Boolean getEnabled() {
		 return enabled;
	 }
	 public void setEnabled(Boolean enabled) {
		 this.enabled = enabled;
	 }
	 public DsControlPanelInstanceType getType() {
		 return type;
	 }
	 public void setType(DsControlPanelInstanceType type) {
		 this.type = type;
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
	
	 /**
	  * Clears and refills the existing map, so references obtained earlier from getAdvancedOptions
	  * see the new entries. A null argument throws NullPointerException from putAll after the old
	  * entries have already been cleared.
	  */
	 public void setAdvancedOptions(Map<String, String> mapIn) {
		 this.advancedOptions.clear();
		 this.advancedOptions.putAll(mapIn);
	 }
	
	 public void setAdvancedOption(String key, String value) {
		 this.advancedOptions.put(key, value);
	 }
	
	 public void removeAdvancedOption(String key) {
		 this.advancedOptions.remove(key);
	 }
		
	 public String getAuthScript() {
		 return authScript;
	 }

	 public void setAuthScript(String authScript) {
		 this.authScript = authScript;
	 }

	 public String getListUsersScript() {
		 return listUsersScript;
	 }

	 public void setListUsersScript(String listUsersScript) {
		 this.listUsersScript = listUsersScript;
	 }
    
	/**
	 * Derived from id only: 31 + id.hashCode(), or 31 when id is null, which keeps it consistent
	 * with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DsControlPanelInstance other = (DsControlPanelInstance) obj;
		
		if (id == null) {
			if (other.id != null)
				return false;
		} 
		else if (!id.equals(other.id))
			return false;
		
		return true;
	}
}
