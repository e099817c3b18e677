package com.dalralin;

import java.util.regex.Pattern;

/**
 * Fixed settings of the backup server and the Control server.
 */
public interface ServerConstants {

	/**
	 * The agent protocol version the server announces to agents: the newest it speaks, the one
	 * with the feature info exchange (1.35, see AgentAuthenticationWorker.isFeatureInfoSupported).
	 */
	public static final int PROTOCOL_VERSION = 65571;

	/**
	 * An address as name@domain.tld: no spaces, one @, a dotted domain.
	 */
	public static final Pattern EMAIL_ADDRESS_PATTERN =
			Pattern.compile("^[A-Za-z0-9._%+'-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/**
	 * Lifetime of the "remember me" login cookie, in seconds (two weeks).
	 */
	public static final int COOKIE_MAX_AGE = 14 * 24 * 60 * 60;

	/**
	 * Whether the log also goes to the console (besides the log files).
	 */
	public static final Boolean ENABLE_CONSOLE_LOGGING = Boolean.FALSE;

	/**
	 * Whether Velocity reloads edited templates (and then caches none).
	 */
	public static final Boolean VELOCITY_AUTORELOAD_ENABLED = Boolean.FALSE;

}
