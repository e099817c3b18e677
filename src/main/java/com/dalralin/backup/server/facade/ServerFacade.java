/*
 * Reads and writes the server's configuration files, all kept under GlobalUtil.configDir, and
 * authenticates users against LDAP. The web, API and COM readers each load their own properties
 * file when it exists and fill every missing key from the constants below, so an absent file
 * yields a complete default set. The web and API writers replace their whole file, and only after
 * it is closed can they start a TomcatReconfigureThread that pushes the new settings to
 * TomcatWrapper after a delay. Locale support scans a language-files folder and keeps the default
 * locale in lang.properties. LDAP authentication loads ldap.properties, checks it, then attempts a
 * JNDI bind as the user. No settings are cached: every call reads or writes the files again.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.GlobalUtil;
import com.dalralin.TomcatWrapper;
import com.dalralin.util.ClassPathUtil;
import com.sun.jndi.ldap.LdapCtxFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;
import javax.naming.ldap.Rdn;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.springframework.security.authentication.BadCredentialsException;

/**
 * Has no fields besides static constants, so the instance methods below depend only on the config
 * directory and the files in it.
 */
public class ServerFacade
{
    /**
     * This logger is given message keys such as "Errors..." that are resolved through a resource
     * bundle, while debug below receives plain text.
     */
    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(ServerFacade.class);
    protected static final Logger debug = Logger.getLogger(ServerFacade.class);

    /**
     * The web, API and COM files use the same key names; which file a key is read from decides
     * which listener it configures.
     */
    protected static final String HTTP_ENABLED_PROPERTY = "http-enabled";
    protected static final String HTTP_PORT_PROPERTY = "http-port";
    protected static final String HTTP_BIND_TO_INTERFACE_PROPERTY = "bind-to-interface";
    protected static final String HTTP_MAX_CONN_PROPERTY = "http-max-connections";
    protected static final String SSL_ENABLED_PROPERTY = "ssl-enabled";
    protected static final String SSL_REDIRECT_PROPERTY = "ssl-redirect";
    protected static final String SSL_PORT_PROPERTY = "ssl-port";
    protected static final String SSL_BIND_TO_INTERFACE_PROPERTY = "ssl-bind-to-interface";
    protected static final String SSL_MAX_CONN_PROPERTY = "ssl-max-connections";
    protected static final String KEYSTORE_DIR_PROPERTY = "ssl-keystore";
    /**
     * Read and written only for the API file; its value must be one of TLSVersion's protocol
     * strings.
     */
    protected static final String API_TLS_VERSION_PROPERTY = "api-tls-version";
    /**
     * Maps between the protocol strings kept in api.properties and enum constants, with UNKNOWN as
     * the result for any string that matches none of the real versions.
     */
    protected static enum TLSVersion
    {
        // these values set the actual "protocols" value as it might be
        // entered in something like Tomcat's server.xml file
        TLS1("TLSv1"), TLS11("TLSv1.1"), TLS12("TLSv1.2"), UNKNOWN("UNKNOWN");
        
        /**
         * The exact protocol string, compared case-sensitively by fromString.
         */
        private String version;
        private TLSVersion( String version )
        {
            this.version = version;
        }
        
        /**
         * Get the actual string representing the version for use in, say,
         * the server.xml file
         * 
         * @return TLS version string
         */
        String versionString()
        {
            return this.version;
        }
        
        /**
         * Get a {@link TLSVersion} value from the specified string. If the the string
         * does not represent a version, the {@link #UNKNOWN} value will be returned.
         * 
         * @param versionName
         * @return {@link TLSVersion}
         */
        public static TLSVersion fromString( String versionName )
        {
            // Starting from UNKNOWN means a loop that finds no match returns it; the string
            // "UNKNOWN" also matches the UNKNOWN constant itself.
            TLSVersion toReturn = TLSVersion.UNKNOWN;
            for ( TLSVersion potential : TLSVersion.values() )
            {
                // equals is called on the constant's string, so a null versionName just fails to
                // match and gives UNKNOWN instead of throwing; "tlsv1.2" also gives UNKNOWN
                // because case matters.
                if ( potential.version.equals(versionName) )
                {
                    toReturn = potential;
                    break;
                }
            }
            
            return toReturn;
        }
    }
    
    protected static final Integer DEFAULT_HTTP_PORT = 80;
    protected static final Integer DEFAULT_HTTPS_PORT = 443;
    /**
     * Used as the bind default by every COM read and for the SSL bind in the web read, where
     * getDefaultBindInterface is not consulted.
     */
    protected static final String DEFAULT_BIND_TO_INTERFACE = "";
    protected static final Integer DEFAULT_MAX_CONNECTIONS = 100;
    /**
     * Built with the platform separator, e.g. configDir + "/keystore" on Unix; the web and API
     * readers canonicalize this, the COM reader stores it unchanged.
     */
    protected static final String DEFAULT_SSL_KEYSTORE = GlobalUtil.configDir + System.getProperty("file.separator") + "keystore";
    protected static final String DEFAULT_COM_SSL_KEYSTORE = GlobalUtil.configDir + System.getProperty("file.separator") + "comkeystore";
    

