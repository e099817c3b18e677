/*
 * Static gateway between callers that work with POJO objects and the JPA/Hibernate layer over an
 * H2 database. start builds one shared EntityManagerFactory from Hibernate properties whose
 * connection URL and credentials are computed here, and stop closes it. Four static maps, filled
 * once in the static initializer, resolve an entity class, POJO class or composite POJO id class
 * to its entity class or facade; the facade singleton is then fetched by reflection through its
 * getInstance method. Query methods convert POJO arguments to entity form, build JPQL with
 * SelectQueryBuilder or take the caller's text, run it inside a PersistenceContext, and turn
 * entity results back into POJOs through the matching facade.
 */
package com.dalralin.backup.server.om.entity;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.om.H2Properties;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.facade.AgentDataFacade;
import com.dalralin.backup.server.om.facade.AgentFacade;
import com.dalralin.backup.server.om.facade.ArchivePointActionFacade;
import com.dalralin.backup.server.om.facade.BaseOMFacade;
import com.dalralin.backup.server.om.facade.CDPServerDataOMFacade;
import com.dalralin.backup.server.om.facade.ControlPanelInstanceFacade;
import com.dalralin.backup.server.om.facade.CredentialsFacade;
import com.dalralin.backup.server.om.facade.DiskSafePointerFacade;
import com.dalralin.backup.server.om.facade.GroupAgentPermissionFacade;
import com.dalralin.backup.server.om.facade.GroupFacade;
import com.dalralin.backup.server.om.facade.HyperVFacade;
import com.dalralin.backup.server.om.facade.MergedRecoveryPointFacade;
import com.dalralin.backup.server.om.facade.PairedCDPServerFacade;
import com.dalralin.backup.server.om.facade.PersistenceContext;
import com.dalralin.backup.server.om.facade.ProtectedControlPanelInstanceFacade;
import com.dalralin.backup.server.om.facade.RestoredDatabaseFacade;
import com.dalralin.backup.server.om.facade.RestoredFileFacade;
import com.dalralin.backup.server.om.facade.RestoredStoredProcedureFacade;
import com.dalralin.backup.server.om.facade.RestoredTableConstraintFacade;
import com.dalralin.backup.server.om.facade.RestoredTableFacade;
import com.dalralin.backup.server.om.facade.RestoredTableIndexFacade;
import com.dalralin.backup.server.om.facade.RestoredTableTriggerFacade;
import com.dalralin.backup.server.om.facade.RestoredVSSComponentChildFacade;
import com.dalralin.backup.server.om.facade.RestoredVSSComponentFacade;
import com.dalralin.backup.server.om.facade.RestoredViewFacade;
import com.dalralin.backup.server.om.facade.ServiceRecordFacade;
import com.dalralin.backup.server.om.facade.TaskAlertFacade;
import com.dalralin.backup.server.om.facade.TaskExecutionContextDataFacade;
import com.dalralin.backup.server.om.facade.TaskExecutionContextFacade;
import com.dalralin.backup.server.om.facade.TaskInstanceDataFacade;
import com.dalralin.backup.server.om.facade.TaskInstanceFacade;
import com.dalralin.backup.server.om.facade.TaskLogMessageFacade;
import com.dalralin.backup.server.om.facade.TaskScheduleFacade;
import com.dalralin.backup.server.om.facade.TransactionFacade;
import com.dalralin.backup.server.om.facade.UserAgentPermissionFacade;
import com.dalralin.backup.server.om.facade.UserDataFacade;
import com.dalralin.backup.server.om.facade.UserFacade;
import com.dalralin.backup.server.om.facade.VolumeDataFacade;
import com.dalralin.backup.server.om.facade.VolumeFacade;
import com.dalralin.backup.server.om.pojo.IPOJO;
import com.dalralin.backup.server.om.query.QueryAggregator;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryOrderByType;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.query.SelectQueryBuilder;
import com.dalralin.backup.server.om.uuid.UUID;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.NoResultException;
import javax.persistence.Persistence;
import javax.persistence.Query;

import org.hibernate.cfg.Configuration;

/**
 * Only static members are declared here, so all callers share the same factory and lookup maps;
 * the maps are filled before any method can run because the static initializer executes when the
 * class is first used.
 */
public class EntityManagerFacade {

	
	/**
	 * Shared factory for the whole process; null until start succeeds and set back to null by
	 * stop, which is what hasStarted and getEntityManager test.
	 */
	private static EntityManagerFactory emf = null;
	
	/**
	 * Keyed by entity class and read by getFacade, which matches keys with isAssignableFrom, so a
	 * subclass of a mapped entity also resolves to that entity's facade.
	 */
	private static Map<Class<? extends BaseEntity<?>>,Class<? extends BaseOMFacade<? extends BaseEntity<?>, ?, ? extends IPOJO<? extends BaseEntity<?>, ?, ?>, ?>>> facadeMap = new HashMap<Class<? extends BaseEntity<?>>,Class<? extends BaseOMFacade<? extends BaseEntity<?>, ?, ? extends IPOJO<? extends BaseEntity<?>, ?,?>, ?>>>();
	/**
	 * Read by getEntityClass to learn which entity a POJO type is stored as, so that
	 * SelectQueryBuilder can be given an entity class.
	 */
	private static Map<Class<? extends IPOJO<? extends BaseEntity<?>, ?, ?>>, Class<? extends BaseEntity<?>>> pojoToEntityMap = new HashMap<Class<? extends IPOJO<? extends BaseEntity<?>, ?, ?>>, Class<? extends BaseEntity<?>>>();
	/**
	 * Read by getFacadeFromPOJO; unlike the id map, a missing key here makes the lookup throw
	 * instead of returning null.
	 */
	private static Map<Class<? extends IPOJO<? extends BaseEntity<?>, ?,?>>, Class<? extends BaseOMFacade<? extends BaseEntity<?>, ?, ? extends IPOJO<? extends BaseEntity<?> , ?, ?>, ?>>> pojoToFacadeMap = new HashMap<Class<? extends IPOJO<? extends BaseEntity<?>, ?, ?>>, Class<? extends BaseOMFacade<? extends BaseEntity<?>, ?, ? extends IPOJO<? extends BaseEntity<?>, ?, ?>, ?>>>();
	/**
	 * Keyed by composite id classes of POJOs. getFacadeFromPOJOID returns null for any class not
	 * listed, which is how plain values such as strings or numbers are told apart from ids that
	 * need converting.
	 */
	private static Map<Class<? extends Object>, Class<? extends BaseOMFacade<? extends BaseEntity<?>, ?, ? extends IPOJO<? extends BaseEntity<?>, ?, ?>, ?>>> pojoIDToFacadeMap = new HashMap<Class<? extends Object>, Class<? extends BaseOMFacade<? extends BaseEntity<?>, ?, ? extends IPOJO<? extends BaseEntity<?>, ?,?>, ?>>>();
	/**
	 * Used as the order direction by the two shorter getSinglePOJOResultForQueryParameter(s)
	 * overloads; it is passed together with a null order property.
	 */
	protected static final QueryOrderByType DEFAULT_SORT_DIRECTION = QueryOrderByType.DESCENDING;
	/**
	 * Passed to Persistence.createEntityManagerFactory in start(Properties), so it must match a
	 * persistence unit declared for the JPA provider.
	 */
	protected static final String PERSISTENCEUNITNAME = "CDP-PU";
	/**
	 * Classpath resource handed to Hibernate's Configuration.configure by the no-argument
	 * getHibernateProperties.
	 */
	protected static final String HIBERNATECONFFILE = "com/dalralin/backup/server/om/hibernate.cfg.xml";
	
	/**
	 * These credentials are written into the Hibernate properties by getHibernateProperties and
	 * override whatever username and password the configuration file sets.
	 */
	protected static final String DBUSER = "r1derbyuser";
	protected static final String DBPASS = "DB_PASSWORD_PLACEHOLDER";

