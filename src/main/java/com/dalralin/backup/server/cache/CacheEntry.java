/*
 * Contract for one cached entry: refresh it with update, and read getLastCheck to see when it was
 * last checked.
 */
package com.dalralin.backup.server.cache;

import java.util.Date;

/**
 * What a cache knows of one object, with the time it was last read.
 */
public interface CacheEntry<T> {

	/**
	 * Reads the object again.
	 */
	boolean update() throws CacheUpdateException;

	Date getLastCheck();

}