    /**
     * Also the default HTTP port in the COM reader, which has no HTTP default of its own.
     */
    public static final Integer DEFAULT_API_HTTP_PORT = 9080;
    public static final Integer DEFAULT_API_SSL_PORT = 9443;
    
    protected static final Integer DEFAULT_COM_SSL_PORT = 5443;
	
    /**
     * Evaluates to "TLSv1.2"; used as the fallback when api.properties has no TLS key.
     */
    protected static final String DEFAULT_API_TLS_VERSION = TLSVersion.TLS12.versionString();

    protected static final String SERVER_BUILD_DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";

    /**
     * matches() requires the whole file name to fit, so "messages_fr_CA.properties" gives group 1
     * = "fr_CA", while "messages.properties" or "xmessages_fr.properties" is ignored.
     */
    protected static final Pattern RESOURCE_BUNDLE_LOCALE_PATTERN
            = Pattern.compile( "messages_(.+)\\.properties" );

    /**
     * Get the full absolute path to the server's lang.properties file.
     *
     * @return Absolute path to lang.properties
     */
    public static String getLangPropertiesFilePath()
    {
        // Like every path getter here, this only joins strings; it neither checks that the file
        // exists nor creates it.
        return GlobalUtil.configDir + System.getProperty(
                "file.separator" ) + "lang.properties";
    }

    /**
     * Get the full absolute path to the server's server.properties file.
     *
     * @return Absolute path to server.properties
     */
    public static String getServerPropertiesFilePath()
    {
        return GlobalUtil.configDir + System.getProperty(
                "file.separator" ) + "server.properties";
    }

    /**
     * Each reader of this file tests its existence itself and falls back to defaults when it is
     * absent.
     */
    public static String getWebConfigFilePath()
    {
        return GlobalUtil.configDir + System.getProperty(
                "file.separator" ) + "web.properties";
    }

    public static String getAPIConfigFilePath()
    {
        return GlobalUtil.configDir + System.getProperty(
                "file.separator" ) + "api.properties";
    }

    public static String getCOMConfigFilePath()
    {
        return GlobalUtil.configDir + System.getProperty(
                "file.separator" ) + "com.properties";
    }

    public static String getLDAPConfigFilePath()
    {
        return GlobalUtil.configDir + System.getProperty(
                "file.separator" ) + "ldap.properties";
    }

    public static String getRemoteReplicationPropertiesFilePath()
    {
        return GlobalUtil.configDir + System.getProperty(
                "file.separator" ) + "remote-replication.properties";
    }

    public static String getVirtualizationPropertiesFilePath()
    {
        return GlobalUtil.configDir + System.getProperty(
                "file.separator" ) + "virtualization.properties";
    }

    public static String getAgentUpdatePropertiesFilePath()
    {
        return GlobalUtil.configDir + System.getProperty(
                "file.separator" ) + "agentupdate.properties";
    }

    /**
     * Load the server's lang.properties file.
     *
     * @return the loaded lang properties
     * @throws ServerException if the file cannot be loaded
     */
    public static LangProperties getLangProperties() throws ServerException
    {
        String langFilePath = getLangPropertiesFilePath();

        try
        {
            // Any IOException from reading the file is wrapped in a ServerException carrying a
            // message key, so callers deal with one checked type.
            return new LangProperties( langFilePath );
        } catch ( IOException e )
        {
            throw new ServerException( e,
                                       "Messages.could-not-load-lang-properties-file" );
        }
    }

    /**
     * Save the given lang properties to the server's lang.properties file.
     *
     * @param props
     * @throws ServerException if the file cannot be saved
     */
    public static void setLangProperties( LangProperties props )
            throws ServerException
    {
        try
        {
            // Writes to the same path the getter reads, so a load, change and save round trip
            // updates that one file in place.
            props.saveToFile( getLangPropertiesFilePath() );
        } catch ( IOException e )
        {
            throw new ServerException( e,
                                       "Messages.Main.could-not-save-server-properties-file" );
        }
    }

    public String getLanguageFilesPath()
    {
        // Joined with "/", which java.io.File also accepts on Windows.
        return GlobalUtil.configDir + "/" + "language-files";
    }

