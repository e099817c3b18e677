/*
 * Acts as the client-side entry point for the user web service: it binds a WSDL location and the
 * service QName, and hands out UserService proxies for the UserServiceImplPort port. The
 * no-argument constructor uses the built-in location, a relative file URL, while the other
 * constructors let callers supply their own WSDL URL and service name.
 */
package com.dalralin.backup.server.api.user;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "User", targetNamespace = "http://user.api.server.backup.dalralin.com/", wsdlLocation = "file:./User.xml")
public class User_Service
    extends Service
{

    public final static URL WSDL_LOCATION;
    public final static QName SERVICE = new QName("http://user.api.server.backup.dalralin.com/", "User");
    public final static QName UserServiceImplPort = new QName("http://user.api.server.backup.dalralin.com/", "UserServiceImplPort");
    static {
        URL url = null;
        try {
            url = new URL("file:./User.xml");
        } catch (MalformedURLException e) {
            System.err.println("Can not initialize the default wsdl from file:./User.xml");
        }
        WSDL_LOCATION = url;
    }

    public User_Service(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public User_Service(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public User_Service() {
        super(WSDL_LOCATION, SERVICE);
    }

    /**
     * 
     * @return
     *     returns UserService
     */
    @WebEndpoint(name = "UserServiceImplPort")
    public UserService getUserServiceImplPort() {
        // Each call asks the base Service for a dynamic proxy that turns UserService method calls
        // into SOAP messages for this port.
        return super.getPort(UserServiceImplPort, UserService.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns UserService
     */
    @WebEndpoint(name = "UserServiceImplPort")
    public UserService getUserServiceImplPort(WebServiceFeature... features) {
        return super.getPort(UserServiceImplPort, UserService.class, features);
    }

}
