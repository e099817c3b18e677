/*
 * Recovers a local console's groups and users from a remote server's SOAP services, run from the
 * command line. main drives everything. It configures localization, Log4J, the BouncyCastle
 * provider, the control certificate and the private key, loads the database driver jars, and
 * starts the database and Hibernate wrappers. It then gathers host, port, account and password
 * from arguments or prompts, and keeps them in static fields. getCDPConfigSummary, getCDPUser and
 * getCDPGroup read those fields to build their clients, so the fields must be set first. After
 * checking that the local COM port gives no reply, main fetches the summary, aligns the stored
 * console ID, merges remote groups and then users into the local store, offers to delete local
 * records the remote lacks, and zeroes each CDP's last transaction ID.
 */
package com.dalralin;

import com.dalralin.backup.server.ServerControl;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.configuration.AccessControlFault_Exception;
import com.dalralin.backup.server.api.configuration.ConfigurationService;
import com.dalralin.backup.server.api.configuration.DccConfigSummary;
import com.dalralin.backup.server.api.group.GroupService;
import com.dalralin.backup.server.api.user.UserService;
import com.dalralin.backup.server.api.user.User.UserType;
import com.dalralin.backup.server.exception.SecureSenderException;
import com.dalralin.backup.server.exception.StartupException;
import com.dalralin.backup.server.facade.COMServerProperties;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.ControlServerProperties;
import com.dalralin.control.DatabaseWrapper;
import com.dalralin.control.HibernateWrapper;
import com.dalralin.control.HyperSQLFacade;
import com.dalralin.control.InitDatabase;
import com.dalralin.control.dao.hibernate.HibernateDAO;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.facade.GroupFacade;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.util.ClassPathUtil;
import com.dalralin.util.NonLocalizedByteSizeFormatter;
import com.dalralin.util.safe.R1ObfuscateEncryption;
import com.dalralin.util.safe.R1ObfuscateSecureSender;
import com.dalralin.util.safe.R1ObfuscateSslCertUtil;
import com.sun.management.OperatingSystemMXBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.net.URL;
import java.security.KeyPair;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;
import mazz.i18n.Msg;

import org.apache.cxf.configuration.jsse.TLSClientParameters;
import org.apache.cxf.endpoint.Client;
import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.interceptor.LoggingInInterceptor;
import org.apache.cxf.interceptor.LoggingOutInterceptor;
import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.apache.cxf.transport.http.HTTPConduit;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.hibernate.HibernateException;

/**
 * Static-only entry point: nothing is instantiated, and all state lives in static fields that main
 * fills before the helpers read them.
 */
@SuppressWarnings("unused")
public class SetupMain {

    /**
     * logger and debug stay null until main assigns them, so every method that logs, including
     * configure and initializeCertificate, must run after those two assignments.
     */
    protected static Logger logger;
    protected static org.apache.log4j.Logger debug;
    //
    // Log4J Config Keys
    // --------------------------------------------------------------------------------------------------------------------------------------------------------
    //
    // Console Log Config
    public static final String LOG_CONSOLE_APPENDER_BASE_NAME = "stdout";
    /**
     * Keys are built by concatenation, so LOG_CONSOLE_PATTERN_PROPERTY reads
     * log4j.appender.stdout.layout.ConversionPattern; changing the base name changes every key
     * derived from it.
     */
    public static final String LOG_CONSOLE_APPENDER_NAME = "log4j.appender."
            + LOG_CONSOLE_APPENDER_BASE_NAME;
    public static final String LOG_CONSOLE_LAYOUT_PROPERTY = LOG_CONSOLE_APPENDER_NAME
            + ".layout";
    public static final String LOG_CONSOLE_PATTERN_PROPERTY = LOG_CONSOLE_LAYOUT_PROPERTY
            + ".ConversionPattern";
    /**
     * Log4J PatternLayout: date, level padded to five characters, nested diagnostic context,
     * message and line separator.
     */
    public static final String LOG_CONSOLE_OUTPUT_PATTERN = "%d %-5p %x - %m%n";
    // File Log Config
    public static final String LOG_FILE_APPENDER_BASE_NAME = "LOGFILE";
    /**
     * Same scheme for the file appender, e.g. LOG_FILE_MAX_SIZE_PROPERTY is
     * log4j.appender.LOGFILE.MaxFileSize and LOG_FILE_COUNT_PROPERTY is
     * log4j.appender.LOGFILE.MaxBackupIndex.
     */
    public static final String LOG_FILE_APPENDER_NAME = "log4j.appender."
            + LOG_FILE_APPENDER_BASE_NAME;
    public static final String LOG_FILE_NAME_PROPERTY = LOG_FILE_APPENDER_NAME
            + ".File";
    public static final String LOG_FILE_MAX_SIZE_PROPERTY = LOG_FILE_APPENDER_NAME
            + ".MaxFileSize";
    public static final String LOG_FILE_COUNT_PROPERTY = LOG_FILE_APPENDER_NAME
            + ".MaxBackupIndex";
    public static final String LOG_FILE_LAYOUT_PROPERTY = LOG_FILE_APPENDER_NAME
            + ".layout";
    public static final String LOG_FILE_PATTERN_PROPERTY = LOG_FILE_LAYOUT_PROPERTY
            + ".ConversionPattern";
    public static final String LOG_FILE_OUTPUT_PATTERN = "%d %-5p %x - %m%n";
    // Log Configuration Overrides
    public static final String LOG_CONF_SIZE_PROPERTY = "log.max-size";
    public static final String LOG_CONF_COUNT_PROPERTY = "log.max-count";

