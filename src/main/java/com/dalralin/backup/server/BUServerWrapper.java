/*
 * Runs the backup server as a service under the Tanuki Java Service Wrapper. main refuses to run
 * unless the wrapper.key system property is set, then hands a new instance to WrapperManager. The
 * wrapper calls start to create and start the Main server, and calls stop to shut it down. The
 * server is held in a static field that these callbacks share with main.
 */
package com.dalralin.backup.server;

import com.dalralin.Main;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.tanukisoftware.wrapper.WrapperListener;
import org.tanukisoftware.wrapper.WrapperManager;

public class BUServerWrapper
  implements WrapperListener
{
  protected static transient final mazz.i18n.Logger logger = LoggerFactory.getLogger(BUServerWrapper.class);
  protected static transient final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(BUServerWrapper.class);
  
  public final static int SHUTDOWN_TIMEOUT_MILISECONDS = 180000;
  private static Main cdpserver;
  
  private BUServerWrapper()
  {
  }
  
  public Integer start(String[] args)
  {
    cdpserver = new Main(args);
    cdpserver.start();
    
    // Returning null tells the wrapper that startup succeeded.
    return null;
  }
  
  public int stop(int exitCode)
  {
    // Asks the wrapper to wait up to 180000 ms (three minutes) for the shutdown below.
    WrapperManager.signalStopping(180000);
    cdpserver.shutdown();
    return exitCode;
  }
  
  public static int doStop(int exitCode)
  {
    WrapperManager.stop(exitCode);
    
    return exitCode;
  }
  
  public void controlEvent(int event)
  {
    // These three event codes stop the JVM with exit code 0, but only when not run by the native
    // wrapper.
    if ((!WrapperManager.isControlledByNativeWrapper()) && 
      ((event == 200) || (event == 201) || (event == 203))) {
      WrapperManager.stop(0);
    }
  }
  
  public static void main(String[] args)
  {
    if (System.getProperty("wrapper.key", "KEY_NOT_SET").equals("KEY_NOT_SET"))
    {
      logger.error("Errors.Main.program-must-be-run-as-a-service", new Object[0]);
      logger.error("Errors.Main.use-cdpserverctl-to-add-or-start-the-service", new Object[0]);
      System.exit(1);
    }
    WrapperManager.start(new BUServerWrapper(), args);
    if ((args.length > 0) && (args[0].equals("wait"))) {
      try
      {
        cdpserver.join();
      }
      catch (InterruptedException e)
      {
        debug.debug("exception in cdpserver.join()");
      }
    }
  }
}
