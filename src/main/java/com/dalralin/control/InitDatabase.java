/*
 * Brings a database schema to a target version inside one transaction. initialize turns off
 * auto-commit. When the schema has no tables, it creates tables, triggers, indexes and constraints
 * and seeds the version, sequence and user tables. It then runs upgradeDatabase and commits; an
 * SQLException rolls back and becomes a StartupException. upgradeDatabase applies every registered
 * Upgrade whose version is above the stored one and not above the limit, and records each version
 * as it goes. The static UPGRADE_LIST is the registry, and its size sets the default target.
 */
package com.dalralin.control;

import com.dalralin.backup.server.exception.StartupException;
import com.dalralin.backup.server.om.uuid.UUID;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import mazz.i18n.LoggerFactory;
import mazz.i18n.Msg;

import org.apache.log4j.Logger;

public class InitDatabase
{
  protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(InitDatabase.class);
  protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(InitDatabase.class);
  /**
   * Set in the static block to the number of registered upgrades, 25, which is the default limit
   * used by the one-argument initialize.
   */
  public static final int CURRENT_OM_VERSION;
  /**
   * Overwritten by each upgradeDatabase call, so after DatabaseWrapper.start handles MySQL and
   * then HyperSQL it holds the HyperSQL value.
   */
  private static UUID controlUUID;
  /**
   * Order matters: upgradeDatabase returns at the first entry above the limit, so entries must be
   * added in ascending version order.
   */
  protected static final List<Upgrade> UPGRADE_LIST = new LinkedList();

  public static UUID getControlUUID() {
    return controlUUID;
  }

  public static void initialize(DatabaseConnection dbConnection) throws StartupException {
    initialize(dbConnection, Integer.valueOf(CURRENT_OM_VERSION));
  }

  public static void initialize(DatabaseConnection dbConnection, Integer versionLimit) throws StartupException {
    Connection connection = dbConnection.getConnection();
    try {
      // Remembers the caller's auto-commit mode so it can be restored after the commit.
      boolean autoCommit = connection.getAutoCommit();
      connection.setAutoCommit(false);

      if (!dbConnection.hasTables()) {
        logger.info("Messages.Main.initializing-new-database", new Object[0]);
        dbConnection.createTables();
        dbConnection.createTriggers();
        dbConnection.createIndexes();
        dbConnection.createConstraints();
        dbConnection.initializeVersionTable(null);
        dbConnection.initializeSequenceTable();
        dbConnection.initializeUserTable();
      }
      // Upgrades run in the same transaction as the creation steps and are committed once,
      // together.
      upgradeDatabase(dbConnection, versionLimit);
      connection.commit();
      // Restored only on success; after a rollback the connection keeps auto-commit off.
      connection.setAutoCommit(autoCommit);
    } catch (SQLException ex) {
      try {
        dbConnection.getConnection().rollback();
      }
      catch (SQLException ignored) {
      }
      // Only SQLExceptions are converted here; the IllegalStateException thrown for a downgrade
      // passes through as is.
      throw new StartupException(ex, "Errors.Main.could-not-start-database");
    }
  }

  public static void upgradeDatabase(DatabaseConnection dbConnection, Integer versionLimit)
    throws SQLException
  {
    DatabaseVersionInfo dvi = dbConnection.getDatabaseVersionInfo();

    controlUUID = dvi.getLastUpgradedByUUID();
    String dccServerString = Msg.createMsg("Messages.Main.data-center-console-server", new Object[0]).toString();
    logger.info("Messages.Main.found-database-version", new Object[] { dvi.getOMVersion(), dccServerString, dvi.getLastUpgradedFromVersion() });

    // Integer.equals compares values, so a stored version equal to the limit means nothing to do.
    if (dvi.getOMVersion().equals(versionLimit))
      return;
    // A stored version above the limit is a downgrade, e.g. stored 25 against the MySQL limit of
    // 22; startup stops with an error instead of running any upgrade.
    if (dvi.getOMVersion().intValue() > versionLimit.intValue())
    {
      logger.error("Messages.Main.warning-attention", new Object[0]);
      logger.error("Errors.Main.database-downgrade-detected-warning", new Object[] { dccServerString });
      logger.error("Errors.Main.database-downgrade-help", new Object[] { dccServerString, dvi.getLastUpgradedFromVersion() });

      logger.error("Messages.Main.warning-attention", new Object[0]);
      throw new IllegalStateException(logger.getMsgString("Errors.Main.database-downgrade-detected-warning", new Object[0]));
    }

    // Example: stored 20, limit 22. V1 through V20 are skipped, V21 and V22 are applied and
    // recorded, and the loop returns at V23.
    for (Upgrade upgrade : UPGRADE_LIST) {

      if (upgrade.getVersion() <= dvi.getOMVersion().intValue()) {
        continue;
      }
      if (upgrade.getVersion() > versionLimit.intValue())
      {
        return;
      }

      logger.info("Messages.Main.upgrading-database-to-version", new Object[] { Integer.valueOf(upgrade.getVersion()) });
      upgrade.upgrade(dbConnection);
      // The stored version advances after each step, so later steps in this loop compare against
      // the original dvi snapshot, not the table.
      dbConnection.updateVersionTable(Integer.valueOf(upgrade.getVersion()));
    }
  }

  static
  {
    UPGRADE_LIST.add(new UpgradeV1());
    UPGRADE_LIST.add(new UpgradeV2());
    UPGRADE_LIST.add(new UpgradeV3());
    UPGRADE_LIST.add(new UpgradeV4());
    UPGRADE_LIST.add(new UpgradeV5());
    UPGRADE_LIST.add(new UpgradeV6());
    UPGRADE_LIST.add(new UpgradeV7());
    UPGRADE_LIST.add(new UpgradeV8());
    UPGRADE_LIST.add(new UpgradeV9());
    UPGRADE_LIST.add(new UpgradeV10());
    UPGRADE_LIST.add(new UpgradeV11());
    UPGRADE_LIST.add(new UpgradeV12());
    UPGRADE_LIST.add(new UpgradeV13());
    UPGRADE_LIST.add(new UpgradeV14());
    UPGRADE_LIST.add(new UpgradeV15());
    UPGRADE_LIST.add(new UpgradeV16());
    UPGRADE_LIST.add(new UpgradeV17());
    UPGRADE_LIST.add(new UpgradeV18());
    UPGRADE_LIST.add(new UpgradeV19());
    UPGRADE_LIST.add(new UpgradeV20());
    UPGRADE_LIST.add(new UpgradeV21());
    UPGRADE_LIST.add(new UpgradeV22());
    UPGRADE_LIST.add(new UpgradeV23());
    UPGRADE_LIST.add(new UpgradeV24());
    UPGRADE_LIST.add(new UpgradeV25());
    CURRENT_OM_VERSION = UPGRADE_LIST.size();
  }
}
