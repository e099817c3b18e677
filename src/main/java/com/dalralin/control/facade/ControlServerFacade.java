/*
 * Static helpers about the Control server: a permission test that decides whether a user may use a
 * feature on a given CDP, and a snapshot of the server's identity, version, host and JVM state for
 * the UI. The feature test reads the CDP's preset and features from CDPCache. The snapshot reads
 * system properties, Runtime, and the JMX memory and runtime beans at call time, so each call
 * reports current figures.
 */
package com.dalralin.control.facade;

import com.dalralin.backup.server.facade.MemorySpec;
import com.dalralin.backup.server.facade.ServerInfoSpec;
import com.dalralin.control.InitDatabase;
import com.dalralin.control.cache.CDPCache;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.User;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryUsage;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Facts about the Control server itself, and the product feature checks of the CDPs it manages.
 */
public class ControlServerFacade {

	public static final String SERVER_VERSION = "6.16.3 build 75";
	public static final String SERVER_VERSION_SHORT = "6.16.3";

	/**
	 * Private, since only the static members are meant to be used.
	 */
	private ControlServerFacade() {
	}

	/**
	 * Whether the user may use a feature on the CDP. An empty list in the check means no
	 * restriction for that part; the first part that fails denies access. The CDP's presets and
	 * features come from CDPCache; a CDP with none there fails any preset or feature requirement.
	 */
	public static boolean userHasFeatureAccess(User user, CDP cdp, CDPFeatureCheck featureCheck) {
		// Product type check. For example, with allowed types [A, B], a CDP of type C returns
		// false at once, before the cache is consulted.
		if (!featureCheck.getAllowedProductTypes().isEmpty() && !featureCheck.getAllowedProductTypes().contains(cdp.getProductType())) {
			return false;
		}
		// The cache is consulted only when presets or features are required, so a check on product
		// type and user type alone can pass for a CDP that is missing from the cache.
		if (!featureCheck.getAllowedProductPresets().isEmpty() || !featureCheck.getRequiredFeatures().isEmpty()) {
			CDPProductFeatures productFeatures = CDPCache.getCDPProductFeatures(cdp.getId());
			if (productFeatures == null) {
				return false;
			}
			if (!featureCheck.getAllowedProductPresets().isEmpty() && !featureCheck.getAllowedProductPresets().contains(productFeatures.getPreset())) {
				return false;
			}
			if (!featureCheck.getRequiredFeatures().isEmpty()) {
				// ALL needs every required feature enabled; any other check type needs at least
				// one of them.
				if (CDPFeatureCheck.CDPProductFeatureCheckType.ALL.equals(featureCheck.getFeatureCheckType())) {
					if (!productFeatures.areFeaturesEnabled(featureCheck.getRequiredFeatures())) {
						return false;
					}
				} else if (!productFeatures.isAnyFeatureEnabled(featureCheck.getRequiredFeatures())) {
					return false;
				}
			}
		}
		// When allowed user types are listed, a null user is denied; when none are listed, a null
		// user passes.
		if (!featureCheck.getAllowedUserTypes().isEmpty() && (user == null || !featureCheck.getAllowedUserTypes().contains(user.getUserType()))) {
			return false;
		}
		return true;
	}

	/**
	 * The Control server's id, version, operating system and JVM memory, as the web UI shows them.
	 */
	public static ServerInfoSpec getServerInfoSpec() {
		ServerInfoSpec serverInfoSpec = new ServerInfoSpec();
		serverInfoSpec.setServerId(InitDatabase.getControlUUID());
		serverInfoSpec.setServerVersion(SERVER_VERSION);
		serverInfoSpec.setServerVersionShort(SERVER_VERSION_SHORT);
		serverInfoSpec.setOsName(System.getProperty("os.name"));
		serverInfoSpec.setOsArchitecture(System.getProperty("os.arch"));
		serverInfoSpec.setOsVersion(System.getProperty("os.version"));

		Runtime runtime = Runtime.getRuntime();
		serverInfoSpec.setMaxConfiguredHeap(runtime.maxMemory());
		serverInfoSpec.setAvailableProcessors(runtime.availableProcessors());
		serverInfoSpec.setHeap(toMemorySpec(ManagementFactory.getMemoryMXBean().getHeapMemoryUsage()));
		serverInfoSpec.setNonHeap(toMemorySpec(ManagementFactory.getMemoryMXBean().getNonHeapMemoryUsage()));
		// Formats the start time in the JVM's default locale and time zone, on a 12-hour clock
		// with an AM/PM marker.
		serverInfoSpec.setJvmStartTime(new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aa").format(new Date(ManagementFactory.getRuntimeMXBean().getStartTime())));
		return serverInfoSpec;
	}

	/**
	 * Copies the four byte figures of a MemoryUsage unchanged, including the -1 that MemoryUsage
	 * reports for an undefined maximum.
	 */
	private static MemorySpec toMemorySpec(MemoryUsage usage) {
		MemorySpec memorySpec = new MemorySpec();
		memorySpec.setInit(usage.getInit());
		memorySpec.setMax(usage.getMax());
		memorySpec.setCommitted(usage.getCommitted());
		memorySpec.setUsed(usage.getUsed());
		return memorySpec;
	}
}
