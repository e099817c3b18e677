/*
 * Editable form for a policy's Exchange backup options: back up all instances, truncate logs, and
 * how often to verify. The chosen verify mode is kept in selectedExchangeVerifyFrequency; the
 * count box is enabled only when that mode is after every X successful backups. setPolicy copies a
 * policy's values into fields and checkboxes, and onInitRenderLater$verifyExchangeCombobox pushes
 * the stored mode into the combobox once its items are rendered. validate checks the count before
 * the form is used.
 */
package com.dalralin.control.web.policy;

import com.dalralin.backup.server.om.task.ExchangeVerifyFrequency;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.component.GenericAbstractWindow;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Row;

public class MSExchangeWindow extends GenericAbstractWindow implements
AfterCompose
{
	private static final long serialVersionUID = 1L;
	protected Checkbox backupAllExchangeCheckbox;
	protected Combobox verifyExchangeCombobox;
	protected Checkbox truncateExchangeLogCheckbox;
	protected Intbox verifyExchangeFrequencyIntbox;
	protected Row verifyExchangeFrequencyRow;

	protected DiskSafe diskSafe;
	protected AnnotateDataBinder binder;
	
	protected Boolean backupAllExchangeInstance = false;
	protected Boolean truncateExchangeLog = false;
	
	/**
	 * Default count shown in the count box before any policy is loaded.
	 */
	protected Integer verifyExchangeFrequency = 5;
	protected ListModelList<ExchangeVerifyFrequency> verifyExchangeFrequencyListModel = null;
	protected ExchangeVerifyFrequency selectedExchangeVerifyFrequency = ExchangeVerifyFrequency.NEVER_VERIFY;

	@Override
	public void afterCompose()
	{
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		// A binder set as an attribute or fellow named "binder" is shared when present, so this
		// window reloads through the page's own binder; otherwise it creates one.
		binder = (AnnotateDataBinder) getAttributeOrFellow("binder", false);

		if (binder == null) {
			binder = new AnnotateDataBinder(this);
		}
		// The default mode is NEVER_VERIFY, so the count box starts disabled.
		verifyExchangeFrequencyIntbox.setDisabled(true);
		verifyExchangeFrequencyIntbox.setValue(verifyExchangeFrequency);
		binder.loadAll();
	}

	/**
	 * The combobox items exist only once rendering has finished, so the stored selection is
	 * applied here rather than in setPolicy.
	 */
	public void onInitRenderLater$verifyExchangeCombobox(Event e)
	{
		setSelectedExchangeVerifyFrequency(selectedExchangeVerifyFrequency);
	}
	
	/**
	 * A null argument keeps the stored mode but still selects the first item, and an empty
	 * combobox skips selection but still updates the count box.
	 */
	protected void setSelectedExchangeVerifyFrequency(ExchangeVerifyFrequency exchangeVerifyFrequency){
		
		if(exchangeVerifyFrequency != null){
			selectedExchangeVerifyFrequency = exchangeVerifyFrequency;
		}
		
		if (verifyExchangeCombobox.getItemCount() > 0)
		{
			// Without a list model there is no index to look up, so the first item is chosen as a
			// fallback.
			if ((exchangeVerifyFrequency == null)
					|| (verifyExchangeFrequencyListModel == null))
			{
				verifyExchangeCombobox.setSelectedIndex(0);
			}
			else
			{
				verifyExchangeCombobox.setSelectedIndex(verifyExchangeFrequencyListModel
						.indexOf(exchangeVerifyFrequency));
			}
		}
		setVerifyExchangeFrequencyIntboxState();
	}
	
	public void onChange$verifyExchangeCombobox(Event event)
	{
		Component target;
		// A forwarded event carries the original event, whose target is the real combobox.
		if ((event instanceof ForwardEvent)) {
			target = ((ForwardEvent) event).getOrigin().getTarget();
		} else {
			target = event.getTarget();
		}
		Combobox combobox = (Combobox) target;
		selectedExchangeVerifyFrequency = (ExchangeVerifyFrequency) (combobox).getSelectedItem().getValue();
		setVerifyExchangeFrequencyIntboxState();
	}

	protected void setVerifyExchangeFrequencyIntboxState()
	{
		if (selectedExchangeVerifyFrequency.equals(ExchangeVerifyFrequency.AFTER_EVERY_X_SUCCESSFUL_BACKUP))
		{
			verifyExchangeFrequencyIntbox.setDisabled(false);
		}
		else
		{
			verifyExchangeFrequencyIntbox.setDisabled(true);
		}
		// Reloads the count box from the binder so it reflects the current value after its enabled
		// state changes.
		binder.loadComponent(verifyExchangeFrequencyIntbox);
	}
	
	public DiskSafe getDiskSafe(){
		return this.diskSafe;
	}
	
	public void setDiskSafe(DiskSafe diskSafe){
		this.diskSafe = diskSafe;
		binder.loadAll();
	}

	/**
	 * Only fields and checkboxes are set here; the combobox and the enabled state of the count box
	 * catch up later through setSelectedExchangeVerifyFrequency.
	 */
	public void setPolicy(Controller.SelectablePolicy policy)
	{
		if (policy == null)
		{
			return;
		}

		setBackupAllExchangeInstance(policy.getBackUpAllExchangeInstances());
		setTruncateExchangeLog(policy.getTruncateExchangeLogs());
		setVerifyExchangeFrequency(policy.getverifyAllFrequency());
		selectedExchangeVerifyFrequency = policy.getExchangeVerifyFrequency();
		backupAllExchangeCheckbox.setChecked(getBackupAllExchangeInstance());
		truncateExchangeLogCheckbox.setChecked(getTruncateExchangeLog());
	}

	public Boolean getBackupAllExchangeInstance()
	{
		return backupAllExchangeInstance;
	}

	public void setBackupAllExchangeInstance(Boolean backupAllExchange)
	{
		this.backupAllExchangeInstance = backupAllExchange;
	}

	public Boolean getTruncateExchangeLog()
	{
		return truncateExchangeLog;
	}

	public void setTruncateExchangeLog(Boolean truncateExchangeLog)
	{
		this.truncateExchangeLog = truncateExchangeLog;
	}

	/**
	 * Created lazily on the first binder read; until then the field is null and
	 * setSelectedExchangeVerifyFrequency falls back to index 0.
	 */
	public ListModel<ExchangeVerifyFrequency> getVerifyExchangeFrequencyListModel()
	{
		if (verifyExchangeFrequencyListModel == null)
		{
			verifyExchangeFrequencyListModel = new BindingListModelList(
					ExchangeVerifyFrequency.getExchangeVerifyTypes(), false);
		}
		return verifyExchangeFrequencyListModel;
	}

	public ExchangeVerifyFrequency getSelectedExchangeVerifyfrequency()
	{
		return selectedExchangeVerifyFrequency;
	}

	public Integer getVerifyExchangeFrequency()
	{
		return verifyExchangeFrequency;
	}

	public void setVerifyExchangeFrequency(Integer verifyExchangeFrequency)
	{
		this.verifyExchangeFrequency = verifyExchangeFrequency;
	}

	/**
	 * Reads the count straight from the count box, not from verifyExchangeFrequency: in
	 * after-every-X mode an empty box or 0 throws and 1 passes, while other modes skip the check.
	 */
	public void validate()
	{
		if ((selectedExchangeVerifyFrequency.equals(ExchangeVerifyFrequency.AFTER_EVERY_X_SUCCESSFUL_BACKUP))
				&& ((verifyExchangeFrequencyIntbox.getValue() == null) || (verifyExchangeFrequencyIntbox
						.getValue().intValue() <= 0)))
		{
			throw new WrongValueException(
					this.verifyExchangeFrequencyIntbox,
					ELFunctions.getMessageWithParams("Messages.API.you-must-provide-a-frequency-value-for-the-selected-frequency-type"));
		}
	}


}
