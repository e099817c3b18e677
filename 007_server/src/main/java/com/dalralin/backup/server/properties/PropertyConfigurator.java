/*
 * Builds a static table at class load that maps a category key to a PropertyConfig instance. Which
 * configs it creates depends on the server's run mode (server, cluster authority, cluster web,
 * cluster storage) and on whether the platform supports replication. Callers look up a category's
 * options or a single option through the table. applyProperties routes submitted values to the
 * matching config. initProperties can first clear ConfigOptionProperties when a system property is
 * present, then invokes a named method reflectively on each registered config. PropertyConfig.flag
 * decides whether applyProperties also adds an error and whether that reflective loop stops after
 * its first category.
 */
package com.dalralin.backup.server.properties;

import com.dalralin.backup.server.BUServer;
import com.dalralin.backup.server.BackupServerConfig;
import com.dalralin.backup.server.LicensePropertyConfig;
import com.dalralin.backup.server.ReplicationPropertyConfig;
import com.dalralin.backup.server.cluster.client.ClusterAuthPropertyConfig;
import com.dalralin.backup.server.cron.CronPropertyConfig;
import com.dalralin.backup.server.filelayer.FileLayerPropertyConfig;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.Peer;
import com.dalralin.backup.server.web.AgentPropertyConfig;
import com.dalralin.backup.server.web.ConsolePropertyConfig;
import com.dalralin.backup.server.web.DefaultPropertyConfig;
import com.dalralin.backup.server.web.MailPropertyConfig;
import com.dalralin.backup.server.web.ServerPropertyConfig;
import com.dalralin.backup.server.web.WebSettings;
import com.dalralin.util.PlatformChecks;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Registry of the PropertyConfig instances, keyed by category
 */
public class PropertyConfigurator {

    private static Logger logger = Logger.getLogger(PropertyConfigurator.class.getName());
    /**
     * Filled only by the static initializer below; Hashtable rejects null keys and values, and a
     * put with an equal key replaces the earlier entry.
     */
    private static final Hashtable propertyConfigHashtable = new Hashtable();

    static {
    	String propertyConfigsString = "";
    	
        //initialize property config hashtable appropriately
       if(BUServer.isServerMode() || BUServer.isClusterAuthority() || BUServer.isClusterWebMode()) {
            // Server, agent, web, mail and default configs are created in server,
            // cluster-authority or cluster-web mode.
            propertyConfigHashtable.put(PropertyConfigurator.string(PropertyConfigurator.toChars(propertyConfigsString)), new ServerPropertyConfig());
            propertyConfigHashtable.put(PropertyConfigurator.string(PropertyConfigurator.toChars(propertyConfigsString)), new AgentPropertyConfig());
            propertyConfigHashtable.put(PropertyConfigurator.string(PropertyConfigurator.toChars(propertyConfigsString)), new WebSettings());
            propertyConfigHashtable.put(PropertyConfigurator.string(PropertyConfigurator.toChars(propertyConfigsString)), new MailPropertyConfig());
            propertyConfigHashtable.put(PropertyConfigurator.string(PropertyConfigurator.toChars(propertyConfigsString)), new DefaultPropertyConfig());
        }
       if(BUServer.isServerMode() || BUServer.isClusterAuthority() || BUServer.isClusterStorageMode()) {
        	// Cron applies to server or cluster-storage mode, but not to a cluster authority.
        	if(!BUServer.isClusterAuthority()) {
	            propertyConfigHashtable.put(PropertyConfigurator.string(PropertyConfigurator.toChars(propertyConfigsString)), new CronPropertyConfig());
        	}
        	if(BUServer.isServerMode() || BUServer.isClusterAuthority()) {
	            // File layer and console are created only in server or cluster-authority mode,
	            // even though the outer test also admits storage mode.
	            propertyConfigHashtable.put(PropertyConfigurator.string(PropertyConfigurator.toChars(propertyConfigsString)), new FileLayerPropertyConfig());
	            propertyConfigHashtable.put(PropertyConfigurator.string(PropertyConfigurator.toChars(propertyConfigsString)), new ConsolePropertyConfig());
            }
       }
    	if(BUServer.isServerMode() || BUServer.isClusterAuthority() || BUServer.isClusterStorageMode()) {
        	// Same three modes as the block above, but with no inner exclusions.
        	propertyConfigHashtable.put(PropertyConfigurator.string(PropertyConfigurator.toChars(propertyConfigsString)), new BackupServerConfig());
    	}
    	if(BUServer.isClusterAuthority()) {
    		propertyConfigHashtable.put(PropertyConfigurator.string(PropertyConfigurator.toChars(propertyConfigsString)), new ClusterAuthPropertyConfig());
    	}
    	// License config is registered in every mode, and replication only when PlatformChecks
    	// allows it.
    	propertyConfigHashtable.put(PropertyConfigurator.string(PropertyConfigurator.toChars(propertyConfigsString)), new LicensePropertyConfig());
    	if(PlatformChecks.isReplicationSupported()) {
    		propertyConfigHashtable.put(PropertyConfigurator.string(PropertyConfigurator.toChars(propertyConfigsString)), new ReplicationPropertyConfig());
    	}
    }

    /**
     * Returns the sorted category names
     */
    public static Object[] getAvailableCategories() {
        Object[] array = propertyConfigHashtable.keySet().toArray();
        // Natural String order on a fresh array each call, so callers may reorder it freely.
        Arrays.sort(array);
        return array;
    }

