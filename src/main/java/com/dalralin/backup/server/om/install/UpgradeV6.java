/*
 * Migrates a Derby store to schema version 6 through one upgrade method, which calls its steps in
 * a fixed order on a single caller-supplied connection and records the version only after the last
 * step returns. The user-type and agent-permission steps rework R1_USER, AUTHORITY and the two
 * agent permission tables. An index step adds MAPKEY indexes, and the correct* steps handle
 * Java-serialized objects held in the DATA column of TASKEXECUTIONCONTEXTDATA and
 * TASKINSTANCEDATA. Most of those steps share one shape: read every row for one MAPKEY and close
 * the cursor, keep what is needed in a private descriptor or map, query which new keys each
 * context already has, insert only the absent ones, then delete or rewrite the old row. Two static
 * reflective handles let steps inspect private storage of deserialized ArrayList and HashSet
 * objects, and toSerializedByteArray produces every blob the steps write.
 */
package com.dalralin.backup.server.om.install;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.entity.Group;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.entity.User;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.EmailReportingSpec;
import com.dalralin.backup.server.task.ReportTarget;
import java.io.IOException;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;
import org.apache.log4j.Logger;
import com.dalralin.backup.server.om.install.io.BastardObjectInputStreamFromHell;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Set;
import org.apache.activemq.util.ByteArrayInputStream;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import java.util.Arrays;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.task.EmailReportingDataTableSpec;
import java.io.ObjectInputStream;
import java.util.Map;
import com.dalralin.backup.server.task.EmailReportingStats;
import com.dalralin.backup.server.filebrowser.selection.FileBrowserSelectionModel;
import com.dalralin.backup.server.om.install.io.BastardClassCastExceptionFromHell;
import com.dalralin.backup.server.task.DataProtectionPolicySpec;
import java.io.Serializable;
import java.util.HashMap;
import com.dalralin.backup.server.task.BareMetalRestoreSpec;
import com.dalralin.backup.server.task.FileRestoreSpec;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
import com.dalralin.backup.server.task.DatabaseRestoreSpec;
import com.dalralin.backup.server.task.StreamControlPanelUsersArchiveSpec;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

/**
 * Derby database upgrade to schema version 6.
 *
 * Schema upgrade step that moves task identity out of serialized "taskInstanceDetails" blobs and
 * into columns on TASKEXECUTIONCONTEXT, then replaces the blobs with "taskInstanceID" rows.
 *
 * Upgrade step that splits each serialized disk safe pointer, stored under MAPKEY
 * "diskSafeDetails", into three rows keyed "diskSafeID", "diskSafeDescription" and "diskSafePath",
 * and then removes the old row.
 *
 * Upgrade step run on top of UpgradeDerby; the method shown moves stored email reporting stats to
 * new data keys.
 *
 * Upgrade step that rewrites serialized restore specs stored in TASKEXECUTIONCONTEXTDATA. When a
 * spec holds an Agent entity where a different class is expected, the spec is reread and the
 * agent's ID is stored in its place.
 *
 * Upgrade steps that rewrite serialized task specs stored in TASKEXECUTIONCONTEXTDATA so they hold
 * an agent id where they used to hold an Agent entity.
 *
 * Upgrade step that converts serialized permission sets in GROUPAGENTPERMISSION and
 * USERAGENTPERMISSION into int bitmasks, moves user roles from AUTHORITY into R1_USER.USERTYPE,
 * and drops the columns and tables these replace. Every step checks for its table or column first,
 * so a step that already ran is skipped when the upgrade is run again.
 */
public class UpgradeV6 extends com.dalralin.backup.server.om.install.UpgradeDerby
{
  /**
   * Class-level log4j logger for the SQL text and bind-value traces that each step writes; most of
   * those traces are built only after isDebugEnabled(). User-visible progress lines go through the
   * separate inherited logger, using message keys instead of literal text.
   */
  private static final Logger debug = Logger.getLogger(UpgradeV6.class);

  /**
   * Task ID columns come in pairs of BIGINTs because UUIDs are kept as a most/least pair. NOT NULL
   * DEFAULT 0 gives every existing context a zero pair until correctTaskInstanceContextData writes
   * the real bits.
   */
  private static final String ADD_TEC_TASKID_LEAST = "ALTER TABLE TASKEXECUTIONCONTEXT ADD COLUMN TASKIDLEAST BIGINT NOT NULL DEFAULT 0";
  private static final String ADD_TEC_TASKID_MOST = "ALTER TABLE TASKEXECUTIONCONTEXT ADD COLUMN TASKIDMOST BIGINT NOT NULL DEFAULT 0";
  /**
   * Name and description stay NULL for contexts with no taskInstanceDetails row, since only
   * contexts that yield a deserialized TaskInstance get an UPDATE.
   */
  private static final String ADD_TEC_TASK_NAME = "ALTER TABLE TASKEXECUTIONCONTEXT ADD COLUMN TASKNAME VARCHAR(32672) DEFAULT NULL";
  private static final String ADD_TEC_TASK_DESC = "ALTER TABLE TASKEXECUTIONCONTEXT ADD COLUMN TASKDESCRIPTION VARCHAR(32672) DEFAULT NULL";
  private static final String ADD_TEC_TASKFREQTYPE = "ALTER TABLE TASKEXECUTIONCONTEXT ADD COLUMN TASKFREQUENCYTYPE INT DEFAULT NULL";
  
  //Select all user ids
  private static final String SELECT_ALL_USER_IDS = "SELECT AGENTIDMOST,AGENTIDLEAST FROM R1_USER";
  //Select all user authorities for user
  private static final String SELECT_USER_AUTHORITIES = "SELECT ID,AUTHORITY FROM AUTHORITY WHERE USER_AGENTIDLEAST = ? AND USER_AGENTIDMOST = ? ORDER BY ID DESC";
  //add the new user type column
  private static final String ADD_USER_TYPE = "ALTER TABLE R1_USER ADD COLUMN USERTYPE INT NOT NULL DEFAULT 0";
  //update the user's type
  private static final String UPDATE_USER_TYPE = "UPDATE R1_USER SET USERTYPE = ? WHERE AGENTIDLEAST = ? AND AGENTIDMOST = ?";
  
  //drop R1_USER_AUTHORITY join table
  private static final String DROP_AUTHORITY_JOIN_TABLE = "DROP TABLE R1_USER_AUTHORITY";
  //drop AUTHORITY table
  private static final String DROP_AUTHORITY_TABLE = "DROP TABLE AUTHORITY";
  
  //GROUPAGENTPERMISSION
  //Select all GroupAgentPermissions
  private static final String SELECT_ALL_GAP = "SELECT GROUPIDMOST,GROUPIDLEAST,AGENTIDMOST,AGENTIDLEAST,PERMISSIONS FROM GROUPAGENTPERMISSION";
  /**
   * Surrogate ID pair of each group permission row. updateGroupAgentPermissionTable drops it only
   * when columnExists finds it, so a second run does not issue a DROP for a column that is already
   * gone.
   */
  private static final String DROP_GAP_UUID_LEAST = "ALTER TABLE GROUPAGENTPERMISSION DROP COLUMN GROUPAGENTPERMISSIONIDLEAST";
  private static final String DROP_GAP_UUID_MOST = "ALTER TABLE GROUPAGENTPERMISSION DROP COLUMN GROUPAGENTPERMISSIONIDMOST";
  /**
   * PERMISSIONS holds the serialized grant set that the bitmask is computed from, so it may only
   * be dropped after every row's PERMBITMASK has been written.
   */
  private static final String DROP_GAP_PERMISSION = "ALTER TABLE GROUPAGENTPERMISSION DROP COLUMN PERMISSIONS";
  /**
   * Every existing row starts at 0. The conversion then overwrites it per group and agent pair, so
   * a row the UPDATE never matches keeps 0.
   */
  private static final String ADD_GAP_BITMASK = "ALTER TABLE GROUPAGENTPERMISSION ADD COLUMN PERMBITMASK INT NOT NULL DEFAULT 0";
  //update GroupAgentPermission
  private static final String UPDATE_GAP_BITMASK = "UPDATE GROUPAGENTPERMISSION SET PERMBITMASK = ? WHERE GROUPIDLEAST = ? AND GROUPIDMOST = ? AND AGENTIDLEAST = ? AND AGENTIDMOST = ?";
  
  //USERAGENTPERMISSION
  //Select all UserAgentPermission's
  private static final String SELECT_ALL_UAP = "SELECT USERIDMOST,USERIDLEAST,AGENTIDMOST,AGENTIDLEAST,PERMISSIONS FROM USERAGENTPERMISSION";
  /**
   * Same surrogate pair as on the group table, dropped after conversion under its own columnExists
   * check.
   */
  private static final String DROP_UAP_UUID_LEAST = "ALTER TABLE USERAGENTPERMISSION DROP COLUMN USERAGENTPERMISSIONIDLEAST";
  private static final String DROP_UAP_UUID_MOST = "ALTER TABLE USERAGENTPERMISSION DROP COLUMN USERAGENTPERMISSIONIDMOST";
  private static final String DROP_UAP_PERMISSION = "ALTER TABLE USERAGENTPERMISSION DROP COLUMN PERMISSIONS";
  /**
   * Bitmask column for user grants, filled by updateUserAgentPermissionTable from the serialized
   * PERMISSIONS sets; existing rows read 0 until then.
   */
  private static final String ADD_UAP_BITMASK = "ALTER TABLE USERAGENTPERMISSION ADD COLUMN PERMBITMASK INT NOT NULL DEFAULT 0";
  //update UserAgentPermission
  private static final String UPDATE_UAP_BITMASK = "UPDATE USERAGENTPERMISSION SET PERMBITMASK = ? WHERE USERIDLEAST = ? AND USERIDMOST = ? AND AGENTIDLEAST = ? AND AGENTIDMOST = ?";
  //update new TaskExecutionContext columns
  private static final String UPDATE_NEW_TASK_EXECUTION_CONTEXT_COLUMNS = "UPDATE TASKEXECUTIONCONTEXT SET TASKNAME = ?, TASKDESCRIPTION = ?, TASKIDMOST = ?, TASKIDLEAST = ?, TASKFREQUENCYTYPE = ? WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ?";
 
  /**
   * Frequency lookup by task instance ID pair. correctTaskInstanceContextData reads only the first
   * returned row, so when a task has several schedule rows, the one the database returns first
   * decides the ordinal.
   */
  private static final String SELECT_TASK_SCHEDULE_BY_INSTANCE = "SELECT FREQUENCYTYPE FROM TASKSCHEDULE WHERE TASKINSTANCEIDMOST = ? AND TASKINSTANCEIDLEAST = ?";

  /**
   * Name passed to indexExists so that the CREATE INDEX runs only when the index is absent, which
   * keeps reruns from repeating it.
   */
  private static final String TASKEXECUTIONCONTEXTDATA_MAPKEY_INDEX_NAME = "TASKEXECUTIONCONTEXTDATA_MAPKEY";
  /**
   * Every data step below filters TASKEXECUTIONCONTEXTDATA with WHERE MAPKEY = ?, often several
   * times in a row, and this is the column the index covers.
   */
  private static final String ADD_TASKEXECUTIONCONTEXTDATA_MAPKEY_INDEX = "CREATE INDEX TASKEXECUTIONCONTEXTDATA_MAPKEY ON TASKEXECUTIONCONTEXTDATA (MAPKEY)";
  
  /**
   * Shape shared by all the per-key scans. Column 1 is the serialized blob, and columns 2 and 3
   * rebuild the owning context ID as new UUID(most, least). The existence checks read only columns
   * 2 and 3.
   */
  private static final String SELECT_TASK_EXECUTION_CONTEXT_DATA = "SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?";
  /**
   * Bind order is context most, context least, key, then blob. The insert loops bind the context
   * once per descriptor and rebind only parameters 3 and 4 between keys.
   */
  private static final String INSERT_TASK_EXECUTION_CONTEXT_DATA = "INSERT INTO TASKEXECUTIONCONTEXTDATA (TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES (?, ?, ?, ?)";
  /**
   * Targets exactly one key of one context, so deleting an old row never touches the new rows
   * inserted for the same context under other keys.
   */
  private static final String DELETE_TASK_EXECUTION_CONTEXT_DATA = "DELETE FROM TASKEXECUTIONCONTEXTDATA WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ? AND MAPKEY = ?";
  /**
   * Removes one key from every context at once. The task-instance step relies on this to clear all
   * taskInstanceDetails rows in one statement, including rows that produced no descriptor.
   */
  private static final String DELETE_ALL_TASK_EXECUTION_CONTEXT_DATA_FOR_MAPKEY = "DELETE FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?";
  /**
   * The blob comes first here and the key last, a different layout from the insert, so each update
   * loop binds parameter 1 to bytes and parameter 4 to the key.
   */
  private static final String UPDATE_TASK_EXECUTION_CONTEXT_DATA = "UPDATE TASKEXECUTIONCONTEXTDATA SET DATA = ? WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ? AND MAPKEY = ?";
  
  /**
   * Counterpart index for TASKINSTANCEDATA, which correctEmailReportingStoredAgentFilters scans by
   * MAPKEY.
   */
  private static final String TASKINSTANCEDATA_MAPKEY_INDEX_NAME = "TASKINSTANCEDATA_MAPKEY";
  private static final String ADD_TASKINSTANCEDATA_MAPKEY_INDEX = "CREATE INDEX TASKINSTANCEDATA_MAPKEY ON TASKINSTANCEDATA (MAPKEY)";
  
  /**
   * Here columns 2 and 3 form a task instance ID, not a context ID.
   * correctEmailReportingStoredAgentFilters carries that pair through to the matching UPDATE on
   * the same table.
   */
  private static final String SELECT_TASK_INSTANCE_DATA = "SELECT DATA,TASKINSTANCEIDMOST,TASKINSTANCEIDLEAST FROM TASKINSTANCEDATA WHERE MAPKEY = ?";
  private static final String UPDATE_TASK_INSTANCE_DATA = "UPDATE TASKINSTANCEDATA SET DATA = ? WHERE TASKINSTANCEIDMOST = ? AND TASKINSTANCEIDLEAST = ? AND MAPKEY = ?";
  
  /**
   * Table names handed to tableExists and indexExists in upgrade; each MAPKEY index is added only
   * when its table is present.
   */
  private static final String TASK_EXECUTION_CONTEXT_DATA_TABLE = "TASKEXECUTIONCONTEXTDATA";
  private static final String TASK_EXECUTION_CONTEXT_TABLE = "TASKEXECUTIONCONTEXT";
  private static final String TASK_INSTANCE_DATA_TABLE = "TASKINSTANCEDATA";
  
  /**
   * Key of the old whole-TaskInstance blobs. correctTaskInstanceContextData replaces them with
   * taskInstanceID rows that hold just the task UUID.
   */
  public static final String TASK_INSTANCE_DETAILS_KEY = "taskInstanceDetails";
  
  /**
   * Handle on ArrayList's private backing array, read from lists that came out of deserialization.
   * A list whose array is null is skipped instead of being passed to addAll.
   */
  private static final Field elementDataField;
  /**
   * Handle on HashSet's private backing map. It is used to treat a deserialized file-browser
   * selection model as empty when the maps behind both of its sets are null.
   */
  private static final Field mapField;
  
  /**
   * Runs once when the class loads. Both lookups must succeed, or the class cannot be initialised
   * and none of its upgrade steps can run.
   */
  static
  {
    // Temporaries hold the handles while the lookups may still throw; the final fields are set
    // only after both lookups succeed.
    Field tempElementDataField = null;
    Field tempMapField = null;
    
    try
    {
      // The lookup depends on the runtime's ArrayList having a private field with exactly this
      // name. If it does not, NoSuchFieldException is raised and wrapped below.
      tempElementDataField = ArrayList.class.getDeclaredField("elementData");
      // Without this call, Field.get on the private field throws IllegalAccessException, which the
      // readers turn into RuntimeException.
      tempElementDataField.setAccessible(true);
      
      // Same lookup and access change for HashSet's private map field.
      tempMapField = HashSet.class.getDeclaredField("map");
      tempMapField.setAccessible(true);
    }
    catch(SecurityException se)
    {
      // Checked exceptions cannot leave a static initializer, so each one is wrapped. The JVM then
      // reports an ExceptionInInitializerError, and the class stays unusable.
      throw new RuntimeException(se);
    }
    catch(NoSuchFieldException nse)
    {
      throw new RuntimeException(nse);
    }
    
    elementDataField = tempElementDataField;        
    mapField = tempMapField;
  }
  
  
  
  /**
   * Holds an agent ID together with one other ID. UUIDs are persisted as a MOST/LEAST pair of
   * BIGINT columns.
   *
   * Pairs an agent ID with a group or user ID. It defines no equals or hashCode, so as a HashMap
   * key each instance is distinct and every row read gets its own entry.
   */
  private static class AgentAssociation
  {
    /**
     * Bound to AGENTIDLEAST and AGENTIDMOST in the WHERE clause of the bitmask UPDATE.
     */
    private UUID agentID;
    /**
     * Holds the group ID for GROUPAGENTPERMISSION rows and the user ID for USERAGENTPERMISSION
     * rows.
     */
    private UUID otherID;
    
    /**
     * Argument order is agent first, then the group or user ID. This is the reverse of the column
     * order in the SELECT that reads them.
     */
    public AgentAssociation(UUID agentID, UUID otherID)
    {
      this.agentID = agentID;
      this.otherID = otherID;
    }
    
    public UUID getAgentID()
    {
      return this.agentID;
    }
    
    public UUID getOtherID()
    {
      return this.otherID;
    }
  }
	
  /**
   * Buffers one context's task identity, taken from a deserialized TaskInstance, so the read
   * cursor can close before the schedule lookups, UPDATEs and inserts run. One instance is created
   * per non-null taskInstanceDetails blob.
   */
  private static class TaskDescriptor
  {
    /**
     * Matched against TASKEXECUTIONCONTEXTIDMOST/LEAST by the UPDATE, and against the set of
     * contexts that already have a taskInstanceID row.
     */
    protected UUID taskExecutionContextID;
    /**
     * Split into TASKIDMOST and TASKIDLEAST for the UPDATE, used as the TASKSCHEDULE lookup key,
     * and serialized whole as the DATA of the new taskInstanceID row.
     */
    protected UUID taskID;
    protected String taskName;
    protected String taskDescription;
    /**
     * Null means no frequency is known. It maps to a NULL TASKFREQUENCYTYPE.
     *
     * Stays null when the task has no TASKSCHEDULE row, and is then written as SQL NULL.
     */
    protected Integer frequencyOrdinal = null;

    public TaskDescriptor(UUID taskExecutionContextID, UUID taskID, String taskName, String taskDescription)
    {
      this.taskExecutionContextID = taskExecutionContextID;
      this.taskID = taskID;
      this.taskName = taskName;
      this.taskDescription = taskDescription;
    }
    
    public UUID getTaskExecutionContextID()
    {
      return this.taskExecutionContextID;
    }
    
    public UUID getTaskID()
    {
      return this.taskID;
    }
    
    public String getTaskName()
    {
      return this.taskName;
    }
    
    public String getTaskDescription()
    {
      return this.taskDescription;
    }
    
    public Integer getFrequencyOrdinal()
    {
      return this.frequencyOrdinal;
    }
    
    /**
     * Called only when a TASKSCHEDULE row exists; the int from getInt is autoboxed on the way in.
     */
    public void setFrequencyOrdinal(Integer frequencyOrdinal)
    {
      this.frequencyOrdinal = frequencyOrdinal;
    }
  }
  
  /**
   * Holds the values read for one task execution context, keyed by its ID.
   *
   * Holds the three pointer fields, taken from one deserialized row, that become separate rows,
   * together with the context they belong to.
   */
  private static class DiskSafeDescriptor
  {
    protected UUID taskExecutionContextID;
    /**
     * Written, serialized, as the DATA of the diskSafeID row.
     */
    protected UUID pointerID;
    /**
     * Written, serialized, as the diskSafeDescription row.
     */
    protected String pointerDescription;
    /**
     * Taken from getFullDiskSafePath and written as the diskSafePath row.
     */
    protected String pointerPath;
    
    public DiskSafeDescriptor(UUID taskExecutionContextID, UUID pointerID, String pointerDescription, String pointerPath)
    {
      this.taskExecutionContextID = taskExecutionContextID;
      this.pointerID = pointerID;
      this.pointerDescription = pointerDescription;
      this.pointerPath = pointerPath;
    }
    
    public UUID getTaskExecutionContextID()
    {
      return this.taskExecutionContextID;
    }
    
    public UUID getPointerID()
    {
      return this.pointerID;
    }
    
    public String getPointerDescription()
    {
      return this.pointerDescription;
    }
    
    public String getPointerPath()
    {
      return this.pointerPath;
    }
  }
  
  /**
   * portNumber is an Integer, so a missing port can be null.
   *
   * Holds the four fields taken from one deserialized Agent plus its context ID, so the rows can
   * be written after the result set that produced them is closed.
   */
  private static class AgentDescriptor
  {
    protected UUID taskExecutionContextID;
    /**
     * Written, serialized, as the agentOS row.
     */
    protected Agent.AgentOSType osType;
    /**
     * Written, serialized, as the agentHostname row.
     */
    protected String hostname;
    protected Integer portNumber;
    /**
     * Taken from Agent.getDescription and written under the agentName key.
     */
    protected String description;
    
    public AgentDescriptor(UUID taskExecutionContextID, Agent.AgentOSType osType, String hostname, Integer portNumber, String description)
    {
      this.taskExecutionContextID = taskExecutionContextID;
      this.osType = osType;
      this.hostname = hostname;
      this.portNumber = portNumber;
      this.description = description;
    }
    
