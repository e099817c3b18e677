package com.dalralin.backup.server.facade;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentDataPK;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.Database;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabasePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseStoredProcedure;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseStoredProcedurePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTable;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableConstraint;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableConstraintPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTablePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseView;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseViewPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabase;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabaseInstance;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Read access to the metadata held in a disk safe. Every method follows the same pattern: refuse a
 * closed pointer, borrow a DiskSafeMetaData from the DiskSafeManager singleton, read from it, and
 * hand it back in finally. That way the metadata is returned on success, on MetaDataException and
 * on any unchecked exception alike.
 */
public class DiskSafeFacade {
	
	public List<DatabasePK> getDatabaseIDsByNameFilter(DiskSafePointer dsp, Long offset, DatabaseInstance dbi, String dbNameFilter) throws DiskSafeException{
		// The closed check sits before the try, so a closed disk safe fails without borrowing
		// anything and the finally block never runs. dsp must not be null, since isOpen is called
		// on it first.
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");		
		DiskSafeMetaData diskSafeMetaData = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			// If openDiskSafe throws, the variable stays null and the finally block skips
			// returnDiskSafe, so only metadata that was actually handed out is given back.
			diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);		
			List<DatabasePK> dbIDs = diskSafeMetaData.getDatabaseIDsByNameFilter(dbi, dbNameFilter);
			return dbIDs;
		} catch (MetaDataException e) {
			// Only MetaDataException is wrapped into DiskSafeException; other exceptions propagate
			// unchanged after the finally block returns the metadata.
			throw new DiskSafeException(e,"Errors.Main.could-not-read-databases-from-disk-safe");
		}finally{
			// The null check must stay, because returnDiskSafe is called with the same file that
			// was opened, and only when opening succeeded.
			if(diskSafeMetaData != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
		}
	}
	
	public List<VSSComponentDataPK> getVSSComponentDataIDs(DiskSafePointer dsp, Long offset, VSSComponentInstance vssComponentInstance) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");		
		DiskSafeMetaData diskSafe = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafe = diskSafeManager.openDiskSafe(diskSafeFile);		
			List<VSSComponentDataPK> vssComponentDataIDs = diskSafe.getVSSComponentDataIDs(vssComponentInstance);
			return vssComponentDataIDs;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-databases-from-disk-safe");
		}finally{
			if(diskSafe != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafe);
		}
	}
	
	
	/**
	 * Single lookup by key. Whatever the metadata returns for an unknown key is passed through
	 * unchanged.
	 */
	public Database getDatabase(DiskSafePointer dsp, DatabasePK id) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");		
		DiskSafeMetaData diskSafe = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafe = diskSafeManager.openDiskSafe(diskSafeFile);		
			Database database = diskSafe.getDatabase(id);
			return database;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-database-from-disk-safe");
		}finally{
			if(diskSafe != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafe);
		}
	}
	
	/**
	 * Resolves the disk safe by id first, then follows the same borrow and return pattern as the
	 * pointer based methods.
	 */
	public SQLServerDatabase getSQLServerDatabase(UUID diskSafeId, SQLServerDatabaseInstance dbi, String dbName) throws DiskSafeException{
		DiskSafePointer dsp = this.getDiskSafePointerById(diskSafeId);
		// An unknown disk safe id gives null here, while getExchangeComponentsByInstanceID throws
		// for the same case, so callers of this method must check for null.
		if(dsp==null){
			return null;
		}
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");		
		DiskSafeMetaData diskSafe = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafe = diskSafeManager.openDiskSafe(diskSafeFile);		
			// The database is read while the metadata is still borrowed, and the finally block
			// hands the metadata back right after the return value is computed. Anything the
			// caller needs from this object has to be reached before then, as the backup path list
			// is below.
			SQLServerDatabase database = diskSafe.getSQLServerDatabase(dbi, dbName);
			// touch the backup path list while the DiskSafeMetaData is still open
			database.getBackupPathList().addAll(database.getBackupPathList());
			return database;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-database-from-disk-safe");
		}finally{
			if(diskSafe != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafe);
		}
	}
	
	
	
	public List<Database> getDatabases(DiskSafePointer dsp, List<DatabasePK> ids) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");		
		DiskSafeMetaData diskSafe = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafe = diskSafeManager.openDiskSafe(diskSafeFile);
			List<Database> databases = new ArrayList<Database>();
			// All databases are read once, and each id is resolved against this list rather than
			// making a fresh metadata read per id.
			List<Database> dsDatabases = diskSafe.getDatabases();
			// The result keeps the order of ids, and a repeated id appears twice. An empty ids
			// list still borrows and returns the disk safe but yields an empty list. A
			// MetaDataException on any id discards what was collected so far.
			for(DatabasePK id: ids){
				Database supportDatabase = diskSafe.getDatabase(id, dsDatabases);
				if(supportDatabase instanceof SQLServerDatabase){
					SQLServerDatabase sqlServerDatabase = (SQLServerDatabase)supportDatabase;
					
					databases.add(sqlServerDatabase);
				}else{
					 databases.add(supportDatabase);
				}
			}
			
			return databases;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-databases-from-disk-safe");
		}finally{
			if(diskSafe != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafe);
		}
	}
	
	/**
	 * Same borrow pattern as getDatabases by ids, but each component is read directly by id rather
	 * than matched against a preloaded list.
	 */
	public List<VSSComponentData> getVSSComponents(DiskSafePointer dsp, List<VSSComponentDataPK> ids) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");		
		DiskSafeMetaData diskSafe = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafe = diskSafeManager.openDiskSafe(diskSafeFile);
			List<VSSComponentData> vssComponentDatas = new ArrayList<VSSComponentData>();
			// One lookup per id. Order and duplicates of ids carry through to the result, and a
			// failure on any id discards the entries collected so far.
			for(VSSComponentDataPK id: ids){
				VSSComponentData vssComponentData = diskSafe.getVSSComponent(id);
				vssComponentDatas.add(vssComponentData);
				
			}
			return vssComponentDatas;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-databases-from-disk-safe");
		}finally{
			if(diskSafe != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafe);
		}
	}
	
	/**
	 * Resolves the pointer from the id and, unlike getSQLServerDatabase, treats an unknown id as
	 * an error. The closed check happens in the delegate.
	 */
	public List<VSSComponentData> getExchangeComponentsByInstanceID(UUID diskSafeId, VSSComponentInstance instance) throws DiskSafeException{
		DiskSafePointer dsp = this.getDiskSafePointerById(diskSafeId);
		if(dsp==null){
			throw new DiskSafeException("Errors.UI.disk-safe-is-not-valid");
		}
		// Goes through the pointer overload so the open, borrow and return sequence lives in one
		// place.
		return this.getExchangeComponentsByInstance(dsp, instance);
	}
	
	/**
	 * Returns the list exactly as the metadata produced it, without copying.
	 */
	public List<VSSComponentData> getExchangeComponentsByInstance(DiskSafePointer dsp, VSSComponentInstance instance) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");		
		DiskSafeMetaData diskSafe = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafe = diskSafeManager.openDiskSafe(diskSafeFile);
			List<VSSComponentData> vssComponents = diskSafe.getExchangeComponentsByInstance(instance);
			return vssComponents;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-vss-component-from-disk-safe");
		}finally{
			if(diskSafe != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafe);
		}
	}
	
	
	/**
	 * Returns the metadata's list directly, without copying, unlike getTables by database.
	 */
	public List<Database> getDatabases(DiskSafePointer dsp, Long offset, DatabaseInstance dbi) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");		
		DiskSafeMetaData diskSafeMetaData = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
			List<Database> databases = diskSafeMetaData.getDatabases(dbi);	
			return databases;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-databases-from-disk-safe");
		}finally{
			if(diskSafeMetaData != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
		}
	}		
	
	
	
	
	
	
	
	/**
	 * Table ids come from the MySQL lookup on the metadata, whatever kind of database is passed
	 * in.
	 */
	public List<DatabaseTablePK> getTableIDs(DiskSafePointer dsp, Database database) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		
		DiskSafeMetaData diskSafeMetaData = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
			List<DatabaseTablePK> tableIDs = diskSafeMetaData.getMySQLTableIDs(database);
			return tableIDs;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-database-tables-from-disk-safe");
		}finally{
			if(diskSafeMetaData != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
		}
	}
	
	/**
	 * Reads through the MySQL table lookup, like the other table methods.
	 */
	public DatabaseTable getTable(DiskSafePointer dsp, DatabaseTablePK id) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		
		DiskSafeMetaData diskSafeMetaData = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
			DatabaseTable table = diskSafeMetaData.getMySQLTable(id);
			return table;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-database-table-from-disk-safe");
		}finally{
			if(diskSafeMetaData != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
		}
	}
	
	public List<DatabaseTable> getTables(DiskSafePointer dsp, List<DatabaseTablePK> ids) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		
		DiskSafeMetaData diskSafeMetaData = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
			List<DatabaseTable> databaseTables = new ArrayList<DatabaseTable>();
			// One MySQL table lookup per id. The result keeps the order of ids, an empty list
			// returns empty, and a MetaDataException on any id drops the partial list.
			for(DatabaseTablePK id: ids){
				DatabaseTable table = diskSafeMetaData.getMySQLTable(id);
				databaseTables.add(table);
			}
			return databaseTables;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-database-tables-from-disk-safe");
		}finally{
			if(diskSafeMetaData != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
		}
	}

	public List<DatabaseTable> getTables(DiskSafePointer dsp, Long offset, Database database) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		DiskSafeMetaData diskSafeMetaData = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
			// The tables are read through the MySQL lookup for the given database.
			List<DatabaseTable> tables = diskSafeMetaData.getMySQLDatabaseTables(database);			
			List<DatabaseTable> tablesPage = new ArrayList<DatabaseTable>();
			// Copying into a new ArrayList gives the caller a list separate from the one the
			// metadata returned, so adding or removing entries leaves the metadata's list
			// untouched. The table objects themselves are shared, not copied.
			tablesPage.addAll(tables);
			return tablesPage;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-database-tables-from-disk-safe");
		}finally{
			if(diskSafeMetaData != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
		}
	}
	

	public List<DatabaseViewPK> getViewIDs(DiskSafePointer dsp, Database database) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		
		DiskSafeMetaData diskSafeMetaData = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
			List<DatabaseViewPK> viewIDs = diskSafeMetaData.getViewIDs(database);
			return viewIDs;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-database-views-from-disk-safe");
		}finally{
			if(diskSafeMetaData != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
		}
	}	
	
	public DatabaseView getView(DiskSafePointer dsp, DatabaseViewPK id) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		
		DiskSafeMetaData diskSafeMetaData = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
			DatabaseView view = diskSafeMetaData.getView(id);
			return view;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-database-view-from-disk-safe");
		}finally{
			if(diskSafeMetaData != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
		}
	}
	
	public List<DatabaseView> getViews(DiskSafePointer dsp, List<DatabaseViewPK> ids) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		
		DiskSafeMetaData diskSafeMetaData = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
			List<DatabaseView> databaseViews = new ArrayList<DatabaseView>();
			// One lookup per id. Order and duplicates carry through, and any MetaDataException
			// drops the partial list.
			for(DatabaseViewPK id:ids){
				DatabaseView databaseView = diskSafeMetaData.getView(id);
				databaseViews.add(databaseView);
			}
			return databaseViews;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-database-views-from-disk-safe");
		}finally{
			if(diskSafeMetaData != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
		}
	}
	public List<DatabaseView> getViews(DiskSafePointer dsp, Long offset, Database database) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		
		DiskSafeMetaData diskSafeMetaData = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
			// Returned as the metadata produced it, without copying.
			List<DatabaseView> views = diskSafeMetaData.getViews(database);
			return views;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-database-views-from-disk-safe");
		}finally{
			if(diskSafeMetaData != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
		}
	}
	
	public List<DatabaseStoredProcedurePK> getStoredProcedureIDs(DiskSafePointer dsp, Database database) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		
		DiskSafeMetaData diskSafeMetaData = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
			List<DatabaseStoredProcedurePK> storedProcedureIDs = diskSafeMetaData.getStoredProcedureIDs(database);
			return storedProcedureIDs;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-database-stored-procedures-from-disk-safe");
		}finally{
			if(diskSafeMetaData != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
		}
	}	
	
	public DatabaseStoredProcedure getStoredProcedure(DiskSafePointer dsp, DatabaseStoredProcedurePK id) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		
		DiskSafeMetaData diskSafeMetaData = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
			DatabaseStoredProcedure  storedProcedure = diskSafeMetaData.getStoredProcedure(id);
			return storedProcedure;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-database-stored-procedure-from-disk-safe");
		}finally{
			if(diskSafeMetaData != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
		}
	}	
	
	public List<DatabaseStoredProcedure> getStoredProcedures(DiskSafePointer dsp, List<DatabaseStoredProcedurePK> ids) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		
		DiskSafeMetaData diskSafeMetaData = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
			List<DatabaseStoredProcedure> dbStoredProcedures = new ArrayList<DatabaseStoredProcedure>();
			// One lookup per id. Order and duplicates carry through, and any MetaDataException
			// drops the partial list.
			for(DatabaseStoredProcedurePK id: ids){
				DatabaseStoredProcedure storedProcedure = diskSafeMetaData.getStoredProcedure(id);
				dbStoredProcedures.add(storedProcedure);
			}
			return dbStoredProcedures;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-database-stored-procedures-from-disk-safe");
		}finally{
			if(diskSafeMetaData != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
		}
	}
	
	public List<DatabaseStoredProcedure> getStoredProcedures(DiskSafePointer dsp, Long offset, Database database) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		
		DiskSafeMetaData diskSafeMetaData = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
			// Returned as the metadata produced it, without copying.
			List<DatabaseStoredProcedure> storedProcedures = diskSafeMetaData.getStoredProcedures(database);
			return storedProcedures;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-database-stored-procedures-from-disk-safe");
		}finally{
			if(diskSafeMetaData != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
		}
	}
	
	
	public List<DatabaseTableConstraintPK> getConstraintIDs(DiskSafePointer dsp, DatabaseTable table) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		
		DiskSafeMetaData diskSafeMetaData = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
			List<DatabaseTableConstraintPK> constraintIDs = diskSafeMetaData.getConstraintIDs(table);
			return constraintIDs;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-database-table-constraints-from-disk-safe");
		}finally{
			if(diskSafeMetaData != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
		}
	}	
	
	public DatabaseTableConstraint getConstraint(DiskSafePointer dsp, DatabaseTableConstraintPK id) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		
		DiskSafeMetaData diskSafeMetaData = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
			DatabaseTableConstraint constraint = diskSafeMetaData.getConstraint(id);
			return constraint;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-database-table-constraint-from-disk-safe");
		}finally{
			if(diskSafeMetaData != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
		}
	}
	
	public List<DatabaseTableConstraint> getConstraints(DiskSafePointer dsp, List<DatabaseTableConstraintPK> ids) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		
		DiskSafeMetaData diskSafeMetaData = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
			List<DatabaseTableConstraint> constraints = new ArrayList<DatabaseTableConstraint>();
			// One lookup per id. Order and duplicates carry through, and any MetaDataException
			// drops the partial list.
			for(DatabaseTableConstraintPK id:ids){
				DatabaseTableConstraint constraint = diskSafeMetaData.getConstraint(id);
				constraints.add(constraint);
				
			}
			return constraints;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-database-table-constraints-from-disk-safe");
		}finally{
			if(diskSafeMetaData != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
		}
	}
	
	
}
