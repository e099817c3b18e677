/*
 * Supplies shared persistence operations for facades that pair a JPA entity T keyed by U with a
 * POJO V keyed by W. Each operation takes a PersistenceContext from getPc, works on its
 * EntityManager, calls finished only after the work completes and closes the context in a finally
 * block. The write operations, either directly or through the method they delegate to, wrap
 * IllegalStateException, IllegalArgumentException, TransactionRequiredException and in some cases
 * EntityExistsException into PersistenceException with a message key. The POJO variants convert
 * through the abstract pojoToEntity and entityToPOJO that subclasses implement. Every operation
 * from merge through removeAllPOJO is synchronized on the facade instance.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.BaseEntity;
import com.dalralin.backup.server.om.pojo.IPOJO;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityExistsException;
import javax.persistence.EntityManager;
import javax.persistence.Query;

public abstract class BaseOMFacade<T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> {

	protected BaseOMFacade() {
	}

	/**
	 * Merges the entity in the current persistence context and returns the merged instance.
	 */
	public synchronized T merge(T bean) throws PersistenceException {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			// merge may return a different, managed instance than the argument, so callers must
			// keep using the returned one.
			T merged = pc.getEm().merge(bean);
			pc.finished();
			return merged;
		} catch (IllegalStateException e) {
			throw new PersistenceException(e,"Errors.OM.could-not-merge-entity");
		} catch (IllegalArgumentException e) {
			throw new PersistenceException(e,"Errors.OM.could-not-merge-entity");
		} catch (javax.persistence.TransactionRequiredException e) {
			throw new PersistenceException(e,"Errors.OM.could-not-merge-entity");
		} finally {
			pc.close();
		}
	}

	public synchronized V mergePOJO(V bean) throws PersistenceException {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			// The conversion runs inside the try, so an IllegalArgumentException or
			// IllegalStateException thrown by pojoToEntity is also reported as
			// PersistenceException.
			T entity = pojoToEntity(bean);
			entity = pc.getEm().merge(entity);
			pc.finished();
			return entityToPOJO(entity);
		} catch (IllegalStateException e) {
			throw new PersistenceException(e,"Errors.OM.could-not-merge-entity");
		} catch (IllegalArgumentException e) {
			throw new PersistenceException(e,"Errors.OM.could-not-merge-entity");
		} catch (javax.persistence.TransactionRequiredException e) {
			throw new PersistenceException(e,"Errors.OM.could-not-merge-entity");
		} finally {
			pc.close();
		}
	}

	/**
	 * Merges in list order through merge, which itself takes and closes a PersistenceContext for
	 * each element inside this one; the result holds the merged instances in input order.
	 */
	public synchronized List<T> mergeAll(List<T> entities) throws PersistenceException {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			ArrayList<T> persisted = new ArrayList<T>();
			for (T entity : entities) {
				persisted.add(merge(entity));
			}
			pc.finished();
			return persisted;
		} catch (EntityExistsException e) {
			throw new PersistenceException(e,"Errors.OM.could-not-persist-entities");
		} catch (IllegalStateException e) {
			throw new PersistenceException(e,"Errors.OM.could-not-persist-entities");
		} catch (IllegalArgumentException e) {
			throw new PersistenceException(e,"Errors.OM.could-not-persist-entities");
		} catch (javax.persistence.TransactionRequiredException e) {
			throw new PersistenceException(e,"Errors.OM.could-not-persist-entities");
		} finally {
			pc.close();
		}
	}

	public synchronized List<V> mergeAllPOJO(List<V> beans) throws PersistenceException {
		// Sized to the input; a null list fails with NullPointerException before any persistence
		// call.
		List<T> entities = new ArrayList<T>(beans.size());
		for (V bean : beans) {
			entities.add(pojoToEntity(bean));
		}
		entities = mergeAll(entities);
		List<V> persisted = new ArrayList<V>(entities.size());
		for (T entity : entities) {
			persisted.add(entityToPOJO(entity));
		}
		return persisted;
	}

	/**
	 * Persists the entity in the current persistence context.
	 */
	public synchronized T persist(T bean) throws PersistenceException {
		// A null bean is rejected before a context is obtained, so nothing needs closing on that
		// path.
		if (bean == null) {
			throw new NullPointerException();
		}
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			pc.getEm().persist(bean);
			pc.finished();
			return bean;
		} catch (EntityExistsException e) {
			throw new PersistenceException(e,"Errors.OM.could-not-persist-entity");
		} catch (IllegalStateException e) {
			throw new PersistenceException(e,"Errors.OM.could-not-persist-entity");
		} catch (IllegalArgumentException e) {
			throw new PersistenceException(e,"Errors.OM.could-not-persist-entity");
		} catch (javax.persistence.TransactionRequiredException e) {
			throw new PersistenceException(e,"Errors.OM.could-not-persist-entity");
		} finally {
			pc.close();
		}
	}

	/**
	 * Converts, persists through persist and converts back; the returned POJO is built from the
	 * persisted entity instance, not taken from the caller's POJO.
	 */
	public synchronized V persistPOJO(V bean) throws PersistenceException {
		T entity = pojoToEntity(bean);
		entity = persist(entity);
		return entityToPOJO(entity);
	}

	public synchronized void persistAll(List<T> entities) throws PersistenceException {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			for (T entity : entities) {
				persist(entity);
			}
			pc.finished();
		} catch (EntityExistsException e) {
			throw new PersistenceException(e,"Errors.OM.could-not-persist-entities");
		} catch (IllegalStateException e) {
			throw new PersistenceException(e,"Errors.OM.could-not-persist-entities");
		} catch (IllegalArgumentException e) {
			throw new PersistenceException(e,"Errors.OM.could-not-persist-entities");
		} catch (javax.persistence.TransactionRequiredException e) {
			throw new PersistenceException(e,"Errors.OM.could-not-persist-entities");
		} finally {
			pc.close();
		}
	}

	public synchronized List<V> persistAllPOJO(List<V> beans) throws PersistenceException {
		List<T> entities = new ArrayList<T>();
		for (V bean : beans) {
			entities.add(pojoToEntity(bean));
		}
		ArrayList<V> persisted = new ArrayList<V>();
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			// Each POJO is converted and persisted in turn, so the result lists POJOs in input
			// order; an exception ends the loop, and the remaining POJOs are not attempted.
			for (V bean : beans) {
				T entity = pojoToEntity(bean);
				entity = persist(entity);
				persisted.add(entityToPOJO(entity));
			}
			pc.finished();
		} catch (EntityExistsException e) {
			throw new PersistenceException(e,"Errors.OM.could-not-persist-entities");
		} catch (IllegalStateException e) {
			throw new PersistenceException(e,"Errors.OM.could-not-persist-entities");
		} catch (IllegalArgumentException e) {
			throw new PersistenceException(e,"Errors.OM.could-not-persist-entities");
		} catch (javax.persistence.TransactionRequiredException e) {
			throw new PersistenceException(e,"Errors.OM.could-not-persist-entities");
		} finally {
			pc.close();
		}
		return persisted;
	}

	/**
	 * Finds the entity with the given id in the current persistence context.
	 */
	public synchronized T find(U id) {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			T entity = find(id, pc.getEm());
			pc.finished();
			return entity;
		} finally {
			pc.close();
		}
	}

	/**
	 * Uses the caller's EntityManager with no context handling; returns null when no row has the
	 * id.
	 */
	public synchronized T find(U id, EntityManager em) {
		return em.find(getEntityClass(), id);
	}
	
	public synchronized V findPOJO(W id) {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			// The POJO id is converted first; a missing row passes null to entityToPOJO, and the
			// result then depends on the subclass.
			T entity = find(pojoIDToEntityID(id), em);
			V pojo = entityToPOJO(entity);
			pc.finished();
			return pojo;
		} finally {
			pc.close();
		}
	}
	
	public synchronized List<T> findAll(int start, int count) {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			// The JPQL names the entity by its simple class name, which is JPA's default entity
			// name. There is no ORDER BY, so page contents follow database order. With start 20
			// and count 10 the query skips 20 rows and returns at most 10; a negative value makes
			// JPA throw IllegalArgumentException, which is not wrapped here.
			Query q = em.createQuery("SELECT x FROM "
					+ this.getEntityClass().getSimpleName() + " AS x");
			q.setFirstResult(start);
			q.setMaxResults(count);
			@SuppressWarnings("unchecked")
			List<T> results = q.getResultList();
			pc.finished();
			return results;
		} finally {
			pc.close();
		}
	}

	public synchronized List<V> findAllPOJO(int start, int count) {
		List<V> pojos = new ArrayList<V>();
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			Query q = em.createQuery("SELECT x FROM "
					+ this.getEntityClass().getSimpleName() + " AS x");
			q.setFirstResult(start);
			q.setMaxResults(count);
			// Each entity is converted before pc.close() runs, while it is still managed by this
			// EntityManager.
			for (T entity : (List<T>) q.getResultList()) {
				pojos.add(entityToPOJO(entity));
			}
			pc.finished();
			return pojos;
		} finally {
			pc.close();
		}
	}

	/**
	 * Removes the entity if it still exists in the current persistence context.
	 */
	public synchronized void remove(T entity) throws PersistenceException {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			// Looks the entity up by its class and id, so a detached instance, such as one built
			// by pojoToEntity, can still be removed; when no row exists the call does nothing.
			T _entity = (T) em.find(entity.getClass(), entity.getId());
			if (_entity != null) {
				em.remove(_entity);
			}
			pc.finished();
		} catch (IllegalStateException e) {
			throw new PersistenceException(e,"Errors.OM.could-not-remove-entity");
		} catch (IllegalArgumentException e) {
			throw new PersistenceException(e,"Errors.OM.could-not-remove-entity");
		} catch (javax.persistence.TransactionRequiredException e) {
			throw new PersistenceException(e,"Errors.OM.could-not-remove-entity");
		} finally {
			pc.close();
		}
	}

	public synchronized void removePOJO(V pojo) throws PersistenceException {
		T entity = pojoToEntity(pojo);
		remove(entity);
	}

	public synchronized void removeAll(List<T> entities) throws PersistenceException {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			for (T entity : entities) {
				// Instances go straight to remove, so each must be managed by this EntityManager;
				// JPA rejects a detached one with IllegalArgumentException, which is reported here
				// as PersistenceException.
				em.remove(entity);
			}
			pc.finished();
		} catch (IllegalStateException e) {
			throw new PersistenceException(e,"Errors.OM.could-not-remove-entity");
		} catch (IllegalArgumentException e) {
			throw new PersistenceException(e,"Errors.OM.could-not-remove-entity");
		} catch (javax.persistence.TransactionRequiredException e) {
			throw new PersistenceException(e,"Errors.OM.could-not-remove-entity");
		} finally {
			pc.close();
		}
	}

	/**
	 * Converts all POJOs first and then removes each one through remove(T), which looks it up by
	 * id and skips rows that are missing.
	 */
	public synchronized void removeAllPOJO(List<V> pojos) throws PersistenceException {
		List<T> entities = new ArrayList<T>();
		for (V pojo : pojos) {
			entities.add(pojoToEntity(pojo));
		}
		for (T entity : entities) {
			remove(entity);
		}
	}

	abstract public Class<T> getEntityClass();

	abstract public Class<V> getPOJOClass();

	abstract public U primaryKeyFromString(String pkAsString);

	/**
	 * Default for subclasses whose POJO and entity ids share a type; the generic cast is erased
	 * and not checked at run time, so a mismatched type fails only where the value is later used
	 * as U.
	 */
	public U pojoIDToEntityID(W pojoID) {
		return (U) pojoID;
	}

	public W entityIDToPOJOID(U entityID) {
		return (W) entityID;
	}

	abstract public V entityToPOJO(T entity);

	abstract public T pojoToEntity(V bean);

	/**
	 * Identity default that matches pojoIDToEntityID; subclasses with distinct id types need to
	 * override it with a type-checked conversion.
	 */
	public Object pojoIDObjectToEntityID(Object pojoID) {
		return pojoID;
	}

	abstract public BaseEntity<?> pojoObjectToEntity(Object bean);

	abstract public IPOJO<?, ?, ?> entityObjectToPOJO(Object entity);

}
