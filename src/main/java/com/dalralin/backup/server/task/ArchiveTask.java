package com.dalralin.backup.server.task;

import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.ArchivePointActionState;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.entity.Volume;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.task.FrequencyType;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.log4j.Logger;
import org.joda.time.Interval;

/**
 * Archives the recovery points of the task's disk safe, either keeping a fixed number of archive points or following a
 * complex retention specification, and optionally replicates the disk safe afterwards.
 */
public class ArchiveTask extends BaseArchivePointsTask
{

	private static final long serialVersionUID = 1L;
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(ArchiveTask.class);
	protected static final Logger debug = Logger.getLogger(ArchiveTask.class);

	public static final int DEFAULT_MINUTELY_RETENTION_LIMIT = -1;
	public static final int DEFAULT_HOURLY_RETENTION_LIMIT = -1;
	public static final int DEFAULT_DAILY_RETENTION_LIMIT = -1;
	public static final int DEFAULT_WEEKLY_RETENTION_LIMIT = -1;
	public static final int DEFAULT_MONTHLY_RETENTION_LIMIT = -1;
	public static final int DEFAULT_YEARLY_RETENTION_LIMIT = -1;

	protected static final Comparator<ArchivePoint> ARCHIVE_POINT_CREATED_ON_COMPARATOR = new Comparator<ArchivePoint>()
	{
		@Override
		public int compare(ArchivePoint ap1, ArchivePoint ap2)
		{
			if (ap1 == null && ap2 != null)
			{
				return 1;
			}
			if (ap1 != null && ap2 == null)
			{
				return -1;
			}
			if (ap1 == null && ap2 == null || ap1 == ap2)
			{
				return 0;
			}

			// Sorts newest first (ap2 before ap1 gives descending createdOn), and null entries go
			// after all non-null ones. Identical references compare equal without reading
			// createdOn.
			return new CompareToBuilder().append(ap2.getCreatedOn(), ap1.getCreatedOn()).toComparison();
		}
	};

	protected static final Comparator<Interval> INTERVAL_START_TIME_COMPARATOR = new Comparator<Interval>()
	{
		@Override
		public int compare(Interval i1, Interval i2)
		{
			if (i1 == null && i2 != null)
			{
				return -1;
			}
			if (i1 != null && i2 == null)
			{
				return 1;
			}
			if (i1 == null && i2 == null || i1 == i2)
			{
				return 0;
			}

			// Sorts the latest start first, like the archive point comparator, but null intervals
			// go before non-null ones rather than after.
			return new CompareToBuilder().append(i2.getStart(), i1.getStart()).toComparison();
		}
	};

	public static final String ARCHIVE_STATS_KEY = "archiveStats";
	public static final String ARCHIVE_TYPE_KEY = "archiveType";
	public static final String ARCHIVE_LIMIT_KEY = "archivePointLimit";
	public static final String REPLICATE_DISK_SAFE = "replicateDiskSafe";
	public static final String MINUTELY_RETENTION_LIMIT_KEY = "minutelyRetentionLimit";
	public static final String HOURLY_RETENTION_LIMIT_KEY = "hourlyRetentionLimit";
	public static final String DAILY_RETENTION_LIMIT_KEY = "dailyRetentionLimit";
	public static final String WEEKLY_RETENTION_LIMIT_KEY = "weeklyRetentionLimit";
	public static final String MONTHLY_RETENTION_LIMIT_KEY = "monthlyRetentionLimit";
	public static final String YEARLY_RETENTION_LIMIT_KEY = "yearlyRetentionLimit";
	public static final String CLOUD_FREQUENCY_TYPE = "cloudFrequencyType";
	public static final String CLOUD_CRONTAB_STRING = "cloudCrontabString";
	public static final String CLOUD_HOURLY_RETENTION_LIMIT_KEY = "cloudHourlyRetentionLimit";
	public static final String CLOUD_DAILY_RETENTION_LIMIT_KEY = "cloudDailyRetentionLimit";
	public static final String CLOUD_WEEKLY_RETENTION_LIMIT_KEY = "cloudWeeklyRetentionLimit";
	public static final String CLOUD_MONTHLY_RETENTION_LIMIT_KEY = "cloudMonthlyRetentionLimit";
	public static final String CLOUD_YEARLY_RETENTION_LIMIT_KEY = "cloudYearlyRetentionLimit";

	public static class ComplexArchivingSettings implements Serializable
	{

		/** The serialVersionUID */
		static final long serialVersionUID = 1L;

		/** How to schedule the execution of this job. */
		protected FrequencyType frequencyType;

		/** The CrontabEntry that dictates when the job should fire. */
		protected CrontabEntry crontabEntry;

		/** The retention limits for each period. */
		protected ComplexArchivingSpec spec;

