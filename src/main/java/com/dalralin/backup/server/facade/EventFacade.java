/*
 * Publishes change notifications about backup-server objects onto named event queues, one queue
 * name per kind of object, each event carrying an action string and usually the changed object as
 * payload. A single shared instance comes from make, and each method that publishes looks up its
 * queue by name through EventQueues and hands it a newly built event. Some notifications cascade.
 * Disk-safe changes republish their volume, recovery- and archive-point creates and updates
 * republish their disk safe, volume updates can republish each disk safe on the volume, agent
 * updates and deletes request a license reread, and volume deletion republishes the volume's users
 * and groups. Boolean flags on the cascading overloads keep a volume update and a disk-safe update
 * from triggering each other in a loop.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.SbmRestartThread;
import com.dalralin.backup.server.cache.DiskSafeCacheEntry;
import com.dalralin.backup.server.cache.VirtualizationCache;
import com.dalralin.backup.server.cache.VolumeCacheEntry;
import com.dalralin.backup.server.event.AgentEvent;
import com.dalralin.backup.server.event.AlertNotificationEvent;
import com.dalralin.backup.server.event.ArchivePointActionEvent;
import com.dalralin.backup.server.event.ArchivePointEvent;
import com.dalralin.backup.server.event.DiskSafeCacheEvent;
import com.dalralin.backup.server.event.DiskSafeEvent;
import com.dalralin.backup.server.event.Event;
import com.dalralin.backup.server.event.EventQueues;
import com.dalralin.backup.server.event.GroupEvent;
import com.dalralin.backup.server.event.LicensingEvent;
import com.dalralin.backup.server.event.PairedCDPServerEvent;
import com.dalralin.backup.server.event.PolicyEvent;
import com.dalralin.backup.server.event.PolicyInfoEvent;
import com.dalralin.backup.server.event.RecoveryPointEvent;
import com.dalralin.backup.server.event.RestartEvent;
import com.dalralin.backup.server.event.StatsEvent;
import com.dalralin.backup.server.event.TaskHistoryEvent;
import com.dalralin.backup.server.event.UserEvent;
import com.dalralin.backup.server.event.VirtualizationCacheEvent;
import com.dalralin.backup.server.event.VolumeCacheEvent;
import com.dalralin.backup.server.event.VolumeEvent;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.facade.policy.info.PolicyInfo;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.ArchivePointAction;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.PairedCDPServer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

/**
 * Holds no per-instance state, so the methods can be called in any order and from any caller that
 * holds the shared instance.
 */
