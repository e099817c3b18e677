/*
 * A lazily created singleton holds the latest CDPStats for each CDP name in a Hashtable, and an
 * update replaces that name's earlier entry.
 */
package com.dalralin.control.model;

import java.util.Collection;
import java.util.Hashtable;

public class CDPStatsModel {
	
	protected static CDPStatsModel theInstance = null;
	
	public static  CDPStatsModel getInstance() {
		if(theInstance == null) {
			theInstance = new CDPStatsModel();
		}
		
		return theInstance;
	}
	
	protected Hashtable<String, CDPStats> cdps;
	
	private CDPStatsModel() {
		cdps = new Hashtable<String, CDPStats>(1000);
	}
	
	public Collection<CDPStats> getAllCDPStats() {
		// Returns the table's live values view, so later updates show through it.
		return(cdps.values());
	}
	
	public void updateCDPStats(String cdpName, CDPStats aCDPStats) {
		// Hashtable throws NullPointerException when the name or the stats is null.
		cdps.put(cdpName,aCDPStats);
	}
	
	public CDPStats getCDPStats(String cdpName) { 
		return(cdps.get(cdpName));
	}
}
