/*
 * Relays server-side events and periodic polling results into ZK application-scoped event queues,
 * so that every open browser desktop sees live changes. ZK calls init each time a desktop is
 * created. That call sets up the queue map and the internal listeners once, starts one shared
 * background thread, and records the desktop unless its path is excluded. The internal listeners
 * turn named server events into ZK events on the application queue of the same name, usually
 * wrapping the payload in a Selectable type. Every five seconds the thread reads the request paths
 * of the tracked desktops and polls only the data those pages show. Web-app cleanup raises the
 * shutdown flag, stops the thread and drops the queue map.
 */
package com.dalralin.backup.server.web;

import com.dalralin.backup.server.cache.CacheEntry;
import com.dalralin.backup.server.cache.CacheUpdateException;
import com.dalralin.backup.server.cache.NativeDiskCache;
import com.dalralin.backup.server.cache.NativeDiskCacheEntry;
import com.dalralin.backup.server.cache.SigarDiskCache;
import com.dalralin.backup.server.cache.SigarDiskCacheEntry;
import com.dalralin.backup.server.cache.VolumeCache;
import com.dalralin.backup.server.cache.VolumeCacheEntry;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.event.AgentEvent;
import com.dalralin.backup.server.event.ArchivePointActionEvent;
import com.dalralin.backup.server.event.ArchivePointEvent;
import com.dalralin.backup.server.event.DiskSafeCacheEvent;
import com.dalralin.backup.server.event.Event;
import com.dalralin.backup.server.event.GroupEvent;
import com.dalralin.backup.server.event.LicensingEvent;
import com.dalralin.backup.server.event.PolicyEvent;
import com.dalralin.backup.server.event.RecoveryPointEvent;
import com.dalralin.backup.server.event.TaskHistoryEvent;
import com.dalralin.backup.server.event.UserEvent;
import com.dalralin.backup.server.event.VolumeCacheEvent;
import com.dalralin.backup.server.event.VolumeEvent;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.TaskSchedulerInfoSpec.TaskPoolType;
import com.dalralin.backup.server.facade.TaskSchedulerInfoSpec;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.MergedRecoveryPointID;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.task.MergeRecoveryPointsTask;
import com.dalralin.backup.server.web.charts.IZkossImageChart;
import com.dalralin.backup.server.web.charts.TaskGauge;
import com.dalralin.backup.server.web.component.RingChart;
import com.dalralin.backup.server.web.dashboard.DiskQuotasPanel.QuotaInfo;
import com.dalralin.backup.server.web.disksafe.Controller.SelectableDiskSafeCacheEntry;
import com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mazz.i18n.LoggerFactory;
import mazz.i18n.annotation.I18NMessage;

import org.apache.log4j.Logger;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.WebApp;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueue;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.util.DesktopCleanup;
import org.zkoss.zk.ui.util.DesktopInit;
import org.zkoss.zk.ui.util.WebAppCleanup;

/**
 * Every field is static, so all instances and all desktops share one queue map, one updater thread
 * and one desktop list.
 */
public class GlobalUpdater implements DesktopInit, DesktopCleanup, WebAppCleanup {
	protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(GlobalUpdater.class);
	protected final static Logger debug = Logger.getLogger(GlobalUpdater.class);

	/**
	 * Built lazily by getTaskGauges, in the declaration order of TaskPoolType because the map is a
	 * LinkedHashMap.
	 */
	private static Map<TaskPoolType, TaskGauge> taskGauges = null;
	/**
	 * The single poller, created on the first desktop init; stopping it does not clear this
	 * reference.
	 */
	private static GlobalUpdaterThread updaterThread = null;
	/**
	 * Maps a queue name to its ZK application queue. It is null until initEventQueues runs and is
	 * set back to null by shutdown, and lookupEventQueue adds entries on demand.
	 */
	private static Map<String, EventQueue> applicationEventQueues = null;
	/**
	 * Guarded by synchronizing on the list itself, both when desktops are added or removed and
	 * when the updater thread copies their paths.
	 */
	private static List<Desktop> activeDesktops = new ArrayList<Desktop>();
	/**
	 * Raised by shutdown and cleared by start; every internal listener returns early while it is
	 * true, so server events arriving after web-app cleanup are dropped.
	 */
	private static boolean shutdown = false;
	/**
	 * Substrings of request paths. A desktop whose path contains any of them is never tracked, so
	 * an open login page does not drive polling.
	 */
	protected static final List<String> excludePaths = new ArrayList<String>();
	static {
		excludePaths.add("login.zul");
	}

