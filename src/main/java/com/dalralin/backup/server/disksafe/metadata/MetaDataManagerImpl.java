/*
 * Opens embedded Derby metadata databases, one per directory, and gives out a Hibernate JPA
 * EntityManagerFactory for each, cached in a static map keyed by that directory. On first request,
 * getEntityManagerFactory calls connectOrCreateDB, which creates a missing database and turns on
 * built-in authentication for a fixed user. The factory is then configured from the shared
 * Hibernate properties, the entity class list and a Derby dialect that stores booleans as
 * SMALLINT. destroyEntityManagerFactory closes the factory and shuts that database down, so a
 * later request reopens it from disk. checkPointDatabase flushes a database on its own connection.
 */
package com.dalralin.backup.server.disksafe.metadata;

import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeAttribute;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaDataSQL;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSector;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointAttribute;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDeviceAttribute;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointSQL;
import com.dalralin.backup.server.disksafe.metadata.entity.RpdDiskExtent;
import com.dalralin.backup.server.disksafe.metadata.entity.VssXMLDoc;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.Database;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseStoredProcedure;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTable;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableConstraint;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableIndex;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableTrigger;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseView;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabase;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseStoredProcedure;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTable;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTableConstraint;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTableIndex;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTableTrigger;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseView;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabase;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsArchiveScheduleInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsControlPanelInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsDatabaseInstanceSpec;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsFileExclusion;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsHyperVInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsPolicy;

import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManagerFactory;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.hibernate.dialect.DerbyTenSevenDialect;
import org.hibernate.ejb.Ejb3Configuration;

public class MetaDataManagerImpl {
	/**
	 * logger reports errors by message key, as in checkPointDatabase; debug is the plain log4j
	 * logger used for debug tracing.
	 */
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(MetaDataManagerImpl.class);
	protected static final Logger debug = Logger.getLogger(MetaDataManagerImpl.class);

	
	
	/**
	 * Derby page cache size used for metadata databases
	 */
	public static final int META_DATA_DERBY_PAGE_CACHE_SIZE = 40;
	
	/**
	 * Holds one factory per database directory; File equality compares path strings, so two
	 * spellings of one directory get separate entries.
	 */
	protected static final Map<File, EntityManagerFactory> emFactories = new HashMap<File, EntityManagerFactory>();
	
	/**
	 * Hibernate property keys for the connection credentials, set in createEntityManagerFactory.
	 */
	private static String CONNECTION_USERNAME_KEY = "hibernate.connection.username";
	private static String CONNECTION_PASSWORD_KEY = "hibernate.connection.password";
	
	/*
	 * Derby property calls used to set up authentication
	 */
	private static final String REQUIRED_AUTH_CALL
		= "CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.connection.requireAuthentication', 'true')";
	
	/**
	 * Makes Derby take these settings only from the database itself and ignore same-named JVM
	 * system properties; buildDBDefaultValues sets it after the user exists.
	 */
	private static final String PROPERTIES_ONLY_CALL
		= "CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.database.propertiesOnly', 'true')";
	
	/**
	 * Selects Derby's built-in user store, whose users are the derby.user.* properties.
	 */
	private static final String BUILT_IN_PROV_CALL
		= "CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.authentication.provider', 'BUILTIN')";
	
	/**
	 * Filled by String.format with the user name and then the password, registering one built-in
	 * user.
	 */
	private static final String USER_PASS_FORMAT
		= "CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.user.%s', '%s')";
	
	/**
	 * Makes Derby write its cached data to disk.
	 */
	private static final String CHECKPOINT_CALL
		= "CALL SYSCS_UTIL.SYSCS_CHECKPOINT_DATABASE()";
	