    //
    // CDP Configuration Backup Related Methods
    // --------------------------------------------------------------------------------------------------------------------------------------------------------
    //
    private static String serverPropertiesPath = GlobalUtil.configDir + "/" + "server.properties";

    /**
     * Singleton database wrapper, resolved once at class initialization; main starts it before the
     * Hibernate wrapper.
     */
    private static final DatabaseWrapper mySQLWrapper = DatabaseWrapper.getInstance();

    private static boolean dccIsRunning(String login, String password) {
        boolean result = false;
        try {

            String controlAddress = System.getProperty("external.host.address", "127.0.0.1");
            com.dalralin.control.ControlServerProperties controlServerProperties =
                    new ControlServerProperties(serverPropertiesPath);
            Integer comPort = new Integer(controlServerProperties.getExternalComPort());
            // Sets up the sender from the COM keystore path under the control alias on every
            // probe, before the message is sent.
            R1ObfuscateSecureSender.initParams(ServerFacade.getCOMServerProperties().getSslKeystorePath(), "control");

            byte[] resultBytes = "junk".getBytes("UTF-8");
            resultBytes = R1ObfuscateSecureSender.sendComMsg(controlAddress, comPort, -1, resultBytes);

            // Only the presence of a reply counts; its content is not inspected.
            if (resultBytes != null) {
                result = true;
            }
        } catch (Exception e) {
            // DCC not running.
        }
        return result;
    }

    /**
     * Account, password and base URL are shared by the three SOAP helpers, which hand the
     * credentials to the CXF factory for HTTP basic authentication; main sets all three before the
     * first remote call.
     */
    private static String adminAcct = null;

    public static void setAdminAcct(String cdpAdminAcct) {
        adminAcct = cdpAdminAcct;
    }

    private static String adminPassword = null;

    public static void setAdminPassword(String cdpPassword) {
        adminPassword = cdpPassword;
    }

    public static String cdpURL = null;

    public static void setCDPURL(String cdpURLString) {
        cdpURL = cdpURLString;
    }

    /**
     * Builds a fresh CXF JAX-WS proxy for ConfigurationService at cdpURL/Configuration and calls
     * getDccSummary once. The proxy has logging interceptors in both directions, connect and
     * receive timeouts, and TLS settings that apply only to an https URL. An AccessControlFault
     * becomes AccessControlFault_Exception, which main reports as access denied. Any other failure
     * becomes SecureSenderException, which main reports as not responding. The conduit is closed
     * and the proxy destroyed only on the success path.
     */
    private static DccConfigSummary getCDPConfigSummary() throws SecureSenderException, CertificateException, AccessControlFault_Exception {
        DccConfigSummary dccConfig = null;
        try {
            JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean();
            factory.getInInterceptors().add(new LoggingInInterceptor());
            factory.getOutInterceptors().add(new LoggingOutInterceptor());
            factory.setServiceClass(ConfigurationService.class);
            factory.setAddress(cdpURL + "/Configuration");
            factory.setUsername(adminAcct);
            factory.setPassword(adminPassword);
            ConfigurationService client = (ConfigurationService) factory.create();

            // The CXF client and its HTTP conduit are reached through ClientProxy, so the timeout
            // policy and TLS settings apply to this proxy alone.
            Client proxy = ClientProxy.getClient(client);
            HTTPConduit conduit = (HTTPConduit) proxy.getConduit();
            org.apache.cxf.transports.http.configuration.HTTPClientPolicy policy =
                    new org.apache.cxf.transports.http.configuration.HTTPClientPolicy();
            // HTTPClientPolicy counts milliseconds, so 100000 gives 100 seconds both for
            // connecting and for waiting on the reply.
            long timeout = 100000L;
            policy.setConnectionTimeout(timeout);
            policy.setReceiveTimeout(timeout);
            conduit.setClient(policy);

            TLSClientParameters tcp = new TLSClientParameters();
            // The host name in the certificate is not compared with the URL host, and trust
            // decisions go to the managers from createTrustManagers.
            tcp.setDisableCNCheck(true);
            tcp.setTrustManagers(createTrustManagers());
            URL serviceUrl = new URL(cdpURL + "/Configuration");
            if (serviceUrl.getProtocol().trim().equalsIgnoreCase("https"))
                conduit.setTlsClientParameters(tcp);

            debug.debug("SetupMain: calling getDCCSummary: ");
            debug.debug("SetupMain: getDCCSummary: cdpURL: " + cdpURL);
            debug.debug("SetupMain: getDCCSummary: account: " + adminAcct);
            // The returned summary supplies the console ID and the group and user counts that
            // drive the rest of main.
            dccConfig = client.getDccSummary();
            conduit.close();
            proxy.destroy();
        } catch (AccessControlFault ae) {
            throw new AccessControlFault_Exception(ae.getMessage(), ae);
        } catch (Exception e) {
            throw new SecureSenderException("Messages.error-publishing-server-message", e);
        }
        return dccConfig;
    }

