/*
 * Holds the message keys for the help tooltips beside actions and form fields in the server's web
 * interface. Each key is a String constant whose value starts with "Messages.UI.Tooltips.", and
 * its @I18NMessage annotation gives the default English text for that key, so each key and its
 * wording sit side by side. The interface has no methods and no mutable state, and none of its
 * texts contains an argument placeholder. Every key string here is distinct, so each one resolves
 * to exactly one text.
 */
package com.dalralin.backup.server.web;

import mazz.i18n.annotation.I18NMessage;

/**
 * Fields in an interface are implicitly public, static and final. These are final Strings set from
 * literals, which makes them compile-time constants that the compiler copies into every class that
 * uses them. If a key value changes, those classes must be recompiled as well, or they will keep
 * the old key.
 */
public interface Tooltips {
	
	/**
	 * Most key values are the constant name in lowercase, with underscores turned into hyphens,
	 * after the shared prefix; BASIC_FILTERING_TOOLTIP becomes basic-filtering-tooltip. To change
	 * the wording, edit the annotation text and leave the key alone. A text stored elsewhere under
	 * the old key would no longer match once the key is renamed.
	 */
	@I18NMessage("Basic filtering provides a simple set of options for filtering the list of items in the main pane.")
	static public final String BASIC_FILTERING_TOOLTIP = "Messages.UI.Tooltips.basic-filtering-tooltip";
	
	/**
	 * The advanced filter uses the shorter "filter" form in both its constant name and its key,
	 * unlike the basic filter's "filtering". Any code that builds or compares these strings must
	 * match each spelling exactly.
	 */
	@I18NMessage("Advanced filtering provides a more complex set of filtering options than the basic filter")
	static public final String ADVANCED_FILTER_TOOLTIP = "Messages.UI.Tooltips.advanced-filter-tooltip";
	
	@I18NMessage("Resetting the filter will display all available items in the main pane.")
	static public final String RESET_FILTER_TOOLTIP = "Messages.UI.Tooltips.reset-filter-tooltip";
	
	/**
	 * The text refers to "the below permissions", so it only reads correctly where this option is
	 * shown above the individual permission options it covers.
	 */
	@I18NMessage("Full control grants all of the below permissions on the agent.")
	static public final String FULL_CONTROL_TOOLTIP = "Messages.UI.Tooltips.full-control-tooltip";
	
	/**
	 * The volume keys start here. The name, description and path texts state uniqueness and
	 * emptiness rules: the name must be set and unique, and the description may be empty but must
	 * be unique. These constants only describe those rules and enforce none of them.
	 */
	@I18NMessage("Creating a new volume allows you to create a new volume on the CDP server to assign disk safes to.")
	static public final String CREATE_VOLUME_TOOLTIP = "Messages.UI.Tooltips.create-volume-tooltip";
	
	@I18NMessage("Importing an existing volume will create a volume based on a specified path, and then import all the path's subdirectories as disk safes.")
	static public final String IMPORT_VOLUME_TOOLTIP = "Messages.UI.Tooltips.import-volume-tooltip";
	
	@I18NMessage("The volume name is a short string identifying the volume. It must be defined and cannot be the same as any other volume's name.")
	static public final String VOLUME_NAME_TOOLTIP = "Messages.UI.Tooltips.volume-name-tooltip";
	
	@I18NMessage("The volume description is a longer string describing the content of the volume. It can be empty, but cannot be the same as any other volume's description.")
	static public final String VOLUME_DESCRIPTION_TOOLTIP = "Messages.UI.Tooltips.volume-description-tooltip";
	
	/**
	 * By this text, every disk safe in a volume becomes a subdirectory of the volume path, so the
	 * path sets where all of that volume's safes are created.
	 */
	@I18NMessage("The volume path is a path on the CDP server where this volume will reside. All disk safes assigned to this volume will be created as a subdirectory of this path.")
	static public final String VOLUME_PATH_TOOLTIP = "Messages.UI.Tooltips.volume-path-tooltip";
	
	/**
	 * The soft and hard quota texts differ only in outcome. Crossing the soft threshold makes
	 * tasks warn, and crossing the hard threshold makes them report errors and stop.
	 */
	@I18NMessage("The soft quota is a threshold that if crossed will cause tasks to generate warning messages indicating the volume is approaching capacity.")
	static public final String VOLUME_SOFT_QUOTA_TOOLTIP = "Messages.UI.Tooltips.volume-soft-quota-tooltip";
	
