/*
 * Row content for one restored database that builds its tables, views and stored-procedure grids
 * lazily. afterCompose wires the Detail fields by id and forwards their onOpen events to the
 * onOpen$ handlers. When a detail opens and its grid is not yet built, the handler shows a busy
 * message and echoes an onDoLoad event carrying the detail's UUID. The echoed handler runs in a
 * later request, after the busy message is shown. It creates the grid under that detail, passes it
 * the database and clears the busy state.
 */
package com.dalralin.backup.server.web.taskhistory.dbrestore;

import com.dalralin.backup.server.om.pojo.RestoredDatabase;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.recoverypoints.dbbrowser.BaseDBBrowserGrid;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.IdSpace;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Detail;

public class DatabaseChildrenGrid extends BaseDBBrowserGrid implements AfterCompose, IdSpace {
	static final long serialVersionUID = 1L;
	protected static final String TABLES_GRID_URL = "/TaskHistory/dbrestore/tables-grid.zul";
	protected static final String VIEWS_GRID_URL = "/TaskHistory/dbrestore/views-grid.zul";
	protected static final String PROCEDURES_GRID_URL = "/TaskHistory/dbrestore/procedures-grid.zul";

	protected RestoredDatabase database;
	protected Detail tablesDetail;
	protected TablesGrid tablesGrid;
	protected Detail viewsDetail;
	protected ViewsGrid viewsGrid;
	protected Detail storedProceduresDetail;
	protected StoredProceduresGrid storedProceduresGrid;

	public void afterCompose() {
		// This must run before setDatabase, which dereferences the wired Detail fields.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
	}

	public RestoredDatabase getDatabase() {
		return database;
	}

	public void setDatabase(RestoredDatabase database) {
		this.database = database;
		// Switching the database closes each detail and detaches any built grid. Resetting the
		// grid fields to null is what makes the next open load data for the new database.
		tablesDetail.setOpen(false);
		if (tablesGrid != null) {
			tablesGrid.detach();
			tablesGrid =  null;
		}
		viewsDetail.setOpen(false);
		if (viewsGrid != null) {
			viewsGrid.detach();
			viewsGrid =  null;
		}
		storedProceduresDetail.setOpen(false);
		if (storedProceduresGrid != null) {
			storedProceduresGrid.detach();
			storedProceduresGrid =  null;
		}
	}
	
	public void onOpen$tablesDetail(Event event) {
    	// A forwarded event's target is the receiving component, so the original event is
    	// unwrapped to reach the Detail itself.
    	if(event instanceof ForwardEvent) {
        	event = ((ForwardEvent) event).getOrigin();
        }
    	Detail detail = (Detail)event.getTarget();
    	// A grid that is already built is kept, so reopening shows it without another load.
    	if (tablesGrid == null) {
    		Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-table-details"));
    		Events.echoEvent("onDoLoadTables", this, detail.getUuid());
    	}
    }
	
    public void onDoLoadTables(Event event) {
    	// The detail is found again by UUID because the echoed event carries only that string.
    	Detail detail = (Detail)Executions.getCurrent().getDesktop().getComponentByUuid(event.getData().toString());
    	tablesGrid = (TablesGrid)Executions.createComponents(TABLES_GRID_URL, detail, null);
    	tablesGrid.setDatabase(database);
    	Clients.clearBusy();
    }
    
    
   
    public void onOpen$viewsDetail(Event event) {
    	if(event instanceof ForwardEvent) {
        	event = ((ForwardEvent) event).getOrigin();
        }
    	Detail detail = (Detail)event.getTarget();
    	// This uses the same deferred load as tables, keyed on viewsGrid being null.
    	if (viewsGrid == null) {
    		Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-view-details"));
    		Events.echoEvent("onDoLoadViews", this, detail.getUuid());
    	}
    }
    
	
    public void onDoLoadViews(Event event) {
    	Detail detail = (Detail)Executions.getCurrent().getDesktop().getComponentByUuid(event.getData().toString());
    	// The grid becomes a child of the detail, so detaching it in setDatabase removes it from
    	// the page.
    	viewsGrid = (ViewsGrid)Executions.createComponents(VIEWS_GRID_URL, detail, null);
    	viewsGrid.setDatabase(database);
    	Clients.clearBusy();
    }
    
    
    public void onOpen$storedProceduresDetail(Event event) {
    	if(event instanceof ForwardEvent) {
        	event = ((ForwardEvent) event).getOrigin();
        }
    	Detail detail = (Detail)event.getTarget();
    	// This uses the same deferred load as tables, keyed on storedProceduresGrid being null.
    	if (storedProceduresGrid == null) {
    		Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-stored-procedure-details"));
    		Events.echoEvent("onDoLoadStoredProcedures", this, detail.getUuid());
    	}
    }
    
    public void onDoLoadStoredProcedures(Event event) {
    	Detail detail = (Detail)Executions.getCurrent().getDesktop().getComponentByUuid(event.getData().toString());
    	storedProceduresGrid = (StoredProceduresGrid)Executions.createComponents(PROCEDURES_GRID_URL, detail, null);
    	storedProceduresGrid.setDatabase(database);
    	// Clearing the busy state here ends the message shown in onOpen$storedProceduresDetail.
    	Clients.clearBusy();
    }
    
    
}
