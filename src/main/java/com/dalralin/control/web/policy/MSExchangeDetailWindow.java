/*
 * Read-only view of a policy's Exchange settings. setDPPInfo stores the policy, shows the
 * verify-count row only for the after-every-X-backups mode, and reloads the data binder. The
 * binder then reads the getters, which read straight through to the stored policy, so setDPPInfo
 * must come after afterCompose has wired the row and created the binder.
 */
package com.dalralin.control.web.policy;

import com.dalralin.backup.server.om.task.ExchangeVerifyFrequency;
import com.dalralin.control.web.component.GenericAbstractWindow;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Row;

public class MSExchangeDetailWindow extends GenericAbstractWindow implements
		AfterCompose

{
	private static final long serialVersionUID = 1L;
	protected Controller.SelectablePolicy dppInfo;
	protected AnnotateDataBinder binder;
	protected Row verifyExchangeFrequencyRow;

	@Override
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
	}

	/**
	 * Calling this before afterCompose fails, because the row and the binder are not yet set.
	 */
	public void setDPPInfo(Controller.SelectablePolicy dppInfo) {
		this.dppInfo = dppInfo;
		if(ExchangeVerifyFrequency.AFTER_EVERY_X_SUCCESSFUL_BACKUP.equals(dppInfo.getExchangeVerifyFrequency())){
			verifyExchangeFrequencyRow.setVisible(true);
		}else{
			verifyExchangeFrequencyRow.setVisible(false);
		}
		// Reloads every bound component, so all four getters are read again from the new policy.
		binder.loadAll();
	}
	
	public Boolean getBackupAllExchangeInstance(){
		return dppInfo.getBackUpAllExchangeInstances();
	}
	
	public ExchangeVerifyFrequency getExchangeVerifyFrequency(){
		return dppInfo.getExchangeVerifyFrequency();
	}
	
	public Integer getVerifyExchangeFrequency(){
		return dppInfo.getverifyAllFrequency();
	}
	
	public Boolean getTruncateExchangeLog(){
		return dppInfo.getTruncateExchangeLogs();
	}
	
	

}
