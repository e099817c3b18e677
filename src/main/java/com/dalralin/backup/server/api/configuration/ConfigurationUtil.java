/*
 * Converts facade spec and properties objects into the API transfer types that the configuration
 * service returns. Each method is static, builds a new result and copies values across, sometimes
 * renaming or deriving them: disk quotas are inverted against 100, and license overrun flags are
 * computed from counts. Null input is handled per method. A null pool yields an empty snapshot,
 * null memory yields null and a null license spec yields an unfilled license object, while the
 * server, quota and web server methods dereference their argument at once.
 */
package com.dalralin.backup.server.api.configuration;

import com.dalralin.backup.server.facade.LicenseInfoSpec;
import com.dalralin.backup.server.facade.MemorySpec;
import com.dalralin.backup.server.facade.ServerInfoSpec;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.facade.TaskExecutionPoolInfoSpec;
import com.dalralin.backup.server.facade.TaskSchedulerInfoSpec;
import com.dalralin.backup.server.facade.TaskSchedulerInfoSpec.TaskPoolType;
import com.dalralin.backup.server.facade.WebServerProperties;

public class ConfigurationUtil {

	/**
	 * Looks up each pool by its TaskPoolType and sends it through translatePool, so a type with no
	 * spec takes that method's null branch. The scheduler spec itself must be non-null.
	 */
	public static TaskSchedulerStatistics translateTaskSchedulerInformationFromTaskSchedulerInfoSpecOm(TaskSchedulerInfoSpec taskSchedulerInfoSpec) {
		TaskSchedulerStatistics taskSchedulerInformation = new TaskSchedulerStatistics();
		taskSchedulerInformation.setGenericPoolInformation(translatePool(taskSchedulerInfoSpec.getTaskPoolSpec(TaskPoolType.GENERIC)));
		taskSchedulerInformation.setPolicyPoolInformation(translatePool(taskSchedulerInfoSpec.getTaskPoolSpec(TaskPoolType.POLICY)));
		taskSchedulerInformation.setRestorePoolInformation(translatePool(taskSchedulerInfoSpec.getTaskPoolSpec(TaskPoolType.RESTORE)));
		taskSchedulerInformation.setVerificationPoolInformation(translatePool(taskSchedulerInfoSpec.getTaskPoolSpec(TaskPoolType.VERIFICATION)));
		taskSchedulerInformation.setReplicationPoolInformation(translatePool(taskSchedulerInfoSpec.getTaskPoolSpec(TaskPoolType.REPLICATION)));
		taskSchedulerInformation.setLongTermArchivePool(translatePool(taskSchedulerInfoSpec.getTaskPoolSpec(TaskPoolType.LTA)));
		taskSchedulerInformation.setTruVerifyPoolInformation(translatePool(taskSchedulerInfoSpec.getTaskPoolSpec(TaskPoolType.VM_VERIFICATION)));
		return taskSchedulerInformation;
	}

	/**
	 * A pool the scheduler does not run (null) gives an empty snapshot. The max pool size becomes
	 * maxSimultaneousTasks, the running list size runningThreadCount and the task count
	 * scheduledTaskCount.
	 */
	protected static TaskExecutionPoolInformation translatePool(TaskExecutionPoolInfoSpec pool) {
		// Created before the null check so that the null case returns it with default values.
		TaskExecutionPoolInformation information = new TaskExecutionPoolInformation();
		if (pool == null) {
			return information;
		}
		information.setActiveThreadCount(pool.getActiveCount());
		information.setCompletedTaskCount(pool.getCompletedTaskCount());
		information.setIsShutdown(pool.isShutdown());
		information.setIsTerminated(pool.isTerminated());
		information.setIsTerminating(pool.isTerminating());
		information.setMaxSimultaneousTasks(pool.getMaxPoolSize());
		information.setCurrentPoolSize(pool.getPoolSize());
		information.setQueueSize(pool.getQueueSize());
		information.setRunningThreadCount(pool.getRunningListSize());
		information.setScheduledTaskCount(pool.getTaskCount());
		return information;
	}
	
	/**
	 * Copies the OS, processor and physical memory values one to one, then converts the heap and
	 * non-heap MemorySpecs through translateMemory. The argument must be non-null.
	 */
	public static ServerInformation translateServerInformationFromServerInfoSpecOm( ServerInfoSpec serverInfoSpec ) {
		ServerInformation serverInformation = new ServerInformation();
		serverInformation.setFreePhysicalMemory(serverInfoSpec.getFreePhysicalMemorySize());
		serverInformation.setMaxConfiguredHeapMemory(serverInfoSpec.getMaxConfiguredHeap());
		serverInformation.setOsArchitecture(serverInfoSpec.getOsArchitecture());
		serverInformation.setOsName(serverInfoSpec.getOsName());
		serverInformation.setOsVersion(serverInfoSpec.getOsVersion());
		serverInformation.setTotalPhysicalMemory(serverInfoSpec.getTotalPhysicalMemorySize());
		serverInformation.setNumberOfProcessors(serverInfoSpec.getAvailableProcessors());
		serverInformation.setHeapInformation(translateMemory(serverInfoSpec.getHeap()));
		serverInformation.setNonHeapInformation(translateMemory(serverInfoSpec.getNonHeap()));
		return serverInformation;
	}

