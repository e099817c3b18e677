/*
 * Collects details of one MySQL table: whether it exists, its CREATE statement, its indexes, its
 * status row and its triggers. Each method connects if needed. It then runs either a prepared
 * statement held on MySQLDatabaseConnection or a query whose text contains the escaped table name.
 * Results are stored through inherited setters. Trigger discovery creates one
 * MySQLTriggerDiscovery per trigger and runs it right away. SQLException becomes
 * DatabaseInstanceException with the table-discovery message key.
 */
package com.dalralin.backup.server.db.mysql.discovery;

import com.dalralin.backup.server.db.DatabaseConnection;
import com.dalralin.backup.server.db.DatabaseInstanceException;
import com.dalralin.backup.server.db.discovery.TableDiscovery;
import com.dalralin.backup.server.db.mysql.MySQLDatabaseConnection;
import com.dalralin.backup.server.db.mysql.info.MySQLTableIndex;
import com.dalralin.backup.server.db.mysql.info.MySQLTableSchema;
import com.dalralin.backup.server.db.mysql.info.MySQLTableStats;

import java.sql.ResultSet;
import java.sql.SQLException;

public class MySQLTableDiscovery extends TableDiscovery
{
  protected static final String SHOW_CREATE_TABLE_QUERY = "SHOW CREATE TABLE `%s`";
  protected static final String SHOW_INDEX_FROM_QUERY = "SHOW INDEX FROM `%s`";

  public MySQLTableDiscovery(String tableName,DatabaseConnection connection){
    super(tableName,connection);
  }
  
  /**
   * The trigger flag is passed to the superclass as it is; MySQLDatabaseDiscovery computes it once
   * for each database.
   */
  public MySQLTableDiscovery(String tableName,DatabaseConnection connection,Boolean hasTriggers){
    super(tableName,connection,hasTriggers);
  }

  // Doubles backticks so the name stays a single quoted identifier
  private static String escapeIdentifier(String name){
    // For example, t`x becomes t``x, so the name stays one identifier inside the backticks of the
    // query templates. A null name stays null.
    return name == null ? null : name.replace("`", "``");
  }

  @Override
  public boolean exists() throws DatabaseInstanceException {
    ResultSet rs = null;
    try{
      MySQLDatabaseConnection conn = ((MySQLDatabaseConnection)getConnection());
      if( !conn.connected()){
        conn.connect();
      }
      // The database is checked first. The table query only runs if the database is found, so a
      // missing database returns false without a second query.
      conn.showDatabasesLikePS.setString(1, getDatabaseName());
      rs = conn.showDatabasesLikePS.executeQuery();
      if( rs.next() ){
        // Closed before rs is reassigned, because the finally only closes the second result set.
        rs.close();
        conn.showTablesLikePS.setString(1, getName());
        rs = conn.showTablesLikePS.executeQuery();
        if( rs.next() ){
          return true;
        }else{
          return false;
        }
      }else{
        return false;
      }
    }catch(SQLException e){
      throw new DatabaseInstanceException(e,"Errors.DB.table-discovery-error");
    }finally{
      if( rs != null){
        try{ rs.close();}catch(SQLException e){ e.printStackTrace(); }
      }
    }
  }

  @Override
  public void discoverTriggers() throws DatabaseInstanceException {
    ResultSet rs = null;
    try{
      MySQLDatabaseConnection conn = ((MySQLDatabaseConnection)getConnection());
      if( !conn.connected()){
        conn.connect();
      }
      // The table name is bound as the only parameter. Each returned row is one trigger, with its
      // name in column 1.
      conn.showTriggersForTablePS.setString(1, getName());
      rs = conn.showTriggersForTablePS.executeQuery();
      while( rs.next() ){
        String triggerName = rs.getString(1);
        // The same connection is passed on, so the trigger's own queries use the prepared
        // statements of this connection.
        MySQLTriggerDiscovery discovery = new MySQLTriggerDiscovery(triggerName,conn);
        discovery.setDatabaseName(getDatabaseName());
        discovery.setParent(getName());
        // Name, database and parent table are set before discover runs, because the trigger lookup
        // binds all three.
        discovery.discover();
        addTrigger(discovery.getTriggerSchema());
      }
    }catch(SQLException e){
      throw new DatabaseInstanceException(e,"Errors.DB.table-discovery-error");
    }finally{
      if( rs != null){
        try{ rs.close();}catch(SQLException e){ throw new DatabaseInstanceException(e,"Errors.DB.table-discovery-error"); }
      }
    }
  }

