/*
 * Stores and reads Transaction records, each carrying a UUID id, an object type, a transaction
 * type and an integer transactionID that the queries sort and filter on. Two styles sit side by
 * side: static helpers that work in a Session the caller already holds and leave commit to it, and
 * instance methods that each open, commit and close their own DAOTransaction. The converters copy
 * the id and the same three fields in both directions, and loadFullDetails is a type check in
 * front of entityToPojo. The reads that sort (findAll, findLastTransactionID, findAllAboveID) put
 * the highest transactionID first.
 */
package com.dalralin.control.dao.hibernate;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.DAO;
import com.dalralin.control.dao.hibernate.entity.OMEntity;
import com.dalralin.control.dao.pojo.Transaction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public class TransactionDAO implements DAO<Transaction, UUID> {
	/**
	 * Shared instance; the private constructor makes getInstance the only way to get one from
	 * outside this class.
	 */
	protected static final TransactionDAO instance = new TransactionDAO();
	
	private TransactionDAO(){}
	
	public static TransactionDAO getInstance(){
		return instance;
	}
	
	/**
	 * Runs in the caller's session and transaction. Returns null when no row has the id and the
	 * match when there is one, and throws IllegalStateException when a second row follows, so a
	 * duplicated UUID is reported instead of one being picked silently.
	 */
	public static com.dalralin.control.dao.hibernate.entity.Transaction getById(Session session, UUID id) throws HibernateException, IllegalStateException {
		List<?> list = session.createQuery("from TRANSACTIONS where id = :id ")
		.setParameter("id", id)
		.list();

		com.dalralin.control.dao.hibernate.entity.Transaction transaction = null;
		Iterator<?> iterator = list.iterator();
		if (iterator.hasNext()) {
			transaction = (com.dalralin.control.dao.hibernate.entity.Transaction) iterator.next();
		}
		if (iterator.hasNext()) {
			throw new IllegalStateException("Multiple Transactions have the same UUID!");
		}

		return transaction;
	}
	
	/**
	 * Neither commits nor closes; the write is durable only once the caller commits its own
	 * transaction.
	 */
	public static com.dalralin.control.dao.hibernate.entity.Transaction saveOrUpdate(Session session, com.dalralin.control.dao.hibernate.entity.Transaction transaction) throws HibernateException {
		session.saveOrUpdate(transaction);
		return transaction;
	}
	
	public static void delete(Session session, UUID id) throws HibernateException {
		// Deletes through a new entity that holds only the id, so nothing has to be loaded first;
		// Hibernate identifies the row by that id.
		session.delete(new com.dalralin.control.dao.hibernate.entity.Transaction(id));
	}

    /**
     * Null in, null out; the id goes to the constructor and objectType, transactionType and
     * transactionID are copied. pojoToEntity mirrors this field for field.
     */
    public static Transaction entityToPojo(com.dalralin.control.dao.hibernate.entity.Transaction transaction) {
        if (transaction == null) {
            return null;
        }
        Transaction _return = new Transaction(transaction.getId());

        _return.setObjectType(transaction.getObjectType());
        _return.setTransactionType(transaction.getTransactionType());
        _return.setTransactionID(transaction.getTransactionID());
        return _return;
    }

    public static com.dalralin.control.dao.hibernate.entity.Transaction pojoToEntity(
            Transaction transaction) {
        if (transaction == null) {
            return null;
        }
        com.dalralin.control.dao.hibernate.entity.Transaction _return = new com.dalralin.control.dao.hibernate.entity.Transaction(transaction.getId());
        _return.setObjectType(transaction.getObjectType());
        _return.setTransactionType(transaction.getTransactionType());
        _return.setTransactionID(transaction.getTransactionID());
        return _return;
    }

    public Transaction saveOrUpdate(Transaction pojo) throws HibernateException {
        DAOTransaction daoT = new DAOTransaction();
        try {
            Session session = daoT.getSession();
            com.dalralin.control.dao.hibernate.entity.Transaction entity = pojoToEntity(pojo);
            session.saveOrUpdate(entity);
            // Converted before commit from the entity that was just passed to saveOrUpdate, so the
            // result reflects the entity after that call.
            Transaction r = entityToPojo(entity);
            daoT.commit();
            return r;
        } finally {
            daoT.close();
        }
    }

    /**
     * Returns the first matching row or null; unlike getById it does not check for a second row
     * with the same id.
     */
    public Transaction findById(UUID id) throws HibernateException {
        DAOTransaction daoT = new DAOTransaction();
        try {
            Session session = daoT.getSession();
            List<?> list = session.createQuery("from TRANSACTIONS AS x WHERE x.id = :id").setParameter("id", id).list();
            Iterator<?> iterator = list.iterator();

            com.dalralin.control.dao.hibernate.entity.Transaction entity = iterator.hasNext() ? (com.dalralin.control.dao.hibernate.entity.Transaction) iterator.next() : null;
            Transaction transaction = entity == null ? null : loadFullDetails(session, entity);
            daoT.commit();
            return transaction;
        } finally {
            daoT.close();
        }
    }

    public List<Transaction> findAll() throws HibernateException {
        DAOTransaction daoT = new DAOTransaction();
        try {
            Session session = daoT.getSession();
            ArrayList<Transaction> pojos = new ArrayList<Transaction>();
            List<?> entities = session.createQuery("from Transaction t order by t.transactionID desc").list();
            for (Iterator<?> entityIterator = entities.iterator(); entityIterator.hasNext();) {
                com.dalralin.control.dao.hibernate.entity.Transaction entity = (com.dalralin.control.dao.hibernate.entity.Transaction) entityIterator.next();
                // Every element is a Transaction entity and so passes loadFullDetails' type check,
                // so the list holds one non-null pojo per row, in descending transactionID order.
                pojos.add(loadFullDetails(session, entity));
            }
            daoT.commit();
            return pojos;
        } finally {
            daoT.close();
        }
    }

    /**
     * Reads the first row of the descending transactionID order, which is the highest value. With
     * no rows, entities.get(0) throws IndexOutOfBoundsException and commit is skipped, but the
     * finally block still closes the transaction.
     */
    public int findLastTransactionID() throws HibernateException {
        DAOTransaction daoT = new DAOTransaction();
        try {
            Session session = daoT.getSession();
            Query query = session.createQuery("from Transaction AS t order by t.transactionID desc");
            List<?> entities = query.list();

            com.dalralin.control.dao.hibernate.entity.Transaction entity = (com.dalralin.control.dao.hibernate.entity.Transaction) entities.get(0);
            int result = entity.getTransactionID();
            daoT.commit();
            return result;
        } finally {
            daoT.close();
        }
    }

    /**
     * Strictly greater than: with stored transactionIDs 5, 6 and 7 and aTransactionID 5, the
     * result holds 7 then 6.
     */
    public List<Transaction> findAllAboveID(int aTransactionID) throws HibernateException {
        DAOTransaction daoT = new DAOTransaction();
        try {
            Session session = daoT.getSession();

            ArrayList<Transaction> pojos = new ArrayList<Transaction>();
            Query query = session.createQuery("from Transaction AS t where t.transactionID > :var order by t.transactionID desc");
            query.setParameter("var", Integer.valueOf(aTransactionID));
            List<?> entities = query.list();
            for (Iterator<?> entityIterator = entities.iterator(); entityIterator.hasNext();) {
                com.dalralin.control.dao.hibernate.entity.Transaction entity = (com.dalralin.control.dao.hibernate.entity.Transaction) entityIterator.next();
                pojos.add(loadFullDetails(session, entity));
            }
            daoT.commit();
            return pojos;
        } finally {
            daoT.close();
        }
    }

    public void remove(Transaction pojo) throws HibernateException {
        DAOTransaction daoT = new DAOTransaction();
        try {
            Session session = daoT.getSession();
            com.dalralin.control.dao.hibernate.entity.Transaction entity = pojoToEntity(pojo);
            session.delete(entity);
            daoT.commit();
        } finally {
            daoT.close();
        }
    }

    /**
     * Throws IllegalArgumentException for null or any non-Transaction entity, then only converts;
     * the session is not consulted and nothing further is loaded.
     */
    public Transaction loadFullDetails(Session session, OMEntity<?> omEntity) {
        if (!(omEntity instanceof com.dalralin.control.dao.hibernate.entity.Transaction)) {
            throw new IllegalArgumentException("Must load full details for a Agent entity");
        }
        return entityToPojo((com.dalralin.control.dao.hibernate.entity.Transaction) omEntity);
    }

    /**
     * Gives the same result as loadFullDetails, with the same type check.
     */
    public Transaction loadShallowDetails(Session session, OMEntity<?> omEntity) {
        return loadFullDetails(session, omEntity);
    }

}
