/*
 * Holds optional criteria for listing volumes and turns them into query text. getFilterString
 * builds a condition from the volume name, the storage pool and the control-panel flag, and
 * getOrderByString builds the ordering clause. Null criteria are skipped. The control-panel
 * condition is added only when useCpModuleEnabled is true. Keywords and operators come from
 * decodedStrings, which the static initializer fills once.
 */
package com.dalralin.backup.server.om;

import com.dalralin.util.uuid.UUID;

import java.io.Serializable;

import org.apache.commons.lang.StringEscapeUtils;

public class VolumesFilter implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String volumeName          = null;
	private UUID storagePoolID         = null;
	private Boolean cpModuleEnabled    = null;
	/**
	 * Gates the cpModuleEnabled condition. When this is true, cpModuleEnabled must be non-null,
	 * because getCPModuleEnabledFilterString calls equals on it.
	 */
	private Boolean useCpModuleEnabled = false;
	private User user                  = null; 
	
	public static final int ORDER_BY_VOLUME_NAME = 0;
	
	public static final int ORDER_ASC = 0;
	public static final int ORDER_DESC = 1;
	
	private int orderByCol = 0;
	private int orderByDir = 0;

	public String getVolumeName() {
		return volumeName;
	}
	public void setVolumeName(String volumeName) {
		this.volumeName = volumeName;
	}
	public UUID getStoragePoolID() {
		return storagePoolID;
	}
	public void setStoragePoolID(UUID storagePoolID) {
		this.storagePoolID = storagePoolID;
	}
	public Boolean getCpModuleEnabled() {
		return cpModuleEnabled;
	}
	public void setCpModuleEnabled(Boolean cpModuleEnabled) {
		this.cpModuleEnabled = cpModuleEnabled;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public int getOrderByCol() {
		return orderByCol;
	}
	public void setOrderByCol(int orderByCol) {
		this.orderByCol = orderByCol;
	}
	public int getOrderByDir() {
		return orderByDir;
	}
	public void setOrderByDir(int orderByDir) {
		this.orderByDir = orderByDir;
	}
	
	/**
	 * Joins the criteria that are present with one separator, added only after a non-empty part,
	 * so a single criterion has no leading joiner. With nothing set, the result is an empty
	 * string.
	 */
	public String getFilterString(){
		StringBuffer filterString = new StringBuffer("");
		if( this.volumeName != null ){
			filterString.append( getVolumeNameFilterString() );
		}
		
		if( this.storagePoolID != null ){
			if( !filterString.toString().equals("") ){
				filterString.append( decodedStrings[7] );
			}
			filterString.append( getStoragePoolIDFilterString() );
			
		}
		if( useCpModuleEnabled ){
			if( !filterString.toString().equals("")){
				filterString.append( decodedStrings[7] );
			}
			filterString.append( getCPModuleEnabledFilterString() );
		}
		return filterString.toString();
	}
	
	/**
	 * Builds a condition on VolumePeer.FLAGS_COL with the value 1 and picks the closing text
	 * according to whether cpModuleEnabled is true.
	 */
	private String getCPModuleEnabledFilterString() {
		StringBuffer cpModEnabledString = new StringBuffer("");
		cpModEnabledString.append( decodedStrings[5] )
						  .append( VolumePeer.FLAGS_COL )
						  .append("");
		cpModEnabledString.append( 1 )
						  .append("");
		if( cpModuleEnabled.equals(true) ){
			cpModEnabledString.append( decodedStrings[4] );
		}else{
			cpModEnabledString.append( decodedStrings[3] );
		}
		return cpModEnabledString.toString();
	}
	private String getStoragePoolIDFilterString() {
		StringBuffer storagePoolIDFilterString = new StringBuffer("");
		// The pool UUID is matched as two numeric columns, its most and least significant 64-bit
		// halves. They are joined by the same separator that getFilterString uses.
		storagePoolIDFilterString.append( VolumePeer.STORAGE_POOL_ID_MOST_COL )
								 .append( decodedStrings[6] )
								 .append( storagePoolID.getMostSignificantBits() );
		storagePoolIDFilterString.append( decodedStrings[7] );
		storagePoolIDFilterString.append( VolumePeer.STORAGE_POOL_ID_LEAST_COL )
								 .append( decodedStrings[6] )
								 .append( storagePoolID.getLeastSignificantBits() )
								 .append("");
		return storagePoolIDFilterString.toString();
	}
	private String getVolumeNameFilterString() {
		StringBuffer volumeNameFilterString = new StringBuffer( decodedStrings[1] );
		volumeNameFilterString.append( VolumePeer.VOLUME_NAME_COL )
								 .append( decodedStrings[2] )
								 .append( StringEscapeUtils.escapeSql(volumeName.toUpperCase()) )
								 .append( decodedStrings[0] );
		return volumeNameFilterString.toString();
	}
	public String getOrderByString(){
		StringBuffer orderByString = new StringBuffer( decodedStrings[9] );
		String col = null;
		// Only column 0, the volume name, is mapped. The direction keyword is the descending one
		// when orderByDir is ORDER_DESC and the other keyword for any other value.
		switch (orderByCol) {
		case ORDER_BY_VOLUME_NAME:
			col = VolumePeer.VOLUME_NAME_COL;
			break;
		}
		orderByString.append( col )
					 .append(" ")
					 .append( (orderByDir == ORDER_DESC) ? decodedStrings[10] : decodedStrings[8]);
		return orderByString.toString();
	}
	public Boolean useCpModuleEnabled() {
		return this.useCpModuleEnabled;
	}
	public void setUseCpModuleEnabled(Boolean useCpModuleEnabled) {
		this.useCpModuleEnabled = useCpModuleEnabled;
	}
	private static final String[] decodedStrings;
	
	  static {
	    String[] toDecodeStrings = new String[11];
	    toDecodeStrings[0] = decodeString("");
	    toDecodeStrings[1] = decodeString("");
	    toDecodeStrings[2] = decodeString("");
	    toDecodeStrings[3] = decodeString("");
	    toDecodeStrings[4] = decodeString("");
	    toDecodeStrings[5] = decodeString("");
	    toDecodeStrings[6] = decodeString("");
	    toDecodeStrings[7] = decodeString("");
	    toDecodeStrings[8] = decodeString("");
	    toDecodeStrings[9] = decodeString("");
	    toDecodeStrings[10] = decodeString("");
	    decodedStrings = toDecodeStrings;
	  }

	  private static String decodeString(String encoded) {
	    char[] chars = encoded.toCharArray();
	    // Uses the same position-keyed XOR as Volume, but with keys 28, 64, 114, 41 and 98; the
	    // resulting string is interned.
	    for (int i = 0; i < chars.length; i++) {
	      int key;
	      switch (i % 5) {
	      case 0:
	        key = 28;
	        break;
	      case 1:
	        key = 64;
	        break;
	      case 2:
	        key = 114;
	        break;
	      case 3:
	        key = 41;
	        break;
	      default:
	        key = 98;
	        break;
	      }
	      chars[i] = (char)(chars[i] ^ key);
	    }
	    return new String(chars).intern();
	  }
}
