package com.dalralin.backup.server.facade;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.TaskInstanceData;
import com.dalralin.backup.server.om.entity.TaskSchedule;
import com.dalralin.backup.server.om.facade.PersistenceContext;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.PairedCDPServer;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

public class DiskSafeFacade {
	private static DiskSafeFacade instance = null;

	public void replaceOffsiteComplexArchivingSettings(DiskSafePointer diskSafePointer, FrequencyType frequencyType,
	CrontabEntry crontabEntry, ArchiveTask.ComplexArchivingSpec complexArchivingSpec) throws
	DiskSafeException {
		// The pointer is looked up again by id, so the checks below run against the current record
		// rather than the caller's copy. The checks run in a fixed order: the disk safe exists, it
		// has an agent, it has a paired server, and it has a target disk safe id.
		DiskSafePointer dsp = this.getDiskSafePointerById(diskSafePointer.getId());
		if (dsp == null) {
			throw new DiskSafeException("Messages.Main.the-specified-disk-safe-no-longer-exists");
		}
		if (dsp.getAgent() == null) {
			throw new DiskSafeException("Messages.API.the-specified-disk-safe-is-not-associated-with-an-agent", dsp.getDescription());
		}

		PairedCDPServer pairedCDPServer = this.getPairedCDPServerForDiskSafe(dsp);
		if (pairedCDPServer == null) {
			throw new DiskSafeException("Messages.the-specified-disk-safe-is-not-associated-with-a-target-server-for-replication");
		}

		UUID diskSafeId = dsp.getTargetDiskSafeId();
		if (diskSafeId == null) {
			throw new DiskSafeException("Messages.the-specified-disk-safe-does-not-have-a-target-disk-safe-id-for-replication");
		}

		try {
			PairedCDPServerFacade.make().replaceComplexArchivingSettings(pairedCDPServer, dsp.getAgent().getId(),
			diskSafeId, frequencyType, crontabEntry, complexArchivingSpec);
		}
		catch (PairedCDPServerException e) {
			throw new DiskSafeException(e, "Messages.could-not-replace-archive-schedules-for-disk-safe-on-remote-server");
		}
	}

