/*
 * Discovers a MySQL instance's server variables, version and storage engines by one of two paths
 * chosen in run. With quick restore support, it sends one configuration request over the agent
 * channel and reads the variables, engines and grant text from the reply. Otherwise it opens a
 * proxied JDBC connection on a helper thread that runs SHOW ENGINES and then SHOW VARIABLES, while
 * the calling thread polls for interruption. Both paths fill the shared instance and engines
 * fields and set state to SUCCESS or ERROR, which callers read through the getters after run
 * returns.
 */
package com.dalralin.backup.server.worker.db.mysql;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.RestoreProto;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.BasicAgentWorker;
import com.dalralin.backup.server.worker.IAgentWorker;
import com.dalralin.backup.server.worker.WorkerException;
import com.dalralin.backup.server.worker.db.DatabaseWorkerFactory;
import com.dalralin.backup.server.worker.db.DiscoverDatabaseInstanceWorker;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

public class MySQLInstanceDiscoveryWorker extends BasicAgentWorker implements DiscoverDatabaseInstanceWorker {

    private static final Logger logger = LoggerFactory.getLogger(MySQLInstanceDiscoveryWorker.class);

    protected static final String SHOW_VARIABLES_QUERY = "SHOW VARIABLES";
    protected static final String SHOW_DATABASES_QUERY = "SHOW DATABASES";
    protected static final String SHOW_ENGINES_QUERY = "SHOW ENGINES";

    protected static final String MYSQL_BASE_DIR_VAR = "basedir";
    protected static final String MYSQL_DATA_DIR_VAR = "datadir";

    protected Agent agent;
    protected DatabaseInstanceSpec spec;
    /**
     * Set only by slowMySQLDiscovery and used by the StartConnection thread; it stays null on the
     * quick path.
     */
    protected ProxiedMysqlConnection connection;
    protected MySQLDatabaseInstance instance;
    /**
     * The quick path adds entries to the map created in the constructor, while discoverEngines
     * replaces the map with a fresh one on each call.
     */
    protected Map<String, String> engines;
    protected boolean quickMySQLRestoreSupport;
    protected String quickMySQLTmpDir;
    /**
     * Stays the empty string unless the quick path's reply carries grant text; the slow path never
     * sets it.
     */
    protected String showGrantsForCurrentUser;

    /**
     * Starts as INACTIVE; each discovery path sets ERROR when it fails and SUCCESS when it
     * completes.
     */
    protected WorkerState state;

    public MySQLInstanceDiscoveryWorker(TaskExecutionContext ctx, AgentChannel channel, Agent agent, DatabaseInstanceSpec spec) {
        // Delegates with quick restore support off, so run takes the JDBC path.
        this(ctx, channel, agent, spec, false, null);
    }

    public MySQLInstanceDiscoveryWorker(TaskExecutionContext ctx, AgentChannel channel, Agent agent, DatabaseInstanceSpec spec, boolean quickMySQLRestoreSupport, String quickMySQLTmpDir) {
        super(ctx, channel);
        this.instance = new MySQLDatabaseInstance();
        this.engines = new HashMap<>();
        this.quickMySQLRestoreSupport = false;
        this.quickMySQLTmpDir = null;
        this.showGrantsForCurrentUser = "";
        this.state = WorkerState.INACTIVE;
        this.agent = agent;
        this.spec = spec;
        this.instance.setName(spec.getName());
        // The hostname from the spec is used only when the alternate-hostname flag is set;
        // otherwise the instance targets localhost.
        this.instance.setHostname(spec.getUseAlternateHostname() ? spec.getHostname() : "localhost");
        this.instance.setPortNumber(spec.getPortNumber());
        this.instance.setUsername(spec.getUsername());
        this.instance.setPassword(spec.getPassword());
        this.instance.setAlternateDataDir(spec.getDataDir());
        this.instance.setAlternateInstallDir(spec.getInstallDir());
        this.instance.setVirtuozzoContainerID(spec.getVirtuozzoContainerID());
        this.quickMySQLRestoreSupport = quickMySQLRestoreSupport;
        this.quickMySQLTmpDir = quickMySQLTmpDir;
    }

    /**
     * Runs connect, engine discovery and variable discovery off the calling thread, so
     * slowMySQLDiscovery can keep checking for interruption and can close the connection while a
     * query is still running.
     */
    private class StartConnection extends Thread {

        boolean connectionFailed = false;
        SQLException sqlException = null;

