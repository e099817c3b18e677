/*
 * JAXB bean describing one virtual machine for REST listings, filled field by field through
 * setters. cpus and memory are primitives and read as 0 until set, while the other fields stay
 * null. vmStatus and networkingMode take their types from VirtualizationCache and
 * VirtualizationConstants, so a change to those enums changes what this bean can carry. id and
 * machineId are kept as strings and are neither parsed nor checked here.
 */
package com.dalralin.backup.server.rest.vm;

import com.dalralin.backup.server.cache.VirtualizationCache;
import com.dalralin.backup.server.facade.VirtualizationConstants;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A virtual machine as the REST service lists it: its id, the protected machine (machineId and
 * machineName) it was made from, its resources, state, disaster recovery state and console
 * password.
 */
@XmlRootElement
public class VirtualMachine {

	private String id;

	private String machineId;

	private String machineName;

	private int cpus;

	private int memory;

	private VirtualizationCache.VMState vmStatus;

	/**
	 * Unlike vmStatus, drStatus is free text, so no fixed set of values is enforced.
	 */
	private String drStatus;

	private String password;

	private VirtualizationConstants.VirtualBoxNicMode networkingMode;

	public VirtualMachine() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMachineId() {
		return machineId;
	}

	public void setMachineId(String machineId) {
		this.machineId = machineId;
	}

	public String getMachineName() {
		return machineName;
	}

	public void setMachineName(String machineName) {
		this.machineName = machineName;
	}

	public int getCpus() {
		return cpus;
	}

	public void setCpus(int cpus) {
		this.cpus = cpus;
	}

	public int getMemory() {
		return memory;
	}

	public void setMemory(int memory) {
		this.memory = memory;
	}

	public VirtualizationCache.VMState getVmStatus() {
		return vmStatus;
	}

	public void setVmStatus(VirtualizationCache.VMState vmStatus) {
		this.vmStatus = vmStatus;
	}

	public String getDrStatus() {
		return drStatus;
	}

	public void setDrStatus(String drStatus) {
		this.drStatus = drStatus;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public VirtualizationConstants.VirtualBoxNicMode getNetworkingMode() {
		return networkingMode;
	}

	public void setNetworkingMode(VirtualizationConstants.VirtualBoxNicMode networkingMode) {
		this.networkingMode = networkingMode;
	}
}
