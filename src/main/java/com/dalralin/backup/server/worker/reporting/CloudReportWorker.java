/*
 * Builds report data for a cloud service: run picks one of three report kinds from reportType,
 * builds its data, and hands it to the matching CloudEventFacade publish call. Policy and quota
 * data come from running a ServerBackupReportWorker or QuotaAlertReportWorker with fixed alert
 * thresholds and copying its summary into SBM transfer objects. Server information is read from
 * the server, license and disk-cache facades instead. IDs in the server's own UUID type are turned
 * into java.util.UUID by translateUUID, and a CloudEventException from publishing becomes a
 * WorkerException.
 */
package com.dalralin.backup.server.worker.reporting;

import com.dalralin.backup.server.cache.SigarDiskCache;
import com.dalralin.backup.server.cache.SigarDiskCacheEntry;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.CloudEventException;
import com.dalralin.backup.server.facade.CloudEventFacade;
import com.dalralin.backup.server.facade.EmailReportInfo;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.LicenseInfoSpec;
import com.dalralin.backup.server.facade.ServerInfoSpec;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.DiskSafePointer;
import com.dalralin.backup.server.om.entity.Volume;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.query.SelectQueryBuilder;
import com.dalralin.backup.server.worker.WorkerException;
import com.dalralin.rest.reporting.SBMDiskInformation;
import com.dalralin.rest.reporting.SBMDisksafeData;
import com.dalralin.rest.reporting.SBMInformation;
import com.dalralin.rest.reporting.SBMPolicyData;
import com.dalralin.rest.reporting.SBMPolicyTaskData;
import com.dalralin.rest.reporting.SBMQuotaData;
import com.dalralin.rest.reporting.SBMVolumeData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class CloudReportWorker extends BaseReportWorker {
    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(CloudReportWorker.class);
    protected static final Logger debug = Logger.getLogger(CloudReportWorker.class);

    /**
     * Passed as a string under "alertBackupFailureAfterDays" to the backup report worker that
     * getPolicyData runs.
     */
    public static final String DEFAULT_DAYS_WITHOUT_BACKUP = "1";
    /**
     * Passed as a string under "alertQuotaReached" to the quota report worker that getQuotaData
     * runs.
     */
    public static final String DEFAULT_QUOTA_LIMIT = "75";

    public static final String SERVER_INFORMATION = "serverInformation";

    /**
     * The constructor always overwrites this default; any type other than the three handled in run
     * makes run publish nothing.
     */
    protected EmailReportInfo.ReportType reportType = EmailReportInfo.ReportType.TASK_HISTORY;
    protected boolean includeAlertDetail;

    /**
     * Null is passed for both of the base class's parameter maps; getPolicyData and getQuotaData
     * build their own maps for the workers they create.
     */
    public CloudReportWorker(TaskExecutionContext ctx, Date lastRunTime, Locale locale, boolean includeAlertDetail, EmailReportInfo.ReportType reportType) {
        super(ctx, lastRunTime, null, null, locale);
        this.includeAlertDetail = includeAlertDetail;
        this.reportType = reportType;
    }

    /**
     * Fixed answers here and in the two methods below: the report is never empty, and its subject
     * and state are empty strings.
     */
    @Override
    public boolean isReportEmpty() {
        return false;
    }

    @Override
    public String getReportSubject() {
        return "";
    }

    @Override
    public String getReportState() {
        return "";
    }

    @Override
    public void run() throws WorkerException, InterruptedException {
        // Only the publish calls can raise CloudEventException; a WorkerException or
        // InterruptedException from building the data passes through unwrapped.
        try {
            logger.info("Labels.UI.publishing-data-for-report-type", new Object[]{reportType.toString()});
            switch (reportType) {
                case SERVER_BACKUP:
                    CloudEventFacade.make().publishPolicyReportData(this.getPolicyData());
                    break;
                case QUOTA_ALERT:
                    CloudEventFacade.make().publishQuotaReportData(this.getQuotaData());
                    break;
                case SERVER_INFORMATION:
                    CloudEventFacade.make().publishSBMInformationReportData(this.getSBMInformation());
                    break;
            }
        } catch (CloudEventException e) {
            // The CloudEventException is kept as the cause, so the publish failure stays visible
            // to the caller.
            throw new WorkerException("Alerts.Main.failed-to-publish-report-on-the-cloud", e);
        }
    }

    /**
     * Runs a full server backup report synchronously, then maps each agent in its summary to one
     * SBMPolicyData holding one task entry per agent task.
     */
    protected List<SBMPolicyData> getPolicyData() throws WorkerException, InterruptedException {
        Map alertParameters = new HashMap();
        alertParameters.put("alertBackupFailureAfterDays", DEFAULT_DAYS_WITHOUT_BACKUP);
        // An empty parameter map plus the one-day backup-failure threshold are the only inputs
        // given to the backup report worker.
        ServerBackupReportWorker serverBackupReportWorker = new ServerBackupReportWorker(ctx, lastRunTime, new HashMap(),
                alertParameters, this.reportLocale);
        // Both setters must be called before run, because run builds the summary read below.
        serverBackupReportWorker.setIsCloudReport(true);
        serverBackupReportWorker.setReportOwner(reportOwner);
        serverBackupReportWorker.run();
        List<SBMPolicyData> sbmPolicyDataList = new ArrayList<SBMPolicyData>();

        for (ServerBackupReportWorker.ReportAgent reportAgent : serverBackupReportWorker.getReportSummary().getAgents()) {
            // Checked once per agent, so a long agent list can be stopped between records.
            checkInterrupt();
            SBMPolicyData sbmPolicyData = new SBMPolicyData();
            sbmPolicyData.setReportCreationDate(new Date());
            sbmPolicyData.setServerName(reportAgent.getName());
            sbmPolicyData.setServerId(translateUUID(reportAgent.getAgent().getId()));
            // Policy name and ID are overwritten on each task, so after the loop they hold the
            // last task's values; an agent with no tasks leaves them unset.
            for (ServerBackupReportWorker.ReportAgentTask reportAgentTask : reportAgent.getAgentTasks()) {
                SBMPolicyTaskData sbmPolicyTaskData = new SBMPolicyTaskData();
                sbmPolicyTaskData.setLastSuccessFullBackup(reportAgentTask.getLastSuccessFullBackup());
                sbmPolicyTaskData.setTaskFailingSince(reportAgentTask.getTaskFailingSince());
                sbmPolicyTaskData.setTaskRunningSince(reportAgentTask.getStuckSince());
                sbmPolicyTaskData.setTaskType(reportAgentTask.getTask().getTaskClass().getSimpleName());
                sbmPolicyTaskData.getErrorMessageList().addAll(reportAgentTask.getErrorStringArray());
                sbmPolicyData.getSbmPolicyTaskDataList().add(sbmPolicyTaskData);
                sbmPolicyData.setPolicyName(reportAgentTask.getName());
                // Converted through the facade's translateUUID, not the static helper in this
                // class.
                sbmPolicyData.setPolicyID(CDPServerFacade.make().translateUUID(reportAgentTask.getPolicyID()));
            }
            sbmPolicyDataList.add(sbmPolicyData);
        }

        return sbmPolicyDataList;
    }

    /**
     * Runs the quota alert report over every volume and disk safe ID, then copies its volumes and
     * loaded disk safes into one SBMQuotaData.
     */
    protected SBMQuotaData getQuotaData() throws WorkerException, InterruptedException {
        Map alertParams = new HashMap();
        alertParams.put("alertQuotaReached", DEFAULT_QUOTA_LIMIT);

        // Restricts the quota worker to the full ID lists built by getParameterMap.
        Map parameterMap = getParameterMap();
        /* Create the quota report worker */
        QuotaAlertReportWorker quotaAlertReportWorker = new QuotaAlertReportWorker(ctx, lastRunTime, parameterMap, alertParams, this.reportLocale);
        quotaAlertReportWorker.setReportOwner(this.reportOwner);
        quotaAlertReportWorker.run();

        /* Take the summary produced by the quota report worker */
        QuotaAlertReportWorker.ReportSummary reportSummary = quotaAlertReportWorker.getReportSummary();

        /* Create an SBMQuotaData object to hold our data */
        SBMQuotaData quotaData = new SBMQuotaData();
        quotaData.setReportCreationDate(new Date());

        /* Go through the volumes being reported on */
        for (QuotaAlertReportWorker.ReportVolume volume : reportSummary.getVolumes()) {
            checkInterrupt();
            // Report entries with no volume object are skipped, so the output list can be shorter
            // than the summary's.
            if (volume.getVolume() == null) {
                continue;
            }
            /* Create an SBMVolumeData object to hold the record */
            SBMVolumeData volumeData = new SBMVolumeData();
            volumeData.setVolumeDescription(volume.getVolume().getDescription());
            volumeData.setVolumeId(translateUUID(volume.getVolume().getId()));
            volumeData.setVolumeName(volume.getVolume().getName());
            volumeData.setVolumePath(volume.getVolume().getVolumePath());
            quotaData.getSbmVolumeDataList().add(volumeData);
        }

        /* Go through loaded disksafes and create SBMDisksafeData objects to hold the relevant data */
        for (QuotaAlertReportWorker.ReportDiskSafes reportDiskSafe : reportSummary.getDiskSafes()) {
            checkInterrupt();
            if (reportDiskSafe.getDiskSafe() == null) {
                continue;
            }
            // Unloaded disk safes are left out of the cloud data even though the summary holds
            // them.
            if (!reportDiskSafe.getDiskSafe().getLoaded()) {
                continue;
            }
            /* Create an SBMDisksafeData object to hold the record */
            SBMDisksafeData sbmDisksafeData = new SBMDisksafeData();
            sbmDisksafeData.setDisksafeName(reportDiskSafe.getName());
            sbmDisksafeData.setDisksafeId(translateUUID(reportDiskSafe.getDiskSafe().getDiskSafeId()));
            // Without a volume, the disk safe record keeps its volume ID and name unset.
            if (reportDiskSafe.getVolume() != null) {
                sbmDisksafeData.setVolumeId(translateUUID(reportDiskSafe.getVolume().getId()));

                sbmDisksafeData.setVolumeName(reportDiskSafe.getVolume().getName());
            }
            quotaData.getSbmDisksafeDataList().add(sbmDisksafeData);
        }
        return quotaData;
    }

    /**
     * Fetches the IDs of all Volume and DiskSafePointer rows with two ID-only queries and wraps
     * each list in an IN parameter on "id".
     */
    protected Map<String, QueryParameter<?>> getParameterMap() {
        Map<String, QueryParameter<?>> parameterMap = new HashMap<String, QueryParameter<?>>();
        // The same empty bind map serves both queries, as neither query text is given any
        // condition.
        Map<String, Object> queryParameters = new HashMap<String, Object>();
        SelectQueryBuilder queryBuilder = new SelectQueryBuilder(Volume.class);
        queryBuilder.setSelectIDOnly(true);
        List volumeIDs = TaskFacade.make().getTaskExecutionContextIdsByQuery(queryBuilder.getQueryText(), queryParameters);
        SelectQueryBuilder queryBuilder1 = new SelectQueryBuilder(DiskSafePointer.class);
        queryBuilder1.setSelectIDOnly(true);
        List diskSafeIDs = TaskFacade.make().getTaskExecutionContextIdsByQuery(queryBuilder1.getQueryText(), queryParameters);
        QueryParameter volumeParameter = new QueryParameter("id", "volumeIDs", volumeIDs, QueryComparisonOperator.IN);
        QueryParameter diskSafeParameter = new QueryParameter("id", "diskSafeIDs", diskSafeIDs, QueryComparisonOperator.IN);
        // The keys "volume" and "diskSafe" are what the quota worker receives as its parameter
        // map.
        parameterMap.put("volume", volumeParameter);
        parameterMap.put("diskSafe", diskSafeParameter);
        return parameterMap;
    }

    /**
     * Copies the two 64-bit halves unchanged, so the value is preserved; for example most 0x1 and
     * least 0x2 give 00000000-0000-0001-0000-000000000002. Null input yields null rather than an
     * exception.
     */
    public static UUID translateUUID(com.dalralin.backup.server.om.uuid.UUID id) {
        if (id == null) {
            return null;
        }
        return new UUID(id.getMostSignificantBits(), id.getLeastSignificantBits());
    }

    /**
     * Builds a snapshot of the server's build, OS, memory, license and disk state; a single
     * interrupt check precedes all the facade calls.
     */
    protected SBMInformation getSBMInformation() throws WorkerException, InterruptedException {
        SBMInformation sbmInformation = new SBMInformation();
        sbmInformation.setReportCreationDate(new Date());
        checkInterrupt();
        ServerInfoSpec serverInfoSpec = CDPServerFacade.make().getServerInfoSpec();
        sbmInformation.setServerBuildDate(serverInfoSpec.getServerBuildDate());
        sbmInformation.setServerVersion(serverInfoSpec.getServerVersion());
        sbmInformation.setOsVersion(serverInfoSpec.getOsVersion());
        sbmInformation.setOsName(serverInfoSpec.getOsName());
        sbmInformation.setMaxConfiguredHeap(serverInfoSpec.getMaxConfiguredHeap());
        // Free heap is derived as max minus used; for example a max of 1024 and 300 used gives
        // 724, in whatever unit the heap figures carry.
        sbmInformation.setMaxFreeHeap(serverInfoSpec.getHeap().getMax() - serverInfoSpec.getHeap().getUsed());
        sbmInformation.setFreePhysicalMemorySize(serverInfoSpec.getFreePhysicalMemorySize());
        sbmInformation.setTotalPhysicalMemorySize(serverInfoSpec.getTotalPhysicalMemorySize());
        sbmInformation.setAvailableProcessors(serverInfoSpec.getAvailableProcessors());
        sbmInformation.setOsArchitecture(serverInfoSpec.getOsArchitecture());
        // License fields are copied as they stand, including the license key and grace-period
        // expiry.
        LicenseInfoSpec licenseInfoSpec = LicenseFacade.make().getLicenseInfoSpec();
        sbmInformation.setCurrentAgentCount(licenseInfoSpec.getCurrentAgentCount());
        sbmInformation.setLicenseAgentCount(licenseInfoSpec.getLicenseAgentCount());
        sbmInformation.setOutOfCompliance(licenseInfoSpec.getOutOfCompliance());
        sbmInformation.setWithinGracePeriod(licenseInfoSpec.isWithinGracePeriod());
        sbmInformation.setLicenseKey(licenseInfoSpec.getLicenseKey());
        sbmInformation.setValid(licenseInfoSpec.getValid());
        sbmInformation.setGracePeriodExpiry(licenseInfoSpec.getGracePeriodExpiry());
        // Each cached disk entry becomes one SBMDiskInformation; an empty cache leaves the disk
        // list empty, with no refresh attempted here.
        Collection<SigarDiskCacheEntry> cacheEntries = SigarDiskCache.getInstance().getCacheEntries();
        for (SigarDiskCacheEntry cacheEntry : cacheEntries) {
            SBMDiskInformation sbmDiskInformation = new SBMDiskInformation();
            sbmDiskInformation.setDeviceName(cacheEntry.getDevice());
            sbmDiskInformation.setTotalDiskSpace(cacheEntry.getCapacityBytes());
            sbmDiskInformation.setFreeDiskSpace(cacheEntry.getFreeBytes());
            sbmDiskInformation.setMountInfo(cacheEntry.getMountPoint());
            sbmDiskInformation.setLastCheckDate(cacheEntry.getLastCheck());
            // The count of protected servers comes from the cache entry, so it is only as current
            // as that entry's last check.
            sbmDiskInformation.setTotalNumberOfProtectedServers(cacheEntry.getServerCount());
            sbmInformation.getSbmDiskInformationList().add(sbmDiskInformation);
        }

        return sbmInformation;
    }
}
