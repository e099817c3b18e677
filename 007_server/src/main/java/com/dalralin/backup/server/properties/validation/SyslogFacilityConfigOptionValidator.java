/*
 * Supplies the predefined-string validator it extends with a fixed list of twenty accepted syslog
 * facility names and the type code 7. Each name is built once at class load by passing a stored
 * literal through decodeChars and then decodeString.
 */
package com.dalralin.backup.server.properties.validation;

/**
 * Validates values for SyslogFacility type config options.
 * 
 */
@SuppressWarnings("all")
public class SyslogFacilityConfigOptionValidator extends PredefinedStringConfigOptionValidator {
	private static final long serialVersionUID = 1L;

	/**
	 * Declared before FACILITIES so that static initialization has already set it when the array
	 * takes its value; moving it below would leave a null in the list.
	 */
	public static final String DEFAULT_FACILITY = decodeString(decodeChars(""));

	public static final String[] FACILITIES = new String[] {
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			DEFAULT_FACILITY,
			decodeString(decodeChars("")),
			decodeString(decodeChars(""))
	};

	/**
	 * Creates a new SyslogFacilityConfigOptionValidator.
	 */
	public SyslogFacilityConfigOptionValidator() {
		super();
	}

	@Override
	public int getConfigOptionType() {
		return 7;
	}

	@Override
	public String[] getPossibleDisplayValues() {
		return FACILITIES;
	}

	// --- Decoding of obfuscated string constants ---
	private static char[] decodeChars(String s) {
		// An array of two or more chars comes back unchanged, while a single char is XORed with
		// 0x79.
		char[] chars = s.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length >= 2) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 0x79;
		return chars;
	}

	private static String decodeString(char[] chars) {
		int at = 0;
		do {
			int key;
			// The key cycles by position through five values; for example, position 7 gives 7 % 5
			// = 2 and key 90.
			switch (at % 5) {
				case 0:
					key = 20;
					break;
				case 1:
					key = 8;
					break;
				case 2:
					key = 90;
					break;
				case 3:
					key = 68;
					break;
				default:
					key = 121;
					break;
			}
			chars[at] = (char) (chars[at] ^ key);
			at++;
		} while (at < chars.length);
		return new String(chars).intern();
	}
}
