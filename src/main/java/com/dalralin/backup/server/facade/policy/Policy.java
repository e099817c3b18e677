package com.dalralin.backup.server.facade.policy;

import com.dalralin.backup.server.facade.ArchiveScheduleInfo;
import com.dalralin.backup.server.facade.policy.info.CompactionPolicyInfo;
import com.dalralin.backup.server.facade.policy.info.DppPolicyInfo;
import com.dalralin.backup.server.facade.policy.info.MergePolicyInfo;
import com.dalralin.backup.server.facade.policy.info.PolicyInfo;
import com.dalralin.backup.server.facade.policy.info.ReplicationReceivePolicyInfo;
import com.dalralin.backup.server.facade.policy.info.ReplicationSendPolicyInfo;
import com.dalralin.backup.server.facade.policy.info.VerificationPolicyInfo;
import com.dalralin.backup.server.facade.policy.info.VmVerificationPolicyInfo;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.task.ExchangeVerifyFrequency;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.task.BaseDiskSafeTask;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.task.DiskSafeCompactionTask;
import com.dalralin.backup.server.task.DiskSafeVerificationTask;
import com.dalralin.backup.server.task.MergeRecoveryPointsTask;
import com.dalralin.backup.server.task.RemoteReplicationReceiveTask;
import com.dalralin.backup.server.task.RemoteReplicationSendTask;
import com.dalralin.backup.server.task.VmVerificationTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Wraps a DataProtectionPolicy and adds per-task policy info and last execution times. Every
 * delegating getter reads the wrapped policy, so each one throws NullPointerException while it is
 * null; both the constructor and the setter accept null.
 */
