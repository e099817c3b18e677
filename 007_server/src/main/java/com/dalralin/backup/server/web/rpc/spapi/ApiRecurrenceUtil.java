/*
 * Builds Recurrence schedules for the API from a numeric frequency code plus checked hour, minute
 * and day fields, and turns a Recurrence back into a map for API replies. createRecurrence picks
 * one builder per code, and each builder stores that same code as the Recurrence frequency, so
 * toMapForApi and frequencyToString can later branch on it. Every error text, map key and
 * frequency name is read from the messages table, which the static initializer fills when the
 * class loads.
 */
package com.dalralin.backup.server.web.rpc.spapi;

import com.dalralin.backup.server.web.util.recurrenceUtil.RecurrenceUtil;
import com.dalralin.util.ServerException;

import edu.columbia.cpl.Recurrence;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;

public class ApiRecurrenceUtil {
	/**
	 * The meaning of param2 depends on the code: it is the interval for 1, the minute for 2
	 * through 5, and it is ignored for 7. Codes 3 to 5 need exactly one entry in hours, while code
	 * 2 takes the whole array; weekDayMonthDays is read only by codes 4 and 5. Any other code, for
	 * example 6, is rejected and the code is appended to the error text.
	 */
	protected static Recurrence createRecurrence(int frequency, int param2, int[] hours, int[] weekDayMonthDays)
	throws ServerException {
		Recurrence recurrence = null;
		switch (frequency) {
		case 1:
			recurrence = createMinutelyRecurrence(param2);
			break;
		case 2:
			recurrence = createHourlyRecurrence(param2, hours);
			break;
		case 3:
			// The null or empty check must come before hours[0] is read, so a missing array gives
			// a ServerException rather than a runtime error.
			if (hours == null || hours.length == 0) {
				throw new ServerException(messages[7]);
			} else if (hours.length > 1) {
				throw new ServerException(messages[6] + frequencyToString(frequency) + messages[5]);
			}
			recurrence = createDailyRecurrence(hours[0], param2);
			break;
		case 4:
			if (hours == null || hours.length == 0) {
				throw new ServerException(messages[7]);
			} else if (hours.length > 1) {
				throw new ServerException(messages[6] + frequencyToString(frequency) + messages[5]);
			}
			recurrence = createWeeklyRecurrence(hours[0], param2, weekDayMonthDays);
			break;
		case 5:
			if (hours == null || hours.length == 0) {
				throw new ServerException(messages[7]);
			} else if (hours.length > 1) {
				throw new ServerException(messages[6] + frequencyToString(frequency) + messages[5]);
			}
			recurrence = createMonthlyRecurrence(hours[0], param2, weekDayMonthDays);
			break;
		case 7:
			// The current time becomes the start of the run-now schedule.
			recurrence = createRunNoRecurrence(Calendar.getInstance());
			break;
		default:
			throw new ServerException(messages[4] + frequency);
		}
		return recurrence;
	}

	/**
	 * No interval or by-fields are set; the only timing data is the start calendar that the caller
	 * passes in.
	 */
	protected static Recurrence createRunNoRecurrence(Calendar calendar) {
		Recurrence recurrence = new Recurrence(RecurrenceUtil.EPOCH, RecurrenceUtil.DURATION);
		recurrence.setFrequency(7);
		recurrence.setDtStart(calendar);
		return recurrence;
	}

	protected static Recurrence createMinutelyRecurrence(int interval)
	throws ServerException {
		// Zero or a negative interval is rejected, and there is no upper limit.
		if (interval < 1)
			throw new ServerException(messages[0]);
		Recurrence recurrence = new Recurrence(RecurrenceUtil.EPOCH, RecurrenceUtil.DURATION);
		recurrence.setFrequency(1);
		recurrence.setInterval(interval);
		return recurrence;
	}

	/**
	 * The single minute applies to every listed hour, and the hour values are not range-checked
	 * here. For example, minute 15 with hours {2,14} gives byMinute {15} and byHour {2,14}.
	 */
	protected static Recurrence createHourlyRecurrence(int minute, int[] hours)
	throws ServerException {
		if (minute < 0 || minute > 59)
			throw new ServerException(messages[2]);
		if (hours == null || hours.length == 0)
			throw new ServerException(messages[8]);

		Recurrence recurrence = new Recurrence(RecurrenceUtil.EPOCH, RecurrenceUtil.DURATION);
		recurrence.setFrequency(2);
		recurrence.setInterval(1);
		recurrence.setByMinute(new int[] { minute });
		recurrence.setByHour(hours);
		return recurrence;
	}

	protected static Recurrence createDailyRecurrence(int hour, int minute)
	throws ServerException {
		if (minute < 0 || minute > 59)
			throw new ServerException(messages[2]);
		if (hour < 0 || hour > 23) {
			throw new ServerException(messages[3]);
		}
		Recurrence recurrence = new Recurrence(RecurrenceUtil.EPOCH, RecurrenceUtil.DURATION);
		recurrence.setFrequency(3);
		recurrence.setInterval(1);
		recurrence.setByMinute(new int[] { minute });
		recurrence.setByHour(new int[] { hour });
		return recurrence;
	}

