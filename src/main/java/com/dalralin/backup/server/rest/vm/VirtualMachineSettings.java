/*
 * Mutable bean holding the settings of a VirtualBox-style virtual machine tied to a recovery point
 * id, exchanged through the REST layer. Every field starts at a placeholder: -1 for numbers,
 * "unset" for most strings, a masked passphrase and fixed enum choices, which callers can compare
 * against to see what was never set. Setters store whatever they receive with no checks, and
 * getters hand back the stored value.
 */
package com.dalralin.backup.server.rest.vm;

import com.dalralin.backup.server.facade.VirtualizationConstants;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Lets JAXB marshal the class as a root XML element; by default JAXB reads and writes its
 * properties through the public getter and setter pairs, so each property needs both.
 */
@XmlRootElement
public class VirtualMachineSettings {
    /**
     * Boxed Long, so it can also be set to null; -1 marks an id that was never assigned.
     */
    private Long recoveryPointId = -1L;
    private String id = "unset";
    private String nic = "unset";
    private String macAddress = "000000000000";
    private String machineId = "unset";
    /**
     * cpus and memory use -1 as the not-set value; no range is enforced here or in their setters.
     */
    private int cpus = -1;
    private int memory = -1;
    /**
     * Default is a masked placeholder, so a settings object that never had setPassphrase called
     * returns asterisks rather than a real passphrase.
     */
    private String passphrase = "*******";
    /**
     * Enum fields default to fixed choices (the NULL networking mode, PIIX3 chipset, BIOS
     * firmware, the 64-bit other OS, the desktop Intel NIC, a SATA controller with PIIX4 subtype)
     * rather than null.
     */
    private com.dalralin.backup.server.facade.VirtualizationConstants.VirtualBoxNicMode networkingMode = com.dalralin.backup.server.facade.VirtualizationConstants.VirtualBoxNicMode.NULL;
    private com.dalralin.backup.server.facade.VirtualizationConstants.VirtualBoxChipsetType chipset = com.dalralin.backup.server.facade.VirtualizationConstants.VirtualBoxChipsetType.PIIX3;
    private com.dalralin.backup.server.facade.VirtualizationConstants.VirtualBoxFirmwareType firmware = com.dalralin.backup.server.facade.VirtualizationConstants.VirtualBoxFirmwareType.BIOS;
    private com.dalralin.backup.server.facade.VirtualizationConstants.VirtualBoxOsType os = com.dalralin.backup.server.facade.VirtualizationConstants.VirtualBoxOsType.OTHER_64;
    private com.dalralin.backup.server.facade.VirtualizationConstants.VirtualBoxNicType nicType = com.dalralin.backup.server.facade.VirtualizationConstants.VirtualBoxNicType.INTEL_PRO1000_MT_DESKTOP;
    private com.dalralin.backup.server.facade.VirtualizationConstants.StorageControllerType storageController = VirtualizationConstants.StorageControllerType.SATA;
    private com.dalralin.backup.server.facade.VirtualizationConstants.StorageControllerSubtype storageControllerFirmware = com.dalralin.backup.server.facade.VirtualizationConstants.StorageControllerSubtype.PIIX4;

    public String getPassphrase() {
        return passphrase;
    }

    public void setPassphrase(final String passphrase) {
        this.passphrase = passphrase;
    }

    public VirtualizationConstants.VirtualBoxChipsetType getChipset() {
        return chipset;
    }

    public int getCpus() {
        return cpus;
    }

    public VirtualizationConstants.VirtualBoxFirmwareType getFirmware() {
        return firmware;
    }

    public String getId() {
        return id;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getMachineId() {
        return machineId;
    }

    public int getMemory() {
        return memory;
    }

    public VirtualizationConstants.VirtualBoxNicMode getNetworkingMode() {
        return networkingMode;
    }

    public String getNic() {
        return nic;
    }

    public VirtualizationConstants.VirtualBoxNicType getNicType() {
        return nicType;
    }

    public VirtualizationConstants.VirtualBoxOsType getOs() {
        return os;
    }

    public Long getRecoveryPointId() {
        return recoveryPointId;
    }

    public VirtualizationConstants.StorageControllerType getStorageController() {
        return storageController;
    }

    public VirtualizationConstants.StorageControllerSubtype getStorageControllerFirmware() {
        return storageControllerFirmware;
    }

    /**
     * Object setters accept null, which then replaces the non-null default for the getter to
     * return.
     */
    public void setChipset(final VirtualizationConstants.VirtualBoxChipsetType chipset) {
        this.chipset = chipset;
    }

    /**
     * Accepts any int, including zero or negatives; callers must check counts before use.
     */
    public void setCpus(final int cpus) {
        this.cpus = cpus;
    }

    public void setFirmware(final VirtualizationConstants.VirtualBoxFirmwareType firmware) {
        this.firmware = firmware;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setMacAddress(final String macAddress) {
        this.macAddress = macAddress;
    }

    public void setMachineId(final String machineId) {
        this.machineId = machineId;
    }

    public void setMemory(final int memory) {
        this.memory = memory;
    }

    public void setNetworkingMode(final VirtualizationConstants.VirtualBoxNicMode networkingMode) {
        this.networkingMode = networkingMode;
    }

    public void setNic(final String nic) {
        this.nic = nic;
    }

    public void setNicType(final VirtualizationConstants.VirtualBoxNicType nicType) {
        this.nicType = nicType;
    }

    public void setOs(final VirtualizationConstants.VirtualBoxOsType os) {
        this.os = os;
    }

    /**
     * A null argument replaces the -1 default, after which getRecoveryPointId returns null.
     */
    public void setRecoveryPointId(final Long recoveryPointId) {
        this.recoveryPointId = recoveryPointId;
    }

    public void setStorageController(final VirtualizationConstants.StorageControllerType storageController) {
        this.storageController = storageController;
    }

    public void setStorageControllerFirmware(final VirtualizationConstants.StorageControllerSubtype storageControllerFirmware) {
        this.storageControllerFirmware = storageControllerFirmware;
    }
}