    public UUID getTaskExecutionContextID()
    {
      return this.taskExecutionContextID;
    }
    
    public Agent.AgentOSType getOsType()
    {
      return this.osType;
    }
    
    public String getHostname()
    {
      return this.hostname;
    }
    
    public Integer getPortNumber()
    {
      return this.portNumber;
    }
    
    public String getDescription()
    {
      return this.description;
    }
  }
  
  /**
   * Collects the filter values that correctEmailReportingExecutionSpecs writes as separate rows,
   * gathered across every data-table spec in one EmailReportingSpec. An empty list or a null alert
   * type means no row is inserted for that key.
   */
  private static class EmailReportingExecutionSpecDescriptor
  {
    protected UUID taskExecutionContextID;
    /**
     * Holds descriptions only, one per Agent found under an agent parameter; the agents' IDs are
     * not kept.
     */
    protected ArrayList<String> agentDescriptions = new ArrayList<String>();
    protected ArrayList<Level> logMessageLevels = new ArrayList<Level>();
    /**
     * Null when no data-table spec had a taskAlert parameter; otherwise it holds the value from
     * the last spec that had one.
     */
    protected Boolean taskAlertType = null;
    protected ArrayList<Class<? extends Task>> taskClasses = new ArrayList<Class<? extends Task>>();
    protected ArrayList<TaskState> taskStates = new ArrayList<TaskState>();
    
    /**
     * Copies each collection into this object's own list, so a null argument leaves the list empty
     * rather than storing null.
     */
    public EmailReportingExecutionSpecDescriptor(UUID taskExecutionContextID, Collection<String> agentDescriptions, Collection<Level> logMessageLevels, Boolean taskAlertType, Collection<Class<? extends Task>> taskClasses, Collection<TaskState> taskStates)
    {
      this.taskExecutionContextID = taskExecutionContextID;
      
      if(agentDescriptions != null)
        this.agentDescriptions.addAll(agentDescriptions);
      
      if(logMessageLevels != null)
        this.logMessageLevels.addAll(logMessageLevels);
      
      if(taskAlertType != null)
        this.taskAlertType = taskAlertType;
      
      if(taskClasses != null)
        this.taskClasses.addAll(taskClasses);
      
      if(taskStates != null)
        this.taskStates.addAll(taskStates);
    }
    
    public UUID getTaskExecutionContextID()
    {
      return this.taskExecutionContextID;
    }
    
    /**
     * Returns the internal list itself, which the insert step serializes directly.
     */
    public ArrayList<String> getAgentDescriptions()
    {
      return this.agentDescriptions;
    }
    
    public ArrayList<Level> getLogMessageLevels()
    {
      return this.logMessageLevels;
    }
    
    public Boolean getTaskAlertType()
    {
      return this.taskAlertType;
    }
    
    public ArrayList<Class<? extends Task>> getTaskClasses()
    {
      return this.taskClasses;
    }
    
    public ArrayList<TaskState> getTaskStates()
    {
      return this.taskStates;
    }
  }
  
  /**
   * Copy of one EmailReportingStats' user, group and address lists, kept so the inserts can run
   * after the reading cursor and stream are closed. The recipient users and groups passed in are
   * each already the merge of two source lists.
   */
  private static class EmailReportingStatsDescriptor
  {
    protected UUID taskExecutionContextID;
    protected ArrayList<User> viewUsers = new ArrayList<User>();
    protected ArrayList<Group> viewGroups = new ArrayList<Group>();
    protected ArrayList<User> recipientUsers = new ArrayList<User>();
    protected ArrayList<Group> recipientGroups = new ArrayList<Group>();
    protected ArrayList<String> emailAddresses = new ArrayList<String>();
    
    public EmailReportingStatsDescriptor(UUID taskExecutionContextID, List<User> viewUsers, List<Group> viewGroups, List<User> recipientUsers, List<Group> recipientGroups, List<String> emailAddresses)
    {
      this.taskExecutionContextID = taskExecutionContextID;
      
      if(viewUsers != null)
        this.viewUsers.addAll(viewUsers);
      
      if(viewGroups != null)
        this.viewGroups.addAll(viewGroups);
      
      if(recipientUsers != null)
        this.recipientUsers.addAll(recipientUsers);
      
      if(recipientGroups != null)
        this.recipientGroups.addAll(recipientGroups);
      
      if(emailAddresses != null)
        this.emailAddresses.addAll(emailAddresses);
    }
    
    public UUID getTaskExecutionContextID()
    {
      return this.taskExecutionContextID;
    }
    
    /**
     * Builds a fresh list on each call, in a fixed order: users, then groups, then email
     * addresses. Two users, one group and one address give four ReportTarget entries in that
     * order. The result becomes the emailReportingRecipients row.
     */
    public ArrayList<ReportTarget> getRecipientTargets()
    {
      ArrayList<ReportTarget> list = new ArrayList<ReportTarget>();
      
      for(User temp : this.recipientUsers)
      {
        list.add(new ReportTarget(temp));
      }
      
      for(Group temp : this.recipientGroups)
      {
        list.add(new ReportTarget(temp));
      }
      
      for(String temp : this.emailAddresses)
      {
        list.add(new ReportTarget(temp));
      }
      
      return list;
    }
    
    /**
     * Viewer targets are users then groups only, with no email addresses. The list is serialized
     * as the emailReportingViewers row.
     */
    public ArrayList<ReportTarget> getViewerTargets()
    {
      ArrayList<ReportTarget> list = new ArrayList<ReportTarget>();
      
      for(User temp : this.viewUsers)
      {
        list.add(new ReportTarget(temp));
      }
      
      for(Group temp : this.viewGroups)
      {
        list.add(new ReportTarget(temp));
      }
      
      return list;
    }
  }
  
  /**
   * Pairs a rewritten EmailReportingSpec with the ID pair of the TASKINSTANCEDATA row it came
   * from. In correctEmailReportingStoredAgentFilters, the taskExecutionContextID field carries
   * that task instance ID.
   */
  private static class EmailReportingSpecDescriptor
  {
    protected UUID taskExecutionContextID;
    protected EmailReportingSpec spec;
    
    /**
     * Does nothing; the public constructor chains to it through this().
     */
    @SuppressWarnings("unused")
    private EmailReportingSpecDescriptor()
    {
      
    }
    
    public EmailReportingSpecDescriptor(UUID uuid, EmailReportingSpec spec)
    {
      this();
      
      this.taskExecutionContextID = uuid;
      this.spec = spec;
    }
    
    public UUID getTaskExecutionContextID()
    {
      return this.taskExecutionContextID;
    }
    
    public EmailReportingSpec getSpec()
    {
      return this.spec;
    }

    /**
     * Combines the spec's hash and then the ID's hash with the usual 31 multiplier, counting null
     * as 0. With both fields null, the result is 31 * (31 * 1 + 0) + 0 = 961.
     */
    @Override
    public int hashCode()
    {
      final int prime = 31;
      int result = 1;
      
      result = prime * result
        + ((this.spec == null) ? 0 : this.spec.hashCode());
      
      result = prime * result
        + ((this.taskExecutionContextID == null) ? 0 : this.taskExecutionContextID.hashCode());
      
      return result;
    }

    /**
     * Equal only to another instance of exactly this class whose spec and ID are both equal, where
     * a null field matches only null.
     */
    @Override
    public boolean equals(Object obj)
    {
      if(this == obj)
      {
        return true;
      }
      
      if(obj == null)
      {
        return false;
      }
      
      if(getClass() != obj.getClass())
      {
        return false;
      }
      
      EmailReportingSpecDescriptor other = (EmailReportingSpecDescriptor)obj;
      
      if(this.spec == null)
      {
        if(other.spec != null)
        {
          return false;
        }
      }
      else if(!this.spec.equals(other.spec))
      {
        return false;
      }
      
      if(this.taskExecutionContextID == null)
      {
        if(other.taskExecutionContextID != null)
        {
          return false;
        }
      }
      else if(!this.taskExecutionContextID.equals(other.taskExecutionContextID))
      {
        return false;
      }
      
      return true;
    }
  }
  
  /**
   * Pairs a user ID with the UserType derived from that user's newest AUTHORITY row. addUserType
   * keeps these in a HashSet, so equal pairs collapse to a single UPDATE.
   */
  private static class UserTypeDescriptor
  {
    protected UUID userID;
    protected UserType userType;
    
    public UserTypeDescriptor(UUID userID, UserType userType)
    {
      this.userID = userID;
      this.userType = userType;
    }
    
    public UUID getUserID()
    {
      return this.userID;
    }
    
    public UserType getUserType()
    {
      return this.userType;
    }

    /**
     * Same 31-based scheme over userID and then userType. An enum's hashCode is identity-based,
     * which matches equals comparing the type by identity.
     */
    @Override
    public int hashCode()
    {
      final int prime = 31;
      int result = 1;
      
      result = prime * result
        + ((this.userID == null) ? 0 : this.userID.hashCode());
      
      result = prime * result
        + ((this.userType == null) ? 0 : this.userType.hashCode());
      
      return result;
    }

    @Override
    public boolean equals(Object obj)
    {
      if(this == obj)
      {
        return true;
      }
      
      if(obj == null)
      {
        return false;
      }
      
      if(getClass() != obj.getClass())
      {
        return false;
      }
      
      UserTypeDescriptor other = (UserTypeDescriptor)obj;
      
      if(this.userID == null)
      {
        if(other.userID != null)
        {
          return false;
        }
      }
      else if(!this.userID.equals(other.userID))
      {
        return false;
      }
      
      // Reference comparison is enough because UserType is an enum, as the ordinal() calls on it
      // show.
      if(this.userType != other.userType)
      {
        return false;
      }
      
      return true;
    }
  }

  /**
   * Passed to updateVersionTable at the end of upgrade, so the stored version becomes 6 only after
   * every step has returned.
   */
  @Override
  public int getVersion()
  {
    return 6;
  }

  /**
   * Calls every step on the same connection and neither commits nor rolls back itself. IOException
   * and ClassNotFoundException from deserializing blobs are rewrapped as SQLException, the only
   * checked exception the signature declares. An exception from any step stops the sequence before
   * updateVersionTable.
   */
  @Override
  public void upgrade(Connection connection) throws SQLException
  {
    debug.debug("UpgradeV6: upgrade: Performing Derby upgrade to V6");

    try
    {
      // Each step starts by checking that its table exists and returns early if it does not, so a
      // store lacking one of these tables still upgrades.
      this.addUserType(connection);

      this.updateGroupAgentPermissionTable(connection);

      this.updateUserAgentPermissionTable(connection);
      
      //add the MAPKEY indexes only where the data table exists and lacks the index
      if(this.tableExists(connection, UpgradeV6.TASK_EXECUTION_CONTEXT_DATA_TABLE)
        && !this.indexExists(connection, UpgradeV6.TASK_EXECUTION_CONTEXT_DATA_TABLE, UpgradeV6.TASKEXECUTIONCONTEXTDATA_MAPKEY_INDEX_NAME))
      {
        // The progress message goes out before CREATE INDEX, which has to read the entire table
        // and can take a long time on large stores.
        logger.info("Messages.Main.this-could-take-a-while", new Object[] { I18NUtil.getLocalizedMessage("Messages.UI.adding-mapkey-index-to-tablename-table", "TASKEXECUTIONCONTEXTDATA") });
        
        this.executeSimpleQuery(connection, UpgradeV6.ADD_TASKEXECUTIONCONTEXTDATA_MAPKEY_INDEX);
      }
      
      if(this.tableExists(connection, UpgradeV6.TASK_INSTANCE_DATA_TABLE)
        && !this.indexExists(connection, UpgradeV6.TASK_INSTANCE_DATA_TABLE, UpgradeV6.TASKINSTANCEDATA_MAPKEY_INDEX_NAME))
      {
        logger.info("Messages.Main.this-could-take-a-while", new Object[] { I18NUtil.getLocalizedMessage("Messages.UI.adding-mapkey-index-to-tablename-table", "TASKINSTANCEDATA") });
        
        this.executeSimpleQuery(connection, UpgradeV6.ADD_TASKINSTANCEDATA_MAPKEY_INDEX);
      }
      
      // The indexes above are in place before these steps start, since each of them scans
      // TASKEXECUTIONCONTEXTDATA by MAPKEY several times.
      this.correctAgentContextData(connection);
      
      this.correctDiskSafeContextData(connection);
      
      // The only step that adds columns to TASKEXECUTIONCONTEXT itself; the others work on keyed
      // rows and blobs.
      this.correctTaskInstanceContextData(connection);

      this.correctFileRestoreSpecExecutionData(connection);
      
      this.correctDatabaseRestoreSpecs(connection);
      
      this.correctBareMetalRestoreSpecs(connection);
      
      this.correctDataProtectionPolicySpecs(connection);
      
      // This step scans TASKINSTANCEDATA rather than TASKEXECUTIONCONTEXTDATA and rewrites the
      // stored agent filters in place.
      this.correctEmailReportingStoredAgentFilters(connection);
      
      // emailStats rows are converted here; the next call handles the emailSpec rows of the same
      // table.
      this.correctEmailReportingExecutionData(connection);
      
      this.correctEmailReportingExecutionSpecs(connection);
      
      //update version in version table
      this.updateVersionTable(connection, this.getVersion());
    }
    catch(IOException ioe)
    {
      // The original exception is kept as the cause. Because updateVersionTable was skipped, the
      // recorded version keeps its earlier value.
      throw new SQLException(ioe);
    }
    catch(ClassNotFoundException cnfe)
    {
      throw new SQLException(cnfe);
    }
  }
	
