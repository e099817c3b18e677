/*
 * One shared instance answers whether the license is accepted by asking LicenseCache's instance on
 * each call.
 */
package com.dalralin.util.safe;

/**
 * Tells whether the server's license is accepted ({@link LicenseCache#isValid()}).
 */
public class Rm {

	private static final Rm INSTANCE = new Rm();

	public static Rm Ri() {
		return INSTANCE;
	}

	public boolean Rl_3() {
		return LicenseCache.getInstance().isValid();
	}
}
