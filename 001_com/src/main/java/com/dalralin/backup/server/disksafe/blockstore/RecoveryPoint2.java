/*
 * Presents one recovery point of an AbstractBlockStore. Reads, checksum reads and inserts go to
 * the store under this point's id, after checks that the view is still open and that inserted
 * blocks and extents fall within totalBlockCount. finishedInsertingBlocks commits or rolls back
 * the store's pending changes. close releases the store's read lock for this recovery point and
 * marks the view closed, so it can run once. decodeBlockData turns a stored record into plain
 * block bytes by decrypting and then decompressing. isValidChecksum recomputes a digest of the
 * store's checksum type and compares it.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import com.dalralin.backup.server.fs.io.FSBlockReader;
import com.dalralin.util.quicklz.QuickLZ;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Date;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class RecoveryPoint2 implements RecoveryPointReader, BlockInserter {

	protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(RecoveryPoint2.class);
	protected final static Logger log = Logger.getLogger(RecoveryPoint2.class);

	long recoveryPointId;
	AbstractBlockStore store;
	BlockCipher decryptor;
	long totalBlockCount;
	CompressionType compressionType;
	Date date;
	/**
	 * Set true by the constructor and false only by close(); reads, inserts and the transaction
	 * end check it through ensureOpen.
	 */
	boolean open;
	/**
	 * Created on the first zlib block and reset before each later one, so a single Inflater serves
	 * this recovery point.
	 */
	Inflater inflater;
	/**
	 * Built lazily on the first checksum check and reused afterwards, since digest() resets it
	 * after each use.
	 */
	MessageDigest digest;

	protected RecoveryPoint2(AbstractBlockStore store, long recoveryPointId,
			long totalBlockCount, CompressionType compressionType, Date date) {
		// With no decryptor, getBlockReader fails for an encrypted store, and decodeBlockData
		// fails on any encrypted record.
		this(store, null, recoveryPointId, totalBlockCount, compressionType,
				date);
	}

	protected RecoveryPoint2(AbstractBlockStore store,
			BlockCipher decryptor, long recoveryPointId, long totalBlockCount,
			CompressionType compressionType, Date date) {
		this.store = store;
		this.decryptor = decryptor;
		this.recoveryPointId = recoveryPointId;
		this.totalBlockCount = totalBlockCount;
		this.compressionType = compressionType;
		this.date = date;
		// The constructor takes no lock, yet close() unlocks this point's read lock in the store,
		// so close only succeeds if that read lock was taken for this recovery point.
		this.open = true;
	}

	private void ensureOpen() {
		if (!open )
			throw new IllegalStateException("Recovery point "
					+ recoveryPointId + " is not open");
	}

	@Override
	public BlockRecord2 readBlock(long blockNum) throws BlockStoreException {
		ensureOpen();
		return store.readBlock(this.recoveryPointId, blockNum);
	}

	@Override
	public byte[] readCheckSum(long blockNum) throws BlockStoreException {
		ensureOpen();
		return store.readBlockSum(this.recoveryPointId, blockNum);
	}

	@Override
	public long getTotalBlockCount() {
		return this.totalBlockCount;
	}

	@Override
	public int getBlockSize() {
		return this.store.getBlockSize();
	}

	@Override
	public long getRecoveryPointID() {
		return recoveryPointId;
	}

	@Override
	public boolean insertChangedBlock(BlockRecord blockRecord)
			throws BlockStoreException {
		ensureOpen();

		// Block numbers run from 0 to totalBlockCount-1; with a total of 100, block 99 is accepted
		// and block 100 is rejected.
		if (blockRecord.getBlockNum() >= this.totalBlockCount) {
			throw new IndexOutOfBoundsException(
					"Cannot insert block " + blockRecord.getBlockNum()
							+ " into recovery point of size "
							+ this.totalBlockCount);
		}

		return store.insertChangedBlock(recoveryPointId, blockRecord);
	}

	@Override
	public void insertAllocatedExtent(long mapOffset, long blockCount)
			throws BlockStoreException {
		ensureOpen();
		// The extent's end, mapOffset+blockCount, may equal the total. With 100 blocks, (90,10)
		// passes and (90,11) is rejected.
		if( mapOffset < 0 || (mapOffset+blockCount) > totalBlockCount){
			throw new IndexOutOfBoundsException(
					"Cannot insert allocation extent (" + mapOffset + ","
							+ blockCount + ") into recovery point of size "
							+ this.totalBlockCount);	
		}
		store.insertAllocatedExtent(recoveryPointId, mapOffset, blockCount);
	}

	@Override
	public void finishedInsertingBlocks(boolean finalResult)
			throws BlockStoreException {
		ensureOpen();
		// A failed commit propagates to the caller. A failed rollback is only logged, so the
		// caller goes on as if it had succeeded.
		if (finalResult) {
			store.commitChanges();
		} else {
			try {
				store.rollbackChanges();
			} catch (BlockStoreException be) {
				logger.error(be,
						"Messages.Blockstore.failed-to-roll-back-changes");
			}
		}
	}

	@Override
	public void close() {
		// Checking first makes a second close throw IllegalStateException instead of unlocking the
		// store's read lock a second time.
		ensureOpen();
		this.store.finishedReadingRP(recoveryPointId);
		this.open = false;
	}

	@Override
	public FSBlockReader getBlockReader() {
		// A reader over an encrypted store would fail on every block without a decryptor, so this
		// fails at creation instead.
		if (this.store.isEncrypted() && this.decryptor == null) {
			throw new IllegalStateException(
					"Encrypted disk safe has not yet been decrypted");
		}

		return new RecoveryPointBlockReader(this, decryptor);
	}

	@Override
	public ExtentIterator getExtentIterator() throws BlockStoreException {
		return store.readAllocationExtents(recoveryPointId);
	}

	@Override
	public ExtentFilteredBlockIterator getAllocatedBlockSumIterator()
			throws BlockStoreException {
		return store.readAllocatedBlockSums(recoveryPointId);
	}

	@Override
	public IntervalSet getExtentTree() throws BlockStoreException {
		ExtentIterator es = getExtentIterator();

		try {
			// The set spans every block of the recovery point. Each extent from the iterator is
			// marked in turn until next() returns null, and the finally block closes the iterator
			// even if marking fails.
			IntervalSet set = new IntervalSet(0, totalBlockCount);
			Interval e;

			while ((e = es.next()) != null) {
				set.set(e.start, e.length);
			}

			return set;
		} finally {
			es.close();
		}
	}

	@Override
	public byte[] decodeBlockData(BlockRecord record) throws BlockStoreException {
		byte[] data = record.getBlockData();
		long blockNum = record.getBlockNum();
		try {
			// Decryption runs before decompression, and the block number is passed to the cipher
			// with the bytes.
			if (record.isEncrypted()) {
				if (this.decryptor == null){
					throw new IllegalStateException("Encrypted disk safe has not yet been decrypted");
				}
				data = this.decryptor.decryptSector(data, blockNum);
			}
			if (record.getCompressionType() == CompressionType.QUICKLZ) {
				byte[] newData = QuickLZ.decompress(data);
				// An empty QuickLZ result counts as a format error. Any other length must equal
				// the block size; with 32768-byte blocks, a 16384-byte result raises the size
				// mismatch error.
				if (newData.length == 0) {
					throw new DataFormatException();
				} else if (newData.length != this.getBlockSize()) {
					throw new BlockStoreException(
							"Errors.Blockstore.decompressed-block-data-did-not-match-block-size",
							newData.length, this.getBlockSize());
				}
				data = newData;
			} else if (record.getCompressionType() == CompressionType.ZLIB) {
				// The output buffer is exactly one block long, and the inflated length is checked
				// against that block size.
				byte[] newData = new byte[getBlockSize()];
				
				if( this.inflater == null){
					this.inflater = new Inflater();
				}else{
					// Resetting clears the previous block's stream state so that this input is
					// inflated from its start.
					this.inflater.reset();
				}
				inflater.setInput(data);
				int length = inflater.inflate(newData);
				if (length == 0) {
					throw new DataFormatException();
				} else if (length != this.getBlockSize()) {
					throw new BlockStoreException(
							"Errors.Blockstore.decompressed-block-data-did-not-match-block-size",
							length, this.getBlockSize());
				}
				data = newData;
			}
			return data;
		} catch (GeneralSecurityException be) {
			throw new BlockStoreException(be, "Errors.Blockstore.failed-to-decrypt-block", blockNum);
		} catch (DataFormatException fe) {
			throw new BlockStoreException(fe, "Errors.Blockstore.failed-to-decompress-block", blockNum);
		}
	}

	@Override
	public byte[] readDecodedBlockData(long blockNum) throws BlockStoreException {
		return decodeBlockData(readBlock(blockNum));
	}
	
	@Override
	public boolean isValidChecksum(byte[] data, byte[] checksum){
		try {
			// An MD5 digest is used as it is. A SHA-256 digest is first fed the decryptor's salt,
			// so SHA2_256 stores need a decryptor here.
			if( digest == null ){
				switch(store.getChecksumType())
				{
				case MD5:		
					digest = MessageDigest.getInstance("MD5");
					break;
				case SHA2_256:
					digest = MessageDigest.getInstance("SHA-256");
					digest.update(decryptor.getSalt(), 0, decryptor.getSalt().length);
					break;
				default:
					throw new Error("Invalid checksum type");
				}
			}else if( ChecksumType.SHA2_256.equals(store.getChecksumType()) ){
				digest.update(decryptor.getSalt(), 0, decryptor.getSalt().length);
			}
			// digest(data) adds the block bytes and completes the hash, leaving the digest ready
			// for the next call.
			byte[] newChecksum = digest.digest(data);
			
			return Arrays.equals(newChecksum, checksum);
		} catch (NoSuchAlgorithmException e) {
			throw new Error("Failed to find needed algorithm", e);
		}  
		
	}
}