		/**
		 * Creates a new instance with the given fields.
		 * 
		 * @param frequencyType
		 *            see the field doc in the class to learn more about this argument
		 * @param crontabEntry
		 *            see the field doc in the class to learn more about this argument
		 * @param spec
		 *            see the field doc in the class to learn more about this argument
		 */
		public ComplexArchivingSettings(FrequencyType frequencyType, CrontabEntry crontabEntry, ComplexArchivingSpec spec)
		{
			super();
			this.frequencyType = frequencyType;
			this.crontabEntry = crontabEntry;
			this.spec = spec;
		}

		public FrequencyType getFrequencyType()
		{
			return frequencyType;
		}

		public void setFrequencyType(FrequencyType frequencyType)
		{
			this.frequencyType = frequencyType;
		}

		public CrontabEntry getCrontabEntry()
		{
			return crontabEntry;
		}

		public void setCrontabEntry(CrontabEntry crontabEntry)
		{
			this.crontabEntry = crontabEntry;
		}

		public ComplexArchivingSpec getSpec()
		{
			return spec;
		}

		public void setSpec(ComplexArchivingSpec spec)
		{
			this.spec = spec;
		}
	}

	/**
	 * Specifies the values for each retention period for "complex" ArchivePoint creation. -1 indicates the number should
	 * be unlimited. Else, any value greater than 0 is fine.
	 */
	public static class ComplexArchivingSpec implements Serializable
	{

		/** The serialVersionUID */
		static final long serialVersionUID = 1L;

		/** The number of minutes for which to retain archive points. **/
		protected int minutelyRetentionLimit = -1;

		/** The number of hours for which to retain archive points. **/
		protected int hourlyRetentionLimit = -1;

		/** The number of days for which to retain archive points. */
		protected int dailyRetentionLimit = -1;

		/** The number of weeks for which to retain archive points. */
		protected int weeklyRetentionLimit = -1;

		/** The number of months for which to retain archive points. */
		protected int monthlyRetentionLimit = -1;

		/** The number of years for which to retain archive points. */
		protected int yearlyRetentionLimit = -1;

		/**
		 * Creates a new instance. You must use the setters or {@link #ComplexArchivingSpec(int, int, int, int, int, int)}
		 * to fill out values.
		 */
		public ComplexArchivingSpec()
		{
		}

		/**
		 * Creates a new instance with the given retention values. Use -1 for each value where unlimited should be the
		 * value.
		 */
		public ComplexArchivingSpec(int minutelyRetentionLimit, int hourlyRetentionLimit, int dailyRetentionLimit, int weeklyRetentionLimit, int monthlyRetentionLimit, int yearlyRetentionLimit)
		{
			this();
			this.minutelyRetentionLimit = minutelyRetentionLimit;
			this.hourlyRetentionLimit = hourlyRetentionLimit;
			this.dailyRetentionLimit = dailyRetentionLimit;
			this.weeklyRetentionLimit = weeklyRetentionLimit;
			this.monthlyRetentionLimit = monthlyRetentionLimit;
			this.yearlyRetentionLimit = yearlyRetentionLimit;
		}

		public int getMinutelyRetentionLimit()
		{
			return minutelyRetentionLimit;
		}

		public void setMinutelyRetentionLimit(int minutelyRetentionLimit)
		{
			this.minutelyRetentionLimit = minutelyRetentionLimit;
		}

		public int getHourlyRetentionLimit()
		{
			return hourlyRetentionLimit;
		}

		public void setHourlyRetentionLimit(int hourlyRetentionLimit)
		{
			this.hourlyRetentionLimit = hourlyRetentionLimit;
		}

		public int getDailyRetentionLimit()
		{
			return dailyRetentionLimit;
		}

		public void setDailyRetentionLimit(int dailyRetentionLimit)
		{
			this.dailyRetentionLimit = dailyRetentionLimit;
		}

		public int getWeeklyRetentionLimit()
		{
			return weeklyRetentionLimit;
		}

		public void setWeeklyRetentionLimit(int weeklyRetentionLimit)
		{
			this.weeklyRetentionLimit = weeklyRetentionLimit;
		}

		public int getMonthlyRetentionLimit()
		{
			return monthlyRetentionLimit;
		}

		public void setMonthlyRetentionLimit(int monthlyRetentionLimit)
		{
			this.monthlyRetentionLimit = monthlyRetentionLimit;
		}

		public int getYearlyRetentionLimit()
		{
			return yearlyRetentionLimit;
		}

		public void setYearlyRetentionLimit(int yearlyRetentionLimit)
		{
			this.yearlyRetentionLimit = yearlyRetentionLimit;
		}

		/**
		 * Returns whether at least one of the settings in this complex archive spec is valid. -1 values are not valid.
		 *
		 * @return the boolean
		 */
		public boolean hasAnyValidSetting()
		{
			// Any value other than -1 counts, including 0, so a spec whose limits were all zeroed
			// still reports a setting.
			return (minutelyRetentionLimit != -1 || hourlyRetentionLimit != -1 || dailyRetentionLimit != -1 || weeklyRetentionLimit != -1 || monthlyRetentionLimit != -1 || yearlyRetentionLimit != -1);
		}