	/**
	 * Runs in phases: add any missing columns, read and buffer descriptors, look up each task's
	 * frequency, update the context columns, insert taskInstanceID rows only for contexts without
	 * one, and finally delete every taskInstanceDetails row by key.
	 */
	protected void correctTaskInstanceContextData(Connection connection) throws SQLException, IOException, ClassNotFoundException {
		// The guard tests the context table, while the reads below go to TASKEXECUTIONCONTEXTDATA.
		if(! tableExists(connection, "TASKEXECUTIONCONTEXT")) {
			return;
		}
		
		logger.info("Messages.Main.this-could-take-a-while", new Object[] { I18NUtil.getLocalizedMessage("Messages.Main.correcting-stored-task-information") });
		// Each ADD COLUMN runs only when columnExists reports the column absent, so a rerun after
		// a partial failure does not stop on an existing column.
		if(! columnExists(connection, "TASKEXECUTIONCONTEXT", "TASKIDLEAST")) {
			executeSimpleQuery(connection, "ALTER TABLE TASKEXECUTIONCONTEXT ADD COLUMN TASKIDLEAST BIGINT NOT NULL DEFAULT 0");
		}
		if(! columnExists(connection, "TASKEXECUTIONCONTEXT", "TASKIDMOST")) {
			executeSimpleQuery(connection, "ALTER TABLE TASKEXECUTIONCONTEXT ADD COLUMN TASKIDMOST BIGINT NOT NULL DEFAULT 0");
		}
		if(! columnExists(connection, "TASKEXECUTIONCONTEXT", "TASKNAME")) {
			executeSimpleQuery(connection, "ALTER TABLE TASKEXECUTIONCONTEXT ADD COLUMN TASKNAME VARCHAR(32672) DEFAULT NULL");
		}
		if(! columnExists(connection, "TASKEXECUTIONCONTEXT", "TASKDESCRIPTION")) {
			executeSimpleQuery(connection, "ALTER TABLE TASKEXECUTIONCONTEXT ADD COLUMN TASKDESCRIPTION VARCHAR(32672) DEFAULT NULL");
		}
		if(! columnExists(connection, "TASKEXECUTIONCONTEXT", "TASKFREQUENCYTYPE")) {
			executeSimpleQuery(connection, "ALTER TABLE TASKEXECUTIONCONTEXT ADD COLUMN TASKFREQUENCYTYPE INT DEFAULT NULL");
		}
		
		// Descriptors are buffered so the read cursor is closed before rows of this table are
		// inserted and deleted below.
		List<TaskDescriptor> taskDescriptors = new ArrayList<TaskDescriptor>();
		PreparedStatement statement = connection.prepareStatement("SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
		try {
			if(debug.isDebugEnabled()) {
				debug.debug("UpgradeV6: correctTaskInstanceContextData: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
				debug.debug("UpgradeV6: correctTaskInstanceContextData: bind parameter 1: " + "taskInstanceDetails");
			}
			statement.setString(1, "taskInstanceDetails");
			ResultSet rs = statement.executeQuery();
			try {
				while (rs.next()) {
					byte[] bytes = rs.getBytes(1);
					// The context UUID is rebuilt as (most, least) from columns 2 and 3, matching
					// the bind order used later.
					UUID	taskExecutionContextUUID = new UUID(rs.getLong(2), rs.getLong(3));
					ByteArrayInputStream is = new ByteArrayInputStream(bytes);
					BastardObjectInputStreamFromHell input = new BastardObjectInputStreamFromHell(is);
					try {
						// A blob that deserializes to null gets no descriptor, so its context
						// receives no column values and no taskInstanceID row. The key-wide delete
						// at the end still removes that row when other rows produced descriptors.
						TaskInstance taskInstance = (TaskInstance)input.readObject(true);
						if(taskInstance == null) {
							continue;
						}
						TaskDescriptor taskDescriptor = new TaskDescriptor(taskExecutionContextUUID, taskInstance.getId(), taskInstance.getName(), taskInstance.getDescription());
						taskDescriptors.add(taskDescriptor);
					} finally {
						// Closed per row, so each blob's stream is released even when the cast
						// fails.
						input.close();
					}
				}
			} finally {
				rs.close();
			}
		} finally {
			statement.close();
		}
		// Everything after the read runs only when at least one descriptor exists. If every blob
		// was null, the taskInstanceDetails rows are left in place.
		if(! taskDescriptors.isEmpty()) {
			logger.info("Messages.Main.x-rows-to-update", new Object[] { Integer.valueOf(taskDescriptors.size()) });
			// One prepared statement serves every descriptor; only its two ID parameters are
			// rebound per task.
			PreparedStatement taskScheduleQuery = connection.prepareStatement("SELECT FREQUENCYTYPE FROM TASKSCHEDULE WHERE TASKINSTANCEIDMOST = ? AND TASKINSTANCEIDLEAST = ?");
			try {
				for(TaskDescriptor td : taskDescriptors) {
					if(debug.isDebugEnabled()) {
						debug.debug("UpgradeV6: correctTaskInstanceContextData: executing query: SELECT FREQUENCYTYPE FROM TASKSCHEDULE WHERE TASKINSTANCEIDMOST = ? AND TASKINSTANCEIDLEAST = ?");
						debug.debug("UpgradeV6: correctTaskInstanceContextData: bind param 1: " + td.getTaskID().getMostSignificantBits());
						debug.debug("UpgradeV6: correctTaskInstanceContextData: bind param 2: " + td.getTaskID().getLeastSignificantBits());
					}
					taskScheduleQuery.setLong(1, td.getTaskID().getMostSignificantBits());
					taskScheduleQuery.setLong(2, td.getTaskID().getLeastSignificantBits());
					ResultSet rs = taskScheduleQuery.executeQuery();
					try {
						// Only the first schedule row is read. Without one, frequencyOrdinal stays
						// null and becomes SQL NULL in the UPDATE.
						if(rs.next()) {
							td.setFrequencyOrdinal(rs.getInt(1));
						}
					} finally {
						rs.close();
					}
					
				}
			} finally {
				taskScheduleQuery.close();
			}
			
			
			PreparedStatement update = connection.prepareStatement("UPDATE TASKEXECUTIONCONTEXT SET TASKNAME = ?, TASKDESCRIPTION = ?, TASKIDMOST = ?, TASKIDLEAST = ?, TASKFREQUENCYTYPE = ? WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ?");
			// Counts executed statements, not affected rows. Progress is logged every 1000 rows,
			// so 2500 descriptors log at 1000 and at 2000 before the loop ends.
			long updatedRows = 0;
			try {
				for(TaskDescriptor td : taskDescriptors) {
					if(debug.isDebugEnabled()) {
						debug.debug("UpgradeV6: correctTaskInstanceContextData: executing query: UPDATE TASKEXECUTIONCONTEXT SET TASKNAME = ?, TASKDESCRIPTION = ?, TASKIDMOST = ?, TASKIDLEAST = ?, TASKFREQUENCYTYPE = ? WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ?");
						debug.debug("UpgradeV6: correctTaskInstanceContextData: bind param 1: " + td.getTaskName());
						debug.debug("UpgradeV6: correctTaskInstanceContextData: bind param 2: " + td.getTaskDescription());
						debug.debug("UpgradeV6: correctTaskInstanceContextData: bind param 3: " + td.getTaskID().getMostSignificantBits());
						debug.debug("UpgradeV6: correctTaskInstanceContextData: bind param 4: " + td.getTaskID().getLeastSignificantBits());
						debug.debug("UpgradeV6: correctTaskInstanceContextData: bind param 5: " + td.getFrequencyOrdinal());
						debug.debug("UpgradeV6: correctTaskInstanceContextData: bind param 6: " + td.getTaskExecutionContextID().getMostSignificantBits());
						debug.debug("UpgradeV6: correctTaskInstanceContextData: bind param 7: " + td.getTaskExecutionContextID().getLeastSignificantBits());
					}
					update.setString(1, td.getTaskName());
					update.setString(2, td.getTaskDescription());
					update.setLong(3, td.getTaskID().getMostSignificantBits());
					update.setLong(4, td.getTaskID().getLeastSignificantBits());
					// setInt cannot carry a null, so a missing frequency is bound with setNull and
					// the INTEGER type code.
					if(td.getFrequencyOrdinal() != null) {
						update.setInt(5, td.getFrequencyOrdinal().intValue());
					} else {
						update.setNull(5, Types.INTEGER);
					}
					update.setLong(6, td.getTaskExecutionContextID().getMostSignificantBits());
					update.setLong(7, td.getTaskExecutionContextID().getLeastSignificantBits());
					update.execute();
					updatedRows++;
					if ((updatedRows % 1000) == 0) {
						logger.info("Messages.Main.updated-x-out-of-y-rows", new Object[] { Long.valueOf(updatedRows),
								Integer.valueOf(taskDescriptors.size()) });
					}
				}
			} finally {
				update.close();
			}
			logger.info("Messages.Main.this-could-take-a-while", new Object[] { I18NUtil.getLocalizedMessage("Messages.Main.checking-for-existing-data") });
			PreparedStatement taskInstanceIDQuery = connection.prepareStatement("SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
			// The insert loop skips contexts that already hold a taskInstanceID row, which keeps a
			// rerun from adding a second row for them.
			Set<UUID> existingTaskExecutionContextIDs = new HashSet<UUID>();
			try {
				if(debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctTaskInstanceContextData: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctTaskInstanceContextData: bind parameter 1: " + "taskInstanceID");
				}
				taskInstanceIDQuery.setString(1, "taskInstanceID");
				ResultSet rs = taskInstanceIDQuery.executeQuery();
				try {
					while(rs.next()) {
						UUID	taskExecutionContextUUID = new UUID(rs.getLong(2), rs.getLong(3));
						existingTaskExecutionContextIDs.add(taskExecutionContextUUID);
					}
				} finally {
					rs.close();
				}
			} finally {
				taskInstanceIDQuery.close();
			}
			// The figure subtracts every existing taskInstanceID row, including rows for contexts
			// with no descriptor, so it is an estimate; insertedRows below gives the exact count.
			logger.info("Messages.Main.x-rows-to-insert", new Object[] { Integer.valueOf(taskDescriptors.size() - existingTaskExecutionContextIDs.size()) });
			PreparedStatement insertStmt = connection.prepareStatement("INSERT INTO TASKEXECUTIONCONTEXTDATA (TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES (?, ?, ?, ?)");
			long insertedRows = 0;
			try {
				for(TaskDescriptor td : taskDescriptors) {
					if(existingTaskExecutionContextIDs.contains(td.getTaskExecutionContextID())) {
						continue;
					}
					if(debug.isDebugEnabled()) {
						debug.debug("UpgradeV6: correctTaskInstanceContextData: executing query: INSERT INTO TASKEXECUTIONCONTEXTDATA (TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES (?, ?, ?, ?)");
						debug.debug("UpgradeV6: correctTaskInstanceContextData: bind param 1: " + td.getTaskExecutionContextID().getMostSignificantBits());
						debug.debug("UpgradeV6: correctTaskInstanceContextData: bind param 2: " + td.getTaskExecutionContextID().getLeastSignificantBits());
						debug.debug("UpgradeV6: correctTaskInstanceContextData: bind param 3: " + "taskInstanceID");
						debug.debug("UpgradeV6: correctTaskInstanceContextData: bind param 5: " + td.getTaskID());
					}
					// Only the task UUID is stored now, serialized on its own, in place of the
					// whole TaskInstance.
					byte[] bytes = toSerializedByteArray(td.getTaskID());
					insertStmt.setLong(1, td.getTaskExecutionContextID().getMostSignificantBits());
					insertStmt.setLong(2, td.getTaskExecutionContextID().getLeastSignificantBits());
					insertStmt.setString(3, "taskInstanceID");
					insertStmt.setBytes(4, bytes);
					insertStmt.execute();
					
					insertedRows++;
					if ((insertedRows % 1000) == 0) {
						logger.info("Messages.Main.inserted-x-out-of-y-rows",
								new Object[] { Long.valueOf(insertedRows), Integer.valueOf(taskDescriptors.size()) });
					}
				}
			} finally {
				insertStmt.close();
			}
			
			// Final total, logged whether or not the count reached a multiple of 1000.
			logger.info("Messages.Main.inserted-x-out-of-y-rows", new Object[] { Long.valueOf(insertedRows),
					Integer.valueOf(taskDescriptors.size()) });
			logger.info("Messages.Main.this-could-take-a-while", new Object[] { I18NUtil.getLocalizedMessage("Messages.Main.x-rows-to-delete", Integer.valueOf(taskDescriptors.size())) });
			// A single DELETE by key removes every taskInstanceDetails row, null blobs included.
			// With ten rows of which one was null, the log reads ten deleted out of nine.
			PreparedStatement deleteStmt = connection.prepareStatement("DELETE FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
			try {
				if(debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctTaskInstanceContextData: executing query: DELETE FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctTaskInstanceContextData: bind param 1: " + "taskInstanceDetails");
				}
				deleteStmt.setString(1, "taskInstanceDetails");
				int deleted = deleteStmt.executeUpdate();
				logger.info("Messages.Main.deleted-x-out-of-y-rows", new Object[] { Integer.valueOf(deleted),
						Integer.valueOf(taskDescriptors.size()) });
			} finally {
				deleteStmt.close();
			}
			
		}
	}
	
	/**
	 * Follows the same buffer, check, insert and delete sequence as the agent step, applied to
	 * diskSafeDetails blobs read as DiskSafePointer. Each context gets up to three new rows and
	 * loses its old one.
	 */
	protected void correctDiskSafeContextData(Connection derbyConn) throws SQLException, IOException, ClassNotFoundException
	{
		if(!tableExists(derbyConn, "TASKEXECUTIONCONTEXTDATA"))
		{
			return;
		}
		
		logger.info("Messages.Main.this-could-take-a-while", I18NUtil.getLocalizedMessage("Messages.Main.correcting-stored-disk-safe-information"));
		
		// Task execution context -> pointer
		List<DiskSafeDescriptor> diskSafeDetailsDescriptors = new ArrayList<DiskSafeDescriptor>();
		{
			// The read is scoped in its own block, so the statement and cursor are closed before
			// any insert touches the table.
			PreparedStatement diskSafePtrStmt = derbyConn.prepareStatement("SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
			
			try
			{
				if(debug.isDebugEnabled())
				{
					debug.debug("UpgradeV6: correctDiskSafeContextData: executing query: " + "SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctDiskSafeContextData: bind parameter 1: diskSafeDetails");
				}
				diskSafePtrStmt.setString(1, "diskSafeDetails");
				
				ResultSet diskSafePtrRS = diskSafePtrStmt.executeQuery();
				try
				{
					while(diskSafePtrRS.next())
					{
						byte[] diskSafeDetailsBytes = diskSafePtrRS.getBytes(1);
						UUID taskExecutionContextID = new UUID(diskSafePtrRS.getLong(2), diskSafePtrRS.getLong(3));
						
						ByteArrayInputStream bais = new ByteArrayInputStream(diskSafeDetailsBytes);
						BastardObjectInputStreamFromHell ois = new BastardObjectInputStreamFromHell(bais);
						
						try
						{
							DiskSafePointer diskSafeDetails = (DiskSafePointer) ois.readObject(true);
							// Only the ID, description and full path are kept from the pointer;
							// any other field it carries is lost with the old row.
							diskSafeDetailsDescriptors.add(new DiskSafeDescriptor(taskExecutionContextID, diskSafeDetails.getId(), diskSafeDetails.getDescription(), diskSafeDetails.getFullDiskSafePath()));
						}
						finally
						{
							ois.close();
						}
					}
				}
				finally
				{
					diskSafePtrRS.close();
				}
			}
			finally
			{
				diskSafePtrStmt.close();
			}
		}
		
		if (!diskSafeDetailsDescriptors.isEmpty()) 
		{
			logger.info("Messages.Main.this-could-take-a-while", I18NUtil.getLocalizedMessage("Messages.Main.checking-for-existing-data"));

			// For each old disk safe pointer mapping, check if the new disk safe format already exists
			PreparedStatement existingPtrStmt = derbyConn.prepareStatement("SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
			// One set per new key, each filled by rerunning the same statement with a different
			// key. A context missing only one of the three rows therefore gets only that row.
			Set<UUID> diskSafeIDPtrSet = new HashSet<UUID>();
			Set<UUID> diskSafeDescriptionPtrSet = new HashSet<UUID>();
			Set<UUID> diskSafePathPtrSet = new HashSet<UUID>();
			try
			{
				if(debug.isDebugEnabled())
				{
					debug.debug("UpgradeV6: correctDiskSafeContextData: executing query: " + "SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctDiskSafeContextData: bind parameter 1: diskSafeID");
				}
				existingPtrStmt.setString(1, "diskSafeID");
				ResultSet existingPtrRS = existingPtrStmt.executeQuery();
				try
				{
					while(existingPtrRS.next())
					{
						UUID ctxID = new UUID(existingPtrRS.getLong(2), existingPtrRS.getLong(3));
						diskSafeIDPtrSet.add(ctxID);
					}
				}
				finally
				{
					existingPtrRS.close();
				}
				
				if(debug.isDebugEnabled())
				{
					debug.debug("UpgradeV6: correctDiskSafeContextData: executing query: " + "SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctDiskSafeContextData: bind parameter 1: diskSafeDescription");
				}
				existingPtrStmt.setString(1, "diskSafeDescription");
				// The previous cursor is closed before the statement runs again with the new key.
				existingPtrRS = existingPtrStmt.executeQuery();
				try
				{
					while(existingPtrRS.next())
					{
						UUID ctxID = new UUID(existingPtrRS.getLong(2), existingPtrRS.getLong(3));
						diskSafeDescriptionPtrSet.add(ctxID);
					}
				}
				finally
				{
					existingPtrRS.close();
				}
				
				if(debug.isDebugEnabled())
				{
					debug.debug("UpgradeV6: correctDiskSafeContextData: executing query: " + "SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctDiskSafeContextData: bind parameter 1: diskSafePath");
				}
				existingPtrStmt.setString(1, "diskSafePath");
				existingPtrRS = existingPtrStmt.executeQuery();
				try
				{
					while(existingPtrRS.next())
					{
						UUID ctxID = new UUID(existingPtrRS.getLong(2), existingPtrRS.getLong(3));
						diskSafePathPtrSet.add(ctxID);
					}
				}
				finally
				{
					existingPtrRS.close();
				}
			}
			finally
			{
				existingPtrStmt.close();
			}

			// Count how many rows we need to insert into TASKEXECUTIONCONTEXTDATA
			long numInsertRows = (diskSafeDetailsDescriptors.size() * 3L) - diskSafeIDPtrSet.size() - diskSafeDescriptionPtrSet.size() - diskSafePathPtrSet.size();
			// The count logged here is three per descriptor minus the existing rows per key. Four
			// descriptors, with one context already holding all three keys, give 12 - 1 - 1 - 1 =
			// 9.
			logger.info("Messages.Main.inserting-new-disk-safe-information-rows");
			logger.info("Messages.Main.x-rows-to-insert", numInsertRows);
			
			// Insert the new disk safe ID, description and path rows, unless they already exist
			PreparedStatement newPtrStmt = derbyConn.prepareStatement("INSERT INTO TASKEXECUTIONCONTEXTDATA (TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES (?, ?, ?, ?)");
			long rowsInserted = 0;
			try
			{
				// Context ID bits are bound once per descriptor, before the three checks; each
				// insert sets only the key and the blob.
				for(DiskSafeDescriptor diskSafeDetailsDescriptor : diskSafeDetailsDescriptors)
				{
					// diskSafeID
					newPtrStmt.setLong(1, diskSafeDetailsDescriptor.getTaskExecutionContextID().getMostSignificantBits());
					newPtrStmt.setLong(2, diskSafeDetailsDescriptor.getTaskExecutionContextID().getLeastSignificantBits());
					// Skipped when this context already has a diskSafeID row, such as one left by
					// an earlier run.
					if (!diskSafeIDPtrSet.contains(diskSafeDetailsDescriptor.getTaskExecutionContextID()))
					{
						byte[] uuidBytes = toSerializedByteArray(diskSafeDetailsDescriptor.getPointerID());
						if(debug.isDebugEnabled())
						{
							debug.debug("UpgradeV6: correctDiskSafeContextData: executing query: " + "INSERT INTO TASKEXECUTIONCONTEXTDATA (TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES (?, ?, ?, ?)");
							debug.debug("UpgradeV6: correctDiskSafeContextData: bind param 1: " + diskSafeDetailsDescriptor.getTaskExecutionContextID().getMostSignificantBits());
							debug.debug("UpgradeV6: correctDiskSafeContextData: bind param 2: " + diskSafeDetailsDescriptor.getTaskExecutionContextID().getLeastSignificantBits());
							debug.debug("UpgradeV6: correctDiskSafeContextData: bind param 3: diskSafeID");
							debug.debug("UpgradeV6: correctDiskSafeContextData: bind param 4: " + Arrays.toString(uuidBytes));
						}
						newPtrStmt.setString(3, "diskSafeID");
						newPtrStmt.setBytes(4, uuidBytes);
						newPtrStmt.execute();
						// rowsInserted counts across all three keys, so the progress line compares
						// it against the combined numInsertRows.
						rowsInserted++;
						
						// Progress
						if (rowsInserted % 1000 == 0) {
							logger.info("Messages.Main.inserted-x-out-of-y-rows", rowsInserted, numInsertRows);
						}
					}
					
					// diskSafeDescription
					if (!diskSafeDescriptionPtrSet.contains(diskSafeDetailsDescriptor.getTaskExecutionContextID())) 
					{
						byte[] descriptionBytes = toSerializedByteArray(diskSafeDetailsDescriptor.getPointerDescription());
						if(debug.isDebugEnabled())
						{
							debug.debug("UpgradeV6: correctDiskSafeContextData: executing query: " + "INSERT INTO TASKEXECUTIONCONTEXTDATA (TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES (?, ?, ?, ?)");
							debug.debug("UpgradeV6: correctDiskSafeContextData: bind param 1: " + diskSafeDetailsDescriptor.getTaskExecutionContextID().getMostSignificantBits());
							debug.debug("UpgradeV6: correctDiskSafeContextData: bind param 2: " + diskSafeDetailsDescriptor.getTaskExecutionContextID().getLeastSignificantBits());
							debug.debug("UpgradeV6: correctDiskSafeContextData: bind param 3: diskSafeDescription");
							debug.debug("UpgradeV6: correctDiskSafeContextData: bind param 4: " + Arrays.toString(descriptionBytes));
						}
						newPtrStmt.setString(3, "diskSafeDescription");
						newPtrStmt.setBytes(4, descriptionBytes);
						newPtrStmt.execute();
						rowsInserted++;
						
						// Progress
						if (rowsInserted % 1000 == 0) {
							logger.info("Messages.Main.inserted-x-out-of-y-rows", rowsInserted, numInsertRows);
						}
					}
					
					// diskSafePath
					if (!diskSafePathPtrSet.contains(diskSafeDetailsDescriptor.getTaskExecutionContextID())) 
					{
						byte[] pathBytes = toSerializedByteArray(diskSafeDetailsDescriptor.getPointerPath());
						if(debug.isDebugEnabled())
						{
							debug.debug("UpgradeV6: correctDiskSafeContextData: executing query: " + "INSERT INTO TASKEXECUTIONCONTEXTDATA (TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES (?, ?, ?, ?)");
							debug.debug("UpgradeV6: correctDiskSafeContextData: bind param 1: " + diskSafeDetailsDescriptor.getTaskExecutionContextID().getMostSignificantBits());
							debug.debug("UpgradeV6: correctDiskSafeContextData: bind param 2: " + diskSafeDetailsDescriptor.getTaskExecutionContextID().getLeastSignificantBits());
							debug.debug("UpgradeV6: correctDiskSafeContextData: bind param 3: diskSafePath");
							debug.debug("UpgradeV6: correctDiskSafeContextData: bind param 4: " + Arrays.toString(pathBytes));
						}
						newPtrStmt.setString(3, "diskSafePath");
						newPtrStmt.setBytes(4, pathBytes);
						newPtrStmt.execute();
						rowsInserted++;
						
						// Progress
						if (rowsInserted % 1000 == 0) {
							logger.info("Messages.Main.inserted-x-out-of-y-rows", rowsInserted, numInsertRows);
						}
					}
				}
			}
			finally
			{
				newPtrStmt.close();
			}
			logger.info("Messages.Main.inserted-x-out-of-y-rows", rowsInserted, numInsertRows);
			
			logger.info("Messages.Main.deleting-old-disk-safe-information-rows");
			logger.info("Messages.Main.x-rows-to-delete", diskSafeDetailsDescriptors.size());
			
			// Remove row for each (taskExecutionContextID,diskSafeDetails)
			long rowsDeleted = 0;
			// Deletes only the diskSafeDetails key for each context; the three new rows of the
			// same context are left alone.
			PreparedStatement deleteOldStmt = derbyConn.prepareStatement("DELETE FROM TASKEXECUTIONCONTEXTDATA WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ? AND MAPKEY = ?");
			try
			{
				for(DiskSafeDescriptor diskSafeDetailsDescriptor : diskSafeDetailsDescriptors)
				{		
					if(debug.isDebugEnabled())
					{
						debug.debug("UpgradeV6: correctDiskSafeContextData: executing query: " + "DELETE FROM TASKEXECUTIONCONTEXTDATA WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ? AND MAPKEY = ?");
						debug.debug("UpgradeV6: correctDiskSafeContextData: bind param 1: " + diskSafeDetailsDescriptor.getTaskExecutionContextID().getMostSignificantBits());
						debug.debug("UpgradeV6: correctDiskSafeContextData: bind param 2: " + diskSafeDetailsDescriptor.getTaskExecutionContextID().getLeastSignificantBits());
						debug.debug("UpgradeV6: correctDiskSafeContextData: bind param 3: diskSafeDetails");
					}
					deleteOldStmt.setLong(1, diskSafeDetailsDescriptor.getTaskExecutionContextID().getMostSignificantBits());
					deleteOldStmt.setLong(2, diskSafeDetailsDescriptor.getTaskExecutionContextID().getLeastSignificantBits());
					deleteOldStmt.setString(3, "diskSafeDetails");
					// The delete runs even when this context needed no insert, so a rerun after an
					// interrupted upgrade still clears the old row.
					deleteOldStmt.execute();	
					rowsDeleted++;
					
					// Progress
					if (rowsDeleted % 1000 == 0) {
						logger.info("Messages.Main.deleted-x-out-of-y-rows", rowsDeleted, diskSafeDetailsDescriptors.size());
					}
				}
			}
			finally
			{
				deleteOldStmt.close();
			}
			// Final total, logged after the last possible multiple-of-1000 line.
			logger.info("Messages.Main.deleted-x-out-of-y-rows", rowsDeleted, diskSafeDetailsDescriptors.size());
		}
	}

	/**
	 * Turns each agentDetails blob, read as an Agent, into agentOS, agentHostname, agentPort and
	 * agentName rows for the same context. Only keys that context lacks are inserted, and then its
	 * agentDetails row is deleted.
	 */
	protected void correctAgentContextData(Connection connection) throws SQLException, IOException, ClassNotFoundException {
		// First, does the table for this even exist?
		if (!UpgradeV6.this.tableExists(connection, "TASKEXECUTIONCONTEXTDATA")) {
			return;
		}

		logger.info("Messages.Main.this-could-take-a-while", new Object[]{I18NUtil.getLocalizedMessage("Messages.Main.correcting-stored-agent-information")});

		// Buffered because the inserts and deletes below write to the same table the cursor reads.
		List<AgentDescriptor> incorrectData = new ArrayList<AgentDescriptor>();

		String s = "SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?";
		PreparedStatement ps = connection.prepareStatement(s);
		try {
			if (debug.isDebugEnabled()) {
				debug.debug("UpgradeV6: correctAgentContextData: executing query: " + s);
				debug.debug("UpgradeV6: correctAgentContextData: bind parameter 1: agentDetails");
			}
			
			ps.setString(1, ("agentDetails"));

			ResultSet rs = ps.executeQuery();
			try {
				while (rs.next()) {
					byte[] b = rs.getBytes(1);
					UUID uuid = new UUID(rs.getLong(2), rs.getLong(3));
					ByteArrayInputStream bais = new ByteArrayInputStream(b);
					BastardObjectInputStreamFromHell ois = new BastardObjectInputStreamFromHell(bais);

					// Retrieve the pertinent information and store it for now
					try {
						// The blob is read with the true flag and cast to Agent; only the four
						// fields copied into the descriptor are used afterwards.
						Agent data = (Agent) ois.readObject(true);
						AgentDescriptor ed = new AgentDescriptor(uuid, data.getAgentOSType(), data.getHostname(), data.getPortNumber(), data.getDescription());
						incorrectData.add(ed);
					} finally {
						ois.close();
					}
				}
			} finally {
				rs.close();
			}
		} finally {
			ps.close();
		}

		// this only needs to execute if we found something above that we need
		// to insert
		if (!incorrectData.isEmpty()) {
			logger.info("Messages.Main.this-could-take-a-while", new Object[]{I18NUtil.getLocalizedMessage("Messages.Main.checking-for-existing-data")});

			// First, loop through and see if there are any values that we need to INSERT
			s = "SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?";
			ps = connection.prepareStatement(s);

			// Contexts already holding each of the four keys, so a rerun after a partial insert
			// skips rows that were already written.
			Set<UUID> agentOSSet = new HashSet<UUID>();
			Set<UUID> agentHostnameSet = new HashSet<UUID>();
			Set<UUID> agentPortSet = new HashSet<UUID>();
			Set<UUID> agentNameSet = new HashSet<UUID>();

			UUID uuid;
			long initialAgentOSSize;
			long initialAgentHostnameSize;
			long initialAgentPortSize;
			long initialAgentNameSize;

			long expectedTotalRows = incorrectData.size() * 4L;

			try {
				if (debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctAgentContextData: executing query: " + s);
					debug.debug("UpgradeV6: correctAgentContextData: bind parameter 1: agentOS");
				}
				
				ps.setString(1, "agentOS");

				ResultSet rs = ps.executeQuery();
				try {
					while (rs.next()) {
						uuid = new UUID(rs.getLong(2), rs.getLong(3));
						agentOSSet.add(uuid);
					}
				} finally {
					rs.close();
				}

				if (debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctAgentContextData: executing query: " + s);
					debug.debug("UpgradeV6: correctAgentContextData: bind parameter 1: agentHostname");
				}
				
				ps.setString(1, "agentHostname");

				rs = ps.executeQuery();
				try {
					while (rs.next()) {
						uuid = new UUID(rs.getLong(2), rs.getLong(3));
						agentHostnameSet.add(uuid);
					}
				} finally {
					rs.close();
				}

				if (debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctAgentContextData: executing query: " + s);
					debug.debug("UpgradeV6: correctAgentContextData: bind parameter 1: agentPort");
				}
				
				ps.setString(1, "agentPort");

				rs = ps.executeQuery();
				try {
					while (rs.next()) {
						uuid = new UUID(rs.getLong(2), rs.getLong(3));
						agentPortSet.add(uuid);
					}
				} finally {
					rs.close();
				}

				if (debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctAgentContextData: executing query: " + s);
					debug.debug("UpgradeV6: correctAgentContextData: bind parameter 1: agentName");
				}
				
				ps.setString(1, "agentName");

				rs = ps.executeQuery();
				try {
					while (rs.next()) {
						uuid = new UUID(rs.getLong(2), rs.getLong(3));
						agentNameSet.add(uuid);
					}
				} finally {
					rs.close();
				}

				initialAgentOSSize = agentOSSet.size();
				initialAgentHostnameSize = agentHostnameSet.size();
				initialAgentPortSize = agentPortSet.size();
				initialAgentNameSize = agentNameSet.size();
			} finally {
				ps.close();
			}

			// This count is exact: each descriptor adds one per key its context lacks, so a
			// context that already has agentOS and agentPort adds 2.
			long newRowsToInsert = 0;
			for (AgentDescriptor ad : incorrectData) {
				UUID ctx = ad.getTaskExecutionContextID();
				newRowsToInsert += (agentOSSet.contains(ctx) ? 0 : 1) + (agentHostnameSet.contains(ctx) ? 0 : 1)
					+ (agentPortSet.contains(ctx) ? 0 : 1) + (agentNameSet.contains(ctx) ? 0 : 1);
			}

			// When every row already exists, the insert statement is never prepared; the delete
			// below still runs.
			if (newRowsToInsert > 0) {
				long newRowsInserted = 0;
				logger.info("Messages.Main.inserting-new-agent-information-rows", new Object[0]);
				logger.info("Messages.Main.x-rows-to-insert", new Object[]{Long.valueOf(newRowsToInsert)});

				s = "INSERT INTO TASKEXECUTIONCONTEXTDATA (TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES (?, ?, ?, ?)";
				ps = connection.prepareStatement(s);
				try {
					// Loop through the incorrect data for inserting
					for (AgentDescriptor ad : incorrectData) {
						// Context bits are bound once; each of the four conditional inserts
						// rebinds only the key and the blob.
						ps.setLong(1, ad.getTaskExecutionContextID().getMostSignificantBits());
						ps.setLong(2, ad.getTaskExecutionContextID().getLeastSignificantBits());

						if (!agentOSSet.contains(ad.getTaskExecutionContextID())) {
							byte[] b = toSerializedByteArray(ad.getOsType());

							if (debug.isDebugEnabled()) {
								debug.debug("UpgradeV6: correctAgentContextData: executing query: " + s);
								debug.debug("UpgradeV6: correctAgentContextData: bind param 1: " + ad.getTaskExecutionContextID().getMostSignificantBits());
								debug.debug("UpgradeV6: correctAgentContextData: bind param 2: " + ad.getTaskExecutionContextID().getLeastSignificantBits());
								debug.debug("UpgradeV6: correctAgentContextData: bind param 3: agentOS");
								debug.debug("UpgradeV6: correctAgentContextData: bind param 4: " + Arrays.toString(b));
							}
							
							ps.setString(3, "agentOS");
							ps.setBytes(4, b);
							ps.execute();

							newRowsInserted++;
							if (newRowsInserted % 1000 == 0) {
								logger.info("Messages.Main.inserted-x-out-of-y-rows", new Object[]{Long.valueOf(newRowsInserted), Long.valueOf(newRowsToInsert)});

							}
						}

						if (!agentHostnameSet.contains(ad.getTaskExecutionContextID())) {
							byte[] b = toSerializedByteArray(ad.getHostname());

							if (debug.isDebugEnabled()) {
								debug.debug("UpgradeV6: correctAgentContextData: executing query: " + s);
								debug.debug("UpgradeV6: correctAgentContextData: bind param 1: " + ad.getTaskExecutionContextID().getMostSignificantBits());
								debug.debug("UpgradeV6: correctAgentContextData: bind param 2: " + ad.getTaskExecutionContextID().getLeastSignificantBits());
								debug.debug("UpgradeV6: correctAgentContextData: bind param 3: agentHostname");
								debug.debug("UpgradeV6: correctAgentContextData: bind param 4: " + Arrays.toString(b));
							}
							
							ps.setString(3, "agentHostname");
							ps.setBytes(4, b);
							ps.execute();

							newRowsInserted++;
							if (newRowsInserted % 1000 == 0) {
								logger.info("Messages.Main.inserted-x-out-of-y-rows", new Object[]{Long.valueOf(newRowsInserted), Long.valueOf(newRowsToInsert)});

							}
						}

						if (!agentPortSet.contains(ad.getTaskExecutionContextID())) {
							// A null port is still written, because serializing a null Integer
							// stores a serialized null reference.
							byte[] b = toSerializedByteArray(ad.getPortNumber());

							if (debug.isDebugEnabled()) {
								debug.debug("UpgradeV6: correctAgentContextData: executing query: " + s);
								debug.debug("UpgradeV6: correctAgentContextData: bind param 1: " + ad.getTaskExecutionContextID().getMostSignificantBits());
								debug.debug("UpgradeV6: correctAgentContextData: bind param 2: " + ad.getTaskExecutionContextID().getLeastSignificantBits());
								debug.debug("UpgradeV6: correctAgentContextData: bind param 3: agentPort");
								debug.debug("UpgradeV6: correctAgentContextData: bind param 4: " + Arrays.toString(b));
							}
							
							ps.setString(3, "agentPort");
							ps.setBytes(4, b);
							ps.execute();

							newRowsInserted++;
							if (newRowsInserted % 1000 == 0) {
								logger.info("Messages.Main.inserted-x-out-of-y-rows", new Object[]{Long.valueOf(newRowsInserted), Long.valueOf(newRowsToInsert)});

							}
						}

						if (!agentNameSet.contains(ad.getTaskExecutionContextID())) {
							// The agent's description is what gets stored under the agentName key.
							byte[] b = toSerializedByteArray(ad.getDescription());

							if (debug.isDebugEnabled()) {
								debug.debug("UpgradeV6: correctAgentContextData: executing query: " + s);
								debug.debug("UpgradeV6: correctAgentContextData: bind param 1: " + ad.getTaskExecutionContextID().getMostSignificantBits());
								debug.debug("UpgradeV6: correctAgentContextData: bind param 2: " + ad.getTaskExecutionContextID().getLeastSignificantBits());
								debug.debug("UpgradeV6: correctAgentContextData: bind param 3: agentName");
								debug.debug("UpgradeV6: correctAgentContextData: bind param 4: " + Arrays.toString(b));
							}
							
							ps.setString(3, "agentName");
							ps.setBytes(4, b);
							ps.execute();

							newRowsInserted++;
							if (newRowsInserted % 1000 == 0) {
								logger.info("Messages.Main.inserted-x-out-of-y-rows", new Object[]{Long.valueOf(newRowsInserted), Long.valueOf(newRowsToInsert)});

							}
						}
					}
				} finally {
					ps.close();
				}

				logger.info("Messages.Main.inserted-x-out-of-y-rows", new Object[]{Long.valueOf(newRowsInserted), Long.valueOf(newRowsToInsert)});
			}

			// The old agentDetails rows are deleted whether or not any insert happened, one DELETE
			// per descriptor.
			logger.info("Messages.Main.deleting-old-agent-information-rows", new Object[0]);
			logger.info("Messages.Main.x-rows-to-delete", new Object[]{Integer.valueOf(incorrectData.size())});

			// Last thing to do is delete the incorrect data rows
			long rowsDeleted = 0;

			s = "DELETE FROM TASKEXECUTIONCONTEXTDATA WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ? AND MAPKEY = ?";
			ps = connection.prepareStatement(s);
			try {
				for (AgentDescriptor ad : incorrectData) {
					if (debug.isDebugEnabled()) {
						debug.debug("UpgradeV6: correctAgentContextData: executing query: " + s);
						debug.debug("UpgradeV6: correctAgentContextData: bind param 1: " + ad.getTaskExecutionContextID().getMostSignificantBits());
						debug.debug("UpgradeV6: correctAgentContextData: bind param 2: " + ad.getTaskExecutionContextID().getLeastSignificantBits());
						debug.debug("UpgradeV6: correctAgentContextData: bind param 3: agentDetails");
					}
					
					ps.setLong(1, ad.getTaskExecutionContextID().getMostSignificantBits());
					ps.setLong(2, ad.getTaskExecutionContextID().getLeastSignificantBits());
					ps.setString(3, "agentDetails");
					ps.execute();

					rowsDeleted++;
					if (rowsDeleted % 1000 == 0) {
						logger.info("Messages.Main.deleted-x-out-of-y-rows", new Object[]{Long.valueOf(rowsDeleted), Integer.valueOf(incorrectData.size())});

					}
				}
			} finally {
				ps.close();
			}

			logger.info("Messages.Main.deleted-x-out-of-y-rows", new Object[]{Long.valueOf(rowsDeleted), Integer.valueOf(incorrectData.size())});
		}
	}

	/**
	 * Rewrites emailSpec blobs in TASKINSTANCEDATA whose data-table specs filter on Agent
	 * entities, replacing that filter with one over agent IDs, and updates each changed blob in
	 * place. Specs without an agent filter are neither queued nor rewritten.
	 */
	protected void correctEmailReportingStoredAgentFilters(Connection connection) throws IOException, ClassNotFoundException, SQLException {
		if (!tableExists(connection, "TASKINSTANCEDATA")) {
			return;
		}
		logger.info("Messages.Main.this-could-take-a-while", new Object[]{I18NUtil.getLocalizedMessage("Messages.Main.correcting-stored-email-reporting-filters")});

		List<EmailReportingSpecDescriptor> erDescriptorList = new ArrayList<EmailReportingSpecDescriptor>();

		String s = "SELECT DATA,TASKINSTANCEIDMOST,TASKINSTANCEIDLEAST FROM TASKINSTANCEDATA WHERE MAPKEY = ?";
		PreparedStatement ps = connection.prepareStatement(s);
		try {
			if (debug.isDebugEnabled()) {
				debug.debug("UpgradeV6: correctEmailReportingStoredAgentFilters: executing query: " + s);
				debug.debug("UpgradeV6: correctEmailReportingStoredAgentFilters: bind parameter 1: emailSpec");
			}
			
			ps.setString(1, "emailSpec");
			ResultSet rs = ps.executeQuery();
			try {
				while (rs.next()) {
					byte[] emailreports = rs.getBytes(1);
					UUID uuid = new UUID(rs.getLong(2), rs.getLong(3));
					ByteArrayInputStream bais = new ByteArrayInputStream(emailreports);
					// A plain ObjectInputStream is used here, so any class mismatch in the blob
					// surfaces as an exception and ends the upgrade.
					ObjectInputStream ois = new ObjectInputStream(bais);
					EmailReportingSpec spec = (EmailReportingSpec) ois.readObject();

					// See if there are any Agent filters stored here & add it
					// to the list for later updating
					boolean done = false;
					// The loop ends after the first data-table spec that has an agent key, so each
					// row is queued at most once. Agent filters in later specs of the same row
					// keep their Agent lists.
					for (EmailReportingDataTableSpec drs : spec.getDataTableSpecs()) {
						if (drs.getParameterMap().containsKey("agent")) {
							@SuppressWarnings("unchecked")
							ArrayList<Agent> origagents = (ArrayList<Agent>) drs.getParameterMap().get("agent").getValue();
							ArrayList<UUID> newagents = new ArrayList<UUID>();

							// Here's all we really need to do, just build a new
							// parameter to replace the old one
							for (Agent a : origagents) {
								newagents.add(a.getId());
							}

							// The replacement keeps the map key agent but holds the collected
							// UUIDs and compares with IN.
							QueryParameter<List<UUID>> newparam = new QueryParameter<List<UUID>>("agent.id", "agentID", newagents, QueryComparisonOperator.IN);

							// Now remove the old & add the new
							drs.getParameterMap().remove("agent");
							// Editing the map changes the deserialized spec itself, which the
							// descriptor then holds for reserialization.
							drs.getParameterMap().put("agent", newparam);

							EmailReportingSpecDescriptor ersd = new EmailReportingSpecDescriptor(uuid, spec);
							erDescriptorList.add(ersd);
							done = true;
						}
						if (done) {
							break;
						}
					}
				}
			} finally {
				rs.close();
			}
		} finally {
			ps.close();
		}

		if (!erDescriptorList.isEmpty()) {
			// Only specs that actually changed are written back, with one UPDATE per queued row.
			logger.info("Messages.Main.x-rows-to-update", new Object[]{Integer.valueOf(erDescriptorList.size())});
			s = "UPDATE TASKINSTANCEDATA SET DATA = ? WHERE TASKINSTANCEIDMOST = ? AND TASKINSTANCEIDLEAST = ? AND MAPKEY = ?";
			ps = connection.prepareStatement(s);
			long rowsUpdated = 0;
			try {
				for (EmailReportingSpecDescriptor ersd : erDescriptorList) {
					byte[] b = toSerializedByteArray(ersd.getSpec());
					// This is the TASKINSTANCEDATA row's ID pair, bound to TASKINSTANCEIDMOST and
					// TASKINSTANCEIDLEAST.
					UUID taskExecutionContextID = ersd.getTaskExecutionContextID();

					if (debug.isDebugEnabled()) {
						debug.debug("UpgradeV6: correctEmailReportingStoredAgentFilters: executing query: " + s);
						debug.debug("UpgradeV6: correctEmailReportingStoredAgentFilters: bind parameter 1: " + Arrays.toString(b));
						debug.debug("UpgradeV6: correctEmailReportingStoredAgentFilters: bind parameter 2: " + taskExecutionContextID.getMostSignificantBits());
						debug.debug("UpgradeV6: correctEmailReportingStoredAgentFilters: bind parameter 3: " + taskExecutionContextID.getLeastSignificantBits());
						debug.debug("UpgradeV6: correctEmailReportingStoredAgentFilters: bind parameter 4: emailSpec");
					}
					
					ps.setBytes(1, b);
					ps.setLong(2, taskExecutionContextID.getMostSignificantBits());
					ps.setLong(3, taskExecutionContextID.getLeastSignificantBits());
					ps.setString(4, "emailSpec");
					ps.execute();

					rowsUpdated++;
					if (rowsUpdated % 1000 == 0) {
						logger.info("Messages.Main.updated-x-out-of-y-rows", new Object[]{Long.valueOf(rowsUpdated), Integer.valueOf(erDescriptorList.size())});

					}
				}
			} finally {
				ps.close();
			}

			logger.info("Messages.Main.updated-x-out-of-y-rows", new Object[]{Long.valueOf(rowsUpdated), Integer.valueOf(erDescriptorList.size())});
		}
	}
	
	/**
	 * Copies five filter values from each emailSpec blob in TASKEXECUTIONCONTEXTDATA into rows
	 * keyed emailReportingAgentDescriptions, emailReportingLogMessageLevels,
	 * emailReportingTaskAlertType, emailReportingTaskClasses and emailReportingTaskStates. The
	 * emailSpec row itself is neither updated nor deleted.
	 */
	protected void correctEmailReportingExecutionSpecs(Connection conn) throws IOException, ClassNotFoundException, SQLException {
		// STEP 1 - Extract the old information and cache it in memory

		if(!tableExists(conn, "TASKEXECUTIONCONTEXTDATA")) {
			return; // Cancel immediately, there's no work to be done
		}
		
		logger.info("Messages.Main.this-could-take-a-while", new Object[] { I18NUtil.getLocalizedMessage("Messages.Main.correcting-stored-email-reporting-filters") });
		
		List<EmailReportingExecutionSpecDescriptor> descriptors = new ArrayList<EmailReportingExecutionSpecDescriptor>();
		PreparedStatement ps = conn.prepareStatement("SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
		try {
			if(debug.isDebugEnabled()) {
				debug.debug("UpgradeV6: correctEmailReportingExecutionSpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
				debug.debug("UpgradeV6: correctEmailReportingExecutionSpecs: bind parameter 1: emailSpec");
			}
			ps.setString(1, "emailSpec");
			ResultSet rs = ps.executeQuery();
			try {
				while(rs.next()) {
					byte[] serialized = rs.getBytes(1);
					UUID taskExecutionContextID = new UUID(rs.getLong(2), rs.getLong(3));
					
					EmailReportingSpec spec;

					ByteArrayInputStream bais = new ByteArrayInputStream(serialized);
					// Plain ObjectInputStream, closed in finally; a blob that does not read back
					// as EmailReportingSpec aborts the upgrade.
					ObjectInputStream ois = new ObjectInputStream(bais);
					try {
						spec = (EmailReportingSpec)ois.readObject();
					} finally {
						ois.close();
					}
					
					// Raw lists are used because the parameter values arrive untyped from the
					// parameter map.
					List<String> agentDescriptions = new ArrayList<String>();
					List logMessageLevels = new ArrayList();
					Boolean taskAlertType = null;
					List taskClasses = new ArrayList();
					List taskStates = new ArrayList();
					
					for(EmailReportingDataTableSpec dataTableSpec : spec.getDataTableSpecs()) {
						Map queryParameters = dataTableSpec.getParameterMap();
						
						if(queryParameters.containsKey("agent")) {
							// Only each agent's description is kept, and these values must still
							// be Agent entities or the loop fails.
							ArrayList<Agent> as = (ArrayList<Agent>)((QueryParameter)queryParameters.get("agent")).getValue();
							for(Agent a : as) {
								agentDescriptions.add(a.getDescription());
							}
						}
						if(queryParameters.containsKey("logMessageLevels")) {
							// Values from every data-table spec are appended, duplicates included;
							// two specs each listing the same level add it twice.
							logMessageLevels.addAll((Collection)((QueryParameter)queryParameters.get("logMessageLevels")).getValue());
						}
						if(queryParameters.containsKey("taskAlert")) {
							// Overwritten by each spec that has the key, so if two specs hold true
							// and then false, the stored value is false.
							taskAlertType = (Boolean)((QueryParameter)queryParameters.get("taskAlert")).getValue();
						}
						if(queryParameters.containsKey("taskClass")) {
							taskClasses.addAll((Collection)((QueryParameter)queryParameters.get("taskClass")).getValue());
						}
						if(queryParameters.containsKey("state")) {
							taskStates.addAll((Collection)((QueryParameter)queryParameters.get("state")).getValue());
						}
					}
					
					descriptors.add(new EmailReportingExecutionSpecDescriptor(
							taskExecutionContextID,
							agentDescriptions,
							logMessageLevels,
							taskAlertType,
							taskClasses,
							taskStates
					));
				}
			} finally {
				rs.close();
			}
		} finally {
			ps.close();
		}
		
		if(!descriptors.isEmpty()) {
			// STEP 2 - check if any of the records already exist and get information about them
			logger.info("Messages.Main.this-could-take-a-while", new Object[] { I18NUtil.getLocalizedMessage("Messages.Main.checking-for-existing-data") });
			ps = conn.prepareStatement("SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
			
			Set<UUID> emailReportingAgentDescriptions = new HashSet<UUID>();
			Set<UUID> emailReportingLogMessageLevels = new HashSet<UUID>();
			Set<UUID> emailReportingTaskAlertType = new HashSet<UUID>();
			Set<UUID> emailReportingTaskClasses = new HashSet<UUID>();
			Set<UUID> emailReportingTaskStates = new HashSet<UUID>();
			
			try {
				if(debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctEmailReportingExecutionSpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctEmailReportingExecutionSpecs: bind parameter 1: emailReportingAgentDescriptions");
				}
				ps.setString(1, "emailReportingAgentDescriptions");
				ResultSet rs = ps.executeQuery();
				try {
					while(rs.next()) {
						emailReportingAgentDescriptions.add(new UUID(rs.getLong(2), rs.getLong(3)));
					}
				} finally {
					rs.close();
				}

				if(debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctEmailReportingExecutionSpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctEmailReportingExecutionSpecs: bind parameter 1: emailReportingLogMessageLevels");
				}
				ps.setString(1, "emailReportingLogMessageLevels");
				rs = ps.executeQuery();
				try {
					while(rs.next()) {
						emailReportingLogMessageLevels.add(new UUID(rs.getLong(2), rs.getLong(3)));
					}
				} finally {
					rs.close();
				}

				if(debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctEmailReportingExecutionSpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctEmailReportingExecutionSpecs: bind parameter 1: emailReportingTaskAlertType");
				}
				ps.setString(1, "emailReportingTaskAlertType");
				rs = ps.executeQuery();
				try {
					while(rs.next()) {
						emailReportingTaskAlertType.add(new UUID(rs.getLong(2), rs.getLong(3)));
					}
				} finally {
					rs.close();
				}

				if(debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctEmailReportingExecutionSpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctEmailReportingExecutionSpecs: bind parameter 1: emailReportingTaskClasses");
				}
				ps.setString(1, "emailReportingTaskClasses");
				rs = ps.executeQuery();
				try {
					while(rs.next()) {
						emailReportingTaskClasses.add(new UUID(rs.getLong(2), rs.getLong(3)));
					}
				} finally {
					rs.close();
				}

				if(debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctEmailReportingExecutionSpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctEmailReportingExecutionSpecs: bind parameter 1: emailReportingTaskStates");
				}
				ps.setString(1, "emailReportingTaskStates");
				rs = ps.executeQuery();
				try {
					while(rs.next()) {
						emailReportingTaskStates.add(new UUID(rs.getLong(2), rs.getLong(3)));
					}
				} finally {
					rs.close();
				}
			} finally {
				ps.close();
			}

			// STEP 3 - add all the records that don't exist yet
			long totalActions = 0L;
			long actionsCompleted = 0L;
			
			// totalActions first counts one per non-empty value per descriptor; three descriptors,
			// each with agent descriptions and states, give 6.
			for(EmailReportingExecutionSpecDescriptor descriptor : descriptors) {
				if(!descriptor.getAgentDescriptions().isEmpty()) {
					totalActions++;
				}
				if(!descriptor.getLogMessageLevels().isEmpty()) {
					totalActions++;
				}
				if(descriptor.getTaskAlertType() != null) {
					totalActions++;
				}
				if(!descriptor.getTaskClasses().isEmpty()) {
					totalActions++;
				}
				if(!descriptor.getTaskStates().isEmpty()) {
					totalActions++;
				}
			}
			
			// Existing rows for each key are then subtracted, so one existing
			// emailReportingTaskStates row turns the example's 6 into 5.
			totalActions = totalActions - emailReportingAgentDescriptions.size() - emailReportingTaskAlertType.size() - emailReportingLogMessageLevels.size() - emailReportingTaskClasses.size() - emailReportingTaskStates.size();
			
			// Inserts run only when the figure is positive. Each insert below checks both that the
			// value is present and that the context lacks the key.
			if(totalActions > 0L) {
				logger.info("Messages.Main.x-rows-to-insert", new Object[] { totalActions });
				ps = conn.prepareStatement("INSERT INTO TASKEXECUTIONCONTEXTDATA (TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES (?, ?, ?, ?)");
				try {
					for(EmailReportingExecutionSpecDescriptor descriptor : descriptors) {
						// Context bits are bound once per descriptor; up to five inserts follow,
						// each rebinding the key and the blob.
						ps.setLong(1, descriptor.getTaskExecutionContextID().getMostSignificantBits());
						ps.setLong(2, descriptor.getTaskExecutionContextID().getLeastSignificantBits());
						if(!descriptor.getAgentDescriptions().isEmpty() && !emailReportingAgentDescriptions.contains(descriptor.getTaskExecutionContextID())) {
							ps.setString(3, "emailReportingAgentDescriptions");
							// The descriptor's own ArrayList is serialized, so the row holds a
							// list of description strings.
							ps.setBytes(4, toSerializedByteArray(descriptor.getAgentDescriptions()));
							ps.execute();
							actionsCompleted++;
						}
						if(!descriptor.getLogMessageLevels().isEmpty() && !emailReportingLogMessageLevels.contains(descriptor.getTaskExecutionContextID())) {
							ps.setString(3, "emailReportingLogMessageLevels");
							ps.setBytes(4, toSerializedByteArray(descriptor.getLogMessageLevels()));
							ps.execute();
							actionsCompleted++;
						}
						if(descriptor.getTaskAlertType() != null && !emailReportingTaskAlertType.contains(descriptor.getTaskExecutionContextID())) {
							ps.setString(3, "emailReportingTaskAlertType");
							// The Boolean is stored serialized as its wrapper object.
							ps.setBytes(4, toSerializedByteArray(descriptor.getTaskAlertType()));
							ps.execute();
							actionsCompleted++;
						}
						if(!descriptor.getTaskClasses().isEmpty() && !emailReportingTaskClasses.contains(descriptor.getTaskExecutionContextID())) {
							ps.setString(3, "emailReportingTaskClasses");
							ps.setBytes(4, toSerializedByteArray(descriptor.getTaskClasses()));
							ps.execute();
							actionsCompleted++;
						}
						if(!descriptor.getTaskStates().isEmpty() && !emailReportingTaskStates.contains(descriptor.getTaskExecutionContextID())) {
							ps.setString(3, "emailReportingTaskStates");
							ps.setBytes(4, toSerializedByteArray(descriptor.getTaskStates()));
							ps.execute();
							actionsCompleted++;
						}
					}
				} finally {
					ps.close();
				}
				logger.info("Messages.Main.inserted-x-out-of-y-rows", new Object[] { actionsCompleted, totalActions });
			}
		}
	}

	/**
	 * Turns each emailStats blob into an emailReportingRecipients row and an emailReportingViewers
	 * row, each a serialized list of ReportTarget, and then deletes the emailStats row for each
	 * context.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void correctEmailReportingExecutionData(Connection con) throws IOException, ClassNotFoundException,
			SQLException {
		// First find any saved EmailReportingStats.
		if (!tableExists(con, "TASKEXECUTIONCONTEXTDATA")) {
			// Nothing to retrieve
			return;
		}
		logger.info("Messages.Main.this-could-take-a-while",
				new Object[] { I18NUtil.getLocalizedMessage("Messages.Main.correcting-stored-email-reporting-stats") });
		List<EmailReportingStatsDescriptor> descriptors = new ArrayList<EmailReportingStatsDescriptor>();
		PreparedStatement stmt = con
				.prepareStatement("SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
		try {
			if (debug.isDebugEnabled()) {
				debug.debug("UpgradeV6: correctEmailReportingExecutionData: executing query: "
						+ "SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST"
						+ " FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
				debug.debug("UpgradeV6: correctEmailReportingExecutionData: bind parameter 1: emailStats");
			}
			stmt.setString(1, "emailStats");
			ResultSet rs = stmt.executeQuery();
			try {
				while (rs.next()) {
					byte[] data = rs.getBytes(1);
					UUID taskExecutionContextID = new UUID(rs.getLong(2), rs.getLong(3));
					ByteArrayInputStream bais = new ByteArrayInputStream(data);
					BastardObjectInputStreamFromHell ois = new BastardObjectInputStreamFromHell(bais);
					try {
						// Read with the true flag and cast to EmailReportingStats; the lists below
						// copy what survived deserialization.
						EmailReportingStats stats = (EmailReportingStats) ois.readObject(true);
						List viewUsers = new ArrayList();
						List viewGroups = new ArrayList();
						List users = new ArrayList();
						List groups = new ArrayList();
						List emailAddresses = new ArrayList();
						try {
							// A list is copied only when both the list and its backing array are
							// non-null; a deserialized list with a null array is treated as empty.
							if (stats.getViewUsers() != null && elementDataField.get(stats.getViewUsers()) != null) {
								viewUsers.addAll(stats.getViewUsers());
							}
							if (stats.getViewGroups() != null && elementDataField.get(stats.getViewGroups()) != null) {
								viewGroups.addAll(stats.getViewGroups());
							}
							// Users and recipient users are merged into one recipients list, as
							// are groups and recipient groups; one user plus two recipient users
							// give three recipient user targets.
							if (stats.getUsers() != null && elementDataField.get(stats.getUsers()) != null) {
								users.addAll(stats.getUsers());
							}
							if (stats.getRecipientUsers() != null
									&& elementDataField.get(stats.getRecipientUsers()) != null) {
								users.addAll(stats.getRecipientUsers());
							}
							if (stats.getGroups() != null && elementDataField.get(stats.getGroups()) != null) {
								groups.addAll(stats.getGroups());
							}
							if (stats.getRecipientGroups() != null
									&& elementDataField.get(stats.getRecipientGroups()) != null) {
								groups.addAll(stats.getRecipientGroups());
							}
							if (stats.getEmailAddresses() != null
									&& elementDataField.get(stats.getEmailAddresses()) != null) {
								emailAddresses.addAll(stats.getEmailAddresses());
							}
						} catch (final IllegalArgumentException e) {
							// Reflection failures are rethrown unchecked, which ends the upgrade.
							throw new RuntimeException(e);
						} catch (final IllegalAccessException e) {
							throw new RuntimeException(e);
						}
						descriptors.add(new EmailReportingStatsDescriptor(taskExecutionContextID, viewUsers, viewGroups,
								users, groups, emailAddresses));
					} finally {
						ois.close();
					}
				}
			} finally {
				rs.close();
			}
		} finally {
			stmt.close();
		}

		if (!descriptors.isEmpty()) {
			logger.info("Messages.Main.this-could-take-a-while",
					new Object[] { I18NUtil.getLocalizedMessage("Messages.Main.checking-for-existing-data") });
			// Check for pre-existing data
			stmt = con
					.prepareStatement("SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
			// Contexts already holding each new key; the insert loop checks each key separately.
			Set<UUID> seenRecipients = new HashSet<UUID>();
			Set<UUID> seenViewers = new HashSet<UUID>();
			try {
				if (debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctEmailReportingExecutionData: executing query: "
							+ "SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST "
							+ "FROM TASKEXECUTIONCONTEXTDATA "
							+ "WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctEmailReportingExecutionData: bind parameter 1: "
							+ "emailReportingRecipients");
				}
				stmt.setString(1, "emailReportingRecipients");
				ResultSet rs = stmt.executeQuery();
				try {
					while (rs.next()) {
						seenRecipients.add(new UUID(rs.getLong(2), rs.getLong(3)));
					}
				} finally {
					rs.close();
				}

				if (debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctEmailReportingExecutionData: executing query: "
							+ "SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST "
							+ "FROM TASKEXECUTIONCONTEXTDATA "
							+ "WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctEmailReportingExecutionData: bind parameter 1: "
							+ "emailReportingViewers");
				}
				stmt.setString(1, "emailReportingViewers");
				rs = stmt.executeQuery();
				try {
					while (rs.next()) {
						seenViewers.add(new UUID(rs.getLong(2), rs.getLong(3)));
					}
				} finally {
					rs.close();
				}
			} finally {
				stmt.close();
			}
			// First write the data
			long expectedInserts = 2 * descriptors.size() - seenRecipients.size() - seenViewers.size();
			// expectedInserts is two per stats row minus the existing rows per key; five stats
			// rows, with two recipient rows already present, give 10 - 2 = 8.
			long insertedRows = 0L;
			logger.info("Messages.Main.inserting-new-email-reporting-stat-rows", new Object[] {});
			logger.info("Messages.Main.x-rows-to-insert", new Object[] { expectedInserts });
			stmt = con
					.prepareStatement("INSERT INTO TASKEXECUTIONCONTEXTDATA "
							+ "(TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES "
							+ "(?, ?, ?, ?)");
			try {
				for (EmailReportingStatsDescriptor stats : descriptors) {
					stmt.setLong(1, stats.getTaskExecutionContextID().getMostSignificantBits());
					stmt.setLong(2, stats.getTaskExecutionContextID().getLeastSignificantBits());
					if (!seenRecipients.contains(stats.getTaskExecutionContextID())) {
						// Recipient targets are built from the merged user, group and address
						// lists at the point of serialization.
						byte[] data = toSerializedByteArray(stats.getRecipientTargets());
						if (debug.isDebugEnabled()) {
							debug.debug("UpgradeV6: correctEmailReportingExecutionData: executing query: "
									+ "INSERT INTO TASKEXECUTIONCONTEXTDATA "
									+ "(TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES "
									+ "(?, ?, ?, ?)");
							debug.debug("UpgradeV6: correctEmailReportingExecutionData: bind param 1: "
										+ stats.getTaskExecutionContextID().getMostSignificantBits());
							debug.debug("UpgradeV6: correctEmailReportingExecutionData: bind param 2: "
										+ stats.getTaskExecutionContextID().getLeastSignificantBits());
							debug.debug("UpgradeV6: correctEmailReportingExecutionData: bind param 3: "
										+ "emailReportingRecipients");
							debug.debug("UpgradeV6: correctEmailReportingExecutionData: bind param 4: " + Arrays.toString(data));
						}
						stmt.setString(3, "emailReportingRecipients");
						stmt.setBytes(4, data);
						stmt.execute();
						++insertedRows;
						if ((insertedRows % 1000) == 0) {
							logger.info("Messages.Main.inserted-x-out-of-y-rows",
									new Object[] { insertedRows, expectedInserts });
						}
					}
					if (!seenViewers.contains(stats.getTaskExecutionContextID())) {
						// Viewer targets hold users and groups only.
						byte[] data = toSerializedByteArray(stats.getViewerTargets());
						if (debug.isDebugEnabled()) {
							debug.debug("UpgradeV6: correctEmailReportingExecutionData: executing query: "
									+ "INSERT INTO TASKEXECUTIONCONTEXTDATA "
									+ "(TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES "
									+ "(?, ?, ?, ?)");
							debug.debug("UpgradeV6: correctEmailReportingExecutionData: bind param 1: "
									+ stats.getTaskExecutionContextID().getMostSignificantBits());
							debug.debug("UpgradeV6: correctEmailReportingExecutionData: bind param 2: "
									+ stats.getTaskExecutionContextID().getLeastSignificantBits());
							debug.debug("UpgradeV6: correctEmailReportingExecutionData: bind param 3: "
									+ "emailReportingViewers");
							debug.debug("UpgradeV6: correctEmailReportingExecutionData: bind param 4: " + Arrays.toString(data));
						}
						stmt.setString(3, "emailReportingViewers");
						stmt.setBytes(4, data);
						stmt.execute();
						++insertedRows;
						if ((insertedRows % 1000) == 0) {
							logger.info("Messages.Main.inserted-x-out-of-y-rows",
									new Object[] { insertedRows, expectedInserts });
						}
					}
				}
			} finally {
				stmt.close();
			}
			logger.info("Messages.Main.inserted-x-out-of-y-rows",
					new Object[] { insertedRows, expectedInserts });

			// Delete the old data
			logger.info("Messages.Main.deleting-old-email-reporting-stat-rows", new Object[] {});
			logger.info("Messages.Main.x-rows-to-delete", new Object[] { descriptors.size() });
			stmt = con
					.prepareStatement("DELETE FROM TASKEXECUTIONCONTEXTDATA "
							+ "WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ? AND MAPKEY = ?");
			long deletedRows = 0L;
			try {
				// Each context's emailStats row is deleted after both inserts, with one DELETE per
				// descriptor.
				for (EmailReportingStatsDescriptor stats : descriptors) {
					if (debug.isDebugEnabled()) {
						debug.debug("UpgradeV6: correctEmailReportingExecutionData: executing query: "
								+ "DELETE FROM TASKEXECUTIONCONTEXTDATA "
								+ "WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ? "
								+ "AND MAPKEY = ?");
						debug.debug("UpgradeV6: correctEmailReportingExecutionData: bind param 1: "
								+ stats.getTaskExecutionContextID().getMostSignificantBits());
						debug.debug("UpgradeV6: correctEmailReportingExecutionData: bind param 2: "
								+ stats.getTaskExecutionContextID().getLeastSignificantBits());
						debug.debug("UpgradeV6: correctEmailReportingExecutionData: bind param 3: "
								+ "emailStats");
					}
					stmt.setLong(1, stats.getTaskExecutionContextID().getMostSignificantBits());
					stmt.setLong(2, stats.getTaskExecutionContextID().getLeastSignificantBits());
					stmt.setString(3, "emailStats");
					stmt.execute();
					++deletedRows;
					if ((deletedRows % 1000) == 0) {
						logger.info("Messages.Main.deleted-x-out-of-y-rows",
								new Object[] { deletedRows, descriptors.size() });
					}
				}
			} finally {
				stmt.close();
			}
			logger.info("Messages.Main.deleted-x-out-of-y-rows",
					new Object[] { deletedRows, descriptors.size() });
		}
	}
	
	/**
	 * Splits six parts of each dataProtectionPolicySpec blob into their own rows, skipping keys a
	 * context already has. It then rewrites the spec with advanced excludes, file and folder
	 * excludes and database instances cleared. Specs are read first without the true flag, and
	 * reread with it only when the mismatch is a User.
	 */
	protected void correctDataProtectionPolicySpecs(final Connection con) throws IOException, SQLException, ClassNotFoundException {
		if(!tableExists(con, "TASKEXECUTIONCONTEXTDATA")) {
			return;
		}
		
		logger.info("Messages.Main.this-could-take-a-while", new Object[] { I18NUtil.getLocalizedMessage("Messages.Main.correcting-stored-policy-information") });
		
		debug.debug("UpgradeV6: correctDataProtectionPolicySpecs");
		
		// Keyed by context ID. HashMap iteration order is unspecified, so the order of inserts and
		// updates across contexts varies between runs.
		final HashMap<UUID, DataProtectionPolicySpec> specs = new HashMap<UUID, DataProtectionPolicySpec>();

		{
			final PreparedStatement ps = con.prepareStatement("SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
			try {
				if(debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: bind parameter 1: dataProtectionPolicySpec");
				}

				ps.setString(1, "dataProtectionPolicySpec");
				final ResultSet rs = ps.executeQuery();
				try {
					while(rs.next()) {
						final byte[] data = rs.getBytes(1);
						final UUID uuid = new UUID(rs.getLong(2), rs.getLong(3));

						BastardObjectInputStreamFromHell ois = new BastardObjectInputStreamFromHell(new ByteArrayInputStream(data));
						try {
							// The first read uses the plain call; a class mismatch surfaces as
							// BastardClassCastExceptionFromHell and is handled below.
							specs.put(uuid, (DataProtectionPolicySpec) ois.readObject());
						} catch (BastardClassCastExceptionFromHell e) {
							debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: Caught BastardClassCastExceptionFromHell");
							debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: offending class: " + e.getOffendingObject().getClass());
							debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: expected class: " + e.getExpectedClass());

							// Only a User in the wrong place is accepted, in which case the blob
							// is read again from the start with the true flag. Any other offending
							// class aborts with ClassCastException.
							if(e.getOffendingObject() instanceof User) {
								// Re-read the stream, this time tolerating the User class-cast problems
								ois.close();
								// Nulling between close and reopen means that if the new stream's
								// constructor throws, finally does not close the old stream a
								// second time.
								ois = null;
								ois = new BastardObjectInputStreamFromHell(new ByteArrayInputStream(data));
								specs.put(uuid, (DataProtectionPolicySpec) ois.readObject(true));
							} else {
								throw new ClassCastException("DataProtectionPolicySpec has class-cast exceptions other than User entities");
							}
						} finally {
							if(ois != null) {
								ois.close();
							}
						}
					}
				} finally {
					rs.close();
				}
			} finally {
				ps.close();
			}
		}
		
		if(!specs.isEmpty()) {
			logger.info("Messages.Main.this-could-take-a-while", new Object[] { I18NUtil.getLocalizedMessage("Messages.Main.checking-for-existing-data") });

			final PreparedStatement ps = con.prepareStatement("SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
			
			// One set per new key, filled from six runs of the same statement.
			final Set<UUID> dataProtectionPolicyRecoveryPointLimitUUIDs = new HashSet<UUID>();
			final Set<UUID> dataProtectionPolicyForceMD5UUIDs = new HashSet<UUID>();
			final Set<UUID> dataProtectionPolicySkipAllVSSWritersUUIDs = new HashSet<UUID>();
			final Set<UUID> dataProtectionPolicyExcludesModelUUIDs = new HashSet<UUID>();
			final Set<UUID> dataProtectionPolicyAdvancedExcludesUUIDs = new HashSet<UUID>();
			final Set<UUID> dataProtectionPolicyDatabaseInstancesUUIDs = new HashSet<UUID>();
			
			try {
				{
					if(debug.isDebugEnabled()) {
						debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
						debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: bind parameter 1: dataProtectionPolicyRecoveryPointLimit");
					}

					ps.setString(1, "dataProtectionPolicyRecoveryPointLimit");
					final ResultSet rs = ps.executeQuery();
					try {
						while(rs.next())
						{
							dataProtectionPolicyRecoveryPointLimitUUIDs.add(new UUID(rs.getLong(2), rs.getLong(3)));
						}
					} finally {
						rs.close();
					}
				}
				
				{
					if(debug.isDebugEnabled()) {
						debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
						debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: bind parameter 1: dataProtectionPolicyForceMD5");
					}

					ps.setString(1, "dataProtectionPolicyForceMD5");
					final ResultSet rs = ps.executeQuery();
					try {
						while(rs.next())
						{
							dataProtectionPolicyForceMD5UUIDs.add(new UUID(rs.getLong(2), rs.getLong(3)));
						}
					} finally {
						rs.close();
					}
				}

				{
					if(debug.isDebugEnabled()) {
						debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
						debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: bind parameter 1: dataProtectionPolicySkipAllVSSWriters");
					}

					ps.setString(1, "dataProtectionPolicySkipAllVSSWriters");
					final ResultSet rs = ps.executeQuery();
					try {
						while(rs.next())
						{
							dataProtectionPolicySkipAllVSSWritersUUIDs.add(new UUID(rs.getLong(2), rs.getLong(3)));
						}
					} finally {
						rs.close();
					}
				}
				
				{
					if(debug.isDebugEnabled()) {
						debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
						debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: bind parameter 1: dataProtectionPolicyExcludesModel");
					}

					ps.setString(1, "dataProtectionPolicyExcludesModel");
					final ResultSet rs = ps.executeQuery();
					try {
						while(rs.next())
						{
							dataProtectionPolicyExcludesModelUUIDs.add(new UUID(rs.getLong(2), rs.getLong(3)));
						}
					} finally {
						rs.close();
					}
				}
				
				{
					if(debug.isDebugEnabled()) {
						debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
						debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: bind parameter 1: dataProtectionPolicyAdvancedExcludes");
					}

					ps.setString(1, "dataProtectionPolicyAdvancedExcludes");
					final ResultSet rs = ps.executeQuery();
					try {
						while(rs.next())
						{
							dataProtectionPolicyAdvancedExcludesUUIDs.add(new UUID(rs.getLong(2), rs.getLong(3)));
						}
					} finally {
						rs.close();
					}
				}
				
				{
					if(debug.isDebugEnabled()) {
						debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
						debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: bind parameter 1: dataProtectionPolicyDatabaseInstances");
					}

					ps.setString(1, "dataProtectionPolicyDatabaseInstances");
					final ResultSet rs = ps.executeQuery();
					try {
						while(rs.next())
						{
							dataProtectionPolicyDatabaseInstancesUUIDs.add(new UUID(rs.getLong(2), rs.getLong(3)));
						}
					} finally {
						rs.close();
					}
				}
			} finally {
				ps.close();
			}
			
			// Compute the total number of operations
			final long totalOperations = ((long) specs.size()) * 6L
				- dataProtectionPolicyAdvancedExcludesUUIDs.size()
				- dataProtectionPolicyDatabaseInstancesUUIDs.size()
				- dataProtectionPolicyExcludesModelUUIDs.size()
				- dataProtectionPolicyForceMD5UUIDs.size()
				- dataProtectionPolicyRecoveryPointLimitUUIDs.size()
				- dataProtectionPolicySkipAllVSSWritersUUIDs.size();
			// totalOperations is six per spec minus the existing rows per key; two specs, where
			// one context already has all six keys, give 12 - 6 = 6.
			long counter = 0; // So we can give updates on the progress
			
			logger.info("Messages.Main.inserting-new-policy-information-rows", new Object[0]);
			logger.info("Messages.Main.x-rows-to-insert", new Object[] { totalOperations });
			
			{
				final PreparedStatement insps = con.prepareStatement("INSERT INTO TASKEXECUTIONCONTEXTDATA (TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES (?, ?, ?, ?)");
				try {
					for(final Map.Entry<UUID, DataProtectionPolicySpec> spec : specs.entrySet()) {
						final DataProtectionPolicySpec dpps = spec.getValue();
						
						// Fresh lists are used so that a null or storage-less source still
						// produces an empty list row rather than null.
						final ArrayList<Object> dataProtectionPolicyAdvancedExcludes = new ArrayList<Object>();
						final ArrayList<Object> dataProtectionPolicyDatabaseInstances = new ArrayList<Object>();
						FileBrowserSelectionModel dataProtectionPolicyExcludesModel = dpps.getFileAndFolderExcludes();
						
						try {
							if(dpps.getAdvancedExcludes() != null) {
								// Copied only when the list's backing array is non-null, which
								// guards lists that came out of deserialization without storage.
								if(elementDataField.get(dpps.getAdvancedExcludes()) != null) {
									dataProtectionPolicyAdvancedExcludes.addAll(dpps.getAdvancedExcludes());
								}
							}
							
							if(dpps.getDatabaseInstances() != null) {
								if(elementDataField.get(dpps.getDatabaseInstances()) != null) {
									dataProtectionPolicyDatabaseInstances.addAll(dpps.getDatabaseInstances());
								}
							}
							
							// && binds tighter than ||, so the model is replaced with an empty one
							// when it is null, when its nodes or child trees are null, or when the
							// maps behind both are null. One null map alone keeps the model.
							if(dataProtectionPolicyExcludesModel == null || dataProtectionPolicyExcludesModel.getNodes() == null || dataProtectionPolicyExcludesModel.getChildTrees() == null || mapField.get(dataProtectionPolicyExcludesModel.getNodes()) == null && mapField.get(dataProtectionPolicyExcludesModel.getChildTrees()) == null) {
								// This thing is empty.  Convert it into an empty selection model.
								dataProtectionPolicyExcludesModel = new FileBrowserSelectionModel();
							}
						} catch(final IllegalArgumentException e) {
							throw new RuntimeException(e);
						} catch(final IllegalAccessException e) {
							throw new RuntimeException(e);
						}
						
						// Only keys the context lacks are added, so a rerun inserts just the
						// missing ones.
						final Map<String, Object> addValues = new HashMap<String, Object>();
						
						if(!dataProtectionPolicyRecoveryPointLimitUUIDs.contains(spec.getKey())) {
							addValues.put("dataProtectionPolicyRecoveryPointLimit", dpps.getRecoveryPointLimit());
						}
						
						if(!dataProtectionPolicyForceMD5UUIDs.contains(spec.getKey())) {
							addValues.put("dataProtectionPolicyForceMD5", dpps.getForceMD5());
						}
						
						if(!dataProtectionPolicySkipAllVSSWritersUUIDs.contains(spec.getKey())) {
							addValues.put("dataProtectionPolicySkipAllVSSWriters", dpps.getSkipAllVSSWriters());
						}
						
						if(!dataProtectionPolicyExcludesModelUUIDs.contains(spec.getKey())) {
							addValues.put("dataProtectionPolicyExcludesModel", dataProtectionPolicyExcludesModel);
						}
						
						if(!dataProtectionPolicyAdvancedExcludesUUIDs.contains(spec.getKey())) {
							addValues.put("dataProtectionPolicyAdvancedExcludes", dataProtectionPolicyAdvancedExcludes);
						}
						
						if(!dataProtectionPolicyDatabaseInstancesUUIDs.contains(spec.getKey())) {
							addValues.put("dataProtectionPolicyDatabaseInstances", dataProtectionPolicyDatabaseInstances);
						}
						
						// Context bits are bound once per spec; each map entry rebinds the key and
						// the blob.
						insps.setLong(1, spec.getKey().getMostSignificantBits());
						insps.setLong(2, spec.getKey().getLeastSignificantBits());
						
						for(final Map.Entry<String, Object> addValue : addValues.entrySet()) {
							// Each value is cast to Serializable; a value of another type would
							// fail here with ClassCastException.
							final byte[] encodedData = toSerializedByteArray((Serializable) addValue.getValue());
							
							if(debug.isDebugEnabled()) {
								debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: executing query: INSERT INTO TASKEXECUTIONCONTEXTDATA (TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES (?, ?, ?, ?)");
								debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: bind parameter 1: " + spec.getKey().getMostSignificantBits());
								debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: bind parameter 2: " + spec.getKey().getLeastSignificantBits());
								debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: bind parameter 3: " + addValue.getKey());
								debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: bind parameter 4: " + Arrays.toString(encodedData));
							}

							insps.setString(3, addValue.getKey());
							insps.setBytes(4, encodedData);
							insps.execute();
							
							counter++;
							
							if(counter % 1000 == 0) {
								logger.info("Messages.Main.inserted-x-out-of-y-rows", new Object[] { counter, totalOperations });
							}
						}
					}
				} finally {
					insps.close();
				}
			}
			logger.info("Messages.Main.inserted-x-out-of-y-rows", new Object[] { counter, totalOperations });
			
			logger.info("Messages.Main.updating-existing-policy-information-rows", new Object[0]);
			logger.info("Messages.Main.x-rows-to-update", new Object[] { specs.size() });
			
			// Save all of the specs back into the database
			{
				final PreparedStatement upps = con.prepareStatement("UPDATE TASKEXECUTIONCONTEXTDATA SET DATA = ? WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ? AND MAPKEY = ?");
				
				counter = 0;
				
				try {
					for(final Map.Entry<UUID, DataProtectionPolicySpec> spec : specs.entrySet()) {
						final DataProtectionPolicySpec dpps = spec.getValue();

						// Cleared only after the insert loop has finished, because the inserted
						// rows were taken from these same spec objects.
						dpps.setAdvancedExcludes(null);
						dpps.setFileAndFolderExcludes(null);
						dpps.setDatabaseInstances(null);
						
						// Now every object is up-to-date except for the ones we just cleared out.  Write the new spec to the database.
						final byte[] encodedSpec = toSerializedByteArray(dpps);
						
						if(encodedSpec != null) {
							if(debug.isDebugEnabled()) {
								debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: executing query: UPDATE TASKEXECUTIONCONTEXTDATA SET DATA = ? WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ? AND MAPKEY = ?");
								debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: bind parameter 1: " + Arrays.toString(encodedSpec));
								debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: bind parameter 2: " + spec.getKey().getMostSignificantBits());
								debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: bind parameter 3: " + spec.getKey().getLeastSignificantBits());
								debug.debug("UpgradeV6: correctDataProtectionPolicySpecs: bind parameter 4: dataProtectionPolicySpec");
							}

							upps.setBytes(1, encodedSpec);
							upps.setLong(2, spec.getKey().getMostSignificantBits());
							upps.setLong(3, spec.getKey().getLeastSignificantBits());
							upps.setString(4, "dataProtectionPolicySpec");
							upps.execute();
							
							counter++;

							if(counter % 1000 == 0) {
								logger.info("Messages.Main.updated-x-out-of-y-rows", new Object[] { counter, specs.size() });
							}
						}
					}
				} finally {
					upps.close();
				}
			}
			logger.info("Messages.Main.updated-x-out-of-y-rows", new Object[] { counter, specs.size() });
		}
	}
	
	/**
	 * Looks for fileRestoreSpec blobs whose plain read fails because an Agent sits where another
	 * class is expected. Each such spec is reread with the true flag, gets the agent's ID through
	 * setRestoreToAgent, has its fields copied into up to six keyed rows, and is written back with
	 * three path fields cleared. Blobs that read without error are left as they are.
	 */
	protected void correctFileRestoreSpecExecutionData( Connection conn )
		throws SQLException, IOException, ClassNotFoundException
	{
		if( !tableExists( conn, "TASKEXECUTIONCONTEXTDATA" ) ) return;
		
		logger.info( "Messages.Main.this-could-take-a-while", new Object[]{ I18NUtil.getLocalizedMessage( "Messages.Main.correcting-stored-file-restore-information" ) } );
		debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData" );
		
		// locate and fix execution data
		
		Map<UUID, FileRestoreSpec> fileRestoreSpecs = new HashMap<UUID, FileRestoreSpec>();
		
		PreparedStatement lookupFileRestoreSpecExecData =
			conn.prepareStatement( "SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?" );
		try
		{
			if( debug.isDebugEnabled() )
			{
				debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?" );
				debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: bind parameter 1: fileRestoreSpec" );
			}
			lookupFileRestoreSpecExecData.setString( 1, "fileRestoreSpec" );
			ResultSet rows = lookupFileRestoreSpecExecData.executeQuery();
			try
			{
				while( rows.next() )
				{
					byte[] data = rows.getBytes( 1 );
					UUID taskExecutionContextId =
						new UUID( rows.getLong( 2 ), rows.getLong( 3 ) );
					
					debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: " + Arrays.toString( data ));
					
					// Read through the custom object input stream; it reports class-cast problems.
					BastardObjectInputStreamFromHell ois =
						new BastardObjectInputStreamFromHell( new ByteArrayInputStream( data ) );
					
					try
					{
						// The result is discarded, because a spec that reads cleanly needs no
						// correction and is not queued.
						ois.readObject();
					}
					catch( BastardClassCastExceptionFromHell e )
					{
						debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: Caught BastardClassCastExceptionFromHell" );
						debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: offending class: " + e.getOffendingObject().getClass() );
						debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: expected class: " + e.getExpectedClass() );
						
						// Any offending class other than Agent stops the upgrade with
						// ClassCastException.
						if( !(e.getOffendingObject() instanceof Agent) )
							throw new ClassCastException( "FileRestoreSpec has class-cast exceptions other than Agent entities" );
						
						// close our crappy ObjectInputStream-from-hell
						Agent agent = (Agent)e.getOffendingObject();
						ois.close();
						// Nulled so that a constructor failure on the next line leaves finally
						// with nothing to close twice.
						ois = null;
						
						// reread object below
						ois =
							new BastardObjectInputStreamFromHell(
								new ByteArrayInputStream( data ) );
						
						// The second read starts again from the first byte, this time with the
						// true flag.
						FileRestoreSpec frs = (FileRestoreSpec)ois.readObject( true );
						// The Agent entity from the exception supplies only its ID.
						frs.setRestoreToAgent( agent.getId() );
						ois.close();
						// Cleared after close so that the finally block does not close this stream
						// again.
						ois = null;
						
						fileRestoreSpecs.put( taskExecutionContextId, frs );
					}
					finally
					{
						if( ois != null ) ois.close();
					}
				}
			}
			finally
			{
				rows.close();
			}
		}
		finally
		{
			lookupFileRestoreSpecExecData.close();
		}
		
		if( !fileRestoreSpecs.isEmpty() )
		{
			// attempt to take advantage of prior created rows
			logger.info( "Messages.Main.this-could-take-a-while", new Object[]{ I18NUtil.getLocalizedMessage( "Messages.Main.checking-for-existing-data" ) } );
			
			// Each set holds contexts that already have that key; a context found in a set gets no
			// new row for it.
			Set<UUID> missingFileRestoreTypes;
			Set<UUID> missingFileRestoreRecoveryPointIDs;
			Set<UUID> missingFileRestoreEstimateRestoreSizes;
			Set<UUID> missingFileRestoreSACLs;
			Set<UUID> missingFileRestoreDACLs;
			
			lookupFileRestoreSpecExecData =
				conn.prepareStatement( "SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?" );
			
			missingFileRestoreTypes = new HashSet<UUID>();
			missingFileRestoreRecoveryPointIDs = new HashSet<UUID>();
			missingFileRestoreEstimateRestoreSizes = new HashSet<UUID>();
			missingFileRestoreSACLs = new HashSet<UUID>();
			missingFileRestoreDACLs = new HashSet<UUID>();
			
			try
			{
				if( debug.isDebugEnabled() )
				{
					debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?" );
					debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: bind parameter 1: fileRestoreType" );
				}
				lookupFileRestoreSpecExecData.setString( 1, "fileRestoreType" );
				ResultSet rows = lookupFileRestoreSpecExecData.executeQuery();
				try
				{
					while( rows.next() )
					{
						UUID taskExecutionContextId =
							new UUID( rows.getLong( 2 ), rows.getLong( 3 ) );
						
						missingFileRestoreTypes.add( taskExecutionContextId );
					}
				}
				finally
				{
					rows.close();
				}
				
				if( debug.isDebugEnabled() )
				{
					debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?" );
					debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: bind parameter 1: fileRestoreRecoveryPointID" );
				}
				lookupFileRestoreSpecExecData.setString( 1, "fileRestoreRecoveryPointID" );
				rows = lookupFileRestoreSpecExecData.executeQuery();
				try
				{
					while( rows.next() )
					{
						UUID taskExecutionContextId =
							new UUID( rows.getLong( 2 ), rows.getLong( 3 ) );
						
						missingFileRestoreRecoveryPointIDs.add( taskExecutionContextId );
					}
				}
				finally
				{
					rows.close();
				}
				
				if( debug.isDebugEnabled() )
				{
					debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?" );
					debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: bind parameter 1: fileRestoreEstimateRestoreSize" );
				}
				lookupFileRestoreSpecExecData.setString( 1, "fileRestoreEstimateRestoreSize" );
				rows = lookupFileRestoreSpecExecData.executeQuery();
				try
				{
					while( rows.next() )
					{
						UUID taskExecutionContextId =
							new UUID( rows.getLong( 2 ), rows.getLong( 3 ) );
						
						missingFileRestoreEstimateRestoreSizes.add( taskExecutionContextId );
					}
				}
				finally
				{
					rows.close();
				}
				
				if( debug.isDebugEnabled() )
				{
					debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?" );
					debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: bind parameter 1: fileRestoreRestoreSACL" );
				}
				lookupFileRestoreSpecExecData.setString( 1, "fileRestoreRestoreSACL" );
				rows = lookupFileRestoreSpecExecData.executeQuery();
				try
				{
					while( rows.next() )
					{
						UUID taskExecutionContextId =
							new UUID( rows.getLong( 2 ), rows.getLong( 3 ) );
						
						missingFileRestoreSACLs.add( taskExecutionContextId );
					}
				}
				finally
				{
					rows.close();
				}
				
				if( debug.isDebugEnabled() )
				{
					debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?" );
					debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: bind parameter 1: fileRestoreRestoreDACL" );
				}
				lookupFileRestoreSpecExecData.setString( 1, "fileRestoreRestoreDACL" );
				rows = lookupFileRestoreSpecExecData.executeQuery();
				try
				{
					while( rows.next() )
					{
						UUID taskExecutionContextId =
							new UUID( rows.getLong( 2 ), rows.getLong( 3 ) );
						
						missingFileRestoreDACLs.add( taskExecutionContextId );
					}
				}
				finally
				{
					rows.close();
				}
			}
			finally
			{
				lookupFileRestoreSpecExecData.close();
			}
			
			// Five per spec minus the existing rows per key; three specs with two existing
			// fileRestoreType rows give 15 - 2 = 13. Rows for fileRestoreAlternateLocation are not
			// part of this count.
			long actualRowsToInsert =
				( fileRestoreSpecs.size() * 5L )
				- missingFileRestoreEstimateRestoreSizes.size()
				- missingFileRestoreDACLs.size()
				- missingFileRestoreSACLs.size()
				- missingFileRestoreTypes.size()
				- missingFileRestoreRecoveryPointIDs.size();
			
			long rowsInserted = 0L;
			logger.info( "Messages.Main.inserting-new-file-restore-information-rows", new Object[0] );
			logger.info( "Messages.Main.x-rows-to-insert", new Object[]{ actualRowsToInsert } );
			
			PreparedStatement newExecutionContextData =
				conn.prepareStatement( "INSERT INTO TASKEXECUTIONCONTEXTDATA (TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES (?, ?, ?, ?)" );
			try
			{
				// Entries are visited in HashMap order, so the rows of different contexts are
				// inserted in no fixed order.
				for( Map.Entry<UUID, FileRestoreSpec> laqueBanane : fileRestoreSpecs.entrySet() )
				{
					FileRestoreSpec frs = laqueBanane.getValue();
					
					Map<String, Object> dataElements = new HashMap<String, Object>();
					
					// insert only the execution context data entries that do not exist yet
					if( !missingFileRestoreTypes.contains( laqueBanane.getKey() ) )
						dataElements.put( "fileRestoreType", frs.getRestoreToType() );
					
					if( !missingFileRestoreRecoveryPointIDs.contains( laqueBanane.getKey() ) )
						dataElements.put( "fileRestoreRecoveryPointID", frs.getRecoveryPointID() );
					
					if( !missingFileRestoreEstimateRestoreSizes.contains( laqueBanane.getKey() ) )
						dataElements.put( "fileRestoreEstimateRestoreSize", frs.getEstimateRestoreSize() );
					
					if( !missingFileRestoreSACLs.contains( laqueBanane.getKey() ) )
						dataElements.put( "fileRestoreRestoreSACL", frs.isRestoringNTFSSACLs() != null ? frs.isRestoringNTFSSACLs() : false );
					
					if( !missingFileRestoreDACLs.contains( laqueBanane.getKey() ) )
						dataElements.put( "fileRestoreRestoreDACL", frs.isRestoringNTFSDACLs() != null ? frs.isRestoringNTFSDACLs() : false );
					
					// Added whenever getUseAlternateLocation is true; no existing-row set is
					// checked for this key.
					if( frs.getUseAlternateLocation() )
						dataElements.put( "fileRestoreAlternateLocation", frs.getAlternateLocation() );
					
					newExecutionContextData.setLong( 1, laqueBanane.getKey().getMostSignificantBits() );
					newExecutionContextData.setLong( 2, laqueBanane.getKey().getLeastSignificantBits() );
					
					for( Map.Entry<String, Object> kv : dataElements.entrySet() )
					{
						// Each value is cast to Serializable before it is written.
						byte[] object = toSerializedByteArray( (Serializable)kv.getValue() );
						if( debug.isDebugEnabled() )
						{
							debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: executing query: INSERT INTO TASKEXECUTIONCONTEXTDATA (TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES (?, ?, ?, ?)" );
							debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: bind parameter 1: " + laqueBanane.getKey().getMostSignificantBits() );
							debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: bind parameter 2: " + laqueBanane.getKey().getLeastSignificantBits() );
							debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: bind parameter 3: " + kv.getKey() );
							debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: bind parameter 4: " + Arrays.toString( object ) );
						}
						
						newExecutionContextData.setString( 3, kv.getKey() );
						newExecutionContextData.setBytes( 4, object );
						newExecutionContextData.execute();
						
						if( ++rowsInserted % 1000 == 0 )
						{
							logger.info( "Messages.Main.inserted-x-out-of-y-rows", new Object[]{ rowsInserted, actualRowsToInsert } );
						}
					}
				}
			}
			finally
			{
				newExecutionContextData.close();
			}
			logger.info( "Messages.Main.inserted-x-out-of-y-rows", new Object[]{ rowsInserted, actualRowsToInsert } );
			
			// update existing rows
			long rowsUpdated = 0L;
			logger.info( "Messages.Main.updating-existing-file-restore-information-rows", new Object[0] );
			// One UPDATE per queued spec, run after all inserts, since the inserts read the same
			// spec objects that are cleared next.
			logger.info( "Messages.Main.x-rows-to-update", new Object[]{ fileRestoreSpecs.size() } );
			
			PreparedStatement updateFileRestoreSpecExecData =
				conn.prepareStatement( "UPDATE TASKEXECUTIONCONTEXTDATA SET DATA = ? WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ? AND MAPKEY = ?" );
			try
			{
				for( Map.Entry<UUID, FileRestoreSpec> laqueBanane : fileRestoreSpecs.entrySet() )
				{
					FileRestoreSpec frs = laqueBanane.getValue();
					
					// clear these fields before the spec is serialized again
					frs.setChildTokens( null );
					frs.setCondensedFilePaths( null );
					frs.setSourceToDestPaths( null );
					
					// The cleared fields are written as null in the rewritten blob.
					byte[] object = toSerializedByteArray( frs );
					
					if( object != null )
					{
						if( debug.isDebugEnabled() )
						{
							debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: executing query: UPDATE TASKEXECUTIONCONTEXTDATA SET DATA = ? WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ? AND MAPKEY = ?" );
							debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: bind parameter 1: " + Arrays.toString( object ) );
							debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: bind parameter 2: " + laqueBanane.getKey().getMostSignificantBits() );
							debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: bind parameter 3: " + laqueBanane.getKey().getLeastSignificantBits() );
							debug.debug( "UpgradeV6: correctFileRestoreSpecExecutionData: bind parameter 4: fileRestoreSpec" );
						}
						
						updateFileRestoreSpecExecData.setBytes( 1, object );
						updateFileRestoreSpecExecData.setLong( 2, laqueBanane.getKey().getMostSignificantBits() );
						updateFileRestoreSpecExecData.setLong( 3, laqueBanane.getKey().getLeastSignificantBits() );
						updateFileRestoreSpecExecData.setString( 4, "fileRestoreSpec" );
						updateFileRestoreSpecExecData.execute();
						
						if( ++rowsUpdated % 1000 == 0 )
						{
							logger.info( "Messages.Main.updated-x-out-of-y-rows", new Object[]{ rowsUpdated, fileRestoreSpecs.size() } );
						}
					}
				}
			}
			finally
			{
				updateFileRestoreSpecExecData.close();
			}
			logger.info( "Messages.Main.updated-x-out-of-y-rows", new Object[]{ rowsUpdated, fileRestoreSpecs.size() } );
		}
	}
	
	/**
	 * Uses the same detect-and-reread pattern for bareMetalRestoreSpec blobs and stores the
	 * agent's ID through setAlternateAgent. No rows are inserted; each corrected spec has its
	 * filesystem mapping, post-restore actions and disk safe pointer cleared and is written back
	 * in place.
	 */
	protected void correctBareMetalRestoreSpecs( Connection conn )
		throws SQLException, IOException, ClassNotFoundException
	{
		if( !tableExists( conn, "TASKEXECUTIONCONTEXTDATA" ) ) return;
		
		logger.info( "Messages.Main.this-could-take-a-while", new Object[]{
				I18NUtil.getLocalizedMessage( "Messages.Main.correcting-stored-bare-metal-restore-information" )
			} );
		debug.debug( "UpgradeV6: correctBareMetalRestoreSpecs" );
		
		Map<UUID, BareMetalRestoreSpec> bareMetalRestoreSpecs = new HashMap<UUID, BareMetalRestoreSpec>();
		PreparedStatement lookupBareMetalRestoreSpecExecData =
			conn.prepareStatement( "SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?" );
		try
		{
			if( debug.isDebugEnabled() )
			{
				debug.debug( "UpgradeV6: correctBareMetalRestoreSpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?" );
				debug.debug( "UpgradeV6: correctBareMetalRestoreSpecs: bind parameter 1: bareMetalRestoreSpec" );
			}
			lookupBareMetalRestoreSpecExecData.setString( 1, "bareMetalRestoreSpec" );
			ResultSet rows = lookupBareMetalRestoreSpecExecData.executeQuery();
			try
			{
				while( rows.next() )
				{
					byte[] data = rows.getBytes( 1 );
					UUID taskExecutionContextId =
						new UUID( rows.getLong( 2 ), rows.getLong( 3 ) );
					debug.debug( "UpgradeV6: correctBareMetalRestoreSpecs: " + Arrays.toString( data ));
					
					// Read through the custom object input stream; it reports class-cast problems.
					BastardObjectInputStreamFromHell ois =
						new BastardObjectInputStreamFromHell( new ByteArrayInputStream( data ) );
					try
					{
						// A clean read means nothing to correct; only specs whose read raised the
						// class-cast exception are queued.
						ois.readObject();
					}
					catch( BastardClassCastExceptionFromHell e )
					{
						debug.debug( "UpgradeV6: correctBareMetalRestoreSpecs: Caught BastardClassCastExceptionFromHell" );
						debug.debug( "UpgradeV6: correctBareMetalRestoreSpecs: offending class: " + e.getOffendingObject().getClass() );
						debug.debug( "UpgradeV6: correctBareMetalRestoreSpecs: expected class: " + e.getExpectedClass() );
						
						// Only an Agent is handled; any other offending class ends the upgrade.
						if( !(e.getOffendingObject() instanceof Agent) )
							throw new ClassCastException( "BareMetalRestoreSpec has class-cast exceptions other than Agent entities" );
						
						// close our crappy ObjectInputStream-from-hell
						Agent agent = (Agent)e.getOffendingObject();
						ois.close();
						ois = null;
						
						// reread object below
						ois =
							new BastardObjectInputStreamFromHell(
								new ByteArrayInputStream( data ) );
						
						// Reread from the start with the true flag before the agent ID is set.
						BareMetalRestoreSpec frs = (BareMetalRestoreSpec)ois.readObject( true );
						frs.setAlternateAgent( agent.getId() );
						ois.close();
						ois = null;
						
						bareMetalRestoreSpecs.put( taskExecutionContextId, frs );
					}
					finally
					{
						if( ois != null ) ois.close();
					}
				}
			}
			finally
			{
				rows.close();
			}
		}
		finally
		{
			lookupBareMetalRestoreSpecExecData.close();
		}
	
		if( !bareMetalRestoreSpecs.isEmpty() )
		{
			logger.info( "Messages.Main.x-rows-to-update", new Object[]{ bareMetalRestoreSpecs.size() } );
		
			PreparedStatement updateBareMetalRestoreSpecExecData =
				conn.prepareStatement( "UPDATE TASKEXECUTIONCONTEXTDATA SET DATA = ? WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ? AND MAPKEY = ?" );
			long rowsUpdated = 0L;
			try
			{
				for( Map.Entry<UUID, BareMetalRestoreSpec> laqueBanane : bareMetalRestoreSpecs.entrySet() )
				{
					BareMetalRestoreSpec brs = laqueBanane.getValue();
					// Cleared before serializing, so the rewritten blob stores null for these
					// three fields.
					brs.setFilesystemMapping( null );
					brs.setPostRestoreActions( null );
					brs.setDiskSafePointer( null );
					byte[] object = toSerializedByteArray( brs );

					if( debug.isDebugEnabled() )
					{
						debug.debug( "UpgradeV6: correctBareMetalRestoreSpecs: executing query: UPDATE TASKEXECUTIONCONTEXTDATA SET DATA = ? WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ? AND MAPKEY = ?" );
						debug.debug( "UpgradeV6: correctBareMetalRestoreSpecs: bind parameter 1: " + Arrays.toString( object ) );
						debug.debug( "UpgradeV6: correctBareMetalRestoreSpecs: bind parameter 2: " + laqueBanane.getKey().getMostSignificantBits() );
						debug.debug( "UpgradeV6: correctBareMetalRestoreSpecs: bind parameter 3: " + laqueBanane.getKey().getLeastSignificantBits() );
						debug.debug( "UpgradeV6: correctBareMetalRestoreSpecs: bind parameter 4: bareMetalRestoreSpec" );
					}

					updateBareMetalRestoreSpecExecData.setBytes( 1, object );
					updateBareMetalRestoreSpecExecData.setLong( 2, laqueBanane.getKey().getMostSignificantBits() );
					updateBareMetalRestoreSpecExecData.setLong( 3, laqueBanane.getKey().getLeastSignificantBits() );
					updateBareMetalRestoreSpecExecData.setString( 4, "bareMetalRestoreSpec" );
					updateBareMetalRestoreSpecExecData.execute();

					// Progress is logged every 1000 updates, and the line after the loop gives the
					// total.
					if( ++rowsUpdated % 1000 == 0 )
					{
						logger.info( "Messages.Main.updated-x-out-of-y-rows", new Object[]{ rowsUpdated, bareMetalRestoreSpecs.size() } );
					}
				}
			}
			finally
			{
				updateBareMetalRestoreSpecExecData.close();
			}
			logger.info( "Messages.Main.updated-x-out-of-y-rows", new Object[]{ rowsUpdated, bareMetalRestoreSpecs.size() } );
		}
	}

	/**
	 * Corrects databaseRestoreSpec blobs whose plain read hits an Agent, storing the agent's ID
	 * through setAlternateAgent. It then inserts up to four directory rows plus a
	 * databaseRestoreSQLPort row per spec, and rewrites the spec with databases, database instance
	 * and disk safe pointer cleared.
	 */
	protected void correctDatabaseRestoreSpecs(Connection con) throws SQLException, IOException, ClassNotFoundException {

		if(!this.tableExists(con, "TASKEXECUTIONCONTEXTDATA")) {
			return;
		}

		logger.info(
			"Messages.Main.this-could-take-a-while",
			new Object[]{
				I18NUtil.getLocalizedMessage("Messages.Main.correcting-stored-database-restore-information")
			});

		debug.debug("UpgradeV6: correctDatabaseRestoreSpecs");

		Map<UUID, DatabaseRestoreSpec> corrections = new HashMap<UUID, DatabaseRestoreSpec>();

		PreparedStatement statement = con.prepareStatement("SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
		try {
			if(debug.isDebugEnabled()) {
				debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
				debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: bind parameter 1: databaseRestoreSpec");
			}
			statement.setString(1, "databaseRestoreSpec");

			ResultSet results = statement.executeQuery();
			try {
				while(results.next()) {
					byte[] data = results.getBytes(1);
					UUID id = new UUID(results.getLong(2), results.getLong(3));

					debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: "+Arrays.toString(data));

					BastardObjectInputStreamFromHell stream = new BastardObjectInputStreamFromHell(new ByteArrayInputStream(data));
					try {
						// Clean reads are skipped; only specs that raised the class-cast exception
						// get corrected.
						stream.readObject();
					} catch(BastardClassCastExceptionFromHell e) {
						debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: Caught BastardClassCastExceptionFromHell");
						debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: offending class: "+e.getOffendingObject().getClass());
						debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: expected class: "+e.getExpectedClass());

						// An Agent is the only offending class handled; anything else throws
						// ClassCastException.
						if(e.getOffendingObject() instanceof Agent) {
							Agent a = (Agent)e.getOffendingObject();

							stream.close();
							// Nulled before reopening, so finally never closes the old stream
							// twice if the constructor fails.
							stream = null;
							stream = new BastardObjectInputStreamFromHell(new ByteArrayInputStream(data));

							// Read the spec again and store the agent's id in place of the Agent entity
							DatabaseRestoreSpec spec = (DatabaseRestoreSpec)stream.readObject(true);
							spec.setAlternateAgent(a.getId());

							stream.close();
							stream = null;

							corrections.put(id, spec);
						} else {
							throw new ClassCastException("DatabaseRestoreSpec has class-cast exceptions other than Agent entities");
						}
					} finally {
						if(stream != null) {
							stream.close();
						}
					}
				}
			} finally {
				results.close();
			}

		} finally {
			statement.close();
		}

		if(!corrections.isEmpty()) {

			logger.info(
				"Messages.Main.this-could-take-a-while",
				new Object[]{
					I18NUtil.getLocalizedMessage("Messages.Main.checking-for-existing-data")
				});

			// insertNew first holds the existence SELECT, run once per key; it is closed and then
			// reassigned to the INSERT below.
			PreparedStatement insertNew = con.prepareStatement("SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");

			Set<UUID> hasOverrideBaseDir = new HashSet<UUID>();
			Set<UUID> hasAlternateBaseDir = new HashSet<UUID>();
			Set<UUID> hasOverrideDataDir = new HashSet<UUID>();
			Set<UUID> hasAlternateDataDir = new HashSet<UUID>();

			try {
				if(debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: bind parameter 1: databaseRestoreOverrideBaseDir");
				}
				insertNew.setString(1, "databaseRestoreOverrideBaseDir");
				ResultSet results = insertNew.executeQuery();
				try {
					while(results.next()) {
						hasOverrideBaseDir.add(new UUID(results.getLong(2), results.getLong(3)));
					}
				} finally {
					results.close();
				}

				if(debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: bind parameter 1: databaseRestoreAlternateBaseDir");
				}
				insertNew.setString(1, "databaseRestoreAlternateBaseDir");
				results = insertNew.executeQuery();
				try {
					while(results.next()) {
						hasAlternateBaseDir.add(new UUID(results.getLong(2), results.getLong(3)));
					}
				} finally {
					results.close();
				}

				if(debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: bind parameter 1: databaseRestoreOverrideDataDir");
				}
				insertNew.setString(1, "databaseRestoreOverrideDataDir");
				results = insertNew.executeQuery();
				try {
					while(results.next()) {
						hasOverrideDataDir.add(new UUID(results.getLong(2), results.getLong(3)));
					}
				} finally {
					results.close();
				}

				if(debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: bind parameter 1: databaseRestoreAlternateDataDir");
				}
				insertNew.setString(1, "databaseRestoreAlternateDataDir");
				results = insertNew.executeQuery();
				try {
					while(results.next()) {
						hasAlternateDataDir.add(new UUID(results.getLong(2), results.getLong(3)));
					}
				} finally {
					results.close();
				}
			} finally {
				insertNew.close();
			}

			// Four per spec minus the existing rows per key; two specs with one existing override
			// base dir row give 8 - 1 = 7. The databaseRestoreSQLPort rows, which are always
			// added, are not counted.
			long maxSteps = (((long)corrections.size()) * 4L) - hasAlternateBaseDir.size() - hasAlternateDataDir.size() - hasOverrideBaseDir.size() - hasOverrideDataDir.size();
			long step = 0;
			logger.info("Messages.Main.inserting-new-database-restore-information-rows", new Object[0]);
			logger.info("Messages.Main.x-rows-to-insert", new Object[]{maxSteps});
			insertNew = con.prepareStatement("INSERT INTO TASKEXECUTIONCONTEXTDATA (TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES (?, ?, ?, ?)");
			try {
				for(Map.Entry<UUID, DatabaseRestoreSpec> e : corrections.entrySet()) {
					DatabaseRestoreSpec spec = e.getValue();
		
					Map<String, Serializable> data1 = new HashMap<String, Serializable>();
		
					if(!hasOverrideBaseDir.contains(e.getKey())) {
						data1.put("databaseRestoreOverrideBaseDir", spec.getOverrideBaseDir());
					}
					if(!hasAlternateBaseDir.contains(e.getKey())) {
						data1.put("databaseRestoreAlternateBaseDir", spec.getAlternateBaseDir());
					}
					if(!hasOverrideDataDir.contains(e.getKey())) {
						data1.put("databaseRestoreOverrideDataDir", spec.getOverrideDataDir());
					}
					if(!hasAlternateDataDir.contains(e.getKey())) {
						data1.put("databaseRestoreAlternateDataDir", spec.getAlternateDataDir());
					}
					// Added with no existence check. The alternate port wins when it is non-null;
					// otherwise the database instance must be a MySQLDatabaseInstance, or the cast
					// throws ClassCastException.
					data1.put("databaseRestoreSQLPort", spec.getAlternateSQLPort() != null ? spec.getAlternateSQLPort() : ((MySQLDatabaseInstance)spec.getDatabaseInstance()).getPortNumber());
		
					insertNew.setLong(1, e.getKey().getMostSignificantBits());
					insertNew.setLong(2, e.getKey().getLeastSignificantBits());
		
					for(Map.Entry<String, Serializable> e1 : data1.entrySet()) {
						byte[] data = toSerializedByteArray(e1.getValue());
	
						if(debug.isDebugEnabled()) {
							debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: executing query: INSERT INTO TASKEXECUTIONCONTEXTDATA (TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES (?, ?, ?, ?)");
							debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: bind parameter 1: "+e.getKey().getMostSignificantBits());
							debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: bind parameter 2: "+e.getKey().getLeastSignificantBits());
							debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: bind parameter 3: "+e1.getKey());
							debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: bind parameter 4: "+Arrays.toString(data));
						}
	
						insertNew.setString(3, e1.getKey());
						insertNew.setBytes(4, data);
	
						insertNew.execute();
						step++;
						if(step % 1000 == 0) {
							logger.info("Messages.Main.inserted-x-out-of-y-rows", new Object[]{step, maxSteps});
						}
					}
				}
			} finally {
				insertNew.close();
			}

			logger.info("Messages.Main.inserted-x-out-of-y-rows", new Object[]{step, maxSteps});

			step = 0;
			logger.info("Messages.Main.updating-existing-database-restore-information-rows", new Object[0]);
			logger.info("Messages.Main.x-rows-to-update", new Object[]{corrections.size()});
			PreparedStatement setNew = con.prepareStatement("UPDATE TASKEXECUTIONCONTEXTDATA SET DATA = ? WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ? AND MAPKEY = ?");
			try {
				for(Map.Entry<UUID, DatabaseRestoreSpec> e : corrections.entrySet()) {
					DatabaseRestoreSpec spec = e.getValue();
					// Cleared only after every insert, because the SQL port above was read from
					// the database instance.
					spec.setDatabases(null);
					spec.setDatabaseInstance(null);
					spec.setDiskSafePointer(null);

					byte[] data = toSerializedByteArray(spec);

					if(debug.isDebugEnabled()) {
						debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: executing query: UPDATE TASKEXECUTIONCONTEXTDATA SET DATA = ? WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ? AND MAPKEY = ?");
						debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: bind parameter 1: "+Arrays.toString(data));
						debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: bind parameter 2: "+e.getKey().getMostSignificantBits());
						debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: bind parameter 3: "+e.getKey().getLeastSignificantBits());
						debug.debug("UpgradeV6: correctDatabaseRestoreSpecs: bind parameter 4: databaseRestoreSpec");
					}

					setNew.setBytes(1, data);
					setNew.setLong(2, e.getKey().getMostSignificantBits());
					setNew.setLong(3, e.getKey().getLeastSignificantBits());
					setNew.setString(4, "databaseRestoreSpec");

					setNew.execute();

					step++;
					if(step % 1000 == 0) {
						logger.info("Messages.Main.updated-x-out-of-y-rows", new Object[]{step, corrections.size()});
					}
				}
			} finally {
				setNew.close();
			}

			logger.info("Messages.Main.updated-x-out-of-y-rows", new Object[]{step, corrections.size()});
		}
	}

	/**
	 * Corrects streamControlPanelUsersArchiveSpec blobs whose plain read hits an Agent. The spec
	 * is reread with the true flag, gets the agent's ID through setAlternateAgent, has its users
	 * cleared and is written back in place, with no new rows.
	 */
	protected void correctStreamControlPanelUsersArchiveSpecs(Connection con) throws SQLException, IOException, ClassNotFoundException {

		if(!this.tableExists(con, "TASKEXECUTIONCONTEXTDATA")) {
			return;
		}

		logger.info(
			"Messages.Main.this-could-take-a-while",
			new Object[]{
				I18NUtil.getLocalizedMessage("Messages.Main.correcting-stored-control-panel-user-information")
			});

		debug.debug("UpgradeV6: correctStreamControlPanelUsersArchiveSpecs");

		Map<UUID, StreamControlPanelUsersArchiveSpec> corrections = new HashMap<UUID, StreamControlPanelUsersArchiveSpec>();

		PreparedStatement statement = con.prepareStatement("SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
		try {
			if(debug.isDebugEnabled()) {
				debug.debug("UpgradeV6: correctStreamControlPanelUsersArchiveSpecs: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
				debug.debug("UpgradeV6: correctStreamControlPanelUsersArchiveSpecs: bind parameter 1: streamControlPanelUsersArchiveSpec");
			}
			statement.setString(1, "streamControlPanelUsersArchiveSpec");

			ResultSet results = statement.executeQuery();
			try {
				while(results.next()) {
					byte[] data = results.getBytes(1);
					UUID id = new UUID(results.getLong(2), results.getLong(3));

					debug.debug("UpgradeV6: correctStreamControlPanelUsersArchiveSpecs: "+Arrays.toString(data));

					BastardObjectInputStreamFromHell stream = new BastardObjectInputStreamFromHell(new ByteArrayInputStream(data));
					try {
						// Only specs whose read raised the class-cast exception are queued.
						stream.readObject();
					} catch(BastardClassCastExceptionFromHell e) {
						debug.debug("UpgradeV6: correctStreamControlPanelUsersArchiveSpecs: Caught BastardClassCastExceptionFromHell");
						debug.debug("UpgradeV6: correctStreamControlPanelUsersArchiveSpecs: offending class: "+e.getOffendingObject().getClass());
						debug.debug("UpgradeV6: correctStreamControlPanelUsersArchiveSpecs: expected class: "+e.getExpectedClass());

						if(e.getOffendingObject() instanceof Agent) {
							Agent a = (Agent)e.getOffendingObject();

							stream.close();
							stream = null;
							stream = new BastardObjectInputStreamFromHell(new ByteArrayInputStream(data));

							// Read the spec again and store the agent's id in place of the Agent entity
							StreamControlPanelUsersArchiveSpec spec = (StreamControlPanelUsersArchiveSpec)stream.readObject(true);
							spec.setAlternateAgent(a.getId());

							stream.close();
							stream = null;

							corrections.put(id, spec);
						} else {
							throw new ClassCastException("BareMetalRestoreSpec has class-cast exceptions other than Agent entities");
						}
					} finally {
						if(stream != null) {
							stream.close();
						}
					}
				}
			} finally {
				results.close();
			}

		} finally {
			statement.close();
		}

		if(!corrections.isEmpty()) {
			logger.info("Messages.Main.x-rows-to-update", new Object[]{corrections.size()});
			PreparedStatement setNew = con.prepareStatement("UPDATE TASKEXECUTIONCONTEXTDATA SET DATA = ? WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ? AND MAPKEY = ?");
			try {
				long step = 0;
				for(Map.Entry<UUID, StreamControlPanelUsersArchiveSpec> e : corrections.entrySet()) {
					StreamControlPanelUsersArchiveSpec spec = e.getValue();
					// Users are cleared so that the rewritten blob no longer carries them.
					spec.setUsers(null);

					byte[] data = toSerializedByteArray(spec);

					if(debug.isDebugEnabled()) {
						debug.debug("UpgradeV6: correctStreamControlPanelUsersArchiveSpecs: executing query: UPDATE TASKEXECUTIONCONTEXTDATA SET DATA = ? WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ? AND MAPKEY = ?");
						debug.debug("UpgradeV6: correctStreamControlPanelUsersArchiveSpecs: bind parameter 1: "+Arrays.toString(data));
						debug.debug("UpgradeV6: correctStreamControlPanelUsersArchiveSpecs: bind parameter 2: "+e.getKey().getMostSignificantBits());
						debug.debug("UpgradeV6: correctStreamControlPanelUsersArchiveSpecs: bind parameter 3: "+e.getKey().getLeastSignificantBits());
						debug.debug("UpgradeV6: correctStreamControlPanelUsersArchiveSpecs: bind parameter 4: streamControlPanelUsersArchiveSpec");
					}

					setNew.setBytes(1, data);
					setNew.setLong(2, e.getKey().getMostSignificantBits());
					setNew.setLong(3, e.getKey().getLeastSignificantBits());
					setNew.setString(4, "streamControlPanelUsersArchiveSpec");

					setNew.execute();

					step++;
					if(step % 1000 == 0) {
						logger.info("Messages.Main.updated-x-out-of-y-rows", new Object[]{step, corrections.size()});
					}
				}
			} finally {
				setNew.close();
			}
		}
	}

	/**
	 * Fills PERMBITMASK on GROUPAGENTPERMISSION from each row's serialized GrantedAgentPermission
	 * set, then drops PERMISSIONS and the surrogate ID pair. Every DDL statement sits behind its
	 * own columnExists check, so reruns skip the finished parts.
	 */
	protected void updateGroupAgentPermissionTable(Connection connection)
		throws SQLException, IOException, ClassNotFoundException
	{
		// We're only concerned with updating this table if it exists in the database.
		if (!tableExists(connection, "GROUPAGENTPERMISSION")) return;

		// Add a permission bitmask to GROUPAGENTPERMISSION

		boolean hasPermissionsColumn;

		if (!columnExists(connection, "GROUPAGENTPERMISSION", "PERMBITMASK")) {
			executeSimpleQuery(connection, "ALTER TABLE GROUPAGENTPERMISSION ADD " +
				"COLUMN PERMBITMASK INT NOT NULL DEFAULT 0");
		}

		// Checked once and reused for both the conversion and the drop, so the drop runs only when
		// the column existed at the start of this call.
		hasPermissionsColumn = columnExists(connection, "GROUPAGENTPERMISSION", "PERMISSIONS");

		// We must convert the collection of grants to the permission bitmask.
		if (hasPermissionsColumn) {
			// All rows are read before any UPDATE, so the cursor over this table is closed first.
			Map<AgentAssociation, Set<GrantedAgentPermission>> aaGrants =
				new HashMap<AgentAssociation, Set<GrantedAgentPermission>>();
			
			PreparedStatement st =
				connection.prepareStatement("SELECT GROUPIDMOST,GROUPIDLEAST,AGENTIDMOST,AGENTIDLEAST,PERMISSIONS FROM GROUPAGENTPERMISSION");
			try {
				debug.debug("UpgradeV6: updateGroupAgentPermissionTable: executing query: SELECT GROUPIDMOST,GROUPIDLEAST,AGENTIDMOST,AGENTIDLEAST,PERMISSIONS FROM GROUPAGENTPERMISSION");

				ResultSet rs = st.executeQuery();
				try {
					while (rs.next()) {
						UUID groupID = new UUID(rs.getLong(1), rs.getLong(2));
						UUID agentID = new UUID(rs.getLong(3), rs.getLong(4));

						// We're building a collection of the granted permissions for each
						// group/agent association.	
						AgentAssociation aa = new AgentAssociation(agentID, groupID);
						// Column 5 is deserialized directly from its binary stream, and that
						// stream is closed per row in finally.
						ObjectInputStream ois = new ObjectInputStream(rs.getBinaryStream(5));
						
						try {
							aaGrants.put(aa, (Set<GrantedAgentPermission>)ois.readObject());
						} finally {
							ois.close();
						}
					}
				} finally {
					rs.close();
				}
			} finally {
				st.close();
			}

			if (!aaGrants.isEmpty()) {
				PreparedStatement ps = connection.prepareStatement(
					"UPDATE GROUPAGENTPERMISSION SET PERMBITMASK = ? " +
						"WHERE GROUPIDLEAST = ? AND GROUPIDMOST = ? AND AGENTIDLEAST = ? AND AGENTIDMOST = ?");

				try {
					for (Map.Entry<AgentAssociation, Set<GrantedAgentPermission>> entry : aaGrants.entrySet()) {
						UUID agentID = entry.getKey().getAgentID();
						UUID groupID = entry.getKey().getOtherID();
						// getBitmask turns the set of grants into the single int stored in
						// PERMBITMASK.
						int permissionBitmask = GrantedAgentPermission.getBitmask((Collection) entry.getValue());

						if (debug.isDebugEnabled()) {
							debug.debug("UpgradeV6: updateGroupAgentPermissionTable: executing query: " +
								"UPDATE GROUPAGENTPERMISSION SET PERMBITMASK = ? WHERE GROUPIDLEAST = ? " +
									"AND GROUPIDMOST = ? AND AGENTIDLEAST = ? AND AGENTIDMOST = ?");
							debug.debug("UpgradeV6: updateGroupAgentPermissionTable: bind param 1: " + permissionBitmask);
							debug.debug("UpgradeV6: updateGroupAgentPermissionTable: bind param 2: " + groupID.getLeastSignificantBits());
							debug.debug("UpgradeV6: updateGroupAgentPermissionTable: bind param 3: " + groupID.getMostSignificantBits());
							debug.debug("UpgradeV6: updateGroupAgentPermissionTable: bind param 4: " + agentID.getLeastSignificantBits());
							debug.debug("UpgradeV6: updateGroupAgentPermissionTable: bind param 5: " + agentID.getMostSignificantBits());
						}

						// The WHERE clause binds least before most for both IDs, a different order
						// from the SELECT's columns.
						ps.setInt(1, permissionBitmask);
						ps.setLong(2, groupID.getLeastSignificantBits());
						ps.setLong(3, groupID.getMostSignificantBits());
						ps.setLong(4, agentID.getLeastSignificantBits());
						ps.setLong(5, agentID.getMostSignificantBits());
						ps.execute();
					}
				} finally {
					ps.close();
				}
			}
		}

		// Dropped only after the bitmask UPDATEs, since PERMISSIONS is their source.
		if (hasPermissionsColumn) {
			debug.debug("UpgradeV6: updateGroupAgentPermissionTable: executing query: ALTER TABLE GROUPAGENTPERMISSION DROP COLUMN PERMISSIONS");
			executeSimpleQuery(connection, "ALTER TABLE GROUPAGENTPERMISSION DROP COLUMN PERMISSIONS");
		}

		if (columnExists(connection, "GROUPAGENTPERMISSION", "GROUPAGENTPERMISSIONIDLEAST")) {
			debug.debug("UpgradeV6: updateGroupAgentPermissionTable: executing query: ALTER TABLE GROUPAGENTPERMISSION DROP COLUMN GROUPAGENTPERMISSIONIDLEAST");
			executeSimpleQuery(connection, "ALTER TABLE GROUPAGENTPERMISSION DROP COLUMN GROUPAGENTPERMISSIONIDLEAST");
		}

		if (columnExists(connection, "GROUPAGENTPERMISSION", "GROUPAGENTPERMISSIONIDMOST")) {
			debug.debug("UpgradeV6: updateGroupAgentPermissionTable: executing query: ALTER TABLE GROUPAGENTPERMISSION DROP COLUMN GROUPAGENTPERMISSIONIDMOST");
			executeSimpleQuery(connection, "ALTER TABLE GROUPAGENTPERMISSION DROP COLUMN GROUPAGENTPERMISSIONIDMOST");
		}
	}

	/**
	 * Adds R1_USER.USERTYPE and, when AUTHORITY exists, sets it from each user's newest authority
	 * row; then drops R1_USER_AUTHORITY and AUTHORITY. The type is stored as the enum's ordinal.
	 */
	protected void addUserType(Connection connection) throws SQLException {
		// We're only concerned with updating this table if it exists in the database.
		if (!tableExists(connection, "R1_USER")) return;

		// Added with default 0, which users without any authority row keep.
		if (!columnExists(connection, "R1_USER", "USERTYPE")) {
			debug.debug("UpgradeV6: addUserType: executing query: " +
				"ALTER TABLE R1_USER ADD COLUMN USERTYPE INT NOT NULL DEFAULT 0");
			executeSimpleQuery(connection, "ALTER TABLE R1_USER ADD COLUMN " +
				"USERTYPE INT NOT NULL DEFAULT 0");
		}

		// User types are only migrated when the authority table exists.
		boolean authorityTableExists = tableExists(connection, "AUTHORITY");

		// authorityTableExists is read once, before the migration, and the same value decides the
		// drop at the end.
		if (authorityTableExists) {
			Set<UUID> userIDs = new HashSet<UUID>();
			// User IDs come from R1_USER's AGENTIDMOST/AGENTIDLEAST pair and are matched to
			// AUTHORITY's USER_AGENTID columns.
			PreparedStatement st = connection.prepareStatement("SELECT AGENTIDMOST,AGENTIDLEAST FROM R1_USER");

			try {
				debug.debug("UpgradeV6: addUserType: executing query: SELECT AGENTIDMOST,AGENTIDLEAST FROM R1_USER");
				ResultSet rs = st.executeQuery();

				try {
					while (rs.next()) userIDs.add(new UUID(rs.getLong(1), rs.getLong(2)));
				} finally {
					rs.close();
				}
			} finally {
				st.close();
			}

			if (!userIDs.isEmpty()) {
				Set<UserTypeDescriptor> userTypes = new HashSet<UserTypeDescriptor>();

				PreparedStatement ps = connection.prepareStatement(
					"SELECT ID,AUTHORITY FROM AUTHORITY WHERE USER_AGENTIDLEAST = ? AND USER_AGENTIDMOST = ? ORDER BY ID DESC");
				try {
					for (UUID userID : userIDs) {
						if (debug.isDebugEnabled()) {
							debug.debug("UpgradeV6: addUserType: executing query: SELECT ID,AUTHORITY FROM " +
								"AUTHORITY WHERE USER_AGENTIDLEAST = ? AND USER_AGENTIDMOST = ? ORDER BY ID DESC");
							debug.debug("UpgradeV6: addUserType: bind parameter 1: " + userID.getLeastSignificantBits());
							debug.debug("UpgradeV6: addUserType: bind parameter 2: " + userID.getMostSignificantBits());
						}
						
						// LEAST binds first, matching the order of the WHERE clause.
						ps.setLong(1, userID.getLeastSignificantBits());
						ps.setLong(2, userID.getMostSignificantBits());
						ResultSet rs = ps.executeQuery();

						try {
							// Only the first row is used. With ORDER BY ID DESC, that is the
							// authority with the highest ID, so a user with rows 4 and 9 takes the
							// role from row 9.
							if (rs.next()) {
								String springRole = rs.getString(2);
								
								debug.debug("UpgradeV6: addUserType: " + userID + " " + springRole + " " +
									UserType.fromSpringRole(springRole));
								rs.close();

								if (debug.isDebugEnabled()) {
									debug.debug("UpgradeV6: addUserType: executing query: UPDATE R1_USER SET USERTYPE = ? WHERE AGENTIDLEAST = ? AND AGENTIDMOST = ?");
									debug.debug("UpgradeV6: addUserType: bind parameter 2: " + UserType.fromSpringRole(springRole).ordinal());
									debug.debug("UpgradeV6: addUserType: bind parameter 2: " + userID.getLeastSignificantBits());
									debug.debug("UpgradeV6: addUserType: bind parameter 3: " + userID.getMostSignificantBits());
								}

								userTypes.add(new UserTypeDescriptor(userID, UserType.fromSpringRole(springRole)));
							}
						} finally {
							rs.close();
						}
					}
				} finally {
					ps.close();
				}

				if (!userTypes.isEmpty()) {
					PreparedStatement s = connection.prepareStatement("UPDATE R1_USER SET USERTYPE = ? WHERE AGENTIDLEAST = ? AND AGENTIDMOST = ?");

					try {
						for (UserTypeDescriptor userType : userTypes) {
							// The ordinal is stored, so the order of UserType's constants fixes
							// what each stored integer means.
							s.setInt(1, userType.getUserType().ordinal());
							s.setLong(2, userType.getUserID().getLeastSignificantBits());
							s.setLong(3, userType.getUserID().getMostSignificantBits());
							s.execute();
						}
					} finally {
						s.close();
					}
				}
			}
		}

		// Clean up the R1_USER_AUTHORITY table.
		if (tableExists(connection, "R1_USER_AUTHORITY")) {
			// Dropped when present, whether or not AUTHORITY existed.
			debug.debug("UpgradeV6: addUserType: executing query: DROP TABLE R1_USER_AUTHORITY");
			executeSimpleQuery(connection, "DROP TABLE R1_USER_AUTHORITY");
		}

		// Clean up the AUTHORITY table.
		if (authorityTableExists) {
			// AUTHORITY is dropped only after every user type has been read from it.
			debug.debug("UpgradeV6: addUserType: executing query: DROP TABLE AUTHORITY");
			executeSimpleQuery(connection, "DROP TABLE AUTHORITY");
		}
	}

	/**
	 * Applies the same bitmask conversion and column drops as updateGroupAgentPermissionTable to
	 * USERAGENTPERMISSION, keyed by user and agent instead of group and agent.
	 */
	protected void updateUserAgentPermissionTable(Connection connection)
		throws SQLException, IOException, ClassNotFoundException
	{
		// We're only concerned with updating this table if it exists in the database.
		if (!tableExists(connection, "USERAGENTPERMISSION")) return;

		// Add a permission bitmask column to USERAGENTPERMISSION if needed.
		boolean hasPermissionsColumn;
		
		if (!columnExists(connection, "USERAGENTPERMISSION", "PERMBITMASK")) {
			executeSimpleQuery(connection, "ALTER TABLE USERAGENTPERMISSION ADD " +
				"COLUMN PERMBITMASK INT NOT NULL DEFAULT 0");
		}

		// One check decides both the conversion and the later drop of PERMISSIONS.
		hasPermissionsColumn = columnExists(connection, "USERAGENTPERMISSION", "PERMISSIONS");

		// Convert the collection of permission grants to a permission bitmask.
		if (hasPermissionsColumn) {
			Map<AgentAssociation, Set<GrantedAgentPermission>> aaGrants =
				new HashMap<AgentAssociation, Set<GrantedAgentPermission>>();
		
			PreparedStatement st = connection.prepareStatement("SELECT USERIDMOST,USERIDLEAST," +
				"AGENTIDMOST,AGENTIDLEAST,PERMISSIONS FROM USERAGENTPERMISSION");
			try {
				debug.debug("UpgradeV6: updateUserAgentPermissionTable: " +
					"executing query: SELECT USERIDMOST,USERIDLEAST,AGENTIDMOST,AGENTIDLEAST,PERMISSIONS FROM USERAGENTPERMISSION");
				ResultSet rs = st.executeQuery();

				try {
					while (rs.next()) {
						UUID userID = new UUID(rs.getLong(1), rs.getLong(2));
						UUID agentID = new UUID(rs.getLong(3), rs.getLong(4));
						
						// The user ID fills the other side of the association.
						AgentAssociation aa = new AgentAssociation(agentID, userID);
						ObjectInputStream ois = new ObjectInputStream(rs.getBinaryStream(5));

						try {
							aaGrants.put(aa, (Set<GrantedAgentPermission>)ois.readObject());
						} finally {
							ois.close();
						}
					}
				} finally {
					rs.close();
				}
			} finally {
				st.close();
			}

			if (!aaGrants.isEmpty()) {
				PreparedStatement ps = connection.prepareStatement("UPDATE USERAGENTPERMISSION SET " +
					"PERMBITMASK = ? WHERE USERIDLEAST = ? AND USERIDMOST = ? AND AGENTIDLEAST = ? AND AGENTIDMOST = ?");
				try {
					for (Map.Entry<AgentAssociation, Set<GrantedAgentPermission>> entry : aaGrants.entrySet()) {
						UUID agentID = entry.getKey().getAgentID();
						UUID userID = entry.getKey().getOtherID();
						int permissionBitmask = GrantedAgentPermission.getBitmask((Collection) entry.getValue());

						if (debug.isDebugEnabled()) {
							debug.debug("UpgradeV6: updateUserAgentPermissionTable: " +
								"executing query: UPDATE USERAGENTPERMISSION SET PERMBITMASK = ? WHERE " +
									"USERIDLEAST = ? AND USERIDMOST = ? AND AGENTIDLEAST = ? AND AGENTIDMOST = ?");
							debug.debug("UpgradeV6: updateUserAgentPermissionTable: bind param 1: " + permissionBitmask);
							debug.debug("UpgradeV6: updateUserAgentPermissionTable: bind param 2: " + userID.getLeastSignificantBits());
							debug.debug("UpgradeV6: updateUserAgentPermissionTable: bind param 3: " + userID.getMostSignificantBits());
							debug.debug("UpgradeV6: updateUserAgentPermissionTable: bind param 4: " + agentID.getLeastSignificantBits());
							debug.debug("UpgradeV6: updateUserAgentPermissionTable: bind param 5: " + agentID.getMostSignificantBits());
						}

						// Binds least before most, in the order of the WHERE clause.
						ps.setInt(1, permissionBitmask);
						ps.setLong(2, userID.getLeastSignificantBits());
						ps.setLong(3, userID.getMostSignificantBits());
						ps.setLong(4, agentID.getLeastSignificantBits());
						ps.setLong(5, agentID.getMostSignificantBits());
						ps.execute();
					}
				} finally {
					ps.close();
				}
			}
		}

		if (hasPermissionsColumn) {
			debug.debug("UpgradeV6: updateUserAgentPermissionTable: " +
				"executing query: ALTER TABLE USERAGENTPERMISSION DROP COLUMN PERMISSIONS");
			executeSimpleQuery(connection, "ALTER TABLE USERAGENTPERMISSION DROP COLUMN PERMISSIONS");
		}

		if (columnExists(connection, "USERAGENTPERMISSION", "USERAGENTPERMISSIONIDLEAST")) {
			debug.debug("UpgradeV6: updateUserAgentPermissionTable: " +
				"executing query: ALTER TABLE USERAGENTPERMISSION DROP COLUMN USERAGENTPERMISSIONIDLEAST");
			executeSimpleQuery(connection, "ALTER TABLE USERAGENTPERMISSION DROP COLUMN USERAGENTPERMISSIONIDLEAST");
		}

		if (columnExists(connection, "USERAGENTPERMISSION", "USERAGENTPERMISSIONIDMOST")) {
			debug.debug("UpgradeV6: updateUserAgentPermissionTable: " +
				"executing query: ALTER TABLE USERAGENTPERMISSION DROP COLUMN USERAGENTPERMISSIONIDMOST");
			executeSimpleQuery(connection, "ALTER TABLE USERAGENTPERMISSION DROP COLUMN USERAGENTPERMISSIONIDMOST");
		}
	}

	/**
	 * Serializes one object graph into a new byte array with standard Java serialization; a null
	 * argument yields the bytes of a serialized null reference.
	 */
	protected byte[] toSerializedByteArray(Serializable o) throws IOException {
		ByteArrayOutputStream baos = null;
		ObjectOutputStream oos = null;

		try {
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeObject(o);
			// ObjectOutputStream buffers its output, so it is closed before toByteArray; reading
			// the array first could miss the last bytes.
			oos.close();
			// Nulled so that the finally block does not close it again.
			oos = null;

			byte[] ret = baos.toByteArray();

			// Closing a ByteArrayOutputStream has no effect; nulling keeps finally from repeating
			// it.
			baos.close();
			baos = null;

			return ret;
		} finally {
			// Reached with a non-null stream only when a write failed part way, and then releases
			// whichever stream was opened.
			if (oos != null) oos.close();
			if (baos != null) baos.close();
		}
	}
  
}