	@I18NMessage("The hard quota is a threshold that if crossed will cause tasks to generate error messages and terminate because the volume has reached capacity.")
	static public final String VOLUME_HARD_QUOTA_TOOLTIP = "Messages.UI.Tooltips.volume-hard-quota-tooltip";
	
	/**
	 * The two quota modes measure different things. On-disk size counts stored data plus disk safe
	 * overhead, while the delta quota below counts stored data only. For the same volume, the
	 * on-disk figure is therefore at least as large as the delta figure.
	 */
	@I18NMessage("An \"on disk size quota\" uses the size of the volume's disk safes on disk to determine whether the volume is at capacity. This will include the disk safe's overhead in addition to the size of the stored data.")
	static public final String VOLUME_DISK_SIZE_QUOTA_TOOLTIP = "Messages.UI.Tooltips.volume-disk-size-quota-tooltip";
	
	@I18NMessage("A \"delta quota\" uses the size of the volume's disk safes stored data to determine whether the volume is at capacity. This will not include any disk safe overhead.")
	static public final String VOLUME_DELTA_QUOTA_TOOLTIP = "Messages.UI.Tooltips.volume-delta-quota-tooltip";
	
	/**
	 * Volume access is granted two ways: through groups, which covers every member, and directly
	 * to users in the next constant.
	 */
	@I18NMessage("The groups assigned to the volume indicate which groups can create and view disk safes in the volume. All users in the group will be able to use the volume.")
	static public final String VOLUME_GROUPS_TOOLTIP = "Messages.UI.Tooltips.volume-groups-tooltip";
	
	@I18NMessage("The users assigned to the volume indicate which users can create and view disk safes in the volume.")
	static public final String VOLUME_USERS_TOOLTIP = "Messages.UI.Tooltips.volume-users-tooltip";
	
	/**
	 * The agent keys start here. The agent name must be unique on its own. The hostname text
	 * allows a repeated hostname only with a different port, so the pair of hostname and port is
	 * what tells agents apart.
	 */
	@I18NMessage("Creating a new agent will allow you to connect to a host running the DalraLin agent and begin configuring disk safes and policies for that agent.")
	static public final String CREATE_AGENT_TOOLTIP = "Messages.UI.Tooltips.create-agent-tooltip";
	
	@I18NMessage("The agent name is a unique string identifying the agent for the CDP server users. It must be specified and cannot be the same as any other agent's name.")
	static public final String AGENT_NAME_TOOLTIP = "Messages.UI.Tooltips.agent-name-tooltip";
	
	@I18NMessage("The agent hostname is the address of the host running the DalraLin agent. It must be either a resolvable hostname or an IP address, and can only be the same as any other agent's hostname if the port number is different.")
	static public final String AGENT_HOSTNAME_TOOLTIP = "Messages.UI.Tooltips.agent-hostname-tooltip";
	
	@I18NMessage("The agent port number is the port on the host running the DalraLin agent on which the agent is listening for incoming connections.")
	static public final String AGENT_PORT_NUMBER_TOOLTIP = "Messages.UI.Tooltips.agent-port-number-tooltip";
	
	/**
	 * The user keys start here. The password and confirm password texts state the same rule from
	 * each side: neither field may be empty, and the two must match.
	 */
	@I18NMessage("Creating a new user will allow you to specify settings for additional users on this CDP server.")
	static public final String CREATE_USER_TOOLTIP = "Messages.UI.Tooltips.create-user-tooltip";
	
	@I18NMessage("The username is a unique name identifying the user and will be used to login to the CDP server. It cannot be the same as the username for any other user.")
	static public final String USER_USERNAME_TOOLTIP = "Messages.UI.Tooltips.user-username-tooltip";
	
	@I18NMessage("The password is a secret string the user will use to log in to the CDP server. It cannot be empty and must match the confirm password field.")
	static public final String USER_PASSWORD_TOOLTIP = "Messages.UI.Tooltips.user-password-tooltip";
	
	@I18NMessage("The confirm password field is a safety mechanism to make sure that the password entered is what you fully intended it to be. It cannot be empty and must match the password field.")
	static public final String USER_CONFIRM_PASSWORD_TOOLTIP = "Messages.UI.Tooltips.user-confirm-password-tooltip";
	
