package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

public interface I18NStrings {
	
	/**
	 * Callers must pass the limit as argument 0. With 500 the text reads: Soft quota value exceeds
	 * restriction (Limit: 500). Without an argument the placeholder stays unreplaced in the
	 * output.
	 */
	@I18NMessage("Soft quota value exceeds restriction (Limit: {0})")
	public static final String SOFT_QUOTA_VALUE_EXCEEDS_RESTRICTION = "Errors.DiskSafe.soft-quota-value-exceeds-restriction";

	/**
	 * This takes no arguments, so callers format it with an empty argument list.
	 */
	@I18NMessage("Soft quota value must be greater then zero")
	public static final String SOFT_QUOTA_VALUE_MUST_BE_GREATER_THEN_ZERO = "Errors.DiskSafe.soft-quota-value-must-be-greater-then-zero";

	@I18NMessage("Software Deployment")
	public static final String SOFTWARE_DEPLOYMENT = "Messages.software-deployment";

	@I18NMessage("Software RAID Array")
	public static final String SOFTWARE_RAID_ARRAY = "Labels.UI.software-raid-array";

	@I18NMessage("Software RAID Arrays")
	public static final String SOFTWARE_RAID_ARRAYS = "Labels.UI.software-raid-arrays";

	@I18NMessage("Software RAID (MD) Configuration")
	public static final String SOFTWARE_RAID_MD_CONFIGURATION = "Labels.UI.software-raid-md-configuration";

	@I18NMessage("Software RAID restore was unsuccessful")
	public static final String SOFTWARE_RAID_RESTORE_WAS_UNSUCCESSFUL = "Messages.UI.software-raid-restore-was-unsuccessful";

	/**
	 * The constant name says features while the text says policy options. The key follows the
	 * constant name's wording.
	 */
	@I18NMessage("Without knowing the OS, some OS-specific policy options may not be available.")
	public static final String SOME_OS_FEATURES_MAY_NOT_BE_AVAILABLE = "Messages.UI.some-os-specific-features-may-not-be-available";
	
	@I18NMessage("Some policies are not OK")
	public static final String SOME_POLICIES_ARE_NOT_OK = "Labels.UI.some-policies-are-not-ok";

	@I18NMessage("Some policies have alerts")
	public static final String SOME_POLICIES_HAVE_ALERTS = "Labels.UI.some-policies-have-alerts";

	@I18NMessage("Sorry, but you don't have access to any volumes.")
	public static final String SORRY_BUT_YOU_DONT_HAVE_ACCESS_TO_ANY_VOLUMES = "Messages.sorry-but-you-dont-have-access-to-any-volumes";
	
	/**
	 * This is a short label shared by every place that displays a source. Changing the text
	 * changes all of them at once.
	 */
	@I18NMessage("Source")
	public static final String SOURCE = "Labels.UI.source";

	@I18NMessage("Source address must be specified")
	public static final String SOURCE_ADDRESS_MUST_BE_SPECIFIED = "Messages.source-address-must-be-specified";

	/**
	 * Doubled single quotes are MessageFormat's escape for one literal quote. With argument
	 * "/data/backups" this renders as: Source path '/data/backups' does not exist. A single quote
	 * here would instead quote the placeholder, and {0} would be printed literally rather than
	 * replaced.
	 */
	@I18NMessage("Source path ''{0}'' does not exist")
	public static final String SOURCE_PATH_X_DOES_NOT_EXIST = "Errors.Main.source-path-x-does-not-exist";
	
	/**
	 * Same quoting rule as the entry above. With argument "/data/file.img" this reads: Source path
	 * '/data/file.img' is not a directory.
	 */
	@I18NMessage("Source path ''{0}'' is not a directory")
	public static final String SOURCE_PATH_X_IS_NOT_A_DIRECTORY = "Errors.Main.source-path-x-is-not-a-directory";

	@I18NMessage("Source key must be specified")
	public static final String SOURCE_KEY_MUST_BE_SPECIFIED = "Messages.source-key-must-be-specified";
	
	@I18NMessage("Source device ID not found in selected recovery point")
	public static final String SOURCE_DEVICE_ID_NOT_FOUND_IN_SELECTED_RECOVERY_POINT = "Errors.Main.source-device-id-not-found-in-selected-recovery-point";
	
