/*
 * Collects string constants that pair a queue name with the event names posted on it, grouped by
 * the kind of object or statistic they concern. Fields of an interface are always public, static
 * and final, so the repeated modifiers change nothing, and a class that implements this interface
 * can use the names unqualified. The values are plain strings matched by equality. Editing a value
 * here changes every caller that uses the constant, while a literal typed elsewhere would stop
 * matching.
 */
package com.dalralin.backup.server.web;

public interface EventConstants {

	/***
	 * 
	 * Volume Event Constants
	 * 
	 */
	public final static String VOLUME_EVENT_QUEUE_NAME = "volumeEventQueue";
	/**
	 * The five volume names share volumeEventQueue. The plural onVolumesUpdated differs from
	 * onVolumeUpdated by one letter, so code that compares against one string does not match the
	 * other.
	 */
	public final static String VOLUME_CREATE_EVENT_NAME = "onVolumeCreated";
	public final static String VOLUME_UPDATE_EVENT_NAME = "onVolumeUpdated";
	public final static String VOLUME_DELETE_EVENT_NAME = "onVolumeDeleted";
	public final static String VOLUME_FILTER_EVENT_NAME = "onVolumeFilterChanged";
	public final static String VOLUMES_UPDATE_EVENT_NAME = "onVolumesUpdated";

	/***
	 * 
	 * Agent Event Constants
	 * 
	 */
	public final static String AGENT_EVENT_QUEUE_NAME = "agentEventQueue";
	/**
	 * Agent names follow the same create, update, delete and filter pattern on agentEventQueue,
	 * but have no plural variant.
	 */
	public final static String AGENT_CREATE_EVENT_NAME = "onAgentCreated";
	public final static String AGENT_UPDATE_EVENT_NAME = "onAgentUpdated";
	public final static String AGENT_DELETE_EVENT_NAME = "onAgentDeleted";
	public final static String AGENT_FILTER_EVENT_NAME = "onAgentFilterChanged";

	/***
	 * 
	 * User Event Constants
	 * 
	 */
	public static final String USER_EVENT_QUEUE_NAME = "userEventQueue";
	/**
	 * User and group constants use "static final" order instead of "final static". The order has
	 * no effect on meaning.
	 */
	public static final String USER_CREATE_EVENT_NAME = "onUserCreated";
	public static final String USER_UPDATE_EVENT_NAME = "onUserUpdated";
	public static final String USER_DELETE_EVENT_NAME = "onUserDeleted";
	public static final String USER_FILTER_EVENT_NAME = "onUserFilterChanged";

	/***
	 * 
	 * Group Event Constants
	 * 
	 */
	public static final String GROUP_EVENT_QUEUE_NAME = "groupEventQueue";
	public static final String GROUP_CREATE_EVENT_NAME = "onGroupCreated";
	public static final String GROUP_UPDATE_EVENT_NAME = "onGroupUpdated";
	public static final String GROUP_DELETE_EVENT_NAME = "onGroupDeleted";
	public static final String GROUP_FILTER_EVENT_NAME = "onGroupFilterChanged";

	/***
	 * 
	 * DiskSafe Event Constants
	 * 
	 */
	public final static String DISK_SAFE_EVENT_QUEUE_NAME = "diskSafeEventQueue";
	/**
	 * As with volumes, DISK_SAFES_UPDATE_EVENT_NAME is a separate string from the singular update
	 * name, differing only by the added s.
	 */
	public final static String DISK_SAFE_CREATE_EVENT_NAME = "onDiskSafeCreated";
	public final static String DISK_SAFE_UPDATE_EVENT_NAME = "onDiskSafeUpdated";
	public final static String DISK_SAFE_DELETE_EVENT_NAME = "onDiskSafeDeleted";
	public final static String DISK_SAFE_FILTER_EVENT_NAME = "onDiskSafeFilterChanged";
	public final static String DISK_SAFES_UPDATE_EVENT_NAME = "onDiskSafesUpdated";

	/***
	 * 
	 * Policy Event Constants
	 * 
	 */
	public final static String POLICY_EVENT_QUEUE_NAME = "policyEventQueue";
	/**
	 * These four policy names share policyEventQueue with the standard on-prefixed pattern.
	 */
	public final static String POLICY_CREATE_EVENT_NAME = "onPolicyCreated";
	public final static String POLICY_UPDATE_EVENT_NAME = "onPolicyUpdated";
	public final static String POLICY_DELETE_EVENT_NAME = "onPolicyDeleted";
	public final static String POLICY_FILTER_EVENT_NAME = "onPolicyFilterChanged";

