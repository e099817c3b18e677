/*
 * Describes a form field whose value must be one of the String keys of an options map, each key
 * paired with the text shown for it. validate accepts a submitted value only if it is a key of the
 * map and returns it unchanged. getSelectBox turns each entry into a select option, in the map's
 * iteration order. Only the five-argument constructor sets the map; the others leave it null.
 */
package com.dalralin.backup.server.web.option;

import com.dalralin.util.web.util.SelectBox;
import com.dalralin.util.web.util.SelectOption;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public class StringUISelectOption implements UISelectOption, Serializable {
	static final long serialVersionUID=1l;
	protected String paramName;
	protected String paramLabel;
	protected Boolean optional;
	/**
	 * Keys and values are expected to be Strings, because getSelectBox iterates the keys as String
	 * and casts each value.
	 */
	protected Map options;
	protected String defaultValue;
	private static final String ERROR_PREFIX = decode("");

	// Strings are kept XOR-scrambled in the class and restored on load
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 48;
				break;
			case 1:
				mask = 123;
				break;
			case 2:
				mask = 21;
				break;
			case 3:
				mask = 9;
				break;
			default:
				mask = 71;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
        
	public StringUISelectOption(String paramName, String paramLabel,
			Boolean optional) {
		this(paramName, paramLabel, optional, null);
	}

	public StringUISelectOption(String paramName, String paramLabel,
			Boolean optional, String defaultValue) {
		this(paramName, paramLabel, optional, defaultValue, null);
	}

	public StringUISelectOption(String paramName, String paramLabel,
			Boolean optional, String defaultValue, Map options) {
		this.paramName = paramName;
		this.paramLabel = paramLabel;
		this.defaultValue = defaultValue;
		this.options = options;
                this.optional=optional;
	}
        
        @Override
	public Boolean isOptional() {
		return optional;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public String getParamLabel() {
		return paramLabel;
	}

	public String getParamName() {
		return paramName;
	}

	/**
	 * The match is exact, counting letter case and surrounding spaces, so "Daily " does not match
	 * the key "Daily". The error names paramName rather than the label. The optional flag is not
	 * consulted, so a blank value passes only if it is itself a key.
	 */
	public String validate(String paramValue) throws UIInputValidationException {		
		if(!this.options.containsKey(paramValue)) {
			throw new UIInputValidationException(ERROR_PREFIX+this.paramName+"",this.paramName);
		}
		return paramValue;
	}

	/**
	 * Each key becomes the value the option submits, and the text mapped to it becomes the label
	 * shown.
	 */
	public SelectBox getSelectBox() {
		SelectBox sb = new SelectBox(this.paramName);	
		Set<String> keys = options.keySet();
		for(String key : keys) {			
			sb.add(new SelectOption(key, (String)options.get(key)));
		}
		return sb;
	}

	
	
	
}
