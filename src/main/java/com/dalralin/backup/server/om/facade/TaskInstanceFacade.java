/*
 * Converts task-instance records between the persistence entity classes and the matching pojo
 * classes, and deletes a stored task instance together with the rows that refer to it. Conversion
 * first picks the concrete target class from one of two ordered class maps and builds it
 * reflectively with the same UUID (constructPOJO/constructEntity). entityToPOJO and pojoToEntity
 * then copy the shared fields and the subtype-specific ones, handing linked agents, disk-safe
 * pointers, users and groups to the other facades' singletons. remove and the reporting-link
 * cleanup each open a PersistenceContext, call finished() only after all their work succeeds, and
 * always call close() in a finally block.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.AgentTaskInstance;
import com.dalralin.backup.server.om.entity.ControlPanelInstance;
import com.dalralin.backup.server.om.entity.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.entity.Group;
import com.dalralin.backup.server.om.entity.HyperVInstance;
import com.dalralin.backup.server.om.entity.ReportingTaskInstance;
import com.dalralin.backup.server.om.entity.TaskExecutionContext;
import com.dalralin.backup.server.om.entity.TaskInstance;
import com.dalralin.backup.server.om.entity.TaskInstanceData;
import com.dalralin.backup.server.om.entity.TaskSchedule;
import com.dalralin.backup.server.om.entity.User;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.query.SelectQueryBuilder;
import com.dalralin.backup.server.om.uuid.UUID;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.TransactionRequiredException;

public class TaskInstanceFacade
  extends BaseOMFacade<TaskInstance, UUID, com.dalralin.backup.server.om.pojo.TaskInstance, UUID>
{
  /**
   * LinkedHashMap keeps insertion order, and constructPOJO takes the first key that is the
   * instance's class or a superclass of it. Subtypes must therefore be put before the base
   * TaskInstance key, which matches every entity and would otherwise turn each subtype into a base
   * pojo.
   */
  private static final Map<Class<? extends TaskInstance>, Class<? extends com.dalralin.backup.server.om.pojo.TaskInstance>> ENTITY_TO_POJO_CLASS_MAP = new LinkedHashMap();
  /**
   * Mirror of the entity map, read by constructEntity with the same first-match rule, so the same
   * ordering constraint applies.
   */
  private static final Map<Class<? extends com.dalralin.backup.server.om.pojo.TaskInstance>, Class<? extends TaskInstance>> POJO_TO_ENTITY_CLASS_MAP = new LinkedHashMap();
  /**
   * Created lazily by getInstance and then shared by all callers.
   */
  private static TaskInstanceFacade singleton = null;
  
  /**
   * Base TaskInstance is registered last in both maps, so it is reached only when none of the
   * three listed subtypes matches.
   */
  static
  {
    ENTITY_TO_POJO_CLASS_MAP.put(DiskSafeTaskInstance.class, com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance.class);
    ENTITY_TO_POJO_CLASS_MAP.put(ReportingTaskInstance.class, com.dalralin.backup.server.om.pojo.ReportingTaskInstance.class);
    ENTITY_TO_POJO_CLASS_MAP.put(AgentTaskInstance.class, com.dalralin.backup.server.om.pojo.AgentTaskInstance.class);
    ENTITY_TO_POJO_CLASS_MAP.put(TaskInstance.class, com.dalralin.backup.server.om.pojo.TaskInstance.class);
    POJO_TO_ENTITY_CLASS_MAP.put(com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance.class, DiskSafeTaskInstance.class);
    POJO_TO_ENTITY_CLASS_MAP.put(com.dalralin.backup.server.om.pojo.ReportingTaskInstance.class, ReportingTaskInstance.class);
    POJO_TO_ENTITY_CLASS_MAP.put(com.dalralin.backup.server.om.pojo.AgentTaskInstance.class, AgentTaskInstance.class);
    POJO_TO_ENTITY_CLASS_MAP.put(com.dalralin.backup.server.om.pojo.TaskInstance.class, TaskInstance.class);
  }
  
  private TaskInstanceFacade() {}
  
  /**
   * Synchronized so two threads entering at once cannot each see null and build separate
   * instances; the catch rethrows the exception unchanged.
   */
  public static synchronized TaskInstanceFacade getInstance()
  {
    try
    {
      if (singleton == null) {
        singleton = new TaskInstanceFacade();
      }
    }
    catch (IllegalStateException e)
    {
      throw e;
    }
    return singleton;
  }
  
  /**
   * Parses a text key with the project's own UUID type.
   */
  public UUID primaryKeyFromString(String s)
  {
    return UUID.fromString(s);
  }
  
  /**
   * Clears the four report link tables for one reporting instance. The 128-bit id is stored as two
   * 64-bit columns, so each DELETE binds the least significant half to parameter 1 and the most
   * significant half to parameter 2. remove calls this before deleting the instance, so no link
   * rows still point at it when the instance goes.
   */
  protected void removeUsersAndGroupsFromReportingTaskInstance(ReportingTaskInstance instance)
    throws PersistenceException
  {
    PersistenceContext pc = PersistenceContext.getPc();
    try
    {
      EntityManager em = pc.getEm();
      


      StringBuilder builder = new StringBuilder();
      Query viewUsersQuery = null;
      


      // Builds DELETE FROM R1DERBYUSER.REPORTVIEW_USERS WHERE TASKINSTANCEIDLEAST=? AND
      // TASKINSTANCEIDMOST=?; the next three statements differ only in the table name.
      builder.append("DELETE FROM ");
      builder.append("R1DERBYUSER").append(".").append("REPORTVIEW_USERS");
      builder.append(" WHERE ");
      builder.append("TASKINSTANCEIDLEAST").append("=?");
      builder.append(" AND ");
      builder.append("TASKINSTANCEIDMOST").append("=?");
      viewUsersQuery = em.createNativeQuery(builder.toString());
      viewUsersQuery.setParameter(1, Long.valueOf(instance.getId().getLeastSignificantBits()));
      viewUsersQuery.setParameter(2, Long.valueOf(instance.getId().getMostSignificantBits()));
      viewUsersQuery.executeUpdate();
      

      // A fresh builder is needed for each statement; reusing the old one would append the new
      // DELETE onto the previous SQL text.
      builder = new StringBuilder();
      builder.append("DELETE FROM ");
      builder.append("R1DERBYUSER").append(".").append("REPORTVIEW_GROUPS");
      builder.append(" WHERE ");
      builder.append("TASKINSTANCEIDLEAST").append("=?");
      builder.append(" AND ");
      builder.append("TASKINSTANCEIDMOST").append("=?");
      viewUsersQuery = em.createNativeQuery(builder.toString());
      viewUsersQuery.setParameter(1, Long.valueOf(instance.getId().getLeastSignificantBits()));
      viewUsersQuery.setParameter(2, Long.valueOf(instance.getId().getMostSignificantBits()));
      viewUsersQuery.executeUpdate();
      
      builder = new StringBuilder();
      builder.append("DELETE FROM ");
      builder.append("R1DERBYUSER").append(".").append("REPORTRECIPIENT_USERS");
      builder.append(" WHERE ");
      builder.append("TASKINSTANCEIDLEAST").append("=?");
      builder.append(" AND ");
      builder.append("TASKINSTANCEIDMOST").append("=?");
      viewUsersQuery = em.createNativeQuery(builder.toString());
      viewUsersQuery.setParameter(1, Long.valueOf(instance.getId().getLeastSignificantBits()));
      viewUsersQuery.setParameter(2, Long.valueOf(instance.getId().getMostSignificantBits()));
      viewUsersQuery.executeUpdate();
      

      builder = new StringBuilder();
      builder.append("DELETE FROM ");
      builder.append("R1DERBYUSER").append(".").append("REPORTRECIPIENT_GROUPS");
      builder.append(" WHERE ");
      builder.append("TASKINSTANCEIDLEAST").append("=?");
      builder.append(" AND ");
      builder.append("TASKINSTANCEIDMOST").append("=?");
      viewUsersQuery = em.createNativeQuery(builder.toString());
      viewUsersQuery.setParameter(1, Long.valueOf(instance.getId().getLeastSignificantBits()));
      viewUsersQuery.setParameter(2, Long.valueOf(instance.getId().getMostSignificantBits()));
      viewUsersQuery.executeUpdate();
      
      // Reached only if all four deletes succeed. An exception skips it, while close() still runs
      // in the finally block.
      pc.finished();
    }
    finally
    {
      pc.close();
    }
  }
  
  /**
   * Synchronized on the shared facade, so two removals through it never interleave. Dependents are
   * handled before the instance row: links from execution contexts are cleared, then data,
   * schedules, control-panel and Hyper-V rows are deleted, and the instance itself is removed
   * last.
   */
  public synchronized void remove(TaskInstance instance)
    throws PersistenceException
  {
    PersistenceContext pc = PersistenceContext.getPc();
    try
    {
      EntityManager em = pc.getEm();
      

      try
      {
        // Only reporting instances have user and group link rows, so other subtypes skip the
        // native deletes.
        if ((instance instanceof ReportingTaskInstance)) {
          removeUsersAndGroupsFromReportingTaskInstance((ReportingTaskInstance)instance);
        }
      }
      catch (IllegalStateException e)
      {
        throw e;
      }
      // getReference can return a handle without loading the instance's state, which is enough
      // both to read the id and to remove it later.
      TaskInstance reference = em.getReference(TaskInstance.class, instance.getId());
      // Both parameters bind the same name, taskInstanceID. TaskInstanceData is filtered through
      // the nested path id.taskInstance.id, while the other four entity types use taskInstance.id.
      QueryParameter parameter = new QueryParameter("taskInstance.id", "taskInstanceID", reference.getId(), QueryComparisonOperator.EQUAL);
      QueryParameter parameter1 = new QueryParameter("id.taskInstance.id", "taskInstanceID", reference.getId(), QueryComparisonOperator.EQUAL);
      


      // Each builder yields query text that selects its entity class filtered by the given
      // parameter; the values are bound separately on the created queries below.
      SelectQueryBuilder contextBuilder = new SelectQueryBuilder(TaskExecutionContext.class);
      contextBuilder.addQueryParameter(parameter);
      SelectQueryBuilder scheduleBuilder = new SelectQueryBuilder(TaskSchedule.class);
      scheduleBuilder.addQueryParameter(parameter);
      SelectQueryBuilder dataBuilder = new SelectQueryBuilder(TaskInstanceData.class);
      dataBuilder.addQueryParameter(parameter1);
      SelectQueryBuilder controlPanelBuilder = new SelectQueryBuilder(ControlPanelInstance.class);
      controlPanelBuilder.addQueryParameter(parameter);
      SelectQueryBuilder hyperVBuilder = new SelectQueryBuilder(HyperVInstance.class);
      hyperVBuilder.addQueryParameter(parameter);
      
      Query contextQuery = em.createQuery(contextBuilder.getQueryText());
      contextQuery.setParameter(parameter.getParameterName(), parameter.getValue());
      Query scheduleQuery = em.createQuery(scheduleBuilder.getQueryText());
      scheduleQuery.setParameter(parameter.getParameterName(), parameter.getValue());
      Query dataQuery = em.createQuery(dataBuilder.getQueryText());
      dataQuery.setParameter(parameter1.getParameterName(), parameter1.getValue());
      Query controlPanelQuery = em.createQuery(controlPanelBuilder.getQueryText());
      controlPanelQuery.setParameter(parameter.getParameterName(), parameter.getValue());
      Query hyperVQuery = em.createQuery(hyperVBuilder.getQueryText());
      hyperVQuery.setParameter(parameter.getParameterName(), parameter.getValue());
      

      // Execution contexts are kept; only their links to this instance and its schedule are cleared
      for (TaskExecutionContext context : (List<TaskExecutionContext>)contextQuery.getResultList())
      {
        context.setTaskInstance(null);
        context.setTaskSchedule(null);
        em.merge(context);
      }
      // Contexts were detached from their schedules in the loop above, so deleting the schedules
      // here leaves no context still referring to them.
      for (TaskInstanceData data : (List<TaskInstanceData>)dataQuery.getResultList()) {
        em.remove(data);
      }
      for (TaskSchedule schedule : (List<TaskSchedule>)scheduleQuery.getResultList()) {
        em.remove(schedule);
      }
      for (ControlPanelInstance controlPanelInstance : (List<ControlPanelInstance>)controlPanelQuery.getResultList()) {
        em.remove(controlPanelInstance);
      }
      for (HyperVInstance hyperVInstance : (List<HyperVInstance>)hyperVQuery.getResultList()) {
        em.remove(hyperVInstance);
      }
      // Removed only after every dependent row has been cleared or deleted.
      em.remove(reference);
      pc.finished();
    }
    catch (IllegalStateException e)
    {
      // The three JPA runtime exceptions are wrapped with the same message key. Any other
      // exception propagates unwrapped, and close() runs in every case.
      throw new PersistenceException(e, "Errors.OM.could-not-remove-entity");
    }
    catch (IllegalArgumentException e)
    {
      throw new PersistenceException(e, "Errors.OM.could-not-remove-entity");
    }
    catch (TransactionRequiredException e)
    {
      throw new PersistenceException(e, "Errors.OM.could-not-remove-entity");
    }
    finally
    {
      pc.close();
    }
  }
  
  /**
   * Returns null for null input. Otherwise constructPOJO builds the pojo with the same id, the
   * five fields shared by all task instances are copied, and then each subtype block whose
   * instanceof test holds adds its own fields. The three tests are separate ifs, not else-ifs.
   */
  public com.dalralin.backup.server.om.pojo.TaskInstance entityToPOJO(TaskInstance instance)
  {
    try
    {
      if (instance == null) {
        return null;
      }
    }
    catch (IllegalStateException e)
    {
      throw e;
    }
    com.dalralin.backup.server.om.pojo.TaskInstance pojo = constructPOJO(instance);
    pojo.setDescription(instance.getDescription());
    pojo.setEnabled(instance.getEnabled());
    pojo.setName(instance.getName());
    pojo.setTaskClass(instance.getTaskClass());
    pojo.setParentId(instance.getParentId());
    
    if ((instance instanceof DiskSafeTaskInstance))
    {
      com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance pojoSub = (com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance)pojo;
      DiskSafeTaskInstance entitySub = (DiskSafeTaskInstance)instance;
      
      // The nested pointer conversion is handed to the disk-safe pointer facade's singleton.
      pojoSub.setDiskSafePointer(DiskSafePointerFacade.getInstance().entityToPOJO(entitySub.getDiskSafePointer()));
    }
    if ((instance instanceof AgentTaskInstance))
    {
      com.dalralin.backup.server.om.pojo.AgentTaskInstance pojoSub = (com.dalralin.backup.server.om.pojo.AgentTaskInstance)pojo;
      AgentTaskInstance entitySub = (AgentTaskInstance)instance;
      
      // Agent conversion is handed to AgentFacade.
      pojoSub.setAgent(AgentFacade.getInstance().entityToPOJO(entitySub.getAgent()));
    }
    if ((instance instanceof ReportingTaskInstance))
    {
      com.dalralin.backup.server.om.pojo.ReportingTaskInstance pojoSub = (com.dalralin.backup.server.om.pojo.ReportingTaskInstance)pojo;
      ReportingTaskInstance entitySub = (ReportingTaskInstance)instance;
      try
      {
        // A null or empty entity collection is skipped. Otherwise each converted group is added to
        // the pojo's own collection, so a freshly constructed reporting pojo must return a
        // non-null collection here.
        if ((entitySub.getRecipientGroups() != null) && (!entitySub.getRecipientGroups().isEmpty())) {
          for (Group group : entitySub.getRecipientGroups()) {
            pojoSub.getRecipientGroups().add(GroupFacade.getInstance().entityToPOJO(group));
          }
        }
      }
      catch (IllegalStateException e)
      {
        throw e;
      }
      try
      {
        // Same pattern as the recipient groups, converted user by user through UserFacade.
        if ((entitySub.getRecipientUsers() != null) && (!entitySub.getRecipientUsers().isEmpty())) {
          for (User user : entitySub.getRecipientUsers()) {
            pojoSub.getRecipientUsers().add(UserFacade.getInstance().entityToPOJO(user));
          }
        }
      }
      catch (IllegalStateException e)
      {
        throw e;
      }
      try
      {
        // View groups follow the same null-or-empty check and per-element conversion.
        if ((entitySub.getViewGroups() != null) && (!entitySub.getViewGroups().isEmpty())) {
          for (Group group : entitySub.getViewGroups()) {
            pojoSub.getViewGroups().add(GroupFacade.getInstance().entityToPOJO(group));
          }
        }
      }
      catch (IllegalStateException e)
      {
        throw e;
      }
      try
      {
        // View users follow the same null-or-empty check and per-element conversion.
        if ((entitySub.getViewUsers() != null) && (!entitySub.getViewUsers().isEmpty())) {
          for (User user : entitySub.getViewUsers()) {
            pojoSub.getViewUsers().add(UserFacade.getInstance().entityToPOJO(user));
          }
        }
      }
      catch (IllegalStateException e)
      {
        throw e;
      }
      pojoSub.setCloudReportingEnabled(entitySub.isCloudReportingEnabled());
      // The owner is passed to UserFacade without a local null check.
      pojoSub.setReportOwner(UserFacade.getInstance().entityToPOJO(entitySub.getReportOwner()));
    }
    return pojo;
  }
  
  /**
   * Reverse of entityToPOJO: null gives null, constructEntity picks and builds the entity subtype
   * with the same id, then shared and subtype fields are copied.
   */
  public TaskInstance pojoToEntity(com.dalralin.backup.server.om.pojo.TaskInstance instance)
  {
    try
    {
      if (instance == null) {
        return null;
      }
    }
    catch (IllegalStateException e)
    {
      throw e;
    }
    TaskInstance entity = constructEntity(instance);
    entity.setDescription(instance.getDescription());
    entity.setEnabled(instance.getEnabled());
    entity.setName(instance.getName());
    entity.setTaskClass(instance.getTaskClass());
    entity.setParentId(instance.getParentId());
    








    if ((instance instanceof com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance))
    {
      com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance pojoSub = (com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance)instance;
      DiskSafeTaskInstance entitySub = (DiskSafeTaskInstance)entity;
      entitySub.setDiskSafePointer(DiskSafePointerFacade.getInstance().pojoToEntity(pojoSub.getDiskSafePointer()));
    }
    if ((instance instanceof com.dalralin.backup.server.om.pojo.AgentTaskInstance))
    {
      com.dalralin.backup.server.om.pojo.AgentTaskInstance pojoSub = (com.dalralin.backup.server.om.pojo.AgentTaskInstance)instance;
      AgentTaskInstance entitySub = (AgentTaskInstance)entity;
      entitySub.setAgent(AgentFacade.getInstance().pojoToEntity(pojoSub.getAgent()));
    }
    if ((instance instanceof com.dalralin.backup.server.om.pojo.ReportingTaskInstance))
    {
      com.dalralin.backup.server.om.pojo.ReportingTaskInstance pojoSub = (com.dalralin.backup.server.om.pojo.ReportingTaskInstance)instance;
      ReportingTaskInstance entitySub = (ReportingTaskInstance)entity;
      // Unlike entityToPOJO, these loops iterate the pojo's collections directly, so all four must
      // be non-null. The new entity's collections must also be non-null to accept the added
      // elements.
      for (com.dalralin.backup.server.om.pojo.Group group : pojoSub.getRecipientGroups()) {
        entitySub.getRecipientGroups().add(GroupFacade.getInstance().pojoToEntity(group));
      }
      for (com.dalralin.backup.server.om.pojo.User user : pojoSub.getRecipientUsers()) {
        entitySub.getRecipientUsers().add(UserFacade.getInstance().pojoToEntity(user));
      }
      for (com.dalralin.backup.server.om.pojo.Group group : pojoSub.getViewGroups()) {
        entitySub.getViewGroups().add(GroupFacade.getInstance().pojoToEntity(group));
      }
      for (com.dalralin.backup.server.om.pojo.User user : pojoSub.getViewUsers()) {
        entitySub.getViewUsers().add(UserFacade.getInstance().pojoToEntity(user));
      }
      entitySub.setCloudReportingEnabled(pojoSub.isCloudReportingEnabled());
      entitySub.setReportOwner(UserFacade.getInstance().pojoToEntity(pojoSub.getReportOwner()));
    }
    return entity;
  }
  
  /**
   * Untyped entry point: null gives null, any object that is not a pojo TaskInstance raises
   * IllegalArgumentException naming its actual class, and anything else goes to pojoToEntity.
   */
  public TaskInstance pojoObjectToEntity(Object o)
  {
    try
    {
      if (o == null) {
        return null;
      }
    }
    catch (IllegalStateException e)
    {
      throw e;
    }
    try
    {
      if (!(o instanceof com.dalralin.backup.server.om.pojo.TaskInstance)) {
        throw new IllegalArgumentException("object:" + o + " of type:" + o.getClass().getName() + "; expected type: " + com.dalralin.backup.server.om.pojo.TaskInstance.class.getName());
      }
    }
    catch (IllegalStateException e)
    {
      throw e;
    }
    return pojoToEntity((com.dalralin.backup.server.om.pojo.TaskInstance)o);
  }
  
  /**
   * Untyped entry point: null gives null, a non-entity object raises IllegalArgumentException, and
   * a TaskInstance entity goes to entityToPOJO.
   */
  public com.dalralin.backup.server.om.pojo.TaskInstance entityObjectToPOJO(Object o)
  {
    try
    {
      if (o == null) {
        return null;
      }
    }
    catch (IllegalStateException e)
    {
      throw e;
    }
    try
    {
      if (!(o instanceof TaskInstance)) {
        throw new IllegalArgumentException("object:" + o + " of type:" + o.getClass().getName() + "; expected type: " + TaskInstance.class.getName());
      }
    }
    catch (IllegalStateException e)
    {
      throw e;
    }
    return entityToPOJO((TaskInstance)o);
  }
  
  /**
   * Scans the entity map in insertion order and takes the pojo class of the first key assignable
   * from the instance's class. For example, a plain TaskInstance entity fails the three subtype
   * keys and matches the fourth, giving a base pojo. A class with no match raises
   * IllegalArgumentException.
   */
  protected com.dalralin.backup.server.om.pojo.TaskInstance constructPOJO(TaskInstance instance)
  {
    Class<? extends com.dalralin.backup.server.om.pojo.TaskInstance> pojoClass = null;
    for (Class<? extends TaskInstance> entityClass : ENTITY_TO_POJO_CLASS_MAP.keySet()) {
      if (entityClass.isAssignableFrom(instance.getClass()))
      {
        pojoClass = (Class)ENTITY_TO_POJO_CLASS_MAP.get(entityClass);
        break;
      }
    }
    try
    {
      if (pojoClass == null) {
        throw new IllegalArgumentException("No TaskInstance mapping exists for type: " + instance.getClass().getName());
      }
    }
    catch (IllegalArgumentException e)
    {
      throw e;
    }
    com.dalralin.backup.server.om.pojo.TaskInstance pojoInstance = null;
    try
    {
      // getConstructor finds only a public constructor taking exactly the project UUID type. The
      // new object gets the entity's id, and every reflective failure is wrapped in an unchecked
      // RuntimeException.
      pojoInstance = (com.dalralin.backup.server.om.pojo.TaskInstance)pojoClass.getConstructor(new Class[] { UUID.class }).newInstance(new Object[] { instance.getId() });
    }
    catch (IllegalArgumentException e)
    {
      throw new RuntimeException(e);
    }
    catch (SecurityException e)
    {
      throw new RuntimeException(e);
    }
    catch (InstantiationException e)
    {
      throw new RuntimeException(e);
    }
    catch (IllegalAccessException e)
    {
      throw new RuntimeException(e);
    }
    catch (InvocationTargetException e)
    {
      throw new RuntimeException(e);
    }
    catch (NoSuchMethodException e)
    {
      throw new RuntimeException(e);
    }
    return pojoInstance;
  }
  
  /**
   * Same first-match scan over the pojo-to-entity map. A plain pojo TaskInstance skips the three
   * subtype keys and yields a base entity, and an unmapped class raises IllegalArgumentException.
   */
  protected TaskInstance constructEntity(com.dalralin.backup.server.om.pojo.TaskInstance instance)
  {
    Class<? extends TaskInstance> entityClass = null;
    for (Class<? extends com.dalralin.backup.server.om.pojo.TaskInstance> pojoClass : POJO_TO_ENTITY_CLASS_MAP.keySet()) {
      if (pojoClass.isAssignableFrom(instance.getClass()))
      {
        entityClass = (Class)POJO_TO_ENTITY_CLASS_MAP.get(pojoClass);
        break;
      }
    }
    try
    {
      if (entityClass == null) {
        throw new IllegalArgumentException("No TaskInstance mapping exists for type: " + instance.getClass().getName());
      }
    }
    catch (IllegalArgumentException e)
    {
      throw e;
    }
    TaskInstance entityInstance = null;
    try
    {
      // Requires a public constructor taking the UUID on each mapped entity class, passing the
      // pojo's id. Reflective errors are rethrown as RuntimeException.
      entityInstance = (TaskInstance)entityClass.getConstructor(new Class[] { UUID.class }).newInstance(new Object[] { instance.getId() });
    }
    catch (IllegalArgumentException e)
    {
      throw new RuntimeException(e);
    }
    catch (SecurityException e)
    {
      throw new RuntimeException(e);
    }
    catch (InstantiationException e)
    {
      throw new RuntimeException(e);
    }
    catch (IllegalAccessException e)
    {
      throw new RuntimeException(e);
    }
    catch (InvocationTargetException e)
    {
      throw new RuntimeException(e);
    }
    catch (NoSuchMethodException e)
    {
      throw new RuntimeException(e);
    }
    return entityInstance;
  }
  
  /**
   * Reports the base entity class to BaseOMFacade, not the runtime subtype of any given instance.
   */
  public Class<TaskInstance> getEntityClass()
  {
    return TaskInstance.class;
  }
  
  /**
   * Base pojo class, matching the facade's generic type parameter.
   */
  public Class<com.dalralin.backup.server.om.pojo.TaskInstance> getPOJOClass()
  {
    return com.dalralin.backup.server.om.pojo.TaskInstance.class;
  }
}
