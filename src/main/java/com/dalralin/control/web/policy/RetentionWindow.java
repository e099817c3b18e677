/*
 * Edits a policy's retention settings: a recovery point limit held in an Intbox, and a list of up
 * to LIST_COUNT archive schedules held in a bound list model. setDPPInfo loads a policy into the
 * form. The add and edit actions open an archive schedule picker through launchPicker, and the
 * picker posts its result back as onArchiveSchedulePickerSelection, which replaces a matching
 * schedule or appends a new one. Each change to the list or to the archiving flag recomputes
 * whether the add button is enabled. validate checks the values against the disk safe's limits and
 * reports every failure at once; afterCompose must run before the setters.
 */
package com.dalralin.control.web.policy;

import com.dalralin.backup.server.om.entity.ArchiveScheduleInfo;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.GenericAbstractWindow;
import com.dalralin.control.web.pickers.ArchiveSchedulePicker;
import com.dalralin.backup.server.web.pickers.triggers.DailyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.FrequencyPayload;
import com.dalralin.backup.server.web.pickers.triggers.HourlyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.MonthlyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.Trigger;
import com.dalralin.backup.server.web.pickers.triggers.WeeklyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.YearlyTrigger;
import com.dalralin.control.web.policy.Controller.SelectablePolicy;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.A;
import org.zkoss.zul.Button;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.Label;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;

