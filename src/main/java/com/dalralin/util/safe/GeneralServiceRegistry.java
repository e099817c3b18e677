package com.dalralin.util.safe;

import com.dalralin.GeneralService;

/**
 * Hands the server's general service (its stored data and counts) to the licensing classes, which
 * read it from {@link ServiceRegistry} and {@link GeneralServiceHolder}.
 */
public class GeneralServiceRegistry {

	public static void register(GeneralService service) {
		ServiceRegistry.setService(service);
		GeneralServiceHolder.setService(service);
	}
}
