/*
 * Maps volume rows in the database to and from Volume objects, and runs volume-level queries and
 * updates on the embedded database. At class load, a static block turns the encoded literals into
 * SQL text fragments and column names, then `setup()` joins them into every statement string the
 * methods use. Most operations come in two forms. One form borrows an embedded connection, calls
 * the form that takes a `Connection`, and closes that connection; the `Connection` form prepares,
 * binds and runs one statement and leaves the connection to its caller. Rows are turned into
 * objects by `rs2Obj`, objects are written through `obj2Statement`, and primary keys are bound by
 * `psSetPK`, all as two long halves of a UUID.
 */
package com.dalralin.backup.server.om;

import com.dalralin.backup.server.filelayer.quota.Quota;
import com.dalralin.util.om.Records;
import com.dalralin.util.uuid.UUID;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * 
 * @see com.dalralin.backup.server.om.Volume
 */
public class VolumePeer
	extends Peer
{
	
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	/**
	 * Created inside the static block, after the fragment array is filled and before `setup()`
	 * runs, so every method below may use it without a null check.
	 */
	private static Logger logger;
	
	/**
	 * Bare column names, set by the second decode loop in this exact order. `rs2Obj` and the usage
	 * methods read result columns by these unqualified names.
	 */
	protected static String TABLE_NAME;
	protected static String VOLUME_NAME_COL;
	protected static String VOLUME_ID_MOST_COL;
	protected static String VOLUME_ID_LEAST_COL;
	protected static String QUOTA_COL;
	protected static String DISK_USAGE_COL;
	protected static String MAX_LINUX_HOSTS_COL;
	protected static String MAX_LINUX_CP_HOSTS_COL;
	protected static String MAX_WINDOWS_HOSTS_COL;
	protected static String MAX_CDP_FOR_MYSQL_ADDONS_COL;
	protected static String MAX_ARCHIVING_ADDONS_COL;
	protected static String STORAGE_POOL_ID_MOST_COL;
	protected static String STORAGE_POOL_ID_LEAST_COL;
	protected static String FLAGS_COL;
	
	/**
	 * Each of these joins `TABLE_NAME` to the matching bare column name. They are used wherever
	 * statement text, `COLUMNS` or another peer's query must name a column together with its
	 * table.
	 */
	protected static String VOLUME_NAME;
	protected static String VOLUME_ID_MOST;
	protected static String VOLUME_ID_LEAST;
	protected static String QUOTA;
	protected static String DISK_USAGE;
	protected static String MAX_LINUX_HOSTS;
	protected static String MAX_LINUX_CP_HOSTS;
	protected static String MAX_WINDOWS_HOSTS;
	protected static String MAX_CDP_FOR_MYSQL_ADDONS;
	protected static String MAX_ARCHIVING_ADDONS;
	protected static String STORAGE_POOL_ID_MOST;
	protected static String STORAGE_POOL_ID_LEAST;
	protected static String FLAGS;
	
	/**
	 * Number of entries in `COLUMNS`. It is set to 11, which leaves out the two volume-id halves,
	 * so it must change together with the array filled in `setup()`.
	 */
	protected static int numColumns;
	
	/**
	 * Ordered list of qualified data columns, from volume name to flags, in the same order as
	 * parameters 1 to 11 of the insert that `obj2Statement` binds.
	 */
	protected static String[] COLUMNS;
	protected static String WHERE_CLAUSE;
	protected static String SELECT_PK_WHERE_CLAUSE;
	/**
	 * The only statement field that is private. Subclasses reach it through
	 * `getINSERT_STATEMENT()`.
	 */
	private static String INSERT_STATEMENT;
	protected static String UPDATE_STATEMENT;
	protected static String DELETE_STATEMENT;
	protected static String SELECT_STATEMENT;
	protected static String SELECT_PK_STATEMENT;
	protected static String SELECT_ALL_ORDER_BY_NAME_STATEMENT;
	protected static String SELECT_ALL_STORAGE_POOL_ID_STATEMENT; 
	protected static String SELECT_VOLUME_NAME_STATEMENT;
	protected static String SELECT_ALL_BY_USER_STATEMENT;
	protected static String LOAD_USAGE_AND_QUOTA_STATEMENT;
	protected static String CHANGE_USAGE_STATEMENT;
	protected static String SYNC_DISK_USAGE_WITH_HOSTS_STATEMENT;
	protected static String SUM_DISK_USAGE_ALL_VOLUMES_STATEMENT;
	protected static String CONVERT_MAX_LINUX_CONTROL_PANEL_HOSTS_STATEMENT;
	
	/**
	 * Set to an empty string before `setup()` runs and rebuilt there. `doGetByVolumesFilter`
	 * copies it into a fresh buffer on each call, so the shared value is never changed after class
	 * load.
	 */
	protected static String OPTIMIZED_FILTER_SELECT_STATEMENT;
	/**
	 * The 59 decoded text fragments, addressed by fixed index throughout `setup()`, the filter
	 * query and the error and debug messages. Reordering the decode cases shifts every index.
	 */
	private static String[] decodedStrings;
	

	static {
        // Temporary array that receives one decoded fragment per pass of the loop below. It is
        // only published to `decodedStrings` once slot 58 is filled.
        String[] strings = new String[59];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int state = -1;
        // Each pass decodes the current encoded literal through `xorToChars` and then
        // `xorToString`, stores the result at `index`, and advances both `index` and `state` by
        // one. State -1 writes slot 0, state 0 writes slot 1, and so on up to state 57, which
        // writes slot 58.
        decodeLoop:do {
            String decoded = VolumePeer.xorToString(VolumePeer.xorToChars(encoded));
            switch (state ) {
                // First pass. The result lands in slot 0, then the loop continues with slot 1 and
                // the next literal.
                case -1: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 1;
                    encoded = "";
                    state +=1;
                    continue decodeLoop;
                }
                case 0: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 2;
                    encoded = "";
                    state+= 1;
                    continue decodeLoop;
                }
                case 1: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 3;
                    encoded = "";
                    state+= 1;
                    continue decodeLoop;
                }
                case 2: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 4;
                    encoded = "";
                    state +=1;
                    continue decodeLoop;
                }
                case 3: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 5;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 4: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 6;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 5: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 7;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 6: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 8;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 7: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 9;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 8: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 10;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 9: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 11;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 10: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 12;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 11: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 13;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 12: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 14;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 13: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 15;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 14: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 16;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 15: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 17;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 16: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 18;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 17: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 19;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 18: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 20;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 19: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 21;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 20: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 22;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 21: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 23;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 22: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 24;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 23: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 25;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 24: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 26;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 25: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 27;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 26: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 28;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 27: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 29;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 28: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 30;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 29: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 31;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 30: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 32;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 31: {
                    target[index] = decoded;
                    target = strings;

                	index = 33;
                	encoded = "";
                	state += 1;
                	continue decodeLoop;
                }
            	case 32: {
                	target[index] = decoded;
                	target = strings;
                	
                	index = 34;
                	encoded = "";
                	state += 1;
                	continue decodeLoop;
                }
                case 33: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 35;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 34: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 36;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 35: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 37;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 36: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 38;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 37: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 39;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 38: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 40;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 39: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 41;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 40: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 42;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 41: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 43;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 42: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 44;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 43: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 45;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 44: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 46;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 45: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 47;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 46: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 48;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 47: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 49;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 48: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 50;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 49: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 51;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 50: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 52;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 51: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 53;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 52: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 54;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 53: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 55;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 54: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 56;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 55: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 57;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                case 56: {
                    target[index] = decoded;
                    target = strings;
                    
                    index = 58;
                    encoded = "";
                    state+=1;
                    continue decodeLoop;
                }
                // Last fragment slot. From here the filled array becomes visible as
                // `decodedStrings`, the logger is created, and a second decode loop fills the
                // table and column names. The order matters, because `setup()` reads all three.
                case 57: {
                    target[index] = decoded;
                    decodedStrings = strings;
                    
                    logger = Logger.getLogger(VolumePeer.class.getName());
                    
                    String encodedColumn = "";
                    int columnState = -1;
                    // Same decode scheme as the outer loop, but each state assigns a named static
                    // field instead of an array slot. State -1 gives the table name, states 0 to
                    // 12 give the thirteen column names.
                    while (true) {
                        String decodedColumn = VolumePeer.xorToString(VolumePeer.xorToChars(encodedColumn));
                        switch (columnState) {
                            case -1: {
                                TABLE_NAME = decodedColumn;
                                encodedColumn = "";
                                columnState+=1;
                                continue;
                            }
                            case 0: {
                                VOLUME_NAME_COL = decodedColumn;
                                encodedColumn = "";
                                columnState+=1;
                                continue;
                            }
                            case 1: {
                                VOLUME_ID_MOST_COL = decodedColumn;
                                encodedColumn = "";
                                columnState+=1;
                                continue;
                            }
                            case 2: {
                                VOLUME_ID_LEAST_COL = decodedColumn;
                                encodedColumn = "";
                                columnState += 1;
                                continue;
                            }
                            case 3: {
                                QUOTA_COL = decodedColumn;
                                encodedColumn = "";
                                columnState += 1;
                                continue;
                            }
                            case 4: {
                                DISK_USAGE_COL = decodedColumn;
                                encodedColumn = "";
                                columnState += 1;
                                continue;
                            }
                            case 5: {
                                MAX_LINUX_HOSTS_COL = decodedColumn;
                                encodedColumn = "";
                                columnState += 1;
                                continue;
                            }
                            case 6: {
                                MAX_LINUX_CP_HOSTS_COL = decodedColumn;
                                encodedColumn = "";
                                columnState += 1;
                                continue;
                            }
                            case 7: {
                            	MAX_WINDOWS_HOSTS_COL = decodedColumn;
                                encodedColumn = "";
                                columnState += 1;
                                continue;
                            }
                            case 8: {
                            	MAX_CDP_FOR_MYSQL_ADDONS_COL = decodedColumn;
                                encodedColumn = "";
                                columnState += 1;
                                continue;
                            }
                            case 9: {
                            	MAX_ARCHIVING_ADDONS_COL = decodedColumn;
                                encodedColumn = "";
                                columnState += 1;
                                continue;
                            }
                            case 10: {
                                STORAGE_POOL_ID_MOST_COL = decodedColumn;
                                encodedColumn = "";
                                columnState += 1;
                                continue;
                            }
                            case 11: {
                                STORAGE_POOL_ID_LEAST_COL = decodedColumn;
                                encodedColumn = "";
                                columnState += 1;
                                continue;
                            }
                            // The last column name is decoded, so all the inputs for the qualified
                            // names and statements now exist.
                            case 12: {
                                FLAGS_COL = decodedColumn;
                                
                                // Qualified names must be built after `TABLE_NAME` and every bare
                                // column are set; building any of them earlier would bake a null
                                // into the string.
                                VOLUME_NAME = TABLE_NAME + "" + VOLUME_NAME_COL;
                                VOLUME_ID_MOST = TABLE_NAME + "" + VOLUME_ID_MOST_COL;
                                VOLUME_ID_LEAST = TABLE_NAME + "" + VOLUME_ID_LEAST_COL;
                                QUOTA = TABLE_NAME + "" + QUOTA_COL;
                                DISK_USAGE = TABLE_NAME + "" + DISK_USAGE_COL;
                                MAX_LINUX_HOSTS = TABLE_NAME + "" + MAX_LINUX_HOSTS_COL;
                                MAX_LINUX_CP_HOSTS = TABLE_NAME + "" + MAX_LINUX_CP_HOSTS_COL;
                                MAX_WINDOWS_HOSTS = TABLE_NAME + "" + MAX_WINDOWS_HOSTS_COL;
                                MAX_CDP_FOR_MYSQL_ADDONS = TABLE_NAME + "" + MAX_CDP_FOR_MYSQL_ADDONS_COL;
                                MAX_ARCHIVING_ADDONS = TABLE_NAME + "" + MAX_ARCHIVING_ADDONS_COL;
                                STORAGE_POOL_ID_MOST = TABLE_NAME + "" + STORAGE_POOL_ID_MOST_COL;
                                STORAGE_POOL_ID_LEAST = TABLE_NAME + "" + STORAGE_POOL_ID_LEAST_COL;
                                
                                FLAGS = TABLE_NAME + "" + FLAGS_COL;
                                
                                // Matches the 11 slots `setup()` fills in `COLUMNS`.
                                numColumns = 11;
                                
                                // Every statement field is reset here and then assigned again by
                                // `setup()` on the next line.
                                COLUMNS = null;
                                WHERE_CLAUSE = null;
                                SELECT_PK_WHERE_CLAUSE = null;
                                INSERT_STATEMENT = null;
                                UPDATE_STATEMENT = null;
                                DELETE_STATEMENT = null;
                                SELECT_STATEMENT = null;
                                SELECT_PK_STATEMENT = null;
                                SELECT_ALL_ORDER_BY_NAME_STATEMENT = null;
                                SELECT_ALL_STORAGE_POOL_ID_STATEMENT = null;
                                SELECT_VOLUME_NAME_STATEMENT = null;
                                SELECT_ALL_BY_USER_STATEMENT = null;
                                LOAD_USAGE_AND_QUOTA_STATEMENT = null;
                                CHANGE_USAGE_STATEMENT = null;
                                SYNC_DISK_USAGE_WITH_HOSTS_STATEMENT = null;
                                SUM_DISK_USAGE_ALL_VOLUMES_STATEMENT = null;
                                CONVERT_MAX_LINUX_CONTROL_PANEL_HOSTS_STATEMENT = null;
                                OPTIMIZED_FILTER_SELECT_STATEMENT = "";
                                // The labeled break leaves both the inner `while` and the outer
                                // `do` loop, which ends class initialisation once `setup()` has
                                // returned.
                                VolumePeer.setup();
                                break decodeLoop;
                            }
                        }
                    }
                }
            }
        } while (true);
    }
	
	
	/**
	 * Builds `COLUMNS`, the where clauses and every statement string from the decoded fragments,
	 * the qualified names of this table, and static fields of `StoragePoolPeer`,
	 * `UserVolumePermissionsPeer` and `HostPeer`. Reading those fields initialises those classes,
	 * if not yet done, while this class is still initialising. It must run after both decode loops
	 * and before any query method is called.
	 */
	protected static void setup() {
	    
	    Volume vol = null;
        // A throwaway peer, passed to the inherited `init…Statement` helpers that build update,
        // delete and primary-key select text for an instance.
        VolumePeer instance = new VolumePeer();
	
	    // The index order here defines the parameter order of the insert text and of
	    // `obj2Statement`; change all three together.
	    COLUMNS = new String[numColumns];
	    COLUMNS[0] = VOLUME_NAME;
	    COLUMNS[1] = QUOTA;
	    COLUMNS[2] = DISK_USAGE;
	    COLUMNS[3] = MAX_LINUX_HOSTS;
	    COLUMNS[4] = MAX_LINUX_CP_HOSTS;
	    COLUMNS[5] = MAX_WINDOWS_HOSTS;
	    COLUMNS[6] = MAX_CDP_FOR_MYSQL_ADDONS;
	    COLUMNS[7] = MAX_ARCHIVING_ADDONS;
	    COLUMNS[8] = STORAGE_POOL_ID_MOST;
	    COLUMNS[9] = STORAGE_POOL_ID_LEAST;
	    COLUMNS[10] = FLAGS;
	    // Both clauses are built by identical steps below, so they currently hold the same text:
	    // the two volume-id halves, each followed by the same fragment.
	    WHERE_CLAUSE = initWhereClause();
	    SELECT_PK_WHERE_CLAUSE =  initSelectPKWhereClause();
	    UPDATE_STATEMENT = initUpdateStatement(instance);
	    DELETE_STATEMENT = initDeleteStatement(instance);
	    // Base select on this table alone. The "order by name", storage-pool and by-user
	    // statements all extend this text.
	    SELECT_STATEMENT = decodedStrings[30] + TABLE_NAME;
	    
	    // Lists the 11 `COLUMNS` entries and then the two volume-id halves, each followed by the
	    // same separator fragment. That makes 13 columns, matching positions 1 to 13 in
	    // `obj2Statement`: name first, volume-id least significant half last.
	    INSERT_STATEMENT = decodedStrings[37]
        + TABLE_NAME 
        + decodedStrings[26]
        + VOLUME_NAME + decodedStrings[48]
        + QUOTA + decodedStrings[48]
        + DISK_USAGE + decodedStrings[48]
        + MAX_LINUX_HOSTS + decodedStrings[48]
        + MAX_LINUX_CP_HOSTS + decodedStrings[48]
        + MAX_WINDOWS_HOSTS + decodedStrings[48]
        + MAX_CDP_FOR_MYSQL_ADDONS + decodedStrings[48]
        + MAX_ARCHIVING_ADDONS + decodedStrings[48]
        + STORAGE_POOL_ID_MOST + decodedStrings[48]
        + STORAGE_POOL_ID_LEAST + decodedStrings[48]
        + FLAGS + decodedStrings[48]
        + VOLUME_ID_MOST + decodedStrings[48]
        + VOLUME_ID_LEAST
        + decodedStrings[28];
	    
	    
	    // `doGetByPKPS` and `psSetPK` bind exactly two parameters to this statement: most
	    // significant bits first, then least significant bits.
	    SELECT_PK_STATEMENT = initSelectPKStatement(instance);
	    
	    // Takes no parameters; `doGetAllOrderByName` prepares it and runs it without binding
	    // anything.
	    SELECT_ALL_ORDER_BY_NAME_STATEMENT = SELECT_STATEMENT + " " + decodedStrings[39] + VOLUME_NAME + "";
	    
	    // Extends the base select with the storage pool table. It places the volume's pool-id pair
	    // before the first parameter fragments, links the pool table's id halves to the volume's
	    // pool-id halves, and ends with the volume name column. `doGetByStoragePool` binds the
	    // pool id as parameters 1 and 2.
	    StringBuffer strBuf = new StringBuffer(SELECT_STATEMENT);
	    strBuf.append(decodedStrings[50]);
	    strBuf.append(StoragePoolPeer.TABLE_NAME);
	    strBuf.append(" ");
	    strBuf.append(decodedStrings[25]);
	    strBuf.append(STORAGE_POOL_ID_MOST);
	    strBuf.append(decodedStrings[32]);
	    strBuf.append(STORAGE_POOL_ID_LEAST);
	    strBuf.append(decodedStrings[52]);

	    strBuf.append(decodedStrings[17]);
	    strBuf.append(StoragePoolPeer.STORAGE_POOL_ID_MOST);
	    strBuf.append(decodedStrings[20]);	
	    strBuf.append(STORAGE_POOL_ID_MOST);
	    strBuf.append(decodedStrings[17]);
	    strBuf.append(StoragePoolPeer.STORAGE_POOL_ID_LEAST);
	    strBuf.append(decodedStrings[20]);
	    strBuf.append(STORAGE_POOL_ID_LEAST);
	    strBuf.append(decodedStrings[38]);
	    strBuf.append(VOLUME_NAME);
	    strBuf.append(decodedStrings[49]);
	    
	    SELECT_ALL_STORAGE_POOL_ID_STATEMENT = strBuf.toString();
	    
	    // Has one bound value: `doGetByVolumeName` sets parameter 1 to the volume name string.
	    SELECT_VOLUME_NAME_STATEMENT = decodedStrings[30]
        + TABLE_NAME
        + decodedStrings[21]
        + VOLUME_NAME
        + decodedStrings[40];
	    
	    // Same shape as the storage-pool statement, but joined with the user-volume-permissions
	    // table. The user-id halves take parameters 1 and 2, and the permission row's volume-id
	    // halves are linked to this table's volume-id halves.
	    StringBuffer strBuf2 = new StringBuffer(SELECT_STATEMENT);
	    strBuf2.append(decodedStrings[50]);
	    strBuf2.append(UserVolumePermissionsPeer.TABLE_NAME);
	    strBuf2.append(" ");
	    strBuf2.append(decodedStrings[25]);
	    strBuf2.append(UserVolumePermissionsPeer.USER_ID_MOST);
	    strBuf2.append(decodedStrings[32]);
	    strBuf2.append(UserVolumePermissionsPeer.USER_ID_LEAST);
	    strBuf2.append(decodedStrings[52]);
	    strBuf2.append(decodedStrings[17]);
	    strBuf2.append(UserVolumePermissionsPeer.VOLUME_ID_MOST);
	    strBuf2.append(decodedStrings[20]);	
	    strBuf2.append(VOLUME_ID_MOST);
	    strBuf2.append(decodedStrings[17]);
	    strBuf2.append(UserVolumePermissionsPeer.VOLUME_ID_LEAST);
	    strBuf2.append(decodedStrings[20]);
	    strBuf2.append(VOLUME_ID_LEAST);
	    strBuf2.append(decodedStrings[38]);
	    strBuf2.append(VOLUME_NAME);
	    strBuf2.append(decodedStrings[49]);
	    
	    SELECT_ALL_BY_USER_STATEMENT = strBuf2.toString();
	    
	    
	    // Reads back only the disk-usage and quota columns for one volume-id pair.
	    // `doLoadUsageAndQuota` reads the result by the same bare column names, so both sides must
	    // use the same names.
	    StringBuffer strBuf3 = new StringBuffer(decodedStrings[43]);
	    strBuf3.append(DISK_USAGE_COL);
	    strBuf3.append(decodedStrings[48]);
	    strBuf3.append(QUOTA_COL);
	    strBuf3.append(decodedStrings[46]);
	    strBuf3.append(TABLE_NAME);
        strBuf3.append(decodedStrings[21]);
        strBuf3.append(VOLUME_ID_MOST);
        strBuf3.append(decodedStrings[32]);
        strBuf3.append(VOLUME_ID_LEAST);
        strBuf3.append(decodedStrings[41]);
	    
	    LOAD_USAGE_AND_QUOTA_STATEMENT = strBuf3.toString();
	    
	    // Names `DISK_USAGE_COL` twice, around fragment 20, before the volume-id condition.
	    // `doChangeUsage` binds the delta as parameter 1 and the volume id as parameters 2 and 3,
	    // so the delta placeholder must come before the id placeholders in this text.
	    StringBuffer strBuf4 = new StringBuffer(decodedStrings[36]);
	    strBuf4.append(TABLE_NAME);
	    strBuf4.append(decodedStrings[45]);
	    strBuf4.append(DISK_USAGE_COL);
	    strBuf4.append(decodedStrings[20]);
	    strBuf4.append(DISK_USAGE_COL);
	    strBuf4.append(decodedStrings[42]);
	    strBuf4.append(decodedStrings[34]);
	    strBuf4.append(VOLUME_ID_MOST);
	    strBuf4.append(decodedStrings[32]);
	    strBuf4.append(VOLUME_ID_LEAST);
	    strBuf4.append(decodedStrings[41]);
	    
	    CHANGE_USAGE_STATEMENT = strBuf4.toString();
	    
	    // Refers to the host table's disk-usage column twice, each time with the host's volume-id
	    // pair. The volume's own id pair sits between them. The six values
	    // `doSyncDiskUsageWithHosts` binds follow these three id pairs in the order they appear.
	    // All six are currently the same volume id, so reordering the pairs here only matters if
	    // that changes.
	    StringBuffer strBuf5 = new StringBuffer(decodedStrings[36]);
	    strBuf5.append(TABLE_NAME);
	    strBuf5.append(decodedStrings[45]);
	    strBuf5.append(DISK_USAGE_COL);
	    strBuf5.append(decodedStrings[20]);
	    strBuf5.append(decodedStrings[33]);
	    strBuf5.append(HostPeer.DISK_USAGE_COL);
	    strBuf5.append(decodedStrings[47]);
	    strBuf5.append(HostPeer.TABLE_NAME);
        strBuf5.append(decodedStrings[34]);
        strBuf5.append(HostPeer.VOLUME_ID_MOST);
        strBuf5.append(decodedStrings[32]);
        strBuf5.append(HostPeer.VOLUME_ID_LEAST);
        strBuf5.append(decodedStrings[41]);
        strBuf5.append("");
        
	    strBuf5.append(decodedStrings[34]);
	    strBuf5.append(VOLUME_ID_MOST);
	    strBuf5.append(decodedStrings[32]);
	    strBuf5.append(VOLUME_ID_LEAST);
	    
	    strBuf5.append(decodedStrings[32]);
	    strBuf5.append(decodedStrings[33]);
	    strBuf5.append(HostPeer.DISK_USAGE_COL);
	    strBuf5.append(decodedStrings[47]);
	    strBuf5.append(HostPeer.TABLE_NAME);
        strBuf5.append(decodedStrings[34]);
        strBuf5.append(HostPeer.VOLUME_ID_MOST);
        strBuf5.append(decodedStrings[32]);
        strBuf5.append(HostPeer.VOLUME_ID_LEAST);
        strBuf5.append(decodedStrings[41]);
        strBuf5.append("");
        strBuf5.append(decodedStrings[29]);
	    SYNC_DISK_USAGE_WITH_HOSTS_STATEMENT = strBuf5.toString();
	    
	    // Has no parameters; `doSumDiskUsageAllVolumes` reads column 1 of the first result row.
	    StringBuffer strBuf6 = new StringBuffer(decodedStrings[51]);
	    strBuf6.append(DISK_USAGE_COL);
        strBuf6.append(decodedStrings[47]);
        strBuf6.append(TABLE_NAME);
	    SUM_DISK_USAGE_ALL_VOLUMES_STATEMENT = strBuf6.toString();
	    
	    // Has no parameters. The text names `FLAGS_COL` twice around the literal 1, then
	    // `MAX_LINUX_CP_HOSTS_COL`, then a condition on the qualified `MAX_LINUX_CP_HOSTS`. It
	    // runs once through `doConvertMaxLinuxControlPanelHosts`.
	    StringBuffer strBuf7 = new StringBuffer(decodedStrings[36]);
	    strBuf7.append(TABLE_NAME);
	    strBuf7.append(decodedStrings[45]);
	    strBuf7.append(FLAGS_COL);
	    strBuf7.append(decodedStrings[27] + FLAGS_COL +  decodedStrings[48] + 1 +  decodedStrings[31]);
	    strBuf7.append(decodedStrings[48]);
	    strBuf7.append(MAX_LINUX_CP_HOSTS_COL);
	    strBuf7.append(decodedStrings[20]);
	    strBuf7.append(decodedStrings[35]);
	    strBuf7.append(decodedStrings[34]);
	    strBuf7.append(MAX_LINUX_CP_HOSTS);
	    strBuf7.append(decodedStrings[44]);
	    CONVERT_MAX_LINUX_CONTROL_PANEL_HOSTS_STATEMENT = strBuf7.toString();
	    
	    // Names only the two volume-id columns and the table. The filter query therefore returns
	    // id pairs, and `doGetByVolumesFilter` loads each full row separately by primary key.
	    StringBuffer strBuf8 = new StringBuffer(decodedStrings[43]);
	    
	    strBuf8.append(VOLUME_ID_MOST).append("").append(VOLUME_ID_LEAST);
	    strBuf8.append(decodedStrings[46]).append(TABLE_NAME);
	    
	    OPTIMIZED_FILTER_SELECT_STATEMENT = strBuf8.toString();
	}
	
	/**
	 * Returns the volume-id condition used by primary-key selects. It is built from the same
	 * fragments and in the same order as `initWhereClause`, so the two return equal text.
	 */
	protected static String initSelectPKWhereClause() {
        StringBuffer strBuf = new StringBuffer(decodedStrings[25]);
        strBuf.append(VOLUME_ID_MOST);
        strBuf.append(decodedStrings[53]);
        strBuf.append(decodedStrings[17]);
        strBuf.append(VOLUME_ID_LEAST);     
        strBuf.append(decodedStrings[53]);
        strBuf.append("");
        
        return strBuf.toString();
    }

    /**
     * Returns the volume-id condition used for update and delete. Both halves of the id are
     * required, and a change here has to keep the bind order of `psSetPK`: most significant bits,
     * then least significant bits.
     */
    protected static String initWhereClause() {
        StringBuffer strBuf = new StringBuffer(decodedStrings[25]);
        strBuf.append(VOLUME_ID_MOST);
        strBuf.append(decodedStrings[53]);
        strBuf.append(decodedStrings[17]);
        strBuf.append(VOLUME_ID_LEAST);     
        strBuf.append(decodedStrings[53]);
        strBuf.append("");
        
        return strBuf.toString();
    }

    /**
     * Gives the shared select helpers an empty volume with no id. `rs2Obj` later fills in the id
     * and every other field from the row.
     */
    @Override
    protected BaseObject newObject() {
	    return new Volume((UUID)null);
	}
	
	/**
	 * Borrows an embedded connection, runs the connection-taking variant and always closes the
	 * connection, even when the query fails. A `SQLException` from getting the connection becomes
	 * an `OMException`.
	 */
	public static Records doGetAllOrderByName(int offset, int size)
		throws OMException, OMNotFoundException
	{
		Records result;
		Connection connection = null;
	
		try
		{
			connection = DataEngine.getEmbeddedConnection();
			result = doGetAllOrderByName(connection, offset, size);
		}
		catch(
			SQLException e
		)
		{
			throw new OMException(decodedStrings[5], e);
		}
		finally
		{
			closeConnection(connection);
		}
		return result;
		
	}

	/**
	 * Uses the caller's connection without closing it; only the prepared statement is closed here.
	 * `offset` and `size` pass unchanged to the shared multi-row helper, together with a fresh
	 * peer whose `rs2Obj` builds each volume.
	 */
	public static Records doGetAllOrderByName(Connection connection, int offset, int size)
		throws OMException, OMNotFoundException
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Records result;
		
		try
		{
			if (logger.isDebugEnabled())
			{
				logger.debug(decodedStrings[1] + SELECT_ALL_ORDER_BY_NAME_STATEMENT);
			}
			
		
			stmt = Peer.prepareSelectStatement(connection, SELECT_ALL_ORDER_BY_NAME_STATEMENT);
			result = _doMultipleSelect(new VolumePeer(), stmt, offset, size);
		}
		catch(
			SQLException e
		)
		{
			throw new OMException(decodedStrings[2], e);
		}
		finally 
		{
			closePreparedStmt(stmt);
		}
		return result;
		
	}
	
	/**
	 * Opens and closes its own embedded connection around the connection-taking lookup. A
	 * `SQLException` raised while getting the connection is wrapped in `OMException`.
	 */
	public static Volume doGetByPK(UUID volumeID)
		throws OMException, OMNotFoundException
	{
		Connection connection = null;
		Volume result;

		try 
		{
			connection = DataEngine.getEmbeddedConnection();
			result = doGetByPK(volumeID, connection);
		}
		catch(
				SQLException e
			)
			{
				throw new OMException(decodedStrings[5], e);
			}
			finally
			{
				closeConnection(connection);
			}
		return result;
	}
	
	/**
	 * Prepares the primary-key select on the given connection and hands it to `doGetByPKPS`. The
	 * statement is closed in `finally`, after the returned volume has been fully filled.
	 */
	public static Volume doGetByPK(UUID volumeID, Connection connection)
		throws OMException, OMNotFoundException
	{
		 PreparedStatement stmt = null;
         ResultSet rs = null;

         try 
         {
             if (logger.isDebugEnabled())
             {
                 logger.debug(decodedStrings[14] + SELECT_PK_STATEMENT);
             }
             
             stmt = Peer.prepareSelectStatement(connection, SELECT_PK_STATEMENT);
             return doGetByPKPS(volumeID, stmt);
         } 
         catch (
             SQLException e
         ) 
         {
             throw new OMException(decodedStrings[13], e);
         } 
         finally 
         {
             closePreparedStmt(stmt);
         }
			
	}
	
	/**
	 * Creates the result with the requested id already set, binds that id and lets `_doSelect`
	 * fill the rest through `rs2Obj`. The statement is not closed here, so one prepared statement
	 * can be reused for many ids, as `doGetByVolumesFilter` does. Each call rebinds both
	 * parameters before running.
	 */
	private static Volume doGetByPKPS(UUID volumeID, PreparedStatement stmt)
			throws OMException, OMNotFoundException
	{
		Volume volume = new Volume(volumeID);
        
        if (logger.isDebugEnabled())
        {
            logger.debug(decodedStrings[57] + volumeID.toString() + "");
        }
        try
        {
        	// The two halves go in the order the primary-key clause names them; swapping them
        	// would look up a different id.
        	stmt.setLong(1, volumeID.getMostSignificantBits());
        	stmt.setLong(2, volumeID.getLeastSignificantBits());
            _doSelect(volume, stmt);

            if (logger.isDebugEnabled())
            {
                logger.debug(decodedStrings[55] + volume.getVolumeName());
            }
        } 
        catch (
            SQLException e
        ) 
        {
            throw new OMException(decodedStrings[56], e);
        }
        
        return volume;
	}

	/**
	 * `sp` must be non-null; only its id is used to select the volumes.
	 */
	public static Records doGetByStoragePool(StoragePool sp, int offset, int size)
		throws OMException, OMNotFoundException
    {
	    return doGetByStoragePool(sp.getStoragePoolID(), offset, size);
    }

	/**
	 * Wraps the connection-taking variant with an embedded connection, which is closed in
	 * `finally`.
	 */
	public static Records doGetByStoragePool(UUID storagePoolID, int offset, int size)
		throws OMException, OMNotFoundException
    {
		Connection connection = null;
		Records records;
		
		try
		{
			connection = DataEngine.getEmbeddedConnection();
			records = doGetByStoragePool(storagePoolID, connection, offset, size);
		}
		catch(
				SQLException e
			)
			{
				throw new OMException(decodedStrings[5], e);
			}
			finally
			{
				closeConnection(connection);
			}
		
		return records;
    }

	/**
	 * Binds the pool id halves as parameters 1 and 2 of `SELECT_ALL_STORAGE_POOL_ID_STATEMENT` and
	 * pages through the rows with the shared multi-row helper. The caller keeps ownership of the
	 * connection.
	 */
	public static Records doGetByStoragePool(UUID storagePoolID, Connection connection, int offset, int size)
		throws OMException, OMNotFoundException
	{
		
		PreparedStatement stmt = null;
        ResultSet rs = null;
        Records records;
        
        try
        {
	        stmt = Peer.prepareSelectStatement(connection, SELECT_ALL_STORAGE_POOL_ID_STATEMENT);
	        stmt.setLong(1, storagePoolID.getMostSignificantBits());
	    	stmt.setLong(2, storagePoolID.getLeastSignificantBits());
            records = _doMultipleSelect(new VolumePeer(), stmt, offset, size);
        }
        catch( SQLException e)
        {
            throw new OMException(decodedStrings[54], e);
        }
        finally
        {
            closePreparedStmt(stmt);
        }
        
        return records;		
	}
	
	/**
	 * Borrows and closes an embedded connection around the name lookup.
	 */
	public static Volume doGetByVolumeName(String volumeName)
		throws OMException, OMNotFoundException
	{
		Connection connection = null;
		Volume volume;
		
		
		try
		{
			connection = DataEngine.getEmbeddedConnection();
			volume = doGetByVolumeName(volumeName, connection);
		}
		catch(
				SQLException e
			)
			{
				throw new OMException(decodedStrings[5], e);
			}
			finally
			{
				closeConnection(connection);
			}
		
		return volume;
		
	}
	
	/**
	 * Starts from a volume with a null id because only the name is known. `rs2Obj` then sets the
	 * id from the matching row's two id columns.
	 */
	public static Volume doGetByVolumeName(String volumeName, Connection connection)
	throws OMException, OMNotFoundException
	{
		PreparedStatement stmt = null;
        Volume volume = new Volume(null);
        
		try
        {
        	stmt = Peer.prepareSelectStatement(connection, SELECT_VOLUME_NAME_STATEMENT);
        	stmt.setString(1, volumeName);
            _doSelect(volume, stmt);
        }
        catch( SQLException e)
        {
            throw new OMException(decodedStrings[7], e);
        }
        finally
        {
            closePreparedStmt(stmt);
        }	
		
		return volume;
	}
	
    
	/**
	 * Binds the 13 insert parameters in the order set by `INSERT_STATEMENT`: the 11 data columns
	 * in `COLUMNS` order, then the volume-id halves. The volume must have a non-null storage pool
	 * and volume id, because both are dereferenced.
	 */
	@Override
	protected void obj2Statement(BaseObject obj, PreparedStatement stmt)
		throws SQLException
    {
        BaseVolume volume = (BaseVolume)obj;
            
        stmt.setString(1, volume.getVolumeName());
        stmt.setLong(2, volume.getQuota().getQuota());
        stmt.setLong(3, volume.getDiskUsage());
        stmt.setInt(4, volume.getMaxLinuxTypeHosts());
        // Position 5 is the Linux control-panel host column. This writes 0 there whatever the
        // object holds, and `rs2Obj` never reads that column back.
        stmt.setInt(5, 0);
        stmt.setInt(6, volume.getMaxWindowsTypeHosts());
        stmt.setInt(7, volume.getMaxCdpForMySqlAddons());
        stmt.setInt(8, volume.getMaxArchivingAddons());
        
        // Only the pool's id is stored, split into two longs. The `StoragePool` object itself is
        // loaded again by `rs2Obj` when the row is read.
        stmt.setLong(9, volume.getStoragePool().getStoragePoolID().getMostSignificantBits());
        stmt.setLong(10, volume.getStoragePool().getStoragePoolID().getLeastSignificantBits());
        stmt.setInt(11, volume.getFlags());
        stmt.setLong(12, volume.getVolumeID().getMostSignificantBits());
        stmt.setLong(13, volume.getVolumeID().getLeastSignificantBits());     
	}
	
	
    /**
     * Fills a volume from the current row, reading columns by bare name. It rebuilds the quota as
     * a new `Quota`, and the volume and storage-pool ids from their long halves. It then loads the
     * referenced storage pool and marks the object as saved, so it is treated as already stored.
     */
    @Override
    protected void rs2Obj(BaseObject obj, ResultSet rs)
	    throws OMException, SQLException 
    {
    	BaseVolume volume = (BaseVolume)obj;
    	Quota q = new Quota();
    	
        volume.setVolumeName(rs.getString(VOLUME_NAME_COL));
        if (logger.isDebugEnabled())
        {
        	logger.debug(decodedStrings[4] + rs.getString(VOLUME_NAME_COL));
        }
        q.setQuota(rs.getLong(QUOTA_COL));
        volume.setQuota(q);
        volume.setDiskUsage(rs.getLong(DISK_USAGE_COL));
        volume.setMaxLinuxTypeHosts(rs.getInt(MAX_LINUX_HOSTS_COL));
        volume.setMaxWindowsTypeHosts(rs.getInt(MAX_WINDOWS_HOSTS_COL));
        volume.setMaxCdpForMySqlAddons(rs.getInt(MAX_CDP_FOR_MYSQL_ADDONS_COL));
        volume.setMaxArchivingAddons(rs.getInt(MAX_ARCHIVING_ADDONS_COL));
        volume.setVolumeID(new UUID(rs.getLong(VOLUME_ID_MOST_COL),  rs.getLong(VOLUME_ID_LEAST_COL)));
        
        long mostSigBits = rs.getLong(STORAGE_POOL_ID_MOST_COL);
        long leastSigBits = rs.getLong(STORAGE_POOL_ID_LEAST_COL);
        UUID storagePoolID = new UUID(mostSigBits, leastSigBits);
        StoragePool sp = null;
        
        // A failed or missing storage-pool lookup does not fail the row: the volume is kept with a
        // null storage pool. Such a volume cannot be passed to `obj2Statement` without a pool
        // being set first.
        try {
			sp = StoragePoolPeer.doGetByPK(storagePoolID);
		} 
        catch (OMException e) 
		{
			sp = null;
		} catch (OMNotFoundException e) 
		{
			sp = null;
		}
        
        volume.setStoragePool(sp);
        
        volume.setFlags(rs.getInt(FLAGS_COL));
        
        // Called last, after every field is set, so the object is only marked saved once it fully
        // reflects the row.
        markObjectSaved(obj);
	}

	
	/**
	 * Binds the two volume-id halves as parameters 1 and 2, the same order `doGetByPKPS` uses.
	 */
	@Override
	protected void psSetPK(BaseObject obj, PreparedStatement stmt)
	throws SQLException
	{
		BaseVolume volume = (BaseVolume)obj;
		
		stmt.setLong(1, volume.getVolumeID().getMostSignificantBits());
		stmt.setLong(2, volume.getVolumeID().getLeastSignificantBits());
	}


	/**
	 * These getters return the statics prepared in `setup()`; they are how inherited peer logic
	 * gets this table's names and statements.
	 */
	@Override
	protected String[] getCOLUMNS() {
		return COLUMNS;
	}


	@Override
	protected String getDATABASE_NAME() {
		return DATABASE_NAME;
	}


	@Override
	protected String getDELETE_STATEMENT() {
		return DELETE_STATEMENT;
	}


	@Override
	protected String getINSERT_STATEMENT() {
		return INSERT_STATEMENT;
	}


	@Override
	protected int getNumColumns() {
		return numColumns;
	}


	@Override
	protected String getPRIMARYKEY() {
		return PRIMARYKEY;
	}


	@Override
	protected String getSELECT_PK_STATEMENT() {
		return SELECT_PK_STATEMENT;
	}


	@Override
	protected String getSELECT_STATEMENT() {
		return SELECT_STATEMENT;
	}


	@Override
	protected String getTABLE_NAME() {
		return TABLE_NAME;
	}


	@Override
	protected String getUPDATE_STATEMENT() {
		return UPDATE_STATEMENT;
	}


	@Override
	protected String getWHERE_CLAUSE() {
		return WHERE_CLAUSE;
	}


	@Override
	protected String getSELECT_PK_WHERE_CLAUSE() {
		return SELECT_PK_WHERE_CLAUSE;
	}
	
	/**
	 * Binds the object with `obj2Statement` and runs the insert. The object is marked saved only
	 * after `executeUpdate` returns; on a `SQLException` it throws before that, so the object is
	 * not marked saved.
	 */
	@Override
	protected void _doInsertPS(BaseObject obj, PreparedStatement statement)
	throws OMException
	{
		BaseVolume volume = (BaseVolume) obj;
		
		try 
		{
			this.obj2Statement(volume, statement);
			statement.executeUpdate();
		} 
		catch (
				SQLException e
		) {
			throw new OMException(decodedStrings[58], e);
		}
		markObjectSaved(obj);	
	}
	
	/**
	 * `user` must be non-null; only its id is used.
	 */
	public static Records doGetAllByUser(User user, int offset, int size)
    throws OMException, OMNotFoundException
	{
		return doGetAllByUser(user.getUserID(), offset, size);
	}
	
	/**
	 * Wraps the connection-taking variant with an embedded connection that is closed in `finally`.
	 */
	public static Records doGetAllByUser(UUID userID, int offset, int size)
    throws OMException, OMNotFoundException
	{
		Connection connection = null;
		Records records;
		
		try
		{
			connection = DataEngine.getEmbeddedConnection();
			records = doGetAllByUser(userID, connection, offset, size);
		}
		catch(
				SQLException e
			)
			{
				throw new OMException(decodedStrings[5], e);
			}
			finally
			{
				closeConnection(connection);
			}
		
		return records;
	}	
	
	/**
	 * Binds the user-id halves as parameters 1 and 2 of the by-user statement and pages through
	 * the joined rows. The connection stays open for the caller.
	 */
	public static Records doGetAllByUser(UUID userID, Connection connection, int offset, int size)
	throws OMException, OMNotFoundException
	{
		PreparedStatement stmt = null;
		Records records;
		
		try {
			stmt = Peer.prepareSelectStatement(connection, SELECT_ALL_BY_USER_STATEMENT);
			stmt.setLong(1, userID.getMostSignificantBits());
			stmt.setLong(2, userID.getLeastSignificantBits());
			records = _doMultipleSelect(new VolumePeer(), stmt, offset, size);
		} 
		catch (
				SQLException e
		) 
		{
			throw new OMException(decodedStrings[12], e);
		} finally 
		{
			closePreparedStmt(stmt);
		}	
		
		return records;
	}
	
	/**
	 * Unlike the read-only wrappers, this one commits before closing the borrowed connection. It
	 * returns the same `Volume` it was given, with usage and quota refreshed.
	 */
	public static Volume doLoadUsageAndQuota(Volume volume)
	throws OMException, OMNotFoundException
	{
		Connection connection = null;
		
		try
		{
			connection = DataEngine.getEmbeddedConnection();
			volume = doLoadUsageAndQuota(volume, connection);
		}
		catch(
				SQLException e
			)
		{
			throw new OMException(decodedStrings[10], e);
		}
		finally
		{
			commitAndCloseConnection(connection);
		}
		
		return volume;
	}
	
	/**
	 * Updates only disk usage and quota on the given object, using the first matching row; other
	 * fields are left unchanged. No matching row throws the peer's not-found exception, and any
	 * `SQLException` becomes an `OMException`.
	 */
	public static Volume doLoadUsageAndQuota(Volume volume, Connection connection)
	throws OMException, OMNotFoundException
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try
		{
			stmt = Peer.prepareStatement(connection, LOAD_USAGE_AND_QUOTA_STATEMENT);
			stmt.setLong(1, volume.getVolumeID().getMostSignificantBits());
			stmt.setLong(2, volume.getVolumeID().getLeastSignificantBits());
			rs = stmt.executeQuery();
			
			// The volume id is the primary key, so at most one row is expected; only `next()` once
			// is checked.
			if (rs.next()) {
				volume.setDiskUsage(rs.getLong(DISK_USAGE_COL));
				
				long qval = rs.getLong(QUOTA_COL);
				Quota q = new Quota(qval);
				volume.setQuota(q);
			} 
			else {
				throw Peer.getOMNFE();
			}
		}
		catch (
				SQLException e
		) 
		{
			throw new OMException(decodedStrings[6], e);
		} finally 
		{
			closeResultSet(rs);
			closePreparedStmt(stmt);
		}
		
		return volume;
	}
	
	/**
	 * Runs the change on its own embedded connection, then commits and closes it in `finally`.
	 */
	public static void doChangeUsage(Volume volume, long usageDelta)
	throws OMException, OMNotFoundException
	{
		Connection connection = null;
		
		try
		{
			connection = DataEngine.getEmbeddedConnection();
			doChangeUsage(volume, usageDelta, connection);
		}
		catch(
				SQLException e
			)
		{
			throw new OMException(decodedStrings[9], e);
		}
		finally
		{
			commitAndCloseConnection(connection);
		}
	}
	
	/**
	 * Updates the stored disk usage for one volume, using `usageDelta` as parameter 1. The
	 * in-memory `Volume` is not updated; call `doLoadUsageAndQuota` to read back the new value.
	 */
	public static void doChangeUsage(Volume volume, long usageDelta, Connection connection)
	throws OMException, OMNotFoundException
	{	
		PreparedStatement stmt = null;
		int numRows;
		
		try {
			stmt = Peer.prepareStatement(connection, CHANGE_USAGE_STATEMENT);
			stmt.setLong(1, usageDelta);
			stmt.setLong(2, volume.getVolumeID().getMostSignificantBits());
			stmt.setLong(3, volume.getVolumeID().getLeastSignificantBits());
			
			numRows = stmt.executeUpdate();
			
			// Zero affected rows means no volume with that id exists, which is reported as not
			// found rather than passing silently.
			if (numRows < 1) {
				throw Peer.getOMNFE();
			}
		} 
		catch (
				SQLException e
		) 
		{
			throw new OMException(decodedStrings[8], e);
		} finally 
		{
			closePreparedStmt(stmt);
		}
		
	}
	
	/**
	 * updates the disk usage of the volume from the disk usage of its hosts.
	 * 
	 * @param volume
	 * @throws OMException
	 */
	protected static void doSyncDiskUsageWithHosts(Volume volume)
	throws OMException
	{
		Connection connection = null;
		
		try {
			connection = DataEngine.getEmbeddedConnection();
			doSyncDiskUsageWithHosts(volume, connection);
		} catch (
				SQLException e
		)
		{
			throw new OMException(decodedStrings[15], e);
		} finally
		{
			commitAndCloseConnection(connection);
		}
	}
	
	/**
	 * Binds the same volume id three times, as parameters 1 and 2, 3 and 4, and 5 and 6, one pair
	 * for each id reference in the sync statement. The number of affected rows is not checked, so
	 * an unknown id does not raise not-found here.
	 */
	public static void doSyncDiskUsageWithHosts(Volume volume, Connection connection)
	throws OMException
	{
		PreparedStatement stmt = null;
		
		try {
			stmt = Peer.prepareStatement(connection, SYNC_DISK_USAGE_WITH_HOSTS_STATEMENT);
			stmt.setLong(1, volume.getVolumeID().getMostSignificantBits());
			stmt.setLong(2, volume.getVolumeID().getLeastSignificantBits());
			stmt.setLong(3, volume.getVolumeID().getMostSignificantBits());
			stmt.setLong(4, volume.getVolumeID().getLeastSignificantBits());
			stmt.setLong(5, volume.getVolumeID().getMostSignificantBits());
			stmt.setLong(6, volume.getVolumeID().getLeastSignificantBits());
			
			stmt.executeUpdate();
		} 
		catch (
				SQLException e
		)
		{
			throw new OMException(decodedStrings[24], e);
		} finally
		{
			closePreparedStmt(stmt);
		}
	}
	
	/**
	 * Commits and closes its borrowed connection after reading the total.
	 */
	public static long doSumDiskUsageAllVolumes() 
	throws OMException
	{
		Connection connection = null;
		long usage;
		
		try {
			connection = DataEngine.getEmbeddedConnection();
			usage = doSumDiskUsageAllVolumes(connection);
		} catch (
				SQLException e
		)
		{
			throw new OMException(decodedStrings[3], e);
		} finally 
		{
			commitAndCloseConnection(connection);
		}
		
		return usage;
	}
	
	/**
	 * Returns 0 when the query yields no row. `getLong` also returns 0 for an SQL NULL total, so
	 * with no volumes the result is 0 rather than an exception.
	 */
	protected static long doSumDiskUsageAllVolumes(Connection connection)
	throws OMException
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		long usage = 0;
		
		try {
			stmt = Peer.prepareStatement(connection, SUM_DISK_USAGE_ALL_VOLUMES_STATEMENT);
			rs = stmt.executeQuery();
			
			if (rs.next())
			{
				usage = rs.getLong(1);
			}
		}
		catch (
				SQLException e
		)
		{
			throw new OMException(decodedStrings[23], e);
		} finally 
		{
			closeResultSet(rs);
			closePreparedStmt(stmt);
		}
		
		return usage;
	}
	
	/**
	 * Commits explicitly inside the `try`, then closes in `finally`, so the change is committed
	 * only if the statement succeeded.
	 */
	protected static void doConvertMaxLinuxControlPanelHosts() 
	throws OMException
	{
		Connection connection = null;
		
		try {
			connection = DataEngine.getEmbeddedConnection();
			doConvertMaxLinuxControlPanelHosts(connection);
			connection.commit();
		} catch (SQLException e)
		{
			throw new OMException(decodedStrings[16], e);
		} finally
		{
			closeConnection(connection);
		}
	}
	
	/**
	 * Runs the conversion statement with `execute()` and ignores its result. It is prepared
	 * through the select-statement helper even though no result set is read.
	 */
	protected static void doConvertMaxLinuxControlPanelHosts(Connection connection)
	throws OMException
	{
		PreparedStatement stmt = null;
		
		try {
			stmt = Peer.prepareSelectStatement(connection, CONVERT_MAX_LINUX_CONTROL_PANEL_HOSTS_STATEMENT);
			stmt.execute();
		} 
		catch (
				SQLException e
		) 
		{
			throw new OMException(decodedStrings[0], e);
		} finally 
		{
			closePreparedStmt(stmt);
		}
	}

	/**
	 * Uses an embedded connection for the filtered lookup and closes it afterwards, whether it
	 * succeeds or not.
	 */
	public static Records doGetByVolumesFilter(VolumesFilter filter, int offset,
			int size) throws OMException, OMNotFoundException 
	{
		Records records;
		Connection connection = null;
		
		try {
			connection = DataEngine.getEmbeddedConnection();
			records = doGetByVolumesFilter(filter, connection, offset, size);
		} catch(
				SQLException e
			)
			{
				throw new OMException(decodedStrings[11], e);
			} finally 
			{
				closeConnection(connection);
			}
		
		return records;
	}
	
	/**
	 * Runs in two steps. First it runs the filter query, which returns only volume-id pairs; then
	 * it loads each volume by primary key with one reused prepared statement. It moves to row
	 * `offset + 1` and collects up to `size` volumes, and records the total number of matching
	 * rows. For example, with offset 20 and size 10 against 45 matches, it reads rows 21 to 30 and
	 * reports 45 as available.
	 */
	public static Records doGetByVolumesFilter(VolumesFilter filter, Connection connection, int offset, int size)
		throws OMException, OMNotFoundException
	{
		PreparedStatement predStmt = null;
		PreparedStatement stmt = null;
		Records records = new Records(10);
		ResultSet rs = null;
		Volume volume = null;
		
		// These checks only run with assertions enabled. With a `size` of 0 and assertions off,
		// the loop below never reaches `records.size() == size` after the first add, so it stops
		// only at the end of the rows.
		assert(offset >= 0);
		assert(size > 0);
		
		String filterStr = filter.getFilterString();
		
		try {
			// A new buffer per call, so the shared filter statement text is never changed.
			StringBuffer strBuf = new StringBuffer(OPTIMIZED_FILTER_SELECT_STATEMENT);
			
			// When a user restricts the filter, the permissions table is added right after the
			// base statement's table.
			if (filter.getUser() != null)
			{
				strBuf.append("");
				strBuf.append(UserVolumePermissionsPeer.TABLE_NAME);
			}
			
			// The condition fragment is added only when there is filter text or a user condition.
			// With neither, the statement is the base text plus the order-by string.
			if ( (!filterStr.equals("")) || (filter.getUser() != null) )
			{
				strBuf.append(decodedStrings[21]);

				if (!filterStr.equals(""))
				{
					strBuf.append(filterStr);
				}
				
				if (filter.getUser() != null)
				{
					User user = filter.getUser();
					
					// A joining fragment goes between the filter text and the user condition only
					// when filter text came first; otherwise the user condition starts the clause.
					strBuf.append(filterStr.equals("") ? "" : decodedStrings[22]);
					strBuf.append(UserVolumePermissionsPeer.USER_ID_MOST);
					strBuf.append(decodedStrings[20]);
					// The user-id halves are written into the text as decimal long literals rather
					// than bound parameters, so each distinct user gives a different statement
					// text.
					strBuf.append(user.getUserID().getMostSignificantBits());
					strBuf.append(decodedStrings[17]);
					strBuf.append(UserVolumePermissionsPeer.USER_ID_LEAST);
					strBuf.append(decodedStrings[20]);
					strBuf.append(user.getUserID().getLeastSignificantBits());
					
					strBuf.append(decodedStrings[17]);
					strBuf.append(UserVolumePermissionsPeer.VOLUME_ID_MOST);
					strBuf.append(decodedStrings[20]);
					strBuf.append(VolumePeer.VOLUME_ID_MOST);
					strBuf.append(decodedStrings[17]);
					strBuf.append(UserVolumePermissionsPeer.VOLUME_ID_LEAST);
					strBuf.append(decodedStrings[20]);
					strBuf.append(VolumePeer.VOLUME_ID_LEAST);
					
					strBuf.append(filterStr.equals("") ? "" : "");					
				}
				
				strBuf.append("");
			}
			
			// The order-by text from the filter is always appended, also when no condition was
			// added.
			strBuf.append(filter.getOrderByString());
			
			if (logger.isDebugEnabled())
			{
				logger.debug(decodedStrings[19] + strBuf.toString() + "");
			}
			
			// Both statements are open at the same time on one connection: `predStmt` walks the id
			// pairs while `stmt` loads each volume.
			predStmt = Peer.prepareSelectStatement(connection, strBuf.toString());
			stmt = Peer.prepareSelectStatement(connection, SELECT_PK_STATEMENT);
			rs = predStmt.executeQuery();
			
			// JDBC row numbers start at 1, so offset 0 means row 1. If the offset is past the last
			// matching row, positioning fails and not-found is thrown before anything is loaded.
			// `absolute` and `last` need a scrollable result set.
			if (!rs.absolute(offset+1))
			{
				throw Peer.getOMNFE();
			}
			
			// A row whose volume can no longer be loaded is skipped and the next row takes its
			// place. The page is therefore still filled to `size` when enough rows remain, and the
			// loop ends early only when the rows run out.
			while(records.size() != size)
			{
				UUID volID = new UUID(rs.getLong(VOLUME_ID_MOST_COL), rs.getLong(VOLUME_ID_LEAST_COL));

				try {
					volume = VolumePeer.doGetByPKPS(volID, stmt);
					records.add(volume);
				} catch(
						OMNotFoundException nfe	
					)
					{
						// skip volumes that can no longer be loaded
					}
					
				// The cursor advances after each row, so the result set is never read past its
				// last row.
				if (!rs.next())
				{
					break;
				}
			}
			
			// Reached when every row in the page was skipped as not found. The caller gets
			// not-found, not an empty page.
			if (records.size() == 0)
			{
				throw Peer.getOMNFE();
			}
			
			// Moving to the last row gives the total count of filter matches through `getRow`,
			// regardless of the page and of any skipped volumes.
			rs.last();
			records.setTotalRecordsAvailable(rs.getRow());
		
			
		} 
		catch (
				SQLException e
		) 
		{
			throw new OMException(decodedStrings[18], e);
		} 
		finally
		{
			closeResultSet(rs);
			closePreparedStmt(predStmt);
			closePreparedStmt(stmt);
		}
		
		return records;
	}
	
	// single-character strings get their first character XORed with a fixed key
	private static char[] xorToChars(String string) {
        // Strings of two or more characters are returned unchanged. The array comes from
        // `toCharArray`, so the input string is never changed. A one-character input is XORed
        // twice: with 109 here, then with position 0's key (0x18) in `xorToString`.
        int key = 109;
        char[] chars = string.toCharArray();
        int length = chars.length;
        if (length < 2) {
            while (length > 0) {
                chars[(length - 1)] = (char)(chars[(length - 1)] ^ key);
                --length;
            }
        }
        return chars;
    }

    // XORs each character with a key chosen by its position modulo 5
    private static String xorToString(char[] chars) {
		// Changes the given array in place. For example, a 7-character array uses the keys for
		// positions 0 to 4, then starts again at 0x18 and 0x20 for positions 5 and 6.
		for (int i = 0; i < chars.length; ++i)
		{
			int key;
			switch (i % 5) {
				case 0:
					key = 0x18;
					break;
				case 1:
					key = 0x20;
					break;
				case 2:
					key = 0x70;
					break;
				case 3:
					key = 0x13;
					break;
				default:
					key = 0x6d;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		// Interning makes equal decoded fragments and names share one string instance across this
		// class.
		return new String(chars).intern();
	}
}
