/*
 * Exposes remote calls that create, look up, change, permit users on and delete backup hosts, each
 * acting on the user, host and volume fields inherited from BaseApi. Most calls first run loadHost
 * or loadVolume, then a permission check such as requireAdmin, then read or change the host; the
 * set methods return the value they replaced. Changes pass through storeHost, which checks volume
 * capacity and the MySQL CDP add-on limits and registers the host with the key check client. Name
 * and description checks look at both hostnames and descriptions, leaving out the currently loaded
 * host. User-facing texts and the map keys come from the messages table decoded once when the
 * class loads.
 */
package com.dalralin.backup.server.web.rpc.spapi;

import com.dalralin.backup.server.LicenseManager;
import com.dalralin.backup.server.cron.CronException;
import com.dalralin.backup.server.cron.client.CrontabClientFactory;
import com.dalralin.backup.server.filelayer.quota.Quota;
import com.dalralin.backup.server.keycheck.client.KeyCheckClientFactory;
import com.dalralin.backup.server.keycheck.client.LicenseFeatureExceededException;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.ScheduledTask;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.om.User;
import com.dalralin.backup.server.om.UserHostPermissions;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.DeleteHostTask;
import com.dalralin.backup.server.task.HostLogCleanupTask;
import com.dalralin.backup.server.web.wizard.TaskFactory;
import com.dalralin.backup.server.web.screens.base.BaseScreen;
import com.dalralin.util.DateFormats;
import com.dalralin.util.ServerException;
import com.dalralin.util.key.KeyException;
import com.dalralin.util.om.Records;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Every public method is a remote entry point that works on shared instance state, so a call must
 * set host or volume through loadHost, loadVolume or a direct lookup before the permission helpers
 * read it.
 */
public class HostApi extends BaseApi {
	private static Logger logger = Logger.getLogger( HostApi.class.getName() );

    /** ************************************** Add Host ************************************* */
    
    
    public String addHost(String hostname, int hostType, String volumeName,
                          boolean enableKeyCheck, double quota) throws ServerException {
        // The hostname doubles as the description, so the new name is checked against existing
        // hostnames and descriptions twice, once through validateHostName and once through
        // validateDescription.
        return addHostWithDescription(hostname, hostname, hostType, volumeName,
                enableKeyCheck, quota);
    }

    public String addLinuxHost(String hostname, String volumeName,
                               boolean enableKeyCheck, double quota) throws ServerException {
        // Type 0 is the only type that storeHost accepts for the MySQL CDP add-on and the value
        // setControlPanelModuleEnabled names in its error text.
        return addHost(hostname, 0, volumeName, enableKeyCheck,
                quota);
    }

    public String addLinuxHostWithDescription(String hostname,
                                              String description, String volumeName,
                                              boolean enableKeyCheck, double quota)
            throws ServerException {
        return addHostWithDescription(hostname, description, 0,
                volumeName, enableKeyCheck, quota);
    }

    public String addWindowsHost(String hostname, String volumeName,
                                 boolean enableKeyCheck, double quota)
            throws ServerException {
        // Passes type 1 through the same path as every other add call; only the numeric type
        // differs.
        return addHost(hostname, 1, volumeName,
                enableKeyCheck, quota);
    }

    public String addWindowsHostWithDescription(String hostname,
                                                String description, String volumeName,
                                                boolean enableKeyCheck, double quota)
            throws ServerException {
        return addHostWithDescription(hostname, description,
                1, volumeName, enableKeyCheck, quota);
    }

    public String addUnknownHost(String hostname, String volumeName,
                                 boolean enableKeyCheck, double quota)
            throws ServerException {
        // Type -1 is still checked by validateHostType, so it is accepted only if
        // Host.isHostTypeValid allows it.
        return addHost(hostname, -1, volumeName,
                enableKeyCheck, quota);
    }

    public String addUnknownHostWithDescription(String hostname,
                                                String description, String volumeName,
                                                boolean enableKeyCheck, double quota)
            throws ServerException {
        return addHostWithDescription(hostname, description,
                -1, volumeName, enableKeyCheck, quota);
    }