	/**
	 * Database path relative to the data directory; getHibernateConnectionURL joins the two with a
	 * single slash.
	 */
	protected static final String H2PATH = "h2/r1backup";
	static {
		// entity class -> facade
		facadeMap.put(DiskSafePointer.class, DiskSafePointerFacade.class);
		// A put with a key that is already present replaces the earlier value, so a repeated
		// entity line leaves one entry mapping to the last facade given.
		facadeMap.put(Agent.class, AgentFacade.class);
		facadeMap.put(AgentData.class, AgentDataFacade.class);
		facadeMap.put(User.class, UserFacade.class);
		facadeMap.put(UserData.class, UserDataFacade.class);
		facadeMap.put(TaskInstance.class, TaskInstanceFacade.class);
		facadeMap.put(TaskInstanceData.class, TaskInstanceDataFacade.class);
		facadeMap.put(TaskSchedule.class, TaskScheduleFacade.class);
		facadeMap.put(TaskAlert.class, TaskAlertFacade.class);
		facadeMap.put(TaskLogMessage.class, TaskLogMessageFacade.class);
		facadeMap.put(TaskExecutionContext.class, TaskExecutionContextFacade.class);
		facadeMap.put(TaskExecutionContextData.class, TaskExecutionContextDataFacade.class);
		facadeMap.put(RestoredFile.class, RestoredFileFacade.class);
		facadeMap.put(RestoredDatabase.class, RestoredDatabaseFacade.class);
		facadeMap.put(RestoredStoredProcedure.class, RestoredStoredProcedureFacade.class);
		facadeMap.put(RestoredTable.class, RestoredTableFacade.class);
		facadeMap.put(RestoredTableConstraint.class, RestoredTableConstraintFacade.class);
		facadeMap.put(RestoredTableIndex.class, RestoredTableIndexFacade.class);
		facadeMap.put(RestoredTableTrigger.class, RestoredTableTriggerFacade.class);
		facadeMap.put(RestoredView.class, RestoredViewFacade.class);
		facadeMap.put(RestoredVSSComponent.class, RestoredVSSComponentFacade.class);
		facadeMap.put(RestoredVSSComponentChild.class, RestoredVSSComponentChildFacade.class);
		facadeMap.put(MergedRecoveryPoint.class, MergedRecoveryPointFacade.class);
		facadeMap.put(ArchivePointAction.class, ArchivePointActionFacade.class);
		facadeMap.put(ServiceRecord.class, ServiceRecordFacade.class);
		facadeMap.put(UserAgentPermission.class, UserAgentPermissionFacade.class);
		facadeMap.put(GroupAgentPermission.class, GroupAgentPermissionFacade.class);
		facadeMap.put(Volume.class, VolumeFacade.class);
		facadeMap.put(ControlPanelInstance.class, ControlPanelInstanceFacade.class);
		facadeMap.put(ProtectedControlPanelInstance.class, ProtectedControlPanelInstanceFacade.class);
		facadeMap.put(User.class, UserFacade.class);
		facadeMap.put(Group.class, GroupFacade.class);
		facadeMap.put(Agent.class, AgentFacade.class);
		facadeMap.put(CDPServerData.class, CDPServerDataOMFacade.class);
		facadeMap.put(VolumeData.class, VolumeDataFacade.class);
		facadeMap.put(Transaction.class, TransactionFacade.class);
		facadeMap.put(PairedCDPServer.class, PairedCDPServerFacade.class);
		facadeMap.put(Credentials.class, CredentialsFacade.class);
		facadeMap.put(HyperVInstance.class, HyperVFacade.class);
		
		// POJO class -> entity class
		pojoToEntityMap.put(com.dalralin.backup.server.om.pojo.DiskSafePointer.class, DiskSafePointer.class);
		// A POJO type used with the query methods needs an entry here and in pojoToFacadeMap,
		// because those methods call both getEntityClass and getFacadeFromPOJO and each throws
		// when its key is missing.
		pojoToEntityMap.put(com.dalralin.backup.server.om.pojo.UserData.class, UserData.class);
		pojoToEntityMap.put(com.dalralin.backup.server.om.pojo.MergedRecoveryPoint.class, MergedRecoveryPoint.class);
		pojoToEntityMap.put(com.dalralin.backup.server.om.pojo.ArchivePointAction.class, ArchivePointAction.class);
		pojoToEntityMap.put(com.dalralin.backup.server.om.pojo.RestoredFile.class, RestoredFile.class);
		pojoToEntityMap.put(com.dalralin.backup.server.om.pojo.RestoredDatabase.class, RestoredDatabase.class);
		pojoToEntityMap.put(com.dalralin.backup.server.om.pojo.RestoredStoredProcedure.class, RestoredStoredProcedure.class);
		pojoToEntityMap.put(com.dalralin.backup.server.om.pojo.RestoredTable.class, RestoredTable.class);
		pojoToEntityMap.put(com.dalralin.backup.server.om.pojo.RestoredTableConstraint.class, RestoredTableConstraint.class);
		pojoToEntityMap.put(com.dalralin.backup.server.om.pojo.RestoredTableIndex.class, RestoredTableIndex.class);
		pojoToEntityMap.put(com.dalralin.backup.server.om.pojo.RestoredTableTrigger.class, RestoredTableTrigger.class);
		pojoToEntityMap.put(com.dalralin.backup.server.om.pojo.RestoredView.class, RestoredView.class);
		pojoToEntityMap.put(com.dalralin.backup.server.om.pojo.RestoredVSSComponent.class, RestoredVSSComponent.class);
		pojoToEntityMap.put(com.dalralin.backup.server.om.pojo.RestoredVSSComponentChild.class, RestoredVSSComponentChild.class);
		pojoToEntityMap.put(com.dalralin.backup.server.om.pojo.ServiceRecord.class, ServiceRecord.class);
		pojoToEntityMap.put(com.dalralin.backup.server.om.pojo.TaskAlert.class, TaskAlert.class);
		pojoToEntityMap.put(com.dalralin.backup.server.om.pojo.TaskExecutionContext.class, TaskExecutionContext.class);
		pojoToEntityMap.put(com.dalralin.backup.server.om.pojo.TaskExecutionContextData.class, TaskExecutionContextData.class);
		pojoToEntityMap.put(com.dalralin.backup.server.om.pojo.TaskInstance.class, TaskInstance.class);
		pojoToEntityMap.put(com.dalralin.backup.server.om.pojo.TaskInstanceData.class, TaskInstanceData.class);
		pojoToEntityMap.put(com.dalralin.backup.server.om.pojo.TaskLogMessage.class, TaskLogMessage.class);
		pojoToEntityMap.put(com.dalralin.backup.server.om.pojo.TaskSchedule.class, TaskSchedule.class);
		pojoToEntityMap.put(com.dalralin.backup.server.om.pojo.Volume.class, Volume.class);
		pojoToEntityMap.put(com.dalralin.backup.server.om.pojo.ControlPanelInstance.class, ControlPanelInstance.class);
		pojoToEntityMap.put(com.dalralin.backup.server.om.pojo.ProtectedControlPanelInstance.class, ProtectedControlPanelInstance.class);
		pojoToEntityMap.put(com.dalralin.backup.server.om.pojo.User.class, User.class);
		pojoToEntityMap.put(com.dalralin.backup.server.om.pojo.Group.class, Group.class);
		pojoToEntityMap.put(com.dalralin.backup.server.om.pojo.Agent.class, Agent.class);
		pojoToEntityMap.put(com.dalralin.backup.server.om.pojo.AgentData.class, AgentData.class);
		pojoToEntityMap.put(com.dalralin.backup.server.om.pojo.CDPServerData.class, CDPServerData.class);
		pojoToEntityMap.put(com.dalralin.backup.server.om.pojo.VolumeData.class, VolumeData.class);
		pojoToEntityMap.put(com.dalralin.backup.server.om.pojo.Transaction.class, Transaction.class);
		pojoToEntityMap.put(com.dalralin.backup.server.om.pojo.HyperVInstance.class, HyperVInstance.class);
		pojoToEntityMap.put(com.dalralin.backup.server.om.pojo.PairedCDPServer.class, PairedCDPServer.class);
		pojoToEntityMap.put(com.dalralin.backup.server.om.pojo.Credentials.class, Credentials.class);

		// POJO class -> facade
		pojoToFacadeMap.put(com.dalralin.backup.server.om.pojo.DiskSafePointer.class, DiskSafePointerFacade.class);
		// Keys here are matched with isAssignableFrom, so a subclass of a listed POJO resolves to
		// the same facade.
		pojoToFacadeMap.put(com.dalralin.backup.server.om.pojo.UserData.class, UserDataFacade.class);
		pojoToFacadeMap.put(com.dalralin.backup.server.om.pojo.MergedRecoveryPoint.class, MergedRecoveryPointFacade.class);
		pojoToFacadeMap.put(com.dalralin.backup.server.om.pojo.ArchivePointAction.class, ArchivePointActionFacade.class);
		pojoToFacadeMap.put(com.dalralin.backup.server.om.pojo.RestoredFile.class, RestoredFileFacade.class);
		pojoToFacadeMap.put(com.dalralin.backup.server.om.pojo.RestoredDatabase.class, RestoredDatabaseFacade.class);
		pojoToFacadeMap.put(com.dalralin.backup.server.om.pojo.RestoredStoredProcedure.class, RestoredStoredProcedureFacade.class);
		pojoToFacadeMap.put(com.dalralin.backup.server.om.pojo.RestoredTable.class, RestoredTableFacade.class);
		pojoToFacadeMap.put(com.dalralin.backup.server.om.pojo.RestoredTableConstraint.class, RestoredTableConstraintFacade.class);
		pojoToFacadeMap.put(com.dalralin.backup.server.om.pojo.RestoredTableIndex.class, RestoredTableIndexFacade.class);
		pojoToFacadeMap.put(com.dalralin.backup.server.om.pojo.RestoredTableTrigger.class, RestoredTableTriggerFacade.class);
		pojoToFacadeMap.put(com.dalralin.backup.server.om.pojo.RestoredView.class, RestoredViewFacade.class);
		pojoToFacadeMap.put(com.dalralin.backup.server.om.pojo.RestoredVSSComponent.class, RestoredVSSComponentFacade.class);
		pojoToFacadeMap.put(com.dalralin.backup.server.om.pojo.RestoredVSSComponentChild.class, RestoredVSSComponentChildFacade.class);
		pojoToFacadeMap.put(com.dalralin.backup.server.om.pojo.ServiceRecord.class, ServiceRecordFacade.class);
		pojoToFacadeMap.put(com.dalralin.backup.server.om.pojo.TaskAlert.class, TaskAlertFacade.class);
		pojoToFacadeMap.put(com.dalralin.backup.server.om.pojo.TaskExecutionContext.class, TaskExecutionContextFacade.class);
		pojoToFacadeMap.put(com.dalralin.backup.server.om.pojo.TaskExecutionContextData.class, TaskExecutionContextDataFacade.class);
		pojoToFacadeMap.put(com.dalralin.backup.server.om.pojo.TaskInstance.class, TaskInstanceFacade.class);
		pojoToFacadeMap.put(com.dalralin.backup.server.om.pojo.TaskInstanceData.class, TaskInstanceDataFacade.class);
		pojoToFacadeMap.put(com.dalralin.backup.server.om.pojo.TaskLogMessage.class, TaskLogMessageFacade.class);
		pojoToFacadeMap.put(com.dalralin.backup.server.om.pojo.TaskSchedule.class, TaskScheduleFacade.class);
		pojoToFacadeMap.put(com.dalralin.backup.server.om.pojo.Volume.class, VolumeFacade.class);
		pojoToFacadeMap.put(com.dalralin.backup.server.om.pojo.ControlPanelInstance.class, ControlPanelInstanceFacade.class);
		pojoToFacadeMap.put(com.dalralin.backup.server.om.pojo.ProtectedControlPanelInstance.class, ProtectedControlPanelInstanceFacade.class);
		pojoToFacadeMap.put(com.dalralin.backup.server.om.pojo.User.class, UserFacade.class);
		pojoToFacadeMap.put(com.dalralin.backup.server.om.pojo.Group.class, GroupFacade.class);
		pojoToFacadeMap.put(com.dalralin.backup.server.om.pojo.Agent.class, AgentFacade.class);
		pojoToFacadeMap.put(com.dalralin.backup.server.om.pojo.AgentData.class, AgentDataFacade.class);
		pojoToFacadeMap.put(com.dalralin.backup.server.om.pojo.CDPServerData.class, CDPServerDataOMFacade.class);
		pojoToFacadeMap.put(com.dalralin.backup.server.om.pojo.VolumeData.class, VolumeDataFacade.class);
		pojoToFacadeMap.put(com.dalralin.backup.server.om.pojo.Transaction.class, TransactionFacade.class);
		pojoToFacadeMap.put(com.dalralin.backup.server.om.pojo.HyperVInstance.class, HyperVFacade.class);
		pojoToFacadeMap.put(com.dalralin.backup.server.om.pojo.PairedCDPServer.class, PairedCDPServerFacade.class);
		pojoToFacadeMap.put(com.dalralin.backup.server.om.pojo.Credentials.class, CredentialsFacade.class);

		// composite POJO id class -> facade
		pojoIDToFacadeMap.put(com.dalralin.backup.server.om.pojo.RestoredDatabasePK.class, RestoredDatabaseFacade.class);
		// When a value of one of these id classes appears in a query parameter or parameter map,
		// the listed facade converts it with pojoIDObjectToEntityID before it is bound.
		pojoIDToFacadeMap.put(com.dalralin.backup.server.om.pojo.RestoredStoredProcedurePK.class, RestoredStoredProcedureFacade.class);
		pojoIDToFacadeMap.put(com.dalralin.backup.server.om.pojo.RestoredTablePK.class, RestoredTableFacade.class);
		pojoIDToFacadeMap.put(com.dalralin.backup.server.om.pojo.RestoredTableConstraintPK.class, RestoredTableConstraintFacade.class);
		pojoIDToFacadeMap.put(com.dalralin.backup.server.om.pojo.RestoredTableIndexPK.class, RestoredTableIndexFacade.class);
		pojoIDToFacadeMap.put(com.dalralin.backup.server.om.pojo.RestoredTableTriggerPK.class, RestoredTableTriggerFacade.class);
		pojoIDToFacadeMap.put(com.dalralin.backup.server.om.pojo.RestoredViewPK.class, RestoredViewFacade.class);
		pojoIDToFacadeMap.put(com.dalralin.backup.server.om.pojo.MergedRecoveryPointID.class, MergedRecoveryPointFacade.class);
		pojoIDToFacadeMap.put(com.dalralin.backup.server.om.pojo.ArchivePointActionID.class, ArchivePointActionFacade.class);
		pojoIDToFacadeMap.put(com.dalralin.backup.server.om.pojo.TaskExecutionContextDataID.class, TaskExecutionContextDataFacade.class);
		pojoIDToFacadeMap.put(com.dalralin.backup.server.om.pojo.ProtectedControlPanelInstancePK.class, ProtectedControlPanelInstanceFacade.class);
		pojoIDToFacadeMap.put(com.dalralin.backup.server.om.pojo.VolumeDataPK.class, VolumeDataFacade.class);
		pojoIDToFacadeMap.put(com.dalralin.backup.server.om.pojo.UserDataPK.class, UserDataFacade.class);
		pojoIDToFacadeMap.put(com.dalralin.backup.server.om.pojo.TransactionPK.class, TransactionFacade.class);

	}
	/**
	 * Builds the JDBC URL from the data directory, the fixed H2 path and a suffix from
	 * H2Properties. Example: a data directory of /opt/app gives jdbc:h2:/opt/app/h2/r1backup
	 * followed by the suffix; a directory of /opt/app/ gives the same text, since the slash is
	 * added only when missing.
	 */
	public static String getHibernateConnectionURL(){
		StringBuilder buff = new StringBuilder();
		buff.append("jdbc:h2:");
		buff.append(GlobalUtil.getDataDir());
		// Checking the buffer built so far means the result of getDataDir is only read once, and a
		// trailing slash is not doubled.
		if(!buff.toString().endsWith("/")){
			buff.append("/");
		}
		buff.append(H2PATH);
		// The suffix is appended directly after the path with no separator, so it must supply its
		// own leading delimiter if it carries settings.
		buff.append(H2Properties.getInstance().getConnectionURL());
		
		return buff.toString();
	}
	/**
	 * Shortcut that loads the bundled Hibernate configuration file; its result is what start()
	 * passes to the persistence provider.
	 */
	public static Properties getHibernateProperties(){
		return getHibernateProperties(HIBERNATECONFFILE);
	}
	
