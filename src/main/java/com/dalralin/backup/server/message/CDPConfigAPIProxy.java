/*
 * Lets this server register itself with a CDP, and later delete the trusted certificate it filed
 * for that CDP. registerCDP opens a CXF SOAP client to the CDP's Configuration endpoint and sends
 * the certificate stored under the alias control in this server's keystore, along with the control
 * address, port and CDP details. It then stores the certificate the CDP returns in the same
 * keystore under the UUID the CDP reports. unregisterCDP deletes the trusted certificate filed
 * under a given UUID's string form. Both read the keystore path from the COM server properties, so
 * those must load before anything else happens.
 */
package com.dalralin.backup.server.message;

import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.configuration.AccessControlFault_Exception;
import com.dalralin.backup.server.api.configuration.ConfigurationService;
import com.dalralin.backup.server.api.configuration.OperationFailedFault_Exception;
import com.dalralin.backup.server.facade.COMServerProperties;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.util.safe.R1ObfuscateSecureSender;
import com.dalralin.util.safe.R1ObfuscateSslCertUtil;

import java.io.IOException;
import java.net.URL;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import mazz.i18n.LoggerFactory;

import org.apache.cxf.configuration.jsse.TLSClientParameters;
import org.apache.cxf.endpoint.Client;
import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.interceptor.LoggingInInterceptor;
import org.apache.cxf.interceptor.LoggingOutInterceptor;
import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.apache.cxf.transport.http.HTTPConduit;
import org.apache.cxf.transports.http.configuration.HTTPClientPolicy;
import org.apache.log4j.Logger;

public class CDPConfigAPIProxy {
    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(CDPConfigAPIProxy.class);
    protected static final Logger debug = Logger.getLogger(CDPConfigAPIProxy.class);

    public static void unregisterCDP( UUID aUUID ) throws KeyStoreException, IOException, CertificateException, NoSuchAlgorithmException {
        String uuidStr = aUUID.toString();
        COMServerProperties comServerProperties = null;
        try {
            comServerProperties = ServerFacade.getCOMServerProperties();
        } catch (Exception e) {
            // Any failure to load the properties becomes a KeyStoreException carrying only this
            // message; the original cause is not attached.
            throw new KeyStoreException("Unable to load COM Server Properties");
        }
        
        String keyStorePath = comServerProperties.getSslKeystorePath();
        debug.debug("keyStorePath = " + keyStorePath );
        // The certificate is looked up under aUUID.toString(), so this removes what registerCDP
        // stored only when that string matches the UUID text the CDP returned.
        R1ObfuscateSecureSender.deleteTrustedCertificate(uuidStr, keyStorePath );         
    }
    
