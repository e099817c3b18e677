/*
 * Holds the size, usage and status figures for one drive of one CDP, identified by a composite key
 * of CDP id and drive name. The key class defines value equality so it can serve as a HashMap key,
 * while the record itself keeps Object identity. Every numeric field starts at zero and status
 * starts at UNKNOWN until a setter changes it.
 */
package com.dalralin.control.cache;

import com.dalralin.backup.server.om.uuid.UUID;

public class NativeDiskCachePOJO {
	protected NativeDiskPK id;
	
	/**
	 * Two keys are equal when both fields match, with null matching only null. hashCode mixes the
	 * same two fields; for example, both null gives 31 * (31 * 1 + 0) + 0 = 961.
	 */
	public static class NativeDiskPK{
		protected UUID cdpId;
		protected String drive;
		
		private NativeDiskPK(){
			
		}
		
		public NativeDiskPK(UUID cdpId, String drive){
			this();
			this.cdpId = cdpId;
			this.drive = drive;
		}

		public UUID getCdpId() {
			return cdpId;
		}
		public String getDrive() {
			return drive;
		}
		
		
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result
					+ ((cdpId == null) ? 0 : cdpId.hashCode());
			result = prime * result + ((drive == null) ? 0 : drive.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			NativeDiskPK other = (NativeDiskPK) obj;
			if (cdpId == null) {
				if (other.cdpId != null)
					return false;
			} else if (!cdpId.equals(other.cdpId))
				return false;
			if (drive == null) {
				if (other.drive != null)
					return false;
			} else if (!drive.equals(other.drive))
				return false;
			return true;
		}

		
		
	
	}
	
	protected Long usageBytes = 0l;
	protected Long capacityBytes = 0l;
	protected Long freeBytes = 0l;
	protected Status  status = Status.UNKNOWN;
	protected double usePercentage = 0;
	
	protected Long availableBytes = 0l;
	
	
	
	private NativeDiskCachePOJO(){
		
	}
	
	/**
	 * The key has no setters, so the CDP id that a cache indexes this record under stays the same
	 * for the record's whole life.
	 */
	public NativeDiskCachePOJO(UUID cdpId, String drive){
		this();
		this.id = new NativeDiskPK(cdpId, drive);	
	}

	public NativeDiskPK getId() {
		return id;
	}

	public UUID getCdpId() {
		return id.getCdpId();
	}

	public String getDrive() {
		return id.getDrive();
	}

	public Long getCapacityBytes() {
		return capacityBytes;
	}

	public void setCapacityBytes(Long capacityBytes) {
		this.capacityBytes = capacityBytes;
	}

	public Long getUsageBytes() {
		return usageBytes;
	}

	public void setUsageBytes(Long usageBytes) {
		this.usageBytes = usageBytes;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public double getUsePercentage() {
		return usePercentage;
	}

	public void setUsePercentage(double usePercentage) {
		this.usePercentage = usePercentage;
	}
	
	public Long getFreeBytes() {
		return freeBytes;
	}

	public void setFreeBytes(Long freeBytes) {
		this.freeBytes = freeBytes;
	}

	public Long getAvailableBytes() {
		return availableBytes;
	}

	public void setAvailableBytes(Long availableBytes) {
		this.availableBytes = availableBytes;
	}

	
}
