/*
 * Gathers the settings and choices a client needs to configure a virtual machine into one JAXB
 * root element. The only constructor does all the work. It first reads resource limits from
 * CDPServerFacade's virtualization properties and asks Sigar for the host's CPU count, total
 * memory and network interface names. It then fills the choice lists from the VirtualBox enums. A
 * failure in the first phase becomes an OperationFailedFault, so the object is only created once
 * every field has been filled. Getters and setters store and hand out the list objects themselves.
 */
package com.dalralin.backup.server.rest.vm;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.VirtualizationConstants.StorageControllerSubtype;
import com.dalralin.backup.server.facade.VirtualizationConstants.StorageControllerType;
import com.dalralin.backup.server.facade.VirtualizationConstants.VirtualBoxChipsetType;
import com.dalralin.backup.server.facade.VirtualizationConstants.VirtualBoxFirmwareType;
import com.dalralin.backup.server.facade.VirtualizationConstants.VirtualBoxNicMode;
import com.dalralin.backup.server.facade.VirtualizationConstants.VirtualBoxNicType;
import com.dalralin.backup.server.facade.VirtualizationConstants.VirtualBoxOsType;
import com.dalralin.backup.server.facade.VirtualizationProperties;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.hyperic.sigar.Sigar;
import org.hyperic.sigar.SigarException;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class VirtualMachineOptions
{
	/**
	 * A plain pair of id and display name. In this class the id is always an enum constant's
	 * toString and the name its getVboxDescription.
	 */
	@XmlType
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Option
	{
		private String id;
		private String name;

		public String getId()
		{
			return id;
		}

		public void setId(String id)
		{
			this.id = id;
		}

		public String getName()
		{
			return name;
		}

		public void setName(String description)
		{
			this.name = description;
		}
	}

	/**
	 * Has no fields. Each annotated getter builds a new list of subtype names on every call, so
	 * its output follows StorageControllerSubtype rather than any stored state.
	 */
	@XmlType
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class StorageControllerTypes
	{
		/**
		 * Lists, by their toString, the subtypes that forStorageControllerType returns for SCSI;
		 * SATA and IDE below follow the same pattern.
		 */
		@XmlElement(name = "SCSI")
		public List<String> getSCSI()
		{
			List<String> firmwares = new ArrayList<String>();

			for (StorageControllerSubtype subType : StorageControllerSubtype.forStorageControllerType(StorageControllerType.SCSI))
			{
				firmwares.add(subType.toString());
			}

			return firmwares;
		}

		@XmlElement(name = "SATA")
		public List<String> getSATA()
		{
			List<String> firmwares = new ArrayList<String>();

			for (StorageControllerSubtype subType : StorageControllerSubtype.forStorageControllerType(StorageControllerType.SATA))
			{
				firmwares.add(subType.toString());
			}

			return firmwares;
		}

		@XmlElement(name = "IDE")
		public List<String> getIDE()
		{
			List<String> firmwares = new ArrayList<String>();

			for (StorageControllerSubtype subType : StorageControllerSubtype.forStorageControllerType(StorageControllerType.IDE))
			{
				firmwares.add(subType.toString());
			}

			return firmwares;
		}

		/**
		 * SAS does not query forStorageControllerType and always yields exactly one entry,
		 * LSILOGIC_SAS.
		 */
		@XmlElement(name = "SAS")
		public List<String> getSAS()
		{
			List<String> firmwares = new ArrayList<String>();

			firmwares.add(StorageControllerSubtype.LSILOGIC_SAS.toString());
			return firmwares;
		}
	}

	/**
	 * Copied unchanged from VirtualizationProperties in the constructor.
	 */
	private int cpusReservedForServer;
	private int memoryReservedForServer;
	private boolean limitCpusPerVm;
	private int maxCpusPerVm;
	private boolean limitMemoryPerVm;
	private int maxMemoryPerVm;

	/**
	 * Host totals from Sigar, unlike the configured values above. maxCpus is the length of Sigar's
	 * CPU list and maxMemory is its total memory figure, held as a long.
	 */
	private int maxCpus;
	private long maxMemory;

	/**
	 * These annotations mark the elements as required and not nillable for JAXB; the constructor
	 * always sets them.
	 */
	@XmlElement(required = true, nillable = false)
	private List<Option> osTypes;

	@XmlElement(required = true, nillable = false)
	private List<Option> chipsetTypes;

	@XmlElement(required = true, nillable = false)
	private List<Option> firmwareTypes;

	@XmlElement(required = true, nillable = false)
	private List<Option> networkingModes;

	@XmlElement(required = true, nillable = false)
	private List<String> networkInterfaces;

	@XmlElement(required = true, nillable = false)
	private List<Option> networkInterfaceTypes;

	@XmlElement(required = true, nillable = false)
	private StorageControllerTypes storageControllerTypes;

	/**
	 * As the only constructor, it also runs whenever the class is created reflectively, such as by
	 * JAXB, so every new instance queries the facade and the host.
	 */
	public VirtualMachineOptions() throws OperationFailedFault
	{
		Sigar sigar = new Sigar();
		// Created before the try so the interface loop can append to it.
		networkInterfaces = new ArrayList<String>();
		try
		{
			// An IOException here means the properties could not be loaded, and it is turned into
			// a fault with that message key.
			VirtualizationProperties virtProps = CDPServerFacade.make().getVirtualizationProperties();
			setCpusReservedForServer(virtProps.getCpusReservedForServer());
			setMemoryReservedForServer(virtProps.getMemoryReservedForServer());
			setLimitCpusPerVm(virtProps.getLimitCpusPerVm());
			setMaxCpusPerVm(virtProps.getMaxCpusPerVm());
			setLimitMemoryPerVm(virtProps.getLimitMemoryPerVm());
			setMaxMemoryPerVm(virtProps.getMaxMemoryPerVm());

			// These Sigar calls may throw SigarException, which is reported as a failure to read
			// system information.
			setMaxCpus(sigar.getCpuList().length);
			setMaxMemory(sigar.getMem().getTotal());

			for (String nicName : sigar.getNetInterfaceList())
			{
				networkInterfaces.add(nicName);
			}
		}
		catch (IOException e)
		{
			throw APIUtil.getOperationFailedFault("Messages.could-not-load-virtualization-properties-file");
		}
		catch (SigarException e)
		{
			throw APIUtil.getOperationFailedFault("Errors.Deployment.failed-to-retrieve-system-information");
		}

		// Reached only when both the properties and the host data were read, since either catch
		// throws.
		osTypes = new ArrayList<Option>();
		chipsetTypes = new ArrayList<Option>();
		firmwareTypes = new ArrayList<Option>();
		networkingModes = new ArrayList<Option>();

		networkInterfaceTypes = new ArrayList<Option>();
		storageControllerTypes = new StorageControllerTypes();

		// One Option per enum constant, in values() order; the chipset and firmware loops below do
		// the same.
		for (VirtualBoxOsType type : VirtualBoxOsType.values())
		{
			Option OperatingSystem = new Option();
			OperatingSystem.setId(type.toString());
			OperatingSystem.setName(type.getVboxDescription());
			osTypes.add(OperatingSystem);
		}

		for (VirtualBoxChipsetType type : VirtualBoxChipsetType.values())
		{
			Option chipset = new Option();
			chipset.setId(type.toString());
			chipset.setName(type.getVboxDescription());
			chipsetTypes.add(chipset);
		}

		for (VirtualBoxFirmwareType type : VirtualBoxFirmwareType.values())
		{
			Option firmware = new Option();
			firmware.setId(type.toString());
			firmware.setName(type.getVboxDescription());
			firmwareTypes.add(firmware);
		}

		// Only NONE and BRIDGED are offered as networking modes, in that order, unlike the other
		// Option lists, which take every enum constant.
		Option noneNetworkingMode = new Option();
		noneNetworkingMode.setId(VirtualBoxNicMode.NONE.toString());
		noneNetworkingMode.setName(VirtualBoxNicMode.NONE.getVboxDescription());

		Option bridgedNetworkingMode = new Option();
		bridgedNetworkingMode.setId(VirtualBoxNicMode.BRIDGED.toString());
		bridgedNetworkingMode.setName(VirtualBoxNicMode.BRIDGED.getVboxDescription());

		networkingModes.add(noneNetworkingMode);
		networkingModes.add(bridgedNetworkingMode);

		// Interface types, by contrast, take every VirtualBoxNicType constant.
		for (VirtualBoxNicType type : VirtualBoxNicType.values())
		{
			Option nicMode = new Option();
			nicMode.setId(type.toString());
			nicMode.setName(type.getVboxDescription());
			networkInterfaceTypes.add(nicMode);
		}

	}

	public int getCpusReservedForServer()
	{
		return cpusReservedForServer;
	}

	public void setCpusReservedForServer(int cpusReservedForServer)
	{
		this.cpusReservedForServer = cpusReservedForServer;
	}

	public int getMemoryReservedForServer()
	{
		return memoryReservedForServer;
	}

	public void setMemoryReservedForServer(int memoryReservedForServer)
	{
		this.memoryReservedForServer = memoryReservedForServer;
	}

	public boolean isLimitCpusPerVm()
	{
		return limitCpusPerVm;
	}

	public void setLimitCpusPerVm(boolean limitCpusPerVm)
	{
		this.limitCpusPerVm = limitCpusPerVm;
	}

	public int getMaxCpusPerVm()
	{
		return maxCpusPerVm;
	}

	public void setMaxCpusPerVm(int maxCpusPerVm)
	{
		this.maxCpusPerVm = maxCpusPerVm;
	}

	public boolean isLimitMemoryPerVm()
	{
		return limitMemoryPerVm;
	}

	public void setLimitMemoryPerVm(boolean limitMemoryPerVm)
	{
		this.limitMemoryPerVm = limitMemoryPerVm;
	}

	public int getMaxMemoryPerVm()
	{
		return maxMemoryPerVm;
	}

	public void setMaxMemoryPerVm(int maxMemoryPerVm)
	{
		this.maxMemoryPerVm = maxMemoryPerVm;
	}

	public int getMaxCpus()
	{
		return maxCpus;
	}

	public void setMaxCpus(int maxCpus)
	{
		this.maxCpus = maxCpus;
	}

	public long getMaxMemory()
	{
		return maxMemory;
	}

	public void setMaxMemory(long maxMemory)
	{
		this.maxMemory = maxMemory;
	}

	/**
	 * Getters return the stored list, not a copy, so a caller who changes it changes this object.
	 */
	public List<Option> getNetworkingModes()
	{
		return networkingModes;
	}

	public void setNetworkingModes(List<Option> networkingModes)
	{
		this.networkingModes = networkingModes;
	}

	public List<Option> getOsTypes()
	{
		return this.osTypes;
	}

	public void setOsTypes(List<Option> osTypes)
	{
		this.osTypes = osTypes;
	}

	public List<Option> getChipsetTypes()
	{
		return chipsetTypes;
	}

	public void setChipsetTypes(List<Option> chipsetTypes)
	{
		this.chipsetTypes = chipsetTypes;
	}

	public List<Option> getFirmwareTypes()
	{
		return this.firmwareTypes;
	}

	public void setFirmwareTypes(List<Option> firmwareTypes)
	{
		this.firmwareTypes = firmwareTypes;
	}

	public List<String> getNetworkInterfaces()
	{
		return this.networkInterfaces;
	}

	public void setNetworkInterfaces(List<String> networkInterfaces)
	{
		this.networkInterfaces = networkInterfaces;
	}

	public List<Option> getNetworkInterfaceTypes()
	{
		return this.networkInterfaceTypes;
	}

	public void setNetworkInterfaceTypes(List<Option> networkInterfaceTypes)
	{
		this.networkInterfaceTypes = networkInterfaceTypes;
	}

	public StorageControllerTypes getStorageControllerTypes()
	{
		return storageControllerTypes;
	}

	public void setStorageControllerTypes(StorageControllerTypes storageControllerTypes)
	{
		this.storageControllerTypes = storageControllerTypes;
	}
}
