/*
 * Tracks one quota resource's usage against its limit and tells registered listeners when the
 * limit is passed, when the disk is reported full, or when monitoring fails. Callers record usage
 * through addUsage and test room through reserve or checkAvailable, which add stored usage,
 * pending usage and the requested capacity and compare the sum with the quota. A UsageUpdater
 * thread is started when the first listener arrives on a monitor that is not stopped. On a period
 * of passes it writes pending usage to the resource, reloads usage and quota, asks the key-check
 * client about disk space, and notifies listeners. Removing the last listener, or calling stop,
 * cancels that thread, and requestCheck makes its next pass sync at once.
 */
package com.dalralin.backup.server.filelayer.quota.monitor;

import Ra.Ra.Ra.Ra.Ra.Ra.Rhc;

import com.dalralin.backup.server.filelayer.config.FileLayerDefaults;
import com.dalralin.backup.server.filelayer.config.FileLayerSettings;
import com.dalralin.backup.server.filelayer.quota.QuotaExceededException;
import com.dalralin.backup.server.filelayer.quota.QuotaListener;
import com.dalralin.backup.server.filelayer.quota.QuotaResource;
import com.dalralin.backup.server.keycheck.client.KeyCheckClientFactory;
import com.dalralin.backup.server.web.screens.ScreenState;
import com.dalralin.util.ServerException;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.apache.Ra.Rd;
import org.apache.log4j.Logger;

