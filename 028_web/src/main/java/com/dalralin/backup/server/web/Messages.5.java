package com.dalralin.backup.server.web;

import mazz.i18n.annotation.I18NMessage;

public interface Messages {

    @I18NMessage("You have several options you can set when performing the Bare Metal Restore:")
    public String YOU_HAVE_SEVERAL_OPTIONS_YOU_CAN_SET_WHEN_PERFORMING_THE_BARE_METAL_RESTORE = "Messages.UI.you-have-several-options-you-can-set-when-performing-the-bare-metal-restore";

    @I18NMessage("Reboot the target host after the restore is performed")
    public String REBOOT_THE_TARGET_HOST_AFTER_THE_RESTORE_IS_PERFORMED = "Messages.UI.reboot-the-target-host-after-the-restore-is-performed";

    @I18NMessage("Check the filesystems after the restore is performed")
    public String CHECK_THE_FILESYSTEMS_AFTER_THE_RESTORE_IS_PERFORMED = "Messages.UI.check-the-filesystems-after-the-restore-is-performed";

    @I18NMessage("Rebuild the swap partitions on the target host")
    public String REBUILD_THE_SWAP_PARTITIONS_ON_THE_TARGET_HOST = "Messages.UI.rebuild-the-swap-partitions-on-the-target-host";

    @I18NMessage("Resize the filesystems after the restore is performed")
    public String RESIZE_THE_FILESYSTEMS_AFTER_THE_RESTORE_IS_PERFORMED = "Messages.UI.resize-the-filesystems-after-the-restore-is-performed";

    /**
     * The doubled apostrophes follow MessageFormat quoting and render as one literal quote around
     * each device path. A single apostrophe would open a quoted section and print {0} literally
     * instead of substituting it. {0} is the source device and {1} the target, so callers must
     * pass them in that order.
     */
    @I18NMessage("Restoring partition tables from device ''{0}'' to device ''{1}''")
    public String RESTORING_PARTITION_TABLES_FROM_DEVICE_TO_DEVICE = "Messages.UI.restoring-partition-tables-from-device-to-device";

    @I18NMessage("Partition table restore was unsuccessful")
    public String PARTITION_TABLE_RESTORE_WAS_UNSUCCESSFUL = "Messages.UI.partition-table-restore-was-unsuccessful";

    @I18NMessage("Successfully restored partition tables")
    public String SUCCESSFULLY_RESTORED_PARTITION_TABLES = "Messages.UI.successfully-restored-partition-tables";

    @I18NMessage("You have not restored the currently selected partition tables")
    public String YOU_HAVE_NOT_RESTORED_THE_CURRENTLY_SELECTED_PARTITION_TABLES = "Messages.UI.you-have-not-restored-the-currently-selected-partition-tables";

    @I18NMessage("The selected target disk does not have enough capacity for the partition layout")
    public String THE_SELECTED_TARGET_DISK_DOES_NOT_HAVE_ENOUGH_CAPACITY_FOR_THE_PARTITION_LAYOUT = "Messages.UI.the-selected-target-disk-does-not-have-enough-capacity-for-the-partition-layout";

    @I18NMessage("The selected target device does not have enough capacity for the filesystem data")
    public String THE_SELECTED_TARGET_DEVICE_DOES_NOT_HAVE_ENOUGH_CAPACITY_FOR_THE_FILESYSTEM_DATA = "Messages.UI.the-selected-target-device-does-not-have-enough-capacity-for-the-filesystem-data";

    @I18NMessage("The selected target device does not have enough capacity for the RAID member")
    public String THE_SELECTED_TARGET_DEVICE_DOES_NOT_HAVE_ENOUGH_CAPACITY_FOR_THE_RAID_MEMBER = "Messages.UI.the-selected-target-device-does-not-have-enough-capacity-for-the-raid-member";

