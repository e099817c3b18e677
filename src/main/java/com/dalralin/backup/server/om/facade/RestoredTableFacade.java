/*
 * Converts restored-table records between their JPA entity form and their POJO form, and deletes
 * every table row that belongs to one restored database. Nested parts such as the owning database,
 * the alert and the error log messages are converted by the sibling facades' singletons, so
 * converting a table also converts its database. Deletion has two entry points. remove(pk) owns a
 * PersistenceContext and turns JPA runtime failures into PersistenceException. remove(em, pk)
 * works on a caller's EntityManager and first removes each table's constraints, triggers and
 * indexes through that same manager.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.RestoredDatabasePK;
import com.dalralin.backup.server.om.entity.RestoredTable;
import com.dalralin.backup.server.om.entity.RestoredTablePK;
import com.dalralin.backup.server.om.entity.TaskLogMessage;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.query.SelectQueryBuilder;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.Query;
import javax.persistence.TransactionRequiredException;

public class RestoredTableFacade
		extends
		BaseOMFacade<RestoredTable, RestoredTablePK, com.dalralin.backup.server.om.pojo.RestoredTable, com.dalralin.backup.server.om.pojo.RestoredTablePK> {
	/**
	 * Created lazily by getInstance; the synchronized accessor ensures only one instance is built
	 * even when threads race.
	 */
	private static RestoredTableFacade singleton = null;

	private RestoredTableFacade() {
	}

	public static synchronized RestoredTableFacade getInstance() {
		if (null == singleton) {
			singleton = new RestoredTableFacade();
		}

		return singleton;
	}

	/**
	 * The string format and its parsing rules belong to RestoredTablePK.fromString.
	 */
	public RestoredTablePK primaryKeyFromString(String idString) {
		return RestoredTablePK.fromString(idString);
	}

	/**
	 * finished() is reached only after the removal returns normally, while close() runs on every
	 * path. The three JPA runtime exceptions are rewrapped with one shared message key, so callers
	 * cannot tell them apart by key.
	 */
	void remove(RestoredDatabasePK pk) throws PersistenceException {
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
	 * Deletes every RestoredTable whose database id equals pk, together with its child rows. If
	 * the caller already has an active transaction, it is left open for the caller to commit.
	 * Otherwise this method begins one and commits it or rolls it back itself.
	 */
	void remove(EntityManager em, RestoredDatabasePK pk) {
		EntityTransaction et = em.getTransaction();
		boolean weStartedTheTx = false;

		if (!et.isActive()) {
			weStartedTheTx = true;
		}

		if (weStartedTheTx) {
			et.begin();
		}

		QueryParameter queryParam = new QueryParameter(
				"id.restoredDatabase.id", "databaseID", pk,
				QueryComparisonOperator.EQUAL);

		SelectQueryBuilder selectQueryBuilder = new SelectQueryBuilder(
				RestoredTable.class);
		selectQueryBuilder.addQueryParameter(queryParam);
		// Only primary keys are selected, so the result list holds RestoredTablePK values rather
		// than managed entities; the unchecked cast below depends on this.
		selectQueryBuilder.setSelectIDOnly(true);

		Query query = em.createQuery(selectQueryBuilder.getQueryText());
		query.setParameter(queryParam.getParameterName(),
				queryParam.getValue());

		boolean committed = false;
		try {

			{
				int flushCount = 0;
				for (RestoredTablePK pk2 : (List<RestoredTablePK>) query
						.getResultList()) {
					// Children are removed first and through the same EntityManager, so they join
					// the same transaction and are gone before their parent table.
					RestoredTableConstraintFacade.getInstance().remove(em, pk2);
					RestoredTableTriggerFacade.getInstance().remove(em, pk2);
					RestoredTableIndexFacade.getInstance().remove(em, pk2);

					// The entity is looked up again by key because em.clear() below detaches
					// anything loaded earlier. A null result is skipped and not counted.
					RestoredTable obj = em.find(RestoredTable.class, pk2);
					if (null != obj) {
						em.remove(obj);
						flushCount++;
						// Flushing and clearing every 1000 removals keeps the persistence context
						// bounded. For example, 2500 tables give flushes at 1000 and 2000 here,
						// and the last 500 are flushed after the loop.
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
			// Set only after every removal has been flushed without an exception, so the finally
			// block commits only on complete success.
			committed = true;
		} catch (IllegalStateException ex) {
			throw ex;
		} catch (IllegalArgumentException ex) {
			throw ex;
		} catch (TransactionRequiredException ex) {
			throw ex;
		} finally {
			// When the transaction belongs to the caller, nothing is committed or rolled back
			// here, and any exception simply propagates.
			if (weStartedTheTx) {
				if (committed)
					et.commit();
				else
					et.rollback();
			}
		}
	}

	/**
	 * Returns null for null. Otherwise builds the POJO from the key's database, converted by
	 * RestoredDatabaseFacade, and its table name. It then copies the alert, each error log message
	 * (converted one by one into a new list), the success flag, both row counts and the schema.
	 */
	public com.dalralin.backup.server.om.pojo.RestoredTable entityToPOJO(RestoredTable val) {
		if (null == val) {
			return null;
		}

		com.dalralin.backup.server.om.pojo.RestoredTable result = new com.dalralin.backup.server.om.pojo.RestoredTable(
				RestoredDatabaseFacade.getInstance().entityToPOJO(
						val.getId().getRestoredDatabase()), val.getId()
						.getTableName());
		result.setAlert(TaskAlertFacade.getInstance().entityToPOJO(
				val.getAlert()));
		{
			List<com.dalralin.backup.server.om.pojo.TaskLogMessage> valErrorLogMessages = new ArrayList<com.dalralin.backup.server.om.pojo.TaskLogMessage>();
			for (TaskLogMessage up : val.getErrorLogMessages()) {
				valErrorLogMessages.add(TaskLogMessageFacade.getInstance()
						.entityToPOJO(up));
			}
			result.setErrorLogMessages(valErrorLogMessages);
		}
		result.setSuccessful(val.getSuccessful());
		result.setRestoredRowCount(val.getRestoredRowCount());
		result.setSchema(val.getSchema());
		result.setTotalRowCount(val.getTotalRowCount());

		return result;
	}

	/**
	 * Only the database part of the key needs converting; the table name is passed through
	 * unchanged.
	 */
	public RestoredTablePK pojoIDToEntityID(com.dalralin.backup.server.om.pojo.RestoredTablePK val) {
		if (null == val) {
			return null;
		}

		RestoredTablePK result = new RestoredTablePK(RestoredDatabaseFacade
				.getInstance().pojoToEntity(val.getRestoredDatabase()),
				val.getTableName());

		return result;
	}

	public com.dalralin.backup.server.om.pojo.RestoredTablePK entityIDToPOJOID(RestoredTablePK val) {
		if (null == val) {
			return null;
		}

		com.dalralin.backup.server.om.pojo.RestoredTablePK result = new com.dalralin.backup.server.om.pojo.RestoredTablePK(RestoredDatabaseFacade
				.getInstance().entityToPOJO(val.getRestoredDatabase()),
				val.getTableName());

		return result;
	}

	/**
	 * Mirrors entityToPOJO field for field, converting the database, alert and each log message
	 * back to entity form.
	 */
	public RestoredTable pojoToEntity(com.dalralin.backup.server.om.pojo.RestoredTable val) {
		if (null == val) {
			return null;
		}

		RestoredTable result = new RestoredTable(RestoredDatabaseFacade
				.getInstance().pojoToEntity(val.getId().getRestoredDatabase()),
				val.getId().getTableName());
		result.setAlert(TaskAlertFacade.getInstance().pojoToEntity(
				val.getAlert()));
		{
			List<TaskLogMessage> valErrorLogMessages = new ArrayList<TaskLogMessage>();
			for (com.dalralin.backup.server.om.pojo.TaskLogMessage up : val.getErrorLogMessages()) {
				valErrorLogMessages.add(TaskLogMessageFacade.getInstance()
						.pojoToEntity(up));
			}
			result.setErrorLogMessages(valErrorLogMessages);
		}
		result.setSuccessful(val.getSuccessful());
		result.setRestoredRowCount(val.getRestoredRowCount());
		result.setSchema(val.getSchema());
		result.setTotalRowCount(val.getTotalRowCount());

		return result;
	}

	/**
	 * Null yields null. A value of any other type raises IllegalArgumentException, whose message
	 * names both the actual type and the expected type.
	 */
	public RestoredTable pojoObjectToEntity(Object val) {
		if (null == val) {
			return null;
		}

		if (!(val instanceof com.dalralin.backup.server.om.pojo.RestoredTable))
			throw new IllegalArgumentException(
					(new StringBuilder())
							.append("object:")
							.append(val)
							.append(" of type:")
							.append(val.getClass().getName())
							.append("; expected type: ")
							.append(com.dalralin.backup.server.om.pojo.RestoredTable.class.getName())
							.toString());

		return pojoToEntity((com.dalralin.backup.server.om.pojo.RestoredTable) val);
	}

	/**
	 * Same type guard as above, for key objects.
	 */
	public Object pojoIDObjectToEntityID(Object val) {
		if (null == val) {
			return null;
		}

		if (!(val instanceof com.dalralin.backup.server.om.pojo.RestoredTablePK))
			throw new IllegalArgumentException(
					(new StringBuilder())
							.append("object:")
							.append(val)
							.append(" of type:")
							.append(val.getClass().getName())
							.append("; expected type: ")
							.append(com.dalralin.backup.server.om.pojo.RestoredTablePK.class.getName())
							.toString());

		return pojoIDToEntityID((com.dalralin.backup.server.om.pojo.RestoredTablePK) val);
	}

	/**
	 * Same guard in the entity-to-POJO direction.
	 */
	public com.dalralin.backup.server.om.pojo.RestoredTable entityObjectToPOJO(Object val) {
		if (null == val) {
			return null;
		}

		if (!(val instanceof RestoredTable))
			throw new IllegalArgumentException(
					(new StringBuilder())
							.append("object:")
							.append(val)
							.append(" of type:")
							.append(val.getClass().getName())
							.append("; expected type: ")
							.append(RestoredTable.class.getName()).toString());

		return entityToPOJO((RestoredTable) val);
	}

	/**
	 * Class tokens that tie this facade to its entity type and its POJO type.
	 */
	public Class<RestoredTable> getEntityClass() {
		return RestoredTable.class;
	}

	public Class<com.dalralin.backup.server.om.pojo.RestoredTable> getPOJOClass() {
		return com.dalralin.backup.server.om.pojo.RestoredTable.class;
	}
}
