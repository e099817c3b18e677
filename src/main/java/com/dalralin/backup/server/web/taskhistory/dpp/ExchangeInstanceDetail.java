/*
 * Grid of the component names found in one Exchange instance backup, without the instance's own
 * caption. afterCompose must run before setDatabaseInstanceBackupStats, because the setter calls
 * loadAll on the binder that afterCompose creates. The setter refills the same model each time.
 * For example, components ["Inst", "DB1", "DB2"] with caption "Inst" give ["DB1", "DB2"].
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.web.recoverypoints.dbbrowser.BaseDBBrowserGrid;
import com.dalralin.backup.server.worker.exchange.ExchangeInstanceBackupStats;

import java.util.ArrayList;

import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.ListModelList;

public class ExchangeInstanceDetail extends BaseDBBrowserGrid  implements AfterCompose {
	private static final long serialVersionUID = 1L;
	public static final String DETAIL_URL = "/TaskHistory/dpp/exchange-detail.zul";
	
	protected ListModelList<String> exchangedbModel = new BindingListModelList<String>(new ArrayList<String>(),false);
	
	protected ExchangeInstanceBackupStats stats;
	protected boolean displayAllDetails = true;
	protected AnnotateDataBinder binder;
	
	public void afterCompose(){
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
	}
	
	public ListModelList<String> getexchangedbModel() {
		return exchangedbModel;
	}
	public ExchangeInstanceBackupStats getDatabaseInstanceBackupStats() {
		return stats;
	}
	public void setDatabaseInstanceBackupStats(ExchangeInstanceBackupStats stats) {
		this.stats = stats;

		exchangedbModel.clear();
		exchangedbModel.addAll(stats.getListOfComponentsFound());
		// Exchange has instance part..
		if(exchangedbModel.contains(stats.getCaption())){
			// remove(Object) drops only the first occurrence of the caption.
			exchangedbModel.remove(stats.getCaption());
		}
		// Only set at start
		if(this.getModel() == null){
			this.setModel(exchangedbModel);
		}
		binder.loadAll();		
	}

}
