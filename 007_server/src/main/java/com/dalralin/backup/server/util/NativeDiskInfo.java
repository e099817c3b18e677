/*
 * Holds one disk's path, device, capacity, usage, free bytes and type as a serializable value,
 * filled from explicit arguments, from a NativeDisk, or through setters. Fields the caller never
 * sets keep the sentinels UNKNOWN_TEXT and UNKNOWN_VALUE. The string getters return UNKNOWN_TEXT
 * while their input is still the sentinel or null. Otherwise they format through
 * Quota.getFriendlyString, DiskUtil or StringEscapeUtils.escapeJavaScript.
 */
package com.dalralin.backup.server.util;

import com.dalralin.backup.server.filelayer.quota.Quota;
import com.dalralin.nat.NativeDisk;

import java.io.Serializable;

import org.apache.commons.lang.StringEscapeUtils;

public class NativeDiskInfo implements Serializable  {
	private static final long serialVersionUID = 1L;

	private static final String UNKNOWN_TEXT;

	/**
	 * Not final: the static block assigns it -1. The sentinel checks below compare against its
	 * value at call time.
	 */
	public static int UNKNOWN_VALUE;
	
	private String path = UNKNOWN_TEXT;
	private String device = UNKNOWN_TEXT;
	/**
	 * Instance initializers run after the static block, so new objects start with -1 here and
	 * UNKNOWN_TEXT for the strings.
	 */
	private long capacityBytes = UNKNOWN_VALUE;
	private long usageBytes = UNKNOWN_VALUE;
	private long freeBytes = UNKNOWN_VALUE;
	private int type = UNKNOWN_VALUE;

	static {
		// reverse the XOR encoding of the text constant
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 107;
				break;
			case 1:
				key = 16;
				break;
			case 2:
				key = 2;
				break;
			case 3:
				key = 83;
				break;
			default:
				key = 42;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Assigned exactly once here, as the final field requires; the loop above rebuilds each
		// char using a key chosen by its index modulo 5.
		UNKNOWN_TEXT = new String(chars).intern();
		UNKNOWN_VALUE = -1;
	}
	
	public NativeDiskInfo() {}
	public NativeDiskInfo(String path, String device, long capacityBytes,
			long usageBytes, long freeBytes, int type) {
		super();
		this.path = path;
		this.device = device;
		this.capacityBytes = capacityBytes;
		this.usageBytes = usageBytes;
		this.freeBytes = freeBytes;
		this.type = type;
	}
	/**
	 * A null argument leaves every field at its unknown default instead of throwing.
	 */
	public NativeDiskInfo(NativeDisk nativeDisk){
		if(nativeDisk != null){
			path = nativeDisk.getPath();
			device = nativeDisk.getDevice();
			capacityBytes = nativeDisk.getCapacityBytes();
			usageBytes = nativeDisk.getUsageBytes();
			freeBytes = nativeDisk.getFreeBytes();
			type = nativeDisk.getType();
		}
		
	}
	public long getCapacityBytes() {
		return capacityBytes;
	}
	public void setCapacityBytes(long capacityBytes) {
		this.capacityBytes = capacityBytes;
	}
	public long getUsageBytes() {
		return usageBytes;
	}
	public void setUsageBytes(long usageBytes) {
		this.usageBytes = usageBytes;
	}
	public String getDevice() {
		return device;
	}
	public void setDevice(String device) {
		this.device = device;
	}
	public long getFreeBytes() {
		return freeBytes;
	}
	public void setFreeBytes(long freeBytes) {
		this.freeBytes = freeBytes;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getCapacityString(){
		if(capacityBytes == UNKNOWN_VALUE)
			return UNKNOWN_TEXT;
		return Quota.getFriendlyString(capacityBytes);
	}
	public String getUsageString(){
		if( this.getUsageBytes() == UNKNOWN_VALUE )
			return UNKNOWN_TEXT;
		return Quota.getFriendlyString(this.getUsageBytes());
	}
	/**
	 * Returns usage divided by capacity as a fraction, e.g. 250 used of 1000 gives 0.25. Returns
	 * -1 for zero or unknown capacity, which also keeps the division off zero.
	 */
	public double getUtilization() {
		if( capacityBytes == 0 || capacityBytes == UNKNOWN_VALUE ){
			return -1;					
		}
		return ((double)this.getUsageBytes()) / ((double) capacityBytes);
	}
	/**
	 * Both values must be known; the formatting is delegated to a new DiskUtil on each call.
	 */
	public String getUtilizationString(){
		if( capacityBytes == UNKNOWN_VALUE || this.getUsageBytes() == UNKNOWN_VALUE){
			return UNKNOWN_TEXT;
		}
		DiskUtil diskUtil = new DiskUtil();
		return diskUtil.getUtilizationString(capacityBytes, this.getUsageBytes());
	}
	public String getFreeSpaceString(){
		if( freeBytes == UNKNOWN_VALUE)
			return UNKNOWN_TEXT;
		return Quota.getFriendlyString(freeBytes);
	}
	/**
	 * Escapes the device for use inside a JavaScript string literal. A null device yields
	 * UNKNOWN_TEXT, so escapeJavaScript never sees null.
	 */
	public String getEscapedDevice(){
		if( device != null )
			return StringEscapeUtils.escapeJavaScript(device);
		return UNKNOWN_TEXT;
	}
	public String getEscapedPath(){
		if( path != null)
			return StringEscapeUtils.escapeJavaScript(path);
		return UNKNOWN_TEXT;
	}
}
