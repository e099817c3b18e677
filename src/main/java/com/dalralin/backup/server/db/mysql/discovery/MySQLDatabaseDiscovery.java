/*
 * Lists what one MySQL database contains and registers a child discovery object for each table,
 * view and stored procedure it finds. The queries are prepared statements held on the shared
 * MySQLDatabaseConnection. Each method checks that a database name is set, connects if needed,
 * runs its query and walks the result set. The result set is closed in a finally block. Any
 * SQLException, including one raised while closing, is rethrown as DatabaseInstanceException with
 * the database-discovery message key. Table discovery also runs one trigger check and gives its
 * answer to every table it creates.
 */
package com.dalralin.backup.server.db.mysql.discovery;

import com.dalralin.backup.server.db.DatabaseConnection;
import com.dalralin.backup.server.db.DatabaseInstanceException;
import com.dalralin.backup.server.db.discovery.DatabaseDiscovery;
import com.dalralin.backup.server.db.mysql.MySQLDatabaseConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class MySQLDatabaseDiscovery extends DatabaseDiscovery
{
  private static final Logger debugLogger = Logger.getLogger(MySQLDatabaseDiscovery.class);

  public MySQLDatabaseDiscovery(String dbName, DatabaseConnection connection){
    super(dbName, connection);
  }
  
  /**
   * Returns true when the trigger query gives at least one row. Only the first row is read, so a
   * single trigger is enough. The outer finally makes sure stopDiscoverTableTriggers runs even if
   * connecting or querying throws, so every start call is matched by a stop call.
   */
  protected boolean hasTriggers() throws DatabaseInstanceException{
    boolean hasTriggers = false;
    
    getConnection().startDiscoverTableTriggers();
    try{
      MySQLDatabaseConnection conn = ((MySQLDatabaseConnection)getConnection());
      ResultSet rs = null;
      try{
        if( !conn.connected()){
          conn.connect();
        }
        // No parameter is bound here, so the query's scope is whatever the connection's prepared
        // statement defines.
        rs = conn.showTriggersPS.executeQuery();
        if( rs.next() ){
          hasTriggers = true;
        }
      }catch(SQLException e){
        throw new DatabaseInstanceException(e,"Errors.DB.database-discovery-error"); 
      }finally{
        if( rs != null){
          try{ rs.close();}catch(SQLException e){ throw new DatabaseInstanceException(e,"Errors.DB.database-discovery-error");  }
        }
      }      
    }finally{
      getConnection().stopDiscoverTableTriggers();
    }
    
    return hasTriggers;
  }

  @Override
  public void discoverTables() throws DatabaseInstanceException {
    // Checked before the connection is touched, so a discovery with no name fails at once with
    // IllegalStateException rather than a wrapped SQL error.
    if( getName() == null ){ throw new IllegalStateException("Database name has not been set");  }
    
    ResultSet rs = null;
    try{
      MySQLDatabaseConnection conn = ((MySQLDatabaseConnection)getConnection());
      if( !conn.connected()){
        conn.connect();
      }
      rs = conn.showTablesPS.executeQuery();
      // Names are collected first and child objects built afterwards, so the table result set is
      // fully read before hasTriggers runs a second query on the same connection.
      ArrayList<String> tables = new ArrayList<String>();
      while(rs.next()){
        tables.add(rs.getString(1));
      }
      // Computed once for the whole database and passed to every table, so a database with 3
      // tables runs one trigger query, not 3.
      boolean hasTriggers = hasTriggers();
      
      for(String tableName : tables){
        MySQLTableDiscovery discovery = new MySQLTableDiscovery(tableName,getConnection(), hasTriggers);
        // Each child stores the owning database name, which its own exists and trigger lookups
        // later bind as a query parameter.
        discovery.setDatabaseName(getName());
        addTable(discovery);
      }
      tables.clear();
    }catch(SQLException e){
      throw new DatabaseInstanceException(e,"Errors.DB.database-discovery-error");  
    }finally{
      if( rs != null){
        try{ rs.close();}catch(SQLException e){throw new DatabaseInstanceException(e,"Errors.DB.database-discovery-error");  }
      }
    }
  }

  @Override
  public void discoverViews() throws DatabaseInstanceException {
    if( getName() == null ){ throw new IllegalStateException("Database name has not been set");  }
    
    ResultSet rs = null;
    try{
      MySQLDatabaseConnection conn = ((MySQLDatabaseConnection)getConnection());
      if( !conn.connected()){
        conn.connect();
      }
      // Same flow as discoverTables but with no trigger check; each name in column 1 becomes a
      // MySQLViewDiscovery.
      rs = conn.showViewsPS.executeQuery();
      ArrayList<String> tables = new ArrayList<String>();
      while(rs.next()){
        tables.add(rs.getString(1));
      }
      for(String tableName : tables){
        MySQLViewDiscovery discovery = new MySQLViewDiscovery(tableName,getConnection());
        discovery.setDatabaseName(getName());
        addView(discovery);
      }
      tables.clear();
    }catch(SQLException e){
      throw new DatabaseInstanceException(e,"Errors.DB.database-discovery-error");  
    }finally{
      if( rs != null){
        try{ rs.close();}catch(SQLException e){throw new DatabaseInstanceException(e,"Errors.DB.database-discovery-error");  }
      }
    }
  }

  @Override
  public boolean databaseExists() throws DatabaseInstanceException {
    if( getName() == null ){ throw new IllegalStateException("Database name has not been set");  }
    
    ResultSet rs = null;
    try{
      MySQLDatabaseConnection conn = ((MySQLDatabaseConnection)getConnection());
      if( !conn.connected()){
        conn.connect();
      }
      // The name is bound as the only parameter, and any returned row counts as a match.
      conn.showDatabasesLikePS.setString(1, getName());
      rs = conn.showDatabasesLikePS.executeQuery();
      if( rs.next() ){
        // Returning from inside the try still runs the finally, so the result set is closed on
        // both the true and false paths.
        return true;
      }else{
        return false;
      }
    }catch(SQLException e){
     throw new DatabaseInstanceException(e,"Errors.DB.database-discovery-error");  
    }finally{
      if( rs != null){
        try{ rs.close();}catch(SQLException e){ throw new DatabaseInstanceException(e,"Errors.DB.database-discovery-error"); }
      }
    }
  }

  @Override
  public void discoverStoredProcedures() throws DatabaseInstanceException {
    ResultSet rs = null;
    try{
      if( getName() == null ){
        throw new IllegalStateException("Database name has not been set");  
      }
      MySQLDatabaseConnection conn = ((MySQLDatabaseConnection)getConnection());
      if( !conn.connected()){
        conn.connect();
      }
      // The database name is bound as the parameter. Each returned row becomes one
      // stored-procedure discovery, named from column 2.
      conn.showProcedureStatusPS.setString(1, getName());
      rs = conn.showProcedureStatusPS.executeQuery();
      while( rs.next() ){
        // The guard skips building the three trace strings when trace logging is off.
        if( debugLogger.isTraceEnabled()){
          debugLogger.trace("Schema: "+rs.getString(1));
          debugLogger.trace("Routine name: "+rs.getString(2));
          debugLogger.trace("Routine type: "+rs.getString(3));
        } 
        MySQLStoredProcedureDiscovery discovery = new MySQLStoredProcedureDiscovery(rs.getString(2),getConnection());
        discovery.setDatabaseName(getName());
        addStoredProcedure(discovery);
      }
      // Closing here and again in the finally has no extra effect, because under JDBC closing a
      // result set that is already closed does nothing.
      rs.close();
    }catch(SQLException e){
      throw new DatabaseInstanceException(e,"Errors.DB.database-discovery-error");
    }finally{
      if( rs != null){
        try{ rs.close();}catch(SQLException e){ throw new DatabaseInstanceException(e,"Errors.DB.database-discovery-error"); }
      }
    }
  }

}
