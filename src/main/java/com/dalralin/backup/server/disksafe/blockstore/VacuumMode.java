/*
 * Vacuum modes with numeric codes 0, 1 and 2, read through getNumericValue. BlockStoreFactory
 * defaults to the incremental mode.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public enum VacuumMode{
	VACUUM_MODE_NONE(0),       
	VACUUM_MODE_FULL(1),       
	VACUUM_MODE_INCREMENTAL(2);

	private int numericValue;
	
	VacuumMode(int numericValue){
		this.numericValue = numericValue;
	}
	
	public int getNumericValue(){
		return numericValue;
	}
}
