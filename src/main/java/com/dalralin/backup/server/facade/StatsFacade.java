/*
 * Gathers dashboard statistics for a backup server from three sources: native SQL counts over the
 * agent and task-execution-context tables, the live task scheduler, and operating-system readings
 * taken through Sigar and the JVM management bean. Each widget getter without an EntityManager
 * argument opens a PersistenceContext, delegates to its EntityManager overload, marks the context
 * finished on success and closes it in a finally block. Results come back as small Serializable
 * holder classes nested here. getDiskIOStats keeps no state between calls: the caller must pass
 * back the previous list and timestamps so cumulative byte counters can be turned into per-second
 * rates.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.facade.PersistenceContext;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.BareMetalRestoreTask;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.task.FileRestoreTask;
import com.dalralin.backup.server.task.IRunningTaskStats;
import com.dalralin.backup.server.task.RemoteReplicationSendTask;
import com.dalralin.backup.server.task.RemoteReplicationSendTaskStats;
import com.dalralin.common.agent.AgentType;
import com.sun.management.OperatingSystemMXBean;

import java.io.Serializable;
import java.lang.management.ManagementFactory;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.Query;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hyperic.sigar.DiskUsage;
import org.hyperic.sigar.FileSystem;
import org.hyperic.sigar.Mem;
import org.hyperic.sigar.Sigar;
import org.hyperic.sigar.SigarException;

public class StatsFacade {
	private static final Logger			logger									= LoggerFactory.getLogger(StatsFacade.class);

	/**
	 * Agent ids are stored as two numeric columns, the most and least significant halves of the
	 * UUID, read back as a pair.
	 */
	private static final String			SELECT_AGENT_IDS_QUERY					= "SELECT AGENTIDMOST,AGENTIDLEAST FROM R1DERBYUSER.AGENT";
	/**
	 * Parameters are 1 = least bits, 2 = most bits and 3 = task class name, matching the order
	 * callers bind them; the join links task instances to the agent through both halves of the
	 * instance id.
	 */
	private static final String			SELECT_POLICY_ID_FOR_AGENT_QUERY		= "SELECT R1DERBYUSER.TASKINSTANCE.TASKINSTANCEIDMOST,R1DERBYUSER.TASKINSTANCE.TASKINSTANCEIDLEAST "
																						+ "FROM R1DERBYUSER.TASKINSTANCE,R1DERBYUSER.AGENTTASKINSTANCE "
																						+ "WHERE R1DERBYUSER.TASKINSTANCE.TASKINSTANCEIDMOST = R1DERBYUSER.AGENTTASKINSTANCE.TASKINSTANCEIDMOST AND "
																						+ "R1DERBYUSER.TASKINSTANCE.TASKINSTANCEIDLEAST = R1DERBYUSER.AGENTTASKINSTANCE.TASKINSTANCEIDLEAST AND "
																						+ "R1DERBYUSER.AGENTTASKINSTANCE.AGENTIDLEAST = ? AND "
																						+ "R1DERBYUSER.AGENTTASKINSTANCE.AGENTIDMOST = ? AND "
																						+ "R1DERBYUSER.TASKINSTANCE.TASKCLASS = ?";

	private static final String			SELECT_CONTEXT_COUNT_FOR_TASK_CLASS		= "SELECT COUNT(TASKCLASS) FROM R1DERBYUSER.TASKEXECUTIONCONTEXT WHERE TASKCLASS = ?";
	/**
	 * Counts contexts of a class that completed after the bound timestamp; rows in the DUPLICATE
	 * state are left out by comparing STATE with that enum's ordinal, built into the SQL text when
	 * the class loads. Reordering TaskState constants changes the stored ordinals this relies on.
	 */
	private static final String			SELECT_CONTEXT_COUNT_FOR_TASK_CLASS_AND_GREATER_THAN_TIMESTAMP = "SELECT COUNT(TASKCLASS) FROM R1DERBYUSER.TASKEXECUTIONCONTEXT WHERE "
																						+ "TASKCLASS = ? AND "
																						+ "COMPLETIONTIME > ? AND "
																						+ "STATE "
																						+ QueryComparisonOperator.NOT_EQUAL.getQueryText()
																						+ " " + TaskState.DUPLICATE.ordinal();

	/**
	 * Averages the seconds between execution and completion for contexts of one class in one
	 * state; rows missing either time are excluded, and with no matching rows AVG yields SQL NULL.
	 */
	private static final String			SELECT_AVERAGE_BACKUP_TIME				= "SELECT AVG(diff)"
																						+ "FROM (SELECT {fn TIMESTAMPDIFF(SQL_TSI_SECOND, EXECUTIONTIME,COMPLETIONTIME)} AS diff "
																						+ "FROM R1DERBYUSER.TASKEXECUTIONCONTEXT "
																						+ "WHERE TASKCLASS = ? AND COMPLETIONTIME IS NOT NULL AND EXECUTIONTIME IS NOT NULL AND STATE = ?) DiffTable";
	/**
	 * Parameter 1 is the task class name, parameter 2 a TaskState ordinal.
	 */
	private static final String			SELECT_ACTIVE_RESTORE_COUNT				= "SELECT COUNT(TASKCLASS)  FROM R1DERBYUSER.TASKEXECUTIONCONTEXT WHERE TASKCLASS = ? AND STATE = ?";
	/**
	 * The single parameter is an AgentType ordinal.
	 */
	private static final String			SELECT_AGENT_TYPE_COUNT					= "SELECT COUNT(AGENTTYPE)  FROM R1DERBYUSER.AGENT WHERE AGENTTYPE = ?";

	/**
	 * Restore classes summed for the active restore count; Arrays.asList gives a fixed-size list,
	 * so add or remove throws.
	 */
	public static final List<Class<?>>	ACTIVE_RESTORE_CLASSES					= Arrays.asList(BareMetalRestoreTask.class, FileRestoreTask.class);

	/**
	 * Holds the total agent count and how many agents have no data protection policy task, with
	 * value-based equality over both counts.
	 */
	public static class ServersWidgetStats implements Serializable {
		static final long	serialVersionUID	= 1L;

		private int			serverCount			= 0;
		private int			noBackupsCount		= 0;

		/**
		 * Called by the public constructors so they start from zero counts.
		 */
		@SuppressWarnings("unused")
		private ServersWidgetStats() {
		}

		/**
		 * Copy constructor; a null source leaves both counts at zero.
		 */
		public ServersWidgetStats(ServersWidgetStats inst) {
			this();
			if (inst == null) {
				return;
			}
			serverCount = inst.serverCount;
			noBackupsCount = inst.noBackupsCount;
		}

		public ServersWidgetStats(int serverCount, int noBackups) {
			this();
			this.serverCount = serverCount;
			this.noBackupsCount = noBackups;
		}

		public int getServerCount() {
			return serverCount;
		}

		public int getNoBackupsCount() {
			return noBackupsCount;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (obj == this) {
				return true;
			}
			if (!(obj instanceof ServersWidgetStats)) {
				return false;
			}

			ServersWidgetStats rhs = (ServersWidgetStats) obj;
			// Equality and hashCode use the same two fields, so equal instances hash alike.
			return new EqualsBuilder().append(serverCount, rhs.serverCount).append(noBackupsCount, rhs.noBackupsCount).isEquals();
		}

		@Override
		public int hashCode() {
			return new HashCodeBuilder(17, 37).append(serverCount).append(noBackupsCount).toHashCode();
		}
	}

	/**
	 * Holds total file and bare-metal restore context counts plus the count of restores currently
	 * running.
	 */
	public static class RestoresWidgetStats implements Serializable {
		static final long	serialVersionUID		= 1L;

		private int			fileRestoreCount		= 0;
		private int			activeRestoreCount		= 0;
		private int			bareMetalRestoreCount	= 0;

		@SuppressWarnings("unused")
		private RestoresWidgetStats() {

		}

		/**
		 * A null source leaves all three counts at zero.
		 */
		public RestoresWidgetStats(RestoresWidgetStats inst) {
			this();
			if (inst == null) {
				return;
			}
			fileRestoreCount = inst.fileRestoreCount;
			activeRestoreCount = inst.activeRestoreCount;
			bareMetalRestoreCount = inst.bareMetalRestoreCount;
		}

		/**
		 * Arguments are file, active, bare-metal in that order, which differs from the order
		 * getRestoreWidgetStats queries them.
		 */
		public RestoresWidgetStats(int fileRestoreCount2, int activeRestoreCount2, int bareMetalRestoreCount2) {
			this();
			this.fileRestoreCount = fileRestoreCount2;
			this.activeRestoreCount = activeRestoreCount2;
			this.bareMetalRestoreCount = bareMetalRestoreCount2;
		}

		public int getFileRestoreCount() {
			return fileRestoreCount;
		}

		public int getActiveRestoreCount() {
			return activeRestoreCount;
		}

		public int getBareMetalRestoreCount() {
			return bareMetalRestoreCount;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (obj == this) {
				return true;
			}
			if (!(obj instanceof RestoresWidgetStats)) {
				return false;
			}

			RestoresWidgetStats rhs = (RestoresWidgetStats) obj;
			return new EqualsBuilder().append(fileRestoreCount, rhs.fileRestoreCount).append(bareMetalRestoreCount, rhs.bareMetalRestoreCount)
					.append(activeRestoreCount, rhs.activeRestoreCount).isEquals();
		}

		@Override
		public int hashCode() {
			return new HashCodeBuilder(17, 37).append(fileRestoreCount).append(bareMetalRestoreCount).append(activeRestoreCount).toHashCode();
		}
	}

	/**
	 * Per-mount disk I/O reading; hasErrors starts true and is cleared only when every Sigar read
	 * for the entry succeeded. The raw counters are cumulative totals that the next getDiskIOStats
	 * call subtracts from to derive per-second rates.
	 */
	public static class DiskIOStats implements Serializable {
		static final long	serialVersionUID	= 1L;
		boolean				hasErrors			= true;
		String				deviceName			= "";
		double				diskQue				= 0.0;
		double				diskServiceTime		= 0.0;
		long				bytesReadPerSec		= 0;
		long				byteswrittenPerSec	= 0;

		long				numberOfReads		= 0;
		long				numberOfWrites		= 0;

		long				rawbytesRead		= 0;
		long				rawbyteswritten		= 0;

		public DiskIOStats() {
		}

		public DiskIOStats(int bytesReadPerSec, int byteswrittenPerSec) {
			this();
			this.bytesReadPerSec = bytesReadPerSec;
			this.byteswrittenPerSec = byteswrittenPerSec;
		}

		/**
		 * @return the bytesReadPerSec
		 */
		public long getBytesReadPerSec() {
			return bytesReadPerSec;
		}

		/**
		 * @param bytesReadPerSec
		 *            the bytesReadPerSec to set
		 */
		public void setBytesReadPerSec(long bytesReadPerSec) {
			this.bytesReadPerSec = bytesReadPerSec;
		}

		/**
		 * @return the byteswrittenPerSec
		 */
		public long getByteswrittenPerSec() {
			return byteswrittenPerSec;
		}

		/**
		 * @param byteswrittenPerSec
		 *            the byteswrittenPerSec to set
		 */
		public void setByteswrittenPerSec(long byteswrittenPerSec) {
			this.byteswrittenPerSec = byteswrittenPerSec;
		}

		/**
		 * @return the deviceName
		 */
		public String getDeviceName() {
			return deviceName;
		}

		/**
		 * @param deviceName
		 *            the deviceName to set
		 */
		public void setDeviceName(String deviceName) {
			this.deviceName = deviceName;
		}

		/**
		 * @return the diskQue
		 */
		public double getDiskQue() {
			return diskQue;
		}

		/**
		 * @param diskQue
		 *            the diskQue to set
		 */
		public void setDiskQue(double diskQue) {
			this.diskQue = diskQue;
		}

		/**
		 * @return the diskServiceTime
		 */
		public double getDiskServiceTime() {
			return diskServiceTime;
		}

		/**
		 * @param diskServiceTime
		 *            the diskServiceTime to set
		 */
		public void setDiskServiceTime(double diskServiceTime) {
			this.diskServiceTime = diskServiceTime;
		}

		/**
		 * @return the rawbytesRead
		 */
		public long getRawbytesRead() {
			return rawbytesRead;
		}

		/**
		 * @param rawbytesRead
		 *            the rawbytesRead to set
		 */
		public void setRawbytesRead(long rawbytesRead) {
			this.rawbytesRead = rawbytesRead;
		}

		/**
		 * @return the rawbyteswritten
		 */
		public long getRawbyteswritten() {
			return rawbyteswritten;
		}

		/**
		 * @param rawbyteswritten
		 *            the rawbyteswritten to set
		 */
		public void setRawbyteswritten(long rawbyteswritten) {
			this.rawbyteswritten = rawbyteswritten;
		}

		/**
		 * @return the numberOfReads
		 */
		public long getNumberOfReads() {
			return numberOfReads;
		}

		/**
		 * @param numberOfReads
		 *            the numberOfReads to set
		 */
		public void setNumberOfReads(long numberOfReads) {
			this.numberOfReads = numberOfReads;
		}

		/**
		 * @return the numberOfWrites
		 */
		public long getNumberOfWrites() {
			return numberOfWrites;
		}

		/**
		 * @param numberOfWrites
		 *            the numberOfWrites to set
		 */
		public void setNumberOfWrites(long numberOfWrites) {
			this.numberOfWrites = numberOfWrites;
		}

		/**
		 * @return the hasErrors
		 */
		public boolean isHasErrors() {
			return hasErrors;
		}

		/**
		 * @param hasErrors
		 *            the hasErrors to set
		 */
		public void setHasErrors(boolean hasErrors) {
			this.hasErrors = hasErrors;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (obj == this) {
				return true;
			}
			if (!(obj instanceof DiskIOStats)) {
				return false;
			}
			DiskIOStats rhs = (DiskIOStats) obj;
			// Identity is the device name alone, which lets getDiskIOStats find the previous
			// call's entry for the same mount with contains and indexOf.
			return new EqualsBuilder().append(this.deviceName, rhs.deviceName).isEquals();
		}
	}

	/**
	 * Carries average backup duration in milliseconds, the 24-hour backup count and a snapshot of
	 * running-task network figures.
	 */
	public static class PerformanceWidgetStats implements Serializable {
		static final long		serialVersionUID		= 1L;

		private long			averageBackupTime		= 0;
		private long			backupsInLast24Hours	= 0;
		private RunningTaskStatsInfo	runningTaskStats= new RunningTaskStatsInfo();

		public PerformanceWidgetStats() {
		}

		public PerformanceWidgetStats(long averageBackupTime, long backupsInLast24Hours, RunningTaskStatsInfo runningTaskStats, double uploadSpeed) {
			this();
			this.averageBackupTime = averageBackupTime;
			this.backupsInLast24Hours = backupsInLast24Hours;
			this.runningTaskStats = runningTaskStats;
		}

		public long getAverageBackupTime() {
			return averageBackupTime;
		}

		public long getBackupsInLast24Hours() {
			return backupsInLast24Hours;
		}

		public RunningTaskStatsInfo getRunningTaskStats() {
			return runningTaskStats;
		}

		
		@Override
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (obj == this) {
				return true;
			}
			if (!(obj instanceof PerformanceWidgetStats)) {
				return false;
			}
			PerformanceWidgetStats rhs = (PerformanceWidgetStats) obj;
			// Compares only the two numeric fields; runningTaskStats does not take part.
			return new EqualsBuilder().append(this.averageBackupTime, rhs.averageBackupTime)
					.append(this.backupsInLast24Hours, rhs.backupsInLast24Hours).isEquals();
		}
	}

	/**
	 * Counts of physical and virtual agents; no equals is defined, so comparison is by identity.
	 */
	public static class CurrentLicensesWidgetStats implements Serializable {
		static final long	serialVersionUID	= 1L;

		private int			physicalServerCount	= 0;
		private int			virtualServerCount	= 0;

		@SuppressWarnings("unused")
		private CurrentLicensesWidgetStats() {

		}

		public CurrentLicensesWidgetStats(CurrentLicensesWidgetStats inst) {
			this();
			if (inst == null) {
				return;
			}
			physicalServerCount = inst.physicalServerCount;
			virtualServerCount = inst.virtualServerCount;
		}

		public CurrentLicensesWidgetStats(int physicalServerCount, int virtualServerCount) {
			this();
			this.physicalServerCount = physicalServerCount;
			this.virtualServerCount = virtualServerCount;
		}

		public int getPhysicalServerCount() {
			return physicalServerCount;
		}

		public int getVirtualServerCount() {
			return virtualServerCount;
		}
	}

	/**
	 * Host CPU and memory snapshot filled by getCPUAndMemoryStat; hasErrors stays true unless that
	 * method runs to its end.
	 */
	public static class CPUAndMemoryInfo implements Serializable {
		boolean	hasErrors				= true;
		String	usageString				= "";
		double	cpuUsage;
		double	systemLoadAverage;
		long	memoryTotal;
		long	memoryFree;
		long	memoryActualFree;
		long	memoryActualUsed;
		long	freeSwapSize;

		public String getUsageString() {
			return usageString;
		}

		public void setUsageString(String usageString) {
			this.usageString = usageString;
		}

		public double getSystemLoadAverage() {
			return systemLoadAverage;
		}

		public void setSystemLoadAverage(double systemLoadAverage) {
			this.systemLoadAverage = systemLoadAverage;
		}

		public double getCpuUsage() {
			return cpuUsage;
		}

		public void setCpuUsage(double cpuUsage) {
			this.cpuUsage = cpuUsage;
		}

		public long getMemoryTotal() {
			return memoryTotal;
		}

		public void setMemoryTotal(long memoryTotal) {
			this.memoryTotal = memoryTotal;
		}

		public long getMemoryFree() {
			return memoryFree;
		}

		public void setMemoryFree(long memoryFree) {
			this.memoryFree = memoryFree;
		}

		public long getMemoryActualFree() {
			return memoryActualFree;
		}

		public void setMemoryActualFree(long memoryActualFree) {
			this.memoryActualFree = memoryActualFree;
		}

		public long getMemoryActualUsed() {
			return memoryActualUsed;
		}

		public void setMemoryActualUsed(long memoryActualUsed) {
			this.memoryActualUsed = memoryActualUsed;
		}

		public long getFreeSwapSize() {
			return freeSwapSize;
		}

		public void setFreeSwapSize(long freeSwapSize) {
			this.freeSwapSize = freeSwapSize;
		}

		public boolean isHasErrors() {
			return hasErrors;
		}

		public void setHasErrors(boolean hasErrors) {
			this.hasErrors = hasErrors;
		}

	}

	/**
	 * Loads every agent id, then for each runs the policy query bound to DataProtectionPolicyTask
	 * to decide whether the agent has one. The server count in the result is the number of
	 * distinct ids.
	 */
	public static ServersWidgetStats getServerWidgetStats() {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();

			Query agentIdQuery = em.createNativeQuery(SELECT_AGENT_IDS_QUERY);

			// A set, so duplicate rows collapse to one agent.
			Set<UUID> agentIds = new HashSet<UUID>();
			List<Object[]> agentIdResults = agentIdQuery.getResultList();
			for (Object[] agentIdRow : agentIdResults) {
				// The native query is expected to return these columns as BigInteger; longValue
				// keeps the low 64 bits.
				long most = ((BigInteger) agentIdRow[0]).longValue();
				long least = ((BigInteger) agentIdRow[1]).longValue();
				agentIds.add(new UUID(most, least));
			}

			Query policyIdQuery = em.createNativeQuery(SELECT_POLICY_ID_FOR_AGENT_QUERY);
			// The class name is bound once; only the id halves change per agent.
			policyIdQuery.setParameter(3, DataProtectionPolicyTask.class.getName());
			int noBackupsCount = 0;
			for (UUID agentId : agentIds) {
				policyIdQuery.setParameter(1, agentId.getLeastSignificantBits());
				policyIdQuery.setParameter(2, agentId.getMostSignificantBits());
				try {
					// Exactly one row means the agent has a policy and is not counted.
					policyIdQuery.getSingleResult();
				} catch (NoResultException e) {
					// No row means the agent has no policy, e.g. 5 agents of which 2 return
					// nothing give ServersWidgetStats(5, 2).
					noBackupsCount++;
				} catch (NonUniqueResultException e) {
					// More than one policy still means the agent is covered.
					continue;
				}
			}
			ServersWidgetStats ret = new ServersWidgetStats(agentIds.size(), noBackupsCount);
			// Called only on the success path; the finally close runs either way, including when a
			// query throws.
			pc.finished();
			return ret;
		} finally {
			pc.close();
		}
	}

	/**
	 * Lazily created shared instance, guarded by the class lock that make holds.
	 */
	private static StatsFacade	instance	= null;

	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized StatsFacade make() {
		try {

			if (instance == null) {
				instance = new StatsFacade();
			}
		} catch (NoResultException e) {
			throw e;
		}
		return instance;
	}

	public final RestoresWidgetStats getRestoreWidgetStats() {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			// Delegates so callers already holding an EntityManager can use the overload without
			// opening a new context.
			RestoresWidgetStats ret = getRestoreWidgetStats(pc.getEm());
			pc.finished();
			return ret;
		} finally {
			pc.close();
		}
	}

	public final RestoresWidgetStats getRestoreWidgetStats(EntityManager em) {
		// One query object serves both class counts by rebinding parameter 1; these counts include
		// contexts in every state.
		Query fileRestoreCountQuery = em.createNativeQuery(SELECT_CONTEXT_COUNT_FOR_TASK_CLASS);
		fileRestoreCountQuery.setParameter(1, FileRestoreTask.class.getName());
		Integer fileRestoreCount = ((Number) fileRestoreCountQuery.getSingleResult()).intValue();

		fileRestoreCountQuery.setParameter(1, BareMetalRestoreTask.class.getName());
		Integer bareMetalRestoreCount = ((Number) fileRestoreCountQuery.getSingleResult()).intValue();

		Query activeRestoreCountQuery = em.createNativeQuery(SELECT_ACTIVE_RESTORE_COUNT);
		// State is bound once to RUNNING; the loop rebinds only the class name.
		activeRestoreCountQuery.setParameter(2, TaskState.RUNNING.ordinal());
		Integer activeRestoreCount = 0;
		for (Class<?> taskClass : ACTIVE_RESTORE_CLASSES) {
			activeRestoreCountQuery.setParameter(1, taskClass.getName());
			Integer activeCount = ((Number) activeRestoreCountQuery.getSingleResult()).intValue();
			// Sums per class, e.g. 2 running file restores and 1 running bare-metal restore give
			// 3.
			activeRestoreCount = activeRestoreCount + activeCount;
		}
		return new RestoresWidgetStats(fileRestoreCount, activeRestoreCount, bareMetalRestoreCount);
	}

	public final PerformanceWidgetStats getPerformanceWidgetStats() {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			PerformanceWidgetStats ret = getPerformanceWidgetStats(pc.getEm());
			pc.finished();
			return ret;
		} finally {
			pc.close();
		}
	}

	/**
	 * Samples Sigar disk usage for one mount per physical disk. constructionTime and previousTime
	 * are millisecond stamps of this and the prior sample, and previousDiskIOstats is the list
	 * that call returned; with a null list or a mount absent from it, rates stay 0 while raw
	 * counters are still recorded for next time. A SigarException from reading the filesystem list
	 * propagates, while per-mount failures are logged.
	 */
	public final List<DiskIOStats> getDiskIOStats(long constructionTime, long previousTime, List<DiskIOStats> previousDiskIOstats)
			throws SigarException {
		List<DiskIOStats> ret = new ArrayList<DiskIOStats>();
		Sigar sigar = new Sigar();

		Set<String> deviceNames = new HashSet<String>();
		Set<String> deviceNamePhysicalOnly = new HashSet<String>();
		FileSystem[] fsList = sigar.getFileSystemList();
		for (int x = 0; x < fsList.length; x++) {
			FileSystem fs = fsList[x];
			// Only local disks are considered; network and other filesystem types are skipped.
			if (fs.getType() != FileSystem.TYPE_LOCAL_DISK) {
				continue;
			}
			// Trailing digits are stripped to group partitions by disk, e.g. /dev/sda1 and
			// /dev/sda2 both become /dev/sda, so only the mount directory of the first-listed
			// partition is kept.
			String deviceName = fs.getDevName().replaceAll("\\d*$", "");
			if (deviceNamePhysicalOnly.contains(deviceName)) {
				continue;
			}
			deviceNamePhysicalOnly.add(deviceName);
			// The mount directory, not the device, is stored and later passed to getDiskUsage, and
			// it also becomes the entry's deviceName.
			deviceNames.add(fs.getDirName());
		}
		for (String deviceName : deviceNames) {
			DiskIOStats dss = new DiskIOStats();
			dss.setDeviceName(deviceName);
			try {
				DiskUsage diskUsage = sigar.getDiskUsage(deviceName);

				// Find previous Stat
				if (previousDiskIOstats != null && previousDiskIOstats.contains(dss)) {
					DiskIOStats prevDiskStat = previousDiskIOstats.get(previousDiskIOstats.indexOf(dss));

					long rawByteswritten = diskUsage.getReadBytes() - prevDiskStat.getRawbytesRead();
					// Milliseconds are divided down to whole seconds before the rate is taken,
					// e.g. 6,000,000 new read bytes over 3,000 ms give 6,000,000 / 3 = 2,000,000
					// bytes per second; 2,500 ms would truncate to 2 seconds.
					long byteswrittenPerSec = rawByteswritten / ((constructionTime - previousTime) / 1000);
					dss.setBytesReadPerSec(byteswrittenPerSec);

					// Same calculation for written bytes against the previous write counter.
					long rawByteswriten = diskUsage.getWriteBytes() - prevDiskStat.getRawbyteswritten();
					long bytesWrittenPerSec = rawByteswriten / ((constructionTime - previousTime) / 1000);
					dss.setByteswrittenPerSec(bytesWrittenPerSec);
				}

				
				 // A -1 reading is not copied, so the field keeps its 0.0 default.
				 if(diskUsage.getQueue() != -1) {
					 dss.setDiskQue(diskUsage.getQueue());
				 }
					
				 if(diskUsage.getServiceTime() != -1) {
					 dss.setDiskServiceTime(diskUsage.getServiceTime());
				 }

				// Cumulative counters saved for the next call's deltas.
				dss.setRawbytesRead(diskUsage.getReadBytes());
				dss.setRawbyteswritten(diskUsage.getWriteBytes());
				dss.setNumberOfReads(diskUsage.getReads());
				dss.setNumberOfWrites(diskUsage.getWrites());
				// Reached only if every read above succeeded.
				dss.setHasErrors(false);
			} catch (SigarException e) {
				// On failure the entry is still added below, with hasErrors true and zeroed
				// values.
				logger.debug(e, "Errors.Main.failed-to-get-stats-for-x", deviceName);
			}
			ret.add(dss);
		}
		return ret;
	}

	/**
	 * Counts policy runs completed in the last 24 hours excluding duplicates, averages the
	 * durations of finished policy runs, and attaches a live running-task snapshot; upload speed
	 * is passed as 0.
	 */
	public final PerformanceWidgetStats getPerformanceWidgetStats(EntityManager em) {
		Query backupsInLast24HoursQuery = em.createNativeQuery(SELECT_CONTEXT_COUNT_FOR_TASK_CLASS_AND_GREATER_THAN_TIMESTAMP);
		backupsInLast24HoursQuery.setParameter(1, DataProtectionPolicyTask.class.getName());

		// The current timestamp - 1 day (in milliseconds)
		backupsInLast24HoursQuery.setParameter(2, new Date(System.currentTimeMillis() - (86400L * 1000L)));
		Integer backupsInLast24Hours = ((Number) backupsInLast24HoursQuery.getSingleResult()).intValue();

		Query averageBackupTimeQuery = em.createNativeQuery(SELECT_AVERAGE_BACKUP_TIME);
		averageBackupTimeQuery.setParameter(1, DataProtectionPolicyTask.class.getName());
		averageBackupTimeQuery.setParameter(2, TaskState.FINISHED.ordinal());

		// The code expects the AVG over TIMESTAMPDIFF to arrive as BigInteger; it is null when no
		// finished policy run has both times.
		BigInteger avgBkpTime = (BigInteger) averageBackupTimeQuery.getSingleResult();

		long averageBackupTime = 0;
		try {
			// Seconds become milliseconds, e.g. an average of 95 seconds gives 95,000; a null
			// average leaves 0.
			if (avgBkpTime != null)
				averageBackupTime = avgBkpTime.longValue() * 1000L;
		} catch (NoResultException e) {
			throw e;
		}
		// getRunningTaskStats reads the scheduler, not the database, so this part reflects the
		// current moment rather than history.
		return new PerformanceWidgetStats(averageBackupTime, backupsInLast24Hours, getRunningTaskStats(), 0);

	}

	public final CurrentLicensesWidgetStats getCurrentLicensesWidgetStats() {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			CurrentLicensesWidgetStats ret = getCurrentLicensesWidgetStats(pc.getEm());
			pc.finished();
			return ret;
		} finally {
			pc.close();
		}
	}

	/**
	 * Binds one AgentType ordinal at a time; agents of any other type fall in neither count.
	 */
	public final CurrentLicensesWidgetStats getCurrentLicensesWidgetStats(EntityManager em) {
		Query agentTypeQuery = em.createNativeQuery(SELECT_AGENT_TYPE_COUNT);
		agentTypeQuery.setParameter(1, AgentType.PHYSICAL.ordinal());
		Integer physicalCount = ((Number) agentTypeQuery.getSingleResult()).intValue();

		agentTypeQuery.setParameter(1, AgentType.VM.ordinal());
		Integer virtualCount = ((Number) agentTypeQuery.getSingleResult()).intValue();

		return new CurrentLicensesWidgetStats(physicalCount.intValue(), virtualCount.intValue());
	}

	/**
	 * Walks every scheduler task that implements IRunningTaskStats and totals the last-period
	 * network rate of those doing network I/O, overall and for replication and restore tasks
	 * separately. A task flagged both replication and restore adds to both subtotals, so the
	 * subtotals need not sum to the total, and tasks of neither kind count only in the total.
	 */
	public RunningTaskStatsInfo getRunningTaskStats() {
		long totalBytesPerSecond = 0;
		long totalRestoreBytesPerSecond = 0;
		long totalReplicationBytesPerSecond = 0;
		
		int tasksDoingNetworkIO = 0;
		int replicationTasksDoingNetworkIO = 0;
		int restoreTasksDoingNetworkIO = 0;

		
		for(Task task:TaskSchedulerWrapper.getInstance().getTaskScheduler().getAllTasks()) {
			try {
				if(task == null) {
					continue;
				}
				if(task instanceof IRunningTaskStats == false) {
					continue;
				}
			}catch (NoResultException e) {
				throw e;
			}
	
			IRunningTaskStats stats = (IRunningTaskStats) task;
			
			// Idle tasks contribute nothing, not even to the task counts.
			if(stats.isDoingNetworkIO()) {
				totalBytesPerSecond += stats.getLastPeriodNetworkBytesPerSecond();	
				tasksDoingNetworkIO++;
				
				if(stats.isReplicationTask()) {
					replicationTasksDoingNetworkIO++;
					totalReplicationBytesPerSecond+=stats.getLastPeriodNetworkBytesPerSecond();
				}
				if(stats.isRestoreTask()) {
					restoreTasksDoingNetworkIO++;
					totalRestoreBytesPerSecond+=stats.getLastPeriodNetworkBytesPerSecond();
				}
			}
		}
		
		RunningTaskStatsInfo runningTaskStats = new RunningTaskStatsInfo();
		runningTaskStats.setReplicationTasksDoingNetworkIO(replicationTasksDoingNetworkIO);
		runningTaskStats.setRestoreTasksDoingNetworkIO(restoreTasksDoingNetworkIO);
		runningTaskStats.setTasksDoingNetworkIO(tasksDoingNetworkIO);
		runningTaskStats.setTotalBytesPerSecond(totalBytesPerSecond);
		runningTaskStats.setTotalReplicationBytesPerSecond(totalReplicationBytesPerSecond);
		runningTaskStats.setTotalRestoreBytesPerSecond(totalRestoreBytesPerSecond);
		return runningTaskStats;
	}
	
	/**
	 * Memory and swap figures and the usage string come from Sigar, and CPU load comes from the
	 * JVM's com.sun.management bean, so the cast needs a JVM that provides it. Any SigarException
	 * propagates and no object is returned.
	 */
	public final CPUAndMemoryInfo getCPUAndMemoryStat() throws SigarException {
		CPUAndMemoryInfo cpuMemInfo = new CPUAndMemoryInfo();

		Sigar sigar = new Sigar();
		Mem mem = sigar.getMem();
		OperatingSystemMXBean monitor = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();

		cpuMemInfo.setMemoryTotal(mem.getTotal());
		cpuMemInfo.setMemoryFree(mem.getFree());
		cpuMemInfo.setMemoryActualFree(mem.getActualFree());
		cpuMemInfo.setMemoryActualUsed(mem.getActualUsed());
		cpuMemInfo.setFreeSwapSize(sigar.getSwap().getFree());
		cpuMemInfo.setUsageString(sigar.getCpuPerc().toString());
		// getSystemCpuLoad gives a fraction; e.g. 0.237 becomes 23.7, then rounds to 24, stored as
		// a whole-number double.
		cpuMemInfo.setCpuUsage(Math.round(monitor.getSystemCpuLoad() * 100.0));
		// Takes the second entry of Sigar's load-average array.
		cpuMemInfo.setSystemLoadAverage(sigar.getLoadAverage()[1]);
		cpuMemInfo.setHasErrors(false);
		return cpuMemInfo;
	}
	
	
	/**
	 * Sums network bytes per second across active execution contexts whose task class is exactly
	 * RemoteReplicationSendTask; subclasses do not match the equals test. Returns 0 when no such
	 * context exists.
	 */
	public final long getUploadSpeedStat() {
		long uploadSpeed=0;
		
		List<TaskExecutionContext> contexts = null;
		contexts = TaskSchedulerWrapper.getInstance().getTaskScheduler().getAllActiveTaskExecutionContext();
		TaskFacade fac = TaskFacade.make();
		for(TaskExecutionContext context: contexts) {
			try {
				if(RemoteReplicationSendTask.class.equals(context.getTaskClass()) == false) {
					continue;
				}
			}catch (NoResultException e) {
				throw e;
			}
			
			// Reads the per-context data stored under this key; contexts without it are skipped.
			RemoteReplicationSendTaskStats taskStats = (RemoteReplicationSendTaskStats) fac.getTaskExecutionContextData(context, "remoteReplicationStats");
			if(taskStats != null) {
				uploadSpeed+=taskStats.getNetworkBytesPerSecond();
			}
		}
		
		return uploadSpeed;
	}
}
