/*
 * Builds the quota alert e-mail report. It starts from the volumes and disk safes selected in the
 * report parameters and keeps those that appear in the owner's quota-enabled lists. It compares
 * each one's current usage with its own quota and records in a ReportSummary every item whose
 * filled percentage is above the configured alert threshold. run() then builds the summary text,
 * sets the report state and merges one Velocity context into an HTML template and a plain-text
 * template. ReportSummary is an inner class that shares state with the worker: it reads the
 * threshold in hardQuota, writes subject, and its getReportSummaryState() reads reportState, which
 * run() sets after buildSummary() and before merging the templates.
 */
package com.dalralin.backup.server.worker.reporting;

import com.dalralin.backup.server.cache.DiskSafeCache;
import com.dalralin.backup.server.cache.DiskSafeCacheEntry;
import com.dalralin.backup.server.cache.VolumeCache;
import com.dalralin.backup.server.cache.VolumeCacheEntry;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.worker.WorkerException;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;

/**
 * The summary is created once in the constructor and filled by run() without being reset, so
 * running the same instance again adds rows to the same summary.
 */
public class QuotaAlertReportWorker extends BaseReportWorker {

    /**
     * Row model for one volume in the template; the message argument is a message key, localized
     * at construction by the overload that takes no report locale.
     */
    public static class ReportVolume {
        Volume volume;
        String message;

        public ReportVolume(Volume volume, String message) {
            this.volume = volume;
            this.message = I18NUtil.getLocalizedMessage(message);
        }

        public Volume getVolume() {
            return volume;
        }

        public void setVolume(Volume vol) {
            volume = vol;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Row model for one disk safe; size, volume and name are read from the cache entry once at
     * construction, and getSizeOnDisk unboxes the stored Long.
     */
    public static class ReportDiskSafes {
        DiskSafeCacheEntry diskSafe;
        Volume volume;
        Long sizeOnDisk;
        String name;
        String message;

        public ReportDiskSafes(DiskSafeCacheEntry dsce, String message) {
            this.diskSafe = dsce;
            sizeOnDisk = dsce.getDiskSafeSizeStats().getBytesOnDisk();
            volume = dsce.getDiskSafePointer().getVolume();
            name = diskSafe.getDiskSafePointer().getDescription();
            this.message = I18NUtil.getLocalizedMessage(message);
        }

        public String getName() {
            return name;
        }

        public DiskSafeCacheEntry getDiskSafe() {
            return diskSafe;
        }

        public long getSizeOnDisk() {
            return sizeOnDisk;
        }

        public void setSizeOnDisk(long v) {
            sizeOnDisk = v;
        }

        public Volume getVolume() {
            return volume;
        }

        public String getMessage() {
            return message;
        }

        /**
         * Equality and hash delegate to the wrapped cache entry, so addDiskSafe treats two rows
         * for the same entry as duplicates whatever their messages.
         */
        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }

            if (!(o instanceof ReportDiskSafes)) {
                return false;
            }

            ReportDiskSafes i = (ReportDiskSafes) o;
            return diskSafe.equals(i.getDiskSafe());
        }

        @Override
        public int hashCode() {
            return diskSafe.hashCode();
        }
    }

    /**
     * Non-static so it can read the worker's hardQuota and reportState and assign the worker's
     * subject; templates reach it through its getters under the reportSummary context key.
     */
    public class ReportSummary {
        protected String summaryLabel;
        protected String summaryHeading;
        protected String filledVolumes;
        protected String filledDiskSafes;
        protected List<ReportVolume> volumes;
        protected List<ReportDiskSafes> diskSafes;
        private Locale locale;

        public ReportSummary(Locale locale) {
            this.locale = locale;
            volumes = new ArrayList<ReportVolume>();
            diskSafes = new ArrayList<ReportDiskSafes>();
        }

        public String getSummaryLabel() {
            return summaryLabel;
        }

        public String getSummaryHeading() {
            return summaryHeading;
        }

        public String getFilledVolumes() {
            return filledVolumes;
        }

        public String getFilledDiskSafes() {
            return filledDiskSafes;
        }

        public List<ReportVolume> getVolumes() {
            return volumes;
        }

        public List<ReportDiskSafes> getDiskSafes() {
            return diskSafes;
        }

        public String getReportSummaryState() {
            return QuotaAlertReportWorker.this.getReportState();
        }

        /**
         * Null entries are ignored, and a disk safe already present by cache-entry equality keeps
         * its first message.
         */
        public void addDiskSafe(DiskSafeCacheEntry dsce, String messageKey) {
            if (dsce == null) {
                return;
            }
            ReportDiskSafes rds = new ReportDiskSafes(dsce, messageKey);
            if (!diskSafes.contains(rds)) {
                diskSafes.add(rds);
            }
        }

