/*
 * Turns database instances, or browse-list entries that wrap one, into one-line labels for
 * data-bound UI components. MySQL instances show host, port, type label and version, with the name
 * in front when one is set. SQL Server instances show only the name and type label. Any other
 * value or database type raises IllegalArgumentException, and coerceToBean returns null for every
 * input.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.db.SupportedDatabaseType;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DatabaseInstanceLabelConverter implements TypeConverter {
	/**
	 * For example, host db1, port 3306, type label L and version 5.7 give "db1:3306 [L - 5.7]",
	 * and with the name main, "main - db1:3306 [L - 5.7]".
	 */
	private static final String OUTPUT_FORMAT = "%s:%s [%s - %s]";
	private static final String OUTPUT_WITH_NAME_FORMAT = "%s - %s:%s [%s - %s]";
	private static final String OUTPUT_WITH_ONLY_NAME_AND_TYPE = "%s - %s";

	/* (non-Javadoc)
	 * @see org.zkoss.zkplus.databind.TypeConverter#coerceToBean(java.lang.Object, org.zkoss.zk.ui.Component)
	 */
	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.zkoss.zkplus.databind.TypeConverter#coerceToUi(java.lang.Object, org.zkoss.zk.ui.Component)
	 */
	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value==null) {
			return "";
		} else if (value instanceof BrowseDatabasesWindow.BrowseableDatabaseInstance) {
			// Unwraps the browse entry so it is labelled the same way as a bare instance.
			value = ((BrowseDatabasesWindow.BrowseableDatabaseInstance)value).getDatabaseInstance();
		}
		
		if (value instanceof DatabaseInstance) {
			DatabaseInstance instance = (DatabaseInstance)value;
			String name = instance.getName();

			if (SupportedDatabaseType.MYSQL.equals(instance.getDataBaseType()))
			{
				// The cast assumes that an instance typed as MYSQL is a MySQLDatabaseInstance,
				// otherwise it throws ClassCastException.
				MySQLDatabaseInstance mySQLInstance = (MySQLDatabaseInstance)instance;
				// A null, empty or whitespace-only name falls back to the unnamed format.
				if ((name!=null) && (!name.trim().equals(""))) {
					return String.format(OUTPUT_WITH_NAME_FORMAT, name, mySQLInstance.getHostname(), mySQLInstance.getPortNumber().toString(),
							getDatabaseTypeString(instance), instance.getDatabaseVersion());
				}
				
				return String.format(OUTPUT_FORMAT, mySQLInstance.getHostname(), mySQLInstance.getPortNumber().toString(), getDatabaseTypeString(instance), instance.getDatabaseVersion());
			}
			else if (SupportedDatabaseType.SQLSERVER.equals(instance.getDataBaseType())) {
				return String.format(OUTPUT_WITH_ONLY_NAME_AND_TYPE, name, getDatabaseTypeString(instance));
			}
		}

		// Reached for values that are not instances and for instances whose type is neither MySQL
		// nor SQL Server.
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " +
				DatabaseInstance.class.getName());
	}

	protected static String getDatabaseTypeString(DatabaseInstance dbInstance) {
		switch (dbInstance.getDataBaseType()) {
			case MYSQL:
				return ELFunctions.getLabel("Labels.UI.mysql");
			case SQLSERVER:
				return ELFunctions.getLabel("Labels.UI.sql-server");
			default:
				throw new IllegalArgumentException("Unsupported database type");
		}
	}
}
