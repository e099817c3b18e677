/*
 * Common contract of the data layer's transfer objects: a serializable object with a readable and
 * writable id of type T.
 */
package com.dalralin.control.dao.pojo;

import java.io.Serializable;

/**
 * A transfer object of the Control server's data layer; T is its id type. Each POJO class is mapped
 * to its DAO and entity in HibernateDAO.
 */
public interface POJO<T> extends Serializable {

	public T getId();

	public void setId(T id);
}