		/** Returns whether at least one of the settings in this complex archive spec is greater than 0. */
		public boolean hasAnyValidValueSetting()
		{
			// Unlike hasAnyValidSetting, both 0 and -1 count as unset here.
			return (minutelyRetentionLimit > 0 || hourlyRetentionLimit > 0 || dailyRetentionLimit > 0 || weeklyRetentionLimit > 0 || monthlyRetentionLimit > 0 || yearlyRetentionLimit > 0);
		}

		/**
		 * Returns the retention limit for the given ArchivePoint.ArchiveType on this instance. For any other archive
		 * type, 0 is returned.
		 *
		 * @param type
		 *            the type
		 * @return the retention limit
		 */
		public int getRetentionLimit(ArchivePoint.ArchiveType type)
		{
			switch (type)
			{
				case MINUTELY:
					return minutelyRetentionLimit;
				case HOURLY:
					return hourlyRetentionLimit;
				case DAILY:
					return dailyRetentionLimit;
				case WEEKLY:
					return weeklyRetentionLimit;
				case MONTHLY:
					return monthlyRetentionLimit;
				case YEARLY:
					return yearlyRetentionLimit;
				default:
					// Types without their own limit (COMPLEX among them) get 0, not the unlimited
					// -1.
					return 0;
			}
		}

		/**
		 * Returns the retention limit for the given FrequencyType. For any other frequency type, 0 is returned.
		 *
		 * @param type
		 *            the type
		 * @return the retention limit
		 */
		public int getRetentionLimit(FrequencyType type)
		{
			switch (type)
			{
				case MINUTELY:
					return minutelyRetentionLimit;
				case HOURLY:
					return hourlyRetentionLimit;
				case DAILY:
					return dailyRetentionLimit;
				case WEEKLY:
					return weeklyRetentionLimit;
				case MONTHLY:
					return monthlyRetentionLimit;
				case YEARLY:
					return yearlyRetentionLimit;
				default:
					return 0;
			}
		}

		/**
		 * Returns the sum of all retention limits present in this instance; will only add values greater than 0.
		 *
		 * @return the retention count
		 */
		public Integer getRetentionCount()
		{
			// Only positive limits are summed. Example: minutely -1, hourly 24, daily 7, weekly 0,
			// monthly 12, yearly -1 gives 43.
			Integer total = 0;

			if (minutelyRetentionLimit > 0)
			{
				total += this.minutelyRetentionLimit;
			}

			if (hourlyRetentionLimit > 0)
			{
				total += this.hourlyRetentionLimit;
			}

			if (dailyRetentionLimit > 0)
			{
				total += this.dailyRetentionLimit;
			}

			if (weeklyRetentionLimit > 0)
			{
				total += this.weeklyRetentionLimit;
			}

			if (monthlyRetentionLimit > 0)
			{
				total += this.monthlyRetentionLimit;
			}

			if (yearlyRetentionLimit > 0)
			{
				total += this.yearlyRetentionLimit;
			}

			return total;
		}

		/**
		 * Returns a String representation of this item for use in logging / debugging. Basic format is:
		 * <code>ClassName(minutely:A,hourly:B,daily:C,weekly:D,monthly:E,yearly:F,)</code>.
		 * 
		 * @return the string
		 */
		@Override
		public String toString()
		{
			StringBuilder buf = new StringBuilder();

			// The trailing comma before ")" is part of the documented format.
			buf.append(getClass().getSimpleName()).append("(");
			buf.append("minutely:").append(minutelyRetentionLimit).append(",");
			buf.append("hourly:").append(hourlyRetentionLimit).append(",");
			buf.append("daily:").append(dailyRetentionLimit).append(",");
			buf.append("weekly:").append(weeklyRetentionLimit).append(",");
			buf.append("monthly:").append(monthlyRetentionLimit).append(",");
			buf.append("yearly:").append(yearlyRetentionLimit).append(",");
			buf.append(")");

			return buf.toString();
		}
	}

	/** The complex archiving retention limit indicating the minutes to keep archive points for. **/
	protected int minutelyRetentionLimit = DEFAULT_MINUTELY_RETENTION_LIMIT;

	/** The complex archiving retention limit indicating the hours to keep archive points for. */
	protected int hourlyRetentionLimit = DEFAULT_HOURLY_RETENTION_LIMIT;

	/** The complex archiving retention limit indicating the days to keep archive points for. */
	protected int dailyRetentionLimit = DEFAULT_DAILY_RETENTION_LIMIT;

	/** The complex archiving retention limit indicating the weeks to keep archive points for. */
	protected int weeklyRetentionLimit = DEFAULT_WEEKLY_RETENTION_LIMIT;

	/** The complex archiving retention limit indicating the months to keep archive points for. */
	protected int monthlyRetentionLimit = DEFAULT_MONTHLY_RETENTION_LIMIT;

	/** The complex archiving retention limit indicating the years to keep archive points for. */
	protected int yearlyRetentionLimit = DEFAULT_YEARLY_RETENTION_LIMIT;

