/*
 * Vacuums one device in an open disk safe, reporting progress through the task context and
 * VacuumStats. run checks again that the safe is open, registers its interrupt flag under
 * EXTENDED_SIGNAL_KEY and counts the device as successful only if vacuumDevice returns normally.
 * vacuumDevice opens a VacuumHandle and repeats passes started with PAGES_PER_QUERY while the
 * handle reports work left, checking for interrupts on every page. It closes the handle and ends
 * the timing whatever the outcome.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.disksafe.blockstore.InterruptFlag;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.VacuumHandle;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.FileSystemProperties;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.VacuumStats;

public class VacuumWorker extends BaseWorker
{
	public static final String EXTENDED_SIGNAL_KEY = VacuumWorker.class.getName() + "." + InterruptFlag.class.getName();

	public static final int PAGES_PER_QUERY = 8192;
	public static final int ASSUMED_PAGE_SIZE = 32768;
	
	DiskSafeMetaData dsmd;
	InterruptFlag interruptFlag;
	String deviceUidToVacuum;
	VacuumStats vacuumStats;
	
	public VacuumWorker(TaskExecutionContext ctx, DiskSafeMetaData dsmd, String deviceUidToVacuum, VacuumStats vacuumStats)
	{
		super(ctx);
		
		this.interruptFlag = new InterruptFlag();
		
		if (!dsmd.isOpen())
			throw new IllegalArgumentException("VacuumWorker given a closed disk safe");
		
		this.dsmd = dsmd;
		this.deviceUidToVacuum = deviceUidToVacuum;
		this.vacuumStats = vacuumStats;
	}

	@Override
	public void run() throws WorkerException, InterruptedException
	{
			if (!dsmd.isOpen())
			{
				throw new IllegalStateException("VacuumWorker running with a closed disk safe");
			}
		
		if (getTaskSignal() != null)
			getTaskSignal().addExtendedSignal(EXTENDED_SIGNAL_KEY, interruptFlag );
		
		vacuumDevice(this.deviceUidToVacuum);
		
		// Not reached if vacuumDevice throws, so failed or interrupted devices are not counted.
		this.vacuumStats.incrementSuccessfulDevice();	
	}
	
	private void vacuumDevice(String deviceUID) throws AgentWorkerException, InterruptedException
	{
		// Stays empty when the device or its file system properties are missing; it is only used
		// in status text.
		String volume = "";
		
		Device d = this.dsmd.getDevice(deviceUID);
		
		if (d != null)
		{
			FileSystemProperties fsp = d.getLastFileSystemProperties();
			if (fsp != null)
			{
				volume = fsp.getPrimaryMountPoint();
			}	
		}
		
		
		try
		{
			
			this.ctx.setRunningStatus("Errors.Main.starting-vacuum-for-device", deviceUID);
			
			// From here on the handle is closed by the inner finally, even on interrupt or error.
			VacuumHandle handle = this.dsmd.startVacuum(deviceUID);
			
			try
			{
				checkInterrupt();
				
				// Read once before any pass; the status shows the running count against it, for
				// example 3 and 100 after three pages when 100 pages were free.
				long totalPages = handle.getFreePageCount();
				long vacuumPageCount = 0;
				
				while (handle.needsVacuum())
				{
					long vacuumedPages = 0;

					// Every pass is paired with endVacuum in the finally below, even when
					// checkInterrupt throws mid-pass.
					handle.startVacuum(PAGES_PER_QUERY);
					
					try
					{
						while (handle.continueVacuum())
						{
							checkInterrupt();
							
							vacuumedPages++;
							vacuumPageCount++;
							
							this.vacuumStats.processedPage();
							
							this.ctx.setRunningStatus("Errors.Main.vacuuming-device-page", volume, deviceUID, vacuumPageCount, totalPages);
						}
					}
					finally
					{
						handle.endVacuum();
					}
					
					// A pass that processes no page ends the loop even if needsVacuum is still
					// true, so the loop cannot spin without progress.
					if (vacuumedPages == 0)
						break;
				}
				this.ctx.setRunningStatus("Errors.Main.finished-vacuuming-device", deviceUID);
				// Records the size of the whole safe after vacuuming.
				this.vacuumStats.setBytesAfterVacuum(this.dsmd.getSizeInBytes());
			}
			finally
			{
				handle.close();
			}
		}
		catch (MetaDataException e)
		{
			// Only MetaDataException is wrapped, with the device UID; InterruptedException passes
			// through unchanged.
			throw new AgentWorkerException(e, "Errors.Main.failed-to-vacuum-device", deviceUID);
		}
		finally
		{
    		    //Whether successful or not, record how long it took.
			    if (this.vacuumStats != null)
    	        {
    	            this.vacuumStats.endTiming();
    	        }
		}
	}
}