	/**
	 * Replace the existing archive schedules for the +diskSafePointer+ with +schedules+
	 * 
	 * @param diskSafePointer
	 * @param schedules
	 * @throws DiskSafeException
	 */
	public void replaceArchiveSchedules(DiskSafePointer diskSafePointer, List<ArchiveScheduleInfo> schedules) throws
	DiskSafeException {
		// save the archive type schedules we're looking for...
		Map<ArchivePoint.ArchiveType, ArchiveScheduleInfo> scheduleMap = new HashMap<ArchivePoint.ArchiveType, ArchiveScheduleInfo>();
		// Duplicate archive types in the request collapse to one entry, and the last one in the
		// list wins. An empty list means every existing archive task is deleted and none is
		// created.
		for (ArchiveScheduleInfo info : schedules) {
			scheduleMap.put(info.getArchiveType(), info);
		}

		PersistenceContext pc = null;
		try {
			pc = PersistenceContext.getPc();
			EntityManager em = pc.getEm();
			com.dalralin.backup.server.om.entity.DiskSafePointer dsPointer = em.find(com.dalralin.backup.server.om.entity.DiskSafePointer.class, diskSafePointer.getId());
			if (dsPointer == null) {
				throw new
				DiskSafeException("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server");
			}

			CriteriaBuilder builder = em.getCriteriaBuilder();

			CriteriaQuery<com.dalralin.backup.server.om.entity.DiskSafeTaskInstance> criteria =
			builder.createQuery(com.dalralin.backup.server.om.entity.DiskSafeTaskInstance.class);
			Root<com.dalralin.backup.server.om.entity.DiskSafeTaskInstance> taskRoot = criteria.from(com.dalralin.backup.server.om.entity.DiskSafeTaskInstance.class);

			criteria.where(builder.and(builder.equal(taskRoot.get("diskSafePointer").get("id"), diskSafePointer.getId()),
			builder.or(builder.equal(taskRoot.get("taskClass"),
			ArchiveTask.class), builder.equal(taskRoot.get("taskClass"), DataProtectionPolicyTask.class))));
			criteria.orderBy(builder.desc(taskRoot.get("taskClass")));

			com.dalralin.backup.server.om.entity.DiskSafeTaskInstance policyTask = null;

			TypedQuery<com.dalralin.backup.server.om.entity.DiskSafeTaskInstance> query = em.createQuery(criteria);
			List<com.dalralin.backup.server.om.entity.DiskSafeTaskInstance> instances = query.getResultList();
			// Each existing archive task is reconciled against the request. For example, with
			// existing tasks for types A and B and a request for B and C, A is deleted, B is
			// updated in place, and C is created after the loop.
			for (com.dalralin.backup.server.om.entity.DiskSafeTaskInstance taskInstance : instances) {
				// The policy task is only remembered and never updated or deleted here. It is read
				// only after the loop, so the order of the results does not affect which task
				// becomes the parent.
				if (DataProtectionPolicyTask.class.equals(taskInstance.getTaskClass())) {
					// A disk safe may own at most one policy task, and a second one aborts the
					// whole replacement.
					if (policyTask != null) {

						throw new IllegalStateException("Disk safe has more than one associated policy!");
					}
					policyTask = taskInstance;
					continue;
				}

				CriteriaQuery<TaskInstanceData> criteriaTaskInstanceData = builder.createQuery(TaskInstanceData.class);
				Root<TaskInstanceData> taskInstanceRoot = criteriaTaskInstanceData.from(TaskInstanceData.class);
				criteriaTaskInstanceData.where(builder.equal(taskInstanceRoot.get("id").get("taskInstance"),
				taskInstance));

				TypedQuery<TaskInstanceData> taskDataQuery = em.createQuery(criteriaTaskInstanceData);

				List<TaskInstanceData> lstTaskData = taskDataQuery.getResultList();
				Map<String, TaskInstanceData> taskInstanceDataMap = new HashMap<String, TaskInstanceData>();
				for (TaskInstanceData taskData : lstTaskData) {
					taskInstanceDataMap.put(taskData.getMapKey(), taskData);
				}

				CriteriaQuery<TaskSchedule> scheduleQuery = builder.createQuery(TaskSchedule.class);
				Root<TaskSchedule> scheduleRoot = scheduleQuery.from(TaskSchedule.class);

				scheduleQuery.where(builder.equal(scheduleRoot.get("taskInstance"),
				taskInstance));

				// A task with no "archiveType" data leaves at as null, so it falls through to the
				// delete branch below.
				ArchivePoint.ArchiveType at = null;
				if (taskInstanceDataMap.containsKey("archiveType")) {
					TaskInstanceData archiveTypeInstanceData = taskInstanceDataMap.get("archiveType");
					at = (ArchivePoint.ArchiveType) archiveTypeInstanceData.getData();
				}

				if (at != null && scheduleMap.containsKey(at)) {
					ArchiveScheduleInfo info = scheduleMap.get(at);

					TypedQuery<TaskSchedule> taskScheduleQuery = em.createQuery(scheduleQuery);
					TaskSchedule ts = taskScheduleQuery.getSingleResult();
					if (ts == null) {
						ts = new TaskSchedule();
						ts.setTaskInstance(taskInstance);
						ts.setFrequencyType(TaskFacade.make().convertArchiveTypeToFrequencyType(at));
					}
					// Only the crontab entry is replaced on an existing schedule. Its frequency
					// type is left as stored.
					ts.setCrontabEntry(info.getCrontabEntry());
					em.merge(ts);

					TaskInstanceData archivePointLimit = taskInstanceDataMap.get("archivePointLimit");
					// The retention and replicate values are stored as keyed task data. A missing
					// row is created and an existing one is overwritten, so older tasks without
					// these keys still get them.
					if (archivePointLimit == null) {
						archivePointLimit = new TaskInstanceData(taskInstance, "archivePointLimit", info.getRetentionCount());
					}
					else {
						archivePointLimit.setData(info.getRetentionCount());
					}
					em.merge(archivePointLimit);

					TaskInstanceData replicateDiskSafeTaskInstanceData = taskInstanceDataMap.get("replicateDiskSafe");
					if (replicateDiskSafeTaskInstanceData == null) {
						replicateDiskSafeTaskInstanceData = new TaskInstanceData(taskInstance, "replicateDiskSafe", info.getReplicate());
					}
					else {
						replicateDiskSafeTaskInstanceData.setData(info.getReplicate());
					}
					em.merge(replicateDiskSafeTaskInstanceData);

					// Removing the type marks it as handled. Any later existing task with the same
					// type then goes to the delete branch, and only the types still left in the
					// map are created below.
					scheduleMap.remove(at);
				}
				else {
					// Delete it
					for (TaskInstanceData tid : lstTaskData) {
						em.remove(tid);
					}
					List<TaskSchedule> lts = em.createQuery(scheduleQuery).getResultList();
					for (TaskSchedule ts : lts) {
						em.remove(ts);
					}
					em.remove(taskInstance);
				}
			}

			// Setup new tasks
			for (ArchiveScheduleInfo info : scheduleMap.values()) {
				// New archive tasks copy the enabled flag from the policy task and become its
				// children. Without a policy task they are created disabled and have no parent.
				com.dalralin.backup.server.om.entity.DiskSafeTaskInstance dsti = new com.dalralin.backup.server.om.entity.DiskSafeTaskInstance();
				dsti.setDiskSafePointer(dsPointer);
				dsti.setEnabled((policyTask != null ? policyTask.getEnabled() :
				false));
				dsti.setTaskClass(ArchiveTask.class);
				dsti.setParentId(policyTask != null ? policyTask.getId() : null);

				TaskSchedule ts = new TaskSchedule();
				ts.setEnabled(policyTask != null ? policyTask.getEnabled() : false);
				ts.setTaskInstance(dsti);
				ts.setFrequencyType(TaskFacade.make().convertArchiveTypeToFrequencyType(info.getArchiveType()));
				ts.setCrontabEntry(info.getCrontabEntry());

				// The task instance is persisted before the schedule and the data rows that refer
				// to it.
				em.persist(dsti);
				em.persist(ts);

				// The same three keys are written as for an updated task, so that both paths leave
				// the task with the same data.
				TaskInstanceData tid = new TaskInstanceData(dsti,
				"archiveType", info.getArchiveType());
				em.persist(tid);
				tid = new TaskInstanceData(dsti, "archivePointLimit", info.getRetentionCount());
				em.persist(tid);
				tid = new TaskInstanceData(dsti, "replicateDiskSafe", info.getReplicate());
				em.persist(tid);
			}

			// This is reached only if every step above succeeded. On any exception the context is
			// closed in the finally block without it.
			pc.finished();
		}
		finally {
			if (pc != null) {
				pc.close();
			}
		}
	}