	/**
	 * Loads the given configuration resource, then replaces the connection URL, username and
	 * password with the values computed here, so those three settings always come from this class
	 * rather than from the file.
	 */
	public static Properties getHibernateProperties(final String configFile){
		Configuration configuration = new Configuration().configure(configFile);
		
		configuration.setProperty("hibernate.connection.url", getHibernateConnectionURL());
		configuration.setProperty("hibernate.connection.username", DBUSER);
		configuration.setProperty("hibernate.connection.password", DBPASS);
		return configuration.getProperties();
	}
	
	/**
	 * True between a successful start and the next stop.
	 */
	public static boolean hasStarted(){
		return emf != null;
	}
	
	/**
	 * Computes properties from the default configuration file and delegates; the factory is
	 * created only if none exists yet.
	 */
	public static synchronized void start(){
		start(getHibernateProperties());
	}
	
	/**
	 * A second call while a factory exists does nothing, so properties passed to it are ignored
	 * until stop has run. If factory creation throws, emf stays null and start can be retried.
	 */
	public static synchronized void start(Properties props){
		if(emf == null){
			emf = Persistence.createEntityManagerFactory(PERSISTENCEUNITNAME, props);
		}
	}
	
	/**
	 * Closing and then clearing the field lets a later start create a fresh factory; calling stop
	 * when none exists does nothing.
	 */
	public static synchronized void stop(){
		if(emf != null){
			emf.close();
			emf = null;
		}
	}
	
	/**
	 * Each call creates a new EntityManager that the caller owns and must close. Calling this
	 * before start, or after stop, throws IllegalStateException.
	 */
	public static synchronized EntityManager getEntityManager(){
		if(emf == null){
			throw new IllegalStateException("Entity manager Factory is null");
		}
		return emf.createEntityManager();
	}
	
	/**
	 * Finds the facade registered for an entity class by scanning facadeMap keys with
	 * isAssignableFrom and then invoking the facade's static no-argument getInstance by
	 * reflection. An unmapped class throws RuntimeException; reflection failures are wrapped in
	 * RuntimeException as well.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static <T extends BaseEntity<U>, U> BaseOMFacade<T, U, ?, ?> getFacade(Class<T> clazz){
		
		Class<? extends BaseOMFacade> facadeClazz = null;
		// The scan stops at the first matching key; HashMap iteration order is not fixed, so if a
		// class matched two keys the chosen facade would not be predictable.
		for(Class<? extends BaseEntity<?>> entityClazz : facadeMap.keySet()){
			if(entityClazz.isAssignableFrom(clazz)){
				facadeClazz = (Class<? extends BaseOMFacade>) facadeMap.get(entityClazz);
				break;
			}			
		}
		
		if(facadeClazz == null){
			throw new RuntimeException("Class "+clazz.getName()+" has not been mapped to a facade.");
		}
		
		try {
			// invoke(null) works only because getInstance is static; the facade class must declare
			// it as a public method for getMethod to find it.
			return (BaseOMFacade<T, U, ?, ?>) facadeClazz.getMethod("getInstance").invoke(null);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		}

	}
	
	/**
	 * Same reflective lookup as getFacade but keyed by POJO class, so the facade comes back typed
	 * with the POJO's entity, key and POJO id types. An unmapped POJO class throws
	 * RuntimeException.
	 */
	@SuppressWarnings("rawtypes")
	protected static <T extends BaseEntity<U>, U, V extends IPOJO<T,  U, W>, W> BaseOMFacade<T, U, V, W> getFacadeFromPOJO(Class<V> clazz){
		
		Class<? extends BaseOMFacade> facadeClazz = null;
		for(Class<? extends IPOJO> pojoClazz : pojoToFacadeMap.keySet()){
			if(pojoClazz.isAssignableFrom(clazz)){
				facadeClazz = pojoToFacadeMap.get(pojoClazz);
				break;
			}			
		}
		if(facadeClazz == null){
			throw new RuntimeException("Class "+clazz.getName()+" has not been mapped to a facade.");
		}
		
		try {
			return (BaseOMFacade<T, U, V, W>) facadeClazz.getMethod("getInstance").invoke(null);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		}

	}
	
