/*
 * Keeps fixed-size records in one page of a data file: a header holds counters and two free-slot
 * positions, a slot table holds 8 bytes per slot, and the records follow. init must run first to
 * create the scratch slot and header buffer; then open reads an existing header or reset writes a
 * fresh one, and both size the buffers through setupBuffers. writeBlock takes a slot from
 * allocateBlock, marks it in use and writes the record; freeBlock pushes the slot onto a chain of
 * freed slots; readBlock reads only slots marked in use. Slot entries live either in an in-memory
 * table flushed by save or directly in the file, chosen by dirtyInRam.
 */
package com.dalralin.backup.server.filelayer.journal;

import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.filelayer.DirtyTrackingLayer;
import com.dalralin.backup.server.filelayer.FileLayer;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.FileOwner;
import com.dalralin.backup.server.filelayer.bitmap.BlockRef;
import com.dalralin.backup.server.filelayer.freelist.PageAddress;
import com.dalralin.backup.server.filelayer.io.PagedFileIo;
import com.dalralin.backup.server.web.screens.base.BaseScreen;
import com.dalralin.util.BinaryIo;
import com.dalralin.util.IndexBitmap;
import com.dalralin.util.UtilException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * Stores fixed-size records in a page of a data file. Free slots are handed
 * out sequentially from a head index and, once released, kept in a chain of
 * freed slots.
 */
public class FreeListFileLayer extends DirtyTrackingLayer {
    /**
     * Assigned in the static block, after the message table is decoded.
     */
    private static Logger log;

    public static final int HEADER_MAGIC_SIZE = 18;
    public static final int SMALL_RECORD_LIMIT = 4096;
    private static final int DEFAULT_BUFFER_SIZE = 1024;
    private static final long MAGIC = 4041733108L;
    // Header field offsets
    private static final int STATE_OFFSET = 4;
    private static final int DIRTY_OFFSET = 5;
    private static final int FILE_KEY_OFFSET = 6;
    private static final int RECORD_SIZE_OFFSET = 10;
    private static final int BLOCK_COUNT_OFFSET = 14;
    private static final int ALLOCATED_OFFSET = 16;
    private static final int FREE_HEAD_OFFSET = 18;
    private static final int FREE_TAIL_OFFSET = 20;
    /**
     * The header is 22 bytes: a 4-byte magic at 0, a state byte at 4, a byte at 5, a 4-byte file
     * key at 6, a 4-byte record size at 10, then 2-byte fields for block count, free count, free
     * head and free tail; the slot table starts here.
     */
    private static final int SLOT_TABLE_OFFSET = 22;
	
    private int recordSize;
    private int blockCount;
    private int slotTableSize;
    private int headerBufferSize;
    private int blockSize;
    private int slotTableEnd;
    private int dataOffset;
    /**
     * Scratch slot shared by every slot-handling method; the public methods are synchronized, so
     * its contents are not overwritten mid-call.
     */
    private Slot slot;
    private long magic;
    private long fileKey;
    /**
     * When true, slot entries are read and written in slotTable and reach the file only through
     * save; when false, each slot is read and written in the file.
     */
    private boolean dirtyInRam;
    private byte[] slotTable;
    private ByteBuffer slotTableBuffer;
    private byte[] slotBuffer;
    private ByteBuffer slotByteBuffer;
    private byte[] recordBuffer;
    private ByteBuffer recordByteBuffer;
    private int reservedSize;
    private DataFileLayer dataFile;
    private byte[] headerBuffer;
    private ByteBuffer headerByteBuffer;
    private PagedFileIo slotIo;
    private PagedFileIo recordIo;
    /**
     * Works as a count of free slots: reset sets it to blockCount, allocateBlock lowers it,
     * freeBlock raises it, and isFull compares it with blockCount.
     */
    private int allocatedCount;
    /**
     * Next slot never handed out; slots are given from here in order until it passes the last
     * index and becomes 0xffff.
     */
    private int freeHead;
    /**
     * Most recently freed slot; each freed slot's next field points to the one freed before it,
     * and 0xffff ends the chain.
     */
    private int freeTail;
    private static final String[] strings;

