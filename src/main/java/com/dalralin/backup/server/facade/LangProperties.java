/*
 * Holds the server's default locale, default time zone and a remember-me flag, and reads or writes
 * them as a Java properties file under three fixed keys. loadFromFile overwrites a field only when
 * its key is present and parses to a usable value, so otherwise the field keeps its earlier or
 * initial value. saveToFile writes only the non-null fields. A locale written as "en_US" is read
 * back by parseLocaleString into the same language and country.
 */
package com.dalralin.backup.server.facade;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

public class LangProperties {
	
	protected Locale defaultServerLocale = null;
	protected TimeZone defaultTimezone = null;
	protected Boolean rememberMeEnabled = true;
	
	protected static final String DEFAULT_SERVER_LOCALE = "default-server-locale";
	protected static final String DEFAULT_TIMEZONE = "default-timezone";
	protected static final String REMEMBER_ME_ENABLED = "remember-me-enabled";
	
	
	
	public LangProperties() {
	
	}
	/**
	 * Loads the named file at once; if the file is missing, the defaults stay in place.
	 */
	public LangProperties(String filename) throws IOException {
		this();
		loadFromFile(new File(filename));
	}
	
	public Locale getDefaultServerLocale() {
		return defaultServerLocale;
	}
	public void setDefaultServerLocale(Locale defaultServerLocale) {
		this.defaultServerLocale = defaultServerLocale;
	}
	public TimeZone getDefaultTimezone() {
		return defaultTimezone;
	}
	public void setDefaultTimezone(TimeZone defaultTimezone) {
		this.defaultTimezone = defaultTimezone;
	}

	public Boolean getRememberMeEnabled() {
		return rememberMeEnabled;
	}
	public void setRememberMeEnabled(Boolean rememberMeEnabled) {
		this.rememberMeEnabled = rememberMeEnabled;
	}
	
	/**
	 * Splits on underscores into language, country and variant: "en_US" gives Locale("en", "US"),
	 * while a string with four or more parts matches no case and yields null.
	 */
	public static Locale parseLocaleString(String localeString) {
		if (localeString == null) {
			return null;
		}
		String [] s = localeString.split("_");
		Locale l = null;
		
		switch(s.length) {
			case 1:
				l = new Locale(s[0]);
				break;
			case 2:
				l = new Locale(s[0], s[1]);
				break;
			case 3:
				l = new Locale(s[0], s[1], s[2]);
				break;
		}
		return l;
	}

	public void loadFromFile(File file) throws IOException {
		Properties p = new Properties();
		// A missing file is not an error: the empty Properties leaves every field unchanged.
		if (file.exists()) {
			FileInputStream fis = new FileInputStream(file);
			try {
				p.load(fis);
			} finally { 
				fis.close();
			}
		}
		
		String locale = p.getProperty(DEFAULT_SERVER_LOCALE);
		if (locale != null) {
			Locale l = parseLocaleString(locale);
			if (l != null) {
				defaultServerLocale = l;
			}
		}
		
		String timezone = p.getProperty(DEFAULT_TIMEZONE);
		if (timezone != null) {
			TimeZone tz = TimeZone.getTimeZone(timezone);
			// TimeZone.getTimeZone falls back to GMT for an unknown ID, so comparing IDs rejects
			// that fallback: "Mars/Base" returns GMT, the IDs differ, and the field is left as it
			// was.
			if (tz.getID().equals(timezone)) {
				// avoid applying default
				defaultTimezone = tz;
			}
		}
		
		String rememberme = p.getProperty(REMEMBER_ME_ENABLED);
		if (rememberme != null) {
			// Any value other than a case-insensitive "true" parses to false.
			rememberMeEnabled = Boolean.parseBoolean(rememberme);
		}
	}
	
	public void saveToFile(String filename) throws IOException {
		saveToFile(new File(filename));
	}
	public void saveToFile(File file) throws IOException {
		Properties p = new Properties();
		
		if (defaultServerLocale != null) {
			p.put(DEFAULT_SERVER_LOCALE, defaultServerLocale.toString());
		}
		if (defaultTimezone != null) {
			p.put(DEFAULT_TIMEZONE, defaultTimezone.getID());
		}
		if (rememberMeEnabled != null) {
			p.put(REMEMBER_ME_ENABLED, rememberMeEnabled.toString());
		}
		
		// Replaces any existing file; the stream is closed even if store fails.
		FileOutputStream fos = new FileOutputStream(file);
		try {
			p.store(fos, "");
		} finally {
			fos.close();
		}
	}
}
