/*
 * Wraps one recovery point of a BlockStore as both reader and writer. Each read, insert and commit
 * checks that the point is still open, then forwards to the store with this point's ID. Inserts
 * are range-checked against totalBlockCount and counted, and finishedInsertingBlocks commits or
 * rolls back the store's pending changes. decodeBlockData turns stored bytes into a plain block by
 * decrypting with the optional cipher and then decompressing, and isValidChecksum hashes the
 * result with the store's checksum type. close releases the store's read lock for this point and
 * ends further use of the object.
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

/**
 * Allows transactional access to a BlockStore RecoveryPoint.
 * 
 */
public class BSRecoveryPoint implements IRecoveryPointReader, IRecoveryPointWriter {
    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(BSRecoveryPoint.class);

    protected static final Logger debug = Logger.getLogger(BSRecoveryPoint.class);

    long recoveryPointID;
    BlockStore blockStore;
    IBlockStoreCipher blockStoreCipher;
    /**
     * Number of blocks in this recovery point; valid block numbers run from 0 to totalBlockCount -
     * 1, and every insert is checked against this.
     */
    long totalBlockCount;
    CompressionType compressionType;
    Date date;
    /**
     * Set in the constructor and cleared only by close; ensureOpen gates reads, inserts, commits
     * and close on it.
     */
    boolean isOpen;
    /**
     * Created lazily by decodeBlockData for ZLIB blocks and reused for later blocks, with a reset
     * before each one.
     */
    Inflater inflater;
    //Checksum types see com.dalralin.backup.server.disksafe.blockstore.ChecksumType for details
    MessageDigest checksumDigest;
    /**
     * Counts blocks passed through insertChangedBlock, whether or not the store reported the block
     * as changed.
     */
    long blocksInserted;
    long bytesInserted;

    protected BSRecoveryPoint(BlockStore blockStore, long recoveryPointID, long totalBlockCount, CompressionType compressionType,
	    Date date) {
	// With no cipher, encrypted blocks cannot be decoded, and getBlockReader throws if the store
	// is encrypted.
	this(blockStore, null, recoveryPointID, totalBlockCount, compressionType, date);
    }

    protected BSRecoveryPoint(BlockStore blockStore, IBlockStoreCipher blockStoreCipher, long recoveryPointID,
	    long totalBlockCount, CompressionType compressionType, Date date) {
	this.blockStore = blockStore;
	this.blockStoreCipher = blockStoreCipher;
	this.recoveryPointID = recoveryPointID;
	this.totalBlockCount = totalBlockCount;
	this.compressionType = compressionType;
	this.date = date;
	this.isOpen = true;
    }

    private void ensureOpen() {
	if (!this.isOpen) {
	    throw new IllegalStateException("Recovery point " + recoveryPointID + " is not open");
	}
    }

    public StoredBlock readBlock(long blockNum) throws BlockStoreException {
	ensureOpen();
	return blockStore.readBlock(recoveryPointID, blockNum);
    }

    public StoredBlock readBlockSinceRp(long blockNum, long sinceRp) throws BlockStoreException {
	ensureOpen();
	return blockStore.readBlockSinceRp(this.recoveryPointID, blockNum, sinceRp);
    }

    public byte[] readCheckSum(long blockNum) throws BlockStoreException {
	ensureOpen();
	return blockStore.readBlockSum(recoveryPointID, blockNum);
    }

    public byte[] readCheckSumSinceRp(long blockNum, long sinceRp) throws BlockStoreException {
	ensureOpen();
	return blockStore.readBlockSumSinceRp(recoveryPointID, blockNum, sinceRp);
    }

    public long getTotalBlockCount() {
	return totalBlockCount;
    }

    public int getBlockSize() {
	return blockStore.getBlockSize();
    }

    public long getRecoveryPointID() {
	return recoveryPointID;
    }

    public CompressionType getCompressionType() {
	return this.compressionType;
    }

