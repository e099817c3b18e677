/*
 * Holds the shared vocabulary for driving VirtualBox's VBoxManage tool: resource type codes, key
 * names and regular expressions that split the key=value lines of showvminfo output, extradata key
 * names, and enums that translate between command-line values, display text and OVF ids. Every
 * from... lookup scans values() in declaration order and returns the first match, or null when
 * nothing matches (NULL for StorageControllerType). Pattern groups feed these lookups: the
 * controller prefix captured from a port line is the text StorageControllerType.fromString
 * expects. WINDOWS_OS_TYPES holds every WINDOWS_ constant of VirtualBoxOsType. Interface fields
 * are implicitly static and final, so the only state is the enum data and the subtype map built
 * once at class load.
 */
package com.dalralin.backup.server.facade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.xml.bind.annotation.XmlEnum;

/**
 * Fields declared here are implicitly public static final, and nested enums and interfaces are
 * implicitly static, so implementing this interface only brings these names into scope.
 */
public interface VirtualizationConstants {

    public static final String LINUX_OS_FAMILY_ID = "Linux";
    public static final String WINDOWS_OS_FAMILY_ID = "Windows";

    // Internal variables
    public static final String INTERNAL_VM = "__INTERNAL_VM";
    public static final String INTERNAL_VM_IMAGE = "__INTERNAL_VM_IMAGE_";

    // VirtualBox resource types
    public static final int OTHER_RESOURCE_TYPE = 0;
    /**
     * StorageControllerType stores the SATA, IDE, SCSI and floppy codes below as its resourceType;
     * SAS has no code here and uses -1 instead.
     */
    public static final int CPU_RESOURCE_TYPE = 3;
    public static final int MEMORY_SIZE_RESOURCE_TYPE = 4;
    public static final int IDE_CONTROLLER_RESOURCE_TYPE = 5;
    public static final int SCSI_CONTROLLER_RESOURCE_TYPE = 6;
    public static final int ETHERNET_ADAPTER_RESOURCE_TYPE = 10;
    public static final int FLOPPY_DRIVE_RESOURCE_TYPE = 14;
    /**
     * CD/DVD drives have two codes, so a test for that device has to accept both 15 and 16.
     */
    public static final int CDDVD_DRIVE_RESOURCE_TYPE1 = 15;
    public static final int CDDVD_DRIVE_RESOURCE_TYPE2 = 16;
    public static final int DISK_DRIVE_RESOURCE_TYPE = 17;
    public static final int SATA_CONTROLLER_RESOURCE_TYPE = 20;
    public static final int USB_CONTROLLER_RESOURCE_TYPE = 23;

    // VirtualBox OS types
    public static final List<VirtualBoxOsType> WINDOWS_OS_TYPES = Arrays.asList(VirtualBoxOsType.WINDOWS_2003_32,
                                                                                VirtualBoxOsType.WINDOWS_2003_64,
                                                                                VirtualBoxOsType.WINDOWS_VISTA_32,
                                                                                VirtualBoxOsType.WINDOWS_VISTA_64,
                                                                                VirtualBoxOsType.WINDOWS_2008_32,
                                                                                VirtualBoxOsType.WINDOWS_2008_64,
                                                                                VirtualBoxOsType.WINDOWS_7_32,
                                                                                VirtualBoxOsType.WINDOWS_7_64,
                                                                                VirtualBoxOsType.WINDOWS_8_32,
                                                                                VirtualBoxOsType.WINDOWS_8_64,
                                                                                VirtualBoxOsType.WINDOWS_81_32,
                                                                                VirtualBoxOsType.WINDOWS_81_64,
                                                                                VirtualBoxOsType.WINDOWS_2012_64,
                                                                                VirtualBoxOsType.WINDOWS_OTHER_32,
                                                                                VirtualBoxOsType.WINDOWS_OTHER_64);
    /**
     * Arrays.asList gives fixed-size lists: set works but add or remove throws
     * UnsupportedOperationException. This list leaves out LINUX_22, LINUX_24_* and LINUX_26_*, and
     * AUTO, OTHER_32 and OTHER_64 are in neither family list, so a contains check on both lists
     * places those types in no family.
     */
    public static final List<VirtualBoxOsType> LINUX_OS_TYPES = Arrays.asList(VirtualBoxOsType.LINUX_ARCHLINUX_32,
                                                                              VirtualBoxOsType.LINUX_ARCHLINUX_64,
                                                                              VirtualBoxOsType.LINUX_DEBIAN_32,
                                                                              VirtualBoxOsType.LINUX_DEBIAN_64,
                                                                              VirtualBoxOsType.LINUX_OPENSUSE_32,
                                                                              VirtualBoxOsType.LINUX_OPENSUSE_64,
                                                                              VirtualBoxOsType.LINUX_FEDORA_32,
                                                                              VirtualBoxOsType.LINUX_FEDORA_64,
                                                                              VirtualBoxOsType.LINUX_GENTOO_32,
                                                                              VirtualBoxOsType.LINUX_GENTOO_64,
                                                                              VirtualBoxOsType.LINUX_MANDRIVA_32,
                                                                              VirtualBoxOsType.LINUX_MANDRIVA_64,
                                                                              VirtualBoxOsType.LINUX_REDHAT_32,
                                                                              VirtualBoxOsType.LINUX_REDHAT_64,
                                                                              VirtualBoxOsType.LINUX_TURBOLINUX_32,
                                                                              VirtualBoxOsType.LINUX_TURBOLINUX_64,
                                                                              VirtualBoxOsType.LINUX_UBUNTU_32,
                                                                              VirtualBoxOsType.LINUX_UBUNTU_64,
                                                                              VirtualBoxOsType.LINUX_XANDROS_32,
                                                                              VirtualBoxOsType.LINUX_XANDROS_64,
                                                                              VirtualBoxOsType.LINUX_ORACLE_32,
                                                                              VirtualBoxOsType.LINUX_ORACLE_64,
                                                                              VirtualBoxOsType.LINUX_OTHER_32,
                                                                              VirtualBoxOsType.LINUX_OTHER_64);
    /***************************************************
     *  showvminfo Output Keys
     **************************************************/
    public static final String NAME_KEY = "name";
    public static final String GUEST_OS_KEY = "ostype";
    public static final String MEMORY_SIZE_KEY = "memory";
    public static final String NUMBER_OF_CPUS_KEY = "cpus";
    public static final String STATE_KEY = "VMState";
    public static final String UUID_KEY = "UUID";
    public static final String CHIPSET_KEY = "chipset";
    
