/*
 * Adapts SBMInfoCollection to the Wrapper lifecycle under a fixed name, forwarding start and
 * shutdown to the collection singleton.
 */
package com.dalralin;

import com.dalralin.backup.server.exception.ShutdownException;
import com.dalralin.backup.server.exception.StartupException;

import java.util.concurrent.atomic.AtomicBoolean;

public class SBMInfoCollectionWrapper implements Wrapper {
  
  private static final String NAME = "Collection Service";
  private static final SBMInfoCollectionWrapper INSTANCE = new SBMInfoCollectionWrapper();
  private AtomicBoolean started;
  
  private SBMInfoCollectionWrapper(){
    started = new AtomicBoolean(false);
  }
  
  public static SBMInfoCollectionWrapper getInstance(){
    return INSTANCE;
  }

  @Override
  public void start() throws StartupException {
    // Locking on the flag object serializes start, shutdown and isStarted, so the flag matches the
    // last forwarded call; it does not track whether the collection thread is alive.
    synchronized(started) {
      SBMInfoCollection.getInstance().start();
      started.set(true);
    }
  }

  @Override
  public void shutdown() throws ShutdownException {
    synchronized(started) {
      SBMInfoCollection.getInstance().stop();
      started.set(false);
    }
  }

  
  @Override
  public Boolean isStarted() {
    synchronized(started) {
      return started.get();
    }
  }

  
  @Override
  public String getName() {
    return NAME;
  }

}