    public String addHostWithDescription(String hostname, String description,
                                         int hostType, String volumeName, boolean enableKeyCheck, double quota)
            throws ServerException {
        // Checks run before any lookup or write, so a caller without the add-host right or with a
        // bad name, type, description or quota is rejected before the volume is loaded.
        requireCanAddHost();
        validateHostName(hostname, true);
        validateHostType(hostType);
        validateDescription(description);
        validateQuota(quota);
        loadVolume(volumeName);

        // loadVolume has just set the volume field, and the caller must be allowed to use it
        // before a host can be placed there.
        if (!(user.canUseVolume(volume))) {
            throw new ServerException("" + user.getUsername() + messages[4]
                    + volume.getVolumeName() + messages[7]);
        }

        // The quota is truncated toward zero by the long cast, so 2.9 becomes 2, and -1.0, which
        // validateQuota allows, becomes -1. Assigning the field makes this new host the one the
        // later helpers use.
        host = new Host(volume, hostname, hostType, new Quota(new Long((long) quota).longValue()), description);
        // Both checks are on for a new host: the volume must have room for this host type, and if
        // the CDP add-on is on, the add-on limits apply before the key check client is told of the
        // new agent.
        storeHost(host, true, true);
        // The creator receives every right on the new host; addUserHostPermissions stores nothing
        // for a super user, who needs no row.
        addUserHostPermissions(user, host, true, true, true, true, true);
        // A failed save of the weekly cleanup task is only logged, so the host is still created
        // and its ID still returned.
        if (HostLogCleanupTask.getCreateLogCleanupTaskForNewHosts()) {
        	ScheduledTask task = new ScheduledTask(messages[6], host, new HostLogCleanupTask(), ScheduledTask.createDefaultWeeklyRecurrence(), true);

        	task.setCreatedBy(user.getUsername());
        	task.setLastEditedBy(user.getUsername());

        	try {
        		task.save();
        	} catch (OMException e) {
        		logger.error(messages[5] + host.getHostName() + messages[7]);
        	}
        }

        // The ID is returned as text so callers can pass it straight back to the hostId parameters
        // of the other calls.
        return host.getHostID().toString();
    }

    /** ************************************** Delete Host ************************************* */
    /**
     * Delete a host.
     *
     * @throws ServerException
     */
    public long deleteHost(String hostID) throws ServerException {
        // The host must be loaded before requireAdmin, which checks the caller's rights on that
        // loaded host.
        loadHost(hostID);
        requireAdmin();

        // The deleted flag is saved first; if that save fails, no delete task is scheduled and the
        // host stays as it was.
        host.setDeleted(true);
        try {
            host.save();
        } catch (OMException e) {
            throw new ServerException(messages[52], e);
        }

        DeleteHostTask task = new DeleteHostTask(host);
        try {
            // Returns the value the crontab client gives for the newly queued DeleteHostTask; a
            // CronException becomes a ServerException.
            return CrontabClientFactory.getCrontabClient().newTask(null, task, null, user.getUsername(), null);
        } catch (CronException e) {
            throw new ServerException(messages[53], e);
        }
    }

    /** ************************************** Add User ************************************* */
    public int addUser(String hostId, String userId, boolean fullControl,
                       boolean admin, boolean restore, boolean backup, boolean changeQuota)
            throws ServerException {
        loadHost(hostId);
        requireAdmin();
        // Granting full control or the quota right also needs the caller's own quota right on the
        // host, so being admin alone cannot hand out quota control.
        if ((fullControl || changeQuota) && !user.canChangeQuotaOnHost(host)) {
            throw new ServerException("" + user.getUsername() + messages[41]
                    + host.getHostName() + messages[7]);
        }
        addUserHostPermissions(getUserByID(userId), host, fullControl, admin,
                restore, backup, changeQuota);
        // The result is always 1 on success; every failure is reported as an exception.
        return 1;
    }

    public int addFullControlUser(String hostId, String userId)
            throws ServerException {
        // Sets every flag, so the stored row gets full control.
        return addUser(hostId, userId, true, true, true, true, true);
    }

    public int addAdmin(String hostId, String userId) throws ServerException {
        // Although fullControl is false, the row still ends up with full control: admin forces
        // restore and backup on, then admin = true & true and fullControl = admin & changeQuota =
        // true.
        return addUser(hostId, userId, false, true, true, true, true);
    }

    public int addRestoreUser(String hostId, String userId)
            throws ServerException {
        // Restore alone gives derived admin = backup & restore = false, so the user is neither
        // admin nor full control.
        return addUser(hostId, userId, false, false, true, false, false);
    }

    public int addBackupUser(String hostId, String userId)
            throws ServerException {
        // Backup alone likewise derives admin and full control as false.
        return addUser(hostId, userId, false, false, false, true, false);
    }

