/*
 * Builds, starts and later retunes an embedded web server. start() first sets up the global
 * Velocity engine, then adds a keystore-backed connector and/or a plain connector from system
 * properties. It then adds two contexts that share one resourceHandler and a sessionManager, plus
 * a context with a mapping handler, and starts the server. start() also fills the server,
 * connector, sessionManager and resourceHandler fields. The reconfigure and apply methods read
 * PropertyConfig and change those live objects, so they must run only after a successful start().
 */
package com.dalralin.backup.server.web;

import com.dalralin.backup.server.ErrorTraceFlags;
import com.dalralin.backup.server.properties.PropertyConfig;
import com.dalralin.backup.server.web.handler.ErrorHandler;
import com.dalralin.util.CertificateValidator;
import com.dalralin.util.web.ConfigurableExpiryHandler;
import com.dalralin.util.web.WebException;
import com.dalralin.util.web.util.VelocityLogger;

import java.io.File;
import java.security.SecureRandom;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.velocity.app.Velocity;
import org.mortbay.Rb.Rgb;
import org.mortbay.Rb.Rhb;
import org.mortbay.Rb.Rib;
import org.mortbay.Rb.Rmb;
import org.mortbay.Rb.Rz;
import org.mortbay.Rc.Ra.Re;
import org.mortbay.Rc.Ra.Rs;

public class WebServerManager {
	private static Logger log = Logger.getLogger(WebServerManager.class.getName());
	
	/**
	 * Class names are passed on as strings: the servlet class is registered by name in start(),
	 * and the logger class name goes into the Velocity properties.
	 */
	public static final String servletClassName = R1Servlet.class.getName();
	public static final String velocityLoggerName = VelocityLogger.class.getName();
	/**
	 * The l suffix makes this long arithmetic: 50*1024*1024 = 52428800 bytes.
	 */
	public static final Long maxUploadSize = 50*1024*1024l;
	
	public static final boolean useSsl = true;
	public static final boolean allowPlain = false;
	public static final String defaultPrefix = "";
	public static final String defaultSuffix = "";

	public static final String webappPath;
	public static final String dataFileName;
	public static final String cacheDirName;
	public static final String resourcePath;
	public static final String servletMapping;
	public static final String[] cipherSuites;
	
	/**
	 * Set only at the end of a successful start(), so a start() that throws leaves any earlier
	 * value in place.
	 */
	public static WebServerManager instance;
	private Rhb server;
	private Rib httpConnector;
	private Rs sessionManager;
	private Rz resourceHandler;
	private Rmb sslConnector;
	private static final String[] strings;