    /**
     * Fetches the user at a zero-based index from UserService and converts it into a local User
     * pojo. It copies name, username, password, email and ID, and gives the user empty agent and
     * volume lists. Group, administrator and sub-user links are rebuilt by looking each ID up in
     * the local store, so links to records not stored locally are dropped; this is why main
     * recovers groups before users. Any failure, including a null remote user, is logged and
     * returns null, which main counts as a failed fetch.
     */
    private static User getCDPUser(int index) {
        User result = null;
        try {
            JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean();
            factory.getInInterceptors().add(new LoggingInInterceptor());
            factory.getOutInterceptors().add(new LoggingOutInterceptor());
            factory.setServiceClass(UserService.class);
            factory.setAddress(cdpURL + "/User");
            factory.setUsername(adminAcct);
            factory.setPassword(adminPassword);
            UserService client = (UserService) factory.create();

            Client proxy = ClientProxy.getClient(client);
            HTTPConduit conduit = (HTTPConduit) proxy.getConduit();
            org.apache.cxf.transports.http.configuration.HTTPClientPolicy policy =
                    new org.apache.cxf.transports.http.configuration.HTTPClientPolicy();
            long timeout = 100000L;
            policy.setConnectionTimeout(timeout);
            policy.setReceiveTimeout(timeout);
            conduit.setClient(policy);

            TLSClientParameters tcp = new TLSClientParameters();
            tcp.setDisableCNCheck(true);
            tcp.setTrustManagers(createTrustManagers());
            URL serviceUrl = new URL(cdpURL + "/Configuration");
            if (serviceUrl.getProtocol().trim().equalsIgnoreCase("https"))
                conduit.setTlsClientParameters(tcp);

            debug.debug("SetupMain: calling getUserById: ");
            debug.debug("SetupMain: getDCCSummary: cdpURL: " + cdpURL);
            debug.debug("SetupMain: getDCCSummary: account: " + adminAcct);
            com.dalralin.backup.server.api.user.User aUser = client.getUser(index);
            debug.debug("SetupMain: getUserById: missing user found with name: " + aUser.getName());
            debug.debug("SetupMain: getUserById: missing user found with Type: " + aUser.getUserType());
            debug.debug("SetupMain: getUserById: missing user found with email: " + aUser.getEmailAddress());
            debug.debug("SetupMain: getUserById: missing user found with UUID: " + aUser.getId());
            debug.debug("SetupMain: getUserById: missing user found with ADMINS: " + aUser.getAdminIDs().size());
            debug.debug("SetupMain: getUserById: missing user found with SUBS: " + aUser.getSubuserIDs().size());
            debug.debug("SetupMain: getUserById: missing user found with Groups: " + aUser.getGroupIDs().size());

            User newUser = new User();
            newUser.setName(aUser.getName());
            newUser.setUsername(aUser.getUsername());
            newUser.setPassword(aUser.getPassword());
            newUser.setEmailAddress(aUser.getEmailAddress());
            // The remote ID is carried over to the local UUID type through its string form.
            UUID userUUID = UUID.fromString(aUser.getId().toString());
            newUser.setId(userUUID);
            newUser.setAgents(new ArrayList<>());
            newUser.setVolumes(new ArrayList<>());

            // Maps the three known remote types onto the local enum. The else-if keeps POWER_USER
            // from being overwritten, and any other remote type leaves the type as a new User has
            // it.
            if (aUser.getUserType() == UserType.POWER_USER) {
                newUser.setUserType(com.dalralin.control.dao.UserType.POWER_USER);
            }
            if (aUser.getUserType() == UserType.SUB_USER) {
                newUser.setUserType(com.dalralin.control.dao.UserType.SUB_USER);
            } else if (aUser.getUserType() == UserType.SUPER_USER) {
                newUser.setUserType(com.dalralin.control.dao.UserType.SUPER_USER);
            }

            // Example: three remote group IDs, one of which is absent locally, give a collection
            // of two groups.
            Collection<Group> groups = new ArrayList<>();
            for (int i = 0; i < aUser.getGroupIDs().size(); i++) {
                String groupIDString = aUser.getGroupIDs().get(i).toString();
                Group userGroup = GroupFacade.getInstance().findById(UUID.fromString(groupIDString));
                if (userGroup != null)
                    groups.add(userGroup);
            }
            newUser.setGroups(groups);

            // Administrator and sub-user IDs resolve through UserFacade in the same way; IDs with
            // no local match are skipped.
            Collection<User> adminUsers = new ArrayList<>();
            for (int i = 0; i < aUser.getAdminIDs().size(); i++) {
                String adminIDString = aUser.getAdminIDs().get(i).toString();
                User adminUser = UserFacade.getInstance().findById(UUID.fromString(adminIDString));
                if (adminUser != null)
                    adminUsers.add(adminUser);
            }
            newUser.setAdministrators(adminUsers);

            Collection<User> subUsers = new ArrayList<>();
            for (int i = 0; i < aUser.getSubuserIDs().size(); i++) {
                String adminIDString = aUser.getSubuserIDs().get(i).toString();
                User adminUser = UserFacade.getInstance().findById(UUID.fromString(adminIDString));
                if (adminUser != null)
                    subUsers.add(adminUser);
            }
            newUser.setSubUsers(subUsers);
            result = newUser;
        } catch (Exception e) {
            debug.error("SetupMain: getUserById failed for index " + index, e);
        }
        return result;
    }