    public static void registerCDP( final String cdpAPIURL, final String login, final String password,
            final String controlAddress, final int controlPort,
            final String cdpName, final String cdpDescription, boolean modifyRegistrationFlag) throws NoSuchAlgorithmException, CertificateException, IOException, KeyStoreException, AccessControlFault_Exception, OperationFailedFault_Exception {
        if ( debug.isDebugEnabled() ) { 
            debug.debug("CDPConfigAPIProxy: registerCDP: cdpAPIURL = " + cdpAPIURL);
            debug.debug("CDPConfigAPIProxy: registerCDP: login = " + login);
            debug.debug("CDPConfigAPIProxy: registerCDP: controlAddress = " + controlAddress);
            debug.debug("CDPConfigAPIProxy: registerCDP: controlPort = " + controlPort);
        }
        
        
                
        COMServerProperties comServerProperties = null;
        try {
            comServerProperties = ServerFacade.getCOMServerProperties();
        } catch (Exception e) {
            // Here the same loading failure is reported as an OperationFailedFault_Exception
            // instead, again without the cause.
            throw new OperationFailedFault_Exception("Unable to load COM Server Properties");
        }
        
        
        String keyStorePath = comServerProperties.getSslKeystorePath();
        debug.debug("keyStorePath = " + keyStorePath );
        
        String controlEncodedCert = null;
        controlEncodedCert = R1ObfuscateSecureSender.getServerEncodedCertificate("control",keyStorePath);

        JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean();
        
        factory.getInInterceptors().add(new LoggingInInterceptor());
        factory.getOutInterceptors().add(new LoggingOutInterceptor());
        factory.setServiceClass(ConfigurationService.class);
        // The path /Configuration is appended to the given base URL, so cdpAPIURL must not already
        // end with it; the same combined string is parsed again below to pick the protocol. The
        // login and password set on the factory are sent as HTTP credentials with each request.
        factory.setAddress(cdpAPIURL+"/Configuration");
        factory.setUsername(login);
        factory.setPassword(password);
        ConfigurationService client = (ConfigurationService) factory.create();

        // The CXF client behind the proxy is fetched to reach its HTTP conduit. Timeouts and TLS
        // settings must be applied there before the first call to exchangePublicKeys, because the
        // conduit's settings are used when the connection is opened.
        Client proxy = ClientProxy.getClient(client);
        HTTPConduit conduit = (HTTPConduit) proxy.getConduit();

        HTTPClientPolicy policy = new HTTPClientPolicy();
        // CXF timeouts are in milliseconds, so both connecting and waiting for the reply are
        // limited to 100 seconds.
        long timeout = 100000;
        policy.setConnectionTimeout( timeout );
        policy.setReceiveTimeout( timeout );
        conduit.setClient(policy);

        TLSClientParameters tcp = new TLSClientParameters();
        tcp.setDisableCNCheck(true);
        tcp.setTrustManagers(createTrustManagers());
        tcp.setSecureSocketProtocol("TLSv1.2");        
        
        URL serviceUrl = new URL(cdpAPIURL+"/Configuration");
        // The TLS parameters are attached only for an https address, compared case-insensitively;
        // for plain http they are built and then discarded.
        if(serviceUrl.getProtocol().trim().equalsIgnoreCase("https")) {
            conduit.setTlsClientParameters(tcp);
        }

        String cdpEncodedCert = null;
        X509Certificate cdpCert = null;
        
        debug.debug("CDPConfigAPIProxy: registerCDP: calling exchangePublicKeys: " );
        debug.debug("CDPConfigAPIProxy: registerCDP: controlAddress: " + controlAddress);
        debug.debug("CDPConfigAPIProxy: registerCDP: controlPort: " + controlPort);
        debug.debug("CDPConfigAPIProxy: registerCDP: cdpName: " + cdpName);
        debug.debug("CDPConfigAPIProxy: registerCDP: cdpDescription: " + cdpDescription);
        debug.debug("CDPConfigAPIProxy: registerCDP: modifyRegistrationFlag: " + modifyRegistrationFlag);
        

        
        String returnStr;
        try {
            // The CDP's own AccessControlFault and OperationFailedFault are rewrapped as this
            // method's declared configuration-package exceptions, keeping both message and cause.
            returnStr = client.exchangePublicKeys( controlEncodedCert, controlAddress, controlPort, 
                    cdpName, cdpDescription, modifyRegistrationFlag );
        } catch (AccessControlFault e) {
            throw new AccessControlFault_Exception(e.getMessage(), e);
        } catch (OperationFailedFault e) {
            throw new OperationFailedFault_Exception(e.getMessage(), e);
        }
        
        // The reply is expected to be a braced UUID followed directly by the encoded certificate.
        // For a reply {X}Y, the closing brace is at index 2, the UUID becomes X (index 1 up to 2)
        // and the certificate text is Y. The first character is dropped without checking, so the
        // reply must begin with the opening brace.
        int closeUUIDIdx = returnStr.indexOf('}');
        if(closeUUIDIdx == -1) {
            throw new OperationFailedFault_Exception("UUID not returned from CDP");
        }
        String cdpUUIDStr = returnStr.substring(1,closeUUIDIdx);
        cdpEncodedCert = returnStr.substring(closeUUIDIdx+1);
        cdpCert = R1ObfuscateSslCertUtil.decodeX509Certificate( cdpEncodedCert );

        
        debug.debug("CDPConfigAPIProxy: registerCDP: received CDP cert: " + cdpCert.toString() );
        // The decoded certificate is filed in the keystore under the brace-less UUID text, which
        // is the alias that unregisterCDP must later be given.
        R1ObfuscateSecureSender.storeTrustedCertificate(cdpCert,cdpUUIDStr,keyStorePath);
        
    }
    
    public static TrustManager[] createTrustManagers() throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
        // trust manager that accepts any server certificate and logs it
        TrustManager[] mgrs = new TrustManager[] { new X509TrustManager() {

            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }

            public void checkClientTrusted(X509Certificate[] certChain, String authType) throws CertificateException {
                // not used
            }

            public void checkServerTrusted(X509Certificate[] certChain, String authType) throws CertificateException {
                debug.debug("CDPConfigAPIProxy:TrustManager:checkServerTrusted called with authType = " + authType + "  and cert count: " +certChain.length);
                try {
                    for ( int i = 0; i < certChain.length; i++) {
                        X509Certificate aCert  = certChain[i];
                        debug.debug("remote cert " + i + " = " + aCert.toString());
                    }
                } catch ( Exception e) {
                    throw new CertificateException("Server Certificate Not Found!");
                }
            }
        } };        
        
        return mgrs;
    }
   
 
}
