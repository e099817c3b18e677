/*
 * Builds the title line for a database instance row from two localized labels and the instance
 * name, with both labels looked up in the session's locale.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.worker.db.DatabaseInstanceBackupStats;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DatabaseInstanceStateTitleLabelConverter implements TypeConverter {

	public String getLabel(DatabaseInstanceBackupStats stats) {
		Locale locale = SessionUtil.getSelectedLocale();
		// For an instance named db1 the result reads "<current-operation>:  db1 -
		// <database-replication>", with two spaces after the colon because the colon suffix and
		// the name prefix each add one.
		StringBuffer sb = new StringBuffer(ELFunctions.getLabel(locale, "Labels.UI.current-operation"));
		sb.append(": ");
		// A null name is skipped, which leaves "<current-operation>:  - <database-replication>"
		// with only the separators.
		if (stats.getInstanceName() != null) {
			sb.append(" " + stats.getInstanceName());
		}
		sb.append(" - ");
		sb.append(ELFunctions.getLabel(locale, "Labels.UI.database-replication"));
		return sb.toString();
	}

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return "";
		} else if (value instanceof DatabaseInstanceBackupStats) {
			// Any subtype of the stats gets the same title format.
			return getLabel((DatabaseInstanceBackupStats) value);
		}
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + DatabaseInstanceBackupStats.class.getName());
	}

}
