package com.dalralin.backup.server.api.policy;

/**
 * Represents an extension to the policy class for containing the properties of an advanced file exclusion
 * item: an exclusion pattern and whether it applies recursively.
 *
 */
public class FileExclusionProperty {
    
    protected String exclusionPattern;
    /**
     * Boolean wrapper, so whether the pattern is recursive may be left unset as null.
     */
    protected Boolean isRecursive;

    public FileExclusionProperty(String exclusionPattern, Boolean isRecursive) {
        this.exclusionPattern = exclusionPattern;
        this.isRecursive = isRecursive;
    }

    /**
     * No-argument form for web service data binding. It leaves both fields null until they are
     * set.
     */
    public FileExclusionProperty() {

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

}
