/*
 * Converts between a map from file name to a filesystem-specific inode pointer and a flat,
 * serializable list of records. Each record holds a pointer's raw fields plus a tag naming its
 * filesystem kind. deconstructMap appends one record per map entry to apiInodeInfo. reconstuctMap
 * walks that list, rebuilds a pointer from each record and puts it into the instance's own
 * TreeMap, which it returns. Neither direction clears apiInodeInfo or inodeMap, so repeated calls
 * add to what earlier calls left.
 */
package com.dalralin.backup.server.api.recoverypoints;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.fs.InodePtr;
import com.dalralin.backup.server.fs.ext4.Ext4InodePtr;
import com.dalralin.backup.server.fs.fakefs.FakeInodePtr;
import com.dalralin.backup.server.fs.ntfs.NtfsInodePtr;
import com.dalralin.backup.server.fs.reiserfs.Key;
import com.dalralin.backup.server.fs.reiserfs.KeyV2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DirectoryEntries implements Serializable{
	/**
	 * Tag stored in each record to choose the pointer class on rebuild; deconstructMap never
	 * assigns Unknown, and reconstuctMap throws on Unknown or on a null tag.
	 */
	protected enum FileSystemType{
		NTFSInode,
		FakeInode, 
		Ext4Inode, 
		ReiserInode, 
		Unknown
	};
	
	/**
	 * One map entry in flattened form: NTFS, fake and ext4 pointers use only inodeNumber, while
	 * Reiser keys use objectId, parentDirId, offset and type and leave inodeNumber null.
	 */
	protected static class ApiInodePointerInformation implements Serializable{
		private String fileName;

		private Long inodeNumber;
		private long offset;
		private int type;
		private long objectId;
		private long parentDirId;
		
		private FileSystemType fileSystemType;

		public ApiInodePointerInformation(){			
		}
		
		public void setFileName(String name){this.fileName = name;}
		public String getFileName(){return this.fileName;}
		
		public void setInodeNumber(Long number){this.inodeNumber = number;}
		public Long getInodeNumber(){return this.inodeNumber;}
		
		public void setOffset(long offset){this.offset = offset;}
		public Long getOffset(){return this.offset;}
		
		public void setType(int type){this.type = type;}
		public int getType(){return this.type;}
		
		public void setObjectId(long objectId){this.objectId = objectId;}
		public void setParentDirId(long parentDirId){this.parentDirId = parentDirId;}
		
		public long getObjectId(){return this.objectId;}
		public long getParentDirId(){return this.parentDirId;}
		
		public FileSystemType getFileSystemType(){ return this.fileSystemType;}
		public void setFileSystemType(FileSystemType fsType){this.fileSystemType = fsType;}
		
		
	}
	static final long serialVersionUID = 1L;
	/**
	 * Records in insertion order; it can hold several records with the same file name if
	 * deconstructMap ran more than once.
	 */
	public List<ApiInodePointerInformation> apiInodeInfo = new ArrayList<ApiInodePointerInformation>();
	/**
	 * Output of reconstuctMap; being a TreeMap, the returned map iterates in file-name order, and
	 * a later record with the same name replaces an earlier one.
	 */
	private Map<String,InodePtr> inodeMap;
		
	public DirectoryEntries(){
		inodeMap = new TreeMap<String,InodePtr>();
	}
	
	public DirectoryEntries(ApiInodePointerInformation singleEntryInfo){
		this.apiInodeInfo.add(singleEntryInfo);
		inodeMap = new TreeMap<String,InodePtr>();
	}
	
	/**
	 * Copies the list but not the records: both instances hold the same record objects, so a
	 * setter called through one shows in the other. The map starts empty.
	 */
	public DirectoryEntries(DirectoryEntries other){
		inodeMap = new TreeMap<String, InodePtr>();
		for (ApiInodePointerInformation info : other.apiInodeInfo){
			this.apiInodeInfo.add(info);
		}
	}
	
	public long getSize(){
		return this.apiInodeInfo.size();
	}
	
	// Deconstructs a map of <String,InodePtr> into a list of ApiInodePointerInformation
	public void deconstructMap(Map<String, InodePtr> inodePtrMap) throws UnknownObjectFault, OperationFailedFault{
		// Null or empty input is an error here, not a no-op.
		if (inodePtrMap == null || inodePtrMap.isEmpty()){
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.API.null-or-empty-value"));
		}
		//Loop through and deconstruct! ... Break down all the inodePtr -> to the specific API information
		for (Map.Entry<String, InodePtr> entry : inodePtrMap.entrySet()){
			String fileName = entry.getKey();
			InodePtr inodePtr = entry.getValue();
			ApiInodePointerInformation tempObj = new ApiInodePointerInformation();
			
			//store deconstructed information
			tempObj.setFileName(fileName);
			// Offset and type are left at their default zero for non-Reiser kinds, so only Reiser
			// records carry nonzero key fields.
			tempObj.setObjectId(0);
			tempObj.setParentDirId(0);
		
			// The first matching class wins. Any other pointer type aborts the whole call, and
			// records already added for earlier entries stay in the list.
			if (inodePtr instanceof NtfsInodePtr){
				tempObj.setFileSystemType(FileSystemType.NTFSInode);
				tempObj.setInodeNumber(inodePtr.getNumber());
			}

			else if (inodePtr instanceof FakeInodePtr){

				tempObj.setFileSystemType(FileSystemType.FakeInode);
				tempObj.setInodeNumber(inodePtr.getNumber());
			}
			else if (inodePtr instanceof Ext4InodePtr){
				tempObj.setFileSystemType(FileSystemType.Ext4Inode);
				tempObj.setInodeNumber(inodePtr.getNumber());
				
			}
			else if (inodePtr instanceof Key){
				
				tempObj.setFileSystemType(FileSystemType.ReiserInode);
				Key tempKey = (Key)inodePtr;
				tempObj.setObjectId(tempKey.getObjectId());
				tempObj.setParentDirId(tempKey.getParentDirId());
				tempObj.setOffset(tempKey.getOffset());
				tempObj.setType(tempKey.getType());
			}
			
			else {
				throw new UnknownObjectFault (APIUtil.getLocalizedMessage("Errors.API.unknown-filesystem-type"));
			}
			
			//Add the newly deconstructed object
			this.apiInodeInfo.add(tempObj);
		}
		
	}
	
	//Reconstruct a list of ApiInodePointerInformation back into an Map<String,InodePtr> data structure
	public Map<String,InodePtr> reconstuctMap() throws UnknownObjectFault, OperationFailedFault{
		// An empty list is an error, so at least one record must exist, for example from a
		// successful deconstructMap, before this is called.
		if (this.apiInodeInfo == null || this.apiInodeInfo.isEmpty()){
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.API.null-or-empty-value"));
		}
		
		for (ApiInodePointerInformation temp: this.apiInodeInfo){
			InodePtr tempInode = null;
			if (temp.getFileSystemType() == FileSystemType.NTFSInode){
				tempInode = new NtfsInodePtr(temp.getInodeNumber());
			}
			else if (temp.getFileSystemType() == FileSystemType.FakeInode){
				tempInode = new FakeInodePtr(temp.getInodeNumber());
			}
			else if (temp.getFileSystemType() == FileSystemType.Ext4Inode){
				tempInode = new Ext4InodePtr(temp.getInodeNumber());
			}
			else if (temp.getFileSystemType() == FileSystemType.ReiserInode){
				// Every Reiser record is rebuilt as a KeyV2, whatever Key subclass it came from,
				// using the four fields copied out in deconstructMap.
				Key tempKey = new KeyV2();
				tempKey.setType(temp.getType());
				tempKey.setOffset(temp.getOffset());
				tempKey.setParentDirId(temp.getParentDirId());
				tempKey.setObjectId(temp.getObjectId());
				tempInode = tempKey;
			}
			else{
				throw new UnknownObjectFault (APIUtil.getLocalizedMessage("Errors.API.unknown-filesystem-type"));
			}
			
			// Entries put here by earlier calls stay in the map and are returned along with the
			// new ones.
			this.inodeMap.put(temp.getFileName(), tempInode);
		}
		
		return this.inodeMap;
		
	}
	
}
