/*
 * Shows a policy's Exchange settings read-only. setSelectablePolicy stores the policy, shows the
 * frequency row only for the after-every-X-backups mode, then loads all bindings, whose getters
 * read straight from the policy. afterCompose must run before it, since it wires the row and
 * creates the binder. The policy must also be set before any load, because the getters read it.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.om.task.ExchangeVerifyFrequency;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Row;

public class MSExchangeDetailWindow extends GenericAbstractWindow implements AfterCompose {

	private static final long serialVersionUID = 1L;

	protected Controller.SelectablePolicy selectablePolicy;
	
	protected AnnotateDataBinder binder;
	
	protected Row verifyExchangeFrequencyRow;
	
	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		
		binder = new AnnotateDataBinder(this);
	}

	public void setSelectablePolicy(Controller.SelectablePolicy selectablePolicy) {
		this.selectablePolicy = selectablePolicy;
		if (ExchangeVerifyFrequency.AFTER_EVERY_X_SUCCESSFUL_BACKUP.equals(selectablePolicy.getExchangeVerifyFrequency())) {
			verifyExchangeFrequencyRow.setVisible(true);
		} else {
			verifyExchangeFrequencyRow.setVisible(false);
		}
		
		binder.loadAll();
	}

	
	public Boolean getBackupAllExchangeInstance() {
		return selectablePolicy.getBackUpAllExchangeInstances();
	}
	
	public ExchangeVerifyFrequency getExchangeVerifyFrequency() {
		return selectablePolicy.getExchangeVerifyFrequency();
	}

	public Integer getVerifyExchangeFrequency() {
		// Backs the verify frequency row; the value comes from the policy's verify-all frequency.
		return selectablePolicy.getExchangeVerifyAllFrequency();
	}

	public Boolean getTruncateExchangeLog() {
		return selectablePolicy.getTruncateExchangeLogs();
	}
	
}
