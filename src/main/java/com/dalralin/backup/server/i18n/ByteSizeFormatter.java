/*
 * Converts byte counts to text made of a one-decimal number and a unit label, and parses such text
 * back into bytes. getDisplayUnit picks the unit, the formatters divide by its byte count, and
 * getBytes multiplies by it.
 */
package com.dalralin.backup.server.i18n;

import java.io.Serializable;
import java.util.Formatter;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.Embeddable;

@Embeddable
public class ByteSizeFormatter implements Serializable {
	static final long serialVersionUID = 1L;
	protected static String  displayFormat = "%.1f %s";
	
	/**
	 * Matches an unsigned number with an optional fraction, whitespace, then a label without
	 * spaces. A sign or a missing space makes it fail.
	 */
	protected static Pattern parsePattern = Pattern.compile("^(\\d+(?:\\.\\d+)?)\\s+(\\S+)$");
	
	public static ByteUnit getDisplayUnit(Double bytes){
		ByteUnit displayUnit = ByteUnit.BYTES;
		
		// Relies on values() ascending in size. The last unit not above bytes wins, and the loop
		// stops at the first larger one.
		for(ByteUnit unit : ByteUnit.values()){
			if (bytes >= unit.getNumberOfBytes()) {
				displayUnit = unit;
			} else {
				break;
			}
		}
		return displayUnit;
	}
	
	public static String getFriendlyString(Long bytes){
		return getFriendlyString(new Double(bytes));
	}
	
	public static String getFriendlyString(Double bytes){
		// Locale.ROOT keeps '.' as the decimal separator, which parsePattern accepts.
		Formatter formatter = new Formatter(Locale.ROOT);
		
		try{
			ByteUnit currentUnit = getDisplayUnit(bytes);
			Double MAX_SIZE = bytes / (currentUnit.getNumberOfBytes());
			return formatter.format(displayFormat, MAX_SIZE, StringUtil.getLabel(currentUnit.getLabel())).toString();
		}finally{
			formatter.close();
		}	
	}
	
	public static String getFriendlyPerSecondString(Long bytes){
		return getFriendlyPerSecondString(new Double(bytes));
	}
	
	public static String getFriendlyPerSecondString(Double bytes){
		Formatter formatter = new Formatter();
		
		try{
			ByteUnit currentUnit = getDisplayUnit(bytes);
			Double MAX_SIZE = bytes / (currentUnit.getNumberOfBytes());
			return formatter.format(displayFormat, MAX_SIZE, StringUtil.getLabel(currentUnit.getPerSecondLabel())).toString();
		}finally{
			formatter.close();
		}
	}
	
	public static Double getBytes(String friendlyString){
		
		Matcher m = parsePattern.matcher(friendlyString);
		if(m.matches()){
			Double size = Double.valueOf(m.group(1));
			ByteUnit unit = ByteUnit.fromLabel(m.group(2));
			// Unknown labels become an exception rather than a null result.
			if(unit == null) throw new IllegalArgumentException("Invalid units specified");
			return size * unit.getNumberOfBytes();
		}
		throw new IllegalArgumentException("Invalid friendly byte string specified");
	}
}