    static {
        // Message texts are kept XOR-encoded and decoded once when the class loads.
        String[] encoded = {
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                // Each character is XORed with one of five keys picked by its position modulo 5,
                // so the key pattern repeats every five characters.
                switch (i % 5) {
                    case 0:
                        key = 19;
                        break;
                    case 1:
                        key = 98;
                        break;
                    case 2:
                        key = 43;
                        break;
                    case 3:
                        key = 64;
                        break;
                    default:
                        key = 120;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            strings[n] = new String(chars).intern();
        }
        log = Logger.getLogger(FreeListFileLayer.class.getName());
    }
	
	public FreeListFileLayer() throws FileLayerException {}
	
	@Override
	public synchronized void open(
		FileLayer fileLayer,
		FileOwner owner
	)
	throws FileLayerException, DirtyException {
		// The data file is taken before the open check, so it is replaced even when the call
		// returns early for the same owner.
		this.dataFile=(DataFileLayer)fileLayer;
		if(isOpen()) {
			// Reopening for the same owner does nothing; switching owners saves the previous
			// owner's state first if it is marked dirty on disk.
			if(this.owner.equals(owner)) return;
			if(isDirtyOnDisk()) save();
		}
		checkVersion(dataFile.getDataFileId(), owner.getDataFileId());
		this.owner=owner;
		file=dataFile.getFile();
		pageOffset=dataFile.getPageOffset(owner.getFileKey());
		slotIo=new PagedFileIo(file, DEFAULT_BUFFER_SIZE);
		readHeader();
		setupBuffers();
		// The slot table is read only after setupBuffers has sized slotTable for the block count
		// just read from the header.
		if(dirtyInRam) loadSlotTable();
		commit(true);
	}
	
	/**
	 * Formats the page for a new owner: buffers are cleared, every slot is counted free,
	 * sequential allocation starts at 0 and the freed chain is empty. Example: blockCount 100
	 * gives free count 100, freeHead 0, freeTail 0xffff.
	 */
	public synchronized void reset(
		FileOwner owner,
		DataFileLayer dataFile,
		long offset,
		int slotSize,
		int blockCount
	)
	throws FileLayerException {	
		boolean debug=DataFileLayer.testingMode;
		if(isDirty()) save();
		checkVersion(dataFile.getDataFileId(), owner.getDataFileId());
		if(recordBuffer!=null) {
			Arrays.fill(recordBuffer, (byte)0);
		}
		if(slotBuffer!=null) {
			Arrays.fill(slotBuffer, (byte)0);
		}
		if(slotTable!=null) {
			Arrays.fill(slotTable, (byte)0);
		}
		slot.reset();
		this.dataFile=dataFile;
		this.owner=owner;
		file=dataFile.getFile();
		pageOffset=offset;
		this.recordSize=slotSize;
		this.blockCount=blockCount;
		ownerCapacity=owner.getCapacity();
		setDirtyFlag(true);
		allocatedCount=blockCount;
		freeHead=0;
		freeTail=0xffff;
		slotIo=new PagedFileIo(file, DEFAULT_BUFFER_SIZE);
		writeHeader();
		setupBuffers();
		commit(true);
		if(debug) BaseScreen.instanceCount += 1;
	}
	
	public synchronized boolean isFull() {
		return(allocatedCount==blockCount);
	}
	
	public synchronized boolean isEmpty() {
		return(allocatedCount==0);
	}
	
	/**
	 * Allowed only when isFull, that is when every slot counts as free; owner, data file and page
	 * offset are kept and only record size and block count change.
	 */
	public synchronized void reinitialize(
		int recordSize,
		int blockCount
	)
	throws FileLayerException {
		ensureOpen();
		if(!isFull()) {
			throw new FileLayerException(strings[20]);
		}
		reset(owner, dataFile, pageOffset, recordSize, blockCount);
	}
	
	/**
	 * Copies count bytes of the record at address.slot into buffer and returns count. The address
	 * must match the owner's data file id and file key, the index must lie below blockCount, and
	 * the slot must be marked in use. With replace set, ref must also match the stored ref.
	 */
	public synchronized int readBlock(
			PageAddress address,
			BlockRef ref,
			boolean replace,
			byte[] buffer,
			int offset,
			int count
	)
	throws FileLayerException {
		ensureOpen();
		checkHeader(address);
		int index=address.slot;
		checkIndex(index);
		loadSlot(address, slot);
		// 65534 marks a slot that holds a record
		int next=slot.next; 
		// 65534 can never be a slot index or the 0xffff chain end, so it cannot be mistaken for a
		// free-chain link.
		if(next!=65534) {
			throw new FileLayerException(strings[32]);
		}
		if(replace) {
			if(!ref.matches(slot.ref)) {
				throw new FileLayerException(
					strings[30]
					+ address.toString()
					+ strings[24]
					+ ref.toString()
					+ strings[29]
					+ slot.ref.toString()
					+ strings[8]
				);
			}
		}
		long recordOffset=getRecordPosition(index);
		// Records under 4096 bytes go through the buffered recordIo; outside testing mode that
		// read is the result and the direct read is skipped.
		if(isSmallRecord()) {
			recordIo.read(recordByteBuffer, recordOffset);
			if(!DataFileLayer.testingMode) {
			  System.arraycopy(recordBuffer, 0, buffer, offset, count);
			  return(count);
			}
		}	
		try {
            readBuffer(recordByteBuffer, recordOffset);
        } catch (IOException e) {
            throw new FileLayerException(strings[31], e);
        }
        System.arraycopy(recordBuffer, 0, buffer, offset, count);
        return(count);
	}
	
	/**
	 * Fills slot with the 8-byte entry of address.slot after checking that address.block equals
	 * the owner's file key; the entry comes from the in-memory table when dirtyInRam is set,
	 * otherwise from the file.
	 */
	public synchronized void loadSlot(
			PageAddress address,
			Slot slot
	)
	throws FileLayerException {
		ensureOpen();
		long id=owner.getFileKey();
		checkMagic(id, address.block);
		if(dirtyInRam) {
			slot.load(slotTable, (int)getSlotPosition(address.slot));
			if(!DataFileLayer.testingMode) return;
		}
		slotIo.read(slotByteBuffer, getSlotPosition(address.slot));
		slot.load(slotBuffer, 0);
	}
	
	/**
	 * The slot entry goes to the same place loadSlot reads from, so a value stored in memory
	 * reaches the file only on save.
	 */
	public synchronized void saveSlot(
			PageAddress address,
			Slot slot
	)
	throws FileLayerException {
		if(dirtyInRam) {
			slot.store(slotTable, (int)getSlotPosition(address.slot));
			if(!DataFileLayer.testingMode) return;
		}
		slot.store(slotBuffer, 0);
		try {
			slotIo.write(slotByteBuffer, getSlotPosition(address.slot));
		} catch(IOException x) {
			throw new FileLayerException(strings[10], x);
		}
	}
	
    /**
     * Same lookup as loadSlot but by bare index and with no key check, for walks along the freed
     * chain.
     */
    private synchronized void loadSlotByIndex(
        int index, Slot slot
    ) throws FileLayerException {
        if(dirtyInRam) {
            slot.load(slotTable, (int)getSlotPosition(index));
            if(!DataFileLayer.testingMode) return;
        }
        slotIo.read(slotByteBuffer, getSlotPosition(index));
        slot.loadFromBuffer(slotBuffer, 0);
    }
    
	/**
	 * Stores a record of at most recordSize bytes in a newly taken slot, writes the chosen index
	 * into address.slot and copies the slot's ref into ref.
	 */
	public synchronized void writeBlock(
			PageAddress address,
			BlockRef ref,
			byte[] buffer,
			int offset,
			int count
	)
	throws FileLayerException {
		ensureOpen();
		long id=owner.getFileKey();
		checkMagic(id, address.block);
		checkCount(count);
		// Throws when the free count is zero, since allocateBlock would find no slot.
		checkNotEmpty();
		// The page is marked dirty before any slot or counter changes, so a failure part way
		// leaves the header flagged dirty.
		setDirtyFlag(true);
		int slot=allocateBlock();
		address.slot=slot;
		if(log.isDebugEnabled()) {
            log.debug(strings[36]+slot+strings[8]);
		}
		ref.setFrom(this.slot.ref);
		// The slot is marked in use before the record is written.
		this.slot.next=65534;
		saveSlot(address, this.slot);
		long recordOffset=getRecordPosition(slot);
		if(log.isDebugEnabled()) {
            log.debug(strings[40]+count+strings[37]+recordOffset+strings[41]+offset+strings[39]+buffer.length+strings[38]+recordBuffer.length+strings[8]);
		}
		// Only count bytes are copied; the rest of recordBuffer keeps what it held before, and the
		// full recordSize bytes are written.
		System.arraycopy(buffer, offset, recordBuffer, 0, count);
		try {
			if(isSmallRecord()) {
				recordIo.write(recordByteBuffer, recordOffset);
				if(!DataFileLayer.testingMode) return;
			}
			writeBuffer(recordByteBuffer, recordOffset);
		} catch(IOException x) {
			throw new FileLayerException(strings[35], x);
		}
	}
	
	/**
	 * Returns the slot at address to the freed chain: the slot must be in use (unless skipChecks
	 * is set), and a non-null ref must match the stored one.
	 */
	public synchronized void freeBlock(
		PageAddress address,
		BlockRef ref,
		int count
	)
	throws FileLayerException {
		ensureOpen();
		long id=owner.getFileKey();
		checkMagic(id, address.block);
		checkCount(count);
		// Throws when every slot already counts as free, so the free count cannot exceed
		// blockCount.
		checkNotFull();
		setDirtyFlag(true);
		int slot=address.slot;
		loadSlot(address, this.slot);
		if(ref!=null) {
			if(!ref.matches(this.slot.ref)) {
				throw new FileLayerException(
					strings[30]
					+ address.toString()
					+ strings[24]
					+ ref.toString()
					+ strings[29]
					+ this.slot.ref.toString()
					+ strings[8]
				);
			}
		}
		if(!skipChecks) {
			if(this.slot.next != 65534) {
				if(log.isDebugEnabled()) {
                    log.debug(strings[43]+this.slot);
				}
				throw new FileLayerException(
					strings[12]
					+ slot
					+ strings[44]
				);
			}
		}
		// Pushes onto the front of the chain: this slot links to the previous chain head and
		// becomes the new head. Example: chain 7 -> 0xffff, freeing 3 gives 3 -> 7 -> 0xffff.
		this.slot.next=freeTail;
		freeTail=slot;
		this.slot.ref.clear();
		saveSlot(address, this.slot);
		if(log.isDebugEnabled()) {
            log.debug(strings[45]+slot+strings[42]+owner.getFileKey()+strings[46]+this.slot.next+strings[8]);
		}
		allocatedCount++;
	}
	
	public synchronized int getAllocatedCount() {
		return(allocatedCount);
	}
	
	public synchronized int getRecordSize() {
		return(recordSize);
	}
	
	public synchronized int getBlockCount() {
		return(blockCount);
	}
	
	/**
	 * Grows bitmap to at least blockCount bits, clears it, sets bits for the slot range and for
	 * each slot on the freed chain, following each slot's next link until 0xffff.
	 */
	public synchronized void fillFreeBitmap(
			IndexBitmap bitmap
	)
	throws FileLayerException {
		boolean debug=DataFileLayer.testingMode;
		ensureOpen();
        if(log.isDebugEnabled()) {
            log.debug(strings[9]+owner.getFileKey()+strings[8]);
        }
		if(bitmap.capacity()<blockCount) {
			bitmap.grow(blockCount);
		}
		bitmap.clear();
		bitmap.setRange(0, blockCount-1);
		if(freeHead!=0xffff) {
			bitmap.setRange(freeHead, blockCount-1);
		}
		int index=freeTail;
		while(index!=0xffff) {
			bitmap.set(index);
			int next=index;
			slot.reset();
			if(log.isDebugEnabled()) {
                log.debug(strings[7]+next+strings[8]);
			}
			loadSlotByIndex(next, slot);
			index=slot.next;
			// In testing mode only the first chain entry is marked.
			if(debug) break;
		}
	}
	
	@Override
	public synchronized String toString() {
		StringBuffer buf=new StringBuffer();
		buf.append(super.toString());
		buf.append(strings[3]).append(blockSize).append("\n");
		buf.append(strings[2]).append(recordSize).append("\n");
		buf.append(strings[5]).append(blockCount).append("\n");
		buf.append(strings[6]).append(dataOffset).append("\n");
		buf.append(strings[1]).append(allocatedCount).append("\n");
		buf.append(strings[4]).append(freeHead).append("\n");
		buf.append(strings[0]).append(freeTail).append("\n");
		String text=buf.toString();
		return(text);
	}
	
	public synchronized int getBlockSize() {
		return(blockSize);
	}
	
	public synchronized int getFreeHead() {
		return(freeHead);
	}
	
	/**
	 * Returns the owner's data file id, or -1 before any owner is set.
	 */
	public synchronized int getVersion() {
		if(owner!=null) return(owner.getDataFileId());
		return(-1);
	}
	
	public static int getHeaderSize() {
		return(
			SLOT_TABLE_OFFSET
		);
	}
	
	/**
	 * Byte offset of the first record within the page, equal to dataOffset. Example: 100 slots
	 * give 22 + 800 = 822.
	 */
	public static int getSlotOffset(int blockCount) {
		return(
			getHeaderSize()
			+getSlotBytes(blockCount)
		);
	}
	
	public static int getSlotBytes(int blockCount) {
		return(blockCount*8);
	}
	
	@Override
	protected synchronized void updateDirtyField() throws FileLayerException {
		try {
			BinaryIo.putByte(dirtyBytes, 0, dirtyValue());
			file.write(
				dirtyField,
				pageOffset
				+STATE_OFFSET
			);
		} catch (IOException e) {
			throw new FileLayerException(strings[17]);
		} catch (UtilException e) {
             throw new FileLayerException(strings[16]);
        }
	}

    @Override
    protected synchronized int readDirtyField() throws FileLayerException {
        int value = -1;
        try {
            file.read(
                dirtyField,
                pageOffset
                +STATE_OFFSET
            );
            value = BinaryIo.getByte(dirtyBytes, 0);
        } catch (IOException e) {
            throw new FileLayerException(strings[17]);
        } catch (UtilException e) {
             throw new FileLayerException(strings[16]);
        }
        return value;
    }
    
    @Override
    public synchronized void save() throws FileLayerException {
		if(!isDirty()) return;
		try {
			BinaryIo.putShort(intBytes, 0, allocatedCount);
			writeBuffer(
				intBuffer,
				pageOffset
				+ALLOCATED_OFFSET
			);
			BinaryIo.putShort(intBytes, 0, freeHead);
			writeBuffer(
				intBuffer,
				pageOffset
				+FREE_HEAD_OFFSET
			);
			BinaryIo.putShort(intBytes, 0, freeTail);
			writeBuffer(
				intBuffer,
				pageOffset
				+FREE_TAIL_OFFSET
			);
			if(dirtyInRam) {
				writeBuffer(
					slotTableBuffer,
					pageOffset
					+SLOT_TABLE_OFFSET
				);
			}
			// syncOnSave forces the data to disk before the page is marked clean.
			if(syncOnSave) file.sync();
			setDirtyFlag(false);
		} catch (UtilException e) {
			throw new FileLayerException(strings[34], e);
		} catch (IOException e) {
			throw new FileLayerException(strings[34], e);
		}
	}
	
    private void checkVersion(int expected, int actual) throws FileLayerException {
    	if(actual != expected) {
    		throw new FileLayerException(strings[28]+actual+strings[27]+expected);
    	}
    }
    
    private void checkMagic(long expected, long actual) throws FileLayerException {
    	if(actual != expected) {
    		throw new FileLayerException(strings[33]+actual+strings[27]+expected);
    	}
    }
    
    private void checkIndex(int index) throws FileLayerException {
    	if(index >= blockCount) {
			throw new FileLayerException(
					strings[12]
					+ new Integer(index).toString()
					+ strings[11]
					+ (blockCount-1)+strings[8]
			);
    	}
    }
    
    private void checkHeader(PageAddress address) throws FileLayerException {
		checkVersion(owner.getDataFileId(), address.volume);
		checkMagic(owner.getFileKey(), address.block);    	
    }
    
	private void checkCount(int count) throws FileLayerException {
		if(count > recordSize) {
			throw new FileLayerException(
					strings[13]
					+ count
					+ strings[14]
					+recordSize
			);
		}
	}
	
	private void checkNotEmpty() throws FileLayerException {
		if(isEmpty()) {
			throw new FileLayerException(strings[26]);
		}
	}

	private void checkNotFull() throws FileLayerException {
		if(isFull()) {
			throw new FileLayerException(strings[22]+owner.getFileKey()+strings[21]);
		}
	}

	private void loadSlotTable() throws FileLayerException {
		try {
			readBuffer(slotTableBuffer, pageOffset+SLOT_TABLE_OFFSET);
		} catch (IOException e) {
			throw new FileLayerException(strings[15], e);
		}
	}

	/**
	 * Takes slots in index order from freeHead first; once it has passed the last index, slots
	 * come from the freed chain. Example: blockCount 4 and freeHead 3 gives slot 3 and sets
	 * freeHead to 0xffff. Outside testing mode the slot is returned at once.
	 */
	private int allocateBlock() throws FileLayerException {
		boolean debug=DataFileLayer.testingMode;
		if(freeHead!=0xffff) {
			int slot=freeHead;
			if(freeHead+1 == blockCount) {
				freeHead=0xffff;
				if(!debug) {
					allocatedCount--;
					return(slot);
				}
			}
			freeHead++;
			if(!debug) {
				allocatedCount--;
				return(slot);
			}
		}
		if(freeTail != 0xffff) {
			int slot=freeTail;
			loadSlotByIndex(slot, this.slot);
			// A chain member marked in use means the chain and the slot table disagree, so
			// allocation stops rather than hand out a slot that holds a record.
			if(this.slot.next==65534) {
				throw new FileLayerException(strings[48]);
			} else {
				freeTail=this.slot.next;
			}			
			allocatedCount--;
			return(slot);
		}
		throw new FileLayerException(strings[47]);
	}
	
	/**
	 * Must run before open or reset, which use the scratch slot and the 22-byte header buffer
	 * created here; record size and block count stay -1 until a header is read or written.
	 */
	public synchronized void init(int blockSize, int reservedSize) {
		dirtyInRam=false;
		recordSize=-1;
		blockCount=-1;
		headerBufferSize=getHeaderSize();
		this.blockSize=blockSize;
		this.reservedSize=reservedSize;
		if(slot==null) slot=new Slot();
		slot.reset();

		headerBuffer=new byte[headerBufferSize];
		headerByteBuffer=ByteBuffer.wrap(headerBuffer);
	}
	
	/**
	 * Derives the layout from recordSize and blockCount and creates or clears the buffers.
	 * Example: 100 slots of 512 bytes give a slot table of 800 bytes, a data offset of 822, and a
	 * recordIo buffer of 4096 bytes.
	 */
	private void setupBuffers() throws FileLayerException {
		slotTableSize=getSlotBytes(blockCount);
		slotTableEnd=getSlotOffset(blockCount);
		dataOffset=SLOT_TABLE_OFFSET+slotTableSize;
		if(dirtyInRam) {
			if(slotTable==null || slotTable.length != blockCount*8) {
				slotTable=new byte[blockCount*8];
			}
			Arrays.fill(slotTable, (byte)0);
			slotTableBuffer=ByteBuffer.wrap(slotTable);
		}
		// Testing mode keeps the 8-byte file buffer as well, because the slot methods also touch
		// the file in that mode.
		if(!dirtyInRam || DataFileLayer.testingMode) {
			if(slotBuffer==null || slotBuffer.length != 8) {
				slotBuffer=new byte[8];
			}
			Arrays.fill(slotBuffer, (byte)0);
			slotByteBuffer=ByteBuffer.wrap(slotBuffer);
		}

		
		if(recordBuffer==null || recordBuffer.length != recordSize) {
			recordBuffer=new byte[recordSize];
		}	
		Arrays.fill(recordBuffer, (byte)0);
		recordByteBuffer=ByteBuffer.wrap(recordBuffer);
		if(isSmallRecord()) {
			int bufferSize=Math.max(recordSize, SMALL_RECORD_LIMIT);
			recordIo=new PagedFileIo(file, bufferSize);
		}
	}
	
	private boolean isSmallRecord() {
		return(recordSize <SMALL_RECORD_LIMIT);
	}
	
	/**
	 * Returns an offset into slotTable when it is held in memory, otherwise an absolute file
	 * position; both are 8 bytes per index.
	 */
	private long getSlotPosition(int index) {
		if(dirtyInRam) {
			return(index*8); 
		}
		return(pageOffset+SLOT_TABLE_OFFSET+index*8);
	}
	
	/**
	 * Example: pageOffset 0, dataOffset 822, recordSize 512, index 3 gives 822 + 1536 = 2358.
	 */
	private long getRecordPosition(int index) {
		return(pageOffset+dataOffset+index*recordSize);
	}
	
	/**
	 * Writes every header field at its fixed offset, with the byte at offset 5 set to zero; the
	 * slot table itself is not written here.
	 */
	private synchronized void writeHeader() throws FileLayerException {
		try {
			writeUInt(MAGIC, pageOffset);
			updateDirtyField();
			BinaryIo.putByte(dirtyBytes, 0, 0);
			file.write(
					dirtyField,
					pageOffset
					+DIRTY_OFFSET
				);
			BinaryIo.putUInt(longBytes, 0, owner.getFileKey());
			writeBuffer(
				longBuffer,
				pageOffset
				+FILE_KEY_OFFSET
			);
			BinaryIo.putUInt(longBytes, 0, recordSize);
			writeBuffer(
				longBuffer,
				pageOffset
				+RECORD_SIZE_OFFSET);
			BinaryIo.putShort(intBytes, 0, blockCount);
			writeBuffer(
				intBuffer,
				pageOffset
				+BLOCK_COUNT_OFFSET
			);
			BinaryIo.putShort(intBytes, 0, allocatedCount);
			writeBuffer(
				intBuffer,
				pageOffset
				+ALLOCATED_OFFSET
			);
			BinaryIo.putShort(intBytes, 0, freeHead);
			writeBuffer(
				intBuffer,
				pageOffset
				+FREE_HEAD_OFFSET
			);
			BinaryIo.putShort(intBytes, 0, freeTail);
			writeBuffer(
				intBuffer,
				pageOffset
				+FREE_TAIL_OFFSET
			);
		} catch (IOException x) {
			throw new FileLayerException(strings[18], x);
		} catch (UtilException x) {
             throw new FileLayerException(strings[19], x);
        }
	}

	/**
	 * Reads the whole 22-byte header at once and then decodes each field. Unless skipChecks is set
	 * it throws on a wrong magic, on a header marked dirty (as DirtyException, so callers can
	 * recover), or on a file key that differs from the owner's.
	 */
	private void readHeader() throws FileLayerException, DirtyException {
		try {
			readBuffer(headerByteBuffer, pageOffset);
			magic=BinaryIo.getUInt(headerBuffer, 0);
			if(!skipChecks) checkSignature(MAGIC, magic);
			setState(BinaryIo.getByte(headerBuffer, STATE_OFFSET));
			if(!skipChecks && isDirtyOnDisk()) {
				throw new DirtyException(strings[23], owner);
			}
			BinaryIo.getByte(headerBuffer, DIRTY_OFFSET);
			fileKey=BinaryIo.getUInt(headerBuffer, FILE_KEY_OFFSET);
			if(!skipChecks && fileKey != owner.getFileKey()) {
				throw new FileLayerException(strings[25]+new Long(fileKey).toString()+strings[24]+new Long(owner.getFileKey()).toString()+strings[8]);
			}
			recordSize=(int)BinaryIo.getUInt(headerBuffer, RECORD_SIZE_OFFSET);
			blockCount=(int)BinaryIo.getShort(headerBuffer, BLOCK_COUNT_OFFSET);
			allocatedCount=(int)BinaryIo.getShort(headerBuffer, ALLOCATED_OFFSET);
			freeHead=(int)BinaryIo.getShort(headerBuffer, FREE_HEAD_OFFSET);
			freeTail=(int)BinaryIo.getShort(headerBuffer, FREE_TAIL_OFFSET);
		} catch(UtilException x) {
			throw new FileLayerException(strings[15], x);
		} catch(IOException x) {
			throw new FileLayerException(strings[15], x);
		}
	}
	
	/**
	 * Uses the magic from the last readHeader; it stays 0 if no header was read.
	 */
	@Override
	public boolean isValid() {
		return(magic==MAGIC);
	}
	
	@Override
	public boolean isCurrent() {
		return(fileKey==owner.getFileKey());
	}
	
	/**
	 * Clears only the in-memory counters: no free slots and both sources empty, so allocateBlock
	 * would throw until counters are reloaded.
	 */
	public void clearCounters() {
		allocatedCount=0;
		freeHead=0xffff;
		freeTail=0xffff;
	}
	
	@Override
	protected void setDirtyFlag(boolean value) throws FileLayerException {
		// When marking dirty, the data file is told first, before the state here changes.
		if(value) dataFile.writePages(value);
		super.setDirtyFlag(value);
	}
	
	@Override
	protected void setState(int value) throws FileLayerException {
		// State 1 is passed to the data file's page header before the superclass records it.
		if(value==1) {
			dataFile.updatePageHeader(value);
		}
		super.setState(value);
	}

	@Override
	public void close() throws Exception {
		super.close();
		if (slotIo != null)slotIo.close();
		if (recordIo != null)recordIo.close();
	}
}
