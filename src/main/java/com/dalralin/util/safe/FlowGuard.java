package com.dalralin.util.safe;

/**
 * Switch of the license state classes' control flow; zero takes the normal path.
 */
public class FlowGuard {

	public static int flag;
}
