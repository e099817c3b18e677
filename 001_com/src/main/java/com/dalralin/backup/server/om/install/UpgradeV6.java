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

/**
 * Derby database upgrade to schema version 6.
 */
public class UpgradeV6 extends com.dalralin.backup.server.om.install.UpgradeDerby
{
  private static final Logger debug = Logger.getLogger(UpgradeV6.class);

  /**
   * NOT NULL DEFAULT 0 gives existing rows a zero task id until
   * UPDATE_NEW_TASK_EXECUTION_CONTEXT_COLUMNS fills them in.
   */
  private static final String ADD_TEC_TASKID_LEAST = "ALTER TABLE TASKEXECUTIONCONTEXT ADD COLUMN TASKIDLEAST BIGINT NOT NULL DEFAULT 0";
  private static final String ADD_TEC_TASKID_MOST = "ALTER TABLE TASKEXECUTIONCONTEXT ADD COLUMN TASKIDMOST BIGINT NOT NULL DEFAULT 0";
  /**
   * 32672 is the largest VARCHAR length Derby accepts.
   */
  private static final String ADD_TEC_TASK_NAME = "ALTER TABLE TASKEXECUTIONCONTEXT ADD COLUMN TASKNAME VARCHAR(32672) DEFAULT NULL";
  private static final String ADD_TEC_TASK_DESC = "ALTER TABLE TASKEXECUTIONCONTEXT ADD COLUMN TASKDESCRIPTION VARCHAR(32672) DEFAULT NULL";
  /**
   * This column stays nullable because TaskDescriptor.frequencyOrdinal may be null when no
   * frequency is set.
   */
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
  private static final String DROP_GAP_UUID_LEAST = "ALTER TABLE GROUPAGENTPERMISSION DROP COLUMN GROUPAGENTPERMISSIONIDLEAST";
  private static final String DROP_GAP_UUID_MOST = "ALTER TABLE GROUPAGENTPERMISSION DROP COLUMN GROUPAGENTPERMISSIONIDMOST";
  /**
   * SELECT_ALL_GAP reads PERMISSIONS, so it must run before this column is dropped.
   */
  private static final String DROP_GAP_PERMISSION = "ALTER TABLE GROUPAGENTPERMISSION DROP COLUMN PERMISSIONS";
  /**
   * Existing rows start with a mask of 0 until UPDATE_GAP_BITMASK writes the value computed for
   * each group and agent pair.
   */
  private static final String ADD_GAP_BITMASK = "ALTER TABLE GROUPAGENTPERMISSION ADD COLUMN PERMBITMASK INT NOT NULL DEFAULT 0";
  //update GroupAgentPermission
  private static final String UPDATE_GAP_BITMASK = "UPDATE GROUPAGENTPERMISSION SET PERMBITMASK = ? WHERE GROUPIDLEAST = ? AND GROUPIDMOST = ? AND AGENTIDLEAST = ? AND AGENTIDMOST = ?";
  
  //USERAGENTPERMISSION
  //Select all UserAgentPermission's
  private static final String SELECT_ALL_UAP = "SELECT USERIDMOST,USERIDLEAST,AGENTIDMOST,AGENTIDLEAST,PERMISSIONS FROM USERAGENTPERMISSION";
  private static final String DROP_UAP_UUID_LEAST = "ALTER TABLE USERAGENTPERMISSION DROP COLUMN USERAGENTPERMISSIONIDLEAST";
  private static final String DROP_UAP_UUID_MOST = "ALTER TABLE USERAGENTPERMISSION DROP COLUMN USERAGENTPERMISSIONIDMOST";
  /**
   * SELECT_ALL_UAP reads PERMISSIONS, so it must run before this column is dropped.
   */
  private static final String DROP_UAP_PERMISSION = "ALTER TABLE USERAGENTPERMISSION DROP COLUMN PERMISSIONS";
  /**
   * Existing rows start with a mask of 0 until UPDATE_UAP_BITMASK writes the value computed for
   * each user and agent pair.
   */
  private static final String ADD_UAP_BITMASK = "ALTER TABLE USERAGENTPERMISSION ADD COLUMN PERMBITMASK INT NOT NULL DEFAULT 0";
  //update UserAgentPermission
  private static final String UPDATE_UAP_BITMASK = "UPDATE USERAGENTPERMISSION SET PERMBITMASK = ? WHERE USERIDLEAST = ? AND USERIDMOST = ? AND AGENTIDLEAST = ? AND AGENTIDMOST = ?";
  //update new TaskExecutionContext columns
  private static final String UPDATE_NEW_TASK_EXECUTION_CONTEXT_COLUMNS = "UPDATE TASKEXECUTIONCONTEXT SET TASKNAME = ?, TASKDESCRIPTION = ?, TASKIDMOST = ?, TASKIDLEAST = ?, TASKFREQUENCYTYPE = ? WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ?";
 
