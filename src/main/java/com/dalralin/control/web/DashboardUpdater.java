package com.dalralin.control.web;

import java.util.Timer;
import java.util.TimerTask;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.WebApp;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventQueue;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.util.DesktopCleanup;
import org.zkoss.zk.ui.util.DesktopInit;
import org.zkoss.zk.ui.util.WebAppCleanup;

/**
 * Listens for desktop init and cleanup; while any desktop is open, one once-a-minute update signal
 * is sent to three application-wide queues.
 */
@SuppressWarnings("rawtypes")
public class DashboardUpdater implements DesktopInit, DesktopCleanup,WebAppCleanup {
    protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(DashboardUpdater.class);
    protected static final Logger debug = Logger.getLogger(DashboardUpdater.class);
    /**
     * 60,000 ms, the repeat period of the timer task.
     */
    private static int ONE_MINUTE = 1000 * 60;
    // ZK makes a new instance for each init and cleanup call, so the shared state is static.
    private static Timer timer;
    private static int desktops;
    
    private EventQueue CDPStatsEventQueue;
    private EventQueue VolumeStatsEventQueue;
    private EventQueue PolicyStatsEventQueue;
    public void init(Desktop desktop, Object o) throws Exception {
	    debug.debug("init desktop");
	    // Application scope shares each queue across all desktops; true creates the queue when it
	    // is absent.
	    CDPStatsEventQueue = EventQueues.lookup("cdpHealthIndicationQueue", "application", true);
	    VolumeStatsEventQueue = EventQueues.lookup("volumeHealthIndicationQueue", "application", true);
	    PolicyStatsEventQueue = EventQueues.lookup("policyHealthIndicationQueue", "application", true);
	 	synchronized (DashboardUpdater.class) {
	 	desktops++;
	 	if (timer != null) {
	 		return;
	 	}
	 	timer = new Timer();
	 	// Delay 0 fires at once, then repeats with a fixed delay of one minute.
	 	timer.schedule(new TimerTask(){

	 		@Override
	 		public void run() {
	 			// An exception escaping run would end the timer's thread and every task on it.
	 			try{
	 				debug.debug("DashboardUpdater Timer Fired!");
	 				CDPStatsEventQueue.publish(new Event("cdpHealthUpdate",null,null));	 	
	 				VolumeStatsEventQueue.publish(new Event("volumeHealthUpdate",null,null));
	 				PolicyStatsEventQueue.publish(new Event("policyHealthUpdate",null,null));
	 				
	 			}catch(Exception e){
	 				logger.error("DashboardUpdater Timer - ",e);
	 			}
	 			
	 		}
	 		
	 	}, 0l, ONE_MINUTE*1);
	 	}
    }

    public void cleanup(Desktop desktop) throws Exception {
	    debug.debug("Cleanup desktop");
	    // The shared timer is cancelled only when the last open desktop is cleaned up.
	    synchronized (DashboardUpdater.class) {
	    if (--desktops == 0 && timer != null) {
	        timer.cancel();
	        timer = null;
	    }
	    }
    }

	@Override
	public void cleanup(WebApp webApp) throws Exception {
		debug.debug("Cleanup webapp");
	}

}