public class EventFacade {
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(EventFacade.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(EventFacade.class);
	/**
	 * Created lazily by make and kept for the life of the class loader.
	 */
	private static EventFacade instance = null;
	
	/**
	 * Synchronized so that two threads calling at the same moment cannot both see null and build
	 * two instances; later calls return the same object.
	 */
	public static synchronized EventFacade make() {
		if(instance == null) {
			instance = new EventFacade();
		}
		return instance;
	}
	
	/**
	 * Publishes diskSafeCreated, then republishes the owning volume with updateDiskSafes false, so
	 * the volume's other disk safes are not re-announced.
	 */
	public void fireDiskSafeCreated(DiskSafePointer diskSafePointer) {
		EventQueues.lookup("diskSafeEventQueue", true).publish(
				new DiskSafeEvent("diskSafeCreated", diskSafePointer)
				);
		// A disk safe with no volume produces only the disk-safe event.
		if(diskSafePointer.getVolume() != null) {
			this.fireVolumeUpdated(diskSafePointer.getVolume(), false);
		}
	}
	
	/**
	 * The single-argument form always cascades to the volume, so callers that do not pass a flag
	 * still get the volume refreshed.
	 */
	public void fireDiskSafeUpdated(DiskSafePointer diskSafePointer) {
		this.fireDiskSafeUpdated(diskSafePointer, true);
	}
	
	/**
	 * updateVolume is a boxed Boolean and is unboxed in the condition below, so passing null
	 * throws NullPointerException after the disk-safe event has already been published.
	 */
	public void fireDiskSafeUpdated(DiskSafePointer diskSafePointer, Boolean updateVolume) {
		EventQueues.lookup("diskSafeEventQueue", true).publish(
				new DiskSafeEvent("diskSafeUpdated", diskSafePointer)
				);

		// Passing false here is what breaks the cycle. fireVolumeUpdated(volume, true) calls back
		// into this method with false, so a volume update fans out to its disk safes once and
		// stops there.
		if(updateVolume && diskSafePointer.getVolume() != null) {
			this.fireVolumeUpdated(diskSafePointer.getVolume(), false);
		}
	}
	
	/**
	 * Same shape as the other disk-safe lifecycle methods: one event on the disk-safe queue, then
	 * a volume update without disk-safe fan-out when a volume is attached.
	 */
	public void fireDiskSafeDeleted(DiskSafePointer diskSafePointer) {
		EventQueues.lookup("diskSafeEventQueue", true).publish(
				new DiskSafeEvent("diskSafeDeleted", diskSafePointer)
				);
		
		if(diskSafePointer.getVolume() != null) {
			this.fireVolumeUpdated(diskSafePointer.getVolume(), false);
		}
	}
	
	public void fireDiskSafeRemoved(DiskSafePointer diskSafePointer) {
		EventQueues.lookup("diskSafeEventQueue", true).publish(
				new DiskSafeEvent("diskSafeRemoved", diskSafePointer)
				);
		
		if(diskSafePointer.getVolume() != null) {
			this.fireVolumeUpdated(diskSafePointer.getVolume(), false);
		}
	}
	
	public void fireDiskSafeOpened(DiskSafePointer diskSafePointer) {
		EventQueues.lookup("diskSafeEventQueue", true).publish(
				new DiskSafeEvent("diskSafeOpened", diskSafePointer)
				);

		if(diskSafePointer.getVolume() != null) {
			this.fireVolumeUpdated(diskSafePointer.getVolume(), false);
		}
	}

	public void fireDiskSafeClosed(DiskSafePointer diskSafePointer) {
		EventQueues.lookup("diskSafeEventQueue", true).publish(
				new DiskSafeEvent("diskSafeClosed", diskSafePointer)
				);
		
		if(diskSafePointer.getVolume() != null) {
			this.fireVolumeUpdated(diskSafePointer.getVolume(), false);
		}
	}
	

	/**
	 * Cache-entry events share the disk-safe queue with the pointer events and are told apart only
	 * by their action string and event type. They do not cascade to the volume.
	 */
	public void fireDiskSafeCacheEntryUpdated(
			DiskSafeCacheEntry diskSafeCacheEntry) {
		EventQueues.lookup("diskSafeEventQueue", true).publish(
				new DiskSafeCacheEvent("diskSafeCacheEntryUpdated", diskSafeCacheEntry)
				);
	}

	public void fireDiskSafeCacheEntryRemoved(
			DiskSafeCacheEntry diskSafeCacheEntry) {
		EventQueues.lookup("diskSafeEventQueue", true).publish(
				new DiskSafeCacheEvent("diskSafeCacheEntryRemoved", diskSafeCacheEntry)
				);
	}
	
	/**
	 * Publishes on the recovery-point queue, then re-fetches the owning disk safe by ID so
	 * listeners on the disk-safe queue also see the change.
	 */
	public void fireRecoveryPointCreated(RecoveryPointInfo rpi) {
		EventQueues.lookup("recoveryPointEventQueue", true).publish(
				new RecoveryPointEvent("recoveryPointCreated", rpi)
				);
		// The chain for one call is recoveryPointCreated, then diskSafeUpdated, then volumeUpdated
		// if the disk safe has a volume. The flags stop it there, so one recovery point produces
		// at most three events.
		this.fireDiskSafeUpdated(DiskSafeFacade.make().getDiskSafePointerById(rpi.getDiskSafePointerID()));
	}
	
	public void fireRecoveryPointUpdated(RecoveryPointInfo rpi) {
		EventQueues.lookup("recoveryPointEventQueue", true).publish(
				new RecoveryPointEvent("recoveryPointUpdated", rpi)
				);
		this.fireDiskSafeUpdated(DiskSafeFacade.make().getDiskSafePointerById(rpi.getDiskSafePointerID()));
	}

	
	/**
	 * Only the recovery-point event is published here; no disk-safe or volume update follows.
	 */
	public void fireRecoveryPointDeleted(RecoveryPointInfo rpi) {
		EventQueues.lookup("recoveryPointEventQueue", true).publish(
				new RecoveryPointEvent("recoveryPointDeleted", rpi)
				);
	}
	
	
	/**
	 * Mirrors the recovery-point methods: publish the archive-point event, then republish the disk
	 * safe found by the stored pointer ID.
	 */
	public void fireArchivePointCreated(ArchivePointInfo archivePointInfo) {
		EventQueues.lookup("archivePointEventQueue", true).publish(
				new ArchivePointEvent("archivePointCreated", archivePointInfo)
				);
		this.fireDiskSafeUpdated(DiskSafeFacade.make().getDiskSafePointerById(archivePointInfo.getDiskSafePointerID()));
	}
	
	public void fireArchivePointUpdated(ArchivePointInfo archivePointInfo) {
		EventQueues.lookup("archivePointEventQueue", true).publish(
				new ArchivePointEvent("archivePointUpdated", archivePointInfo)
				);
		this.fireDiskSafeUpdated(DiskSafeFacade.make().getDiskSafePointerById(archivePointInfo.getDiskSafePointerID()));
	}
	
	/**
	 * Action events go to their own queue and do not republish the disk safe.
	 */
	public void fireArchivePointActionCreated(ArchivePointAction archivePointAction) {
		EventQueues.lookup("archivePointActionEventQueue", true).publish(
				new ArchivePointActionEvent("archivePointActionCreated", archivePointAction)
				);
	}

	public void fireVolumeCreated(Volume volume) {
		EventQueues.lookup("volumeEventQueue", true).publish(
				new VolumeEvent("volumeCreated", volume)
				);
	}

	/**
	 * Defaults to fanning out to each disk safe on the volume.
	 */
	public void fireVolumeUpdated(Volume volume) {
		this.fireVolumeUpdated(volume, true);
	}
	
	/**
	 * With updateDiskSafes true, each disk safe returned by DiskSafeFacade for this volume gets a
	 * diskSafeUpdated event after the volumeUpdated event. For a volume with three disk safes, one
	 * call publishes four events.
	 */
	public void fireVolumeUpdated(Volume volume, boolean updateDiskSafes) {
		EventQueues.lookup("volumeEventQueue", true).publish(
				new VolumeEvent("volumeUpdated", volume)
				);
		
		if(updateDiskSafes) {
			List<DiskSafePointer> diskSafePointers = DiskSafeFacade.make().getDiskSafePointersForVolume(volume);
			for(DiskSafePointer diskSafePointer: diskSafePointers) {
				// false stops each disk safe from publishing the same volume again.
				this.fireDiskSafeUpdated(diskSafePointer, false);
			}
		}
	}
	
	/**
	 * After the volume event, each user and group linked to the volume is republished as updated
	 * so their listeners can drop the volume.
	 */
	public void fireVolumeDeleted(Volume volume) {
		EventQueues.lookup("volumeEventQueue", true).publish(
				new VolumeEvent("volumeDeleted", volume)
				);
		// The collections are copied into new lists before iteration, and a null collection is
		// skipped rather than passed on.
		if(volume.getUsers() != null)
			fireUsersUpdated(new ArrayList<User>(volume.getUsers()));
		if(volume.getGroups() != null)
			fireGroupsUpdated(new ArrayList<Group>(volume.getGroups()));
	}
	
	public void fireVolumeRemoved(Volume volume) {
		EventQueues.lookup("volumeEventQueue", true).publish(
				new VolumeEvent("volumeRemoved", volume)
				);
	}

	public void fireVolumeCacheEntryUpdated(VolumeCacheEntry volumeCacheEntry) {
		EventQueues.lookup("volumeEventQueue", true).publish(
				new VolumeCacheEvent("volumeCacheEntryUpdated", volumeCacheEntry)
				);
	}

	public void fireVolumeCacheEntryRemoved(VolumeCacheEntry volumeCacheEntry) {
		EventQueues.lookup("volumeEventQueue", true).publish(
				new VolumeCacheEvent("volumeCacheEntryRemoved", volumeCacheEntry)
				);
	}

	public void fireAgentCreated(Agent agent) {
		EventQueues.lookup("agentEventQueue", true).publish(
				new AgentEvent("agentCreated", agent)
				);
	}
	
	/**
	 * Unlike fireAgentCreated, updating or deleting an agent also asks licensing listeners to
	 * reread the license.
	 */
	public void fireAgentUpdated(Agent agent) {
		EventQueues.lookup("agentEventQueue", true).publish(
				new AgentEvent("agentUpdated", agent)
				);
		this.fireRereadLicenseEvent();
	}
	
	public void fireAgentDeleted(Agent agent) {
		EventQueues.lookup("agentEventQueue", true).publish(
				new AgentEvent("agentDeleted", agent)
				);
		this.fireRereadLicenseEvent();
	}
	
	public void fireLicenseInformationUpdate(LicenseInfoSpec licenseInfoSpec) {
		EventQueues.lookup("licensingEventQueue", true).publish(
				new LicensingEvent("licensingUpdated", licenseInfoSpec)
				);
	}
	
	/**
	 * Carries no payload; the action string alone tells listeners to reread.
	 */
	public void fireRereadLicenseEvent() {
		EventQueues.lookup("licensingEventQueue", true).publish(
				new LicensingEvent("rereadLicense", null)
				);
	}

	/**
	 * The three task-history methods share one queue and differ only in the action string.
	 */
	public void fireTaskHistoryCreateTask(TaskExecutionContext tec) {
		EventQueues.lookup("taskHistoryEventQueue", true).publish(
				new TaskHistoryEvent("taskHistoryCreated", tec)
				);
	}

	public void fireTaskHistoryUpdateTask(TaskExecutionContext tec) {
		EventQueues.lookup("taskHistoryEventQueue", true).publish(
				new TaskHistoryEvent("taskHistoryUpdated", tec)
				);
	}
	
	public void fireTaskHistoryDeleteTask(TaskExecutionContext tec) {
		EventQueues.lookup("taskHistoryEventQueue", true).publish(
				new TaskHistoryEvent("taskHistoryDeleted", tec)
				);
	}

	public void fireUserCreated(User user) {
		EventQueues.lookup("userEventQueue", true).publish(
				new UserEvent("userCreated", user)
				);
	}
	
	public void fireUserUpdated(User user) {
		EventQueues.lookup("userEventQueue", true).publish(
				new UserEvent("userUpdated", user)
				);
	}
	
	/**
	 * A null list is ignored; each user gets its own userUpdated event, in list order.
	 */
	public void fireUsersUpdated(List<User> users) {
		if(users == null) return;
		for(User user: users) {
			this.fireUserUpdated(user);
		}
	}
	
	public void fireUserDeleted(User user) {
		EventQueues.lookup("userEventQueue", true).publish(
				new UserEvent("userDeleted", user)
				);
	}
	
	public void fireGroupCreated(Group group) {
		EventQueues.lookup("groupEventQueue", true).publish(
				new GroupEvent("groupCreated", group)
				);
	}
	
	public void fireGroupUpdated(Group group) {
		EventQueues.lookup("groupEventQueue", true).publish(
				new GroupEvent("groupUpdated", group)
				);
	}
	
	/**
	 * Same pattern as fireUsersUpdated: null is ignored and one groupUpdated event is published
	 * per group.
	 */
	public void fireGroupsUpdated(List<Group> groups) {
		if(groups == null) return;
		for(Group group: groups) {
			this.fireGroupUpdated(group);
		}
	}
	
	public void fireGroupDeleted(Group group) {
		EventQueues.lookup("groupEventQueue", true).publish(
				new GroupEvent("groupDeleted", group)
				);
		
	}
	
	public void firePolicyCreated(DataProtectionPolicy dataProtectionPolicy) {
		EventQueues.lookup("policyEventQueue", true).publish(
				new PolicyEvent("policyCreated", dataProtectionPolicy)
				);
	}
	
	public void firePolicyUpdated(DataProtectionPolicy dataProtectionPolicy) {
		EventQueues.lookup("policyEventQueue", true).publish(
				new PolicyEvent("policyUpdated", dataProtectionPolicy)
				);
	}

	public void firePolicyDeleted(DataProtectionPolicy dataProtectionPolicy) {
		EventQueues.lookup("policyEventQueue", true).publish(
				new PolicyEvent("policyDeleted", dataProtectionPolicy)
				);
	}
	
	public void firePolicyInfoUpdated(PolicyInfo pi) {
		EventQueues.lookup("policyInfoEventQueue", true).publish(
				new PolicyInfoEvent("policyInfoUpdated", pi)
				);
	}
	
	/**
	 * Resolves the policy that applies to this task's disk safe and republishes it. The method
	 * returns silently, with nothing published, if the task has no disk safe, if no policy is
	 * found, or if the lookup throws PolicyException.
	 */
	public void firePolicyUpdated(DiskSafeTaskInstance disk) {
		DiskSafePointer ptr = disk.getDiskSafePointer();
		if(ptr == null)
			return;
		DataProtectionPolicy policy;
		// The PolicyException is swallowed, so callers get no signal that the lookup failed.
		try {
			policy = PolicyFacade.getInstance().fetchDataProtectionPolicy(ptr);
			if(policy == null) return;
		} catch (PolicyException e) {
			return;
		}
		this.firePolicyUpdated(policy);
	}
	
	/**
	 * Convenience form for callers holding only a task ID; an unknown ID publishes nothing.
	 */
	public void firePolicyUpdated(UUID taskId) {
		DiskSafeTaskInstance disk =  DiskSafeFacade.make().getDiskSafeTaskInstance(taskId);
		if(disk != null) {
			this.firePolicyUpdated(disk);
		}
	}
	
	/**
	 * The stats methods all go through fireStatsEvent, so the action string passed there is the
	 * only thing that separates one widget's stats from another on the shared queue.
	 */
	public void fireRestoresStatsUpdated(StatsFacade.RestoresWidgetStats restoresStats) {
		this.fireStatsEvent("restoreStatsUpdated", restoresStats);
	}

	public void fireServersStatsUpdated(StatsFacade.ServersWidgetStats serverStats) {
		this.fireStatsEvent("serversStatsUpdated", serverStats);
	}

	public void fireCurrentLicensesStatsUpdated(StatsFacade.CurrentLicensesWidgetStats currentLicensesStats) {
		this.fireStatsEvent("restoreStatsUpdated", currentLicensesStats);
	}
	
	/**
	 * Generic entry point for the stats queue; any Serializable payload is accepted as is.
	 */
	public void fireStatsEvent(String action, Serializable stat) {
		EventQueues.lookup("statsEventQueue", true).publish(
				new StatsEvent(action, stat)
				);
		
	}
	/**
	 * The three paired-server methods share one queue and differ only in the action string.
	 */
	public void firePairedCDPServerCreated(PairedCDPServer pairedCDPServer) {
		EventQueues.lookup("pairedCDPServerEventQueue", true).publish(
				new PairedCDPServerEvent("pairedCDPServerCreated", pairedCDPServer)
				);
	}

	public void firePairedCDPServerEdited(PairedCDPServer pairedCDPServer) {
		EventQueues.lookup("pairedCDPServerEventQueue", true).publish(
				new PairedCDPServerEvent("pairedCDPServerEdited", pairedCDPServer)
				);
	}

	public void firePairedCDPServerDeleted(PairedCDPServer pairedCDPServer) {
		EventQueues.lookup("pairedCDPServerEventQueue", true).publish(
				new PairedCDPServerEvent("pairedCDPServerDeleted", pairedCDPServer)
				);
	}
	
	/**
	 * The three VM methods share one queue and differ only in the action string.
	 */
	public void fireVmCreated(VirtualizationCache.VMCacheEntry entry) {
		EventQueues.lookup("vmEventQueue", true).publish(
				new VirtualizationCacheEvent("vmCreated", entry)
				);
	}

	public void fireVmUpdated(VirtualizationCache.VMCacheEntry entry) {
		EventQueues.lookup("vmEventQueue", true).publish(
				new VirtualizationCacheEvent("vmUpdated", entry)
				);
	}

	public void fireVmDeleted(VirtualizationCache.VMCacheEntry entry) {
		EventQueues.lookup("vmEventQueue", true).publish(
				new VirtualizationCacheEvent("vmDeleted", entry)
				);
	}
	
	public void fireAlertNotificationsUpdated(AlertNotification alert) {
		EventQueues.lookup("alertNotificationEventQueue", true).publish(
				new AlertNotificationEvent("alertNotificationUpdated", alert)
				);
	}
	
	/**
	 * The restart methods all use one queue. The initiated, cancelled and conditions-complete
	 * events carry no payload, the update carries the progress object, and the failure carries the
	 * exception.
	 */
	public void fireServiceRestartInitiated() {
		EventQueues.lookup("restartEventQueue", true).publish(
				new RestartEvent("restartServiceRestartInitiated")
				);
	}
	
	public void fireServiceRestartUpdate(SbmRestartThread.RestartUpdate restartUpdate) {
		EventQueues.lookup("restartEventQueue", true).publish(
				new RestartEvent("restartUpdate", restartUpdate)
				);
	}
	
	public void fireServiceRestartFailed(Exception e) {
		EventQueues.lookup("restartEventQueue", true).publish(
				new RestartEvent("restartServiceRestartFailed", e)
				);
	}
	
	public void fireServiceRestartCancelled() {
		EventQueues.lookup("restartEventQueue", true).publish(
				new RestartEvent("restartServiceRestartCancelled")
				);
	}
	
	public void fireServiceRestartConditionsComplete() {
		EventQueues.lookup("restartEventQueue", true).publish(
				new RestartEvent("restartConditionsComplete")
				);
	}
	
	/**
	 * Maintenance-mode changes use the base Event type with a null payload, so listeners act on
	 * the action string alone.
	 */
	public void fireMaintenanceModeEnabled() {
		EventQueues.lookup("maintenanceModeEventQueue", true).publish(
				new Event<Object>("maintenanceModeEnabled", null)
				);
	}
	
	public void fireMaintenanceModeDisabled() {
		EventQueues.lookup("maintenanceModeEventQueue", true).publish(
				new Event<Object>("maintenanceModeDisabled", null)
				);
	}
	
}
