/*
 * Periodically gathers native disk, policy, volume and disk safe statistics from in-process caches
 * and facades and sends them as protobuf messages to a configured console server over a socket.
 * start() loads settings through init() and, only when an API URL is configured, launches an inner
 * thread that waits the configured number of minutes, reloads settings and calls publishStats().
 * publishStats() fills CDPStatsUpdate messages through the build* helpers and hands each batch to
 * transmitStats(), which parses host and port from the URL and interprets the reply. The wrapper
 * and its thread share the settings fields, the error counter and the started flag, and a NOCDP
 * reply ends the thread.
 */
package com.dalralin;

import com.dalralin.backup.server.ServerControl;
import com.dalralin.backup.server.cache.CacheEntry;
import com.dalralin.backup.server.cache.DiskSafeCache;
import com.dalralin.backup.server.cache.DiskSafeCacheEntry;
import com.dalralin.backup.server.cache.SigarDiskCache;
import com.dalralin.backup.server.cache.SigarDiskCacheEntry;
import com.dalralin.backup.server.cache.VolumeCache;
import com.dalralin.backup.server.cache.VolumeCacheEntry;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeSizeStats;
import com.dalralin.backup.server.exception.ShutdownException;
import com.dalralin.backup.server.exception.StartupException;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DCCPolicyStats;
import com.dalralin.backup.server.facade.DiskSafeData;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.net.CDPStatsUpdateProto;
import com.dalralin.backup.server.net.DiskSafeProto;
import com.dalralin.backup.server.net.PolicyProto;
import com.dalralin.backup.server.net.UUIDProto;
import com.dalralin.backup.server.net.VolumeStatProto;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.util.LocalizedException;
import com.dalralin.util.safe.SocketMessenger;
import com.dalralin.util.safe.ServerKeyException;

import java.io.IOException;
import java.io.Serializable;
import java.security.cert.CertificateException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

/**
 * Lazily created singleton implementing Wrapper; all state sits in instance fields, so the
 * non-static inner thread reads and updates the same settings and error counters as the wrapper.
 */