	/*
	 *  Complex Archiving Schedules 
	 */

	public void replaceComplexArchivingSettings(DiskSafePointer diskSafePointer,
	FrequencyType frequencyType, CrontabEntry crontabEntry, ArchiveTask.ComplexArchivingSpec complexArchivingSpec,
	boolean enableComplexArchiving)
	throws DiskSafeException {
		// Delegates with all three server-side overwrite values set to null.
		this.replaceComplexArchivingSettings(diskSafePointer,
		frequencyType,
		crontabEntry,
		complexArchivingSpec,
		enableComplexArchiving,
		null,
		null,
		null);
	}

	public void replaceComplexArchivingSettings(DiskSafePointer diskSafePointer,
	FrequencyType frequencyType, CrontabEntry crontabEntry, ArchiveTask.ComplexArchivingSpec complexArchivingSpec,
	boolean enableComplexArchiving,
	FrequencyType serverFrequencyTypeWillOverwrite, CrontabEntry serverCrontabEntry,
	ArchiveTask.ComplexArchivingSpec serverComplexArchivingSpecWillOverwrite)
	throws DiskSafeException {
		DiskSafePointer dsp = this.getDiskSafePointerById(diskSafePointer.getId());
		if (dsp == null) {
			throw new DiskSafeException("Messages.Main.the-specified-disk-safe-no-longer-exists");
		}
		// Complex archiving is configured on the disk safe's data protection policy task. If that
		// task is missing, the error is wrapped in a PolicyException.
		DiskSafeTaskInstance task = this.getDiskSafeTaskInstance(DataProtectionPolicyTask.class, dsp);
		if (task == null) {
			throw new DiskSafeException(new
			PolicyException("Messages.the-specified-policy-no-longer-exists"), "Messages.could-not-configure-archiving");
		}
		try {
			TaskFacade.make().configureComplexArchiving(task,
			frequencyType,
			crontabEntry,
			complexArchivingSpec,
			enableComplexArchiving,
			serverFrequencyTypeWillOverwrite,
			serverCrontabEntry,
			serverComplexArchivingSpecWillOverwrite);
		}
		catch (PersistenceException e) {
			throw new DiskSafeException(e, "Messages.could-not-configure-archiving");
		}
	}

