/*
 * Declares operations on backup policies and on agents identified by UUID, each reporting failure
 * as DispatcherException. It covers the policy lifecycle (request, create, save, bulk save,
 * enable, disable, delete, run, archive) as well as agent tests, features and public-key reset. It
 * also covers browsing an agent's file system, database and control panel checks, and disk safe
 * volume handling.
 */
package com.dalralin.web.dispatcher;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.web.dispatcher.pojo.Policy;

import java.util.List;
import java.util.Map;

public interface Dispatcher {

    /**
     * Two application kinds; no method in this interface takes or returns an Application.
     */
    enum Application {
        CDP, DCC
    }

    /**
     * Takes a template Policy and returns a Policy; how the two relate is up to the
     * implementation.
     */
    Policy requestPolicy(Policy policyTemplate) throws DispatcherException;

    void savePolicy(Policy policy) throws DispatcherException;

    void deletePolicy(Policy policy) throws DispatcherException;

    void disablePolicy(Policy policy) throws DispatcherException;

    void enablePolicy(Policy policy) throws DispatcherException;

    void createPolicy(Policy policy) throws DispatcherException;

    void testDatabaseConnection(UUID agentUuid, UUID databaseInstanceUuid, Policy.DatabaseInstance instance) throws DispatcherException;

    List<String> getRootFileSystemPaths(UUID agentUuid) throws DispatcherException;

    List<?> getFileInfoList(UUID agentUuid, String remotePath) throws DispatcherException;

    /**
     * Besides the agent UUID and control panel type, this takes a second UUID and a container ID
     * string.
     */
    void verifyControlPanelInstance(UUID agentUuid, UUID periodiodicUuid, Policy.ControlPanelInstanceType cpType, String virtuozzoContainerID)
            throws DispatcherException;

    /**
     * Both runPolicy and archiveNow take a policy template plus a destination host and device ID.
     */
    void runPolicy(Policy policyTemplate, String destinationHost, String destinationDeviceId) throws DispatcherException;

    void archiveNow(Policy policyTemplate, String destinationHost, String destinationdeviceId) throws DispatcherException;

    /**
     * Returns the agent's features as a map of string keys to string values.
     */
    Map<String, String> requestFeatures(UUID agentUuid) throws DispatcherException;

    void resetAgentPublicKey(UUID agentUuid) throws DispatcherException;

    void testAgent(UUID uuid) throws DispatcherException;

    /**
     * Overload that addresses the agent by hostname and port as well as by UUID.
     */
    void testAgent(String hostname, Integer port, UUID uuid) throws DispatcherException;
    
    void attachExistingDiskSafe(UUID agentUuid, String volumeName, String sourceDevice, Boolean createNewKeyGroup) throws DispatcherException;

    String openDiskSafeVolumeCheck(UUID agentUuid, String diskSafeSourceDevice) throws DispatcherException;

    /**
     * Takes the current pass phrase but no new one.
     */
    void changeDiskSafePassPhrase(UUID agentUuid, String volumeName, String currentPassPhrase ) throws DispatcherException;
    
    void saveBulkPolicy(Policy policy) throws DispatcherException;
    
}
