package com.dalralin.backup.server.web;

import mazz.i18n.annotation.I18NMessage;

/**
 * Each constant is a bundle key, and its I18NMessage value is the default English text for that
 * key. Interface fields are implicitly public static final, so every key is a compile-time
 * constant. Keys must be unique across the bundle, because two constants holding the same key
 * would resolve to a single text.
 */
public interface Messages {
    /**
     * Joining string literals with + is a constant expression, so the compiler stores one finished
     * key. The split can fall anywhere as long as the pieces join exactly: "Messages.UI" +
     * ".after-choosing..." becomes "Messages.UI.after-choosing...". The joined key string is what
     * lookups use, not the constant name, so renaming a constant leaves the key unchanged.
     */
    @I18NMessage("After choosing software RAID devices to restore, you need to map the array members " +
            "to devices on the target host")
    String AFTER_CHOOSING_SOFTWARE_RAID_DEVICES_TO_RESTORE = "Messages.UI" +
            ".after-choosing-software-raid-devices-to-restore-you-need-to-map" +
            "-the-array-members-to-devices-on-the-target-host";

    @I18NMessage("The target device must be large enough to hold the RAID member, and each target device can only" +
            " be selected once")
    String THE_TARGET_DEVICE_MUST_BE_LARGE_ENOUGH_TO_HOLD_THE_RAID_MEMBER = "Messages.UI" +
            ".the-target-device-must-be-large-enough-to-hold-the-raid-member-and-each-target-device-can-only-be" +
            "-selected-once";

    @I18NMessage("You must map all the software RAID devices selected for restore before proceeding")
    String YOU_MUST_MAP_ALL_THE_SOFTWARE_RAID_DEVICES = "Messages.UI" +
            ".you-must-map-all-the-software-raid-devices-selected-for-restore-before-proceeding";

    @I18NMessage("After choosing LVM volume groups to restore, you need to map the LVM physical volumes to " +
            "devices on the target host")
    String AFTER_CHOOSING_LVM_VOLUME_GROUPS_TO_RESTORE = "Messages.UI.after-choosing-lvm-volume-groups-to-restore" +
            "-you-need-to-map-the-lvm-physical-volumes-to-devices-on-the-target-host";

    @I18NMessage("The target device must be large enough to hold the physical volume, and each target device" +
            " can only be selected once")
    String THE_TARGET_DEVICE_MUST_BE_LARGE_ENOUGH_TO_HOLD_THE_PHYSICAL_VOLUME = "Messages.UI" +
            ".the-target-device-must-be-large-enough-to-hold-the-physical-volume-and-each-target-device-can-only" +
            "-be-selected-once";

    @I18NMessage("You must map all the LVM physical volumes selected for restore before proceeding")
    String YOU_MUST_MAP_ALL_THE_LVM_PHYSICAL_VOLUMES = "Messages.UI" +
            ".you-must-map-all-the-lvm-physical-volumes-selected-for-restore-before-proceeding";

    @I18NMessage("Confirm the software RAID settings below, then click the button to restore the RAID " +
            "devices to the target host")
    String CONFIRM_THE_SOFTWARE_RAID_SETTINGS_BELOW = "Messages.UI" +
            ".confirm-the-software-raid-settings-below-then-click-the-button-to-restore-the-raid-devices-to-" +
            "the-target-host";

    @I18NMessage("This will overwrite the existing software RAID devices on the target devices")
    String THIS_WILL_OVERWRITE_THE_EXISTING_SOFTWARE_RAID_DEVICES_ON_THE_TARGET_DEVICES = "Messages" +
            ".UI.this-will-overwrite-the-existing-software-raid-devices-on-the-target-devices";

    @I18NMessage("Confirm the LVM settings below, then click the button to restore the LVM " +
            "volume groups to the target host")
    String CONFIRM_THE_LVM_SETTINGS_BELOW = "Messages.UI" +
            ".confirm-the-lvm-settings-below-then-click-the-button-to-restore-the-lvm-volume-groups-to-the-target" +
            "-host";

