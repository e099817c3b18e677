package com.dalralin.backup.server.om.install;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.install.io.BastardObjectInputStreamFromHell;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.uuid.UUID;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.activemq.util.ByteArrayInputStream;
import org.apache.log4j.Logger;

/**
 * Upgrade step that splits each serialized disk safe pointer, stored under MAPKEY
 * "diskSafeDetails", into three rows keyed "diskSafeID", "diskSafeDescription" and "diskSafePath",
 * and then removes the old row.
 */
public class UpgradeV6 extends UpgradeDerby
{
	private static final Logger debug = Logger.getLogger(UpgradeV6.class);
	
	/**
	 * Holds the three pointer fields, taken from one deserialized row, that become separate rows,
	 * together with the context they belong to.
	 */
	private static class DiskSafeDescriptor
	{
		protected UUID taskExecutionContextID;
		protected UUID pointerID; 
		protected String pointerDescription; 
		protected String pointerPath; 
		
		public DiskSafeDescriptor(UUID taskExecutionContextID, UUID pointerID, String pointerDescription, String pointerPath) 
		{
			this.taskExecutionContextID = taskExecutionContextID;
			this.pointerID = pointerID;
			this.pointerDescription = pointerDescription;
			this.pointerPath = pointerPath;
		}
		
		public UUID getTaskExecutionContextID()
		{
			return this.taskExecutionContextID;
		}
		
		public UUID getPointerID()
		{
			return this.pointerID;
		}
		
		public String getPointerDescription()
		{
			return this.pointerDescription;
		}
		
		public String getPointerPath()
		{
			return this.pointerPath;
		}
	}
	
