/*
 * Builds, probes and versions a MySQL database schema over plain JDBC, supplying the
 * MySQL-specific operations of JDBCFacade. createTables runs every statement of CREATION_QUERIES
 * in array order: tables, two stored functions, the SEQUENCES seed row, change-tracking triggers
 * and indexes. initializeVersionTable and initializeUserTable insert into DBVERSION and USERS, so
 * they work only after createTables has run. The trigger, index, constraint and sequence hooks do
 * nothing here, because that work is already part of CREATION_QUERIES. tableExists, columnExists,
 * addColumn and updateVersionTable support schema changes, and getDatabaseVersionInfo reads back
 * what the version methods wrote. Every method prepares its own statement on the caller's
 * connection and closes it in a finally block, and none of them closes or commits the connection.
 */
package com.dalralin.control;

import com.dalralin.backup.server.facade.PasswordEncoder;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.hibernate.ExtendedMySQLDialect;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

/**
 * MySQL variant of JDBCFacade, handed out as one shared object by getInstance; the uri cache and
 * serverProperties it reads are fields inherited from JDBCFacade, not declared in this class.
 */
public class MySQLFacade extends JDBCFacade {

    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(MySQLFacade.class);
    /**
     * log4j logger that each method below uses for its one-line debug trace; that output appears
     * only when debug level is enabled for this class.
     */
    protected static final Logger debug = Logger.getLogger(MySQLFacade.class);

    /**
     * JDBC driver class name reported by getDriverClassID; this class only returns the name and
     * never loads the driver class itself.
     */
    public static final String DRIVER_ID = "com.mysql.jdbc.Driver";
    /**
     * Taken from the class literal rather than written as a string, so renaming
     * ExtendedMySQLDialect keeps this value in step; getDialectClassID returns it.
     */
    public static final String DIALECT_ID = ExtendedMySQLDialect.class.getName();

