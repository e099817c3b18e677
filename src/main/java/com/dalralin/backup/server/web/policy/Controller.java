/*
 * Backs the policy screens, acting as a ZK controller: it opens the create, detail and filter
 * windows and runs the work behind them. Each dialog is opened by a setup handler and kept in a
 * field. Its action handler validates it, shows a busy overlay and echoes a continuation event.
 * The continuation does the work, then detaches the window and clears the field, so calls must run
 * in order: setup, action, continuation. The filter continuations store a PolicyListFilter in
 * session scope and publish onPolicyFilterChanged on the session queue "policyEventQueue". The
 * class also supplies sort comparators, dropdown lists and schedule trigger lists.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.facade.DPPInfo;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.PolicyException;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.facade.FileSystemEntry;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.policy.Policy;
import com.dalralin.backup.server.filebrowser.selection.FileBrowserSelectionModel;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.BaseController;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.FileBrowserConstants;
import com.dalralin.backup.server.web.FrequencyUtil;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.pickers.triggers.AfterReplicationTrigger;
import com.dalralin.backup.server.web.pickers.triggers.DailyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.FrequencyPayload;
import com.dalralin.backup.server.web.pickers.triggers.HourlyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.MinutelyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.MonthlyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.OnDemandTrigger;
import com.dalralin.backup.server.web.pickers.triggers.Trigger;
import com.dalralin.backup.server.web.pickers.triggers.WeeklyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.YearlyTrigger;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.util.LocalizedException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Center;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Messagebox;

/**
 * The window fields below are the only state shared across events, so a handler that reads one
 * relies on its setup handler having run earlier in the same controller instance.
 */
public class Controller extends BaseController {
    static final long serialVersionUID = 1L;




    /**
     * A policy with the disk safe it protects and a selection flag, for the policy windows. The
     * disk safe pointer is looked up by the policy's disk safe id when none is given.
     */
    public static class SelectablePolicy extends Policy {
        static final long serialVersionUID = 1L;

        /**
         * Boxed, so setSelected can store null even though new objects start at false.
         */
        protected Boolean selected = false;
        /**
         * Filled from the constructor or on the first successful lookup in getPointer, then
         * reused.
         */
        protected DiskSafePointer pointer;

        /**
         * Leaves the pointer null, so getPointer looks it up from the disk safe id on first use.
         */
        public SelectablePolicy(Policy policy) {
            this(null, policy);
        }

        public SelectablePolicy(DiskSafePointer pointer, Policy policy) {
            super(policy);
            this.pointer = pointer;
        }

        public Boolean getSelected() {
            return selected;
        }

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }

        /**
         * Null when the disk safe no longer exists.
         */
        public DiskSafePointer getPointer() {
            // A lookup that returns null is not stored, so each later call asks the facade again;
            // a policy without a disk safe id never triggers a lookup.
            if (pointer == null && getDiskSafeUuid() != null) {
                pointer = DiskSafeFacade.make().getDiskSafePointerById(getDiskSafeUuid());
            }
            return pointer;
        }

        /**
         * The agent of the policy's disk safe; null without a disk safe.
         */
        public Agent getAgent() {
            DiskSafePointer dsp = getPointer();
            return dsp != null ? dsp.getAgent() : null;
        }

