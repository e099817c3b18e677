/*
 * Finds the host's disk volumes through NativeDisk and formats their size, usage and path for
 * display. The two listing methods walk every root, keep only volumes that report valid, and skip
 * roots that cannot be found. Instance methods turn a NativeDisk, or a raw capacity and usage,
 * into a utilization ratio or text. Null disks and zero capacity are handled by returning fixed
 * strings from the static table or -1. The static block fills the string table and the logger at
 * class load.
 */
package com.dalralin.backup.server.util;

import com.dalralin.backup.server.filelayer.quota.Quota;
import com.dalralin.nat.NativeDisk;
import com.dalralin.nat.NativeException;
import com.dalralin.nat.VolumeNotFoundException;

import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Vector;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

public class DiskUtil 
{
	  /**
	   * Set in the static block after the string table.
	   */
	  static Logger logger;


	  /**
	   * Entries 3 to 7 build the debug log lines, 1 is the DecimalFormat pattern, and 0 and 2 are
	   * fallback texts for missing disks or unknown values.
	   */
	  private static final String strings[];
	  
	  static 
	  {
	    int index = 0;
	    String[] decoded = new String[8];
	    {
	      decoded[index++] = decode("");
	      
	      decoded[index++] = decode("");
	      
	      decoded[index++] = decode("");
	      
	      decoded[index++] = decode("");
	      
	      decoded[index++] = decode("");
	      
	      decoded[index++] = decode("");
	      
	      decoded[index++] = decode("");
	      
	      decoded[index++] = decode("");
	    }
	    strings = decoded;
	    logger = Logger.getLogger(DiskUtil.class.getName());
	  }
	  
	  public DiskUtil()
	  {
	   }
	  
	  /**
	   * Returns the raw NativeDisk objects in a Vector; a NativeException from listing the roots
	   * reaches the caller.
	   */
	  public static Collection getAllDiskVolumes() throws NativeException
	  {
	    boolean direction = KeyValueMap.flowGuard;
	    Collection lst = new Vector();
	    
	    String[] roots = NativeDisk.listRoots();
	    if (logger.isDebugEnabled())
	    {
	      logger.debug(strings[6] + roots.length + strings[3]);
	    }
	    
	    for (int i = 0; i < roots.length; i++)
	    {


	      try
	      {
	        // A root that vanished or cannot be opened is logged and skipped, so one bad root does
	        // not end the scan.
	        NativeDisk d = NativeDisk.getVolume(roots[i]);
	        // Volumes that report invalid are dropped without logging.
	        if (d.isValid())
	        {
	          lst.add(d);
	        }
	      }
	      catch (VolumeNotFoundException e)
	      {
	        logger.error(e);
	      }
	      if (direction)
	      {
	        break;
	      }
	    }
	    
	    

	    if (logger.isDebugEnabled())
	    {
	      logger.debug(strings[5] + lst.size() + strings[4]);
	    }
	    
	    return lst;
	  }
	  
	  /**
	   * Same scan as getAllDiskVolumes, but each valid volume is wrapped in a NativeDiskInfo and
	   * the final log line uses a different prefix.
	   */
	  public static Collection getNativeDiskInfoForAllDiskVolumes() throws NativeException
	  {
	    boolean direction = KeyValueMap.flowGuard;
	    Collection lst = new Vector();

	    
	    String[] roots = NativeDisk.listRoots();
	    if (logger.isDebugEnabled())
	    {
	      logger.debug(strings[6] + roots.length + strings[3]);
	    }
	    
	    for (int i = 0; i < roots.length; i++)
	    {


	      try
	      {
	        NativeDisk d = NativeDisk.getVolume(roots[i]);
	        if (d.isValid())
	        {
	          lst.add(new NativeDiskInfo(d));
	        }
	      }
	      catch (VolumeNotFoundException e)
	      {
	        logger.error(e);
	      }
	      if (direction)
	      {
	        break;
	      }
	    }
	    
	    

	    if (logger.isDebugEnabled())
	    {
	      logger.debug(strings[7] + lst.size() + strings[4]);
	    }
	    
	    return lst;
	  }
	  
