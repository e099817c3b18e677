/*
 * Replaces month, day, two- and four-digit year, hour, minute and second placeholders in a file
 * name template with values from a Calendar. The calendar holds the given date, or the current
 * time when none is given. Each of the seven compiled patterns is applied in turn with replaceAll,
 * so each pass works on the output of the one before.
 */
package com.dalralin.backup.server.util;

import com.dalralin.backup.server.web.screens.base.BaseScreen;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FilenameTemplateUtil
{
  private static final Pattern monthPattern;
  private static final Pattern dayPattern;
  private static final Pattern year2Pattern;
  private static final Pattern year4Pattern;
  private static final Pattern hourPattern;
  private static final Pattern minPattern;
  private static final Pattern secPattern;
  
  static 
  {
    // All seven patterns are compiled once when the class loads, from text produced by decode.
    monthPattern = Pattern.compile(decode(""));
    dayPattern = Pattern.compile(decode(""));
    year2Pattern = Pattern.compile(decode(""));
    year4Pattern = Pattern.compile(decode(""));
    hourPattern = Pattern.compile(decode(""));
    minPattern = Pattern.compile(decode(""));
    secPattern = Pattern.compile(decode(""));
  }

  // xors every character with a repeating five-value key
  private static String decode(String s)
  {
    char[] chars = s.toCharArray();
    int i = 0;
    do
    {
      switch (i % 5)
      {
        case 0:
          chars[i] ^= 76;
          break;
        case 1:
          chars[i] ^= 29;
          break;
        case 2:
          chars[i] ^= 81;
          break;
        case 3:
          chars[i] ^= 125;
          break;
        default:
          chars[i] ^= 75;
          break;
      }
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

  private static String formatField(int field) { StringBuilder buf = new StringBuilder("");
    if (field < 10)
      buf.append("");
    buf.append(Integer.valueOf(field).toString());
    return buf.toString();
  }
  
  public static String format(String filenameTemplate)
  {
    return format(filenameTemplate, null);
  }
  
  public static String format(String filenameTemplate, Date date)
  {
    boolean direction = KeyValueMap.flowGuard;
    // Without a date, the calendar holds the current time in the default time zone.
    Calendar cal = Calendar.getInstance();
    if (date != null) {
      cal.setTime(date);
    }
    
    Matcher ma = monthPattern.matcher(filenameTemplate);
    // Calendar field 2 is MONTH, which counts from zero, so March (2) is written as 3.
    filenameTemplate = ma.replaceAll(formatField(cal.get(2) + 1));
    
    ma = dayPattern.matcher(filenameTemplate);
    filenameTemplate = ma.replaceAll(formatField(cal.get(5)));
    
    // The four-digit year is replaced before the two-digit year, so year2Pattern only sees text
    // that is left after that pass.
    ma = year4Pattern.matcher(filenameTemplate);
    filenameTemplate = ma.replaceAll(formatField(cal.get(1)));
    
    ma = year2Pattern.matcher(filenameTemplate);
    // Takes the characters at index 2 and 3 of the year's decimal text, so a year ending in 07
    // yields 7 and is then passed through formatField; the year must have at least four digits or
    // substring throws.
    filenameTemplate = ma.replaceAll(formatField(Integer.valueOf(Integer.valueOf(cal.get(1)).toString().substring(2, 4)).intValue()));
    
    ma = hourPattern.matcher(filenameTemplate);
    // Field 11 is HOUR_OF_DAY, which runs 0 to 23; fields 12 and 13 below are MINUTE and SECOND.
    filenameTemplate = ma.replaceAll(formatField(cal.get(11)));
    
    ma = minPattern.matcher(filenameTemplate);
    filenameTemplate = ma.replaceAll(formatField(cal.get(12)));
    
    ma = secPattern.matcher(filenameTemplate);
    filenameTemplate = ma.replaceAll(formatField(cal.get(13)));
    
    if (direction) {
      int counter = BaseScreen.flowCounter;
      counter++;
      BaseScreen.flowCounter = counter;
    }
    return filenameTemplate;
  }
}
