package com.dalralin.backup.server.filelayer.partition;

import com.dalralin.backup.server.filelayer.CorruptBlockException;
import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.FileOwner;
import com.dalralin.backup.server.filelayer.cache.BlockCache;
import com.dalralin.backup.server.filelayer.datafile.BlockCodec;
import com.dalralin.backup.server.filelayer.datafile.BlockLayout;
import com.dalralin.backup.server.filelayer.datafile.DataFile;
import com.dalralin.backup.server.filelayer.datafile.DataPageMap;
import com.dalralin.backup.server.filelayer.datafile.JournalFileLayer;
import com.dalralin.backup.server.filelayer.journal.Slot;
import com.dalralin.backup.server.filelayer.freelist.BlockContext;
import com.dalralin.backup.server.filelayer.freelist.FreeBlockFile;
import com.dalralin.backup.server.filelayer.freelist.IndexFile;
import com.dalralin.backup.server.filelayer.index.IndexLayout;
import com.dalralin.backup.server.filelayer.index.IndexPageCache;
import com.dalralin.backup.server.filelayer.freelist.PageAddress;
import com.dalralin.backup.server.filelayer.quota.QuotaTracker;
import com.dalralin.backup.server.filelayer.bitmap.BlockRef;
import com.dalralin.backup.server.filelayer.bitmap.SessionCache;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.Incremental;
import com.dalralin.backup.server.om.OMDataFile;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.Partition;
import com.dalralin.backup.server.om.Set;
import com.dalralin.backup.server.om.StorageDisk;
import com.dalralin.backup.server.om.StoragePool;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.om.Volume;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.log.TaskLog4JMsg;
import com.dalralin.util.BinaryIo;
import com.dalralin.util.InvalidArgumentException;
import com.dalralin.util.ServerException;
import com.dalralin.util.om.Records;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

public class PartitionFileLayer {
	private static Logger log = Logger.getLogger(PartitionFileLayer.class.getName());

	public static final int HEADER_LENGTH = 56;
	public static final String FILE_SUFFIX;

	private AtomicBoolean inUse = new AtomicBoolean(false);
	private DiskSafeId key;
	private Set set;
	private Host host;
	private Partition partition;
	/** True when the set is open for block operations. */
	private boolean open;
	/** The collection of DataFile objects for this set. */
	private List dataFiles;
	/** The index file for this set. */
	private IndexFile indexFile;
	/** The block cache for this set. */
	private BlockCache blockCache;
	/** The file cache for this set. */
	private BlockCache fileCache;
	/** The session cache for this set. */
	private SessionCache worker;

	protected AtomicInteger counter = new AtomicInteger(0);

	/** Encoded string table, decoded once at class load. */
	private static final String[] STRINGS;

