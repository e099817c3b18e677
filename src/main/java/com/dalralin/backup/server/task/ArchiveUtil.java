package com.dalralin.backup.server.task;

import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.lta.LongTermArchivingUtil;
import com.dalralin.backup.server.om.entity.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.joda.time.Instant;
import org.joda.time.Interval;
import org.joda.time.LocalDate;
import org.joda.time.MutableDateTime;
import org.joda.time.chrono.GregorianChronology;

public class ArchiveUtil {

	private static final Logger debug = Logger.getLogger(ArchiveUtil.class);
	/**
	 * The states read when choosing a long term archive point. DELETED points are included, and
	 * the debug output marks them as LTA.
	 */
	private static final RecoveryPoint.RecoveryPointState[] LTA_RECOVERY_POINT_STATES = new RecoveryPoint.RecoveryPointState[]{
		RecoveryPoint.RecoveryPointState.AVAILABLE,
		RecoveryPoint.RecoveryPointState.LOCKED,
		RecoveryPoint.RecoveryPointState.DELETED
	};
	/**
	 * Orders intervals by start, newest first, with nulls first. Two intervals with the same start
	 * compare as equal, so in a TreeMap a second such interval replaces the first one's entry. The
	 * bucket maps rely on this descending order to visit the most recent periods first.
	 */
	protected static final Comparator<Interval> INTERVAL_START_TIME_COMPARATOR = new Comparator<Interval>() {
		@Override
		public int compare(Interval o1, Interval o2) {
			if(o1 == null && o2 != null) {
				return -1;
			}
			if(o1 != null && o2 == null) {
				return 1;
			}
			if(o1 == null && o2 == null) {
				return 0;
			}
			if(o1 == o2) {
				return 0;
			}
			return new CompareToBuilder()
				.append(o2.getStart(), o1.getStart())
				.toComparison();
		}
	};
	/**
	 * Orders recovery points by creation timestamp, newest first, with nulls first. Distinct
	 * points with the same timestamp compare as equal, so a TreeSet built on this comparator keeps
	 * only one of them.
	 */
	protected static final Comparator<RecoveryPoint> RECOVERY_POINT_CREATED_ON_COMPARATOR = new Comparator<RecoveryPoint>() {
		@Override
		public int compare(RecoveryPoint o1, RecoveryPoint o2) {
			if(o1 == null && o2 != null) {
				return -1;
			}
			if(o1 != null && o2 == null) {
				return 1;
			}
			if(o1 == null && o2 == null) {
				return 0;
			}
			if(o1 == o2) {
				return 0;
			}
			return new CompareToBuilder()
				.append(o2.getCreatedOnTimestamp(), o1.getCreatedOnTimestamp())
				.toComparison();
		}
	};

	public static RecoveryPoint getRecoveryPointToReplicate(Collection<RecoveryPoint> recoveryPoints, int minutelyLimit, int hourlyLimit, int dailyLimit, int weeklyLimit, int monthlyLimit, int yearlyLimit) {
		return getRecoveryPointToReplicate(recoveryPoints, minutelyLimit, hourlyLimit, dailyLimit, weeklyLimit, monthlyLimit, yearlyLimit, new Date());
	}

	/**
	 * The sets are checked from minutely to yearly, and only the newest point of the first
	 * non-empty set is considered. That point is returned if it is not yet replicated; otherwise
	 * the result is null. A limit of zero or less gives an empty set, so that granularity is
	 * passed over.
	 */
	public static RecoveryPoint getRecoveryPointToReplicate(Collection<RecoveryPoint> recoveryPoints, int minutelyLimit, int hourlyLimit, int dailyLimit, int weeklyLimit, int monthlyLimit, int yearlyLimit, Date baseDate) {

		SortedSet<RecoveryPoint> minutes = new TreeSet<RecoveryPoint>(RECOVERY_POINT_CREATED_ON_COMPARATOR);
		SortedSet<RecoveryPoint> hours = new TreeSet<RecoveryPoint>(RECOVERY_POINT_CREATED_ON_COMPARATOR);
		SortedSet<RecoveryPoint> days = new TreeSet<RecoveryPoint>(RECOVERY_POINT_CREATED_ON_COMPARATOR);
		SortedSet<RecoveryPoint> weeks = new TreeSet<RecoveryPoint>(RECOVERY_POINT_CREATED_ON_COMPARATOR);
		SortedSet<RecoveryPoint> months = new TreeSet<RecoveryPoint>(RECOVERY_POINT_CREATED_ON_COMPARATOR);
		SortedSet<RecoveryPoint> years = new TreeSet<RecoveryPoint>(RECOVERY_POINT_CREATED_ON_COMPARATOR);

		minutes.addAll(getArchivedRecoveryPoints(recoveryPoints, ArchivePoint.ArchiveType.MINUTELY, minutelyLimit, baseDate));
		hours.addAll(getArchivedRecoveryPoints(recoveryPoints, ArchivePoint.ArchiveType.HOURLY, hourlyLimit, baseDate));
		days.addAll(getArchivedRecoveryPoints(recoveryPoints, ArchivePoint.ArchiveType.DAILY, dailyLimit, baseDate));
		weeks.addAll(getArchivedRecoveryPoints(recoveryPoints, ArchivePoint.ArchiveType.WEEKLY, weeklyLimit, baseDate));
		months.addAll(getArchivedRecoveryPoints(recoveryPoints, ArchivePoint.ArchiveType.MONTHLY, monthlyLimit, baseDate));
		years.addAll(getArchivedRecoveryPoints(recoveryPoints, ArchivePoint.ArchiveType.YEARLY, yearlyLimit, baseDate));

		ArrayList<SortedSet<RecoveryPoint>> sets = new ArrayList<SortedSet<RecoveryPoint>>();
		sets.add(minutes);
		sets.add(hours);
		sets.add(days);
		sets.add(weeks);
		sets.add(months);
		sets.add(years);

		SETS: for(SortedSet<RecoveryPoint> set : sets) {
			for(RecoveryPoint rp : set) {
				if(!rp.isReplicated()) {
					return rp;
				}
				// The most recent point of the first non-empty set is already replicated.
				break SETS;
			}
		}

		return null;
	}

