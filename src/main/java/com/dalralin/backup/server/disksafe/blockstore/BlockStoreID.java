/*
 * Identifies a block store by its directory and device UID. Equality and hash code use both
 * fields, so an ID can key maps such as the header stats cache, and toString renders it as
 * DiskSafe<dir><uid>.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import java.io.File;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class BlockStoreID {
    
    private final File dirPath;
    private final String deviceUID;
    
    public File getDirPath() 
    {
      return this.dirPath;
    }
    public String getDeviceUID() { return this.deviceUID; }
    
    public BlockStoreID(File dirPath, String deviceUID) {
	this.dirPath = dirPath;
	this.deviceUID = deviceUID;
    }
    /**
     * Copy constructor; passing null throws NullPointerException.
     */
    public BlockStoreID(final BlockStoreID bsID) {
	this(bsID.dirPath, bsID.deviceUID);
    }
    
    public boolean equals(Object obj) {
	if( obj == null ) { return false; }
	if( obj == this ) { return true; }
	if( obj.getClass() != getClass() ) {
		return false;
	}
	
	BlockStoreID rhs = (BlockStoreID) obj;
	// Either field may be null; EqualsBuilder treats two nulls as equal.
	return new EqualsBuilder().append( dirPath, rhs.dirPath ).append( deviceUID, rhs.deviceUID ).isEquals();
    }
    
    public int hashCode() {
	return new HashCodeBuilder().append( dirPath ).append( deviceUID ).toHashCode();
    }
    
    public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append("DiskSafe<");
      sb.append(dirPath);
      sb.append("><");
      sb.append(deviceUID);
      sb.append(">");
      return sb.toString();
    }
}
