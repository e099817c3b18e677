/*
 * Generic contract for per-entity persistence facades, typed by the POJO class T and its id type
 * U; GroupFacade implements it for Group with UUID ids.
 */
package com.dalralin.control.facade;

import com.dalralin.control.dao.pojo.POJO;
import com.dalralin.util.LocalizedException;

import java.util.List;

public interface Facade<T extends POJO<U>,U>{
    public void create(T pojo) throws LocalizedException;
    public void remove(T pojo) throws LocalizedException;
    public T merge(T pojo) throws LocalizedException;
    public T findById(U id);
    public List<T> findAll();
    public void validate(T pojo) throws LocalizedException;
}
