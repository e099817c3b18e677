package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.facade.ArchiveScheduleInfo;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.backup.server.web.policy.BaseOffsitePolicyWindow;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Spinner;
import org.zkoss.zul.Textbox;

/**
 * Each policy getter reads the wizard's own widgets while customizingPolicy is true and the
 * selected PredefinedPolicy otherwise, so a new setting needs both branches.
 */
public class AddNewServerWizardWindow extends BaseOffsitePolicyWindow implements
        AfterCompose {
    protected Textbox hostnameTextbox;

    protected Textbox policyNameTextbox;

    protected Intbox policyRecoveryPointLimitIntbox;
    /* I M A G E L A B E L */
    protected ImageLabel createPolicyLabel;

    /* Archive Schedule */
    protected ListModelList<ArchiveScheduleInfo> archiveScheduleModel = new BindingListModelList<ArchiveScheduleInfo>(
            new ArrayList<ArchiveScheduleInfo>(), false);

    /* Complex Archiving */
    protected Checkbox enableComplexArchivingCheckbox;
    protected Checkbox replicateAfterComplexArchivingCheckbox;

    /* Retention */
    protected Spinner cloudHourlyRetentionSpinner;
    protected Spinner cloudDailyRetentionSpinner;
    protected Spinner cloudWeeklyRetentionSpinner;
    protected Spinner cloudMonthlyRetentionSpinner;
    protected Spinner yearlyRetentionSpinner;
    protected Spinner cloudYearlyRetentionSpinner;

    protected ListModelList<PredefinedPolicy> policyModel = new BindingListModelList<PredefinedPolicy>(
            new ArrayList<PredefinedPolicy>(), false);

    protected DiskSafePointer createdDiskSafePointer = null;


    /* UI Manipulation */
    protected boolean customizingPolicy = false;


    /**
     * The retention getters read their spinners whatever customizingPolicy holds, unlike the other
     * policy getters.
     */
    public Integer getYearlyRetentionLimit() {
        return yearlyRetentionSpinner.getValue();
    }

    public Integer getCloudHourlyRetentionLimit() {
        return cloudHourlyRetentionSpinner.getValue();
    }

    public Integer getCloudDailyRetentionLimit() {
        return cloudDailyRetentionSpinner.getValue();
    }

    public Integer getCloudWeeklyRetentionLimit() {
        return cloudWeeklyRetentionSpinner.getValue();
    }

    public Integer getCloudMonthlyRetentionLimit() {
        return cloudMonthlyRetentionSpinner.getValue();
    }

    public Integer getCloudYearlyRetentionLimit() {
        return cloudYearlyRetentionSpinner.getValue();
    }

    @Override
    public List<ArchiveScheduleInfo> getArchiveSchedules() {
        // A new list is built on every call, so callers can change it without touching
        // archiveScheduleModel.
        List<ArchiveScheduleInfo> archiveSchedules = new ArrayList<ArchiveScheduleInfo>();
        if (customizingPolicy) {
            // Takes the rows in the model at the time of the call.
            archiveSchedules.addAll(archiveScheduleModel.getInnerList());
        } else {
            // A preset gives at most one schedule; a preset without one gives an empty list, not
            // null.
            if (getSelectedPolicyPreset().getArchiveSchedule() != null) {
                archiveSchedules.add(getSelectedPolicyPreset()
                        .getArchiveSchedule());
            }
        }
        return archiveSchedules;
    }


	/* U I   C O N F I G */

    @Override
    public boolean getComplexArchivingEnabled() {
        // For a preset, complex archiving counts as enabled exactly when the preset has a complex
        // archiving frequency type.
        return customizingPolicy ? enableComplexArchivingCheckbox.isChecked()
                : getSelectedPolicyPreset().getComplexArchivingFrequencyType() != null;
    }

    @Override
    public CrontabEntry getComplexArchivingCrontabEntry() {
        return customizingPolicy ? getComplexCrontabEntry()
                : getSelectedPolicyPreset().getComplexArchivingCrontabEntry();
    }

	@Override
	public CrontabEntry getOffsiteComplexArchivingCrontabEntry() {
        return customizingPolicy ? getCloudComplexCrontabEntry()
                : getSelectedPolicyPreset().getCloudArchivingCrontabEntry();
	}

	@Override
	public FrequencyType getComplexArchivingFrequencyType() {
        return customizingPolicy ? getComplexFrequencyType()
                : getSelectedPolicyPreset().getComplexArchivingFrequencyType();
	}

	@Override
	public FrequencyType getOffsiteComplexArchivingFrequencyType() {
		return customizingPolicy ? getOffsiteComplexFrequencyType() : getSelectedPolicyPreset().getCloudArchivingFrequencyType();
	}

	@Override
	public ArchiveTask.ComplexArchivingSpec getComplexArchivingSpec() {
		return customizingPolicy ? getLocalArchivingSpec() : getSelectedPolicyPreset().getComplexArchivingSpec();
	}

	@Override
	public ArchiveTask.ComplexArchivingSpec getOffsiteComplexArchivingSpec() {
		return customizingPolicy ? getCloudArchivingSpec() : getSelectedPolicyPreset().getCloudArchivingSpec();
	}

	@Override
	public boolean getComplexArchivingReplicationEnabled() {
        return customizingPolicy ? replicateAfterComplexArchivingCheckbox
                .isChecked() : getSelectedPolicyPreset()
                .getComplexArchivingReplicationEnabled();
	}

    @Override
    public String getPolicyName() {
        // Without customizing, the policy is named after the entered hostname.
        return customizingPolicy ? policyNameTextbox.getValue()
                : hostnameTextbox.getValue();
    }

    @Override
    public Integer getRecoveryPointLimit() {
        return customizingPolicy ? policyRecoveryPointLimitIntbox.getValue()
                : getSelectedPolicyPreset().getRecoveryPointLimit();
    }

    /**
     * @return the createdDiskSafePointer
     */
    @Override
    public DiskSafePointer getSelectedDiskSafe() {
        // Null until createdDiskSafePointer is assigned, so callers must allow for that.
        return createdDiskSafePointer;
    }


    /**
     * Falls back to STANDARD when nothing is selected, so the preset branches never work on a null
     * preset. With several selected, the first in the selection set's iteration order is used.
     */
    protected PredefinedPolicy getSelectedPolicyPreset() {
        Set<PredefinedPolicy> selectedPolicies = policyModel.getSelection();
        PredefinedPolicy preset = PredefinedPolicy.STANDARD;
        if (!selectedPolicies.isEmpty()) {
            preset = selectedPolicies.iterator().next();
        }
        return preset;
    }

    @Override
    public void updatePolicyStatusMessage(String newMessage) {
        setActive(createPolicyLabel, newMessage);
    }

}
