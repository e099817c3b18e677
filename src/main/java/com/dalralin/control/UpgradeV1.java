/*
 * Renames rows in USERS and GROUPS that share a name, so each name is left with one unchanged row,
 * then adds a unique index on USERS.USERNAME and on GROUPS.NAME when the index check finds none.
 * upgrade drives the steps in order. A GROUP BY query lists the duplicated names, and a lookup
 * loads each holder's id, which is stored as two long columns. A rename helper then updates each
 * row by both id halves, committing each rename on its own. Renames must come first, because
 * adding a unique index fails while duplicate values remain. The same JDBC index-metadata check is
 * used to skip an existing index and to confirm a newly added one.
 */
package com.dalralin.control;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.User;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

/**
 * Upgrades v0 to v1.
 */
public class UpgradeV1 implements Upgrade {
    /**
     * Called with message keys of the form "Messages.UI..." plus the affected name as a parameter,
     * rather than with finished text.
     */
    protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(UpgradeV1.class);
    protected final static Logger debug = Logger.getLogger(UpgradeV1.class);

    /**
     * Returns one row per USERNAME held by two or more users; the HAVING clause drops names held
     * only once.
     */
    private static String DUPLICATE_USERS =
        "SELECT USERNAME FROM USERS GROUP BY USERNAME HAVING COUNT(USERNAME) > 1;";
    private static String SELECT_USER =
        "SELECT * FROM USERS WHERE USERNAME = ?;";
    /**
     * Matches on both halves of the id, so exactly one row should change; renameFirstUsername
     * treats any other count as failure.
     */
    private static String UPDATE_USERNAME =
        "UPDATE USERS SET USERNAME = ? WHERE USERIDLEAST = ? AND USERIDMOST = ?;";
    /**
     * No index name is given here, and containsConstraint later looks for an index named USERNAME,
     * so the check relies on the database naming the index after its column.
     */
    private static String ADD_USERNAME_UNIQUE_CONSTRAINT =
        "ALTER TABLE USERS ADD UNIQUE(USERNAME);";


    /**
     * Group counterpart of DUPLICATE_USERS: one row per NAME that occurs more than once.
     */
    private static String DUPLICATE_GROUPS =
        "SELECT NAME FROM GROUPS GROUP BY NAME HAVING COUNT(NAME) > 1;";
    private static String SELECT_GROUP =
        "SELECT * FROM GROUPS WHERE NAME = ?;";
    private static String UPDATE_GROUP_NAME =
        "UPDATE GROUPS SET NAME = ? WHERE GROUPIDLEAST = ? AND GROUPIDMOST = ?;";
    private static String ADD_GROUP_NAME_UNIQUE_CONSTRAINT =
        "ALTER TABLE GROUPS ADD UNIQUE(NAME);";

    @Override
    public void upgrade(DatabaseConnection connection) throws SQLException {

    	// rename multiple duplicate users
    	
        List<String> duplicateUsernames = getDuplicateUsernames(connection.getConnection());
        if (duplicateUsernames.size() > 0){
	        for (String username : duplicateUsernames){
	        	List<User> users = findUsersByUsername(connection.getConnection(), username);
	        	// Every row but the last found for each duplicated name gets the suffix. For a name
	        	// held by exactly two rows, this leaves one "admin" and one "admin_duplicate".
	        	for (int i = 0; i < users.size() - 1; i++){
	        		User user = users.get(i);
	        		// The first row gets only the "_duplicate" suffix that the rename helper adds,
	        		// and later rows first get their index. With three "admin" rows: row 0 becomes
	        		// "admin_duplicate", row 1 becomes "admin_1_duplicate", and row 2 stays
	        		// "admin".
	        		if (i > 0){
	        			user.setUsername(user.getUsername() + "_" + i);
	        		}
	        		// The helper either returns true or throws, so failures normally reach the
	        		// caller as the helper's own SQLException.
	        		if (!renameFirstUsername(connection.getConnection(), user)){
    					logger.error("Messages.UI.upgrade-failed-to-rename-duplicate-username", user.getUsername());
    					throw new SQLException("Messages.UI.upgrade-failed-to-rename-duplicate-username", user.getUsername());
    				}
	        	}
	        }
        }

    	
        // rename multiple duplicate groups
        List<String> duplicateGroupnames = getDuplicateGroupnames(connection.getConnection());
        if (duplicateGroupnames.size() > 0){
	        for (String name : duplicateGroupnames){
	        	// Same scheme as for users: every group except the last found is renamed, with "_"
	        	// plus the index inserted when i > 0.
	        	List<Group> groups = findUsersByGroupname(connection.getConnection(), name);
	        	for (int i = 0; i < groups.size() - 1; i++){
	        		Group group = groups.get(i);
	        		if (i > 0){
	        			group.setName(group.getName() + "_" + i);
	        		}
	        		if (!renameFirstGroupname(connection.getConnection(), group)){
    					logger.error("Messages.UI.upgrade-failed-to-rename-duplicate-group-name", group.getName());
    					throw new SQLException("Messages.UI.upgrade-failed-to-rename-duplicate-group-name", group.getName());
    				}
	        	}
	        }
        }

    	

        // Checking first lets the upgrade run again on a database that already has the index
        // without trying to add it a second time.
        if(!containsConstraint(connection.getConnection(), "USERS", "USERNAME")) {
            if (!addUsernameUniqueConstraint(connection.getConnection())){
				logger.error("Messages.UI.upgrade-failed-to-add-unique-username-constraint");
				throw new SQLException("Messages.UI.upgrade-failed-to-add-unique-username-constraint");
			}
        }
        if(!containsConstraint(connection.getConnection(), "GROUPS", "NAME")) {
            if (!addGroupnameUniqueConstraint(connection.getConnection())){
				logger.error("Messages.UI.upgrade-failed-to-add-unique-group-name-constraint");
				throw new SQLException("Messages.UI.upgrade-failed-to-add-unique-group-name-constraint");
			}
        }
    }

