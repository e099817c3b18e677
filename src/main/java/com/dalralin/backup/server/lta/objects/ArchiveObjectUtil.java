/*
 * Picks which archive objects to keep under a tiered retention spec. For each of the minutely,
 * hourly, daily, weekly, monthly and yearly tiers, the objects' timestamps go to the matching
 * ArchiveUtil method, which returns the retention points for that tier. Any object whose timestamp
 * is exactly one of those points is kept. The tier results are joined in a LinkedHashSet, so an
 * object kept by any tier survives once, and equality uses the wrapped item.
 */
package com.dalralin.backup.server.lta.objects;

import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.task.ArchiveUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ArchiveObjectUtil {

    /**
     * The result keeps insertion order: minutely matches first, then hourly, and so on, each in
     * input-list order. An object already added by an earlier tier is not added again.
     */
    public static <O extends ArchiveObject<?>> Set<O> getObjectsToRetain(List<O> objects, ArchiveTask.ComplexArchivingSpec spec) {
        Set<O> objectsToRetain = new LinkedHashSet<O>( );

        objectsToRetain.addAll(getObjectsToRetain(objects, ArchivePoint.ArchiveType.MINUTELY, spec.getMinutelyRetentionLimit()));
        objectsToRetain.addAll(getObjectsToRetain(objects, ArchivePoint.ArchiveType.HOURLY, spec.getHourlyRetentionLimit()));
        objectsToRetain.addAll(getObjectsToRetain(objects, ArchivePoint.ArchiveType.DAILY, spec.getDailyRetentionLimit()));
        objectsToRetain.addAll(getObjectsToRetain(objects, ArchivePoint.ArchiveType.WEEKLY, spec.getWeeklyRetentionLimit()));
        objectsToRetain.addAll(getObjectsToRetain(objects, ArchivePoint.ArchiveType.MONTHLY, spec.getMonthlyRetentionLimit()));
        objectsToRetain.addAll(getObjectsToRetain(objects, ArchivePoint.ArchiveType.YEARLY, spec.getYearlyRetentionLimit()));

        return objectsToRetain;
    }

    private static <O extends ArchiveObject<?>> Set<O> getObjectsToRetain(List<O> objects, ArchivePoint.ArchiveType archiveType, int retentionLimit) {
        Set<O> objectsToRetain = new LinkedHashSet<O>( );

        // A limit of zero or less turns the tier off and keeps nothing for it.
        if (retentionLimit < 1) {
            return objectsToRetain;
        }

        List<Date> times = new ArrayList<Date>( );

        for (ArchiveObject<?> object : objects) {
            times.add(object.getTimestamp( ));
        }

        // Sorting and then reversing puts the timestamps newest first before they reach
        // ArchiveUtil. For example, [Jan 1, Jan 3, Jan 2] becomes [Jan 3, Jan 2, Jan 1].
        Collections.sort(times);
        Collections.reverse(times);

        List<Date> points = new ArrayList<Date>( );
        // Each tier takes its own current time, so the six tiers may see slightly different "now"
        // values.
        Date now = new Date( );
        // Any archive type not listed here leaves points empty, so that tier keeps nothing.
        switch (archiveType) {
            case MINUTELY:
                points.addAll(ArchiveUtil.getMinutelyPoints(times, retentionLimit, now));
                break;
            case HOURLY:
                points.addAll(ArchiveUtil.getHourlyPoints(times, retentionLimit, now));
                break;
            case DAILY:
                points.addAll(ArchiveUtil.getDailyPoints(times, retentionLimit, now));
                break;
            case WEEKLY:
                points.addAll(ArchiveUtil.getWeeklyPoints(times, retentionLimit, now));
                break;
            case MONTHLY:
                points.addAll(ArchiveUtil.getMonthlyPoints(times, retentionLimit, now));
                break;
            case YEARLY:
                points.addAll(ArchiveUtil.getYearlyPoints(times, retentionLimit, now));
                break;
        }

        // Matching uses Date.equals, which needs the same millisecond. Every object that shares a
        // matching timestamp is kept.
        for (O object : objects) {
            if (points.contains(object.getTimestamp( ))) {
                objectsToRetain.add(object);
            }
        }

        return objectsToRetain;
    }

}
