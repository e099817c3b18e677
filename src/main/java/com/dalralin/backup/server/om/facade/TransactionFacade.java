/*
 * Converts transaction records between their JPA entity and POJO forms, and reads and writes the
 * R1DERBYUSER.TRANSACTIONS table with native SQL. Each row is keyed by an object type plus the two
 * 64-bit halves of an object UUID. Each row also carries a transaction ID drawn from the
 * TRANSACTION_ID_SEQ sequence. objectTransaction stamps an object with a new ID, while
 * getTransactionsAboveID and getLastTransactionsID let a caller find rows recorded after an ID it
 * already holds. Every database method takes a PersistenceContext, calls finished() only after its
 * queries succeed, and calls close() in a finally block either way.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.entity.Transaction;
import com.dalralin.backup.server.om.entity.TransactionPK;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.Query;

public class TransactionFacade
        extends BaseOMFacade<Transaction, TransactionPK,com.dalralin.backup.server.om.pojo.Transaction, com.dalralin.backup.server.om.pojo.TransactionPK> {


    public TransactionPK primaryKeyFromString(String primaryKeyString) {
        return TransactionPK.fromString(primaryKeyString);
    }

    /**
     * Returns null for a null entity. Otherwise it builds the POJO from the object type and id
     * held in the entity's composite key, then copies the transaction type and transaction ID.
     */
    public com.dalralin.backup.server.om.pojo.Transaction entityToPOJO(Transaction entity) {
        try{
            if(entity==null) return null;
        }catch(IllegalArgumentException iae){
            throw iae;
        }
        com.dalralin.backup.server.om.pojo.Transaction pojo = new com.dalralin.backup.server.om.pojo.Transaction(entity.getId().getObjectType(),entity.getId().getId());

        pojo.setTransactionType(entity.getTransactionType());
        pojo.setTransactionID(entity.getTransactionID());
        return pojo;
    }

    public Transaction pojoToEntity(com.dalralin.backup.server.om.pojo.Transaction pojo) {
        try{
            if(pojo==null) return null;
        }catch(IllegalArgumentException iae){
            throw iae;
        }
        // Mirror of entityToPOJO: the entity key is rebuilt from the POJO key's object type and
        // id, so both forms name the same row.
        Transaction entity = new Transaction(pojo.getId().getObjectType(),pojo.getId().getId());

        entity.setTransactionType(pojo.getTransactionType());
        entity.setTransactionID(pojo.getTransactionID());
        return entity;

    }

    /**
     * Null passes through as null. Any object that is not a Transaction POJO raises
     * IllegalArgumentException naming its actual and expected class before the cast below.
     */
    @Override
    public Transaction pojoObjectToEntity(Object pojoObject) {
        try{
            if(pojoObject==null) return null;
        }catch(IllegalArgumentException iae){
            throw iae;
        }
        
        try{
            if(!(pojoObject instanceof com.dalralin.backup.server.om.pojo.Transaction)) {
                throw new IllegalArgumentException("object:"+pojoObject+" of type:"+pojoObject.getClass().getName()+"; expected type: "+com.dalralin.backup.server.om.pojo.Transaction.class.getName());
            }
        }catch(IllegalArgumentException iae){
            throw iae;
        }
        return pojoToEntity((com.dalralin.backup.server.om.pojo.Transaction)pojoObject);
    }

    /**
     * Same two checks as pojoObjectToEntity, applied in the entity-to-POJO direction.
     */
    @Override
    public com.dalralin.backup.server.om.pojo.Transaction entityObjectToPOJO(Object entityObject) {
        try{
            if(entityObject==null) return null;
        }catch(IllegalArgumentException iae){
            throw iae;
        }
        
        try{
            if(!(entityObject instanceof Transaction)) {
                throw new IllegalArgumentException("object:"+entityObject+" of type:"+entityObject.getClass().getName()+"; expected type: "+Transaction.class.getName());
            }
        }catch(IllegalArgumentException iae){
            throw iae;
        }
        return entityToPOJO((Transaction)entityObject);
    }

    
    public Class<Transaction> getEntityClass() {
        return Transaction.class;
    }

    
    public Class<com.dalralin.backup.server.om.pojo.Transaction> getPOJOClass() {
        return com.dalralin.backup.server.om.pojo.Transaction.class;
    }

    private static TransactionFacade singleton = null;

    private TransactionFacade(){}

    /**
     * The instance is created lazily on the first call; synchronized so concurrent first calls
     * cannot create two instances.
     */
    public static synchronized TransactionFacade getInstance() {
        try{
            if(singleton == null) {
                singleton = new TransactionFacade();
            }
        }catch(IllegalArgumentException iae){
            throw iae;
        }
        return singleton;

    }

    /**
     * Both statements assign the next TRANSACTION_ID_SEQ value and the current timestamp. Their
     * placeholders are in different orders, which is why the binding code below differs between
     * the two branches.
     */
    private static final String UPDATE_TRANSACTIONS_SQL =
             "UPDATE R1DERBYUSER.TRANSACTIONS SET TRANSACTIONID = NEXT VALUE FOR TRANSACTION_ID_SEQ, TRANSACTIONTYPE=?, TRANSACTIONTIME= CURRENT_TIMESTAMP  WHERE OBJECTTYPE=? AND OBJECTIDLEAST=? AND OBJECTIDMOST=?";
    private static final String INSERT_TRANSACTIONS_SQL = 
            "INSERT INTO R1DERBYUSER.TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES (?, ?, ?, NEXT VALUE FOR TRANSACTION_ID_SEQ, ?, CURRENT_TIMESTAMP)";
    
    /**
     * Records a transaction of the given type against an object. A COUNT(*) on the object type and
     * UUID bits decides between updating the existing row in place and inserting a new one. Either
     * way the row ends up with a fresh TRANSACTIONID, so a caller polling with
     * getTransactionsAboveID sees the object again.
     */
    public void objectTransaction(String objectTypeName, UUID objectID,String transactionTypeName){
        PersistenceContext pc = PersistenceContext.getPc();

        try{
            EntityManager em = pc.getEm();
            
            Query q = em.createNativeQuery("SELECT COUNT(*) FROM R1DERBYUSER.TRANSACTIONS WHERE OBJECTIDLEAST=? AND OBJECTIDMOST=? AND OBJECTTYPE=?");
            q.setParameter(1, objectID.getLeastSignificantBits());
            q.setParameter(2, objectID.getMostSignificantBits());
            q.setParameter(3, objectTypeName);
            Object countObj = q.getSingleResult();
            // COUNT(*) is read through Number so that whatever numeric type the driver returns
            // converts to a long.
            Long count = ((Number)countObj).longValue();

            if(count > 0){
                // Binding follows UPDATE_TRANSACTIONS_SQL: transaction type first, then object
                // type, then the least and most significant UUID bits.
                q = em.createNativeQuery(UPDATE_TRANSACTIONS_SQL);
                q.setParameter(1, transactionTypeName);
                q.setParameter(2, objectTypeName);
                q.setParameter(3, objectID.getLeastSignificantBits());
                q.setParameter(4, objectID.getMostSignificantBits());
                q.executeUpdate();
            } else {
                // INSERT_TRANSACTIONS_SQL binds the object type and UUID bits first and the
                // transaction type last.
                q = em.createNativeQuery(INSERT_TRANSACTIONS_SQL);
                q.setParameter(1, objectTypeName);
                q.setParameter(2, objectID.getLeastSignificantBits());
                q.setParameter(3, objectID.getMostSignificantBits());
                q.setParameter(4, transactionTypeName);
                q.executeUpdate();
            }
            // Reached only if every query above succeeded. On an exception, finished() is skipped,
            // but the finally block still closes the context.
            pc.finished();

        }finally{
            pc.close();
        }
        
    }
    private static final String SELECT_TRANSACTION_SQL = "SELECT COUNT(*) FROM R1DERBYUSER.TRANSACTIONS WHERE OBJECTIDLEAST=? AND OBJECTIDMOST=? AND OBJECTTYPE=?";
    private static final String SELECT_TRANSACTIONS_ABOVE_ID_SQL = "SELECT * FROM R1DERBYUSER.TRANSACTIONS WHERE TRANSACTIONID > ? ORDER BY TRANSACTIONID DESC";
    
    /**
     * Returns POJOs for every row whose TRANSACTIONID is strictly greater than the argument,
     * highest ID first, or an empty list if none qualify. For example, with stored IDs 3, 6 and 9
     * and an argument of 5, the list holds 9 then 6.
     */
    public List<com.dalralin.backup.server.om.pojo.Transaction> getTransactionsAboveID(int transactionID){
        List<com.dalralin.backup.server.om.pojo.Transaction> pojoList = new ArrayList<com.dalralin.backup.server.om.pojo.Transaction>();
        PersistenceContext pc = PersistenceContext.getPc();
        
        try{
            EntityManager em = pc.getEm();
            // Passing Transaction.class maps each result row onto the entity, which entityToPOJO
            // then converts.
            Query q = em.createNativeQuery(SELECT_TRANSACTIONS_ABOVE_ID_SQL, Transaction.class);
            q.setParameter(1, transactionID);
            List<Transaction> resultList = q.getResultList();
            for(Transaction trans : resultList){
                pojoList.add(this.entityToPOJO(trans));
            }
            
            pc.finished();
        }finally{
            pc.close();
        }
        return pojoList;
    }

    private static final String SELECT_LAST_TRANSACTION_ID_SQL = "SELECT TRANSACTIONID FROM R1DERBYUSER.TRANSACTIONS ORDER BY TRANSACTIONID DESC  LIMIT 1";
    /**
     * Returns the TRANSACTIONID of the first row under descending order, i.e. the largest. When no
     * row comes back, getSingleResult throws NoResultException and -1 is returned instead.
     */
    public int getLastTransactionsID(){
        int lastTransactionID = -1;
        PersistenceContext pc = PersistenceContext.getPc();

        try{
            EntityManager em = pc.getEm();
            Query q = em.createNativeQuery(SELECT_LAST_TRANSACTION_ID_SQL);
            try{
                Object resultObj = q.getSingleResult();
                Integer result = (Integer) resultObj;
                lastTransactionID = result;
            }catch(NoResultException e){
                lastTransactionID = -1;
            }
            pc.finished();
        }finally{
            pc.close();
        }
        return lastTransactionID;
    }
}
