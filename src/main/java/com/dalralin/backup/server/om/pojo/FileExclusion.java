/*
 * Holds one file-exclusion rule as a serializable value: a pattern string plus two nullable
 * Boolean flags, one named recursive and one named advanced. Setters change each field in place,
 * and hashCode and equals read all three fields, so an instance used as a map key or set member
 * should not be changed while it is stored.
 */
package com.dalralin.backup.server.om.pojo;

import java.io.Serializable;

public class FileExclusion implements Serializable {


    /**
     * Fixed at 1 so serialized forms stay compatible while the field layout is unchanged.
     */
    static final long serialVersionUID=1L;
    protected String exclusionPattern;
    protected Boolean isRecursive;
    protected Boolean isAdvanced;

    public FileExclusion(String exclusionPattern, Boolean isRecursive, Boolean isAdvanced) {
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
        final int prime = 31;
        int result = 1;
        // Fields are folded in the order pattern, advanced, recursive; each step multiplies by 31
        // and adds the field's hash, or 0 for null, so with all three null the result is 31 × 31 ×
        // 31 = 29791.
        result = prime * result + ((exclusionPattern == null) ? 0 : exclusionPattern.hashCode());
        result = prime * result + ((isAdvanced == null) ? 0 : isAdvanced.hashCode());
        result = prime * result + ((isRecursive == null) ? 0 : isRecursive.hashCode());
        return result;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a subclass instance never equals a FileExclusion.
        if (getClass() != obj.getClass())
            return false;
        FileExclusion other = (FileExclusion) obj;
        if (exclusionPattern == null || other.exclusionPattern == null) {
            return false;
        } else if (!exclusionPattern.equals(other.exclusionPattern))
            return false;
        if (isAdvanced == null || other.isAdvanced== null) {
            return false;
        } else if (!isAdvanced.equals(other.isAdvanced))
            return false;
        if (isRecursive == null || other.isRecursive == null) {
            return false;
        } else if (!isRecursive.equals(other.isRecursive))
            return false;
        return true;
    }
}
