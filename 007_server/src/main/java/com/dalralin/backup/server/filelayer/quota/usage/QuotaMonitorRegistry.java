package com.dalralin.backup.server.filelayer.quota.usage;

import com.dalralin.backup.server.filelayer.quota.LimitedResource;
import com.dalralin.backup.server.filelayer.quota.QuotaTracker;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.Set;
import com.dalralin.backup.server.om.Volume;

import java.util.Collection;
import java.util.HashMap;

/**
 * 
 * QuotaMonitorRegistry is a singleton whose job is to hand out
 * QuotaMonitor objects and manage them.
 */
public class QuotaMonitorRegistry {
	private static QuotaMonitorRegistry instance = null;
	private HashMap hostMap = new HashMap();
	private HashMap volumeMap = new HashMap();
	private HashMap setMap = new HashMap();
	
	private QuotaMonitorRegistry() {
		
	}
	
	/**
	 * Get the QuotaMonitorRegistry instance.
	 * 
	 * @return the QuotaMonitorRegistry instance
	 */
	public static synchronized QuotaMonitorRegistry getInstance() {
		if ( instance == null ) {
			instance = new QuotaMonitorRegistry();
		}
		return instance;
	}
	
	/**
	 * Acquire monitoring for a set's quota. The listener is kept automatically
	 * notified if the quota is exceeded. Returns that set's quota monitor.
	 * 
	 * @param tracker
	 *            the listener acquiring the monitor
	 * @param backupSet
	 *            the set to monitor
	 * @return the QuotaMonitor for the backupSet
	 * @see QuotaMonitor
	 */
	public QuotaMonitor acquire(QuotaTracker tracker, Set backupSet) {
		return acquire(tracker,(LimitedResource) backupSet);
	}
	
	/**
	 * Acquire monitoring for a volume's quota. The listener is kept
	 * automatically notified if the quota is exceeded. Returns that volume's
	 * quota monitor.
	 * 
	 * @param tracker
	 *            the listener acquiring the monitor
	 * @param volume
	 *            the volume to monitor
	 * @return the QuotaMonitor for the volume
	 * @see QuotaMonitor
	 */
	public QuotaMonitor acquire(QuotaTracker tracker, Volume volume) {
		return acquire(tracker,(LimitedResource) volume);
	}
	
	/**
	 * Acquire monitoring for a host's quota. The listener is kept automatically
	 * notified if the quota is exceeded. Returns that host's quota monitor.
	 * 
	 * @param tracker
	 *            the listener acquiring the monitor
	 * @param host
	 *            the host to monitor
	 * @return the QuotaMonitor for the host
	 * @see QuotaMonitor
	 */
	public QuotaMonitor acquire(QuotaTracker tracker, Host host) {
		return acquire(tracker,(LimitedResource) host);
	}
	
	/*
	 * Returns quota monitor, or null if the resource type is unknown
	 */
	private QuotaMonitor acquire(QuotaTracker tracker, LimitedResource lres) {
		QuotaMonitor monitor;
		HashMap registry = this.mapForResource(lres);
		
		if ( registry == null ) {
			/*
			 * Unknown resource type.
			 */
			return null; 
		}
		
		synchronized(registry) {
			monitor = (QuotaMonitor) registry.get(lres.getIdentifier());
			if ( monitor == null ) {
				monitor = new QuotaMonitor(lres);
				registry.put(lres.getIdentifier(), monitor);
			}
			
			monitor.addListener(tracker);
		}
		return monitor;
	}
	
	/*
	 * Returns null if we don't recognize the type
	 */
	private HashMap mapForType(String lresType) {
		if ( lresType.equals(strings[2]) ){
			return hostMap;
		} else if ( lresType.equals(strings[1]) ) {
			return volumeMap;
		} else if ( lresType.equals(strings[0]) ) {
			return setMap;
		} else {
			return null;
		}
	}
	
	/*
	 * Returns the registry HashMap associated with lres
	 */
	private HashMap mapForResource(LimitedResource lres) {
		return mapForType(lres.getType());
	}
	
	/**
	 * Release the monitoring service. Remove the listener; if the listener is
	 * the last one attached to the quota monitor, stop the monitor.
	 * 
	 * @param tracker
	 *            the listener requesting a release
	 * @param idle
	 *            the quota monitor to release
	 */
	public void release(QuotaTracker tracker, QuotaMonitor idle) {
		if (tracker == null) {
			return;
		}
		LimitedResource resource = idle.getResource();
		HashMap registry = mapForResource(resource);
		if ( registry == null) {
			idle.removeListener(tracker); // unknown type: only detach
			return;
		}
		
		synchronized(registry) {
			idle.removeListener(tracker);
			if ( !idle.hasListeners() ) {
				registry.remove(resource.getIdentifier());		
			}
		}
	}

	private void clearAll() {
		stopAll(this.hostMap);
		stopAll(this.volumeMap);
		stopAll(this.setMap);
	}
	
	private void stopAll(HashMap theMap) {
		boolean q = QuotaMonitor.abortLoops;
		synchronized(theMap) {
			for ( QuotaMonitor monitor : (Collection<QuotaMonitor>)(theMap.values()) ) {
				monitor.stop();
				if (q) {
					break;
				}
			}
		}
	}

	public static void shutdown() {
		QuotaMonitorRegistry.getInstance().clearAll();
	}

	// Decodes an obfuscated string constant.
	private static String decodeChars(char[] chars) {
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 15;
					break;
				case 1:
					key = 53;
					break;
				case 2:
					key = 38;
					break;
				case 3:
					key = 110;
					break;
				default:
					key = 53;
					break;
			}
			chars[i] ^= key;
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private static final String[] strings;
	static {
		String tmp[] = new String[3];
		int i = -1;
		int j = 0;
		String s = "";
		decoding: do{
			String s2 = decodeChars(s.toCharArray());
			switch(i){
				default:
					tmp[j] = s2;
					j = 1;
					s = "";
					i = 0;
					break;
				case 0: // '\0'
					tmp[j] = s2;
					j = 2;
					s = "";
					i = 1;
					break;
				case 1: // '\001'
					tmp[j] = s2;
					strings = tmp;
					break decoding;
			}
		}
		while(true);
	}

}
