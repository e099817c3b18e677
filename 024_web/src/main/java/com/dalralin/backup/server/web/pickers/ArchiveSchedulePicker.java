/*
 * Collects an archive schedule in a dialog: a trigger chosen in the inherited triggerSelection
 * list, a retention count and a replication flag. The trigger's value is a Trigger carrying a
 * FrequencyPayload. After composition, a data binder loads the bound values into the widgets. The
 * retention and replication properties read and write the Intbox and Checkbox directly instead of
 * keeping their own fields. Pressing OK validates the form, packs the choices into an
 * ArchiveScheduleInfo, posts it to the parent as a callbackEvent event and detaches the picker.
 */
package com.dalralin.backup.server.web.pickers;

import com.dalralin.backup.server.facade.ArchiveScheduleInfo;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.pickers.triggers.FrequencyPayload;
import com.dalralin.backup.server.web.pickers.triggers.Trigger;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.SimpleConstraint;

public class ArchiveSchedulePicker extends TriggerPicker {
	private static final long serialVersionUID = 1L;
	/**
	 * Hard ceiling on retained archive points, used by validate whenever no smaller maximum was
	 * set; a maximum of 8000, for example, is lowered to 5000.
	 */
	private static final Integer MAX_ARCHIVE_POINT_LIMIT = 5000;
	public static final String PICKER_URL = "/Pickers/archive-schedule.zul";

	protected DiskSafePointer diskSafePointer;

    protected UUID scheduleId;

    protected Intbox retentionCount;

    /**
     * Optional cap from the caller; null and -1 both mean it sets no cap of its own, which leaves
     * the 5000 ceiling.
     */
    protected Integer maxAllowedRetentionValue;

    protected Checkbox replicationCheckbox;

    protected AnnotateDataBinder binder;
	
	public void afterCompose() {
		super.afterCompose();
        // The binder is built after super.afterCompose so the child widgets it loads values into
        // already exist.
        binder = new AnnotateDataBinder(this);
        binder.loadAll();
	}

	public DiskSafePointer getDiskSafePointer() {
		return diskSafePointer;
	}
	

	public void setDiskSafePointer(DiskSafePointer diskSafePointer) {
		this.diskSafePointer = diskSafePointer;
	}

    public UUID getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(UUID id) {
        scheduleId = id;
    }

    public Integer getRetentionCount() {
        return retentionCount.getValue();
    }

    public void setRetentionCount(Integer retentionCount) {
        this.retentionCount.setValue(retentionCount);
    }

    public Integer getMaxAllowedRetentionValue() {
    	// Null is stored as -1 so validate only has to test one sentinel value.
    	if(maxAllowedRetentionValue == null){
    		this.maxAllowedRetentionValue = -1;
    	}
        return this.maxAllowedRetentionValue;
    }

    public void setMaxAllowedRetentionValue(Integer maxAllowedRetentionValue) {
    	this.maxAllowedRetentionValue = maxAllowedRetentionValue;
    }

    public Boolean getReplicateDiskSafe() {
        return replicationCheckbox.isChecked();
    }

    public void setReplicateDiskSafe(Boolean value) {
        replicationCheckbox.setChecked(value);
    }

    public void onClick$okButton(Event event){
        // Runs first so that an invalid form throws before anything is built or posted, and the
        // picker stays open.
        validate();

        Trigger trigger = (Trigger) triggerSelection.getSelectedItem().getValue();
        FrequencyPayload fpl = (FrequencyPayload) trigger.getPayload();

        // A missing scheduleId means a new schedule, so the id of a freshly made TaskSchedule is
        // used; the payload's frequency type is mapped to its archive type through TaskFacade.
        ArchiveScheduleInfo asi = new ArchiveScheduleInfo(
                (scheduleId!=null) ? scheduleId : new TaskSchedule().getId(),
        		TaskFacade.make().convertFrequencyTypeToArchiveType(fpl.getFrequencyType()),
                fpl.getCrontabEntry(),
                retentionCount.getValue(),
                replicationCheckbox.isChecked()
        );

        // The result travels to the parent as event data; detach then removes the picker, so its
        // widgets should not be used afterwards.
        Events.postEvent(new Event(callbackEvent, getParent(), asi));
        detach();
    }
    
    @Override
    public void validate() throws WrongValuesException {
		// Superclass checks come first; if they fail, their exception leaves before the retention
		// checks run.
		super.validate();
        List<WrongValueException> exs = new ArrayList<WrongValueException>();
        try{
        	Integer retValue = retentionCount.getValue();
        	if(retValue == null){
        		// An empty box is handed to a NO_EMPTY constraint, which reports it as a wrong
        		// value on the Intbox.
        		new SimpleConstraint(SimpleConstraint.NO_EMPTY).validate(retentionCount, null);
        	}
        	Integer maxValue = getMaxAllowedRetentionValue();
        	// Works out the effective limit: a maximum of 200 stays 200, while -1 or 6000 become
        	// 5000; a retention of 300 against 200 then fails with a message naming 200.
        	if(maxValue == -1 || maxValue > MAX_ARCHIVE_POINT_LIMIT){
        		maxValue = MAX_ARCHIVE_POINT_LIMIT;
        	}
        	
        	if(retValue >  maxValue){
        		throw new WrongValueException(retentionCount,ELFunctions.getMessageWithParams("Messages.UI.archive-point-limit-can-not-be-greater-than", maxValue));
        	}
        }catch(WrongValueException ex){
        	// Errors are gathered and rethrown as one WrongValuesException so each offending
        	// widget can be marked.
        	exs.add(ex);
        }
        if(!exs.isEmpty()){
        	throw new WrongValuesException((WrongValueException[]) exs.toArray(new WrongValueException[exs.size()]));
        }
    }


}
