package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.filepathlayer.FastInodeHandle;
import com.dalralin.backup.server.disksafe.filepathlayer.FilePathLayer;
import com.dalralin.backup.server.disksafe.filepathlayer.FsLocation;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSector;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.disksafe.metadata.entity.db.Database;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
import com.dalralin.backup.server.fs.Directory;
import com.dalralin.backup.server.fs.FsObject;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.fs.InodePtr;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.worker.ICPanelDatabaseFilterPolicy;
import com.dalralin.util.partitiontable.IPartitionEntry;
import com.dalralin.util.partitiontable.MapSectorReader;
import com.dalralin.util.partitiontable.PartitionTable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.log4j.Logger;

public class DiskSafeFacade {
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(DiskSafeFacade.class);
    protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(DiskSafeFacade.class);

    private static DiskSafeFacade instance = null;
	

    public List<FileSystemEntry> getFileSystemEntries(DiskSafePointer diskSafePointer, Long recoveryPointId, String path, Map<String,InodePtr> map, EncryptionKey encryptionKey) throws DiskSafeException {
    	// Sized to the map because each entry yields at most one FileSystemEntry.
    	List<FileSystemEntry> entries = new ArrayList<FileSystemEntry>(map.size());
    	List<String> pathTokens = RecoveryPoint.tokenizePath(path);
    	DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
    	DiskSafeMetaData metaData = null;
        RecoveryPoint recoveryPoint = null;
        try {
            try {
                metaData = diskSafeManager.openDiskSafe(diskSafePointer.getDiskSafeFile());
            } catch (MetaDataException ex) {
                throw new DiskSafeException(ex, "Errors.Main.could-not-read-disk-safe-metadata", diskSafePointer.getDiskSafePath());
            }
            try {
            	metaData.setupCipher(encryptionKey);
                recoveryPoint = metaData.openRecoveryPointForReading(recoveryPointId);
            } catch (MetaDataException ex) {
                throw new DiskSafeException(ex, "Errors.Main.could-not-read-recovery-point");
            }
            FastInodeHandle inodeHandle;
            try {
				// The handle is created once for the directory and reused for every child pointer
				// in the map.
				inodeHandle = recoveryPoint.createFastInodeHandle(pathTokens);
			} catch (MetaDataException e) {
	            throw new DiskSafeException(e, "Errors.Main.could-not-read-directory",pathTokens.toString());
			}
			for(Map.Entry<String, InodePtr> e : map.entrySet()){
				try {
					// An unreadable inode is logged and skipped rather than failing the call, so
					// the result can be shorter than the map. getDirectoryEntries instead aborts
					// on the first such failure.
					Inode inode = inodeHandle.getInode(e.getValue());
					entries.add(new FileSystemEntry(e.getKey(), inode));
				} catch (MetaDataException e1) {
					logger.error(e1, "Errors.Main.could-not-read-inode-for-file-in-directory",e.getKey(),path);
				}
			}
			
        }finally{
            // The recovery point is opened from metaData, so it is closed before metaData goes
            // back to the manager. Each step runs only if its open succeeded, so a failure
            // part-way through releases exactly what was acquired.
            if (recoveryPoint != null) {
            	recoveryPoint.close();
            }
            if (metaData != null) {
                diskSafeManager.returnDiskSafe(diskSafePointer.getDiskSafeFile(), metaData);
            }
        }
    	return entries;
    }
    public List<IPartitionEntry> getPartitionTableEntries(DiskSafePointer diskSafePointer,Long recoveryPointId, String device) throws DiskSafeException{
    	return getPartitionTableEntries(diskSafePointer.getId(), recoveryPointId, device);
    }

