/*
 * Central list of the string names used for event queues and event types across the server. Each
 * section declares one queue name followed by the event names listed with it; the queue names all
 * end in EventQueue and most event names are an entity word plus a past-tense verb. The values are
 * compile-time constants, so other classes hold copies of the strings in their own bytecode, and
 * changing a value means recompiling every user or publisher and listener may disagree. No two
 * constants share a value, so any name string maps back to exactly one constant.
 */
package com.dalralin.backup.server.event;

public interface EventConstants {

  /*
   * DISK SAFE
   */
  public static final String DISK_SAFE_EVENT_QUEUE = "diskSafeEventQueue";
  /**
   * Update, delete and remove are distinct strings for the disk safe, and its cache entry has its
   * own update and remove names, so a listener must match each string it needs separately.
   */
  public static final String DISK_SAFE_UPDATE_EVENT = "diskSafeUpdated";
  public static final String DISK_SAFE_CACHE_ENTRY_UPDATE_EVENT = "diskSafeCacheEntryUpdated";
  public static final String DISK_SAFE_DELETE_EVENT = "diskSafeDeleted";
  public static final String DISK_SAFE_REMOVE_EVENT = "diskSafeRemoved";
  public static final String DISK_SAFE_CACHE_ENTRY_REMOVE_EVENT = "diskSafeCacheEntryRemoved";
  public static final String DISK_SAFE_CREATE_EVENT = "diskSafeCreated";
  public static final String DISK_SAFE_OPEN_EVENT = "diskSafeOpened";
  public static final String DISK_SAFE_CLOSE_EVENT = "diskSafeClosed";

  /*
   * RECOVERY POINT
   */
  public static final String RECOVERY_POINT_EVENT_QUEUE = "recoveryPointEventQueue";
  /**
   * Recovery points have create, update and delete names but no remove or cache-entry names.
   */
  public static final String RECOVERY_POINT_CREATE_EVENT = "recoveryPointCreated";
  public static final String RECOVERY_POINT_UPDATE_EVENT = "recoveryPointUpdated";
  public static final String RECOVERY_POINT_DELETE_EVENT = "recoveryPointDeleted";

  /*
   * ARCHIVE POINT
   */
  public static final String ARCHIVE_POINT_EVENT_QUEUE = "archivePointEventQueue";
  public static final String ARCHIVE_POINT_CREATE_EVENT = "archivePointCreated";
  public static final String ARCHIVE_POINT_UPDATE_EVENT = "archivePointUpdated";
  /**
   * A second queue inside the archive-point section, with its own single create event.
   */
  public static final String ARCHIVE_POINT_ACTION_EVENT_QUEUE = "archivePointActionEventQueue";
  public static final String ARCHIVE_POINT_ACTION_CREATE_EVENT = "archivePointActionCreated";


  /*
   * VOLUME
   */
  public static final String VOLUME_EVENT_QUEUE = "volumeEventQueue";
  /**
   * Volumes follow the disk-safe pattern: create, update, delete, remove, plus cache-entry update
   * and remove.
   */
  public static final String VOLUME_CREATE_EVENT = "volumeCreated";
  public static final String VOLUME_UPDATE_EVENT = "volumeUpdated";
  public static final String VOLUME_DELETE_EVENT = "volumeDeleted";
  public static final String VOLUME_REMOVE_EVENT = "volumeRemoved";
  public static final String VOLUME_CACHE_ENTRY_UPDATE_EVENT = "volumeCacheEntryUpdated";
  public static final String VOLUME_CACHE_ENTRY_REMOVE_EVENT = "volumeCacheEntryRemoved";

  /*
   * LICENSING
   */
  public static final String LICENSING_EVENT_QUEUE = "licensingEventQueue";
  public static final String LICENSING_INFO_UPDATE_EVENT = "licensingUpdated";
  /**
   * Unlike the other event names, this value is not past tense.
   */
  public static final String REREAD_LICENSE_EVENT_NAME = "rereadLicense";

  /*
   * TASK HISTORY
   */
  public static final String TASK_HISTORY_EVENT_QUEUE = "taskHistoryEventQueue";
  public static final String TASK_HISTORY_CREATE_EVENT = "taskHistoryCreated";
  public static final String TASK_HISTORY_UPDATE_EVENT = "taskHistoryUpdated";
  public static final String TASK_HISTORY_DELETE_EVENT = "taskHistoryDeleted";

  /*
   * AGENTS
   */
  public static final String AGENT_EVENT_QUEUE = "agentEventQueue";
  public static final String AGENT_CREATE_EVENT = "agentCreated";
  public static final String AGENT_UPDATE_EVENT = "agentUpdated";
  public static final String AGENT_DELETE_EVENT = "agentDeleted";

  /*
   * USERS
   */
  public static final String USER_EVENT_QUEUE = "userEventQueue";
  public static final String USER_CREATE_EVENT = "userCreated";
  public static final String USER_UPDATE_EVENT = "userUpdated";
  public static final String USER_DELETE_EVENT = "userDeleted";

