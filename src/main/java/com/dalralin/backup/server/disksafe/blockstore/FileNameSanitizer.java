/*
 * Replaces each of / \ " | : < > * ? in a name with the replacement string, e.g. "a:b?" with "_"
 * gives "a_b_".
 */
package com.dalralin.backup.server.disksafe.blockstore;

public class FileNameSanitizer {	
	public static String getSanitizedName(final String name, final String replacement) {
		return name.replaceAll("[/\\\\\\\"\\|\\:\\<\\>\\*\\?]", replacement);
	}
}
