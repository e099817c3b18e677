/*
 * Carries out control-server requests for hosts, users and cluster nodes: it runs agent tasks,
 * checks a CPUser's credentials against a host agent, pushes the server allow list, reports keys,
 * ports and the web URL, checks shared disk access across worker nodes, and reads or updates
 * configuration properties. The synchronous task methods share one pattern: check permissions,
 * check host initialisation, save a TaskRun, link it to the task, then run the task on the calling
 * thread. The async variants queue the task through the crontab client instead. Messages and
 * property names are read by index from a static string table, which is filled in the static
 * initializer along with the logger.
 */
package com.dalralin.backup.server.cluster.client;

import com.dalralin.backup.server.BUServer;
import com.dalralin.backup.server.BackupServerConfig;
import com.dalralin.backup.server.ServerType;
import com.dalralin.backup.server.cluster.monitor.ClusterMonitor;
import com.dalralin.backup.server.cluster.monitor.ClusterNodeStatus;
import com.dalralin.backup.server.cron.client.CrontabClient;
import com.dalralin.backup.server.cron.client.CrontabClientFactory;
import com.dalralin.backup.server.net.AgentSocket;
import com.dalralin.backup.server.net.ProtocolStream;
import com.dalralin.backup.server.om.CPUser;
import com.dalralin.backup.server.om.ClusterNode;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.MYSQLInstance;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.om.User;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.properties.ConfigOption;
import com.dalralin.backup.server.properties.PropertyConfig;
import com.dalralin.backup.server.properties.PropertyConfigurator;
import com.dalralin.backup.server.task.AsyncGetPartitionsListTask;
import com.dalralin.backup.server.task.EchoTestTask;
import com.dalralin.backup.server.task.GetPartitionsListTask;
import com.dalralin.backup.server.task.MYSQLDiscovoeryTask;
import com.dalralin.backup.server.task.SendServerAllowListTask;
import com.dalralin.backup.server.task.Task;
import com.dalralin.backup.server.task.devicediscovery2.GetDeviceListTask;
import com.dalralin.backup.server.task.util.CPUserDir;
import com.dalralin.backup.server.web.screens.base.BaseScreen;
import com.dalralin.util.ServerException;
import com.dalralin.util.crypto.CryptoException;
import com.dalralin.util.crypto.CryptoKeys;
import com.dalralin.util.om.Records;
import com.dalralin.util.uuid.UUID;
import com.dalralin.util.web.WebException;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Random;

import org.apache.log4j.Logger;

