package com.dalralin.control.worker;

import com.dalralin.control.dao.pojo.TaskExecutionContext;
import com.dalralin.control.dao.pojo.TaskInstance;

/**
 * Base for task workers; each constructor sets only one of ctx or txInstance, leaving the other
 * null.
 */
public abstract class BaseWorker{
	protected TaskExecutionContext ctx = null;
	protected TaskInstance txInstance = null;
	
	public BaseWorker(TaskExecutionContext ctx){
		this.ctx = ctx;
	}
	
	/**
	 * Basic Task Worker Constructor. The TaskInstance object is needed to associate the Worker with its given TaskInstance.
	 * @param txInstance
	 */
	public BaseWorker(TaskInstance txInstance){
		this.txInstance = txInstance;
	}
	
	/**
	 * Null when the worker was built from a TaskExecutionContext.
	 */
	public TaskInstance getTxInstance() {
		return txInstance;
	}

	/**
	 * Runs the worker.
	 * @throws WorkerException
	 * @throws InterruptedException
	 */
	public abstract void run() throws WorkerException, InterruptedException;

}