    public static final String FIRMWARE_KEY = "firmware";

    /**
     * These are not whole keys but the text captured as group 1 of STORAGE_CONTROLLER_PATTERN;
     * STORAGE_CONTROLLER_NAME_KEY has the same text as NAME_KEY.
     */
    public static final String STORAGE_CONTROLLER_TYPE_KEY = "type";
    public static final String STORAGE_CONTROLLER_NAME_KEY = "name";
    public static final String STORAGE_CONTROLLER_INSTANCE_NUMBER_KEY = "instance";
    public static final String STORAGE_CONTROLLER_MAX_PORT_COUNT_KEY = "maxportcount";
    public static final String STORAGE_CONTROLLER_PORT_COUNT_KEY = "portcount";
    public static final String STORAGE_CONTROLLER_BOOTABLE_KEY = "bootable";
    /**
     * The same text is the optional group 2 of STORAGE_CONTROLLER_PORT_PATTERN, where it separates
     * the image-id form of a port key from the plain form.
     */
    public static final String STORAGE_CONTROLLER_PORT_IMAGE_UUID_KEY = "ImageUUID";

    /**
     * The line storagecontrollertype0="PIIX4" gives group 1 "type", group 2 "0" (the controller
     * index) and group 3 "PIIX4". The value must be quoted and non-empty, or the line does not
     * match.
     */
    public static final Pattern STORAGE_CONTROLLER_PATTERN = Pattern.compile("^storagecontroller([^0-9]+)([0-9]+)=[\"]([^\"]+)\"$");
    /**
     * For "satactl-ImageUUID-0-1"="abc" the groups are satactl, ImageUUID, 0, 1 and abc; for
     * "satactl-0-1" group 2 is null. The prefixes are matched case-sensitively and equal the
     * StorageControllerType descriptions, so group 1 can go straight into
     * StorageControllerType.fromString.
     */
    public static final Pattern STORAGE_CONTROLLER_PORT_PATTERN = Pattern.compile("^\"(?:(idectl|scsictl|satactl|sas|floppy))(?:\\sController)?-(ImageUUID)?[-]?([0-9]+)-([0-9]+)\"=\"([^\"]+)\"$"); // accepts port keys with or without the " Controller" suffix
    /**
     * Only SATA and IDE ports are accepted, and the value must start with a slash or backslash and
     * end in lowercase .iso: "idectl-1-0"="/isos/boot.iso" gives 1, 0 and the path in groups 2 to
     * 4, while a path ending .ISO does not match.
     */
    public static final Pattern ATTACHED_ISO_PATTERN = Pattern.compile("^\"(satactl|idectl)-(\\d+)-(\\d+)\"=\"([\\\\/].*\\.iso)\"$");
    
    /**
     * Group 1 is optional and is null for nic1="nat"; for nictype1="82540EM" it is "type" and for
     * nicspeed1="0" it is "speed", which are compared with NIC_TYPE_KEY and NIC_SPEED_KEY. Group 2
     * is the adapter number and group 3 the value.
     */
    public static final Pattern NIC_PATTERN = Pattern.compile("^nic([^0-9]+)?([0-9]+)=[\"]([^\"]+)[\"]$");