	public static List<ArchivePoint> getArchivedArchivePoints(List<ArchivePoint> points, ArchivePoint.ArchiveType type, int limit) {
		return getArchivedArchivePoints(points, type, limit, new Date());
	}


	/**
	 * Keeps the archive points whose creation date was chosen for the given granularity. Matching
	 * is by equal Date, so every point that shares a chosen date is kept. The list follows the
	 * input order, not newest first.
	 */
	public static List<ArchivePoint> getArchivedArchivePoints(List<ArchivePoint> points, ArchivePoint.ArchiveType type, int limit, Date baseDate) {

		List<ArchivePoint> list = new ArrayList<ArchivePoint>();
		List<Date> dates = new ArrayList<Date>();

		for(ArchivePoint ap : points) {
			dates.add(ap.getCreatedOn());
		}

		List<Date> result = new ArrayList<Date>();
		switch (type) {
		case MINUTELY:
			result.addAll(getMinutelyPoints(dates, limit, baseDate));
			break;
		case HOURLY:
			result.addAll(getHourlyPoints(dates, limit, baseDate));
			break;
		case DAILY:
			result.addAll(getDailyPoints(dates, limit, baseDate));
			break;
		case WEEKLY:
			result.addAll(getWeeklyPoints(dates, limit, baseDate));
			break;
		case MONTHLY:
			result.addAll(getMonthlyPoints(dates, limit, baseDate));
			break;
		case YEARLY:
			result.addAll(getYearlyPoints(dates, limit, baseDate));
			break;
		}

		for(ArchivePoint rp : points) {
			if(result.contains(rp.getCreatedOn())) {
				list.add(rp);
			}
		}

		return list;
	}

	public static List<RecoveryPoint> getArchivedRecoveryPoints(List<RecoveryPoint> points, ArchiveTask.ComplexArchivingSpec spec) {
		return getArchivedRecoveryPoints(points, spec.getMinutelyRetentionLimit(), spec.getHourlyRetentionLimit(), spec.getDailyRetentionLimit(), spec.getWeeklyRetentionLimit(), spec.getMonthlyRetentionLimit(), spec.getYearlyRetentionLimit());
	}

	public static List<RecoveryPoint> getArchivedRecoveryPoints(List<RecoveryPoint> points, int minutelyLimit, int hourlyLimit, int dailyLimit, int weeklyLimit, int monthlyLimit, int yearlyLimit) {
		return getArchivedRecoveryPoints(points, minutelyLimit, hourlyLimit, dailyLimit, weeklyLimit, monthlyLimit, yearlyLimit, new Date());
	}
	/**
	 * Unions the points kept by each granularity whose limit is positive. A point chosen by
	 * several granularities appears once per granularity in the returned list; the caller in this
	 * class puts the result into a TreeSet, which merges them.
	 */
	public static List<RecoveryPoint> getArchivedRecoveryPoints(List<RecoveryPoint> points, int minutelyLimit, int hourlyLimit, int dailyLimit, int weeklyLimit, int monthlyLimit, int yearlyLimit, Date baseDate) {
		List<RecoveryPoint> list = new ArrayList<RecoveryPoint>();

		if(minutelyLimit > 0) {
			List<RecoveryPoint> minuteList = getArchivedRecoveryPoints(points, ArchivePoint.ArchiveType.MINUTELY, minutelyLimit, baseDate);
			list.addAll(minuteList);
			debugPoints("[Minutely]", points, minuteList);
		}
		if(hourlyLimit > 0) {
			List<RecoveryPoint> hourList = getArchivedRecoveryPoints(points, ArchivePoint.ArchiveType.HOURLY, hourlyLimit, baseDate);
			list.addAll(hourList);
			debugPoints("[Hourly]", points, hourList);
		}

		if(dailyLimit > 0) {
			List<RecoveryPoint> dayList = getArchivedRecoveryPoints(points, ArchivePoint.ArchiveType.DAILY, dailyLimit, baseDate);
			list.addAll(dayList);
			debugPoints("[Daily]", points, dayList);
		}

		if(weeklyLimit > 0) {
			List<RecoveryPoint> weekList = getArchivedRecoveryPoints(points, ArchivePoint.ArchiveType.WEEKLY, weeklyLimit, baseDate);
			list.addAll(weekList);
			debugPoints("[Weekly]", points, weekList);
		}

		if(monthlyLimit > 0) {
			List<RecoveryPoint> monthList = getArchivedRecoveryPoints(points, ArchivePoint.ArchiveType.MONTHLY, monthlyLimit, baseDate);
			list.addAll(monthList);
			debugPoints("[Monthly]", points, monthList);
		}

		if(yearlyLimit > 0) {
			List<RecoveryPoint> yearList = getArchivedRecoveryPoints(points, ArchivePoint.ArchiveType.YEARLY, yearlyLimit, baseDate);
			list.addAll(yearList);
			debugPoints("[Yearly]", points, yearList);
		}
		return list;
	}

	/**
	 * Logs every point, not only the selected ones, and only when debug logging is on.
	 */
	private static void debugPoints(String prefix, List<RecoveryPoint> all, List<RecoveryPoint> successful) {
		if(!debug.isDebugEnabled()) {
			return;
		}

		for(RecoveryPoint rp : all) {
			StringBuilder str = new StringBuilder();
			str.append(prefix);
			str.append(" #").append(rp.getId());
			str.append(" ").append(rp.getCreatedOnTimestamp());

			if(RecoveryPoint.RecoveryPointState.DELETED.equals(rp.getState())) {
				str.append(" LTA");
			}

			if(successful.contains(rp)) {
				str.append(" [Should Archive]");
			}

			debug.debug("ArchiveUtil: getArchivedRecoveryPoints: " + str.toString());
		}
	}

