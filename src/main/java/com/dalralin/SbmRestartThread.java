/*
 * Runs a background thread that lets running work drain before it restarts the service or reboots
 * the appliance. start() sets the restarting flag and launches run(). run() turns on maintenance
 * mode if it is off, then polls every 5 seconds until no tasks are running and no VMs are
 * blocking, the timeout passes, or cancel() clears the flag. VMs are checked only on a reboot when
 * the feature check passes. It then cancels any leftover tasks, shuts the scheduler down and
 * leaves maintenance mode if this thread entered it, fires a completion event and calls the
 * service restart, the appliance reboot, or both. The restarting flag is guarded by this object's
 * monitor, and cancel() uses notifyAll to wake the polling wait.
 */
package com.dalralin;

import com.dalralin.backup.server.cache.VirtualizationCache;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.CloudEventException;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.VirtualizationException;
import com.dalralin.backup.server.facade.VirtualizationFacade;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.rest.ctl.VMInfo;
import com.dalralin.util.LocalizedException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mazz.i18n.LoggerFactory;

public class SbmRestartThread extends Thread {
	protected static mazz.i18n.Logger logger = LoggerFactory.getLogger(SbmRestartThread.class);
	protected static org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(SbmRestartThread.class);
	
	/**
	 * Serializable event payload made of a message key and its arguments, sent with each progress
	 * update during the wait.
	 */
	public static final class RestartUpdate implements Serializable {
		static final long serialVersionUID = 1;
		private String msgKey;
		private Serializable[] varargs;
		
		@SuppressWarnings("unused")
		private RestartUpdate() {
		};
		
		public RestartUpdate(String msgKey, Serializable ... params) {
			this();
			this.msgKey = msgKey;
			this.varargs = params;
		}
		
		public String getMsgKey() {
			return msgKey;
		}
		
		public Serializable[] getVarargs() {
			// Returns a new array, so callers cannot change the arguments stored in the update.
			return Arrays.copyOf(varargs, varargs.length);
		}
	}
	
	protected CDPServerFacade cdpServerFacade;
	protected TaskFacade taskFacade;
	protected EventFacade eventFacade;
	protected TaskSchedulerWrapper taskSchedulerWrapper;
	protected VirtualizationFacade virtualizationFacade;
	/**
	 * Guarded by this object's monitor. It is set by start() and cleared by cancel() or by a
	 * failure, and run() checks it both in the polling loop and before the final phase.
	 */
	protected boolean restarting = false;
	protected boolean triggerRestart;
	protected boolean triggerReboot;
	protected boolean rebooting;
	/**
	 * True only when run() itself switched maintenance mode on. cancel() and the final phase
	 * switch it back off only in that case.
	 */
	protected boolean maintenanceModeToggled = false;
	/**
	 * Milliseconds, compared with the time elapsed since rebootStartTime; -1 means wait with no
	 * limit.
	 */
	protected Integer waitTimeout;
	protected ActivitySource initiator;
	protected LocalizedException lastRestartException = null;
	
	/**
	 * Set when the object is constructed, not in start(), so the timeout counts from construction.
	 */
	long rebootStartTime = System.currentTimeMillis();
	/**
	 * Starting at -1 makes the first poll that finds pending work send an update straight away.
	 */
	long lastUpdate = -1;
	long lastVmUpdate = -1;
	/**
	 * VM ids that were already sent savestate, so each running VM is asked only once. drsInProcess
	 * likewise makes the wait for disaster recovery be logged once per VM.
	 */
	protected Set<String> vmShutdownsInitiated = new HashSet<String>(); //vmids
	protected Set<String> drsInProcess = new HashSet<String>(); //vmids
	