    @I18NMessage("The selected target device does not have enough capacity for the physical volume")
    public String THE_SELECTED_TARGET_DEVICE_DOES_NOT_HAVE_ENOUGH_CAPACITY_FOR_THE_PHYSICAL_VOLUME = "Messages.UI.the-selected-target-device-does-not-have-enough-capacity-for-the-physical-volume";

    @I18NMessage("The selected target device does not have enough capacity for the swap device")
    public String THE_SELECTED_TARGET_DEVICE_DOES_NOT_HAVE_ENOUGH_CAPACITY_FOR_THE_SWAP_DEVICE = "Messages.UI.the-selected-target-device-does-not-have-enough-capacity-for-the-swap-device";

    @I18NMessage("Failed to load partition table entries from disk safe")
    public String FAILED_TO_LOAD_PARTITION_TABLE_ENTRIES_FROM_DISK_SAFE = "Messages.UI.failed-to-load-partition-table-entries-from-disk-safe";

    /**
     * The suffix "line-1" is part of the key. Renaming it has the same effect as changing any
     * other key.
     */
    @I18NMessage("When performing a bare-metal restore you can use the existing storage configuration on the target host or restore the storage configuration available in your recovery point.")
    public String BMR_RESTORE_CONFIG_MESSAGE_LINE_1 = "Messages.UI.bmr-restore-config-message-line-1";

    @I18NMessage("Windows storage configuration includes your partition tables and master boot records.")
    public String WINDOWS_STORAGE_CONFIGURATION_INCLUDES_YOUR_PARTITION_TABLES_AND_MASTER_BOOT_RECORDS = "Messages.UI.windows-storage-configuration-includes-your-partition-tables-and-master-boot-records";

    /**
     * The trailing space after the colon is part of the default text, so any list rendered right
     * after it starts one space in.
     */
    @I18NMessage("Linux storage configuration may include one or more of the following: ")
    public String LINUX_STORAGE_CONFIGURATION_MAY_INCLUDE_ONE_OR_MORE_OF_THE_FOLLOWING = "Messages.UI.linux-storage-configuration-may-include-one-or-more-of-the-following";

    /**
     * Ends in a colon. The reason text is expected to follow, for example
     * THE_SELECTED_RECOVERY_POINT_DOES_NOT_CONTAIN_ANY_STORAGE_CONFIGURATION_DATA.
     */
    @I18NMessage("You cannot restore the storage configuration because of the following reason:")
    public String YOU_CANNOT_RESTORE_THE_STORAGE_CONFIGURATION_BECAUSE_OF_THE_FOLLOWING_REASON = "Messages.UI.you-cannot-restore-the-storage-configuration-because-of-the-following-reason";

    @I18NMessage("The selected recovery point does not contain any storage configuration data.")
    public String THE_SELECTED_RECOVERY_POINT_DOES_NOT_CONTAIN_ANY_STORAGE_CONFIGURATION_DATA = "Messages.UI.the-selected-recovery-point-does-not-contain-any-storage-configuration-data";

    @I18NMessage("You must select at least one software RAID device to restore.")
    public String YOU_MUST_SELECT_AT_LEAST_ONE_SOFTWARE_RAID_DEVICE_TO_RESTORE = "Messages.UI.you-must-select-at-least-one-software-raid-device-to-restore";

    @I18NMessage("You must map all of the selected software RAID devices.")
    public String YOU_MUST_MAP_ALL_OF_THE_SELECTED_SOFTWARE_RAID_DEVICES = "Messages.UI.you-must-map-all-of-the-selected-software-raid-devices";

    @I18NMessage("You must restore the software RAID devices before proceeding.")
    public String YOU_MUST_RESTORE_THE_SOFTWARE_RAID_DEVICES_BEFORE_PROCEEDING = "Messages.UI.you-must-restore-the-software-raid-devices-before-proceeding";