	/**
	 * Per this text, group permissions pass to members unless they are denied at the user level,
	 * so a user-level denial wins over a group grant.
	 */
	@I18NMessage("The groups a user is assigned to grant the user additional privileges on agents and volumes. The user will have all the permissions of a group they belong to, unless those permissions have been specifically denied at the user-level.")
	static public final String USER_GROUPS_TOOLTIP = "Messages.UI.Tooltips.user-groups-tooltip";
	
	/**
	 * The administrators and sub-users texts describe one relationship from both ends. If A is an
	 * administrator of B, then B is a sub-user of A.
	 */
	@I18NMessage("The administrators assigned to the user grant those users the ability to manage this user's permissions.")
	static public final String USER_ADMINISTRATORS_TOOLTIP = "Messages.UI.Tooltips.user-administrators-tooltip";
	
	@I18NMessage("Assigning sub-users to this user will give this user the ability to manage those user's permissions.")
	static public final String USER_SUB_USERS_TOOLTIP = "Messages.UI.Tooltips.user-sub-users-tooltip";
	
	/**
	 * The constant name says USERS while its key says user-agents-tooltip. Keys therefore cannot
	 * always be derived from constant names, and lookups depend only on the string value.
	 */
	@I18NMessage("Assigning agents to this user will grant (or deny) this user specific privileges for that agent. The user-level privileges override any group-level privileges.")
	static public final String USERS_AGENTS_TOOLTIP = "Messages.UI.Tooltips.user-agents-tooltip";
	
	/**
	 * Like the constant above, this name has USERS while its key reads user-volumes-tooltip.
	 */
	@I18NMessage("Assigning volumes to this user will grant this user permission to view and manage disk safes on that volume.")
	static public final String USERS_VOLUMES_TOOLTIP = "Messages.UI.Tooltips.user-volumes-tooltip";
	
	/**
	 * The group keys start here. As with volumes, the name must be unique, and the description may
	 * be empty but must still be unique.
	 */
	@I18NMessage("Creating a new group will allow you to create a new collection of users which will have all the privileges granted to the group (unless specifically denied to that user at the user-level).")
	static public final String CREATE_GROUP_TOOLTIP = "Messages.UI.Tooltips.create-group-tooltip";
	
	@I18NMessage("The group name is a short name identifying the collection of users. It cannot be the same as the name of any other group.")
	static public final String GROUP_NAME_TOOLTIP = "Messages.UI.Tooltips.group-name-tooltip";
	
	@I18NMessage("The group description is a longer string describing the group. It can be empty, but cannot be the same as the description of any other group.")
	static public final String GROUP_DESCRIPTION_TOOLTIP = "Messages.UI.Tooltips.group-description-tooltip";
	
	@I18NMessage("Assigning users to this group will grant that user all permissions assigned to this group, unless those permissions have been specifically denied at the user-level.")
	static public final String GROUP_USERS_TOOLTIP = "Messages.UI.Tooltips.group-users-tooltip";
	
	@I18NMessage("Assigning agents to this group will grant (or deny) this group specific privileges for that agent.")
	static public final String GROUP_AGENTS_TOOLTIP = "Messages.UI.Tooltips.group-agents-tooltip";
	
	@I18NMessage("Assigning volumes to this group will grant this group permission to view and manage disk safes on that volume.")
	static public final String GROUP_VOLUMES_TOOLTIP = "Messages.UI.Tooltips.group-volumes-tooltip";
	
	/**
	 * The disk safe keys start here. Creating a safe makes a new directory, while opening one
	 * imports a directory that already holds a safe.
	 */
	@I18NMessage("Creating a new disk safe will create a new directory on the CDP server to back up to.")
	static public final String CREATE_DISK_SAFE_TOOLTIP = "Messages.UI.Tooltips.create-disk-safe-tooltip";
	
	@I18NMessage("Opening an existing disk safe will import an existing directory on the CDP server containing a disk safe.")
	static public final String OPEN_DISK_SAFE_TOOLTIP = "Messages.UI.Tooltips.open-disk-safe-tooltip";
	
	@I18NMessage("The disk safe agent specifies which of the CDP server's agents this disk safe contains data for.")
	static public final String DISK_SAFE_AGENT_TOOLTIP = "Messages.UI.Tooltips.disk-safe-agent-tooltip";
	
	/**
	 * Unlike the volume, group and policy descriptions, this text does not allow a disk safe
	 * description to be empty.
	 */
	@I18NMessage("The disk safe description is a unique string describing the disk safe. It cannot be empty and cannot be the same as the description of any other disk safe.")
	static public final String DISK_SAFE_DESCRIPTION_TOOLTIP = "Messages.UI.Tooltips.disk-safe-description-tooltip";
	
