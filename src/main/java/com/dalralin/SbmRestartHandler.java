package com.dalralin;

import com.dalralin.backup.server.event.Event;
import com.dalralin.backup.server.event.EventListener;
import com.dalralin.backup.server.event.EventQueues;
import com.dalralin.backup.server.event.RestartEvent;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.facade.LoggingFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.VirtualizationFacade;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.util.LocalizedException;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class is capable of restarting the SBM either for a system reboot or a
 * service restart.
 * It will only process one request (be it reboot or restart) at a time, while 
 * keeping track of whether or not it can be canceled.
 */
public class SbmRestartHandler {

  private static SbmRestartHandler INSTANCE = null;
  
  protected boolean cancelable = true;
  /**
   * Set by initializeRestart. Cleared by cancelRestart or by a restart event, which lets the next
   * request run.
   */
  protected final AtomicBoolean restarting = new AtomicBoolean(false);
  protected boolean readyForRestart = false;
  protected SbmRestartThread rebootThread;
  protected LocalizedException lastRestartException = null;
  
  
  /**
   * The listener does not take this object's lock, unlike the public methods.
   */
  EventListener listener = new EventListener() {
		@Override
		public void onEvent(Event<?> e) {
			// A failed service restart keeps the thread's exception for getLastRestartException
			// and drops the thread reference.
			if ("restartServiceRestartFailed".equals(e.getName())) {
        SbmRestartHandler.this.restarting.set(false);
        if( SbmRestartHandler.this.rebootThread != null ) {
        	SbmRestartHandler.this.lastRestartException = rebootThread.getLastRestartException();
          SbmRestartHandler.this.rebootThread = null;
        }
      }
      else if ("restartConditionsComplete".equals(e.getName())) {
        // readyForRestart is never set back to false in this class.
        SbmRestartHandler.this.restarting.set(false);
        SbmRestartHandler.this.readyForRestart = true;
      }
     }
	};

  
  /**
   * Gets the singleton instance of the restart handler.
   * 
   * @return the singleton
   */
  public static synchronized SbmRestartHandler getInstance() {
	  if( INSTANCE == null ) {
		  INSTANCE = new SbmRestartHandler();
	  }
	  return INSTANCE;
  }
  
  /**
   * @see SbmRestartHandler#getInstance()
   */
  private SbmRestartHandler() {
	  EventQueues.lookup("restartEventQueue", true ).subscribe( listener );
  }
  
  /**
   * Reports whether a restart is occuring.
   * @return true if an initialization has been initiated
   */
  public synchronized boolean restartInitiated() {
    return restarting.get();
  }

  /**
   * Reports whether a restart can be canceled by the user.
   * @return whether an initialized reboot can be canceled
   */
  public synchronized boolean isCancelable() {
    return cancelable;
  }
  
  /**
   * @return true once the restart conditions have completed.
   */
  public synchronized boolean isReadyForRestart() {
	  return readyForRestart;
  }
  
  
  public synchronized boolean isRebooting(){
	  return restarting.get() && rebootThread != null && rebootThread.rebooting;
  }

  /**
   * Initializes a reboot of the system.
   */
  public synchronized void initializeReboot(ActivitySource source, int delay) {
    // Argument order is cancelable, stopServices, waitForConditions, reboot. A reboot waits for
    // conditions and does not stop services first.
    initializeRestart(source, delay, true, false, true, true);
  }

  public synchronized void initializeRestart(ActivitySource source, int delay) {
    // A service restart stops services and neither waits for conditions nor reboots.
    initializeRestart(source, delay, true, true, false, false);
  }
  
  /**
   * Initializes and starts the restart process
   *
   * @param source the who/what is causing the restart
   * @param delay the shutdown delay
   * @param stopServices whether or not to stop all primary services
   * @param reboot whether or not to reboot the system
   */
  public synchronized void initializeRestart(ActivitySource source, int delay, boolean cancelable, boolean stopServices, boolean waitForConditions, boolean reboot) {
    // A request made while another is running is ignored, and the first request's settings stay in
    // effect.
    if (restarting.compareAndSet(false, true)) {
      this.cancelable = cancelable;
      LoggingFacade.getInstance().log(source, ActivityType.STARTED, reboot ? "SBM Reboot" : "SBM restart");
      lastRestartException = null;
      rebootThread = new SbmRestartThread(CDPServerFacade.make(), TaskFacade.make(), EventFacade.make(), TaskSchedulerWrapper.getInstance(), VirtualizationFacade.make(), delay, stopServices, waitForConditions, reboot, source);
      rebootThread.start();
    }
  }
  
  public synchronized void cancelRestart(ActivitySource source) {
    // Does nothing when not cancelable or not running. restarting is cleared before the thread is
    // told to cancel.
    if (cancelable && restarting.compareAndSet(true, false)) {
      LoggingFacade.getInstance().log(source, ActivityType.STOPPED, rebootThread != null && rebootThread.rebooting ? "SBM Reboot" : "SBM Restart");
      if (rebootThread != null) {
        rebootThread.cancel();
        rebootThread = null;
      }
    }
  }

  
  /**
   * Gets the last exception messages that occured during the restart process.
   * 
   * @return most recently encountered exception or null if none exist
   */
  public synchronized LocalizedException getLastRestartException() {
    return lastRestartException;
  }
  
  /**
   * Clears the last exception from restart/reboots.
   */
  public synchronized void clearLastRestartException() {
    lastRestartException = null;
    // Other subscribers learn of the clear through this event. This handler's own listener ignores
    // this event name.
    EventQueues.lookup("restartEventQueue", true)
		.publish(new RestartEvent("restartLastExceptionCleared"));
  }
  
}
