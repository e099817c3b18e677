/*
 * Finds one trigger by its name, parent table and database, using one prepared statement on
 * MySQLDatabaseConnection. exists reports whether that lookup returns a row. discoverTrigger reads
 * the row into a MySQLTableTrigger and stores it as the trigger schema. Name, parent and database
 * name must be set first, as MySQLTableDiscovery.discoverTriggers does before it calls discover.
 */
package com.dalralin.backup.server.db.mysql.discovery;

import com.dalralin.backup.server.db.DatabaseConnection;
import com.dalralin.backup.server.db.DatabaseInstanceException;
import com.dalralin.backup.server.db.discovery.TriggerDiscovery;
import com.dalralin.backup.server.db.mysql.MySQLDatabaseConnection;
import com.dalralin.backup.server.db.mysql.info.MySQLTableTrigger;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class MySQLTriggerDiscovery extends TriggerDiscovery
{
  private static final Logger debugLogger = Logger.getLogger(MySQLTriggerDiscovery.class);

  public MySQLTriggerDiscovery(String triggerName,DatabaseConnection connection){
    super(triggerName,connection);
  }

  @Override
  public boolean exists() throws DatabaseInstanceException {
    ResultSet rs = null;
    try{
      MySQLDatabaseConnection conn = ((MySQLDatabaseConnection)getConnection());
      if( !conn.connected()){
        conn.connect();
      }
      // The parameters are bound in this order: trigger name, parent table, database.
      // discoverTrigger binds the same three in the same order.
      conn.selectTriggerInfoPS.setString(1,getName());
      conn.selectTriggerInfoPS.setString(2,getParent());
      conn.selectTriggerInfoPS.setString(3,getDatabaseName());
      rs = conn.selectTriggerInfoPS.executeQuery();
      // Any returned row counts as the trigger existing.
      if( rs.next()){
        return true;
      }else{
        return false;
      }
    }catch(SQLException e){
      throw new DatabaseInstanceException(e,"Errors.DB.trigger-discovery-error"); 
    }
  }

  @Override
  public void discoverTrigger() throws DatabaseInstanceException {
    ResultSet rs = null;
    try{
      MySQLDatabaseConnection conn = ((MySQLDatabaseConnection)getConnection());
      if( !conn.connected()){
        conn.connect();
      }
      conn.selectTriggerInfoPS.setString(1,getName());
      conn.selectTriggerInfoPS.setString(2,getParent());
      conn.selectTriggerInfoPS.setString(3,getDatabaseName());
      rs = conn.selectTriggerInfoPS.executeQuery();
      // Column 1 goes to the constructor. Column 2 is the trigger name, column 3 the event, column
      // 4 the action body stored as the schema text, and column 5 the timing, as the trace labels
      // show.
      while( rs.next() ){
        MySQLTableTrigger schema = new MySQLTableTrigger(rs.getString(1));
        if( debugLogger.isTraceEnabled()){
          debugLogger.trace("Schema: "+rs.getString(1));
          debugLogger.trace("Name: "+rs.getString(2));
          debugLogger.trace("Event Manip: "+rs.getString(3));
          debugLogger.trace("Action: "+rs.getString(4));
          debugLogger.trace("Timing: "+rs.getString(5));
        }
        schema.setSchema(rs.getString(4));
        schema.setTriggerEvent(rs.getString(3));
        schema.setTriggerTiming(rs.getString(5));
        schema.setTriggerName(rs.getString(2));
        // Each row replaces the stored trigger schema, so if several rows match the last one is
        // kept.
        setTriggerSchema(schema);
      }
    }catch(SQLException e){
      throw new DatabaseInstanceException(e,"Errors.DB.trigger-discovery-error");  
    }finally{
      if( rs != null){
        try{ rs.close();}catch(SQLException e){throw new DatabaseInstanceException(e,"Errors.DB.trigger-discovery-error"); }
      }
    }
  }

}