	@I18NMessage("Space available on this disk")
	public static final String SPACE_AVAILABLE_ON_THIS_DISK = "Messages.Metadata.space-avilable-on-this-disk";
	
	/**
	 * This is a label only. Any figure shown beside it is formatted separately, since the message
	 * has no placeholder.
	 */
	@I18NMessage("Space Saved")
	public static final String SPACE_SAVED = "Labels.UI.space-saved";

	@I18NMessage("Spare RAID Member")
	public static final String SPARE_RAID_MEMBER_STRING = "Messages.Metadata.spare-raid-member";

	@I18NMessage("Spare RAID Members")
	public static final String SPARE_RAID_MEMBERS = "Labels.UI.spare-raid-members";
	
	/**
	 * With argument "/var/tmp" this renders as: Specified file '/var/tmp' is a directory. The
	 * doubled quotes keep {0} substitutable.
	 */
	@I18NMessage("Specified file ''{0}'' is a directory")
	public static final String SPECIFIED_FILE_X_IS_A_DIRECTORY = "Errors.Main.specified-file-x-is-a-directory";

	@I18NMessage("Specified hostname and port are not registered as a target server for this Backup Manager")
	public static final String SPECIFIED_HOSTNAME_AND_PORT_ARE_NOT_REGISTERED_AS_A_TARGET_SERVER_FOR_THIS_BACKUP_MANAGER = "Messages.specified-hostname-and-port-are-not-registered-as-a-target-server-for-this-backup-manager";
	
	@I18NMessage("Specified key does not match the provided hostname")
	public static final String SPECIFIED_KEY_DOES_NOT_MATCH_THE_PROVIDED_HOSTNAME = "Messages.specified-key-specified-key-does-not-match-the-provided-hostname";
	
	@I18NMessage("Specified key does not match the stored key for the provided hostname")
	public static final String SPECIFIED_KEY_DOES_NOT_MATCH_THE_STORED_KEY_FOR_THE_PROVIDED_HOSTNAME = "Messages.specified-key-specified-key-does-not-match-the-stored-key-for-the-provided-hostname";
	
	@I18NMessage("Specified key is already registered to a different server")
	public static final String SPECIFIED_KEY_IS_ALREADY_REGISTERED_TO_A_DIFFERENT_SERVER = "Messages.specified-key-is-already-registered-to-a-different-server";
	
	@I18NMessage("Specified path for logs does not exist")
	public static final String SPECIFIED_PATH_FOR_LOGS_DOES_NOT_EXIST = "Errors.Main.specified-path-for-logs-does-not-exist";
	
	@I18NMessage("Specified path for logs is not a directory")
	public static final String SPECIFIED_PATH_FOR_LOGS_IS_NOT_A_DIRECTORY = "Errors.Main.specified-path-for-logs-is-not-a-directory";

	@I18NMessage("Specified report filters would only return data for agents that no longer exist, aborting.")
	public static final String SPECIFIED_REPORT_FILTERS_WOULD_ONLY_RETURN_DATA_FOR_AGENTS_THAT_NO_LONGER_EXIST = "Messages.Main.specified-report-filters-would-only-return-data-for-agents-that-no-longer-exist";

	@I18NMessage("Specified report filters would only return data for volumes that no longer exist, aborting.")
	public static final String SPECIFIED_REPORT_FILTERS_WOULD_ONLY_RETURN_DATA_FOR_VOLUMES_THAT_NO_LONGER_EXIST = "Messages.Main.specified-report-filters-would-only-return-data-for-volumes-that-no-longer-exist";

	/**
	 * The text does not name the server. If the server is to be identified, the caller has to show
	 * it alongside the message.
	 */
	@I18NMessage("Specified server does not exist in the keystore")
	public static final String SPECIFIED_SERVER_DOES_NOT_EXIST_IN_THE_KEYSTORE = "Messages.specified-server-does-not-exist-in-the-keystore";
	
	@I18NMessage("Specifies a name for the target server.")
	public static final String SPECIFIES_A_NAME_FOR_THE_TARGET_SERVER = "Messages.specifies-a-name-for-the-target-server";
	
	@I18NMessage("Specifies a script to be executed after the replication is completed.")
	public static final String SPECIFIES_A_SCRIPT_TO_BE_EXECUTED_AFTER_THE_REPLICATION_IS_COMPLETED = "Messages.specifies-a-script-to-be-executed-after-the-replication-is-completed";
	
