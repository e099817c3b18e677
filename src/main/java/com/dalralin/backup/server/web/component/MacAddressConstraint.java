/*
 * ZK input constraint that accepts a MAC address in any of four forms: six hex pairs joined by
 * hyphens, six hex pairs joined by colons, three four-digit hex groups joined by dots, or twelve
 * bare hex digits. Hex letters may be in either case.
 */
package com.dalralin.backup.server.web.component;

import com.dalralin.backup.server.web.ELFunctions;

import java.util.regex.Pattern;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

public class MacAddressConstraint implements Constraint {
	protected static final Pattern FORMAT_1_PATTERN = Pattern.compile("^(?:[a-fA-F0-9]{2}[-]){5}[a-fA-F0-9]{2}$");
	protected static final Pattern FORMAT_2_PATTERN = Pattern.compile("^(?:[a-fA-F0-9]{2}[:]){5}[a-fA-F0-9]{2}$");
	protected static final Pattern FORMAT_3_PATTERN = Pattern.compile("^(?:[a-fA-F0-9]{4}\\.){2}[a-fA-F0-9]{4}$");
	protected static final Pattern FORMAT_4_PATTERN = Pattern.compile("^[a-fA-F0-9]{12}$");

	@Override
	public void validate(Component comp, Object value) throws WrongValueException {
		// null and empty strings are not validated
		if (value == null || value.toString().trim().isEmpty()) {
			return;
		}
		// The value is trimmed before matching, so surrounding spaces are allowed. For example,
		// "00:1a:2B:3C:4D:5E" passes but "00-1A:2B-3C:4D-5E" fails, because each pattern allows
		// only one separator.
		String stringVal = value.toString().trim();
		if (!FORMAT_1_PATTERN.matcher(stringVal).matches() && !FORMAT_2_PATTERN.matcher(stringVal).matches() && !FORMAT_3_PATTERN.matcher(stringVal).matches() && !FORMAT_4_PATTERN.matcher(stringVal).matches())
				throw new WrongValueException(comp, ELFunctions.getMessage("Messages.invalid-mac-address"));

	}

}
