/*
 * Contract for persisted entities: Serializable, with a readable and replaceable id of type T.
 */
package com.dalralin.control.dao.hibernate.entity;

import java.io.Serializable;

public interface OMEntity<T> extends Serializable {
	public T getId();

	public void setId(T t);
}
