/*
 * Loads a saved email report into the inherited report-creation form so it can be edited, then
 * sends the edited report back with its original task instance and schedule IDs. setReportInfo
 * gets the report's reporting task instance, fills each control through the protected setters, and
 * then refreshes data binding. submit validates the form, shows a busy message and echoes an
 * onEditReport event that carries the report rebuilt from the form. getReportInfo reads its IDs
 * from the report stored by setReportInfo, so that call has to come first.
 */
package com.dalralin.control.web.reporting;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.FrequencyType;
import com.dalralin.control.dao.hibernate.entity.CrontabEntry;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.ReportingTaskInstance;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.EmailReportInfo;
import com.dalralin.control.facade.ReportingFacade;
import com.dalralin.control.task.TaskException;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Row;

public class EditReportWindow extends CreateReportWindow {

	static final long serialVersionUID = 1L;
	/**
	 * The report being edited. It is set by setReportInfo and supplies the task instance and
	 * schedule IDs when the report is saved.
	 */
	protected EmailReportInfo reportInfo;

	/**
	 * Unwraps the list-row wrapper and delegates to the overload below.
	 */
	public void setReportInfo(Controller.SelectableEmailReportInfo reportInfo) throws TaskException{
		setReportInfo(reportInfo.getReportInfo());
	}
	public void setReportInfo(EmailReportInfo reportInfo) throws TaskException{
		
		ReportingTaskInstance rti = new ReportingTaskInstance();
		// View and recipient users and groups come from the task instance. All other settings come
		// from the report info itself.
		rti = ReportingFacade.getReportingTaskInstanceByEmailReportInfo(reportInfo);
		
		this.reportInfo = reportInfo;
		this.setReportOwner(this.reportInfo.getReportOwner());
		this.setEnabled(this.reportInfo.getEnabled());
		this.setName(this.reportInfo.getName());
		this.setSubject(this.reportInfo.getSubject());
		this.setFrequency(this.reportInfo.getFrequencyType(), this.reportInfo.getCrontabEntry());
		this.setReceipients(rti.getViewUsers(), rti.getViewGroups(),
		    rti.getRecipientUsers(), rti.getReceipentGroups(),
		    this.reportInfo.getEmailAddresses());
		this.setFromAddress(this.reportInfo.getFromAddress());
		this.setSendIndividualEmails(this.reportInfo.getSendIndividualEmails());
		this.setSendOnlyWhenNotOk(this.reportInfo.getSendOnlyWhenNotOk());
		
		// Refreshes every data-bound component from its bean after the controls have been filled
		// directly.
		binder.loadAll();
	}

	
	
	public UUID getTaskInstanceID() {
		// Null until setReportInfo has run.
		return this.reportInfo != null ? this.reportInfo.getTaskInstanceID() : null;
	}

	@Override
	protected void submit() {

		validate();

		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.saving-report", getName()));
		// echoEvent handles the event in a later request, so the busy message reaches the client
		// before the save work starts.
		Events.echoEvent("onEditReport", this, this.getReportInfo());
	}

	@Override
     protected EmailReportInfo getReportInfo() {
		// The parent builds the report from the form fields. The stored IDs are then copied so the
		// result refers to the same task instance and schedule.
		EmailReportInfo reportInfo =  super.getReportInfo();
		reportInfo.setTaskInstanceID(this.reportInfo.getTaskInstanceID());
		reportInfo.setTaskScheduleID(this.reportInfo.getTaskScheduleID());
		return reportInfo;

	}

	protected void setEnabled(Boolean enabled) {
		this.enabledCheckbox.setChecked(enabled);
	}

	protected void setName(String name) {
		this.nameTextbox.setValue(name);
	}

	protected void setSubject(String subject) {
		this.reportSubjectTextbox.setValue(subject);
	}

	protected void setFrequency(FrequencyType frequencyType,
		CrontabEntry crontabEntry) {

		// The type is set before the per-type controls are filled from the crontab entry.
		this.setFrequencyType(frequencyType);

		// The entry's getters parse its expression when first read.
		switch (frequencyType) {
		case DAILY:
			// Daily: one checkbox per stored hour, plus the first stored minute as the start
			// minute.
			setCheckboxesInRow(this.hoursOfDayRow, crontabEntry.getHours());
			setStartingMinute(crontabEntry.getMinutes().first());
			break;
		case HOURLY:
			setStartingMinute(crontabEntry.getMinutes().first());
			break;
		case MINUTELY:

			// minutes are stored as "*/N"; N is the interval
			String valueSplit[] = crontabEntry.getMinutesString().split("/");
			setMinutelyValue(Integer.parseInt(valueSplit[1]));
			break;
		case MONTHLY:
			setStartingHour(crontabEntry.getHours().first());
			setStartingMinute(crontabEntry.getMinutes().first());
			setCheckboxesInRow(this.daysOfMonthRow, crontabEntry.getDaysOfMonth());
			break;
		case WEEKLY:
			setStartingHour(crontabEntry.getHours().first());
			setStartingMinute(crontabEntry.getMinutes().first());
			setCheckboxesInRow(this.daysOfWeekRow, crontabEntry.getDaysOfWeek());
			break;
		case YEARLY:
			setStartingHour(crontabEntry.getHours().first());
			setStartingMinute(crontabEntry.getMinutes().first());
			setDayOfMonth(crontabEntry.getDaysOfMonth().first());
			setCheckboxesInRow(this.monthsOfYearRow, crontabEntry.getMonths());
		default:
			break;

		}

		// The frequency handlers are bound only once the controls hold the stored schedule.
		bindFrequencyHandlers();
		frequencyLoaded = true;

	}