    @I18NMessage("This will overwrite the existing LVM volume groups on the target devices")
    String THIS_WILL_OVERWRITE_THE_EXISTING_LVM_VOLUME_GROUPS_ON_THE_TARGET_DEVICES = "Messages.UI" +
            ".this-will-overwrite-the-existing-lvm-volume-groups-on-the-target-devices";

    /**
     * The text is in MessageFormat style. A doubled '' prints one literal single quote, so a
     * report named Daily shows as 'Daily'. A single ' would instead start a quoted section and
     * stop {0} from being filled in. Callers pass the report name as argument 0.
     */
    @I18NMessage("Creating report ''{0}''")
    String CREATING_REPORT = "Messages.UI.creating-report";

    /**
     * The number 255 is literal text. Nothing in this interface ties it to a length check, so the
     * wording has to be changed by hand if the accepted length ever changes.
     */
    @I18NMessage("Report name can not be greater than 255 characters")
    String REPORT_NAME_CAN_NOT_BE_GREATER_THAN = "Messages.UI.report-name-can-not-be-greater-than";

    /**
     * The key reads "report-subject-name-..." while the constant name says only SUBJECT. Lookups
     * depend on the key string exactly as written, so it stays as it is when the constant is
     * renamed.
     */
    @I18NMessage("Report subject can not be greater than 255 characters")
    String REPORT_SUBJECT_CAN_NOT_BE_GREATER_THAN = "Messages.UI.report-subject-name-can-not-be-greater-than";

    @I18NMessage("Selected agent list can not be empty")
    String SELECTED_AGENT_LIST_CAN_NOT_BE_EMPTY = "Messages.UI.selected-agent-list-can-not-be-empty";

    @I18NMessage("Selected filter by task type can not be empty")
    String SELECTED_FILTER_BY_TASK_TYPE_CAN_NOT_BE_EMPTY = "Messages.UI.selected-filter-by-task-type-can-not-be-empty";

    @I18NMessage("Saving report ''{0}''")
    String SAVING_REPORT = "Messages.UI.saving-report";

    @I18NMessage("Deleting report ''{0}''")
    String DELETING_REPORT = "Messages.UI.deleting-report";


    @I18NMessage("Successfully created report ''{0}''")
    String SUCCESSFULLY_CREATED_REPORT = "Messages.UI.successfully-created-report";

    /**
     * In Java source, "\\n" is a backslash followed by the letter n (two characters), not a line
     * break. Writing "\n" instead would put a real newline character into the stored default text.
     */
    @I18NMessage("Successfully created report ''{0}''.\\n\\n Note: SMTP not configured, emails will not be " +
            "delivered")
    String SUCCESSFULLY_CREATED_REPORT_WITH_WARNING = "Messages.UI.successfully-created-report-with-warning";


    @I18NMessage("Successfully saved report ''{0}''")
    String SUCCESSFULLY_SAVED_REPORT = "Messages.UI.successfully-saved-report";

    /**
     * This uses the same two-character backslash-n sequence as the created-report warning, and it
     * also takes the report name as argument 0.
     */
    @I18NMessage("Successfully saved report ''{0}''.\\n\\n Note: SMTP not configured, emails will not be " +
            "delivered")
    String SUCCESSFULLY_SAVED_REPORT_WITH_WARNING = "Messages.UI.successfully-saved-report-with-warning";


    @I18NMessage("Successfully deleted report ''{0}''")
    String SUCCESSFULLY_DELETED_REPORT = "Messages.UI.successfully-deleted-report";

    @I18NMessage("Could not create report ''{0}''")
    String COULD_NOT_CREATE_REPORT = "Messages.UI.could-not-create-report";


    @I18NMessage("Could not edit report ''{0}''")
    String COULD_NOT_EDIT_REPORT = "Messages.UI.could-not-edit-report";


    @I18NMessage("Could not delete report ''{0}''")
    String COULD_NOT_DELETE_REPORT = "Messages.UI.could-not-delete-report";