    /**
     * Same lead-in pattern as the storage configuration message. The RAID-specific reason follows
     * it.
     */
    @I18NMessage("You cannot restore software RAID devices because of the following reason:")
    public String YOU_CANNOT_RESTORE_SOFTWARE_RAID_DEVICES_BECAUSE_OF_THE_FOLLOWING_REASON = "Messages.UI.you-cannot-restore-software-raid-devices-because-of-the-following-reason";

    @I18NMessage("The selected recovery point does not contain any software RAID devices")
    public String THE_SELECTED_RECOVERY_POINT_DOES_NOT_CONTAIN_ANY_SOFTWARE_RAID_DEVICES = "Messages.UI.the-selected-recovery-point-does-not-contain-any-software-raid-devices";

    /**
     * Shown when one target device appears in more than one mapping. Each selected device is to be
     * mapped exactly once.
     */
    @I18NMessage("The selected device is mapped multiple times")
    public String THE_SELECTED_DEVICE_IS_MAPPED_MULTIPLE_TIMES = "Messages.UI.the-selected-device-is-mapped-multiple-times";

    /**
     * The array name sits in doubled apostrophes for the same quoting reason as the
     * partition-table message. There is one argument.
     */
    @I18NMessage("Restoring software RAID array ''{0}''")
    public String RESTORING_SOFTWARE_RAID_ARRAY = "Messages.UI.restoring-software-raid-array";

    @I18NMessage("Software RAID restore was unsuccessful")
    public String SOFTWARE_RAID_RESTORE_WAS_UNSUCCESSFUL = "Messages.UI.software-raid-restore-was-unsuccessful";

    /**
     * The key reads "successfully-restore" rather than "restored". Lookups depend on that exact
     * string.
     */
    @I18NMessage("Successfully restored software RAID devices")
    public String SUCCESSFULLY_RESTORED_SOFTWARE_RAID_DEVICES = "Messages.UI.successfully-restore-software-raid-devices";

    /**
     * The key mentions "volume-group-device" although the text says only "volume group". The key
     * stays as written.
     */
    @I18NMessage("You must select at least one LVM volume group to restore.")
    public String YOU_MUST_SELECT_AT_LEAST_ONE_LVM_VOLUME_GROUP_TO_RESTORE = "Messages.UI.you-must-select-at-least-one-lvm-volume-group-device-to-restore";

    @I18NMessage("You must map all of the selected LVM volume groups.")
    public String YOU_MUST_MAP_ALL_OF_THE_SELECTED_LVM_VOLUME_GROUPS = "Messages.UI.you-must-map-all-of-the-selected-lvm-volume-groups";

    @I18NMessage("You must restore the LVM volume groups before proceeding.")
    public String YOU_MUST_RESTORE_THE_LVM_VOLUME_GROUPS_BEFORE_PROCEEDING = "Messages.UI.you-must-restore-the-lvm-volume-groups-before-proceeding";

    /**
     * Same lead-in pattern for LVM volume groups.
     */
    @I18NMessage("You cannot restore LVM volume groups because of the following reason:")
    public String YOU_CANNOT_RESTORE_LVM_VOLUME_GROUPS_BECAUSE_OF_THE_FOLLOWING_REASON = "Messages.UI.you-cannot-restore-lvm-volume-groups-because-of-the-following-reason";

    @I18NMessage("The selected recovery point does not contain any LVM volume groups")
    public String THE_SELECTED_RECOVERY_POINT_DOES_NOT_CONTAIN_ANY_LVM_VOLUME_GROUPS = "Messages.UI.the-selected-recovery-point-does-not-contain-any-lvm-volume-groups";

    /**
     * The volume group name is quoted the same way, and {0} is the only argument.
     */
    @I18NMessage("Restoring LVM volume group ''{0}''")
    public String RESTORING_LVM_VOLUME_GROUP = "Messages.UI.restoring-lvm-volume-group";

