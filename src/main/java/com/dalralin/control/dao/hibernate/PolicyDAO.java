/*
 * Converts policies between the Hibernate entity form and the plain pojo form, and runs save,
 * delete and lookup operations for them. Each data method opens its own DAOTransaction and takes
 * its session. It converts with pojoToEntity or entityToPojo, commits, and closes the transaction
 * in a finally block. The linked CDP and disk safe are converted by the static helpers of CDPDAO
 * and DiskSafeDAO, so a policy conversion carries those objects along. Every read passes each
 * entity through loadFullDetails, which comes down to entityToPojo.
 */
package com.dalralin.control.dao.hibernate;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.DAO;
import com.dalralin.control.dao.hibernate.entity.OMEntity;
import com.dalralin.control.dao.pojo.Policy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public class PolicyDAO implements DAO<Policy, UUID>{

	/**
	 * The single instance is created eagerly, and the private constructor leaves getInstance as
	 * the only way to get the DAO.
	 */
	private static PolicyDAO instance = new PolicyDAO();

	private PolicyDAO() {
	}

	public static PolicyDAO getInstance() {
		return instance;
	}

	/**
	 * Returns null for a null entity. Otherwise it copies each field onto a new pojo with the same
	 * id, converting the CDP and disk safe through their own DAOs.
	 */
	public static Policy entityToPojo(com.dalralin.control.dao.hibernate.entity.Policy policy) {
		if (policy == null) {
			return null;
		}

		Policy returnValue = new Policy(policy.getId());
		returnValue.setName(policy.getName());
		returnValue.setDescription(policy.getDescription());
		returnValue.setCdp(CDPDAO.entityToPojo(policy.getCdp()));
		returnValue.setDiskSafe(DiskSafeDAO.entityToPojo(policy.getDiskSafe()));
		returnValue.setEnabled(policy.getEnabled());
		returnValue.setLastEditedOn(policy.getLastEditedOn());
		returnValue.setFrequencyType(policy.getFrequencyType());
		returnValue.setState(policy.getState());
		
		return returnValue;
	}

	public static com.dalralin.control.dao.hibernate.entity.Policy pojoToEntity(Policy policy) {
		if (policy == null) {
			return null;
		}

		com.dalralin.control.dao.hibernate.entity.Policy returnValue = new com.dalralin.control.dao.hibernate.entity.Policy(policy.getId());
		// Name and description go through HibernateUtil.truncate with a limit of 255 on the way
		// into the entity, while entityToPojo copies them back unchanged.
		returnValue.setName(HibernateUtil.truncate(policy.getName(), 255));
		returnValue.setDescription(HibernateUtil.truncate(policy.getDescription(), 255));
		returnValue.setCdp(CDPDAO.pojoToEntity(policy.getCdp()));
		returnValue.setDiskSafe(DiskSafeDAO.pojoToEntity(policy.getDiskSafe()));
		returnValue.setEnabled(policy.getEnabled());
		returnValue.setLastEditedOn(policy.getLastEditedOn());
		returnValue.setFrequencyType(policy.getFrequencyType());
		returnValue.setState(policy.getState());
		
		return returnValue;
	}

	/**
	 * Builds a fresh entity from the pojo, saves or updates it, commits, and returns a pojo
	 * rebuilt from that entity. The close in finally runs even if the save or the commit throws.
	 */
	public Policy saveOrUpdate(Policy pojo) throws HibernateException {
		
		DAOTransaction daoT = new DAOTransaction();
		try {
			
			 final Session session = daoT.getSession();

			com.dalralin.control.dao.hibernate.entity.Policy entity = pojoToEntity(pojo);
			
			session.saveOrUpdate(entity);
			
			daoT.commit();
			
			return entityToPojo(entity);
			
		} finally {
			daoT.close();
		}
	}

	public void remove(Policy pojo) throws HibernateException {
		DAOTransaction daoT = new DAOTransaction();
		try {
			
			 final Session session = daoT.getSession();

			com.dalralin.control.dao.hibernate.entity.Policy entity = pojoToEntity(pojo);
		
			// Deletes an entity newly built from the pojo rather than one loaded in this session,
			// so the pojo's id and fields are what identify the row.
			session.delete(entity);
			
			daoT.commit();
			
		} finally {
			daoT.close();
		}
	}

	
	public Policy findById(UUID id) throws HibernateException {
		DAOTransaction daoT = new DAOTransaction();
		try {
			
			 final Session session = daoT.getSession();

			 // Only the first result is used. With no match, entity stays null and the method
			 // returns null.
			 Iterator<?> iterator = session.createQuery("from Policy AS x WHERE x.id = :id").setParameter("id", id).list().iterator();
			 
			 com.dalralin.control.dao.hibernate.entity.Policy entity = null;
			 
			 if(iterator.hasNext()){
				 entity =  (com.dalralin.control.dao.hibernate.entity.Policy)iterator.next();
			 }
			 
			 Policy pojo = null;
			 
			 if(entity != null){
			   pojo = loadFullDetails(session, entity);
			 }
			 
			 
			daoT.commit();
			
			return pojo;
			
		} finally {
			daoT.close();
		}
	}

	public List<Policy> findAll() throws HibernateException {
		DAOTransaction daoT = new DAOTransaction();
		try {
			
			 final Session session = daoT.getSession();

			 ArrayList<Policy> pojos = new ArrayList<Policy>();
			 
			 Iterator<?> ePolicyIterator = session.createQuery("from Policy").list().iterator();
			 
			 while(ePolicyIterator.hasNext()){
				 com.dalralin.control.dao.hibernate.entity.Policy entity = (com.dalralin.control.dao.hibernate.entity.Policy)ePolicyIterator.next();
				
				 pojos.add(loadFullDetails(session, entity));
			 }
			 
			 
			daoT.commit();
			
			return pojos;
			
		} finally {
			daoT.close();
		}
	}

	public List<Policy> findAllByEnabledCDPs() throws HibernateException {
		DAOTransaction daoT = new DAOTransaction();
		try {
			
			 final Session session = daoT.getSession();

			 ArrayList<Policy> pojos = new ArrayList<Policy>();
			 
			 // Filters on the linked CDP's enabled flag inside the query, so policies whose CDP is
			 // disabled are never converted.
			 Iterator<?> ePolicyIterator = session.createQuery("from Policy where cdp.enabled = true").list().iterator();
			 
			 while(ePolicyIterator.hasNext()){
				 com.dalralin.control.dao.hibernate.entity.Policy entity = (com.dalralin.control.dao.hibernate.entity.Policy)ePolicyIterator.next();
				
				 pojos.add(loadFullDetails(session, entity));
			 }
			 
			daoT.commit();
			
			return pojos;
			
		} finally {
			daoT.close();
		}
	}

	
	/**
	 * Rejects anything that is not a Policy entity with IllegalArgumentException. The session
	 * argument is not used.
	 */
	public Policy loadFullDetails(Session session, OMEntity<?> omEntity) {
		if (!(omEntity instanceof com.dalralin.control.dao.hibernate.entity.Policy)) {
			throw new IllegalArgumentException("Must load full details for an Policy entity");
		}
		return entityToPojo((com.dalralin.control.dao.hibernate.entity.Policy) omEntity);
	}

	
	/**
	 * A shallow load gives the same result as a full load here.
	 */
	public Policy loadShallowDetails(Session session, OMEntity<?> omEntity) {
		return loadFullDetails(session, omEntity);
	}
}
