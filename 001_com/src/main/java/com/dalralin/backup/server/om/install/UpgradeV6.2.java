package com.dalralin.backup.server.om.install;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.install.io.BastardObjectInputStreamFromHell;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.uuid.UUID;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.activemq.util.ByteArrayInputStream;
import org.apache.log4j.Logger;

/**
 * Schema upgrade step that moves task identity out of serialized "taskInstanceDetails" blobs and
 * into columns on TASKEXECUTIONCONTEXT, then replaces the blobs with "taskInstanceID" rows.
 */
public class UpgradeV6 extends UpgradeDerby {
	private static final Logger debug = Logger.getLogger(UpgradeV6.class);
	
	/**
	 * Per-context snapshot of one deserialized task instance. Rows are gathered here first so the
	 * reading result set is closed before any update runs.
	 */
	private static class TaskDescriptor {
		protected UUID taskExecutionContextID;
		protected UUID taskID;
		protected String taskName;
		protected String taskDescription;
		/**
		 * Stays null when the task has no TASKSCHEDULE row, and is then written as SQL NULL.
		 */
		protected Integer frequencyOrdinal = null;
		
		
		public TaskDescriptor(UUID taskExecutionContextID, UUID taskID, String taskName, String taskDescription) {
			this.taskExecutionContextID = taskExecutionContextID;
			this.taskID = taskID;
			this.taskName = taskName;
			this.taskDescription = taskDescription;
		}


		public UUID getTaskExecutionContextID() {
			return taskExecutionContextID;
		}


		public UUID getTaskID() {
			return taskID;
		}


		public String getTaskName() {
			return taskName;
		}


		public String getTaskDescription() {
			return taskDescription;
		}



		public Integer getFrequencyOrdinal() {
			return frequencyOrdinal;
		}


		public void setFrequencyOrdinal(Integer frequencyOrdinal) {
			this.frequencyOrdinal = frequencyOrdinal;
		}
		

	}
	