    public Collection<Locale> getAvailableLocales()
    {
        // A set, so a locale found in several files, or English found again in a file, is listed
        // only once.
        Set<Locale> availableLocales = new HashSet<>();
        availableLocales.add( Locale.ENGLISH ); // English available by default
        // Use the files in the config-dir/language-files path to determine what locales are available
        File languageFilesPath = new File( getLanguageFilesPath() );
        // With no language-files folder the result holds only English.
        if ( languageFilesPath.exists() && languageFilesPath.isDirectory() )
        {
            File[] languageFiles = languageFilesPath.listFiles();
            // listFiles returns null when the folder cannot be read, in which case no further
            // locales are added.
            if ( languageFiles != null )
            {
                for ( File file : languageFiles )
                {
                    // Subdirectories are skipped even when their names match the pattern.
                    if ( file.isFile() )
                    {
                        // check if the filename pattern matches and extract the locale
                        Matcher matcher = RESOURCE_BUNDLE_LOCALE_PATTERN.matcher(
                                file.getName() );
                        if ( matcher.matches() )
                        {
                            Locale availableLocale = LangProperties.parseLocaleString(
                                    matcher.group( 1 ) );
                            // A suffix that LangProperties cannot turn into a locale is skipped
                            // instead of adding null to the set.
                            if ( availableLocale != null )
                            {
                                availableLocales.add( availableLocale );
                            }
                        }
                    }
                }
            }
        }

        // Callers receive a read-only view and cannot add locales to it.
        return Collections.unmodifiableCollection( availableLocales );
    }

    public Locale getDefaultServerLocale() throws ServerException
    {
        // Reads lang.properties again on each call; when no default locale is stored the result
        // falls back to English.
        LangProperties props = getLangProperties();
        return ( props.getDefaultServerLocale() != null ? props.getDefaultServerLocale() : Locale.ENGLISH );
    }

    public void setDefaultServerLocale( Locale locale ) throws ServerException
    {
        // The file is loaded first so that its other entries survive the save; nothing locks the
        // file between this load and the save.
        LangProperties langProperties = getLangProperties();
        langProperties.setDefaultServerLocale( locale );
        setLangProperties( langProperties );
    }

    public void addLanguageFile( InputStream inputStream, String destFilename )
            throws ServerException
    {

        // destFilename is appended unchecked here; the canonical-path test below is what limits
        // where the file may land.
        String destFilePath = getLanguageFilesPath() + "/" + destFilename;
        File destFile = new File( destFilePath );
        try
        {
            String languageDirPath = new File( getLanguageFilesPath() ).getCanonicalPath();
            // Canonical paths resolve ".." and symbolic links, so "../server.properties" resolves
            // to the config folder itself and is rejected. Adding the separator means a sibling
            // folder such as "language-files2" cannot pass the prefix test, and a name that
            // resolves to the language folder itself fails it as well.
            if ( !destFile.getCanonicalPath().startsWith( languageDirPath + File.separator ) )
            {
                throw new ServerException(
                        "Messages.Main.could-not-create-new-file", destFilePath );
            }

            // An existing file is not an error; the FileOutputStream below truncates it, so the
            // upload replaces it.
            if ( !destFile.exists() && !destFile.createNewFile() )
            {
                throw new ServerException(
                        "Messages.Main.could-not-create-new-file", destFilePath );
            }

            FileOutputStream fOutStream = new FileOutputStream( destFile );
            try
            {
                // 32 KiB copy buffer; read may fill less than that, so only bytesRead bytes are
                // written on each pass.
                byte[] buffer = new byte[32 * 1024];

                // The loop ends when read returns -1 at end of stream; the caller's inputStream is
                // not closed by this method.
                int bytesRead = inputStream.read( buffer );
                while ( bytesRead != -1 )
                {
                    fOutStream.write( buffer, 0, bytesRead );

                    bytesRead = inputStream.read( buffer );
                }
            } finally
            {
                // Closed in finally so the file handle is released even if a read or write throws.
                fOutStream.close();
            }

            // Runs only after the stream is closed, so ClassPathUtil.addFile receives the complete
            // file.
            ClassPathUtil.addFile( destFile );

        } catch ( IOException e )
        {
            throw new ServerException( e,
                                       "Messages.Main.failed-to-write-lanugage-file-to-disk" );
        }
    }