        /**
         * Equality and hash use the policy's disk safe id, the policy's identity.
         */
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            // Exact class match, so a SelectablePolicy never equals a plain Policy or an instance
            // of a subclass.
            if (obj == null || obj.getClass() != getClass()) {
                return false;
            }
            // EqualsBuilder treats two null ids as equal, so two policies without a disk safe id
            // compare equal.
            return new EqualsBuilder().append(getDiskSafeUuid(), ((SelectablePolicy) obj).getDiskSafeUuid()).isEquals();
        }

        public int hashCode() {
            // Hashes the same single field equals compares, so equal objects share a hash code.
            return new HashCodeBuilder(17, 37).append(getDiskSafeUuid()).toHashCode();
        }
    }

    /**
     * A table row copied from a DPPInfo, plus a selection flag and a reference to the source
     * object. Two rows are equal when their task schedule ids match.
     */
    public static class SelectableDPPInfo extends DPPInfo {
        static final long serialVersionUID = 1L;

        protected Boolean selected = false;
        protected DPPInfo dppInfo;


        /**
         * Leaves the source reference null; getAgentID then returns null.
         */
        public SelectableDPPInfo() {
        }

        /**
         * Builds a DPPInfo from the task instance first, then copies it through the constructor
         * below.
         */
        public SelectableDPPInfo(TaskInstance taskInstance) {
            this(new DPPInfo(taskInstance));
        }

        /**
         * Copies each value from the source into this object's inherited fields. Errors and
         * warnings are appended to this object's own lists; every other value is assigned as its
         * getter returns it.
         */
        public SelectableDPPInfo(DPPInfo dppInfo) {
            this.dppInfo = dppInfo;

            this.dppFrequencyType = dppInfo.getDPPScheduleFrequencyType();
            this.dppCrontabEntry = dppInfo.getDPPScheduleCrontabEntry();

            this.mergeFrequencyType = dppInfo.getMergeScheduleFrequencyType();
            this.mergeCrontabEntry = dppInfo.getMergeScheduleCrontabEntry();
            this.mergeTaskInstanceID = dppInfo.getMergeTaskInstanceID();

            this.description = dppInfo.getDescription();
            this.enabled = dppInfo.getEnabled();
            this.forceMD5 = dppInfo.getForceMD5();
            this.skipAllVSSWriters = dppInfo.getSkipAllVSSWriters();
            this.verifyChecksums = dppInfo.getVerifyChecksums();
            this.backingFileLocation = dppInfo.getBackingFileLocation();
            this.lastEditedOn = dppInfo.getLastEditedOn();
            this.name = dppInfo.getName();
            this.lastExecutionTime = dppInfo.getLastExecutionTime();
            this.nextExecutionTime = dppInfo.getNextExecutionTime();

            this.mergeLastExecutionTime = dppInfo.getMergeLastExecutionTime();
            this.mergeNextExecutionTime = dppInfo.getMergeNextExecutionTime();
            this.pointer = dppInfo.getPointer();
            this.recoveryPointLimit = dppInfo.getRecoveryPointLimit();
            this.rotationType = dppInfo.getRotationType();
            this.taskInstanceID = dppInfo.getTaskInstanceID();
            this.taskScheduleID = dppInfo.getTaskScheduleID();
            this.excludeKnownDiskSafes = dppInfo.getExcludeKnownDiskSafes();
            this.state = dppInfo.getState();
            this.errors.addAll(dppInfo.getErrors());
            this.warnings.addAll(dppInfo.getWarnings());
            this.archivingSchedules = dppInfo.getArchivingSchedules();
            this.controlPanelInstances = dppInfo.getControlPanelInstances();
            this.isArchivingEnabled = dppInfo.isArchivingEnabled();
            this.isFileExcludeEnabled = dppInfo.isFileExcludeEnabled();
            this.isControlPanelEnabled = dppInfo.isControlPanelEnabled();
            // A null crontab entry is skipped. An expression that does not parse throws an
            // IllegalStateException. Reading the expression prepares the crontab's fields for
            // interface backing.
            if (this.dppCrontabEntry != null) {
                this.dppCrontabEntry.getCronExpression();
            }
            if (this.mergeCrontabEntry != null) {
                this.mergeCrontabEntry.getCronExpression();
            }
        }

        /**
         * The copy runs first, then the flag is set, so the copy constructor's default of false is
         * overwritten.
         */
        public SelectableDPPInfo(DPPInfo dppInfo, Boolean selected) {
            this(dppInfo);
            this.selected = selected;
        }

        public Boolean getSelected() {
            return selected;
        }

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }

        public DPPInfo getDPPInfo() {
            return dppInfo;
        }

        public void setDPPInfo(DPPInfo dppInfo) {
            this.dppInfo = dppInfo;
        }

        /**
         * Reads the agent from the source DPPInfo, not from the copied fields, and returns null
         * when there is no source or the source has no agent.
         */
        public UUID getAgentID() {
            return this.dppInfo != null && this.dppInfo.getAgent() != null ? this.dppInfo.getAgent().getId() : null;
        }

        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (obj == this) {
                return true;
            }
            // Exact class match, so a row never equals a plain DPPInfo.
            if (obj.getClass() != getClass()) {
                return false;
            }
            SelectableDPPInfo rhs = (SelectableDPPInfo) obj;
            EqualsBuilder builder = new EqualsBuilder();
            // Only the schedule id counts: two rows for the same schedule are equal even if name,
            // state or selection differ, and two rows with null ids are also equal.
            builder.append(this.taskScheduleID, rhs.taskScheduleID);
            return builder.isEquals();
        }

        public int hashCode() {
            HashCodeBuilder builder = new HashCodeBuilder(17, 37);
            // Uses the same single field as equals, so rows that are equal hash alike in sets and
            // maps.
            builder.append(this.taskScheduleID);
            return builder.toHashCode();
        }
    }



    /**
     * Comparators
     */
    public static final Comparator<SelectableDPPInfo> ENABLED_ASC_COMP = new Comparator<SelectableDPPInfo>() {
        // Boolean order puts false before true, so disabled policies come first in ascending
        // order.
        public int compare(Controller.SelectableDPPInfo o1, Controller.SelectableDPPInfo o2) {
            return o1.getEnabled().compareTo(o2.getEnabled());
        }
    };


    public static final Comparator<SelectableDPPInfo> ENABLED_DSC_COMP = new Comparator<SelectableDPPInfo>() {
        public int compare(Controller.SelectableDPPInfo o1, Controller.SelectableDPPInfo o2) {
            // Arguments are swapped, so enabled policies come first.
            return o2.getEnabled().compareTo(o1.getEnabled());
        }
    };


    public static final Comparator<SelectableDPPInfo> STATUS_ASC_COMP = new Comparator<SelectableDPPInfo>() {
        public int compare(Controller.SelectableDPPInfo o1, Controller.SelectableDPPInfo o2) {
            // Ordered by the natural order of the state's own type.
            return o1.getState().compareTo(o2.getState());
        }
    };


    public static final Comparator<SelectableDPPInfo> STATUS_DSC_COMP = new Comparator<SelectableDPPInfo>() {
        public int compare(Controller.SelectableDPPInfo o1, Controller.SelectableDPPInfo o2) {
            return o2.getState().compareTo(o1.getState());
        }
    };


    public static final Comparator<SelectableDPPInfo> NAME_ASC_COMP = new Comparator<SelectableDPPInfo>() {
        public int compare(Controller.SelectableDPPInfo o1, Controller.SelectableDPPInfo o2) {
            // Both names are lowercased before comparing, so "alpha" sorts before "Beta" even
            // though the uppercase 'B' would otherwise come first.
            return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
        }
    };


    public static final Comparator<SelectableDPPInfo> NAME_DSC_COMP = new Comparator<SelectableDPPInfo>() {
        public int compare(Controller.SelectableDPPInfo o1, Controller.SelectableDPPInfo o2) {
            return o2.getName().toLowerCase().compareTo(o1.getName().toLowerCase());
        }
    };


    public static final Comparator<SelectableDPPInfo> DESC_ASC_COMP = new Comparator<SelectableDPPInfo>() {
        public int compare(Controller.SelectableDPPInfo o1, Controller.SelectableDPPInfo o2) {
            // Same case-insensitive rule as the name comparators, applied to the description.
            return o1.getDescription().toLowerCase().compareTo(o2.getDescription().toLowerCase());
        }
    };
    public static final Comparator<SelectableDPPInfo> DESC_DSC_COMP = new Comparator<SelectableDPPInfo>() {
        public int compare(Controller.SelectableDPPInfo o1, Controller.SelectableDPPInfo o2) {
            return o2.getDescription().toLowerCase().compareTo(o1.getDescription().toLowerCase());
        }
    };


    public static final Comparator<SelectableDPPInfo> DISKSAFE_ASC_COMP = new Comparator<SelectableDPPInfo>() {
        public int compare(Controller.SelectableDPPInfo o1, Controller.SelectableDPPInfo o2) {
            // Compares the description of each row's disk safe pointer, lowercased, so each row
            // must carry a pointer.
            return o1.getPointer().getDescription().toLowerCase().compareTo(o2.getPointer().getDescription().toLowerCase());
        }
    };


    public static final Comparator<SelectableDPPInfo> DISKSAFE_DSC_COMP = new Comparator<SelectableDPPInfo>() {
        public int compare(Controller.SelectableDPPInfo o1, Controller.SelectableDPPInfo o2) {
            return o2.getPointer().getDescription().toLowerCase().compareTo(o1.getPointer().getDescription().toLowerCase());
        }
    };


    public static final Comparator<SelectableDPPInfo> AGENT_ASC_COMP = new Comparator<SelectableDPPInfo>() {
        public int compare(Controller.SelectableDPPInfo o1, Controller.SelectableDPPInfo o2) {
            // Compares agent descriptions, lowercased, so each row must have an agent.
            return o1.getAgent().getDescription().toLowerCase().compareTo(o2.getAgent().getDescription().toLowerCase());
        }
    };


    public static final Comparator<SelectableDPPInfo> AGENT_DSC_COMP = new Comparator<SelectableDPPInfo>() {
        public int compare(Controller.SelectableDPPInfo o1, Controller.SelectableDPPInfo o2) {
            return o2.getAgent().getDescription().toLowerCase().compareTo(o1.getAgent().getDescription().toLowerCase());
        }
    };


    public static final Comparator<SelectableDPPInfo> AGENT_HOSTNAME_ASC_COMP = new Comparator<SelectableDPPInfo>() {
        public int compare(Controller.SelectableDPPInfo o1, Controller.SelectableDPPInfo o2) {
            // Compares agent hostnames, lowercased, using the same agent lookup as the description
            // comparators.
            return o1.getAgent().getHostname().toLowerCase().compareTo(o2.getAgent().getHostname().toLowerCase());
        }
    };


    public static final Comparator<SelectableDPPInfo> AGENT_HOSTNAME_DSC_COMP = new Comparator<SelectableDPPInfo>() {
        public int compare(Controller.SelectableDPPInfo o1, Controller.SelectableDPPInfo o2) {
            return o2.getAgent().getHostname().toLowerCase().compareTo(o1.getAgent().getHostname().toLowerCase());
        }
    };

    public static final Comparator<SelectableDPPInfo> EDITED_ASC_COMP = new Comparator<SelectableDPPInfo>() {
        public int compare(Controller.SelectableDPPInfo o1, Controller.SelectableDPPInfo o2) {
            // Rows without an edit time sort last: with o1 null and o2 set, the result is 1, so o1
            // goes after o2; two nulls compare equal.
            if (o1.getLastEditedOn() == null) return o2.getLastEditedOn() == null ? 0 : 1;
            if (o2.getLastEditedOn() == null) return -1;
            return o1.getLastEditedOn().compareTo(o2.getLastEditedOn());
        }
    };
    public static final Comparator<SelectableDPPInfo> EDITED_DSC_COMP = new Comparator<SelectableDPPInfo>() {
        public int compare(Controller.SelectableDPPInfo o1, Controller.SelectableDPPInfo o2) {
            // Null placement flips with direction: here o1 null returns -1, so rows never edited
            // lead the descending list.
            if (o1.getLastEditedOn() == null) return o2.getLastEditedOn() == null ? 0 : -1;
            if (o2.getLastEditedOn() == null) return 1;
            return o2.getLastEditedOn().compareTo(o1.getLastEditedOn());
        }
    };


    public static final Comparator<SelectableDPPInfo> FREQ_ASC_COMP = new Comparator<SelectableDPPInfo>() {
        public int compare(Controller.SelectableDPPInfo o1, Controller.SelectableDPPInfo o2) {
            // Uses the natural order of FrequencyType on the DPP schedule's frequency.
            return o1.getDPPScheduleFrequencyType().compareTo(o2.getDPPScheduleFrequencyType());
        }
    };


    public static final Comparator<SelectableDPPInfo> FREQ_DSC_COMP = new Comparator<SelectableDPPInfo>() {
        public int compare(Controller.SelectableDPPInfo o1, Controller.SelectableDPPInfo o2) {
            return o2.getDPPScheduleFrequencyType().compareTo(o1.getDPPScheduleFrequencyType());
        }
    };


    public static final Comparator<SelectableDPPInfo> LAST_RUN_ASC_COMP = new Comparator<SelectableDPPInfo>() {
        public int compare(Controller.SelectableDPPInfo o1, Controller.SelectableDPPInfo o2) {
            // Never-run rows go last in ascending order, by the same null rule as the edit-time
            // comparators.
            if (o1.getLastExecutionTime() == null) return o2.getLastExecutionTime() == null ? 0 : 1;
            if (o2.getLastExecutionTime() == null) return -1;
            return o1.getLastExecutionTime().compareTo(o2.getLastExecutionTime());
        }
    };
    public static final Comparator<SelectableDPPInfo> LAST_RUN_DSC_COMP = new Comparator<SelectableDPPInfo>() {
        public int compare(Controller.SelectableDPPInfo o1, Controller.SelectableDPPInfo o2) {
            // Never-run rows go first in descending order.
            if (o1.getLastExecutionTime() == null) return o2.getLastExecutionTime() == null ? 0 : -1;
            if (o2.getLastExecutionTime() == null) return 1;
            return o2.getLastExecutionTime().compareTo(o1.getLastExecutionTime());
        }
    };


    public static final Comparator<SelectableDPPInfo> NEXT_RUN_ASC_COMP = new Comparator<SelectableDPPInfo>() {
        public int compare(Controller.SelectableDPPInfo o1, Controller.SelectableDPPInfo o2) {
            // Rows with no next run time go last in ascending order.
            if (o1.getNextExecutionTime() == null) return o2.getNextExecutionTime() == null ? 0 : 1;
            if (o2.getNextExecutionTime() == null) return -1;
            return o1.getNextExecutionTime().compareTo(o2.getNextExecutionTime());
        }
    };


    public static final Comparator<SelectableDPPInfo> NEXT_RUN_DSC_COMP = new Comparator<SelectableDPPInfo>() {
        public int compare(Controller.SelectableDPPInfo o1, Controller.SelectableDPPInfo o2) {
            // Rows with no next run time go first in descending order.
            if (o1.getNextExecutionTime() == null) return o2.getNextExecutionTime() == null ? 0 : -1;
            if (o2.getNextExecutionTime() == null) return 1;
            return o2.getNextExecutionTime().compareTo(o1.getNextExecutionTime());
        }
    };



    /**
     * ZUL page paths for the policy pages. The create, detail and filter paths are loaded with
     * Executions.createComponents below.
     */
    public static final String LIST_URL = "/Policy/list.zul";

    protected static final String CREATE_URL = "/Policy/create.zul";
    protected static final String EDIT_URL = "/Policy/edit.zul";
    protected static final String DELETE_URL = "/Policy/delete.zul";
    protected static final String DETAIL_URL = "/Policy/detail.zul";
    protected static final String POLICY_SETTINGS_URL = "/Policy/policy-settings.zul";
    protected static final String ADVANCED_POLICY_SETTINGS_URL = "/Policy/advanced-policy-settings.zul";
    protected static final String RETENTION_URL = "/Policy/retention.zul";

    protected static final String FILE_AND_FOLDER_EXCLUDES_URL = "/Policy/file-and-folder-excludes.zul";
    protected static final String ADVANCED_EXCLUDES_URL = "/Policy/advanced-excludes.zul";
    protected static final String DATABASES_URL = "/Policy/databases.zul";
    protected static final String DISABLE_URL = "/Policy/disable.zul";
    protected static final String CONTROL_PANELS_URL = "/Policy/control-panels.zul";
    protected static final String ENABLE_MANY_URL = "/Policy/enable-many.zul";
    protected static final String DISABLE_MANY_URL = "/Policy/disable-many.zul";
    protected static final String DELETE_MANY_URL = "/Policy/delete-many.zul";
    protected static final String BULK_EDIT_URL = "/Policy/bulk-edit.zul";
    protected static final String BASIC_FILTER_URL = "/Policy/basic-filter.zul";
    protected static final String ADVANCED_FILTER_URL = "/Policy/advanced-filter.zul";
    /**
     * Session attribute key for the active PolicyListFilter. The filter continuations set it, and
     * onClearFilter removes it.
     */
    public static final String LIST_FILTER_PARAM_KEY = "policyListFilter";


    /**
     * Each field is non-null only while its dialog is open. The action and continuation handlers
     * throw IllegalStateException when it is null.
     */
    protected CreateWindow createWindow;
    protected DetailWindow detailWindow;
    protected BasicFilterWindow basicFilterWindow;
    protected AdvancedFilterWindow advancedFilterWindow;
    /**
     * Constructor
     */
    public Controller() {
    }

    /**
     * File Browser Sorting Comparators
     */

    /**
     * Get File Browser Comparator for ascending access time ordering.
     *
     * @return Comparator<FileSystemEntry>
     */
    public Comparator<FileSystemEntry> getAccessTimeAscComp() {
        // Returns the shared constant rather than a new comparator; the other file browser getters
        // below do the same.
        return FileBrowserConstants.ACCESS_TIME_ASC_COMPARATOR;
    }

    /**
     * Get File Browser Comparator for descending access time ordering.
     *
     * @return Comparator<FileSystemEntry>
     */
    public Comparator<FileSystemEntry> getAccessTimeDscComp() {
        return FileBrowserConstants.ACCESS_TIME_DSC_COMPARATOR;
    }

    /**
     * Get File Browser Comparator for ascending file name ordering.
     *
     * @return Comparator<FileSystemEntry>
     */
    public Comparator<FileSystemEntry> getFileNameAscComp() {
        return FileBrowserConstants.FILE_NAME_ASC_COMPARATOR;
    }

    /**
     * Get File Browser Comparator for descending file name ordering.
     *
     * @return Comparator<FileSystemEntry>
     */
    public Comparator<FileSystemEntry> getFileNameDscComp() {
        return FileBrowserConstants.FILE_NAME_DSC_COMPARATOR;
    }

    /**
     * Get File Browser Comparator for ascending modification time ordering.
     *
     * @return Comparator<FileSystemEntry>
     */
    public Comparator<FileSystemEntry> getModifyTimeAscComp() {
        return FileBrowserConstants.MODIFY_TIME_ASC_COMPARATOR;
    }

    /**
     * Get File Browser Comparator for descending modification time ordering.
     *
     * @return Comparator<FileSystemEntry>
     */
    public Comparator<FileSystemEntry> getModifyTimeDscComp() {
        return FileBrowserConstants.MODIFY_TIME_DSC_COMPARATOR;
    }

    /**
     * Get File Browser Comparator for ascending size ordering.
     *
     * @return Comparator<FileSystemEntry>
     */
    public Comparator<FileSystemEntry> getSizeAscComp() {
        return FileBrowserConstants.SIZE_ASC_COMPARATOR;
    }

    /**
     * Get File Browser Comparator for descending size ordering.
     *
     * @return Comparator<FileSystemEntry>
     */
    public Comparator<FileSystemEntry> getSizeDscComp() {
        return FileBrowserConstants.SIZE_DSC_COMPARATOR;
    }

    /**
     * Get Authc User allowed registered {@link com.dalralin.backup.server.om.pojo.Agent} instances.  If the
     * Authc {@link com.dalralin.backup.server.om.pojo.User} object instance is a super user all Agent instances
     * within the database will be provided as result.
     *
     * @return - {@link List<com.dalralin.backup.server.om.pojo.Agent>} - List containing Agent instances.
     */
    public List<Agent> getAgents() {
        List<Agent> agents = new ArrayList<Agent>();
        User currentUser = SessionUtil.getCurrentUser();
        if (currentUser.isSuperUser()) {
            agents.addAll(EntityManagerFacade.findAllPOJO(Agent.class));
        } else {
            agents.addAll(UserFacade.make().getAgentsWithPolicyPermissions(currentUser));
        }
        // Sorted in place after either branch, so super users and other users see agents in the
        // same dropdown order.
        Collections.sort(agents, WebUtil.AGENT_DROPDOWN_COMPARATOR);
        return agents;
    }


    public List<DiskSafePointer> getAvailableDiskSafes() {
        DiskSafePointer selectedPointer = null;
        // Only when an editWindow component exists on the desktop is the page-scope attribute
        // read. In that case it must hold a SelectableDPPInfo under "selectedDPPInfo", or the cast
        // and getPointer call fail.
        if (WebUtil.getComponentById(desktop, "editWindow") != null) {
            SelectableDPPInfo dppInfo = (SelectableDPPInfo) pageScope.get("selectedDPPInfo");
            selectedPointer = dppInfo.getPointer();
        }

        return getAvailableDiskSafes(selectedPointer);
    }

    /**
     * Empty when nothing is selected. Otherwise it holds a placeholder entry, then the selected
     * agent's disk safes in dropdown order, keeping open ones and the selected one. Example: disk
     * safes A open, B closed and C closed but selected give [placeholder, A, C].
     */
    public List<DiskSafePointer> getAvailableDiskSafes(DiskSafePointer selectedPointer) {
        List<DiskSafePointer> avail = new ArrayList<DiskSafePointer>();

        if (selectedPointer == null) {
            return avail;
        }
        Agent agent = selectedPointer.getAgent();


        // A pointer built from null, labelled with the localized "select a disk safe" text, is the
        // first choice in the list.
        DiskSafePointer nullPointer = new DiskSafePointer(null);
        nullPointer.setDescription(ELFunctions.getLabel("Labels.UI.select-a-disk-safe"));
        avail.add(nullPointer);

        List<DiskSafePointer> pointers = DiskSafeFacade.make().getDiskSafePointers(agent);
        // Sorts the facade's returned list in place, which requires that list to be modifiable.
        Collections.sort(pointers, WebUtil.DISK_SAFE_DROPDOWN_COMPARATOR);

        for (DiskSafePointer dsp : pointers) {
            // The selected disk safe is kept even when it is not open, so an edited policy still
            // shows its current disk safe.
            if (dsp.isOpen() || dsp.equals(selectedPointer)) {
                avail.add(dsp);
            }
        }

        return avail;
    }

    public List<DiskSafePointer> getAllDiskSafes() {
        // Every DiskSafePointer in the database, with no filtering by the current user's
        // permissions.
        List<DiskSafePointer> pointers = EntityManagerFacade.findAllPOJO(DiskSafePointer.class);
        Collections.sort(pointers, WebUtil.DISK_SAFE_DROPDOWN_COMPARATOR);
        return pointers;
    }

    public ListModel getFrequencyTypes() {
        return new ListModelList(FrequencyUtil.getFrequencyTypes(), true);
    }

    public List<Integer> getMinutelyValues() {
        return FrequencyUtil.getMinutelyValues();
    }

    public List<Integer> getMinutelyValuesMinusFour() {
        // The removals act on the list getMinutelyValues returns, so that list must be modifiable.
        List<Integer> minutes = getMinutelyValues();
        for (int i = 1; i <= 4; i++) {
            // Integer.valueOf selects remove(Object), so values 1 to 4 are removed by value. With
            // an int, remove would drop by position instead. If the list holds 1, 2, 3, 4, 5, only
            // 5 remains of those.
            minutes.remove(Integer.valueOf(i));
        }
        return minutes;
    }

    public List<Integer> getMinutesOfHour() {
        return FrequencyUtil.getMinutesOfHour();
    }

    public List<Integer> getHoursOfDay() {
        return FrequencyUtil.getHoursOfDay();
    }

    public List<FrequencyUtil.StringInteger> getDaysOfWeek() {
        return FrequencyUtil.getDaysOfWeek();
    }

    public List<FrequencyUtil.StringInteger> getDaysOfMonth() {
        return FrequencyUtil.getDaysOfMonth();
    }

    /*

    onCreate<>() events

     */

    public void onCreateSetup(Event event) {
        Map<Object, Object> arg = new HashMap<Object, Object>();
        // instanceof already rejects null, so only a UUID payload becomes the autoSelectAgentID
        // argument of the create page.
        if (event.getData() != null && event.getData() instanceof UUID) {
            arg.put("autoSelectAgentID", event.getData());
        }
        // Created with no parent, and kept in the field so onCreatePolicy and onDoCreate can read
        // it.
        createWindow = (CreateWindow) Executions.createComponents(CREATE_URL, null, arg);
        createWindow.setMaximizable(true);
        createWindow.doHighlighted();
    }

    public void onCreatePolicy(final Event event) {
        if (createWindow == null) {
            throw new IllegalStateException("CreateWindow object is not available");
        }
        // Validation runs before the busy overlay and the echo, so if it throws, no overlay is
        // shown and onDoCreate is never queued.
        createWindow.validate();
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.creating-policy"));
        // The creation work happens only when the echoed onDoCreate comes back, targeted at the
        // create window.
        Events.echoEvent("onDoCreate", createWindow, null);


    }

    /**
     * onDoCreate() event is a continuation from the
     * onCreatePolicy() event to ensure that the client machine
     * has received the 'Busy' notification.
     *
     * @param event
     */
    public void onDoCreate(Event event) {
        // The overlay is cleared before the work starts, so the message boxes below are not
        // covered by it.
        Clients.clearBusy();
        if (createWindow == null) {
            throw new IllegalStateException("CreateWindow object is not available");
        }
        UUID diskSafeID = createWindow.getSelectedDiskSafeID();
        // The chosen id is resolved to its pointer, and the new policy is built around that
        // pointer.
        DiskSafePointer pointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, diskSafeID);
        FileBrowserSelectionModel fileAndFolderExcludes = createWindow.getExcludesSelectionModel();
        List<FileExclusion> advancedExcludes = createWindow.getAdvancedExcludes();
        List<DatabaseInstanceSpec> databaseInstances = createWindow.getDatabaseInstances();
        DataProtectionPolicy info = new DataProtectionPolicy(pointer);
        info.setEnabled(createWindow.getEnabled());
        info.setName(createWindow.getPolicyName());
        info.setDescription(createWindow.getDescription());
        info.setRecoveryPointLimit(createWindow.getRecoveryPointLimit());
        info.setForceMD5(createWindow.getForceMD5());
        info.setExcludeKnownDiskSafes(createWindow.getExcludeKnownDiskSafes());
        info.setSkipAllVSSWriters(createWindow.getSkipAllVSSWriters());
        info.setVerifyChecksums(createWindow.getVerifyChecksums());
        // When the backing-file option is off, the location is stored as null even if the dialog
        // still holds a path.
        info.setBackingFileLocation(createWindow.getUseBackingFile() ? createWindow.getBackingFileLocation() : null);
        info.setDPPScheduleFrequencyType(createWindow.getDPPScheduleFrequencyType());
        info.setDPPScheduleCrontabEntry(createWindow.getDPPScheduleCrontabEntry());
        info.setMergeScheduleFrequencyType(createWindow.getMergeScheduleFrequencyType());
        info.setMergeScheduleCrontabEntry(createWindow.getMergeScheduleCrontabEntry());
        // Copies the control panel instances into a new list, so the dialog's own collection is not
        // handed to the policy.
        info.setControlPanelInstances(new ArrayList<>(createWindow.getControlPanelInstances()));
        info.setArchivingSchedules(createWindow.getArchiveSchedules());
        info.setNormalFileExcludes(fileAndFolderExcludes);
        info.setAdvancedFileExcludes(advancedExcludes);
        info.setMySqlInstances(databaseInstances);
        try {
            // The activity source records the current session as the origin. The created task
            // instance is then reloaded by the id the returned policy carries.
            DataProtectionPolicy createdPolicy = PolicyFacade.getInstance().createPolicy(SessionUtil.buildActivitySource(), info);
            TaskInstance created = EntityManagerFacade.findPOJO(DiskSafeTaskInstance.class, createdPolicy.getDPPTaskInstanceID());
            // Logs the message key with the policy name as its parameter, while the box below
            // shows the resolved text.
            logger.info("Messages.UI.successfully-created-policy", new Object[]{createWindow.getPolicyName()});
            Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.successfully-created-policy", createWindow.getPolicyName()), ELFunctions.getLabel("Labels.UI.success"),
                    Messagebox.OK, Messagebox.NONE);
            if (createWindow.getRunImmediately()) {
                // postEvent queues onRunNow instead of handling it inline, so it runs after this
                // method returns, with a row built from the reloaded task instance.
                Events.postEvent("onRunNow", createWindow, new SelectableDPPInfo(created));
            }
        } catch (PolicyException ex) {
            // A PolicyException becomes an error box, and control falls through to the cleanup
            // below.
            showErrorBox(ex, "Messages.UI.could-not-create-policy");
        }
        // The dialog is closed and the field cleared after both success and a PolicyException. Any
        // other exception leaves the window attached and the field set.
        createWindow.detach();
        createWindow = null;
    }


    /**
     * Launches a disk safe verification task now, through its primary schedule, and shows its
     * progress. A missing task or schedule shows an error instead.
     */
    public void onRunVerificationNow(DiskSafeTaskInstance verificationTaskInstance) {
        runTaskNow(verificationTaskInstance, "/TaskHistory/diskSafeVerification/detail.zul",
                "Labels.UI.disk-safe-verification-instance-could-not-be-found");
    }

    /**
     * Launches a VM verification task now, through its primary schedule, and shows its progress.
     */
    public void onRunVmVerificationNow(DiskSafeTaskInstance vmVerificationTaskInstance) {
        runTaskNow(vmVerificationTaskInstance, com.dalralin.backup.server.web.taskhistory.Controller.VM_VERIFICATION_DETAIL_URL,
                "Labels.UI.disk-safe-verification-instance-could-not-be-found");
    }

    /**
     * Shows the not-found message when the task instance is null or has no primary schedule.
     * Otherwise it launches that schedule, marked as run by a CDP user, and opens the given detail
     * page.
     */
    private void runTaskNow(DiskSafeTaskInstance taskInstance, String detailUrl, String notFoundKey) {
        TaskSchedule schedule = taskInstance != null ? TaskFacade.make().getPrimaryTaskSchedule(taskInstance) : null;
        if (schedule == null) {
            showErrorBox(notFoundKey);
            return;
        }
        try {
            TaskExecutionContext ctx = TaskFacade.make().launchTask(schedule,
                    SessionUtil.buildExecutedByInformation(TaskExecutedByType.CDP_USER));
            WebUtil.displayTaskWindow(ctx, detailUrl);
        } catch (LocalizedException ex) {
            // Reports launch failures using the exception's own message key and parameters.
            showErrorBox(ex.getMsgKey(), ex.getVarArgs());
        }
    }


    /*

    onDetail<>() events

     */

    public void onPolicySelected(Event event) {
        SelectableDPPInfo dppInfo = (SelectableDPPInfo) event.getData();
        // The details panel is found by id on the current desktop and must be a Center, because it
        // is cast as one.
        Component parent = WebUtil.getComponentById(Executions.getCurrent().getDesktop(), "policyDetailsPanel");
        if (parent == null) {
            throw new IllegalArgumentException("Could not identify policy details panel");
        }

        Center center = (Center) parent;
        // Removing the old children first leaves only one detail window in the panel.
        center.getChildren().clear();

        // Created before the policy is fetched, so on an error the panel still holds an empty
        // detail window.
        detailWindow = (DetailWindow) Executions.createComponents(DETAIL_URL, center, null);
        try {
            Policy policy = PolicyFacade.getInstance().fetchPolicy(dppInfo.getPointer());
            if (policy == null) {
                // Shows the disk safe id as the message parameter, and the detail window is left
                // without a policy.
                showErrorBox("Messages.Error.a-policy-was-not-found-for-disk-safe-x", dppInfo.getPointer().getId());
                return;
            }
            detailWindow.setSelectablePolicy(new SelectablePolicy(dppInfo.getPointer(), policy));
        } catch (PolicyException ex) {
            showErrorBox(ex, ex.getMsgKey(), ex.getVarArgs());
        }

    }

    /*

    onFilter<> events

     */
    public void onBasicFilterSetup(Event event) {
        // Kept in the field for onBasicFilter and onDoBasicFilter.
        basicFilterWindow = (BasicFilterWindow) Executions.createComponents(BASIC_FILTER_URL, null, null);
        basicFilterWindow.setMaximizable(true);
        basicFilterWindow.doHighlighted();
    }

    public void onClearFilter(Event event) {
        sessionScope.remove(LIST_FILTER_PARAM_KEY);
        // The last argument creates the session queue if it does not yet exist. Publishing an
        // event with no data tells subscribers in this session that the filter changed.
        EventQueues.lookup("policyEventQueue", EventQueues.SESSION, true).publish(new Event("onPolicyFilterChanged", null, null));
    }


    public void onBasicFilter(final Event event) {
        if (basicFilterWindow == null) {
            throw new IllegalStateException("BasicFilterWindow object is not available");
        }
        // As with creation, a validation error stops the handler before the busy overlay and the
        // echo.
        basicFilterWindow.validate();
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));
        Events.echoEvent("onDoBasicFilter", basicFilterWindow, null);
    }

    /**
     * This event is a continuation to ensure client receives
     * 'busy' notification during server filtering of {@link DPPInfo} instances.
     *
     * @param event
     */
    public void onDoBasicFilter(Event event) {
        if (basicFilterWindow == null) {
            throw new IllegalStateException("BasicFilterWindow object is not available");
        }
        PolicyListFilter filter = basicFilterWindow.getListFilter();
        // Stored before publishing, so any subscriber that reads the session attribute on the
        // event sees the new filter.
        sessionScope.put(LIST_FILTER_PARAM_KEY, filter);
        EventQueues.lookup("policyEventQueue", EventQueues.SESSION, true).publish(new Event("onPolicyFilterChanged", null, null));
        Clients.clearBusy();

        basicFilterWindow.detach();
        // Clearing the field means a repeated onDoBasicFilter throws instead of reusing a detached
        // window.
        basicFilterWindow = null;
    }

    public void onAdvancedFilterSetup(Event event) {
        // Kept in the field for onAdvancedFilter and onDoAdvancedFilter.
        advancedFilterWindow = (AdvancedFilterWindow) Executions.createComponents(ADVANCED_FILTER_URL, null, null);
        advancedFilterWindow.setMaximizable(true);
        advancedFilterWindow.doHighlighted();
    }

    public void onAdvancedFilter(final Event event) {
        if (advancedFilterWindow == null) {
            throw new IllegalStateException("AdvancedFilterWindow object is not available");
        }
        // A validation error stops the handler before the busy overlay and the echo.
        advancedFilterWindow.validate();
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));
        Events.echoEvent("onDoAdvancedFilter", advancedFilterWindow, null);

    }

    /**
     * This event is a continuation to ensure client receives
     * 'busy' notification during server filtering of {@link DPPInfo} instances.
     *
     * @param event
     */
    public void onDoAdvancedFilter(Event event) {
        if (advancedFilterWindow == null) {
            throw new IllegalStateException("AdvancedFilterWindow object is not available");
        }
        PolicyListFilter filter = advancedFilterWindow.getListFilter();
        // Replaces any basic filter in the same session attribute, so only the most recent filter
        // is active.
        sessionScope.put(LIST_FILTER_PARAM_KEY, filter);
        EventQueues.lookup("policyEventQueue", EventQueues.SESSION, true).publish(new Event("onPolicyFilterChanged", null, null));
        Clients.clearBusy();
        advancedFilterWindow.detach();
        // Cleared for the same reason as the basic filter window.
        advancedFilterWindow = null;
    }

    /**
     * Returns seven triggers in a fixed order. Only the one matching the payload's frequency type
     * gets the payload, and the rest get null. Example: a DAILY payload gives DailyTrigger(fpl)
     * and null for the others. If the type matches none of the seven, all get null. The payload
     * itself must not be null.
     */
    public static List<Trigger> getDPPScheduleTriggers(FrequencyPayload fpl) {

        List<Trigger> triggers = new ArrayList<Trigger>();
        triggers.add(new OnDemandTrigger(FrequencyType.NOW.equals(fpl.getFrequencyType()) ? fpl : null));
        triggers.add(new MinutelyTrigger(FrequencyType.MINUTELY.equals(fpl.getFrequencyType()) ? fpl : null));
        triggers.add(new HourlyTrigger(FrequencyType.HOURLY.equals(fpl.getFrequencyType()) ? fpl : null));
        triggers.add(new DailyTrigger(FrequencyType.DAILY.equals(fpl.getFrequencyType()) ? fpl : null));
        triggers.add(new WeeklyTrigger(FrequencyType.WEEKLY.equals(fpl.getFrequencyType()) ? fpl : null));
        triggers.add(new MonthlyTrigger(FrequencyType.MONTHLY.equals(fpl.getFrequencyType()) ? fpl : null));
        triggers.add(new YearlyTrigger(FrequencyType.YEARLY.equals(fpl.getFrequencyType()) ? fpl : null));
        return triggers;
    }

    public static List<Trigger> getMergeScheduleTriggers(FrequencyPayload fpl) {
        List<Trigger> triggers = new ArrayList<Trigger>();
        // The NOW type maps to the after-replication trigger here. Only four types are offered, so
        // a MINUTELY, MONTHLY or YEARLY payload leaves all four triggers with null.
        triggers.add(new AfterReplicationTrigger(FrequencyType.NOW.equals(fpl.getFrequencyType()) ? fpl : null));
        triggers.add(new HourlyTrigger(FrequencyType.HOURLY.equals(fpl.getFrequencyType()) ? fpl : null));
        triggers.add(new DailyTrigger(FrequencyType.DAILY.equals(fpl.getFrequencyType()) ? fpl : null));
        triggers.add(new WeeklyTrigger(FrequencyType.WEEKLY.equals(fpl.getFrequencyType()) ? fpl : null));
        return triggers;
    }


}