	/**
	 * Every class here is mapped into each factory; with hbm2ddl update, a class left off this
	 * list gets no table.
	 */
	private static Class<?>[] entityClasses = {
		ArchivePoint.class,
		MetadataControlPanelInstance.class,
		MetadataControlPanelInstanceUserData.class,
		Device.class,
		DiskSafeAttribute.class,
		DiskSafeMetaDataSQL.class,
		DiskSector.class,
		RecoveryPointSQL.class,
		RecoveryPointAttribute.class,
		RecoveryPointDevice.class,
		RecoveryPointDeviceAttribute.class,
		RecoveryPointMembership.class,
		RpdDiskExtent.class,
		Database.class,
		DatabaseInstance.class,
		DatabaseStoredProcedure.class, 
		DatabaseTable.class, 
		DatabaseTableConstraint.class, 
		DatabaseTableIndex.class, 
		DatabaseTableTrigger.class, 
		DatabaseView.class,
		MySQLDatabase.class,
		MySQLDatabaseInstance.class,
		MySQLDatabaseStoredProcedure.class,
		MySQLDatabaseTable.class,
		MySQLDatabaseTableConstraint.class,
		MySQLDatabaseTableIndex.class,
		MySQLDatabaseTableTrigger.class,
		MySQLDatabaseView.class,
		SQLServerDatabase.class,
		SQLServerDatabaseInstance.class,
		VssXMLDoc.class,
		VSSComponentData.class,
		VSSComponentInstance.class,
		DsArchiveScheduleInfo.class,
		DsControlPanelInstance.class,
		DsDatabaseInstanceSpec.class,
		DsFileExclusion.class,
		DsHyperVInstance.class,
		DsPolicy.class
		
	};
	
	/**
	 * Shared settings copied as strings into every factory's configuration;
	 * createEntityManagerFactory replaces the dialect value with CustomDerbyDialect afterward.
	 */
	@SuppressWarnings("serial")
	private static Map<String, Object> hibernateProperties = new HashMap<String, Object>() {
		{
			put("hibernate.dialect", "org.hibernate.dialect.DerbyDialect");
			put("hibernate.connection.driver_class", "org.apache.derby.jdbc.EmbeddedDriver");
			put("hibernate.current_session_context_class", "thread");
			// update makes Hibernate create or alter tables to match the entities when the factory
			// is built, so a fresh database gets its schema at that point.
			put("hibernate.hbm2ddl.auto", "update");
			put("hibernate.cache.provider_class", "org.hibernate.cache.NoCacheProvider");
			put("hibernate.cache.use_second_level_cache", false);
			put("hibernate.cache.use_query_cache", false);
			// Caps cached query plans at five strongly and five softly held entries per factory,
			// which keeps memory small for each open database.
			put("hibernate.query.plan_cache_max_strong_references", 5);
			put("hibernate.query.plan_cache_max_soft_references", 5);
			
			// The c3p0 pool starts empty, grows one connection at a time up to 20, and drops
			// connections idle for 10 seconds. A single failed acquire attempt does not break the
			// pool for later requests.
			put("hibernate.c3p0.min_size", 0);
			put("hibernate.c3p0.max_size", 20);
			put("hibernate.c3p0.initial_pool_size", 0);
			put("hibernate.c3p0.acquire_increment", 1);
			put("hibernate.c3p0.timeout", 10);
			put("hibernate.c3p0.acquireRetryAttempts", 1);
			put("hibernate.c3p0.breakAfterAcquireFailure", false);
		}
	};
	
	/**
	 * Returns the cached EntityManagerFactory for the given path, creating it if needed
	 */
	public static EntityManagerFactory getEntityManagerFactory(File metaDataDBPath) throws MetaDataException{
		// Creates a factory only on a miss; if creation throws, put never runs, so nothing is
		// cached and the next call tries again.
		if (!emFactories.containsKey(metaDataDBPath)) {
			emFactories.put(metaDataDBPath, createEntityManagerFactory(metaDataDBPath));
			if (debug.isDebugEnabled()) {
				debug.debug("Creating EntityManagerFactory "+metaDataDBPath);
			}
		}
		return emFactories.get(metaDataDBPath);
	}
	
