/*
 * Builds, when the class loads, a lookup from UI component IDs to feature checks by reflecting
 * over the listed constant interfaces. A static field named X_ID must be a String, and one named
 * X_CHECK must be a CDPFeatureCheck. Fields are paired by their shared base name X, and the
 * pairing uses one pool across all interfaces. getFeatureCheck then reads the finished map. A
 * field whose type breaks the naming rule makes class loading fail.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.web.agent.AgentFeatureCheckConstants;
import com.dalralin.backup.server.web.configuration.ConfigurationFeatureCheckConstants;
import com.dalralin.backup.server.web.credentialManager.CredentialFeatureCheckConstants;
import com.dalralin.backup.server.web.dashboard.DashboardFeatureCheckConstants;
import com.dalralin.backup.server.web.disksafe.DiskSafeFeatureCheckConstants;
import com.dalralin.backup.server.web.group.GroupFeatureCheckConstants;
import com.dalralin.backup.server.web.policy.PolicyFeatureCheckConstants;
import com.dalralin.backup.server.web.recoverypoints.RecoveryPointsFeatureCheckConstants;
import com.dalralin.backup.server.web.sidebar.SidebarFeatureCheckConstants;
import com.dalralin.backup.server.web.taskhistory.TaskHistoryFeatureCheckConstants;
import com.dalralin.backup.server.web.user.UserFeatureCheckConstants;
import com.dalralin.backup.server.web.virtualization.VirtualizationFeatureCheckConstants;
import com.dalralin.backup.server.web.volume.VolumeFeatureCheckConstants;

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

public abstract class UIFeatureCheckLookupTable {
	
	
	private static final mazz.i18n.Logger logger = LoggerFactory.getLogger(UIFeatureCheckLookupTable.class);
	/**
	 * Used only to record base names that were mapped more than once.
	 */
	private static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(UIFeatureCheckLookupTable.class);
	
	
	/**
	 * Keyed by the value of an _ID field, not by the field's name.
	 */
	private static final Map<String, CDPFeatureCheck> COMPONENT_ID_MAP;
	private static final Class<?>[] FEATURE_CHECK_INTERFACES;
	private static final Pattern ID_PATTERN;
	private static final Pattern CHECK_PATTERN;
	
	
	static{
		// Only interfaces in this array are scanned. Constants declared anywhere else never reach
		// the map.
		FEATURE_CHECK_INTERFACES = new Class<?>[]{
			SidebarFeatureCheckConstants.class,
			VolumeFeatureCheckConstants.class,
			AgentFeatureCheckConstants.class,
			GroupFeatureCheckConstants.class,
			UserFeatureCheckConstants.class,
			DiskSafeFeatureCheckConstants.class,
			PolicyFeatureCheckConstants.class,
			TaskHistoryFeatureCheckConstants.class,
			ConfigurationFeatureCheckConstants.class,
			DashboardFeatureCheckConstants.class,
			RecoveryPointsFeatureCheckConstants.class,
			VirtualizationFeatureCheckConstants.class,
			CredentialFeatureCheckConstants.class
		};
		
		COMPONENT_ID_MAP = new HashMap<String, CDPFeatureCheck>();
		// The capture group is greedy and allows only uppercase letters, digits and underscores.
		// For example, "FOO_BAR_ID" gives base name "FOO_BAR", and "A_ID_ID" gives "A_ID".
		ID_PATTERN = Pattern.compile("^([A-Z0-9_]+)_ID$");
		CHECK_PATTERN = Pattern.compile("^([A-Z0-9_]+)_CHECK$");
		
		
		// These staging maps are keyed by base name and shared by all interfaces. An _ID field in
		// one interface can therefore pair with a _CHECK field in another.
		final Map<String, String> mappedIDs = new HashMap<String, String>();
		final Map<String, CDPFeatureCheck> mappedChecks = new HashMap<String, CDPFeatureCheck>();
		final Set<String> baseNames = new HashSet<String>();
		
		try {
			for(final Class<?> intf : FEATURE_CHECK_INTERFACES){
				
				// getFields returns only public fields, including those inherited from
				// superinterfaces. The static test skips any instance field.
				for(final Field field : intf.getFields()){
					
					if( (field.getModifiers() & Modifier.STATIC) == 0)
						continue;
					
					
					final Matcher idMatch = ID_PATTERN.matcher(field.getName());
					
					if(idMatch.matches()){
						// Compares exact types, so only a field declared as String passes.
						if(!String.class.equals(field.getType()))
							throw new IllegalArgumentException("Static attribute " + field.getName() + " matches the ID pattern but is not a String.");
						
						final String baseName = idMatch.group(1);
						// The null argument is accepted because the field is static. A null
						// constant value would throw NullPointerException at toString.
						final String ID = field.get(null).toString();
						
						if(mappedIDs.containsKey(baseName)){ //this shouldn't happen
							debug.debug("UIFeatureCheckLoopupTable: static: ID for " + baseName + " has been mapped multiple times");
						}
						
						// A repeated base name replaces the earlier ID, and only the debug log
						// records it. Which one survives depends on the array order and the
						// getFields order.
						mappedIDs.put(baseName, ID);
						baseNames.add(baseName);
						
						continue; //we checked for ID pattern, we can't also match the CHECK pattern
					}
					
					
					
					final Matcher checkMatch = CHECK_PATTERN.matcher(field.getName());
					
					if(checkMatch.matches()){
						// Also compares exact types, so a field declared as a subtype of
						// CDPFeatureCheck is rejected.
						if(!CDPFeatureCheck.class.equals(field.getType()))
							throw new IllegalArgumentException("Static attribute " + field.getName() + " matches the CHECK pattern but is not a CDPFeatureCheck.");
						
						final String baseName = checkMatch.group(1);
						final CDPFeatureCheck check = (CDPFeatureCheck) field.get(null);
						
						if(mappedChecks.containsKey(baseName)){ //this shouldn't happen
							debug.debug("UIFeatureCheckLoopupTable: static: ID for " + baseName + " has been mapped multiple times");
						}
						
						mappedChecks.put(baseName, check);
						baseNames.add(baseName);
						
					}
				}
			}
			
			// Only base names that have both an ID and a check enter the map; a name with just one
			// side is dropped silently. If two base names carry the same ID string, the later one
			// in HashSet order wins.
			for(final String baseName : baseNames){
				if(mappedIDs.containsKey(baseName) && mappedChecks.containsKey(baseName)){
					
					COMPONENT_ID_MAP.put(mappedIDs.get(baseName), mappedChecks.get(baseName));
					
				}
			}
			
		} catch (IllegalArgumentException e) {
			// Throwing from the static initializer makes class loading fail with
			// ExceptionInInitializerError. Later uses of the class then get NoClassDefFoundError.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		
	}
	
	
	/**
	 * Returns null for an ID that has no paired check, including a null ID.
	 */
	public static CDPFeatureCheck getFeatureCheck(final String componentID){
		return COMPONENT_ID_MAP.get(componentID);
	}
	


}
