/*
 * Manages stored agent records and drives remote operations on a running agent. Record changes go
 * through createAgent, mergeAgent and remove. Each of these validates, persists the agent with its
 * key/value AgentData rows, then notifies transaction listeners, the activity log and the event
 * bus, and for C247 agents publishes to the cloud. Remote calls share one pattern: openChannel,
 * runAuthWorker, one or more workers on that same channel, then closeChannel in a finally block.
 * For a stored, non-transient agent, runAuthWorker also refreshes the agent from what it reports
 * and saves it through mergeAgent, so a remote call can write to the database. Task-state columns
 * are written with native SQL, while notes and alert notifications are kept as JSON files on disk.
 */
package com.dalralin.backup.server.facade;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.db.SupportedDatabaseType;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.blockstore.Rf;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.disksafe.metadata.entity.component.ComponentData;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.net.BackupProto;
import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.CommonProto.SystemVersionInfo.OsFlags;
import com.dalralin.backup.server.net.DeviceProto;
import com.dalralin.backup.server.net.RaidProto;
import com.dalralin.backup.server.net.RestoreProto;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.Agent.AgentOSType;
import com.dalralin.backup.server.om.entity.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.facade.PersistenceContext;
import com.dalralin.backup.server.om.facade.TransactionFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.AgentData;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.om.pojo.GroupAgentPermission;
import com.dalralin.backup.server.om.pojo.HyperVInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.UserAgentPermission;
import com.dalralin.backup.server.om.pojo.UserData;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryOrderByType;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.task.DiskSafeVerificationTask;
import com.dalralin.backup.server.task.RemoteAgentDeploymentTask;
import com.dalralin.backup.server.task.RemoteReplicationSendTask;
import com.dalralin.backup.server.task.VSSComponentRestoreSpec;
import com.dalralin.backup.server.worker.AgentAuthenticationWorker;
import com.dalralin.backup.server.worker.AgentCPanelDatabaseLister;
import com.dalralin.backup.server.worker.AgentControlPanelAuthWorker;
import com.dalralin.backup.server.worker.AgentControlPanelVerifyWorker;
import com.dalralin.backup.server.worker.AgentCreateDiskSafeEncryptionKeyWorker;
import com.dalralin.backup.server.worker.AgentDirectAdminDatabaseLister;
import com.dalralin.backup.server.worker.AgentGetDevicesWorker;
import com.dalralin.backup.server.worker.AgentGetDiskSafeEncryptionKeyWorker;
import com.dalralin.backup.server.worker.AgentGetFileListWorker;
import com.dalralin.backup.server.worker.AgentGetRemoteAgentOptionsWorker;
import com.dalralin.backup.server.worker.AgentPleskDatabaseLister;
import com.dalralin.backup.server.worker.AgentRestoreLVMConfigWorker;
import com.dalralin.backup.server.worker.AgentRestoreMDConfigWorker;
import com.dalralin.backup.server.worker.AgentRestorePartitionTableWorker;
import com.dalralin.backup.server.worker.AgentRunCommandWorker;
import com.dalralin.backup.server.worker.AgentSetRemoteAgentOptionsWorker;
import com.dalralin.backup.server.worker.AgentUpdatePartitionTableWorker;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.SocketWorkerChannel;
import com.dalralin.backup.server.worker.WorkerException;
import com.dalralin.backup.server.worker.component.AgentReceiveVSSComponentsWorker;
import com.dalralin.backup.server.worker.db.mysql.MySQLTestConnectionWorker;
import com.dalralin.common.agent.AgentType;
import com.dalralin.rest.cm.CMClient;
import com.dalralin.rest.cm.RegistrationData;
import com.dalralin.rest.rm.CloudAgentInfo;
import com.dalralin.rest.rm.ServerStats;
import com.dalralin.util.partitiontable.IDiskSector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.SocketException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Root;

import mazz.i18n.LoggerFactory;

/**
 * Used as a singleton obtained through make(). It holds no mutable instance fields, so each method
 * works only from its arguments, the database and the agent it connects to.
 */
public class AgentFacade {
	
