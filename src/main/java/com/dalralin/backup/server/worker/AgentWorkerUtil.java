package com.dalralin.backup.server.worker;

import java.util.List;

public abstract class AgentWorkerUtil {

	/**
	 * Joins names with a backslash on Windows and a slash otherwise. Only the non-Windows form
	 * gets a leading slash, unless noLeadingDelim is set. For example, [usr, bin] gives
	 * "/usr/bin". An empty list gives "/" or "".
	 */
	public static String convertToOsPath(List<String> names,
			boolean isWindows, boolean noLeadingDelim) {
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		if (isWindows) {
			for (String n : names) {
				if (first) {
					sb.append(n);
					first = false;
					continue;
				}
				sb.append("\\");
				sb.append(n);
			}
		} else {
			if (!noLeadingDelim) {
				sb.append("/");
			}
			for (String n : names) {
				if (first) {
					sb.append(n);
					first = false;
					continue;
				}
				sb.append("/");
				sb.append(n);
			}
		}
		return sb.toString();
	}
}
