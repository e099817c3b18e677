/*
 * Gives one process-wide manager whose instance methods are all synchronized on it. Each passes a
 * directory to the matching static create, open, openOrCreate or existence check of
 * DedupHomeBrewBlockInfoStore. Because of that lock, only one such call runs at a time across the
 * process. Handing a store back closes it.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import java.io.File;
import java.util.HashMap;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

public class DedupR1DbBlockInfoStoreManager {

	protected final static Logger logger = LoggerFactory
			.getLogger(DedupR1DbBlockInfoStoreManager.class);

	private static DedupR1DbBlockInfoStoreManager singleton = null;

	/**
	 * Keys are File objects.
	 */
	private HashMap<File, DedupHomeBrewBlockInfoStore> instances = new HashMap<File, DedupHomeBrewBlockInfoStore>();

	/***
	 * Keys are File objects, values are reference counts.
	 */
	private HashMap<File, Integer> counts = new HashMap<File, Integer>();

	/**
	 * Created lazily on the first call; the class lock keeps two threads from building separate
	 * managers.
	 */
	public static synchronized DedupR1DbBlockInfoStoreManager getInstance() {
		if (singleton == null) {
			singleton = new DedupR1DbBlockInfoStoreManager();
		}
		return singleton;
	}

	private DedupR1DbBlockInfoStoreManager() {
	}

	/**
	 * A key with no entry counts as 0 references.
	 */
	public synchronized int getReferenceCount(File key) {
		Integer references = counts.get(key);
		if (references == null)
			references = 0;
		return references;
	}

	public synchronized DedupHomeBrewBlockInfoStore createBlockInfo(File dirPath) throws BlockStoreException {
		return DedupHomeBrewBlockInfoStore.create(dirPath);
	}

	public synchronized DedupHomeBrewBlockInfoStore openOrCreateBlockInfo(File dirPath) throws BlockStoreException {
		return DedupHomeBrewBlockInfoStore.openOrCreate(dirPath);
	}

	public synchronized boolean doesBlockInfoExist(File dirPath) {
		return DedupHomeBrewBlockInfoStore.doesExist(dirPath);
	}

	public synchronized DedupHomeBrewBlockInfoStore getBlockInfo(File dirPath) throws BlockStoreException {
		return DedupHomeBrewBlockInfoStore.open(dirPath);
	}

	/**
	 * Closes the given block info store.
	 */
	public synchronized void returnBlockInfo(File dirPath, DedupHomeBrewBlockInfoStore bs) {
		// The store is closed here, so the caller must not use it afterwards.
		bs.close();
	}
}
