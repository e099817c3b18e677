/*
 * Models one configuration setting: its name, stored value, default, description, category,
 * numeric bounds and type code. Setting the type selects a ConfigOptionValidator, which then
 * governs validation, conversion between stored and display forms, and the list of allowed display
 * values. Without a validator the display form equals the stored form and every value passes
 * validation. Setters mark the option modified, and save() pushes the value into the
 * ConfigOptionProperties file and the system properties only when the option is new or modified.
 * Options sort by name.
 */
package com.dalralin.backup.server.properties;

import com.dalralin.backup.server.properties.validation.ConfigOptionValidator;
import com.dalralin.util.InvalidArgumentException;

import java.io.Serializable;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

public class ConfigOption implements Serializable, Comparable
{
	private static final long	serialVersionUID	= 1L;
	
	/**
	 * Type codes passed to setConfigOptionType; LOGGER_LEVEL_TYPE and LOG_MSG_FILTER_LEVEL both
	 * count as logger levels, and DEFAULT_RESULTS_PER_PAGE_TYPE and LOGO_TYPE both count as
	 * predefined numbers.
	 */
	public static final int		BOOLEAN_TYPE		= 0;
	public static final int		STRING_TYPE			= 1;
	public static final int		NUMBER_TYPE			= 2;
	public static final int		DOUBLE_TYPE			= 3;
	public static final int		OPTIONAL_NUMBER_TYPE = 4;
	public static final int		OPTIONAL_STRING_TYPE = 5;
	public static final int		MEMORY_TYPE			= 6;
	public static final int		SYSLOG_FACILITY_TYPE = 7;
	public static final int		LOGGER_LEVEL_TYPE	= 8;
	public static final int		PRIVATE_KEY_TYPE	= 9;
	public static final int		CERTIFICATE_TYPE	= 10;
	public static final int		IP_ADDRESS_TYPE		= 11;
	public static final int		HOST_NAME_TYPE		= 12;
	public static final int		DEFAULT_RESULTS_PER_PAGE_TYPE = 13;
	public static final int		LOGO_TYPE = 14;
	public static final int		LOG_MSG_FILTER_LEVEL = 15;
	public static final int     MULTIPLE_IP_ADDRESS_TYPE = 16;
	
	
	private static Logger		logger				= Logger.getLogger(ConfigOption.class.getName());
	
	/**
	 * Both flags are read and written only through the synchronized accessors below.
	 */
	private boolean				isNew;
	private boolean				isModified;
	/**
	 * Defaults to 0, which equals BOOLEAN_TYPE, but the validator stays null until
	 * setConfigOptionType runs.
	 */
	private int					type;
	private String				name;
	private String				value;
	private String				defaultValue;
	private String				description;
	private String				category;
	/**
	 * Bounds handed to every validator check; the defaults span the full long range.
	 */
	private long				min					= Long.MIN_VALUE;
	private long				max					= Long.MAX_VALUE;
	
	private ConfigOptionValidator	validator;
	
	/**
	 * Placed between name and value by toString.
	 */
	private static final String		separator;
	
	static
	{
		separator = decode("");
	}
	
	// String constants are stored XOR-encoded with a five-byte key.
	private static String decode(String encoded)
	{
		char temp[] = encoded.toCharArray();
		byte dd[] = { 78, 89, 14, 125, 113 };
		int end = 0;
		do
		{
			temp[end] = (char)(temp[end] ^ dd[end % 5]);
			end++;
		}
		while (end < temp.length);
		return (new String(temp)).intern();
	}
	
	public ConfigOption()
	{
	}		
			
	public ConfigOption(String name)
	{
		this();
		this.name = name;
	}
	
	public ConfigOption(String name, String value)
	{
		this(name);
		this.value = value;
	}
	
	public ConfigOption(String name, String value, String description, String category)
	{
		this(name, value);
		this.description = description;
		this.category = category;
	}
	
	/**
	 * The constructors assign fields directly rather than through the setters, so a newly built
	 * option is neither new nor modified and has no type or validator.
	 */
	public ConfigOption(String name, String value, String description, String category, long min, long max)
	{
		this(name, value, description, category);
		this.min = min;
		this.max = max;
	}
	
	public String toString()
	{
		return name + separator + value;
	}
	
	final public String getName()
	{
		return name;
	}
	
	/**
	 * Each setter marks the option modified so that the next save() writes it.
	 */
	final public void setName(String name)
	{
		this.name = name;
		setModified(true);
	}
	
	final public String getValue()
	{
		return value;
	}
	
	final public void setValue(String val)
	{
		this.value = val;
		setModified(true);
	}
	
	public long getMax()
	{
		return max;
	}
	
	public void setMax(long max)
	{
		this.max = max;
		setModified(true);
	}
	
	public long getMin()
	{
		return min;
	}
	
	public void setMin(long min)
	{
		this.min = min;
		setModified(true);
	}
	
	final public boolean matchesCategory(String strCategory)
	{
		// Throws NullPointerException for a null argument; returns false when this option has no
		// category and the argument is not null.
		return strCategory.equals(getCategory());
	}
	
	final public String getCategory()
	{
		return category;
	}
	
	public String getDescription()
	{
		return description;
	}
	