	/**
	 * The order is read all, then insert, then delete. Old rows are deleted only after every
	 * insert succeeds, so a run that fails partway leaves them in place. A rerun finds them again
	 * and skips any new-format rows already written.
	 */
	protected void correctDiskSafeContextData(Connection derbyConn) throws SQLException, IOException, ClassNotFoundException
	{
		// Without the table there is nothing to migrate.
		if(!tableExists(derbyConn, "TASKEXECUTIONCONTEXTDATA"))
		{
			return;
		}
		
		logger.info("Messages.Main.this-could-take-a-while", I18NUtil.getLocalizedMessage("Messages.Main.correcting-stored-disk-safe-information"));
		
		// Task execution context -> pointer
		List<DiskSafeDescriptor> diskSafeDetailsDescriptors = new ArrayList<DiskSafeDescriptor>();
		{
			// All pointers are read into memory before any insert, so this result set is closed
			// before the same table is written.
			PreparedStatement diskSafePtrStmt = derbyConn.prepareStatement("SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
			
			try
			{
				if(debug.isDebugEnabled())
				{
					debug.debug("UpgradeV6: correctDiskSafeContextData: executing query: " + "SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctDiskSafeContextData: bind parameter 1: diskSafeDetails");
				}
				diskSafePtrStmt.setString(1, "diskSafeDetails");
				
				ResultSet diskSafePtrRS = diskSafePtrStmt.executeQuery();
				try
				{
					while(diskSafePtrRS.next())
					{
						byte[] diskSafeDetailsBytes = diskSafePtrRS.getBytes(1);
						UUID taskExecutionContextID = new UUID(diskSafePtrRS.getLong(2), diskSafePtrRS.getLong(3));
						
						ByteArrayInputStream bais = new ByteArrayInputStream(diskSafeDetailsBytes);
						BastardObjectInputStreamFromHell ois = new BastardObjectInputStreamFromHell(bais);
						
						try
						{
							// The cast fails with ClassCastException if a stored object is not a
							// DiskSafePointer. Any deserialization error aborts the whole step
							// before anything is inserted.
							DiskSafePointer diskSafeDetails = (DiskSafePointer) ois.readObject(true);
							diskSafeDetailsDescriptors.add(new DiskSafeDescriptor(taskExecutionContextID, diskSafeDetails.getId(), diskSafeDetails.getDescription(), diskSafeDetails.getFullDiskSafePath()));
						}
						finally
						{
							ois.close();
						}
					}
				}
				finally
				{
					diskSafePtrRS.close();
				}
			}
			finally
			{
				diskSafePtrStmt.close();
			}
		}
		
		// With no old-format rows, both the existence checks and the delete pass are skipped.
		if (!diskSafeDetailsDescriptors.isEmpty()) 
		{
			logger.info("Messages.Main.this-could-take-a-while", I18NUtil.getLocalizedMessage("Messages.Main.checking-for-existing-data"));

			// For each old disk safe pointer mapping, check if the new disk safe format already exists
			PreparedStatement existingPtrStmt = derbyConn.prepareStatement("SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
			// These sets hold the context IDs that already have a row of each new key. Only
			// presence matters, so the DATA column is not read.
			Set<UUID> diskSafeIDPtrSet = new HashSet<UUID>();
			Set<UUID> diskSafeDescriptionPtrSet = new HashSet<UUID>();
			Set<UUID> diskSafePathPtrSet = new HashSet<UUID>();
			try
			{
				if(debug.isDebugEnabled())
				{
					debug.debug("UpgradeV6: correctDiskSafeContextData: executing query: " + "SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctDiskSafeContextData: bind parameter 1: diskSafeID");
				}
				// The same statement is re-executed with a new key. Each result set is closed
				// before the next executeQuery.
				existingPtrStmt.setString(1, "diskSafeID");
				ResultSet existingPtrRS = existingPtrStmt.executeQuery();
				try
				{
					while(existingPtrRS.next())
					{
						UUID ctxID = new UUID(existingPtrRS.getLong(2), existingPtrRS.getLong(3));
						diskSafeIDPtrSet.add(ctxID);
					}
				}
				finally
				{
					existingPtrRS.close();
				}
				
				if(debug.isDebugEnabled())
				{
					debug.debug("UpgradeV6: correctDiskSafeContextData: executing query: " + "SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctDiskSafeContextData: bind parameter 1: diskSafeDescription");
				}
				existingPtrStmt.setString(1, "diskSafeDescription");
				existingPtrRS = existingPtrStmt.executeQuery();
				try
				{
					while(existingPtrRS.next())
					{
						UUID ctxID = new UUID(existingPtrRS.getLong(2), existingPtrRS.getLong(3));
						diskSafeDescriptionPtrSet.add(ctxID);
					}
				}
				finally
				{
					existingPtrRS.close();
				}
				
				if(debug.isDebugEnabled())
				{
					debug.debug("UpgradeV6: correctDiskSafeContextData: executing query: " + "SELECT DATA,TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?");
					debug.debug("UpgradeV6: correctDiskSafeContextData: bind parameter 1: diskSafePath");
				}
				existingPtrStmt.setString(1, "diskSafePath");
				existingPtrRS = existingPtrStmt.executeQuery();
				try
				{
					while(existingPtrRS.next())
					{
						UUID ctxID = new UUID(existingPtrRS.getLong(2), existingPtrRS.getLong(3));
						diskSafePathPtrSet.add(ctxID);
					}
				}
				finally
				{
					existingPtrRS.close();
				}
			}
			finally
			{
				existingPtrStmt.close();
			}

			// Count how many rows we need to insert into TASKEXECUTIONCONTEXTDATA
			long numInsertRows = (diskSafeDetailsDescriptors.size() * 3L) - diskSafeIDPtrSet.size() - diskSafeDescriptionPtrSet.size() - diskSafePathPtrSet.size();
			// The count assumes every existing new-format row belongs to a context being migrated.
			// For example, 4 pointers with 1, 2 and 0 existing rows gives 12 - 1 - 2 - 0 = 9.
			logger.info("Messages.Main.inserting-new-disk-safe-information-rows");
			logger.info("Messages.Main.x-rows-to-insert", numInsertRows);
			
			// Insert the new disk safe ID, description and path rows, unless they already exist
			PreparedStatement newPtrStmt = derbyConn.prepareStatement("INSERT INTO TASKEXECUTIONCONTEXTDATA (TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES (?, ?, ?, ?)");
			long rowsInserted = 0;
			try
			{
				for(DiskSafeDescriptor diskSafeDetailsDescriptor : diskSafeDetailsDescriptors)
				{
					// diskSafeID
					newPtrStmt.setLong(1, diskSafeDetailsDescriptor.getTaskExecutionContextID().getMostSignificantBits());
					// The context ID is bound once per pointer. JDBC keeps parameter values until
					// they are overwritten, so parameters 1 and 2 serve all three inserts below.
					// Only parameters 3 and 4 change per key.
					newPtrStmt.setLong(2, diskSafeDetailsDescriptor.getTaskExecutionContextID().getLeastSignificantBits());
					// Each key is checked on its own, so a context that already has some of the
					// three rows gets only the missing ones.
					if (!diskSafeIDPtrSet.contains(diskSafeDetailsDescriptor.getTaskExecutionContextID()))
					{
						byte[] uuidBytes = toSerializedByteArray(diskSafeDetailsDescriptor.getPointerID());
						if(debug.isDebugEnabled())
						{
							debug.debug("UpgradeV6: correctDiskSafeContextData: executing query: " + "INSERT INTO TASKEXECUTIONCONTEXTDATA (TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES (?, ?, ?, ?)");
							debug.debug("UpgradeV6: correctDiskSafeContextData: bind param 1: " + diskSafeDetailsDescriptor.getTaskExecutionContextID().getMostSignificantBits());
							debug.debug("UpgradeV6: correctDiskSafeContextData: bind param 2: " + diskSafeDetailsDescriptor.getTaskExecutionContextID().getLeastSignificantBits());
							debug.debug("UpgradeV6: correctDiskSafeContextData: bind param 3: diskSafeID");
							debug.debug("UpgradeV6: correctDiskSafeContextData: bind param 4: " + Arrays.toString(uuidBytes));
						}
						newPtrStmt.setString(3, "diskSafeID");
						newPtrStmt.setBytes(4, uuidBytes);
						newPtrStmt.execute();
						rowsInserted++;
						
						// Progress
						if (rowsInserted % 1000 == 0) {
							// Progress is reported every 1000 inserts across all three keys, not
							// per pointer.
							logger.info("Messages.Main.inserted-x-out-of-y-rows", rowsInserted, numInsertRows);
						}
					}
					
					// diskSafeDescription
					if (!diskSafeDescriptionPtrSet.contains(diskSafeDetailsDescriptor.getTaskExecutionContextID())) 
					{
						byte[] descriptionBytes = toSerializedByteArray(diskSafeDetailsDescriptor.getPointerDescription());
						if(debug.isDebugEnabled())
						{
							debug.debug("UpgradeV6: correctDiskSafeContextData: executing query: " + "INSERT INTO TASKEXECUTIONCONTEXTDATA (TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES (?, ?, ?, ?)");
							debug.debug("UpgradeV6: correctDiskSafeContextData: bind param 1: " + diskSafeDetailsDescriptor.getTaskExecutionContextID().getMostSignificantBits());
							debug.debug("UpgradeV6: correctDiskSafeContextData: bind param 2: " + diskSafeDetailsDescriptor.getTaskExecutionContextID().getLeastSignificantBits());
							debug.debug("UpgradeV6: correctDiskSafeContextData: bind param 3: diskSafeDescription");
							debug.debug("UpgradeV6: correctDiskSafeContextData: bind param 4: " + Arrays.toString(descriptionBytes));
						}
						newPtrStmt.setString(3, "diskSafeDescription");
						newPtrStmt.setBytes(4, descriptionBytes);
						newPtrStmt.execute();
						rowsInserted++;
						
						// Progress
						if (rowsInserted % 1000 == 0) {
							logger.info("Messages.Main.inserted-x-out-of-y-rows", rowsInserted, numInsertRows);
						}
					}
					
					// diskSafePath
					if (!diskSafePathPtrSet.contains(diskSafeDetailsDescriptor.getTaskExecutionContextID())) 
					{
						byte[] pathBytes = toSerializedByteArray(diskSafeDetailsDescriptor.getPointerPath());
						if(debug.isDebugEnabled())
						{
							debug.debug("UpgradeV6: correctDiskSafeContextData: executing query: " + "INSERT INTO TASKEXECUTIONCONTEXTDATA (TASKEXECUTIONCONTEXTIDMOST, TASKEXECUTIONCONTEXTIDLEAST, MAPKEY, DATA) VALUES (?, ?, ?, ?)");
							debug.debug("UpgradeV6: correctDiskSafeContextData: bind param 1: " + diskSafeDetailsDescriptor.getTaskExecutionContextID().getMostSignificantBits());
							debug.debug("UpgradeV6: correctDiskSafeContextData: bind param 2: " + diskSafeDetailsDescriptor.getTaskExecutionContextID().getLeastSignificantBits());
							debug.debug("UpgradeV6: correctDiskSafeContextData: bind param 3: diskSafePath");
							debug.debug("UpgradeV6: correctDiskSafeContextData: bind param 4: " + Arrays.toString(pathBytes));
						}
						newPtrStmt.setString(3, "diskSafePath");
						newPtrStmt.setBytes(4, pathBytes);
						newPtrStmt.execute();
						rowsInserted++;
						
						// Progress
						if (rowsInserted % 1000 == 0) {
							logger.info("Messages.Main.inserted-x-out-of-y-rows", rowsInserted, numInsertRows);
						}
					}
				}
			}
			finally
			{
				newPtrStmt.close();
			}
			// This final report gives the exact total when it is not a multiple of 1000. It can
			// differ from the planned count when existing rows belong to other contexts.
			logger.info("Messages.Main.inserted-x-out-of-y-rows", rowsInserted, numInsertRows);
			
			logger.info("Messages.Main.deleting-old-disk-safe-information-rows");
			logger.info("Messages.Main.x-rows-to-delete", diskSafeDetailsDescriptors.size());
			
			// Remove row for each (taskExecutionContextID,diskSafeDetails)
			long rowsDeleted = 0;
			// This only deletes "diskSafeDetails" rows. New-format rows for the same context are
			// untouched.
			PreparedStatement deleteOldStmt = derbyConn.prepareStatement("DELETE FROM TASKEXECUTIONCONTEXTDATA WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ? AND MAPKEY = ?");
			try
			{
				for(DiskSafeDescriptor diskSafeDetailsDescriptor : diskSafeDetailsDescriptors)
				{		
					if(debug.isDebugEnabled())
					{
						debug.debug("UpgradeV6: correctDiskSafeContextData: executing query: " + "DELETE FROM TASKEXECUTIONCONTEXTDATA WHERE TASKEXECUTIONCONTEXTIDMOST = ? AND TASKEXECUTIONCONTEXTIDLEAST = ? AND MAPKEY = ?");
						debug.debug("UpgradeV6: correctDiskSafeContextData: bind param 1: " + diskSafeDetailsDescriptor.getTaskExecutionContextID().getMostSignificantBits());
						debug.debug("UpgradeV6: correctDiskSafeContextData: bind param 2: " + diskSafeDetailsDescriptor.getTaskExecutionContextID().getLeastSignificantBits());
						debug.debug("UpgradeV6: correctDiskSafeContextData: bind param 3: diskSafeDetails");
					}
					deleteOldStmt.setLong(1, diskSafeDetailsDescriptor.getTaskExecutionContextID().getMostSignificantBits());
					deleteOldStmt.setLong(2, diskSafeDetailsDescriptor.getTaskExecutionContextID().getLeastSignificantBits());
					deleteOldStmt.setString(3, "diskSafeDetails");
					deleteOldStmt.execute();	
					// This counts executed deletes, not affected rows. A context with no matching
					// row still adds one.
					rowsDeleted++;
					
					// Progress
					if (rowsDeleted % 1000 == 0) {
						logger.info("Messages.Main.deleted-x-out-of-y-rows", rowsDeleted, diskSafeDetailsDescriptors.size());
					}
				}
			}
			finally
			{
				deleteOldStmt.close();
			}
			// This final report covers a total that is not a multiple of 1000.
			logger.info("Messages.Main.deleted-x-out-of-y-rows", rowsDeleted, diskSafeDetailsDescriptors.size());
		}
	}

}