    public static final String NIC_NAME_KEY = "";
    public static final String NIC_TYPE_KEY = "type";
    public static final String NIC_SPEED_KEY = "speed";
    /**
     * macaddress1="080027AB12CD" gives adapter number 1 in group 1 and the address in group 2.
     */
    public static final Pattern MAC_ADDRESS_PATTERN = Pattern.compile("^macaddress([0-9]+)=[\"]([^\"]+)[\"]$");
    /**
     * Exactly twelve hex digits with no separators: 080027AB12CD matches, a colon-separated form
     * does not.
     */
    public static final Pattern MAC_ADDRESS_VALUE_PATTERN = Pattern.compile("^[0-9A-Fa-f]{12,12}$");
    /**
     * The prefixes bridgeadapter and hostonlyadapter are the vboxAdapter texts of
     * VirtualBoxNicMode BRIDGED and HOSTONLY; group 1 is the adapter number and group 2 the host
     * interface name.
     */
    public static final Pattern BRIDGE_ADAPTER_PATTERN = Pattern.compile("^bridgeadapter([0-9]+)=[\"]([^\"]+)[\"]$");
    public static final Pattern HOST_ONLY_ADAPTER_PATTERN = Pattern.compile("^hostonlyadapter([0-9]+)=[\"]([^\"]+)[\"]$");
    /**
     * Group 2 is compared with CABLE_CONNECTED_TRUE_VALUE; the comparison is on the text "on".
     */
    public static final Pattern CABLE_CONNECTED_PATTERN = Pattern.compile("^cableconnected([0-9]+)=[\"]([^\"]+)[\"]$");
    public static final String CABLE_CONNECTED_TRUE_VALUE = "on";

    /**
     * A description can run over several lines: group 1 takes the text after the opening quote,
     * and group 2 is the closing quote when the description ends on the same line or empty when it
     * continues.
     */
    public static final Pattern DESCRIPTION_START_PATTERN = Pattern.compile("^description=[\"]([^\"]+)([\"]?)$");
    /**
     * Matches continuation lines holding no quote, with group 2 set to the closing quote on the
     * last line; a line consisting only of a quote does not match, because group 1 needs at least
     * one character.
     */
    public static final Pattern DESCRIPTION_END_PATTERN = Pattern.compile("^([^\"]+)([\"]?)$");
    /**
     * Entry names within the description text, kept apart from the extradata keys below.
     */
    public static final String DESCRIPTION_DISK_SAFE_ID_KEY = "diskSafeId";
    public static final String DESCRIPTION_DISK_SAFE_NAME_KEY = "diskSafeName";
    public static final String DESCRIPTION_SERVER_ID_KEY = "serverId";
    public static final String DESCRIPTION_SERVER_NAME_KEY = "serverName";
    public static final String DESCRIPTION_RECOVERY_POINT_ID_KEY = "recoveryPointId";
    public static final String DESCRIPTION_RECOVERY_POINT_DATE_KEY = "recoveryPointDate";

    /**
     * Group 1 is optional and quotes around the value are optional too: vrde="on" gives a null
     * group 1 and "on", while vrdeport=3389 gives "port" and "3389", and vrdeports gives "ports".
     */
    public static final Pattern VRDE_PATTERN = Pattern.compile("^vrde([^=]+)?=[\"]?([^\"]+)[\"]?$");
    public static final String VRDE_PORT_KEY = "port";
    public static final String VRDE_PORTS_KEY = "ports";
    public static final String VRDE_AUTH_TYPE_KEY = "authtype";
    public static final String VRDE_MULTI_CON_KEY = "multicon";
    public static final String VRDE_REUSE_CON_KEY = "reusecon";
    public static final String VRDE_VIDEO_CHANNEL_KEY = "videochannel";
    public static final String VRDE_TRUE_VALUE = "on";
    public static final String VRDE_FALSE_VALUE = "off";

    /**
     * property[TCP/Ports]="3389" gives group 1 "TCP/Ports" and group 2 "3389"; the name in
     * brackets cannot itself contain a closing bracket.
     */
    public static final Pattern VRDE_PROPERTY_PATTERN = Pattern.compile("^property\\[([^\\]]+)\\]=[\"]?([^\"]+)[\"]?$");