    /**
     * The enable and disable texts have no placeholder. Any argument passed with these keys has
     * nowhere to appear in the output.
     */
    @I18NMessage("Successfully enabled report")
    String SUCCESSFULLY_ENABLED_REPORT = "Messages.UI.successfully-enabled-report";

    @I18NMessage("Could not enable report")
    String COULD_NOT_ENABLE_REPORT = "Messages.UI.could-not-enable-report";


    @I18NMessage("Successfully disabled report")
    String SUCCESSFULLY_DISABLED_REPORT = "Messages.UI.successfully-disabled-report";

    @I18NMessage("Could not disable report")
    String COULD_NOT_DISABLE_REPORT = "Messages.UI.could-not-disable-report";


    @I18NMessage("Select a Report to View Details")
    String SELECT_A_REPORT_TO_VIEW_DETAILS = "Messages.UI.select-a-report-to-view-details";


    @I18NMessage("You must specify at least one receipient or viewer")
    String YOU_MUST_SPECIFY_AT_LEAST_ONE_RECEIPIENT_OR_VIEWER = "Messages.UI" +
            ".you-must-specify-at-least-one-receipient-or-viewer";

    /**
     * This is two literals joined into the key "Messages.UI.subject-cannot-be-empty". The split
     * has no effect on the value.
     */
    @I18NMessage("Subject cannot be empty")
    String SUBJECT_CANNOT_BE_EMPTY = "Messages.UI" + ".subject-cannot-be-empty";

    @I18NMessage("Address cannot be empty")
    String ADDRESS_CANNOT_BE_EMPTY = "Messages.UI" + ".address-cannot-be-empty";

    @I18NMessage("Invalid e-mail address")
    String INVALID_EMAIL_ADDRESS = "Messages.UI" + ".invalid-email-address";


    ///
    ///  email report sections
    ///


    @I18NMessage("This wizard will guide you through the options to create an e-mail report containing task " +
            "history data.")
    String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_OPTIONS_TO_CREATE_AN_EMAIL_REPORT = "Messages.UI" +
            ".this-wizard-will-guide-you-through-the-options-available-to-create-an-email-report";

    @I18NMessage("You will need to define a name for the report, set the frequency, choose receipients, choose " +
            "filters for the report, and pick from a number of options for the report.")
    String EMAIL_REPORTING_INTRO = "Messages.UI" + ".email-reporting-intro";

    @I18NMessage("You need to define a name and subject for the report and choose whether or not to enable it.")
    String YOU_NEED_TO_DEFINE_A_NAME_AND_SUBJECT_FOR_THE_REPORT_AND_CHOOSE_WHETHER_OR_NOT_TO_ENABLE_IT = "Messages" +
            ".UI.you-need-to-define-a-name-and-subject-for-the-report-and-choose-whether-or-not-to-enable-it";

    @I18NMessage("A report's name must be unique and the report will only run on its schedule if it is enabled.")
    String A_REPORTS_NAME_MUST_BE_UNIQUE_AND_THE_REPORT_WILL_ONLY_RUN_ON_ITS_SCHEDULE_IF_IT_IS_ENABLED = "Messages" +
            ".UI.a-reports-name-must-be-unique-and-the-report-will-only-run-on-its-schedule-if-it-is-enabled";

    @I18NMessage("The details in the report will be based upon the owner of the report.")
    String THE_DETAILS_IN_THE_REPORT_WILL_BE_BASED_UPON_THE_OWNER_OF_THE_REPORT = "Messages" +
            ".UI.the-details-in-the-report-will-be-based-upon-the-owner-of-the-report";

    @I18NMessage("You must define how frequently the report will be run.")
    String YOU_MUST_DEFINE_HOW_FREQUENTLY_THE_REPORT_WILL_BE_RUN = "Messages" +
            ".UI.you-must-define-how-frequently-the-report-will-be-run";

