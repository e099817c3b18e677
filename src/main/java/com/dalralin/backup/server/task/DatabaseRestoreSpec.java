/*
 * Holds the settings for one database restore job: which backup source and recovery point to read,
 * which databases and which of their tables, views and stored procedures to restore, and where to
 * restore them. The outer spec carries job-wide choices such as an alternate target agent, host
 * and credentials, a temporary instance host and port, directory overrides, batch size and extra
 * server options. Each nested DatabaseChildSpec carries one database's selection and renaming.
 * Setters store values as given, and the has* methods treat null, blank or non-positive values as
 * unset. The restoring* methods combine the all-children flag, the per-category flags and the
 * explicit object sets to decide what a database restore covers.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.disksafe.metadata.entity.db.Database;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseStoredProcedure;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTable;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseView;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DatabaseRestoreSpec implements Serializable {

	/**
	 * Selection and rename settings for a single database in the restore; the outer spec keeps a
	 * list of these in databases.
	 */
	public static class DatabaseChildSpec implements Serializable {
        static final long serialVersionUID = 1L;
        
		/** Necessary if using DiskSafe child IDs.. */
		@Deprecated
		protected Database database;

		/** Fully Qualified Database Name */
		protected String databaseName;

        /** Alternate Restore settings */
        protected String alternateDatabaseName = null;

        /** Map between original file path and new file path */
        Map<String, String> listOfFileMap = new HashMap<String, String>();

        /**
         * Only stored and returned here; the alternate name and file map are kept whether or not
         * it is set, so readers must check it themselves.
         */
        protected boolean useAlternateSettings = false;

		/** Restore all children */
		protected Boolean restoreAllChildren = Boolean.TRUE;

		/** Restore all tables */
		protected Boolean restoreAllTables = Boolean.FALSE;

		/** Restore all views */
		protected Boolean restoreAllViews = Boolean.FALSE;

		/** Restore all stored procedures */
		protected Boolean restoreAllStoredProcedures = Boolean.FALSE;

		/** Necessary if using DiskSafe IDs.. */
		@Deprecated
		protected Set<DatabaseTable> tables = new HashSet<DatabaseTable>();

		/** Necessary if using DiskSafe IDs.. */
		@Deprecated
		protected Set<DatabaseView> views = new HashSet<DatabaseView>();

		/** Necessary if using DiskSafe IDs.. */
		@Deprecated
		protected Set<DatabaseStoredProcedure> storedProcedures = new HashSet<DatabaseStoredProcedure>();

		/**
		 * Leaves databaseName null, so getDatabaseName falls back to the deprecated Database
		 * entity; the field defaults select all children.
		 */
		public DatabaseChildSpec() {
		}

		public DatabaseChildSpec(final String databaseName) {
			super();
			this.databaseName = databaseName;
		}

		public Database getDatabase() {
			return database;
		}

		public void setDatabase(Database database) {
			this.database = database;
		}


		/**
		 * Prefers the explicit name and falls back to the deprecated Database entity's name only
		 * when that name is null. With neither set it returns null, and an empty string counts as
		 * set.
		 */
		public String getDatabaseName() {
			if (databaseName != null)
				return databaseName;
			if (database != null)
				return database.getName();
			return null;
		}

		public void setDatabaseName(String databaseName) {
			this.databaseName = databaseName;
		}


        public String getAlternateDatabaseName(){
            return alternateDatabaseName;
        }

        public void setAlternateDatabaseName(String alternateDatabaseName){
            this.alternateDatabaseName = alternateDatabaseName;
        }

        /**
         * Adds or replaces one mapping keyed by the original path, so a second call with the same
         * original path overwrites the earlier target. This relies on the map being non-null,
         * which holds unless setAlternateFileMap was given null.
         */
        public void addToAlternateFileMap(String OriginalFilePath, String AlternateFilePath){
            listOfFileMap.put(OriginalFilePath, AlternateFilePath);
        }

        /**
         * Stores the caller's map itself rather than a copy, so later changes to it show through
         * here and in addToAlternateFileMap.
         */
        public void setAlternateFileMap(Map<String, String> listOfFileMap){
            this.listOfFileMap = listOfFileMap;
        }

        /**
         * Returns the live map, so changes made by the caller alter this spec.
         */
        public Map<String, String> getAlternateFileMap(){
            return listOfFileMap;
        }

        public void setUseAlternateSettings(boolean useAlternateSettings){
            this.useAlternateSettings = useAlternateSettings;
        }

        public boolean getUseAlternateSettings(){
            return useAlternateSettings;
        }

		/**
		 * True if any of the three categories would be restored. With the defaults this is true,
		 * because restoreAllChildren starts TRUE and each category check accepts it.
		 */
		public Boolean restoringAnyChildren() {
			return restoringAnyTables() || restoringAnyViews()
					|| restoringAnyStoredProcedures();
		}

		public Boolean getRestoreAllChildren() {
			return restoreAllChildren;
		}

		public void setRestoreAllChildren(Boolean restoreAllChildren) {
			this.restoreAllChildren = restoreAllChildren;
		}


		/**
		 * A category counts as restored when all children are selected, when all of this category
		 * is selected, or when specific objects are listed. Example: restoreAllChildren false,
		 * restoreAllTables false and an empty tables set give false, and adding one table makes it
		 * true. Both flags are unboxed here, so neither may be null.
		 */
		public Boolean restoringAnyTables() {
			return restoreAllChildren || restoreAllTables || !tables.isEmpty();
		}

		public Boolean getRestoreAllTables() {
			return restoreAllTables;
		}

		public void setRestoreAllTables(Boolean restoreAllTables) {
			this.restoreAllTables = restoreAllTables;
		}


		/**
		 * Same rule as restoringAnyTables, using restoreAllViews and the views set; both flags and
		 * the set must be non-null.
		 */
		public Boolean restoringAnyViews() {
			return restoreAllChildren || restoreAllViews || !views.isEmpty();
		}

		public Boolean getRestoreAllViews() {
			return restoreAllViews;
		}

		public void setRestoreAllViews(Boolean restoreAllViews) {
			this.restoreAllViews = restoreAllViews;
		}


		/**
		 * Same rule again for stored procedures, using restoreAllStoredProcedures and the
		 * storedProcedures set.
		 */
		public Boolean restoringAnyStoredProcedures() {
			return restoreAllChildren || restoreAllStoredProcedures
					|| !storedProcedures.isEmpty();
		}

		public Boolean getRestoreAllStoredProcedures() {
			return restoreAllStoredProcedures;
		}

		public void setRestoreAllStoredProcedures(
				Boolean restoreAllStoredProcedures) {
			this.restoreAllStoredProcedures = restoreAllStoredProcedures;
		}

		/**
		 * Returns the live set, so adding a table through it changes what restoringAnyTables
		 * reports.
		 */
		@Deprecated
		public Set<DatabaseTable> getTables() {
			return tables;
		}

		@Deprecated
		public void setTables(Set<DatabaseTable> tables) {
			this.tables = tables;
		}

		@Deprecated
		public Set<DatabaseView> getViews() {
			return views;
		}

		@Deprecated
		public void setViews(Set<DatabaseView> views) {
			this.views = views;
		}

		@Deprecated
		public Set<DatabaseStoredProcedure> getStoredProcedures() {
			return storedProcedures;
		}

		@Deprecated
		public void setStoredProcedures(
				Set<DatabaseStoredProcedure> storedProcedures) {
			this.storedProcedures = storedProcedures;
		}

	}

	public static final long serialVersionUID = 1L;

	/**
	 * Default value of tempInstancePort when no other port is set.
	 */
	public static final int RESTORE_TEMP_INSTANCE_DEFAULT_PORT = 3307;

    /**
     * Only stored and returned here; the alternate agent, host, credentials and ports below are
     * kept whether or not it is set.
     */
    protected boolean useAlternateHost = false;

    /** Alternate Agent */
    protected UUID alternateAgent = null;

    /** Alternate Agent Hostname */
    protected String alternateHostname = null;

    /** Alternate Host */
    protected String alternateSQLHost = null;

    /** Alternate SQL Port */
    protected Integer alternateSQLPort = null;

    /** Alternate Agent Port */
    protected Integer alternateAgentPort = null;

    /** Alternate temporary SQL host */
    protected String altTempSQLHost = null;

    /** Alternate temporary SQL port */
    protected Integer altTempSQLPort = null;

    /** Alternate Agent Username */
    protected String alternateUsername = null;

    /** Alternate Agent Password */
    protected String alternatePassword = null;

    public String getAltTempSQLHost(){
        return altTempSQLHost;
    }

    public void setAltTempSQLHost(String altTempSQLHost){
        this.altTempSQLHost = altTempSQLHost;
    }

    /**
     * Counts null, empty or whitespace-only hosts as absent; for example "  " gives false.
     */
    public Boolean hasAltTempSQLHost(){
        return altTempSQLHost != null && !altTempSQLHost.trim().equals("");
    }

    public Integer getAltTempSQLPort(){
        return altTempSQLPort;
    }

    public void setAltTempSQLPort(Integer altTempSQLPort){
        this.altTempSQLPort = altTempSQLPort;
    }

    /**
     * Counts null, zero or negative ports as absent, so 0 can be used to mean unset.
     */
    public Boolean hasAltTempSQLPort(){
        return altTempSQLPort != null && altTempSQLPort > 0;
    }


	protected DiskSafePointer diskSafePointer;

	/**
	 * Primitive, so it reads 0 until setRecoveryPointID is called.
	 */
	protected long recoveryPointID;

	/** Necessary if using DiskSafe IDs.. */
	@Deprecated
	protected DatabaseInstance databaseInstance;

	protected Long databaseInstanceID;

	/**
	 * Starts null rather than false, so callers that unbox it need it set first.
	 */
	protected Boolean restoreAllDatabases;

	/**
	 * Null until setDatabases is called; the list is stored and returned as given, not copied.
	 */
	protected List<DatabaseChildSpec> databases;

	protected String tempFilesPath;
    
    /** Allows overriding the data directory */
    protected boolean overrideDataDir = false;
    protected String alternateDataDir;
    
    /** Allows overriding the base directory */
    protected boolean overrideBaseDir = false;
    protected String alternateBaseDir;
    
    /** Port to use for tempInstance doing the restore */
    protected Integer tempInstancePort = RESTORE_TEMP_INSTANCE_DEFAULT_PORT;

	/** Delete old tables if table already exists */
	protected boolean deleteOldObjects = true;

	/** Delayed insert inserts rows in batches */
	protected boolean useDelayedInsert = false;

	/** How much of a table will be restored at any given time.... */
	protected Long bulkSelectSize = 10000l;
    
    /** Virtuozzo */
    protected String virtuozzoContainerID = null;

	/**
	 * Null until set; the caller's map is stored and returned as given, not copied.
	 */
	protected Map<String,String> mysqldCommandLineOptions = null;

    public boolean getUseAlternateHost(){
        return useAlternateHost;
    }

    public void setUseAlternateHost(boolean useAlternateHost){
        this.useAlternateHost = useAlternateHost;
    }

    public UUID getAlternateAgent(){
        return alternateAgent;
    }

    public void setAlternateAgent(UUID alternateAgent) {
        this.alternateAgent = alternateAgent;
    }

    /**
     * Only a null check, so any UUID counts as present.
     */
    public Boolean hasAlternateAgent(){
        return alternateAgent != null;
    }

    public String getAlternateHostname(){
        return alternateHostname;
    }

    /**
     * Sets the field read by getAlternateHostname and hasAlternateHostname, despite the different
     * setter name.
     */
    public void setAlternateAgentHost(String alternateHostname) {
        this.alternateHostname = alternateHostname;
    }

    public Boolean hasAlternateHostname(){
        return alternateHostname != null && !alternateHostname.trim().equals("");
    }

    public String getAlternateUsername(){
        return alternateUsername;
    }

    public void setAlternateUsername(String alternateUsername) {
        this.alternateUsername = alternateUsername;
    }

    public Boolean hasAlternateUsername(){
        return alternateUsername != null && !alternateUsername.trim().equals("");
    }

    public String getAlternatePassword(){
        return alternatePassword;
    }

    public void setAlternatePassword(String alternatePassword) {
        this.alternatePassword = alternatePassword;
    }

    public Boolean hasAlternatePassword(){
        return alternatePassword != null && !alternatePassword.trim().equals("");
    }

    public String getAlternateSQLHost(){
        return alternateSQLHost;
    }

    public void setAlternateSQLHost(String alternateSQLHost){
        this.alternateSQLHost = alternateSQLHost;
    }

    public Boolean hasAlternateSQLHost(){
        return alternateSQLHost != null && !alternateSQLHost.trim().equals("");
    }

    public Integer getAlternateSQLPort(){
        return alternateSQLPort;
    }

    public void setAlternateSQLPort(Integer alternateSQLPort){
        this.alternateSQLPort = alternateSQLPort;
    }

    public Boolean hasAlternateSQLPort(){
        return alternateSQLPort != null && alternateSQLPort > 0;
    }

    public Integer getAlternateAgentPort(){
        return alternateAgentPort;
    }

    public void setAlternateAgentPort(Integer alternateAgentPort){
        this.alternateAgentPort = alternateAgentPort;
    }

	public DiskSafePointer getDiskSafePointer() {
		return diskSafePointer;
	}

	public void setDiskSafePointer(DiskSafePointer diskSafePointer) {
		this.diskSafePointer = diskSafePointer;
	}

	public long getRecoveryPointID() {
		return recoveryPointID;
	}

	public void setRecoveryPointID(long recoveryPointID) {
		this.recoveryPointID = recoveryPointID;
	}

	public DatabaseInstance getDatabaseInstance() {
		return databaseInstance;
	}

	public void setDatabaseInstance(DatabaseInstance databaseInstance) {
		this.databaseInstance = databaseInstance;
	}

	public Long getDatabaseInstanceID() {
		return databaseInstanceID;
	}

	public void setDatabaseInstanceID(Long databaseInstanceID) {
		this.databaseInstanceID = databaseInstanceID;
	}

	public Boolean getRestoreAllDatabases() {
		return restoreAllDatabases;
	}

	public void setRestoreAllDatabases(Boolean restoreAllDatabases) {
		this.restoreAllDatabases = restoreAllDatabases;
	}

	public List<DatabaseChildSpec> getDatabases() {
		return databases;
	}

	public void setDatabases(List<DatabaseChildSpec> databases) {
		this.databases = databases;
	}

	public String getTempFilesPath() {
		return tempFilesPath;
	}

	public void setTempFilesPath(String tempFilesPath) {
		this.tempFilesPath = tempFilesPath;
	}

	public boolean getOverrideDataDir() {
		return overrideDataDir;
	}

	public void setOverrideDataDir(boolean overrideDataDir) {
		this.overrideDataDir = overrideDataDir;
	}

	public String getAlternateDataDir() {
		return alternateDataDir;
	}

	public void setAlternateDataDir(String alternateDataDir) {
		this.alternateDataDir = alternateDataDir;
	}

	public boolean getOverrideBaseDir() {
		return overrideBaseDir;
	}

	public void setOverrideBaseDir(boolean overrideBaseDir) {
		this.overrideBaseDir = overrideBaseDir;
	}

	public String getAlternateBaseDir() {
		return alternateBaseDir;
	}

	public void setAlternateBaseDir(String alternateBaseDir) {
		this.alternateBaseDir = alternateBaseDir;
	}

	public boolean getDeleteOldObjects() {
		return deleteOldObjects;
	}

	public void setDeleteOldObjects(boolean deleteOldObjects) {
		this.deleteOldObjects = deleteOldObjects;
	}

	public boolean getUseDelayedInsert() {
		return useDelayedInsert;
	}

	public void setUseDelayedInsert(boolean useDelayedInsert) {
		this.useDelayedInsert = useDelayedInsert;
	}

	public Long getBulkSelectSize() {
		return bulkSelectSize;
	}

	public void setBulkSelectSize(Long bulkSelectSize) {
		this.bulkSelectSize = bulkSelectSize;
	}

    public String getVirtuozzoContainerID() {
        return virtuozzoContainerID;
    }

    public void setVirtuozzoContainerID(String virtuozzoContainerID) {
        this.virtuozzoContainerID = virtuozzoContainerID;
    }
    
    /**
     * Uses the same blank test as the other has* methods: null or whitespace-only means absent.
     */
    public Boolean hasVirtuozzoContainerID(){
        return virtuozzoContainerID != null && virtuozzoContainerID.trim().length() > 0;
    }

	public Integer getTempInstancePort() {
		return tempInstancePort;
	}

	public void setTempInstancePort(Integer tempInstancePort) {
		this.tempInstancePort = tempInstancePort;
	}

    /**
     * Looks only at the two override flags, not at whether the alternate directory strings are
     * filled in, so a flag set with a null directory still counts.
     */
    public boolean hasAnyAdvancedOptions() {
        return overrideBaseDir || overrideDataDir;
    }

	public Map<String,String> getMysqldCommandLineOptions() {
		return mysqldCommandLineOptions;
	}

	public void setMysqldCommandLineOptions(Map<String,String> mysqldCommandLineOptions) {
		this.mysqldCommandLineOptions = mysqldCommandLineOptions;
	}

}