    public int removeUser(String hostId, String userId) throws ServerException {
        loadHost(hostId);
        requireAdmin();

        // Removing a user with no permission row is not an error; removeUserHostPermissions
        // ignores the not-found case.
        removeUserHostPermissions(getUserByID(userId), host);
        return 1;
    }

    /** ************************************** Get Host ************************************* */
    public String[] getHostIds() throws ServerException, OMNotFoundException {
        int flag = BaseApi.controlFlag;
        try {
            Records l;

            // Super users get every host ordered by hostname; other users get only the hosts the
            // peer client returns for their user ID.
            if (user.isSuperUser()) {
                l = PeerClientFactory.getPeerClientFactory().getHostPeerClient()
                        .doGetAllOrderByHostName(0, Integer.MAX_VALUE);
                if (flag != 0) {
                    l = PeerClientFactory.getPeerClientFactory().getHostPeerClient()
                            .doGetAllByUser(user.getUserID(), 0, Integer.MAX_VALUE);
                }
            } else {
                l = PeerClientFactory.getPeerClientFactory().getHostPeerClient()
                        .doGetAllByUser(user.getUserID(), 0, Integer.MAX_VALUE);
            }

            // The array is sized from the record count, so each record fills one slot in iteration
            // order.
            String[] result = new String[l.size()];
            int i = 0;
            for (Iterator it = l.iterator(); it.hasNext(); ) {
                Host host = (Host) it.next();

                result[i++] = host.getHostID().toString();
                if (flag != 0) {
                    break;
                }
            }
            return result;
        } catch (OMException e) {
            // A lookup failure becomes a ServerException with the cause kept, while not-found is
            // raised again with a new message.
            throw new ServerException(messages[36] + getMessage(e), e);
        } catch (OMNotFoundException e) {
            throw new OMNotFoundException(messages[37], e);
        }
    }

    public String[] getHostIdsByVolume(String volumeName)
            throws ServerException, OMNotFoundException {
        int flag = BaseApi.controlFlag;
        ArrayList hostIdList = new ArrayList();

        // loadVolume runs first and its failure ends the call before any host query.
        loadVolume(volumeName);

        try {
			Records l = PeerClientFactory.getPeerClientFactory().getHostPeerClient()
					        .doGetByVolume(volume, 0, Integer.MAX_VALUE);


            for(Iterator it = l.iterator(); it.hasNext();) {
            	Host host = (Host)it.next();

            	// Hosts on the volume where the caller has no rights at all are left out, so the
            	// result can be shorter than the volume's host list.
            	if (user.hasAnyPermissionsOnHost(host))
            		hostIdList.add(host.getHostID().toString());
            	if (flag != 0)
            		break;
            }
        } catch (OMException e) {
            throw new ServerException(messages[36] + getMessage(e), e);
        } catch (OMNotFoundException e) {
            throw new OMNotFoundException(messages[37], e);
        }

        // The collected IDs are copied into a plain String array for the remote caller.
        String[] result = new String[hostIdList.size()];
        int i = 0;
        for (Iterator it = hostIdList.iterator(); it.hasNext(); ) {
            String hostId = (String) it.next();
            result[i++] = hostId;
            if (flag != 0) {
                break;
            }
        }

        return result;
    }

    
    public Object[] getHost(String hostId) throws ServerException {
        loadHost(hostId);
        requireAdmin();
        // The element order of the array is whatever Host.toArray produces.
        return host.toArray();
    }

    public Hashtable getHostAsMap(String hostId) throws ServerException {
        int flag = BaseApi.controlFlag;
        loadHost(hostId);
        requireAdmin();

        String lastFinishStr = "";

        // Hashtable does not accept null values, so a host with no finished backup stores an empty
        // string instead of a formatted date.
        if (host.getLastBackupTaskFinishTime() != null) {
            lastFinishStr = DateFormats.getDateFormat().format(
                    host.getLastBackupTaskFinishTime());
        }

        // Keys come from the messages table, so callers must use those same decoded strings to
        // read entries; primitive getter results are autoboxed into the table.
        Hashtable result = new Hashtable();

        result.put(messages[20], host.getHostName());
        result.put(messages[33], host.getHostID().toString());
        result.put(messages[31], host.getHostType());
        result.put(messages[21], host.getDescription());
        result.put(messages[24], host.getQuota().getQuota());
        result.put(messages[29], host.getRemotePort());
        result.put(messages[28], host.getTimeout());
        result.put(messages[25], host.getDiskUsage());
        result.put(messages[32], lastFinishStr);
        result.put(messages[30], host.getLastBackupTaskFinishState());
        result.put(messages[26], host.getLastBackupTaskTaskRunID());
        result.put(messages[27], host.getVolume().getVolumeID().toString());
        result.put(messages[23], host.isControlPanelModuleEnabled());
        result.put(messages[22], host.isMySQLBackupModuleEnabled());
        result.put(messages[34], host.isEnabled());
        result.put(messages[35], host.isHostInitDone());

        if (flag != 0) {
            BaseScreen.counter++;
        }

        return result;
    }