    // *** extradata key-value pairs
    public static final String VNC_PASS_EXTRA_DATA_KEY = "DalraLinPCNV";
    /**
     * Keys of extradata entries kept on a VM; values are strings, including the flag below.
     */
    public static final String SERVER_ID_EXTRA_DATA_KEY = "R1SoftAgentID";
    public static final String SERVER_NAME_EXTRA_DATA_KEY = "R1SoftServerName";
    public static final String VMV_ID_KEY = "DalraLinVMID";
    public static final String SERVER_ADDRESS_EXTRA_DATA_KEY = "R1SoftServerAddress";
    public static final String DISK_SAFE_ID_EXTRA_DATA_KEY = "R1SoftDiskSafeId";
    public static final String DISK_SAFE_NAME_EXTRA_DATA_KEY = "R1SoftDiskSafeName";
    public static final String RECOVERY_POINT_ID_EXTRA_DATA_KEY = "R1SoftRecoveryPointId";
    public static final String RECOVERY_POINT_TIMESTAMP_EXTRA_DATA_KEY = "R1SoftRecoveryPointTimestamp";
    /**
     * Key and value form one pair; the value is the string "1", not a number.
     */
    public static final String CPUM_EXTRA_DATA_KEY = "VBoxInternal/CPUM/CMPXCHG16B";
    public static final String CPUM_EXTRA_DATA_VALUE = "1";
    public static final String IMAGE_EXPORT_EXTRA_DATA_KEY = "R1SoftImageExported";
    public static final String VM_MIGRATION_RUNNING = "R1SoftMigrationRunning";
    public static final String DR_WORK_STATE_EXTRA_DATA_KEY = "VMWorkState";
    public static final String VMV_AUTO_HEAL_STATE_EXTRA_DATA_KEY = "R1SoftAutoHeal";
    public static final String VMV_AUTO_HEAL_ERROR_STATE_EXTRA_DATA_KEY = "R1SoftAutoHealError";
    public static final String VMV_DR_STATUS_STATE_EXTRA_DATA_KEY = "R1SoftDRStatus";
    /**
     * OVA_EXPORT_EXTRA_DATA_PATTERN spells out this same text, so a change here must be repeated
     * there or numbered export keys stop matching.
     */
    public static final String OVA_EXPORT_EXTRA_DATA_KEY_PREFIX = "R1SoftOVAExport";
    public static final String VM_PARTITION_EXTRA_DATA_KEY = "R1SoftPartitions";
    public static final String VM_MIGRATION_ENABLED_EXTRA_DATA_KEY = "VMMigrationEnabled";

    /**
     * The numeric suffix after OVA_EXPORT_EXTRA_DATA_KEY_PREFIX is captured. For example,
     * DalraLinOVAExport3 gives group 1 "3".
     */
    public static final Pattern OVA_EXPORT_EXTRA_DATA_PATTERN = Pattern.compile("^R1SoftOVAExport([0-9]+)$");