	/**
	 * A memory pool's sizes in bytes; null stays null.
	 */
	protected static MemoryStatistics translateMemory(MemorySpec memory) {
		if (memory == null) {
			return null;
		}
		// Created only for non-null input, so a null spec maps to null rather than to zeroed
		// sizes.
		MemoryStatistics statistics = new MemoryStatistics();
		statistics.setInitial(memory.getInit());
		statistics.setMaximum(memory.getMax());
		statistics.setCommitted(memory.getCommitted());
		statistics.setUsed(memory.getUsed());
		return statistics;
	}

	public static ServerLicenseInformation translateServerLicenseInformationFromLicenseInfoSpecOm(LicenseInfoSpec licenseInfoSpec)
	{
		ServerLicenseInformation serverLicenseInformation = new ServerLicenseInformation();
		// A missing license spec yields an instance whose fields are all still null.
		if(licenseInfoSpec == null)
		{
			return serverLicenseInformation;
		}
		// Edition, count, expiry, key and flag values are copied directly; the spec's MySQL counts
		// become the database counts.
		serverLicenseInformation.setAdvancedEdition(licenseInfoSpec.getAdvancedEdition());
		serverLicenseInformation.setEnterpriseEdition(licenseInfoSpec.getEnterpriseEdition());
		serverLicenseInformation.setStandardEdition(licenseInfoSpec.getStandardEdition());
		
		serverLicenseInformation.setCurrentAgentCount(licenseInfoSpec.getCurrentAgentCount());
		serverLicenseInformation.setCurrentDatabaseCount(licenseInfoSpec.getCurrentMySqlCount());
		
		serverLicenseInformation.setExpireDate(licenseInfoSpec.getExpireDate());
		serverLicenseInformation.setLicenseAgentCount(licenseInfoSpec.getLicenseAgentCount());
		serverLicenseInformation.setLicenseKey(licenseInfoSpec.getLicenseKey());
		serverLicenseInformation.setLicenseDatabaseBackupCount(licenseInfoSpec.getLicenseMySqlBackupCount());
		serverLicenseInformation.setPooledLicense(licenseInfoSpec.getPooledLicense());
		serverLicenseInformation.setTimeLimited(licenseInfoSpec.getTimeLimited());
		serverLicenseInformation.setTimeLimitReportEnabled(licenseInfoSpec.getTimeLimitReportEnabled());
		serverLicenseInformation.setTrial(licenseInfoSpec.getTrial());
		serverLicenseInformation.setValid(licenseInfoSpec.getValid());
		
		// Only a strictly greater count is an overrun: 6 current against 5 licensed gives true,
		// and 5 against 5 gives false. Both counts are unboxed for the comparison, so both must be
		// non-null here.
		serverLicenseInformation.setHasExceededMaxDatabaseAddOnCount( licenseInfoSpec.getCurrentMySqlCount() > licenseInfoSpec.getLicenseMySqlBackupCount() );
		// A null licensed agent count short-circuits to false; otherwise 12 current against 10
		// licensed gives true, and 10 against 10 gives false.
		serverLicenseInformation.setHasExceededMaxAgentCount( licenseInfoSpec.getLicenseAgentCount() != null && licenseInfoSpec.getCurrentAgentCount() > licenseInfoSpec.getLicenseAgentCount() );
		return serverLicenseInformation;
	}
	
	public static ServerDiskQuota translateServerDiskQuotaFromServerPropertiesOm(ServerProperties serverProperties)
	{
		// Each stored value is subtracted from 100, so a stored soft quota of 20 is returned as 80
		// and a stored hard quota of 5 as 95. Both stored quotas must be non-null, since intValue
		// is called on them.
		ServerDiskQuota options = new ServerDiskQuota();
		// quotas are reported as 100 minus the stored values
		options.setSoftQuota(100 - serverProperties.getSoftQuota().intValue());
		options.setHardQuota(100 - serverProperties.getHardQuota().intValue());
		
		return options;
	}
	
	/**
	 * Copies the enabled flag, connection limit and port from the HTTP properties; the keystore
	 * path is left null.
	 */
	public static ServerConnectionOptions translateHTTPServerConnectionOptionsFromWebServerPropertiesOm(WebServerProperties webServerPropertiesHTTP)
	{
		ServerConnectionOptions connectionOptions = new ServerConnectionOptions();
		connectionOptions.setIsEnabled(webServerPropertiesHTTP.getHttpEnabled());
		connectionOptions.setMaxConnections(webServerPropertiesHTTP.getHttpMaxConnections());
		connectionOptions.setPortNumber(webServerPropertiesHTTP.getHttpPort());
		return connectionOptions;
	}
	
	/**
	 * Works like the HTTP translation but reads the SSL fields and also fills in the keystore
	 * path.
	 */
	public static ServerConnectionOptions translateSSLServerConnectionOptionsFromWebServerPropertiesOm(WebServerProperties webServerPropertiesSSL)
	{
		ServerConnectionOptions connectionOptions = new ServerConnectionOptions();
		connectionOptions.setIsEnabled(webServerPropertiesSSL.getSslEnabled());
		connectionOptions.setMaxConnections(webServerPropertiesSSL.getSslMaxConnections());
		connectionOptions.setPortNumber(webServerPropertiesSSL.getSslPort());
		connectionOptions.setKeyStorePath(webServerPropertiesSSL.getSslKeystorePath());
		return connectionOptions;
		
	}
	
}