	public SbmRestartThread(
							CDPServerFacade cdpServerFacade, 
							TaskFacade taskFacade, 
							EventFacade eventFacade,
							TaskSchedulerWrapper taskSchedulerWrapper,
							VirtualizationFacade virtualizationFacade,
							int timeout,
							boolean triggerRestart, 
							boolean triggerReboot,
							boolean rebooting,
							ActivitySource initiator) {
		super();
		this.setName(this.getClass().getSimpleName());
		this.cdpServerFacade = cdpServerFacade;
		this.taskFacade = taskFacade;
		this.eventFacade = eventFacade;
		this.taskSchedulerWrapper = taskSchedulerWrapper;
		this.virtualizationFacade = virtualizationFacade;
		this.waitTimeout = timeout;
		this.triggerRestart = triggerRestart;
		this.triggerReboot = triggerReboot;
		this.rebooting = rebooting;
		this.initiator = initiator;
	}
	
	/**
	 * Does nothing unless a restart is in progress. Clearing the flag and calling notifyAll wakes
	 * run() from its 5-second wait, and the final phase then sees the flag cleared and skips the
	 * restart. Maintenance mode is reverted only if this thread turned it on.
	 */
	public synchronized void cancel() {
		if (restarting) {
			logger.info(rebooting ? "Messages.sbm-reboot-has-been-cancelled" : "Messages.sbm-restart-has-been-cancelled");
			eventFacade.fireServiceRestartCancelled();
			synchronized(this) {
				restarting = false;
				this.notifyAll();
			}
			if (maintenanceModeToggled) {
				try {
					cdpServerFacade.setMaintenanceMode(initiator != null ? initiator : ActivitySource.INTERNAL_ACTIVITY_SOURCE, false);
				} catch (ServerException e) {
					logger.error(e, "Errors.Main.failed-to-toggle-maintenance-mode");
				} catch (CloudEventException e) {
					logger.error(e, "Errors.Util.failed-to-change-maintenance-status-of-the-appliance");
				}
			}
		}
	}
	
	/*
	 * Synchronized like cancel().
	 * 
	 * @see java.lang.Thread#start()
	 */
	@Override
	public synchronized void start() {
		// The guard stops a second start() from calling Thread.start again while a restart runs.
		// The flag is set before the thread launches, so run() sees it as true.
		if (!restarting) {
			restarting = true;
			super.start();
			logger.info(rebooting ? "Messages.sbm-reboot-has-been-initiated" : "Messages.sbm-restart-has-been-initiated");
			eventFacade.fireServiceRestartInitiated();
		}
	}
	
	public LocalizedException getLastRestartException() {
		return lastRestartException;
	}

	public synchronized boolean isRestarting() {
		return restarting;
	}

	@Override
	public void run() {
		boolean hasTasks = true;
		boolean hasVms = true;
		// Read once, before the loop. VM draining happens only when this check passes and the
		// thread is rebooting.
		boolean hasXenServer = cdpServerFacade.hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK);
		synchronized (this) {
		// Returns at once if cancel() ran before this thread acquired the monitor.
		if (!restarting) return;
		// If the appliance is already in maintenance mode, maintenanceModeToggled stays false, so
		// this thread never switches it off later.
		if (!cdpServerFacade.getMaintenanceMode()) {
			try {
				cdpServerFacade.setMaintenanceMode(initiator != null ? initiator : ActivitySource.INTERNAL_ACTIVITY_SOURCE, true);
			} catch (ServerException e) {
				// A failure to enter maintenance mode ends the attempt: the flag is cleared and a
				// failure event is fired before any waiting happens.
				restarting = false;
				logger.error(e, "Errors.Main.failed-to-toggle-maintenance-mode");
				eventFacade.fireServiceRestartFailed(e);
				return;
			} catch (CloudEventException e) {
				restarting = false;
				logger.error(e, "Errors.Util.failed-to-change-maintenance-status-of-the-appliance");
				eventFacade.fireServiceRestartFailed(e);
				return;
			}
			maintenanceModeToggled = true;
		}
		}
		
