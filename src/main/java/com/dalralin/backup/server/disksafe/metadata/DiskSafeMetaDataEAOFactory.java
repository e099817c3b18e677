/*
 * Static factory for metadata access objects: create builds one over a disk safe directory,
 * createSQL one over a JPA EntityManager.
 */
package com.dalralin.backup.server.disksafe.metadata;

import java.io.File;

import javax.persistence.EntityManager;

public class DiskSafeMetaDataEAOFactory {
	
	public static DiskSafeMetaDataEAO create(File diskSafeDir) {
		return new DiskSafeMetaDataEAOImpl(diskSafeDir);
	}

	public static DiskSafeMetaDataEAOImplSQL createSQL(EntityManager em) {
		return new DiskSafeMetaDataEAOImplSQL(em);
	}

}
