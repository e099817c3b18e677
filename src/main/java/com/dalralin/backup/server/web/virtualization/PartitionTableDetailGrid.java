/*
 * Shows one partition table, taken from the partitionTable creation argument, and fills the nested
 * entries grid only when its detail is first opened. afterCompose wires the named child
 * components, then binds the table under the name partitionTable and loads it. setPartitionTable
 * reloads through the binder, so it must not be called before afterCompose.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.backup.server.web.recoverypoints.BareMetalRestoreWindow;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelList;

public class PartitionTableDetailGrid extends Grid implements
		AfterCompose {
	
	static final long serialVersionUID = 1L;

	protected Detail partitionTableEntriesDetail;
	protected Grid partitionTableEntriesGrid;
	protected BareMetalRestoreWindow.UIPartitionTable partitionTable;

	protected AnnotateDataBinder binder;

	protected static final int ENTRY_ROW_PIXEL_COUNT = 22;
	
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		binder = new AnnotateDataBinder(this);

		// If the argument is missing, the table stays null and nothing is bound.
		partitionTable = (BareMetalRestoreWindow.UIPartitionTable) Executions.getCurrent().getArg()
				.get("partitionTable");

		if (partitionTable != null) {
			binder.bindBean("partitionTable", partitionTable);
			binder.loadAll();
		}

	}

	public BareMetalRestoreWindow.UIPartitionTable getPartitionTable() {
		return partitionTable;
	}

	public void setPartitionTable(BareMetalRestoreWindow.UIPartitionTable partitionTable) {
		this.partitionTable = partitionTable;
		binder.loadAll();
	}

	public void onOpen$partitionTableEntriesDetail(Event event) {
		ListModelList<?> listModel = (ListModelList<?>) partitionTableEntriesGrid
				.getModel();
		// The entries model is built on the first open only; later opens reuse the model already
		// set on the grid.
		if (listModel == null) {
			listModel = new BindingListModelList(partitionTable
					.getPartitionTableEntries(), false);
			partitionTableEntriesGrid.setModel(listModel);
			binder.loadAll();
		}

		// let every enclosing component recompute its size for the opened detail
		for (Component parent = getParent(); parent != null; parent = parent
				.getParent()) {
			Clients.resize(parent);
		}
	}
}
