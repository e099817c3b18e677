/*
 * Gives each thread one shared EntityManager and transaction: getPc reuses what the thread already
 * has or opens it. Callers work through getEm, call finished to commit, and call close in a
 * finally block. Only the context that opened the transaction or manager commits, rolls back or
 * closes it.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.entity.EntityManagerFacade;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;

public class PersistenceContext {
	private static final ThreadLocal<EntityManager> threadLocal = new ThreadLocal<EntityManager>();
	private EntityManager em;
	private EntityTransaction tx;
	/**
	 * True only for the context that began the transaction, so nested contexts never commit or
	 * roll back the outer one's work.
	 */
	private boolean commitTx = false;
	private boolean cleanUpEm = false;
	
	public static PersistenceContext getPc() {
		PersistenceContext pc = new PersistenceContext();
		// the em is kept in a thread local so nested transactions share it;
		// the outermost context removes it again in close()
		EntityManager em = threadLocal.get();
		if(em == null) {
			em = EntityManagerFacade.getEntityManager();
			pc.cleanUpEm  = true;
			threadLocal.set(em);
		}		
		pc.em = em;
		pc.tx = em.getTransaction();
		if(!pc.tx.isActive()) {
			pc.tx.begin();
			pc.commitTx = true;
		}
		return pc;
	}
	
	public EntityManager getEm() {
		return em;
	}
	
	public void finished() {
		try {
			if(commitTx) {
				tx.commit();
			}	
		}catch(RuntimeException e) {
			if(commitTx) {
				if(tx.isActive()) {
					tx.rollback();
				}
			}
			throw e;
		}
		
	}
	
	public void close() {
		try {
			if(commitTx) {
				if(tx.isActive()) {
					tx.rollback();
				}
			}	
		}finally {		
			if(cleanUpEm) {
				try {
					em.close();
				}finally {
					threadLocal.set(null);
				}				
			}
		}
		
	}
	
}