	@I18NMessage("Specifies the Amazon AWS access key to use when connecting to the AWS API.")
	public static final String SPECIFIES_THE_AMAZON_AWS_ACCESS_KEY_TO_USE_WHEN_CONNECTING_TO_THE_AWS_API = "Messages.specifies-the-amazon-aws-access-key-to-use-when-connecting-to-the-aws-api";
	
	@I18NMessage("Specifies the Amazon AWS secret key to use when connecting to the AWS API.")
	public static final String SPECIFIES_THE_AMAZON_AWS_SECRET_KEY_TO_USE_WHEN_CONNECTING_TO_THE_AWS_API = "Messages.specifies-the-amazon-aws-secret-key-to-use-when-connecting-to-the-aws-api";
	
	@I18NMessage("Specifies an action to perform after the replication is completed.")
	public static final String SPECIFIES_AN_ACTION_TO_PERFORM_AFTER_THE_REPLICATION_IS_COMPLETED = "Messages.specifies-an-action-to-perform-after-the-replication-is-completed";
	
	@I18NMessage("Specifies the alias used in the keystore to hold the key for this server.")
	public static final String SPECIFIES_THE_ALIAS_USED_IN_THE_KEYSTORE_TO_HOLD_THE_KEY_FOR_THIS_SERVER = "Messages.specifies-the-alias-used-in-the-keystore-to-hold-the-key-for-this-server";

	@I18NMessage("Specifies the amount of memory in megabytes to assign to the virtual machine.")
	public static final String SPECIFIES_THE_AMOUNT_OF_MEMORY_IN_MEGABYTES_TO_ASSIGN_TO_THE_VIRTUAL_MACHINE = "Messages.specifies-the-amount-of-memory-in-megabytes-to-assign-to-the-virtual-machine";
	
	@I18NMessage("Specifies the chipset that will be presented to the virtual machine.")
	public static final String SPECIFIES_THE_CHIPSET_THAT_WILL_BE_PRESENTED_TO_THE_VIRTUAL_MACHINE = "Messages.specifies-the-chipset-that-will-be-presented-to-the-virtual-machine";
	
	@I18NMessage("Specifies the disk that will be used as the boot device for the virtual machine.")
	public static final String SPECIFIES_THE_DISK_THAT_WILL_BE_USED_AS_THE_BOOT_DEVICE_FOR_THE_VIRTUAL_MACHINE = "Messages.specifies-the-disk-that-will-be-used-as-the-boot-device-for-the-virtual-machine";
	
	@I18NMessage("Specifies the firmware that will be used for the virtual machine.")
	public static final String SPECIFIES_THE_FIRMWARE_THAT_WILL_BE_USED_FOR_THE_VIRTUAL_MACHINE = "Messages.specifies-the-firmware-that-will-be-used-for-the-virtual-machine";

	@I18NMessage("Specifies the host address this server will bind to when connecting to remote servers for replication.")
	public static final String SPECIFIES_THE_HOST_ADDRESS_THIS_SERVER_WILL_BIND_TO_WHEN_CONNECTING_TO_REMOTE_SERVERS_FOR_REPLICATION = "Messages.specifies-the-host-address-this-server-will-bind-to-when-connecting-to-remote-servers-for-replication";
	
	@I18NMessage("Specifies the host address this server will bind to when listening for remote replication requests from other servers.")
	public static final String SPECIFIES_THE_HOST_ADDRESS_THIS_SERVER_WILL_BIND_TO_WHEN_LISTENING_FOR_REMOTE_REPLICATION_REQUESTS_FROM_OTHER_SERVERS = "Messages.specifies-the-host-address-this-server-will-bind-to-when-listening-for-remote-replication-requests-from-other-servers";

	@I18NMessage("Specifies the host address to use when connecting to the remote console access for the virtual machine.")
	public static final String SPECIFIES_THE_HOST_ADDRESS_TO_USE_WHEN_CONNECTING_TO_THE_REMOTE_CONSOLE_FOR_THE_VIRTUAL_MACHINE = "Messages.specifies-the-host-address-to-use-when-connecting-to-the-remote-console-for-the-virtual-machine";

	@I18NMessage("Specifies the host name or IP address of the target server.")
	public static final String SPECIFIES_THE_HOST_NAME_OR_IP_ADDRESS_OF_THE_TARGET_SERVER = "Messages.specifies-the-host-name-or-ip-address-of-the-target-server";
	