		// Both flags start true, so the loop polls at least once. When the loop breaks on timeout,
		// the flags keep the result of the last poll. For example, with waitTimeout 600000 and
		// tasks still running after 10 minutes, hasTasks stays true and the final phase cancels
		// those tasks.
		while(restarting && (hasTasks || hasVms)) {
			
			//no waitTimeout means wait forever. having a waitTimeout triggers timeout
			if (waitTimeout != -1 && ((System.currentTimeMillis() - rebootStartTime) >= waitTimeout)) break;
	
			final int currentActiveTaskCount = checkRunningTasks();
			// A restart that is not a reboot counts VMs as 0, so only tasks are waited on.
			final int currentActiveVmCount = hasXenServer && rebooting ? checkVirtualMachines() : 0;
			
			hasTasks = currentActiveTaskCount > 0;
			hasVms = currentActiveVmCount > 0;
			
			// every 1m, print an update to the user's log file.
			if ((System.currentTimeMillis() - lastUpdate > 60*1000) && 
					(currentActiveTaskCount > 0 || currentActiveVmCount > 0)) {
				// The message is chosen by which counts are exactly 1 or more than 1. Both counts
				// being 0 cannot occur here because of the outer condition. For example, 3 tasks
				// and 2 VMs send the tasks-and-VMs message with the arguments (3, 2).
				if (currentActiveTaskCount == 1 && currentActiveVmCount == 0) {
					logger.info("Messages.waiting-on-1-task-to-complete");
					eventFacade.fireServiceRestartUpdate(new RestartUpdate("Messages.waiting-on-1-task-to-complete"));
				} else if (currentActiveTaskCount > 1 && currentActiveVmCount == 0) {
					logger.info("Messages.waiting-on-tasks-to-complete", currentActiveTaskCount);
					eventFacade.fireServiceRestartUpdate(new RestartUpdate("Messages.waiting-on-tasks-to-complete", currentActiveTaskCount));
				} else if (currentActiveTaskCount > 1 && currentActiveVmCount == 1) {
					logger.info("Messages.waiting-on-tasks-to-complete-and-1-virtual-machine-to-shutdown", currentActiveTaskCount);
					eventFacade.fireServiceRestartUpdate(new RestartUpdate("Messages.waiting-on-tasks-to-complete-and-1-virtual-machine-to-shutdown", currentActiveTaskCount));
				} else if (currentActiveTaskCount > 1 && currentActiveVmCount > 1) {
					logger.info("Messages.waiting-on-tasks-to-complete-and-virtual-machines-to-shutdown", currentActiveTaskCount, currentActiveVmCount);
					eventFacade.fireServiceRestartUpdate(new RestartUpdate("Messages.waiting-on-tasks-to-complete-and-virtual-machines-to-shutdown", currentActiveTaskCount, currentActiveVmCount));
				} else if (currentActiveTaskCount == 1 && currentActiveVmCount > 1) {
					logger.info("Messages.waiting-on-1-task-to-complete-and-virtual-machines-to-shutdown", currentActiveVmCount);
					eventFacade.fireServiceRestartUpdate(new RestartUpdate("Messages.waiting-on-1-task-to-complete-and-virtual-machines-to-shutdown", currentActiveVmCount));
				} else if (currentActiveTaskCount == 1 && currentActiveVmCount == 1) {
					logger.info("Messages.waiting-on-1-task-to-complete-and-1-virtual-machine-to-shutdown");
					eventFacade.fireServiceRestartUpdate(new RestartUpdate("Messages.waiting-on-1-task-to-complete-and-1-virtual-machine-to-shutdown"));
				} else if (currentActiveTaskCount == 0 && currentActiveVmCount == 1) {
					logger.info("Messages.waiting-on-1-virtual-machine-to-shutdown");
					eventFacade.fireServiceRestartUpdate(new RestartUpdate("Messages.waiting-on-1-virtual-machine-to-shutdown"));
				} else if (currentActiveTaskCount == 0 && currentActiveVmCount > 1) {
					logger.info("Messages.waiting-on-virtual-machines-to-shutdown", currentActiveVmCount);
					eventFacade.fireServiceRestartUpdate(new RestartUpdate("Messages.waiting-on-virtual-machines-to-shutdown", currentActiveVmCount));
				}
				// Reset only after a message is sent, so the next update comes at least 60 seconds
				// later.
				lastUpdate = System.currentTimeMillis();
				
			}
			
			if (hasTasks || hasVms) {
				if (restarting) {
					synchronized (this) {
						if (restarting) {
							try {
								// The wait bounds each poll to 5 seconds, and cancel() can end it
								// early. An interrupt breaks the loop while restarting stays true,
								// so the final phase still runs and cancels the tasks that are
								// still counted.
								this.wait(5000);
							} catch (InterruptedException e) {
								break;
							}
						}
					}
				}
			}
		}
		