	@I18NMessage("The disk safe path is the path to the disk safe on disk. It cannot be empty and cannot be the same as the path of any other disk safe.")
	static public final String DISK_SAFE_PATH_TOOLTIP = "Messages.UI.Tooltips.disk-safe-path-tooltip";
	
	@I18NMessage("The compression type specifies whether or not to compress the data being stored in the disk safe.")
	static public final String DISK_SAFE_COMPRESSION_TYPE_TOOLTIP = "Messages.UI.Tooltips.disk-safe-compression-type-tooltip";
	
	/**
	 * By this text, lower compression levels trade output size for speed.
	 */
	@I18NMessage("The compression level specifies how much to compress the data being stored in the disk safe. Lower compression levels will be faster, but less efficient than higher levels.")
	static public final String DISK_SAFE_COMPRESSION_LEVEL_TOOLTIP = "Messages.UI.Tooltips.disk-safe-compression-level-tooltip";
	
	/**
	 * The constant name splits BACK_UP, but its key writes backup-all-devices, so the key differs
	 * from a mechanical conversion of the name.
	 */
	@I18NMessage("The backup all devices option specifies that each backup will backup all of the devices on the agent, whether they've been seen before or not.")
	static public final String DISK_SAFE_BACK_UP_ALL_DEVICES_TOOLTIP = "Messages.UI.Tooltips.disk-safe-backup-all-devices-tooltip";
	
	/**
	 * This option is the alternative to backing up all devices: only devices a user has assigned
	 * to the safe are included.
	 */
	@I18NMessage("The choose devices to backup option specifies that only devices a user has assigned to a disk safe will be backed up.")
	static public final String DISK_SAFE_CHOOSE_DEVICES_TOOLTIP = "Messages.UI.Tooltips.disk-safe-choose-devices-tooltip";
	
	@I18NMessage("The on disk size for a disk safe is how large the disk safe directory is, including the overhead of the disk safe itself.")
	static public final String DISK_SAFE_ON_DISK_SIZE_TOOLTIP = "Messages.UI.Tooltips.disk-safe-on-disk-size-tooltip";
	
	@I18NMessage("The recovery point count is the total number of recovery points in the disk safe, regardless of state.")
	static public final String DISK_SAFE_RECOVERY_POINT_COUNT_TOOLTIP = "Messages.UI.Tooltips.disk-safe-recovery-point-count-tooltip";
	
	@I18NMessage("The disk safe GUID is a randomly-generated globally unique identifier for the disk safe.")
	static public final String DISK_SAFE_GUID_TOOLTIP = "Messages.UI.Tooltips.disk-safe-guid-tooltip";
	
	/**
	 * The policy keys start here. Name and description follow the same rules as volumes: the name
	 * must be set and unique, and the description may be empty but must be unique.
	 */
	@I18NMessage("Creating a new policy will allow you to define a new backup schedule for a disk safe and setup file and folder excludes.")
	static public final String CREATE_POLICY_TOOLTIP = "Messages.UI.Tooltips.create-policy-tooltip";
	
	/**
	 * Per this text, disabling a policy stops only its scheduled runs; the policy can still be run
	 * on demand.
	 */
	@I18NMessage("Enabling a policy specifies that the policy will run on its designated schedule. A policy that is not enabled can still be run on demand.")
	static public final String POLICY_ENABLED_TOOLTIP = "Messages.UI.Tooltips.policy-enabled-tooltip";
	
	@I18NMessage("The policy name is a short string identifying the policy. It cannot be empty and cannot be the same as any other policy's name.")
	static public final String POLICY_NAME_TOOLTIP = "Messages.UI.Tooltips.policy-name-tooltip";
	
	@I18NMessage("The policy description is a longer string describing the policy. It can be empty, but cannot be the same as any other policy's description.")
	static public final String POLICY_DESCRIPTION_TOOLTIP = "Messages.UI.Tooltips.policy-description-tooltip";
	
	@I18NMessage("The policy's agent is the agent that this policy is for, and is used to determine which disk safes can be assigned to this policy.")
	static public final String POLICY_AGENT_TOOLTIP = "Messages.UI.Tooltips.policy-agent-tooltip";
	
	@I18NMessage("The policy's disk safe is the disk safe in which the data this policy retrieves will be stored.")
	static public final String POLICY_DISK_SAFE_TOOLTIP = "Messages.UI.Tooltips.policy-disk-safe-tooltip";
	