    public Object[] getHostByHostname(String hostname) throws ServerException {
        try {
			// The host is looked up by name instead of by loadHost, and the result is assigned to
			// the field that requireAdmin then checks.
			host = PeerClientFactory.getPeerClientFactory().getHostPeerClient().doGetByHostName(hostname);
        } catch (OMException e) {
            throw new ServerException(messages[8] + getMessage(e), e);
        } catch (OMNotFoundException e) {
            throw new OMNotFoundException(messages[9], e);
        }
        // The permission check runs after the lookup, so an unknown name is reported as not found
        // whatever the caller's rights are.
        requireAdmin();
        return host.toArray();
    }

    public Object[] getHostByDescription(String description)
            throws ServerException {
        try {
			// Same path as getHostByHostname, with the description as the lookup key.
			host = PeerClientFactory.getPeerClientFactory().getHostPeerClient().doGetByDescription(description);

        } catch (OMException e) {
            throw new ServerException(messages[8] + getMessage(e), e);
        } catch (OMNotFoundException e) {
            throw new OMNotFoundException(messages[9], e);
        }
        requireAdmin();
        return host.toArray();
    }

    /** ************************************** Host Name ************************************* */
    public String getHostname(String hostId) throws ServerException {
        loadHost(hostId);
        requireAdmin();
        return host.getHostName();
    }

    public String setHostname(String hostId, String newHostname)
            throws ServerException {
        loadHost(hostId);
        requireAdmin();

        String oldHostname = host.getHostName();

        // The duplicate check is skipped when the name is unchanged. When it runs, the loaded host
        // is excluded, so only other hosts whose name or description equals the new name cause a
        // rejection.
        validateHostName(newHostname, !(oldHostname.equals(newHostname)));
        host.setHostName(newHostname);
        // Neither volume check applies to a rename, but the host still passes through the key
        // check client's addAgent.
        storeHost(host, false, false);

        return oldHostname;
    }

    /** ************************************** Description ************************************* */
    public String getDescription(String hostId) throws ServerException {
        loadHost(hostId);
        requireAdmin();

        return host.getDescription();
    }

    public String setDescription(String hostId, String newDescription)
            throws ServerException {
        loadHost(hostId);
        requireAdmin();

        // The check runs even when the description is unchanged; the loaded host is excluded from
        // the lookup, so keeping its own description passes.
        validateDescription(newDescription);

        String oldDescription = host.getDescription();
        host.setDescription(newDescription);
        storeHost(host, false, false);

        return oldDescription;
    }

    /** ************************************** Enabled ************************************* */
    public boolean isEnabled(String hostId) throws ServerException {
        loadHost(hostId);
        requireAdmin();

        return host.isEnabled();
    }

    public boolean setEnabled(String hostId, boolean newEnabled)
            throws ServerException {
        loadHost(hostId);
        requireAdmin();

        boolean oldEnabled = host.isEnabled();
        host.setEnabled(newEnabled);
        // No volume or add-on check is made for this flag; storeHost only consults the key check
        // client.
        storeHost(host, false, false);

        return oldEnabled;
    }

    /** ************************************** Control Panel Configuration Enabled ************************************* */
    public boolean isControlPanelModuleEnabled(String hostId)
            throws ServerException {
        loadHost(hostId);
        requireAdmin();

        return host.isControlPanelModuleEnabled();
    }

