/*
 * Maps task instances, including the reporting subtype with its owner, report state, recipients
 * and viewers, between entity and pojo forms, and stores, deletes and queries them through
 * Hibernate. Each data method opens a DAOTransaction and converts objects with the static helpers
 * here or in UserDAO, GroupDAO, TaskScheduleDAO and TaskInstanceDataDAO. It then commits and
 * closes in a finally block. Saving can store the instance's data items and schedule in the same
 * transaction, and removal deletes those linked rows before the instance itself. The subtype is
 * chosen with instanceof in both directions, so a reporting task keeps its extra fields across a
 * round trip.
 */
package com.dalralin.control.dao.hibernate;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.DAO;
import com.dalralin.control.dao.hibernate.entity.OMEntity;
import com.dalralin.control.dao.hibernate.entity.ReportingTaskInstance;
import com.dalralin.control.dao.pojo.TaskInstance;
import com.dalralin.control.dao.pojo.TaskInstanceData;
import com.dalralin.control.dao.pojo.TaskSchedule;
import com.dalralin.control.dao.pojo.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public class TaskInstanceDAO implements DAO<TaskInstance, UUID>{

	/**
	 * The single instance is created eagerly, and the private constructor leaves getInstance as
	 * the only way to get the DAO.
	 */
	private static TaskInstanceDAO instance = new TaskInstanceDAO();

	private TaskInstanceDAO() {
	}

	public static TaskInstanceDAO getInstance() {
		return instance;
	}

	/**
	 * Picks the pojo type from the entity's runtime class. A ReportingTaskInstance entity yields a
	 * reporting pojo with owner, state and four recipient and viewer collections; any other entity
	 * yields a plain TaskInstance. Both kinds then get description, enabled, name and task class.
	 * A null entity gives null.
	 */
	public static TaskInstance entityToPojo(
			com.dalralin.control.dao.hibernate.entity.TaskInstance entity) {
		if (entity == null) {
			return null;
		}

		TaskInstance pojo = null;
		if (entity instanceof ReportingTaskInstance) {
			ReportingTaskInstance eRti = (ReportingTaskInstance) entity;
			pojo = new com.dalralin.control.dao.pojo.ReportingTaskInstance(entity.getId());
			((com.dalralin.control.dao.pojo.ReportingTaskInstance) pojo).setReportOwner(UserDAO.entityToPojo(eRti.getReportOwner()));
			((com.dalralin.control.dao.pojo.ReportingTaskInstance) pojo).setReportState(eRti.getReportState());


			// Each collection is appended to the list the new pojo already exposes, and only when
			// the entity's collection is non-null and non-empty. A missing collection leaves the
			// pojo's list as the constructor made it.
			if (eRti.getReceipentGroups() != null && !eRti.getReceipentGroups().isEmpty() ) {
				((com.dalralin.control.dao.pojo.ReportingTaskInstance) pojo).getReceipentGroups().addAll(GroupDAO.entityGroupToPojoListConverter(eRti.getReceipentGroups()));
			}
			
			if (eRti.getRecipientUsers() != null && !eRti.getRecipientUsers().isEmpty() ) {
				((com.dalralin.control.dao.pojo.ReportingTaskInstance) pojo).getRecipientUsers().addAll(UserDAO.entityUserToPojoListConverter(eRti.getRecipientUsers()));
			}
			
			if (eRti.getViewGroups() != null && !eRti.getViewGroups().isEmpty() ) {
				((com.dalralin.control.dao.pojo.ReportingTaskInstance) pojo).getViewGroups().addAll(GroupDAO.entityGroupToPojoListConverter(eRti.getViewGroups()));
			}
			
			if (eRti.getViewUsers() != null && !eRti.getViewUsers().isEmpty() ) {
				((com.dalralin.control.dao.pojo.ReportingTaskInstance) pojo).getViewUsers().addAll(UserDAO.entityUserToPojoListConverter(eRti.getViewUsers()));
			}

		} else {
			pojo = new TaskInstance(entity.getId());
		}
		pojo.setDescription(entity.getDescription());
		pojo.setEnabled(entity.getEnabled());
		pojo.setName(entity.getName());
		pojo.setTaskClass(entity.getTaskClass());
		return pojo;
	}

	/**
	 * Builds a ReportingTaskInstance entity whatever the pojo's type. The reporting fields are
	 * copied only when the pojo is the reporting subtype.
	 */
	public static com.dalralin.control.dao.hibernate.entity.TaskInstance pojoToEntity1(TaskInstance pojo) {
		if (pojo == null) {
			return null;
		}

		com.dalralin.control.dao.hibernate.entity.TaskInstance entity = new ReportingTaskInstance(pojo.getId());
		entity.setDescription(pojo.getDescription());
		entity.setEnabled(pojo.getEnabled());
		entity.setName(pojo.getName());
		entity.setTaskClass(pojo.getTaskClass());

		if (pojo instanceof com.dalralin.control.dao.pojo.ReportingTaskInstance) {
			com.dalralin.control.dao.pojo.ReportingTaskInstance pRti = (com.dalralin.control.dao.pojo.ReportingTaskInstance) pojo;
			((ReportingTaskInstance) entity).setReportState(pRti.getReportState());
			((ReportingTaskInstance) entity).setRecipientGroups(GroupDAO.pojoGroupToEntityListConverter(pRti.getReceipentGroups()));
			((ReportingTaskInstance) entity).setRecipientUsers(UserDAO.pojoUserToEntityListConverter(pRti.getRecipientUsers()));
			((ReportingTaskInstance) entity).setViewGroups(GroupDAO.pojoGroupToEntityListConverter(pRti.getViewGroups()));
			((ReportingTaskInstance) entity).setViewUsers(UserDAO.pojoUserToEntityListConverter(pRti.getViewUsers()));
			((ReportingTaskInstance) entity).setReportOwner(UserDAO.pojoToEntity(pRti.getReportOwner()));
		}

		return entity;
	}
	/**
	 * Dispatches on the pojo's runtime type. Null gives null, a reporting pojo goes to the
	 * reporting overload, and anything else becomes a plain TaskInstance entity with the four
	 * shared fields.
	 */
	public static com.dalralin.control.dao.hibernate.entity.TaskInstance pojoToEntity(TaskInstance pojo) {
		if (pojo == null) {
			return null;
		}
		if (pojo instanceof com.dalralin.control.dao.pojo.ReportingTaskInstance) {
			// The cast makes the compiler choose the ReportingTaskInstance overload, so this hands
			// off to that overload rather than calling this method again.
			return pojoToEntity((com.dalralin.control.dao.pojo.ReportingTaskInstance)pojo);
		}
		com.dalralin.control.dao.hibernate.entity.TaskInstance entity = new com.dalralin.control.dao.hibernate.entity.TaskInstance(pojo.getId());
		entity.setDescription(pojo.getDescription());
		entity.setEnabled(pojo.getEnabled());
		entity.setName(pojo.getName());
		entity.setTaskClass(pojo.getTaskClass());

		return entity;
	}

	/**
	 * Has no null check of its own; the general overload filters out null before calling it.
	 * Collections and owner are converted through GroupDAO and UserDAO.
	 */
	public static com.dalralin.control.dao.hibernate.entity.TaskInstance pojoToEntity(com.dalralin.control.dao.pojo.ReportingTaskInstance pojo) {

		ReportingTaskInstance entityReportingTaskInstance = new ReportingTaskInstance(pojo.getId());
		entityReportingTaskInstance.setDescription(pojo.getDescription());
		entityReportingTaskInstance.setEnabled(pojo.getEnabled());
		entityReportingTaskInstance.setName(pojo.getName());
		entityReportingTaskInstance.setTaskClass(pojo.getTaskClass());
		entityReportingTaskInstance.setReportState(pojo.getReportState());
		entityReportingTaskInstance.setRecipientGroups(GroupDAO.pojoGroupToEntityListConverter(pojo.getReceipentGroups()));
		entityReportingTaskInstance.setRecipientUsers(UserDAO.pojoUserToEntityListConverter(pojo.getRecipientUsers()));
		entityReportingTaskInstance.setViewGroups(GroupDAO.pojoGroupToEntityListConverter(pojo.getViewGroups()));
		entityReportingTaskInstance.setViewUsers(UserDAO.pojoUserToEntityListConverter(pojo.getViewUsers()));
		entityReportingTaskInstance.setReportOwner(UserDAO.pojoToEntity(pojo.getReportOwner()));

		return entityReportingTaskInstance;
	}
	/**
	 * The suppression is needed because Query.list returns a raw List that is assigned to a typed
	 * list.
	 */
	@SuppressWarnings("unchecked")
	public static List<com.dalralin.control.dao.pojo.ReportingTaskInstance> getTaskInstanceByOwner(User userPojo) throws HibernateException {
		DAOTransaction daoT = new DAOTransaction();
		
		try{
			Session session = daoT.getSession();
			
			// The owner is bound as an entity converted from the pojo, so Hibernate compares
			// owners by the entity's identifier.
			List<com.dalralin.control.dao.hibernate.entity.ReportingTaskInstance> ownerInstance = session.createQuery("SELECT x FROM ReportingTaskInstance AS x WHERE x.reportOwner = :reportOwner").setParameter("reportOwner", UserDAO.pojoToEntity(userPojo)).list();
			
			List<com.dalralin.control.dao.pojo.ReportingTaskInstance> pojoReportingTaskInstance = new ArrayList<com.dalralin.control.dao.pojo.ReportingTaskInstance>();
			
			for(com.dalralin.control.dao.hibernate.entity.ReportingTaskInstance ua: ownerInstance ){
				// This cast holds because entityToPojo returns the reporting pojo for every
				// ReportingTaskInstance entity.
				pojoReportingTaskInstance.add((com.dalralin.control.dao.pojo.ReportingTaskInstance) TaskInstanceDAO.entityToPojo(ua));
			}
			daoT.commit();
			return pojoReportingTaskInstance;
		}
		finally{
			daoT.close();
		}
	}
	
	/**
	 * Saves the instance first, then each data item, then the schedule, all in one transaction. A
	 * null or empty instanceData skips the data step, and a null schedule skips the schedule step.
	 */
	public TaskInstance saveOrUpdate(TaskInstance taskInstancePOJO, TaskSchedule schedulePOJO, List<TaskInstanceData> instanceData) throws HibernateException {
		DAOTransaction daoT = new DAOTransaction();
		try{

			final Session session = daoT.getSession();

			com.dalralin.control.dao.hibernate.entity.TaskInstance entityTaskInstance = pojoToEntity(taskInstancePOJO);
			session.saveOrUpdate(entityTaskInstance);

			if ( instanceData != null && !instanceData.isEmpty()) {
				for(TaskInstanceData tmpInstanceData : instanceData) {
					session.saveOrUpdate(TaskInstanceDataDAO.pojoToEntity(tmpInstanceData));
				}
			}

			com.dalralin.control.dao.hibernate.entity.TaskSchedule entitySchedule = TaskScheduleDAO.pojoToEntity(schedulePOJO);
			if ( entitySchedule != null ) {
				// The schedule is pointed at the same entity object just saved, so it refers to
				// the instance written in this session.
				entitySchedule.setTaskInstance(entityTaskInstance);
				session.saveOrUpdate(entitySchedule);
			}

			// The pojo is built before commit. If the commit throws, the pojo is never returned
			// and close still runs.
			TaskInstance TaskInstance = entityToPojo(entityTaskInstance);
			daoT.commit();

			return TaskInstance;
		} finally{
			daoT.close();
		}
	}

	/**
	 * Saves only the instance, with no data items or schedule.
	 */
	public TaskInstance saveOrUpdate(TaskInstance pojo) throws HibernateException {
		return saveOrUpdate(pojo, null, null);
	}

	public void remove(TaskInstance pojo) throws HibernateException {
		DAOTransaction daoT = new DAOTransaction();
		try{

			final Session session = daoT.getSession();

			Iterator<TaskSchedule> iterator;

			List<com.dalralin.control.dao.hibernate.entity.TaskSchedule> taskSchedule = new ArrayList<com.dalralin.control.dao.hibernate.entity.TaskSchedule>();
			List<com.dalralin.control.dao.hibernate.entity.TaskInstanceData> taskInstancedata = new ArrayList<com.dalralin.control.dao.hibernate.entity.TaskInstanceData>();

			// Linked schedules and data items are looked up through the other DAOs' finders and
			// turned into entities before this session deletes anything.
			iterator = TaskScheduleDAO.getTaskScheduleByTaskInstance(pojo).iterator();
			while (iterator.hasNext()) {
				TaskSchedule tskSchedule = iterator.next();
				taskSchedule.add(TaskScheduleDAO.pojoToEntity(tskSchedule));
			}

			for ( TaskInstanceData pojoTID : TaskInstanceDataDAO.findAllByTaskInstance(pojo)) {
				taskInstancedata.add(TaskInstanceDataDAO.pojoToEntity(pojoTID));
			}


			com.dalralin.control.dao.hibernate.entity.TaskInstance entity = pojoToEntity(pojo);

			// Deletes data items first, then schedules, then the instance, so the instance is not
			// removed while rows linked to it remain.
			for(com.dalralin.control.dao.hibernate.entity.TaskInstanceData entityTID : taskInstancedata) {
				session.delete(entityTID);
			}

			Iterator<com.dalralin.control.dao.hibernate.entity.TaskSchedule> i = taskSchedule.iterator();
			while(i.hasNext()){
				com.dalralin.control.dao.hibernate.entity.TaskSchedule taskScheduletmp = i.next();
				session.delete(taskScheduletmp);
			}

			session.delete(entity);

			daoT.commit();

		} finally{
			daoT.close();
		}
	}


	public static List<com.dalralin.control.dao.pojo.ReportingTaskInstance> getAllReports() {
		DAOTransaction daoT = new DAOTransaction();
		try {

			final Session session = daoT.getSession();

			 List<com.dalralin.control.dao.pojo.ReportingTaskInstance> pojos = new ArrayList<com.dalralin.control.dao.pojo.ReportingTaskInstance>();

			 // Queries only the reporting subtype, so each cast in this loop holds, and so does
			 // the cast of entityToPojo's result.
			 Iterator<?> reportingTaskInstanceIterator  = session.createQuery("from ReportingTaskInstance").list().iterator();

			 while(reportingTaskInstanceIterator.hasNext()){
				 ReportingTaskInstance entity = (ReportingTaskInstance)reportingTaskInstanceIterator.next();
				

				 pojos.add((com.dalralin.control.dao.pojo.ReportingTaskInstance)entityToPojo(entity));
			 }
			 daoT.commit();

			 return pojos;

		} finally {
			daoT.close();
		}
	}

	public TaskInstance findById(UUID id) throws HibernateException {
		DAOTransaction daoT = new DAOTransaction();
		try{

			final Session session = daoT.getSession();

			Iterator<?> iterator = session.createQuery("from TaskInstance AS x WHERE x.id = :id").setParameter("id", id).list().iterator();

			com.dalralin.control.dao.hibernate.entity.TaskInstance entity = null;

			if(iterator.hasNext()){
				entity =  (com.dalralin.control.dao.hibernate.entity.TaskInstance)iterator.next();
			}

			// With no match, entity is null and entityToPojo returns null. When several rows
			// match, only the first is used.
			TaskInstance TaskInstance = entityToPojo(entity);

			daoT.commit();

			return TaskInstance;

		} finally{
			daoT.close();
		}
	}

	public List<TaskInstance> findAll() throws HibernateException {
		DAOTransaction daoT = new DAOTransaction();
		try {

			final Session session = daoT.getSession();

			ArrayList<TaskInstance> pojos = new ArrayList<TaskInstance>();

			// A query on the base type also returns reporting instances, and entityToPojo turns
			// those into reporting pojos.
			Iterator<?> eTaskInstanceIterator = session.createQuery("from TaskInstance").list().iterator();

			while(eTaskInstanceIterator.hasNext()){
				com.dalralin.control.dao.hibernate.entity.TaskInstance entity = (com.dalralin.control.dao.hibernate.entity.TaskInstance)eTaskInstanceIterator.next();

				pojos.add(entityToPojo(entity));
			}

			daoT.commit();

			return pojos;

		} finally {
			daoT.close();
		}
	}

	/**
	 * Casts without a type check, so an entity that is not a TaskInstance raises
	 * ClassCastException. The session is not used, and the shallow load below behaves the same
	 * way.
	 */
	@Override
	public TaskInstance loadFullDetails(Session session, OMEntity<?> entity) {
		return entityToPojo((com.dalralin.control.dao.hibernate.entity.TaskInstance)entity);
	}

	@Override
	public TaskInstance loadShallowDetails(Session session, OMEntity<?> entity) {
		return entityToPojo((com.dalralin.control.dao.hibernate.entity.TaskInstance)entity);
	}

}