	  /**
	   * No validity check here: the volume is wrapped whatever isValid reports, and
	   * VolumeNotFoundException reaches the caller.
	   */
	  public static NativeDiskInfo getNativeDiskInfo(String volume) throws NativeException, VolumeNotFoundException
	  {
	    NativeDisk d = null;
	    d = NativeDisk.getVolume(volume);
	    return new NativeDiskInfo(d);
	  }
	  
	  public double getUtilization(NativeDisk nativeDisk)
	  {
	    if (nativeDisk == null) { return -1.0D;
	    }
	    return getUtilization(nativeDisk.getCapacityBytes(), nativeDisk.getUsageBytes());
	  }
	  
	  /**
	   * Returns a ratio, not a percentage: capacity 200 and usage 50 give 0.25; zero capacity
	   * returns -1 to avoid dividing by zero.
	   */
	  public double getUtilization(long capacity, long usage)
	  {
	    if (capacity == 0L) { return -1.0D;
	    }
	    return ((double) usage / capacity);
	  }
	  
	  /**
	   * A null disk gives null, but a disk with zero capacity has its -1 passed to the formatter.
	   */
	  public String getUtilizationString(NativeDisk nativeDisk)
	  {
	    if (nativeDisk == null) { return null;
	    }
	    // A new DecimalFormat is built on each call, so calls share no formatter state.
	    DecimalFormat df = new DecimalFormat(strings[1]);
	    double util = getUtilization(nativeDisk);
	    
	    String str = df.format(util);
	    return str;
	  }
	  
	  public String getUtilizationString(long capacity, long usage)
	  {
	    DecimalFormat df = new DecimalFormat(strings[1]);
	    double util = getUtilization(capacity, usage);
	    
	    // Unlike the NativeDisk overload, the -1 marker for zero capacity becomes the fixed text
	    // strings[2] instead of a formatted number.
	    if (util == -1.0D) { return strings[2];
	    }
	    String str = df.format(util);
	    return str;
	  }
	  
	  public String getCapacityString(NativeDisk nativeDisk)
	  {
	    // The three size getters return strings[0] for a null disk, and otherwise pass the byte
	    // count to Quota.getFriendlyString.
	    if (nativeDisk == null) { return strings[0];
	    }
	    String str = Quota.getFriendlyString(nativeDisk.getCapacityBytes());
	    return str;
	  }
	  
	  public String getFreeSpaceString(NativeDisk nativeDisk)
	  {
	    if (nativeDisk == null) { return strings[0];
	    }
	    String str = Quota.getFriendlyString(nativeDisk.getFreeBytes());
	    return str;
	  }
	  
	  public String getUsageString(NativeDisk nativeDisk)
	  {
	    if (nativeDisk == null) { return strings[0];
	    }
	    String str = Quota.getFriendlyString(nativeDisk.getUsageBytes());
	    return str;
	  }
	  
	  public String getEscapedPath(NativeDisk nativeDisk)
	  {
	    if (nativeDisk != null)
	    {
	      // The path is escaped for use inside a JavaScript string literal; a null disk gives
	      // strings[2].
	      String escapedPath = StringEscapeUtils.escapeJavaScript(nativeDisk.getPath());
	      return escapedPath;
	    }
	    return strings[2];
	  }
	  
	  public String getEscapedDevice(NativeDisk nativeDisk)
	  {
	    if (nativeDisk != null)
	    {
	      String escapedPath = StringEscapeUtils.escapeJavaScript(nativeDisk.getDevice());
	      return escapedPath;
	    }
	    return strings[2];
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
	          chars[i] ^= 10;
	          break;
	        case 1:
	          chars[i] ^= 109;
	          break;
	        case 2:
	          chars[i] ^= 28;
	          break;
	        case 3:
	          chars[i] ^= 71;
	          break;
	        default:
	          chars[i] ^= 56;
	          break;
	      }
	      i++;
	    } while (i < chars.length);
	    return new String(chars).intern();
	  }
}