	/** The complex archiving retention limit indicating the hours to keep archive points for in the cloud. **/
	protected int cloudHourlyRetentionLimit = -1;

	/** The complex archiving retention limit indicating the days to keep archive points for in the cloud. */
	protected int cloudDailyRetentionLimit = -1;

	/** The complex archiving retention limit indicating the weeks to keep archive points for in the cloud. */
	protected int cloudWeeklyRetentionLimit = -1;

	/** The complex archiving retention limit indicating the months to keep archive points for in the cloud. */
	protected int cloudMonthlyRetentionLimit = -1;

	/** The complex archiving retention limit indicating the years to keep archive points for in the cloud. */
	protected int cloudYearlyRetentionLimit = -1;

	/** The ArchivePointStats instance that captures information about the created archive points. */
	protected ArchivePointStats archiveStats = null;

	/** The type of ArchivePoint to create. */
	protected ArchivePoint.ArchiveType archiveType = null;

	/** The number of ArchivePoints to keep. */
	protected Integer archivePointLimit = null;

	/** Whether or not to replicate the disk safe. */
	protected Boolean replicateDiskSafe = false;

	/** The volume to replicate to. */
	protected com.dalralin.backup.server.om.pojo.Volume volume = null;

	/** The replicationType. */
	protected Volume.ReplicationType replicationType = Volume.ReplicationType.NONE;

	/**
	 * Instantiates a new archive task.
	 *
	 * @param ctx
	 *            the ctx
	 */
	public ArchiveTask(TaskExecutionContext ctx)
	{
		super(ctx);
	}

