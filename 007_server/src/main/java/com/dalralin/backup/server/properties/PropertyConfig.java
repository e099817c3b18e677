/*
 * Keeps one category's configuration options in a map and offers static readers over JVM system
 * properties. A subclass supplies its category name and registers options through
 * initConfigOption. That method takes a value stored in ConfigOptionProperties when it passes
 * validation, otherwise the default, then saves the option and puts it in the map.
 * updateConfigOption later validates a submitted display value, saves it, reports whether the
 * stored value changed, and writes messages into the caller's error table. The static flag and
 * BaseScreen.flowFlag are shared counters that both methods read at entry and advance at exit.
 */
package com.dalralin.backup.server.properties;

import com.dalralin.backup.server.BUServer;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.Peer;
import com.dalralin.backup.server.web.rpc.ClusterProperties;
import com.dalralin.backup.server.web.screens.base.BaseScreen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Base class that stores the ConfigOptions of one category, plus utilities for reading system properties
 */
public abstract class PropertyConfig {
    /**
     * Named after PropertyConfig rather than the runtime subclass, so every category logs under
     * the same logger.
     */
    private Logger logger = Logger.getLogger(PropertyConfig.class.getName());
    /**
     * Option name to ConfigOption; registering a name a second time replaces the earlier entry.
     */
    protected HashMap configOptions = null;

    protected PropertyConfig() {
        this.configOptions = new HashMap();
    }

    /**
     * Stamped as the category on every ConfigOption this instance builds in initConfigOption.
     */
    public abstract String getCategory();

    /**
     * Receives the values routed from PropertyConfigurator.applyProperties, plus the same kind of
     * error table that updateConfigOption writes into.
     */
    public abstract void applyProperties(Properties properties, Hashtable errors);

    /**
     * Determines whether a property is set by checking to see if it is contained within System Properties
     */
    public static boolean isPropertySet(String propertyName) {
        // A key that is present with an empty value still counts as set.
        return System.getProperties().containsKey(propertyName);
    }

    public static long getLongProperty(String name) {
        // Returns -1 both when the property is missing and when its text does not parse as a long,
        // so a real value of -1 cannot be told apart.
        return Long.getLong(name, -1l).longValue();
    }
    
    public static int getIntegerProperty(String name) {
        // Also -1 for text outside int range, e.g. "3000000000".
        return Integer.getInteger(name, -1).intValue();
    }

    public static boolean getBooleanProperty(String name) {
        // True only for the text "true" in any letter case; a missing property gives false.
        return Boolean.getBoolean(name);
    }
    
    public static boolean getBooleanProperty(String name, boolean nullDefault) {
        // nullDefault applies only when the key is absent; a present value such as "yes" gives
        // false, not the default.
        if(System.getProperties().containsKey(name)) {
            return Boolean.getBoolean(name);
        } else {
            return nullDefault;
        }
    }

    public static String getStringProperty(String name) {
        return System.getProperty(name, null);
    }

    protected final void initConfigOption(String name, String description, String defaultValue, int configOptionType, long minLength, long maxLength) {
        // Snapshot of the shared flag on entry; the flowFlag step at the end depends on this
        // value, not on any later change.
        int currentFlag = flag;
        ConfigOption option = null;
        try {
            // A value stored earlier wins over the default, but it is checked only after min, max
            // and type have been set on the option.
            if (ConfigOptionProperties.getInstance().containsKey(name)) {
                option = new ConfigOption(name, ConfigOptionProperties.getInstance().getProperty(name, null));
                option.setDescription(description);
                option.setCategory(this.getCategory());
                option.setMin(minLength);
                option.setMax(maxLength);
                option.setConfigOptionType(configOptionType);
                // An invalid stored value falls back to the default, and the default is recorded
                // in both cases, separately from the current value.
                if (!option.isValidValue(option.getValue()))
                    option.setValue(defaultValue);
                option.setDefaultValue(defaultValue);
            } else {
                option = new ConfigOption(name, defaultValue, description, this.getCategory(), minLength, maxLength);
                option.setConfigOptionType(configOptionType);
                option.setDefaultValue(defaultValue);
            }
            // Runs in both branches, including after an invalid stored value was replaced by the
            // default.
            option.save();
            if (logger.isDebugEnabled()) {
                logger.debug(message[6] + option);
            }
        } catch (Exception e) {
            // On any failure in that block, cluster web or storage mode also copies the default
            // into a JVM system property under the option's name when the cluster property is
            // absent, so the static getters above can read it.
            logger.error(message[8] + name + "", e);
        	if((BUServer.isClusterWebMode() || BUServer.isClusterStorageMode()) && ClusterProperties.getInstance().getProperty(message[7]) == null)
        	{
        		System.setProperty(name, defaultValue);
        	}
        }
        // An option built before the failure (for example when save threw) is still registered;
        // only a failure during construction leaves it out.
        if (option != null)
            configOptions.put(option.getName(), option);
        // flow flag shared with BaseScreen
        if (currentFlag != 0) {
            // One increment per call whenever the entry snapshot was non-zero, whether or not the
            // option was registered.
            BaseScreen.flowFlag++;
        }
    }