    @I18NMessage("LVM volume group restore was unsuccessful")
    public String LVM_VOLUME_GROUP_RESTORE_WAS_UNSUCCESSFUL = "Messages.UI.lvm-volume-group-restore-was-unsuccessful";

    @I18NMessage("Successfully restored LVM volume groups")
    public String SUCCESSFULLY_RESTORED_LVM_VOLUME_GROUPS = "Messages.UI.successfully-restored-lvm-volume-groups";

    @I18NMessage("You must select at least one swap device to restore")
    public String YOU_MUST_SELECT_AT_LEAST_ONE_SWAP_DEVICE_TO_RESTORE = "Messages.UI.you-must-select-at-least-one-swap-device-to-restore";

    @I18NMessage("You must map all of the selected swap devices")
    public String YOU_MUST_MAP_ALL_OF_THE_SELECTED_SWAP_DEVICES = "Messages.UI.you-must-map-all-of-the-selected-swap-devices";

    @I18NMessage("If you are restoring your system partition (e.g. /, /boot, /bin /lib, etc) please ensure your physical or virtual machine is booted from one of the available CDP disaster recovery media.")
    public String IF_YOU_ARE_RESTORING_YOUR_SYSTEM_PARTITION = "Messages.UI.if-you-are-restoring-your-system-partition";

    @I18NMessage("If you are restoring your system disk (e.g. C:) please ensure your physical or virtual machine is booted from one of the available CDP disaster recovery media.")
    public String IF_YOU_ARE_RESTORING_YOUR_SYSTEM_DISK = "Messages.UI.if-you-are-restoring-your-system-disk";

    /**
     * {0} is shown as the product name and {1} as its version. Both are plain substitutions, so a
     * missing argument leaves the placeholder visible.
     */
    @I18NMessage("Disaster recovery media compatible with {0} version {1} is available here:")
    public String DISASTER_RECOVERY_MEDIA_COMPATIBLE_WITH_X_VERSION_Y_IS_AVAILABLE_HERE = "Messages.UI.disaster-recovery-media-compatible-with-x-version-y-is-available-here";

    @I18NMessage("Images for building a PXE (network) Boot Recovery Using DHCP and TFTP can be found here:")
    public String IMAGES_FOR_BUILDING_A_PXE_BOOT_RECOVERY = "Messages.UI.images-for-building-a-pxe-boot-recovery";

    /**
     * Three positional arguments with no quoting. Arguments A, B and C render as "A B (C)". The
     * key ends in "recommended-for" although the constant is named for OS type details, and
     * lookups use the key.
     */
    @I18NMessage("{0} {1} ({2})")
    public String OS_TYPE_DETAIL_PARAMS = "Messages.UI.recommended-for";

    @I18NMessage("Live CD")
    public String LIVE_CD = "Messages.UI.live-cd";

    @I18NMessage("PXE Boot Image")
    public String PXE_BOOT_IMAGE = "Messages.UI.pxe-boot-image";

    @I18NMessage("CentOS")
    public String CENTOS = "Messages.UI.centos";

    @I18NMessage("Debian")
    public String DEBIAN = "Messages.UI.debian";

    @I18NMessage("RHE, CentOS, Fedora, and others")
    public String CENTOS_LIVE_CD_RECOMMENDS = "Messages.UI.centos-live-cd-recommends";

    /**
     * The text is the same as the Debian PXE entry, but it is looked up under its own key.
     */
    @I18NMessage("Ubuntu and Debian")
    public String DEBIAN_LIVE_CD_RECOMMENDS = "Messages.UI.debian-live-cd-recommends";

    /**
     * The PXE list names Windows Server BMR and the CentOS live CD list does not, so the two
     * entries are not interchangeable.
     */
    @I18NMessage("Windows Server BMR, RHE, CentOS, Fedora, and others")
    public String CENTOS_PXE_RECOMMENDS = "Messages.UI.centos-pxe-recommends";