    /**
     * JAXB maps this enum by constant name, such as WINDOWS_7_64, since no value is given per
     * constant; the VBoxManage text is not used in XML.
     */
    @XmlEnum
    public enum VirtualBoxOsType implements VboxManageEnum {
        /**
         * Each constant holds the VBoxManage value, the display text and the OVF id; AUTO has id
         * 0, so fromOvfId(0) returns it.
         */
        AUTO("Auto", "Auto", 0),
        LINUX_22("Linux22", "Linux 2.2", 36),
        LINUX_24_32("Linux24", "Linux 2.4 (32 bit)", 97),
        LINUX_24_64("Linux24_64", "Linux 2.4 (64 bit)", 98),
        LINUX_26_32("Linux26", "Linux 2.6 / 3.x (32 bit)", 99),
        LINUX_26_64("Linux26_64", "Linux 2.6 / 3.x (64 bit)", 100),
        /**
         * Ids 99 and 100 are shared with LINUX_26_*, Fedora, Gentoo and Xandros, and fromOvfId
         * takes the first declared constant, so 99 maps back to LINUX_26_32, never to ArchLinux.
         */
        LINUX_ARCHLINUX_32("ArchLinux", "Arch Linux (32 bit)", 99),
        LINUX_ARCHLINUX_64("ArchLinux_64", "Arch Linux (64 bit)", 100),
        LINUX_DEBIAN_32("Debian", "Debian (32 bit)", 95),
        LINUX_DEBIAN_64("Debian_64", "Debian (64 bit)", 96),
        LINUX_OPENSUSE_32("OpenSUSE", "OpenSUSE (32 bit)", 82),
        LINUX_OPENSUSE_64("OpenSUSE_64", "OpenSUSE (64 bit)", 83),
        LINUX_FEDORA_32("Fedora", "Fedora (32 bit)", 99),
        LINUX_FEDORA_64("Fedora_64", "Fedora (64 bit)", 100),
        LINUX_GENTOO_32("Gentoo", "Gentoo (32 bit)", 99),
        LINUX_GENTOO_64("Gentoo_64", "Gentoo (64 bit)", 100),
        LINUX_MANDRIVA_32("Mandriva", "Mandriva (32 bit)", 89),
        LINUX_MANDRIVA_64("Mandriva_64", "Mandriva (64 bit)", 90),
        LINUX_REDHAT_32("RedHat", "Red Hat (32 bit)", 79),
        LINUX_REDHAT_64("RedHat_64", "Red Hat (64 bit)", 80),
        LINUX_TURBOLINUX_32("Turbolinux", "Turbolinux (32 bit)", 91),
        LINUX_TURBOLINUX_64("Turbolinux_64", "Turbolinux (64 bit)", 92),
        LINUX_UBUNTU_32("Ubuntu", "Ubuntu (32 bit)", 93),
        LINUX_UBUNTU_64("Ubuntu_64", "Ubuntu (64 bit)", 94),
        LINUX_XANDROS_32("Xandros", "Xandros (32 bit)", 99),
        LINUX_XANDROS_64("Xandros_64", "Xandros (64 bit)", 100),
        LINUX_ORACLE_32("Oracle", "Oracle (32 bit)", 108),
        LINUX_ORACLE_64("Oracle_64", "Oracle (64 bit)", 109),
        /**
         * Id 1 is also used by OTHER_32; LINUX_OTHER_32 is declared first, so fromOvfId(1) returns
         * it.
         */
        LINUX_OTHER_32("Linux", "Other Linux (32 bit)", 1),
        LINUX_OTHER_64("Linux_64", "Other Linux (64 bit)", 101),
        WINDOWS_2003_32("Windows2003", "Windows 2003 (32 bit)", 69),
        WINDOWS_2003_64("Windows2003_64", "Windows 2003 (64 bit)", 70),
        WINDOWS_VISTA_32("WindowsVista", "Windows Vista (32 bit)", 73),
        WINDOWS_VISTA_64("WindowsVista_64", "Windows Vista (64 bit)", 74),
        WINDOWS_2008_32("Windows2008", "Windows 2008 (32 bit)", 76),
        WINDOWS_2008_64("Windows2008_64", "Windows 2008 (64 bit)", 77),
        WINDOWS_7_32("Windows7", "Windows 7 (32 bit)", 105),
        /**
         * Same id 105 as WINDOWS_7_32, so fromOvfId(105) gives the 32-bit constant.
         */
        WINDOWS_7_64("Windows7_64", "Windows 7 (64 bit)", 105),
        WINDOWS_8_32("Windows8", "Windows 8 (32 bit)", 114),
        WINDOWS_8_64("Windows8_64", "Windows 8 (64 bit)", 115),
        WINDOWS_81_32("Windows81", "Windows 8.1 (32 bit)", 114), // using Win 8 IDs
        WINDOWS_81_64("Windows81_64", "Windows 8.1 (64 bit)", 115),
        /**
         * fromOvfId still compares -1 like any other id, so fromOvfId(-1) returns this constant.
         */
        WINDOWS_2012_64("Windows2012_64", "Windows 2012 (64 bit)", -1), // no OVF id
        WINDOWS_OTHER_32("WindowsNT", "Other Windows (32 bit)", 18),
        /**
         * Both Other Windows constants carry 18, so fromOvfId(18) gives WINDOWS_OTHER_32.
         */
        WINDOWS_OTHER_64("WindowsNT_64", "Other Windows (64 bit)", 18), // using the 32 bit id
        OTHER_32("Other", "Other (32 bit)", 1),
        OTHER_64("Other_64", "Other (64 bit)", 102);

        private String vboxManageValue;
        private String vboxDescription;
        // OVF operating system id
        private int ovfId;

        VirtualBoxOsType(String vboxManageValue, String vboxDescription, int ovfId) {
            this.vboxManageValue = vboxManageValue;
            this.vboxDescription = vboxDescription;
            this.ovfId = ovfId;
        }

        public String getVboxManageValue() {
            return vboxManageValue;
        }

        public String getVboxDescription() {
            return vboxDescription;
        }

        public int getOvfId() {
            return ovfId;
        }

        /**
         * Linear scan in declaration order, returning the first constant with the id; 114 gives
         * WINDOWS_8_32 rather than WINDOWS_81_32, and an id no constant carries, such as 200,
         * gives null.
         */
        public static VirtualBoxOsType fromOvfId(int ovfId) {
            for (VirtualBoxOsType t : VirtualBoxOsType.values()) {
                if (t.ovfId == ovfId) {
                    return t;
                }
            }

            return null;
        }

        /**
         * Matches on the display text, not on the VBoxManage value: "Ubuntu (64 bit)" finds
         * LINUX_UBUNTU_64, while "Ubuntu_64" finds nothing and returns null.
         */
        public static VirtualBoxOsType fromShowVmInfoString(String showVmInfoString) {
            if (showVmInfoString == null || showVmInfoString.isEmpty()) {
                return null;
            }

            for (VirtualBoxOsType t : VirtualBoxOsType.values()) {
                // Comparison ignores case and is tried twice, the second time with every hyphen in
                // the input turned into a space; "windows-7 (64-bit)" becomes "windows 7 (64 bit)"
                // and matches WINDOWS_7_64. Hyphens in the stored texts are not replaced.
                if (t.getVboxDescription().equalsIgnoreCase(showVmInfoString) ||
                        (showVmInfoString.replace("-", " ")).equalsIgnoreCase(t.getVboxDescription())) {
                    return t;
                }
            }

            return null;
        }
    }