    public static WebServerProperties getWebServerProperties()
            throws IOException
    {
        // A missing web.properties leaves the Properties empty, so every setter below takes its
        // default.
        WebServerProperties toReturn = new WebServerProperties();
        String propertiesPath = getWebConfigFilePath();
        File propertiesFile = new File( propertiesPath );
        Properties properties = new Properties();
        // load the new properties if we can
        if ( propertiesFile.exists() )
        {
            InputStream propStream = new FileInputStream( propertiesFile );
            try
            {
                properties.load( propStream );
            } finally
            {
                propStream.close();
            }
        }

        // default bind interface used when none is configured
        String bindToInterface = ServerFacade.getDefaultBindInterface();

        toReturn.setHttpEnabled(
                Boolean.parseBoolean( properties.getProperty( HTTP_ENABLED_PROPERTY, "true" )) );
        // A non-numeric port value makes parseInt throw NumberFormatException, which is unchecked
        // and not covered by the declared IOException.
        toReturn.setHttpPort( Integer.parseInt( properties.getProperty( HTTP_PORT_PROPERTY,
                                                                        DEFAULT_HTTP_PORT.toString() ) ) );
        // The HTTP bind default comes from the sitebuild.txt check, while the SSL bind below
        // defaults to the empty constant.
        toReturn.setHttpBindToInterface( properties.getProperty(
                HTTP_BIND_TO_INTERFACE_PROPERTY, bindToInterface ) );
        toReturn.setHttpMaxConnections( Integer.parseInt( properties.getProperty(
                HTTP_MAX_CONN_PROPERTY,
                DEFAULT_MAX_CONNECTIONS.toString() ) ) );

        toReturn.setSslEnabled(
                Boolean.parseBoolean( properties.getProperty( SSL_ENABLED_PROPERTY, "true" )) );
        // getCanonicalPath resolves a relative keystore path against the JVM's working directory,
        // so the stored path is absolute.
        toReturn.setSslKeystorePath( new File( properties.getProperty(
                KEYSTORE_DIR_PROPERTY, DEFAULT_SSL_KEYSTORE )).getCanonicalPath() );
        toReturn.setSslPort( Integer.parseInt( properties.getProperty( SSL_PORT_PROPERTY,
                                                                       DEFAULT_HTTPS_PORT.toString() ) ) );
        toReturn.setSslBindToInterface( properties.getProperty(
                SSL_BIND_TO_INTERFACE_PROPERTY, DEFAULT_BIND_TO_INTERFACE ) );
        // Redirect defaults to false, unlike the enable flags, which default to true.
        toReturn.setSslRedirect( Boolean.parseBoolean( properties.getProperty(
                SSL_REDIRECT_PROPERTY, "false" )) );
        toReturn.setSslMaxConnections( Integer.parseInt( properties.getProperty(
                SSL_MAX_CONN_PROPERTY,
                DEFAULT_MAX_CONNECTIONS.toString() ) ) );

        return toReturn;
    }

    public static void changeWebServerProperties( WebServerProperties webServerProps,
            boolean restartServer ) throws IOException
    {
        // A fresh Properties is filled with every key, so saving replaces the whole file; keys not
        // listed here are dropped.
        Properties newSettings = new Properties();
        newSettings.setProperty( HTTP_ENABLED_PROPERTY,
                                 Boolean.valueOf( webServerProps.isHttpEnabled() ).toString() );
        newSettings.setProperty( HTTP_PORT_PROPERTY,
                                 webServerProps.getHttpPort().toString() );

        // fall back to the default bind interface when none is set
        String bindInterface = getDefaultBindInterface();
        if ( webServerProps.getHttpBindToInterface() != null )
        {
            bindInterface = webServerProps.getHttpBindToInterface();
        }
        // A null bind interface is saved as the sitebuild-derived default rather than left out.
        newSettings.setProperty( HTTP_BIND_TO_INTERFACE_PROPERTY, bindInterface );

        newSettings.setProperty( HTTP_MAX_CONN_PROPERTY,
                                 webServerProps.getHttpMaxConnections().toString() );
        newSettings.setProperty( SSL_ENABLED_PROPERTY,
                                 Boolean.valueOf( webServerProps.isSslEnabled() ).toString() );
        newSettings.setProperty( SSL_PORT_PROPERTY,
                                 webServerProps.getSslPort().toString() );

        // fall back to the default bind interface when none is set
        bindInterface = getDefaultBindInterface();
        if ( webServerProps.getSslBindToInterface() != null )
        {
            bindInterface = webServerProps.getSslBindToInterface();
        }
        newSettings.setProperty( SSL_BIND_TO_INTERFACE_PROPERTY, bindInterface );

        newSettings.setProperty( SSL_REDIRECT_PROPERTY,
                                 Boolean.valueOf( webServerProps.getSslRedirect() ).toString() );
        newSettings.setProperty( SSL_MAX_CONN_PROPERTY,
                                 webServerProps.getSslMaxConnections().toString() );
        // The keystore path is saved in canonical form, the same form getWebServerProperties
        // returns.
        newSettings.setProperty( KEYSTORE_DIR_PROPERTY,
                                 new File( webServerProps.getSslKeystorePath() ).getCanonicalPath() );
        String propertiesPath = getWebConfigFilePath();
        File propertiesFile = new File( propertiesPath );
        // FileOutputStream creates or truncates the file; the config folder must already exist.
        FileOutputStream outStream = new FileOutputStream( propertiesFile );
        try
        {
            // Properties.store also writes a timestamp comment line at the top of the file.
            newSettings.store( outStream, "" );
        } finally
        {
            outStream.close();
        }

        // The file is closed before the thread starts, and the thread runs on its own, so this
        // method returns before Tomcat is reconfigured and never sees its errors.
        if ( restartServer )
        {
            TomcatReconfigureThread tomReconfig = new TomcatReconfigureThread(
                    webServerProps );
            tomReconfig.start();
        }
    }

