/*
 * Binds a JAX-WS Service to the Configuration service name and namespace, with a default WSDL
 * location built from a relative file URL when the class loads. Callers build it with the no-arg
 * constructor or pass their own WSDL URL and service QName. They then call
 * getConfigurationServiceImplPort to get a ConfigurationService proxy for the
 * ConfigurationServiceImplPort port, optionally configured with WebServiceFeature values.
 */
package com.dalralin.backup.server.api.configuration;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "Configuration", 
                  wsdlLocation = "file:./Configuration.xml",
                  targetNamespace = "http://configuration.api.server.backup.dalralin.com/") 
public class Configuration extends Service
{

    public final static URL WSDL_LOCATION;

    public final static QName SERVICE = new QName("http://configuration.api.server.backup.dalralin.com/", "Configuration");
    public final static QName ConfigurationServiceImplPort = new QName("http://configuration.api.server.backup.dalralin.com/", "ConfigurationServiceImplPort");
    static {
        // Starting at null lets the final WSDL_LOCATION be assigned exactly once after the try,
        // even when URL parsing fails.
        URL url = null;
        try {
            url = new URL("file:./Configuration.xml");
        } catch (MalformedURLException e) {
            // On failure the error is only printed, so WSDL_LOCATION stays null and the no-arg
            // constructor hands null to Service.
            System.err.println("Can not initialize the default wsdl from file:./Configuration.xml");
        }
        WSDL_LOCATION = url;
    }

    public Configuration(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public Configuration(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public Configuration() {
        super(WSDL_LOCATION, SERVICE);
    }

    /**
     * 
     * @return
     *     returns ConfigurationService
     */
    @WebEndpoint(name = "ConfigurationServiceImplPort")
    public ConfigurationService getConfigurationServiceImplPort() {
        return super.getPort(ConfigurationServiceImplPort, ConfigurationService.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns ConfigurationService
     */
    @WebEndpoint(name = "ConfigurationServiceImplPort")
    public ConfigurationService getConfigurationServiceImplPort(WebServiceFeature... features) {
        // Features not passed here keep their default values on the returned proxy.
        return super.getPort(ConfigurationServiceImplPort, ConfigurationService.class, features);
    }

}