    @XmlEnum
    public enum VirtualBoxChipsetType implements VboxManageEnum {
        ICH6("ich6", "ICH6"),
        ICH9("ich9", "ICH9"),
        PIIX3("piix3", "PIIX3"),
        PIIX4("piix4", "PIIX4");

        private String vboxManageValue;
        private String vboxDescription;

        VirtualBoxChipsetType(String vboxManageValue, String vboxDescription) {
            this.vboxManageValue = vboxManageValue;
            this.vboxDescription = vboxDescription;
        }

        public String getVboxManageValue() {
            return vboxManageValue;
        }

        public String getVboxDescription() {
            return vboxDescription;
        }

        /**
         * Uses equals, so the match is case-sensitive: "ich9" gives ICH9, but "ICH9" gives null,
         * as does a null argument.
         */
        public static VirtualBoxChipsetType fromVboxManageValue(String vboxManageValue) {
            for (VirtualBoxChipsetType t : VirtualBoxChipsetType.values()) {
                if (t.getVboxManageValue().equals(vboxManageValue)) {
                    return t;
                }
            }
            return null;
        }
    }

    /**
     * Firmware values as VBoxManage writes them, paired with display text.
     */
    @XmlEnum
    public enum VirtualBoxFirmwareType implements VboxManageEnum {
    	BIOS("bios", "BIOS"),
    	EFI("efi", "EFI"),
    	EFI32("efi32", "EFI 32 Bits"),
    	EFI64("efi64", "EFI 64 Bits");
    	
    	private String vboxManageValue;
    	private String vboxDescription;
    	
    	VirtualBoxFirmwareType(String vboxManageValue, String vboxDescription){
    		this.vboxManageValue = vboxManageValue;
    		this.vboxDescription = vboxDescription;
    	}
    	
    	public String getVboxManageValue() {
            return vboxManageValue;
        }

        public String getVboxDescription() {
            return vboxDescription;
        }
    	
    	/**
    	 * Case-insensitive, so "EFI" and "efi" both give EFI; null or unknown text gives null.
    	 */
    	public static VirtualBoxFirmwareType fromVboxManageValue(String vboxManageValue) {
    		for (VirtualBoxFirmwareType t : VirtualBoxFirmwareType.values()) {
    			if (t.getVboxManageValue().equalsIgnoreCase(vboxManageValue)) {
    				return t;
    			}
    		}
    		return null;
    	}
    }

    @XmlEnum
    public enum VirtualBoxNicMode implements VboxManageEnum {
    	/**
    	 * The third value names the adapter setting for the mode; for BRIDGED and HOSTONLY it is
    	 * also the key prefix of BRIDGE_ADAPTER_PATTERN and HOST_ONLY_ADAPTER_PATTERN.
    	 */
    	NONE("none", "None", "none"),
    	NULL("null", "Null", "null"),
    	NAT("nat", "NAT", "natadapter"),
    	BRIDGED("bridged", "Bridged Adapter", "bridgeadapter"),
    	INTNET("intnet", "Internal Network", "initnetadaper"),
    	HOSTONLY("hostonly", "Host-only Adapter", "hostonlyadapter"),
    	GENERIC("generic", "Generic Driver", "genericadapter"),
    	NATNETWORK("natnetwork", "NAT Network", "natnetworkadapter");
    	
    	private final String vboxManageValue;
    	private final String vboxDescription;
    	private final String vboxAdapter; // how the tool reference the virtual adapter
    	
    	VirtualBoxNicMode (String vboxManageValue, String vboxDescription, String vboxAdapter) {
    		this.vboxManageValue = vboxManageValue;
    		this.vboxDescription = vboxDescription;
    		this.vboxAdapter = vboxAdapter;
    	}
    	
    	@Override
		public String getVboxManageValue() {
			return vboxManageValue;
		}

		@Override
		public String getVboxDescription() {
			return vboxDescription;
		}

		public String getVboxAdapter() {
			return vboxAdapter;
		}

		/**
		 * Case-insensitive scan over the VBoxManage value only; "NAT" and "nat" give NAT, and the
		 * adapter text is never compared.
		 */
		public static VirtualBoxNicMode fromVboxManageValue(String vboxManageValue) {
			for (VirtualBoxNicMode t : VirtualBoxNicMode.values()) {
				if (t.getVboxManageValue().equalsIgnoreCase(vboxManageValue)) {
					return t;
				}
			}
			return null;
		}
    }
    