public class ControlServerClientImpl
  implements ControlServerClient
{
  private static Logger logger;

  /**
   * Runs an echo test on the agent synchronously and returns the TaskRun, which holds the task's
   * recorded state once run() returns.
   */
  public TaskRun echoTest(User user, Host host)
    throws ServerException
  {
    Object obj = null;
    Object obj1 = null;
    // Any permission on the host is enough here; MYSQLDiscovery needs a specific permission level
    // instead.
    if (!user.hasAnyPermissionsOnHost(host))
      throw new ServerException(stringTable[4]);
    if (!host.isHostInitDone())
    {
      throw new ServerException(stringTable[36]);
    }
    else
    {
      Task task = new EchoTestTask();
      // The 2 and the table string are the initial state values for the new run record; every
      // synchronous method in this class builds its TaskRun the same way.
      TaskRun taskrun = new TaskRun(host, task, task.getTaskDescription(), 2, stringTable[6]);
      taskrun.setRunBy(user.getUsername());

      try
      {
        // The run record is persisted before the task starts, so the task writes its progress to a
        // record that already exists; a save failure stops the method before anything is sent to
        // the agent.
        taskrun.save();
      }
      catch(OMException omexception)
      {
        throw new WebException(stringTable[35], omexception);
      }
      task.setTaskRun(taskrun);
      // run() executes on the caller's thread, so this method blocks until the agent exchange
      // ends.
      task.run();
      return taskrun;
    }
  }

  /**
   * Same flow as echoTest, with a partitions task; both failure messages are shared with
   * GetDeviceList.
   */
  public TaskRun GetPartitionsList(User user, Host host)
    throws ServerException
  {
    if (!user.hasAnyPermissionsOnHost(host))
      throw new ServerException(stringTable[4]);
    if (!host.isHostInitDone())
    {
      throw new ServerException(stringTable[5]);
    }
    else
    {
      Task task = new GetPartitionsListTask();
      TaskRun taskrun = new TaskRun(host, task, task.getTaskDescription(), 2, stringTable[6]);
      taskrun.setRunBy(user.getUsername());

      try
      {
        taskrun.save();
      }
      catch(OMException omexception)
      {
        throw new WebException(stringTable[3], omexception);
      }
      task.setTaskRun(taskrun);
      task.run();
      return taskrun;
    }
  }

  /**
   * Same flow as GetPartitionsList, but runs the device-discovery task.
   */
  public TaskRun GetDeviceList(User user, Host host)
    throws ServerException
  {
    if (!user.hasAnyPermissionsOnHost(host))
      throw new ServerException(stringTable[4]);
    if (!host.isHostInitDone())
    {
      throw new ServerException(stringTable[5]);
    }
    else
    {
      Task task = new GetDeviceListTask();
      TaskRun taskrun = new TaskRun(host, task, task.getTaskDescription(), 2, stringTable[6]);
      taskrun.setRunBy(user.getUsername());

      try
      {
        taskrun.save();
      }
      catch(OMException omexception)
      {
        throw new WebException(stringTable[3], omexception);
      }
      task.setTaskRun(taskrun);
      task.run();
      return taskrun;
    }
  }

  /**
   * Convenience overload that passes a null alternate hostname.
   */
  public long spawnAsyncGetDeviceList(User user, Host host)
    throws ServerException
  {
    return spawnAsyncGetDeviceList(user, host, null);
  }

  /**
   * Unlike the synchronous variant, this does not check host initialisation; the task is only
   * queued, and the long returned is whatever the crontab client assigns to the new entry.
   */
  public long spawnAsyncGetDeviceList(User user, Host host, String s)
    throws ServerException
  {
    if (!user.hasAnyPermissionsOnHost(host))
      throw new ServerException(stringTable[4]);
    GetDeviceListTask getdevicelisttask = new GetDeviceListTask();
    getdevicelisttask.setAltHostname(s);
    CrontabClient crontabclient = CrontabClientFactory.getCrontabClient();
    // The user's name is recorded as the requester; the null arguments leave the client's other
    // options unset.
    long l = crontabclient.newTask(host, getdevicelisttask, null, user.getUsername(), null);
    return l;
  }

  public long spawnAsyncGetPartitionsList(User user, Host host)
    throws ServerException
  {
    return spawnAsyncGetPartitionsList(user, host, null);
  }

  /**
   * Queues the asynchronous partitions task; s is passed to the task as an alternate hostname and
   * may be null.
   */
  public long spawnAsyncGetPartitionsList(User user, Host host, String s)
    throws ServerException
  {
    if (!user.hasAnyPermissionsOnHost(host))
    {
      throw new ServerException(stringTable[4]);
    }
    else
    {
      AsyncGetPartitionsListTask asyncgetpartitionslisttask = new AsyncGetPartitionsListTask();
      asyncgetpartitionslisttask.setAltHostname(s);
      CrontabClient crontabclient = CrontabClientFactory.getCrontabClient();
      long l = crontabclient.newTask(host, asyncgetpartitionslisttask, null, user.getUsername(), null);
      return l;
    }
  }

  /**
   * Requires permission level 4 on the host rather than any permission, then follows the same
   * save-then-run flow with a discovery task for the given instance.
   */
  public TaskRun MYSQLDiscovery(User user, Host host, MYSQLInstance mysqlinstance)
    throws ServerException
  {
    int i = ControlServerClientFactory.counter;
    Object obj = null;
    Object obj1 = null;
    if (!user.hasPermissionsOnHost(host, 4))
    {
      throw new ServerException(stringTable[4]);
    }
    else
    {
      if (!host.isHostInitDone())
      {
        throw new ServerException(stringTable[39]);
      }
      else
      {
        Task task = new MYSQLDiscovoeryTask(mysqlinstance);
        TaskRun taskrun = new TaskRun(host, task, task.getTaskDescription(), 2, stringTable[6]);
        taskrun.setRunBy(user.getUsername());
        try
        {
          taskrun.save();
        }
        catch(OMException omexception)
        {
          throw new WebException(stringTable[35], omexception);
        }
        task.setTaskRun(taskrun);
        task.run();
        if (BaseScreen.instanceCount != 0)
          ControlServerClientFactory.counter = ++i;
        return taskrun;
      }
    }
  }

  /**
   * Sends the user's name and the password s to the host's agent over one request/response
   * exchange, then copies the auth flag, uid, gid and directory list onto the same CPUser it
   * returns. If the call fails before the reply is read, uid and gid stay -1, authOK stays false
   * and userDirs stays null.
   */
  public CPUser authorizeCPUser(CPUser cpuser, String s)
    throws ServerException
  {

      String username = cpuser.getUsername();
      Host host = cpuser.getHost();
      long uid = -1L;
      long gid = -1L;
      boolean authOK = false;
      int i = ControlServerClientFactory.counter;
      CPUserDir userDirs[] = null;
      AgentSocket agentsocket = null;
      long status = -1L;
      try
      {
          // The socket needs a monitor value and a minimum agent protocol version before any data
          // is written; an older agent fails here, before the request is built.
          agentsocket = new AgentSocket(host);
          agentsocket.setMonitorValue(10000);
          agentsocket.requireVersion(65540L);
          ProtocolStream protocolstream = new ProtocolStream(agentsocket);
          protocolstream.reset();
          // The request starts with a fixed opcode word; the agent reads a length-prefixed
          // username and then a length-prefixed password, both encoded with the platform default
          // charset.
          protocolstream.writeInt(0xe1e7f0eeL);
          protocolstream.writeInt(username.getBytes().length);
          protocolstream.write(username.getBytes());
          protocolstream.writeInt(s.getBytes().length);
          protocolstream.write(s.getBytes());
          protocolstream.sendBuffer();
          // Reply order is fixed: status, auth flag, uid, gid, directory count, then four strings
          // per directory; reading out of order would misparse every field that follows.
          protocolstream.receive();
          status = protocolstream.readInt();
          authOK = protocolstream.readBoolean();
          uid = protocolstream.readInt();
          gid = protocolstream.readInt();
          // A count of zero or less skips the loop and yields an empty directory array rather than
          // null.
          long dirCount = protocolstream.readInt();
          ArrayList dirList = new ArrayList();
          long index = 0L;
          while(index < dirCount)
          {
              String s2 = protocolstream.readString();
              String s3 = protocolstream.readString();
              String s4 = protocolstream.readString();
              String s5 = protocolstream.readString();
              dirList.add(new CPUserDir(s2, s3, s4, s5));
              index++;
              if(i != 0)
              {
                  BaseScreen.instanceCount = ++BaseScreen.instanceCount;
                  break;
              }
          }
          // Converts the raw list into a typed array sized to the entries actually read.
          userDirs = (CPUserDir[])dirList.toArray(new CPUserDir[dirList.size()]);
          if(authOK)
          {
              // Success is logged at info level; status, uid and gid are logged only when debug is
              // enabled.
              logger.info(stringTable[24] + username + stringTable[29] + host + stringTable[26]);
              if(logger.isDebugEnabled())
              {
                  logger.debug(stringTable[28] + status);
                  logger.debug(stringTable[25] + uid);
                  logger.debug(stringTable[27] + gid);
                  if(i != 0)
                  {
                      logger.info(stringTable[24] + username + stringTable[29] + host + stringTable[30]);
                  }
              }
          }
          else
          {
              logger.info(stringTable[24] + username + stringTable[29] + host + stringTable[30]);
          }
      }
      catch (CryptoException cryptoexception)
      {
          // Crypto failures from the socket are wrapped in a ServerException; other exceptions
          // pass through unchanged.
          throw new ServerException(cryptoexception);
      }
      finally {
          // The socket is closed on every path, including failures, because the finally block runs
          // before any exception leaves the method.
          if (agentsocket != null) {
              agentsocket.closeQuietly();
          }
      }
      // These setters run only when the exchange finished without an exception.
      cpuser.setAuthOK(authOK);
      cpuser.setUid(uid);
      cpuser.setGid(gid);
      cpuser.setUserDirs(userDirs);
      return cpuser;
  }

  /**
   * Does nothing and returns 0 when clustering is disabled; otherwise it runs the allow-list task
   * synchronously and throws if the run is not finished when run() returns.
   */
  public int sendServerAllowListToAgent(Host host)
    throws ServerException
  {
    if (!BUServer.isClusterEnabled())
    {
      return 0;
    }
    else
    {
      Object obj = null;
      Object obj1 = null;
      Task task = new SendServerAllowListTask();
      TaskRun taskrun = new TaskRun(host, task, task.getTaskDescription(), 2, stringTable[6]);

      try
      {
        taskrun.save();
      }
      catch(OMException omexception)
      {
        throw new ServerException(stringTable[32], omexception);
      }
      task.setTaskRun(taskrun);
      task.run();
      // A run that is not finished after a synchronous run() is treated as a failure, so callers
      // see 0 only on completion.
      if (!taskrun.isFinished())
        throw new ServerException(stringTable[33]);
      else
        return 0;
    }
  }

  /**
   * Same as the one-argument form, but passes the given UUID to the allow-list task constructor.
   */
  public int sendServerAllowListToAgent(Host host, UUID uuid)
    throws ServerException
  {
    if (!BUServer.isClusterEnabled())
    {
      return 0;
    }
    else
    {
      Object obj = null;
      Object obj1 = null;
      Task task = new SendServerAllowListTask(uuid);
      TaskRun taskrun = new TaskRun(host, task, task.getTaskDescription(), 2, stringTable[6]);

      try
      {
        taskrun.save();
      }
      catch(OMException omexception)
      {
        throw new ServerException(stringTable[32], omexception);
      }
      task.setTaskRun(taskrun);
      task.run();
      if (!taskrun.isFinished())
        throw new ServerException(stringTable[33]);
      else
        return 0;
    }
  }

  /**
   * Returns the public half of the server's key pair and wraps any crypto failure with its
   * message.
   */
  public PublicKey getControlServerPublicKey()
    throws ServerException
  {
    PublicKey publickey;
    try
    {
      publickey = CryptoKeys.getKeyPair().getPublic();
    }
    catch(CryptoException cryptoexception)
    {
      String s = cryptoexception.getMessage();
      // A null message is replaced so the concatenation below does not append the literal text
      // null.
      if (s == null)
        s = "";
      throw new ServerException(stringTable[22] + s, cryptoexception);
    }
    return publickey;
  }

  /**
   * Returns the configured allow-list value straight from the server configuration.
   */
  public String getControlServerServerAllowIP()
    throws ServerException
  {
    return BackupServerConfig.getConfiguredProperty();
  }

  /**
   * Encodes the public key from getControlServerPublicKey as a string; errors from either step get
   * the same message prefix.
   */
  public String getControlServerPublicKeyAsString()
    throws ServerException
  {
    String s;
    try
    {
      s = CryptoKeys.encodePublicKey(getControlServerPublicKey());
    }
    catch(CryptoException cryptoexception)
    {
      String s1 = cryptoexception.getMessage();
      if (s1 == null)
        s1 = "";
      throw new ServerException(stringTable[22] + s1, cryptoexception);
    }
    return s;
  }

  /**
   * Checks that path s is reachable from native disk. On a standalone server only the local check
   * runs. On a cluster, every worker node is checked, then a random token is written by one node
   * and read back by the others to confirm they share storage. All problems are collected into one
   * message and thrown together; 0 means success.
   */
  public int testNativeDiskAccess(String s)
    throws ServerException
  {
    int i = ControlServerClientFactory.counter;

    // A standalone server has no worker nodes, so a local WorkerServerClient runs the check
    // directly.
    if (BUServer.isStandaloneServer())
    {
      WorkerServerClient workerserverclient = new WorkerServerClientImpl();
      if (!workerserverclient.isNativeDiskAccessible(s))
        throw new ServerException(stringTable[17]);
    }
    else
    {
      // The token is a random long in base 36, so values differ per call and a stale test file
      // from an earlier call is not mistaken for a match.
      String s1 = Long.toString(Math.abs((new Random()).nextLong()), 36);
      String s2 = s + stringTable[19];
      if (logger.isDebugEnabled())
        logger.debug(stringTable[21] + s1);
      StringBuffer stringbuffer = new StringBuffer();
      // Fetches all worker-server nodes in one page, from offset 0 with Integer.MAX_VALUE as the
      // limit.
      Records records = PeerClientFactory.getPeerClientFactory().getClusterNodePeerClient()
        .doGetAllByServerType(ServerType.WORKER_SERVER, 0, 0x7fffffff);
      ClusterNode clusternode;
      for (Iterator iterator = records.iterator(); iterator.hasNext();)
      {
        clusternode = (ClusterNode)iterator.next();
        try
        {
          // The first pass lists nodes that report the path as not accessible, with a separator
          // between entries.
          if (!clusternode.getWorkerServerClient().isNativeDiskAccessible(s))
          {
            if (stringbuffer.length() > 0)
              stringbuffer.append(stringTable[18]);
            stringbuffer.append(clusternode.getHostName() + "" + stringTable[20]);
          }
        }
        catch (ServerException serverexception)
        {
          // a node that cannot be queried is left out of the report
        }
        if (i != 0)
          break;
      }

      // the first accessible node writes the test file, the others verify it
      ClusterNode testnode = null;
      // Second pass: a node that throws here, whether on access check, write or verify, gets its
      // host name and exception message added to the report.
      for (Iterator iterator = records.iterator(); iterator.hasNext();)
      {
        clusternode = (ClusterNode)iterator.next();
        try
        {
          if (clusternode.getWorkerServerClient().isNativeDiskAccessible(s))
          {
            if (testnode == null)
            {
              clusternode.getWorkerServerClient().writeTestFile(s2, s1);
              testnode = clusternode;
              if (i != 0)
                clusternode.getWorkerServerClient().checkTestFile(s2, s1);
            }
            else
            {
              clusternode.getWorkerServerClient().checkTestFile(s2, s1);
            }
          }
        }
        catch (Exception exception)
        {
          stringbuffer.append(clusternode.getHostName() + "" + exception.getMessage() + "\n");
        }
        if (i != 0)
          break;
      }

      // Only the writing node deletes the file; testnode is null when no node could access the
      // path, and then nothing is deleted.
      try
      {
        if (testnode != null)
          testnode.getWorkerServerClient().deleteTestFile(s2);
      }
      catch (Exception exception1)
      {
        stringbuffer.append(testnode.getHostName() + "" + exception1.getMessage() + "\n");
      }
      // Any text gathered in the report, from either pass or the delete, turns into a single
      // ServerException.
      if (stringbuffer.length() > 0)
        throw new ServerException(stringbuffer.toString());
    }
    return 0;
  }

  /**
   * Delegates to the cluster monitor singleton; the status comes from that monitor's view of the
   * node.
   */
  public ClusterNodeStatus getClusterNodeStatus(ClusterNode clusternode)
    throws ServerException
  {
    ClusterMonitor clustermonitor = ClusterMonitor.getInstance();
    ClusterNodeStatus clusternodestatus = clustermonitor.getNodeStatus(clusternode);
    return clusternodestatus;
  }

  /**
   * Reads an integer system property; Integer.getInteger returns 1167 when it is absent or not a
   * valid integer.
   */
  public int getSystemDefaultRemotePort()
    throws ServerException
  {
    return Integer.getInteger(stringTable[16], 1167).intValue();
  }

  /**
   * Same lookup as the port, with a default of 120 when the property is absent or invalid.
   */
  public int getSystemDefaultTimeout()
    throws ServerException
  {
    return Integer.getInteger(stringTable[23], 120).intValue();
  }

  /**
   * Builds the web server URL from system properties: a scheme, a separator and the configured
   * host name. HTTPS is preferred when both protocols are enabled, and null is returned when
   * neither is.
   */
  public String getWebServerURL()
    throws ServerException
  {
    boolean httpEnabled = Boolean.getBoolean(stringTable[13]);
    boolean httpsEnabled = Boolean.getBoolean(stringTable[12]);
    if (!httpEnabled && !httpsEnabled)
      return null;
    String s = System.getProperty(stringTable[1]);
    int defaultPort;
    int i = ControlServerClientFactory.counter;
    String s1;
    int j;
    // Each scheme has its own port property and standard default, 443 for HTTPS and 80 for HTTP.
    if (httpsEnabled)
    {
      s1 = stringTable[7];
      j = Integer.getInteger(stringTable[8]).intValue();
      defaultPort = 443;
      if (i != 0)
      {
        s1 = stringTable[10];
        j = Integer.getInteger(stringTable[9]).intValue();
        defaultPort = 80;
      }
    }
    else
    {
      s1 = stringTable[10];
      j = Integer.getInteger(stringTable[9]).intValue();
      defaultPort = 80;
    }
    String s2 = s1 + stringTable[11] + s;
    // The port is appended only when it differs from the scheme's standard; for example, HTTPS on
    // 443 gives no port suffix, while HTTPS on 8443 appends 8443.
    if (j != defaultPort)
      s2 = s2 + "" + j;
    return s2;
  }

  /**
   * Updates the allow-IP option through its property config. The returned table holds whatever
   * updateConfigOption records, or a fixed entry for the option key when the config cannot be
   * found.
   */
  public Hashtable updateControlServerServerAllowIP(String s)
    throws ServerException
  {
    PropertyConfig propertyconfig = null;
    int i = ControlServerClientFactory.counter;
    Hashtable hashtable = new Hashtable();
    propertyconfig = PropertyConfigurator.getPropertyConfig(stringTable[38]);
    if (propertyconfig != null)
    {
      propertyconfig.updateConfigOption(stringTable[0], s, hashtable);
      if (i == 0)
        return hashtable;
    }
    // Reached when the property config lookup returns null, so the caller still gets an entry for
    // the option it tried to set.
    hashtable.put(stringTable[0], stringTable[14]);
    return hashtable;
  }

  /**
   * Same pattern as the allow-IP update, applied to the web server host-name option, which is the
   * property getWebServerURL reads.
   */
  public Hashtable updateWebServerHostName(String s)
    throws ServerException
  {
    PropertyConfig propertyconfig = null;
    int i = ControlServerClientFactory.counter;
    Hashtable hashtable = new Hashtable();
    propertyconfig = PropertyConfigurator.getPropertyConfig(stringTable[34]);
    if (propertyconfig != null)
    {
      propertyconfig.updateConfigOption(stringTable[1], s, hashtable);
      if (i == 0)
        return hashtable;
    }
    hashtable.put(stringTable[1], stringTable[14]);
    return hashtable;
  }

  /**
   * Same pattern, applied to the cluster allow-IP option, which requiredPropertiesMustBeSet checks
   * only in cluster mode.
   */
  public Hashtable updateControlServerClusterServerAllowIP(String s)
    throws ServerException
  {
    PropertyConfig propertyconfig = null;
    int i = ControlServerClientFactory.counter;
    Hashtable hashtable = new Hashtable();
    propertyconfig = PropertyConfigurator.getPropertyConfig(stringTable[15]);
    if (propertyconfig != null)
    {
      propertyconfig.updateConfigOption(stringTable[2], s, hashtable);
      if (i == 0)
        return hashtable;
    }
    hashtable.put(stringTable[2], stringTable[14]);
    return hashtable;
  }

  /**
   * Returns true when any required system property is missing or blank after trim; for example, a
   * value of only spaces counts as unset.
   */
  public boolean requiredPropertiesMustBeSet()
    throws ServerException
  {
    Object obj = null;
    String s = System.getProperty(stringTable[0], null);
    if (s == null || s.trim().length() == 0)
      return true;
    s = System.getProperty(stringTable[1], null);
    if (s == null || s.trim().length() == 0)
      return true;
    // The third property is required only when clustering is enabled.
    if (BUServer.isClusterEnabled())
    {
      s = System.getProperty(stringTable[2], null);
      if (s == null || s.trim().length() == 0)
        return true;
    }
    return false;
  }

  /**
   * Direct delegation; a missing option surfaces as OMNotFoundException from the configurator.
   */
  public ConfigOption getConfigOption(String s, String s1)
    throws ServerException, OMNotFoundException
  {
    ConfigOption configoption = PropertyConfigurator.getConfigOption(s, s1);
    return configoption;
  }

  /**
   * The property holds a percentage; dividing by 100 gives a fraction, so a value of 5 returns
   * 0.05, and an absent property gives 0.0.
   */
  public double getMinMaxFreeSpace()
    throws ServerException
  {
    long l = Long.getLong(stringTable[31], 0L).longValue();
    double d = (double)l / 100D;
    return d;
  }

  /**
   * Same conversion with a default of 5, so an absent property yields 0.05.
   */
  public double getDefaultMaxFreeSpace()
  {
    long l = Long.getLong(stringTable[37], 5L).longValue();
    double d = (double)l / 100D;
    return d;
  }

  public ControlServerClientImpl()
  {
  }

  /**
   * Builds all 40 table entries and creates the logger during class initialisation, so both exist
   * before any method in this class can run.
   */
  static
  {
    String strings[] = new String[40];
    for (int k = 0; k < strings.length; k++)
    {
      // each entry is XOR-decoded with a five-value rolling key
      char chars[] = "".toCharArray();
      for (int j = 0; j < chars.length; j++)
      {
        char key;
        switch(j % 5)
        {
        case 0:
          key = '\001';
          break;

        case 1:
          key = ')';
          break;

        case 2:
          key = '\016';
          break;

        case 3:
          key = '1';
          break;

        default:
          key = '\036';
          break;
        }
        chars[j] = (char)(chars[j] ^ key);
      }
      // Entries are interned, so identical strings share one instance.
      strings[k] = (new String(chars)).intern();
    }
    stringTable = strings;
    logger = Logger.getLogger(com.dalralin.backup.server.cluster.client.ControlServerClientImpl.class.getName());
  }

  /**
   * Shared read-only table of messages and property names; every method reads it by fixed index,
   * so entries must keep their order.
   */
  private static final String stringTable[];
}
