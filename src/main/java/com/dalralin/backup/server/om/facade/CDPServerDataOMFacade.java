/*
 * Converts between the CDPServerData entity and its POJO for the generic facade base. It also
 * reads and writes two rows of the CDPSERVERDATA key/value table with native SQL: the
 * 'lastDCCTransID' counter and the 'controlUUID' value. Each SQL method takes a PersistenceContext
 * and calls finished() only after its statements succeed. close() runs in every case from a
 * finally block. The counter setter needs the getter to have created the row first.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.entity.BaseEntity;
import com.dalralin.backup.server.om.entity.CDPServerData;
import com.dalralin.backup.server.om.pojo.IPOJO;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class CDPServerDataOMFacade extends BaseOMFacade<CDPServerData, String, com.dalralin.backup.server.om.pojo.CDPServerData, String> {

	private static final CDPServerDataOMFacade instance = new CDPServerDataOMFacade();
	/**
	 * Both controlUUID statements find the row by its fixed DATAKEY. The update changes nothing if
	 * that row is absent, and no insert for it exists in this class.
	 */
	private static final String SELECT_DCC_UUID_SQL = "SELECT DATAVALUE FROM R1DERBYUSER.CDPSERVERDATA WHERE DATAKEY = 'controlUUID'";
	private static final String UPDATE_DCC_UUID_SQL = "UPDATE R1DERBYUSER.CDPSERVERDATA SET DATAVALUE = ? WHERE DATAKEY = 'controlUUID'";

	private static final String SELECT_LAST_DCC_TRANSACATIONID_SQL = "SELECT DATAVALUE FROM R1DERBYUSER.CDPSERVERDATA WHERE DATAKEY = 'lastDCCTransID'";
	private static final String UPDATE_LAST_DCC_TRANSACTIONID_SQL = "UPDATE R1DERBYUSER.CDPSERVERDATA SET DATAVALUE = ? WHERE DATAKEY = 'lastDCCTransID'";
	/**
	 * Seeds the counter row with the text '-1' when the getter finds none, so that later UPDATEs
	 * have a row to change.
	 */
	private static final String INSERT_LAST_DCC_TRANSACTIONID_SQL = "INSERT INTO R1DERBYUSER.CDPSERVERDATA (DATAKEY,DATAVALUE) VALUES ('lastDCCTransID', '-1')";

	public static CDPServerDataOMFacade getInstance() {
		return instance;
	}

	/**
	 * Keys of this table are plain strings, so the text form is the key itself.
	 */
	@Override public String primaryKeyFromString(String key) {
		return key;
	}

	@Override public com.dalralin.backup.server.om.pojo.CDPServerData entityToPOJO(CDPServerData entity) {
		com.dalralin.backup.server.om.pojo.CDPServerData pojo;
		if (entity == null) {
			return null;
		}

		pojo = new com.dalralin.backup.server.om.pojo.CDPServerData(entity.getDataKey(), entity.getDataValue());
		return pojo;
	}

	@Override public CDPServerData pojoToEntity(com.dalralin.backup.server.om.pojo.CDPServerData pojo) {
		CDPServerData entity;
		if (pojo == null) {
			return null;
		}

		entity = new CDPServerData(pojo.getDataKey(), pojo.getDataValue());

		return entity;
	}

	/**
	 * Rejects anything but the POJO type with an IllegalArgumentException naming the actual and
	 * expected classes, then delegates to pojoToEntity.
	 */
	@Override public BaseEntity<?> pojoObjectToEntity(Object pojo) {
		if (pojo == null) {
			return null;
		}
		if (!(pojo instanceof com.dalralin.backup.server.om.pojo.CDPServerData)) {
			throw new IllegalArgumentException("object:" + pojo + " of type:" + pojo.getClass().getName() + "; expected type: " + com.dalralin.backup.server.om.pojo.CDPServerData.class.getName());
		}
		return pojoToEntity((com.dalralin.backup.server.om.pojo.CDPServerData) pojo);
	}

	@Override public IPOJO<?, ?, ?> entityObjectToPOJO(Object entity) {
		if (entity == null) {
			return null;
		}
		if (!(entity instanceof CDPServerData)) {
			throw new IllegalArgumentException("object:" + entity + " of type:" + entity.getClass().getName() + "; expected type: " + CDPServerData.class.getName());
		}
		return entityToPOJO((CDPServerData) entity);
	}

	@Override public Class<CDPServerData> getEntityClass() {
		return CDPServerData.class;
	}

	@Override public Class<com.dalralin.backup.server.om.pojo.CDPServerData> getPOJOClass() {
		return com.dalralin.backup.server.om.pojo.CDPServerData.class;
	}

	/**
	 * Reads the counter as text and parses it, so a stored "42" yields 42. When the row is
	 * missing, it inserts the seed row and returns 0 because nothing was read. Non-numeric text
	 * makes parseInt throw NumberFormatException, and close() still runs.
	 */
	public int getLastDCCTransactionID() {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			String strlastID = null;
			List<?> result = em.createNativeQuery(SELECT_LAST_DCC_TRANSACATIONID_SQL).getResultList();
			if (result.size() > 0) {
				strlastID = (String) result.get(0);
			} else {
				Query queryInsertLastDCCTranactionID = em.createNativeQuery(INSERT_LAST_DCC_TRANSACTIONID_SQL);
				queryInsertLastDCCTranactionID.executeUpdate();
			}
			// Reached only if the select and any insert succeeded. If either throws, the finally
			// block closes the context without this call.
			pc.finished();
			int lastDCCTransactionID = 0;
			if (strlastID != null) {
				lastDCCTransactionID = Integer.parseInt(strlastID);
			}
			return lastDCCTransactionID;
		} finally {
			pc.close();
		}
	}

	/**
	 * Stores the id as decimal text, so 17 becomes "17". The UPDATE touches only an existing row,
	 * so getLastDCCTransactionID must have run once to create it.
	 */
	public void setLastDCCTransactionID(int id) {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			Query queryUpdateLastDCCTranactionID = pc.getEm().createNativeQuery(UPDATE_LAST_DCC_TRANSACTIONID_SQL);
			queryUpdateLastDCCTranactionID.setParameter(1,Integer.toString(id));
			queryUpdateLastDCCTranactionID.executeUpdate();
			pc.finished();
		} finally {
			pc.close();
		}
	}

	/**
	 * Returns the first DATAVALUE found for controlUUID, or null when no such row exists.
	 */
	public String getRegisteredDCCUUIDString() {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			String uuid = null;
			List<?> result = pc.getEm().createNativeQuery(SELECT_DCC_UUID_SQL).getResultList();
			if (result.size() > 0) {
				uuid = (String) result.get(0);
			}
			pc.finished();
			return uuid;
		} finally {
			pc.close();
		}
	}

	/**
	 * With no controlUUID row, zero rows change and executeUpdate raises no error.
	 */
	public void setRegisteredDCCUUIDString(String uuid) {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			Query queryUpdateLastDCCTranactionID = pc.getEm().createNativeQuery(UPDATE_DCC_UUID_SQL);
			queryUpdateLastDCCTranactionID.setParameter(1, uuid);
			queryUpdateLastDCCTranactionID.executeUpdate();
			pc.finished();
		} finally {
			pc.close();
		}
	}

}