    /* 
     * Tables, sequence functions, triggers and indexes, executed in order by createTables.
     */
    private static final String[] CREATION_QUERIES = new String[]{
            "CREATE TABLE DBVERSION (CONTROLIDLEAST BIGINT NOT NULL, CONTROLIDMOST BIGINT NOT NULL, OMVERSION INT, LASTUPGRADEVERSION VARCHAR(255), PRIMARY KEY (CONTROLIDLEAST,CONTROLIDMOST)) ENGINE=InnoDB",
            "CREATE TABLE AGENTS (AGENTIDLEAST BIGINT NOT NULL, AGENTIDMOST BIGINT NOT NULL, CDPIDLEAST BIGINT NOT NULL, CDPIDMOST BIGINT NOT NULL, DESCRIPTION VARCHAR(255) NOT NULL, HOSTNAME VARCHAR(255) NOT NULL, PORTNUMBER INT NOT NULL DEFAULT 1167, OSTYPE INT NOT NULL DEFAULT 0, OWNERIDLEAST BIGINT DEFAULT NULL, OWNERIDMOST BIGINT DEFAULT NULL, OWNERPERMISSIONS BIGINT NOT NULL DEFAULT 0, ADDONS BIGINT NOT NULL DEFAULT 0, VERSION VARCHAR(255), OSVERSION VARCHAR(255), DRIVERVERSION VARCHAR(255), AGENTTYPE INT NOT NULL DEFAULT 0, VMDESCRIPTION TEXT, PRIMARY KEY (AGENTIDLEAST,AGENTIDMOST)) ENGINE=InnoDB",
            "CREATE TABLE AGENTGROUP (AGENTIDLEAST BIGINT NOT NULL, AGENTIDMOST BIGINT NOT NULL, GROUPIDLEAST BIGINT NOT NULL, GROUPIDMOST BIGINT NOT NULL, PERMBITMASK INT NOT NULL DEFAULT 0, PRIMARY KEY (AGENTIDLEAST,AGENTIDMOST,GROUPIDLEAST,GROUPIDMOST)) ENGINE=InnoDB",
            "CREATE TABLE AGENTUSER (AGENTIDLEAST BIGINT NOT NULL, AGENTIDMOST BIGINT NOT NULL, USERIDLEAST BIGINT NOT NULL, USERIDMOST BIGINT NOT NULL, PERMBITMASK INT NOT NULL DEFAULT 0, PRIMARY KEY (AGENTIDLEAST,AGENTIDMOST,USERIDLEAST,USERIDMOST)) ENGINE=InnoDB",
            "CREATE TABLE CDPS (CDPIDLEAST BIGINT NOT NULL, CDPIDMOST BIGINT NOT NULL, APIPORT INT, APISSLPORT INT, COMSSLPORT INT, DESCRIPTION VARCHAR(255) NOT NULL, IPHOST VARCHAR(255), ISSSL BIT, NAME VARCHAR(255), SERVERKEY VARCHAR(255), WEBPORT INT, WEBSSLPORT INT, PRODUCTTYPE INT NOT NULL DEFAULT 0, OSTYPE INT, PRODUCTVERSION VARCHAR(255), LICENSEVALID BIT, ENABLED bit, LICENSETYPE VARCHAR(255), LICENSEEXPIRES DATETIME, LASTCDPTRANSACTIONID INT NOT NULL DEFAULT -1, MYSQLDRIVERLOADED BIT, PRIMARY KEY (CDPIDLEAST,CDPIDMOST)) ENGINE=InnoDB",
            "CREATE TABLE GROUPS (GROUPIDLEAST BIGINT NOT NULL, GROUPIDMOST BIGINT NOT NULL, DESCRIPTION VARCHAR(255), NAME VARCHAR(255), PRIMARY KEY (GROUPIDLEAST,GROUPIDMOST)) ENGINE=InnoDB",
            "CREATE TABLE GROUPUSER (GROUPIDLEAST BIGINT NOT NULL, GROUPIDMOST BIGINT NOT NULL, USERIDLEAST BIGINT NOT NULL, USERIDMOST BIGINT NOT NULL, PRIMARY KEY (GROUPIDLEAST,GROUPIDMOST,USERIDLEAST,USERIDMOST)) ENGINE=InnoDB",
            "CREATE TABLE GROUPVOLUME (GROUPIDLEAST BIGINT NOT NULL, GROUPIDMOST BIGINT NOT NULL, VOLUMEIDLEAST BIGINT NOT NULL, VOLUMEIDMOST BIGINT NOT NULL, PRIMARY KEY (GROUPIDLEAST,GROUPIDMOST,VOLUMEIDLEAST,VOLUMEIDMOST)) ENGINE=InnoDB",
            "CREATE TABLE USERS (RECID INT NOT NULL AUTO_INCREMENT, USERIDLEAST BIGINT NOT NULL, USERIDMOST BIGINT NOT NULL, EMAILADDRESS VARCHAR(255), ENABLED bit, PASSWORD VARCHAR(255), USERNAME VARCHAR(255), USERTYPE VARCHAR(255), PRIMARY KEY (RECID)) ENGINE=InnoDB",
            "CREATE TABLE SUBUSERADMIN (SUBUSERIDLEAST BIGINT NOT NULL, SUBUSERIDMOST BIGINT NOT NULL, ADMINIDLEAST BIGINT NOT NULL, ADMINIDMOST BIGINT NOT NULL, PRIMARY KEY (SUBUSERIDLEAST,SUBUSERIDMOST,ADMINIDLEAST,ADMINIDMOST)) ENGINE=InnoDB",
            "CREATE TABLE VOLUMES (VOLUMEIDLEAST BIGINT NOT NULL, VOLUMEIDMOST BIGINT NOT NULL, CDPIDLEAST BIGINT NOT NULL, CDPIDMOST BIGINT NOT NULL, NAME VARCHAR(255), DESCRIPTION VARCHAR(255), FILEEXCLUDES BIT, ARCHIVING BIT, CONTROLPANELS BIT, REPLICATIONLIMIT INT, RECOVERYPOINTLIMIT INT, ARCHIVEPOINTLIMIT INT, DATABASEBACKUPSENABLED BIT NOT NULL DEFAULT TRUE, PRIMARY KEY (VOLUMEIDLEAST,VOLUMEIDMOST)) ENGINE=InnoDB",
            "CREATE TABLE VOLUMEUSER (VOLUMEIDLEAST BIGINT NOT NULL, VOLUMEIDMOST BIGINT NOT NULL, USERIDLEAST BIGINT NOT NULL, USERIDMOST BIGINT NOT NULL, PRIMARY KEY (VOLUMEIDLEAST,VOLUMEIDMOST,USERIDLEAST,USERIDMOST)) ENGINE=InnoDB",
            "CREATE TABLE POLICIES (POLICYIDLEAST BIGINT NOT NULL, POLICYIDMOST BIGINT NOT NULL, CDPIDLEAST BIGINT NOT NULL, CDPIDMOST BIGINT NOT NULL, DISKSAFEIDLEAST BIGINT DEFAULT NULL, DISKSAFEIDMOST BIGINT DEFAULT NULL, ENABLED BIT NOT NULL DEFAULT 1, ARCHIVE_ENABLED BIT NOT NULL DEFAULT 0, NAME VARCHAR(255), DESCRIPTION VARCHAR(255), LASTEDITEDON DATETIME, FREQUENCYTYPE INT, PRIMARY KEY (POLICYIDLEAST,POLICYIDMOST)) ENGINE=InnoDB",
            "CREATE TABLE DISKSAFES (DISKSAFEIDLEAST BIGINT NOT NULL, DISKSAFEIDMOST BIGINT NOT NULL, CDPIDLEAST BIGINT NOT NULL, CDPIDMOST BIGINT NOT NULL, AGENTIDLEAST BIGINT DEFAULT NULL, AGENTIDMOST BIGINT DEFAULT NULL, VOLUMEIDLEAST BIGINT DEFAULT NULL, VOLUMEIDMOST BIGINT DEFAULT NULL, ISOPEN BIT NOT NULL DEFAULT 1, NAME VARCHAR(255), COMPRESSIONTYPE INT, COMPRESSIONLEVEL INT, PATH TEXT, BACKUPALLDEVICES BIT, BACKUPPARTITIONTABLES BIT, BACKUPUNMOUNTEDDEVICES BIT, FILEEXCLUDES BIT, ARCHIVING BIT, CONTROLPANELS BIT, REPLICATIONLIMIT INT, RECOVERYPOINTLIMIT INT, ARCHIVEPOINTLIMIT INT, QUOTATYPE INT, SOFTQUOTA DOUBLE, HARDQUOTA DOUBLE, ENCRYPTIONTYPE INT, DATABASEBACKUPSENABLED BIT NOT NULL DEFAULT TRUE, DEDUPENABLED BIT NOT NULL DEFAULT FALSE, PRIMARY KEY (DISKSAFEIDLEAST,DISKSAFEIDMOST)) ENGINE=InnoDB",
            "CREATE TABLE DEVICES (RECID INT NOT NULL AUTO_INCREMENT, DISKSAFEIDLEAST BIGINT NOT NULL, DISKSAFEIDMOST BIGINT NOT NULL, UNIQUEID VARCHAR(255), DEVICETYPE INT, CONTENTTYPE INT, DEVICESTATE INT, DEVICEPATH VARCHAR(2048), DEVICESIZE BIGINT, MOUNTPOINTS VARCHAR(2048), PRIMARY KEY (RECID)) ENGINE=InnoDB",
            "CREATE TABLE USERDATA (USERIDLEAST BIGINT NOT NULL, USERIDMOST BIGINT NOT NULL, MAPKEY VARCHAR(255) NOT NULL, DATA TEXT, PRIMARY KEY (MAPKEY,USERIDLEAST,USERIDMOST)) ENGINE=InnoDB",
            "CREATE TABLE TASKSCHEDULES (TASKSCHEDULEIDLEAST BIGINT NOT NULL, TASKSCHEDULEIDMOST BIGINT NOT NULL, CRONEXPRESSION VARCHAR(255) NULL, DESCRIPTION VARCHAR(255) NULL, ENABLED BIT NOT NULL DEFAULT 1, FREQUENCYTYPE INT, LASTEXECUTIONTIME DATETIME, NAME VARCHAR(255), NEXTEXECUTIONTIME DATETIME, PRIORITY INT, TASKINSTANCEIDLEAST BIGINT NOT NULL, TASKINSTANCEIDMOST BIGINT NOT NULL, PRIMARY KEY (TASKSCHEDULEIDLEAST,TASKSCHEDULEIDMOST)) ENGINE=InnoDB",
            "CREATE TABLE TASKINSTANCE (TASKINSTANCEIDLEAST BIGINT NOT NULL, TASKINSTANCEIDMOST BIGINT NOT NULL, ENABLED BIT NOT NULL DEFAULT 1, NAME VARCHAR(255), DESCRIPTION VARCHAR(255) NULL, CLASS VARCHAR(255), PRIMARY KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)) ENGINE=InnoDB",
            "CREATE TABLE REPORTINGTASKINSTANCE (REPORTOWNERIDLEAST BIGINT NOT NULL, REPORTOWNERIDMOST BIGINT NOT NULL, TASKINSTANCEIDLEAST BIGINT NOT NULL, TASKINSTANCEIDMOST BIGINT NOT NULL, STATE INT NOT NULL, PRIMARY KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)) ENGINE=InnoDB",
            "CREATE TABLE REPORTRECIPIENT_USERS (TASKINSTANCEIDLEAST BIGINT NOT NULL, TASKINSTANCEIDMOST BIGINT NOT NULL, USERIDLEAST BIGINT NOT NULL, USERIDMOST BIGINT NOT NULL, PRIMARY KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST,USERIDLEAST,USERIDMOST)) ENGINE=InnoDB",
            "CREATE TABLE REPORTRECIPIENT_GROUPS (TASKINSTANCEIDLEAST BIGINT NOT NULL, TASKINSTANCEIDMOST BIGINT NOT NULL, GROUPIDLEAST BIGINT NOT NULL, GROUPIDMOST BIGINT NOT NULL, PRIMARY KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST,GROUPIDLEAST,GROUPIDMOST)) ENGINE=InnoDB",
            "CREATE TABLE REPORTVIEW_USERS (TASKINSTANCEIDLEAST BIGINT NOT NULL, TASKINSTANCEIDMOST BIGINT NOT NULL, USERIDLEAST BIGINT NOT NULL, USERIDMOST BIGINT NOT NULL, PRIMARY KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST,USERIDLEAST,USERIDMOST)) ENGINE=InnoDB",
            "CREATE TABLE REPORTVIEW_GROUPS (TASKINSTANCEIDLEAST BIGINT NOT NULL, TASKINSTANCEIDMOST BIGINT NOT NULL, GROUPIDLEAST BIGINT NOT NULL, GROUPIDMOST BIGINT NOT NULL, PRIMARY KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST,GROUPIDLEAST,GROUPIDMOST)) ENGINE=InnoDB",
            "CREATE TABLE TASKINSTANCEDATA (TASKINSTANCEIDLEAST BIGINT NOT NULL, TASKINSTANCEIDMOST BIGINT NOT NULL, MAPKEY VARCHAR(255) NOT NULL, DATA TEXT, PRIMARY KEY (MAPKEY,TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)) ENGINE=InnoDB",
            "CREATE TABLE TRANSACTIONS (OBJECTTYPE varchar(3) NOT NULL, OBJECTIDLEAST BIGINT NOT NULL, OBJECTIDMOST BIGINT NOT NULL, TRANSACTIONTYPE varchar(1) NOT NULL, TRANSACTIONID int(10) unsigned, TRANSACTIONTIME timestamp, PRIMARY KEY (OBJECTTYPE,OBJECTIDLEAST,OBJECTIDMOST)) ENGINE=InnoDB",
            "CREATE TABLE SEQUENCES (NAME VARCHAR(30) NOT NULL, VALUE int(10) unsigned DEFAULT 0, PRIMARY KEY (NAME))",
            "create function true_function(p_param int) "
                    + "returns int "
                    + "deterministic sql security invoker "
                    + "return true ; ",
            "create function get_next_value(p_name varchar(30)) "
                    + "returns int "
                    + "deterministic sql security invoker "
                    + "begin "
                    + "declare current_val integer; "
                    + "update SEQUENCES set VALUE = VALUE + 1 where NAME = p_name and true_function((@current_val := SEQUENCES.VALUE) is not null); "
                    + "return @current_val; "
                    + "end ; ",
            "INSERT INTO SEQUENCES VALUES ('transactionID', 0);",
            "CREATE TRIGGER group_after_insert "
                    + "AFTER INSERT ON GROUPS FOR EACH ROW "
                    + "BEGIN "
                    + "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'GRP' AND  OBJECTIDLEAST = NEW.GROUPIDLEAST AND OBJECTIDMOST = NEW.GROUPIDMOST); "
                    + "IF @RC > 0 THEN "
                    + "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'C', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'GRP' AND OBJECTIDLEAST = NEW.GROUPIDLEAST  AND OBJECTIDMOST = NEW.GROUPIDMOST; "
                    + "ELSE "
                    + "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('GRP', NEW.GROUPIDLEAST, NEW.GROUPIDMOST, get_next_value('transactionID'), 'C', CURRENT_TIMESTAMP); "
                    + "END IF; "
                    + "END;",
            "CREATE TRIGGER group_after_update "
                    + "AFTER UPDATE ON GROUPS FOR EACH ROW "
                    + "BEGIN "
                    + "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'GRP' AND  OBJECTIDLEAST = NEW.GROUPIDLEAST AND OBJECTIDMOST = NEW.GROUPIDMOST); "
                    + "IF @RC > 0 THEN "
                    + "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'U', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'GRP' AND OBJECTIDLEAST = NEW.GROUPIDLEAST  AND OBJECTIDMOST = NEW.GROUPIDMOST; "
                    + "ELSE "
                    + "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('GRP', NEW.GROUPIDLEAST, NEW.GROUPIDMOST, get_next_value('transactionID'), 'U', CURRENT_TIMESTAMP); "
                    + "END IF; "
                    + "END;",
            "CREATE TRIGGER group_before_delete "
                    + "BEFORE DELETE ON GROUPS FOR EACH ROW "
                    + "BEGIN "
                    + "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'GRP' AND  OBJECTIDLEAST = OLD.GROUPIDLEAST AND OBJECTIDMOST = OLD.GROUPIDMOST); "
                    + "IF @RC > 0 THEN "
                    + "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'D', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'GRP' AND OBJECTIDLEAST = OLD.GROUPIDLEAST  AND OBJECTIDMOST = OLD.GROUPIDMOST; "
                    + "ELSE "
                    + "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('GRP', OLD.GROUPIDLEAST, OLD.GROUPIDMOST, get_next_value('transactionID'), 'D', CURRENT_TIMESTAMP); "
                    + "END IF; "
                    + "END;",
            "CREATE TRIGGER user_after_insert "
                    + "AFTER INSERT ON USERS FOR EACH ROW "
                    + "BEGIN "
                    + "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'USR' AND  OBJECTIDLEAST = NEW.USERIDLEAST AND OBJECTIDMOST = NEW.USERIDMOST); "
                    + "IF @RC > 0 THEN "
                    + "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'C', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'USR' AND OBJECTIDLEAST = NEW.USERIDLEAST  AND OBJECTIDMOST = NEW.USERIDMOST; "
                    + "ELSE "
                    + "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('USR', NEW.USERIDLEAST, NEW.USERIDMOST, get_next_value('transactionID'), 'C', CURRENT_TIMESTAMP); "
                    + "END IF; "
                    + "END;",
            "CREATE TRIGGER user_after_update "
                    + "AFTER UPDATE ON USERS FOR EACH ROW "
                    + "BEGIN "
                    + "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'USR' AND  OBJECTIDLEAST = NEW.USERIDLEAST AND OBJECTIDMOST = NEW.USERIDMOST); "
                    + "IF @RC > 0 THEN "
                    + "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'U', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'USR' AND OBJECTIDLEAST = NEW.USERIDLEAST  AND OBJECTIDMOST = NEW.USERIDMOST; "
                    + "ELSE "
                    + "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('USR', NEW.USERIDLEAST, NEW.USERIDMOST, get_next_value('transactionID'), 'U', CURRENT_TIMESTAMP); "
                    + "END IF; "
                    + "END;",
            "CREATE TRIGGER user_before_delete "
                    + "BEFORE DELETE ON USERS FOR EACH ROW "
                    + "BEGIN "
                    + "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'USR' AND  OBJECTIDLEAST = OLD.USERIDLEAST AND OBJECTIDMOST = OLD.USERIDMOST); "
                    + "IF @RC > 0 THEN "
                    + "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'D', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'USR' AND OBJECTIDLEAST = OLD.USERIDLEAST  AND OBJECTIDMOST = OLD.USERIDMOST; "
                    + "ELSE "
                    + "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('USR', OLD.USERIDLEAST, OLD.USERIDMOST, get_next_value('transactionID'), 'D', CURRENT_TIMESTAMP); "
                    + "END IF; "
                    + "END;",
            "CREATE TRIGGER groupuser_after_insert "
                    + "AFTER INSERT ON GROUPUSER FOR EACH ROW "
                    + "BEGIN "
                    + "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'GRP' AND  OBJECTIDLEAST = NEW.GROUPIDLEAST AND OBJECTIDMOST = NEW.GROUPIDMOST); "
                    + "IF @RC > 0 THEN "
                    + "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'U', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'GRP' AND OBJECTIDLEAST = NEW.GROUPIDLEAST  AND OBJECTIDMOST = NEW.GROUPIDMOST; "
                    + "ELSE "
                    + "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('GRP', NEW.GROUPIDLEAST, NEW.GROUPIDMOST, get_next_value('transactionID'), 'U', CURRENT_TIMESTAMP); "
                    + "END IF; "
                    + "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'USR' AND  OBJECTIDLEAST = NEW.USERIDLEAST AND OBJECTIDMOST = NEW.USERIDMOST); "
                    + "IF @RC > 0 THEN "
                    + "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'U', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'USR' AND OBJECTIDLEAST = NEW.USERIDLEAST  AND OBJECTIDMOST = NEW.USERIDMOST; "
                    + "ELSE "
                    + "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('USR', NEW.USERIDLEAST, NEW.USERIDMOST, get_next_value('transactionID'), 'U', CURRENT_TIMESTAMP); "
                    + "END IF; "
                    + "END;",
            "CREATE TRIGGER groupuser_after_update "
                    + "AFTER UPDATE ON GROUPUSER FOR EACH ROW "
                    + "BEGIN "
                    + "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'GRP' AND  OBJECTIDLEAST = NEW.GROUPIDLEAST AND OBJECTIDMOST = NEW.GROUPIDMOST); "
                    + "IF @RC > 0 THEN "
                    + "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'U', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'GRP' AND OBJECTIDLEAST = NEW.GROUPIDLEAST  AND OBJECTIDMOST = NEW.GROUPIDMOST; "
                    + "ELSE "
                    + "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('GRP', NEW.GROUPIDLEAST, NEW.GROUPIDMOST, get_next_value('transactionID'), 'U', CURRENT_TIMESTAMP); "
                    + "END IF; "
                    + "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'USR' AND  OBJECTIDLEAST = NEW.USERIDLEAST AND OBJECTIDMOST = NEW.USERIDMOST); "
                    + "IF @RC > 0 THEN "
                    + "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'U', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'USR' AND OBJECTIDLEAST = NEW.USERIDLEAST  AND OBJECTIDMOST = NEW.USERIDMOST; "
                    + "ELSE "
                    + "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('USR', NEW.USERIDLEAST, NEW.USERIDMOST, get_next_value('transactionID'), 'U', CURRENT_TIMESTAMP); "
                    + "END IF; "
                    + "END;",
            "CREATE TRIGGER groupuser_before_delete "
                    + "BEFORE DELETE ON GROUPUSER FOR EACH ROW "
                    + "BEGIN "
                    + "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'GRP' AND  OBJECTIDLEAST = OLD.GROUPIDLEAST AND OBJECTIDMOST = OLD.GROUPIDMOST); "
                    + "IF @RC > 0 THEN "
                    + "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'U', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'GRP' AND OBJECTIDLEAST = OLD.GROUPIDLEAST  AND OBJECTIDMOST = OLD.GROUPIDMOST; "
                    + "ELSE "
                    + "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('GRP', OLD.GROUPIDLEAST, OLD.GROUPIDMOST, get_next_value('transactionID'), 'U', CURRENT_TIMESTAMP); "
                    + "END IF; "
                    + "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'USR' AND  OBJECTIDLEAST = OLD.USERIDLEAST AND OBJECTIDMOST = OLD.USERIDMOST); "
                    + "IF @RC > 0 THEN "
                    + "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'U', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'USR' AND OBJECTIDLEAST = OLD.USERIDLEAST  AND OBJECTIDMOST = OLD.USERIDMOST; "
                    + "ELSE "
                    + "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('USR', OLD.USERIDLEAST, OLD.USERIDMOST, get_next_value('transactionID'), 'U', CURRENT_TIMESTAMP); "
                    + "END IF; "
                    + "END;",
            "CREATE TRIGGER subuseradmin_after_insert "
                    + "AFTER INSERT ON SUBUSERADMIN FOR EACH ROW "
                    + "BEGIN "
                    + "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'USR' AND  OBJECTIDLEAST = NEW.SUBUSERIDLEAST AND OBJECTIDMOST = NEW.SUBUSERIDMOST); "
                    + "IF @RC > 0 THEN "
                    + "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'U', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'USR' AND OBJECTIDLEAST = NEW.SUBUSERIDLEAST  AND OBJECTIDMOST = NEW.SUBUSERIDMOST; "
                    + "ELSE "
                    + "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('USR', NEW.SUBUSERIDLEAST, NEW.SUBUSERIDMOST, get_next_value('transactionID'), 'U', CURRENT_TIMESTAMP); "
                    + "END IF; "
                    + "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'USR' AND  OBJECTIDLEAST = NEW.ADMINIDLEAST AND OBJECTIDMOST = NEW.ADMINIDMOST); "
                    + "IF @RC > 0 THEN "
                    + "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'U', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'USR' AND OBJECTIDLEAST = NEW.ADMINIDLEAST  AND OBJECTIDMOST = NEW.ADMINIDMOST; "
                    + "ELSE "
                    + "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('USR', NEW.ADMINIDLEAST, NEW.ADMINIDMOST, get_next_value('transactionID'), 'U', CURRENT_TIMESTAMP); "
                    + "END IF; "
                    + "END;",
            "CREATE TRIGGER subuseradmin_after_update "
                    + "AFTER UPDATE ON SUBUSERADMIN FOR EACH ROW "
                    + "BEGIN "
                    + "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'USR' AND  OBJECTIDLEAST = NEW.SUBUSERIDLEAST AND OBJECTIDMOST = NEW.SUBUSERIDMOST); "
                    + "IF @RC > 0 THEN "
                    + "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'U', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'USR' AND OBJECTIDLEAST = NEW.SUBUSERIDLEAST  AND OBJECTIDMOST = NEW.SUBUSERIDMOST; "
                    + "ELSE "
                    + "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('USR', NEW.SUBUSERIDLEAST, NEW.SUBUSERIDMOST, get_next_value('transactionID'), 'U', CURRENT_TIMESTAMP); "
                    + "END IF; "
                    + "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'USR' AND  OBJECTIDLEAST = NEW.ADMINIDLEAST AND OBJECTIDMOST = NEW.ADMINIDMOST); "
                    + "IF @RC > 0 THEN "
                    + "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'U', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'USR' AND OBJECTIDLEAST = NEW.ADMINIDLEAST  AND OBJECTIDMOST = NEW.ADMINIDMOST; "
                    + "ELSE "
                    + "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('USR', NEW.ADMINIDLEAST, NEW.ADMINIDMOST, get_next_value('transactionID'), 'U', CURRENT_TIMESTAMP); "
                    + "END IF; "
                    + "END;",
            "CREATE TRIGGER subuseradmin_before_delete "
                    + "BEFORE DELETE ON SUBUSERADMIN FOR EACH ROW "
                    + "BEGIN "
                    + "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'USR' AND  OBJECTIDLEAST = OLD.SUBUSERIDLEAST AND OBJECTIDMOST = OLD.SUBUSERIDMOST); "
                    + "IF @RC > 0 THEN "
                    + "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'U', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'USR' AND OBJECTIDLEAST = OLD.SUBUSERIDLEAST  AND OBJECTIDMOST = OLD.SUBUSERIDMOST; "
                    + "ELSE "
                    + "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('USR', OLD.SUBUSERIDLEAST, OLD.SUBUSERIDMOST, get_next_value('transactionID'), 'U', CURRENT_TIMESTAMP); "
                    + "END IF; "
                    + "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'USR' AND  OBJECTIDLEAST = OLD.ADMINIDLEAST AND OBJECTIDMOST = OLD.ADMINIDMOST); "
                    + "IF @RC > 0 THEN "
                    + "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'U', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'USR' AND OBJECTIDLEAST = OLD.ADMINIDLEAST  AND OBJECTIDMOST = OLD.ADMINIDMOST; "
                    + "ELSE "
                    + "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('USR', OLD.ADMINIDLEAST, OLD.ADMINIDMOST, get_next_value('transactionID'), 'U', CURRENT_TIMESTAMP); "
                    + "END IF; "
                    + "END;",
            "CREATE INDEX AGENTCDPIDINDEX ON AGENTS (CDPIDLEAST,CDPIDMOST)",
            "CREATE INDEX AGENTDESCRIPTIONINDEX ON AGENTS (DESCRIPTION)",
            "CREATE INDEX AGENTHOSTNAMEINDEX ON AGENTS (HOSTNAME)",
            "CREATE INDEX AGENTGROUPAGENTIDINDEX ON AGENTGROUP (AGENTIDLEAST,AGENTIDMOST)",
            "CREATE INDEX AGENTGROUPGROUPIDINDEX ON AGENTGROUP (GROUPIDLEAST,GROUPIDMOST)",
            "CREATE INDEX AGENTUSERAGENTIDINDEX ON AGENTUSER (AGENTIDLEAST,AGENTIDMOST)",
            "CREATE INDEX AGENTUSERUSERIDINDEX ON AGENTUSER (USERIDLEAST,USERIDMOST)",
            "CREATE INDEX CDPDESCRIPTIONINDEX ON CDPS (DESCRIPTION)",
            "CREATE INDEX CDPIPHOSTINDEX ON CDPS (IPHOST)",
            "CREATE INDEX CDPNAMEINDEX ON CDPS (NAME)",
            "CREATE INDEX DEVICEDISKSAFEIDINDEX ON DEVICES (DISKSAFEIDLEAST,DISKSAFEIDMOST)",
            "CREATE INDEX DISKSAFEAGENTIDINDEX ON DISKSAFES (AGENTIDLEAST,AGENTIDMOST)",
            "CREATE INDEX DISKSAFECDPIDINDEX ON DISKSAFES (CDPIDLEAST,CDPIDMOST)",
            "CREATE INDEX DISKSAFENAMEINDEX ON DISKSAFES (NAME)",
            "CREATE INDEX DISKSAFEVOLUMEIDINDEX ON DISKSAFES (VOLUMEIDLEAST,VOLUMEIDMOST)",
            "CREATE INDEX GROUPDESCRIPTIONINDEX ON GROUPS (DESCRIPTION)",
            "CREATE INDEX GROUPNAMEINDEX ON GROUPS (NAME)",
            "CREATE INDEX GROUPUSERGROUPIDINDEX ON GROUPUSER (GROUPIDLEAST,GROUPIDMOST)",
            "CREATE INDEX GROUPUSERUSERIDINDEX ON GROUPUSER (USERIDLEAST,USERIDMOST)",
            "CREATE INDEX GROUPVOLUMEGROUPIDINDEX ON GROUPVOLUME (GROUPIDLEAST,GROUPIDMOST)",
            "CREATE INDEX GROUPVOLUMEVOLUMEIDINDEX ON GROUPVOLUME (VOLUMEIDLEAST,VOLUMEIDMOST)",
            "CREATE INDEX POLICYCDPIDINDEX ON POLICIES (CDPIDLEAST,CDPIDMOST)",
            "CREATE INDEX POLICYDESCRIPTIONINDEX ON POLICIES (DESCRIPTION)",
            "CREATE INDEX POLICYDISKSAFEIDINDEX ON POLICIES (DISKSAFEIDLEAST,DISKSAFEIDMOST)",
            "CREATE INDEX POLICYNAMEINDEX ON POLICIES (NAME)",
            "CREATE INDEX REPORTINGTASKINSTANCEREPORTOWNERIDINDEX ON REPORTINGTASKINSTANCE (REPORTOWNERIDLEAST,REPORTOWNERIDMOST)",
            "CREATE INDEX REPORTRECIPIENTGROUPSGROUPIDINDEX ON REPORTRECIPIENT_GROUPS (GROUPIDLEAST,GROUPIDMOST)",
            "CREATE INDEX REPORTRECIPIENTGROUPSTASKINSTANCEIDINDEX ON REPORTRECIPIENT_GROUPS (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)",
            "CREATE INDEX REPORTRECIPIENTUSERSTASKINSTANCEIDINDEX ON REPORTRECIPIENT_USERS (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)",
            "CREATE INDEX REPORTRECIPIENTUSERSUSERIDINDEX ON REPORTRECIPIENT_USERS (USERIDLEAST,USERIDMOST)",
            "CREATE INDEX REPORTVIEWGROUPSGROUPIDINDEX ON REPORTVIEW_GROUPS (GROUPIDLEAST,GROUPIDMOST)",
            "CREATE INDEX REPORTVIEWGROUPSTASKINSTANCEIDINDEX ON REPORTVIEW_GROUPS (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)",
            "CREATE INDEX REPORTVIEWUSERSTASKINSTANCEIDINDEX ON REPORTVIEW_USERS (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)",
            "CREATE INDEX REPORTVIEWUSERSUSERIDINDEX ON REPORTVIEW_USERS (USERIDLEAST,USERIDMOST)",
            "CREATE INDEX SUBUSERADMINADMINIDINDEX ON SUBUSERADMIN (ADMINIDLEAST,ADMINIDMOST)",
            "CREATE INDEX SUBUSERADMINSUBUSERIDINDEX ON SUBUSERADMIN (SUBUSERIDLEAST,SUBUSERIDMOST)",
            "CREATE INDEX TASKINSTANCECLASSINDEX ON TASKINSTANCE (CLASS)",
            "CREATE INDEX TASKINSTANCEDESCRIPTIONINDEX ON TASKINSTANCE (DESCRIPTION)",
            "CREATE INDEX TASKINSTANCENAMEINDEX ON TASKINSTANCE (NAME)",
            "CREATE INDEX TASKINSTANCEDATAMAPKEYINDEX ON TASKINSTANCEDATA (MAPKEY)",
            "CREATE INDEX TASKINSTANCEDATATASKINSTANCEIDINDEX ON TASKINSTANCEDATA (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)",
            "CREATE INDEX TASKSCHEDULEDESCRIPTIONINDEX ON TASKSCHEDULES (DESCRIPTION)",
            "CREATE INDEX TASKSCHEDULENAMEINDEX ON TASKSCHEDULES (NAME)",
            "CREATE INDEX TASKSCHEDULETASKINSTANCEIDINDEX ON TASKSCHEDULES (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)",
            "CREATE INDEX USEREMAILINDEX ON USERS (EMAILADDRESS)",
            "CREATE INDEX USERUSERNAMEINDEX ON USERS (USERNAME)",
            "CREATE INDEX USERUSERTYPEINDEX ON USERS (USERTYPE)",
            "CREATE INDEX USERDATAMAPKEYINDEX ON USERDATA (MAPKEY)",
            "CREATE INDEX USERDATAUSERIDINDEX ON USERDATA (USERIDLEAST,USERIDMOST)",
            "CREATE INDEX VOLUMECDPIDINDEX ON VOLUMES (CDPIDLEAST,CDPIDMOST)",
            "CREATE INDEX VOLUMEDESCRIPTIONINDEX ON VOLUMES (DESCRIPTION)",
            "CREATE INDEX VOLUMENAMEINDEX ON VOLUMES (NAME)",
            "CREATE INDEX VOLUMEUSERUSERIDINDEX ON VOLUMEUSER (USERIDLEAST,USERIDMOST)",
            "CREATE INDEX VOLUMEUSERVOLUMEIDINDEX ON VOLUMEUSER (VOLUMEIDLEAST,VOLUMEIDMOST)"};

