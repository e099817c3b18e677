/*
 * Names the database tables, columns, indexes and named constraints as String constants gathered
 * in one interface, so other code can refer to each identifier by a shared Java name instead of
 * repeating the literal. The interface has no methods and holds no state; every value is an
 * upper-case identifier. Most identifiers that stand for an ID are split over a pair of columns
 * ending in LEAST and MOST, so the two halves are always named together. Index and constraint
 * names are built from table and column stems by fixed patterns, described at each group below.
 */
package com.dalralin.control;

/**
 * Every field declared in an interface is implicitly public, static and final, so the modifiers
 * written here add nothing; a class that implements the interface can use the names unqualified.
 * Each value is a compile-time constant String, so javac copies it into every class that uses it,
 * and an edited value takes effect there only after those classes are recompiled.
 */
public interface DBConstants {

    // Define the tables
    public static final String TBL_AGENTS = "AGENTS";
    /**
     * Each table value is the constant's suffix after TBL_, in upper case; AGENTGROUP, AGENTUSER,
     * GROUPUSER and similar names are two stems such as AGENT and GROUP run together without a
     * separator.
     */
    public static final String TBL_AGENTGROUP = "AGENTGROUP";
    public static final String TBL_AGENTUSER = "AGENTUSER";
    public static final String TBL_CDPS = "CDPS";
    public static final String TBL_DBVERSION = "DBVERSION";
    public static final String TBL_GROUPS = "GROUPS";
    public static final String TBL_GROUPUSER = "GROUPUSER";
    public static final String TBL_GROUPVOLUME = "GROUPVOLUME";
    public static final String TBL_SUBUSERADMIN = "SUBUSERADMIN";
    public static final String TBL_USERS = "USERS";
    public static final String TBL_VOLUMES = "VOLUMES";
    public static final String TBL_VOLUMEUSER = "VOLUMEUSER";
    public static final String TBL_POLICIES = "POLICIES";
    public static final String TBL_DISKSAFES = "DISKSAFES";
    public static final String TBL_DEVICES = "DEVICES";
    public static final String TBL_USERDATA = "USERDATA";
    public static final String TBL_TASKSCHEDULES = "TASKSCHEDULES";
    public static final String TBL_TASKINSTANCE = "TASKINSTANCE";
    public static final String TBL_TASKINSTANCEDATA = "TASKINSTANCEDATA";
    public static final String TBL_REPORTINGTASKINSTANCE = "REPORTINGTASKINSTANCE";
    /**
     * These four table names keep the underscore in their values, which matters later: the index
     * names built from them drop it, while the constraint names keep it.
     */
    public static final String TBL_REPORTVIEW_USERS = "REPORTVIEW_USERS";
    public static final String TBL_REPORTVIEW_GROUPS = "REPORTVIEW_GROUPS";
    public static final String TBL_REPORTRECIPIENT_USERS = "REPORTRECIPIENT_USERS";
    public static final String TBL_REPORTRECIPIENT_GROUPS = "REPORTRECIPIENT_GROUPS";
    public static final String TBL_SEQUENCES = "SEQUENCES";
    public static final String TBL_TRANSACTIONS = "TRANSACTIONS";