    public List<IPartitionEntry> getPartitionTableEntries(UUID diskSafeId, Long recoveryPointId, String device) throws DiskSafeException {
        // The pointer is looked up again by id, so its stored state decides the checks below. An
        // unknown id and a closed disk safe are both rejected before anything is opened.
        DiskSafePointer diskSafePointer = getDiskSafePointerById(diskSafeId);
        if(diskSafePointer == null){
            throw new DiskSafeException("Messages.Main.invalid-disk-safe-id");
        }
    	
        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }

        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
        DiskSafeMetaData metaData = null;
        RecoveryPoint recoveryPoint = null;
        List<IPartitionEntry> partitionTableEntries = new ArrayList<IPartitionEntry>();
        try {
            try {
                metaData = diskSafeManager.openDiskSafe(diskSafePointer.getDiskSafeFile());
            } catch (MetaDataException ex) {
                throw new DiskSafeException(ex, "Errors.Main.could-not-read-disk-safe-metadata", diskSafePointer.getDiskSafePath());
            }
            
            // The device is checked against the disk safe first, then against this recovery
            // point's membership below. The two checks give distinct errors for a device never
            // backed up and a device absent from this point.
            if(metaData.getDevice(device) == null){
				throw new DiskSafeException("Errors.Main.device-does-not-exist-in-disk-safe");
            }
            try {
                recoveryPoint = metaData.openRecoveryPointForReading(recoveryPointId);
            } catch (MetaDataException ex) {
                throw new DiskSafeException(ex, "Errors.Main.could-not-read-recovery-point");
            }
            
            RecoveryPointMembership membership = metaData.getRecoveryPointMembership(recoveryPoint.getId(), device);
            if(membership == null){
				throw new DiskSafeException("Errors.Main.device-does-not-exist-in-recovery-point");
            }
            // The sector size from the membership's last disk info is what the reader uses to
            // interpret the stored sectors.
            int diskSectorSize = membership.getLastDiskInfo().getSectorSize();
            // Sectors are keyed by sector number, so a duplicate number keeps only the last data
            // read.
            Map<Long,byte[]> sectorData = new HashMap<Long, byte[]>();
            
            try {
				List<DiskSector> diskSectors = metaData.getDiskSectors(membership);
				for(DiskSector sector :diskSectors){
					sectorData.put(sector.getSectorNum(), sector.getData());
				}
			} catch (BlockStoreException e) {
				throw new DiskSafeException(e);
			}
			MapSectorReader reader = new MapSectorReader(sectorData,diskSectorSize);
			try {
				PartitionTable table = PartitionTable.parsePartitionTable(reader);
				// Only entries the parser reports as valid are returned; a table with none gives
				// an empty list.
				List<IPartitionEntry> validPartitions = table.getAllValidEntries();
				partitionTableEntries.addAll(validPartitions);
				
			
			} catch (IOException e) {
				throw new DiskSafeException(e,"Errors.Main.failed-to-read-partition-tables-for-device-x-from-recovery-point-y",membership.getLastDevicePath(),recoveryPointId);
			} 
            
        }finally{
            if (recoveryPoint != null) {
                recoveryPoint.close();
            }
            if (metaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, metaData);
            }
        }
    	return partitionTableEntries;
    }
	
    /**
     * Equality and hash code both use name and type together. A change to one must be matched in
     * the other, or lookups in hash-based collections stop matching.
     */
    public static class MySQLFrmFileInfo {
    	
    	protected String name;
    	protected String type;
    	
    	public MySQLFrmFileInfo(String name, String type) {
    		this.name = name;
    		this.type = type;
    	}
		public String getName() {
			return name;
		}
		public String getType() {
			return type;
		}
		@Override
        public boolean equals(Object obj) {
            if(obj == null) return false;
            if(obj == this) return true;
            if(!(obj instanceof MySQLFrmFileInfo)) return false;

            MySQLFrmFileInfo otherObject = (MySQLFrmFileInfo)obj;
            return new EqualsBuilder().append(name, otherObject.name).append(type, otherObject.type).isEquals();
        }

        @Override
        public int hashCode() {
            // HashCodeBuilder requires both seed values to be odd and throws
            // IllegalArgumentException otherwise.
            return new HashCodeBuilder(17, 37).append(name).append(type).toHashCode();
        }
    	
    }
    
    public List<MySQLFrmFileInfo> getMySQLTableFileInfo(DiskSafePointer diskSafePointer, Long recoveryPointId, String dirPath, EncryptionKey encryptionKey) throws DiskSafeException {
    	
    	// The encryption key is never written to the trace, only whether one was given.
    	debug.trace("DiskSafeFacade: getMySQLFrmFileInfo: diskSafePointer: " + diskSafePointer + "; recoveryPointId: " + recoveryPointId + "; dirPath: " + dirPath + "; encryptionKey: " + (encryptionKey != null ? "<set>" : null));
    	
    	List<MySQLFrmFileInfo> result = new ArrayList<MySQLFrmFileInfo>();
    	
    	// If any of the three is null, the result is an empty list and the disk safe is not
    	// opened.
    	if (diskSafePointer != null && recoveryPointId != null && dirPath != null) {
	
	    	DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
	    	DiskSafeMetaData metaData = null;
	        RecoveryPoint recoveryPoint = null;
	        FsObject fsObject = null;
	        Directory directory = null;
	        
	        try {
	        	
	        	metaData = diskSafeManager.openDiskSafe(diskSafePointer.getDiskSafeFile());
	        	
	        	// The cipher is set up only when a key is given, so an unencrypted disk safe can
	        	// be read with a null key.
	        	if (encryptionKey != null)
	        		metaData.setupCipher(encryptionKey); 
	            
	            recoveryPoint = metaData.openRecoveryPointForReading(recoveryPointId);
	            
	            // Open the FS object
	            List<String> path = RecoveryPoint.tokenizePath(dirPath);
	            fsObject = recoveryPoint.openFSObject(path);

	            // Confirm the FS object is a directory
	            if (!(fsObject instanceof Directory)) {
	            	debug.trace("DiskSafeFacade: getMySQLFrmFileInfo: Path '" + dirPath + "' is not a directory");
	            	return result;
	            }

	            directory = (Directory)fsObject;

	            DiskSafeMySQLFileLister diskSafeMySQLFileLister = new DiskSafeMySQLFileLister(recoveryPoint, directory, dirPath);

	            result.addAll(diskSafeMySQLFileLister.getMySQLTableFileInfo());

	        } catch (MetaDataException e) {
	            throw new DiskSafeException(e, "Errors.Main.could-not-read-disk-safe-metadata", diskSafePointer.getDiskSafePath());
	            
	        } finally {
	            if (recoveryPoint != null) {
	                recoveryPoint.close();
	            }
	            if (metaData != null) {
	                diskSafeManager.returnDiskSafe(diskSafePointer.getDiskSafeFile(), metaData);
	            }
	        }
    	}

    	return result;
    }

    public List<Database> getMySQLDatabasesForUser(DiskSafePointer diskSafePointer, Long recoveryPointId, EncryptionKey encryptionKey, MySQLDatabaseInstance dbInstance, String username, final String filterRegexp, final boolean useTransactionLogBackups, final ICPanelDatabaseFilterPolicy filterPolicy) throws DiskSafeException {

    	List<Database> result = new ArrayList<Database>();

    	// If any required argument is null, the result is an empty list and the disk safe is not
    	// opened.
    	if (diskSafePointer == null || recoveryPointId == null || dbInstance == null || username == null)
    		return result;
    	
    	boolean agentIsWindows = false;
    	// With no agent on the pointer, it is treated as non-Windows, so no retry happens.
    	if (diskSafePointer.getAgent() != null)
    		agentIsWindows = com.dalralin.backup.server.om.entity.Agent.AgentOSType.WINDOWS.equals(diskSafePointer.getAgent().getAgentOSType());
    		
    	DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
    	DiskSafeMetaData metaData = null;
        RecoveryPoint recoveryPoint = null;
        FsObject fsObject = null;
        Directory directory = null;
        
        try {
        	
        	metaData = diskSafeManager.openDiskSafe(diskSafePointer.getDiskSafeFile());
        	
        	if (encryptionKey != null) {
        		metaData.setupCipher(encryptionKey);
        	}
            
            recoveryPoint = metaData.openRecoveryPointForReading(recoveryPointId);
            
            // Open the FS object
            List<String> path = RecoveryPoint.tokenizePath(username);
            try {
            	fsObject = recoveryPoint.openFSObject(path, true);
            }
            catch (MetaDataException e) {
            	// Only Windows agents get a second attempt; on any other agent the lookup failure
            	// is rethrown and reported as a metadata read error.
            	if (!agentIsWindows) {
            		throw e;
            	}
        		
        		// On Windows agents, retry with the last path segment in lower case
            	if ("Errors.path-not-found".equals(e.getMsgKey())) {
            		// Only the last segment is lower-cased. Example: tokens [Users, Bob] are
            		// retried as [Users, bob].
            		String lastSegment = path.get(path.size() - 1);
            		path.remove(path.size() - 1);
            		path.add(lastSegment.toLowerCase());
            		
            		fsObject = recoveryPoint.openFSObject(path);
            	}
            } 
            	

            // Confirm the FS object is a directory
            if (!(fsObject instanceof Directory)) {
            	return result;
            }

            directory = (Directory)fsObject;

            DiskSafeMySQLDatabaseLister diskSafeMySQLDatabaseLister = 
            	new DiskSafeMySQLDatabaseLister(
            		recoveryPoint, 
            		directory, 
            		username,
            		dbInstance,
            		filterRegexp,
                	useTransactionLogBackups,
            		filterPolicy);
            
            result.addAll(diskSafeMySQLDatabaseLister.getMySQLDatabases());

        } catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.Main.could-not-read-disk-safe-metadata", diskSafePointer.getDiskSafePath());
            
        } finally {
            if (recoveryPoint != null) {
                recoveryPoint.close();
            }
            if (metaData != null) {
                diskSafeManager.returnDiskSafe(diskSafePointer.getDiskSafeFile(), metaData);
            }
        }
    	
    	return result;
    }

    public List<FileSystemEntry> getDirectoryEntries(DiskSafePointer diskSafePointer, Long recoveryPointId, String path) throws DiskSafeException {

    	List<String> pathTokens = RecoveryPoint.tokenizePath(path);
    	DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
    	DiskSafeMetaData metaData = null;
    	List<FileSystemEntry> entries = new ArrayList<FileSystemEntry>();
        RecoveryPoint recoveryPoint = null;
        FsObject fsObject = null;
        Directory directory = null;
        try {
            try {
                metaData = diskSafeManager.openDiskSafe(diskSafePointer.getDiskSafeFile());
            } catch (MetaDataException ex) {
                throw new DiskSafeException(ex, "Errors.Main.could-not-read-disk-safe-metadata", diskSafePointer.getDiskSafePath());
            }
            try {
            	
                recoveryPoint = metaData.openRecoveryPointForReading(recoveryPointId);
            } catch (MetaDataException ex) {
                throw new DiskSafeException(ex, "Errors.Main.could-not-read-recovery-point");
            }
            
            try {
				fsObject = recoveryPoint.openFSObject(pathTokens);
			} catch (MetaDataException e) {
				throw new DiskSafeException(e, "Errors.Main.could-not-get-filesystem");
			}
			if ((!(fsObject instanceof Directory))) {
				throw new DiskSafeException("Messages.UI.path-is-not-a-directory", path);
			}
			directory = (Directory) fsObject;
			// Each child is reopened by its full path, so the parent tokens are copied and the
			// child name is appended for every entry.
			Set<String> entryNames = directory.getInodePtrMap().keySet();
			for(String entryName : entryNames){
				List<String> entryPath = new ArrayList<String>();
				entryPath.addAll(pathTokens);
				entryPath.add(entryName);
				try {
					Inode inode = recoveryPoint.openFSInode(entryPath);
					entries.add(new FileSystemEntry(entryName, inode));
				} catch (MetaDataException e) {
					// One unreadable child fails the whole listing, with nothing partial returned.
					throw new DiskSafeException(e, "Errors.Main.could-not-read-inode-for-file", entryName);
				}
			}
        }finally{
            if (recoveryPoint != null) {
                recoveryPoint.close();
            }
            if (metaData != null) {
                diskSafeManager.returnDiskSafe(diskSafePointer.getDiskSafeFile(), metaData);
            }
        }
        return entries;
    }    
    
    /**
     * Delegates with a null path restriction.
     */
    public Map<String,InodePtr> getDirectoryEntriesFast(DiskSafePointer diskSafePointer, Long recoveryPointId, String path, EncryptionKey encryptionKey,Boolean followSymLink) throws DiskSafeException {
    	return getDirectoryEntriesFast(diskSafePointer, recoveryPointId, path, encryptionKey, followSymLink, null);
    }

	public Map<String,InodePtr> getDirectoryEntriesFast(DiskSafePointer diskSafePointer, Long recoveryPointId, String path, EncryptionKey encryptionKey,Boolean followSymLink, String pathRestriction) throws DiskSafeException {

			List<String> pathTokens = RecoveryPoint.tokenizePath(path);
	    	DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
	    	DiskSafeMetaData metaData = null;
	        RecoveryPoint recoveryPoint = null;
	        FsObject fsObject = null;
	        
	        try {
	            try {
	                metaData = diskSafeManager.openDiskSafe(diskSafePointer.getDiskSafeFile());
	            } catch (MetaDataException ex) {
	                throw new DiskSafeException(ex, "Errors.Main.could-not-read-disk-safe-metadata", diskSafePointer.getDiskSafePath());
	            }
	            try {
	            	metaData.setupCipher(encryptionKey);
	                recoveryPoint = metaData.openRecoveryPointForReading(recoveryPointId);
	            } catch (MetaDataException ex) {
	                throw new DiskSafeException(ex, "Errors.Main.could-not-read-recovery-point");
	            }
	            
	            try {
					fsObject = recoveryPoint.openFSObject(pathTokens,followSymLink);
				} catch (MetaDataException e) {
					throw new DiskSafeException(e, "Errors.Main.could-not-get-filesystem");
				}
				if ((!(fsObject instanceof Directory))) {
					throw new DiskSafeException("Messages.UI.path-is-not-a-directory", path);
				}
				Directory directory = (Directory) fsObject;
				// The map is returned after the recovery point and disk safe are released in the
				// finally block.
				return directory.getInodePtrMap();
			} finally {
            if (recoveryPoint != null) {
                recoveryPoint.close();
            }
            if (metaData != null) {
                diskSafeManager.returnDiskSafe(diskSafePointer.getDiskSafeFile(), metaData);
            }
		}
    }

	public Map<String, InodePtr> getDirectoryEntriesFastWithRestriction(DiskSafePointer diskSafePointer,Long recoveryPointId, String path, String restrictionPath,EncryptionKey encryptionKey) throws DiskSafeException {
		
		List<String> pathTokens = RecoveryPoint.tokenizePath(path);
		List<String> restrictionTokens = RecoveryPoint.tokenizePath(restrictionPath);
    	DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
    	DiskSafeMetaData metaData = null;
        RecoveryPoint recoveryPoint = null;
        FsObject fsObject = null;
        
        try {
            try {
                metaData = diskSafeManager.openDiskSafe(diskSafePointer.getDiskSafeFile());
            } catch (MetaDataException ex) {
                throw new DiskSafeException(ex, "Errors.Main.could-not-read-disk-safe-metadata", diskSafePointer.getDiskSafePath());
            }
            try {
            	metaData.setupCipher(encryptionKey);
                recoveryPoint = metaData.openRecoveryPointForReading(recoveryPointId);
            } catch (MetaDataException ex) {
                throw new DiskSafeException(ex, "Errors.Main.could-not-read-recovery-point");
            }
            FilePathLayer pathLayer = recoveryPoint.getFilePathLayer();
            FsLocation location;
            FsLocation restrictionLocation;
            try {
				location = pathLayer.getInodePtrByPathTokens(pathTokens,false);
			} catch (Exception e) {
				throw new DiskSafeException(e, "Errors.Main.could-not-get-filesystem");
			}
            try {
            	restrictionLocation = pathLayer.getInodePtrByPathTokens(restrictionTokens,false);
            } catch (Exception e) {
            	throw new DiskSafeException(e, "Errors.Main.could-not-get-filesystem");
            }
            // Only the real paths from the path layer are compared, not the tokens as given. The
            // target must be at least as deep as the restriction, and each restriction element
            // must match at the same index. Example: restriction [home, alice] allows [home,
            // alice, www], rejects [home, bob] at index 1, and rejects [home] on length.
            if(location.getRealPath().size() < restrictionLocation.getRealPath().size()){
            	throw new DiskSafeException("Errors.Main.path-attempts-to-access-files-outside-of-path-restriction",path,restrictionPath);
            }
            for(int i=0; i < restrictionLocation.getRealPath().size(); i++){
            	if(!restrictionLocation.getRealPath().get(i).equals(location.getRealPath().get(i))){
            		throw new DiskSafeException("Errors.Main.path-attempts-to-access-files-outside-of-path-restriction",path,restrictionPath);
            	}
            }
           
            // The target is opened only after it has passed the restriction check, so a path
            // outside the restriction never reaches openFSObject.
            try {
				fsObject = pathLayer.openFSObject(pathTokens,false);
			} catch (MetaDataException e) {
				throw new DiskSafeException(e, "Errors.Main.could-not-get-filesystem");
			}
			if ((!(fsObject instanceof Directory))) {
				throw new DiskSafeException("Messages.UI.path-is-not-a-directory", path);
			}
			return ((Directory) fsObject).getInodePtrMap();
			
        }finally{
            if (recoveryPoint != null) {
            	recoveryPoint.close();
            }
            if (metaData != null) {
                diskSafeManager.returnDiskSafe(diskSafePointer.getDiskSafeFile(), metaData);
            }
        }
    }

    public FsObject getFsObjectFollow(DiskSafePointer diskSafePointer, Long recoveryPointId, String path, EncryptionKey encryptionKey) throws DiskSafeException {
		return getFsObject(diskSafePointer, recoveryPointId, path, encryptionKey, true);
    }

    public FsObject getFsObjectNoFollow(DiskSafePointer diskSafePointer, Long recoveryPointId, String path, EncryptionKey encryptionKey) throws DiskSafeException {
		return getFsObject(diskSafePointer, recoveryPointId, path, encryptionKey, false);
    }

    /**
     * Every failure is wrapped in a DiskSafeException carrying a message key for the step that
     * failed.
     */
    public FsObject getFsObject(DiskSafePointer diskSafePointer, Long recoveryPointId, String path, EncryptionKey encryptionKey,boolean followSymLink) throws DiskSafeException {
    	List<String> pathTokens = RecoveryPoint.tokenizePath(path);
    	DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
    	DiskSafeMetaData metaData = null;
        RecoveryPoint recoveryPoint = null;
        FsObject fsObject = null;
        try {
            try {
                metaData = diskSafeManager.openDiskSafe(diskSafePointer.getDiskSafeFile());
            } catch (MetaDataException ex) {
                throw new DiskSafeException(ex, "Errors.Main.could-not-read-disk-safe-metadata", diskSafePointer.getDiskSafePath());
            }
            try {
            	metaData.setupCipher(encryptionKey);
                recoveryPoint = metaData.openRecoveryPointForReading(recoveryPointId);
            } catch (MetaDataException ex) {
                throw new DiskSafeException(ex, "Errors.Main.could-not-read-recovery-point");
            }
            
            try {
				fsObject = recoveryPoint.openFSObject(pathTokens,followSymLink);
			} catch (MetaDataException e) {
				throw new DiskSafeException(e, "Errors.Main.could-not-get-filesystem");
			}
        }finally{
            if (recoveryPoint != null) {
                recoveryPoint.close();
            }
            if (metaData != null) {
                diskSafeManager.returnDiskSafe(diskSafePointer.getDiskSafeFile(), metaData);
            }
        }
        return fsObject;
    }

    /**
     * A null id returns null without querying.
     */
    public DiskSafePointer getDiskSafePointerById(final UUID diskSafeId) {
        if (diskSafeId == null) {
        	return null;
        } else {
            return EntityManagerFacade.findPOJO(DiskSafePointer.class, diskSafeId);
        }
    }

    public DiskSafePointer getDiskSafePointerByAgent(final Agent agent){
    	if(agent == null){
    		return null;
    	}
    	return getDiskSafePointerByAgentId(agent.getId());
    }

    public DiskSafePointer getDiskSafePointerByAgentId(final UUID agentId){
    	// If the agent has several disk safe pointers, the first one the query returns is used.
    	// Null or empty results give null.
    	List<DiskSafePointer> results = getDiskSafePointers(agentId);
    	if(results == null || results.isEmpty()){
    		return null;
    	}
    	return results.get(0);

    }


    /**
     * A null agent yields an empty list rather than null, so callers can iterate without a check.
     */
    public List<DiskSafePointer> getDiskSafePointers(final Agent agent) {
    	if(agent == null){
    		return new ArrayList<DiskSafePointer>();
    	}
        return getDiskSafePointers(agent.getId());
    }

    public List<DiskSafePointer> getDiskSafePointers(final UUID agentId) {
        QueryParameter param = new QueryParameter<UUID>("agent.id","agentID",agentId,QueryComparisonOperator.EQUAL);
        return EntityManagerFacade.findPOJOByQueryParameter(DiskSafePointer.class, param);
    }

    public List<DiskSafeData> getDiskSafes(final Agent agent) throws DiskSafeException {
        // Defaults to also querying the immutable disk safe data.
        return getDiskSafes(agent, true);
    }

    /**
     * One DiskSafeData is built per pointer, and a failure on any pointer aborts the whole call.
     */
    public List<DiskSafeData> getDiskSafes(final Agent agent, final boolean queryImmutableDiskSafeData) throws DiskSafeException {
        List<DiskSafePointer> diskSafePointers = getDiskSafePointers(agent);
        List<DiskSafeData> diskSafeDatas = new ArrayList<DiskSafeData>();
        if (diskSafePointers == null || diskSafePointers.isEmpty()) {
            return diskSafeDatas;
        }

        for (DiskSafePointer pointer : diskSafePointers) {
            diskSafeDatas.add(getDiskSafeData(pointer, queryImmutableDiskSafeData));
        }

        return diskSafeDatas;
    }
    
    public List<DiskSafePointer> getDiskSafePointersForVolume(Volume volume) {
        QueryParameter param = new QueryParameter<UUID>("volume.id","volumeID",volume.getId(),QueryComparisonOperator.EQUAL);
        return EntityManagerFacade.findPOJOByQueryParameter(DiskSafePointer.class, param);
    }
    
    public Boolean volumeHasDiskSafes(Volume volume) {
        QueryParameter param = new QueryParameter<UUID>("volume.id","volumeID",volume.getId(),QueryComparisonOperator.EQUAL);
        // Only primary keys are fetched, since the answer only depends on whether any pointer
        // exists.
        @SuppressWarnings("unchecked")
        List<UUID> ids = (List<UUID>)EntityManagerFacade.getPrimaryKeysForPOJO(DiskSafePointer.class, param);
        if (ids == null || ids.isEmpty()) {
        	return false;
        } else {
        	return true;
        }
    }
    
    public Boolean agentHasDiskSafes(Agent agent) {
    	
        QueryParameter param = new QueryParameter<UUID>("agent.id","agentID",agent.getId(),QueryComparisonOperator.EQUAL);
        @SuppressWarnings("unchecked")
        List<UUID> ids = (List<UUID>)EntityManagerFacade.getPrimaryKeysForPOJO(DiskSafePointer.class, param);
        if (ids == null || ids.isEmpty()) {
        	return false;
        } else {
        	return true;
        }
    }

}
