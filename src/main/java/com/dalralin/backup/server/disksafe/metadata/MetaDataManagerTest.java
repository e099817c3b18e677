/*
 * Runs standalone against three Derby metadata directories under ./data: main first persists ten
 * RecoveryPointSQL rows into each, then reads every RecoveryPoint row back and logs it. Each phase
 * gets its factory through MetaDataManagerImpl, so the first run creates and secures each
 * database. Each factory is destroyed after its directory, so the fetch phase reopens the
 * databases from disk.
 */
package com.dalralin.backup.server.disksafe.metadata;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointSQL;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.Query;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class MetaDataManagerTest {
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(MetaDataManagerTest.class);
	protected static final Logger debug = Logger.getLogger(MetaDataManagerTest.class);
	
	static {
		// load the embedded Derby driver
		try {
			// Registers the embedded driver with DriverManager, which the raw jdbc:derby
			// connections in MetaDataManagerImpl rely on; a failure is only logged.
			Class.forName("org.apache.derby.jdbc.EmbeddedDriver");
		} catch(final ClassNotFoundException e) {
			debug.debug("Failed to load Derby JDBC driver");
			e.printStackTrace();
		}
	}
	
	private static final File[] derbyPaths = {
		new File("./data/test1/metadata"),
		new File("./data/test2/metadata"),
		new File("./data/test3/metadata"),
		};
	
	public static void main(final String args[]) {
		doInsert();
		doFetch();
	}

	@SuppressWarnings("unchecked")
	private static void doFetch() {
		EntityManager em = null;
		for(final File derbyPath : derbyPaths) {
			
			try {
				try {
					// create EntityManager object to query data
					em = MetaDataManagerImpl.getEntityManagerFactory(derbyPath).createEntityManager();
					// JPQL over the entity name, so it returns every stored RecoveryPoint row, not
					// only those from this run.
					final Query query = em.createQuery("SELECT x FROM RecoveryPoint AS x");
					final List<RecoveryPoint> result = query.getResultList();
					debug.debug(derbyPath);
					for(final RecoveryPoint r : result) {
						debug.debug("\t" + r.getId()+ " " + r.getCreatedOnTimestamp());
					}
				} catch (final Throwable e) {
					e.printStackTrace();
				}
			} finally {
				// close EntityManager
				if (em != null) {
					em.close();
				}
				// close EntityManagerFactory
				try {
					// Shutting the database down after each directory keeps at most one of them
					// open at a time.
					MetaDataManagerImpl.destroyEntityManagerFactory(derbyPath);
				} catch (final Throwable e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private static void doInsert() {
		EntityManager em = null;
		// Declared outside the loop so ids continue across directories: test1 gets 0 to 9, test2
		// gets 10 to 19 and test3 gets 20 to 29.
		long recordNumber = 0;
		for(final File derbyPath : derbyPaths) {
			try {
				try {
					// create EntityManager object to insert data
					em = MetaDataManagerImpl.getEntityManagerFactory(derbyPath).createEntityManager();
					final EntityTransaction txn = em.getTransaction();
					txn.begin();
					
					try {
						debug.debug(derbyPath);
						// insert 10 records into the database
						for(int x = 0; x < 10; x++) {
							final RecoveryPoint r = new RecoveryPointSQL();
							r.setId(recordNumber);
							r.setOsType(RecoveryPoint.OSType.UNKNOWN);
							r.setCreatedOnTimestamp(Calendar.getInstance().getTime());
							debug.debug("\tPersisting #" + recordNumber + " at " + r.getCreatedOnTimestamp());
							em.persist(r);
							recordNumber++;
						}
						
						// commit transaction
						txn.commit();
					} catch (final RuntimeException rte) {
						rte.printStackTrace();
						// Undoes only this directory's partial batch; earlier directories are
						// already committed.
						txn.rollback();
					}
				} catch (final Throwable e) {
					e.printStackTrace();
				}
			} finally {
				// close EntityManager
				if (em != null) {
					em.close();
				}
				// close EntityManagerFactory
				try {
					MetaDataManagerImpl.destroyEntityManagerFactory(derbyPath);
				} catch (final Throwable e) {
					e.printStackTrace();
				}
			}
		}
	}
}
