/*
 * Starts and stops the shared Velocity engine as a named service, reached through a lazily created
 * singleton. start configures a file-based resource loader rooted at templatesPath and initializes
 * Velocity; repeated start calls do nothing while started is true. shutdown only clears the flag,
 * so a later start initializes Velocity again. setTemplatesPath must be called before start to
 * have any effect, because the path is read only there.
 */
package com.dalralin.control.velocity;

import com.dalralin.ServerConstants;
import com.dalralin.Wrapper;
import com.dalralin.backup.server.exception.ShutdownException;
import com.dalralin.backup.server.exception.StartupException;

import java.util.Properties;

import org.apache.velocity.app.Velocity;

public class VelocityWrapper implements Wrapper{
	
	private static final String NAME = "Velocity Service";

	@Override
	public String getName() {
		return NAME;
	}

	private static VelocityWrapper instance;
	
	private Boolean started = false;


	public static final String VELOCITY_LOGGER = VelocityLogger.class.getName();
	public static final String VELOCITY_LOADER_CLASS = "org.apache.velocity.runtime.resource.loader.FileResourceLoader";
	
	/**
	 * Taken from the velocity.dir system property when the instance is created, falling back to
	 * ./conf/templates.
	 */
	protected String templatesPath = System.getProperty("velocity.dir", "./conf/templates");
	
	@Override
	public Boolean isStarted() {
		return started;
	}


	public String getTemplatesPath() {
		return templatesPath;
	}


	public void setTemplatesPath(String templatesPath) {
		this.templatesPath = templatesPath;
	}


	@Override
	public synchronized void shutdown() throws ShutdownException {
		if(!started){
			return;
		}
	
		started = false;
	}

	@Override
	@SuppressWarnings({ "unchecked"})
	public synchronized void start() throws StartupException {
		if(started){
			return;
		}
		Properties prop = new Properties();
		prop.setProperty(Velocity.RESOURCE_LOADER, "web");
		prop.setProperty("web.resource.loader.class", VELOCITY_LOADER_CLASS);
		prop.setProperty("web.resource.loader.path", templatesPath);
		// Makes the foreach loop counter zero-based.
		prop.setProperty("directive.foreach.counter.initial.value", "0");
		prop.setProperty("velocimacro.library.autoreload",ServerConstants.VELOCITY_AUTORELOAD_ENABLED.toString());
		// Caching is the inverse of autoreload: with autoreload enabled the loader cache is off,
		// so edited templates are read again.
		prop.setProperty("web.resource.loader.cache",Boolean.valueOf(!ServerConstants.VELOCITY_AUTORELOAD_ENABLED).toString());
		
		try {
			Velocity.init(prop);
		}catch(Exception e){
			// Any init failure is wrapped and leaves started false, so a later start call tries
			// again.
			throw new StartupException(e);
		}	
		started = true;
	
	}


	public static synchronized VelocityWrapper getInstance(){
		if(instance == null){
			instance = new VelocityWrapper();
		}
		
		return instance;
	}

}
