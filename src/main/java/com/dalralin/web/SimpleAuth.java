/*
 * Answers user and version checks against one or more authentication databases over JDBC. Each
 * single-database method opens a fresh connection from the strategy's URL and runs its configured
 * query. It closes the result set, statement and connection in nested finally blocks and turns SQL
 * errors into a WebException. The list overloads walk the strategies in order, skip any that
 * throw, and combine the answers.
 */
package com.dalralin.web;

import com.dalralin.backup.server.facade.PasswordEncoder;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

public class SimpleAuth {

	/**
	 * Returns the answer of the first database that can be queried. A database that lacks the user
	 * still returns false at once, so later databases are tried only after connection or query
	 * failures.
	 */
	public static boolean authUser(List<DatabaseAuthStrategy> dbStrategies, String userName, String password) throws WebException {
		for (DatabaseAuthStrategy dbAuthStrat : dbStrategies) {
			try {
				return authUser(dbAuthStrat,userName,password);
			} catch (WebException e) {}
		}
		return false;
	}
	
	/**
	 * If we were not able to connect to any of the authentication databases
	 * then assume auth is required.
	 */
	public static boolean requiresAuthentication(List<DatabaseAuthStrategy> dbStrategies, int majorVersion, int minorVersion) {
		for (DatabaseAuthStrategy dbAuthStrat : dbStrategies) {
			try {
				// A reachable database that does not demand authentication ends the search with
				// false. Demands and failures move on to the next one.
				if (!requiresAuthentication(dbAuthStrat, majorVersion, minorVersion)) {
					return false;
				}
			} catch (WebException e) {}
		}
		return true;
	}
	
	/**
	 * Returns false as soon as a reachable database has no row marked current. Failing databases
	 * are skipped, so an empty list or total failure yields true.
	 */
	public static boolean authUpgrade(List<DatabaseAuthStrategy> dbStrategies) {
		for (DatabaseAuthStrategy dbAuthStrat : dbStrategies) {
			try {
				if (!authUpgrade(dbAuthStrat)) {
					return false;
				}
			} catch (WebException e) {}
		}
		return true;
	}

	public static boolean authUpgrade(DatabaseAuthStrategy dbAuthStrat)
			throws WebException {
		try {
			Connection c = getConnection(dbAuthStrat.getConnectionURL());
			try {
				Statement stmt = c.createStatement();
				try {
					ResultSet res = stmt.executeQuery(dbAuthStrat.getSelectMaintenanceCurrent());
					try {
						while (res.next()) {
							// A row counts as current only when its column reads "true", ignoring
							// case. Null or any other text counts as false.
							if (Boolean.parseBoolean(res.getString(dbAuthStrat.getObjectCol()))) {
								return true;
							}
						}
					} finally {
						try {
							res.close();
						} catch (SQLException e) {}
					}

					// no row marked as current
					return false;
				} finally {
					try {
						stmt.close();
					} catch (SQLException e) {}
				}
			} finally {
				try {
					c.close();
				} catch (SQLException e) {}
			}
		} catch (SQLException e) {
			throw new WebException(e, "Errors.Main.error-connecting-to-auth-db");
		}
	}

	public static boolean requiresAuthentication(DatabaseAuthStrategy dbAuthStrat, int majorVersion, int minorVersion)
			throws WebException {
		try {
			Connection c = getConnection(dbAuthStrat.getConnectionURL());
			try {
				boolean validVersion = false;
				Statement stmt = c.createStatement();
				try {
					ResultSet res = stmt.executeQuery(dbAuthStrat.getSelectAuthVersionStatement());
					try {
						while (res.next()) {
							parseVersion: {
								String version = res.getString(dbAuthStrat.getObjectCol());
								// Any row marks the version table as present, even one with a null
								// or malformed version. Such rows therefore count as not requiring
								// authentication.
								validVersion = true;
								if (version == null || !version.contains("."))
									break parseVersion;

								String[] split = version.split("\\.");
								if (split == null || split.length < 2)
									break parseVersion;

								try {
									// Authentication is required when the requested version is
									// newer than a stored one. With stored "2.3", a request for
									// 2.4 or 3.0 returns true, while 2.3 or 2.1 falls through.
									// Parts after the second are ignored, and a non-numeric part
									// skips the row.
									if (majorVersion > Integer.parseInt(split[0]) || (majorVersion == Integer.parseInt(split[0]) && minorVersion > Integer.parseInt(split[1]))) {
										return true;
									}
								} catch (NumberFormatException e) {}
							}
						}
					} finally {
						try {
							res.close();
						} catch (SQLException e) {}
					}

					// without any version row authentication is required
					return !validVersion;
				} finally {
					try {
						stmt.close();
					} catch (SQLException e) {
					}
				}
			} finally {
				try {
					c.close();
				} catch (SQLException e) {}
			}
		} catch (SQLException e) {
			throw new WebException(e, "Errors.Main.error-connecting-to-auth-db");
		}
	}

	public static boolean authUser(DatabaseAuthStrategy dbAuthStrat, String userName, String password)
			throws WebException {
		try {
			Connection c = getConnection(dbAuthStrat.getConnectionURL());
			try {
				PreparedStatement stmt = c.prepareStatement(dbAuthStrat.getSelectUserStatement());
				try {
					// The user name is bound to the first placeholder of the configured user
					// query.
					stmt.setString(1, userName);
					ResultSet res = stmt.executeQuery();
					try {
						// only the first matching row is checked
						if (res.next()) {
							String pwHashed = res.getString(dbAuthStrat.getPasswordCol());
							PasswordEncoder pwd_encoder = new PasswordEncoder();
							if (pwd_encoder.isPasswordValid(pwHashed, password, null)) {
								return true;
							}
						}
						return false;
					} finally {
						try {
							res.close();
						} catch (SQLException e) {}
					}
				} finally {
					try {
						stmt.close();
					} catch (SQLException e) {}
				}
			} finally {
				try {
					c.close();
				} catch (SQLException e) {}
			}
		} catch (SQLException e) {
			throw new WebException(e, "Errors.Main.error-connecting-to-auth-db");
		}
	}

	/**
	 * Each call opens a new connection, which the caller must close.
	 */
	private static Connection getConnection(String connString) throws SQLException {
		return DriverManager.getConnection(connString);
	}

}