    // Define the columns
    public static final String COL_ADMINIDLEAST = "ADMINIDLEAST";
    /**
     * Identifiers are held in two columns whose names end in LEAST and MOST, and every ID stem in
     * this group comes as such a pair, so a query that matches on an ID has to name both columns,
     * for example AGENTIDLEAST and AGENTIDMOST.
     */
    public static final String COL_ADMINIDMOST = "ADMINIDMOST";
    public static final String COL_AGENTIDLEAST = "AGENTIDLEAST";
    public static final String COL_AGENTIDMOST = "AGENTIDMOST";
    public static final String COL_ARCHIVE_ENABLED = "ARCHIVE_ENABLED";
    public static final String COL_GROUPIDLEAST = "GROUPIDLEAST";
    public static final String COL_GROUPIDMOST = "GROUPIDMOST";
    public static final String COL_SUBUSERIDLEAST = "SUBUSERIDLEAST";
    public static final String COL_SUBUSERIDMOST = "SUBUSERIDMOST";
    public static final String COL_USERIDLEAST = "USERIDLEAST";
    public static final String COL_USERIDMOST = "USERIDMOST";
    public static final String COL_VOLUMEIDLEAST = "VOLUMEIDLEAST";
    public static final String COL_VOLUMEIDMOST = "VOLUMEIDMOST";
    public static final String COL_CDPIDLEAST = "CDPIDLEAST";
    public static final String COL_CDPIDMOST = "CDPIDMOST";
    public static final String COL_CONTROLIDLEAST = "CONTROLIDLEAST";
    public static final String COL_CONTROLIDMOST = "CONTROLIDMOST";
    /**
     * Column constants are shared rather than grouped per table; nothing in this interface records
     * which table owns a column, so a name such as NAME or DESCRIPTION may be used against several
     * tables.
     */
    public static final String COL_DESCRIPTION = "DESCRIPTION";
    public static final String COL_APIPORT = "APIPORT";
    public static final String COL_APISSLPORT = "APISSLPORT";
    public static final String COL_COMSSLPORT = "COMSSLPORT";
    public static final String COL_IPHOST = "IPHOST";
    public static final String COL_ISSSL = "ISSSL";
    public static final String COL_NAME = "NAME";
    public static final String COL_SERVERKEY = "SERVERKEY";
    public static final String COL_WEBPORT = "WEBPORT";
    public static final String COL_WEBSSLPORT = "WEBSSLPORT";
    public static final String COL_EMAILADDRESS = "EMAILADDRESS";
    public static final String COL_ENABLED = "ENABLED";
    public static final String COL_PASSWORD = "PASSWORD";
    public static final String COL_USERNAME = "USERNAME";
    public static final String COL_USERTYPE = "USERTYPE";
    public static final String COL_OMVERSION = "OMVERSION";
    public static final String COL_LASTUPGRADEVERSION = "LASTUPGRADEVERSION";
    public static final String COL_HOSTNAME = "HOSTNAME";
    public static final String COL_PERMBITMASK = "PERMBITMASK";
    public static final String COL_PORTNUMBER = "PORTNUMBER";
    public static final String COL_POLICYIDLEAST = "POLICYIDLEAST";
    public static final String COL_POLICYIDMOST = "POLICYIDMOST";
    public static final String COL_DISKSAFEIDLEAST = "DISKSAFEIDLEAST";
    public static final String COL_DISKSAFEIDMOST = "DISKSAFEIDMOST";
    public static final String COL_COMPRESSIONTYPE = "COMPRESSIONTYPE";
    /**
     * Unlike most column constants, this value is not the name's suffix: COL_OPEN maps to ISOPEN,
     * so searching the code for the literal OPEN will not find it. COL_AGENTADDONS (ADDONS) and
     * COL_DEVICEMOUNTPOINTS (MOUNTPOINTS) below likewise differ from their Java names.
     */
    public static final String COL_OPEN = "ISOPEN";
    public static final String COL_COMPRESSIONLEVEL = "COMPRESSIONLEVEL";
    public static final String COL_STATE = "STATE";
    public static final String COL_LASTEDITEDON = "LASTEDITEDON";
    public static final String COL_FREQUENCYTYPE = "FREQUENCYTYPE";
    public static final String COL_OSTYPE = "OSTYPE";
    public static final String COL_MAPKEY = "MAPKEY";
    public static final String COL_DATA = "DATA";
    public static final String COL_PRODUCTTYPE = "PRODUCTTYPE";
    public static final String COL_LICENSEVALID = "LICENSEVALID";
    public static final String COL_PRODUCTVERSION = "PRODUCTVERSION";
    public static final String COL_TASKSCHEDULEIDLEAST = "TASKSCHEDULEIDLEAST";
    public static final String COL_TASKSCHEDULEIDMOST = "TASKSCHEDULEIDMOST";
    public static final String COL_PRIORITY = "PRIORITY";
    public static final String COL_CRONEXPRESSION = "CRONEXPRESSION";
    public static final String COL_NEXTEXECUTIONTIME = "NEXTEXECUTIONTIME";
    public static final String COL_LASTEXECUTIONTIME = "LASTEXECUTIONTIME";
    public static final String COL_TASKINSTANCEIDLEAST = "TASKINSTANCEIDLEAST";
    public static final String COL_TASKINSTANCEIDMOST = "TASKINSTANCEIDMOST";

    public static final String COL_CLASS = "CLASS";
    public static final String COL_PATH = "PATH";

