/*
 * Holds an agent installer's OS type and version; both read "Unknown" until set, and the setters
 * store any value, null included.
 */
package com.dalralin.backup.server.facade;

public class AgentInstallerInfo {
	private String osType="Unknown";
	private String version="Unknown";
	
	public void setVersion(String version){
		this.version=version;
	}
	
	public String getVersion(){
		return this.version;
	}
	
	public void setOsType(String osType){
		this.osType=osType;
	}
	
	public String getOsType(){
		return this.osType;
	}
	
}
