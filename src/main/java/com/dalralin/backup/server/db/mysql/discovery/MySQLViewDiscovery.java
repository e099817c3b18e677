package com.dalralin.backup.server.db.mysql.discovery;

import com.dalralin.backup.server.db.DatabaseConnection;
import com.dalralin.backup.server.db.DatabaseInstanceException;
import com.dalralin.backup.server.db.discovery.ViewDiscovery;
import com.dalralin.backup.server.db.mysql.MySQLDatabaseConnection;
import com.dalralin.backup.server.db.mysql.info.MySQLTableSchema;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Looks up one view by name and reads its CREATE VIEW statement.
 */
public class MySQLViewDiscovery extends ViewDiscovery
{
  /**
   * The name is placed inside backticks, so it must pass through escapeIdentifier first.
   */
  protected static final String SHOW_CREATE_VIEW_QUERY = "SHOW CREATE VIEW `%s`";

  public MySQLViewDiscovery(String viewName,DatabaseConnection connection){
    super(viewName,connection);
  }

  private static String escapeIdentifier(String name){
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
      conn.showTablesLikePS.setString(1, getName());
      rs = conn.showTablesLikePS.executeQuery();
      return rs.next();
    }catch(SQLException e){
      throw new DatabaseInstanceException(e,VIEW_DISCOVERY_ERROR);
    }finally{
      if( rs != null){
        try{ rs.close();}catch(SQLException e){ throw new DatabaseInstanceException(e,VIEW_DISCOVERY_ERROR); }
      }
    }
  }

  @Override
  public void discoverView() throws DatabaseInstanceException {
    ResultSet rs = null;
    try{
      MySQLDatabaseConnection conn = ((MySQLDatabaseConnection)getConnection());
      if( !conn.connected()){
        conn.connect();
      }
      // Columns: View, Create View, character_set_client, collation_connection.
      rs = conn.query(String.format(SHOW_CREATE_VIEW_QUERY, escapeIdentifier(getName())));
      while( rs.next() ){
        MySQLTableSchema schema = new MySQLTableSchema();
        schema.setSchema(rs.getString(2));
        setViewSchema(schema);
      }
    }catch(SQLException e){
      throw new DatabaseInstanceException(e,VIEW_DISCOVERY_ERROR);
    }finally{
      if( rs != null){
        try{ rs.close();}catch(SQLException e){ throw new DatabaseInstanceException(e,VIEW_DISCOVERY_ERROR); }
      }
    }
  }
}