	@I18NMessage("Specifies the MAC address to assign to the network interface on the virtual machine.")
	public static final String SPECIFIES_THE_MAC_ADDRESS_TO_ASSIGN_TO_THE_NETWORK_INTERFACE_ON_THE_VIRTUAL_MACHINE = "Messages.specifies-the-mac-address-to-assign-to-the-network-on-the-virtual-machine";
	
	@I18NMessage("Specifies the name of the Amazon Glacier vault to copy the replicated disk safe to.")
	public static final String SPECIFIES_THE_NAME_OF_THE_AMAZON_GLACIER_VAULT_TO_COPY_THE_REPLICATED_DISK_SAFE_TO = "Messages.specifies-the-name-of-the-amazon-glacier-value-to-copy-the-replicated-disk-safe-to";
	
	@I18NMessage("Specifies the type of network interface that will be emulated for the virtual machine.")
	public static final String SPECIFIES_THE_TYPE_OF_NETWORK_INTERFACE_THAT_WILL_BE_EMULATED_FOR_THE_VIRTUAL_MACHINE = "Messages.specifies-the-type-of-network-interface-that-will-be-emulated-for-the-virtual-machine";
	
	@I18NMessage("Specifies the type of networking for the virtual machine.")
	public static final String SPECIFIES_THE_TYPE_OF_NETWORKING_FOR_THE_VIRTUAL_MACHINE = "Messages.specifies-the-type-of-networking-for-the-virtual-machine";
	
	@I18NMessage("Specifies the network interface on the Backup Manager appliance that the virtual machine's network will be bridged to.")
	public static final String SPECIFIES_THE_NETWORK_INTERFACE_ON_THE_BACKUP_MANAGER_APPLIANCE_THAT_THE_VIRTUAL_MACHINES_NETWORK_WILL_BE_BRIDGED_TO = "Messages.specifies-the-network-interface-on-the-backup-manager-appliance-that-the-virtual-machines-network-will-be-bridged-to";
	
	@I18NMessage("Specifies the number of CPUs to assign to the virtual machine.")
	public static final String SPECIFIES_THE_NUMBER_OF_CPUS_TO_ASSIGN_TO_THE_VIRTUAL_MACHINE = "Messages.specifies-the-number-of-cpus-to-assign-to-the-virtual-machine";
	
	@I18NMessage("Specifies the operating system for the virtual machine.")
	public static final String SPECIFIES_THE_OPERATING_SYSTEM_FOR_THE_VIRTUAL_MACHINE = "Messages.specifies-the-operating-system-for-the-virtual-machine";
	
	/**
	 * The text refers to a username "given above". It reads correctly only where it is shown after
	 * the username option described by the administrative-user entry.
	 */
	@I18NMessage("Specifies the password for the username given above.")
	public static final String SPECIFIES_THE_PASSWORD_FOR_THE_USERNAME_GIVEN_ABOVE = "Messages.specifies-the-password-for-the-username-given-above";
	
	@I18NMessage("Specifies the password used to access the keystore at the specified path.")
	public static final String SPECIFIES_THE_PASSWORD_USED_TO_ACCESS_THE_KEYSTORE_AT_THE_SPECIFIED_PATH = "Messages.specifies-the-password-used-to-access-the-keystore-at-the-specified-path";

	@I18NMessage("Specifies the path on the local filesystem where disk safes on this volume will be replicated to.")
	public static final String SPECIFIES_THE_PATH_ON_THE_LOCAL_FILESYSTEM_WHERE_DISK_SAFES_ON_THIS_VOLUME_WILL_BE_REPLICATED_TO = "Messages.specifies-the-path-on-the-local-filesystem-where-disk-safes-on-this-volume-will-be-replicated-to";

	@I18NMessage("Specifies the path on the local filesystem where the disk safe will be replicated to.")
	public static final String SPECIFIES_THE_PATH_ON_THE_LOCAL_FILESYSTEM_WHERE_THE_DISK_SAFE_WILL_BE_REPLICATED_TO = "Messages.specifies-the-path-on-the-local-filesystem-where-the-disk-safe-will-be-replicated-to";