	/**
	 * Lookup for composite id classes. Returning null instead of throwing lets callers treat any
	 * unmapped class as an ordinary value that needs no conversion.
	 */
	@SuppressWarnings({ "rawtypes" })
	protected static BaseOMFacade<?, ?, ?, ?> getFacadeFromPOJOID(Class<?> clazz){
		
		Class<? extends BaseOMFacade> facadeClazz = null;
		for(Class<? extends Object> pojoClazz : pojoIDToFacadeMap.keySet()){
			if(pojoClazz.isAssignableFrom(clazz)){
				facadeClazz = pojoIDToFacadeMap.get(pojoClazz);
				break;
			}			
		}
		if(facadeClazz == null){
			return null;
		}
		
		try {
			return (BaseOMFacade<?, ?, ?, ?>) facadeClazz.getMethod("getInstance").invoke(null);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		}

	}
	/**
	 * Resolves the entity class behind a POJO type so queries can be built against the entity;
	 * throws RuntimeException when the POJO is not in pojoToEntityMap.
	 */
	@SuppressWarnings({ "unchecked" })
	private static <T extends BaseEntity<U>, U, V extends IPOJO<T,  U, W>, W> Class<T> getEntityClass(Class<V> clazz){
		Class<T> entityClass = null;
		for(Class<? extends IPOJO<? extends BaseEntity<?>, ?, ?>> pojoClazz : pojoToEntityMap.keySet()){ 
			if(pojoClazz.isAssignableFrom(clazz)){
				entityClass = (Class<T>) pojoToEntityMap.get(pojoClazz);
				break;
			}
		}
		if(entityClass == null){
			throw new RuntimeException("Class "+clazz.getName()+" has not been mapped to an entity.");
		}
		return entityClass;
	}
	
	/**
	 * The facade is chosen from the runtime class of obj, so a null argument fails with
	 * NullPointerException from getClass before any facade is reached.
	 */
	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> V persistPOJO(V obj) throws PersistenceException{
		return getFacadeFromPOJO((Class<V>)obj.getClass()).persistPOJO(obj);
	}
	
	/**
	 * A null list throws NullPointerException and an empty list returns without touching the
	 * database. The facade comes from the first element only, so every element must be of a type
	 * that facade handles.
	 */
	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> void persistAllPOJO(List<V> objects) throws PersistenceException{
		if(objects == null) throw new NullPointerException();
		if(objects.isEmpty()) return;
		
		getFacadeFromPOJO((Class<V>) objects.get(0).getClass()).persistAllPOJO(objects);
	}
	
	/**
	 * Returns whatever the facade's mergePOJO returns, which callers should use instead of the
	 * argument.
	 */
	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> V mergePOJO(V obj) throws PersistenceException{
		return getFacadeFromPOJO((Class<V>)obj.getClass()).mergePOJO(obj);
	}
	
	/**
	 * An empty input returns a new empty list without looking up a facade; otherwise the facade of
	 * the first element merges the whole list.
	 */
	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> List<V> mergeAllPOJO(List<V> objects) throws PersistenceException{
		if(objects == null) throw new NullPointerException();
		if(objects.isEmpty()) return new ArrayList<V>();
		return getFacadeFromPOJO((Class<V>) objects.get(0).getClass()).mergeAllPOJO(objects);
	}
	
	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> void removePOJO(V obj) throws PersistenceException{
		getFacadeFromPOJO((Class<V>) obj.getClass()).removePOJO(obj);
	}
	
	/**
	 * Unlike the persist and merge variants, both a null and an empty list are rejected with
	 * IllegalArgumentException; the first element again selects the facade for all.
	 */
	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> void removeAllPOJO(List<V> objects) throws PersistenceException{
		if(objects == null || objects.isEmpty()) throw new IllegalArgumentException("List is null or empty");
		
		getFacadeFromPOJO((Class<V>) objects.get(0).getClass()).removeAllPOJO(objects);
		
	}
	/**
	 * Turns the id text into the entity's key type with the facade's primaryKeyFromString, then
	 * delegates to the typed find.
	 */
	protected static <T extends BaseEntity<U>, U> T find(final Class<T> entityClass, String id){
		
		return find(entityClass, getFacade(entityClass).primaryKeyFromString(id));
	}
	/**
	 * Looks up by the POJO-side id type W; the facade handles conversion to the entity key.
	 */
	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> V findPOJO(Class<V> clazz, W id){
		return getFacadeFromPOJO(clazz).findPOJO(id);
	}
	/**
	 * getFacade resolves the facade from the entity class, so subclasses of mapped entities are
	 * accepted here.
	 */
	protected static <T extends BaseEntity<U>, U> T find(final Class<T> entityClass, U id) 
	{
		return getFacade(entityClass).find(id);
	}
	