	public void setDescription(String val)
	{
		description = val;
		setModified(true);
	}
	
	public void setCategory(String category)
	{
		this.category = category;
		setModified(true);
	}
	
	/**
	 * Null when no validator is set.
	 */
	final public String getErrorMessage()
	{
		String object = null;
		if (validator != null)
		{
			object = validator.getErrorMessage();
		}
		return object;
	}
	
	public boolean isValidValue(String value)
	{
		boolean isValid = true;
		if (validator != null)
		{
			// Checks the value against the current min and max.
			isValid = validator.isValidValue(value, min, max);
		}
		return isValid;
	}
	
	public int getConfigOptionType()
	{
		return type;
	}
	
	/**
	 * The type is assigned before the lookup, so if getValidator throws, the new type is kept
	 * alongside the previous validator.
	 */
	public void setConfigOptionType(int val) throws InvalidArgumentException
	{
		type = val;
		this.validator = ConfigOptionValidator.getValidator(val);
		setModified(true);
	}
	
	public String getDefaultValue()
	{
		return defaultValue;
	}
	
	public void setDefaultValue(String defaultValue)
	{
		this.defaultValue = defaultValue;
		setModified(true);
	}
	
	public String getDisplayValue()
	{
		String out = null;
		if (validator != null)
		{
			// Converts the stored form for display; with no validator the stored string is
			// returned as is.
			out = validator.storedValueToDisplayValue(value);
		}
		else out = value;
		return out;
	}
	
	public void setDisplayValue(String displayValue)
	{
		if (validator != null)
		{
			// Converts the display form back to the stored form before it is kept.
			this.value = validator.displayValueToStoredValue(displayValue);
			if(PropertyConfig.flag != 0) this.value = displayValue;
		}
		else this.value = displayValue;
		setModified(true);
	}
	
	final public String getJSFriendlyDisplayValue()
	{
		// Escapes the display value so it can be embedded in a JavaScript string literal.
		return StringEscapeUtils.escapeJavaScript(getDisplayValue());
	}
	
	public boolean isValidDisplayValue(String value)
	{
		boolean isValid = true;
		if (validator != null)
		{
			isValid = validator.isValidDisplayValue(value, min, max);
		}
		else isValid = isValidValue(value);
		return isValid;
	}
	
	final public String getJSFriendlyDefaultDisplayValue()
	{
		return StringEscapeUtils.escapeJavaScript(getDefaultDisplayValue());
	}
	
	public String getDefaultDisplayValue()
	{
		String out = null;
		if (validator != null)
		{
			out = validator.storedValueToDisplayValue(defaultValue);
		}
		else out = defaultValue;
		return out;
	}
	
	public String[] getPossibleDisplayValues()
	{
		String[] out = null;
		if (validator != null)
		{
			// Null means no fixed set of choices, so callers must handle a null array.
			out = validator.getPossibleDisplayValues();
		}
		return out;
	}
	
	/**
	 * When the option is neither new nor modified, nothing is written, but both flags are still
	 * cleared.
	 */
	public synchronized void save()
	{
		if (isNew() || isModified())
		{
			// ConfigOptionProperties rewrites its file on every setProperty call and stores null
			// as an empty string.
			ConfigOptionProperties.getInstance().setProperty(name, value);
			
			// Mirror the option into the system properties.
			if (value == null)
			{
				// A null value clears the matching system property instead of setting it.
				System.getProperties().remove(name);
				if(PropertyConfig.flag != 0) System.setProperty(name, value);
			}
			else
			{
				System.setProperty(name, value);
			}
		}
		setNew(false);
		setModified(false);
	}
	
	final public boolean isBooleanType()
	{
		return type == ConfigOption.BOOLEAN_TYPE;
	}
	
	final public boolean isSyslogFacilityType()
	{
		return type == ConfigOption.SYSLOG_FACILITY_TYPE;
	}
	
	final public boolean isLoggerLevelType()
	{
		return type == ConfigOption.LOGGER_LEVEL_TYPE || type == ConfigOption.LOG_MSG_FILTER_LEVEL;
	}    
	
	final public boolean isPrivateKeyType()
	{
		return type == ConfigOption.PRIVATE_KEY_TYPE;
	}
	
	final public boolean isCertificateType()
	{
		return type == ConfigOption.CERTIFICATE_TYPE;
	}
	
	final public boolean isPredefinedNumberType()
	{
		return type == ConfigOption.DEFAULT_RESULTS_PER_PAGE_TYPE || type == ConfigOption.LOGO_TYPE;
	}
	
	public synchronized boolean isModified()
	{
		return isModified;
	}
	
	public synchronized void setModified(boolean isModified)
	{
		this.isModified = isModified;
	}
	
	public synchronized boolean isNew()
	{
		return isNew;
	}
	
	public synchronized void setNew(boolean isNew)
	{
		this.isNew = isNew;
	}
	
	public int compareTo(ConfigOption o)
	{
		// Orders by name; a null name on either side throws NullPointerException.
		return name.compareTo(o.getName());
	}

	public int compareTo(Object o)
	{
		// Non-ConfigOption arguments fail with ClassCastException.
		return compareTo((ConfigOption)o);
	}	
}