    /**
     * Add a block to this recovery point
     * 
     * @param block
     * @return
     * @throws BlockStoreException
     */
    public boolean insertChangedBlock(Block block) throws BlockStoreException {
	ensureOpen();
	// Block numbers must be below totalBlockCount: with 100 blocks, block 99 is accepted and block
	// 100 throws.
	if (block.getBlockNum() >= totalBlockCount) {
	    // see if inserting a block with this block number would grow the block store
	    throw new IndexOutOfBoundsException("Cannot insert block " + block.getBlockNum() + " into recovery point of size "
		    + totalBlockCount);
	}
	boolean ret = blockStore.insertChangedBlock(recoveryPointID, block);
	// The counters move only after the store insert returns, so a thrown BlockStoreException
	// leaves them unchanged; bytesInserted adds the stored length of the encoded data, not the
	// block size.
	blocksInserted++;
	bytesInserted += block.getBlockData().length;
	return ret;
    }

    /**
     * Insert a region that has been marked as allocated into the current
     * RecoveryPoint
     * 
     * @param start
     * @param length
     * @throws BlockStoreException
     */
    public void insertAllocatedExtent(long start, long length) throws BlockStoreException {
	ensureOpen();
	// The extent must end inside the point: with 100 blocks, start 90 and length 10 end at 100 and
	// pass, while length 11 ends at 101 and throws.
	if (start < 0 || start + length > totalBlockCount) {
	    // see if inserting a allocation block into the recovery point
	    // would bust the recovery point
	    throw new IndexOutOfBoundsException("Cannot insert allocation extent (" + start + "," + length
		    + ") into recovery point of size " + totalBlockCount);
	}
	blockStore.insertAllocatedExtent(recoveryPointID, start, length);
    }

    /**
     * Commits changes if parameter is true, rolls back it's false
     * 
     * @param success
     */
    public void finishedInsertingBlocks(boolean success) throws BlockStoreException {
	ensureOpen();
	if (success) {
	    // The checkpoint runs only after a successful commit; a failure in either one propagates
	    // to the caller.
	    blockStore.commitChanges();
	    blockStore.walCheckpoint();
	} else {
	    try {
		// A rollback failure is logged and swallowed, so a caller that is already reporting
		// failure gets no second exception from here.
		blockStore.rollbackChanges();
	    } catch (BlockStoreException e) {
		logger.error(e, "Messages.Blockstore.failed-to-roll-back-changes", new Object[0]);
	    }
	}
    }

    /**
     * Close out this BSRecoveryPoint
     */
    public void close() {
	ensureOpen();
	// Releases this point's read lock held through the store; a second close fails in ensureOpen
	// before it can unlock again.
	blockStore.finishedReadingRP(recoveryPointID);
	isOpen = false;
    }

    public FSBlockReader getBlockReader() {
	if (blockStore.isEncrypted() && blockStoreCipher == null) {
	    throw new IllegalStateException("Encrypted disk safe has not yet been decrypted");
	}
	return new RecoveryPointFSBlockReader(this, blockStoreCipher);
    }

    public ExtentIterator getExtentIterator() throws BlockStoreException {
	return blockStore.readAllocationExtents(recoveryPointID);
    }

    public AllocatedBlockSumIterator getAllocatedBlockSumIterator() throws BlockStoreException {
	return blockStore.readAllocatedBlockSums(recoveryPointID);
    }

    public ExtentTree getExtentTree() throws BlockStoreException {
	ExtentIterator extentIterator = getExtentIterator();
	try {
	    // The tree spans the whole point, from 0 to totalBlockCount, and each allocated extent is
	    // marked in it; the iterator is closed in finally even if reading fails.
	    ExtentTree extentTree = new ExtentTree(0, totalBlockCount);
	    Extent extent;
	    while ((extent = extentIterator.next()) != null) {
		extentTree.set(extent.start, extent.length);
	    }
	    return extentTree;
	} finally {
	    extentIterator.close();
	}
    }