    /**
     * The single object returned by getInstance; it stays null until the first call and is never
     * reassigned anywhere in this class.
     */
    protected static MySQLFacade instance;

    /**
     * Creates the shared facade lazily on the first call; the method is synchronized on the class,
     * so two threads calling at the same moment still receive the same object and the constructor
     * runs at most once through this path.
     */
    public static synchronized MySQLFacade getInstance() {
        if (instance == null) {
            instance = new MySQLFacade();
        }
        return instance;
    }

    @Override
    public String getDriverClassID() {
        return DRIVER_ID;
    }

    @Override
    public String getDialectClassID() {
        return DIALECT_ID;
    }

    /**
     * Builds the JDBC URL from serverProperties on the first call and caches it in uri, so later
     * changes to the server, port or database name are not picked up until uri is cleared.
     */
    @Override
    public String getURI() {
        if (uri == null) {
            uri = "jdbc:mysql://" + serverProperties.getDatabaseServer() + ":" + serverProperties.getDatabasePort()
                    + "/" + serverProperties.getDatabaseName();
        }

        return uri;
    }

    /**
     * Reads the name from serverProperties on every call, unlike getURI, which keeps the value
     * from its first call.
     */
    @Override
    public String getDatabaseName() {
        return serverProperties.getDatabaseName();
    }

