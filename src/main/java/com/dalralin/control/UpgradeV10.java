/*
 * Adds change tracking to a MySQL schema as schema version 10. It creates a TRANSACTIONS table
 * that keeps one row per tracked object and a SEQUENCES table of named counters. It also creates
 * two stored functions that hand out increasing numbers, and row triggers on USERS, SUBUSERADMIN,
 * GROUPS and GROUPUSER that stamp affected objects with the next number, a change letter and the
 * current time. upgrade() must run its steps in a fixed order: tables and the seed row first, then
 * drop the old triggers and functions, then recreate the functions, then the triggers whose bodies
 * call them.
 */
package com.dalralin.control;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class UpgradeV10 implements Upgrade {

	/**
	 * Version number reported by this upgrade; upgrade() below is the work done for it.
	 */
	@Override
	public int getVersion() {
		return 10;
	}

	/**
	 * Steps run in sequence on one connection, and any SQLException from a create step propagates
	 * and skips every later step. The seed step and the drop step swallow their own errors, so
	 * they never abort the upgrade.
	 */
	@Override
	public void upgrade(DatabaseConnection conn) throws SQLException {
		
		// Both tables are created only when absent. Rerunning the upgrade keeps existing tracking
		// rows and the current counter instead of failing on CREATE TABLE.
		if (!conn.tableExists("TRANSACTIONS")) {
			createTransactionsTable(conn.getConnection());
		}
		if (!conn.tableExists("SEQUENCES")) {
			createSequenceTable(conn.getConnection());
		}
		// The counter row is seeded before any trigger exists. Until the 'transactionID' row is
		// present, get_next_value's UPDATE matches nothing, and the function returns whatever the
		// session variable @current_val already held (NULL in a fresh session).
		createTransactionIDSequence(conn.getConnection());
		// Old triggers and both functions are removed before they are recreated, because CREATE
		// TRIGGER and CREATE FUNCTION fail when an object of that name already exists.
		dropTriggers(conn.getConnection());
		// true_function is created before get_next_value, whose UPDATE condition calls it.
		createTrueFunction(conn.getConnection());
		createGetNextValueFunction(conn.getConnection());
		// Triggers come last, since every trigger body calls get_next_value and reads and writes
		// TRANSACTIONS.
		createUserInsertTrigger(conn.getConnection());
		createUserUpdateTrigger(conn.getConnection());
		createUserDeleteTrigger(conn.getConnection());
		createSubuserAdminInsertTrigger(conn.getConnection());
		createSubuserAdminUpdateTrigger(conn.getConnection());
		createSubuserAdminDeleteTrigger(conn.getConnection());
		createGroupInsertTrigger(conn.getConnection());
		createGroupUpdateTrigger(conn.getConnection());
		createGroupDeleteTrigger(conn.getConnection());
		createGroupUserInsertTrigger(conn.getConnection());
		createGroupUserUpdateTrigger(conn.getConnection());
		createGroupUserDeleteTrigger(conn.getConnection());
	}

	/**
	 * Holds one row per tracked object, because the primary key is (OBJECTTYPE, OBJECTIDLEAST,
	 * OBJECTIDMOST). The triggers therefore overwrite an object's row rather than append history.
	 * OBJECTTYPE is 'USR' or 'GRP', and TRANSACTIONTYPE is 'C', 'U' or 'D' as written by the
	 * triggers. Each object id is split over two 64-bit BIGINT columns. TRANSACTIONID holds the
	 * number most recently taken from the counter.
	 */
	private void createTransactionsTable(Connection connection) throws SQLException {
		String sql = "CREATE TABLE TRANSACTIONS " +
			        "(OBJECTTYPE varchar(3) NOT NULL, " +
			        "OBJECTIDLEAST BIGINT NOT NULL, " +
			        "OBJECTIDMOST BIGINT NOT NULL, " +
			        "TRANSACTIONTYPE varchar(1) NOT NULL, " +
			        "TRANSACTIONID int(10) unsigned, " +
			        "TRANSACTIONTIME timestamp, " +
			        "PRIMARY KEY (OBJECTTYPE,OBJECTIDLEAST,OBJECTIDMOST)" +
			        ") ENGINE=InnoDB";
		
		// The statement has no parameters. The finally block closes it even when executeUpdate
		// throws, and the exception still reaches upgrade().
		PreparedStatement ps = connection.prepareStatement(sql);
		try {
			ps.executeUpdate();
		}
		finally {
			ps.close();
		}
	}

	/**
	 * Named counters: NAME is the key and VALUE starts at 0 unless given. Only the 'transactionID'
	 * row is used here.
	 */
	private void createSequenceTable(Connection connection) throws SQLException {
		String sql = "CREATE TABLE SEQUENCES " +
				     "(NAME VARCHAR(30) NOT NULL, " +
				     "VALUE int(10) unsigned DEFAULT 0, " +
				     "PRIMARY KEY (NAME))";
		
		PreparedStatement ps = connection.prepareStatement(sql);
		try {
			ps.executeUpdate();
		}
		finally {
			ps.close();
		}
	}
	
    /**
     * Ignores its argument and returns true, which is 1 as an int, for every input. get_next_value
     * relies on this so that its WHERE clause stays true while the argument expression is
     * evaluated for its side effect.
     */
    private void createTrueFunction(Connection connection) throws SQLException {
        String sql = "create function true_function(p_param int) " +
                     "returns int " +
                     "deterministic " +
                     "sql security invoker " +
                     "return true ; ";

        PreparedStatement ps = connection.prepareStatement(sql);
        try {
            ps.executeUpdate();
        }
        finally {
            ps.close();
        }
    }
	
	private void createGetNextValueFunction(Connection connection) throws SQLException {
	        String sql = "create function get_next_value(p_name varchar(30)) " +
	        			 "returns int " +
	        			 "deterministic " +
	        			 "sql security invoker " +
	        			 "begin " +
	        			 "declare current_val integer; " +
	        			 "update SEQUENCES set VALUE = VALUE + 1 where NAME = p_name and true_function((@current_val := SEQUENCES.VALUE) is not null); " +
	        			 "return @current_val; " +
	        			 "end ; ";
		
		PreparedStatement ps = connection.prepareStatement(sql);
		try {
			ps.executeUpdate();
		}
		finally {
			ps.close();
		}
	}

	/**
	 * Inserts the 'transactionID' counter at 0. On a rerun, the existing row makes the insert fail
	 * on its primary key, and the swallowed exception leaves the current count unchanged. Any
	 * other failure is swallowed the same way.
	 */
	private void createTransactionIDSequence(Connection connection) {
		PreparedStatement ps = null;
		try {
			ps = connection.prepareStatement("INSERT INTO SEQUENCES VALUES ('transactionID', 0);");
			ps.executeUpdate();
		}
		catch (SQLException e) {
			// the sequence row may already exist
		}
		finally {
			// ps stays null when prepareStatement itself threw, so the close is guarded.
			try {
				if (ps != null)
					ps.close();
			} catch (SQLException e) { }
		}
	}

	/**
	 * Each DROP has its own try, so a trigger or function that does not exist yet fails alone and
	 * the remaining drops still run. The outer catch only sees failures from prepareStatement or
	 * close. Such a failure ends the remaining drops silently, and the later CREATE statements may
	 * then meet existing objects.
	 */
	private void dropTriggers(Connection connection) {
		PreparedStatement ps = null;
		try {
			// each drop may fail when the object does not exist yet; such failures are ignored
			ps = connection.prepareStatement("DROP TRIGGER group_before_delete;");
			try {
				ps.executeUpdate();
			}
			catch (Exception e) {
			
			}
			finally {
				ps.close();
			}
			ps = connection.prepareStatement("DROP TRIGGER group_after_update;");
			try {
				ps.executeUpdate();
			}
			catch (Exception e) {
			
			}
			finally {
				ps.close();
			}
			ps = connection.prepareStatement("DROP TRIGGER group_after_insert;");
			try {
				ps.executeUpdate();
			}
			catch (Exception e) {
			
			}
			finally {
				ps.close();
			}
			ps = connection.prepareStatement("DROP TRIGGER groupuser_before_delete;");
			try {
				ps.executeUpdate();
			}
			catch (Exception e) {
			
			}
			finally {
				ps.close();
			}
			ps = connection.prepareStatement("DROP TRIGGER groupuser_after_update;");
			try {
				ps.executeUpdate();
			}
			catch (Exception e) {
			
			}
			finally {
				ps.close();
			}
			ps = connection.prepareStatement("DROP TRIGGER groupuser_after_insert;");
			try {
				ps.executeUpdate();
			}
			catch (Exception e) {
			
			}
			finally {
				ps.close();
			}
			ps = connection.prepareStatement("DROP TRIGGER subuseradmin_before_delete;");
			try {
				ps.executeUpdate();
			}
			catch (Exception e) {
			
			}
			finally {
				ps.close();
			}
			ps = connection.prepareStatement("DROP TRIGGER subuseradmin_after_update;");
			try {
				ps.executeUpdate();
			}
			catch (Exception e) {
			
			}
			finally {
				ps.close();
			}
			ps = connection.prepareStatement("DROP TRIGGER subuseradmin_after_insert;");
			try {
				ps.executeUpdate();
			}
			catch (Exception e) {
			
			}
			finally {
				ps.close();
			}
			ps = connection.prepareStatement("DROP TRIGGER user_before_delete;");
			try {
				ps.executeUpdate();
			}
			catch (Exception e) {
				
			}
			finally {
				ps.close();
			}
			ps = connection.prepareStatement("DROP TRIGGER user_after_update;");
			try {
				ps.executeUpdate();
			}
			catch (Exception e) {
				
			}
			finally {
				ps.close();
			}
			ps = connection.prepareStatement("DROP TRIGGER user_after_insert;");
			try {
				ps.executeUpdate();
			}
			catch (Exception e) {
				
			}
			finally {
				ps.close();
			}
			// get_next_value is dropped before true_function, reversing the order in which
			// upgrade() creates them.
			ps = connection.prepareStatement("drop function get_next_value ;");
			try {
				ps.executeUpdate();
			} catch (Exception e) {
			
			}
			finally {
				ps.close();
			}
			ps = connection.prepareStatement("drop function true_function;");
			try {
				ps.executeUpdate();
			} catch (Exception e) {
			
			}
			finally {
				ps.close();
			}
		}
		catch (SQLException e) {

		}
		finally {
			// ps normally points at the last statement, which its inner finally has already
			// closed. Calling close again on a closed JDBC statement has no effect.
			try {
				if (ps != null)
					ps.close();
			} catch (SQLException e) { }
		}
	}
	
	/**
	 * After a user row is inserted, it counts TRANSACTIONS rows for that user, which is 0 or 1
	 * because of the primary key. When a row exists, for example left by an earlier delete of the
	 * same id, it is overwritten with a new number, type 'C' and the current time. Otherwise a new
	 * row is inserted. Example: with the counter at 7, a new user gets TRANSACTIONID 7 and the
	 * counter moves to 8.
	 */
	private void createUserInsertTrigger(Connection connection) throws SQLException {
		String sql = "CREATE TRIGGER user_after_insert " +
		  	         "AFTER INSERT " +
		  	         "ON USERS " +
                     "FOR EACH ROW " +
		  	         "BEGIN " +
		  	         "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'USR' AND  OBJECTIDLEAST = NEW.USERIDLEAST AND OBJECTIDMOST = NEW.USERIDMOST); " +
		  	         "IF @RC > 0 THEN " +
		  	         "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'C', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'USR' AND OBJECTIDLEAST = NEW.USERIDLEAST  AND OBJECTIDMOST = NEW.USERIDMOST; " +
		  	         "ELSE " +
                     "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('USR', NEW.USERIDLEAST, NEW.USERIDMOST, get_next_value('transactionID'), 'C', CURRENT_TIMESTAMP); " +
                     "END IF; " +
		             "END;";
		
		// Trigger DDL is sent as one statement, so the semicolons inside BEGIN ... END need no
		// client-side delimiter change.
		PreparedStatement ps = connection.prepareStatement(sql);
		try {
			ps.executeUpdate();
		}
		finally {
			ps.close();
		}
	}
	
	/**
	 * Marks the user 'U' after any update of a USERS row, using the NEW id columns. If an update
	 * changes the id, the row for the new id is stamped and the old id's row is left as it was.
	 */
	private void createUserUpdateTrigger(Connection connection) throws SQLException {
		String sql = "CREATE TRIGGER user_after_update " +
  	                 "AFTER UPDATE " +
  	                 "ON USERS " +
  	                 "FOR EACH ROW " +
  	                 "BEGIN " +
  	                 "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'USR' AND  OBJECTIDLEAST = NEW.USERIDLEAST AND OBJECTIDMOST = NEW.USERIDMOST); " +
  	                 "IF @RC > 0 THEN " +
  	                 "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'U', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'USR' AND OBJECTIDLEAST = NEW.USERIDLEAST  AND OBJECTIDMOST = NEW.USERIDMOST; " +
  	                 "ELSE " +
  	                 "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('USR', NEW.USERIDLEAST, NEW.USERIDMOST, get_next_value('transactionID'), 'U', CURRENT_TIMESTAMP); " +
  	                 "END IF; " +
		  	         "END;";
		
		// Any failure here, such as a missing USERS table, aborts upgrade() and leaves every later
		// trigger uncreated.
		PreparedStatement ps = connection.prepareStatement(sql);
		try {
			ps.executeUpdate();
		}
		finally {
			ps.close();
		}
	}

	/**
	 * Runs BEFORE DELETE and reads the OLD id columns. The user's TRANSACTIONS row stays after the
	 * USERS row is gone, now marked 'D' with a fresh number.
	 */
	private void createUserDeleteTrigger(Connection connection) throws SQLException {
		String sql = "CREATE TRIGGER user_before_delete " +
					 "BEFORE DELETE " +
		  	         "ON USERS " +
                     "FOR EACH ROW " +
		  	         "BEGIN " +
		  	         "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'USR' AND  OBJECTIDLEAST = OLD.USERIDLEAST AND OBJECTIDMOST = OLD.USERIDMOST); " +
		  	         "IF @RC > 0 THEN " +
		  	         "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'D', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'USR' AND OBJECTIDLEAST = OLD.USERIDLEAST  AND OBJECTIDMOST = OLD.USERIDMOST; " +
		  	         "ELSE " +
                     "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('USR', OLD.USERIDLEAST, OLD.USERIDMOST, get_next_value('transactionID'), 'D', CURRENT_TIMESTAMP); " +
                     "END IF; " +
		             "END;";
		
		// Like every create step, the statement is closed in finally and any exception propagates.
		PreparedStatement ps = connection.prepareStatement(sql);
		try {
			ps.executeUpdate();
		}
		finally {
			ps.close();
		}
	}

	/**
	 * A SUBUSERADMIN row links two users, so inserting one marks both the sub user and the admin
	 * as 'U'. Each mark takes its own number. Example: with the counter at 5, the sub user gets 5
	 * and the admin gets 6.
	 */
	private void createSubuserAdminInsertTrigger(Connection connection) throws SQLException {
		String sql = "CREATE TRIGGER subuseradmin_after_insert " +
  	                 "AFTER INSERT " +
  	                 "ON SUBUSERADMIN " +
  	                 "FOR EACH ROW " +
  	                 "BEGIN " +
  	                 "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'USR' AND  OBJECTIDLEAST = NEW.SUBUSERIDLEAST AND OBJECTIDMOST = NEW.SUBUSERIDMOST); " +
  	                 "IF @RC > 0 THEN " +
  	                 "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'U', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'USR' AND OBJECTIDLEAST = NEW.SUBUSERIDLEAST  AND OBJECTIDMOST = NEW.SUBUSERIDMOST; " +
  	                 "ELSE " +
                     "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('USR', NEW.SUBUSERIDLEAST, NEW.SUBUSERIDMOST, get_next_value('transactionID'), 'U', CURRENT_TIMESTAMP); " +
  	                 "END IF; " +
		  	         "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'USR' AND  OBJECTIDLEAST = NEW.ADMINIDLEAST AND OBJECTIDMOST = NEW.ADMINIDMOST); " +
		  	         "IF @RC > 0 THEN " +
		  	         "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'U', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'USR' AND OBJECTIDLEAST = NEW.ADMINIDLEAST  AND OBJECTIDMOST = NEW.ADMINIDMOST; " +
		  	         "ELSE " +
                     "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('USR', NEW.ADMINIDLEAST, NEW.ADMINIDMOST, get_next_value('transactionID'), 'U', CURRENT_TIMESTAMP); " +
                     "END IF; " +
		             "END;";
		
		// If the sub user and admin ids are equal, that one row is stamped twice and keeps the
		// second number.
		PreparedStatement ps = connection.prepareStatement(sql);
		try {
			ps.executeUpdate();
		}
		finally {
			ps.close();
		}
	}

	/**
	 * Same two-user stamping as the insert trigger, driven by the NEW values after an update.
	 * Users referenced only by the OLD values are not stamped.
	 */
	private void createSubuserAdminUpdateTrigger(Connection connection) throws SQLException {
		String sql = "CREATE TRIGGER subuseradmin_after_update " +
  	                 "AFTER UPDATE " +
  	                 "ON SUBUSERADMIN " +
  	                 "FOR EACH ROW " +
  	                 "BEGIN " +
  	                 "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'USR' AND  OBJECTIDLEAST = NEW.SUBUSERIDLEAST AND OBJECTIDMOST = NEW.SUBUSERIDMOST); " +
  	                 "IF @RC > 0 THEN " +
  	                 "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'U', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'USR' AND OBJECTIDLEAST = NEW.SUBUSERIDLEAST  AND OBJECTIDMOST = NEW.SUBUSERIDMOST; " +
  	                 "ELSE " +
                     "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('USR', NEW.SUBUSERIDLEAST, NEW.SUBUSERIDMOST, get_next_value('transactionID'), 'U', CURRENT_TIMESTAMP); " +
  	                 "END IF; " +
		  	         "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'USR' AND  OBJECTIDLEAST = NEW.ADMINIDLEAST AND OBJECTIDMOST = NEW.ADMINIDMOST); " +
		  	         "IF @RC > 0 THEN " +
		  	         "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'U', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'USR' AND OBJECTIDLEAST = NEW.ADMINIDLEAST  AND OBJECTIDMOST = NEW.ADMINIDMOST; " +
		  	         "ELSE " +
                     "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('USR', NEW.ADMINIDLEAST, NEW.ADMINIDMOST, get_next_value('transactionID'), 'U', CURRENT_TIMESTAMP); " +
                     "END IF; " +
		             "END;";
		
		// The trigger writes TRANSACTIONS, and each get_next_value call writes SEQUENCES, in the
		// same statement as the SUBUSERADMIN change.
		PreparedStatement ps = connection.prepareStatement(sql);
		try {
			ps.executeUpdate();
		}
		finally {
			ps.close();
		}
	}

	/**
	 * Deleting a link reads the OLD ids and marks both users 'U', not 'D', because the users
	 * themselves still exist.
	 */
	private void createSubuserAdminDeleteTrigger(Connection connection) throws SQLException {
		String sql = "CREATE TRIGGER subuseradmin_before_delete " +
					 "BEFORE DELETE " +
		  	         "ON SUBUSERADMIN " +
                     "FOR EACH ROW " +
		  	         "BEGIN " +
		  	         "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'USR' AND  OBJECTIDLEAST = OLD.SUBUSERIDLEAST AND OBJECTIDMOST = OLD.SUBUSERIDMOST); " +
		  	         "IF @RC > 0 THEN " +
		  	         "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'U', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'USR' AND OBJECTIDLEAST = OLD.SUBUSERIDLEAST  AND OBJECTIDMOST = OLD.SUBUSERIDMOST; " +
		  	         "ELSE " +
                     "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('USR', OLD.SUBUSERIDLEAST, OLD.SUBUSERIDMOST, get_next_value('transactionID'), 'U', CURRENT_TIMESTAMP); " +
		             "END IF; " +
		  	         "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'USR' AND  OBJECTIDLEAST = OLD.ADMINIDLEAST AND OBJECTIDMOST = OLD.ADMINIDMOST); " +
		  	         "IF @RC > 0 THEN " +
		  	         "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'U', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'USR' AND OBJECTIDLEAST = OLD.ADMINIDLEAST  AND OBJECTIDMOST = OLD.ADMINIDMOST; " +
		  	         "ELSE " +
                     "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('USR', OLD.ADMINIDLEAST, OLD.ADMINIDMOST, get_next_value('transactionID'), 'U', CURRENT_TIMESTAMP); " +
		  	         "END IF; " +
		             "END;";
		
		// Closed in finally whether or not creation succeeds.
		PreparedStatement ps = connection.prepareStatement(sql);
		try {
			ps.executeUpdate();
		}
		finally {
			ps.close();
		}
	}

	/**
	 * Stamps a new group with type 'GRP' and change 'C', reusing an existing row for the same
	 * group id when one is present.
	 */
	private void createGroupInsertTrigger(Connection connection) throws SQLException {
		String sql = "CREATE TRIGGER group_after_insert " +
  	                 "AFTER INSERT " +
  	                 "ON GROUPS " +
                     "FOR EACH ROW " +
  	                 "BEGIN " +
  	                 "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'GRP' AND  OBJECTIDLEAST = NEW.GROUPIDLEAST AND OBJECTIDMOST = NEW.GROUPIDMOST); " +
  	                 "IF @RC > 0 THEN " +
  	                 "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'C', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'GRP' AND OBJECTIDLEAST = NEW.GROUPIDLEAST  AND OBJECTIDMOST = NEW.GROUPIDMOST; " +
  	                 "ELSE " +
                     "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('GRP', NEW.GROUPIDLEAST, NEW.GROUPIDMOST, get_next_value('transactionID'), 'C', CURRENT_TIMESTAMP); " +
		  	         "END IF; " +
		             "END;";
		
		// Created after the user and sub-user triggers. A failure here leaves the user-side
		// triggers in place and the group-side ones missing.
		PreparedStatement ps = connection.prepareStatement(sql);
		try {
			ps.executeUpdate();
		}
		finally {
			ps.close();
		}
	}

	/**
	 * Marks the group 'U' after an update, keyed on the NEW group id.
	 */
	private void createGroupUpdateTrigger(Connection connection) throws SQLException {
		String sql = "CREATE TRIGGER group_after_update " +
  	                 "AFTER UPDATE " +
  	                 "ON GROUPS " +
                     "FOR EACH ROW " +
  	                 "BEGIN " +
  	                 "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'GRP' AND  OBJECTIDLEAST = NEW.GROUPIDLEAST AND OBJECTIDMOST = NEW.GROUPIDMOST); " +
  	                 "IF @RC > 0 THEN " +
  	                 "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'U', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'GRP' AND OBJECTIDLEAST = NEW.GROUPIDLEAST  AND OBJECTIDMOST = NEW.GROUPIDMOST; " +
  	                 "ELSE " +
                     "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('GRP', NEW.GROUPIDLEAST, NEW.GROUPIDMOST, get_next_value('transactionID'), 'U', CURRENT_TIMESTAMP); " +
	  	             "END IF; " +
		             "END;";
		
		// Closed in finally, with any exception passed on.
		PreparedStatement ps = connection.prepareStatement(sql);
		try {
			ps.executeUpdate();
		}
		finally {
			ps.close();
		}
	}

	/**
	 * BEFORE DELETE reads the OLD group id and marks the group 'D', keeping its TRANSACTIONS row.
	 */
	private void createGroupDeleteTrigger(Connection connection) throws SQLException {
		String sql = "CREATE TRIGGER group_before_delete " +
					 "BEFORE DELETE " +
		  	         "ON GROUPS " +
                     "FOR EACH ROW " +
		  	         "BEGIN " +
		  	         "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'GRP' AND  OBJECTIDLEAST = OLD.GROUPIDLEAST AND OBJECTIDMOST = OLD.GROUPIDMOST); " +
		  	         "IF @RC > 0 THEN " +
		  	         "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'D', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'GRP' AND OBJECTIDLEAST = OLD.GROUPIDLEAST  AND OBJECTIDMOST = OLD.GROUPIDMOST; " +
		  	         "ELSE " +
                     "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('GRP', OLD.GROUPIDLEAST, OLD.GROUPIDMOST, get_next_value('transactionID'), 'D', CURRENT_TIMESTAMP); " +
		  	         "END IF; " +
		             "END;";
		
		// Closed in finally, with any exception passed on.
		PreparedStatement ps = connection.prepareStatement(sql);
		try {
			ps.executeUpdate();
		}
		finally {
			ps.close();
		}
	}

	/**
	 * A GROUPUSER row ties a group to a user. Inserting one marks the group first and then the
	 * user as 'U', each with its own number. Example: with the counter at 12, the group gets 12
	 * and the user gets 13.
	 */
	private void createGroupUserInsertTrigger(Connection connection) throws SQLException {
		String sql = "CREATE TRIGGER groupuser_after_insert " +
  	                 "AFTER INSERT " +
  	                 "ON GROUPUSER " +
                     "FOR EACH ROW " +
  	                 "BEGIN " +
  	                 "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'GRP' AND  OBJECTIDLEAST = NEW.GROUPIDLEAST AND OBJECTIDMOST = NEW.GROUPIDMOST); " +
  	                 "IF @RC > 0 THEN " +
  	                 "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'U', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'GRP' AND OBJECTIDLEAST = NEW.GROUPIDLEAST  AND OBJECTIDMOST = NEW.GROUPIDMOST; " +
  	                 "ELSE " +
                     "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('GRP', NEW.GROUPIDLEAST, NEW.GROUPIDMOST, get_next_value('transactionID'), 'U', CURRENT_TIMESTAMP); " +
  	                 "END IF; " +
		  	         "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'USR' AND  OBJECTIDLEAST = NEW.USERIDLEAST AND OBJECTIDMOST = NEW.USERIDMOST); " +
		  	         "IF @RC > 0 THEN " +
		  	         "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'U', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'USR' AND OBJECTIDLEAST = NEW.USERIDLEAST  AND OBJECTIDMOST = NEW.USERIDMOST; " +
		  	         "ELSE " +
                     "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('USR', NEW.USERIDLEAST, NEW.USERIDMOST, get_next_value('transactionID'), 'U', CURRENT_TIMESTAMP); " +
	  	             "END IF; " +
		             "END;";
		
		// Closed in finally, with any exception passed on.
		PreparedStatement ps = connection.prepareStatement(sql);
		try {
			ps.executeUpdate();
		}
		finally {
			ps.close();
		}
	}

	/**
	 * Same group-then-user stamping as the insert trigger, using the NEW ids after an update.
	 */
	private void createGroupUserUpdateTrigger(Connection connection) throws SQLException {
		String sql = "CREATE TRIGGER groupuser_after_update " +
  	                 "AFTER UPDATE " +
  	                 "ON GROUPUSER " +
                     "FOR EACH ROW " +
  	                 "BEGIN " +
  	                 "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'GRP' AND  OBJECTIDLEAST = NEW.GROUPIDLEAST AND OBJECTIDMOST = NEW.GROUPIDMOST); " +
  	                 "IF @RC > 0 THEN " +
  	                 "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'U', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'GRP' AND OBJECTIDLEAST = NEW.GROUPIDLEAST  AND OBJECTIDMOST = NEW.GROUPIDMOST; " +
  	                 "ELSE " +
                     "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('GRP', NEW.GROUPIDLEAST, NEW.GROUPIDMOST, get_next_value('transactionID'), 'U', CURRENT_TIMESTAMP); " +
  	                 "END IF; " +
		  	         "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'USR' AND  OBJECTIDLEAST = NEW.USERIDLEAST AND OBJECTIDMOST = NEW.USERIDMOST); " +
		  	         "IF @RC > 0 THEN " +
		  	         "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'U', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'USR' AND OBJECTIDLEAST = NEW.USERIDLEAST  AND OBJECTIDMOST = NEW.USERIDMOST; " +
		  	         "ELSE " +
                     "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('USR', NEW.USERIDLEAST, NEW.USERIDMOST, get_next_value('transactionID'), 'U', CURRENT_TIMESTAMP); " +
		  	         "END IF; " +
		             "END;";
		
		// Closed in finally, with any exception passed on.
		PreparedStatement ps = connection.prepareStatement(sql);
		try {
			ps.executeUpdate();
		}
		finally {
			ps.close();
		}
	}

	/**
	 * Removing a membership reads the OLD ids and marks both the group and the user 'U', because
	 * neither object is deleted.
	 */
	private void createGroupUserDeleteTrigger(Connection connection) throws SQLException {
		String sql = "CREATE TRIGGER groupuser_before_delete " +
  	                 "BEFORE DELETE " +
  	                 "ON GROUPUSER " +
                     "FOR EACH ROW " +
  	                 "BEGIN " +
  	                 "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'GRP' AND  OBJECTIDLEAST = OLD.GROUPIDLEAST AND OBJECTIDMOST = OLD.GROUPIDMOST); " +
  	                 "IF @RC > 0 THEN " +
  	                 "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'U', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'GRP' AND OBJECTIDLEAST = OLD.GROUPIDLEAST  AND OBJECTIDMOST = OLD.GROUPIDMOST; " +
  	                 "ELSE " +
                     "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('GRP', OLD.GROUPIDLEAST, OLD.GROUPIDMOST, get_next_value('transactionID'), 'U', CURRENT_TIMESTAMP); " +
  	                 "END IF; " +
		  	         "SET @RC = (SELECT COUNT(*) FROM TRANSACTIONS WHERE OBJECTTYPE = 'USR' AND  OBJECTIDLEAST = OLD.USERIDLEAST AND OBJECTIDMOST = OLD.USERIDMOST); " +
		  	         "IF @RC > 0 THEN " +
		  	         "UPDATE TRANSACTIONS SET TRANSACTIONID = get_next_value('transactionID'), TRANSACTIONTYPE = 'U', TRANSACTIONTIME = CURRENT_TIMESTAMP WHERE OBJECTTYPE = 'USR' AND OBJECTIDLEAST = OLD.USERIDLEAST  AND OBJECTIDMOST = OLD.USERIDMOST; " +
		  	         "ELSE " +
                     "INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME) VALUES ('USR', OLD.USERIDLEAST, OLD.USERIDMOST, get_next_value('transactionID'), 'U', CURRENT_TIMESTAMP); " +
		  	         "END IF; " +
		             "END;";
		
		// Last step of upgrade(). Its success means every trigger created in this upgrade now
		// exists.
		PreparedStatement ps = connection.prepareStatement(sql);
		try {
			ps.executeUpdate();
		}
		finally {
			ps.close();
		}
	}
	
}