    public static COMServerProperties getCOMServerProperties()
            throws IOException
    {
        // Unlike the web and API readers, this one has no redirect or TLS setting, does not
        // canonicalize the keystore path, and uses the empty bind default for both listeners.
        COMServerProperties toReturn = new COMServerProperties();
        debug.debug("getCOMServerProperties called");
        String propertiesPath = getCOMConfigFilePath();
        debug.debug("getCOMServerProperties comConfigPath = " + propertiesPath);
        File propertiesFile = new File( propertiesPath );
        Properties properties = new Properties();
        // load the new properties if we can
        if ( propertiesFile.exists() )
        {
            debug.debug("getCOMServerProperties properties file found - loading");
            InputStream propStream = new FileInputStream( propertiesFile );
            try
            {
                properties.load( propStream );
            } finally
            {
                propStream.close();
            }
        }

        debug.debug("getCOMServerProperties: setting COM properties");
        toReturn.setHttpEnabled(
                Boolean.parseBoolean( properties.getProperty( HTTP_ENABLED_PROPERTY, "true" )) );
        // With no COM HTTP default constant, the HTTP port defaults to the API's 9080.
        toReturn.setHttpPort( Integer.parseInt( properties.getProperty( HTTP_PORT_PROPERTY,
                                                                        DEFAULT_API_HTTP_PORT.toString() ) ) );
        toReturn.setHttpBindToInterface( properties.getProperty(
                HTTP_BIND_TO_INTERFACE_PROPERTY, DEFAULT_BIND_TO_INTERFACE ) );
        toReturn.setHttpMaxConnections( Integer.parseInt( properties.getProperty(
                HTTP_MAX_CONN_PROPERTY,
                DEFAULT_MAX_CONNECTIONS.toString() ) ) );

        toReturn.setSslEnabled(
                Boolean.parseBoolean( properties.getProperty( SSL_ENABLED_PROPERTY, "true" )) );
        toReturn.setSslPort( Integer.parseInt( properties.getProperty( SSL_PORT_PROPERTY,
                                                                       DEFAULT_COM_SSL_PORT.toString() ) ) );
        toReturn.setSslBindToInterface( properties.getProperty(
                SSL_BIND_TO_INTERFACE_PROPERTY, DEFAULT_BIND_TO_INTERFACE ) );
        toReturn.setSslMaxConnections( Integer.parseInt( properties.getProperty(
                SSL_MAX_CONN_PROPERTY, DEFAULT_MAX_CONNECTIONS.toString() ) ) );
        // Defaults to the separate comkeystore file rather than the keystore used by the web and
        // API listeners.
        toReturn.setSslKeystorePath( properties.getProperty(KEYSTORE_DIR_PROPERTY, DEFAULT_COM_SSL_KEYSTORE) );
        debug.debug("getCOMServerProperties: SSLKeystorePath = " + toReturn.getSslKeystorePath());
		
        return toReturn;
    }

    public static APIServerProperties getAPIServerProperties()
            throws IOException
    {
        // Same loading and defaults as the web reader, except for the API ports and the TLS
        // protocol setting.
        APIServerProperties toReturn = new APIServerProperties();
        String propertiesPath = getAPIConfigFilePath();
        File propertiesFile = new File( propertiesPath );
        Properties properties = new Properties();
        // load the new properties if we can
        if ( propertiesFile.exists() )
        {
            InputStream propStream = new FileInputStream( propertiesFile );
            try
            {
                properties.load( propStream );
            } finally
            {
                propStream.close();
            }
        }

        // default bind interface used when none is configured
        String bindToInterface = ServerFacade.getDefaultBindInterface();

        toReturn.setHttpEnabled(
                Boolean.parseBoolean( properties.getProperty( HTTP_ENABLED_PROPERTY, "true" )) );
        toReturn.setHttpPort( Integer.parseInt( properties.getProperty( HTTP_PORT_PROPERTY,
                                                                        DEFAULT_API_HTTP_PORT.toString() ) ) );
        toReturn.setHttpBindToInterface( properties.getProperty(
                HTTP_BIND_TO_INTERFACE_PROPERTY, bindToInterface ) );
        toReturn.setHttpMaxConnections( Integer.parseInt( properties.getProperty(
                HTTP_MAX_CONN_PROPERTY,
                DEFAULT_MAX_CONNECTIONS.toString() ) ) );

        toReturn.setSslEnabled(
                Boolean.parseBoolean( properties.getProperty( SSL_ENABLED_PROPERTY, "true" )) );
        // A missing key yields "TLSv1.2" and therefore TLS12; a stored "TLSv1.1" yields TLS11.
        TLSVersion tlsVersion = TLSVersion.fromString(properties.getProperty(
        		API_TLS_VERSION_PROPERTY, DEFAULT_API_TLS_VERSION ));
        // Any unrecognized value, e.g. "TLSv1.3" or an empty string, logs an error and falls back
        // to TLS12, so the protocol set below is always a real version string.
        if (TLSVersion.UNKNOWN.equals( tlsVersion ))
        {
        	logger.error( "Errors.unknown-api-tls-version-falling-back-to-tlsv12" );
        	tlsVersion = TLSVersion.TLS12;
        }
        toReturn.setProtocol( tlsVersion.versionString() );
        toReturn.setSslKeystorePath( new File( properties.getProperty(
                KEYSTORE_DIR_PROPERTY, DEFAULT_SSL_KEYSTORE )).getCanonicalPath() );
        toReturn.setSslPort( Integer.parseInt( properties.getProperty( SSL_PORT_PROPERTY,
                                                                       DEFAULT_API_SSL_PORT.toString() ) ) );
        // The SSL bind uses the sitebuild-derived default here, unlike in the web reader.
        toReturn.setSslBindToInterface( properties.getProperty(
                SSL_BIND_TO_INTERFACE_PROPERTY, bindToInterface ) );
        toReturn.setSslMaxConnections( Integer.parseInt( properties.getProperty(
                SSL_MAX_CONN_PROPERTY,
                DEFAULT_MAX_CONNECTIONS.toString() ) ) );

        return toReturn;
    }