	/**
	 * The texts from here to the months of the year describe schedule fields for the frequency
	 * types. The texts tie later fields to earlier ones, such as "the specified start time".
	 */
	@I18NMessage("The frequency type determines how often the policy will run.")
	static public final String POLICY_FREQUENCY_TYPE_TOOLTIP = "Messages.UI.Tooltips.policy-frequency-type-tooltip";
	
	/**
	 * Worked example from the text: with X set to 30, runs fall at :00 and :30 of each hour.
	 */
	@I18NMessage("The policy will execute every X minutes. For example, if X is 30, the policy will run every hour at :00 and :30 minutes")
	static public final String POLICY_MINUTELY_TOOLTIP = "Messages.UI.Tooltips.policy-minutely-tooltip";
	
	@I18NMessage("The policy will begin running at X minutes past the our. For example, if X is 15, the policy will begin at :15")
	static public final String POLICY_STARTING_MINUTE_TOOLTIP = "Messages.UI.Tooltips.policy-starting-minute-tooltip";
	
	/**
	 * This text combines with the starting minute. A starting minute of 15 with the hours 6am and
	 * 6pm gives runs at 6:15 and 18:15.
	 */
	@I18NMessage("The policy will run during these hours of the day. For example, if the starting minute is 15, and the policy runs at 6am and 6pm, it will execute at 6:15a and 6:15p")
	static public final String POLICY_HOURS_OF_DAY_TOOLTIP = "Messages.UI.Tooltips.policy-hours-of-day-tooltip";
	
	@I18NMessage("The policy will execute at this specific time.")
	static public final String POLICY_START_TIME_TOOLTIP = "Messages.UI.Tooltips.policy-start-time-tooltip";
	
	@I18NMessage("The policy will run at the specified start time on these days of the week.")
	static public final String POLICY_DAYS_OF_WEEK_TOOLTIP = "Messages.UI.Tooltips.policy-days-of-week-tooltip";
	
	@I18NMessage("The policy will run at the specified start time on these days of the month.")
	static public final String POLICY_DAYS_OF_MONTH_TOOLTIP = "Messages.UI.Tooltips.policy-days-of-month-tooltip";
	
	@I18NMessage("The policy will run at the specified start time on this day of the month.")
	static public final String POLICY_DAY_OF_MONTH_TOOLTIP = "Messages.UI.Tooltips.policy-day-of-month-tooltip";
	
	@I18NMessage("The policy will run at the specified start time, on the chosen day of the month, during these months of the year.")
	static public final String POLICY_MONTHS_OF_YEAR_TOOLTIP = "Messages.UI.Tooltips.policy-months-of-year-tooltip";
	
	/**
	 * Per this text, recovery points beyond the limit are merged when the policy runs, not at the
	 * moment the limit is exceeded.
	 */
	@I18NMessage("The recovery point limit specifies how many available recovery points to keep in the disk safe. Any additional recovery points will automatically be merged when the policy executes.")
	static public final String POLICY_RECOVERY_POINT_LIMIT_TOOLTIP = "Messages.UI.Tooltips.policy-recovery-point-limit-tooltip";
	
	/**
	 * This option overrides both the enabled flag and the frequency for one run right after
	 * saving.
	 */
	@I18NMessage("If this option is chosen, the policy will execute immediately after saving, regardless of enabled or frequency settings.")
	static public final String POLICY_EXECUTE_IMMEDIATELY_TOOLTIP = "Messages.UI.Tooltips.policy-execute-immediately-tooltip";
	
	@I18NMessage("If this option is chosen, the policy will perform a full block scan of the agent each time it executes")
	static public final String POLICY_FULL_BLOCK_SCAN_TOOLTIP = "Messages.UI.Tooltips.policy-full-block-scan-tooltip";
	
	/**
	 * The help tips texts do not end in _TOOLTIP and use numeric suffixes instead. The second text
	 * continues the explanation the first one starts.
	 */
	@I18NMessage("The help tips are the small icons next to each action and form field (such as the one you clicked on to view this message).")
	static public final String HELP_TIPS_DESC_1 = "Messages.UI.Tooltips.help-tips-desc-1";
	
	/**
	 * This key and the one above share the help-tips-desc stem and differ only in the final
	 * number.
	 */
	@I18NMessage("You can disable the help tips once you're comfortable enough with the product to no longer need them.")
	static public final String HELP_TIPS_DESC_2 = "Messages.UI.Tooltips.help-tips-desc-2";
}