	public static List<RecoveryPoint> getArchivedRecoveryPoints(Collection<RecoveryPoint> points, ArchivePoint.ArchiveType type, int limit) {
		return getArchivedRecoveryPoints(points, type, limit, new Date());
	}

	/**
	 * A point is kept when its timestamp equals a chosen date, so points with identical timestamps
	 * are kept or dropped together.
	 */
	public static List<RecoveryPoint> getArchivedRecoveryPoints(Collection<RecoveryPoint> points, ArchivePoint.ArchiveType type, int limit, Date baseDate) {
		List<RecoveryPoint> list = new ArrayList<RecoveryPoint>();
		List<Date> dates = new ArrayList<Date>();

		for(RecoveryPoint ap : points) {
			dates.add(ap.getCreatedOnTimestamp());
		}

		Collections.sort(dates);
		Collections.reverse(dates);

		List<Date> result = new ArrayList<Date>();
		switch (type) {
		case MINUTELY:
			result.addAll(getMinutelyPoints(dates, limit, baseDate));
			break;
		case HOURLY:
			result.addAll(getHourlyPoints(dates, limit, baseDate));
			break;
		case DAILY:
			result.addAll(getDailyPoints(dates, limit, baseDate));
			break;
		case WEEKLY:
			result.addAll(getWeeklyPoints(dates, limit, baseDate));
			break;
		case MONTHLY:
			result.addAll(getMonthlyPoints(dates, limit, baseDate));
			break;
		case YEARLY:
			result.addAll(getYearlyPoints(dates, limit, baseDate));
			break;
		}

		for(RecoveryPoint rp : points) {
			if(result.contains(rp.getCreatedOnTimestamp())) {
				list.add(rp);
			}
		}

		return list;
	}

	public static List<Date> getMinutelyPoints(List<Date> points, int limit) {
		return getMinutelyPoints(points, limit, new Date(), true);
	}
	public static List<Date> getMinutelyPoints(List<Date> points, int limit, Date startDate) {
		return getMinutelyPoints(points, limit, startDate, true);
	}
	/**
	 * Picks up to limit dates, one per minute, newest minute first, and takes the latest date in
	 * each minute. Empty minutes do not count toward limit. With limit 3 and points only in 10:04,
	 * 10:02, 10:01 and 10:00, the result is the latest date of 10:04, 10:02 and 10:01. A limit of
	 * zero or less returns nothing, and an empty input returns an empty list.
	 */
	public static List<Date> getMinutelyPoints(List<Date> points, int limit, Date startDate, boolean omitIncompleteBucket) {
		List<Date> list = new ArrayList<Date>(points);
		if(list.isEmpty()) {
			return list;
		}

		Collections.sort(list);
		Collections.reverse(list); // Start with most recent first

		// Calculate the start of an incomplete bucket
		MutableDateTime incompleteBucketStartTime = new MutableDateTime(startDate.getTime());
		// Find the close bucket end time
		incompleteBucketStartTime.minuteOfHour().roundCeiling();
		// Rounding up and subtracting one millisecond gives the last millisecond of the current
		// minute, so 10:05:30.000 gives 10:05:59.999. The ceiling does not move a start date that
		// is exactly on a minute boundary, so 10:05:00.000 gives 10:04:59.999.
		incompleteBucketStartTime.millisOfSecond().add(-1);

		// nothing has happened for this minute yet
		// go back one
		if(startDate.getTime() < incompleteBucketStartTime.getMillis() && omitIncompleteBucket) {
			// Only a start date inside a minute gets here. The cutoff moves to the end of the
			// previous minute, 10:05:59.999 to 10:04:59.999, the same cutoff a boundary start date
			// already has. Dates later than the cutoff are never put in a bucket.
			incompleteBucketStartTime.minuteOfHour().add(-1);
		}

		List<Date> result = new ArrayList<Date>();
		Map<Interval, List<Date>> buckets = new TreeMap<Interval, List<Date>>(INTERVAL_START_TIME_COMPARATOR);

		MutableDateTime currentTime = new MutableDateTime(list.get(0).getTime());
		MutableDateTime stopTime = new MutableDateTime(list.get(list.size() - 1).getTime());
		// The loop ends after the minute that holds the oldest point, so there is a bucket for
		// every minute from the newest point down to the oldest, empty minutes included.
		stopTime.minuteOfHour().roundFloor();

		// Make a bucket for each minute, we've got points from.
		while(currentTime.compareTo(stopTime) >= 0) {
			// Find start of minute
			currentTime.minuteOfHour().roundFloor();

			// millis for the start time.
			long startTime = currentTime.getMillis();

			// Find end of the same minute
			currentTime.minuteOfHour().add(1).millisOfSecond().add(-1);

			// millis for the end time
			long endTime = currentTime.getMillis();

			debug.trace("ArchiveUtil: getMinutelyPoints: Creating bucket for " + new DateTime(startTime) + " to " + new DateTime(endTime));
			buckets.put(new Interval(startTime, endTime), new ArrayList<Date>());

			// Since we have created the previous bucket, go found the beginning of this minute, and go back a minute.
			currentTime.minuteOfHour().roundFloor().addMinutes(-1);
		}

		// Place all the points in each corresponding minute bucket
		for(Date date : list) {

			// Check if we were supposed to skip this point because it belongs in an incomplete bucket.
			if(date.getTime() > incompleteBucketStartTime.getMillis()) {
				debug.debug("ArchiveUtil: getMinutelyPoints: Skipping " + date + " because it belongs in an incomplete bucket");
				continue;
			}

			Instant i = new Instant(date.getTime());
			// Buckets are visited newest first, and the first interval that contains the date
			// takes it.
			for(Entry<Interval,List<Date>> e : buckets.entrySet()) {
				if(e.getKey().contains(i)) {
					debug.trace("ArchiveUtil: getMinutelyPoints: Putting " + date + " into bucket for " + e.getKey().getStart() + " to " + e.getKey().getEnd());
					e.getValue().add(date);
					break;
				}
			}
		}

		// Find the best point for each bucket
		Iterator<Entry<Interval,List<Date>>> iter = buckets.entrySet().iterator();
		// limit counts selected dates, not elapsed minutes, because empty buckets are skipped.
		while(result.size() < limit && iter.hasNext()) {
			Entry<Interval, List<Date>> e = iter.next();
			debug.trace("ArchiveUtil: getMinutelyPoints: Finding best candidate for " + e.getKey().getStart() + " to " + e.getKey().getEnd());
			if(e.getValue().isEmpty()) {
				debug.trace("ArchiveUtil: getMinutelyPoints: No dates found in the bucket for " + e.getKey().getStart() + " to " + e.getKey().getEnd());
				continue;
			}

			Collections.sort(e.getValue());
			Collections.reverse(e.getValue());

			Date date = e.getValue().get(0);

			if(date != null) {
				debug.debug("ArchiveUtil: getMinutelyPoints: Saving archive point from " + date + " as a minutely point for " + e.getKey().getStart()+ " to " + e.getKey().getEnd());
				result.add(date);
			}
		}

		return result;
	}