    /**
     * Uses the same client setup against GroupService at cdpURL/Group. It copies the description,
     * name and ID of the group at the given index into a local Group with empty agent and volume
     * lists. The ID goes through APIUtil.translateUUID instead of the string round trip used for
     * users. Failures are logged and return null.
     */
    private static Group getCDPGroup(int index) {
        Group result = null;
        try {
            JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean();
            factory.getInInterceptors().add(new LoggingInInterceptor());
            factory.getOutInterceptors().add(new LoggingOutInterceptor());
            factory.setServiceClass(GroupService.class);
            factory.setAddress(cdpURL + "/Group");
            factory.setUsername(adminAcct);
            factory.setPassword(adminPassword);
            GroupService client = (GroupService) factory.create();

            Client proxy = ClientProxy.getClient(client);
            HTTPConduit conduit = (HTTPConduit) proxy.getConduit();
            org.apache.cxf.transports.http.configuration.HTTPClientPolicy policy =
                    new org.apache.cxf.transports.http.configuration.HTTPClientPolicy();
            long timeout = 100000L;
            policy.setConnectionTimeout(timeout);
            policy.setReceiveTimeout(timeout);
            conduit.setClient(policy);

            TLSClientParameters tcp = new TLSClientParameters();
            tcp.setDisableCNCheck(true);
            tcp.setTrustManagers(createTrustManagers());
            URL serviceUrl = new URL(cdpURL + "/Configuration");
            if (serviceUrl.getProtocol().trim().equalsIgnoreCase("https"))
                conduit.setTlsClientParameters(tcp);

            debug.debug("SetupMain: calling getGroupById: ");
            debug.debug("SetupMain: getDCCSummary: cdpURL: " + cdpURL);
            debug.debug("SetupMain: getDCCSummary: account: " + adminAcct);
            com.dalralin.backup.server.api.group.Group aGroup = client.getGroup(index);
            Group newGroup = new Group();
            newGroup.setDescription(aGroup.getDescription());
            newGroup.setName(aGroup.getName());
            UUID aGroupUUID = com.dalralin.backup.server.api.APIUtil.translateUUID(aGroup.getId());
            newGroup.setId(aGroupUUID);
            newGroup.setAgents(new ArrayList<>());
            newGroup.setVolumes(new ArrayList<>());
            result = newGroup;
        } catch (Exception e) {
            debug.error("SetupMain: getGroupById failed for index " + index, e);
        }
        return result;
    }

    /**
     * Returns a single X509TrustManager that all three clients share. Client checks do nothing.
     * Server checks log each presented certificate at debug level and throw CertificateException
     * only if that logging itself throws. No accepted issuers are advertised.
     */
    private static TrustManager[] createTrustManagers() throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {

        X509TrustManager trustManager = new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
            }