    /**
     * Lists the tables of the database the connection is currently using; db appears only in the
     * debug message, so the connection must already point at the intended schema. Returns a new,
     * possibly empty list, never null.
     */
    @Override
    public List<String> getTableList(Connection connection, String db) throws SQLException {
        debug.debug("getTableList: Getting list of tables in database '" + db + "'");
        List<String> tables = new LinkedList<>();
        PreparedStatement ps = connection.prepareStatement("SHOW TABLES");
        try {
            ResultSet resultSet = ps.executeQuery();
            // The nested finally blocks release the result set before the statement, and both are
            // released even when reading a row throws.
            try {
                while (resultSet.next()) {
                    /* only return the first column of the result set */
                    tables.add(resultSet.getString(1));
                }
            } finally {
                resultSet.close();
            }
        } finally {
            ps.close();
        }
        return tables;
    }

    /**
     * Unlike getTableList and tableExists, this method takes the schema from db and asks
     * INFORMATION_SCHEMA, so the connection's current database does not matter. LIMIT 1 ends the
     * scan at the first match, because only existence is needed.
     */
    @Override
    public boolean hasTables(Connection connection, String db) throws SQLException {
        debug.debug("hasTables: Checking for existence of tables in database '" + db + "'");
        String query = "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = ? LIMIT 1";
        PreparedStatement ps = connection.prepareStatement(query);
        try {
            // db is bound as a parameter and compared exactly with TABLE_SCHEMA.
            ps.setString(1, db);
            ResultSet resultSet = ps.executeQuery();
            try {
                // True when at least one table belongs to db; an empty schema, or a schema name
                // that does not exist, gives false rather than an error.
                return resultSet.next();
            } finally {
                resultSet.close();
            }
        } finally {
            ps.close();
        }
    }

