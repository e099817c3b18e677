/*
 * Keeps one lazily created instance that tracks a started flag and a configurable config
 * directory. start sets the flag and then calls serviceSetup, while shutdown clears it. Each
 * returns at once if the wrapper is already in the requested state. Both are synchronized, so
 * their flag changes don't interleave.
 */
package com.dalralin;

import com.dalralin.backup.server.exception.ShutdownException;
import com.dalralin.backup.server.exception.StartupException;

public class ControlServiceWrapper implements Wrapper 
{
    
    private static ControlServiceWrapper instance;
    
    
    private static final String NAME = "General Service";
    
    
    private Boolean started = false;
    
    /**
     * Copied from GlobalUtil.configDir when the instance is built, so later reassignment of that
     * static field is not seen here.
     */
    private String configDir = GlobalUtil.configDir;
    
    
    private ControlServiceWrapper()
    {
    }
    
    
    public static synchronized ControlServiceWrapper getInstance()
    {
        // Synchronized, so two threads calling at once cannot each see null and build separate
        // instances.
        if( instance == null )
        {
            instance = new ControlServiceWrapper();
        }
        
        return instance;
    }



    /* (non-Javadoc)
     * @see com.dalralin.Wrapper#getName()
     */
    public String getName()
    {
        return NAME;
    }



    /* (non-Javadoc)
     * @see com.dalralin.Wrapper#isStarted()
     */
    public Boolean isStarted()
    {
        return started;
    }



    /* (non-Javadoc)
     * @see com.dalralin.Wrapper#shutdown()
     */
    public synchronized void shutdown() throws ShutdownException
    {        
        if( started == false )
        {         
            return;
        }
        else
        {
            started = false;
        }
    }



    /* (non-Javadoc)
     * @see com.dalralin.Wrapper#start()
     */
    public synchronized void start() throws StartupException
    {        
        if( started == true )
        {
            return;
        }
        else
        {
            // The flag is set before serviceSetup runs. If setup throws StartupException, the
            // wrapper still reports started, and a second start call returns without retrying.
            started = true;
            
            serviceSetup();
            
        }
        
    }
    
    
    private void serviceSetup()  throws StartupException
    {
    }



	public String getConfigDir() {
		return configDir;
	}


	public void setConfigDir(String configDir) {
		this.configDir = configDir;
	}
    
    
}
