/*
 * Records schema version 42 and raises a static flag, without touching any data in the database.
 * Cleanup runs separately through cleanupTask. It first deletes disk-safe tasks whose disk safe
 * pointer is gone, then removes open disk safes that report themselves as replicas. Callers can
 * read runUpgrade() to learn whether the version-42 step ran in this process. Nothing in this
 * class clears the flag.
 */
package com.dalralin.backup.server.om.install;

import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.PolicyException;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivitySourceType;
import com.dalralin.backup.server.om.OMConstants;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskInstance;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class UpgradeV42 extends UpgradeH2 implements OMConstants {
	private static final Logger debug = Logger.getLogger(UpgradeV42.class);
	
	/**
	 * Static and set only by upgrade, so once true it stays true for the rest of the process.
	 */
	private static boolean runUpgrade = false;
	
	public static boolean runUpgrade() {
		return runUpgrade;
	}
	
	@Override
	public void upgrade(Connection c) throws SQLException {
		if (debug.isDebugEnabled()) {
			debug.debug("UpgradeV42: upgrade: remove orphan tasks and replciated policies from H2");
		}
		runUpgrade = true;
		updateVersionTable(c, getVersion());
	}

	public int getVersion() {
		return 42;
	}
	
	public static void cleanupTask() {
		removeOrphantasks();
		removeReplicatedPolicy();
	}
	
	public static void removeOrphantasks() {
		Collection<TaskInstance> allTasks;
		try {
			// A javax.persistence.PersistenceException here, or while inspecting a task,
			// propagates and ends the whole pass.
			allTasks = EntityManagerFacade.findAllPOJO(TaskInstance.class);
		} catch(javax.persistence.PersistenceException e) {
			throw e;
		}
		
		for(Iterator<TaskInstance> iter = allTasks.iterator(); iter.hasNext(); ) {
			TaskInstance task = iter.next();
			try {
				if (!(task instanceof DiskSafeTaskInstance)) {
					continue;
				}
			} catch (javax.persistence.PersistenceException e) {
				throw e;
			}
			// Only disk-safe tasks reach this point, and those with a non-null pointer are kept.
			DiskSafeTaskInstance dsTask = (DiskSafeTaskInstance)task;
			DiskSafePointer dsPtr;
			try {
				dsPtr = dsTask.getDiskSafePointer();
				if (dsPtr != null) {
					continue;
				}
			} catch (javax.persistence.PersistenceException e) {
				throw e;
			}
			
			//dspointer is gone remove the task
			try {
				// A removal failure surfaces as the project's own PersistenceException. It is
				// logged with the task id, and the loop moves on to the next task.
				EntityManagerFacade.removePOJO(dsTask);
				logger.info("Messages.removing-orphaned-task-x", dsTask.getId());
			} catch (PersistenceException e) {
				logger.error(e, "Messages.failed-to-remove-orphaned-task-x", dsTask.getId());
			}
		}
	}
	
	/**
	 * Removes each open disk safe that isReplica reports as a replica; closed ones are skipped.
	 * Read and remove failures are logged per item.
	 */
	public static void removeReplicatedPolicy() {
		DiskSafeFacade dsFacade = DiskSafeFacade.make();
		Collection<DiskSafePointer> allPolicies = dsFacade.getAllDiskSafePointers();
		for (Iterator<DiskSafePointer> iter = allPolicies.iterator(); iter.hasNext(); ) {
			DiskSafePointer p = iter.next();
			if (!p.isOpen()) {
				continue;
			}
			try {
				if (dsFacade.isReplica(p)) {
					try {
						// The removal is attributed to an SBM activity source. A PolicyException
						// is logged with the disk safe id and does not stop the loop.
						PolicyFacade.getInstance().removePolicy(new ActivitySource(ActivitySourceType.SBM), p, Boolean.FALSE);
						logger.info("Messages.removing-replciated-policy-x", p.getId());
					} catch (PolicyException e) {
						logger.error(e, "Messages.failed-to-remove-replicated-policy-x", p.getId());
					}
				}
			} catch(DiskSafeException e) {
				// The replica flag could not be read, so this disk safe is left in place.
				logger.error(e, "Error.Main.failed-to-get-attribute-x-for-object-y", DiskSafeFacade.DiskSafeAttribute.REPLICA_FLAG_ENABLED, p.getId());
			}
		}
	}
}
