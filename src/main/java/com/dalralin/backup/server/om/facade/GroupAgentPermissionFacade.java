/*
 * Converts group-agent permission records between their entity and POJO forms. A record is
 * identified by its group and agent, which are converted through GroupFacade and AgentFacade and
 * passed to the constructor, while the permissions bitmask is copied unchanged. getInstance lazily
 * creates the single shared facade, and the Object-typed variants check for null and type before
 * delegating to the typed converters.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.entity.BaseEntity;
import com.dalralin.backup.server.om.entity.GroupAgentPermission;
import com.dalralin.backup.server.om.entity.GroupAgentPermissionPK;
import com.dalralin.backup.server.om.pojo.IPOJO;

public class GroupAgentPermissionFacade
	extends
	BaseOMFacade<GroupAgentPermission, GroupAgentPermissionPK, com.dalralin.backup.server.om.pojo.GroupAgentPermission, com.dalralin.backup.server.om.pojo.GroupAgentPermissionPK>
{
	/**
	 * Null until the first getInstance call creates it.
	 */
	static private GroupAgentPermissionFacade singleton = null;

	private GroupAgentPermissionFacade()
	{}

	/**
	 * Synchronized on the class, so concurrent first calls still yield one instance.
	 */
	static public synchronized GroupAgentPermissionFacade getInstance()
	{
		try
		{
			if (singleton == null)
				singleton = new GroupAgentPermissionFacade();
		} catch (IllegalArgumentException e)
		{
			throw e;
		} // try / catch

		return singleton;
	} // getInstance( )

	@Override
	public GroupAgentPermissionPK primaryKeyFromString(
			String encodedPrimaryKey)
	{
		// Decoding of the composite key text is left entirely to
		// GroupAgentPermissionPK.fromString.
		return GroupAgentPermissionPK.fromString(encodedPrimaryKey);
	} // primaryKeyFromString( String )

	/**
	 * Expects a non-null entity, since entity.getGroup() is called with no null check first.
	 */
	@Override
	public com.dalralin.backup.server.om.pojo.GroupAgentPermission entityToPOJO(
			GroupAgentPermission entity)
	{
		com.dalralin.backup.server.om.pojo.GroupAgentPermission retVal;

		// Group and agent are passed to the constructor because together they identify the record;
		// both are converted before the object exists.
		retVal =
			new com.dalralin.backup.server.om.pojo.GroupAgentPermission(
					GroupFacade
							.getInstance().entityToPOJO(entity.getGroup()),
					AgentFacade
							.getInstance().entityToPOJO(entity.getAgent()));
		// The bitmask is copied as is, with no checking or masking of bits.
		retVal.setPermissionsBitmask(entity.getPermissionsBitmask());

		return (retVal);
	} // entityToPOJO( GroupAgentPermission )

	/**
	 * Mirror of entityToPOJO; a null POJO is not checked before pojo.getGroup() is called.
	 */
	@Override
	public GroupAgentPermission pojoToEntity(
			com.dalralin.backup.server.om.pojo.GroupAgentPermission pojo)
	{
		GroupAgentPermission retVal;

		retVal =
			new GroupAgentPermission(
					GroupFacade
							.getInstance().pojoToEntity(pojo.getGroup()),
					AgentFacade
							.getInstance().pojoToEntity(pojo.getAgent()));
		retVal.setPermissionsBitmask(pojo.getPermissionsBitmask());

		return (retVal);
	} // pojoToEntity( com.dalralin.backup.server.om.pojo.GroupAgentPermission )

	/**
	 * A null argument gives null; any other non-GroupAgentPermission POJO gives
	 * IllegalArgumentException naming the actual and expected class.
	 */
	@Override
	public BaseEntity<?> pojoObjectToEntity(Object pojo)
	{
		try
		{
			if (pojo == null)
				return null;
		} catch (IllegalArgumentException e)
		{
			throw e;
		} // try / catch

		try
		{
			if (!(pojo instanceof com.dalralin.backup.server.om.pojo.GroupAgentPermission))
				throw new IllegalArgumentException(
						"object:" + pojo + " of type:"
								+ pojo.getClass().getName()
								+ "; expected type: "
								+ com.dalralin.backup.server.om.pojo.GroupAgentPermission.class
										.getName());
		} catch (IllegalArgumentException e)
		{
			throw e;
		} // try / catch

		// The cast is safe here only because of the instanceof check above.
		return (pojoToEntity((com.dalralin.backup.server.om.pojo.GroupAgentPermission) pojo));
	} // pojoObjectToEntity( Object )

	/**
	 * Same null and type checks as pojoObjectToEntity, in the entity-to-POJO direction.
	 */
	@Override
	public IPOJO<?, ?, ?> entityObjectToPOJO(
			Object entity)
	{
		try
		{
			if (entity == null)
				return null;
		} catch (IllegalArgumentException e)
		{
			throw e;
		} // try / catch

		try
		{
			if (!(entity instanceof GroupAgentPermission))
				throw new IllegalArgumentException(
						"object:" + entity + " of type:"
								+ entity.getClass().getName()
								+ "; expected type: "
								+ GroupAgentPermission.class.getName());
		} catch (IllegalArgumentException e)
		{
			throw e;
		} // try / catch

		return (entityToPOJO((GroupAgentPermission) entity));
	} // entityObjectToPOJO( Object )

	/**
	 * Fixed class literals that match the entity and POJO type arguments given to BaseOMFacade.
	 */
	@Override
	public Class<GroupAgentPermission> getEntityClass()
	{
		return GroupAgentPermission.class;
	} // getEntityClass( )

	@Override
	public Class<com.dalralin.backup.server.om.pojo.GroupAgentPermission> getPOJOClass()
	{
		return com.dalralin.backup.server.om.pojo.GroupAgentPermission.class;
	} // getPOJOClass( )
} // GroupAgentPermissionFacade