  /**
   * This looks up the schedule frequency of one task instance. The result is what
   * TASKFREQUENCYTYPE can be set to.
   */
  private static final String SELECT_TASK_SCHEDULE_BY_INSTANCE = "SELECT FREQUENCYTYPE FROM TASKSCHEDULE WHERE TASKINSTANCEIDMOST = ? AND TASKINSTANCEIDLEAST = ?";

  /**
   * Derby stores unquoted identifiers in upper case, so index and table names used for existence
   * checks are given in upper case.
   */
  private static final String TASKEXECUTIONCONTEXTDATA_MAPKEY_INDEX_NAME = "TASKEXECUTIONCONTEXTDATA_MAPKEY";
  private static final String ADD_TASKEXECUTIONCONTEXTDATA_MAPKEY_INDEX = "CREATE INDEX TASKEXECUTIONCONTEXTDATA_MAPKEY ON TASKEXECUTIONCONTEXTDATA (MAPKEY)";
  
  private static final String SELECT_TASK_EXECUTION_CONTEXT_DATA = "SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?";
  private static final String INSERT_TASK_EXECUTION_CONTEXT_DATA = "INSERT INTO TASKEXECUTIONCONTEXTDATA (TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES (?, ?, ?, ?)";
  private static final String DELETE_TASK_EXECUTION_CONTEXT_DATA = "DELETE FROM TASKEXECUTIONCONTEXTDATA WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ? AND MAPKEY = ?";
  private static final String DELETE_ALL_TASK_EXECUTION_CONTEXT_DATA_FOR_MAPKEY = "DELETE FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?";
  private static final String UPDATE_TASK_EXECUTION_CONTEXT_DATA = "UPDATE TASKEXECUTIONCONTEXTDATA SET DATA = ? WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ? AND MAPKEY = ?";
  
  private static final String TASKINSTANCEDATA_MAPKEY_INDEX_NAME = "TASKINSTANCEDATA_MAPKEY";
  private static final String ADD_TASKINSTANCEDATA_MAPKEY_INDEX = "CREATE INDEX TASKINSTANCEDATA_MAPKEY ON TASKINSTANCEDATA (MAPKEY)";
  
  private static final String SELECT_TASK_INSTANCE_DATA = "SELECT DATA,TASKINSTANCEIDMOST,TASKINSTANCEIDLEAST FROM TASKINSTANCEDATA WHERE MAPKEY = ?";
  private static final String UPDATE_TASK_INSTANCE_DATA = "UPDATE TASKINSTANCEDATA SET DATA = ? WHERE TASKINSTANCEIDMOST = ? AND TASKINSTANCEIDLEAST = ? AND MAPKEY = ?";
  
  /**
   * These must match the stored upper-case table names for tableExists and indexExists to find
   * them.
   */
  private static final String TASK_EXECUTION_CONTEXT_DATA_TABLE = "TASKEXECUTIONCONTEXTDATA";
  private static final String TASK_EXECUTION_CONTEXT_TABLE = "TASKEXECUTIONCONTEXT";
  private static final String TASK_INSTANCE_DATA_TABLE = "TASKINSTANCEDATA";
  
