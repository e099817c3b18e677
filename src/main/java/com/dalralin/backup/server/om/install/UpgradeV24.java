/*
 * Derives replication flags on VOLUME and DISKSAFEPOINTER rows in the R1DERBYUSER schema from
 * their existing command and path text, then records version 24. upgrade first checks that all
 * eight needed columns exist. It then runs four updates in a fixed order: the action flag for
 * volumes, then for disk safe pointers, then the enabled flag for volumes, then for disk safe
 * pointers. A missing column pair throws SQLException at that step, and the version table is
 * written only after all four updates succeed.
 */
package com.dalralin.backup.server.om.install;

import java.sql.Connection;
import java.sql.SQLException;

public class UpgradeV24 extends UpgradeH2 {
    /**
     * TRIM(x) > '' matches only values that contain a non-space character. For example, '  cmd '
     * trims to 'cmd', which sorts after ''. By contrast, '   ' trims to '' and NULL gives an
     * unknown result, so neither of those rows is updated.
     */
    private static final String UPDATE_DEFAULT_VOLUME_REPLICATION_ACTION_VALUE = "UPDATE R1DERBYUSER.VOLUME SET R1DERBYUSER.VOLUME.REPLICATIONACTION = \'1\'  WHERE TRIM(R1DERBYUSER.VOLUME.REPLICATIONCOMMAND)  > \'\' ";
    private static final String UPDATE_DEFAULT_DISKSAFE_REPLICATION_ACTION_VALUE = "UPDATE R1DERBYUSER.DISKSAFEPOINTER SET R1DERBYUSER.DISKSAFEPOINTER.REPLICATIONACTION = \'1\'  WHERE TRIM(R1DERBYUSER.DISKSAFEPOINTER.REPLICATIONCOMMAND)  > \'\' ";

    /**
     * Because of the OR, either field alone is enough. A row with path 'a' and a NULL command
     * matches, since the unknown command test OR true evaluates to true.
     */
    private static final String UPDATE_DEFAULT_VOLUME_REPLICATION_STATE_VALUE = "UPDATE R1DERBYUSER.VOLUME SET R1DERBYUSER.VOLUME.REPLICATIONENABLED = \'1\'  WHERE TRIM (R1DERBYUSER.VOLUME.REPLICATIONPATH)  > \'\'  OR TRIM(R1DERBYUSER.VOLUME.REPLICATIONCOMMAND)  > \'\' ";
    private static final String UPDATE_DEFAULT_DISK_SAFE_REPLICATION_STATE_VALUE = "UPDATE R1DERBYUSER.DISKSAFEPOINTER SET R1DERBYUSER.DISKSAFEPOINTER.REPLICATIONENABLED = \'1\'  WHERE TRIM (R1DERBYUSER.DISKSAFEPOINTER.REPLICATIONPATH)  > \'\'  OR TRIM(R1DERBYUSER.DISKSAFEPOINTER.REPLICATIONCOMMAND)  > \'\' ";


    public UpgradeV24() {

    }

    @Override
    public void upgrade(Connection connection) throws SQLException {
        // All column checks run before any update, so each condition below is decided from the
        // schema as it stood at entry.
        boolean commandColumnExists = columnExists(connection, "R1DERBYUSER", "VOLUME", "REPLICATIONCOMMAND");
        boolean dsPointerCommandColumnExists = columnExists(connection, "R1DERBYUSER", "DISKSAFEPOINTER", "REPLICATIONCOMMAND");
        boolean replicationActionColumnExists = columnExists(connection, "R1DERBYUSER", "VOLUME", "REPLICATIONACTION");
        boolean dsPointerReplicationActionColumnExists = columnExists(connection, "R1DERBYUSER", "DISKSAFEPOINTER", "REPLICATIONACTION");
        boolean replicationStateColumnExistsForVolColumnExists = columnExists(connection,
                "R1DERBYUSER", "VOLUME", "REPLICATIONENABLED");
        boolean replicationPathColumnExistForVolColumnExists = columnExists(connection,
                "R1DERBYUSER", "VOLUME", "REPLICATIONPATH");
        boolean replicationStateColumnExistsForDSColumnExists = columnExists(connection,
                "R1DERBYUSER",
                "DISKSAFEPOINTER",
                "REPLICATIONENABLED");
        boolean replicationPathColumnExistForDSColumnExists = columnExists(connection,
                "R1DERBYUSER",
                "DISKSAFEPOINTER",
                "REPLICATIONPATH");


        if (commandColumnExists && replicationActionColumnExists) {
            // change the default replication action value
            executeSimpleQuery(connection,
                    UPDATE_DEFAULT_VOLUME_REPLICATION_ACTION_VALUE);
        } else {
            // At this point nothing has been updated yet, so a missing volume column stops the
            // upgrade before any row changes.
            throw new SQLException(
                    "Either column REPLICATIONCOMMAND or REPLICATIONACTION do not exist in volume table");
        }

        if (dsPointerCommandColumnExists && dsPointerReplicationActionColumnExists) {
            // change the default replication action value
            executeSimpleQuery(connection,
                    UPDATE_DEFAULT_DISKSAFE_REPLICATION_ACTION_VALUE);
        } else {
            // If this throws, the volume action update has already run on the connection, and this
            // method does not undo it.
            throw new SQLException(
                    "Either column REPLICATIONCOMMAND or REPLICATIONACTION do not exist in disks safe pointer table");
        }

        if (replicationPathColumnExistForVolColumnExists &&
                replicationStateColumnExistsForVolColumnExists) {
            // change the replication state of volume any either a replication path
            // or replication command has been specified
            executeSimpleQuery(connection,
                    UPDATE_DEFAULT_VOLUME_REPLICATION_STATE_VALUE);
        } else {
            // If this throws, both action updates have already been executed.
            throw new SQLException(
                    "Either column REPLICATIONENABLED or REPLICATIONPATH do not exist in volume table");
        }

        if (replicationPathColumnExistForDSColumnExists &&
                replicationStateColumnExistsForDSColumnExists) {
            // change the replication state of disk safe pointer any either a replication path
            // or replication command has been specified
            executeSimpleQuery(connection,
                    UPDATE_DEFAULT_DISK_SAFE_REPLICATION_STATE_VALUE);
        } else {
            // If this throws, the three earlier updates have already run, and the version table is
            // not written.
            throw new SQLException(
                    "Either column REPLICATIONENABLED or REPLICATIONPATH do not exist in disk safe pointer table");
        }


        // Update the version table
        updateVersionTable(connection, getVersion());
    }

    public int getVersion() {
        return 24;
    }
}