    /**
     * Returns whether the stored value changed; validation errors are put into errorHash.
     */
    public final boolean updateConfigOption(String name, String displayValue, Hashtable errorHash) {
        // Entry snapshot of flag, used both for the extra error below and for the value flag
        // receives at exit.
        int currentFlag = flag;
        boolean valueChanged = false;
        try {
            // Only names registered by initConfigOption can be updated; any other name throws the
            // exception from Peer.getOMNFE.
            ConfigOption option = (ConfigOption) configOptions.get(name);
            if (option == null)
                throw Peer.getOMNFE();

            // a boolean option without a submitted value gets a fixed value
            if (option.isBooleanType() && displayValue == null)
                displayValue = message[1];

            // Read before setDisplayValue so the change test compares the old and new stored
            // values.
            String oldValue = option.getValue();

            // An invalid display value leaves the option unchanged and unsaved, and valueChanged
            // stays false.
            if (option.isValidDisplayValue(displayValue)) {
                option.setDisplayValue(displayValue);
                option.save();
                if (logger.isDebugEnabled()) {
                    logger.debug(message[5] + option);
                }

                if (oldValue != null) {
                    // Examples: "a" to "a" gives false, "a" to "b" gives true; null to null stays
                    // false.
                    valueChanged = !oldValue.equals(option.getValue());
                } else if (option.getValue() != null) {
                    // Old value null and new value "x": "x".equals(null) is false, so valueChanged
                    // becomes true.
                    valueChanged = !option.getValue().equals(oldValue);
                }
                // with the flow flag set, a non-null stored value is also reported as an error
                if (currentFlag != 0 && option.getValue() != null) {
                    errorHash.put(name, message[4] + option.getDescription() + message[0] + option.getErrorMessage());
                }
            } else {
                errorHash.put(name, message[4] + option.getDescription() + message[0] + option.getErrorMessage());
            }
        } catch (OMNotFoundException e) {
            // The name is reported with a fixed message, and false is returned.
            logger.error(message[3] + name + "", e);
            errorHash.put(name, message[2]);
        }
        if (BaseScreen.flowFlag != 0) {
            // Any non-zero flowFlag sets flag to the entry snapshot plus one, e.g. 0 becomes 1,
            // which changes how later calls to both methods behave.
            flag = currentFlag + 1;
        }
        return valueChanged;
    }

    /**
     * Returns the ConfigOptions, sorted
     */
    public Collection getConfigOptions() {
        // A fresh list is returned, so sorting or editing it leaves the map untouched;
        // Collections.sort uses ConfigOption's natural ordering.
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(configOptions.values());
        Collections.sort(arrayList);
        return arrayList;
    }


    public ConfigOption getConfigOption(String name) {
        // Null for an unknown name, whereas PropertyConfigurator.getConfigOption throws.
        return (ConfigOption) configOptions.get(name);
    }

    public void initProperties() {
        // Only empties this instance's map; nothing in ConfigOptionProperties is removed here.
        configOptions.clear();
    }
    
    private static char[] toChars(String str)
    {
        // toCharArray returns a new array, so string can change it in place without affecting the
        // literal.
        return str.toCharArray();
    }
    
    // reverses the per-character XOR mask of the string constants
    private static String string(char[] ac)
    {
        // Keys repeat every five positions: position 0 uses 85, position 6 uses 6 % 5 = 1 and
        // therefore 125.
        for (int k = 0; k < ac.length; k++)
        {
            int key;
            switch (k % 5)
            {
            case 0:
                key = 85;
                break;
            case 1:
                key = 125;
                break;
            case 2:
                key = 64;
                break;
            case 3:
                key = 83;
                break;
            default:
                key = 109;
                break;
            }
            ac[k] = (char) (ac[k] ^ key);
        }
        // intern makes equal results share one String instance.
        return (new String(ac)).intern();
    }

    /**
     * Text pieces for the log lines and error entries above, indexes 0 to 8.
     */
    private static final String message[];
    /**
     * Shared by every PropertyConfig and read by PropertyConfigurator; Java starts it at 0, and
     * updateConfigOption is the only writer here.
     */
    public static int flag;

    static
    {
        // Built once, when the class loads.
        message = (new String[] {
            string(toChars("")),
            string(toChars("")),
            string(toChars("")),
            string(toChars("")),
            string(toChars("")),
            string(toChars("")),
            string(toChars("")),
            string(toChars("")),
            string(toChars(""))
        });
    }
}