        public void addVolume(ReportVolume rv) {

            if (!volumes.contains(rv)) {
                volumes.add(rv);
            }
        }

        public boolean isEmpty() {
            if (volumes.size() <= 0 && diskSafes.size() <= 0) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Must be called after all rows are added, because the counts are taken here. Example:
         * with threshold 80, two volume rows and one disk-safe row, the label is formatted with 80
         * and the count messages with 2 and 1. When both lists are empty, filledVolumes and
         * filledDiskSafes stay null. The label also becomes the report subject.
         */
        public void buildSummary() {
            summaryHeading = I18NUtil.getLocalizedMessage(locale, "Labels.Main.report-summary");

            if (isEmpty()) {
                summaryLabel = I18NUtil.getLocalizedMessage(
                        locale,
                        "Labels.Main.all-task-in-report-ok");
            } else {
                summaryLabel = I18NUtil.getLocalizedMessage(
                        locale,
                        "Labels.Main.all-volume-disksafe-reached-to-specified-limit",
                        hardQuota);
                filledVolumes = I18NUtil.getLocalizedMessage(locale, "Messages.reached-volumes",
                        volumes.size());
                filledDiskSafes = I18NUtil.getLocalizedMessage(locale, "Messages.reached-disksafes",
                        diskSafes.size());
            }
            subject = summaryLabel;
        }

    }

    /**
     * Starts true and is cleared by run() only when the summary has rows.
     */
    protected Boolean emptyReport;
    /**
     * Localized state text; null until run() reaches the state step after building the summary.
     */
    protected String reportState;

    public static final String VOLUME_FILTER_KEY = "volume";
    public static final String DISKSAFE_FILTER_KEY = "diskSafe";

    public static final String VOLUME_ALERT_QUOTA_REACHED = "alertQuotaReached";

    public static final String VOLUME_DESCRIPTIONS_KEY = "emailReportingVolumeDescriptions";
    public static final String DISK_SAFE_DESCRIPTIONS_KEY = "emailReportingDiskSafeDescriptions";
    public static final String ORDER_BY = " x.name AXC";
    public static final String VM_TEMPLATE = "quota-alert.vm";
    private static final String VM_TEXT_TEMPLATE = "quota-alert-text.vm";

    // Velocity context keys
    private static final String VOLUME_HEADER = "volumeHeaderString";
    private static final String DISK_SAFE_HEADER = "diskSafeHeaderString";
    private static final String REPORT_MESSAGE = "reportMessageString";
    private static final String REPORT_SUMMARY = "reportSummary";

    /**
     * Alert threshold as a whole percentage from the custom options. It stays 0 when absent or
     * unparsable, so any positive usage against a positive quota triggers an alert.
     */
    protected int hardQuota;
    protected String subject;
    protected ReportSummary summary = null;

    public QuotaAlertReportWorker(TaskExecutionContext executionContext,
            Date runDate,
            Map<String, QueryParameter<?>> emailReportQueryParameters,
            Map<String, String> emailReportCustomOptions,
            Locale reportLocale) {
        super(executionContext, runDate, emailReportQueryParameters, emailReportCustomOptions,
                reportLocale);
        emptyReport = true;
        summary = new ReportSummary(reportLocale);

        // Example: an option value of "90" sets the threshold to 90, while "90.5" throws
        // NumberFormatException and leaves 0.
        if (emailReportCustomOptions.containsKey(VOLUME_ALERT_QUOTA_REACHED)) {
            try {
                hardQuota = Integer.parseInt(emailReportCustomOptions.get(VOLUME_ALERT_QUOTA_REACHED));
            } catch (NumberFormatException e) {
                // do nothing. hardQuota will be default 0
            }
        }
    }

    @Override
    public boolean isReportEmpty() {

        return emptyReport;
    }

    @Override
    public String getReportState() {

        return reportState;
    }

