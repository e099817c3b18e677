/*
 * A grid that shows a UIPartitionTable taken from the current execution's "partitionTable"
 * argument, with a detail that lists the table's entries. The entries model is built on the first
 * opening of the detail, and each opening asks all ancestors to resize to fit.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.web.recoverypoints.BareMetalRestoreWindow.UIPartitionTable;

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

public class PartitionTableDetailGrid extends Grid implements AfterCompose {

	static final long serialVersionUID = 1L;
	protected Detail partitionTableEntriesDetail;
	protected Grid partitionTableEntriesGrid;
	protected UIPartitionTable partitionTable;
	protected AnnotateDataBinder binder;

	protected static final int ENTRY_ROW_PIXEL_COUNT = 22;

	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		// The binder is created after wiring so it can bind the wired children.
		binder = new AnnotateDataBinder(this);

		partitionTable = (UIPartitionTable)Executions.getCurrent().getArg().get("partitionTable");
		// If the argument is absent, nothing is bound and the table stays null until
		// setPartitionTable is called.
		if (partitionTable != null){
			binder.bindBean("partitionTable", partitionTable);
			binder.loadAll();
		}
	}

	public UIPartitionTable getPartitionTable() {
		return partitionTable;
	}

	/**
	 * Needs afterCompose to have run first, because the binder it reloads is created there.
	 */
	public void setPartitionTable(UIPartitionTable partitionTable) {
		this.partitionTable = partitionTable;
		binder.loadAll();
	}

	public void onOpen$partitionTableEntriesDetail(Event event) {
		ListModelList<?> listModel = (ListModelList<?>) partitionTableEntriesGrid.getModel();
		// The model is built only on the first opening; later openings reuse it.
		if (listModel == null) {
			listModel = new BindingListModelList(partitionTable.getPartitionTableEntries(), false);
			partitionTableEntriesGrid.setModel(listModel);
			binder.loadAll();
		}
		Component parent = this.getParent();
		// Resizing each ancestor up to the root lets the enclosing containers fit the expanded
		// detail.
		while (parent != null) {
			Clients.resize(parent);
			parent = parent.getParent();
		}
	}
}
