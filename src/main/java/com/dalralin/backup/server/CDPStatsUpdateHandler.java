/*
 * Handles a statistics update sent by a CDP. It looks up the registered CDP by id, drops the
 * update if the CDP is unknown or disabled, and persists any change to its host address or product
 * version. It then stamps the CDP cache entry and passes each policy status, volume stat, disk
 * safe stats and native disk record to a handler that reads or creates the matching cache entry,
 * overwrites it from the message and saves it. Each handler asks MessagePublisherWrapper whether
 * the CDP's subscriber is out of sync and, if so, marks its entry UNKNOWN or resets it. Last, the
 * CDP cache is saved, an update event fires, and an out-of-sync CDP is sent its identity and a
 * sync request.
 */
package com.dalralin.backup.server;

import com.dalralin.MessagePublisherWrapper;
import com.dalralin.backup.server.message.ControlMessagingFacade;
import com.dalralin.backup.server.net.CDPStatsUpdateProto;
import com.dalralin.backup.server.net.DiskSafeProto;
import com.dalralin.backup.server.net.PolicyProto;
import com.dalralin.backup.server.net.VolumeStatProto;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.cache.CDPCache;
import com.dalralin.control.cache.CDPCachePOJO;
import com.dalralin.control.cache.DiskSafeCache;
import com.dalralin.control.cache.DiskSafeCachePOJO;
import com.dalralin.control.cache.NativeDiskCache;
import com.dalralin.control.cache.NativeDiskCachePOJO;
import com.dalralin.control.cache.PolicyCache;
import com.dalralin.control.cache.PolicyCachePOJO;
import com.dalralin.control.cache.Status;
import com.dalralin.control.cache.VolumeCache;
import com.dalralin.control.cache.VolumeCachePOJO;
import com.dalralin.control.dao.hibernate.entity.Policy;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.Volume;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.facade.EventFacade;
import com.dalralin.control.facade.PolicyException;
import com.dalralin.control.facade.PolicyFacade;
import com.dalralin.util.LocalizedException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class CDPStatsUpdateHandler {

	/**
	 * Takes message keys with parameter arrays for localized errors, while the log4j logger below
	 * carries plain-text debug output.
	 */
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(CDPStatsUpdateHandler.class);
	protected static final Logger debug = Logger.getLogger(CDPStatsUpdateHandler.class);
	
	/**
	 * Returns -1 only when the id matches no registered CDP; a disabled CDP, a success and any
	 * exception caught below all return 0.
	 */
	public static int execute(CDPStatsUpdateProto.CDPStatsUpdate received, String remoteHostAddress) {
		try {						
			// Rebuilds the CDP id from the two 64-bit halves carried in the message; the same
			// pattern turns each nested id into a UUID below.
			UUID cdpId = new UUID(received.getId().getMostSignificantBits(), received.getId().getLeastSignificantBits());
			CDP pojoCDP = CDPFacade.getCDPById(cdpId);
			
			if (pojoCDP == null) {
				logger.error("Messages.Main.cdp-statistics-received-from-unregistered-cdp-at", new Object[] { remoteHostAddress });
				return -1;
			} else if (pojoCDP.isEnabled() == false) { 
				// updates from disabled CDPs are ignored
				debug.debug("Statistics update received from a disabled CDP at " + remoteHostAddress + ", ignoring message");
				return 0;
			} else if (!pojoCDP.getIpHost().equals(remoteHostAddress)) {
				// The CDP is keyed by id, not address, so a known CDP reporting from a new host
				// has its stored address replaced and merged before anything else runs.
				pojoCDP.setIpHost(remoteHostAddress);
				CDPFacade.mergeCDP(pojoCDP);
				debug.debug("Statistics update received from a registered CDP at " + remoteHostAddress);
			}
			
			// make sure the product version in our record matches the reported one
			if (received.getProductVersion() != null && (received.getProductVersion().compareTo(pojoCDP.getProductVersion()) != 0)) {
				pojoCDP.setProductVersion(received.getProductVersion());
				CDPFacade.updateCDPFromMessage(pojoCDP);
			}
			
			// When no cache entry exists yet, one is built from the persisted CDP record.
			CDPCachePOJO cache = CDPCache.read(cdpId);
			
			if (cache == null) {				
				cache = CDPCache.pojoToCache(pojoCDP);
				cache.setReceivedTimeInSeconds(System.currentTimeMillis()/1000);
				debug.debug("Adding to cache CDP at " + cache.getIpHost());
			}
			
			// Stamped in whole seconds on every update, existing entry or new: 1700000000123 ms
			// becomes 1700000000.
			cache.setReceivedTimeInSeconds(System.currentTimeMillis()/1000);
			
			
			
			// Handle PolicyStatus messages
			if(received.getPolicyStatusCount() > 0) {
				// Each sub-handler saves its own cache entry as it goes; the CDP cache entry
				// itself is saved only after all four loops finish.
				for (PolicyProto.PolicyStatus ps : received.getPolicyStatusList()) {
					handlePolicyStatusMessage(ps,cdpId);
				}
			}
			
			// Handle VolumeStat messages
			if(received.getVolumeStatCount() > 0) {
				for (VolumeStatProto.VolumeStat vs : received.getVolumeStatList()) {
					handleVolumeStatMessage(pojoCDP, vs);
				}
			}
			
			// Handle DiskSafeStats messages
			if(received.getDiskSafeStatsCount() > 0) {
				for(DiskSafeProto.DiskSafeStats dss : received.getDiskSafeStatsList()) {
					handleDiskSafeStatsMessage(dss,cdpId);
				}
			}
			
			// Handle NativeDisk messages
			if(received.getNativeDisksCount() > 0) {
				for(CDPStatsUpdateProto.NativeDisk nd : received.getNativeDisksList()) {
					handleNativeDiskMessage(cdpId,nd);
				}
			}
			
			
			// If any sub-handler throws, control jumps to the outer catch, so this save, the event
			// and the resync below are skipped for this update.
			CDPCache.saveOrUpdate(cache);
			
			debug.debug("Successfully updated CDP cache at " + remoteHostAddress + " with status of " + cache.getStatus());
			
			// fire off an event for CDP being updated
			EventFacade.fireCDPStatsUpdated(pojoCDP);
			
			// Make sure the control is in-sync with CDP's subscriber ids
			if (MessagePublisherWrapper.getInstance().isCDPSubscriberOutOfSync(cdpId)) {
				// The identity is published before the sync request; failures in either are
				// swallowed so they do not reach the outer error log.
				try {
					ControlMessagingFacade.publishCDPIdentityToCDP(pojoCDP.getId(), pojoCDP.getName(), pojoCDP.getDescription());
					ControlMessagingFacade.publishSyncRequestToCDP(pojoCDP);
				} catch (Exception e) {}
			}		
		} catch (Exception e) { 
			// Logs the exception with the sender's address; the method still returns 0.
			logger.error(e, "Messages.Main.failed-to-process-cdp-status-update-from-hostname", new Object[] { remoteHostAddress } );
		}
		
		return 0;
	}
	
	/**
	 * Records one policy's reported state, messages and run times in the policy cache, then copies
	 * the resulting state onto the persisted policy if it differs.
	 */
	protected static void handlePolicyStatusMessage(PolicyProto.PolicyStatus ps, UUID cdpId) {
		if(debug.isDebugEnabled()) {
			debug.debug("CDPStatsUpdateHandler: execute: received PolicyStatus update from CDP");
			debug.debug("CDPStatsUpdateHandler: execute: PolicyStatus id: " + ps.getPolicyId());
			debug.debug("CDPStatsUpdateHandler: execute: PolicyStatus state: " + ps.getState());
			debug.debug("CDPStatsUpdateHandler: execute: PolicyStatus lastRunTime: " + ps.getLastRunTime());
			debug.debug("CDPStatsUpdateHandler: execute: PolicyStatus nextRunTime: " + ps.getNextRunTime());
		}
		UUID policyID =  new UUID(ps.getPolicyId().getMostSignificantBits(), ps.getPolicyId().getLeastSignificantBits());
		PolicyCachePOJO cacheEntry = PolicyCache.getInstance().read(policyID);
		
		if(cacheEntry == null) {
			cacheEntry = new PolicyCachePOJO(policyID);
		}
		
		// Maps the four wire states one-to-one; any other value leaves the state already in the
		// cache entry.
		switch(ps.getState()) {
		case UNKNOWN:
			cacheEntry.setState(Policy.PolicyState.UNKNOWN);
			break;
		case FAILED:
			cacheEntry.setState(Policy.PolicyState.FAILED);
			break;
		case ALERT:
			cacheEntry.setState(Policy.PolicyState.ALERT);
			break;
		case SUCCESS:
			cacheEntry.setState(Policy.PolicyState.SUCCESS);
			break;
		}
		// Lists are cleared on every update so tokens from an earlier report never linger; when
		// out of sync they stay empty.
		cacheEntry.getErrors().clear();
		cacheEntry.getWarnings().clear();
		cacheEntry.getAlerts().clear();
		
		if (MessagePublisherWrapper.getInstance().isCDPSubscriberOutOfSync(cdpId)) {
			// Out of sync overrides whatever state was reported; the last and next run times are
			// left as they were in the cache.
			cacheEntry.setState(Policy.PolicyState.UNKNOWN);
		} else {

			if(ps.getErrorTokensCount() > 0) {
				cacheEntry.getErrors().addAll(ps.getErrorTokensList());
			}
			
			if(ps.getWarningTokensCount() > 0) {
				cacheEntry.getWarnings().addAll(ps.getWarningTokensList());
			}
			
			if(ps.hasLastRunTime()) {
				// The reported value is used as milliseconds since the epoch, as java.util.Date
				// expects.
				cacheEntry.setLastRunTime(new Date(ps.getLastRunTime()));
			}
			
			if(ps.hasNextRunTime()) {
				cacheEntry.setNextRunTime(new Date(ps.getNextRunTime()));
			}
			
			if(ps.getAlertsCount() > 0) {
				for(int i=0; i < ps.getAlertsCount(); i++) {
					// Each alert keeps its message plus every log message attached to it in the
					// report.
					PolicyCachePOJO.PolicyAlert anAlert = new PolicyCachePOJO.PolicyAlert(ps.getAlerts(i).getMessage());
					anAlert.getLogMessages().addAll(ps.getAlerts(i).getLogMessagesList());
					cacheEntry.getAlerts().add(anAlert);
				}
			}
		}
		
		// The cache is saved first, so the state compared below is the one just cached, UNKNOWN
		// included.
		PolicyCache.getInstance().saveOrUpdate(cacheEntry);
		
		com.dalralin.control.dao.pojo.Policy policy = PolicyFacade.getInstance().findById(policyID);
		
		try {
			if(policy != null) {
				// Merging only on a state change avoids a database write on every update; a
				// PolicyException from the merge is ignored.
				if(!policy.getState().equals(cacheEntry.getState())) {
					policy.setState(cacheEntry.getState());
					PolicyFacade.getInstance().merge(policy);
				}
			}
		} catch (PolicyException e) {
			// nothing to do
		}
	}
	
	/**
	 * Copies one volume's sizes and quotas into the volume cache and derives an OK, WARNING, ERROR
	 * or UNKNOWN status from them.
	 */
	protected static void handleVolumeStatMessage(CDP cdp, VolumeStatProto.VolumeStat volumeStat) {
		if(debug.isDebugEnabled()) {
			debug.debug("CDPStatsUpdateHandler: execute: received VolumeStat update from CDP");
			debug.debug("CDPStatsUpdateHandler: execute: VolumeStat id: " + volumeStat.getId());
			debug.debug("CDPStatsUpdateHandler: execute: VolumeStat onDiskSize: " + volumeStat.getOnDiskSize());
			debug.debug("CDPStatsUpdateHandler: execute: VolumeStat deltaSize: " + volumeStat.getDeltaSize());
			debug.debug("CDPStatsUpdateHandler: execute: VolumeStat deltaCount: " + volumeStat.getDeltaCount());
			debug.debug("CDPStatsUpdateHandler: execute: VolumeStat hardQuota: " + volumeStat.getHardQuota());
			debug.debug("CDPStatsUpdateHandler: execute: VolumeStat softQuota: " + volumeStat.getSoftQuota());
			debug.debug("CDPStatsUpdateHandler: execute: VolumeStat quotaType: " + volumeStat.getQuotaType());
		}
		
		UUID id =  new UUID(volumeStat.getId().getMostSignificantBits(), volumeStat.getId().getLeastSignificantBits());
		
		VolumeCachePOJO pVolume = VolumeCache.read(id);
		
		if (pVolume == null) {		
			pVolume = new VolumeCachePOJO();
			pVolume.setId(id);
		}
		
		pVolume.setCdp(cdp);
		// determine the right value to compare to the soft/hard quotas
		long compareValue = -1;
		
		pVolume.setOnDiskSize(volumeStat.getOnDiskSize());
		pVolume.setTotalDeltaSize(volumeStat.getDeltaSize());
		pVolume.setTotalDeltaCount(volumeStat.getDeltaCount());
		pVolume.setHardQuota(volumeStat.getHardQuota());
		pVolume.setSoftQuota(volumeStat.getSoftQuota());
		
		if (volumeStat.getQuotaType().equals(VolumeStatProto.VolumeStat.VolumeQuotaType.ON_DISK_SIZE)) {
			compareValue = volumeStat.getOnDiskSize();
			pVolume.setVolumeQuotaType(Volume.VolumeQuotaType.ON_DISK_SIZE);
		} else if (volumeStat.getQuotaType().equals(VolumeStatProto.VolumeStat.VolumeQuotaType.DELTA_SIZE)) { 
			compareValue = volumeStat.getDeltaSize();
			pVolume.setVolumeQuotaType(Volume.VolumeQuotaType.DELTA_SIZE);
		} else if (volumeStat.getQuotaType().equals(VolumeStatProto.VolumeStat.VolumeQuotaType.NONE)) {
			pVolume.setVolumeQuotaType(Volume.VolumeQuotaType.NONE);
		}
		
		// Reset to OK on every update so a status from an earlier report never carries over.
		pVolume.setStatus(Status.OK);
		
		// update the status if quotas enabled
		if (!Volume.VolumeQuotaType.NONE.equals(pVolume.getVolumeQuotaType())) {
			// Both limits are inclusive and hard is checked first: with soft 80 and hard 100, a
			// value of 79 stays OK, 80 gives WARNING and 100 gives ERROR.
			if (compareValue >= volumeStat.getHardQuota()) {
				pVolume.setStatus(Status.ERROR);
			} else if (compareValue >= volumeStat.getSoftQuota()) {
				pVolume.setStatus(Status.WARNING);
			} 
		}
		
		// Checked last so it overrides any quota-derived status.
		if (MessagePublisherWrapper.getInstance().isCDPSubscriberOutOfSync(cdp.getId())) {
			pVolume.setStatus(Status.UNKNOWN);
		}
		
		VolumeCache.saveOrUpdate(pVolume);
		
		debug.debug("Successfully updated Volume cache with Volume " + pVolume.getId().toString() + " for CDP at " + cdp.getIpHost() + " with status of " + pVolume.getStatus());
	}
	
	/**
	 * Copies one disk safe's counters and load failure into the disk safe cache, or resets the
	 * entry when the CDP is out of sync.
	 */
	protected static void handleDiskSafeStatsMessage(DiskSafeProto.DiskSafeStats dss, UUID cdpId) {
		if(debug.isDebugEnabled()) {
			debug.debug("CDPStatsUpdateHandler: handleDiskSafeStatsMessage: received DiskSafeStats update from CDP");
			debug.debug("CDPStatsUpdateHandler: handleDiskSafeStatsMessage: UUID: " + dss.getDiskSafeId());
		}

		UUID diskSafeID =  new UUID(dss.getDiskSafeId().getMostSignificantBits(), dss.getDiskSafeId().getLeastSignificantBits());
		DiskSafeCachePOJO cacheEntry = DiskSafeCache.getInstance().read(diskSafeID);
		
		if(cacheEntry == null) {
			cacheEntry = new DiskSafeCachePOJO(diskSafeID);
		}
		
		if (MessagePublisherWrapper.getInstance().isCDPSubscriberOutOfSync(cdpId)) {
			// Replacing the entry with a fresh one keyed by the same id drops every cached value;
			// that empty entry is what gets saved.
			cacheEntry = new DiskSafeCachePOJO(diskSafeID);
		} else {		
			// Only fields present in the message overwrite the entry; absent ones keep the values
			// from earlier reports.
			if(dss.hasDeviceCount()) {
				debug.debug("CDPStatsUpdateHandler: handleDiskSafeStatsMessage: deviceCount: " + dss.getDeviceCount());
				cacheEntry.setDeviceCount(dss.getDeviceCount());
			}
			
			if(dss.hasRecoveryPointCount()) {
				debug.debug("CDPStatsUpdateHandler: handleDiskSafeStatsMessage: recoveryPointCount: " + dss.getRecoveryPointCount());
				cacheEntry.setRecoveryPointCount(dss.getRecoveryPointCount());
			}
						
			if(dss.hasBytesOnDisk()) {
				debug.debug("CDPStatsUpdateHandler: handleDiskSafeStatsMessage: bytesOnDisk: " + dss.getBytesOnDisk());
				cacheEntry.setBytesOnDisk(dss.getBytesOnDisk());
			}
						
			if(dss.hasBlocksInDiskSafe()) {
				debug.debug("CDPStatsUpdateHandler: handleDiskSafeStatsMessage: blocksInDiskSafe: " + dss.getBlocksInDiskSafe());
				cacheEntry.setBlocksInDiskSafe(dss.getBlocksInDiskSafe());
			}
			
			if(dss.hasBlockBytesInDiskSafe()) {
				debug.debug("CDPStatsUpdateHandler: handleDiskSafeStatsMessage: blockBytesInDiskSafe: " + dss.getBlockBytesInDiskSafe());
				cacheEntry.setBlockBytesInDiskSafe(dss.getBlockBytesInDiskSafe());
			}
	
			if(dss.hasTotalFreePages()) {
				debug.debug("CDPStatsUpdateHandler: handleDiskSafeStatsMessage: totalFreePages: " + dss.getTotalFreePages());
				cacheEntry.setTotalFreePages(dss.getTotalFreePages());
			}
			
			if(dss.hasTotalFreePagesBytes()) {
				debug.debug("CDPStatsUpdateHandler: handleDiskSafeStatsMessage: totalFreePagesBytes: " + dss.getTotalFreePagesBytes());
				cacheEntry.setTotalFreePagesBytes(dss.getTotalFreePagesBytes());
			}
			
			if(dss.hasTotalPageCount()) {
				debug.debug("CDPStatsUpdateHandler: handleDiskSafeStatsMessage: totalPageCount: " + dss.getTotalPageCount());
				cacheEntry.setTotalPageCount(dss.getTotalPageCount());
			}
			
			if(dss.hasTotalPageBytes()) {
				debug.debug("CDPStatsUpdateHandler: handleDiskSafeStatsMessage: totalPagesBytes: " + dss.getTotalPageBytes());
				cacheEntry.setTotalPageBytes(dss.getTotalPageBytes());
			}
			
			if(dss.hasLoaded()) {
				debug.debug("CDPStatsUpdateHandler: handleDiskSafeStatsMessage: loaded: " + dss.getLoaded());
				cacheEntry.setLoaded(dss.getLoaded());
			}
			
			if(dss.getLoadExceptionsCount() > 0) {
				List<DiskSafeProto.DiskSafeLoadException> protocolExs = new ArrayList<DiskSafeProto.DiskSafeLoadException>();
				protocolExs.addAll(dss.getLoadExceptionsList());
					
				// Reversing makes the last reported exception the innermost cause: for [A, B, C],
				// C is built with no cause, B wraps C, A wraps B, and A is stored.
				Collections.reverse(protocolExs);
					
				LocalizedException cause = null;
					
				for(DiskSafeProto.DiskSafeLoadException pEx : protocolExs) {
					LocalizedException ex = new LocalizedException(cause, pEx.getExceptionKey(), pEx.getExceptionParamStringsList().toArray(new Serializable[0]));
					cause = ex;
				}
					
				debug.debug("CDPStatsUpdateHandler: handleDiskSafeStatsMessage: loadException", cause);
				cacheEntry.setLoadException(cause);
			} else {
				// A report without load exceptions clears any previously cached one.
				cacheEntry.setLoadException(null);
			}
		}
		
		DiskSafeCache.getInstance().saveOrUpdate(cacheEntry);
	}
	
	/**
	 * Copies one drive's space figures and status into the native disk cache.
	 */
	protected static void handleNativeDiskMessage(UUID cdpId, CDPStatsUpdateProto.NativeDisk nd) {
		if(debug.isDebugEnabled()) {
			debug.debug("CDPStatsUpdateHandler: handleNativeDiskMessage: received NativeDisk update from CDP");
			debug.debug("CDPStatsUpdateHandler: handleNativeDiskMessage: drive: " + nd.getDrive());
			debug.debug("CDPStatsUpdateHandler: handleNativeDiskMessage: capacity: " + nd.getCapacity());
			debug.debug("CDPStatsUpdateHandler: handleNativeDiskMessage: usage: " + nd.getUsage());
			debug.debug("CDPStatsUpdateHandler: handleNativeDiskMessage: status: " + nd.getStatus().toString());
		}
		
		// Keyed by CDP id plus drive, so the same drive name on two CDPs gives two separate
		// entries.
		NativeDiskCachePOJO.NativeDiskPK id = new NativeDiskCachePOJO.NativeDiskPK(cdpId, nd.getDrive());
		NativeDiskCachePOJO cacheEntry = NativeDiskCache.getInstance().read(id);
		
		if(cacheEntry == null) {
			cacheEntry = new NativeDiskCachePOJO(cdpId, nd.getDrive());		
		}
	
		cacheEntry.setCapacityBytes(nd.getCapacity());
		cacheEntry.setUsageBytes(nd.getUsage());
		cacheEntry.setFreeBytes(nd.getFree());
		cacheEntry.setUsePercentage(nd.getUsePercent());
		cacheEntry.setAvailableBytes(nd.getAvailable());
		
		// Maps the three wire statuses; any other value leaves the status already in the cache
		// entry.
		switch(nd.getStatus()) {
		case OK:
			cacheEntry.setStatus(Status.OK);
			break;
		case OVER_SOFT:
			cacheEntry.setStatus(Status.WARNING);
			break;
		case OVER_HARD:
			cacheEntry.setStatus(Status.ERROR);
			break;
		}
		
		// Out of sync overrides the reported status.
		if (MessagePublisherWrapper.getInstance().isCDPSubscriberOutOfSync(cdpId)) {
			cacheEntry.setStatus(Status.UNKNOWN);
		}
				
		NativeDiskCache.getInstance().saveOrUpdate(cacheEntry);
	}
	
}
