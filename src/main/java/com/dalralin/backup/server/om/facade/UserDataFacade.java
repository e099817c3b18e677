/*
 * Converts per-user data records, each made of a user, a map key and a data value, between their
 * JPA entity and POJO forms. The composite key of user plus map key has its own conversions in
 * both directions. In every case, the user part goes through the UserFacade singleton, while the
 * map key and data pass through unchanged. The Object-typed methods return null for null, reject
 * the wrong class with IllegalArgumentException, and then delegate to the typed converters.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.entity.UserData;
import com.dalralin.backup.server.om.entity.UserDataPK;

public class UserDataFacade
        extends BaseOMFacade<UserData, UserDataPK, com.dalralin.backup.server.om.pojo.UserData, com.dalralin.backup.server.om.pojo.UserDataPK> {
    private UserDataFacade(){}

    private static UserDataFacade singleton = null;

    /**
     * Lazily creates the one shared instance; synchronized so concurrent first calls cannot create
     * two.
     */
    public static synchronized UserDataFacade getInstance() {
        try{
            if(singleton == null) {
                singleton = new UserDataFacade();
            }
        }catch(IllegalArgumentException iae){
            throw iae;
        }
        return singleton;

    }

    public UserDataPK primaryKeyFromString(String primaryKeyString) {
        return UserDataPK.fromString(primaryKeyString);
    }

    /**
     * Null maps to null. Otherwise the user is converted by UserFacade, and the map key and data
     * go straight into the POJO constructor.
     */
    public com.dalralin.backup.server.om.pojo.UserData entityToPOJO(UserData entity) {
        try{
            if(entity==null) return null;
        }catch(IllegalArgumentException iae){
            throw iae;
        }
        com.dalralin.backup.server.om.pojo.UserData pojo = new com.dalralin.backup.server.om.pojo.UserData(UserFacade.getInstance().entityToPOJO(entity.getUser()),entity.getMapKey(), entity.getData());

        return pojo;

    }

    /**
     * Reverse of entityToPOJO, with the same null handling; the user goes back through
     * UserFacade.pojoToEntity.
     */
    public UserData pojoToEntity(com.dalralin.backup.server.om.pojo.UserData pojo) {
        try{
            if(pojo==null) return null;
        }catch(IllegalArgumentException iae){
            throw iae;
        }
        UserData entity = new UserData(UserFacade.getInstance().pojoToEntity(pojo.getUser()),pojo.getMapKey(), pojo.getData());

        return entity;

    }
    /**
     * Null yields null, and a non-UserData object raises IllegalArgumentException naming its
     * class, so the cast below only sees the expected type.
     */
    @Override
    public UserData pojoObjectToEntity(Object pojoObject) {
        try{
            if(pojoObject==null) return null;
        }catch(IllegalArgumentException iae){
            throw iae;
        }

        try{
            if(!(pojoObject instanceof com.dalralin.backup.server.om.pojo.UserData)) {
                throw new IllegalArgumentException("object:"+pojoObject+" of type:"+pojoObject.getClass().getName()+"; expected type: "+com.dalralin.backup.server.om.pojo.UserData.class.getName());
            }
        }catch(IllegalArgumentException iae){
            throw iae;
        }
        return pojoToEntity((com.dalralin.backup.server.om.pojo.UserData)pojoObject);
    }

    @Override
    public com.dalralin.backup.server.om.pojo.UserData entityObjectToPOJO(Object entityObject) {
        try{
            if(entityObject==null) return null;
        }catch(IllegalArgumentException iae){
            throw iae;
        }

        try{
            if(!(entityObject instanceof UserData)) {
                throw new IllegalArgumentException("object:"+entityObject+" of type:"+entityObject.getClass().getName()+"; expected type: "+UserData.class.getName());
            }
        }catch(IllegalArgumentException iae){
            throw iae;
        }
        return entityToPOJO((UserData)entityObject);
    }
    
    public Class<UserData> getEntityClass() {
        return UserData.class;
    }

    @Override
    public Class<com.dalralin.backup.server.om.pojo.UserData> getPOJOClass() {
        return com.dalralin.backup.server.om.pojo.UserData.class;
    }

    /**
     * Builds the POJO key from the entity key's user, converted by UserFacade, and its map key.
     * Unlike the Object-typed method, there is no null check, so id must be non-null.
     */
    @Override
    public com.dalralin.backup.server.om.pojo.UserDataPK entityIDToPOJOID(UserDataPK id) {
        return new com.dalralin.backup.server.om.pojo.UserDataPK(UserFacade.getInstance().entityToPOJO(id.getUser()),id.getMapKey());
    }

    /**
     * Inverse of entityIDToPOJOID: the user is converted back to an entity and the map key is
     * carried over.
     */
    @Override
    public UserDataPK pojoIDToEntityID(com.dalralin.backup.server.om.pojo.UserDataPK id) {
        return new UserDataPK(UserFacade.getInstance().pojoToEntity(id.getUser()),id.getMapKey());
    }

    /**
     * Null gives null, and anything other than a UserData POJO key raises
     * IllegalArgumentException. The converted key is returned as Object to fit the untyped
     * signature being overridden.
     */
    @Override
    public Object pojoIDObjectToEntityID(Object pojoID) {
        try{
            if(pojoID==null) return null;
        }catch(IllegalArgumentException iae){
            throw iae;
        }

        try{
            if(!(pojoID instanceof com.dalralin.backup.server.om.pojo.UserDataPK)) {
                throw new IllegalArgumentException("object:"+pojoID+" of type:"+pojoID.getClass().getName()+"; expected type: "+com.dalralin.backup.server.om.pojo.UserDataPK.class.getName());
            }
        }catch(IllegalArgumentException iae){
            throw iae;
        }
        return pojoIDToEntityID((com.dalralin.backup.server.om.pojo.UserDataPK)pojoID);
    }
}
