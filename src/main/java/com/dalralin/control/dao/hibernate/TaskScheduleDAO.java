/*
 * Converts task schedules between their Hibernate entity and pojo forms and reads and writes them,
 * each call in its own DAOTransaction that is committed and then closed in a finally block. The
 * converters copy each scheduling field one to one and hand the linked task instance to
 * TaskInstanceDAO. Reads go through loadFullDetails, which replaces the converted task instance
 * with a fresh TaskInstanceDAO.findById lookup by its id and drops schedules that have none. The
 * class is a singleton with a private constructor, though its converters and the lookup by task
 * instance are static.
 */
package com.dalralin.control.dao.hibernate;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.DAO;
import com.dalralin.control.dao.hibernate.entity.OMEntity;
import com.dalralin.control.dao.pojo.TaskInstance;
import com.dalralin.control.dao.pojo.TaskSchedule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public class TaskScheduleDAO implements DAO<TaskSchedule, UUID> {

    /**
     * Created at class load; the private constructor below makes getInstance the only way to get
     * an instance from outside this class.
     */
    private static TaskScheduleDAO instance = new TaskScheduleDAO();

    private TaskScheduleDAO() {
    }

    public static TaskScheduleDAO getInstance() {
        return instance;
    }

    /**
     * Null in, null out. The schedule id goes to the pojo constructor and every other field is
     * copied by setter, with the task instance converted by TaskInstanceDAO; a field added to both
     * classes must be added here and in pojoToEntity.
     */
    public static TaskSchedule entityToPojo(com.dalralin.control.dao.hibernate.entity.TaskSchedule taskSchedule) {
        if (taskSchedule == null) {
            return null;
        }
        TaskSchedule _return = new TaskSchedule(taskSchedule.getId());
        _return.setDescription(taskSchedule.getDescription());
        _return.setEnabled(taskSchedule.getEnabled());
        _return.setName(taskSchedule.getName());
        _return.setCrontabEntry(taskSchedule.getCrontabEntry());
        _return.setFrequencyType(taskSchedule.getFrequencyType());
        _return.setLastExecutionTime(taskSchedule.getLastExecutionTime());
        _return.setNextExecutionTime(taskSchedule.getNextExecutionTime());
        _return.setPriority(taskSchedule.getPriority());
        _return.setTaskInstance(TaskInstanceDAO.entityToPojo(taskSchedule.getTaskInstance()));

        return _return;
    }

    public static com.dalralin.control.dao.hibernate.entity.TaskSchedule pojoToEntity(TaskSchedule taskSchedule) {
        if (taskSchedule == null) {
            return null;
        }
        com.dalralin.control.dao.hibernate.entity.TaskSchedule _return = new com.dalralin.control.dao.hibernate.entity.TaskSchedule(taskSchedule.getId());
        _return.setDescription(taskSchedule.getDescription());
        _return.setEnabled(taskSchedule.getEnabled());
        _return.setName(taskSchedule.getName());
        _return.setCrontabEntry(taskSchedule.getCrontabEntry());
        _return.setFrequencyType(taskSchedule.getFrequencyType());
        _return.setLastExecutionTime(taskSchedule.getLastExecutionTime());
        _return.setNextExecutionTime(taskSchedule.getNextExecutionTime());
        _return.setPriority(taskSchedule.getPriority());
        _return.setTaskInstance(TaskInstanceDAO.pojoToEntity(taskSchedule.getTaskInstance()));

        return _return;
    }

    /**
     * Returns a pojo rebuilt from the entity after Hibernate's saveOrUpdate, so the result shows
     * the entity as it stands after that call rather than the caller's object.
     */
    public TaskSchedule saveOrUpdate(TaskSchedule pojo) throws HibernateException {
        DAOTransaction daoT = new DAOTransaction();
        try {
            Session session = daoT.getSession();
            com.dalralin.control.dao.hibernate.entity.TaskSchedule entity = pojoToEntity(pojo);
            session.saveOrUpdate(entity);
            daoT.commit();
            return entityToPojo(entity);
        } finally {
            daoT.close();
        }
    }

    public void remove(TaskSchedule pojo) throws HibernateException {
        DAOTransaction daoT = new DAOTransaction();
        try {
            Session session = daoT.getSession();
            com.dalralin.control.dao.hibernate.entity.TaskSchedule entity = pojoToEntity(pojo);
            session.delete(entity);
            daoT.commit();
        } finally {
            daoT.close();
        }
    }

    /**
     * Matches schedules whose taskInstance property equals the given task instance converted to an
     * entity, through HibernateDAO's criteria helper. Returns null, not an empty list, when
     * nothing matches, so callers must check for null before iterating.
     */
    public static List<TaskSchedule> getTaskScheduleByTaskInstance(TaskInstance pojo) {
        List<SimpleCriteriaRestriction> params = new ArrayList<SimpleCriteriaRestriction>();
        params.add(
                new SimpleCriteriaRestriction(
                        "taskInstance",
                        TaskInstanceDAO.pojoToEntity(pojo),
                        SimpleCriteriaRestriction.RestrictionType.EQUAL
                )
        );
        List<TaskSchedule> tasks = new HibernateDAO().findBySimpleCriteria(
                TaskSchedule.class,
                params
        );
        return tasks.isEmpty() == true ? null : tasks;
    }

    public TaskSchedule findById(UUID id) throws HibernateException {
        DAOTransaction daoT = new DAOTransaction();
        try {
            Session session = daoT.getSession();
            List<?> list = session.createQuery("from TaskSchedule AS x WHERE x.id = :id").setParameter("id", id).list();
            Iterator<?> iterator = list.iterator();

            com.dalralin.control.dao.hibernate.entity.TaskSchedule entity = iterator.hasNext() ? (com.dalralin.control.dao.hibernate.entity.TaskSchedule) iterator.next() : null;
            // loadFullDetails returns null for a schedule without a task instance, so this yields
            // null both when no row has the id and when the row found has no task instance.
            TaskSchedule taskSchedule = entity == null ? null : loadFullDetails(session, entity);
            daoT.commit();
            return taskSchedule;
        } finally {
            daoT.close();
        }
    }

    public List<TaskSchedule> findAll() throws HibernateException {
        DAOTransaction daoT = new DAOTransaction();
        try {
            Session session = daoT.getSession();
            ArrayList<TaskSchedule> pojos = new ArrayList<TaskSchedule>();
            List<?> eTaskSchedules = session.createQuery("from TaskSchedule").list();
            for (Iterator<?> eTaskScheduleIterator = eTaskSchedules.iterator(); eTaskScheduleIterator.hasNext();) {
                com.dalralin.control.dao.hibernate.entity.TaskSchedule entity = (com.dalralin.control.dao.hibernate.entity.TaskSchedule) eTaskScheduleIterator.next();
                // Null rows are skipped, and so are schedules whose loadFullDetails result is
                // null, that is those without a task instance, so the list can be shorter than the
                // table.
                if (entity == null) {
                    continue;
                }
                TaskSchedule tmp = loadFullDetails(session, entity);
                if (tmp != null) {
                    pojos.add(tmp);
                }
            }
            daoT.commit();
            return pojos;
        } finally {
            daoT.close();
        }
    }

    /**
     * Casts to the TaskSchedule entity, so any other OMEntity type throws ClassCastException. The
     * converted task instance is replaced by TaskInstanceDAO.findById on its id; if that lookup
     * returns null the schedule keeps a null task instance but is still returned.
     */
    public TaskSchedule loadFullDetails(Session session, OMEntity<?> entity) {
        if (entity == null) {
            return null;
        }
        TaskSchedule pojo = entityToPojo((com.dalralin.control.dao.hibernate.entity.TaskSchedule) entity);
        if (pojo != null && pojo.getTaskInstance() != null) {
            pojo.setTaskInstance(
                    TaskInstanceDAO.getInstance().findById(
                            pojo.getTaskInstance().getId()
                    )
            );
        } else {
            // Reached when the schedule has no task instance; the whole schedule is then reported
            // as null to findById and findAll.
            return null;
        }
        return pojo;
    }

    /**
     * Gives exactly the loadFullDetails result, task instance lookup included.
     */
    public TaskSchedule loadShallowDetails(Session session, OMEntity<?> entity) {
        return loadFullDetails(session, entity);
    }
}
