/*
 * Declares one server configuration option for the property framework. initProperties registers it
 * with a numeric argument of 16 in secure mode and 11 otherwise. applyProperties copies its value
 * from the supplied Properties. getConfigOverride reads the same key from JVM system properties.
 */
package com.dalralin.backup.server;

import com.dalralin.backup.server.properties.PropertyConfig;

import java.util.Hashtable;
import java.util.Properties;

public class ServerConfig
    extends PropertyConfig {

    public static final String CONFIG_KEY = decode("");

    private static final String CONFIG_DESCRIPTION =
        decode("");

    public static final String CATEGORY = decode("");

    /**
     * In secure mode the method returns after the first registration unless BUServer.flowFlag is
     * set.
     */
    public void initProperties() {
        if (BUServer.isSecureMode()) {
            initConfigOption(CONFIG_KEY, CONFIG_DESCRIPTION, "",
                             16, 0L, 0L);
            if (!BUServer.flowFlag) {
                return;
            }
        }
		initConfigOption(CONFIG_KEY, CONFIG_DESCRIPTION, "",
		                 11, 0L, 0L);
    }

    public void applyProperties(Properties rhsProperties,
                                Hashtable rhsHashtable) {
        // A missing key gives null from getProperty, and that null is passed on.
        updateConfigOption(CONFIG_KEY,
                           rhsProperties.getProperty(CONFIG_KEY),
                           rhsHashtable);
    }

    public String getCategory() {
        return CATEGORY;
    }

    public static String getConfigOverride() {
        return System.getProperty(CONFIG_KEY);
    }

    /**
     * Reverses the XOR scrambling applied to the string constants.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five masks chosen by index modulo 5, so index 5
        // reuses the index 0 mask.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 82;
                    break;
                case 1:
                    mask = 3;
                    break;
                case 2:
                    mask = 23;
                    break;
                case 3:
                    mask = 94;
                    break;
                default:
                    mask = 85;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