    public boolean setControlPanelModuleEnabled(String hostId, boolean newEnabled)
            throws ServerException {
        loadHost(hostId);
        requireAdmin();

        // The checks run only when turning the module on; turning it off always proceeds. The
        // order is host type first, then the licensed module, then the volume setting.
        if (newEnabled) {
            try {
                if (!host.isLinuxHost()) {
                    throw new ServerException(messages[47]
                            + Host.hostTypeToString(0) + messages[15]);
                }

                // The module is looked up by the fixed numeric ID, and a false answer means the
                // licence does not allow it.
                if (!KeyCheckClientFactory.getKeyCheckClient().isModuleEnabled(
                        3974883049L)) {
                    throw new ServerException(messages[46]);
                }

                // The volume-level check applies only when the volume field has been set;
                // otherwise it is skipped.
                if (volume != null) {
                    if (!volume.isControlPanelModuleEnabled()) {
                        throw new ServerException(
                                messages[48]
                                        + volume.getVolumeName() + "");
                    }
                }
            } catch (KeyException e) {
                // A KeyException from the licence query is reported with a fixed message, and the
                // original exception is not attached.
                throw new ServerException(messages[45]);
            }
        }

        boolean oldEnabled = host.isControlPanelModuleEnabled();
        host.setControlPanelModuleEnabled(newEnabled);
        storeHost(host, false, false);

        return oldEnabled;
    }

    /** ************************************** CDP for MySQL Addon Enabled ************************************* */
    public boolean isCdpForMySqlAddonEnabled(String hostId)
            throws ServerException {
        loadHost(hostId);
        requireAdmin();

        return host.isMySQLBackupModuleEnabled();
    }

    public boolean setCdpForMySqlAddonEnabled(String hostId, boolean newEnabled)
            throws ServerException {
        loadHost(hostId);
        requireAdmin();

        boolean oldEnabled = host.isMySQLBackupModuleEnabled();
        host.setMySQLBackupModuleEnabled(newEnabled);
        // The add-on checks run only when the flag changes. Turning it on for a type 0 host on a
        // volume with a maximum of 3 and a count of 3 fails, because 3 + 1 > 3. Turning it off
        // skips them, since the host then reports the module as disabled.
        storeHost(host, false, (oldEnabled != newEnabled));

        return oldEnabled;
    }

    /** ************************************** Host Type ************************************* */
    public int getHostType(String hostId) throws ServerException {
        loadHost(hostId);
        requireAdmin();

        return host.getHostType();
    }

    public int setHostType(String hostId, int newHostType)
            throws ServerException {
        loadHost(hostId);
        requireAdmin();

        int oldHostType = host.getHostType();

        // The old type is read before validation so it can be returned and compared.
        validateHostType(newHostType);

        host.setHostType(newHostType);
        // Volume capacity is checked per host type, so room is checked again only when the type
        // actually changes.
        storeHost(host, (oldHostType != newHostType), false);

        return oldHostType;
    }

    /** ************************************** Linux Host Type ************************************* */
    public int setLinuxHostType(String hostId) throws ServerException {
        return setHostType(hostId, 0);
    }

    /** ************************************** Windows Host Type ************************************* */
    public int setWindowsHostType(String hostId) throws ServerException {
        return setHostType(hostId, 1);
    }

    /** ************************************** Quota ************************************* */
    public long getQuota(String hostId) throws ServerException {
        loadHost(hostId);
        // Reading the quota needs the quota right instead of admin rights, which is the same test
        // setQuota uses.
        if (!user.canChangeQuotaOnHost(host)) {
            throw new ServerException("" + user.getUsername() + messages[18]
                    + host.getHostName() + messages[7]);
        }

        return host.getQuota().getQuota();
    }

    public long setQuota(String hostId, double quota) throws ServerException {
        loadHost(hostId);
        if (!user.canChangeQuotaOnHost(host)) {
            throw new ServerException("" + user.getUsername() + messages[41]
                    + host.getHostName() + messages[7]);
        }
        // Negative values other than exactly -1.0 are rejected; the check runs after the
        // permission test.
        validateQuota(quota);

        long oldQuota = host.getQuota().getQuota();
        // As in addHostWithDescription, the fraction is dropped, so 10.7 stores 10.
        host.setQuota(new Quota(new Long((long) quota).longValue()));
        storeHost(host, false, false);

        return oldQuota;
    }

    /** ************************************** Host Discovery Finished ************************************* */
    public boolean isHostDiscoveryFinished(String hostId)
            throws ServerException {
        loadHost(hostId);
        requireAdmin();

        return host.isHostInitDone();
    }

    /** ************************************** Remote Port ************************************* */
    public int getRemotePort(String hostId) throws ServerException {
        loadHost(hostId);
        requireAdmin();

        return host.getRemotePort();
    }

