/*
 * Shows a detail panel for one database instance's backup stats inside an expanded grid row.
 * afterCompose must run before setDatabaseInstanceBackupStats, because the setter uses the binder
 * that afterCompose creates. The setter then exposes the stats and a displayAllDetails flag to the
 * template and reloads every binding.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.worker.db.DatabaseInstanceBackupStats;
import com.dalralin.backup.server.worker.db.sqlserver.SQLServerInstanceBackupStats;

import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Hlayout;

public class DatabaseInstanceDetail extends Hlayout implements AfterCompose {

	private static final long serialVersionUID = 1L;
	public static final String DETAIL_URL = "/TaskHistory/dpp/databases-detail.zul";

	protected DatabaseInstanceBackupStats stats;

	/**
	 * This starts true, and the setter can only clear it, never set it back.
	 */
	protected boolean displayAllDetails = true;

	protected AnnotateDataBinder binder;

	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
	}

	public DatabaseInstanceBackupStats getDatabaseInstanceBackupStats() {
		return stats;
	}

	public void setDatabaseInstanceBackupStats(DatabaseInstanceBackupStats stats) {
		this.stats = stats;
		// SQL Server stats hide the full set of details, and every other subtype keeps the default
		// of true.
		if (stats instanceof SQLServerInstanceBackupStats) {
			this.displayAllDetails = false;
		}
		binder.bindBean("stats", stats);
		binder.bindBean("displayAllDetails", displayAllDetails);
		// loadAll pushes both beans into all bound components, so the panel shows the new stats at
		// once.
		binder.loadAll();
	}

}
