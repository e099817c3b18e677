/*
 * Converts disk safe pointer records between their persistence entity form and their plain POJO
 * form, and deletes them from storage. getInstance lazily builds one shared facade under the class
 * lock. remove runs inside a PersistenceContext: it takes a reference by id and finds every task
 * instance whose diskSafePointer.id matches. It clears each one's link and merges it, then removes
 * the pointer, calls finished, and closes the context in every case. The converters copy each
 * field in turn and hand the agent, volume and paired server to those types' own facade
 * singletons; the Object-typed variants check for null and type before casting.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.DiskSafePointer;
import com.dalralin.backup.server.om.entity.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.query.SelectQueryBuilder;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.Iterator;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.TransactionRequiredException;

public class DiskSafePointerFacade
	extends
	BaseOMFacade<DiskSafePointer, UUID, com.dalralin.backup.server.om.pojo.DiskSafePointer, UUID>
{
	/**
	 * Null until the first getInstance call creates it.
	 */
	static private DiskSafePointerFacade singleton = null;

	/**
	 * Private, so instances come only through getInstance.
	 */
	private DiskSafePointerFacade()
	{
		super();
	}

	/**
	 * Synchronized on the class, so two first calls at once cannot each create an instance; every
	 * later call returns the same object.
	 */
	static public synchronized DiskSafePointerFacade getInstance()
	{
		try
		{
			if (singleton == null)
				singleton = new DiskSafePointerFacade();
		} catch (IllegalStateException e)
		{
			throw e;
		} // try / catch

		return singleton;
	} // getInstance( )

	@Override
	public UUID primaryKeyFromString(
			String encodedPrimaryKey)
	{
		// Parsing, and any failure on malformed text, follow UUID.fromString.
		return UUID.fromString(encodedPrimaryKey);
	} // primaryKeyFromString( String )

	/**
	 * Synchronized on the singleton, so removals through this facade run one at a time.
	 */
	@Override
	public synchronized void remove(DiskSafePointer diskSafePointer)
		throws PersistenceException
	{
		PersistenceContext pc = PersistenceContext.getPc();

		try
		{
			EntityManager em = pc.getEm();

			// Only the argument's id is used; the managed reference replaces it, so em.remove
			// below acts on an instance the EntityManager owns.
			diskSafePointer =
				em.getReference(DiskSafePointer.class, diskSafePointer.getId());

			// detach every task instance that still points at this disk safe
			QueryParameter<UUID> diskSafePointerQueryParameter =
				new QueryParameter<UUID>(
						"diskSafePointer.id",
						"diskSafePointerID",
						diskSafePointer.getId(),
						QueryComparisonOperator.EQUAL);
			SelectQueryBuilder diskSafeTaskQueryBuilder =
				new SelectQueryBuilder(DiskSafeTaskInstance.class);
			diskSafeTaskQueryBuilder
					.addQueryParameter(diskSafePointerQueryParameter);
			// The value is bound under the name of the same QueryParameter that was added to the
			// builder.
			Query query =
				em.createQuery(diskSafeTaskQueryBuilder.getQueryText());
			query.setParameter(
					diskSafePointerQueryParameter.getParameterName(),
					diskSafePointerQueryParameter.getValue());

			@SuppressWarnings("unchecked")
			Iterator<DiskSafeTaskInstance> taskInstanceIterator =
				query.getResultList().iterator();

			DiskSafeTaskInstance instance;
			// With no matching task instances the loop does nothing and the pointer is still
			// removed.
			while (taskInstanceIterator.hasNext())
			{
				instance = taskInstanceIterator.next();

				// Task instances are kept, only unlinked, so none still refers to the pointer once
				// it is gone.
				instance.setDiskSafePointer(null);

				em.merge(instance);
			} // while

			// Comes after every merge so the unlinking is already applied when the pointer is
			// removed.
			em.remove(diskSafePointer);

			// Reached only when nothing above threw; the failure paths skip it.
			pc.finished();
		} catch (IllegalStateException e)
		{
			// All three runtime exceptions from the EntityManager calls are wrapped with the same
			// message key; any other exception propagates unchanged.
			throw new PersistenceException(
					e,
					"Errors.OM.could-not-remove-entity");
		} catch (IllegalArgumentException e)
		{
			throw new PersistenceException(
					e,
					"Errors.OM.could-not-remove-entity");
		} catch (TransactionRequiredException e)
		{
			throw new PersistenceException(
					e,
					"Errors.OM.could-not-remove-entity");
		} finally
		{
			// Closes the context on success and on failure alike, after finished on the success
			// path.
			pc.close();
		} // try, catch, finally
	} // remove( DiskSafePointer )

	/**
	 * Returns null for a null entity; otherwise it builds a POJO with the same id and fills it
	 * field by field.
	 */
	@Override
	public com.dalralin.backup.server.om.pojo.DiskSafePointer entityToPOJO(
			DiskSafePointer entity)
	{
		com.dalralin.backup.server.om.pojo.DiskSafePointer retVal;
		 
		try
		{
			if (entity == null)
				return null;
		} catch (IllegalStateException e)
		{
			throw e;
		} // try / catch

		retVal =
			new com.dalralin.backup.server.om.pojo.DiskSafePointer(
					entity.getId());

		// Related objects are converted by their own facades rather than copied as entities, so
		// the POJO holds only POJOs.
		retVal.setAgent(AgentFacade.getInstance().entityToPOJO(
				entity.getAgent()));
		retVal.setDeleted(entity.getDeleted());
		retVal.setDescription(entity.getDescription());
		retVal.setDiskSafePath(entity.getDiskSafePath());
		retVal.setReplicationEnabled(entity.getReplicationEnabled());
		retVal.setReplicationPath(entity.getReplicationPath());
		retVal.setReplicationAction(entity.getReplicationAction());
		retVal.setReplicationCommand(entity.getReplicationCommand());
		retVal.setAmazonGlacierVault(entity.getAmazonGlacierVault());
		retVal.setAmazonGlacierEndPoint(entity.getAmazonGlacierEndPoint());
		retVal.setAmazonGlacierAccessKey(entity.getAmazonGlacierAccessKey());
		retVal.setAmazonGlacierSecretKey(entity.getAmazonGlacierSecretKey());
		retVal.setEnabled(entity.getEnabled());
		retVal.setOpen(entity.getOpen());
		retVal.setVolume(VolumeFacade.getInstance().entityToPOJO(entity.getVolume()));
		retVal.setReplicationType(entity.getReplicationType());
		retVal.setPairedCDPServer(PairedCDPServerFacade.getInstance().entityToPOJO(entity.getPairedCDPServer()));
		retVal.setTargetDiskSafeId(entity.getTargetDiskSafeId());
		return (retVal);
	} // entityToPOJO(DiskSafePointer)

	/**
	 * Mirror of entityToPOJO: a null POJO gives null, otherwise a new entity is built from the
	 * POJO's id and each field is copied back.
	 */
	@Override
	public DiskSafePointer pojoToEntity(
			com.dalralin.backup.server.om.pojo.DiskSafePointer pojo)
	{
		DiskSafePointer retVal;
		 
		try
		{
			if (pojo == null)
				return null;
		} catch (IllegalStateException e)
		{
			throw e;
		} // try / catch

		retVal = new DiskSafePointer(pojo.getId());

		retVal.setAgent(AgentFacade.getInstance().pojoToEntity(pojo.getAgent()));
		retVal.setDeleted(pojo.getDeleted());
		retVal.setDescription(pojo.getDescription());
		retVal.setDiskSafePath(pojo.getDiskSafePath());
		retVal.setReplicationEnabled(pojo.getReplicationEnabled());
		retVal.setReplicationPath(pojo.getReplicationPath());
		retVal.setReplicationAction(pojo.getReplicationAction());
		retVal.setReplicationCommand(pojo.getReplicationCommand());
		retVal.setAmazonGlacierVault(pojo.getAmazonGlacierVault());
		retVal.setAmazonGlacierEndPoint(pojo.getAmazonGlacierEndPoint());
		retVal.setAmazonGlacierAccessKey(pojo.getAmazonGlacierAccessKey());
		retVal.setAmazonGlacierSecretKey(pojo.getAmazonGlacierSecretKey());
		retVal.setEnabled(pojo.getEnabled());
		retVal.setOpen(pojo.getOpen());
		// Volume and paired server go back through their facades' pojoToEntity, just as the agent
		// does above.
		retVal.setVolume(VolumeFacade.getInstance().pojoToEntity(pojo.getVolume()));
		retVal.setReplicationType(pojo.getReplicationType());
		retVal.setPairedCDPServer(PairedCDPServerFacade.getInstance().pojoToEntity(pojo.getPairedCDPServer()));
		retVal.setTargetDiskSafeId(pojo.getTargetDiskSafeId());
		return (retVal);
	} // pojoToEntity( DiskSafePointer )

	/**
	 * A null argument gives null; an object of another type gives IllegalArgumentException naming
	 * both the actual and the expected class.
	 */
	@Override
	public DiskSafePointer pojoObjectToEntity(Object pojo)
	{
		try
		{
			if (pojo == null)
				return null;
		} catch (IllegalStateException e)
		{
			throw e;
		} // try / catch

		try
		{
			if (!(pojo instanceof com.dalralin.backup.server.om.pojo.DiskSafePointer))
				throw new IllegalArgumentException(
						"object:" + pojo + " of type:"
								+ pojo.getClass().getName()
								+ "; expected type: "
								+ com.dalralin.backup.server.om.pojo.DiskSafePointer.class
										.getName());
		} catch (IllegalStateException e)
		{
			throw e;
		} // try / catch

		// The cast cannot fail here because of the instanceof check above.
		return pojoToEntity((com.dalralin.backup.server.om.pojo.DiskSafePointer) pojo);
	} // pojoObjectToEntity( Object )

	/**
	 * Same checks as pojoObjectToEntity, but in the entity-to-POJO direction.
	 */
	@Override
	public com.dalralin.backup.server.om.pojo.DiskSafePointer entityObjectToPOJO(
			Object entity)
	{
		 
		try
		{
			if (entity == null)
				return null;
		} catch (IllegalStateException e)
		{
			throw e;
		} // try / catch

		try
		{
			if (!(entity instanceof DiskSafePointer))
				throw new IllegalArgumentException(
						"object:" + entity + " of type:"
								+ entity.getClass().getName()
								+ "; expected type: "
								+ DiskSafePointer.class.getName());
		} catch (IllegalStateException e)
		{
			throw e;
		} // try / catch

		return entityToPOJO((DiskSafePointer) entity);
	} // entityObjectToPOJO( Object )

	/**
	 * Fixed class literal that matches the entity type argument given to BaseOMFacade.
	 */
	@Override
	public Class<DiskSafePointer> getEntityClass()
	{
		return DiskSafePointer.class;
	} // getEntityClass( )

	/**
	 * Fixed class literal that matches the POJO type argument given to BaseOMFacade.
	 */
	@Override
	public Class<com.dalralin.backup.server.om.pojo.DiskSafePointer> getPOJOClass()
	{
		return com.dalralin.backup.server.om.pojo.DiskSafePointer.class;
	} // getPOJOClass( )
} // DiskSafePointerFacade