    /**
     * Runs one statement that returns no rows, DDL or DML, through executeUpdate, and discards the
     * update count. Each call sends its whole string as one prepared statement, which is why every
     * function and trigger body in CREATION_QUERIES, with its inner semicolons, is a single array
     * entry and needs no client-side DELIMITER.
     */
    @Override
    public void executeQuery(Connection connection, String query) throws SQLException {
        debug.debug("executeQuery: " + query);
        PreparedStatement ps = connection.prepareStatement(query);
        try {
            ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    /**
     * Each trigger in CREATION_QUERIES counts the TRANSACTIONS rows for its object type and UUID
     * halves, then updates that row if it exists or inserts it otherwise. TRANSACTIONS therefore
     * holds only the latest change per group ('GRP') or user ('USR'), typed C, U or D, with a
     * fresh sequence number. Changes to GROUPUSER and SUBUSERADMIN, deletes included, mark both
     * linked objects as U.
     */
    @Override
    public void createTables(Connection connection) throws SQLException {
        debug.debug("createTables: Executing creation queries");
        // Array order matters. Tables come first, then true_function and get_next_value, then the
        // SEQUENCES seed row, then the triggers that use all of these, and last the indexes on
        // tables that already exist. A rerun against the same database throws at the first CREATE
        // TABLE, because none of the statements uses IF NOT EXISTS.
        for (String creationQuery : CREATION_QUERIES) {
            // A failing statement throws out of the loop, and nothing here starts a transaction or
            // drops what already ran. MySQL commits each CREATE on its own, so a failure partway
            // through leaves the earlier tables, functions and triggers in place.
            executeQuery(connection, creationQuery);
        }
    }

    /**
     * The GROUPS, USERS, GROUPUSER and SUBUSERADMIN triggers are defined in CREATION_QUERIES after
     * the SEQUENCES seed row; a new trigger added there must come after every table and function
     * it references.
     */
    @Override
    public void createTriggers(Connection connection) throws SQLException {
        /* triggers are automatically created with the table creation -- this is a no-op so any further triggers
         * need to be added in CREATION_QUERIES. */
    }

    /**
     * The indexes sit at the end of CREATION_QUERIES, after every table they cover. All of them
     * are plain, non-unique indexes, so none rejects duplicate values, the USERS username index
     * included.
     */
    @Override
    public void createIndexes(Connection connection) throws SQLException {
        /* these are automatically created in CREATION_QUERIES -- this is a no-op so any further indexes
         * need to be added in CREATION_QUERIES. */
    }

    /**
     * CREATION_QUERIES declares primary keys only and no foreign keys, so deleting an agent, group
     * or user leaves link rows such as AGENTGROUP or GROUPUSER in place unless the caller deletes
     * them too.
     */
    @Override
    public void createConstraints(Connection connection) throws SQLException {
        /* these are automatically created in CREATION_QUERIES -- this is a no-op so any further constraints
         * need to be added in CREATION_QUERIES. */
    }

    /**
     * Writes a DBVERSION row holding uuid, or a random UUID when uuid is null, with OMVERSION 0
     * and the same fixed upgrade-version string that updateVersionTable writes. It needs DBVERSION
     * from createTables. Calling again with the same uuid violates the primary key and throws
     * SQLException, while a null uuid adds another row.
     */
    @Override
    public void initializeVersionTable(Connection connection, UUID uuid) throws SQLException {
        debug.debug("initializeVersionTable: Initializing version table");
        // A non-null uuid is stored as given; null draws a fresh random one.
        UUID versionID = uuid == null ? UUID.randomUUID() : uuid;

        // The values are positional, so they must follow the column order of the DBVERSION
        // definition: CONTROLIDLEAST, CONTROLIDMOST, OMVERSION, LASTUPGRADEVERSION.
        PreparedStatement ps = connection.prepareStatement("INSERT INTO DBVERSION VALUES (?,?,?,?)");
        try {
            // UUIDs are stored as two signed 64-bit halves with the least significant half first,
            // matching the LEAST/MOST column pairs used by every table and trigger in the schema.
            ps.setLong(1, versionID.getLeastSignificantBits());
            ps.setLong(2, versionID.getMostSignificantBits());
            // OMVERSION starts at 0; updateVersionTable later overwrites it with the version it is
            // given.
            ps.setInt(3, 0);
            // The same literal appears in updateVersionTable, so both writers put the same string
            // into LASTUPGRADEVERSION only while the two literals match.
            ps.setString(4, "6.16.3");
            ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    @Override
    public void initializeSequenceTable(Connection connection) throws SQLException {
        /* This table is automatically initialized with the query. */
    }

    /**
     * Seeds USERS with one enabled SUPER_USER account named admin, a random user ID, an empty
     * e-mail address and an encoded default password. It needs the tables and triggers from
     * createTables, because the insert fires user_after_insert, which records a 'USR' row of type
     * C in TRANSACTIONS and draws a number from SEQUENCES. Nothing checks for an existing admin,
     * and USERNAME has only a non-unique index, so a second call adds a second account.
     */
    @Override
    public void initializeUserTable(Connection connection) throws SQLException {
        debug.debug("initializeUserTable: Initializing user table");

        UUID userID = UUID.randomUUID();

        // RECID is left out of the column list because AUTO_INCREMENT assigns it; the triggers key
        // TRANSACTIONS on the UUID halves, not on RECID.
        PreparedStatement ps = connection.prepareStatement(
                "INSERT INTO USERS (USERIDLEAST, USERIDMOST, EMAILADDRESS, ENABLED, PASSWORD, USERNAME, USERTYPE) "
                        + "VALUES (?,?,?,?,?,?,?)");
        try {
            ps.setLong(1, userID.getLeastSignificantBits());
            ps.setLong(2, userID.getMostSignificantBits());
            // An empty string, not NULL, goes into EMAILADDRESS.
            ps.setString(3, "");
            ps.setBoolean(4, true);
            // The PASSWORD column gets whatever PasswordEncoder.encodePassword returns for the
            // default password when its second argument is null.
            ps.setString(5, new PasswordEncoder().encodePassword("admin", null));
            ps.setString(6, "admin");
            // USERTYPE is a free VARCHAR, so SUPER_USER is stored as is, with no check against any
            // list of allowed types.
            ps.setString(7, "SUPER_USER");
            ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    /**
     * Reads DBVERSION into a new DatabaseVersionInfo and uses only the first row the server
     * returns, since the query has no ORDER BY. On an empty table the object comes back with no
     * setter called, and a missing table surfaces as SQLException.
     */
    @Override
    public DatabaseVersionInfo getDatabaseVersionInfo(Connection connection) throws SQLException {

        debug.debug("getDatabaseVersionInfo: Getting database version information");

        DatabaseVersionInfo dvi = new DatabaseVersionInfo();
        PreparedStatement ps = connection.prepareStatement(
                "SELECT CONTROLIDLEAST,CONTROLIDMOST,OMVERSION,LASTUPGRADEVERSION FROM DBVERSION");
        try {
            ResultSet rs = ps.executeQuery();
            try {
                if (rs.next()) {
                    // getInt returns 0 for a NULL column, so a NULL OMVERSION and a real 0 look
                    // the same to the caller.
                    dvi.setOMVersion(rs.getInt("OMVERSION"));
                    dvi.setLastUpgradedFromVersion(rs.getString("LASTUPGRADEVERSION"));
                    // This call passes CONTROLIDMOST before CONTROLIDLEAST, the reverse of the
                    // order initializeVersionTable uses to write them.
                    dvi.setLastUpgradedByUUID(rs.getLong("CONTROLIDMOST"), rs.getLong("CONTROLIDLEAST"));
                }
            } finally {
                rs.close();
            }

        } finally {
            ps.close();
        }

        return dvi;
    }

    /**
     * Sets OMVERSION to version and LASTUPGRADEVERSION to the fixed string. The UPDATE has no
     * WHERE clause, so it rewrites every DBVERSION row; on an empty table it changes nothing and
     * raises no error.
     */
    @Override
    public void updateVersionTable(Connection connection, Integer version) throws SQLException {
        debug.debug("updateVersionTable: Updating version to " + version);
        PreparedStatement ps = connection.prepareStatement("UPDATE DBVERSION SET OMVERSION=?, LASTUPGRADEVERSION=?");
        try {
            // version is unboxed here, so a null Integer throws NullPointerException before the
            // statement runs.
            ps.setInt(1, version);
            ps.setString(2, "6.16.3");
            ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    /**
     * Matches tableName as a LIKE pattern against the connection's current database; db is not
     * used in the query. Because '_' matches any single character, REPORTVIEW_USERS would also
     * match a table named REPORTVIEWXUSERS.
     */
    @Override
    public boolean tableExists(Connection connection, String db, String tableName) throws SQLException {
        debug.debug("tableExists: Checking for table '" + tableName + "'");
        String tableExistsQuery = "SHOW TABLES LIKE ?";
        PreparedStatement ps = connection.prepareStatement(tableExistsQuery);
        try {
            ps.setString(1, tableName);
            ResultSet rs = ps.executeQuery();
            try {
                // True as soon as one name matches; several matches through wildcards still give
                // just true.
                return rs.next();
            } finally {
                rs.close();
            }
        } finally {
            ps.close();
        }
    }

    /**
     * tableName goes into the SQL text through String.format, because JDBC cannot bind an
     * identifier, while columnName is bound and compared exactly with the Field column. Returns
     * false when the table has no such column; an unknown table throws SQLException.
     */
    @Override
    public boolean columnExists(Connection connection, String db, String tableName, String columnName)
            throws SQLException {
        debug.debug("columnExists: Checking for column '" + columnName + "' in table '" + tableName + "'");
        // For example, AGENTS yields SHOW COLUMNS FROM AGENTS WHERE Field = ?.
        String columnExistsQuery = String.format("SHOW COLUMNS FROM %s WHERE Field = ?", tableName);
        PreparedStatement ps = connection.prepareStatement(columnExistsQuery);
        try {
            ps.setString(1, columnName);

            ResultSet rs = ps.executeQuery();
            try {
                // Column names are unique within a table, so at most one row comes back and its
                // presence alone decides the result.
                return rs.next();
            } finally {
                rs.close();
            }
        } finally {
            ps.close();
        }
    }

    /**
     * Builds an ALTER TABLE from the three strings exactly as given, with no quoting, so
     * columnDefinition must carry the type and any default. Example: USERS, NICKNAME and
     * VARCHAR(255) give ALTER TABLE USERS ADD COLUMN NICKNAME VARCHAR(255). Adding a column that
     * already exists throws SQLException; columnExists can detect that case beforehand.
     */
    @Override
    public void addColumn(Connection connection, String tableName, String columnName, String columnDefinition)
            throws SQLException {
        debug.debug("addColumn: Adding column '" + columnName + "' in table '" + tableName + "' (definition: "
                + columnDefinition + ")");
        String addColumnQuery = String.format("ALTER TABLE %s ADD COLUMN %s %s", tableName, columnName,
                columnDefinition);
        // Runs through executeQuery, so the statement is sent once, and any schema error reaches
        // the caller as SQLException.
        executeQuery(connection, addColumnQuery);
    }

}
