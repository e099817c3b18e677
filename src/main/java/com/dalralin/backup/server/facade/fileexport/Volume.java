package com.dalralin.backup.server.facade.fileexport;

import java.io.Serializable;
import java.util.Objects;

public class Volume implements Serializable
{
	private static final long serialVersionUID = 1L;

	public static enum VolumeStatus
	{
		AVAILABLE("Available"),
		EXPORTED("Exported"),
		ERROR("Error"),
		EXPORTING("Exporting"),
		FAILED("Failed");
		
		public String volumeStatus = "";
		private VolumeStatus(String status)
		{
			this.volumeStatus = status;
		}
		
		/**
		 * Returns the display text, so "Available" rather than "AVAILABLE". VolumeStatus.valueOf
		 * needs the constant name, not this text.
		 */
		@Override 
		public String toString()
		{
			return this.volumeStatus;
		}
	}
	
	private String id;
	
	private String label;
	
	private VolumeStatus status;
	
	/**
	 * Boxed so the size can be absent; Objects.equals and Objects.hash both accept null.
	 */
	private Long deviceSize;
	
	/**
	 * Gets the id
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * Set the id
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Gets the label
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Sets the label
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Gets the status
	 * @return the status
	 */
	public VolumeStatus getStatus() {
		return status;
	}

	/**
	 * Sets the status
	 * @param status the status to set
	 */
	public void setStatus(VolumeStatus status) {
		this.status = status;
	}

	/**
	 * Gets the device size
	 * @return the deviceSize
	 */
	public Long getDeviceSize() {
		return deviceSize;
	}
	/**
	 * Sets the device size
	 * @param deviceSize the deviceSize to set
	 */
	public void setDeviceSize(Long deviceSize) {
		this.deviceSize = deviceSize;
	}

	@Override
	public int hashCode() {
		return Objects.hash(deviceSize, id, label, status);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof Volume))
			return false;
		Volume other = (Volume) obj;
		// status is compared with == because each enum constant is a single instance. These are
		// the same four fields that hashCode uses.
		return Objects.equals(deviceSize, other.deviceSize)
				&& Objects.equals(id, other.id)
				&& Objects.equals(label, other.label) 
				&& status == other.status;
	}
}