	protected void setCheckboxesInRow(Row row, Collection<?> checkboxValues) {
		// Each box's value is parsed to an Integer so it matches the collection's elements. For
		// example, hours {2, 14} check the boxes valued "2" and "14". Boxes whose values are not
		// in the collection keep their current state.
		List<Checkbox> boxes = WebUtil.getChildrenByClass(row, Checkbox.class);
		int checked = 0;
		for (Checkbox box : boxes) {
			String value = box.getValue();

			// A box value that is not numeric makes parseInt throw NumberFormatException.
			Integer intValue = Integer.parseInt(value);
			if (checkboxValues.contains(intValue) == false)
				continue;

			box.setChecked(true);
			checked++;
			// Stops early once as many boxes are checked as there are values.
			if (checked == checkboxValues.size())
				break;
		}
	}

	@SuppressWarnings("unchecked")
	protected void setReceipients(Collection<User> viewUsers,
		Collection<Group> viewGroups, Collection<User> receipientUsers,
		Collection<Group> receipientGroups, Collection<String> emailAddresses) {

		// Cleared first so that loading again rebuilds the list rather than appending to it.
		this.receipientsListModel.clear();

		// View users and groups go in first, with only view permission set.
		for (User user : viewUsers) {
			ReportReceipient tmpReceipient = new ReportReceipient(user);
			tmpReceipient.setCanView(true);
			this.receipientsListModel.add(tmpReceipient);
		}

		for (Group group : viewGroups) {
			ReportReceipient tmpReceipient = new ReportReceipient(group);
			tmpReceipient.setCanView(true);
			this.receipientsListModel.add(tmpReceipient);
		}

		// A recipient equal to an existing entry has receive permission added to that entry.
		// Otherwise it is added as a receive-only row. For example, a user in both the view and
		// recipient sets ends up as one row with both flags.
		for (User user : receipientUsers) {
			ReportReceipient tmpReceipient = new ReportReceipient(user);
			if (this.receipientsListModel.contains(tmpReceipient)) {
				ReportReceipient existsReceipient = this.receipientsListModel
					.get(this.receipientsListModel.indexOf(tmpReceipient));
				existsReceipient.setCanReceiveReport(true);
			} else {
				tmpReceipient.setCanReceiveReport(true);
				this.receipientsListModel.add(tmpReceipient);
			}
		}

		for (Group group : receipientGroups) {
			ReportReceipient tmpReceipient = new ReportReceipient(group);
			if (this.receipientsListModel.contains(tmpReceipient)) {
				ReportReceipient existsReceipient = this.receipientsListModel
					.get(this.receipientsListModel.indexOf(tmpReceipient));
				existsReceipient.setCanReceiveReport(true);
			} else {
				tmpReceipient.setCanReceiveReport(true);
				this.receipientsListModel.add(tmpReceipient);
			}
		}

		// Plain addresses are added as receive-only rows, with no check for an existing entry.
		for (String emailAddress : emailAddresses) {
			ReportReceipient tmpReportReceipient = new ReportReceipient(
				emailAddress);
			tmpReportReceipient.setCanReceiveReport(true);
			this.receipientsListModel.add(tmpReportReceipient);

		}

		// Sorts ascending with RECEIPIENT_COMPARATOR once all entries and their flags are in
		// place.
		this.receipientsListModel.sort(RECEIPIENT_COMPARATOR, true);

	}

	protected void setSendOnlyWhenNotOk(Boolean sendOnlyWhenNotOk) {
		this.sendOnlyWhenNotOkCheckbox.setChecked(sendOnlyWhenNotOk);
	}

	protected void setSendIndividualEmails(Boolean sendIndividualEmails) {
		this.sendIndividualEmailsCheckbox.setChecked(sendIndividualEmails);
	}

	protected void setFromAddress(String fromAddress) {
		// A non-null address ticks the "specify from address" box. With null, the textbox is
		// emptied through setRawValue, which skips the textbox's constraint check.
		if (fromAddress != null) {
			this.fromAddressTextbox.setValue(fromAddress);
			this.specifyFromAddressCheckbox.setChecked(true);
		} else {
			this.fromAddressTextbox.setRawValue("");
			this.specifyFromAddressCheckbox.setChecked(false);
		}
	}

	protected void setExtendedOptions(Map<String, String> extendedOptions) {
	}


}
