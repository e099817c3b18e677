package com.dalralin.util.safe;

/**
 * Marks the classes that read or write the license file ({@link SafeLicense}, {@link SafeKeyTool}).
 */
public interface LicenseSource {
}