  /*
   * GROUPS
   */
  public static final String GROUP_EVENT_QUEUE = "groupEventQueue";
  public static final String GROUP_CREATE_EVENT = "groupCreated";
  public static final String GROUP_UPDATE_EVENT = "groupUpdated";
  public static final String GROUP_DELETE_EVENT = "groupDeleted";

  /*
   * POLICY
   */
  public static final String POLICY_EVENT_QUEUE = "policyEventQueue";
  public static final String POLICY_CREATE_EVENT = "policyCreated";
  public static final String POLICY_UPDATE_EVENT = "policyUpdated";
  public static final String POLICY_DELETE_EVENT = "policyDeleted";

  /*
   * POLICY INFO
   */
  public static final String POLICY_INFO_EVENT_QUEUE = "policyInfoEventQueue";
  /**
   * Policy info has only an update event in its section.
   */
  public static final String POLICY_INFO_UPDATE_EVENT = "policyInfoUpdated";

  /*
   * STATS
   */
  public static final String STATS_EVENT_QUEUE = "statsEventQueue";
  /**
   * The stats section has four update names and no create or delete names.
   */
  public static final String RESTORE_STATS_UPDATED_EVENT = "restoreStatsUpdated";
  public static final String STORAGE_STATS_UPDATED_EVENT = "storageStatsUpdated";
  public static final String SERVERS_STATS_UPDATED_EVENT = "serversStatsUpdated";
  public static final String CURRENT_LICENSES_STATS_UPDATED_EVENT = "currentLicensesStatsUpdated";

  /* ============================
        PAIRED CDP SERVER EVENTS
  ==============================*/
  public static final String PAIRED_CDP_SERVER_EVENT_QUEUE = "pairedCDPServerEventQueue";
  public static final String PAIRED_CDP_SERVER_CREATE_EVENT = "pairedCDPServerCreated";
  /**
   * Edits of paired servers use Edited rather than the Updated suffix used elsewhere, so matching
   * on updated names will not catch them.
   */
  public static final String PAIRED_CDP_SERVER_EDIT_EVENT = "pairedCDPServerEdited";
  public static final String PAIRED_CDP_SERVER_DELETE_EVENT = "pairedCDPServerDeleted";

  /* =====================
          VM EVENTS
    =====================*/
  public static final String VM_EVENT_QUEUE = "vmEventQueue";
  public static final String VM_CREATE_EVENT = "vmCreated";
  public static final String VM_UPDATE_EVENT = "vmUpdated";
  public static final String VM_DELETE_EVENT = "vmDeleted";

  /* =====================
        CPU AND MEMORY
    =====================*/
  public static final String CPU_MEMORY_EVENT_QUEUE_NAME = "cpuMemoryEventQueue";
  /**
   * Its value, cpuMemoryUpdateEventName, does not follow the past-tense pattern of the others.
   */
  public static final String CPU_MEMORY_UPDATE_EVENT_QUEUE_NAME_EVENT = "cpuMemoryUpdateEventName";

  /* =====================
        ALERT NOTIFICATION
    =====================*/
  public static final String ALERT_NOTIFICATION_EVENT_QUEUE = "alertNotificationEventQueue";
  /**
   * Alert notifications have a single update name in this section.
   */
  public static final String ALERT_NOTIFICATION_UPDATE_EVENT = "alertNotificationUpdated";

  /* =====================
        MAINTENANCE MODE
    =====================*/
  public static final String MAINTENANCE_MODE_EVENT_QUEUE = "maintenanceModeEventQueue";
  /**
   * Maintenance mode has an enabled and a disabled name rather than an update name.
   */
  public static final String MAINTENANCE_MODE_ENABLED_EVENT = "maintenanceModeEnabled";
  public static final String MAINTENANCE_MODE_DISABLED_EVENT = "maintenanceModeDisabled";

  /* =====================
          RESTART
    =====================*/
  public static final String RESTART_EVENT_QUEUE = "restartEventQueue";
  public static final String RESTART_SERVICE_RESTART_INITIATED_EVENT =
      "restartServiceRestartInitiated";
  /**
   * Unlike its neighbours this value is restartUpdate, not a past-tense verb.
   */
  public static final String RESTART_UPDATE_EVENT = "restartUpdate";
  public static final String RESTART_SERVICE_RESTART_FAILED_EVENT = "restartServiceRestartFailed";
  public static final String RESTART_SERVICE_RESTART_CANCELLED_EVENT =
      "restartServiceRestartCancelled";
  /**
   * The restart section gives initiation, progress updates, failure, cancellation, clearing of the
   * last exception and completion of conditions each its own string.
   */
  public static final String RESTART_LAST_EXCEPTION_CLEARED_EVENT = "restartLastExceptionCleared";
  public static final String RESTART_CONDITIONS_COMPLETE_EVENT = "restartConditionsComplete";

}
