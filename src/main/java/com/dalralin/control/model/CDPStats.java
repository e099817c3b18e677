/*
 * Stats for one CDP: a key, the volume and native-disk Stats, and the time it was received in
 * seconds, from which its age is worked out.
 */
package com.dalralin.control.model;

import com.dalralin.control.cache.Stats;

public class CDPStats {
	protected long timeInSeconds;
	
	protected String key;
	
	private Stats volumeStats;
	
	private Stats nativeDiskStats;
	
	/**
	 * Gives whole minutes truncated by integer division, so a receipt at 1000 checked at 1179
	 * gives 179 / 60 = 2. The result is negative if the receipt time is later than
	 * currentTimeSeconds.
	 */
	public long getAgeInMinutes(long currentTimeSeconds){
		return((currentTimeSeconds-timeInSeconds) / 60);
	}
	
	public void setReceivedTimeInSeconds(long currentTimeSeconds) {
		timeInSeconds = currentTimeSeconds;
	}
	
	public String getKey() {
		return key;
	}

	public void setKey(String aKey) {
		this.key = aKey;
	}
    
	public Stats getVolumeStats() {
		return volumeStats;
	}
	public void setVolumeStats(Stats value) {
		this.volumeStats = value;
	}
	
	public Stats getNativeDiskStats() {
		return nativeDiskStats;
	}
	
	public void setNativeDiskStats(Stats value) {
		this.nativeDiskStats = value;
	}

}