	@I18NMessage("Specifies the path to the file used to store the keys for servers that are allowed to connect to this server for replication.")
	public static final String SPECIFIES_THE_PATH_TO_THE_FILE_USED_TO_STORE_THE_KEYS_FOR_SERVERS_THAT_ARE_ALLOWED_TO_CONNECT_TO_THIS_SERVER_FOR_REPLICATION = "Messages.specifies-the-path-to-the-file-used-to-store-the-keys-for-servers-that-are-allowed-to-connect-to-this-server-for-replication";
	
	@I18NMessage("Specifies the path to the file used to store the keys for servers this server is allowed to connect to for replication.")
	public static final String SPECIFIES_THE_PATH_TO_THE_FILE_USED_TO_STORE_THE_KEYS_FOR_SERVERS_THIS_SERVER_IS_ALLOWED_TO_CONNECT_TO_FOR_REPLICATION = "Messages.specifies-the-path-to-the-file-used-to-store-the-keys-for-servers-this-server-is-allowed-to-connect-to-for-replication";

	@I18NMessage("Specifies the port number this server will bind to when listening for remote replication requests from other servers.")
	public static final String SPECIFIES_THE_PORT_NUMBER_THIS_SERVER_WILL_BIND_TO_WHEN_LISTENING_FOR_REMOTE_REPLICATION_REQUESTS_FROM_OTHER_SERVERS = "Messages.specifies-the-port-number-this-server-will-bind-to-when-listening-for-remote-replication-requests-from-other-servers";
	
	/**
	 * The constant name says incoming requests, but the text does not. Only the key and the
	 * annotation text reach the user.
	 */
	@I18NMessage("Specifies the port number the target server is listening on for remote replication requests.")
	public static final String SPECIFIES_THE_PORT_NUMBER_THE_TARGET_SERVER_IS_LISTENING_ON_FOR_INCOMING_REMOTE_REPLICATION_REQUESTS = "Messages.specifies-the-port-number-the-target-server-is-listening-on-for-incoming-remote-replication-requests";
	
	@I18NMessage("Specifies the port number the target server is listening on for incoming SOAP requests.")
	public static final String SPECIFIES_THE_PORT_NUMBER_THE_TARGET_SERVER_IS_LISTENING_ON_FOR_INCOMING_SOAP_REQUESTS = "Messages.specifies-the-port-number-the-target-server-is-listening-on-for-incoming-soap-requests";

	@I18NMessage("Specifies the storage controller subtype to use for the virtual machine.")
	public static final String SPECIFIES_THE_STORAGE_CONTROLLER_SUBTYPE_TO_USE_FOR_THE_VIRTUAL_MACHINE = "Messages.specifies-the-storage-controller-subtype-to-use-for-the-virtual-machine";
	
	@I18NMessage("Specifies the storage controller to use for the virtual machine.")
	public static final String SPECIFIES_THE_STORAGE_CONTROLLER_TO_USE_FOR_THE_VIRTUAL_MACHINE = "Messages.specifies-the-storage-controller-to-use-for-the-virtual-machine";
	
	/**
	 * The text uses the abbreviation SBM as written. It is shown to users unexpanded.
	 */
	@I18NMessage("Specifies the target SBM server that recovery points will be replicated to after they are archived.")
	public static final String SPECIFIES_THE_TARGET_SBM_SERVER_THAT_RECOVERY_POINTS_WILL_BE_REPLICATED_TO_AFTER_THEY_ARE_ARCHIVED = "Messages.specifies-the-target-sbm-server-that-recovery-points-will-be-replicated-to-after-they-are-archived";
	
	@I18NMessage("Specifies the type of replication to allow for disk safes on this volume.")
	public static final String SPECIFIES_THE_TYPE_OF_REPLICATION_TO_ALLOW_FOR_DISK_SAFES_ON_THIS_VOLUME = "Messages.specifies-the-type-of-replication-to-allow-for-disk-safes-on-this-volume";

	@I18NMessage("Specifies the type of replication to allow for this disk safe.")
	public static final String SPECIFIES_THE_TYPE_OF_REPLICATION_TO_ALLOW_FOR_THIS_DISK_SAFE = "Messages.specifies-the-type-of-replication-to-allow-for-this-disk-safe";

	@I18NMessage("Specifies the UUID of the Disk Safe on the target server to use for replication.")
	public static final String SPECIFIES_THE_UUID_OF_THE_DISK_SAFE_ON_THE_TARGET_SERVER_TO_USE_FOR_REPLICATION = "Messages.specifies-the-uuid-of-the-disk-safe-on-the-target-server-to-use-for-replication";
	