    @XmlEnum
    public enum VirtualBoxNicType implements VboxManageEnum {
    	/**
    	 * Same VBoxManage values as EthernetAdapterType, with different display text.
    	 */
    	AMD_PCNET_PCI_II("Am79C970A", "AMD PCNet PCI II"),
    	AMD_PCNET_FAST_III("Am79C973", "AMD PCNet FAST III"),
    	INTEL_PRO1000_MT_DESKTOP("82540EM", "Intel PRO/1000 MT Desktop"),
    	INTEL_PRO1000_T_SERVER("82543GC", "Intel PRO/1000 T Server"),
    	INTEL_PRO1000_MT_SERVER("82545EM", "Intel PRO/1000 MT Server"),
    	PARAVIRTUALIZED_NETWORK_ADAPTER("virtio", "Paravirtualized network adapter");

        private String vboxManageValue;
        private String vboxDescription;

        VirtualBoxNicType(String vboxManageValue, String vboxDescription) {
            this.vboxManageValue = vboxManageValue;
            this.vboxDescription = vboxDescription;
        }

        public String getVboxManageValue() {
            return vboxManageValue;
        }

        public String getVboxDescription() {
            return vboxDescription;
        }

        /**
         * Case-insensitive: "am79c973" gives AMD_PCNET_FAST_III.
         */
        public static VirtualBoxNicType fromVboxManageValue(String vboxManageValue) {
            for (VirtualBoxNicType t : VirtualBoxNicType.values()) {
                if (t.getVboxManageValue().equalsIgnoreCase(vboxManageValue)) {
                    return t;
                }
            }
            return null;
        }

        /**
         * Exact, case-sensitive match on the display text, so "intel pro/1000 mt desktop" gives
         * null.
         */
        public static VirtualBoxNicType fromDisplayString(String vboxDescription) {
            for (VirtualBoxNicType t : VirtualBoxNicType.values()) {
                if (t.getVboxDescription().equals(vboxDescription)) {
                    return t;
                }
            }
            return null;
        }
    }

    @XmlEnum
    public enum StorageControllerType implements VboxManageEnum {
        /**
         * Returned by fromString when nothing matches, so that lookup never yields null.
         */
        NULL(-1, "", ""),
        /**
         * Argument order is resource type, VBoxManage value, description; the description is the
         * lowercase port-key prefix and the VBoxManage value the upper-case name.
         */
        SATA(SATA_CONTROLLER_RESOURCE_TYPE, "SATA", "satactl"),
        IDE(IDE_CONTROLLER_RESOURCE_TYPE, "IDE", "idectl"),
        SCSI(SCSI_CONTROLLER_RESOURCE_TYPE, "SCSI", "scsictl"),
        SAS(-1, "SAS", "sas"),
        FLOPPY(FLOPPY_DRIVE_RESOURCE_TYPE, "FLOPPY", "floppy");

        private int resourceType;
        private String vboxManageValue;
        private String vboxDescription;

        StorageControllerType(int resourceType, String vboxManageValue, String vboxDescription) {
            this.resourceType = resourceType;
            this.vboxManageValue = vboxManageValue;
            this.vboxDescription = vboxDescription;
        }

        public int getResourceType() {
            return resourceType;
        }

        public String getVboxManageValue() {
            return vboxManageValue;
        }

        public String getVboxDescription() {
            return vboxDescription;
        }

        /**
         * Matches the description exactly and case-sensitively: fromString("satactl") gives SATA,
         * while "SATA", null or any other unknown text gives NULL.
         */
        public static StorageControllerType fromString(String vboxDescription) {
            for (StorageControllerType t : StorageControllerType.values()) {
                if (t.getVboxDescription().equals(vboxDescription)) {
                    return t;
                }
            }

            return NULL;
        }
    }

    @XmlEnum
    public enum StorageControllerSubtype implements VboxManageEnum {
        /**
         * Argument order is parent type, OVF value, description, VBoxManage value; for INTEL_AHCI
         * the OVF value is AHCI but the VBoxManage value is IntelAHCI.
         */
        NULL(StorageControllerType.NULL, "null", "Null", ""),
        LSILOGIC(StorageControllerType.SCSI, "lsilogic", "LsiLogic", "LsiLogic"),
        BUSLOGIC(StorageControllerType.SCSI, "buslogic", "BusLogic", "BusLogic"),
        INTEL_AHCI(StorageControllerType.SATA, "AHCI",  "AHCI", "IntelAHCI"),
        VIRTUAL_SCSCI(StorageControllerType.NULL, "virtualscsi", "VirtualSCSI", ""),
        PIIX3(StorageControllerType.IDE, "PIIX3", "PIIX3", "PIIX3"),
        PIIX4(StorageControllerType.IDE, "PIIX4", "PIIX4", "PIIX4"),
        ICH6(StorageControllerType.IDE, "ICH6", "ICH6", "ICH6"),
        I82078(StorageControllerType.FLOPPY, "I82078", "I82078", "I82078"),
        LSILOGIC_SAS(StorageControllerType.SAS, "lsilogicsas", "LsiLogic SAS", "LSILogicSAS");

