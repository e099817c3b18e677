/*
 * Holds an open disk safe and an interrupt flag. The constructor rejects a closed safe, and run
 * checks again that the safe is open, then registers the flag with the task signal when one exists
 * and does nothing more.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.disksafe.blockstore.InterruptFlag;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

public class VerifyVmWorker extends BaseWorker
{
	public static final String EXTENDED_SIGNAL_KEY = VacuumWorker.class.getName() + "." + InterruptFlag.class.getName();

	public static final int PAGES_PER_QUERY = 8192;
	public static final int ASSUMED_PAGE_SIZE = 32768;
	
	DiskSafeMetaData dsmd;
	InterruptFlag interruptFlag;
	
	public VerifyVmWorker(TaskExecutionContext ctx, DiskSafeMetaData dsmd)
	{
		super(ctx);
		
		this.interruptFlag = new InterruptFlag();
		
		if (!dsmd.isOpen())
			throw new IllegalArgumentException("VerifyVmWorker given a closed disk safe");
		
		this.dsmd = dsmd;
	}

	@Override
	public void run() throws WorkerException, InterruptedException
	{
			// The safe may have been closed after construction, so it is checked again here.
			if (!dsmd.isOpen())
			{
				throw new IllegalStateException("VerifyVmWorker running with a closed disk safe");
			}
		
		if (getTaskSignal() != null)
			getTaskSignal().addExtendedSignal(EXTENDED_SIGNAL_KEY, interruptFlag );
	}

}
