/*
 * Shows one database's stored procedures from a recovery point in a paged grid and records which
 * of them the user picks. afterCompose must run first: it wires proceduresPager and builds the
 * binder, and every later load uses both. setDatabaseRecoveryPointInfo then fills the first page.
 * Each paging event reloads a page by slicing a key list that is fetched once. Selection is held
 * in two pieces of state: parentSelected, the default for newly built rows, and
 * selectedStoredProcedures, an explicit set that setSelectedOnAllMembers leaves empty and that the
 * uncheck handler then reads as every procedure being chosen.
 */
package com.dalralin.backup.server.web.recoverypoints.dbbrowser;

import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseStoredProcedure;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseStoredProcedurePK;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.recoverypoints.BrowseDatabasesWindow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.zkoss.zk.ui.IdSpace;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Paging;
import org.zkoss.zul.Row;
import org.zkoss.zul.Window;

public class StoredProceduresGrid extends BaseDBBrowserGrid implements AfterCompose, IdSpace, BrowseableDatabaseMemberGrid {
   static final long serialVersionUID = 1L;

   protected AnnotateDataBinder binder;
   protected BrowseDatabasesWindow.DatabaseRecoveryPointInfo dbrpi = null;
   /**
    * Default checked state given to each row built in updateStoredProceduresModel, so rows on
    * pages loaded later follow the last select-all or clear-all.
    */
   protected Boolean parentSelected = false;
   protected ListModelList<BrowseDatabasesWindow.BrowseableDatabaseStoredProcedure> proceduresModel = new BindingListModelList(new ArrayList(), false);
   protected Paging proceduresPager;
   /**
    * Guards the one-time fetch of procedurePKs; it turns false only after that fetch and the pager
    * total succeed, so a failed first fetch is tried again on the next load.
    */
   protected boolean firstLoad = true;

   /**
    * Keys of every stored procedure in the database, in the order the pager slices them into
    * pages.
    */
   protected List<DatabaseStoredProcedurePK> procedurePKs = new ArrayList();
   /**
    * Procedures the user has chosen explicitly; the uncheck handler treats an empty set as a
    * special case.
    */
   protected Set<DatabaseStoredProcedure> selectedStoredProcedures = new HashSet();




   public void afterCompose() {
      ConventionWires.wireVariables(this, this);
      //Creates listener methods.
      ConventionWires.addForwards(this, this);
      //Create data binder, and load data to components
      this.binder = new AnnotateDataBinder(this);
      this.binder.loadAll();

      // The pager only changes its active page, so this listener rebuilds the rows for that page;
      // stopping propagation keeps the paging event from reaching ancestor components.
      this.proceduresPager.addEventListener("onPaging", new EventListener<Event>() {
         @Override
         public void onEvent(Event e)
         {
            updateStoredProceduresModel();
            e.stopPropagation();
         }
      });




   }

   public Set<DatabaseStoredProcedure> getSelectedStoredProcedures() {
      return selectedStoredProcedures;
   }

   public Boolean getParentSelected() {
      return parentSelected;
   }
   public void setParentSelected(Boolean parentSelected) {
      this.parentSelected = parentSelected;
   }

   public void setDatabaseRecoveryPointInfo(BrowseDatabasesWindow.DatabaseRecoveryPointInfo dbrpi) {
      this.dbrpi = dbrpi;
      updateStoredProceduresModel();
   }

   /**
    * Stores the state in parentSelected so pages loaded later start the same way, empties the
    * explicit set, and flips only the rows of the current page; loadComponent then pushes the new
    * flags to the checkboxes.
    */
   @Override
   public void setSelectedOnAllMembers(boolean selected) {
      parentSelected = selected;
      selectedStoredProcedures.clear();
      for(BrowseDatabasesWindow.BrowseableDatabaseStoredProcedure procedure: proceduresModel)
         procedure.setSelected(selected);
   binder.loadComponent(this);
   }


