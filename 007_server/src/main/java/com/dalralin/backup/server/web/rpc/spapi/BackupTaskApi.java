/*
 * Offers remote calls to create, edit, list and run scheduled backup tasks for a host. The create
 * and edit calls follow a fixed order: load the host or the task, check the user's backup
 * permission, check that the frequency is allowed, build a BackupTask and then a Recurrence, store
 * the result and return its ID as text. The inherited host, user and scheduledTask fields carry
 * state between these steps, so the load must run first. The static initializer fills messages,
 * HANDLER_NAME and SUPPORTED_TASK_TYPES before any instance passes the task types to the base
 * class.
 */
package com.dalralin.backup.server.web.rpc.spapi;

import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.ScheduledTask;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.BackupTask;
import com.dalralin.util.ServerException;
import com.dalralin.util.om.Records;

import edu.columbia.cpl.Recurrence;

import java.util.Vector;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;

public class BackupTaskApi extends BaseScheduledTaskApi {
	
	/**
	 * The one supported task type is messages[4], the same value given to checkFrequency and to
	 * the host query, so all of them refer to one task type.
	 */
	public BackupTaskApi(){
		super(SUPPORTED_TASK_TYPES);
	}
	
	public String scheduleMinutelyBackupTask(boolean enabled, String scheduledTaskName, String hostName,
			int maxIncrementals, boolean verifyArchives,
			boolean defragExchangeDatabases, boolean backupAllDevices,
			Object[] backupDevices, Object[] backupVolumes, int interval) throws ServerException {
		// loadHost sets the host field that the following checks read; requireBackupPermissions
		// throws if host is still null.
		loadHost(hostName);
		requireBackupPermissions();
		isTaskPossible();
		// The frequency is fixed at 1 here, and createMinutelyRecurrence then requires an interval
		// of at least 1.
		checkFrequency(messages[4], 1);
		
		BackupTask task = createBackupTask(maxIncrementals, verifyArchives, defragExchangeDatabases,
				backupAllDevices, backupDevices, backupVolumes);
		Recurrence recurrence = ApiRecurrenceUtil.createMinutelyRecurrence(interval);
		// The instance field is overwritten, so the object keeps only the most recently created
		// task.
		scheduledTask = new ScheduledTask(scheduledTaskName, host, task, recurrence, enabled);
		storeScheduledTask(scheduledTask);
		return scheduledTask.getScheduledTaskID().toString();
	}

	public String scheduleBackupTask(boolean enabled, String scheduledTaskName, String hostName,
			int maxIncrementals, boolean verifyArchives,
			boolean defragExchangeDatabases, boolean backupAllDevices,
			Object[] backupDevices, Object[] backupVolumes, int frequency,
			int param2, Object[] hours, Object[] weekDayMonthDays) throws ServerException {
		loadHost(hostName);
		requireBackupPermissions();
		isTaskPossible();
		checkFrequency(messages[4], frequency);
		BackupTask task = createBackupTask(maxIncrementals, verifyArchives, defragExchangeDatabases,
				backupAllDevices, backupDevices, backupVolumes);
		// hours and weekDayMonthDays arrive as Object[], so this call goes to the base class's
		// createRecurrence, not directly to the int[] version in ApiRecurrenceUtil.
		Recurrence recurrence = createRecurrence(frequency, param2, hours, weekDayMonthDays);
		scheduledTask = new ScheduledTask(scheduledTaskName, host, task, recurrence, enabled);
		storeScheduledTask(scheduledTask);
		return scheduledTask.getScheduledTaskID().toString();
	}
	
	/**
	 * The task body and its recurrence are rebuilt in full from the arguments, while the ID stays
	 * the same. Unlike scheduling, this call does not run isTaskPossible.
	 */
	public String editBackupTask(String scheduledTaskID, boolean enabled, String scheduledTaskName, int maxIncrementals, boolean verifyArchives, boolean defragExchangeDatabases, boolean backupAllDevices, Object[] backupDevices, Object[] backupVolumes, int frequency, int param2, Object[] hours, Object[] weekDayMonthDays) throws ServerException {
		loadScheduledTask(scheduledTaskID);
		requireBackupPermissions();
		checkFrequency(messages[4], frequency );
		BackupTask task = createBackupTask(maxIncrementals, verifyArchives, defragExchangeDatabases,
				backupAllDevices, backupDevices, backupVolumes);
		Recurrence recurrence = createRecurrence(frequency, param2, hours, weekDayMonthDays);
		scheduledTask.setScheduledTaskName(scheduledTaskName);
		scheduledTask.setTask(task);
		scheduledTask.setRecurrence(recurrence);
		scheduledTask.setEnabled(enabled);
		storeScheduledTask(scheduledTask);
		return scheduledTask.getScheduledTaskID().toString();
	}
	
