package com.dalralin.backup.server.filelayer.blockstore;

import java.io.File;

/**
 * BlockStore implementation backed by SQLITE Each blockstore is persisted to a
 * file on the local file system.
 */
public class SqliteFileBlockStore extends SqliteJDBCBlockStore {

	/**
	 * Create a SqliteFileBlockStore, connect and create its tables
	 * 
	 * @param file
	 *            the file
	 * @param resolver
	 *            the resolver
	 * @return the sqlite file block store
	 * @throws BlockStoreException
	 *             the block store exception
	 */
	public static SqliteFileBlockStore open(File file, BlockResolver resolver)
			throws BlockStoreException {
		SqliteFileBlockStore bs = new SqliteFileBlockStore(file, resolver);
		bs.connect();
		bs.createTables();
		return bs;
	}

	/**
	 * Create a SqliteFileBlockStore, connect and add the given record
	 * 
	 * @param file
	 *            the file
	 * @param vacuumInterval
	 *            the vacuum interval
	 * @param vacuumMode
	 *            the vacuum mode
	 * @param recordID
	 *            the record id
	 * @param datasetName
	 *            the dataset name
	 * @param datasetVolume
	 *            the dataset volume
	 * @param datasetEncryption
	 *            the dataset encryption
	 * @param resolver
	 *            the resolver
	 * @return the sqlite file block store
	 * @throws BlockStoreException
	 *             the block store exception
	 */
	public static SqliteFileBlockStore create(File file, int vacuumInterval,
			VacuumMode vacuumMode, long recordID, String datasetName,
			int datasetVolume, EncryptionType datasetEncryption, BlockResolver resolver)
			throws BlockStoreException {
		SqliteFileBlockStore bs = new SqliteFileBlockStore(file,
				vacuumInterval, vacuumMode, resolver);
		bs.connect();
		bs.addBlock(recordID, datasetName, datasetVolume, datasetEncryption);
		return bs;
	}

	/**
	 * Instantiates a new sqlite file block store. Note that
	 * connection must be opened
	 * 
	 * @param file
	 *            the file
	 * @param vacuumInterval
	 *            the vacuum interval
	 * @param vacuumMode
	 *            the vacuum mode
	 * @param resolver
	 *            the resolver
	 */
	private SqliteFileBlockStore(File file, int vacuumInterval,
			VacuumMode vacuumMode, BlockResolver resolver) {
		super(file, vacuumInterval, vacuumMode, resolver);
	}

	/**
	 * Instantiates a new sqlite file block store. Note that
	 * connection must be opened
	 * 
	 * @param file
	 *            the file
	 * @param resolver
	 *            the resolver
	 */
	private SqliteFileBlockStore(File file, BlockResolver resolver) {
		super(file, resolver);

	}

	/** The driver class name. */
	private final String driverClassName = strings[1];

	/** The name. */
	private final String name = strings[0];

	/** The url prefix. */
	private static final String urlPrefix;

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDriverClass() {
		return driverClassName;
	}

	@Override
	protected String getConnectionUrl() {
		return urlPrefix + path;
	}

	   private static final String[] strings;

	/**
	 * Decodes an obfuscated string literal.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (i % 5) {
				case 0: chars[i] ^= 61; break;
				case 1: chars[i] ^= 116; break;
				case 2: chars[i] ^= 52; break;
				case 3: chars[i] ^= 6; break;
				default: chars[i] ^= 120; break;
			}
		}
		return new String(chars).intern();
	}
	
	static {
	    urlPrefix = decode("");
	    String[] strs = new String[2];
	    strs[0] = decode("");
	    strs[1] = decode("");
	    strings = strs;
	  }
}