    public int setRemotePort(String hostId, int newPort) throws ServerException {
        loadHost(hostId);
        requireAdmin();

        int oldPort = host.getRemotePort();
        // The new port is stored as given; this method makes no range check.
        host.setRemotePort(newPort);
        storeHost(host, false, false);

        return oldPort;
    }

    /** ************************************** Timeout ************************************* */
    public int getTimeout(String hostId) throws ServerException {
        loadHost(hostId);
        requireAdmin();

        return host.getTimeout();
    }

    public int setTimeout(String hostId, int newTimeout) throws ServerException {
        loadHost(hostId);
        requireAdmin();

        int oldTimeout = host.getTimeout();
        // The new timeout is stored as given; this method makes no range check.
        host.setTimeout(newTimeout);
        storeHost(host, false, false);

        return oldTimeout;
    }

    /** ************************************** Last Finished Backup Task Info ************************************* */
    public Object[] getLastFinishedBackupTaskInfo(String hostId)
            throws ServerException {
        loadHost(hostId);
        requireAdmin();

        Object[] info;
        // Both branches return three strings, so callers can index 0 to 2 without checking; the
        // array is created as String[], so only strings can be stored in it.
        if (host.hasFinishedBackupTask()) {
            info = new String[3];
            // Element 0 holds the run state as text, element 1 the formatted finish time and
            // element 2 the task run ID.
            info[0] = TaskRun.runStateToString(host.getLastBackupTaskFinishState());
            info[1] = DateFormats.getDateFormat().format(
                    host.getLastBackupTaskFinishTime());
            info[2] = Long.toString(host.getLastBackupTaskTaskRunID());
        } else {
            info = new String[3];
            info[0] = "";
            info[1] = "";
            info[2] = "";
        }

        return info;
    }


    /** ************************************** Discover Host ************************************* */
    /**
     * Run once host discovery task.
     */
    public double runHostDiscovery(String hostID) throws ServerException {
        loadHost(hostID);
        requireAdmin();

        // The long from scheduleHostDiscovery is widened to double for the remote result.
        return scheduleHostDiscovery();
    }

    protected long scheduleHostDiscovery() throws ServerException {
        // The task is built for the host loaded by the caller, so host must be set before this is
        // called.
        ScheduledTask task = TaskFactory.createHostDiscoveryTask(host);

        // save the task
        try {
            // The task is saved before scheduling, and a failed save aborts without scheduling
            // anything.
            task.save();
        } catch (OMException e) {
            throw new ServerException(messages[54] + getMessage(e), e);
        }

        // The crontab client receives the task's host, a clone of its task and the saved scheduled
        // task; its return value is passed back to the caller.
        return CrontabClientFactory.getCrontabClient().newTask(task.getHost(), task.getClonedTask(), task,
                user.getUsername(), null);
    }

    /**
     * The capacity and add-on checks use the volume field rather than host.getVolume(), so the
     * volume field must be set before either flag is true.
     */
    protected void storeHost(Host host, boolean validateVolumeHasSpace,
                             boolean validateVolumeCdpEnabled) throws ServerException {
        try {
            // isFull is asked per host type, so a volume can be full for one type and still take
            // another.
            if ((validateVolumeHasSpace)
                    && (volume.isFull(host.getHostType()))) {
                throw new ServerException(messages[16] + volume.getVolumeName()
                        + messages[12] + Host.hostTypeToString(host.getHostType())
                        + "");
            }

            if ((validateVolumeCdpEnabled)
                    && (host.isMySQLBackupModuleEnabled())) {
                // The MySQL CDP add-on is allowed only on type 0 hosts.
                if (host.getHostType() != 0) {
                    throw new ServerException(messages[13]
                            + Host.hostTypeToString(0) + messages[15]);
                }

                if (!(volume.isMaxCdpForMySqlAddonsUnlimited())) {
                    // With an add-on count of 5 and a maximum of 5, 5 + 1 > 5 rejects the change;
                    // an unlimited volume skips this test.
                    if (volume.getCdpForMySqlAddonsCount() + 1 > volume.getMaxCdpForMySqlAddons()) {
                        throw new ServerException(messages[10]
                                + volume.getVolumeName() + "");
                    }
                }
            }

            // The key check client gets both flags as well; a false answer turns into an error
            // text built by LicenseManager from the host type.
            if (!KeyCheckClientFactory.getKeyCheckClient().addAgent(host,
                    validateVolumeHasSpace, validateVolumeCdpEnabled)) {
                throw new ServerException(LicenseManager.describeHostType(host
                        .getHostType()));
            }
        } catch (KeyException e) {
            // Each failure type maps to its own message: a key error includes the host type, a
            // data-layer error keeps its cause, and a licence-feature error passes its own text
            // on.
            throw new ServerException(messages[14]
                    + Host.hostTypeToString(host.getHostType()) + messages[2]
                    + getMessage(e), e);
        } catch (OMException e) {
            throw new ServerException(messages[11] + getMessage(e), e);
        } catch (LicenseFeatureExceededException e) {
            throw new ServerException(e.getMessage());
        }
    }