        public boolean connectionFailed() {
            return this.connectionFailed;
        }

        public void closeConnection() {
            MySQLInstanceDiscoveryWorker.this.connection.close();
        }

        public SQLException getException() {
            return this.sqlException;
        }

        public StartConnection() {
            this.setName("StartMySQLConnection");
        }

        /**
         * Because run cannot throw checked exceptions, a SQLException is kept in fields for the
         * caller to read after the thread ends. The finally block closes the connection on both
         * success and failure, so each instance makes a single discovery pass.
         */
        @Override
        public void run() {
            try {
                MySQLInstanceDiscoveryWorker.this.connection.connect();
                // Engines are queried before variables, so a failure in SHOW ENGINES skips
                // variable discovery entirely.
                MySQLInstanceDiscoveryWorker.this.discoverEngines();
                MySQLInstanceDiscoveryWorker.this.disoverVariables();
            } catch (SQLException sqle) {
                this.sqlException = sqle;
                this.connectionFailed = true;

            } finally {
                if (MySQLInstanceDiscoveryWorker.this.connection != null) {
                    MySQLInstanceDiscoveryWorker.this.connection.close();
                }
            }
        }
    }

    @Override
    public void run() throws WorkerException, InterruptedException {
        if (this.quickMySQLRestoreSupport) {
            this.quickMySQLDiscovery();
        } else {
            this.slowMySQLDiscovery();
        }
    }

    /**
     * Builds a configuration request from the instance fields set in the constructor, writes it as
     * a master message, and treats the next message read from the channel as its reply.
     */
    protected void quickMySQLDiscovery() throws WorkerException, InterruptedException {
        RestoreProto.GetMySQLInstanceConfigurationRequest.Builder reqB = RestoreProto.GetMySQLInstanceConfigurationRequest.newBuilder();
        reqB.setUsername(this.instance.getUsername());
        reqB.setPassword(this.instance.getPassword());
        reqB.setPort(this.instance.getPortNumber());
        // A missing temp directory is sent as an empty string.
        reqB.setTmpDir(this.quickMySQLTmpDir != null ? this.quickMySQLTmpDir : "");
        reqB.setHostname(this.instance.getHostname());
        // A non-empty container ID is always sent as text, and also as an integer only when it is
        // a positive number: "101" fills both fields, while a non-numeric ID fills only the text
        // field.
        if (!GlobalUtil.isNullOrEmpty(this.instance.getVirtuozzoContainerID())) {
            reqB.setLatestVirtuozzoContainerId(this.instance.getVirtuozzoContainerID());
            if (GlobalUtil.isPositiveNumber(this.instance.getVirtuozzoContainerID())) {
                reqB.setVirtuozzoContainerId(Integer.parseInt(this.instance.getVirtuozzoContainerID()));
            }
        }

        MasterProto.MasterMessage.Builder b = MasterProto.MasterMessage.newBuilder();
        b.setGetMysqlInstanceConfigurationRequest(reqB);
        try {
            getChannel().write(b.build());
            MasterProto.MasterMessage resp = this._channel.read();
            if (!resp.hasGetMysqlInstanceConfigurationResponse()) {
                this.handleUnExpectedCommandResponse(resp);
            }

            RestoreProto.GetMySQLInstanceConfigurationResponse dr = resp.getGetMysqlInstanceConfigurationResponse();
            AgentWorkerException awe = null;
            // SHOW VARIABLES errors are checked first, so if both commands wrote to stderr, only
            // the variables message is reported. Either error sets ERROR and is wrapped in a
            // discovery error before being thrown.
            if (dr.hasShowVariablesStderr()) {
                awe = new AgentWorkerException("Messages.Main.agent-task-message-string", "mysql 'SHOW VARIABLES' command generated an error:\n" + dr.getShowVariablesStderr().trim());
            } else if (dr.hasShowEnginesStderr()) {
                awe = new AgentWorkerException("Messages.Main.agent-task-message-string", "mysql 'SHOW ENGINES' command generated an error:\n" + dr.getShowEnginesStderr().trim());
            }

            if (awe != null) {
                this.state = WorkerState.ERROR;
                throw new AgentWorkerException(awe,"Errors.DB.instance-discovery-error");
            }

            Map<String, String> m = new HashMap<>();
            // Keys and values arrive as bytes and are decoded as UTF-8, and values are trimmed;
            // the slow path stores values exactly as the driver returns them.
            for (RestoreProto.MapKeyValueBytesPair eb : dr.getVariableList()) {
                m.put(eb.getKey().toStringUtf8(), eb.getValue().toStringUtf8().trim());
            }
            // A reply without a "version" variable leaves the database version as an empty string
            // rather than null.
            this.instance.setDatabaseVersion(m.containsKey("version") ? m.get("version") :  "");

            this.instance.setConfiguration(m);

            for (RestoreProto.MapKeyValueBytesPair eb : dr.getEngineList()) {
                this.engines.put(eb.getKey().toStringUtf8(), eb.getValue().toStringUtf8().trim());
            }

            if (dr.hasShowGrantsForCurrentUser()) {
                this.showGrantsForCurrentUser = dr.getShowGrantsForCurrentUser();
            }

            this.state = WorkerState.SUCCESS;
        } catch (IOException ex) {
            this.state = WorkerState.ERROR;
            throw new AgentWorkerException(ex,"Errors.DB.instance-discovery-error");
        }
    }

