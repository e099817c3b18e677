/*
 * Tracks the statistics of a vacuum task: pages processed, page rates per sample period, progress
 * across devices, and byte sizes before and after the vacuum. Each page handled calls
 * processedPage, which adds to the byte count, the pending page counter and the progress counter.
 * A periodic sample folds the pending pages into the total and updates the min and max rates.
 * Progress, percentages and time estimates are derived on request from these counters and the
 * overall rate. Page counting and sampling are synchronized, but the device counters and the
 * progress setters are not.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class VacuumStats extends BaseBytesProcessedStats {

	static final long serialVersionUID = 1L;
   /**
    * Fixed page size in bytes (32768), used to turn page counts into uncompressed byte figures.
    */
   public static final int PAGE_SIZE = 1024 * 32;
   protected long totalPages = 0;
   protected long maxPagesPerSecond = 0;
   protected long minPagesPerSecond = 0;

   protected long progressTotalPagesProcessed = 0;
   protected long progressTotalPagesToProcess = 0;
   protected long bytesBeforeVacuum = 0;
   protected long bytesAfterVacuum = 0;

   protected int totalDevices = 0;
   protected int processedDevices = 0;
   protected int successfulDevices = 0;
   /**
    * Pages counted since the last sample; transient, so it is not serialized and is zeroed at each
    * sample.
    */
   protected transient long currentPages = 0;
   protected transient long lastPeriodPages = 0;
   
   public VacuumStats(TaskExecutionContext ctx){
      super(ctx.getId());
   }


   public synchronized void processedPage(){
      // Every page is credited as a full PAGE_SIZE to the byte statistics, whatever its real size.
      processedBytes(PAGE_SIZE);
      currentPages++;
      // The progress counter is bumped per page, unlike totalPages, which only grows at sample
      // time.
      progressTotalPagesProcessed++;
   }

   @Override
   public synchronized void clearLastPeriod(){
      super.clearLastPeriod();
      lastPeriodPages = 0; 
   }
   
   @Override
   protected synchronized void sample(long samplePeriodLengthMilis){
      // The superclass sample runs first, and lastPeriodLengthMilis is read only after it.
      super.sample(samplePeriodLengthMilis);
      
      lastPeriodPages = currentPages;
      totalPages += lastPeriodPages;
      // For example, 600 pages over a 30000 ms period gives 600 / 30.0 = 20 pages per second,
      // truncated to a long.
      long currentPagesPerSecond = (long)((double)lastPeriodPages / ( (double)lastPeriodLengthMilis  / 1000.0 ));
      // Zero is treated as "no minimum yet", so the first sample seeds the minimum even when its
      // rate is zero.
      if(minPagesPerSecond == 0){
         minPagesPerSecond = currentPagesPerSecond;
      }

      // Zero-rate periods never lower the minimum; for rates 50, 0, 30 the minimum goes 50, 50,
      // 30.
      if(currentPagesPerSecond < minPagesPerSecond && currentPagesPerSecond > 0 ){
         minPagesPerSecond = currentPagesPerSecond;
      }
      if(currentPagesPerSecond > maxPagesPerSecond){
         maxPagesPerSecond = currentPagesPerSecond; 
      }
      currentPages = 0;
   }


   public long getTotalPages() {
      return totalPages;
   }
   
   public synchronized long getMaxPagesPerSecond() { 
      return maxPagesPerSecond; 
   }
   
   public synchronized long getMinPagesPerSecond() { 
      return minPagesPerSecond; 
   }
   public synchronized long getCurrentPages(){ 
      return currentPages;
   }
   public synchronized long getLastPeriodPages(){
      return lastPeriodPages;
   }

   public synchronized long getCurrentTotalPages(){
      // Includes pages not yet folded in by sample, so it stays current between samples.
      return totalPages + currentPages;
   }

   public long getTotalPagesPerSecond(){
      if( getTotalTimeSecondsDecimal() <= 0){
         return 0;
      }
      
      return (long)( (double)totalPages / getTotalTimeSecondsDecimal() );
   }

   public long getTotalPagesPerMilliSecond(){
      if(getTotalTimeMilis() <= 0){
         return 0;
      }
      // Integer division truncates; for example, 500 pages over 1000 ms yields 0.
      return totalPages / getTotalTimeMilis();
   }

	public synchronized long getLastPeriodPagesPerSecond(){
		return (long)  (lastPeriodPages / (lastPeriodLengthMilis / 1000.0) );
	}
	
	public long getTotalUnCompressedBytes(){
		return totalPages * PAGE_SIZE;
	}
	
	public synchronized long getLastPeriodUnCompressedBytes(){
		return lastPeriodPages * PAGE_SIZE;
	}
	
	public long getProgressTotalPagesProcessed() {
		return progressTotalPagesProcessed;
	}


	public void setProgressTotalPagesProcessed(long progressTotalPagesProcessed) {
		this.progressTotalPagesProcessed = progressTotalPagesProcessed;
	}


	public long getProgressTotalPagesToProcess() {
		return progressTotalPagesToProcess;
	}


	public void setProgressTotalPagesToProcess(long progressTotalPagesToProcess) {
		this.progressTotalPagesToProcess = progressTotalPagesToProcess;
	}


	/**
	 * Progress stops being available once processedDevices reaches totalDevices, or when no page
	 * target has been set.
	 */
	public boolean isProgressAvailable() {
		return (progressTotalPagesToProcess > 0) && ( processedDevices < totalDevices );
	}


	public boolean getProgressAvailable() {
		return isProgressAvailable();
	}


	public int getProgress() {
		// Converts the fraction to a whole percent by truncation; for example, 0.456 becomes 45.
		return (int) (getProgressPercent() * 100.0);
	}


	public double getProgressPercent() {
		// When progress is unavailable, the job is reported as complete (1.0).
		if(!isProgressAvailable())
			return 1.0;
		double progress = (double) progressTotalPagesProcessed / progressTotalPagesToProcess;
		// Clamped because processed pages can exceed the target; for example, 300 of 200 reports
		// 1.0.
		if (progress > 1.0) {
			return 1.0;
		} else {
			return progress;
		}
	}


	public long getProgressPagesRemaining() {
		return progressTotalPagesToProcess - progressTotalPagesProcessed;
	}


	public double getProgressPagesPerSecondDouble() {
		// The rate comes from totalPages over the whole run, not from the most recent period.
		return (double) getTotalPagesPerSecond();
	}


	public Long getProgressPagesPerSecond() {
		return (long)getProgressPagesPerSecondDouble();
	}


	public Long getEstimatedTimeRemainingSeconds() {
		// Availability is checked first, so a job whose devices are all processed gets null rather
		// than 0.
		if( !isProgressAvailable())
			return null;
		if(getProgress() == 100)
			return 0L;
			
		if(getProgressPagesPerSecondDouble() <= 0)
			return null;
		// For example, 600 remaining pages at 20 pages per second gives 30 seconds; a negative
		// remainder from overshoot is floored to 0.
		double secondsRemaining = getProgressPagesRemaining() / getProgressPagesPerSecondDouble();
		if(secondsRemaining < 0) {
			secondsRemaining = 0.0;
		}
		return (long) (secondsRemaining);
	}


	public Long getEstimatedTimeRemainingMilis() {
		Long secondsRemaining = getEstimatedTimeRemainingSeconds();
		// no estimate while progress is unavailable
		if(secondsRemaining == null)
			return null;
		return  secondsRemaining * 1000;
	}


	public long getBytesBeforeVacuum() {
		return bytesBeforeVacuum;
	}


	public void setBytesBeforeVacuum(long bytesBeforeVacuum) {
		this.bytesBeforeVacuum = bytesBeforeVacuum;
	}


	public long getBytesAfterVacuum() {
		return bytesAfterVacuum;
	}


	public void setBytesAfterVacuum(long bytesAfterVacuum) {
		this.bytesAfterVacuum = bytesAfterVacuum;
	}


	public void incrementTotalDevice() {
		this.totalDevices += 1;
	}


	public int getTotalDevices() {
		return totalDevices;
	}


	public void setTotalDevices(int totalDevices) {
		this.totalDevices = totalDevices;
	}


	public void incrementProcessedDevice() {
		this.processedDevices += 1;
		
	}


	public int getProcessedDevices() {
		return processedDevices;
	}


	public void setProcessedDevices(int processedDevices) {
		this.processedDevices = processedDevices;
	}


	public void incrementSuccessfulDevice() {
		successfulDevices += 1;
	}


	public int getSuccessfulDevices() {
		return successfulDevices;
	}


	public void setSuccessfulDevices(int successfulDevices) {
		this.successfulDevices = successfulDevices;
	}


	public int getProcessedDevicesPercent() {
		if(totalDevices == 0) {
			return 0;
		}
		
		double percent = (double)processedDevices / totalDevices;
		
		if(percent > 1.0) {
			return 1;
		}
		
		return (int)(percent * 100.0);
	}


	public int getSuccessfulDevicesPercent() {
		if(totalDevices == 0) {
			return 0;
		}
		
		double percent = (double)successfulDevices / totalDevices;
		
		if(percent > 1.0) {
			return 1;
		}
		
		return (int)(percent * 100.0);
	}


	@Override
	public int hashCode() {
		// The hash covers the persisted counters only; the min and max rates and the transient
		// page counters are left out, matching equals.
		return new HashCodeBuilder(17, 37).
				append(this.contextID).
				append(this.totalPages).
				append(this.progressTotalPagesProcessed).
				append(progressTotalPagesToProcess).
				append(bytesBeforeVacuum).
				append(bytesAfterVacuum).
				append(totalDevices).
				append(processedDevices).
				append(successfulDevices).
				toHashCode();
	}


	@Override
	public boolean equals(Object obj) {
	   if (obj == this)
			return true;
		// An exact class match is required, so subclass instances never equal a VacuumStats.
		if ((obj == null) || (obj.getClass() != this.getClass()))
			return false;
		VacuumStats other = (VacuumStats) obj;
		
		return new EqualsBuilder().
		append(this.contextID, other.contextID).
		append(totalPages, other.totalPages).
		append(progressTotalPagesProcessed, other.progressTotalPagesProcessed ).
		append(progressTotalPagesToProcess, other.progressTotalPagesToProcess).
		append(bytesBeforeVacuum , other.bytesBeforeVacuum).
		append(bytesAfterVacuum, other.bytesAfterVacuum).
		append(totalDevices,other.totalDevices).
		append(processedDevices, other.processedDevices ).
		append(successfulDevices , other.successfulDevices
		).isEquals();
	}

}