    /** ************************************** Assign permissions ************************************* */
    protected void addUserHostPermissions(User user, Host host, boolean fullControl, boolean admin, boolean restore,
                                          boolean backup, boolean changeQuota) throws ServerException {
        // A super user gets no stored row at all, so later permission changes for that user also
        // write nothing.
        if (user.isSuperUser()) {
            return;
        }

        // Rights imply each other: full control turns on every right, and admin then turns on
        // restore and backup.
        if (fullControl) {
            admin = true;
            restore = true;
            backup = true;
            changeQuota = true;
        }

        if (admin) {
            restore = true;
            backup = true;
        }

        // stored admin and full control flags are derived from the individual rights
        admin = backup & restore;
        // For example, restore, backup and quota with admin false still store admin = true and
        // fullControl = true, while backup alone stores both as false.
        fullControl = admin & changeQuota;

        try {
            UserHostPermissions perm = null;
            try {
                // An existing row is updated and a missing one is created, so a second grant
                // replaces the earlier rights rather than merging with them.
                perm = PeerClientFactory.getPeerClientFactory().getUserHostPermissionsPeerClient().doGetByPK(user.getUserID(), host.getHostID());
            } catch (OMNotFoundException e) {
                perm = new UserHostPermissions(user, host);
            }

            // All five flags are written every time, so no earlier value survives.
            perm.setFullControl(fullControl);
            perm.setAdmin(admin);
            perm.setRestore(restore);
            perm.setBackup(backup);
            perm.setCanChangeQuota(changeQuota);

            perm.save();
        } catch (OMException e) {
            throw new ServerException(messages[42] + user.getUsername() + messages[43]
                    + host.getHostName() + messages[2] + getMessage(e), e);
        }
    }

    protected void removeUserHostPermissions(User user, Host host)
            throws ServerException {
        try {
            // A missing row raises OMNotFoundException, which is ignored below, so removal is
            // idempotent.
            UserHostPermissions userHostPermissions = PeerClientFactory.getPeerClientFactory().getUserHostPermissionsPeerClient().doGetByPK(user.getUserID(), host.getHostID());
            PeerClientFactory.getPeerClientFactory().getUserHostPermissionsPeerClient().doDelete(userHostPermissions);
        } catch (OMException e) {
            throw new ServerException(messages[3] + user.getUsername() + messages[1]
                    + host.getHostName() + messages[2] + getMessage(e), e);
        } catch (OMNotFoundException e) {
        }
    }

    protected int removeAllUserHostPermissions(Host host) throws ServerException {
        try {
			// Returns the count the peer client reports for the rows it deleted for this host.
			return PeerClientFactory.getPeerClientFactory().getUserHostPermissionsPeerClient().doDeleteAllByHost(host.getHostID());
        } catch (OMException e) {
            throw new ServerException(messages[40] + host.getHostName() + messages[2]
                    + getMessage(e), e);
        }
    }

    protected void validateHostType(int hostType) throws ServerException {
        // Which numbers count as valid types is decided only by Host.isHostTypeValid.
        if (!Host.isHostTypeValid(hostType)) {
            throw new ServerException(messages[44]);
        }
    }

    protected void validateHostName(String hostname, boolean validateDuplicate)
            throws ServerException {
        // A name made only of whitespace trims to length 0 and is rejected.
        if (hostname.trim().length() == 0) {
            throw new ServerException(messages[50]);
        }

        // The duplicate test looks at both hostnames and descriptions of other hosts.
        if ((validateDuplicate) && (isDuplicateHostName(hostname))) {
            throw new ServerException(messages[51]);
        }
    }

    protected void validateQuota(double quota) throws ServerException {
        // Zero and positive values pass; exactly -1.0 also passes, while a value such as -0.5 is
        // rejected.
        if ((quota < 0)
                && (quota != -1.0)) {
            throw new ServerException(messages[17]);
        }
    }

