/*
 * Holds one public mutable static switch on an Activatable class.
 */
package com.dalralin.util.safe;

public class SafeFlags implements Activatable {
	public static boolean enabled;
}