   /**
    * Checkbox events arrive forwarded, so the original event is unwrapped to reach the real
    * checkbox. Checking adds the procedure to the set and unchecking removes it. The exception is
    * an empty set, which after a select-all means every procedure is chosen: in that case every
    * procedure fetched for the database, except the one with the same name, is added. The
    * enclosing DatabaseChildrenGrid is told the new state, and the window gets an echoed event
    * that runs in a later request.
    */
   public void onCheck$storedProcedureCheckbox(Event event) {
      if(event instanceof ForwardEvent) {
         ForwardEvent fe = (ForwardEvent) event;
         event = fe.getOrigin();
      }
      Checkbox checkbox = (Checkbox)event.getTarget();
      Row row = WebUtil.getParentByClass(checkbox, Row.class);
      DatabaseChildrenGrid dbChildrenGrid = WebUtil.getParentByClass(row, DatabaseChildrenGrid.class);
      final BrowseDatabasesWindow.BrowseableDatabaseStoredProcedure bProcedure = (BrowseDatabasesWindow.BrowseableDatabaseStoredProcedure)row.getValue();
      if(!checkbox.isChecked()) {
         if (selectedStoredProcedures.isEmpty()) {
            try {
               //Nothing tracked yet: select every procedure except the one just unchecked.
               List<DatabaseStoredProcedure> procedures = DiskSafeFacade.make().getStoredProcedures(dbrpi.getDiskSafePointer(), dbrpi.getRecoveryPointId(), dbrpi.getDatabase());
               for (DatabaseStoredProcedure procedure:procedures) {
                  if(!procedure.getName().equals(bProcedure.getName())){
                     selectedStoredProcedures.add(procedure);
                  }
               }
               bProcedure.setSelected(false);
               Events.postEvent("onStoredProceduredChildChecked", dbChildrenGrid, checkbox.isChecked());
            }catch (DiskSafeException ex){
               showErrorBox(ex, "Messages.UI.could-not-load-stored-procedure-details");
            }
         } else {
            selectedStoredProcedures.remove(bProcedure.getDatabaseStoredProcedure());
            bProcedure.setSelected(false);
            Events.postEvent("onStoredProceduredChildChecked", dbChildrenGrid, checkbox.isChecked());
         }

      } else {
         selectedStoredProcedures.add(bProcedure.getDatabaseStoredProcedure());
         bProcedure.setSelected(true);
         Events.postEvent("onStoredProceduredChildChecked", dbChildrenGrid, checkbox.isChecked());
      }
      Window window = WebUtil.getParentByClass(this, Window.class);
      Events.echoEvent("onDatabaseChildChecked", window, null);
   }

   /**
    * Loads one page. With 45 keys, page size 20 and active page 2, firstEntry is 40 and lastEntry
    * is min(60, 45) = 45, so only five procedures are fetched. Each one is wrapped with
    * parentSelected as its checked state. The shared model is attached once, then cleared and
    * refilled in place.
    */
   protected void updateStoredProceduresModel() {

      try {
         List<BrowseDatabasesWindow.BrowseableDatabaseStoredProcedure> procedures = new ArrayList();
         if (firstLoad) {
            procedurePKs.addAll(DiskSafeFacade.make().getStoredProcedureIDs(this.dbrpi.getDiskSafePointer(), this.dbrpi.getDatabase()));
            proceduresPager.setTotalSize(procedurePKs.size());
            firstLoad = false;
         }
         int firstEntry = proceduresPager.getActivePage() * proceduresPager.getPageSize();
         int lastEntry = firstEntry + proceduresPager.getPageSize() > procedurePKs.size() ? procedurePKs.size() : firstEntry + proceduresPager.getPageSize();


         List<DatabaseStoredProcedure> sps = DiskSafeFacade.make().getStoredProcedures(this.dbrpi.getDiskSafePointer(), procedurePKs.subList(firstEntry, lastEntry));

         for (DatabaseStoredProcedure sp : sps)
            procedures.add(new BrowseDatabasesWindow.BrowseableDatabaseStoredProcedure(sp, parentSelected));
         if (getModel() == null)
            setModel(proceduresModel);
         proceduresModel.clear();
         proceduresModel.addAll(procedures);
      } catch (DiskSafeException ex) {
         // Clears any busy overlay first so it is not left covering the page behind the error box.
         Clients.clearBusy();
         showErrorBox(ex, "Messages.UI.could-not-load-view-details");
      }
   }
}