    @Override
    public int getVersion() {
        // This upgrade handles step from database version zero to version one.
        return 1;
    }

    /**
     * Returns each duplicated username once, in the order the query yields them; an empty list
     * means the rename loop does nothing.
     */
    private static List<String> getDuplicateUsernames(Connection connection) throws SQLException {
        List<String> results = new ArrayList<String>();
        PreparedStatement ps = connection.prepareStatement(DUPLICATE_USERS);
        try {
            ResultSet rs = ps.executeQuery();
            try {
                while(rs.next()) {
                	results.add(rs.getString("USERNAME"));
                }
            } finally {
                rs.close();
            }
        } finally {
            ps.close();
        }
        return results;
    }
    
    /**
     * Loads every user with exactly this name and rebuilds each id from its two long columns; only
     * the id and username are filled in. The query has no ORDER BY, so which row comes last, and
     * is left unrenamed by upgrade, depends on the database's row order.
     */
    private static List<User> findUsersByUsername(Connection connection, String username) throws SQLException {
        List<User> results = new ArrayList<User>();
        PreparedStatement ps = connection.prepareStatement(SELECT_USER);
        try {
            ps.setString(1, username);
            ResultSet rs = ps.executeQuery();
            try{
                while(rs.next()) {
                    UUID uuid = new UUID();
                    uuid.setLeastSignificantBits(rs.getLong("USERIDLEAST"));
                    uuid.setMostSignificantBits(rs.getLong("USERIDMOST"));
                    User user = new User(uuid);
                    user.setUsername(rs.getString("USERNAME"));
                    results.add(user);
                }
            } finally{
                rs.close();
            }
        } finally {
            ps.close();
        }
        return results;
    }


    /**
     * Writes the username plus "_duplicate" into the row whose id matches. Auto-commit is switched
     * off, and the change is committed only when exactly one row changed. A different count throws
     * inside the try, so the catch rolls back again and rethrows the error wrapped in a new
     * SQLException. The method therefore returns true or throws.
     */
    private static boolean renameFirstUsername(Connection connection, User user) throws SQLException {
    	boolean results = false;
        PreparedStatement ps = connection.prepareStatement(UPDATE_USERNAME);
        try {
        	// Names over 255 characters are cut to 244 before the suffix is added. For example, a
        	// 300-character name becomes 244 + 10 ("_duplicate") = 254 characters. The cut is also
        	// applied to the User object passed in.
        	if (user.getUsername().length() > 255){
                user.setUsername(user.getUsername().substring(0, 244));
            }
            ps.setString(1, (user.getUsername() + "_duplicate"));
            ps.setLong(2, user.getId().getLeastSignificantBits());
            ps.setLong(3, user.getId().getMostSignificantBits());
            connection.setAutoCommit(false);
            int rowsAffected = ps.executeUpdate();
            if (rowsAffected != 1){
                connection.rollback();
                logger.error("Messages.UI.upgrade-failed-to-rename-duplicate-username", user.getUsername());
				throw new SQLException("Messages.UI.upgrade-failed-to-rename-duplicate-username", user.getUsername());
            }
            
            connection.commit();
            results = true;
        } catch (SQLException e){
        	connection.rollback();
        	throw new SQLException(e);
        } finally {
            ps.close();
        }
        return results;
    }

    /**
     * Runs the ALTER, then rereads the index metadata and throws if no index named USERNAME is
     * found, so it returns true or throws.
     */
    private static boolean addUsernameUniqueConstraint(Connection connection) throws SQLException{
        boolean results = false;
        PreparedStatement ps = connection.prepareStatement(ADD_USERNAME_UNIQUE_CONSTRAINT);
        try {
            ps.executeUpdate();
            if (!(containsConstraint(connection, "USERS", "USERNAME"))){
                logger.error("Messages.UI.upgrade-failed-to-add-unique-username-constraint");
				throw new SQLException("Messages.UI.upgrade-failed-to-add-unique-username-constraint");
            }
            results = true;
        } finally {
            ps.close();
            ps = null;
        }
        return results;
    }


