/*
 * Converts user-agent permission records between their JPA entity and POJO forms. On each side,
 * the user and agent are converted by the UserFacade and AgentFacade singletons, and only the
 * permissions bitmask is copied directly. The Object-typed methods check for null and for the
 * right class before casting and delegating to the typed converters. getInstance() hands out one
 * lazily created instance.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.entity.BaseEntity;
import com.dalralin.backup.server.om.entity.UserAgentPermission;
import com.dalralin.backup.server.om.entity.UserAgentPermissionPK;
import com.dalralin.backup.server.om.pojo.IPOJO;

public class UserAgentPermissionFacade
        extends BaseOMFacade<UserAgentPermission, UserAgentPermissionPK, com.dalralin.backup.server.om.pojo.UserAgentPermission, com.dalralin.backup.server.om.pojo.UserAgentPermissionPK> {

    @Override
    public UserAgentPermissionPK primaryKeyFromString(String primaryKeyString) {
        return UserAgentPermissionPK.fromString(primaryKeyString);
    }

    
    /**
     * Unlike entityObjectToPOJO, this has no null check of its own, so entity must be non-null.
     * The nested user and agent are converted through their own facades before the bitmask is
     * copied.
     */
    public com.dalralin.backup.server.om.pojo.UserAgentPermission entityToPOJO(UserAgentPermission entity) {
        com.dalralin.backup.server.om.pojo.UserAgentPermission pojo = new com.dalralin.backup.server.om.pojo.UserAgentPermission(UserFacade.getInstance().entityToPOJO(entity.getUser()),AgentFacade.getInstance().entityToPOJO(entity.getAgent()));

        pojo.setPermissionsBitmask(entity.getPermissionsBitmask());
        return pojo;
    }

    
    /**
     * Reverse of entityToPOJO. pojo must be non-null; the user and agent POJOs are turned back
     * into entities by UserFacade and AgentFacade.
     */
    public UserAgentPermission pojoToEntity(com.dalralin.backup.server.om.pojo.UserAgentPermission pojo) {
        UserAgentPermission entity = new UserAgentPermission(UserFacade.getInstance().pojoToEntity(pojo.getUser()),AgentFacade.getInstance().pojoToEntity(pojo.getAgent()));

        entity.setPermissionsBitmask(pojo.getPermissionsBitmask());
        return entity;

    }

    /**
     * Null yields null. Any other class raises IllegalArgumentException naming the actual and
     * expected types, so only UserAgentPermission POJOs reach the cast.
     */
    @Override
    public BaseEntity<?> pojoObjectToEntity(Object pojoObject) {
        try{
            if(pojoObject==null) return null;
        }catch(IllegalArgumentException iae){
            throw iae;
        }
        
        try{
            if(!(pojoObject instanceof com.dalralin.backup.server.om.pojo.UserAgentPermission)) {
                throw new IllegalArgumentException("object:"+pojoObject+" of type:"+pojoObject.getClass().getName()+"; expected type: "+com.dalralin.backup.server.om.pojo.UserAgentPermission.class.getName());
            }
        }catch(IllegalArgumentException iae){
            throw iae;
        }
        return pojoToEntity((com.dalralin.backup.server.om.pojo.UserAgentPermission)pojoObject);
        
    }

    /**
     * Same guard as pojoObjectToEntity for the entity direction; the result is returned as the
     * generic IPOJO type.
     */
    @Override
    public IPOJO<?,?,?> entityObjectToPOJO(Object entityObject) {
        try{
            if(entityObject==null) return null;
        }catch(IllegalArgumentException iae){
            throw iae;
        }
        
        try{
            if(!(entityObject instanceof UserAgentPermission)) {
                throw new IllegalArgumentException("object:"+entityObject+" of type:"+entityObject.getClass().getName()+"; expected type: "+UserAgentPermission.class.getName());
            }
        }catch(IllegalArgumentException iae){
            throw iae;
        }
        return entityToPOJO((UserAgentPermission)entityObject);

    }

    
    public Class<UserAgentPermission> getEntityClass() {
        return UserAgentPermission.class;
    }

    
    public Class<com.dalralin.backup.server.om.pojo.UserAgentPermission> getPOJOClass() {
        return com.dalralin.backup.server.om.pojo.UserAgentPermission.class;
    }

    private static UserAgentPermissionFacade singleton = null;
    private UserAgentPermissionFacade(){}

    /**
     * synchronized so that concurrent first calls end up sharing a single instance.
     */
    public static synchronized UserAgentPermissionFacade getInstance() {

        try{
            if(singleton == null) {
                singleton = new UserAgentPermissionFacade();
            }
        }catch(IllegalArgumentException iae){
            throw iae;
        }
        return singleton;

    }
}
