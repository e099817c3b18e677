/*
 * Declares a single public string constant and no other members.
 */
package com.dalralin.control.web.session;

public class UserSessionSettings {
	public static final String DISK_SAFE_BEST_PRACTICES_TIP_KEY = "diskSafeBestPracticesTip";
}
