/*
 * Converts control panel instances between entity and POJO forms for the generic facade base,
 * through a lazily created singleton. Both directions copy the scalar fields one to one. The
 * nested task instance goes to TaskInstanceFacade's matching converter, and advanced options are
 * copied entry by entry. The untyped overrides check the runtime type before delegating to the
 * typed converters.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.entity.BaseEntity;
import com.dalralin.backup.server.om.entity.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.IPOJO;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.Map;

public class ControlPanelInstanceFacade extends BaseOMFacade<ControlPanelInstance, UUID, com.dalralin.backup.server.om.pojo.ControlPanelInstance, UUID> {

	private static ControlPanelInstanceFacade singleton;

	private ControlPanelInstanceFacade() {
	}

	/**
	 * synchronized so that concurrent first calls cannot create two instances; later calls return
	 * the stored one.
	 */
	public static synchronized ControlPanelInstanceFacade getInstance() {
		if (singleton == null) {
			singleton = new ControlPanelInstanceFacade();
		}
		return singleton;
	}

	/**
	 * Parses keys with the project's own UUID type, not java.util.UUID.
	 */
	@Override public UUID primaryKeyFromString(String key) {
		return UUID.fromString(key);
	}

	@Override public com.dalralin.backup.server.om.pojo.ControlPanelInstance entityToPOJO(ControlPanelInstance entity) {
		if (entity == null) {
			return null;
		}
		com.dalralin.backup.server.om.pojo.ControlPanelInstance pojo = new com.dalralin.backup.server.om.pojo.ControlPanelInstance(entity.getId());
		// The nested task instance is converted by TaskInstanceFacade, so that facade's mapping
		// rules apply to it.
		pojo.setTaskInstance(TaskInstanceFacade.getInstance().entityToPOJO(entity.getTaskInstance()));
		pojo.setType(entity.getType());
		pojo.setName(entity.getName());
		pojo.setDescription(entity.getDescription());
		pojo.setVirtuozzoContainerID(entity.getVirtuozzoContainerID());
		pojo.setEnabled(entity.getEnabled());
		pojo.setAuthScript(entity.getAuthScript());
		pojo.setListUsersScript(entity.getListUsersScript());
		// Options go through setAdvancedOption one pair at a time instead of passing the map.
		// getAdvancedOptions must return a non-null map, because iterating null throws
		// NullPointerException.
		for (Map.Entry<String, String> option : entity.getAdvancedOptions().entrySet()) {
			pojo.setAdvancedOption(option.getKey(), option.getValue());
		}
		return pojo;
	}

	@Override public ControlPanelInstance pojoToEntity(com.dalralin.backup.server.om.pojo.ControlPanelInstance pojo) {
		if (pojo == null) {
			return null;
		}
		ControlPanelInstance entity = new ControlPanelInstance(pojo.getId());
		// Mirrors entityToPOJO field for field. A field added to only one direction is lost on a
		// round trip.
		entity.setTaskInstance(TaskInstanceFacade.getInstance().pojoToEntity(pojo.getTaskInstance()));
		entity.setType(pojo.getType());
		entity.setName(pojo.getName());
		entity.setDescription(pojo.getDescription());
		entity.setVirtuozzoContainerID(pojo.getVirtuozzoContainerID());
		entity.setEnabled(pojo.getEnabled());
		entity.setAuthScript(pojo.getAuthScript());
		entity.setListUsersScript(pojo.getListUsersScript());
		for (Map.Entry<String, String> option : pojo.getAdvancedOptions().entrySet()) {
			entity.setAdvancedOption(option.getKey(), option.getValue());
		}
		return entity;
	}

	@Override public BaseEntity<?> pojoObjectToEntity(Object object) {
		if (object == null) {
			return null;
		}
		if (!(object instanceof com.dalralin.backup.server.om.pojo.ControlPanelInstance)) {
			throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + com.dalralin.backup.server.om.pojo.ControlPanelInstance.class.getName());
		}
		return pojoToEntity((com.dalralin.backup.server.om.pojo.ControlPanelInstance) object);
	}

	/**
	 * Throws IllegalArgumentException for any non-entity object, naming its class and the expected
	 * one; null passes through as null.
	 */
	@Override public IPOJO<?, ?, ?> entityObjectToPOJO(Object object) {
		if (object == null) {
			return null;
		}
		if (!(object instanceof ControlPanelInstance)) {
			throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + ControlPanelInstance.class.getName());
		}
		return entityToPOJO((ControlPanelInstance) object);
	}

	@Override public Class<ControlPanelInstance> getEntityClass() {
		return ControlPanelInstance.class;
	}

	@Override public Class<com.dalralin.backup.server.om.pojo.ControlPanelInstance> getPOJOClass() {
		return com.dalralin.backup.server.om.pojo.ControlPanelInstance.class;
	}
}