            public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                debug.debug("CDPConfigAPIProxy:TrustManager:checkServerTrusted called with authType = " + authType + "  and cert count: " + certs.length);
                try {
                    for (int i = 0; i < certs.length; i++) {
                        X509Certificate aCert = certs[i];
                        debug.debug("remote cert " + i + " = " + aCert.toString());
                    }
                } catch (Exception e) {
                    throw new CertificateException("Server Certificate Not Found!");
                }
            }

            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }


        };

        return new TrustManager[] {trustManager};
    }

    /**
     * Stores a console ID as two longs in DBVERSION: the least significant bits in CONTROLIDLEAST
     * and the most significant in CONTROLIDMOST. The statement has no WHERE clause, so every row
     * of the table receives the value. The statement is closed in finally; the connection belongs
     * to the caller, which closes it.
     */
    public static void updateDccID(Connection connection, UUID newDCCID) throws SQLException {
        PreparedStatement ps = connection.prepareStatement("UPDATE DBVERSION SET CONTROLIDLEAST=?, CONTROLIDMOST=?");
        try {
            ps.setLong(1, newDCCID.getLeastSignificantBits());
            ps.setLong(2, newDCCID.getMostSignificantBits());
            ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    /**
     * Arguments are optional and positional: host, port, admin account, password. Any missing
     * value is prompted for on standard input. A StartupException is logged and main returns; any
     * other throwable leaves main as it was thrown.
     */
    @SuppressWarnings("resource")
    public static void main(String[] args) throws IOException {
        try {
            boolean result = true;
            // The config directory is set before the loggers exist and before configure runs,
            // since configure hands GlobalUtil.configDir to the private key setup.
            result = GlobalUtil.setConfigDir();
            SetupMain.logger = LoggerFactory.getLogger(SetupMain.class);
            SetupMain.debug = org.apache.log4j.Logger.getLogger(SetupMain.class);

            if (SetupMain.debug.isDebugEnabled()) {
                SetupMain.debug.debug("set configuration Directory = " + result);
                SetupMain.debug.debug("configuration Directory = " + GlobalUtil.configDir);
            }

            // configure logs through logger, so it runs only after the assignments above.
            SetupMain.configure(); // Configure

            logSystemDetails();
            // Driver jars go onto the class path before the database and Hibernate wrappers are
            // started below.
            addDatabaseJars();

            mySQLWrapper.start();
            HibernateWrapper.getInstance().start();

            String cdpHostAddress = null;
            String cdpPortString = null;
            String cdpAdminAcct = null;
            String cdpPassword = null;

            if (args.length > 0) {
                cdpHostAddress = args[0];
            }
            // A non-numeric port argument is discarded so the prompt asks again; e.g. 8080 is kept
            // but 80a80 is dropped.
            if (args.length > 1) {
                cdpPortString = args[1];
                try {
                    Integer.parseInt(cdpPortString);
                } catch (Exception e) {
                    cdpPortString = null;
                }
            }
            if (args.length > 2) {
                cdpAdminAcct = args[2];
            }
            if (args.length > 3) {
                cdpPassword = args[3];
            }

            InputStreamReader istream = new InputStreamReader(System.in, "UTF-8");
            BufferedReader bufRead = new BufferedReader(istream);
            // Each loop repeats until it gets an acceptable value. Host, account and password need
            // at least two characters, so an empty line or a single letter is asked for again,
            // while ab passes.
            while (cdpHostAddress == null) {
                System.out.print(I18NUtil.getLocalizedMessage("Labels.UI.dcc-recovery-enter-host") + ": ");
                cdpHostAddress = bufRead.readLine();
                if (cdpHostAddress != null) {
                    if (cdpHostAddress.length() < 2)
                        cdpHostAddress = null;
                }
            }
            // A port is accepted only once Integer.parseInt succeeds on it, e.g. 9090 but not 90x.
            while (cdpPortString == null) {
                System.out.print(I18NUtil.getLocalizedMessage("Labels.UI.dcc-recovery-enter-port") + ": ");
                cdpPortString = bufRead.readLine();
                try {
                    Integer.parseInt(cdpPortString);
                } catch (Exception e) {
                    cdpPortString = null;
                }
            }
            while (cdpAdminAcct == null) {
                System.out.print(I18NUtil.getLocalizedMessage("Labels.UI.dcc-recovery-enter-admin-account") + ": ");
                cdpAdminAcct = bufRead.readLine();
                if (cdpAdminAcct != null) {
                    if (cdpAdminAcct.length() < 2)
                        cdpAdminAcct = null;
                }
            }
            while (cdpPassword == null) {
                System.out.print(I18NUtil.getLocalizedMessage("Labels.UI.dcc-recovery-enter-admin-password") + ": ");
                cdpPassword = bufRead.readLine();
                if (cdpPassword != null) {
                    if (cdpPassword.length() < 2)
                        cdpPassword = null;
                }
            }

            SetupMain.setAdminAcct(cdpAdminAcct);
            SetupMain.setAdminPassword(cdpPassword);

            SetupMain.setCDPURL("http://" + cdpHostAddress + ":" + cdpPortString);
            // A reply on the local COM port means this console is running; the program then exits
            // with status 0 before any data is touched.
            if (SetupMain.dccIsRunning(cdpAdminAcct, cdpPassword)) {
                System.out.println(I18NUtil.getLocalizedMessage("Labels.UI.dcc-must-be-offline-to-recover"));
                System.exit(0);
            }

            DccConfigSummary dccConfig = null;

            System.out.print(I18NUtil.getLocalizedMessage("Labels.UI.dcc-recovery-retrieving-summary-data") + "...");
            SetupMain.logger.info("Labels.UI.dcc-recovery-retrieving-summary-data");
            // Both failure branches only print and log, leaving dccConfig null so that the else
            // branch below exits with status 0.
            try {
                dccConfig = SetupMain.getCDPConfigSummary();
            } catch (AccessControlFault_Exception ace) {
                System.out.println(I18NUtil.getLocalizedMessage("Messages.Error.error-access-denied"));
                System.out.println(I18NUtil.getLocalizedMessage("Labels.UI.dcc-recovery-check-server-backup-credentials"));
                SetupMain.logger.info("Messages.Error.error-access-denied");
                SetupMain.logger.info("Labels.UI.dcc-recovery-check-server-backup-credentials");
            } catch (Exception e) {
                System.out.println(I18NUtil.getLocalizedMessage("Labels.UI.failed"));
                System.out.println(I18NUtil.getLocalizedMessage("Labels.Main.cdp-not-responding"));
                SetupMain.logger.info(I18NUtil.getLocalizedMessage("Labels.UI.failed"));
                SetupMain.logger.info(I18NUtil.getLocalizedMessage("Labels.Main.cdp-not-responding"));
            }

            if (dccConfig != null) {
                System.out.println(I18NUtil.getLocalizedMessage("Labels.UI.success"));
                System.out.println(I18NUtil.getLocalizedMessage("Labels.UI.dcc-recovery-console-id", dccConfig.getConsoleID()));
                System.out.println(I18NUtil.getLocalizedMessage("Labels.UI.dcc-recovery-total-groups", dccConfig.getGroupCount()));
                System.out.println(I18NUtil.getLocalizedMessage("Labels.UI.dcc-recovery-total-users", dccConfig.getUserCount()));
                SetupMain.logger.info("Labels.UI.dcc-recovery-console-id", dccConfig.getConsoleID());
                SetupMain.logger.info("Labels.UI.dcc-recovery-total-groups", dccConfig.getGroupCount());
                SetupMain.logger.info("Labels.UI.dcc-recovery-total-users", dccConfig.getUserCount());
            } else {
                System.exit(0);
            }

            // Compares this database's control UUID with the remote console ID as strings; on a
            // mismatch the remote ID is written into DBVERSION. A failed update prints its stack
            // trace, and recovery carries on with the old ID.
            String controlUUID = InitDatabase.getControlUUID().toString();
            SetupMain.debug.debug("CDP ControlUUID = " + controlUUID);
            SetupMain.debug.debug("DCC ControlUUID = " + dccConfig.getConsoleID());
            if (!controlUUID.equals(dccConfig.getConsoleID())) {
                System.out.print(I18NUtil.getLocalizedMessage("Labels.UI.dcc-recovery-updating-id") + "...");
            	SetupMain.logger.info("Labels.UI.dcc-recovery-updating-id");
                UUID newDCCID = UUID.fromString(dccConfig.getConsoleID());
                Connection connection = null;
                try {
                    // The connection is closed in finally whatever happens, and failures while
                    // closing are ignored.
                    connection = HyperSQLFacade.getInstance().getConnection();
                    SetupMain.updateDccID(connection, newDCCID);
                    System.out.println(I18NUtil.getLocalizedMessage("Labels.UI.success"));
                	SetupMain.logger.info("Labels.UI.success");
                } catch (Exception e) {
                    System.out.println(I18NUtil.getLocalizedMessage("Labels.UI.failed"));
                    e.printStackTrace();
                	SetupMain.logger.error(e, "Labels.UI.failed");
                } finally {
                    if (connection != null) {
                        try {
                            connection.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }

            // Local groups are loaded up front. Each one matched to a remote group is removed from
            // this list, so what remains afterwards are local groups the remote server did not
            // return.
            List<Group> existingDCCGroups = GroupFacade.getInstance().findAll();
            System.out.println(I18NUtil.getLocalizedMessage("Labels.UI.dcc-recovering-groups") + "...");
            System.out.println(I18NUtil.getLocalizedMessage("Labels.UI.dcc-recovery-existing-group-count", + existingDCCGroups.size()));
            SetupMain.logger.info("Labels.UI.dcc-recovering-groups");
            SetupMain.logger.info("Labels.UI.dcc-recovery-existing-group-count", + existingDCCGroups.size());
            boolean groupFetchFailed = false;
            // Fetches groups by index from 0 to the group count minus one; e.g. a count of 3 calls
            // getCDPGroup with 0, 1 and 2. A null result marks the run as incomplete, but the loop
            // goes on.
            for (int i = 0; i < dccConfig.getGroupCount(); i++) {
                Group newGroup = SetupMain.getCDPGroup(i);
                if (newGroup == null)
                    groupFetchFailed = true;
                if (newGroup != null) {
                    Group existingGroup = null;
                    for (int j = 0; j < existingDCCGroups.size(); j++) {
                        // Groups match only when both halves of their UUID are equal.
                        if ((newGroup.getId().getLeastSignificantBits() == existingDCCGroups.get(j).getId().getLeastSignificantBits()) && (newGroup.getId().getMostSignificantBits() == existingDCCGroups.get(j).getId().getMostSignificantBits())) {
                            existingGroup = existingDCCGroups.remove(j);
                            break;
                        }
                    }
                    if (existingGroup == null) {
                        System.out.print(I18NUtil.getLocalizedMessage("Labels.UI.dcc-recovery-adding-missing-group", newGroup.getName()) + "...");
                        SetupMain.logger.info("Labels.UI.dcc-recovery-adding-missing-group", newGroup.getName());
                    }
                    // recoverGroup runs for matched and new groups alike. Only new groups get the
                    // adding message first, and a failure is printed and logged without stopping
                    // the loop.
                    try {
                        GroupFacade.getInstance().recoverGroup(newGroup);
                        System.out.println(I18NUtil.getLocalizedMessage("Labels.UI.success") + " - " + (i + 1) + " of " + dccConfig.getGroupCount());
                    } catch (Exception e) {
                        System.out.println(I18NUtil.getLocalizedMessage("Labels.UI.failed"));
                    	SetupMain.logger.error(e, "Labels.UI.dcc-recovery-error-recoving-group");
                    }
                }
            }

            // Orphan deletion is offered only when every remote group fetch succeeded; otherwise a
            // group that merely failed to download would still be in the list and look orphaned.
            if (existingDCCGroups.size() > 0 && !groupFetchFailed) {
                System.out.println(I18NUtil.getLocalizedMessage("Labels.UI.dcc-recovery-groups-not-found-in-cdp", + existingDCCGroups.size()));
                for (int j = 0; j < existingDCCGroups.size(); j++) {
                    Group existingGroup = existingDCCGroups.get(j);
                    System.out.println("\t" + existingGroup.getName());
                }
                System.out.println(I18NUtil.getLocalizedMessage("Labels.UI.dcc-recovery-delete-orphaned-groups-yes-no"));
                String yesOrNo = bufRead.readLine();
                // Any answer containing Y or y confirms, e.g. yes or Y; other input leaves the
                // listed groups in place.
                if (yesOrNo.contains("Y") || yesOrNo.contains("y")) {
                    for (int j = 0; j < existingDCCGroups.size(); j++) {
                        Group existingGroup = existingDCCGroups.get(j);
                        System.out.print(I18NUtil.getLocalizedMessage("Labels.UI.dcc-recovery-deleting-orphaned-group", existingGroup.getName()) + "...");
                        // Each group is removed with its own HibernateDAO; a HibernateException is
                        // reported for that group, and the remaining groups are still tried.
                        try {
                            (new HibernateDAO()).remove(existingGroup);
                            System.out.println(I18NUtil.getLocalizedMessage("Labels.UI.success"));
                            SetupMain.logger.info("Labels.UI.dcc-recovery-successfully-deleted-group", existingGroup.getName());
                        } catch (HibernateException ex) {
                            System.out.println(I18NUtil.getLocalizedMessage("Labels.UI.failed"));
                            ex.printStackTrace();
                            SetupMain.logger.error(ex, "Labels.UI.dcc-recovery-delete-group-failed", existingGroup.getName());
                        }
                    }
                }
            }

            // Users come after groups so that getCDPUser can resolve group IDs against the groups
            // just recovered.
            List<User> existingDCCUsers = UserFacade.getInstance().findAll();
            System.out.println(I18NUtil.getLocalizedMessage("Labels.UI.dcc-recovering-users") + "...");
            System.out.println(I18NUtil.getLocalizedMessage("Labels.UI.dcc-recovery-existing-user-count", + existingDCCUsers.size()));
            SetupMain.logger.info("Labels.UI.dcc-recovering-users");
            SetupMain.logger.info("Labels.UI.dcc-recovery-existing-user-count", + existingDCCUsers.size());
            boolean userFetchFailed = false;
            // Same index-based fetch as for groups, up to the user count in the summary.
            for (int i = 0; i < dccConfig.getUserCount(); i++) {
                User newUser = SetupMain.getCDPUser(i);
                if (newUser == null)
                    userFetchFailed = true;
                if (newUser != null) {
                    User existingUser = null;
                    for (int j = 0; j < existingDCCUsers.size(); j++) {
                        // Users match on username first, then on ID. Same username and same ID is
                        // a match, and the local user is taken off the list. Same username with a
                        // different ID is resolved only for admin, compared ignoring case: the
                        // local record is taken off the list and deleted, yet still becomes
                        // existingUser so its recId carries over. Other clashes leave the local
                        // user in the list, where it later shows as orphaned.
                        if (newUser.getUsername().equals(existingDCCUsers.get(j).getUsername())) {
                            if (newUser.getId().equals(existingDCCUsers.get(j).getId())) {
                                existingUser = existingDCCUsers.remove(j);
                                break;
                            } else {
                                if (newUser.getUsername().equalsIgnoreCase("admin")) {
                                    System.out.println(I18NUtil.getLocalizedMessage("Labels.UI.dcc-recovery-replacing-admin-acount"));
                                	SetupMain.logger.info(I18NUtil.getLocalizedMessage("Labels.UI.dcc-recovery-replacing-admin-acount"));
                                    existingUser = existingDCCUsers.remove(j);
                                    try {
                                        (new HibernateDAO()).remove(existingUser);
                                    } catch (Exception e) {
                                        System.out.println(I18NUtil.getLocalizedMessage("Labels.UI.dcc-recovery-failed-to-delete-existing-admin-account"));
                                        e.printStackTrace();
                                    	SetupMain.logger.error(e, "Labels.UI.dcc-recovery-failed-to-delete-existing-admin-account");
                                    }
                                }
                            }
                        }
                    }
                    if (existingUser == null) {
                        System.out.print(I18NUtil.getLocalizedMessage("Labels.UI.dcc-recovery-adding-missing-user", newUser.getName()) + "...");
                    } else {
                        // The recovered user takes the matched local row's recId before
                        // recoverUser is called.
                        newUser.setRecId(existingUser.getRecId());
                    }
                    try {
                        UserFacade.getInstance().recoverUser(newUser);
                        // Progress is printed only for added users, e.g. processed 4 of 10;
                        // matched users are recovered silently unless they fail.
                        if (existingUser == null) {
                            System.out.println(I18NUtil.getLocalizedMessage("Labels.UI.success") + " - " + I18NUtil.getLocalizedMessage("Labels.UI.dcc-recovery-processed-users-of-total", (i + 1), dccConfig.getUserCount()));
                        	SetupMain.logger.info("Labels.UI.dcc-recovery-added-missing-user",newUser.getName());
                        }
                    } catch (Exception e) {
                        System.out.println(I18NUtil.getLocalizedMessage("Labels.UI.failed"));
                        e.printStackTrace();
                    	SetupMain.logger.info(e,"Labels.UI.dcc-recovery-failed-adding-missing-user",newUser.getName());
                    }
                }
            }

            // Same guard and confirmation as for groups: orphan users are offered for deletion
            // only after every user fetch succeeded.
            if (existingDCCUsers.size() > 0 && !userFetchFailed) {
                System.out.println(I18NUtil.getLocalizedMessage("Labels.UI.dcc-recovery-users-not-found-in-cdp", + existingDCCUsers.size()));
                for (int j = 0; j < existingDCCUsers.size(); j++) {
                    User existingUser = existingDCCUsers.get(j);
                    System.out.println("\t" + existingUser.getName());
                }
                System.out.println(I18NUtil.getLocalizedMessage("Labels.UI.dcc-recovery-delete-orphaned-users-yes-no"));
                String yesOrNo = bufRead.readLine();
                if (yesOrNo.contains("Y") || yesOrNo.contains("y")) {
                    for (int j = 0; j < existingDCCUsers.size(); j++) {
                        User existingUser = existingDCCUsers.get(j);
                        System.out.print(I18NUtil.getLocalizedMessage("Labels.UI.dcc-recovery-deleting-orphaned-user", existingUser.getName()) + "...");
                        try {
                            (new HibernateDAO()).remove(existingUser);
                            System.out.println(I18NUtil.getLocalizedMessage("Labels.UI.success"));
                            SetupMain.logger.info("Labels.UI.dcc-recovery-successfully-deleted-user", existingUser.getName());
                        } catch (HibernateException ex) {
                            System.out.println(I18NUtil.getLocalizedMessage("Labels.UI.failed"));
                            ex.printStackTrace();
                            SetupMain.logger.error(ex, "Labels.UI.dcc-recovery-delete-user-failed", existingUser.getName());
                        }
                    }
                }
            }

            // Finally sets the last transaction ID of every locally known CDP to 0, once groups
            // and users are in place.
            List<CDP> cdps = CDPFacade.getAllCDPs();
            for (int i = 0; i < cdps.size(); i++) {
                CDP aCDP = cdps.get(i);
                CDPFacade.saveLastCDPTransactionID(aCDP.getId(), 0);
            }

            System.out.println(I18NUtil.getLocalizedMessage("Labels.UI.dcc-recovery-completed"));
            SetupMain.logger.info("Labels.UI.dcc-recovery-completed");

        } catch (StartupException ex) {
            // Setup failures wrapped as StartupException, e.g. from configure or addDatabaseJars,
            // are only logged, and main returns normally.
            SetupMain.logger.error(ex, "Labels.UI.dcc-recovery-error-initializing");
        } catch (Throwable t) {
            // Everything else, including the IOException that initializeCertificate can raise
            // through configure, leaves main as it was thrown.
            throw t;
        }
    }

    /**
     * Adds every .jar in the database drivers directory to the class path through ClassPathUtil. A
     * path that is not a directory adds nothing, and names without the .jar suffix are skipped;
     * e.g. a.jar, notes.txt and b.jar add a.jar and b.jar. If a listed jar is not found at the
     * rebuilt path, the error is logged and the method returns, leaving later jars unloaded. Any
     * exception becomes a StartupException.
     */
    private static void addDatabaseJars() throws StartupException {
        try {
            File dbDriverDir = new File(ServerFacade.getDatabaseDriversPath());
            if (dbDriverDir.isDirectory()) {
                String[] jarFiles = dbDriverDir.list();
                for (int i = 0; i < jarFiles.length; i++) {
                    String aFilename = jarFiles[i];
                    if (aFilename.endsWith(".jar")) {
                        File dbDriver = new File(ServerFacade.getDatabaseDriversPath() + "/" + aFilename);
                        if (dbDriver.exists()) {
                            ClassPathUtil.addFile(dbDriver);
                        } else {
                            SetupMain.logger.error("Errors.error-loading-database-drivers", dbDriver.getAbsolutePath());
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new StartupException(e, "Errors.error-loading-database-drivers");
        }
    }

    /**
     * Loads the Control's certificate from the COM keystore, generating a new self-signed certificate
     * when none can be loaded.
     *
     * @throws IOException if the COM server properties or keystore path are unavailable
     */
    private static void initializeCertificate() throws IOException {

        // A failure to read the COM properties surfaces as an IOException, which configure passes
        // on.
        COMServerProperties comServerProperties = null;
        try {
            comServerProperties = ServerFacade.getCOMServerProperties();
        } catch (Exception e) {
            throw new IOException(e);
        }
        String keyStorePath = comServerProperties.getSslKeystorePath();

        // A null or empty keystore path raises the IOException at the end; certificate problems
        // after this check are printed and never thrown.
        if ((keyStorePath != null) && (!keyStorePath.isEmpty())) {

            SetupMain.debug.debug("keyStorePath = " + keyStorePath);
            Certificate myCert = null;
            File file = new File(keyStorePath);
            // A load failure is only printed and leaves myCert null, which falls through to
            // generation below.
            if (file.exists()) {
                try {
                    myCert = R1ObfuscateSslCertUtil.loadCertificate("control", keyStorePath, "password");

                    SetupMain.debug.debug("Control cert loaded");

                } catch (Exception e) {
                    // Can't really do much if this fails
                    e.printStackTrace();
                }
            }
            // Generates a key pair, has a self-signed certificate created under the control alias
            // at the keystore path, then loads it back; any error here is printed and startup
            // continues.
            if (myCert == null) {

                SetupMain.debug.debug("Control cert not found, creating...");

                try {
                    KeyPair aKeyPair = R1ObfuscateEncryption.generateKeyPair();

                    SetupMain.debug.debug("KeyPair generated");

                    R1ObfuscateSslCertUtil.generateSelfSignedSSLCert("control", keyStorePath, aKeyPair, "password");

                    SetupMain.debug.debug("Sel Signed Cert generated");

                    myCert = R1ObfuscateSslCertUtil.loadCertificate("control", keyStorePath, "password");

                    SetupMain.debug.debug("New Cert Loaded : " + myCert.toString());

                } catch (Exception e) {
                    // Can't really do much if this fails
                    e.printStackTrace();
                }
            }
        } else {
            throw new IOException("Errors.Main.could-not-initialize-com-web-properties");
        }
    }

    /**
     * Logs the operating system, processor and memory details.
     */
    private static void logSystemDetails() {
        logger.info("Messages.Main.operation-system", System.getProperty("os.name"));
        logger.info("Messages.Main.architecture", System.getProperty("os.arch"));
        logger.info("Messages.Main.os-version-value", System.getProperty("os.version"));

        Runtime runtime = Runtime.getRuntime();
        logger.info("Messages.Main.processors-detected-value", Integer.toString(runtime.availableProcessors()));
        // Sizes are logged as friendly strings from NonLocalizedByteSizeFormatter rather than as
        // raw byte counts.
        logger.info("Messages.Main.max-configured-heap-memory-value", NonLocalizedByteSizeFormatter.getFriendlyString(runtime.maxMemory()));

        // Physical memory sizes need the com.sun.management form of the platform bean, hence the
        // cast; a JVM whose bean is not of that type throws ClassCastException here.
        OperatingSystemMXBean osMXBean = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        logger.info("Messages.Main.total-physical-memory-value", NonLocalizedByteSizeFormatter.getFriendlyString(osMXBean.getTotalPhysicalMemorySize()));
        logger.info("Messages.Main.free-physical-memory-value", NonLocalizedByteSizeFormatter.getFriendlyString(osMXBean.getFreePhysicalMemorySize()));

    }

    /**
     * Sets the default message bundle and makes Log4J the logging backend before the first
     * localized log line. It then registers the BouncyCastle provider, makes sure the control
     * certificate exists, and initializes the private key file in the config directory. Every
     * failure of the private key step, security-related or otherwise, becomes a StartupException
     * with the same message key, which main logs.
     */
    private static void configure() throws StartupException, IOException {

        Msg.setBundleBaseNameDefault(GlobalConstants.DEFAULT_MESSAGE_BUNDLE_BASE_NAME);
        Logger.setDumpLogKeys(false);
        Logger.setDumpStackTraces(true);
        LoggerFactory.resetLoggerType(LoggerFactory.LoggerType.LOG4J); // switch to Log4J

        logger.info("Messages.Main.starting-cdp-console", "6.16.3 build 75");

        // New Provider
        Security.addProvider(new BouncyCastleProvider());
        // The provider is registered first, so the key and certificate work that follows runs with
        // BouncyCastle available.
        SetupMain.initializeCertificate();

        try {
            ServerControl.initializePrivateKeyFile(new File(GlobalUtil.configDir));
        } catch (SecurityException se) {
            throw new StartupException(se, "Errors.Main.could-not-initialize-private-key");
        } catch (Exception e2) {
            throw new StartupException(e2, "Errors.Main.could-not-initialize-private-key");
        }
    }
}