	public void disableComplexArchiving(DiskSafePointer diskSafePointer) throws
	DiskSafeException {
		DiskSafePointer dsp = this.getDiskSafePointerById(diskSafePointer.getId());
		if (dsp == null) {
			throw new DiskSafeException("Messages.Main.the-specified-disk-safe-no-longer-exists");
		}
		DiskSafeTaskInstance task = this.getDiskSafeTaskInstance(DataProtectionPolicyTask.class, dsp);
		if (task == null) {
			throw new DiskSafeException(new PolicyException("Messages.the-specified-policy-no-longer-exists"), "Messages.could-not-configure-archiving");
		}
		try {
			// Lookup failures are reported the same way as in replaceComplexArchivingSettings,
			// under the could-not-configure-archiving message.
			TaskFacade.make().disableComplexArchiving(task);
		}
		catch (PersistenceException e) {
			throw new DiskSafeException(e, "Messages.could-not-configure-archiving");
		}
	}

		/*
	 * Offsite Functions
	 */

	/**
	 * Create a target disk safe for this disk safe on the paired server
	 * 
	 * @param diskSafePointer
	 * @throws DiskSafeException
	 */
	public UUID createOffsiteTargetDiskSafe(DiskSafePointer diskSafePointer) throws
	DiskSafeException {
		DiskSafePointer dsp = this.getDiskSafePointerById(diskSafePointer.getId());
		if (dsp == null) {
			throw new DiskSafeException("Messages.Main.the-specified-disk-safe-no-longer-exists");
		}
		if (dsp.getAgent() == null) {
			throw new DiskSafeException("Messages.API.the-specified-disk-safe-is-not-associated-with-an-agent", dsp.getDescription());
		}

		PairedCDPServer pairedCDPServer = this.getPairedCDPServerForDiskSafe(dsp);
		if (pairedCDPServer == null) {
			throw new DiskSafeException("Messages.the-specified-disk-safe-is-not-associated-with-a-target-server-for-replication");
		}

		// A target disk safe id is not required here, because this call creates one.
		try {
			UUID targetDiskSafeId = PairedCDPServerFacade.make().createTargetDiskSafe(pairedCDPServer, dsp.getAgent().getId(),
			dsp);
			// The new id is stored locally only after the paired server has returned it. If the
			// merge then fails, the target already created remotely is not recorded here, and the
			// error is wrapped as a DiskSafeException.
			dsp.setTargetDiskSafeId(targetDiskSafeId);
			EntityManagerFacade.mergePOJO(dsp);

			return targetDiskSafeId;
		}
		catch (PairedCDPServerException e) {
			throw new DiskSafeException(e, "Messages.could-not-create-target-disk-safe");
		}
		catch (com.dalralin.backup.server.om.PersistenceException e) {
			throw new DiskSafeException(e, "Messages.could-not-create-target-disk-safe");
		}
	}