	/**
	 * Requests every row by starting at 0 with a page size of Integer.MAX_VALUE - 1.
	 */
	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> List<V> findAllPOJO(Class<V> entityClass){
		return findAllPOJO(entityClass, 0, Integer.MAX_VALUE - 1);
	}
	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> List<V> findAllPOJO(Class<V> entityClass, int firstResult, int maxResults){
		return getFacadeFromPOJO(entityClass).findAllPOJO(firstResult, maxResults);
	}
	/**
	 * Returns only the POJO ids of rows matching one parameter. The parameter is first converted
	 * to entity form, the builder selects only the id column, and each returned entity key goes
	 * through entityIDToPOJOID.
	 */
	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> List<W> getPrimaryKeysForPOJO(Class<V> entityClass, QueryParameter<?> queryParam){
		BaseOMFacade<T, U, V, W> facade = getFacadeFromPOJO(entityClass);
		QueryParameter<?> searchParam = queryParameterToEntity(queryParam);
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			Class<T> entityClazz = getEntityClass(entityClass);
			SelectQueryBuilder builder = new SelectQueryBuilder(entityClazz);
			builder.setSelectIDOnly(true);
			builder.addQueryParameter(searchParam);
			
			Query query = em.createQuery(builder.getQueryText());
			
			// A parameter with a null value is still added to the builder but is never bound, so
			// the query text the builder produces for it must not use a placeholder.
			if(searchParam.getValue() != null){
				query.setParameter(searchParam.getParameterName(), searchParam.getValue());
			}
			
			List<W> l = new ArrayList<W>();
			for(Object obj: query.getResultList()){
				
				// Each row is an entity key because setSelectIDOnly was set; the cast to U is
				// unchecked and relies on that.
				l.add(facade.entityIDToPOJOID((U)obj));
			}
			// finished is reached only after the list is complete; close in the finally block runs
			// on both the success path and when any step throws.
			pc.finished();
			return l;
		
		} finally {
			pc.close();
		}
		
	}
	/**
	 * Same id-only query with no filter, so every row's id is returned in the order the database
	 * gives.
	 */
	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> List<W> getPrimaryKeysForPOJO(Class<V> entityClass){
		BaseOMFacade<T, U, V, W> facade = getFacadeFromPOJO(entityClass);
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			Class<T> entityClazz = getEntityClass(entityClass);
			SelectQueryBuilder builder = new SelectQueryBuilder(entityClazz);
			builder.setSelectIDOnly(true);
			
			Query query = em.createQuery(builder.getQueryText());
			
			List<W> l = new ArrayList<W>();
			for(Object obj: query.getResultList()){
				
				l.add(facade.entityIDToPOJOID((U)obj));
			}
			pc.finished();
			return l;
		
		} finally {
			pc.close();
		}
		
	}
	/**
	 * Adds ordering by orderByProperty in the given direction on top of the single-parameter id
	 * query.
	 */
	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> List<W> getPrimaryKeysForPOJO(Class<V> entityClass, QueryParameter<?> queryParam, QueryOrderByType orderByType, String orderByProperty){
		BaseOMFacade<T, U, V, W> facade = getFacadeFromPOJO(entityClass);
		QueryParameter<?> searchParam = queryParameterToEntity(queryParam);
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			Class<T> entityClazz = getEntityClass(entityClass);
			SelectQueryBuilder builder = new SelectQueryBuilder(entityClazz);
			builder.setSelectIDOnly(true);
			builder.setOrderByType(orderByType);
			builder.setOrderByProperty(orderByProperty);
			builder.addQueryParameter(searchParam);
			
			Query query = em.createQuery(builder.getQueryText());
			
			if(searchParam.getValue() != null){
				query.setParameter(searchParam.getParameterName(), searchParam.getValue());
			}
			
			List<W> l = new ArrayList<W>();
			for(Object obj: query.getResultList()){
								
				l.add(facade.entityIDToPOJOID((U) obj));
			}
			pc.finished();
			return l;
		
		} finally {
			pc.close();
		}
		
	}

	/**
	 * Delegates with null ordering, leaving any ORDER BY to the builder's handling of null values.
	 */
	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> List<W> getPrimaryKeysForPOJO(Class<V> entityClass, QueryLogicalOperator logicalOperator, Collection<QueryParameter<?>> searchParams){
		return getPrimaryKeysForPOJO(entityClass, logicalOperator, searchParams, null, null);
	}
	
	/**
	 * Several parameters are combined with logicalOperator. Each is converted to entity form up
	 * front, added to the builder in the collection's order, then bound by its parameter name when
	 * its value is non-null.
	 */
	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> List<W> getPrimaryKeysForPOJO(Class<V> entityClass, QueryLogicalOperator logicalOperator, Collection<QueryParameter<?>> searchParams, QueryOrderByType orderByType, String orderByProperty){
		
		
		Collection<QueryParameter<?>> parameterList = queryParameterToEntity(searchParams);
		BaseOMFacade<T, U, V, W> facade = getFacadeFromPOJO(entityClass);
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			Class<T> entityClazz = getEntityClass(entityClass);
			SelectQueryBuilder builder = new SelectQueryBuilder(entityClazz);
			builder.setSelectIDOnly(true);
			builder.setLogicalOperator(logicalOperator);
			builder.setOrderByType(orderByType);
			builder.setOrderByProperty(orderByProperty);
			for(QueryParameter<?> p: parameterList){
				builder.addQueryParameter(p);
			}
			Query query = em.createQuery(builder.getQueryText());
			
			for(QueryParameter<?> p: parameterList){
				if(p.getValue() != null){
					query.setParameter(p.getParameterName(),p.getValue());
				}
			}
			
			List<W> l = new ArrayList<W>();
			for(Object obj: query.getResultList()){
				
				l.add(facade.entityIDToPOJOID((U) obj));
			}
			pc.finished();
			return l;
		
		} finally {
			pc.close();
		}
		
	}
	
	/**
	 * Selects one property of the matching entities instead of the entities themselves, via
	 * setSubProperty. The raw result list is returned with no POJO conversion, so entity-valued
	 * properties come back as entities.
	 */
	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> List<? extends Object> getPropertyForPOJO(Class<V> entityClass, String property, QueryParameter<?> queryParam, QueryOrderByType orderByType, String orderByProperty){

		QueryParameter<?> searchParam = queryParameterToEntity(queryParam);
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			Class<T> entityClazz = getEntityClass(entityClass);
			SelectQueryBuilder builder = new SelectQueryBuilder(entityClazz);
			builder.setOrderByType(orderByType);
			builder.setOrderByProperty(orderByProperty);
			builder.addQueryParameter(searchParam);
			builder.setSubProperty(property);
			Query query = em.createQuery(builder.getQueryText());
			
			if(searchParam.getValue() != null){
				query.setParameter(searchParam.getParameterName(), searchParam.getValue());
			}
			
			List<? extends Object> l = query.getResultList();
			pc.finished();
			return l;
		
		} finally {
			pc.close();
		}
		
	}
	
	/**
	 * Delegates with null ordering to the multi-parameter property query.
	 */
	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> List<? extends Object> getPropertyForPOJO(Class<V> entityClass, String property, QueryLogicalOperator logicalOperator, Collection<QueryParameter<?>> searchParams){
		return getPropertyForPOJO(entityClass,property, logicalOperator, searchParams, null, null);
	}
	
	/**
	 * Property query with several parameters joined by logicalOperator; unlike the id queries, no
	 * facade is looked up, so only pojoToEntityMap needs an entry for the POJO type.
	 */
	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> List<? extends Object> getPropertyForPOJO(Class<V> entityClass, String property, QueryLogicalOperator logicalOperator, Collection<QueryParameter<?>> searchParams, QueryOrderByType orderByType, String orderByProperty){
		
		
		Collection<QueryParameter<?>> parameterList = queryParameterToEntity(searchParams);
		PersistenceContext pc = PersistenceContext.getPc();
		
		try {
			EntityManager em = pc.getEm();
			Class<T> entityClazz = getEntityClass(entityClass);
			SelectQueryBuilder builder = new SelectQueryBuilder(entityClazz);
			builder.setLogicalOperator(logicalOperator);
			builder.setOrderByType(orderByType);
			builder.setOrderByProperty(orderByProperty);
			builder.setSubProperty(property);
			for(QueryParameter<?> p: parameterList){
				builder.addQueryParameter(p);
			}
			Query query = em.createQuery(builder.getQueryText());
			
			for(QueryParameter<?> p: parameterList){
				if(p.getValue() != null){
					query.setParameter(p.getParameterName(),p.getValue());
				}
			}
			List<? extends Object> l =query.getResultList();
			pc.finished();
			return l;
		
		} finally {
			pc.close();
		}
		
	}
	
	/**
	 * Counts every row of the POJO's entity; passing a null parameter skips both conversion and
	 * filtering.
	 */
	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> Long getPOJOCount(Class<V> pojoClass){
		return getPOJOCount(pojoClass, null);
	}
	/**
	 * With a parameter, the COUNT is filtered by it; binding happens only when the parameter is
	 * present and its value is non-null. The cast to Long matches the type a JPQL COUNT returns.
	 */
	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> Long getPOJOCount(Class<V> pojoClass, QueryParameter<?> queryParameter){
		Class<T> entityClass = getEntityClass(pojoClass);
		QueryParameter<?> searchParam = null;
		if(queryParameter != null){
			searchParam = queryParameterToEntity(queryParameter);
		}
		
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			SelectQueryBuilder builder = new SelectQueryBuilder(entityClass);
			builder.setAggregator(QueryAggregator.COUNT);
			if(searchParam != null)
				builder.addQueryParameter(searchParam);
			
			Query query = em.createQuery(builder.getQueryText());
			
			if(searchParam != null && searchParam.getValue() != null){
				
				query.setParameter(searchParam.getParameterName(), searchParam.getValue());
			}
			Long l = (Long) query.getSingleResult();
			pc.finished();
			return l;
		} finally {
			pc.close();
		}
	}
	/**
	 * Entity-class version of the count, with no filter.
	 */
	public static <T extends BaseEntity<U>, U, W> Long getEntityCount(Class<T> entityClass){
		return getEntityCount(entityClass, null);
	}
	/**
	 * Takes the entity class directly, so no POJO-to-entity lookup is needed; the parameter is
	 * still converted in case its value is a POJO or a composite POJO id.
	 */
	public static <T extends BaseEntity<U>, U, W> Long getEntityCount(Class<T> entityClass, QueryParameter<?> queryParameter){
		QueryParameter<?> searchParam = null;
		if(queryParameter != null){
			searchParam = queryParameterToEntity(queryParameter);
		}
		
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			SelectQueryBuilder builder = new SelectQueryBuilder(entityClass);
			builder.setAggregator(QueryAggregator.COUNT);
			if(searchParam != null)
				builder.addQueryParameter(searchParam);
			
			Query query = em.createQuery(builder.getQueryText());
			
			if(searchParam != null && searchParam.getValue() != null){
				
				query.setParameter(searchParam.getParameterName(), searchParam.getValue());
			}
			Long l = (Long) query.getSingleResult();
			pc.finished();
			return l;
		} finally {
			pc.close();
		}
	}
	/**
	 * Count with several parameters joined by logicalOperator; isObjectPropertyInUse and
	 * areObjectPropertiesInUse build on this.
	 */
	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> Long getPOJOCount(Class<V> pojoClass, QueryLogicalOperator logicalOperator, Collection<QueryParameter<?>> searchParams){
		Class<T> entityClass = getEntityClass(pojoClass);
		Collection<QueryParameter<?>> parameterList = queryParameterToEntity(searchParams);
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			SelectQueryBuilder builder = new SelectQueryBuilder(entityClass);
			builder.setAggregator(QueryAggregator.COUNT);
			builder.setLogicalOperator(logicalOperator);
			for(QueryParameter<?> p: parameterList){
				builder.addQueryParameter(p);
			}
			Query query = em.createQuery(builder.getQueryText());
			for(QueryParameter<?> p: parameterList){
				if(p.getValue() != null && p.getValue() != null){
					query.setParameter(p.getParameterName(),p.getValue());
				}
			}
			Long l = (Long) query.getSingleResult();
			pc.finished();
			return l;
		} finally {
			pc.close();
		}
	}
	/**
	 * Returns all matching rows as POJOs, with no paging or ordering. A null result list yields an
	 * empty list, and each entity is converted through the facade's entityToPOJO.
	 */
	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> List<V> findPOJOByQueryParameter(Class<V> pojoClass, QueryParameter<?> parameter){
		QueryParameter<?> searchParam = queryParameterToEntity(parameter);
		PersistenceContext pc = PersistenceContext.getPc();
		
		try {
			EntityManager em = pc.getEm();
			Class<T> entityClass = getEntityClass(pojoClass);
			BaseOMFacade<T, U, V, W> facade = getFacadeFromPOJO(pojoClass);
			SelectQueryBuilder builder = new SelectQueryBuilder(entityClass);
			builder.addQueryParameter(searchParam);
			Query query = em.createQuery(builder.getQueryText());
			
			if(searchParam.getValue() != null){
				query.setParameter(searchParam.getParameterName(), searchParam.getValue());
			}
			List<?> l = query.getResultList();
			List<V> returnList = new ArrayList<V>();
			if(l != null){
				for(Object obj: l){
					returnList.add(facade.entityToPOJO((T)obj));
				}
			}
			pc.finished();
			return returnList;
		} finally {
			pc.close();
		}
	}
	
	/**
	 * Paged variant with no ordering.
	 */
	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> List<V> findPOJOByQueryParameter(Class<V> pojoClass, QueryParameter<?> parameter, int firstResult, int maxResults){
		return findPOJOByQueryParameter(pojoClass, parameter, firstResult, maxResults, null, null);
		
	}
	
	/**
	 * Ordering is applied only when both the direction and the property are given; if either is
	 * null neither setter is called.
	 */
	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> List<V> findPOJOByQueryParameter(Class<V> pojoClass, QueryParameter<?> parameter, int firstResult, int maxResults, QueryOrderByType orderByType, String orderByProperty){
		QueryParameter<?> searchParam = queryParameterToEntity(parameter);
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			Class<T> entityClass = getEntityClass(pojoClass);
			BaseOMFacade<T, U, V, W> facade = getFacadeFromPOJO(pojoClass);
			SelectQueryBuilder builder = new SelectQueryBuilder(entityClass);
			builder.addQueryParameter(searchParam);
			if(orderByType != null && orderByProperty != null){
				builder.setOrderByType(orderByType);
				builder.setOrderByProperty(orderByProperty);
			}
			Query query = em.createQuery(builder.getQueryText());
			
			if(searchParam.getValue() != null){
				query.setParameter(searchParam.getParameterName(), searchParam.getValue());
			}
			// Paging is set after parameters are bound; firstResult is a zero-based row offset and
			// maxResults caps the page size.
			query.setFirstResult(firstResult);
			query.setMaxResults(maxResults);
			List<?> l = query.getResultList();
			List<V> returnList = new ArrayList<V>();
			if(l != null){
				for(Object obj: l){
					returnList.add(facade.entityToPOJO((T)obj));
				}
			}
			pc.finished();
			return returnList;
		} finally {
			pc.close();
		}		
	}
	/**
	 * Accepts a raw-typed parameter collection; the double cast through Collection<?> only changes
	 * the compile-time type. Aggregator and ordering are passed as null.
	 */
	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> List<V> findPOJOByQueryParameters(Class<V> pojoClass,
 QueryLogicalOperator logicalOperator, Collection<? extends QueryParameter> searchParams){
		return findPOJOByQueryParameters(pojoClass, logicalOperator, (Collection<QueryParameter<?>>) (Collection<?>) searchParams, null, null, null);
		
	}
	
	/**
	 * Paged variant without aggregator or ordering; delegates to the overload that sets both
	 * firstResult and maxResults.
	 */
	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> List<V> findPOJOByQueryParameters(Class<V> pojoClass,
																											  QueryLogicalOperator logicalOperator, Collection<QueryParameter<?>> searchParams,
																											  																												  
																											  int firstResult, int maxResults){
		return findPOJOByQueryParameters(pojoClass, logicalOperator, searchParams, null, null, null, firstResult, maxResults);
		
	}
	/**
	 * Ordered variant; passes a null aggregator and continues through the next overload.
	 */
	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> List<V> findPOJOByQueryParameters(Class<V> pojoClass, QueryLogicalOperator logicalOperator, Collection<QueryParameter<?>> searchParams, QueryOrderByType orderByType, String orderByProperty){
		return findPOJOByQueryParameters(pojoClass, logicalOperator, searchParams, null, orderByType, orderByProperty);
	}
	/**
	 * Delegates to the capped overload with Integer.MAX_VALUE as the row limit and a null
	 * aggregator.
	 */
	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> List<V> findPOJOByQueryParameters(Class<V> pojoClass, QueryLogicalOperator logicalOperator, Collection<QueryParameter<?>> searchParams, QueryAggregator aggregator, QueryOrderByType orderByTerm, String orderByProperty){
		return findPOJOByQueryParameters(pojoClass, logicalOperator, searchParams, null, orderByTerm, orderByProperty, Integer.MAX_VALUE);
	}
	/**
	 * Builds a query from several parameters joined by logicalOperator, with optional aggregator
	 * and ordering, caps it at maxResults rows, and converts each entity row to a POJO.
	 */
	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> List<V> findPOJOByQueryParameters(Class<V> pojoClass, QueryLogicalOperator logicalOperator, Collection<QueryParameter<?>> searchParams, QueryAggregator aggregator, QueryOrderByType orderByTerm, String orderByProperty, int maxResults){
		Collection<QueryParameter<?>> parameterList = queryParameterToEntity(searchParams);
		PersistenceContext pc = PersistenceContext.getPc();
		
		try {
			EntityManager em = pc.getEm();
			Class<T> entityClass = getEntityClass(pojoClass);
			BaseOMFacade<T, U, V, W> facade = getFacadeFromPOJO(pojoClass);
			SelectQueryBuilder builder = new SelectQueryBuilder(entityClass);
			builder.setAggregator(aggregator);
			builder.setLogicalOperator(logicalOperator);
			builder.setOrderByType(orderByTerm);
			builder.setOrderByProperty(orderByProperty);
			for(QueryParameter<?> p: parameterList){
				builder.addQueryParameter(p);
			}
			Query query = em.createQuery(builder.getQueryText());
			// Only a cap is set here, with no offset, so results start at the first row.
			query.setMaxResults(maxResults);
			for(QueryParameter<?> p: parameterList){
				if(p.getValue() != null && p.getValue() != null){
					query.setParameter(p.getParameterName(),p.getValue());
				}
			}
			List<?> l = query.getResultList();
			List<V> returnList = new ArrayList<V>();
			if(l != null){
				for(Object obj: l){
					returnList.add(facade.entityToPOJO((T)obj));
				}
			}
			pc.finished();
			return returnList;
		} finally {
			pc.close();
		}		
	}	
	/**
	 * Same as the capped overload but also sets the zero-based first row, allowing paging through
	 * a parameter-filtered and ordered list.
	 */
	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> List<V> findPOJOByQueryParameters(Class<V> pojoClass, QueryLogicalOperator logicalOperator, Collection<QueryParameter<?>> searchParams, QueryAggregator aggregator, QueryOrderByType orderByTerm, String orderByProperty, int firstResult, int maxResults){
		Collection<QueryParameter<?>> parameterList = queryParameterToEntity(searchParams);
		PersistenceContext pc = PersistenceContext.getPc();
		
		try {
			EntityManager em = pc.getEm();
			Class<T> entityClass = getEntityClass(pojoClass);
			BaseOMFacade<T, U, V, W> facade = getFacadeFromPOJO(pojoClass);
			SelectQueryBuilder builder = new SelectQueryBuilder(entityClass);
			builder.setAggregator(aggregator);
			builder.setLogicalOperator(logicalOperator);
			builder.setOrderByType(orderByTerm);
			builder.setOrderByProperty(orderByProperty);
			for(QueryParameter<?> p: parameterList){
				builder.addQueryParameter(p);
			}
			Query query = em.createQuery(builder.getQueryText());
			
			for(QueryParameter<?> p: parameterList){
				if(p.getValue() != null){
					query.setParameter(p.getParameterName(),p.getValue());
				}
			}
			query.setFirstResult(firstResult);
			query.setMaxResults(maxResults);
			
			List<?> l = query.getResultList();
			List<V> returnList = new ArrayList<V>();
			if(l != null){
				for(Object obj: l){
					returnList.add(facade.entityToPOJO((T)obj));
				}
			}
			pc.finished();
			return returnList;
		} finally {
			pc.close();
		}		
	}
	
	/**
	 * Runs caller-written JPQL. Every row goes through objectToPOJO, so entity rows become POJOs
	 * while scalar values and Object[] projection rows are returned unchanged.
	 */
	public static List<?> findByQuery(String queryText){
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			List<?> list = objectToPOJO((List<Object>) em.createQuery(queryText).getResultList());
			pc.finished();
			return list;
		} finally {
			pc.close();
		}
	}
	
	/**
	 * Paged form of the free-text query; offset and page size are set before the query runs.
	 */
	public static List<?> findByQuery(String queryText, int firstResult, int maxResults){
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			Query q = em.createQuery(queryText);
			q.setFirstResult(firstResult);
			q.setMaxResults(maxResults);
			List<?> list = objectToPOJO((List<Object>) q.getResultList());
			pc.finished();
			return list;
		} finally {
			pc.close();
		}
	}
		
	/**
	 * Parameter values are converted first: POJOs become entities and mapped composite ids become
	 * entity ids. A new map is built, so the caller's map is not changed.
	 */
	public static List<?> findByQuery(String queryText, Map<String,Object> parameters){
		Map<String, Object> entityParams = objectToEntity(parameters);
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			Query q = em.createQuery(queryText);
			
			for(Map.Entry<String, Object> entry : entityParams.entrySet()){
				q.setParameter(entry.getKey(), entry.getValue());
			}
			
			List<?> list = objectToPOJO((List<Object>) q.getResultList());
			pc.finished();
			return list;
		} finally {
			pc.close();
		}
	}
	
	/**
	 * Combines the parameter conversion with paging; every map entry is bound, including entries
	 * whose value is null.
	 */
	public static List<?> findByQuery(String queryText, Map<String,Object> parameters,int firstResult, int maxResults){
		Map<String, Object> entityParams = objectToEntity(parameters);
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			Query q = em.createQuery(queryText);
			q.setFirstResult(firstResult);
			q.setMaxResults(maxResults);
			for(Map.Entry<String, Object> entry : entityParams.entrySet()){
				q.setParameter(entry.getKey(), entry.getValue());
			}
			
			List<?> list = objectToPOJO((List<Object>) q.getResultList());
			pc.finished();
			return list;
		} finally {
			pc.close();
		}
	}
	
	/**
	 * Runs a named query declared on the entities instead of query text; parameters and results
	 * are converted the same way as in findByQuery.
	 */
	public static List<?> findByNamedQuery(String namedQueryText, Map<String,Object> parameters){
		Map<String, Object> entityParams = objectToEntity(parameters);
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			Query q = em.createNamedQuery(namedQueryText);
			
			for(Map.Entry<String, Object> entry : entityParams.entrySet()){
				q.setParameter(entry.getKey(), entry.getValue());
			}
			
			List<?> list = objectToPOJO((List<Object>) q.getResultList());
			pc.finished();
			return list;
		} finally {
			pc.close();
		}
	}

	/**
	 * Returns null when the named query finds no row, since NoResultException is caught; an entity
	 * result is converted to its POJO.
	 */
	public static Object getSinglePOJOResultForNamedQuery(String namedQueryText, Map<String,Object> parameters){
		Map<String, Object> entityParams = objectToEntity(parameters);
		Object returnVal = null;
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			Query q = em.createNamedQuery(namedQueryText);
			
			for(Map.Entry<String, Object> entry : entityParams.entrySet()){
				q.setParameter(entry.getKey(), entry.getValue());
			}
			
			try {
				returnVal = objectToPOJO(q.getSingleResult());
			} catch (NoResultException nre){}
			
			pc.finished();
			return returnVal;
		} finally {
			pc.close();
		}
	}
	
	/**
	 * Free-text single-result query with no parameters; no row yields null.
	 */
	public static Object getSingleResultForQuery(String queryText){
		Object returnVal = null;
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			Query q = em.createQuery(queryText);
			
				try {
					returnVal = objectToPOJO(q.getSingleResult());
				} catch (NoResultException nre){}
			
			pc.finished();
			return returnVal;
		} finally {
			pc.close();
		}
	}
	
	/**
	 * Single-result query with converted named parameters; no row yields null rather than an
	 * exception.
	 */
	public static Object getSingleResultForQuery(String queryText, Map<String,Object> parameters){
		Map<String, Object> entityParams = objectToEntity(parameters);
		Object returnVal = null;
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			Query q = em.createQuery(queryText);
			
			for(Map.Entry<String, Object> entry : entityParams.entrySet()){
				q.setParameter(entry.getKey(), entry.getValue());
			}
			
			try {
				returnVal = objectToPOJO(q.getSingleResult());
			} catch (NoResultException nre){}
			
			pc.finished();
			return returnVal;
		} finally {
			pc.close();
		}
	}
	
	/**
	 * Returns the first matching POJO or null. setMaxResults(1) limits the query to one row, so
	 * getSingleResult does not see several matches when the parameters are not unique.
	 */
	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> V getSinglePOJOResultForQueryParameters(Class<V> pojoClass, QueryLogicalOperator logicalOperator, List<QueryParameter<?>> searchParams, QueryAggregator aggregator, QueryOrderByType orderByTerm, String orderByProperty){
		Collection<QueryParameter<?>> parameterList = queryParameterToEntity(searchParams);
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			Class<T> entityClass = getEntityClass(pojoClass);
			BaseOMFacade<T, U, V, W> facade = getFacadeFromPOJO(pojoClass);
			SelectQueryBuilder builder = new SelectQueryBuilder(entityClass);
			builder.setAggregator(aggregator);
			builder.setLogicalOperator(logicalOperator);
			builder.setOrderByType(orderByTerm);
			builder.setOrderByProperty(orderByProperty);
			for(QueryParameter<?> p: parameterList){
				builder.addQueryParameter(p);
			}
			Query query = em.createQuery(builder.getQueryText());
			query.setMaxResults(1);
			for(QueryParameter<?> p: parameterList){
				if(p.getValue() != null && p.getValue() != null){
					query.setParameter(p.getParameterName(),p.getValue());
				}
			}
			
			T l = null;
			// NoResultException is swallowed, leaving l as null so the method returns null instead
			// of throwing.
			try {
				l = (T) query.getSingleResult();
			} catch (NoResultException nre){}
			
			V returnVal;
			if(l == null){
				returnVal = null;
			} else {
				returnVal = facade.entityToPOJO(l);
			}
			pc.finished();
			
			return returnVal;
		} finally {
			pc.close();
		}		
	}
	
	/**
	 * Wraps one parameter in a list with no logical operator and the default sort direction, and
	 * returns the first match or null.
	 */
	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> V getSinglePOJOResultForQueryParameter(Class<V> pojoClass, QueryParameter<?> queryParam){
		
		List<QueryParameter<?>> searchParams = new ArrayList<QueryParameter<?>>();
		searchParams.add(queryParam);
		
		V returnVal = getSinglePOJOResultForQueryParameters(pojoClass, null, searchParams, null, DEFAULT_SORT_DIRECTION, null);
		
		return returnVal;
	}
	/**
	 * Multi-parameter form using the default sort direction and no order property.
	 */
	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> V getSinglePOJOResultForQueryParameters(Class<V> pojoClass, QueryLogicalOperator logicalOperator, List<QueryParameter<?>> searchParams){

		V returnVal = getSinglePOJOResultForQueryParameters(pojoClass, logicalOperator, searchParams, null, DEFAULT_SORT_DIRECTION, null);
		
		return returnVal;
	}
	
	/**
	 * Looks up the Agent whose hostname equals a fixed value. Only the id is selected, then the
	 * full POJO is loaded through AgentFacade; null is returned when no such agent exists.
	 */
	public static com.dalralin.backup.server.om.pojo.Agent getDefaultAgentPOJO(){
		
		com.dalralin.backup.server.om.pojo.Agent returnValue = null;
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			Query query = em.createQuery("SELECT x.id FROM Agent AS x WHERE x.hostname = :hostname");
			
			query.setParameter("hostname", "127.0.0.1");
			try {
				UUID id = (UUID)query.getSingleResult();
				returnValue = AgentFacade.getInstance().findPOJO(id);
				
			} catch (NoResultException nre){
				returnValue = null;
			}
			pc.finished();
		} finally {
			pc.close();
		}

		
		return returnValue;
	}
	
	/**
	 * Finds the Volume with a fixed name and path by selecting its id first and then loading the
	 * POJO through VolumeFacade; null when no matching volume exists.
	 */
	public static com.dalralin.backup.server.om.pojo.Volume getDefaultVolumePOJO(){
		
		com.dalralin.backup.server.om.pojo.Volume returnVal = null;
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			Query query = em.createQuery("SELECT x.id FROM Volume AS x WHERE x.name = :name AND x.volumePath = :volumePath");
			
			query.setParameter("name", "DefaultVolume");
			query.setParameter("volumePath", "/storage/backup");
			try {
				UUID id = (UUID)query.getSingleResult();
				returnVal = VolumeFacade.getInstance().findPOJO(id);
				
			} catch (NoResultException nre){
				returnVal = null;
			}
			
			pc.finished();
		} finally {
			pc.close();
		}

		
		return returnVal;
	}		
		/**
		 * Counts all Agent rows; the result is read as a Number and narrowed to int, so a count
		 * above Integer.MAX_VALUE would not fit.
		 */
		public static int getAgentCount(){
			int returnVal = 0;
			PersistenceContext pc = PersistenceContext.getPc();
			try {
				EntityManager em = pc.getEm();
				Query query = em.createQuery("SELECT count(*) FROM Agent ");
				
			
				try {
					returnVal = ((Number)query.getSingleResult()).intValue();
				} catch(NoResultException nre){
					returnVal = 0;
				}
				pc.finished();
			} finally {
				pc.close();
			}
			
			return returnVal;
		}
	
	/**
	 * Counts agents whose addOnFlags share at least one bit with Agent.MYSQL_ADDON_ENABLED.
	 * Example with flags 6 (binary 110) and a code of 2 (binary 010): the bitwise AND is 2, which
	 * is above 0, so that agent is counted.
	 */
	public static int getMySqlCount(){
		
		int returnVal = 0;
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			Query query = em.createQuery("SELECT COUNT(*) FROM Agent AS x WHERE BITWISEAND(x.addOnFlags, :dbAddOnCode) > 0");
			
			query.setParameter("dbAddOnCode", Agent.MYSQL_ADDON_ENABLED);
			try {
				returnVal = ((Number)query.getSingleResult()).intValue();
			} catch(NoResultException nre){
				returnVal = 0;
			}
			pc.finished();
		} finally {
			pc.close();
		}
		
		return returnVal;
	}		

	/**
	 * Runs the serviceRecord.getByObjectType named query with objectTypeParm bound to the given
	 * type; a found entity is converted to its POJO and no row gives null.
	 */
	public static com.dalralin.backup.server.om.pojo.ServiceRecord getSingleServiceRecordByType(long objectType){
		ServiceRecord singleResult = null;
		com.dalralin.backup.server.om.pojo.ServiceRecord returnVal = null;
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			Query query = em.createNamedQuery("serviceRecord.getByObjectType");
			
			query.setParameter("objectTypeParm", objectType);
			
			try {
				singleResult = (ServiceRecord)query.getSingleResult();
			} catch (NoResultException nre){
				singleResult = null;
			}
			
			if(singleResult != null){
				returnVal = ServiceRecordFacade.getInstance().entityToPOJO(singleResult);
			}
			pc.finished();
		} finally {
			pc.close();
		}
		
		
		return returnVal;
	}
	
	/**
	 * Selects User entities and takes a single result; when the table is empty NoResultException
	 * is caught and null is returned.
	 */
	public static com.dalralin.backup.server.om.pojo.User getDefaultUserPOJO(){
		
		User entityUser = null;
		com.dalralin.backup.server.om.pojo.User returnVal = null;
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			Query query = em.createQuery("SELECT x FROM User AS x");
					
			try {
				entityUser = (User)query.getSingleResult();
			} catch (NoResultException nre){
				entityUser = null;
			}
			
			
			if(entityUser != null){
				returnVal = UserFacade.getInstance().entityToPOJO(entityUser);
			}
			
			pc.finished();
		} finally {
			pc.close();
		}
		
		return returnVal;
	}
	/**
	 * Finds a POJO whose attribute equals the given value. When uuid is non-null, an id NOT_EQUAL
	 * condition joined with AND excludes that row, so a record being checked does not match
	 * itself.
	 */
	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W, X> V findSinglePOJOByProperty(Class<V> pojoClass, W uuid, String attributeName, X attributeValue){
		
		List<QueryParameter<?>> parameters = new ArrayList<QueryParameter<?>>();
		// The attribute name doubles as the bound parameter name, so it has to be a valid
		// placeholder name as well as a property path.
		parameters.add(new QueryParameter<X>(attributeName, attributeName, attributeValue));
		if(uuid != null){
			parameters.add(new QueryParameter<W>("id", "id", uuid, QueryComparisonOperator.NOT_EQUAL));
		}
		V returnVal = getSinglePOJOResultForQueryParameters(pojoClass,QueryLogicalOperator.AND, parameters);
		
		return returnVal;
	}
	
	/**
	 * True when at least one other row has the given value for the property; a non-null uuid
	 * excludes the row with that id from the count.
	 */
	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W, X> boolean isObjectPropertyInUse(Class<V> pojoClass, W uuid, String property, X value){
		List<QueryParameter<?>> parameters = new ArrayList<QueryParameter<?>>();
		parameters.add(new QueryParameter<X>(property, property, value));
		
		if(uuid != null){
			parameters.add(new QueryParameter<W>("id", "id", uuid, QueryComparisonOperator.NOT_EQUAL));
		}
		
		Long count = getPOJOCount(pojoClass,QueryLogicalOperator.AND, parameters);
		
		return (count > 0);
	}
	
	/**
	 * Checks whether another row matches all given properties at once, joined with AND. A null
	 * uuid means no row is excluded from the count.
	 */
	public static <T extends BaseEntity<U>, U, V extends IPOJO<T, U, W>, W> boolean areObjectPropertiesInUse(Class<V> pojoClass, W uuid, Map<String, Object> properties){
		
		List<QueryParameter<?>> parameters = new ArrayList<QueryParameter<?>>();
		
		ArrayList<Map.Entry<String, Object>> mapParams = new ArrayList<Map.Entry<String, Object>>(properties.entrySet());
		
		for(int i = 0; i < mapParams.size(); i++){
			Map.Entry<String, Object> entry = mapParams.get(i);
			
			// Placeholders are numbered from the list index instead of using the property name.
			// Example: entries hostname and port become property0 and property1, following the
			// map's entry-set order.
			parameters.add(new QueryParameter<Object>(entry.getKey(), "property"+i, entry.getValue()));
		}
		
		if(uuid != null){
			parameters.add(new QueryParameter<W>("id", "id", uuid, QueryComparisonOperator.NOT_EQUAL));
		}
		
		
		Long count = getPOJOCount(pojoClass,QueryLogicalOperator.AND, parameters);
		
		return (count > 0);
	}
	
	/**
	 * Builds a new map with each value passed through objectToEntity; keys are copied as they are.
	 */
	protected static Map<String, Object> objectToEntity(Map<String, Object> params){
		Map<String, Object> newMap =  new HashMap<String, Object>();
		
		for(Map.Entry<String, Object> entry : params.entrySet()){
			Object val = objectToEntity(entry.getValue());
			
			newMap.put(entry.getKey(), val);
		}
		
		return newMap;
	}
	
	/**
	 * Converts each parameter in iteration order into a new list, leaving the input collection
	 * unchanged.
	 */
	public static Collection<QueryParameter<?>> queryParameterToEntity(Collection<QueryParameter<?>> queryParams){
		Collection<QueryParameter<?>> returnVal = new ArrayList<QueryParameter<?>>();
		for(QueryParameter<?> obj: queryParams){
			
			returnVal.add(queryParameterToEntity(obj));
		}
		return returnVal;
	}

	/**
	 * Returns a new QueryParameter when the value needs converting and the original one otherwise.
	 * Example: a UserDataPK value resolves to UserDataFacade and is replaced by its entity id,
	 * while a String value matches neither lookup and the same parameter object is returned.
	 */
	protected static QueryParameter<?> queryParameterToEntity(QueryParameter<?> queryParam){
		QueryParameter<?> returnValue;
		Object value = null;
		if(queryParam.getValue() == null){
			// Falls through to return the parameter unchanged
		} else {
			// A POJO value is replaced by its entity so that it can be compared against entity
			// properties in JPQL.
			if(queryParam.getValue() instanceof IPOJO){
				
				IPOJO<?,?,?> ipojo = (IPOJO<?, ?, ?>)queryParam.getValue();
				BaseOMFacade<?, ?, ?, ?> facade = getFacadeFromPOJO(ipojo.getClass());
				value = facade.pojoObjectToEntity(ipojo);
			}
			
			
			// The id lookup runs on the original value's class, not on the converted entity; for a
			// POJO value it returns null unless that POJO class is also listed as an id type, so
			// the converted entity is kept.
			BaseOMFacade<?, ?, ?, ?> facade = getFacadeFromPOJOID(queryParam.getValue().getClass());
			
			if(facade != null){
				value = facade.pojoIDObjectToEntityID(queryParam.getValue());
			}
			
			// When a conversion produced a value, the attribute name, parameter name and
			// comparison operator are carried over; if the facade returned null, the original
			// parameter is used.
			if(value != null){
				return new QueryParameter<Object>(queryParam.getAttributeName(), queryParam.getParameterName(), value,queryParam.getComparisonOperator());
			}
		}
		
		
		returnValue = queryParam;
		
		return returnValue;
	}
	
	/**
	 * POJOs become entities through their facade, mapped composite ids become entity ids, and any
	 * other value is returned as it is.
	 */
	protected static Object objectToEntity(Object object){
		
		if(object instanceof IPOJO){
			
			IPOJO<?,?,?> ipojo = (IPOJO<?, ?, ?>)object;
			BaseOMFacade<?, ?, ?, ?> facade = getFacadeFromPOJO(ipojo.getClass());
			return facade.pojoObjectToEntity(ipojo);
		}
		
		BaseOMFacade<?, ?, ?, ?> facade = getFacadeFromPOJOID(object.getClass());
		if(facade == null){
			return object;
		}
		return facade.pojoIDObjectToEntityID(object);
		
		
	}
	
	/**
	 * Builds a new list with each element passed through objectToPOJO, keeping the original order.
	 */
	protected static List<Object> objectToPOJO(List<Object> objectList){
		List<Object> newList = new ArrayList<Object>();
		
		for(Object obj: objectList){
			newList.add(objectToPOJO(obj));
		}
		
		return newList;
	}
	
	/**
	 * Entities are turned into POJOs through the facade found for the entity's runtime class; any
	 * value that is not a BaseEntity, including null, is returned unchanged.
	 */
	protected static Object objectToPOJO(Object param){
		if(param instanceof BaseEntity){
			BaseEntity<?> entity = (BaseEntity<?>) param;
			BaseOMFacade<?, ?, ?, ?> facade = getFacade(entity.getClass());
			return facade.entityObjectToPOJO(entity);
		}
		
		return param;
	}
}
