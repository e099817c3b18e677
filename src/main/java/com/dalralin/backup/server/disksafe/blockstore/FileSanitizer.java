/*
 * Replaces every /, \, ", |, :, <, >, * and ? in the path with replaceWith. Because this is a
 * replaceAll replacement, $ and \ in replaceWith are treated specially.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public class FileSanitizer
{
  public static String getSanitizedName(String devicePath, String replaceWith)
  {
    return devicePath.replaceAll("[/\\\\\\\"\\|\\:\\<\\>\\*\\?]", replaceWith);
  }
}