    /**
     * Underscores in a Java constant name are dropped from its value, so COL_REPLICATION_PATH
     * gives REPLICATIONPATH; the AMAZON_GLACIER group, COL_OBJECT_TYPE, COL_TRANSACTION_TYPE and
     * COL_DATABASE_BACKUPS_ENABLED follow the same rule.
     */
    public static final String COL_REPLICATION_ENABLED = "REPLICATIONENABLED";
    public static final String COL_REPLICATION_PATH = "REPLICATIONPATH";
    public static final String COL_REPLICATION_ACTION = "REPLICATIONACTION";
    public static final String COL_REPLICATION_COMMAND = "REPLICATIONCOMMAND";
    public static final String COL_AMAZON_GLACIER_VAULT = "AMAZONGLACIERVAULT";
    public static final String COL_AMAZON_GLACIER_END_POINT = "AMAZONGLACIERENDPOINT";
    public static final String COL_AMAZON_GLACIER_ACCESS_KEY = "AMAZONGLACIERACCESSKEY";
    public static final String COL_AMAZON_GLACIER_SECRET_KEY = "AMAZONGLACIERSECRETKEY";

    public static final String COL_BACKUPALLDEVICES = "BACKUPALLDEVICES";

    public static final String COL_VOLUMEPATH = "VOLUMEPATH";
    public static final String COL_OWNERIDLEAST = "OWNERIDLEAST";
    public static final String COL_OWNERIDMOST = "OWNERIDMOST";
    public static final String COL_OWNERPERMISSIONS = "OWNERPERMISSIONS";

    /**
     * The REPORTOWNER pair uses the same LEAST and MOST split as the other IDs and is the stem
     * behind INDEX_REPORTINGTASKINSTANCE_REPORTOWNERID further down.
     */
    public static final String COL_REPORTOWNERIDLEAST = "REPORTOWNERIDLEAST";
    public static final String COL_REPORTOWNERIDMOST = "REPORTOWNERIDMOST";

    public static final String COL_AGENTADDONS = "ADDONS";

    public static final String COL_MYSQLDRIVERLOADED = "MYSQLDRIVERLOADED";

    public static final String COL_LICENSETYPE = "LICENSETYPE";
    public static final String COL_LICENSEEXPIRES = "LICENSEEXPIRES";
    public static final String COL_RECID = "RECID";

    public static final String COL_BACKUPPARTITIONTABLES = "BACKUPPARTITIONTABLES";
    public static final String COL_BACKUPUNMOUNTEDDEVICES = "BACKUPUNMOUNTEDDEVICES";

    public static final String COL_DEDUPENABLED = "DEDUPENABLED";

    public static final String COL_FILEEXCLUDES = "FILEEXCLUDES";

    public static final String COL_ARCHIVING = "ARCHIVING";
    public static final String COL_CONTROLPANELS = "CONTROLPANELS";
    public static final String COL_REPLICATIONLIMIT = "REPLICATIONLIMIT";
    public static final String COL_RECOVERYPOINTLIMIT = "RECOVERYPOINTLIMIT";
    public static final String COL_ARCHIVEPOINTLIMIT = "ARCHIVEPOINTLIMIT";
    public static final String COL_QUOTATYPE = "QUOTATYPE";
    public static final String COL_SOFTQUOTA = "SOFTQUOTA";
    public static final String COL_HARDQUOTA = "HARDQUOTA";

    public static final String COL_ENCRYPTIONTYPE = "ENCRYPTIONTYPE";

    public static final String COL_UNIQUEID = "UNIQUEID";
    public static final String COL_DEVICETYPE = "DEVICETYPE";
    public static final String COL_CONTENTTYPE = "CONTENTTYPE";
    public static final String COL_DEVICESTATE = "DEVICESTATE";
    public static final String COL_DEVICEPATH = "DEVICEPATH";
    public static final String COL_DEVICESIZE = "DEVICESIZE";

    public static final String COL_DEVICEMOUNTPOINTS = "MOUNTPOINTS";

    public static final String COL_VERSION = "VERSION";
    public static final String COL_OSVERSION = "OSVERSION";
    public static final String COL_DRIVERVERSION = "DRIVERVERSION";
    public static final String COL_VALUE = "VALUE";

    public static final String COL_OBJECT_TYPE = "OBJECTTYPE";
    public static final String COL_TRANSACTION_TYPE = "TRANSACTIONTYPE";
    public static final String COL_OBJECTIDLEAST = "OBJECTIDLEAST";
    public static final String COL_OBJECTIDMOST = "OBJECTIDMOST";
    public static final String COL_TRANSACTION_TIME = "TRANSACTIONTIME";
    /**
     * TRANSACTIONID and LASTCDPTRANSACTIONID are single columns, not LEAST and MOST pairs like the
     * IDs above, so each is addressed through one column name.
     */
    public static final String COL_TRANSACTIONID = "TRANSACTIONID";
    public static final String COL_LASTCDPTRANSACTIONID = "LASTCDPTRANSACTIONID";
    public static final String COL_AGENTTYPE = "AGENTTYPE";
    public static final String COL_VMDESCRIPTION = "VMDESCRIPTION";
    public static final String COL_DATABASE_BACKUPS_ENABLED = "DATABASEBACKUPSENABLED";

