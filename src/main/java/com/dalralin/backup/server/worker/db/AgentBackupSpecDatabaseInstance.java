/*
 * Bundles a database instance spec with an instance discovery object so the pair can be passed
 * around as one Serializable value; the constructor stores both references without checks and the
 * getters return them as given, so either may be null.
 */
package com.dalralin.backup.server.worker.db;

import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.db.discovery.InstanceDiscovery;

import java.io.Serializable;

public class AgentBackupSpecDatabaseInstance implements Serializable {
    private static final long serialVersionUID = 1L;
    private DatabaseInstanceSpec instanceSpec;
    private InstanceDiscovery instanceDiscovery;

    public AgentBackupSpecDatabaseInstance(DatabaseInstanceSpec instanceSpec, InstanceDiscovery instanceDiscovery) {
        this.instanceSpec = instanceSpec;
        this.instanceDiscovery = instanceDiscovery;
    }

    public DatabaseInstanceSpec getInstanceSpec() {
        return instanceSpec;
    }

    public InstanceDiscovery getInstanceDiscovery() {
        return instanceDiscovery;
    }
}