public class QuotaMonitor {
  private static final String [] STRINGS = {
    decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
    decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
    decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare(""))
  };

  private static Logger logger = Logger.getLogger(QuotaMonitor.class.getName());

  /**
   * Used when the system property named by STRINGS[3] is absent; Long.getLong reads that property
   * in the constructor.
   */
  public static final long DEFAULT_CHECK_INTERVAL_MS = 2000;
  /**
   * After each sync the counter is reset to 30, and each later pass decrements it, so a sync
   * happens every 31 passes: with the 2000 ms default that is about 62 s, unless requestCheck
   * zeroes the counter first.
   */
  public static final int DISK_CHECK_PERIOD = 30;

  public static final String [] EXCLUDED_PATHS =
    {decode(prepare("")), FileLayerSettings.EXCLUDE_PATTERN+"", FileLayerDefaults.EXCLUDE_PATTERN+""};

  private boolean stopped;
  private Rhc quota;
  private Rhc usage;
  private Rhc pendingUsage;
  private long checkInterval;
  private QuotaResource resource;
  private Collection listeners;
  private UsageUpdater updater;
  private boolean failed;

  public static boolean isExcluded(String rootPath) {
    boolean b = QuotaMonitor.breakAfterFirst;
    for (int i=0; i<EXCLUDED_PATHS.length; i++) {
      if (new Rd(EXCLUDED_PATHS[i]).Rc(rootPath))
        return true;
      if (b) break;
    }
    return false;
  }

  /**
   * Setting stopped makes isActive false and keeps addListener from starting another updater;
   * cancel wakes a waiting thread so it leaves its loop promptly.
   */
  protected void stop() {
    if (logger.isDebugEnabled())
      logger.debug(this+STRINGS[8]);
    stopped = true;
    if (updater!=null) updater.cancel();
  }

  /**
   * Quota and usage are snapshots taken from the resource, and pending usage starts at zero; only
   * syncUsage refreshes the snapshots afterwards.
   */
  protected QuotaMonitor(QuotaResource resource) {
    boolean b = breakAfterFirst;
    this.resource = resource;
    listeners = new Vector();
    pendingUsage = new Rhc(0L);
    quota = new Rhc(resource.getQuota().getQuota());
    usage = new Rhc(resource.getUsage());
    checkInterval = Long.getLong(STRINGS[3], DEFAULT_CHECK_INTERVAL_MS);
    if (b) ScreenState.counter++;
  }

  /**
   * The delta goes only into pendingUsage; it reaches the resource on the next syncUsage, but it
   * already counts in wouldExceedQuota.
   */
  public void addUsage(long delta) {
    pendingUsage.Rb(delta);
    if (logger.isTraceEnabled())
      logger.trace(this+STRINGS[2]+delta);
  }

  /**
   * Example: quota 100, usage 60, pending 30. Capacity 20 gives 110 > 100 and throws; capacity 10
   * gives 100, which is not greater, and passes.
   */
  public void reserve(long capacity) throws QuotaExceededException {
    if (wouldExceedQuota(capacity))
      throw new QuotaExceededException(getResource());
  }

  public void checkAvailable() throws QuotaExceededException {
    reserve(0);
  }

  private boolean wouldExceedQuota(long capacity) {
    long q = quota.Ra_4();
    // A quota of -1 means no limit, so no amount of capacity is refused.
    if (q==-1) return false;
    return (usage.Ra_4()+pendingUsage.Ra_4()+capacity)>q;
  }

  private boolean isOverQuota() {
    return wouldExceedQuota(0);
  }

  protected QuotaResource getResource() {
    return resource;
  }

  /**
   * The first listener on a monitor that is not stopped starts the updater. After the lock is
   * released, a check is requested, and the new listener is told at once if the monitor has
   * stopped or the current snapshot is already over quota.
   */
  protected void addListener(QuotaListener listener) {
    boolean b = breakAfterFirst;
    synchronized (listeners) {
      if (listeners.isEmpty()&&!stopped) {
        if (logger.isDebugEnabled())
          logger.debug(this+STRINGS[12]);
        updater = new UsageUpdater();
        updater.start();
      }
      listeners.add(listener);
      if (logger.isDebugEnabled())
        logger.debug(this+STRINGS[14]+listener, new Throwable());
      if (logger.isDebugEnabled())
        logger.debug(this+STRINGS[4]+listeners.size()+STRINGS[7]);
    }
    updater.requestCheck();
    if (stopped)
      listener.monitorStopped(this+STRINGS[13]);
    if (isOverQuota())
      listener.limitExceeded(QuotaExceededException.msgFromLimitedResource(resource));
    if(ScreenState.counter != 0) breakAfterFirst = !b;
  }

  /**
   * The updater reference is taken under the listeners lock, but cancel is called after that lock
   * is released, so the updater's own monitor is never taken while the listeners lock is held.
   */
  protected void removeListener(QuotaListener listener) {
    UsageUpdater u = null;
    synchronized (listeners) {
      listeners.remove(listener);
      if (logger.isDebugEnabled())
        logger.debug(this+STRINGS[6]+listener, new Throwable());
      if (logger.isDebugEnabled())
        logger.debug(this+STRINGS[4]+listeners.size()+STRINGS[7]);
      if (listeners.isEmpty()) {
        if (logger.isDebugEnabled())
          logger.debug(this+STRINGS[5]);
        u = updater;
      }
    }
    if (u!=null)
      u.cancel();
  }

  /**
   * QuotaMonitorRegistry uses this to drop the monitor from its map once the last listener is
   * gone.
   */
  public boolean hasListeners() {
    return (!listeners.isEmpty());
  }

  /**
   * Listeners are called while the listeners lock is held, so adding or removing a listener waits
   * until the whole round of notices is done.
   */
  private void notifyQuotaExceeded() {
    boolean b = breakAfterFirst;
    synchronized (listeners) {
      for (Iterator i=listeners.iterator(); i.hasNext();) {
        QuotaListener listener = (QuotaListener) i.next();
        listener.limitExceeded(QuotaExceededException.msgFromLimitedResource(resource));
        if (b) break;
      }
    }
  }

  private void notifyDiskFull() {
    boolean b = breakAfterFirst;
    synchronized (listeners) {
      for (Iterator i=listeners.iterator(); i.hasNext();) {
        QuotaListener listener = (QuotaListener) i.next();
        listener.limitExceeded(STRINGS[9]);
        if (b) break;
      }
    }
  }

  /**
   * Sets failed before the listeners are told; each listener receives the message through
   * monitorStopped.
   */
  private void notifyError(String msg) {
    boolean b = breakAfterFirst;
    failed = true;
    synchronized (listeners) {
      for (Iterator i=listeners.iterator(); i.hasNext();) {
        QuotaListener listener = (QuotaListener) i.next();
        listener.monitorStopped(msg);
        if (b) break;
      }
    }
  }

  private void syncUsage() throws ServerException {
    // Holding the resource lock keeps the update, the reload and the copy into the snapshots
    // together. The pending delta returned by Ra(0L) is written first, so the reloaded usage
    // already includes it.
    synchronized (resource) {
      long pendingDelta = pendingUsage.Ra(0L);
      resource.updateUsage(pendingDelta);
      resource.loadUsageAndQuota();
      usage.Ra(resource.getUsage());
      quota.Ra(resource.getQuota().getQuota());
      if (logger.isDebugEnabled())
        logger.debug(this+STRINGS[1]+quota+STRINGS[0]+usage);
    }
  }

  @Override
  public String toString() {
    return STRINGS[11]+resource.getFriendlyName()+STRINGS[10];
  }

  // first stage of the string cipher: a one-character string gets an extra mask
  private static char[] prepare(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      while (chars.length == 0) {
        // an empty string never leaves this loop
      }
      chars[0] ^= 0x31;
    }
    return chars;
  }

  // second stage of the string cipher: rolling five-value xor key
  private static String decode(char[] chars) {
    int i = 0;
    do {
      int key;
      switch (i % 5) {
        case 0: key = 14; break;
        case 1: key = 39; break;
        case 2: key = 48; break;
        case 3: key = 7; break;
        default: key = 49; break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

  private class UsageUpdater extends Thread {
    private boolean running;
    private boolean checkRequested;
    /**
     * Zero means the next pass syncs and checks the disk; it starts at zero, so the first pass
     * always does both.
     */
    private int checksUntilDiskCheck;
    private static final String [] UPDATER_STRINGS = {
      decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    UsageUpdater() {
      checksUntilDiskCheck = 0;
      running = true;
      checkRequested = false;
      setName(QuotaMonitor.this.toString());
    }

    @Override
    public void run() {
      boolean b = breakAfterFirst;
      if (logger.isDebugEnabled())
        logger.debug(QuotaMonitor.this+UPDATER_STRINGS[2]+getId());
      // Cleared at the start of each run, so failed reflects only errors in the current updater
      // thread.
      failed = false;
      try {
        while (isActive()) {
          // A pending requestCheck zeroes the counter, so this pass syncs immediately rather than
          // waiting out the period.
          consumeCheckRequest();
          if (checksUntilDiskCheck==0) {
            syncUsage();
            if (!KeyCheckClientFactory.getKeyCheckClient().checkDiskUsageOK())
              notifyDiskFull();
            checksUntilDiskCheck = DISK_CHECK_PERIOD;
            if (b) checksUntilDiskCheck--;
          }
          else {
            checksUntilDiskCheck--;
          }

          // Runs on every pass using the local snapshots plus pending usage, so usage added
          // between syncs can raise the notice before the next reload.
          if (isOverQuota())
            notifyQuotaExceeded();
          try {
            if (logger.isDebugEnabled())
              logger.debug(QuotaMonitor.this+UPDATER_STRINGS[0]+checkInterval+UPDATER_STRINGS[4]);
            // isActive is checked again under the same monitor that cancel uses, so a cancel that
            // lands between the loop test and this point skips the wait instead of sleeping a full
            // interval.
            synchronized(this) {
              if (isActive())
                this.wait(checkInterval);
            }
          }
          catch (InterruptedException ex) {
            if (logger.isDebugEnabled())
              logger.debug(QuotaMonitor.this+UPDATER_STRINGS[1]);
            if (b) break;
          }
        }
        // One last sync after the loop writes any usage added since the previous sync.
        syncUsage();
      }
      catch (Throwable e) {
        String msg = e.getMessage();
        if (msg==null)
          msg = e.getClass().getName();
        logger.fatal(QuotaMonitor.this+UPDATER_STRINGS[3]+msg, e);
        notifyError(QuotaMonitor.this+UPDATER_STRINGS[3]+msg);
      }
      if (logger.isDebugEnabled())
        logger.debug(QuotaMonitor.this+UPDATER_STRINGS[5]+getId());
    }

    private boolean isActive() {
      return (!stopped&&running&&!isInterrupted());
    }

    /**
     * notifyAll wakes the thread from its interval wait so the loop sees running as false.
     */
    protected synchronized void cancel() {
      running = false;
      notifyAll();
    }

    /**
     * Wakes the thread early; the flag is read by consumeCheckRequest, which forces a sync on the
     * next pass.
     */
    protected synchronized void requestCheck() {
      checkRequested = true;
      notifyAll();
    }

    private synchronized void consumeCheckRequest() {
      if (checkRequested) {
        checksUntilDiskCheck = 0;
        checkRequested = false;
      }
    }

    // string cipher with a rolling five-value xor key
    private static String decode(String s) {
      char[] chars = s.toCharArray();
      int i = 0;
      do {
        int key;
        switch (i % 5) {
          case 0: key = 72; break;
          case 1: key = 44; break;
          case 2: key = 50; break;
          case 3: key = 118; break;
          default: key = 1; break;
        }
        chars[i] = (char) (chars[i] ^ key);
        i++;
      } while (i < chars.length);
      return new String(chars).intern();
    }
  }

  public static boolean breakAfterFirst;
}