    /**
     * Define the indexes
     */
    public static final String INDEX_AGENT_CDPID = "AGENTCDPIDINDEX";
    /**
     * Index values are a table stem, a column stem and then INDEX, with no separators:
     * INDEX_AGENT_HOSTNAME gives AGENT plus HOSTNAME plus INDEX. For an ID the column stem leaves
     * out LEAST and MOST, so a single name such as AGENTCDPIDINDEX covers the whole CDPID pair.
     */
    public static final String INDEX_AGENT_DESCRIPTION = "AGENTDESCRIPTIONINDEX";
    public static final String INDEX_AGENT_HOSTNAME = "AGENTHOSTNAMEINDEX";
    public static final String INDEX_AGENTGROUP_AGENTID = "AGENTGROUPAGENTIDINDEX";
    public static final String INDEX_AGENTGROUP_GROUPID = "AGENTGROUPGROUPIDINDEX";
    public static final String INDEX_AGENTUSER_AGENTID = "AGENTUSERAGENTIDINDEX";
    public static final String INDEX_AGENTUSER_USERID = "AGENTUSERUSERIDINDEX";
    public static final String INDEX_CDP_DESCRIPTION = "CDPDESCRIPTIONINDEX";
    public static final String INDEX_CDP_IPHOST = "CDPIPHOSTINDEX";
    public static final String INDEX_CDP_NAME = "CDPNAMEINDEX";
    public static final String INDEX_GROUP_DESCRIPTION = "GROUPDESCRIPTIONINDEX";
    public static final String INDEX_GROUP_NAME = "GROUPNAMEINDEX";
    public static final String INDEX_GROUPUSER_GROUPID = "GROUPUSERGROUPIDINDEX";
    public static final String INDEX_GROUPUSER_USERID = "GROUPUSERUSERIDINDEX";
    public static final String INDEX_GROUPVOLUME_GROUPID = "GROUPVOLUMEGROUPIDINDEX";
    public static final String INDEX_GROUPVOLUME_VOLUMEID = "GROUPVOLUMEVOLUMEIDINDEX";
    /**
     * These two USERS entries are named per half, with LEAST and MOST, where the other ID indexes
     * have one name covering both halves.
     */
    public static final String INDEX_USER_USERISLEAST = "USERUSERISLEASTINDEX";
    public static final String INDEX_USER_USERISMOST = "USERUSERISMOSTINDEX";
    public static final String INDEX_USER_USERNAME = "USERUSERNAMEINDEX";
    public static final String INDEX_USER_EMAIL = "USEREMAILINDEX";
    public static final String INDEX_USER_USERTYPE = "USERUSERTYPEINDEX";
    public static final String INDEX_SUBUSERADMIN_SUBUSERID = "SUBUSERADMINSUBUSERIDINDEX";
    public static final String INDEX_SUBUSERADMIN_ADMINID = "SUBUSERADMINADMINIDINDEX";
    public static final String INDEX_VOLUME_CDPID = "VOLUMECDPIDINDEX";
    public static final String INDEX_VOLUME_NAME = "VOLUMENAMEINDEX";
    public static final String INDEX_VOLUME_DESCRIPTION = "VOLUMEDESCRIPTIONINDEX";
    public static final String INDEX_VOLUMEUSER_VOLUMEID = "VOLUMEUSERVOLUMEIDINDEX";
    public static final String INDEX_VOLUMEUSER_USERID = "VOLUMEUSERUSERIDINDEX";

    /**
     * Index stems are singular where the table value is plural: POLICIES becomes POLICY here, and
     * the same shift applies to AGENTS, CDPS, GROUPS, USERS, VOLUMES, DISKSAFES, DEVICES and
     * TASKSCHEDULES.
     */
    public static final String INDEX_POLICY_CDPID = "POLICYCDPIDINDEX";
    public static final String INDEX_POLICY_DISKSAFEID = "POLICYDISKSAFEIDINDEX";
    public static final String INDEX_POLICY_NAME = "POLICYNAMEINDEX";
    public static final String INDEX_POLICY_DESCRIPTION = "POLICYDESCRIPTIONINDEX";

