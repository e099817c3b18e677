/*
 * JAXB data object that reports storage as free space plus per-machine usage. Fields are bound
 * directly (FIELD access), and propOrder fixes the XML element order as freeSpace, then machines.
 * Each machine entry is a nested MachineStorageData with an id, a name and bytes used. Both
 * classes are Serializable with a fixed serialVersionUID.
 */
package com.dalralin.backup.server.api.configuration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = { "freeSpace", "machines" })
public class BackupManagerStorageData implements Serializable {
	static final long serialVersionUID = 1L;

	// Nested type without a root element, so it only appears inside machines; JAXB needs the
	// public no-arg constructor to unmarshal it.
	@XmlType
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class MachineStorageData implements Serializable {
		static final long serialVersionUID = 1L;

		public MachineStorageData() {
		}

		public MachineStorageData( String machineId, String machineName, Long bytesUsed ) {
			this();
			this.machineId = machineId;
			this.machineName = machineName;
			this.bytesUsed = bytesUsed;
		}

		/**
		 * Package-private fields that JAXB binds directly rather than through the getters;
		 * bytesUsed is a Long and may be null.
		 */
		String machineId;
		String machineName;
		Long bytesUsed;

		/**
		 * @return the machineId
		 */
		public String getMachineId() {
			return machineId;
		}

		/**
		 * @param machineId
		 *            the machineId to set
		 */
		public void setMachineId( String machineId ) {
			this.machineId = machineId;
		}

		/**
		 * @return the machineName
		 */
		public String getMachineName() {
			return machineName;
		}

		/**
		 * @param machineName
		 *            the machineName to set
		 */
		public void setMachineName( String machineName ) {
			this.machineName = machineName;
		}

		/**
		 * @return the bytesUsed
		 */
		public Long getBytesUsed() {
			return bytesUsed;
		}

		/**
		 * @param bytesUsed
		 *            the bytesUsed to set
		 */
		public void setBytesUsed( Long bytesUsed ) {
			this.bytesUsed = bytesUsed;
		}

	}

	// Disk space information
	@XmlElement(required = false, nillable = true)
	Long freeSpace = 0L;

	// Starts as an empty list, so getMachines never returns null on a fresh object; setMachines
	// replaces the list reference rather than copying it.
	@XmlElement(required = true, nillable = false)
	List<MachineStorageData> machines = new ArrayList<MachineStorageData>();

	/**
	 * @return the freeSpace
	 */
	public Long getFreeSpace() {
		// freeSpace starts at 0L, so it reads 0 rather than null until set; setFreeSpace may still
		// store null, which nillable allows.
		return freeSpace;
	}

	/**
	 * @param freeSpace
	 *            the freeSpace to set
	 */
	public void setFreeSpace( Long freeSpace ) {
		this.freeSpace = freeSpace;
	}

	/**
	 * @return the machines
	 */
	public List<MachineStorageData> getMachines() {
		// Returns the live list, so callers that add to it change this object.
		return machines;
	}

	/**
	 * @param machines
	 *            the machines to set
	 */
	public void setMachines( List<MachineStorageData> machines ) {
		this.machines = machines;
	}

}