  /**
   * This is the MAPKEY value under which task instance details are stored.
   */
  public static final String TASK_INSTANCE_DETAILS_KEY = "taskInstanceDetails";
  
  private static final Field elementDataField;
  private static final Field mapField;
  
  /**
   * Private JDK fields are resolved once at class load. Any SecurityException or
   * NoSuchFieldException is rethrown unchecked here, so class initialization fails and no method
   * of this class can run.
   */
  static
  {
    Field tempElementDataField = null;
    Field tempMapField = null;
    
    try
    {
      tempElementDataField = ArrayList.class.getDeclaredField("elementData");
      tempElementDataField.setAccessible(true);
      
      tempMapField = HashSet.class.getDeclaredField("map");
      tempMapField.setAccessible(true);
    }
    catch(SecurityException se)
    {
      throw new RuntimeException(se);
    }
    catch(NoSuchFieldException nse)
    {
      throw new RuntimeException(nse);
    }
    
    // The temporaries keep each static final field assigned exactly once, outside the try block.
    elementDataField = tempElementDataField;        
    mapField = tempMapField;
  }
  
  
  
  /**
   * Holds an agent ID together with one other ID. UUIDs are persisted as a MOST/LEAST pair of
   * BIGINT columns.
   */
  private static class AgentAssociation
  {
    private UUID agentID;
    private UUID otherID;
    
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
  
  private static class TaskDescriptor
  {
    protected UUID taskExecutionContextID;
    protected UUID taskID;
    protected String taskName;
    protected String taskDescription;
    /**
     * Null means no frequency is known. It maps to a NULL TASKFREQUENCYTYPE.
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
    
    public void setFrequencyOrdinal(Integer frequencyOrdinal)
    {
      this.frequencyOrdinal = frequencyOrdinal;
    }
  }
  
  /**
   * Holds the values read for one task execution context, keyed by its ID.
   */
  private static class DiskSafeDescriptor
  {
    protected UUID taskExecutionContextID;
    protected UUID pointerID;
    protected String pointerDescription;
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
   */
  private static class AgentDescriptor
  {
    protected UUID taskExecutionContextID;
    protected Agent.AgentOSType osType;
    protected String hostname;
    protected Integer portNumber;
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
   * Null collections passed in leave the matching list empty, so the getters never return null.
   * taskAlertType is different and stays null when null is given.
   */
  private static class EmailReportingExecutionSpecDescriptor
  {
    protected UUID taskExecutionContextID;
    protected ArrayList<String> agentDescriptions = new ArrayList<String>();
    protected ArrayList<Level> logMessageLevels = new ArrayList<Level>();
    protected Boolean taskAlertType = null;
    protected ArrayList<Class<? extends Task>> taskClasses = new ArrayList<Class<? extends Task>>();
    protected ArrayList<TaskState> taskStates = new ArrayList<TaskState>();
    
    /**
     * The elements are copied into lists owned by this object. The getters return those same
     * lists, so changes made by callers change the descriptor.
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
  
  private static class EmailReportingStatsDescriptor
  {
    protected UUID taskExecutionContextID;
    protected ArrayList<User> viewUsers = new ArrayList<User>();
    protected ArrayList<Group> viewGroups = new ArrayList<Group>();
    protected ArrayList<User> recipientUsers = new ArrayList<User>();
    protected ArrayList<Group> recipientGroups = new ArrayList<Group>();
    protected ArrayList<String> emailAddresses = new ArrayList<String>();
    
    /**
     * Null lists passed in leave the matching list empty.
     */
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
     * Builds a new list on each call, ordered as users, then groups, then plain email addresses.
     * With no recipients it returns an empty list.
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
     * Viewers are users followed by groups. Email addresses are never added here.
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
  
