/*
 * Reads server-wide facts from a MySQL instance: its variables, its version and the databases it
 * holds. discoverConfiguration copies every variable row into the inherited configuration map as
 * name/value pairs and takes the version from that map. The base and data directory getters read
 * the same map, so they show whatever was stored under basedir and datadir. discoverDatabases
 * reads the version on its own and gives one shared version object to each MySQLDatabaseDiscovery
 * it creates.
 */
package com.dalralin.backup.server.db.mysql.discovery;

import com.dalralin.backup.server.db.DatabaseConnection;
import com.dalralin.backup.server.db.DatabaseInstanceException;
import com.dalralin.backup.server.db.discovery.InstanceDiscovery;
import com.dalralin.backup.server.db.mysql.MySQLDatabaseConnection;
import com.dalralin.backup.server.db.mysql.info.MySQLDatabaseVersion;

import java.sql.ResultSet;
import java.sql.SQLException;

import mazz.i18n.annotation.I18NMessage;

public class MySQLInstanceDiscovery extends InstanceDiscovery
{
  /**
   * The annotation gives the default message text for this key, which is raised when the version
   * query returns no rows.
   */
  @I18NMessage("Unable to discover MySQL version")
  public static final String UNABLE_TO_DISCOVER_MYSQL_VERSION = "Errors.DB.unable-to-discover-mysql-version";
  /**
   * Server variable names used as keys into the configuration map that discoverConfiguration
   * fills.
   */
  protected static final String MYSQL_BASE_DIR_VAR = "basedir";
  protected static final String MYSQL_DATA_DIR_VAR = "datadir";
  
  public MySQLInstanceDiscovery(DatabaseConnection connection){
    super(connection);
  }
  
  public String getBaseDir(){
    return instanceConfig.get(MYSQL_BASE_DIR_VAR);
  }

  @Override
  public String getDataDir() {
    return instanceConfig.get(MYSQL_DATA_DIR_VAR);
  }

  @Override
  public void discoverConfiguration() throws DatabaseInstanceException {
    ResultSet rs = null;
    try{
      MySQLDatabaseConnection conn = ((MySQLDatabaseConnection)getConnection());
      if( !conn.connected()){
        conn.connect();
      }
      rs = conn.showVariablesPS.executeQuery();
      while( rs.next() ){
        // Column 1 is the variable name and column 2 is its value.
        addInstanceConfigurationData(rs.getString(1), rs.getString(2));
      }
      rs.close();
      // The version is read from the 'version' entry that the loop just stored, so this step must
      // come after the loop.
      MySQLDatabaseVersion dbVersion = new MySQLDatabaseVersion();
      dbVersion.setVersionString(getInstanceConfiguration().get("version"));
      setDBVersion(dbVersion);
    }catch(SQLException e){
      throw new DatabaseInstanceException(e,"Errors.DB.instance-discovery-error"); 
    }finally{
      if(rs!=null ){
        try{ rs.close();}catch(SQLException e){throw new DatabaseInstanceException(e,"Errors.DB.instance-discovery-error"); }
      }
    }
  }

  @Override
  public void discoverDatabases() throws DatabaseInstanceException {
    ResultSet rs = null;
    try{
      MySQLDatabaseConnection conn = ((MySQLDatabaseConnection)getConnection());
      if( !conn.connected()){
        conn.connect();
      }
      MySQLDatabaseVersion version = null;
      rs = conn.showVersionPS.executeQuery();
      // Each row replaces the previous version object, so if several rows come back the last one
      // is used. Column 2 holds the version text.
      while( rs.next() ){
        String versionStr = rs.getString(2);
        version = new MySQLDatabaseVersion();
        version.setVersionString(versionStr);
      }
      // An empty result leaves version null, and this is treated as a failure before any database
      // is listed.
      if( version == null){
        throw new DatabaseInstanceException(UNABLE_TO_DISCOVER_MYSQL_VERSION);
      }
      // The first result set is closed before rs is reused, because the finally only closes the
      // one that rs points to last.
      rs.close();
      rs = conn.showDatabasesPS.executeQuery();
      while(rs.next()){
        String dbName = rs.getString(1);
        MySQLDatabaseDiscovery discovery = new MySQLDatabaseDiscovery(dbName,getConnection());
        // All databases of the instance share this one version object.
        discovery.setVersion(version);
        addDatabase(discovery);
      }
    }catch(SQLException e){
      throw new DatabaseInstanceException(e,"Errors.DB.instance-discovery-error");  
    }finally{
      if( rs != null){
        try{ rs.close();}catch(SQLException e){ throw new DatabaseInstanceException(e,"Errors.DB.instance-discovery-error"); }
      }
    }
  }
}