	public static List<Date> getHourlyPoints(List<Date> points, int limit) {
		return getHourlyPoints(points, limit, new Date(), true);
	}

	public static List<Date> getHourlyPoints(List<Date> points, int limit, Date startDate) {
		return getHourlyPoints(points, limit, startDate, true);
	}

	/**
	 * Same selection as the minutely method, by hour, with the same cutoff rule for the hour in
	 * progress.
	 */
	public static List<Date> getHourlyPoints(List<Date> points, int limit, Date startDate, boolean omitIncompleteBucket) {

		List<Date> list = new ArrayList<Date>(points);
		if(list.isEmpty()) {
			return list;
		}

		Collections.sort(list);
		Collections.reverse(list); // Start with most recent first

		// Calculate the start of an incomplete bucket
		MutableDateTime incompleteBucketStartTime = new MutableDateTime(startDate.getTime());
		// Find the close bucket end time
		incompleteBucketStartTime.hourOfDay().roundCeiling();
		incompleteBucketStartTime.millisOfSecond().add(-1);

		// nothing has happened for this hour yet
		// go back one
		if(startDate.getTime() < incompleteBucketStartTime.getMillis() && omitIncompleteBucket) {
			incompleteBucketStartTime.hourOfDay().add(-1);
		}

		List<Date> result = new ArrayList<Date>();
		Map<Interval, List<Date>> buckets = new TreeMap<Interval, List<Date>>(INTERVAL_START_TIME_COMPARATOR);

		MutableDateTime currentTime = new MutableDateTime(list.get(0).getTime());
		MutableDateTime stopTime = new MutableDateTime(list.get(list.size() - 1).getTime());
		stopTime.hourOfDay().roundFloor();

		// Make a bucket for each hour, we've got points from.
		while(currentTime.compareTo(stopTime) >= 0) {
			// Find start of hour
			currentTime.hourOfDay().roundFloor();

			// millis for the start time.
			long startTime = currentTime.getMillis();

			// Find end of the same hour
			currentTime.hourOfDay().add(1).millisOfSecond().add(-1);

			// millis for the end time
			long endTime = currentTime.getMillis();

			debug.trace("ArchiveUtil: getHourlyPoints: Creating bucket for " + new DateTime(startTime) + " to " + new DateTime(endTime));
			buckets.put(new Interval(startTime, endTime), new ArrayList<Date>());

			// Since we have created the previous bucket, go found the beginning of this hour, and go back an hour.
			currentTime.hourOfDay().roundFloor().addHours(-1);
		}

		// Place all the points in each corresponding hourly bucket
		for(Date date : list) {

			// Check if we were supposed to skip this point because it belongs in an incomplete bucket.
			if(date.getTime() > incompleteBucketStartTime.getMillis()) {
				debug.debug("ArchiveUtil: getHourlyPoints: Skipping " + date + " because it belongs in an incomplete bucket");
				continue;
			}

			Instant i = new Instant(date.getTime());
			for(Entry<Interval,List<Date>> e : buckets.entrySet()) {
				if(e.getKey().contains(i)) {
					debug.trace("ArchiveUtil: getHourlyPoints: Putting " + date + " into bucket for " + e.getKey().getStart() + " to " + e.getKey().getEnd());
					e.getValue().add(date);
					break;
				}
			}
		}

		// Find the best point for each hourly bucket
		Iterator<Entry<Interval,List<Date>>> iter = buckets.entrySet().iterator();
		while(result.size() < limit && iter.hasNext()) {
			Entry<Interval, List<Date>> e = iter.next();

			debug.trace("ArchiveUtil: getHourlyPoints: Finding best candidate for " + e.getKey().getStart() + " to " + e.getKey().getEnd());
			if(e.getValue().isEmpty()) {
				debug.trace("ArchiveUtil: getHourlyPoints: No dates found in the bucket for " + e.getKey().getStart() + " to " + e.getKey().getEnd());
				continue;
			}

			Collections.sort(e.getValue());
			Collections.reverse(e.getValue());

			Date date = e.getValue().get(0);

			if(date != null) {
				debug.debug("ArchiveUtil: getHourlyPoints: Saving archive point from " + date + " as an hourly point for " + e.getKey().getStart() + " to " + e.getKey().getEnd());
				result.add(date);
			}
		}

		return result;
	}

	public static List<Date> getDailyPoints(List<Date> points, int limit) {
		return getDailyPoints(points, limit, new Date(), true);
	}

	public static List<Date> getDailyPoints(List<Date> points, int limit, Date startDate) {
		return getDailyPoints(points, limit, startDate, true);
	}

