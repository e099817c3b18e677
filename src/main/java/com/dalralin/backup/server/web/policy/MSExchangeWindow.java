/*
 * Edits a policy's Exchange options: back up all instances, truncate logs, how often to verify,
 * and a verify count used only in the after-every-X-backups mode. The checkbox and combobox
 * handlers share selectedExchangeVerifyFrequency and recompute whether the count box is enabled.
 * It is enabled only when back-up-all is checked and that mode is chosen. Fields hold the bound
 * values with defaults (off, off, 5, never verify), and validate checks the count. Checking
 * back-up-all can also open a VSS writer tip when the caller has set that state.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.task.ExchangeVerifyFrequency;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.component.ToolTipWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Row;

public class MSExchangeWindow extends GenericAbstractWindow implements AfterCompose {

	private static final long serialVersionUID = 1L;

	protected Checkbox backupAllExchangeCheckbox;
	protected Combobox verifyExchangeCombobox;
	protected Checkbox truncateExchangeLogCheckbox;
	protected Intbox verifyExchangeFrequencyIntbox;
	protected Row verifyExchangeFrequencyRow;
	
	protected DiskSafePointer diskSafe;
	protected Boolean backupAllExchangeInstance = false;
	protected Boolean truncateExchangeLog = false;
	protected Integer verifyExchangeFrequency = 5;

	/**
	 * Only gates the VSS writer tip shown on checking back-up-all.
	 */
	protected Boolean skippVSSWritersState = false;
	
	protected AnnotateDataBinder binder;
	protected ListModelList<ExchangeVerifyFrequency> verifyExchangeFrequencyListModel = null;
	protected ExchangeVerifyFrequency selectedExchangeVerifyFrequency = ExchangeVerifyFrequency.NEVER_VERIFY;
	
	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		
		// Reuses a binder found under the name binder on this window, so the window can share an
		// existing binder; otherwise it makes its own.
		binder = (AnnotateDataBinder) getAttributeOrFellow("binder", false);
		if (binder == null) {
			binder = new AnnotateDataBinder(this);
		}
		// The count box starts disabled because the initial mode is never verify.
		verifyExchangeFrequencyIntbox.setDisabled(true);
		binder.loadAll();
	}
	
	public void setSkippVSSWritersState(Boolean skippVSSWritersState) {
		this.skippVSSWritersState = skippVSSWritersState;
	}
	
	public void onInitRenderLater$verifyExchangeCombobox(@SuppressWarnings("unused") Event e) {
		// Reapplies the stored mode once the combobox items exist, since selecting before render
		// finds no items.
		setSelectedExchangeVerifyFrequency(selectedExchangeVerifyFrequency);
	}
	
	protected void setSelectedExchangeVerifyFrequency(ExchangeVerifyFrequency exchangeVerifyFrequency) {
		// Null keeps the stored mode but still selects the first item; a mode absent from the
		// model gets index -1 from indexOf.
		if (exchangeVerifyFrequency != null) {
			selectedExchangeVerifyFrequency = exchangeVerifyFrequency;
		}
		if (verifyExchangeCombobox.getItemCount() > 0) {
			// The model is null until getVerifyExchangeFrequencyListModel has been called, for
			// example by the binding; until then index 0 is chosen.
			if (exchangeVerifyFrequency != null && verifyExchangeFrequencyListModel != null) {
				verifyExchangeCombobox.setSelectedIndex(verifyExchangeFrequencyListModel.indexOf(exchangeVerifyFrequency));
			} else {
				verifyExchangeCombobox.setSelectedIndex(0);
			}
		}
		setVerifyExchangeFrequencyIntboxState();
	}

	public void onChange$verifyExchangeCombobox(Event event) {
		Component target;
		// A forwarded change is unwrapped to reach the combobox that fired it.
		if (event instanceof ForwardEvent) {
			target = ((ForwardEvent) event).getOrigin().getTarget();
		} else { 
			target = event.getTarget();
		}
		Combobox combobox = (Combobox) target;
		selectedExchangeVerifyFrequency = (ExchangeVerifyFrequency) combobox.getSelectedItem().getValue();
		setVerifyExchangeFrequencyIntboxState();
	}
	
	protected void setVerifyExchangeFrequencyIntboxState() {
		// Example: with back-up-all checked and after-every-X chosen, the box is enabled;
		// unchecking back-up-all disables it again, even with that mode still chosen.
		if (backupAllExchangeCheckbox.isChecked() && ExchangeVerifyFrequency.AFTER_EVERY_X_SUCCESSFUL_BACKUP.equals(selectedExchangeVerifyFrequency)) {
			verifyExchangeFrequencyIntbox.setDisabled(false);
		} else  {
			verifyExchangeFrequencyIntbox.setDisabled(true);
		}
		binder.loadComponent(verifyExchangeFrequencyIntbox);
	}
	
	public DiskSafePointer getDiskSafe() {
		return diskSafe;
	}

	public void setDiskSafe(DiskSafePointer diskSafe) {
		this.diskSafe = diskSafe;
		binder.loadAll();
	}
	
	public Boolean getBackupAllExchangeInstance() {
		return backupAllExchangeInstance;
	}

	public void setBackupAllExchangeInstance(Boolean backupAllExchange) {
		this.backupAllExchangeInstance = backupAllExchange;
	}

	public Boolean getTruncateExchangeLog() {
		return truncateExchangeLog;
	}

	public void setTruncateExchangeLog(Boolean truncateExchangeLog) {
		this.truncateExchangeLog = truncateExchangeLog;
	}
	
	public ListModel<ExchangeVerifyFrequency> getVerifyExchangeFrequencyListModel() {
		if (verifyExchangeFrequencyListModel == null) {
			verifyExchangeFrequencyListModel = new BindingListModelList<ExchangeVerifyFrequency>(ExchangeVerifyFrequency.getExchangeVerifyTypes(), false);
		}
		return verifyExchangeFrequencyListModel;
	}
	
	public ExchangeVerifyFrequency getSelectedExchangeVerifyfrequency() {
		return selectedExchangeVerifyFrequency;
	}

	public Integer getVerifyExchangeFrequency() {
		// Reports 0 unless the mode is after-every-X. The default 5 with never verify gives 0, and
		// a null count also gives 0.
		return ExchangeVerifyFrequency.AFTER_EVERY_X_SUCCESSFUL_BACKUP.equals(this.getSelectedExchangeVerifyfrequency()) && verifyExchangeFrequency != null ? verifyExchangeFrequency : 0;
	}

	public void setVerifyExchangeFrequency(Integer verifyExchangeFrequency) {
		this.verifyExchangeFrequency = verifyExchangeFrequency;
	}

	public void validate() {
		// Reads the intbox directly rather than the field, and applies whether or not the box is
		// enabled; a null, zero or negative value fails.
		if (selectedExchangeVerifyFrequency.equals(ExchangeVerifyFrequency.AFTER_EVERY_X_SUCCESSFUL_BACKUP)
				&& (verifyExchangeFrequencyIntbox.getValue() == null || verifyExchangeFrequencyIntbox.getValue() <= 0)) {
			throw new WrongValueException(verifyExchangeFrequencyIntbox, ELFunctions.getMessageWithParams("Messages.API.you-must-provide-a-frequency-value-for-the-selected-frequency-type"));
		}
	}
	
	public void onCheck$backupAllExchangeCheckbox(Event event) {
		// Unwraps a forwarded event so the CheckEvent test sees the original.
		if (event instanceof ForwardEvent) {
			event = ((ForwardEvent) event).getOrigin();
		}
		if (event instanceof CheckEvent) {
			setVerifyExchangeFrequencyIntboxState();
			// The tip appears only when the box becomes checked and setSkippVSSWritersState has
			// set true.
			if (((CheckEvent)event).isChecked() && skippVSSWritersState) {
				onShowToolTip();
			}
		} else {
			throw new IllegalArgumentException("onCheck event handler called with an event other than CheckEvent");
		}
	}
	
	public void onShowToolTip() {
		Boolean displayTip = (Boolean) SessionUtil.getUserData("vssWriterBestPracticesTip");
		// A stored false suppresses the tip; no stored value or true shows it. The same key is
		// handed to the tip window.
		if (displayTip == null || displayTip) {
			final ToolTipWindow vssWriterBestPracticesTip = (ToolTipWindow) Executions.createComponents("/Policy/volume-shadow-copy-writer-tip.zul", null, null);
			vssWriterBestPracticesTip.setUserDataKey("vssWriterBestPracticesTip");
			vssWriterBestPracticesTip.doHighlighted();
		}
	}
	
}
