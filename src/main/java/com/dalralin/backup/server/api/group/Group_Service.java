/*
 * Builds JAX-WS client proxies for the group service. It fixes the service and port QNames,
 * resolves a default WSDL location once at class load, and hands out GroupService proxies from
 * getGroupPort.
 */
package com.dalralin.backup.server.api.group;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "Group", 
                  wsdlLocation = "file:./Group.xml",
                  targetNamespace = "http://group.api.server.backup.dalralin.com/") 
public class Group_Service extends Service {

    public final static URL WSDL_LOCATION;

    public final static QName SERVICE = new QName("http://group.api.server.backup.dalralin.com/", "Group");
    public final static QName GroupPort = new QName("http://group.api.server.backup.dalralin.com/", "GroupPort");
    static {
        URL url = null;
        try {
            // The default is a relative file URL, so the WSDL is found only if Group.xml sits
            // where the running process resolves that path. A malformed URL is reported on
            // standard error and leaves WSDL_LOCATION null, which the no-argument constructor then
            // passes on.
            url = new URL("file:./Group.xml");
        } catch (MalformedURLException e) {
            System.err.println("Can not initialize the default wsdl from file:./Group.xml");
        }
        WSDL_LOCATION = url;
    }

    public Group_Service(URL wsdlLocation) {
        // Uses the fixed Group service name with a WSDL location chosen by the caller, which
        // avoids depending on the relative default path.
        super(wsdlLocation, SERVICE);
    }

    public Group_Service(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public Group_Service() {
        super(WSDL_LOCATION, SERVICE);
    }
    

    /**
     *
     * @return
     *     returns GroupService
     */
    @WebEndpoint(name = "GroupPort")
    public GroupService getGroupPort() {
        return super.getPort(GroupPort, GroupService.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns GroupService
     */
    @WebEndpoint(name = "GroupPort")
    public GroupService getGroupPort(WebServiceFeature... features) {
        return super.getPort(GroupPort, GroupService.class, features);
    }

}