	/**
	 * Destroy an EntityManagerFactory, shut down the database
	 */
	public static void destroyEntityManagerFactory(File metaDataDBPath) throws MetaDataException {
		// An unknown path is only logged, so calling this twice for the same path is harmless.
		if (emFactories.containsKey(metaDataDBPath)) {
			final EntityManagerFactory em = emFactories.get(metaDataDBPath);
			// close factory
			em.close();
			if (debug.isDebugEnabled()) {
				debug.debug("Closing EntityManagerFactory "+metaDataDBPath);
			}
			// shut down the database; a successful shutdown is reported as SQLState 08006
			try {
				// Derby reports a successful single-database shutdown by throwing SQLException
				// with SQLState 08006, so a normal return means the shutdown did not happen.
				DriverManager.getConnection("jdbc:derby:"
						+ metaDataDBPath
						+";shutdown=true;user="+"derbyuser"
						+";password="+"CHANGE_ME_DERBY_PASSWORD"
						).close();
				// Not an SQLException, so it escapes the catch below; the finally still drops the
				// map entry.
				throw new IllegalStateException("Failed to shut down database");
			} catch (final SQLException e) {
				// Only 08006 counts as success; any other state becomes a MetaDataException.
				if (!e.getSQLState().equals("08006")) {
					throw new MetaDataException(e,"Errors.Metadata.error-closing-meta-data", metaDataDBPath);
				}
			} finally {
				// Runs on every outcome, so even after a failed shutdown the path is uncached and
				// the next getEntityManagerFactory builds a new factory.
				emFactories.remove(metaDataDBPath);
			}
		} else {
			/*
			 * THIS IS OKAY, DO NOT THROW A META DATA EXCEPTION
			 * JUST ADDING THIS DEBUG STATEMENT HERE
			 */
			if (debug.isDebugEnabled()) {
				debug.debug("EntityManagerFactory not found while closing EntityManagerFactory for: "+metaDataDBPath);
			}
		}
	}
	
	/**
	 * Opens its own authenticated connection and runs the checkpoint call; failures are logged by
	 * key and never thrown to the caller.
	 */
	public static void checkPointDatabase(File metaDataDBPath) {
		final StringBuilder connectString = new StringBuilder();
		
		// configure connection
		connectString.append("jdbc:derby:").append(metaDataDBPath).append(";");
		connectString.append("user=").append("derbyuser").append(";");
		connectString.append("password=").append("CHANGE_ME_DERBY_PASSWORD").append(";");
		
		try {
			Connection con = null;
			try {
				con = DriverManager.getConnection(connectString.toString());
				final CallableStatement checkPointStatement = con.prepareCall(CHECKPOINT_CALL);
				try {
					checkPointStatement.execute();
				} finally {
					checkPointStatement.close();
				}
			} finally {
				try {
					if (con != null) {
						con.close();
					}
				} catch (final SQLException e) {
					throw e;
				}
			}
		} catch (final SQLException e) {
			logger.error(e, "Errors.Metadata.could-not-checkpoint-metadata-database");
		}
	}
	
	/**
	 * Derby 10.7 dialect that maps JDBC BOOLEAN to a SMALLINT holding 0 or 1, for DDL type names
	 * and for literals.
	 */
	public static class CustomDerbyDialect extends DerbyTenSevenDialect {
		@Override
        public String getSelectClauseNullString(final int sqlType) {
            // Gives a selected NULL a concrete type, passing 1 as length, precision and scale; for
            // Types.BOOLEAN this yields CAST(NULL AS SMALLINT).
            return "CAST(NULL AS " + getTypeName(sqlType, 1, 1, 1) + ")";
        }
		
		@Override
		public String getTypeName(final int code) {
			if(code == Types.BOOLEAN) {
				return "SMALLINT";
			}
			return super.getTypeName(code);
		}
		
		@Override
		public String getTypeName(final int code, final long length, final int precision, final int scale) {
			// Both getTypeName overloads map BOOLEAN the same way, so column DDL and casts agree.
			if(code == Types.BOOLEAN) {
				return "SMALLINT";
			}
			return super.getTypeName(code, length, precision, scale);
		}

		/**
		 * Booleans are stored as a smallint.  0 = false, 1 = true.
		 */
		@Override
        public String toBooleanValueString(final boolean bool) {
            return bool ? "1" : "0";
        }
	}
	