	/**
	 * Same selection by calendar day. Buckets are keyed by LocalDate in the default time zone and
	 * are made only for days that have points, so no bucket here is empty.
	 */
	public static List<Date> getDailyPoints(List<Date> points, int limit, Date startDate, boolean omitIncompleteBucket) {

		List<Date> list = new ArrayList<Date>(points);
		if(list.isEmpty()) {
			return list;
		}

		Collections.sort(list);
		Collections.reverse(list); // Start with most recent first

		// Calculate the start of an incomplete bucket
		MutableDateTime incompleteBucketStartTime = new MutableDateTime(startDate.getTime());
		// Find the close bucket end time
		incompleteBucketStartTime.dayOfYear().roundCeiling();
		// The cutoff is the end of the start date's day. For March 15 10:00 it is March 15
		// 23:59:59.999, stepped back to March 14 23:59:59.999 when the incomplete day is omitted.
		incompleteBucketStartTime.millisOfSecond().add(-1);

		// nothing has happened for this day yet
		// go back one
		if(startDate.getTime() < incompleteBucketStartTime.getMillis() && omitIncompleteBucket) {
			incompleteBucketStartTime.dayOfYear().add(-1);
		}

		List<Date> result = new ArrayList<Date>();
		Map<LocalDate, List<Date>> buckets = new TreeMap<LocalDate, List<Date>>(new Comparator<LocalDate>() {
			@Override
			public int compare(LocalDate o1, LocalDate o2) {
				// The reversed arguments order the days newest first, like the interval buckets.
				return new CompareToBuilder().append(o2, o1).toComparison();
			}
		});

		for(Date date : list) {

			// Check if we were supposed to skip this point because it belongs in an incomplete bucket.
			if(date.getTime() > incompleteBucketStartTime.getMillis()) {
				debug.debug("ArchiveUtil: getDailyPoints: Skipping " + date + " because it belongs in an incomplete bucket");
				continue;
			}

			LocalDate day = new LocalDate(date, GregorianChronology.getInstance());

			if(!buckets.containsKey(day)) {
				debug.trace("ArchiveUtil: getDailyPoints: Creating bucket for " + day);
				buckets.put(day, new ArrayList<Date>());
			}

			debug.trace("ArchiveUtil: getDailyPoints: Putting " + date + " into bucket for " + day);
			buckets.get(day).add(date);
		}

		Iterator<Entry<LocalDate, List<Date>>> iter = buckets.entrySet().iterator();

		// for each bucket, find the best recovery point for that time bucket
		while(result.size() < limit && iter.hasNext()) {
			Entry<LocalDate, List<Date>> e = iter.next ();
			debug.trace("ArchiveUtil: getDailyPoints: Finding best candidate for " + e.getKey());
			if(e.getValue().isEmpty()) {
				debug.trace("ArchiveUtil: getDailyPoints: No dates found in the bucket for " + e.getKey());
				continue;
			}

			Collections.sort(e.getValue());
			Collections.reverse(e.getValue());

			Date date = e.getValue().get(0);

			if(date != null) {
				debug.debug("ArchiveUtil: getDailyPoints: Saving archive point from " + date + " a daily archive point for " + e.getKey());
				result.add(date);
			}
		}

		return result;
	}

	public static List<Date> getWeeklyPoints(List<Date> points, int limit) {
		return getWeeklyPoints(points, limit, new Date(), true);
	}

	public static List<Date> getWeeklyPoints(List<Date> points, int limit, Date startDate) {
		return getWeeklyPoints(points, limit, startDate, true);
	}

	/**
	 * Same selection by weeks that start on Sunday 00:00.
	 */
	public static List<Date> getWeeklyPoints(List<Date> points, int limit, Date startDate, boolean omitIncompleteBucket) {
		List<Date> list = new ArrayList<Date>(points);
		if(list.isEmpty()) {
			return list;
		}

		Collections.sort(list);
		Collections.reverse(list); // Start with most recent first

		// Calculate the start of an incomplete bucket
		MutableDateTime incompleteBucketStartTime = new MutableDateTime(startDate.getTime());
		// Find the close bucket end time
		incompleteBucketStartTime.weekOfWeekyear().roundCeiling().dayOfWeek().add(-1);
		// Rounding the ISO week up gives the next Monday 00:00, and one day back gives Sunday
		// 00:00, so weekly buckets run Sunday to Saturday. For a Wednesday start date the cutoff
		// is the coming Saturday 23:59:59.999 before any step back.
		incompleteBucketStartTime.millisOfSecond().add(-1);

		// nothing has happened for this week yet
		// go back one
		if(startDate.getTime() < incompleteBucketStartTime.getMillis() && omitIncompleteBucket) {
			// Moves the cutoff to the previous Saturday 23:59:59.999, so the week in progress is
			// left out. A Sunday start date already gets the day before as its cutoff and is not
			// moved here.
			incompleteBucketStartTime.weekOfWeekyear().add(-1);
		}

		List<Date> result = new ArrayList<Date>();
		Map<Interval, List<Date>> buckets = new TreeMap<Interval, List<Date>>(INTERVAL_START_TIME_COMPARATOR);

		MutableDateTime currentTime = new MutableDateTime(list.get(0).getTime());
		MutableDateTime stopTime = new MutableDateTime(list.get(list.size() - 1).getTime());

		// The oldest point's bucket also starts on a Sunday, the day before its ISO week's Monday.
		stopTime.weekOfWeekyear().roundFloor().dayOfWeek().add(-1);

		// Make a bucket for each week span
		while(currentTime.compareTo(stopTime) >= 0) {
			// Find start of week-span: the Sunday on or before it (a Sunday starts its own week)
			currentTime.dayOfMonth().roundFloor().addDays(-(currentTime.getDayOfWeek() % 7));

			// millis for the start time.
			long startTime = currentTime.getMillis();

			// Find end of week-span
			currentTime.weekOfWeekyear().add(1).millisOfSecond().add(-1);

			// millis for the end time
			long endTime = currentTime.getMillis();

			debug.trace("ArchiveUtil: getWeeklyPoints: Creating bucket for " + new DateTime(startTime) + " to " + new DateTime(endTime));
			buckets.put(new Interval(startTime, endTime), new ArrayList<Date>());

			// Since we have created the previous bucket, go found the beginning of this week, and go back a week.
			currentTime.weekOfWeekyear().roundFloor().addWeeks(-1);
		}

		// Place all the points in each corresponding weekly bucket
		for(Date date : list) {
			// Check if we were supposed to skip this point because it belongs in an incomplete bucket.
			if(date.getTime() > incompleteBucketStartTime.getMillis()) {
				debug.debug("ArchiveUtil: getWeeklyPoints: Skipping " + date + " because it belongs in an incomplete bucket");
				continue;
			}

			Instant i = new Instant (date.getTime());
			for(Entry<Interval,List<Date>> e : buckets.entrySet()) {
				if(e.getKey().contains(i)) {
					debug.trace("ArchiveUtil: getWeeklyPoints: Putting " + date + " into bucket for " + e.getKey().getStart() + " to " + e.getKey().getEnd());
					e.getValue().add(date);
					break;
				}
			}
		}

		// Find the best point for each weekly bucket
		Iterator<Entry<Interval,List<Date>> > iter = buckets.entrySet().iterator();
		while(result.size() < limit && iter.hasNext()) {
			Entry<Interval, List<Date>> e = iter.next();
			debug.trace("ArchiveUtil: getWeeklyPoints: Finding best candidate for " + e.getKey().getStart() + " to " + e.getKey().getEnd());
			if(e.getValue().isEmpty()) {
				debug.trace("ArchiveUtil: getWeeklyPoints: No dates found in  the bucket for " + e.getKey().getStart() + " to " + e.getKey().getEnd());
				continue;
			}

			Collections.sort(e.getValue());
			Collections.reverse(e.getValue());

			Date date = e.getValue().get(0);

			if(date != null) {
				debug.debug("ArchiveUtil: getWeeklyPoints: Saving archive point from " + date + " as a weekly archive point for " + e.getKey().getStart() + " to " + e.getKey().getEnd());
				result.add(date);
			}
		}

		return result;
	}

