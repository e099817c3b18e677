/*
 * Converts restored-table index records between entity and POJO form, and deletes all indexes of
 * one restored table. An index key is made of the owning table, the index name and a column name.
 * The table part is converted through RestoredTableFacade, so converting an index also converts
 * its table and that table's database. remove(pk) owns a PersistenceContext and wraps failures,
 * while remove(em, pk) is the form RestoredTableFacade calls inside its own transaction.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.RestoredTableIndex;
import com.dalralin.backup.server.om.entity.RestoredTableIndexPK;
import com.dalralin.backup.server.om.entity.RestoredTablePK;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.query.SelectQueryBuilder;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.Query;
import javax.persistence.TransactionRequiredException;

public class RestoredTableIndexFacade
		extends
		BaseOMFacade<RestoredTableIndex, RestoredTableIndexPK, com.dalralin.backup.server.om.pojo.RestoredTableIndex, com.dalralin.backup.server.om.pojo.RestoredTableIndexPK> {
	/**
	 * Lazily created; synchronized access keeps it to one instance.
	 */
	private static RestoredTableIndexFacade singleton = null;

	private RestoredTableIndexFacade() {
	}

	public static synchronized RestoredTableIndexFacade getInstance() {
		if (null == singleton) {
			singleton = new RestoredTableIndexFacade();
		}

		return singleton;
	}

	public RestoredTableIndexPK primaryKeyFromString(String idString) {
		return RestoredTableIndexPK.fromString(idString);
	}

	/**
	 * Standalone deletion: the context is marked finished only on success and closed on every
	 * path. JPA runtime exceptions are rewrapped under one message key.
	 */
	void remove(RestoredTablePK pk) throws PersistenceException {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			remove(pc.getEm(), pk);
			pc.finished();
		} catch (IllegalStateException ex) {
			throw new PersistenceException(ex,
					"Errors.OM.could-not-remove-entity");
		} catch (IllegalArgumentException ex) {
			throw new PersistenceException(ex,
					"Errors.OM.could-not-remove-entity");
		} catch (TransactionRequiredException ex) {
			throw new PersistenceException(ex,
					"Errors.OM.could-not-remove-entity");
		} finally {
			pc.close();
		}
	}

	/**
	 * When called from RestoredTableFacade, the transaction is already active, so this method
	 * neither commits nor rolls back. Called on its own with no active transaction, it begins one
	 * and decides the outcome itself.
	 */
	void remove(EntityManager em, RestoredTablePK pk) {
		EntityTransaction et = em.getTransaction();
		boolean weStartedTheTx = false;

		if (!et.isActive()) {
			weStartedTheTx = true;
		}

		if (weStartedTheTx) {
			et.begin();
		}

		// Matches indexes whose table id equals pk; the parameter name and value are bound from
		// queryParam below.
		QueryParameter queryParam = new QueryParameter("id.table.id",
				"tableID", pk, QueryComparisonOperator.EQUAL);

		SelectQueryBuilder selectQueryBuilder = new SelectQueryBuilder(
				RestoredTableIndex.class);
		selectQueryBuilder.addQueryParameter(queryParam);
		// Selecting ids only makes the result a list of RestoredTableIndexPK, which the cast in
		// the loop relies on.
		selectQueryBuilder.setSelectIDOnly(true);

		Query query = em.createQuery(selectQueryBuilder.getQueryText());
		query.setParameter(queryParam.getParameterName(),
				queryParam.getValue());

		boolean committed = false;
		try {

			{
				int flushCount = 0;
				for (RestoredTableIndexPK pk2 : (List<RestoredTableIndexPK>) query
						.getResultList()) {
					// Looked up again because earlier batches clear the context; a row that is
					// already gone returns null and is skipped.
					RestoredTableIndex obj = em.find(RestoredTableIndex.class,
							pk2);
					if (null != obj) {
						em.remove(obj);
						flushCount++;
						// Batch flush at every 1000 removals. For example, exactly 1000 indexes
						// flush inside the loop, and the final flush below then finds nothing
						// pending.
						if (flushCount >= 1000) {
							em.flush();
							em.clear();
							flushCount = 0;
						}
					}
				}
			}

			em.flush();
			em.clear();
			// Reached only when every removal flushed cleanly, which is the condition for commit
			// in the finally block.
			committed = true;
		} catch (IllegalStateException ex) {
			throw ex;
		} catch (IllegalArgumentException ex) {
			throw ex;
		} catch (TransactionRequiredException ex) {
			throw ex;
		} finally {
			// Rollback happens only when this method began the transaction and an exception
			// occurred.
			if (weStartedTheTx) {
				if (committed)
					et.commit();
				else
					et.rollback();
			}
		}
	}

	/**
	 * Null gives null. The key parts are passed in the order table, index name, column name, with
	 * the table converted by RestoredTableFacade; index type and uniqueness are then copied.
	 */
	public com.dalralin.backup.server.om.pojo.RestoredTableIndex entityToPOJO(RestoredTableIndex val) {
		if (null == val) {
			return null;
		}

		com.dalralin.backup.server.om.pojo.RestoredTableIndex result = new com.dalralin.backup.server.om.pojo.RestoredTableIndex(
				RestoredTableFacade.getInstance().entityToPOJO(
						val.getId().getTable()), val.getId().getName(), val
						.getId().getColumnName());
		result.setIndexType(val.getIndexType());
		result.setUnique(val.getUnique());

		return result;
	}

	/**
	 * Rebuilds the key with the table converted to an entity, while name and column name pass
	 * through unchanged.
	 */
	public RestoredTableIndexPK pojoIDToEntityID(com.dalralin.backup.server.om.pojo.RestoredTableIndexPK val) {
		if (null == val) {
			return null;
		}

		RestoredTableIndexPK result = new RestoredTableIndexPK(
				RestoredTableFacade.getInstance().pojoToEntity(val.getTable()),
				val.getName(), val.getColumnName());

		return result;
	}

	public com.dalralin.backup.server.om.pojo.RestoredTableIndexPK entityIDToPOJOID(RestoredTableIndexPK val) {
		if (null == val) {
			return null;
		}

		com.dalralin.backup.server.om.pojo.RestoredTableIndexPK result = new com.dalralin.backup.server.om.pojo.RestoredTableIndexPK(
				RestoredTableFacade.getInstance().entityToPOJO(val.getTable()),
				val.getName(), val.getColumnName());

		return result;
	}

	/**
	 * Mirror of entityToPOJO, using the same constructor order of table, name, column name.
	 */
	public RestoredTableIndex pojoToEntity(com.dalralin.backup.server.om.pojo.RestoredTableIndex val) {
		if (null == val) {
			return null;
		}

		RestoredTableIndex result = new RestoredTableIndex(RestoredTableFacade
				.getInstance().pojoToEntity(val.getId().getTable()), val
				.getId().getName(), val.getId().getColumnName());
		result.setIndexType(val.getIndexType());
		result.setUnique(val.getUnique());

		return result;
	}

	/**
	 * Null yields null; a value of any other type raises IllegalArgumentException naming both the
	 * actual type and the expected type.
	 */
	public RestoredTableIndex pojoObjectToEntity(Object val) {
		if (null == val) {
			return null;
		}

		if (!(val instanceof com.dalralin.backup.server.om.pojo.RestoredTableIndex))
			throw new IllegalArgumentException(
					(new StringBuilder())
							.append("object:")
							.append(val)
							.append(" of type:")
							.append(val.getClass().getName())
							.append("; expected type: ")
							.append(com.dalralin.backup.server.om.pojo.RestoredTableIndex.class.getName())
							.toString());

		return pojoToEntity((com.dalralin.backup.server.om.pojo.RestoredTableIndex) val);
	}

	public Object pojoIDObjectToEntityID(Object val) {
		if (null == val) {
			return null;
		}

		if (!(val instanceof com.dalralin.backup.server.om.pojo.RestoredTableIndexPK))
			throw new IllegalArgumentException(
					(new StringBuilder())
							.append("object:")
							.append(val)
							.append(" of type:")
							.append(val.getClass().getName())
							.append("; expected type: ")
							.append(com.dalralin.backup.server.om.pojo.RestoredTableIndexPK.class.getName())
							.toString());

		return pojoIDToEntityID((com.dalralin.backup.server.om.pojo.RestoredTableIndexPK) val);
	}

	/**
	 * Same guard, for entity objects.
	 */
	public com.dalralin.backup.server.om.pojo.RestoredTableIndex entityObjectToPOJO(Object val) {
		if (null == val) {
			return null;
		}

		if (!(val instanceof RestoredTableIndex))
			throw new IllegalArgumentException(
					(new StringBuilder())
							.append("object:")
							.append(val)
							.append(" of type:")
							.append(val.getClass().getName())
							.append("; expected type: ")
							.append(RestoredTableIndex.class.getName())
							.toString());

		return entityToPOJO((RestoredTableIndex) val);
	}

	public Class<RestoredTableIndex> getEntityClass() {
		return RestoredTableIndex.class;
	}

	public Class<com.dalralin.backup.server.om.pojo.RestoredTableIndex> getPOJOClass() {
		return com.dalralin.backup.server.om.pojo.RestoredTableIndex.class;
	}
}