	/**
	 * Steps run in a fixed order: add columns, read blobs, look up schedules, update, insert IDs,
	 * delete blobs. The delete must stay last, because until then the blobs are the only source of
	 * the task data. With no readable blobs, nothing after the read runs, so no blob is deleted.
	 */
	protected void correctTaskInstanceContextData(Connection connection) throws SQLException, IOException, ClassNotFoundException {
		// Databases without this table have nothing to migrate.
		if(! tableExists(connection, "TASKEXECUTIONCONTEXT")) {
			return;
		}
		
		logger.info("Messages.Main.this-could-take-a-while", new Object[] { I18NUtil.getLocalizedMessage("Messages.Main.correcting-stored-task-information") });
		// Each column is added only if absent, so rerunning the step does not fail on the ALTER.
		// Existing rows get 0 for the ID halves until the update below sets them.
		if(! columnExists(connection, "TASKEXECUTIONCONTEXT", "TASKIDLEAST")) {
			executeSimpleQuery(connection, "ALTER TABLE TASKEXECUTIONCONTEXT ADD COLUMN TASKIDLEAST BIGINT NOT NULL DEFAULT 0");
		}
		if(! columnExists(connection, "TASKEXECUTIONCONTEXT", "TASKIDMOST")) {
			executeSimpleQuery(connection, "ALTER TABLE TASKEXECUTIONCONTEXT ADD COLUMN TASKIDMOST BIGINT NOT NULL DEFAULT 0");
		}
		if(! columnExists(connection, "TASKEXECUTIONCONTEXT", "TASKNAME")) {
			executeSimpleQuery(connection, "ALTER TABLE TASKEXECUTIONCONTEXT ADD COLUMN TASKNAME VARCHAR(32672) DEFAULT NULL");
		}
		if(! columnExists(connection, "TASKEXECUTIONCONTEXT", "TASKDESCRIPTION")) {
			executeSimpleQuery(connection, "ALTER TABLE TASKEXECUTIONCONTEXT ADD COLUMN TASKDESCRIPTION VARCHAR(32672) DEFAULT NULL");
		}
		if(! columnExists(connection, "TASKEXECUTIONCONTEXT", "TASKFREQUENCYTYPE")) {
			executeSimpleQuery(connection, "ALTER TABLE TASKEXECUTIONCONTEXT ADD COLUMN TASKFREQUENCYTYPE INT DEFAULT NULL");
		}
		
		List<TaskDescriptor> taskDescriptors = new ArrayList<TaskDescriptor>();
		PreparedStatement statement = connection.prepareStatement("SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
		try {
			if(debug.isDebugEnabled()) {
				debug.debug("UpgradeV6: correctTaskInstanceContextData: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
				debug.debug("UpgradeV6: correctTaskInstanceContextData: bind parameter 1: " + "taskInstanceDetails");
			}
			statement.setString(1, "taskInstanceDetails");
			ResultSet rs = statement.executeQuery();
			try {
				while (rs.next()) {
					byte[] bytes = rs.getBytes(1);
					// The context ID is rebuilt from its two 64-bit halves. The same MOST/LEAST
					// split is used for every ID column in this method.
					UUID	taskExecutionContextUUID = new UUID(rs.getLong(2), rs.getLong(3));
					ByteArrayInputStream is = new ByteArrayInputStream(bytes);
					BastardObjectInputStreamFromHell input = new BastardObjectInputStreamFromHell(is);
					try {
						// The cast throws ClassCastException if the blob holds any other type,
						// which aborts the whole upgrade.
						TaskInstance taskInstance = (TaskInstance)input.readObject(true);
						// A blob that yields null gets no column update and no "taskInstanceID"
						// row. It is still removed by the final DELETE if any other blob was
						// readable.
						if(taskInstance == null) {
							continue;
						}
						TaskDescriptor taskDescriptor = new TaskDescriptor(taskExecutionContextUUID, taskInstance.getId(), taskInstance.getName(), taskInstance.getDescription());
						taskDescriptors.add(taskDescriptor);
					} finally {
						input.close();
					}
				}
			} finally {
				rs.close();
			}
		} finally {
			statement.close();
		}
		if(! taskDescriptors.isEmpty()) {
			logger.info("Messages.Main.x-rows-to-update", new Object[] { Integer.valueOf(taskDescriptors.size()) });
			PreparedStatement taskScheduleQuery = connection.prepareStatement("SELECT FREQUENCYTYPE FROM TASKSCHEDULE WHERE TASKINSTANCEIDMOST = ? AND TASKINSTANCEIDLEAST = ?");
			try {
				for(TaskDescriptor td : taskDescriptors) {
					if(debug.isDebugEnabled()) {
						debug.debug("UpgradeV6: correctTaskInstanceContextData: executing query: SELECT FREQUENCYTYPE FROM TASKSCHEDULE WHERE TASKINSTANCEIDMOST = ? AND TASKINSTANCEIDLEAST = ?");
						debug.debug("UpgradeV6: correctTaskInstanceContextData: bind param 1: " + td.getTaskID().getMostSignificantBits());
						debug.debug("UpgradeV6: correctTaskInstanceContextData: bind param 2: " + td.getTaskID().getLeastSignificantBits());
					}
					taskScheduleQuery.setLong(1, td.getTaskID().getMostSignificantBits());
					taskScheduleQuery.setLong(2, td.getTaskID().getLeastSignificantBits());
					ResultSet rs = taskScheduleQuery.executeQuery();
					try {
						// Only the first schedule row is used.
						if(rs.next()) {
							// getInt reads SQL NULL as 0, so a NULL FREQUENCYTYPE is stored as 0
							// rather than NULL.
							td.setFrequencyOrdinal(rs.getInt(1));
						}
					} finally {
						rs.close();
					}
					
				}
			} finally {
				taskScheduleQuery.close();
			}
			
			
			PreparedStatement update = connection.prepareStatement("UPDATE TASKEXECUTIONCONTEXT SET TASKNAME = ?, TASKDESCRIPTION = ?, TASKIDMOST = ?, TASKIDLEAST = ?, TASKFREQUENCYTYPE = ? WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ?");
			long updatedRows = 0;
			try {
				for(TaskDescriptor td : taskDescriptors) {
					if(debug.isDebugEnabled()) {
						debug.debug("UpgradeV6: correctTaskInstanceContextData: executing query: UPDATE TASKEXECUTIONCONTEXT SET TASKNAME = ?, TASKDESCRIPTION = ?, TASKIDMOST = ?, TASKIDLEAST = ?, TASKFREQUENCYTYPE = ? WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ?");
						debug.debug("UpgradeV6: correctTaskInstanceContextData: bind param 1: " + td.getTaskName());
						debug.debug("UpgradeV6: correctTaskInstanceContextData: bind param 2: " + td.getTaskDescription());
						debug.debug("UpgradeV6: correctTaskInstanceContextData: bind param 3: " + td.getTaskID().getMostSignificantBits());
						debug.debug("UpgradeV6: correctTaskInstanceContextData: bind param 4: " + td.getTaskID().getLeastSignificantBits());
						debug.debug("UpgradeV6: correctTaskInstanceContextData: bind param 5: " + td.getFrequencyOrdinal());
						debug.debug("UpgradeV6: correctTaskInstanceContextData: bind param 6: " + td.getTaskExecutionContextID().getMostSignificantBits());
						debug.debug("UpgradeV6: correctTaskInstanceContextData: bind param 7: " + td.getTaskExecutionContextID().getLeastSignificantBits());
					}
					update.setString(1, td.getTaskName());
					update.setString(2, td.getTaskDescription());
					update.setLong(3, td.getTaskID().getMostSignificantBits());
					update.setLong(4, td.getTaskID().getLeastSignificantBits());
					if(td.getFrequencyOrdinal() != null) {
						update.setInt(5, td.getFrequencyOrdinal().intValue());
					} else {
						update.setNull(5, Types.INTEGER);
					}
					update.setLong(6, td.getTaskExecutionContextID().getMostSignificantBits());
					update.setLong(7, td.getTaskExecutionContextID().getLeastSignificantBits());
					update.execute();
					// Counts executed statements, not rows actually matched by the WHERE clause.
					updatedRows++;
					// Progress is logged every 1000 rows. For example, 2500 descriptors log at
					// 1000 and 2000.
					if ((updatedRows % 1000) == 0) {
						logger.info("Messages.Main.updated-x-out-of-y-rows", new Object[] { Long.valueOf(updatedRows),
								Integer.valueOf(taskDescriptors.size()) });
					}
				}
			} finally {
				update.close();
			}
			logger.info("Messages.Main.this-could-take-a-while", new Object[] { I18NUtil.getLocalizedMessage("Messages.Main.checking-for-existing-data") });
			PreparedStatement taskInstanceIDQuery = connection.prepareStatement("SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
			// Contexts that already have a "taskInstanceID" row are skipped by the insert, so each
			// context keeps at most one such row.
			Set<UUID> existingTaskExecutionContextIDs = new HashSet<UUID>();
			try {
				if(debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctTaskInstanceContextData: executing query: SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctTaskInstanceContextData: bind parameter 1: " + "taskInstanceID");
				}
				taskInstanceIDQuery.setString(1, "taskInstanceID");
				ResultSet rs = taskInstanceIDQuery.executeQuery();
				try {
					while(rs.next()) {
						UUID	taskExecutionContextUUID = new UUID(rs.getLong(2), rs.getLong(3));
						existingTaskExecutionContextIDs.add(taskExecutionContextUUID);
					}
				} finally {
					rs.close();
				}
			} finally {
				taskInstanceIDQuery.close();
			}
			logger.info("Messages.Main.x-rows-to-insert", new Object[] { Integer.valueOf(taskDescriptors.size() - existingTaskExecutionContextIDs.size()) });
			PreparedStatement insertStmt = connection.prepareStatement("INSERT INTO TASKEXECUTIONCONTEXTDATA (TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES (?, ?, ?, ?)");
			long insertedRows = 0;
			try {
				for(TaskDescriptor td : taskDescriptors) {
					if(existingTaskExecutionContextIDs.contains(td.getTaskExecutionContextID())) {
						continue;
					}
					if(debug.isDebugEnabled()) {
						debug.debug("UpgradeV6: correctTaskInstanceContextData: executing query: INSERT INTO TASKEXECUTIONCONTEXTDATA (TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES (?, ?, ?, ?)");
						debug.debug("UpgradeV6: correctTaskInstanceContextData: bind param 1: " + td.getTaskExecutionContextID().getMostSignificantBits());
						debug.debug("UpgradeV6: correctTaskInstanceContextData: bind param 2: " + td.getTaskExecutionContextID().getLeastSignificantBits());
						debug.debug("UpgradeV6: correctTaskInstanceContextData: bind param 3: " + "taskInstanceID");
						debug.debug("UpgradeV6: correctTaskInstanceContextData: bind param 5: " + td.getTaskID());
					}
					// DATA holds the task UUID in the serialized form produced by
					// toSerializedByteArray.
					byte[] bytes = toSerializedByteArray(td.getTaskID());
					insertStmt.setLong(1, td.getTaskExecutionContextID().getMostSignificantBits());
					insertStmt.setLong(2, td.getTaskExecutionContextID().getLeastSignificantBits());
					insertStmt.setString(3, "taskInstanceID");
					insertStmt.setBytes(4, bytes);
					insertStmt.execute();
					
					insertedRows++;
					if ((insertedRows % 1000) == 0) {
						logger.info("Messages.Main.inserted-x-out-of-y-rows",
								new Object[] { Long.valueOf(insertedRows), Integer.valueOf(taskDescriptors.size()) });
					}
				}
			} finally {
				insertStmt.close();
			}
			
			// The final total is logged even when it is not a multiple of 1000.
			logger.info("Messages.Main.inserted-x-out-of-y-rows", new Object[] { Long.valueOf(insertedRows),
					Integer.valueOf(taskDescriptors.size()) });
			logger.info("Messages.Main.this-could-take-a-while", new Object[] { I18NUtil.getLocalizedMessage("Messages.Main.x-rows-to-delete", Integer.valueOf(taskDescriptors.size())) });
			PreparedStatement deleteStmt = connection.prepareStatement("DELETE FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
			try {
				if(debug.isDebugEnabled()) {
					debug.debug("UpgradeV6: correctTaskInstanceContextData: executing query: DELETE FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctTaskInstanceContextData: bind param 1: " + "taskInstanceDetails");
				}
				deleteStmt.setString(1, "taskInstanceDetails");
				// Removes every "taskInstanceDetails" row by key, including blobs that yielded
				// null above.
				int deleted = deleteStmt.executeUpdate();
				logger.info("Messages.Main.deleted-x-out-of-y-rows", new Object[] { Integer.valueOf(deleted),
						Integer.valueOf(taskDescriptors.size()) });
			} finally {
				deleteStmt.close();
			}
			
		}
	}

	
	
	
	
}
