/*
 * Converts a disk safe's older SQL metadata (the "metadata" directory) into JSON documents in the
 * document store, and copies some entity classes through MetadataSQLiteWorker. It also reports
 * whether a disk safe still needs that conversion. getMetadataType and didConversionComplete look
 * only at which directories and marker files exist, and needsConversion combines their answers.
 * convertMetadata allows one conversion per disk safe path through a shared map, then runs
 * convertMetaDataUnsafe. That method copies the disk safe record, the recovery points, the two
 * lists of entity classes and finally the per-device partition sectors, logging each step to
 * conversion.log. The finishedConverting marker is written only after every step succeeds, so a
 * run that stops part way leaves a log without a marker and needsConversion reports true again.
 */
package com.dalralin.backup.server.disksafe.metadata;

import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeAttribute;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaDataSQL;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSector;
import com.dalralin.backup.server.disksafe.metadata.entity.JsonConverter;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointAttribute;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDeviceAttribute;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointSQL;
import com.dalralin.backup.server.disksafe.metadata.entity.VssXMLDoc;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabase;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseStoredProcedure;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTable;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTableIndex;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTableTrigger;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseView;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabase;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsPolicy;
import com.dalralin.rest.RestException;
import com.dalralin.rest.docstore.DocStoreClient;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MetadataConverter {
	/**
	 * Entity classes whose rows are read page by page, gathered into one list per class, and
	 * written to the document store with a single update for each class.
	 */
	private static final ArrayList<Class<?>> classesToConvert;
	/**
	 * Entity classes whose rows are read page by page; each page goes to MetadataSQLiteWorker and
	 * the pager is cleared before the next page is read.
	 */
	private static final ArrayList<Class<?>> classesToConvertSQL;
	/**
	 * Result of getMetadataType, saying which of the "metadata" (SQL) and "metadata2" (JSON) paths
	 * exist.
	 */
	public static enum MetadataType {
		NONE, SQLONLY, JSONONLY, BOTH
	}
	
	/**
	 * Every read and write of the converting map happens inside a synchronized block on this
	 * object.
	 */
	private static final Object convertingLock = new Object();
	/**
	 * Disk safe paths with a conversion running, keyed by File.getPath() exactly as passed in;
	 * only the presence of a key is ever checked.
	 */
	private static final HashMap<String, Boolean> converting = new HashMap<String, Boolean>();
	
	static {	
		//Classes to read entities from sql and convert them
		classesToConvert = new ArrayList<Class<?>>();
		classesToConvert.add(ArchivePoint.class);
		classesToConvert.add(Device.class);
		classesToConvert.add(DiskSafeAttribute.class);
		classesToConvert.add(MetadataControlPanelInstance.class);
		classesToConvert.add(RecoveryPointAttribute.class);
		classesToConvert.add(RecoveryPointDevice.class);
		classesToConvert.add(VSSComponentData.class);
		classesToConvert.add(VSSComponentInstance.class);
		classesToConvert.add(MySQLDatabase.class);
		classesToConvert.add(MySQLDatabaseInstance.class);
		classesToConvert.add(MySQLDatabaseStoredProcedure.class);
		classesToConvert.add(MySQLDatabaseTableIndex.class);
		classesToConvert.add(MySQLDatabaseTableTrigger.class);
		classesToConvert.add(MySQLDatabaseView.class);
		classesToConvert.add(SQLServerDatabase.class);
		classesToConvert.add(SQLServerDatabaseInstance.class);
		classesToConvert.add(DsPolicy.class);
		
		
		//Classes to read entities from sql and copy them into the SQLite metadata store
		classesToConvertSQL = new ArrayList<Class<?>>();
		classesToConvertSQL.add(MySQLDatabaseTable.class);
		classesToConvertSQL.add(VssXMLDoc.class);
		classesToConvertSQL.add(MetadataControlPanelInstanceUserData.class);
		classesToConvertSQL.add(RecoveryPointDeviceAttribute.class);
		classesToConvertSQL.add(RecoveryPointMembership.class);
	}
	
	public static String getPathToSQLMetadata(File diskSafePath) {
		return diskSafePath.getPath() + File.separator + "metadata";
	}
	
	public static String getPathToJSONMetadata(File diskSafePath) {
		return diskSafePath.getPath() + File.separator + "metadata2";
	}
	
	/**
	 * Returns false only when conversion.log exists but finishedConverting does not, meaning a
	 * conversion started and never reached markCompleted. With no log at all, including when
	 * metadata2 is absent, it returns true.
	 */
	public static boolean didConversionComplete(File diskSafePath) {
		String logFile = getPathToJSONMetadata(diskSafePath) + File.separator + "conversion.log";
		String finishedFile = getPathToJSONMetadata(diskSafePath) + File.separator + "finishedConverting";
		File logFileFile = new File(logFile);
		File finishedFileFile = new File(finishedFile);
		if ( logFileFile.exists() ) {
			if ( !finishedFileFile.exists() ) 
				return false;
		}
		return true;
	}
	
	/**
	 * The boolean result of createNewFile is ignored, so a marker that already exists is not an
	 * error.
	 */
	public static void markCompleted(File diskSafePath) throws IOException {
		String finishedFile = getPathToJSONMetadata(diskSafePath) + File.separator + "finishedConverting";
		File finishedFileFile = new File(finishedFile);
		finishedFileFile.createNewFile();
	}
	
	/**
	 * Checks only whether each path exists, not whether it is a directory or holds data. For
	 * example, "metadata" present and "metadata2" absent gives SQLONLY.
	 */
	public static MetadataType getMetadataType(File diskSafePath) {
		String sqlMetadataDirName = getPathToSQLMetadata(diskSafePath);
		String jsonMetadataDirName = getPathToJSONMetadata(diskSafePath);
		
		File sqlMetadataDir = new File(sqlMetadataDirName);
		File jsonMetadataDir = new File(jsonMetadataDirName);
		
		boolean sqlMetadataDirExists = false;
		boolean jsonMetadataDirExists = false;
		
		if ( sqlMetadataDir.exists() )
			sqlMetadataDirExists = true;
		
		if ( jsonMetadataDir.exists() )
			jsonMetadataDirExists = true;
		
		if ( sqlMetadataDirExists && jsonMetadataDirExists )
			return MetadataType.BOTH;
		
		if ( sqlMetadataDirExists )
			return MetadataType.SQLONLY;
		
		if ( jsonMetadataDirExists ) 
			return MetadataType.JSONONLY;
		
		return MetadataType.NONE;
	}
	
	/**
	 * True for SQLONLY, and true for any type whose last conversion left a log without a marker.
	 * NONE or JSONONLY without a log, and BOTH with a marker, give false.
	 */
	public static boolean needsConversion(File diskSafePath) {
		MetadataType metadataType = getMetadataType(diskSafePath);
		if ( metadataType == MetadataType.SQLONLY ) {
			return true;
		}
		
		if (!didConversionComplete(diskSafePath)) {
			return true;
		}
		
		return false;
	}

	/**
	 * Each line is prefixed with the current time and flushed at once, so the log shows progress
	 * up to the last completed step.
	 */
	private static void logMessage(PrintWriter writer, String msg) {
		Date d = new Date(System.currentTimeMillis());
		writer.format("%s - %s\n",d,msg);
		writer.flush();
	}
	
	/**
	 * Writes the message and the full stack trace between separator lines, then flushes.
	 */
	private static void logException(PrintWriter writer, Throwable t) {
		Date d = new Date(System.currentTimeMillis());
		writer.format("%s - %s\n-----------------------------------------------------\n", 
				d,t.getLocalizedMessage());
		t.printStackTrace(writer);
		writer.format("-----------------------------------------------------\n");
		writer.flush();
	}
	
	/**
	 * Marks the path busy before converting and always unmarks it in finally. A second call for
	 * the same path string fails at once with MetaDataException, while calls for other paths go
	 * ahead.
	 */
	public static void convertMetadata(File diskSafePath) throws MetaDataException, IOException {
		String dsPath = diskSafePath.getPath();
		synchronized(convertingLock) {
			if (converting.containsKey(dsPath)) {
				throw new MetaDataException("Conversion is already in progress for the disk safe at: "+dsPath);
			}
			converting.put(dsPath, true);
		}
		try {
			convertMetaDataUnsafe(diskSafePath);
		} finally {
			synchronized(convertingLock) {
				converting.remove(dsPath);
			}
		}
	}
	
	/**
	 * Reports whether convertMetadata is running for this exact path string.
	 */
	public static Boolean isConverting(File diskSafePath) {
		synchronized(convertingLock) {
			if (converting.containsKey(diskSafePath.getPath())) {
				return true;
			} else {
				return false;
			}
		}
	}
	/**
	 * Relies on the per-path mark set by convertMetadata. Only SQLONLY and BOTH are accepted; NONE
	 * and JSONONLY throw IOException before anything is touched.
	 */
	private static void convertMetaDataUnsafe(File diskSafePath) throws MetaDataException, IOException {
		MetadataType type = getMetadataType(diskSafePath);
		if ( type == MetadataType.SQLONLY || type == MetadataType.BOTH ) {
			//This is a valid disk safe type, lets check the rest on config
		} else {
			throw new IOException("This disk safe is not eligible for conversion: "+diskSafePath.getPath());
		}
		
		//Lets make sure we don't already have a JSON dir
		if ( type == MetadataType.BOTH ) {
			File metadata2Dir = new File(getPathToJSONMetadata(diskSafePath));
			if ( metadata2Dir.exists() ) {
				// Moves an existing metadata2 aside to the first unused name from metadata2.1 to
				// metadata2.10; for example, with metadata2.1 present it becomes metadata2.2. If
				// all ten names exist, nothing is renamed and conversion continues with the
				// existing directory.
				for ( int i = 1; i <= 10; ++i ) {
					File backupMetadata2Dir = new File(metadata2Dir.getPath() + "."+i);
					if ( backupMetadata2Dir.exists() ) {
						continue;
					} else {
						//Rename it, move on with conversion
						if ( !  metadata2Dir.renameTo(backupMetadata2Dir) ) {
							throw new IOException("Failed to rename "+metadata2Dir.getPath()+" to "+backupMetadata2Dir.getPath());
						} else {
							break;			
						}							
					}
				}
			} //No if metadata2Dir doesn't exist then there is no folder present and we move on with conversion. 
		}
			
		
		// Opens the SQL metadata and sets up the document store for this path before the log is
		// created. A RestException here is rethrown as MetaDataException before any log exists.
		DocStoreClient docStore = DocStore.getClient();
		DiskSafeManager mgr = DiskSafeManager.getInstance();
		DiskSafeMetaDataSQL meta = DiskSafeMetaDataSQL.open(diskSafePath, mgr);
		String uuid = meta.getUuid();
		try {
			docStore.initializeMetadata(diskSafePath.getPath(), uuid);
			docStore.setVersion(diskSafePath.getPath(), 8);
		} catch (RestException e) {
			throw new MetaDataException(e, e.getMessage(), e.getVarArgs());
		}
		
		
		// Once this file exists, didConversionComplete returns false until markCompleted runs; the
		// writer is closed in the outer finally.
		String logFile = getPathToJSONMetadata(diskSafePath) + File.separator + "conversion.log";
		PrintWriter writer = new PrintWriter(new FileWriter(logFile));
		
		try {
			
			//Write the JSON version
			logMessage(writer,"Converting metadata");
			DiskSafeMetaData dsMetadata;
			try {
				dsMetadata = new DiskSafeMetaData(meta);
				docStore.updateDataByPath(diskSafePath.getPath(), DiskSafeMetaData.class, dsMetadata);
			} catch(RestException e) {
				logMessage(writer,"Failed to write metadata: "+e.getLocalizedMessage());
				logException(writer, e);
				throw new Exception("Failed to convert metadata to new format", e);
			}			
			logMessage(writer,"Finished converting metadata");
			
			//And now recovery points ( which contain the metadata in the json based schema )
			logMessage(writer, "Converting recovery points");
			try {
				// Each SQL recovery point row becomes a RecoveryPoint object, and all of them are
				// sent in one update.
				List<RecoveryPointSQL> rpSQLs = meta.getEntitiesForClass(RecoveryPointSQL.class, "RecoveryPoint");
				List<RecoveryPoint> rps = new ArrayList<RecoveryPoint>();
				for( RecoveryPointSQL rpSQL : rpSQLs ) {
					rps.add(new RecoveryPoint(rpSQL));
				}
				docStore.updateDataByPath(diskSafePath.getPath(), RecoveryPoint.class, rps);
			} catch (RestException e) {
				logMessage(writer,"Failed to convert recovery point data: "+e.getLocalizedMessage());
				logException(writer, e);
				throw new Exception("Failed to convert recovery points", e);
			}
			logMessage(writer, "Finished converting recovery points");
			
			for ( Class<?> clz : classesToConvert ) {
				try {
					logMessage(writer,"Converting entity: "+clz.getName());
					DiskSafeMetaDataSQL.SQLPager pager = meta.getValidEntitiesForClass(clz);
					List<JsonConverter> jsons = new ArrayList<JsonConverter>();
					// Pulls pages until getResults returns an empty list. populateJSON is called
					// on each entity before the page is appended to jsons.
					while(true) {
						List<?> entities = pager.getResults();
						if ( entities.size() == 0 )
							break;
						for(Object o : entities) {
							if (! (o instanceof JsonConverter)) {
								break;
							} else {
								((JsonConverter)o).populateJSON();
							}
						}
						jsons.addAll((List<? extends JsonConverter>)entities);
					}
					logMessage(writer,"Read existing data for entity: "+clz.getName());
					logMessage(writer,"Writing JSON for entity: "+clz.getName());
					docStore.updateDataByPath(diskSafePath.getPath(), clz, jsons);
					logMessage(writer,"JSON updated for entity: "+clz.getName());
				} catch (Exception e) {
					logMessage(writer,"Failed to convert entity "+clz.getName()+": "+e.getLocalizedMessage());
					logException(writer, e);
					throw new Exception("Failed to convert entity "+clz.getName(), e);
				}
				
			}
			
			// Same paging as above, but each page is inserted through MetadataSQLiteWorker as soon
			// as it is read rather than being sent to the document store.
			for ( Class<?> clz : classesToConvertSQL ) {
				try {
					logMessage(writer,"Converting entity: "+clz.getName());
					DiskSafeMetaDataSQL.SQLPager pager = meta.getValidEntitiesForClass(clz);
					while(true) {
						List<?> entities = pager.getResults();
						if ( entities.size() == 0 )
							break;
						for(Object o : entities) {
							if (! (o instanceof JsonConverter)) {
								break;
							} else {
								((JsonConverter)o).populateJSON();
							}
						}
						logMessage(writer,"Read existing data for entity: "+clz.getName());
						
						MetadataSQLiteWorker.insertItems(diskSafePath.getPath(), clz, (List) entities);					
						
						// Clears the pager's current page after insertion, before the next
						// getResults call.
						pager.clear();
					}
				} catch (Exception e) {
					logMessage(writer,"Failed to convert entity "+clz.getName()+": "+e.getLocalizedMessage());
					logException(writer, e);
					throw new Exception("Failed to convert entity "+clz.getName(), e);
				}
			}

						
			logMessage(writer,"Converting partition tables");

			// For each recovery point and each device membership in it, copies the stored disk
			// sectors into that device's block store through a SectorWriter.
			List<Long> recoveryPointIDs = meta.getRecoveryPointIDs();
			for ( Long rpId : recoveryPointIDs ) {
				logMessage(writer,"Processing partition information for recovery point "+rpId);
				List<RecoveryPointMembership> rpms = meta.getRecoveryPointMemberships(rpId);
				for ( RecoveryPointMembership rpm : rpms ) {
					logMessage(writer,"Processing partition information for device "+rpm.getUniqueID());

					List<DiskSector> sectors = meta.getDiskSectors(rpm);
					SectorWriter sw = new SectorWriter(rpId, rpm, diskSafePath, meta.isDedup());
					// Set to false on any failure while writing, so the finally block rolls the
					// block store transaction back instead of committing it.
					boolean commit = true;
					try {					
						sw.startTransaction();
						for ( DiskSector ds : sectors ) {
							sw.addSector(ds.getSectorNum(), ds.getData());
						}
					} catch(Exception e) {
						commit = false;
						logMessage(writer,"Failed to save partition table information for recovery point "+rpId+" device "+rpm.getUniqueID());
						logException(writer, e);
						throw new Exception("Failed to save partition table information for recovery point "+rpId+" device "+rpm.getUniqueID());
					} finally {
						sw.close(commit);
					}
					
				}
			}
			logMessage(writer,"Finished converting partition tables");
					
			// Runs only after every step above succeeds; any earlier exception skips it and leaves
			// the disk safe reported as needing conversion.
			markCompleted(diskSafePath);
			logMessage(writer,"Finished converting metadata");
		} catch (Exception e) {
			throw new MetaDataException(e, "Labels.UI.log-activity", e.getLocalizedMessage());
		} finally {
			meta.close();
			writer.close();
			MetaDataManagerImpl.destroyEntityManagerFactory(DiskSafeMetaDataSQL.getMetaDataPath(diskSafePath));
		}
	}	
}