	public UUID getOffsitePolicyId(DiskSafePointer diskSafePointer) throws
	DiskSafeException {
		DiskSafePointer dsp = this.getDiskSafePointerById(diskSafePointer.getId());
		if (dsp == null) {
			throw new DiskSafeException("Messages.Main.the-specified-disk-safe-no-longer-exists");
		}
		if (dsp.getAgent() == null) {
			throw new DiskSafeException("Messages.API.the-specified-disk-safe-is-not-associated-with-an-agent", dsp.getDescription());
		}

		PairedCDPServer pairedCDPServer = this.getPairedCDPServerForDiskSafe(dsp);
		if (pairedCDPServer == null) {
			throw new DiskSafeException("Messages.the-specified-disk-safe-is-not-associated-with-a-target-server-for-replication");
		}

		// The target disk safe id is required before the paired server is asked for the policy.
		UUID diskSafeId = dsp.getTargetDiskSafeId();

		if (diskSafeId == null) {
			throw new DiskSafeException("Messages.the-specified-disk-safe-does-not-have-a-target-disk-safe-id-for-replication");
		}

		try {
			return PairedCDPServerFacade.make().getPolicyIdForDiskSafe(pairedCDPServer, dsp.getAgent().getId(),
			diskSafeId);
		}
		catch (PairedCDPServerException e) {
			throw new DiskSafeException(e, "Messages.could-not-replace-archive-schedules-for-disk-safe-on-remote-server");
		}
	}

	public void checkForExistingOffsiteServer(DiskSafePointer diskSafePointer) throws
	DiskSafeException {
		DiskSafePointer dsp = this.getDiskSafePointerById(diskSafePointer.getId());
		if (dsp == null) {
			throw new DiskSafeException("Messages.Main.the-specified-disk-safe-no-longer-exists");
		}
		if (dsp.getAgent() == null) {
			throw new DiskSafeException("Messages.API.the-specified-disk-safe-is-not-associated-with-an-agent", dsp.getDescription());
		}

		PairedCDPServer pairedCDPServer = this.getPairedCDPServerForDiskSafe(dsp);
		if (pairedCDPServer == null) {
			throw new DiskSafeException("Messages.the-specified-disk-safe-is-not-associated-with-a-target-server-for-replication");
		}

		Agent agent = dsp.getAgent();
		if (agent == null) {
			throw new DiskSafeException("Messages.API.the-specified-disk-safe-is-not-associated-with-an-agent");
		}

		// Only the paired server and the agent are sent; no disk safe id is involved.
		try {
			PairedCDPServerFacade.make().checkForExistingServer(pairedCDPServer, agent);
		}
		catch (PairedCDPServerException e) {
			throw new DiskSafeException(e, "Messages.could-not-check-for-existing-server-on-remote-server");
		}
	}

	public void createOffsiteOnDemandPolicy(DiskSafePointer diskSafePointer, String language, Integer archiveCountLimit) throws
	DiskSafeException {

		DiskSafePointer dsp = this.getDiskSafePointerById(diskSafePointer.getId());
		if (dsp == null) {
			throw new DiskSafeException("Messages.Main.the-specified-disk-safe-no-longer-exists");
		}
		if (dsp.getAgent() == null) {
			throw new DiskSafeException("Messages.API.the-specified-disk-safe-is-not-associated-with-an-agent", dsp.getDescription());
		}

		PairedCDPServer pairedCDPServer = this.getPairedCDPServerForDiskSafe(dsp);
		if (pairedCDPServer == null) {
			throw new DiskSafeException("Messages.the-specified-disk-safe-is-not-associated-with-a-target-server-for-replication");
		}

		// The target id must exist even though only the pointer itself is passed to the paired
		// server.
		UUID diskSafeId = dsp.getTargetDiskSafeId();
		if (diskSafeId == null) {
			throw new DiskSafeException("Messages.the-specified-disk-safe-does-not-have-a-target-disk-safe-id-for-replication");
		}

		try {
			PairedCDPServerFacade.make().createOnDemandPolicy(pairedCDPServer, dsp.getAgent().getId(), dsp, language,
			archiveCountLimit);
		}
		catch (PairedCDPServerException e) {
			throw new DiskSafeException(e, "Messages.could-not-create-policy-on-target-server");
		}

	}

