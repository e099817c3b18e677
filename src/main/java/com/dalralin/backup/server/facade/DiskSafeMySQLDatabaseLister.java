/*
 * Turns the subdirectories of a MySQL data directory in a recovery point into Database objects
 * bound to one MySQL instance. getMySQLDatabases takes the entries from the base class listing and
 * sets up a cPanel filter policy if needed. It then passes each entry to getDatabase. That method
 * drops non-directories and excluded system names, decodes @XXXX escapes in the name, and asks the
 * policy, when present, whether to keep it.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.db.Database;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabase;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
import com.dalralin.backup.server.fs.Directory;
import com.dalralin.backup.server.worker.CPanelDatabasePrefixFilterPolicy;
import com.dalralin.backup.server.worker.ICPanelDatabaseFilterPolicy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class DiskSafeMySQLDatabaseLister extends DiskSafeMySQLBaseLister {
    protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(DiskSafeMySQLDatabaseLister.class);
    protected final static Logger debug = Logger.getLogger(DiskSafeMySQLDatabaseLister.class);
    
    /**
     * These are system schemas and internal InnoDB names that are never reported as databases,
     * compared case-insensitively against the entry name.
     */
    private static final List<String> EXCLUDED_DATABASE_NAMES;
    static {
        EXCLUDED_DATABASE_NAMES = Arrays.asList("performance_schema", "sys", "#innodb_temp", "#innodb_redo",
                "undo_001", "undo_002", "undo001", "undo002", "undo003"
        );
    }

    private final MySQLDatabaseInstance mysqlInstance;
    private final String cpUserName;
    private final boolean isCPanelUser;
    /**
     * Not final because getMySQLDatabases may fill it in when none was passed, and that policy
     * then stays for later calls.
     */
    private ICPanelDatabaseFilterPolicy cpanelDatabaseFilterPolicy;


    public DiskSafeMySQLDatabaseLister(RecoveryPoint recoveryPoint, Directory directory, String dataDirectory,
                                       MySQLDatabaseInstance mysqlInstance, String cpUserName, boolean isCPanelUser,
                                       final ICPanelDatabaseFilterPolicy cpanelDatabaseFilterPolicy) {
        super(recoveryPoint, directory, dataDirectory);
        this.mysqlInstance = mysqlInstance;
        this.cpUserName = cpUserName;
        this.isCPanelUser = isCPanelUser;
        this.cpanelDatabaseFilterPolicy = cpanelDatabaseFilterPolicy;
    }

    
    public List<Database> getMySQLDatabases() throws DiskSafeException {
        List<Database> ret = new ArrayList<Database>();
        Database database;
        List<FileSystemEntry> entries = new ArrayList<FileSystemEntry>();

        try {
            entries = getDirectoryEntries();
        } catch(final DiskSafeException e) {
            // Any failure to read an entry's inode ends the call with this UI message wrapping the
            // cause.
            throw new DiskSafeException(e, "Messages.UI.could-not-load-database-details");
        }

        // A policy is built from the user name only when a user name is given, no policy was
        // passed and the user is a cPanel user; otherwise no filtering applies unless a policy was
        // passed in.
        if ((cpUserName != null) && (cpanelDatabaseFilterPolicy == null)) {
            if (isCPanelUser) {
                cpanelDatabaseFilterPolicy = new CPanelDatabasePrefixFilterPolicy(cpUserName);
            }
        }

        for(final FileSystemEntry e : entries) {
            database = getDatabase(e);
            if (database != null) {
                ret.add(database);
            }
        }
        
        return ret;
    }
    
    /**
     * @return NULL if not a database, otherwise a Database object.
     */
    private Database getDatabase(final FileSystemEntry entry) {
        Database database = null;

        if (!entry.getIsDirectory()) {
            return null;
        }

        for(final String exclude : EXCLUDED_DATABASE_NAMES) {
            if (exclude.equalsIgnoreCase(entry.getFilePath())) {
                return null;
            }
        }

        // MySQL encodes special characters in directory names as @XXXX (hex code point)
        String desanitizedName = entry.getFilePath();
        final Pattern hexRegex = Pattern.compile("^.*(@[0-9a-fA-F]{4}).*$");
        Matcher m = hexRegex.matcher(desanitizedName);
        // The greedy leading .* makes group 1 the last @XXXX in the name. Every copy of it is
        // replaced, and the name is matched again until none remains, e.g. my@002ddb becomes
        // my-db.
        while(m.matches()) {
            final String hex = m.group(1).substring(1);
            final int charNum = Integer.parseInt(hex, 16);
            final String specialChar = Character.toString((char) charNum);

            // quoteReplacement keeps a decoded $ or backslash from being read as a
            // replacement-string escape.
            desanitizedName = desanitizedName.replaceAll(m.group(1), Matcher.quoteReplacement(specialChar));
            m = hexRegex.matcher(desanitizedName);
        }

        // The policy sees the decoded name, not the on-disk directory name.
        if (cpanelDatabaseFilterPolicy != null) {
            boolean foundDatabase = cpanelDatabaseFilterPolicy.shouldIncludeDatabase(desanitizedName);
            if (!foundDatabase) {
                return null;
            }
        }

        database = new MySQLDatabase();
        database.setDatabaseInstance(mysqlInstance);
        database.setName(desanitizedName);
        
        return database;
    }
   
}
