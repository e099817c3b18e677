/*
 * Looks up one MySQL stored procedure by name. exists reports whether the procedure-status query
 * returns any row for that name. discoverSproc fetches the procedure definition with SHOW CREATE
 * PROCEDURE and stores it as a MySQLStoredProcedure. Both methods connect if needed and turn
 * SQLException into DatabaseInstanceException with the stored-procedure message key.
 */
package com.dalralin.backup.server.db.mysql.discovery;

import com.dalralin.backup.server.db.DatabaseConnection;
import com.dalralin.backup.server.db.DatabaseInstanceException;
import com.dalralin.backup.server.db.discovery.StoredProcedureDiscovery;
import com.dalralin.backup.server.db.mysql.MySQLDatabaseConnection;
import com.dalralin.backup.server.db.mysql.info.MySQLStoredProcedure;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class MySQLStoredProcedureDiscovery extends StoredProcedureDiscovery
{
  private static final Logger debugLogger = Logger.getLogger(MySQLStoredProcedureDiscovery.class);
  /**
   * %s is replaced by the escaped name, which sits inside the backticks written into the query.
   */
  protected static final String SHOW_CREATE_PROCEDURE_QUERY = "SHOW CREATE PROCEDURE `%s`";
  
  /**
   * The first argument becomes this object's name, and getName gives it to both queries as the
   * procedure name. MySQLDatabaseDiscovery passes the routine name here.
   */
  public MySQLStoredProcedureDiscovery(String dbName,DatabaseConnection connection){
    super(dbName,connection);
  }

  // Doubles backticks so the name stays a single quoted identifier
  private static String escapeIdentifier(String name){
    // For example, a`b becomes a``b, which MySQL reads back as a`b inside the surrounding
    // backticks. A null name passes through unchanged.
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
      // The procedure name is bound as the only parameter, and any returned row means the
      // procedure exists.
      conn.showProcedureStatusLikePS.setString(1, getName());
      rs = conn.showProcedureStatusLikePS.executeQuery();
      if( rs.next() ){
        return true;
      }else{
        return false;
      }
    }catch(SQLException e){
     throw new DatabaseInstanceException(e,"Errors.DB.stored-procedure-discovery-error");  
    }finally{
      if( rs != null){
        try{ rs.close();}catch(SQLException e){throw new DatabaseInstanceException(e,"Errors.DB.stored-procedure-discovery-error"); }
      }
    }
  }

  @Override
  public void discoverSproc() throws DatabaseInstanceException {
    ResultSet rs = null;
    try{
      MySQLDatabaseConnection conn = ((MySQLDatabaseConnection)getConnection());
      if( !conn.connected()){
        conn.connect();
      }
      // The name is escaped because this query is built as text and not bound as a parameter.
      rs = conn.query(String.format(SHOW_CREATE_PROCEDURE_QUERY, escapeIdentifier(getName())));
      // Each row replaces the stored schema, so the last row is kept. Column 1 goes to the
      // constructor, and column 3 is the create statement in MySQL's SHOW CREATE PROCEDURE output.
      while( rs.next() ){
        MySQLStoredProcedure schema = new MySQLStoredProcedure(rs.getString(1));
        if( debugLogger.isTraceEnabled()){
          debugLogger.trace("Schema: "+rs.getString(3));
        }
        schema.setSchema(rs.getString(3));
        setSchema(schema);
      }
    }catch(SQLException e){
      throw new DatabaseInstanceException(e,"Errors.DB.stored-procedure-discovery-error");  
    }finally{
      if( rs != null){
        try{ rs.close();}catch(SQLException e){throw new DatabaseInstanceException(e,"Errors.DB.stored-procedure-discovery-error"); }
      }
    }
  }

}
