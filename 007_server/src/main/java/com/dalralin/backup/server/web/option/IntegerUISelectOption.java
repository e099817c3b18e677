/*
 * Describes a form field whose value must be one of a fixed set of integer keys, each paired with
 * display text. validate parses the submitted text and then requires the number to be a key of the
 * options map. getSelectBox builds the drop-down from the same map, so the accepted values and the
 * shown choices come from one source. Only the five-argument constructor sets the map; the shorter
 * constructors leave it null.
 */
package com.dalralin.backup.server.web.option;

import com.dalralin.util.web.util.SelectBox;
import com.dalralin.util.web.util.SelectOption;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public class IntegerUISelectOption implements UISelectOption, Serializable {
	static final long serialVersionUID=1l;
	protected String paramName;
	protected String paramLabel;
	protected Boolean optional;
	/**
	 * Keys are expected to be Integer and values String, because getSelectBox iterates the keys as
	 * Integer and casts each value to String.
	 */
	protected Map options;
	protected Integer defaultValue;
	private static final String ERROR_PREFIX = decode("");

	// Strings are kept XOR-scrambled in the class and restored on load
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 42;
				break;
			case 1:
				mask = 102;
				break;
			case 2:
				mask = 71;
				break;
			case 3:
				mask = 47;
				break;
			default:
				mask = 125;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public IntegerUISelectOption(String paramName, String paramLabel,
			Boolean optional) {
		this(paramName, paramLabel, optional, null);
	}

	public IntegerUISelectOption(String paramName, String paramLabel,
			Boolean optional, Integer defaultValue) {
		this(paramName, paramLabel, optional, defaultValue, null);
	}

	public IntegerUISelectOption(String paramName, String paramLabel,
			Boolean optional, Integer defaultValue, Map options) {
		this.paramName = paramName;
		this.paramLabel = paramLabel;
		this.defaultValue = defaultValue;
		this.options = options;
		this.optional=optional;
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

	/**
	 * Null, blank or non-numeric text fails parsing, so the optional flag has no effect here.
	 * Membership is tested with a boxed Integer, so a map whose keys are Long or String never
	 * matches, even for the same number.
	 */
	public Integer validate(String paramValue) throws UIInputValidationException {
		Integer newValue;
		try {
			newValue = Integer.parseInt(paramValue);
		} catch (NumberFormatException e) {
			throw new UIInputValidationException(
					ERROR_PREFIX + paramLabel + "",
					this.paramName);
		}
		if (!this.options.containsKey(newValue)) {
			throw new UIInputValidationException(
					ERROR_PREFIX + paramLabel + "",
					this.paramName);
		}
		return newValue;
	}

	/**
	 * Options appear in the map's iteration order, so a sorted or insertion-ordered map decides
	 * the order shown.
	 */
	public SelectBox getSelectBox() {
		SelectBox sb = new SelectBox(paramName);
		Set<Integer> keys = options.keySet();
		for (Integer key : keys) {
			sb.add(new SelectOption(key.intValue(), (String) options.get(key)));
		}

		return sb;
	}

}
