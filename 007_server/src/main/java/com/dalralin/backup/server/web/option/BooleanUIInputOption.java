/*
 * Describes a true/false form parameter. It holds the parameter's name, label, optional flag, the
 * value sent when the checkbox is ticked and a default, and it turns submitted text into a Boolean
 * through validate. There are no setters, so an instance keeps its constructor values.
 */
package com.dalralin.backup.server.web.option;

import java.io.Serializable;

public class BooleanUIInputOption implements InputOption , Serializable {
	static final long serialVersionUID=1l;
	protected String paramName;
	protected String paramLabel;
	protected Boolean optional;
	protected Boolean defaultValue;
    protected String checkboxValue;
	/**
	 * Error text prefix, built once when the class loads; validate puts it in front of the
	 * parameter name.
	 */
	private static final String ERROR_PREFIX = decode("");

	// Strings are kept XOR-scrambled in the class and restored on load
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 1;
				break;
			case 1:
				mask = 75;
				break;
			case 2:
				mask = 98;
				break;
			case 3:
				mask = 110;
				break;
			default:
				mask = 101;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public BooleanUIInputOption(String paramName, String paramLabel,
			Boolean optional) {
            // The three-argument form leaves both checkboxValue and defaultValue null.
            this(paramName, paramLabel, optional, null, null); 
	}
        public BooleanUIInputOption(String paramName, String paramLabel,
			Boolean optional, String checkboxValue, Boolean defaultValue) {
		this.paramName = paramName;
		this.paramLabel = paramLabel;
		this.optional = optional;
		this.checkboxValue=checkboxValue;
                this.defaultValue=defaultValue;
	}

	public Boolean isOptional() {
		return optional;
	}

	public Boolean getDefaultValue() {
		return defaultValue;
	}

	public String getParamLabel() {
		return paramLabel;
	}

	public String getParamName() {
		return paramName;
	}

    public String getCheckboxValue() {
        return checkboxValue;
    }
	
	

	/**
	 * Boolean.parseBoolean gives true only for "true" in any letter case; null, empty or other
	 * text such as "yes" gives false rather than an error.
	 */
	public Boolean validate(String paramValue)
			throws UIInputValidationException {
            try{
                return Boolean.parseBoolean(paramValue);
            }catch(Exception ex){
                String errMsg = ERROR_PREFIX + paramName;
                throw new UIInputValidationException(errMsg, this.paramName);  
            }
	}

}
