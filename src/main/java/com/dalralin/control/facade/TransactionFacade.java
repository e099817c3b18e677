/*
 * Static read access to transactions: the full list comes from a fresh generic HibernateDAO, and
 * ID-based queries go through the shared TransactionDAO instance. No call catches exceptions, so
 * DAO failures reach the caller.
 */
package com.dalralin.control.facade;

import com.dalralin.control.dao.hibernate.HibernateDAO;
import com.dalralin.control.dao.hibernate.TransactionDAO;
import com.dalralin.control.dao.pojo.Transaction;

import java.util.List;

public class TransactionFacade {
	public static List<Transaction> getAllTransactions(){
		return new HibernateDAO().findAll(Transaction.class);
	}
	public static List<Transaction> getTransactionsAboveID(int aTransactionID) {
		TransactionDAO aDao = TransactionDAO.getInstance();
		return aDao.findAllAboveID(aTransactionID);
	}
	public static int getLastTransactionID() {
		TransactionDAO aDao = TransactionDAO.getInstance();
		return aDao.findLastTransactionID();
	}
}