    /**
     * Phases run in a fixed order: filter volumes, filter disk safes, build the summary, set state
     * and headers, then render. The state must be set before rendering because the templates can
     * read it through the summary.
     */
    @Override
    public void run() throws WorkerException, InterruptedException {

        Map<String, Object> contextData = new HashMap<String, Object>();
        ArrayList<String> volDescriptions = new ArrayList<String>();
        ArrayList<String> diskSafeDescriptions = new ArrayList<String>();
        checkInterrupt();

        // Only volume IDs that still exist and are in the owner's quota-enabled list are examined;
        // their names go into the descriptions list even when under quota.
        if (parameters.containsKey(VOLUME_FILTER_KEY)) {
            /*
             * If Volume filter is set
             */

            List<Volume> availableWithQuotaVolumes = VolumeFacade
                    .make()
                    .getAvailableVolumesWithQuota(reportOwner);

            @SuppressWarnings("unchecked")
            QueryParameter<Collection<UUID>> param = (QueryParameter<Collection<UUID>>) parameters.get(VOLUME_FILTER_KEY);
            Collection<UUID> idList = param.getValue();
            // Each ID is looked up afresh; an ID with no volume is logged as a warning and skipped
            // rather than failing the report.
            for (UUID volId : idList) {
                Volume vol = VolumeFacade.make().getVolumeById(volId);
                try {
                    if (vol == null) {
                        logWarn(
                                "Messages.Main.selected-volume-id-no-longer-exists-on-this-cdp-server",
                                volId);
                        continue;
                    }
                } catch (ResourceNotFoundException e) {
                    // Resource not found, rethrow
                    throw e;
                }
                try {
                    if (!availableWithQuotaVolumes.contains(vol)) {
                        continue;
                    }
                } catch (ResourceNotFoundException e) {
                    // Resource not found, rethrow
                    throw e;
                }
                com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType quotaType = vol.getVolumeQuotaType();
                volDescriptions.add(vol.getName());
                // The cache entry supplies the current usage figures, while the Volume supplies
                // the quota value and quota type.
                VolumeCacheEntry volCE = (VolumeCacheEntry) VolumeCache.getInstance().getCacheEntry(
                        vol);
                try {
                    // A hard quota of -1 skips the check. The quota type selects which usage
                    // figure and message key apply; any other type leaves usage 0 and an empty
                    // key, which never exceeds a threshold of 0 or more.
                    if (vol.getHardQuota().doubleValue() != -1) {
                        long usedSize = 0;
                        String key = "";

                        if (com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType.ON_DISK_SIZE
                                .equals(quotaType)) {
                            usedSize = volCE.getOnDiskSize();
                            key = "Messages.UI.volume-size-on-disk-reached-to-quota";
                        } else if (com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType.DELTA_SIZE
                                .equals(quotaType)) {
                            usedSize = volCE.getTotalDeltaSize();
                            key = "Messages.UI.volume-deltas-reached-to-quota";
                        }

                        // This local shadows the threshold field; isQuotaExceed still compares
                        // against the field.
                        double hardQuota = vol.getHardQuota();

                        try {
                            if (this.isQuotaExceed(usedSize, hardQuota)) {
                                this.summary.addVolume(new ReportVolume(vol, key));
                            }
                        } catch (ResourceNotFoundException e) {
                            // Resource not found, rethrow
                            throw e;
                        }
                    }
                } catch (ResourceNotFoundException e) {
                    // Resource not found, rethrow
                    throw e;
                }
            }
            // The descriptions list is put into the context data only when the volume filter is
            // present.
            contextData.put(VOLUME_DESCRIPTIONS_KEY, volDescriptions);
        }

        checkInterrupt();

        // Same selection and check as for volumes, but using the disk safe's own quota value,
        // quota type and size statistics from its cache entry.
        if (parameters.containsKey(DISKSAFE_FILTER_KEY)) {
            /*
             * If DiskSafe filter is set
             */
            List<DiskSafePointer> availableWithQuotaDiskSafes = DiskSafeFacade
                    .make()
                    .getAvailableDiskSafesWithQuota(reportOwner);

            @SuppressWarnings("unchecked")
            QueryParameter<Collection<UUID>> param = (QueryParameter<Collection<UUID>>) parameters
                    .get(DISKSAFE_FILTER_KEY);
            Collection<UUID> idList = param.getValue();
            for (UUID diskSafeId : idList) {
                DiskSafePointer diskSafe = DiskSafeFacade
                        .make()
                        .getDiskSafePointerById(diskSafeId);
                try {
                    if (diskSafe == null) {
                        logWarn(
                                "Messages.Main.selected-disk-safe-id-no-longer-exists-on-this-cdp-server",
                                diskSafeId);
                        continue;
                    }
                } catch (ResourceNotFoundException e) {
                    // Resource not found, rethrow
                    throw e;
                }
                try {
                    if (!availableWithQuotaDiskSafes.contains(diskSafe)) {
                        continue;
                    }
                } catch (ResourceNotFoundException e) {
                    // Resource not found, rethrow
                    throw e;
                }
                diskSafeDescriptions.add(diskSafe.getDescription());
                DiskSafeCacheEntry dseCE = (DiskSafeCacheEntry) DiskSafeCache.getInstance()
                        .getCacheEntry(diskSafe);
                try {
                    if (dseCE.getDiskSafeData().getHardQuotaValue().doubleValue() != -1) {
                        long usedSize = 0;
                        String key = "";
                        com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType quotaType = dseCE.getDiskSafeData().getQuotaType();
                        if (com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType.ON_DISK_SIZE
                                .equals(quotaType)) {
                            usedSize = dseCE.getDiskSafeSizeStats().getBytesOnDisk();
                            key = "Messages.UI.disk-safe-size-on-disk-reached-to-quota";
                        } else if (com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType.DELTA_SIZE
                                .equals(quotaType)) {
                            // Delta quotas compare the block bytes held in the disk safe rather
                            // than its bytes on disk.
                            usedSize = dseCE.getDiskSafeSizeStats().getBlockBytesInDiskSafe();
                            key = "Messages.UI.disk-safe-deltas-reached-to-quota";
                        }

                        double hardQuota = dseCE.getDiskSafeData().getHardQuotaValue();

                        try {
                            if (this.isQuotaExceed(usedSize, hardQuota)) {
                                this.summary.addDiskSafe(dseCE, key);
                            }
                        } catch (ResourceNotFoundException e) {
                            // Resource not found, rethrow
                            throw e;
                        }
                    }
                } catch (ResourceNotFoundException e) {
                    // Resource not found, rethrow
                    throw e;
                }
            }
            contextData.put(DISK_SAFE_DESCRIPTIONS_KEY, diskSafeDescriptions);
        }
        checkInterrupt();
        // Runs before the state is set; it reads only the rows and the threshold, not reportState.
        this.summary.buildSummary();

        // Set the context data within this report
        setContextData(contextData);

        // Get context and populate it with data

        VelocityContext context = getGenericContext();
        try {
            // Column headers are put into the context only when there are rows to show, and only
            // then is the report marked non-empty.
            if (!this.summary.isEmpty()) {
                emptyReport = false;
                reportState = I18NUtil.getLocalizedMessage(reportLocale, "Labels.Main.state-not-ok");
                context.put(VOLUME_HEADER,
                        I18NUtil.getLocalizedMessage(reportLocale, "Labels.UI.volume"));
                context.put(DISK_SAFE_HEADER,
                        I18NUtil.getLocalizedMessage(reportLocale, "Labels.UI.disk-safe"));
                context.put(REPORT_MESSAGE,
                        I18NUtil.getLocalizedMessage(reportLocale, "Labels.UI.message"));
            } else {
                reportState = I18NUtil.getLocalizedMessage(reportLocale, "Labels.Main.state-ok");

            }
        } catch (ResourceNotFoundException e) {
            // Resource not found, rethrow
            throw e;
        }

        checkInterrupt();

        // The same context feeds both templates, so the HTML and text outputs see identical data.
        context.put(REPORT_SUMMARY, this.summary);
        StringWriter emailHTMLWriter = new StringWriter();
        StringWriter emailTextWriter = new StringWriter();

        Template emailHTMLTemplate;
        Template emailTextTemplate;

        // Generate the html and text context using retrieved templates

        try {
            // Any failure loading or merging either template becomes a WorkerException with the
            // same message key, and generatedHTML and generatedText are then not assigned by this
            // run.
            emailHTMLTemplate = Velocity.getTemplate(VM_TEMPLATE);
            emailTextTemplate = Velocity.getTemplate(VM_TEXT_TEMPLATE);
            emailHTMLTemplate.merge(context, emailHTMLWriter);
            emailTextTemplate.merge(context, emailTextWriter);
        } catch (ResourceNotFoundException e) {
            throw new WorkerException(e,
                    "Messages.Main.could-not-load-html-template-for-quota-alert-data");
        } catch (ParseErrorException e) {
            throw new WorkerException(e,
                    "Messages.Main.could-not-load-html-template-for-quota-alert-data");
        } catch (Exception e) {
            throw new WorkerException(e,
                    "Messages.Main.could-not-load-html-template-for-quota-alert-data");
        }
        generatedHTML = emailHTMLWriter.toString();
        generatedText = emailTextWriter.toString();

    }

    /**
     * Returns whether usage as a percentage of the quota is strictly above the threshold field.
     * Example: 850 of 1000 bytes is 85.0, which exceeds 80 but not 85. A quota of 0 gives Infinity
     * for any positive usage and NaN for zero usage, and NaN never compares greater.
     */
    private boolean isQuotaExceed(long usedSize, double quotaValue) {
        try {
            double filledQuotaPercentage = (usedSize / quotaValue) * 100;
            if (filledQuotaPercentage > hardQuota) {

                return true;
            }
        } catch (NumberFormatException e) {
            // NumberFormatException, rethrow
            throw e;
        }

        return false;
    }

    /**
     * Null until buildSummary() has run.
     */
    @Override
    public String getReportSubject() {

        return subject;
    }

    public ReportSummary getReportSummary() {

        return summary;
    }

}