	/**
	 * Policy info has its own queue apart from policyEventQueue, and its event value has no on
	 * prefix, unlike the policy names above.
	 */
	public final static String POLICY_INFO_EVENT_QUEUE_NAME = "policyInfoEventQueue";
	public final static String POLICY_INFO_UPDATE_EVENT_NAME = "policyInfoUpdated";

	/***
	 * 
	 * Recovery Point Events
	 * 
	 */
	public final static String RECOVERY_POINT_EVENT_QUEUE_NAME = "recoveryPointEventQueue";
	/**
	 * Recovery points follow the volume and disk-safe pattern, including a plural update name that
	 * differs by one letter.
	 */
	public final static String RECOVERY_POINT_CREATE_EVENT_NAME = "onRecoveryPointCreated";
	public final static String RECOVERY_POINT_UPDATE_EVENT_NAME = "onRecoveryPointUpdated";
	public final static String RECOVERY_POINT_DELETE_EVENT_NAME = "onRecoveryPointDeleted";
	public final static String RECOVERY_POINT_FILTER_EVENT_NAME = "onRecoveryPointFilterChanged";
	public final static String RECOVERY_POINTS_UPDATE_EVENT_NAME = "onRecoveryPointsUpdated";

	/***
	 * 
	 * Archive Point Events
	 * 
	 */
	public final static String ARCHIVE_POINT_EVENT_QUEUE_NAME = "archivePointEventQueue";
	/**
	 * Archive points declare create, update and filter names on archivePointEventQueue.
	 */
	public final static String ARCHIVE_POINT_CREATE_EVENT_NAME = "onArchivePointCreated";
	public final static String ARCHIVE_POINT_UPDATE_EVENT_NAME = "onArchivePointUpdated";
	public final static String ARCHIVE_POINT_FILTER_EVENT_NAME = "onArchivePointFilterChanged";

	/**
	 * Archive point actions use a queue of their own, distinct from archivePointEventQueue, with a
	 * single create name.
	 */
	public final static String ARCHIVE_POINT_ACTION_EVENT_QUEUE_NAME = "archivePointActionEventQueue";
	public final static String ARCHIVE_POINT_ACTION_CREATE_EVENT_NAME = "onArchivePointActionCreated";

	/**
	 * Report events
	 * 
	 */
	public final static String REPORT_EVENT_QUEUE_NAME = "reportEventQueue";
	/**
	 * Report names mirror the agent pattern on reportEventQueue.
	 */
	public final static String REPORT_CREATE_EVENT_NAME = "onReportCreated";
	public final static String REPORT_UPDATE_EVENT_NAME = "onReportUpdated";
	public final static String REPORT_DELETE_EVENT_NAME = "onReportDeleted";
	public final static String REPORT_FILTER_EVENT_NAME = "onReportFilterChanged";

	/**
	 * TaskHistory Events
	 * 
	 * 
	 */

	public final static String TASK_HISTORY_EVENT_QUEUE_NAME = "taskHistoryEventQueue";
	/**
	 * Task-history create, update and delete values end in Create, Update and Delete rather than
	 * the past tense used elsewhere. A literal such as "onTaskHistoryCreated" would therefore not
	 * equal these constants.
	 */
	public final static String TASK_HISTORY_FILTER_EVENT_NAME = "onTaskHistoryFilterChanged";
	public final static String TASK_HISTORY_CREATE_EVENT_NAME = "onTaskHistoryCreate";
	public final static String TASK_HISTORY_UPDATE_EVENT_NAME = "onTaskHistoryUpdate";
	public final static String TASK_HISTORY_DELETE_EVENT_NAME = "onTaskHistoryDelete";
	public final static String TASK_HISTORY_REFRESH_EVENT_NAME = "onTaskHistoryRefresh";

	/**
	 * Task Events
	 * 
	 */
	public final static String TASK_CREATE_EVENT_NAME = "onTaskCreated";
	public final static String TASK_UPDATE_EVENT_NAME = "onTaskUpdated";
	public final static String TASKS_UPDATE_EVENT_NAME = "onTasksUpdated";
	public final static String TASKS_CREATE_EVENT_NAME = "onTasksCreated";

	/***
	 * 
	 * Server Info Events
	 * 
	 */
	public final static String SERVER_INFO_EVENT_QUEUE_NAME = "serverInfoEventQueue";
	/**
	 * Server info declares one queue and one update name.
	 */
	public final static String SERVER_INFO_UPDATE_EVENT_NAME = "onServerInfoUpdated";

	/***
	 * 
	 * Task Scheduler Info Events
	 * 
	 */
	public final static String TASK_SCHEDULER_INFO_EVENT_QUEUE_NAME = "taskSchedulerInfoEventQueue";
	/**
	 * The task-scheduler value has no on prefix, like the policy info and native-disk values.
	 */
	public final static String TASK_SCHEDULER_INFO_UPDATE_EVENT_NAME = "taskSchedulerInfoUpdated";