		// Holding the monitor here means cancel() cannot clear the flag partway through the
		// shutdown steps.
		synchronized (this) {
		if (restarting) {
			// ---- EXECUTED AFTER DONE WAITING ON EXTERNAL CONDITIONS
			if (hasTasks) {
				// hasTasks can only still be true here when the loop ended by timeout or
				// interrupt, so the remaining tasks are cancelled before the restart.
				logger.error("Messages.timed-out-waiting-for-tasks-to-complete");
				taskFacade.cancelActiveTasks(initiator != null ? initiator : ActivitySource.INTERNAL_ACTIVITY_SOURCE);
			}
			
			if (hasVms) {
				logger.error("Messages.timed-out-waiting-for-virtual-machines-to-suspend");
			}
			
			if (maintenanceModeToggled) {
				// The scheduler is stopped before maintenance mode is cleared, so no new tasks are
				// scheduled in between.
				this.taskSchedulerWrapper.getTaskScheduler().shutdown();
				try {
					cdpServerFacade.setMaintenanceMode(initiator != null ? initiator : ActivitySource.INTERNAL_ACTIVITY_SOURCE, false);
				} catch (ServerException e) {
					logger.error(e, "Errors.Main.failed-to-toggle-maintenance-mode");
				} catch (CloudEventException e) {
					logger.error(e, "Errors.Util.failed-to-change-maintenance-status-of-the-appliance");
				}
			}
			
			// Fired even when the wait timed out with work still pending.
			eventFacade.fireServiceRestartConditionsComplete();
			
			// Restart and reboot are checked independently, so a failed restart still goes on to
			// the reboot when triggerReboot is set.
			if (triggerRestart) {
				try {
					cdpServerFacade.restartSbmService(initiator != null ? initiator : ActivitySource.INTERNAL_ACTIVITY_SOURCE);
				} catch (ServerException e) {
					// The exception is kept for getLastRestartException(). Because this thread had
					// shut the scheduler down, it then re-enters maintenance mode and restarts the
					// scheduler.
					lastRestartException = e;
					logger.error(e, "Messages.failed-to-restart-sbm-service");
					eventFacade.fireServiceRestartFailed(e);
					restarting = false;
					if (maintenanceModeToggled) {
						this.reinitializeSchedulerInMaintenanceMode();
					}
				} 
			}
			
			if (triggerReboot) {
				try {
					cdpServerFacade.rebootSbmAppliance(initiator != null ? initiator : ActivitySource.INTERNAL_ACTIVITY_SOURCE);
				} catch (ServerException e) {
					lastRestartException = e;
					logger.error(e, "Messages.failed-to-reboot-sbm-appliance");
					eventFacade.fireServiceRestartFailed(e);
					restarting = false;
					if (maintenanceModeToggled) {
						this.reinitializeSchedulerInMaintenanceMode();
					}
				} 
			}
			
		}
		}
	}
	
	@SuppressWarnings("unchecked")
	protected int checkRunningTasks() {
		// A null or empty list both count as 0 running tasks.
		List taskContexts = taskFacade.getAllRunningTaskExecutionContext();
		if (taskContexts != null && !taskContexts.isEmpty()) {
			return taskContexts.size();
		}
		return 0;
	}
	
	/**
	 * Counts the VMs that still block a reboot: those whose DR work state is in process, and those
	 * in a running state. If the VM list cannot be loaded, the count is 0, so the loop does not
	 * wait on VMs. A VM whose state cannot be read is skipped and not counted.
	 */
	protected int checkVirtualMachines() {
		int currentActiveVmCount = 0;
		List<VMInfo> vmList = new ArrayList<VMInfo>();

		try {
			vmList.addAll(virtualizationFacade.getVmList());
		} catch (VirtualizationException e) {
			logger.error(e, "Messages.could-not-load-virtual-machines-list-virtual-machines-will-not-be-gracefully-terminated");
		}
		
		if (!vmList.isEmpty()) {
			for (VMInfo vmInfo : vmList) {
				VirtualizationCache.VM vm = null;
				try {
					vm = virtualizationFacade.getVmFromShowVmInfo(vmInfo.getId());
				} catch (VirtualizationException e) {
					logger.error(e, "Messages.failed-to-determine-state-for-virtual-machine", vmInfo.getId());
					continue;
				}
				if (vm != null && vm.getState() != null) {
					String drWorkState = null;
					try {
						// If the work state cannot be read it stays null, and the VM falls through
						// to the running-state check.
						drWorkState = virtualizationFacade.getExtraVmData(vm.getVmId(), "VMWorkState");
					} catch (VirtualizationException e) {
						logger.error(e, "Messages.could-not-read-dr-work-state-for-vm", vm.getVmId());
					}
					
					// A VM with DR in process is counted but not sent savestate.
					if (drWorkState != null && VirtualizationCache.DRWorkState.isInProcess(drWorkState)) {
						++currentActiveVmCount;
						
						if (!drsInProcess.contains(vm.getVmId())) {
							logger.info("Messages.waiting-for-disaster-recovery-to-complete-for-vm", vm.getVmId());
							drsInProcess.add(vm.getVmId());
						}
					} else if (vm.getState().isRunningState()) {
						++currentActiveVmCount;
		
						if (!vmShutdownsInitiated.contains(vmInfo.getId())) {
							logger.info("Messages.suspending-virtual-machine", vmInfo.getId());
							try {
								virtualizationFacade.control(vmInfo.getId(), "savestate");
								// The id is added only after control succeeds, so a failed suspend
								// request is tried again on the next poll.
								vmShutdownsInitiated.add(vmInfo.getId());
							} catch (VirtualizationException e) {
								logger.error(e, "Messages.failed-to-suspend-virtual-machine", vmInfo.getId());
							}
						}
					}
				}
			}
		}
		return currentActiveVmCount;
	}
	
	/**
	 * Puts the appliance back in maintenance mode and restarts the scheduler only if it was shut
	 * down. If setting maintenance mode fails, the scheduler is not restarted.
	 */
	protected void reinitializeSchedulerInMaintenanceMode() {
		try {
			cdpServerFacade.setMaintenanceMode(initiator != null ? initiator : ActivitySource.INTERNAL_ACTIVITY_SOURCE, true);
			try {
				if (taskSchedulerWrapper.getTaskScheduler().isShutdown()) {
					taskSchedulerWrapper.initializeExecutionPools();
					taskSchedulerWrapper.getTaskScheduler().start();
				}
			} catch (ServerException e) {
				logger.error(e, "Messages.Main.could-not-initialize-task-scheduler");
			}
		} catch (ServerException e) {
			logger.error(e, "Errors.Main.failed-to-toggle-maintenance-mode");
		} catch (CloudEventException e) {
			logger.error(e, "Errors.Util.failed-to-change-maintenance-status-of-the-appliance");
		}
	}
}
