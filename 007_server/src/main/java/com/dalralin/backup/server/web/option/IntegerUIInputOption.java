/*
 * Describes an integer form field and checks submitted text against it. validate first calls
 * validateString, which rejects blank input on required fields and parses the rest. It then calls
 * validateInteger, which checks the parsed number against the optional minimum and maximum. A
 * blank optional field returns null and skips the range check. The order of the bounds is checked
 * only in the constructor, so setMinValue can later change the minimum without that check, and
 * maxLength and fieldSize are only stored here with no effect on validation.
 */
package com.dalralin.backup.server.web.option;

import java.io.Serializable;

public class IntegerUIInputOption implements InputOption, Serializable{
	static final long serialVersionUID=1l;
	protected String paramName;
	protected String paramLabel;
	protected Integer defaultValue;
	protected Boolean optional;
	protected Integer minValue;
	protected Integer maxValue;
	protected Integer maxLength;
	protected Integer fieldSize;
	/**
	 * Message fragments used by index: 0 for bounds in the wrong order, 1 after the label for a
	 * missing required value, 2 before the label for text that will not parse, and 3 and 4 around
	 * the label in range errors.
	 */
	private static final String[] MESSAGES = {
		decode(""),
		decode(""),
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
				mask = 85;
				break;
			case 1:
				mask = 57;
				break;
			case 2:
				mask = 80;
				break;
			case 3:
				mask = 56;
				break;
			default:
				mask = 87;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	public IntegerUIInputOption(String paramName, String paramLabel,
			Boolean optional) {
		// Chains through the four-argument form to the full constructor, so defaultValue, minValue
		// and maxValue all start null.
		this(paramName, paramLabel, optional, null);
	}
	
	public IntegerUIInputOption(String paramName, String paramLabel,
			Boolean optional, Integer defaultValue) {
		this(paramName, paramLabel, optional, defaultValue, null, null);
	}

	/**
	 * @param minValue minimum integer value allowed defaults to null meaning no minimum value
	 * @param maxValue maximum integer value allowed defaults to null meaning no maximum value
	 */
	public IntegerUIInputOption(String paramName, String paramLabel,
			Boolean optional, Integer defaultValue, Integer minValue, Integer maxValue) {
		this.paramName = paramName;
		this.paramLabel = paramLabel;
		this.defaultValue = defaultValue;
		this.optional = optional;
		// When both bounds are given they must be strictly increasing: min 5 with max 5 is
		// rejected, while one bound alone, or none, is accepted.
		if(minValue!=null && maxValue!=null && minValue>=maxValue) {		
			throw new IllegalArgumentException(MESSAGES[0]);
		}		
		this.minValue=minValue;
		this.maxValue=maxValue;	
	}

	public Integer getDefaultValue() {
		return defaultValue;
	}

	public String getParamLabel() {
		return paramLabel;
	}

	public String getParamName() {
		return paramName;
	}

	@Override
	public Boolean isOptional() {
		return optional;
	}

	public Integer getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(Integer maxLength) {
		this.maxLength = maxLength;
	}

	public Integer getFieldSize() {
		return fieldSize;
	}

	public void setFieldSize(Integer fieldSize) {
		this.fieldSize = fieldSize;
	}
	
	public Integer getMinValue() {
		return minValue;
	}
	
	public void setMinValue(Integer minValue) {
		this.minValue = minValue;
	}
	
	/**
	 * Returns null for blank optional input; otherwise it returns the parsed value once it has
	 * passed the range check.
	 */
	public Integer validate(String paramValue) throws UIInputValidationException {		
		Integer newValue = validateString(paramValue);
		if (newValue != null )
			validateInteger(newValue);
		return newValue;
	}

	protected Integer validateString(String paramValue) throws UIInputValidationException {
		// Blank means null or whitespace only, and on a required field this fails before any
		// parsing.
		if ((paramValue == null || paramValue.trim().equals("")) && !optional) {
			throw new UIInputValidationException(paramLabel + MESSAGES[1], this.paramName);
		}
		if (paramValue != null && !paramValue.trim().equals("")) {
			try {
				// Parses the untrimmed text, so " 42" passes the blank test but throws
				// NumberFormatException here, which is reported as a validation error.
				return Integer.parseInt(paramValue);
			} catch (NumberFormatException e) {
				throw new UIInputValidationException(
						MESSAGES[2] + paramLabel, this.paramName);
			}			
		}
		return null;
	}
	
	/**
	 * Both bounds are inclusive: with minValue 1 and maxValue 10, the values 1 and 10 pass, and 0
	 * and 11 fail.
	 */
	protected void validateInteger(Integer value) throws UIInputValidationException {
		if( minValue!=null && value<minValue) {
			throw new UIInputValidationException(
				MESSAGES[3] + paramLabel + MESSAGES[4] + minValue, this.paramName);		
		}				
		if (maxValue!=null && value>maxValue) {
			throw new UIInputValidationException(
				MESSAGES[3] + paramLabel + MESSAGES[4] + minValue, this.paramName);		
		}		
	}

	
	
}