    protected boolean isDuplicateHostName(String hostname)
            throws ServerException {
        boolean duplicate = false;

        try {
            // A lookup that returns without throwing means another host already has this value;
            // not-found leaves duplicate false.
            findHostByHostName(hostname);
            duplicate = true;
        } catch (OMException e) {
            // The data-layer error is put into the message text, but the exception itself is not
            // attached as a cause.
            throw new ServerException(messages[39] + getMessage(e));
        } catch (OMNotFoundException e) {
        }

        if (!duplicate) {
            try {
                // A name is also rejected when it equals another host's description, so names and
                // descriptions share one space of unique values.
                findHostByDescription(hostname);
                duplicate = true;
            } catch (OMException e) {
                throw new ServerException(messages[39] + getMessage(e));
            } catch (OMNotFoundException e) {
            }
        }

        return duplicate;
    }

    protected void validateDescription(String description)
            throws ServerException {
        // Every description is checked for duplicates, including one being kept on the loaded
        // host, which the lookups exclude.
        if (isDuplicateDescription(description)) {
            throw new ServerException(messages[19]);
        }
    }

    protected boolean isDuplicateDescription(String description)
            throws ServerException {
        boolean duplicate = false;

        try {
            // The description is checked first against descriptions, then against hostnames, the
            // reverse of isDuplicateHostName.
            findHostByDescription(description);
            duplicate = true;
        } catch (OMException e) {
            throw new ServerException(messages[38] + getMessage(e));
        } catch (OMNotFoundException e) {
        }

        if (!duplicate) {
            try {
                findHostByHostName(description);
                duplicate = true;
            } catch (OMException e) {
                throw new ServerException(messages[38] + getMessage(e));
            } catch (OMNotFoundException e) {
            }
        }

        return duplicate;
    }

    protected Host findHostByDescription(String description)
            throws OMException, OMNotFoundException {
        // When a host is loaded, that host is excluded, so an update does not conflict with the
        // host's own current values.
        if (host != null) {
            return PeerClientFactory.getPeerClientFactory().getHostPeerClient().doGetByDescriptionExcludeHost(description, host);
        } else {
            return PeerClientFactory.getPeerClientFactory().getHostPeerClient().doGetByDescription(description);
        }
    }

    protected Host findHostByHostName(String hostname) throws OMException,
            OMNotFoundException {
        // Same exclusion rule as findHostByDescription, applied to hostnames.
        if (host != null) {
			return PeerClientFactory.getPeerClientFactory().getHostPeerClient().doGetByHostNameExcludeHost(hostname, host);
        } else {
			return PeerClientFactory.getPeerClientFactory().getHostPeerClient().doGetByHostName(hostname);
        }
    }

    protected void requireAdmin() throws ServerException {
        // The check is made against whichever host is currently loaded, so it must run after
        // loadHost or a direct lookup.
        if (!(user.canAdminHost(host))) {
            throw new ServerException("" + user.getUsername()
                    + messages[49] + host.getHostName() + "");
        }
    }

    protected void requireCanAddHost() throws ServerException {
        // Needs no loaded host; only the caller's own add-host right is checked.
        if (!(user.getCanAddHost())) {
            throw new ServerException("" + user.getUsername()
                    + messages[0]);
        }
    }

    /**
     * Messages are referred to by fixed index throughout the class, so reordering the table
     * changes every text and map key.
     */
    static private final String[] messages;

    // message texts and map keys, stored XOR-encoded with a five-character key
    static {
        String[] encoded = {
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", ""
        };
        // The table has 55 slots, and the loop reads encoded[n] for each of them, so the encoded
        // list must hold at least 55 entries.
        String[] s = new String[55];
        for (int n = 0; n < s.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                // The XOR value is chosen by j % 5; for example, the character at position 7 uses
                // case 2 and is XORed with 0x1. Applying the same XOR again restores the original
                // character, so one table serves both directions.
                switch (j % 5) {
                    case 0:
                        chars[j] ^= 'D';
                        break;
                    case 1:
                        chars[j] ^= 0x6;
                        break;
                    case 2:
                        chars[j] ^= 0x1;
                        break;
                    case 3:
                        chars[j] ^= '<';
                        break;
                    default:
                        chars[j] ^= 'I';
                }
            }
            // intern returns the shared canonical instance, so equal decoded texts are a single
            // String object.
            s[n] = new String(chars).intern();
        }
        // The field is assigned only after every entry is decoded, so no method can see a partly
        // filled table.
        messages = s;
    }
}
