/*
 * Hands out one shared QuotaMonitor per limited resource, kept in three maps chosen by the
 * resource's type string and keyed by its identifier. acquire finds or creates the monitor and
 * registers the tracker while holding that map's lock. release unregisters the tracker and drops
 * the monitor once it has none left, so the next acquire builds a fresh one. shutdown stops the
 * monitors in the maps of the lazily created singleton.
 */
package com.dalralin.backup.server.filelayer.quota.tracker;

import com.dalralin.backup.server.filelayer.quota.LimitedResource;
import com.dalralin.backup.server.filelayer.quota.QuotaTracker;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.Set;
import com.dalralin.backup.server.om.Volume;

import java.util.HashMap;
import java.util.Iterator;

public class QuotaRegistry {
	
	private static QuotaRegistry instance = null;
	
	private HashMap setTrackers = new HashMap();
	private HashMap hostTrackers = new HashMap();
	private HashMap volumeTrackers = new HashMap();

	private static final String[] resourceTypes = {
		decodeType(""),
		decodeType(""),
		decodeType("")
	};
	
	
	private QuotaRegistry () {}
	
	/**
	 * Class-level synchronization keeps two first callers from creating two registries.
	 */
	public static synchronized QuotaRegistry getInstance () {
		if (instance == null) {
			instance = new QuotaRegistry();
		}
		
		return instance;
	}
	
    public QuotaMonitor acquire (QuotaTracker cb, Set set)
    {
        return this.acquireFor(cb, set);
    }

    public QuotaMonitor acquire (QuotaTracker cb, Host user)
    {
        return this.acquireFor(cb, user);
    }

    public QuotaMonitor acquire(QuotaTracker cb, Volume volume)
    {	
        return this.acquireFor(cb, volume);
    }

	private QuotaMonitor acquireFor (QuotaTracker cb, LimitedResource resource)
	{
		// A resource whose type matches none of the three names gets null and no monitor.
		HashMap map = this.mapFor(resource);
		if (map == null)
			return null;

		QuotaMonitor monitor;

		// Lookup, creation and registration share the map lock, so a concurrent release cannot
		// drop the monitor between finding it and adding the tracker.
		synchronized (map) {
			monitor = (QuotaMonitor) map.get(resource.getIdentifier());
			if (monitor == null) {
				monitor = new QuotaMonitor(resource);
				map.put(resource.getIdentifier(), monitor);
			}

			// addCallback starts the updater thread for the first callback
			monitor.addCallback(cb);
		}

		return monitor;
	}

	private HashMap mapForType (String resourceType)
	{
		// Index 0 selects sets, index 2 hosts and index 1 volumes.
		if (resourceType.equals(resourceTypes[0]))
			return this.setTrackers;
		else if (resourceType.equals(resourceTypes[2]))
			return this.hostTrackers;
		else if (resourceType.equals(resourceTypes[1]))
			return this.volumeTrackers;
		else
			return null;
	}

	private HashMap mapFor (LimitedResource r)
	{
		return mapForType(r.getType());
	}

	public void release (QuotaTracker cb, QuotaMonitor monitor)
	{
		if (cb == null)
			return;

		LimitedResource resource = monitor.getResource();

		HashMap map = this.mapFor(resource);
		// For an unknown type the tracker is still removed, but there is no map entry to drop.
		if (map == null) {
			monitor.removeCallback(cb);
			return;
		}

		// Holding the same lock as acquireFor makes removal and the emptiness check one step, so a
		// monitor is not dropped just as another tracker joins it.
		synchronized (map) {
			monitor.removeCallback(cb);
			if (! monitor.hasCallbacks())
                map.remove(resource.getIdentifier());
        }
    }

	private void stopAll ()
	{
		stopEach(setTrackers);
		stopEach(hostTrackers);
        stopEach(volumeTrackers);
	}

	/**
	 * Monitors are stopped but left in the map, so a later acquire for the same resource gets a
	 * stopped monitor.
	 */
	private void stopEach (HashMap map)
	{
		boolean loopBreak = QuotaMonitor.loopBreak;
		synchronized (map) {
			Iterator itor = map.values().iterator();
			while (itor.hasNext()) {
				QuotaMonitor monitor = (QuotaMonitor) itor.next();
				monitor.stop();
				if ( loopBreak ) break;
			}

        }
    }
    
    public static void shutdown() {
    	getInstance().stopAll();
    }

	// Decodes the resource type names
	private static String decodeType (final String s)
	{
		// Each character is XORed with a key chosen by position modulo 5; at index 4 the key is
		// 95.
		char[] data = s.toCharArray();
		for (int i = 0; i < data.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 31; break;
				case 1: key = 19; break;
				case 2: key = 26; break;
				case 3: key = 96; break;
				default: key = 95; break;
			}
			data[i] ^= (char) key;
		}
		return new String(data).intern();
	}
    
}