	public static List<Date> getMonthlyPoints(List<Date> points, int limit) {
		return getMonthlyPoints(points, limit, new Date(), true);
	}

	public static List<Date> getMonthlyPoints(List<Date> points, int limit, Date startDate) {
		return getMonthlyPoints(points, limit, startDate, true);
	}

	/**
	 * Same selection by calendar month.
	 */
	public static List<Date> getMonthlyPoints(List<Date> points, int limit, Date startDate, boolean omitIncompleteBucket) {
		List<Date> list = new ArrayList<Date>(points);
		if(list.isEmpty()) {
			return list;
		}

		Collections.sort(list);
		Collections.reverse(list); // Start with most recent first

		// Calculate the start of an incomplete bucket
		MutableDateTime incompleteBucketStartTime = new MutableDateTime(startDate.getTime());
		// Find the end of the month
		incompleteBucketStartTime.setDayOfMonth(incompleteBucketStartTime.dayOfMonth().getMaximumValue());
		// Find the close bucket end time
		incompleteBucketStartTime.dayOfYear().roundCeiling();
		// Setting the last day of the month and rounding the day up lands on the first of the next
		// month at 00:00. One millisecond less is the month's last millisecond, so a start date of
		// March 15 gives March 31 23:59:59.999.
		incompleteBucketStartTime.millisOfSecond().add(-1);

		// nothing has happened for this month yet
		// go back one
		if(startDate.getTime() < incompleteBucketStartTime.getMillis() && omitIncompleteBucket) {
			incompleteBucketStartTime.monthOfYear().add(-1);
			// Stepping back a month keeps the day of month, clamped to the shorter month, so an
			// April 30 cutoff would become March 30. Resetting to the month's last day makes it
			// March 31 23:59:59.999, the real end of the previous month.
			incompleteBucketStartTime.setDayOfMonth(incompleteBucketStartTime.dayOfMonth().getMaximumValue());
		}

		List<Date> result = new ArrayList<Date>();
		Map<Interval, List<Date>> buckets = new TreeMap<Interval, List<Date>>(INTERVAL_START_TIME_COMPARATOR);

		MutableDateTime currentTime = new MutableDateTime(list.get(0).getTime());
		MutableDateTime stopTime = new MutableDateTime(list.get(list.size() - 1).getTime());
		stopTime.monthOfYear().roundFloor();

		// Make a bucket for each month, we've got points from.
		while(currentTime.compareTo(stopTime) >= 0) {
			// Find start of month
			currentTime.monthOfYear().roundFloor();

			// millis for the start time.
			long startTime = currentTime.getMillis();

			// Find end of the same month
			currentTime.monthOfYear().add(1).millisOfSecond().add(-1);

			// millis for the end time
			long endTime = currentTime.getMillis();

			debug.trace("ArchiveUtil: getMonthlyPoints: Creating bucket for " + new DateTime(startTime) + " to " + new DateTime(endTime));
			buckets.put(new Interval(startTime, endTime), new ArrayList<Date>());

			// Since we have created the previous bucket, go found the beginning of this month, and go back a month.
			currentTime.monthOfYear().roundFloor().addMonths(-1);
		}

		// Place all the points in each corresponding monthly bucket
		for(Date date : list) {

			// Check if we were supposed to skip this point because it belongs in an incomplete bucket.
			if(date.getTime() > incompleteBucketStartTime.getMillis()) {
				debug.debug("ArchiveUtil: getMonthlyPoints: Skipping " + date + " because it belongs in an incomplete bucket");
				continue;
			}

			DateTime i = new DateTime(date.getTime(), GregorianChronology.getInstance());
			for(Entry<Interval,List<Date>> e : buckets.entrySet()) {
				if(e.getKey().contains(i)) {
					debug.trace("ArchiveUtil: getMonthlyPoints: Putting " + date + " into bucket for " + e.getKey().getStart() + " to " + e.getKey().getEnd());
					e.getValue().add(date);
					break;
				}
			}
		}

		// Find the best point for each monthly bucket
		Iterator<Entry<Interval,List<Date>>> iter = buckets.entrySet().iterator();
		while(result.size() < limit && iter.hasNext()) {
			Entry<Interval, List<Date>> e = iter.next();
			debug.trace("ArchiveUtil: getMonthlyPoints: Finding best candidate for " + e.getKey().getStart() + " to " + e.getKey().getEnd());
			if(e.getValue().isEmpty()) {
				debug.trace("ArchiveUtil: getMonthlyPoints: No dates in the bucket for " + e.getKey().getStart() + " to " + e.getKey().getEnd());
				continue;
			}

			Collections.sort(e.getValue());
			Collections.reverse(e.getValue());

			Date date = e.getValue().get(0);

			if(date != null) {
				debug.debug("ArchiveUtil: getMonthlyPoints: Saving archive point from " + date + " as a monthly archive point for " + e.getKey().getStart() + " to " + e.getKey().getEnd());
				result.add(date);
			}
		}

		return result;
	}

