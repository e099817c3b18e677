/*
 * Holds H2 database settings, read once from h2.properties in the configuration directory, and
 * turns them into semicolon-separated KEY=value pairs for an H2 connection URL. getInstance
 * creates the single instance lazily. Its constructor loads the file and then logs the resulting
 * values at debug level. Keys absent from the file keep their defaults: both lock timeouts start
 * at 60000, MVCC is fixed at true, and the cache and buffer sizes stay unset. The URL suffix is
 * built on the first request and then cached.
 */
package com.dalralin.backup.server.om;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.i18n.I18NUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class H2Properties {
	
	/**
	 * The mazz logger takes localized message keys for errors, while the log4j logger carries
	 * plain-text debug tracing.
	 */
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(H2Properties.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(H2Properties.class);
	public static final String H2_CONFIG_FILE_NAME = "h2.properties";
	private static H2Properties instance;
	
	/**
	 * Synchronized so that concurrent first calls create only one instance and read the file only
	 * once.
	 */
	public static synchronized H2Properties getInstance() {
		if (instance == null)
		{
			instance = new H2Properties();
		}
		
		return instance;
	}

	public static final String CACHE_SIZE_KEY = "CACHE_SIZE";
	public static final String DEFAULT_LOCK_TIMEOUT_KEY = "DEFAULT_LOCK_TIMEOUT";
	public static final String LARGE_RESULT_BUFFER_SIZE_KEY = "LARGE_RESULT_BUFFER_SIZE";
	public static final String LOCK_TIMEOUT_KEY = "LOCK_TIMEOUT";
	public static final String MVCC_KEY = "MVCC";
	public static final String QUERY_CACHE_SIZE_KEY = "QUERY_CACHE_SIZE";

	protected Integer 			cacheSize;
	/**
	 * Applies when the file omits the key, so this timeout is always reported as set.
	 */
	protected Integer 			defaultLockTimeout = 60000;
	protected Integer 			largeResultBufferSize;
	protected Integer 			lockTimeout = 60000;
	/**
	 * Final and non-null, so hasMVCC is always true and MVCC=true always appears in the URL.
	 */
	protected final Boolean 	mvcc = true;
	protected Integer 			queryCacheSize;
	protected String 			propertiesFilePath;
	protected String 			connectionUrl;

	/**
	 * Loading comes before logging so that the log shows the values taken from the file.
	 */
	private H2Properties()
	{
		this.loadPropertiesFile();
		this.logValues();
	}//end ctor
	
	/**
	 * Computed once as configDir, then the platform separator, then h2.properties.
	 */
	public synchronized String getH2PropertiesFilePath()
	{
		if (propertiesFilePath == null)
		{
			propertiesFilePath = GlobalUtil.configDir + System.getProperty("file.separator") + H2_CONFIG_FILE_NAME;
		}
		return propertiesFilePath;
	}
	
	/**
	 * A missing file keeps the defaults. Other read errors are logged and swallowed, so
	 * construction still succeeds with the defaults.
	 */
	protected void loadPropertiesFile()
	{
		debug.debug(I18NUtil.getLocalizedMessage("Messages.Main.loading-properties-file-x", this.getH2PropertiesFilePath()));
		
		FileInputStream fis = null;
		try
		{
			File f = new File(this.getH2PropertiesFilePath());
			fis = new FileInputStream(f);
			Properties properties = new Properties();
			properties.load(fis);
			this.setValuesFromProperties(properties);
		}
		catch(FileNotFoundException e)
		{
			// a missing file is not an error; the defaults are kept
			debug.debug(I18NUtil.getLocalizedMessage("Errors.Main.properties-file-not-found", this.getH2PropertiesFilePath()));
		}
		catch (IOException e)
		{
			logger.error(e, "Errors.Main.failed-to-read-properties-file-x", new Object[] { this.getH2PropertiesFilePath() });
			
		} finally {
			// Closing in finally releases the stream on every path. A close failure is only
			// logged.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					logger.error(e, "Messages.Error.failed-to-close-output-stream", new Object[0]);
				}
			}
		}//end finally
	}//end method
	
	private void logDebugSet(String name, Object value)
	{
		debug.debug(".. Set " + name + " to '" + value + "'");
	}
	
	/**
	 * Each key that is present overrides its field, and absent keys leave the field unchanged. For
	 * example, CACHE_SIZE=8192 sets cacheSize to 8192. A non-integer or empty value makes
	 * Integer.valueOf throw NumberFormatException, which is not caught here or in
	 * loadPropertiesFile.
	 */
	protected void setValuesFromProperties(Properties properties)
	{
		if (properties == null)
			throw new IllegalArgumentException("setValuesFromPropeties called with null properties");
		
		if(properties.containsKey(CACHE_SIZE_KEY))
		{
			this.cacheSize = Integer.valueOf(properties.getProperty(CACHE_SIZE_KEY));
			logDebugSet(CACHE_SIZE_KEY, this.cacheSize);
		}
		
		if(properties.containsKey(DEFAULT_LOCK_TIMEOUT_KEY))
		{
			this.defaultLockTimeout = Integer.valueOf(properties.getProperty(DEFAULT_LOCK_TIMEOUT_KEY));
			logDebugSet(DEFAULT_LOCK_TIMEOUT_KEY, this.defaultLockTimeout);
		}
		
		if(properties.containsKey(LARGE_RESULT_BUFFER_SIZE_KEY))
		{
			this.largeResultBufferSize = Integer.valueOf(properties.getProperty(LARGE_RESULT_BUFFER_SIZE_KEY));
			logDebugSet(LARGE_RESULT_BUFFER_SIZE_KEY, this.largeResultBufferSize);
		}
		
		if(properties.containsKey(LOCK_TIMEOUT_KEY))
		{
			this.lockTimeout = Integer.valueOf(properties.getProperty(LOCK_TIMEOUT_KEY));
			logDebugSet(LOCK_TIMEOUT_KEY, this.lockTimeout);
		}
		
		if(properties.containsKey(QUERY_CACHE_SIZE_KEY))
		{
			this.queryCacheSize = Integer.valueOf(properties.getProperty(QUERY_CACHE_SIZE_KEY));
			logDebugSet(QUERY_CACHE_SIZE_KEY, this.queryCacheSize);
		}
	}//end method
	
	/**
	 * Each has-method reports whether its field is non-null, which decides both URL inclusion and
	 * how the value is logged.
	 */
	public Boolean hasCacheSize()
	{
		return cacheSize != null;
	}

	public Integer getCacheSize()
	{
		return cacheSize;
	}

	public Boolean hasDefaultLockTimeout()
	{
		return defaultLockTimeout != null;
	}

	public Integer getDefaultLockTimeout()
	{
		return defaultLockTimeout;
	}
	
	public Boolean hasLargeResultBufferSize()
	{
		return largeResultBufferSize != null;
	}
	
	public Integer getLargeResultBufferSize()
	{
		return largeResultBufferSize;
	}
	
	public Boolean hasLockTimeout()
	{
		return lockTimeout != null;
	}

	public Integer getLockTimeout()
	{
		return lockTimeout;
	}
	
	public Boolean hasMVCC()
	{
		return this.mvcc != null;
	}


	public Boolean getMVCC()
	{
		return mvcc;
	}

	public Boolean hasQueryCacheSize()
	{
		return queryCacheSize != null;
	}
	
	public Integer getQueryCacheSize()
	{
		return queryCacheSize;
	}
	
	/**
	 * Appends pairs in a fixed order, each starting with a semicolon. With no file the result is
	 * ;MVCC=true;DEFAULT_LOCK_TIMEOUT=60000;LOCK_TIMEOUT=60000, and CACHE_SIZE=8192 would add
	 * ;CACHE_SIZE=8192 after the timeouts. Because MVCC is always set, the result is never empty.
	 */
	protected String buildConnectionURLString()
	{
		StringBuilder builder = new StringBuilder();
		
		
		if (this.hasMVCC())
		{
			builder.append(";" + MVCC_KEY + "=" + mvcc);
		}
		
		if (this.hasDefaultLockTimeout())
		{
			builder.append(";" + DEFAULT_LOCK_TIMEOUT_KEY + "=" + defaultLockTimeout);
		}
		
		if (this.hasLockTimeout())
		{
			builder.append(";" + LOCK_TIMEOUT_KEY + "=" + lockTimeout);
		}
		
		if (this.hasCacheSize())
		{
			builder.append(";" + CACHE_SIZE_KEY + "=" + cacheSize);
		}
		
		if (this.hasLargeResultBufferSize())
		{
			builder.append(";" + LARGE_RESULT_BUFFER_SIZE_KEY + "=" + largeResultBufferSize);
		}
		
		if (this.hasQueryCacheSize())
		{
			builder.append(";" + QUERY_CACHE_SIZE_KEY + "=" + queryCacheSize);
		}
		
		return builder.toString();
	}//end method
	
	/**
	 * Built on the first call and cached, so every later call returns the same string.
	 */
	public synchronized String getConnectionURL()
	{
		if (this.connectionUrl == null)
		{
			this.connectionUrl = this.buildConnectionURLString();
		}
		return this.connectionUrl;
	}//end method
	
	private void logValue(Boolean isSet, String name, Object value)
	{
		if (isSet)
			debug.debug(name + " is set to '" + value + "'");
		else
			debug.debug(name + " is NOT set");
	}
	
	/**
	 * Returns early when debug is off, which avoids building the log strings.
	 */
	private void logValues()
	{
		if (!debug.isDebugEnabled())
		{
			return;
		}
		
		debug.debug("--- H2 Properties ---");
		this.logValue(this.hasCacheSize(), CACHE_SIZE_KEY, cacheSize);
		this.logValue(this.hasDefaultLockTimeout(), DEFAULT_LOCK_TIMEOUT_KEY, defaultLockTimeout);
		this.logValue(this.hasLargeResultBufferSize(), LARGE_RESULT_BUFFER_SIZE_KEY, largeResultBufferSize);
		this.logValue(this.hasLockTimeout(), LOCK_TIMEOUT_KEY, lockTimeout);
		this.logValue(this.hasMVCC(), MVCC_KEY, mvcc);
		this.logValue(this.hasQueryCacheSize(), QUERY_CACHE_SIZE_KEY, queryCacheSize);
		debug.debug("--- H2 Properties ---");
	}
}//end class
