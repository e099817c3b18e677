/*
 * Defines a server configuration category holding one option under propertyKey, whose key, option
 * text and category name are decoded in the static initializer before any method runs.
 * initProperties registers the option, applyProperties updates it from supplied Properties, and
 * getConfiguredProperty reads the JVM system property under the same key.
 */
package com.dalralin.backup.server;

import com.dalralin.backup.server.properties.PropertyConfig;

import java.util.Hashtable;
import java.util.Properties;

public class BackupServerConfig extends PropertyConfig {
  public static final String propertyKey;
  public static final String categoryName;

  static {
    strings = decode("");
    propertyKey = decode("");
    categoryName = decode("");
  }

  private static final String strings;

  // strings are stored XOR-encoded with a five character key
  private static String decode(String s) {
    // Each character is XORed with one of five values picked by its index modulo 5, so index 7
    // uses the third; running it twice restores the input.
    char[] chars = s.toCharArray();
    for (int n = 0; n < chars.length; n++) {
      switch (n % 5) {
        case 0:
          chars[n] = (char) (chars[n] ^ 0x75);
          break;
        case 1:
          chars[n] = (char) (chars[n] ^ 0x73);
          break;
        case 2:
          chars[n] = (char) (chars[n] ^ 0x61);
          break;
        case 3:
          chars[n] = (char) (chars[n] ^ 0x0b);
          break;
        default:
          chars[n] = (char) (chars[n] ^ 0x07);
      }
    }
    return new String(chars).intern();
  }

  @Override
  public void initProperties() {
    // Managed mode registers the option with 16, then also with 11 only if flowFlag is set;
    // otherwise only the 11 call runs.
    if (BUServer.isManagedMode()) {
      initConfigOption(
          BackupServerConfig.propertyKey,
          BackupServerConfig.strings,
          "",
          16,
          0L,
          0L);
      if (!BUServer.flowFlag) {
        return;
      }
    }
    initConfigOption(
        BackupServerConfig.propertyKey,
        BackupServerConfig.strings,
        "",
        11,
        0L,
        0L);
  }

  @Override
  public void applyProperties(final Properties usql, final Hashtable sql) {
    updateConfigOption(
        BackupServerConfig.propertyKey,
        usql.getProperty(BackupServerConfig.propertyKey),
        sql);
  }

  @Override
  public String getCategory() {
    return BackupServerConfig.categoryName;
  }

  public static String getConfiguredProperty() {
    return System.getProperty(BackupServerConfig.propertyKey);
  }
}