	static {
		FILE_SUFFIX = decode("");
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", ""
		};
		String[] strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
		STRINGS = strings;
	}

	/** Reverses the XOR encoding applied to the string table. */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 76;
				break;
			case 1:
				mask = 105;
				break;
			case 2:
				mask = 107;
				break;
			case 3:
				mask = 45;
				break;
			default:
				mask = 79;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	protected PartitionFileLayer(Host host, Set set, Partition partition) {
		this.set = set;
		this.host = host;
		this.partition = partition;
		this.key = new DiskSafeId(this.host.getHostID(), this.set.getSetID(), this.partition.getDevicePath());
		this.open = false;
		inUse.set(false);
	}



	/**
	 * Opens this set for use.  Loads the existing data files, opens and
	 * verifies the index file, then creates the caches and the session cache.
	 * Any failure closes the set again.
	 * 
	 * @throws FileLayerException		Thrown when the set is in use, or the
	 * 							data files, index file, caches or session
	 * 							cache could not be opened or created.
	 * @throws DirtyException		Thrown when an inconsistent state is found
	 * 							within a file's meta data.
	 */
	public synchronized void open() throws FileLayerException, DirtyException {
		// Check already open...
		if (isOpen()) return;
		if (isInUse()) {
			throw new FileLayerException(getKey()+STRINGS[15]);
		}

		try {
			// Load all files
			loadExisting();
			// Open and verify the index file
			verifyIndexFile();

			// Create caches.
			createCaches();

			// Create session cache...
			createWorker();

		} catch (FileLayerException e) {
			closeOnError();
			throw e;
		} catch (DirtyException e) {
			closeOnError();
			throw e;
		} catch (Throwable e) {
			closeOnError();
			throw new FileLayerException(STRINGS[63], e);
		}

		open = true;
	}


	/**
	 * Creates the first data file (volume 0) and the index file of this set,
	 * then creates the caches and the session cache and marks the set open.
	 *
	 * @param encryption		The type of encryption to use.
	 * @param compression		The type of compression to use.
	 * @param ekey		The encryption key to use.
	 * @param blockSize		The size of the blocks to use.
	 * @param secure		Sets whether the data file should be secured.
	 * @param quota		The quota to account the new files against.
	 * @throws FileLayerException		Thrown when the set is already open or
	 * 							one of the files could not be created.
	 * @throws DirtyException		Thrown when an inconsistent state is found
	 * @throws InvalidArgumentException
	 * 							Thrown when an argument is rejected by the
	 * 							data file.
	 */
	protected synchronized void writeData(int encryption, int compression, byte[] ekey,
			int blockSize, boolean secure, QuotaTracker quota)
					throws FileLayerException, DirtyException, InvalidArgumentException {

		dataFiles = new Vector();
		DataFile file;
		OMDataFile omFile;
		File path;

		checkNotOpen();

		// First create a data file.
		file = new DataFile(this);
		omFile = newDataFileRecord(0);
		path = getDataFile(omFile);
		try {
			file.createFile(key.getSetId(), omFile, path, encryption, compression, ekey, blockSize, secure, quota);
		} finally {
			if (file != null) {if (!file.isOpen()) {file.closeResources();}}
		}
		dataFiles.add(0, file);

		// Then create an index file.
		indexFile = new IndexFile(this);
		path = getIndexFilePath();
		try {
			indexFile.create(path, quota);
		} finally {
			if (indexFile != null) {if (!indexFile.isOpen()) {indexFile.close();}}
		}

		// Create caches.
		createCaches();

		// Create the worker for this file layer.
		createWorker();

		open = true;
	}


	/**
	 * Adds a new data file to the file layer.<br>
	 * <br>
	 * The new data file is assigned the next volume ID, which is the current
	 * number of data files in this set.
	 *
	 * @param blockSize		The size of the blocks to use.
	 * @param secure		Sets whether the data file should be secured.
	 * @param quota		The quota to account the new file against.
	 * @throws FileLayerException		Thrown when the data file could not be
	 * 							created.
	 * @throws InvalidArgumentException
	 * 							Thrown when an argument is rejected by the
	 * 							data file.
	 */
	public synchronized DataFile appendDataFile(int blockSize, boolean secure,  QuotaTracker quota)
			throws FileLayerException, InvalidArgumentException {

		int volumeId;
		DataFile dataFile;
		OMDataFile omFile;
		File path;

		volumeId = dataFiles.size();
		PageAddress.checkVolume(volumeId);
		// First create a data file.
		dataFile = new DataFile(this);
		omFile = newDataFileRecord(volumeId);
		path = getDataFile(omFile);
		try {
			dataFile.createFile(set.getSetID(), omFile, path, set.getEncryptionType(),
					set.getCompressionType(), null, blockSize,
					secure, quota);
		} finally {
			if (dataFile != null) {if (!dataFile.isOpen()) {dataFile.closeResources();}}
		}

		dataFiles.add(dataFile);
		return dataFile;
	}


	/**
	 * Closes this set.  This method frees the caches, closes the session
	 * cache, the index file and all data files used by this set.  It should
	 * only be used after all readers and writers have been closed.<br>
	 *
	 * @throws FileLayerException		Thrown when any of the caches or files
	 * 							could not be closed.
	 */
	public synchronized void close() throws FileLayerException {
		boolean err;

		// Mark file as closed immediately
		open = false;
		err = false;

		try {
			if (blockCache != null) {
				blockCache.close();
			}
		} catch (Throwable e1) {
			err = true;
			log.error(STRINGS[82], e1);
		}

		try {
			if (fileCache != null) {
				fileCache.close();
			}
		} catch (Throwable e2) {
			err = true;
			log.error(STRINGS[85], e2);
		}


		if (worker != null) {
			worker.closeAll();
		}

		// Close the index file
		try {
			if (indexFile != null) {
				indexFile.close();
			}
		} catch (Throwable e3) {
			err = true;
			log.error(STRINGS[83], e3);
		}

		if (closeDataFiles()) err = true;

		if (err) {
			throw new FileLayerException(STRINGS[80] + key.getSetId() + STRINGS[84] + host.getHostName() + STRINGS[86]);
		}else if (log.isDebugEnabled()) {
			log.debug(STRINGS[81] + this);
		}



	}

	private void closeOnError() {
		try {
			close();
		} catch (FileLayerException e) {log.error(e.getMessage());}
	}

	/**
	 * Returns the set this file layer belongs to.
	 * @return The set.
	 */
	public Set getSet() {
		return set;
	}

	public Host getHost() {
		return host;
	}

	public Partition getPartition() {
		return partition;
	}


	/**
	 * Checks if the set is open (ready for block operations).
	 *
	 * @return 	<code>true</code> when the set is open; or
	 * 		<code>false</code> otherwise.
	 */
	public boolean isOpen() {
		return open;
	}


	/**
	 * Returns the internal key for this file set.
	 *
	 * @return 	The key for this set.
	 */
	public DiskSafeId getKey() {
		return key;
	}


	/**
	 * Returns a reference to the internal list of data files for this set.
	 *
	 * @return 	The list of data files for this set.
	 */
	protected List getDataFiles() {
		return dataFiles;
	}


	/**
	 * Returns the index file for this set.
	 *
	 * @return 	The index file for this set.
	 */
	public IndexFile getIndexFile() {
		return indexFile;
	}


	/**
	 * Returns the index file cache for this set.
	 *
	 * @return 	The index file cache for this set.
	 */
	public BlockCache getFileCache() {
		return fileCache;
	}


	/**
	 * Returns the block cache for this set.
	 *
	 * @return 	The block cache for this set.
	 */
	public BlockCache getBlockCache() {
		return blockCache;
	}


	/**
	 * Returns the working session cache for this set.
	 *
	 * @return 	The session cache for this set.
	 */
	public SessionCache getWorker() {
		return worker;
	}


	/**
	 * Creates the file and block caches for this set.<br>
	 * <br>
	 * The caches should not currently exist when attempting to create them.
	 *
	 * @throws FileLayerException		Thrown if one of the caches could not be
	 * 							created.
	 */
	private void createCaches() throws FileLayerException {
		int divide;
		int slots;

		// Create caches.
		fileCache = new BlockCache(key, IndexLayout.getPageLayout(), indexFile.getPageLength(), Integer.getInteger(STRINGS[75], 15));

		divide = 15;
		if (set.isUsingCompression()) {
			try {
				divide = BlockCodec.computeSizes(((DataFile) dataFiles.get(0)).getRecordSize(), set.getEncryptionType()).length;
			} catch (InvalidArgumentException e) {
				throw new FileLayerException(e);
			}
		}
		slots = (Integer.getInteger(STRINGS[74], 1).intValue() * divide) + 1;
		if (log.isDebugEnabled()) {log.debug(STRINGS[73] + slots + STRINGS[72]);}

		blockCache = new BlockCache(key, BlockLayout.getPageLayout(), ((DataFile) dataFiles.get(0)).getPageLength(), slots);
	}


	/**
	 * Creates the session cache for this set.
	 */
	private void createWorker() {
		worker = new SessionCache(this);
	}


	/**
	 * Checks that a file set is not currently open, as a post condition for
	 * destructive file operations.  Throws an exception if the set is open.
	 *
	 * @throws FileLayerException	Thrown if the file set is open.
	 */
	private void checkNotOpen() throws FileLayerException {
		if (open) {
			throw new FileLayerException(STRINGS[64]);
		}
	}

	/**
	 * Returns the file path for the index file for this set.
	 *
	 * @return 	The path for the index file.
	 * @throws FileLayerException
	 */
	private File getIndexFilePath() throws FileLayerException {
		File path;
		path = null;
		path = getDirectory();
		try {
			return new File(path, partition.getStorageDevName() + STRINGS[16]);
		} catch (NullPointerException e) {
			throw new FileLayerException(STRINGS[0], e);
		}
	}


	/**
	 * Opens the existing index file for this set and verifies that it is
	 * open and its owner is valid.
	 *
	 * @throws FileLayerException		Thrown when the index file could not be
	 * 							opened or its owner is not valid.
	 * @throws DirtyException		Thrown when an inconsistent state is found
	 * 							within the file's meta data.
	 * @throws InvalidArgumentException Thrown by the index file.
	 */
	private void verifyIndexFile() throws FileLayerException, DirtyException, InvalidArgumentException {

		indexFile = new IndexFile(this);
		indexFile.open(getIndexFilePath());
		if (!indexFile.isOpen()) {
			throw new FileLayerException(STRINGS[49] + host.getHostName() + STRINGS[23] + set.getSetID() + STRINGS[17] + partition.getDevicePath() + STRINGS[24]);
		}


		if (indexFile.getOwner() != null && !indexFile.getOwner().isValid()) {
			throw new FileLayerException(STRINGS[48] + host.getHostName() + STRINGS[23] + set.getSetID() + STRINGS[17] + partition.getDevicePath() + STRINGS[24]);
		}
	}

	/**
	 * Loads the existing data files for this set.
	 *
	 * @throws FileLayerException		Thrown when a data file could not be loaded.
	 * @throws DirtyException		Thrown when an inconsistent state is found
	 * 							within a file's meta data.
	 */
	private void loadExisting() throws FileLayerException, DirtyException {

		fetchRecords(false);
	}
	/**
	 * Fetch data records by host,partition and setID and loads them.
	 *
	 * @param force		Passed to each data file as its force flush setting.
	 * @throws FileLayerException		Thrown when a data file could not be loaded.
	 * @throws DirtyException		Thrown when an inconsistent state is found
	 * 							within a file's meta data.
	 */
	private void fetchRecords(boolean force) throws FileLayerException, DirtyException {

		Records records;
		try {
			records = PeerClientFactory.getPeerClientFactory().getOmDataFilePeerClient().doGetBySetHostDevice(set.getSetID(), host.getHostID(), partition.getDevicePath(), 0, Integer.MAX_VALUE);
			if (log.isDebugEnabled()) {log.debug(STRINGS[31] + records.size() + STRINGS[32]);}
		}catch(OMNotFoundException e) {
			return;
		}catch(OMException e) {
			throw new FileLayerException(e);
		}
		this.dataFiles = new Vector(records.size());

		loadRecords(records, force);
	}
	/**
	 * Loads the data files for this set.<br>
	 * <br>
	 * This is used to load the existing data files for a set.
	 *
	 * @param records The data file records to load.
	 * @throws FileLayerException		Thrown when a data file could not be loaded.
	 * @throws DirtyException		Thrown when an inconsistent state is found
	 */
	private void loadRecords(Collection records, boolean force) throws FileLayerException, DirtyException {
		Iterator it;
		OMDataFile omdf;
		DataFile dataFile;
		dataFile = null;

		try {
			it = records.iterator();
			while(it.hasNext()) {
				omdf = (OMDataFile) it.next();
				if (log.isDebugEnabled()) {
					log.debug(STRINGS[101] + omdf.getSet().getHost().getHostName() + STRINGS[98] + omdf.getPartition().getDevicePath() + STRINGS[11] + omdf.getSet().getSetID() + STRINGS[105] + omdf.getDataFileID() + STRINGS[24]);
				}
				assert omdf.getPartition().getDevicePath().equals(getPartition().getDevicePath()) : STRINGS[100] + getPartition().getDevicePath() + STRINGS[97] + omdf.getPartition().getDevicePath();
				assert omdf.getSet().getSetID() == getSet().getSetID() : STRINGS[104] + getSet().getSetID() + STRINGS[95] + omdf.getSet().getSetID();
				assert omdf.getSet().getHost().getHostID().equals(getHost().getHostID()) :  STRINGS[58] + getHost().getHostID() + STRINGS[103] + omdf.getSet().getHost().getHostID();
				// Create and validate the file...
				dataFile = new DataFile(this);
				dataFile.setForceFlush(force);
				dataFile.openFile(getDataFile(omdf));

				if (!dataFile.isOpen()) throw new FileLayerException(STRINGS[96]+ dataFile.getDataFileId() +STRINGS[102]+ host.getHostName() + STRINGS[23] + set.getSetID() + STRINGS[17] + partition.getDevicePath() + STRINGS[24]);
				if (dataFile.getOwner() != null && !dataFile.getOwner().isValid()) {
					throw new FileLayerException(STRINGS[94] + dataFile.getDataFileId() + STRINGS[102] + host.getHostName() + STRINGS[23] + set.getSetID() + STRINGS[17] + partition.getDevicePath() + STRINGS[24]);
				}
				// Put the data file object where it goes...
				dataFiles.add((int) omdf.getDataFileID(), dataFile);
				if (log.isDebugEnabled()) {
					log.debug(STRINGS[93] + (int) omdf.getDataFileID() + STRINGS[99] + dataFile.getDataFileId()
					+ STRINGS[24]);
				}
			}
		} catch(FileLayerException e) {
			// All closing errors here are fatal...
			if (dataFile != null) {
				try {
					dataFile.closeResources();
					if (log.isDebugEnabled()) {
						log.debug(STRINGS[13] + dataFile.getDataFileId() + STRINGS[14] + partition.getDevicePath() + STRINGS[11] + set.getSetID());
					}
				} catch (Throwable e1) {
					log.error(STRINGS[12] + dataFile.getDataFileId() + STRINGS[14] + partition.getDevicePath() + STRINGS[11] + set.getSetID(), e1);
				}
			}
			closeDataFiles();
			if (log.isDebugEnabled()) {log.debug(STRINGS[106]);}
			throw e;
		} catch(DirtyException e) {
			// All closing errors here are fatal...
			if (dataFile != null) {
				try {
					dataFile.closeResources();
					if (log.isDebugEnabled()) {
						log.debug(STRINGS[13] + dataFile.getDataFileId() + STRINGS[14] + partition.getDevicePath() + STRINGS[11] + set.getSetID());
					}
				} catch (Throwable e1) {
					log.error(STRINGS[12] + dataFile.getDataFileId() + STRINGS[14] + partition.getDevicePath() + STRINGS[11] + set.getSetID(), e1);
				}
			}
			closeDataFiles();
			if (log.isDebugEnabled()) {log.debug(STRINGS[106]);}
			throw e;
		}
	}


	/**
	 * Closes all of the data files for this set.<br>
	 * <br>
	 * If an error occurs closing any of the data files, the method will log
	 * an error and continue, closing as many resources as possible.
	 *
	 * @return 	<code>true</code> if any of the resources could not be
	 * 		released; or
	 * 		<code>false</code> if all files and resources were released.
	 */
	private boolean closeDataFiles() {
		DataFile file;
		boolean err;

		err = false;

		// Close data files
		if (dataFiles != null) {
			for (Iterator i = dataFiles.iterator(); i.hasNext();) {
				file = (DataFile) i.next();
				if (file != null) {
					try {
						file.closeResources();
						if (log.isDebugEnabled()) log.debug(STRINGS[13] + file.getDataFileId() + STRINGS[14] + partition.getDevicePath() + STRINGS[11] + set.getSetID());
					} catch (Throwable e1) {
						err = true;
						log.error(STRINGS[12] + file.getDataFileId() + STRINGS[14] + partition.getDevicePath() + STRINGS[11] + set.getSetID(), e1);
					}
				}

			}
		}
		return err;
	}

	protected static File getDataFile(OMDataFile omFile) throws FileLayerException{
		return getDataFile(omFile, true);
	}
	public static File getDataFile(OMDataFile omFile, boolean create) throws FileLayerException {
		File path;
		path = null;
		path = getSetDirectory(omFile.getSet().getHost(),omFile.getSet(), omFile.getDisk(), create);
		try {
			return new File(path, omFile.getPartition().getStorageDevName() + ""+omFile.getDataFileID() + STRINGS[39]);
		} catch (NullPointerException e) {
			throw new FileLayerException(STRINGS[0], e);
		}
	}
	/**
	 * Returns the file path for the file of the given incremental.<br>
	 * <br>
	 *
	 * @param incremental The incremental to access.
	 * @param host The host to access.
	 * @return 	The path for the incremental's file.
	 * @throws FileLayerException
	 */
	public static File getIncrementalFile(Incremental incremental, Host host) throws FileLayerException {
		File path;
		path = getSetDirectory(host, incremental.getSet(), incremental.getSet().getStorageDisk(),true);
		try {
			return new File(path, incremental.getFileName() + STRINGS[1]);
		} catch (NullPointerException e) {
			throw new FileLayerException(STRINGS[0], e);
		}
	}


	/**
	 * Creates and saves a new data file record for the given volume on the
	 * storage disk selected for the host.
	 * 
	 * @param volumeId
	 * @return The new OMDataFile.
	 * @throws FileLayerException
	 */
	private OMDataFile newDataFileRecord(int volumeId) throws FileLayerException {
		StorageDisk disk;
		PageAddress.checkVolume(volumeId);
		//Create a new Data File
		OMDataFile omFile;
		disk =selectStorageDisk(host);
		omFile = new OMDataFile(volumeId, set, disk, partition);
		try {
			omFile.save();
		} catch (OMException e) {
			throw new FileLayerException(e);
		}
		return omFile;

	}


	/**
	 * Selects the disk with the most free space in the host's storage pool.
	 * @param host the host to use
	 * @return the selected StorageDisk
	 * @throws FileLayerException 
	 */
	protected static StorageDisk selectStorageDisk(Host host) throws FileLayerException {
		long maxSpace;
		long freeSpace;
		Records records;
		StoragePool pool;
		maxSpace=0;
		StorageDisk firstDisk;
		firstDisk=null;
		pool = host.getVolume().getStoragePool();
		try {
			records = PeerClientFactory.getPeerClientFactory().getStorageDiskPeerClient().doGetByStoragePool(pool, 0, 999);
		} catch (OMNotFoundException e) {
			throw new FileLayerException(STRINGS[58] + host.getHostName() + STRINGS[57]);
		}catch(OMException e) {
			throw new FileLayerException(e);
		}
		for(StorageDisk disk: (Iterable<StorageDisk>) records) {
			try {
				freeSpace = disk.getFreeSpace();
			} catch (OMException e) {
				throw new FileLayerException(e);
			}
			if(freeSpace > maxSpace) {
				maxSpace=freeSpace;
				firstDisk = disk;
			}
		}	
		if(maxSpace == 0 || firstDisk==null) {
			throw new FileLayerException(STRINGS[58] + host.getHostName() + STRINGS[56]);
		}
		return firstDisk;
	}


	/**
	 * Assigns this set a specific data file disk based on the set. */
	private StorageDisk assignDiskFor() throws FileLayerException {
		return assignDisk(set);
	}

	/**
	 * Assigns this set a specific data file disk based on the set. 
	 *@param set The set to use.*/
	private static StorageDisk assignDisk(Set set) throws FileLayerException {
		StorageDisk disk = selectStorageDisk(set.getHost());
		set.setStorageDisk(disk);
		try {
			set.save();
		} catch (OMException e) {
			throw new FileLayerException(e);	
		}
		return disk;
	}

	/** Returns sub directory and creates it if it does not exist.  
	 * @param volumeDir The directory to check or create.
	 * @param dirName The requested directory name
	 * @throws FileLayerException if the path is not a directory, can't create dir, or access denied.
	 * @return returns the File object*/
	private File getSubDirectory(File volumeDir, String dirName) throws FileLayerException {
		return getSubDirectory(volumeDir, dirName, true);
	}
	/** Returns sub directory and creates it if it does not exist. 
	 * @param volumeDir The directory to check or create.
	 * @param dirName The requested directory name
	 * @param create New directories will be created for this call
	 * @throws FileLayerException if the path is not a directory, can't create dir, or access denied.
	 * @return returns the File object*/
	private static File getSubDirectory(File volumeDir, String dirName, boolean create) throws FileLayerException {
		try {
			if(!volumeDir.exists()) {
				if (create &&!volumeDir.mkdir()) {
					throw new FileLayerException(STRINGS[77]+dirName+STRINGS[79]+volumeDir.getAbsolutePath()+STRINGS[24]);
				}
			}else {
				if(!volumeDir.isDirectory()) {
					throw new FileLayerException(dirName + STRINGS[79] + volumeDir.getAbsolutePath()+STRINGS[76]);
				}
			}
			return volumeDir;
		}catch(SecurityException e) {
			throw new FileLayerException(dirName+STRINGS[78] +volumeDir.getAbsolutePath()+STRINGS[24]);
		}

	}
	/** Returns/Creates the disk directory.  
	 * @param disk The storageDisk to use.
	 * @throws FileLayerException if The disk directory is not a directory, can't create dir, or access denied.
	 * @return returns the File object*/
	private static File getDiskDirectory(StorageDisk disk) throws FileLayerException {
		return getDiskDirectory(disk, true);
	}

	/** Returns/Creates the disk directory.  
	 * @param disk The storageDisk to use.
	 * @param create New directories will be created for this call
	 * @throws FileLayerException if The disk directory is not a directory, can't create dir, or access denied.
	 * @return returns the File object*/
	private static File getDiskDirectory(StorageDisk disk, boolean create) throws FileLayerException {
		File diskDir;
		diskDir = null;
		try {
			diskDir = new File(disk.getPath());
		}catch(NullPointerException e) {
			throw new FileLayerException(STRINGS[65]);
		}
		return getSubDirectory(diskDir, STRINGS[66], create);
	}

	private static File getVolumeDirectory(Volume volume, File diskDir) throws FileLayerException {
		return getVolumeDirectory(volume,diskDir,true);
	}
	/** Returns/Creates the volume directory.  
	 * @param volume The volume to use.
	 * @param diskDir The disk directory to work in.
	 * @param create New directories will be created for this call
	 * @throws FileLayerException if The volume directory is not a directory, can't create dir, or access denied.
	 * @return returns the File object*/
	private static File getVolumeDirectory(Volume volume, File diskDir, boolean create) throws FileLayerException {
		File volumeDir;
		volumeDir = null;
		try {
			volumeDir = new File(diskDir, volume.getVolumeID().toString());
		}catch(NullPointerException e) {
			throw new FileLayerException(STRINGS[108]);
		}
		return getSubDirectory(volumeDir, STRINGS[107], create);
	}

	private static File getHostDirectory(Host host, File volumeDir) throws FileLayerException {
		return getHostDirectory(host,volumeDir, true);
	}
	/** Returns/Creates the host directory.  
	 * @param host The host to use.
	 * @param volumeDir The volume directory to work in.
	 * @param create New directories will be created for this call
	 * @throws FileLayerException if The host directory is not a directory, can't create dir, or access denied.
	 * @return returns the File object*/
	private static File getHostDirectory(Host host, File volumeDir, boolean create) throws FileLayerException {
		File hostDir;
		hostDir = null;
		try {
			hostDir = new File(volumeDir, host.getHostID().toString());
		}catch(NullPointerException e) {
			throw new FileLayerException(STRINGS[59]);
		}
		return getSubDirectory(hostDir, STRINGS[60], create);
	}

	private static File getSetDirectory(Host host, Set set, StorageDisk disk) throws FileLayerException {
		return getSetDirectory(host,set,disk,true);
	}
	/** Returns/Creates the set directory.  
	 * @param host The host to use.
	 * @param set The set to use.
	 * @param disk The storageDisk to use; one is assigned to the set when null.
	 * @param create New directories will be created for this call
	 * @throws FileLayerException if The set directory is not a directory, can't create dir, or access denied.
	 * @return returns the File object*/
	public static File getSetDirectory(Host host, Set set, StorageDisk disk, boolean create) throws FileLayerException {
		File diskDir,volumeDir,hostDir,setDir;
		Volume volume;
		diskDir = volumeDir = hostDir = setDir = null;
		if(disk==null) {
			disk = assignDisk(set);
		} 
		diskDir = getDiskDirectory(disk, create);
		volume = host.getVolume();
		volumeDir = getVolumeDirectory(volume, diskDir, create);
		hostDir = getHostDirectory(host, volumeDir, create);
		try {
			setDir = new File(hostDir, Long.toString(set.getSetID()));
		}catch(NullPointerException e) {
			throw new FileLayerException(STRINGS[62]);	
		}
		return getSubDirectory(setDir, STRINGS[61], create);
	}


	/** 
	 * Returns the storage disk of the set, assigning one if it has none.
	 * @return Returns the disk to use */
	private StorageDisk getDisk() throws FileLayerException {
		StorageDisk disk;
		disk = null;
		disk = set.getStorageDisk();
		if(disk ==null) {
			disk = assignDiskFor();
		}
		return disk;
	}
	public File getDirectory() throws FileLayerException{
		return this.getDirectory(true);
	}
	public File getDirectory(boolean create) throws FileLayerException{
		StorageDisk disk;
		File path;
		disk = getDisk();
		path = getSetDirectory(host, set, disk, create);
		return path;
	}


	/**
	 * Reads the incremental's header from the drive
	 * @param incremental
	 * @return the incremental's header
	 * @throws FileLayerException
	 */
	public static byte[] readIncrementalHeader(Incremental incremental) throws FileLayerException {
		File path;
		File hdrFile;
		path = getSetDirectory(incremental.getHost(), incremental.getSet(), incremental.getSet().getStorageDisk(),true);
		hdrFile = null;
		FileInputStream fis = null;
		byte[] header = new byte[HEADER_LENGTH];
		try {
			hdrFile = new File(path, incremental.getStorageDevName() + FILE_SUFFIX);
		} catch (NullPointerException e) {
			throw new FileLayerException(STRINGS[69]);
		}
		try {
			if(!hdrFile.exists()){
				throw new FileLayerException(STRINGS[87] + hdrFile.getAbsolutePath() +STRINGS[37]);
			}
			if(!hdrFile.isFile()) {
				throw new FileLayerException(STRINGS[87] + hdrFile.getAbsolutePath() + STRINGS[91]);
			}
		}catch(SecurityException e) {
			throw new FileLayerException(STRINGS[68] +hdrFile.getAbsolutePath()+STRINGS[24]);
		}
		try {
			try {
				fis = new FileInputStream(hdrFile);
			} catch (FileNotFoundException e) {
				throw new FileLayerException(STRINGS[71] + hdrFile.getAbsolutePath()+STRINGS[24],e);
			}catch(SecurityException e){
				throw new FileLayerException(STRINGS[71] + hdrFile.getAbsolutePath()+STRINGS[24],e);
			}
			try {
				if(fis.available()>HEADER_LENGTH) {
					throw new FileLayerException(STRINGS[90]+fis.available() + STRINGS[89] + hdrFile.getAbsolutePath()+ STRINGS[92]+HEADER_LENGTH+STRINGS[24]);
				}	
				fis.read(header);
			} catch (IOException e) {
				throw new FileLayerException(STRINGS[88]  + hdrFile.getAbsolutePath()+STRINGS[24], e);
			}
		}finally {
			BinaryIo.closeQuietly(fis);
		}	

		return header;
	}


	/**
	 * Writes the incremental's header to the drive
	 * @param incremental
	 * @param hdr The header to write.
	 * @throws FileLayerException
	 */
	public static void writeIncrementalHeader(Incremental incremental, byte[] hdr) throws FileLayerException {
		File path;
		File incardir;
		path = getSetDirectory(incremental.getHost(), incremental.getSet(), incremental.getSet().getStorageDisk(),true);
		incardir = null;
		FileOutputStream fos = null;
		try {
			incardir = new File(path, incremental.getStorageDevName() + FILE_SUFFIX);
		} catch (NullPointerException e) {
			throw new FileLayerException(STRINGS[69]);
		}
		try {
			if (incardir.exists()) {
				if (!incardir.delete()) {
					throw new FileLayerException(STRINGS[68] +incardir.getAbsolutePath()+STRINGS[24]);
				}
			}
			if (!incardir.createNewFile()) {
				throw new FileLayerException(STRINGS[68] +incardir.getAbsolutePath()+STRINGS[24]);
			}
			if(!incardir.canWrite()) {
				throw new FileLayerException(STRINGS[68] +incardir.getAbsolutePath()+STRINGS[24]);
			}
		} catch(SecurityException e) {
			throw new FileLayerException(STRINGS[68] +incardir.getAbsolutePath()+STRINGS[24]);
		} catch (IOException e) {
			throw new FileLayerException(STRINGS[70] + incardir.getAbsolutePath()+STRINGS[24], e);
		}
		try {
			try {
				fos = new FileOutputStream(incardir);
			} catch (FileNotFoundException e) {
				throw new FileLayerException(STRINGS[71] +incardir.getAbsolutePath()+STRINGS[24], e);
			} catch(SecurityException e){
				throw new FileLayerException(STRINGS[71] +incardir.getAbsolutePath()+STRINGS[24], e);
			}		
			try {
				fos.write(hdr);
			} catch (IOException e) {
				throw new FileLayerException(STRINGS[67] + incardir.getAbsolutePath()+STRINGS[24],e);
			}
		}finally {
			BinaryIo.closeQuietly(fos);
		}
	}

	/**
	 * Checks if this partition has an associated incremental file.
	 * @param incremental The incremental to verify existence.
	 * @return true if the file exists.
	 * @throws ServerException 
	 */
	public boolean hasIncrementalFile(Incremental incremental) throws ServerException {

		File indexFile = getDirectory(false);
		boolean flag = false;

		File file;


		try {
			file = new File(indexFile, incremental.getStorageDevName() + STRINGS[16]);
		} catch (NullPointerException e) {
			throw new ServerException(STRINGS[0], e);
		}


		if (file.exists()) flag = true;

		return flag;
	}

	/**
	 * Closes the index file and deletes it and its companion file from the
	 * disk, releasing their sizes from the quota.
	 * @throws ServerException 
	 */
	public void deleteIndexFiles(TaskRun run, QuotaTracker quota) throws ServerException {

		/*
		 *  Close the index file.
		 */
		if (indexFile != null){
			try {
				indexFile.close();
			} catch (Throwable t){
				log.error(STRINGS[45], t);
			}
		}

		File file;
		file = getIndexFilePath();
		if (!file.exists()) {
			log.info(new TaskLog4JMsg(run.getTaskRunID(), STRINGS[47] + file.getAbsolutePath() + STRINGS[37]).toString());
		}else {
			long indexFileLength = file.length();
			if (!file.delete()) {
				throw new ServerException(STRINGS[44] + file.getAbsolutePath() + STRINGS[24]);
			}
			quota.releaseUsage(indexFileLength);
			log.info(new TaskLog4JMsg(run.getTaskRunID(), STRINGS[42] + partition.getDevicePath() + STRINGS[24]).toString());
		}
		/* 
		 * Check for and delete the companion file of the index file
		 */
		File temp = new File(file.getAbsolutePath()+STRINGS[43]);
		if (!temp.exists()) {
			log.info(new TaskLog4JMsg(run.getTaskRunID(), STRINGS[46] + temp.getAbsolutePath() + STRINGS[37]).toString());
		}else {
			long indexFileLogLength = temp.length();
			if (!temp.delete()) {
				throw new ServerException(STRINGS[40] + temp.getAbsolutePath() + STRINGS[24]);
			}
			quota.releaseUsage(indexFileLogLength);
			log.info(new TaskLog4JMsg(run.getTaskRunID(), STRINGS[41] + partition.getDevicePath() + STRINGS[24]).toString());
		}
	}

	/**
	 * Closes the data files and deletes them and their companion files from
	 * the disk, releasing their sizes from the quota.
	 * @throws FileLayerException 
	 */
	public void deleteDataFiles(TaskRun run, QuotaTracker quota) throws FileLayerException {
		/* 
		 * For each DataFile object in the list we close the file and collect
		 * its path; otherwise the paths come from the data file records.
		 */
		DataFile dataFile;
		Vector files = new Vector();

		if (dataFiles != null && !dataFiles.isEmpty()) {
			for(Iterator i = dataFiles.iterator(); i.hasNext();) {
				dataFile = (DataFile) i.next();
				files.add(dataFile.getOwner().getPath());

				try {
					dataFile.closeResources();
				} catch (Throwable t) {
					log.error(STRINGS[34], t);
				}
			}
			
		}else {
			
			Records records;
			try {
				records = PeerClientFactory.getPeerClientFactory().getOmDataFilePeerClient().doGetBySetHostDevice(set.getSetID(), host.getHostID(), partition.getDevicePath(), 0, Integer.MAX_VALUE);
				if (log.isDebugEnabled()) {log.debug(STRINGS[31] + records.size() + STRINGS[32]);}
				
				for(Iterator i = records.iterator(); i.hasNext();) {
					files.add(getDataFile((OMDataFile) i.next(), false));
				}
			}catch(OMNotFoundException e) {
			}catch(OMException e) {
				throw new FileLayerException(e);
			}
			
		}

		for(Iterator i = files.iterator(); i.hasNext(); ){
			File temp = (File)i.next();
			if (!temp.exists()) {
				log.warn(new TaskLog4JMsg(run.getTaskRunID(), STRINGS[30] + temp.getAbsolutePath() + STRINGS[37]).toString());
			}else {
				long dataFileLength = temp.length();
				if (!temp.delete()) {
					log.warn(new TaskLog4JMsg(run.getTaskRunID(), STRINGS[38] + temp.getAbsolutePath() + STRINGS[24])); 
				}else {
					quota.releaseUsage(dataFileLength);
					log.info(new TaskLog4JMsg(run.getTaskRunID(), STRINGS[35] + temp.getName() + STRINGS[14] + partition.getDevicePath() + STRINGS[24]).toString()); 
				}
			}
			/*
			 * Companion file of the data file
			 */
			File companionFile = new File(temp.getAbsolutePath()+STRINGS[33]);
			if (!companionFile.exists()) {
				log.warn(new TaskLog4JMsg(run.getTaskRunID(), STRINGS[29] + companionFile.getAbsolutePath() + STRINGS[37]).toString()); 
			}else {
				long companionLength = companionFile.length();
				if (!companionFile.delete()) {
					log.warn(new TaskLog4JMsg(run.getTaskRunID(), STRINGS[36] + companionFile.getAbsolutePath() + STRINGS[24])); 
				}else {
					quota.releaseUsage(companionLength);
					log.info(new TaskLog4JMsg(run.getTaskRunID(), STRINGS[28] + companionFile.getName() + STRINGS[14] + partition.getDevicePath() + STRINGS[24]).toString()); 
				}
			}

		}

	}
	public PartitionReader createReader() {
		return new PartitionReader(this);
	}

	/**
	 * Sets the in-use flag of this file layer.
	 * @param b
	 */
	public void setInUse(boolean b) {
		inUse.set(b);
	}
	/**
	 * Checks the in-use flag of this file layer.
	 * @return true if this file layer is in use.
	 */
	public boolean isInUse(){
		return inUse.get();
	}

	@Override
	public String toString(){
		StringBuffer buffer = new StringBuffer(STRINGS[54]);
		buffer.append(STRINGS[53] + this.host.getHostID());
		buffer.append(STRINGS[50]);
		buffer.append(STRINGS[55] + this.partition.getDevicePath());
		buffer.append(STRINGS[50]);
		buffer.append(STRINGS[51] + this.set.getSetID());
		buffer.append(STRINGS[50]);
		buffer.append(STRINGS[52] + this.counter.get());
		buffer.append("");
		return buffer.toString();
	}


	@Override
	public boolean equals(Object obj) {
		if (obj == null || !PartitionFileLayer.class.isAssignableFrom(obj.getClass())) {
			return false;
		}else {
			return this.key.equals( ((PartitionFileLayer) obj).getKey() );
		}
	}

	@Override
	public int hashCode() {
		return this.key.hashCode();
	}


	/**
	 * Opens the set in a read-only mode for recovery, validates and rebuilds
	 * the index and data file page maps, then closes the files again.
	 *
	 * @throws FileLayerException		Thrown when the set is in use; or a fatal
	 * 							error accessing the meta data or files.
	 */
	public synchronized void recover()
			throws FileLayerException {

		boolean rebuild;
		File indexPath;

		rebuild = false;
		// Check not already open...
		if (!rebuild && isOpen()) return;
		if (isInUse()) {
			throw new FileLayerException(getKey()+STRINGS[15]);
		}

		try {
			// Load the existing data files
			fetchRecords(true);
			if (dataFiles == null) {
				return;
			}else {
				// Initialize the index file, always read only.
				indexFile = new IndexFile(this);
				indexFile.setReadOnly(true);
				indexPath = getIndexFilePath();
				if (!indexPath.exists() || indexPath.length() == 0) {
					return;
				}else {
					indexFile.open(getIndexFilePath());
				}
			}
		} catch (DirtyException e) {
			// Not expected here
			assert(false);
		}

		try {
			initPageMap();
			rebuildIndex(rebuild);
			reindexDataFiles(rebuild);
		} finally {
			indexFile.close();
			closeDataFiles();
		}

	}

	/**
	 * Checks that the index file is open, refreshes its page count and marks
	 * all data files for flushing, in preparation for a set recovery.
	 *
	 * @throws FileLayerException		Thrown when the index file is not open.
	 */
	private void initPageMap() throws FileLayerException {

		// Initialize index...
		if (!indexFile.isOpen()) {
			throw new FileLayerException(STRINGS[21] + host.getHostName() + STRINGS[23] + set.getSetID() + STRINGS[17] + partition.getDevicePath() + STRINGS[24]);
		}
		indexFile.refreshPageCount();

		// Initialize the index/data files maps.
		for (Iterator i = dataFiles.iterator(); i.hasNext();) {
			((DataFile) i.next()).markFlushPending();
		}
	}


	/**
	 * Validates and rebuilds the index file pages for this set.  Blocks newer
	 * than the last incremental, deleted, or not referenced back by their
	 * data file slot are freed.
	 *
	 * @param rebuild Check all pages, not only the flagged ones.
	 * @throws FileLayerException		Thrown when the index file is not open or
	 * 							a fatal error accessing the files.
	 */
	private void rebuildIndex(boolean rebuild) throws FileLayerException {
		FreeBlockFile map;
		int maxPages, max;
		BlockRef ref;
		boolean valid;
		IndexPageCache pmap;
		long incremental;

		try {
			incremental = partition.getLastIncrementalForSet(set).getIncrementalID();
			// Validate the index file meta data, including max pages.
			if (!indexFile.isOpen()) {
				throw new FileLayerException(STRINGS[21] + host.getHostName() + STRINGS[23] + set.getSetID() + STRINGS[17] + partition.getDevicePath() + STRINGS[24]);
			}
			indexFile.ensureCache();
			pmap = indexFile.getCache();
			pmap.reset();
			maxPages = indexFile.getPageCount();
			for (long i = 0; i < maxPages; i++) {
				map = new FreeBlockFile();
				map.setCommitted(true);
				try {
					FileOwner owner = indexFile.createPage(key, i);

					map.setSize(indexFile.getBlocksPerPage());
					map.attach(indexFile, owner);
					if (rebuild || map.isFull()) {
						if (log.isDebugEnabled()) {
							log.debug(STRINGS[19] + map.getState().describe());
						}

						if (!map.isValid() || !map.hasMatchingOwner()) {
							if(log.isDebugEnabled()) {
								log.debug(STRINGS[25] + map.getState().describe());
							}
							map.initialize(owner, indexFile, indexFile.fileSizeFor(owner.getPosition()));
						} else {
							// Validate each of the blocks in the page.
							map.reset();
							max = indexFile.getBlocksPerPage();
							if (log.isDebugEnabled()) {
								log.debug(STRINGS[7] + max + STRINGS[27]);
							}
							for (int j = 0; j < max; j++) {
								valid = false;
								ref = new BlockRef(i, j);
								try {
									BlockContext context = new BlockContext();
									PageAddress address = new PageAddress();
									try {
										map.readBlock(ref, context, address);
									} catch (CorruptBlockException e3) {
									}
									if (context.getTimestamp() > incremental || context.getTimestamp() < 0) {
										if (log.isDebugEnabled()) {
											log.debug(STRINGS[18] + j + STRINGS[22]);
										}
									} else if (context.isDeleted()) {
										if (log.isDebugEnabled()) {
											log.debug(STRINGS[18] + j + STRINGS[26]);
										}
									} else {
										DataFile rdf = (DataFile) dataFiles.get(address.volume);
										DataPageMap fbf = new DataPageMap();
										fbf.init(rdf.getPageLength(), rdf.getCapacity());
										fbf.setDirtyFlag(true);
										fbf.bind(rdf, rdf.getPage(key, address.page));

										Slot slot = new Slot();
										fbf.loadSlot(address, slot);

										valid = slot.ref.matches(ref);
									}
								} catch (IndexOutOfBoundsException e) {
								} catch (FileLayerException e2){ }
								if (valid) {
									if (log.isDebugEnabled()) {
										log.debug(STRINGS[20] + j + STRINGS[3]);
									}
								}else {
									if (log.isDebugEnabled()) {
										log.debug(STRINGS[20] + j + STRINGS[2]);
									}
									map.freeBlock(ref);
								}

							}
						}
						map.save();
					}
					pmap.writeRecordCount(i, map.getBlockCount());
				} catch (DirtyException e) {
					// Unexpected condition; logged and skipped
					assert(false);
					log.fatal(STRINGS[10]);
				}
			}

			indexFile.syncLayer();
		}catch(OMNotFoundException e){
		} catch (OMException e) {
		}

	}

	/**
	 * Reindex all datafiles for blocks in use.
	 *
	 * @param rebuild 	Check all pages, not only the flagged ones.
	 * @throws FileLayerException
	 * 							a fatal error accessing the files.
	 */

	private void reindexDataFiles(boolean rebuild) throws FileLayerException {
		DataFile dataFile;
		int nPages, max;
		Slot slot;
		DataPageMap map;
		JournalFileLayer journal;
		PageAddress address;
		boolean valid;
		
		try {
			// Then check all the other files...
			for (Iterator i = dataFiles.iterator(); i.hasNext();) {
				dataFile = (DataFile) i.next();

				dataFile.initPageMap();
				journal = dataFile.getPageMap();
				journal.truncate();
				nPages = dataFile.getRecordCount();

				// Check each page map.
				for (int j = 0; j < nPages; j++) {
					map = new DataPageMap();
					map.init(dataFile.getPageLength(), dataFile.getCapacity());
					map.setDirtyFlag(true);

					FileOwner owner =  dataFile.getPage(key, j);
					map.bind(dataFile, owner);

					if (rebuild || map.isEmpty()) {
						if (log.isDebugEnabled()) {
							log.debug(STRINGS[6] + map.getState().describe());
						}

						if (!map.isValid() || !map.hasMatchingOwner()){
							if (log.isDebugEnabled()) {
								log.debug(STRINGS[9] + map.getState().describe());
							}
							int[] sizes = BlockCodec.computeSizes(dataFile.getRecordSize(), dataFile.getEncryptionType());
							int length = sizes[0];
							Integer offset2 = (Integer) BlockCodec.buildTable(dataFile.getRecordSize(), dataFile.getEncryptionType(), sizes).get(length);
							map.initialize(owner, dataFile, dataFile.getPageOffset(owner.getPosition()), length, offset2.intValue());
						} else {
							map.reset();
							max = map.getBlockCount();
							if (log.isDebugEnabled()) {
								log.debug(STRINGS[7] + max + STRINGS[8]);
							}

							for (int k = 0; k < max; k++) {
								address = new PageAddress(dataFile.getDataFileId(), j, k);
								slot = new Slot();
								map.loadSlot(address, slot);

								valid = false;
								try {
									// Check that the index block points back to this slot.
									FreeBlockFile indexMap = new FreeBlockFile();
									indexMap.setSize(indexFile.getBlocksPerPage());
									indexMap.setCommitted(true);
									FileOwner owner2 = indexFile.createPage(key, slot.ref.page);
									indexMap.attach(indexFile, owner2);

									BlockContext context = new BlockContext();
									PageAddress address2 = new PageAddress();
									try {
										indexMap.readBlock(slot.ref, context, address2);
									} catch (CorruptBlockException e3) {
									}

									valid = address.matches(address2);

								} catch (FileLayerException e2) {}
								if (valid) {
									if (log.isDebugEnabled()) {
										log.debug(STRINGS[5] + k + STRINGS[3]);
									}
									if (!slot.isFull()) {
										if (log.isDebugEnabled()) {
											log.debug(STRINGS[5] + k + STRINGS[4]);
										}
										slot.clear();

										map.saveSlot(address, slot);
										continue;
									}
								}else {
									if (log.isDebugEnabled()) {
										log.debug(STRINGS[5] + k + STRINGS[2]);
									}
									map.writeSlot(address, null, map.getSlotPosition());
								}
							}
						}

						map.save();
					}
					journal.addEntry(map);
				}

				dataFile.syncPageMap();
			}
		} catch (InvalidArgumentException e) {
		} catch (DirtyException e) {
			// Unexpected condition; logged and skipped
			assert(false);
			log.fatal(STRINGS[10]);
		}

	}


}
