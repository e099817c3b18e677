/*
 * A Stats subclass that adds nothing; its counters all come from Stats.
 */
package com.dalralin.control.cache;

public class NativeDiskStats  extends Stats {

	
	public NativeDiskStats() {
		
	}

	
	
	
	
	
	
}