    /**
     * The text is identical to DEBIAN_LIVE_CD_RECOMMENDS, but the key is separate, so the two can
     * be translated differently. Merging the constants would also merge their keys.
     */
    @I18NMessage("Ubuntu and Debian")
    public String DEBIAN_PXE_RECOMMENDS = "Messages.UI.debian-an-pxe-recommends";

    @I18NMessage("tar.gz")
    public String TAR_GZ = "Messages.UI.tar-gz";

    @I18NMessage("zip")
    public String ZIP = "Messages.UI.zip";

    @I18NMessage("ISO")
    public String ISO = "Messages.UI.iso";

    /**
     * The four messages after this heading are consecutive steps for Windows dynamic disks and are
     * meant to be shown in this order.
     */
    @I18NMessage("Notes for Windows Dynamic Disks and Software RAID")
    public String NOTES_FOR_WINDOWS_DYNAMIC_DISKS_AND_SOFTWARE_RAID = "Messages.UI.notes-for-windows-dynamic-disks-and-software-raid";

    @I18NMessage("If you are using Windows Software RAID, first restore your System Disk (e.g. C:) while booted from Live CD")
    public String IF_YOU_ARE_USING_WINDOWS_SOFTWARE_RAID = "Messages.UI.if-you-are-using-windows-software-raid";

    @I18NMessage("Reboot into Windows")
    public String REBOOT_INTO_WINDOWS = "Messages.UI.reboot-into-windows";

    @I18NMessage("Ensure the CDP agent is running")
    public String ENSURE_THE_CDP_AGENT_IS_RUNNING = "Messages.UI.ensure-the-cdp-agent-is-running";

    @I18NMessage("Use the Windows Disk Manager to re-create your Dynamic Disk configuration (e.g. spanned volumes or Software RAID)")
    public String USE_THE_WINDOWS_DISK_MANAGER_TO_RECREATE_YOUR_DYNAMIC_DISK_CONFIGURATION = "Messages.UI.use-the-windows-disk-manager-to-recreate-your-dynamic-disk-configuration";

    /**
     * The trailing space is part of the default text. The key says "bare-metal-restore" where the
     * constant says "wizard".
     */
    @I18NMessage("Use CDP Bare-Metal Restore Wizard to restore remaining dynamic disks mapping file systems to the dynamic disks you created using Windows Disk Manager ")
    public String USE_CDP_BARE_METAL_RESTORE_WIZARD_TO_RESTORE_REMAINING_DYNAMIC_DISKS = "Messages.UI.use-cdp-bare-metal-restore-to-restore-remaining-dynamic-disks";

    @I18NMessage("Linux-based")
    public String LINUX_BASED = "Messages.UI.linux-based";

    /**
     * {0} is inserted between "Linux-based" and "for", and {1} goes inside the parentheses.
     * Swapping the arguments swaps their positions in the output.
     */
    @I18NMessage("Linux-based {0} for Bare-Metal Disaster Recovery ({1})")
    public String LINUX_BASED_FOR_BARE_METAL_DISASTER_RECOVERY = "Messages.UI.linux-based-live-cd-for-bare-metal-disaster-recovery";

    @I18NMessage("INSERT REAL TEXT FROM PM HERE")
    public String INSERT_REAL_TEXT_FROM_PM_HERE = "Messages.UI.insert-real-text-from-pm-here";

    /**
     * The device name is quoted with doubled apostrophes, and there is one argument.
     */
    @I18NMessage("Could not find attributes for device ''{0}''")
    public String COULD_NOT_FIND_ATTRIBUTES_FOR_DEVICE = "Messages.UI.could-not-find-attributes-for-device";

    /**
     * One argument, the source physical device path, shown between literal quotes.
     */
    @I18NMessage("Failed to find source physical device path ''{0}'' in physical volume mappings.")
    public String FAILED_TO_FIND_SOURCE_PHYSICAL_DEVICE_PATH = "Messages.UI.failed-to-find-source-physical-device-path";

