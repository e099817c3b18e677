package com.dalralin.util.safe;

/**
 * The product code this server asks licenses for: its edition on its operating system
 * ({@link SafeKeyTool#getPlatformId()}).
 */
public class LicenseStore {

	public static long getProductCode() {
		return SafeKeyTool.getPlatformId();
	}
}