    public static void changeAPIServerProperties( APIServerProperties apiServerProps,
            boolean restartServer ) throws IOException
    {
        Properties newSettings = new Properties();
        newSettings.setProperty( HTTP_ENABLED_PROPERTY,
                                 Boolean.valueOf( apiServerProps.isHttpEnabled() ).toString() );
        newSettings.setProperty( HTTP_PORT_PROPERTY,
                                 apiServerProps.getHttpPort().toString() );

        // fall back to the default bind interface when none is set
        String bindInterface = getDefaultBindInterface();
        if ( apiServerProps.getHttpBindToInterface() != null )
        {
            bindInterface = apiServerProps.getHttpBindToInterface();
        }
        newSettings.setProperty( HTTP_BIND_TO_INTERFACE_PROPERTY, bindInterface );

        newSettings.setProperty( HTTP_MAX_CONN_PROPERTY,
                                 apiServerProps.getHttpMaxConnections().toString() );
        newSettings.setProperty( SSL_ENABLED_PROPERTY,
                                 Boolean.valueOf( apiServerProps.isSslEnabled() ).toString() );
        newSettings.setProperty( SSL_PORT_PROPERTY,
                                 apiServerProps.getSslPort().toString() );

        // fall back to the default bind interface when none is set
        bindInterface = getDefaultBindInterface();
        if ( apiServerProps.getSslBindToInterface() != null )
        {
            bindInterface = apiServerProps.getSslBindToInterface();
        }
        newSettings.setProperty( SSL_BIND_TO_INTERFACE_PROPERTY, bindInterface );

        newSettings.setProperty( SSL_MAX_CONN_PROPERTY,
                                 apiServerProps.getSslMaxConnections().toString() );
        // A null protocol is stored as an empty string; on the next getAPIServerProperties that
        // maps to UNKNOWN, logs an error and becomes TLSv1.2.
        newSettings.setProperty( API_TLS_VERSION_PROPERTY, 
        						 apiServerProps.getProtocol() == null ?
            									 "" : apiServerProps.getProtocol() );
        newSettings.setProperty( KEYSTORE_DIR_PROPERTY,
                                 new File( apiServerProps.getSslKeystorePath() ).getCanonicalPath() );
        String propertiesPath = getAPIConfigFilePath();
        File propertiesFile = new File( propertiesPath );
        FileOutputStream outStream = new FileOutputStream( propertiesFile );
        try
        {
            newSettings.store( outStream, "" );
        } finally
        {
            outStream.close();
        }

        // Starts the reconfigure thread only after api.properties has been written and closed.
        if ( restartServer )
        {
            TomcatReconfigureThread tomReconfig = new TomcatReconfigureThread(
                    apiServerProps );
            tomReconfig.start();
        }
    }

    public static boolean pathExistsOnServer( String path )
    {
        // A relative path resolves against the JVM's working directory, not the config folder.
        File pathFile = new File( path );

        return pathFile.exists();
    }

    public static boolean isPathDirectory( String path )
    {
        File pathFile = new File( path );
        // A missing path throws IllegalArgumentException rather than returning false, so callers
        // should check pathExistsOnServer first.
        if ( !pathFile.exists() )
        {
            throw new IllegalArgumentException( "Path does not exist - " + path );
        } else
        {
            return pathFile.isDirectory();
        }
    }