    /**
     * This warning applies to partition table restores. Its text names both RAID arrays and LVM
     * groups, since either can hold the disks in use.
     */
    @I18NMessage("If there are active software RAID arrays or LVM volume groups, they may prevent partition table restores from completing.")
    public String IF_THERE_ARE_ACTIVE_SOFTWARE_RAID_ARRAYS_OR_LVM_VOLUME_GROUPS = "Messages.UI.if-there-are-active-software-raid-arrays-or-lvm-volume-groups-they-may-prevent-partition-table-restores-from-completing";

    /**
     * This is the warning for software RAID restores, as its key states. The text still names both
     * RAID arrays and LVM volume groups.
     */
    @I18NMessage("If there are active software RAID arrays or LVM volume groups, they may prevent software RAID restores from completing.")
    public String IF_THERE_ARE_ACTIVE_LVM_VOLUME_GROUPS = "Messages.UI.if-there-are-active-lvm-volume-groups-they-may-prevent-software-raid-restores-from-completing";

    /**
     * This warning applies to LVM restores and mentions only volume groups.
     */
    @I18NMessage("If there are active LVM volume groups, they may prevent LVM restores from completing.")
    public String IF_THERE_ARE_ACTIVE_LVM_VOLUME_GROUPS_THEY_MAY_PREVENT_LVM_RESTORES_FROM_COMPLETING = "Messages.UI.if-there-are-active-lvm-volume-groups-they-may-prevent-lvm-restores-from-completing";

    /**
     * The follow-up sentence shown after any of the three warnings above. It carries no
     * device-specific wording, so one key serves all of them.
     */
    @I18NMessage("Disabling these devices prior to the restore will allow it to complete successfully.")
    public String DISABLING_THESE_DEVICES_PRIOR_TO_THE_RESTORE_WILL_ALLOW_IT_TO_COMPLETE_SUCCESSFULLY = "Messages.UI.disabling-these-devices-prior-to-the-restore-will-allow-it-to-complete-successfully";

    /**
     * This progress text pairs with the failure text
     * FAILED_TO_DISABLE_LVM_VOLUME_GROUPS_AND_SOFTWARE_RAID_DEVICES.
     */
    @I18NMessage("Disabling LVM volume groups and software RAID devices")
    public String DISABLING_LVM_VOLUME_GROUPS_AND_SOFTWARE_RAID_DEVICES = "Messages.UI.disabling-lvm-volume-groups-and-software-raid-devices";

    /**
     * The LVM-only counterpart of the step above. It pairs with
     * FAILED_TO_DISABLE_LVM_VOLUME_GROUPS.
     */
    @I18NMessage("Disabling LVM volume groups")
    public String DISABLING_LVM_VOLUME_GROUPS = "Messages.UI.disabling-lvm-volume-groups";

    @I18NMessage("Failed to disable LVM volume groups and software RAID devices")
    public String FAILED_TO_DISABLE_LVM_VOLUME_GROUPS_AND_SOFTWARE_RAID_DEVICES = "Messages.UI.failed-to-disable-lvm-volume-groups-and-software-raid-devices";

    @I18NMessage("Failed to disable LVM volume groups")
    public String FAILED_TO_DISABLE_LVM_VOLUME_GROUPS = "Messages.UI.failed-to-disable-lvm-volume-groups";

    /**
     * Worded as a question, so it suits a confirmation prompt after a disable step fails.
     */
    @I18NMessage("Do you still want to attempt the restore?")
    public String DO_YOU_STILL_WANT_TO_ATTEMPT_THE_RESTORE = "Messages.UI.do-you-still-want-to-attempt-the-restore";

    /**
     * Same lead-in pattern for swap devices.
     */
    @I18NMessage("You cannot restore swap devices because of the following reason:")
    public String YOU_CANNOT_RESTORE_SWAP_DEVICES_BECAUSE_OF_THE_FOLLOWING_REASON = "Messages.UI.you-cannot-restore-swap-devices-because-of-the-following-reason";