	/**
	 * Runs once at class load. strings is read only by position (indices up to 58 are used below),
	 * so inserting or reordering entries shifts every lookup in this class.
	 */
	static
	{
		webappPath = decode(toChars(""));
		dataFileName = decode(toChars(""));
		cacheDirName = decode(toChars(""));
		resourcePath = decode(toChars(""));
		servletMapping = decode(toChars(""));
		strings = new String[]{
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))
		};
		cipherSuites = new String[]{
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))
		};
	}
	
	/**
	 * Velocity.init configures the static Velocity singleton, so these settings apply to every
	 * Velocity call in the process.
	 */
	public void initVelocity() throws Exception
	{		
		Properties velocityProps = new Properties();
		
		velocityProps.setProperty(strings[52], strings[49]);
		velocityProps.setProperty(strings[51], velocityLoggerName);
		
		velocityProps.setProperty(strings[58], webappPath);
		velocityProps.setProperty(strings[54], "");
		velocityProps.setProperty(strings[50], resourcePath);
		velocityProps.setProperty(strings[55], "");
		// The two keys strings[57] and strings[56] get strings[53] and strings[47] in swapped
		// order depending on the console flag.
		if (ErrorTraceFlags.log_velocity_to_console())
		{
			velocityProps.setProperty(strings[57], strings[53]);
			velocityProps.setProperty(strings[56], strings[47]);
		}
		else
		{
			velocityProps.setProperty(strings[57], strings[47]);
			velocityProps.setProperty(strings[56], strings[53]);
		}
		Velocity.init(velocityProps);
	}
	
	public void start() throws WebException
	{
		Boolean.getBoolean(strings[4]);
		try 
		{
			initVelocity();
		}catch(Exception e)
		{
			throw new WebException(strings[21], e);
		}

		// Published as a system property, so readers elsewhere get the decimal text "52428800".
		System.setProperty(strings[41], new Long(maxUploadSize).toString());

		// Integer.getInteger falls back to -1 when the property is absent or not a number, so an
		// unset port stays -1 and is passed on as is.
		int httpPort = Integer.getInteger(strings[14], -1);
		int httpsPort = Integer.getInteger(strings[10], -1);

		
		int requestBufferSize = Integer.getInteger(strings[3], 10);
		int headerBufferSize = Integer.getInteger(strings[2], 500);
		int sessionLimit = Integer.getInteger(strings[48], -1);
		// Boolean.getBoolean is true only when the system property equals "true", ignoring case;
		// absent means false.
		boolean secureSessions = Boolean.getBoolean(strings[4]);
		boolean sslEnabled = Boolean.getBoolean(strings[6]);
		boolean httpEnabled = Boolean.getBoolean(strings[16]);

		server = new Rhb();
		if(sslEnabled)
		{
			sslConnector = new Rmb();
			sslConnector.Ra(httpsPort);
			sslConnector.Rb(requestBufferSize);
			sslConnector.Rc(headerBufferSize);
			sslConnector.setKeyPassword( strings[0] );
			sslConnector.Ri( CertificateValidator.getKeystorePath() );
			sslConnector.Rj( strings[1] );
			sslConnector.setPassword( strings[0] );
			sslConnector.Rb( strings[5] );
			sslConnector.Ra( cipherSuites );
			
			server.Ra( sslConnector );
			log.info( strings[45] + httpsPort );
		}
		else
		{
			log.info( strings[38] );
		}
		
		// The plain connector is also built when sslEnabled is false, so the server gets at least
		// one connector. With both flags false, the port is read again with 80 as the default, and
		// a warning is logged.
		if(httpEnabled || !sslEnabled)
		{
			if(!httpEnabled)
			{
				httpPort = Integer.getInteger(strings[14], 80);
				log.warn(strings[42] + httpPort);
			}
			httpConnector = new Rib();
			httpConnector.Ra(httpPort);
			httpConnector.Rb(requestBufferSize);
			httpConnector.Rc(headerBufferSize);
			httpConnector.Rb(strings[12]);
			server.Ra(httpConnector);
			log.info( strings[43] + httpPort );
		}
		else
		{
			log.info( strings[20] );
		}

		resourceHandler = new Rz();
		resourceHandler.Ra( System.getProperty(strings[40]) + File.separator + dataFileName );
		resourceHandler.Ra( PropertyConfig.getIntegerProperty(strings[22]) );

		// servletCtx and filesCtx each get their own ErrorHandler under strings[33] and share the
		// single resourceHandler. applyHandlerTimeout later changes that one object for both.
		Rgb servletCtx = server.Rb( strings[34] );
		sessionManager = new Rs();
		// The session manager gets a SecureRandom, wrapped in Re, plus the limit and secure flag
		// read above.
		sessionManager.Ra( new Re(new SecureRandom()) );
		sessionManager.Ra( sessionLimit );
		sessionManager.Rb( secureSessions );
		servletCtx.Ra( sessionManager );
		sessionManager.Rc( true );
		sessionManager.Rb( servletMapping, strings[23], servletClassName );
		servletCtx.Ra( new org.mortbay.Rb.Rb.Ri() );
		servletCtx.Ra( strings[33], new ErrorHandler() );
		servletCtx.Ra( resourceHandler );
		
		Rgb filesCtx = server.Rb( strings[35] );
		filesCtx.Rr( System.getProperty(strings[32]) );
		filesCtx.Ra( new ConfigurableExpiryHandler(new String[]{strings[28], strings[36]}) );
		org.mortbay.Rb.Rb.Rm fileHandler = new org.mortbay.Rb.Rb.Rm();
		fileHandler.Ra( false );
		filesCtx.Ra( fileHandler );
		filesCtx.Ra( new org.mortbay.Rb.Rb.Ri() );
		filesCtx.Ra( strings[33], new ErrorHandler() );
		filesCtx.Ra( resourceHandler );
		
		// Unlike the two contexts above, this one is constructed directly and then added with
		// server.Ra.
		Rgb resourceCtx = new Rgb();
		resourceCtx.Rb( "" );
		org.mortbay.Rb.Rb.Re mappingHandler = new org.mortbay.Rb.Rb.Re();
		// Several keys share a value: strings[26] for two keys and strings[25] for two.
		// strings[29] is both a mapped value and the argument to Rb_4.
		mappingHandler.Ra( strings[27], strings[26] );
		mappingHandler.Ra( strings[30], strings[26] );
		mappingHandler.Ra( strings[31], strings[25] );
		mappingHandler.Ra( strings[24], strings[25] );
		mappingHandler.Ra( strings[19], strings[44] );
		mappingHandler.Ra( strings[23], strings[29] );
		mappingHandler.Rb_4( strings[29] );
		mappingHandler.Ra( true );
		resourceCtx.Ra( mappingHandler );
		server.Ra( resourceCtx );
		
		System.setProperty( strings[37], strings[47] );
		try
		{
			// If this throws, the failure is logged and wrapped, and instance is not set.
			server.Ra();
		} catch (Exception e) {
			log.error( strings[39], e );
			throw new WebException( strings[46], e );
		}
		instance = this;
	}

	public void stop() 
	{
		// A null check makes stop() before start() do nothing. Exceptions are swallowed, and the
		// server field is kept.
		if(this.server != null)
		{
			try { this.server.Rb_3(); }catch(Exception e){}
		}
	}
	
	protected void reconfigureHttp() throws Exception
	{
		Rib conn = null;
		// The port comes from PropertyConfig, but the enabled flag still comes from a system
		// property, as in start().
		int portProp = PropertyConfig.getIntegerProperty(strings[14]);
		boolean httpEnabled = Boolean.getBoolean(strings[16]);
		boolean respin = false;
		// The connector is replaced only when there is none or the port changed. For example, 8080
		// to 8081 triggers a replacement, and an unchanged 8080 with HTTP enabled leaves
		// everything as is.
		if(httpConnector == null || portProp != httpConnector.Rc_3())
		{
			respin = true;
		}
		// The new connector is added before the old one is removed.
		if(respin && httpEnabled)
		{
			log.warn( strings[15] + portProp );
			conn = new Rib();
			conn.Rb(strings[12]);
			conn.Ra(portProp);
			conn.Rb(PropertyConfig.getIntegerProperty(strings[3]));
			conn.Rc(PropertyConfig.getIntegerProperty(strings[2]));
			conn.Ra();
			server.Ra(conn);
			log.warn( strings[18] + conn.Rc_3() );
		}
		if(!httpEnabled)
		{
			log.warn(strings[13]);
		}
		// When disabled, conn stays null, so the old connector is removed and the field becomes
		// null. Later calls then find nothing to remove.
		if(respin || !httpEnabled)
		{
			if(httpConnector != null)
			{
				try
				{
					httpConnector.Rb_3();
				}catch(InterruptedException e){}
				server.Rb(httpConnector);
				log.warn(strings[17] + httpConnector.Rc_3());
			}
			httpConnector = conn;
		}
	}

	protected void reconfigureSsl() throws Exception
	{
		Rmb conn = null;
		// Mirrors reconfigureHttp, using the HTTPS port key, the strings[6] flag, applySslSettings
		// and cipherSuites.
		int portProp = PropertyConfig.getIntegerProperty(strings[10]);
		boolean httpsEnabled = Boolean.getBoolean(strings[6]);
		boolean respin = false;
		if(sslConnector == null || portProp != sslConnector.Rc_3())
		{
			respin = true;
		}
		if(respin && httpsEnabled)
		{
			log.warn( strings[11] + portProp );
			conn = new Rmb();
			conn.Rb( strings[5] );
			conn.Ra(portProp);
			applySslSettings(conn);
			conn.Ra( cipherSuites );
			conn.Ra();
			server.Ra(conn);
			log.warn( strings[9] + conn.Rc_3() );
		}
		if(!httpsEnabled)
		{
			log.warn( strings[8] );
		}
		if(respin || !httpsEnabled)
		{
			if(sslConnector != null)
			{
				try
				{
					sslConnector.Rb_3();
				}catch(InterruptedException e){}
				server.Rb(sslConnector);
				log.warn( strings[7] + sslConnector.Rc_3() );
			}
			sslConnector = conn;
		}
	}

	/**
	 * Buffer sizes come from PropertyConfig here, whereas start() reads system properties with
	 * defaults. Both password setters get strings[0].
	 */
	private void applySslSettings(Rmb conn)
	{
		conn.Rb(PropertyConfig.getIntegerProperty(strings[3]));
		conn.Rc(PropertyConfig.getIntegerProperty(strings[2]));
		conn.setKeyPassword( strings[0] );
		conn.Ri( CertificateValidator.getKeystorePath() );
		conn.Rj( strings[1] );
		conn.setPassword( strings[0] );
	}

	/**
	 * Requires httpConnector to be non-null. It changes only that connector; the SSL connector
	 * keeps its sizes until reconfigureSsl builds a new one.
	 */
	protected void applyConnectorLimits()
	{
		{
			int props = PropertyConfig.getIntegerProperty(strings[3]);
			httpConnector.Rb(props);
			int props1 = PropertyConfig.getIntegerProperty(strings[2]);
			httpConnector.Rc(props1);
		}
	}
	protected void applySessionLimit()
	{
		// Changes the live sessionManager built in start(), so start() must have run.
		int props = PropertyConfig.getIntegerProperty( strings[48] );
		sessionManager.Ra( props );
	}
	protected void applySecureFlag()
	{
		// The same key strings[4] that start() reads with Boolean.getBoolean is read here from
		// PropertyConfig instead.
		boolean props = PropertyConfig.getBooleanProperty( strings[4] );
		sessionManager.Rb(props);
	}
	protected void applyHandlerTimeout()
	{
		// The single resourceHandler is shared by servletCtx and filesCtx, so the new value
		// affects both.
		int props = PropertyConfig.getIntegerProperty(strings[22]);
		resourceHandler.Ra(props);
	}

	// Single-character constants carry an extra mask on their only character.
	private static char[] toChars(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
		{
			// The mask here is applied on top of the index-0 key that decode later XORs in, so a
			// one-char constant ends up XORed with both.
			chars[0] ^= 0x13;
		}
		return chars;
	}

	// Removes the rotating XOR mask from a string constant.
	private static String decode(char[] chars)
	{
		// Each char is XORed with a key chosen by its index mod 5. For example, index 7 gives 7 %
		// 5 = 2, so the key is 6. XOR is its own inverse, so the same loop both adds and removes
		// the mask.
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 110;
					break;
				case 1:
					key = 83;
					break;
				case 2:
					key = 6;
					break;
				case 3:
					key = 53;
					break;
				default:
					key = 19;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern() returns the pooled instance, so equal results share one String object.
		return new String(chars).intern();
	}
}
