/*
 * Holds one process-wide Properties table, created lazily and backed by a file whose path joins a
 * system property value to a fixed file name. The constructor loads that file, and setProperty,
 * removeProperty and removeAll each rewrite the whole file at once through store(). I/O failures
 * are logged, never thrown, so callers cannot tell from a return value that a load or write
 * failed. Both getProperty overloads treat blank values as missing.
 */
package com.dalralin.backup.server.properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ConfigOptionProperties extends Properties
{
	private static Logger		logger						= Logger.getLogger(ConfigOptionProperties.class.getName());
	private static final long	serialVersionUID			= 1L;
	public static final String	CONFIG_OPTION_PROPERTIES_FILE_NAME;
	private File				propertiesFile;
	
	private static ConfigOptionProperties singleton;
	
	/**
	 * Synchronized on the class, so concurrent first calls create only one instance.
	 */
	public static synchronized ConfigOptionProperties getInstance()
	{
		if (singleton == null)
		{
			singleton = new ConfigOptionProperties();
		}
		return singleton;
	}
	
	private ConfigOptionProperties()
	{
		propertiesFile = new File(getConfigOptionPropertiesLocation());
		load();
	}
	
	public synchronized void load()
	{
		FileInputStream fis = null;
		try
		{
			// Creates an empty file if none exists, so a first run loads an empty table rather
			// than failing.
			propertiesFile.createNewFile();
			if(logger.isDebugEnabled())
				logger.debug(stringTable[1] + propertiesFile.getAbsolutePath());
			fis = new FileInputStream(propertiesFile);
			// Adds the file's entries to the current table without clearing it first, so keys
			// already in memory but absent from the file remain.
			super.load(fis);
		}
		catch (IOException ioe)
		{
			logger.error(stringTable[0], ioe);
		}
		finally
		{
			try
			{
				if (fis != null) fis.close();
			}
			catch (IOException ioe)
			{
				logger.error(stringTable[2], ioe);
			}
		}
	}
	
	public synchronized void store()
	{
		FileOutputStream fos = null;
		try
		{
			propertiesFile.createNewFile();
			if(logger.isDebugEnabled())
				logger.debug(stringTable[5] + propertiesFile.getAbsolutePath());
			// Opening the stream truncates the file; the full table is then written back.
			fos = new FileOutputStream(propertiesFile);
			store(fos, stringTable[4]);
		}
		catch (IOException ioe)
		{
			logger.error(stringTable[6], ioe);
		}
		finally
		{
			try
			{
				if (fos != null) fos.close();
			}
			catch (IOException ioe)
			{
				logger.error(stringTable[2], ioe);
			}
		}
	}
	
	public synchronized Object setProperty(String key, String val)
	{
		Object object;
		
		// Null becomes an empty string because a Hashtable rejects null values; the getProperty
		// overloads later treat that empty string as absent.
		if (val == null) val = "";
		
		object = super.setProperty(key, val);
		
		store();

		return object;
	}
	
	public synchronized Object removeProperty(String key)
	{
		Object obj = super.remove(key);
		store();
		return obj;
	}
	
	public synchronized void removeAll()
	{
		super.clear();
		store();
	}
	
	public static String getConfigOptionPropertiesLocation()
	{
		return System.getProperty(stringTable[3]) + 
			 ""  + CONFIG_OPTION_PROPERTIES_FILE_NAME;
	}
	
	public String getProperty(String key, String defaultValue)
	{
		String s = super.getProperty(key, defaultValue);
		// Blank values fall back to the default: a stored "  " with default "10" returns "10".
		if (s == null || s.trim().length() == 0) s = defaultValue;
		return s;
	}
	
	public String getProperty(String key)
	{
		String s = super.getProperty(key);
		// Blank or missing values both come back as null.
		if (s == null || s.trim().length() == 0) s = null;
		return s;
	}
	private static final String stringTable [];
	static
	{
		CONFIG_OPTION_PROPERTIES_FILE_NAME = decode("");
		String as[] = new String[7];
		as[0] = decode("");
		as[1] = decode("");
		as[2] = decode("");
		as[3] = decode("");
		as[4] = decode("");
		as[5] = decode("");
		as[6] = decode("");
		stringTable = as;
	}

	// String constants are stored XOR-encoded with a five-byte key.
	private static String decode(String encoded)
	{
		char temp[] = encoded.toCharArray();
		// Each class uses its own key.
		byte dd[] = { 62, 38, 76, 75, 116 };
		int end = 0;
		do
		{
			temp[end] = (char)(temp[end] ^ dd[end % 5]);
			end++;
		}
		while (end < temp.length);
		return (new String(temp)).intern();
	}

}
