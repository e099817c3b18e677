package com.dalralin.backup.server.task;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsPolicy;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.MergedRecoveryPointState;
import com.dalralin.backup.server.om.pojo.MergedRecoveryPoint;
import com.dalralin.backup.server.om.pojo.MergedRecoveryPointID;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.MergeRecoveryPointWorker;
import com.dalralin.backup.server.worker.WorkerException;
import com.dalralin.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public abstract class BaseMergeTask extends BaseDiskSafeTask {
    private static final long serialVersionUID = 1L;
    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(BaseMergeTask.class);
    protected static final Logger debug = Logger.getLogger(BaseMergeTask.class);
    /**
     * Every subclass starts with "isBulkMerge" set in its context data.
     */
    public BaseMergeTask(TaskExecutionContext classCtx) {
        super(classCtx);
        setContextData("isBulkMerge", true);
    }

    @Nonnull
    protected List<Long> getRecoveryPointsToMergeGivenLimit(Integer maxPoints) throws InterruptedException, MetaDataException {
        // Cloud builds read the cloud archiving spec and others the complex one; the chosen spec
        // supplies both the total retention count and the per-period limits used below.
        DsPolicy.DsComplexArchivingSpec cas;
        if (GlobalUtil.isCSBMBuild()) {
            cas = dsmd.getPolicy().getCloudArchivingSpec();
        } else {
            cas = dsmd.getPolicy().getComplexArchivingSpec();
        }
        int retentionCount = DsPolicy.DsComplexArchivingSpec.getLimitCount(cas);
        info("Messages.Main.keeping-recovery-points", new Serializable[]{retentionCount, retentionCount == 1 ? "" : "s"});
        List<RecoveryPoint> recoveryPoints = dsmd.getRecoveryPoints();

        //Get all active archive points from the metadata
        List<ArchivePoint> archivePoints = dsmd.getArchivePoints(ArchivePoint.ArchiveState.ACTIVE);
        List<RecoveryPoint> archivedPoints = new ArrayList<RecoveryPoint>();
        for (ArchivePoint ap : archivePoints) {
            RecoveryPoint rp = dsmd.getRecoveryPoint(ap.getRecoveryPointID().longValue(), recoveryPoints);
            archivedPoints.add(rp);
        }

        debug.debug("getRecoveryPointsToMergeGivenLimit(): Archived Point IDs:");
        for (RecoveryPoint rp : archivedPoints) {
            debug.debug("getRecoveryPointsToMergeGivenLimit(): " + rp + " " + rp.getCreatedOnTimestamp());
        }

        //Get all recoveryPointIDs for non deleted recovery points
        List<Long> ndRecoveryPointIDs = dsmd.getNondeletedRecoveryPointIDs();
        Collections.sort(ndRecoveryPointIDs);
        List<RecoveryPoint> ndRecoveryPoints = new ArrayList<RecoveryPoint>();

        for (Long rpid : ndRecoveryPointIDs) {
            RecoveryPoint rp = dsmd.getRecoveryPoint(rpid.longValue(), recoveryPoints);
            ndRecoveryPoints.add(rp);
        }

        debug.debug("getRecoveryPointsToMergeGivenLimit(): Non-deleted recovery point IDs:");
        for (RecoveryPoint rp : ndRecoveryPoints) {
            debug.debug("getRecoveryPointsToMergeGivenLimit(): " + rp + " " + rp.getCreatedOnTimestamp());
        }

        //Collect the non deleted recovery points that are not busy or locked,
        //and record which points hold complete block store data
        List<Long> deletableRecoveryPointIDs = new ArrayList<Long>();
        // Maps each member's unique ID to a recovery point holding complete block store data for
        // it. Points are visited in ascending ID order and a later put overwrites, so the highest
        // such ID is kept for each member. Example: member A is complete in points 4 and 9, so the
        // map keeps 9, and only 9 is protected from merging.
        Map<Object, Long> fullRecoveryPointRecoveryPointIDs = new HashMap<Object, Long>();
        for (RecoveryPoint rp : ndRecoveryPoints) {
            List<RecoveryPointMembership> fullRecoveryPointMemberships = dsmd.getRecoveryPointMemberships(rp.getId());
            for (RecoveryPointMembership rpm : fullRecoveryPointMemberships) {
                if (rpm.hasBlockStoreData()) {
                    if (RecoveryPointMembership.MemberState.COMPLETE.equals(rpm.getState())) {
                        fullRecoveryPointRecoveryPointIDs.put(rpm.getUniqueID(), rp.getId());
                    }
                }
            }
            // Memberships are recorded before this check, so a busy or locked point can still
            // protect its members' data, but it never becomes a candidate itself.
            if (rp.isBackingUp() || rp.isDeleting() || rp.isLocked()) {
                continue;
            }

            deletableRecoveryPointIDs.add(rp.getId());
        }

        //Outside Big Sky builds, with no archive points, treat the deletable recovery points as archived
        if (!LicenseFacade.make().isBigSkyBuild()) {
            if (archivedPoints.isEmpty()) {
                for (Long rpID : deletableRecoveryPointIDs) {
                    RecoveryPoint rp = dsmd.getRecoveryPoint(rpID.longValue(), recoveryPoints);
                    archivedPoints.add(rp);
                }
            }
        }

        //Remove full backups from Deletable recovery points
        for (Long rpID : fullRecoveryPointRecoveryPointIDs.values()) {
            // rpID is a Long, so this calls remove(Object) and drops the matching ID rather than
            // an index.
            deletableRecoveryPointIDs.remove(rpID);
        }

        debug.debug("getRecoveryPointsToMergeGivenLimit(): Deletable recovery point IDs:");
        for (Long rpID : deletableRecoveryPointIDs) {
            debug.debug("getRecoveryPointsToMergeGivenLimit(): #" + rpID);
        }

        /* get the list of recoveryPoints that need to be preserved due to archiving constraints. */
        List<RecoveryPoint> archiveNeeds = ArchiveUtil.getArchivedRecoveryPoints(archivedPoints, cas.getMinutelyRetentionLimit(), cas.getHourlyRetentionLimit(), cas.getDailyRetentionLimit(), cas.getWeeklyRetentionLimit(), cas.getMonthlyRetentionLimit(), cas.getYearlyRetentionLimit());

        for (RecoveryPoint rp : archiveNeeds) {
            deletableRecoveryPointIDs.remove(rp.getId());
        }

        //Finally compile a list of recoveryPoints to merge.
        List<Long> recoveryPointsToMerge = new ArrayList<Long>();
        // policyDiff is how many deletable points the retention count still allows once archive
        // needs are counted. Example: retention 10 with 3 archive needs gives policyDiff 7, so
        // with 12 deletable points the 5 lowest IDs are merged and the 7 highest are kept.
        int policyDiff = retentionCount - archiveNeeds.size();
        if (deletableRecoveryPointIDs.size() > policyDiff) {
            Collections.sort(deletableRecoveryPointIDs);
            for (int index = 0; index < deletableRecoveryPointIDs.size() - policyDiff; index++) {
                recoveryPointsToMerge.add(deletableRecoveryPointIDs.get(index));
            }
        }

        debug.debug("getRecoveryPointsToMergeGivenLimit(): Mergable recovery point IDs:");
        for (Long recoveryPointID : recoveryPointsToMerge) {
            debug.debug("getRecoveryPointsToMergeGivenLimit(): #" + recoveryPointID);
        }

        // Example: maxPoints 3 with candidates 5, 6, 8, 11 returns 5, 6, 8; with only 2 candidates
        // both are returned, because the loop stops at the list's end.
        if (maxPoints.intValue() > 0) {
            info("Messages.UI.limiting-merge", maxPoints);

            Collections.sort(recoveryPointsToMerge);

            List<Long> limitedMergeCount = new ArrayList<Long>();
            for (int x = 0; x < maxPoints.intValue(); x++) {
                if (x < recoveryPointsToMerge.size()) {
                    limitedMergeCount.add(recoveryPointsToMerge.get(x));
                } else {
                    break;
                }

            }
            return limitedMergeCount;
        }

        return recoveryPointsToMerge;
    }

    private void createMergedRecoveryPoints(List<Long> recoveryPointIDs) throws InterruptedException, MetaDataException, PersistenceException {
        for (Long id : recoveryPointIDs) {
            checkInterrupt();

            RecoveryPoint rp = dsmd.getRecoveryPoint(id.longValue());

            MergedRecoveryPoint mrp = TaskFacade.make().newMergedRecoveryPoint(getTaskExecutionContext(), rp.getId(), rp.getCreatedOnTimestamp());
            mrp.setStats(null);
            mrp.setState(MergedRecoveryPointState.TODO);
            EntityManagerFacade.persistPOJO(mrp);
        }
    }

    /**
     * Builds one stats object covering all given points, tagged with this task context's ID, and
     * checks for interruption before each lookup.
     */
    private BulkMergeRecoveryPointStats createBulkMergeStats(List<Long> recoveryPointIDs) throws InterruptedException, MetaDataException {
        List<RecoveryPoint> recoveryPoints = new ArrayList<RecoveryPoint>();
        for (Long recoveryPointID : recoveryPointIDs) {
            checkInterrupt();
            recoveryPoints.add(dsmd.getRecoveryPoint(recoveryPointID.longValue()));
        }

        return new BulkMergeRecoveryPointStats(getTaskExecutionContext().getId(), recoveryPoints);
    }

    /**
     * A null list is treated as empty. The given list is changed in place: IDs for which the
     * metadata reports a merge error are logged as warnings and removed. A metadata or persistence
     * failure, or a reloaded record that is missing or has no state, raises an alert and returns
     * before the worker runs, and no duration is recorded.
     */
    protected void doMerge(List<Long> recoveryPointIDs) throws InterruptedException {
        if (recoveryPointIDs == null) {
            recoveryPointIDs = new ArrayList<Long>();
        }
        Long startTimestamp = Long.valueOf(System.currentTimeMillis());

        List<Long> errorustRecoveryPointIDs = new ArrayList<Long>();
        List<RecoveryPoint> recoveryPoints = dsmd.getRecoveryPoints();

        for (Long recoveryPointID : recoveryPointIDs) {
            String error = dsmd.getMergeRecoveryPointError(recoveryPointID, recoveryPoints);
            if (error != null) {
                warn(error, recoveryPointID);
                errorustRecoveryPointIDs.add(recoveryPointID);
            }
        }

        recoveryPointIDs.removeAll(errorustRecoveryPointIDs);

        BulkMergeRecoveryPointStats mrps;
        try {
            createMergedRecoveryPoints(recoveryPointIDs);
            mrps = createBulkMergeStats(recoveryPointIDs);
        } catch (MetaDataException e) {
            assureAlertErrorWithException(e, "Alerts.Main.errors-encountered-while-merging-recovery-point", "Errors.UI.could-not-merge-recovery-points");
            return;

        } catch (PersistenceException e) {
            assureAlertErrorWithException(e, "Alerts.Main.errors-encountered-while-merging-recovery-point", "Errors.UI.could-not-merge-recovery-points");
            return;
        }

        saveTaskExecutionContext();

        List<MergedRecoveryPoint> mergedRecoveryPoints = new ArrayList<MergedRecoveryPoint>();
        for (Long rpid : recoveryPointIDs) {
            // Reads back each record written by createMergedRecoveryPoints using the same key;
            // every record must load with a state before any merge starts.
            MergedRecoveryPoint mrp = EntityManagerFacade.findPOJO(MergedRecoveryPoint.class, new MergedRecoveryPointID(getTaskExecutionContext(), rpid));
            if (mrp == null) {

                assureAlertError("Alerts.Main.errors-encountered-while-merging-recovery-point", "Errors.Main.efailed-to-get-stats-for-recovery-point", rpid);

                return;
            }
            if (mrp.getState() == null) {

                assureAlertError("Alerts.Main.errors-encountered-while-merging-recovery-point", "Errors.Main.merge-state-is-null");

                return;
            }
            mergedRecoveryPoints.add(mrp);
        }
        checkInterrupt();
        // Stats are stored and saved before the worker starts, so the context holds them while the
        // merge runs.
        setContextData("bulkMergedRecoveryPointStatsInProcess", mrps);
        saveTaskExecutionContext();

        MergeRecoveryPointWorker worker = new MergeRecoveryPointWorker(this.ctx, this.diskSafePointer, this.dsmd, recoveryPointIDs, mergedRecoveryPoints, mrps);
        try {
            worker.run();
            // Stores the stats object again after a successful run. A WorkerException skips this
            // step and raises an alert instead of propagating.
            setContextData("bulkMergedRecoveryPointStatsInProcess", mrps);

            info("Messages.Main.successfully-merged-recovery-point", Util.condenseLongsFriendly(recoveryPointIDs));
        } catch (WorkerException e) {
            assureAlertErrorWithException(e, "Errors.Main.not-all-recovery-points-were-merged-successfully", "Errors.Main.error-failed-to-merge-recovery-point", Util.condenseLongsFriendly(recoveryPointIDs));

        } finally {
            // Each record is written back whether the worker succeeded or failed. A failed write
            // is only logged, so the remaining records are still saved.
            for (MergedRecoveryPoint mrp : mergedRecoveryPoints) {
                try {
                    EntityManagerFacade.mergePOJO(mrp);
                } catch (PersistenceException e) {
                    logger.error(e, "Errors.Main.error-failed-to-save-merged-recovery-point", new Object[]{mrp.getId()});
                }
            }

            saveTaskExecutionContext();
        }

        Long endTimestamp = Long.valueOf(System.currentTimeMillis());
        // Measured from the start of doMerge, so it covers filtering, record creation and the
        // worker run.
        long timeToGenerateAndMerge = endTimestamp.longValue() - startTimestamp.longValue();
        setContextData("mergeDurationInMillis", Long.valueOf(timeToGenerateAndMerge));
        saveTaskExecutionContext();
    }

    /**
     * A metadata failure raises an alert and returns. An empty candidate list returns without
     * changing the running status.
     */
    protected void rotateRecoveryPoints(Integer maxPoints) throws InterruptedException {
        checkInterrupt();

        List<Long> recoveryPointIDs = null;
        try {
            // A null or non-positive limit requests every candidate, with no cap.
            recoveryPointIDs = getRecoveryPointsToMergeGivenLimit(maxPoints == null ? Integer.valueOf(-1) : maxPoints);
        } catch (MetaDataException e) {
            assureAlertErrorWithException(e, "Alerts.Main.errors-encountered-while-merging-recovery-point", "Errors.UI.could-not-merge-recovery-points");
            return;
        }

        if (recoveryPointIDs.isEmpty()) {
            return;
        }

        setRunningStatus("Messages.Main.rotating-recovery-points");
        // A copy is stored because doMerge removes rejected IDs from the list it is given; this
        // keeps the full candidate list in the context.
        setContextData("recoveryPointIDs", new ArrayList(recoveryPointIDs));
        saveTaskExecutionContext();

        doMerge(recoveryPointIDs);

        info("Messages.Main.recovery-point-rotation-complete");
    }
}
