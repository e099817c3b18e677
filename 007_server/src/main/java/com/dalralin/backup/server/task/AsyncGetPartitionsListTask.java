/*
 * Describes an asynchronous partitions-list task. It reports a fixed name, description and type 0,
 * needs no task lock, and uses the parent's permissions. When a GetPartitionsListWorker finishes,
 * the worker's devices are copied onto the task held by the current run, where getDevices reads
 * them.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.task.worker.GetPartitionsListWorker;
import com.dalralin.util.ServerException;

import java.io.Serializable;
import java.util.Vector;

public class AsyncGetPartitionsListTask extends GetPartitionsListTask implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String NAME;
	public static final String DESCRIPTION;
	public static final int TYPE=0;
	
	static {	
		String val ="";
		char[] chars= val.toCharArray();
		// Each character is XORed with a key picked by its index modulo 5, so indexes 0 and 5
		// share a key; the result is interned.
		for(int i=0, cnt=chars.length; i < cnt; i++) {
			int xor;
			switch(i%5) {
			case 0:
				xor =16;
				break;
			case 1:
				xor =41;
				break;
			case 2:
				xor =10;
				break;
			case 3:
				xor =121;
				break;
			default:
				xor =23;
			}
			chars[i] = (char)(chars[i] ^ xor);
		}	
		NAME = new String(chars).intern();
		
		val="";
		chars= val.toCharArray();
		for(int i=0, cnt=chars.length; i < cnt; i++) {
			int xor;
			switch(i%5) {
			case 0:
				xor =16;
				break;
			case 1:
				xor =41;
				break;
			case 2:
				xor =10;
				break;
			case 3:
				xor =121;
				break;
			default:
				xor =23;
			}
			chars[i] = (char)(chars[i] ^ xor);
		}
		DESCRIPTION = new String(chars).intern();
	}
	/**
	 * Only processWorkerResult assigns this field; the constructors hand their argument to the
	 * parent instead.
	 */
	protected Vector devices;

	public AsyncGetPartitionsListTask() {
		this(null);
	}

	public AsyncGetPartitionsListTask(Vector devices) {
		super(devices);
	}
	
	@Override
	public String toString() {
		return NAME;
	}
	
	@Override
	public String getTaskName() {
		return NAME;
	}

	@Override
	public String getTaskDescription() {
		return DESCRIPTION;
	}

	@Override
	public String getClassName() {
		return this.getClass().getName();
	}

	@Override
	public int getTaskType() {
		return TYPE;
	}

	@Override
	public boolean needsTaskLock() {
		return false;
	}

	@Override
	public int[] getRequiredPermissions() {
		return REQUIRED_PERMISSIONS;
	}

	@Override
	protected void processWorkerResult(GetPartitionsListWorker worker) throws ServerException {
		// The run's task may be another instance than this, so results are written to it after a
		// cast to this runtime class.
		AsyncGetPartitionsListTask task = (AsyncGetPartitionsListTask)this.getClass().cast(this.run.getTask());
		
		task.devices = worker.getDevices();
	}


	public Vector getDevices() {
		return this.devices;
	}


	
	
}