	public Object[] getScheduledTaskIdsByHost(String hostname) throws ServerException{
		loadHost(hostname);
		requireBackupPermissions();
		try {
			// Offset 0 and a limit of Integer.MAX_VALUE fetch every task of this type for the host
			// in one page.
			Records recs = PeerClientFactory.getPeerClientFactory().getScheduledTaskPeerClient().doGetAllHostTaskType(
					host, messages[4], 0, Integer.MAX_VALUE);
			String id_arr[] = new String[recs.size()];
			for(int i = 0; i < recs.size(); i++){
				ScheduledTask task = (ScheduledTask) recs.get(i);
				id_arr[i] = task.getScheduledTaskID().toString();
			}
			return id_arr;
		} catch (OMException e) {
			throw new OMException(messages[5],e);
		} catch (OMNotFoundException e1) {
			return new String[]{};
		}
	}
	
	public double runNow(String scheduledTaskID) throws ServerException {
		// A null passphrase is passed to the inherited two-argument runNow.
		return this.runNow(scheduledTaskID,null);
	}
	
	public double runNowWithPassphrase(String scheduledTaskID,String encryptPasskey) throws ServerException {
		return this.runNow(scheduledTaskID,encryptPasskey);
	}

	public static String HANDLER_NAME;
	private static String[] SUPPORTED_TASK_TYPES;

	protected BackupTask createBackupTask(int maxIncrementals,
			boolean verifyArchives, boolean defragExchangeDatabases,
			boolean backupAllDevices, Object[] backupDevices,
			Object[] backupVolumes) throws ServerException {
		// The call is rejected only when backupAllDevices is false and both lists are empty. For
		// example, false with devices {} and volumes {"C:"} passes, and the volume becomes the
		// only entry in its Vector.
		if (!backupAllDevices && ArrayUtils.isEmpty(backupDevices)
				&& ArrayUtils.isEmpty(backupVolumes)) {
			throw new ServerException(messages[8]);
		}
		Vector devices = new Vector();
		CollectionUtils.addAll(devices, backupDevices);
		Vector volumes = new Vector();
		CollectionUtils.addAll(volumes, backupVolumes);
		BackupTask task = new BackupTask(devices, volumes);
		task.setBackupAllActiveDevices(backupAllDevices);
		task.setMaxIncrementals(maxIncrementals);
		task.setRunVerify(verifyArchives);
		task.setRunDefrag(defragExchangeDatabases);
		return task;
	}

	protected void requireBackupPermissions() throws ServerException {
		// The host must be loaded first; the permission failure message joins the user name and
		// the host name.
		if (host == null) {
			throw new ServerException(messages[7]);
		}
		if (!user.canBackupHost(host))
			throw new ServerException(user.getUsername() + messages[6] + host.getHostName() + "");
	}

	@Override
	protected String getHandlerName() {
		return HANDLER_NAME;
	}

	protected void isTaskPossible() throws ServerException {
		// The host must have finished its init, and if the active set uses encryption, its
		// encryption init must also be finished. Store errors become ServerExceptions; the
		// OMException keeps its cause, while the not-found case does not.
		if (!host.isHostInitDone())
			throw new ServerException(messages[1]);
		try {
			if ((host.getActiveSet().isUsingEncryption()) && 
					(!host.getActiveSet().isEncryptInitDoneFinished())) {
				throw new ServerException(messages[0]);
			}
		} catch (OMException e) {
			throw new ServerException(messages[2], e);
		} catch (OMNotFoundException e) {
			throw new ServerException(messages[3]);
		}
	}

	private static final String[] messages;

	static
	{
		// Nine entries; index 4 also serves as the supported task type.
		String temp[] = new String[9]; 
		temp[0] = decode(prepareChars(""));
		temp[1] = decode(prepareChars(""));
		temp[2] = decode(prepareChars(""));
		temp[3] = decode(prepareChars(""));
		temp[4] = decode(prepareChars(""));
		temp[5] = decode(prepareChars(""));
		temp[6] = decode(prepareChars(""));
		temp[7] = decode(prepareChars(""));
		temp[8] = decode(prepareChars(""));
		messages = temp;
		HANDLER_NAME = decode(prepareChars(""));
		// This must run after messages is assigned, because it reads messages[4].
		SUPPORTED_TASK_TYPES = new String[]{messages[4]};
	}

	// Single-character strings get their first character masked before decoding.
	private static char[] prepareChars(String s)
	{
		char[] chars = s.toCharArray();
		// Only strings shorter than two characters are masked first; longer ones are passed on
		// unchanged.
		if(chars.length < 2)
			chars[0] ^= 106;
		return chars;
	}

	// XORs each character with a repeating five-value key.
	private static String decode(char[] chars)
	{
		int i = 0;
		do
		{
			int key;
			switch(i % 5)
			{
			case 0: key = 92;break;
			case 1: key = 38;break;
			case 2: key = 82;break;
			case 3: key = 120;break;
			default: key = 106;break;
			}
			chars[i] ^= key;
			i++;
		} while(i < chars.length);
		return new String(chars).intern(); 
	}

}
