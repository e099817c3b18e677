/*
 * Describes a free-text form field with an optional maximum length. validate rejects blank input
 * on required fields and then rejects text longer than maxLength. Otherwise it returns the value
 * unchanged and untrimmed. fieldSize and defaultValue are only stored for the form and take no
 * part in validation.
 */
package com.dalralin.backup.server.web.option;

import java.io.Serializable;

public class StringUIInputOption implements InputOption, Serializable{
	static final long serialVersionUID=1l;
	protected String paramName;
	protected String paramLabel;
	protected Integer maxLength;
	protected Boolean optional;
	protected Integer fieldSize;
	protected String defaultValue;
	protected String currentValue;
	/**
	 * Message fragments used by index: 1 follows the label for a missing required value, and 0 and
	 * 2 surround the label before the limit in a too-long error.
	 */
	private static final String[] MESSAGES = {
		decode(""),
		decode(""),
		decode("")
	};

	// Strings are kept XOR-scrambled in the class and restored on load
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 125;
				break;
			case 1:
				mask = 30;
				break;
			case 2:
				mask = 21;
				break;
			case 3:
				mask = 126;
				break;
			default:
				mask = 123;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	public StringUIInputOption(String paramName, String paramLabel,
			Boolean optional) {
		this(paramName, paramLabel,optional,null);
	}
        public StringUIInputOption(String paramName, String paramLabel,
			Boolean optional, String defaultValue) {
                // In the full constructor, defaultValue comes before optional in the argument
                // order, and maxLength and fieldSize start null.
                this(paramName, paramLabel,defaultValue,optional,null,null);
        }
	public StringUIInputOption(String paramName, String paramLabel,
			String defaultValue, Boolean optional, Integer maxLength, Integer fieldSize) {
		this.paramName = paramName;
		this.paramLabel = paramLabel;
		this.defaultValue = defaultValue;
		this.maxLength=maxLength;
		this.fieldSize=fieldSize;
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

	public Integer getFieldSize() {
		return fieldSize;
	}

	public void setFieldSize(Integer fieldSize) {
		this.fieldSize = fieldSize;
	}

	public String validate(String paramValue) throws UIInputValidationException {
		if((paramValue == null || paramValue.trim().equals("")) && !optional) {
			throw new UIInputValidationException(this.paramLabel + MESSAGES[1],this.paramName);
		}
		// Length is counted on the raw text, spaces included: with maxLength 5, "abcde" passes and
		// "abcdef" fails. A null value skips this check, so an optional null is returned as null.
		if (this.maxLength!=null && paramValue != null && paramValue.length()>this.maxLength) {
			throw new UIInputValidationException(MESSAGES[0] + paramLabel + MESSAGES[2] + this.maxLength,this.paramName);
		}
		return paramValue;
	}

	
	
}
