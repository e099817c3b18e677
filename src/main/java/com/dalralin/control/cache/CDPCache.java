/*
 * Keeps an in-memory, process-wide view of CDP servers keyed by UUID, with a background thread
 * that grades each entry's health once per configured interval. Entries are loaded from the
 * database at start. They are then refreshed either from stored records through pojoToCache, which
 * keeps the runtime status, or from incoming messages through pojoToCacheFromMessage, which stamps
 * the arrival time and sets OK. Each pass reloads the quota and interval settings and sets a
 * Status per entry. On ERROR or SYNC_ERROR it marks the related disk, volume and policy cache
 * states unknown, and it fires a stats-updated event for every entry. Product configuration and
 * feature maps sit beside the main map under the same keys.
 */
package com.dalralin.control.cache;

import com.dalralin.MessagePublisherWrapper;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.ControlServerProperties;
import com.dalralin.control.dao.hibernate.HibernateDAO;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.CDPProductFeatures;
import com.dalralin.control.facade.EventFacade;
import com.dalralin.util.LocalizedException;
import com.dalralin.web.dispatcher.Dispatcher;
import com.dalralin.web.dispatcher.DispatcherFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class CDPCache implements Cache, Runnable
{
	  protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(CDPCache.class);
	  protected static final Logger debug = Logger.getLogger(CDPCache.class);
	  /**
	   * Main store, a plain HashMap; writes go through the static synchronized setters, which lock
	   * the class object.
	   */
	  private static Map<UUID, CDPCachePOJO> cacheMap = new HashMap<UUID, CDPCachePOJO>();
	  /**
	   * Side tables keyed by the same CDP UUID, wrapped as synchronized maps so single get, put
	   * and remove calls need no outer lock.
	   */
	  private static Map<UUID, Map<String, String>> cdpProductConfigurationMap = Collections.synchronizedMap(new HashMap<UUID, Map<String, String>>());
	  private static Map<UUID, CDPProductFeatures> cdpProductFeaturesMap = Collections.synchronizedMap(new HashMap<UUID, CDPProductFeatures>());
	  private static final CDPCache instance = new CDPCache();
	  private static final long ONE_MINUTE = 60000L;
	  private Thread updaterThread = null;
	  /**
	   * Set by shutdown and read by run, both under the instance monitor.
	   */
	  private boolean shutdown = false;
	  private boolean started = false;
	  /**
	   * Defaults kept until the properties file supplies integer values. The quotas are minutes
	   * since the last message, and the interval is minutes between passes.
	   */
	  private int cdpResponseSoftQuota = 5;
	  private int cdpResponseHardQuota = 10;
	  private int cdpUpdateInterval = 1;

	  private CDPCache()
	  {
	  }

	  public static CDPCache getInstance()
	  {
	    return instance;
	  }

	  /**
	   * Parses the trimmed value. Null or non-numeric input throws inside and yields false, so an
	   * absent property keeps the current setting.
	   */
	  private static boolean isInteger(String value)
	  {
	    try
	    {
	      Integer.parseInt(value.trim());
	      return true;
	    }
	    catch (Exception e) {
	    }
	    return false;
	  }

	  /**
	   * Updater loop. sleepTime starts at 0, so the first pass runs at once; later passes wait out
	   * the rest of the interval, until shutdown is seen.
	   */
	  public void run()
	  {
	    long startTime = 0L;
	    long sleepTime = 0L;
	    while (true) {
	      // The flag is tested before and after the wait, so a shutdown set during the wait stops
	      // the loop without one more pass.
	      synchronized (this) {
	        if (this.shutdown) {
	          break;
	        }
	        try {
	          if (sleepTime > 0L)
	            wait(sleepTime);
	        }
	        catch (InterruptedException ie)
	        {
	        }
	        if (this.shutdown)
	          break;
	      }
	      startTime = System.currentTimeMillis();
	      try {
	        // Settings are re-read on every pass, so a changed quota or interval applies from the
	        // next pass without a restart.
	        ControlServerProperties properties = new ControlServerProperties(ServerFacade.getServerPropertiesFilePath());

	        if (isInteger(properties.getCdpStatusUpdateInterval())) {
	          this.cdpUpdateInterval = Integer.parseInt(properties.getCdpStatusUpdateInterval());
	        }

	        if (isInteger(properties.getCdpResponseSoftQuota())) {
	          this.cdpResponseSoftQuota = Integer.parseInt(properties.getCdpResponseSoftQuota());
	        }

	        if (isInteger(properties.getCdpResponseHardQuota())) {
	          this.cdpResponseHardQuota = Integer.parseInt(properties.getCdpResponseHardQuota());
	        }

	        ArrayList<CDPCachePOJO> cachedCDPs = readAll();

	        CDPCachePOJO cache = null;
	        for (int i = 0; i < cachedCDPs.size(); i++) {
	          cache = cachedCDPs.get(i);
	          // seconds since the last message, in minutes
	          long agedMinutes = (System.currentTimeMillis() / 1000L - cache.getReceivedTimeInSeconds()) / 60L;
	          // Example with the defaults soft 5 and hard 10: a last message 12 minutes ago gives
	          // ERROR, 7 minutes gives WARNING, and 3 minutes falls through to the sending and
	          // sync checks. A received time still at 0 ages by the whole epoch and reads as
	          // ERROR.
	          if (agedMinutes >= this.cdpResponseHardQuota) {
	            cache.setStatus(Status.ERROR);
	            // Dependent entries in the native disk, volume and policy caches are marked
	            // unknown. They receive a CDP copy built by cacheToPojo, not the cache entry
	            // itself.
	            NativeDiskCache.setStatusUnknown(cacheToPojo(cache));
	            VolumeCache.setStatusUnknown(cacheToPojo(cache));
	            PolicyCache.getInstance().setStatusUnknown(cacheToPojo(cache));
	          }else if ((agedMinutes >= this.cdpResponseSoftQuota) && (agedMinutes < this.cdpResponseHardQuota))
	          {
	            cache.setStatus(Status.WARNING);
	          }
	          else if (!cache.isSendingToCDP()) {
	            // A CDP inside both quotas that has stopped sending is still reported as WARNING.
	            cache.setStatus(Status.WARNING);
	          }
	          else if (MessagePublisherWrapper.getInstance().isCDPSubscriberOutOfSync(cache.getId())) {
	            // An out-of-sync subscriber gets its own status and, as with ERROR, clears the
	            // dependent cache states.
	            cache.setStatus(Status.SYNC_ERROR);
	            NativeDiskCache.setStatusUnknown(cacheToPojo(cache));
	            VolumeCache.setStatusUnknown(cacheToPojo(cache));
	            PolicyCache.getInstance().setStatusUnknown(cacheToPojo(cache));
	          }
	          else if (!cache.getStatus().equals(Status.UNKNOWN)) {
	            // UNKNOWN is sticky here: an entry that passes every check above keeps UNKNOWN
	            // until a message sets OK.
	            cache.setStatus(Status.OK);
	          }

	          // Fired for every entry on every pass, whether or not its status changed.
	          EventFacade.fireCDPStatsUpdated(cache);
	        }
	      }
	      catch (Throwable ex)
	      {
	        // Any Throwable is logged and the loop carries on; the next wait is still computed
	        // from startTime.
	        logger.error(ex, "Messages.Main.unexpected-error-attempting-to-update-cache", new Object[0]);
	      }
	      // Subtracts the pass's own duration so passes start about one interval apart. With
	      // interval 1 and a 2,500 ms pass: 60,000 - 2,500 = 57,500 ms. A pass longer than the
	      // interval gives zero or less, and the next pass starts at once.
	      sleepTime = this.cdpUpdateInterval * ONE_MINUTE - (System.currentTimeMillis() - startTime);
	    }
	  }

	  public void start()
	  {
	    // Only the first call loads the cache and starts the thread.
	    if (this.started) {
	      return;
	    }
	    HibernateDAO dao = new HibernateDAO();
	    ArrayList<CDPCachePOJO> cdps = pojoToCacheArray(dao.findAll(CDP.class));
	    // Each entry is built before insertion. It starts with UNKNOWN status, received time 0 and
	    // sending true, unless an entry for that id is already cached. Disabled CDPs are skipped.
	    for (CDP cdp : cdps) {
	      if (!cdp.isEnabled()) {
	        continue;
	      }
	      setCacheEntry(pojoToCache(cdp));
	    }
	    debug.debug("CDP cache initialized with " + cacheMap.size() + " CDPs");
	    // The thread starts only after the initial load, so its first pass sees every loaded CDP.
	    this.updaterThread = new Thread(this);
	    this.updaterThread.start();

	    debug.debug("CDP cache started");
	    this.started = true;
	  }

	  /**
	   * Only sets the flag. The updater leaves when it next checks it, which can be after its
	   * current wait ends.
	   */
	  public void shutdown() {
	    debug.debug("CDP Cache Shutdown!");
	    synchronized (this) {
	      if (this.shutdown)
	        return;
	      this.shutdown = true;
	    }
	  }

	  /**
	   * Returns null when the id is not cached.
	   */
	  private static CDPCachePOJO getCacheEntry(UUID key)
	  {
	    return cacheMap.get(key);
	  }

	  /**
	   * Replaces any entry with the same id.
	   */
	  private static synchronized void setCacheEntry(CDPCachePOJO cdp)
	  {
	    cacheMap.put(cdp.getId(), cdp);
	  }

	  private static synchronized void deleteCacheEntry(UUID key)
	  {
	    cacheMap.remove(key);
	  }

	  /**
	   * Builds the project's UUID type from its two 64-bit halves.
	   */
	  public static UUID protoToUUID(long leastSignificantBits, long mostSignificantBits)
	  {
	    UUID uuid = new UUID();
	    uuid.setLeastSignificantBits(leastSignificantBits);
	    uuid.setMostSignificantBits(mostSignificantBits);
	    return uuid;
	  }

	  /**
	   * Null in gives null out. Each element goes through pojoToCache, so each result carries over
	   * the cached runtime state of its id.
	   */
	  public static ArrayList<CDPCachePOJO> pojoToCacheArray(List<CDP> cdps)
	  {
	    if (cdps == null) {
	      return null;
	    }
	    ArrayList<CDPCachePOJO> returnValues = new ArrayList<CDPCachePOJO>();

	    for (CDP cdp : cdps) {
	      returnValues.add(pojoToCache(cdp));
	    }
	    return returnValues;
	  }

	  /**
	   * Copies the cached entry's record fields into a fresh CDP, leaving out status, received
	   * time and sending flag.
	   */
	  public static CDP cacheToPojo(CDPCachePOJO cdp)
	  {
	    if (cdp == null) {
	      return null;
	    }
	    CDP returnValue = new CDP(cdp.getId());
	    returnValue.setApiPort(cdp.getApiPort());
	    returnValue.setApiSSLPort(cdp.getApiSSLPort());
	    returnValue.setDescription(cdp.getDescription());
	    returnValue.setComSSLPort(cdp.getComSSLPort());
	    returnValue.setIpHost(cdp.getIpHost());
	    returnValue.setIsSSL(cdp.getIsSSL());
	    returnValue.setName(cdp.getName());
	    returnValue.setWebPort(cdp.getWebPort());
	    returnValue.setWebSSLPort(cdp.getWebSSLPort());
	    returnValue.setServerKey(cdp.getServerKey());
	    returnValue.setProductType(cdp.getProductType());
	    returnValue.setProductVersion(cdp.getProductVersion());
	    returnValue.setLicenseValid(cdp.getLicenseValid());
	    returnValue.setOsType(cdp.getOsType());
	    returnValue.setEnabled(cdp.isEnabled());
	    returnValue.setLicenseType(cdp.getLicenseType());
	    returnValue.setLicenseExpires(cdp.getLicenseExpires());
	    returnValue.setLicenseType(cdp.getLicenseType());
	    returnValue.setLicenseExpires(cdp.getLicenseExpires());
	    returnValue.setMysqlDriverLoaded(cdp.getMysqlDriverLoaded());

	    return returnValue;
	  }

	  /**
	   * Builds a new entry from a stored record. Only the runtime fields come from an existing
	   * entry with the same id, so a record-driven update never resets health. With no existing
	   * entry they keep their defaults: UNKNOWN, 0 and true.
	   */
	  public static CDPCachePOJO pojoToCache(CDP cdp)
	  {
	    if (cdp == null) {
	      return null;
	    }
	    CDPCachePOJO returnValue = new CDPCachePOJO();
	    returnValue.setId(cdp.getId());
	    returnValue.setName(cdp.getName());
	    returnValue.setIpHost(cdp.getIpHost());
	    returnValue.setDescription(cdp.getDescription());
	    returnValue.setComSSLPort(cdp.getComSSLPort());
	    returnValue.setWebPort(cdp.getWebPort());
	    returnValue.setWebSSLPort(cdp.getWebSSLPort());
	    returnValue.setApiPort(cdp.getApiPort());
	    returnValue.setApiSSLPort(cdp.getApiSSLPort());
	    returnValue.setIsSSL(cdp.getIsSSL());
	    returnValue.setServerKey(cdp.getServerKey());
	    returnValue.setProductType(cdp.getProductType());
	    returnValue.setProductVersion(cdp.getProductVersion());
	    returnValue.setLicenseValid(cdp.getLicenseValid());
	    returnValue.setOsType(cdp.getOsType());
	    returnValue.setEnabled(cdp.isEnabled());
	    returnValue.setLicenseType(cdp.getLicenseType());
	    returnValue.setLicenseExpires(cdp.getLicenseExpires());
	    returnValue.setMysqlDriverLoaded(cdp.getMysqlDriverLoaded());
	    returnValue.setLastCDPTransactionID(cdp.getLastCDPTransactionID());

	    CDPCachePOJO existing = read(cdp.getId());
	    if (existing != null) {
	      returnValue.setStatus(existing.getStatus());
	      returnValue.setReceivedTimeInSeconds(existing.getReceivedTimeInSeconds());
	      returnValue.setSendingStatus(existing.isSendingToCDP());
	    }
	    return returnValue;
	  }

	  /**
	   * Unlike pojoToCache, this updates the existing entry in place when one exists, so holders
	   * of that object see the change at once. The arrival time is stamped and status forced to
	   * OK; the sending flag is left as it was.
	   */
	  public static CDPCachePOJO pojoToCacheFromMessage(CDP cdp)
	  {
	    if (cdp == null) {
	      return null;
	    }
	    CDPCachePOJO returnValue = read(cdp.getId());
	    if (returnValue == null) {
	      returnValue = new CDPCachePOJO();
	    }
	    returnValue.setId(cdp.getId());
	    returnValue.setName(cdp.getName());
	    returnValue.setIpHost(cdp.getIpHost());
	    returnValue.setDescription(cdp.getDescription());
	    returnValue.setComSSLPort(cdp.getComSSLPort());
	    returnValue.setWebPort(cdp.getWebPort());
	    returnValue.setWebSSLPort(cdp.getWebSSLPort());
	    returnValue.setApiPort(cdp.getApiPort());
	    returnValue.setApiSSLPort(cdp.getApiSSLPort());
	    returnValue.setIsSSL(cdp.getIsSSL());
	    returnValue.setServerKey(cdp.getServerKey());
	    returnValue.setProductType(cdp.getProductType());
	    returnValue.setProductVersion(cdp.getProductVersion());
	    returnValue.setLicenseValid(cdp.getLicenseValid());
	    returnValue.setOsType(cdp.getOsType());
	    returnValue.setEnabled(cdp.isEnabled());
	    // Epoch seconds, the unit run subtracts from when it computes an entry's age.
	    returnValue.setReceivedTimeInSeconds(System.currentTimeMillis() / 1000L);
	    returnValue.setStatus(Status.OK);
	    returnValue.setLicenseType(cdp.getLicenseType());
	    returnValue.setLicenseExpires(cdp.getLicenseExpires());
	    returnValue.setMysqlDriverLoaded(cdp.getMysqlDriverLoaded());

	    return returnValue;
	  }

	  /**
	   * Returns a new list holding the live cached objects. If iteration throws, the error is
	   * logged and the entries gathered so far are returned.
	   */
	  public static ArrayList<CDPCachePOJO> readAll()
	  {
	    ArrayList<CDPCachePOJO> results = new ArrayList<CDPCachePOJO>();
	    try {
	      Set<UUID> keys = cacheMap.keySet();

	      for (UUID key : keys) {
	        results.add(cacheMap.get(key));
	      }
	    }
	    catch (Exception e)
	    {
	      logger.error("CDP Cache Read All - ", new Object[] { e });
	    }
	    return results;
	  }

	  /**
	   * A non-super user sees only the CDPs behind the volumes and agents they can read. A HashSet
	   * merges both sources, so duplicates collapse according to the entries' equals and hashCode.
	   */
	  public static ArrayList<CDPCachePOJO> readAll(User user)
	  {
	    if (user.isSuperUser()) {
	      return readAll();
	    }
	    HashSet<CDPCachePOJO> results = new HashSet<CDPCachePOJO>();
	    try {
	      results.addAll(VolumeCache.getCDPs(VolumeCache.readAll(user)));
	      results.addAll(AgentCache.getCDPs(AgentCache.readAll(user)));
	    }
	    catch (Exception e) {
	      logger.error("CDP Cache Read All By User - ", new Object[] { e });
	    }
	    return new ArrayList<CDPCachePOJO>(results);
	  }

	  /**
	   * Returns null for an unknown id, or when the lookup throws, which is logged.
	   */
	  public static CDPCachePOJO read(UUID key)
	  {
	    CDPCachePOJO result = null;
	    try {
	      result = getCacheEntry(key);
	    }
	    catch (Exception e)
	    {
	      logger.error("CDP Cache Read - ", new Object[] { e });
	    }
	    return result;
	  }

	  /**
	   * Message path: refreshes liveness (OK, arrival time now) and stores the result.
	   */
	  public static void saveOrUpdateFromMessage(CDP pCDP)
	  {
	    setCacheEntry(pojoToCacheFromMessage(pCDP));
	    debug.debug("CDP Cache Save or Update from a CDP Message - " + pCDP.getName());
	  }

	  /**
	   * Record path: stores a rebuilt entry that keeps the current status and timestamps.
	   */
	  public static void saveOrUpdate(CDP pCDP)
	  {
	    setCacheEntry(pojoToCache(pCDP));
	    debug.debug("CDP Cache Save or Update - " + pCDP.getName());
	  }

	  public static void saveOrUpdate(CDPCachePOJO cdp)
	  {
	    setCacheEntry(cdp);
	    debug.debug("CDP Cache Save or Update - " + cdp.getName());
	  }

	  /**
	   * Keeps the received time and sending flag from the existing entry but forces UNKNOWN, which
	   * run keeps until a message or a failed check changes it.
	   */
	  public static void setStatusToUnknown(CDP pCDP)
	  {
	    CDPCachePOJO cache = pojoToCache(pCDP);
	    cache.setStatus(Status.UNKNOWN);
	    setCacheEntry(cache);
	    debug.debug("Enabled CDP - " + cache.getName());
	  }

	  /**
	   * Removes only the main entry; the configuration and feature maps have their own remove
	   * methods.
	   */
	  public static void remove(CDP pCDP)
	  {
	    deleteCacheEntry(pCDP.getId());
	    debug.debug("CDP Cache Remove - " + pCDP.getName());
	  }

	  /**
	   * A null key or value is ignored, so the map never holds a null.
	   */
	  public static void setProductConfigurationMap(UUID key, Map<String, String> value)
	  {
	    if ((key == null) || (value == null)) {
	      return;
	    }
	    cdpProductConfigurationMap.put(key, value);
	  }

	  public static Map<String, String> getProductConfigurationMap(UUID key)
	  {
	    if (key == null) {
	      return null;
	    }
	    return cdpProductConfigurationMap.get(key);
	  }

	  public static void removeProductConfiguration(UUID key)
	  {
	    cdpProductConfigurationMap.remove(key);
	  }

	  public static void setCDPProductFeatures(UUID key, CDPProductFeatures features)
	  {
	    if ((key == null) || (features == null)) {
	      return;
	    }
	    cdpProductFeaturesMap.put(key, features);
	  }

	  /**
	   * Loads lazily. On a miss it asks the DCC dispatcher for the features and caches them with
	   * the cached entry's product type. A null reply, or a LocalizedException logged with the id,
	   * leaves the map unchanged, so this returns null and the next call asks again.
	   */
	  public static CDPProductFeatures getCDPProductFeatures(UUID key)
	  {
	    if (key == null) {
	      return null;
	    }
	    if (cdpProductFeaturesMap.get(key) == null) {
	      Map<String, String> map = null;
	      try {
	        map = DispatcherFactory.dispatcher(Dispatcher.Application.DCC).requestFeatures(key);
	        if (map != null) {
	          // Expects the CDP to have an entry in cacheMap, which supplies the product type.
	          CDPCachePOJO pojo = cacheMap.get(key);
	          setCDPProductFeatures(key, new CDPProductFeatures(pojo.getProductType(), map));
	        }
	      }
	      catch (LocalizedException e)
	      {
	        logger.error(e, e.getMsgKey(), new Object[] { key.toString() });
	      }
	    }
	    return cdpProductFeaturesMap.get(key);
	  }

	  public static void removeCDPProductFeatures(UUID key)
	  {
	    cdpProductFeaturesMap.remove(key);
	  }
}