  @Override
  public void discoverConstraints() throws DatabaseInstanceException {
  }

  @Override
  public void discoverSchema() throws DatabaseInstanceException {
    ResultSet rs = null;
    try{
      MySQLDatabaseConnection conn = ((MySQLDatabaseConnection)getConnection());
      if( !conn.connected()){
        conn.connect();
      }
      // Column 2 of SHOW CREATE TABLE holds the CREATE statement; column 1 is the table name.
      rs = conn.query(String.format(SHOW_CREATE_TABLE_QUERY, escapeIdentifier(getName())));
      // Each row replaces the stored schema, so if several rows come back the last one is kept.
      while( rs.next() ){
        String schema = rs.getString(2);
        MySQLTableSchema schemaObject = new MySQLTableSchema();
        schemaObject.setSchema(schema);
        setTableSchema(schemaObject);
      }
      rs.close();
    }catch(SQLException e){
      throw new DatabaseInstanceException(e,"Errors.DB.table-discovery-error");
    }
  }

  @Override
  public void discoverIndexes() throws DatabaseInstanceException {
    ResultSet rs = null;
    try{
      MySQLDatabaseConnection conn = ((MySQLDatabaseConnection)getConnection());
      if( !conn.connected()){
        conn.connect();
      }
      rs = conn.query(String.format(SHOW_INDEX_FROM_QUERY, escapeIdentifier(getName())));
      // One MySQLTableIndex is added per row. An index over several columns gives one row per
      // column, so it is added once for each column.
      while( rs.next() ){
        MySQLTableIndex index = new MySQLTableIndex();
        // In MySQL's SHOW INDEX output, column 2 is Non_unique, so it is negated and 0 becomes
        // unique. Column 3 is the key name, column 5 the column name and column 11 the index type.
        index.setUnique( !rs.getBoolean(2) );
        index.setKeyName(rs.getString(3));
        index.setIndexType(rs.getString(11));
        index.setColumnName(rs.getString(5));
        addTableIndex(index);
      }
    }catch(SQLException e){
      throw new DatabaseInstanceException(e,"Errors.DB.table-discovery-error");
    }finally{
      if( rs != null){
        try{ rs.close();}catch(SQLException e){ throw new DatabaseInstanceException(e,"Errors.DB.table-discovery-error"); }
      }
    }
  }

  @Override
  public void discoverStats() throws DatabaseInstanceException {
    ResultSet rs = null;
    try{
      MySQLDatabaseConnection conn = ((MySQLDatabaseConnection)getConnection());
      if( !conn.connected()){
        conn.connect();
      }
      conn.showTableStatusLikePS.setString(1, getName());
      rs = conn.showTableStatusLikePS.executeQuery();
      while( rs.next() ){
        // Every column of the status row is copied into the stats map under its column name, so
        // the map holds whatever columns the server returns.
        int numCols = rs.getMetaData().getColumnCount();
        MySQLTableStats stats = new MySQLTableStats();
        for(int x = 1;x<=numCols;x++){
          String colName = rs.getMetaData().getColumnName(x);
          String colVal = rs.getString(x);
          // Null values are stored as empty strings instead of null.
          if( colVal == null){
            colVal = new String("");
          }
          stats.put(colName, colVal);
        }
        // A COMMENT value of exactly VIEW marks the row as a view (type 2). Any other value,
        // including an empty or missing one, gives type 1 for a table.
        String comment = stats.get("COMMENT");
        if( comment != null && comment.equals("VIEW") ){
          // view
          setTableType(2);
        }else{
          // table
          setTableType(1);
        }
        // Each matching row replaces the stats and table type, so if several rows match the last
        // one is kept.
        setTableStats(stats);
      }
    }catch(SQLException e){ 
      throw new DatabaseInstanceException(e,"Errors.DB.table-discovery-error");
    }finally{
      if( rs != null){
        try{ rs.close();}catch(SQLException e){ throw new DatabaseInstanceException(e,"Errors.DB.table-discovery-error"); }
      }
    }
  }
}
