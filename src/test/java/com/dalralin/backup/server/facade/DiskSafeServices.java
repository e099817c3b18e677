/*
 * Holds the shared setup and helpers for the disk safe tests. startDocStore and start bring the
 * services up at most once per JVM under the class lock, keeping the running server and the disk
 * safe folder in static fields. block and backup build block data and write complete recovery
 * points. start always calls startDocStore first, so a class that needs only the document store
 * and one that needs everything can run in either order in the same JVM.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.GlobalConstants;
import com.dalralin.GlobalUtil;
import com.dalralin.H2Wrapper;
import com.dalralin.HibernateWrapper;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.rest.docstore.DocStoreServer;

import com.dalralin.backup.server.disksafe.blockstore.Block;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.metadata.BlockWriter;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.FileSystemProperties;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;

import java.io.File;
import java.security.MessageDigest;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.nio.file.Files;
import java.util.Locale;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;
import mazz.i18n.Msg;

import org.apache.log4j.Level;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Starts, once per test JVM, what the backup server's start brings up for disk safes: the H2
 * database and Hibernate (unless already running), the document store (the stand-in server) that
 * DiskSafeWrapper.start points DocStore at from the docstore-url setting, and the disk safe manager.
 * DiskSafeWrapper.start itself stops while reading the server settings, at the license check whose
 * strings are hidden, so its steps for disk safes are taken here; StorageCacheWrapper.start (the
 * disk safe cache the API reads settings and sizes from) stops at the same check and is not started.
 */
public final class DiskSafeServices {

	/**
	 * Bytes per block. The device that backup describes is BLOCKS of these: 2 × 4096 = 8192 bytes.
	 */
	public static final int BLOCK_SIZE = 4096;
	public static final int BLOCKS = 2;
	/**
	 * Device name that every backup writes under and every test reads back through
	 * getRecoveryPointMembership.
	 */
	public static final String DEVICE = "dev-1";
	/**
	 * Disk safe folder made by the first start. Once it is non-null, later start calls return it
	 * at once.
	 */
	private static File home;
	/**
	 * Document store server, created on the first call and reused afterwards.
	 */
	private static DocStoreServer docStore;

	private DiskSafeServices() {
	}

	/**
	 * The document store alone, with DocStore pointed at it.
	 */
	public static synchronized void startDocStore() throws Exception {
		if (docStore == null) {
			// Port 0 lets the system choose a free port; getPort then gives the port actually
			// bound, which DocStore is pointed at.
			docStore = new DocStoreServer(0);
			docStore.start();
		}
		// DocStore is configured on every call, even when the server was already running.
		DocStore.configure("http://localhost:" + docStore.getPort());
	}

	/**
	 * @return a folder for disk safes
	 */
	public static synchronized File start() throws Exception {
		startDocStore();
		// Later calls return the same folder without touching the database, the manager or new
		// temporary folders again.
		if (home != null) {
			return home;
		}
		// A fresh temporary folder per JVM; conf, data and disksafes are made inside it.
		File dir = Files.createTempDirectory("dsjobs").toFile();
		// The database and Hibernate setup is skipped when H2 is already running in this JVM. The
		// configuration and data folders are then whatever that earlier start used.
		if (!H2Wrapper.getInstance().isStarted()) {
			File conf = new File(dir, "conf");
			File data = new File(dir, "data");
			conf.mkdirs();
			data.mkdirs();
			// The configuration folder, the data.dir property, the locale, the message bundle and
			// the logger type are all set before H2 and Hibernate start.
			GlobalUtil.configDir = conf.getPath();
			System.setProperty("data.dir", data.getPath());
			Locale.setDefault(Locale.ENGLISH);
			Msg.setBundleBaseNameDefault(GlobalConstants.BUNDLE_BASE_NAME);
			Logger.setDumpLogKeys(false);
			LoggerFactory.resetLoggerType(LoggerFactory.LoggerType.LOG4J);
			H2Wrapper.getInstance().setDataPath(data.getPath());
			H2Wrapper.getInstance().start();
			HibernateWrapper.getInstance().start();
			org.apache.log4j.Logger.getRootLogger().setLevel(Level.WARN);
		}
		// Main.initSecurityProvider: the disk safe keys are made with Bouncy Castle
		if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
			Security.addProvider(new BouncyCastleProvider());
		}
		// Clears leftover document store transactions before the disk safe manager is started.
		DocStore.getClient().clearOldTransactions(false);
		// The manager is started with its default idle timeout for disk safes.
		DiskSafeManager.getInstance().start(DiskSafeManager.DEFAULT_DISK_SAFE_IDLE_TIMEOUT_SECONDS);
		// Disk safes get their own subfolder inside the temporary folder.
		home = new File(dir, "disksafes");
		home.mkdirs();
		return home;
	}

	/**
	 * A block of the given data with its checksum.
	 */
	public static Block block(long blockNum, byte[] data) throws Exception {
		// The block is stored uncompressed, with the MD5 digest of its data as its checksum. A new
		// MessageDigest is taken on each call.
		return new Block(blockNum, CompressionType.NONE, false, true, data, MessageDigest.getInstance("MD5").digest(data));
	}

	/**
	 * One backup of one device (DEVICE, BLOCKS blocks of BLOCK_SIZE, all allocated) as
	 * DataProtectionPolicyTask and AgentBackupWorker make it: a new recovery point, the device added,
	 * the changed blocks written, the member and the recovery point finished and cleaned up.
	 *
	 * @return the recovery point's id
	 */
	public static long backup(DiskSafeMetaData dsmd, Block... blocks) throws Exception {
		// Each call makes a new recovery point; the tests see the ids grow by one per backup, 1
		// then 2 then 3.
		RecoveryPoint rp = dsmd.newRecoveryPoint(RecoveryPoint.OSType.LINUX);
		try {
			// The file system has BLOCKS blocks of BLOCK_SIZE, all of them reported by both block
			// counts, and one mount point "/". The member's size is BLOCKS × BLOCK_SIZE = 8192
			// bytes.
			FileSystemProperties fs = new FileSystemProperties(BLOCK_SIZE, (long) BLOCKS, (long) BLOCKS, new HashSet<String>(Collections.singleton("/")));
			BlockWriter bw = rp.startAddMember(DEVICE, Device.DeviceType.VOLUME, Device.ContentType.EXT3, (long) BLOCKS * BLOCK_SIZE,
					"/dev/sda1", null, fs, RecoveryPointMembership.BackupType.CHECKSUM, null, new ArrayList<DatabaseInstance>());
			// Only the given blocks are written. A block not passed keeps the content that earlier
			// recovery points gave it, which is why a later point can read older blocks.
			for (Block block : blocks) {
				bw.getRecoveryPointWriter().insertChangedBlock(block);
			}
			// The allocated extent is the same for every backup, whatever blocks were passed.
			bw.getRecoveryPointWriter().insertAllocatedExtent(0, BLOCKS);
			// The member is finished, then the backup, then the point is saved and cleaned up, in
			// that order. The hand-made point in DiskSafeMetaDataTest skips the first two steps.
			rp.finishAddNewMember(true, DEVICE, bw, null);
			rp.backupFinished();
			rp.save();
			// The boolean result of cleanupRecoveryPoint is not checked here.
			dsmd.cleanupRecoveryPoint(rp.getId(), true);
			return rp.getId();
		} finally {
			// The recovery point is closed on every path, including when a step above throws; its
			// id is read in the return before the close.
			rp.close();
		}
	}
}
