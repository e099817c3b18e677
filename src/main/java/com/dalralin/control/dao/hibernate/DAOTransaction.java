/*
 * Lets nested DAO calls share one Hibernate session and transaction: an instance opens and binds a
 * session only when none is bound and begins a transaction only when none is active, and only the
 * instance that did so commits, rolls back or closes it. Callers construct it, use getSession,
 * call commit, then call close in a finally block.
 */
package com.dalralin.control.dao.hibernate;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.context.internal.ManagedSessionContext;

public class DAOTransaction {
	protected final Session session;
	protected final Boolean sessionOpened;
	protected final Transaction transaction;	
	protected Boolean transactionOpened = false;
	protected Boolean displayed = false;
	
	public DAOTransaction(){
		final SessionFactory sessionFactory = HibernateUtil.getSessionFactory();
		sessionOpened = !ManagedSessionContext.hasBind(sessionFactory);
		session = sessionOpened ? sessionFactory.openSession() : sessionFactory.getCurrentSession();
		if(sessionOpened) {
			ManagedSessionContext.bind(session);
		}
		transaction = session.getTransaction();
		if(!transaction.isActive()){
			transactionOpened = true;
			transaction.begin();
		}
	}
	
	public void commit(){
		if(transaction == null){
			throw new RuntimeException("Transaction not set");
		}
		
		// An instance that joined an active transaction does nothing here; clearing the flag keeps
		// the later close from rolling back a committed transaction.
		if(transactionOpened){
			transactionOpened = false;
			if(transaction.isActive()){
				transaction.commit();
			}
		}
	}
	public void rollback(){
		if(transaction == null){
			throw new RuntimeException("Transaction not set");
		}
		if(transactionOpened){
			transactionOpened = false;
			if(transaction.isActive()){
				transaction.rollback();
			}
		}
	}
	public void close() {
		// Rolls back work that was never committed, then unbinds and closes the session only when
		// this instance opened it.
		rollback();
		if(sessionOpened) {
			ManagedSessionContext.unbind(HibernateUtil.getSessionFactory());
			session.close();
		}
	}
	public Session getSession() {
		return this.session;
	}
}
