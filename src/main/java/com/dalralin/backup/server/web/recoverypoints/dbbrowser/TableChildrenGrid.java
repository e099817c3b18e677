/*
 * Shows the detail panels of one database table in a recovery point (constraints, indexes,
 * statistics and triggers) and fills them on demand. Opening a panel whose grid has no model shows
 * a busy message and echoes an onDoLoad event that carries the panel's UUID. The message therefore
 * reaches the browser before the slow fetch runs in a later request. The onDoLoad handler finds
 * the table from the row around the panel, fetches the full key list and sets the pager total; the
 * matching update method then fetches only the keys of the active page. afterCompose must have
 * run, and dbrpi must be set, before any of this.
 */
package com.dalralin.backup.server.web.recoverypoints.dbbrowser;

import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTable;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableConstraint;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableConstraintPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableIndex;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableIndexPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableTrigger;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableTriggerPK;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.recoverypoints.BrowseDatabasesWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.IdSpace;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Paging;
import org.zkoss.zul.Row;

public class TableChildrenGrid extends BaseDBBrowserGrid
  implements AfterCompose, IdSpace
{
  static final long serialVersionUID = 1L;
  protected static final String CONSTRAINTS_GRID_URL = "/RecoveryPoints/DBBrowser/constraints-grid.zul";
  protected static final String INDEXES_GRID_URL = "/RecoveryPoints/DBBrowser/indexes-grid.zul";
  protected static final String TABLE_STATS_GRID_URL = "/RecoveryPoints/DBBrowser/table-stats-grid.zul";
  protected static final String TRIGGERS_GRID_URL = "/RecoveryPoints/DBBrowser/triggers-grid.zul";
  protected Grid constraintsGrid;
  /**
   * Keys of all constraints of the table, filled in onDoLoadConstraints and sliced page by page in
   * updateConstraintsModel; indexPKs and triggerPKs play the same role for their grids.
   */
  protected List<DatabaseTableConstraintPK> constraintPKs = new ArrayList();
  protected ListModelList<DatabaseTableConstraint> constraintsModel = new BindingListModelList(new ArrayList(), false);
  protected Paging constraintsPager;
  protected Grid indexesGrid;
  protected List<DatabaseTableIndexPK> indexPKs = new ArrayList();
  /**
   * Reused across pages and attached to its grid only on the first page load; the open handler
   * checks for that non-null model and skips reloading a panel it has already filled.
   */
  protected ListModelList<DatabaseTableIndex> indexesModel = new BindingListModelList(new ArrayList(), false);
  protected Paging indexesPager;
  protected Grid tableStatsGrid;
  protected Grid triggersGrid;
  protected List<DatabaseTableTriggerPK> triggerPKs = new ArrayList();
  protected ListModelList<DatabaseTableTrigger> triggersModel = new BindingListModelList(new ArrayList(), false);
  protected Paging triggersPager;
  protected Boolean parentSelected;
  protected BrowseDatabasesWindow.DatabaseRecoveryPointInfo dbrpi;
  protected DatabaseTable databaseTable;
  protected AnnotateDataBinder binder;

  public void afterCompose()
  {
    ConventionWires.wireVariables(this, this);

    ConventionWires.addForwards(this, this);

    this.binder = new AnnotateDataBinder(this);
    this.binder.loadAll();
  }

  public Boolean getParentSelected() {
    return this.parentSelected;
  }

  public void setParentSelected(Boolean parentSelected) {
    this.parentSelected = parentSelected;
  }

  public DatabaseTable getDatabaseTable() {
    return this.databaseTable;
  }

  /**
   * Binds the table under the name "table" and reloads every binding so annotated components show
   * it; binder must exist, so afterCompose must have run.
   */
  public void setDatabaseTable(DatabaseTable databaseTable) {
    this.databaseTable = databaseTable;
    this.binder.bindBean("table", this.databaseTable);
    this.binder.loadAll();
  }

  public BrowseDatabasesWindow.DatabaseRecoveryPointInfo getDatabaseRecoveryPointInfo() {
    return this.dbrpi;
  }

  public void setDatabaseRecoveryPointInfo(BrowseDatabasesWindow.DatabaseRecoveryPointInfo dbrpi) {
    this.dbrpi = dbrpi;
  }

  /**
   * The UUID in the event data is resolved on the current desktop, and the second parent lookup
   * reaches the row whose value is the BrowseableDatabaseTable. Keys are appended to constraintPKs
   * rather than replacing them. If the key fetch fails, the pager and the model are left as they
   * were.
   */
  public void onDoLoadConstraints(Event event)
  {
    Clients.clearBusy();
    Detail detail = (Detail)Executions.getCurrent().getDesktop().getComponentByUuid(event.getData().toString());
    Row row = WebUtil.getParentByClass(detail, Row.class);
    row = WebUtil.getParentByClass(row, Row.class);
    BrowseDatabasesWindow.BrowseableDatabaseTable table = (BrowseDatabasesWindow.BrowseableDatabaseTable)row.getValue();
    try {
      this.constraintPKs.addAll(DiskSafeFacade.make().getConstraintIDs(this.dbrpi.getDiskSafePointer(), table.getDatabaseTable()));
      this.constraintsPager.setTotalSize(this.constraintPKs.size());
      updateConstraintsModel();
    } catch (DiskSafeException ex) {
      WebUtil.showErrorBox(ex, "Messages.UI.could-not-load-constraints", new Object[0]);
    }
  }

  /**
   * With 30 keys, page size 10 and active page 1, firstEntry is 10 and lastEntry is min(20, 30) =
   * 20, so keys 10 to 19 are fetched. The model is attached and bound only the first time. After
   * that it is cleared before the fetch, so a failed fetch leaves the grid showing an empty page.
   */
  public void updateConstraintsModel() {
    Clients.clearBusy();

    int firstEntry = this.constraintsPager.getActivePage() * this.constraintsPager.getPageSize();
    int lastEntry = firstEntry + this.constraintsPager.getPageSize() > this.constraintPKs.size() ? this.constraintPKs.size() : firstEntry + this.constraintsPager.getPageSize();

    if (this.constraintsGrid.getModel() == null) {
      this.constraintsGrid.setModel(this.constraintsModel);
      this.binder.loadComponent(this.constraintsGrid);
    }
    this.constraintsModel.clear();
    try {
      this.constraintsModel.addAll(DiskSafeFacade.make().getConstraints(this.dbrpi.getDiskSafePointer(), this.constraintPKs.subList(firstEntry, lastEntry)));
    } catch (DiskSafeException ex) {
      WebUtil.showErrorBox(ex, "Messages.UI.could-not-load-constraints", new Object[0]);
    }
  }

  /**
   * Open events arrive forwarded and are unwrapped first. A null model means no index page has
   * been shown yet. If the key fetch in onDoLoadIndexes fails, the model stays null and the next
   * open tries again.
   */
  public void onOpen$indexesDetail(Event event) {
    if ((event instanceof ForwardEvent)) {
      ForwardEvent fe = (ForwardEvent)event;
      event = fe.getOrigin();
    }
    Detail detail = (Detail)event.getTarget();
    if (this.indexesGrid.getModel() == null) {
      Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-indexes"));
      // echoEvent goes through the client, so the busy message is drawn before onDoLoadIndexes
      // runs; the UUID lets that handler find the panel again.
      Events.echoEvent("onDoLoadIndexes", this, detail.getUuid());
    }
  }

  /**
   * Same lookup and flow as onDoLoadConstraints, applied to indexPKs and indexesPager.
   */
  public void onDoLoadIndexes(Event event) {
    Clients.clearBusy();
    Detail detail = (Detail)Executions.getCurrent().getDesktop().getComponentByUuid(event.getData().toString());
    Row row = WebUtil.getParentByClass(detail, Row.class);
    row = WebUtil.getParentByClass(row, Row.class);
    BrowseDatabasesWindow.BrowseableDatabaseTable table = (BrowseDatabasesWindow.BrowseableDatabaseTable)row.getValue();
    try {
      this.indexPKs.addAll(DiskSafeFacade.make().getIndexIDs(this.dbrpi.getDiskSafePointer(), table.getDatabaseTable()));
      this.indexesPager.setTotalSize(this.indexPKs.size());
      updateIndexesModel();
    } catch (DiskSafeException ex) {
      WebUtil.showErrorBox(ex, "Messages.UI.could-not-load-indexes", new Object[0]);
    }
  }

  /**
   * Same page slicing as updateConstraintsModel, over indexPKs with indexesPager.
   */
  public void updateIndexesModel() {
    Clients.clearBusy();

    int firstEntry = this.indexesPager.getActivePage() * this.indexesPager.getPageSize();
    int lastEntry = firstEntry + this.indexesPager.getPageSize() > this.indexPKs.size() ? this.indexPKs.size() : firstEntry + this.indexesPager.getPageSize();

    if (this.indexesGrid.getModel() == null) {
      this.indexesGrid.setModel(this.indexesModel);
      this.binder.loadComponent(this.indexesGrid);
    }
    this.indexesModel.clear();
    try {
      this.indexesModel.addAll(DiskSafeFacade.make().getIndexes(this.dbrpi.getDiskSafePointer(), this.indexPKs.subList(firstEntry, lastEntry)));
    } catch (DiskSafeException ex) {
      WebUtil.showErrorBox(ex, "Messages.UI.could-not-load-indexes", new Object[0]);
    }
  }

  public void onOpen$tableStatsDetail(Event event) {
    if ((event instanceof ForwardEvent)) {
      ForwardEvent fe = (ForwardEvent)event;
      event = fe.getOrigin();
    }
    Detail detail = (Detail)event.getTarget();
    if (this.tableStatsGrid.getModel() == null) {
      Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-table-details"));
      Events.echoEvent("onDoLoadTableStats", this, detail.getUuid());
    }
  }

  /**
   * Statistics come from the table wrapper's own map, not from the facade, and are turned into
   * key/value rows sorted by key; a null map yields an empty grid. A new model is built each time.
   * Because that model is non-null, later opens of the panel skip the reload.
   */
  public void onDoLoadTableStats(Event event) {
    Clients.clearBusy();
    Detail detail = (Detail)Executions.getCurrent().getDesktop().getComponentByUuid(event.getData().toString());
    Row row = WebUtil.getParentByClass(detail, Row.class);
    row = WebUtil.getParentByClass(row, Row.class);
    BrowseDatabasesWindow.BrowseableDatabaseTable table = (BrowseDatabasesWindow.BrowseableDatabaseTable)row.getValue();
    List stats = new ArrayList();
    Map statsMap = table.getStats();
    if (statsMap != null) {
      List<String> keys = new ArrayList(statsMap.keySet());
      Collections.sort(keys);
      for (String key : keys) {
        stats.add(new BrowseDatabasesWindow.KeyValueString(key, (String)statsMap.get(key)));
      }
    }
    // loadAll refreshes every binding in this grid along with the new statistics model.
    this.tableStatsGrid.setModel(new BindingListModelList(stats, false));
    this.binder.loadAll();
  }

  /**
   * Same load-on-demand pattern as the index panel, applied to triggers.
   */
  public void onOpen$triggersDetail(Event event) {
    if ((event instanceof ForwardEvent)) {
      ForwardEvent fe = (ForwardEvent)event;
      event = fe.getOrigin();
    }
    Detail detail = (Detail)event.getTarget();
    if (this.triggersGrid.getModel() == null) {
      Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-triggers"));
      Events.echoEvent("onDoLoadTriggers", this, detail.getUuid());
    }
  }

  /**
   * Same flow as onDoLoadIndexes, applied to triggerPKs and triggersPager; the busy state is
   * cleared again once the page has loaded.
   */
  public void onDoLoadTriggers(Event event) {
    Clients.clearBusy();
    Detail detail = (Detail)Executions.getCurrent().getDesktop().getComponentByUuid(event.getData().toString());
    Row row = WebUtil.getParentByClass(detail, Row.class);
    row = WebUtil.getParentByClass(row, Row.class);
    BrowseDatabasesWindow.BrowseableDatabaseTable table = (BrowseDatabasesWindow.BrowseableDatabaseTable)row.getValue();
    try {
      this.triggerPKs.addAll(DiskSafeFacade.make().getTriggerIDs(this.dbrpi.getDiskSafePointer(), table.getDatabaseTable()));
      this.triggersPager.setTotalSize(this.triggerPKs.size());
      updateTriggersModel();
      Clients.clearBusy();
    } catch (DiskSafeException ex) {
      WebUtil.showErrorBox(ex, "Messages.UI.could-not-load-triggers", new Object[0]);
    }
  }

  /**
   * Same page slicing as updateConstraintsModel: with 80 keys, page size 25 and active page 3,
   * firstEntry is 75 and lastEntry is min(100, 80) = 80, which gives five triggers.
   */
  public void updateTriggersModel() {
    Clients.clearBusy();
    int firstEntry = this.triggersPager.getActivePage() * this.triggersPager.getPageSize();
    int lastEntry = firstEntry + this.triggersPager.getPageSize() > this.triggerPKs.size() ? this.triggerPKs.size() : firstEntry + this.triggersPager.getPageSize();

    if (this.triggersGrid.getModel() == null) {
      this.triggersGrid.setModel(this.triggersModel);
      this.binder.loadComponent(this.triggersGrid);
    }
    this.triggersModel.clear();
    try {
      this.triggersModel.addAll(DiskSafeFacade.make().getTriggers(this.dbrpi.getDiskSafePointer(), this.triggerPKs.subList(firstEntry, lastEntry)));
    } catch (DiskSafeException ex) {
      WebUtil.showErrorBox(ex, "Messages.UI.could-not-load-triggers", new Object[0]);
    }
  }
}
