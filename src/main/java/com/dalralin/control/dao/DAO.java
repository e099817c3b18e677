/*
 * Declares a generic persistence contract for POJO types: save, remove, lookup by identifier, list
 * all, and building a POJO from a mapped entity inside a caller-supplied Hibernate session.
 */
package com.dalralin.control.dao;

import com.dalralin.control.dao.hibernate.entity.OMEntity;
import com.dalralin.control.dao.pojo.POJO;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 * U is the identifier type, the same type that findById accepts.
 */
public interface DAO<T extends POJO<U>,U extends Object> {

   public abstract T saveOrUpdate(T t) throws HibernateException;
   
   public abstract void remove(T t) throws HibernateException;
   
   public abstract T findById(U id) throws HibernateException;
   
   public abstract List<T> findAll() throws HibernateException;
   
   /**
    * Unlike the first four methods, these two take the caller's open Session and declare no
    * HibernateException.
    */
   public abstract T loadFullDetails(Session session, OMEntity<?> omEntity);
   
   public abstract T loadShallowDetails(Session session, OMEntity<?> omEntity);
   
}
