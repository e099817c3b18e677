/*
 * Declares the persistence operations the control layer uses: generic save, remove, lookup by key
 * and list-all for any POJO type keyed by U, a key-only query that combines query parameters with
 * a logical operator and an ordering, and named lookups for users, groups, CDPs, agents and
 * volumes. Relationship lookups take the UUID of the related user, group, agent or volume and
 * return concrete ArrayLists.
 */
package com.dalralin.control.dao;

import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryOrderByType;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.POJO;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.Volume;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public interface ControlDAO {
	<T extends POJO<U>, U> T saveOrUpdate(T pojo);
	
	<T extends POJO<U>, U> void remove(T pojo);
	
	<T extends POJO<U>, U> T findById(Class<T> clazz, U id);
	
	<T extends POJO<U>, U> List<T> findAll(Class<T> clazz);
	
	<T extends POJO<W>, W> List<W> getPrimaryKeysForPOJO(
			Class<T> clazz,
			QueryLogicalOperator clo,
			Collection<QueryParameter<?>> queryParameters,
			QueryOrderByType orderByType,
			String orderBy
	);

	/**
	 * A user can be disabled either by object or by UUID, while enabling takes only a UUID.
	 */
	void disableUser(User user);

	void disableUserById(UUID uuid);
	
	void enableUser(UUID uuid);

	User getUserByUsername(String username);

	Group getGroupByName(String groupName);

	ArrayList<User> getUsersByGroup(UUID groupID);

	ArrayList<Group> getGroupsByUser(UUID userID);

	/**
	 * A CDP can be found by name, by IP or host, or by server key, each returning a single CDP.
	 */
	CDP getCDPByName(String name);

	CDP getCDPByIpHost(String ip);

	CDP getCDPByServerKey(String serverKey);
	
	ArrayList<CDP> getCDPsByUser(UUID userid);
	ArrayList<CDP> getCDPsByGroup(UUID groupid);
	
	ArrayList<Agent> getAgentsByUser(UUID userid);
	ArrayList<Agent> getAgentsByGroup(UUID groupid);
	ArrayList<Agent> getAgentsByVolume(UUID volumeid);
	
	ArrayList<Volume> getVolumesByUser(UUID userid);
	ArrayList<Volume> getVolumesByGroup(UUID groupid);
	ArrayList<Volume> getVolumesByAgent(UUID agentid);
}
