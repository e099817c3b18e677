/*
 * Lets generic persistence code read any entity's key through one typed getId method.
 */
package com.dalralin.backup.server.om.entity;

import java.io.Serializable;

/**
 * A persisted entity keyed by an id of type T. The facades find, merge and remove entities
 * through this id.
 */
public interface BaseEntity<T> extends Serializable {

	public T getId();
}
