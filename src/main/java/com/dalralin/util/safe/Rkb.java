/*
 * Hands out, unchanged, the general service that GeneralServiceHolder returns, for code that reads
 * the feature usage counts.
 */
package com.dalralin.util.safe;

import com.dalralin.GeneralService;

/**
 * Gives the registered general service ({@link GeneralServiceRegistry}), whose counts tell how much
 * of the licensed features is in use.
 */
public class Rkb {

	public static GeneralService Ra() {
		return GeneralServiceHolder.getService();
	}
}