    /**
     * Starts the StartConnection thread and polls it every five seconds, checking for interruption
     * before each sleep, so a cancel is noticed within about five seconds even while a query is
     * running.
     */
    protected void slowMySQLDiscovery() throws WorkerException, InterruptedException {
        this.connection = (ProxiedMysqlConnection) DatabaseWorkerFactory.getConnection(this.ctx, this.agent, this.spec);

        MySQLInstanceDiscoveryWorker.StartConnection sc = new StartConnection();
        try {
            sc.start();
            while (true) {
                this.checkInterrupt();
                if (!sc.isAlive()) {
                    break;
                }
                Thread.sleep(5000L);
            }
        } finally {

            // If the loop ends while the thread is still running, as when checkInterrupt throws,
            // the connection is closed under it and join waits for it to stop, so the failure flag
            // below is read only after the thread has finished.
            if (sc.isAlive()) {
                sc.closeConnection();
                sc.join();
            }
            if (sc.connectionFailed()) {
                this.state = WorkerState.ERROR;
                // The connection's first recorded exception is preferred over the SQLException
                // caught by the thread.
                if (this.connection.hasException()) {
                    throw new WorkerException((Throwable) this.connection.getExceptions().get(0),"Errors.DB.instance-discovery-error");
                }
                throw new WorkerException(sc.getException(),"Errors.DB.instance-discovery-error");
            } else {
                this.state = WorkerState.SUCCESS;
            }
        }
    }

    /**
     * Clears the engine map, then stores the second column of each SHOW ENGINES row keyed by the
     * first column. Errors while closing are ignored, so a failed close never replaces the query's
     * own outcome.
     */
    protected void discoverEngines() throws SQLException {
        this.engines = new HashMap<>();

        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = this.connection.getConnection().prepareStatement("SHOW ENGINES");
            rs = stmt.executeQuery();
            while (rs.next()) {
                String engineName = rs.getString(1);
                String engineDescription = rs.getString(2);
                this.engines.put(engineName, engineDescription);
            }
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException localSQLException) {
            }
        }
    }

    /**
     * Loads every SHOW VARIABLES row into a name-to-value map, sets the version from its "version"
     * entry (or an empty string if that entry is absent), and stores the whole map as the instance
     * configuration.
     */
    protected void disoverVariables() throws SQLException {
        String dbVersion = null;
        Map variables = new HashMap();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = this.connection.getConnection().prepareStatement("SHOW VARIABLES");
            rs = stmt.executeQuery();
            while (rs.next()) {
                variables.put(rs.getString(1), rs.getString(2));
            }
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException localSQLException1) {
            }
        }
        dbVersion = (String) variables.get("version");
        if (dbVersion == null) {
            dbVersion = "";
        }
        this.instance.setDatabaseVersion(dbVersion);
        this.instance.setConfiguration(variables);
    }

    @Override
    public DatabaseInstance getDatabaseInstance() {
        return this.instance;
    }

    public Map<String, String> getEngines() {
        return this.engines;
    }

    @Override
    public void fire() throws AgentWorkerException, InterruptedException {
    }

    @Override
    public boolean requiresAuthentication() {
        return true;
    }

    @Override
    public IAgentWorker.WorkerState getWorkerState() {
        return this.state;
    }

    @Override
    public void acceptMessage(MasterProto.MasterMessage msg) throws AgentWorkerException, InterruptedException {
    }

    public String getShowGrantsForCurrentUser() {
        return this.showGrantsForCurrentUser;
    }
}
