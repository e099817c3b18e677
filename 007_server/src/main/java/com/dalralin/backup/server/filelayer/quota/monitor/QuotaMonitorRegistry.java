/*
 * Keeps a single registry that holds one QuotaMonitor per resource identifier, in separate maps
 * for hosts, sets and volumes, chosen by the resource's type string. getTracker finds or creates
 * the monitor and registers the listener under that map's lock, which also starts the monitor's
 * updater when it is the first listener. releaseTracker removes the listener and drops the monitor
 * from its map when no listeners remain, and shutdown stops every monitor still held.
 */
package com.dalralin.backup.server.filelayer.quota.monitor;

import com.dalralin.backup.server.filelayer.quota.QuotaListener;
import com.dalralin.backup.server.filelayer.quota.QuotaResource;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.Set;
import com.dalralin.backup.server.om.Volume;

import java.util.HashMap;
import java.util.Iterator;

public class QuotaMonitorRegistry {

  private static QuotaMonitorRegistry instance;

  private HashMap hostTrackers;
  private HashMap setTrackers;
  private HashMap volumeTrackers;

  private static final String [] STRINGS = { decode(""), decode(""), decode("") };

  private QuotaMonitorRegistry() {
    hostTrackers = new HashMap();
    setTrackers = new HashMap();
    volumeTrackers = new HashMap();
  }

  /**
   * Created lazily; the static lock makes concurrent first calls share one instance.
   */
  public static synchronized QuotaMonitorRegistry getInstance() {
    if (instance==null)
      instance = new QuotaMonitorRegistry();
    return instance;
  }

  public QuotaMonitor getTracker(QuotaListener listener, Set set) {
    return getOrCreateTracker(listener, (QuotaResource) set);
  }

  public QuotaMonitor getTracker(QuotaListener listener, Host host) {
    return getOrCreateTracker(listener, (QuotaResource) host);
  }

  public QuotaMonitor getTracker(QuotaListener listener, Volume volume) {
    return getOrCreateTracker(listener, (QuotaResource) volume);
  }

  /**
   * Returns null, without adding the listener, when the type matches no map. Lookup, creation and
   * addListener run under one map lock, so concurrent callers for the same identifier share one
   * monitor.
   */
  private QuotaMonitor getOrCreateTracker(QuotaListener listener, QuotaResource resource) {
    HashMap m = mapFor(resource);
    if (m==null)
      return null;
    synchronized (m) {
      QuotaMonitor tracker = (QuotaMonitor) m.get(resource.getIdentifier());
      if (tracker==null) {
        tracker = new QuotaMonitor(resource);
        m.put(resource.getIdentifier(), tracker);
      }
      tracker.addListener(listener);
      return tracker;
    }
  }

  /**
   * The type is compared with three strings in order; any other type gives null.
   */
  private HashMap mapForType(String type) {
    if (type.equals(STRINGS[0]))
      return hostTrackers;
    if (type.equals(STRINGS[1]))
      return setTrackers;
    if (type.equals(STRINGS[2]))
      return volumeTrackers;
    return null;
  }

  private HashMap mapFor(QuotaResource r) {
    return mapForType(r.getType());
  }

  /**
   * A null listener is ignored. For an unknown type the listener is still removed, but there is no
   * map entry to drop. Removal happens under the map lock, so getOrCreateTracker cannot attach a
   * listener to a monitor that is being dropped.
   */
  public void releaseTracker(QuotaListener listener, QuotaMonitor monitor) {
    if (listener==null) return;
    QuotaResource r = monitor.getResource();
    HashMap m = mapFor(r);
    if (m==null) {
      monitor.removeListener(listener);
      return;
    }
    synchronized (m) {
      monitor.removeListener(listener);
      if (!monitor.hasListeners()) {
        m.remove(r.getIdentifier());
      }
    }
  }

  private void stopAll() {
    stopTrackers(hostTrackers);
    stopTrackers(setTrackers);
    stopTrackers(volumeTrackers);
  }

  /**
   * Each monitor is stopped but left in its map.
   */
  private void stopTrackers(HashMap trackers) {
    boolean b = QuotaMonitor.breakAfterFirst;
    synchronized (trackers) {
      for (Iterator i=trackers.values().iterator(); i.hasNext();) {
        QuotaMonitor t = (QuotaMonitor) i.next();
        t.stop();
        if (b) break;
      }
    }
  }

  /**
   * Creates the registry first if it does not yet exist, in which case there are no monitors to
   * stop.
   */
  public static void shutdown() {
    getInstance().stopAll();
  }

  // string cipher with a rolling five-value xor key
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    int i = 0;
    do {
      int key;
      switch (i % 5) {
        case 0: key = 37; break;
        case 1: key = 109; break;
        case 2: key = 55; break;
        case 3: key = 50; break;
        default: key = 87; break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }
}