  private static class EmailReportingSpecDescriptor
  {
    protected UUID taskExecutionContextID;
    protected EmailReportingSpec spec;
    
    /**
     * This no-argument constructor is only reached through this() in the public constructor.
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
     * The hash covers both spec and context ID, consistent with equals. If both are null, the
     * result is 31 * (31 * 1 + 0) + 0 = 961.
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
      
      // The exact class is compared, so a subclass instance never equals this one.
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
   * Pairs a user ID with the user type to write through UPDATE_USER_TYPE.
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
     * The hash covers both fields, consistent with equals. A null field contributes 0.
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
      
      // userType is compared by reference.
      if(this.userType != other.userType)
      {
        return false;
      }
      
      return true;
    }
  }

  @Override
  public int getVersion()
  {
    return 6;
  }

  @Override
  public void upgrade(Connection connection) throws SQLException
  {
    // The class logger, debug, is used here. The inherited logger is used for the localized
    // progress messages below.
    debug.debug("UpgradeV6: upgrade: Performing Derby upgrade to V6");

    // The step order matters. Both MAPKEY indexes are created before the correct* passes, and
    // every data-table statement in this class filters on MAPKEY.
    try
    {
      this.addUserType(connection);

      this.updateGroupAgentPermissionTable(connection);

      this.updateUserAgentPermissionTable(connection);
      
      //add the MAPKEY indexes only where the data table exists and lacks the index
      if(this.tableExists(connection, UpgradeV6.TASK_EXECUTION_CONTEXT_DATA_TABLE)
        && !this.indexExists(connection, UpgradeV6.TASK_EXECUTION_CONTEXT_DATA_TABLE, UpgradeV6.TASKEXECUTIONCONTEXTDATA_MAPKEY_INDEX_NAME))
      {
        // The progress message is logged before the index build so it appears while the build
        // runs.
        logger.info("Messages.Main.this-could-take-a-while", new Object[] { I18NUtil.getLocalizedMessage("Messages.UI.adding-mapkey-index-to-tablename-table", "TASKEXECUTIONCONTEXTDATA") });
        
        this.executeSimpleQuery(connection, UpgradeV6.ADD_TASKEXECUTIONCONTEXTDATA_MAPKEY_INDEX);
      }
      
      if(this.tableExists(connection, UpgradeV6.TASK_INSTANCE_DATA_TABLE)
        && !this.indexExists(connection, UpgradeV6.TASK_INSTANCE_DATA_TABLE, UpgradeV6.TASKINSTANCEDATA_MAPKEY_INDEX_NAME))
      {
        logger.info("Messages.Main.this-could-take-a-while", new Object[] { I18NUtil.getLocalizedMessage("Messages.UI.adding-mapkey-index-to-tablename-table", "TASKINSTANCEDATA") });
        
        this.executeSimpleQuery(connection, UpgradeV6.ADD_TASKINSTANCEDATA_MAPKEY_INDEX);
      }
      
      this.correctAgentContextData(connection);
      
      this.correctDiskSafeContextData(connection);
      
      this.correctTaskInstanceContextData(connection);

      this.correctFileRestoreSpecExecutionData(connection);
      
      this.correctDatabaseRestoreSpecs(connection);
      
      this.correctBareMetalRestoreSpecs(connection);
      
      this.correctDataProtectionPolicySpecs(connection);
      
      this.correctEmailReportingStoredAgentFilters(connection);
      
      this.correctEmailReportingExecutionData(connection);
      
      this.correctEmailReportingExecutionSpecs(connection);
      
      //update version in version table
      this.updateVersionTable(connection, this.getVersion());
    }
    catch(IOException ioe)
    {
      // IOException and ClassNotFoundException are wrapped so callers only handle SQLException.
      // The original exception is kept as the cause.
      throw new SQLException(ioe);
    }
    catch(ClassNotFoundException cnfe)
    {
      throw new SQLException(cnfe);
    }
  }
  
}
