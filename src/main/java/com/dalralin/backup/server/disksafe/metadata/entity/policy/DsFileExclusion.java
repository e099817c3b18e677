/*
 * Stores one file exclusion pattern with recursive and advanced flags as a JPA entity with a
 * generated key, and Jackson serializes it through its fields. Its equals treats a null field as
 * never matching, whereas hashCode maps a null to 0.
 */
package com.dalralin.backup.server.disksafe.metadata.entity.policy;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

@Entity
@JsonAutoDetect(
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE,
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE,
    creatorVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DsFileExclusion implements Serializable {
	 static final long serialVersionUID = 1L;
	
     /**
      * Generated on save and ignored by equals and hashCode, so two rows with the same pattern and
      * flags are equal.
      */
     @Id
     @GeneratedValue
     protected Integer databaseId;
    
     protected String exclusionPattern;
     protected Boolean isRecursive;
     protected Boolean isAdvanced;

     public DsFileExclusion(){
     }
     
     /**
      * Stores the three values without checks, so nulls are accepted here even though equals never
      * matches them.
      */
     public DsFileExclusion(final String exclusionPattern, final Boolean isRecursive, final Boolean isAdvanced){
    	 super();
    	 
    	 this.exclusionPattern = exclusionPattern;
    	 this.isRecursive = isRecursive;
    	 this.isAdvanced = isAdvanced;
     }

     public String getExclusionPattern() {
    	 return exclusionPattern;
     }

     public void setExclusionPattern(String exclusionPattern) {
    	 this.exclusionPattern = exclusionPattern;
     }

     public Boolean getIsRecursive() {
    	 return isRecursive;
     }

     public void setIsRecursive(Boolean isRecursive) {
    	 this.isRecursive = isRecursive;
     }

     public Boolean getIsAdvanced() {
    	 return isAdvanced;
     }

     public void setIsAdvanced(Boolean isAdvanced) {
    	 this.isAdvanced = isAdvanced;
     }
	
	@Override
	public int hashCode() {
		// Combines pattern, advanced and recursive in that order with the multiplier 31, counting
		// a null as 0. For example, all three null gives 31*31*31 = 29791.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((exclusionPattern == null) ? 0 : exclusionPattern.hashCode());
		result = prime * result
				+ ((isAdvanced == null) ? 0 : isAdvanced.hashCode());
		result = prime * result
				+ ((isRecursive == null) ? 0 : isRecursive.hashCode());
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
		DsFileExclusion other = (DsFileExclusion) obj;
		// Each field must be non-null on both sides and equal, and a null on either side gives
		// false. So two distinct objects with null patterns are unequal, and an object with a null
		// field equals only its own reference.
		if (exclusionPattern != null && other.exclusionPattern != null) {
			if (!exclusionPattern.equals(other.exclusionPattern))
				return false;
		} else {
			return false;
		}
		if (isAdvanced != null && other.isAdvanced != null) {
			if (!isAdvanced.equals(other.isAdvanced))
				return false;
		} else {
			return false;
		}
		if (isRecursive != null && other.isRecursive != null) {
			if (!isRecursive.equals(other.isRecursive))
				return false;
		} else {
			return false;
		}
		return true;
	}
}