	public static List<Date> getYearlyPoints(List<Date> points, int limit) {
		return getYearlyPoints(points, limit, new Date(), true);
	}

	public static List<Date> getYearlyPoints(List<Date> points, int limit, Date startDate) {
		return getYearlyPoints(points, limit, startDate, true);
	}

	/**
	 * Same selection by calendar year.
	 */
	public static List<Date> getYearlyPoints(List<Date> points, int limit, Date startDate, boolean omitIncompleteBucket) {

		List<Date> list = new ArrayList<Date>(points);
		if(list.isEmpty()) {
			return list;
		}

		Collections.sort(list);
		Collections.reverse(list); // Start with most recent first

		// Calculate the start of an incomplete bucket
		MutableDateTime incompleteBucketStartTime = new MutableDateTime(startDate.getTime());
		// Find the end of the year
		incompleteBucketStartTime.setDayOfYear(incompleteBucketStartTime.dayOfYear().getMaximumValue());
		// Find the close bucket end time
		incompleteBucketStartTime.dayOfYear().roundCeiling();
		// The year's last day rounded up, less one millisecond, gives December 31 23:59:59.999 of
		// the start date's year.
		incompleteBucketStartTime.millisOfSecond().add(-1);

		// nothing has happened for this year yet
		// go back one
		if(startDate.getTime() < incompleteBucketStartTime.getMillis() && omitIncompleteBucket) {
			// Stepping back a year keeps December 31, so the cutoff becomes the last millisecond
			// of the previous year.
			incompleteBucketStartTime.year().add(-1);
			incompleteBucketStartTime.setDayOfMonth(incompleteBucketStartTime.dayOfMonth().getMaximumValue());
		}

		List<Date> result = new ArrayList<Date>();
		Map<Interval, List<Date>> buckets = new TreeMap<Interval, List<Date>>(INTERVAL_START_TIME_COMPARATOR);

		MutableDateTime currentTime = new MutableDateTime(list.get(0).getTime());
		MutableDateTime stopTime = new MutableDateTime(list.get(list.size() - 1).getTime());
		stopTime.year();

		// Make a bucket for each yearly, we've got points from.
		while(currentTime.compareTo(stopTime) >= 0) {
			// Find start of year
			currentTime.year().roundFloor();

			// millis for the start time.
			long startTime = currentTime.getMillis();

			// Find end of the same year
			currentTime.year().add(1).millisOfSecond().add(-1);

			// millis for the end time
			long endTime = currentTime.getMillis();

			debug.trace("ArchiveUtil: getYearlyPoints: Creating bucket for " + new DateTime(startTime) + " to " + new DateTime(endTime));
			buckets.put(new Interval(startTime, endTime), new ArrayList<Date>());

			// Since we have created the previous bucket, go back a year.
			currentTime.year().add(-1);
		}

		// Place all the points in each corresponding yearly bucket
		for(Date date : list) {

			// Check if we were supposed to skip this point because it belongs in an incomplete bucket.
			if(date.getTime() > incompleteBucketStartTime.getMillis()) {
				debug.debug("ArchiveUtil: getYearlyPoints: Skipping " + date + " because it belongs in an incomplete bucket");
				continue;
			}

			DateTime i = new DateTime(date.getTime(), GregorianChronology.getInstance());
			for(Entry<Interval,List<Date>> e : buckets.entrySet()) {
				if(e.getKey().contains(i)) {
					debug.trace("ArchiveUtil: getYearlyPoints: Putting " + date + " into bucket for " + e.getKey().getStart() + " to " + e.getKey().getEnd());
					e.getValue().add(date);
					break;
				}
			}
		}

		// Find the best point for each yearly bucket
		Iterator<Entry<Interval,List<Date>>> iter = buckets.entrySet().iterator();
		while(result.size() < limit && iter.hasNext()) {
			Entry<Interval, List<Date>> e = iter.next();
			debug.trace("ArchiveUtil: getYearlyPoints: Finding best candidate for " + e.getKey().getStart() + " to " + e.getKey().getEnd());
			if(e.getValue().isEmpty()) {
				debug.trace("ArchiveUtil: getYearlyPoints: No dates found in bucket for " + e.getKey().getStart() + " to " + e.getKey().getEnd());
				continue;
			}

			Collections.sort(e.getValue());
			Collections.reverse(e.getValue());

			Date date = e.getValue().get(0);

			if(date != null) {
				debug.debug("ArchiveUtil: getYearlyPoints: Saving archive point from " + date + " as a yearly archive point for " + e.getKey().getStart() + " to " + e.getKey().getEnd());
				result.add(date);
			}
		}

		return result;
	}

