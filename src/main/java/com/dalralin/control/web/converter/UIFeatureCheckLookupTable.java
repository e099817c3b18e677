package com.dalralin.control.web.converter;

import com.dalralin.control.facade.CDPFeatureCheck;
import com.dalralin.control.web.agent.AgentFeatureCheckConstants;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

/**
 * UIFeatureCheckLookupTable provides a mapping between a UI component ID and a CDPFeatureCheck
 * constant so that a User class can check if it has access to a UI component (e.g., button).
 * Thinking of this mapping as a lookup table.
 *
 * The lookup table works by searching for two public static values with a known pattern
 * "<prefix>_ID" and "<prefix>_CHECK".
 *
 * The "<prefix>_ID" value is a unique string that identifies a UI component like a button. The
 * "<prefix>_CHECK" value is a CDPFeatureCheck (bit-mask) identifying the agent features required
 * for the User to have this UI component enabled.
 *
 * The agent feature required to have a UI component enabled is queried by specifying the
 * UI component's ID using the public static method "getFeatureCheck(String)".
 *
 */
public abstract class UIFeatureCheckLookupTable {


    private static final mazz.i18n.Logger logger = LoggerFactory.getLogger(UIFeatureCheckLookupTable.class);
    private static final Logger debug = Logger.getLogger(UIFeatureCheckLookupTable.class);

    /**
     * Map the UI components unique ID string to the CDPFeatureCheck.
     */
    private static final Map<String,CDPFeatureCheck> COMPONENT_ID_MAP = new HashMap<String,CDPFeatureCheck>();

    /**
     * The interfaces which should be searched for "_ID" and "_CHECK" static attributes.
     */
    private static final Class<?>[] FEATURE_CHECK_INTERFACES = {
        AgentFeatureCheckConstants.class,
    };

    /**
     * Field names must be upper-case letters, digits and underscores ending in _ID. Group 1 is the
     * prefix that pairs an ID with its CHECK, e.g. FOO_BAR_ID and FOO_BAR_CHECK both give FOO_BAR.
     */
    private static final Pattern ID_PATTERN = Pattern.compile("^([A-Z0-9_]+)_ID$");
    private static final Pattern CHECK_PATTERN = Pattern.compile("^([A-Z0-9_]+)_CHECK$");

    static {
        Map<String,String> mappedIDs = new HashMap<String,String>();
        Map<String,CDPFeatureCheck> mappedChecks = new HashMap<String,CDPFeatureCheck>();
        Set<String> baseNames = new HashSet<String>();
        try {
            for (Class<?> intf : FEATURE_CHECK_INTERFACES) {
                // getFields() returns only public fields, including those inherited from
                // superinterfaces.
                for (Field field : intf.getFields()) {
                    // field.get(null) below needs a static field, so instance fields are skipped.
                    if (Modifier.isStatic(field.getModifiers())) {
                        Matcher idMatch = ID_PATTERN.matcher(field.getName());
                        if (idMatch.matches()) {
                            // A constant with the right name but the wrong type fails class
                            // loading instead of being skipped.
                            if (!String.class.equals(field.getType())) {
                                throw new IllegalArgumentException("Static attribute " + field.getName()
                                        + " matches the ID pattern but is not a String.");
                            }
                            String baseName = idMatch.group(1);
                            String id = field.get(null).toString();
                            // A repeated prefix is only logged. The field read later replaces the
                            // earlier one.
                            if (mappedIDs.containsKey(baseName)) {
                                debug.debug("UIFeatureCheckLoopupTable: static: ID for " + baseName
                                        + " has been mapped multiple times");
                            }
                            mappedIDs.put(baseName, id);
                            baseNames.add(baseName);
                        } else {
                            Matcher checkMatch = CHECK_PATTERN.matcher(field.getName());
                            if (checkMatch.matches()) {
                                if (!CDPFeatureCheck.class.equals(field.getType())) {
                                    throw new IllegalArgumentException("Static attribute " + field.getName()
                                            + " matches the CHECK pattern but is not a CDPFeatureCheck.");
                                }
                                String baseName = checkMatch.group(1);
                                CDPFeatureCheck check = (CDPFeatureCheck) field.get(null);
                                if (mappedChecks.containsKey(baseName)) {
                                    debug.debug("UIFeatureCheckLoopupTable: static: ID for " + baseName
                                            + " has been mapped multiple times");
                                }
                                mappedChecks.put(baseName, check);
                                baseNames.add(baseName);
                            }
                        }
                    }
                }
            }

            // Only prefixes that have both an ID and a CHECK end up in the lookup table.
            for (String baseName : baseNames) {
                // If two prefixes share the same ID string, the later put wins. HashSet iteration
                // order decides which one that is.
                if (mappedIDs.containsKey(baseName) && mappedChecks.containsKey(baseName)) {
                    COMPONENT_ID_MAP.put(mappedIDs.get(baseName), mappedChecks.get(baseName));
                }
            }
        } catch (IllegalArgumentException e) {
            // A naming or access error makes the static initializer throw. The class then fails to
            // load, and every later getFeatureCheck call fails too.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns null when no component is registered under the ID. The map is filled only in the
     * static block and is only read after that.
     */
    public static CDPFeatureCheck getFeatureCheck(String componentID) {
        return COMPONENT_ID_MAP.get(componentID);
    }

}