    /**
     * The constant name and the key differ in wording: OPTIONS versus "-option". Only the key
     * string reaches the bundle.
     */
    @I18NMessage("You can choose from a minutely, hourly, daily, weekly, or monthly schedule, or you can choose the" +
            " on-demand option.")
    String YOU_CAN_CHOOSE_FROM_A_MINUTELY_HOURLY_DAILY_WEEKLY_OR_MONTHLY_SCHEDULE_OR_YOU_CAN_CHOOSE_THE_ON_DEMAND_OPTIONS =
            "Messages" +
                    ".UI" +
                    ".you-can-choose-from-a-minutely-hourly-daily-weekly-or-monthly-schedule-or-you-can-choose-the" +
                    "-on-demand-option";

    @I18NMessage("An on-demand report will only run when you manually execute it.")
    String AN_ON_DEMAND_REPORT_WILL_ONLY_RUN_WHEN_YOU_MANUALLY_EXECUTE_IT = "Messages" +
            ".UI.an-on-demand-report-will-only-run-when-you-manually-execute-it";

    @I18NMessage("You must define the receipients for the report.")
    String YOU_MUST_DEFINE_THE_RECEIPIENTS_FOR_THE_REPORT = "Messages" +
            ".UI.you-must-define-the-receipients-for-the-report";

    @I18NMessage("You can choose from users and groups on the CDP server, or specify e-mail addresses to deliver the" +
            " report to.")
    String YOU_CAN_CHOOSE_FROM_USERS_AND_GROUPS_ON_THE_CDP_SERVER_OR_SPECIFY_EMAIL_ADDRESSES_TO_DELIVER_THE_REPORT_TO =
            "Messages" +
                    ".UI" +
                    ".you-can-choose-from-users-and-groups-on-the-cdp-server-or-specify-email-addresses-to-deliver" +
                    "-the-report-to";

    @I18NMessage("You may select from several filters on which to include or exclude the tasks in the report.")
    String YOU_MAY_SELECT_FROM_SEVERAL_FILTERS_ON_WHICH_TO_INCLUDE_OR_EXCLUDE_THE_TASKS_IN_THE_REPORT = "Messages" +
            ".UI.you-may-select-from-several-filters-on-which-to-include-or-exclude-the-tasks-in-the-report";

    @I18NMessage("Filtering by agent will only include tasks for the specified agents.")
    String FILTERING_BY_AGENT_WILL_ONLY_INCLUDE_TASKS_FOR_THE_SPECIFIED_AGENTS = "Messages" +
            ".UI.filtering-by-agent-will-only-include-tasks-for-the-specified-agents";

    @I18NMessage("Filtering by task type will only include tasks of the specified types.")
    String FILTERING_BY_TASK_TYPE_WILL_ONLY_INCLUDE_TASKS_OF_THE_SPECIFIED_TYPES = "Messages" +
            ".UI.filtering-by-task-type-will-only-include-tasks-of-the-specified-types";

    @I18NMessage("Filtering by task state will only include tasks of the specified states.")
    String FILTERING_BY_TASK_STATE_WILL_ONLY_INCLUDE_TASKS_OF_THE_SPECIFIED_STATES = "Messages" +
            ".UI.filtering-by-task-state-will-only-include-tasks-of-the-specified-states";

    /**
     * Like the other filter texts, this one is fixed prose with no placeholders, so it is shown as
     * written.
     */
    @I18NMessage("Filtering by task alert will include either tasks with alerts, or tasks without alerts.")
    String FILTERING_BY_TASK_ALERT_WILL_INCLUDE_EITHER_TASKS_WITH_ALERTS_OR_TASKS_WITHOUT_ALERTS =
            "Messages" +
                    ".UI" +
                    ".filtering-by-task-alert-will-include-either-tasks-with-alerts-or-tasks-without-alerts";