	/**
	 * Returns the recovery points that no COMPLEX archive point refers to. Each matched archive
	 * point is removed from the passed collection, so that collection must support
	 * Iterator.remove. Afterwards it holds only the unmatched archive points.
	 */
	public static List<RecoveryPoint> getRecoveryPointsThatNeedArchivePoints(Collection<ArchivePoint> archivePoints, Collection<RecoveryPoint> recoveryPoints) {
		List<RecoveryPoint> needArchivePoints = new ArrayList<RecoveryPoint>();

		R: for(RecoveryPoint rp : recoveryPoints) {
			if(debug.isTraceEnabled()) {
				debug.trace("ArchiveUtil: getRecoveryPointsThatNeedArchivePoints: Recovery point to archive: #" + rp.getId() + "(" + rp.getCreatedOnTimestamp() + ")");
			}

			A: for(Iterator<ArchivePoint> it = archivePoints.iterator(); it.hasNext();) {
				ArchivePoint ap = it.next();

				// We are only concerned about complex archive points, other types we ignore
				if(!ArchivePoint.ArchiveType.COMPLEX.equals(ap.getType())) {
					continue A;
				}

				// An archive point without a recovery point can't match.
				if(ap.getRecoveryPoint() == null) {
					continue A;
				}

				if(ap.getRecoveryPoint().equals(rp)) {
					if(debug.isTraceEnabled()) {
						debug.trace("ArchiveUtil: getRecoveryPointsThatNeedArchivePoints: Found existing archive point for: #" + rp.getId() + "(" + rp.getCreatedOnTimestamp() + ")");
					}
					// Removing the match means one archive point can never account for two
					// recovery points, and later scans are shorter.
					it.remove();
					continue R;
				}
			}

			// If we get here, we didn't find it, so go ahead and archive it.
			needArchivePoints.add(rp);
		}

		return needArchivePoints;
	}

	/**
	 * Marks an archive point for deletion if it is not COMPLEX, has no recovery point, or its
	 * recovery point is not in rps by equals.
	 */
	public static List<ArchivePoint> getArchivePointsToDelete(Collection<ArchivePoint> aps, Collection<RecoveryPoint> rps) {
		List<ArchivePoint> delete = new ArrayList<ArchivePoint>();

		A: for(ArchivePoint ap : aps) {
			if(!ArchivePoint.ArchiveType.COMPLEX.equals(ap.getType())) {
				delete.add(ap);
				continue A;
			}

			if(ap.getRecoveryPoint() == null) {
				delete.add(ap);
				continue A;
			}

			if(rps.contains(ap.getRecoveryPoint())) {
				continue A;
			}

			delete.add(ap);
		}

		return delete;
	}

	/**
	 * Queues at most one long term archive upload. Does nothing when the license lacks long term
	 * archiving, the policy is null or disabled, an upload task is already running for this disk
	 * safe, or the disk safe is unknown.
	 */
	public static void checkLongTermArchivingForNewRecoveryPoint(DataProtectionPolicy policy, TaskExecutionContext.TaskExecutedByInformation executedBy) {
		if(!LicenseFacade.make().hasLongTermArchive()) {
			return;
		}
		if(policy == null || !policy.isLongTermArchivingEnabled()) {
			return;
		}

		// Check if there is already an LTA running.
		if(DiskSafeFacade.make().isDiskSafeTaskRunning(LongTermArchivingUploadTask.class, policy.getDiskSafeUuid())) {
			return;
		}

		DiskSafePointer ds = DiskSafeFacade.make().getDiskSafePointerById(policy.getDiskSafeUuid());
		if(ds == null) {
			return;
		}

		File diskSafeFile = ds.getDiskSafeFile();
		DiskSafeManager dsm = DiskSafeManager.getInstance();
		DiskSafeMetaData meta = null;
		try {
			meta = dsm.openDiskSafe(diskSafeFile);

			// We need to calculate the recovery point that will be LTA'd by this run.
			List<RecoveryPoint> availableRecoveryPoints = meta.getRecoveryPointsByStates(LTA_RECOVERY_POINT_STATES);
			// With no recovery points in these states there is nothing to choose from.
			if(availableRecoveryPoints.isEmpty()) {
				return;
			}

			List<RecoveryPoint> archingRecoveryPoints = LongTermArchivingUtil.getRecoveryPointsThatHaveBeenArchived(availableRecoveryPoints);

			// The HashSet merges points that appear in both lists, by equals, before selection.
			Set<RecoveryPoint> allRecoveryPoints = new HashSet<RecoveryPoint>();
			allRecoveryPoints.addAll(availableRecoveryPoints);
			allRecoveryPoints.addAll(archingRecoveryPoints);

			SortedSet<RecoveryPoint> eligibleArchivedPointsSet = new TreeSet<RecoveryPoint>(RECOVERY_POINT_CREATED_ON_COMPARATOR);
			// The set is sorted newest first, and points that share a timestamp collapse to one.
			eligibleArchivedPointsSet.addAll(ArchiveUtil.getArchivedRecoveryPoints(new ArrayList<RecoveryPoint>(allRecoveryPoints), policy.getLongTermArchivingSpec()));

			if(eligibleArchivedPointsSet.isEmpty()) {
				return;
			}

			// Uploads the newest eligible point that is not already archived, then stops.
			for(RecoveryPoint rp : eligibleArchivedPointsSet) {
				if(archingRecoveryPoints.contains(rp)) {
					continue; // Already archived.
				}

				// Found a recovery point to upload.
				DiskSafeFacade.make().uploadToLTA(ds, rp.getId(), false, executedBy);
				break;
			}
		} catch (MetaDataException ignore) {
		} catch (DiskSafeException ignore) {
		} finally {
			// The disk safe is returned on every path, including the early returns and the
			// exceptions swallowed above.
			if(meta != null) {
				dsm.returnDiskSafe(diskSafeFile, meta);
			}
		}
	}
}
