/*
 * Exposes a web-service operation that registers a CDP server through CDPConfigAPIProxy,
 * restricted to super users. A request passes through a privilege check, a null check on the
 * required arguments and optional debug tracing. It then has its server URL built and is handed to
 * the proxy. Checked failures from the proxy come back to the caller as
 * OperationFailedFault_Exception.
 */
package com.dalralin.control.api.configuration;

import com.dalralin.backup.server.api.configuration.AccessControlFault_Exception;
import com.dalralin.backup.server.api.configuration.OperationFailedFault_Exception;
import com.dalralin.backup.server.message.CDPConfigAPIProxy;
import com.dalralin.control.api.AbstractServiceImpl;

import java.util.Timer;

import javax.jws.WebService;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

@WebService(endpointInterface = "com.dalralin.control.api.configuration.ConfigurationService", serviceName = "Configuration")
public class ConfigurationServiceImpl
        extends
        AbstractServiceImpl
        implements
        ConfigurationService {

    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(ConfigurationServiceImpl.class);
    /**
     * The log4j logger named debug carries all the request tracing in this class.
     */
    protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(ConfigurationServiceImpl.class);
    Timer timer = null;

    @Override
    public void registerCDP(String cdpHost, Integer cdpAPIPort, String ctlHost, Integer ctlPort, String cdpUsername, String cdpPassword,
                            String cdpName, String cdpDescription, Boolean modifyRegistrationFlag, Boolean useSSL)
            throws AccessControlFault_Exception, OperationFailedFault_Exception {

        // The super-user check runs before any argument is looked at, so it applies even to
        // requests that would fail the null check below.
        checkUserIsSuperUser("Messages.API.you-must-be-a-super-user-to-register-cdp-servers");

        // These seven values are required, and a null among them aborts before the proxy is called.
        if (cdpHost == null || cdpAPIPort == null || ctlHost == null || ctlPort == null || cdpUsername == null || cdpPassword == null
                || useSSL == null) {
            throw new OperationFailedFault_Exception("Registration aborted! Not all expected parameters were supplied.");
        }

        // Tracing is guarded so the strings are only built at debug level, and the password is
        // masked rather than written out.
        if (debug.isDebugEnabled()) {
            debug.debug("*** registerCDP request received ***");
            debug.debug("cdpAddress = " + cdpHost + "  size = " + cdpHost.length());
            debug.debug("cdpAPIPort = " + cdpAPIPort.toString());
            debug.debug("ctlAddress = " + ctlHost + "  size = " + ctlHost.length());
            debug.debug("ctlPort = " + ctlPort);
            debug.debug("cdpUsername = " + cdpUsername + "  size = " + cdpUsername.length());
            debug.debug("cdpPassword = ********");
            debug.debug("cdpName = " + cdpName + "  size = " + cdpName.length());
            debug.debug("cdpDescription = " + cdpDescription + "  size = " + cdpDescription.length());
            debug.debug("modifyRegistrationFlag = " + modifyRegistrationFlag);
            debug.debug("useSSL = " + useSSL);
        }

        try {
            //attempt to register the CDP
            String cdpURL = ((useSSL ? "https" : "http") + "://" + cdpHost + ":" + cdpAPIPort.toString());
            debug.debug("CDP URL: " + cdpURL);
            CDPConfigAPIProxy.registerCDP(cdpURL, cdpUsername, cdpPassword, ctlHost, ctlPort, cdpName, cdpDescription, modifyRegistrationFlag);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (Exception e) {
            throw new OperationFailedFault_Exception("CDPConfigAPIProxy.registerCDP() ERROR: " + e.getMessage(), e);
        }
    }
}
