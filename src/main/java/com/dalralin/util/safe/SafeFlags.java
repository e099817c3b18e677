/*
 * Holds one public static counter that starts at zero and is visible across the package.
 */
package com.dalralin.util.safe;

public class SafeFlags {

    public static int counter = 0;
}