    public static final String INDEX_DISKSAFE_CDPID = "DISKSAFECDPIDINDEX";
    public static final String INDEX_DISKSAFE_AGENTID = "DISKSAFEAGENTIDINDEX";
    public static final String INDEX_DISKSAFE_VOLUMEID = "DISKSAFEVOLUMEIDINDEX";
    public static final String INDEX_DISKSAFE_NAME = "DISKSAFENAMEINDEX";

    public static final String INDEX_DEVICE_DISKSAFEID = "DEVICEDISKSAFEIDINDEX";

    public static final String INDEX_USERDATA_USERID = "USERDATAUSERIDINDEX";
    public static final String INDEX_USERDATA_MAPKEY = "USERDATAMAPKEYINDEX";

    public static final String INDEX_TASKSCHEDULE_TASKINSTANCEID = "TASKSCHEDULETASKINSTANCEIDINDEX";
    public static final String INDEX_TASKSCHEDULE_NAME = "TASKSCHEDULENAMEINDEX";
    public static final String INDEX_TASKSCHEDULE_DESCRIPTION = "TASKSCHEDULEDESCRIPTIONINDEX";

    public static final String INDEX_TASKINSTANCE_NAME = "TASKINSTANCENAMEINDEX";
    public static final String INDEX_TASKINSTANCE_DESCRIPTION = "TASKINSTANCEDESCRIPTIONINDEX";
    public static final String INDEX_TASKINSTANCE_CLASS = "TASKINSTANCECLASSINDEX";

    public static final String INDEX_TASKINSTANCEDATA_TASKINSTANCEID = "TASKINSTANCEDATATASKINSTANCEIDINDEX";
    public static final String INDEX_TASKINSTANCEDATA_MAPKEY = "TASKINSTANCEDATAMAPKEYINDEX";

    public static final String INDEX_REPORTINGTASKINSTANCE_REPORTOWNERID = "REPORTINGTASKINSTANCEREPORTOWNERIDINDEX";

    /**
     * Table names that contain an underscore lose it here, so REPORTRECIPIENT_USERS becomes the
     * prefix REPORTRECIPIENTUSERS and an index name cannot be split back into table and column by
     * looking for separators.
     */
    public static final String INDEX_REPORTRECIPIENT_USERS_USERID = "REPORTRECIPIENTUSERSUSERIDINDEX";
    public static final String INDEX_REPORTRECIPIENT_USERS_TASKINSTANCEID = "REPORTRECIPIENTUSERSTASKINSTANCEIDINDEX";
    public static final String INDEX_REPORTRECIPIENT_GROUPS_GROUPID = "REPORTRECIPIENTGROUPSGROUPIDINDEX";
    public static final String INDEX_REPORTRECIPIENT_GROUPS_TASKINSTANCEID = "REPORTRECIPIENTGROUPSTASKINSTANCEIDINDEX";

    public static final String INDEX_REPORTVIEW_USERS_USERID = "REPORTVIEWUSERSUSERIDINDEX";
    public static final String INDEX_REPORTVIEW_USERS_TASKINSTANCEID = "REPORTVIEWUSERSTASKINSTANCEIDINDEX";
    public static final String INDEX_REPORTVIEW_GROUPS_GROUPID = "REPORTVIEWGROUPSGROUPIDINDEX";
    public static final String INDEX_REPORTVIEW_GROUPS_TASKINSTANCEID = "REPORTVIEWGROUPSTASKINSTANCEIDINDEX";

    /**
     * These two entries, with the plural CONSTRAINTS_ prefix, pair a table with a suffix that is
     * not another table (USER, NAME), unlike the CONSTRAINT_ entries that follow.
     */
    public static final String CONSTRAINTS_USERS = "USERS_USER";
    public static final String CONSTRAINTS_TASKSCHEDULES = "TASKSCHEDULES_NAME";

    /**
     * Apart from the SUBUSERADMIN pair, each CONSTRAINT_ value joins two table names from this
     * interface with an underscore, in the order the constant's name gives, for example AGENTGROUP
     * then AGENTS.
     */
    public static final String CONSTRAINT_AGENTGROUP_AGENTS = "AGENTGROUP_AGENTS";
    public static final String CONSTRAINT_AGENTGROUP_GROUPS = "AGENTGROUP_GROUPS";

    public static final String CONSTRAINT_AGENTS_CDPS = "AGENTS_CDPS";
    public static final String CONSTRAINT_AGENTS_USERS = "AGENTS_USERS";

