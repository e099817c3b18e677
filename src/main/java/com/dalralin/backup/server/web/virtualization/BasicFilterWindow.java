/*
 * A filter dialog that, when the filter button is pressed, stores a VMListFilter in the session
 * and announces the change on a session event queue before closing; cancel just closes it.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Window;

@SuppressWarnings("serial")
public class BasicFilterWindow extends  Window  implements AfterCompose{
	static final long serialVersionUID = 1L;
	public static final String ZUL_URI="/Virtualization/basic-filter.zul";
	protected AnnotateDataBinder binder;
	public void afterCompose(){
		ConventionWires.wireVariables(this,this);
		ConventionWires.addForwards(this,this);
		
		binder = new AnnotateDataBinder(this);
		
	
		binder.loadAll();
	}
	
	/**
	 * Shows a busy mask and defers the work through an echo event, so the mask reaches the browser
	 * before onDoFilter runs.
	 */
	public void onClick$filterButton(Event event){
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));
		Events.echoEvent("onDoFilter",this,null);
	}
	
	
	public void onDoFilter(Event event){
		Clients.clearBusy();
		// Listeners on the session-scoped vmEventQueue, created here if absent, receive
		// onVMFilterChanged and can read the filter from the vmListFilter attribute.
		Executions.getCurrent().getSession().setAttribute("vmListFilter",getListFilter());
		EventQueues.lookup("vmEventQueue","session",true).publish(new Event("onVMFilterChanged",null,null));
		
		detach();
	}
	
	public void onClick$cancelButton(Event event){
		  detach();
	}
	
	public void validate() throws WrongValuesException{
	  
	}
	
	/**
	 * Builds a new VMListFilter on each call, with no fields set here.
	 */
	public VMListFilter  getListFilter(){
		VMListFilter filter = new VMListFilter();
		
		return filter;
	}
}
