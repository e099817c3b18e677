/*
 * Stores, updates, loads and deletes Agent rows, and turns Agent entities into Agent transfer
 * objects and back, together with each agent's per-user and per-group permission rows and optional
 * agent data. Each database operation gets a PersistenceContext and works through its
 * EntityManager. It calls finished() only after all its steps succeed and always calls close() in
 * a finally block. Writes build an entity with pojoToEntity, create permission entities that link
 * each user or group found to that agent, and return a transfer object built with entityToPOJO
 * plus the converted permissions. Removal first clears or deletes every row that points at the
 * agent, then deletes the agent.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.entity.AgentTaskInstance;
import com.dalralin.backup.server.om.entity.DiskSafePointer;
import com.dalralin.backup.server.om.entity.Group;
import com.dalralin.backup.server.om.entity.TaskExecutionContext;
import com.dalralin.backup.server.om.entity.User;
import com.dalralin.backup.server.om.pojo.AgentData;
import com.dalralin.backup.server.om.pojo.GroupAgentPermission;
import com.dalralin.backup.server.om.pojo.IPOJO;
import com.dalralin.backup.server.om.pojo.UserAgentPermission;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.query.SelectQueryBuilder;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.TransactionRequiredException;

public class AgentFacade extends
		BaseOMFacade<Agent, UUID, com.dalralin.backup.server.om.pojo.Agent, UUID> {

	/**
	 * Single shared instance, created on the first getInstance call; because every caller shares
	 * it, the synchronized instance methods also run one at a time across callers.
	 */
	private static AgentFacade singleton = null;

	/**
	 * Private, so instances can only come from getInstance.
	 */
	private AgentFacade() {
		super();
	}

	/**
	 * Static synchronized, so two threads calling at the same moment cannot each create their own
	 * instance.
	 */
	synchronized public static AgentFacade getInstance() {
		try {
			if (singleton == null) {
				singleton = new AgentFacade();
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		return singleton;
	}

	@Override
	public UUID primaryKeyFromString(String str) {
		return UUID.fromString(str);
	}

	/**
	 * Inserts a new agent, its permissions and its optional data in one persistence context, and
	 * returns a transfer object describing what was stored. A permission whose user or group
	 * em.find cannot locate is skipped without error, so the result may list fewer permissions
	 * than the input. A null data collection means no data rows are written.
	 */
	public synchronized com.dalralin.backup.server.om.pojo.Agent persistPOJOWithData(
			com.dalralin.backup.server.om.pojo.Agent pojo,
			Collection<AgentData> agentDataCollection)
			throws PersistenceException {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			Agent agent = pojoToEntity(pojo);
			em.persist(agent);

			// Built from the entity right after persist; its permission lists receive only the
			// rows actually persisted below, not the input entries.
			com.dalralin.backup.server.om.pojo.Agent antry = entityToPOJO(agent);
			for (UserAgentPermission uap : pojo.getUserAgentPermissions()) {
				// Looked up by id so that the permission row references a managed User; a null
				// result means the entry is dropped.
				User user = em.find(User.class, uap.getUser().getId());
				if (user != null) {
					com.dalralin.backup.server.om.entity.UserAgentPermission uap2 = new com.dalralin.backup.server.om.entity.UserAgentPermission(
							user, agent);
					uap2.setPermissionsBitmask(uap.getPermissionsBitmask());
					em.persist(uap2);
					antry.getUserAgentPermissions().add(
							UserAgentPermissionFacade.getInstance()
									.entityToPOJO(uap2));
				}
			}
			for (GroupAgentPermission gap : pojo.getGroupAgentPermissions()) {
				Group group = em.find(Group.class, gap.getGroup().getId());
				if (group != null) {
					com.dalralin.backup.server.om.entity.GroupAgentPermission gap2 = new com.dalralin.backup.server.om.entity.GroupAgentPermission(
							group, agent);
					gap2.setPermissionsBitmask(gap.getPermissionsBitmask());
					em.persist(gap2);
					antry.getGroupAgentPermissions().add(
							GroupAgentPermissionFacade.getInstance()
									.entityToPOJO(gap2));
				}
			}
			// Each data item is pointed at the returned agent before AgentDataFacade persists it,
			// so the data rows link to the new agent.
			if (agentDataCollection != null) {
				for (AgentData ad : agentDataCollection) {
					ad.setAgent(antry);
					AgentDataFacade.getInstance().persistPOJO(ad);
				}
			}
			// Reached only when every write succeeded; any exception skips it and goes straight to
			// close().
			pc.finished();
			return antry;
		} finally {
			pc.close();
		}
	}

	/**
	 * Same as persistPOJOWithData with no data collection.
	 */
	@Override
	@Deprecated
	public synchronized com.dalralin.backup.server.om.pojo.Agent persistPOJO(
			com.dalralin.backup.server.om.pojo.Agent pojo)
			throws PersistenceException {
		return persistPOJOWithData(pojo, null);
	}

	/**
	 * Persists each agent in list order through persistPOJO, and the results come back in that
	 * order; an exception from any element propagates before finished() is reached.
	 */
	@Override
	public synchronized List<com.dalralin.backup.server.om.pojo.Agent> persistAllPOJO(
			List<com.dalralin.backup.server.om.pojo.Agent> pojoList)
			throws PersistenceException {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			List<com.dalralin.backup.server.om.pojo.Agent> entries = new ArrayList<com.dalralin.backup.server.om.pojo.Agent>();
			for (com.dalralin.backup.server.om.pojo.Agent pojo : pojoList) {
				entries.add(persistPOJO(pojo));
			}
			pc.finished();
			return entries;
		} finally {
			pc.close();
		}
	}

	/**
	 * Updates an existing agent and brings its stored permissions into line with the request. Each
	 * requested permission whose user or group exists is merged, and any stored permission that is
	 * not in the request is deleted. Example: users A and B are stored, and the request names A
	 * and C, but C is not in the database. A is merged, C is skipped, B is removed, and the result
	 * lists only A.
	 */
	public synchronized com.dalralin.backup.server.om.pojo.Agent mergePOJOWithData(
			com.dalralin.backup.server.om.pojo.Agent pojo,
			Collection<AgentData> agentDataCollection)
			throws PersistenceException {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			Agent agent = pojoToEntity(pojo);
			// The value merge returns is not used; antry is built from the unmanaged entity, which
			// holds the requested field values.
			em.merge(agent);
			com.dalralin.backup.server.om.pojo.Agent antry = entityToPOJO(agent);

			List<com.dalralin.backup.server.om.entity.UserAgentPermission> savedUserAgentPermissions = new ArrayList<com.dalralin.backup.server.om.entity.UserAgentPermission>();
			// Queried before the loop below merges anything, so it holds the permissions that were
			// stored before this call.
			List<com.dalralin.backup.server.om.entity.UserAgentPermission> currentUserAgentPermissions = getUserAgentPermissionEntities(agent);

			for (UserAgentPermission uap : pojo.getUserAgentPermissions()) {
				User user = em.find(User.class, uap.getUser().getId());
				if (user != null) {
					com.dalralin.backup.server.om.entity.UserAgentPermission uap2 = new com.dalralin.backup.server.om.entity.UserAgentPermission(
							user, agent);
					uap2.setPermissionsBitmask(uap.getPermissionsBitmask());
					em.merge(uap2);
					savedUserAgentPermissions.add(uap2);
					antry.getUserAgentPermissions().add(
							UserAgentPermissionFacade.getInstance()
									.entityToPOJO(uap2));
				}
			}
			// When no requested permission survived the lookup, every stored user permission of
			// this agent is deleted, so an empty list in the request clears them all.
			if (savedUserAgentPermissions.isEmpty() == true) {
				for (com.dalralin.backup.server.om.entity.UserAgentPermission ent : currentUserAgentPermissions) {
					// Found again by id, because remove needs an instance managed by this
					// EntityManager.
					em.remove(em
							.find(com.dalralin.backup.server.om.entity.UserAgentPermission.class,
									ent.getId()));
				}
			} else {
				for (com.dalralin.backup.server.om.entity.UserAgentPermission ent : currentUserAgentPermissions) {
					try {
						// contains uses UserAgentPermission.equals: stored entries equal to one
						// just merged are kept, and the rest are deleted.
						if (!savedUserAgentPermissions.contains(ent)) {
							em.remove(em
									.find(com.dalralin.backup.server.om.entity.UserAgentPermission.class,
											ent.getId()));
						}
					} catch (javax.persistence.PersistenceException e) {
						throw e;
					}
				}
			}

			List<com.dalralin.backup.server.om.entity.GroupAgentPermission> savedGroupAgentPermissions = new ArrayList<com.dalralin.backup.server.om.entity.GroupAgentPermission>();
			List<com.dalralin.backup.server.om.entity.GroupAgentPermission> currentGroupAgentPermissions = getGroupAgentPermissionEntities(agent);

			for (GroupAgentPermission gap : pojo.getGroupAgentPermissions()) {
				Group group = em.find(Group.class, gap.getGroup().getId());
				if (group != null) {
					com.dalralin.backup.server.om.entity.GroupAgentPermission gap2 = new com.dalralin.backup.server.om.entity.GroupAgentPermission(
							group, agent);
					gap2.setPermissionsBitmask(gap.getPermissionsBitmask());
					em.merge(gap2);
					savedGroupAgentPermissions.add(gap2);
					antry.getGroupAgentPermissions().add(
							GroupAgentPermissionFacade.getInstance()
									.entityToPOJO(gap2));
				}
			}
			// The same reconciliation as for users, applied to group permissions.
			if (savedGroupAgentPermissions.isEmpty() == true) {
				for (com.dalralin.backup.server.om.entity.GroupAgentPermission ent : currentGroupAgentPermissions) {
					em.remove(em
							.find(com.dalralin.backup.server.om.entity.GroupAgentPermission.class,
									ent.getId()));
				}
			} else {
				for (com.dalralin.backup.server.om.entity.GroupAgentPermission ent : currentGroupAgentPermissions) {
					try {
						if (!savedGroupAgentPermissions.contains(ent)) {
							em.remove(em
									.find(com.dalralin.backup.server.om.entity.GroupAgentPermission.class,
											ent.getId()));
						}
					} catch (javax.persistence.PersistenceException e) {
						throw e;
					}
				}
			}

			// Items with non-null data are merged, and items whose data is null are removed, so a
			// caller deletes a data entry by sending it with null data. A null collection leaves
			// the stored data untouched.
			if (agentDataCollection != null) {
				for (AgentData ad : agentDataCollection) {
					try {
						ad.setAgent(antry);
						if (ad.getData() != null) {
							AgentDataFacade.getInstance().mergePOJO(ad);
						} else {
							AgentDataFacade.getInstance().removePOJO(ad);
						}
					} catch (PersistenceException e) {
						throw e;
					}
				}
			}
			pc.finished();
			return antry;
		} finally {
			pc.close();
		}
	}

	@Override
	@Deprecated
	public synchronized com.dalralin.backup.server.om.pojo.Agent mergePOJO(
			com.dalralin.backup.server.om.pojo.Agent pojo)
			throws PersistenceException {
		// Passes no data collection, so existing data rows stay as they are.
		return mergePOJOWithData(pojo, null);
	}

	/**
	 * Merges each agent through mergePOJO in list order; the results keep that order.
	 */
	@Override
	public synchronized List<com.dalralin.backup.server.om.pojo.Agent> mergeAllPOJO(
			List<com.dalralin.backup.server.om.pojo.Agent> pojoList)
			throws PersistenceException {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			List<com.dalralin.backup.server.om.pojo.Agent> entries = new ArrayList<com.dalralin.backup.server.om.pojo.Agent>();
			for (com.dalralin.backup.server.om.pojo.Agent pojo : pojoList) {
				entries.add(mergePOJO(pojo));
			}
			pc.finished();
			return entries;
		} finally {
			pc.close();
		}
	}

	@Override
	public synchronized void remove(Agent entity) throws PersistenceException {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			// Two filters on the same agent id. The first, "agent.id", is for entities that have
			// an agent field. The second, "id.agent.id", is for entities whose key contains the
			// agent. Both bind the parameter name "agentID".
			QueryParameter<UUID> agentReferenceQueryParam = new QueryParameter<UUID>(
					"agent.id", "agentID", entity.getId(),
					QueryComparisonOperator.EQUAL);
			QueryParameter<UUID> entityAgentReferenceQueryParam = new QueryParameter<UUID>(
					"id.agent.id", "agentID", entity.getId(),
					QueryComparisonOperator.EQUAL);

			SelectQueryBuilder tecQuerybuilder = new SelectQueryBuilder(
					TaskExecutionContext.class);
			tecQuerybuilder.addQueryParameter(agentReferenceQueryParam);

			SelectQueryBuilder atiQuerybuilder = new SelectQueryBuilder(
					AgentTaskInstance.class);
			atiQuerybuilder.addQueryParameter(agentReferenceQueryParam);

			SelectQueryBuilder dspQuerybuilder = new SelectQueryBuilder(
					DiskSafePointer.class);
			dspQuerybuilder.addQueryParameter(agentReferenceQueryParam);

			SelectQueryBuilder uapQuerybuilder = new SelectQueryBuilder(
					com.dalralin.backup.server.om.entity.UserAgentPermission.class);
			uapQuerybuilder.addQueryParameter(entityAgentReferenceQueryParam);

			SelectQueryBuilder gapQuerybuilder = new SelectQueryBuilder(
					com.dalralin.backup.server.om.entity.GroupAgentPermission.class);
			gapQuerybuilder.addQueryParameter(entityAgentReferenceQueryParam);

			SelectQueryBuilder agentDataQuerybuilder = new SelectQueryBuilder(
					com.dalralin.backup.server.om.entity.AgentData.class);
			agentDataQuerybuilder.addQueryParameter(entityAgentReferenceQueryParam);

			Query tecQuery = em.createQuery(tecQuerybuilder.getQueryText());
			tecQuery.setParameter(agentReferenceQueryParam.getParameterName(),
					agentReferenceQueryParam.getValue());

			Query atiQuery = em.createQuery(atiQuerybuilder.getQueryText());
			atiQuery.setParameter(agentReferenceQueryParam.getParameterName(),
					agentReferenceQueryParam.getValue());

			Query dspQuery = em.createQuery(dspQuerybuilder.getQueryText());
			dspQuery.setParameter(agentReferenceQueryParam.getParameterName(),
					agentReferenceQueryParam.getValue());

			Query uapQuery = em.createQuery(uapQuerybuilder.getQueryText());
			uapQuery.setParameter(
					entityAgentReferenceQueryParam.getParameterName(),
					entityAgentReferenceQueryParam.getValue());

			Query gapQuery = em.createQuery(gapQuerybuilder.getQueryText());
			gapQuery.setParameter(
					entityAgentReferenceQueryParam.getParameterName(),
					entityAgentReferenceQueryParam.getValue());

			Query agentDataQuery = em.createQuery(agentDataQuerybuilder.getQueryText());
			agentDataQuery.setParameter(
					entityAgentReferenceQueryParam.getParameterName(),
					entityAgentReferenceQueryParam.getValue());

			// These records are kept, with their agent cleared, so they outlive the agent.
			@SuppressWarnings("unchecked")
			List<TaskExecutionContext> tecList = (List<TaskExecutionContext>) tecQuery
					.getResultList();
			for (TaskExecutionContext ent : tecList) {
				ent.setAgent(null);
				em.merge(ent);
			}

			@SuppressWarnings("unchecked")
			List<AgentTaskInstance> atiList = (List<AgentTaskInstance>) atiQuery
					.getResultList();
			for (AgentTaskInstance ent : atiList) {
				ent.setAgent(null);
				em.merge(ent);
			}

			@SuppressWarnings("unchecked")
			List<DiskSafePointer> dspList = (List<DiskSafePointer>) dspQuery
					.getResultList();
			for (DiskSafePointer ent : dspList) {
				ent.setAgent(null);
				em.merge(ent);
			}

			// Permission and data rows are deleted outright rather than cleared.
			@SuppressWarnings("unchecked")
			List<com.dalralin.backup.server.om.entity.UserAgentPermission> uapList = (List<com.dalralin.backup.server.om.entity.UserAgentPermission>) uapQuery
					.getResultList();
			for (com.dalralin.backup.server.om.entity.UserAgentPermission ent : uapList) {
				em.remove(ent);
			}

			@SuppressWarnings("unchecked")
			List<com.dalralin.backup.server.om.entity.GroupAgentPermission> gapList = (List<com.dalralin.backup.server.om.entity.GroupAgentPermission>) gapQuery
					.getResultList();
			for (com.dalralin.backup.server.om.entity.GroupAgentPermission ent : gapList) {
				em.remove(ent);
			}

			@SuppressWarnings("unchecked")
			List<com.dalralin.backup.server.om.entity.AgentData> agentDataList = (List<com.dalralin.backup.server.om.entity.AgentData>) agentDataQuery
					.getResultList();
			for (com.dalralin.backup.server.om.entity.AgentData ent : agentDataList) {
				em.remove(ent);
			}

			// em.remove needs a managed instance, so the agent is looked up again and the argument
			// is used only for its id.
			Agent agent = em.find(Agent.class, entity.getId());
			em.remove(agent);
			pc.finished();
		} catch (IllegalStateException e) {
			throw new PersistenceException(e,
					"Errors.OM.could-not-remove-entity");
		} catch (IllegalArgumentException e) {
			throw new PersistenceException(e,
					"Errors.OM.could-not-remove-entity");
		} catch (TransactionRequiredException e) {
			throw new PersistenceException(e,
					"Errors.OM.could-not-remove-entity");
		} finally {
			pc.close();
		}
	}

	@Override
	public synchronized com.dalralin.backup.server.om.pojo.Agent findPOJO(UUID id) {
		Agent entity = super.find(id);
		try {
			if (entity == null) {
				return null;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		com.dalralin.backup.server.om.pojo.Agent entry = entityToPOJO(entity);
		List<com.dalralin.backup.server.om.entity.UserAgentPermission> uapList = getUserAgentPermissionEntities(entity);
		for (com.dalralin.backup.server.om.entity.UserAgentPermission uap : uapList) {
			entry.getUserAgentPermissions().add(
					UserAgentPermissionFacade.getInstance().entityToPOJO(uap));
		}
		List<com.dalralin.backup.server.om.entity.GroupAgentPermission> gapList = getGroupAgentPermissionEntities(entity);
		for (com.dalralin.backup.server.om.entity.GroupAgentPermission gap : gapList) {
			entry.getGroupAgentPermissions().add(
					GroupAgentPermissionFacade.getInstance().entityToPOJO(gap));
		}
		return entry;
	}

	@Override
	public synchronized List<com.dalralin.backup.server.om.pojo.Agent> findAllPOJO(
			int firstResult, int maxResults) {

		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();

			Query idsQuery = em.createQuery("SELECT x.id FROM Agent AS x");
			idsQuery.setFirstResult(firstResult);
			idsQuery.setMaxResults(maxResults);
			@SuppressWarnings("unchecked")
			List<UUID> idsList = (List<UUID>) idsQuery.getResultList();

			List<com.dalralin.backup.server.om.pojo.Agent> entries = new ArrayList<com.dalralin.backup.server.om.pojo.Agent>();
			if (!idsList.isEmpty()) {
				for (UUID id : idsList) {
					entries.add(findPOJO(id));
				}
			}
			pc.finished();
			return entries;
		} finally {
			pc.close();
		}
	}

	@Override
	public com.dalralin.backup.server.om.pojo.Agent entityToPOJO(Agent entity) {
		try {
			if (entity == null) {
				return null;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		com.dalralin.backup.server.om.pojo.Agent pojo = new com.dalralin.backup.server.om.pojo.Agent();
		try {
			pojo.setAddOnFlags(entity.getAddOnFlags());
			pojo.setAgentOSType(entity.getAgentOSType());
			pojo.setDescription(entity.getDescription());
			pojo.setHostname(entity.getHostname());
			pojo.setId(entity.getId());
			pojo.setModulus(entity.getModulus());
			pojo.setPortNumber(entity.getPortNumber());
			pojo.setPublicExponent(entity.getPublicExponent());
			pojo.setLastKnownAgentVersion(entity.getLastKnownAgentVersion());
			pojo.setLastKnownOsVersion(entity.getLastKnownOSVersion());
			pojo.setLastKnownDriverVersion(entity.getLastKnownDriverVersion());
			pojo.setAgentType(entity.getAgentType());
			pojo.setVmDescription(entity.getVmDescription());
			pojo.setLastUpdatedTimestamp(entity.getLastUpdatedTimestamp());
			pojo.setRmmAgentID(entity.getRmmAgentID());
			pojo.setJunoEndpointID(entity.getJunoEndpointID());
			pojo.setBackupSuccessful(entity.getBackupSuccessful());
			pojo.setLastBackupTime(entity.getLastBackupTime());
			pojo.setLastBackupTaskID(entity.getLastBackupTaskID());
			pojo.setCloudBackupSuccessful(entity.getCloudBackupSuccessful());
			pojo.setLastCloudBackupTime(entity.getLastCloudBackupTime());
			pojo.setLastCloudBackupTaskID(entity.getLastCloudBackupTaskID());
			// The entity's getVerificationSuccessful value goes into the transfer object's
			// setVerifySuccessful; the two names differ on each side.
			pojo.setVerifySuccessful(entity.getVerificationSuccessful());
			pojo.setLastVerificationTime(entity.getLastVerificationTime());
			pojo.setLastVerificationTaskID(entity.getLastVerificationTaskID());
			pojo.setDeploymentSuccessful(entity.getDeploymentSuccessful());
			pojo.setLastDeploymentTime(entity.getLastDeploymentTime());
			pojo.setLastDeploymentTaskID(entity.getLastDeploymentTaskID());
			pojo.setLtaSuccessful(entity.getLtaSuccessful());
			pojo.setLastLTATime(entity.getLastLTATime());
			pojo.setLastLTATaskID(entity.getLastLTATaskID());
			if (entity.getOwner() != null) {
				pojo.setOwner(UserFacade.getInstance().entityToPOJO(
						entity.getOwner()));
				pojo.setOwnerPermissions(entity.getOwnerPermissions());
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		return pojo;
	}

	@Override
	public Agent pojoToEntity(
			com.dalralin.backup.server.om.pojo.Agent pojo) {
		try {
			if (pojo == null) {
				return null;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		Agent entity = new Agent();
		try {
			entity.setAddOnFlags(pojo.getAddOnFlags());
			entity.setAgentOSType(pojo.getAgentOSType());
			entity.setDescription(pojo.getDescription());
			entity.setHostname(pojo.getHostname());
			entity.setId(pojo.getId());
			entity.setModulus(pojo.getModulus());
			entity.setPortNumber(pojo.getPortNumber());
			entity.setPublicExponent(pojo.getPublicExponent());
			entity.setLastKnownAgentVersion(pojo.getLastKnownAgentVersion());
			entity.setLastKnownOSVersion(pojo.getLastKnownOsVersion());
			entity.setLastKnownDriverVersion(pojo.getLastKnownDriverVersion());
			entity.setAgentType(pojo.getAgentType());
			entity.setVmDescription(pojo.getVmDescription());
			entity.setLastUpdatedTimestamp(pojo.getLastUpdatedTimestamp());
			entity.setRmmAgentID(pojo.getRmmAgentID());
			entity.setJunoEndpointID(pojo.getJunoEndpointID());
			entity.setBackupSuccessful(pojo.getBackupSuccessful());
			entity.setLastBackupTime(pojo.getLastBackupTime());
			entity.setLastBackupTaskID(pojo.getLastBackupTaskID());
			entity.setCloudBackupSuccessful(pojo.getCloudBackupSuccessful());
			entity.setLastCloudBackupTime(pojo.getLastCloudBackupTime());
			entity.setLastCloudBackupTaskID(pojo.getLastCloudBackupTaskID());
			entity.setVerificationSuccessful(pojo.getVerifySuccessful());
			entity.setLastVerificationTime(pojo.getLastVerificationTime());
			entity.setLastVerificationTaskID(pojo.getLastVerificationTaskID());
			entity.setDeploymentSuccessful(pojo.getDeploymentSuccessful());
			entity.setLastDeploymentTime(pojo.getLastDeploymentTime());
			entity.setLastDeploymentTaskID(pojo.getLastDeploymentTaskID());
			if (pojo.getOwner() != null) {
				entity.setOwner(UserFacade.getInstance().pojoToEntity(
						pojo.getOwner()));
				entity.setOwnerPermissions(pojo.getOwnerPermissions());
			}
		} catch (IllegalStateException e) {
			throw e;
		}

		// Set after the try block, but still copied for every non-null pojo.
		entity.setLtaSuccessful(pojo.getLtaSuccessful());
		entity.setLastLTATime(pojo.getLastLTATime());
		entity.setLastLTATaskID(pojo.getLastLTATaskID());

		return entity;
	}

	@Override
	public Agent pojoObjectToEntity(Object pojo) {
		try {
			if (pojo == null) {
				return null;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		try {
			if (!(pojo instanceof com.dalralin.backup.server.om.pojo.Agent)) {
				throw new IllegalArgumentException("object:" + pojo
						+ " of type:" + pojo.getClass().getName()
						+ "; expected type: "
						+ com.dalralin.backup.server.om.pojo.Agent.class
								.getName());
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		return pojoToEntity((com.dalralin.backup.server.om.pojo.Agent) pojo);
	}

	@Override
	public IPOJO<?, ?, ?> entityObjectToPOJO(Object entity) {
		try {
			if (entity == null) {
				return null;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		try {
			if (!(entity instanceof Agent)) {
				throw new IllegalArgumentException("object:" + entity
						+ " of type:" + entity.getClass().getName()
						+ "; expected type: " + Agent.class.getName());
			}
		} catch (IllegalStateException e) {
			throw e;
		}
		return entityToPOJO((Agent) entity);
	}

	/**
	 * Queries the user permission rows whose key holds this agent's id, inside its own persistence
	 * context; the list is empty when there are none.
	 */
	protected List<com.dalralin.backup.server.om.entity.UserAgentPermission> getUserAgentPermissionEntities(
			Agent entity) {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			QueryParameter<UUID> entityAgentReferenceQueryParam = new QueryParameter<UUID>(
					"id.agent.id", "agentID", entity.getId(),
					QueryComparisonOperator.EQUAL);
			SelectQueryBuilder builder = new SelectQueryBuilder(
					com.dalralin.backup.server.om.entity.UserAgentPermission.class);
			builder.addQueryParameter(entityAgentReferenceQueryParam);
			Query q = em.createQuery(builder.getQueryText());
			q.setParameter(entityAgentReferenceQueryParam.getParameterName(),
					entityAgentReferenceQueryParam.getValue());
			@SuppressWarnings("unchecked")
			List<com.dalralin.backup.server.om.entity.UserAgentPermission> agentPermissions = (List<com.dalralin.backup.server.om.entity.UserAgentPermission>) q
					.getResultList();
			pc.finished();
			return agentPermissions;
		} finally {
			pc.close();
		}
	}

	/**
	 * The same query as above, run against group permission rows.
	 */
	protected List<com.dalralin.backup.server.om.entity.GroupAgentPermission> getGroupAgentPermissionEntities(
			Agent entity) {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			QueryParameter<UUID> entityAgentReferenceQueryParam = new QueryParameter<UUID>(
					"id.agent.id", "agentID", entity.getId(),
					QueryComparisonOperator.EQUAL);
			SelectQueryBuilder builder = new SelectQueryBuilder(
					com.dalralin.backup.server.om.entity.GroupAgentPermission.class);
			builder.addQueryParameter(entityAgentReferenceQueryParam);
			Query q = em.createQuery(builder.getQueryText());
			q.setParameter(entityAgentReferenceQueryParam.getParameterName(),
					entityAgentReferenceQueryParam.getValue());
			@SuppressWarnings("unchecked")
			List<com.dalralin.backup.server.om.entity.GroupAgentPermission> groupPermissionAgents = (List<com.dalralin.backup.server.om.entity.GroupAgentPermission>) q
					.getResultList();
			pc.finished();
			return groupPermissionAgents;
		} finally {
			pc.close();
		}
	}

	@Override
	public Class<Agent> getEntityClass() {
		return Agent.class;
	}

	@Override
	public Class<com.dalralin.backup.server.om.pojo.Agent> getPOJOClass() {
		return com.dalralin.backup.server.om.pojo.Agent.class;
	}
}
