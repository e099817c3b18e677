/*
 * Answers, stores and removes string data held as one ServiceRecord per numeric type code, with
 * all persistence going through EntityManagerFacade, and reports counts taken from the agent,
 * policy and virtualization facades. It also reads and writes an encrypted grace period string
 * through CDPServerFacade. getServiceData, getAgentCount, mergeServiceData and updateServiceData
 * are synchronized on the instance, so a merge or update checks for existing data and then writes
 * without another of these calls running in between. removeServiceData is not synchronized.
 */
package com.dalralin;

import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.backup.server.facade.VirtualizationFacade;
import com.dalralin.backup.server.facade.policy.Policy;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.ServiceRecord;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class GeneralServiceImpl implements GeneralService {
    /**
     * Key-based logger: callers pass a message key and its arguments, as
     * setEncryptedGracePeriodString does, rather than finished text.
     */
    private final static mazz.i18n.Logger logger = LoggerFactory
            .getLogger(GeneralServiceImpl.class);
    private final static Logger debug = Logger
            .getLogger(GeneralServiceImpl.class);

    /**
     * The key used to store/retrieve the encrypted grace period data within
     * the CDPServerFacade.
     */
    private static final String GRACE_PERIOD_DATA_KEY = "identityHash";

    /**
     * keyData plays no part in the result; the answer depends only on typeCode. Returns null when
     * no record of that type exists.
     */
    public synchronized String getServiceData(long typeCode, Object keyData) {
        /*
         * This type code is answered with the current physical agent count
         * instead of a stored record.
         */
        if (typeCode == 1234500L) {
            // Because this branch never returns null, mergeServiceData for this code returns false
            // without writing, and updateServiceData skips the merge and looks the record up
            // directly.
            return String.valueOf(getAgentCount());
        }

        /* Retrieve the ServiceRecord from the database */
        ServiceRecord serviceRecord = EntityManagerFacade
                .getSingleServiceRecordByType(typeCode);

        /* Return the data */
        return (serviceRecord == null) ? null : serviceRecord.getObject();
    }

    /**
     * The number of physical agents on the current server.
     */
    public synchronized int getAgentCount() {
        return AgentFacade.make().getPhysicalAgentCount();
    }

    public int getVirtualAgentCount() {
        return AgentFacade.make().getVirtualAgentCount();
    }

    public int getMySqlCount() {
        return EntityManagerFacade.getMySqlCount();
    }

    /**
     * Insert-only. Data already present is never overwritten, and the caller gets false. Example:
     * merging code 7 twice stores the first value and returns true, then false on the second call.
     */
    public synchronized boolean mergeServiceData(long typeCode, String data)
            throws ServerException {
        /* If data exists, don't update */
        if (getServiceData(typeCode, null) != null) {
            return false;
        }

        ServiceRecord serviceRecord = new ServiceRecord();
        serviceRecord.setObjectType(typeCode);
        serviceRecord.setObject(data);

        try {
            EntityManagerFacade.mergePOJO(serviceRecord);
            return true;
        } catch (PersistenceException e) {
            // The persistence failure is kept as the cause, under a message key the caller can
            // report.
            throw new ServerException(e, "Errors.Main.failed-to-save-service-data");
        }
    }

    /**
     * Falls back to mergeServiceData when nothing is stored yet, so an update also creates the
     * record.
     */
    public synchronized boolean updateServiceData(long typeCode, String data)
            throws ServerException {
        /* If old data doesn't exist, perform merge */
        if (getServiceData(typeCode, null) == null) {
            return this.mergeServiceData(typeCode, data);
        }

        // The record is fetched again so the persisted entity itself is changed. The null check
        // below covers the agent-count code, which has no record, and a removal made in between by
        // the unsynchronized removeServiceData.
        ServiceRecord serviceRecord = EntityManagerFacade
                .getSingleServiceRecordByType(typeCode);

        if (serviceRecord == null) {
            throw new ServerException("Errors.Main.failed-to-save-service-data");
        }

        serviceRecord.setObjectType(typeCode);
        serviceRecord.setObject(data);

        try {
            EntityManagerFacade.mergePOJO(serviceRecord);
            return true;
        } catch (PersistenceException e) {
            throw new ServerException(e, "Errors.Main.failed-to-save-service-data");
        }
    }

    /**
     * Returns false rather than throwing when there is no record of this type.
     */
    public boolean removeServiceData(long typeCode) throws ServerException {
        ServiceRecord serviceRecord = EntityManagerFacade
                .getSingleServiceRecordByType(typeCode);

        if (serviceRecord == null) {
            return false;
        }
        try {
            EntityManagerFacade.removePOJO(serviceRecord);
            return true;
        } catch (PersistenceException e) {
            throw new ServerException(e, "Errors.Main.failed-to-remove-service-data");
        }
    }

    /**
     * Retrieves the Encrypted Grace Period String.
     *
     * @return Either null or the stored Encrypted Grace Period String.
     */
    public String getEncryptedGracePeriodString() {
        return CDPServerFacade.make().getCDPServerData(GRACE_PERIOD_DATA_KEY);
    }

    /**
     * Sets the Encrypted Grace Period String. Errors are logged, not thrown.
     *
     * @param encryptedGracePeriodString The encrypted grace period string to store.
     */
    public void setEncryptedGracePeriodString(String encryptedGracePeriodString) {
        try {
            CDPServerFacade.make().setCDPServerData(GRACE_PERIOD_DATA_KEY,
                    encryptedGracePeriodString);
        } catch (ServerException se) {
            // Failures are only logged; the caller cannot tell whether the value was stored.
            logger.error(se, se.getMsgKey(), se.getVarArgs());
        }
    }

    /**
     * Counts policies with long-term archiving enabled, giving 0 when there are no policies.
     */
    public int getLongTermArchiveCount() {
        int total = 0;
        PolicyFacade pf = PolicyFacade.getInstance();
        for (Policy policy : pf.getPolicies()) {
            if (policy.isLongTermArchivingEnabled()) {
                total++;
            }
        }
        return total;
    }

    @Override
    public int getRemoteReplicationCount() {
        return 0;
    }

    public int getVirtualizationCount() {
        return VirtualizationFacade.make().getDrVmCount();
    }
}