    @I18NMessage("Filtering by log message level will only include tasks that contain a log message with one of the" +
            " specified levels.")
    String FILTERING_BY_LOG_MESSAGE_LEVEL_WILL_ONLY_INCLUDE_TASKS_THAT_CONTAIN_A_LOG_MESSAGE_WITH_ONE_OF_THE_SPECIFIED_LEVELS =
            "Messages" +
                    ".UI" +
                    ".filtering-by-log-message-level-will-only-include-tasks-that-contain-a-log-message-with-one-of" +
                    "-the-specified-levels";

    @I18NMessage("You must choose the agents to filter the report on.")
    String YOU_MUST_CHOOSE_THE_AGENTS_TO_FILTER_THE_REPORT_ON = "Messages" +
            ".UI.you-must-choose-the-agents-to-filter-the-report-on";

    @I18NMessage("Only tasks run for the specified agents will be included in the report.")
    String ONLY_TASKS_RUN_FOR_THE_SPECIFIED_AGENTS_WILL_BE_INCLUDED_IN_THE_REPORT = "Messages" +
            ".UI.only-tasks-run-for-the-specified-agents-will-be-included-in-the-report";

    @I18NMessage("Tasks run against other agents, or not associated with an agent will not be included.")
    String TASKS_RUN_AGAINST_OTHER_AGENTS_OR_NOT_ASSOCIATED_WITH_AN_AGENT_WILL_NOT_BE_INCLUDED =
            "Messages" +
                    ".UI" +
                    ".tasks-run-against-other-agents-or-not-associated-with-an-agent-will-not-be-included";

    @I18NMessage("You must choose the task types to filter the report on.")
    String YOU_MUST_CHOOSE_THE_TASK_TYPES_TO_FILTER_THE_REPORT_ON = "Messages" +
            ".UI.you-must-choose-the-task-types-to-filter-the-report-on";

    @I18NMessage("Only tasks of the specified types will be included in the report.")
    String ONLY_TASKS_OF_THE_SPECIFIED_TYPES_WILL_BE_INCLUDED_IN_THE_REPORT = "Messages" +
            ".UI.only-tasks-of-the-specified-types-will-be-included-in-the-report";

    @I18NMessage("Tasks of other types will not be included.")
    String TASKS_OF_OTHER_TYPES_WILL_NOT_BE_INCLUDED = "Messages" +
            ".UI.tasks-of-other-types-will-not-be-included";

    @I18NMessage("You must choose the task states to filter the report on.")
    String YOU_MUST_CHOOSE_THE_TASK_STATES_TO_FILTER_THE_REPORT_ON = "Messages" +
            ".UI.you-must-choose-the-task-states-to-filter-the-report-on";

    @I18NMessage("Only tasks that are in the specified states when the report is run will be included.")
    String ONLY_TASKS_THAT_ARE_IN_THE_SPECIFIED_STATES_WHEN_THE_REPORT_IS_RUN_WILL_BE_INCLUDED =
            "Messages" +
                    ".UI" +
                    ".only-tasks-that-are-in-the-specified-states-when-the-report-is-run-will-be-included";

    /**
     * This text has no placeholder. The apostrophe-free wording keeps MessageFormat from treating
     * any part of it as quoted.
     */
    @I18NMessage("Tasks that are in other states will not be included, and tasks in unfinished states may change " +
            "state after the report is run.")
    String TASKS_THAT_ARE_IN_OTHER_STATES_WILL_NOT_BE_INCLUDED =
            "Messages" +
                    ".UI" +
                    ".tasks-that-are-in-other-states-will-not-be-included-and-tasks-in-unfinished-states-may-change" +
                    "-state-after-the-report-is-run";

    @I18NMessage("You must choose whether to include tasks with alerts or tasks without alerts.")
    String YOU_MUST_CHOOSE_WHETHER_TO_INCLUDE_TASKS_WITH_ALERTS_OR_TASKS_WITHOUT_ALERTS =
            "Messages" +
                    ".UI.you-must-choose-whether-to-include-tasks-with-alerts-or-tasks-without-alerts";

