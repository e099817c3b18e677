/*
 * Bundles a disk safe location, its metadata location, a JPA entity manager and a block store
 * manager into one context object that can be passed around; the metadata path also decides
 * whether checkpointing runs.
 */
package com.dalralin.backup.server.disksafe.metadata;

import com.dalralin.backup.server.disksafe.blockstore.IBlockStoreManager;

import java.io.File;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

public class DBContext {
	private File dsPath;
	private File mdPath;
	private EntityManagerFactory emf;
	private EntityManager em;
	private IBlockStoreManager blockStoreManager;

	/**
	 * Opens a fresh EntityManager from the factory, so emf must be non-null here; the
	 * five-argument constructor instead keeps a manager the caller supplies.
	 */
	public DBContext(File dsPath, File mdPath, EntityManagerFactory emf, IBlockStoreManager blockStoreManager) {
		this(dsPath, mdPath, emf, emf.createEntityManager(), blockStoreManager);
	}

	public DBContext(File dsPath, File mdPath, EntityManagerFactory emf, EntityManager em, IBlockStoreManager blockStoreManager) {
		this.dsPath = dsPath;
		this.mdPath = mdPath;
		this.emf = emf;
		this.em = em;
		this.blockStoreManager = blockStoreManager;
	}

	public EntityManager getEm() {
		return em;
	}

	public void setEm(EntityManager em) {
		this.em = em;
	}

	public void setEmf(EntityManagerFactory emf) {
		this.emf = emf;
	}

	public File getDiskSafePath() {
		return dsPath;
	}

	public void setDiskSafePath(File dsPath) {
		this.dsPath = dsPath;
	}

	public File getMetaDataPath() {
		return mdPath;
	}

	public void setMetaDataPath(File mdPath) {
		this.mdPath = mdPath;
	}
	
	/**
	 * Does nothing when no metadata path is set; otherwise hands that path to the static
	 * MetaDataManagerImpl checkpoint.
	 */
	public void checkPointDatabase() {
		if (mdPath != null) {
			MetaDataManagerImpl.checkPointDatabase(mdPath);
		}
	}
	
	public IBlockStoreManager getBlockStoreManager() {
		return blockStoreManager;
	}
}