	/**
	 * Creates an EntityManagerFactory connected to the provided derby database path
	 */
	protected static EntityManagerFactory createEntityManagerFactory(File metaDataDBPath) throws MetaDataException {
		// Must run before the factory is built, because it creates and secures a missing database.
		// If it cannot connect it throws MetaDataException, and no factory is made.
		connectOrCreateDB(metaDataDBPath);
		
		// build the configuration object
		Ejb3Configuration config = new Ejb3Configuration();
		
		// apply property configurations
		for (final String key : hibernateProperties.keySet()) {
			// toString turns the Boolean and Integer values into the strings that setProperty
			// takes.
			config.setProperty(key, hibernateProperties.get(key).toString());
		}
		
		// The URL has no create flag because the database already exists after connectOrCreateDB.
		config.setProperty("hibernate.connection.url", "jdbc:derby:" + metaDataDBPath);
		
		config.setProperty(CONNECTION_USERNAME_KEY, "derbyuser");
		config.setProperty(CONNECTION_PASSWORD_KEY, "CHANGE_ME_DERBY_PASSWORD");
		
		final String dialectClass = CustomDerbyDialect.class.getName();
		config.setProperty("hibernate.dialect", dialectClass);
		
		// register the entity classes
		for(final Class<?> clazz : entityClasses) {
			config.addAnnotatedClass(clazz);
		}
		
		// .. and build the mappings
		config.buildMappings();
		
		// finally, build the factory
		return new CustomEntityManagerFactory(config.buildEntityManagerFactory(), metaDataDBPath);
	}

	/**
	 * Runs once on the connection that creates a new database. It enables authentication, picks
	 * the built-in provider, registers the user and then makes database properties take
	 * precedence. It checkpoints last so the settings reach disk. The caller commits afterward.
	 */
	protected static void buildDBDefaultValues(final Connection con) throws SQLException {
		PreparedStatement set_requireAuth_property_statement = con.prepareStatement(REQUIRED_AUTH_CALL);
		
		try {
			set_requireAuth_property_statement.execute();
		} finally {
			set_requireAuth_property_statement.close();
		}
		
		PreparedStatement setBuiltInProviderProperty = con.prepareStatement(BUILT_IN_PROV_CALL);
		
		try {
			setBuiltInProviderProperty.execute();
		} finally {
			setBuiltInProviderProperty.close();
		}
		
		// Produces the derby.user property for this user, whose value is the password that later
		// connections must send.
		String buildUserCall = String.format(USER_PASS_FORMAT, "derbyuser", "CHANGE_ME_DERBY_PASSWORD");
		
		PreparedStatement buildUserNamePassPropertyCall = con.prepareStatement(buildUserCall);
		try {
			buildUserNamePassPropertyCall.execute();
		} finally {
			buildUserNamePassPropertyCall.close();
		}
		
		PreparedStatement propertiesOnlyCall = con.prepareStatement(PROPERTIES_ONLY_CALL);
		
		try {
			propertiesOnlyCall.execute();
		} finally {
			propertiesOnlyCall.close();
		}
		
		CallableStatement checkPointStatement = con.prepareCall(CHECKPOINT_CALL);
		try {
			checkPointStatement.execute();
		} finally {
			checkPointStatement.close();
		}
	}
	
	public static void connectOrCreateDB(File metaDataDBPath) throws MetaDataException {
		// A missing directory is the only thing that triggers creation.
		final boolean createDB = !metaDataDBPath.exists();
		connectDB(metaDataDBPath, createDB);
	}
	
	public static void connectDB(File metaDataDBPath, boolean createDB) throws MetaDataException {
		// Derby reads this page count (40 pages) when it boots a database, so it is set before
		// connecting; as a system property it applies to the whole JVM.
		System.setProperty("derby.storage.pageCacheSize", Integer.toString(META_DATA_DERBY_PAGE_CACHE_SIZE));
		final StringBuilder connectString = new StringBuilder();
		
		// configure connection
		connectString.append("jdbc:derby:").append(metaDataDBPath).append(";");
		if (createDB) {
			connectString.append("create=true;");
		}
		
		connectString.append("user=").append("derbyuser").append(";");
		// A new database has no users yet, so only the user name is sent. An existing database
		// needs the password because buildDBDefaultValues switched authentication on.
		if (!createDB) {
			connectString.append("password=").append("CHANGE_ME_DERBY_PASSWORD").append(";");
		}
		try {
			Connection con = null;
			try {
				con = DriverManager.getConnection(connectString.toString());
				if(createDB) {
					buildDBDefaultValues(con);
					// Commits the property changes made on the creating connection before it
					// closes.
					con.commit();
				}
			} finally {
				if (con != null) {
					con.close();
				}
			}
		} catch (final SQLException e) {
			// Any SQLException from opening, setting up or closing the connection becomes a
			// MetaDataException naming the path.
			throw new MetaDataException(e,"Errors.Main.could-not-open-disk-safe-metadata-at-path", metaDataDBPath);
		}
	}
}
