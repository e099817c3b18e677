/*
 * Builds a name-to-inode lookup for one directory from its $I30 index attributes. The constructor
 * first gathers raw data and slack block pointers from the index root (type 144) and, if present,
 * from the index allocation (type 160). It then parses the index root entries and, when the root
 * header marks a large index, every index record whose $BITMAP (type 176) bit is set. Entries are
 * first collected per MFT reference, preferring a non-DOS name, and then copied into a TreeMap
 * ordered by a locale collator. Names that the index records report as deleted are added with
 * reference -1 when no live entry holds an equal name.
 */
package com.dalralin.backup.server.fs.ntfs;

import com.dalralin.backup.server.fs.BaseDirectory;
import com.dalralin.backup.server.fs.DirIterator;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.InodePtr;
import com.dalralin.backup.server.fs.MapDirIterator;
import com.dalralin.backup.server.fs.io.BlockPointer;
import com.dalralin.backup.server.fs.io.BlockPointerInputStream;
import com.dalralin.backup.server.fs.io.RandomAccessBPInputStream;

import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class NtfsDirectory extends BaseDirectory {
    protected NtfsMFTRecord mftRecord;
    /**
     * Holds the index root block pointers followed by those of the index allocation; getData and
     * getSlack wrap these lists in a new stream on each call.
     */
    protected List<BlockPointer> dataList;
    protected List<BlockPointer> slackList;
    
    public NtfsDirectory(NtfsMFTRecord mftRecord) throws FsException, IOException {
        super();
        this.mftRecord = mftRecord;
        buildBlockLists();
        buildDirectory();
    }
    
    private void buildBlockLists() {
        this.dataList = new ArrayList<BlockPointer>();
        this.slackList = new ArrayList<BlockPointer>();

        // Handle resident ($I30) index root data.
        Iterator<BlockPointer> bpIter;
        
        bpIter = this.mftRecord.getAttribute(144, "$I30").getData().getBlocks(); // $INDEX_ROOT
        while (bpIter.hasNext()) {
            this.dataList.add(bpIter.next());
        }
        bpIter = this.mftRecord.getAttribute(144, "$I30").getSlack().getBlocks(); // $INDEX_ROOT
        while (bpIter.hasNext()) {
            this.slackList.add(bpIter.next());
        }
        
        // Handle non-resident data, if present.
        NtfsAttribute attr = this.mftRecord.getAttribute(160, "$I30"); // $INDEX_ALLOCATION
        if (attr != null) {
            bpIter = attr.getData().getBlocks();
            while (bpIter.hasNext()) {
                this.dataList.add(bpIter.next());
            }
            bpIter = attr.getSlack().getBlocks();
            while (bpIter.hasNext()) {
                this.slackList.add(bpIter.next());
            }
        }
    }
    
    /**
     * Keeps one entry per MFT reference. A new entry replaces the stored one only when the stored
     * name is a DOS name, so a file listed under both a long name and a DOS name keeps the long
     * name whichever comes first. Among several non-DOS names, the first one seen stays.
     */
    private final void addToReverseMap(Map<NtfsInodePtr, NtfsFileNameIndexEntry> reverseMap, 
                                       NtfsFileNameIndexEntry fileNameIndexEntry) {
        final NtfsInodePtr inodePtr = new NtfsInodePtr(fileNameIndexEntry.getMftReference());
        final NtfsFileNameIndexEntry mappedNfnie = reverseMap.get(inodePtr);
        
        if ((mappedNfnie == null) || (mappedNfnie.getFileName().getNameType() == NtfsFileName.FILE_NAME_DOS)) {
            reverseMap.put(inodePtr, fileNameIndexEntry);
        }
    }
    
    private void buildDirectory() throws FsException, IOException {
        this.inodePtrMap = new TreeMap<String, InodePtr>(this.inodePtrMapSort);
        // Keyed by inode so that the several names of one file collapse to a single entry before
        // the name map is built.
        Map<NtfsInodePtr, NtfsFileNameIndexEntry> reverseMap = new HashMap<NtfsInodePtr, NtfsFileNameIndexEntry>();
        // Each NtfsIndexRecord fills this set through setDeletedSet while it loads.
        Set<String> deletedSet = new HashSet<String>();
        
        RandomAccessBPInputStream indexDataBaIn = this.mftRecord.getAttribute(144, "$I30").getData(); // $INDEX_ROOT
        
        NtfsIndexRoot indexRoot = new NtfsIndexRoot();
        indexRoot.setFsUtils(this.mftRecord.getFsUtils());
        indexRoot.loadFromStream(indexDataBaIn, 0);
        
        for (NtfsIndexEntry indexEntry: indexRoot.getEntryList()) {
            NtfsFileNameIndexEntry fileNameIndexEntry = (NtfsFileNameIndexEntry)indexEntry;
            if ((fileNameIndexEntry.getFlags() & 2) == 0) { // not the last entry
                addToReverseMap(reverseMap, fileNameIndexEntry);
            }
        }
        
        if ((indexRoot.getHeader().getFlags() & 1) != 0) { // large index, uses index allocation
            RandomAccessBPInputStream indexAllocBaIn = this.mftRecord.getAttribute(160, "$I30").getData(); // $INDEX_ALLOCATION
            BlockPointerInputStream indexBitmapBpIn = this.mftRecord.getAttribute(176, "$I30").getData(); // $BITMAP
            
            int bitmapData;
            int blockNr = 0;
            
            // Bit i of bitmap byte k marks index block 8k+i as in use, lowest bit first; a first
            // byte of 0x05 selects blocks 0 and 2.
            while ((bitmapData = indexBitmapBpIn.read()) != -1) {
                for (int i=0; i<8; i++, blockNr++) {
                    try {
                        if ((bitmapData & (1 << i)) == 0) {
                            continue;
                        }
                        NtfsIndexRecord indexRecord = new NtfsIndexRecord(this.mftRecord.getSuperBlock());
                        indexRecord.setFsUtils(this.mftRecord.getFsUtils());
                        indexRecord.setDeletedSet(deletedSet);
                        // Each index block starts at blockNr times the index block size within the
                        // allocation data, so with 4096-byte blocks block 2 starts at 8192.
                        indexAllocBaIn.seek(blockNr * indexRoot.getIndexBlockSize());
                        indexRecord.loadFromStream(indexAllocBaIn, 0);
                        for (NtfsIndexEntry indexEntry: indexRecord.getEntryList()) {
                            NtfsFileNameIndexEntry fileNameIndexEntry = (NtfsFileNameIndexEntry)indexEntry;
                            if ((fileNameIndexEntry.getFlags() & 2) == 0) { // not the last entry
                                addToReverseMap(reverseMap, fileNameIndexEntry);
                            }
                        }
                    } catch (FsException ex) {
                        throw ex;
                    }
                }
            }
        }
        
        for (Iterator<NtfsFileNameIndexEntry> iter=reverseMap.values().iterator(); iter.hasNext(); ) {
            NtfsFileNameIndexEntry fileNameIndexEntry = iter.next();
            String name = fileNameIndexEntry.getFileName().getName();
            
            // Names that the collator treats as equal, such as ones differing only in case, share
            // one key, and a later put replaces the earlier pointer.
            this.inodePtrMap.put(name, new NtfsInodePtr(fileNameIndexEntry.getMftReference()));
        }
        
        // A deleted name is added only when no live entry already holds an equal name, and it gets
        // reference -1 because no live MFT record backs it.
        for (Iterator<String> iter=deletedSet.iterator(); iter.hasNext(); ) {
            String name = iter.next();
            
            if (this.inodePtrMap.get(name) == null) {
                this.inodePtrMap.put(name, new NtfsInodePtr(-1L));
            }
        }
    }
    
    /**
     * The directory itself is exposed as the unnamed stream of type 0.
     */
    public int getStreamType() {
        return 0;
    }
    
    public String getStreamName() {
        return "";
    }
    
    public BlockPointerInputStream getData() {
        return new BlockPointerInputStream(this.mftRecord.getBlockReader(), this.dataList);
    }
    
    public BlockPointerInputStream getSlack() {
        return new BlockPointerInputStream(this.mftRecord.getBlockReader(), this.slackList);
    }
    
    public Map<String, InodePtr> getInodePtrMap() {
        return this.inodePtrMap;
    }
    
    public InodePtr getInodePtr(String name) {
        return this.getInodePtrMap().get(name);
    }
    
    public DirIterator iterator() {
        return new MapDirIterator(this.getInodePtrMap());
    }
    
    protected TreeMap<String, InodePtr> inodePtrMap;
    
    {
        // Runs after super() and before the constructor body, so the comparator exists when
        // buildDirectory creates the TreeMap. SECONDARY strength ignores case differences while
        // accent differences still count, and full decomposition makes composed and decomposed
        // forms of a character compare alike.
        this.collator = Collator.getInstance();
        this.collator.setStrength(Collator.SECONDARY);
        this.collator.setDecomposition(Collator.FULL_DECOMPOSITION); 
        this.inodePtrMapSort = new Comparator<String>(){
            @Override
            public int compare(String o1, String o2) {
                return NtfsDirectory.this.collator.compare(o1, o2);
            }
        };
    }
}