    public static final String CONSTRAINT_AGENTUSER_AGENTS = "AGENTUSER_AGENTS";
    public static final String CONSTRAINT_AGENTUSER_USERS = "AGENTUSER_USERS";

    public static final String CONSTRAINT_DEVICES_DISKSAFES = "DEVICES_DISKSAFES";
    public static final String CONSTRAINT_DISKSAFES_CDPS = "DISKSAFES_CDPS";
    public static final String CONSTRAINT_DISKSAFES_AGENTS = "DISKSAFES_AGENTS";
    public static final String CONSTRAINT_DISKSAFES_VOLUMES = "DISKSAFES_VOLUMES";

    public static final String CONSTRAINT_GROUPUSER_USERS = "GROUPUSER_USERS";
    public static final String CONSTRAINT_GROUPUSER_GROUPS = "GROUPUSER_GROUPS";

    public static final String CONSTRAINT_GROUPVOLUME_VOLUMES = "GROUPVOLUME_VOLUMES";
    public static final String CONSTRAINT_GROUPVOLUME_GROUPS = "GROUPVOLUME_GROUPS";

    public static final String CONSTRAINT_POLICIES_CDPS = "POLICIES_CDPS";
    public static final String CONSTRAINT_POLICIES_DISKSAFES = "POLICIES_DISKSAFES";

    public static final String CONSTRAINT_REPORTINGTASKINSTANCE_USERS = "REPORTINGTASKINSTANCE_USERS";
    public static final String CONSTRAINT_REPORTINGTASKINSTANCE_TASKINSTANCE = "REPORTINGTASKINSTANCE_TASKINSTANCE";

    /**
     * When either table name already has an underscore, as REPORTRECIPIENT_GROUPS does, the value
     * holds two underscores, so splitting it on underscores does not give back the two tables;
     * compare the whole strings instead.
     */
    public static final String CONSTRAINT_REPORTRECIPIENT_GROUPS_REPORTINGTASKINSTANCE = "REPORTRECIPIENT_GROUPS_REPORTINGTASKINSTANCE";
    public static final String CONSTRAINT_REPORTRECIPIENT_GROUPS_GROUPS = "REPORTRECIPIENT_GROUPS_GROUPS";

    public static final String CONSTRAINT_REPORTRECIPIENT_USERS_REPORTINGTASKINSTANCE = "REPORTRECIPIENT_USERS_REPORTINGTASKINSTANCE";
    public static final String CONSTRAINT_REPORTRECIPIENT_USERS_USERS = "REPORTRECIPIENT_USERS_USERS";

    public static final String CONSTRAINT_REPORTVIEW_GROUPS_REPORTINGTASKINSTANCE = "REPORTVIEW_GROUPS_REPORTINGTASKINSTANCE";
    public static final String CONSTRAINT_REPORTVIEW_GROUPS_GROUPS = "REPORTVIEW_GROUPS_GROUPS";

    public static final String CONSTRAINT_REPORTVIEW_USERS_REPORTINGTASKINSTANCE = "REPORTVIEW_USERS_REPORTINGTASKINSTANCE";
    public static final String CONSTRAINT_REPORTVIEW_USERS_USERS = "REPORTVIEW_USERS_USERS";

    /**
     * Here the parts after SUBUSERADMIN are SUBUSER and ADMIN, which are not table names above but
     * match the SUBUSERID and ADMINID stems used by INDEX_SUBUSERADMIN_SUBUSERID and
     * INDEX_SUBUSERADMIN_ADMINID.
     */
    public static final String CONSTRAINT_SUBUSERADMIN_SUBUSER = "SUBUSERADMIN_SUBUSER";
    public static final String CONSTRAINT_SUBUSERADMIN_ADMIN = "SUBUSERADMIN_ADMIN";

    public static final String CONSTRAINT_TASKINSTANCEDATA_TASKINSTANCE = "TASKINSTANCEDATA_TASKINSTANCE";

    public static final String CONSTRAINT_TASKSCHEDULES_TASKINSTANCE = "TASKSCHEDULES_TASKINSTANCE";

    public static final String CONSTRAINT_USERDATA_USERS = "USERDATA_USERS";

    public static final String CONSTRAINT_VOLUMES_CDPS = "VOLUMES_CDPS";
    public static final String CONSTRAINT_VOLUMEUSER_VOLUMES = "VOLUMEUSER_VOLUMES";
    public static final String CONSTRAINT_VOLUMEUSER_USERS = "VOLUMEUSER_USERS";
}