	protected static Recurrence createWeeklyRecurrence(int hour, int minute, int[] days)
	throws ServerException {
		if (minute < 0 || minute > 59) {
			throw new ServerException(messages[2]);
		}
		if (hour < 0 || hour > 23) {
			throw new ServerException(messages[3]);
		}
		if (days == null || days.length == 0) {
			throw new ServerException(messages[1]);
		}
		Recurrence recurrence = new Recurrence(RecurrenceUtil.EPOCH, RecurrenceUtil.DURATION);
		recurrence.setFrequency(4);
		recurrence.setInterval(1);
		recurrence.setByMinute(new int[] { minute });
		recurrence.setByHour(new int[] { hour });
		// The weekday values are not range-checked here; they are converted by the RecurrenceUtil
		// helper with a position of 0.
		recurrence.setByDay(RecurrenceUtil.intArrayToDayAndPositionArray(days, 0));
		return recurrence;
	}

	protected static Recurrence createMonthlyRecurrence(int hour, int minute, int[] monthDays)
	throws ServerException {
		if (minute < 0 || minute > 59) {
			throw new ServerException(messages[2]);
		}
		if (hour < 0 || hour > 23) {
			throw new ServerException(messages[3]);
		}
		if (monthDays == null || monthDays.length == 0) {
			throw new ServerException(messages[9]);
		} else if (monthDays.length > 1) {
			throw new ServerException(messages[11] + frequencyToString(5) + messages[5]);
		}
		for (int d : monthDays) {
			if (d < 1 || d > 31) {
				throw new ServerException(messages[10]);
			}
		}

		Recurrence recurrence = new Recurrence(RecurrenceUtil.EPOCH, RecurrenceUtil.DURATION);
		recurrence.setFrequency(5);
		recurrence.setInterval(1);
		recurrence.setByMinute(new int[] { minute });
		recurrence.setByHour(new int[] { hour });
		recurrence.setByMonthDay(ArrayUtils.subarray(monthDays, 0, 1));
		return recurrence;
	}
	
	/**
	 * The third key holds the interval when the frequency is 1. Otherwise it holds the first
	 * byMinute value, or 0 when there is none. The day entry holds the month days for code 5, the
	 * weekdays converted back to ints for code 4, and an empty array for all other codes. r must
	 * not be null, since getFrequency is called on it at once.
	 */
	public static Map toMapForApi(Recurrence r){
		Map map = new HashMap();
		map.put(messages[22],r.getFrequency());
		map.put(messages[21],frequencyToString(r.getFrequency()));
		if(r.getFrequency() == 1){
			map.put(messages[23],r.getInterval());
		}else{
			if(r.getByMinute() != null && r.getByMinute().length > 0){
				map.put(messages[23],r.getByMinute()[0]);
			}else{
				map.put(messages[23],new Integer(0));
			}
			
		}
		map.put(messages[19],TypeUtil.toObjectArray(r.getByHour()));
		if(r.getFrequency() == 5){
			map.put(messages[20],TypeUtil.toObjectArray(r.getByMonthDay()));
		}else if(r.getFrequency() == 4){
			map.put(messages[20],TypeUtil.toObjectArray(RecurrenceUtil.dayAndPositionArrayToIntArray(r.getByDay())));
		}else{
			map.put(messages[20],new Object[0]);
		}
		return map;
	}
	
	/**
	 * An unknown code gives a prefix text followed by the number, and createRecurrence also uses
	 * this text in its error messages.
	 */
	public static String frequencyToString(int frequency){
		switch (frequency) {
			case 1:
				return messages[18];
			case 2:
				return messages[13];
			case 3:
				return messages[16];
			case 4:
				return messages[15];
			case 5:
				return messages[14];
			case 7:
				return messages[12];
			default:
				return messages[17] + frequency + "";
		}
	}
	
	/**
	 * Holds the error texts, map keys and frequency names, used by index throughout the class.
	 */
	private static final String[] messages;
	
	// Decodes the string table: each character is XORed with a repeating five-value key.
	static {
		String[] encoded = new String[] {
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""
		};
		String[] decoded = new String[encoded.length];
		// Each entry is decoded on its own, and its key position starts again at zero for every
		// string.
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 5) {
				case 0:
					key = 80;
					break;
				case 1:
					key = 7;
					break;
				case 2:
					key = 71;
					break;
				case 3:
					key = 69;
					break;
				default:
					key = 71;
					break;
				}
				chars[i] ^= key;
				i++;
			} while (i < chars.length);
			decoded[n] = new String(chars).intern();
		}
		messages = decoded;
	}
}