	/**
	 * Takes message keys such as Errors.Main.could-not-save-agent-to-om plus arguments, not
	 * literal text.
	 */
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(AgentFacade.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(AgentFacade.class);
	
	/**
	 * validateAgentName enforces this limit: a 255-character name passes, and a 256-character name
	 * fails with the name-too-long key.
	 */
	public static final int MAX_DESCRIPTION_LENGTH = 255;

	/**
	 * Shell commands sent through AgentRunCommandWorker. vgchange -a n deactivates the volume
	 * groups the agent can see, and mdadm --stop --scan stops its software RAID arrays.
	 */
	protected static final String DISABLE_LVM_COMMAND = "vgchange -a n";
	protected static final String DISABLE_MD_COMMAND = "mdadm --stop --scan";

	/**
	 * The enable pair reverses the disable pair: volume groups are activated and arrays are
	 * reassembled.
	 */
	protected static final String ENABLE_LVM_COMMAND = "vgchange -a y";
	protected static final String ENABLE_MD_COMMAND = "mdadm --assemble --scan";
	
	/**
	 * Bit flags for remove(ActivitySource, Agent, int); combine them with |. Example: remove(src,
	 * agent, true, true) builds 0x1 | 0x2 = 0x3, which takes the delete branch for every disk safe
	 * instead of the remove branch.
	 */
	public static final int REMOVE_DISK_SAFES_ON_DELETE_FLAG = 0x1;
	public static final int DELETE_DISK_SAFES_FROM_DISK_FLAG = 0x2;
	public static final int REMOVE_POLICIES_ON_DELETE_FLAG = 0x4;
	public static final int REMOVE_OFFSITE_DISK_SAFES_ON_DELETE_FLAG = 0x8;
	
	
	/**
	 * The first line of each file must read name:version; see getAgentInstallerVersion.
	 */
	private static final String WINDOWS_AGENT_INSTALLER_VERSION = "/usr/sbin/r1soft/bin/scripts/WindowsAgentInstallerVersion";
	private static final String LINUX_AGENT_INSTALLER_VERSION = "/usr/sbin/r1soft/bin/scripts/LinuxAgentInstallerVersion";
	

	/**
	 * Known keys of the per-agent AgentData rows, each paired with the value written when a caller
	 * supplies none. createAgent and mergeAgent write a row for every constant. Adding a constant
	 * therefore adds a stored row to each agent created or merged with attributes afterwards.
	 */
	public enum AgentAttributes {
		MULTI_VOLUME_SNAPSHOT("multiVolumeSnapshot", "false"),
		COMPONENT_BACKUP_SUPPORT("componentBackupSupport", "false"),
		VSS_XML_DOCUMENT_SUPPORT("vssXMLDocumentSupport", "false"),
		QUICK_RESTORE_SUPPORT("quickRestoreSupport", "false"),
		RESTORE_COMPRESSION_SUPPORT("restoreCompressionSupport", "false"),
		CLOUD_PROTECTED_SIZE("cloudProtectedSize", "0"),
		CLOUD_SIZE_OF_DELTAS("cloudSizeOFDeltas", "0"),
		QUICK_MYSQL_RESTORE_SUPPORT("quickMySQLRestoreSupport", "false"),
		/**
		 * The default here is true. createAgent always overwrites it with the isBigSkyBuild
		 * result, and getC247Agent also treats a missing row as true.
		 */
		C247_AGENT("c247Agent","true") ; //This is a C247 Agent or not
		
		private AgentAttributes(String dataKey, String defaultValue) {
			this.dataKey = dataKey;
			this.defaultValue = defaultValue;
		}
		
		private String dataKey;
		private String defaultValue;
		public String getDataKey() {return this.dataKey;}
		public String getDefaultValue() {return defaultValue;}
	}
	
	/**
	 * Lazily created on the first make() call and reused afterwards.
	 */
	private static AgentFacade instance = null;
	/**
	 * synchronized on the class, so concurrent first calls still end up sharing one instance.
	 */
	public static synchronized AgentFacade make() {
		if(instance == null) {
			instance = new AgentFacade();
		}
		return instance;
	}
	
	/**
	 * A null id returns null without querying the database.
	 */
	public Agent getAgentById(UUID id) {
		if(id == null) return null;
		return EntityManagerFacade.findPOJO(Agent.class, id);
	}
	
	/**
	 * A string that is not a valid UUID returns null instead of throwing, so callers only need a
	 * null check.
	 */
	public Agent getAgentById(String id) {
		try {
			if(id == null) return null;
			return getAgentById(UUID.fromString(id));
		}catch(IllegalArgumentException e) {
			return null;
		}
	}
	
	/**
	 * Both parameters are matched with AND. When several agents share the pair, the first row
	 * returned is used; no match gives null.
	 */
	public Agent getAgentByHostnameAndPort(String hostname, Integer portNumber) {
		List<QueryParameter<?>> params = new ArrayList<QueryParameter<?>>();
		params.add(new QueryParameter("hostname", "hostname", hostname, QueryComparisonOperator.EQUAL));
		params.add(new QueryParameter("portNumber", "portNumber", portNumber, QueryComparisonOperator.EQUAL));
		
		List<Agent> result = EntityManagerFacade.findPOJOByQueryParameters(Agent.class, QueryLogicalOperator.AND, params);
		if(result == null || result.isEmpty())
			return null;
		return result.get(0);
	}
	

	
	/**
	 * Runs the named query getUserPermissionsForAgent with the agent's id, so agent must not be
	 * null.
	 */
	public List<UserAgentPermission> getUserAgentPermissions(Agent agent) {
		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("agent", agent.getId());
		
		return (List<UserAgentPermission>) EntityManagerFacade.findByNamedQuery("getUserPermissionsForAgent", params);
	}
	
	
	public List<GroupAgentPermission> getGroupAgentPermissions(Agent agent) {
		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("agent", agent.getId());
		
		return (List<GroupAgentPermission>) EntityManagerFacade.findByNamedQuery("getGroupPermissionsForAgent", params);
	}
	

	/**
	 * Defaults skipCMEvent to false and newAgent to true, so cloud registration and the
	 * hostname/port uniqueness check both apply.
	 */
	public Agent createAgent(ActivitySource activitySource, Agent agentModel, Map<String, String> agentAttribs)
			throws AgentException {
		return createAgent(activitySource, agentModel, agentAttribs, false);
	}
	
	public Agent createAgent(ActivitySource activitySource, Agent agentModel, Map<String, String> agentAttribs, boolean skipCMEvent)
			throws AgentException {
		return createAgent(activitySource, agentModel, agentAttribs, skipCMEvent, true);
	}
	/**
	 * Validates the agent, may register it with the cloud to obtain its id, builds AgentData rows
	 * from agentAttribs, and persists. It then notifies listeners, logs, fires the created event
	 * and publishes CREATE. newAgent only controls whether validation runs the hostname/port
	 * uniqueness query. A failed cloud registration aborts before anything is persisted.
	 */
	public Agent createAgent(ActivitySource activitySource, Agent agentModel, Map<String, String> agentAttribs, boolean skipCMEvent, boolean newAgent)
			throws AgentException {
		agentModel.setLastUpdatedTimestamp(new Date());
		
		// 1.) Validate model
		validateAgent(agentModel, newAgent);
		
		// 2.) Save model
		Agent om = null;
		// When skipCMEvent is true the cloud steps are forced off. Otherwise they run only when
		// LicenseFacade reports isBigSkyBuild. The Boolean is unboxed by the if below.
		Boolean isC247Agent = (skipCMEvent==true) ? false : LicenseFacade.make().isBigSkyBuild();
		if(isC247Agent) {
			ServerStats stats = null;
			try {
				// Stats are only fetched when the model already carries an id. A lookup failure is
				// logged and then treated as "not registered", which leads to a fresh
				// registration.
				if(agentModel != null && agentModel.getId() != null) {
					stats =  CloudEventFacade.make().getServerDetails(agentModel.getId());
				}
			} catch (CloudEventException e) {
				logger.error(e, "Errors.Main.failed-to-get-protected-machine-stats-from-cloud");
			}
			// The existing id is kept only when the cloud knows the server and its recorded
			// getSsbmID equals this server's license key. Otherwise a new global UUID is requested
			// and replaces agentModel's id.
			if(stats != null && stats.getGlobalUUID() != null &&
					LicenseFacade.make().getLicenseInfoSpec().getLicenseKey().equals(stats.getSsbmID())) {
				
				logger.info("Labels.UI.protected-machine-is-already-registered-with-r1rm-using-the-existing-id-x", agentModel.getId().toString());
			} else {
				//Register server with R1RM
				logger.info("Labels.UI.protected-machine-is-not-registered-with-r1rm-registering-it-now");

				// always get a new agent uuid
				RegistrationData regData;
				try {
					regData = CloudEventFacade.make().registerProtectedServerWithR1RM();
					// translateUUID converts the cloud's global UUID into this server's UUID type
					// before it becomes the agent's id.
					agentModel.setId(CDPServerFacade.make().translateUUID(regData.getGlobalUUID()));
				} catch (CloudEventException e) {
					throw new AgentException(e, "Error.Main.failed-to-register-agent-with-r1rm");
				}
			}
		}
		// A null map is replaced with a new one. A non-null caller map is mutated: the C247 key is
		// always added, and known keys are removed below. Pass a copy if the map is needed
		// afterwards.
		if( agentAttribs == null) {
			agentAttribs = new HashMap<String, String>();
		}
		
		// record whether the agent was created by a C247 build
		agentAttribs.put(AgentAttributes.C247_AGENT.getDataKey().toString(),Boolean.toString(LicenseFacade.make().isBigSkyBuild()));
		try {
			Collection<AgentData> agentData = null;
			// The C247 key was just added, so the map is never empty here and an attribute
			// collection is always built.
			if(agentAttribs != null && !agentAttribs.isEmpty()) {
				agentData = new HashSet<AgentData>();
				// First pass writes one row per enum constant, using the caller's value or the
				// default. A key the caller maps to null is skipped and gets no row. Each consumed
				// key is removed, so the second pass sees only keys outside the enum.
				for(AgentAttributes attr : Arrays.asList(AgentAttributes.values())) {
					String dataVal = null;
					if(agentAttribs.containsKey(attr.getDataKey())) {
						dataVal = agentAttribs.get(attr.getDataKey()); 
					}else {
						dataVal = attr.getDefaultValue();
					}
					if(dataVal == null) {
						continue;
					}
					
					agentData.add(new AgentData(agentModel, attr.getDataKey(), dataVal));
					agentAttribs.remove(attr.getDataKey());
				}
				// Second pass stores the remaining caller keys unchanged. createAgent therefore
				// keeps attributes the enum does not declare, whereas mergeAgent ignores them.
				Iterator<Map.Entry<String, String>> entries = agentAttribs.entrySet().iterator();
				while(entries.hasNext()) {
					Map.Entry<String, String> entry = entries.next();
					agentData.add(new AgentData(agentModel, entry.getKey(), entry.getValue()));
				}
			}
			// The returned agent's id, not agentModel's, is used for the notifications that
			// follow.
			om = com.dalralin.backup.server.om.facade.AgentFacade.getInstance().persistPOJOWithData(agentModel, agentData);
			// 3.) Notify transaction listeners
			TransactionFacade.getInstance().objectTransaction("AGT", om.getId(), "C");
			// 4.) Make entry into activity log
			LoggingFacade.getInstance().log(activitySource, ActivityType.CREATED, om);
			// 5.) Fire agent created event
			EventFacade.make().fireAgentCreated(om);
			// 6.) Send data to Cloud if C247 agent
			if(isC247Agent) {
				// A publishing failure propagates as an AgentException after the agent has been
				// saved and the event fired; this method does not catch it.
				checkAndPublishToCloud(om, CMClient.ActionEventType.CREATE, "");
			}
		} catch (PersistenceException e) {
			// Only persistence failures are wrapped here. AgentException from the cloud steps
			// passes through unchanged.
			throw new AgentException(e, "Errors.Main.failed-to-make-agent-persistent-in-the-object-model");
		}
		
		return om;
	}
	
	/**
	 * Same as createAgent with no attributes, so each enum constant is stored with its default
	 * value.
	 */
	public Agent persist(ActivitySource activitySource, Agent agentModel)
			throws AgentException {
		return createAgent(activitySource, agentModel, null);
	}
	
	/**
	 * Updates an existing agent, runs the uniqueness check with the agent's own id, and rewrites
	 * attribute rows when agentAttribs is non-empty. It then notifies, refreshes the agent info
	 * stored in each of its disk safes, and publishes EDIT. A null or empty map passes null
	 * attribute data to mergePOJOWithData.
	 */
	public Agent mergeAgent(ActivitySource activitySource, Agent agentModel, Map<String, String> agentAttribs)
			throws AgentException {
		agentModel.setLastUpdatedTimestamp(new Date());
		
		// 1.) Validate model
		validateAgent(agentModel.getId(), agentModel);
		
		// 2.) Save model
		Agent om = null;
		try {
			if(agentAttribs != null && !agentAttribs.isEmpty()) {
				Collection<AgentData> agentData = new HashSet<AgentData>();
				
				// Unlike createAgent, every constant gets a row, even when the caller maps it to
				// null. Caller keys outside the enum are ignored, and missing keys fall back to
				// the default.
				for(AgentAttributes attr : AgentAttributes.values()) {
					String dataVal = null;
					if(agentAttribs.containsKey(attr.getDataKey())) {
						dataVal = agentAttribs.get(attr.getDataKey()); 
					}else {
						dataVal = attr.getDefaultValue();
					}
					agentData.add(new AgentData(agentModel, attr.getDataKey(), dataVal));
				}
				om = com.dalralin.backup.server.om.facade.AgentFacade.getInstance().mergePOJOWithData(agentModel, agentData);
			}else {	
				om = com.dalralin.backup.server.om.facade.AgentFacade.getInstance().mergePOJOWithData(agentModel, null);
			}
			
			// 3.) Notify transaction listeners
			TransactionFacade.getInstance().objectTransaction("AGT", agentModel.getId(), "U");
			// 4.) Make entry into activity log
			LoggingFacade.getInstance().log(activitySource, ActivityType.UPDATED, agentModel);
			// 5.) Fire agent updated event
			EventFacade.make().fireAgentUpdated(agentModel);
			// 6.) Notify DiskSafes of agent changes
			List<Map.Entry<DiskSafePointer, DiskSafeException>> exceptions = new ArrayList<Map.Entry<DiskSafePointer, DiskSafeException>>();
			// Each disk safe pointer of the agent is given the new id, description, hostname, port
			// and OS version. Failures are collected so that one bad disk safe does not stop the
			// others.
			for(DiskSafePointer pointer : DiskSafeFacade.make().getDiskSafePointers(om)) {
				try {
					DiskSafeFacade.make().setLastAssociatedAgentInfo(pointer, om.getId(), om.getDescription(), 
							om.getHostname(), om.getPortNumber(), om.getLastKnownOsVersion());
				}catch(DiskSafeException e) {
					exceptions.add(new AbstractMap.SimpleEntry<DiskSafePointer, DiskSafeException>(pointer, e));
				}
			}
			// Thrown after the agent is already saved, which is why the message key says the
			// settings were kept. The normal EDIT publish below is then skipped.
			if(!exceptions.isEmpty()) {
				AgentDiskSafesException e = new AgentDiskSafesException("Messages.could-not-update-one-or-more-disk-safes-associated-with-the-server-the-server-settings-have-still-been-saved");
				e.setDiskSafeExceptions(exceptions);
				throw e;
			}
			// 7.) Send data to Cloud if C247 agent
			checkAndPublishToCloud(om, CMClient.ActionEventType.EDIT, "");
			
		} catch (PersistenceException e) {
			throw new AgentException(e, "Errors.Main.failed-to-update-agent-in-the-object-model");
		}catch (AgentException e) {
			try {
				// Publishes EDIT with the failure text. A failure of that second publish is
				// ignored, so the exception rethrown is always the original one.
				checkAndPublishToCloud(om, CMClient.ActionEventType.EDIT, e.getLocalizedMessage());
			} catch (AgentException e2) {}
			throw e;
		}
		return om;
	}
	
	public Agent merge(ActivitySource activitySource, Agent agentModel)
			throws AgentException {
		return mergeAgent(activitySource, agentModel, null);
	}
	
	/**
	 * An unknown id raises the no-longer-exists key rather than succeeding silently.
	 */
	public void remove(ActivitySource activitySource, UUID id) throws AgentException {
		Agent om = getAgentById(id);
		if(om == null) {
			throw new AgentException("Messages.Main.the-specified-agent-no-longer-exists");
		}
		remove(activitySource, om);
	}
	
	public void remove(ActivitySource activitySource, Agent agentModel)
			throws AgentException {
		remove(activitySource, agentModel, false, false);
	}
	
	/**
	 * Converts the two booleans into flag bits. deleteDiskSafes only has an effect together with
	 * removeDiskSafes.
	 */
	public void remove(ActivitySource activitySource, Agent agentModel, boolean removeDiskSafes, boolean deleteDiskSafes)
			throws AgentException {
		int flags = 0;
		if(removeDiskSafes) flags |= REMOVE_DISK_SAFES_ON_DELETE_FLAG;
		if(deleteDiskSafes) flags |= DELETE_DISK_SAFES_FROM_DISK_FLAG;
		remove(activitySource, agentModel, flags);
	}
	
	/**
	 * Without REMOVE_DISK_SAFES_ON_DELETE_FLAG, an agent that still has disk safe pointers is
	 * refused. With it, each disk safe is removed, or, when DELETE_DISK_SAFES_FROM_DISK_FLAG is
	 * also set, its related offsite ids are removed and the disk safe is deleted. An error on any
	 * disk safe stops the loop: earlier disk safes stay processed and the agent is left in place.
	 */
	public void remove(ActivitySource activitySource, Agent agentModel, int flags)
			throws AgentException {
		
		List<DiskSafePointer> pointers = DiskSafeFacade.make().getDiskSafePointers(agentModel);
		
		// Either 1.) Fail if there a disk safes associated with this agent
		// Or 2.) Remove disk safes if the flag is set
		if((flags & REMOVE_DISK_SAFES_ON_DELETE_FLAG) != 0) {
			for(DiskSafePointer pointer : pointers) {
				try {
					if((flags & DELETE_DISK_SAFES_FROM_DISK_FLAG) != 0) {
						// Remove related offsite disksfes when deleting a agent
						for(String offsiteDsId : DiskSafeFacade.make().getAllRelatedDiskSafePonters(pointer)) {
							DiskSafeFacade.make().removeRelatedDSID(offsiteDsId);
						}
						DiskSafeFacade.make().delete(activitySource, pointer, false, true);
					}else {
						DiskSafeFacade.make().remove(activitySource, pointer, false);
					}
				} catch (com.dalralin.backup.server.facade.DiskSafeException e) {
					// Rewraps the error with its original cause, message key and arguments, so the
					// user sees the disk safe's own message.
					throw new AgentException(e.getCause(), e.getMsgKey(), e.getVarArgs()); 
				}
			}
		}else {
			// Without the remove flag, even a single associated disk safe pointer blocks the
			// removal.
			if(pointers.size() > 0) {
				throw new AgentException("Messages.Main.agent-is-still-associated-with-disk-safes-or-policies");
			}
		}
		
		try {
			// REad the c247 flag from om before delete so we can know if we need to publish the event to cloud
			
			Boolean isC247Agent = getC247Agent(agentModel);
			
			// 1.) Delete agent
			EntityManagerFacade.removePOJO(agentModel);
			// 2.) Notify transaction listeners
			TransactionFacade.getInstance().objectTransaction("AGT", agentModel.getId(), "D");
			// 3.) Make entry into activity log
			LoggingFacade.getInstance().log(activitySource, ActivityType.REMOVED, agentModel);
			// 4.) Send data to Cloud if C247 agent
			if(isC247Agent) {
				// Publishes DELETE only when the agent was a C247 agent, as read before the record
				// was removed.
				checkAndPublishToCloud(agentModel, CMClient.ActionEventType.DELETE, "");
			}
			// 5.) Fire agent removed event
			EventFacade.make().fireAgentDeleted(agentModel);
			// 6.) Cleanup data if any
			File notesFile = new File(NOTES_PATH + System.getProperty("file.separator") + agentModel.getId());
			// Notes are a file named after the agent id under NOTES_PATH. A failed delete is
			// logged and does not fail the removal.
			if(notesFile.exists()) {
				if(!notesFile.delete()) {
					logger.error("Messages.Main.failed-to-delete-agent-data", notesFile.getName());
				}
			}
			
		} catch (PersistenceException e) {
			throw new AgentException(e, "Errors.Main.failed-to-remove-agent-from-the-object-model");
		}catch (AgentException e) {
			try {
				// errorMsg is non-empty here, so checkAndPublishToCloud skips
				// publishDeleteAgentToRM and only publishes the failed DELETE event.
				checkAndPublishToCloud(agentModel, CMClient.ActionEventType.DELETE, e.getLocalizedMessage());
			} catch (AgentException e2) {}
			throw e;
		}
	}
	
	/**
	 * Matches on hostname equality alone, so several agents can be returned; the uniqueness check
	 * covers hostname and port together.
	 */
	public List<Agent> getAgentsByHostname(String hostname) {
		return EntityManagerFacade.findPOJOByQueryParameter(Agent.class, new QueryParameter("hostname", "hostname", hostname, QueryComparisonOperator.EQUAL));
	}
	
	public List<Agent> getAgentsByDescription(String description) {
		return EntityManagerFacade.findPOJOByQueryParameter(Agent.class, new QueryParameter("description", "description", description, QueryComparisonOperator.EQUAL));
	}

	/**
	 * Counts agents whose owner id equals owner's id, without loading them.
	 */
	public Long getAgentCountByOwner(User owner) {
		return EntityManagerFacade.getPOJOCount(Agent.class, 
				new QueryParameter("owner.id", "ownerId", owner.getId(), QueryComparisonOperator.EQUAL));
	}
	
	public List<Agent> getAgentsByOwner(User owner) {
		return EntityManagerFacade.findPOJOByQueryParameter(Agent.class, 
				new QueryParameter("owner.id", "ownerId", owner.getId(), QueryComparisonOperator.EQUAL));
	}
	
	/**
	 * Maps each visible agent to the bytes on disk of the disk safe returned by
	 * getDiskSafePointerByAgent. Agents with no disk safe or no data map to 0. Super users see
	 * every agent, others only the agents they own. Any disk safe error aborts the whole map.
	 */
	public Map<Agent, Long> getLocalStorageStatsForOwner(User owner) throws AgentException {
		Map<Agent, Long> stats = new HashMap<Agent, Long>();
		try {
			List<Agent> agents = new ArrayList<Agent>();
			// if super user, get all agents, if not, get agents by owner
			if(owner.isSuperUser()) {
				agents.addAll(getAllAgents());
			}
			else {
				agents.addAll(getAgentsByOwner(owner));
			}
			
			for(Agent agent : agents) {
				Long sizeStat = 0L;
				// Only this one pointer per agent is counted.
				DiskSafePointer pointer = DiskSafeFacade.make().getDiskSafePointerByAgent(agent);
				if(pointer != null) {
					DiskSafeData data = DiskSafeFacade.make().getDiskSafeData(pointer);
					if(data != null) {
						sizeStat = data.getDiskSafeSizeStats().getBytesOnDisk();
					}
				}
				stats.put(agent, sizeStat);
			}
			
		} catch (DiskSafeException e) {
			throw new AgentException(e, "Messages.could-not-load-local-disk-usage-stats");
		}
		
		return stats;
	}
	
	/**
	 * Walks the cloud's server list and keeps entries whose server id resolves to a visible agent.
	 * Agents the cloud does not report are absent from the map, not mapped to 0 as in
	 * getLocalStorageStatsForOwner. The contains test relies on Agent.equals.
	 */
	public Map<Agent, Long> getCloudStorageStatsForOwner(User owner) throws AgentException {
		Map<Agent, Long> stats = new HashMap<Agent, Long>();
		List<Agent> agents = new ArrayList<Agent>();
		// if super user, get all agents, if not, get agents by owner
		if(owner.isSuperUser()) {
			agents.addAll(getAllAgents());
		}else {
			agents.addAll(getAgentsByOwner(owner));
		}
		try {
			
			for(CloudAgentInfo info : CloudEventFacade.make().getCloudAgentsInfo().getServers()) {
				// getAgentById(String) returns null for server ids that are not valid UUIDs or not
				// stored here, so such cloud entries are skipped.
				Agent owmod = getAgentById(info.getServerID());
				if(owmod != null && agents.contains(owmod)) {
					stats.put(owmod, info.getSizeOfDeltas());
				}
			}
		} catch (CloudEventException e) {
			throw new AgentException(e, "Messages.could-not-load-cloud-disk-usage-stats");
		}
		
		return stats;
	}

	public void validateAgent(Agent agentModel) throws AgentException {
		validateAgent(agentModel, true);
	}
	
	public void validateAgent(Agent agentModel, boolean newAgent) throws AgentException {
		validateAgent(null, agentModel, newAgent);
	}
	
	public void validateAgent(UUID id, Agent agentModel) throws AgentException {
		validateAgent(id, agentModel, true);
	}
	
	/**
	 * Checks run in order: name, hostname/port, user limits, owner role. The first failure is
	 * thrown. A non-null owner must be a power user.
	 */
	public void validateAgent(UUID id, Agent agentModel, boolean newAgent) throws AgentException {
		// 1.) Validate agent name or description
		validateAgentName(id, agentModel.getDescription());
		// 2.) Validate that the hostname and port are valid
		validateAgentHostnameAndPort(id, agentModel.getHostname(), agentModel.getPortNumber(), newAgent);
		// 3.) Validate that users do not violate agent count maximum
		validateAgentUsers(agentModel);
		
		// Runs after the per-user checks, so a count-limit error on the owner is reported before a
		// role error.
		if(agentModel.getOwner() != null && !agentModel.getOwner().isPowerUser()) {
			throw new AgentException("Messages.UI.only-power-users-can-be-owners");
		}
	}

	/**
	 * Each user with a permission must be neither a super user nor the agent's owner, and must
	 * stay under their maximum agent count. The owner's own limit is then checked as well.
	 */
	public void validateAgentUsers(Agent agentModel) throws AgentException {
		for(UserAgentPermission uap : agentModel.getUserAgentPermissions()) {
			if(uap.getUser().isSuperUser()) {
				throw new AgentException("Messages.Main.super-users-cannot-be-assigned-to-agents", uap.getUser().getId());
			}
			if(agentModel.getOwner() != null && agentModel.getOwner().equals(uap.getUser())) {
				throw new AgentException("Messages.UI.user-cannot-be-added-to-agent-because-the-user-is-the-agents-owner-with-param", uap.getUser().getId());
			}
			validateAgentCountForUser(uap.getUser(), agentModel);
		}
		User owner = agentModel.getOwner();
		if(owner != null) {
			validateAgentCountForUser(owner, agentModel);
		}
	}

	/**
	 * The limit comes from the user's MAX_AGENT_COUNT data, and no row means -1, which is treated
	 * as no limit. The agent being validated is skipped when counting, so re-saving an agent does
	 * not use up its own slot. Example: with a limit of 3 and 3 agents including this one, the
	 * count is 2 and the check passes; a new fourth agent gives 3 >= 3 and fails.
	 */
	protected void validateAgentCountForUser(User user, Agent agentModel) throws AgentException {
		List<Agent> curAgent = UserFacade.make().getAgentsWithUserPermissions(user);
		// make sure the user has not reached their max agent count
		UserData userData = UserFacade.make().getUserData(user, UserFacade.PowerUserAttributes.MAX_AGENT_COUNT.getDataKey());
		int curMax = -1;
		if(userData != null) {
			curMax = Integer.parseInt(userData.getData().toString());
		}
		// A stored value that is not an integer has already made parseInt throw
		// NumberFormatException above.
		if(curMax > -1) {
			int count = 0;
			for(Agent agent : curAgent) {
				// the agent being validated is not counted against the maximum
				if(agentModel.getId() != null && agentModel.getId().equals(agent.getId())) continue;
				count++;
			}
			if(count >= curMax) {
				throw new AgentException("Messages.UI.user-has-reached-their-max-server-count", user.getName());
			}
		}
	}

	public void validateAgentHostnameAndPort(String hostname, Integer portNumber) 
			throws AgentException {
		validateAgentHostnameAndPort(null, hostname, portNumber);
	}
	
	public void validateAgentHostnameAndPort(UUID id, String hostname, Integer portNumber) 
			throws AgentException {
		validateAgentHostnameAndPort(id, hostname, portNumber, true);
	}
	
	/**
	 * The hostname must be non-blank and the port in 1..65535, so 0 and 65536 are rejected. The
	 * hostname+port in-use query only runs when newAgent is true; id is passed to it together with
	 * the pair.
	 */
	public void validateAgentHostnameAndPort(UUID id, String hostname, Integer portNumber, boolean newAgent) 
			throws AgentException {
		if(hostname == null || hostname.trim().equals("")) {
			throw new AgentException("Messages.Main.hostname-must-be-specified");
		}
		if(portNumber == null) {
			throw new AgentException("Messages.Main.port-number-must-be-specified");
		}
		if(portNumber <= 0 || portNumber > 65535) {
			throw new AgentException("Messages.UI.invalid-port-number");
		}
		
		if(newAgent) {
			Map<String, Object> compoundKey = new HashMap<String, Object>();
			compoundKey.put("hostname", hostname);
			compoundKey.put("portNumber", portNumber);
			if(EntityManagerFacade.areObjectPropertiesInUse(Agent.class, id, compoundKey)) {
				throw new AgentException("Messages.Main.hostname-and-port-are-in-use");
			}
		}
	}
	
	public void validateAgentName(String agentName) throws AgentException {
		validateAgentName(null, agentName);
	}
	
	/**
	 * Rejects null or blank names and names longer than MAX_DESCRIPTION_LENGTH. The length check
	 * counts leading and trailing spaces.
	 */
	public void validateAgentName(UUID id, String agentName) throws AgentException {
		if(agentName == null || agentName.trim().equals("")) {
			throw new AgentException("Messages.Main.name-must-be-specified");
		}
		if(agentName.length() > MAX_DESCRIPTION_LENGTH) {
			throw new AgentException("Errors.Main.name-cannot-be-more-than-255-characters");
		}
	}

	public List<Agent> getAllAgents() {
		return EntityManagerFacade.findAllPOJO(Agent.class);
	}
	
	public List<String> getRootFileSystemPaths(Agent agent) throws AgentException {
		return getRootFileSystemPaths(agent, null);
	}

	/**
	 * Asks the agent for its devices, optionally keeps only those whose unique id appears in
	 * devices, and returns the mount points with the fewest path segments. Backslashes become
	 * slashes and one trailing slash is dropped before splitting. Example: C:\, D:\ and
	 * C:\mnt\data become C:, D: and C:/mnt/data with 1, 1 and 3 segments, so C: and D: are
	 * returned.
	 */
	public List<String> getRootFileSystemPaths(Agent agent, List<Device> devices) throws AgentException {
		List<String> rootFilesystemPaths = new ArrayList<String>();
		// Uses getDevicesFromAgent(Agent), so the agent must exist in the database and its stored
		// record is the one used.
		List<Device> agentDevices = getDevicesFromAgent(agent);
		// Keyed by String[], and arrays use identity equality. A mount point reported twice
		// therefore yields two entries and appears twice in the result.
		Map<String[], String> fs = new HashMap<String[], String>();
		List<String> uniqueIDs = null;
		if(devices != null) {
			uniqueIDs = new ArrayList<String>();
			for(Device d:devices) {
				uniqueIDs.add(d.getUniqueID());
			}
		}
		for(Device device : agentDevices) {
			if( (uniqueIDs == null || uniqueIDs.contains(device.getUniqueID())) && device.hasLastFileSystemProperties()) {
				for(String mountPoint : device.getLastFileSystemProperties().getMountPoints()) {
					mountPoint = mountPoint.replaceAll("\\\\", "/");
					// The empty check runs before the trailing slash is stripped. A bare /
					// therefore becomes "", which has one segment, and is returned as an empty
					// string.
					if(mountPoint.equals("")) continue;
		    		if(mountPoint.endsWith("/")) {
		    			mountPoint = mountPoint.substring(0, mountPoint.length() - 1);
		    		}
			    	fs.put(mountPoint.split("/"), mountPoint);
				}
			}
		}
		Set<Integer> pathLevels = new HashSet<Integer>();
		for(String[] split : fs.keySet()) {
			pathLevels.add(split.length);
		}
		// When no device has qualifying mount points, pathLevels is empty and so is the result.
		if(!pathLevels.isEmpty()) {
			List<Integer> paths = new ArrayList<Integer>(pathLevels);
			Collections.sort(paths);
			int minPath = paths.get(0);
			for(String[] split : fs.keySet()) {
				if(new Integer(minPath).equals(split.length)) {
					rootFilesystemPaths.add(fs.get(split));
				}
			}
		}
		return rootFilesystemPaths;
	}
	
	
	
	public List<RestoreProto.FileInfo> getFileInfoList(Agent agent, String path) throws AgentException {
		return getFileInfoList(agent, path, null);
	}
	
	/**
	 * A non-null SOTimeout is applied to the socket in milliseconds before authentication. An
	 * interrupted worker yields null rather than an exception.
	 */
	public List<RestoreProto.FileInfo> getFileInfoList(Agent agent, String path, Integer SOTimeout) throws AgentException {
		SocketWorkerChannel channel = null;
		List<RestoreProto.FileInfo> fileList = null;
		try {
			channel = openChannel(agent, SOTimeout);
			runAuthWorker(agent, channel, false);
			AgentGetFileListWorker worker = new AgentGetFileListWorker(null, channel, path);
			worker.run();
			fileList = worker.getFileList();
			
		} catch (AgentWorkerException e) {
			throw new AgentException(e,"Errors.Main.get-file-list-worker-failed");
		} catch (InterruptedException e) {
			// do nothing
		} finally {
			closeChannel(channel);
		}
		
		return fileList;
	}

	/**
	 * Reloads the stored agent so its saved key and fields are used, not the caller's copy.
	 */
	public List<Device> getDevicesFromAgent(Agent model) throws AgentException {
		Agent agent = getAgentById(model.getId());
		if(agent == null) {
			throw new AgentException("Messages.Main.the-specified-agent-no-longer-exists");
		}
		return getDevicesFromAgent(agent, false);
	}
	
	public List<Device> getDevicesFromTransientAgent(Agent agent) throws AgentException {
		return getDevicesFromAgent(agent, true);
	}
			
	/**
	 * transientAgent is passed to runAuthWorker; true skips the model refresh and save that
	 * authentication otherwise performs.
	 */
	public List<Device> getDevicesFromAgent(Agent agent, boolean transientAgent) throws AgentException {
		SocketWorkerChannel channel = null;
		DeviceProto.DeviceList list = null;
		try {
			channel = openChannel(agent);
			runAuthWorker(agent, channel, false, transientAgent);
			AgentGetDevicesWorker worker = new AgentGetDevicesWorker(null, channel);
			worker.run();
			list = worker.getDevices();
		} catch (WorkerException e) {
			throw new AgentException(e,"Errors.Main.get-device-worker-failed");
		}catch(InterruptedException e) {
			
		}finally {
			closeChannel(channel);
		}
		// Conversion runs after the channel is closed; the proto list was already read while it
		// was open.
		return DiskSafeFacade.make().convertDeviceList(list);
	}
	

	/**
	 * Clears the stored modulus and exponent. runAuthWorker stores a freshly retrieved key
	 * whenever hasPublicKey() is false on a non-transient call. The reset is logged as ACTIVATED.
	 */
	public void resetPublicKey(ActivitySource activitySource, Agent agent)
			throws AgentException {
		Agent agentModel = getAgentById(agent.getId());
		if(agentModel == null){
			throw new AgentException("Messages.Main.the-specified-agent-no-longer-exists");
		}
		agentModel.setModulus(null);
		agentModel.setPublicExponent(null);
		try {
			EntityManagerFacade.mergePOJO(agentModel);
			LoggingFacade.getInstance().log(activitySource, ActivityType.ACTIVATED, agent);
		} catch (PersistenceException e) {
			throw new AgentException(e, "Errors.Main.could-not-save-agent-to-om");
		}
	}
	
	/**
	 * Checks the agent still exists, then authenticates as non-transient, so the stored model may
	 * be refreshed as a side effect.
	 */
	public AgentOSType getOSTypeFromAgent(Agent model) throws AgentException {
		Agent agent = getAgentById(model.getId());
		if(agent == null) {
			throw new AgentException("Messages.Main.the-specified-agent-no-longer-exists");
		}
		return getOSTypeFromAgent(model, false);
	}
	
	public AgentOSType getOSTypeFromTransientAgent(String hostname, Integer portNumber) throws AgentException {
		return getOSTypeFromTransientAgent(new Agent(hostname, portNumber));
	}
	
	public AgentOSType getOSTypeFromTransientAgent(Agent agent) throws AgentException {
		return getOSTypeFromAgent(agent, true);
	}
	
	/**
	 * No further worker runs: the OS type comes from the authentication handshake itself.
	 */
	public AgentOSType getOSTypeFromAgent(Agent agent, boolean transientAgent) throws AgentException {
		SocketWorkerChannel channel = null;
		try {
			channel = openChannel(agent);
			AgentAuthenticationWorker worker = runAuthWorker(agent, channel, false, transientAgent);
			return convertOSType(worker.getOsType());
		}finally {
			closeChannel(channel);
		}
	}
	/**
	 * Linux and Windows map across; any other flag becomes UNKNOWN.
	 */
	public AgentOSType convertOSType(OsFlags osFlags) {
		switch(osFlags) {
		case Linux:
			return AgentOSType.LINUX;
		case Windows:
			return AgentOSType.WINDOWS;
		default:
			return AgentOSType.UNKNOWN;
		}
	}
	
	public OsFlags convertOSType(AgentOSType osType) {
		switch(osType) {
		case LINUX:
			return OsFlags.Linux;
		case WINDOWS:
			return OsFlags.Windows;
		default:
			return OsFlags.Unknown;
		}
	}
	
	/**
	 * A null agent type is treated as PHYSICAL in both directions, and unlisted values also fall
	 * back to PHYSICAL.
	 */
	public CommonProto.AgentType convertAgentType(AgentType agentType) {
		if(agentType == null) {
			return CommonProto.AgentType.PHYSICAL;
		}
		switch(agentType) {
		case VM:
			return CommonProto.AgentType.VM;
		case UNKNOWN:
			return CommonProto.AgentType.UNKNOWN_AGENTTYPE;
		case PHYSICAL:
		default:
			return CommonProto.AgentType.PHYSICAL;
		}
	}

	public AgentType convertAgentType(CommonProto.AgentType agentType) {
		if(agentType == null) {
			return AgentType.PHYSICAL;
		}
		switch(agentType) {
		case VM:
			return AgentType.VM;
		case UNKNOWN_AGENTTYPE:
			return AgentType.UNKNOWN;
		default:
			return AgentType.PHYSICAL;
		}
	}
	
	/**
	 * Field-by-field copies between the proto and the POJO; the two converters undo each other.
	 */
	public FileExclusion convertFileExclusion(BackupProto.FileExclusion proto) {
		return new FileExclusion(proto.getExclusionPattern(), proto.getIsRecursive(), proto.getIsAdvanced());
	}
	
	public BackupProto.FileExclusion convertFileExclusion(FileExclusion exclusion) {
		BackupProto.FileExclusion.Builder builder = BackupProto.FileExclusion.newBuilder();
		builder.setExclusionPattern(exclusion.getExclusionPattern());
		builder.setIsRecursive(exclusion.getIsRecursive());
		builder.setIsAdvanced(exclusion.getIsAdvanced());
		
		return builder.build();
	}
	
	/**
	 * Authenticates non-transiently, then runs the database connection test using the OS type and
	 * quick-restore support reported during authentication. A worker failure raises the
	 * test-failed key; an interrupt returns silently.
	 */
	public void testMySQLDatabaseConnection(Agent model, DatabaseInstanceSpec databaseInstance) throws AgentException {
		Agent agent = getAgentById(model.getId());
		if(agent == null){
			throw new AgentException("Messages.Main.the-specified-agent-no-longer-exists");
		}
		SocketWorkerChannel channel=null;
		try {
			channel = openChannel(agent);
			AgentAuthenticationWorker authWork = runAuthWorker(agent, channel, false, false);
			MySQLTestConnectionWorker worker = new MySQLTestConnectionWorker(agent, databaseInstance, channel, 
					authWork.getOsType(), authWork.getQuickMySQLRestoreSupport());
			worker.run();
		} catch (WorkerException e) {
			throw new AgentException(e, "Errors.Main.failed-to-test-database-connection");
		}catch(InterruptedException e) {
			// do nothing
		}finally {
			closeChannel(channel);
		}
	}
	
	public void disableLVM(Agent agent) throws AgentException {
		Agent agentModel = getAgentById(agent.getId());
		if(agentModel == null){
			throw new AgentException("Messages.Main.the-specified-agent-no-longer-exists");
		}
		disableLVM(agentModel, false);
	}

	public void disableLVM(String hostname, Integer portNumber) throws AgentException {
		disableLVM(new Agent(hostname, portNumber), true);
	}
	
	/**
	 * Static variants go through make(). transientAgent is handed to runCommand, where true skips
	 * the model refresh during authentication.
	 */
	public static void disableLVM(Agent agent, boolean transientAgent) throws AgentException {
		make().runCommand(agent, DISABLE_LVM_COMMAND, transientAgent);
	}
	
	public void disableMD(Agent agent) throws AgentException {
		Agent agentModel = getAgentById(agent.getId());
		if(agentModel == null){
			throw new AgentException("Messages.Main.the-specified-agent-no-longer-exists");
		}
		runCommand(agentModel, DISABLE_MD_COMMAND, false);
	}

	public void disableMD(String hostname, Integer portNumber) throws AgentException {
		runCommand(new Agent(hostname, portNumber), DISABLE_MD_COMMAND, true);
	}
	
	public void disableLVMAndMD(Agent agent) throws AgentException {
		Agent agentModel = getAgentById(agent.getId());
		if(agentModel == null){
			throw new AgentException("Messages.Main.the-specified-agent-no-longer-exists");
		}
		disableLVMAndMD(agent, false);
	}
	
	public void disableLVMAndMD(String hostname, Integer portNumber) throws AgentException {
		disableLVMAndMD(new Agent(hostname, portNumber), true);
	}

	/**
	 * Runs both commands on one authenticated channel, and tries the second even if the first
	 * fails. Only the last error is kept: if both fail, the MD error is thrown and the LVM error
	 * is lost. LVM runs with addLibToPath true and MD with false.
	 */
	public static void disableLVMAndMD(Agent agent, boolean transientAgent) throws AgentException {
		SocketWorkerChannel channel = null;
		
		AgentException thrown = null;
		
		try {
			channel = make().openChannel(agent);
			make().runAuthWorker(agent, channel, false, transientAgent);
			
			try {
				runCommand(channel, DISABLE_LVM_COMMAND, true);
			}catch(AgentException e) {
				thrown = e;
			}
			
			try {
				runCommand(channel, DISABLE_MD_COMMAND, false);
			}catch(AgentException e) {
				thrown = e;
			}
		}finally {
			make().closeChannel(channel);
		}
		
		// Rethrown only after the finally block, so the channel is closed before the caller sees
		// the error.
		if(thrown!=null) {
			throw thrown;
		}
	}
	
	public void enableLVM(Agent agent) throws AgentException {
		Agent agentModel = getAgentById(agent.getId());
		if(agentModel == null){
			throw new AgentException("Messages.Main.the-specified-agent-no-longer-exists");
		}
		enableLVM(agentModel, false);
	}
	
	public void enableLVM(String hostname, Integer portNumber) throws AgentException {
		enableLVM(new Agent(hostname, portNumber), true);
	}
	
	public static void enableLVM(Agent agent, boolean transientAgent) throws AgentException{
		make().runCommand(agent, ENABLE_LVM_COMMAND, true);
	}
	
	public void enableMD(Agent agent) throws AgentException {
		Agent agentModel = getAgentById(agent.getId());
		if(agentModel == null){
			throw new AgentException("Messages.Main.the-specified-agent-no-longer-exists");
		}
		enableMD(agentModel, false);
	}
	
	public void enableMD(String hostname, Integer portNumber) throws AgentException {
		enableMD(new Agent(hostname, portNumber), true);
	}
	
	public static void enableMD(Agent agent, boolean transientAgent) throws AgentException {
		make().runCommand(agent, ENABLE_MD_COMMAND, transientAgent);
	}
	
	/**
	 * Assembles arrays before activating volume groups, the reverse of the disable order, on a
	 * single channel. The first failure stops the sequence.
	 */
	public void enableLVMAndMD(Agent agent, boolean transientAgent) throws AgentException {
		SocketWorkerChannel channel = null;
		
		try {
			channel = openChannel(agent);
			runAuthWorker(agent, channel, false, transientAgent);
			
			runCommand(channel, ENABLE_MD_COMMAND, false);
			runCommand(channel, ENABLE_LVM_COMMAND, true);
		}finally {
			closeChannel(channel);
		}
	}
	
	/**
	 * This is NOT safe. This can be used to execute any arbitrary command.
	 * Consider the state of the command do not make harmful actions against a server (like running with rm -rf)
	 * 
	 * @param agent
	 * @param command
	 * @param transientAgent
	 * @param addLibToPath
	 * @throws AgentException
	 */
	public void runCommand(Agent agent, String command, boolean transientAgent, boolean addLibToPath) throws AgentException {
		// Authentication passes true as allowRecoveryMode. This overload discards the command's
		// standard output.
		SocketWorkerChannel channel = null;
		
		try {
			channel = openChannel(agent);
			runAuthWorker(agent, channel, false, transientAgent, true);
			
			 runCommand(channel, command, addLibToPath);
		}finally {
			closeChannel(channel);
		}
	}
	
	/**
	 * This is NOT safe. This can be used to execute any arbitrary command.
	 * Consider the state of the command do not make harmful actions against a server (like running with rm -rf)
	 * 
	 * While there is no methods to nicely run commands (except for internal commands), this is the only way to do it.
	 * @param agent
	 * @param command
	 * @param transientAgent
	 * @throws AgentException
	 */
	public void runCommand(Agent agent, String command, boolean transientAgent) throws AgentException {
		// Defaults addLibToPath to false.
		runCommand(agent, command, transientAgent, false);
	}
	
	/**
	 * This is NOT safe. This can be used to execute any arbitrary command.
	 * Consider the state of the command do not make harmful actions against a server (like running with rm -rf)
	 * 
	 * @param agent
	 * @param commands
	 * @param transientAgent
	 * @param addLibToPath 
	 * @return
	 * @throws AgentException
	 */
	public String[] runCommands(Agent agent, List<String> commands, boolean transientAgent, boolean addLibToPath) throws AgentException {
		// Opens and authenticates one channel shared by every command in the list.
		SocketWorkerChannel channel = null;
		
		try {
			channel = openChannel(agent);
			runAuthWorker(agent, channel, false, transientAgent, true);
			
			List<String> results = new ArrayList<String>();
			// Commands run in list order. The first non-zero exit throws and the remaining
			// commands are not run. results[i] is the standard output of commands.get(i).
			for(String command:commands) {
				results.add(runCommand(channel, command, addLibToPath));
			}
			return results.toArray(new String[0]);
		}finally {
			closeChannel(channel);
		}
	}
	
	/**
	 * This is NOT safe. This can be used to execute any arbitrary command.
	 * Consider the state of the command do not make harmful actions against a server (like running with rm -rf)
	 * 
	 * @param agent
	 * @param commands
	 * @param transientAgent
	 * @return
	 * @throws AgentException
	 */
	public String[] runCommands(Agent agent, List<String> commands, boolean transientAgent) throws AgentException {
		// Defaults addLibToPath to false.
		return runCommands(agent, commands, transientAgent, false);
	}
	
	/**
	 * A non-zero exit raises AgentRunCommandException carrying the exit status, stdout and stderr.
	 * Worker failures are logged and rethrown with the command text. An interrupt returns an empty
	 * string, which a caller cannot tell apart from a command with no output.
	 */
	protected static String runCommand(SocketWorkerChannel channel, String cmd, boolean addLibToPath) throws AgentException {
		AgentRunCommandWorker worker = new AgentRunCommandWorker(null, channel, cmd);
		try {
			worker.setAddLibToPath(addLibToPath);
			worker.run();
			// if exit status is not 0, throw an error
			if(worker.getExitStatus() != 0) {
				AgentRunCommandException e = new AgentRunCommandException("Messages.Main.execution-of-command-failed", cmd);
				e.setExitStatus(worker.getExitStatus());
				e.setStdErr(worker.getStderr());
				e.setStdOut(worker.getStdout());
				throw e;
			}
			return worker.getStdout();
		} catch (WorkerException e) {
			logger.error(e, "Messages.Main.execution-of-command-failed", cmd);
			throw new AgentException(e, "Messages.Main.execution-of-command-failed", cmd);
		}catch(InterruptedException e) {
			return "";
		}
	}
	
	/**
	 * The agent must still exist. The fourth argument is passed on and used as the source device
	 * id inside the disk safe.
	 */
	public void restorePartitionTables(Agent agent, DiskSafePointer dsPointer, Long recoveryPointId, String targetDeviceUniqueId, String targetDeviceName) throws AgentException {
		Agent agentModel = getAgentById(agent.getId());
		if(agentModel == null){
			throw new AgentException("Messages.Main.the-specified-agent-no-longer-exists");
		}
		restorePartitionTables(agentModel, dsPointer, recoveryPointId, targetDeviceUniqueId, targetDeviceName, false);
	}

	public void restorePartitionTables(String hostname, Integer portNumber, DiskSafePointer dsPointer, Long recoveryPointId, String sourceDeviceUniqueId, String targetDeviceName) throws AgentException {
		restorePartitionTables(new Agent(hostname, portNumber), dsPointer, recoveryPointId, sourceDeviceUniqueId, targetDeviceName, true);
	}
	
	/**
	 * Opens the disk safe and recovery point, reads the saved partition-table sectors of the
	 * source device, and checks the target disk's sector size. It then writes the sectors and runs
	 * the update worker. The disk safe must still exist, and an interrupt at either worker ends
	 * the method quietly.
	 */
	protected void restorePartitionTables(Agent agent, DiskSafePointer pointer, Long recoveryPointId, String sourceDeviceUniqueId, String targetDeviceName, boolean transientAgent) throws AgentException {
		
		DiskSafeFacade dsFacade = DiskSafeFacade.make();
		
		// Checked before anything is opened, so a stale pointer fails without touching the disk
		// safe file.
		if(dsFacade.getDiskSafePointerById(pointer.getId()) == null) {
			throw new AgentException("Messages.Main.the-specified-disk-safe-no-longer-exists");
		}
		
		DiskSafeMetaData metaData = null;
		RecoveryPoint recoveryPoint = null;
		RecoveryPointMembership membership = null;
		SocketWorkerChannel channel = null;
		try {
			try {
				metaData = DiskSafeManager.getInstance().openDiskSafe(pointer.getDiskSafeFile());
			} catch (MetaDataException e) {
				throw new AgentException(e, "Errors.Main.unable-to-open-disk-safe");
			}
			// sourceDeviceUniqueId selects the device inside the disk safe. The membership below
			// links that device to the recovery point.
			Device srcDevice = metaData.getDevice(sourceDeviceUniqueId);
			try {
				recoveryPoint = metaData.openRecoveryPointForReading(recoveryPointId);
			} catch (MetaDataException e) {
				throw new AgentException(e, "Errors.Main.unable-to-open-recovery-point-for-reading");
			}
			// A device that is absent from this recovery point fails with
			// unable-to-find-device-in-recovery-point.
			membership = metaData.getRecoveryPointMembership(recoveryPoint.getId(), srcDevice.getUniqueID());
			if(membership == null) {
				throw new AgentException("Errors.Main.unable-to-find-device-in-recovery-point");
			}
			List<IDiskSector> diskSectors = null;
			try {
				diskSectors = new ArrayList<IDiskSector>(metaData.getDiskSectors(membership));
			} catch (BlockStoreException e) {
				throw new AgentException(e);
			}
			if(diskSectors == null || diskSectors.isEmpty()) {
				throw new AgentException("Errors.Main.unable-to-find-backup-of-device");
			}
			// The source sector size is taken from the byte length of the first saved sector; for
			// example, 512 bytes of data means 512-byte sectors.
			int srcSectorSize = diskSectors.get(0).getData().length;
			
			channel = openChannel(agent);
			// transientAgent is passed both as the transient argument and as allowRecoveryMode.
			runAuthWorker(agent, channel, false, transientAgent, transientAgent);
			
			AgentGetDevicesWorker getDevicesWorker= new AgentGetDevicesWorker(null, channel);
			
			// we need to check to see if the sector sizes of sector table sectors matches that of the target device
			try {
				getDevicesWorker.run();
			} catch (WorkerException e) {
				throw new AgentException(e, "Errors.API.failed-to-get-devices");
			}catch(InterruptedException e) {
				return;
			}
			// Only devices whose last path equals targetDeviceName are checked, and only when
			// their disk info is known; if nothing matches, the restore proceeds unchecked.
			// Example: a 512-byte source against a target reporting 4096 throws the
			// different-sector-size key.
			for(Device agentDevice : dsFacade.convertDeviceList(getDevicesWorker.getDevices())) {
				if(targetDeviceName.equals(agentDevice.getLastDevicePath())) {
					DiskInfo diskInfo = agentDevice.getLastDiskInfo();
					if(diskInfo != null && diskInfo.getSectorSize().intValue() != srcSectorSize) {
						throw new AgentException("Errors.Main.unable-to-restore-partition-table-to-disk-of-different-sector-size", srcSectorSize, diskInfo.getSectorSize());
					}
				}
			}
			
			AgentRestorePartitionTableWorker restorePartTabWorker = new AgentRestorePartitionTableWorker(channel, srcSectorSize, diskSectors, targetDeviceName); 
			try {
				restorePartTabWorker.run();
			} catch (WorkerException e) {
				throw new AgentException(e, "Errors.Main.failed-to-restore-partition-tables-on-device");
			}catch(InterruptedException e) {
				return;
			}
			
			// Runs only after the restore worker has succeeded, on the same channel and with the
			// same sector list.
			AgentUpdatePartitionTableWorker updatePartTabWorker = new AgentUpdatePartitionTableWorker(channel, diskSectors, targetDeviceName);
			try {
				updatePartTabWorker.run();
			} catch (WorkerException e) {
				throw new AgentException(e, "Errors.Main.failed-to-update-partition-tables-on-device");
			}catch(InterruptedException e) {
				return;
			}
			
			
		}finally {
			// Releases everything opened above whether or not a stage failed: the channel, the
			// recovery point if it was opened, and the disk safe, which is handed back to
			// DiskSafeManager.
			closeChannel(channel);
			if(recoveryPoint != null) {
				recoveryPoint.close();
			}
			if(metaData != null) {
				DiskSafeManager.getInstance().returnDiskSafe(pointer.getDiskSafeFile(), metaData);
			}
		}
	}
	
	
	/**
	 * Restores a specific software MD raid config on the remote agent.
	 * 
	 * @param hostname
	 * @param portNumber
	 * @param info
	 * @throws AgentException
	 */
	public void restoreSoftwareRaid(String hostname, Integer portNumber, RaidProto.MDArrayInfo info) throws AgentException {
		restoreSoftwareRaid(new Agent(hostname, portNumber), info, true);
	}
	
	public void restoreSoftwareRaid(Agent model, RaidProto.MDArrayInfo info) throws AgentException {
		Agent agent = getAgentById(model.getId());
		if(agent == null) {
			throw new AgentException("Messages.Main.the-specified-agent-no-longer-exists");
		}
		restoreSoftwareRaid(agent, info, false);
	}
	
	/**
	 * Wraps the single array in a list because the worker takes a list. The worker's exception is
	 * not chained; only the device path appears in the raised message.
	 */
	public void restoreSoftwareRaid(Agent agent, RaidProto.MDArrayInfo info, boolean transientAgent) throws AgentException {
		SocketWorkerChannel channel = null;
		try {
			channel = openChannel(agent);
			runAuthWorker(agent, channel, false, transientAgent, transientAgent);
			
			List<RaidProto.MDArrayInfo> infoList = new ArrayList<RaidProto.MDArrayInfo>();
			infoList.add(info);
			AgentRestoreMDConfigWorker restoreMDConfig = new AgentRestoreMDConfigWorker(channel, infoList);
			restoreMDConfig.run();
		} catch (AgentWorkerException e) {
			throw new AgentException("Messages.Main.failed-to-restore-software-raid-device", info.getDevicePath());
		} catch (InterruptedException e) {
			// do nothing
		} finally {
			closeChannel(channel);
		}
	}
	
	/**
	 * Restores the LVM volumes to a remote server.
	 * 
	 * @param hostname
	 * @param portNumber
	 * @param pvCreateList pv create objects to pass to remote agent for LVM creation
	 * @param vgCreateList vg create objects to pass to remote agent for LVM creation
	 * @param lvCreateList lv create objects to pass to remote agent for LVM creation
	 * @throws AgentException
	 */
	public void restoreLVM(String hostname, Integer portNumber, List<RaidProto.LVMPVCreate> pvCreateList, List<RaidProto.LVMVGCreate> vgCreateList, List<RaidProto.LVMLVCreate> lvCreateList) throws AgentException {
		this.restoreLVM(new Agent(hostname, portNumber), true, pvCreateList, vgCreateList, lvCreateList);
	}
	
	public void restoreLVM(Agent model, List<RaidProto.LVMPVCreate> pvCreateList, List<RaidProto.LVMVGCreate> vgCreateList, List<RaidProto.LVMLVCreate> lvCreateList) throws AgentException {
		Agent agent = getAgentById(model.getId());
		if(agent == null){
			throw new AgentException("Messages.Main.the-specified-agent-no-longer-exists");
		}
		this.restoreLVM(agent, false, pvCreateList, vgCreateList, lvCreateList);
	}

	/**
	 * Passes the three creation lists unchanged to one worker call. Any worker failure becomes the
	 * failed-to-restore-lvm key with no cause attached.
	 */
	public void restoreLVM(Agent agent, boolean transientAgent, List<RaidProto.LVMPVCreate> pvCreateList, List<RaidProto.LVMVGCreate> vgCreateList, List<RaidProto.LVMLVCreate> lvCreateList) throws AgentException {
		SocketWorkerChannel channel = null;
		try {
			channel = openChannel(agent);
			runAuthWorker(agent, channel, false, transientAgent, transientAgent);
			AgentRestoreLVMConfigWorker restoreLVMConfig = 
					new AgentRestoreLVMConfigWorker(null, channel, pvCreateList, vgCreateList, lvCreateList);
			restoreLVMConfig.run();
		} catch (AgentWorkerException e) {
			throw new AgentException("Messages.Main.failed-to-restore-lvm-volume-group", "");
		}catch(InterruptedException e) {
			// do nothing
		}finally {
			closeChannel(channel);
		}
	}
	
	/**
	 * Queries the agent for CPanel database list worker.
	 * 
	 * @param model
	 * @param cpanelUsername
	 * @param cpanelPassword
	 * @throws AgentException
	 */
	public AgentCPanelDatabaseLister listCpanelDatabaseByUser(Agent model, String cpanelUsername, String cpanelPassword)
			throws AgentException {
		// Returns the worker after run() so callers can read its results; the channel is already
		// closed by then. Authentication runs as transient, so the stored agent is not refreshed.
		// A null model or an interrupt returns null.
		if(model == null) return null;
		Agent agent = getAgentById(model.getId());
		if(agent == null){
			throw new AgentException("Messages.Main.the-specified-agent-no-longer-exists");
		}
		
		SocketWorkerChannel channel = null;
		try {
			channel = openChannel(agent);
			runAuthWorker(agent, channel, false, true);
			AgentCPanelDatabaseLister worker = new AgentCPanelDatabaseLister(channel, cpanelUsername, cpanelPassword);
			logger.debug("Messages.Main.running-cpanel-database-lister");
			worker.run();
			return worker;
		} catch (WorkerException e) {
			throw new AgentException(e,"Errors.Main.failed-to-list-cpanel-database", "unknown");
		}catch(InterruptedException e) {
			
		}finally {
			closeChannel(channel);
		}
		return null;
	}
	
	/**
	 * Queries the agent for Plesk database list worker.
	 * 
	 * @param model
	 * @param pleskUsername
	 * @param pleskPassword
	 * @throws AgentException
	 */
	public AgentPleskDatabaseLister listPleskDatabaseByUser(Agent model, String pleskUsername, String pleskPassword)
			throws AgentException {
		// Same flow as the other listers: transient authentication, closed channel, worker
		// returned, and null on a null model or an interrupt.
		if(model == null) return null;
		Agent agent = getAgentById(model.getId());
		if(agent == null){
			throw new AgentException("Messages.Main.the-specified-agent-no-longer-exists");
		}
		
		SocketWorkerChannel channel = null;
		try {
			channel = openChannel(agent);
			runAuthWorker(agent, channel, false, true);
			AgentPleskDatabaseLister worker = new AgentPleskDatabaseLister(channel, pleskUsername, pleskPassword);
			logger.debug("Messages.Main.running-plesk-database-lister");
			worker.run();
			return worker;
		} catch (WorkerException e) {
			throw new AgentException(e,"Messages.UI.could-not-connect-to-agent");
		}catch(InterruptedException e) {
			
		}finally {
			closeChannel(channel);
		}
		return null;
	}
	

	public AgentDirectAdminDatabaseLister listDirectAdminDatabaseByUser(Agent model, String directAdminUsername, String directAdminPassword)
				throws AgentException {
			// Same flow as the other listers; worker failures raise the
			// failed-to-list-direct-admin-database key.
			if(model == null) return null;
			Agent agent = getAgentById(model.getId());
			if(agent == null){
				throw new AgentException("Messages.Main.the-specified-agent-no-longer-exists");
			}
			
			SocketWorkerChannel channel = null;
			try {
				channel = openChannel(agent);
				runAuthWorker(agent, channel, false, true);
				AgentDirectAdminDatabaseLister worker = new AgentDirectAdminDatabaseLister(channel, directAdminUsername, directAdminPassword);
				logger.debug("Messages.Main.running-plesk-database-lister");
				worker.run();
				return worker;
			} catch (WorkerException e) {
				throw new AgentException(e,"Errors.Main.failed-to-list-direct-admin-database", "unknown");
			}catch(InterruptedException e) {
				
			}finally {
				closeChannel(channel);
			}
			return null;
		}
	
	/**
	 * A worker failure and an unverified result raise the same failed-to-verify key. An interrupt
	 * returns normally without an error.
	 */
	public void verifyControlPanelInstance(Agent model, ControlPanelInstance instance) throws AgentException {
		Agent agent = getAgentById(model.getId());
		if(agent == null) {
			throw new AgentException("Messages.Main.the-specified-agent-no-longer-exists");
		}
		
		SocketWorkerChannel channel = null;
		try {
			channel = openChannel(agent);
			runAuthWorker(agent, channel, false, true);
			AgentControlPanelVerifyWorker worker = new AgentControlPanelVerifyWorker(channel, instance);
			worker.run();
			if(!worker.isVerified()) {
				throw new AgentException("Errors.Main.failed-to-verify-control-panel-instance");
			}
		}catch(WorkerException e) {
			throw new AgentException(e, "Errors.Main.failed-to-verify-control-panel-instance");
		}catch(InterruptedException e) {
			
		}finally {
			closeChannel(channel);
		}
	}
	
	/**
	 * The worker is built before authentication but run after it, on the same channel. An
	 * interrupt returns the worker without checking isAuthSuccessful.
	 */
	public AgentControlPanelAuthWorker authenticateControlPanelUser(Agent model, ControlPanelInstance instance, 
			String agentUsername, String agentPassword, String controlPanelAddress, String instanceName, String username) throws AgentException {
		Agent agent = getAgentById(model.getId());
		if(agent == null) {
			throw new AgentException("Messages.Main.the-specified-agent-no-longer-exists");
		}
		
		SocketWorkerChannel channel = null;
		AgentControlPanelAuthWorker worker = null;
		try {
			channel = openChannel(agent);
			worker = new AgentControlPanelAuthWorker(channel, instance, agentUsername, agentPassword, controlPanelAddress, instanceName, username);
			runAuthWorker(agent, channel, false, true);
			worker.run();
			if(!worker.isAuthSuccessful()) {
				throw new AgentException("Errors.Main.failed-to-authenticate-control-panel-user");
			}
		}catch(WorkerException e) {
			throw new AgentException(e, "Errors.Main.failed-to-authenticate-control-panel-user");
		}catch(InterruptedException e) {
			
		}finally {
			closeChannel(channel);
		}
		return worker;
	}
	
	/**
	 * Overload defaults: transientAgent false, allowRecoveryMode false, retrieveKey false.
	 */
	public  AgentAuthenticationWorker runAuthWorker(Agent agent, SocketWorkerChannel channel, boolean recoveryModeNeeded) throws AgentException {
		return runAuthWorker(agent, channel, recoveryModeNeeded, false);
	}
	
	public  AgentAuthenticationWorker runAuthWorker(Agent agent, SocketWorkerChannel channel, boolean recoveryModeNeeded, boolean transientAgent) throws AgentException {
		return runAuthWorker(agent, channel, recoveryModeNeeded, transientAgent, false);
	}
	
	public  AgentAuthenticationWorker runAuthWorker(Agent agent, SocketWorkerChannel channel, boolean recoveryModeNeeded, boolean transientAgent, boolean allowRecoveryMode) throws AgentException {
		return runAuthWorker(agent, channel, recoveryModeNeeded, transientAgent, allowRecoveryMode,false);
	}
	
	/**
	 * Authenticates with the agent's stored modulus and exponent. For transient agents, or an
	 * agent in recovery mode, it returns straight after the handshake. Otherwise it compares each
	 * reported field with the agent object and, if any differs, saves the agent and its attribute
	 * map through mergeAgent. The agent object passed in is mutated either way, and an interrupt
	 * returns null.
	 */
	public  AgentAuthenticationWorker runAuthWorker(Agent agent, SocketWorkerChannel channel, boolean recoveryModeNeeded, boolean transientAgent, boolean allowRecoveryMode, boolean retrieveKey) throws AgentException {
		AgentAuthenticationWorker authWorker = null;
		try {
			authWorker = new AgentAuthenticationWorker(channel, recoveryModeNeeded, allowRecoveryMode, agent.getModulus(), agent.getPublicExponent());
			authWorker.run();
		} catch (WorkerException e) {
			throw new AgentException(e, "Errors.Main.could-not-authenticate-agent", agent.getHostname());
		} catch (InterruptedException e) {
			return null;
		}
		
		// Transient and recovery-mode sessions never write to the database. With retrieveKey, the
		// retrieved key is only copied onto the in-memory agent.
		if(transientAgent || authWorker.getRecoveryMode()) {
			if(retrieveKey) {
				// assume the public key is being returned during authentication
				agent.setModulus(authWorker.getRetrievedModulus());
				agent.setPublicExponent(authWorker.getRetrievedExponent());
			}
			return authWorker;
		}
		
		boolean modelNeedsUpdate = false;
		//Populate the new agent model:
		//Starting with OS Type
		AgentOSType cOsType = agent.getAgentOSType();
		// Each field below is overwritten only when the agent reports a non-null value that
		// differs from the stored one, and each such change sets modelNeedsUpdate.
		AgentOSType nOsType = convertOSType(authWorker.getOsType());
		if(null!=nOsType && !nOsType.equals(cOsType)) {
			agent.setAgentOSType(nOsType);
			modelNeedsUpdate = true;
		}
		//Then Agent Type
		AgentType cAgentType = agent.getAgentType();
		AgentType nAgentType = convertAgentType(authWorker.getAgentType());
		if(null!=nAgentType && !nAgentType.equals(cAgentType)) {
			agent.setAgentType(nAgentType);
			modelNeedsUpdate = true;
		}
		//Then vm desc
		String cVMDesc = agent.getVmDescription();
		String nVMDesc = authWorker.getVmDescription();
		if(null!=nVMDesc && !nVMDesc.equals(cVMDesc)) {
			agent.setVmDescription(nVMDesc);
			modelNeedsUpdate = true;
		}
		//Then public key
		if(!agent.hasPublicKey()) {
			// An agent with no stored key takes the key retrieved in this handshake. Later
			// sessions then pass that key to the authentication worker.
			agent.setModulus(authWorker.getRetrievedModulus());
			agent.setPublicExponent(authWorker.getRetrievedExponent());
			modelNeedsUpdate = true;
		}
		
		//Then agent version
		String cAgentVersion = agent.getLastKnownAgentVersion();
		String nAgentVersion = authWorker.getAgentVersion();
		if(nAgentVersion != null && !nAgentVersion.equals(cAgentVersion)) {
			agent.setLastKnownAgentVersion(nAgentVersion);
			modelNeedsUpdate = true;
		}else if(nAgentVersion == null && !"? < 3.16.0".equals(cAgentVersion))  {
			// An agent that reports no version is recorded with the fixed marker "? < 3.16.0".
			// Comparing against the current value keeps it from being rewritten on every
			// connection.
			agent.setLastKnownAgentVersion("? < 3.16.0");
			modelNeedsUpdate = true;
		}
		
		//Then OS version
		String cOsVersion = agent.getLastKnownOsVersion();
		String nOsVersion = authWorker.getOSVersion();
		if(nOsVersion != null && !nOsVersion.equals(cOsVersion)) {
			agent.setLastKnownOsVersion(nOsVersion);
			modelNeedsUpdate = true;
		}
		
		//Then driver version
		String cDriverVersion = agent.getLastKnownDriverVersion();
		String nDriverVersion = authWorker.getDriverVersion();
		if(nDriverVersion != null && !nDriverVersion.equals(cDriverVersion)) {
			agent.setLastKnownDriverVersion(nDriverVersion);
			modelNeedsUpdate = true;
		}
		
		// The old flag values come from stored AgentData and default to false when absent; the new
		// values are the agent's reported capabilities.
		Boolean oldMultiVolumeSnapshot = getMultiVolumeSnapShot(agent);
		Boolean multiVolumeSnapshot = authWorker.getMultiVolumeSnapshot();
		
		Boolean oldComponentBackupSupport = getComponentSupport(agent);
		Boolean componentBackupSupport = authWorker.getSQLServerSupport();
		
		Boolean oldVssXMLDocSupport = getVSSXMLDocSupport(agent);
		Boolean vssXMLDocSupport = authWorker.getVSSXMLDocSupport();
		
		// The Rmm id and Juno endpoint are plain agent fields, not attribute rows, so they are set
		// directly on the agent.
		Long oldRmmAgentID = agent.getRmmAgentID();
		Long RmmAgentID = authWorker.getRMMAgentID();
		
		String oldJunoEndpointID = agent.getJunoEndpointID();
		String junoEndpointID = authWorker.getJunoEndpointID();
		
		// The map starts from the stored values of all attributes and the three flags are then
		// overwritten with the reported ones. mergeAgent writes every AgentAttributes key whenever the map is
		// non-empty, so leaving one out would reset it to its enum default rather than keep it.
		Map<String, String> agentAttrs = new HashMap<String, String>();
		for(AgentAttributes attr : AgentAttributes.values()) {
			String storedVal = getAgentDataValue(agent, attr.getDataKey());
			if(storedVal != null) agentAttrs.put(attr.getDataKey(), storedVal);
		}
		
		// Each flag starts at its stored value, so an unchanged flag is written back as it is.
		agentAttrs.put(AgentAttributes.MULTI_VOLUME_SNAPSHOT.getDataKey(), oldMultiVolumeSnapshot.toString());
		agentAttrs.put(AgentAttributes.COMPONENT_BACKUP_SUPPORT.getDataKey(), oldComponentBackupSupport.toString());
		agentAttrs.put(AgentAttributes.VSS_XML_DOCUMENT_SUPPORT.getDataKey(), oldVssXMLDocSupport.toString());
		
		if(!multiVolumeSnapshot.equals(oldMultiVolumeSnapshot)) {
			agentAttrs.put(AgentAttributes.MULTI_VOLUME_SNAPSHOT.getDataKey(), multiVolumeSnapshot.toString());
			modelNeedsUpdate = true;
		}
		if(!componentBackupSupport.equals(oldComponentBackupSupport)) {
			agentAttrs.put(AgentAttributes.COMPONENT_BACKUP_SUPPORT.getDataKey(), componentBackupSupport.toString());
			modelNeedsUpdate = true;
		}
		if(!vssXMLDocSupport.equals(oldVssXMLDocSupport)) {
			agentAttrs.put(AgentAttributes.VSS_XML_DOCUMENT_SUPPORT.getDataKey(), vssXMLDocSupport.toString());
			modelNeedsUpdate = true;
		}
		
		if(RmmAgentID != null && !RmmAgentID.equals(oldRmmAgentID)) {
			//Store this in agent
			agent.setRmmAgentID(RmmAgentID);
			modelNeedsUpdate = true;
		}
		
		// There is no non-null guard here. Whatever the agent reports is stored whenever
		// GlobalUtil.isEqual says it differs from the old value.
		if(hasJunoEndPointIDChanged(oldJunoEndpointID, junoEndpointID)) {
			agent.setJunoEndpointID(junoEndpointID);
			modelNeedsUpdate = true;
		}
		
		
		// A failed save is only logged. Authentication still succeeds and the caller still
		// receives the worker.
		if(modelNeedsUpdate) {
			try {
				// mergeAgent also notifies listeners, updates disk safes and may publish EDIT to
				// the cloud, so a plain connection can trigger all of these.
				mergeAgent(CDPServerFacade.make().buildActivitySource(), agent, agentAttrs);
			} catch (AgentException e) {
				logger.error(e, "Errors.Main.could-not-save-agent-to-om");
			}
		}
		
		return authWorker;
	}

	private boolean hasJunoEndPointIDChanged(String oldJunoEndpointID,
			String junoEndpontID) {
		return !GlobalUtil.isEqual(oldJunoEndpointID,junoEndpontID);
	}
	
	/**
	 * Loads the disk safe's encryption key with password, reads the disk safe's metadata UUID, and
	 * installs the key on the agent under that UUID. Both lookup failures use the same
	 * could-not-load key.
	 */
	public void createDiskSafeEncryptionKey(Agent agent, DiskSafePointer model, String password) throws AgentException {
		if(getAgentById(agent.getId()) == null) {
			throw new AgentException("Messages.Main.the-specified-agent-no-longer-exists");
		}
		DiskSafePointer diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(model.getId());
		if(diskSafePointer == null){
			throw new AgentException("Messages.Main.the-specified-disk-safe-no-longer-exists");
		}
		EncryptionKey encryptionKey = null;
		try {
			encryptionKey = DiskSafeFacade.make().loadEncryptionKey(diskSafePointer, password);
		} catch (DiskSafeException e) {
			throw new AgentException(e, "Errors.UI.could-not-load-encryption-key-from-disk-safe", diskSafePointer.getDescription());
		} 
		UUID diskSafeUuid = null;
		try {
			diskSafeUuid = DiskSafeFacade.make().getMetaDataUuid(model);
		} catch (DiskSafeException e) {
			throw new AgentException(e, "Errors.UI.could-not-load-encryption-key-from-disk-safe", diskSafePointer.getDescription());
		}
		createDiskSafeEncryptionKey(agent, diskSafeUuid, encryptionKey);
	}

	
	public void createDiskSafeEncryptionKey(Agent agent, UUID diskSafeID, EncryptionKey encryptionKey ) throws AgentException {
		createDiskSafeEncryptionKey(agent, diskSafeID, encryptionKey, false, false);
	}
	
	
	/**
	 * The int port is boxed for the transient Agent constructor.
	 */
	public boolean isAgentInRecoveryMode(String hostname, int port) throws AgentException{
		return isAgentInRecoveryMode(new Agent(hostname, Integer.valueOf(port)));
	}
	
	/**
	 * Runs the authentication worker directly instead of through runAuthWorker. The agent record
	 * is therefore never updated, and an interrupt becomes an exception rather than a null.
	 */
	public boolean isAgentInRecoveryMode(Agent agent) throws AgentException{
		if( agent == null) {
			throw new AgentException("Messages.UI.invalid-agent");
		}
		
		boolean recoveryMode = false;
		SocketWorkerChannel channel = null;
		try {
			channel = openChannel(agent);
			AgentAuthenticationWorker authWorker = null;
			
			try {
				authWorker = new AgentAuthenticationWorker(channel, false, false, agent.getModulus(), agent.getPublicExponent());
				authWorker.run();
			} catch (WorkerException e) {
				throw new AgentException(e, "Errors.Main.could-not-authenticate-agent", agent.getHostname());
			} catch (InterruptedException e) {
				throw new AgentException(e, "Errors.Main.could-not-authenticate-agent", agent.getHostname());
			}
			recoveryMode = authWorker.getRecoveryMode(); 
		}finally {
			closeChannel(channel);
		}
		return recoveryMode;
		
	}
	
	/**
	 * For non-transient calls the stored agent replaces model. Authentication asks for the key to
	 * be retrieved. When recoveryMode is true, the agent must report recovery mode or the call
	 * fails before anything is sent.
	 */
	public void createDiskSafeEncryptionKey(Agent model, UUID diskSafeID, EncryptionKey encryptionKey, boolean transientAgent, boolean recoveryMode) throws AgentException {
		if(model == null) {
			throw new AgentException("Messages.UI.invalid-agent");
		}
		Agent agent = model;
		if(!transientAgent) {
			agent = getAgentById(model.getId());
			if(agent == null ) {
				throw new AgentException("Messages.Main.the-specified-agent-no-longer-exists");
			}
		}
		
		SocketWorkerChannel channel = null;
		try {
			channel = openChannel(agent);
			AgentAuthenticationWorker authWorker = runAuthWorker(agent, channel, false,transientAgent, false, true);
			if( !authWorker.getRecoveryMode() && recoveryMode) {
				throw new AgentException("Errors.Main.agent-is-not-in-recovery-mode-but-recovery-mode-is-required");
			}
			//In case we are in that recovery mode and we had to retrieve key;
			if(authWorker.getRecoveryMode()) {
				// The retrieved key is set on the agent object that the worker below receives;
				// nothing is saved here.
				agent.setPublicExponent(authWorker.getRetrievedExponent());
				agent.setModulus(authWorker.getRetrievedModulus());
			}
			// The disk safe id is sent to the agent in its string form.
			String ts = diskSafeID.toString();
			AgentCreateDiskSafeEncryptionKeyWorker worker = new AgentCreateDiskSafeEncryptionKeyWorker(channel, agent, ts, encryptionKey);
			worker.run();
		} catch (WorkerException e) {
			throw new AgentException(e, "Errors.Main.create-disksafe-encryption-key-worker-failed");
		}catch(InterruptedException e) {
			// do nothing
		}finally {
			closeChannel(channel);
		}
	}
	
	/**
	 * Fetches the key by disk safe id string, then maps the reported cipher and checksum type
	 * names onto EncryptionType and Rf by toString. An unknown cipher type raises
	 * unsupported-encryption-type. An unknown checksum type leaves rf null when the key is built,
	 * and an interrupt returns null.
	 */
	public EncryptionKey getDiskSafeEncryptionKey(Agent model, UUID diskSafeID ) throws AgentException {
		Agent agent = getAgentById(model.getId());
		if(agent == null){
			throw new AgentException("Messages.Main.the-specified-agent-no-longer-exists");
		}
		
		SocketWorkerChannel channel = null;
		EncryptionKey key=null;
		try {
			String ts = diskSafeID.toString();

			channel = openChannel(agent);

			
			runAuthWorker(agent, channel, false);
			AgentGetDiskSafeEncryptionKeyWorker worker = new AgentGetDiskSafeEncryptionKeyWorker(channel, ts);
			worker.run();
			EncryptionType encType=null;
			String cET= worker.getCipherKeyType();
			for(EncryptionType e: EncryptionType.values()) {
				if(e.toString().equals(cET)) {
					encType = e;
					break;
				}
			}
			if(encType == null) {
				throw new AgentException("Errors.Main.unsupported-encryption-type");
			}
			Rf rf=null;
			String cCT = worker.getCipherChecksumType();
			for( Rf e: Rf.values()) {
				if(e.toString().equals(cCT)) {
					rf = e;
					break;
				}
			}
			return EncryptionKey.build(encType, 
					worker.getCipherKeyValue(), rf, worker.getCipherChecksumSalt(), worker.getCipherChecksumValue());
		} catch (WorkerException e) {
			throw new AgentException(e, "Errors.Main.get-disksafe-encryption-key-worker-failed");
		}catch(InterruptedException e) {
			// do nothing
		}finally {
			closeChannel(channel);
		}
		return key;
	}

	public SocketWorkerChannel openChannel(Agent agent) throws AgentException {
		return openChannel(agent, null);
	}
	
	/**
	 * soTimeout is in milliseconds and is applied after the connection opens; null keeps the
	 * socket's default. Connection failures and timeout failures map to different message keys.
	 */
	public SocketWorkerChannel openChannel(Agent agent, Integer soTimeout) throws AgentException {
		try {
			SocketWorkerChannel channel = new SocketWorkerChannel(agent);
			channel.open();
		    if(soTimeout != null) {
		    	channel.getSocketChannel().socket().setSoTimeout(soTimeout);
		    }
		    return channel;
		} catch (AgentWorkerException e) {
			throw new AgentException(e, "Messages.UI.could-not-connect-to-agent");
		} catch (SocketException e) {
			throw new AgentException(e, "Errors.Main.could-not-set-socket-timeout");
		}
	}
	
	/**
	 * Accepts null and never throws, because close errors are only logged. It can therefore sit in
	 * finally blocks without hiding the original exception.
	 */
	public void closeChannel(SocketWorkerChannel channel) {
		if(channel == null) return;
		
		try {
			channel.closeClientSide();
		}catch(Exception e) {
			logger.error(e, "Errors.Main.error-closing-socket-channel");
		}
	}

	/**
	 * Looks up the row by the composite id (agent id, key) and returns the first match, or null.
	 */
	public AgentData getAgentData(Agent agent, String dataKey) {
		
		List<QueryParameter<?>> params = new ArrayList<QueryParameter<?>>();
		params.add(new QueryParameter("id.agent.id", "agentID", agent.getId(), QueryComparisonOperator.EQUAL));
		params.add(new QueryParameter("id.mapKey", "mapKey", dataKey, QueryComparisonOperator.EQUAL));

		List<AgentData> agentData = EntityManagerFacade.findPOJOByQueryParameters(AgentData.class, QueryLogicalOperator.AND, params);
		if(agentData == null || agentData.isEmpty())
			return null;
		return agentData.get(0);
	}
	
	
	/**
	 * Boolean.valueOf yields true only for "true", ignoring case. Any other stored text, or no row
	 * at all, gives false; the following capability getters work the same way.
	 */
	public Boolean getMultiVolumeSnapShot(Agent agent) {
		AgentData agentData = getAgentData(agent, AgentAttributes.MULTI_VOLUME_SNAPSHOT.getDataKey());
		return (agentData!=null) ? Boolean.valueOf(agentData.getData()) : false;
	}
	
	public Boolean getComponentSupport(Agent agent) {
		AgentData agentData = getAgentData(agent, AgentAttributes.COMPONENT_BACKUP_SUPPORT.getDataKey());
		return (agentData!=null) ? Boolean.valueOf(agentData.getData()) : false;
	}

	/**
	 * Whether the agent supports VSS XML documents, as stored in its agent data.
	 * 
	 * @param agent
	 * @return
	 */
	public Boolean getVSSXMLDocSupport(Agent agent) {
		AgentData agentData = getAgentData(agent, AgentAttributes.VSS_XML_DOCUMENT_SUPPORT.getDataKey());
		return (agentData!=null) ? Boolean.valueOf(agentData.getData()) : false;
	}
	
	public Boolean getQuickRestoreSupport(Agent agent) {
		AgentData agentData = getAgentData(agent,AgentAttributes.QUICK_RESTORE_SUPPORT.getDataKey());
		return (agentData!=null) ? Boolean.valueOf(agentData.getData()) : false;
	}
	
	public Boolean getRestoreCompressionSupport(Agent agent) {
		AgentData agentData = getAgentData(agent,AgentAttributes.RESTORE_COMPRESSION_SUPPORT.getDataKey());
		return (agentData!=null) ? Boolean.valueOf(agentData.getData()) : false;
	}
	
	public Boolean getQuickMySQLRestoreSupport(Agent agent) {
		AgentData agentData = getAgentData(agent,AgentAttributes.QUICK_MYSQL_RESTORE_SUPPORT.getDataKey());
		return (agentData!=null) ? Boolean.valueOf(agentData.getData()) : false;
	}
	
	public Boolean getC247Agent(Agent agent) {
		// Anything but an SSBM build returns false regardless of the stored setting
		if (!LicenseFacade.make().isSSBMBuild())
			return false;
		
		// createAgent records this value from isBigSkyBuild, but reading it here also requires
		// isSSBMBuild.
		AgentData agentData = getAgentData(agent,AgentAttributes.C247_AGENT.getDataKey());
		// defaults to a C247 agent when no value was stored
		return (agentData!=null) ? Boolean.valueOf(agentData.getData()) : true;
	}
	
	/**
	 * Returns null when there is no row; stored text is returned unchanged.
	 */
	public String getAgentDataValue(Agent agent, String key) {
		AgentData agentData = getAgentData(agent, key);
		return (agentData==null) ? null : agentData.getData();
	}
	
	/**
	 * Fetches all keys in one IN query. The returned map always contains every requested key, with
	 * null for keys that have no row.
	 */
	public Map<String, String> getAllAgentData(Agent a, Set<String> keys) {
		Map<String, String> dataMap = new HashMap<String, String>();
		List<QueryParameter<?>> params = new ArrayList<QueryParameter<?>>();
		params.add(new QueryParameter("id.agent.id", "agentID", a.getId(), QueryComparisonOperator.EQUAL));
		params.add(new QueryParameter("id.mapKey", "mapKey", new ArrayList<String>(keys), QueryComparisonOperator.IN));
		
		List<AgentData> allData = EntityManagerFacade.findPOJOByQueryParameters(AgentData.class, QueryLogicalOperator.AND, params);
		for(AgentData curData : allData) {
			dataMap.put(curData.getMapKey(), curData.getData());
		}
		// need to set the null values for any that returned null
		for(String str : keys) {
			// Fills in keys that have no stored row so callers can test for null instead of
			// containsKey.
			if(!dataMap.containsKey(str)) {
				dataMap.put(str, null);
			}
		}
		return dataMap;
	}
	
	public long getCloudBackupSize(Agent agent) {
		return getLongTypeAgentData(agent, AgentAttributes.CLOUD_SIZE_OF_DELTAS);
	}
	
	public long getCloudProtectedSize(Agent agent) {
		return getLongTypeAgentData(agent, AgentAttributes.CLOUD_PROTECTED_SIZE);
	}
	
	/**
	 * Absent rows and unparsable text both give 0. Example: "1048576" parses to 1048576, while
	 * "1.5" gives 0.
	 */
	public long getLongTypeAgentData(Agent agent, AgentAttributes attr) {
		long returnValue = 0;
		AgentData agentData = getAgentData(agent, attr.getDataKey());
		if(agentData == null)
			return returnValue;
		else {
			try {
				returnValue = Long.parseLong(agentData.getData());
			}catch(NumberFormatException e) {
				return returnValue;
			}
			return returnValue;
		}
			
		
	}

	/**
	 * Updates the existing row's value or creates a new row, then merges either way.
	 */
	public void setAgentData(Agent model, String key, String value) throws PersistenceException {
		AgentData data = getAgentData(model, key);
		if(data != null) {
			data.setData(value);
		}
		if(data == null) {
			data = new AgentData(model, key, value);
		}
		EntityManagerFacade.mergePOJO(data);
	}
	
	/**
	 * Does nothing when the key has no row.
	 */
	public void removeAgentData(Agent model, String key) throws PersistenceException {
		AgentData data = getAgentData(model, key);
		if(data == null) return;
		EntityManagerFacade.removePOJO(data);
	}
	
	/**
	 * Each discovered instance name becomes a spec typed SQLSERVER.
	 */
	public List<DatabaseInstanceSpec> discoverSQLServerDatabaseInstance(Agent agent) throws AgentException{
		
			List<DatabaseInstanceSpec> response = new ArrayList<DatabaseInstanceSpec>();
			AgentReceiveVSSComponentsWorker worker = discoverInstances(agent, ComponentData.SupportedWriters.SQL_SERVER_WRITER);
			List<String> discoveredInstanceList = worker.getDiscoveredInstanceList();
			for(String instance : discoveredInstanceList) {
				DatabaseInstanceSpec item = new DatabaseInstanceSpec();
				item.setType(SupportedDatabaseType.SQLSERVER);
				item.setName(instance);
				response.add(item);
			}
			return response;
	}
	
	public List<VSSComponentRestoreSpec.VSSComponentRestoreWrapper> discoverExchangeInstances(Agent agent) throws AgentException{
		AgentReceiveVSSComponentsWorker worker = discoverInstances(agent, ComponentData.SupportedWriters.MICROSOFT_EXCHANGE_WRITER);

		return worker.getCompleteDiscoveredInstanceList();
	}
	
	/**
	 * Builds each instance from the complete discovered list rather than from bare names.
	 */
	public List<HyperVInstance> discoverHyperVInstances(Agent agent) throws AgentException{
		AgentReceiveVSSComponentsWorker worker = discoverInstances(agent, ComponentData.SupportedWriters.HYPER_V_WRITER);
		List<HyperVInstance> response = new ArrayList<HyperVInstance>();
		for(VSSComponentRestoreSpec.VSSComponentRestoreWrapper item : worker.getCompleteDiscoveredInstanceList()) {
			HyperVInstance i = new HyperVInstance();
			// The instance id is the VSS instance id and its name joined by a backslash.
			i.setInstanceID(item.getVssComponentInstance().getInstanceID()+"\\"+item.getVssComponentInstance().getName());
			String description = item.getVssComponentInstance().getCaption();
			// Keeps only the text after the caption's last backslash; for example, Host\VM1 gives
			// VM1, and a caption with no backslash is kept whole.
			i.setInstanceDescription(description.substring(description.lastIndexOf("\\")+1));
			response.add(i);
			
		}
		return response;
	}


	/**
	 * Authenticates non-transiently and runs the component worker for one writer. Unlike most
	 * callers here, an interrupt is turned into an exception, so a non-null worker is always
	 * returned.
	 */
	protected AgentReceiveVSSComponentsWorker discoverInstances(Agent agent,
			ComponentData.SupportedWriters writer) throws AgentException {
		SocketWorkerChannel channel = null;
		
		try {
			channel = openChannel(agent);
			try {
				runAuthWorker(agent, channel, false);
				AgentReceiveVSSComponentsWorker worker = new AgentReceiveVSSComponentsWorker(channel, null, null, true, null, writer,false);
				worker.run();
				return worker;
			} catch (AgentWorkerException e) {
				throw new AgentException(e, "Alerts.Main.one-or-more-database-instances-failed-discovery");
			} catch (InterruptedException e) {
				throw new AgentException(e, "Alerts.Main.one-or-more-database-instances-failed-discovery");
			}
		}finally {
			closeChannel(channel);
		}
	}
	
	/**
	 * Returns the number of agent rows whose agentType is non-null.
	 */
	public int getTotalAgentCount() {
		int result = 0;
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			CriteriaBuilder cb = em.getCriteriaBuilder();
			CriteriaQuery<Long> cq = cb.createQuery(Long.class);
			Root<com.dalralin.backup.server.om.entity.Agent> rt = cq.from(com.dalralin.backup.server.om.entity.Agent.class);
			// COUNT over the agentType path counts only agents whose agentType is non-null.
			cq.select(cb.count(rt.<AgentType>get("agentType")));
			TypedQuery<Long> query = em.createQuery(cq);
			try {
				Long rs = query.getSingleResult();
				result = rs.intValue();
			} catch (NoResultException e) {
				result = 0;
			}
			// pc.finished() is reached only when the query succeeds; close() in the finally block
			// runs regardless.
			pc.finished();
		}finally {
			pc.close();
		}
		return result;
	}

	
	/**
	 * Same count, restricted to agents whose agentType is PHYSICAL.
	 */
	public int getPhysicalAgentCount() {
		int result = 0;
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			CriteriaBuilder cb = em.getCriteriaBuilder();
			CriteriaQuery<Long> cq = cb.createQuery(Long.class);
			Root<com.dalralin.backup.server.om.entity.Agent> rt = cq.from(com.dalralin.backup.server.om.entity.Agent.class);
			cq.select(cb.count(rt.<AgentType>get("agentType")));
			cq.where(cb.equal(rt.<AgentType>get("agentType"), AgentType.PHYSICAL));
			TypedQuery<Long> query = em.createQuery(cq);
			try {
				Long rs = query.getSingleResult();
				result = rs.intValue();
			} catch (NoResultException e) {
				result = 0;
			}
			pc.finished();
		}finally {
			pc.close();
		}
		return result;
	}
	
	/**
	 * Same count, restricted to agents whose agentType is VM.
	 */
	public int getVirtualAgentCount() {
		int result = 0;
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			CriteriaBuilder cb = em.getCriteriaBuilder();
			CriteriaQuery<Long> cq = cb.createQuery(Long.class);
			Root<com.dalralin.backup.server.om.entity.Agent> rt = cq.from(com.dalralin.backup.server.om.entity.Agent.class);
			cq.select(cb.count(rt.<AgentType>get("agentType")));
			cq.where(cb.equal(rt.<AgentType>get("agentType"), AgentType.VM));
			TypedQuery<Long> query = em.createQuery(cq);
			try {
				Long rs = query.getSingleResult();
				result = rs.intValue();
			} catch (NoResultException e) {
				result = 0;
			}
			pc.finished();
		}finally {
			pc.close();
		}
		return result;
	}
	
	

	public Map<String, AbstractMap.SimpleEntry<String, String>> getRemoteAgentOptions(UUID id) throws AgentException {
		
		Agent agent = getAgentById(id);
		if(agent == null) {
			throw new AgentException("Messages.Main.the-specified-agent-no-longer-exists");
		}
		return getRemoteAgentOptions(agent, false);
	}
	
	/**
	 * Returns a copy of the worker's options, keyed by option name. An interrupt returns the empty
	 * map.
	 */
	public Map<String, AbstractMap.SimpleEntry<String, String>> getRemoteAgentOptions(Agent agent, boolean transientAgent) throws AgentException {
		SocketWorkerChannel channel = null;
		Map<String, AbstractMap.SimpleEntry<String, String>> map = new HashMap<String, AbstractMap.SimpleEntry<String, String>>();
		try {
			channel = openChannel(agent);
			runAuthWorker(agent, channel, false, transientAgent);

			AgentGetRemoteAgentOptionsWorker worker = new AgentGetRemoteAgentOptionsWorker(channel);
			worker.run();
			map.putAll(worker.getOptions());
			return map;
		}catch(InterruptedException e){
			
		} catch (WorkerException e) {
			throw new AgentException(e,e.getMsgKey(), e.getVarArgs());
		}finally {
			closeChannel(channel);
		}
		return map;		
	}
	
	public List<String> setRemoteAgentOptions(ActivitySource activitySource, UUID id, Map<String,String> updatedOptions) throws AgentException {
		Agent m = getAgentById(id);
		if(m == null) {
			throw new AgentException("Messages.Main.the-specified-agent-no-longer-exists");
		}
		return setRemoteAgentOptions(activitySource, m, false, updatedOptions);
	}	
	
	/**
	 * Activity is logged as UPDATED only after the worker succeeds. The returned list comes from
	 * getRequiresRestart; an interrupt returns an empty list.
	 */
	public List<String> setRemoteAgentOptions(ActivitySource activitySource, Agent task, boolean transientAgent, Map<String,String> updatedOptions) throws AgentException {
		SocketWorkerChannel channel = null;
		try {
			channel = openChannel(task);
			runAuthWorker(task, channel, false, transientAgent);

			AgentSetRemoteAgentOptionsWorker worker = new AgentSetRemoteAgentOptionsWorker(channel,updatedOptions);
			worker.run();
			LoggingFacade.getInstance().log(activitySource, ActivityType.UPDATED, task);
			return worker.getRequiresRestart();
		}catch(InterruptedException e){
			return new ArrayList<String>();
		} catch (WorkerException e) {
			throw new AgentException(e,e.getMsgKey(), e.getVarArgs());
		}finally {
			closeChannel(channel);
		}
	}

	/**
	 * getSingleResult throws NoResultException when no agent has this id, and that exception is
	 * not caught here.
	 */
	public AgentOSType getOSType(UUID id) {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			CriteriaBuilder cb = em.getCriteriaBuilder();
			CriteriaQuery<AgentOSType> cq = cb.createQuery(AgentOSType.class);
			Root<com.dalralin.backup.server.om.entity.Agent> rt = cq.from(com.dalralin.backup.server.om.entity.Agent.class);
			cq.select(rt.<AgentOSType>get("agentOSType"));
			cq.where(cb.equal(rt.<UUID>get("id"), id));
			TypedQuery<AgentOSType> query = em.createQuery(cq);
			AgentOSType result = query.getSingleResult(); 
			pc.finished();
			return result;
		}finally {
			pc.close();
		}

	}
	
	/**
	 * Runs two queries: all agents, and the distinct agents referenced by any disk safe pointer.
	 * The difference is taken in memory with List.contains, so the cost grows with both list
	 * sizes. Entities are converted to POJOs while the context is still open.
	 */
	public List<Agent> getAgentsWithoutDiskSafes() {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			CriteriaBuilder cb = em.getCriteriaBuilder();
			
			CriteriaQuery<com.dalralin.backup.server.om.entity.Agent> cqa = cb.createQuery(com.dalralin.backup.server.om.entity.Agent.class);
			Root<com.dalralin.backup.server.om.entity.Agent> ra = cqa.from(com.dalralin.backup.server.om.entity.Agent.class);
			cqa.select(ra);
			
			CriteriaQuery<com.dalralin.backup.server.om.entity.Agent> cq = cb.createQuery(com.dalralin.backup.server.om.entity.Agent.class);
			Root<com.dalralin.backup.server.om.entity.DiskSafePointer> rb = cq.from(com.dalralin.backup.server.om.entity.DiskSafePointer.class);
			cq.select(rb.<com.dalralin.backup.server.om.entity.Agent>get("agent"));
			cq.distinct(true);
			cq.where(cb.isNotNull(rb.get("agent")));
			
			TypedQuery<com.dalralin.backup.server.om.entity.Agent> query = em.createQuery(cq);
			List<com.dalralin.backup.server.om.entity.Agent> resultList = query.getResultList();
			
			List<com.dalralin.backup.server.om.pojo.Agent> rtn = new ArrayList<com.dalralin.backup.server.om.pojo.Agent>();
			for(com.dalralin.backup.server.om.entity.Agent a : em.createQuery(cqa).getResultList()) {
				if(!resultList.contains(a)) {
					rtn.add(com.dalralin.backup.server.om.facade.AgentFacade.getInstance().entityToPOJO(a));
				}
			}
			return rtn;
			
		}finally {
			pc.close();
		}
	}
	
	/**
	 * Same pattern, except the excluded set is the agents whose disk safes have a task instance of
	 * class DataProtectionPolicyTask.
	 */
	public List<Agent> getAgentsWithoutPolicies() {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			CriteriaBuilder cb = em.getCriteriaBuilder();
			
			CriteriaQuery<com.dalralin.backup.server.om.entity.Agent> cqa = cb.createQuery(com.dalralin.backup.server.om.entity.Agent.class);
			Root<com.dalralin.backup.server.om.entity.Agent> ra = cqa.from(com.dalralin.backup.server.om.entity.Agent.class);
			cqa.select(ra);
			
			CriteriaQuery<com.dalralin.backup.server.om.entity.Agent> cq = cb.createQuery(com.dalralin.backup.server.om.entity.Agent.class);
			Root<DiskSafeTaskInstance> rb = cq.from(DiskSafeTaskInstance.class);
			Path<com.dalralin.backup.server.om.entity.Agent> p = rb.<com.dalralin.backup.server.om.entity.DiskSafePointer>get("diskSafePointer").<com.dalralin.backup.server.om.entity.Agent>get("agent");
			cq.select(p);
			cq.distinct(true);
			cq.where(cb.and(cb.isNotNull(p),
					cb.equal(rb.<Class<DataProtectionPolicyTask>>get("taskClass"),DataProtectionPolicyTask.class)));
			
			TypedQuery<com.dalralin.backup.server.om.entity.Agent> query = em.createQuery(cq);
			List<com.dalralin.backup.server.om.entity.Agent> resultList = query.getResultList();
			
			List<com.dalralin.backup.server.om.pojo.Agent> rtn = new ArrayList<com.dalralin.backup.server.om.pojo.Agent>();
			for(com.dalralin.backup.server.om.entity.Agent a : em.createQuery(cqa).getResultList()) {
				if(!resultList.contains(a)) {
					rtn.add(com.dalralin.backup.server.om.facade.AgentFacade.getInstance().entityToPOJO(a));
				}
			}
			return rtn;
			
		}finally {
			pc.close();
		}
	}
	
	/**
	 * Acts only when getC247Agent is true. A DELETE with an empty errorMsg also calls
	 * publishDeleteAgentToRM, and the action event is then published in every case with errorMsg.
	 * For DELETE, errorMsg must not be null.
	 */
	public void checkAndPublishToCloud(Agent agent, CMClient.ActionEventType type, String errorMsg) throws AgentException {
		if(getC247Agent(agent)) {
			try {
				if(CMClient.ActionEventType.DELETE.equals(type) && errorMsg.isEmpty()) {
					CloudEventFacade.make().publishDeleteAgentToRM(agent.getId(), GlobalUtil.isSSBMBuild());
				}
				CloudEventFacade.make().publishProtectedServerAgentEvent(agent, type, errorMsg);
			} catch (CloudEventException e) {
				throw new AgentException(e, "Alerts.Main.failed-to-publish-event-on-the-cloud");
			}
		}
	}
	
	/**
	 * Unconditional, unlike checkAndPublishToCloud: there is no C247 check, and the second
	 * argument is always true.
	 */
	public void disableCloudReplication(Agent agent) throws AgentException {
		try {
			CloudEventFacade.make().publishDeleteAgentToRM(agent.getId(), true);
		} catch (CloudEventException e) {
			throw new AgentException(e, "Messages.failed-to-remove-cloud-data-for-server");
		}
	}
	
	/**
	 * Counts disk safe pointers whose agent id matches. A null agent gives false.
	 */
	public boolean hasDiskSafe(Agent agent) {
		if(agent == null) {
			return false;
		}
		List<QueryParameter<?>> params = new ArrayList<QueryParameter<?>>();
		params.add(new QueryParameter("agent.id", "agentID", agent.getId(), QueryComparisonOperator.EQUAL));
		
		Long count = EntityManagerFacade.getPOJOCount(DiskSafePointer.class, 
				QueryLogicalOperator.AND, params);
		if(count > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * The data protection policies (policy task instances) of the agent's disk safes.
	 */
	public static List<com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance> getDataProtectionPolicies(Agent agent) {
		return DiskSafeFacade.make().getDiskSafeTaskInstances(DataProtectionPolicyTask.class, agent);
	}

	/**
	 * Returns the running tasks of four classes: policy, verification, replication send and remote
	 * deployment.
	 */
	public List<TaskExecutionContext> getRunningTasksForAgent(Agent agent) {
		
		List<Class<? extends Task>> taskClassList=new ArrayList<Class<? extends Task>>();
		taskClassList.add(DataProtectionPolicyTask.class);
		taskClassList.add(DiskSafeVerificationTask.class);
		taskClassList.add(RemoteReplicationSendTask.class);
		taskClassList.add(RemoteAgentDeploymentTask.class);
		
		return getRunningTasksByAgentAndTaskClass(agent, taskClassList);
	}
	
	/**
	 * A null agent returns an empty list without querying. A null class list removes the class
	 * filter, leaving the agent and RUNNING-state filters.
	 */
	public List<TaskExecutionContext> getRunningTasksByAgentAndTaskClass(Agent agent,
			List<Class<? extends Task>> taskClassList){
		List<QueryParameter<?>> params = new ArrayList<QueryParameter<?>>();
		
		if(agent == null) {
			return new ArrayList<TaskExecutionContext>();
		}
		
		if(taskClassList != null) {
			params.add(new QueryParameter("taskClass", "taskClass", taskClassList, QueryComparisonOperator.IN));
		}
		
		params.add(new QueryParameter("agent", "agent", agent, QueryComparisonOperator.EQUAL));
		params.add(new QueryParameter("state", "state", TaskState.RUNNING, QueryComparisonOperator.EQUAL));
		
		return EntityManagerFacade.findPOJOByQueryParameters(
				TaskExecutionContext.class, QueryLogicalOperator.AND, params, null, null, null);
	}
	
	/**
	 * Same filters without the RUNNING state check, ordered by scheduledTime ascending.
	 */
	public List<TaskExecutionContext> getTasksByAgentAndTaskClass(Agent agent,
			List<Class<? extends Task>> taskClassList){
		List<QueryParameter<?>> params = new ArrayList<QueryParameter<?>>();
		
		if(agent == null) {
			return new ArrayList<TaskExecutionContext>();
		}
		
		if(taskClassList != null) {
			params.add(new QueryParameter("taskClass", "taskClass", taskClassList, QueryComparisonOperator.IN));
		}
		
		params.add(new QueryParameter("agent", "agent", agent, QueryComparisonOperator.EQUAL));
		
		return EntityManagerFacade.findPOJOByQueryParameters(
				TaskExecutionContext.class, QueryLogicalOperator.AND, params, null, QueryOrderByType.ASCENDING, "scheduledTime");
	}
	
	/**
	 * Native SQL. Parameters, in order: state ordinal, time, task id string, then the agent UUID's
	 * least and most significant 64-bit halves, which match the AGENTIDLEAST and AGENTIDMOST
	 * columns.
	 */
	public static final String UPDATE_BACKUP_COL_SQL = "UPDATE R1DERBYUSER.AGENT SET AGENTBACKUPSUCCESSFUL =? "
			+ " , LASTBACKTIME =? "
			+ " , LASTBACKTASKID =? "
			+ " WHERE AGENTIDLEAST=? AND AGENTIDMOST=? ";
	public static final String UPDATE_CLOUD_BACKUP_COL_SQL = "UPDATE R1DERBYUSER.AGENT SET AGENTCLOUDBACKUPSUCCESSFUL =? "
			+ " , LASTCLOUDBACKTIME =? "
			+ " , LASTCLOUDBACKTASKID =? "
			+ " WHERE AGENTIDLEAST=? AND AGENTIDMOST=? ";
	public static final String UPDATE_VERIFICATION_COL_SQL = "UPDATE R1DERBYUSER.AGENT SET AGENTVERIFICATIONBACKUPSUCCESSFUL =? "
			+ " , LASTVERIFICATIONTIME =? "
			+ " , LASTVERIFICATIONTASKID =? "
			+ " WHERE AGENTIDLEAST=? AND AGENTIDMOST=? ";

	public static final String UPDATE_LTA_COL_SQL = "UPDATE R1DERBYUSER.AGENT SET AGENTLTASUCCESSFUL =? "
			+ " , LASTLTATIME =? "
			+ " , LASTLTATASKID =? "
			+ " WHERE AGENTIDLEAST=? AND AGENTIDMOST=? ";
	
	public static final String UPDATE_DEPLOYMENT_COL_SQL = "UPDATE R1DERBYUSER.AGENT SET AGENTDEPLOYMENTSUCCESSFUL =? "
			+ " , LASTDEPLOYMENTTIME =? "
			+ " , LASTDEPLOYMENTTASKID =? "
			+ " WHERE AGENTIDLEAST=? AND AGENTIDMOST=? ";
	
	
	
	/**
	 * The update*State methods differ only in which column trio their SQL constant writes.
	 */
	public void updateBackupState(Agent a, com.dalralin.backup.server.om.entity.Agent.AgentState agentState, Date lastBackup, UUID taskID)  {
		updateAgentState(a, UPDATE_BACKUP_COL_SQL, agentState, lastBackup, taskID);
	}
	
	public void updateCloudBackupState(Agent a, com.dalralin.backup.server.om.entity.Agent.AgentState cloudBackupState, Date lastCloudBackup, UUID taskID)  {
		updateAgentState(a, UPDATE_CLOUD_BACKUP_COL_SQL, cloudBackupState, lastCloudBackup, taskID);
	}
	
	public void updateVerificationState(Agent a, com.dalralin.backup.server.om.entity.Agent.AgentState verificationState, Date lastVerification, UUID taskID)  {
		updateAgentState(a, UPDATE_VERIFICATION_COL_SQL, verificationState, lastVerification, taskID);
	}
	
	public void updateLTAState(Agent a, com.dalralin.backup.server.om.entity.Agent.AgentState ltaState, Date lastLTA, UUID taskID)  {
		updateAgentState(a, UPDATE_LTA_COL_SQL, ltaState, lastLTA, taskID);
	}

	public void updateRemoteDeploymentState(Agent a, com.dalralin.backup.server.om.entity.Agent.AgentState remoteDeploymentState, Date lastDeployment, UUID taskID)  {
		updateAgentState(a, UPDATE_DEPLOYMENT_COL_SQL, remoteDeploymentState, lastDeployment, taskID);
	}
	
	/**
	 * Sets the backup, cloud backup, verification and deployment success columns to 0 for one
	 * agent. Times, task ids and the LTA column are not listed.
	 */
	public static final String RESET_AGENT_STATE_COLS_SQL = "UPDATE R1DERBYUSER.AGENT SET AGENTBACKUPSUCCESSFUL =0 "
			+ " , AGENTCLOUDBACKUPSUCCESSFUL =0 "
			+ " , AGENTVERIFICATIONBACKUPSUCCESSFUL =0 "
			+ " , AGENTDEPLOYMENTSUCCESSFUL =0 "
			+ " WHERE AGENTIDLEAST=? AND AGENTIDMOST=? ";
	
	/**
	 * A null id returns at once. Errors are logged, not thrown. The updated event fires only after
	 * a successful update, and only if the agent still exists.
	 */
	public void resetAgentStates(UUID agentID)  {
		if(agentID == null) return;
		
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			
			Query query = em.createNativeQuery(RESET_AGENT_STATE_COLS_SQL);
			query.setParameter(1, agentID.getLeastSignificantBits());
			query.setParameter(2, agentID.getMostSignificantBits());
			
			query.executeUpdate();
			pc.finished();
			
			Agent a = getAgentById(agentID);
			if(a != null) {
				EventFacade.make().fireAgentUpdated(a); // once reset is done refresh the page
			}
		}catch(Exception e) {
			logger.error(e, "Errors.failed-to-save-protected-machine-state");
		}
		finally {
			pc.close();
		}
	}
	
	/**
	 * newState is stored by ordinal, so reordering the AgentState constants changes the meaning of
	 * existing rows. A null taskId is written as an empty string. Failures are logged and
	 * swallowed, so the caller gets no sign that the state was not saved.
	 */
	public void updateAgentState(Agent agent, String sqlQuery, com.dalralin.backup.server.om.entity.Agent.AgentState newState, Date newStartTime, UUID taskId)  {
		if(agent == null) return;
			
		
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			
			
			EntityManager em = pc.getEm();
			Query query = em.createNativeQuery(sqlQuery);
			query.setParameter(1, newState.ordinal());
			query.setParameter(2, newStartTime);
			query.setParameter(3, (taskId==null) ? "":taskId.toString());
			query.setParameter(4, agent.getId().getLeastSignificantBits());
			query.setParameter(5, agent.getId().getMostSignificantBits());
			
			query.executeUpdate();
			pc.finished();
			
			Agent a = getAgentById(agent.getId());
			if(a != null) {
				EventFacade.make().fireAgentUpdated(a); // once the state is saved refresh the page
			}
		}catch(Exception e) {
			logger.error(e, "Errors.failed-to-save-protected-machine-state");
		}
		finally {
			pc.close();
		}
	}
	
	/**
	 * Only regular files whose names parse as UUIDs count. A missing notes directory gives an
	 * empty set.
	 */
	public Set<UUID> getAgentsWithNotes(){
		Set<UUID> ret = new HashSet<UUID>();
		
		File dir = new File(NOTES_PATH);
		// if the directory does not exist, return
		if (!dir.exists()) return ret;
	
		for (File file : dir.listFiles()) {
			if (file.exists() && file.isFile()) {
				try {
					UUID fileName = UUID.fromString(file.getName());
					 ret.add(fileName);
				}catch (Exception e) {
					// not a valid uuid so not even going to add it.
				}
			}
		}
		
		return ret;
	}

	/**
	 * Built as configDir/notes/servers using the platform separator. Each agent has one file
	 * there, named by its id.
	 */
	public static final String NOTES_PATH = GlobalUtil.configDir + System.getProperty("file.separator") + "notes"+System.getProperty("file.separator") + "servers";
	
	/**
	 * Ignored when the agent or its id is null. Otherwise the notes are saved and the agent
	 * updated event fires.
	 */
	public void saveAgentNotes(String notesPath,
			Agent a, List<?> notesList) throws AgentException {
		if(a!=null && a.getId() != null) {
			saveNotes(notesPath, a.getId().toString(), notesList);
			EventFacade.make().fireAgentUpdated(a);
		}
	}


	/**
	 * Creates the directory if needed. An empty list deletes the file instead of writing an empty
	 * array. Otherwise the list is written as JSON, replacing any earlier content.
	 */
	public void saveNotes(String path, String fileName, List<?> notesList) throws AgentException {
		File dir = new File(path);
		if(!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(path+System.getProperty("file.separator")+fileName);
		
		//If the list is empty - this means we delete everything
		if(notesList.isEmpty()) {
			file.delete();
			return;
		}
		
		ObjectMapper mapper = new ObjectMapper();
		try {
			mapper.writeValue(file, notesList);
		} catch (IOException e) {
			throw new AgentException(e, "Errors.failed-to-save-data", file.getName());
		}
	}

	/**
	 * Directory for alert files. buildAlertNotificationPath appends a separator and the file name
	 * to it.
	 */
	public static final String ALERT_NOTIFICATION_PATH = GlobalUtil.getDataDir() +System.getProperty("file.separator")+ "alertNotification"+System.getProperty("file.separator");
	/**
	 * A file name must be a UUID, an underscore and a suffix, and must not end with a tilde.
	 * Example: a 36-character UUID followed by _DataProtectionPolicyTask matches, but the same
	 * name ending in ~ does not.
	 */
	public static final String ALERT_FILE_REGEX = "([a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12})_(.*)(?<!\\~)$";
    public static final Pattern ALERT_FILE_PATTERN = Pattern.compile(ALERT_FILE_REGEX);
	
   /**
    * Non-super users only see alerts whose agent id, after translateUUID, belongs to one of their
    * editable agents. Alerts with no agent id are hidden from them. path is used only for the
    * directory check; the alerts are read from ALERT_NOTIFICATION_PATH.
    */
   private List<AlertNotification> getAgentsWithAlert(String path, User u ) {
		List<AlertNotification> ret = new ArrayList<AlertNotification>();
		
		// if the user is null, return a empty list
		if (null == u) return ret;
		
		File dir = new File(path);
		// if the directory does not exist, return
		if (!dir.exists()) {
			dir.mkdirs();
			return ret;
		}
		
		if(u.isSuperUser()) {
			return getAllAlertNotification();
		}else {
			
			List<Agent> allowedAgents = UserFacade.make().getEditableAgents(u);
			Set<UUID> allowedUUIDs = new HashSet<UUID>();
			for(Agent a: allowedAgents) {
				allowedUUIDs.add(a.getId());
			}
			
			CDPServerFacade facade = CDPServerFacade.make();
			for (AlertNotification n : getAllAlertNotification()) {
				if( n.getAgentID() != null ) {
					if(allowedUUIDs.contains(facade.translateUUID(n.getAgentID()))) {
						ret.add(n);
					}
				}
			}
			
			
		}
		return ret;
	}
	
	/**
	 * Reads every matching file as JSON, and unreadable or unparsable files are silently skipped.
	 * A missing directory is created and an empty list returned.
	 */
	public List<AlertNotification> getAllAlertNotification(){
		List<AlertNotification> ret = new ArrayList<AlertNotification>();
		
	
		File dir = new File(ALERT_NOTIFICATION_PATH);
		// if the directory does not exist, return
		if (!dir.exists()) {
			dir.mkdirs();
			return ret;
		}
		
		ObjectMapper mapper = new ObjectMapper();
		for (File file : dir.listFiles()) {
			if (file.exists() && file.isFile()) {
				try {
					java.util.regex.Matcher matcher = ALERT_FILE_PATTERN.matcher(file.getName());
				
					if (matcher.matches()) {
						String contentString = new String(Files.readAllBytes(Paths.get(file.getAbsolutePath())));
						AlertNotification alert = mapper.readValue(contentString, AlertNotification.class);
						ret.add(alert);
					}
				}catch (Exception e) {
				}
				
			}
		}
		
		return ret;
	}

	public List<AlertNotification> getAlertNotificationForUser( User u ) {
		return getAgentsWithAlert(ALERT_NOTIFICATION_PATH, u);
	}

	/**
	 * Writes the alert to its computed path, replacing any earlier alert with the same id and task
	 * type, then fires the notifications-updated event.
	 */
	public void saveNotificationAlert(AlertNotification newAlert) throws AgentException {
		String fileName = buildAlertNotificationPath(newAlert);
		
		File file = new File(fileName);
		ObjectMapper mapper = new ObjectMapper();
		try {
			mapper.writeValue(file, newAlert);
			EventFacade.make().fireAlertNotificationsUpdated(newAlert);
		} catch (IOException e) {
			throw new AgentException(e,"Errors.Main.failed-to-save-alert-notification");
		}
		
	}
	
	/**
	 * Deletes one alert at a time, so each deletion fires its own update event.
	 */
	public void deleteAllAlerts( List<AlertNotification>alertList ) {
		for (AlertNotification alert :alertList ) {
			deleteAlertNotification(alert);
		}
	}
	
	/**
	 * A missing file returns without firing an event. A failed delete is logged, and the event
	 * still fires.
	 */
	public void deleteAlertNotification(AlertNotification anAlert) {
		String fileName = buildAlertNotificationPath(anAlert);
		
		File file = new File(fileName);
		// if no file with fileName just return.
		if (!file.exists()) return;
		
		if( !file.delete() ) {
			logger.error("Errors.Main.failed-to-remove-alert-notification");
		}
		
		EventFacade.make().fireAlertNotificationsUpdated(anAlert);
		
		return;
		
	}

	/**
	 * The file name is the agent id, or the task execution id when there is no agent, then an
	 * underscore and the task type's simple name. There is therefore at most one alert file per id
	 * and task type. Without a task type, an empty string is returned.
	 */
	private String buildAlertNotificationPath(AlertNotification annAlertNotification) {
		
		if( null != annAlertNotification && null != annAlertNotification.getTaskType() ) {
			if(null == annAlertNotification.getAgentID()) {
				// no agent: name the file after the task execution
				return ALERT_NOTIFICATION_PATH + System.getProperty("file.separator") + annAlertNotification.getTaskExecutionID().toString()+ "_" + annAlertNotification.getTaskType().getSimpleName();
			}else  {
				return ALERT_NOTIFICATION_PATH + System.getProperty("file.separator") + annAlertNotification.getAgentID().toString()+ "_" + annAlertNotification.getTaskType().getSimpleName();
			}
		}else {
			return "";
		}
			
	}
	
	/**
	 * Reads the Windows file, then the Linux file; a failure on either fails the whole call.
	 */
	public List<AgentInstallerInfo> getAgentInstallerInfo() throws AgentException {
		List<AgentInstallerInfo> agentInstallerInfos = new ArrayList<AgentInstallerInfo>();
		agentInstallerInfos.add(getAgentInstallerVersion(WINDOWS_AGENT_INSTALLER_VERSION));
		agentInstallerInfos.add(getAgentInstallerVersion(LINUX_AGENT_INSTALLER_VERSION));

		return agentInstallerInfos;
	}

	/**
	 * Reads only the first line and splits it on colons; exactly two parts are required. Example:
	 * first:second gives OS type first and version second, while an empty file or a:b:c fails with
	 * invalid-installer-version.
	 */
	public AgentInstallerInfo getAgentInstallerVersion(String path) throws AgentException {
		File f = new File(path);
		String[] agentInstallerInfo = {};
		try(BufferedReader reader = new BufferedReader(new FileReader(f))){
			String line = reader.readLine();
			if( null!= line && !line.isEmpty()) {
				agentInstallerInfo = line.split(":");
			}
		} catch (IOException e) {
			throw new AgentException(e,"Errors.failed-to-get-agent-installer-version", e.getMessage());
		}
		
		if (agentInstallerInfo.length != 2) {
			throw new AgentException("Errors.invalid-installer-version", path);
		}
		
		AgentInstallerInfo aii = new AgentInstallerInfo();
		aii.setOsType(agentInstallerInfo[0]);
		aii.setVersion(agentInstallerInfo[1]);
		
		return aii;
	}
	
}
