/*
 * Upgrades to version 19 by creating the HYPERVINSTANCE table in the R1DERBYUSER schema when it is
 * missing, then recording the version. Each row has a generated BIGINT identity key and is tied by
 * a foreign key to one TASKINSTANCE row through its two-part id. The existence check lets the step
 * run again without failing.
 */
package com.dalralin.backup.server.om.install;

import java.sql.Connection;
import java.sql.SQLException;

public class UpgradeV19 extends UpgradeDerby {
    @Override
    public void upgrade(Connection connection) throws SQLException {
        if (!tableExists(connection, "HYPERVINSTANCE")) {
            executeSimpleQuery(connection, "CREATE TABLE \"R1DERBYUSER\".\"HYPERVINSTANCE\" (ID BIGINT NOT NULL GENERATED " +
                    "BY DEFAULT AS IDENTITY, ENABLED BOOLEAN NOT NULL, INSTANCEDESCRIPTION VARCHAR(255) NOT NULL, " +
                    "INSTANCEID VARCHAR(255) NOT NULL, TASKINSTANCEIDLEAST BIGINT NOT NULL, TASKINSTANCEIDMOST BIGINT " +
                    "NOT NULL, CONSTRAINT HYPERVINSTANCE_PK PRIMARY KEY (ID), CONSTRAINT HYPERVINSTANCE_TASKINSTANCE_FK " +
                    "FOREIGN KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST) REFERENCES " +
                    "\"R1DERBYUSER\".\"TASKINSTANCE\" (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST))");
        }

        //update version table
        updateVersionTable(connection, getVersion());
    }

    @Override
    public int getVersion() {
        return 19;
    }
}