    /**
     * @param b
     * @return Uncompressed, decrypted block data
     * @throws BlockStoreException
     */
    public byte[] decodeBlockData(Block b) throws BlockStoreException {
	byte[] encodedBlockData = b.getBlockData();
	long blockNum = b.getBlockNum();
	try {
	    // Decryption runs first and its output feeds decompression, so the cipher is applied over
	    // the compressed bytes.
	    if (b.isEncrypted()) {
		if (blockStoreCipher == null) {
		    throw new IllegalStateException("Encrypted disk safe has not yet been decrypted");
		} else {
		    byte[] plainTextBlock = blockStoreCipher.decryptSector(encodedBlockData, blockNum);
		    encodedBlockData = plainTextBlock;
		}
	    }
	    if (b.getCompressionType() == CompressionType.QUICKLZ) {
		// The decompressed size reported by the data is checked against the block size before any
		// decompression is attempted.
		long decompressedSize = QuickLZ.sizeDecompressed(encodedBlockData);
		if (decompressedSize != getBlockSize()) {
		    throw new BlockStoreException("Errors.Blockstore.decompressed-block-data-did-not-match-block-size",
			    decompressedSize, getBlockSize());
		}
		byte[] uncompessedData = QuickLZ.decompress(encodedBlockData);
		// An empty result counts as a decompression failure and surfaces as failed-to-decompress
		// through the DataFormatException catch below.
		if (uncompessedData.length == 0) {
		    throw new DataFormatException(); //decompression failed
		} else if (uncompessedData.length != getBlockSize()) {
		    throw new BlockStoreException("Errors.Blockstore.decompressed-block-data-did-not-match-block-size",
			    uncompessedData.length, getBlockSize());
		}
		return uncompessedData;
	    } else if (b.getCompressionType() == CompressionType.ZLIB) {
		// The output buffer is exactly one block, so inflate writes at most getBlockSize bytes,
		// and a shorter result is rejected below.
		byte[] uncompessedData = new byte[getBlockSize()];
		if (inflater == null)
		    inflater = new Inflater();
		// Clears the state left by the previous block so the shared Inflater starts fresh on this
		// input.
		inflater.reset();
		inflater.setInput(encodedBlockData);
		// inflate returns 0 when it can produce no output, for example when it needs more input or
		// a dictionary, and that case is treated as a failure.
		int uncompressedLength = inflater.inflate(uncompessedData);
		if (uncompressedLength == 0) {
		    throw new DataFormatException(); //decompression failed
		} else if (uncompressedLength != getBlockSize()) {
		    throw new BlockStoreException("Errors.Blockstore.decompressed-block-data-did-not-match-block-size",
			    uncompressedLength, getBlockSize());
		}
		return uncompessedData;
	    } else {
		// Uncompressed blocks are returned as they are, already decrypted if decryption applied.
		return encodedBlockData;
	    }
	} catch (GeneralSecurityException e) {
	    // Both failure kinds are wrapped with the block number, so callers see only
	    // BlockStoreException.
	    throw new BlockStoreException(e, "Errors.Blockstore.failed-to-decrypt-block", blockNum);
	} catch (DataFormatException e) {
	    throw new BlockStoreException(e, "Errors.Blockstore.failed-to-decompress-block", blockNum);
	}
    }

    public byte[] readDecodedBlockData(long blockNum) throws BlockStoreException {
	StoredBlock sb = readBlock(blockNum);
	return decodeBlockData(sb);
    }

    public boolean isValidChecksum(byte[] decodedBlockData, byte[] checkSum) {
	try {
	    if (checksumDigest == null) {
		// The digest type follows the store: MD5 for unencrypted stores, and SHA-256 seeded with
		// the cipher's salt for encrypted ones.
		switch (blockStore.getChecksumType()) {
		case MD5:
		    checksumDigest = MessageDigest.getInstance("MD5");
		    break;

		case SHA2_256:
		    checksumDigest = MessageDigest.getInstance("SHA-256");
		    checksumDigest.update(this.blockStoreCipher.getSalt(), 0, this.blockStoreCipher.getSalt().length);
		    break;

		default:
		    throw new Error("Invalid checksum type");
		}
	    } else if (ChecksumType.SHA2_256.equals(blockStore.getChecksumType())) {
		// digest() resets the MessageDigest, so on reuse the salt must be fed again before every
		// SHA-256 checksum; MD5 takes no prefix.
		checksumDigest.update(this.blockStoreCipher.getSalt(), 0, this.blockStoreCipher.getSalt().length);
	    }

	    byte[] computedChecksum = checksumDigest.digest(decodedBlockData);

	    // Arrays.equals also returns false when the stored checksum is null or has a different
	    // length.
	    return Arrays.equals(computedChecksum, checkSum);
	} catch (NoSuchAlgorithmException e) {
	    // A missing digest algorithm becomes an Error, so callers handle no checked exception
	    // here.
	    throw new Error("Failed to find needed algorithm", e);
	}
    }

    public long getBlocksInserted() {
	return blocksInserted;
    }

    public long getBytesInserted() {
	return bytesInserted;
    }

}
