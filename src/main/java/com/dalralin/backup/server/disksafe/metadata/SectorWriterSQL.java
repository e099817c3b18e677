/*
 * Variant of SectorWriter that stores partition sectors as DiskSector rows through the JPA
 * EntityManager of a DBContext instead of a block store. It overrides startTransaction, addSector
 * and close, so the base class never opens a block store.
 */
package com.dalralin.backup.server.disksafe.metadata;

import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaDataSQL;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSector;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;

public class SectorWriterSQL extends SectorWriter {
	private RecoveryPoint recoveryPoint;
	private RecoveryPointMembership rpm;
	private DBContext dbContext;

	public SectorWriterSQL(RecoveryPoint rp, RecoveryPointMembership rpm,
			DBContext dbContext) {
		// A null path and false dedup are passed because the base class's block store code is
		// never reached here.
		super(rp, rpm, null, false);
		this.recoveryPoint = rp;
		this.rpm = rpm;
		this.dbContext = dbContext;
	}

	private EntityManager em;
	EntityTransaction tx;

	@Override
	public void startTransaction() {
		em = dbContext.getEm();
		tx = em.getTransaction();
		tx.begin();
	}
	
	@Override
	public void addSector(long sectorNum, byte[] data) {
		DiskSector diskSector = new DiskSector();
		diskSector.setRecoveryPointMembership(rpm);
		diskSector.setSectorNum(sectorNum);
		diskSector.setData(data);
	    // Merges one row per sector inside the transaction begun in startTransaction; the rows are
	    // kept only if close(true) commits.
	    em.merge(diskSector);
	}

	@Override
	public void close(boolean commit) {
		// Leaves the commit or rollback to DiskSafeMetaDataSQL.finishTransaction.
		DiskSafeMetaDataSQL.finishTransaction(commit, tx, dbContext);
	}
}
