/*
 * Converts between a map of file names to file-system-specific inode pointers and a flat,
 * serializable list of plain records, so directory listings can cross the API. deconstructMap
 * reads each pointer, tags it with a FileSystemType, copies its numbers into an
 * ApiInodePointerInformation and appends that record to apiInodeInfo. reconstuctMap walks the same
 * list and rebuilds a pointer of the matching kind into inodeMap, keyed by file name. Both methods
 * reject a null or empty source with OperationFailedFault and an unrecognized kind with
 * UnknownObjectFault.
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
import com.dalralin.backup.server.fs.xfs.XfsInodePtr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DirectoryEntries implements Serializable {

   /**
    * Tag stored in each record so reconstuctMap knows which pointer class to rebuild;
    * deconstructMap never assigns Unknown, and a record carrying Unknown or no tag fails
    * reconstruction.
    */
   protected static enum FileSystemType {
      NTFSInode, FakeInode, Ext4Inode, ReiserInode, Unknown, XfsInode
   }

   /**
    * One directory entry in flat form: inodeNumber serves the NTFS, fake, ext4 and XFS kinds,
    * while objectId, parentDirId, offset and type together hold a ReiserFS key, whose inodeNumber
    * stays null.
    */
   protected static class ApiInodePointerInformation implements Serializable
   {
      private String fileName;
      /**
       * Boxed so it can stay null for ReiserFS entries; reconstuctMap unboxes it for the other
       * kinds.
       */
      private Long inodeNumber;
      private long objectId;
      private long parentDirId;
      private long offset;
      private int type;
      private FileSystemType fileSystemType;

      public ApiInodePointerInformation() {
      }

      public void setFileName(String fileName) {
         this.fileName = fileName;
      }

      public String getFileName() {
         return this.fileName;
      }

      public void setInodeNumber(Long inodeNumber) {
         this.inodeNumber = inodeNumber;
      }

      public Long getInodeNumber() {
         return this.inodeNumber;
      }

      public void setOffset(long offset) {
         this.offset = offset;
      }

      /**
       * Returns the primitive field boxed; records not of the ReiserFS kind read 0 here.
       */
      public Long getOffset() {
         return Long.valueOf(this.offset);
      }

      public void setType(int type) {
         this.type = type;
      }

      public int getType() {
         return this.type;
      }

      public void setObjectId(long objectId) {
         this.objectId = objectId;
      }

      public void setParentDirId(long parentDirId) {
         this.parentDirId = parentDirId;
      }

      public long getObjectId() {
         return this.objectId;
      }

      public long getParentDirId() {
         return this.parentDirId;
      }

      public FileSystemType getFileSystemType() {
         return this.fileSystemType;
      }

      public void setFileSystemType(FileSystemType fileSystemType) {
         this.fileSystemType = fileSystemType;
      }
   }

   static final long serialVersionUID = 1L;

   /**
    * Public list that travels with the object; deconstructMap appends to it and reconstuctMap
    * reads it.
    */
   public List<ApiInodePointerInformation> apiInodeInfo;
   /**
    * Output map filled by reconstuctMap; being a TreeMap, names come back sorted and a repeated
    * name keeps only its last entry.
    */
   private Map<String, InodePtr> inodeMap;

   public DirectoryEntries() {     
      this.apiInodeInfo =  new ArrayList<ApiInodePointerInformation>();  
      this.inodeMap=new TreeMap<String, InodePtr>();
   }
   
   /**
    * Starts with exactly one record; the inode map stays empty until reconstuctMap runs.
    */
   public DirectoryEntries(ApiInodePointerInformation singleEntryInfo) {       
      this.apiInodeInfo = new ArrayList<ApiInodePointerInformation>();
      this.apiInodeInfo.add(singleEntryInfo);     
      this.inodeMap=new TreeMap<String, InodePtr>();
   }

   /**
    * Makes a new list but adds the same record objects, so records are shared with other; the
    * inode map is not copied and starts empty.
    */
   public DirectoryEntries(DirectoryEntries other) {
      this.inodeMap=new TreeMap<String, InodePtr>();
      this.apiInodeInfo = new ArrayList<ApiInodePointerInformation>();
      for (ApiInodePointerInformation entry : other.apiInodeInfo) {
         this.apiInodeInfo.add(entry);
      }
   }
   
   /**
    * Counts records, not map entries, so it reflects what deconstructMap appended or the copy
    * constructor took over.
    */
   public long getSize() {
      return this.apiInodeInfo.size();
   }
   
   /**
    * Appends, without clearing, one record per map entry in the map's iteration order; a null or
    * empty map throws OperationFailedFault. Example: "a.txt" mapped to an NtfsInodePtr numbered 42
    * gives a record named "a.txt" of kind NTFSInode with inodeNumber 42 and zero objectId,
    * parentDirId, offset and type.
    */
   public void deconstructMap( Map<String, InodePtr> inodePtrMap) throws UnknownObjectFault, OperationFailedFault
   {
      
      if(inodePtrMap!=null&&!inodePtrMap.isEmpty())
      {
         InodePtr inodePtr;
         for (Map.Entry<String, InodePtr> entry : inodePtrMap.entrySet()) {
            String fileName = (String)entry.getKey();
            inodePtr = (InodePtr)entry.getValue();

             ApiInodePointerInformation tempObj = new ApiInodePointerInformation();
            tempObj.setFileName(fileName);
            // Zeroed here so every record carries defined key fields; only the Key branch
            // overwrites them.
            tempObj.setObjectId(0L);
            tempObj.setParentDirId(0L);
             if ((inodePtr instanceof NtfsInodePtr))
             {
               tempObj.setFileSystemType(FileSystemType.NTFSInode);
               tempObj.setInodeNumber(Long.valueOf(((NtfsInodePtr)inodePtr).getNumber()));
             } else if ((inodePtr instanceof FakeInodePtr))
             {
               tempObj.setFileSystemType(FileSystemType.FakeInode);
               tempObj.setInodeNumber(Long.valueOf(((FakeInodePtr)inodePtr).getNumber()));
             } else if ((inodePtr instanceof Ext4InodePtr))
             {
               tempObj.setFileSystemType(FileSystemType.Ext4Inode);
               tempObj.setInodeNumber(Long.valueOf(((Ext4InodePtr)inodePtr).getNumber()));
             } else if ((inodePtr instanceof Key))
             {
               // Any Key subclass lands here; its four key parts are copied and inodeNumber is
               // left null.
               tempObj.setFileSystemType(FileSystemType.ReiserInode);
               Key tempKey=(Key)inodePtr; 
               tempObj.setObjectId(tempKey.getObjectId());
               tempObj.setParentDirId(tempKey.getParentDirId());
               tempObj.setOffset(tempKey.getOffset());
               tempObj.setType(tempKey.getType());
             } else if(inodePtr instanceof XfsInodePtr) {
                
                tempObj.setFileSystemType(FileSystemType.XfsInode);
                tempObj.setInodeNumber(inodePtr.getNumber());
                
             }else
             {
                // Thrown mid-loop, so records already appended for earlier entries remain in
                // apiInodeInfo.
                throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Errors.API.unknown-filesystem-type"));
             }
             
             this.apiInodeInfo.add(tempObj);
         }
      }else
      {
         throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.API.null-or-empty-value"));
      }
   }
   
   /**
    * Rebuilds pointers from the records into the inodeMap field and returns that same map; a null
    * or empty record list throws OperationFailedFault. Example: the record "a.txt" of kind
    * NTFSInode with inodeNumber 42 comes back as "a.txt" mapped to a new NtfsInodePtr(42).
    */
   public Map<String, InodePtr> reconstuctMap() throws UnknownObjectFault, OperationFailedFault
   {
      if((this.apiInodeInfo!=null)&&(!this.apiInodeInfo.isEmpty()))
      {
       Object newInode;
        for (ApiInodePointerInformation temp : this.apiInodeInfo) {
         InodePtr tempInode = null;
         if (temp.getFileSystemType() == FileSystemType.NTFSInode)
         {
           // Unboxing needs a non-null inodeNumber, which deconstructMap supplies for this kind
           // and the next two.
           newInode = new NtfsInodePtr(temp.getInodeNumber().longValue());
         } else if (temp.getFileSystemType() == FileSystemType.FakeInode)
         {
           newInode = new FakeInodePtr(temp.getInodeNumber().longValue());
         } else if (temp.getFileSystemType() == FileSystemType.Ext4Inode)
         {
           newInode = new Ext4InodePtr(temp.getInodeNumber().longValue());
         } else if (temp.getFileSystemType() == FileSystemType.ReiserInode)
         {
           // Always builds a KeyV2, whichever Key class was deconstructed, and restores the four
           // stored parts into it.
           Key tempKey = new KeyV2();
           tempKey.setType(temp.getType());
           tempKey.setOffset(temp.getOffset());
           tempKey.setParentDirId(temp.getParentDirId());
           tempKey.setObjectId(temp.getObjectId());
           newInode = tempKey;
         } else if (temp.getFileSystemType() == FileSystemType.XfsInode)
         {
           newInode = XfsInodePtr.absolute(temp.getInodeNumber());
         } else
         {
           // Covers Unknown and a missing kind; pointers already put for earlier records stay in
           // inodeMap.
           throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Errors.API.unknown-filesystem-type"));
         }

        ((Map) this.inodeMap).put(temp.getFileName(), newInode);
        }
      
        return this.inodeMap; 
      }else
      {
         throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.API.null-or-empty-value"));
      }
   }
}