    @I18NMessage("The selected recovery point does not contain any swap devices")
    public String THE_SELECTED_RECOVERY_POINT_DOES_NOT_CONTAIN_ANY_SWAP_DEVICES = "Messages.UI.the-selected-recovery-point-does-not-contain-any-swap-devices";

    @I18NMessage("When performing a bare metal restore, you have two options for restoring software RAID devices:")
    public String WHEN_PERFORMING_A_BARE_METAL_RESTORE_YOU_HAVE_TWO_OPTIONS_FOR_RESTORING_SOFTWARE_RAID_DEVICES = "Messages.UI.when-performing-a-bare-metal-restore-you-have-two-options-for-restoring-software-raid-devices";

    @I18NMessage("Using the existing software RAID devices will use the RAID devices already present on the target host (if any)")
    public String USING_THE_EXISTING_SOFTWARE_RAID_DEVICES_WILL_USE_THE_RAID_DEVICES_ALREADY_PRESENT_ON_THE_TARGET_HOST = "Messages.UI.using-the-existing-software-raid-devices-will-use-the-raid-devices-already-present-on-the-target-host";

    @I18NMessage("Selecting software RAID devices will let you pick RAID devices from the recovery point to restore to the target host")
    public String SELECTING_SOFTWARE_RAID_DEVICES_WILL_LET_YOU_PICK_RAID_DEVICES_FROM_THE_RECOVERY_POINT_TO_RESTORE_TO_THE_TARGET_HOST = "Messages.UI.selecting-software-raid-devices-will-let-you-pick-raid-devices-from-the-recovery-point-to-restore-to-the-target-host";

    @I18NMessage("When performing a bare metal restore, you have two options for restoring LVM volume groups")
    public String WHEN_PERFORMING_A_BARE_METAL_RESTORE_YOU_HAVE_TWO_OPTIONS_FOR_RESTORING_LVM_VOLUME_GROUPS = "Messages.UI.when-performing-a-bare-metal-restore-you-have-two-options-for-restoring-lvm-volume-groups";

    @I18NMessage("Using the existing LVM volume groups will use the volume groups already present on the target host (if any)")
    public String USING_THE_EXISTING_LVM_VOLUME_GROUPS_WILL_USE_THE_VOLUME_GROUPS_ALREADY_PRESENT_ON_THE_TARGET_HOST = "Messages.UI.using-the-existing-lvm-volume-groups-will-use-the-volume-groups-already-present-on-the-target-host";

    @I18NMessage("Selecting LVM volume groups will let you pick volume groups from the recovery point to restore to the target host")
    public String SELECTING_LVM_VOLUME_GROUPS_WILL_LET_YOU_PICK_VOLUME_GROUPS_FROM_THE_RECOVERY_POINT_TO_RESTORE_TO_THE_TARGET_HOST = "Messages.UI.selecting-lvm-volume-groups-will-let-you-pick-volume-groups-from-the-recovery-point-to-restore-to-the-target-host";

    @I18NMessage("You need to choose appropriate software RAID devices for the filesystems you want to restore")
    public String YOU_NEED_TO_CHOOSE_APPROPRIATE_SOFTWARE_RAID_DEVICES_FOR_THE_FILESYSTEMS_YOU_WANT_TO_RESTORE = "Messages.UI.you-need-to-choose-appropriate-software-raid-devices-for-the-filesystems-you-want-to-restore";

    @I18NMessage("You need to choose appropriate LVM volume groups for the filesystems you want to restore")
    public String YOU_NEED_TO_CHOOSE_APPROPRIATE_LVM_VOLUME_GROUPS_FOR_THE_FILESYSTEMS_YOU_WANT_TO_RESTORE = "Messages.UI.you-need-to-choose-appropriate-lvm-volume-groups-for-the-filesystems-you-want-to-restore";

}