	@I18NMessage("Specifies the URL of the Amazon AWS endpoint to use when connecting to the AWS Glacier API.")
	public static final String SPECIFIES_THE_URL_OF_THE_AMAZON_AWS_ENDPOINT_TO_USE_WHEN_CONNECTING_TO_THE_AWS_GLACIER_API = "Messages.specifies-the-url-of-the-amazon-aws-endpoint-to-use-when-connecting-to-the-aws-glacier-api";

	@I18NMessage("Specifies the username of an administrative (super) user on the target server.")
	public static final String SPECIFIES_THE_USERNAME_OF_AN_ADMINISTRATIVE_SUPER_USER_ON_THE_TARGET_SERVER = "Messages.specifies-the-username-of-an-administrative-super-user-on-the-target-server";
	
	@I18NMessage("Specifies whether or not to connect to the target server over SSL when sending the registration request.")
	public static final String SPECIFIES_WHETHER_OR_NOT_TO_CONNECT_TO_THE_TARGET_SERVER_OVER_SSL_WHEN_SENDING_THE_REGISTRATION_REQUEST = "Messages.specifies-whether-or-not-to-connect-to-the-target-server-over-ssl-when-sending-the-registration-request";
	
	@I18NMessage("Specifies whether or not remote console access is available for the virtual machine.")
	public static final String SPECIFIES_WHETHER_OR_NOT_REMOTE_CONSOLE_ACCESS_IS_AVAILABLE_FOR_THE_VIRTUAL_MACHINE = "Messages.specifies-whether-or-not-remote-console-access-is-available-for-the-virtual-machine";	
	
	@I18NMessage("Specify a Base Directory to Use")
	public static final String SPECIFY_A_BASE_DIRECTORY_TO_USE = "Labels.UI.specify-a-base-directory-to-use";
	
	@I18NMessage("Specify a Data Directory to Use")
	public static final String SPECIFY_A_DATA_DIRECTORY_TO_USE = "Labels.UI.specify-a-data-directory-to-use";

	@I18NMessage("Specify a from address for the e-mail to use instead of the Backup Manager's default.")
	public static final String SPECIFY_A_FROM_ADDRESS_FOR_THE_EMAIL_TO_USE_INSTEAD_OF_THE_CDP_SERVERS_DEFAULT = "Messages.UI.specify-a-from-address-for-the-email-to-use-instead-of-the-cdp-servers-default";
	
	@I18NMessage("Specify Alternate Authentication Credentials")
	public static final String SPECIFY_ALTERNATE_AUTHENTICATION_CREDENTIALS = "Labels.UI.specify-alternate-authentication-credentials";
	
	/**
	 * The key describes a temp connection while the text describes connection information. Lookups
	 * follow the key, not the wording.
	 */
	@I18NMessage("Specify a Alternate Connection Information")
	public static final String SPECIFY_AN_ALTERNATE_TEMP_CONNECTION = "Labels.UI.specify-an-alternate-temp-connection";
	
	@I18NMessage("Specify an Alternate Temp Directory")
	public static final String SPECIFY_AN_ALTERNATE_TEMP_DIRECTORY = "Labels.UI.specify-an-alternate-temp-directory";
	
	@I18NMessage("Specify backing file location")
	public static final String SPECIFY_BACKING_FILE_LOCATION = "Labels.UI.specify-backing-file-location";
	
	@I18NMessage("Specify Filename")
	public static final String SPECIFY_FILENAME = "Labels.UI.specify-filename";
	
	@I18NMessage("Specify From Address")
	public static final String SPECIFY_FROM_ADDRESS = "Labels.UI.specify-from-address";
	
	/**
	 * Although the text reads as a prompt, this entry is filed under the Errors.UI key group.
	 */
	@I18NMessage("Please specify the number of days")
	public static final String SPECIFY_NUMBER_OF_DAYS = "Errors.UI.specify-number-of-days";
	
	@I18NMessage("You may specify options for the volume report")
	public static final String SPECIFY_OPTIONS_FOR_VOLUME_REPORT = "Messages.UI.you-may-specify-options-for-the-report";
	
	@I18NMessage("Specify Virtuozzo Container ID")
	public static final String SPECIFY_VIRTUOZZO_CONTAINER_ID = "Labels.UI.specify-virtuozzo-container-id";

}