public class Policy implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Pairs each PolicyInfo class with its task class. The copy constructor walks only these keys,
	 * so an info type not listed here is dropped from copies.
	 */
	public static final Map<Class<? extends PolicyInfo>, Class<? extends BaseDiskSafeTask>> POLICY_INFO_CLASS_MAP = new HashMap<Class<? extends PolicyInfo>, Class<? extends BaseDiskSafeTask>>();

	static
	{
		POLICY_INFO_CLASS_MAP.put(DppPolicyInfo.class, DataProtectionPolicyTask.class);
		POLICY_INFO_CLASS_MAP.put(MergePolicyInfo.class, MergeRecoveryPointsTask.class);
		POLICY_INFO_CLASS_MAP.put(VerificationPolicyInfo.class, DiskSafeVerificationTask.class);
		POLICY_INFO_CLASS_MAP.put(VmVerificationPolicyInfo.class, VmVerificationTask.class);
		POLICY_INFO_CLASS_MAP.put(CompactionPolicyInfo.class, DiskSafeCompactionTask.class);
		POLICY_INFO_CLASS_MAP.put(ReplicationSendPolicyInfo.class, RemoteReplicationSendTask.class);
		POLICY_INFO_CLASS_MAP.put(ReplicationReceivePolicyInfo.class, RemoteReplicationReceiveTask.class);
	}

	private DataProtectionPolicy dataProtectionPolicy;

	/**
	 * Holds at most one info per exact runtime class; storing a second info of the same class
	 * replaces the first.
	 */
	private final Map<Class<? extends PolicyInfo>, PolicyInfo> policyInfoMap = new HashMap<Class<? extends PolicyInfo>, PolicyInfo>();

	private Date dppLastExecutionTime;
	private Date mergeLastExecutionTime;
	private Date verificationLastExecutionTime;
	private Date vmVerificationLastExecutionTime;

	/**
	 * Constructs a new {@code Policy} pojo using a given {@code DataProtectionPolicy}
	 * 
	 * @param dataProtectionPolicy
	 */
	public Policy(DataProtectionPolicy dataProtectionPolicy)
	{
		this.dataProtectionPolicy = dataProtectionPolicy;
	}
	
	/**
	 * Constructs a new {@code Policy} pojo using a given {@code Policy}
	 * @param policy Policy to copy
	 */
	public Policy(Policy policy)
	{
		// The copy shares the same DataProtectionPolicy, PolicyInfo objects and Date instances
		// with the source, so a change to any of them shows in both.
		this(policy.getDataProtectionPolicy());
		
		for(Map.Entry<Class<? extends PolicyInfo>, Class<? extends BaseDiskSafeTask>> entry : POLICY_INFO_CLASS_MAP.entrySet())
		{
			// setPolicyInfo skips nulls, so an info missing from the source stays missing in the
			// copy instead of being stored as null.
			this.setPolicyInfo(policy.getPolicyInfo(entry.getKey()));
		}
		this.dppLastExecutionTime = policy.getLastExecutionTime();
		this.mergeLastExecutionTime = policy.getMergeLastExecutionTime();
		this.verificationLastExecutionTime = policy.getVerificationLastExecutionTime();
		this.vmVerificationLastExecutionTime = policy.getVmVerificationLastExecutionTime();
		
	}
	
	/**
	 * Gets the agent uuid
	 * 
	 * @see DataProtectionPolicy#getAgentUuid
	 * 
	 * @return Agent UUID
	 */
	public UUID getAgentUuid()
	{
		return dataProtectionPolicy.getAgentUuid();
	}

	/**
	 * Gets the diskSafe uuid
	 * 
	 * @see DataProtectionPolicy#getDiskSafeUuid
	 * 
	 * @return DiskSafe UUID
	 */
	public UUID getDiskSafeUuid()
	{
		return dataProtectionPolicy.getDiskSafeUuid();
	}

	/**
	 * Gets the inner data protection policy pojo
	 * 
	 * @return {@code DataProtectionPolicy}
	 */
	public DataProtectionPolicy getDataProtectionPolicy()
	{
		return dataProtectionPolicy;
	}

	/**
	 * Sets the inner data protection policy pojo
	 * 
	 * @param dataProtectionPolicy
	 */
	public void setDataProtectionPolicy(DataProtectionPolicy dataProtectionPolicy)
	{
		// Replacing the wrapped policy changes hashCode and equals. Do not do it while this Policy
		// is held in a HashSet or used as a HashMap key.
		this.dataProtectionPolicy = dataProtectionPolicy;
	}

	/**
	 * Gets the policy info stored in the policy map
	 * 
	 * @param clazz Policy info class
	 * @return Policy info
	 */
	public <T extends PolicyInfo> T getPolicyInfo(Class<T> clazz)
	{
		// The cast relies on setPolicyInfo being the only writer and storing each info under its
		// own getClass(). The value found therefore always has the key's type.
		return (T) policyInfoMap.get(clazz);
	}

	/**
	 * Places a policy info into the policy map
	 * 
	 * @param policyInfo Policy info
	 */
	public void setPolicyInfo(PolicyInfo policyInfo)
	{
		if(policyInfo != null)
		{
			// Keyed by runtime class. An instance of a PolicyInfo subclass is stored under the
			// subclass, and getPolicyInfo with the parent class returns null for it.
			policyInfoMap.put(policyInfo.getClass(), policyInfo);
		}
	}
	
	/**
	 * Checks if a PolicyInfo class has been added before to this policy
	 * 
	 * @param clazz Policy info class
	 * @return true if the policy info has been added, otherwise false
	 */
	public Boolean hasPolicyInfo(Class<? extends PolicyInfo> clazz)
	{
		// Never null despite the boxed type, since containsKey yields true or false.
		return policyInfoMap.containsKey(clazz);
	}

	/**
	 * Gets the protection policy name from the protection policy pojo
	 * 
	 * @see DataProtectionPolicy#getName
	 * 
	 * @return Protection policy name
	 */
	public String getName()
	{
		return dataProtectionPolicy.getName();
	}

	/**
	 * Gets the protection policy description
	 * 
	 * @see DataProtectionPolicy#getDescription
	 * 
	 * @return Protection policy description
	 */
	public String getDescription()
	{
		return dataProtectionPolicy.getDescription();
	}

	/**
	 * Gets whether the policy is enabled
	 * 
	 * @see DataProtectionPolicy#getEnabled
	 * 
	 * @return Whether the policy is enabled or not
	 */
	public Boolean getEnabled()
	{
		return dataProtectionPolicy.getEnabled();
	}

	/**
	 * Gets what date the policy was last edited on
	 * 
	 * @see DataProtectionPolicy#getLastEditedOn
	 * 
	 * @return Date the policy was last edited on
	 */
	public Date getLastEditedOn()
	{
		return dataProtectionPolicy.getLastEditedOn();
	}

	/**
	 * Gets what user the policy was last edited by
	 * 
	 * @see DataProtectionPolicy#getLastEditedBy
	 * 
	 * @return User the policy was last edited by
	 */
	public String getLastEditedBy()
	{
		return dataProtectionPolicy.getLastEditedBy();
	}

	/**
	 * Gets the data protection policy task instance id
	 * 
	 * @see DataProtectionPolicy#getDPPTaskInstanceID
	 * 
	 * @return DPP Task instance id
	 */
	public UUID getDPPTaskInstanceID()
	{
		return dataProtectionPolicy.getDPPTaskInstanceID();
	}

	/**
	 * Gets whether a data protection policy is to be ran now, only once or scheduled
	 * 
	 * @see DataProtectionPolicy#getDPPScheduleFrequencyType
	 * 
	 * @return Data protection ran-type
	 */
	public FrequencyType getDPPScheduleFrequencyType()
	{
		return dataProtectionPolicy.getDPPScheduleFrequencyType();
	}

	/**
	 * Gets the schedule for the data protection policy
	 * 
	 * @see DataProtectionPolicy#getDPPScheduleCrontabEntry
	 * 
	 * @return DPP schedule
	 */
	public CrontabEntry getDPPScheduleCrontabEntry()
	{
		return dataProtectionPolicy.getDPPScheduleCrontabEntry();
	}

	/**
	 * Gets the merge recovery points task instance id
	 * 
	 * @see DataProtectionPolicy#getMergeTaskInstanceID
	 * 
	 * @return Merge Recovery Points Task instance id
	 */
	public UUID getMergeTaskInstanceID()
	{
		return dataProtectionPolicy.getMergeTaskInstanceID();
	}

	/**
	 * Gets whether a data protection policy is to be ran now, only once or scheduled
	 * 
	 * @see DataProtectionPolicy#getMergeScheduleFrequencyType
	 * 
	 * @return Data protection ran-type
	 */
	public FrequencyType getMergeScheduleFrequencyType()
	{
		return dataProtectionPolicy.getMergeScheduleFrequencyType();
	}

	/**
	 * Gets the schedule for the merge recovery points task
	 * 
	 * @see DataProtectionPolicy#getMergeScheduleCrontabEntry
	 * 
	 * @return Merge Recovery Points task schedule
	 */
	public CrontabEntry getMergeScheduleCrontabEntry()
	{
		return dataProtectionPolicy.getMergeScheduleCrontabEntry();
	}

	/**
	 * Gets the verification recovery points task instance id
	 * 
	 * @see DataProtectionPolicy#getVerificationTaskInstanceID
	 * 
	 * @return Verification Task instance id
	 */
	public UUID getVerificationTaskInstanceID()
	{
		return dataProtectionPolicy.getVerificationTaskInstanceID();
	}

	/**
	 * Gets whether a data protection policy is to be ran now, only once or scheduled
	 * 
	 * @see DataProtectionPolicy#getVerificationScheduleFrequencyType
	 * 
	 * @return Data protection ran-type
	 */
	public FrequencyType getVerificationScheduleFrequencyType()
	{
		return dataProtectionPolicy.getVerificationScheduleFrequencyType();
	}

	/**
	 * Gets the schedule for the verification task
	 * 
	 * @see DataProtectionPolicy#getVerificationScheduleCrontabEntry
	 * 
	 * @return Verification Recovery Points task schedule
	 */
	public CrontabEntry getVerificationScheduleCrontabEntry()
	{
		return dataProtectionPolicy.getVerificationScheduleCrontabEntry();
	}

	/**
	 * Gets the vm verification task instance id
	 * 
	 * @see DataProtectionPolicy#getVmVerificationTaskInstanceID
	 * 
	 * @return VM Verification Task instance id
	 */
	public UUID getVmVerificationTaskInstanceID()
	{
		return dataProtectionPolicy.getVmVerificationTaskInstanceID();
	}

	/**
	 * Gets whether a data protection policy is to be ran now, only once or scheduled
	 * 
	 * @see DataProtectionPolicy#getVmVerificationScheduleFrequencyType
	 * 
	 * @return Data protection ran-type
	 */
	public FrequencyType getVmVerificationScheduleFrequencyType()
	{
		return dataProtectionPolicy.getVmVerificationScheduleFrequencyType();
	}

	/**
	 * Gets the schedule for the vm verification task
	 * 
	 * @see DataProtectionPolicy#getVmVerificationScheduleCrontabEntry
	 * 
	 * @return Vm Verification Recovery Points task schedule
	 */
	public CrontabEntry getVmVerificationScheduleCrontabEntry()
	{
		return dataProtectionPolicy.getVmVerificationScheduleCrontabEntry();
	}

	/**
	 * Gets the number of recovery points to retain
	 * 
	 * @see DataProtectionPolicy#getRecoveryPointLimit
	 * 
	 * @return Number of recovery points to retain
	 */
	public Integer getRecoveryPointLimit()
	{
		return dataProtectionPolicy.getRecoveryPointLimit();
	}

	/**
	 * Gets whether the policy has file excludes enabled or not
	 * 
	 * @see DataProtectionPolicy#isFileExcludesEnabled
	 * 
	 * @return Whether the policy has file excludes enabled or not
	 */
	public Boolean isFileExcludesEnabled()
	{
		return dataProtectionPolicy.isFileExcludesEnabled();
	}

	/**
	 * Gets whether the policy has control panels enabled or not
	 * 
	 * @see DataProtectionPolicy#isControlPanelsEnabled
	 * 
	 * @return Whether the policy has control panels enabled or not
	 */
	public Boolean isControlPanelsEnabled()
	{
		return dataProtectionPolicy.isControlPanelsEnabled();
	}

	/**
	 * Gets all the control panel instances
	 * 
	 * @see DataProtectionPolicy#getControlPanelInstances
	 * 
	 * @return A set of control panel instances
	 */
	public Set<ControlPanelInstance> getControlPanelInstances()
	{
		// Returns a new set, so callers can change it without affecting the policy. The HashSet
		// constructor throws NullPointerException if the wrapped policy returns null.
		return new HashSet<ControlPanelInstance>(dataProtectionPolicy.getControlPanelInstances());
	}

	/**
	 * Gets whether the policy has archiving enabled or not
	 * 
	 * @see DataProtectionPolicy#isArchivingEnabled
	 * 
	 * @return Whether the policy has archiving enabled or not
	 */
	public Boolean isArchivingEnabled()
	{
		return dataProtectionPolicy.isArchivingEnabled();
	}
	
	/**
	 * Gets all the archiving schedules
	 * 
	 * @see DataProtectionPolicy#getArchivingSchedules
	 * 
	 * @return All the archiving schedules
	 */
	public List<ArchiveScheduleInfo> getArchivingSchedules()
	{
		// A fresh ArrayList in the wrapped policy's order. It throws NullPointerException when the
		// source list is null.
		return new ArrayList<ArchiveScheduleInfo>(dataProtectionPolicy.getArchivingSchedules());
	}
	
	/**
	 * Gets if there is an archive scheduled or not
	 * 
	 * @see DataProtectionPolicy#hasArchiveScheduled
	 * 
	 * @return true if there is an archive scheduled, otherwise false
	 */
	public Boolean hasArchiveScheduled()
	{
		return dataProtectionPolicy.hasArchiveScheduled();
	}

	/**
	 * Gets whether the policy has complex archiving enabled or not
	 * 
	 * @see DataProtectionPolicy#isComplexArchivingEnabled
	 * 
	 * @return Whether the policy has complex archiving enabled or not
	 */
	public Boolean isComplexArchivingEnabled()
	{
		return dataProtectionPolicy.isComplexArchivingEnabled();
	}

	/**
	 * Gets the complex archiving spec
	 * 
	 * @see DataProtectionPolicy#getComplexArchivingSpec
	 * 
	 * @return Complex Archiving spec
	 */
	public ArchiveTask.ComplexArchivingSpec getComplexArchivingSpec()
	{
		return dataProtectionPolicy.getComplexArchivingSpec();
	}

	/**
	 * Gets whether the policy has cloud archiving enabled or not
	 * 
	 * @see DataProtectionPolicy#isCloudArchivingEnabled
	 * 
	 * @return Whether the policy has cloud archiving enabled or not
	 */
	public Boolean isCloudArchivingEnabled()
	{
		return dataProtectionPolicy.isCloudArchivingEnabled();
	}

	/**
	 * Gets whether cloud archiving is to be scheduled or ran-now
	 * 
	 * @see DataProtectionPolicy#getCloudArchivingFrequencyType
	 * 
	 * @return Cloud archiving frequency type
	 */
	public FrequencyType getCloudArchivingFrequencyType()
	{
		return dataProtectionPolicy.getCloudArchivingFrequencyType();
	}

	/**
	 * Gets the schedule for cloud archiving
	 * 
	 * @see DataProtectionPolicy#getCloudArchivingCrontabEntry
	 * 
	 * @return Cloud Archive schedule
	 */
	public CrontabEntry getCloudArchivingCrontabEntry()
	{
		return dataProtectionPolicy.getCloudArchivingCrontabEntry();
	}

	/**
	 * Gets the cloud archiving spec
	 * 
	 * @see DataProtectionPolicy#getCloudArchivingSpec
	 * 
	 * @return Cloud Archiving spec
	 */
	public ArchiveTask.ComplexArchivingSpec getCloudArchivingSpec()
	{
		return dataProtectionPolicy.getCloudArchivingSpec();
	}

	/**
	 * Gets whether to backup all SQL Server instances
	 * 
	 * @see DataProtectionPolicy#getBackupAllSQLServerInstances
	 * 
	 * @return True to backup all SQL Server instances, false otherwise
	 */
	public Boolean getBackUpAllSQLServerInstances()
	{
		return dataProtectionPolicy.getBackupAllSQLServerInstances();
	}

	/**
	 * Gets whether to backup all Exchange instances
	 * 
	 * @see DataProtectionPolicy#getBackupAllExchangeInstances
	 * 
	 * @return True to backup all Exchange instances, false otherwise
	 */
	public Boolean getBackUpAllExchangeInstances()
	{
		return dataProtectionPolicy.getBackupAllExchangeInstances();
	}

	/**
	 * Gets the {@code ExchangeVerifyFrequency}
	 * 
	 * @see DataProtectionPolicy#getExchangeVerifyFrequency
	 * 
	 * @return ExchangeVerifyFrequency
	 */
	public ExchangeVerifyFrequency getExchangeVerifyFrequency()
	{
		return dataProtectionPolicy.getExchangeVerifyFrequency();
	}

	/**
	 * Gets whether to truncate exchange logs
	 * 
	 * @see DataProtectionPolicy#getTruncateExchangeLogs
	 * 
	 * @return True to truncate exchange logs, false otherwise
	 */
	public Boolean getTruncateExchangeLogs()
	{
		return dataProtectionPolicy.getTruncateExchangeLogs();
	}

	/**
	 * Gets how often to verify all exchange instances
	 * 
	 * @see DataProtectionPolicy#getExchangeVerifyAllFrequency
	 * 
	 * @return How often to verify all exchange instances
	 */
	public Integer getExchangeVerifyAllFrequency()
	{
		return dataProtectionPolicy.getExchangeVerifyAllFrequency();
	}

	/**
	 * Gets whether hyper v backup is enabled
	 * 
	 * @see DataProtectionPolicy#getHyperVBackupEnabled
	 * 
	 * @return True if hyper v backup is enabled, otherwise false
	 */
	public Boolean getHyperVBackupEnabled()
	{
		return dataProtectionPolicy.getHyperVBackupEnabled();
	}

	/**
	 * Gets whether with hyper v backup to backup all virtual machines
	 *
	 * @see DataProtectionPolicy#getHyperVBackupAll
	 *
	 * @return True if all virtual machines are to be backed up, otherwise false
	 */
	public Boolean getHyperVBackupAll()
	{
		return dataProtectionPolicy.getHyperVBackupAll();
	}

	/**
	 * Gets whether with hyper v backup to auto-add new virtual machines
	 *
	 * @see DataProtectionPolicy#getHyperVAutoAddVMs
	 *
	 * @return True to auto-add new virtual machines, otherwise false
	 */
	public Boolean getHyperVAutoAddVMs()
	{
		return dataProtectionPolicy.getHyperVAutoAddVMs();
	}
	
	/**
	 * Gets whether forced md5 is enabled 
	 * 
	 * @see DataProtectionPolicy#getForceMD5
	 * 
	 * @return True if forced md5 is enabled otherwise false
	 */
	public Boolean getForceMD5()
	{
		return dataProtectionPolicy.getForceMD5();
	}
	
	/**
	 * Gets whether to skip all vss writers
	 * 
	 * @see DataProtectionPolicy#getSkipAllVSSWriters
	 * 
	 * @return True if all VSS Writers are to be skipped, otherwise false
	 */
	public Boolean getSkipAllVSSWriters()
	{
		return dataProtectionPolicy.getSkipAllVSSWriters();
	}

	/**
	 * Gets whether to verify checksums
	 *
	 * @see DataProtectionPolicy#getVerifyChecksums
	 *
	 * @return True if checksums are to be verified, otherwise false
	 */
	public Boolean getVerifyChecksums()
	{
		return dataProtectionPolicy.getVerifyChecksums();
	}

	/**
	 * Gets whether to use multi-volume snapshot
	 *
	 * @see DataProtectionPolicy#getMultiVolumeSnapshot
	 *
	 * @return True if multi-volume snapshot is to be used, otherwise false
	 */
	public Boolean getMultiVolumeSnapshot()
	{
		return dataProtectionPolicy.getMultiVolumeSnapshot();
	}

	/**
	 * Gets the backing file location
	 *
	 * @see DataProtectionPolicy#getBackingFileLocation
	 *
	 * @return Backing file location
	 */
	public String getBackingFileLocation()
	{
		return dataProtectionPolicy.getBackingFileLocation();
	}

	/**
	 * Gets whether excluding virtuozzo roots is enabled or not
	 * 
	 * @see DataProtectionPolicy#getExcludeVirtuozzoRoots
	 * 
	 * @return True if virtuozzo roots are to be excluded otherwise false
	 */
	public Boolean getExcludeVirtuozzoRoots()
	{
		return dataProtectionPolicy.getExcludeVirtuozzoRoots();
	}

	/**
	 * Gets whether to perform VM Verification after a snapshot is taken.
	 *
	 * @see DataProtectionPolicy#getPerformVmVerification
	 *
	 * @return True if vm verification is to be performed afterwards, otherwise false.
	 */
	@Deprecated
	public Boolean getPerformVmVerification()
	{
		return dataProtectionPolicy.getPerformVmVerification();
	}

	/**
	 * Gets time to wait for services to start before getting a final screenshot
	 * 
	 * @see DataProtectionPolicy#getTimeToWaitBeforeFinalScreenshot
	 * 
	 * @return time to wait before final screenshot
	 */
	public int getTimeToWaitBeforeFinalScreenshot()
	{
		return dataProtectionPolicy.getTimeToWaitBeforeFinalScreenshot();
	}
	
	/**
	 * Gets the archiving spec for multi-tier archiving, longterm archiving
	 * or even local archiving
	 * 
	 * @see DataProtectionPolicy#getLongTermArchivingSpec
	 * 
	 * @return Archiving spec for multi-tier archiving, longterm archiving
	 * or even local
	 */
	public ArchiveTask.ComplexArchivingSpec getLongTermArchivingSpec()
	{
		return dataProtectionPolicy.getLongTermArchivingSpec();
	}
	
	/**
	 * Gets the longterm credential used for archiving
	 * 
	 * @see DataProtectionPolicy#getLongTermArchivingCredentialID
	 * 
	 * @return The cloud credential ID for longterm archiving
	 */
	public UUID getLongTermArchivingCredentialID()
	{
		return dataProtectionPolicy.getLongTermArchivingCredentialID();
	}
	
	/**
	 * Gets the schedule for the longterm archiving
	 * 
	 * @see DataProtectionPolicy#getLongTermArchivingCrontabEntry
	 * 
	 * @return The schedule for longterm archiving
	 */
	public CrontabEntry getLongTermArchivingCrontabEntry()
	{
		return dataProtectionPolicy.getLongTermArchivingCrontabEntry();
	}
	
	/**
	 * Gets whether longterm archiving is enabled or not
	 * 
	 * @see DataProtectionPolicy#isLongTermArchivingEnabled
	 * 
	 * @return True if longterm archiving is enabled, false otherwise
	 */
	public boolean isLongTermArchivingEnabled()
	{
		return dataProtectionPolicy.isLongTermArchivingEnabled();
	}

	/**
	 * Gets the data protection policy state depending on what
	 * policy info (if any) have been assigned
	 * 
	 * @return Data Protection Policy state
	 *
	 */
	public DataProtectionPolicyTask.DataProtectionPolicyState getState()
	{
		// Only the DppPolicyInfo decides the state; every other info is ignored.
		DppPolicyInfo dppPolicyInfo = this.getPolicyInfo(DppPolicyInfo.class);
		if(dppPolicyInfo != null)
		{

			// A null state from the info throws NullPointerException here, because Java cannot
			// switch on a null enum.
			switch (dppPolicyInfo.getState())
			{
				// Queued and running tasks also report SUCCESS, not only finished ones.
				case FINISHED:
				case QUEUED:
				case RUNNING:
					return DataProtectionPolicyTask.DataProtectionPolicyState.SUCCESS;
				case ERROR:
					return DataProtectionPolicyTask.DataProtectionPolicyState.FAILED;
				// Cancelled, duplicate and any other state fall through to UNKNOWN, as does a
				// policy with no DppPolicyInfo.
				case CANCELLED:
				case DUPLICATE:
				default:
					break;
			}
		}
		return DataProtectionPolicyTask.DataProtectionPolicyState.UNKNOWN;
	}
	
	/**
	 * Gets last executed date of the DPP Task
	 *  
	 * @return Date of last executed DPP Task
	 */
	public Date getLastExecutionTime()
	{
		return this.dppLastExecutionTime;
	}
	
	/**
	 * Sets the last executed date of the DPP Task
	 * 
	 * @param dppLastExecutionDate Date the DPP Task was last executed
	 * 
	 */
	public void setLastExecutionTime(Date dppLastExecutionDate)
	{
		this.dppLastExecutionTime = dppLastExecutionDate;
	}
	
	/**
	 * Gets the next time Data protection task will run
	 * 
	 * @return Date next DPP task will run
	 */
	public Date getNextExecutionTime()
	{
		FrequencyType dppFrequencyType = this.getDPPScheduleFrequencyType();
		CrontabEntry dppCrontabEntry = this.getDPPScheduleCrontabEntry();

		// Returns null for a missing frequency type, for NOW, or when there is no crontab entry.
		// Only a scheduled entry yields a next run time.
		if(dppFrequencyType != null && FrequencyType.NOW.equals(dppFrequencyType) == false)
		{
			if(dppCrontabEntry != null)
			{
				return dppCrontabEntry.getNextRunTime();
			}
		}
		return null;
	}
	
	/**
	 * Gets the last Merge Recovery Points Task execution time
	 * @return last execution time
	 */
	public Date getMergeLastExecutionTime()
	{
		return this.mergeLastExecutionTime;
	}
	
	/**
	 * Sets the last Merge Recovery Points Task execution time
	 * @param mergeLastExecutionTime execution time
	 */
	public void setMergeLastExecutionTime(Date mergeLastExecutionTime)
	{
		this.mergeLastExecutionTime = mergeLastExecutionTime;
	}
	
	/**
	 * Gets the next Merge Recovery Points Task execution time
	 * @return The next merge recovery points execution time
	 */
	public Date getMergeNextExecutionTime()
	{
		FrequencyType mergeFrequencyType = this.getMergeScheduleFrequencyType();
		CrontabEntry mergeCrontabEntry = this.getMergeScheduleCrontabEntry();
		
		// Same rule as the DPP task: null unless the frequency type is set, is not NOW, and a
		// crontab entry exists.
		if(mergeFrequencyType != null && FrequencyType.NOW.equals(mergeFrequencyType) == false)
		{
			if(mergeCrontabEntry != null)
			{
				return mergeCrontabEntry.getNextRunTime();
			}
		}
		
		return null;
	}
	
	/**
	 * Gets the last Verification Task execution time
	 * @return last execution time
	 */
	public Date getVerificationLastExecutionTime()
	{
		return this.verificationLastExecutionTime;
	}
	
	/**
	 * Sets the last Verification Task execution time
	 * @param verificationLastExecutionTime execution time
	 */
	public void setVerificationLastExecutionTime(Date verificationLastExecutionTime)
	{
		this.verificationLastExecutionTime = verificationLastExecutionTime;
	}
	
	/**
	 * Gets the next Verification Task execution time
	 * @return next execution time
	 */
	public Date getVerificationNextExecutionTime()
	{
		FrequencyType verificationFrequencyType = this.getVerificationScheduleFrequencyType();
		CrontabEntry  verificationCrontabEntry = this.getVerificationScheduleCrontabEntry();
		
		// Same rule as the DPP task: null unless the frequency type is set, is not NOW, and a
		// crontab entry exists.
		if(verificationFrequencyType != null && FrequencyType.NOW.equals(verificationFrequencyType) == false)
		{
			if(verificationCrontabEntry != null)
			{
				return verificationCrontabEntry.getNextRunTime();
			}
		}
		return null;
	}

	/**
	 * Gets the last VM Verification Task execution time;
	 * @return Last VM Verification execution time
	 */
	public Date getVmVerificationLastExecutionTime()
	{
		return this.vmVerificationLastExecutionTime;
	}
	
	/**
	 * Sets the last VM Verification Task execution time
	 * @param vmVerificationLastExecutionTime
	 */
	public void setVmVerificationLastExecutionTime(Date vmVerificationLastExecutionTime)
	{
		this.vmVerificationLastExecutionTime = vmVerificationLastExecutionTime;
	}
	
	/**
	 * Gets the next VM Verification Task execution time;
	 * @return Next VM Verification execution time
	 */
	public Date getVmVerificationNextExecutionTime()
	{
		FrequencyType vmVerificationFrequencyType = this.getVmVerificationScheduleFrequencyType();
		CrontabEntry  vmVerificationCrontabEntry = this.getVmVerificationScheduleCrontabEntry();
		
		// Same rule as the DPP task: null unless the frequency type is set, is not NOW, and a
		// crontab entry exists.
		if(vmVerificationFrequencyType != null && FrequencyType.NOW.equals(vmVerificationFrequencyType) == false)
		{
			if(vmVerificationCrontabEntry != null)
			{
				return vmVerificationCrontabEntry.getNextRunTime();
			}
		}
		
		return null;
		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode()
	{
		// Only the wrapped policy is hashed, to match equals, and a null wrapped policy is
		// accepted. HashCodeBuilder requires both seeds to be odd and throws
		// IllegalArgumentException otherwise.
		return new HashCodeBuilder(17,37)
				.append(this.dataProtectionPolicy)
				.toHashCode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj == this)
		{
			return true;
		}
		// Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
		// Policy.
		if (obj == null || obj.getClass() != this.getClass())
		{
			return false;
		}
		final Policy policy = (Policy) obj;
		// Policy infos and execution times are ignored here. A copy made by the copy constructor
		// equals its source, as does any Policy wrapping an equal DataProtectionPolicy.
		return new EqualsBuilder()
				.append(this.dataProtectionPolicy , policy.dataProtectionPolicy)
				.isEquals();
	}
}