	/**
	 * Plain substring match: a path such as "/app/login.zul" is excluded, and so is any path that
	 * merely contains "login.zul".
	 */
	protected static boolean isExcluded(Desktop desktop) {
		for (String exclude : excludePaths) {
			if (desktop.getRequestPath().contains(exclude)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks the cached map first; on a miss it asks ZK for the application-scope queue, creating
	 * it if needed, and caches it. The map must already exist, so initEventQueues has to run
	 * first.
	 */
	public static EventQueue lookupEventQueue(String eventQueue) {
		EventQueue queue = applicationEventQueues.get(eventQueue);
		if (queue != null) {
			return queue;
		}
		queue = EventQueues.lookup(eventQueue, EventQueues.APPLICATION, true);
		applicationEventQueues.put(eventQueue, queue);
		return queue;
	}

	/**
	 * A ring of how full the disk at the mount point is, from the disk cache (empty when the disk
	 * is not known there).
	 */
	public static Component getStorageChart(String mountPoint) {
		// Stays 0 when the disk is unknown or the lookup fails, which draws an empty ring.
		double usedFraction = 0d;
		try {
			CacheEntry<String> entry = SigarDiskCache.getInstance().getCacheEntry(mountPoint, false);
			// Only a SigarDiskCacheEntry carries a usage figure; a null entry or an entry of any
			// other type fails instanceof and leaves the fraction at 0.
			if (entry instanceof SigarDiskCacheEntry) {
				usedFraction = ((SigarDiskCacheEntry) entry).getUsePercentage();
			}
		} catch (CacheUpdateException ex) {
			// A lookup failure is logged only at debug level, and the chart is still returned.
			debug.debug("no disk usage for " + mountPoint, ex);
		}
		return new RingChart(usedFraction, -1D, -1D);
	}

	/**
	 * A ring of how much of its hard quota the volume uses; null when the volume is not cached.
	 */
	public static RingChart getVolumeChart(UUID volumeId) {
		// Scans every cached volume and matches it by id. Each entry is cast to VolumeCacheEntry,
		// so the cache must hold only that type, and volumeId must be non-null because equals is
		// called on it.
		for (CacheEntry<Volume> entry : VolumeCache.getInstance().getCacheMap().values()) {
			Volume volume = ((VolumeCacheEntry) entry).getVolume();
			if (volume != null && volumeId.equals(volume.getId())) {
				return new RingChart(((VolumeCacheEntry) entry).getQuotaUsedPercentage(), -1D, -1D);
			}
		}
		return null;
	}

	/**
	 * One gauge per task pool, drawn from the scheduler's pool figures; the updater thread redraws
	 * them and publishes the changes on the image chart queue.
	 */
	public static synchronized Map<TaskPoolType, TaskGauge> getTaskGauges() {
		// Synchronized with the null check so that concurrent first callers build the map only
		// once; later calls return the same map.
		if (taskGauges == null) {
			taskGauges = new LinkedHashMap<TaskPoolType, TaskGauge>();
			// The scheduler figures are read once and give every gauge its initial reading.
			TaskSchedulerInfoSpec spec = CDPServerFacade.make().getTaskSchedulerInfoSpec();
			for (TaskPoolType poolType : TaskPoolType.values()) {
				TaskGauge gauge = new TaskGauge(poolType);
				// Each gauge is initialised before its first update and only then stored.
				gauge.initChart();
				gauge.updateChart(spec.getTaskPoolSpec(poolType));
				taskGauges.put(poolType, gauge);
			}
		}
		return taskGauges;
	}

	/**
	 * Redraws the gauges from the scheduler's figures and publishes them.
	 */
	protected static void updateTaskGauges(TaskSchedulerInfoSpec spec) {
		// All gauges go into one list, so subscribers get a single event that carries every chart.
		List<IZkossImageChart> updates = new ArrayList<IZkossImageChart>();
		for (Map.Entry<TaskPoolType, TaskGauge> entry : getTaskGauges().entrySet()) {
			// On the very first call getTaskGauges builds the map and draws each gauge from a
			// separate scheduler read, and this loop then redraws it from spec.
			entry.getValue().updateChart(spec.getTaskPoolSpec(entry.getKey()));
			updates.add(entry.getValue());
		}
		// Goes through lookupEventQueue, so the image chart queue is created if no page has asked
		// for it yet.
		lookupEventQueue(EventConstants.ZKOSS_IMAGE_CHART_EVENT_QUEUE_NAME).publish(
				new org.zkoss.zk.ui.event.Event(EventConstants.ZKOSS_IMAGE_CHARTS_UPDATE_EVENT, null, updates));
	}

	/**
	 * Subscribing to a name that was never registered creates that queue through lookupEventQueue.
	 */
	public static void subscribeToEventQueue(String eventQueue, EventListener eventListener) {
		lookupEventQueue(eventQueue).subscribe(eventListener);
	}

	/**
	 * Unsubscribing also goes through lookupEventQueue, so an unknown name creates an empty queue
	 * rather than failing.
	 */
	public static void unsubscribeFromEventQueue(String eventQueue, EventListener eventListener) {
		lookupEventQueue(eventQueue).unsubscribe(eventListener);
	}

	/**
	 * Synchronized, and guarded by the null check, so the map is built and the internal listeners
	 * are subscribed only once between a start and a shutdown. It pre-registers fourteen ZK queues
	 * and then subscribes twelve listeners on the server's own queues.
	 */
	private static synchronized void initEventQueues() {
		if (applicationEventQueues == null) {
			// A synchronized map, because request threads, the updater thread and the listener
			// callbacks all read it or add to it.
			applicationEventQueues = Collections.synchronizedMap(new HashMap<String, EventQueue>());

			applicationEventQueues.put("nativeDiskEventQueue",
				EventQueues.lookup("nativeDiskEventQueue", EventQueues.APPLICATION, true));

			applicationEventQueues.put("volumeEventQueue",
				EventQueues.lookup("volumeEventQueue", EventQueues.APPLICATION, true));

			applicationEventQueues.put("diskSafeEventQueue",
				EventQueues.lookup("diskSafeEventQueue", EventQueues.APPLICATION, true));

			applicationEventQueues.put("taskHistoryEventQueue",
				EventQueues.lookup("taskHistoryEventQueue", EventQueues.APPLICATION, true));

			applicationEventQueues.put("serverInfoEventQueue",
				EventQueues.lookup("serverInfoEventQueue", EventQueues.APPLICATION, true));

			applicationEventQueues.put("taskSchedulerInfoEventQueue",
				EventQueues.lookup("taskSchedulerInfoEventQueue", EventQueues.APPLICATION, true));

			applicationEventQueues.put("recoveryPointEventQueue",
				EventQueues.lookup("recoveryPointEventQueue", EventQueues.APPLICATION, true));

			applicationEventQueues.put("agentEventQueue",
				EventQueues.lookup("agentEventQueue", EventQueues.APPLICATION, true));

			applicationEventQueues.put("archivePointEventQueue",
				EventQueues.lookup("archivePointEventQueue", EventQueues.APPLICATION, true));

			applicationEventQueues.put("archivePointActionEventQueue",
				EventQueues.lookup("archivePointActionEventQueue", EventQueues.APPLICATION, true));

			applicationEventQueues.put("licensingEventQueue",
				EventQueues.lookup("licensingEventQueue", EventQueues.APPLICATION, true));

			applicationEventQueues.put("userEventQueue",
				EventQueues.lookup("userEventQueue", EventQueues.APPLICATION, true));
			applicationEventQueues.put("groupEventQueue",
				EventQueues.lookup("groupEventQueue", EventQueues.APPLICATION, true));
			applicationEventQueues.put("policyEventQueue",
				EventQueues.lookup("policyEventQueue", EventQueues.APPLICATION, true));

			//////////INTERNAL Events//////////
			com.dalralin.backup.server.event.EventQueues.lookup("diskSafeEventQueue", true).subscribe(new com.dalralin.backup.server.event.EventListener() {

				@Override
				public void onEvent(com.dalralin.backup.server.event.Event event) {
					// Each listener first drops events after shutdown, then drops any event of a
					// different class, since one server queue can carry several event types.
					if (shutdown) {
						return;
					}
					if (!(event instanceof com.dalralin.backup.server.event.DiskSafeCacheEvent)) {
						return;
					}
					// Server names become ZK names ("diskSafeCacheEntryUpdated" becomes
					// "onDiskSafeUpdated"), and the cache entry is wrapped for selectable lists.
					// Any other name is ignored.
					if (event.getName().equals("diskSafeCacheEntryUpdated")) {
						applicationEventQueues.get("diskSafeEventQueue")
							.publish(
								new org.zkoss.zk.ui.event.Event(
									"onDiskSafeUpdated",
									null,
									new SelectableDiskSafeCacheEntry(
										((DiskSafeCacheEvent) event).getDiskSafeCacheEntry())));
					} else if (event.getName().equals("diskSafeCacheEntryRemoved")) {
						applicationEventQueues.get("diskSafeEventQueue")
							.publish(
								new org.zkoss.zk.ui.event.Event(
									"onDiskSafeDeleted",
									null,
									new SelectableDiskSafeCacheEntry(
										((DiskSafeCacheEvent) event).getDiskSafeCacheEntry())));
					}
				}
			});
			// Entity-level volume listener. A second listener on the same server queue handles
			// VolumeCacheEvent, and the class filters make sure each event is forwarded by only
			// one of them.
			com.dalralin.backup.server.event.EventQueues.lookup("volumeEventQueue", true).subscribe(new com.dalralin.backup.server.event.EventListener() {
				public void onEvent(Event event) {
					if (shutdown) {
						return;
					}
					if (!(event instanceof VolumeEvent)) {
						return;
					}
					if (event.getName().equals("volumeCreated")) {
						applicationEventQueues.get("volumeEventQueue")
							.publish(
								new org.zkoss.zk.ui.event.Event(
									"onVolumeCreated",
									null,
									new com.dalralin.backup.server.web.volume.Controller.SelectableVolume(
										((VolumeEvent) event).getVolume())));
					} else if (event.getName().equals("volumeUpdated")) {
						applicationEventQueues.get("volumeEventQueue")
							.publish(
								new org.zkoss.zk.ui.event.Event(
									"onVolumeUpdated",
									null,
									new com.dalralin.backup.server.web.volume.Controller.SelectableVolume(
										((VolumeEvent) event).getVolume())));
					} else if (event.getName().equals("volumeDeleted")) {
						applicationEventQueues.get("volumeEventQueue")
							.publish(
								new org.zkoss.zk.ui.event.Event(
									"onVolumeDeleted",
									null,
									new com.dalralin.backup.server.web.volume.Controller.SelectableVolume(
										((VolumeEvent) event).getVolume())));
					} else if (event.getName().equals("volumeRemoved")) {
						applicationEventQueues.get("volumeEventQueue")
							.publish(
								new org.zkoss.zk.ui.event.Event(
									"onVolumeDeleted",
									null,
									new com.dalralin.backup.server.web.volume.Controller.SelectableVolume(
										((VolumeEvent) event).getVolume())));
					}
				}
			});
			// Cache-level volume listener. Cache updates also appear as "onVolumeUpdated", so
			// pages receive that name from both entity changes and cache refreshes.
			com.dalralin.backup.server.event.EventQueues.lookup("volumeEventQueue", true).subscribe(new com.dalralin.backup.server.event.EventListener() {
				public void onEvent(Event event) {
					if (shutdown) {
						return;
					}
					if (!(event instanceof VolumeCacheEvent)) {
						return;
					}
					if (event.getName().equals("volumeCacheEntryUpdated")) {
						applicationEventQueues.get("volumeEventQueue")
							.publish(
								new org.zkoss.zk.ui.event.Event(
									"onVolumeUpdated",
									null,
									new com.dalralin.backup.server.web.volume.Controller.SelectableVolume(
										((VolumeCacheEvent) event).getVolumeCacheEntry())));
					} else if (event.getName().equals("volumeCacheEntryRemoved")) {
						applicationEventQueues.get("volumeEventQueue")
							.publish(
								new org.zkoss.zk.ui.event.Event(
									"onVolumeDeleted",
									null,
									new com.dalralin.backup.server.web.volume.Controller.SelectableVolume(
										((VolumeCacheEvent) event).getVolumeCacheEntry())));
					}
				}
			});
			// Recovery point events forward getData() as is, without a Selectable wrapper.
			com.dalralin.backup.server.event.EventQueues.lookup("recoveryPointEventQueue", true).subscribe(new com.dalralin.backup.server.event.EventListener() {

				@Override
				public void onEvent(com.dalralin.backup.server.event.Event event) {
					if (shutdown) {
						return;
					}
					if (!(event instanceof com.dalralin.backup.server.event.RecoveryPointEvent)) {
						return;
					}
					if (event.getName().equals("recoveryPointCreated")) {
						applicationEventQueues.get("recoveryPointEventQueue")
							.publish(
								new org.zkoss.zk.ui.event.Event("onRecoveryPointCreated", null, ((RecoveryPointEvent) event)
									.getData()));
					} else if (event.getName().equals("recoveryPointUpdated")) {
						applicationEventQueues.get("recoveryPointEventQueue")
							.publish(
								new org.zkoss.zk.ui.event.Event("onRecoveryPointUpdated", null, ((RecoveryPointEvent) event)
									.getData()));
					}
				}
			});
			// Agent create, update and delete events are forwarded with the agent wrapped in
			// SelectableAgent.
			com.dalralin.backup.server.event.EventQueues.lookup("agentEventQueue", true).subscribe(new com.dalralin.backup.server.event.EventListener() {

				@Override
				public void onEvent(com.dalralin.backup.server.event.Event event) {
					if (shutdown) {
						return;
					}
					if (!(event instanceof com.dalralin.backup.server.event.AgentEvent)) {
						return;
					}
					if (event.getName().equals("agentCreated")) {
						applicationEventQueues.get("agentEventQueue")
							.publish(
								new org.zkoss.zk.ui.event.Event("onAgentCreated", null,
									new com.dalralin.backup.server.web.agent.Controller.SelectableAgent(
										((AgentEvent) event).getAgent())));
					} else if (event.getName().equals("agentUpdated")) {
						applicationEventQueues.get("agentEventQueue")
							.publish(
								new org.zkoss.zk.ui.event.Event("onAgentUpdated", null,
									new com.dalralin.backup.server.web.agent.Controller.SelectableAgent(
										((AgentEvent) event).getAgent())));
					} else if (event.getName().equals("agentDeleted")) {
						applicationEventQueues.get("agentEventQueue")
							.publish(
								new org.zkoss.zk.ui.event.Event("onAgentDeleted", null,
									new com.dalralin.backup.server.web.agent.Controller.SelectableAgent(
										((AgentEvent) event).getAgent())));
					}
				}
			});
			// Archive point creations and updates forward their raw data, like the recovery point
			// listener.
			com.dalralin.backup.server.event.EventQueues.lookup("archivePointEventQueue", true).subscribe(new com.dalralin.backup.server.event.EventListener() {

				@Override
				public void onEvent(com.dalralin.backup.server.event.Event event) {
					if (shutdown) {
						return;
					}
					if (!(event instanceof com.dalralin.backup.server.event.ArchivePointEvent)) {
						return;
					}
					if (event.getName().equals("archivePointCreated")) {
						applicationEventQueues.get("archivePointEventQueue")
							.publish(
								new org.zkoss.zk.ui.event.Event("onArchivePointCreated", null, ((ArchivePointEvent) event)
									.getData()));
					} else if (event.getName().equals("archivePointUpdated")) {
						applicationEventQueues.get("archivePointEventQueue")
							.publish(
								new org.zkoss.zk.ui.event.Event("onArchivePointUpdated", null, ((ArchivePointEvent) event)
									.getData()));
					}
				}
			});
			// Only creation of archive point actions is forwarded; any other name on this queue is
			// ignored.
			com.dalralin.backup.server.event.EventQueues.lookup("archivePointActionEventQueue", true).subscribe(
				new com.dalralin.backup.server.event.EventListener() {

					@Override
					public void onEvent(com.dalralin.backup.server.event.Event event) {
						if (shutdown) {
							return;
						}
						if (!(event instanceof com.dalralin.backup.server.event.ArchivePointActionEvent)) {
							return;
						}
						if (event.getName().equals("archivePointActionCreated")) {
							applicationEventQueues.get("archivePointActionEventQueue")
								.publish(
									new org.zkoss.zk.ui.event.Event("onArchivePointActionCreated", null,
										((ArchivePointActionEvent) event).getArchivePointAction()));
						}

					}
				});
			// Publishes "onLicenseInfoUpdated", the same name the poller uses in
			// postLicenseInfoUpdates, so pages treat pushed and polled licence data alike.
			com.dalralin.backup.server.event.EventQueues.lookup("licensingEventQueue", true).subscribe(
				new com.dalralin.backup.server.event.EventListener() {
					public void onEvent(Event event) {
						if (shutdown) {
							return;
						}
						if (!(event instanceof LicensingEvent)) {
							return;
						}
						if (event.getName().equals("licensingUpdated")) {
							applicationEventQueues.get("licensingEventQueue")
								.publish(
									new org.zkoss.zk.ui.event.Event("onLicenseInfoUpdated", null, ((LicensingEvent) event)
										.getData()));
						}
					}
				});
			// The ZK names here are "onTaskHistoryCreate", "onTaskHistoryUpdate" and
			// "onTaskHistoryDelete", without the trailing "d" used by the other queues;
			// subscribers must match them exactly.
			com.dalralin.backup.server.event.EventQueues.lookup("taskHistoryEventQueue", true).subscribe(
				new com.dalralin.backup.server.event.EventListener() {
					public void onEvent(Event event) {
						if (shutdown) {
							return;
						}
						if (!(event instanceof TaskHistoryEvent)) {
							return;
						}
						if (event.getName().equals("taskHistoryCreated")) {
							applicationEventQueues.get("taskHistoryEventQueue")
								.publish(
									new org.zkoss.zk.ui.event.Event(
										"onTaskHistoryCreate",
										null,
										new com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext(
											((TaskHistoryEvent) event).getTaskExecutionContext())));
						} else if (event.getName().equals("taskHistoryUpdated")) {
							applicationEventQueues.get("taskHistoryEventQueue")
								.publish(
									new org.zkoss.zk.ui.event.Event(
										"onTaskHistoryUpdate",
										null,
										new com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext(
											((TaskHistoryEvent) event).getTaskExecutionContext())));
						} else if (event.getName().equals("taskHistoryDeleted")) {
							applicationEventQueues.get("taskHistoryEventQueue")
								.publish(
									new org.zkoss.zk.ui.event.Event(
										"onTaskHistoryDelete",
										null,
										new com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext(
											((TaskHistoryEvent) event).getTaskExecutionContext())));
						}
					}
				});
			// User events are forwarded as SelectableUser for the three names created, updated and
			// deleted.
			com.dalralin.backup.server.event.EventQueues.lookup("userEventQueue", true).subscribe(
				new com.dalralin.backup.server.event.EventListener() {
					public void onEvent(Event event) {
						if (shutdown) {
							return;
						}
						if (!(event instanceof UserEvent)) {
							return;
						}
						if (event.getName().equals("userCreated")) {
							applicationEventQueues.get("userEventQueue")
								.publish(
									new org.zkoss.zk.ui.event.Event(
										"onUserCreated",
										null,
										new com.dalralin.backup.server.web.user.Controller.SelectableUser(
											((UserEvent) event).getUser())));
						} else if (event.getName().equals("userUpdated")) {
							applicationEventQueues.get("userEventQueue")
								.publish(
									new org.zkoss.zk.ui.event.Event(
										"onUserUpdated",
										null,
										new com.dalralin.backup.server.web.user.Controller.SelectableUser(
											((UserEvent) event).getUser())));
						} else if (event.getName().equals("userDeleted")) {
							applicationEventQueues.get("userEventQueue")
								.publish(
									new org.zkoss.zk.ui.event.Event(
										"onUserDeleted",
										null,
										new com.dalralin.backup.server.web.user.Controller.SelectableUser(
											((UserEvent) event).getUser())));
						}
					}
				});
			// Group events follow the same three-name pattern, wrapped in SelectableGroup.
			com.dalralin.backup.server.event.EventQueues.lookup("groupEventQueue", true).subscribe(
				new com.dalralin.backup.server.event.EventListener() {
					public void onEvent(Event event) {
						if (shutdown) {
							return;
						}
						if (!(event instanceof GroupEvent)) {
							return;
						}
						if (event.getName().equals("groupCreated")) {
							applicationEventQueues.get("groupEventQueue")
								.publish(
									new org.zkoss.zk.ui.event.Event(
										"onGroupCreated",
										null,
										new com.dalralin.backup.server.web.group.Controller.SelectableGroup(
											((GroupEvent) event).getGroup())));
						} else if (event.getName().equals("groupUpdated")) {
							applicationEventQueues.get("groupEventQueue")
								.publish(
									new org.zkoss.zk.ui.event.Event(
										"onGroupUpdated",
										null,
										new com.dalralin.backup.server.web.group.Controller.SelectableGroup(
											((GroupEvent) event).getGroup())));
						} else if (event.getName().equals("groupDeleted")) {
							applicationEventQueues.get("groupEventQueue")
								.publish(
									new org.zkoss.zk.ui.event.Event(
										"onGroupDeleted",
										null,
										new com.dalralin.backup.server.web.group.Controller.SelectableGroup(
											((GroupEvent) event).getGroup())));
						}
					}
				});
			// Policy events follow the same pattern, wrapping the policy info in
			// SelectableDPPInfo.
			com.dalralin.backup.server.event.EventQueues.lookup("policyEventQueue", true).subscribe(
				new com.dalralin.backup.server.event.EventListener() {
					public void onEvent(Event event) {
						if (shutdown) {
							return;
						}
						if (!(event instanceof PolicyEvent)) {
							return;
						}
						if (event.getName().equals("policyCreated")) {
							applicationEventQueues.get("policyEventQueue")
								.publish(
									new org.zkoss.zk.ui.event.Event(
										"onPolicyCreated",
										null,
										new com.dalralin.backup.server.web.policy.Controller.SelectableDPPInfo(
											((PolicyEvent) event).getDPPInfo())));
						} else if (event.getName().equals("policyUpdated")) {
							applicationEventQueues.get("policyEventQueue")
								.publish(
									new org.zkoss.zk.ui.event.Event(
										"onPolicyUpdated",
										null,
										new com.dalralin.backup.server.web.policy.Controller.SelectableDPPInfo(
											((PolicyEvent) event).getDPPInfo())));
						} else if (event.getName().equals("policyDeleted")) {
							applicationEventQueues.get("policyEventQueue")
								.publish(
									new org.zkoss.zk.ui.event.Event(
										"onPolicyDeleted",
										null,
										new com.dalralin.backup.server.web.policy.Controller.SelectableDPPInfo(
											((PolicyEvent) event).getDPPInfo())));
						}
					}
				});
		}
	}

	/**
	 * Synchronized, so that desktops initialising at the same moment start at most one thread.
	 */
	private static synchronized void createThreadSingleton() {
		if (updaterThread == null) {
			updaterThread = new GlobalUpdaterThread();
			updaterThread.start();
		}
	}

	/**
	 * Only asks the thread to leave its loop; it does not wait for the thread to finish.
	 */
	private static void stopThreadSingleton() {
		if (updaterThread == null) {
			return;
		}
		updaterThread.shutdownUpdater();
	}

	/**
	 * Runs on every desktop init. Both steps are guarded, so repeated calls only reset the flag.
	 */
	private static void start() {
		shutdown = false;
		initEventQueues();
		createThreadSingleton();
	}

	/**
	 * The flag goes up first, so listeners stop forwarding before the thread is stopped and the
	 * queue map is dropped.
	 */
	private static void shutdown() {
		shutdown = true;
		stopThreadSingleton();
		applicationEventQueues = null;
	}

	@Override
	public void init(Desktop desktop, Object req) throws Exception {
		// Start runs before tracking, so the thread and the queues exist before this desktop is
		// polled for.
		start();
		synchronized (activeDesktops) {
			if (!isExcluded(desktop)) {
				activeDesktops.add(desktop);
			}
		}
	}

	@Override
	public void cleanup(WebApp webapp) throws Exception {
		shutdown();
	}

	@Override
	public void cleanup(Desktop desktop) throws Exception {
		// Removing a desktop that was never tracked, such as an excluded login page, leaves the
		// list unchanged.
		synchronized (activeDesktops) {
			activeDesktops.remove(desktop);
		}
	}

	/**
	 * Polls on a fixed period while desktops are open, publishing fresh data to the queues the
	 * open pages listen on.
	 */
	protected static class GlobalUpdaterThread extends Thread {

		@I18NMessage("Get server properties in GlobalUpdater failed")
		public static final String GLOBAL_UPDATER_GET_SERVER_PROPERTIES_FAILED = "Errors.UI.global-updater-get-server-properties-failed";

		@I18NMessage("GlobalUpdater failed to update properly")
		public static final String GLOBAL_UPDATER_FAILED_TO_UPDATE = "Errors.UI.global-updater-failed-to-update";
		/**
		 * The period is measured from the start of one pass to the start of the next: a pass
		 * taking 1200 ms is followed by a wait of only 3800 ms.
		 */
		protected static final long SLEEP_MILLIS = 5000L;
		/**
		 * Static lower bound for the next executionTime query, advanced on every postTaskUpdates
		 * pass.
		 */
		protected static Long lastExecutionCheck = System.currentTimeMillis();

		/**
		 * The filter state IN (QUEUED, RUNNING), shared by the initial load and every later poll.
		 */
		protected static final QueryParameter<List<TaskState>> runningStatesParam;
		static {
			List<TaskState> runningStates = new ArrayList<TaskState>();
			runningStates.add(TaskState.QUEUED);
			runningStates.add(TaskState.RUNNING);
			runningStatesParam = new QueryParameter<List<TaskState>>("state",
				"state", runningStates, QueryComparisonOperator.IN);

		}
		/**
		 * Tasks currently followed. It is null until the first task poll, then holds queued or
		 * running tasks, plus recently finished ones for a single pass.
		 */
		protected List<TaskExecutionContext> runningContexts = null;
		/**
		 * This instance flag hides the outer static one inside the thread and is read and written
		 * only under the thread's own monitor.
		 */
		protected boolean shutdown = false;

		public GlobalUpdaterThread() {

		}

		/**
		 * notify wakes a waiting run loop at once, so the thread exits without sleeping out the
		 * rest of the period; a second call does nothing.
		 */
		public void shutdownUpdater() {
			synchronized (this) {
				if (!shutdown) {
					shutdown = true;
					notify();
				}
			}
		}

		public void run() {
			setName(getClass().getSimpleName());
			long start = System.currentTimeMillis();
			while (true) {
				List<String> activePaths = null;
				synchronized (this) {
					if (shutdown) {
						return;
					}
					// For example, if 2000 ms have passed since the last pass started, the thread
					// waits 3000 ms; if the pass overran the period, it does not wait at all.
					long sleep = SLEEP_MILLIS - (System.currentTimeMillis() - start);
					try {
						if (sleep > 0) {
							// wait releases the monitor, which lets shutdownUpdater enter and
							// notify while the thread is sleeping.
							wait(sleep);
						}
					} catch (InterruptedException e) {

					}

					// Checked again, because the wake-up may come from shutdownUpdater.
					if (shutdown) {
						return;
					}

				}
				// Reset before the pass, so that the time spent updating counts toward the next
				// period.
				start = System.currentTimeMillis();
				// Paths are copied under the lock so that the slow updates run without blocking
				// desktop init and cleanup. With no desktops open, activePaths stays null and the
				// pass is skipped.
				synchronized (activeDesktops) {
					if (!activeDesktops.isEmpty()) {
						activePaths = new ArrayList<String>(activeDesktops.size());
						for (Desktop desktop : activeDesktops) {
							if (desktop.getRequestPath() == null) {
								continue;
							}
							activePaths.add(desktop.getRequestPath());
						}
					}
				}

				try {
					if (activePaths != null) {
						doUpdates(activePaths);
					}
				} catch (Throwable e) {
					logger.error(e, GLOBAL_UPDATER_FAILED_TO_UPDATE);
				}

			}
		}

		/**
		 * Maps each open page to the data it shows. Only the first matching branch applies to each
		 * path, and flags accumulate across paths. For example, "/index.zul" plus
		 * "/Configuration/x.zul" polls disk quotas, tasks, server info, scheduler info and
		 * licensing.
		 */
		private void doUpdates(List<String> activePaths) {
			if (activePaths.isEmpty()) {
				return;
			}

			boolean updateServerInfo = false;
			boolean updateTaskSchedulerInfo = false;
			boolean updateDiskQuotas = false;
			boolean updateVolumes = false;
			boolean updateDiskSafes = false;
			boolean updateTasks = false;
			boolean updateRecoveryPoints = false;
			boolean updateLicenceInfo = false;

			for (String reqPath : activePaths) {
				if (reqPath.equals("/") || reqPath.equals("/index.zul")) {
					updateDiskQuotas = true;
					updateTasks = true;
				} else if (reqPath.contains("/Agent")) {
					updateTasks = true;
				} else if (reqPath.contains("/CP")) {
					updateTasks = true;
				} else if (reqPath.contains("/DiskSafe")) {
					updateDiskSafes = true;
					updateTasks = true;
				} else if (reqPath.contains("/Volume")) {
					updateVolumes = true;
				} else if (reqPath.contains("/TaskHistory")) {
					updateTasks = true;
				} else if (reqPath.contains("/Configuration")) {
					updateServerInfo = true;
					updateTaskSchedulerInfo = true;
					updateLicenceInfo = true;
				} else if (reqPath.contains("/Policy")) {
					updateTasks = true;
				} else if (reqPath.contains("/RecoveryPoints")) {
					updateRecoveryPoints = true;
				}
				// Scanning stops early once these seven flags are all set, because later paths
				// could not add anything they cover.
				if (updateServerInfo && updateDiskQuotas && updateVolumes && updateDiskSafes && updateTasks
					&& updateRecoveryPoints && updateLicenceInfo) {
					break;
				}
			}

			if (updateServerInfo) {
				postServerInfoUpdates();
			}
			if (updateTaskSchedulerInfo) {
				postSchedulerInfoUpdates();
			}
			if (updateDiskQuotas) {
				postDiskQuotaUpdates();
			}
			// Tasks and recovery points share one poll, because recovery point changes are derived
			// from tasks that have completed.
			if (updateTasks || updateRecoveryPoints) {
				postTaskUpdates();
			}
			if (updateLicenceInfo) {
				postLicenseInfoUpdates();
			}

		}

		/**
		 * One scheduler read feeds both the raw info event and the gauge redraw, so the two always
		 * agree.
		 */
		private void postSchedulerInfoUpdates() {
			TaskSchedulerInfoSpec spec = CDPServerFacade.make().getTaskSchedulerInfoSpec();
			applicationEventQueues.get("taskSchedulerInfoEventQueue").publish(
				new org.zkoss.zk.ui.event.Event("taskSchedulerInfoUpdated", null, spec));
			updateTaskGauges(spec);
		}

		private void postServerInfoUpdates() {
			applicationEventQueues.get("serverInfoEventQueue").publish(
				new org.zkoss.zk.ui.event.Event("onServerInfoUpdated", null, CDPServerFacade.make().getServerInfoSpec()));
		}

		private void postLicenseInfoUpdates() {
			applicationEventQueues.get("licensingEventQueue").publish(
				new org.zkoss.zk.ui.event.Event("onLicenseInfoUpdated", null, LicenseFacade.make().getLicenseInfoSpec()));
		}

		/**
		 * If the server properties cannot be read, the whole pass is abandoned. A cache failure
		 * for one disk only skips that disk, and every disk is given the same global soft and hard
		 * quota.
		 */
		private void postDiskQuotaUpdates() {
			ServerProperties serverProps = null;
			try {
				serverProps = CDPServerFacade.make().getServerProperties();
			} catch (IOException ex) {
				ex.printStackTrace();
				logger.error(ex, GLOBAL_UPDATER_GET_SERVER_PROPERTIES_FAILED);
				return;
			}

			Integer hardQuota = serverProps.getHardQuota();
			Integer softQuota = serverProps.getSoftQuota();

			List<QuotaInfo> updates = new ArrayList<QuotaInfo>();
			for (String storageDiskPath : CDPServerFacade.getStorageDiskPaths()) {
				NativeDiskCacheEntry cacheEntry = null;
				try {
					cacheEntry = NativeDiskCache.getInstance().getCacheEntry(storageDiskPath);
					QuotaInfo qi = new QuotaInfo(cacheEntry.getNativeDisk(), softQuota, hardQuota);
					updates.add(qi);
				} catch (CacheUpdateException ex) {

				}
			}

			// Nothing is published when no disk could be read.
			if (!updates.isEmpty()) {
				applicationEventQueues.get("nativeDiskEventQueue").publish(
					new org.zkoss.zk.ui.event.Event("nativeDisksUpdated", null, updates));
			}
		}

		/**
		 * On the first call the tracked list is seeded from every task that is queued or running.
		 */
		private synchronized void initRunningContexts() {
			if (runningContexts == null) {
				runningContexts = new ArrayList<TaskExecutionContext>();
				runningContexts.addAll(EntityManagerFacade.findPOJOByQueryParameter(TaskExecutionContext.class, runningStatesParam));
			}
		}

		/**
		 * Runs in three phases: refresh the tracked tasks, add newly queued or running ones, then
		 * pick up tasks that finished since the last check. New tasks are then published, followed
		 * by changes.
		 */
		private synchronized void postTaskUpdates() {
			initRunningContexts();
			List<SelectableTaskExecutionContext> updates = new ArrayList<SelectableTaskExecutionContext>();
			List<SelectableTaskExecutionContext> created = new ArrayList<SelectableTaskExecutionContext>();

			List<TaskExecutionContext> remove = new ArrayList<TaskExecutionContext>();
			for (TaskExecutionContext ctx : runningContexts) {
				// A null refresh means the task is gone, and it is dropped without any event. A
				// task that has finished is reported once as an update and then dropped.
				TaskExecutionContext updatedCTX = TaskFacade.make().getUpdatedTaskExecutionContext(ctx);
				if (updatedCTX != null) {
					updates.add(new SelectableTaskExecutionContext(updatedCTX));
					if (updatedCTX.getState() != TaskState.RUNNING && updatedCTX.getState() != TaskState.QUEUED) {
						remove.add(updatedCTX);

					}
				} else {
					remove.add(ctx);
				}
			}

			if (!remove.isEmpty()) {
				// removeAll and the contains checks below rely on TaskExecutionContext.equals
				// matching a refreshed copy against the tracked instance.
				runningContexts.removeAll(remove);
			}
			List<TaskExecutionContext> allRunning = EntityManagerFacade.findPOJOByQueryParameter(TaskExecutionContext.class,
				runningStatesParam);

			// Queued or running tasks that are not yet tracked count as created and are tracked
			// from now on.
			for (TaskExecutionContext ctx : allRunning) {
				if (!runningContexts.contains(ctx)) {
					runningContexts.add(ctx);
					created.add(new SelectableTaskExecutionContext(ctx));
				}
			}
			// The current time is captured before the query and becomes the next lower bound. With
			// lastExecutionCheck at 1000 and the time now 6000, this pass matches executionTime >=
			// 1000 and the next pass uses 6000.
			Long currentExecutionCheck = System.currentTimeMillis();
			QueryParameter<Date> executionTimeParam = new QueryParameter<Date>("executionTime",
				"executionTime", new Date(lastExecutionCheck),
				QueryComparisonOperator.GREATER_THAN_OR_EQUAL);

			lastExecutionCheck = currentExecutionCheck;
			List<TaskExecutionContext> recentlyCreated = EntityManagerFacade.findPOJOByQueryParameter(TaskExecutionContext.class,
				executionTimeParam);

			for (TaskExecutionContext ctx : recentlyCreated) {
				// Queued and running tasks were already handled by the state query above, so only
				// finished ones go on.
				if (ctx.getState().equals(TaskState.QUEUED) || ctx.getState().equals(TaskState.RUNNING)) {
					continue;
				}
				// A finished task that was never tracked is reported as created and as updated,
				// and its refresh on the next pass then drops it.
				if (!runningContexts.contains(ctx)) {
					runningContexts.add(ctx);
					created.add(new SelectableTaskExecutionContext(ctx));
				}
				updates.add(new SelectableTaskExecutionContext(ctx));
			}

			List<SelectableTaskExecutionContext> all = new ArrayList<SelectableTaskExecutionContext>();
			// Created tasks are published before updates, and both lists feed the recovery point
			// check.
			if (!created.isEmpty()) {
				applicationEventQueues.get("taskHistoryEventQueue").publish(new org.zkoss.zk.ui.event.Event("onTasksCreated", null, created));
				all.addAll(created);
			}

			if (!updates.isEmpty()) {
				applicationEventQueues.get("taskHistoryEventQueue").publish(new org.zkoss.zk.ui.event.Event("onTasksUpdated", null, updates));
				all.addAll(updates);
			}
			if (!all.isEmpty()) {
				postRecoveryPointUpdates(all);
			}
		}

		/**
		 * Groups the merged recovery point ids reported by completed policy or merge tasks by disk
		 * safe, opens each disk safe once, and publishes all affected recovery points in one
		 * event.
		 */
		private void postRecoveryPointUpdates(List<SelectableTaskExecutionContext> updates) {
			//Check for merge contexts that have completed and have rp ids
			Map<UUID, List<MergedRecoveryPointID>> mergeMap = new HashMap<UUID, List<MergedRecoveryPointID>>();
			for (SelectableTaskExecutionContext ctx : updates) {
				// Tasks without a completion time are skipped, since their merge results are not
				// final.
				if (ctx.getCompletionTime() == null) {
					continue;
				}

				if (ctx.getTaskClass().equals(DataProtectionPolicyTask.class)
					|| ctx.getTaskClass().equals(MergeRecoveryPointsTask.class)) {
					// A task with no merged recovery points adds nothing and is skipped.
					List<MergedRecoveryPointID> mrpIDs = TaskFacade.make().getMergedRecoveryPointsPrimaryKeys(ctx.getId());
					if (mrpIDs.isEmpty()) {
						continue;
					}
					// The disk safe id is read from the task's context data and used as the
					// grouping key.
					UUID pointerID = (UUID) ctx.getContextData("diskSafeID");
					// Grouping by disk safe means each disk safe is opened only once, even when
					// several tasks touched it.
					if (!mergeMap.containsKey(pointerID)) {
						mergeMap.put(pointerID, new ArrayList<MergedRecoveryPointID>());
					}
					mergeMap.get(pointerID).addAll(mrpIDs);
				}
			}

			if (!mergeMap.keySet().isEmpty()) {
				List<RecoveryPointInfo> rpUpdates = new ArrayList<RecoveryPointInfo>();
				for (Map.Entry<UUID, List<MergedRecoveryPointID>> mergeEntry : mergeMap.entrySet()) {
					DiskSafePointer pointer = EntityManagerFacade.findPOJO(DiskSafePointer.class,
						mergeEntry.getKey());
					// Disk safes that no longer exist, or that are not open, are skipped silently.
					if (pointer == null) {
						continue;
					}
					if (!pointer.isOpen()) {
						continue;
					}
					List<MergedRecoveryPointID> mrpIDs = mergeEntry.getValue();
					DiskSafeMetaData dsmd = null;
					try {
						// The metadata is handed back in the finally block only if the open
						// succeeded.
						dsmd = DiskSafeManager.getInstance().openDiskSafe(pointer.getDiskSafeFile());
						for (MergedRecoveryPointID mrpID : mrpIDs) {
							RecoveryPoint rp = dsmd.getRecoveryPoint(mrpID.getRecoveryPointID());
							rpUpdates.add(new RecoveryPointInfo(pointer.getId(), rp));
						}
					} catch (MetaDataException e) {
						// A metadata failure is logged by description and skips the rest of this
						// disk safe; points already read from it stay in the list.
						logger.error("Errors.UI.could-not-load-disk-safe", new Object[] { pointer.getDescription() });
					} finally {
						if (dsmd != null) {
							DiskSafeManager.getInstance().returnDiskSafe(pointer.getDiskSafeFile(), dsmd);
						}
					}
				}

				// Published only when at least one recovery point was read.
				if (!rpUpdates.isEmpty()) {
					applicationEventQueues.get("recoveryPointEventQueue").publish(
						new org.zkoss.zk.ui.event.Event("onRecoveryPointsUpdated", null, rpUpdates));
				}
			}
		}

	}
}