        /**
         * Built once in the static block, after the constants exist, and read only by
         * forStorageControllerType.
         */
        private static Map<StorageControllerType,Collection<StorageControllerSubtype>> CONTROLLER_TYPE_MAP;

        static {
            // Only IDE, SCSI and SATA get entries; SAS, FLOPPY and NULL have none, so I82078 and
            // LSILOGIC_SAS are never returned for their parent type, and VIRTUAL_SCSCI is never
            // returned at all.
            CONTROLLER_TYPE_MAP = new HashMap<>();
            CONTROLLER_TYPE_MAP.put(StorageControllerType.IDE, new ArrayList<>(Arrays.asList(PIIX3, PIIX4, ICH6)));
            CONTROLLER_TYPE_MAP.put(StorageControllerType.SCSI, new ArrayList<>(Arrays.asList(LSILOGIC, BUSLOGIC)));
            CONTROLLER_TYPE_MAP.put(StorageControllerType.SATA, new ArrayList<>(Arrays.asList(INTEL_AHCI)));
        }

        private StorageControllerType parentType;
        private String ovfValue;
        private String vboxDescription;
        private String vboxManageValue;

        StorageControllerSubtype(StorageControllerType parentType, String ovfValue, String vboxDescription, String vboxManageValue) {
            this.ovfValue = ovfValue;
            this.parentType = parentType;
            this.vboxDescription = vboxDescription;
            this.vboxManageValue = vboxManageValue;
        }

        public StorageControllerType getParentType() {
            return parentType;
        }

        public String getOvfValue() {
            return ovfValue;
        }

        public String getVboxDescription() {
            return vboxDescription;
        }

        public String getVboxManageValue() {
            return vboxManageValue;
        }

        /**
         * Copies the listed subtypes into a new HashSet, so callers can change the result without
         * touching the map, and its order does not follow the list order. A type with no entry, or
         * null, gives an empty set rather than null.
         */
        public static Collection<StorageControllerSubtype> forStorageControllerType(StorageControllerType type) {
            Set<StorageControllerSubtype> out = new HashSet<>();

            if (CONTROLLER_TYPE_MAP.containsKey(type)) {
                out.addAll(CONTROLLER_TYPE_MAP.get(type));
            }

            return out;
        }

        /**
         * Case-insensitive match on the VBoxManage value, not the description: "lsilogicsas" gives
         * LSILOGIC_SAS, while "LsiLogic SAS" gives null.
         */
        public static StorageControllerSubtype fromShowVmInfoString(String in) {
            if (in == null) {
                return null;
            }

            for (StorageControllerSubtype t : StorageControllerSubtype.values()) {
                if (t.getVboxManageValue().equalsIgnoreCase(in)) {
                    return t;
                }
            }

            return null;
        }
    }

    /**
     * Has the same two accessors as VboxManageEnum but does not implement it, so code typed on
     * that interface cannot take these constants.
     */
    @XmlEnum
    public static enum EthernetAdapterType {
        AM79C970A("Am79C970A", "PCnet-PCI II(Am79C970A)"),
        AM79C973("Am79C973", "PCnet-FAST III(Am79C973)"),
        T82540EM("82540EM", "Intel PRO/1000 MT Desktop(82540EM)"),
        T82543GC("82543GC", "Intel PRO/1000 T Server(82543GC)"),
        T82545EM("82545EM", "Intel PRO/1000 MT Server(82545EM)"),
        VIRTIO("virtio", "Paravirtualized Network (virtio-ne)");
        private String vboxManageValue;
        private String vboxDescription;

        private EthernetAdapterType(String vboxManageValue, String vboxDescription) {
            this.vboxManageValue = vboxManageValue;
            this.vboxDescription = vboxDescription;
        }

        public String getVboxManageValue() {
            return vboxManageValue;
        }

        public String getVboxDescription() {
            return vboxDescription;
        }

        /**
         * Case-sensitive match on the VBoxManage value: "virtio" gives VIRTIO, but "Am79c970a"
         * gives null.
         */
        public static EthernetAdapterType fromShowVmInfoString(String in) {
            if (in == null) {
                return null;
            }

            for (EthernetAdapterType t : EthernetAdapterType.values()) {
                if (t.getVboxManageValue().equals(in)) {
                    return t;
                }
            }

            return null;
        }
    }

    /**
     * Implemented by seven of the enums here so code can get the command value and the display
     * text from any of them in one way.
     */
    interface VboxManageEnum {
        String getVboxManageValue();

        String getVboxDescription();
    }
}
