/*
 * Gathers database operations for the server: running a discovery worker against an agent, turning
 * discovery results into disk-safe metadata, listing the local host's names and addresses, and
 * checking and installing an uploaded MySQL driver. An upload is written to a temporary .jar,
 * logged, added to the class path and tested. The jar is copied into the drivers directory only
 * when that test passes. Instance methods hang off a lazily created singleton from make();
 * discovery and translation are static.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.db.mysql.MySQLDatabaseConnection;
import com.dalralin.backup.server.db.discovery.DatabaseDiscovery;
import com.dalralin.backup.server.db.discovery.InstanceDiscovery;
import com.dalralin.backup.server.disksafe.metadata.entity.db.Database;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabase;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.worker.WorkerException;
import com.dalralin.backup.server.worker.db.DatabaseWorkerFactory;
import com.dalralin.backup.server.worker.db.DiscoverDatabaseInstanceWorker;
import com.dalralin.util.ClassPathUtil;
import com.dalralin.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

public class DatabaseFacade
{
	public static final String VALID_DATABASE_DRIVER_SUFFIX = ".jar";
	public static final int MAX_DATABASE_DRIVER_FILE_SIZE = 1048576;
	public static final int MAX_DATABASE_DRIVER_NAME_LENGTH = 255;
	/**
	 * Set only by make(), which is synchronized so that concurrent first calls share one instance.
	 */
	private static DatabaseFacade instance = null;

	public static synchronized DatabaseFacade make()
	{
		if (instance == null)
		{
			instance = new DatabaseFacade();
		}
		return instance;
	}

	public static DatabaseInstance discoverDatabaseInstance(Agent context, DatabaseInstanceSpec spec) throws DatabaseException
	{
		try
		{
			// The worker runs synchronously on this thread, with null as its first argument; both
			// failure kinds map to the same message, naming the spec's instance.
			DiscoverDatabaseInstanceWorker worker = DatabaseWorkerFactory.getDatabaseInstanceDiscovoryWorker(null, context, spec);
			worker.run();
			return worker.getDatabaseInstance();
		}
		catch (InterruptedException e)
		{
			throw new DatabaseException(e, "Messages.Main.failed-to-perform-discovery-on-database-instance", spec.getName());
		}
		catch (WorkerException e)
		{
			throw new DatabaseException(e, "Messages.Main.failed-to-perform-discovery-on-database-instance", spec.getName());
		}
	}

	/**
	 * The disk safe's record of a discovered instance: its name, where and as whom it was reached,
	 * its version and its server variables. Only MySQL instances are discovered.
	 */
	public static DatabaseInstance translateForMetaData(InstanceDiscovery discovery)
	{
		MySQLDatabaseInstance instance = new MySQLDatabaseInstance();
		instance.setName(discovery.getName());
		instance.setHostname(discovery.getHostname());
		instance.setPortNumber(discovery.getPortNumber());
		instance.setUsername(discovery.getUsername());
		instance.setPassword(discovery.getPassword());
		instance.setAlternateDataDir(discovery.getAlternateDataDir());
		instance.setAlternateInstallDir(discovery.getAlternateInstallDir());
		if (discovery.getDBVersion() != null) {
			instance.setDatabaseVersion(discovery.getDBVersion().getVersionString());
		}
		instance.setConfiguration(discovery.getInstanceConfiguration());
		return instance;
	}

	/**
	 * The disk safe's record of a discovered database; the caller ties it to its instance.
	 */
	public static Database translateForMetaData(DatabaseDiscovery discovery)
	{
		MySQLDatabase database = new MySQLDatabase();
		database.setName(discovery.getName());
		return database;
	}

	public Set<String> getLocalHostnamesAndIPs() throws WorkerException
	{
		// A set, so an address or name reported by several interfaces appears once.
		Set<String> ret = new HashSet();
		try {
			Enumeration<NetworkInterface> nics = NetworkInterface.getNetworkInterfaces();
			InetAddress currentHost = InetAddress.getLocalHost();
			
			while (nics.hasMoreElements()) {
				NetworkInterface nic = nics.nextElement();
				Enumeration<InetAddress> addrs = nic.getInetAddresses();
				
				while (addrs.hasMoreElements()) {
					InetAddress addr = addrs.nextElement();
					// The local host's own address is skipped in the loop and added after it, so
					// it is present even when no interface reports it.
					if (!addr.equals(currentHost))
					{
						// getHostName may do a reverse lookup, so this loop can be slow on hosts
						// with many addresses.
						ret.add(addr.getHostName());
						ret.add(addr.getHostAddress());
					}
				}
			}
			ret.add(currentHost.getHostName());
			ret.add(currentHost.getHostAddress());
			return ret;
		}
		catch (UnknownHostException e) {
			throw new WorkerException(e, "Errors.Main.failed-to-determine-host-and-ip-addresses-for-local-host");
		} catch (SocketException e) {
			throw new WorkerException(e, "Errors.Main.failed-to-determine-host-and-ip-addresses-for-local-host");
		}
	}

	public Boolean validDatabaseDriverName(String name)
	{
		if (name == null) {
			return Boolean.valueOf(false);
		}
		// Names shorter than ".jar" fail here; the next check compares the last four characters
		// ignoring case, so "Driver.JAR" passes and "driver.jar.txt" fails.
		if (".jar".length() > name.length()) {
			return Boolean.valueOf(false);
		}
		return Boolean.valueOf(name.regionMatches(true, name.length() - ".jar".length(), ".jar", 0, ".jar".length()));
	}

	/**
	 * An uploaded driver may hold at most 1 MiB, the size the upload page names in its log.
	 */
	public boolean isValidFileSize(int fileSize)
	{
		return fileSize <= MAX_DATABASE_DRIVER_FILE_SIZE;
	}

	/**
	 * A driver's file name may be no longer than a file system allows for one name.
	 */
	public boolean isValidDatabaseDriverNameLength(String name)
	{
		return name != null && name.length() <= MAX_DATABASE_DRIVER_NAME_LENGTH;
	}

	public Boolean testMySQLDatabaseDriver()
	{
		return Boolean.valueOf(MySQLDatabaseConnection.driverTest());
	}

	public Boolean uploadMySQLDriver(ActivitySource activitySource, InputStream wrapperJarInputStream) throws IOException
	{
		boolean success = false;

		// The target name is fixed, so each successful upload replaces the previous driver.
		File driverFile = new File(ServerFacade.getDatabaseDriversPath() + "/" + "mysql-connector.jar");

		File tempJarFile = File.createTempFile("dalralin-cdp-server-mysql-driver", ".jar");
		uploadDriverFile(wrapperJarInputStream, tempJarFile);

		// Logged as a successful upload once the temporary file is written, before the driver test
		// runs.
		CDPServerFacade.make().log(activitySource, ActivityType.IMPORTED, I18NUtil.getLocalizedMessage("Messages.UI.db-wrapper-file-upload-success"));
		try
		{
			// Adding the temp jar to the class path first lets the driver test load from it; only
			// a passing test copies it into place, so a failed upload leaves the existing driver
			// as it was and returns false.
			ClassPathUtil.addFile(tempJarFile);
			if (testMySQLDatabaseDriver().booleanValue())
			{
				Util.copyFile(tempJarFile, driverFile);
				success = true;
			}

		}
		finally
		{
			// The file is not deleted now; it is only registered for deletion when the JVM exits,
			// so it stays on disk after being added to the class path.
			tempJarFile.deleteOnExit();
		}

		return Boolean.valueOf(success);
	}

	protected static void uploadDriverFile(InputStream i, File outFile) throws IOException
	{
		if (!outFile.exists()) {
			outFile.createNewFile();
		}
		FileOutputStream os = new FileOutputStream(outFile);
		try
		{
			// Copies in 32 KiB chunks until read returns -1, with no size limit applied here; the
			// input stream is left open for the caller.
			byte[] buffer = new byte[32768];
			while (true) {
				int amount = i.read(buffer);
				if (amount == -1) {
					break;
				}
				os.write(buffer, 0, amount);
			}
		}
		finally {
			// Closing in finally releases the file handle even when a read or write throws.
			os.close();
		}
	}
}