    /**
     * Group counterpart of getDuplicateUsernames: each duplicated NAME once, in query order.
     */
    private static List<String> getDuplicateGroupnames(Connection connection) throws SQLException {
        List<String> results = new ArrayList<String>();
        PreparedStatement ps = connection.prepareStatement(DUPLICATE_GROUPS);
        try {
            ResultSet rs = ps.executeQuery();
            try {
                while(rs.next()) {
                	results.add(rs.getString("NAME"));
                }
            } finally {
                rs.close();
            }
        } finally {
            ps.close();
        }
        return results;
    }
    
    /**
     * Loads every group with this exact name, filling in only the id, taken from
     * GROUPIDLEAST/GROUPIDMOST, and the name. Row order decides which group upgrade leaves
     * unrenamed.
     */
    private static List<Group> findUsersByGroupname(Connection connection, String name) throws SQLException {
        List<Group> results = new ArrayList<Group>();
        PreparedStatement ps = connection.prepareStatement(SELECT_GROUP);
        try {
            ps.setString(1, name);
            ResultSet rs = ps.executeQuery();
            try{
                while(rs.next()) {
                    UUID uuid = new UUID();
                    uuid.setLeastSignificantBits(rs.getLong("GROUPIDLEAST"));
                    uuid.setMostSignificantBits(rs.getLong("GROUPIDMOST"));
                    Group group = new Group(uuid);
                    group.setName(rs.getString("NAME"));
                    results.add(group);
                }
            } finally{
                rs.close();
            }
        } finally {
            ps.close();
        }
        return results;
    }


    /**
     * Same steps as renameFirstUsername, applied to GROUPS: 244-character cut for names over 255,
     * "_duplicate" suffix, own commit, rollback and wrapped rethrow on failure.
     */
    private static boolean renameFirstGroupname(Connection connection, Group group) throws SQLException {
    	boolean results = false;
        PreparedStatement ps = connection.prepareStatement(UPDATE_GROUP_NAME);
        try {
        	if (group.getName().length() > 255){
                group.setName(group.getName().substring(0, 244));
            }
            ps.setString(1, (group.getName() + "_duplicate"));
            ps.setLong(2, group.getId().getLeastSignificantBits());
            ps.setLong(3, group.getId().getMostSignificantBits());
            connection.setAutoCommit(false);
            int rowsAffected = ps.executeUpdate();
            if (rowsAffected != 1){
                connection.rollback();
                logger.error("Messages.UI.upgrade-failed-to-rename-duplicate-group-name", group.getName());
				throw new SQLException("Messages.UI.upgrade-failed-to-rename-duplicate-group-name", group.getName());
            }
            
            connection.commit();
            results = true;
        } catch (SQLException e){
        	connection.rollback();
        	throw new SQLException(e);
        } finally {
            ps.close();
        }
        return results;
    }

    /**
     * Adds the GROUPS.NAME unique index, then confirms that an index named NAME now exists,
     * throwing otherwise.
     */
    private static boolean addGroupnameUniqueConstraint(Connection connection) throws SQLException{
        boolean results = false;
        PreparedStatement ps = connection.prepareStatement(ADD_GROUP_NAME_UNIQUE_CONSTRAINT);
        try {
            ps.executeUpdate();
            if (!(containsConstraint(connection, "GROUPS", "NAME"))){
                logger.error("Messages.UI.upgrade-failed-to-add-unique-group-name-constraint");
				throw new SQLException("Messages.UI.upgrade-failed-to-add-unique-group-name-constraint");
            }
            results = true;
        } finally {
            ps.close();
            ps = null;
        }
        return results;
    }


    /**
     * Scans the table's unique indexes (getIndexInfo with unique = true) and returns true when any
     * row's INDEX_NAME equals the given name. Callers pass a column name, so a match depends on
     * the index carrying that column's name. getIndexInfo gives one row per indexed column, so a
     * multi-column index can match more than once, and the flag simply stays true.
     */
    private static boolean containsConstraint(Connection connection, String TABLE_NAME, String CONSTRAINT_NAME) throws SQLException {
        boolean results = false;
        ResultSet rs = null;
        try {
            DatabaseMetaData dmd = connection.getMetaData();
            rs = dmd.getIndexInfo(null, null, TABLE_NAME, true, false);
            while(rs.next()){
                ResultSetMetaData md = rs.getMetaData();
                // Finds the INDEX_NAME column by its label on every row, instead of reading it by
                // position.
                for(int i = 1; i <= md.getColumnCount(); i++){
                    if (md.getColumnName(i).equals("INDEX_NAME") && rs.getString(i).equals(CONSTRAINT_NAME)){
                        results = true;
                    }
                }
            }
        } finally {
            rs.close();
        }
        return results;
    }

}