    public static PropertyConfig getPropertyConfig(String category) {
    	// Null for an unknown category; a null category throws NullPointerException from
    	// Hashtable.get.
    	return (PropertyConfig) propertyConfigHashtable.get(category);
    }
    
    /**
     * Get a List<<ConfigOptions>>
     *
     * @param category
     */
    public static Collection getConfigOptions(String category) {
        // A null or unknown category gives an empty list rather than null, so callers can iterate
        // without checking.
        if (category != null && propertyConfigHashtable.containsKey(category)) {
            PropertyConfig propertyConfig = (PropertyConfig) propertyConfigHashtable.get(category);
            return propertyConfig.getConfigOptions();
        } else {
            return new ArrayList();
        }
    }

    public static ConfigOption getConfigOption(String category, String key) throws OMNotFoundException {
        ConfigOption configOption = null;
        // A missing category and a missing key both end in the Peer.getOMNFE exception.
        if (category != null && propertyConfigHashtable.containsKey(category)) {
            PropertyConfig propertyConfig = (PropertyConfig) propertyConfigHashtable.get(category);
            configOption = propertyConfig.getConfigOption(key);
        }
        if (configOption == null)
            throw Peer.getOMNFE();
        return configOption;
    }

    /**
     * Applies the given values through the category's PropertyConfig; an unknown category adds an error
     *
     * @param category
     * @param params   values to apply
     * @param errors   Hashtable<<code>String name</code>,<code>String errorMessage</code>>
     */
    public static void applyProperties(String category, Properties params, Hashtable errors) {

        // A known category returns early only while flag is zero. With a non-zero flag, or for a
        // null or unknown category, an error entry is added. A null category appears in it as the
        // text "null".
        if (category != null && propertyConfigHashtable.containsKey(category)) {
            PropertyConfig propertyConfig = (PropertyConfig) propertyConfigHashtable.get(category);
            propertyConfig.applyProperties(params, errors);
            if(PropertyConfig.flag == 0) {
            	return;
            }
        }
        errors.put(message[1], "" + category + message[0]);
    }

    /**
     * Optionally clears the stored config options, then invokes a method on every registered category.
     */
    public static void initProperties() {
    	// Presence alone triggers removeAll and a warning, whatever the property's value.
    	if(System.getProperties().containsKey(message[2]))
        {
	        ConfigOptionProperties.getInstance().removeAll();
	        logger.warn(message[4]);
        }
    	
        // Null parameter types mean the method looked up takes no parameters, and null args invoke
        // it with none.
        callMethodOnAll(message[3], null, null);
    }

    private static void callMethodOnAll(String methodName, Object[] args, Class[] classes) {
    	// With a non-zero snapshot only the first enumerated category is processed, and Hashtable
    	// enumeration order is not fixed.
    	int currentFlag = PropertyConfig.flag;
        Enumeration enumer = propertyConfigHashtable.keys();
        while (enumer.hasMoreElements()) {
            String category = (String) enumer.nextElement();
            callMethodOnCategory(category, methodName, args, classes);
            if (currentFlag != 0)
        	{
            	return;
        	}
        }
    }

    /**
     * Utility function used to dynamically call a method off of a PropertyConfig
     */
    private static void callMethodOnCategory(String category, String methodName, Object[] args, Class[] classes) {
        Class clazz = null;
        Method method = null;
        PropertyConfig propertyConfig = (PropertyConfig) propertyConfigHashtable.get(category);
        if (logger.isDebugEnabled()) {
            logger.debug(message[8] + methodName + message[5] + category + message[11]);
        }
        if (propertyConfig != null) {
            try {
                clazz = propertyConfig.getClass();
                // getDeclaredMethod finds only methods declared on the concrete class, not
                // inherited ones. A lookup, access or invocation failure is caught, logged only
                // when debug is enabled, and the loop moves on.
                method = clazz.getDeclaredMethod(methodName, classes);
                method.invoke(propertyConfig, args);
            } catch (Exception e) {
                if (logger.isDebugEnabled()) {
                    logger.error(message[9] + methodName + message[10] + propertyConfig.getClass().getName(), e);
                }
            }
        } else {
            // Reached when the category has no entry; like the catch above, it is logged only when
            // debug is enabled.
            if (logger.isDebugEnabled()) {
                logger.error(message[7] + category + message[6]);
            }
        }
    }
    
    // single-character constants carry an extra mask on their first char
    private static char[] toChars(String str)
    {
        char[] chars = str.toCharArray();
        if (chars.length == 1)
        {
            // Together with string's position-0 key of 5, a one-character constant ends up XORed
            // with 0x5e ^ 5 = 0x5b; longer strings skip this step.
            chars[0] ^= 0x5e;
        }
        return chars;
    }
    
    // reverses the per-character XOR mask of the string constants
    private static String string(char[] ac)
    {
        for (int k = 0; k < ac.length; k++)
        {
            int key;
            // Five keys repeat by position, e.g. position 7 uses 7 % 5 = 2 and therefore key 80.
            switch (k % 5)
            {
            case 0:
                key = 5;
                break;
            case 1:
                key = 106;
                break;
            case 2:
                key = 80;
                break;
            case 3:
                key = 17;
                break;
            default:
                key = 94;
                break;
            }
            ac[k] = (char) (ac[k] ^ key);
        }
        return (new String(ac)).intern();
    }
    
    /**
     * Text pieces for the error entry, warning and debug lines above, indexes 0 to 11.
     */
    private static final String message[];

    static
    {
        // Built once at class load.
        message = (new String[] {
        	string(toChars("")),
        	string(toChars("")),
        	string(toChars("")),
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
