/*
 * Maps a string to OK or WARNING by exact, case-sensitive match, and any other string yields
 * ERROR. A null argument throws.
 */
package com.dalralin.control.dao.hibernate.entity;

public enum Status {
	OK, WARNING, ERROR;
	
	public static Status get(String status){
		
		if( status.equals(OK.toString())) {
			return Status.OK;
		}else if( status.equals(WARNING.toString())) {
			return Status.WARNING;
		}
		return Status.ERROR;
	}
}