public class ControlStatsTransmitterWrapper
    implements Wrapper
{
    
    /**
     * Two loggers: logger takes message keys with arguments for user-facing messages, while debug
     * writes free-form diagnostic text through log4j.
     */
    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(ControlStatsTransmitterWrapper.class);
    protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(ControlStatsTransmitterWrapper.class);
    
    private static final String NAME = "CDP Statistics to Data Center Console Transmitter";
    /**
     * Consecutive failures tolerated before further delivery errors are silenced; error() silences
     * once the count exceeds it, that is on the sixth failure in a row.
     */
    private static final int ERROR_THRESHOLD = 5;
    /**
     * Objects per CDPStatsUpdate message; publishStats() sends a batch as soon as this many native
     * disk, policy, volume and disk safe entries have been added in total.
     */
    private static final int MAX_OBJECTS_PER_TRANSMISSION = 500;
    
    private static ControlStatsTransmitterWrapper instance;
    
    /**
     * Set by start() only when the thread was launched, and cleared by the thread as its loop
     * exits.
     */
    private boolean started = false;
    
    protected ControlStatsTransmitterThread transmitterThread;
    
    /**
     * Settings refreshed by reloadServerProperties(); each keeps its previous value when the
     * property is absent. The URL must be scheme, two slashes, host, colon and a numeric port for
     * transmitStats() to parse it.
     */
    private String controlServerAPIURL = null;
    private String cdpServerName = null;
    private String cdpServerKey = null;
    /**
     * Minutes between publish cycles; the thread converts it to milliseconds.
     */
    private int cdpStatsUpdateFrequency = 5;
    private String externalHostAddress = null;
    /**
     * Free-space percentage thresholds for native disks: free at or below the hard value is
     * OVER_HARD, at or below the soft value is OVER_SOFT.
     */
    private int diskHardQuota = 10;
    private int diskSoftQuota = 20;
    
    /**
     * Shared by transmitStats() and error(): the number of failed deliveries and whether further
     * failures are kept out of the user-facing log.
     */
    private int consecutiveErrors = 0;
    private boolean errorsSilenced = false;
    
    private ControlStatsTransmitterWrapper() {}
    
    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static ControlStatsTransmitterWrapper getInstance() {
        if(instance == null) {
            instance = new ControlStatsTransmitterWrapper();
        }
        
        return instance;
    }

    @Override
    public void start() throws StartupException {
        // Get initial config values
        init();
        
        // Without a console URL there is nowhere to send, so no thread is created and started
        // stays false.
        if(controlServerAPIURL != null) {
            transmitterThread = new ControlStatsTransmitterThread();
            transmitterThread.start();
            debug.debug("ControlStatsTransmitterWrapper: start: CDP Statistics to Data Center Console Transmitter started");
            started = true;
        }
    }
    
    @Override
    public void shutdown() throws ShutdownException {
        // Sets the thread's stop flag and wakes it if waiting; a publish already running completes
        // before the loop exits.
        transmitterThread.shutdown();
        debug.debug("ControlStatsTransmitterWrapper: shutdown: CDP Statistics to Data Center Console Transmitter shutdown");
    }

    @Override
    public Boolean isStarted() {
        return started;
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Properties are loaded first so a configured server name is known before the default name is
     * chosen.
     */
    protected void init() throws StartupException {
        reloadServerProperties();
        
        try {
            // The private key hash, as a decimal string, is sent as the CDP key in every update.
            cdpServerKey = Integer.toString(ServerControl.getPrivateKeyHash());
        }
        catch(ServerKeyException keyException) {
            // Without a key no update can identify this server, so startup fails and start() never
            // creates the thread.
            throw new StartupException(keyException, "Messages.Main.could-not-get-server-key"); 
        }
        
        // Falls back to a name built from the key, e.g. a hash of 12345 gives "CDP 12345".
        if(cdpServerName == null)
            cdpServerName = "CDP " + cdpServerKey;
    }
    
    /**
     * Called once from init() and again before every publish cycle, so setting changes take effect
     * without a restart.
     */
    protected void reloadServerProperties() {
        ServerProperties serverProperties = null;
        
        try {
            serverProperties = CDPServerFacade.make().getServerProperties();
        }
        catch(IOException e) {
            // On a read failure every field keeps its last value, which on the first call means
            // the field defaults.
            logger.error(e, "Messages.Main.could-not-load-settings-from-server-properties-file");
            return;
        }

        // Each setting is overwritten only when present; a property that disappears leaves the
        // earlier value in place rather than restoring the default.
        if(serverProperties.getCDPStatsUpdateFrequency() != null)
            cdpStatsUpdateFrequency = serverProperties.getCDPStatsUpdateFrequency();
       
        if(serverProperties.getDataCenterConsoleAPIURL() != null)
            controlServerAPIURL = serverProperties.getDataCenterConsoleAPIURL();
        
        if(serverProperties.getCDPServerName() != null)
            cdpServerName = serverProperties.getCDPServerName();
        
        // Native disk quotas
        if(serverProperties.getHardQuota() != null) {
            diskHardQuota = serverProperties.getHardQuota();
        }
        
        if(serverProperties.getSoftQuota() != null) {
            diskSoftQuota = serverProperties.getSoftQuota();
        }
        
        // Only take over an external host address that is not blank
        String tmpExternalAddress = serverProperties.getExternalHostAddress();
        // A blank address is ignored and any earlier value kept, so the message never carries a
        // whitespace-only address.
        if(tmpExternalAddress != null && !tmpExternalAddress.trim().isEmpty()) {
            externalHostAddress = tmpExternalAddress;
        }
    }
    
    /**
     * Publishes all cached native disk, policy, volume, and disk safe stats to the Control Server.
     * Stats are sent in 'batches' sized by 'MAX_OBJECTS_PER_TRANSMISSION', or less if there is
     * no more info to send.
     *
     * @return 0 if gathered and transmitted successfully and should continue to send stats
     *         -1 if gathered and transmitted, but the transmitter thread should terminate
     */
    protected int publishStats() {
        // Counts objects in the current batch across all four loops, so one message can mix kinds;
        // it is reset after each send.
        int objectCount = 0;
        
        // Without a URL nothing is gathered and 0 is returned.
        if(controlServerAPIURL != null) {
            debug.debug("ControlStatsTransmitterWrapper: publishStats: Stats update fired!");
            
            CDPStatsUpdateProto.CDPStatsUpdate.Builder update = getBaseCDPStatsUpdateBuilder();
            
            // Devices already added in this cycle; cache entries sharing a device are reported
            // once.
            Set<String> nativeDrives = new HashSet<String>();
            
            for(CacheEntry cacheEntry : SigarDiskCache.getInstance().getCacheMap().values()) {
                SigarDiskCacheEntry sigarDiskCacheEntry = (SigarDiskCacheEntry)cacheEntry;
                
                if(nativeDrives.contains(sigarDiskCacheEntry.getDevice())) {
                    continue;
                }
                
                update.addNativeDisks(buildNativeDiskStatus(sigarDiskCacheEntry));
                nativeDrives.add(sigarDiskCacheEntry.getDevice());
                
                // With 1,200 objects in total, batches go out at 500 and 1,000 and the last 200
                // after the loops. transmitStats() returns 0 even when delivery fails, so only a
                // NOCDP reply (-1) stops the cycle early.
                if(++objectCount >= MAX_OBJECTS_PER_TRANSMISSION) {
                    int returnval = transmitStats(update);
                    if(returnval != 0) {
                        return returnval;
                    }
                    
                    // A fresh builder is needed because the sent one still holds the batch;
                    // reusing it would resend those objects.
                    update = getBaseCDPStatsUpdateBuilder();
                    objectCount = 0;
                }
            }
            
            // Policies are the disk safe task instances of the data protection policy task type;
            // those with no stats are skipped.
            for(UUID policyId : DiskSafeFacade.make().getDiskSafeTaskInstanceUuids(DataProtectionPolicyTask.class)) {
                DCCPolicyStats ps = PolicyFacade.getInstance().getDCCPolicyStats(policyId);
                
                if(ps == null) {
                    continue;
                }
                
                update.addPolicyStatus(buildPolicyStatus(policyId, ps));
                
                if(++objectCount >= MAX_OBJECTS_PER_TRANSMISSION) {
                    int returnval = transmitStats(update);
                    if(returnval != 0) {
                        return returnval;
                    }
                    
                    update = getBaseCDPStatsUpdateBuilder();
                    objectCount = 0;
                }
            }

            for(Map.Entry<?, ?> entry : VolumeCache.getInstance().getCacheMap().entrySet()) {
                // Cached volumes whose id no longer resolves through the facade are skipped, so
                // stale cache entries are not reported.
                if(VolumeFacade.make().getVolumeById(((Volume)entry.getKey()).getId()) == null) {
                    continue;
                }
                
                update.addVolumeStat(buildVolumeStatus((VolumeCacheEntry)entry.getValue()));
                
                if(++objectCount >= MAX_OBJECTS_PER_TRANSMISSION) {
                    int returnval = transmitStats(update);
                    if(returnval != 0) {
                        return returnval;
                    }
                    
                    update = getBaseCDPStatsUpdateBuilder();
                    objectCount = 0;
                }
            }

            for(Map.Entry<?, ?> entry : DiskSafeCache.getInstance().getCacheMap().entrySet()) {
                // Cached disk safes whose pointer id no longer resolves through the facade are
                // skipped in the same way.
                if(DiskSafeFacade.make().getDiskSafePointerById(((DiskSafePointer)entry.getKey()).getId()) == null) {
                    continue;
                }
                
                update.addDiskSafeStats(buildDiskSafeStatus((DiskSafeCacheEntry)entry.getValue()));
                
                if(++objectCount >= MAX_OBJECTS_PER_TRANSMISSION) {
                    int returnval = transmitStats(update);
                    if(returnval != 0) {
                        return returnval;
                    }
                    
                    update = getBaseCDPStatsUpdateBuilder();
                    objectCount = 0;
                }
            }
            
            //Send remaining stats if necessary
            if(objectCount > 0) {
                int returnval = transmitStats(update);
                
                if(returnval != 0) {
                    return returnval;
                }
            }
        }
        
        return 0;
    }
    
    /**
     * Create a new CDPStatsUpdate.Builder instance and apply base property values.
     * 
     * @return the builder with the base property values set
     */
    protected CDPStatsUpdateProto.CDPStatsUpdate.Builder getBaseCDPStatsUpdateBuilder() {
        // Every batch starts from this, so each message sent in a cycle repeats the server's id,
        // name, key and version.
        CDPStatsUpdateProto.CDPStatsUpdate.Builder update = CDPStatsUpdateProto.CDPStatsUpdate.newBuilder();
        
        UUIDProto.UUID.Builder cdpId = UUIDProto.UUID.newBuilder();
        // The server UUID's two 64-bit halves are copied into the message's own UUID type.
        cdpId.setLeastSignificantBits(CDPServerFacade.make().getCDPServerUUID().getLeastSignificantBits());
        cdpId.setMostSignificantBits(CDPServerFacade.make().getCDPServerUUID().getMostSignificantBits());
        
        update.setId(cdpId);
        update.setName(cdpServerName);
        update.setCdpKey(cdpServerKey);
        update.setProductVersion("6.8.1");
        
        if(debug.isDebugEnabled()) {
            debug.debug("ControlStatsTransmitterWrapper: publishStats: CDP ID: " + update.getId());
            debug.debug("ControlStatsTransmitterWrapper: publishStats: CDP Name: " + update.getName());
            debug.debug("ControlStatsTransmitterWrapper: publishStats: CDP Key: " + update.getCdpKey());
            debug.debug("ControlStatsTransmitterWrapper: publishStats: CDP Soft Quota: " + diskSoftQuota);
            debug.debug("ControlStatsTransmitterWrapper: publishStats: CDP Hard Quota: " + diskHardQuota);
        }
        
        // The external address is optional in the message and is set only after a non-blank value
        // was loaded.
        if(externalHostAddress != null) {
            update.setExternalHostAddress(externalHostAddress);
        }
        
        return update;
    }
    
    /**
     * Transmit stats to the control server
     * @param update the stats update to send
     * @return 0 if successful or failed, -1 if the Control server reports this CDP server as not registered
     */
    private int transmitStats(CDPStatsUpdateProto.CDPStatsUpdate.Builder update) {
        // Stays 0 for success and for every kind of failure; only a NOCDP reply changes it.
        int returnvalue = 0;
        try {
            // Host and port are found by position: for scheme, //, host h, :4000, hostIndex points
            // at h and colIndex at the colon, giving host h and port 4000. Any non-digit text
            // after the colon makes parseInt throw, handled by the catch below as a failure.
            int protocolIndex = controlServerAPIURL.indexOf("//");
            int hostIndex = protocolIndex + 2;
            int colIndex = controlServerAPIURL.indexOf(":", hostIndex);
            int portIndex = colIndex + 1;
            
            String host = controlServerAPIURL.substring(hostIndex, colIndex);
            int port = Integer.parseInt(controlServerAPIURL.substring(portIndex));
            
            byte[] sendMessage = update.build().toByteArray();
            
            debug.debug(Thread.currentThread().getName() + "ControlStatsTransmitterWrapper: transmitStats: msg size: " + sendMessage.length + "  toAddress: " + host);
            
            // A null reply counts as a failed delivery.
            byte[] recvMessage = SocketMessenger.sendMessage(host, port, 5, sendMessage);
            
            if(recvMessage != null) {
                // The reply is decoded with the platform default charset and compared exactly.
                String recvStr = new String(recvMessage);
                debug.debug("ControlStatsTransmitterWrapper: transmitStats: response: " + recvStr);
                
                // On ACK after silenced failures, the recovery is logged with the failure count
                // and both counter and flag are reset; the counter is cleared only on such a reply
                // while silenced.
                if(recvStr.equals("ACK")) {
                    debug.debug("ControlStatsTransmitterWrapper: transmitStats: Successfully delivered stats to Enterprise Console");
                    if(errorsSilenced) {
                        logger.info("Messages.Main.reestablished-connection-with-data-center-console-server-after-x-failed-attempts", consecutiveErrors);
                        errorsSilenced = false;
                        consecutiveErrors = 0;
                    }
                }
                else if(recvStr.equals("NOCDP")) {
                    // The console does not know this server: -1 makes publishStats() return at
                    // once and the thread exit. Reaching the console also ends any silenced
                    // period.
                    debug.debug("ControlStatsTransmitterWrapper: transmitStats: Received NO CDP REGISTERED from Control - de-registering");
                    returnvalue = -1;
                    
                    if(errorsSilenced) {
                        logger.info("Messages.Main.reestablished-connection-with-data-center-console-server-after-x-failed-attempts", consecutiveErrors);
                        errorsSilenced = false;
                        consecutiveErrors = 0;
                    }
                }
                else {
                    // Any other reply is a failed delivery.
                    error();
                }
            }
            else {
                error();
            }
        }
        catch (CertificateException ce) {
            // A certificate failure is logged unless silenced but does not increment
            // consecutiveErrors, so it never triggers silencing.
            if(!errorsSilenced)
                logger.error("Labels.UI.dcc-registration-invalidated-needs-re-registration");
        }
        catch (Exception e) {
            // All other exceptions, including URL parse errors and socket failures, count towards
            // the threshold.
            error(e);
        }
        
        return returnvalue;
    }
    
    protected void error() {
        error(null);
    }
    
    protected void error(Exception e) {
        // The counter grows on every failure, even while silenced, so the recovery message reports
        // the full number of attempts.
        consecutiveErrors++;
        
        if(!errorsSilenced) {
            if(e != null) {
                logger.error("Messages.Main.unable-to-deliver-stats-to-data-center-console-server");
                debug.debug("Messages.Main.unable-to-deliver-stats-to-data-center-console-server", e);
            }
            else {
                logger.error("Messages.Main.unable-to-deliver-stats-to-data-center-console-server");
            }
        }
        
        // Failures 1 to 5 each log an error; on the sixth the count 6 exceeds 5, the silencing
        // notice is logged once and later failures reach only the debug log.
        if(consecutiveErrors > ERROR_THRESHOLD && !errorsSilenced) {
            logger.info("Messages.Main.could-not-deliver-stats-to-data-center-console-server-in-the-last-x-attempts", consecutiveErrors);
            logger.info("Messages.Main.silencing-errors-until-data-center-console-server-is-reachable-again");
            errorsSilenced = true;
        }
        
        // This debug trace is written on every failure regardless of silencing.
        debug.debug("ControlStatsTransmitterWrapper: transmitStats: Unable to send CDP stats to Enterprise Console at " + controlServerAPIURL, e);
    }
    
    /**
     * Converts one policy's stats into a PolicyStatus, copying its UUID halves, times, state and
     * error and warning tokens.
     */
    protected PolicyProto.PolicyStatus buildPolicyStatus(UUID policyId, DCCPolicyStats policyStats) {
        PolicyProto.PolicyStatus.Builder policyStatus = PolicyProto.PolicyStatus.newBuilder();
        
        UUIDProto.UUID.Builder policyIdBuilder = UUIDProto.UUID.newBuilder();
        policyIdBuilder.setLeastSignificantBits(policyId.getLeastSignificantBits());
        policyIdBuilder.setMostSignificantBits(policyId.getMostSignificantBits());
        
        policyStatus.setPolicyId(policyIdBuilder);
        
        // An absent last run time is left unset rather than sent as a value.
        if(policyStats.getLastExecutionTime() != null)
            policyStatus.setLastRunTime(policyStats.getLastExecutionTime().getTime());
        
        // A next run time is sent only for enabled policies, so a disabled policy reports none
        // even if a time is known.
        if(policyStats.getEnabled() && policyStats.getNextExecutionTime() != null) {
            policyStatus.setNextRunTime(policyStats.getNextExecutionTime().getTime());
        }
        
        // Only ALERT, FAILED and SUCCESS map across by name; any other state is sent as UNKNOWN.
        switch(policyStats.getState()) {
        case ALERT:
            policyStatus.setState(PolicyProto.PolicyState.ALERT);
            break;
        case FAILED:
            policyStatus.setState(PolicyProto.PolicyState.FAILED);
            break;
        case SUCCESS:
            policyStatus.setState(PolicyProto.PolicyState.SUCCESS);
            break;
        default:
            policyStatus.setState(PolicyProto.PolicyState.UNKNOWN);
            break;
        
        }
        
        policyStatus.addAllErrorTokens(policyStats.getErrors());
        policyStatus.addAllWarningTokens(policyStats.getWarnings());
        
        if(debug.isDebugEnabled()) {
            debug.debug("ControlStatsTransmitterWrapper: getPolicyStats: Policy ID: " + policyStatus.getPolicyId());
            debug.debug("ControlStatsTransmitterWrapper: getPolicyStats: Last Run Time: " + policyStatus.getLastRunTime());
            debug.debug("ControlStatsTransmitterWrapper: getPolicyStats: Next Run Time: " + policyStatus.getNextRunTime());
            debug.debug("ControlStatsTransmitterWrapper: getPolicyStats: State: " + policyStatus.getState());
            debug.debug("ControlStatsTransmitterWrapper: getPolicyStats: Policy Error Tokens: " + policyStatus.getErrorTokensList());
            debug.debug("ControlStatsTransmitterWrapper: getPolicyStats: Policy Warning Tokens: " + policyStatus.getWarningTokensList());
        }
        
        return policyStatus.build();
    }
    
    /**
     * Converts a cached volume entry into a VolumeStat with its id, delta and on-disk figures,
     * quotas and quota type.
     */
    protected VolumeStatProto.VolumeStat buildVolumeStatus(VolumeCacheEntry entry) {
        VolumeStatProto.VolumeStat.Builder volumeStat = VolumeStatProto.VolumeStat.newBuilder();
        
        Volume volume = entry.getVolume();
        
        UUID volumeId = volume.getId();
        
        UUIDProto.UUID.Builder volumeIdBuilder = UUIDProto.UUID.newBuilder();
        volumeIdBuilder.setLeastSignificantBits(volumeId.getLeastSignificantBits());
        volumeIdBuilder.setMostSignificantBits(volumeId.getMostSignificantBits());

        volumeStat.setId(volumeIdBuilder);
        
        // Missing cached figures are sent as -1, which marks a missing value distinct from a real
        // zero.
        volumeStat.setDeltaSize(entry.getTotalDeltaSize() != null ? entry.getTotalDeltaSize() : -1);
        volumeStat.setDeltaCount(entry.getTotalDeltaCount() != null ? entry.getTotalDeltaCount() : -1);
        volumeStat.setOnDiskSize(entry.getOnDiskSize() != null ? entry.getOnDiskSize() : -1);
        
        // Quotas are doubles in the message, so the -1 marker is cast to match.
        volumeStat.setHardQuota(volume.getHardQuota() != null ? volume.getHardQuota() : (double)-1);
        volumeStat.setSoftQuota(volume.getSoftQuota() != null ? volume.getSoftQuota() : (double)-1);
        
        com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType volumeQuotaType = entry.getVolume().getVolumeQuotaType();
        
        // NONE, DELTA_SIZE and ON_DISK_SIZE map to the same-named message values; a value not
        // listed leaves the quota type unset.
        switch(volumeQuotaType) {
        case NONE:
            volumeStat.setQuotaType(VolumeStatProto.VolumeStat.VolumeQuotaType.NONE);
            break;
        case DELTA_SIZE:
            volumeStat.setQuotaType(VolumeStatProto.VolumeStat.VolumeQuotaType.DELTA_SIZE);
            break;
        case ON_DISK_SIZE:
            volumeStat.setQuotaType(VolumeStatProto.VolumeStat.VolumeQuotaType.ON_DISK_SIZE);
            break;
        }
        
        if(debug.isDebugEnabled()) {
            debug.debug("ControlStatsTransmitterWrapper: getVolumeStats: Volume ID: " + volumeStat.getId());
            debug.debug("ControlStatsTransmitterWrapper: getVolumeStats: Volume Delta Size: " + volumeStat.getDeltaSize());
            debug.debug("ControlStatsTransmitterWrapper: getVolumeStats: Volume Delta Count: " + volumeStat.getDeltaCount());
            debug.debug("ControlStatsTransmitterWrapper: getVolumeStats: Volume On Disk Size: " + volumeStat.getOnDiskSize());
            debug.debug("ControlStatsTransmitterWrapper: getVolumeStats: Volume Hard Quota: " + volumeStat.getHardQuota());
            debug.debug("ControlStatsTransmitterWrapper: getVolumeStats: Volume Soft Quota: " + volumeStat.getSoftQuota());
            debug.debug("ControlStatsTransmitterWrapper: getVolumeStats: Volume Quota Type: " + volumeStat.getQuotaType());
        }
        
        return volumeStat.build();
    }
    
    /**
     * Converts a cached disk safe entry into DiskSafeStats: either its size and device figures or
     * its load exceptions.
     */
    protected DiskSafeProto.DiskSafeStats buildDiskSafeStatus(DiskSafeCacheEntry entry) {
        DiskSafeProto.DiskSafeStats.Builder diskSafeStat = DiskSafeProto.DiskSafeStats.newBuilder();
        
        UUIDProto.UUID.Builder diskSafeIdBuilder = UUIDProto.UUID.newBuilder();
        diskSafeIdBuilder.setLeastSignificantBits(entry.getDiskSafeId().getLeastSignificantBits());
        diskSafeIdBuilder.setMostSignificantBits(entry.getDiskSafeId().getMostSignificantBits());
        
        diskSafeStat.setDiskSafeId(diskSafeIdBuilder);
        // The loaded flag is sent in both branches below.
        diskSafeStat.setLoaded(entry.getLoaded());
        
        // A closed pointer, an unloaded disk safe or a failed load reports only id, loaded flag
        // and any load exceptions; size figures are sent only for an open, loaded disk safe
        // without a load exception.
        if(!entry.getDiskSafePointer().isOpen() || !entry.getLoaded() || entry.hasLoadException()) {
            if(entry.hasLoadException()) {
                Throwable t = entry.getLoadException();
                
                /*
                 * Traverse cause structure and stop at the first cause that is not a LocalizedException,
                 * Add any LocalizedExceptions to the load exceptions in the disk safe stats
                 */
                while(true) {
                    // Walks the cause chain: a localized exception caused by another localized
                    // exception caused by an IOException yields two entries and stops at the
                    // IOException. A null cause also ends the loop, since instanceof is false for
                    // null.
                    if(t instanceof LocalizedException) {
                        LocalizedException le = (LocalizedException)t;
                        
                        DiskSafeProto.DiskSafeLoadException.Builder exceptionBuilder = DiskSafeProto.DiskSafeLoadException.newBuilder();
                        
                        // Each entry carries the message key and the string forms of its
                        // arguments, in order.
                        exceptionBuilder.setExceptionKey(le.getMsgKey());
                        
                        for(Serializable varArg : le.getVarArgs()) {
                            exceptionBuilder.addExceptionParamStrings(varArg.toString());
                        }
                        
                        diskSafeStat.addLoadExceptions(exceptionBuilder);
                        
                        t = t.getCause();
                    }
                    else {
                        break;
                    }
                }
            }
        }
        else {
            DiskSafeSizeStats sizeStats = entry.getDiskSafeSizeStats();
            DiskSafeData safeData = entry.getDiskSafeData();
            
            // Either source may be null, and each field is set only when present, so unset fields
            // keep the message defaults.
            if(sizeStats != null) {
                if(sizeStats.getBlockBytesInDiskSafe() != null)
                    diskSafeStat.setBlockBytesInDiskSafe(sizeStats.getBlockBytesInDiskSafe());
                
                if(sizeStats.getBlocksInDiskSafe() != null)
                    diskSafeStat.setBlocksInDiskSafe(sizeStats.getBlocksInDiskSafe());
                
                if(sizeStats.getBytesOnDisk() != null)
                    diskSafeStat.setBytesOnDisk(sizeStats.getBytesOnDisk());
                
                if(sizeStats.getTotalFreePages() != null)
                    diskSafeStat.setTotalFreePages(sizeStats.getTotalFreePages());
                
                if(sizeStats.getTotalFreePagesBytes() != null)
                    diskSafeStat.setTotalFreePagesBytes(sizeStats.getTotalFreePagesBytes());
                
                if(sizeStats.getTotalPageBytes() != null)
                    diskSafeStat.setTotalPageBytes(sizeStats.getTotalPageBytes());
                
                if(sizeStats.getTotalPageCount() != null)
                    diskSafeStat.setTotalPageCount(sizeStats.getTotalPageCount());
            }
            
            if(safeData != null) {
                if(safeData.getDeviceCount() != null)
                    diskSafeStat.setDeviceCount(safeData.getDeviceCount());
                
                if(safeData.getNondeletedRecoverPointsCount() != null)
                    diskSafeStat.setRecoveryPointCount(safeData.getNondeletedRecoverPointsCount());
            }
        }
       
        if(debug.isDebugEnabled()) {
            debug.debug("ControlStatsTransmitterWrapper: getDiskSafeStats: Disk Safe ID: " + diskSafeStat.getDiskSafeId());
            debug.debug("ControlStatsTransmitterWrapper: getDiskSafeStats: Disk Safe Block Bytes in Disk Safe: " + diskSafeStat.getBlockBytesInDiskSafe());
            debug.debug("ControlStatsTransmitterWrapper: getDiskSafeStats: Disk Safe Bytes on Disk: " + diskSafeStat.getBytesOnDisk());
            debug.debug("ControlStatsTransmitterWrapper: getDiskSafeStats: Disk Safe Device Count: " + diskSafeStat.getDeviceCount());
            debug.debug("ControlStatsTransmitterWrapper: getDiskSafeStats: Disk Safe Loaded: " + diskSafeStat.getLoaded());
            debug.debug("ControlStatsTransmitterWrapper: getDiskSafeStats: Disk Safe Recovery Point Count: " + diskSafeStat.getRecoveryPointCount());
            debug.debug("ControlStatsTransmitterWrapper: getDiskSafeStats: Disk Safe Total Free Pages: " + diskSafeStat.getTotalFreePages());
            debug.debug("ControlStatsTransmitterWrapper: getDiskSafeStats: Disk Safe Total Free Pages Bytes: " + diskSafeStat.getTotalFreePagesBytes());
            debug.debug("ControlStatsTransmitterWrapper: getDiskSafeStats: Disk Safe Total Page Bytes: " + diskSafeStat.getTotalPageBytes());
            debug.debug("ControlStatsTransmitterWrapper: getDiskSafeStats: Disk Safe Total Page Count: " + diskSafeStat.getTotalPageCount());
        }
        
        return diskSafeStat.build();
    }
    
    /**
     * Converts one native disk cache entry into a NativeDisk with its sizes and a quota status
     * from its free percentage.
     */
    protected CDPStatsUpdateProto.NativeDisk buildNativeDiskStatus(SigarDiskCacheEntry diskEntry) {
        String device = diskEntry.getDevice();
        Long capacity = diskEntry.getCapacityBytes();
        Long usage = diskEntry.getUsageBytes();
        
        // Converts the available fraction to a percentage to compare with the quotas; e.g. 0.15
        // gives 15, above the hard quota 10 and at most the soft 20, so OVER_SOFT.
        double freePercent = diskEntry.getAvailablePercentage() * 100.0;
        CDPStatsUpdateProto.NativeDisk.Builder nativeDisk = CDPStatsUpdateProto.NativeDisk.newBuilder();
        
        if(debug.isDebugEnabled()) {
            debug.debug("ControlStatsTransmitterWrapper: getNativeDiskStats: Native Disk Drive: " + device);
            debug.debug("ControlStatsTransmitterWrapper: getNativeDiskStats: Native Disk Capacity: " + capacity);
            debug.debug("ControlStatsTransmitterWrapper: getNativeDiskStats: Native Disk Usage: " + usage);
            debug.debug("ControlStatsTransmitterWrapper: getNativeDiskStats: Native Disk Use %: " + diskEntry.getUsePercentage());
            debug.debug("ControlStatsTransmitterWrapper: getNativeDiskStats: Native Disk Free: " + diskEntry.getFreeBytes());
            debug.debug("ControlStatsTransmitterWrapper: getNativeDiskStats: Native Disk Available: " + diskEntry.getAvailableCapacity());
        }
        
        nativeDisk.setDrive(device);
        nativeDisk.setCapacity(capacity);
        nativeDisk.setUsage(usage);
        nativeDisk.setUsePercent(diskEntry.getUsePercentage());
        nativeDisk.setFree(diskEntry.getFreeBytes());
        nativeDisk.setAvailable(diskEntry.getAvailableCapacity());
        
        // Hard is checked first so the worse status wins, and equality counts as over: exactly 10
        // percent free with the defaults is OVER_HARD.
        if(freePercent <= diskHardQuota) {
            nativeDisk.setStatus(CDPStatsUpdateProto.NativeDiskStatus.OVER_HARD);
            debug.debug("ControlStatsTransmitterWrapper: getNativeDiskStats: Native Disk Hard Quota Exceeded");
        }
        else if (freePercent <= diskSoftQuota) {
            nativeDisk.setStatus(CDPStatsUpdateProto.NativeDiskStatus.OVER_SOFT);
            debug.debug("ControlStatsTransmitterWrapper: getNativeDiskStats: Native Disk Soft Quota Exceeded");
        }
        else  {
            nativeDisk.setStatus(CDPStatsUpdateProto.NativeDiskStatus.OK);
            debug.debug("ControlStatsTransmitterWrapper: getNativeDiskStats: Native Disk Within Quotas");
        }
        
        return nativeDisk.build();
    }
    
    /**
     * Background loop that waits, reloads settings and publishes until shut down or told by the
     * console that this server is unknown.
     */
    private class ControlStatsTransmitterThread extends Thread {
        /**
         * Written under the thread's monitor by shutdown() and read by run() both inside and
         * outside it.
         */
        private boolean shutdown = false;
        
        /**
         * A second call does nothing. notify() needs this monitor, held by the synchronized
         * method, and wakes run() from its timed wait so shutdown does not sit out the interval.
         */
        public synchronized void shutdown() {
            if(shutdown)
                return;
            
            shutdown = true;
            notify();
        }
        
        @Override
        public void run() {
            setName(getClass().getSimpleName());
            
            long publishDuration = 0;
            while(!shutdown) {
                // Subtracting the last publish time keeps cycles near the configured period: 5
                // minutes is 300,000 ms and a 20,000 ms publish leaves a 280,000 ms wait. A
                // publish longer than the period makes this zero or negative, and the next one
                // starts without waiting.
                long sleepMillis = (cdpStatsUpdateFrequency * 60L * 1000L) - publishDuration;
                
                synchronized(this) {
                    try {
                        // The flag is rechecked under the lock, so a shutdown() that ran just
                        // before is seen here, and one that runs later finds the thread waiting
                        // and wakes it.
                        if(!shutdown && sleepMillis > 0)
                            wait(sleepMillis);
                    }
                    catch(InterruptedException ie) {
                    }
                }
                
                // Also reached after an interrupt, which is otherwise ignored, so an interrupt
                // alone just starts the next cycle early.
                if(shutdown)
                    break;
                
                try {
                    // Publish stats
                    long start = System.currentTimeMillis();
                    // Settings are refreshed before each publish, so a changed frequency applies
                    // from the next wait.
                    reloadServerProperties();
                    // shutdown is checked before and after publishing; -1 from publishStats() ends
                    // the thread without another cycle.
                    if(shutdown || publishStats() == -1 || shutdown) {
                        break;
                    }
                    // Not updated when publishStats() throws, so the next wait uses the previous
                    // duration.
                    publishDuration = System.currentTimeMillis() - start;
                }
                catch(Exception e) {
                    // Unexpected errors are logged and the loop continues with the next cycle.
                    logger.error(e, "Messages.Main.unexpected-error-attempting-to-publish-stats-to-data-center-console-server");
                }
            }
            
            // Written by this thread as it exits, so isStarted() reports false after either
            // shutdown or a NOCDP reply.
            started = false;
        }
    }
    
}