	/***
	 * 
	 * NativeDisk Info events
	 * 
	 */
	public final static String NATIVE_DISK_EVENT_QUEUE_NAME = "nativeDiskEventQueue";
	/**
	 * The two native-disk values differ only by the s in nativeDisksUpdated.
	 */
	public final static String NATIVE_DISK_UPDATE_EVENT_NAME = "nativeDiskUpdated";
	public final static String NATIVE_DISKS_UPDATE_EVENT_NAME = "nativeDisksUpdated";

	/***
	 * 
	 * Software licensing
	 * 
	 */
	public final static String LICENSING_EVENT_QUEUE_NAME = "licensingEventQueue";
	public final static String LICENSING_INFO_UPDATE_EVENT_NAME = "onLicenseInfoUpdated";

	/***
	 * 
	 * ZKOSS IMAGE CHART EVENT constants
	 * 
	 */
	public final static String ZKOSS_IMAGE_CHART_EVENT_QUEUE_NAME = "zkossImageChartEventQueue";
	/**
	 * The chart update value, like several below it, has no on prefix.
	 */
	public final static String ZKOSS_IMAGE_CHARTS_UPDATE_EVENT = "zkossImageChartsUpdated";

	/***
	 * 
	 * Statistics Events
	 * 
	 */
	public final static String STATS_EVENT_QUEUE = "statsEventQueue";
	/**
	 * This statistics queue carries the restore-statistics update name.
	 */
	public final static String RESTORE_STATS_UPDATED_EVENT = "restoreStatsUpdated";

	/***
	 * 
	 * 
	 * Paired CDPServer events
	 * 
	 */
	public final static String PAIRED_CDP_SERVER_EVENT_QUEUE = "pairedCDPServerEventQueue";
	/**
	 * Paired-server names use Edited where most groups use Updated. None of the three values has
	 * the on prefix.
	 */
	public final static String PAIRED_CDP_SERVER_CREATE_EVENT = "pairedCDPServerCreated";
	public final static String PAIRED_CDP_SERVER_EDIT_EVENT = "pairedCDPServerEdited";
	public final static String PAIRED_CDP_SERVER_DELETE_EVENT = "pairedCDPServerDeleted";

	/***
	 * 
	 * Virtual Machine events
	 * 
	 */
	public final static String VM_EVENT_QUEUE_NAME = "vmEventQueue";
	/**
	 * Virtual-machine names follow the on-prefixed create, update, delete and filter pattern on
	 * vmEventQueue.
	 */
	public final static String VM_CREATE_EVENT_NAME = "onVMCreated";
	public final static String VM_UPDATE_EVENT_NAME = "onVMUpdated";
	public final static String VM_DELETE_EVENT_NAME = "onVMDeleted";
	public final static String VM_FILTER_EVENT_NAME = "onVMFilterChanged";

	/***
	 * 
	 * CPU and Memory events
	 * 
	 * 
	 */
	public final static String CPU_MEMORY_EVENT_QUEUE_NAME = "cpuMemoryEventQueue";
	/**
	 * The value reads as an event name and is grouped with CPU_MEMORY_EVENT_QUEUE_NAME, even
	 * though the constant name contains QUEUE_NAME.
	 */
	public final static String CPU_MEMORY_UPDATE_EVENT_QUEUE_NAME_EVENT = "cpuMemoryUpdateEventName";

	/***
	 * 
	 * Alert notification events
	 * 
	 */
	public final static String ALERT_NOTIFICATION_EVENT_QUEUE = "alertNotificationEventQueue";
	/**
	 * The alert-notification queue has a single update name.
	 */
	public final static String ALERT_NOTIFICATION_UPDATE_EVENT = "alertNotificationUpdated";

	/***
	 * 
	 * Local network running stats events
	 * 
	 */

	public final static String LOCAL_NETWORK_RUNNING_STATS_EVENT_QUEUE_NAME = "localNetworkRunningStatsEventQueue";
	/**
	 * The local-network and disk-IO update values both end in EventName, and each is grouped under
	 * its own queue constant.
	 */
	public final static String LOCAL_NETWORK_RUNNING_STATS_UPDATE_EVENT = "localNetworkRunningStatsUpdateEventName";

	/***
	 * 
	 * Disk IO Stats events
	 * 
	 */
	public final static String DISK_IO_STATS_EVENT_QUEUE_NAME = "diskIOStatsEventQueue";
	public final static String DISK_IO_STATS_UPDATE_EVENT = "diskIOStatsUpdateEventName";
}