    public static boolean isDirectoryEmpty( String path )
    {
        // Both a missing path and a regular file are rejected with IllegalArgumentException before
        // the folder is listed.
        File pathFile = new File( path );
        if ( !pathFile.exists() )
        {
            throw new IllegalArgumentException( "Path does not exist - " + path );
        } else if ( !pathFile.isDirectory() )
        {
            throw new IllegalArgumentException( "Path is not a directory - " + path );
        } else
        {
            String[] files = pathFile.list();

            return files.length == 0;
        }
    }

    public static String getLocalHostIP()
    {
        try
        {
            // Gives the address that the local host name resolves to, which can be a loopback
            // address; failure to resolve returns an empty string instead of throwing.
            InetAddress addr = InetAddress.getLocalHost();
            return addr.getHostAddress();
        } catch ( UnknownHostException e )
        {
            return "";
        }
    }

    public static String getConfigPath()
    {
        return GlobalUtil.configDir;
    }

    public static String getDatabaseDriversPath()
    {
        return GlobalUtil.configDir + "/" + "database-drivers";
    }

    public static LDAPProperties getLDAPProperties() throws IOException
    {
        // Unlike the other readers, this returns null when ldap.properties is absent instead of a
        // default-filled object, so callers must check for null.
        String propertiesPath = getLDAPConfigFilePath();
        File propertiesFile = new File( propertiesPath );
        LDAPProperties props = null;
        if ( propertiesFile.exists() )
        {
            Properties properties = new Properties();
            InputStream propFileStream = new FileInputStream( propertiesFile );
            try
            {
                properties.load( propFileStream );
            } finally
            {
                propFileStream.close();
            }
            props = new LDAPProperties( properties );
        }

        return props;
    }

    public static boolean isLDAPAuthenticationEnabled()
    {
        boolean enabled = false;
        try
        {
            LDAPProperties props = getLDAPProperties();
            // A missing file counts as disabled, and a read error is logged and also treated as
            // disabled.
            enabled = ( props != null && props.isEnabled() );
        } catch ( IOException e )
        {
            logger.error( e, "Messages.failed-to-load-ldap-settings" );
        }

        return enabled;
    }

    /**
     * Determines if the user can authentication using LDAP. Throws a {@link BadCredentialsException}
     * if the user cannot authenticate, being non-existent or bad password. It will do nothing if
     * the user is authenticated with the LDAP server.
     *
     * @param username Username of the authenticating user.
     * @param password Password of the authenticating user.
     * @throws BadCredentialsException
     */
    public static void doLDAPAuthentication( String username, String password )
            throws BadCredentialsException
    {
        // Checks run in this order: file read error, missing configuration, LDAP disabled, blank
        // password; each is reported as BadCredentialsException.
        LDAPProperties props = null;
        try
        {
            props = getLDAPProperties();
        } catch ( IOException e )
        {
            throw new BadCredentialsException(
                    "Could not read LDAP properties file to authenticate user '"
                    + username + "'", e );
        }

        if ( props == null )
        {
            throw new BadCredentialsException(
                    "User '" + username + "' is an LDAP user but no LDAP configuration is defined" );
        } else if ( !props.isEnabled() )
        {
            throw new BadCredentialsException(
                    "User '" + username + "' is an LDAP user but LDAP authentication is not enabled" );
        } else if ( password.trim().isEmpty() )
        {
            throw new BadCredentialsException(
                    "No password provided for user '" + username + "'" );
        }

        // All connection details come from the loaded LDAPProperties.
        doLDAPAuthentication( username, password, props.getServerHostname(),
                              props.getServerPortNumber(), props.getAuthenticationType(),
                              props.getBaseDN(), props.getBindAttribute(), props.isUsingSSL() );
    }