	public List<UUID> checkForExistingOffsiteDiskSafe(DiskSafePointer diskSafePointer) throws
	DiskSafeException {

		DiskSafePointer dsp = this.getDiskSafePointerById(diskSafePointer.getId());
		if (dsp == null) {
			throw new DiskSafeException("Messages.Main.the-specified-disk-safe-no-longer-exists");
		}
		if (dsp.getAgent() == null) {
			throw new DiskSafeException("Messages.API.the-specified-disk-safe-is-not-associated-with-an-agent", dsp.getDescription());
		}

		PairedCDPServer pairedCDPServer = this.
		getPairedCDPServerForDiskSafe(dsp);
		if (pairedCDPServer == null) {
			throw new DiskSafeException("Messages.the-specified-disk-safe-is-not-associated-with-a-target-server-for-replication");
		}

		// Unlike the other offsite calls, a missing target id is not rejected here. It is passed
		// on as null to the paired server.
		UUID diskSafeId = dsp.getTargetDiskSafeId();

		try {
			return PairedCDPServerFacade.make().checkForExistingDiskSafe(pairedCDPServer, dsp.getAgent().getId(), diskSafeId);
		}
		catch (PairedCDPServerException e) {
			throw new DiskSafeException(e, "Messages.could-not-check-for-existing-disk-safe-on-remote-server");
		}
	}

	public ArchiveTask.ComplexArchivingSpec getOffsiteComplexArchivingSpec(DiskSafePointer diskSafePointer) throws
	DiskSafeException {
		// A null pointer yields null instead of an exception. The other offsite methods would fail
		// on getId in that case.
		if (diskSafePointer == null) {
			return null;
		}

		DiskSafePointer dsp = this.getDiskSafePointerById(diskSafePointer.getId());
		if (dsp == null) {
			throw new DiskSafeException("Messages.Main.the-specified-disk-safe-no-longer-exists");
		}
		if (dsp.getAgent() == null) {
			throw new DiskSafeException("Messages.API.the-specified-disk-safe-is-not-associated-with-an-agent", dsp.getDescription());
		}

		PairedCDPServer pairedCDPServer = this.getPairedCDPServerForDiskSafe(dsp);
		if (pairedCDPServer == null) {
			throw new DiskSafeException("Messages.the-specified-disk-safe-is-not-associated-with-a-target-server-for-replication");
		}

		UUID diskSafeId = dsp.getTargetDiskSafeId();
		if (diskSafeId == null) {
			throw new DiskSafeException("Messages.the-specified-disk-safe-does-not-have-a-target-disk-safe-id-for-replication");
		}

		try {
			return PairedCDPServerFacade.make().getComplexArchivingSpecForDiskSafe(pairedCDPServer, dsp.getAgent().getId(),
			diskSafeId);
		}
		catch (PairedCDPServerException e) {
			throw new DiskSafeException(e, "Messages.could-not-get-complex-archive-settings-from-remote-server");
		}
	}

	public ArchiveTask.ComplexArchivingSettings getOffsiteComplexArchivingSettings(DiskSafePointer diskSafePointer) throws
	DiskSafeException {
		// Same null handling as getOffsiteComplexArchivingSpec. Only the remote call differs.
		if (diskSafePointer == null) {
			return null;
		}

		DiskSafePointer dsp = this.getDiskSafePointerById(diskSafePointer.getId());
		if (dsp == null) {
			throw new DiskSafeException("Messages.Main.the-specified-disk-safe-no-longer-exists");
		}
		if (dsp.getAgent() == null) {
			throw new DiskSafeException("Messages.API.the-specified-disk-safe-is-not-associated-with-an-agent", dsp.getDescription());
		}

		PairedCDPServer pairedCDPServer = this.getPairedCDPServerForDiskSafe(dsp);
		if (pairedCDPServer == null) {
			throw new DiskSafeException("Messages.the-specified-disk-safe-is-not-associated-with-a-target-server-for-replication");
		}

		UUID diskSafeId = dsp.getTargetDiskSafeId();
		if (diskSafeId == null) {
			throw new DiskSafeException("Messages.the-specified-disk-safe-does-not-have-a-target-disk-safe-id-for-replication");
		}

		try {
			return PairedCDPServerFacade.make().getComplexArchivingSettingsForDiskSafe(pairedCDPServer, dsp.getAgent().getId(),
			diskSafeId);
		}
		catch (PairedCDPServerException e) {
			throw new DiskSafeException(e, "Messages.could-not-get-complex-archive-settings-from-remote-server");
		}
	}
}