	/**
	 * Returns true.
	 * 
	 * @return true.
	 */
	@Override
	public boolean scheduleable()
	{
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setUp() throws TaskException
	{
		super.setUp();
		volume = diskSafePointer.getVolume();
		// Reset on every setUp. A volume's replication type takes precedence, and the disk safe
		// pointer's own type is used only when there is no volume.
		replicationType = Volume.ReplicationType.NONE;

		if (volume != null)
		{
			replicationType = volume.getReplicationType();
		}
		else
		{
			replicationType = diskSafePointer.getReplicationType();
		}

		final TaskFacade F = TaskFacade.make();

		Map<String, Serializable> map = F.getTaskInstanceDataMap(diskSafeTaskInstance);
		Map<String, Serializable> contextMap = new HashMap<String, Serializable>();

		// The context starts as a copy of the instance data. Below, the normalised replicate flag
		// and the stats object are written over or into that copy, never into the task data map.
		contextMap.putAll(map);

		archiveType = (ArchivePoint.ArchiveType) map.get(ARCHIVE_TYPE_KEY);

		if (ArchivePoint.ArchiveType.COMPLEX.equals(archiveType))
		{
			// In this build the cloud keys fill the ordinary limits, and the cloud* fields keep
			// -1. The minutely limit is never read here, so it stays at its default.
			if (LicenseFacade.make().isCSBMBuild())
			{
				if (map.containsKey(CLOUD_HOURLY_RETENTION_LIMIT_KEY))
				{
					hourlyRetentionLimit = (Integer) map.get(CLOUD_HOURLY_RETENTION_LIMIT_KEY);
				}

				if (map.containsKey(CLOUD_DAILY_RETENTION_LIMIT_KEY))
				{
					dailyRetentionLimit = (Integer) map.get(CLOUD_DAILY_RETENTION_LIMIT_KEY);
				}

				if (map.containsKey(CLOUD_WEEKLY_RETENTION_LIMIT_KEY))
				{
					weeklyRetentionLimit = (Integer) map.get(CLOUD_WEEKLY_RETENTION_LIMIT_KEY);
				}

				if (map.containsKey(CLOUD_MONTHLY_RETENTION_LIMIT_KEY))
				{
					monthlyRetentionLimit = (Integer) map.get(CLOUD_MONTHLY_RETENTION_LIMIT_KEY);
				}

				if (map.containsKey(CLOUD_YEARLY_RETENTION_LIMIT_KEY))
				{
					yearlyRetentionLimit = (Integer) map.get(CLOUD_YEARLY_RETENTION_LIMIT_KEY);
				}
			}
			else
			{
				if (map.containsKey(MINUTELY_RETENTION_LIMIT_KEY))
				{
					minutelyRetentionLimit = (Integer) map.get(MINUTELY_RETENTION_LIMIT_KEY);
				}

				if (map.containsKey(HOURLY_RETENTION_LIMIT_KEY))
				{
					hourlyRetentionLimit = (Integer) map.get(HOURLY_RETENTION_LIMIT_KEY);
				}

				if (map.containsKey(DAILY_RETENTION_LIMIT_KEY))
				{
					dailyRetentionLimit = (Integer) map.get(DAILY_RETENTION_LIMIT_KEY);
				}

				if (map.containsKey(WEEKLY_RETENTION_LIMIT_KEY))
				{
					weeklyRetentionLimit = (Integer) map.get(WEEKLY_RETENTION_LIMIT_KEY);
				}

				if (map.containsKey(MONTHLY_RETENTION_LIMIT_KEY))
				{
					monthlyRetentionLimit = (Integer) map.get(MONTHLY_RETENTION_LIMIT_KEY);
				}

				if (map.containsKey(YEARLY_RETENTION_LIMIT_KEY))
				{
					yearlyRetentionLimit = (Integer) map.get(YEARLY_RETENTION_LIMIT_KEY);
				}

				if (map.containsKey(CLOUD_HOURLY_RETENTION_LIMIT_KEY))
				{
					cloudHourlyRetentionLimit = (Integer) map.get(CLOUD_HOURLY_RETENTION_LIMIT_KEY);
				}

				if (map.containsKey(CLOUD_DAILY_RETENTION_LIMIT_KEY))
				{
					cloudDailyRetentionLimit = (Integer) map.get(CLOUD_DAILY_RETENTION_LIMIT_KEY);
				}

				if (map.containsKey(CLOUD_WEEKLY_RETENTION_LIMIT_KEY))
				{
					cloudWeeklyRetentionLimit = (Integer) map.get(CLOUD_WEEKLY_RETENTION_LIMIT_KEY);
				}

				if (map.containsKey(CLOUD_MONTHLY_RETENTION_LIMIT_KEY))
				{
					cloudMonthlyRetentionLimit = (Integer) map.get(CLOUD_MONTHLY_RETENTION_LIMIT_KEY);
				}

				if (map.containsKey(CLOUD_YEARLY_RETENTION_LIMIT_KEY))
				{
					cloudYearlyRetentionLimit = (Integer) map.get(CLOUD_YEARLY_RETENTION_LIMIT_KEY);
				}
			}

			// The clamping against the parent's backup schedule is skipped entirely for the Big
			// Sky cloud edition. It also needs a parent task that has a primary schedule with a
			// frequency type.
			if (!(CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_CLOUD_EDITION_CHECK)))
			{
				if (diskSafeTaskInstance.getParentId() != null)
				{
					TaskSchedule schedule = F.getPrimaryTaskSchedule(diskSafeTaskInstance.getParentId());

					if (schedule != null)
					{

						if (schedule.getFrequencyType() != null)
						{
							// Disable the retention periods shorter than the backup schedule's frequency
							switch (schedule.getFrequencyType())
							{
								case NOW:
								case YEARLY:
									// Zero is written here, not -1. Zero counts as set for
									// hasAnyValidSetting, while -1 stays the unlimited default.
									monthlyRetentionLimit = 0;
									cloudMonthlyRetentionLimit = 0;
								case MONTHLY:
									weeklyRetentionLimit = 0;
									cloudWeeklyRetentionLimit = 0;
								case WEEKLY:
									dailyRetentionLimit = 0;
									cloudDailyRetentionLimit = 0;
								case DAILY:
									hourlyRetentionLimit = 0;
									cloudHourlyRetentionLimit = 0;
								case HOURLY:
									// NOW falls through every case above but keeps its minutely
									// limit; only real schedules of HOURLY or longer clear it.
									// There is no cloud minutely field to clear.
									if (!FrequencyType.NOW.equals(schedule.getFrequencyType()))
									{
										minutelyRetentionLimit = 0;
									}
									break;
								default:
									break;
							}
						}
					}
				}
			}
		}
		else
		{
			// doArchivePointDeletions subtracts this value, so non-complex tasks depend on the
			// ARCHIVE_LIMIT_KEY entry being present.
			archivePointLimit = (Integer) map.get(ARCHIVE_LIMIT_KEY);
		}

		replicateDiskSafe = (Boolean) map.get(REPLICATE_DISK_SAFE);

		// A missing key means no replication, so later checks can unbox the flag.
		if (replicateDiskSafe == null)
		{
			replicateDiskSafe = false;
		}

		contextMap.put(REPLICATE_DISK_SAFE, replicateDiskSafe);

		archiveStats = new ArchivePointStats(ctx);
		archiveStats.setArchiveType(archiveType);
		// One creation is assumed for the latest-point mode; the complex path replaces this with
		// the real count before creating anything.
		archiveStats.setArchivePointsScheduledCreations(1);
		contextMap.put(ARCHIVE_STATS_KEY, archiveStats);

		setContextData(contextMap);
	}