    /**
     * This is a long key split over several literals. A missing or extra hyphen at a join would
     * produce a different key that matches no bundle entry.
     */
    @I18NMessage("If you choose to include tasks with alerts, only tasks that had an alert at the time the report " +
            "was run will be included.")
    String IF_YOU_CHOOSE_TO_INCLUDE_TASKS_WITH_ALERTS_ONLY_TASKS_THAT_HAD_AN_ALERT_AT_THE_TIME_THE_REPORT_WAS_RUN_WILL_BE_INCLUDED =
            "Messages" +
                    ".UI" +
                    ".if-you-choose-to-include-tasks-with-alerts-only-tasks-that-had-an-alert-at-the-time-the" +
                    "-report-was-run-will-be-included";

    @I18NMessage("If you choose to include tasks without alerts, only tasks that had no alerts at the time the " +
            "report was run will be included.")
    String IF_YOU_CHOOSE_TO_INCLUDE_TASKS_WITHOUT_ALERTS_ONLY_TASKS_THAT_HAD_NO_ALERTS_AT_THE_TIME_THE_REPORT_WAS_RUN_WILL_BE_INCLUDED
            = "Messages" +
            ".UI" +
            ".if-you-choose-to-include-tasks-without-alerts-only-tasks-that-had-no-alerts-at-the-time-the" +
            "-report-was-run-will-be-included";

    @I18NMessage("An unfinished task without alerts may encounter an alert after the report is run.")
    String AN_UNFINISHED_TASK_WITHOUT_ALERTS_MAY_ENCOUNTER_AN_ALERT_AFTER_THE_REPORT_IS_RUN =
            "Messages" +
                    ".UI" +
                    ".an-unfinished-task-without-alerts-may-encounter-an-alert-after-the-report-is-run";

    @I18NMessage("You must choose the log message levels to filter the report on.")
    String YOU_MUST_CHOOSE_WHICH_LOG_MESSAGE_LEVELS_TO_FILTER_THE_REPORT_ON =
            "Messages" +
                    ".UI" +
                    ".you-must-choose-the-log-message-levels-to-filter-the-report-on";

    @I18NMessage("Only tasks that have at least one log message at any of the specified levels will be included.")
    String ONLY_TASKS_THAT_HAVE_AT_LEAST_ONE_LOG_MESSAGE_AT_ANY_OF_THE_SPECIFIED_LEVELS_WILL_BE_INCLUDED =
            "Messages" +
                    ".UI" +
                    ".only-tasks-that-have-at-least-one-log-message-at-any-of-the-specified" +
                    "-levels-will-be-included";

    @I18NMessage("Tasks without any log messages at the specified levels will not be included.")
    String TASKS_WITHOUT_ANY_LOG_MESSAGES_AT_THE_SPECIFIED_LEVELS_WILL_NOT_BE_INCLUDED =
            "Messages" +
                    ".UI" +
                    ".tasks-without-any-log-messages-at-the-specified-levels-will-not-be-included";

    /**
     * The annotation value is split over lines inside the parentheses. This is still one constant
     * string, just like the single-line values.
     */
    @I18NMessage(
            "An unfinished task without any log messages at the specified levels may encounter additional " +
                    "messages after the report is run."
    )
    String AN_UNFINISHED_TASK_WITHOUT_ANY_LOG_MESSAGES_AT_THE_SPECIFIED_LEVELS_MAY_ENCOUNTER_ADDITIONAL_MESSAGES_AFTER_THE_REPORT_IS_RUN
            = "Messages" +
            ".UI" +
            ".an-unfinished-task-without-any-log-messages-at-the-specified-levels-may-encounter-additional" +
            "-messages-after-the-report-is-run";

    @I18NMessage("You may choose from several options for the report:")
    String YOU_MAY_CHOOSE_FROM_SEVERAL_OPTIONS_FOR_THE_REPORT = "Messages" +
            ".UI.you-may-choose-from-several-options-for-the-report";