@SuppressWarnings({ "rawtypes", "unchecked", "serial" })
public class RetentionWindow extends GenericAbstractWindow
implements AfterCompose {

	private static final long serialVersionUID = 1L;
	protected static final Integer LIST_COUNT = 5; //Max number of rows in the archive list.
	protected SelectablePolicy dppInfo;
	protected DiskSafe diskSafePointer;
	// Upper bound validate applies when the disk safe or volume limit is -1 or exceeds this value.
	public static final Integer MAX_RECOVERY_POINT_LIMIT = 10000;	
	protected Intbox recoveryPointLimit;
	protected Button addArchiveScheduleButton;
	protected Label archiveSchedulesLabel;
	protected ListModelList<ArchiveScheduleInfo> archiveSchedulesListModel = new BindingListModelList(new ArrayList<ArchiveScheduleInfo>(),false);
	// Starts true until setDPPInfo or setIsArchivingEnabled changes it; isArchivingEnabled()
	// unboxes it, so a null here throws.
	protected Boolean isArchivingEnabled = true;
	protected AnnotateDataBinder binder;
	protected Listbox archiveScheduleListbox;
	protected A editArchiveSchedule;

	
	@Override
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
	}
	
	public void setDPPInfo(SelectablePolicy dppInfo) {
		this.dppInfo = dppInfo;
		if (dppInfo != null) {
			// A policy limit of 0 or less leaves the Intbox at its current value instead of
			// overwriting it.
			if(dppInfo.getRecoveryPointLimit()>0){
				setRecoveryPointLimit(dppInfo.getRecoveryPointLimit());
			}
			// Must be set before setArchiveSchedules below, which uses it to decide whether the
			// add button is enabled.
			isArchivingEnabled = dppInfo.getArchiveEnabled();
			editArchiveSchedule.setDisabled(!isArchivingEnabled());
			setArchiveSchedules(dppInfo.getArchiveSchedules());
			binder.loadComponent(archiveScheduleListbox);
		}
	}
	
	public void setDiskSafePointer(DiskSafe diskSafePointer) {
		this.diskSafePointer = diskSafePointer;
	}

	public DiskSafe getDiskSafePointer() {
		return diskSafePointer;
	}

	public ListModelList<ArchiveScheduleInfo> getArchiveSchedulesModel(){
		return this.archiveSchedulesListModel;
	}

	public Integer getRecoveryPointLimit() {
		return recoveryPointLimit.getValue();
	}

	public void setRecoveryPointLimit(Integer recoveryPointLimit) {
		this.recoveryPointLimit.setValue(recoveryPointLimit);
	}
	
	
	// Returns the model's backing list, so changes made through it change what the listbox shows.
	public List<ArchiveScheduleInfo> getArchiveSchedules(){
		return this.archiveSchedulesListModel.getInnerList();
	}
	
	// The given list must not be null, because addAll would throw on it.
	public void setArchiveSchedules(List<ArchiveScheduleInfo>archiveSchedules){
		this.archiveSchedulesListModel.clear();
		this.archiveSchedulesListModel.addAll(archiveSchedules);
		// The add button is disabled while archiving is off or once the list holds exactly LIST_COUNT
		// schedules.
		this.addArchiveScheduleButton.setDisabled(!isArchivingEnabled() || this.archiveSchedulesListModel.getInnerList().size() == LIST_COUNT);
	}
	
	// Decides whether the picker may offer a trigger of type ftl. It always may when ftl is the
	// type being edited, otherwise only when no listed schedule already has the matching archive
	// type. Example: with DAILY and WEEKLY schedules listed and the DAILY one being edited, HOURLY
	// passes, DAILY passes as its own type, WEEKLY fails, and MONTHLY and YEARLY pass.
	private boolean checkType(FrequencyType ftl, FrequencyPayload fpl){
		if(fpl.getFrequencyType().equals(ftl))return true;
		for(ArchiveScheduleInfo asi : this.archiveSchedulesListModel){
			if(asi.getArchiveType().equals(ArchiveScheduleInfo.convertFrequencyTypeToArchiveType(ftl))){
				return false;
			}
		}
		return true;
	}
	
	// A null asi means a new schedule: the payload uses FrequencyType.NOW with its crontab string,
	// the id is null, the retention count is 10 and replicate is false.
	public void launchPicker(ArchiveScheduleInfo asi){
        final ArchiveSchedulePicker picker = (ArchiveSchedulePicker) Executions.createComponents(
                "/Pickers/archive-schedule.zul", this, null);
        FrequencyPayload fpl = null;
		try {
			fpl = new FrequencyPayload(
					(asi!=null)? ArchiveScheduleInfo.convertArchiveTypeToFrequencyType(asi.getArchiveType()):FrequencyType.NOW,
					(asi!=null)?asi.getCrontabEntry():new CrontabEntry(FrequencyType.getNOWCrontabString())
					);
		} catch (ParseException ex) {
			// A crontab entry that fails to parse ends the launch with this unchecked exception.
			throw new IllegalStateException("RetentionWindow failed to parse crontab entry.");
		}
        List<Trigger> triggers = new ArrayList<Trigger>();
        // Each trigger receives the payload only when its type matches the edited one, so that
        // trigger opens pre-filled and the others open empty.
        if(checkType(FrequencyType.HOURLY,fpl))
        	triggers.add(new HourlyTrigger((FrequencyType.HOURLY.equals(fpl.getFrequencyType()))?fpl:null));
        if(checkType(FrequencyType.DAILY,fpl))
        	triggers.add(new DailyTrigger((FrequencyType.DAILY.equals(fpl.getFrequencyType()))?fpl:null));
        if(checkType(FrequencyType.WEEKLY,fpl))
        	triggers.add(new WeeklyTrigger((FrequencyType.WEEKLY.equals(fpl.getFrequencyType()))?fpl:null));
        if(checkType(FrequencyType.MONTHLY,fpl))
        	triggers.add(new MonthlyTrigger((FrequencyType.MONTHLY.equals(fpl.getFrequencyType()))?fpl:null));
        if(checkType(FrequencyType.YEARLY,fpl))
        	triggers.add(new YearlyTrigger((FrequencyType.YEARLY.equals(fpl.getFrequencyType()))?fpl:null));
        picker.setDiskSafePointer(this.diskSafePointer);
        picker.setScheduleId((asi!=null)?asi.getId():null);
        picker.setRetentionCount((asi!=null)?asi.getRetentionCount():10);
        picker.setReplicateDiskSafe((asi!=null)?asi.getReplicate():false);
        picker.setCallbackEvent("onArchiveSchedulePickerSelection");
        picker.setTriggers(triggers);
        // Without a disk safe the picker's maximum retention value is not set here.
        if(diskSafePointer != null){
        	picker.setMaxAllowedRetentionValue(diskSafePointer.getArchivePointLimit());
        }
        // For a new schedule the first offered trigger is selected; if all five types are already
        // listed, triggers is empty and get(0) throws IndexOutOfBoundsException.
        if(fpl.getFrequencyType().equals(FrequencyType.NOW)){
        	picker.setSelectedTrigger(triggers.get(0));
        }else{
	        // When editing, the edited type always passes checkType, so a matching trigger is
	        // found here.
	        for(Trigger trigger : triggers){
	        	if(trigger.getType().equals(fpl.getFrequencyType())){picker.setSelectedTrigger(trigger);break;}
	        }
        }
        picker.setTriggerCaption(ELFunctions.getLabel("Labels.UI.edit-archive-schedule"),ELFunctions.getImageURL("calendar", "medium"));
        picker.setTriggerType(ELFunctions.getLabel("Labels.UI.archive-frequency"),null);
        picker.doHighlighted();
	}
	
	
	/* ZK EVENTS */
	public void onClick$addArchiveScheduleButton(Event event){
		launchPicker(null);
	}
	
	public void onClick$editArchiveSchedule(Event event){
		// The schedule bound to the row whose link was clicked.
		ArchiveScheduleInfo asi = (ArchiveScheduleInfo) WebUtil.getRowBindingData(event);
		launchPicker(asi);
	}
	
	public void onClick$deleteArchiveSchedule(Event event){
		ArchiveScheduleInfo asi = (ArchiveScheduleInfo) WebUtil.getRowBindingData(event);
		// A schedule matches by id when it has one, otherwise by archive type, since unsaved
		// schedules carry no id. The method returns right after the removal, so the loop never
		// continues over a modified list.
		for(ArchiveScheduleInfo ip : this.archiveSchedulesListModel){
			if((asi.getId()!=null && asi.getId().equals(ip.getId())) ||
				(asi.getId()==null && asi.getArchiveType().equals(ip.getArchiveType()))){
				this.archiveSchedulesListModel.remove(ip);
				addArchiveScheduleButton.setDisabled(!isArchivingEnabled() || this.archiveSchedulesListModel.size() == LIST_COUNT);
				binder.loadAll();
				return;
			}
		}		
	}
	
	public void onArchiveSchedulePickerSelection(Event event){
		if(!(event.getData() instanceof ArchiveScheduleInfo)){
			throw new IllegalArgumentException("Event data is not of type ArchiveScheduleInfo.");
		}
		ArchiveScheduleInfo asi = (ArchiveScheduleInfo)event.getData();
		for(ArchiveScheduleInfo ip : this.archiveSchedulesListModel){
			// Uses the same match rule as deletion. A match is replaced at its index, which keeps
			// its position; otherwise the schedule is appended. Example: an edited unsaved WEEKLY
			// schedule (id null) replaces the listed WEEKLY entry instead of adding a second one.
			if((asi.getId()!=null && asi.getId().equals(ip.getId())) ||
				(asi.getId()==null && asi.getArchiveType().equals(ip.getArchiveType()))){
				this.archiveSchedulesListModel.set(this.archiveSchedulesListModel.indexOf(ip), asi);
				addArchiveScheduleButton.setDisabled(!isArchivingEnabled() || this.archiveSchedulesListModel.size() == LIST_COUNT);
				binder.loadAll();
				return;
			}
		}
		this.archiveSchedulesListModel.add(asi);
		addArchiveScheduleButton.setDisabled(!isArchivingEnabled() || this.archiveSchedulesListModel.size() == LIST_COUNT);
		binder.loadAll();
	}

	public boolean isArchivingEnabled() {
		return isArchivingEnabled;
	}

	public void setIsArchivingEnabled(Boolean isArchivingEnabled) {
		this.isArchivingEnabled = isArchivingEnabled;
		addArchiveScheduleButton.setDisabled((!isArchivingEnabled() || this.archiveSchedulesListModel.size() == LIST_COUNT));
		// Reloads only the button's bindings, so its bound attributes reflect the new state.
		binder.loadComponent(addArchiveScheduleButton);
	}

	// Collects a recovery point limit error and an archive limit error separately, then throws
	// them together as one WrongValuesException, so the user sees both at once; it returns
	// normally when there is none. A disk safe must have been set first.
	public void validate() {
    	List<WrongValueException> exs = new ArrayList<WrongValueException>(); 
    	try{
			Integer recoveryPointLimitValue = recoveryPointLimit.getValue();
			Integer maxRecoveryPointLimit =  getDiskSafePointer().getRecoveryPointLimit();
			// A volume limit other than -1 takes precedence over the disk safe's own limit.
			if(getDiskSafePointer().getVolume() != null && getDiskSafePointer().getVolume().getRecoveryPointLimit() != -1){
				// The volume's limit, when a volume is present and has one, takes precedence over the
				// disk safe's own limit.
				maxRecoveryPointLimit = getDiskSafePointer().getVolume().getRecoveryPointLimit();
			}
			// -1 means no limit, so the cap applies. Examples: disk safe 500 with volume -1 gives
			// 500; a volume of 20000 gives 10000; both at -1 gives 10000.
			if(maxRecoveryPointLimit==-1 || maxRecoveryPointLimit > MAX_RECOVERY_POINT_LIMIT){
				maxRecoveryPointLimit = MAX_RECOVERY_POINT_LIMIT;
			}
			// Zero is accepted; only null or negative values are rejected here.
			if(recoveryPointLimitValue == null || recoveryPointLimitValue < 0){
				throw new WrongValueException(
						recoveryPointLimit, 
						ELFunctions.getMessageWithParams("Errors.UI.recovery-point-limit-cannot-be-empty",maxRecoveryPointLimit));
			}
			if(recoveryPointLimitValue > maxRecoveryPointLimit){
				throw new WrongValueException(
						recoveryPointLimit,
						ELFunctions.getMessageWithParams("Messages.UI.recovery-point-limit-can-not-be-greater-than",maxRecoveryPointLimit));
			}		
    	}catch(WrongValueException ex){
    		exs.add(ex);
    	}
    	try{ //Verify Archive Schedules against limits.
    		if(isArchivingEnabled()){
    			Integer maxValue = getDiskSafePointer().getArchivePointLimit();
		    	for(ArchiveScheduleInfo asi : this.archiveSchedulesListModel.getInnerList()){
		    		// An archive point limit of -1 skips the check. Example: with a limit of 30, a
		    		// schedule keeping 40 fails; only the first failing schedule is reported
		    		// because the throw leaves the loop.
		    		if(maxValue != -1 && asi.getRetentionCount() > maxValue){
		    			throw new WrongValueException(
		    					archiveSchedulesLabel,
		    					ELFunctions.getMessageWithParams("Messages.UI.archive-point-limit-can-not-be-greater-than",maxValue));
		    		}
		    	}
    		}
    	}catch(WrongValueException ex){
    		exs.add(ex);
    	}
    	if(!exs.isEmpty()){
    		throw new WrongValuesException(exs.<WrongValueException>toArray(new WrongValueException[exs.size()]));
    	}
	}
}