	/**
	 * Archives the recovery points of the current DiskSafePointer and fires a policy update for the parent task.
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void run() throws InterruptedException
	{
		try
		{

			setUp();
			archiveRecoveryPoints();
			// The instance is looked up by this task's own id, and the policy update goes to its
			// parent. Nothing fires when the instance is not found.
			TaskInstance parent = TaskFacade.make().getTaskInstanceById(ctx.getId());

			if (parent != null)
			{
				EventFacade.make().firePolicyUpdated(parent.getParentId());
			}
		}
		catch (TaskException e)
		{
			assureAlertErrorWithException(e, "Alerts.Main.failed-to-archive-recovery-points-alert", "Errors.Main.errors-encountered-during-archiving");
		}
	}

	/**
	 * Checks the value of #replicateDiskSafe and the state of this task to see if we should replicate the disk safe. If
	 * so, performs replication to remote or local; no action is performed if the latter conditions are not met.
	 * 
	 * @param uuid
	 *            the uuid
	 * @param recoveryPointId
	 *            the recovery point id
	 */
	protected void doReplicateDiskSafe(String uuid, Long recoveryPointId)
	{
		// Replication runs only after the archiving step has set FINISHED, so callers must set the
		// state before calling this. An ERROR outcome skips replication.
		if (TaskState.FINISHED.equals(ctx.getState()))
		{
			if (replicateDiskSafe)
			{
				switch (replicationType)
				{
					case LOCAL:
						doLocalReplicateDiskSafe(volume, diskSafePointer, uuid, recoveryPointId);
						break;
					case REMOTE:
						doRemoteReplicateDiskSafe(diskSafePointer, recoveryPointId);
						break;
					case NONE:
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Performs the actual disk safe replication operation to a remote server, using DiskSafeFacade to run the
	 * replication.
	 * 
	 * @param diskSafe
	 *            the disk safe
	 * @param recoveryPointId
	 *            the recovery point id
	 */
	protected void doRemoteReplicateDiskSafe(DiskSafePointer diskSafe, Long recoveryPointId)
	{
		final CDPServerFacade serverFacade = CDPServerFacade.make();

		// Remote replication is done only when the edition is neither Big Sky cloud nor local.
		// Otherwise nothing happens and no alert is raised.
		if (serverFacade.hasFeatureAccess(CDPFeatureCheck.IS_NOT_BIG_SKY_CLOUD_EDITION_CHECK) && serverFacade.hasFeatureAccess(CDPFeatureCheck.IS_NOT_LOCAL_EDITION_CHECK))
		{
			try
			{
				DiskSafeFacade.make().replicateToRemote(diskSafe.getId(), recoveryPointId, ctx.getExecutedBy());
			}
			catch (DiskSafeException e)
			{
				assureAlertErrorWithException(e, "Messages.UI.failed-to-replicate-disk-safe", "Errors.Main.errors-encountered-during-replication");
			}
		}
	}

	/**
	 * Performs the actual disk safe replication operation to a local file system folder, using DiskSafeFacade to run the
	 * replication.
	 * 
	 * @param volume
	 *            the volume
	 * @param diskSafe
	 *            the disk safe
	 * @param uuid
	 *            the uuid
	 * @param recoveryPointId
	 *            the recovery point id
	 */
	protected void doLocalReplicateDiskSafe(com.dalralin.backup.server.om.pojo.Volume volume, DiskSafePointer diskSafe, String uuid, Long recoveryPointId)
	{
		// The volume's replication path wins over the disk safe's. A null or blank path skips
		// replication without an alert.
		String folder = volume == null ? diskSafe.getReplicationPath() : volume.getReplicationPath();

		if (folder == null || folder.trim().isEmpty())
		{
			return;
		}

		final TaskFacade taskFacade = TaskFacade.make();
		Map checkJobMap = taskFacade.buildAfterReplicationMap(diskSafe);

		try
		{
			// Each disk safe replicates into a subfolder named by its uuid under the configured
			// folder.
			final File path = new File(folder, uuid);
			final String location = path.getCanonicalPath();

			DiskSafeFacade.make().replicate(diskSafe.getId(), recoveryPointId, location, checkJobMap, ctx.getExecutedBy());
		}
		catch (IOException e)
		{
			assureAlertErrorWithException(e, "Messages.UI.failed-to-replicate-disk-safe", "Errors.Main.errors-encountered-during-replication");
		}
		catch (DiskSafeException e)
		{
			assureAlertErrorWithException(e, "Messages.UI.failed-to-replicate-disk-safe", "Errors.Main.errors-encountered-during-replication");
		}
		catch (PersistenceException e)
		{
			assureAlertErrorWithException(e, "Messages.UI.failed-to-replicate-disk-safe", "Errors.Main.errors-encountered-during-replication");
		}
		catch (com.dalralin.backup.server.facade.TaskException e)
		{
			assureAlertErrorWithException(e, "Messages.UI.failed-to-replicate-disk-safe", "Errors.Main.errors-encountered-during-replication");
		}
	}

	/**
	 * Delete excess archive points.
	 *
	 * @param dsmd
	 *            the dsmd
	 * @param archivePoints
	 *            the archive points
	 * @throws InterruptedException
	 *             the interrupted exception
	 */
	protected void doArchivePointDeletions(final DiskSafeMetaData dsmd, final List<ArchivePoint> archivePoints) throws InterruptedException
	{
		// Example: 7 archive points with a limit of 5 gives 2 deletions, and 5 with a limit of 5
		// gives none. A limit of 0 deletes every point.
		Integer deletions = (archivePoints.size() - archivePointLimit);
		if (deletions <= 0)
		{
			info("Messages.Main.no-deletions-required", archivePoints.size(), archivePointLimit);
			return;
		}
		info("Messages.Main.deleting-archive-points-keeping", deletions, archivePointLimit);
		archiveStats.setArchivePointsScheduledDeletions(deletions);

		// The deleted points are the first entries in list order, so the order of the list passed
		// in decides which points survive.
		for (ArchivePoint ap : archivePoints.subList(0, deletions))
		{
			deleteArchivePoint(dsmd, ap);
			archiveStats.setArchivePointsDeleted(archiveStats.getArchivePointsDeleted() + 1);
		}

		info("Messages.Main.deletions-complete");
	}

	protected void archiveRecoveryPoints() throws InterruptedException
	{
		if (ArchivePoint.ArchiveType.COMPLEX.equals(archiveType))
		{
			updateComplexArchivePoints();
		}
		else
		{
			archiveLatestRecoveryPoint();
		}
	}

	/**
	 * Perform all necessary logic to update ArchivePoints for the DiskSafe pointed at by #diskSafePointer.
	 */
	protected void updateComplexArchivePoints() throws InterruptedException
	{
		checkInterrupt();
		List<RecoveryPoint> allRecoveryPoints = new ArrayList<RecoveryPoint>();
		List<ArchivePoint> allArchivePoints = new ArrayList<ArchivePoint>();

		// Returns before the try, so returnDiskSafe in the finally runs only for a disk safe that
		// was actually opened.
		if (!openDiskSafe())
		{
			return;
		}

		try
		{
			checkInterrupt();
			allRecoveryPoints.addAll(dsmd.getAvailableRecoveryPointsForFileRestore());

			if (debug.isTraceEnabled())
			{
				for (RecoveryPoint rp : allRecoveryPoints)
				{
					debug.trace("ArchiveTask: updateComplexArchivePoints: Available recovery point: #" + rp.getId() + " (" + rp.getCreatedOnTimestamp() + ")");
				}
			}

			debug.debug("ArchiveTask: Retaining ---");
			debug.debug("ArchiveTask: Mintuely: " + minutelyRetentionLimit);
			debug.debug("ArchiveTask: Hourly: " + hourlyRetentionLimit);
			debug.debug("ArchiveTask: Daily: " + dailyRetentionLimit);
			debug.debug("ArchiveTask: Weekly: " + weeklyRetentionLimit);
			debug.debug("ArchiveTask: Monthly: " + monthlyRetentionLimit);
			debug.debug("ArchiveTask: Yearly: " + yearlyRetentionLimit);

			Set<RecoveryPoint> archivableRecoveryPoints = new HashSet<RecoveryPoint>();
			// A set, because a recovery point kept by more than one period must count once.
			archivableRecoveryPoints.addAll(ArchiveUtil.getArchivedRecoveryPoints(allRecoveryPoints, minutelyRetentionLimit, hourlyRetentionLimit, dailyRetentionLimit, weeklyRetentionLimit, monthlyRetentionLimit, yearlyRetentionLimit));

			// Create ArchivePoints for the ones that need them
			allArchivePoints.addAll(dsmd.getArchivePoints(ArchivePoint.ArchiveState.ACTIVE));

			if (debug.isTraceEnabled())
			{
				for (ArchivePoint ap : allArchivePoints)
				{
					RecoveryPoint rp = ap.getRecoveryPoint();

					if (rp != null)
					{
						debug.trace("ArchiveTask: updateComplexArchivePoints: Existing archive point for recovery point: #" + rp.getId() + "(" + rp.getCreatedOnTimestamp() + ")");
					}
				}
			}

			// Compared against the ACTIVE archive points read before any creation. Points created
			// below are not in this list and so cannot be picked for deletion in the same run.
			List<RecoveryPoint> recoveryPointsThatNeedArchivePoints = ArchiveUtil.getRecoveryPointsThatNeedArchivePoints(allArchivePoints, archivableRecoveryPoints);

			archiveStats.setArchivePointsScheduledCreations(recoveryPointsThatNeedArchivePoints.size());
			// Saved before the loops so the scheduled counts are stored before the per-point work
			// begins.
			saveTaskExecutionContext();

			for (RecoveryPoint rp : recoveryPointsThatNeedArchivePoints)
			{
				createArchivePoint(dsmd, rp, ArchivePoint.ArchiveType.COMPLEX);
				archiveStats.setArchivePointsCreated(archiveStats.getArchivePointsCreated() + 1);
			}

			List<ArchivePoint> archivePointsToDelete = ArchiveUtil.getArchivePointsToDelete(allArchivePoints, archivableRecoveryPoints);
			archiveStats.setArchivePointsScheduledDeletions(archivePointsToDelete.size());
			saveTaskExecutionContext();

			for (ArchivePoint ap : archivePointsToDelete)
			{
				deleteArchivePoint(dsmd, ap);
				archiveStats.setArchivePointsDeleted(archiveStats.getArchivePointsDeleted() + 1);
			}

			// Must precede doReplicateDiskSafe, which does nothing unless the state is FINISHED.
			ctx.setState(TaskState.FINISHED);
			RecoveryPoint latestRecoverPoint = null;

			if (Volume.ReplicationType.LOCAL.equals(replicationType))
			{
				// Local replication copies the newest recovery point no matter what the retention
				// rules kept.
				latestRecoverPoint = dsmd.getLatestRecoveryPoint();
			}
			else if (Volume.ReplicationType.REMOTE.equals(replicationType))
			{
				// Remote replication chooses its point using the cloud limits, with -1 (unlimited)
				// for minutes since there is no cloud minutely limit. A null result means nothing
				// is replicated.
				latestRecoverPoint = ArchiveUtil.getRecoveryPointToReplicate(allRecoveryPoints, -1, cloudHourlyRetentionLimit, cloudDailyRetentionLimit, cloudWeeklyRetentionLimit, cloudMonthlyRetentionLimit, cloudYearlyRetentionLimit);

				if (latestRecoverPoint == null)
				{
					debug.trace("ArchiveTask: updateComplexArchivePoints: No recovery points are eligible for replication.");
				}
			}

			if (latestRecoverPoint != null)
			{
				debug.trace("ArchiveTask: updateComplexArchivePoints: Scheduling replication of recovery point #" + latestRecoverPoint.getId());
				doReplicateDiskSafe(dsmd.getUuid(), latestRecoverPoint.getId());
			}
		}
		catch (MetaDataException e)
		{
			assureAlertErrorWithException(e, "Alerts.Main.failed-to-archive-recovery-points-alert", "Errors.Main.errors-encountered-during-archiving");
		}
		finally
		{
			returnDiskSafe();
			setRunningStatus("Messages.Main.archiving-complete");
			saveTaskExecutionContext();
		}
	}

	/**
	 * Archive latest recovery point.
	 * 
	 * @throws InterruptedException
	 *             the interrupted exception
	 */
	protected void archiveLatestRecoveryPoint() throws InterruptedException
	{
		checkInterrupt();

		setRunningStatusAndLogInfo("Messages.Main.archiving-recovery-point", archiveStats.getArchivePointsScheduledCreations(), (archiveStats.getArchivePointsScheduledCreations() == 1) ? "" : "s", diskSafePointer.getDescription());

		if (!openDiskSafe())
		{
			return;
		}

		try
		{
			checkInterrupt();
			RecoveryPoint recoveryPoint = dsmd.getLatestRecoveryPoint();

			// With no recovery points the task ends in ERROR without archiving or replicating; the
			// finally block still returns the disk safe.
			if (recoveryPoint == null)
			{
				warn("Errors.Main.no-recovery-points-found");
				ctx.setState(TaskState.ERROR);
				return;
			}
			else
			{
				checkInterrupt();

				List<ArchivePoint> archive = dsmd.getArchivePoints(archiveType);
				ArchivePoint archivePoint = null;

				for (ArchivePoint temp : archive)
				{
					// Reuses an existing archive point of this type for the latest recovery point,
					// so running twice without a new backup creates no duplicate.
					if (temp.getRecoveryPointID().equals(recoveryPoint.getId()))
					{
						archivePoint = temp;
						break;
					}
				}

				if (archivePoint == null)
				{
					archivePoint = createArchivePoint(dsmd, recoveryPoint, archiveType);

					// A null result is turned into a MetaDataException so it ends in the same
					// alert and ERROR state as other metadata failures.
					if (archivePoint == null)
					{
						throw new MetaDataException("Errors.Main.failed-to-create-archive-point");
					}
					// The new point is added so it counts toward the limit when deletions are
					// worked out.
					archive.add(archivePoint);
				}
				else
				{
					this.createArchivePointAction(ctx, archivePoint, ArchivePointActionState.UNCHANGED);
					info("Messages.Main.archive-point-unchanged", archiveType.toString(), recoveryPoint.getId());
				}

				// Set to 1 even when the point was unchanged.
				archiveStats.setArchivePointsCreated(1);
				doArchivePointDeletions(dsmd, archive);

				// When deletions were scheduled, every one must have been counted as done.
				// Otherwise the task ends in ERROR and replication is skipped.
				if (archiveStats.getArchivePointsScheduledDeletions() != 0)
				{
					if (!archiveStats.getArchivePointsDeleted().equals(archiveStats.getArchivePointsScheduledDeletions()))
					{
						ctx.setState(TaskState.ERROR);
						return;
					}
				}
				ctx.setState(TaskState.FINISHED);
				doReplicateDiskSafe(dsmd.getUuid(), dsmd.getLatestRecoveryPointID());
			}
		}
		catch (MetaDataException e)
		{
			assureAlertErrorWithException(e, "Alerts.Main.failed-to-archive-recovery-points-alert", "Errors.Main.errors-encountered-during-archiving");
			ctx.setState(TaskState.ERROR);
		}
		finally
		{
			returnDiskSafe();
			setRunningStatus("Messages.Main.archiving-complete");
			saveTaskExecutionContext();
		}
	}

}
