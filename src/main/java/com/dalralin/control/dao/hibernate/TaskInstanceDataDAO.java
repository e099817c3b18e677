/*
 * Moves task-instance key/value data between the Hibernate TaskInstanceData entity and the pojo of
 * the same name, and stores, deletes and queries those rows. Each row is keyed by a composite id
 * made of its owning task instance and a map key, and the static converters pass that task
 * instance through TaskInstanceDAO in both directions. Every database method follows one pattern:
 * open a DAOTransaction, take its Session, do the work, commit, and close in a finally block, so
 * the transaction is closed even when the query or the commit throws. Reads come in three shapes:
 * all rows, all rows of one task instance, and one row by instance id and map key.
 */
package com.dalralin.control.dao.hibernate;

import com.dalralin.control.dao.DAO;
import com.dalralin.control.dao.hibernate.entity.OMEntity;
import com.dalralin.control.dao.pojo.TaskInstance;
import com.dalralin.control.dao.pojo.TaskInstanceData;
import com.dalralin.control.dao.pojo.TaskInstanceDataPK;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public class TaskInstanceDataDAO implements DAO<TaskInstanceData, TaskInstanceDataPK> {
    /**
     * Eagerly created shared instance handed out by getInstance; the class declares no constructor
     * of its own, so other instances can still be made with new.
     */
    protected static final TaskInstanceDataDAO instance = new TaskInstanceDataDAO();

    public static TaskInstanceDataDAO getInstance() {
        return instance;
    }
    /**
     * Returns null for a null entity. Otherwise builds the pojo from the composite id's task
     * instance (converted by TaskInstanceDAO), the id's map key and the stored data, so the pojo's
     * id has the same two parts as the entity's.
     */
    public static TaskInstanceData entityToPojo(com.dalralin.control.dao.hibernate.entity.TaskInstanceData taskInstanceData) {
        if (taskInstanceData == null) {
            return null;
        }
        return new TaskInstanceData(
                TaskInstanceDAO.entityToPojo(taskInstanceData.getId().getTaskInstance()),
                taskInstanceData.getId().getMapKey(),
                taskInstanceData.getData()
        );
    }

    /**
     * Mirror of entityToPojo: null stays null, and the task instance of the pojo's id is turned
     * into an entity by TaskInstanceDAO before the new entity is built.
     */
    public static com.dalralin.control.dao.hibernate.entity.TaskInstanceData pojoToEntity(
            TaskInstanceData taskInstanceData) {
        if (taskInstanceData == null) {
            return null;
        }
        return new com.dalralin.control.dao.hibernate.entity.TaskInstanceData(
                TaskInstanceDAO.pojoToEntity(taskInstanceData.getId().getTaskInstance()),
                taskInstanceData.getId().getMapKey(),
                taskInstanceData.getData()
        );
    }

    /**
     * Converts the pojo to a new entity and lets Hibernate insert or update it by its composite
     * id. The caller's own pojo is returned as given, not rebuilt from the saved entity.
     */
    public TaskInstanceData saveOrUpdate(TaskInstanceData pojo) throws HibernateException {
        DAOTransaction daoT = new DAOTransaction();
        try {
            Session session = daoT.getSession();
            com.dalralin.control.dao.hibernate.entity.TaskInstanceData entity = pojoToEntity(pojo);
            session.saveOrUpdate(entity);
            daoT.commit();
            return pojo;
        } finally {
            daoT.close();
        }
    }

    /**
     * Deletes through an entity built from the pojo; Hibernate finds the row to delete by that
     * entity's composite id.
     */
    public void remove(TaskInstanceData pojo) throws HibernateException {
        DAOTransaction daoT = new DAOTransaction();
        try {
            Session session = daoT.getSession();
            com.dalralin.control.dao.hibernate.entity.TaskInstanceData entity = pojoToEntity(pojo);
            session.delete(entity);
            daoT.commit();
        } finally {
            daoT.close();
        }
    }

    /**
     * Static, so it works without the singleton. Matches on the id of the task instance inside the
     * composite key, so only taskInstance.getId() is read; a null taskInstance throws
     * NullPointerException before the query runs. Returns an empty list when no rows match.
     */
    protected static List<TaskInstanceData> findAllByTaskInstance(TaskInstance taskInstance) {
        DAOTransaction daoT = new DAOTransaction();
        try {
            Session session = daoT.getSession();

            List<TaskInstanceData> _returnTaskInstanceData = new ArrayList<TaskInstanceData>();
            List<com.dalralin.control.dao.hibernate.entity.TaskInstanceData> entity = session.createQuery("from TaskInstanceData as x where x.id.taskInstance.id = :taskInstanceId ")
                    .setParameter("taskInstanceId", taskInstance.getId())
                    .list();
            for (com.dalralin.control.dao.hibernate.entity.TaskInstanceData tmp : entity) {
                _returnTaskInstanceData.add(entityToPojo(tmp));
            }
            daoT.commit();
            return _returnTaskInstanceData;
        } finally {
            daoT.close();
        }

    }

    public List<TaskInstanceData> findAll() throws HibernateException {
        DAOTransaction daoT = new DAOTransaction();
        try {
            Session session = daoT.getSession();
            ArrayList<TaskInstanceData> pojos = new ArrayList<TaskInstanceData>();
            List<?> maps = session.createQuery("from TaskInstanceData").list();
            for (Iterator<?> iterator = maps.iterator(); iterator.hasNext();) {
                com.dalralin.control.dao.hibernate.entity.TaskInstanceData entity = (com.dalralin.control.dao.hibernate.entity.TaskInstanceData) iterator.next();
                pojos.add(entityToPojo(entity));
            }
            daoT.commit();
            return pojos;
        } finally {
            daoT.close();
        }
    }

    public TaskInstanceData loadFullDetails(Session session, OMEntity<?> entity) {
        return null;
    }

    public TaskInstanceData loadShallowDetails(Session session, OMEntity<?> entity) {
        return null;
    }

    /**
     * Looks up one row by both parts of the composite key. If the query returns several rows only
     * the first is used, and an empty result gives null through entityToPojo's null check.
     */
    public TaskInstanceData findById(TaskInstanceDataPK id) throws HibernateException {
        DAOTransaction daoT = new DAOTransaction();
        try {
            Session session = daoT.getSession();
            List<?> list = session.createQuery("from TaskInstanceData AS x WHERE x.id.taskInstance.id = :taskInstanceId and x.id.mapKey = :mapKey")
                    .setParameter("taskInstanceId", id.getTaskInstance().getId())
                    .setParameter("mapKey", id.getMapKey())
                    .list();
            Iterator<?> iterator = list.iterator();

            com.dalralin.control.dao.hibernate.entity.TaskInstanceData entity = iterator.hasNext() ? (com.dalralin.control.dao.hibernate.entity.TaskInstanceData) iterator.next() : null;
            TaskInstanceData tic = entityToPojo(entity);
            daoT.commit();
            return tic;
        } finally {
            daoT.close();
        }
    }

    /**
     * Returns just the data of the row for this task instance and map key, or null when no row
     * matches. The pojo is converted with TaskInstanceDAO.pojoToEntity only to read the id bound
     * into the query.
     */
    public static String findByTaskInstanceMapKey(TaskInstance taskInstance, String mapKey) throws HibernateException {
        DAOTransaction daoT = new DAOTransaction();
        try {
            Session session = daoT.getSession();
            String result = null;
            com.dalralin.control.dao.hibernate.entity.TaskInstance taskInstanceEntity = TaskInstanceDAO.pojoToEntity(taskInstance);
            List<?> maps = session.createQuery("from TaskInstanceData as x where x.id.taskInstance.id = :taskInstanceId and x.id.mapKey = :mapKey")
                    .setParameter("taskInstanceId", taskInstanceEntity.getId())
                    .setParameter("mapKey", mapKey)
                    .list();

            // Takes the first row whose converted pojo is non-null and stops; entityToPojo returns
            // null only for a null entity, so in practice this is the first row.
            for (Iterator<?> iterator = maps.iterator(); iterator.hasNext();) {
                com.dalralin.control.dao.hibernate.entity.TaskInstanceData entity = (com.dalralin.control.dao.hibernate.entity.TaskInstanceData) iterator.next();
                TaskInstanceData taskInstanceData = entityToPojo(entity);
                if (taskInstanceData != null) {
                    result = taskInstanceData.getData();
                    break;
                }
            }
            daoT.commit();
            return result;
        } finally {
            daoT.close();
        }
    }
}
