package com.dalralin.backup.server.om;

import com.dalralin.util.om.Records;
import com.dalralin.util.uuid.UUID;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class UserVolumePermissionsPeer extends Peer
  {
    private static final long serialVersionUID = 1L;
    //
    // Decoded Strings
    //
    private static final String[] decodedStrings;
    
    static
    {
      decodedStrings = new String[] {
        xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars(""))
      };
    }

    private static Logger logger = Logger.getLogger(UserVolumePermissionsPeer.class.getName());
    
    /**
     * Table name
     */
    protected static String TABLE_NAME;
    static
    {
      TABLE_NAME = xorToString(xorToChars(""));
      USER_ID_MOST_COL = xorToString(xorToChars(""));
      USER_ID_LEAST_COL = xorToString(xorToChars(""));
      VOLUME_ID_MOST_COL = xorToString(xorToChars(""));
      VOLUME_ID_LEAST_COL = xorToString(xorToChars(""));
    }
    protected static String USER_ID_MOST_COL;
    protected static String USER_ID_LEAST_COL;
    protected static String VOLUME_ID_MOST_COL;
    protected static String VOLUME_ID_LEAST_COL;
    protected static String USER_ID_MOST;
    protected static String USER_ID_LEAST;
    protected static String VOLUME_ID_MOST;
    protected static String VOLUME_ID_LEAST;
    protected static int numColumns;
    protected static String[] COLUMNS ;
    
    protected static  String WHERE_CLAUSE ;
    
    protected static  String SELECT_PK_WHERE_CLAUSE ;
    
    /**
     * Inserts a new UserVolumePermissions record (w/o checking for existing entries).
     */
    private static String INSERT_STATEMENT ;
    
    /**
     * Updates an existing UserVolumePermissions record (w/o checking for existing entry).
     */
    protected static String UPDATE_STATEMENT;
    
    /**
     * Deletes a UserVolumePermissions record by primary key.
     */
    protected static String DELETE_STATEMENT ;
    
    /**
     * Selects all UserVolumePermissions records.
     */
    protected static String SELECT_STATEMENT;
    
    /**
     * Selects a UserVolumePermissions record by primary key.
     */
    protected static String SELECT_PK_STATEMENT ;
    
    /**
     * Selects UserVolumePermissions records by User.UserID
     */
    protected static String SELECT_ALL_BY_USER_ID_STATEMENT;
    
    /**
     * Selects UserVolumePermissions records by Volume.ID
     */
    protected static String SELECT_ALL_BY_VOLUME_ID_STATEMENT;
    
    /**
     * Selects UserVolumePermissions records by user and volume
     */
    protected static String SELECT_BY_USER_VOLUME_STATEMENT;
    
    /**
     * Deletes all UserVolumePermissions records by User.UserID
     */
    protected static String DELETE_ALL_BY_USER_ID_STATEMENT;
    
    /**
     * Deletes all UserVolumePermissions records by Volume.ID
     */
    protected static String DELETE_ALL_BY_VOLUME_ID_STATEMENT;
    
    static
    {
      USER_ID_MOST = TABLE_NAME + "" + USER_ID_MOST_COL;
      USER_ID_LEAST = TABLE_NAME + "" + USER_ID_LEAST_COL;
      VOLUME_ID_MOST = TABLE_NAME + "" + VOLUME_ID_MOST_COL;
      VOLUME_ID_LEAST = TABLE_NAME + "" + VOLUME_ID_LEAST_COL;
      numColumns = 0;
      COLUMNS = null;
      WHERE_CLAUSE = null;
      SELECT_PK_WHERE_CLAUSE = null;
      INSERT_STATEMENT = null;
      UPDATE_STATEMENT = null;
      DELETE_STATEMENT = null;
      SELECT_STATEMENT = null;
      SELECT_PK_STATEMENT = null;
      SELECT_ALL_BY_USER_ID_STATEMENT = null;
      SELECT_ALL_BY_VOLUME_ID_STATEMENT = null;
      SELECT_BY_USER_VOLUME_STATEMENT = null;
      DELETE_ALL_BY_USER_ID_STATEMENT = null;
      DELETE_ALL_BY_VOLUME_ID_STATEMENT = null;
      setup();
    }
    
    /**
     * Prepares the static SQL statements of this class
     *
     */
    protected static void setup()
    {
      UserVolumePermissionsPeer uvPeer = new UserVolumePermissionsPeer();
      
      COLUMNS = new String[numColumns ]; 
      
      WHERE_CLAUSE = initWhereClause();
      
      SELECT_PK_WHERE_CLAUSE = initSelectPKWhereClause();
      
      UPDATE_STATEMENT = initUpdateStatement( uvPeer ); 
      
      DELETE_STATEMENT = initDeleteStatement( uvPeer );
      
      SELECT_STATEMENT = decodedStrings[21] + TABLE_NAME + "";
      
      INSERT_STATEMENT = decodedStrings[22] + TABLE_NAME + decodedStrings[19];
      
      INSERT_STATEMENT += USER_ID_MOST + decodedStrings[27] + USER_ID_LEAST + decodedStrings[27] + VOLUME_ID_MOST + decodedStrings[27] + VOLUME_ID_LEAST;
      INSERT_STATEMENT += decodedStrings[23]; 
      
      SELECT_PK_STATEMENT = initSelectPKStatement( uvPeer );
      
      StringBuffer selectAllByUserIDStatement = new StringBuffer( SELECT_STATEMENT );
      selectAllByUserIDStatement.append( decodedStrings[26] );
      selectAllByUserIDStatement.append( decodedStrings[19] );
      selectAllByUserIDStatement.append( USER_ID_MOST );
      selectAllByUserIDStatement.append( decodedStrings[4] );
      selectAllByUserIDStatement.append( decodedStrings[20] );
      selectAllByUserIDStatement.append( USER_ID_LEAST );
      selectAllByUserIDStatement.append( decodedStrings[4] );
      selectAllByUserIDStatement.append( decodedStrings[24] ); 
      
      SELECT_ALL_BY_USER_ID_STATEMENT =  selectAllByUserIDStatement.toString();
      
      StringBuffer selectAllByVolumeIDStatement = new StringBuffer( SELECT_STATEMENT );
      selectAllByVolumeIDStatement.append( decodedStrings[26] );
      selectAllByVolumeIDStatement.append( decodedStrings[19] );
      selectAllByVolumeIDStatement.append( VOLUME_ID_MOST );
      selectAllByVolumeIDStatement.append( decodedStrings[4] );
      selectAllByVolumeIDStatement.append( decodedStrings[20] );
      selectAllByVolumeIDStatement.append( VOLUME_ID_LEAST );
      selectAllByVolumeIDStatement.append( decodedStrings[4] );
      selectAllByVolumeIDStatement.append( decodedStrings[24] );
      
      SELECT_ALL_BY_VOLUME_ID_STATEMENT = selectAllByVolumeIDStatement.toString();
      
      StringBuffer deleteAllByUserStmt = new StringBuffer( decodedStrings[25] );
      deleteAllByUserStmt.append( TABLE_NAME );
      deleteAllByUserStmt.append( decodedStrings[26] );
      deleteAllByUserStmt.append( decodedStrings[19] );
      deleteAllByUserStmt.append( USER_ID_MOST );
      deleteAllByUserStmt.append( decodedStrings[4] );
      deleteAllByUserStmt.append( decodedStrings[20] );
      deleteAllByUserStmt.append( USER_ID_LEAST );
      deleteAllByUserStmt.append( decodedStrings[4] );
      deleteAllByUserStmt.append( decodedStrings[24] );
      
      DELETE_ALL_BY_USER_ID_STATEMENT = deleteAllByUserStmt.toString();
      
      StringBuffer deleteAllByVolumeStmt = new StringBuffer( decodedStrings[25] );
      deleteAllByVolumeStmt.append( TABLE_NAME );
      deleteAllByVolumeStmt.append( decodedStrings[26] );
      deleteAllByVolumeStmt.append( decodedStrings[19] );
      deleteAllByVolumeStmt.append( VOLUME_ID_MOST );
      deleteAllByVolumeStmt.append( decodedStrings[4] );
      deleteAllByVolumeStmt.append( decodedStrings[20] );
      deleteAllByVolumeStmt.append( VOLUME_ID_LEAST );
      deleteAllByVolumeStmt.append( decodedStrings[4] );
      deleteAllByVolumeStmt.append( decodedStrings[24] );
      
      DELETE_ALL_BY_VOLUME_ID_STATEMENT = deleteAllByVolumeStmt.toString();
   }
    
  /**
   * initializes the SELECT_PK_WHERE_CLAUSE static class member variable
   * 
   * called from the setup method in this class
   * 
   * @return the WHERE clause for any DELETE or SELECT based on
   * primary key
   */
   protected static String initSelectPKWhereClause()
   {
     StringBuffer pkWhereClause = new StringBuffer( decodedStrings[3] );
      
     pkWhereClause.append( USER_ID_MOST );
     pkWhereClause.append( decodedStrings[5] );
     pkWhereClause.append( USER_ID_LEAST );
     pkWhereClause.append( decodedStrings[5] );
     pkWhereClause.append( VOLUME_ID_MOST );
     pkWhereClause.append( decodedStrings[5] );
     pkWhereClause.append( VOLUME_ID_LEAST );
     pkWhereClause.append( decodedStrings[4] );
     pkWhereClause.append( "" );
     
     return pkWhereClause.toString();
   }
    
   
    /**
     * initializes the WHERE_CLAUSE static class member variable
     * 
     * called from the setup method in this class
     * 
     * @return the WHERE clause for any DELETE or SELECT based on
     * primary key
     */
    protected static String initWhereClause()
    {
      StringBuffer pkWhereClause = new StringBuffer( decodedStrings[3] );
      
      pkWhereClause.append( USER_ID_MOST );
      pkWhereClause.append( decodedStrings[5] );
      pkWhereClause.append( USER_ID_LEAST );
      pkWhereClause.append( decodedStrings[5] );
      pkWhereClause.append( VOLUME_ID_MOST );
      pkWhereClause.append( decodedStrings[5] );
      pkWhereClause.append( VOLUME_ID_LEAST );
      pkWhereClause.append( decodedStrings[12] );
      
      return pkWhereClause.toString();
    }
    
    //
    // Instance Methods
    //

    @Override
    protected BaseObject newObject()
      {
        return new UserVolumePermissions( null, null );
      }
    

  /**
   * selects all UserVolumePermissions records by volume ID
   * 
   * @param volume
   * @return records of all UserVolumePermissions objects that match the volume ID
   * @throws OMException thrown if the SQL select statement cannot execute
   *          
   */
  public static Records doGetByVolume(Volume volume, int start, int count) throws OMException, OMNotFoundException
  {
    return doGetByVolume(volume.getVolumeID(), start, count);
  }
  
  /**
   * selects all UserVolumePermissions records by Volume.ID
   * 
   * @param volumeID 
   * @return records of all UserVolumePermissions objects that match the volume ID
   * @throws OMException thrown if the SQL select statement cannot execute
   *          
   */
  public static Records doGetByVolume(UUID volumeID, int start, int count) throws OMException, OMNotFoundException
  {
    Connection connection = null;
    Records result = null;
    try 
    {
      connection = DataEngine.getEmbeddedConnection();

      result = doGetByVolume(volumeID, connection, start, count);
      
    } catch ( SQLException e) {
      throw new OMException(decodedStrings[9], e );
    } finally {
      closeConnection(connection);
    }

    return result;
  }
  
  
  /**
   * selects all UserVolumePermissions records by Volume.ID
   * 
   * @param volumeID
   * @param connection
   * @return records of all UserVolumePermissions objects that match the volume ID
   * @throws OMException thrown if the SQL select statement cannot execute
   *          
   */
  public static Records doGetByVolume( UUID volumeID, Connection connection, int start, int count
                                     ) throws OMException, OMNotFoundException
  {
    Records result = null; 
    PreparedStatement stmt = null;
    
    try
    {
      stmt = Peer.prepareSelectStatement ( connection, SELECT_ALL_BY_VOLUME_ID_STATEMENT );
      
      stmt.setLong( 1, volumeID.getMostSignificantBits() );
      stmt.setLong( 2, volumeID.getLeastSignificantBits() );
      
      result = _doMultipleSelect( new UserVolumePermissionsPeer(), stmt, start, count );
      
    }catch ( SQLException e) {
        throw new OMException(decodedStrings[13], e );
    } finally {
        closePreparedStmt( stmt );
      }
      return result;
  }

  
  /**
   * selects all UserVolumePermissions records by User ID
   * 
   * @param user 
   * @return records of all UserVolumePermissions objects that match the user ID
   * @throws OMException thrown if the SQL select statement cannot execute
   *          
   */
  public static Records doGetByUser( User user, int start, int count) throws OMException, OMNotFoundException
  {
    return doGetByUser( user.getUserID(), start, count );
  }  
  
  /**
   * selects all UserVolumePermissions records by User ID
   * 
   * @param userID 
   * @return records of all UserVolumePermissions objects that match the user ID
   * @throws OMException thrown if the SQL select statement cannot execute
   *          
   */
  public static Records doGetByUser( UUID userID, int start, int count) throws OMException, OMNotFoundException
  {
    Connection connection = null;
    Records result = null;
    try 
    {
      connection = DataEngine.getEmbeddedConnection();

      result = doGetByUser(userID, connection, start, count );
      
    } catch ( SQLException e) {
      throw new OMException(decodedStrings[9], e );
    } finally {
      closeConnection(connection);
    }

    return result;
  }
  

  /**
   * selects all UserVolumePermissions records by User ID
   * 
   * @param userID
   * @param connection
   * @return records of all UserVolumePermissions objects that match the user ID
   * @throws OMException thrown if the SQL select statement cannot execute
   *          
   */
  public static Records doGetByUser( UUID userID, Connection connection, int start, int count) 
                                   throws OMException, OMNotFoundException
  {
    Records result = null; 
    
    PreparedStatement stmt = null;
    
    try
    {
      stmt = Peer.prepareSelectStatement ( connection, SELECT_ALL_BY_USER_ID_STATEMENT );
      
      stmt.setLong( 1, userID.getMostSignificantBits() );
      stmt.setLong( 2, userID.getLeastSignificantBits() );
      
      result = _doMultipleSelect( new UserVolumePermissionsPeer(), stmt, start, count );
      
    }catch ( SQLException e) {
        throw new OMException(decodedStrings[8], e );
    } finally {
        closePreparedStmt( stmt );
      }
      return result;
  }
  

  /**
   * selects a {@link UserVolumePermissions} object from the database
   * 
   * @param user to search for
   * @param volume to search for
   * @return A populated version of the {@link UserVolumePermissions}
   * @throws OMException thrown if there is a problem selecting the table
   * @throws OMNotFoundException thrown if there are no records to return  
   */
  public static UserVolumePermissions doGetByUserVolume( User user, Volume volume) throws OMException, OMNotFoundException
  {
    return doGetByPK( user.getUserID(), volume.getVolumeID() );
  }
  
  /**
   * selects a UserVolumePermissions Object from the database
   * 
   * @param userID 
   * @param volumeID to search for
   * @return the {@link UserVolumePermissions}
   * @throws OMException thrown if there is a problem selecting the table
   * @throws OMNotFoundException thrown if there are no records to return  
   */
  public static UserVolumePermissions doGetByPK( UUID userID, UUID volumeID ) 
                                               throws OMException, OMNotFoundException
  {
    Connection connection = null;
    UserVolumePermissions result = null;
    try 
    {
      connection = DataEngine.getEmbeddedConnection();

      result = doGetByPK(userID, volumeID, connection );
      
    } catch ( SQLException e) {
      throw new OMException(decodedStrings[9], e );
    } finally {
      closeConnection(connection);
    }

    return result;
  }
  
  
  /**
   *  selects the UserVolumePermissions object from the database
   * 
   * @param userID
   * @param volumeID to search for
   * @param connection
   * @return A populated version of the UserVolumePermissions
   * @throws OMException thrown if there is a problem selecting the table
   * @throws OMNotFoundException thrown if there are no records to return  
   */
  public static UserVolumePermissions doGetByPK( UUID userID, UUID volumeID, Connection connection ) throws OMException, OMNotFoundException
  {
    PreparedStatement stmt = null;
    UserVolumePermissions result = null;
    
    try
    {
      if(logger.isDebugEnabled())
      {
        logger.debug( decodedStrings[6] + SELECT_PK_STATEMENT );
      }
      
      stmt = Peer.prepareSelectStatement ( connection, SELECT_PK_STATEMENT );
      result = doGetByPKPS( userID, volumeID, stmt );    
    }catch ( SQLException e) {
      throw new OMException(decodedStrings[7], e );
    } finally {
      closePreparedStmt( stmt );
    }
    return result;
  }
  
  /**
   * private method for {@link UserVolumePermissionsPeer#doGetByPK(UUID, UUID, Connection)}
   * 
   * @param userID
   * @param volumeID to search for
   * @param stmt 
   * @return The populated {@link UserVolumePermissions} 
   * @throws OMException thrown if there is a problem selecting the table
   * @throws OMNotFoundException thrown if there are no records to return  
   */
  private static UserVolumePermissions doGetByPKPS( UUID userID, UUID volumeID, PreparedStatement stmt ) 
                                                  throws OMException, OMNotFoundException
  {
    UserVolumePermissions result = new UserVolumePermissions( new User(userID), new Volume(volumeID));

    if(logger.isDebugEnabled())
    {
      logger.debug( decodedStrings[17] + userID.toString() + decodedStrings[16] + volumeID.toString() + "" );  
    }
      
    try
    {
      result.getPeer().psSetPK( result, stmt );
      _doSelect( result, stmt );
    }catch ( SQLException e) {
      throw new OMException( decodedStrings[18], e );
    }
    
    return result;
  }

  
  /**
   * Deletes all UserVolumePermissions records that match the passed volume ID
   * 
   * @param volumeID 
   * @return the number of rows affected
   * @throws OMException thrown if there is a problem with the delete statement 
   */
  public static int doDeleteAllByVolume( UUID volumeID ) throws OMException
  {
    Connection connection = null;
    int result = 0;
    
    try 
    {
      connection = DataEngine.getEmbeddedConnection();

      result = doDeleteAllByVolume(volumeID, connection);
      
    } catch ( SQLException e) {
        throw new OMException(decodedStrings[14], e );
    } finally {
      commitAndCloseConnection( connection );
    }

      return result;
  }
  
  
  /**
   * Deletes all UserVolumePermissions records that match the passed volume ID
   * 
   * @param volumeID UUID
   * @param connection 
   * @return the number of rows affected
   * @throws OMException thrown if there is a problem with the delete statement 
   */
  public static int doDeleteAllByVolume( UUID volumeID, Connection connection) throws OMException
  {
    PreparedStatement stmt = null;
    int result = 0;
    
    try
    {
      stmt = Peer.prepareSelectStatement( connection, DELETE_ALL_BY_VOLUME_ID_STATEMENT );
      
      stmt.setLong( 1, volumeID.getMostSignificantBits() );
      stmt.setLong( 2, volumeID.getLeastSignificantBits() );
      
      result = stmt.executeUpdate();
      
    }catch ( SQLException e) {
      throw new OMException(decodedStrings[15], e );
    } finally {
      closePreparedStmt( stmt );
    }
    return result;
  }
  
  
  /**
   * Deletes all UserVolumePermissions records that match the passed user ID
   * 
   * @param userID 
   * @return The number of rows affected
   * @throws OMException thrown if there is a problem deleting records 
   */
  public static int doDeleteAllByUser( UUID userID ) throws OMException
  {
    Connection connection = null;
    int result = 0;
    
    try 
    {
      connection = DataEngine.getEmbeddedConnection();

      result = doDeleteAllByUser( userID, connection );
      
    } catch ( SQLException e) {
        throw new OMException(decodedStrings[10], e );
    } finally {
      commitAndCloseConnection( connection );
    }

      return result;
  }
  
  
  /**
   * Deletes all UserVolumePermissions records that match the passed user ID
   * 
   * @param userID 
   * @param connection 
   * @return the number of rows affected
   * @throws OMException thrown if there is a problem with the delete statement 
   */
  public static int doDeleteAllByUser( UUID userID, Connection connection) throws OMException
  {
    PreparedStatement stmt = null;
    int result = 0;
    
    try
    {
      stmt = Peer.prepareSelectStatement( connection, DELETE_ALL_BY_USER_ID_STATEMENT );
      
      stmt.setLong( 1, userID.getMostSignificantBits() );
      stmt.setLong( 2, userID.getLeastSignificantBits() );
      
      result = stmt.executeUpdate();
      
    }catch ( SQLException e) {
      throw new OMException(decodedStrings[11], e );
    } finally {
      closePreparedStmt( stmt );
    }
    return result;
  }
  
  
  /**
   * populates the given {@link PreparedStatement} that 
   * corresponds to the arrays in this class.
   * 
   * @param obj a populated UserVolumePermissions used for input
   * @param stmt the {@link PreparedStatement}
   * @throws SQLException if a parameter cannot be set
   *      
   */
  @Override
  protected void obj2Statement( BaseObject obj, PreparedStatement stmt ) throws SQLException
  {
    BaseUserVolumePermissions pObj = (BaseUserVolumePermissions) obj;

    stmt.setLong(1, pObj.getUser().getUserID().getMostSignificantBits() );
    stmt.setLong(2, pObj.getUser().getUserID().getLeastSignificantBits() );
    
    stmt.setLong(3, pObj.getVolume().getVolumeID().getMostSignificantBits() );
    stmt.setLong(4, pObj.getVolume().getVolumeID().getLeastSignificantBits() );
  }

  /**
   * populates the given base object that 
   * corresponds to a database row
   *
   * @param obj The {@link BaseObject} to populate
   * @param rs a {@link ResultSet} that has a row available
   * @throws OMException if the referenced user or volume cannot be found
   * 
   * @throws SQLException if a problem reading the result set occurs
   */
  @Override
  protected void rs2Obj( BaseObject obj, ResultSet rs )
                       throws OMException,
                              SQLException
  {
    BaseUserVolumePermissions uvObj = ( BaseUserVolumePermissions )obj;

    User user = new User( new UUID() ); 
    Volume volume = new Volume( new UUID() );

        long mostBits = rs.getLong( USER_ID_MOST_COL ); 
        long leastBits = rs.getLong( USER_ID_LEAST_COL );
  
        UUID userID = new UUID( mostBits, leastBits );

        try
        {
          user = UserPeer.doGetByPK(userID);
          
        }catch ( OMNotFoundException onfe )
        {
          throw new OMException( decodedStrings[1], onfe ); 
        }
        
        uvObj.setUser(user);
        
        mostBits = rs.getLong( VOLUME_ID_MOST_COL );
        leastBits = rs.getLong( VOLUME_ID_LEAST_COL );
        
        UUID volumeID = new UUID( mostBits, leastBits );

        try
        {
          volume = VolumePeer.doGetByPK(volumeID);
          
        }catch ( OMNotFoundException onfe ) 
        {
          throw new OMException( decodedStrings[0], onfe ); 
        }
            
        uvObj.setVolume(volume);
        
        markObjectSaved( obj );
   }
  
  
 /**
  * Sets the primary key of the provided object on the given prepared statement.
  * 
  * @param obj
  *            An {@link Object} to set
  * @param stmt
  *            A {@link PreparedStatement} onto which the object will be set
  * 
  * @throws SQLException
  *             If there is an error setting the fields on the statement
  */
  @Override
  protected void psSetPK( BaseObject obj, PreparedStatement stmt )
                         throws SQLException
  {
    BaseUserVolumePermissions uvObj = (BaseUserVolumePermissions)obj; 
    
    stmt.setLong( 1, uvObj.getUser().getUserID().getMostSignificantBits() );
    stmt.setLong( 2, uvObj.getUser().getUserID().getLeastSignificantBits() );
    
    stmt.setLong( 3, uvObj.getVolume().getVolumeID().getMostSignificantBits() );
    stmt.setLong( 4, uvObj.getVolume().getVolumeID().getLeastSignificantBits() );
  }
  

  /**
   * @returns Returns the COLUMNS.
   */
  @Override
  protected String[] getCOLUMNS()
    {
      return COLUMNS;
    }
  

  /**
   * @returns Returns the DATABASE_NAME.
   */
  @Override
  protected String getDATABASE_NAME()
    {
      return DATABASE_NAME;
    }
  

  /**
   * @returns Returns the DELETE_STATEMENT.
   */
  @Override
  protected String getDELETE_STATEMENT()
    {
      return DELETE_STATEMENT;
    }
  

  /**
   * @returns Returns the INSERT_STATEMENT.
   */
  @Override
  protected String getINSERT_STATEMENT()
    {
      return INSERT_STATEMENT;
    }
  

  /**
   * @returns Returns the numColumns.
   */
  @Override
  protected int getNumColumns()
    {
      return numColumns;
    }
  

  /**
   * @returns Returns the PRIMARYKEY.
   */
  @Override
  protected String getPRIMARYKEY()
    {
      return PRIMARYKEY;
    }
  

  /**
   * @returns Returns the SELECT_PK_STATEMENT.
   */
  @Override
  protected String getSELECT_PK_STATEMENT()
    {
      return SELECT_PK_STATEMENT;
    }
  

  /**
   * @returns Returns the SELECT_STATEMENT.
   */
  @Override
  protected String getSELECT_STATEMENT()
    {
      return SELECT_STATEMENT;
    }
  

  /**
   * @returns Returns the TABLE_NAME.
   */
  @Override
  protected String getTABLE_NAME()
    {
      return TABLE_NAME;
    }
  

  /**
   * @returns Returns the UPDATE_STATEMENT.
   */
  @Override
  protected String getUPDATE_STATEMENT()
    {
      return UPDATE_STATEMENT;
    }
  
  
  /**
   * @returns Returns the WHERE_CLAUSE.
   */
  @Override
  protected String getWHERE_CLAUSE()
    {
      return WHERE_CLAUSE;
    }
  
  
  /**
   * @returns Returns the SELECT_PK_WHERE_CLAUSE.
   */
  @Override
  protected String getSELECT_PK_WHERE_CLAUSE()
    {
      return SELECT_PK_WHERE_CLAUSE;
    }
  
  /**
   * inserts an object with the given statement
   * and marks it as saved
   *
   * @param obj
   * @param stmt
   * @throws OMException
   */
  @Override
  protected void _doInsertPS( BaseObject obj, PreparedStatement stmt )
                              throws OMException
    {
      BaseUserVolumePermissions nbrp = (BaseUserVolumePermissions) obj;    

      try
      {
        obj2Statement( nbrp, stmt );
        stmt.executeUpdate();
        
      }catch ( SQLException sqle ) {
        throw new OMException( decodedStrings[2], sqle ); 
      }

      markObjectSaved( obj );
    }
   
   // first decoding step: single-character input has its only char xored with 0x7C
   private static char[] xorToChars(String s){char[] r=s.toCharArray();int l;do{l=r.length;if(l>=2){return r;}}while(l==0);r[0]^=0x7C;return r;}
   
   // second decoding step: every char xored with a five-byte repeating key
   private static String xorToString(char[] r){int l,m=0;do{switch(m%5){case 0:l=0x35;break;case 1:l=0x54;break;case 2:l=0x6C;break;case 3:l=0x60;break;default:l=0x7C;break;}r[m]=(char)(r[m]^l);m++;}while(m<r.length);return new String(r).intern();}
}