    /**
     * Performs a LDAP authentication of the specified user and password
     * against the information provided. Throws a {@link BadCredentialsException}
     * if the user cannot authenticate, being non-existent or bad password. It will do nothing
     * if the user is authenticated against the LDAP server.
     *
     * @param username User to authenticate.
     * @param password Password of authenticating user.
     * @param serverHostname Hostname of the LDAP server.
     * @param serverPort Port that the LDAP server is listening on.
     * @param authType Type of authentication to perform. ie. 'simple' for password authentication as opposed to 'none'
     * @param baseDn Base DN of the directory service.
     * @param bindAttribute Attribute that identifies a user - 'uid' for OpenLDAP.
     * @param useSsl Whether to use ssl to encrypt transfers with the directory service.
     * @throws BadCredentialsException
     */
    public static void doLDAPAuthentication( String username, String password,
            String serverHostname, Integer serverPort, String authType, String baseDn,
            String bindAttribute, boolean useSsl ) throws BadCredentialsException
    {
        // Only the host name and base DN are checked for null here; the bind attribute is checked
        // when the principal is built.
        if ( serverHostname == null )
        {
            throw new BadCredentialsException( "User '" + username
                                               + "' is an LDAP user but no LDAP server is specified in the configuration" );
        } else if ( baseDn == null )
        {
            throw new BadCredentialsException( "User '" + username
                                               + "' is an LDAP user but no base DN is specified in the configuration" );
        }

        String serverUrl
                = String.format( ( useSsl ? "ldaps://%s:%s" : "ldap://%s:%s" ),
                                 new Object[]
                        {
                            serverHostname, serverPort
                        } );

        // A raw Hashtable because InitialDirContext takes its environment as a Hashtable.
        Hashtable env = new Hashtable();
        // Names the JDK's built-in LDAP provider class as the context factory.
        env.put( Context.INITIAL_CONTEXT_FACTORY, LdapCtxFactory.class.getName() );
        env.put( Context.PROVIDER_URL, serverUrl );
        // always upper case the configured authentication method
        env.put( Context.SECURITY_AUTHENTICATION, authType.toUpperCase( Locale.getDefault() ) );
        // when using SSL, point the JNDI connector at the JRE's cacerts trust store
        if ( useSsl )
        {
            // This is a JVM-wide system property, so it replaces any trust store set earlier for
            // the whole process, not just this bind.
            System.setProperty( "javax.net.ssl.trustStore",
                                System.getProperty( "java.home" ) + "/lib/security/cacerts" );
        }

        String principal = "";
        if ( bindAttribute != null && !bindAttribute.isEmpty() )
        {
            // Rdn.escapeValue escapes DN special characters in the user name, e.g. bindAttribute
            // "uid", username "a,b" and baseDn "dc=corp,dc=local" give
            // "uid=a\,b,dc=corp,dc=local".
            principal = String.format( "%s=%s,%s", bindAttribute, Rdn.escapeValue( username ), baseDn );
        } else if ( !baseDn.startsWith( "@" ) )
        {
            throw new BadCredentialsException( "User '" + username
                                               + "' is an LDAP user but no bind attribute is specified in the configuration" );
        } else
        {
            principal = username + baseDn;
        }
        env.put( Context.SECURITY_PRINCIPAL, principal );
        env.put( Context.SECURITY_CREDENTIALS, password );

        try
        {
            // Creating the context performs the bind with the given principal and password, so
            // returning normally means the credentials were accepted; the context is used for
            // nothing else.
            InitialDirContext ctx = new InitialDirContext( env );
            try
            {
                ctx.close();
            } catch ( NamingException closeException )
            {
                // the bind has already succeeded; a failure to close does not change that
            }
        } catch ( NamingException e )
        {
            // Bad passwords, unknown users and unreachable servers all become the same
            // BadCredentialsException, told apart only by the wrapped cause.
            throw new BadCredentialsException(
                    "LDAP authentication failed for user '" + username + "'", e );
        }
    }

    /**
     * Carries one settings object, and run uses whichever field is non-null to choose which Tomcat
     * connector set to reconfigure.
     */
    protected static class TomcatReconfigureThread extends Thread
    {
        protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(TomcatReconfigureThread.class);
        protected static final Logger debug = Logger.getLogger(TomcatReconfigureThread.class);

        protected WebServerProperties webProperties;
        protected APIServerProperties apiProperties;
        protected COMServerProperties comProperties;
        /**
         * Private so that a thread can only be built through a constructor that supplies a
         * settings object.
         */
        private TomcatReconfigureThread()
        {
            // prevent default initialization
        }

        public TomcatReconfigureThread( WebServerProperties props )
        {
            this();
            this.webProperties = props;
        }

        public TomcatReconfigureThread( APIServerProperties props )
        {
            this();
            this.apiProperties = props;
        }

        @Override
        public void run()
        {
            try
            {
                // Waits 5000 ms after start before reconfiguring; an interrupt only cuts the wait
                // short, and reconfiguration still runs.
                Thread.sleep( 5000 );
            } catch ( InterruptedException e )
            {

            }

            try
            {
                // Each public constructor sets exactly one of these fields, so at most one branch
                // runs.
                if ( this.webProperties != null )
                {
                    TomcatWrapper.getInstance().reconfigWebServerProperties(
                            this.webProperties );
                } else if ( this.apiProperties != null )
                {
                    TomcatWrapper.getInstance().reconfigApiServerProperties(
                            this.apiProperties );
                }
            } catch ( Exception e )
            {
                // Errors are only logged, because the caller that started the thread has already
                // returned.
                logger.error( e, "Errors.Main.encountered-errors-restarting-web-server" );
            }
        }
    }
    
    private static String getDefaultBindInterface()
    {
    	return new File( GlobalUtil.configDir + "/sitebuild.txt" ).exists()
    			? "127.0.0.1" : "";
    }
}
