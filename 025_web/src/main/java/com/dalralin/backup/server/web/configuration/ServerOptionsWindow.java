/*
 * Shows and edits the server settings: disk quota sliders, task history limit, maximum running
 * task counts, SMTP settings and, through the inherited frequency controls, the task history
 * clean-up schedule. afterCompose loads stored values from ServerFacade into the controls, and
 * onInitRenderLater$selectedFrequencyType loads the schedule separately. The two slider scroll
 * handlers keep the soft quota at or below the hard quota. The save button, or Enter in any text
 * or number field, validates every field and then posts an onServerOptionsSave event carrying a
 * new ServerProperties; this class does not persist anything itself.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.web.component.FrequencyAbstractWindow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.Label;
import org.zkoss.zul.Slider;
import org.zkoss.zul.Textbox;

public class ServerOptionsWindow extends FrequencyAbstractWindow{
	static final long serialVersionUID = 1L;
	
	protected Intbox softQuota;
	protected Intbox hardQuota;
	
	protected Intbox taskHistoryLimit;
	/**
	 * The sliders, not the softQuota/hardQuota Intboxes, hold the quota values, shown as 100 minus
	 * the stored value, with the matching label echoing the position as a percentage.
	 */
	protected Slider softQuotaSlider;
	protected Label softQuotaLabel;
	protected Slider hardQuotaSlider;
	protected Label hardQuotaLabel;
	
	
	protected Intbox maxPolicyTasks;
	protected Intbox maxRestoreTasks;
	protected Intbox maxGenericTasks;
	protected Textbox smtpHost;
	protected Textbox smtpDefaultReturnAddress;

	/**
	 * Fields must be wired before any setter runs, since every setter writes to a wired component;
	 * addForwards links the onX$id handlers below to their components.
	 */
	public void afterCompose(){
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		
		try {
			ServerProperties prop = ServerFacade.getServerProperties();
			
			// Stored values are flipped for display, so a stored hard quota of 10 puts the hard
			// slider at 90.
			setHardQuota(converDiskSpaceLimitToANDFromUI(prop.getHardQuota()));
			setSoftQuota(converDiskSpaceLimitToANDFromUI(prop.getSoftQuota()));
			
			setTaskHistoryLimit(prop.getTaskHistoryLimit());
			setMaxGenericTasks(prop.getMaxRunningGenericTasks());
			setMaxPolicyTasks(prop.getMaxRunningPolicyTasks());
			setMaxRestoreTasks(prop.getMaxRunningRestoreTasks());
			
			
			// Empty or null SMTP values leave the textboxes as composed instead of writing a
			// blank.
			if(prop.getSmtpHost() != null && !prop.getSmtpHost().equals("")){
				setSmtpHost(prop.getSmtpHost());
			}
			
			if(prop.getSmtpDefaultReturnAddress() != null && !prop.getSmtpDefaultReturnAddress().equals("")){
				setSmtpDefaultReturnAddress(prop.getSmtpDefaultReturnAddress());
			}
	
		} catch (IOException ex) {
			// A read failure ends loading at once, so controls after the failing call keep their
			// composed values.
			showErrorBox(ex, "Messages.UI.could-not-load-server-properties-file");
		} 
		
	}
	
	/**
	 * The clean-up schedule comes from TaskFacade rather than ServerProperties and fills the
	 * inherited frequency controls.
	 */
	public void onInitRenderLater$selectedFrequencyType(Event e){
		try {
			TaskSchedule sched = TaskFacade.getTaskHistoryCleanUpSchedule();
			
			setFrequency(sched.getFrequencyType(), sched.getCrontabEntry());
		} catch (TaskException ex) {
			showErrorBox(ex, "Messages.UI.failed-to-get-task-history-cleanup-schedule");
		} 
		
	}
	
	public String getSmtpHost() {
		return smtpHost.getValue();
	}

	public void setSmtpHost(String inSmtpHost) {
		smtpHost.setValue(inSmtpHost);
	}

	public String getSmtpDefaultReturnAddress() {
		return smtpDefaultReturnAddress.getValue();
	}

	public void setSmtpDefaultReturnAddress(String inValue) {
		smtpDefaultReturnAddress.setValue(inValue);
	}
	
	/**
	 * Reads the slider position, so the result is in display form and must go through
	 * converDiskSpaceLimitToANDFromUI before storing.
	 */
	public Integer getSoftQuota() {
		return softQuotaSlider.getCurpos();
	}

	public void setSoftQuota(Integer softQuota) {
		softQuotaSlider.setCurpos(softQuota);
		softQuotaLabel.setValue(softQuota.toString() + "%");
	}

	public Integer getHardQuota() {
		return hardQuotaSlider.getCurpos();

	}

	public void setHardQuota(Integer hardQuota) {
		hardQuotaSlider.setCurpos(hardQuota);
		hardQuotaLabel.setValue(hardQuota.toString() + "%");
		
	}
	
	public Integer getTaskHistoryLimit() {
		return taskHistoryLimit.getValue();
	}

	public void setTaskHistoryLimit(Integer taskHistoryLimit) {
		this.taskHistoryLimit.setValue(taskHistoryLimit);
	}

	public Integer getMaxPolicyTasks() {
		return maxPolicyTasks.getValue();
	}

	public void setMaxPolicyTasks(Integer maxPolicyTasks) {
		this.maxPolicyTasks.setValue(maxPolicyTasks);
	}

	public Integer getMaxRestoreTasks() {
		return maxRestoreTasks.getValue();
	}

	public void setMaxRestoreTasks(Integer maxRestoreTasks) {
		this.maxRestoreTasks.setValue(maxRestoreTasks);
	}

	public Integer getMaxGenericTasks() {
		return maxGenericTasks.getValue();
	}

	public void setMaxGenericTasks(Integer maxGenericTasks) {
		this.maxGenericTasks.setValue(maxGenericTasks);
	}
	/**
	 * Keeps soft slider at or below hard slider by pushing the hard slider up when the soft one
	 * passes it.
	 */
	public void onScroll$softQuotaSlider(Event evt){
		int currPos = softQuotaSlider.getCurpos();
		softQuotaLabel.setValue(Integer.toString(currPos) + "%");
		
		if(currPos > hardQuotaSlider.getCurpos() ){
			// Soft moved to 95 while hard is at 90 gives hard 96; soft at 100 gives hard 100, the
			// cap.
			int newPos = (currPos < 100 ? currPos + 1 : 100);
			hardQuotaSlider.setCurpos( newPos );
			hardQuotaLabel.setValue(Integer.toString(newPos) + "%" );
		}
	}
	public void onScroll$hardQuotaSlider(Event evt){
		int currPos = hardQuotaSlider.getCurpos();
		hardQuotaLabel.setValue(Integer.toString(currPos) + "%");
		
		if(currPos < softQuotaSlider.getCurpos() ){
			// Hard moved to 40 while soft is at 50 gives soft 39; hard at 0 gives soft 0, the
			// floor.
			int newPos = (currPos > 0 ? currPos - 1 : 0);
			softQuotaSlider.setCurpos( newPos );
			softQuotaLabel.setValue(Integer.toString(newPos) + "%" );
		}	
	}
	public void onClick$saveButton(Event evt){
		saveOptions();
	}
	public void onOK$taskHistoryLimit(Event evt){
		saveOptions();
	}
	public void onOK$maxPolicyTasks(Event evt){
		saveOptions();
	}
	public void onOK$maxRestoreTasks(Event evt){
		saveOptions();
	}
	public void onOK$maxGenericTasks(Event evt){
		saveOptions();
	}
	public void onOK$smtpHost(Event evt){
		saveOptions();
	}
	public void onOK$smtpDefaultReturnAddress(Event evt){
		saveOptions();
	}
	
	/**
	 * Applying 100 minus the value is its own inverse, so the same method converts both ways: 10
	 * becomes 90 and 90 becomes 10.
	 */
	protected int converDiskSpaceLimitToANDFromUI(int limit){
		return 100 - limit;
	}
	
	protected void saveOptions(){
		// validate throws on any bad field, so no event is posted for invalid input.
		validate();
		ServerProperties prop = new ServerProperties();
		prop.setHardQuota(converDiskSpaceLimitToANDFromUI(getHardQuota()));
		prop.setSoftQuota(converDiskSpaceLimitToANDFromUI(getSoftQuota()));
		prop.setTaskHistoryLimit(getTaskHistoryLimit());
		prop.setMaxRunningGenericTasks(getMaxGenericTasks());
		prop.setMaxRunningPolicyTasks(getMaxPolicyTasks());
		prop.setMaxRunningRestoreTasks(getMaxRestoreTasks());
		prop.setSmtpHost(getSmtpHost());
		prop.setSmtpDefaultReturnAddress(getSmtpDefaultReturnAddress());
		// The properties travel as the event data; listeners of onServerOptionsSave decide what is
		// stored.
		Events.postEvent(new Event("onServerOptionsSave", null, prop));
	}
	
	@Override
	public void validate(){
		// A WrongValuesException from the frequency checks propagates before the checks below run.
		super.validate();
		
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		// getValue runs the component's constraint and throws WrongValueException when it fails;
		// the value is discarded.
		try{
			smtpHost.getValue();
		}catch(WrongValueException ex){
			exs.add(ex);
		}
		try{
			smtpDefaultReturnAddress.getValue();
		}catch(WrongValueException ex){
			exs.add(ex);
		}
		try{
			taskHistoryLimit.getValue();
		}catch(WrongValueException ex){
			exs.add(ex);
		}
		try{
			maxGenericTasks.getValue();
		}catch(WrongValueException ex){
			exs.add(ex);
		}
		try{
			maxRestoreTasks.getValue();
		}catch(WrongValueException ex){
			exs.add(ex);
		}
		try{
			maxPolicyTasks.getValue();
		}catch(WrongValueException ex){
			exs.add(ex);
		}
		
		
		// Collecting every failure first lets ZK mark all bad fields at once instead of only the
		// first.
		if(!exs.isEmpty()){
			throw new WrongValuesException( exs.toArray(new WrongValueException[0]));
		}
	}
}