    @I18NMessage("Send the report even if there is no new data since the last time it was run.")
    String SEND_THE_REPORT_EVEN_IF_THERE_IS_NO_NEW_DATA_SINCE_THE_LAST_TIME_IT_WAS_RUN = "Messages" +
            ".UI.send-the-report-even-if-there-is-no-new-data-since-the-last-time-it-was-run";

    /**
     * The key and constant name mention associated log messages, while the default text does not.
     * The displayed words come only from the annotation value or a translated bundle entry.
     */
    @I18NMessage("Include the full alert details, which will include the full-text of the alerts.")
    String INCLUDE_THE_FULL_ALERT_DETAILS_WHICH_WILL_INCLUDE_THE_FULL_TEXT_OF_THE_ALERTS_AND_THEIR_ASSOCIATED_LOG_MESSAGES = "Messages" +
            ".UI.include-the-full-alert-details-which-will-include-the-full-text-of-the-alerts-and-their" +
            "-associated-log-messages";

    /**
     * The default text contains an apostrophe ("server's") but no placeholder. If an argument
     * placeholder is ever added here, that apostrophe would need doubling, or MessageFormat would
     * treat the text after it as quoted.
     */
    @I18NMessage("Specify a from address for the e-mail to use instead of the CDP server's default.")
    String SPECIFY_A_FROM_ADDRESS_FOR_THE_EMAIL_TO_USE_INSTEAD_OF_THE_CDP_SERVERS_DEFAULT = "Messages" +
            ".UI.specify-a-from-address-for-the-email-to-use-instead-of-the-cdp-servers-default";


    @I18NMessage("Report completed with alerts")
    String REPORT_COMPLETED_WITH_ALERTS = "Messages.UI.report-completed-with-alerts";


    @I18NMessage("Report completed successfully")
    String REPORT_COMPLETED_SUCCESSFULLY = "Messages.UI.report-completed-successfully";

    @I18NMessage("Generating Report Preview")
    String GENERATING_REPORT_PREVIEW = "Messages.UI.generating-report-preview";

    /**
     * This key starts with "Errors.UI" rather than "Messages.UI". The prefix is part of the key,
     * so it must match the bundle entry exactly.
     */
    @I18NMessage("Could not generate report preview")
    String COULD_NOT_GENERATE_REPORT_PREVIEW = "Errors.UI.could-not-generate-report-preview";

    /**
     * The key "delete-report-warning" does not follow the constant name DELETING_REPORT_WARNING.
     * Lookups use the key as written.
     */
    @I18NMessage("Deleting this email report will remove all filters and recipients.")
    String DELETING_REPORT_WARNING = "Messages" +
            ".UI.delete-report-warning";

    @I18NMessage("Disabling this email report will stop the emailing of reports to the recipients selected in the report.")
    String DISABLING_REPORT_WARNING = "Messages" +
            ".UI.disable-report-warning";

    @I18NMessage("This wizard will guide you through the options available for configuring a control panel instance.")
    String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_OPTIONS_AVAILABLE_FOR_CONFIGURING_A_CONTROL_PANEL_INSTANCE = "Messages" +
            ".UI.this-wizard-will-guide-you-through-the-options-available-for-configuring-a-control-panel-instance";

    @I18NMessage("You will need to need to specify some basic settings for the instance, and optionally set some advanced options.")
    String YOU_WILL_NEED_TO_SPECIFY_SOME_BASIC_SETTINGS_FOR_THE_INSTANCE_AND_OPTIONALLY_CHOOSE_FROM_SOME_ADVANCED_OPTIONS = "Messages" +
            ".UI.you-will-need-to-specify-some-basic-settings-for-the-instance-and-optionally-set-some-advanced-options";

    /**
     * This is the last key in the interface. Any new key needs its own I18NMessage default so that
     * it has text when no translation exists.
     */
    @I18NMessage("Verifying Control Panel Instance...")
    String VERIFYING_CONTROL_PANEL_INSTANCE = "Messages.UI.verifying-control-panel-instance";
}
