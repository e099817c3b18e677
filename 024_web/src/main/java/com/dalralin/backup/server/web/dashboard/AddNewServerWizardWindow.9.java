package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.util.CrontabEntryBuilder;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.web.policy.BaseOffsitePolicyWindow;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Hlayout;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Spinner;
import org.zkoss.zul.Timebox;

/**
 * Wizard window holding the local archiving and off-site replication schedule and retention
 * controls. It turns their selections into crontab entries and retention specs.
 */
public class AddNewServerWizardWindow
	extends BaseOffsitePolicyWindow implements AfterCompose
{
	
	
	
	// ARCHIVING
	protected Checkbox enableComplexArchivingCheckbox;
	protected Combobox complexArchivingFrequencyTypeCombobox;
	
	protected Hlayout dateChoicesLayout;
	protected Hlayout daysOfWeekLayout;
	protected Hlayout daysOfMonthLayout;
	protected Hlayout monthsOfYearLayout;
	protected Hlayout hourlyLayout;
	protected Hlayout timeOfDayLayout;
	
	protected Combobox monthsOfYearCombobox;
	protected Combobox daysOfWeekCombobox;
	protected Combobox daysOfMonthCombobox;
	
	protected Combobox minutesOfHourCombobox;
	protected Timebox timeOfDayTimebox;
	
	
	// OFF-SITE ARCHIVING
	
	protected Checkbox replicateAfterComplexArchivingCheckbox;
	
	protected Combobox cloudArchiveFrequencyTypeCombobox;
	
	protected Hlayout cloudDateChoicesLayout;
	protected Hlayout cloudDaysOfWeekLayout;
	protected Hlayout cloudDaysOfMonthLayout;
	protected Hlayout cloudMonthsOfYearLayout;
	protected Hlayout cloudHourlyLayout;
	protected Hlayout cloudTimeOfDayLayout;
	
	protected Combobox cloudMonthsOfYearCombobox;
	protected Combobox cloudDaysOfWeekCombobox;
	protected Combobox cloudDaysOfMonthCombobox;
	
	protected Combobox cloudMinutesOfHourCombobox;
	protected Timebox cloudTimeOfDayTimebox;
	
	// GENERATIONS
	
	protected Spinner hourlyRetentionSpinner;
	protected Spinner cloudHourlyRetentionSpinner;
	
	protected Spinner dailyRetentionSpinner;
	protected Spinner cloudDailyRetentionSpinner;
	
	protected Spinner weeklyRetentionSpinner;
	protected Spinner cloudWeeklyRetentionSpinner;
	
	protected Spinner monthlyRetentionSpinner;
	protected Spinner cloudMonthlyRetentionSpinner;
	
	protected Spinner yearlyRetentionSpinner;
	protected Spinner cloudYearlyRetentionSpinner;
	
	
	
	/**
	 * These models start empty. Every reader of their selections requires at most one selected
	 * item and throws IllegalStateException otherwise.
	 */
	protected ListModelList<FrequencyType> complexArchivingFrequencyTypesModel = new BindingListModelList<FrequencyType>(new ArrayList<FrequencyType>(), false);
	protected ListModelList<Integer> minutesOfHourModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
	protected ListModelList<Integer> daysOfWeekModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
	protected ListModelList<Integer> daysOfMonthModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
	protected ListModelList<Integer> monthsOfYearModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);

	protected ListModelList<FrequencyType> cloudFrequencyTypesModel = new BindingListModelList<FrequencyType>(new ArrayList<FrequencyType>(), false);
	protected ListModelList<Integer> cloudMinutesOfHourModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
	protected ListModelList<Integer> cloudDaysOfWeekModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
	protected ListModelList<Integer> cloudDaysOfMonthModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
	protected ListModelList<Integer> cloudMonthsOfYearModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
	
	
	
	
	
	/**
	 * Syncs the archiving and replication controls with the two checkboxes and the selected
	 * frequency types. Both frequency models must have exactly one selection: more than one
	 * throws, and none returns before any control is touched.
	 */
	protected void flushComplexArchivingOptions() {
		Set<FrequencyType> localSelection = complexArchivingFrequencyTypesModel.getSelection();
		if(localSelection.size() > 1) {
			throw new IllegalStateException("More than one local frequency type is selected!");
		}
		// An empty local selection leaves every control as it was, so the cloud selection is never
		// checked in that case.
		if(localSelection.size() == 0) {
			return;
		}
		FrequencyType localFrequencyType = localSelection.iterator().next();
		
		Set<FrequencyType> cloudSelection = cloudFrequencyTypesModel.getSelection();
		if(cloudSelection.size() > 1) {
			throw new IllegalStateException("More than one cloud frequency type is selected!");
		}
		if(cloudSelection.size() == 0) {
			return;
		}
		FrequencyType cloudFrequencyType = cloudSelection.iterator().next();
		
		boolean archivingDisabled = !enableComplexArchivingCheckbox.isChecked();
		// Turning archiving off also turns replication off, whatever the replicate checkbox says.
		boolean replicationDisabled = archivingDisabled || (!replicateAfterComplexArchivingCheckbox.isChecked());
		
		complexArchivingFrequencyTypeCombobox.setDisabled(archivingDisabled);
		monthsOfYearCombobox.setDisabled(archivingDisabled);
		daysOfMonthCombobox.setDisabled(archivingDisabled);
		daysOfWeekCombobox.setDisabled(archivingDisabled);
		minutesOfHourCombobox.setDisabled(archivingDisabled);
		timeOfDayTimebox.setDisabled(archivingDisabled);
		// The replicate checkbox follows only the archiving checkbox, so it keeps its checked
		// state while greyed out.
		replicateAfterComplexArchivingCheckbox.setDisabled(archivingDisabled);
		cloudArchiveFrequencyTypeCombobox.setDisabled(replicationDisabled);
		cloudMonthsOfYearCombobox.setDisabled(replicationDisabled);
		cloudDaysOfMonthCombobox.setDisabled(replicationDisabled);
		cloudDaysOfWeekCombobox.setDisabled(replicationDisabled);
		cloudMinutesOfHourCombobox.setDisabled(replicationDisabled);
		cloudTimeOfDayTimebox.setDisabled(replicationDisabled);
		
		// Retention spinners for generations finer than the schedule are always disabled,
		// whichever checkbox is set. For example, MONTHLY disables hourly, daily and weekly, and
		// leaves monthly and yearly editable only while archiving is on. HOURLY shows only the
		// minute picker. Every other type shows the time of day. WEEKLY adds the day of week,
		// MONTHLY the day of month, and YEARLY both the day of month and the month.
		switch(localFrequencyType) {
		
		case HOURLY:
			dateChoicesLayout.setVisible(false);
			hourlyLayout.setVisible(true);
			daysOfWeekLayout.setVisible(false);
			daysOfMonthLayout.setVisible(false);
			timeOfDayLayout.setVisible(false);
			monthsOfYearLayout.setVisible(false);
			
			hourlyRetentionSpinner.setDisabled(archivingDisabled);
			dailyRetentionSpinner.setDisabled(archivingDisabled);
			weeklyRetentionSpinner.setDisabled(archivingDisabled);
			monthlyRetentionSpinner.setDisabled(archivingDisabled);
			yearlyRetentionSpinner.setDisabled(archivingDisabled);
			break;
		case DAILY:
			dateChoicesLayout.setVisible(false);
			hourlyLayout.setVisible(false);
			daysOfWeekLayout.setVisible(false);
			daysOfMonthLayout.setVisible(false);
			timeOfDayLayout.setVisible(true);
			monthsOfYearLayout.setVisible(false);
			
			hourlyRetentionSpinner.setDisabled(true);
			dailyRetentionSpinner.setDisabled(archivingDisabled);
			weeklyRetentionSpinner.setDisabled(archivingDisabled);
			monthlyRetentionSpinner.setDisabled(archivingDisabled);
			yearlyRetentionSpinner.setDisabled(archivingDisabled);
			break;
		case WEEKLY:
			dateChoicesLayout.setVisible(true);
			hourlyLayout.setVisible(false);
			daysOfWeekLayout.setVisible(true);
			daysOfMonthLayout.setVisible(false);
			timeOfDayLayout.setVisible(true);
			monthsOfYearLayout.setVisible(false);
			
			hourlyRetentionSpinner.setDisabled(true);
			dailyRetentionSpinner.setDisabled(true);
			weeklyRetentionSpinner.setDisabled(archivingDisabled);
			monthlyRetentionSpinner.setDisabled(archivingDisabled);
			yearlyRetentionSpinner.setDisabled(archivingDisabled);
			break;
		case MONTHLY:
			dateChoicesLayout.setVisible(true);
			hourlyLayout.setVisible(false);
			daysOfWeekLayout.setVisible(false);
			daysOfMonthLayout.setVisible(true);
			timeOfDayLayout.setVisible(true);
			monthsOfYearLayout.setVisible(false);
			hourlyRetentionSpinner.setDisabled(true);
			dailyRetentionSpinner.setDisabled(true);
			weeklyRetentionSpinner.setDisabled(true);
			monthlyRetentionSpinner.setDisabled(archivingDisabled);
			yearlyRetentionSpinner.setDisabled(archivingDisabled);
			break;
		case YEARLY:
			dateChoicesLayout.setVisible(true);
			hourlyLayout.setVisible(false);
			daysOfWeekLayout.setVisible(false);
			daysOfMonthLayout.setVisible(true);
			timeOfDayLayout.setVisible(true);
			monthsOfYearLayout.setVisible(true);
			
			hourlyRetentionSpinner.setDisabled(true);
			dailyRetentionSpinner.setDisabled(true);
			weeklyRetentionSpinner.setDisabled(true);
			monthlyRetentionSpinner.setDisabled(true);
			yearlyRetentionSpinner.setDisabled(archivingDisabled);
			break;
			
		}
		
		
		// Same layout and retention rules as the local switch, applied to the cloud controls and
		// driven by replicationDisabled.
		switch (cloudFrequencyType) {
		
		case HOURLY:
			cloudDateChoicesLayout.setVisible(false);
			cloudHourlyLayout.setVisible(true);
			cloudDaysOfWeekLayout.setVisible(false);
			cloudDaysOfMonthLayout.setVisible(false);
			cloudTimeOfDayLayout.setVisible(false);
			cloudMonthsOfYearLayout.setVisible(false);
			cloudHourlyRetentionSpinner.setDisabled(replicationDisabled);
			cloudDailyRetentionSpinner.setDisabled(replicationDisabled);
			cloudWeeklyRetentionSpinner.setDisabled(replicationDisabled);
			cloudMonthlyRetentionSpinner.setDisabled(replicationDisabled);
			cloudYearlyRetentionSpinner.setDisabled(replicationDisabled);
			break;
		case DAILY:
			cloudDateChoicesLayout.setVisible(false);
			cloudHourlyLayout.setVisible(false);
			cloudDaysOfWeekLayout.setVisible(false);
			cloudDaysOfMonthLayout.setVisible(false);
			cloudTimeOfDayLayout.setVisible(true);
			cloudMonthsOfYearLayout.setVisible(false);
			cloudHourlyRetentionSpinner.setDisabled(true);
			cloudDailyRetentionSpinner.setDisabled(replicationDisabled);
			cloudWeeklyRetentionSpinner.setDisabled(replicationDisabled);
			cloudMonthlyRetentionSpinner.setDisabled(replicationDisabled);
			cloudYearlyRetentionSpinner.setDisabled(replicationDisabled);
			break;
		case WEEKLY:
			cloudDateChoicesLayout.setVisible(true);
			cloudHourlyLayout.setVisible(false);
			cloudDaysOfWeekLayout.setVisible(true);
			cloudDaysOfMonthLayout.setVisible(false);
			cloudTimeOfDayLayout.setVisible(true);
			cloudMonthsOfYearLayout.setVisible(false);
			cloudHourlyRetentionSpinner.setDisabled(true);
			cloudDailyRetentionSpinner.setDisabled(true);
			cloudWeeklyRetentionSpinner.setDisabled(replicationDisabled);
			cloudMonthlyRetentionSpinner.setDisabled(replicationDisabled);
			cloudYearlyRetentionSpinner.setDisabled(replicationDisabled);
			break;
		case MONTHLY:
			cloudDateChoicesLayout.setVisible(true);
			cloudHourlyLayout.setVisible(false);
			cloudDaysOfWeekLayout.setVisible(false);
			cloudDaysOfMonthLayout.setVisible(true);
			cloudTimeOfDayLayout.setVisible(true);
			cloudMonthsOfYearLayout.setVisible(false);
			cloudHourlyRetentionSpinner.setDisabled(true);
			cloudDailyRetentionSpinner.setDisabled(true);
			cloudWeeklyRetentionSpinner.setDisabled(true);
			cloudMonthlyRetentionSpinner.setDisabled(replicationDisabled);
			cloudYearlyRetentionSpinner.setDisabled(replicationDisabled);
			break;
		case YEARLY:
			cloudDateChoicesLayout.setVisible(true);
			cloudHourlyLayout.setVisible(false);
			cloudDaysOfWeekLayout.setVisible(false);
			cloudDaysOfMonthLayout.setVisible(true);
			cloudTimeOfDayLayout.setVisible(true);
			cloudMonthsOfYearLayout.setVisible(true);
			cloudHourlyRetentionSpinner.setDisabled(true);
			cloudDailyRetentionSpinner.setDisabled(true);
			cloudWeeklyRetentionSpinner.setDisabled(true);
			cloudMonthlyRetentionSpinner.setDisabled(true);
			cloudYearlyRetentionSpinner.setDisabled(replicationDisabled);
			break;
			
		}
		
		
	}
	
	
	
	/**
	 * Returns null when nothing is selected and throws when more than one type is selected. This
	 * is the same single-selection rule flushComplexArchivingOptions enforces.
	 */
	public FrequencyType getComplexFrequencyType() {
		Set<FrequencyType> selection = complexArchivingFrequencyTypesModel.getSelection();
		if(selection.isEmpty()) return null;
		if(selection.size() > 1) {
			throw new IllegalStateException("More than one local frequency type is selected!");
		}
		return selection.iterator().next();
	}
	
	public FrequencyType getOffsiteComplexFrequencyType() {
		Set<FrequencyType> selection = cloudFrequencyTypesModel.getSelection();
		if(selection.isEmpty()) return null;
		if(selection.size() > 1) {
			throw new IllegalStateException("More than one cloud frequency type is selected!");
		}
		return selection.iterator().next();
	}
	
	/**
	 * Builds the local schedule. Every model a branch reads must hold exactly one value, or
	 * IllegalStateException is thrown. DAILY reads no model, only the time of day.
	 */
	public CrontabEntry getComplexCrontabEntry() {
		FrequencyType frequencyType = getComplexFrequencyType();
		if(FrequencyType.HOURLY.equals(frequencyType)) {
			// HOURLY takes its minute from this model alone; the time-of-day box is not read.
			Set<Integer> selection = minutesOfHourModel.getSelection();
			if(selection.size() > 1) {
				throw new IllegalStateException("More than one starting minute is selected!");
			}
			if(selection.isEmpty()) {
				throw new IllegalStateException("No starting minute is selected!");
			}
			return CrontabEntryBuilder.getHourlyEntry(selection.iterator().next());
		} else {
			// Only the hour and minute of the timebox value are used, read in the default time
			// zone of Calendar.getInstance. For example, 14:30 gives a starting minute of 30 and a
			// starting hour of 14.
			Calendar timeOfDay = Calendar.getInstance();
			timeOfDay.setTime(timeOfDayTimebox.getValue());
			Integer startingMinute = timeOfDay.get(Calendar.MINUTE);
			
			if(FrequencyType.DAILY.equals(frequencyType)) {
				// The builder takes the hours as a set; here it always holds exactly one hour.
				Set<Integer> hoursOfDay = new HashSet<Integer>();
				hoursOfDay.add(timeOfDay.get(Calendar.HOUR_OF_DAY));
				return CrontabEntryBuilder.getDailyEntry(startingMinute, hoursOfDay);
			} else {
				Integer startingHour = timeOfDay.get(Calendar.HOUR_OF_DAY);
				if(FrequencyType.WEEKLY.equals(frequencyType)) {
					Set<Integer> selection = daysOfWeekModel.getSelection();
					if(selection.size() > 1) {
						throw new IllegalStateException("More than one day of the week is selected!");
					}
					if(selection.isEmpty()) {
						throw new IllegalStateException("No day of the week is selected!");
					}
					// The set passed on is known to hold exactly one day of the week.
					return CrontabEntryBuilder.getWeeklyEntry(startingMinute, startingHour, selection);
				} else {
					// MONTHLY and YEARLY both need exactly one day of the month, so it is checked
					// before the two are told apart.
					Set<Integer> domSelection = daysOfMonthModel.getSelection();
					if(domSelection.size() > 1) {
						throw new IllegalStateException("More than one day of the month is selected!");
					}
					if(domSelection.isEmpty()) {
						throw new IllegalStateException("No day of the month is selected!");
					}
					if(FrequencyType.MONTHLY.equals(frequencyType)) {
						return CrontabEntryBuilder.getMonthlyEntry(startingMinute, startingHour, domSelection);
					} else if(FrequencyType.YEARLY.equals(frequencyType)) {
						Set<Integer> moySelection = monthsOfYearModel.getSelection();
						if(moySelection.size() > 1) {
							throw new IllegalStateException("More than one month of the year is selected!");
						}
						if(moySelection.isEmpty()) {
							throw new IllegalStateException("No month of the year is selected!");
						}
						// YEARLY passes the day of month as a single value but the month as a
						// one-element set.
						return CrontabEntryBuilder.getYearlyEntry(startingMinute, startingHour, domSelection.iterator().next(), moySelection);
					}
				}
			}
		}
		// Reached when the frequency type matched none of the branches above.
		return null;
	}
	
	
	/**
	 * Mirror of getComplexCrontabEntry that reads only the cloud models and the cloud timebox,
	 * with the same exactly-one rules and exceptions.
	 */
	public CrontabEntry getCloudComplexCrontabEntry() {
		FrequencyType frequencyType = getOffsiteComplexFrequencyType();
		
		if(FrequencyType.HOURLY.equals(frequencyType)) {
			Set<Integer> selection = cloudMinutesOfHourModel.getSelection();
			if(selection.size() > 1) {
				throw new IllegalStateException("More than one starting minute is selected!");
			}
			if(selection.isEmpty()) {
				throw new IllegalStateException("No starting minute is selected!");
			}
			return CrontabEntryBuilder.getHourlyEntry(selection.iterator().next());
		} else {
			Calendar timeOfDay = Calendar.getInstance();
			timeOfDay.setTime(cloudTimeOfDayTimebox.getValue());
			Integer startingMinute = timeOfDay.get(Calendar.MINUTE);
			
			if(FrequencyType.DAILY.equals(frequencyType)) {
				Set<Integer> hoursOfDay = new HashSet<Integer>();
				hoursOfDay.add(timeOfDay.get(Calendar.HOUR_OF_DAY));
				return CrontabEntryBuilder.getDailyEntry(startingMinute, hoursOfDay);
			} else {
				Integer startingHour = timeOfDay.get(Calendar.HOUR_OF_DAY);
				if(FrequencyType.WEEKLY.equals(frequencyType)) {
					Set<Integer> selection = cloudDaysOfWeekModel.getSelection();
					if(selection.size() > 1) {
						throw new IllegalStateException("More than one day of the week is selected!");
					}
					if(selection.isEmpty()) {
						throw new IllegalStateException("No day of the week is selected!");
					}
					return CrontabEntryBuilder.getWeeklyEntry(startingMinute, startingHour, selection);
				} else {
					Set<Integer> domSelection = cloudDaysOfMonthModel.getSelection();
					if(domSelection.size() > 1) {
						throw new IllegalStateException("More than one day of the month is selected!");
					}
					if(domSelection.isEmpty()) {
						throw new IllegalStateException("No day of the month is selected!");
					}
					if(FrequencyType.MONTHLY.equals(frequencyType)) {
						return CrontabEntryBuilder.getMonthlyEntry(startingMinute, startingHour, domSelection);
					} else if(FrequencyType.YEARLY.equals(frequencyType)) {
						Set<Integer> moySelection = cloudMonthsOfYearModel.getSelection();
						if(moySelection.size() > 1) {
							throw new IllegalStateException("More than one month of the year is selected!");
						}
						if(moySelection.isEmpty()) {
							throw new IllegalStateException("No month of the year is selected!");
						}
						return CrontabEntryBuilder.getYearlyEntry(startingMinute, startingHour, domSelection.iterator().next(), moySelection);
					}
				}
			}
		}
		return null;
	}
	
	
	/**
	 * All five limits are copied, including those whose spinners flushComplexArchivingOptions
	 * disabled for the chosen frequency.
	 */
	public ArchiveTask.ComplexArchivingSpec getLocalArchivingSpec() {
		ArchiveTask.ComplexArchivingSpec spec = new ArchiveTask.ComplexArchivingSpec();
		spec.setHourlyRetentionLimit(getHourlyRetentionLimit());
		spec.setDailyRetentionLimit(getDailyRetentionLimit());
		spec.setWeeklyRetentionLimit(getWeeklyRetentionLimit());
		spec.setMonthlyRetentionLimit(getMonthlyRetentionLimit());
		spec.setYearlyRetentionLimit(getYearlyRetentionLimit());
		return spec;
	}
	
	/**
	 * Cloud counterpart of getLocalArchivingSpec. It copies all five cloud limits whether or not
	 * their spinners are disabled.
	 */
	public ArchiveTask.ComplexArchivingSpec getCloudArchivingSpec() {
		ArchiveTask.ComplexArchivingSpec spec = new ArchiveTask.ComplexArchivingSpec();
		spec.setHourlyRetentionLimit(getCloudHourlyRetentionLimit());
		spec.setDailyRetentionLimit(getCloudDailyRetentionLimit());
		spec.setWeeklyRetentionLimit(getCloudWeeklyRetentionLimit());
		spec.setMonthlyRetentionLimit(getCloudMonthlyRetentionLimit());
		spec.setYearlyRetentionLimit(getCloudYearlyRetentionLimit());
		return spec;
	}
	
	
	public Integer getHourlyRetentionLimit() {
		return hourlyRetentionSpinner.getValue();
	}
	public Integer getDailyRetentionLimit() {
		return dailyRetentionSpinner.getValue();
	}
	public Integer getWeeklyRetentionLimit() {
		return weeklyRetentionSpinner.getValue();
	}
	public Integer getMonthlyRetentionLimit() {
		return monthlyRetentionSpinner.getValue();
	}

	
}
