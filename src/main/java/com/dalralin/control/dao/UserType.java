/*
 * User kinds, each carrying the string key used to convert to and from text.
 */
package com.dalralin.control.dao;

public enum UserType {
	
	SUPER_USER("SUPER_USER"),SUB_USER("SUB_USER"),POWER_USER("POWER_USER");
	
	private String dataKey;

	UserType(String dataKey){
		this.dataKey = dataKey; 
	}
	
	public String asString(){
		return this.dataKey;
	}
	
	/**
	 * Exact, case-sensitive key match; returns null for an unknown or null string.
	 */
	public static UserType fromString(String userType){
		for(UserType tempUserType:UserType.values()){
			if(tempUserType.dataKey.equals(userType)){
				return tempUserType;
			}
		}
		return null;
	}
	
}
